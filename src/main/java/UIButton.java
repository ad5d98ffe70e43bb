/*
 * Keeps a fixed table of two confirm buttons, one row per button, with columns named by the
 * BUTTON_* property constants. It offers setters for position and state, and measures a button's
 * width from its text and font ids. draw renders the confirm panel's left and right buttons
 * through HandlerButton at the positions stored in the yes and no rows.
 */
import javax.microedition.lcdui.Graphics;

public class UIButton implements ConstantsTFC,Constants, GameConstants, InputConstants
{

    // button state
public static final int BUTTON_STATE_NULL = 0;
public static final int BUTTON_STATE_NORMAL = 1;

public static final int BUTTON_STATE_FOCUSED = 2;
/**
 * Pressed shares the focused value, so a state of 2 cannot tell the two apart.
 */
public static final int BUTTON_STATE_PRESSED = BUTTON_STATE_FOCUSED;

public static final int BUTTON_ID = 0;
public static final int BUTTON_TEXT_ID = 1;
public static final int BUTTON_FONT_ID = 2;
public static final int BUTTON_IMAGE_ID = 3;
public static final int BUTTON_ACTION = 4;
public static final int BUTTON_STATE = 5;
public static final int BUTTON_X = 6;
public static final int BUTTON_Y = 7;
public static final int BUTTON_WIDTH = 8;
public static final int BUTTON_HEIGHT = 9;
public static final int NUM_BUTTON_PROPERTIES = 10;

public static final int BUTTON_ID_YES = 0; 
public static final int BUTTON_ID_NO = 1;  
public static final int NUM_BUTTONS = 2;

/**
 * Rows are indexed by BUTTON_ID_YES and BUTTON_ID_NO. Width and height start at 0, and
 * getButtonWidth measures the text rather than reading the width column.
 */
private static int[][] BUTTON_DATA =
{
	{ BUTTON_ID_YES, 17, 1, -1, -1, BUTTON_STATE_NORMAL, 0, 0, 0, 0 },
	{ BUTTON_ID_NO, 18, 1, -1, -1, BUTTON_STATE_NORMAL, 0, 0, 0, 0 }
}; 

// set button properties
public static void setX( int id, int x ) { BUTTON_DATA[ id ][ BUTTON_X ] = x; }
public static void setY( int id, int y ) { BUTTON_DATA[ id ][ BUTTON_Y ] = y; }

public static void setState( int id, int state ) { BUTTON_DATA[ id ][ BUTTON_STATE ] = state; }

// button rendering
public static int getButtonWidth( int id )
{
	  // Width comes from the text and font columns. For example, row 0 measures string 17 in font
	  // 1.
	  return GFText.getStringWidth( BUTTON_DATA[ id ][ BUTTON_TEXT_ID ], BUTTON_DATA[ id ][ BUTTON_FONT_ID ] );
}

public static void draw(Graphics g)
{
    // Draws at the stored coordinates, so setX and setY should run first, or both buttons stay at
    // 0,0.
    HandlerButton.draw( g, GFUIConfirmPanel.m_ButtonLeft, BUTTON_DATA[ BUTTON_ID_YES ][ BUTTON_X ], BUTTON_DATA[ BUTTON_ID_YES ][ BUTTON_Y ] );
    
    HandlerButton.draw( g, GFUIConfirmPanel.m_ButtonRight, BUTTON_DATA[ BUTTON_ID_NO ][ BUTTON_X ], BUTTON_DATA[ BUTTON_ID_NO ][ BUTTON_Y ] );
    }
}
