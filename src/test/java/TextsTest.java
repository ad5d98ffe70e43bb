import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;
import javax.sound.midi.MidiSystem;

import org.junit.Test;

/** The texts (/t, /t-en) and the audio pack (/a) load through the game's own readers (MicroEmulator class loader). */
public class TextsTest
{
	/** Text ids the code uses: literals in the code and the ids the restored tables hold. */
	static final int[][] USED_IDS = {
		{ 0, 0 }, { 6, 6 },				// language name and file suffix
		{ 12, 33 }, { 22, 22 },			// menus, dialogs, help, about, level label
		{ 38, 38 }, { 41, 43 },			// almanac titles
		{ 53, 54 }, { 62, 64 }, { 87, 87 }, { 92, 92 },
		{ 96, 109 },					// hints, Crazy Dave page number
		{ 110, 133 },					// Crazy Dave
		{ 134, 155 },					// zombie names, shovel award
		{ 165, 194 }, { 196, 248 },		// plant names, plant and zombie descriptions
		{ 252, 255 }, { 258, 262 }, { 266, 268 }, { 270, 270 }, { 273, 273 }, { 275, 275 }, { 287, 287 },
	};

	@Test
	public void everyUsedTextLoads() throws Exception
	{
		Emu emu = Emu.load();
		try
		{
			emu.call("Text", "LoadTexts", -1);
			String[] s = (String[]) emu.get("Text", "GAME_STRINGS");
			assertEquals("English", s[0]);
			assertEquals("en", s[6]);
			for (int i = 0; i < s.length; i++)
				assertNotNull("text " + i, s[i]);
			for (int[] r : USED_IDS)
				for (int id = r[0]; id <= r[1]; id++)
					assertTrue("text " + id, s[id].length() > 0);
			// the about page keeps the [...] that UICallback replaces with the version
			assertTrue(s[27].indexOf('[') < s[27].indexOf(']'));
			assertTrue(s[109].contains("%d") && s[287].contains("%d"));
		}
		finally
		{
			emu.stop();
		}
	}

	@Test
	public void textWindowBreaksLines() throws Exception
	{
		Emu emu = Emu.load();
		try
		{
			emu.call("Text", "LoadTexts", 0);
			emu.call("Text", "Init");
			// the help page has line breaks and long paragraphs: it wraps into many lines
			emu.call("Text", "CreateTextWindow", 26, 200, 400, 6, false, 1, false, 0, 0);
			assertTrue(emu.getInt("Text", "m_nTextWindowLinesCount") > 10);
			emu.call("Text", "FormatTextIDWithInts", 287, 2, false);
			assertFalse(emu.get("Text", "m_sTextBuffer").toString().contains("%d"));
		}
		finally
		{
			emu.stop();
		}
	}

	@Test
	public void textWindowDraws() throws Throwable
	{
		Emu emu = Emu.load();
		try
		{
			emu.call("GFFont", "init");
			ImagePackTest.loadPack(emu, ((int[]) emu.get("GFFont", "m_nFontImages"))[6]);
			emu.call("Text", "LoadTexts", 0);
			emu.call("Text", "CreateTextWindow", 63, 200, 100, 6, false, 1, false, 0, 0);
			Image img = Image.createImage(320, 240);
			emu.call("Text", "DrawTextWindow", img.getGraphics(), 10, 10, 1);
			assertTrue(drawn(img, 0, 320) > 50);
		}
		finally
		{
			emu.stop();
		}
	}

	/** A gap-expand board text draws the characters either side of its centre, and its font frame stays in the font table while it fades in or out. */
	@Test
	public void gapExpandBoardTextDraws() throws Throwable
	{
		Emu emu = Emu.load();
		try
		{
			emu.call("GFFont", "init");
			ImagePackTest.loadPack(emu, ((int[]) emu.get("GFFont", "m_nFontImages"))[6]);
			emu.call("GFBoardTexts", "init");
			emu.set("Graphic", "m_nWidth", 320);
			emu.set("Graphic", "m_nHeight", 240);
			emu.call("BoardTextGapExpand", "addText", 0, 160, 100, -1, "AB", null, 0, 0, 6);
			emu.call("GFBoardTexts", "setFlag", 0, 8);
			int x = ((int[]) emu.get("GFBoardTexts", "m_nTextX"))[0] = 160;
			Image img = Image.createImage(320, 240);
			emu.call("BoardTextGapExpand", "drawText", img.getGraphics(), 0);
			assertTrue(drawn(img, 0, x) > 0);
			assertTrue(drawn(img, x, 320) > 0);
			String[] fonts = (String[]) emu.get("BoardTextGapExpand", "BOARDTEXT_FONTS");
			for (int flag = 6; flag <= 7; flag++)
			{
				emu.call("BoardTextGapExpand", "addText", 0, 160, 100, -1, "AB", null, 0, 0, 6);
				emu.call("GFBoardTexts", "setFlag", 0, flag);
				for (int i = 0; i < 36; i++)
				{
					emu.call("BoardTextGapExpand", "update", 0);
					int frame = ((int[]) emu.get("GFBoardTexts", "m_nTextDrawFrame"))[0];
					assertTrue("flag " + flag + " frame " + frame, frame < fonts.length && fonts[frame].charAt(6) != 0xffff);
				}
			}
		}
		finally
		{
			emu.stop();
		}
	}

	/** The pixels drawn (not white) in columns x0 to x1 of a 240 high image. */
	static int drawn(Image img, int x0, int x1)
	{
		int[] rgb = new int[(x1 - x0) * 240];
		img.getRGB(rgb, 0, x1 - x0, x0, 0, x1 - x0, 240);
		int drawn = 0;
		for (int p : rgb)
			if ((p & 0xffffff) != 0xffffff)
				drawn++;
		return drawn;
	}

	@Test
	public void bothSoundsLoadAsMidi() throws Exception
	{
		Emu emu = Emu.load();
		try
		{
			emu.call("Audio", "LoadAudio", 1, true);
			Object[] data = (Object[]) emu.get("Audio", "m_AudioData");
			assertEquals(2, data.length);
			for (Object clip : data)
				assertTrue(MidiSystem.getSequence(new ByteArrayInputStream((byte[]) clip)).getTickLength() > 0);
		}
		finally
		{
			emu.stop();
		}
	}
}
