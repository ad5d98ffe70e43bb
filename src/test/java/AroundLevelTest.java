import static org.junit.Assert.*;

import org.junit.Test;

/** The jobs around a level: seed picker, conveyor, Crazy Dave, hints, awards and unlocks, save and resume. */
public class AroundLevelTest
{
	static boolean unlocked(Emu emu, int seed)
	{
		return (Boolean) emu.call("SeedPicker", "bIsSeedUnlocked", seed);
	}

	/** Each level's award, in order: a seed per level except the shovel (1-4), the almanac (4-1), the notes and the trophy (5-10); every seed ends unlocked. */
	@Test
	public void awardsUnlockEverySeedInOrder() throws Throwable
	{
		// No MIDlet runs, so the picker's tables are set up by init before any award query.
		Emu emu = Emu.load();
		try
		{
			emu.call("SeedPicker", "init");
			// One count per award type, 0 to 4.
			int[] count = new int[5];
			for (int level = 0; level < 50; level++)
			{
				emu.set("GameController", "m_nLevel", level);
				int type = (int) emu.call("AwardScreen", "getNextLockedAwardType");
				int coin = (int) emu.call("AwardScreen", "getCoinTypeForAward", type);
				// Every one of the 50 levels must drop some award.
				assertTrue("level " + level + " drops its award", coin != -1);
				count[type]++;
				if (type == 0)
				{
					// Seed awards always use coin type 3, and no other award does.
					assertEquals(3, coin);
					int seed = (int) emu.call("SeedPicker", "getNextLockedSeed");
					assertTrue("level " + level + " has a seed left", seed >= 0);
					// Unlocked here as picking up the coin would, so the next seed award refers to
					// the next locked seed.
					emu.call("SeedPicker", "unlockSeed", seed);
				}
				else
					assertTrue(coin != 3);
				// the plants the next level's seed picker presets are there in time
				if (level == 0) assertTrue(unlocked(emu, 2));
				if (level == 10) assertTrue(unlocked(emu, 22));
				if (level == 19) assertTrue(unlocked(emu, 29));
				if (level == 31) assertTrue(unlocked(emu, 20));
				if (level == 40) assertTrue(unlocked(emu, 30));
			}
			// 30 + 1 + 17 + 1 + 1 = 50, one award per level.
			assertArrayEquals(new int[] { 30, 1, 17, 1, 1 }, count);
			// The 30 awarded seeds plus the one unlocked by init.
			assertEquals(31, emu.call("SeedPicker", "getNumOfUnlockedSeeds"));
			assertEquals(-1, (int) emu.call("SeedPicker", "getNextLockedSeed"));
			emu.set("GameController", "m_nLevel", 3);
			assertEquals(1, (int) emu.call("AwardScreen", "getNextLockedAwardType"));
			emu.set("GameController", "m_nLevel", 49);
			assertEquals(4, (int) emu.call("AwardScreen", "getNextLockedAwardType"));
		}
		finally
		{
			emu.stop();
		}
	}

	/** The level reached, the unlocked seeds and zombies, the hints shown and the trophy go to the record store and come back. */
	@Test
	public void saveRecordRoundTrip() throws Exception
	{
		Emu emu = Emu.load();
		try
		{
			emu.call("SeedPicker", "init");
			emu.call("SeedPicker", "unlockSeed", 2);
			emu.call("SeedPicker", "unlockSeed", 7);
			emu.set("GameController", "m_nLevel", 17);
			emu.set("AlmanacScreenMenu", "zombiesUnlocked", 0x25L);
			emu.set("GFHint", "m_lHintsDisplayed", 0x1a2L);
			// softSave fills SOFT_SAVE_DATA_BUFFER, and hardSave writes that buffer to the "pvz"
			// store.
			emu.call("RMS", "softSave", false);
			emu.call("RMS", "hardSave", "pvz", emu.get("RMS", "SOFT_SAVE_DATA_BUFFER"));
			// as after a restart of the MIDlet
			emu.set("GameController", "m_nLevel", 0);
			emu.call("Util", "resetArray", emu.get("SeedPicker", "UNLOCKED_SEED_TYPES"), -1);
			// Bit 3 alone: the peashooter, as after a fresh start.
			emu.set("AlmanacScreenMenu", "seedsUnlocked", 8L);
			emu.set("AlmanacScreenMenu", "zombiesUnlocked", 1L);
			emu.set("GFHint", "m_lHintsDisplayed", 0L);
			assertEquals(0, emu.getInt("GameController", "m_nLevel"));
			// True here because a record was just written.
			assertEquals(true, emu.call("RMS", "init"));
			assertEquals(17, emu.getInt("GameController", "m_nLevel"));
			// 0x8c = 0x80 | 0x08 | 0x04: seeds 7, 3 and 2, so the count is 3.
			assertEquals(0x8cL, emu.get("AlmanacScreenMenu", "seedsUnlocked"));
			assertEquals(3, emu.getInt("SeedPicker", "m_nUnlockedSeedsCount"));
			assertTrue(unlocked(emu, 7) && unlocked(emu, 2) && !unlocked(emu, 4));
			assertEquals(0x25L, emu.get("AlmanacScreenMenu", "zombiesUnlocked"));
			assertEquals(0x1a2L, emu.get("GFHint", "m_lHintsDisplayed"));
		}
		finally
		{
			emu.stop();
		}
	}

	/** Starts the given level from the main menu with these seeds unlocked (peashooter always is). */
	static Emu playLevel(int level, int... seeds) throws Exception
	{
		Emu emu = AlmanacTest.toMainMenu();
		for (int seed : seeds)
			emu.call("SeedPicker", "unlockSeed", seed);
		emu.set("GameController", "m_nLevel", level);
		emu.call("GFUIState", "gotoStateOrPerformAction", 50);
		return emu;
	}

	/** Presses FIRE over the library until the bank is full; it never holds more than the bank's size. */
	static void fillBank(Emu emu)
	{
		// Capped at 16 presses, so a stuck cursor fails the assert instead of looping forever.
		for (int i = 0; i < 16 && emu.getInt("SeedPicker", "m_nSeeds") < 6; i++)
		{
			emu.key(AlmanacTest.FIRE);
			emu.sleep(300);
			assertTrue(emu.getInt("SeedPicker", "m_nSeeds") <= 6);
		}
		assertEquals(6, emu.getInt("SeedPicker", "m_nSeeds"));
	}

	/** More seeds unlocked than the bank holds: the picker opens, adds up to the bank's size, removes, opens the almanac and back, and "Let's Rock" starts the level with the chosen seeds. */
	@Test
	public void seedPickerChoosesTheBank() throws Exception
	{
		// Six seeds plus the peashooter make 7 unlocked, one more than the bank's 6.
		Emu emu = playLevel(7, 2, 7, 4, 8, 5, 9);
		try
		{
			AlmanacTest.expect(emu, 11);
			// '*' opens the almanac from the picker, and BACK must return to the picker.
			emu.key('*');
			AlmanacTest.expect(emu, 35);
			emu.key(AlmanacTest.BACK);
			AlmanacTest.expect(emu, 11);
			// the level's default seed (sunflower) is preset
			assertTrue(emu.waitFor(() -> emu.getInt("SeedPicker", "m_nSeeds") == 1, 3000));
			// Left softkey is "Let's Rock"; with one seed chosen it must leave the state at 11.
			emu.key(-6);
			emu.sleep(500);
			assertEquals("not yet full: Let's Rock waits", 11, emu.state());
			fillBank(emu);
			// the screen: library, bank, cursor and tooltip, drawn as the program draws state 11
			emu.paintUI();
			// into the bank (left of the library's first column) and take one seed back out
			for (int i = 0; i < 4 && emu.getInt("SeedPicker", "m_nSeedPickerGridType") != 0; i++)
				emu.key(-1);
			assertEquals(0, emu.getInt("SeedPicker", "m_nSeedPickerGridType"));
			emu.key(AlmanacTest.FIRE);
			// FIRE in the bank removes the seed under the cursor: 6 becomes 5.
			assertTrue(emu.waitFor(() -> emu.getInt("SeedPicker", "m_nSeeds") == 5, 3000));
			emu.key(AlmanacTest.RIGHT);
			assertEquals(1, emu.getInt("SeedPicker", "m_nSeedPickerGridType"));
			fillBank(emu);
			int[] chosen = new int[6];
			// A flat table of 7 records, each SEED_PICKER_MAX_VALS ints; a type of -1 marks an
			// unchosen record, and BANK_POS gives its slot.
			int[] sel = (int[]) emu.get("SeedPicker", "SEED_PICKER_SELECTION");
			int vals = emu.getInt("SeedPicker", "SEED_PICKER_MAX_VALS"), type = emu.getInt("SeedPicker", "SEED_PICKER_SEED_TYPE"), pos = emu.getInt("SeedPicker", "SEED_PICKER_BANK_POS");
			for (int i = 0; i < 7; i++)
				if (sel[i * vals + type] != -1)
					chosen[sel[i * vals + pos]] = sel[i * vals + type];
			emu.key(-6);
			AlmanacTest.expect(emu, -1);
			// The bank fills after the level starts, so this waits for all 6 seeds.
			assertTrue(emu.waitFor(() -> emu.getInt("SeedBank", "m_nSeeds") == 6, 20000));
			int[] seeds = (int[]) emu.get("SeedBank", "SEEDS");
			int svals = emu.getInt("SeedBank", "SEED_MAX_VALS"), stype = emu.getInt("SeedBank", "SEED_TYPE"), spos = emu.getInt("SeedBank", "SEED_BANK_POS");
			int[] bank = new int[6];
			for (int i = 0; i < 6; i++)
				bank[seeds[i * svals + spos]] = seeds[i * svals + stype];
			// The same seeds must end up in the same slots as chosen.
			assertArrayEquals(chosen, bank);
		}
		finally
		{
			emu.stop();
		}
	}

	static int dave(Emu emu, String field)
	{
		// The field holds an index into CRAZY_DAVE.
		return ((int[]) emu.get("CrazyDave", "CRAZY_DAVE"))[emu.getInt("CrazyDave", field)];
	}

	/** Level 1-5: Crazy Dave says lines 110..115 one by one (FIRE advances), leaves, and the shovel tutorial starts: the shovel (left softkey) digs up his plants. */
	@Test
	public void crazyDaveThenTheShovel() throws Exception
	{
		Emu emu = playLevel(4, 2, 7, 4);
		try
		{
			AlmanacTest.expect(emu, 42);
			for (int line = 0; line < 6; line++)
			{
				final int l = line;
				// The line is on screen once Dave is in state 4 with this sequence index.
				assertTrue("line " + line, emu.waitFor(() -> dave(emu, "DAVE_STATE") == 4 && dave(emu, "DAVE_TEXT_SEQ_INDEX") == l, 8000));
				assertEquals(AlmanacTest.text(emu, 110 + line), emu.get("Text", "m_sbTextWindowText").toString());
				// Up to 4 FIRE presses per line, since a line may take several pages; stops once
				// the line or the state changes.
				for (int page = 0; page < 4 && dave(emu, "DAVE_TEXT_SEQ_INDEX") == l && emu.state() == 42; page++)
					emu.key(AlmanacTest.FIRE);
			}
			AlmanacTest.expect(emu, -1);
			assertTrue(emu.getBool("GModel", "m_bShovelTutorialLevel"));
			assertTrue(emu.waitFor(() -> emu.getInt("GameController", "m_nGameState") == 0, 5000));
			assertEquals(3, emu.getInt("Plants", "m_nPlants"));
			// the tutorial's hints lead through it: "pick up the shovel", "dig up a plant", ...
			assertEquals(10, emu.getInt("GFHint", "m_nCurrentHint"));
			// Left softkey takes the shovel (cursor type 3), and hint 11 follows.
			emu.key(-6);
			assertTrue(emu.waitFor(() -> emu.getInt("Cursor", "m_nCursorType") == 3, 2000));
			assertTrue(emu.waitFor(() -> emu.getInt("GFHint", "m_nCurrentHint") == 11, 2000));
			for (int pos : new int[] { 11, 23, 30 })
			{
				emu.set("Cursor", "m_nCursorPos", pos);
				emu.key(AlmanacTest.FIRE);
				emu.sleep(300);
				// If the dig dropped the shovel, it is taken up again for the next cell.
				if (emu.getInt("Cursor", "m_nCursorType") != 3)
					emu.key(-6);
			}
			assertTrue(emu.waitFor(() -> emu.getInt("Plants", "m_nPlants") == 0, 3000));
			assertTrue(emu.waitFor(() -> !emu.getBool("GModel", "m_bShovelTutorialLevel"), 3000));
		}
		finally
		{
			emu.stop();
		}
	}

	/** The level's award coin, picked up, fades to the award screen (41) with the unlocked seed; FIRE goes on to the next level. After 5-10 the trophy leads to the main menu. */
	@Test
	public void awardScreenThenNextLevelAndTrophy() throws Exception
	{
		Emu emu = playLevel(0);
		try
		{
			assertTrue(emu.waitFor(() -> emu.state() == -1 && emu.getInt("GameController", "m_nGameState") == 0, 30000));
			// what the last zombie of 1-1 drops: the next seed (sunflower) on a seed-packet coin
			int type = (Integer) emu.call("AwardScreen", "getNextLockedAwardType");
			int coinType = (Integer) emu.call("AwardScreen", "getCoinTypeForAward", type);
			int coin = (Integer) emu.call("Coins", "addCoin", coinType, 100, 60, 140, -1, type);
			int[] coins = (int[]) emu.get("Coins", "COINS");
			// The coin carries the next locked seed, as the award it stands for would.
			coins[coin * emu.getInt("Coins", "COIN_MAX_VALS") + emu.getInt("Coins", "COIN_SEED_TYPE")] = (Integer) emu.call("SeedPicker", "getNextLockedSeed");
			emu.call("Coins", "startZoomToDest", coin);
			AlmanacTest.expect(emu, 41);
			// The level has already moved on when the award screen shows.
			assertEquals(1, emu.getInt("GameController", "m_nLevel"));
			assertTrue(unlocked(emu, 2));
			assertEquals(165, emu.getInt("AwardScreen", "m_nAwardTitleTextID"));
			emu.key(AlmanacTest.FIRE);
			AlmanacTest.expect(emu, -1);
			// level 1-2 loads and starts
			assertTrue(emu.waitFor(() -> emu.getInt("GameController", "m_nGameState") != 0, 10000));
			assertTrue(emu.waitFor(() -> emu.getInt("GameController", "m_nGameState") == 0, 30000));
			// the trophy
			emu.set("GameController", "m_nLevel", 49);
			// Type 4 is the award level 49 gives, as the award test shows.
			emu.call("AwardScreen", "setAward", 4, -1, 1);
			AlmanacTest.expect(emu, 41);
			assertTrue(emu.waitFor(() -> emu.getBool("AwardScreen", "isTrophyEarned"), 5000));
			emu.key(AlmanacTest.FIRE);
			AlmanacTest.expect(emu, 3);
			// After the trophy the level starts over at 0.
			assertEquals(0, emu.getInt("GameController", "m_nLevel"));
		}
		finally
		{
			emu.stop();
		}
	}

	/** Conveyor level 1-10: no seed picker; packets of the level's plants arrive on the belt, drawn in its frame, and a tap plants one for free; FIRE on the lawn then goes back to the belt. */
	@Test
	public void conveyorLevelDeliversAndPlantsFree() throws Exception
	{
		Emu emu = playLevel(9, 2, 7, 4, 8, 5, 9, 6);
		try
		{
			// State 2 while the level loads, then 0 once it runs.
			assertTrue(emu.waitFor(() -> emu.getInt("GameController", "m_nGameState") == 2, 30000));
			assertTrue(emu.waitFor(() -> emu.getInt("GameController", "m_nGameState") == 0, 30000));
			assertEquals(-1, emu.state());
			assertTrue(emu.getBool("GModel", "m_bConveyorLevel"));
			assertTrue(emu.waitFor(() -> emu.getInt("SeedBank", "m_nSeeds") >= 2, 20000));
			emu.call("GFUIState", "gotoStateOrPerformAction", 999);
			AlmanacTest.expect(emu, 16);
			int[] seeds = (int[]) emu.get("SeedBank", "SEEDS");
			int vals = emu.getInt("SeedBank", "SEED_MAX_VALS");
			// The plant types this level's belt may deliver.
			java.util.List<Integer> level = java.util.Arrays.asList(3, 7, 4, 5, 6, 9, 8);
			for (int i = 0; i < emu.getInt("SeedBank", "m_nSeeds"); i++)
				assertTrue(level.contains(seeds[i * vals]));
			int sun = emu.getInt("ScoreController", "m_nSun"), plants = emu.getInt("Plants", "m_nPlants");
			emu.key(AlmanacTest.FIRE);                  // resume
			AlmanacTest.expect(emu, -1);
			// the belt's frame is tiled from its images, not left blank (white)
			Object top = emu.get("Conveyor", "m_imgConveyorTop");
			int[] rgb = new int[1];
			// Reads the pixel at (10, 1) of the top image; it must not be opaque white.
			top.getClass().getMethod("getRGB", int[].class, int.class, int.class, int.class, int.class, int.class, int.class).invoke(top, rgb, 0, 1, 10, 2, 1, 1);
			assertNotEquals(0xFFFFFFFF, rgb[0]);
			// tap the first packet, then a lawn cell: it is planted for free
			short[] l = TouchTest.table(emu, "TOUCH_ZONE_LEFT"), t = TouchTest.table(emu, "TOUCH_ZONE_TOP"), r = TouchTest.table(emu, "TOUCH_ZONE_RIGHT"), b = TouchTest.table(emu, "TOUCH_ZONE_BTM");
			// SEED_ZONE_ID used as an index into SEEDS reads the first record's touch zone.
			int z = seeds[emu.getInt("SeedBank", "SEED_ZONE_ID")];
			emu.tap((l[z] + r[z]) / 2, (t[z] + b[z]) / 2);
			emu.tap((l[300] + r[300]) / 2, (t[300] + b[300]) / 2);
			assertTrue(emu.waitFor(() -> emu.getInt("Plants", "m_nPlants") == plants + 1, 2000));
			// Sun is unchanged: belt seeds cost nothing.
			assertEquals(sun, emu.getInt("ScoreController", "m_nSun"));
			// FIRE on the lawn after the tap takes the cursor back to the belt
			emu.serially("Cursor", "handleFirePressedOnBoard");
			assertEquals(1, emu.getInt("Cursor", "m_nCursorType"));
		}
		finally
		{
			emu.stop();
		}
	}

	static void notify(Emu emu, String method) throws Exception
	{
		// hideNotify and showNotify are protected Canvas callbacks, so they are called
		// reflectively.
		Object canvas = emu.get("Graphic", "me");
		java.lang.reflect.Method m = canvas.getClass().getDeclaredMethod(method);
		m.setAccessible(true);
		m.invoke(canvas);
	}

	/** Right softkey pauses (16): resume goes back to the game, restart reloads the level, main menu quits; an interruption (hide/show) stops the game and shows the pause menu. */
	@Test
	public void pauseResumeRestartAndInterruption() throws Exception
	{
		Emu emu = playLevel(2, 2, 7);
		try
		{
			assertTrue(emu.waitFor(() -> emu.state() == -1 && emu.getInt("GameController", "m_nGameState") == 0, 30000));
			emu.key(-7);
			AlmanacTest.expect(emu, 16);
			assertTrue(emu.getBool("GameController", "isGamePaused"));
			emu.key(AlmanacTest.FIRE);
			AlmanacTest.expect(emu, -1);
			assertFalse(emu.getBool("GameController", "isGamePaused"));
			// interruption: the game stops while hidden and shows the pause menu when shown again
			for (int i = 0; i < 3 && emu.state() != 16; i++)
			{
				notify(emu, "hideNotify");
				assertTrue(emu.getBool("Graphic", "m_bPaused"));
				notify(emu, "showNotify");
				emu.sleep(300);
			}
			AlmanacTest.expect(emu, 16);
			assertFalse(emu.getBool("Graphic", "m_bPaused"));
			// restart (second item)
			emu.key(AlmanacTest.DOWN);
			emu.key(AlmanacTest.FIRE);
			AlmanacTest.expect(emu, -1);
			// Restart reloads the same level: state 2, then 0.
			assertTrue(emu.waitFor(() -> emu.getInt("GameController", "m_nGameState") == 2, 30000));
			assertEquals(2, emu.getInt("GameController", "m_nLevel"));
			assertTrue(emu.waitFor(() -> emu.getInt("GameController", "m_nGameState") == 0, 30000));
			// main menu (fourth item)
			emu.key(-7);
			AlmanacTest.expect(emu, 16);
			for (int i = 0; i < 3; i++)
				emu.key(AlmanacTest.DOWN);
			emu.key(AlmanacTest.FIRE);
			AlmanacTest.expect(emu, 3);
		}
		finally
		{
			emu.stop();
		}
	}

	/** Progress (level, unlocked seeds, hints shown) is saved when quitting to the menu and survives a restart of the MIDlet; Continue resumes that level; reset progress starts over. */
	@Test
	public void saveAndResumeAcrossARestart() throws Exception
	{
		Emu first = playLevel(2, 2, 7);
		assertTrue(first.waitFor(() -> first.state() == -1 && first.getInt("GameController", "m_nGameState") == 0, 30000));
		// Read before quitting, to compare after the restart.
		long hints = (Long) first.get("GFHint", "m_lHintsDisplayed");
		// quit through the pause menu's main menu item
		first.key(-7);
		AlmanacTest.expect(first, 16);
		for (int i = 0; i < 3; i++)
			first.key(AlmanacTest.DOWN);
		first.key(AlmanacTest.FIRE);
		AlmanacTest.expect(first, 3);
		// The restarted MIDlet reads the same in-memory record store.
		Emu emu = first.restart();
		try
		{
			// Only the sound prompt or the main menu is waited for after the restart; the language
			// screen (0) is not.
			assertTrue(emu.waitFor(() -> emu.state() == 1 || emu.state() == 3, 20000));
			if (emu.state() == 1)
				emu.key(AlmanacTest.FIRE);
			AlmanacTest.expect(emu, 3);
			assertEquals(2, emu.getInt("GameController", "m_nLevel"));
			assertTrue(unlocked(emu, 2) && unlocked(emu, 7) && !unlocked(emu, 4));
			assertEquals(hints, emu.get("GFHint", "m_lHintsDisplayed"));
			emu.call("GFUIState", "gotoStateOrPerformAction", 49);
			assertTrue(emu.waitFor(() -> emu.state() == -1 && emu.getInt("GameController", "m_nGameState") == 0, 30000));
			assertEquals(2, emu.getInt("GameController", "m_nLevel"));
			// The peashooter plus seeds 2 and 7.
			assertEquals(3, emu.getInt("SeedBank", "m_nSeeds"));
			emu.call("RMS", "resetGame", true);
			assertEquals(0, emu.getInt("GameController", "m_nLevel"));
			// Reset leaves only the one seed init unlocks.
			assertEquals(1, emu.getInt("SeedPicker", "m_nUnlockedSeedsCount"));
		}
		finally
		{
			emu.stop();
		}
	}

	/** Level 1-1's tutorial: the first hint shows at the start; the sun hint shows when the first sun falls; a hint once shown is not flagged again. */
	@Test
	public void hintsShowOnceWhenTheirConditionHolds() throws Exception
	{
		Emu emu = playLevel(0);
		try
		{
			assertTrue(emu.waitFor(() -> emu.state() == -1 && emu.getInt("GameController", "m_nGameState") == 0, 30000));
			assertEquals(1, emu.getInt("GFHint", "m_nCurrentHint"));
			// Hint texts start at 96, so hint n shows text 96 + n.
			assertEquals(AlmanacTest.text(emu, 96 + 1), emu.get("Text", "m_sbTextWindowText").toString());
			emu.set("GModel", "m_nSunsFallen", 1);
			assertTrue(emu.waitFor(() -> emu.getInt("GFHint", "m_nCurrentHint") == 3, 3000));
			assertEquals(AlmanacTest.text(emu, 96 + 3), emu.get("Text", "m_sbTextWindowText").toString());
			assertTrue((Boolean) emu.call("GFHint", "bHintDisplayed", 3));
			// A hint already shown is not flagged again.
			assertFalse((Boolean) emu.call("GFHint", "flagHint", 3, false));
		}
		finally
		{
			emu.stop();
		}
	}

	/** The seed picker by touch: tap library packets to fill the bank, tap a bank slot to take one out, tap "Let's Rock". */
	@Test
	public void seedPickerByTouch() throws Exception
	{
		Emu emu = playLevel(7, 2, 7, 4, 8, 5, 9);
		try
		{
			AlmanacTest.expect(emu, 11);
			assertTrue(emu.waitFor(() -> emu.getInt("SeedPicker", "m_nSeeds") == 1, 3000));
			emu.sleep(1000);
			for (int i = 0; i < 7 && emu.getInt("SeedPicker", "m_nSeeds") < 6; i++)
				if ((((Long) emu.get("SeedPicker", "m_lSeedsSelected")) & (1L << i)) == 0)
				{
					// Library packet i is touch zone 53 + i.
					AlmanacTest.tapZone(emu, 53 + i);
					emu.sleep(400);
				}
			assertEquals(6, emu.getInt("SeedPicker", "m_nSeeds"));
			// Zone 43 is a bank slot; tapping it takes that seed out.
			AlmanacTest.tapZone(emu, 43);
			assertTrue(emu.waitFor(() -> emu.getInt("SeedPicker", "m_nSeeds") == 5, 3000));
			emu.sleep(500);
			for (int i = 0; i < 7 && emu.getInt("SeedPicker", "m_nSeeds") < 6; i++)
				if ((((Long) emu.get("SeedPicker", "m_lSeedsSelected")) & (1L << i)) == 0)
				{
					AlmanacTest.tapZone(emu, 53 + i);
					emu.sleep(400);
				}
			assertEquals(6, emu.getInt("SeedPicker", "m_nSeeds"));
			emu.sleep(500);
			AlmanacTest.tapZone(emu, 97);
			AlmanacTest.expect(emu, -1);
			assertTrue(emu.waitFor(() -> emu.getInt("SeedBank", "m_nSeeds") == 6, 20000));
		}
		finally
		{
			emu.stop();
		}
	}
}
