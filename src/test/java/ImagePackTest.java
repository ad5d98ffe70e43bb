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

	/** A one-row 8-bit grey PNG, its pixels in a stored (uncompressed) deflate block. */
	static byte[] greyRow(int... px)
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
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) px.length, 0, 0, 0, 1, 8, 0, 0, 0, 0 });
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
