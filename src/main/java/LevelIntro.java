public class LevelIntro implements GameConstants {
	static final int LEVEL_INTRO_STATE_OUTRO_ZOOMING = 3;
	static final int LEVEL_INTRO_STATE_READY = 4;

	static int m_nIntroState = LEVEL_INTRO_STATE_NONE;
	static int m_nIntroFrame;
	static boolean m_bCrazyDavePending;

	static void init() {
		resetVarsNewLevel();
	}

	static void resetVarsNewLevel() {
		m_nIntroState = LEVEL_INTRO_STATE_NONE;
		m_nIntroFrame = 0;
		m_bCrazyDavePending = false;
	}

/*
 * Game state 2: look at the house (Crazy Dave talks here on his levels), pan to the zombies waiting on the street,
 * then the seed picker, or straight to the outro.
 */
	static void startLevelIntro() {
		ViewPort.startLevel();
		m_bCrazyDavePending = CrazyDave.bCheckForCrazyDave(GameController.m_nLevel, GameController.m_nGameMode);
		m_nIntroState = LEVEL_INTRO_STATE_VIEW_HOUSE_PAUSE;
		m_nIntroFrame = 0;

		// the zombies of the level wait on the street, off the board
		String types = ZombieController.LEVEL_ZOMBIE_TYPES[GameController.m_nLevel];
		for (int i = 0; i < types.length() + 2 && i < 6; i++) {
			int type = types.charAt(i < types.length() ? i : 0);
			if (type >= 19 || type == 10)
				continue;
			int z = Zombies.addZombie(type, Util.GetRandom(GModel.m_nGameBoardRows), ZOMBIE_WAVE_LEVEL_INTRO);
			if (z != -1)
				Zombies.ZOMBIES[z * Zombies.ZOMBIE_MAX_VALS + Zombies.ZOMBIE_FP_CENTRE_X] += (20 + Util.GetRandom(60)) * 4096;
		}
	}

/*
 * Game state 3: pan back to the lawn, "ready, set, plant", then the sod roll (state 5).
 */
	static void startLevelOutro() {
		ViewPort.startLevelOutroMoving();
		m_nIntroState = LEVEL_INTRO_STATE_OUTRO_ZOOMING;
		m_nIntroFrame = 0;
	}

	static void update() {
		m_nIntroFrame++;
		if (m_nIntroState == LEVEL_INTRO_STATE_VIEW_HOUSE_PAUSE) {
			if (m_nIntroFrame >= 18) {
				if (m_bCrazyDavePending) {
					m_bCrazyDavePending = false;
					GFUIState.gotoStateOrPerformAction(42);
				} else {
					ViewPort.startLevelIntroMoving();
					m_nIntroState = LEVEL_INTRO_STATE_ZOOMING;
				}
			}
		} else if (m_nIntroState == LEVEL_INTRO_STATE_ZOOMING) {
			if (ViewPort.bFinishedZoom()) {
				m_nIntroState = LEVEL_INTRO_STATE_VIEW_ZOMBIES_PAUSE;
				m_nIntroFrame = 0;
			}
		} else if (m_nIntroState == LEVEL_INTRO_STATE_VIEW_ZOMBIES_PAUSE) {
			if (m_nIntroFrame >= 36) {
				m_nIntroState = LEVEL_INTRO_STATE_NONE;
				if (!GModel.m_bConveyorLevel && SeedPicker.getNumOfUnlockedSeeds() > SeedBank.m_nCurrMaxSeeds)
					GFUIState.gotoStateOrPerformAction(11);
				else
					GameController.changeState(3);
			}
		} else if (m_nIntroState == LEVEL_INTRO_STATE_OUTRO_ZOOMING) {
			if (ViewPort.bFinishedZoom()) {
				m_nIntroState = LEVEL_INTRO_STATE_READY;
				m_nIntroFrame = 0;
			}
		} else if (m_nIntroState == LEVEL_INTRO_STATE_READY) {
			if (m_nIntroFrame >= 27) {
				m_nIntroState = LEVEL_INTRO_STATE_NONE;
				Cursor.switchCursorType(1, 0, false);
				GameController.changeState(5);
			}
		}
	}
}
