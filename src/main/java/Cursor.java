public class Cursor implements GameConstants, Constants
{
	// cursor types: 0 board, 1 seed bank, 2 shovel, 3 board shovel
	// keys: 0 up, 1 down, 2 left, 3 right, 4 fire
	static int m_nCursorPos; // the position on the grid
	static int m_nCursorType; // what is the cursor on/controlling?
	static int m_nCursorFrame; // current frame of animation.
	
	static int CURSOR_POS = 0;
	static int CURSOR_TYPE = CURSOR_POS + 1;
	static int CURSOR_FP_X = CURSOR_TYPE + 1;
	static int CURSOR_FP_Y = CURSOR_FP_X + 1;
	static int CURSOR_FP_VX = CURSOR_FP_Y + 1;
	static int CURSOR_FP_VY = CURSOR_FP_VX + 1;
	static int CURSOR_FP_DEST_X = CURSOR_FP_VY + 1;
	static int CURSOR_FP_DEST_Y = CURSOR_FP_DEST_X + 1;
	static int CURSOR_STATE = CURSOR_FP_DEST_Y + 1;
	static int CURSOR_MAX_VALS = CURSOR_STATE + 1;
	static final int[] CURSOR_MOVE = new int[CURSOR_MAX_VALS];
		
	static int[] GRID_POS =new int[4];
	static int GRID_POS_X =0;
	static int GRID_POS_Y =1;
	static int GRID_POS_W =2;
	static int GRID_POS_H =3;

	
	/*
	 * 
	 *INITIALIZE VARIABLES DEFAULT VALUES
	 */
	static void setLevelVars()
	{
		Cursor.m_nCursorPos = -1; // the position on the grid
		Cursor.m_nCursorType = -1; // what is the cursor on/controlling?
		Cursor.m_nCursorFrame = 0; // current frame of animation.
	}

	/*
	 * 
	 * Handle cursor moving : VERTICAL OR HORIZONTAL
	 */
	static void handleCursor(int[] keys, int input)
	{
		if (input == 0 )
			return;

		// handle cursor move : VERTICAL OR HORIZONTAL
		if (m_nCursorType == 0)
		{
			if (Layer.isPortrait(2))
				handleCursorBoardPortrait(keys,input);
			else
				handleCursorBoardLandscape(keys,input);
		}
		else if (Cursor.m_nCursorType == 1)
		{
			// handle seed bank cursor move
			if (Layer.isPortrait(2))
				handleCursorSeedBankPortrait(keys,input);
			else
				handleCursorSeedBankLandscape(keys,input);
		}
		else if (Cursor.m_nCursorType == 2)
		{
			// handle the seed bank shovel
			handleCursorSeedBankShovel(keys,input);
		}
		else if (Cursor.m_nCursorType == 3)
		{
			if (Layer.isPortrait(2))
				handleCursorBoardShovelPortrait(keys,input);
			else
				handleCursorBoardShovelLandscape(keys,input);
		}

		if (((input & keys[0]) != 0) || ((input & keys[2]) != 0) || ((input & keys[3]) != 0) || ((input & keys[1]) != 0) || ((input & keys[4]) != 0))
			ViewPort.checkViewPort();
		
		Hints.handleInput(keys,input);

	}

	/*
	 * 
	 * switch cursor type
	 */
	static void switchCursorType(int cursorType, int cursorPos, boolean bPlaceOnBoard)
	{
		int oldCursorPos = Cursor.m_nCursorPos;
		int oldCursorType = Cursor.m_nCursorType;

		if (cursorType == 1 && GModel.m_bConveyorLevel)
		{
			Cursor.m_nCursorPos = 0;
		}
		else if (cursorType == 0 && bPlaceOnBoard)
		{
			Cursor.m_nCursorPos = placeCursorOnBoard(cursorType, cursorPos);
		}
		else if (cursorType == 3)
		{
			Cursor.m_nCursorPos = Util.clampInt(cursorPos,0,9 * GModel.m_nGameBoardRows - 1);
		}
		else if (cursorType == 0)
		{
			if (cursorPos != -1)
				Cursor.m_nCursorPos = Util.clampInt(cursorPos,0,9 * GModel.m_nGameBoardRows - 1);
			else
				Cursor.m_nCursorPos = Util.findNextSetBit(~GModel.m_lBoardGridAsDirt, 0);
		}
		else
		{
			if (cursorPos != -1)
				Cursor.m_nCursorPos = cursorPos;
			else
				Cursor.m_nCursorPos = 0;
		}

		if (cursorType == 1)
		{
			SeedBank.m_nSelectedSeedTypeToPlant = -1;
			SeedBank.updatePositions(Cursor.m_nCursorPos, 0, Layer.getLayerProperty(2, 4), 0, Layer.getLayerProperty(2, 3), true); // update the seeds with their new location and target location
		}
		else if (cursorType != 3 && cursorType != 0)
		{
			SeedBank.updatePositions(0, 0, Layer.getLayerProperty(2, 4), 0, Layer.getLayerProperty(2, 3), false); // update the seeds with their new location and target location
		}

		Cursor.m_nCursorType = cursorType;
		// a touch leaves no cursor on the board (-1): the cursor then starts at its destination
		if (oldCursorPos == -1)
		{
			oldCursorPos = Cursor.m_nCursorPos;
			oldCursorType = cursorType;
		}
		Cursor.startZoomToDest(oldCursorPos, Cursor.m_nCursorPos, oldCursorType, Cursor.m_nCursorType, 10);
	}

	/*
	 * 
	 * get the position on the grid to place the cursor : works out the position dependant on
	 * the seed selected
	 */
	static int placeCursorOnBoard(int cursorType, int cursorPos)
	{
		if (cursorType == 0)
		{
			// if we have a seed type currently selected?
			int nMaxBoardSize = 9 * GModel.m_nGameBoardRows;
			int i = 0;
			short selectedPlant = 0;
			
			if (SeedBank.m_nSelectedSeedTypeToPlant != -1)
			{
				selectedPlant = (short) "\000\001\002\003\004\005\006\007\010\011\012\013\014\015\016\017\020\021\022\023\024\025\026\027\030\031\032\033\034\035\036"
						.charAt(SeedBank.m_nSelectedSeedTypeToPlant);
				short plantClass = (short) "\001\003\000\001\004\001\001\002\002\003\001\003\002\003\003\004\001\001\001\001\001\001\000\001\003\001\002\003\002\003\003"
						.charAt(selectedPlant);
				
				// do class check
				if (plantClass == 0)
				{
					cursorPos = Plants.getLeftMostFreeBoardPosition(-1, false, false);
				}
				else if (selectedPlant == 29)
				{
					cursorPos = Plants.getLeftMostFreeBoardPosition(-1, true, true);
				}
				else if (selectedPlant == 30)
				{
					cursorPos = Plants.getLeftMostFreeBoardPosition(-1, true, false);
				}
				else if ((Zombies.m_nZombies <= 0) && (selectedPlant != 0) && (selectedPlant != 1))
				{
					// no zombies to aim at
					if (plantClass == 4)
						cursorPos = Plants.getLeftMostFreeBoardPosition(-1, false, false);
					else
						cursorPos = Util.findNextSetBit(~GModel.m_lBoardGridAsDirt, 0);
				}
				else
				{
					// place it on the leftmost available pos in the row of the leftmost zombie
					boolean bForceRowZombie = false;
					
					if (selectedPlant == 0 || selectedPlant == 1)
						bForceRowZombie = true;
					
					i = Zombies.getLeftMostZombie(bForceRowZombie);
					
					if (bForceRowZombie && i == 0)
					{
						cursorPos = Plants.getLeftMostFreeBoardPosition(-1, true, true);
					}
					else
					{
						cursorPos = Plants.getLeftMostFreeBoardPosition(Zombies.ZOMBIES[Zombies.ZOMBIE_MAX_VALS * i + Zombies.ZOMBIE_ROW], false, bForceRowZombie);
					}
				}
			}
			else
			{
				cursorPos = Util.findNextSetBit(~GModel.m_lBoardGridAsDirt, 0);
			}
		}
		return cursorPos;
	}

	/*
	 * 
	 * seed bank cursor movement : portrait
	 */
	static void handleCursorSeedBankPortrait(int[] keys, int input)
	{
		// handle the seeds
		if (SeedBank.m_nSeeds == 0)
			return;

		int cursorSeedBM = Cursor.m_nCursorPos;
		int rows, cols;

		if (GModel.m_bConveyorLevel)
		{
			cols = SeedBank.m_nSeeds;
			rows = 0;
		}
		else
		{
			cols = 3;
			rows = SeedBank.m_nSeeds / cols;
		}

		if (SeedBank.m_nSeeds % cols != 0)
			rows++; // extra row over for the odd seeds

		int seedRow = Cursor.m_nCursorPos / cols;
		int seedCol = Cursor.m_nCursorPos % cols;

		if ((input & keys[3]) != 0)
		{
			seedCol++;
			boolean bLastRow = (seedRow == rows);
			if ((SeedBank.m_nSeeds % cols != 0) && bLastRow)
			{
				if (seedCol > SeedBank.m_nSeeds % cols)
					seedCol = 0;
			}
			else if (seedCol > (cols - 1))
				seedCol = 0;
		}
		else if ((input & keys[2]) != 0)
		{
			seedCol--;
			if (seedCol < 0)
				seedCol = cols - 1;
		}
		else if ((input & keys[0]) != 0)
		{
			seedRow--;
			if (seedRow < 0)
			{
				Cursor.switchCursorType(0, 9 * GModel.getMaxValidBoardRow(), false);
				return;
			}
		}
		else if ((input & keys[1]) != 0)
		{
			seedRow++;
			if (seedRow > rows - 1)
			{
				Cursor.switchCursorType(0, 9 * GModel.getMinValidBoardRow(), false);
				return;
			}
		}

		// update the cursor pos
		Cursor.m_nCursorPos = Math.min(seedRow * cols + seedCol, SeedBank.m_nSeeds - 1);

		// check if fire pressed then try and select the seed
		if (((input & keys[4]) != 0))
		{
			Cursor.handleFirePressedOnSeedBank(); // try and select the seed
		}

		// update the positions
		if (Cursor.m_nCursorPos != cursorSeedBM)
		{
			if (Cursor.m_nCursorType == 1)
			{
				SeedBank.updatePositions(Cursor.m_nCursorPos, 0, Layer.getLayerProperty(2, 4), 0, Layer.getLayerProperty(2, 3), true); // update the seeds with their new location and target location
			}
		}
	}

	/*
	 * 
	 * seed bank cursor movement : landscape
	 */
	static void handleCursorSeedBankLandscape(int[] keys, int input)
	{
		if (SeedBank.m_nSeeds == 0)
			return;

		int cursorSeedBM = Cursor.m_nCursorPos;

		int cols = (SeedBank.m_nSeeds);
		int rows = 0;

		int seedRow = Cursor.m_nCursorPos % cols;
		int seedCol = Cursor.m_nCursorPos / cols;

		if ((input & keys[3]) != 0)
		{
			seedCol++;
			if (seedCol > 0)
			{
				Cursor.switchCursorType(0, 9 * GModel.getMinValidBoardRow(), false);
				return;
			}
		}
		else if ((input & keys[2]) != 0)
		{
			seedCol--;
			if (seedCol < 0)
			{
				int swc = 9 * (GModel.getMinValidBoardRow()) + 9 - 1;
				Cursor.switchCursorType(0, swc, false);
				SeedBank.updatePositions(0, 0, Layer.getLayerProperty(2, 4), 0, Layer.getLayerProperty(2, 3), false); // update the seeds with their new location and target location
				return;
			}
		}
		else if ((input & keys[0]) != 0)
		{
			seedRow--;
			if (seedRow < 0)
				seedRow = cols - 1;
		}
		else if ((input & keys[1]) != 0)
		{
			seedRow++;
			if (seedRow > (cols - 1))
				seedRow = 0;
		}

		// if this is on a conveyor and the seeds are scrolling past the edge
		if (GModel.m_bConveyorLevel)
		{
			Cursor.getGridPosRect(seedCol * rows + seedRow, m_nCursorType);

			int seedY = Cursor.GRID_POS[Cursor.GRID_POS_Y];
			int seedH2 = Cursor.GRID_POS[Cursor.GRID_POS_H];
			int y = 0;

			if (Layer.isLandscape(2))
				y = 2;
			else
				y = 244;
			if ((seedY + (seedH2 >> 1)) > (y + GFCanvas.getImageHeight(Conveyor.m_imgConveyorTop) + GFCanvas.getImageHeight(Conveyor.m_imgConveyorLeft)))
			{
				if (((input & keys[0]) != 0))
					seedRow--; // try the previous seed
				else if (((input & keys[1]) != 0))
					seedRow = 0; // try the first one
			}
		}

		// update the cursor pos
		Cursor.m_nCursorPos = seedCol * rows + seedRow;

		// check if fire pressed then try and select the seed
		if (((input & keys[4]) != 0))
		{
			Cursor.handleFirePressedOnSeedBank(); // try and select the seed
		}

		if (Cursor.m_nCursorPos != cursorSeedBM)
		{
			if (Cursor.m_nCursorType == 1)
			{
				SeedBank.updatePositions(Cursor.m_nCursorPos, 0, Layer.getLayerProperty(2, 4), 0, Layer.getLayerProperty(2, 3), true); // update the seeds with their new location and target location
			}
		}
	}

	/*
	 * 
	 * handle cursor Board Portrait
	 */
	static void handleCursorBoardPortrait(int[] keys, int input)
	{
		int cols = 9;
		int rows = GModel.m_nGameBoardRows;

		int gameBoardRow = Cursor.m_nCursorPos / cols;
		int gameBoardCol = Cursor.m_nCursorPos % cols;

		if (((input & keys[3]) != 0))
		{
			gameBoardCol = Math.min(gameBoardCol + 1, cols - 1);
		}
		else if (((input & keys[2]) != 0))
		{
			gameBoardCol = Math.max(gameBoardCol - 1, 0);
		}
		else if ((input & keys[0]) != 0)
		{
			int minRow = GModel.getMinValidBoardRow();
			gameBoardRow--;
			if (gameBoardRow < minRow)
			{
				if (GModel.m_bShovelTutorialLevel)
				{
					gameBoardRow = GModel.getMaxValidBoardRow();
				}
				else
				{
					Cursor.switchCursorType(1, 0, false);
					gameBoardRow = 0;
					gameBoardCol = 0;
				}
			}
		}
		else if (((input & keys[1]) != 0))
		{
			int maxRow = GModel.getMaxValidBoardRow();
			gameBoardRow++;
			if (gameBoardRow > maxRow)
			{
				if (GModel.m_bShovelTutorialLevel)
				{
					gameBoardRow = GModel.getMinValidBoardRow();
				}
				else
				{
					Cursor.switchCursorType(1, 0, false);
					gameBoardCol = 0;
					gameBoardRow = 0;
				}
			}
		}

		Cursor.m_nCursorPos = gameBoardRow * cols + gameBoardCol;

		if (((input & keys[4]) != 0))
		{
			handleFirePressedOnBoard();
		}
	}

	/*
	 * 
	 * handle cursor Board Landscape
	 */
	static void handleCursorBoardLandscape(int[] keys, int input)
	{
		// handle the cursor board
		int cols = 9;
		int rows = GModel.m_nGameBoardRows;

		int gameBoardRow = Cursor.m_nCursorPos / cols;
		int gameBoardCol = Cursor.m_nCursorPos % cols;

		if (((input & keys[3]) != 0))
		{
			gameBoardCol++;
			if (gameBoardCol > (cols - 1))
			{
				if (GModel.m_bShovelTutorialLevel)
				{
					gameBoardCol = 0;
				}
				else
				{
					Cursor.switchCursorType(1, 0, false);
					gameBoardCol = 0;
					gameBoardRow = 0;
				}
			}
		}
		else if (((input & keys[2]) != 0))
		{
			gameBoardCol--;
			if (gameBoardCol < 0)
			{
				if (GModel.m_bShovelTutorialLevel)
				{
					gameBoardCol = cols - 1;
				}
				else
				{
					Cursor.switchCursorType(1, 0, false);
					gameBoardCol = 0;
					gameBoardRow = 0;
				}
			}
		}
		else if ((input & keys[0]) != 0)
		{
			int minRow = GModel.getMinValidBoardRow();
			gameBoardRow--;
			if (gameBoardRow < minRow)
				gameBoardRow = GModel.getMaxValidBoardRow();
		}
		else if (((input & keys[1]) != 0))
		{
			int maxRow = GModel.getMaxValidBoardRow();
			gameBoardRow++;
			if (gameBoardRow > maxRow)
				gameBoardRow = GModel.getMinValidBoardRow();
		}

		Cursor.m_nCursorPos = gameBoardRow * cols + gameBoardCol;

		if (((input & keys[4]) != 0))
		{
			Cursor.handleFirePressedOnBoard();
		}
	}

	/*
	 * 
	 * fire pressed on the board : plant the selected seed, otherwise move the cursor to the seed bank
	 */
	static void handleFirePressedOnBoard()
	{
		// dont plant seed if in shovel tutorial purely for training
		if (GModel.m_bShovelTutorialLevel)
			return;
		
		int top, topType;
		
		// is there a plant at this position?
		Plants.getPlantsOnLawn(Cursor.m_nCursorPos);
		top = Plants.PLANT_POS_INDEXES[Plants.PLANT_POS_TYPE_NORMAL_PLANT];
		topType = Plants.PLANT_POS_TYPES[Plants.PLANT_POS_TYPE_NORMAL_PLANT];
		if (top == -1)
		{
			top = Plants.PLANT_POS_INDEXES[Plants.PLANT_POS_TYPE_UNDER_PLANT];
			topType = Plants.PLANT_POS_TYPES[Plants.PLANT_POS_TYPE_UNDER_PLANT];
		}

		if (SeedBank.m_nSelectedSeedTypeToPlant >= 0)
		{
			// plantable here?
			if (bSeedAtCursorPlantable(Cursor.m_nCursorPos, SeedBank.m_nSelectedSeedTypeToPlant, m_nCursorType) == true)
			{
				// plant the seed
				SeedBank.plantSeed(Cursor.m_nCursorPos, SeedBank.m_nSelectedSeedTypeToPlant);
				SeedBank.m_nSelectedSeedTypeToPlant = -1;
			}
		}
		else if (top != -1)
		{
			// special condition for the conveyor seed bank
			if (GModel.m_bConveyorLevel)
			{
				if (SeedBank.m_nSeeds > 0)
					Cursor.switchCursorType(1, 0, false);
			}
			else
			{
				// move the cursor to the seed of the plant here
				int topSeedIdx = SeedBank.getSeedIndexFromType(topType);
				Cursor.switchCursorType(1, SeedBank.SEEDS[topSeedIdx * SeedBank.SEED_MAX_VALS + SeedBank.SEED_BANK_POS], false);
			}
		}
		else
		{
			// special condition for the conveyor seed bank
			if (GModel.m_bConveyorLevel)
			{
				if (SeedBank.m_nSeeds > 0)
					Cursor.switchCursorType(1, 0, false);
			}
			else
				Cursor.switchCursorType(1, 0, false);
		}
	}

	/*
	 * 
	 * Handle cursor in-Seeds Bank : select the seed if it can be planted
	 */
	static boolean handleFirePressedOnSeedBank()
	{
		// is this seed able to be planted?
		boolean bPlantableAtPos = bSeedAtCursorPlantable(Cursor.m_nCursorPos, SeedBank.getSeedAttributeAtPos(Cursor.m_nCursorPos, SeedBank.SEED_TYPE), m_nCursorType);

		// yes, then select it
		if (bPlantableAtPos)
		{
			SeedBank.selectSeed(Cursor.m_nCursorPos);
		}

		return bPlantableAtPos;
	}

	/*
	 * 
	 * handle seed bank shovel : when shovel selected
	 */
	static void handleCursorSeedBankShovel(int[] keys, int input)
	{
		if (((input & keys[3]) != 0))
		{
			Cursor.switchCursorType(0, 0, false);
		}
		else if (((input & keys[2]) != 0))
		{
			Cursor.switchCursorType(0, 0, false);
		}
		else if ((input & keys[0]) != 0)
		{
			Cursor.switchCursorType(0, 9 * (GModel.m_nGameBoardRows - 1), false);
		}
		else if (((input & keys[1]) != 0))
		{
			Cursor.switchCursorType(0, 0, false);
		}

		if (((input & keys[4]) != 0))
		{
			Cursor.switchCursorType(3, 0, false);
		}
	}

	/*
	 * 
	 * landscape cursor move when the shovel is selected
	 */
	static void handleCursorBoardShovelLandscape(int[] keys, int input)
	{
		// handle the cursor board
		int cols = 9;
		int rows = GModel.m_nGameBoardRows;

		int gameBoardRow = Cursor.m_nCursorPos / cols;
		int gameBoardCol = Cursor.m_nCursorPos % cols;

		if (((input & keys[3]) != 0))
		{
			gameBoardCol++;
			if (gameBoardCol > (cols - 1))
			{
				if (GModel.m_bShovelTutorialLevel)
				{
					gameBoardCol = 0;
				}
				else
				{
					Cursor.switchCursorType(1, 0, false);
					gameBoardCol = 0;
					gameBoardRow = 0;
				}
			}
		}
		else if (((input & keys[2]) != 0))
		{
			gameBoardCol--;
			if (gameBoardCol < 0)
			{
				if (GModel.m_bShovelTutorialLevel)
				{
					gameBoardCol = cols - 1;
				}
				else
				{
					Cursor.switchCursorType(1, 0, false);
					gameBoardCol = 0;
					gameBoardRow = 0;
				}
			}
		}
		else if ((input & keys[0]) != 0)
		{
			int minRow = GModel.getMinValidBoardRow();
			gameBoardRow--;
			if (gameBoardRow < minRow)
			{
				gameBoardRow = GModel.getMaxValidBoardRow();
			}
		}
		else if (((input & keys[1]) != 0))
		{
			int maxRow = GModel.getMaxValidBoardRow();
			gameBoardRow++;
			if (gameBoardRow > maxRow)
				gameBoardRow = GModel.getMinValidBoardRow();
		}

		Cursor.m_nCursorPos = gameBoardRow * cols + gameBoardCol;

		// if fire pressed, then try and shovel the plant unless there's not one there!
		if (((input & keys[4]) != 0))
		{
			int p = Plants.getTopPlant(Cursor.m_nCursorPos, 5);

			// plant here?
			if (p != -1)
			{
				Plants.killPlant(p);
				Cursor.switchCursorType(0, Cursor.m_nCursorPos, false);

				if (GModel.m_bShovelTutorialLevel)
				{
					if (GFHint.m_nCurrentHint == 11)
					{
						Hints.clearHint(10, true);
					}
					if (!GFHint.bHintDisplayed(12))
						Hints.flagHint(12);
				}
			}
			else
			{
				// if not in the shovel tutorial level, switch cursor back to seed bank when no plants found
				if (!GModel.m_bShovelTutorialLevel)
					Cursor.switchCursorType(1, 0, false);
			}
		}
	}

	/*
	 * 
	 * Portrait cursor move when the shovel is selected
	 */
	static void handleCursorBoardShovelPortrait(int[] keys, int input)
	{
		// handle the cursor board
		int cols = 9;
		int rows = GModel.m_nGameBoardRows;

		int gameBoardRow = Cursor.m_nCursorPos / cols;
		int gameBoardCol = Cursor.m_nCursorPos % cols;

		if (((input & keys[3]) != 0))
		{
			gameBoardCol = Math.min(gameBoardCol + 1, cols - 1);
		}
		else if (((input & keys[2]) != 0))
		{
			gameBoardCol = Math.max(gameBoardCol - 1, 0);
		}
		else if ((input & keys[0]) != 0)
		{
			int minRow = GModel.getMinValidBoardRow();
			gameBoardRow--;
			if (gameBoardRow < minRow)
			{				
				gameBoardRow = GModel.getMaxValidBoardRow();
			}
		}
		else if (((input & keys[1]) != 0))
		{
			int maxRow = GModel.getMaxValidBoardRow();
			gameBoardRow++;
			if (gameBoardRow > maxRow)
				gameBoardRow = GModel.getMinValidBoardRow();
		}

		Cursor.m_nCursorPos = gameBoardRow * cols + gameBoardCol;

		// if fire pressed, then try and shovel the plant unless there's not one there!
		if (((input & keys[4]) != 0))
		{
			int p = Plants.getPlantIndexAtPos(Cursor.m_nCursorPos);

			// plant here?
			if (p != -1)
			{
				Plants.killPlant(p);
				Cursor.switchCursorType(0, Cursor.m_nCursorPos, false);

				if (GFHint.m_nCurrentHint == 11)
				{
					Hints.clearHint(10, true);
				}
				if (!GFHint.bHintDisplayed(12))
					Hints.flagHint(12);
			}
			else
			{
				// if not in the shovel tutorial level, switch cursor back to seed bank when no plants found
				if (!GModel.m_bShovelTutorialLevel)
					Cursor.switchCursorType(1, 0, false);
			}
		}
	}

	/*
	 * 
	 * get the grid position for a row into GRID_POS value : the row type : the
	 * position type
	 */
	static void getGridRowPos(int value, int type)
	{
		int a = value * 9;
		getGridPosRect(a, type);
	}

	/*
	 * 
	 * get the grid position for a col into GRID_POS value : the col type : the position type
	 */
	static void getGridColPos(int value, int type)
	{
		getGridPosRect(value, type);
	}

	/*
	 * 
	 * get the grid Pos board
	 */
	static void getGridPosRect(int nCursorPos, int type)
	{
		int gameBoardRow = nCursorPos / 9;
		int gameBoardCol = nCursorPos % 9;

		int cursorGameWBM = getCursorGameW();
		int cursorGameHBM = getCursorGameH();

		if (type == 2)
		{
			gameBoardRow = gameBoardCol = 0;
		}
		else if (Layer.isLandscape(2) && type == 1)
		{
			gameBoardCol = nCursorPos / 9;
			gameBoardRow = nCursorPos % 9;
		}

		if (type == 3 || type == 0)
		{
			if (GModel.GRID_SQUARE_TYPE[nCursorPos] == 3)
			{
				GRID_POS[GRID_POS_W] = cursorGameWBM;
				GRID_POS[GRID_POS_H] = cursorGameHBM;

				GRID_POS[GRID_POS_X] = (gameBoardCol * cursorGameWBM) + 0 + GModel.getBoardOffsetX(Layer.getLayerProperty(2, 5));
				GRID_POS[GRID_POS_Y] = (gameBoardRow * cursorGameHBM) - 2 + GModel.getBoardOffsetY(Layer.getLayerProperty(2, 5));
			}
			else
			{
				GRID_POS[GRID_POS_W] = cursorGameWBM;
				GRID_POS[GRID_POS_H] = cursorGameHBM;

				// handle rect offset top + bottom
				int dx = 0;
				int dy = 0;

				if (GameController.m_nLevel >= 40)
				{
					dx = -4;
					dy = 7 - (gameBoardCol << 1);
				}

				GRID_POS[GRID_POS_X] = (gameBoardCol * cursorGameWBM) + dx + GModel.getBoardOffsetX(Layer.getLayerProperty(2, 5));
				GRID_POS[GRID_POS_Y] = (gameBoardRow * cursorGameHBM) + dy + GModel.getBoardOffsetY(Layer.getLayerProperty(2, 5));
			}
		}
		else if (type == 1)
		{
			if (Layer.isLandscape(2))
			{
				GRID_POS[GRID_POS_W] = 45;
				GRID_POS[GRID_POS_H] = 32;
			}
			else
			{
				GRID_POS[GRID_POS_W] = 47;
				GRID_POS[GRID_POS_H] = 35;
			}

			// get the seed coords
			if (SeedBank.getSeedCoords(nCursorPos))
			{
				GRID_POS[GRID_POS_X] = SeedBank.m_nSeedTempPosX;
				GRID_POS[GRID_POS_Y] = SeedBank.m_nSeedTempPosY;
			}
			else
			{
				// std calculations (rect around the nCursorPos)
				if (Layer.isLandscape(2))
				{
					GRID_POS[GRID_POS_X] = 3 + gameBoardCol * 47;
					GRID_POS[GRID_POS_Y] = 34 + gameBoardRow * 35;
				}
				else
				{
					int nImgID = SeedPicker.m_nSeedSelected;
					int w = (GFCanvas.getImageWidth(SeedBank.SEED_IMGS_SML[nImgID]));
					int x = gameBoardCol * w;
					x += ((Layer.getLayerProperty(2, 3)) - 3 * (w)) / 2; // center
					GRID_POS[GRID_POS_X] = x;
					GRID_POS[GRID_POS_Y] = 244 + gameBoardRow * 35;
				}
			}
		}
		else if (type == 2) // rect around the shovel
		{
			GRID_POS[GRID_POS_W] = 46;
			GRID_POS[GRID_POS_H] = 20;

			// std calculations
			if (Layer.isLandscape(2))
			{
				GRID_POS[GRID_POS_X] = 120 + gameBoardCol * 46;
				GRID_POS[GRID_POS_Y] = 1 + gameBoardRow * 20;
			}
			else
			{
				GRID_POS[GRID_POS_X] = 69 + gameBoardCol * 46;
				GRID_POS[GRID_POS_Y] = 1 + gameBoardRow * 20;
			}
		}
	}

	/*
	 * 
	 * can the seed be planted here?
	 */
	static boolean bSeedAtCursorPlantable(int nCursorPosBM, int m_nSelectedSeedTypeToPlant, int m_nCursorTypeBM)
	{
		if (m_nCursorTypeBM == 1)
		{
			// selecting a seed in the seed bank
			if (nCursorPosBM >= 0)
			{
				// if conveyor level auto select the seed always
				if (GModel.m_bConveyorLevel)
					return true;

				if (m_nSelectedSeedTypeToPlant >= 0)
				{
					return (ScoreController.m_nSun >= (short) "\000\0312d2\u00af\u00c8\226\031\226\u01452}d\u00af}dd\u012c}}\000\031KK\031KK}\031\031"
							.charAt(m_nSelectedSeedTypeToPlant)) && SeedBank.bSeedRecharged(nCursorPosBM);
				}
			}
			return false;
		}

		// check if this type can be placed here..
		boolean bPlantable;
		short selectedPlantType = -1;

		if (m_nSelectedSeedTypeToPlant != -1)
		{
			selectedPlantType = (short) "\000\001\002\003\004\005\006\007\010\011\012\013\014\015\016\017\020\021\022\023\024\025\026\027\030\031\032\033\034\035\036"
					.charAt(m_nSelectedSeedTypeToPlant);
		}

		Plants.getPlantsOnLawn(nCursorPosBM);
		int gridTile = GridItem.getGridItemTypeAtPos(nCursorPosBM);
		int row = nCursorPosBM / 9;

		boolean bSpace = false;
				
		// is there already a plant here?
		for (int i = 0; i < Plants.PLANT_POS_TYPES.length; i++)
		{
			if (Plants.PLANT_POS_TYPES[i] != -1)
				bSpace = true;
		}

		// check if this is a plant
		if (m_nSelectedSeedTypeToPlant < 0)
			return false;

		// never plantable on grid item type 2
		if (gridTile == 2)
			return false;
				
		if (selectedPlantType == 24)
		{
			// only onto grid item type 1 with no plant
			if (gridTile == 1 && !bSpace)
				return true;
			else
				return false;
		}
		else if (gridTile == 1)
		{
			return false;
		}

		if (selectedPlantType == 30)
		{
			if (bSpace)
				return false;
			else
				return true;
		}
		else if ((selectedPlantType == 29) || (selectedPlantType == 0) || (selectedPlantType == 1))
		{
			bPlantable = ((GModel.PLANT_ROW[row] == 3) && (bSpace == false));
		}
		else
		{
			if (GModel.PLANT_ROW[row] == 3)
			{
				// only on top of a type 29 under plant with nothing above it
				if ((Plants.PLANT_POS_TYPES[Plants.PLANT_POS_TYPE_UNDER_PLANT] == 29) && (Plants.PLANT_POS_TYPES[Plants.PLANT_POS_TYPE_NORMAL_PLANT] == -1))
				{
					if (((selectedPlantType != 13) && (selectedPlantType != 8)))
					{
						return true;
					}
					else
					{
						return false;
					}

				}
				else
				{
					return false;
				}
			}
			else if (GModel.PLANT_ROW[row] == 4)
			{
				if ((Plants.PLANT_POS_TYPES[Plants.PLANT_POS_TYPE_UNDER_PLANT] == 30) && (Plants.PLANT_POS_TYPES[Plants.PLANT_POS_TYPE_NORMAL_PLANT] == -1))
					return true;
				else
					return false;
			}

			bPlantable = !bSpace;
		}

		return bPlantable;
	}

	static void startZoomToDest(int onmPos, int tomPos, int onmCursorType, int tomCursorType, int useFp_Control)
	{
		// start the update
		if (tomCursorType == 1)
			Cursor.CURSOR_MOVE[CURSOR_STATE] = 1;
		else
			Cursor.CURSOR_MOVE[CURSOR_STATE] = 1;
		int dx, dy, dist, fpVX, fpVY, fpX, fpY;
		Cursor.getGridPosRect(onmPos, onmCursorType);
		fpX = Cursor.GRID_POS[Cursor.GRID_POS_X] * 4096;
		fpY = Cursor.GRID_POS[Cursor.GRID_POS_Y] * 4096;
		Cursor.CURSOR_MOVE[Cursor.CURSOR_FP_X] = fpX;
		Cursor.CURSOR_MOVE[Cursor.CURSOR_FP_Y] = fpY;

		// get the new position

		Cursor.getGridPosRect(tomPos, tomCursorType);
		int m_nZoomDestX = Cursor.GRID_POS[Cursor.GRID_POS_X] * 4096;
		int m_nZoomDestY = Cursor.GRID_POS[Cursor.GRID_POS_Y] * 4096;

		dx = m_nZoomDestX - fpX;
		dy = m_nZoomDestY - fpY;
		Cursor.CURSOR_MOVE[Cursor.CURSOR_FP_DEST_X] = m_nZoomDestX;
		Cursor.CURSOR_MOVE[Cursor.CURSOR_FP_DEST_Y] = m_nZoomDestY;
		dist = Vector.length(dx, dy);
		Vector.normalise(dx, dy);
		dist = Math.abs(FP.fpDiv(dist, 20480));
		dist = Math.max(dist, 16384);
		Vector.scale(Vector.vrx, Vector.vry, dist);
		fpVX = Vector.vrx;
		fpVY = Vector.vry;
		Cursor.CURSOR_MOVE[Cursor.CURSOR_FP_VX] = fpVX;
		Cursor.CURSOR_MOVE[Cursor.CURSOR_FP_VY] = fpVY;
	}

	static void updateCursorZoomToDest()
	{
		if (Cursor.CURSOR_MOVE[CURSOR_STATE] == 1)
		{
			int fp_Friction = GModel.FP_98_PERCENT;
			int fpX = Cursor.CURSOR_MOVE[CURSOR_FP_X];
			int fpY = Cursor.CURSOR_MOVE[CURSOR_FP_Y];
			int fpVX = Cursor.CURSOR_MOVE[CURSOR_FP_VX];
			int fpVY = Cursor.CURSOR_MOVE[CURSOR_FP_VY];
			int m_nZoomDestX = Cursor.CURSOR_MOVE[CURSOR_FP_DEST_X];
			int m_nZoomDestY = Cursor.CURSOR_MOVE[CURSOR_FP_DEST_Y];

			if (fpVX > 0)
			{
				fpX = Math.min(fpX + fpVX, m_nZoomDestX);
				if (fpVX > fp_Friction)
					fpVX = Math.max(FP.fpMul(fpVX, fp_Friction), 8192);
			}
			else
			{
				fpX = Math.max(fpX + fpVX, m_nZoomDestX);
				if (fpVX < fp_Friction)
					fpVX = Math.min(FP.fpMul(fpVX, fp_Friction), -8192);
			}

			if (fpVY > 0)
			{
				fpY = Math.min(fpY + fpVY, m_nZoomDestY);
				if (fpVY > fp_Friction)
					fpVY = Math.max(FP.fpMul(fpVY, fp_Friction), 8192);
			}
			else
			{
				fpY = Math.max(fpY + fpVY, m_nZoomDestY);
				if (fpVY < fp_Friction)
					fpVY = Math.min(FP.fpMul(fpVY, fp_Friction), -8192);
			}

			CURSOR_MOVE[CURSOR_FP_X] = fpX;
			CURSOR_MOVE[CURSOR_FP_Y] = fpY;
			CURSOR_MOVE[CURSOR_FP_VX] = fpVX;
			CURSOR_MOVE[CURSOR_FP_VY] = fpVY;
			CURSOR_MOVE[CURSOR_FP_DEST_X] = m_nZoomDestX;
			CURSOR_MOVE[CURSOR_FP_DEST_Y] = m_nZoomDestY;

			if (fpX == m_nZoomDestX && fpY == m_nZoomDestY)
			{
				Cursor.CURSOR_MOVE[CURSOR_STATE] = 0;
			}
		}
	}

	static int getCursorGameW()
	{
		if ((GModel.m_nBackgroundImgID == 8) || (GModel.m_nBackgroundImgID == 104))
		{
			return 29;
		}
		if (GModel.m_nBackgroundImgID == 39)
		{
			return 29;
		}
		return 29;
	}

	static int getCursorGameH()
	{
		if ((GModel.m_nBackgroundImgID == 8) || (GModel.m_nBackgroundImgID == 104))
		{
			return 32;
		}
		if (GModel.m_nBackgroundImgID == 39)
		{
			return 37;
		}
		return 37; // std height
	}
}
