/*
 * Draws an animated gem on each side of a menu selection, showing one frame of a horizontal strip
 * image by clipping to a single frame's width.
 */
import javax.microedition.lcdui.Graphics;

public class UIGraphic implements ConstantsTFC, Constants, GameConstants, InputConstants {

	static final int NUM_MENU_SELECTION_GEM_FRAMES = 5;

	static final int CONFIRM_SCREEN_ARROW_WIDTH = 7;
	static final int CONFIRM_SCREEN_ARROW_PAD = 6;

	static final int CONFIRM_SCREEN_ARROW_OFFSET_Y = 2;

	static final int CONFIRM_SCREEN_TEXT_Y_OFFSET = -2;

	public static void drawMenuSelectionArrow(Graphics g, int state, int x1, int x2, int y2) {
		GFUIDrawType.getDrawType(state);

		final int y = y2 + CONFIRM_SCREEN_ARROW_OFFSET_Y;

		// the gem image is a horizontal strip of animation frames
		final int imgID = 56;
		// Frame width is the strip width divided by the 5 frames. A 60-pixel strip gives 12-pixel
		// frames.
		final int w = Graphic.GetImageWidth(imgID) / NUM_MENU_SELECTION_GEM_FRAMES;
		final int h = Graphic.GetImageHeight(imgID);
		final int drawY = y - h / 2;

		// Shifting the image left by frame index times width puts that frame under the clip
		// window. The index ping-pongs with the UI frame counter.
		final int animationFrameOffsetX = w * GraphicsUtil.getPingPongDrawFrame(NUM_MENU_SELECTION_GEM_FRAMES, GFUIState.m_nUIFrame);

		// The left gem ends CONFIRM_SCREEN_ARROW_PAD pixels before x1, and the right gem starts
		// that far past x2.
		final int drawClipX1 = x1 + (-w - CONFIRM_SCREEN_ARROW_PAD);

		x2 += CONFIRM_SCREEN_ARROW_PAD;
		// draw left arrow
		GFCanvas.setClip(g, drawClipX1, drawY, w, h, 1);
		GFCanvas.drawImage(g, imgID, (drawClipX1 - animationFrameOffsetX), y, Graphics.LEFT | Graphics.VCENTER, 1);

		// draw right arrow
		GFCanvas.setClip(g, x2, drawY, w, h, 1);
		GFCanvas.drawImage(g, imgID, x2 - animationFrameOffsetX, y, Graphics.LEFT | Graphics.VCENTER, 1);
	}
}
