public class GModel implements GameConstants {
	static boolean m_bConveyorLevel, m_bShovelTutorialLevel, m_bPoolLevel;
	static boolean m_bDroppedLevelAward, m_bLevelUp, m_bGameOver, m_bEnableGraveStones;
	static long m_lBoardGridAsDirt;
	static int m_nGameBoardRows, m_nBackgroundImgID, m_nIceTrapCounter, m_nSunCountdown, m_nSunsFallen;
	static int[] PLANT_ROW = new int[5];
	static int[] GRID_SQUARE_TYPE = new int[6 * 9];

	// fixed point: 4096 = 1.0
	static int FP2						= 8192;
	static int FP_2_PERCENT				= 82;
	static int FP_30_PERCENT			= 1229;
	static int FP_80_PERCENT			= 3277;
	static int FP_90_PERCENT			= 3686;
	static int FP_95_PERCENT			= 3891;
	static int FP_98_PERCENT			= 4014;
	static int FP_110_PERCENT			= 4506;
	static int FP_120_PERCENT			= 4915;
	static int FP_SPEED_SCALER_WIDTH	= 4096;		// the board is drawn at its native width
	static int FP_ZOMBIE_FPS_SCALER		= 4096;
	static int FP_FPS_SCALER			= 4096;
	static int FP_GRAVITY_ZOMBIE_LIMB	= 2048;

	static int m_nSunDropCountdown;				// frames to the next sun falling from the sky

	static void init() {
		resetVars();
	}

	static void resetVars() {
		m_bDroppedLevelAward = false;
		m_bLevelUp = false;
		m_bGameOver = false;
		m_bEnableGraveStones = false;
		m_nIceTrapCounter = 0;
		m_nSunCountdown = -1;
		m_nSunsFallen = 0;
	}

/*
 * Board, background and level flags of an Adventure level: 0-9 day lawn, 10-19 night lawn with graves,
 * 20-29 day pool, 30-39 night pool, 40-49 roof (levels 9, 19, 29, 39, 49 use the conveyor belt).
 */
	static void setLevelVars(int level, int gameMode) {
		int area = level / 10;
		m_bPoolLevel = area == 2 || area == 3;
		m_bConveyorLevel = level % 10 == 9;
		m_bShovelTutorialLevel = level == 4;
		m_nGameBoardRows = m_bPoolLevel ? 6 : 5;
		m_nBackgroundImgID = (short) "\u0125\u008d\u0229\010\150\047".charAt(level < 3 ? 0 : area + 1);
		PLANT_ROW = new int[m_nGameBoardRows];
		m_lBoardGridAsDirt = 0L;
		Util.resetArray(GRID_SQUARE_TYPE, GRID_SQUARE_NONE);
		for (int row = 0; row < m_nGameBoardRows; row++) {
			setRowType(row, area == 4 ? PLANT_ROW_HIGH_GROUND : (m_bPoolLevel && (row == 2 || row == 3)) ? PLANT_ROW_POOL : PLANT_ROW_GRASS);
			// 1-1 starts as dirt (its middle row is rolled in), 1-2 and 1-3 keep dirt on the outer rows
			if ((level == 0) || (level == 1 && row != 2) || (level == 2 && (row == 0 || row == 4)))
				setRowType(row, PLANT_ROW_DIRT);
		}

		// grave stones on the right of the night lawn
		if (area == 1) {
			for (int n = 2 + (level - 10) / 3; n > 0; ) {
				int pos = Util.GetRandom(5) * 9 + 4 + Util.GetRandom(5);
				if (GridItem.getGridItemIndexAtPos(pos) < 0) {
					GridItem.addGridItem(1, pos, 0, -Util.GetRandom(18));
					n--;
				}
			}
		}

		m_nSunDropCountdown = 90;

		if (m_bConveyorLevel)
			Conveyor.resetVarsNewLevel(level);
		ZombieController.setLevelVars(level);
		Cursor.setLevelVars();
		TouchGameController.setVarsNewLevel(level);
		ViewPort.startLevel();
	}

	static void setRowType(int row, int type) {
		PLANT_ROW[row] = type;
		long rowBits = 0x1ffL << (row * 9);
		if (type == PLANT_ROW_DIRT)
			m_lBoardGridAsDirt |= rowBits;
		else
			m_lBoardGridAsDirt &= ~rowBits;
		for (int cell = row * 9; cell < row * 9 + 9; cell++)
			GRID_SQUARE_TYPE[cell] = type;
	}

/*
 * One frame of the level: game states 0 (play), 2 and 3 (intro, outro) and 5 (sod roll).
 */
	static void update() {
		int state = GameController.m_nGameState;
		ViewPort.updateViewPort();
		if (state == 5) {
			SodRoll.update();
			if (SodRoll.m_nSodRolls <= 0) {
				setRowType(2, PLANT_ROW_GRASS);
				if (GameController.m_nLevel == 1) {
					setRowType(1, PLANT_ROW_GRASS);
					setRowType(3, PLANT_ROW_GRASS);
				}
				GameController.changeState(0);
			}
			return;
		}
		if (state != 0) {
			Zombies.update();		// the zombies waiting on the street
			return;
		}
		if (m_bGameOver) {
			GameController.doGameOver();
			return;
		}

		if (!m_bShovelTutorialLevel) {
			ZombieController.update();
			updateSkySun();
		}
		if (m_nIceTrapCounter > 0)
			m_nIceTrapCounter--;

		Plants.update();
		Zombies.update();
		Projectiles.update();
		Coins.update();
		Mowers.update();
		GridItem.update();
		SeedBank.update();
		if (m_bConveyorLevel)
			Conveyor.update();
		Hints.update();
		GFHint.showHints(false);
		ScoreController.update();
		if (m_bLevelUp)
			AwardScreen.update();
	}

	static void updateSkySun() {
		int area = GameController.m_nLevel / 10;
		if (area == 1 || area == 3 || m_bDroppedLevelAward)
			return;
		if (GameController.m_nLevel == 0 && m_nSunCountdown < 0)
			return;
		if (m_nSunCountdown > 0) {
			// the countdown set by the hints drops the next sun early
			m_nSunDropCountdown = Math.min(m_nSunDropCountdown, m_nSunCountdown);
			m_nSunCountdown = 0;
		}
		if (--m_nSunDropCountdown > 0)
			return;
		m_nSunDropCountdown = 180 + Util.GetRandom(90);
		Cursor.getGridPosRect(Util.GetRandom(9 * m_nGameBoardRows), 0);
		Coins.addCoin(0, Cursor.GRID_POS[Cursor.GRID_POS_X], -30, Cursor.GRID_POS[Cursor.GRID_POS_Y] + Cursor.GRID_POS[Cursor.GRID_POS_H] / 2, -1, -1);
		m_nSunsFallen++;
	}

/*
 * Level 1-5: Crazy Dave leaves plants on the lawn for the player to dig up.
 */
	static void setupShovelLevel() {
		m_bShovelTutorialLevel = true;
		if (Plants.m_nPlants == 0) {
			Plants.addPlant(3, 1 * 9 + 2);
			Plants.addPlant(3, 2 * 9 + 5);
			Plants.addPlant(3, 3 * 9 + 3);
		}
		Cursor.switchCursorType(0, -1, false);
	}

	static void endShovelLevel() {
		m_bShovelTutorialLevel = false;
		GameController.changeState(3);
	}

	static boolean bCheckFlags(int flags, int mask) { return (flags & mask) != 0; }

	static int getBoardOffsetX(int orientation) { return 50; }

	static int getBoardOffsetY(int orientation) { return m_nGameBoardRows == 6 ? 24 : 30; }

	static int getDrawAreaOffsetX() { return 0; }

	static int getDrawAreaOffsetY() { return 0; }

	static int getMinValidBoardRow() {
		int row = 0;
		while (row < m_nGameBoardRows - 1 && PLANT_ROW[row] == PLANT_ROW_DIRT)
			row++;
		return row;
	}

	static int getMaxValidBoardRow() {
		int row = m_nGameBoardRows - 1;
		while (row > 0 && PLANT_ROW[row] == PLANT_ROW_DIRT)
			row--;
		return row;
	}

	static int scaleValueX(int value, boolean b) { return FP.fpMul(value * 4096, FP_SPEED_SCALER_WIDTH); }
}
