/*
 * Thin drawing layer over MIDP Graphics, where images come either as Image objects or as indices
 * into Graphic.m_ImgPool, whose imageData is cast to Image. Pool-index draws skip empty pool slots
 * and pass each drawn image to TouchZones.checkForZone; Image draws do not. Tiled fills narrow the
 * clip to the target rectangle, work out the top-left of the tile grid from the anchor, draw rows
 * of tiles and then put back the caller's clip. createAlphaImage must run before drawAlphaRegion,
 * which stacks the translucent black images it builds to darken a region.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GFCanvas implements ImageConstants, ConstantsTFC
{
	/**
	 * One slot per character of the level string that drawAlphaRegion also scans, so index i here
	 * matches character i there; slots stay null until createAlphaImage fills them.
	 */
	private static Image[] m_imgAlphaDull = new Image["\120\062\036\024\012".length()];

	public static int getImageWidth(int i)
	{
		// No null check is made here, unlike drawImage, so an empty pool slot throws
		// NullPointerException.
		return ((Image) Graphic.m_ImgPool[i].imageData).getWidth();
	}

	public static int getImageWidth(Image img)
	{
		return img.getWidth();
	}

	public static int getImageHeight(int i)
	{
		return ((Image) Graphic.m_ImgPool[i].imageData).getHeight();
	}

	public static int getImageHeight(Image img)
	{
		return img.getHeight();
	}

	public static void setClip(Graphics g, int x, int y, int w, int h, int iLayer)
	{
		g.setClip(x, y, w, h);
	}

	/**
	 * Resets the clip to the layer's whole area from 0,0, taking the width from layer property 3
	 * and the height from property 4.
	 */
	public static void setClipFullScreen(Graphics g, int iLayer)
	{
		setClip(g, 0, 0, Layer.getLayerProperty(iLayer, 3), Layer.getLayerProperty(iLayer, 4), iLayer);
	}

	public static void clipRect(Graphics g, int x, int y, int w, int h, int iLayer)
	{
		// Unlike setClip, this intersects with the current clip and can only shrink it, which is
		// why the tiling and glyph code saves and restores the clip around it.
		g.clipRect(x, y, w, h);
	}

	public static void drawRect(Graphics g, int x, int y, int w, int h, int iLayer)
	{
		g.drawRect(x, y, w, h);
	}

	public static void fillRect(Graphics g, int x, int y, int w, int h, int iLayer)
	{
		g.fillRect(x, y, w, h);
	}

	public static void drawString(Graphics g, String szString, int color)
	{
		// The colour stays set on g for later drawing; MIDP reads an anchor of 0 as TOP | LEFT, so
		// the text's top-left sits at 0,0.
		g.setColor(color);
		g.drawString(szString, 0, 0, 0);
	}

	public static void drawImage(Graphics g, int iImgIndex, int x, int y, int anchor, int iLayer)
	{
		if (Graphic.m_ImgPool[iImgIndex] != null)
		{
			g.drawImage((Image) Graphic.m_ImgPool[iImgIndex].imageData, x, y, anchor);
			// checkForZone gets the pool index and the same x, y and anchor as the draw.
			TouchZones.checkForZone(TouchController.m_nTouchState, 1, iImgIndex, g, x, y, -1, anchor);
		}
	}

	public static void drawImage(Graphics g, Image img, int x, int y, int anchor, int iLayer)
	{
		g.drawImage(img, x, y, anchor);
	}

	public static void drawImage(Graphics g, Image img, int transform, int x, int y, int anchor, int iLayer)
	{
		int w = img.getWidth();
		int h = img.getHeight();
		// Bit 1 of transform becomes 2 (Sprite.TRANS_MIRROR) and bit 2 becomes 1
		// (Sprite.TRANS_MIRROR_ROT180); with both set tr is 3, which drawRegion treats as
		// Sprite.TRANS_ROT180, a flip on both axes.
		int tr = 0;
//		Swap the mirror flags into the drawRegion transform bits.
		if ((transform & 1) != 0)
			tr |= 2;
		if ((transform & 2) != 0)
			tr |= 1;

		// The whole image is the source region, so only the transform and the anchor differ from a
		// plain drawImage.
		g.drawRegion(img, 0, 0, w, h, tr, x, y, anchor);
	}

	public static void drawImage(Graphics g, int iImgIndex, int transform, int x, int y, int anchor, int iLayer)
	{
		if (Graphic.m_ImgPool[iImgIndex] != null)
		{
			int w = ((Image) Graphic.m_ImgPool[iImgIndex].imageData).getWidth();
			int h = ((Image) Graphic.m_ImgPool[iImgIndex].imageData).getHeight();
			// Starts from the flags stored on the pool entry, remapped the same way, then ORs in
			// the caller's flags; a mirror asked for in both places is applied once, not
			// cancelled.
			int tr = getImageTransform(iImgIndex);
//			Swap the mirror flags into the drawRegion transform bits.
			if ((transform & 1) != 0)
				tr |= 2;
			if ((transform & 2) != 0)
				tr |= 1;
			
			g.drawRegion((Image) Graphic.m_ImgPool[iImgIndex].imageData, 0, 0, w, h, tr, x, y, anchor);
			TouchZones.checkForZone(TouchController.m_nTouchState, 1, iImgIndex, g, x, y, -1, anchor);
		}
	}

	public static void drawImage(Graphics g, Image img, int frame, int transform, int x, int y, int anchor, int iLayer)
	{
		// transform goes to drawRegion unchanged, without the bit remap of the overloads above, so
		// it must already be a drawRegion transform value.
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);		
	}

	public static void drawImage(Graphics g, int iImgIndex, int frame, int transform, int x, int y, int anchor, int iLayer)
	{
		if (Graphic.m_ImgPool[iImgIndex] != null)
		{
			int w = ((Image) Graphic.m_ImgPool[iImgIndex].imageData).getWidth();
			int h = ((Image) Graphic.m_ImgPool[iImgIndex].imageData).getHeight();
			// As in the Image overload above, transform is passed through unmapped and the pool
			// entry's own transforms flags are not applied.
			g.drawRegion((Image) Graphic.m_ImgPool[iImgIndex].imageData, 0, 0, w, h, transform, x, y, anchor);
			TouchZones.checkForZone(TouchController.m_nTouchState, 1, iImgIndex, g, x, y, -1, anchor);
		}
	}

	public static void drawTiledArea(Graphics g, int iImgIndex, int x, int y, int w, int h, int anchor, int iLayer)
	{
		// The caller's clip is saved because clipRect below can only narrow it; restoring it last
		// keeps the smaller clip from affecting later drawing.
		int origClipX = g.getClipX();
		int origClipY = g.getClipY();
		int origClipW = g.getClipWidth();
		int origClipH = g.getClipHeight();
		
//		Set clip...
		clipRect(g, x, y, w, h, iLayer);
		
//		Draw image at the start of the Region coordinates.  This will then be offset according to the anchor.
		int drawX = x;
		int drawY = y;
		
//		Calculate the number of times to tile the image.
		int numDrawsY = (h / getImageHeight(iImgIndex)) + ( h % getImageHeight(iImgIndex) == 0 ? 0 : 1);
		int numDrawsX = (w / getImageWidth(iImgIndex)) + ( w % getImageWidth(iImgIndex) == 0 ? 0 : 1);
		
//		Initial offsets.
		drawX = getTiledAreaTopLeftXPos(iImgIndex, drawX, drawY, w, h, anchor);
		drawY = getTiledAreaTopLeftYPos(iImgIndex, drawX, drawY, w, h, anchor);
		
		for(int i=0; i<numDrawsY; i++)
		{
			for(int j=0; j<numDrawsX; j++)
			{
				// Tiles are drawn TOP | LEFT because the grid origin already holds the anchor
				// offset; each tile also goes through the touch-zone check.
				drawImage(g, iImgIndex, drawX, drawY, Graphics.TOP | Graphics.LEFT, iLayer);
				drawX += getImageWidth(iImgIndex);
			}
			drawY += getImageHeight(iImgIndex);
			// Each row restarts from the anchor-adjusted X worked out from the original x, undoing
			// the widths added across the row.
			drawX = getTiledAreaTopLeftXPos(iImgIndex, x, y, w, h, anchor);
		}
		
//		Restore clip.
		g.setClip(origClipX, origClipY, origClipW, origClipH);
	}

	/**
	 * Same steps as the pool-index version, but tiles go through the Image overload, so no touch
	 * zones are checked.
	 */
	public static void drawTiledArea(Graphics g, Image img, int x, int y, int w, int h, int anchor, int iLayer)
	{
		int origClipX = g.getClipX();
		int origClipY = g.getClipY();
		int origClipW = g.getClipWidth();
		int origClipH = g.getClipHeight();
		
//		Set clip...
		clipRect(g, x, y, w, h, iLayer);
		
//		Draw image at the start of the Region coordinates.  This will then be offset according to the anchor.
		int drawX = x;
		int drawY = y;
		
//		Calculate the number of times to tile the image.
		int numDrawsY = (h / getImageHeight(img)) + ( h % getImageHeight(img) == 0 ? 0 : 1);
		int numDrawsX = (w / getImageWidth(img)) + ( w % getImageWidth(img) == 0 ? 0 : 1);
		
//		Initial offsets.
		drawX = getTiledAreaTopLeftXPos(img, drawX, drawY, w, h, anchor);
		drawY = getTiledAreaTopLeftYPos(img, drawX, drawY, w, h, anchor);
		
		for(int i=0; i<numDrawsY; i++)
		{
			for(int j=0; j<numDrawsX; j++)
			{
				drawImage(g, img, drawX, drawY, Graphics.TOP | Graphics.LEFT, iLayer);
				drawX += getImageWidth(img);
			}
			drawY += getImageHeight(img);
			drawX = getTiledAreaTopLeftXPos(img, x, y, w, h, anchor);
		}
		
//		Restore clip.
		g.setClip(origClipX, origClipY, origClipW, origClipH);
	}

	/**
	 * Returns the left edge of a grid of ceil(w / imgW) tiles placed against drawX by the anchor's
	 * horizontal part: LEFT keeps drawX, RIGHT subtracts the full grid width, HCENTER subtracts
	 * half of it. With 4 tiles of 16 px the half is 32; with 3 tiles it is 16 + 8 = 24, and imgW /
	 * 2 rounds down for odd widths. Anchors outside the nine listed combinations leave drawX
	 * unchanged, as for LEFT.
	 */
	private static int getTiledAreaTopLeftXPos(int imgId, int drawX, int drawY, int w, int h, int anchor)
	{
		int xDrawPos = drawX;
		int imgW = getImageWidth(imgId);
		int numDraws = w / imgW;
		if ((w % imgW) > 0)
			numDraws += 1;
		if (anchor == (Graphics.TOP | Graphics.LEFT) || anchor == (Graphics.VCENTER | Graphics.LEFT) || anchor == (Graphics.BOTTOM | Graphics.LEFT))
		{
			xDrawPos = drawX;
		}
		else
		if (anchor == (Graphics.TOP | Graphics.RIGHT) || anchor == (Graphics.VCENTER | Graphics.RIGHT) || anchor == (Graphics.BOTTOM | Graphics.RIGHT))
		{
			xDrawPos -= (imgW * numDraws);
		}
		else
		if (anchor == (Graphics.HCENTER | Graphics.TOP) || anchor == (Graphics.HCENTER | Graphics.VCENTER) || anchor == (Graphics.HCENTER | Graphics.BOTTOM))
		{
			// Offset by half the total width of all tiles.
			if ((numDraws % 2) == 0)
				xDrawPos = drawX - ((numDraws/2) * imgW);
			else
				xDrawPos = drawX - (((numDraws/2) * imgW) + (imgW/2));	
		}
		
		return xDrawPos;
	}

	/**
	 * Image-based twin of the method above, reading the tile width straight from img.
	 */
	private static int getTiledAreaTopLeftXPos(Image img, int drawX, int drawY, int w, int h, int anchor)
	{
		int xDrawPos = drawX;
		int imgW = img.getWidth();
		int numDraws = w / imgW;
		if ((w % imgW) > 0)
			numDraws += 1;
			
		if (anchor == (Graphics.TOP | Graphics.LEFT) || anchor == (Graphics.VCENTER | Graphics.LEFT) || anchor == (Graphics.BOTTOM | Graphics.LEFT))
		{
			xDrawPos = drawX;
		}
		else
		if (anchor == (Graphics.TOP | Graphics.RIGHT) || anchor == (Graphics.VCENTER | Graphics.RIGHT) || anchor == (Graphics.BOTTOM | Graphics.RIGHT))
		{
			xDrawPos -= (imgW * numDraws);
		}
		else
		if (anchor == (Graphics.HCENTER | Graphics.TOP) || anchor == (Graphics.HCENTER | Graphics.VCENTER) || anchor == (Graphics.HCENTER | Graphics.BOTTOM))
		{
			// Offset by half the total width of all tiles.
			if ((numDraws % 2) == 0)
				xDrawPos = drawX - ((numDraws/2) * imgW);
			else
				xDrawPos = drawX - (((numDraws/2) * imgW) + (imgW/2));	
		}
		
		return xDrawPos;
	}

	/**
	 * Vertical counterpart: TOP keeps drawY, BOTTOM subtracts the height of all ceil(h / imgH)
	 * rows and VCENTER subtracts half of it, so 3 rows of 10 px give 10 + 5 = 15. Other anchors
	 * leave drawY as given.
	 */
	private static int getTiledAreaTopLeftYPos(int imgId, int drawX, int drawY, int w, int h, int anchor)
	{
		int yDrawPos = drawY;
		int imgH = getImageHeight(imgId);
		int numDraws = h / imgH;
		if ((h % imgH) > 0)
			numDraws += 1;
		if (anchor == (Graphics.TOP | Graphics.LEFT) || anchor == (Graphics.TOP | Graphics.HCENTER) || anchor == (Graphics.TOP | Graphics.RIGHT))
		{
			yDrawPos = drawY;
		}
		else
		if (anchor == (Graphics.BOTTOM | Graphics.LEFT) || anchor == (Graphics.BOTTOM | Graphics.HCENTER) || anchor == (Graphics.BOTTOM | Graphics.RIGHT))
		{
			yDrawPos -= (imgH * numDraws);
		}
		else
		if (anchor == (Graphics.VCENTER | Graphics.LEFT) || anchor == (Graphics.VCENTER | Graphics.HCENTER) || anchor == (Graphics.VCENTER | Graphics.RIGHT))
		{
			// Offset by half the total height of all tiles.
			if ((numDraws % 2) == 0)
				yDrawPos = drawY - ((numDraws/2) * imgH);
			else
				yDrawPos = drawY - (((numDraws/2) * imgH) + (imgH/2));	
		}
		
		return yDrawPos;
	}
	
	/**
	 * Image-based twin of the method above, reading the tile height straight from img.
	 */
	private static int getTiledAreaTopLeftYPos(Image img, int drawX, int drawY, int w, int h, int anchor)
	{
		int yDrawPos = drawY;
		int imgH = img.getHeight();
		int numDraws = h / imgH;
		if ((h % imgH) > 0)
			numDraws += 1;
		if (anchor == (Graphics.TOP | Graphics.LEFT) || anchor == (Graphics.TOP | Graphics.HCENTER) || anchor == (Graphics.TOP | Graphics.RIGHT))
		{
			yDrawPos = drawY;
		}
		else
		if (anchor == (Graphics.BOTTOM | Graphics.LEFT) || anchor == (Graphics.BOTTOM | Graphics.HCENTER) || anchor == (Graphics.BOTTOM | Graphics.RIGHT))
		{
			yDrawPos -= (imgH * numDraws);
		}
		else
		if (anchor == (Graphics.VCENTER | Graphics.LEFT) || anchor == (Graphics.VCENTER | Graphics.HCENTER) || anchor == (Graphics.VCENTER | Graphics.RIGHT))
		{
			// Offset by half the total height of all tiles.
			if ((numDraws % 2) == 0)
				yDrawPos = drawY - ((numDraws/2) * imgH);
			else
				yDrawPos = drawY - (((numDraws/2) * imgH) + (imgH/2));	
		}
		
		return yDrawPos;
	}

	/**
	 * Remaps the pool entry's transforms bits with the same swap drawImage applies to its
	 * argument; an empty slot yields 0.
	 */
	private static int getImageTransform(int iImgIndex)
	{
		int tr = 0;
		
		if (Graphic.m_ImgPool[iImgIndex] != null)
		{
			if ((Graphic.m_ImgPool[iImgIndex].transforms & 1) != 0)
				tr |= 2;
			if ((Graphic.m_ImgPool[iImgIndex].transforms & 2) != 0)
				tr |= 1;
		}
		
		return tr;
	}

	/**
	 * Reads layer property 5 as flags; bit 2 is tested before bit 4, so it wins when both are set,
	 * and a layer with neither gives 0.
	 */
	public static int getTransform(int iLayer)
	{
		int trans = 0x0;
		if ((Layer.getLayerProperty(iLayer, 5) & 2) != 0)
			trans ^= 6;
		else if ((Layer.getLayerProperty(iLayer, 5) & 4) != 0)
			trans ^= 5;
		
		return trans;
	}
	
	/**
	 * Builds one solid black image of nWidth by nHeight per level character, its alpha being the
	 * character's value read as a percent: 50 gives 50 * 255 / 100 = 127, so every pixel is
	 * 0x7F000000, and values over 100 clamp to 255. Only the first min(array length, szType
	 * length) slots are filled; the rest keep their earlier images or null.
	 */
	public static void createAlphaImage(int nWidth, int nHeight, String szType)
	{
		int nMaskColor;
		
		// One pixel buffer serves every level and is refilled before each image is created.
		int nRgbData[] = new int[nWidth * nHeight];
		
		// Create all the different alpha images needed to animate the dull transitions effect.
		for( int i=0; i<Math.min(m_imgAlphaDull.length, szType.length()); i++)
		{
			nMaskColor = (Math.min(((short)szType.charAt(i) * 255)/100, 255)) << 24;
		
			// Fill the buffer with the alpha mask colour.
			for(int j = 0; j < ( nWidth * nHeight ); j++ )
				nRgbData[ j ] = nMaskColor ;
			
			m_imgAlphaDull[i] = Image.createRGBImage(nRgbData, nWidth, nHeight, true);
		}
	}
	
	/**
	 * Darkens a rectangle toward nAlpha percent by tiling the alpha images over it at nX, nY. The
	 * level characters are scanned in order, and the first level that fits in the remaining alpha
	 * is tiled over the region and subtracted before the scan starts again. It stops when the
	 * remaining alpha reaches 0 or when the last level does not fit; nAlpha of 0 or less draws
	 * nothing. createAlphaImage must have filled m_imgAlphaDull first, since drawTiledArea reads
	 * each image's size.
	 */
	public static void drawAlphaRegion(Graphics g, int nAlpha, int nX, int nY, int nWidth, int nHeight, int nAnchor )
	{
		int nMaskAlpha;
		int nOrigAlpha = 0;
		int nCurrTransAlpha = 0;
		
		// Puts the percent in the same 0-255 units as the mask levels, so 40 becomes 40 * 255 /
		// 100 = 102.
		nAlpha = (nAlpha * 255)/100;
	
		while ( nAlpha > 0 )
		{
			for( int i=0; i<"\120\062\036\024\012".length(); i++ )
			{
				nMaskAlpha = (((short)"\120\062\036\024\012".charAt( i ))*255)/100;
				
				if ( ( nMaskAlpha - nOrigAlpha ) <= nAlpha )
				{
					// This alpha mask is less than or equal to the original alpha.
					drawTiledArea( g, m_imgAlphaDull[i], nX, nY, nWidth, nHeight, Graphics.TOP | Graphics.LEFT, nAnchor );
					nAlpha -= (nMaskAlpha-nOrigAlpha);
					nCurrTransAlpha += (nMaskAlpha-nOrigAlpha);
					if ( nAlpha <= 0 )
						return;
					break;
				}
				else if (i == (("\120\062\036\024\012".length())-1) )
				{
					// This is the smallest alpha mask, and the alpha is greater.
					int nSaveImage = 0;
					return;
				}
			}
		}	
	}
	
	/**
	 * Tiles img over the nX, nY, nW, nH rectangle through Graphic.DrawImage under a narrowed clip,
	 * then restores the caller's clip.
	 */
	public static void drawDullAlphaImage(Graphics g, Image img, int nX, int nY, int nW, int nH, boolean bDull)
	{
		int origClipX = g.getClipX();
		int origClipY = g.getClipY();
		int origClipW = g.getClipWidth();
		int origClipH = g.getClipHeight();
		
//		Set clip...
		int clipX = (int)nX;
		int clipY = (int)nY;
		int clipW = (int)nW;
		int clipH = (int)nH;
		
		int imgW = img.getWidth();
		int imgH = img.getHeight();
		
		int imgY = 0;
		
		int offX;
		
		g.clipRect(clipX, clipY, clipW, clipH);
		
		// The <= tests also start a row and a column on the clip's far edge when the size is an
		// exact multiple: with nW = 32 and 16 px tiles offX takes 0, 16 and 32, and the third tile
		// lies wholly outside the clip.
		while(imgY <= clipH)
		{
			offX = 0;
			while(offX <= clipW)
			{
				Graphic.DrawImage(g, img, (clipX + offX), (clipY + imgY), Graphics.TOP | Graphics.LEFT);
				offX=offX+imgW;
			}

			imgY = imgY + imgH;
		}
		
//		Restore clip.
		g.setClip(origClipX, origClipY, origClipW, origClipH);
	}
}
