import static org.junit.Assert.*;

import org.junit.Test;

/** The image pack, palettes and fonts load through the game's own readers (MicroEmulator class loader). */
public class ImagePackTest
{
	/**
	 * Runs palettes and image sets through the game's own loader with the given ids forced into
	 * the required table, and returns the image pool indexed by image id 0..585. Every flagged id
	 * must lie inside m_ImageIndex.
	 */
	static Object[] loadPack(Emu emu, int... flagged) throws Throwable
	{
		emu.call("ImageManager", "LoadPalettes");
		emu.call("ImageManager", "preLoadImageSets");
		boolean[] required = (boolean[]) emu.get("ImageManager", "m_ImageIndex");
		for (int id : flagged)
			required[id] = true;
		// one call per frame, as the loader task does
		for (int frame = 0; frame < 1000 && emu.getInt("ImageManager", "imageId") < 586; frame++)
			emu.call("ImageManager", "LoadImageSets", required, false, 0, 0);
		// Fails if 1000 frames were not enough to reach the end of the pack.
		assertEquals(586, emu.getInt("ImageManager", "imageId"));
		return (Object[]) emu.get("Graphic", "m_ImgPool");
	}

	@Test
	public void everyImageAndFontLoads() throws Throwable
	{
		Emu emu = Emu.load();
		try
		{
			// With this flag set every image loads. onlyFlaggedImagesLoad leaves it unset, and
			// there only the flagged ids load.
			emu.set("ImageManager", "loadImgFlag", true);
			emu.call("GFFont", "init");
			Object[] pool = loadPack(emu);
			for (int id = 0; id < 586; id++)
				assertNotNull("image " + id, pool[id]);
			// the lawn is wider than the board so the level intro can pan; the menu background fills it
			assertTrue((Integer) emu.call("GFCanvas", "getImageWidth", 141) > 320);
			assertEquals(240, emu.call("GFCanvas", "getImageHeight", 278));
			for (int font = 0; font <= 8; font++)
			{
				assertTrue((Integer) emu.call("GFFont", "getFontHeight", font) > 0);
				// Steps of 25 test 'A' (65), 'Z' (90) and 's' (115). The next step, 140, is past
				// 'z'.
				for (char c = 'A'; c <= 'z'; c += 25)
					assertTrue("font " + font + " '" + c + "'", (int) emu.call("GFFont", "getCharWidth", c, font) > 0);
				// A font's glyph sheet is an image id in the same pool, so it must have loaded as
				// well.
				int sheet = ((int[]) emu.get("GFFont", "m_nFontImages"))[font];
				assertNotNull("sheet of font " + font, pool[sheet]);
			}
		}
		finally
		{
			emu.stop();
		}
	}

	@Test
	public void onlyFlaggedImagesLoad() throws Throwable
	{
		Emu emu = Emu.load();
		try
		{
			Object[] pool = loadPack(emu, 20, 411, 585);
			for (int id = 0; id < 586; id++)
				assertEquals("image " + id, id == 20 || id == 411 || id == 585, pool[id] != null);
		}
		finally
		{
			emu.stop();
		}
	}
}
