/*
 * Routes board-text work to the expanding-gap animation. addText picks the handler by parameterA,
 * while updateTexts and drawTexts pick it by the type each slot recorded when it was added. A slot
 * must therefore be added before it is updated or drawn.
 */
import javax.microedition.lcdui.Graphics;

public class BoardTextHandler implements Constants, GameConstants
{
    static final int BOARDTEXT_TYPE_EXPAND = 0;
    static final int NUM_BOARDTEXT_TYPES = 1;

    static void init()
    {
    }
    static void addText(int boardTextID, int refX, int refY, int iValueToDraw, String sStringToDraw, StringBuffer delayedAppend, int playerID, int parameterA, int fontType)
    {
        // Only parameterA 0 is handled; any other value leaves the slot exactly as it was.
        switch (parameterA)
        {
        case 0:  BoardTextGapExpand.addText(boardTextID, refX, refY, iValueToDraw, sStringToDraw, delayedAppend, playerID, parameterA, fontType); break;
        }
    }
    static void updateTexts(int boardTextID)
    {
        // Slots holding any type other than BOARDTEXT_TYPE_EXPAND fall through both switches with
        // no update or drawing.
        switch(GFBoardTexts.m_nType[boardTextID])
        {
            case  BOARDTEXT_TYPE_EXPAND:  BoardTextGapExpand.update(boardTextID); break;
        }
    }
    static void drawTexts(Graphics graphics, int boardTextID)
    {
        switch (GFBoardTexts.m_nType[boardTextID])
        {
            case  BOARDTEXT_TYPE_EXPAND :  BoardTextGapExpand.drawText(graphics, boardTextID); break;
        }
    }
}
