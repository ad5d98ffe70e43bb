/*
 * Keeps one shared, static layout for the current UI window: initWindowSize turns a used content
 * size into a window size, centres the window on layer 1 and derives the content rectangle from
 * it, while setWindowX and setWindowY move the window and re-derive only the matching content
 * coordinate. The border helpers read popup-window images chosen per UI state from UICallback
 * tables, and return 0 when a slot holds -1. Clipping and filling read the shared content fields,
 * so a sizing or positioning call must run before them. getMinWindowTitleWidth also overwrites
 * those fields as a side effect.
 */
import javax.microedition.lcdui.Graphics;

public class GFUIContentWindow implements ConstantsTFC, Constants, GameConstants, InputConstants
{
	/**
	 * Window rectangle shared by all callers, so only one window layout is held at a time and each
	 * initWindowSize call replaces it.
	 */
	public static int		m_nCurrWindowWidth;
	public static int		m_nCurrWindowHeight;
	public static int		m_nCurrWindowX;
	public static int		m_nCurrWindowY;
	
	/**
	 * Content rectangle; with the current helpers it equals the window rectangle, because every
	 * conversion below returns its input unchanged.
	 */
	public static int		m_nCurrWindowContentWidth;
	public static int		m_nCurrWindowContentHeight;
	public static int		m_nCurrWindowContentX;
	public static int		m_nCurrWindowContentY;
	public static StringBuffer			m_WindowTitleStringBuffer;
	
	
	/*************************************************************************/
	/* Init Methods                                                          */
	/*************************************************************************/
	static void init() 
	{
		// The field stays null until this runs, so init must come before any use of the title
		// buffer; 30 is only the starting capacity.
		m_WindowTitleStringBuffer = new StringBuffer(30);
	}
	
	
	/*************************************************************************/
	/* Miscellaneous Methods                                                 */
	/*************************************************************************/
	static void initWindowSize(int nUIState, int nUsedContentWidth)
	{
		// Passes -1 as the height, so the window height becomes -1 and the centred Y is the
		// layer's Y centre itself, since -1 / 2 is 0 in Java integer division.
		initWindowSize(nUIState, nUsedContentWidth, -1);
	}
	
	
	static void initWindowSize(int nUIState, int nUsedContentWidth, int nUsedContentHeight)
	{
		
		short nFlag = ConstantsTFC.UI_STATE_CONTENT_FLAG[nUIState];
		
		// Total size equals the requested content size, because the border helpers add nothing to
		// it.
		m_nCurrWindowWidth = getTotalWidthFromContentAreaWidth(nUIState, nUsedContentWidth);
		m_nCurrWindowHeight = getTotalHeightFromContentAreaHeight(nUIState, nUsedContentHeight);
		
		// 창을 UI 레이어의 중앙에 배치
		GFUIContentWindow.m_nCurrWindowX = Layer.getXCenter(1) - m_nCurrWindowWidth / 2;
		// Example: a width of 120 on a layer whose X centre is 160 gives X = 100; halves round
		// toward zero, so a width of 121 also gives 100.
		GFUIContentWindow.m_nCurrWindowY = Layer.getYCenter(1) - m_nCurrWindowHeight / 2;
		
		int x = GFUIContentWindow.m_nCurrWindowX;	
		int y = GFUIContentWindow.m_nCurrWindowY;
		
		// 컨텐츠의 x, y, width, height 값을 설정
		m_nCurrWindowContentWidth = getContentAreaWidth(nUIState, m_nCurrWindowWidth);
		m_nCurrWindowContentHeight = getContentAreaHeight(nUIState, m_nCurrWindowHeight);
		m_nCurrWindowContentX = getContentAreaX(GFUIContentWindow.m_nCurrWindowX, m_nCurrWindowWidth);
		// Content Y is derived with GFUIState.m_nUIState rather than the nUIState argument;
		// getContentAreaY ignores the state either way.
		m_nCurrWindowContentY = getContentAreaY(GFUIState.m_nUIState, GFUIContentWindow.m_nCurrWindowY);
			
		
	}
	
	
	static void setWindowX(int x)
	{
		GFUIContentWindow.m_nCurrWindowX = x;
		// Only the X pair changes; the widths and the Y values keep whatever the last
		// initWindowSize set.
		m_nCurrWindowContentX = getContentAreaX(GFUIContentWindow.m_nCurrWindowX, m_nCurrWindowWidth);
	}
	
	
	static void setWindowY(int y)
	{
		GFUIContentWindow.m_nCurrWindowY = y;
		m_nCurrWindowContentY = getContentAreaY(GFUIState.m_nUIState, GFUIContentWindow.m_nCurrWindowY);
	}
	
	public static int getPopupMinTitleBarWidth(int nUIState)
	{
		int nMinBarWidth;
		short nTitleIndex = UICallback.UI_STATE_TITLE_TEXT[nUIState];
		int nTitleWidth = 0;
		// An index of -1 means the state has no title text, so only the margins and corners count
		// toward the width.
		if(nTitleIndex != -1)
		{
			nTitleWidth = GFText.getStringWidth(Text.GAME_STRINGS[UICallback.UI_STATE_TITLE_TEXT[nUIState]], GFUIDrawType.getTitleFontID( nUIState));
		}
		
		// Example: a 50-pixel title, a side margin of 4 and a corner 6 wide give 50 + 8 + 12 = 70.
		nMinBarWidth = nTitleWidth + 2 * GFUIDrawType.getStateTitleMarginSide(nUIState) + 2 * getWindowTopCornerWidth(nUIState);
		// The result is capped at layer 1's property 3, so a long title never yields a width above
		// that value.
		if (Layer.getLayerProperty(1, 3)> nMinBarWidth)
		{
			return nMinBarWidth;
		}
		else
		{
			return Layer.getLayerProperty(1, 3);
		}

		
	}

	/*************************************************************************/
	/* Window Border Size Methods                                            */
	/*************************************************************************/
	public static int getTotalWidthFromContentAreaWidth(int nUIState, int nUsedContentWidth)
	{
		// The border adds zero width, so the total equals the content width; getContentAreaWidth
		// undoes this and must stay in step with it.
		return nUsedContentWidth + 0;
	}

	
	public static int getTotalHeightFromContentAreaHeight(int nUIState, int nUsedContentHeight)
	{
		return nUsedContentHeight;
	}
	
	
	public static int getContentAreaWidth(int nUIState, int nUsedContentWidth)
	{
		return nUsedContentWidth - 0;
	}

	
	public static int getTitleHeight(int nUIState)
	{
		// The popup window is looked up through the state's draw type; -1 means no popup frame, so
		// there is no title band.
		if (GFUIDrawType.getStatePopupWindow(nUIState) == -1)
		{
			return 0;
		}
		else
		{
			short nTitleIndex = UICallback.UI_STATE_TITLE_TEXT[nUIState];
			int nTitleHeight = getWindowTopCornerHeight(nUIState);
			
			int textHeight = GFFont.getFontHeight(GFUIDrawType.getTitleFontID(nUIState));
			textHeight += GFUIDrawType.getStateTitleMarginTop(nUIState);
			
			// Example: with a corner 10 high, a 12-pixel font and a top margin of 3, a titled
			// state gets 15; an untitled state keeps the corner height of 10.
			if(nTitleIndex != -1 && textHeight > nTitleHeight)
			{
				nTitleHeight = textHeight;
			}
			return nTitleHeight;
		}
	}
	
	/** 모서리의 높이 얻기 */
	public static int getWindowTopCornerHeight(int nUIState)
	{
		int top_corner_height = 0;
		// The corner, side, tile, top and bottom getters index UI_STATE_POPUPWINDOW by the state
		// directly, not through the draw type; an image id of -1 yields 0.
		short top_corner_image = UICallback.UI_POPUP_WINDOW_TOP_CORNER_IMAGE[UICallback.UI_STATE_POPUPWINDOW[nUIState]];
		if (top_corner_image != -1)
		{
			top_corner_height = Graphic.GetImageHeight(top_corner_image);
		}
		return top_corner_height;
	}
	/** 모서리의 넓이 얻기 */
	public static int getWindowTopCornerWidth(int nUIState)
	{
		int nWidth = 0;
		short top_corner_image = UICallback.UI_POPUP_WINDOW_TOP_CORNER_IMAGE[UICallback.UI_STATE_POPUPWINDOW[nUIState]];
		if (top_corner_image != -1)
		{
			nWidth = Graphic.GetImageWidth(top_corner_image);
		}
		return nWidth;
	}

	/** 모서리의 넓이 얻기 */
	public static int getWindowBottomCornerWidth(int nUIState)
	{
		int nWidth = 0;
		short bottom_corner_image = UICallback.UI_POPUP_WINDOW_BOTTOM_CORNER_IMAGE[UICallback.UI_STATE_POPUPWINDOW[nUIState]];
		if (bottom_corner_image != -1)
		{
			nWidth = Graphic.GetImageWidth(bottom_corner_image);
		}
		return nWidth;
	}
	/** 모서리의 높이 얻기 */
	public static int getWindowBottomCornerHeight(int nUIState)
	{
		int nHeight = 0;
		short bottom_corner_image = UICallback.UI_POPUP_WINDOW_BOTTOM_CORNER_IMAGE[UICallback.UI_STATE_POPUPWINDOW[nUIState]];
		if (bottom_corner_image != -1)
		{
			nHeight = Graphic.GetImageHeight(bottom_corner_image);
		}
		return nHeight;
	}
	/** 윈도우 측면 너비 얻기 */
	public static int getWindowSideWidth(int nUIState)
	{
		int nWidth = 0;
		short side_image = UICallback.UI_POPUP_WINDOW_SIDE_IMAGE[UICallback.UI_STATE_POPUPWINDOW[nUIState]];
		if (side_image != -1)
		{
			nWidth = Graphic.GetImageWidth(side_image);
		}
		return nWidth;
	}

	/** 윈도우 측면 타일 높이 얻기 */
	public static int getWindowSideTileHeight(int nUIState)
	{
		int nHeight = 0;
		short side_tile_image = UICallback.UI_POPUP_WINDOW_SIDE_TILE_IMAGE[UICallback.UI_STATE_POPUPWINDOW[nUIState]];
		if (side_tile_image != -1)
		{
			nHeight = Graphic.GetImageHeight(side_tile_image);
		}
		return nHeight;
	}
	/** 윈도우 상단 높이 얻기 */
	static int getWindowTopHeight(int nUIState)
	{
		int nHeight = 0;
		short top_image = UICallback.UI_POPUP_WINDOW_TOP_IMAGE[UICallback.UI_STATE_POPUPWINDOW[nUIState]];
		if (top_image != -1)
		{
			nHeight = Graphic.GetImageHeight(top_image);
		}
		return nHeight;
	}

	/** 윈도우 상단 타일 너비 얻기 */
	public static int getWindowTopTileWidth(int nUIState)
	{
		int nWidth = 0;
		short top_tile_image = UICallback.UI_POPUP_WINDOW_TOP_TILE_IMAGE[UICallback.UI_STATE_POPUPWINDOW[nUIState]];
		if (top_tile_image != -1)
		{
			nWidth = Graphic.GetImageWidth(top_tile_image);
		}
		return nWidth;
	}
	/** 윈도우 하단 높이 얻기 */
	public static int getWindowBottomHeight(int nUIState)
	{
		int nBottomHeight = 0;
		short bottom_image = UICallback.UI_POPUP_WINDOW_BOTTOM_IMAGE[UICallback.UI_STATE_POPUPWINDOW[nUIState]];
		if (bottom_image != -1)
		{
			nBottomHeight = Graphic.GetImageHeight(bottom_image);
		}
		return nBottomHeight;
	}
	/** 컨텐츠 높이 */
	public static int getContentAreaHeight(int nUIState, int nHeight)
	{
		return nHeight;
	}

	/** 컨텐츠 x 좌표 */
	public static int getContentAreaX(int nWindowX, int nWindowWidth)
	{
		return nWindowX;
	}

	/** 컨텐츠 y 좌표 */
	public static int getContentAreaY(int nUIState, int nWindowY)
	{
		return nWindowY;
	}

	/*************************************************************************/
	/* Render Methods                                                        */
	/*************************************************************************/
	
	static void clearContentArea(Graphics g, int nState)
	{
	}
	
	static int getMinWindowTitleWidth(int nUIState)
	{
		// Re-centres the shared window at the title bar's minimum width with height -1, replacing
		// any layout set earlier; callers must size their window again afterwards.
		initWindowSize(nUIState, getPopupMinTitleBarWidth(nUIState));
		// Example: a content width of 70 with a side margin of 5 returns 70 - 10 = 60.
		return m_nCurrWindowContentWidth - GFUIDrawType.getStateMarginSide(nUIState) * 2;
	}
	
	static int getMaxContentAreaHeight(int nUIState)
	{
		// The argument is not used; the result is layer 1's property 4 for every state.
		return Layer.getLayerProperty(1, 4);
	}
	
	/*************************************************************************/
	/* Clip Area                                                             */
	/*************************************************************************/
	static void setClipContentArea(Graphics g)
	{
		// Uses the shared content fields, so it reflects the last initWindowSize or setWindowX/Y
		// call.
		GFCanvas.setClip(g, m_nCurrWindowContentX, m_nCurrWindowContentY, m_nCurrWindowContentWidth, m_nCurrWindowContentHeight, 1);
	}
	
	/*************************************************************************/
	/* fill Area                                                             */
	/*************************************************************************/
	static void fillRectContentArea(Graphics g)
	{
		// 컨텐츠 영역의 배경색
		g.setColor(0x131F20);
		// Fills the same rectangle that setClipContentArea clips to, under whatever clip is active
		// at the time.
		GFCanvas.fillRect(g, m_nCurrWindowContentX, m_nCurrWindowContentY, m_nCurrWindowContentWidth, m_nCurrWindowContentHeight, 1);
	}

}
