interface Constants {
	// per UI state 0..42: draw type (HandlerUIState.initUIState/drawUIState; 15 = nothing)
	short[] UI_STATE_DRAW_TYPE = { 2, 1, 15, 6, 7, 15, 15, 15, 15, 15, 15, 8, 8, 2, 15, 2, 2, 1, 3, 15, 15, 15, 1, 15, 2, 3, 15, 15, 3, 3, 15, 15, 15, 15, 15, 0, 10, 10, 11, 11, 12, 14, 13 };
	// per UI state: background (HandlerUIState.drawUIBackground; 4 = that of the previous state)
	short[] UI_STATE_BACKGROUND = { 1, 1, 0, 1, 1, 0, 0, 0, 0, 0, 0, 5, 5, 1, 0, 1, 3, 4, 1, 0, 0, 0, 4, 0, 3, 3, 0, 0, 1, 3, 0, 0, 0, 0, 0, 6, 6, 6, 7, 7, 7, 6, 5 };
	short[] UI_STATE_TITLE_TEXT = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	short[] UI_STATE_CONTENT_FLAG = new short[43];
	short[] UI_STATE_POPUPWINDOW = new short[43];   // indexed by state and by draw type: one window style (0)
	// per draw type 0..15
	short[] UI_STATE_MARGIN_TOP = { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
			UI_STATE_MARGIN_SIDE = { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
			UI_STATE_MARGIN_BOTTOM = { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
			UI_STATE_LINE_GAP = { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 },
			UI_STATE_TITLE_MARGIN_SIDE = { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
			UI_STATE_TITLE_MARGIN_TOP = { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 },
			UI_STATE_FONT_1 = { 1, 8, 1, 8, 8, 8, 1, 1, 6, 8, 6, 6, 6, 6, 6, 1 },
			UI_STATE_FONT_2 = { 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6 },
			UI_STATE_TITLE_FONT = { 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7 };
	// per popup window id (-1 = no image)
	short[] UI_POPUP_WINDOW_TOP_CORNER_IMAGE = { -1 }, UI_POPUP_WINDOW_BOTTOM_CORNER_IMAGE = { -1 }, UI_POPUP_WINDOW_SIDE_IMAGE = { -1 },
			UI_POPUP_WINDOW_SIDE_TILE_IMAGE = { -1 }, UI_POPUP_WINDOW_TOP_IMAGE = { -1 }, UI_POPUP_WINDOW_TOP_TILE_IMAGE = { -1 },
			UI_POPUP_WINDOW_BOTTOM_IMAGE = { -1 };
	// menu item text ids, count-prefixed per UI state (same layout as the item strings in GFUIState)
	String STATE_ITEMS = "\001\000\002\021\022\000\005\014\015\016\017\020\001\014\000\000\000\000\000\000\000\000\0046\027\030\031\000\001\000\004\034\0356\036\002\021\022\000\000\000\000\002\021\022\000\002\037\036\000\000\000\000\000\000\000\000\000\000\003)*+\001)\001*\000\000\000\000\000";
}
