import static org.junit.Assert.*;

import java.util.zip.Adler32;
import java.util.zip.CRC32;

import org.junit.Test;

/** The image pack, palettes and fonts load through the game's own readers (MicroEmulator class loader). */
public class ImagePackTest
{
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
		assertEquals(586, emu.getInt("ImageManager", "imageId"));
		return (Object[]) emu.get("Graphic", "m_ImgPool");
	}

	@Test
	public void everyImageAndFontLoads() throws Throwable
	{
		Emu emu = Emu.load();
		try
		{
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
				for (char c = 'A'; c <= 'z'; c += 25)
					assertTrue("font " + font + " '" + c + "'", (int) emu.call("GFFont", "getCharWidth", c, font) > 0);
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

	/** A derived image scaled to half its width keeps each row's filter byte and every other pixel. */
	@Test
	public void scaledDerivedImageKeepsItsRows() throws Throwable
	{
		Emu emu = Emu.load();
		try
		{
			// the derive operation that follows the image: one scale, to 50% x 100%
			System.arraycopy(new byte[] { 1, 2, 0, 50, 0, 100 }, 0, (byte[]) emu.get("SplitFileInputStream", "DATA_WINDOW"), 0, 6);
			emu.set("SplitFileInputStream", "dataPointer", 0);
			emu.set("SplitFileInputStream", "endPointer", 32768);
			byte[] png = greyRow(10, 20, 30, 40);
			emu.call("ImageManager", "deriveImage", png, 0, png.length);
			byte[] out = (byte[]) emu.get("ImageManager", "m_ImageDerivedBuffer");
			int row = 8 + 25 + 15;	// signature, IHDR, then the IDAT chunk's header, zlib and stored-block headers
			assertArrayEquals(new byte[] { 0, 10, 30 }, java.util.Arrays.copyOfRange(out, row, row + 3));
		}
		finally
		{
			emu.stop();
		}
	}

	/** A palette image (all pixels index 0) turned by 45 degrees fills its new corners with the palette's most transparent entry. */
	@Test
	public void rotatedPaletteImageFillsWithItsMostTransparentEntry() throws Throwable
	{
		Emu emu = Emu.load();
		try
		{
			// one rotation, sine and cosine 0.7071 in 16.16 fixed point
			System.arraycopy(new byte[] { 1, 1, 0, 0, (byte) 0xb5, 5, 0, 0, (byte) 0xb5, 5 }, 0, (byte[]) emu.get("SplitFileInputStream", "DATA_WINDOW"), 0, 10);
			emu.set("SplitFileInputStream", "dataPointer", 0);
			emu.set("SplitFileInputStream", "endPointer", 32768);
			byte[] png = pngRow(3, new byte[9], new byte[] { (byte) 255, (byte) 128, 0 }, 0, 0, 0, 0);
			emu.call("ImageManager", "deriveImage", png, 0, png.length);
			byte[] out = (byte[]) emu.get("ImageManager", "m_ImageDerivedBuffer");
			int rows = 8 + 25 + 21 + 15 + 15;	// signature, IHDR, PLTE, tRNS, then the IDAT chunk's header, zlib and stored-block headers
			int corners = 0;
			for (int i = 0; i < 3 * 4; i++)
				if (i % 4 != 0)
				{
					assertTrue("pixel " + i + ": " + out[rows + i], out[rows + i] == 0 || out[rows + i] == 2);
					corners += out[rows + i] == 2 ? 1 : 0;
				}
			assertTrue(corners > 0);
		}
		finally
		{
			emu.stop();
		}
	}

	/** Palette transforms read the colour and alpha bytes unsigned: grey of (200, 100, 0) is 100, alpha 200 shifted by 10 is 210. */
	@Test
	public void paletteTransformsReadBytesUnsigned() throws Throwable
	{
		Emu emu = Emu.load();
		try
		{
			emu.set("ImageManager", "m_PaletteData", new byte[] { 10, 0, 0, 0, 0, 0, 0, 0, 0 });
			emu.set("ImageManager", "m_PaletteOffsets", new short[] { 0 });
			byte[] png = pngRow(3, new byte[] { (byte) 200, 100, 0 }, new byte[] { (byte) 200 }, 0);
			int plte = 8 + 25 + 8;
			byte[] out = (byte[]) emu.call("ImageManager", "transformPNGImage", png, 0, png.length, 8, -1, -1);
			assertArrayEquals(new byte[] { 100, 100, 100 }, java.util.Arrays.copyOfRange(out, plte, plte + 3));
			out = (byte[]) emu.call("ImageManager", "transformPNGImage", png, 0, png.length, 0, 0, -1);
			assertEquals(210, out[plte + 3 + 4 + 8] & 0xff);
		}
		finally
		{
			emu.stop();
		}
	}

	/** A one-row 8-bit grey PNG, its pixels in a stored (uncompressed) deflate block. */
	static byte[] greyRow(int... px)
	{
		return pngRow(0, null, null, px);
	}

	/** A one-row 8-bit PNG of the colour type, with its PLTE and tRNS chunks when given. */
	static byte[] pngRow(int colorType, byte[] plte, byte[] trns, int... px)
	{
		byte[] raw = new byte[px.length + 1];
		for (int i = 0; i < px.length; i++)
			raw[1 + i] = (byte) px[i];
		byte[] z = new byte[7 + raw.length + 4];
		z[0] = 0x78; z[1] = 0x01; z[2] = 1;
		z[3] = (byte) raw.length; z[5] = (byte) ~raw.length; z[6] = (byte) 0xff;
		System.arraycopy(raw, 0, z, 7, raw.length);
		Adler32 adler = new Adler32();
		adler.update(raw);
		put(z, z.length - 4, (int) adler.getValue());
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 }, 0, 8);
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) px.length, 0, 0, 0, 1, 8, (byte) colorType, 0, 0, 0 });
		if (plte != null)
			chunk(png, "PLTE", plte);
		if (trns != null)
			chunk(png, "tRNS", trns);
		chunk(png, "IDAT", z);
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	static void chunk(java.io.ByteArrayOutputStream png, String type, byte[] data)
	{
		byte[] c = new byte[12 + data.length];
		put(c, 0, data.length);
		for (int i = 0; i < 4; i++)
			c[4 + i] = (byte) type.charAt(i);
		System.arraycopy(data, 0, c, 8, data.length);
		CRC32 crc = new CRC32();
		crc.update(c, 4, 4 + data.length);
		put(c, 8 + data.length, (int) crc.getValue());
		png.write(c, 0, c.length);
	}

	static void put(byte[] b, int at, int v)
	{
		for (int i = 0; i < 4; i++)
			b[at + i] = (byte) (v >> (24 - 8 * i));
	}
}
