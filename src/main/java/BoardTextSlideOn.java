/*
 * Fills a shared board-text slot with a string, a StringBuffer's contents or a number, and marks
 * it type 1. Each update counts the slot's display frames up from zero, and after the count passes
 * 36 it is set to -1. drawText draws the text centred at the stored position only while that count
 * is below 27. getMaxStringWidth scans the first 16 slots for the widest type-1 text.
 */
import javax.microedition.lcdui.Graphics;

public class BoardTextSlideOn implements Constants, GameConstants
{
    static String[] BOARDTEXT_FONTS =
    {
        "\000\001\002\003\004\005\006\007",
        "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff",
        "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff",
        "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff",
        "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff",
        "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
    };
    
    /**
     * Frame counts 0 to 8 form the first drawing phase; the phase test in drawText compares
     * against this value.
     */
    static final int MOVE_ON_AND_OFF_FRAMES = 9;
    /**
     * Added to MOVE_ON_AND_OFF_FRAMES this gives 27, so frames 9 to 26 draw the text in place and
     * frames 27 to 36 draw nothing.
     */
    static final int STAY_STATIC_FRAMES = 18;
    
    /**
     * A non-null string takes precedence over the buffer, and the buffer over the number; with
     * neither text source and a value of -1 the method returns early, leaving the slot unchanged.
     */
    static void addText(int boardTextID, int refX, int refY, int iValueToDraw, String sStringToDraw, StringBuffer delayedAppend, int playerID, int parameterA, int font)
    {
        if (sStringToDraw != null)
        {
            GFBoardTexts.m_sTextToDraw[boardTextID].setLength(0);
            GFBoardTexts.m_sTextToDraw[boardTextID].append(sStringToDraw);
        }
        else if (delayedAppend != null)
        {
            GFBoardTexts.m_sTextToDraw[boardTextID].setLength(0);
            GFBoardTexts.m_sTextToDraw[boardTextID].append(delayedAppend);
        }
        else
        {
            if (iValueToDraw == -1)
                return;
            GFBoardTexts.m_sTextToDraw[boardTextID].setLength(0);
            GFBoardTexts.m_sTextToDraw[boardTextID].append(iValueToDraw);
        }
        
        GFBoardTexts.m_nType[boardTextID] = 1;
        GFBoardTexts.m_nFontType[boardTextID] = font;
        GFBoardTexts.m_nTextX[boardTextID] = refX;
        GFBoardTexts.m_nTextY[boardTextID] = refY;
        GFBoardTexts.m_nTextDrawFrame[boardTextID] = 0;
        GFBoardTexts.m_nTextDisplayFrames[boardTextID] = 0;
    }
    
    static void update(int boardTextID)
    {
        // Starting from 0 after addText, the 37th call makes the count 37, which passes 36 and
        // resets it to -1; the next call brings it back to 0.
        ++GFBoardTexts.m_nTextDisplayFrames[boardTextID];
        if (GFBoardTexts.m_nTextDisplayFrames[boardTextID] > 36)
        {
            GFBoardTexts.m_nTextDisplayFrames[boardTextID] = -1;
        }
    }
    static void drawText(Graphics graphics, int boardTextID)
    {
        int boardX = GFBoardTexts.m_nTextX[boardTextID];
        int boardY = GFBoardTexts.m_nTextY[boardTextID];
        int frameID = GFBoardTexts.m_nTextDisplayFrames[boardTextID];

        // The font always comes from row 0 of the table, so the display frame never changes which
        // font is used.
        char font = BOARDTEXT_FONTS[0].charAt(GFBoardTexts.m_nFontType[boardTextID]);
        graphics.setClip(0, 0, Graphic.m_nWidth, Graphic.m_nHeight);
        
        int maxWidth = getMaxStringWidth();
        
        if (frameID < MOVE_ON_AND_OFF_FRAMES)
        {
            // Scales the distance between boardX and a point half the widest text left of x 0 by
            // frameID/9; for boardX 120, maxWidth 60 and frame 3 this is 150*3/9 = 50.
            int movementDist = ((boardX - -maxWidth/2) * frameID) / MOVE_ON_AND_OFF_FRAMES;
            GFText.drawText(graphics, GFBoardTexts.m_sTextToDraw[boardTextID], 0, GFBoardTexts.m_sTextToDraw[boardTextID].length(),
                boardX, boardY, 2,
                font, 3);
        }
        else if (frameID < STAY_STATIC_FRAMES + MOVE_ON_AND_OFF_FRAMES)
        {
            GFText.drawText(graphics, GFBoardTexts.m_sTextToDraw[boardTextID], 0, GFBoardTexts.m_sTextToDraw[boardTextID].length(),
                boardX, boardY, 2, font, 3);
        }
        
        //Reset the clip to the full screen
        graphics.setClip(0, 0, Graphic.m_nWidth, Graphic.m_nHeight);
    }
    
    /**
     * Returns 0 when no slot among the first 16 has type 1; the raw font type is passed straight
     * to the width call, not mapped through BOARDTEXT_FONTS.
     */
    static int getMaxStringWidth()
    {
        int maxWidth = 0;
        for (int k = 0; k < 16; ++k)
        {
            if (GFBoardTexts.m_nType[k] != 1)
                continue;
            int stringWidth = GFText.getStringWidth(GFBoardTexts.m_sTextToDraw[k], 
                GFBoardTexts.m_nFontType[k]);
            if (stringWidth > maxWidth)
                maxWidth = stringWidth;
        }
        return maxWidth;
    }
}
