/*
 * Builds and draws popups and multi-page text screens for a UI state. Body text comes from
 * Text.GAME_STRINGS at an index read from a per-state table. UICallback may then change it in the
 * shared Text.m_sTextBuffer before it goes to UIDialog or to Text's page layout.
 */
import javax.microedition.lcdui.Graphics;

public class GFUITextScreen implements ConstantsTFC, Constants, GameConstants, InputConstants
{
	public static void createPopup(int state, int softTemplateSelection)
	{
		// The buffer is shared, so it is emptied before each state's text is added.
		Text.m_sTextBuffer.setLength(0);
		Text.m_sTextBuffer.append(Text.GAME_STRINGS["\000\023\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\025\032\000\000\000\024\000\000 \000\000\033!\000\000\000\000\000\000\000\000\000\000\000\000\000".charAt(state)]);
				
		UICallback.getCustomStateBodyText(state, Text.m_sTextBuffer);
		
		createPopup(state, Text.m_sTextBuffer, softTemplateSelection, 150);
	}
	
	public static void createPopup(int state, StringBuffer text, int softTemplateSelection, int maxHeight)
	{
		// States of draw type 1 get a confirm panel before the dialog is created from the state's
		// string index.
		if(GFUIDrawType.getDrawType(state) == 1)
		{
			GFUIConfirmPanel.create(state, softTemplateSelection);
		}
		
		UIDialog.createDialog(0, "\000\023\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\025\032\000\000\000\024\000\000 \000\000\033!\000\000\000\000\000\000\000\000\000\000\000\000\000".charAt(state));
	}
	
	public static void createMultiPageTextScreen(int state)
	{
		Text.m_sTextBuffer.setLength(0);
		Text.m_sTextBuffer.append(Text.GAME_STRINGS["\000\023\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\025\032\000\000\000\024\000\000 \000\000\033!\000\000\000\000\000\000\000\000\000\000\000\000\000".charAt(state)]);
		UICallback.getCustomStateBodyText(state, Text.m_sTextBuffer);
		
		// Window width comes from the state's minimum title width and height from its largest
		// content area.
		createMultiPageTextScreen(
				state,
				Text.m_sTextBuffer, 
				GFUIContentWindow.getMinWindowTitleWidth(state),
				GFUIContentWindow.getMaxContentAreaHeight(state));
	}
	
	public static void createMultiPageTextScreen(int state, StringBuffer text, int windowWidth, int windowHeight)
	{
		// The window is sized before Text splits the buffer into pages.
		GFUIContentWindow.initWindowSize(state, windowWidth, windowHeight);
		
		Text.createMultiPageTextScreen(text, windowWidth, windowHeight, GFUIDrawType.getFont1ID(state), GFUIDrawType.getStateLineGap(state));
	}
	
	static void draw(Graphics g, int state)
	{
		UIDialog.drawDialog(g);
	}
	
	static void drawPopupContent(Graphics g, int state, int x, int y)
	{
		// no content to draw here.
	}
	
	static void drawMultiPageTextScreen(Graphics g, int state)
	{
		// Clipping and filling the content area first keeps the page text inside the window.
		GFUIContentWindow.setClipContentArea(g);	
		GFUIContentWindow.fillRectContentArea(g);
		
		Text.drawMultiPageTextScreen(g, GFUIContentWindow.m_nCurrWindowContentX, GFUIContentWindow.m_nCurrWindowContentY, 2, true);
	}
}
