import static org.junit.Assert.*;

import org.junit.Test;

/** Touch zones, the text area and particle bursts, under MicroEmulator. */
public class TouchTest
{
	static boolean reach(Emu emu, int s, long ms)
	{
		// The state alone is not enough, since it can change while the loader is still running.
		return emu.waitFor(() -> emu.state() == s && !emu.getBool("GFLoader", "m_bLoading"), ms);
	}

	/** first launch: the language menu (0), or the sound prompt (1) when only one language ships */
	static boolean started(Emu emu)
	{
		return emu.waitFor(() -> emu.state() <= 1 && emu.state() >= 0 && !emu.getBool("GFLoader", "m_bLoading"), 30000);
	}

	static short[] table(Emu emu, String name)
	{
		return (short[]) emu.get("TouchConstants", name);
	}

	/** Index of the current state's zone that fires action on release, once it has been placed; -1 if none. */
	static int placedZone(Emu emu, int action)
	{
		// The zone tables are parallel arrays indexed by zone, and a left edge of -1 marks a zone
		// that has not been placed yet.
		short[] rel = table(emu, "TOUCH_ZONE_ACTION_RELEASE"), left = table(emu, "TOUCH_ZONE_LEFT");
		int end = emu.getInt("TouchController", "m_nZoneArrayOffsetedNumZones");
		// Only zones from the offset up to the offset count belong to the current touch state.
		for (int z = emu.getInt("TouchController", "m_nZoneArrayOffset"); z < end; z++)
			if (rel[z] == action && left[z] != -1)
				return z;
		return -1;
	}

	/** Taps the middle of the zone that fires action on release (waits until it is drawn). */
	static void tapZone(Emu emu, int action)
	{
		assertTrue("zone for action " + action, emu.waitFor(() -> placedZone(emu, action) != -1, 5000));
		int z = placedZone(emu, action);
		// This taps the integer midpoint of the zone's rectangle.
		emu.tap((table(emu, "TOUCH_ZONE_LEFT")[z] + table(emu, "TOUCH_ZONE_RIGHT")[z]) / 2,
				(table(emu, "TOUCH_ZONE_TOP")[z] + table(emu, "TOUCH_ZONE_BTM")[z]) / 2);
	}

	@Test
	public void tappingDrawnItemsDoesWhatTheirKeyDoes() throws Exception
	{
		Emu emu = Emu.start();
		try
		{
			assertTrue(started(emu));
			// The language menu appears only when more than one language ships, and otherwise the
			// sound prompt comes first.
			if (emu.state() == 0)
				tapZone(emu, 44);              // language item
			assertTrue(reach(emu, 1, 5000));
			tapZone(emu, 46);                  // "no" to sound
			assertTrue(reach(emu, 3, 20000));
			tapZone(emu, 35);                  // main menu: Almanac
			assertTrue(reach(emu, 35, 5000));
		}
		finally
		{
			emu.stop();
		}
	}

	@Test
	public void topZoneWinsAndFixedZonesCoverTheirRectangle() throws Exception
	{
		Emu emu = Emu.start();
		try
		{
			assertTrue(started(emu));
			// the game thread may still be switching the touch state: check again until it settles
			int[] hits = (int[]) emu.get("TouchController", "HIT_ZONES");
			short[] l = table(emu, "TOUCH_ZONE_LEFT"), t = table(emu, "TOUCH_ZONE_TOP"), r = table(emu, "TOUCH_ZONE_RIGHT"), b = table(emu, "TOUCH_ZONE_BTM");
			// in game: a sun (348) lying over a board cell (300) takes the touch
			assertTrue(emu.waitFor(() -> {
				// The state and both rectangles are set again on every retry, because the game
				// thread may overwrite them in between.
				emu.call("TouchController", "changeState", 43);
				l[300] = 10; t[300] = 10; r[300] = 40; b[300] = 40;
				l[348] = 20; t[348] = 20; r[348] = 30; b[348] = 30;
				emu.call("TouchController", "checkZones", 25, 25, false);
				// Each HIT_ZONES entry holds the zone index in its low 16 bits, and an insert
				// pointer of 1 means exactly one zone was hit.
				return emu.getInt("TouchController", "m_nHitZonesInsertPointer") == 1 && (hits[0] & 0xFFFF) == 348;
			}, 3000));
			assertEquals(85, table(emu, "TOUCH_ZONE_ACTION_PRESS")[348]);
			// Point (12, 12) lies inside zone 300 (10-40) but outside zone 348 (20-30).
			emu.call("TouchController", "checkZones", 12, 12, false);
			assertEquals(300, hits[0] & 0xFFFF);
			assertEquals(89, table(emu, "TOUCH_ZONE_ACTION_RELEASE")[300]);
			// award screen: a tap anywhere goes on to the next level
			assertTrue(emu.waitFor(() -> {
				emu.call("TouchController", "changeState", 41);
				emu.call("TouchController", "checkZones", 120, 160, false);
				return emu.getInt("TouchController", "m_nHitZonesInsertPointer") == 1
						&& table(emu, "TOUCH_ZONE_ACTION_RELEASE")[hits[0] & 0xFFFF] == 62;
			}, 3000));
		}
		finally
		{
			emu.stop();
		}
	}

	@Test
	public void textAreaScrollsBetweenTopAndBottom() throws Exception
	{
		Emu emu = Emu.start();
		try
		{
			assertTrue(started(emu));
			emu.call("GFTextArea", "createTextArea", 120, 30, 273, 6, 1, 1);
			emu.call("GFTextArea", "setTextAreaY", 50);
			int contentH = (Integer) emu.call("GFTextArea", "getContentHeight");
			assertTrue(contentH > 30);
			assertEquals(30, ((Integer) emu.call("GFTextArea", "getTextAreaHeight")).intValue());
			assertTrue((Boolean) emu.call("GFTextArea", "isReachingTop"));
			assertFalse((Boolean) emu.call("GFTextArea", "isReachingBottom"));
			// The content now starts 10 px above the area's top at 50, so the top is no longer
			// reached.
			emu.call("GFTextArea", "setContentY", 50 - 10);
			assertFalse((Boolean) emu.call("GFTextArea", "isReachingTop"));
			emu.call("GFTextArea", "setContentY", -10000);
			assertTrue((Boolean) emu.call("GFTextArea", "isReachingBottom"));
			// Scrolling down is clamped so the content's bottom meets the area's bottom. For
			// example, content 100 px high stops at 50 + 30 - 100 = -20.
			assertEquals(50 + 30 - contentH, ((Integer) emu.call("GFTextArea", "getContentY")).intValue());
			emu.call("GFTextArea", "setContentY", 10000);
			assertTrue((Boolean) emu.call("GFTextArea", "isReachingTop"));
			// Scrolling up is clamped at the area's top, 50.
			assertEquals(50, ((Integer) emu.call("GFTextArea", "getContentY")).intValue());
		}
		finally
		{
			emu.stop();
		}
	}

	@Test
	public void droppedZombieHeadFallsToTheGround() throws Exception
	{
		Emu emu = Emu.load();
		try
		{
			emu.call("GFParticleEngine", "resetVars");
			emu.call("GFParticleEmitter", "doParticleCatapultExplode", 3, 100, 50, 2, 0, false);
			assertEquals(3, emu.getInt("GFParticleEngine", "m_nParticles"));
			// a grave buster's dirt is thrown from a strip with no height
			emu.call("GFParticleEngine", "resetVars");
			emu.call("GFParticleEmitter", "doParticleDirtPieces", 18, 100, 50, 5, 0, 1, 2);
			assertEquals(1, emu.getInt("GFParticleEngine", "m_nParticles"));
			emu.call("GFParticleEngine", "resetVars");
			emu.call("GFParticleEmitter", "doParticleZombieDropItem", 1, 100, 50, 2, 0, false, false);
			assertEquals(1, emu.getInt("GFParticleEngine", "m_nParticles"));
			int[] data = (int[]) emu.get("GFParticleEngine", "PARTICLE_DATA");
			int lowest = 0;
			for (int i = 0; i < 30; i++)
			{
				emu.call("GFParticleEngine", "updateParticles");
				// PARTICLE_DATA holds 12-bit fixed point, so data[2] >> 12 is the first particle's
				// y in pixels. It starts at 50 and is held at 90.
				lowest = Math.max(lowest, data[2] >> 12);
			}
			assertEquals(1, emu.getInt("GFParticleEngine", "m_nParticles"));
			assertEquals(2, data[7]);               // drawn with its row
			assertEquals(90, lowest);               // stopped by the ground, 40 px below
		}
		finally
		{
			emu.stop();
		}
	}
}
