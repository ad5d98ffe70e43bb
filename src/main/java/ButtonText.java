/*
 * Draws a menu button label centred on its x offset and, when the item is highlighted, an animated
 * gem on each side of it. The int array carries the layout: index 0 and 1 are offsets from the
 * screen position, 6 the font, 7 the string ID and 8 the highlight flag. getWidth measures the
 * label UICallback may substitute for the current selection, while draw uses the stored string ID.
 */
import javax.microedition.lcdui.Graphics;

public class ButtonText implements Constants, ConstantsTFC
{
    static final int NUM_MENU_SELECTION_GEM_FRAMES = 5;
    
    static final int CONFIRM_SCREEN_ARROW_WIDTH = 7;
    /**
     * Horizontal gap in pixels between each gem and the text edge.
     */
    static final int CONFIRM_SCREEN_ARROW_PAD = CONFIRM_SCREEN_ARROW_WIDTH - 1;
    static final int CONFIRM_SCREEN_ARROW_OFFSET_Y = 2;
    static final int CONFIRM_SCREEN_TEXT_Y_OFFSET = -2;

    
    static void draw(Graphics graphics, int[] buttonText, int screenX, int screenY)
    {
        // The clip is reset first because drawSelectionArrow leaves it narrowed to the right-hand
        // gem.
        GFCanvas.setClipFullScreen(graphics, 1);
        
        int itemX = screenX + buttonText[0];
        int itemY = screenY + buttonText[1];
        
        int stringID = buttonText[7];
        int font = buttonText[6];
        GFText.drawString(graphics, stringID, itemX - (GFText.getStringWidth(stringID, font) / 2), 
            itemY, font, 1, 1);
        // highlighted item: the selection gems on both sides
        if (buttonText[8] == 1)
        {
            int halfWidth = GFText.getStringWidth(stringID, font) / 2;
            // The gems are centred vertically on the middle of the font's line height.
            drawSelectionArrow(graphics, itemX - halfWidth, itemX + halfWidth, itemY + GFFont.getFontHeight(font) / 2);
        }
    }
    static int getWidth(int[] buttonText)
    {
        int font = buttonText[6];
        
        int stringID = buttonText[7];
        
        int uiState = GFUIState.m_nUIState;
        //Use the label that belongs to the currently selected item, if applicable
        stringID = UICallback.getCustomItemTextID(uiState, GFUIState.UI_MENU_CURRENT_SELECTION[uiState], stringID);
        
        int width = GFText.getStringWidth(stringID, font);
        return width;
    }
    static int getHeight(int[] buttonText)
    {
        return GFFont.getFontHeight(buttonText[6]);
    }
    static void drawSelectionArrow(Graphics graphics, int leftX, int rightX, int centerY)
    {
        // Image 56 holds five frames side by side, so one frame is a fifth of its width; a
        // 100-pixel strip gives 20-pixel frames.
        int selectionWidth = (Graphic.GetImageWidth(56)/ NUM_MENU_SELECTION_GEM_FRAMES);
        int selectionHeight = Graphic.GetImageHeight(56);
        
        int selectionY = centerY - (selectionHeight / 2);
        // Converts the ping-pong frame index into a pixel offset within the strip.
        int animFrame = 
            GraphicsUtil.getPingPongDrawFrame(NUM_MENU_SELECTION_GEM_FRAMES, GFUIState.m_nUIFrame) * selectionWidth;
        
        // The left gem ends 6 pixels before the text starts; the right gem begins 6 pixels after
        // it ends.
        int selectionX1 = leftX + (-selectionWidth - CONFIRM_SCREEN_ARROW_PAD);
        int selectionX2 = rightX + CONFIRM_SCREEN_ARROW_PAD;
        
        GFCanvas.setClip(graphics, selectionX1, selectionY, selectionWidth, selectionHeight, 1);
        // Drawing the strip shifted left by animFrame inside a one-frame clip shows only the
        // selected frame.
        GFCanvas.drawImage(graphics, 
            56, 
            selectionX1 - animFrame, centerY, 
            6, 1);

        GFCanvas.setClip(graphics, selectionX2, selectionY, selectionWidth, selectionHeight, 1);
        GFCanvas.drawImage(graphics, 
            56, 
            selectionX2 - animFrame, centerY, 
            6, 1);
    }
}
