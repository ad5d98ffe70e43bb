class GFUIConfirmPanel {
	static int[] m_ButtonLeft = new int[GFButton.BUTTON_DATA_SIZE];
	static int[] m_ButtonRight = new int[GFButton.BUTTON_DATA_SIZE];
	static void create(int uiState, int softTemplateSelection) {}
	static void updateItemSelection(int value) {}
}
