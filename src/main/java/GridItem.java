/**
 * Keeps grid items in one flat int array: item i occupies GRID_ITEM_MAX_VALS slots from i *
 * GRID_ITEM_MAX_VALS, and a type of -1 marks a free slot. A new array holds zeros, which read as
 * live type 0 items, so resetVarsNewLevel must run before the first addGridItem. addGridItem fills
 * the lowest free slot and raises m_nGridItems, and the kill methods free a slot and lower the
 * count. Lookups and update stop after m_nGridItems live items, so the count must match the live
 * slots. update advances type 1 items only while GModel.m_bEnableGraveStones is set, and type 2
 * items on every call.
 */
public class GridItem implements GameConstants, Constants
{
	/*
	 * GRID ITEMS
	 */
	static int m_nGridItems;
	/**
	 * Field offsets within one item's block; GRID_ITEM_MAX_VALS is the block length.
	 */
	static int GRID_ITEM_TYPE = 0; //item type
	static int GRID_ITEM_FP_X = GRID_ITEM_TYPE + 1;
	static int GRID_ITEM_FP_Y = GRID_ITEM_FP_X + 1;
	static int GRID_ITEM_POS = GRID_ITEM_FP_Y + 1;
	static int GRID_ITEM_STATE = GRID_ITEM_POS + 1;
	static int GRID_ITEM_RENDER_ORDER = GRID_ITEM_STATE + 1;
	static int GRID_ITEM_COUNTDOWN = GRID_ITEM_RENDER_ORDER + 1;
	static int GRID_ITEM_PARAM_1 = GRID_ITEM_COUNTDOWN + 1;
	static int GRID_ITEM_PARAM_2 = GRID_ITEM_PARAM_1 + 1;
	static int GRID_ITEM_PARAM_3 = GRID_ITEM_PARAM_2 + 1;
	static int GRID_ITEM_MAX_VALS = GRID_ITEM_PARAM_3 + 1;
	/**
	 * Table capacity, 6 * 9; positions elsewhere take their row as nPos / 9.
	 */
	static int MAX_NUM_GRID_ITEMS = 6 * 9;
	static final int[] GRID_ITEMS = new int[MAX_NUM_GRID_ITEMS * GRID_ITEM_MAX_VALS];

	static void init()
	{
	}

	static void resetVarsNewLevel()
	{
		// Setting every value to -1 marks every slot free.
		Util.resetArray(GRID_ITEMS, -1);
		m_nGridItems = 0;
	}

	static int addGridItem(int nType, int nPos, int nRenderOrder, int nCountdown)
	{
		// Negative types are refused because -1 is the free marker.
		if (nType < 0)
		{
			return (-1);
		}
		int i = 0;

		// First fit: the lowest free slot is taken.
		for (i = 0; i < MAX_NUM_GRID_ITEMS; i++)
		{
			if (!isGridItemAtIndex(i))
			{
				break;
			}
		}

		//no free grid item
		if (i >= MAX_NUM_GRID_ITEMS)
		{
			return (-1);
		}

		//get the next free grid item
		int nBlock = (GRID_ITEM_MAX_VALS * i);
		GRID_ITEMS[nBlock + GRID_ITEM_TYPE] = nType;

		// Type 0 is placed from the top plant in the cell and stored without the 4096 scale the
		// other branch applies.
		if (nType == 0)
		{
			Cursor.getGridPosRect(nPos, 0);
			//get the top plant
			int nTopPlant = Plants.getTopPlant(nPos, 0) * Plants.PLANT_MAX_VALS;
			int nPlantType = Plants.PLANTS[nTopPlant + Plants.PLANT_TYPE];
			int nImgW = GFCanvas.getImageWidth(nPlantType == 4 ? 464 : 358);
			Plants.getPlantOffsets(nPlantType);
			int x = (Plants.PLANTS[nTopPlant + Plants.PLANT_X]
					+ Plants.PLANT_OFFSETS[Plants.PLANT_OFFSET_DRAW_X]
					+ nImgW
					- 8);
			int y = (Plants.PLANTS[nTopPlant + Plants.PLANT_Y]
					+ Plants.PLANT_OFFSETS[Plants.PLANT_OFFSET_DRAW_Y]
					+ GCanvas.getPlantY(Plants.PLANTS[nTopPlant + Plants.PLANT_X], nPos / 9));
			GRID_ITEMS[nBlock + GRID_ITEM_FP_X] = x;
			GRID_ITEMS[nBlock + GRID_ITEM_FP_Y] = y;
		}
		else
		{
			// The cell position comes back already scaled by 4096, and GCanvas.getGridItemX() is
			// added at the same scale.
			GRID_ITEMS[nBlock + GRID_ITEM_FP_X] = getStartFPX(nType, nPos) + GCanvas.getGridItemX() * 4096;
			GRID_ITEMS[nBlock + GRID_ITEM_FP_Y] = getStartFPY(nType, nPos);
		}
		GRID_ITEMS[nBlock + GRID_ITEM_POS] = nPos;
		GRID_ITEMS[nBlock + GRID_ITEM_STATE] = 0;
		GRID_ITEMS[nBlock + GRID_ITEM_RENDER_ORDER] = nRenderOrder;
		GRID_ITEMS[nBlock + GRID_ITEM_COUNTDOWN] = nCountdown;
		// These defaults run before setUniqueAttribs, which may overwrite STATE and the params for
		// its types.
		GRID_ITEMS[nBlock + GRID_ITEM_PARAM_2] = 0;
		GRID_ITEMS[nBlock + GRID_ITEM_PARAM_3] = -1;

		//set the item specific contents
		setUniqueAttribs(i, nType);

		// The count rises only on success; -1 means a negative type or a full table.
		m_nGridItems++;
		return (i);
	}

	static void setUniqueAttribs(int nIndex, int nType)
	{
		int nBlock = (GRID_ITEM_MAX_VALS * nIndex);

		// Type 1 stores the code of a random character from the table in PARAM_1, which
		// updateGrave passes to GFCanvas.getImageHeight, and it starts in state 2.
		if (nType == 1)
		{
			//random variety
			int nVariety = Util.GetRandom((short) "\u0144\u0145\u0146".length());

			GRID_ITEMS[nBlock + GRID_ITEM_PARAM_1] = (short) "\u0144\u0145\u0146".charAt(nVariety);
			GRID_ITEMS[nBlock + GRID_ITEM_STATE] = 2;
		}
		else if (nType == 2)
		{
			// Type 2 stores two widths in PARAM_1 and PARAM_2; rows whose GModel.PLANT_ROW entry
			// is 3 use other values, depending on whether GameController.m_nLevel is at least 30.
			int nWidth = 149;
			int nCraterWidth = 388;
			int nRow = GRID_ITEMS[nBlock + GRID_ITEM_POS] / 9;

			if (GModel.PLANT_ROW[nRow] == 3)
			{
				if (GameController.m_nLevel >= 30)
				{
					int nHoles = 470;
					nWidth = 559;
					nCraterWidth = 559;
				}
				else
				{
					int nHoles = 82;
					nWidth = 174;
					nCraterWidth = 174;
				}
			}

			GRID_ITEMS[nBlock + GRID_ITEM_PARAM_1] = nWidth;
			GRID_ITEMS[nBlock + GRID_ITEM_PARAM_2] = nCraterWidth;
		}
	}

	static int getStartFPX (int nType, int nGridPos)
	{
		// getGridPosRect fills Cursor.GRID_POS for the cell, and the per-type character code is
		// added before scaling by 4096.
		Cursor.getGridPosRect(nGridPos, 0);
		return ((Cursor.GRID_POS[Cursor.GRID_POS_X]
				+ ((short) "\000\000\000".charAt(nType))) * 4096);
	}

	static int getStartFPY (int nType, int nGridPos)
	{
		Cursor.getGridPosRect(nGridPos, 0);
		return ((Cursor.GRID_POS[Cursor.GRID_POS_Y]
				+ ((short) "\000\000\000".charAt(nType))) * 4096);
	}

	static boolean isGridItemAtIndex(int nIndex)
	{
		return (GRID_ITEMS[(nIndex * GRID_ITEM_MAX_VALS) + GRID_ITEM_TYPE] != -1) ? true : false;
	}

	static int getGridItemTypeAtPos(int nPlantRect)
	{
		// Returns early when no item is live.
		if (m_nGridItems <= 0)
		{
			return (-1);
		}

		int nItems = 0;
		int i = 0;
		for (i = 0; i < MAX_NUM_GRID_ITEMS; i++)
		{
			// Stops once every live item has been seen, so slots past the last live one are
			// skipped.
			if (nItems >= m_nGridItems)
			{
				break;
			}
			if (!isGridItemAtIndex(i))
			{
				continue;
			}

			int nBlock = i * GRID_ITEM_MAX_VALS;
			// If two items share a position, the first in slot order wins.
			if (GRID_ITEMS[nBlock + GRID_ITEM_POS] == nPlantRect)
			{
				return (GRID_ITEMS[nBlock + GRID_ITEM_TYPE]);
			}
			nItems++;
		}

		return (-1);
	}

	/*
	 * Returns the index of the grid item at nPos, or -1 if there is none
	 */
	static int getGridItemIndexAtPos(int nPos)
	{
		int nItems = 0;
		int i = 0;
		for (i = 0; i < MAX_NUM_GRID_ITEMS; i++)
		{
			if (nItems >= m_nGridItems)
			{
				break;
			}
			if (!isGridItemAtIndex(i))
			{
				continue;
			}

			int nBlock = i * GRID_ITEM_MAX_VALS;
			if (GRID_ITEMS[nBlock + GRID_ITEM_POS] == nPos)
			{
				return (i);
			}
			nItems++;
		}

		return (-1);
	}

	static void update()
	{
		int nItems = 0;

		int i = 0;

		for (i = 0; i < MAX_NUM_GRID_ITEMS; i++)
		{
			if (nItems >= m_nGridItems)
			{
				break;
			}
			if (!isGridItemAtIndex(i))
			{
				continue;
			}

			int nBlock = i * GRID_ITEM_MAX_VALS;
			int nType = GRID_ITEMS[nBlock + GRID_ITEM_TYPE];
			if (nType == 1)
			{
				if (GModel.m_bEnableGraveStones)
				{
					updateGrave(i);
				}
			}
			else if (nType == 2)
			{
				updateCrater(i);
			}
			nItems++;
		}
	}

	static void killGridItem(int nGridItem)
	{
		// The guard stops the count from dropping twice for a slot that is already free.
		if (GRID_ITEMS[(nGridItem * GRID_ITEM_MAX_VALS) + GRID_ITEM_TYPE] != -1)
		{
			GRID_ITEMS[(nGridItem * GRID_ITEM_MAX_VALS) + GRID_ITEM_TYPE] = -1;
			m_nGridItems--;
		}
	}

	static void killGridItemAtPos(int nPlantInRect)
	{
		int nGridItemIndex = getGridItemIndexAtPos(nPlantInRect);
		if (nGridItemIndex >= 0 && GRID_ITEMS[(nGridItemIndex * GRID_ITEM_MAX_VALS) + GRID_ITEM_TYPE] != -1)
		{
			GRID_ITEMS[(nGridItemIndex * GRID_ITEM_MAX_VALS) + GRID_ITEM_TYPE] = -1;
			m_nGridItems--;
		}
	}

	static int getGridItemTypeCount(int  gridItemType)
	{
		int nGridItem = 0;
		int i = 0;
		int nItemsFound = 0;
		for (i = 0; i < MAX_NUM_GRID_ITEMS; i++)
		{
			if (nItemsFound >= m_nGridItems)
			{
				break;
			}
			if (!isGridItemAtIndex(i))
			{
				continue;
			}

			int nBlock = i * GRID_ITEM_MAX_VALS;
			if (GRID_ITEMS[nBlock + GRID_ITEM_TYPE] == gridItemType)
			{
				nGridItem++;
			}
			nItemsFound++;
		}
		return (nGridItem);
	}

	/*
	 * Grave specific functions
	 */
	static void updateGrave(int nGraveIndex)
	{
		int nBlock = (GRID_ITEM_MAX_VALS * nGraveIndex);

		// The countdown climbs toward 18, so a negative start delays the rise. Once it reaches 0
		// the grave enters state 1, and PARAM_2 follows FP.fpAnimateCurve over 0..18 between the
		// image height times 4096 and 0.
		if (GRID_ITEMS[nBlock + GRID_ITEM_COUNTDOWN] < 18)
		{
			GRID_ITEMS[nBlock + GRID_ITEM_COUNTDOWN]++;
			if (GRID_ITEMS[nBlock + GRID_ITEM_COUNTDOWN] >= 0)
			{
				GRID_ITEMS[nBlock + GRID_ITEM_STATE] = 1;
				int nHeight = GFCanvas.getImageHeight(GRID_ITEMS[nBlock + GRID_ITEM_PARAM_1]);
				GRID_ITEMS[nBlock + GRID_ITEM_PARAM_2] =
				FP.fpAnimateCurve(0, 18, GRID_ITEMS[nBlock + GRID_ITEM_COUNTDOWN], nHeight * 4096, 0, 6);

				GCanvasController.doGraveRiseDirt(nGraveIndex, 15, 1);
			}
		}
		else
		{
			// At 18 or more the grave is set back to state 0 on every update.
			GRID_ITEMS[nBlock + GRID_ITEM_STATE] = 0;
		}
	}

	/*
	 * Crater specific functions
	 */
	static void updateCrater(int nCraterIndex)
	{
		int nBlock = nCraterIndex * GRID_ITEM_MAX_VALS;

		// The countdown drops by one per update. State 3 is set only when it lands exactly on
		// 1620, so a crater starting at 1620 or below never gets it, and the slot is freed at 0 or
		// below.
		GRID_ITEMS[nBlock + GRID_ITEM_COUNTDOWN]--;
		if (GRID_ITEMS[nBlock + GRID_ITEM_COUNTDOWN] == 1620)
		{
			GRID_ITEMS[nBlock + GRID_ITEM_STATE] = 3;
		}
		else if (GRID_ITEMS[nBlock + GRID_ITEM_COUNTDOWN] <= 0)
		{
			killGridItem(nCraterIndex);
		}
	}
}
