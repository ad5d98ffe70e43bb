import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Adventure levels: board setup, waves, row choice and the level's course (GModel, ZombieController, LevelIntro). */
public class LevelTest
{
	static final int[] FAMILY_TYPES = { 6, 4, 9, 7, 8, 11, 12, 13, 14, 15, 16, 18, 20 };

	@Test
	public void weightedPickNeverPicksAZeroWeight() throws Exception
	{
		Emu emu = Emu.load();
		int[] items = { 7, 8, 9 };
		assertEquals(-1, emu.call("ZombieController", "selectWeightedItem", items, new int[] { 0, 0, 0 }, 3));
		for (int i = 0; i < 12; i++)
			assertEquals(8, emu.call("ZombieController", "selectWeightedItem", items, new int[] { 0, 5, 0 }, 3));
		// the count limits the items looked at
		assertEquals(-1, emu.call("ZombieController", "selectWeightedItem", items, new int[] { 0, 0, 4 }, 2));
	}

	/** Every level's board, background and waves; the per-level zombie flags of Loader agree with the waves. */
	@Test
	public void everyLevelSetsUpItsBoardAndWaves() throws Exception
	{
		Emu emu = Emu.load();
		List<String> flags = loaderZombieFlags();
		assertEquals(FAMILY_TYPES.length, flags.size());
		for (int level = 0; level < 50; level++)
		{
			emu.set("GameController", "m_nLevel", level);
			emu.call("GameController", "resetAllVarsNewLevel", level);
			emu.call("GModel", "setLevelVars", level, 0);
			int area = level / 10;
			int rows = emu.getInt("GModel", "m_nGameBoardRows");
			int[] plantRow = (int[]) emu.get("GModel", "PLANT_ROW");
			assertEquals(area == 2 || area == 3 ? 6 : 5, rows);
			assertEquals(rows, plantRow.length);
			assertEquals(level % 10 == 9, emu.getBool("GModel", "m_bConveyorLevel"));
			assertEquals(level == 4, emu.getBool("GModel", "m_bShovelTutorialLevel"));
			for (int r = 0; r < rows; r++)
			{
				int expected = area == 4 ? 4 : (rows == 6 && (r == 2 || r == 3)) ? 3 : 2;
				if (level == 0 || (level == 1 && r != 2) || (level == 2 && (r == 0 || r == 4)))
					expected = 1;
				assertEquals("level " + level + " row " + r, expected, plantRow[r]);
				long rowBits = (((Long) emu.get("GModel", "m_lBoardGridAsDirt")) >> (r * 9)) & 0x1ff;
				assertEquals(expected == 1 ? 0x1ff : 0, rowBits);
			}
			if (area == 1)
				assertTrue(emu.getInt("GridItem", "m_nGridItems") >= 2);

			int waves = emu.getInt("ZombieController", "m_nNumWaves");
			int[][] inWave = (int[][]) emu.get("ZombieController", "mZombiesInWave");
			assertTrue(waves > 0);
			for (int w = 0; w < waves; w++)
			{
				assertTrue("level " + level + " wave " + w, inWave[w][0] != -1);
				for (int z = 0; z < inWave[w].length && inWave[w][z] != -1; z++)
				{
					int type = inWave[w][z];
					for (int f = 0; f < FAMILY_TYPES.length; f++)
						if (FAMILY_TYPES[f] == type)
							assertEquals("level " + level + " type " + type, 1, flags.get(f).charAt(level));
				}
			}
			assertTrue((Boolean) emu.call("ZombieController", "isFlagWave", waves - 1));
		}
	}

	@Test
	public void newZombiesGoToRowsThatCanHoldThem() throws Exception
	{
		Emu emu = Emu.load();
		setLevel(emu, 20);
		assertFalse((Boolean) emu.call("ZombieController", "bRowCanHaveZombies", -1));
		assertFalse((Boolean) emu.call("ZombieController", "bRowCanHaveZombies", 6));
		for (int i = 0; i < 12; i++)
		{
			int snorkel = (Integer) emu.call("ZombieController", "pickRowForNewZombie", 18);
			assertTrue(snorkel == 2 || snorkel == 3);
			int vaulter = (Integer) emu.call("ZombieController", "pickRowForNewZombie", 6);
			assertTrue(vaulter != 2 && vaulter != 3 && vaulter >= 0 && vaulter < 6);
		}
		// 1-2: only the middle row is sodded
		setLevel(emu, 1);
		assertFalse((Boolean) emu.call("ZombieController", "bRowCanHaveZombies", 1));
		for (int i = 0; i < 12; i++)
			assertEquals(2, emu.call("ZombieController", "pickRowForNewZombie", 0));
	}

	/** The cells a level's rows give: water takes a lily pad, not a peashooter; the roof needs a flower pot. */
	@Test
	public void rowTypesDecideWhatCanBePlanted() throws Exception
	{
		Emu emu = Emu.load();
		setLevel(emu, 20);
		assertTrue((Boolean) emu.call("Cursor", "bSeedAtCursorPlantable", 0 * 9 + 4, 3, 0));
		assertFalse((Boolean) emu.call("Cursor", "bSeedAtCursorPlantable", 2 * 9 + 4, 3, 0));
		assertTrue((Boolean) emu.call("Cursor", "bSeedAtCursorPlantable", 2 * 9 + 4, 29, 0));
		assertFalse((Boolean) emu.call("Cursor", "bSeedAtCursorPlantable", 0 * 9 + 4, 29, 0));
		setLevel(emu, 40);
		assertFalse((Boolean) emu.call("Cursor", "bSeedAtCursorPlantable", 1 * 9 + 4, 3, 0));
		assertTrue((Boolean) emu.call("Cursor", "bSeedAtCursorPlantable", 1 * 9 + 4, 30, 0));
	}

	/** Boots the game and plays Adventure level `level` up to normal play (game state 0), through its intro, with `seeds` unlocked too. */
	static Emu play(int level, int... seeds) throws Exception
	{
		Emu emu = Emu.start();
		assertTrue("main menu", emu.waitFor(() -> emu.getBool("GFMain", "m_bInitFinished") && !emu.getBool("GFLoader", "m_bLoading"), 30000));
		for (int seed : seeds)
			emu.call("SeedPicker", "unlockSeed", seed);
		emu.serially("PVZActions", "startGame", 0, false, level);
		boolean ok = emu.waitFor(() -> emu.getInt("GameController", "m_nGameState") == 0
				&& !emu.getBool("GFLoader", "m_bLoading") && emu.getInt("GFUIState", "m_nUIState") == -1, 20000);
		assertTrue("level " + level + " playing: game state " + emu.getInt("GameController", "m_nGameState") + ", ui " + emu.getInt("GFUIState", "m_nUIState")
				+ ", loading " + emu.getBool("GFLoader", "m_bLoading") + ", intro " + emu.getInt("LevelIntro", "m_nIntroState"), ok);
		return emu;
	}

	/** 1-1: intro, sod roll of the middle row, then play with one mower. */
	@Test
	public void firstLevelRollsItsSodAndStarts() throws Exception
	{
		Emu emu = play(0);
		try
		{
			int[] plantRow = (int[]) emu.get("GModel", "PLANT_ROW");
			assertArrayEquals(new int[] { 1, 1, 2, 1, 1 }, plantRow);
			assertEquals(1, emu.getInt("Mowers", "m_nMowers"));
			// zombies wait for the planting hints on 1-1
			assertEquals(-1, emu.getInt("ZombieController", "m_nZombieCountDown"));
		}
		finally
		{
			emu.stop();
		}
	}

	/** Waves arrive with the progress meter; sun falls from the sky on a day level. */
	@Test
	public void wavesArriveAndSunFalls() throws Exception
	{
		Emu emu = play(3);
		try
		{
			emu.set("ZombieController", "m_nZombieCountDown", 1);
			assertTrue(emu.waitFor(() -> emu.getInt("ZombieController", "m_nCurrentWave") == 1 && emu.getInt("Zombies", "m_nZombies") > 0, 5000));
			assertTrue(emu.getInt("ZombieController", "m_nProgressMeterCurrWidth") > 0);
			assertTrue(emu.waitFor(() -> emu.getInt("GModel", "m_nSunsFallen") > 0, 15000));
			assertTrue(emu.getInt("Coins", "m_nCoins") > 0);
		}
		finally
		{
			emu.stop();
		}
	}

	/** By keys: FIRE takes the seed under the cursor in the bank, RIGHT moves onto the lawn, FIRE plants it and pays its cost; the cursor on a sun collects it. */
	@Test
	public void plantingAndSunByKeys() throws Exception
	{
		Emu emu = play(3);
		try
		{
			emu.set("ScoreController", "m_nSun", 500);
			assertEquals(1, emu.getInt("Cursor", "m_nCursorType"));
			emu.key(-5);
			assertTrue(emu.waitFor(() -> emu.getInt("SeedBank", "m_nSelectedSeedTypeToPlant") >= 0, 3000));
			int seed = emu.getInt("SeedBank", "m_nSelectedSeedTypeToPlant");
			emu.key(-2);		// the board is drawn rotated: DOWN is the logical right, onto the lawn
			assertTrue(emu.waitFor(() -> emu.getInt("Cursor", "m_nCursorType") == 0, 3000));
			// the lawn cursor is drawn: the chosen plant in yellow corners
			int[] px = paintCursorLayer(emu);
			assertTrue(count(px, YELLOW) > 0);
			assertTrue(px.length - count(px, YELLOW) - count(px, WHITE) > 0);
			emu.key(-5);
			assertTrue(emu.waitFor(() -> emu.getInt("Plants", "m_nPlants") == 1, 3000));
			assertTrue(emu.getInt("ScoreController", "m_nSun") < 500);
			// a seed over the cell just planted: red corners
			emu.set("SeedBank", "m_nSelectedSeedTypeToPlant", seed);
			px = paintCursorLayer(emu);
			assertTrue(count(px, RED) > 0);
			assertEquals(0, count(px, YELLOW));
			emu.set("SeedBank", "m_nSelectedSeedTypeToPlant", -1);

			int sun = emu.getInt("ScoreController", "m_nSun");
			emu.call("Cursor", "switchCursorType", 0, 2 * 9 + 6, false);
			emu.call("Cursor", "getGridPosRect", 2 * 9 + 6, 0);
			int[] rect = (int[]) emu.get("Cursor", "GRID_POS");
			emu.call("Coins", "addCoin", 1, rect[0] + 4, rect[1] + 4, rect[1] + 4, -1, -1);
			assertTrue(emu.waitFor(() -> emu.getInt("ScoreController", "m_nSun") == sun + 25, 5000));
		}
		finally
		{
			emu.stop();
		}
	}

	/** By touch: a packet dragged onto the lawn shows its plant in the cell under the finger and is planted there on release, leaving no cursor. */
	@Test
	public void plantingByDragging() throws Exception
	{
		Emu emu = play(3);
		try
		{
			emu.set("ScoreController", "m_nSun", 500);
			short[] l = TouchTest.table(emu, "TOUCH_ZONE_LEFT"), t = TouchTest.table(emu, "TOUCH_ZONE_TOP"), r = TouchTest.table(emu, "TOUCH_ZONE_RIGHT"), b = TouchTest.table(emu, "TOUCH_ZONE_BTM");
			int z = ((int[]) emu.get("SeedBank", "SEEDS"))[emu.getInt("SeedBank", "SEED_ZONE_ID")];
			int x = (l[300] + r[300]) / 2, y = (t[300] + b[300]) / 2;
			emu.drag((l[z] + r[z]) / 2, (t[z] + b[z]) / 2, x, y);
			assertTrue(emu.waitFor(() -> emu.getInt("Cursor", "m_nCursorPos") == 300 - 282, 2000));
			int[] px = paintCursorLayer(emu);
			assertTrue(px.length - count(px, YELLOW) - count(px, WHITE) > 0);
			emu.release(x, y);
			assertTrue(emu.waitFor(() -> emu.getInt("Plants", "m_nPlants") == 1, 2000));
			assertNotEquals(-1, emu.call("Plants", "getPlantIndexAtPos", 300 - 282));
			px = paintCursorLayer(emu);
			assertEquals(px.length, count(px, WHITE));
		}
		finally
		{
			emu.stop();
		}
	}

	static final int WHITE = 0xFFFFFF, YELLOW = 0xF8E020, RED = 0xD04030;

	/** Paints the cursor layer alone, where GCanvas.drawGame places it, on a white landscape image on the game's thread. */
	static int[] paintCursorLayer(Emu emu) throws Exception
	{
		return emu.paint("GCanvas", "drawCursorLayer", -emu.getInt("ViewPort", "m_nViewX"), -emu.getInt("ViewPort", "m_nViewY"));
	}

	static int count(int[] px, int rgb)
	{
		int n = 0;
		for (int p : px)
			if ((p & 0xFFFFFF) == rgb)
				n++;
		return n;
	}

	/** A zombie past the house's edge in a row without a mower ends the game; FIRE opens the game-over menu. */
	@Test
	public void zombieAtTheHouseEndsTheGame() throws Exception
	{
		Emu emu = play(3);
		try
		{
			emu.call("Mowers", "resetVarsNewLevel");
			int z = (Integer) emu.call("Zombies", "addZombie", 0, 2, 0);
			int[] zombies = (int[]) emu.get("Zombies", "ZOMBIES");
			zombies[z * emu.getInt("Zombies", "ZOMBIE_MAX_VALS") + emu.getInt("Zombies", "ZOMBIE_FP_CENTRE_X")] = -100 * 4096;
			assertTrue(emu.waitFor(() -> emu.getInt("GameController", "m_nGameState") == 1, 5000));
			assertTrue(emu.getBool("GModel", "m_bGameOver"));
			emu.key(-5);
			assertTrue(emu.waitFor(() -> emu.getInt("GFUIState", "m_nUIState") == 24, 3000));
		}
		finally
		{
			emu.stop();
		}
	}

	/** A zombie reaching the row's end sets off its mower, which clears the row. */
	@Test
	public void zombieAtTheRowsEndSetsOffTheMower() throws Exception
	{
		Emu emu = play(3);
		try
		{
			int z = (Integer) emu.call("Zombies", "addZombie", 0, 2, 0);
			int[] zombies = (int[]) emu.get("Zombies", "ZOMBIES");
			zombies[z * emu.getInt("Zombies", "ZOMBIE_MAX_VALS") + emu.getInt("Zombies", "ZOMBIE_FP_CENTRE_X")] = 40 * 4096;
			assertTrue(emu.waitFor(() -> emu.getInt("Mowers", "m_nMowers") == 4, 10000));
			assertEquals(-1, zombies[z * emu.getInt("Zombies", "ZOMBIE_MAX_VALS") + emu.getInt("Zombies", "ZOMBIE_TYPE")]);
			assertEquals(0, emu.getInt("GameController", "m_nGameState"));
		}
		finally
		{
			emu.stop();
		}
	}

	/** A mower that a fireball destroys as it leaves the board is counted off once, so the other mower still runs. */
	@Test
	public void mowerDestroyedAtTheBoardsEdgeCountsOnce() throws Exception
	{
		Emu emu = Emu.load();
		try
		{
			emu.call("Zombies", "init");
			setLevel(emu, 3);
			emu.call("Mowers", "resetVarsNewLevel");
			emu.call("Zombies", "resetVarsNewLevel");
			int[] mowers = (int[]) emu.get("Mowers", "MOWERS");
			int max = emu.getInt("Mowers", "MOWER_MAX_VALS");
			for (int i = 0; i < 2; i++)
			{
				mowers[i * max + emu.getInt("Mowers", "MOWER_TYPE")] = 0;
				mowers[i * max + emu.getInt("Mowers", "MOWER_ROW")] = i;
				mowers[i * max + emu.getInt("Mowers", "MOWER_STATE")] = 2;
			}
			emu.set("Mowers", "m_nMowers", 2);
			int w = (Integer) emu.call("Layer", "getLayerProperty", 2, 3);
			mowers[emu.getInt("Mowers", "MOWER_FP_X")] = (w - 1) * 4096;
			mowers[emu.getInt("Mowers", "MOWER_FP_VX")] = 7 * 4096;
			int[] zombies = (int[]) emu.get("Zombies", "ZOMBIES");
			zombies[emu.getInt("Zombies", "ZOMBIE_TYPE")] = 21;
			zombies[emu.getInt("Zombies", "ZOMBIE_ROW")] = 0;
			zombies[emu.getInt("Zombies", "ZOMBIE_FP_CENTRE_X")] = (w - 20) * 4096;
			zombies[emu.getInt("Zombies", "ZOMBIE_FLAGS")] = 0;
			emu.set("Zombies", "m_nZombies", 1);
			emu.call("Mowers", "updateMowing", 0);
			assertEquals(1, emu.getInt("Mowers", "m_nMowers"));
		}
		finally
		{
			emu.stop();
		}
	}

	/** A zombie that squishes an armed potato mine sets it off: the mine is gone and the zombie is hit. */
	@Test
	public void squishedArmedPotatoMineExplodes() throws Exception
	{
		Emu emu = play(5, 8);
		try
		{
			emu.serially("Plants", "addPlant", 8, 2 * 9 + 4);
			int p = (Integer) emu.call("Plants", "getPlantIndexAtPos", 2 * 9 + 4);
			int[] plants = (int[]) emu.get("Plants", "PLANTS");
			int max = emu.getInt("Plants", "PLANT_MAX_VALS");
			plants[p * max + emu.getInt("Plants", "PLANT_STATE")] = 10;
			int z = (Integer) emu.serially("Zombies", "addZombie", 0, 2, 0);
			int[] zombies = (int[]) emu.get("Zombies", "ZOMBIES");
			int zmax = emu.getInt("Zombies", "ZOMBIE_MAX_VALS");
			zombies[z * zmax + emu.getInt("Zombies", "ZOMBIE_FP_CENTRE_X")] = (plants[p * max + emu.getInt("Plants", "PLANT_X")] + 14) * 4096;
			emu.serially("Plants", "squish", p);
			assertFalse((Boolean) emu.call("Plants", "isPlantAtIndex", p));
			assertTrue(zombies[z * zmax + emu.getInt("Zombies", "ZOMBIE_TYPE")] == -1 || zombies[z * zmax + emu.getInt("Zombies", "ZOMBIE_HEALTH_BODY")] < 270);
		}
		finally
		{
			emu.stop();
		}
	}

	/** A dancer keeps each backup dancer it summons in that dancer's own link slot, and each knows its slot. */
	@Test
	public void dancerLinksEachBackupDancer() throws Exception
	{
		Emu emu = play(17);
		try
		{
			int d = (Integer) emu.serially("Zombies", "addZombie", 7, 2, 0);
			emu.serially("Zombies", "summonBackupDancers", d);
			int[] zombies = (int[]) emu.get("Zombies", "ZOMBIES");
			int max = emu.getInt("Zombies", "ZOMBIE_MAX_VALS");
			int param1 = emu.getInt("Zombies", "ZOMBIE_PARAM_1");
			for (int k = 0; k < 4; k++)
			{
				int backup = zombies[d * max + param1 + k];
				assertTrue("slot " + k, backup != -1);
				assertEquals("slot " + k, k, zombies[backup * max + emu.getInt("Zombies", "ZOMBIE_PARAM_2")]);
			}
		}
		finally
		{
			emu.stop();
		}
	}

	/** A squash jumps on the zombie in front of it, whatever slot of the zombie table that zombie holds. */
	@Test
	public void squashJumpsOnTheZombieInFrontOfIt() throws Exception
	{
		Emu emu = play(3, 11);
		try
		{
			for (int z = 0; z < 21; z++)
				emu.serially("Zombies", "addZombie", 0, 0, 0);
			int z = (Integer) emu.serially("Zombies", "addZombie", 0, 2, 0);
			assertEquals(21, z);
			emu.serially("Plants", "addPlant", 11, 2 * 9 + 4);
			int p = (Integer) emu.call("Plants", "getPlantIndexAtPos", 2 * 9 + 4);
			int[] plants = (int[]) emu.get("Plants", "PLANTS");
			int max = emu.getInt("Plants", "PLANT_MAX_VALS");
			int[] zombies = (int[]) emu.get("Zombies", "ZOMBIES");
			zombies[z * emu.getInt("Zombies", "ZOMBIE_MAX_VALS") + emu.getInt("Zombies", "ZOMBIE_FP_CENTRE_X")] = (plants[p * max + emu.getInt("Plants", "PLANT_X")] + 40) * 4096;
			assertTrue(emu.waitFor(() -> plants[p * max + emu.getInt("Plants", "PLANT_TARGET_ZOMBIE_ID")] == z, 3000));
		}
		finally
		{
			emu.stop();
		}
	}

	/** A burned zombie stays, drawn, to play its burn before it is removed. */
	@Test
	public void burnedZombieBurnsBeforeItGoes() throws Exception
	{
		Emu emu = play(3);
		try
		{
			int z = (Integer) emu.serially("Zombies", "addZombie", 0, 2, 0);
			int[] zombies = (int[]) emu.get("Zombies", "ZOMBIES");
			int base = z * emu.getInt("Zombies", "ZOMBIE_MAX_VALS");
			zombies[base + emu.getInt("Zombies", "ZOMBIE_FP_CENTRE_X")] = 150 * 4096;
			emu.serially("Zombies", "applyBurn", z);
			assertEquals(39, zombies[base + emu.getInt("Zombies", "ZOMBIE_STATE")]);
			emu.serially("Zombies", "updateBurned", z);
			emu.serially("Zombies", "updateBurned", z);
			assertEquals(39, zombies[base + emu.getInt("Zombies", "ZOMBIE_STATE")]);
			int[] px = emu.paint("GCanvas", "drawZombies", -emu.getInt("ViewPort", "m_nViewX"), -emu.getInt("ViewPort", "m_nViewY"), 2);
			assertTrue(count(px, 0xFFFFFF) < px.length);
			assertTrue(emu.waitFor(() -> zombies[base + emu.getInt("Zombies", "ZOMBIE_TYPE")] == -1, 10000));
		}
		finally
		{
			emu.stop();
		}
	}

	/** A dancer or a gargantuar that summons into a full zombie table summons nothing. */
	@Test
	public void summonsIntoAFullZombieTableAreSkipped() throws Exception
	{
		Emu emu = Emu.load();
		try
		{
			emu.call("Zombies", "init");
			setLevel(emu, 17);
			emu.call("Zombies", "resetVarsNewLevel");
			int[] zombies = (int[]) emu.get("Zombies", "ZOMBIES");
			for (int z = 0; z < 100; z++)
				zombies[z * emu.getInt("Zombies", "ZOMBIE_MAX_VALS") + emu.getInt("Zombies", "ZOMBIE_TYPE")] = 0;
			assertEquals(-1, emu.call("Zombies", "summonBackupDancer", 0, 2, 100 * 4096, 0));
			assertEquals(-1, emu.call("Zombies", "summonIMP", 0, 2, 200 * 4096, 0));
		}
		finally
		{
			emu.stop();
		}
	}

	/** With every seed won, clearing a seed level's last wave goes on to the next level, saved, with no award to pick up. */
	@Test
	public void lastWaveClearedWithEverySeedWonGoesOn() throws Exception
	{
		Emu emu = play(5);
		try
		{
			for (int seed = 0; seed < 31; seed++)
				if (!(Boolean) emu.call("SeedPicker", "bIsSeedUnlocked", seed))
					emu.call("SeedPicker", "unlockSeed", seed);
			emu.set("ZombieController", "m_nCurrentWave", emu.getInt("ZombieController", "m_nNumWaves"));
			int z = (Integer) emu.serially("Zombies", "addZombie", 0, 2, 0);
			emu.serially("Zombies", "killZombie", z, true);
			assertEquals(6, emu.getInt("GameController", "m_nLevel"));
			byte[] saved = (byte[]) emu.call("SaveLoad", "LoadRecordStore", emu.get("RMS", "SAVE_GAME_NAME"));
			assertEquals(6, java.nio.ByteBuffer.wrap(saved, 21, 4).getInt());	// RMS.softSave: language, sound, seeds, zombies, then the level
			assertTrue(emu.waitFor(() -> emu.getInt("GameController", "m_nGameState") == 2, 20000));
		}
		finally
		{
			emu.stop();
		}
	}

	/** The last zombie of the last wave drops the award; picking it up leads to the award screen. */
	@Test
	public void lastWaveClearedDropsTheAward() throws Exception
	{
		Emu emu = play(3);
		try
		{
			emu.set("ZombieController", "m_nCurrentWave", emu.getInt("ZombieController", "m_nNumWaves"));
			int z = (Integer) emu.call("Zombies", "addZombie", 0, 2, 0);
			emu.call("Zombies", "killZombie", z, true);
			assertTrue(emu.getBool("GModel", "m_bDroppedLevelAward"));
			int[] coins = (int[]) emu.get("Coins", "COINS");
			int c = (Integer) emu.call("Coins", "getCoinIndexFromAttribute", emu.getInt("Coins", "COIN_AWARD_TYPE"),
					emu.call("AwardScreen", "getNextLockedAwardType"));
			assertTrue(c >= 0);
			emu.call("Coins", "startZoomToDest", c);
			assertTrue(emu.waitFor(() -> emu.getBool("GModel", "m_bLevelUp"), 5000));
			assertEquals(4, emu.getInt("GameController", "m_nLevel"));
			assertTrue(emu.waitFor(() -> emu.getInt("GFUIState", "m_nUIState") == 41, 10000));
			emu.sleep(500);
			emu.key(-5);
			assertTrue(emu.waitFor(() -> emu.getInt("GameController", "m_nGameState") == 2 && !emu.getBool("GModel", "m_bLevelUp"), 20000));
			assertEquals(4, emu.getInt("GameController", "m_nLevel"));
		}
		finally
		{
			emu.stop();
		}
	}

	/** A level of each kind loads, goes through its intro (Crazy Dave, conveyor, Zomboss) to play, and sends its first wave. */
	@Test
	public void levelsOfEveryAreaLoadAndPlay() throws Exception
	{
		Emu emu = Emu.start();
		try
		{
			assertTrue(emu.waitFor(() -> emu.getBool("GFMain", "m_bInitFinished") && !emu.getBool("GFLoader", "m_bLoading"), 30000));
			for (int level : new int[] { 4, 9, 10, 23, 35, 40, 49 })
			{
				emu.serially("PVZActions", "startGame", 0, false, level);
				long end = System.currentTimeMillis() + 40000;
				while (System.currentTimeMillis() < end && !(emu.getInt("GameController", "m_nGameState") == 0
						&& !emu.getBool("GFLoader", "m_bLoading") && emu.getInt("GFUIState", "m_nUIState") == -1))
				{
					if (emu.getInt("GFUIState", "m_nUIState") == 42 && ((int[]) emu.get("CrazyDave", "CRAZY_DAVE"))[emu.getInt("CrazyDave", "DAVE_STATE")] == 4)
						emu.call("PVZActions", "handleAction", 60);		// Crazy Dave: FIRE on his last page
					emu.sleep(100);
				}
				assertEquals("level " + level + " ui " + emu.getInt("GFUIState", "m_nUIState") + " intro " + emu.getInt("LevelIntro", "m_nIntroState")
						+ " dave " + ((int[]) emu.get("CrazyDave", "CRAZY_DAVE"))[emu.getInt("CrazyDave", "DAVE_STATE")] + " loading " + emu.getBool("GFLoader", "m_bLoading"),
						0, emu.getInt("GameController", "m_nGameState"));
				assertEquals(level, emu.getInt("GameController", "m_nLevel"));
				if (level != 4)
				{
					emu.set("ZombieController", "m_nZombieCountDown", 1);
					assertTrue("level " + level, emu.waitFor(() -> emu.getInt("ZombieController", "m_nCurrentWave") == 1 && emu.getInt("Zombies", "m_nZombies") > 0, 5000));
				}
				if (level == 10)
				{
					// the last wave of a night level raises zombies from the graves
					emu.set("ZombieController", "m_nCurrentWave", emu.getInt("ZombieController", "m_nNumWaves") - 1);
					emu.set("ZombieController", "m_nZombieCountDown", 1);
					assertTrue(emu.waitFor(() -> emu.getInt("ZombieController", "m_nRiseFromGraveCounter") > 0, 5000));
				}
			}
		}
		finally
		{
			emu.stop();
		}
	}


	static void setLevel(Emu emu, int level)
	{
		emu.set("GameController", "m_nLevel", level);
		emu.call("GameController", "resetAllVarsNewLevel", level);
		emu.call("GModel", "setLevelVars", level, 0);
	}

	/** The 13 per-level zombie-family flag strings of Loader.setZombiesReanimFlags, in order. */
	static List<String> loaderZombieFlags() throws Exception
	{
		String src = new String(Files.readAllBytes(Paths.get("src/main/java/Loader.java")), "UTF-8");
		int a = src.indexOf("void setZombiesReanimFlags");
		String body = src.substring(a, src.indexOf("void setCurrImageStatus", a));
		List<String> flags = new ArrayList<String>();
		Matcher m = Pattern.compile("\"((?:\\\\[0-7]{3})+)\"\\.charAt\\(GameController\\.m_nLevel\\)").matcher(body);
		while (m.find())
		{
			StringBuilder sb = new StringBuilder();
			for (String oct : m.group(1).substring(1).split("\\\\"))
				sb.append((char) Integer.parseInt(oct, 8));
			flags.add(sb.toString());
		}
		return flags;
	}
}
