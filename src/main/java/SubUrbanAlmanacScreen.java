import javax.microedition.lcdui.Graphics;

public class SubUrbanAlmanacScreen implements ConstantsTFC, GameConstants, Constants, InputConstants
{
	public static final byte PLANTS_INDEX 			= 0;

	public static final byte ZOMBIE_INDEX			= PLANTS_INDEX+1;

	public static final byte HELP_INDEX				= ZOMBIE_INDEX+1;

	//--------------------------------------------------------------------------

	// resets all the vars
	public static void init()
	{
		AlmanacScreenMenu.selectedMenuItemCurr 	= 0;
		AlmanacScreenMenu.prevRow				= 0;
		AlmanacScreenMenu.barIndex				= 0;
		AlmanacScreenMenu.firstElementTop		= 0;
	}

	public static void handleInput( final int[] keys )
	{
		final boolean bCycleMenu = true;
		final short mType = (short) "\000\000\uffff\000\uffff\uffff\uffff\uffff\uffff\uffff\uffff\003\003\000\uffff\000\000\000\uffff\uffff\uffff\uffff\000\uffff\000\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\000\000\000\uffff\uffff\uffff\uffff\uffff".charAt( GFUIState.m_nUIState );

		if ( GFUIState.wasPressed( keys[ 3 ] )) 
		{
			GFUIState.switchStateSelection( GFUIState.m_nUIState, GFUIState.UI_MENU_CURRENT_SELECTION[ GFUIState.m_nUIState ], 1, bCycleMenu );

		} 
		else if ( GFUIState.wasPressed( keys[ 2 ] )) 
		{
			GFUIState.switchStateSelection( GFUIState.m_nUIState, GFUIState.UI_MENU_CURRENT_SELECTION[ GFUIState.m_nUIState ], -1, bCycleMenu );

		}
		else if (( mType != -1 && GFUIState.wasPressed( keys[ 5 ] )) || GFUIState.wasPressed( keys[ 4 ] ))
		{
			GFUIState.handleInputMenu( GFUIState.m_nUIState, keys );
		}
	}


	public static void drawSubUrbanBG( final Graphics g )
	{
		final int menuLEFT 						= 0;
		final int menuTOP 						= 0;
		final int w 							= Layer.getLayerProperty( 2, 3 );
		final int h 							= Layer.getLayerProperty( 2, 4 );

		// tile the background
		final int tileW 						= GFCanvas.getImageWidth( 232 );
		final int tileH 						= GFCanvas.getImageHeight( 232 );

		final int col 							= ( w / tileW ) + (( w % tileW != 0 ) ? 1 : 0 );
		final int row 							= ( h / tileH ) + (( h % tileH != 0 ) ? 1 : 0 );

		for ( int j = 0; j < row; j++ ) 
		{
			for ( int i = 0; i < col; i++ ) 
			{
				GFCanvas.drawImage( g, 232, i * tileW, j * tileH, 20, 2 );
			}
		}
	

		// draw borders
		GFCanvas.drawImage( g, 355, menuLEFT, menuTOP, 20, 2 );

		final int borderCornerW = GFCanvas.getImageWidth( 355 );
		final int borderCornerH = GFCanvas.getImageHeight( 355 );

		GFCanvas.drawImage( g, 355, 1, w - borderCornerW, menuTOP, 20, 2 ); 
		GFCanvas.drawImage( g, 355, 2, menuLEFT, h - borderCornerH, 20, 2 );
		GFCanvas.drawImage( g, 355, 3, w - borderCornerW, h - borderCornerH, 20, 2 );


		// top and bottom borders
		final int borderHeadBackW 		= GFCanvas.getImageWidth( 362 );
		final int borderHeadBackH 		= GFCanvas.getImageHeight( 362 );

		final int borderW 				= ( w - ( 2 * borderCornerW ));

		final int row1 					= borderW / borderHeadBackW + (( borderW % borderHeadBackW != 0 ) ? 1 : 0 );

		final int row1_left 			= menuLEFT + borderCornerW;
		final int row2_left 			= menuLEFT + borderCornerW;

		final int yel1 					= menuTOP;
		final int yel2 					= h - borderHeadBackH;

		GFCanvas.setClipFullScreen( g, 2 );
		for ( int i = 0; i < row1; i++ ) 
		{
			GFCanvas.clipRect( g, row1_left, yel1, borderW, borderHeadBackH	 , 2 );
			GFCanvas.drawImage( g, 362, row1_left + i * borderHeadBackW, yel1, 20, 2 );
			GFCanvas.setClipFullScreen( g, 2 );

			GFCanvas.clipRect( g, row2_left, yel2, borderW, borderHeadBackH, 2 );
			GFCanvas.drawImage( g, 362, 2, row2_left + i * borderHeadBackW, yel2, 20, 2 );
			GFCanvas.setClipFullScreen( g, 2 );
		}


		// side borders
		final int borderSideW = GFCanvas.getImageWidth( 436 );
		final int borderSideH = GFCanvas.getImageHeight( 436 );

		final int borderH = ( h - ( 2 * borderCornerH ));

		final int col1 = borderH / borderSideH + (( borderH % borderSideH != 0 ) ? 1 : 0 );

		final int top = menuTOP + borderCornerH;

		final int x1 = menuLEFT;
		final int x2 = w - borderSideW;

		for ( int i = 0; i < col1; i++ ) 
		{
			GFCanvas.clipRect( g, x1, top, borderSideW, borderH, 2 );
			GFCanvas.drawImage( g, 436, x1, top + i * borderSideH, 20, 2 );
			GFCanvas.setClipFullScreen( g, 2 );

			GFCanvas.clipRect( g, x2, top, borderSideW, borderH, 2 );
			GFCanvas.drawImage( g, 436, 1, x2, top + i * borderSideH, 20, 2 );
			GFCanvas.setClipFullScreen( g, 2 );
		}



		final char menuTitleID = "\000\001\003\000\003\003\003\003\003\003\003\005\005\000\003\000\000\001\002\003\003\003\001\003\000\002\003\003\002\002\003\003\003\003\003\010\011\011\012\012\013\014\015".charAt( GFUIState.m_nUIState );
		int titleX = 0;
		int titleY = 0;
		int strID = 0;
		int barGFX_ID = 0;
		int fillGFX_ID = 0;

		switch ( menuTitleID )
		{
			case 8:
				strID = 38;
				titleY = 25;
				barGFX_ID = 405;
				fillGFX_ID = 34;
				break;

			case 12:
				strID = AwardScreen.m_nAwardTitleTextID;
				titleY = 18;
				barGFX_ID = 576;
				fillGFX_ID = 152;
				final int titleOffset = GFCanvas.getImageHeight( barGFX_ID ) + 5;

				AwardScreen.textBoxLeft		= AlmanacScreen.iconFrameLeft;
				AwardScreen.textBoxTop		= titleY + titleOffset;
				AwardScreen.textBoxWidth	= AlmanacScreen.almanacScreenWidth;
				AwardScreen.textBoxHeight	= AlmanacScreen.almanacScreenHeight - titleOffset;

				break;

			case 9:
			case 11:
				if ( GFUIState.m_nUIState == 36 || GFUIState.m_nUIState == 40 ) 
				{
					strID = (( GFUIState.m_nUIState == 36 ) ? 41 : 43 );
					barGFX_ID = 576;
					fillGFX_ID = 152;
				} 
				else if ( GFUIState.m_nUIState == 37 ) 
				{
					strID = 42;
					barGFX_ID = 90;
					fillGFX_ID = 7;
				}
				
				titleY = 18;
				break;

			case 10:
				int iconGFX_ID = -1;

				if ( GFUIState.m_nUIState == 38 )
				{
					int curPlantIndex = 0;
					for ( int i = 0; curPlantIndex < AlmanacScreenMenu.m_nMaxMenuItems && i < 31; i++ )
					{					
						if ( AwardScreen.isTrophyEarned || (( AlmanacScreenMenu.seedsUnlocked & ( 1L << i )) != 0L )) 
						{
							if ( curPlantIndex == AlmanacScreenMenu.selectedMenuItemCurr )
							{
								strID = "\u00c1\u00c2\u00a5\u00a6\u00a7\u00aa\u00ab\u00a8\u00a9\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf\u00c0\u00c4".charAt( "\000\001\002\003\004\005\006\007\010\011\012\013\014\015\016\017\020\021\022\023\024\025\026\027\030\031\032\033\034\035\036".charAt( i ) );
								iconGFX_ID = "\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e".charAt( "\000\001\002\003\004\005\006\007\010\011\012\013\014\015\016\017\020\021\022\023\024\025\026\027\030\031\032\033\034\035\036".charAt( i ) );
								break;
							}
							curPlantIndex++;
						}		
					}

					barGFX_ID = 576;
					fillGFX_ID = 152;
				}
				else
				{
					int curZombieIndex = 0;
					for ( int i = 0; curZombieIndex < AlmanacScreenMenu.m_nMaxMenuItems && i <= 20; i++ )
					{
						if ( AwardScreen.isTrophyEarned || (( AlmanacScreenMenu.zombiesUnlocked & ( 1L << i )) != 0L ))
						{
							if ( curZombieIndex == AlmanacScreenMenu.selectedMenuItemCurr )
							{
								strID = "\u0086\u0087\u0088\u0089\u008a\u008b\u008c\u008d\u008e\u008f\u0090\u0091\u0092\u0093\u0094\u0095\u0096\u0097\u0098\u0099\u009a".charAt( i );
								iconGFX_ID = "\u0213\u0230\u0232\u0233\u0235\u0237\u0238\u0239\u023a\u023b\u023c\u023e\u0241\u0242\u0243\u0244\u0245\u0246\u0247\u0248\u0249".charAt( i );
								break;
							}
							curZombieIndex++;
						}
					}

					barGFX_ID = 90;
					fillGFX_ID = 7;
				}

				final int iconFrameLeft = AlmanacScreen.iconFrameLeft;
				final int iconFrameTop = AlmanacScreen.iconFrameTop;
				final int iconFrameWidth = AlmanacScreen.iconFrameWidth;
				final int iconFrameHeight = AlmanacScreen.iconFrameHeight;

				if ( GFUIState.m_nUIState == 38 )
				{
					// frame with the icon centred inside it
					GFCanvas.drawImage( g, 380, iconFrameLeft, iconFrameTop, 20, 2 );
					GFCanvas.drawImage( g, iconGFX_ID,
							iconFrameLeft + ( iconFrameWidth - GFCanvas.getImageWidth( iconGFX_ID ) >> 1 ),
							iconFrameTop + ( iconFrameHeight - GFCanvas.getImageHeight( iconGFX_ID ) >> 1 ), 20, 2 );
				}
				else
				{
					GFCanvas.drawImage( g, iconGFX_ID, iconFrameLeft, iconFrameTop, 20, 2 );
				}

				// title bar sits to the right of the icon frame
				titleX = iconFrameLeft + iconFrameWidth + 2;
				titleY = iconFrameTop + ( iconFrameHeight - GFCanvas.getImageHeight( barGFX_ID ) >> 1 );
				break;

			default:
				break;
		}

		final int barGFX_W_01 = GFCanvas.getImageWidth( barGFX_ID );								// W
		final int barGFX_W_02 = GFCanvas.getImageWidth( fillGFX_ID );								// W
		final int barGFX_W = ( menuTitleID == 10 ? AlmanacScreen.titleBarWidth : ( w - borderCornerW * 2 ));								// W
		final int barGFX_H_01 = GFCanvas.getImageHeight( barGFX_ID );								// H
		final int barGFX_W_03 = ( barGFX_W - ( barGFX_W_01 * 2 ));									// W
		final int fillCount = barGFX_W_03 / barGFX_W_02 + (( barGFX_W_03 % barGFX_W_02 != 0 ) ? 1 : 0 );

		if ( menuTitleID != 10 )
		{	
			titleX = borderCornerW;
		}

		final int xFillBarRight = titleX + ( barGFX_W - barGFX_W_01 );
		final int xC = titleX + ( barGFX_W >> 1 );

		GFCanvas.drawImage( g, barGFX_ID, titleX, titleY, 20, 2 );
		int xFillBar = titleX + barGFX_W_01;
		GFCanvas.setClip( g, xFillBar, titleY, barGFX_W_03, barGFX_H_01, 2 );
		int iFillFrm = 0;

		for ( int l = 0; l < fillCount; l++ )
		{	
			GFCanvas.drawImage( g, fillGFX_ID, iFillFrm, xFillBar, titleY, 20, 2 );
			// alternate between the two fill frames
			iFillFrm ^= 1;
			xFillBar += barGFX_W_02;
		}

		GFCanvas.setClipFullScreen( g, 2 );
		GFCanvas.drawImage( g, barGFX_ID, 1, xFillBarRight, titleY, 20, 2 );

		final int font = 5;
		GFText.drawString( g, strID, xC, titleY + ( barGFX_H_01 - GFFont.getFontHeight( font ) >> 1 ), font, 1, 2 );


		// draw underline
		if ( menuTitleID == 9 || menuTitleID == 11 )
		{
			final int xUnder = 15;
			int left = 0;
			final int yUnder = titleY + barGFX_H_01 + 5;
			final int dw = GFCanvas.getImageWidth( 488 );
			GFCanvas.clipRect( g, xUnder, yUnder, w - ( xUnder * 2 ), GFCanvas.getImageHeight( 488 ), 2 );

			final int dcol = w / dw + (( w % dw != 0 ) ? 1 : 0 );
			for ( int i = 0; i < dcol; i++ )
			{
				GFCanvas.drawImage( g, 488, left + i * dw, yUnder, 20, 2 );
			}
		}		

		GFCanvas.setClipFullScreen( g, 2 );
	}


	public static void drawSubUrbanMenuItems( Graphics g )
	{
		final int curSel = GFUIState.getCurrentSelectionIndex();
		// draw border
		final int w 				= Layer.getLayerProperty( 2, 3 );
		final int h					= Layer.getLayerProperty( 2, 4 );

		final int menuTitle_H		= 25;
		final int nItems 			= GFUIState.getStateItemCount( GFUIState.m_nUIState );

		final int itemW 			= GFCanvas.getImageWidth( 235 );
		final int itemH				= GFCanvas.getImageHeight( 235 );

		final int overlap 			= 10;
		final int menuW 			= itemW * nItems + ( nItems - 1 ) * overlap;

		final int startX			= w - menuW >> 1;
		final int startY 			= ( menuTitle_H + ( h - ( menuTitle_H + GFCanvas.getImageHeight( 405 ))) >> 1 );

		int curX = startX;
		int curY = startY;

		GFCanvas.drawImage( g, 235, curX, curY, 20, 2 );
		curX += itemW + overlap;

		GFCanvas.drawImage( g, 119, curX, curY, 20, 2 );
		curX += itemW + overlap;

		GFCanvas.drawImage( g, 133, curX, curY, 20, 2 );
		GFText.drawString( g, 43, curX + ( itemW >> 1 ), curY + ( itemH - GFFont.getFontHeight( 1 ) >> 1 ), 6, 1, 2 );


		int xMouse = 0;
		int yMouse = 0;

		int wMouse = itemW;
		int hMouse = itemH - 6;

		if ( curSel == 0 )
		{
			xMouse = startX;
		}
		else if ( curSel == 1 )
		{
			xMouse = startX + itemW + overlap;
		}
		else
		{
			xMouse = startX + itemW * 2 + overlap * 2;
		}
	}
	
}
