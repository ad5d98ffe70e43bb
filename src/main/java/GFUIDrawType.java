/**
 * Maps a UI state to its drawing parameters. Most getters look the state up in
 * UICallback.UI_STATE_DRAW_TYPE and use that draw type to index a per-type table of popup window,
 * margins, line gap, title margins or fonts, and getDrawType returns the draw type itself.
 * getBackground instead reads UI_STATE_BACKGROUND by state and, while the value is 4, follows
 * GFUIState.UI_PREVIOUS_STATES backward, returning 5 when the chain reaches -1 and setting
 * MainMenu.m_bRedrawMainMenuOnExitKey at each step. redrawAllUI stores that background in
 * GFUIState.m_nMenuComponentsToBeDrawn for a non-negative state and marks the current state for a
 * first-frame draw.
 */
public class GFUIDrawType implements ConstantsTFC, Constants, GameConstants, InputConstants
{
	public static void redrawAllUI()
	{
		redrawBackground();
		
		if(GFUIState.m_nUIState != -1 && GFUIState.m_nUIState != -1)
		{
			GFUIState.UI_STATE_FIRST_FRAME_DRAW[GFUIState.m_nUIState] = true;
		}
	}
	
	public static void redrawBackground()
	{
		if (GFUIState.m_nUIState >= 0)
		{
			GFUIState.m_nMenuComponentsToBeDrawn = getBackground(GFUIState.m_nUIState);
		}
	}
	
	public static int getStatePopupWindow(int nState)
	{
		return UICallback.UI_STATE_POPUPWINDOW[UICallback.UI_STATE_DRAW_TYPE[nState]];
	}
	
	public static int getStateMarginTop(int nState)
	{
		return UICallback.UI_STATE_MARGIN_TOP[UICallback.UI_STATE_DRAW_TYPE[nState]];
	}
	
	public static int getStateMarginSide(int nState)
	{
		return UICallback.UI_STATE_MARGIN_SIDE[UICallback.UI_STATE_DRAW_TYPE[nState]];
	}
	
	public static int getStateMarginBottom(int nState)
	{
		return UICallback.UI_STATE_MARGIN_BOTTOM[UICallback.UI_STATE_DRAW_TYPE[nState]];
	}
	
	public static int getStateLineGap(int nState)
	{
		return UICallback.UI_STATE_LINE_GAP[UICallback.UI_STATE_DRAW_TYPE[nState]];
	}
	
	public static int getStateTitleMarginSide(int nState)
	{
		return UICallback.UI_STATE_TITLE_MARGIN_SIDE[UICallback.UI_STATE_DRAW_TYPE[nState]];
	}
	
	public static int getStateTitleMarginTop(int nState)
	{
		return UICallback.UI_STATE_TITLE_MARGIN_TOP[UICallback.UI_STATE_DRAW_TYPE[nState]];
	}
	
	public static int getBackground(int nState)
	{	
		int nBackground = nState;
		int nBG = UICallback.UI_STATE_BACKGROUND[nBackground];
		
		// 이전 상태를 배경으로 쓰는 경우, 실제 배경 타입이 나올 때까지 이전 상태를 따라감
		while(nBG == 4)
		{
			if(GFUIState.UI_PREVIOUS_STATES[nBackground] == -1)
			{
				nBG = 5;
				break;
			}
			nBG = UICallback.UI_STATE_BACKGROUND[GFUIState.UI_PREVIOUS_STATES[nBackground]];
			nBackground = GFUIState.UI_PREVIOUS_STATES[nBackground];
			MainMenu.m_bRedrawMainMenuOnExitKey = true;
		}
		
		return nBG;
	}
	
	public static int getDrawType(int nState)
	{
		
		
		return UICallback.UI_STATE_DRAW_TYPE[nState];
		
	}
	
	public static int getFont1ID(int nState)
	{
		return UICallback.UI_STATE_FONT_1[UICallback.UI_STATE_DRAW_TYPE[nState]];
	}
	
	static int getFont2ID(int nState)
	{
		return UICallback.UI_STATE_FONT_2[UICallback.UI_STATE_DRAW_TYPE[nState]];
	}
	
	public static int getTitleFontID(int nState)
	{
		return UICallback.UI_STATE_TITLE_FONT[UICallback.UI_STATE_DRAW_TYPE[nState]];
	}
}
