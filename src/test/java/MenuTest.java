import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

/** Start-up and the menu screens, driven through the real MIDlet under MicroEmulator. */
public class MenuTest
{
	// device key codes; the board is drawn rotated, so in menus the LEFT key moves down and RIGHT moves up
	static final int FIRE = -5, DOWN = -2, LEFT = -3, LSK = -6, RSK = -7;

	static void reach(Emu emu, int s, long ms)
	{
		assertTrue("state " + s + " (is " + emu.state() + ")",
				emu.waitFor(() -> emu.state() == s && !emu.getBool("GFLoader", "m_bLoading"), ms));
		if (s != -1)
			settle(emu);
	}

	/** first launch up to the main menu, with sound on or off */
	static Emu toMainMenu(boolean sound) throws Exception
	{
		Locale.setDefault(Locale.GERMANY);	// no shipped language matches: the language menu shows
		Emu emu = Emu.start();
		reach(emu, 0, 30000);
		emu.key(FIRE);
		reach(emu, 1, 3000);
		if (!sound)
			emu.key(DOWN);		// the confirm buttons sit side by side: logical right is the DOWN key
		emu.key(sound ? FIRE : LSK);
		reach(emu, 2, 3000);
		reach(emu, 3, 10000);
		return emu;
	}

	/** starting the music can hold the game thread; a key pressed and released meanwhile is lost */
	static void settle(Emu emu)
	{
		int f = emu.getInt("GFUIState", "m_nUIFrame");
		assertTrue(emu.waitFor(() -> emu.getInt("GFUIState", "m_nUIFrame") > f + 3, 5000));
	}

	static void select(Emu emu, int item)
	{
		for (int i = 0; i < item; i++)
			emu.key(LEFT);
		assertEquals(item, ((int[]) emu.get("GFUIState", "UI_MENU_CURRENT_SELECTION"))[emu.state()]);
		emu.key(FIRE);
	}

	@Test
	public void startShowsLanguageSoundSplashThenMainMenu() throws Exception
	{
		Emu emu = toMainMenu(true);
		try
		{
			assertEquals(0, emu.getInt("Text", "m_nCurrLang"));
			assertEquals(100, ((Number) emu.call("GFLoader", "getCurrentLoadPercentDone")).intValue());
		}
		finally
		{
			emu.stop();
		}
	}

	@Test
	public void mainMenuItemsOpenTheirScreensAndBackReturns() throws Exception
	{
		Emu emu = toMainMenu(true);
		try
		{
			int[][] itemState = { { 1, 35 }, { 2, 13 }, { 3, 18 } };
			for (int[] is : itemState)
			{
				select(emu, is[0]);
				reach(emu, is[1], 3000);
				emu.key(RSK);
				reach(emu, 3, 3000);
				((int[]) emu.get("GFUIState", "UI_MENU_CURRENT_SELECTION"))[3] = 0;
			}
			// About, from options: the version replaces the [...]
			((int[]) emu.get("GFUIState", "UI_MENU_CURRENT_SELECTION"))[3] = 0;
			select(emu, 2);
			reach(emu, 13, 3000);
			select(emu, 3);
			reach(emu, 28, 3000);
			String about = ((String[]) emu.get("Text", "GAME_STRINGS"))[27];
			assertTrue(about, about.indexOf('[') < 0 && about.indexOf((String) emu.get("Game", "m_sVersion")) >= 0);
			emu.key(RSK);
			reach(emu, 13, 3000);
			emu.key(RSK);
			reach(emu, 3, 3000);
			// More games: no More-Games-Url, stays on the main menu
			((int[]) emu.get("GFUIState", "UI_MENU_CURRENT_SELECTION"))[3] = 0;
			select(emu, 4);
			emu.sleep(500);
			assertEquals(3, emu.state());
			// Adventure: the hand rises, then the level loads
			((int[]) emu.get("GFUIState", "UI_MENU_CURRENT_SELECTION"))[3] = 0;
			int[] previous = (int[]) emu.get("GFUIState", "UI_PREVIOUS_STATES");
			previous[4] = -1;
			select(emu, 0);
			assertTrue(emu.waitFor(() -> emu.state() == -1 && emu.getBool("GFLoader", "m_bLoading"), 5000));
			// the hand's state (4) came between, from the main menu: it may last only a frame or two, so its trace is checked
			assertEquals(3, previous[4]);
		}
		finally
		{
			emu.stop();
		}
	}

	@Test
	public void exitAsksThenEndsTheMIDlet() throws Exception
	{
		Emu emu = toMainMenu(false);
		try
		{
			emu.key(RSK);
			reach(emu, 22, 3000);
			emu.key(DOWN);				// "No" goes back to the menu
			emu.key(FIRE);
			reach(emu, 3, 3000);
			emu.key(RSK);
			reach(emu, 22, 3000);
			emu.key(FIRE);				// "Yes"
			assertTrue(emu.waitFor(() -> !emu.getBool("Game", "m_bRunning"), 3000));
		}
		finally
		{
			emu.stop();
		}
	}

	@Test
	public void optionsSoundLanguageResetAndBackSave() throws Exception
	{
		Emu emu = toMainMenu(true);
		try
		{
			select(emu, 2);
			reach(emu, 13, 3000);
			boolean on = (Boolean) emu.call("Audio", "IsAudioEnabled");
			emu.key(FIRE);								// sound toggles
			settle(emu);
			assertEquals(!on, emu.call("Audio", "IsAudioEnabled"));
			emu.key(LEFT);
			emu.key(FIRE);								// language list
			reach(emu, 15, 3000);
			emu.key(FIRE);								// English: back to options
			reach(emu, 13, 3000);
			emu.set("GameController", "m_nLevel", 12);
			emu.key(LEFT);
			emu.key(FIRE);								// reset progress: confirm, "No" keeps it
			reach(emu, 17, 3000);
			emu.key(DOWN);
			emu.key(FIRE);
			reach(emu, 13, 3000);
			assertEquals(12, emu.getInt("GameController", "m_nLevel"));
			emu.key(FIRE);
			reach(emu, 17, 3000);
			emu.key(FIRE);								// "Yes"
			reach(emu, 13, 3000);
			assertEquals(0, emu.getInt("GameController", "m_nLevel"));
			emu.key(RSK);								// back saves
			reach(emu, 3, 3000);
			byte[] save = (byte[]) emu.get("RMS", "SOFT_SAVE_DATA_BUFFER");
			assertEquals(!on ? 1 : 0, save[4]);
		}
		finally
		{
			emu.stop();
		}
	}

	@Test
	public void settingsSurviveARestart() throws Exception
	{
		Emu emu = toMainMenu(false);
		try
		{
			select(emu, 2);
			reach(emu, 13, 3000);
			emu.key(FIRE);								// sound on
			settle(emu);
			emu.key(RSK);
			reach(emu, 3, 3000);
			emu = emu.restart();
			reach(emu, 1, 30000);						// language kept: straight to the sound prompt
			assertEquals(0, emu.getInt("Text", "m_nCurrLang"));
			assertTrue((Boolean) emu.call("Audio", "IsAudioEnabled"));
		}
		finally
		{
			emu.stop();
		}
	}

	@Test
	public void tappingAMainMenuItemOpensIt() throws Exception
	{
		Emu emu = toMainMenu(true);
		try
		{
			// the Options sign lies at x 175..305, y 95..127 of the 320x240 board, shown turned a quarter on the 240x320 screen
			emu.tap(240 - 111, 240);
			reach(emu, 13, 3000);
		}
		finally
		{
			emu.stop();
		}
	}

	@Test
	public void softKeysAndDigitsMapToTheirFlags() throws Exception
	{
		Emu emu = Emu.load();
		assertEquals(1 << 22, emu.call("Input", "ParseKey", -6));
		assertEquals(1 << 23, emu.call("Input", "ParseKey", -7));
		assertEquals((1 << 5) | (1 << 16), emu.call("Input", "ParseKey", (int) '5'));
		assertEquals((1 << 2) | (1 << 14), emu.call("Input", "ParseKey", (int) '2'));
	}

	@Test
	public void releasingAKeyKeepsTheOthersHeldAndAnUnreadTap() throws Exception
	{
		Emu emu = Emu.load();
		int four = (1 << 4) | (1 << 12), five = (1 << 5) | (1 << 16);
		emu.call("Input", "HandleKeyPress", (int) '4');
		emu.call("Input", "HandleKeyPress", (int) '5');
		emu.call("Input", "HandleKeyRelease", (int) '5');
		assertEquals(four, emu.call("Input", "GetHeldKeys"));
		assertEquals(four | five, emu.call("Input", "GetLastPressedKeys"));
	}
}
