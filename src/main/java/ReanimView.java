/*
 * Draws reanim frames straight to the screen and, when the debug flags are set, draws reanim
 * statistics and a paged sheet of all track images. drawReanim walks the reanim's track attribute
 * rows and hands each drawable, non-hidden track to drawTrack, which places that track's frame
 * image relative to (x, y). The debug methods read shared counters and images from Reanim,
 * Zombies, Plants and Layer, and drawDebugImgs updates m_nImgPagesMax for paging through
 * m_nImgPage.
 */
import javax.microedition.lcdui.Graphics;

public class ReanimView implements GameConstants, Constants, ConstantsTFC, ReanimAttributes, ConstantsReanim
{
	static boolean m_nReanimDbgInfo = false;
	static boolean m_nReanimDbgImgs = false;

	static int m_nImgPage = 0;
	static int m_nImgPagesMax = 0;	

	static void drawReanim( Graphics graphics, int nReanimIndex, int nFrame, int x, int y, int nStartTrackIndx, int nHiddenTracks, int nAlpha, boolean isFlipped )
	{
		// track count of the reanim.
		int nTracks = Reanim.REANIM_DATA[ ( nReanimIndex * 3 ) + 2 ];
		
		for( int i = 0; i < nTracks; ++i )
		{
			int offset = i * 5;
			
			// A non-zero attribute 4 in a track's 5-entry row keeps it from being drawn.
			if( Reanim.TRACK_ATTRIBS[ nReanimIndex ][ offset + 4 ] == 0 )
			{
				int nTrackIndx = Reanim.TRACK_ATTRIBS[ nReanimIndex ][ offset + 0 ];

				// hidden tracks filtering.
				if( nHiddenTracks != -1 && nStartTrackIndx != -1 )
				{
					if( Reanim.isTrackHidden( nTrackIndx, nStartTrackIndx, nHiddenTracks ) )
						continue;
				}

				drawTrack( graphics, nReanimIndex, nTrackIndx, nFrame, x, y, nAlpha, isFlipped );
			}
		}
	}


	static void drawTrack( Graphics graphics, int nReanimIndex, int nTrackIndex, int nFrame, int x, int y, int nAlpha, boolean isFlipped )
	{
		int nOffset = nFrame * 9;
		int reimgImgIndx = Reanim.nReanims[ nReanimIndex ].nTracks[ nTrackIndex ].nTrackFrames[ nFrame ].TRACK_IMG;

		// A negative image index marks a frame with no image for this track.
		if( reimgImgIndx >= 0 )
		{
			int dx = FP.toInt(  Reanim.nReanims[ nReanimIndex ].nTracks[ nTrackIndex ].nTrackFrames[ nFrame ].TRACK_FP_X );
			int dy = FP.toInt(  Reanim.nReanims[ nReanimIndex ].nTracks[ nTrackIndex ].nTrackFrames[ nFrame ].TRACK_FP_Y );
			int anchor = Graphics.TOP | Graphics.LEFT;

			// flipping.			
			if( isFlipped )
			{
				dx = dx * -1;
				anchor = Graphics.TOP | Graphics.RIGHT;
			}
			
			GFCanvas.drawImage(
					graphics, 
					Reanim.TRACK_IMGS[ reimgImgIndx ],
					nAlpha, 
					x + dx, 
					y + dy, 
					anchor, 
					2 );			
		}
	}

	
	static void drawDebugInfo( Graphics graphics, int nFont )
	{
		if( !m_nReanimDbgInfo )
			return;
		
		int r = 0, i = 0, nImgs = 0, nImgsCreated = -1;
		int index, offset;
		
		// Sums image counts of live zombies, scanning at most 100 slots and stopping once r
		// reaches the zombie count; r is not reset before the plant loop, so the Reanims line
		// shows zombies and plants together.
		for( r = 0, index = 0; index < 100 && r < Zombies.m_nZombies; ++index )
		{
			offset = index * Zombies.ZOMBIE_MAX_VALS;

			if( Zombies.isZombieAtIndex( index ) )
			{
				GFCanvas.setClipFullScreen( graphics, 2 );			
				nImgs += Reanim.getReanimImgCount( 
					Zombies.ZOMBIES[ offset + Zombies.ZOMBIE_REANIM_INDEX ],
					false,
					Zombies.ZOMBIES[ offset + Zombies.ZOMBIE_REANIM_START_TRACK_INDEX ],
					Zombies.ZOMBIES[ offset + Zombies.ZOMBIE_REANIM_HIDDEN_TRACKS ] );
				++r;
			}
		}
		
		for( index = 0; index < Plants.MAX_NUM_PLANTS && r < Plants.m_nPlants; ++index )
		{
			offset = index * Plants.PLANT_MAX_VALS;

			if( Plants.isPlantAtIndex( index ) )
			{
				GFCanvas.setClipFullScreen( graphics, 2 );			
				nImgs += Reanim.getReanimImgCount( 
					Plants.PLANTS[ offset + Plants.PLANT_REANIM_INDEX ],
					false,
					Plants.PLANTS[ offset + Plants.PLANT_REANIM_START_TRACK_INDEX ],
					Plants.PLANTS[ offset + Plants.PLANT_REANIM_HIDDEN_TRACKS ] );
				++r;
			}
		}
		
				
		//----------------------------------------
		// display info

		int nFontHeight = GFFont.getFontHeight( nFont );
		int x = 0, y = 0;

		// Each line draws a black box the width of its text, then white text, and moves down by
		// the font height; one StringBuffer is reused through setLength(0).
		StringBuffer str = new StringBuffer( 32 );
		GFCanvas.setClipFullScreen( graphics, 2 );			

		
		// show Reanims.

		str.setLength( 0 );
		str.append( "Reanims:" ).append( r );
		
		graphics.setColor( 0 );
		GFCanvas.fillRect( graphics, x, y, GFText.getStringWidth( str, nFont ), nFontHeight, 2 );
		
		graphics.setColor( 0xFFFFFF );
		Text.DrawAlignedText( graphics, str, 0, str.length(), x, y, nFont, 1, true );

		
		// show Tracks.

		y += nFontHeight;	

		str.setLength( 0 );
		str.append( "Tracks:" ).append( Reanim.m_nTracks );
		
		graphics.setColor( 0 );
		GFCanvas.fillRect( graphics, x, y, GFText.getStringWidth( str, nFont ), nFontHeight, 2 );
		
		graphics.setColor( 0xFFFFFF );
		Text.DrawAlignedText( graphics, str, 0, str.length(), x, y, nFont, 1, true );

		
		// show Images.

		y += nFontHeight;	

		str.setLength( 0 );
		str.append( "ImgsDrawn:" ).append( nImgs );
		
		graphics.setColor( 0 );
		GFCanvas.fillRect( graphics, x, y, GFText.getStringWidth( str, nFont ), nFontHeight, 2 );
		
		graphics.setColor( 0xFFFFFF );
		Text.DrawAlignedText( graphics, str, 0, str.length(), x, y, nFont, 1, true );

		y += nFontHeight;
		
		str.setLength( 0 );
		str.append( "ImgsCreated:" ).append( Reanim.m_nImgsCount );
		
		graphics.setColor( 0 );
		GFCanvas.fillRect( graphics, x, y, GFText.getStringWidth( str, nFont ), nFontHeight, 2 );
		
		graphics.setColor( 0xFFFFFF );
		Text.DrawAlignedText( graphics, str, 0, str.length(), x, y, nFont, 1, true );
	}

		
	static void drawDebugImgs( Graphics graphics )
	{
		if( !m_nReanimDbgImgs )
			return;
		
		// draw.

		int x = 0, y = -( Layer.getLayerProperty( 2, 4 ) * m_nImgPage ), w = 0, h = 0, hMax = 0, area = 0, ydec = 0;

		for( int i = 0; i < Reanim.m_nImgsCount; ++i )
		{
			w = Reanim.TRACK_IMGS[ i ].getWidth();
			h = Reanim.TRACK_IMGS[ i ].getHeight();

			// Each image gets a clip and a solid fill of its own size, so its transparent areas
			// show its bounds.
			GFCanvas.setClip( graphics, x, y, w, h, 2 );
			graphics.setColor( 0x00FE5DC4 );
			GFCanvas.fillRect( graphics, x, y, w, h, 2 );

			GFCanvas.drawImage(
					graphics, 
					Reanim.TRACK_IMGS[ i ],
					x, 
					y, 
					Graphics.TOP | Graphics.LEFT, 
					2 );			

			// advance to the next column.			
			x += w;
			
			if( h  > hMax )
				hMax = h;

			// row full, reset.			
			if( x + w > Layer.getLayerProperty( 2, 3 ) )
			{
				y += hMax;
				ydec += hMax;
				x = 0;
				hMax = 0;
			}
			
			// accumulate images area.			
			area += w * h;
		}
		
		// Page count is total sheet height divided by the page step, plus one, e.g. 900 pixels
		// with a step of 320 gives 3.
		m_nImgPagesMax = ( ydec + hMax ) / Layer.getLayerProperty( 2, 4 ) + 1;

		// images memory in kb.
		int imgMem = ( area * 32 / 8192 );				// 32bit representation and here the bytes conversion.
	}
}
