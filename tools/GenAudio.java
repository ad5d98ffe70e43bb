import java.io.*;
import java.nio.file.*;

/** Writes the audio pack /a from tools/a.txt: one inline MIDI entry (format 0, audio/midi) per sound id. */
public class GenAudio {
	public static void main(String[] a) throws Exception {
		ByteArrayOutputStream entries = new ByteArrayOutputStream();
		DataOutputStream e = new DataOutputStream(entries);
		int n = 0;
		for (String l : Files.readAllLines(Paths.get("tools/a.txt"))) {
			if (l.isBlank() || l.startsWith("#")) continue;
			String[] f = l.trim().split("\\s+");
			byte[] midi = midi(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
			e.writeInt(1 << 1);			// sound type mask
			e.writeByte(1);				// ids sharing this entry
			e.writeByte(0);				// format: inline data
			e.writeByte(0);				// extra bytes per id
			e.writeByte(Integer.parseInt(f[0]));
			e.writeInt(midi.length);
			e.write(midi);
			n++;
		}
		DataOutputStream out = new DataOutputStream(new FileOutputStream("src/main/resources/a"));
		out.writeByte(n);
		out.writeShort(0);
		out.write(entries.toByteArray());
		out.close();
	}

	/** A format-0 Standard MIDI file playing one note of the given length. */
	static byte[] midi(int note, int ticks) throws IOException {
		ByteArrayOutputStream track = new ByteArrayOutputStream();
		track.write(new byte[] { 0, (byte) 0x90, (byte) note, 100 });
		if (ticks > 127) track.write(0x80 | (ticks >> 7));
		track.write(ticks & 0x7f);
		track.write(new byte[] { (byte) 0x80, (byte) note, 64, 0, (byte) 0xff, 0x2f, 0 });
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeBytes("MThd");
		d.writeInt(6);
		d.writeShort(0);
		d.writeShort(1);
		d.writeShort(96);
		d.writeBytes("MTrk");
		d.writeInt(track.size());
		d.write(track.toByteArray());
		return b.toByteArray();
	}
}
