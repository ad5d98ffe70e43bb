/**
 * Holds layout constants for widgets: component type codes, anchor-point flags and a nested Window
 * class with the window's position, size, margins and per-component tables. The Window position,
 * size and margin fields are not final, so they can be changed at run time, while the DEFAULT
 * fields keep the starting 207 by 148 size.
 */
public final class WidgetConstants implements ImageIdInterface {

	// Component types.
	public static final int COMPONENT_TYPE_IMAGE            	= 0;
	/**
	 * Type codes run consecutively from 0 to 4, one per kind of component.
	 */
	public static final int COMPONENT_TYPE_TILED_IMAGE_HORI 	= 1;
	public static final int COMPONENT_TYPE_TILED_IMAGE_VERT 	= 2;
	public static final int COMPONENT_TYPE_TILED_AREA       	= 3;
	public static final int COMPONENT_TYPE_MOVIE_CLIP           = 4;

	// The point of the min/max rectangle and the point of the component used
	// on anchor math.
	public static final int TOP_LEFT        = 0x00000001;
	public static final int TOP_CENTER      = 0x00000002;
	public static final int TOP_RIGHT       = 0x00000004;
	public static final int LEFT_CENTER     = 0x00000008;
	public static final int CENTER          = 0x00000010;
	public static final int RIGHT_CENTER    = 0x00000020;
	public static final int BOTTOM_LEFT     = 0x00000040;
	public static final int BOTTOM_CENTER   = 0x00000080;
	public static final int BOTTOM_RIGHT    = 0x00000100;
	
	public static class Window {
    	public static int WIDGET_POS_X = 0;
    	public static int WIDGET_POS_Y = 0;
    	public static int WIDGET_WIDTH = 207;
    	public static int WIDGET_HEIGHT = 148;
    	
    	public final static int DEFAULT_WIDGET_WIDTH = 207;
    	public final static int DEFAULT_WIDGET_HEIGHT = 148;
    	
    	/**
    	 * The margins total 113 horizontally and 100 vertically, leaving a 94 by 48 inner area in
    	 * the default 207 by 148 window.
    	 */
    	public static int WIDGET_MARGIN_TOP = 61;
    	public static int WIDGET_MARGIN_BOTTOM = 39;
    	public static int WIDGET_MARGIN_LEFT = 56;
    	public static int WIDGET_MARGIN_RIGHT = 57;
    	
        /**
         * NUM_COMPONENTS matches the eleven IDs 0 to 10 below and the eleven entries in each width
         * and height array.
         */
        public final static int NUM_COMPONENTS = 11;
        public final static int COMPONENT_ID_WINDOW_HEADER = 0;
        public final static int COMPONENT_ID_WINDOW_BOTTOM_LEFT_CORNER = 1;
        public final static int COMPONENT_ID_WINDOW_BOTTOM_RIGHT_CORNER = 2;
        public final static int COMPONENT_ID_WINDOW_TOP_RIGHT_CORNER = 3;
        public final static int COMPONENT_ID_WINDOW_TOP_LEFT_CORNER = 4;
        public final static int COMPONENT_ID_WINDOW_TOP_TILE = 5;
        public final static int COMPONENT_ID_WINDOW_BOTTOM_TILE = 6;
        public final static int COMPONENT_ID_WINDOW_LEFT_TILE = 7;
        public final static int COMPONENT_ID_WINDOW_RIGHT_TILE = 8;
        public final static int COMPONENT_ID_WINDOW_BACKGROUND = 9;
        public final static int COMPONENT_ID_WINDOW_CONTENT = 10;
        
        // Component definitions.
        public static String COMPONENT_TYPE = "\000\000\000\000\000\001\001\002\002\003\004";
        public static String COMPONENT_ANCHOR = "\002@\u0100\004\001\001@\001\004\001\001";
        public static String COMPONENT_OFFSET_X = "\000\000\000\000\000\024\024\000\000\0248";
        public static String COMPONENT_OFFSET_Y = "\000\000\000\000\000\000\000\024\024\024=";
        public static String COMPONENT_RES = "\u0203\u0204\u0204\u0204\u0204\u0205\u0205\u0206\u0206\u0207\uffff";
        /**
         * Entries follow the component ID order, so index 10 (content) is 94 by 48, which is 207
         * minus 56 and 57, and 148 minus 61 and 39.
         */
        public static int COMPONENT_WIDTH[] = { 40, 20, 20, 20, 20, 167, 167, 20, 20, 167, 94 };
        public static int COMPONENT_HEIGHT[] = { 20, 20, 20, 20, 20, 20, 20, 108, 108, 108, 48 };
    }
	
}
