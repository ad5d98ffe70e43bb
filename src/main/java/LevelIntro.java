class LevelIntro {
	static void init() {}
	static void resetVarsNewLevel() {}
	static void startLevelIntro() {}
	static void startLevelOutro() {}
	static void update() {}
}
