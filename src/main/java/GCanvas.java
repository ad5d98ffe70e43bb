/*
 * Draws one frame of the game board onto a MIDP Graphics. drawGame sets a scroll-and-shake origin
 * and paints fixed layers back to front: background, dirt lanes, the per-row board objects, HUD,
 * cursor, hints, fades and softkeys, each painting over the earlier ones. All inputs are static
 * state read from model and controller classes such as plants, zombies, mowers, grid items,
 * projectiles, coins, cursor and game state. Several helpers return their results through shared
 * static arrays such as Cursor.GRID_POS, which each caller reads right after the call that fills
 * it. For levels from 40 up, the get...X/get...Y helpers add a slanted per-column and per-row
 * shift to board objects, and init must run once before drawing to build the fade images and load
 * the offset fields those helpers read.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GCanvas implements GameConstants, Constants, ConstantsTFC, ConstantsReanim
{
    /**
     * ANGLE_MO / ANGLE_DE is the slope of the level-40+ vertical shift: 210808 / 1000000 gives
     * about 0.21 pixel of y per pixel of x outside the 165..290 band used by the get...Y helpers.
     */
    static int ANGLE_MO = 210808;
    static int ANGLE_DE = 1000000;
    /**
     * These working values start as placeholders and init overwrites them with the _320 set below;
     * the getters read only these working fields, never the finals.
     */
    static int PLANT_ANGLE_X = 24;
    static int MOWERS_ANGLE_X = 15;
    static int PROJECTILES_ANGLE_X = 24;
    static int PLANT_X = 0;
    static int PLANT_FRAME_X = 10;
    static int ATTACK_ZOMBIE_X = -46;
    static int GRID_ITEM_X = 52;
    /**
     * Empty until init. At level 40 or more, any row lookup into these arrays before init has run
     * would throw ArrayIndexOutOfBoundsException, so init is a precondition for drawing.
     */
    static int[] NORMAL_REMOVEY = {};
    static int[] ZOMBIES_REMOVEY = {};
    
    final static int ANGLE_MO_320 = 210808;
    final static int ANGLE_DE_320 = 1000000;
    final static int PLANT_ANGLE_X_320 = 4;
    final static int MOWERS_ANGLE_X_320 = -3;
    final static int PROJECTILES_ANGLE_X_320 =14;
    final static int PLANT_X_320 = 12000;
    final static int PLANT_FRAME_X_320 = 10;
    final static int ATTACK_ZOMBIE_X_320 = -26;
    final static int GRID_ITEM_X_320 = 25;
    /**
     * Five entries, one per board row 0..4, which matches the row clamp in the get...Y helpers.
     */
    final static int[] NORMAL_REMOVEY_320 = { 0, 0, 0, 0, 0 };
    final static int[] ZOMBIES_REMOVEY_320 = { 0, 0, 0, 0, 0 };
    
    static boolean m_bGCanvasInit = false;
    static Graphics m_Graphics;
    
    static StringBuffer m_sDisplayStr = new StringBuffer(32);

    // globals
    static Image[] m_imgWhiteAlpha = new Image[15];

    /**
     * Must run before any drawing: it builds the fade images at a tenth of the screen size, which
     * drawWhiteScreenFade later tiles, and copies the _320 values into the working offset fields.
     */
    static void init()
    {
        m_bGCanvasInit = true;

        // Integer division drops any remainder: with Graphic.m_nWidth 240 and m_nHeight 320, each
        // image is 24 by 32, which is 768 pixels.
        createWhiteAlphaImgs(Graphic.m_nWidth / 10, Graphic.m_nHeight / 10, m_imgWhiteAlpha);
        
        ANGLE_MO = ANGLE_MO_320;
        ANGLE_DE = ANGLE_DE_320;
        PLANT_ANGLE_X=PLANT_ANGLE_X_320;
        MOWERS_ANGLE_X=MOWERS_ANGLE_X_320;
        PROJECTILES_ANGLE_X=PROJECTILES_ANGLE_X_320;
        PLANT_X=PLANT_X_320;
        PLANT_FRAME_X =PLANT_FRAME_X_320;
        ATTACK_ZOMBIE_X=ATTACK_ZOMBIE_X_320;
        GRID_ITEM_X =GRID_ITEM_X_320;
        NORMAL_REMOVEY=NORMAL_REMOVEY_320;
        ZOMBIES_REMOVEY=ZOMBIES_REMOVEY_320;

    }
    
    static int getAttackX()
    {
        return 0;
    }
    
    /**
     * Only levels 40 and up get a non-zero shift. Every helper below repeats the same level test,
     * so below level 40 each of them returns 0.
     */
    static int getGridItemX()
    {
        if( GameController.m_nLevel>=40)
            return GRID_ITEM_X;
        else 
            return 0;
    }
    
    static int getShovelX()
    {
        int nShovelX = 0 ;
        if( GameController.m_nLevel>=40 )
            nShovelX = PLANT_ANGLE_X;
        return nShovelX;
    }
    /**
     * The x argument is not read. From level 40, the result is the row's NORMAL_REMOVEY entry plus
     * the height of image 230, the image drawCursorShovel draws, so the shovel moves down by one
     * of its own heights.
     */
    static int getShovelY( int x ,int row )
    {
        int nShovelY = 0;
        int nShovelOffsetY = 0;
        if( GameController.m_nLevel>=40 )
        {
            // Rows outside 0..4 fall back to row 0, so the lookup never goes past the five-entry
            // table.
            if(row<0 ||row >4)
                row = 0;
            nShovelOffsetY = NORMAL_REMOVEY[ row ] +GFCanvas.getImageHeight(230);
        }
        return nShovelOffsetY + nShovelY  +0;
    }
    static int getZombiesX()
    {
        return 0;
    }
    /**
     * Sum of a per-row table entry and a slant that is zero for x in 165..290 and grows linearly
     * outside that band, adding positive y on both sides. At level 40, x = 65 gives (165 - 65) *
     * 210808 / 1000000 = 21080800 / 1000000 = 21, x = 390 also gives 21, and x = 200 gives 0.
     */
    static int getZombiesY(int x ,int row)
    {
        int nZombiesOffsetY = 0;
        int offsetY = 0;
        if( GameController.m_nLevel>=40 )
        {
            if(row<0 ||row >4)
                row = 0;
            nZombiesOffsetY = ZOMBIES_REMOVEY[ row ];
        }
        
        if( GameController.m_nLevel>=40)
        {
            // The product is taken before dividing, so the fraction survives integer math. It
            // stays within int range while the distance from the band is below about 10187 pixels,
            // which is 2^31 / 210808.
            if( x<165 )
                offsetY = ( 165 - x )*ANGLE_MO/ANGLE_DE;
            else if( x>290 )
                offsetY = ( x - 290)*ANGLE_MO/ANGLE_DE;
        }
        return nZombiesOffsetY + offsetY;
    }
    static int getEveryPlantX( int x)
    {
        return 0;
    }
    
    static int getPlantX()
    {
        return 0;
    }

    /**
     * Same slant as getZombiesY, but built on NORMAL_REMOVEY. drawPlants, drawCursor and
     * drawGridItems all call it, so plants, the planting frame and grid items share one shift per
     * column and row.
     */
    static int getPlantY( int x ,int row)
    {
        int nPlantNormalOffsetY = 0;
        int offsetY = 0;
        if( GameController.m_nLevel>=40 )
        {
            if(row<0 ||row >4)
                row = 0;
            nPlantNormalOffsetY = NORMAL_REMOVEY[ row ];
        }
        
        if( GameController.m_nLevel>=40 )
        {
            if( x<165)
                offsetY = ( 165 - x )*ANGLE_MO/ANGLE_DE;
            else if( x>290)
                offsetY = ( x - 290)*ANGLE_MO/ANGLE_DE;
        }
        return nPlantNormalOffsetY + offsetY ;
    }
    
    static int getProjectilesX()
    {
        int nProjectilesOffsetX = 0;
        if( GameController.m_nLevel>=40 )
            nProjectilesOffsetX = PROJECTILES_ANGLE_X;
        return nProjectilesOffsetX;
    }
    
    /**
     * Gives the same result as getPlantY for the same x and row, so a projectile at a plant's x
     * lines up with that plant.
     */
    static int getProjectilesY( int x ,int row )
    {
        int nProjectilesOffsetY = 0;
        int offsetY = 0 ;
        if( GameController.m_nLevel>=40 )
        {
            if(row<0 ||row >4)
                row = 0;
            nProjectilesOffsetY = NORMAL_REMOVEY[ row ];
        }
        
        if( GameController.m_nLevel>=40)
        {
            if( x<165)
                offsetY = ( 165 - x )*ANGLE_MO/ANGLE_DE;
            else if( x>290)
                offsetY = ( x - 290)*ANGLE_MO/ANGLE_DE;
        }
        return nProjectilesOffsetY +offsetY;
    }
    
    /**
     * From level 40, mowers shift by MOWERS_ANGLE_X, which is -3 after init. drawMowers adds this
     * shift before calling getMowersY, so the slant is taken at the shifted x.
     */
    static int getMowersX()
    {
        int nMowersOffsetX = 0 ;
        if( GameController.m_nLevel>=40 )
            nMowersOffsetX = MOWERS_ANGLE_X;
        return nMowersOffsetX;
    }
    
    static int getMowersY( int x ,int row)
    {
        int nMowersOffsetY = 0;
        int offsetY= 0 ;
        if( GameController.m_nLevel>=40 )
        {
            if(row<0 ||row >4)
                row = 0;
            nMowersOffsetY = NORMAL_REMOVEY[row ];
        }
        if( GameController.m_nLevel>=40)
        {
            if( x<165)
                offsetY = ( 165 - x )*ANGLE_MO/ANGLE_DE;
            else if( x>290)
                offsetY = ( x - 290)*ANGLE_MO/ANGLE_DE;
        }
        return nMowersOffsetY +offsetY;
        
    }
    static void resetVars()
    {
    }

    static void onImagesReload()
    {
    }

    // Builds white images of increasing opacity, used for the screen fade.
    static void createWhiteAlphaImgs(int wid, int hgt, Image[] imgs )
    {
        // One pixel buffer is refilled for each image. imgs.length sets the count, but every image
        // is stored into m_imgWhiteAlpha, so imgs must not be longer than that array.
        int[] aiPixels = new int[wid * hgt];
        final int iNumImgs = imgs.length;
        // Both operands share a factor of 4096, so the quotient is 100 / iNumImgs, the percent
        // step per image. With 15 images that is 6.67, which becomes 7 if FP.toIntRound rounds to
        // nearest.
        int stepPercent105 = FP.toIntRound(FP.fpDiv(409600, (iNumImgs * 4096)));
        int alpha;
        for(int img = 0; img < iNumImgs; img++)
        {
            // Image img gets (img + 1) steps, scaled from percent to 0..255. With a step of 7,
            // image 0 gets 7 * 255 / 100 = 17, image 13 gets 98 * 255 / 100 = 249, and image 14
            // gets 105 * 255 / 100 = 267, which the next line clamps to 255.
            alpha = ((img + 1) * stepPercent105 * 255 / 100);
            // Shifts alpha into the top byte of an ARGB pixel; OR-ing 0xFFFFFF then sets all three
            // colour bytes to white.
            alpha = Math.min(alpha, 255) << 24;
            for(int i = 0; i < wid * hgt; i++)
                aiPixels[i] = alpha | 0xFFFFFF;
             // The true argument makes createRGBImage keep each pixel's alpha byte; with false,
             // every image would be opaque white.
             m_imgWhiteAlpha[img] = Image.createRGBImage(aiPixels, wid, hgt, true);
        }
    }   

    /**
     * Paints one frame in a fixed back-to-front order, so moving a call changes what covers what.
     * Board layers use the origin x, y: the negated viewport position plus the current shake.
     * Board content therefore scrolls and shakes together, while the HUD, drawn at 0, 0, does not.
     */
    static void drawGame(Graphics g)
    { 
        int x = -ViewPort.m_nViewX + GCanvasController.m_nShakeCurrX;
        int y = -ViewPort.m_nViewY + GCanvasController.m_nShakeCurrY;        
        int offsetX = GModel.getDrawAreaOffsetX();
        int offsetY = GModel.getDrawAreaOffsetY();
        
        // Only the background gets the extra draw-area offset from GModel; lanes and board objects
        // use the plain origin.
        drawBackgroundLayer(g, x + offsetX, y + offsetY);
        
        drawLaneLayer(g, x,y);
        
        drawGameLayer(g, x,y,offsetX, offsetY);        
        
        drawHUDLayer(g, 0, 0);   
        
        drawCursorLayer(g, x, y);    
        
        // Hint, award fade and softkeys come after the board and HUD layers, so they stay on top
        // of them.
        Hints.drawHint(g, 0, 0);
        
        AwardScreen.drawAwardWhiteFade(g);
        
        if(GFUIState.m_nUIState == -1 && AwardScreen.m_nAwardFadingState == -1) // if not paused
            drawSoftkeys(g);
        
        ReanimView.drawDebugInfo(g, 8);
        ReanimView.drawDebugImgs(g);           
    }        
    
    /**
     * Each side's softkey is drawn from one of two button arrays: the highlighted one while
     * TouchController marks that side, the plain one otherwise. Exactly one image is drawn per
     * side.
     */
    static void drawSoftkeys(Graphics g)
    {
         // draw the softkeys (touch control)
        if (TouchController.m_bHighlightedSoftkeyRight)
        {
            HandlerButton.draw(g, GFMain.m_RightHighlightedGameSoftkeyButton);
        }
        else
        {
            HandlerButton.draw(g, GFMain.m_RightGameSoftkeyButton);
        }

        if (TouchController.m_bHighlightedSoftkeyLeft)
        {
            HandlerButton.draw(g, GFMain.m_LeftHighlightedGameSoftkeyButton);
        }
        else
        {
            HandlerButton.draw(g, GFMain.m_LeftGameSoftkeyButton);
        }
        
        // During hint 10, an arrow points at the softkey whose slot 3 holds 1000. The left key
        // wins if both do, and no arrow is drawn if neither does.
        if(GFHint.m_nCurrentHint == 10)
        {
            int x;
            int y;
            
            if(GFMain.m_LeftGameSoftkeyButton[3] == 1000)
            {
                if (TouchController.m_bHighlightedSoftkeyLeft)
                {
                    int imageIndex = GFMain.m_LeftHighlightedGameSoftkeyButton[2];
                    // Slots 0, 1 and 2 of a button array are read as x, y and image index. The
                    // arrow's x moves right by half the image width and its y up by the full image
                    // height.
                    x = GFMain.m_LeftHighlightedGameSoftkeyButton[0] + GFCanvas.getImageWidth(imageIndex) / 2;
                    y = GFMain.m_LeftHighlightedGameSoftkeyButton[1] - GFCanvas.getImageHeight(imageIndex);
                }
                else
                {
                    int imageIndex = GFMain.m_LeftGameSoftkeyButton[2];
                    x = GFMain.m_LeftGameSoftkeyButton[0] + GFCanvas.getImageWidth(imageIndex) / 2;
                    y = GFMain.m_LeftGameSoftkeyButton[1] - GFCanvas.getImageHeight(imageIndex);
                }
                
                Hints.drawHintArrow(g, x, y, 33, false);
            }
            else if(GFMain.m_RightGameSoftkeyButton[3] == 1000)
            {
                if (TouchController.m_bHighlightedSoftkeyRight)
                {
                    int imageIndex = GFMain.m_RightHighlightedGameSoftkeyButton[2];
                    x = GFMain.m_RightHighlightedGameSoftkeyButton[0] + GFCanvas.getImageWidth(imageIndex) / 2;
                    y = GFMain.m_RightHighlightedGameSoftkeyButton[1] - GFCanvas.getImageHeight(imageIndex);
                }
                else
                {
                    int imageIndex = GFMain.m_RightGameSoftkeyButton[2];
                    x = GFMain.m_RightGameSoftkeyButton[0] + GFCanvas.getImageWidth(imageIndex) / 2;
                    y = GFMain.m_RightGameSoftkeyButton[1] - GFCanvas.getImageHeight(imageIndex);
                }
                
                Hints.drawHintArrow(g, x, y, 33, false);
            }
        }
    }
    
    /**
     * The clip opens to the device size, but the fill covers only Graphic.m_nWidth by m_nHeight,
     * so any device area beyond that is left as it was.
     */
    static void clearScreen(Graphics g, int color)
    {
        g.setClip(0, 0, Graphic.m_nDeviceWidth, Graphic.m_nDeviceHeight);
        g.setColor(color);
        g.fillRect(0, 0, Graphic.m_nWidth, Graphic.m_nHeight);
    }

    /**
     * Fills the whole layer-2 area, sized by getLayerProperty(2, 3) and (2, 4), with colour 15
     * first. Any part the background image does not cover then shows that colour instead of the
     * previous frame.
     */
    static void drawBackgroundLayer(Graphics g, int contentOffsetX, int contentOffsetY)
    {
        GFCanvas.setClipFullScreen(g, 2);
        g.setColor(15);
        GFCanvas.fillRect(g, 0, 0, Layer.getLayerProperty(2, 3), Layer.getLayerProperty(2, 4), 2);

        GFCanvas.drawImage(g, GModel.m_nBackgroundImgID, contentOffsetX, contentOffsetY, 20, 2);
    }
    
    /**
     * Draws the dirt lanes only while GModel.m_lBoardGridAsDirt is positive. nLaneValue 1 draws
     * the single strip on grid row 2; value 3 draws the strip on row 1, plus row 2 while rolling.
     * Game state 5 is the only case that passes true to animate the sod roll; level-up and the
     * other states draw the lanes statically.
     */
    static void drawLaneLayer(Graphics g, int x,int y)
    {
        GFCanvas.setClipFullScreen(g, 2);

        int nLaneValue = 0;
        if( GModel.m_lBoardGridAsDirt > 0 )
        {
            // In state 5 and in states 0, 1 and 4, level 0 selects the single lane. In the
            // level-up branch and in states 2 and 3, level 1 selects it instead, and states 2 and
            // 3 draw nothing on level 0.
            if (GameController.m_nGameState == 5 )
            {
                if(GameController.m_nLevel == 0)
                    nLaneValue = 1;
                else
                    nLaneValue = 3;
                
                drawLanes(g ,x ,y ,true ,nLaneValue);
                
                SodRoll.drawSodRolls(g);
                
            }
            else if( GModel.m_bLevelUp == true)
            {
                if(GameController.m_nLevel==1)
                    nLaneValue =1;
                else 
                    nLaneValue =3;
                
                drawLanes(g, x, y, false, nLaneValue);
            }
            else
            {
                if( GameController.m_nGameState == 0 || GameController.m_nGameState == 1 || GameController.m_nGameState == 4)
                {
                    if( GameController.m_nLevel == 0 )
                        nLaneValue = 1;
                    else 
                        nLaneValue = 3;
                    
                    drawLanes(g, x, y, false, nLaneValue);
                }
                else if( GameController.m_nGameState == 2 || GameController.m_nGameState == 3)
                {
                    if(GameController.m_nLevel != 0)
                    {
                        if( GameController.m_nLevel == 1 )
                            nLaneValue = 1;
                        else 
                            nLaneValue = 3;
                        
                        drawLanes(g, x, y, false, nLaneValue);
                    }
                }
             }
        
        }
    }
   
    /**
     * Draws the strip images only in game mode 0. With isDrawRoll true, each strip is clipped on
     * the right at the sod roll's current x, so it is revealed as the roll moves. A roll x at or
     * left of the grid start gives a zero or negative clip width, and nothing shows.
     */
    static void drawLanes(Graphics g, int x,int y, boolean isDrawRoll ,int nLaneValue)
    {
        if (GameController.m_nGameMode != 0)
            return;
        
        if( isDrawRoll ==false)
             GFCanvas.setClipFullScreen(g, 2 );
        int posX = 0;
        int posY = 0;
        if( nLaneValue ==1 )
        {
            // getGridRowPos writes its result into the shared Cursor.GRID_POS array, so x and y
            // are read right after the call. The -6 and +4 nudge the image against the grid cell.
            Cursor.getGridRowPos(2, 0);
            posX = x + Cursor.GRID_POS[Cursor.GRID_POS_X] - 6;
            posY = y +Cursor.GRID_POS[Cursor.GRID_POS_Y] + 4;
            if (isDrawRoll)
                GFCanvas.setClip(g, posX , posY, FP.toInt(SodRoll.getSodFPX( 0 )) - Cursor.GRID_POS[Cursor.GRID_POS_X], GFCanvas.getImageHeight(226), 2);
            GFCanvas.drawImage(g, 226, posX, posY, 20, 2);
            // The lane fades while hint 2 is shown, or while hint 4 or 5 is shown with seed type 3
            // selected.
            final boolean hintingSeed2 = GFHint.m_nCurrentHint == 2
                                          || (SeedBank.m_nSelectedSeedTypeToPlant == 3 && (GFHint.m_nCurrentHint == 4 || GFHint.m_nCurrentHint == 5));
            if (hintingSeed2)
            {
                // fade the lane while the hint is shown
                Hints.drawHintFade(g, posX, posY, GFCanvas.getImageWidth(226), GFCanvas.getImageHeight(226));
            } 
            
        }
        else if(nLaneValue ==3 )
        {
            // Without the roll, only the row-1 strip is drawn. While rolling, the row-2 strip is
            // drawn at full width first, and only the row-1 strip is clipped at the roll.
            if( isDrawRoll ==false)
            {
                Cursor.getGridRowPos(1, 0);
                posX = x + Cursor.GRID_POS[Cursor.GRID_POS_X] - 7;
                posY = y + Cursor.GRID_POS[Cursor.GRID_POS_Y] + 4;
                GFCanvas.drawImage(g, 223, posX, posY, 20, 2);
            }
            else 
            {
                // The clip is reset here because the entry check sets no clip when isDrawRoll is
                // true.
                GFCanvas.setClipFullScreen(g, 2);
                
                Cursor.getGridRowPos(2, 0);
                posX = x + Cursor.GRID_POS[Cursor.GRID_POS_X] - 6;
                posY = y + Cursor.GRID_POS[Cursor.GRID_POS_Y] + 4;
                GFCanvas.drawImage(g, 226, posX, posY, 20, 2);
                
                Cursor.getGridRowPos(1, 0);
                posX = x + Cursor.GRID_POS[Cursor.GRID_POS_X ] - 7;
                posY = y +Cursor.GRID_POS[Cursor.GRID_POS_Y ] + 4;
                if( isDrawRoll==true )
                    GFCanvas.setClip( g, posX, posY, FP.toInt(SodRoll.getSodFPX(0)) - Cursor.GRID_POS[Cursor.GRID_POS_X], GFCanvas.getImageHeight(223), 2);
                GFCanvas.drawImage(g, 223, posX, posY, 20, 2);
            }
        }
        
    }
    
    /**
     * Board objects are painted row by row starting at row 0, so objects in higher-numbered rows
     * cover those in lower ones. Within a row the order is grid items of render order 0, mowers,
     * plants, grid items of render order 1, zombies, projectiles, then that row's particles.
     * Particles for row -1 go under all rows, and those for row 6 go over them.
     */
    static void drawGameLayer(Graphics g,int x, int y,int offsetX, int offsetY)
    {
        GFParticleEngine.drawParticles(g, -1, x, y);
        
        Hints.drawShovelAlphaHintPlants(g, x, y);
        
        for (int i = 0; i < GModel.m_nGameBoardRows; i++)
        {
            drawGridItems(g, x, y, i, 0);
            drawMowers(g, x, y, i);

            drawPlants(g, x, y, i);

            drawGridItems(g, x, y, i, 1);
            drawZombies(g, x, y, i);
            drawProjectiles(g, x, y, i);

            GFParticleEngine.drawParticles(g, i, x, y);
        }

        GFParticleEngine.drawParticles(g, 6, x, y);

        // Sun counter, coins, board texts, zombie markers, the game-over fade and the white screen
        // fade follow all rows in that order, so each one covers the board.
        HUDView.drawSunCounter(g);
        
        drawCoins(g, x, y);

        GFBoardTexts.drawTexts(g);

        // Markers get only the shake offsets rather than the board origin; drawZombieMarkers works
        // out its own edge positions from the viewport.
        drawZombieMarkers(g, GCanvasController.m_nShakeCurrX, GCanvasController.m_nShakeCurrY);

        drawGameOverText(g);

        drawWhiteScreenFade(g, GCanvasController.m_nScreenFadeImgIndex); 
    }
    
    /**
     * The cursor layer exists only in game state 0. The plantable-seed preview is drawn first,
     * then a translucent version when a type-3 cursor is over a plant, then the cursor frame.
     */
    static void drawCursorLayer(Graphics g, int x, int y)
    {
        if (GameController.m_nGameState != 0)
            return;
        
        TouchGameController.drawPlantableSeed(g, x, y);
        if (Cursor.m_nCursorType == 3 && Plants.getPlantIndexAtPos(Cursor.m_nCursorPos) != -1)
        {
            TouchGameController.drawPlantableSeedAlpha(g, x, y);
        }

        // Types 0, 1 and 3 get the frame when the position is not -1; type 2 and position -1 get
        // none here.
        if (Cursor.m_nCursorPos != -1 && (Cursor.m_nCursorType == 0 || Cursor.m_nCursorType == 1 || Cursor.m_nCursorType == 3))
        {
            drawCursor(g, x, y);
        }
    }
    
    /**
     * HUD and conveyor are drawn only in game state 0, and before the cursor layer, so the cursor
     * draws over them.
     */
    static void drawHUDLayer(Graphics g, int x, int y)
    {
        if (GameController.m_nGameState != 0)
            return;
        
        HUDView.drawHUD(g, x, y);
            
        Conveyor.draw(g, x, y);
    }
    
    /**
     * Picks a normal or red corner set, finds the cursor rectangle, moves it into place, then
     * draws the variant for the cursor type. color is only compared against the red value, to
     * choose between the two corner image strings.
     */
    static void drawCursor(Graphics g, int x, int y)
    {
        GFCanvas.setClipFullScreen(g, 2);

        int color = 16776960;
        // Ping-pong frame over 5 steps. drawCursorComplete pushes the corners outward by this
        // amount, so the frame pulses.
        int offset = GraphicsUtil.getPingPongDrawFrame(5, Cursor.m_nCursorFrame);

        // if not on a plantable square, draw red cursor
        if (Cursor.m_nCursorType == 3)
        {
            if (Plants.getPlantIndexAtPos(Cursor.m_nCursorPos) == -1)
            {
                color = 16723759;
            }
        }
        else if (!Cursor.bSeedAtCursorPlantable(Cursor.m_nCursorPos, SeedBank.m_nSelectedSeedTypeToPlant, Cursor.m_nCursorType)
         && Cursor.m_nCursorType != 2
         && (Cursor.m_nCursorType != 0 || SeedBank.m_nSelectedSeedTypeToPlant >= 0))
        {
            // For other types, the frame turns red when the selected seed cannot go at this
            // position. Type 2 is excepted, and so is type 0 when no seed is selected (seed type
            // below 0).
            color = 16723759;
        }

        // getGridPosRect fills Cursor.GRID_POS, and the four values are copied out at once, before
        // any later call can overwrite them.
        Cursor.getGridPosRect(Cursor.m_nCursorPos, Cursor.m_nCursorType);
        int xOffset = Cursor.GRID_POS[Cursor.GRID_POS_X];
        int yOffset = Cursor.GRID_POS[Cursor.GRID_POS_Y];
        int width = Cursor.GRID_POS[Cursor.GRID_POS_W];
        int height = Cursor.GRID_POS[Cursor.GRID_POS_H];

        // Outside conveyor levels, a type-1 cursor is lifted 30 pixels and then lowered 7 per
        // cursor position, so position 3 ends 9 pixels above the rectangle's y.
        if (Cursor.m_nCursorType == 1 && !GModel.m_bConveyorLevel)
        {
            yOffset -= 30; // move up on screen
            yOffset += Cursor.m_nCursorPos * 7; // lane_movement
        }

        // While the cursor is moving, its animated fixed-point position replaces the rectangle
        // position entirely, including the type-1 shift above.
        if (Cursor.CURSOR_MOVE[Cursor.CURSOR_STATE] != 0)
        {
            xOffset = FP.toInt(Cursor.CURSOR_MOVE[Cursor.CURSOR_FP_X]);
            yOffset = FP.toInt(Cursor.CURSOR_MOVE[Cursor.CURSOR_FP_Y]);
        }

        // adjust position by offset
        if (Cursor.m_nCursorType == 0 || Cursor.m_nCursorType == 3)
        {
            // Only types 0 and 3 follow the scroll-and-shake origin; types 1 and 2 keep the
            // position computed so far.
            xOffset += x;
            yOffset += y;
        }

        if (Cursor.m_nCursorType == 1)
           {
           }

        // The slant is applied only right of PLANT_FRAME_X, which is 10 after init. The row is the
        // cursor position divided by 9 positions per row, so position 20 is row 2.
        if( xOffset> PLANT_FRAME_X)
        {
             yOffset += getPlantY( xOffset ,Cursor.m_nCursorPos/9);
        }
        
        xOffset += getEveryPlantX(xOffset);
        xOffset += getPlantX();
        if (Cursor.m_nCursorType == 0)
        {
            // Nudges the planting frame 1 pixel right and 6 down before both the seed preview and
            // the corners use it, so they share one rectangle.
            xOffset++;
            yOffset += 6;
            if (SeedBank.m_nSelectedSeedTypeToPlant >= 0)
                drawPlantableSeed(g, SeedBank.m_nSelectedSeedTypeToPlant, xOffset, yOffset, width, height);

            if (color == 16723759)
            {
                // red cursor
                drawCursorComplete(g, xOffset, yOffset, width, height, "\u0217", offset);
            }
            else
            {
                drawCursorComplete(g, xOffset, yOffset, width, height, "\u0216", offset);
            }
        }
        else if (Cursor.m_nCursorType == 3)
        {
            drawCursorShovel(g, xOffset, yOffset, width, height);
        }
        else if (Cursor.m_nCursorType == 1)
        {
            // Index of the seed component's block in the HUD pan array. In landscape, the
            // component's current pan position is added so the frame follows the HUD's pan.
            int index = (int)(HUDModel.HUD_COMPONENT_SEEDS * HUDModel.HUD_PAN_MAX_VALS);
            if (Layer.isLandscape(2))
            {
                xOffset += FP.toInt(HUDModel.m_HudPanComponents[index + HUDModel.HUD_PAN_FP_CURR_POS]);
            }

            // The frame takes the size of the selected seed's image, looked up in the per-seed
            // image table, instead of the grid cell size.
            int rectWidth = GFCanvas.getImageWidth("\u01c0\u0234\016\u019b\u019e\u0111\u01c1\212\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\003\u015e".charAt(SeedPicker.m_nSeedSelected));
            int rectHeight = GFCanvas.getImageHeight("\u01c0\u0234\016\u019b\u019e\u0111\u01c1\212\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\003\u015e".charAt(SeedPicker.m_nSeedSelected));

            // Position and seed are passed as -1 here; only the result is used, to pick between
            // the two corner strings.
            if (Cursor.bSeedAtCursorPlantable(-1, -1, Cursor.m_nCursorType))
            {
                drawCursorComplete(g, xOffset, yOffset, rectWidth, rectHeight, "\u0218", offset);
            }
            else
            {
                drawCursorComplete(g, xOffset, yOffset, rectWidth, rectHeight, "\u0219", offset);
            }
        }
        else if(Cursor.m_nCursorType == 2)
        {
            drawCursorComplete(g, xOffset, yOffset, width, height, "\u021a", offset);
        }
    }

    /**
     * Draws the first image of chars at four corners, passing 1, 2 and 3 as an extra argument on
     * the last three, each corner pushed outward by offset. With x 40, width 30 and offset 2, the
     * left corners sit at 38 and the right ones at 72. Only chars.charAt(0) is read.
     */
    static void drawCursorComplete(Graphics g, int x, int y, int width, int height, String chars, int offset)
    {
        // top left
        GFCanvas.drawImage(g, chars.charAt(0), x - offset, y - offset, 20, 2);

        // top right
        GFCanvas.drawImage(g, chars.charAt(0), 1, x + (int)width + offset, y - offset, 24, 2);

        // bottom left
        GFCanvas.drawImage(g, chars.charAt(0), 2, x - offset, y + (int)height + offset, 36, 2);

        // bottom right
        GFCanvas.drawImage(g, chars.charAt(0), 3, x + (int)width + offset, y + (int)height + offset, 40, 2);
        
    }

    /**
     * Draws the shovel only when the ping-pong frame is not -1. With m_nPlantableSeedAlphaFrame at
     * 0 or below, the frame stays 0 and the shovel rests; each frame step moves it 2 pixels right
     * and 2 up.
     */
    static void drawCursorShovel(Graphics g, int x, int y, int width, int height)
    {
        int frameDraw = 0;
        if (TouchGameController.m_nPlantableSeedAlphaFrame > 0)
        {
            frameDraw = GraphicsUtil.getPingPongDrawFrame(9, TouchGameController.m_nPlantableSeedAlphaFrame);
        }

        if (frameDraw != -1)
        {
            int dimX = x + width / 3;
            int dimY = y;
            // When image 230 is shorter than the cell it is centred vertically: a 40-pixel cell
            // and a 24-pixel image add 8.
            if((height - GFCanvas.getImageHeight(230)) / 2!=0)
                dimY += ( height - GFCanvas.getImageHeight(230) ) / 2;
            int originX = dimX + frameDraw * 2;
            // Subtracting the cell width lifts the shovel by one cell width above the centred
            // spot.
            int originY = dimY - width - frameDraw * 2;
            
            // The row is estimated from y as y / height - 1, clamped at 0, and a zero height is
            // replaced by 1 to avoid dividing by zero. y 120 with height 40 gives row 2.
            int row =(y/(height>0?height:1))-1;
            if(row<0)
                row = 0;                    
            originY += getShovelY( originX, row) ;

            // getShovelX adds PLANT_ANGLE_X only from level 40, matching the level test in
            // getShovelY.
            GFCanvas.drawImage(g, 230,  originX + getShovelX(), originY, 20, 2);
        }
    }

    /**
     * Draws a preview of the seed about to be planted inside the cursor cell. type maps to a seed
     * through the first table, and that seed maps to a plant type through the second.
     */
    static void drawPlantableSeed(Graphics g, int type, int xOffset, int yOffset, int width, int height)
    {
        GFCanvas.setClipFullScreen(g, 2);
        short seed = (short)"\000\001\002\003\004\005\006\007\010\011\012\013\014\015\016\017\020\021\022\023\024\025\026\027\030\031\032\033\034\035\036".charAt(type);
        // The (short) cast lets a table char of 0xFFFF read back as -1, which the check below
        // relies on.
        int plantType = (short)"1\024\025\"\033\"\"\035\027\026!\030$\031\032\034\036 \037#%&'()*+,-.0".charAt(seed);

        if (plantType == -1)
        {
            int plantWidth = GFCanvas.getImageWidth("\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(seed));
            int plantHeight = GFCanvas.getImageHeight("\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(seed));
            // The plant is centred horizontally. Vertically, a plant taller than half the cell is
            // bottom-aligned and a shorter one is centred: with height 40, a 30-pixel plant gets
            // +10, and a 16-pixel plant gets (40 - 16) >> 1 = 12.
            drawPlant(g, seed, xOffset + ((width - plantWidth) >> 1), yOffset + ((plantHeight > (height >> 1) ) ? height - plantHeight : (height - plantHeight) >> 1));
        }
        else if (SeedBank.SEED_SCALED_REANIM_IMG_INDEXES[type] != -1)
        {
            // Otherwise the seed's pre-scaled reanim image is used if it has one; a seed with
            // neither draws nothing.
            int imgID = SeedBank.SEED_SCALED_REANIM_IMG_INDEXES[type];
            int plantWidth = GFCanvas.getImageWidth(ReanimScaler.SCALED_IMGS[imgID]);
            int plantHeight = GFCanvas.getImageHeight(ReanimScaler.SCALED_IMGS[imgID]);
            GFCanvas.drawImage(g, ReanimScaler.SCALED_IMGS[imgID], xOffset + ((width - plantWidth) >> 1), yOffset  + ((plantHeight > (height >> 1) ) ? height - plantHeight : (height - plantHeight) >> 1), 20, 2);
        }
    }
      
    /**
     * Walks the plant slots and draws those in the given row, using a reanim when the plant has
     * one and a static image otherwise. Types 29 and 30 can hold another plant. Each is drawn on
     * its own only when nothing stands on it; otherwise it may be drawn just before the plant on
     * top, inside that plant's iteration.
     */
    static void drawPlants(Graphics g, int x, int y, int row) 
    {
        int dx = 0;
        int dy = 0;

        int numDrawn = 0;
        
        int plantOffsetX = 0; 
        int plantX = 0;
        int plantY = 0;
        // The loop also stops once numDrawn reaches Plants.m_nPlants, so the walk can end before
        // the last slot.
        for (int i = 0; i < Plants.MAX_NUM_PLANTS && numDrawn < Plants.m_nPlants; i++)
        {
            if (Plants.isPlantAtIndex( i))
            {
                int plantBase = Plants.PLANT_MAX_VALS * i;                
                int gameBoardRow= Plants.getRow(i);
                if(gameBoardRow ==row)
                {
                    int type = Plants.PLANTS[plantBase + Plants.PLANT_TYPE];
                    plantX = Plants.PLANTS[plantBase + Plants.PLANT_X] + x;
                    plantY = Plants.PLANTS[plantBase + Plants.PLANT_Y] + y;
                    plantOffsetX = plantX + getEveryPlantX(plantX);
                    // Type 24 is lowered by its PLANT_PARAM_1 value before anything is drawn.
                    if (type == 24)
                        plantY += Plants.PLANTS[plantBase + Plants.PLANT_PARAM_1];
                    
                    int reanimIndex ;
                    GFCanvas.setClipFullScreen( g ,2);

                    reanimIndex = Plants.PLANTS[plantBase + Plants.PLANT_REANIM_INDEX];
                    
                    if( type==30 || type == 29)
                    {
                        // getPlantsOnLawn fills Plants.PLANT_POS_INDEXES for this plant's cell. If
                        // a normal plant is there, this under-plant is skipped in its own
                        // iteration.
                        Plants.getPlantsOnLawn(Plants.PLANTS[plantBase + Plants.PLANT_POS]);
                        if( Plants.PLANT_POS_INDEXES[ Plants.PLANT_POS_TYPE_NORMAL_PLANT] !=-1 )
                            continue;
                        // getPlantOffsets loads Plants.PLANT_OFFSETS for a type, and every later
                        // read of the offsets sees the values from the most recent call.
                        Plants.getPlantOffsets(type);
                        
                    
                        int frameNum = Plants.PLANTS[plantBase + Plants.PLANT_REANIM_FRAME];
                        int trackIndex = Plants.PLANTS[plantBase + Plants.PLANT_REANIM_START_TRACK_INDEX];
                        int trackCount = Plants.PLANTS[plantBase + Plants.PLANT_REANIM_HIDDEN_TRACKS];
                        ReanimView.drawReanim(g, reanimIndex, frameNum, plantOffsetX + Plants.PLANT_OFFSETS[Plants.PLANT_OFFSET_DRAW_X] + getPlantX(), plantY + Plants.PLANT_OFFSETS[Plants.PLANT_OFFSET_DRAW_Y] + getPlantY(plantOffsetX, row) , trackIndex, trackCount,0, false);
                        // Execution then falls through. Types 29 and 30 get no shadow, and when
                        // they have a reanim the branch below stops at its continue, since
                        // PLANT_POS_INDEXES still shows no normal plant.
                        ++numDrawn;
                    }
                    
                    Plants.getPlantOffsets(type);
                    // Types 13, 24, 29 and 30 draw no shadow.
                    boolean showShadow = type != 13 && type != 24 && type != 30 && type != 29;
                    // draw shadow
                    if (showShadow)
                    {
                        // The shadow is drawn before the jitter below is applied, so it stays
                        // still while the plant shakes.
                        drawShadow(g, plantOffsetX + Plants.PLANT_OFFSETS[Plants.PLANT_OFFSET_SHADOW_X] + getPlantX(), plantY + Plants.PLANT_OFFSETS[Plants.PLANT_OFFSET_SHADOW_Y] + getPlantY(plantOffsetX, row), false);
                    }
                    
                    // Types 7 and 12 are shifted each frame by a random amount taken from the
                    // per-type table and centred by subtracting half of the table entry.
                    if (type == 7 || type ==12 )
                    {
                        final int maxOffset = "\001\001\001\001\001\001\001\004\001\001\001\001\004\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001".charAt(type);
                        plantOffsetX += Util.GetRandom(maxOffset) - (int)(maxOffset / 2);
                        plantY += Util.GetRandom(maxOffset) - (int)(maxOffset / 2);
                    }
                    
                    if (reanimIndex != -1)
                    {
                        if( type==30 || type == 29)
                        {
                            if( Plants.PLANT_POS_INDEXES[ Plants.PLANT_POS_TYPE_NORMAL_PLANT] ==-1 )
                                continue;
                        }
                        
                        // animated plant
                        int frameNum = Plants.PLANTS[plantBase + Plants.PLANT_REANIM_FRAME];
                        
                        // track offsets
                        int trackIndex = Plants.PLANTS[plantBase + Plants.PLANT_REANIM_START_TRACK_INDEX];
                        int trackCount = Plants.PLANTS[plantBase + Plants.PLANT_REANIM_HIDDEN_TRACKS];
                        dx = plantOffsetX + Plants.PLANT_OFFSETS[Plants.PLANT_OFFSET_DRAW_X] + getPlantX();
                        dy = plantY + Plants.PLANT_OFFSETS[Plants.PLANT_OFFSET_DRAW_Y] + getPlantY(plantOffsetX, row);
                        // Under-plants are drawn beneath a plant only from level 40, or on rows
                        // whose PLANT_ROW entry is 3. dx and dy are worked out first because the
                        // getPlantOffsets call inside replaces PLANT_OFFSETS with the
                        // under-plant's values.
                        if(GameController.m_nLevel>=40 || GModel.PLANT_ROW[row] == 3)
                        {
                            Plants.getPlantsOnLawn(Plants.PLANTS[plantBase + Plants.PLANT_POS]);
                            if ( Plants.PLANT_POS_INDEXES[Plants.PLANT_POS_TYPE_UNDER_PLANT] !=-1 )
                            {
                                // Below level 40, the plant on top must have a position type other
                                // than 0 or 1 for the under-plant to be drawn.
                                if( GameController.m_nLevel>=40  || (Plants.PLANT_POS_TYPES[Plants.PLANT_POS_TYPE_NORMAL_PLANT]!=1 && Plants.PLANT_POS_TYPES[Plants.PLANT_POS_TYPE_NORMAL_PLANT]!=0 ) )
                                {
                                     // draw the plant underneath first
                                     int I_PLANT = (GModel.PLANT_ROW[row] == 3)?29:30;
                                     // A row whose PLANT_ROW is 3 uses type 29's offsets for the
                                     // under-plant; other rows use type 30's.
                                     Plants.getPlantOffsets(I_PLANT);
                                     int I_ID = Plants.PLANT_POS_INDEXES[Plants.PLANT_POS_TYPE_UNDER_PLANT];
                                     int underBase = I_ID * Plants.PLANT_MAX_VALS;
                                     // A negative base returns from drawPlants, so the remaining
                                     // plants of this row are not drawn either.
                                     if ( underBase < 0 )
                                         return;
                                     int underX = Plants.PLANTS[underBase + Plants.PLANT_X] + x;
                                     int underY = Plants.PLANTS[underBase + Plants.PLANT_Y] + y;
                                     int underOffsetX = underX + getEveryPlantX(underX);
                                     int underReanimIndex = Plants.PLANTS[underBase + Plants.PLANT_REANIM_INDEX];
                                     int underFrameNum = Plants.PLANTS[underBase + Plants.PLANT_REANIM_FRAME];
                                     int underTrackIndex = Plants.PLANTS[underBase + Plants.PLANT_REANIM_START_TRACK_INDEX];
                                     int underTrackCount = Plants.PLANTS[underBase + Plants.PLANT_REANIM_HIDDEN_TRACKS];
                                     ReanimView.drawReanim(g, underReanimIndex, underFrameNum, underOffsetX + Plants.PLANT_OFFSETS[Plants.PLANT_OFFSET_DRAW_X] + getPlantX(), underY + Plants.PLANT_OFFSETS[Plants.PLANT_OFFSET_DRAW_Y] + getPlantY(underOffsetX, row), underTrackIndex, underTrackCount, 0, false);
                                }
                            }
                        }
                        ReanimView.drawReanim(g, reanimIndex, frameNum, dx, dy, trackIndex, trackCount, 0, false);
                    }
                    else
                    {
                        // Static plants get the slant, but no PLANT_OFFSETS values.
                        dy = plantY + getPlantY( plantOffsetX ,row);
                        // draw imaged plant
                        drawPlant(g, type, plantOffsetX + getPlantX() , dy);                            
                    }
                    numDrawn++;
                }
            }
        }    
    }

    /**
     * Negative types draw nothing; other types index the per-type image table.
     */
    static void drawPlant(Graphics g, int plantType, int x, int y) 
    {
        if (plantType >= 0)
        {
            GFCanvas.drawImage(g, "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(plantType), x, y, 20, 2);
        }
    }
    
    /**
     * Draws a 30 by 4 bar 4 pixels above y, filled by the share of current health to a maximum.
     * plantIndex picks the plant slot, and indexID picks the entry in the maximum-health table.
     */
    static void drawPlantHealthBar(Graphics g, int plantIndex, int indexID, int x, int y) 
    {
        int baseID = Plants.PLANT_MAX_VALS * plantIndex;
        y -= 4;
        final int health = Plants.PLANTS[baseID + Plants.PLANT_HEALTH];
        final int maxHealth = (short)"\u012c\u012c\u012c\u012c\u0fa0\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u1f40\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c".charAt(indexID);

        drawHealthBar(g, x, y, 30, 4, health, maxHealth, 6908265, 16723759, 15);
    }
    
    /**
     * Draws the zombies of one row from up to 100 slots: shadow first, then body, then butter and
     * chill overlays placed at a reanim track position.
     */
    static void drawZombies(Graphics g, int x, int y, int row) 
    {
        int dy = 0;
        int dx = 0;
        
        int numDrawn = 0; 
        int normalZombieY = 0;
        int index = 0;

        for (int i = 0; i < 100 && numDrawn < Zombies.m_nZombies; i++) 
        {
            index = Zombies.ZOMBIE_MAX_VALS * i;
            if (!Zombies.isZombieAtIndex(i))
                continue;
            if ( Zombies.ZOMBIES[index + Zombies.ZOMBIE_ROW] != row)
                continue;
            int type= Zombies.ZOMBIES[index + Zombies.ZOMBIE_TYPE];
            // Flag 9 marks a ladder; it selects a different offset set, the shadow's placement
            // argument and an extra reanim argument.
            final boolean ladder = Zombies.isFlagSet(9, i);
            Zombies.getZombieOffsets(type, ladder);
            int altitude = FP.toInt(Zombies.ZOMBIES[index + Zombies.ZOMBIE_FP_ALTITUDE]);
            int xOffset = FP.toInt(Zombies.ZOMBIES[index + Zombies.ZOMBIE_FP_CENTRE_X]) + x;
            int yOffset = FP.toInt(Zombies.ZOMBIES[index + Zombies.ZOMBIE_FP_TOP_Y]) + y + altitude;
            int reanimIndex = Zombies.ZOMBIES[index + Zombies.ZOMBIE_REANIM_INDEX];
            int reanimHiddenTracks = Zombies.ZOMBIES[index + Zombies.ZOMBIE_REANIM_HIDDEN_TRACKS];
            int reanimStartTrackIndex = Zombies.ZOMBIES[index + Zombies.ZOMBIE_REANIM_START_TRACK_INDEX];
            int state=  Zombies.ZOMBIES[index + Zombies.ZOMBIE_STATE];
            
            // A zombie with positive altitude is clipped to a band clipH pixels tall, starting
            // where its top would be at zero altitude, so only part of it shows. Zombies at zero
            // altitude get the full layer.
            if (altitude > 0)
            {
                final int clipH = Zombies.getZombieAltitudeClipH(i);
                GFCanvas.setClip(g, 0, yOffset + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_DRAW_Y] - altitude, Layer.getLayerProperty(2, 3), clipH, 2);
            }
            else
            {
                GFCanvas.setClipFullScreen(g, 2);
            }

            int dtmp = 0;
            if (ladder)
            {
                dtmp = 1;
            }

            // Type 13 in state 38 is shifted by a small random offset each frame.
            if( type==13 && state ==38 )
            {
                xOffset += Util.GetRandom(2) - 1;
                yOffset += Util.GetRandom(2) - 1;
            }
            
            // draw shadow
            if (Zombies.bDrawShadow(i))
            {
                // Subtracting altitude keeps the shadow at the zero-altitude position while the
                // body moves.
                drawShadow(g, xOffset + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_SHADOW_X] + getZombiesX(), yOffset + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_SHADOW_Y] - altitude + getZombiesY( xOffset, row), ladder);
            }
            
            // State 39 uses separate burn offsets and takes the altitude out of y again.
            if (state == 39)
            {
                xOffset += Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_BURN_X];
                yOffset += Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_BURN_Y] - altitude;
            }
            // The slant is measured at the zombie's x after any burn shift.
            normalZombieY = getZombiesY( xOffset, row);
            dx = getZombiesX();
            if (reanimIndex != -1)
            {
                int tmpXOffset = xOffset + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_DRAW_X] + dx;
                dy = yOffset + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_DRAW_Y]  + normalZombieY;
                ReanimView.drawReanim(g, reanimIndex, Zombies.ZOMBIES[index + Zombies.ZOMBIE_REANIM_FRAME], tmpXOffset, dy, reanimStartTrackIndex, reanimHiddenTracks, dtmp, ladder);
            }
            else
            {
                yOffset += normalZombieY;
                xOffset += dx;
                drawZombie(g, type, xOffset, yOffset);
            }
                  
            // Overlays need a reanim track position: getTrackDrawPos sets Reanim.m_nTrackPosX and
            // m_nTrackPosY, which the butter and chill drawing below read. The track comes from a
            // table indexed by reanim ID. Types 21 and 22 get no overlays.
            if (Zombies.isFlagSet(4, i) && type != 21 && type != 22)
            {
                Reanim.getTrackDrawPos(reanimIndex, "\023&3DO_jz\215\235\u00a8\u00b6\u00c7\u00d8\u00e4\u00f5\uffff\uffff\uffff\u0145\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(Reanim.getReanimID(reanimIndex)), Zombies.ZOMBIES[index + Zombies.ZOMBIE_REANIM_FRAME], ladder);
                if (Zombies.ZOMBIES[index + Zombies.ZOMBIE_BUTTERED_COUNTDOWN] > 0)
                {
                    // draw butter
                    GFCanvas.drawImage(g, 269, xOffset + dx + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_DRAW_X] + Reanim.m_nTrackPosX + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_BUTTER_X], yOffset + normalZombieY + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_DRAW_Y] + Reanim.m_nTrackPosY + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_BUTTER_Y], 20, 2);
                }
                if (Zombies.isFlagSet(12, i))
                {
                    int tmpStartX = xOffset + dx + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_DRAW_X] + Reanim.m_nTrackPosX + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_MIND_CONTROL_X];
                    int tmpStartY = yOffset + normalZombieY + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_DRAW_Y] + Reanim.m_nTrackPosY + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_MIND_CONTROL_Y];
                }
                if (Zombies.ZOMBIES[index + Zombies.ZOMBIE_CHILLED_COUNTDOWN] > 0)
                {
                    // Sprite 31 is drawn with the chill countdown passed as its last argument.
                    GFSprite.draw(g, 31,
                            xOffset + dx + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_DRAW_X] + Reanim.m_nTrackPosX + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_CHILLLED_X],
                            yOffset + normalZombieY + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_DRAW_Y] + Reanim.m_nTrackPosY + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_CHILLLED_Y],
                            Zombies.ZOMBIES[index + Zombies.ZOMBIE_CHILLED_COUNTDOWN]);
                }
            }
            numDrawn++;
        }
    }

    static void drawZombie(Graphics g, int zombieType, int posX, int posY) 
    {
       if (zombieType >= 0)
        {
            GFCanvas.drawImage(g, "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(zombieType), posX, posY, 20, 2);
        }        
    }

    /**
     * Same slot walk as the other object types, one row at a time. Each mower's fixed-point
     * position is converted to pixels, then shifted by a per-type table entry and the board
     * origin.
     */
    static void drawMowers(Graphics g, int x, int y, int row) 
    {
        int dx;
        int dy;

        int mowerType = 0;
        int numDrawn = 0;
        int mowerIndex = 0;
        
        for (int i = 0; i < Mowers.MAX_NUM_MOWERS && numDrawn < Mowers.m_nMowers; i++) 
        {
            mowerIndex = Mowers.MOWER_MAX_VALS * i;
            if (!Mowers.isMowerAtIndex(i))
            {
                continue;
            }

            // check correct row
            if (Mowers.MOWERS[mowerIndex + Mowers.MOWER_ROW] != row)
            {
                continue;
            }
            GFCanvas.setClipFullScreen(g, 2);
            
            mowerType = Mowers.MOWERS[mowerIndex + Mowers.MOWER_TYPE];
            // restore pos, just converting fp to integer
            dx = FP.toInt(Mowers.MOWERS[mowerIndex + Mowers.MOWER_FP_X]) + (short)"\000\000".charAt(mowerType) + x;
            dy = FP.toInt(Mowers.MOWERS[mowerIndex + Mowers.MOWER_FP_Y]) +(short)"\000\000".charAt(mowerType)+ y;

            dx = dx+ getMowersX();
            drawMower(g, mowerType, dx, dy+getMowersY( dx  ,row) );
            ++numDrawn;
        }    
    }

    static void drawMower(Graphics g, int mowerType, int posX, int posY) 
    {
        if (mowerType >= 0)
        {
            GFCanvas.drawImage(g, "\u00ec\u018b".charAt(mowerType), posX, posY, 20, 2);
        }        
    }

    /**
     * Draws the grid items of one row and one render order; drawGameLayer calls it with order 0
     * before plants and order 1 after them. The row is the item's grid position divided by 9, so
     * position 22 is row 2.
     */
    static void drawGridItems(Graphics g, int x, int y, int row, int renderOrder)
    {
        if(GridItem.m_nGridItems<=0)
            return;
        
        int posX = 0;
        int posY = 0;

        int gridType = 0;
        int numDrawn = 0;
        int itemIndex = 0;

        for (int i = 0; i < GridItem.MAX_NUM_GRID_ITEMS && numDrawn < GridItem.m_nGridItems; i++)
        {
            itemIndex = GridItem.GRID_ITEM_MAX_VALS * i;
            if (!GridItem.isGridItemAtIndex(i))
                continue;
            // check correct row
            // 判断是否有物体在第row行
            if ( GridItem.GRID_ITEMS[itemIndex + GridItem.GRID_ITEM_RENDER_ORDER] != renderOrder || GridItem.GRID_ITEMS[itemIndex + GridItem.GRID_ITEM_POS] / 9 != row)
            {
                continue;
            }

            gridType = GridItem.GRID_ITEMS[itemIndex + GridItem.GRID_ITEM_TYPE];
            posX = FP.toInt(GridItem.GRID_ITEMS[itemIndex + GridItem.GRID_ITEM_FP_X]) + x;
            posY = FP.toInt(GridItem.GRID_ITEMS[itemIndex + GridItem.GRID_ITEM_FP_Y]) + y;
            posY += getPlantY( posX, row );
            
            // Items in state 2 are not drawn but are still counted in numDrawn.
            if (gridType >= 0 && GridItem.GRID_ITEMS[itemIndex + GridItem.GRID_ITEM_STATE] != 2)
            {
                switch (gridType)
                {
                    case    1:
                        // adjust y pos if this tombstone has one level of dirt on it
                        int i_TMP =0;
                        // PARAM_3 holds a plant slot or -1. That plant's PARAM_1 sets how far
                        // below the item's top the clip window starts, and the window ends at the
                        // bottom of the item's image height. The image, drawn at its PARAM_2
                        // shift, shows only inside that window: a 40-pixel image with i_TMP 6
                        // shows its window rows 6..39.
                        int tmpId = GridItem.GRID_ITEMS[itemIndex + GridItem.GRID_ITEM_PARAM_3];
                        if (tmpId != -1)
                        {
                            i_TMP = Plants.PLANTS[Plants.PLANT_MAX_VALS * tmpId + Plants.PLANT_PARAM_1];
                        }
                        GFCanvas.setClip(g, posX, posY + i_TMP, 270 + GModel.getBoardOffsetX(Layer.getLayerProperty(2, 5)), GFCanvas.getImageHeight(GridItem.GRID_ITEMS[itemIndex + GridItem.GRID_ITEM_PARAM_1]) - i_TMP, 2);
                        final int yOffset = FP.toInt(GridItem.GRID_ITEMS[itemIndex + GridItem.GRID_ITEM_PARAM_2]);
                        GFCanvas.drawImage(g, GridItem.GRID_ITEMS[itemIndex + GridItem.GRID_ITEM_PARAM_1], posX, posY + yOffset, 20, 2);
                        break;
                        
                    case    2:
                        int tmp1 = 0;

                        // State 3 shows the image from PARAM_2 and other states the one from
                        // PARAM_1. This draw passes 3 where the other draws pass 20.
                        if (GridItem.GRID_ITEMS[itemIndex + GridItem.GRID_ITEM_STATE] == 3)
                        {
                            tmp1 = GridItem.GRID_ITEMS[itemIndex + GridItem.GRID_ITEM_PARAM_2];
                        }
                        else
                        {
                            tmp1 = GridItem.GRID_ITEMS[itemIndex + GridItem.GRID_ITEM_PARAM_1];
                        }
                        GFCanvas.setClipFullScreen(g, 2);
                        GFCanvas.drawImage(g, tmp1, posX, posY, 3, 2);

                        break;
                    case    0:  
                        GFCanvas.setClipFullScreen( g, 2 );
                        int I_X = (int)GridItem.GRID_ITEMS[itemIndex + GridItem.GRID_ITEM_FP_X ] + x;
                        int I_Y = (int)GridItem.GRID_ITEMS[itemIndex + GridItem.GRID_ITEM_FP_Y ] + y;
                        GFCanvas.drawImage( g,"\u0223\u0144\225".charAt(gridType), I_X, I_Y, 20, 2 );
                        break;
                        
                    default:
                        
                        GFCanvas.setClipFullScreen( g, 2 );
                        GFCanvas.drawImage( g,"\u0223\u0144\225".charAt(gridType), posX, posY, 20, 2 );
                        break;
                }
            }

            numDrawn++;
        }    
    }

    /**
     * On a ladder, the shadow passes 24 instead of 20 as its placement argument.
     */
    static void drawShadow(Graphics g, int dx, int dy, boolean onLadder)
    {
        GFCanvas.drawImage(g, 532, dx, dy, onLadder ? 24 : 20, 2);
    }

    /**
     * zombieBase is a slot number, multiplied by ZOMBIE_MAX_VALS here. The 30-pixel bar is centred
     * on x by starting 15 to its left and sits 4 pixels above y. It shows body health only against
     * a per-type maximum, and switches colour while the chill countdown runs.
     */
    static void drawZombieHealthBar(Graphics g, int zombieBase, int type, int x, int y) 
    {
        int tmpZombieBase = Zombies.ZOMBIE_MAX_VALS * zombieBase;
        int maxHealth = (short)"\u010e\u010e\u010e\u010e\u010e\u010e\u01f4\u01f4\u01f4\u010e\u010e\u0bb8\u01f4\u0352\u01f4\u012c\u010e\u010e\u010e\u010e\u3e80\u012c\u012c".charAt(type);
        int health = Zombies.ZOMBIES[tmpZombieBase + Zombies.ZOMBIE_HEALTH_BODY];
        
        int color = 16723759;
        if (Zombies.ZOMBIES[tmpZombieBase + Zombies.ZOMBIE_CHILLED_COUNTDOWN] > 0)
        {
            color = 38655;
        }
        drawHealthBar(g, x - 15, y - 4, 30, 4, health, maxHealth, 6908265, color, 15);
    }
    
    /**
     * Draws the full rectangle in the background colour, then fills an inner area one pixel
     * smaller in each direction: the first part by the value's share of the inner width, the rest
     * in emptyColor. Bits 4 and 2 of layer property 5 decide whether the inner area moves right
     * only, down only, or both.
     */
    static void drawHealthBar(Graphics g, int x, int y, int width, int height, int value, int maxValue, int backgroundColor, int foreColor, int emptyColor)
    {
        GraphicsUtil.drawShadedRect(g, x, y, width, height, backgroundColor, backgroundColor, 1, 0);
        height -= 1;
        width -= 1;
        if ((Layer.getLayerProperty(2, 5) & 4) != 0)
        {
            x++;
        }
        else if ((Layer.getLayerProperty(2, 5) & 2) != 0)
        {
            y++;
        }
        else
        {
            y++;
            x++;
        }
        
        // Util.getPercentage scales value over maxValue to the inner width. The remainder is drawn
        // only when some width is left, so a full bar draws a single fill.
        int w = Util.getPercentage(value, maxValue, width);

        GraphicsUtil.fillShadedRect(g, x, y, w, height, foreColor, foreColor, 1, 0);
        if(width - w > 0)
            GraphicsUtil.fillShadedRect(g, x + w, y, width - w, height, emptyColor, emptyColor, 1, 0);
    }

    /**
     * Empty slots, marked by type -1, are skipped. Each remaining projectile in the row is drawn
     * as a shadow and then its image, both moved by the slant.
     */
    static void drawProjectiles(Graphics g, int x, int y, int row)
    {
        int dx = 0;
        int dy = 0;
        int shadowX = 0;
        int shadowY = 0;
        int numDrawn = 0;

        int type;
        int row1;
        int tmpProjectilesBase = 0;

        for (int i = 0; i < Projectiles.MAX_NUM_PROJECTILES && numDrawn < Projectiles.m_nProjectiles; i++) 
        {
            type = Projectiles.PROJECTILES[i * Projectiles.PROJECTILE_MAX_VALS + Projectiles.PROJECTILE_TYPE];
            // check correct type
            // 当且仅当子弹类型不为-1时才显示子弹
            if (type == -1)
            {
                continue;
            }
            
            GFCanvas.setClipFullScreen( g, 2 );
            tmpProjectilesBase = Projectiles.PROJECTILE_MAX_VALS * i;
            // check correct row
            // 判断子弹所在行
            row1 = (int)Projectiles.PROJECTILES[tmpProjectilesBase + Projectiles.PROJECTILE_ROW ];
            if ( row1 != row)
            {
                continue;
            }

            type = Projectiles.PROJECTILES[tmpProjectilesBase + Projectiles.PROJECTILE_TYPE ];
            
            // getRect fills PROJECTILE_RECT and getGridRowPos fills Cursor.GRID_POS; the lane y
            // from the latter places some of the shadows.
            Projectiles.getRect(i, false);
            dx = Projectiles.PROJECTILE_RECT[Projectiles.PROJECTILE_RECT_X] + x;
            dy = Projectiles.PROJECTILE_RECT[Projectiles.PROJECTILE_RECT_Y] + y;

            Cursor.getGridRowPos(row1, 0);
            Projectiles.getProjectileOffsets(type);
            
            shadowX = dx + Projectiles.PROJECTILE_OFFSETS[Projectiles.PROJECTILE_OFFSET_SHADOW_X];
            // shadow y: some projectiles keep their shadow on the lane
            if(type!=10)
            {
                // Types 3, 4, 5, 6, 8 and 9 place their shadow at the lane's grid y plus the
                // shadow offset, other types relative to the projectile's own y; type 10 has no
                // shadow.
                if( type==6 || type==3 || type==5|| type==4|| type==8 || type==9 )
                    shadowY = Cursor.GRID_POS[Cursor.GRID_POS_Y] + Projectiles.PROJECTILE_OFFSETS[Projectiles.PROJECTILE_OFFSET_SHADOW_Y] + y;
                else
                    shadowY = dy + Projectiles.PROJECTILE_OFFSETS[Projectiles.PROJECTILE_OFFSET_SHADOW_Y] + y;
            }
            
            if(type!=10)
            {
                shadowX = shadowX+getProjectilesX();
                // The shadow's slant is measured at dx, and the projectile's at dx plus
                // getProjectilesX; the two differ only from level 40.
                shadowY = shadowY + getProjectilesY( dx ,row1);
                GFCanvas.drawImage(g, 122, shadowX, shadowY, 20, 2);
            }
            int projX =  dx +getProjectilesX() ;
            drawProjectile(g, type, projX, dy+getProjectilesY( projX ,row1) );    
            
            ++numDrawn;
        }    
    }

    static void drawProjectile(Graphics g, int projectileType, int posX, int posY) 
    {
        if (projectileType >= 0)
        {
            GFCanvas.drawImage(g, "\u0154IJKUVX\221opuu".charAt(projectileType), posX, posY, 20, 2);
        }        
    }

    /**
     * Coin positions are fixed point, converted to whole pixels and shifted by the board origin;
     * only occupied slots are drawn and counted.
     */
    static void drawCoins(Graphics g, int x, int y) 
    {
        int posX;
        int posY;

        int type = 0;
        int seedType = 0;
        int numDrawn = 0;
        int c_Index = 0;
        for (int i = 0; i < Coins.MAX_NUM_COINS && numDrawn < Coins.m_nCoins; i++) 
        {
            c_Index =Coins.COIN_MAX_VALS * i;
            if (!Coins.isCoinAtIndex(i))
            {
                continue;
            }
            
            GFCanvas.setClipFullScreen( g, 2 );

            type = Coins.COINS[c_Index + Coins.COIN_TYPE];
            seedType = Coins.COINS[c_Index + Coins.COIN_SEED_TYPE];

            posX = FP.toInt(Coins.COINS[c_Index + Coins.COIN_FP_X]);
            posY = FP.toInt(Coins.COINS[c_Index + Coins.COIN_FP_Y]);

            drawCoin(g, type, posX + x, posY + y,seedType);

            ++numDrawn;
        }    
    }

    /**
     * A non-negative seedType wins: the coin is drawn with that seed's image from the same seed
     * image table drawCursor uses. Otherwise coinType picks from the coin table, and when both are
     * negative nothing is drawn.
     */
    static void drawCoin(Graphics g, int coinType, int posX, int posY, int seedType) 
    {
        if (seedType >= 0)
        {
            GFCanvas.drawImage(g, (short)"\u01c0\u0234\016\u019b\u019e\u0111\u01c1\212\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\003\u015e".charAt(seedType), posX, posY, 20, 2);
        } 
        else if (coinType >= 0)
        {
            GFCanvas.drawImage(g, "BBFGH".charAt(coinType), posX, posY, 20, 2);
        }        
    }
    
    /**
     * Runs only in game state 1 with a non-negative fade frame. The board is covered by an alpha
     * region that becomes a solid fill of colour 15 once the percentage reaches 100; text 275 is
     * then shown in a padded box once its own frame counter is non-negative.
     */
    static void drawGameOverText(Graphics g)
    {
        // draw white image over background
        if (GameController.m_nGameState == 1 && GCanvasController.m_nGameOverFadeFrame >= 0)
        {
            int percent = Util.getPercentage(GCanvasController.m_nGameOverFadeFrame, 20, -1);
            
            GFCanvas.setClipFullScreen( g, 2 );
            if (percent < 100)
            {
                GFCanvas.drawAlphaRegion(g, percent, 0, 0, Layer.getLayerProperty(2, 3), Layer.getLayerProperty(2, 4), 2);
            }
            else
            {
                GraphicsUtil.fillShadedRect(g, 0, 0, Layer.getLayerProperty(2, 3), Layer.getLayerProperty(2, 4), 15, 15, 1, 0);
            }

            // draw Zombies won background
            if (GCanvasController.m_nGameOverFadeTextFrame >= 0)
            {
                // The text frame is counted in reverse against 20, as 20 - frame, and the box and
                // text are drawn only while the result is below 100.
                percent = Util.getPercentage((20 - GCanvasController.m_nGameOverFadeTextFrame), 20, -1);
                if (percent < 100)
                {
                    int w = GFText.getStringWidth(275, 8);
                    int h = GFFont.getFontHeight(8);
                    int x = Layer.getXCenter(2) - w / 2;
                    int y = Layer.getYCenter(2) - h / 2;
                    // The box is padded by 10 pixels left and right and 5 above and below, so a
                    // 100 by 12 text gets a 120 by 22 box.
                    int expand = 10;
                    int expandH = 5;
                    // Above 0, two alpha regions are drawn, one through GraphicsUtil and one
                    // through GFCanvas; at 0 or below, a single region at 70 is drawn.
                    if (percent > 0)
                    {
                        GraphicsUtil.drawAlphaRegion(g, percent, x - expand, y - expandH, w + expand * 2, h + expandH * 2, true);
                        GFCanvas.drawAlphaRegion(g, percent, x - expand, y - expandH, w + expand * 2, h + expandH * 2, 2);
                    }
                    else
                    {
                        GFCanvas.drawAlphaRegion(g, 70, x - expand, y - expandH, w + expand * 2, h + expandH * 2, 2);
                    }
                    GFText.drawString(g, 275, x, y, 8, 1, 1);
                }
            }
        }
    }
    

    /**
     * Draws a bobbing marker, plus a count when positive, for each row with a non-negative marker
     * frame: at the left edge when that row is flipped, at the right edge otherwise. Nothing is
     * drawn while bit 1 of layer property 5 is set.
     */
    static void drawZombieMarkers(Graphics g, int dx, int dy)
    {
        if ((Layer.getLayerProperty(2, 5) & 1) != 0)
        {
            return;
        }
        GFCanvas.setClipFullScreen(g, 2);
        int xLeft = dx;
        // Right edge: view width minus view x minus the marker image width, plus the shake.
        int xRight =  - GFCanvas.getImageWidth(561) + ViewPort.m_nViewW - ViewPort.m_nViewX + dx;
        int fy;
        int markerY;
        int x;
        int fontSize= 8;
        // The width of a space in the font serves as the gap between the marker and its number.
        int imgWidth = GFFont.getCharWidth(' ', fontSize);
        int markerFrameOfs;

        for (int i = 0; i < GCanvasController.ZOMBIE_MARKER_FRAMES.length; i++)
        {
            if (GCanvasController.ZOMBIE_MARKER_FRAMES[i] >= 0)
            {
                markerFrameOfs = GraphicsUtil.getPingPongDrawFrame(9, GCanvasController.ZOMBIE_MARKER_FRAMES[i]);
                Cursor.getGridRowPos(i, 0);

                // Marker y is the row's vertical centre; fy lifts the number by half the font
                // height so it is centred on the same line.
                markerY = Cursor.GRID_POS[Cursor.GRID_POS_Y] + Cursor.GRID_POS[Cursor.GRID_POS_H] / 2 + dy;
                fy = markerY - GFFont.getFontHeight(fontSize) / 2;
                
                if (GCanvasController.ZOMBIE_MARKER_FLIPPED[i])
                {
                    GFCanvas.drawImage(g, 561, 1, xLeft + markerFrameOfs, markerY, 6, 2);
                    if (GCanvasController.ZOMBIE_MARKER_NUMBERS[i] > 0)
                    {
                        // The number is placed the marker's bob offset plus its own width and a
                        // space away from the edge: to the right of the left marker, to the left
                        // of the right one.
                        x = Text.getNumberWidth(GCanvasController.ZOMBIE_MARKER_NUMBERS[i], fontSize) + imgWidth;
                        Text.DrawAlignedNumber(g, GCanvasController.ZOMBIE_MARKER_NUMBERS[i], xLeft + markerFrameOfs + x, fy, fontSize, 1, false);
                    }
                }
                else
                {
                    GFCanvas.drawImage(g, 561, xRight - markerFrameOfs, markerY, 6, 2);
                    if (GCanvasController.ZOMBIE_MARKER_NUMBERS[i] > 0)
                    {
                        x = Text.getNumberWidth(GCanvasController.ZOMBIE_MARKER_NUMBERS[i], fontSize) + imgWidth;
                        Text.DrawAlignedNumber(g, GCanvasController.ZOMBIE_MARKER_NUMBERS[i], xRight - markerFrameOfs - x, fy, fontSize, 1, false);
                    }
                }
            }
        }
    }
    
    /**
     * Draws a right-pointing triangle outline centred vertically on the layer's default position.
     * With height 10 and a default position of (50, 50), y becomes 45; the vertical side runs from
     * (50, 45) to (50, 55) and both other lines meet at the tip (60, 50).
     */
    static void drawRightTriangleOutline(Graphics g, int layer, int anchor, int height, int color)
    {
        g.setColor(color);
        int x = Layer.getDefaultX(layer, anchor, 2);
        int y = Layer.getDefaultY(layer, anchor, 2) - height / 2;

        // draw line on x axis
        g.drawLine(x, y, x, y + height);

        // draw hypotenuse
        g.drawLine(x, y, x + height, y + (int)height / 2);
        g.drawLine(x, y + height, x + height, y + (int)height / 2);
    }
 
    /**
     * A frame of -1, or any index outside the 15 images that init builds, means no fade. Otherwise
     * the chosen small white image is tiled across the whole layer.
     */
    static void drawWhiteScreenFade(Graphics g, int alphaFrame)
    {
        if (alphaFrame >= 0 && alphaFrame < m_imgWhiteAlpha.length)
        {
            GFCanvas.drawTiledArea(g, m_imgWhiteAlpha[alphaFrame], 0, 0, Layer.getLayerProperty(2, 3), Layer.getLayerProperty(2, 4), 20, 2);
        }
    }
}
