/*
 * Static drawing helpers for MIDP Graphics: a debug readout of frame rate and memory, colour
 * blending, circles, polylines read from character codes, line-by-line gradients, tiled images
 * built into new offscreen Images, ping-pong frame indexing, alpha overlay images, and a step
 * toward a bound. Most helpers are independent and keep no state between calls. The exceptions are
 * m_imgAlphaDull and the two widget fields. createAlphaImgs fills m_imgAlphaDull and
 * drawAlphaRegion reads it, so entries stay null until createAlphaImgs has run.
 * updateWidgetMovement leaves its results in the widget fields instead of returning them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GraphicsUtil implements ConstantsTFC, Constants, GameConstants
{
	/**
	 * Extra memory readings drawn as the last rows of displayFPS; a value of 0 hides its row.
	 */
	static long m_nFreeMemNoImgSetsLoaded = 0;
	static long m_nFreeMemAllImgSets = 0;

	/**
	 * Gates displayFPS; while false the readout draws nothing at all.
	 */
	static boolean m_bDebugInfo = false;

	/*
	 * Displays the current FPS and memory usage
	 */
	static void displayFPS(Graphics g, int nFont)
	{
		if (!m_bDebugInfo) return;

		// Nothing is drawn until the canvas reports it is initialised.
		if (GCanvas.m_bGCanvasInit)
		{
			// j is the y of the current row and i is the font height, so each row sits one line
			// below the one before. The rows are frame rate, free heap in KB, total heap in KB,
			// then the two optional readings.
			int j = 0;
			int i = (GFFont.getFontHeight(nFont));
			int k = (Text.getNumberWidth((int)Game.m_nDisplayedFPS, nFont) * 2);
			int nValue = 0;
			GFCanvas.setClip(g,
					0,
					j,
					Layer.getLayerProperty(2, 3),
					i,
					1);
			g.setColor(0x000000);
			g.setColor(0xffffff);
			GFText.drawString(g,
					 ""
					+ Long.toString(Game.m_nDisplayedFPS),
					Layer.getLayerProperty(2, 3),
					j,
					8,
					1,
					3);
			j += i;

			// Runtime reports bytes, so dividing by 1024 gives KB; for example, 204800 bytes free
			// shows as 200.
			nValue = (int) (Runtime.getRuntime().freeMemory() / 1024);
			k = (Text.getNumberWidth(nValue, nFont));
			GFCanvas.setClip(g,
					0,
					j,
					Layer.getLayerProperty(2, 3),
					i,
					1);
			g.setColor(0x000000);
			g.setColor(0xffffff);
			GFText.drawString(g,
					""
						+ Integer.toString(nValue),
					Layer.getLayerProperty(2, 3),
					j,
					8,
					1,
					3);
			j += i;
			nValue = (int) (Runtime.getRuntime().totalMemory() / 1024);
			k = (Text.getNumberWidth(nValue, nFont));
			GFCanvas.setClip(g,
					0,
					j,
					Layer.getLayerProperty(2, 3),
					i,
					1);
			g.setColor(0x000000);
			g.setColor(0xffffff);
			GFText.drawString(g,
					""
					+ Integer.toString(nValue),
					Layer.getLayerProperty(2, 3),
					j,
					8,
					1,
					3);

			// The optional rows first fill a black box as wide as the number, ending at the
			// Layer.getLayerProperty(2, 3) x, so the text sits on a solid backing.
			if (m_nFreeMemNoImgSetsLoaded != 0)
			{
				j += i;
				// The long reading is cast to int for the width and the text.
				nValue = (int) m_nFreeMemNoImgSetsLoaded;
				k = Text.getNumberWidth(nValue, nFont);

				GFCanvas.setClip(g,
						Layer.getLayerProperty(2, 3) - k,
						j,
						k,
						i,
						1);
				g.setColor(0x000000);
				g.fillRect(Layer.getLayerProperty(2, 3) - k,
						j,
						k,
						i);
				g.setColor(0xffffff);
				GFText.drawString(g,
						Integer.toString(nValue),
						Layer.getLayerProperty(2, 3),
						j,
						8,
						1,
						3);
			}

			if (m_nFreeMemAllImgSets != 0)
			{
				j += i;
				nValue = (int) m_nFreeMemAllImgSets;

				k = Text.getNumberWidth(nValue, nFont);
				GFCanvas.setClip(g,
						Layer.getLayerProperty(2, 3) - k,
						j,
						k,
						i,
						1);
				g.setColor(0x000000);
				g.fillRect(Layer.getLayerProperty(2, 3) - k,
						j,
						k,
						i);
				g.setColor(0xffffff);
				GFText.drawString(g,
						Integer.toString(nValue),
						Layer.getLayerProperty(2, 3),
						j,
						8,
						1,
						3);
			}
		}
	}

	/*
	 * Blend 2 colors together
	 */
	static int blendColours(int nFirstColour, int nSecondColour, int nPercentToColour2)
	{
		//0 - 100

		if (nPercentToColour2 > 100)
		{
			nPercentToColour2 = 100;
			return nSecondColour;
		}

		// Percentages above 100 give the second colour and those below 0 give the first, so values
		// outside 0..100 never extrapolate.
		if (nPercentToColour2 < 0)
		{
			return nFirstColour;
		}

		//blue
		int nR8Bit = ((nFirstColour & 0x000000FF) + ((nSecondColour & 0x000000FF) - (nFirstColour & 0x000000FF)) * nPercentToColour2 / 100);
		//green
		int nG8Bit = ((nFirstColour & 0x0000FF00) >> 8) + (((nSecondColour & 0x0000FF00) >> 8) - ((nFirstColour & 0x0000FF00) >> 8)) * nPercentToColour2 / 100
		;
		//red
		int nB8Bit = ((nFirstColour & 0x00FF0000) >> 16) + (((nSecondColour & 0x00FF0000) >> 16) - ((nFirstColour & 0x00FF0000) >> 16)) * nPercentToColour2 / 100;

		// Each channel above is first + (second - first) * percent / 100, with integer division
		// truncating toward zero. For example, the low byte going from 0x20 to 0xA0 at 25% gives
		// 32 + 128 * 25 / 100 = 64. Masking keeps each result within 8 bits before packing.
		nB8Bit = (nB8Bit & 0xFF);
		nG8Bit = (nG8Bit & 0xFF);
		nR8Bit = (nR8Bit & 0xFF);
		// Repacks the channels as 0xRRGGBB; any alpha bits of the inputs are dropped.
		return (nB8Bit << 16) | (nG8Bit << 8) | (nR8Bit);
	}

	/*
	 * Draws a circle at x,y with radius
	 */
	static void drawCircle(Graphics g, int x, int y, int r)
	{
		// drawArc takes a bounding box, so the top-left corner is moved back by r and the box is
		// the diameter on each side.
		g.drawArc(x - r, y - r, r * 2, r * 2, 0, 360);
	}

	/**
	 * Filled counterpart of drawCircle using the same bounding box.
	 */
	static void drawFillCircle(Graphics g, int x, int y, int r)
	{
		g.fillArc(x - r, y - r, r * 2, r * 2, 0, 360);		
	}
	
	
	/*
	 * Draw a polyline
	 * Points must be in pairs (ie. a string with 4 'points' must have 8 letters)
	 * nScaleX, nScaleY - should be 100 to draw the original shape, other values will scale the vertex value
	 */
	static void drawPolyline(Graphics g, String points, int nDrawX, int nDrawY, int nScaleX, int nScaleY)
	{
		int nLineX1 = 0;
		int nLineY1 = 0;
		int nLineX2 = 0;
		int nLineY2 = 0;
		//get total points
		int nNumPoints = points.length() / 2;
		// Each character's numeric code is one coordinate, x then y, so a string of length 2n
		// gives n points and n - 1 joined segments. An odd trailing character is ignored, and
		// fewer than two points draws nothing.
		if (nNumPoints > 1)
		{
			// Scale is a percentage; with nScaleX at 50, a code of 40 lands 20 pixels right of
			// nDrawX.
			nLineX2 = nDrawX + points.charAt(0) * nScaleX / 100;
			nLineY2 = nDrawY + points.charAt(1) * nScaleY / 100;
			for (int i = 1; i < nNumPoints; i++)
			{
				// The previous end point becomes the new start, so consecutive segments share a
				// vertex.
				nLineX1 = nLineX2;
				nLineY1 = nLineY2;
				nLineX2 = nDrawX + points.charAt(i * 2) * nScaleX / 100;
				nLineY2 = nDrawY + points.charAt(i * 2 + 1) * nScaleY / 100;
				g.drawLine(nLineX1, nLineY1, nLineX2, nLineY2);
			}
		}
	}

	/*
	 * Accepts the colour for the left and right side and creates a gradient across the bounds
	 */
	static void drawGradient(Graphics g,
			int x,
			int y,
			int w,
			int h,
			int col1,
			int col2,
			boolean bVertical)
	{
		// Splits each 0xRRGGBB colour into its three channels for the per-channel overload.
		drawGradient(g, x, y, w, h,
				(col1 & 0x00FF0000) >> 16,
				(col1 & 0x0000FF00) >> 8,
				(col1 & 0x000000FF),
				(col2 & 0x00FF0000) >> 16,
				(col2 & 0x0000FF00) >> 8,
				(col2 & 0x000000FF),
				bVertical);
	}

	/*
	 * Accepts 2 set of rgb, being the left and right side and creates a gradient across the bounds
	 */
	static void drawGradient(Graphics g,
			int x,
			int y,
			int w,
			int h,
			int r1,
			int g1,
			int b1,
			int r2,
			int g2,
			int b2,
			boolean bVertical)
	{
		int r;
		int gr;
		int b;

		int rr;
		int gg;
		int bb;

		// One line is drawn per pixel of height when vertical (horizontal rows) or per pixel of
		// width otherwise (vertical columns).
		int nLoop = bVertical ? h : w;

		int dR = 10000 * (r2 - r1) / nLoop;
		int dG = 10000 * (g2 - g1) / nLoop;
		int dB = 10000 * (b2 - b1) / nLoop;

		//start
		rr = r1 * 10000;
		gg = g1 * 10000;
		bb = b1 * 10000;

		for (int loop = 0; loop < nLoop; loop++)
		{
			// The colour is read before the step is added, so the first line is exactly r1, g1, b1
			// and the last is one step short of the second colour.
			r = rr / 10000;
			gr = gg / 10000;
			b = bb / 10000;

			rr += dR;
			gg += dG;
			bb += dB;

			g.setColor(r, gr, b);
			if (bVertical)
			{
				g.drawLine(x, y + loop, x + w, y + loop);
			}
			else
			{
				g.drawLine(x + loop, y, x + loop, y + h);
			}
		}
	}

	/*
	 * Creates a tiled image without start and end images
	 */
	static Image createTiledImage(Graphics g, int w, int h, int tileImg, boolean bTiledHorizontal)
	{
		// Passing -1 for both caps skips them, leaving only whole tiles.
		return (createTiledImage(g, w, h, tileImg, bTiledHorizontal, -1, -1, false, false));
	}

	/*
	 *
	 * Assumes tiled image will fill all of w,h
	 */
	static Image createTiledImage(Graphics g, int w, int h, int tileImg, boolean bTiledHorizontal, int startImg, int endImg, boolean bStartHasAlternateAnchorHorizontal, boolean bEndHasAlternateAnchorVertical)
	{
		// The Graphics argument is replaced by the new image's own Graphics, so nothing is drawn
		// on the caller's surface.
		Image imgTiled = Image.createImage(w, h);
		g = imgTiled.getGraphics();
		int nStartX = 0;
		int nStartY = 0;

		int i = 0;
		int tilesW = 0;
		//assume they are all the same size
		int tileSize = 0;

		if (bTiledHorizontal)
		{
			//draw the start img
			if (startImg != -1 || endImg != -1)
			{
				// With this flag set, endImg drawn with transform argument 2 is the left cap;
				// otherwise startImg is. The width loses twice that cap's width, so both caps are
				// taken to be that wide.
				if (bEndHasAlternateAnchorVertical)
				{
					Graphic.DrawImage(g, endImg, nStartX, nStartY, Graphics.TOP | Graphics.LEFT, 2);
					nStartX += Graphic.GetImageWidth(endImg);
					w -= 2 * Graphic.GetImageWidth(endImg);
				}
				else
				{
					Graphic.DrawImage(g, startImg, nStartX, nStartY, Graphics.TOP | Graphics.LEFT);
					nStartX += Graphic.GetImageWidth(startImg);
					w -= 2 * Graphic.GetImageWidth(startImg);
				}
			}

			tileSize = Graphic.GetImageWidth(tileImg);
			// Only whole tiles are drawn; 100 pixels at tile width 16 gives 6 tiles and leaves a 4
			// pixel gap.
			tilesW = (int) (w / (tileSize));
			for (i = 0; i < tilesW; i++)
			{
				Graphic.DrawImage(g, tileImg, nStartX, nStartY, Graphics.TOP | Graphics.LEFT);
				nStartX += tileSize;
			}
			//draw the endImg
			if (startImg != -1 || endImg != -1)
			{
				// The right cap goes straight after the last whole tile, at nStartX, not at the
				// image's right edge.
				if (bStartHasAlternateAnchorHorizontal)
				{
					Graphic.DrawImage(g, startImg, nStartX, nStartY, Graphics.TOP | Graphics.LEFT, 2);
				}
				else
				{
					Graphic.DrawImage(g, endImg, nStartX, nStartY, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		else
		{
			//draw the start img
			if (startImg != -1 || endImg != -1)
			{
				if (bStartHasAlternateAnchorHorizontal)
				{
					Graphic.DrawImage(g, startImg, nStartX, nStartY, Graphics.TOP | Graphics.LEFT, 1);
				}
				else
				{
					Graphic.DrawImage(g, endImg, nStartX, nStartY, Graphics.TOP | Graphics.LEFT);
				}
				Graphic.DrawImage(g, endImg, nStartX, nStartY, Graphics.TOP | Graphics.LEFT);
				// Tiles start below the end image's height, and h loses both cap heights.
				nStartY += Graphic.GetImageHeight(endImg);
				h -= (Graphic.GetImageHeight(startImg)
						+ Graphic.GetImageHeight(endImg));
			}

			tileSize = Graphic.GetImageHeight(tileImg);
			// Whole-tile count as in the horizontal branch, using the tile's height.
			tilesW = (int) (h / (tileSize));
			for (i = 0; i < tilesW; i++)
			{
				Graphic.DrawImage(g, tileImg, nStartX, nStartY, Graphics.TOP | Graphics.LEFT);
				nStartY += tileSize;
			}

			//draw the endImg
			if (startImg != -1 || endImg != -1)
			{
				if (bStartHasAlternateAnchorHorizontal)
				{
					Graphic.DrawImage(g, startImg, nStartX, nStartY, Graphics.TOP | Graphics.LEFT, 1);
				}
				else
				{
					Graphic.DrawImage(g, endImg, nStartX, nStartY, Graphics.TOP | Graphics.LEFT);
				}
			}

		}
		return (imgTiled);
	}

	/*
	 * tiles tileImg (drawn with tileTrans) along w or h, between an optional start and end image, each with its own transform
	 */
	static Image createTiledImage(Graphics g,
			int w,
			int h,
			int tileImg,
			int tileTrans,
			boolean bTiledHorizontal,
			int startImg,
			int startTrans,
			int endImg,
			int endTrans)
	{
		// Unlike the other overload, the caps sit at the true edges: nStart is the start cap's
		// size, and nEnd is the far edge minus the end cap's size.
		Image img = Image.createImage(w, h);
		g = img.getGraphics();
		int nStart = startImg == -1 ? 0 : bTiledHorizontal ? Graphic.GetImageWidth(startImg) : Graphic.GetImageHeight(startImg);
		int nEnd = (bTiledHorizontal ? w : h) - (endImg == -1 ? 0 : bTiledHorizontal ? Graphic.GetImageWidth(endImg) : Graphic.GetImageHeight(endImg));
		int tileSize = bTiledHorizontal ? Graphic.GetImageWidth(tileImg) : Graphic.GetImageHeight(tileImg);
		// Tiles step from nStart while their start is below nEnd. For w 100, caps of 10 and tile
		// 16, tiles land at 10, 26, 42, 58 and 74 and end exactly at 90.
		for (int i = nStart; i < nEnd; i += tileSize)
		{
			Graphic.DrawImage(g, tileImg, bTiledHorizontal ? i : 0, bTiledHorizontal ? 0 : i, Graphics.TOP | Graphics.LEFT, tileTrans);
		}
		// Caps are drawn after the tiles, so they cover any tile that runs past nEnd.
		if (startImg != -1)
		{
			Graphic.DrawImage(g, startImg, 0, 0, Graphics.TOP | Graphics.LEFT, startTrans);
		}
		if (endImg != -1)
		{
			Graphic.DrawImage(g, endImg, bTiledHorizontal ? nEnd : 0, bTiledHorizontal ? 0 : nEnd, Graphics.TOP | Graphics.LEFT, endTrans);
		}
		return (img);
	}

	/*
	 * Up Triangle
	 * Down Triangle
	 * Left Triangle
	 * Right Triangle
	 */
	static void drawUpTriangle(Graphics g, int x, int y, int w, int h)
	{
	}

	static void drawDownTriangle(Graphics g, int x, int y, int w, int h)
	{
	}

	static void drawLeftTriangle(Graphics g, int x, int y, int w, int h)
	{
	}

	static void drawRightTriangle(Graphics g, int x, int y, int w, int h)
	{
	}

	static void drawShadedRightTriangle(Graphics g, int x, int y, int w, int h, int col1, int col2, int col3)
	{
	}

	static void drawShadedLeftTriangle(Graphics g, int x, int y, int w, int h, int col1, int col2, int col3)
	{
	}

	static void drawShadedUpTriangle(Graphics g, int x, int y, int w, int h, int col1, int col2, int col3)
	{
	}

	static void drawShadedDownTriangle(Graphics g, int x, int y, int w, int h, int col1, int col2, int col3)
	{
	}

	static void drawShadedRect(Graphics g, int x, int y, int w, int h, int col1, int col2, int col3, int col4)
	{
	}

	static void fillShadedRect(Graphics g, int x, int y, int w, int h, int col1, int col2, int col3, int col4)
	{
	}

	//nTotalFrames - the total number of frames for this animation
	//nCurrentFrame - the current frame being animated
	static int getPingPongDrawFrame(int nTotalFrames, int nCurrentFrame)
	{
		// One frame or fewer returns 0, which also avoids a modulo by zero when nTotalFrames is 1.
		if (nTotalFrames <= 1)
		{
			return (0);
		}
		// A ping-pong cycle has 2n - 2 steps; with 4 frames, steps 0 to 5 map to 0, 1, 2, 3, 2, 1.
		// A negative nCurrentFrame gives a negative remainder, which is returned as is.
		int nDrawFrame = (nTotalFrames * 2) - 2;

		nDrawFrame = nCurrentFrame % nDrawFrame;

		//do this little flip the 2 sided animation
		if (nDrawFrame >= ((nTotalFrames * 2 - 2) / 2))
		{
			nDrawFrame = (nTotalFrames * 2 - 2) - nDrawFrame;
		}

		return (nDrawFrame);
	}

	static int getPingPongMaxFrame(int nTotalFrames)
	{
		// Length of one full cycle; 4 frames give 6.
		int nDrawFrame = (nTotalFrames * 2 - 2);
		return (nDrawFrame);
	}

	static int getPingPongPeakFrame(int nTotalFrames)
	{
		// Step at which the last frame shows, half the cycle; 4 frames give 3.
		int nDrawFrame = (nTotalFrames * 2 - 2);
		return (nDrawFrame / 2);
	}

	/**
	 * One overlay slot per character of the same pattern string drawAlphaRegion scans, so slot i
	 * matches character i.
	 */
	static Image[] m_imgAlphaDull = new Image["\120\062\036\024\012".length()];
	/**
	 * Outputs of the last updateWidgetMovement call.
	 */
	static int m_nfpWidgetTempPos;
	static int m_nfpWidgetTempVel;

	static void createAlphaImgs(int w, int h, String sPattern)
	{
		// One pixel buffer is reused; it is refilled before each createRGBImage call.
		int[] pixels = new int[w * h];
		int nA = 0;
		// Stops at whichever is shorter, the slots or the pattern; extra characters are ignored,
		// and slots with no character stay null.
		for (int j = 0; j < Math.min(m_imgAlphaDull.length, sPattern.length()); j++)
		{
			// The character code is a percentage turned into 0..255 alpha and capped at 255; code
			// 50 gives 127. The RGB bits stay zero, so each image is black at that alpha.
			nA = Math.min((short) sPattern.charAt(j) * 255 / 100, 255);
			for (int i = 0; i < w * h;i++)
			{
				pixels[i] = (nA << 24);
			}
			m_imgAlphaDull[j] = Image.createRGBImage(pixels, w, h, true);
		}
	}

	static void drawAlphaRegion(Graphics g,
			int percent,
			int x,
			int y,
			int w,
			int h,
			boolean drawLargest)
	{
		// Defaults repeatLargest to true.
		drawAlphaRegion(g, percent, x, y, w, h, drawLargest, true);
	}

	/*
	 * Draws the dull alpha images over the region until the requested alpha percentage is covered
	 */
	static void drawAlphaRegion(Graphics g,
			int percent,
			int x,
			int y,
			int w,
			int h,
			boolean drawLargest,
			boolean repeatLargest)
	{
		int nPixelsToFill = 0;
		int nAlpha = 0;
		//total drawn
		int nRateIncrease = 0;
		int nRateCurrent = 0;

		// The percentage becomes a 0..255 alpha budget; 40 gives 102.
		nPixelsToFill = percent * 255 / 100;

		while (nPixelsToFill > 0)
		{
			for (int i = 0; i < "\120\062\036\024\012".length();i++)
			{
				//this one
				int nTempAlpha = ((int) (short) "\120\062\036\024\012".charAt(i)) * 255 / 100;

				// Draws the image of the first entry, in string order, whose alpha fits the
				// remaining budget. If repeatLargest is false and budget remains, the break
				// restarts the scan from the first entry with the smaller budget; otherwise the
				// method returns after that one image.
				if (nTempAlpha - nRateCurrent <= nPixelsToFill)
				{
					drawDullAlphaImg(g, m_imgAlphaDull[i], x, y, w, h, drawLargest);
					nPixelsToFill -= nTempAlpha - nRateCurrent;
					nRateIncrease += nTempAlpha - nRateCurrent;

					if (nPixelsToFill > 0 && !repeatLargest)
					{
						break;
					}
					return;
				}
				// No entry fits what is left, so the method ends; this is also the only exit from
				// the while loop when nothing fits.
				if (i == "\120\062\036\024\012".length() - 1)
				{
					return;
				}
			}
		}
	}

	public static void drawDullAlphaImg(Graphics g,
			Image img,
			int x,
			int y,
			int w,
			int h,
			boolean bTile)
	{
	}

	public static void drawLine(Graphics g, int x1, int y1, int x2, int y2)
	{
	}

	/*
	* Moves a position towards a bound and works out the velocity
	* Results are stored in m_nfpWidgetTempPos and m_nfpWidgetTempVel
	*/
	static void updateWidgetMovement(int nSmoothness, int fpLFramesHeld, int fpGravity, int nfpCurrentPos, int nfpBoundPos)
	{
		// A zero step returns early and leaves the previous results in the static fields.
		if (nSmoothness == 0)
		{
			return;
		}
		int nfpPos = 0;
		int nfpVel = 0;

		// The sign of nSmoothness gives the direction: positive clamps with min and negative with
		// max, so the position never passes nfpBoundPos. For example, position 100, step 30 and
		// bound 120 gives 120. The velocity takes the larger magnitude of FP.fpMul(nSmoothness,
		// fpGravity) and fpLFramesHeld, signed to match the direction of travel.
		if (nSmoothness > 0)
		{
			//new position, limited by the bound
			nfpPos = Math.min(nfpCurrentPos + nSmoothness, nfpBoundPos);
			//velocity to be added
			nfpVel = Math.max(FP.fpMul(nSmoothness, fpGravity), Math.abs(fpLFramesHeld));
		}
		else
		{
			//new position, limited by the bound
			nfpPos = Math.max(nfpCurrentPos + nSmoothness, nfpBoundPos);
			//velocity to be added
			nfpVel = Math.min(FP.fpMul(nSmoothness, fpGravity), -Math.abs(fpLFramesHeld));
		}

		//store the results
		m_nfpWidgetTempPos = nfpPos;
		m_nfpWidgetTempVel = nfpVel;

		//stop once the bound is reached
		if (nfpPos == nfpBoundPos)
		{
			// Reaching the bound zeroes the stored velocity.
			m_nfpWidgetTempVel = 0;
		}
	}

}
