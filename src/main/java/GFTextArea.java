import javax.microedition.lcdui.Graphics;
class GFTextArea {
	static int m_nPrevTextAreaWidth, m_nPrevTextAreaHeight, m_nPrevContentTextID, m_nPrevContentFontID,
			   m_nPrevContentAlignment, m_nPrevTextAreaX, m_nPrevTextAreaY;
	static void createTextArea(int width, int height, int textId, int fontId, int alignment, int p6) {}
	static void drawTextArea(Graphics g, int layerId) {}
	static void setTextAreaX(int x) {}
	static void setTextAreaY(int y) {}
	static int getTextAreaWidth() { return 0; }
	static int getTextAreaHeight() { return 0; }
	static int getContentX() { return 0; }
	static int getContentY() { return 0; }
	static int getContentWidth() { return 0; }
	static int getContentHeight() { return 0; }
	static void setContentY(int y) {}
	static boolean isReachingTop() { return false; }
	static boolean isReachingBottom() { return false; }
}
