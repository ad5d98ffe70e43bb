/*
 * Measures and draws text one glyph at a time through GFFont. A width is the sum of per-character
 * widths, and drawing advances x by each character's width after it is drawn. drawString shifts
 * the start x left for centre or right alignment before drawing, and its text-index overload then
 * registers a touch zone. loadText reads 293 UTF strings from a resource into TEXTS, while getText
 * and the index-based drawString read Text.GAME_STRINGS instead.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class GFText implements Constants
{
	public static void init()
	{
		GFFont.init();
	}

	//Main text data
	private static String TEXT_FILE = "/t";
	public static final char LINEBREAK_DELIMITER = '|';

	//Strings read from the text file
	private static String[] TEXTS = new String[293];
	
	public static void loadText()
    {
		try
		{
			// The leading slash resolves the resource from the root of the application's
			// classpath.
			InputStream in = TEXT_FILE.getClass().getResourceAsStream(TEXT_FILE);
			DataInputStream dis = new DataInputStream(in);
			for (int i = 0; i < 293; i++)
			{
				// readUTF expects a two-byte length followed by modified UTF-8, so the resource
				// must hold 293 such entries in order; any read error is swallowed, and the
				// entries after the failure keep their earlier values.
				TEXTS[i] = dis.readUTF();
			}
			dis.close();
		}
		catch (Exception e) {}
	}
	
	public static void loadLanguage()
	{
	}
	
	public static String getText(int index)
	{
		return Text.GAME_STRINGS[index];
	}
	
	public static int getStringWidth(int textIndex, int fontResourceID)
	{
		return getStringWidth(getText(textIndex), fontResourceID);
	}

	/**
	 * An empty string measures 0; for "ab" with glyphs 5 and 6 wide, the width is 11.
	 */
	public static int getStringWidth(String text, int fontResourceID)
	{
		int width = 0;
		int strLength = text.length();

		for (int i = 0 ; i < strLength ; i++)
		{
			width += GFFont.getCharWidth(text.charAt(i), fontResourceID);
		}
		return width;
	}

	public static int getStringWidth(StringBuffer text, int fontResourceID)
	{
		int width = 0;
		int strLength = text.length();

		for (int i = 0 ; i < strLength ; i++)
		{
			width += GFFont.getCharWidth(text.charAt(i), fontResourceID);
		}
		return width;
	}

	/**
	 * Covers characters index to index + stringLen - 1; charAt throws
	 * StringIndexOutOfBoundsException if that range runs past the text.
	 */
	public static int getSubStringWidth(String text, int index, int stringLen, int fontResourceID)
	{
		int width = 0;

		int startIndex = index;
		int endIndex = index + stringLen;

		for (int i = startIndex ; i < endIndex ; i++)
		{
			width += GFFont.getCharWidth(text.charAt(i), fontResourceID);
		}

		return width;
	}

	public static int getSubStringWidth(StringBuffer text, int index, int stringLen, int fontResourceID)	
	{
		int width = 0;

		int startIndex = index;
		int endIndex = index + stringLen;

		for (int i = startIndex ; i < endIndex ; i++)
		{
			width += GFFont.getCharWidth(text.charAt(i), fontResourceID);
		}

		return width;
	}

	public static final boolean isWhiteSpace(char c)
	{
		return (c == ' ' || c == '\t');
	}
	
	public static boolean isNewLine(char c)
	{
		return (c == '\n');
	}

	public static final int TEXT_ALIGNMENT_LEFT       = 1;
	public static final int TEXT_ALIGNMENT_CENTER     = 2;
	public static final int TEXT_ALIGNMENT_RIGHT      = 3;

	private static final int MAX_TEXT_LENGTH = 2800;
	private static StringBuffer TEXT_BUFFER = new StringBuffer(MAX_TEXT_LENGTH);

	public static void drawText(Graphics g, StringBuffer text, int index, int stringLen, int x, int y, int alignment, int fontResourceID, int maxWidth)	
	{
		// The value passed as maxWidth arrives in the alignment parameter of the StringBuffer
		// drawSubString, while this method's own alignment parameter goes unused.
		drawSubString(g, text, index, stringLen, x, y, fontResourceID, maxWidth);
	}

	public static void drawSubString(Graphics g, String text, int index, int stringLen, int x, int y, int fontResourceID, int alignment, int stringWidth)
	{
		int startIndex = index;
		int endIndex = index + stringLen;
		char temp;

		for (int i = startIndex; i < endIndex; i++)
		{
			temp = text.charAt(i);
			// Each glyph is drawn at the running x, and the per-glyph alignment is passed to
			// GFFont.
			GFFont.drawChar(g, temp, x, y, fontResourceID, alignment);
			x += GFFont.getCharWidth(temp, fontResourceID);
		}
	}
	
	public static void drawSubString(Graphics g, StringBuffer text, int index, int stringLen, int x, int y, int fontResourceID, int alignment)	
	{
		int startIndex = index;
		int endIndex = index + stringLen;
		
		for (int i = startIndex; i < endIndex; i++)
		{
			char c = text.charAt(i);
			GFFont.drawChar(g, c, x, y, fontResourceID, alignment);
			x += GFFont.getCharWidth(c, fontResourceID);
		}
	}

    public static void drawString(Graphics g, String text, int x, int y, int fontResourceID, int alignment, int textAlignment)
	{
		if ((textAlignment) == TEXT_ALIGNMENT_CENTER )
		{
			// Centring moves x left by half the width; text 40 pixels wide starts 20 pixels left
			// of x.
			x -= (getSubStringWidth(text, 0, text.length(), fontResourceID)) / 2;
		}
		else if ((textAlignment) == TEXT_ALIGNMENT_RIGHT )
		{
			x -= getSubStringWidth(text, 0, text.length(), fontResourceID);
		}

		drawSubString(g, text, 0, text.length(), x, y, fontResourceID, alignment, textAlignment);
	}

	public static void drawString(Graphics g, int textIndex, int x, int y, int fontResourceID, int alignment, int textAlignment)
	{
		drawString(g, Text.GAME_STRINGS[textIndex], x, y, fontResourceID, alignment, textAlignment);
		// Receives the caller's unshifted x, because the alignment shift happened on the other
		// overload's own copy of x.
		TouchZones.checkForZone(TouchController.m_nTouchState, 0, textIndex, g, x, y, fontResourceID, textAlignment);
	}

	public static void drawNumber(Graphics g, int number, int x, int y, int fontResourceID, int alignment)
	{
		// The shared static buffer is cleared first, so nothing from an earlier number remains; a
		// negative number gets its minus sign from append.
		TEXT_BUFFER.setLength(0);
		TEXT_BUFFER.append(number);
		int length = TEXT_BUFFER.length();
		// The caller's alignment goes in the maxWidth slot, which drawText passes on as the glyph
		// alignment; TEXT_ALIGNMENT_CENTER only fills drawText's unused alignment parameter.
		GFText.drawText(g, TEXT_BUFFER, 0, length, x, y, TEXT_ALIGNMENT_CENTER, fontResourceID, alignment);
	}
}
