/*
 * Build-time generator for the game's resource files. Image sizes and a colour kind come from
 * tools/images.txt, where later lines override earlier ones, and an optional reanim size list can
 * correct them. Each image is drawn as a solid-colour rectangle. Fonts from tools/fonts.txt are
 * rendered as outlined ASCII glyph sheets that replace the image at their id. Every image is then
 * PNG-encoded into one pack, split into files i0, i1 and so on, alongside a one-byte palette file
 * p and the font table f.
 */
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import javax.imageio.ImageIO;

/** Writes the image pack (/i0,/i1,...), the palettes (/p) and the fonts (/f) from tools/images.txt and tools/fonts.txt. */
public class GenImages {
	/**
	 * IMAGES is the fixed number of image ids, and PART is the largest size in bytes of one pack
	 * file.
	 */
	static final int IMAGES = 586, PART = 32768;

	public static void main(String[] a) throws Exception {
		int[] w = new int[IMAGES], h = new int[IMAGES];
		String[] kind = new String[IMAGES];
		Map<String, Integer> colours = new HashMap<>();
		for (String l : lines("tools/images.txt")) {
			String[] f = l.split("\\s+");
			// A "kind" line maps a kind name to a hex RGB colour.
			if (f[0].equals("kind")) { colours.put(f[1], Integer.parseInt(f[2], 16)); continue; }
			int lo = 0, hi = IMAGES - 1;
			// The first field is either "default" (all ids) or an id range such as lo-hi or a
			// single id.
			if (!f[0].equals("default")) { String[] r = f[0].split("-"); lo = Integer.parseInt(r[0]); hi = Integer.parseInt(r[r.length - 1]); }
			for (int i = lo; i <= hi; i++) { w[i] = Integer.parseInt(f[1]); h[i] = Integer.parseInt(f[2]); kind[i] = f[3]; }
		}
		if (new File("tools/reanim-image-sizes.txt").exists())
			for (String l : lines("tools/reanim-image-sizes.txt")) {
				String[] f = l.split("\\s+");
				int i = Integer.parseInt(f[0]);
				w[i] = Integer.parseInt(f[1]); h[i] = Integer.parseInt(f[2]);
				// A size line keeps the existing kind unless it gives a fourth field, except that
				// kind "misc" becomes "part".
				kind[i] = f.length > 3 ? f[3] : kind[i].equals("misc") ? "part" : kind[i];
			}
		BufferedImage[] img = new BufferedImage[IMAGES];
		for (int i = 0; i < IMAGES; i++) {
			// Sizes are raised to at least 1 because a BufferedImage cannot have zero size; the
			// fill of a zero size draws nothing.
			img[i] = new BufferedImage(Math.max(1, w[i]), Math.max(1, h[i]), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = img[i].createGraphics();
			// A kind with no colour entry falls back to the colour of "part".
			g.setColor(new Color(colours.getOrDefault(kind[i], colours.get("part"))));
			g.fillRect(0, 0, w[i], h[i]);
			g.dispose();
		}

		// fonts: id image height upper bold rrggbb; glyph sheet of printable ASCII, white-outlined by a dark border
		ByteArrayOutputStream fonts = new ByteArrayOutputStream();
		DataOutputStream fo = new DataOutputStream(fonts);
		List<String> fl = lines("tools/fonts.txt");
		fo.writeByte(fl.size());
		for (String l : fl) {
			String[] f = l.split("\\s+");
			int id = Integer.parseInt(f[1]), fh = Integer.parseInt(f[2]);
			Font font = new Font(Font.SANS_SERIF, f[4].equals("1") ? Font.BOLD : Font.PLAIN, fh);
			Graphics2D m = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
			m.setFont(font);
			FontMetrics fm = m.getFontMetrics();
			// The 2 extra pixels in line height and glyph width leave room for the 1-px outline.
			int lineH = fm.getAscent() + fm.getDescent() + 2, sheetW = 256, x = 0, y = 0;
			StringBuilder glyphs = new StringBuilder();
			int[] gx = new int[95], gy = new int[95], gw = new int[95];
			for (char c = ' '; c <= '~'; c++) {
				int cw = fm.charWidth(c) + 2;
				// A glyph that would cross the 256-px sheet width wraps to the start of the next
				// line.
				if (x + cw > sheetW) { x = 0; y += lineH; }
				gx[c - 32] = x; gy[c - 32] = y; gw[c - 32] = cw;
				// Each glyph is stored as three chars: x, y and cell width.
				glyphs.append((char) x).append((char) y).append((char) cw);
				x += cw;
			}
			BufferedImage sheet = new BufferedImage(sheetW, y + lineH, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = sheet.createGraphics();
			g.setFont(font);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			// Drawing starts at '!', so the space cell stays blank.
			for (char c = '!'; c <= '~'; c++) {
				int bx = gx[c - 32] + 1, by = gy[c - 32] + 1 + fm.getAscent();
				g.setColor(Color.BLACK);
				// The glyph is drawn in black at the eight neighbouring offsets of a 3x3 grid (d
				// == 4 is the centre), and then in the font colour on top.
				for (int d = 0; d < 9; d++) if (d != 4) g.drawString("" + c, bx + d % 3 - 1, by + d / 3 - 1);
				g.setColor(new Color(Integer.parseInt(f[5], 16)));
				g.drawString("" + c, bx, by);
			}
			g.dispose();
			img[id] = sheet;
			// Font record: image id, line height, a flag byte from the fourth field, the glyph
			// table, then the character range " ~".
			fo.writeShort(id);
			fo.writeByte(lineH);
			fo.writeByte(f[3].equals("1") ? 1 : 0);
			fo.writeUTF(glyphs.toString());
			fo.writeUTF(" ~");
		}

		// pack: one set per id (u64 info, u32 png length, png, u16 1 entry {u64 info, u8 transform, u16 palette none, u8 option none}, u16 0 derived)
		ByteArrayOutputStream pack = new ByteArrayOutputStream();
		DataOutputStream po = new DataOutputStream(pack);
		for (int i = 0; i < IMAGES; i++) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img[i], "png", png);
			po.writeLong(0);
			po.writeInt(png.size());
			png.writeTo(po);
			po.writeShort(1);
			po.writeLong(0);
			po.writeByte(0);
			po.writeShort(0xFFFF);
			po.writeByte(0xFF);
			po.writeShort(0);
		}
		po.writeByte(0);	// the last read must not end on a part boundary
		Path out = Paths.get("src/main/resources");
		Files.createDirectories(out);
		// Old part files are deleted so that a smaller pack leaves no stale trailing parts.
		try (DirectoryStream<Path> old = Files.newDirectoryStream(out, "i[0-9]*")) { for (Path p : old) Files.delete(p); }
		byte[] b = pack.toByteArray();
		// Example: a 70000-byte pack gives i0 and i1 of 32768 bytes each and i2 of 4464 bytes.
		for (int n = 0; n * PART < b.length; n++)
			Files.write(out.resolve("i" + n), Arrays.copyOfRange(b, n * PART, Math.min(b.length, (n + 1) * PART)));
		Files.write(out.resolve("p"), new byte[] { 0 });
		Files.write(out.resolve("f"), fonts.toByteArray());
		System.out.println("GenImages: " + b.length + " bytes in " + ((b.length + PART - 1) / PART) + " parts, " + fl.size() + " fonts");
	}

	static List<String> lines(String file) throws IOException {
		List<String> r = new ArrayList<>();
		for (String l : Files.readAllLines(Paths.get(file))) {
			// Strips '#' comments and skips blank lines.
			l = l.replaceAll("#.*", "").trim();
			if (!l.isEmpty()) r.add(l);
		}
		return r;
	}
}
