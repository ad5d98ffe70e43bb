import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class Text implements Constants{
	private final static int TOP_LEFT = Graphics.LEFT | Graphics.TOP;
	static String[] GAME_STRINGS = new String[293];
	static final String STANARD_RESOURCE_NAME_TEXTS = "/t";
	static final int TEXT_ALIGNMENT_LEFT   		  	= 1;
	static final int TEXT_ALIGNMENT_CENTER 		  	= 2;
	static final int TEXT_ALIGNMENT_RIGHT  		  	= 3;
	
	static int m_nTextWindowScrollerColor = 0xFFFFFF;
	
	static public int m_nCurrLang 			= -1;
	
	static final int MAX_TEXT_WINDOW_LENGTH	= 2800;
	static final int MAX_NUMBER_LENGTH		= 64;
	static StringBuffer m_sTextBuffer 		= new StringBuffer(MAX_TEXT_WINDOW_LENGTH);
	public static StringBuffer m_sbTextWindowText = new StringBuffer(MAX_TEXT_WINDOW_LENGTH);
	static StringBuffer m_NumberAsText 		= new StringBuffer(MAX_NUMBER_LENGTH);
	static int[] m_TextWindowIntegers 		= new int[16];				
	
	static int m_nTextWindowLinesCount;
	static int m_nTextWindowNumSeperateLines;
	static int m_nTextWindowFirstLine;
	static int m_nTextWindowVisibleLines;
	static int m_nNumPages;
	static int m_nCurrPage;
	static int m_nTextWindowWidth;
	static int m_nMaxLineWidth;
	static int m_nTextWindowHeight;
	private static int m_nTextWindowFont;
	private static int m_nTextWindowTextOffset;
	private static int m_nTextWindowTextLength;
	private static int m_nTextWindowFontHeight;
	private static int[] m_nTextWindowLines = new int[256];
	private static int[] m_nTextWindowLineAlignment = new int[256];		
	private static boolean m_bTextWindowScrolling;		
	public static int m_nMaxTextWidth; 						//max width for each text line
	static int m_nTextWindowLineGap;

	static int m_nMarqueeX 					= 0;
	static int m_nMarqueeY 					= 0;
	static int m_nMarqueeBorderLeft 		= 0;
	static int m_nMarqueeBorderRight 		= 0;
	static int m_nMarqueeSpeed 				= 0;
	static int m_nMarqueeFontID 			= 0;
	static int m_nMarqueeGap				= 0;
	static int m_nMarqueeDirection			= 0;
	static int m_nMarqueeIterations			= 0;
	static int m_nMarqueeW					= 0;
	static StringBuffer m_strMarqueeText 	= new StringBuffer(500);
	static final int MARQUEE_INFINITE		= -1;
	static final int MARQUEE_DIR_LEFT		= 0;
	static final int MARQUEE_DIR_RIGHT		= 1;
	
	static final char CUSTOM_LINEBREAK_DELIMITER 		= '@'; 
	static final char ALIGMENT_CHANGE_RIGHT_DELIMITER 	= '^';
	static final char TEXT_MARKER_CHAR 					= '~';
	static final int MAX_TEXT_WINDOW_MARKERS			= 5;
	static int m_nTextWindowMarkerCount;
	static int[] m_TextWindowMarkerX 					= new int[MAX_TEXT_WINDOW_MARKERS];
	static int[] m_TextWindowMarkerY 					= new int[MAX_TEXT_WINDOW_MARKERS];
	static int[] m_TextWindowMarkerCharPos 				= new int[MAX_TEXT_WINDOW_MARKERS];
	static int m_nTextWindowScrollerWidth 				= 6;
	final static int SCROLLER_SIDE_GAP					= 1;
	
	static void Init() {		
		GFFont.init();
	}

	static void LoadTexts() {
		LoadTexts(STANARD_RESOURCE_NAME_TEXTS);
	}
	
	static void LoadTexts(int lang) {
		m_nCurrLang = lang;
		if (lang == -1) lang = 0;
		
		if ( Text.GAME_STRINGS[0] == null )
			LoadTexts("/t", 0, 12);
		
		// the language's string id (one char per language) gives the resource suffix
		LoadTexts("/t-" + GAME_STRINGS["\u0006\u0007\b\t\n\u000b".charAt(lang)], 12, 281);
	}

	static void LoadTexts(String fileName) {
		if ( Text.GAME_STRINGS[0] == null ) 
			LoadTexts( fileName, 0, 293 );
	}

	static void LoadTexts(String fileName, int startIndex, int count) {
		try {
			InputStream is = fileName.getClass().getResourceAsStream(fileName);
			DataInputStream dis = new DataInputStream(is);
			
			for (int i = 0; i < count; i++) {
				String str = dis.readUTF();
				byte b[] = str.getBytes();
				Text.GAME_STRINGS[startIndex + i] = new String(b, "UTF-8");
			}
			
			dis.close();
		}
		catch (Exception e) {
		}			
	}
	

	public static final boolean isWhiteSpace(char c) {		
		return ( c == ' ' || c == '\t');
	}

	private static boolean isNewLine(char c) {
		return ( c == '\n' );
	}
	
	private static boolean isChangeAlignmentChar(char c) {
		return ( c == ALIGMENT_CHANGE_RIGHT_DELIMITER );
	}
	
	private static void setPossibleNewAlignment(char c, int lineIndex) {
		m_nTextWindowLineAlignment[lineIndex] = -1;
		if (isChangeAlignmentChar(c)) {
			if (c == ALIGMENT_CHANGE_RIGHT_DELIMITER) {
				m_nTextWindowLineAlignment[lineIndex] = TEXT_ALIGNMENT_RIGHT;
			}
		}
	}

	static int CreateTextWindow(int stringIndex, int width, int height, int font, boolean scrolling, int lineGap, boolean fitToContent, int numDSlots, int markerCount) {

		m_sTextBuffer.setLength(0);

		return CreateTextWindow( m_sTextBuffer.append(GAME_STRINGS[stringIndex]), 0, GAME_STRINGS[stringIndex].length(),
	                             width, height, font, scrolling, lineGap, fitToContent, numDSlots, markerCount );
	}
	
	static int CreateTextWindow(String text, int width, int height, int font, boolean scrolling, int lineGap, boolean fitToContent, int numDSlots, int markerCount) {
		
	   	m_sTextBuffer.setLength(0);
		
		return CreateTextWindow( m_sTextBuffer.append(text), 0, text.length(),
                                 width, height, font, scrolling, lineGap, fitToContent, numDSlots, markerCount );
	}
		
	static int  CreateTextWindow(StringBuffer text, int offset, int length, int width, int height, int font, boolean scrolling, int lineGap, boolean fitToContent, int numDSlots, int markerCount) {

		// Replace %d with integers

		m_sbTextWindowText.setLength(0);
		m_sbTextWindowText.append(text);
		int curParam = 0;
		if (numDSlots > 0)  {
			for (int i=0; i<m_sbTextWindowText.length() && curParam != numDSlots; i++) {
				if (m_sbTextWindowText.charAt(i) == '%' && m_sbTextWindowText.charAt(i + 1) == 'd'){	//%d found?
					// Remove %d
					m_sbTextWindowText.delete(i, i+2);
					// Insert parameter
					m_sbTextWindowText.insert(i, m_TextWindowIntegers[curParam++]);
				}
			}
			// Remove parameter markers from len
			length = m_sbTextWindowText.length() - curParam;
		}
		
		setTextMarkerPos(markerCount);
				
		m_sbTextWindowText.ensureCapacity(MAX_TEXT_WINDOW_LENGTH);
		
		char delimiter = 0;

		if (m_sbTextWindowText.charAt(0) == CUSTOM_LINEBREAK_DELIMITER) {
			delimiter = m_sbTextWindowText.charAt(1);
			offset += 2;
			length -= 2;
		}
		
		m_nTextWindowTextOffset = offset;
		m_nTextWindowTextLength = length;
		m_nTextWindowWidth = width;
		m_nTextWindowHeight = height;
		m_nTextWindowFont = font;

		m_nTextWindowFontHeight = GFFont.getFontHeight(m_nTextWindowFont);

		m_nTextWindowLineGap = lineGap;

		m_nTextWindowLinesCount = 0;
		m_nTextWindowFirstLine =  0;
		m_nTextWindowVisibleLines =  (m_nTextWindowHeight + m_nTextWindowLineGap) / (m_nTextWindowFontHeight + m_nTextWindowLineGap);
		
		m_nTextWindowHeight = m_nTextWindowVisibleLines * (m_nTextWindowFontHeight + m_nTextWindowLineGap) - m_nTextWindowLineGap;

		m_nMaxTextWidth = m_nTextWindowWidth;
		m_nMaxLineWidth = 0;		
		
		m_bTextWindowScrolling = scrolling;		
		
		final int scrollerWidth = 16;
		if (m_bTextWindowScrolling) {
			m_nMaxTextWidth -= scrollerWidth;			
		}
		
		//|----------------------------------- m_nMaxLineWidth ------------------------|
		//|------------------------ m_nMaxTextWidth -------------------1111111111111111|
		// |---------m_nTextWindowWidth---------|
		//	            ^         ^ ^        ^   
		//	new line--+         | |        + end offset                        
		//      last word start + + word end|                       
		//                    last good pos -+                      

		int startOffset = offset;

		int currentLineWidth = 0;
		int currentWordWidth = 0;
		int currentWordStart = offset;

		int end =  offset + m_nTextWindowTextLength + curParam;
		int currLineWidth = 0;
		int index;		
		int lastGoodPos = offset;
		int lastWordEnd = offset;
		char c;

		for (index = offset; index < end; index++) {
			int charWidth;

			c = m_sbTextWindowText.charAt(index);
			
			if (isNewLine(c) || c == delimiter || isChangeAlignmentChar(c)) {
				//handle new line
				setPossibleNewAlignment(c, m_nTextWindowLinesCount);
				
				m_nTextWindowLines[m_nTextWindowLinesCount++] =  (startOffset << 16) | (index - startOffset); 
				startOffset = index+1;

				if (currentLineWidth > m_nMaxLineWidth) {
					m_nMaxLineWidth = currentLineWidth;
				}
				currentLineWidth = 0;
				currentWordWidth = 0;
				currentWordStart = index+1;

			} else {
				charWidth = GFFont.getCharWidth(c, m_nTextWindowFont);					
				currLineWidth = currentLineWidth + charWidth;

				if (isWhiteSpace(c)) {
					if (lastWordEnd  < index-1) {
						lastGoodPos = index;
					}					
					currentWordStart = index+1;
					currentWordWidth = 0;
					lastWordEnd = index;
					currentLineWidth = currLineWidth;					
				} else {
					//need to break a line
					if (currLineWidth > m_nMaxTextWidth) {							
						if (currentWordStart > startOffset) {
							//if wide char is part of word wrap word
							//break at postion of last and before this word and move it to next line
							
							setPossibleNewAlignment(c, m_nTextWindowLinesCount);
							m_nTextWindowLines[m_nTextWindowLinesCount++] = (startOffset << 16) | (lastGoodPos - startOffset);
							
							startOffset = currentWordStart;
							currentLineWidth = currentWordWidth + charWidth;
							if (currLineWidth - currentWordWidth - charWidth > m_nMaxLineWidth) {
								m_nMaxLineWidth = currLineWidth - currentWordWidth - charWidth;	
							}
						} else {
							//break inside the word
						
							setPossibleNewAlignment(c, m_nTextWindowLinesCount);
							m_nTextWindowLines[m_nTextWindowLinesCount++] = (startOffset << 16)  | (index - startOffset);
							startOffset = index;
							currentLineWidth = charWidth;														
							
							currentWordStart = index;
							currentWordWidth = charWidth;
							if (currLineWidth - charWidth > m_nMaxLineWidth) {	
								m_nMaxLineWidth = currLineWidth - charWidth;	
							}
						}
					}  else {
						currentLineWidth = currLineWidth;
						currentWordWidth += charWidth;
					}
				}
			}
		}
		
		// Last line

		if (currentLineWidth > 0) {
			m_nTextWindowLineAlignment[m_nTextWindowLinesCount] = -1;
			m_nTextWindowLines[m_nTextWindowLinesCount++] = (startOffset << 16) | (end - startOffset) ;
			if (m_nMaxLineWidth == 0 || currentLineWidth > m_nMaxLineWidth) {	
				m_nMaxLineWidth = currentLineWidth;	
			}
		}

		if (fitToContent) {
			if (m_bTextWindowScrolling) {
				m_nTextWindowWidth = m_nMaxLineWidth + scrollerWidth; 
				m_nMaxTextWidth = m_nMaxLineWidth;
			} else {
				m_nTextWindowWidth = m_nMaxLineWidth;
				m_nMaxTextWidth = m_nTextWindowWidth;
			}
		}

		//this is to fit the visible lines when text has linebreaks	
		m_nTextWindowNumSeperateLines = 0;
		for (int i = 0; i < m_nTextWindowLinesCount; i++) {
			if (m_nTextWindowLineAlignment[i] == -1) {
				m_nTextWindowNumSeperateLines++;
			}
		}
		
		if (m_nTextWindowNumSeperateLines < m_nTextWindowVisibleLines) {
			m_nTextWindowVisibleLines = m_nTextWindowNumSeperateLines;
			if (fitToContent) {
				m_nTextWindowHeight = m_nTextWindowVisibleLines * (m_nTextWindowFontHeight + m_nTextWindowLineGap) - m_nTextWindowLineGap;
			}	
		}	
		
		return m_nTextWindowVisibleLines; //number of visible lines of the textWindow
	}
	
	static void createMultiPageTextScreen(int stringIndex, int width, int height, int font, int lineGap) {
		
		m_sTextBuffer.setLength(0);
		m_sTextBuffer.append(GAME_STRINGS[stringIndex]);
		
		createMultiPageTextScreen(m_sTextBuffer, width, height, font, lineGap);
	}
	
	static void createMultiPageTextScreen(StringBuffer text, int width, int height, int font, int lineGap) {
		
		int offset = 0;
		int length = text.length();
		
		m_sbTextWindowText.setLength(0);
		m_sbTextWindowText.append(text);
		m_sbTextWindowText.ensureCapacity(MAX_TEXT_WINDOW_LENGTH);
		
		char delimiter = 0;

		if (m_sbTextWindowText.charAt(0) == CUSTOM_LINEBREAK_DELIMITER) {
			delimiter = m_sbTextWindowText.charAt(1);
			offset += 2;
			length -= 2;
		}
		
		m_nTextWindowTextOffset = 0;
		m_nTextWindowTextLength = length;
		m_nTextWindowWidth = width;
		m_nTextWindowHeight = height;
		m_nTextWindowFont = font;

		m_nTextWindowFontHeight = GFFont.getFontHeight(m_nTextWindowFont);

		m_nTextWindowLineGap = lineGap;

		m_nTextWindowLinesCount = 0;
		m_nTextWindowFirstLine =  0;
		m_nTextWindowVisibleLines =  (m_nTextWindowHeight + m_nTextWindowLineGap) / (m_nTextWindowFontHeight + m_nTextWindowLineGap);
		
		m_nTextWindowHeight = m_nTextWindowVisibleLines * (m_nTextWindowFontHeight + m_nTextWindowLineGap) - m_nTextWindowLineGap;

		m_nMaxTextWidth = m_nTextWindowWidth;
		m_nMaxLineWidth = 0;		
		
		int currentLineWidth = 0;
		int currentWordWidth = 0;
		int currentWordStart = offset;

		int startOffset = offset;

		int end =  offset + length;
		int currLineWidth = 0;
		int index;		
		int lastGoodPos = offset;
		int lastWordEnd = offset;
		char c;

		for (index = offset; index < end; index++) {
			int charWidth;

			c = m_sbTextWindowText.charAt(index);
			
			if (isNewLine(c) || c == delimiter || isChangeAlignmentChar(c)) {
				//handle new line
				setPossibleNewAlignment(c, m_nTextWindowLinesCount);
				
				m_nTextWindowLines[m_nTextWindowLinesCount++] =  (startOffset << 16) | (index - startOffset); 
				startOffset = index+1;

				if (currentLineWidth > m_nMaxLineWidth) {
					m_nMaxLineWidth = currentLineWidth;
				}
				currentLineWidth = 0;
				currentWordWidth = 0;
				currentWordStart = index+1;

			} else {
				charWidth = GFFont.getCharWidth(c, m_nTextWindowFont);					
				currLineWidth = currentLineWidth + charWidth;

				if (isWhiteSpace(c)) {
					if (lastWordEnd  < index-1) {
						lastGoodPos = index;
					}					
					currentWordStart = index+1;
					currentWordWidth = 0;
					lastWordEnd = index;
					currentLineWidth = currLineWidth;					
				} else {
					//need to break a line
					if (currLineWidth > m_nMaxTextWidth) {							
						if (currentWordStart > startOffset) {
							//if wide char is part of word wrap word
							//break at postion of last and before this word and move it to next line
							
							setPossibleNewAlignment(c, m_nTextWindowLinesCount);
							m_nTextWindowLines[m_nTextWindowLinesCount++] = (startOffset << 16) | (lastGoodPos - startOffset);
							
							startOffset = currentWordStart;
							currentLineWidth = currentWordWidth + charWidth;
							if (currLineWidth - currentWordWidth - charWidth > m_nMaxLineWidth) {
								m_nMaxLineWidth = currLineWidth - currentWordWidth - charWidth;	
							}
						} else {
							//break inside the word
						
							setPossibleNewAlignment(c, m_nTextWindowLinesCount);
							m_nTextWindowLines[m_nTextWindowLinesCount++] = (startOffset << 16)  | (index - startOffset);
							startOffset = index;
							currentLineWidth = charWidth;														
							
							currentWordStart = index;
							currentWordWidth = charWidth;
							if (currLineWidth - charWidth > m_nMaxLineWidth) {	
								m_nMaxLineWidth = currLineWidth - charWidth;	
							}
						}
					}  else {
						currentLineWidth = currLineWidth;
						currentWordWidth += charWidth;
					}
				}
			}
		}
		
		// Last line

		if (currentLineWidth > 0) {
			m_nTextWindowLineAlignment[m_nTextWindowLinesCount] = -1;
			m_nTextWindowLines[m_nTextWindowLinesCount++] = (startOffset << 16) | (end - startOffset) ;
			if (m_nMaxLineWidth == 0 || currentLineWidth > m_nMaxLineWidth) {	
				m_nMaxLineWidth = currentLineWidth;	
			}
		}
		
		//this is to fit the visible lines when text has linebreaks	
		m_nTextWindowNumSeperateLines = 0;
		for (int i = 0; i < m_nTextWindowLinesCount; i++) {
			if (m_nTextWindowLineAlignment[i] == -1) {
				m_nTextWindowNumSeperateLines++;
			}
		}
		
		if (m_nTextWindowNumSeperateLines < m_nTextWindowVisibleLines) {
			m_nTextWindowVisibleLines = m_nTextWindowNumSeperateLines;
		}	
		
		//calculate number of pages
		if ((m_nTextWindowLinesCount % m_nTextWindowVisibleLines) == 0) {
			m_nNumPages = (m_nTextWindowLinesCount / m_nTextWindowVisibleLines) ;
		} else {			
			m_nNumPages = (m_nTextWindowLinesCount / m_nTextWindowVisibleLines) + 1;
		}
		m_nCurrPage = 0;
	}

	static void DrawTextWindow(Graphics g, int x, int y, int align)
	{		
		if (m_bTextWindowScrolling) {
			if (m_nTextWindowLinesCount > m_nTextWindowVisibleLines) {
				x += 8;
			}
		}
		
		int currentLine;
		int lx;
		int lineLimit;
		int currAlignment;	
		int spare = 0;
		
		if (m_nTextWindowLinesCount > 0) {
			int ly = y;
			currAlignment = align;
			currentLine = m_nTextWindowFirstLine;
			
			// only lines ending with a real line break advance the visible line count
			for (int i = 0; i < m_nTextWindowVisibleLines; )
			{	
				lx = x;
				switch (currAlignment) {
					case TEXT_ALIGNMENT_CENTER:
						lx += m_nMaxTextWidth/2;
						break;
					case TEXT_ALIGNMENT_RIGHT:
						lx += m_nMaxTextWidth;
						break;
				}
				
				if (m_bTextWindowScrolling) {
					if (m_nTextWindowLinesCount <= m_nTextWindowVisibleLines) {
						lx += 4;
					}
				}
				
				lineLimit = (m_nTextWindowLines[currentLine] >> 16) & 0xFFFF;
				spare = m_nTextWindowLines[currentLine] & 0XFFFF;
				
				if(m_nTextWindowMarkerCount>0)
				{
					for(int j=0; j<m_nTextWindowMarkerCount; j++)
					{
						if(m_TextWindowMarkerCharPos[j]>=lineLimit && m_TextWindowMarkerCharPos[j]<=(lineLimit+spare))
						{
							int strWidth = GFText.getSubStringWidth(m_sbTextWindowText, lineLimit, spare, m_nTextWindowFont);
							int lesserStrWidth = GFText.getSubStringWidth(m_sbTextWindowText, lineLimit, (m_TextWindowMarkerCharPos[j]-lineLimit), m_nTextWindowFont);
							m_TextWindowMarkerX[j] = lx - strWidth/2 + lesserStrWidth;
							m_TextWindowMarkerY[j] = ly;
						}
					}	
				}
				

				if (spare > 0) {				
					DrawAlignedText(g, m_sbTextWindowText, lineLimit, spare, lx, ly, m_nTextWindowFont, currAlignment);
				} 
				if (m_nTextWindowLineAlignment[currentLine] == -1) {
					ly += m_nTextWindowFontHeight + m_nTextWindowLineGap;
					i++;
					currentLine++;
					currAlignment = align;
				} else if (m_nTextWindowLineAlignment[currentLine] == TEXT_ALIGNMENT_RIGHT) {
					currAlignment = TEXT_ALIGNMENT_RIGHT;
					currentLine++;
				} else {
					currentLine++;
				}
			}

			if (m_bTextWindowScrolling) {
				if (m_nTextWindowLinesCount > m_nTextWindowVisibleLines) {
					drawScrollBar(g, x, y);
				}
			}
		}
	}
	
	static void  drawScrollBar(Graphics g, int x, int y) {
		int xbase = x + m_nMaxTextWidth + 4;
		int ww = m_nTextWindowScrollerWidth;
		int hh = m_nTextWindowHeight;

		if (!UICallback.drawCustomScrollBar(g, xbase, y, hh, (100*m_nTextWindowFirstLine)/(m_nTextWindowLinesCount - m_nTextWindowVisibleLines) )) {
			g.setColor(m_nTextWindowScrollerColor);
		
			//draw state scroller pics
			final int lx = SCROLLER_SIDE_GAP;										
			
			int scrollerSideHeight	= ww / 2;
			
			GraphicsUtil.drawShadedUpTriangle(g, xbase, y + lx, scrollerSideHeight, 0xF9ED32, 3, 20, 0x131F20);
			GraphicsUtil.drawShadedDownTriangle(g, xbase, y + hh - scrollerSideHeight - lx,scrollerSideHeight, 0xF9ED32, 3, 20, 0x131F20);

			int scrollerBodyHeight 	= hh - (2 * scrollerSideHeight) - (lx * 4);
			int scrollerBodyY		= y + scrollerSideHeight + (lx * 2);
			
			int rectHeight = getScrollbarScrollerHeight(scrollerBodyHeight);
			int deltay = getScrollbarScrollerDrawYOffset(scrollerBodyHeight);
			
			GraphicsUtil.drawShadedRect(g, xbase, scrollerBodyY + deltay, m_nTextWindowScrollerWidth, rectHeight, 0xF9ED32, 4, 20, 0x131F20);
		}
		TouchController.setScrollbarZone(x, y, m_nMaxTextWidth + m_nTextWindowScrollerWidth, m_nTextWindowHeight );
	}
	
	static int getScrollbarScrollerHeight(int scrollerBodyHeight) {
		return Math.min( (m_nTextWindowVisibleLines * scrollerBodyHeight) / m_nTextWindowLinesCount, m_nTextWindowHeight);
	}
	
	static int getScrollbarScrollerDrawYOffset(int scrollerBodyHeight) {		
		int rectHeight = getScrollbarScrollerHeight(scrollerBodyHeight);
		return (m_nTextWindowFirstLine * (scrollerBodyHeight - rectHeight))/ (m_nTextWindowLinesCount - m_nTextWindowVisibleLines);		
	}

	static void drawMultiPageTextScreen(Graphics g, int x, int y, int align, boolean showPageNo) {
		
		int currentLine;
		int lx;
		int lineLimit;
		int currAlignment;	
		int spare = 0;
		
		if (m_nTextWindowLinesCount > 0) {
			int ly = y;
			currAlignment = align;
			currentLine = m_nTextWindowFirstLine;
			
			// only lines ending with a real line break advance the visible line count
			for (int i = 0; i < m_nTextWindowVisibleLines && currentLine < m_nTextWindowNumSeperateLines; )
			{	
				lx = x;
				switch (currAlignment) {
					case TEXT_ALIGNMENT_CENTER:
						lx += m_nMaxTextWidth/2;
						break;
					case TEXT_ALIGNMENT_RIGHT:
						lx += m_nMaxTextWidth;
						break;
				}

				lineLimit = (m_nTextWindowLines[currentLine] >> 16) & 0xFFFF;
				spare = m_nTextWindowLines[currentLine] & 0xFFFF;
				
				if(m_nTextWindowMarkerCount>0)
				{
					for(int j=0; j<m_nTextWindowMarkerCount; j++)
					{
						if(m_TextWindowMarkerCharPos[j]>=lineLimit && m_TextWindowMarkerCharPos[j]<=(lineLimit+spare))
						{
							int strWidth = GFText.getSubStringWidth(m_sbTextWindowText, lineLimit, spare, m_nTextWindowFont);
							int lesserStrWidth = GFText.getSubStringWidth(m_sbTextWindowText, lineLimit, (m_TextWindowMarkerCharPos[j]-lineLimit), m_nTextWindowFont);
							m_TextWindowMarkerX[j] = lx - strWidth/2 + lesserStrWidth;
							m_TextWindowMarkerY[j] = ly;
						}
					}	
				}
				
				if (spare > 0) {				
					DrawAlignedText(g, m_sbTextWindowText, lineLimit, spare, lx, ly, m_nTextWindowFont, currAlignment);
				} 
				if (m_nTextWindowLineAlignment[currentLine] == -1) {
					ly += m_nTextWindowFontHeight + m_nTextWindowLineGap;
					i++;
					currentLine++;
					currAlignment = align;
				} else if (m_nTextWindowLineAlignment[currentLine] == TEXT_ALIGNMENT_RIGHT) {
					currAlignment = TEXT_ALIGNMENT_RIGHT;
					currentLine++;
				} else {
					currentLine++;
				}
			}
			
			if(showPageNo)
			{
				m_TextWindowIntegers[0] =  m_nCurrPage + 1;
				m_TextWindowIntegers[1] =  m_nNumPages;
				drawAlignedTextWithInts(g, 287, Layer.getXCenter(1), Layer.getLayerProperty(1,4)-GFFont.getFontHeight(m_nTextWindowFont), 2, true, m_nTextWindowFont, currAlignment); 
			}
		}
	}
	
	static void scrollTextWindow(int lines) {
		if (lines < 0) {
			m_nTextWindowFirstLine = Math.max(0, m_nTextWindowFirstLine + lines);
		} else {
			m_nTextWindowFirstLine = Math.min(m_nTextWindowNumSeperateLines - m_nTextWindowVisibleLines, m_nTextWindowFirstLine + lines);
		}
	}

	static void turnPage(int pages) {
		if(pages < 0 && m_nCurrPage > 0){
			m_nTextWindowFirstLine = Math.max(0, m_nTextWindowFirstLine + pages*m_nTextWindowVisibleLines);
			m_nCurrPage = Math.max(0, m_nTextWindowFirstLine/m_nTextWindowVisibleLines);
		} else if (pages > 0 && m_nCurrPage < (m_nNumPages-1)) {
			m_nTextWindowFirstLine = Math.min(m_nTextWindowFirstLine + m_nTextWindowVisibleLines, m_nTextWindowFirstLine + pages*m_nTextWindowVisibleLines);
			m_nCurrPage = Math.min((m_nTextWindowFirstLine/m_nTextWindowVisibleLines), (m_nNumPages-1));
		}
	}

	static void DrawAlignedNumber(Graphics g, int number, int x, int y, int font, int alignType, boolean threeNumGroups) {
	
		m_NumberAsText.setLength(0);
		m_NumberAsText.append(number);
		
		int l = m_NumberAsText.length();
    	if( threeNumGroups && l >= 4 ) {
    		for( int i = l - 3; i >= 1; i -= 3 ) {
    			m_NumberAsText.insert(i, ',');
    		}
    	}

      	m_NumberAsText.ensureCapacity(MAX_NUMBER_LENGTH);
    	
    	DrawAlignedText(g, m_NumberAsText, 0, m_NumberAsText.length(), x, y, font, alignType);
	}
  
    static StringBuffer insertNumberCommas(int number) {
    	
    	m_NumberAsText.setLength(0);
    	m_NumberAsText.append(number);
    	
		int l = m_NumberAsText.length();

    	if( l >= 4 )    		
    		for( int i = l - 3; i >= 1; i -= 3 ) 
    			m_NumberAsText.insert(i, ',');
    		
      	m_NumberAsText.ensureCapacity(MAX_NUMBER_LENGTH);
    	
    	return m_NumberAsText;    	
    }

    static int getNumberWidth(int number, int font) {
    	return getNumberWidth(number, font, false);
    }

    static int getNumberWidth(int number, int font, boolean threeNumGroups) {
    	
		m_NumberAsText.setLength(0);
		m_NumberAsText.append(number);
    	
		int l = m_NumberAsText.length();
		if( threeNumGroups && l >= 4 ) 
			for( int i = l - 3; i >= 1; i -= 3 ) 
				m_NumberAsText.insert(i, ',');
			
	   	m_NumberAsText.ensureCapacity(MAX_NUMBER_LENGTH);
		
		return GFText.getStringWidth(m_NumberAsText, font);
    }
    
    static void drawAlignedTextWithInts(Graphics g , int stringIndex, int x, int y, int numDSlots, boolean useNumberCommas, int font, int align) {
		m_sTextBuffer.setLength(0);
		m_sTextBuffer.append(GAME_STRINGS[stringIndex]);
		FormatStringWithInts( m_sTextBuffer, numDSlots, useNumberCommas );
		
		DrawAlignedText(g, m_sTextBuffer, 0, m_sTextBuffer.length(), x, y, font, align);	    	
    }

	static void DrawAlignedText(Graphics g, int stringIndex, int x, int y, int font, int align)
	{
		String s = GAME_STRINGS[stringIndex];
		DrawAlignedText(g,s,0,s.length(),x,y,font,align);	
		
		TouchZones.checkForZone( TouchController.m_nTouchState, 0, stringIndex, g, x, y, font, align );
	}

	static void DrawAlignedText(Graphics g, StringBuffer strb, int offset, int length, int x, int y, int font, int align)
	{
		DrawAlignedText(g, strb, offset, length, x, y, font, align, true);
	}
	
	/**
	 * Draws the text at its aligned position.
	 * 
	 * @param shouldCorrectCoordinates when false, the layer's rotation flags decide which coordinate is shifted
	 */
	static void DrawAlignedText(Graphics g, StringBuffer strb, int offset, int length, int x, int y, int font, int align, boolean shouldCorrectCoordinates)
	{
		if ( shouldCorrectCoordinates )
		{
			if (align == TEXT_ALIGNMENT_CENTER) {
				x -= GFText.getSubStringWidth(strb, offset, length, font) / 2;
			} else if (align == TEXT_ALIGNMENT_RIGHT) {
				x -= GFText.getSubStringWidth(strb, offset, length, font);
			}
		}
		else if (align == TEXT_ALIGNMENT_CENTER) {
			if ((Layer.getLayerProperty(1,5) & 2) != 0) {
				y += GFText.getSubStringWidth(strb, offset, length, font) / 2;
			} else if ((Layer.getLayerProperty(1,5) & 4) != 0) {
				y -= GFText.getSubStringWidth(strb, offset, length, font) / 2;
			} else {
				x -= GFText.getSubStringWidth(strb, offset, length, font) / 2;
			}
		} else if (align == TEXT_ALIGNMENT_RIGHT) {
			if ((Layer.getLayerProperty(1,5) & 2) != 0) {
				y += GFText.getSubStringWidth(strb, offset, length, font);
			} else if ((Layer.getLayerProperty(1,5) & 4) != 0) {
				y -= GFText.getSubStringWidth(strb, offset, length, font);
			} else {
				x -= GFText.getSubStringWidth(strb, offset, length, font);
			}
		}
		
		GFText.drawSubString(g, strb, offset, length, x, y, font, 1);
	}

	static void DrawAlignedText(Graphics g, String s, int offset, int length, int x, int y, int font, int align)
	{
		DrawAlignedText(g, s, offset, length, x, y, font, align, true);
	}
	
	static void DrawAlignedText(Graphics g, String s, int offset, int length, int x, int y, int font, int align, boolean shouldCorrectCoordinates)
	{
		if(align == TEXT_ALIGNMENT_CENTER)
			x -= GFText.getSubStringWidth(s, offset, length, font)/2;
		else if(align == TEXT_ALIGNMENT_RIGHT)
			x -= GFText.getSubStringWidth(s, offset, length, font);
	
		GFText.drawSubString(g, s, offset, length, x, y, font, 1, align);
	}

	static void resetMarquee() {
		m_nMarqueeX 				= 0;
		m_nMarqueeY					= 0;
		m_nMarqueeBorderLeft		= 0;
		m_nMarqueeBorderRight		= 0;
		m_nMarqueeSpeed				= 0;
		m_nMarqueeFontID			= 0;
		m_nMarqueeGap				= 0;
		m_nMarqueeDirection			= 0;
		m_nMarqueeIterations		= 0;
		m_nMarqueeW					= 0;
		m_strMarqueeText.setLength(0);
	}

	static void CreateMarqeeTextID(int stringIndex, int x, int y, int borderLeft, int borderRight, int speed, int fontID, int gap, int direction, int iterations, int numDSlots)
	{		
		CreateMarqeeText( null, null, stringIndex, x, y, borderLeft, borderRight, speed, fontID, gap, direction, iterations, numDSlots);	
	}

	static void CreateMarqeeTextStr(String text, int x, int y, int borderLeft, int borderRight, int speed, int fontID, int gap, int direction, int iterations, int numDSlots)
	{
		CreateMarqeeText( text, null, -1, x, y, borderLeft, borderRight, speed, fontID, gap, direction, iterations, numDSlots);		
	}

	static void CreateMarqeeTextStrBuf(StringBuffer text, int x, int y, int borderLeft, int borderRight, int speed, int fontID, int gap, int direction, int iterations, int numDSlots)
	{
		CreateMarqeeText( null, text, -1, x, y, borderLeft, borderRight, speed, fontID, gap, direction, iterations, numDSlots);		
	}
	
	private static void CreateMarqeeText(String str, StringBuffer strb, int stringIndex, int x, int y, int borderLeft, int borderRight, int speed, int fontID, int gap, int direction, int iterations, int numDSlots)
	{
		m_nMarqueeX 		= x;
		m_nMarqueeY 		= y;
		m_nMarqueeBorderLeft = borderLeft;
		m_nMarqueeBorderRight = borderRight;
		m_nMarqueeSpeed  	= Math.abs(speed);
		m_nMarqueeFontID 	= fontID;
		m_nMarqueeGap		= gap;
		m_nMarqueeDirection = direction;
		m_nMarqueeIterations = iterations;

		m_strMarqueeText.setLength(0);

		if (stringIndex != -1) {
			m_strMarqueeText.append(GAME_STRINGS[stringIndex]);
		} else if (str != null) {
			m_strMarqueeText.append(str);
		} else if (strb != null) {
			m_strMarqueeText.append(strb);
		}

		if (numDSlots > 0) {
			m_strMarqueeText = FormatStringWithInts(m_strMarqueeText, numDSlots, true);
		}

		m_nMarqueeW 		= GFText.getStringWidth(m_strMarqueeText, m_nMarqueeFontID);
		
		if (m_nMarqueeDirection == MARQUEE_DIR_LEFT) {
			m_nMarqueeSpeed = -m_nMarqueeSpeed;
		}
	}

	static void updateMarqeeText() {					
		if (m_strMarqueeText.length()> 0) {
			m_nMarqueeX += m_nMarqueeSpeed;
		
			if (m_nMarqueeDirection == MARQUEE_DIR_LEFT) {
				if (m_nMarqueeX+m_nMarqueeW+m_nMarqueeGap < m_nMarqueeBorderLeft) {
					m_nMarqueeIterations--;
					if (m_nMarqueeIterations == 0) {
						resetMarquee();
					} else {
						m_nMarqueeX = m_nMarqueeBorderRight;
					}
				}
			} else if (m_nMarqueeDirection == MARQUEE_DIR_RIGHT) {
				if (m_nMarqueeX-m_nMarqueeGap > m_nMarqueeBorderRight) {
					m_nMarqueeIterations--;
					if (m_nMarqueeIterations == 0) {
						resetMarquee();
					} else {
						m_nMarqueeX = m_nMarqueeBorderLeft - m_nMarqueeW;
					}
				}
			}
		}
	}

	static void DrawMarqeeText(Graphics g, int weaponY) {
		if (m_strMarqueeText.length() > 0) {

			boolean bOutLeft = m_nMarqueeDirection == MARQUEE_DIR_LEFT && (m_nMarqueeX + m_nMarqueeW < m_nMarqueeBorderLeft);
			boolean bOutRight = m_nMarqueeDirection == MARQUEE_DIR_RIGHT && (m_nMarqueeX > m_nMarqueeBorderRight);
			if (!bOutLeft || !bOutRight) {
				int yTemp = m_nMarqueeY;
				if (weaponY != -1) {
					yTemp = weaponY;				
				}
				DrawAlignedText(g, m_strMarqueeText, 0, m_strMarqueeText.length(), m_nMarqueeX, yTemp, m_nMarqueeFontID, TEXT_ALIGNMENT_LEFT);
			}
		}
	}

	static StringBuffer FormatTextIDWithInts(int stringIndex, int numDSlots, boolean useNumberCommas) {
		
		m_sTextBuffer.setLength(0);
		m_sTextBuffer.append(GAME_STRINGS[stringIndex]);
		return FormatStringWithInts(m_sTextBuffer, numDSlots, useNumberCommas);
	}

	static StringBuffer FormatStringWithInts(StringBuffer theString,  int numDSlots, boolean useNumberCommas) {
		// Replace %d with integers

		int curParam = 0;
		if (numDSlots > 0)  {
			for (int i=0; i<theString.length() && curParam != numDSlots; i++) {
				if (theString.charAt(i) == '%' && theString.charAt(i + 1) == 'd'){	//%d found?
					// Remove %d
					theString.delete(i, i+2);
					// Insert parameter
					
					if ( useNumberCommas )
						theString.insert(i, insertNumberCommas(m_TextWindowIntegers[curParam++]));
					else
						theString.insert(i, m_TextWindowIntegers[curParam++]);						
				}
			}
		}
		
		return theString;
	}

	static final int strBufIndexOf( StringBuffer strb, char ch, int offset ) {
		int l = strb.length();
		
		if( offset >= l ) return -1;
		
		for( int i = offset; i < l; i++ ) 
			if( strb.charAt(i) == ch ) return i;
		
		return -1;
	}
	
	/** This methods replaces a portion of the given string buffer with the 
	 * 	given number. It interprets 'start' and 'end' a a slice notation, i.e.
	 *  'start' marks the 0-based position of the first string buffer character to be replaced,
	 *  and 'end' marks the 0-based position AFTER the last string buffer character to be replaced
	 *  (start is inclusive, end is exclusive)
	 */
	static final boolean strBufReplace( StringBuffer strb, int start, int end, int number ) {
		
		int l = strb.length();
		if( (start >= l) || (end >= l) || (start > end) ) return false;
		
		strb.delete(start, end);
		strb.insert(start, number);
		return true;
	}
	
	/** Return the total width of a number strip for the given string buffer.
	 *  The string buffer must contain only digits and comma characters.
	 *  The 'width' string holds a 2-char record per digit (x offset, width);
	 *  record 10 stands for the comma char.
	 */
	final static int getNumberStripW( StringBuffer draw, String width, boolean useComma ) {
		
		// Pre-condition 1: draw[i] in 0..9 for all 0 <= i < draw_len, or draw[i] == ','

		int digit, w = 0;
		for( int i = 0; i < draw.length(); i++ ) { 
			digit = draw.charAt(i) == ',' ? 10 : (draw.charAt(i) - '0');
			w += width.charAt( 2 * digit + 1 );
		}
		return w;
	}
	
	/** Draw a number strip for the given string buffer. The string buffer must
	 *  contain only digits and comma characters.
	 *  The 'width' string holds a 2-char record per digit (x offset, width);
	 *  record 10 stands for the comma char.
	 *  The 'align' value refers only to horizontal alignment.
	 */
	final static void drawNumberStrip( Graphics g, StringBuffer draw, String width, int resId, boolean useComma, int x, int y, int nFrames, int frameNo, int align ) {
		
		// Pre-condition 1: draw[i] in 0..9 or ',' for all 0 <= i < draw_len
		
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		int digit;
		char w, cx;
		
		int h = Graphic.GetImageHeight( resId ) / nFrames;
		int stripW = getNumberStripW( draw, width, useComma );
		
		if( align == TEXT_ALIGNMENT_CENTER ) 
			x -= stripW / 2;
		else if( align == TEXT_ALIGNMENT_RIGHT )
			x -= stripW;
		
		for( int i = 0; i < draw.length(); i++ ) {
			
			digit = draw.charAt(i) == ',' ? 10 : (draw.charAt(i) - '0');
			
			w = width.charAt( 2 * digit + 1 ); 
			cx = width.charAt( 2 * digit );
			
			g.setClip( clipX, clipY, clipW, clipH );
			g.clipRect( x, y, w, h );
			
			GFCanvas.drawImage( g, resId, x - cx, y - h * frameNo, TOP_LEFT, 1 );
			
			x += w;
		}
		g.setClip( clipX, clipY, clipW, clipH );
	}
	
	static void setTextMarkerPos(int markerCount){
		m_nTextWindowMarkerCount = 0;
		if(markerCount>0){
            for (int i=0; i<m_sbTextWindowText.length(); i++) {
                if (m_sbTextWindowText.charAt(i) == TEXT_MARKER_CHAR){
                	m_TextWindowMarkerCharPos[m_nTextWindowMarkerCount] = i;
                	m_nTextWindowMarkerCount++;
                	m_sbTextWindowText.setCharAt(i, ' ');
                }
            }
		}
	}
}
