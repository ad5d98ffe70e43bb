import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Generates rotated and scaled images from the source images.
public class DeriveImage implements Constants, ConstantsTFC
{
	static void init()
	{
		initDerivedImageData();
	}

	static void initDerivedImageData()
	{
		// Count how many angles have to be generated for every character to know how wide should be the angle array.
		int counter = 0;
		int l = "@".length();
		
		// 20 and 0x0014 are Graphics.TOP | Graphics.LEFT, so the position is the image's top-left
		// corner.
		for (int index = 0; index < l; index++)
			counter += "@".charAt(index);
		
		// Each image needs DERIVED_IMAGE_DATA_SIZE values: index, flip type, angle, scale and the crop data.
		m_DerivedImageData = new int[counter * DERIVED_IMAGE_DATA_SIZE];
		
		// The strings in the frames array are sort of sparse as each character contains the number of rotation images needed.
		// This means that each char may need a different amount of data per image. This array contains the offset where the
		// data for each char starts.
		m_DerivedImageDataOffsets = new int[l];
		
		counter = 0;
		for (int index = 0; index < "@".length(); index++)
		{
			m_DerivedImageDataOffsets[index] = counter;

			// Write the angle and indexes for every (potential) image.
			calculateDerivedImageData(index, counter);
			// Each entry reserves DERIVED_IMAGE_DATA_SIZE ints. For example, counts 3 and 5 give
			// offsets 0 and 24 and an array length of 64.
			counter += "@".charAt(index) * DERIVED_IMAGE_DATA_SIZE;
		}
	}

	static Image[] createDerivedImages(int sourceIndex, boolean releaseBaseImage)
	{
		char myImagePoolId = "\uffff".charAt(sourceIndex);

		// Get the image's width and height.
		Image sourceImage = (Image)Graphic.m_ImgPool[myImagePoolId].imageData;
		int w = sourceImage.getWidth();
		int h = sourceImage.getHeight();
		
		// Get the rgba data of the source image.
		int[] myRgbaData = new int[w * h];
		sourceImage.getRGB(myRgbaData, 0, w, 0, 0, w, h);
		
		int derivedSize = Math.max(w, h);
		int derivedCount = 0;
		
		// Check how many images need to be generated and are thus rotation images.
		for (int index = 0; index < "@".charAt(sourceIndex); index++)
		{
			// A flip type of -1 indicates that the image is a rotation image. Other images are derived images and can be generated
			// by drawing, not with deriving.
			if (m_DerivedImageData[m_DerivedImageDataOffsets[sourceIndex] + index
			                                                               * DERIVED_IMAGE_DATA_SIZE + DERIVED_IMAGE_DATA_FLIP_TYPE] == -1)
				derivedCount++;			
		}
		
		// Only entries with flip type -1 get an image. rotateImages and scaleImages fill this
		// array in the same entry order, so image n is the n-th unique entry.
		Image[] myImageList = new Image[derivedCount];
		
		// If the rotation variable is set, rotate. Otherwise, if the scaling variable is set, scale.
		if ((short)"\u0168".charAt(sourceIndex) != -1)
		{
			derivedSize = FP.toInt(2896 * derivedSize + 2896
			        * derivedSize) + 1;
			
			int[] myResultRgbaData = new int[derivedSize * derivedSize];
			rotateImages(myRgbaData, w, h, myResultRgbaData, myImageList, sourceIndex);
		}
		else if ((short)"\uffff".charAt(sourceIndex) != -1)
		{					
			derivedSize = 4 * w + 4 * h;

			int[] myResultRgbaData = new int[derivedSize * derivedSize];
			scaleImages(myRgbaData, w, h, myResultRgbaData, myImageList, sourceIndex);
		}

		// Unload the base image if requested.
		if (releaseBaseImage)
		{
			// The pool slot is cleared before System.gc() so the source image can be reclaimed in
			// the same pass.
			sourceImage = null;
			myRgbaData = null;
			Graphic.m_ImgPool[myImagePoolId] = null;
		}
		// Collect garbage left from rotating and unloading the images.
		System.gc();
		return myImageList;
	}

	// Writes index, flip type, angle and scale of every derived image of the source to m_DerivedImageData at 'offset'.
	static void calculateDerivedImageData(int sourceIndex, int offset)
	{
		int numDerives = "@".charAt(sourceIndex);
		// A negative rotation setting gives a step of 0. The step truncates, so for example
		// 360*71/8 = 3195. numDerives must not be 0 or this division throws ArithmeticException.
		int angleStep = Math.max((short)"\u0168".charAt(sourceIndex), 0) * 71 / numDerives;
		int scaleStep = Math.max((short)"\uffff".charAt(sourceIndex), 0);
		
		int angle = 0;
		// Scale is in percent, so 100 leaves the image unscaled. A scaleStep of 25 gives 100, 125,
		// 150 and so on. rgbaDerive divides by the scale, so it must stay above 0.
		int scale = 100;
			
		int unusedRotationCount = 0;
		int sameFrameAs = 0;
		
		int threshold = 71;
		int fullCircle = 6390;
		
		for (int count = 0; count < numDerives; count++)
		{
			// We initialize the flip type to "no transform".
			int flipType = -1;
			
			// To save keyframes, we check if the angle of the currently worked on image is the same (or near) an angle that we
			// already have an image for and draw that one transformed instead. As we need to variate the scale as well, we have
			// to skip this step if it's enabled.
			if (scaleStep == 0)
			{
				for (sameFrameAs = 0; sameFrameAs < count; sameFrameAs++)
				{		
					// Angles are compared modulo fullCircle, so a quarter-turn apart counts as the
					// same shape. For example, 7000 % 6390 = 610, which lies within threshold of
					// an earlier 600, so that earlier frame is drawn rotated instead.
					if (sameFrameAs != count && Math.abs(m_DerivedImageData[offset + sameFrameAs * DERIVED_IMAGE_DATA_SIZE + DERIVED_IMAGE_DATA_ANGLE] % fullCircle - angle % fullCircle) < threshold)
					{
						// Found match. Reuse that image with a rotation transform.
						if (angle >= 19170)
							flipType = Sprite.TRANS_ROT270;
						else if (angle >= 12780)
							flipType = Sprite.TRANS_ROT180;
						else if (angle >= 6390)
							flipType = Sprite.TRANS_ROT90;
						break;
					}
				}
			}
			
			// Fill the DerivedImageData array with the just gathered values.
			int i = offset + count * DERIVED_IMAGE_DATA_SIZE;

			// A match on an angle below 6390 leaves flipType at -1, so that entry is still stored
			// and rendered as its own unique image.
			if (flipType == -1)
			{
				// If this image reuses no other, it is a real rotation image. The 'real-rotation count' saves how many unique
				// images there are.
				m_DerivedImageData[i + DERIVED_IMAGE_DATA_INDEX] = unusedRotationCount;
				unusedRotationCount++;
			}
			else
			{
				// Else set the index to the image that is used for this image.
				m_DerivedImageData[i + DERIVED_IMAGE_DATA_INDEX] = sameFrameAs;
			}
			m_DerivedImageData[i + DERIVED_IMAGE_DATA_ANGLE] = angle;
			m_DerivedImageData[i + DERIVED_IMAGE_DATA_SCALE] = scale;
			m_DerivedImageData[i + DERIVED_IMAGE_DATA_FLIP_TYPE] = flipType;

			// Increase the angle and the scale.
			angle += angleStep;
			scale += scaleStep;
		}
	}

	// Rotates the source image and writes the n resulting frames in the resultImages array.
	public static void rotateImages(int[] sourceRgbaData,
	                                int sourceWidth,
	                                int sourceHeight,
	                                int[] helperRgbData,
	                                Image[] resultImages,
	                                int sourceIndex)
	{
	 	int currentDerive = 0;
	 	int offset = m_DerivedImageDataOffsets[sourceIndex];
		for (int index = 0; index < "@".charAt(sourceIndex); index++)
		{
			int i = index * DERIVED_IMAGE_DATA_SIZE;
			if (m_DerivedImageData[offset + i + DERIVED_IMAGE_DATA_FLIP_TYPE] == -1)
			{
				// Angles below 71 are raised to 71, so the first frame still goes through the
				// rotate path.
				resultImages[currentDerive] = rotateImage(sourceRgbaData,
				                                           helperRgbData,
				                                           sourceWidth,
				                                           sourceHeight,
				                                          Math.max(71,
				                                                   m_DerivedImageData[offset + i
				                                                                                      + DERIVED_IMAGE_DATA_ANGLE]));
							
				// These crop fields hold the values from the rotateImage call just above. They
				// must be copied before the next image is derived, because that call overwrites
				// them.
				m_DerivedImageData[offset + i + DERIVED_IMAGE_DATA_CROP_OFFSET_X] = 
					m_nCropResultOffsetX;
				m_DerivedImageData[offset + i + DERIVED_IMAGE_DATA_CROP_OFFSET_Y] = 
					m_nCropResultOffsetY;
				m_DerivedImageData[offset + i + DERIVED_IMAGE_DATA_CROP_ORIGINAL_W] = 
					m_nCropResultOriginalWidth;
				m_DerivedImageData[offset + i + DERIVED_IMAGE_DATA_CROP_ORIGINAL_H] = 
					m_nCropResultOriginalHeight;
				
				currentDerive++;
			}
		}
	}
	
	public static int[] cropDeadSpaceFromImage(int[] sourceRgbData,
            int sourceWidth,
            int sourceHeight)
	{
		// The buffer is as large as the source. Only the first newWidth*newHeight entries are
		// written, and the rest stay 0.
		int[] resultRgbaData = new int[sourceRgbData.length];
		
		int pixX, pixY;
		int pixA;
		int minX =  Integer.MAX_VALUE;
		int maxX =  Integer.MIN_VALUE;
		int minY =  Integer.MAX_VALUE;
		int maxY =  Integer.MIN_VALUE;
		
		// The scan bounds come from m_nRgbaResultWidth and m_nRgbaResultHeight, which the rotation
		// step has just set, not from the parameters. This method must run directly after a
		// rotate, before any other rgbaDerive call changes them.
		for (pixY = 0; pixY < m_nRgbaResultHeight; pixY++)
		{
			for (pixX = 0; pixX < m_nRgbaResultWidth; pixX++)
			{
				// Get the alpha value from the color.
				pixA = sourceRgbData[pixY * m_nRgbaResultWidth + pixX] >>> 24;
				
				// Only add the pixel to the visible area in the resulting image if the pixel is at least partly visible.
				if (pixA >= 4)
				{
					minX = Math.min(minX, pixX);
					maxX = Math.max(maxX, pixX);
					minY = Math.min(minY, pixY);
					maxY = Math.max(maxY, pixY);		
				}
			}
		}
		
		// For example, visible pixels from x 3 to 12 give a width of 10.
		int newWidth = maxX - minX + 1;
		int newHeight = maxY - minY + 1;

		// OPERATION holds the operation type followed by its parameters.
		OPERATION[0] = DERIVED_OPERATION_CROP;
		OPERATION[1] = minX;
		OPERATION[2] = minY;
		OPERATION[3] = newWidth;
		OPERATION[4] = newHeight;						
		
		m_nCropResultOffsetX = minX;
		m_nCropResultOffsetY = minY;
		m_nCropResultOriginalWidth = sourceWidth;
		m_nCropResultOriginalHeight = sourceHeight;

		rgbaDerive(sourceRgbData, sourceWidth, sourceHeight, resultRgbaData, false);
		return resultRgbaData;
	}
	
	// Rotates the source image and crops the transparent border.
	public static Image rotateImage(int[] sourceRgbaData,
	                                  int[] helperRgbaData,
	                                  int sourceWidth,
	                                  int sourceHeight,
	                                  int angle)
	{
		Image resultImage;
				
		OPERATION[0] = DERIVED_OPERATION_ROTATE;
		OPERATION[1] = FP.fpSin(angle) << 4;
		OPERATION[2] = FP.fpCos(angle) << 4;
		
		// A fill of 0 makes pixels that map outside the source fully transparent, and the crop
		// then trims them.
		OPERATION[3] = 0;
		
		rgbaDerive(sourceRgbaData,
		                           sourceWidth,
		                           sourceHeight,
		                           helperRgbaData,
		                           true);

		// Java evaluates arguments left to right, so the crop runs before m_nRgbaResultWidth and
		// m_nRgbaResultHeight are read here. The image therefore gets the cropped size, while the
		// crop itself scans using the rotated size those fields held just before.
		resultImage = Image.createRGBImage(cropDeadSpaceFromImage(helperRgbaData, m_nRgbaResultWidth, m_nRgbaResultHeight),
												m_nRgbaResultWidth,
												m_nRgbaResultHeight,
												true);

		return resultImage;
	}

	// Scales the source image and writes the n resulting frames in the resultImages array.
	public static void scaleImages(int[] sourceRgbData,
                                       int sourceWidth,
                                       int sourceHeight,
                                       int[] helperRgbData,
                                       Image[] resultImages,
                                       int sourceIndex)
	{
		int currentDerive = 0;
		int offset = m_DerivedImageDataOffsets[sourceIndex];
		for (int i = 0; i < "@".charAt(sourceIndex); i++)
		{
			int index = i * DERIVED_IMAGE_DATA_SIZE;
			if (m_DerivedImageData[offset + index + DERIVED_IMAGE_DATA_FLIP_TYPE] == -1)
			{
				int scale = m_DerivedImageData[offset + index + DERIVED_IMAGE_DATA_SCALE];
				
				resultImages[currentDerive] = scaleImage(sourceRgbData,
                        helperRgbData,
                        sourceWidth,
                        sourceHeight,
                        scale,
                        scale);
											
				currentDerive++;
			}
		}
	}
	
	public static Image scaleImage(int[] sourceColor,
	                                    int[] helpBArray,
	                                    int srcWidth,
	                                    int srcHeight,
	                                    int scaleX,
	                                    int scaleY)
	{
		OPERATION[0] = DERIVED_OPERATION_SCALE;
		OPERATION[1] = scaleX;
		OPERATION[2] = scaleY;

		OPERATION[3] = 0;
		
		rgbaDerive(sourceColor,
		                           srcWidth,
		                           srcHeight,
		                           helpBArray,
		                           true);
		
		Image map_img = Image.createRGBImage(helpBArray,
				m_nRgbaResultWidth,
				m_nRgbaResultHeight,
				true);

		return map_img;
	}
	
	static void drawDerivedImageFromRotation(Graphics gback,
                                                  int sourceIndex,
                                                  Image[] derivedImages,
                                                  int positionX,
                                                  int positionY,
                                                  int presentRotation)
	{
		int derIndex = getClosestDeriveImageIndex(sourceIndex, presentRotation);

		drawDerivedImageFromIndex(gback,
				sourceIndex,
				derivedImages,
				positionX,
				positionY,
				derIndex);
	}
	
	// Draws the specified one of the derived images at the given position.
	static void drawDerivedImageFromIndex(Graphics gback,
                                               int sourceIndex,
                                               Image[] derivedImages,
                                               int positionX,
                                               int positionY,
                                               int rotationIndex)
	{
		int offset = m_DerivedImageDataOffsets[sourceIndex];
		int flipType = m_DerivedImageData[offset + rotationIndex * DERIVED_IMAGE_DATA_SIZE + DERIVED_IMAGE_DATA_FLIP_TYPE];

		int realRotationIndex = m_DerivedImageData[offset + rotationIndex * DERIVED_IMAGE_DATA_SIZE + DERIVED_IMAGE_DATA_INDEX];
		int i = (realRotationIndex * DERIVED_IMAGE_DATA_SIZE);
		int resultOffsetX = m_DerivedImageData[offset + i + DERIVED_IMAGE_DATA_CROP_OFFSET_X];
		int resultOffsetY = m_DerivedImageData[offset + i + DERIVED_IMAGE_DATA_CROP_OFFSET_Y];
		int originalWidth = m_DerivedImageData[offset + i + DERIVED_IMAGE_DATA_CROP_ORIGINAL_W];
		int originalHeight = m_DerivedImageData[offset + i + DERIVED_IMAGE_DATA_CROP_ORIGINAL_H];
		
		// The stored crop offset is measured from the uncropped frame, which is centred on the
		// position. For example, an original 40x40 with offset 5,7 drawn at 100,100 lands at
		// 85,87.
		int drawOffsetX = positionX - originalWidth / 2;
		int drawOffsetY = positionY - originalHeight / 2;

		if (flipType == -1)
		{
			// The graphic was rotated and needs no transform.
			Graphic.DrawImage(gback,
					derivedImages[realRotationIndex],
					drawOffsetX + resultOffsetX,
					drawOffsetY + resultOffsetY, 20);
		}
		else
		{
			// This image reuses another rotation image with a transform. Now we need to correct the crop offset 
			// for the transformed image.
			if (flipType == Sprite.TRANS_ROT180)
			{
				// After a half turn, the transparent margin that was cut from the far edge becomes
				// the near margin. So the offset is originalWidth - offsetX - croppedWidth, and
				// the same for the height.
				drawOffsetX += originalWidth - resultOffsetX - derivedImages[realRotationIndex].getWidth();
				drawOffsetY += originalHeight - resultOffsetY - derivedImages[realRotationIndex].getHeight();
			}
			else if (flipType == Sprite.TRANS_ROT90)
			{
				// A quarter turn swaps the axes. The new x margin comes from the far y margin, and
				// the new y margin is the old x offset.
				drawOffsetX += originalHeight - resultOffsetY - derivedImages[realRotationIndex].getHeight();
				drawOffsetY += resultOffsetX;
			}
			else if (flipType == Sprite.TRANS_ROT270)
			{
				drawOffsetX += resultOffsetY;
				drawOffsetY += originalWidth - resultOffsetX - derivedImages[realRotationIndex].getWidth();
			}
			
			int w = derivedImages[realRotationIndex].getWidth();
			int h = derivedImages[realRotationIndex].getHeight();

			gback.drawRegion(derivedImages[realRotationIndex],
						0,
						0,
						w,
						h,
						flipType,
						drawOffsetX,
						drawOffsetY,
						0x0014);
		}
	}

	// Returns the angle of the derived image closest to the given angle.
	static int getClosestDeriveImageAngle(int sourceIndex, int sourceAngle)
	{
		int offset = m_DerivedImageDataOffsets[sourceIndex];
		int i = DERIVED_IMAGE_DATA_SIZE * getClosestDeriveImageIndex(sourceIndex, sourceAngle);
		return m_DerivedImageData[offset + i + DERIVED_IMAGE_DATA_ANGLE];
	}

	// Returns the index of the derived image whose angle is nearest to the given angle.
	static int getClosestDeriveImageIndex(int sourceIndex, int sourceAngle)
	{
		// Java's % keeps the sign, so a negative angle stays negative here.
		sourceAngle = sourceAngle % 25734;
		
		int numDerives = "@".charAt(sourceIndex);
		int offset = m_DerivedImageDataOffsets[sourceIndex];
		
		int definiteIndex = 0;
	    int min = Integer.MAX_VALUE;
	       
	    for(int index = 0; index < numDerives; index++)
	    {
	    	int angle = m_DerivedImageData[offset + index * DERIVED_IMAGE_DATA_SIZE + DERIVED_IMAGE_DATA_ANGLE];
	    	// Also compare against the angle shifted by a full turn.
	    	int d = Math.min(Math.abs(angle - sourceAngle),
	    			Math.abs(angle + 25560 - sourceAngle));
	    	
	    	// The strict < keeps the earliest index when two angles are equally close.
	    	if(d < min)
	    	{
	    		min = d;
	    		definiteIndex = index;
	    	}
	    }

	    return definiteIndex;
	}

	static final int DERIVED_OPERATION_ROTATE = 1;
	static final int DERIVED_OPERATION_SCALE = 2;

	/**
	 * OPERATION and the m_nRgbaResult and m_nCropResult fields are shared by every derive call.
	 * Each caller writes OPERATION and then calls rgbaDerive, which reads whatever was written
	 * last, so only one derive may run at a time.
	 */
	final static int[] OPERATION = new int[8];	

	// Destination image dimensions.
	static int m_nRgbaResultWidth;
	static int m_nRgbaResultHeight;
	
    // A precalculated array of the angles used by derived images for every character.
    // This saves us from recalculating them in realtime everytime we need them and backtrack them to a derived image.
    static int [] m_DerivedImageData;
    static int [] m_DerivedImageDataOffsets;
    
    static final int DERIVED_IMAGE_DATA_INDEX = 0;
	static final int DERIVED_IMAGE_DATA_FLIP_TYPE = 1;
	static final int DERIVED_IMAGE_DATA_ANGLE = 2;
	static final int DERIVED_IMAGE_DATA_SCALE = 3;
	static final int DERIVED_IMAGE_DATA_CROP_OFFSET_X = 4;
	static final int DERIVED_IMAGE_DATA_CROP_OFFSET_Y = 5;
	static final int DERIVED_IMAGE_DATA_CROP_ORIGINAL_W = 6;
    static final int DERIVED_IMAGE_DATA_CROP_ORIGINAL_H = 7;

	static final int DERIVED_IMAGE_DATA_SIZE = 8;

	final static int BLUR_KERNEL_WIDTH = 2;

    static int m_nCropResultOffsetX;
    static int m_nCropResultOffsetY;
    static int m_nCropResultOriginalWidth;
    static int m_nCropResultOriginalHeight;

	static int[] BLUR_KERNEL = 
    {
	    1,  2, 1, 
	    2,  4, 2,
	    1,  2, 1
    };

	public static int [] blur(int [] pixs,int w,int h, int[] filter) 
	{		
		int sum = 0;
		
		for (int i = 0; i < filter.length; i++) 
		{
			sum += filter[i];
		}
		
		int [] returnPixs = new int [pixs.length];
		int red = 0;
		int green = 0;
		int blue = 0;
		int fposX = 0;
		int col = 0;
		int row = 0;
		for (int i = 0; i < w * h; i++) 
		{
			col = 0; 
			row = 0;
			red = 0; 
			green = 0; 
			blue = 0;
			// The kernel is read as rows of BLUR_KERNEL_WIDTH + 1 values, anchored at pixel i as
			// its top-left corner rather than centred on it.
			for (int j = 0; j < filter.length; j++) 
			{
				int factor = filter[j];
				fposX = (i + col) + row;
				// Samples past the end of the array are skipped, but the divisor is not reduced
				// for them.
				if( fposX < w * h) 
				{
					red += ((pixs[fposX]>>>16) & 255) * factor;
					green += ((pixs[fposX]>>>8) & 255) * factor;
					blue += (pixs[fposX] & 255) * factor;
				}
				
				col++;
				if (col > BLUR_KERNEL_WIDTH) 
				{
					row += (w);
					col = 0;
				}
			}
			
			// Division is skipped when the weights sum to 0 or 1. That avoids a divide by zero and
			// a no-op divide. BLUR_KERNEL sums to 16.
			if (sum < 0 || sum > 1) 
			{
				red /= sum;
				green /= sum;
				blue /= sum;
			}
			
			// Alpha is copied unchanged, and only RGB is averaged.
			returnPixs[i] = (pixs[i] & -0x1000000) + (red << 16) + (green << 8) + blue;
		}
		
		return returnPixs;
	}
	
	static void sharpen(int []pixelArray, int []sharpPixelArray, int width, int height, int sharpness, int sharpness_threshold) 	
	{
		int nRed, nGreen, nBlue;
		
		for (int i = 0; i < width * height; i++) 
		{
			
			nRed =   (pixelArray[i] >> 16) & 0xFF;
			nGreen = (pixelArray[i] >> 8) & 0xFF;
			nBlue =   pixelArray[i] & 0xFF; 

			// sharpPixelArray comes in holding the blurred image and is overwritten in place. Each
			// index is read before it is written.
			int blurred_p = sharpPixelArray[i];
			int blurred_red = (blurred_p >> 16) & 0xFF;
			int blurred_green = (blurred_p >> 8) & 0xFF;
			int blurred_blue = blurred_p & 0xFF; 
			
			
			// Channels whose difference from the blur is below the threshold keep their original
			// value. This avoids amplifying small noise.
			if (Math.abs(nRed - blurred_red) >= sharpness_threshold)
				nRed = Util.clampInt(FP.toInt(FP.fpMul(sharpness, ((nRed - blurred_red) * 4096))) + nRed,0,255);
			
			if (Math.abs(nGreen - blurred_green) >= sharpness_threshold)
				nGreen = Util.clampInt(FP.toInt(FP.fpMul(sharpness, ((nGreen - blurred_green) * 4096))) + nGreen,0,255);
			
			if (Math.abs(nBlue - blurred_blue) >= sharpness_threshold)
				nBlue = Util.clampInt(FP.toInt(FP.fpMul(sharpness, ((nBlue - blurred_blue) * 4096))) + nBlue,0,255);
			
			// Alpha comes from the original pixel, not from the blurred one.
			sharpPixelArray[i] = ((pixelArray[i] & -0x1000000) | (nRed<<16) | (nGreen<<8) | nBlue);
		}	
	}
	
	static void rgbaDerive(int[] srcARGBArray, int srcWidth, int srcHeight, int[] helpBArray, boolean interpolate) 
	{
		final int OPERATION_TYPE = OPERATION[0];
		
		final int DESTINATION_OFFSET = 0;

		if (OPERATION_TYPE == DERIVED_OPERATION_CROP)
		{
			// Copy the cropped area row by row.
			final int startX = OPERATION[1];
			final int startY = OPERATION[2];
			final int newWidth = OPERATION[3];
			final int newHeight = OPERATION[4];

			final int srcOffset = (startY) * srcWidth + (startX);
			int destOffset = DESTINATION_OFFSET;
			for (int i = 0; i < newHeight; i++)
			{
				// Source rows keep the srcWidth stride, while destination rows are packed at
				// newWidth.
				System.arraycopy(srcARGBArray, srcOffset + i * srcWidth, helpBArray, destOffset + i * newWidth, newWidth);
			}

			m_nRgbaResultWidth = newWidth;
			m_nRgbaResultHeight = newHeight;
		}
		else if (OPERATION_TYPE == DERIVED_OPERATION_SCALE)
		{
			final int scale_fp_x = OPERATION[1];
			final int scale_fp_y = OPERATION[2];
			
			// Find 1 / scale
			final int scale_inv_fp_x = (100 * 100 / scale_fp_x);
			final int scale_inv_fp_y = (100 * 100 / scale_fp_y);

			m_nRgbaResultWidth = srcWidth * scale_fp_x /100;
			m_nRgbaResultHeight = srcHeight * scale_fp_y /100;
											
			if (interpolate) 
			{
				int xt, yt;
	
				final int fill = OPERATION[3];
				final int f_value = fill < 0 ? 0 : fill;
				int x1, x0, y0, y1;
				
				for (int j = 0; j < m_nRgbaResultHeight; j++) 
				{
					// src y
					int sy = (j * scale_inv_fp_y);
	
					for (int i = 0; i < m_nRgbaResultWidth; i++) 
					{					
						int sx = (i * scale_inv_fp_x);
						
						// Bilinear interpolation between the four neighbouring source pixels.
						x0 = sx / 100;
						y0 = sy / 100;
		
						// On the last row or column the neighbour is clamped to the pixel itself,
						// which stops the index from reading past the edge.
						x1 = (x0 >= srcWidth - 1) ? x0 : x0 + 1;
						y1 = (y0 >= srcHeight - 1) ? y0 : y0 + 1;
						
						if ((x1 < 0 || x0 >= srcWidth) || (y1 < 0 || y0 >= srcHeight)) 
						{
							helpBArray[(j * m_nRgbaResultWidth) + i] = f_value;
							continue;
						}
						
						
						xt = sx - x0 * 100;
						yt = sy - y0 * 100;
						
						int nxt = 100 - xt;
						int nyt = 100 - yt;
						
						
						int col0 = srcARGBArray[y0 * srcWidth + x0];
						int col1 = srcARGBArray[y0 * srcWidth + x1];
						int col2 = srcARGBArray[y1 * srcWidth + x0];
						int col3 = srcARGBArray[y1 * srcWidth + x1];
						
						int b0 = (col0>>>0) & 0xFF;
						int g0 = (col0>>>8) & 0xFF;
						int r0 = (col0>>>16) & 0xFF;
						int alpha0 = (col0>>>24) & 0xFF;
						
						int b1 = (col1>>>0) & 0xFF;
						int g1 = (col1>>>8) & 0xFF;
						int r1 = (col1>>>16) & 0xFF;
						int alpha1 = (col1>>>24) & 0xFF;
						
						int b2 = (col2>>>0) & 0xFF;
						int g2 = (col2>>>8) & 0xFF;
						int r2 = (col2>>>16) & 0xFF;
						int alpha2 = (col2>>>24) & 0xFF;
						
						int b3 = (col3>>>0) & 0xFF;
						int g3 = (col3>>>8) & 0xFF;
						int r3 = (col3>>>16) & 0xFF;
						int alpha3 = (col3>>>24) & 0xFF;
						
						// The weights nxt*nyt and the others sum to 100*100. Colour is also
						// multiplied by alpha, so the divisor is 100*100*255. Alpha itself is
						// divided only by 100*100.
						byte  blue = (byte)((((nyt*(b0*alpha0*nxt + b1*alpha1*xt))) + ((yt*(b2*alpha2*nxt + b3*alpha3*xt))))/(100*100*255));
						byte  red = (byte)((((nyt*(r0*alpha0*nxt + r1*alpha1*xt))) + ((yt*(r2*alpha2*nxt + r3*alpha3*xt))))/(100*100*255));
						byte  green = (byte)((((nyt*(g0*alpha0*nxt + g1*alpha1*xt))) + ((yt*(g2*alpha2*nxt + g3*alpha3*xt))))/(100*100*255));
						byte alpha_s = (byte)((((nyt*(alpha0*nxt + alpha1*xt))) + ((yt*(alpha2*nxt + alpha3*xt))))/(100*100));
									
						helpBArray[(j * m_nRgbaResultWidth) + i] = (alpha_s & 255) << 24 |
																	           (red & 255) << 16 |
																			   (green & 255) << 8 |
																			   (blue & 255);
					}
				}
				
			}
			else 
			{
				for (int j = 0; j < m_nRgbaResultHeight; j++) 
				{
					// src y
					int sy = (j * scale_inv_fp_y);
	
					for (int i = 0; i < m_nRgbaResultWidth; i++) 
					{
						// src x
						int sx = (i * scale_inv_fp_x);
										
						// This is nearest-neighbour sampling, and the source coordinate truncates
						// toward zero.
						helpBArray[(j * m_nRgbaResultWidth) + i] = srcARGBArray[(sy / 100 * srcWidth + sx / 100)];
					}
					
				}
			}
		}
		else if (OPERATION_TYPE == DERIVED_OPERATION_ROTATE) 
		{
			final int ysin128 = OPERATION[1];
			final int xcos128 = OPERATION[2];
			
			final int fillColor = OPERATION[3];
			final int fill = fillColor < 0 ? 0 : fillColor;
			int ax;
			
			int nWidth;
			int nHeight;
	
			{
				// The rotated width is the largest of |cos*w +- sin*h|, and the height is the
				// largest of |sin*w +- cos*h|. These are the bounds of the rotated rectangle in
				// 16.16 fixed point.
				long xMax = (long)xcos128 * srcWidth;
				long yMax = (long)xcos128 * srcHeight;
				long i = (long)ysin128 * srcWidth;
				long j = (long)ysin128 * srcHeight;
				
				long awMax = (Math.abs(xMax + j) > Math.abs(xMax - j)) ? Math.abs(xMax + j) : Math.abs(xMax - j);
				long lowerMax = (Math.abs(-xMax + j) > Math.abs(-xMax - j)) ? Math.abs(-xMax + j) : Math.abs(-xMax - j);
				awMax =  awMax > lowerMax ? awMax : lowerMax;
				
				long ahMax = (Math.abs(i + yMax) > Math.abs(i - yMax)) ? Math.abs(i + yMax) : Math.abs(i - yMax);
				long bhLower = (Math.abs(-i + yMax) > Math.abs(-i - yMax)) ? Math.abs(-i + yMax) : Math.abs(-i - yMax);
				ahMax = ahMax > bhLower ? ahMax : bhLower;
										
				// The integer part is taken and rounded up if any fraction remains. For example,
				// w=10 and h=20 at a quarter turn (cos 0, sin 65536) give a width of 20 and a
				// height of 10.
				nWidth = (int)(awMax >> 16);
				nHeight = (int)(ahMax >> 16);
				if ((awMax & (0xffff)) != 0) 
				{
					nWidth = nWidth + 1;
				}
				if ((ahMax & (0xffff)) != 0) 
				{
					nHeight = nHeight + 1;
				}
			}
									
			m_nRgbaResultWidth = nWidth;
			m_nRgbaResultHeight = nHeight;
			
			if (interpolate) 
			{
				int tempx, tempy, orgx, orgy;
				int px, py;
				int xh, yh;
				int red, blue, green, alpha;
							
				int centerx = m_nRgbaResultWidth * xcos128 / 2 - 65536;
				int centery = m_nRgbaResultWidth * ysin128 / 2 - 65536;
							
				int centerx1 = m_nRgbaResultHeight * xcos128 / 2 - 65536;
				int centery1 = m_nRgbaResultHeight * ysin128 / 2 - 65536;
				
				int srcWidthh = srcWidth * 65536 / 2 - 65536 - 65536;
				int srcHeighth = srcHeight * 65536 / 2 - 65536;
				
				for (py = ((ax = 0)); py < (m_nRgbaResultHeight); py++) 
				{
					for (px = (ax); px < (m_nRgbaResultWidth); px++) 
					{
						tempx = px * xcos128 - centerx + py * ysin128 - centery1 + srcWidthh;
						tempy = -px * ysin128 + centery + py * xcos128 - centerx1 + srcHeighth;
						
						orgx = (tempx >> 16); // item.x in orginal
						orgy = (tempy >> 16); // item.y in orginal
						
						xh = ((orgx >= srcWidth - 1) ? orgx : orgx + 1);
						yh = ((orgy >= srcHeight - 1) ? orgy : orgy + 1);
						
						if ((xh < 0 || orgx >= srcWidth) || (yh < 0 || orgy >= srcHeight))
						{
							helpBArray[(py * m_nRgbaResultWidth) + px] = fill;
							continue;
						}

						int xc = tempx - (orgx << 16);
						int yc = tempy - (orgy << 16);
						
						int xl = (65536 - xc);
						int yl = (65536 - yc);

						// After the bounds check, orgx or orgy can still be -1 when its neighbour
						// is 0. It is replaced by that neighbour so the array index stays valid.
						if(orgy < 0)
							orgy = yh;
						if(orgx < 0)
							orgx = xh;
						
						
						int col0 = srcARGBArray[orgy * srcWidth + orgx];
						int col1 = srcARGBArray[orgy * srcWidth + xh];
						int col2 = srcARGBArray[yh * srcWidth + orgx];
						int col3 = srcARGBArray[yh * srcWidth + xh];
						
						int b0 = (col0>>>0) & 0xFF;
						int g0 = (col0>>>8) & 0xFF;
						int r0 = (col0>>>16) & 0xFF;						
						
						int b1 = (col1>>>0) & 0xFF;
						int g1 = (col1>>>8) & 0xFF;
						int r1 = (col1>>>16) & 0xFF;
						
						int b2 = (col2>>>0) & 0xFF;						
						int g2 = (col2>>>8) & 0xFF;
						int r2 = (col2>>>16) & 0xFF;
						
						int b3 = (col3>>>0) & 0xFF;
						int g3 = (col3>>>8) & 0xFF;
						int r3 = (col3>>>16) & 0xFF;
						
						int alpha0, alpha1, alpha2, alpha3;
						
						// Pixels clamped at the source border are treated as transparent.
						if( orgx == 0 && xh == orgx || orgy == 0 && orgy == yh)
							alpha0 = 0;
						else alpha0 = (col0>>>24) & 0xFF;

						
						if( orgx == 0 && xh == orgx || orgy == srcHeight - 1 && orgy == yh)
							alpha2 = 0;
						else alpha2 = (col2>>>24) & 0xFF;
						
						
						if( orgx == srcWidth - 1 && xh == orgx || orgy == 0 && orgy == yh)
							alpha1 = 0;
						else alpha1 = (col1>>>24) & 0xFF;
						
						
						if( orgx == srcWidth - 1 && xh == orgx || orgy == srcHeight - 1 && orgy == yh)
							alpha3 = 0;
						else alpha3 = (col3>>>24) & 0xFF;
						
						
						// The weights xl, xc, yl and yc range from 0 to 65536, so yl*xl can reach
						// 2^32. That needs long arithmetic, and >>> 32 removes both weights. Each
						// channel is also multiplied by its pixel's alpha, so fully transparent
						// neighbours add no colour, and / 255 removes that factor.
						blue = (byte)(((((long)yl*((long)b0*alpha0*xl + (long)b1*alpha1*xc)) + ((long)yc*((long)b2*alpha2*xl + (long)b3*alpha3*xc)))/255L) >>> 32);
						red = (byte)(((((long)yl*((long)r0*alpha0*xl + (long)r1*alpha1*xc)) + ((long)yc*((long)r2*alpha2*xl + (long)r3*alpha3*xc)))/255L) >>> 32);
						green = (byte)(((((long)yl*((long)g0*alpha0*xl + (long)g1*alpha1*xc)) + ((long)yc*((long)g2*alpha2*xl + (long)g3*alpha3*xc)))/255L) >>> 32);
						alpha = (byte)((((long)yl*((long)alpha0*xl + (long)alpha1*xc)) + ((long)yc*((long)alpha2*xl + (long)alpha3*xc))) >>> 32);
															
						helpBArray[py * m_nRgbaResultWidth + px] = (alpha & 255) << 24 |
																	           (red & 255) << 16 |
																			   (green & 255) << 8 |
																			   (blue & 255);
					}
				}
			}
			else 
			{
				int tempx, tempy;
				int px, py;
				int fixedH = (m_nRgbaResultHeight >> 1);
				int offsetAx = (((srcWidth - m_nRgbaResultWidth)) << 15);
				int offsetAy = (((srcHeight - m_nRgbaResultHeight)) << 15);
				int offsetBx = (((m_nRgbaResultWidth)) << 15) - xcos128 * (((m_nRgbaResultWidth) - 1) >> 1);
				int offsetBy = (((m_nRgbaResultHeight)) << 15) - ysin128 * (((m_nRgbaResultWidth) - 1) >> 1);
				int halfla = (((srcWidth) << 16) - 1);
				int halfha = (((srcHeight) << 16) - 1);
	
				for (py = ((ax = 0)); py < (m_nRgbaResultHeight); py++) {
					tempx = offsetBx + ((fixedH - py)) * ysin128 + offsetAx;
					tempy = offsetBy - ((fixedH - py)) * xcos128 + offsetAy;
					 
					for (px = (ax); px < (m_nRgbaResultWidth); px++) {
						// (size << 16) - 1 is the largest 16.16 coordinate that still falls inside
						// the source.
						if (tempx < 0 || tempy < 0 || tempx > halfla || tempy > halfha) {
							helpBArray[py * m_nRgbaResultWidth + px] = fill;
						} else {						
							helpBArray[py * m_nRgbaResultWidth + px] = srcARGBArray[srcWidth * (tempy >> 16) + (tempx >> 16)];
						}
						// Moving one destination pixel to the right steps the source coordinate by
						// (cos, sin). This avoids a multiply per pixel.
						tempx += xcos128;
						tempy += ysin128;
					}
					
				}
			}
		}
	}
	
	static final int DERIVED_OPERATION_CROP = 0;
}
