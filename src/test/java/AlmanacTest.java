import static org.junit.Assert.*;

import org.junit.Test;

/** The Suburban Almanac: index (35) -> plant / zombie grid (36 / 37) -> entry page (38 / 39) -> back, by keys and by touch. */
public class AlmanacTest
{
	// physical keys of the rotated screen: logical down = LEFT, logical right = DOWN
	static final int FIRE = -5, DOWN = -3, RIGHT = -2, BACK = -7;

	static void expect(Emu emu, int state)
	{
		// Waits up to 15 s for the state, then 300 ms more before the caller's next input.
		assertTrue("state " + state + ", is " + emu.state(), emu.waitFor(() -> emu.state() == state, 15000));
		emu.sleep(300);
	}

	static String text(Emu emu, int id)
	{
		// Text ids index GAME_STRINGS, so a page is checked against the string it should show.
		return ((String[]) emu.get("Text", "GAME_STRINGS"))[id];
	}

	static String shown(Emu emu)
	{
		return emu.get("Text", "m_sbTextWindowText").toString();
	}

	/** Boots the MIDlet to the main menu (language, sound prompt, splash). */
	static Emu toMainMenu() throws Exception
	{
		Emu emu = Emu.start();
		// The language screen (0) and the sound prompt (1) may each be skipped, so boot can stop
		// at 0, 1 or 3.
		assertTrue(emu.waitFor(() -> emu.state() == 0 || emu.state() == 1 || emu.state() == 3, 20000));
		if (emu.state() == 0)
		{
			emu.key(FIRE);
			expect(emu, 1);
		}
		if (emu.state() == 1)
			emu.key(FIRE);
		expect(emu, 3);
		return emu;
	}

	@Test
	public void plantPagesFromTheMainMenuAndBack() throws Exception
	{
		Emu emu = toMainMenu();
		try
		{
			// With the peashooter, this gives the plant grid exactly two entries.
			emu.call("SeedPicker", "unlockSeed", 2);
			emu.key(DOWN);
			emu.key(FIRE);
			expect(emu, 35);
			emu.key(FIRE);
			expect(emu, 36);
			assertEquals(2, emu.getInt("AlmanacScreenMenu", "m_nMaxMenuItems"));
			// the grid lists the seeds in type order: sunflower (2), then peashooter (3)
			emu.key(RIGHT);
			emu.key(FIRE);
			expect(emu, 38);
			// Plant pages show text 197 + seed type: 197 + 3 = 200 for the peashooter.
			assertEquals(text(emu, 197 + 3), shown(emu));
			emu.key(BACK);
			expect(emu, 36);
			emu.key(BACK);
			expect(emu, 35);
			emu.key(BACK);
			expect(emu, 3);
		}
		finally
		{
			emu.stop();
		}
	}

	@Test
	public void zombiePagesShowTheZombiesMet() throws Exception
	{
		Emu emu = toMainMenu();
		try
		{
			// Bits 0 and 2 set (0x5), so two zombies are listed and the second is type 2, whose
			// page is text 228 + 2.
			emu.set("AlmanacScreenMenu", "zombiesUnlocked", 0x5L);
			// Goes straight to the index without the main menu's keys.
			emu.call("GFUIState", "gotoStateOrPerformAction", 35);
			expect(emu, 35);
			emu.key(RIGHT);
			emu.key(FIRE);
			expect(emu, 37);
			assertEquals(2, emu.getInt("AlmanacScreenMenu", "m_nMaxMenuItems"));
			emu.key(RIGHT);
			emu.key(FIRE);
			expect(emu, 39);
			assertEquals(text(emu, 228 + 2), shown(emu));
			emu.key(BACK);
			expect(emu, 37);
			// the index's third page: tips
			emu.key(BACK);
			expect(emu, 35);
			emu.key(RIGHT);
			emu.key(FIRE);
			expect(emu, 40);
			assertEquals(text(emu, 273), shown(emu));
		}
		finally
		{
			emu.stop();
		}
	}

	/** Taps the centre of a touch zone (its rectangle is kept in screen coordinates). */
	static void tapZone(Emu emu, int zone)
	{
		// The tap point is the midpoint of the zone's left and right edges, and of its top and
		// bottom edges.
		int x = (((short[]) emu.get("TouchConstants", "TOUCH_ZONE_LEFT"))[zone] + ((short[]) emu.get("TouchConstants", "TOUCH_ZONE_RIGHT"))[zone]) / 2;
		int y = (((short[]) emu.get("TouchConstants", "TOUCH_ZONE_TOP"))[zone] + ((short[]) emu.get("TouchConstants", "TOUCH_ZONE_BTM"))[zone]) / 2;
		emu.tap(x, y);
	}

	@Test
	public void plantPageByTouch() throws Exception
	{
		Emu emu = toMainMenu();
		try
		{
			emu.call("SeedPicker", "unlockSeed", 2);
			emu.call("GFUIState", "gotoStateOrPerformAction", 36);
			expect(emu, 36);
			// the second grid item: the peashooter
			tapZone(emu, 192 + 2);
			expect(emu, 38);
			assertEquals(text(emu, 197 + 3), shown(emu));
		}
		finally
		{
			emu.stop();
		}
	}
}
