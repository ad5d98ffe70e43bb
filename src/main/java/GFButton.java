/*
 * Treats a caller-owned int array of length BUTTON_DATA_SIZE as one button, with each field at a
 * BUTTON_DATA_* index and -1 marking no image, action or text. createButton fills position, action
 * and defaults, setText and setImage add content, handleButtonPress forwards the action to
 * GFUIState, and the draw methods render the image clipped to layer 2's properties.
 */
import javax.microedition.lcdui.Graphics;

public class GFButton implements Constants, ConstantsTFC {
	static final int BUTTON_DATA_X = 0;
	static final int BUTTON_DATA_Y = 1;
	static final int BUTTON_DATA_IMAGE = 2;
	static final int BUTTON_DATA_ACTION = 3;
	static final int BUTTON_DATA_IMG_ALIGN = 4;
	static final int BUTTON_DATA_TYPE = 5;
	static final int BUTTON_DATA_FONT_ID = 6;
	static final int BUTTON_DATA_TEXT_ID = 7;
	static final int BUTTON_DATA_STATE = 8;
	static final int BUTTON_DATA_SIZE = 9;
	
	static final int BUTTON_STATE_UP = 0;
	static final int BUTTON_STATE_OVER = 1;
	static final int BUTTON_STATE_DOWN = 2;
	
	static void createButton(int[] buttonData, int nType, int x, int y, int action) {
		// The font id is not written here; setText writes it.
		buttonData[BUTTON_DATA_TYPE] = nType;
		buttonData[BUTTON_DATA_X] = x;
		buttonData[BUTTON_DATA_Y] = y;
		buttonData[BUTTON_DATA_IMAGE] = -1; // invalid image
		buttonData[BUTTON_DATA_ACTION] = action;
		buttonData[BUTTON_DATA_IMG_ALIGN] = -1;
		buttonData[BUTTON_DATA_TEXT_ID] = -1;
		buttonData[BUTTON_DATA_STATE] = BUTTON_STATE_UP;
	}

	static void setText(int[] buttonData, int textId, int fontId) {
		buttonData[BUTTON_DATA_FONT_ID] = fontId;
		buttonData[BUTTON_DATA_TEXT_ID] = textId;
	}
	
	static void setImage(int[] buttonData, int nImageId, int nAlign) {
		buttonData[BUTTON_DATA_IMAGE] = nImageId;
		buttonData[BUTTON_DATA_IMG_ALIGN] = nAlign;
	}

	static void clearButton(int[] buttonData) {
		buttonData[BUTTON_DATA_ACTION] = -1;
		buttonData[BUTTON_DATA_IMAGE] = -1;
		buttonData[BUTTON_DATA_TEXT_ID] = -1;
	}
	
	static void handleButtonPress(int[] buttonData) {
		// A cleared button, or one whose action is -1, ignores presses.
		if (buttonData[BUTTON_DATA_ACTION] != -1) {
			GFUIState.gotoStateOrPerformAction(buttonData[BUTTON_DATA_ACTION]);	
		}
	}
	
	static void drawButtonImage(Graphics g, int[] buttonData) {
		if (buttonData[BUTTON_DATA_IMAGE] != -1) {
			g.setClip(0, 0, Layer.getLayerProperty(2, 3),
					Layer.getLayerProperty(2, 4));
			GFCanvas.drawImage(g, buttonData[BUTTON_DATA_IMAGE], buttonData[BUTTON_DATA_X], 
					buttonData[BUTTON_DATA_Y], buttonData[BUTTON_DATA_IMG_ALIGN], 2);
		}
	}
	
	static void drawButtonString(Graphics g, int[] buttonData) {
		// Despite its name this draws the button's image through Graphic.DrawImage, and like
		// drawButtonImage it does nothing when no image is set.
		if (buttonData[BUTTON_DATA_IMAGE] != -1) {
			g.setClip(0, 0, Layer.getLayerProperty(2, 3),
					Layer.getLayerProperty(2, 4));
			Graphic.DrawImage(g, buttonData[BUTTON_DATA_IMAGE], buttonData[BUTTON_DATA_X], buttonData[BUTTON_DATA_Y],
					buttonData[BUTTON_DATA_IMG_ALIGN]);
		}			
	}

	static int getWidth(int[] buttonData) {
		// The image must be set first; after createButton or clearButton the id is -1 and is
		// passed on unchanged.
		return Graphic.GetImageWidth(buttonData[BUTTON_DATA_IMAGE]);
	}
	
	static int getHeight(int[] buttonData) {
		return Graphic.GetImageHeight(buttonData[BUTTON_DATA_IMAGE]);
	}
	
	static void setState(int[] buttonData, int state) {
		buttonData[BUTTON_DATA_STATE] = state;
	}
}
