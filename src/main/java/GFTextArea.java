import javax.microedition.lcdui.Graphics;

/************************************************************************

GFTextArea: one scrollable text box built on Text's text window.
The whole text is laid out once; the area clips it and the content
is moved by a pixel offset (0 = top line at the top of the area).

*************************************************************************/
class GFTextArea
{
	static int m_nPrevTextAreaWidth, m_nPrevTextAreaHeight, m_nPrevContentTextID, m_nPrevContentFontID,
			   m_nPrevContentAlignment, m_nPrevTextAreaX, m_nPrevTextAreaY;

	static int m_nTextAreaWidth;
	static int m_nTextAreaHeight;
	static int m_nContentWidth;
	static int m_nContentHeight;
	/** content offset from the top of the area, <= 0 */
	static int m_nContentOffsetY;

	static void createTextArea(int width, int height, int textId, int fontId, int alignment, int lineGap)
	{
		m_nPrevTextAreaWidth = width;
		m_nPrevTextAreaHeight = height;
		m_nPrevContentTextID = textId;
		m_nPrevContentFontID = fontId;
		m_nPrevContentAlignment = alignment;

		// lay out every line: the window is made taller than any text
		Text.CreateTextWindow(textId, width, Short.MAX_VALUE, fontId, false, lineGap, false, 0, 0);

		m_nContentWidth = Text.m_nMaxLineWidth;
		m_nContentHeight = Math.max(0, Text.m_nTextWindowVisibleLines * (GFFont.getFontHeight(fontId) + lineGap) - lineGap);
		m_nTextAreaWidth = width;
		m_nTextAreaHeight = Math.min(height, m_nContentHeight);
		m_nContentOffsetY = 0;

		Text.m_nTextWindowHeight = m_nTextAreaHeight;
		// the area scrolls its one page (Crazy Dave's FIRE reads the page count)
		Text.m_nNumPages = 1;
		Text.m_nCurrPage = 0;
	}

	static void drawTextArea(Graphics g, int layerId)
	{
		GFCanvas.setClip(g, m_nPrevTextAreaX, m_nPrevTextAreaY, m_nTextAreaWidth, m_nTextAreaHeight, layerId);
		Text.DrawTextWindow(g, m_nPrevTextAreaX, getContentY(), m_nPrevContentAlignment);
		GFCanvas.setClipFullScreen(g, layerId);
	}

	static void setTextAreaX(int x)
	{
		m_nPrevTextAreaX = x;
	}

	static void setTextAreaY(int y)
	{
		m_nPrevTextAreaY = y;
	}

	static int getTextAreaWidth()
	{
		return m_nTextAreaWidth;
	}

	static int getTextAreaHeight()
	{
		return m_nTextAreaHeight;
	}

	static int getContentX()
	{
		return m_nPrevTextAreaX;
	}

	static int getContentY()
	{
		return m_nPrevTextAreaY + m_nContentOffsetY;
	}

	static int getContentWidth()
	{
		return m_nContentWidth;
	}

	static int getContentHeight()
	{
		return m_nContentHeight;
	}

	static void setContentY(int y)
	{
		m_nContentOffsetY = Math.min(0, Math.max(m_nTextAreaHeight - m_nContentHeight, y - m_nPrevTextAreaY));
	}

	static boolean isReachingTop()
	{
		return m_nContentOffsetY >= 0;
	}

	static boolean isReachingBottom()
	{
		return m_nContentOffsetY + m_nContentHeight <= m_nTextAreaHeight;
	}
}
