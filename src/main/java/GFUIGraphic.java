/*
 * Renders one menu frame in a fixed order, so later layers paint over earlier ones: the UI
 * background, the current state drawn with its draw type, both softkeys, then the transition
 * overlay. The other helpers black out the clip from the origin, or draw the game as a background
 * and then reset the clip to that same origin-based region.
 */
import javax.microedition.lcdui.Graphics;

public class GFUIGraphic implements ConstantsTFC, Constants, GameConstants
{
	/**
	 * 메뉴 화면을 그림.
	 * @param g 캔버스와 연결된 특정 그래픽 개체.
	 */
	static void draw(Graphics g)
	{
		HandlerUIState.drawUIBackground(g);
		
		int nCurrentState = GFUIState.m_nUIState;
		int nBackgroundUIState =  GFUIDrawType.getDrawType(nCurrentState); // 배경으로 그려질 UI State
		
		HandlerUIState.drawUIState(g, GFUIState.m_nUIState, nBackgroundUIState);

		drawMenuSoftkeys(g);

		// State 25 keeps its first-frame flag set on every frame; any other state has the flag
		// cleared after it is drawn once.
		if (GFUIState.m_nUIState != 25)
		{
			GFUIState.UI_STATE_FIRST_FRAME_DRAW[GFUIState.m_nUIState] = false;
		}
		
		UICallback.drawUITransitionOverlay(g);
	}
	
	static void drawFullScreenBlack(Graphics g)
	{
		GFCanvas.setClip(g, 0, 0, Layer.getLayerProperty(1, 3), Layer.getLayerProperty(1, 4), 1);
		g.setColor(0x000000);
		GFCanvas.fillRect(g, 0, 0, Layer.getLayerProperty(1, 3), Layer.getLayerProperty(1, 4), 1);
	}
	
	static void drawGameAsUIBackground(Graphics g, boolean bResetPortLayer)
	{
		UICallback.drawGameAsUIBackground(g);

		// 클리핑영역 복구
		GFCanvas.setClip(g, 0, 0, Layer.getLayerProperty(1, 3), Layer.getLayerProperty(1, 4), 1);
	}
	
	static void drawMenuSoftkeys(Graphics g)
	{
		// Each softkey draws its highlighted button while TouchController's flag for that side is
		// set, and its plain button otherwise.
		if (TouchController.m_bHighlightedSoftkeyRight)
		{
			HandlerButton.draw(g, GFMain.m_RightHighlightedMenuSoftkeyButton);
		}
		else
		{
			HandlerButton.draw(g, GFMain.m_RightMenuSoftkeyButton);
		}

		if (TouchController.m_bHighlightedSoftkeyLeft)
		{
			HandlerButton.draw(g, GFMain.m_LeftHighlightedMenuSoftkeyButton);
		}
		else
		{
			HandlerButton.draw(g, GFMain.m_LeftMenuSoftkeyButton);
		}
	}
}
