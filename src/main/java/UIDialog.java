import javax.microedition.lcdui.Graphics;

public class UIDialog implements ConstantsTFC,Constants, GameConstants, InputConstants
{
private static int m_nTitleTextID;   // title message
private static int m_nContentTextID; // content

public static void createDialog(int titleTextID, int contentTextID)
{
    // store title and content text for the dialog popup
    m_nTitleTextID = titleTextID;
    m_nContentTextID = contentTextID;

    int panelWidth = 200;
    int panelHeight = 130;

    GFTextArea.createTextArea( panelWidth, panelHeight, contentTextID, 8, 2, 5 );
    // set position of text area, taking the title offset into account
    int drawType = GFUIDrawType.getDrawType( GFUIState.m_nUIState );
    int titleOffset = GFFont.getFontHeight( 7 );

    // areas with no title don't move down
    if ( drawType == 1 )
    {
        titleOffset = 0;
    }

    GFTextArea.setTextAreaX( ( Layer.getLayerProperty( 1, 3 ) - GFTextArea.getTextAreaWidth() ) >> 1 );
    GFTextArea.setTextAreaY( ( Layer.getLayerProperty( 1, 4 ) + titleOffset - GFTextArea.getTextAreaHeight() ) >> 1 );
    											
    int areaHeight = GFTextArea.getTextAreaHeight() > panelHeight ? panelHeight : GFTextArea.getTextAreaHeight();

    WidgetController.initContentArea( GFTextArea.getTextAreaWidth(), areaHeight + GFFont.getFontHeight(7) + 10 );

    // both buttons sit below the text area
      UIButton.setX(0,GFTextArea.getContentX());
      UIButton.setY(0,GFTextArea.getContentY() + GFTextArea.getTextAreaHeight() + 10);
      
      UIButton.setX(1,GFTextArea.getContentX());
      UIButton.setY(1,GFTextArea.getContentY() + GFTextArea.getTextAreaHeight() + 10);
}

public static void drawDialog( Graphics g )
{
    // draw background building blocks etc..
    WidgetViewController.draw( g );

    GFTextArea.drawTextArea( g, 1 );
}

}
