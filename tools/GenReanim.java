/*
 * Builds a binary animation resource from tools/reanims.txt, where "frames" lines set the frame
 * count for later entries and "r" lines each describe one reanim, required with ids 0 to 50 in
 * order. Every reanim is appended to one shared buffer, and the buffer size just before each
 * reanim is kept as its offset. After the file is written, the 52 offsets are spliced into the
 * REANIM_BYTE_OFFSETS array in ReanimInterface.java.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;

/** Writes the reanim data src/main/resources/r from tools/reanims.txt and the matching
 *  ReanimInterface.REANIM_BYTE_OFFSETS. Run from the repo root. */
public class GenReanim {
	public static void main(String[] a) throws IOException {
		int frames = 10;
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		int[] offsets = new int[52];
		int next = 0;
		for (String line : Files.readAllLines(Paths.get("tools/reanims.txt"))) {
			String[] t = line.trim().split("\\s+");
			if (t[0].equals("frames")) frames = Integer.parseInt(t[1]);
			else if (t[0].equals("r")) {
				int id = Integer.parseInt(t[1]), first = Integer.parseInt(t[2]), n = Integer.parseInt(t[3]);
				if (id != next++) throw new IOException("reanims out of order at " + id);
				// Fixed point with 12 fraction bits, so 0.5 becomes 2048.
				int step = Math.round(Float.parseFloat(t[5]) * 4096);
				Map<Integer, int[]> parts = new HashMap<>();
				for (int i = 6; i < t.length; i++) {
					// Splitting on any of =, @ or comma gives four numbers, so a token like
					// 3=7@10,20 yields track 3, value 7, x 10 and y 20.
					String[] p = t[i].split("[=@,]");
					int track = Integer.parseInt(p[0]);
					if (track < first || track >= first + n) throw new IOException("track " + track + " not in reanim " + id);
					if (parts.put(track, new int[] { Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]) }) != null)
						throw new IOException("track " + track + " listed twice");
				}
				offsets[id] = file.size();
				DataOutputStream d = new DataOutputStream(file);
				d.writeByte(n);
				d.writeInt(Integer.parseInt(t[4]));
				for (int track = first; track < first + n; track++) {
					int[] p = parts.get(track);
					d.writeInt(frames);
					for (int f = 0; f < frames; f++) {
						d.writeByte(0);                       // shown
						if (p != null) {
							// Coordinates use the same 12-bit fixed point, and only frame 0 stores
							// them.
							writeValue(d, f == 0, p[1] << 12);    // x
							writeValue(d, f == 0, p[2] << 12);    // y
							d.write(new byte[4]);                 // sx, sy, kx, ky unchanged
							if (f == 0) { d.writeByte(0); d.writeInt(p[0]); } else d.writeByte(-1);
						} else {
							// With step 2048, x runs 0, 2048, 4096 and so on, but a zero step
							// stores only frame 0.
							writeValue(d, f == 0 || step != 0, f * step);   // ground: x advances each frame
							writeValue(d, f == 0, 0);
							d.write(new byte[4]);
							d.writeByte(-1);                      // sequence only: no image
						}
					}
				}
				d.flush();
			}
		}
		if (next != 51) throw new IOException("expected 51 reanims, got " + next);
		// The trailing entry is the total size, so reanim i spans offsets[i] to offsets[i+1].
		offsets[51] = file.size();
		Files.write(Paths.get("src/main/resources/r"), file.toByteArray());
		StringBuilder o = new StringBuilder();
		for (int i = 0; i < 52; i++) o.append(i == 0 ? "" : ",").append(offsets[i]);
		Path java = Paths.get("src/main/java/ReanimInterface.java");
		String src = new String(Files.readAllBytes(java));
		src = src.replaceFirst("REANIM_BYTE_OFFSETS =   \\{[^}]*\\}", "REANIM_BYTE_OFFSETS =   {" + o + "}");
		Files.write(java, src.getBytes());
	}

	/**
	 * Writes a flag byte, followed by the 4-byte big-endian value only when the flag is 1.
	 */
	static void writeValue(DataOutputStream d, boolean present, int v) throws IOException {
		d.writeByte(present ? 1 : 0);
		if (present) d.writeInt(v);
	}
}
