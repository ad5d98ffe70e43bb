/*
 * Routes board-text creation, update and drawing by type: 0 goes to BoardTextGapExpand, 1 to
 * BoardTextSlideOn, and any other type is ignored. Update and draw read the type of slot i from
 * GFBoardTexts.m_nType.
 */
import javax.microedition.lcdui.Graphics;

public class HandlerBoardText implements Constants, GameConstants
{
    static final int BOARDTEXT_TYPE_EXPAND = 0;
    static final int BOARDTEXT_TYPE_SLIDE_ON = 1;
    static final int NUM_BOARDTEXT_TYPES = 2;
    
    static void init() {}
    
    /**
     * Only forwards; the chosen implementation receives the type too and stores it.
     */
    static void addText(int x, int y, int fontID, int align, String headerTxt, StringBuffer subHeaderTxt, int footerTxt, int type, int nCurrentFrontTex)
    {
        if(type == 0)
        {
            BoardTextGapExpand.addText(x, y, fontID, align, headerTxt, subHeaderTxt, footerTxt, type, nCurrentFrontTex);
        }
        else if(type == 1)
        {
            BoardTextSlideOn.addText(x, y, fontID, align, headerTxt, subHeaderTxt, footerTxt, type, nCurrentFrontTex);
        }
    }
    
    /**
     * Slot i must already hold the type stored when it was created.
     */
    static void updateTexts(int i)
    {
        if(GFBoardTexts.m_nType[i] == 0)
        {
            BoardTextGapExpand.update(i);
        }
        else if(GFBoardTexts.m_nType[i] == 1)
        {
            BoardTextSlideOn.update(i);
        }
    }
    
    static void drawTexts(Graphics g, int i)
    {
        if(GFBoardTexts.m_nType[i] == 0)
        {
            BoardTextGapExpand.drawText(g, i);
        }
        else if(GFBoardTexts.m_nType[i] == 1)
        {
            BoardTextSlideOn.drawText(g, i);
        }
    }
}
