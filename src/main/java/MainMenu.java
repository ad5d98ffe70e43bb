/*
 * Renders the main menu screen from static state: drawMainMenu sets a full-screen clip, paints the
 * background and language title, then each item icon with its label, and draws the animated
 * selection arrows only while GFUIState.m_nUIState is 3. createMainMenu must run first so that
 * state and the hand-animation counters are set. Item positions, text IDs and arrow positions are
 * read from char tables indexed by item or by selection. drawHandAnimation is separate and is not
 * called from drawMainMenu.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenu 
implements ConstantsTFC, GameConstants, Constants, InputConstants
{
	// Main menu item sprites
	public static int[][] MAIN_MENU_IMG_IDS = new int[][]
	{
		{ 510 }, { 511 }, { 512 }, { 513 }, { 514 }
	};
	
	/**
	 * Parallel to MAIN_MENU_IMG_IDS: entry i is the transform passed when drawing item i's icon.
	 */
	public static int[] MAIN_MENU_IMG_TRANSFORMS = 
		{ 0, 0, 0, 1, 1 };
	
	/**
	 * Subtracted from a layer property to get the hand's Y, so a larger value draws the hand
	 * higher; reset to 0 by createMainMenu.
	 */
	public static int m_nHandFrame = 0;
	public static int maxHandFrames = 0;
	
	public static boolean m_bRedrawMainMenuOnExitKey = false;

	static int m_nMainMenuWidth;
	static int m_nMainMenuHeight;
	static int m_nMainMenuItemAreaHeight;
	
	/**
	 * Ping-pong counter advanced once per drawMainMenuArrows call and wrapped at
	 * GraphicsUtil.getPingPongMaxFrame(6).
	 */
	public static int m_nArrowFrame;

	/**
     * Draws the entire main menu
     * @param g
     */
	public static void drawMainMenu( Graphics g )
	{
		GFCanvas.setClipFullScreen(g, 1);

		drawMainMenuBackground( g );
		drawMainMenuItems( g );
		if( GFUIState.m_nUIState == 3 )
		{
			drawMainMenuArrows( g );
		}
	} // end drawMainMenu()
	
	public static void drawMainMenuBackground( Graphics g )
	{
		GFCanvas.drawImage(g, 278, 0, 0, 20, 1);
		// title image for the current language
		if(Text.m_nCurrLang == 0){
			GFCanvas.drawImage(g, 17, 0, 2, 20, 1);
		} else if(Text.m_nCurrLang == 1) {
			GFCanvas.drawImage(g, 180, 0, 2, 20, 1);
		} else if(Text.m_nCurrLang == 2) {
			GFCanvas.drawImage(g, 237, 0, 2, 20, 1);
		} else if(Text.m_nCurrLang == 3) {
			GFCanvas.drawImage(g, 556, 0, 2, 20, 1);
		} else if(Text.m_nCurrLang == 4) {
			GFCanvas.drawImage(g, 131, 0, 2, 20, 1);
        } else if(Text.m_nCurrLang == 5) {
            GFCanvas.drawImage(g, 17, 0, 2, 20, 1);
        } 
	
		if(AwardScreen.isTrophyEarned)
		{
			GFCanvas.drawImage(g, 444, 35, 122, 20, 1);
		}
		
	}
	


    
	/**
     * Draws the main menu items
     * @param g
     */
	public static void drawMainMenuItems( Graphics g )
	{
		int nCurrentSelectionIndex;
		if( GFUIState.m_nUIState == 3 )
		{
			nCurrentSelectionIndex = GFUIState.getCurrentSelectionIndex();
		}
		else
		{
			// When the menu is not the active state, the saved selection for state 3 is used
			// instead of the live one.
			nCurrentSelectionIndex = GFUIState.UI_MENU_CURRENT_SELECTION[3];
		}

		int nNumItems = GFUIState.getStateItemCount(3);

		// The text table is a run of length-prefixed groups: each step jumps over one group by its
		// length char plus one for the length char itself, so three steps reach the fourth group.
		int nTextIndex = 0;
		for( int i=0; i<3; i++ )
		{
			nTextIndex += "\001\000\002\021\022\000\005\014\015\016\017\020\001\014\000\000\000\000\000\000\000\000\0046\027\030\031\000\001\000\004\034\0356\036\002\021\022\000\000\000\000\002\021\022\000\002\037\036\000\000\000\000\000\000\000\000\000\000\003)*+\001)\001*\000\000\000\000\000".charAt(nTextIndex) + 1;
		}

		// Skips the fourth group's length char so nTextIndex points at its first text ID, which
		// item 0 uses.
		nTextIndex += 1;

		// draw menu items
		for( int iItem=0; iItem<nNumItems; iItem++ )
		{
			int nIconIndex = 0;
			// Positions are stored as x,y char pairs, so item i reads chars 2i and 2i+1.
			int nItemX = "\036>\u00af7\u00af_\u00af\u0087\u00af\u00af".charAt(iItem*2);
			int nItemY = "\036>\u00af7\u00af_\u00af\u0087\u00af\u00af".charAt(iItem*2+1);
			
			GFCanvas.drawImage( g, MAIN_MENU_IMG_IDS[iItem][nIconIndex], 
					MAIN_MENU_IMG_TRANSFORMS[iItem], nItemX, nItemY, 
					20, 1 );
			
			
			int nMainMenuFont = 1;
			int nIconWidth = ((Image) Graphic.m_ImgPool[MAIN_MENU_IMG_IDS[iItem][nIconIndex]].imageData).getWidth();
			int nIconHeight = ((Image) Graphic.m_ImgPool[MAIN_MENU_IMG_IDS[iItem][nIconIndex]].imageData).getHeight();
			int nTextID = "\001\000\002\021\022\000\005\014\015\016\017\020\001\014\000\000\000\000\000\000\000\000\0046\027\030\031\000\001\000\004\034\0356\036\002\021\022\000\000\000\000\002\021\022\000\002\037\036\000\000\000\000\000\000\000\000\000\000\003)*+\001)\001*\000\000\000\000\000".charAt(nTextIndex+iItem);
			int nTextX = nItemX + (nIconWidth>>1);
			// Centers the label vertically on the icon: (icon height - font height) / 2.
			int nTextY = nItemY + ((nIconHeight - GFFont.getFontHeight(nMainMenuFont)) >> 1);
			
			if(iItem == 0)
			{
				// Item 0 shows a level label above its text. For m_nLevel 23, tens is 23/10+1 = 3
				// and units 23%10+1 = 4, drawn as "3-4" at y+6 in font 8, then the item text at
				// y+22.
				nTextY = nItemY + 6;
				int currentLevelTens = GameController.m_nLevel / 10 + 1;
				int currentLevelUnits = GameController.m_nLevel % 10 + 1;
				GFText.drawString( g, new StringBuffer().append(currentLevelTens).append("-").append(currentLevelUnits).toString(), nTextX , nTextY, 8, 1, 2);
				nTextY = nItemY + 22;
			}
			GFText.drawString( g, nTextID, nTextX , nTextY, nMainMenuFont, 1, 2);
		}
	} // end drawMainMenuItems()
	
	
	/**
	 * Draws the hand and button
	 * @param g
	 */
	public static void drawHandAnimation( Graphics g )
	{	
		GFCanvas.drawImage( g, 425, 70, Layer.getLayerProperty(2, 4) - m_nHandFrame, 20, 1 );
		GFCanvas.drawImage( g, 99, 70, 228, 20, 1 );

	}// end drawHandAnimation();
	
	/**
	 * Draws the arrows on the sides of the highlighted menu item
	 * @param g
	 */
	public static void drawMainMenuArrows( Graphics g )
	{
		GFCanvas.setClipFullScreen(g, 1);
		int nCurrentSelectionIndex;
		nCurrentSelectionIndex = GFUIState.getCurrentSelectionIndex();
		
		int nCurrentFrame;
		// Pre-increment, so the first call after a wrap shows counter 1; the draw frame from the
		// counter is added to the arrow's X so it moves back and forth.
		if(++m_nArrowFrame >= GraphicsUtil.getPingPongMaxFrame(6))
		{
			m_nArrowFrame = 0;
		}
		nCurrentFrame = GraphicsUtil.getPingPongDrawFrame(6, m_nArrowFrame);
		
	
		// Arrow position is an x,y pair per selection index, read at chars 2n and 2n+1.
		GFCanvas.drawImage( g, 330, nCurrentFrame + "\012R\u009bG\u009bo\u009b\u0097\u009b\u00bf".charAt(nCurrentSelectionIndex*2), 
				"\012R\u009bG\u009bo\u009b\u0097\u009b\u00bf".charAt(nCurrentSelectionIndex*2+1), 
				6, 1 );
	}// end drawMainMenuArrows()
	
	/** 
	 * Method that is called to create the main menu
	 * @param uiState the UI state to create
	 */
	static void createMainMenu( int uiState )
	{
		GFUIState.m_nUIState = uiState;
		
		m_nMainMenuWidth = 220;
		m_nMainMenuHeight = 260;
		
		m_nMainMenuItemAreaHeight = 0;
		
		m_nHandFrame = 0;
		// Hand image height minus half the button image height.
		maxHandFrames = GFCanvas.getImageHeight(425) - (GFCanvas.getImageHeight(99)>>1);
		
	} // end createMainMenu()
	
} // end class MainMenu
