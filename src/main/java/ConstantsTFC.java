/**
 * Shared int and byte constants for any class that implements this interface: 24-bit colours,
 * anchor combinations, UI state and softkey indices, line-bar sizes, UI key action codes and
 * launch flag bits.
 */
interface ConstantsTFC extends Constants {
    
    /**
     * Colours are 0xRRGGBB values with no alpha byte.
     */
    final int COLOUR_BLACK = 0x00000F;
    final int COLOUR_SILVER = 0x696969;
	final int COLOUR_WHITE = 0xFFFFFF;
	final int COLOUR_RED = 0xFF2F2F;
	final int COLOUR_DRK_BLUE = 0x000FF;
	final int COLOUR_BLUE = 0x0096FF;
	final int COLOUR_GREEN = 0x00CD00;
	final int COLOUR_ORANGE = 0xFFA500;
	final int COLOUR_PURPLE = 0x8400FF;
    final int COLOUR_YELLOW = 0xFFFF00;
    final int COLOUR_PINK = 0xFE5DC4;
    final int COLOUR_CYAN = 0x00FFFF;
    final int COLOUR_SCROLLBAR = 0xCFAD83;
    final int COLOUR_BROWN = 0x4B200C;
	
    /**
     * Each anchor ORs one vertical bit (0x0010 top, 0x0020 bottom, 0x0002 middle) with one
     * horizontal bit (0x0004 left, 0x0008 right, 0x0001 center), so CENTER is 0x0003.
     */
    final int TOP_LEFT     = (0x0010 | 0x0004);
    final int TOP_RIGHT    = (0x0010 | 0x0008);
    final int BOTTOM_LEFT  = (0x0020 | 0x0004);
    final int BOTTOM_RIGHT = (0x0020 | 0x0008);
    final int TOP_CENTER   = (0x0010 | 0x0001);
    final int LEFT_CENTER  = (0x0002 | 0x0004);
    final int RIGHT_CENTER = (0x0002 | 0x0008);
    final int BOTTOM_CENTER  = (0x0020 | 0x0001);
    final int CENTER       = (0x0001 | 0x0002);
    
    final int UI_STATE_INGAME = -1;
    
    final int SOFTKEY_LEFT = 0;
    final int SOFTKEY_RIGHT = 1;


    final int UI_LOGICTYPE_INGAME = -1;
    
    //LineBar constant
    final int LB_GRADIENT_HEIGHT = 10;
    final int LB_BAR_HEIGHT = 8;
    final int LB_OFFSET = 10;
    final int LB_BAR_COLOR = 0xCC0000;
    final int LB_BAR_OFFSET = 1;
    final int LB_MIN_TIME = 5000;
    
    //Special key for UI
    final int UI_ACTION_KEYPRESS_UP = 68;
    /**
     * Codes run on from UP's 68, so DOWN through FIRE are 69 to 72.
     */
    final int UI_ACTION_KEYPRESS_DOWN = 69;
    final int UI_ACTION_KEYPRESS_LEFT = 70;
    final int UI_ACTION_KEYPRESS_RIGHT = 71;
    final int UI_ACTION_KEYPRESS_FIRE = 72;
    
    //launch flags
    final byte PLATFORM_LOCALE_BIT = 8;

    /**
     * Flags are the single bits 8, 16, 32 and 64 (bits 3 to 6), clear of LANG_SETTING_MASK.
     */
    final byte ENABLE_LANG_PRE_SETTING_BIT = 16; 

    final byte GMG_DISABLE_LAUNCH_BROSWER_BIT = 32; 
    final byte GMG_DISABLE_QUIT_APP_BIT = 64; 
    
    /**
     * The mask keeps the low three bits, so a language setting of 0 to 7 can share a byte with the
     * flag bits above it.
     */
    final byte LANG_SETTING_MASK = 0x07;
}
