/************************************************************************

GFUIConfirmPanel: the yes / no buttons of a confirm dialog (draw type 1).
Item 0 of the state is "yes" (left), item 1 is "no" (right); the buttons
are drawn by UIButton at the dialog's offsets.

*************************************************************************/
class GFUIConfirmPanel
{
	static int[] m_ButtonLeft = new int[GFButton.BUTTON_DATA_SIZE];
	static int[] m_ButtonRight = new int[GFButton.BUTTON_DATA_SIZE];

	/** width of the dialog panel the buttons sit under (UIDialog) */
	static final int PANEL_WIDTH = 200;

	static void create(int uiState, int softTemplateSelection)
	{
		int font = GFUIDrawType.getFont1ID(uiState);

		HandlerButton.create(m_ButtonLeft, 1, GFUIMenu.getMenuItemTextID(uiState, 0), PANEL_WIDTH / 4, 0, -1,
				GFUIMenu.getMenuItemAction(uiState, 0), -1, font);
		HandlerButton.create(m_ButtonRight, 1, GFUIMenu.getMenuItemTextID(uiState, 1), PANEL_WIDTH * 3 / 4, 0, -1,
				GFUIMenu.getMenuItemAction(uiState, 1), -1, font);

		updateItemSelection(GFUIState.UI_MENU_CURRENT_SELECTION[uiState]);
	}

	static void updateItemSelection(int value)
	{
		GFButton.setState(m_ButtonLeft, value == 0 ? GFButton.BUTTON_STATE_OVER : GFButton.BUTTON_STATE_UP);
		GFButton.setState(m_ButtonRight, value == 1 ? GFButton.BUTTON_STATE_OVER : GFButton.BUTTON_STATE_UP);
	}
}
