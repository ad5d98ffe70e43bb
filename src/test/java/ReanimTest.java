import static org.junit.Assert.*;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import org.junit.Test;

/** The reanim data /r reads through Reanim's own loaders (MicroEmulator class loader). */
public class ReanimTest
{
	/** Loads every image of the pack through ImageManager, as the loader tasks do. */
	static void loadImages(Emu emu) throws Throwable
	{
		emu.set("ImageManager", "loadImgFlag", true);
		ImagePackTest.loadPack(emu);
	}

	static Object field(Object o, String name) throws Exception
	{
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** A value (TRACK_FP_X, TRACK_IMG) of frame f of the track at position pos of the loaded reanim slot. */
	static int frameValue(Emu emu, int slot, int pos, int f, String name) throws Exception
	{
		Object tracks = field(Array.get(emu.get("Reanim", "nReanims"), slot), "nTracks");
		Object frames = field(Array.get(tracks, pos), "nTrackFrames");
		return (Integer) field(Array.get(frames, f), name);
	}

	/** Every track of the reanim is found at its position, plays at least one frame, and one track draws an image. */
	static void checkTracks(Emu emu, int reanim) throws Exception
	{
		String ids = ((String[]) emu.get("ReanimInterface", "REANIM_STRINGS"))[reanim];
		int[] data = (int[]) emu.get("Reanim", "REANIM_DATA");
		int slot = emu.getInt("Reanim", "m_nReanims") - 1;
		while (data[slot * 3] != reanim)
			slot--;
		assertEquals("tracks of reanim " + reanim, ids.length(), data[slot * 3 + 2]);
		int[][] attribs = (int[][]) emu.get("Reanim", "TRACK_ATTRIBS");
		boolean image = false;
		for (int i = 0; i < ids.length(); i++)
		{
			assertEquals("reanim " + reanim + " track " + (int) ids.charAt(i), i, attribs[slot][i * 5]);
			assertEquals(ids.charAt(i), attribs[slot][i * 5 + 1]);
			assertEquals(0, attribs[slot][i * 5 + 2]);
			assertTrue(attribs[slot][i * 5 + 3] >= 1);
			if (attribs[slot][i * 5 + 4] == 0)
			{
				image = true;
				// the part image was decoded and copied for the track
				int img = frameValue(emu, slot, i, 0, "TRACK_IMG");
				assertNotNull("image of reanim " + reanim + " track " + (int) ids.charAt(i), ((Object[]) emu.get("Reanim", "TRACK_IMGS"))[img]);
			}
		}
		assertTrue("image track in reanim " + reanim, image);
	}

	@Test
	public void everyReanimLoadsWithItsTracks() throws Throwable
	{
		Emu emu = Emu.load();
		try
		{
			loadImages(emu);
			emu.call("Reanim", "init");
			emu.call("Reanim", "resetVars");
			String[] strings = (String[]) emu.get("ReanimInterface", "REANIM_STRINGS");
			assertEquals(51, strings.length);
			for (int r = 0; r < 51; r++)
			{
				if (r % 20 == 0)
					emu.call("Reanim", "resetLoadedReanims");
				emu.call("Reanim", "loadReanim", r, (int) strings[r].charAt(0));
				checkTracks(emu, r);
				// the loaded track is handed back as updateReanim finds it in its reanim (the first track)
				int[] loaded = (int[]) emu.get("Reanim", "REANIM_LOADED_TEMP_VALS");
				assertEquals(0, emu.call("Reanim", "getTrackAttribsIndex", loaded[0], loaded[2]));
			}
		}
		finally
		{
			emu.stop();
		}
	}

	@Test
	public void rotatedTrackImageKeepsItsVisiblePixels() throws Throwable
	{
		Emu emu = Emu.load();
		try
		{
			int[] part = new int[3 * 2];
			java.util.Arrays.fill(part, 0xFF00FF00);
			// Reanim.rotateImage's helper buffer for a 3x2 part: (2 * 0.7071 * 3 + 1) squared
			Object image = emu.call("DeriveImage", "rotateImage", part, new int[5 * 5], 3, 2, 0);
			// the crop keeps the part's last visible column
			assertEquals(3, image.getClass().getMethod("getWidth").invoke(image));
		}
		finally
		{
			emu.stop();
		}
	}

	@Test
	public void levelStepLoaderReadsZombieAndItsGroundTrackMoves() throws Throwable
	{
		Emu emu = Emu.load();
		try
		{
			loadImages(emu);
			emu.call("Reanim", "init");
			emu.call("Reanim", "resetVars");
			emu.call("Reanim", "resetLoadingParams");
			emu.call("Reanim", "flagReanimToBeLoaded", 0, -1);
			emu.call("Reanim", "flagReanimToBeLoaded", 21, -1);
			emu.call("Reanim", "flagReanimToBeLoaded", 16, -1);
			assertFalse((Boolean) emu.call("Reanim", "calcLoadingSteps", 9));
			boolean done = false;
			emu.set("GFLoader", "m_nLastTaskStep", 1);
			for (int step = 0; step < 200 && !done; step++)
			{
				emu.set("GFLoader", "m_nCurrentTaskStep", emu.getInt("GFLoader", "m_nLastTaskStep"));
				done = (Boolean) emu.call("Reanim", "loadNextStep");
			}
			assertTrue(done);
			// the step loader hands on the flagged track's index of the last reanim (21) as loadReanim does
			int track = ((int[]) emu.get("Reanim", "REANIM_LOADED_TEMP_VALS"))[2];
			emu.call("Reanim", "loadReanim", 21, 0x157);
			assertEquals(((int[]) emu.get("Reanim", "REANIM_LOADED_TEMP_VALS"))[2], track);
			checkTracks(emu, 0);
			checkTracks(emu, 21);
			checkTracks(emu, 16);
			// the basic zombie's walk track 1 (sequence only) moves right each frame: the zombie walks left
			int slot = (Integer) emu.call("Reanim", "getReanimIndexFromID", 0);
			for (int f = 1; f < 9; f++)
				assertTrue(frameValue(emu, slot, 1, f, "TRACK_FP_X") > frameValue(emu, slot, 1, f - 1, "TRACK_FP_X"));
			// a walking basic zombie moves left by its ground track at about its Z_SPEED table speed
			int[] zombies = (int[]) emu.get("Zombies", "ZOMBIES");
			zombies[emu.getInt("Zombies", "ZOMBIE_TYPE")] = 0;
			zombies[emu.getInt("Zombies", "ZOMBIE_REANIM_INDEX")] = slot;
			zombies[emu.getInt("Zombies", "ZOMBIE_REANIM_CURR_TRACK_ID")] = 4;
			zombies[emu.getInt("Zombies", "ZOMBIE_REANIM_FRAME")] = 3;
			zombies[emu.getInt("Zombies", "ZOMBIE_REANIM_FP_FRAMES_PER_TICK")] = 18 * 4096 / 12;
			int ground = (Integer) emu.call("Zombies", "getGroundTrackVelFP", 0);
			int table = (Integer) emu.call("Zombies", "getZombieSpeedFP", 0, -1);
			assertTrue(ground + " vs " + table, ground < 0 && ground > 2 * table && ground < table / 2);
		}
		finally
		{
			emu.stop();
		}
	}

	@Test
	public void scaledReanimWithoutOpacityIsFullyOpaque() throws Throwable
	{
		Emu emu = Emu.load();
		try
		{
			loadImages(emu);
			emu.call("Reanim", "init");
			emu.call("Reanim", "resetVars");
			emu.call("ReanimScaler", "resetVars");
			int track = ((String[]) emu.get("ReanimInterface", "REANIM_STRINGS"))[0].charAt(0);
			int plain = (Integer) emu.call("ReanimScaler", "scaleReanim", 0, track, 0, 0, -1, -1, -1);
			int full = (Integer) emu.call("ReanimScaler", "filterReanim", 0, track, 0, 0, 4096);
			Object[] imgs = (Object[]) emu.get("ReanimScaler", "SCALED_IMGS");
			assertArrayEquals(pixels(imgs[full - 1]), pixels(imgs[plain - 1]));
		}
		finally
		{
			emu.stop();
		}
	}

	/** The frame-step loader reads a reanim over several steps, as many as its first call counts, with every track. */
	@Test
	public void frameStepLoaderReadsEveryTrack() throws Throwable
	{
		Emu emu = Emu.load();
		try
		{
			loadImages(emu);
			emu.call("Reanim", "init");
			emu.call("Reanim", "resetVars");
			String[] strings = (String[]) emu.get("ReanimInterface", "REANIM_STRINGS");
			boolean[] loaded = (boolean[]) emu.get("Reanim", "LOADED_REANIMS");
			for (int r : new int[] { 0, 21 })
			{
				emu.set("Reanim", "m_bLoadNewReanim", true);
				int steps = (Integer) emu.call("Reanim", "loadReanimFrameStep", r, (int) strings[r].charAt(0), 1, true);
				emu.set("Reanim", "m_bLoadNewReanim", true);
				int n = 0;
				while (!loaded[r] && n < 10000)
					emu.call("Reanim", "loadReanimFrameStep", r, (int) strings[r].charAt(0), 2 + n++, false);
				assertEquals(steps, n);
				checkTracks(emu, r);
			}
		}
		finally
		{
			emu.stop();
		}
	}

	/** Rotated frames of one part image share a built image only when their scale matches too. */
	@Test
	public void rotatedFramesShareAnImageOnlyAtTheSameScale() throws Throwable
	{
		Emu emu = Emu.load();
		try
		{
			emu.set("ImageManager", "loadImgFlag", true);
			ImagePackTest.loadPack(emu, 256);
			emu.call("Reanim", "init");
			emu.call("Reanim", "resetVars");
			Object reanim = construct(emu, "TrackData", new Class<?>[] { byte.class, int.class }, (byte) 0, 1);
			Object tracks = field(reanim, "nTracks");
			Array.set(tracks, 0, construct(emu, "Tracks", new Class<?>[] { int.class }, 3));
			Array.set(emu.get("Reanim", "nReanims"), 0, reanim);
			Object frames = field(Array.get(tracks, 0), "nTrackFrames");
			int[] scale = { 4096, 2048, 2048 };
			int[] img = new int[3];
			for (int f = 0; f < 3; f++)
			{
				Object frame = Array.get(frames, f);
				setField(frame, "TRACK_FP_KX", 30 << 12);
				setField(frame, "TRACK_FP_KY", 30 << 12);
				setField(frame, "TRACK_FP_SX", scale[f]);
				setField(frame, "TRACK_FP_SY", scale[f]);
				img[f] = (Integer) emu.call("Reanim", "createTrackImage", 0, 0, 256, emu.getInt("Reanim", "m_nImgsCount"), 0, f);
				setField(frame, "TRACK_IMG", img[f]);
				setField(frame, "TRACK_BASE_IMG", 256);
			}
			assertNotEquals("the scaled frame gets its own image", img[0], img[1]);
			assertEquals("the same transform shares it", img[1], img[2]);
			assertEquals(frameValue(emu, 0, 0, 1, "TRACK_FP_X"), frameValue(emu, 0, 0, 2, "TRACK_FP_X"));
			assertEquals(frameValue(emu, 0, 0, 1, "TRACK_FP_Y"), frameValue(emu, 0, 0, 2, "TRACK_FP_Y"));
		}
		finally
		{
			emu.stop();
		}
	}

	static Object construct(Emu emu, String cls, Class<?>[] types, Object... args) throws Exception
	{
		java.lang.reflect.Constructor<?> c = emu.cls(cls).getDeclaredConstructor(types);
		c.setAccessible(true);
		return c.newInstance(args);
	}

	static void setField(Object o, String name, Object v) throws Exception
	{
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, v);
	}

	static int[] pixels(Object img) throws Exception
	{
		int w = (Integer) img.getClass().getMethod("getWidth").invoke(img);
		int h = (Integer) img.getClass().getMethod("getHeight").invoke(img);
		int[] px = new int[w * h];
		img.getClass().getMethod("getRGB", int[].class, int.class, int.class, int.class, int.class, int.class, int.class).invoke(img, px, 0, w, 0, 0, w, h);
		return px;
	}
}
