/*
 * Draws one animation frame of a sprite, taking each sprite's image, frame width, ticks per frame
 * and animation mode from tables indexed by sprite number. draw centres the frame on x, y, clips
 * to the frame rectangle and draws the whole strip image shifted left, so that only the chosen
 * frame shows. The frame comes from a tick counter divided by the sprite's ticks per frame, then
 * mapped by mode: 1 loops backwards, 3 picks at random and 2 ping-pongs.
 */
import javax.microedition.lcdui.Graphics;

public class GFSprite implements Constants, ConstantsTFC, GameConstants
{
	static void draw(Graphics g, int index, int x, int y)
	{
		// Uses the shared GameController.m_nGameStateFrame counter, so all sprites drawn without
		// an explicit frame advance from the same clock.
		draw(g, index, x, y, GameController.m_nGameStateFrame);
	}
	
	static void draw(Graphics g, int index, int x, int y, int frame)
	{
		short imageIndex = (short)"\200\234\u00a1\u00a2\u00a4\u00c3\u00c6\u00d5\u00d6\u00d7\u00db\u00dc\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f7\u015f\u0160\u0161\u0162\u016b\u016f\u0170\u0171\u0172\u0173\u0174\u0182\u0187".charAt(index);

		int frameWidth = getFrameWidth(index);
		int frameHeight = getFrameHeight(index);
		int selectedFrame = getCurrentDrawFrame(index, frame);
		// Pixel offset of the chosen frame inside the strip; frame 2 at width 12 gives 24, so the
		// image is drawn 24 pixels to the left.
		int xOffset = selectedFrame * frameWidth;
		
		// center the frame on x, y
		x -= frameWidth / 2;
		y -= frameHeight / 2;
		// The clip rectangle equals the frame, which hides the strip's other frames.
		GFCanvas.setClip(g, x, y, frameWidth, frameHeight, 1);		
		GFCanvas.drawImage(g, imageIndex, x - xOffset, y, Graphics.TOP | Graphics.LEFT, 1);
	}
	
	static int getCurrentDrawFrame(int index, int frame)
	{
		int outFrame = 0;
		// Converts ticks to an animation step; a counter of 10 with 4 ticks per frame gives step
		// 2.
		outFrame = frame / "\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003".charAt(index);
		int numFramesInSpriteImage = getNumFramesInSpriteImage(index);
		if( "\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002".charAt(index) == 1 )
		{
			// loop backwards
			outFrame = (numFramesInSpriteImage - 1) - (outFrame % numFramesInSpriteImage );
		}
		else if( "\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002".charAt(index) == 3 )
		{
			// random
			outFrame = Util.GetRandom(numFramesInSpriteImage);
		}
		else if( "\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002".charAt(index) == 2 )
        {
            // ping pong
            outFrame = (numFramesInSpriteImage - 1) - GraphicsUtil.getPingPongDrawFrame(numFramesInSpriteImage, outFrame);
        }
		// For any other mode the step is returned as it stands, without wrapping to the frame
		// count.
		return outFrame;
	}
	
	/**
	 * Length in ticks of one full animation cycle: ticks per frame times the frame count for modes
	 * 1 and 3, times the ping-pong cycle for mode 2, and 0 for any other mode.
	 */
	static int getNumFramesPerIteration(int index)
	{
		int outNumFrames = 0;

		// Despite its name, this local holds the ticks-per-frame value, not an image ID.
		short imageIndex = (short)"\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003\003".charAt(index);

		//	How many frames are in this image.
		int numFramesInSpriteImage = getNumFramesInSpriteImage(index);

		switch( "\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002".charAt(index) )
		{
			case 1:
			case 3:
			{
				outNumFrames = imageIndex * numFramesInSpriteImage;
				break;
			}
			case 2:
			{
				outNumFrames = imageIndex *  GraphicsUtil.getPingPongMaxFrame(numFramesInSpriteImage);
				break;
			}
		}
		return outNumFrames;
	}
	
	static int getNumFramesInSpriteImage(int index)
	{
		short imageIndex = (short)"\200\234\u00a1\u00a2\u00a4\u00c3\u00c6\u00d5\u00d6\u00d7\u00db\u00dc\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f7\u015f\u0160\u0161\u0162\u016b\u016f\u0170\u0171\u0172\u0173\u0174\u0182\u0187".charAt(index);
		int frameWidth = getFrameWidth(index);
		// Frame count equals strip width divided by frame width; a strip 48 wide with 12-pixel
		// frames holds 4 frames.
		return( Graphic.GetImageWidth(imageIndex) / frameWidth );
		
	}
	
	static int getFrameWidth(int index)
	{
		int frameWidth = (short)"\030\014\014\014\035\014\014\014\014\014\014\014\014\014\014\014\014\020\014\014\014\014\014\014\014\014\014\014\014\014\014\014".charAt(index);
		// The short cast turns table chars above 0x7FFF negative, which makes the -1 comparisons
		// below possible.
		short numFrames = (short)"\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(index);

		if (numFrames != -1)
		{
			// An explicit frame count overrides the width table, and the width becomes the image
			// width divided by that count.
			frameWidth = Graphic.GetImageWidth((short)"\200\234\u00a1\u00a2\u00a4\u00c3\u00c6\u00d5\u00d6\u00d7\u00db\u00dc\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f7\u015f\u0160\u0161\u0162\u016b\u016f\u0170\u0171\u0172\u0173\u0174\u0182\u0187".charAt(index)) / numFrames;
		}
		else if (frameWidth == -1)
		{
			// A width of -1 means square frames, so the image height is used as the width.
			frameWidth = Graphic.GetImageHeight((short)"\200\234\u00a1\u00a2\u00a4\u00c3\u00c6\u00d5\u00d6\u00d7\u00db\u00dc\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f7\u015f\u0160\u0161\u0162\u016b\u016f\u0170\u0171\u0172\u0173\u0174\u0182\u0187".charAt(index));
		}
		return frameWidth;
	}
	
	static int getFrameHeight(int index)
	{
		// Frames span the image's full height, since the frames sit side by side in one row.
		return Graphic.GetImageHeight((short)"\200\234\u00a1\u00a2\u00a4\u00c3\u00c6\u00d5\u00d6\u00d7\u00db\u00dc\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f7\u015f\u0160\u0161\u0162\u016b\u016f\u0170\u0171\u0172\u0173\u0174\u0182\u0187".charAt(index));
	}

}
