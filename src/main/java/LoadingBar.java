/*
 * Draws a full-screen loading display whose width and height are read from layer 1. Each draw
 * clears the screen to black, then draws a white-outlined bar centred horizontally near the bottom
 * and fills it in green in proportion to the clamped percentage. Init, destroy and reset only zero
 * the stored percentage.
 */
import javax.microedition.lcdui.Graphics;

/************************************************************************

LoadingBar: a plain progress bar drawn while GFLoader loads

*************************************************************************/
class LoadingBar
{
	static boolean bLoadingBarAdressReDraw;
	/** last percentage drawn */
	static int m_nPercentDone;

	static final int LOADING_BAR_W = 200;
	static final int LOADING_BAR_H = 10;

	static void initLoadingBar()
	{
		resetLoadingBar();
	}

	static void destroyLoadingBar()
	{
		resetLoadingBar();
	}

	static void resetLoadingBar()
	{
		m_nPercentDone = 0;
	}

	static void drawLoadingBar(Graphics g, int percentDone)
	{
		int w = Layer.getLayerProperty(1, 3);
		int h = Layer.getLayerProperty(1, 4);
		int x = (w - LOADING_BAR_W) >> 1;
		int y = h - LOADING_BAR_H * 4;

		m_nPercentDone = Math.max(0, Math.min(100, percentDone));

		g.setClip(0, 0, w, h);
		g.setColor(0x000000);
		g.fillRect(0, 0, w, h);
		g.setColor(0xFFFFFF);
		g.drawRect(x, y, LOADING_BAR_W, LOADING_BAR_H);
		g.setColor(0x3CB043);
		// The fill starts 2 px inside the outline and is at most 197 px wide; for example, 50
		// percent gives 197*50/100 = 98 px.
		g.fillRect(x + 2, y + 2, (LOADING_BAR_W - 3) * m_nPercentDone / 100, LOADING_BAR_H - 3);
	}
}
