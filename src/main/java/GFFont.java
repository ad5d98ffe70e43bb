/*
 * Bitmap fonts read from the resource "/f": each font is a pooled image drawn through GFCanvas
 * plus a glyph table giving each character's x, y and width in that image. init must run first,
 * since it allocates the per-font arrays that every other method indexes. getCharHash turns a
 * character into an offset into the glyph table using the font's list of character ranges, and
 * both the width queries and drawChar go through it.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class GFFont
{
	private static String FONT_FILE = "/f";

	/**
	 * Each glyph takes three chars of its FONTS string, holding x, y and width at the OFFSET_DATA_
	 * indices below.
	 */
	private static final int FONT_DATA_SIZE = 3;
	static int OFFSET_DATA_X = 0;
	static int OFFSET_DATA_Y = 1;
	static int OFFSET_DATA_WIDTH = 2;

	
	/**
	 * Width given to a space when the font has no glyph for it.
	 */
	private static final int SPACE_WIDTH = 4;    

	private static int m_nNumFonts;
	
	static String FONTS[];
	
	private static String FONT_HASHING[];
	private static int m_nFontImages[];
	private static int m_nFontHeights[];
	private static boolean m_bFontUpperCase[];

	/**
	 * After a count byte, reads per font an unsigned short image pool index, a height byte, an
	 * upper-case flag byte, the glyph table string and the range string. Any exception ends
	 * loading with no report, keeping whatever was read; a count of 0 leaves the arrays
	 * unallocated.
	 */
	public static void init()
	{
		try
		{
			Runtime.getRuntime().gc();
			// FONT_FILE.getClass() is String.class, and the leading slash makes the path resolve
			// from the resource root.
			InputStream is = FONT_FILE.getClass().getResourceAsStream(FONT_FILE);
			DataInputStream dis = new DataInputStream(is);

			m_nNumFonts = dis.readByte() & 0xff;
			
			if( m_nNumFonts > 0 )
			{
				FONTS = new String[ m_nNumFonts ];
				FONT_HASHING = new String[ m_nNumFonts ];
				m_nFontImages = new int [ m_nNumFonts ];
				m_nFontHeights = new int [ m_nNumFonts ];
				m_bFontUpperCase = new boolean [ m_nNumFonts ];
				
				for(int iFont = 0; iFont < m_nNumFonts; iFont ++)
				{
					m_nFontImages[iFont] = 0xffff & dis.readShort();	
					m_nFontHeights[iFont] = 0xff & dis.readByte();	
					m_bFontUpperCase[iFont] = ((0xff & dis.readByte()) != 0);	
					FONTS[iFont] = dis.readUTF();
					FONT_HASHING[iFont] = dis.readUTF();
				}
			}

			dis.close();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Counts the glyphs in the ranges before the one holding the character: with ranges A-Z then
	 * 0-9, '3' sits 3 into the second range after 26 glyphs, giving glyph 29 and offset 87.
	 * Returns -1 if no range holds it; upper-case fonts fold the character first.
	 */
	static int getCharHash( char Charcode, int Font )
	{
		if ( (m_bFontUpperCase[Font]) && (Charcode != '#'))
			Charcode = Character.toUpperCase( Charcode );	
	    	
		String Hashing = FONT_HASHING[Font];
		int Length = Hashing.length();
		
		int numChar = 0;
	    
		// The hashing string holds pairs of first and last characters of each range.
		for (int i = 0; i < Length; i+=2)
		{
	        int compareA = Hashing.charAt(i);
	    	int compareB = Hashing.charAt(i+1);
	        
	        if (Charcode >= compareA && Charcode <= compareB)
	        {
	        	numChar += Charcode - compareA;
	        	return numChar * FONT_DATA_SIZE;
	        }
	        else
	        {
	        	numChar += (compareB-compareA+1);
	        }
		}
		
		return -1;
	}

	public static int getFontHeight(int iFontIndex)
	{
		return m_nFontHeights[iFontIndex];
	}
	
	public static int getCharWidth( char chrWidth, int FontIndex)
	{
		char Width = 0;
		
		int hash = getCharHash(chrWidth, FontIndex);
		
		if ( hash >= 0 )
		{
			// The width is the numeric value of the char at offset 2 of the glyph entry.
			Width = FONTS[FontIndex].charAt(hash+OFFSET_DATA_WIDTH);
		}
		else if(chrWidth == ' ')
			Width = SPACE_WIDTH;

		return Width;
	}
	
	public static int getCharsWidth(char[] sText, int iIndex, int iLen, int iFont)
	{
		int iTotalWidth = 0;
		// Sums the widths of sText[iIndex] through sText[iIndex + iLen - 1]; iLen 0 gives 0.
		int i = iIndex+iLen;
		
		for( int n = iIndex; n < i; n++)
			iTotalWidth += getCharWidth(sText[n],iFont);
		
		return iTotalWidth;
	}
	
	public static void drawChar(Graphics g, char chrRender, int x, int y, int FontIndex, int anchor)
	{
		int hash = getCharHash(chrRender, FontIndex);
		
		if ( hash >= 0 )
		{
			int origClipX = g.getClipX();
			int origClipY = g.getClipY();
			int origClipW = g.getClipWidth();
			int origClipH = g.getClipHeight();
			
			// The clip is one glyph wide and one font height tall at x, y, and the whole font
			// image is shifted left and up by the glyph's x and y, so only that glyph shows
			// through. Characters without a glyph, space included, draw nothing.
			GFCanvas.clipRect(g, x, y, FONTS[FontIndex].charAt(hash+OFFSET_DATA_WIDTH), m_nFontHeights[FontIndex], anchor);
			GFCanvas.drawImage(g, m_nFontImages[FontIndex], x - FONTS[FontIndex].charAt(hash+OFFSET_DATA_X), y - FONTS[FontIndex].charAt(hash+OFFSET_DATA_Y), Graphics.TOP | Graphics.LEFT, anchor);
			
			//Restore clip.
			g.setClip(origClipX, origClipY, origClipW, origClipH);
			
		}
	}
}
