/*
 * Dispatches operations on int-array buttons by the type in element 5. Type 0 is image and type 1
 * is text. Both use GFButton for creation, clearing and presses, while drawing and sizing split
 * between GFButton and ButtonText.
 */
import javax.microedition.lcdui.Graphics;

public class HandlerButton implements Constants, ConstantsTFC
{
    static final int BUTTON_TYPE_DEFAULT_IMAGE_ICON = 0;
    static final int BUTTON_TYPE_TEXT = 1;
    
    static void draw(Graphics g, int[] button)
    {
        // Draws with no offset.
        draw(g, button, 0, 0);
    }
    
    static void draw(Graphics g, int[] button, int xOffset, int yOffset)
    {
        // Only text buttons receive the offsets; image buttons draw from their own stored
        // position.
        if(button[5] == 0)
        {
            GFButton.drawButtonImage(g, button);
        }
        else if(button[5] == 1)
        {
            ButtonText.draw(g, button, xOffset, yOffset);
        }
    }
    
    /**
     * Sets type and position through GFButton, then image and frame for type 0 or text id and font
     * for type 1; other types leave the array untouched.
     */
    static void create(int[] button, int type, int textID, int x, int y, int imageID, int eventID, int imageFrame, int fontID)
    {
        if(type == 0)
        {
            GFButton.createButton(button, type, x, y, eventID);
            GFButton.setImage(button, imageID, imageFrame);
        }
        else if(type == 1)
        {
            GFButton.createButton(button, type, x, y, eventID);
            GFButton.setText(button, textID, fontID);
        }
    }
    
    static void update(int[] button) {}
    
    static int getWidthFromTextID(int[] button, int textID)
    {
        // Writes textID into element 7 before measuring, so the button keeps that text id
        // afterwards.
        button[7] = textID;
        return getWidth(button);
    }
    
    static int getWidth(int[] button)
    {
        if(button[5] == 0)
        {
            return GFButton.getWidth(button);
        }
        if(button[5] == 1)
        {
            return ButtonText.getWidth(button);
        }
        // -1 marks an unknown type; check for it before using the result as a width.
        return -1;
    }
    
    static int getHeight(int[] button)
    {
        if(button[5] == 0)
        {
            return GFButton.getHeight(button);
        }
        if(button[5] == 1)
        {
            return ButtonText.getHeight(button);
        }
        return -1;
    }
    
    static void clearButton(int[] button)
    {
        if(button[5] == 0 || button[5] == 1)
        {
            GFButton.clearButton(button);
        }
    }
    
    static void handleButtonPress(int[] button)
    {
        if(button[5] == 0 || button[5] == 1)
        {
            GFButton.handleButtonPress(button);
        }
    }
}
