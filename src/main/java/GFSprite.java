import javax.microedition.lcdui.Graphics;

public class GFSprite implements Constants, ConstantsTFC, GameConstants
{
	static void draw(Graphics g, int index, int x, int y)
	{
		draw(g, index, x, y, GameController.m_nGameStateFrame);
	}
	
	static void draw(Graphics g, int index, int x, int y, int frame)
	{
		short imageIndex = (short)"".charAt(index);

		int frameWidth = getFrameWidth(index);
		int frameHeight = getFrameHeight(index);
		int selectedFrame = getCurrentDrawFrame(index, frame);
		int xOffset = selectedFrame * frameWidth;
		
		// center the frame on x, y
		x -= frameWidth / 2;
		y -= frameHeight / 2;
		GFCanvas.setClip(g, x, y, frameWidth, frameHeight, 1);		
		GFCanvas.drawImage(g, imageIndex, x - xOffset, y, Graphics.TOP | Graphics.LEFT, 1);
	}
	
	static int getCurrentDrawFrame(int index, int frame)
	{
		int outFrame = 0;
		outFrame = frame / "".charAt(index);
		int numFramesInSpriteImage = getNumFramesInSpriteImage(index);
		if( "".charAt(index) == 1 )
		{
			// loop backwards
			outFrame = (numFramesInSpriteImage - 1) - (outFrame % numFramesInSpriteImage );
		}
		else if( "".charAt(index) == 3 )
		{
			// random
			outFrame = Util.GetRandom(numFramesInSpriteImage);
		}
		else if( "".charAt(index) == 2 )
        {
            // ping pong
            outFrame = (numFramesInSpriteImage - 1) - GraphicsUtil.getPingPongDrawFrame(numFramesInSpriteImage, outFrame);
        }
		return outFrame;
	}
	
	static int getNumFramesPerIteration(int index)
	{
		int outNumFrames = 0;

		short imageIndex = (short)"".charAt(index);

		//	How many frames are in this image.
		int numFramesInSpriteImage = getNumFramesInSpriteImage(index);

		switch( "".charAt(index) )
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
		short imageIndex = (short)"".charAt(index);
		int frameWidth = getFrameWidth(index);
		return( Graphic.GetImageWidth(imageIndex) / frameWidth );
		
	}
	
	static int getFrameWidth(int index)
	{
		int frameWidth = (short)"".charAt(index);
		short numFrames = (short)"".charAt(index);

		if (numFrames != -1)
		{
			frameWidth = Graphic.GetImageWidth((short)"".charAt(index)) / numFrames;
		}
		else if (frameWidth == -1)
		{
			frameWidth = Graphic.GetImageHeight((short)"".charAt(index));
		}
		return frameWidth;
	}
	
	static int getFrameHeight(int index)
	{
		return Graphic.GetImageHeight((short)"".charAt(index));
	}

}
