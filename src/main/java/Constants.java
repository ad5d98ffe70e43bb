interface Constants {
	// per UI state (length >= 43)
	short[] UI_STATE_DRAW_TYPE = {};
	short[] UI_STATE_TITLE_TEXT = {};
	short[] UI_STATE_CONTENT_FLAG = {};
	short[] UI_STATE_POPUPWINDOW = {};   // indexed by state AND by draw type (see notes)
	// per draw type
	short[] UI_STATE_MARGIN_TOP = {}, UI_STATE_MARGIN_SIDE = {}, UI_STATE_MARGIN_BOTTOM = {}, UI_STATE_LINE_GAP = {},
			UI_STATE_TITLE_MARGIN_SIDE = {}, UI_STATE_TITLE_MARGIN_TOP = {},
			UI_STATE_FONT_1 = {}, UI_STATE_FONT_2 = {}, UI_STATE_TITLE_FONT = {};
	// per popup window id (-1 = no image)
	short[] UI_POPUP_WINDOW_TOP_CORNER_IMAGE = {}, UI_POPUP_WINDOW_BOTTOM_CORNER_IMAGE = {}, UI_POPUP_WINDOW_SIDE_IMAGE = {},
			UI_POPUP_WINDOW_SIDE_TILE_IMAGE = {}, UI_POPUP_WINDOW_TOP_IMAGE = {}, UI_POPUP_WINDOW_TOP_TILE_IMAGE = {},
			UI_POPUP_WINDOW_BOTTOM_IMAGE = {};
	String STATE_ITEMS = "";
}
