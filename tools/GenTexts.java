import java.io.*;
import java.nio.file.*;
import java.util.*;

/**
 * Writes the texts: /t (ids 0..11: language names 0..5, file suffixes 6..11) from tools/t.txt, and
 * /t-<suffix> (ids 12..292) from tools/t-<suffix>.txt for each language suffix given in /t.
 * Input lines are "id<TAB>text"; "\n" in a text stands for a line break; lines starting with # are comments.
 */
public class GenTexts {
	public static void main(String[] a) throws Exception {
		String[] common = write("t", 0, 12);
		for (int i = 6; i < 12; i++)
			if (!common[i].isEmpty())
				write("t-" + common[i], 12, 281);
	}

	static String[] write(String name, int first, int count) throws IOException {
		String[] s = new String[count];
		for (String l : Files.readAllLines(Paths.get("tools/" + name + ".txt"))) {
			if (l.isEmpty() || l.startsWith("#")) continue;
			int tab = l.indexOf('\t');
			int id = Integer.parseInt(l.substring(0, tab)) - first;
			String text = l.substring(tab + 1).replace("\\n", "\n");
			for (char c : text.toCharArray())
				if (c > 126 || (c < 32 && c != '\n')) throw new IOException(name + ": non-ASCII text at id " + (id + first));
			if (s[id] != null) throw new IOException(name + ": id " + (id + first) + " given twice");
			s[id] = text;
		}
		DataOutputStream out = new DataOutputStream(new FileOutputStream("src/main/resources/" + name));
		for (int i = 0; i < count; i++) {
			if (s[i] == null) throw new IOException(name + ": id " + (i + first) + " missing");
			out.writeUTF(s[i]);
		}
		out.close();
		return s;
	}
}
