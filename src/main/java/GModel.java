class GModel {
	static boolean m_bConveyorLevel, m_bShovelTutorialLevel, m_bPoolLevel;
	static boolean m_bDroppedLevelAward, m_bLevelUp, m_bGameOver, m_bEnableGraveStones;
	static long m_lBoardGridAsDirt;
	static int m_nGameBoardRows, m_nBackgroundImgID, m_nIceTrapCounter, m_nSunCountdown, m_nSunsFallen;
	static int[] PLANT_ROW;
	static int[] GRID_SQUARE_TYPE;
	static int FP2, FP_2_PERCENT, FP_30_PERCENT, FP_80_PERCENT, FP_90_PERCENT, FP_95_PERCENT, FP_98_PERCENT,
			   FP_110_PERCENT, FP_120_PERCENT, FP_SPEED_SCALER_WIDTH, FP_ZOMBIE_FPS_SCALER, FP_FPS_SCALER,
			   FP_GRAVITY_ZOMBIE_LIMB;
	static void init() {}
	static void resetVars() {}
	static void setLevelVars(int level, int gameMode) {}
	static void update() {}
	static void setupShovelLevel() {}
	static void endShovelLevel() {}
	static boolean bCheckFlags(int flags, int mask) { return (flags & mask) != 0; }
	static int getBoardOffsetX(int orientation) { return 0; }
	static int getBoardOffsetY(int orientation) { return 0; }
	static int getDrawAreaOffsetX() { return 0; }
	static int getDrawAreaOffsetY() { return 0; }
	static int getMinValidBoardRow() { return 0; }
	static int getMaxValidBoardRow() { return 0; }
	static int scaleValueX(int value, boolean b) { return 0; }
}
