/*
 * Lays out, navigates and draws the almanac's grid of seed-packet or zombie icons, choosing which
 * set from the current UI state (36 selects seeds). init() counts unlocked entries from two
 * bitmasks and calls computeRowsNCols(), which fits as many icon rows and columns as the layer
 * allows and centres the grid. handleInput() moves the selection with wrap-around and shifts
 * firstElementTop when the selection leaves the visible rows. drawAlmanacScreenMenu() then draws
 * the visible icons, the cursor, the touch zones and a scroll bar driven by barIndex. All state is
 * in static fields shared by these methods, so init() must run before input or drawing.
 */
import javax.microedition.lcdui.Graphics;

public class AlmanacScreenMenu implements ConstantsTFC, GameConstants, Constants, InputConstants, ConstantsReanim {

	public static int m_nMaxMenuItems = 0;

	public static int maxRows = 0;

	public static int maxCols = 0;

	public static int totalRows = 0;

	public static int almanacScreenWidth = 0;

	public static int almanacScreenHeight = 0;

	public static int iconHorSpacing = 0;

	public static int iconVerSpacing = 0;

	public static int noOfPages = 0;

	public static int noOfScrolls = 0;

	public static int almanacMenuItemWidth = 0;

	public static int almanacMenuItemHeight = 0;

	public static int almanacIconWidth = 0;

	public static int almanacIconHeight = 0;

	public static int gridTop = 0;

	public static int firstElementLeft = 0;

	public static int firstElementTop = 0;

	public static boolean scrollEnabled = false;

	public static int selectedMenuItemCurr = 0;

	/**
	 * Bit i marks entry i as unlocked; the starting value 8 sets only bit 3, so one seed is
	 * counted.
	 */
	public static long seedsUnlocked = 8L;

	public static long zombiesUnlocked = 1L;

	/**
	 * First grid row currently visible; it is adjusted by one row each time the selection leaves
	 * the viewport.
	 */
	public static int prevRow = 0;

	public static int barIndex = 0;

	/**
	 * Besides holding the scrolled top of the grid, firstElementTop acts as a run-once flag, since
	 * init() ends by setting it to gridTop.
	 */
	public static void init() {
		// already initialized
		if (AlmanacScreenMenu.firstElementTop != 0)
			return;

		GFUIState.UI_MENU_CURRENT_SELECTION[GFUIState.m_nUIState] = selectedMenuItemCurr;

		// calculate max menu items to be displayed, rows, cols,icon dimensions,
		// spacings and
		// all positional data
		m_nMaxMenuItems = 0;
		// state 36 is the seed almanac, otherwise the zombie almanac
		if (GFUIState.m_nUIState == 36) {
			// Earning the trophy shows all 31 seeds; otherwise one is counted per set bit among
			// bits 0 to 30.
			if (AwardScreen.isTrophyEarned) {
				m_nMaxMenuItems = 31;
			} else {
				for (int i = 0; i < 31; i++) {
					if ((seedsUnlocked & (1L << i)) != 0)
						m_nMaxMenuItems++;
				}

			}
		} else {
			if (AwardScreen.isTrophyEarned) {
				m_nMaxMenuItems = 21;
			} else {
				for (int i = 0; i <= 20; i++)
				{
					if ((zombiesUnlocked & (1L << i)) != 0)
						m_nMaxMenuItems++;
				}
			}
		}

		// With no unlocked entries the layout is not computed, so fields such as maxCols keep
		// their earlier values.
		if (m_nMaxMenuItems > 0) {
			computeRowsNCols();
		}

		// for animation
		firstElementTop = gridTop;

	}

	public static void computeRowsNCols() {
		// spacing between items
		iconHorSpacing = GFResourceManager.STRING_ALMANAC_ICON_GAP.charAt(0);
		// The two gap values are read as the first two characters of a resource string.
		iconVerSpacing = GFResourceManager.STRING_ALMANAC_ICON_GAP.charAt(1);

		int resourceID = -1;

		if (GFUIState.m_nUIState == 36) {
			// getting first seedpacket from seedpacket array
			almanacIconWidth = GFCanvas
					.getImageWidth(GFResourceManager.STRING_SEED_PACKET_ARRAY
							.charAt(0));
			almanacIconHeight = GFCanvas
					.getImageHeight(GFResourceManager.STRING_SEED_PACKET_ARRAY
							.charAt(0));

			almanacMenuItemWidth = almanacIconWidth + iconHorSpacing;
			almanacMenuItemHeight = almanacIconHeight + iconVerSpacing;

			resourceID = 576;
		} else {
			// getting first zombie from zombie array
			almanacIconWidth = GFCanvas
					.getImageWidth(GFResourceManager.STRING_ZOMBIES_ARRAY
							.charAt(0));
			almanacIconHeight = GFCanvas
					.getImageHeight(GFResourceManager.STRING_ZOMBIES_ARRAY
							.charAt(0));

			almanacMenuItemWidth = almanacIconWidth + iconHorSpacing;
			almanacMenuItemHeight = almanacIconHeight + iconVerSpacing;

			resourceID = 90;
		}

		// a border of this image's width is kept free on the left and right
		int borderWidth = GFCanvas.getImageWidth(436);

		// title is 18 pix above labels
		// labels start these many pix after title
		int labelsStart = 18 + GFCanvas.getImageHeight(resourceID) + 5
				+ GFCanvas.getImageHeight(488);

		// 18 pix is also the gap between items and the bottom of screen
		almanacScreenWidth = Layer.getLayerProperty(2, 3)
				- (borderWidth << 1);
		almanacScreenHeight = Layer.getLayerProperty(2, 4)
				- (labelsStart + 18);

		// fit in as many columns as possible
		maxCols = almanacScreenWidth / almanacMenuItemWidth;
		// One more column fits when the remainder still holds an icon without its trailing gap:
		// width 244 with 44 pixel icons and 6 pixel gaps gives 244 / 50 = 4, remainder 44, so 5
		// columns.
		maxCols += (almanacScreenWidth % almanacMenuItemWidth >= almanacIconWidth) ? 1
				: 0;

		// fit in as many rows as possible
		maxRows = almanacScreenHeight / almanacMenuItemHeight;
		maxRows += (almanacScreenHeight % almanacMenuItemHeight >= almanacIconHeight) ? 1
				: 0;

		int tempVal = (almanacScreenHeight - (maxRows * almanacMenuItemHeight)) >> 1; // if
																						// extra
																						// space
																						// is
																						// present,
																						// divide
																						// it
																						// by
																						// 2
																						// to
																						// center
																						// the
																						// grid
																						// of
																						// items
		gridTop = labelsStart + iconVerSpacing + tempVal;

		// The gap is added back because the last column needs no trailing gap, so only icons and
		// inner gaps are centred.
		tempVal = (almanacScreenWidth + iconHorSpacing - maxCols
				* almanacMenuItemWidth) >> 1; // if extra space is present,
												// divide it by 2 to center the
												// grid of items

		firstElementLeft = borderWidth + tempVal;

		// total rows is easy to calculate
		totalRows = m_nMaxMenuItems / maxCols;
		// Ceiling division: 31 items in 4 columns give 7 full rows plus one partial row, so 8.
		totalRows += (m_nMaxMenuItems % maxCols == 0 ? 0 : 1);

		scrollEnabled = (totalRows > maxRows);

		// Counts pages as the ceiling of (totalRows + 1) / maxRows; this is used as the divisor
		// for the scroll thumb's height.
		noOfPages = (totalRows + 1) / maxRows;
		noOfPages += ((totalRows + 1) % maxRows) == 0 ? 0 : 1;

		// Zero or negative when everything fits, which makes drawAlmanacScreenMenu() skip the
		// scroll bar.
		noOfScrolls = totalRows - maxRows;

	}

	public static void handleInput(int[] characters) {
		short index = (short) GFResourceManager.STRING_BACK_STATES
				.charAt(GFUIState.m_nUIState);
		int currSelectionIndex = GFUIState.getCurrentSelectionIndex();

		// get row and column of selected item
		int selRowIndex = currSelectionIndex / maxCols;
		int selColIndex = currSelectionIndex % maxCols;
		int tempSelRowIndex = selRowIndex;

		// Column index of the final item in the last row: 10 items in 4 columns give 9 % 4 = 1.
		int maxColsInLastRow = (m_nMaxMenuItems - 1) % maxCols;

		if (GFUIState.wasPressed(characters[1])) {
			// down
			selRowIndex = selRowIndex + 1 >= totalRows ? 0 : selRowIndex + 1;
			// Landing on the last row in a column past its final item wraps to row 0; with 10
			// items in 4 columns, moving down from row 1 column 3 goes to row 0 column 3.
			if (selRowIndex + 1 > (totalRows - 1) && selColIndex > maxColsInLastRow)
				selRowIndex = 0;

		} else if (GFUIState.wasPressed(characters[0])) {

			// up
			int tempBool = (selRowIndex - 1) <= -1 ? 1 : 0;
			selRowIndex = tempBool != 0 ? totalRows - 1 : selRowIndex - 1;
			// Wrapping up from row 0 into a column the last row lacks lands on the row above the
			// last instead.
			if (tempBool != 0 && selColIndex > maxColsInLastRow)
				selRowIndex--;

		} else if (GFUIState.wasPressed(characters[2])) {
			// left
			int tempBool = (selColIndex - 1) <= -1 ? 1 : 0; // if
																// crossing
																// left
																// boundary
			int tempBool2 = tempBool != 0 && selRowIndex == 0 ? 1 : 0;
			// At column 0 the selection moves to the last column of the previous row; on row 0 it
			// wraps to the final item, with the column clamped to the last row's length.
			selColIndex = tempBool == 0 && tempBool2 == 0 ? selColIndex - 1
					: maxCols - 1;
			if (tempBool2 != 0 && selColIndex > maxColsInLastRow)
				selColIndex = maxColsInLastRow;
			selRowIndex = tempBool != 0 || tempBool2 != 0 ? selRowIndex - 1
					: selRowIndex;

			if (selRowIndex <= -1) {
				selRowIndex = totalRows - 1;
			}

		} else if (GFUIState.wasPressed(characters[3])) {
			// right
			int tempBool = (selColIndex + 1) >= maxCols ? 1 : 0;
			selColIndex = tempBool != 0 ? 0 : selColIndex + 1;
			int tempBool2 = selRowIndex >= totalRows - 1
					&& selColIndex > maxColsInLastRow ? 1 : 0;
			// Moving right past the final item resets to column 0, and the row then rolls past
			// totalRows and wraps to 0, so item 9 of 10 moves to item 0.
			selColIndex = tempBool2 != 0 ? 0 : selColIndex;

			selRowIndex = tempBool != 0 || tempBool2 != 0 ? selRowIndex + 1
					: selRowIndex;

			if (selRowIndex >= totalRows)
				selRowIndex = 0;

		} else if ((index != -1 && GFUIState
				.wasPressed(characters[5]))
				|| GFUIState.wasPressed(characters[4])) {
			// Back runs when characters[4] is pressed, or characters[5] while this state's back
			// entry, cast to short, is not -1.
			GFUIState.gotoStateOrPerformAction(GFResourceManager.STRING_BACK_STATES
					.charAt(GFUIState
							.getStateStringsOffset(GFUIState.m_nUIState)));
		}

		selectedMenuItemCurr = selRowIndex * maxCols + selColIndex;
		GFUIState.UI_MENU_CURRENT_SELECTION[GFUIState.m_nUIState] = selectedMenuItemCurr;

		// for animation
		if (scrollEnabled && (tempSelRowIndex != selRowIndex)) {
			// Moving below the window shifts the grid so the selected row becomes the bottom
			// visible row; moving above it puts the selected row at the top.
			if ((selRowIndex - prevRow) >= (maxRows))
			{
				firstElementTop = gridTop;
				firstElementTop -= ((selRowIndex + 1 - (maxRows)) * (almanacMenuItemHeight));
				barIndex = ++prevRow;
			} else if ((selRowIndex - prevRow) < 0) {
				firstElementTop = gridTop;
				firstElementTop -= selRowIndex * almanacMenuItemHeight;
				barIndex = --prevRow;
			}
		}

		// Wrapping jumps many rows at once, so the window is reset directly: with 8 rows and 3
		// visible, reaching row 7 sets prevRow and barIndex to 5.
		if (selRowIndex == 0) {
			prevRow = selRowIndex;
			barIndex = selRowIndex;
		} else if (selRowIndex == totalRows - 1) {
			prevRow = selRowIndex + 1 - maxRows;
			barIndex = totalRows - maxRows;
		}

	}

	/**
	 * Background drawing is delegated to the sub-urban almanac screen.
	 */
	public static void drawAlmanacScreenMenuBG(Graphics g) {
		SubUrbanAlmanacScreen.drawSubUrbanBG(g);
	}

	public static void drawAlmanacScreenMenu(Graphics g) {
		GFCanvas.setClipFullScreen(g, 2);
		int startLeft = firstElementLeft;
		int startTop = gridTop;
		int TouchTop = startTop;
		int TouchLeft = startLeft;

		int resourceID = 0;

		int currentRow = 0;
		int currentCol = 0;

		int itemDisplayLeft = 0;
		int itemDisplayTop = 0;

		int displayItemWidth = maxCols * almanacMenuItemWidth - iconHorSpacing;
		int displayItemHeight = maxRows * almanacMenuItemHeight - iconVerSpacing;

		int startDrawItems = 0;

		int sizeW = almanacIconWidth;
		int sizeH = almanacIconHeight;
		GFCanvas.getImageHeight(504);
		// Zones for both almanacs are cleared every frame so that scrolled-out icons lose theirs
		// before visible ones are registered again.
		for (int counter = 192; counter < 224; counter++) {
			TouchController.clearTouchZone(counter);
		}
		for (int counter = 229; counter < 261; counter++) {
			TouchController.clearTouchZone(counter);
		}

		// iLoop walks every possible entry, skipping locked ones, while startDrawItems gives the
		// packed grid position of the entries drawn; the loop stops once all counted entries are
		// placed.
		for (int iLoop = 0; startDrawItems < m_nMaxMenuItems && iLoop < 31; iLoop++) {
			int mainImageOffset = -1;
			if (GFUIState.m_nUIState == 36) {
				resourceID = 576;
				if (AwardScreen.isTrophyEarned
						|| (seedsUnlocked & (1L << iLoop)) != 0) {
					mainImageOffset = GFResourceManager.STRING_SEED_PACKET_ARRAY
							.charAt(iLoop);
				}
			} else {
				if (AwardScreen.isTrophyEarned
						|| (zombiesUnlocked & (1L << iLoop)) != 0) {
					mainImageOffset = GFResourceManager.STRING_ZOMBIES_ARRAY
							.charAt(iLoop);
					// For zombies resourceID is only set when an unlocked entry is found, and it
					// later sets the scroll bar's top position.
					resourceID = 90;
				}
			}

			if (mainImageOffset != -1)
			{
				currentRow = startDrawItems / maxCols; // row of item in grid
				currentCol = startDrawItems % maxCols; // column of item in grid

				// calculate left & top of item drawn, in consideration height &
				// width of each item with spaces
				itemDisplayLeft = firstElementLeft + currentCol
						* almanacMenuItemWidth - 0;
				itemDisplayTop = firstElementTop + currentRow
						* almanacMenuItemHeight;

				// Clipping to the grid's visible rectangle hides rows scrolled above or below it,
				// since positions start from the shifted firstElementTop.
				GFCanvas.clipRect(
						g,
						TouchLeft,
						TouchTop,
						displayItemWidth,
						displayItemHeight,
						2);
				GFCanvas.drawImage(
						g,
						mainImageOffset,
						itemDisplayLeft,
						itemDisplayTop - 0,
						Graphics.TOP | Graphics.LEFT,
						2);

				if (startDrawItems == selectedMenuItemCurr) {
					// The cursor is drawn with a full-screen clip because it reaches 2 pixels
					// beyond the icon on every side.
					GFCanvas.setClipFullScreen(g, 2);
					SeedPicker.drawSeedPickerCursor(
							g,
							itemDisplayLeft - 2,
							itemDisplayTop - 2,
							AlmanacScreenMenu.almanacIconWidth + 4,
							AlmanacScreenMenu.almanacIconHeight + 4, true);
				}
				startDrawItems++;
				// only items fully inside the visible grid get a touch zone
				if (itemDisplayTop + sizeH <= startTop
						+ displayItemHeight
						&& itemDisplayTop >= startTop) {
					if (GFUIState.m_nUIState == 36) {
						TouchController
								.setTouchZoneDataInstantly(
										192
												+ startDrawItems,
										itemDisplayLeft - 2, itemDisplayTop - 2,
										itemDisplayLeft - 2 + sizeW,
										itemDisplayTop - 2 + sizeH, true);
					} else {
						TouchController
								.setTouchZoneDataInstantly(
										229
												+ startDrawItems,
										itemDisplayLeft - 2, itemDisplayTop - 2,
										itemDisplayLeft - 2 + sizeW,
										itemDisplayTop - 2 + sizeH, true);
					}
				}

			}
		}

		GFCanvas.setClipFullScreen(g, 2);
		// The bar is drawn only when rows exceed the visible space, which also keeps noOfScrolls
		// from being zero as a divisor below.
		if (noOfPages > 0 && noOfScrolls > 0) {
			int scrollLeft = Layer.getLayerProperty(2, 3) - 25;

			int gap = 5; // x,y factors

			int scrollTop = 18 + GFCanvas.getImageHeight(resourceID) + 5
					+ GFCanvas
							.getImageHeight(488);
			int scroll_arrowWidth = GFCanvas
					.getImageWidth(504);
			int scroll_arrowHeight = GFCanvas
					.getImageHeight(504);

			// draw up
			GFCanvas.drawImage(g, 504, scrollLeft,
					scrollTop, Graphics.TOP | Graphics.LEFT, 2);

			// draw scroller track
			int left = scrollLeft + (scroll_arrowWidth >> 2);
			int top = (scrollTop - 0) + scroll_arrowHeight + gap;
			int width = (scroll_arrowWidth >> 1);
			int height = Layer.getLayerProperty(2, 4)
					- (scrollTop + ((scroll_arrowHeight + 4 + gap) << 1) + GFCanvas
							.getImageHeight(349));

			int currRow = selectedMenuItemCurr / maxCols;
			int pages = noOfPages;
			// fill track of scroller

			g.setColor(0x4B200C);
			GFCanvas.drawRect(g, left, top, width, height, 2);

			g.setColor(0xA56A3A);
			GFCanvas
					.fillRect(g, left + 1, top + 1, width - 2, height - 2,
							2);

			// draw thumb of scroller
			int partitionHeight = height / pages + height % pages;
			int pixelStep = (height - partitionHeight) / noOfScrolls
					+ ((height - partitionHeight) % noOfScrolls == 0 ? 0 : 1);

			g.setColor(0x4B200C);

			// Rounding up the step can push the thumb past the track's end (5 steps of 14 reach
			// 104), so it is clipped to the track.
			GFCanvas.setClip(g, left, top, width, height - 0, 2);

			GFCanvas.fillRect(g, left, top + barIndex * pixelStep, width,
					partitionHeight, 2);

			// draw down
			GFCanvas.setClipFullScreen(g, 2);
			int scrollDownTop = top + height + gap;
			GFCanvas.drawImage(g, 504,
					2, scrollLeft, scrollDownTop, Graphics.TOP | Graphics.LEFT, 2);

			// touch zones are twice the arrow size
			int w, h, aw, ah, gw;

			w = scroll_arrowWidth * 2;
			h = scroll_arrowHeight * 2;
			// Each arrow's zone is twice the arrow's size, offset by half an arrow to the left;
			// the up arrow's zone is also raised by half its height.
			aw = scrollLeft - (scroll_arrowWidth >> 1);
			ah = scrollTop - (scroll_arrowHeight >> 1);
			gw = aw + w;

			if (GFUIState.m_nUIState == 36) {
				TouchController.setTouchZoneDataInstantly(
						189, aw, ah, gw, ah + h, true);

				TouchController.setTouchZoneDataInstantly(
						190, aw, scrollDownTop, gw, scrollDownTop + h, true);
			} else {
				TouchController.setTouchZoneDataInstantly(
						226, aw, ah, gw, ah + h,
						true);
				TouchController.setTouchZoneDataInstantly(
						227, aw, scrollDownTop, gw, scrollDownTop + h, true);
			}
		}
	}
}
