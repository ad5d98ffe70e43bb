/*
 * Renders one frame of a reanim into an ARGB pixel array and stores it as an Image, optionally
 * rescaled or faded. scaleReanim runs the steps in order: loadReanim records the frame's settings
 * in SCALED_REANIMS, getReanimRect measures the box around the visible track images,
 * drawReanimToBuffer composites them into a buffer of that size, and the Image lands in the next
 * SCALED_IMGS slot. Each step reads static state left by the one before it, and resetVars clears
 * it all.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ReanimScaler implements GameConstants, Constants, ConstantsTFC, ReanimAttributes, ConstantsReanim
{
	/**
	 * Slot indices into SCALED_REANIMS; loadReanim sets four of them, and after resetVars the
	 * others hold -1.
	 */
	static int REANIM_INDEX = 0,
			   REANIM_FRAME = REANIM_INDEX + 1,
			   REANIM_TRACK_GLOBAL_INDEX = REANIM_FRAME + 1,
			   REANIM_CURR_TRACK_ID = REANIM_TRACK_GLOBAL_INDEX + 1,
			   REANIM_FPS = REANIM_CURR_TRACK_ID + 1,
			   REANIM_START_TRACK_INDEX = REANIM_FPS + 1,
			   REANIM_HIDDEN_TRACKS = REANIM_START_TRACK_INDEX + 1,
			   REANIM_LOOP_TYPE = REANIM_HIDDEN_TRACKS + 1,
			   REANIM_LOOP_COUNT = REANIM_LOOP_TYPE + 1,
			   REANIM_FP_FRAMES_PER_TICK = REANIM_LOOP_COUNT + 1,
			   REANIM_FP_TICKS_COUNTER = REANIM_FP_FRAMES_PER_TICK + 1,
			   MAX_VALS = REANIM_FP_TICKS_COUNTER + 1;

	static int[] SCALED_REANIMS = new int[ MAX_VALS ];
	
	static final Image[] SCALED_IMGS = new Image[ 25 ];
	static int 	m_nImgsCount = 0;

	static Graphics m_Graphics = null;
	
	static int m_nScalePercentX;
	static int m_nScalePercentY;
	
	/**
	 * Background of the composite buffer; its alpha byte is 0, so blendPixels replaces it outright
	 * with the first visible track pixel drawn over it.
	 */
	static final int COLOUR_MAGENTA_FULL_ALPHA = 0x00FF00FF;

	static int RECT_X = 0;
	static int RECT_Y = RECT_X + 1;
	static int RECT_W = RECT_Y + 1;
	static int RECT_H = RECT_W + 1;
	
	static final int[] RECT = new int[ RECT_H + 1 ];

	
	static void resetVars()
	{
		// clear all images.
		ReanimScaler.m_nImgsCount = 0;
		
		ReanimScaler.m_Graphics = null;

		Util.resetArray( SCALED_REANIMS, -1 );

		for( int i = 0; i < SCALED_IMGS.length; ++i )
			SCALED_IMGS[ i ] = null;

		m_nScalePercentX = -1;
		m_nScalePercentY = -1;
	}
	
	
	static int scaleReanim( int nReanimIndex, int nAttributeRow, int nHiddenTracks, int nFramesHeld, int nImgWidth, int nImgHeight, int nFilter )
	{
		return scaleReanim( nReanimIndex, nAttributeRow, nHiddenTracks, nFramesHeld, nImgWidth, nImgHeight, nFilter, 4096 );
	}
	
	
	/**
	 * Width, height and filter of -1 make scaleReanim skip scaling, so only opacity changes and
	 * the image keeps its measured size.
	 */
	static int filterReanim( int nReanimIndex, int nAttributeRow, int nHiddenTracks, int nFramesHeld, int nOpacity )
	{
		return scaleReanim( nReanimIndex, nAttributeRow, nHiddenTracks, nFramesHeld, -1, -1, -1, nOpacity );
	}
	
	
	static int scaleReanim( int nReanimIndex, int nAttributeRow, int nHiddenTracks, int nFramesHeld, int nImgWidth, int nImgHeight, int nFilter, int nOpacity )
	{
		// With 25 slots this gives up once 24 images exist, returning -1.
		if( ReanimScaler.m_nImgsCount == SCALED_IMGS.length -1 )
			return -1;

		boolean isScaling = nImgHeight != -1 && nImgWidth != -1;
		
		loadReanim( nReanimIndex, nAttributeRow, nHiddenTracks, nFramesHeld, nImgWidth, nImgHeight );

		getReanimRect( RECT );

		if( isScaling )
			getScalePercent( RECT, nImgWidth, nImgHeight );

		int[] pixels = drawReanimToBuffer( m_Graphics, RECT, nOpacity );


		if( isScaling )
		{
			SCALED_IMGS[ m_nImgsCount ] = Reanim.scaleImage(
				pixels, 
				RECT[ RECT_W ],
				RECT[ RECT_H ],
				m_nScalePercentX * 4096,
				m_nScalePercentY * 4096,
				nFilter );
		}
		else
		{
		 	// The true flag keeps alpha, so the background and faded pixels stay transparent in
		 	// the Image.
		 	SCALED_IMGS[ m_nImgsCount ] = Image.createRGBImage( pixels, RECT[ RECT_W ], RECT[ RECT_H ], true );
		}

		++m_nImgsCount;

		// One more than the slot just filled: the first image goes to slot 0 and 1 is returned.
		return m_nImgsCount;
	}
	
	
	/**
	 * getReanimRect and drawReanimToBuffer read these from SCALED_REANIMS rather than from
	 * arguments, so this must run first; entries 0, 1 and 4 of Reanim's temp values become the
	 * index, frame and start track.
	 */
	static void loadReanim( int nReanimIndex, int nAttributeRow, int nHiddenTracks, int nFramesHeld, int nImgWidth, int nImgHeight )
	{
		Reanim.loadReanim( nReanimIndex, nAttributeRow );

		SCALED_REANIMS[ REANIM_INDEX ] = Reanim.REANIM_LOADED_TEMP_VALS[ 0 ];
		SCALED_REANIMS[ REANIM_FRAME ] = Reanim.REANIM_LOADED_TEMP_VALS[ 1 ];
		SCALED_REANIMS[ REANIM_START_TRACK_INDEX ] = Reanim.REANIM_LOADED_TEMP_VALS[ 4 ];
		SCALED_REANIMS[ REANIM_HIDDEN_TRACKS ] = nHiddenTracks;
	}
	
	
	static void getScalePercent( int[] rect, int nImgWidth, int nImgHeight )
	{		
		m_nScalePercentX = Util.getPercentage( nImgWidth, rect[ RECT_W ], -1 );
		m_nScalePercentY = Util.getPercentage( nImgHeight, rect[ RECT_H ], -1 );
	}

	
	/**
	 * Unions the boxes of every visible track image in the loaded frame. A track is skipped when
	 * attribute 4 of its 5-entry row is non-zero, when isTrackHidden says so, or when its frame
	 * image index is negative. Example: an 8x8 image at (-4, 0) and a 20x30 image at (10, 5) give
	 * x -4, y 0, right 30, bottom 35, so width 34 and height 35.
	 */
	static void getReanimRect( int[] rect )
	{	
		int nReanimIndex 	= SCALED_REANIMS[ REANIM_INDEX ];
		int nStartTrackIndx = SCALED_REANIMS[ REANIM_START_TRACK_INDEX ];
		int nHiddenTracks 	= SCALED_REANIMS[ REANIM_HIDDEN_TRACKS ];	
		int nFrame 			= SCALED_REANIMS[ REANIM_FRAME ];	
		
		// track count of the reanim.
		int nTracks = Reanim.REANIM_DATA[ ( nReanimIndex * 3 ) + 2 ];
		int reimgImgIndx;

		// w and h hold the right and bottom edges until the end; the start values let the first
		// visible track set all four.
		int x = 999, y = 999, w = -999, h = -999;

		for( int t = 0; t < nTracks; ++t )
		{
			int nOffset = t * 5;
			
			if( Reanim.TRACK_ATTRIBS[ nReanimIndex ][ nOffset + 4 ] == 0 )
			{
				int nTrackIndex = Reanim.TRACK_ATTRIBS[ nReanimIndex ][ nOffset + 0 ];
				
				// hidden tracks filtering.
				if( Reanim.isTrackHidden( nTrackIndex, nStartTrackIndx, nHiddenTracks ) )
					continue;
		
				int nDstOffset = nFrame * 9;

				reimgImgIndx = Reanim.nReanims[ nReanimIndex ].nTracks[ nTrackIndex ].nTrackFrames[ nFrame ].TRACK_IMG;

				if( reimgImgIndx < 0 )
					continue;

				int dx = FP.toInt( Reanim.nReanims[ nReanimIndex ].nTracks[ nTrackIndex ].nTrackFrames[ nFrame ].TRACK_FP_X );
				int dy = FP.toInt( Reanim.nReanims[ nReanimIndex ].nTracks[ nTrackIndex ].nTrackFrames[ nFrame ].TRACK_FP_Y );
				int iw = Reanim.TRACK_IMGS[ reimgImgIndx ].getWidth();
				int ih = Reanim.TRACK_IMGS[ reimgImgIndx ].getHeight();

				if( dx < x )
					x = dx;
				
				if( dy < y )
					y = dy;
				
				if( dx + iw > w )
					w = dx + iw;
				
				if( dy + ih > h )
					h = dy + ih;
			}

			// Rewritten after each track, so the last pass covers them all; with no tracks rect
			// keeps its old contents.
			rect[ RECT_X ] = x;
			rect[ RECT_Y ] = y;
			rect[ RECT_W ] = w - x;
			rect[ RECT_H ] = h - y;
		}
	}
	

	/**
	 * Uses the same track filtering as getReanimRect; each image is shifted by the box corner so
	 * that corner lands at buffer index 0, then nOpacity is applied to the whole buffer.
	 */
	static int[] drawReanimToBuffer( Graphics graphics, int[] rect, int nOpacity )
	{
		int nReanimIndex 	= SCALED_REANIMS[ REANIM_INDEX ];
		int nStartTrackIndx = SCALED_REANIMS[ REANIM_START_TRACK_INDEX ];
		int nHiddenTracks 	= SCALED_REANIMS[ REANIM_HIDDEN_TRACKS ];		
		int nFrame 			= SCALED_REANIMS[ REANIM_FRAME ];

		// track count of the reanim.
		int nTracks = Reanim.REANIM_DATA[ ( nReanimIndex * 3 ) + 2 ];
		int reimgImgIndx;

		int[] pixels = new int[ rect[ RECT_W ] * rect[ RECT_H ] ];

		Util.resetArray( pixels, COLOUR_MAGENTA_FULL_ALPHA );

		for( int t = 0; t < nTracks; ++t )
		{
			int offset = t * 5;
			
			if( Reanim.TRACK_ATTRIBS[ nReanimIndex ][ offset + 4 ] == 0 )
			{
				int nTrackIndx = Reanim.TRACK_ATTRIBS[ nReanimIndex ][ offset + 0 ];	
				
				// Hidden tracks filtering.
				if( Reanim.isTrackHidden( nTrackIndx, nStartTrackIndx, nHiddenTracks ) )
					continue;
				
				int nDstOffset = nFrame * 9;

				reimgImgIndx = Reanim.nReanims[ nReanimIndex ].nTracks[ nTrackIndx ].nTrackFrames[ nFrame ].TRACK_IMG;

				if( reimgImgIndx < 0 )
					continue;

				int dx = FP.toInt( Reanim.nReanims[ nReanimIndex ].nTracks[ nTrackIndx ].nTrackFrames[ nFrame ].TRACK_FP_X ) - rect[ RECT_X ];
				int dy = FP.toInt( Reanim.nReanims[ nReanimIndex ].nTracks[ nTrackIndx ].nTrackFrames[ nFrame ].TRACK_FP_Y ) - rect[ RECT_Y ];

				drawImageToRGBArray( graphics, Reanim.TRACK_IMGS[ reimgImgIndx ], dx, dy, pixels, rect[ RECT_W ], rect[ RECT_H ] );
			}
		}
		
		modifyAlphaOpacity( pixels, nOpacity );

		return pixels;
	}

	
	/**
	 * Scales only the alpha byte by nOpacity, capped at 255, and keeps RGB; 4096 leaves the buffer
	 * unchanged, while 2048 turns alpha 255 into 127.
	 */
	static void modifyAlphaOpacity( int[] pixels, int nOpacity )
	{
		if( nOpacity != 4096 )
		{
			for( int i = 0; i < pixels.length; ++i )
				pixels[ i ] =
					Math.min( 
						FP.toInt(  
							FP.fpMul( 
								nOpacity, 
								( ( pixels[ i ] & 0xFF000000 ) >>> 24 ) * 4096 ) ), 
						255) << 24 & 0xFF000000  |  pixels[ i ] & 0x00FFFFFF;
		}
	}
	
	
	/**
	 * No clipping is done: the image must lie inside the buffer, which the box from getReanimRect
	 * for the same frame and hidden tracks ensures; nWidth is the row stride.
	 */
	static void drawImageToRGBArray( Graphics graphics, Image image, int nX, int nY, int[] rgb, int nWidth, int nHeight )
	{
		int nImgWidth 	= image.getWidth();
		int nImgHeight 	= image.getHeight();

		int[] nImagePixels = new int[ nImgWidth * nImgHeight ];

		image.getRGB( nImagePixels, 0, nImgWidth, 0, 0, nImgWidth, nImgHeight );

		for( int y = 0; y < nImgHeight; ++y )
		{
			int Y = nY + y;
			
			for( int x = 0; x < nImgWidth; ++x )
			{
				int X = nX + x;

				rgb[ ( Y * nWidth ) + X ] = blendPixels( rgb[ ( Y * nWidth ) + X ], nImagePixels[ ( y * nImgWidth ) + x ] );
			}
		}
	}
	

	/**
	 * A transparent source keeps the destination and a transparent destination takes the source.
	 * Otherwise each channel moves from destination towards source by source alpha over 255, and
	 * the two alphas add with a cap of 255, so 128 over 200 gives 255.
	 */
	static int blendPixels( int nPixelDst, int nPixelSrc )
	{
		int nAlphaSrc 	= ( ( nPixelSrc & 0xFF000000 ) >>> 24 ) * 4096;		// top
		int nAlphaDst 	= ( ( nPixelDst & 0xFF000000 ) >>> 24 ) * 4096;		// bottom

		if( nAlphaSrc == 0 )
			return nPixelDst;
		
		if( nAlphaDst == 0 )
			return nPixelSrc;
		
		int nPixelSrcR 	= ( ( nPixelSrc & 0x00FF0000 ) >>> 16 ) * 4096;
		int nPixelSrcG 	= ( ( nPixelSrc & 0x0000FF00 ) >>> 8 ) * 4096;
		int nPixelSrcB 	= ( nPixelSrc & 0x000000FF ) * 4096;

		int nPixelDstR 	= ( ( nPixelDst & 0x00FF0000 ) >>> 16 ) * 4096;
		int nPixelDstG 	= ( ( nPixelDst & 0x0000FF00 ) >>> 8 ) * 4096;
		int nPixelDstB 	= ( nPixelDst & 0x000000FF ) * 4096;

		int nPixelR		= FP.fpDiv( nAlphaSrc, 255 * 4096 );
		int nPixelG		= FP.fpDiv( nAlphaSrc, 255 * 4096 );
		int nPixelB		= FP.fpDiv( nAlphaSrc, 255 * 4096 );

		nPixelR = nPixelDstR + FP.fpMul( nPixelR, nPixelSrcR - nPixelDstR );
		nPixelG = nPixelDstG + FP.fpMul( nPixelG, nPixelSrcG - nPixelDstG );
		nPixelB = nPixelDstB + FP.fpMul( nPixelB, nPixelSrcB - nPixelDstB );

		int nOpacity	=  Math.min( FP.toInt( nAlphaSrc + nAlphaDst ), 255 );

		return ( nOpacity << 24 ) | ( FP.toInt( nPixelR ) << 16 ) | ( FP.toInt( nPixelG ) << 8 ) | FP.toInt( nPixelB );
	}
	
}
