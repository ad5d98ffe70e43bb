/*
 * Runs a scripted character who slides onto the play area after a per-level delay, speaks a
 * sequence of text pages in a speech bubble, and slides back out. All runtime state is held in the
 * static int array CRAZY_DAVE, addressed by the DAVE_* slot indices, and is shared by every method
 * here. A level is armed by bCheckForCrazyDave, and the reanim is set up by initCrazyDave. From
 * then on, update runs once per tick: it counts down the entrance delay, calls crazyDaveEnter, and
 * steps the state machine in updateCrazyDave. draw renders the character and bubble, and
 * handleInput and bAdvanceCrazyDaveDialog page through the text until crazyDaveLeave starts the
 * exit.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every member is static, so there is a single shared character state for the whole game.
 */
public class CrazyDave implements Constants, ConstantsTFC, GameConstants, ImageConstants, ReanimAttributes
{    
    /**
     * Both bubble tiles stay null until createSpeechBubbleImgs builds them, and drawSpeechBubble
     * draws nothing while either is null.
     */
    static Image m_imgSpeechBubbleTop;
    static Image m_imgSpeechBubbleLeft;    
    
    /**
     * Set only when initCrazyDave sees the reanim reported as loaded; nothing here clears it.
     */
    static boolean IsCrazyDaveCreated = false;
    
    /**
     * These four values are slot indices 0..3 into SPEECH_TEXT_RECT, not pixel sizes. The rect
     * holds the text area's x/y offset from the bubble's top-left corner, plus its width and
     * height.
     */
    static int SPEECH_TEXT_X_OFFSET = 0;
    static int SPEECH_TEXT_Y_OFFSET = SPEECH_TEXT_X_OFFSET + 1;
    static int SPEECH_TEXT_W = SPEECH_TEXT_Y_OFFSET + 1;
    static int SPEECH_TEXT_H = SPEECH_TEXT_W + 1;
    static int[] SPEECH_TEXT_RECT = new int[SPEECH_TEXT_H + 1];        
    /**
     * Font passed to GFTextArea.createTextArea when a speech page is laid out.
     */
    static int m_nSpeechBubbleFontID = 6;  
    
    /**
     * The DAVE_* values are consecutive slot indices 0..18 into CRAZY_DAVE, and DAVE_MAX_VALS (19)
     * sizes the array. New slots go before DAVE_MAX_VALS. Slots named FP_ hold fixed-point values
     * with 4096 as 1.0. DAVE_STATE is -1 when hidden, 0 while sliding in, 2 while sliding out and
     * 4 while talking.
     */
    static int DAVE_STATE = 0;
    static int DAVE_FRAME = DAVE_STATE + 1;
    static int DAVE_FP_SPEECH_FRAMES = DAVE_FRAME + 1;
    static int DAVE_FP_X = DAVE_FP_SPEECH_FRAMES + 1;
    static int DAVE_FP_Y = DAVE_FP_X + 1;
    static int DAVE_FLAGS = DAVE_FP_Y + 1;
    static int DAVE_TEXT_SEQ_INDEX = DAVE_FLAGS + 1;
    static int DAVE_DELAY = DAVE_TEXT_SEQ_INDEX + 1;
    static int DAVE_REANIM_FRAME = DAVE_DELAY + 1;
    static int DAVE_REANIM_FP_FRAMES_PER_TICK = DAVE_REANIM_FRAME + 1;
    static int DAVE_REANIM_FP_TICKS_COUNTER = DAVE_REANIM_FP_FRAMES_PER_TICK + 1;
    static int DAVE_REANIM_INDEX = DAVE_REANIM_FP_TICKS_COUNTER + 1;
    static int DAVE_REANIM_CURR_TRACK_GLOBAL_INDEX = DAVE_REANIM_INDEX + 1;
    static int DAVE_REANIM_CURR_TRACK_ID = DAVE_REANIM_CURR_TRACK_GLOBAL_INDEX + 1;
    static int DAVE_REANIM_FP_FPS = DAVE_REANIM_CURR_TRACK_ID + 1;
    static int DAVE_REANIM_START_TRACK_INDEX = DAVE_REANIM_FP_FPS + 1;
    static int DAVE_REANIM_HIDDEN_TRACKS = DAVE_REANIM_START_TRACK_INDEX + 1;
    static int DAVE_REANIM_LOOP_TYPE = DAVE_REANIM_HIDDEN_TRACKS + 1;
    static int DAVE_REANIM_LOOP_COUNT = DAVE_REANIM_LOOP_TYPE + 1;
    static int DAVE_MAX_VALS = DAVE_REANIM_LOOP_COUNT + 1;
        
    static int[] CRAZY_DAVE = new int[DAVE_MAX_VALS];
    
    /**
     * One char per text ID for the current level. When empty, crazyDaveStartTalk and bNextDaveText
     * return without doing anything.
     */
    static StringBuffer m_sCrazyDaveTextIDSeq = new StringBuffer(512);
        
    // each char is a text ID
    static String[] CRAZY_DAVE_TEXT_SEQS = 
    {
        "nopqrs",
        "tuvwxy",
        "z{|}~",       
        "\u007f\u0080\u0081\u0082",
        "\u0083\u0084\u0085"
    };
    
    /**
     * Index i here pairs with CRAZY_DAVE_TEXT_SEQS[i] and CRAZY_DAVE_LEVEL_DELAYS[i], so the three
     * arrays must stay the same length. For example, level 10 matches index 1 and selects the
     * second sequence.
     */
    static int[] CRAZY_DAVE_LEVELS = 
    {
        4,
        10,
        20,
        40,
        49
    };
    
    /**
     * Ticks that update counts down before the entrance starts, here 36 each. A zero entry would
     * never trigger crazyDaveEnter, because update only counts down values above 0.
     */
    static int[] CRAZY_DAVE_LEVEL_DELAYS = 
    {
        0x24,       
        0x24,
        0x24,
        0x24,
        0x24
    };
    
    /**
     * Builds the tiles first, because the text rect is measured from them. The text starts right
     * of the left tile and below the top tile. It is as wide as the top tile, and as tall as the
     * left tile minus one font-2 line, which drawSpeechBubble adds back when it fills the rect.
     */
    static void createImgs(Graphics g_)
    {
        createSpeechBubbleImgs(g_);
        
        SPEECH_TEXT_RECT[SPEECH_TEXT_X_OFFSET] = GFCanvas.getImageWidth(m_imgSpeechBubbleLeft);
        SPEECH_TEXT_RECT[SPEECH_TEXT_Y_OFFSET] = GFCanvas.getImageHeight(m_imgSpeechBubbleTop);
        SPEECH_TEXT_RECT[SPEECH_TEXT_W] = GFCanvas.getImageWidth(m_imgSpeechBubbleTop);
        SPEECH_TEXT_RECT[SPEECH_TEXT_H] = GFCanvas.getImageHeight(m_imgSpeechBubbleLeft) - GFFont.getFontHeight(2);        
    }    
    static void resetVarsNewLevel()
    {
        // Sets every slot to -1, including DAVE_DELAY and DAVE_FLAGS. With state -1, draw and
        // handleInput do nothing until the next entrance.
        Util.resetArray(CRAZY_DAVE, -1);
        CRAZY_DAVE[DAVE_STATE] = -1; 
        m_sCrazyDaveTextIDSeq.setLength(0);
    }
    static void createSpeechBubbleImgs(Graphics g_)
    {
        m_imgSpeechBubbleTop = null;
        m_imgSpeechBubbleLeft = null;
        
        // top
        int nTopTileW = 0;
        int nTopTileH = 0;
        // The top tile's width is 165 (landscape) or 100 (portrait) minus twice image 205's
        // height, which leaves room for a corner piece at each end.
        if(Layer.isLandscape(2))
        {
          nTopTileW = 165 - (GFCanvas.getImageHeight(205) * 2);
          nTopTileH = GFCanvas.getImageHeight(284);
        }
        else
        {
           nTopTileW = 100 - (GFCanvas.getImageHeight(205) * 2);
           nTopTileH = GFCanvas.getImageHeight(284);
       }          
        m_imgSpeechBubbleTop = GraphicsUtil.createTiledImage(g_, nTopTileW, nTopTileH,284, true);    
       
        // left
        int nLeftTileW = 0;
        int nLeftTileH = 0;
        // The left tile is as wide as image 143, and its height is 125 or 150 minus two image-205
        // heights, again leaving room for the corners.
        if(Layer.isLandscape(2))
        {
            nLeftTileW = GFCanvas.getImageWidth(143);
            nLeftTileH = 125 - (GFCanvas.getImageHeight(205) * 2);
        }
        else
        {
            nLeftTileW = GFCanvas.getImageWidth(143);
            nLeftTileH = 150 - (GFCanvas.getImageHeight(205) * 2);        
        }
        m_imgSpeechBubbleLeft = GraphicsUtil.createTiledImage(g_,nLeftTileW,nLeftTileH,143,1,false,-1,-1,-1,-1);        
    }
    
    static void draw(Graphics Graphics_,int nOffsetX_,int nOffsetY_)
    {
        // The bubble is drawn only in the talking state, and after the body so that it appears on
        // top.
        if(CRAZY_DAVE[DAVE_STATE] != -1)
        {         
           drawCrazyDave(Graphics_,nOffsetX_,nOffsetY_);
           if(CRAZY_DAVE[DAVE_STATE] == 4)
           {
                drawSpeechBubble(Graphics_,nOffsetX_,nOffsetY_);            
           }                 
        }
    }
    
    static void drawCrazyDave(Graphics Graphics_,int nOffsetX_,int nOffsetY_)
    {
        GFCanvas.setClipFullScreen(Graphics_, 2);     
        
        // Position slots are fixed point, so they are converted with FP.toInt before the caller's
        // offset is added.
        int nX = nOffsetX_+ FP.toInt(CRAZY_DAVE[DAVE_FP_X]);
        int nY = nOffsetY_+ FP.toInt(CRAZY_DAVE[DAVE_FP_Y]);
        
        ReanimView.drawReanim(Graphics_,CRAZY_DAVE[DAVE_REANIM_INDEX],CRAZY_DAVE[DAVE_REANIM_FRAME],nX,nY,CRAZY_DAVE[DAVE_REANIM_START_TRACK_INDEX],CRAZY_DAVE[DAVE_REANIM_HIDDEN_TRACKS],0,false);
    }
    
    static void drawSpeechBubble(Graphics Graphics_,int nOffsetX_,int nOffsetY_)
    {        
        GFCanvas.setClipFullScreen(Graphics_, 2);
        
        // The bubble is anchored 110 px right of and 55 px above the character's position.
        int nLeft = FP.toInt(CRAZY_DAVE[DAVE_FP_X]) + 110 + nOffsetX_;  
        int nTop = FP.toInt(CRAZY_DAVE[DAVE_FP_Y]) - 55 + nOffsetY_;
        
        GFCanvas.setClipFullScreen(Graphics_, 2);
        // Returns before any drawing if createImgs has not built the tiles yet.
        if(m_imgSpeechBubbleLeft == null || m_imgSpeechBubbleTop == null)
            return;
        
        Graphics_.setColor(0xFFFFFF);
        // Fills the text area white first so the border pieces frame it. The height includes one
        // extra font-2 line, which covers the page counter drawn at the rect's bottom.
        GFCanvas.setClip(Graphics_, nLeft + SPEECH_TEXT_RECT[SPEECH_TEXT_X_OFFSET], nTop + SPEECH_TEXT_RECT[SPEECH_TEXT_Y_OFFSET], SPEECH_TEXT_RECT[SPEECH_TEXT_W], SPEECH_TEXT_RECT[SPEECH_TEXT_H] + GFFont.getFontHeight(2),2);
        GFCanvas.fillRect(Graphics_, nLeft + SPEECH_TEXT_RECT[SPEECH_TEXT_X_OFFSET], nTop + SPEECH_TEXT_RECT[SPEECH_TEXT_Y_OFFSET], SPEECH_TEXT_RECT[SPEECH_TEXT_W], SPEECH_TEXT_RECT[SPEECH_TEXT_H] + GFFont.getFontHeight(2),2);        
        GFCanvas.setClipFullScreen(Graphics_, 2);
        
        // start top
        int TOP_LEFT_X = nLeft;
        int TOP_LEFT_Y = nTop;
        
        // corner
        GFCanvas.drawImage(Graphics_,205,nLeft, nTop, Graphics.TOP | Graphics.LEFT, 2);
        // nLeft advances across the corner, the top tile and the next corner. After these it sits
        // at the bubble's right edge.
        nLeft += GFCanvas.getImageWidth(205); 
        
        // top
        GFCanvas.drawImage(Graphics_, m_imgSpeechBubbleTop,nLeft, nTop, Graphics.TOP | Graphics.LEFT, 2);
        nLeft += GFCanvas.getImageWidth(m_imgSpeechBubbleTop);
        
        // corner
        GFCanvas.drawImage(Graphics_,205,1, nLeft, nTop, Graphics.TOP | Graphics.LEFT, 2);
        nLeft += GFCanvas.getImageWidth(205);
       
        // side
        nTop += GFCanvas.getImageHeight(205); 
        int nTileWidth = GFCanvas.getImageWidth(m_imgSpeechBubbleLeft);
        int nTileHeight = GFCanvas.getImageHeight(m_imgSpeechBubbleLeft);
        // The clip limits drawing to a single tile-sized strip at the right edge.
        GFCanvas.setClip(Graphics_, nLeft - nTileWidth, nTop, nTileWidth, nTileHeight,2);         
        GFCanvas.drawImage(Graphics_, m_imgSpeechBubbleTop, 0, 5, nLeft - nTileWidth, nTop, Graphics.TOP | Graphics.LEFT, 2);       
        GFCanvas.setClipFullScreen(Graphics_, 2);
       
        // corner
        nTop += GFCanvas.getImageHeight(m_imgSpeechBubbleLeft);        
        GFCanvas.drawImage(Graphics_,205,3, nLeft, nTop, Graphics.TOP | Graphics.RIGHT, 2);
        
        // draw the flag
        nTop += GFCanvas.getImageHeight(205);        
        int nA = nLeft;
        int TOUCH_B_Y = nTop;
        
        // These pieces are placed at the right edge minus one corner width and one top-tile width,
        // so the bottom row lines up under the top row. Image 253 sits one pixel above nTop.
        GFCanvas.drawImage(Graphics_,m_imgSpeechBubbleTop,2, nLeft - (GFCanvas.getImageWidth(205) + GFCanvas.getImageWidth(m_imgSpeechBubbleTop)), nTop, Graphics.BOTTOM | Graphics.LEFT, 2);        
        GFCanvas.drawImage(Graphics_,253, nLeft - (GFCanvas.getImageWidth(205) + GFCanvas.getImageWidth(m_imgSpeechBubbleTop)), nTop - 1, Graphics.TOP | Graphics.LEFT, 2);
        GFCanvas.drawImage(Graphics_,205,2, nLeft -(GFCanvas.getImageWidth(205) + GFCanvas.getImageWidth(m_imgSpeechBubbleTop)) - GFCanvas.getImageWidth(205),nTop - GFCanvas.getImageHeight(205), Graphics.TOP | Graphics.LEFT, 2);
        // Moves back to the left column, just above the bottom-left corner, where the left side is
        // drawn upward by one tile height.
        nLeft = nLeft -(GFCanvas.getImageWidth(205) + GFCanvas.getImageWidth(m_imgSpeechBubbleTop)) - GFCanvas.getImageWidth(205);        
        nTop = nTop - GFCanvas.getImageHeight(205);
              
        GFCanvas.setClip(Graphics_, nLeft, nTop - nTileHeight, nTileWidth, nTileHeight,2);        
        GFCanvas.drawImage(Graphics_, m_imgSpeechBubbleTop, 0, 6, nLeft, nTop - nTileHeight, Graphics.TOP | Graphics.LEFT, 2);        
        GFCanvas.setClipFullScreen(Graphics_, 2);        
        
        // Draw the text in the speech bubble.
        drawSpeechBubbleText(Graphics_,FP.toInt(CRAZY_DAVE[DAVE_FP_X]) + 110 + nOffsetX_+ SPEECH_TEXT_RECT[SPEECH_TEXT_X_OFFSET], FP.toInt(CRAZY_DAVE[DAVE_FP_Y]) - 55 - GFCanvas.getImageHeight(253) + nOffsetY_ + SPEECH_TEXT_RECT[SPEECH_TEXT_Y_OFFSET]);
        // Registers the bubble's box as touch zone 277 on every frame the bubble is drawn. The box
        // runs from the saved top-left corner to the right edge at the bottom row.
        TouchController.setTouchZoneDataInstantly(277,TOP_LEFT_X,TOP_LEFT_Y,nA,TOUCH_B_Y,true);
    }
    
    private static void drawSpeechBubbleText(Graphics Graphics_,int nOffsetX_,int nOffsetY_)
    {
        // Centres the laid-out text vertically. For example, a 60 px rect with a 40 px text window
        // starts the text 10 px lower.
        int nTextY = nOffsetY_ + (SPEECH_TEXT_RECT[SPEECH_TEXT_H] - Text.m_nTextWindowHeight) / 2;
        
        GFTextArea.setTextAreaX(nOffsetX_);
        GFTextArea.setTextAreaY(nTextY);
        GFTextArea.drawTextArea(Graphics_,2); 
        
        // If more than one page, print out page number of total
        if ( Text.m_nNumPages > 1  )
        {
            // Pages are zero-based internally, so page 0 of 3 is shown as 1 of 3 through format
            // text 109.
            Text.m_TextWindowIntegers[0] = Text.m_nCurrPage + 1 ;
            Text.m_TextWindowIntegers[1] = Text.m_nNumPages;
        
            GCanvas.m_sDisplayStr.setLength(0);
            GCanvas.m_sDisplayStr = Text.FormatTextIDWithInts( 109, 2, false );
            // The counter is drawn at the rect's far corner (X + W, Y + H), below the text area.
            nOffsetX_ += SPEECH_TEXT_RECT[SPEECH_TEXT_W];
            nOffsetY_ += SPEECH_TEXT_RECT[SPEECH_TEXT_H];
        
            Text.DrawAlignedText(Graphics_,  GCanvas.m_sDisplayStr,0,  GCanvas.m_sDisplayStr.length(),nOffsetX_,nOffsetY_, 2, 2);
        }
    }

    static boolean isFlagSet(int nFlag)
    {
        // nFlag is a bit index. Java masks int shift distances to 5 bits, so nFlag 32 acts like
        // bit 0.
        return (CRAZY_DAVE[DAVE_FLAGS] & (1 << nFlag)) != 0;
    }

    static void setFlag(int nFlag,int nState)
    {
        CRAZY_DAVE[DAVE_FLAGS] |= (1 << nFlag);
    }

    static void unSetFlag(int nFlag,int nState)
    {
        CRAZY_DAVE[DAVE_FLAGS] &= ~(1 << nFlag);
    }    
    
    /**
     * Always disarms first: the delay becomes -1 and the sequence is emptied. An unlisted level
     * therefore returns false with no entrance pending. The first matching level loads its
     * sequence, restarts it at index 0 and sets the delay.
     */
    static boolean bCheckForCrazyDave(int nLevel_,int nFlags_)
    {
         boolean bTextSet = false;
     
        CRAZY_DAVE[DAVE_DELAY] = -1;
        m_sCrazyDaveTextIDSeq.setLength(0);
        
        for(int i = 0;i < CRAZY_DAVE_LEVELS.length;i++)
        {
            if(nLevel_ != CRAZY_DAVE_LEVELS[i])
                continue;
            
            m_sCrazyDaveTextIDSeq.setLength(0);
            m_sCrazyDaveTextIDSeq.append(CRAZY_DAVE_TEXT_SEQS[i]);
            CRAZY_DAVE[DAVE_TEXT_SEQ_INDEX] = 0;
            CRAZY_DAVE[DAVE_DELAY] = CRAZY_DAVE_LEVEL_DELAYS[i];
            bTextSet = true;
            break;
        }
        
        if(bTextSet)
            return true;
        
        return false;
    }
    
    static void handleInput(int nState_,int[] pPointArray)
    {    
        // Input is ignored unless the character is talking.
        if(CRAZY_DAVE[DAVE_STATE] != 4)
            return;
        
        GFUIState.handleInputTextMultiPage(nState_,pPointArray);
         
        // On a press of slot 4, the last page triggers action 60 and any other page turns forward.
        // For example, on page 2 of a 3-page text (zero-based), action 60 runs.
        if(GFUIState.wasPressed(pPointArray[0x4]))
        {
            if(Text.m_nCurrPage == Text.m_nNumPages - 1)            
                PVZActions.handleAction(60);
            else 
                Text.turnPage(1);            
        }                
    }
    
    static void update()
    {
        // Counting down from 36, the entrance fires on the tick the delay reaches 0. After that it
        // stays 0 and is not retriggered, and -1 is skipped the same way.
        if(CRAZY_DAVE[DAVE_DELAY] > 0)
        {
             CRAZY_DAVE[DAVE_DELAY]--;
             if(CRAZY_DAVE[DAVE_DELAY] <= 0)
                crazyDaveEnter();
        }
        updateCrazyDave();                 
    }
    
    static void initCrazyDave()
    {
        // The shovel level is set up before the character's state is reset.
        if(GameController.m_nLevel == 4)
            GModel.setupShovelLevel();
        
        CRAZY_DAVE[DAVE_STATE] = -1;                
        CRAZY_DAVE[DAVE_FP_SPEECH_FRAMES] = 0;
        CRAZY_DAVE[DAVE_FLAGS] = 0;   
        
        // The load fills Reanim.REANIM_LOADED_TEMP_VALS, which is read right away below. Another
        // load in between would overwrite it.
        Reanim.loadReanim(47,516);
        if(Reanim.bIsReanimLoaded(47,516))
            IsCrazyDaveCreated = true;
                
        CRAZY_DAVE[DAVE_REANIM_INDEX] = Reanim.REANIM_LOADED_TEMP_VALS[0];
        CRAZY_DAVE[DAVE_REANIM_FRAME] = Reanim.REANIM_LOADED_TEMP_VALS[1];              
        CRAZY_DAVE[DAVE_REANIM_CURR_TRACK_GLOBAL_INDEX] = Reanim.REANIM_LOADED_TEMP_VALS[2];
        CRAZY_DAVE[DAVE_REANIM_CURR_TRACK_ID] = 516;
        // The loaded fps is scaled to fixed point.
        CRAZY_DAVE[DAVE_REANIM_FP_FPS] = Reanim.REANIM_LOADED_TEMP_VALS[3] * 4096;
        CRAZY_DAVE[DAVE_REANIM_START_TRACK_INDEX] = Reanim.REANIM_LOADED_TEMP_VALS[4];
        CRAZY_DAVE[DAVE_REANIM_HIDDEN_TRACKS] = 0;
        CRAZY_DAVE[DAVE_REANIM_LOOP_TYPE] = 0;
        CRAZY_DAVE[DAVE_REANIM_LOOP_COUNT] = 0;          
        
        // 73728 is 18.0 in this fixed-point format, so frames per tick = 18 / fps. For example, 12
        // fps gives 1.5 (6144).
        CRAZY_DAVE[DAVE_REANIM_FP_FRAMES_PER_TICK] = FP.fpDiv(73728,CRAZY_DAVE[DAVE_REANIM_FP_FPS]);
        CRAZY_DAVE[DAVE_REANIM_FP_TICKS_COUNTER] = 0;        
    }
    
    static void setReanimTrack(int nTrackID_,int nLoopType_)
    {
        // Negative track IDs are ignored, so the current track keeps playing.
        if(nTrackID_ < 0)
        {
            return;
        }
        
        // The temp buffer is cleared before Reanim.setAnimTrack fills it. The loop count and tick
        // counter reset, so loop detection starts fresh on the new track. The fps is left
        // unchanged.
        Util.resetArray(Reanim.REANIM_LOADED_TEMP_VALS,-1);
        Reanim.setAnimTrack(Reanim.REANIM_LOADED_TEMP_VALS,CRAZY_DAVE[DAVE_REANIM_INDEX],nTrackID_);
        
        CRAZY_DAVE[DAVE_REANIM_FRAME] = Reanim.REANIM_LOADED_TEMP_VALS[1];              
        CRAZY_DAVE[DAVE_REANIM_CURR_TRACK_GLOBAL_INDEX] = Reanim.REANIM_LOADED_TEMP_VALS[2];
        CRAZY_DAVE[DAVE_REANIM_CURR_TRACK_ID] = nTrackID_;  
        CRAZY_DAVE[DAVE_REANIM_LOOP_TYPE] = nLoopType_;
        CRAZY_DAVE[DAVE_REANIM_LOOP_COUNT] = 0;         
        
        CRAZY_DAVE[DAVE_REANIM_FP_TICKS_COUNTER] = 0;    
    }
    
    static void setReanimFPS(int nFps_,boolean bFromData_)
    {
        int i = 0;
        if(bFromData_)
        {
            // REANIM_DATA holds three ints per reanim, and the second is read as the fps.
            i = CRAZY_DAVE[DAVE_REANIM_INDEX] * 3;
            nFps_ = Reanim.REANIM_DATA[i + 1] * 4096;
        }
        
        CRAZY_DAVE[DAVE_REANIM_FP_FPS] = nFps_;
        
        // An fps of 0 or less makes frames per tick 0. An fps of exactly 0 also makes
        // updateCrazyDaveReanim skip the reanim, freezing it. For example, 0x9000 is 9.0, giving
        // 73728 / 36864 = 2.0 frames per tick.
        if(nFps_ <=0)
        {
            CRAZY_DAVE[DAVE_REANIM_FP_FRAMES_PER_TICK] = 0;
        }
        else
        {
            CRAZY_DAVE[DAVE_REANIM_FP_FRAMES_PER_TICK] = FP.fpDiv(73728,CRAZY_DAVE[DAVE_REANIM_FP_FPS]);
        }
        CRAZY_DAVE[DAVE_REANIM_FP_TICKS_COUNTER] = 0;    
    }
    
    static void crazyDaveEnter()
    {
        CRAZY_DAVE[DAVE_STATE] = 0;
        // Starts an 18-frame slide from x = -110. The y position is 140 px above layer 2's
        // property 4, in fixed point.
        CRAZY_DAVE[DAVE_FRAME] = 0x12;
        CRAZY_DAVE[DAVE_FP_X] = -450560; // -110
        
        CRAZY_DAVE[DAVE_FP_Y] = (Layer.getLayerProperty(2,4) - 140) * 4096;
        
        setReanimTrack(519,0);
        // Starts with fps 0, so the reanim stays frozen until updateCrazyDave raises it near the
        // end of the slide.
        setReanimFPS(0,false);
    }
    
    static void crazyDaveLeave()
    {
        // Resets the slide frame only on the first call, so repeated calls don't restart the exit.
        if(CRAZY_DAVE[DAVE_STATE] != 2)
        {
            CRAZY_DAVE[DAVE_STATE] = 2;
            CRAZY_DAVE[DAVE_FRAME] = 0x12;
        }
    }
    
    static void crazyDaveFinished()
    {
        CRAZY_DAVE[DAVE_STATE] = -1;
        PVZActions.returnToGameFromPauseMenu();
        // On the shovel tutorial level, finishing also changes the game state to 0.
        if(GModel.m_bShovelTutorialLevel)
        {
            GameController.changeState(0);
        }
    }
    
    static void crazyDaveStartTalk(int nIndex_)
    {
    
        // Only emptiness is checked. An nIndex_ past the end makes charAt throw
        // StringIndexOutOfBoundsException.
        if(m_sCrazyDaveTextIDSeq.length() <= 0)
            return;
        
        short sTextID = (short)m_sCrazyDaveTextIDSeq.charAt(nIndex_);
        // The char is cast to short and used as the text ID that the text area lays out.
        GFTextArea.createTextArea(SPEECH_TEXT_RECT[SPEECH_TEXT_W],SPEECH_TEXT_RECT[SPEECH_TEXT_H],sTextID,m_nSpeechBubbleFontID, 2, 0);
        
        int nSize = Text.m_sbTextWindowText.length() / 2;
        CRAZY_DAVE[DAVE_STATE] = 4;
        // Talk time is half the laid-out text length times the frames per tick in effect before
        // setReanimFPS below. For example, 40 chars at 2.0 frames per tick gives 40.0, which
        // updateCrazyDaveReanim drains by 1.0 per tick.
        CRAZY_DAVE[DAVE_FP_SPEECH_FRAMES] = FP.fpMul(nSize * 4096,CRAZY_DAVE[DAVE_REANIM_FP_FRAMES_PER_TICK]);
        int nTrack = 518;
        if(Util.GetRandom(2) == 0)
            nTrack = 518;
        else
            nTrack = 518;
        setReanimTrack(nTrack,0);
        setReanimFPS(0,true);         
    }
    
    static void updateCrazyDave()
    {
        if(CRAZY_DAVE[DAVE_STATE] == 0)
        {
            // Moves x from -110 toward 0 as the frame counts down from 18. The frame is clamped at
            // 0, so the position holds once the slide ends.
            CRAZY_DAVE[DAVE_FP_X] = FP.fpAnimateCurve(0x12,0,CRAZY_DAVE[DAVE_FRAME],-450560,0,6);		
            CRAZY_DAVE[DAVE_FRAME] = Math.max(CRAZY_DAVE[DAVE_FRAME] - 1,0);
                		
            // Near the end of the slide, the frozen entrance track restarts at 9 fps.
            if(CRAZY_DAVE[DAVE_FRAME] == 4)
            {
                setReanimTrack(519,0);
                setReanimFPS(0x9000,false);                
            }
			
            // Talking starts only after the slide has ended and the reanim reports at least one
            // completed loop.
            if(CRAZY_DAVE[DAVE_FRAME] <= 0 && CRAZY_DAVE[DAVE_REANIM_LOOP_COUNT] > 0)
                crazyDaveStartTalk(CRAZY_DAVE[DAVE_TEXT_SEQ_INDEX]);
        }
        else if(CRAZY_DAVE[DAVE_STATE] == 2)
        {
            // Moves x from 0 to -140 over 18 frames. The reanim is not advanced in this state,
            // because updateCrazyDaveReanim returns on state 2.
            CRAZY_DAVE[DAVE_FP_X] = FP.fpAnimateCurve(0x12,0,CRAZY_DAVE[DAVE_FRAME],0,-573440,6);		
            CRAZY_DAVE[DAVE_FRAME]--;
            if(CRAZY_DAVE[DAVE_FRAME] <= 0)
            {
                crazyDaveFinished();
            }
        }
        else if(CRAZY_DAVE[DAVE_STATE] == 4)
        {
            // Once the talk time is used up and a loop has completed, 516 or 515 is picked.
            // setReanimTrack resets the loop count, so this repeats on each later completed loop.
            // The return skips this tick's reanim update.
            if(CRAZY_DAVE[DAVE_FP_SPEECH_FRAMES] <= 0 && CRAZY_DAVE[DAVE_REANIM_LOOP_COUNT] > 0)
            {
                int nTrack = 516;
                if(Util.GetRandom(2) == 0)
                    nTrack = 516;
                else
                    nTrack = 515;				
				
                setReanimTrack(nTrack,0);	
                return;
            }
        }		
        updateCrazyDaveReanim();
    }
	
    static void updateCrazyDaveReanim()
    {
        // Hidden and leaving states don't animate, and neither does a zero fps.
        if(CRAZY_DAVE[DAVE_STATE] == 2 || CRAZY_DAVE[DAVE_STATE] == -1)
            return;

        if(CRAZY_DAVE[DAVE_REANIM_FP_FPS] == 0)
            return;
		
        // Slot 5 carries the loop count and slot 6 the loop type, in reverse of the CRAZY_DAVE
        // order.
        Reanim.REANIM_UPDATE_VALS[0] = CRAZY_DAVE[DAVE_REANIM_INDEX];
        Reanim.REANIM_UPDATE_VALS[1] = CRAZY_DAVE[DAVE_REANIM_FRAME];
        Reanim.REANIM_UPDATE_VALS[2] = CRAZY_DAVE[DAVE_REANIM_CURR_TRACK_GLOBAL_INDEX];
        Reanim.REANIM_UPDATE_VALS[3] = CRAZY_DAVE[DAVE_REANIM_FP_FRAMES_PER_TICK];
        Reanim.REANIM_UPDATE_VALS[4] = CRAZY_DAVE[DAVE_REANIM_FP_TICKS_COUNTER];
        Reanim.REANIM_UPDATE_VALS[6] = CRAZY_DAVE[DAVE_REANIM_LOOP_TYPE];
        Reanim.REANIM_UPDATE_VALS[5] = CRAZY_DAVE[DAVE_REANIM_LOOP_COUNT];
		
        Reanim.updateReanim(Reanim.REANIM_UPDATE_VALS);
		
        // Talk time drains by 1.0 per tick, with a floor of 0. Only the frame, rate, tick counter
        // and loop count are copied back from the update.
        CRAZY_DAVE[DAVE_FP_SPEECH_FRAMES] = Math.max(0,CRAZY_DAVE[DAVE_FP_SPEECH_FRAMES] - 4096);
        CRAZY_DAVE[DAVE_REANIM_FRAME] = Reanim.REANIM_UPDATE_VALS[1];
        CRAZY_DAVE[DAVE_REANIM_FP_FRAMES_PER_TICK] = Reanim.REANIM_UPDATE_VALS[3];
        CRAZY_DAVE[DAVE_REANIM_FP_TICKS_COUNTER] = Reanim.REANIM_UPDATE_VALS[4];
        CRAZY_DAVE[DAVE_REANIM_LOOP_COUNT] = Reanim.REANIM_UPDATE_VALS[5];      
    }

    static boolean bNextDaveText()
    {
        // Returns false, leaving the index unchanged, when the sequence is empty or already at its
        // last entry. For example, a 6-char sequence at index 5 returns false.
        int nIndex = CRAZY_DAVE[DAVE_TEXT_SEQ_INDEX]+1;
        if(m_sCrazyDaveTextIDSeq.length() <= 0)
            return false;
        if(nIndex >= m_sCrazyDaveTextIDSeq.length())
            return false;
        
        CRAZY_DAVE[DAVE_TEXT_SEQ_INDEX] = nIndex;
        crazyDaveStartTalk(CRAZY_DAVE[DAVE_TEXT_SEQ_INDEX]);		
        return true;
    }
    
    static boolean bAdvanceCrazyDaveDialog(boolean bIsMercyDialog)
    {
        // On false the character leaves. On true, track 518 or 517 replaces the track that
        // crazyDaveStartTalk just set.
        boolean bResult = bNextDaveText();
        if(!bResult)
        {
            crazyDaveLeave();
        }
        else
        {
            int nTrack = 518;			
            if(Util.GetRandom(2) == 0)
                nTrack = 518;
            else
                nTrack = 517;
			
            setReanimTrack(nTrack,0);		
        }
        return bResult;
    }
    
    static void checkCrazyDaveReanim(int nLevel)
    {
        // Uses the same level list as bCheckForCrazyDave, and on a match flags reanim 47 (with 5)
        // to be loaded. initCrazyDave later loads reanim 47.
        for(int i = 0;i < CRAZY_DAVE_LEVELS.length;i++)
        {
            if(nLevel != CRAZY_DAVE_LEVELS[i])
                continue;
            
            Reanim.flagReanimToBeLoaded(47,5);           
            break;
        }
    }
}
