/**
 * Keeps every plant on the lawn in one flat int array, where each plant is a fixed-width record of
 * PLANT_MAX_VALS slots at index × PLANT_MAX_VALS, and m_nPlants counts live records so scans can
 * stop early. addPlant fills the first free record and then runs setPlantReanim and
 * setInitialState. update runs one step for every live plant: it lowers the timers, runs a
 * per-type state machine, then runs the shooter, production or exploding behaviour that a per-type
 * table selects, and finally advances the animation. Hit and attack rectangles, offsets and cell
 * layers come back through the shared static arrays PLANT_RECT, PLANT_OFFSETS and
 * PLANT_POS_TYPES/INDEXES, so each must be read straight after the call that fills it. killPlant
 * frees a record by setting its type to -1, the marker every scan tests.
 */
public class Plants implements GameConstants, Constants, ReanimAttributes, ConstantsReanim 
{
	
	/**
	 * Capacity of the record array; when all 144 slots hold a plant, addPlant adds nothing and
	 * gives the caller no signal.
	 */
	static int MAX_NUM_PLANTS = 144;
 
	/**
	 * Field indices inside one plant record, each one past the previous, so a field of plant p
	 * lives at PLANTS[p * PLANT_MAX_VALS + field]; a PLANT_TYPE of -1 marks a free slot.
	 */
	static int PLANT_TYPE = 0;
	static int PLANT_POS = PLANT_TYPE + 1;
	/**
	 * Pixel position of the plant: the grid cell origin plus the type's PLANT_OFFSET_X/Y, later
	 * moved by updateSquash while it jumps and drops.
	 */
	static int PLANT_X = PLANT_POS + 1;
	static int PLANT_Y = PLANT_X + 1;
	static int PLANT_HEALTH = PLANT_Y + 1;
	static int PLANT_STATE = PLANT_HEALTH + 1;
	/**
	 * Ticks left in the current state; update lowers it by one while it is positive, before any
	 * per-type handler runs, and setState can reload it from the per-state table.
	 */
	static int PLANT_STATE_COUNTDOWN = PLANT_STATE + 1;
	static int PLANT_FIRE_COUNTDOWN = PLANT_STATE_COUNTDOWN + 1;
	/**
	 * -2 means no shot is pending; updateShooter sets a positive delay, and updateShooting counts
	 * it down and releases the shot at zero or below.
	 */
	static int PLANT_PROJECTILE_DELAY = PLANT_FIRE_COUNTDOWN + 1;
	/**
	 * General-purpose per-type slots, -1 when unused: the glow countdown for types 2 and 22, the
	 * puff countdown for type 23, the flight velocity and distance for type 11, or the curve value
	 * for type 24.
	 */
	static int PLANT_PARAM_1 = PLANT_PROJECTILE_DELAY + 1;
	static int PLANT_PARAM_2 = PLANT_PARAM_1 + 1;
	static int PLANT_PARAM_3 = PLANT_PARAM_2 + 1;
	static int PLANT_PARAM_4 = PLANT_PARAM_3 + 1;
	static int PLANT_NUM_PROJECTILES = PLANT_PARAM_4 + 1;
	/**
	 * Bit set read through isFlagSet, setFlag and unSetFlag; bit 0 holds an animation on its last
	 * frame (see updateReanim) and bit 2 marks the glow phase after a coin drop.
	 */
	static int PLANT_FLAGS = PLANT_NUM_PROJECTILES + 1;
	static int PLANT_TARGET_ZOMBIE_ID = PLANT_FLAGS + 1;
	static int PLANT_LADDER_POS = PLANT_TARGET_ZOMBIE_ID + 1;
	static int PLANT_RECENT_EATEN_COUNTDOWN = PLANT_LADDER_POS + 1;
	/**
	 * The REANIM_* fields mirror the values exchanged with Reanim through its temporary arrays; a
	 * REANIM_INDEX of -1 means the plant has no animation, and updateReanim then does nothing.
	 */
	static int PLANT_REANIM_FRAME = PLANT_RECENT_EATEN_COUNTDOWN + 1;
	static int PLANT_REANIM_FP_FRAMES_PER_TICK = PLANT_REANIM_FRAME + 1;
	static int PLANT_REANIM_FP_TICKS_COUNTER = PLANT_REANIM_FP_FRAMES_PER_TICK + 1;
	static int PLANT_REANIM_INDEX = PLANT_REANIM_FP_TICKS_COUNTER + 1;
	static int PLANT_REANIM_CURR_TRACK_GLOBAL_INDEX = PLANT_REANIM_INDEX + 1;
	static int PLANT_REANIM_CURR_TRACK_ID = PLANT_REANIM_CURR_TRACK_GLOBAL_INDEX + 1;
	static int PLANT_REANIM_FPS = PLANT_REANIM_CURR_TRACK_ID + 1;
	static int PLANT_REANIM_START_TRACK_INDEX = PLANT_REANIM_FPS + 1;
	static int PLANT_REANIM_HIDDEN_TRACKS = PLANT_REANIM_START_TRACK_INDEX + 1;
	static int PLANT_REANIM_LOOP_TYPE = PLANT_REANIM_HIDDEN_TRACKS + 1;
	static int PLANT_REANIM_LOOP_COUNT = PLANT_REANIM_LOOP_TYPE + 1;
	static int PLANT_REANIM_COUNTDOWN_FRAMES = PLANT_REANIM_LOOP_COUNT + 1;
	/**
	 * PLANT_MAX_VALS is the record width, 30 with the fields above, so PLANTS holds 144 × 30 =
	 * 4320 ints and plant 3's record starts at index 90.
	 */
	static int PLANT_MAX_VALS = PLANT_REANIM_COUNTDOWN_FRAMES + 1;
	static int[] PLANTS = new int[MAX_NUM_PLANTS * PLANT_MAX_VALS];
	
	/**
	 * Number of live records; every scan stops once it has seen this many, so it must equal the
	 * number of slots whose type is not -1 (addPlant raises it, and killPlant lowers it only for a
	 * slot that is not already free).
	 */
	static int m_nPlants;
	
	/**
	 * Indices into PLANT_OFFSETS, the eight per-type offsets written by getPlantOffsets; the array
	 * is shared, so each call overwrites the previous type's values.
	 */
	static int PLANT_OFFSET_X = 0;
	static int PLANT_OFFSET_Y = PLANT_OFFSET_X + 1;
	static int PLANT_OFFSET_DRAW_X = PLANT_OFFSET_Y + 1;
	static int PLANT_OFFSET_DRAW_Y = PLANT_OFFSET_DRAW_X + 1;
	static int PLANT_OFFSET_SHADOW_X = PLANT_OFFSET_DRAW_Y + 1;
	static int PLANT_OFFSET_SHADOW_Y = PLANT_OFFSET_SHADOW_X + 1;
	static int PLANT_OFFSET_PROJECTILE_X = PLANT_OFFSET_SHADOW_Y + 1;
	static int PLANT_OFFSET_PROJECTILE_Y = PLANT_OFFSET_PROJECTILE_X + 1;
	static int PLANT_OFFSET_MAX_VALS = PLANT_OFFSET_PROJECTILE_Y + 1;
	static int[] PLANT_OFFSETS = new int[PLANT_OFFSET_MAX_VALS];
	
	/**
	 * Layer slots used by getPlantsOnLawn: PLANT_POS_TYPES holds the type and PLANT_POS_INDEXES
	 * the record index found in each layer of one grid cell, with -1 when a layer is empty.
	 */
	static int PLANT_POS_TYPE_UNDER_PLANT = 0;
	static int PLANT_POS_TYPE_PUMPKIN_PLANT = PLANT_POS_TYPE_UNDER_PLANT + 1;
	static int PLANT_POS_TYPE_FLYING_PLANT = PLANT_POS_TYPE_PUMPKIN_PLANT + 1;
	static int PLANT_POS_TYPE_NORMAL_PLANT = PLANT_POS_TYPE_FLYING_PLANT + 1;
	static int PLANT_POS_MAX_TYPES = PLANT_POS_TYPE_NORMAL_PLANT + 1;
	static int[] PLANT_POS_TYPES = new int[PLANT_POS_MAX_TYPES];
	static int[] PLANT_POS_INDEXES = new int[PLANT_POS_MAX_TYPES];
	
	/**
	 * Shared output rectangle (x, y, width, height), written by getHitRect and getAttackRect and
	 * read by the caller before the next such call.
	 */
	static int[] PLANT_RECT = new int[4];
	static int PLANT_RECT_X = 0;
	static int PLANT_RECT_Y = 1;
	static int PLANT_RECT_W = 2;
	static int PLANT_RECT_H = 3;
	
	static void init()
	{
		// Only the count is cleared here; resetVarsNewLevel also marks every record free.
		m_nPlants = 0;
	}
	
	static void resetVarsNewLevel()
	{
		// Filling with -1 sets every PLANT_TYPE to -1, so isPlantAtIndex reports each slot as
		// free.
		Util.resetArray(PLANTS, -1);
		m_nPlants = 0;
	}
	
	static void addPlant(int nPlantType, int nPlantPos)
	{
		// Passing -1 for both animation arguments makes setPlantReanim pick the type's default
		// group and track.
		addPlant(nPlantType, nPlantPos, -1, -1);
	}
	
	/**
	 * Reserves the first free slot, scanning from index 0, and fills its record. A negative type
	 * is ignored, and a full array leaves the lawn unchanged.
	 */
	static void addPlant(int nPlantType, int nPlantPos, int nPlantReanim, int nPlantReanimInner)
	{
		int nInsertedPlant = 0;
		
		if(nPlantType < 0)
		{
			return;
		}
		
		for(int p = 0; p < MAX_NUM_PLANTS; p++)
		{
			if(!isPlantAtIndex(p))
			{
				// Insert Plant Here
				int nPlantOffset = p * PLANT_MAX_VALS;
				PLANTS[nPlantOffset + PLANT_TYPE] = nPlantType;
				PLANTS[nPlantOffset + PLANT_POS] = nPlantPos;
				
				// getPlantOffsets must run first because the X and Y below read PLANT_OFFSETS,
				// which it overwrites.
				getPlantOffsets(nPlantType);
				
				// Cursor.getGridPosRect leaves the cell's pixel rectangle in Cursor.GRID_POS,
				// which is read straight away.
				Cursor.getGridPosRect(nPlantPos, 0);
				PLANTS[nPlantOffset + PLANT_X] = Cursor.GRID_POS[Cursor.GRID_POS_X] + PLANT_OFFSETS[PLANT_OFFSET_X];
				PLANTS[nPlantOffset + PLANT_Y] = Cursor.GRID_POS[Cursor.GRID_POS_Y] + PLANT_OFFSETS[PLANT_OFFSET_Y];
				
				// Starting health comes from a table indexed by plant type; damageMyNuts compares
				// current health against thirds of this same table value.
				PLANTS[nPlantOffset + PLANT_HEALTH] = "\u012c\u012c\u012c\u012c\u0fa0\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u1f40\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c".charAt(nPlantType);
				
				// Shots left in the current burst, taken from the per-type burst table that
				// updateShooter also uses to refill it.
				PLANTS[nPlantOffset + PLANT_NUM_PROJECTILES] = (short) "\001\001\001\001\001\001\002\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001".charAt(nPlantType);
				// -2 is the no-shot-pending marker tested by updateShooter, updateCactus and
				// updateScaredyShroom.
				PLANTS[nPlantOffset + PLANT_PROJECTILE_DELAY] = -2;
				
				PLANTS[nPlantOffset + PLANT_FLAGS] = 0;
				
				PLANTS[nPlantOffset + PLANT_TARGET_ZOMBIE_ID] = -1;
				
				PLANTS[nPlantOffset + PLANT_LADDER_POS] = -1;
				
				PLANTS[nPlantOffset + PLANT_RECENT_EATEN_COUNTDOWN] = 0;
				
				PLANTS[nPlantOffset + PLANT_PARAM_1] = -1;
				PLANTS[nPlantOffset + PLANT_PARAM_2] = -1;
				PLANTS[nPlantOffset + PLANT_PARAM_3] = -1;
				PLANTS[nPlantOffset + PLANT_PARAM_4] = -1;
				
				if(("\033\000\u01b0\033\000\033\033\026\000\000\033\000\026\022\000\000666\033\033\033\u01b0\033\000\033\026\000\026\000\000".charAt(nPlantType) != -1))
				{
					// The fire countdown is set before setInitialState runs, because types 2 and
					// 22 copy it into PARAM_1 as their starting glow countdown.
					PLANTS[nPlantOffset + PLANT_FIRE_COUNTDOWN] = getPlantsCountdown(nPlantType);
				}
				else
				{
					PLANTS[nPlantOffset + PLANT_FIRE_COUNTDOWN] = -1;
				}
				
				// The animation is loaded before setInitialState, whose hide, show and
				// setReanimTrack calls work on the REANIM_INDEX written here.
				setPlantReanim(nPlantType, p, nPlantReanim, nPlantReanimInner);
				// Set initial State
				setInitialState(p, nPlantType);
				
				// Set up the dirt under the plant
				int nDirtType = 15;
				// getRow reads the position stored above; a row whose GModel.PLANT_ROW entry is 3
				// gets dirt type 16 instead of 15.
				if(GModel.PLANT_ROW[getRow(p)] == 3)
				{
					nDirtType = 16;
				}
				GCanvasController.doDirt(p, nDirtType);
			
				// The count is raised only after the record is complete, keeping m_nPlants equal
				// to the number of live slots.
				++m_nPlants;
				
				break;
			}
		}
		
	}
	
	/**
	 * A slot is live exactly when its type field is not -1; killPlant and resetVarsNewLevel are
	 * the calls that write -1.
	 */
	static boolean isPlantAtIndex(int nIndex)
	{
		return (PLANTS[nIndex * PLANT_MAX_VALS + PLANT_TYPE] != -1);
	}
	
	/**
	 * Flag n is bit n of PLANT_FLAGS; for example, flag 2 tests the mask 1 << 2 = 4.
	 */
	static public boolean isFlagSet(int nFlag, int nPlantIndex)
	{
		return (PLANTS[(nPlantIndex * PLANT_MAX_VALS) + PLANT_FLAGS] & (1 << nFlag)) != 0;
	}
	
	static public void setFlag(int nFlag, int nPlantIndex)
	{
		PLANTS[(nPlantIndex * PLANT_MAX_VALS) + PLANT_FLAGS] |= (1 << nFlag);
	}

	static public void unSetFlag(int nFlag, int nPlantIndex)
	{
		PLANTS[(nPlantIndex * PLANT_MAX_VALS) + PLANT_FLAGS] &= ~(1 << nFlag);
	}
	
	/**
	 * Chooses the first fire countdown for a new plant. Types whose behaviour code is 1 get 1, so
	 * updateShooter reaches zero on its first call and looks for a target at once. Sun makers get
	 * a randomised start, and every other type gets the per-type base countdown.
	 */
	static int getPlantsCountdown(int nPlantType)
	{
		int nCountdown = 0;
		
		if(("\001\003\000\001\004\001\001\002\002\003\001\003\002\003\003\004\001\001\001\001\001\001\000\001\003\001\002\003\002\003\003".charAt(nPlantType) == 1))
		{
			nCountdown = 1;
		}
		else if(bMakesSun(nPlantType))
		{
			short nStartCountdown = (short) "\033\000\u01b0\033\000\033\033\026\000\000\033\000\026\022\000\000666\033\033\033\u01b0\033\000\033\026\000\026\000\000".charAt(nPlantType);
			// Sun makers start at a quarter of the base plus Util.GetRandom(base / 2), which
			// spreads their first drops; with a base of 40 this is 10 plus GetRandom(20).
			nCountdown = nStartCountdown/4 + Util.GetRandom(nStartCountdown/2);
		}
		else
		{
			nCountdown = (short) "\033\000\u01b0\033\000\033\033\026\000\000\033\000\026\022\000\000666\033\033\033\u01b0\033\000\033\026\000\026\000\000".charAt(nPlantType);
		}
		
		return nCountdown;
	}
	
	/**
	 * Types 2 and 22 are the only ones getPlantsCountdown treats as sun makers.
	 */
	static boolean bMakesSun(int nPlantType)
	{
		if((nPlantType == 2) || (nPlantType == 22))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns the given field of the first live record, in slot order, whose position equals the
	 * cell. It returns -1 when the cell is negative or empty, so a field that itself holds -1
	 * reads the same as no plant.
	 */
	static int getPlantAttributeAtPos(int nPlantGridPos, int nPlantAttribute)
	{
		int nPlantPos = -1;
		
		if(nPlantGridPos < 0)
		{
			return nPlantPos;
		}
		
		int nPlantCount = 0;
		for(int p = 0; p < MAX_NUM_PLANTS; p++)
		{
			// Stops once all m_nPlants live records have been seen, since after kills live records
			// can sit in any slot.
			if(!(nPlantCount < m_nPlants))
			{
				break;
			}
			
			int nPlantOffset = p * PLANT_MAX_VALS;
			if(isPlantAtIndex(p))
			{
				++nPlantCount;
				if(PLANTS[nPlantOffset + PLANT_POS] == nPlantGridPos)
				{
					nPlantPos = PLANTS[nPlantOffset + nPlantAttribute];
					break;
				}
			}
		}
		
		return nPlantPos;
	}
	
	/**
	 * Fills PLANT_POS_TYPES and PLANT_POS_INDEXES for one cell: types 29 and 30 go to the under
	 * slot and every other type to the normal slot. Only these two slots are written, so the
	 * flying and pumpkin slots stay -1 after this call. When two plants land in the same slot, the
	 * one with the higher record index wins.
	 */
	static void getPlantsOnLawn(int nGridPos)
	{
		Util.resetArray(PLANT_POS_TYPES, -1);
		Util.resetArray(PLANT_POS_INDEXES, -1);
		
		// A cell outside 0 to 9 × rows − 1 leaves every slot at -1, so callers see an empty cell.
		if(nGridPos < 0 || nGridPos >= 9 * GModel.m_nGameBoardRows)
		{
			return;
		}
		
		int nPlantCount = 0;
		for(int p = 0; p < MAX_NUM_PLANTS; p++)
		{
			if(!(nPlantCount < m_nPlants))
			{
				break;
			}
			
			int nPlantOffset = p * PLANT_MAX_VALS;
			if(isPlantAtIndex(p))
			{
				++nPlantCount;
				if(PLANTS[nPlantOffset + PLANT_POS] == nGridPos)
				{
					int nPlantType = PLANTS[nPlantOffset + PLANT_TYPE];
					if(nPlantType == 29)
					{
						PLANT_POS_TYPES[PLANT_POS_TYPE_UNDER_PLANT] = nPlantType;
						PLANT_POS_INDEXES[PLANT_POS_TYPE_UNDER_PLANT] = p;
					}
					else if(nPlantType == 30)
					{
						PLANT_POS_TYPES[PLANT_POS_TYPE_UNDER_PLANT] = nPlantType;
						PLANT_POS_INDEXES[PLANT_POS_TYPE_UNDER_PLANT] = p;
					}
					else
					{
						PLANT_POS_TYPES[PLANT_POS_TYPE_NORMAL_PLANT] = nPlantType;
						PLANT_POS_INDEXES[PLANT_POS_TYPE_NORMAL_PLANT] = p;
					}
				}
			}
		}
	}
	
	/**
	 * Chooses which plant on a cell a given target type reaches, using the layer slots filled by
	 * getPlantsOnLawn, and returns its record index or -1.
	 */
	static int getTopPlant(int nGridPos, int nTargetType)
	{
		getPlantsOnLawn(nGridPos);
		
		// Target types 7, 9, 8 and 6 each ask for one fixed layer, with no fallback.
		if(nTargetType == 7)
		{
			return PLANT_POS_INDEXES[PLANT_POS_TYPE_FLYING_PLANT];
		}
		else if(nTargetType == 9)
		{
			return PLANT_POS_INDEXES[PLANT_POS_TYPE_UNDER_PLANT];
		}
		else if(nTargetType == 8)
		{
			return PLANT_POS_INDEXES[PLANT_POS_TYPE_PUMPKIN_PLANT];
		}
		else if(nTargetType == 6)
		{
			return PLANT_POS_INDEXES[PLANT_POS_TYPE_NORMAL_PLANT];
		}
		else if(nTargetType == 0)
		{
			if(PLANT_POS_INDEXES[PLANT_POS_TYPE_PUMPKIN_PLANT] != -1)
			{
				return PLANT_POS_INDEXES[PLANT_POS_TYPE_PUMPKIN_PLANT];
			}
			else if(PLANT_POS_INDEXES[PLANT_POS_TYPE_NORMAL_PLANT] != -1)
			{
				return PLANT_POS_INDEXES[PLANT_POS_TYPE_NORMAL_PLANT];
			}
			else if(PLANT_POS_INDEXES[PLANT_POS_TYPE_UNDER_PLANT] != -1)
			{
				return PLANT_POS_INDEXES[PLANT_POS_TYPE_UNDER_PLANT];
			}
			
			return -1;
		}
		else if(nTargetType == 1)
		{
			if(PLANT_POS_INDEXES[PLANT_POS_TYPE_NORMAL_PLANT] != -1)
			{
				return PLANT_POS_INDEXES[PLANT_POS_TYPE_NORMAL_PLANT];
			}
			else if(PLANT_POS_INDEXES[PLANT_POS_TYPE_UNDER_PLANT] != -1)
			{
				return PLANT_POS_INDEXES[PLANT_POS_TYPE_UNDER_PLANT];
			}
			
			return -1;
		}
		else if(!((nTargetType == 2) || (nTargetType == 3) || (nTargetType == 5)))
		{
			return -1;
		}
		
		if(PLANT_POS_INDEXES[PLANT_POS_TYPE_FLYING_PLANT] != -1)
		{
			return PLANT_POS_INDEXES[PLANT_POS_TYPE_FLYING_PLANT];
		}
		else if(PLANT_POS_INDEXES[PLANT_POS_TYPE_NORMAL_PLANT] != -1)
		{
			int nNormalPlantIndex = PLANT_POS_INDEXES[PLANT_POS_TYPE_NORMAL_PLANT];
			// A type 11 plant in state 14 or later of updateSquash's sequence no longer shields
			// the cell, so when an under-plant is present that plant is returned instead.
			if(PLANT_POS_TYPES[PLANT_POS_TYPE_NORMAL_PLANT] == 11)
			{
				if(PLANT_POS_INDEXES[PLANT_POS_TYPE_UNDER_PLANT] != -1)
				{
					int nNormalOffset = nNormalPlantIndex * PLANT_MAX_VALS;
					if(PLANTS[nNormalOffset + PLANT_STATE] >= 14)
					{
						nNormalPlantIndex = PLANT_POS_INDEXES[PLANT_POS_TYPE_UNDER_PLANT];
					}
				}
			}
			
			return nNormalPlantIndex;
		}
		else if(PLANT_POS_INDEXES[PLANT_POS_TYPE_PUMPKIN_PLANT] != -1)
		{
			return PLANT_POS_INDEXES[PLANT_POS_TYPE_PUMPKIN_PLANT];
		}
		else if(PLANT_POS_INDEXES[PLANT_POS_TYPE_UNDER_PLANT] != -1)
		{
			return PLANT_POS_INDEXES[PLANT_POS_TYPE_UNDER_PLANT];
		}
		
		return -1;
	}
	
	/**
	 * Returns -1 for a free slot rather than the stale values that killPlant leaves behind.
	 */
	static int getPlantAttribute(int nIndex, int nAttribute)
	{
		if(isPlantAtIndex(nIndex))
		{
			return PLANTS[nIndex * PLANT_MAX_VALS + nAttribute];
		}
		
		return -1;
	}
	
	/**
	 * Resets state and state countdown to 0, then applies per-type starting states, animation
	 * tracks and links. It relies on addPlant having loaded the animation and set the fire
	 * countdown first.
	 */
	static void setInitialState(int nPlantIndex, int nPlantType)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		PLANTS[nPlantOffset + PLANT_STATE] = 0;
		PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] = 0;
		
		// Types 3, 5 and 6 each hide two of tracks 437, 438 and 439, leaving the third visible.
		if(nPlantType == 3)
		{
			hideReanimTrack(nPlantIndex, 439);
			hideReanimTrack(nPlantIndex, 438);
		}
		else if(nPlantType == 5)
		{
			hideReanimTrack(nPlantIndex, 437);
			hideReanimTrack(nPlantIndex, 438);
		}
		else if(nPlantType == 6)
		{
			hideReanimTrack(nPlantIndex, 439);
			hideReanimTrack(nPlantIndex, 437);
		}
		
		// Types 9, 11 and 25 start in state 1, the state their update handlers wait in for a
		// zombie.
		if((nPlantType == 9) || (nPlantType == 11) || (nPlantType == 25))
		{
			PLANTS[nPlantOffset + PLANT_STATE] = 1;
		}
		else if(nPlantType == 8)
		{
			// Type 8 starts in state 8 with that state's countdown; updatePotato moves on when the
			// countdown runs out.
			PLANTS[nPlantOffset + PLANT_STATE] = 8;
			PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] = (short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000".charAt(8);
		}
		else if(nPlantType == 2)
		{
			// PARAM_1 starts equal to the fire countdown, so updateSunFlowerGlow's checks at 17,
			// 11 and 5 fall that many ticks before the first drop.
			PLANTS[nPlantOffset + PLANT_PARAM_1] = PLANTS[nPlantOffset + PLANT_FIRE_COUNTDOWN];
			
			hideReanimTrack(nPlantIndex, 348);
			hideReanimTrack(nPlantIndex, 349);
			hideReanimTrack(nPlantIndex, 350);
		}
		else if(nPlantType == 20)
		{
			// Type 20 begins in state 22, the state updateCactus waits in until a zombie is in
			// reach.
			PLANTS[nPlantOffset + PLANT_STATE] = 22;
			
			setReanimTrack(nPlantIndex, 446, 0);
		}
		else if(nPlantType == 22)
		{
			PLANTS[nPlantOffset + PLANT_PARAM_1] = PLANTS[nPlantOffset + PLANT_FIRE_COUNTDOWN];
			
			hideReanimTrack(nPlantIndex, 473);
			hideReanimTrack(nPlantIndex, 472);
			
			// setState with true loads state 23's countdown, which updateSunShroom waits on.
			setState(nPlantIndex, 23, true);
		}
		else if(nPlantType == 24)
		{
			// Type 24 plays track 480 once in state 26; updateGraveBuster watches its loop count.
			PLANTS[nPlantOffset + PLANT_STATE] = 26;
			setReanimTrack(nPlantIndex, 480, 1);
			
			// Link the grid item at this position to this plant
			int nGravePos = PLANTS[nPlantOffset + PLANT_POS];
			int nGraveItemIndex = GridItem.getGridItemIndexAtPos(nGravePos);
			if(nGraveItemIndex != -1)
			{
				// PARAM_3 of the grid item on this cell records this plant's index; killPlant
				// writes -1 back.
				GridItem.GRID_ITEMS[nGraveItemIndex * GridItem.GRID_ITEM_MAX_VALS + GridItem.GRID_ITEM_PARAM_3] = nPlantIndex;
			}
		}
		else if(nPlantType == 12)
		{
			setReanimTrack(nPlantIndex, 444, 0);
		}
		else if(nPlantType == 7)
		{
			setReanimTrack(nPlantIndex, 401, 0);
		}
		else if(nPlantType == 26)
		{
			// Type 26 sets its fire countdown straight from the per-type base table.
			PLANTS[nPlantOffset + PLANT_FIRE_COUNTDOWN] = (short) "\033\000\u01b0\033\000\033\033\026\000\000\033\000\026\022\000\000666\033\033\033\u01b0\033\000\033\026\000\026\000\000".charAt(26);
		}
		else if(nPlantType == 1)
		{
			setReanimTrack(nPlantIndex, 334, 0);
			// Type 1 starts in state 32 with its countdown loaded and waits in updateTangleKelp
			// for a target.
			setState(nPlantIndex, 32, true);
		}
		
	}
	
	/**
	 * Returns the first live record in slot order on the cell. When several plants share a cell,
	 * the lowest slot wins whatever its layer, so use getTopPlant when the layer matters.
	 */
	static int getPlantIndexAtPos(int nPlantGridPos)
	{
		int nPlantIndex = -1;
		
		if(nPlantGridPos < 0)
		{
			return nPlantIndex;
		}
		
		int nPlantCount = 0;
		for(int p = 0; p < MAX_NUM_PLANTS; p++)
		{
			if(!(nPlantCount < m_nPlants))
			{
				break;
			}
			
			int nPlantOffset = p * PLANT_MAX_VALS;
			if(isPlantAtIndex(p))
			{
				++nPlantCount;
				if(PLANTS[nPlantOffset + PLANT_POS] == nPlantGridPos)
				{
					nPlantIndex = p;
					
					break;
				}
			}
		}
	
		return nPlantIndex;
	}
	
	/**
	 * Writes the new state and, when asked, reloads STATE_COUNTDOWN from the per-state table
	 * indexed by the new state number.
	 */
	static void setState(int nPlantIndex, int nNewPlantState, boolean bSetCountdown)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		PLANTS[nPlantOffset + PLANT_STATE] = nNewPlantState;
		if(bSetCountdown)
		{
			PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] = (short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000".charAt(nNewPlantState);
		}
	}
	
	/**
	 * Fills all eight PLANT_OFFSETS entries for a type: it looks up an offset-set index from a
	 * per-type table and reads each entry from a table indexed by that set.
	 */
	static void getPlantOffsets(int nPlantType)
	{
		char nPlantOffsetIndex = "\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000".charAt(nPlantType);
		if(nPlantOffsetIndex == -1)
		{
			return;
		}
		
		PLANT_OFFSETS[PLANT_OFFSET_X] = (short) "\000".charAt(nPlantOffsetIndex);
		PLANT_OFFSETS[PLANT_OFFSET_Y] = (short) "\000".charAt(nPlantOffsetIndex);
		PLANT_OFFSETS[PLANT_OFFSET_DRAW_X] = (short) "\000".charAt(nPlantOffsetIndex);
		PLANT_OFFSETS[PLANT_OFFSET_DRAW_Y] = (short) "\000".charAt(nPlantOffsetIndex);
		PLANT_OFFSETS[PLANT_OFFSET_SHADOW_X] = (short) "\002".charAt(nPlantOffsetIndex);
		PLANT_OFFSETS[PLANT_OFFSET_SHADOW_Y] = (short) "\034".charAt(nPlantOffsetIndex);
		PLANT_OFFSETS[PLANT_OFFSET_PROJECTILE_X] = (short) "\024".charAt(nPlantOffsetIndex);
		PLANT_OFFSETS[PLANT_OFFSET_PROJECTILE_Y] = (short) "\006".charAt(nPlantOffsetIndex);
	}
	
	/**
	 * Loads an animation for a plant and resets its playback fields. When passed -1, the group and
	 * track default from per-type and per-group tables. On success, the five values
	 * Reanim.loadReanim leaves in REANIM_LOADED_TEMP_VALS are copied into the record; otherwise
	 * REANIM_INDEX stays -1 and the plant has no animation.
	 */
	static void setPlantReanim(int nPlantType, int nPlantIndex, int nSetReanimGroupID, int nSetDefaultReanimTrackID)
	{
		int nIndex = nPlantIndex * PLANT_MAX_VALS;
		
		PLANTS[nIndex + PLANT_REANIM_INDEX] = -1;
		
		int nReanimGroupID = nSetReanimGroupID;
		if(nSetReanimGroupID == -1)
		{
			nReanimGroupID = (short) "1\024\025\"\033\"\"\035\027\026!\030$\031\032\034\036 \037#%&'()*+,-.0".charAt(nPlantType);
			
			if(nReanimGroupID == -1)
			{
				PLANTS[nIndex + PLANT_REANIM_INDEX] = -1;
				return;
			}
		}
		
		int nReanimTrackID = nSetDefaultReanimTrackID;
		if(nReanimTrackID == -1)
		{
			// An explicit track argument overrides the group's default track from this table.
			nReanimTrackID = (short) "\001!-@LYhv\211\233\u00a3\u00b0\u00be\u00d4\u00e4\u00ee\u011d\uffff\uffff\u0141\u014e\u0157\u0162\u016c\u0176\u0179\u017c\u0187\u018d\u0192\u0196\u019c\u01a5\u01ac\u01b1\u01b8\u01bb\u01c4\u01cc\u01d1\u01da\u01e1\u01e9\u01f2\u01f6\u01fb\u0201\u0204\u0213\u0215\u0221".charAt(nReanimGroupID);
		}
		
		if(!((nReanimGroupID == -1) || (nReanimTrackID == -1)))
		{
			Reanim.loadReanim(nReanimGroupID, nReanimTrackID);
			PLANTS[nIndex + PLANT_REANIM_INDEX] = Reanim.REANIM_LOADED_TEMP_VALS[0];
			PLANTS[nIndex + PLANT_REANIM_FRAME] = Reanim.REANIM_LOADED_TEMP_VALS[1];
			PLANTS[nIndex + PLANT_REANIM_CURR_TRACK_GLOBAL_INDEX] = Reanim.REANIM_LOADED_TEMP_VALS[2];
			PLANTS[nIndex + PLANT_REANIM_CURR_TRACK_ID] = nReanimTrackID;
			PLANTS[nIndex + PLANT_REANIM_FPS] = Reanim.REANIM_LOADED_TEMP_VALS[3];
			PLANTS[nIndex + PLANT_REANIM_START_TRACK_INDEX] = Reanim.REANIM_LOADED_TEMP_VALS[4];
			PLANTS[nIndex + PLANT_REANIM_HIDDEN_TRACKS] = 0;
			
			PLANTS[nIndex + PLANT_REANIM_LOOP_TYPE] = 0;
			PLANTS[nIndex + PLANT_REANIM_LOOP_COUNT] = 0;
			// 73728 is 18 × 4096, and the FPS is also multiplied by 4096, so both operands use the
			// same fixed-point scale; setReanimFPS uses the same formula.
			PLANTS[nIndex + PLANT_REANIM_FP_FRAMES_PER_TICK] = FP.fpDiv(73728, 4096 * PLANTS[nIndex + PLANT_REANIM_FPS]);
			PLANTS[nIndex + PLANT_REANIM_FP_TICKS_COUNTER] = 0;
			
			return;
		}
		
		PLANTS[nIndex + PLANT_REANIM_INDEX] = -1;
	}
	
	/**
	 * Changes playback speed. An FPS of 0 zeroes the step, and updateReanim then returns straight
	 * away, freezing the animation on its frame. The tick counter restarts in either case.
	 */
	static void setReanimFPS(int nPlantIndex, int nFPS)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		
		PLANTS[nPlantOffset + PLANT_REANIM_FPS] = nFPS;
		if(nFPS == 0)
		{
			PLANTS[nPlantOffset + PLANT_REANIM_FP_FRAMES_PER_TICK] = 0;
		}
		else
		{
			PLANTS[nPlantOffset + PLANT_REANIM_FP_FRAMES_PER_TICK] = FP.fpDiv(73728, 4096 * PLANTS[nPlantOffset + PLANT_REANIM_FPS]);
		}
		PLANTS[nPlantOffset + PLANT_REANIM_FP_TICKS_COUNTER] = 0;
	}
	
	/**
	 * Advances a plant's animation by one step through Reanim.updateReanim, copying the record's
	 * fields into Reanim.REANIM_UPDATE_VALS and the changed ones back. It returns true only when a
	 * held play-once track has run out its hold countdown.
	 */
	static boolean updateReanim(int nPlantIndex)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		if(PLANTS[nPlantOffset + PLANT_REANIM_INDEX] == -1)
		{
			return false;
		}
		
		boolean bTrackFinish = false;
		
		if(PLANTS[nPlantOffset + PLANT_REANIM_FPS] == 0)
		{
			return bTrackFinish;
		}
		
		Reanim.REANIM_UPDATE_VALS[0] = PLANTS[nPlantOffset + PLANT_REANIM_INDEX];
		Reanim.REANIM_UPDATE_VALS[1] = PLANTS[nPlantOffset + PLANT_REANIM_FRAME];
		Reanim.REANIM_UPDATE_VALS[2] = PLANTS[nPlantOffset + PLANT_REANIM_CURR_TRACK_GLOBAL_INDEX];
		Reanim.REANIM_UPDATE_VALS[3] = PLANTS[nPlantOffset + PLANT_REANIM_FP_FRAMES_PER_TICK];
		Reanim.REANIM_UPDATE_VALS[4] = PLANTS[nPlantOffset + PLANT_REANIM_FP_TICKS_COUNTER];
		// Index 6 carries the loop type and index 5 the loop count; only indices 1, 3, 4 and 5 are
		// copied back below.
		Reanim.REANIM_UPDATE_VALS[6] = PLANTS[nPlantOffset + PLANT_REANIM_LOOP_TYPE];
		Reanim.REANIM_UPDATE_VALS[5] = PLANTS[nPlantOffset + PLANT_REANIM_LOOP_COUNT];
		
		boolean bTrackCompleted = false;
		// Flag 0 holds the animation: while it is set, the frame is not advanced.
		if(!isFlagSet(0, nPlantIndex))
		{
			bTrackCompleted = Reanim.updateReanim(Reanim.REANIM_UPDATE_VALS);
		}
		
		PLANTS[nPlantOffset + PLANT_REANIM_FRAME] = Reanim.REANIM_UPDATE_VALS[1];
		PLANTS[nPlantOffset + PLANT_REANIM_FP_FRAMES_PER_TICK] = Reanim.REANIM_UPDATE_VALS[3];
		PLANTS[nPlantOffset + PLANT_REANIM_FP_TICKS_COUNTER] = Reanim.REANIM_UPDATE_VALS[4];
		PLANTS[nPlantOffset + PLANT_REANIM_LOOP_COUNT] = Reanim.REANIM_UPDATE_VALS[5];
		
		// When a play-once track (loop type 1) completes, flag 0 is set and this call still
		// returns false. From the next call on, PLANT_REANIM_COUNTDOWN_FRAMES drops by one per
		// call, floored at 0, and true is returned once it reaches 0. With a hold countdown of 3,
		// the third call after completion returns true.
		if(bTrackCompleted && PLANTS[nPlantOffset + PLANT_REANIM_LOOP_TYPE] == 1 && !isFlagSet(0, nPlantIndex))
		{
			setFlag(0, nPlantIndex);
		}
		else
		{
			if(isFlagSet(0, nPlantIndex))
			{
				PLANTS[nPlantOffset + PLANT_REANIM_COUNTDOWN_FRAMES] = Math.max(0, PLANTS[nPlantOffset + PLANT_REANIM_COUNTDOWN_FRAMES] - 1);
			
				if(PLANTS[nPlantOffset + PLANT_REANIM_COUNTDOWN_FRAMES] <= 0)
				{
					bTrackFinish = true;
				}
			}
		}
		
		return bTrackFinish;
	}
	
	/**
	 * Sets how many held calls updateReanim makes before reporting the track finished; a value of
	 * 0 or less reports it on the first held call.
	 */
	static void setReanimHoldCountdown(int nPlantIndex, int nCountdown)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		PLANTS[nPlantOffset + PLANT_REANIM_COUNTDOWN_FRAMES] = nCountdown;
	}
	
	/**
	 * Switches to another track of the already loaded animation and restarts its loop count and
	 * tick counter. Loop type 1 holds on completion via flag 0; any other loop type never sets the
	 * hold. Clearing flag 0 releases any hold from the previous track. Negative track IDs are
	 * ignored, which lets callers pass a -1 table lookup.
	 */
	static void setReanimTrack(int nPlantIndex, int nReanimTrackID, int nLoopType)
	{
		if(nReanimTrackID < 0)
		{
			return;
		}
		
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		
		// The temp array is cleared to -1 before Reanim.setAnimTrack fills it, so only values
		// written by that call are read back.
		Util.resetArray(Reanim.REANIM_LOADED_TEMP_VALS, -1);
		Reanim.setAnimTrack(Reanim.REANIM_LOADED_TEMP_VALS, PLANTS[nPlantOffset + PLANT_REANIM_INDEX], nReanimTrackID);
		PLANTS[nPlantOffset + PLANT_REANIM_FRAME] = Reanim.REANIM_LOADED_TEMP_VALS[1];
		PLANTS[nPlantOffset + PLANT_REANIM_CURR_TRACK_GLOBAL_INDEX] = Reanim.REANIM_LOADED_TEMP_VALS[2];
		PLANTS[nPlantOffset + PLANT_REANIM_CURR_TRACK_ID] = nReanimTrackID;
		PLANTS[nPlantOffset + PLANT_REANIM_LOOP_TYPE] = nLoopType;
		PLANTS[nPlantOffset + PLANT_REANIM_LOOP_COUNT] = 0;
		PLANTS[nPlantOffset + PLANT_REANIM_FP_TICKS_COUNTER] = 0;
		
		unSetFlag(0, nPlantIndex);
	}
	
	/**
	 * Moves to the track chosen by Reanim.incrementReanimAnimTrack and stores the track ID it
	 * returns; unlike setReanimTrack, it leaves the tick counter and flag 0 unchanged.
	 */
	static void incrementReanimTrack(int nPlantIndex, int nLoopType)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
	
		Util.resetArray(Reanim.REANIM_LOADED_TEMP_VALS, -1);
		int nReanimTrackID = Reanim.incrementReanimAnimTrack(Reanim.REANIM_LOADED_TEMP_VALS, PLANTS[nPlantOffset + PLANT_REANIM_INDEX], PLANTS[nPlantOffset + PLANT_REANIM_CURR_TRACK_ID]);
		PLANTS[nPlantOffset + PLANT_REANIM_FRAME] = Reanim.REANIM_LOADED_TEMP_VALS[1];
		PLANTS[nPlantOffset + PLANT_REANIM_CURR_TRACK_GLOBAL_INDEX] = Reanim.REANIM_LOADED_TEMP_VALS[2];
		PLANTS[nPlantOffset + PLANT_REANIM_CURR_TRACK_ID] = nReanimTrackID;
		PLANTS[nPlantOffset + PLANT_REANIM_LOOP_TYPE] = nLoopType;
		PLANTS[nPlantOffset + PLANT_REANIM_LOOP_COUNT] = 0;
	}
	
	/**
	 * Leaves the currently playing track visible; otherwise it stores the hidden-track value
	 * returned by Reanim.hideTrack. showReanimTrack has no such check.
	 */
	static void hideReanimTrack(int nPlantIndex, int nReanimTrackID)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		if(PLANTS[nPlantOffset + PLANT_REANIM_CURR_TRACK_ID] == nReanimTrackID)
		{
			return;
		}
		
		PLANTS[nPlantOffset + PLANT_REANIM_HIDDEN_TRACKS] = Reanim.hideTrack(PLANTS[nPlantOffset + PLANT_REANIM_INDEX], PLANTS[nPlantOffset + PLANT_REANIM_START_TRACK_INDEX], nReanimTrackID, PLANTS[nPlantOffset + PLANT_REANIM_HIDDEN_TRACKS]);
	}

	static void showReanimTrack(int nPlantIndex, int nReanimTrackID)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		PLANTS[nPlantOffset + PLANT_REANIM_HIDDEN_TRACKS] = Reanim.showTrack(PLANTS[nPlantOffset + PLANT_REANIM_INDEX], PLANTS[nPlantOffset + PLANT_REANIM_START_TRACK_INDEX], nReanimTrackID, PLANTS[nPlantOffset + PLANT_REANIM_HIDDEN_TRACKS]);
	}

	/**
	 * Runs one step for every live plant: lower the state countdown, lower the recently-eaten
	 * countdown, run the type's own state machine, run the behaviour for its behaviour code, then
	 * advance the animation.
	 */
	static void update()
	{
		int nPlantCount = 0;
		// The limit is captured before the loop because handlers can kill plants and lower
		// m_nPlants; with this snapshot, killing the plant being updated does not end the scan
		// before later live plants are reached.
		int nPlantFrames = m_nPlants;
		
		for(int p = 0; p < MAX_NUM_PLANTS; p++)
		{
			if(!(nPlantCount < nPlantFrames))
			{
				break;
			}
			
			if(isPlantAtIndex(p))
			{
				int nPlantOffset = p * PLANT_MAX_VALS;
				int nPlantType = PLANTS[nPlantOffset + PLANT_TYPE];
				
				// Behaviour code from a per-type table: after the type handler, 1 runs
				// updateShooter, 0 runs updateProduction and 2 runs updateExploding.
				short nPlantBehaviour = (short) "\001\003\000\001\004\001\001\002\002\003\001\003\002\003\003\004\001\001\001\001\001\001\000\001\003\001\002\003\002\003\003".charAt(nPlantType);
				
				if(PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] > 0)
				{
					--PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN];
				}
				
				// Update Animation of Plant
				boolean bUpdateReanimationFrames = true;
				
				// takeDamage sets this to 9; while it counts down, types 4 and 15 skip animation
				// updates.
				if(PLANTS[nPlantOffset + PLANT_RECENT_EATEN_COUNTDOWN] > 0)
				{
					--PLANTS[nPlantOffset + PLANT_RECENT_EATEN_COUNTDOWN];
					
					if((nPlantType == 4) || (nPlantType == 15))
					{
						bUpdateReanimationFrames = false;
					}
				}
				
				// The type handler runs before the behaviour step, so it can change state or reset
				// FIRE_COUNTDOWN (as updateScaredyShroom does) before updateShooter reads it.
				if(nPlantType == 8)
				{
					updatePotato(p);
				}
				else if(nPlantType == 11)
				{
					updateSquash(p);
				}
				else if(nPlantType == 13)
				{
					updateSpikey(p);
				}
				else if(nPlantType == 14)
				{
					updateTorchWood(p);
				}
				else if(nPlantType == 9)
				{
					updateChomper(p);
				}
				else if(nPlantType == 20)
				{
					updateCactus(p);
				}
				else if(nPlantType == 22)
				{
					updateSunShroom(p);
				}
				else if(nPlantType == 24)
				{
					updateGraveBuster(p);
				}
				else if(nPlantType == 25)
				{
					updateScaredyShroom(p);
				}
				else if(nPlantType == 26)
				{
					updateIceShroom(p);
				}
				else if(nPlantType == 28)
				{
					updateDoomShroom(p);
				}
				else if(nPlantType == 1)
				{
					updateTangleKelp(p);
				}
				
				if(nPlantBehaviour == 1)
				{
					updateShooter(p);
				}
				else if(nPlantBehaviour == 0)
				{
					// Type 22 is left out here because updateSunShroom calls updateProduction
					// itself, with a coin type that depends on its state.
					if(nPlantType != 22)
					{
						updateProduction(p, (short) "\uffff\uffff\001\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(nPlantType));
					}
				}
				else if(nPlantBehaviour == 2)
				{
					updateExploding(p, false);
				}
				
				if(bUpdateReanimationFrames)
				{
					updateReanim(p);
				}
				
				++nPlantCount;
			}
		}
	}
	
	/**
	 * Drives firing for behaviour-1 plants. It counts FIRE_COUNTDOWN down, and at zero looks for a
	 * target, starts the shoot track and arms PLANT_PROJECTILE_DELAY so that updateShooting
	 * releases the shot a few ticks later. It then schedules the next countdown for the rest of
	 * the burst or the next cycle, and returns to the group's default track once the shoot track
	 * has looped.
	 */
	static void updateShooter(int nPlantIndex)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		
		int nPlantType = PLANTS[nPlantOffset + PLANT_TYPE];

		int nShootReanimGroupId = -1;
		int nShootReanimTrackId = -1;
		
		if(PLANTS[nPlantOffset + PLANT_REANIM_INDEX] != -1)
		{
			nShootReanimGroupId = Reanim.getReanimID(PLANTS[nPlantOffset + PLANT_REANIM_INDEX]);
			// The shoot track is looked up by animation group, not by plant type; -1 means the
			// group has no shoot track.
			nShootReanimTrackId = (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\u0197\u019d\u01a6\u01ad\u01b2\uffff\uffff\uffff\u01cd\uffff\u01db\uffff\u01ed\uffff\uffff\uffff\uffff\uffff\uffff\u0216\uffff".charAt(nShootReanimGroupId);
		}
		
		if(PLANTS[nPlantOffset + PLANT_FIRE_COUNTDOWN] > 0)
		{
			--PLANTS[nPlantOffset + PLANT_FIRE_COUNTDOWN];
			// Targeting runs only for types whose projectile table entry is not -1.
			if(PLANTS[nPlantOffset + PLANT_FIRE_COUNTDOWN] == 0 && ((short) "\012\uffff\uffff\000\uffff\001\000\uffff\uffff\uffff\000\uffff\uffff\uffff\uffff\uffff\003\004\006\007\011\012\uffff\012\uffff\012\uffff\uffff\uffff\uffff\uffff".charAt(nPlantType) != -1))
			{
				int nPlantRow = getRow(nPlantIndex);
				int nTargetZombieIndex = -1;
				
				if(nPlantType == 19)
				{
					// Type 19 uses its own search, findStarFruitTargetZombie.
					nTargetZombieIndex = findStarFruitTargetZombie(nPlantRow, nPlantIndex);
				}
				else if(nPlantType == 20)
				{
					// Type 20 targets with hit range 0 in state 20 and with hit range 1 in state
					// 22, matching updateShooting; in any other state it finds nothing.
					if(PLANTS[nPlantOffset + PLANT_STATE] == 20)
					{
						nTargetZombieIndex = findTargetZombie(nPlantRow, nPlantIndex, 0);
					}
					else if(PLANTS[nPlantOffset + PLANT_STATE] == 22)
					{
						nTargetZombieIndex = findTargetZombie(nPlantRow, nPlantIndex, 1);
					}
				}
				else
				{
					nTargetZombieIndex = findTargetZombie(nPlantRow, nPlantIndex, 0);
					
					// On level 49, when nothing else is found, the zombie in slot 0 becomes the
					// target if its state is 91 or higher.
					if(nTargetZombieIndex == -1 && GameController.m_nLevel == 49)
					{
						if(Zombies.ZOMBIES[Zombies.ZOMBIE_STATE] >= 91)
						{
							nTargetZombieIndex = 0;
						}
					}
				}
				
				// When its own row is empty, type 10 also looks in the rows above and below, if
				// ZombieController.bRowCanHaveZombies allows those rows.
				if(nPlantType == 10)
				{
					if(nTargetZombieIndex == -1)
					{
						if(ZombieController.bRowCanHaveZombies(nPlantRow - 1))
						{
							nTargetZombieIndex = findTargetZombie(nPlantRow - 1, nPlantIndex, 0);
						}
						
						if(nTargetZombieIndex == -1)
						{
							if(ZombieController.bRowCanHaveZombies(nPlantRow + 1))
							{
								nTargetZombieIndex = findTargetZombie(nPlantRow + 1, nPlantIndex, 0);
							}
						}
					}
				}
				
				if(nTargetZombieIndex != -1)
				{
					short nProjectilesInSequence = (short) "\001\001\001\001\001\001\002\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001".charAt(nPlantType);
					// The delay is the number of ticks between starting the shoot animation and
					// updateShooting releasing the projectile.
					PLANTS[nPlantOffset + PLANT_PROJECTILE_DELAY] = (short) "\004\004\004\004\004\004\004\004\004\004\004\004\004\011\004\004\010\010\010\004\004\004\004\004\004\004\004\004\004\004\004".charAt(nPlantType);
					
					// Play shoot animation
					if(nPlantType == 20)
					{
						if(PLANTS[nPlantOffset + PLANT_STATE] == 20)
						{
							setReanimTrack(nPlantIndex, 450, 1);
						}
						else if(PLANTS[nPlantOffset + PLANT_STATE] == 22)
						{
							setReanimTrack(nPlantIndex, 447, 1);
						}
					}
					else
					{
						setReanimTrack(nPlantIndex, nShootReanimTrackId, 1);
					}
					
					// Types 10 and 19 spend the whole burst in one shot; all other types spend one
					// per shot.
					if((nPlantType == 10) || (nPlantType == 19))
					{
						PLANTS[nPlantOffset + PLANT_NUM_PROJECTILES] -= nProjectilesInSequence;
					}
					else
					{
						--PLANTS[nPlantOffset + PLANT_NUM_PROJECTILES];
					}
	
					if(PLANTS[nPlantOffset + PLANT_NUM_PROJECTILES] > 0)
					{
						// More shots remain, so the next one follows after the larger of the burst
						// gap and the release delay.
						PLANTS[nPlantOffset + PLANT_FIRE_COUNTDOWN] = Math.max((short) "\000\000\000\000\000\000\004\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000".charAt(nPlantType), (short) "\004\004\004\004\004\004\004\004\004\004\004\004\004\011\004\004\010\010\010\004\004\004\004\004\004\004\004\004\004\004\004".charAt(nPlantType));
					}
					else
					{
						if(nProjectilesInSequence > 1)
						{
							// The burst gaps are subtracted from the base countdown so a full
							// burst keeps the same cycle length. With a base of 40, two shots and
							// a gap of 4, the wait after the last shot is 40 − 1 × 4 = 36, and the
							// gap before it is 4, making 40 in total.
							int nNewFireCountdown = (short) "\033\000\u01b0\033\000\033\033\026\000\000\033\000\026\022\000\000666\033\033\033\u01b0\033\000\033\026\000\026\000\000".charAt(nPlantType) - (nProjectilesInSequence - 1) * (short) "\000\000\000\000\000\000\004\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000".charAt(nPlantType);
							PLANTS[nPlantOffset + PLANT_FIRE_COUNTDOWN] = nNewFireCountdown;
							PLANTS[nPlantOffset + PLANT_NUM_PROJECTILES] = (short) "\001\001\001\001\001\001\002\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001".charAt(nPlantType);
						}
						else
						{
							PLANTS[nPlantOffset + PLANT_FIRE_COUNTDOWN] = (short) "\033\000\u01b0\033\000\033\033\026\000\000\033\000\026\022\000\000666\033\033\033\u01b0\033\000\033\026\000\026\000\000".charAt(nPlantType);
							
							// Single-shot plants subtract a random amount below
							// Util.getPercentageOf(base, 20), with a minimum of 2, so the cycle
							// length varies from shot to shot.
							int nDelta = Math.max(Util.getPercentageOf((short) "\033\000\u01b0\033\000\033\033\026\000\000\033\000\026\022\000\000666\033\033\033\u01b0\033\000\033\026\000\026\000\000".charAt(nPlantType), 20), 2);
							PLANTS[nPlantOffset + PLANT_FIRE_COUNTDOWN] -= Util.GetRandom(nDelta);
							
							PLANTS[nPlantOffset + PLANT_NUM_PROJECTILES] = (short) "\001\001\001\001\001\001\002\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001".charAt(nPlantType);
						}
					}
					
					if(nPlantType == 23)
					{
						// Type 23 counts PARAM_1 down in updateShooting and starts its puff effect
						// when it reaches 0.
						PLANTS[nPlantOffset + PLANT_PARAM_1] = (short) "\004\004\004\004\004\004\004\004\004\004\004\004\004\011\004\004\010\010\010\004\004\004\004\004\004\004\004\004\004\004\004".charAt(nPlantType);
					}
				}
				else
				{
					// With no target, the plant retries on the next call, when the countdown drops
					// from 1 to 0 again.
					PLANTS[nPlantOffset + PLANT_FIRE_COUNTDOWN] = 1;
				}
			}
		}
		
		// A shot is pending, so its release delay is counted down.
		if(PLANTS[nPlantOffset + PLANT_PROJECTILE_DELAY] != -2)
		{
			updateShooting(nPlantIndex);
		}
		
		if((nShootReanimTrackId != -1) && (PLANTS[nPlantOffset + PLANT_REANIM_CURR_TRACK_ID] == nShootReanimTrackId) && (PLANTS[nPlantOffset + PLANT_REANIM_LOOP_COUNT] > 0))
		{
			// Once the shoot track has completed a loop, the group's default track from the
			// per-group table takes over with loop type 0.
			setReanimTrack(nPlantIndex, (short) "\001!-@LYhv\211\233\u00a3\u00b0\u00be\u00d4\u00e4\u00ee\u011d\uffff\uffff\u0141\u014e\u0157\u0162\u016c\u0176\u0179\u017c\u0187\u018d\u0192\u0196\u019c\u01a5\u01ac\u01b1\u01b8\u01bb\u01c4\u01cc\u01d1\u01da\u01e1\u01e9\u01f2\u01f6\u01fb\u0201\u0204\u0213\u0215\u0221".charAt(nShootReanimGroupId), 0);
		}
	}
	
	/**
	 * Counts down PLANT_PROJECTILE_DELAY and, at zero or below, releases the shot. It searches for
	 * the target again because zombies may have moved or died since updateShooter armed the shot,
	 * then sets the delay back to -2.
	 */
	static void updateShooting(int nPlantIndex)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		
		int nPlantType = PLANTS[nPlantOffset + PLANT_TYPE];
		
		--PLANTS[nPlantOffset + PLANT_PROJECTILE_DELAY];
		
		if(nPlantType == 23 && (PLANTS[nPlantOffset + PLANT_PARAM_1] > 0))
		{
			PLANTS[nPlantOffset + PLANT_PARAM_1]--;
			if(PLANTS[nPlantOffset + PLANT_PARAM_1] == 0)
			{
				GCanvasController.doFumeShroomPuffs(nPlantIndex);
			}
		}
		
		if(PLANTS[nPlantOffset + PLANT_PROJECTILE_DELAY] <= 0)
		{
			short nProjectileType = (short) "\012\uffff\uffff\000\uffff\001\000\uffff\uffff\uffff\000\uffff\uffff\uffff\uffff\uffff\003\004\006\007\011\012\uffff\012\uffff\012\uffff\uffff\uffff\uffff\uffff".charAt(nPlantType);
			if(nProjectileType != -1)
			{
				int nPlantRow = getRow(nPlantIndex);
				int nTargetZombieIndex = -1;
				int nDamageRangeFlags = 0;
 
				if(nPlantType == 20)
				{
					if(PLANTS[nPlantOffset + PLANT_STATE] == 20)
					{
						nTargetZombieIndex = findTargetZombie(nPlantRow, nPlantIndex, nDamageRangeFlags);
					}
					else if(PLANTS[nPlantOffset + PLANT_STATE] == 22)
					{
						nDamageRangeFlags = 1;
						nTargetZombieIndex = findTargetZombie(nPlantRow, nPlantIndex, nDamageRangeFlags);
					}
				}
				else
				{
					nTargetZombieIndex = findTargetZombie(nPlantRow, nPlantIndex, nDamageRangeFlags);
					if(nTargetZombieIndex == -1 && GameController.m_nLevel == 49)
					{
						if(Zombies.ZOMBIES[Zombies.ZOMBIE_STATE] >= 91)
						{
							nTargetZombieIndex = 0;
						}
					}
				}
				
				if(nPlantType == 10)
				{
					if(nTargetZombieIndex == -1)
					{
						if(ZombieController.bRowCanHaveZombies(nPlantRow - 1))
						{
							nTargetZombieIndex = findTargetZombie(nPlantRow - 1, nPlantIndex, nDamageRangeFlags);
						}
						
						if(nTargetZombieIndex == -1)
						{
							if(ZombieController.bRowCanHaveZombies(nPlantRow + 1))
							{
								nTargetZombieIndex = findTargetZombie(nPlantRow + 1, nPlantIndex, nDamageRangeFlags);
							}
						}
					}
				}
 
				// Type 19 fires its five-way spread whether or not a target is still found.
				if(nPlantType == 19)
				{
					fireStarProjectiles(nPlantIndex, -1);
				}
				else if(nTargetZombieIndex != -1)
				{
					// Type 10 fires in its own row and, where the board has them, in the rows
					// above and below; the side shots pass 1 instead of 0 as the target argument
					// to Projectiles.addProjectile.
					if(nPlantType == 10)
					{
						fireProjectile(nPlantIndex, -1, nPlantType, 0, nDamageRangeFlags);
						if(nPlantRow > 0)
						{
							fireProjectile(nPlantIndex, nPlantRow - 1, nPlantType, 1, nDamageRangeFlags);
						}
						if(nPlantRow < GModel.m_nGameBoardRows - 1)
						{
							fireProjectile(nPlantIndex, nPlantRow + 1, nPlantType, 1, nDamageRangeFlags);
						}
					}
					else if(nPlantType == 23)
					{
						// Type 23 spawns no projectile: it hits every zombie inside its attack
						// rectangle at once, and CollisionHandler.COLLISION_TEMP then feeds the
						// splat effect for the zombies hit.
						getAttackRect(nPlantIndex);
						int nHitZombies = CollisionHandler.hitAllZombiesInRect(nPlantIndex, PLANT_RECT[PLANT_RECT_X], PLANT_RECT[PLANT_RECT_Y], PLANT_RECT[PLANT_RECT_W], PLANT_RECT[PLANT_RECT_H],
																				20, nPlantRow, 0, 4, 0, false);
						if(nHitZombies > 0)
						{
							GCanvasController.doFumeShroomZombieSplats(nHitZombies, CollisionHandler.COLLISION_TEMP);
						}
					}
					else if((nProjectileType == 3) || (nProjectileType == 4) || (nProjectileType == 6))
					{
						if((nProjectileType == 4) && (Util.GetRandom(4) == 0))
						{
							nProjectileType = 5;
						}
						
						fireLobProjectile(nPlantIndex, nTargetZombieIndex, nProjectileType, nDamageRangeFlags);
					}
					else
					{
						fireProjectile(nPlantIndex, -1, nPlantType, 0, nDamageRangeFlags);
					}
				}
			}
			
			PLANTS[nPlantOffset + PLANT_PROJECTILE_DELAY] = -2;
		}
	}
	
	/**
	 * Counts down FIRE_COUNTDOWN and, at zero, drops a coin of the given type at the plant. It
	 * then reloads the per-type base countdown, without the random part getPlantsCountdown used at
	 * placement.
	 */
	static void updateProduction(int nPlantIndex, int nCoinType)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS; 
		int nPlantType = PLANTS[nPlantOffset + PLANT_TYPE];
		
		boolean bProduced = false;
		// Production pauses once GModel.m_bDroppedLevelAward is set.
		if(!GModel.m_bDroppedLevelAward && PLANTS[nPlantOffset + PLANT_FIRE_COUNTDOWN] > 0)
		{
			PLANTS[nPlantOffset + PLANT_FIRE_COUNTDOWN]--;
			if(PLANTS[nPlantOffset + PLANT_FIRE_COUNTDOWN] == 0 && nCoinType != -1)
			{
				// The coin position is the plant's x and y plus per-coin offsets, and a third y
				// value with its own per-coin offset is passed on to Coins.addCoin.
				Coins.addCoin(	nCoinType,
							PLANTS[nPlantOffset + PLANT_X] + (short) "\010\010\010\010\010".charAt(nCoinType),
							PLANTS[nPlantOffset + PLANT_Y] + (short) "\000\000\000\000\000".charAt(nCoinType),
							PLANTS[nPlantOffset + PLANT_Y] + (short) "\030\030\030\030\030".charAt(nCoinType),
							-1,
							-1);
				PLANTS[nPlantOffset + PLANT_FIRE_COUNTDOWN] = (short) "\033\000\u01b0\033\000\033\033\026\000\000\033\000\026\022\000\000666\033\033\033\u01b0\033\000\033\026\000\026\000\000".charAt(nPlantType);
				bProduced = true;
			}
		}
		
		// The glow helpers are told whether a coin was dropped this tick so they can restart their
		// countdown.
		if(nPlantType == 2)
		{
			updateSunFlowerGlow(nPlantIndex, bProduced);
		}
		else if(nPlantType == 22)
		{
			updateSunShroomGlow(nPlantIndex, bProduced);
		}
	}
	
	/**
	 * Detonates a plant when FIRE_COUNTDOWN reaches 0, or at once when takeDamage or squish forces
	 * it. The hit area is centred on the plant's hit rectangle, and each branch removes the plant
	 * after its effect.
	 */
	static void updateExploding(int nPlantIndex, boolean bForceExplode)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS; 
		int nPlantType = PLANTS[nPlantOffset + PLANT_TYPE];

		if(PLANTS[nPlantOffset + PLANT_FIRE_COUNTDOWN] > 0 || bForceExplode)
		{
			// The forced path still decrements, so the countdown can go below 0.
			PLANTS[nPlantOffset + PLANT_FIRE_COUNTDOWN]--;
			if(PLANTS[nPlantOffset + PLANT_FIRE_COUNTDOWN] == 0 || bForceExplode)
			{
				getHitRect(nPlantIndex);
				int nPlantX = PLANT_RECT[PLANT_RECT_X] + PLANT_RECT[PLANT_RECT_W] / 2;
				int nPlantY = PLANT_RECT[PLANT_RECT_Y] + PLANT_RECT[PLANT_RECT_H] / 2;
				
				int nExplodePlantRow = getRow(nPlantIndex);
				int nDamageRangeFlags = getDamageRangeFlags(nPlantIndex, 0);
				int nHitType = 20;
				
				// Type 7 hits an 84 × 84 square centred on the plant (42 on each side) and damages
				// ladders in the same area.
				if(nPlantType == 7)
				{
					CollisionHandler.hitAllZombiesInRect(	nPlantIndex,
															nPlantX - 42,
															nPlantY - 42,
															84,
															84,
															1800,
															nExplodePlantRow,
															1,
															nHitType,
															nDamageRangeFlags,
															true);
					
					CollisionHandler.hitAllLaddersInRect(	nPlantIndex,
															nPlantX - 42,
															nPlantY - 42,
															84,
															84,
															1800,
															nExplodePlantRow,
															1,
															nHitType,
															nDamageRangeFlags,
															true);
					
					GCanvasController.doPowieExposion(nPlantIndex);
					killPlant(nPlantIndex);
				}
				else if(nPlantType == 12)
				{
					// Type 12 covers its whole row: the grid row rectangle from
					// Cursor.getGridRowPos, with a width of 270.
					Cursor.getGridRowPos(nExplodePlantRow, 0);
					int nGridRowX = Cursor.GRID_POS[Cursor.GRID_POS_X];
					int nGridRowY = Cursor.GRID_POS[Cursor.GRID_POS_Y];
					int nGridRowW = 270;
					int nGridRowH = Cursor.GRID_POS[Cursor.GRID_POS_H];
					
					CollisionHandler.hitAllZombiesInRect(	nPlantIndex,
															nGridRowX,
															nGridRowY,
															nGridRowW,
															nGridRowH,
															1800,
															nExplodePlantRow,
															0,
															nHitType,
															nDamageRangeFlags,
															true);
					
					CollisionHandler.hitAllLaddersInRect(	nPlantIndex,
															nGridRowX,
															nGridRowY,
															nGridRowW,
															nGridRowH,
															1800,
															nExplodePlantRow,
															0,
															nHitType,
															nDamageRangeFlags,
															true);
					
					GCanvasController.doJalapenoExplosion(nPlantIndex);
					killPlant(nPlantIndex);
				}
				else if(nPlantType == 26)
				{
					freezeZombies(nPlantIndex);
					
					killPlant(nPlantIndex);
				}
				else if(nPlantType == 28)
				{
					// Type 28 hits a 180 × 180 square, leaves grid item type 2 on its cell with
					// the value 3240, and kills every other plant on the cell before itself.
					CollisionHandler.hitAllZombiesInRect(	nPlantIndex,
															nPlantX - 90,
															nPlantY - 90,
															180,
															180,
															1800,
															nExplodePlantRow,
															3,
															nHitType,
															nDamageRangeFlags,
															true);
					
					GCanvasController.doDoomExplosion(nPlantIndex);
					
					int nHolePosition = PLANTS[nPlantOffset + PLANT_POS];
					GridItem.addGridItem(2, nHolePosition, 0, 3240);
					
					// Other plants on the cell are removed before this plant, while
					// killAllPlantsAtDoomPos can still read this plant's position.
					killAllPlantsAtDoomPos(nPlantIndex);
					
					killPlant(nPlantIndex);
				}
				else if(nPlantType == 8)
				{
					// Type 8 hits a 50 × 50 square and passes damage range flags of 0 rather than
					// the value from getDamageRangeFlags.
					CollisionHandler.hitAllZombiesInRect(	nPlantIndex,
															nPlantX - 25,
															nPlantY - 25,
															50,
															50,
															1800,
															nExplodePlantRow,
															0,
															nHitType,
															0,
															false);
					
					GCanvasController.doSpudowExplosion(nPlantIndex);
					killPlant(nPlantIndex);
				}
				else if(nPlantType == 30)
				{
					killPlant(nPlantIndex);
				}
			}
		}
	}
	
	/**
	 * State machine for type 8: state 8 waits out its countdown; state 9 plays track 363 and waits
	 * for both its countdown and one completed loop; state 10 waits for a zombie; and state 11
	 * waits before removal.
	 */
	static void updatePotato(int nPlantIndex)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
	
		int nState = PLANTS[nPlantOffset + PLANT_STATE];
		// Despite its name, this holds the loop count, so a value above 0 means the current track
		// has completed at least once.
		int nReanimFrame = PLANTS[nPlantOffset + PLANT_REANIM_LOOP_COUNT];
		
		if(nState == 8)
		{
			if(PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] <= 0)
			{
				PLANTS[nPlantOffset + PLANT_STATE] = 9;
				PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] = (short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000".charAt(9);
				
				setReanimTrack(nPlantIndex, 363, 1);
			}
		}
		else if(nState == 9)
		{
			if(PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] <= 0)
			{
				if(nReanimFrame > 0)
				{
					PLANTS[nPlantOffset + PLANT_STATE] = 10;
					
					setReanimTrack(nPlantIndex, 362, 0);
				}
			}
		}
		else if(nState == 10)
		{
			int nPlantRow = getRow(nPlantIndex);
			
			// For type 8, findTargetZombie accepts only zombies that have flag 4 and overlap its
			// attack rectangle.
			int nZombieIndex = findTargetZombie(nPlantRow, nPlantIndex, 0);
			if(nZombieIndex != -1)
			{
				getHitRect(nPlantIndex);
				int nPlantW = PLANT_RECT[PLANT_RECT_W];
				int nPlantH = PLANT_RECT[PLANT_RECT_H];
				
				// The blast is a 50 × 50 square centred on the hit rectangle, the same area
				// updateExploding uses for type 8.
				CollisionHandler.hitAllZombiesInRect(	nPlantIndex,
														PLANT_RECT[PLANT_RECT_X] + nPlantW / 2 - 25,
														PLANT_RECT[PLANT_RECT_Y] + nPlantH / 2 - 25,
														50,
														50,
														1800,
														getRow(nPlantIndex),
														0,
														20,
														0,
														false);
				
				PLANTS[nPlantOffset + PLANT_STATE] = 11;
				PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] = (short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000".charAt(11);
				
				setReanimTrack(nPlantIndex, 361, 1);
				
				GCanvasController.doSpudowExplosion(nPlantIndex);
			}
		}
		else if(nState == 11)
		{
			if(PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] <= 0)
			{
				killPlant(nPlantIndex);
			}
		}
	}
	
	/**
	 * State machine for type 11. It waits in state 1 until a target appears and pauses in 13, then
	 * in 14 computes a decaying flight toward a point 50 pixels above the target. It flies in 15,
	 * pauses in 16, drops back 50 pixels in 17 and hits, then waits in 18 before removal. Losing
	 * the target in states 13 or 14 returns it to state 1.
	 */
	static void updateSquash(int nPlantIndex)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
	
		int nState = PLANTS[nPlantOffset + PLANT_STATE];
		int nReanimFrame = PLANTS[nPlantOffset + PLANT_REANIM_LOOP_COUNT];
		
		if(nState == 1)
		{
			int nPlantRow = getRow(nPlantIndex);
			
			int nZombieIndex = findTargetZombie(nPlantRow, nPlantIndex, 0);
			// Zombie types 21 and 22 are never taken as targets.
			if(!((nZombieIndex == -1) || (Zombies.ZOMBIES[nZombieIndex * Zombies.ZOMBIE_MAX_VALS + Zombies.ZOMBIE_TYPE] == 21) || (Zombies.ZOMBIES[nZombieIndex * Zombies.ZOMBIE_MAX_VALS + Zombies.ZOMBIE_TYPE] == 22)))
			{
				PLANTS[nPlantOffset + PLANT_TARGET_ZOMBIE_ID] = nZombieIndex;
				PLANTS[nPlantOffset + PLANT_STATE] = 13;
				PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] = (short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000".charAt(13);
			}
		}
		else if(nState == 13)
		{
			int nTargetZombieIndex = PLANTS[nPlantOffset + PLANT_TARGET_ZOMBIE_ID];
			
			int nZombieType = Zombies.ZOMBIES[nTargetZombieIndex * Zombies.ZOMBIE_MAX_VALS + Zombies.ZOMBIE_TYPE];
			
			if(nZombieType == -1)
			{
				PLANTS[nPlantOffset + PLANT_STATE] = 1;
			}
			else if((nZombieType == 15) && (Zombies.ZOMBIES[nTargetZombieIndex * Zombies.ZOMBIE_MAX_VALS + Zombies.ZOMBIE_STATE] == 67))
			{
				PLANTS[nPlantOffset + PLANT_STATE] = 1;
			}
			else
			{
				if(PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] <= 0)
				{
					PLANTS[nPlantOffset + PLANT_STATE] = 14;
					PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] = (short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000".charAt(14);
					
					setReanimTrack(nPlantIndex, 373, 1);
				}
			}
		}
		else if(nState == 14)
		{
			int nTargetZombieIndex = PLANTS[nPlantOffset + PLANT_TARGET_ZOMBIE_ID];
			
			int nZombieType = Zombies.ZOMBIES[nTargetZombieIndex * Zombies.ZOMBIE_MAX_VALS + Zombies.ZOMBIE_TYPE];
			
			if(nZombieType == -1)
			{
				PLANTS[nPlantOffset + PLANT_STATE] = 1;
			}
			else
			{
				if(PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] <= 0)
				{
					if(nReanimFrame > 0)
					{
						PLANTS[nPlantOffset + PLANT_STATE] = 15;
						PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] = (short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000".charAt(15);
						
						Zombies.getHitRect(PLANTS[nPlantOffset + PLANT_TARGET_ZOMBIE_ID]);
						
						// The flight runs from the plant toward the zombie's hit-rectangle x, at a
						// height 50 pixels above the plant, in 4096-scaled fixed point.
						int nStartFPX = Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X] * 4096;
						int nStartFPY = (PLANTS[nPlantOffset + PLANT_Y] - 50) * 4096;
						
						int nToFPX = PLANTS[nPlantOffset + PLANT_X] * 4096;
						int nToFPY = PLANTS[nPlantOffset + PLANT_Y] * 4096;
						
						int nFPX = nStartFPX - nToFPX;
						int nFPY = nStartFPY - nToFPY;
						
						// PARAM_4 stores the total distance and PARAM_3 the distance covered so
						// far; PARAM_1 and PARAM_2 hold the velocity, which is the unit direction
						// scaled by 32768 (8 × 4096).
						PLANTS[nPlantOffset + PLANT_PARAM_4] = Vector.length(nFPX, nFPY);
						PLANTS[nPlantOffset + PLANT_PARAM_3] = 0;
						
						Vector.normalise(nFPX, nFPY);
						Vector.scale(Vector.vrx, Vector.vry, 32768);
						
						PLANTS[nPlantOffset + PLANT_PARAM_1] = Vector.vrx;
						PLANTS[nPlantOffset + PLANT_PARAM_2] = Vector.vry;
					}
				}
			}
		}
		else if(nState == 15)
		{
			int nFPX = PLANTS[nPlantOffset + PLANT_X] * 4096;
			int nFPY = PLANTS[nPlantOffset + PLANT_Y] * 4096;
			
			int nGoalXFPSpeed = PLANTS[nPlantOffset + PLANT_PARAM_1];
			int nGoalYFPSpeed = PLANTS[nPlantOffset + PLANT_PARAM_2];
			
			int nDistanceMoved = PLANTS[nPlantOffset + PLANT_PARAM_3];
			int nTotalHops = PLANTS[nPlantOffset + PLANT_PARAM_4];
			
			// Each tick adds the current velocity and then multiplies it by GModel.FP_95_PERCENT;
			// the distance covered is clamped at the total, and reaching the total ends the
			// flight.
			int nTotalMoved = Math.min(nDistanceMoved + Vector.length(nGoalXFPSpeed, nGoalYFPSpeed), nTotalHops);
			if(nTotalMoved < nTotalHops)
			{
				nFPX += nGoalXFPSpeed;
				nFPY += nGoalYFPSpeed;
				
				PLANTS[nPlantOffset + PLANT_X] = FP.toInt(nFPX);
				PLANTS[nPlantOffset + PLANT_Y] = FP.toInt(nFPY);
				
				PLANTS[nPlantOffset + PLANT_PARAM_1] = FP.fpMul(nGoalXFPSpeed, GModel.FP_95_PERCENT);
				PLANTS[nPlantOffset + PLANT_PARAM_2] = FP.fpMul(nGoalYFPSpeed, GModel.FP_95_PERCENT);
				PLANTS[nPlantOffset + PLANT_PARAM_3] = nTotalMoved;
				PLANTS[nPlantOffset + PLANT_PARAM_4] = nTotalHops;
			}
			else
			{
				PLANTS[nPlantOffset + PLANT_STATE] = 16;
				PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] = (short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000".charAt(16);
			}
		}
		else if(nState == 16)
		{
			if(PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] <= 0)
			{
				PLANTS[nPlantOffset + PLANT_STATE] = 17;
				PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] = (short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000".charAt(17);
				
				// The drop target is 50 below the current y, undoing the rise, at 10 pixels per
				// tick.
				PLANTS[nPlantOffset + PLANT_PARAM_1] = PLANTS[nPlantOffset + PLANT_Y] + 50;
				PLANTS[nPlantOffset + PLANT_PARAM_2] = 10;
				
				setReanimTrack(nPlantIndex, 372, 1);
			}
		}
		else if(nState == 17)
		{
			int nYMove = PLANTS[nPlantOffset + PLANT_PARAM_2];
			int nGoalY = PLANTS[nPlantOffset + PLANT_PARAM_1];
			
			// Clamping at the goal stops the plant overshooting on the last step.
			PLANTS[nPlantOffset + PLANT_Y] = Math.min(PLANTS[nPlantOffset + PLANT_Y] + nYMove, nGoalY);
			
			if(PLANTS[nPlantOffset + PLANT_Y] >= nGoalY)
			{
				if(PLANTS[nPlantOffset + PLANT_TARGET_ZOMBIE_ID] != -1)
				{
					int nTargetZombieIndex = PLANTS[nPlantOffset + PLANT_TARGET_ZOMBIE_ID];
					int nTargetZombieOffset = nTargetZombieIndex * Zombies.ZOMBIE_MAX_VALS;
					
					// A type 11 zombie is not killed outright, but it still takes the area hit
					// below.
					if(Zombies.ZOMBIES[nTargetZombieOffset + Zombies.ZOMBIE_TYPE] != 11)
					{
						Zombies.killZombie(PLANTS[nPlantOffset + PLANT_TARGET_ZOMBIE_ID], true);
					}
					
					// The area hit reuses the width, height and x offset of attack rectangle set
					// 4.
					PLANT_RECT[PLANT_RECT_W] = (short) "\u0140dt\036<\035".charAt(4);
					PLANT_RECT[PLANT_RECT_H] = (short) "%%%%%%".charAt(4);
					
					CollisionHandler.hitAllZombiesInRect(	nPlantIndex,
															PLANTS[nPlantOffset + PLANT_X] + (short) "\000\000\024\024\ufff1\000".charAt(4) + PLANT_RECT[PLANT_RECT_W] / 2,
															PLANTS[nPlantOffset + PLANT_Y] + (short) "\000\000\000\000\000\000".charAt(4) + PLANT_RECT[PLANT_RECT_H] / 2,
															PLANT_RECT[PLANT_RECT_W], PLANT_RECT[PLANT_RECT_H],
															1800,
															getRow(nPlantIndex),
															0,
															20,
															0,
															false);
				
					// Clearing the target stops the hit repeating while the plant waits in state
					// 18.
					PLANTS[nPlantOffset + PLANT_TARGET_ZOMBIE_ID] = -1;
					PLANTS[nPlantOffset + PLANT_STATE] = 18;
					PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] = (short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000".charAt(18);
					
					GCanvasController.shakeBoard(2, 4, 3);
				}
			}
		}
		else if(nState == 18)
		{
			if(PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] <= 0)
			{
				killPlant(nPlantIndex);
			}
		}
	}
	
	/**
	 * State machine for type 1: in state 32 it waits for a zombie, in 31 it holds for one tick, in
	 * 33 it waits out a countdown, and in 34 it kills the held zombie and itself.
	 */
	static void updateTangleKelp(int nPlantIndex)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		
		// This decrement comes on top of the one in update, so while the countdown is positive it
		// drops by two per tick.
		PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN]--;
		
		int nState = PLANTS[nPlantOffset + PLANT_STATE];

		if(nState == 32)
		{
			int nPlantRow = getRow(nPlantIndex);
			int nZombieIndex = Plants.findTargetZombie(nPlantRow, nPlantIndex, 0);
			if(nZombieIndex != -1)
			{
				PLANTS[nPlantOffset + PLANT_TARGET_ZOMBIE_ID] = nZombieIndex;
				PLANTS[nPlantOffset + PLANT_STATE] = 31;
				PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] = (short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000".charAt(31);
				
				Plants.setReanimTrack(nPlantIndex, 333, 1);
			}
		}
		else if(nState == 31)
		{
			PLANTS[nPlantOffset + PLANT_STATE] = 33;
			// State 33 waits on the countdown from table entry 31.
			PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] = (short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000".charAt(31);
		}
		else if(nState == 33)
		{
			if(PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] <= 0)
			{
				PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] = (short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000".charAt(33);
				
				PLANTS[nPlantOffset + PLANT_STATE] = 34;
				Plants.setReanimTrack(nPlantIndex, 335, 1);
			}
		}
		else if(nState == 34)
		{
			if(PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] <= 0)
			{
				Zombies.killZombie(PLANTS[nPlantOffset + PLANT_TARGET_ZOMBIE_ID], true);
				
				PLANTS[nPlantOffset + PLANT_TARGET_ZOMBIE_ID] = -1;
				
				killPlant(nPlantIndex);
			}
		}
	}
	
	/**
	 * Turns passing projectiles into fireballs. Every projectile in this row that is of type 0 or
	 * 1, lacks projectile flag 1, and overlaps this plant's attack rectangle is converted, then
	 * marked with this plant's index so this plant does not convert it again.
	 */
	static void updateTorchWood(int nPlantIndex)
	{
		int nPlantRow = getRow(nPlantIndex);
		getAttackRect(nPlantIndex);
		
		int nPlantRectX = PLANT_RECT[PLANT_RECT_X];
		int nPlantRectY = PLANT_RECT[PLANT_RECT_Y];
		int nPlantRectW = PLANT_RECT[PLANT_RECT_W];
		int nPlantRectH = PLANT_RECT[PLANT_RECT_H];
		
		int nCount = 0;
		for(int p = 0; p < Projectiles.MAX_NUM_PROJECTILES; p++)
		{
			if(!(nCount < Projectiles.m_nProjectiles))
			{
				break;
			}
			
			if(Projectiles.isProjectileAtIndex(p))
			{
				int nProjectileOffset = p * Projectiles.PROJECTILE_MAX_VALS;
				int nProjectileType = Projectiles.PROJECTILES[nProjectileOffset + Projectiles.PROJECTILE_TYPE];
				
				if(nPlantRow == Projectiles.PROJECTILES[nProjectileOffset + Projectiles.PROJECTILE_ROW]
						&& Projectiles.PROJECTILES[nProjectileOffset + Projectiles.PROJECTILE_TORCHED_PLANT_INDEX] != nPlantIndex
						&& ((nProjectileType == 1) || (nProjectileType == 0))
						&& !Projectiles.isFlagSet(1, p))
				{
					Projectiles.getRect(p, false);
					// getRectOverlap returns a negative value when the rectangles miss, so a
					// result of 0 or more counts as overlapping, as in findTargetZombie.
					if(CollisionHandler.getRectOverlap(	nPlantRectX,
														nPlantRectY,
														nPlantRectW,
														nPlantRectH,
														Projectiles.PROJECTILE_RECT[Projectiles.PROJECTILE_RECT_X],
														Projectiles.PROJECTILE_RECT[Projectiles.PROJECTILE_RECT_Y],
														Projectiles.PROJECTILE_RECT[Projectiles.PROJECTILE_RECT_W],
														Projectiles.PROJECTILE_RECT[Projectiles.PROJECTILE_RECT_H]) >= 0)
					{
						Projectiles.convertToFireball(p);
						
						int nProjectileOffset2 = p * Projectiles.PROJECTILE_MAX_VALS;
						Projectiles.PROJECTILES[nProjectileOffset2 + Projectiles.PROJECTILE_TORCHED_PLANT_INDEX] = nPlantIndex;
					}
				}
				
				++nCount;
			}
		}
	}
	
	/**
	 * State machine for type 13: state 0 waits for a zombie in its attack rectangle; state 12
	 * plays the attack track, deals a hit when the countdown equals the per-type delay, and
	 * returns to 0 after its countdown and one loop.
	 */
	static void updateSpikey(int nPlantIndex)
	{
		int nPlantRow = getRow(nPlantIndex);
		
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		int nState = PLANTS[nPlantOffset + PLANT_STATE];
		int nPlantType = PLANTS[nPlantOffset + PLANT_TYPE];
		int nReanimFrame = PLANTS[nPlantOffset + PLANT_REANIM_LOOP_COUNT];
		
		if(nState == 0)
		{
			int nZombieIndex = findTargetZombie(getRow(nPlantIndex), nPlantIndex, 0);
			if(nZombieIndex != -1)
			{
				PLANTS[nPlantOffset + PLANT_STATE] = 12;
				// The attack countdown comes from the per-type fire countdown table rather than
				// the per-state table.
				PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] = (short) "\033\000\u01b0\033\000\033\033\026\000\000\033\000\026\022\000\000666\033\033\033\u01b0\033\000\033\026\000\026\000\000".charAt(nPlantType);
				
				setReanimTrack(nPlantIndex, 377, 1);
			}
		}
		else if(nState == 12)
		{
			if((PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] <= 0) && (nReanimFrame > 0))
			{
				PLANTS[nPlantOffset + PLANT_STATE] = 0;
				
				setReanimTrack(nPlantIndex, 378, 0);
			}
			else if(PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] == (short) "\004\004\004\004\004\004\004\004\004\004\004\004\004\011\004\004\010\010\010\004\004\004\004\004\004\004\004\004\004\004\004".charAt(nPlantType))
			{
				getAttackRect(nPlantIndex);
				
				CollisionHandler.hitAllZombiesInRect(	nPlantIndex,
														PLANT_RECT[PLANT_RECT_X],
														PLANT_RECT[PLANT_RECT_Y],
														PLANT_RECT[PLANT_RECT_W],
														PLANT_RECT[PLANT_RECT_H],
														20,
														nPlantRow,
														0,
														3,
														0,
														false);
			}
		}
	}
	
	/**
	 * State machine for type 9: it waits in state 1, winds up in 3, then takes either the kill
	 * path (4, 6, 7) or the spit path (5) before returning to 1. Each step is gated by its
	 * countdown and, where checked, by one completed loop of the current track.
	 */
	static void updateChomper(int nPlantIndex)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		int nState = PLANTS[nPlantOffset + PLANT_STATE];
		
		int nCurrentTrack = PLANTS[nPlantOffset + PLANT_REANIM_CURR_TRACK_ID];
		int nReanimFrame = PLANTS[nPlantOffset + PLANT_REANIM_LOOP_COUNT];
		
		if(nState == 3)
		{
			if(PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] <= 0)
			{
				boolean bSpit = false;
				boolean bEatZombie = true;
				
				int nChomperRow = getRow(nPlantIndex);
				int nTargetZombieIndex = findTargetZombie(nChomperRow, nPlantIndex, 0);
				
				int nTargetZombieType = -1;
				int nTargetZombieState = -1;
				
				// No zombie in reach when the countdown ends means a spit.
				if(nTargetZombieIndex == -1)
				{
					bSpit = true;
				}
				else
				{
					nTargetZombieType = Zombies.ZOMBIES[nTargetZombieIndex * Zombies.ZOMBIE_MAX_VALS + Zombies.ZOMBIE_TYPE];
					nTargetZombieState = Zombies.ZOMBIES[nTargetZombieIndex * Zombies.ZOMBIE_MAX_VALS + Zombies.ZOMBIE_STATE];
				}
				
				// A type 11 zombie takes 40 damage instead of being killed.
				if(nTargetZombieType == 11)
				{
					bEatZombie = false;
				}
				
				if(nTargetZombieIndex != -1)
				{
					// Unless the zombie has flag 3, it is spat out when Zombies.bIsBouncingPogo is
					// true for it, or when it is type 6 and either in state 41 or has flag 7.
					if(!Zombies.isFlagSet(3, nTargetZombieIndex))
					{
						if(Zombies.bIsBouncingPogo(nTargetZombieIndex))
						{
							bSpit = true;
						}
						else if((nTargetZombieType == 6) && ((nTargetZombieState == 41) || (Zombies.isFlagSet(7, nTargetZombieIndex))))
						{
							bSpit = true;
						}
					}
				}
				
				if(!bEatZombie)
				{
					Zombies.takeDamage(nTargetZombieIndex, 40, -1, 0, false);
					PLANTS[nPlantOffset + PLANT_STATE] = 5;
					
					setReanimTrack(nPlantIndex, 354, 1);
				}
				else if(bSpit)
				{
					PLANTS[nPlantOffset + PLANT_STATE] = 5;
					
					setReanimTrack(nPlantIndex, 354, 1);
				}
				else
				{
					// On the kill path, the zombie is removed at once and the plant moves to state
					// 4 with track 352 at loop type 0.
					Zombies.killZombie(nTargetZombieIndex, true);
					PLANTS[nPlantOffset + PLANT_STATE] = 4;
					
					setReanimTrack(nPlantIndex, 352, 0);
				}
			}
		}
		else if(nState == 4)
		{
			if(PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] <= 0)
			{
				// The kill path moves on only after track 352 has completed a loop.
				if((nCurrentTrack == 352) && (nReanimFrame > 0))
				{
					PLANTS[nPlantOffset + PLANT_STATE] = 6;
					PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] = (short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000".charAt(6);
				}
			}
		}
		else if(nState == 6)
		{
			if(PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] <= 0)
			{
				if(nReanimFrame > 0)
				{
					PLANTS[nPlantOffset + PLANT_STATE] = 7;
					PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] = (short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000".charAt(7);
					
					setReanimTrack(nPlantIndex, 351, 1);
				}
			}
		}
		else if((nState == 7) || (nState == 5))
		{
			if(PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] <= 0)
			{
				if(nReanimFrame > 0)
				{
					PLANTS[nPlantOffset + PLANT_STATE] = 1;
					PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] = 0;
					
					setReanimTrack(nPlantIndex, 354, 0);
				}
			}
		}
		else if(nState == 1)
		{
			int nZombieIndex = findTargetZombie(getRow(nPlantIndex), nPlantIndex, 0);
			if(nZombieIndex != -1)
			{
				PLANTS[nPlantOffset + PLANT_STATE] = 3;
				PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] = (short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000".charAt(3);
				
				setReanimTrack(nPlantIndex, 353, 0);
			}
		}
	}
	
	/**
	 * Drives the glow of type 2, using PARAM_1 as a countdown lowered once per call. A drop sets
	 * flag 2 and restarts the countdown at 24; with the flag set, track 349 shows at 17, 348 at 11
	 * and 347 at 5, after which the flag clears. Without the flag, tracks 348, 349 and 350 show
	 * 17, 11 and 5 ticks before the next drop. For example, after a drop track 349 appears 7 calls
	 * later, 348 after 13 calls and 347 after 19.
	 */
	static void updateSunFlowerGlow(int nPlantIndex, boolean bProduced)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;

		--PLANTS[nPlantOffset + PLANT_PARAM_1];
		int nGlowCountdown = PLANTS[nPlantOffset + PLANT_PARAM_1];
		
		if(bProduced)
		{
			// Sun just produced: start the glow countdown
			setFlag(2, nPlantIndex);
			PLANTS[nPlantOffset + PLANT_PARAM_1] = 24;
			nGlowCountdown = PLANTS[nPlantOffset + PLANT_PARAM_1];
		}
		else
		{
			if(isFlagSet(2, nPlantIndex))
			{
				if(nGlowCountdown == 17)
				{
					hideReanimTrack(nPlantIndex, 347);
					hideReanimTrack(nPlantIndex, 348);
					hideReanimTrack(nPlantIndex, 350);
					
					showReanimTrack(nPlantIndex, 349);
				}
				else if(nGlowCountdown == 11)
				{
					hideReanimTrack(nPlantIndex, 347);
					hideReanimTrack(nPlantIndex, 349);
					hideReanimTrack(nPlantIndex, 350);
					
					showReanimTrack(nPlantIndex, 348);
				}
				else if(nGlowCountdown == 5)
				{
					hideReanimTrack(nPlantIndex, 348);
					hideReanimTrack(nPlantIndex, 349);
					hideReanimTrack(nPlantIndex, 349);
					
					showReanimTrack(nPlantIndex, 347);
					
					unSetFlag(2, nPlantIndex);
					// Resyncing PARAM_1 with FIRE_COUNTDOWN, which updateProduction lowers once
					// per tick, makes the later checks count ticks before the next drop.
					PLANTS[nPlantOffset + PLANT_PARAM_1] = PLANTS[nPlantOffset + PLANT_FIRE_COUNTDOWN];
				}
			}
			else
			{
				// The pre-drop glow is skipped once the level award has dropped, which is also
				// when updateProduction stops counting.
				if(!GModel.m_bDroppedLevelAward)
				{
					if(nGlowCountdown == 17)
					{
						hideReanimTrack(nPlantIndex, 347);
						hideReanimTrack(nPlantIndex, 349);
						hideReanimTrack(nPlantIndex, 350);
						
						showReanimTrack(nPlantIndex, 348);
					}
					else if(nGlowCountdown == 11)
					{
						hideReanimTrack(nPlantIndex, 347);
						hideReanimTrack(nPlantIndex, 348);
						hideReanimTrack(nPlantIndex, 350);
						
						showReanimTrack(nPlantIndex, 349);
					}
					else if(nGlowCountdown == 5)
					{
						hideReanimTrack(nPlantIndex, 347);
						hideReanimTrack(nPlantIndex, 348);
						hideReanimTrack(nPlantIndex, 349);
						
						showReanimTrack(nPlantIndex, 350);
					}
				}
			}
		}
	}
	
	/**
	 * Frees a record: it removes any ladder grid item linked to the plant, clears a type 24
	 * plant's link from its grid item, sets the type to -1 and lowers m_nPlants. Other fields keep
	 * their values until addPlant reuses the slot, and calling it on a free slot leaves the count
	 * unchanged.
	 */
	static void killPlant(int nPlantIndex)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		
		int nPlantType = PLANTS[nPlantOffset + PLANT_TYPE];
		
		if(PLANTS[nPlantOffset + PLANT_LADDER_POS] != -1)
		{
			GridItem.killGridItemAtPos(PLANTS[nPlantOffset + PLANT_LADDER_POS]);
		}
		
		if(nPlantType != -1)
		{
			if(nPlantType == 24)
			{
				int nGraveBusterCount = GridItem.getGridItemIndexAtPos(PLANTS[nPlantOffset + PLANT_POS]);
				if(nGraveBusterCount != -1)
				{
					GridItem.GRID_ITEMS[nGraveBusterCount * GridItem.GRID_ITEM_MAX_VALS + GridItem.GRID_ITEM_PARAM_3] = -1;
				}
			}
			
			PLANTS[nPlantIndex * PLANT_MAX_VALS + PLANT_TYPE] = -1;
			--m_nPlants;
		}
	}
	
	/**
	 * Spawns a straight projectile from the plant's projectile point. The third argument is a
	 * plant type, looked up in the per-type projectile table, and the target argument is passed
	 * through to Projectiles.addProjectile, whose index is returned.
	 */
	static int fireProjectile(int nPlantIndex, int nTargetRow, int nOrigProjectileType, int nZombieTargetId, int nDamageRangeFlags)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;

		char nProjectileType = "\012\uffff\uffff\000\uffff\001\000\uffff\uffff\uffff\000\uffff\uffff\uffff\uffff\uffff\003\004\006\007\011\012\uffff\012\uffff\012\uffff\uffff\uffff\uffff\uffff".charAt(nOrigProjectileType);
		
		int nPlantRow = getRow(nPlantIndex);

		getPlantOffsets(PLANTS[nPlantOffset + PLANT_TYPE]);
		// Type 20 in state 20 adds 2 to the projectile y offset; the 30 subtracted below then
		// applies to any plant in state 20.
		if((nOrigProjectileType == 20) && (PLANTS[nPlantOffset + PLANT_STATE] == 20))
		{
			PLANT_OFFSETS[PLANT_OFFSET_PROJECTILE_Y] += 2;
		}
		
		if(PLANTS[nPlantOffset + PLANT_TYPE] == 21)
		{
			// Type 21 uses the spawn offsets of projectile type 11 instead of those of its own
			// projectile type.
			Projectiles.getProjectileOffsets(11);
		}
		else
		{
			Projectiles.getProjectileOffsets(nProjectileType);
		}
		
		int nProjectileX = PLANTS[nPlantOffset + PLANT_X] + Projectiles.PROJECTILE_OFFSETS[Projectiles.PROJECTILE_OFFSET_X] + PLANT_OFFSETS[PLANT_OFFSET_PROJECTILE_X];
		int nProjectileY = PLANTS[nPlantOffset + PLANT_Y] + Projectiles.PROJECTILE_OFFSETS[Projectiles.PROJECTILE_OFFSET_Y] + PLANT_OFFSETS[PLANT_OFFSET_PROJECTILE_Y];
		
		if(PLANTS[nPlantOffset + PLANT_STATE] == 20)
		{
			nProjectileY -= 30;
		}
		
		// A target row of -1 means the plant's own row.
		if(nTargetRow == -1)
		{
			nTargetRow = nPlantRow;
		}
		
		int nProjectileIndex = Projectiles.addProjectile(nProjectileType, nProjectileX, nProjectileY, nTargetRow, nPlantIndex, nZombieTargetId, nDamageRangeFlags);
		
		return nProjectileIndex;
	}
	
	/**
	 * Spawns five type 7 projectiles from the centre of the plant's hit rectangle, each given the
	 * last board row as its row. Their velocities are (−s, 0), (0, −s), (0, s), (s·cos 30°, −s·sin
	 * 30°) and (s·cos 30°, s·sin 30°), where s is the speed from Projectiles.getSpeedFP.
	 */
	static void fireStarProjectiles(int nPlantIndex, int nTargetRow)
	{
		int nPlantRow = getRow(nPlantIndex);
		getHitRect(nPlantIndex);
		
		Projectiles.getProjectileOffsets(7);
			
		// Subtracting half the projectile image's width and height centres each projectile on the
		// hit rectangle's centre.
		int nProjHalfWidth = GFCanvas.getImageWidth("\u0154IJKUVX\221opuu".charAt(7)) / 2;
		int nProjHalfHeight = GFCanvas.getImageHeight("\u0154IJKUVX\221opuu".charAt(7)) / 2;
		int nProjectileX = PLANT_RECT[PLANT_RECT_X] + PLANT_RECT[PLANT_RECT_W] / 2 - nProjHalfWidth + Projectiles.PROJECTILE_OFFSETS[Projectiles.PROJECTILE_OFFSET_X];
		int nProjectileY = PLANT_RECT[PLANT_RECT_Y] + PLANT_RECT[PLANT_RECT_H] / 2 - nProjHalfHeight + Projectiles.PROJECTILE_OFFSETS[Projectiles.PROJECTILE_OFFSET_Y];
		
		if(nTargetRow == -1)
		{
			nTargetRow = nPlantRow;
		}
		
		int nFPProjectileSpeed = Projectiles.getSpeedFP(7, "\u1770\u1770\u1770\000\000\000\000\u1770\000\u1770\u1770\u1770");
		// 30 × 4096 is 30 degrees in the 4096-scaled fixed point, converted to radians for fpCos
		// and fpSin.
		int nRadians = FP.fpDegToRad(30 * 4096);
		
		int nVX = FP.fpMul(FP.fpCos(nRadians), nFPProjectileSpeed);
		int nVY = FP.fpMul(FP.fpSin(nRadians), nFPProjectileSpeed);
	
		for(int p = 0; p < 5; p++)
		{
			// Each projectile is created first, then its velocity fields are overwritten by the
			// case below.
			int nProjectileIndex = Projectiles.addProjectile(7, nProjectileX, nProjectileY, GModel.m_nGameBoardRows - 1, nPlantIndex, 0, 0);
			int nProjectileOffset = nProjectileIndex * Projectiles.PROJECTILE_MAX_VALS;
			
			switch(p)
			{
				case 0 :
				
					Projectiles.PROJECTILES[nProjectileOffset + Projectiles.PROJECTILE_FP_VX] = -nFPProjectileSpeed;
					Projectiles.PROJECTILES[nProjectileOffset + Projectiles.PROJECTILE_FP_VY] = 0;
				
					break;
			
				case 1 :
				
					Projectiles.PROJECTILES[nProjectileOffset + Projectiles.PROJECTILE_FP_VX] = 0;
					Projectiles.PROJECTILES[nProjectileOffset + Projectiles.PROJECTILE_FP_VY] = -nFPProjectileSpeed;	
				
					break;
					
				case 2 :
				
					Projectiles.PROJECTILES[nProjectileOffset + Projectiles.PROJECTILE_FP_VX] = 0;
					Projectiles.PROJECTILES[nProjectileOffset + Projectiles.PROJECTILE_FP_VY] = nFPProjectileSpeed;	
				
					break;
					
				case 3 :
				
					Projectiles.PROJECTILES[nProjectileOffset + Projectiles.PROJECTILE_FP_VX] = nVX;
					Projectiles.PROJECTILES[nProjectileOffset + Projectiles.PROJECTILE_FP_VY] = -nVY;	
				
					break;
					
				case 4 :
				
					Projectiles.PROJECTILES[nProjectileOffset + Projectiles.PROJECTILE_FP_VX] = nVX;
					Projectiles.PROJECTILES[nProjectileOffset + Projectiles.PROJECTILE_FP_VY] = nVY;	
				
					break;
					
				default :
					
					break;
			}
		}
	}
	
	/**
	 * Spawns a lobbed projectile aimed at a predicted target position. The horizontal distance to
	 * Zombies.getZombieLeadFPX(target, 72) and the vertical distance to the target's hit-rectangle
	 * top are each taken as absolute values and divided by PROJECTILE_LOB_SPEED. The vertical
	 * velocity then has PROJECTILE_LOB_SPEED_OFFSET_Y added.
	 */
	static int fireLobProjectile(int nPlantIndex, int nTargetZombieIndex, int nProjectileType, int nDamageRangeFlags)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		int nPlantRow = getRow(nPlantIndex);
		
		Projectiles.getProjectileOffsets(nProjectileType);
		getPlantOffsets(PLANTS[nPlantOffset + PLANT_TYPE]);
		
		int nProjectileX = (PLANTS[nPlantOffset + PLANT_X] + Projectiles.PROJECTILE_OFFSETS[Projectiles.PROJECTILE_OFFSET_X] + PLANT_OFFSETS[PLANT_OFFSET_PROJECTILE_X]) * 4096;
		int nProjectileY = (PLANTS[nPlantOffset + PLANT_Y] + Projectiles.PROJECTILE_OFFSETS[Projectiles.PROJECTILE_OFFSET_Y] + PLANT_OFFSETS[PLANT_OFFSET_PROJECTILE_Y]) * 4096;
		
		// Zombies.getHitRect fills ZOMBIE_RECT, from which the target's y is read below.
		Zombies.getHitRect(nTargetZombieIndex);
		
		int nFPVX;
		int nFPVY;
		
		int nZombieX = Zombies.getZombieLeadFPX(nTargetZombieIndex, 72);
		int nZombieY = Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_Y] * 4096;
		
		int nTotalFPX = Math.abs(nProjectileX - nZombieX);
		int nTotalFPY = Math.abs(nProjectileY - nZombieY);
		
		nFPVX = FP.fpDiv(nTotalFPX, Projectiles.PROJECTILE_LOB_SPEED);
		nFPVY = FP.fpDiv(nTotalFPY, Projectiles.PROJECTILE_LOB_SPEED) + Projectiles.PROJECTILE_LOB_SPEED_OFFSET_Y;
		
		int nProjectileIndex = Projectiles.addProjectile	(nProjectileType,
																FP.toInt(nProjectileX),
																FP.toInt(nProjectileY),
																nPlantRow,
																nPlantIndex,
																2,
																nDamageRangeFlags);
		
		int nProjectileOffset = nProjectileIndex * Projectiles.PROJECTILE_MAX_VALS;
		Projectiles.PROJECTILES[nProjectileOffset + Projectiles.PROJECTILE_FP_VX] = nFPVX;
		Projectiles.PROJECTILES[nProjectileOffset + Projectiles.PROJECTILE_FP_VY] = nFPVY;
		
		return nProjectileIndex;
	}
	
	/**
	 * Cells are numbered row × 9 + column, so position 22 is row 2, column 4.
	 */
	static int getRow(int nPlantIndex)
	{
		return PLANTS[nPlantIndex * PLANT_MAX_VALS + PLANT_POS] / 9;
	}
	
	/**
	 * Writes the plant's hit rectangle into PLANT_RECT, offset from PLANT_X and PLANT_Y, using one
	 * of three rectangle sets chosen per type; it returns false without touching PLANT_RECT if the
	 * set index is -1.
	 */
	static boolean getHitRect(int nPlantIndex)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		
		short nHitRectId = (short) "\000\002\000\000\000\000\000\000\002\000\000\000\000\002\000\001\000\000\000\000\000\000\000\000\000\000\000\000\000\002\002".charAt(PLANTS[nPlantOffset + PLANT_TYPE]);
		if(nHitRectId == -1)
		{
			return false;
		}

		PLANT_RECT[PLANT_RECT_X] = PLANTS[nPlantOffset + PLANT_X] + (short) "\004\002\004".charAt(nHitRectId);
		PLANT_RECT[PLANT_RECT_Y] = PLANTS[nPlantOffset + PLANT_Y] + (short) "\004\ufffa\022".charAt(nHitRectId);
		PLANT_RECT[PLANT_RECT_W] = (short) "\025\031\025".charAt(nHitRectId);
		PLANT_RECT[PLANT_RECT_H] = (short) "\036(\020".charAt(nHitRectId);
		
		return true;
	}
	
	static boolean getAttackRect(int nPlantIndex)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		
		short nAttackRectIndex = (short) "\001\005\uffff\000\uffff\000\000\uffff\005\003\000\004\uffff\005\005\uffff\000\000\000\000\000\001\uffff\002\uffff\000\uffff\uffff\uffff\uffff\uffff".charAt(PLANTS[nPlantOffset + PLANT_TYPE]);
		if(nAttackRectIndex == -1)
		{
			Util.resetArray(PLANT_RECT, 0);
			return false;
		}
		
		PLANT_RECT[PLANT_RECT_X] = PLANTS[nPlantOffset + PLANT_X] + (short) "\000\000\024\024\ufff1\000".charAt(nAttackRectIndex);
		PLANT_RECT[PLANT_RECT_Y] = PLANTS[nPlantOffset + PLANT_Y] + (short) "\000\000\000\000\000\000".charAt(nAttackRectIndex);
		PLANT_RECT[PLANT_RECT_W] = (short) "\u0140dt\036<\035".charAt(nAttackRectIndex);
		PLANT_RECT[PLANT_RECT_H] = (short) "%%%%%%".charAt(nAttackRectIndex);

		return true;
	}
	
	/**
	 * Returns the live zombie, in the given row or the plant's own row when -1, that this plant
	 * can affect, or -1 if there is none. When several qualify, it picks the one with the smallest
	 * hit-rectangle x. Candidates must pass per-type checks and overlap the plant's attack
	 * rectangle; types 9 and 11 widen that rectangle by the cursor width for zombies with flag 2.
	 * nHitRowRange affects the result through getDamageRangeFlags.
	 */
	static int findTargetZombie(int nRow, int nPlantIndex, int nHitRowRange)
	{
		if(Zombies.m_nZombies <= 0)
		{
			return -1;
		}
		
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		int nPlantType = PLANTS[nPlantOffset + PLANT_TYPE];
		short nPlantBehaviour = (short) "\001\003\000\001\004\001\001\002\002\003\001\003\002\003\003\004\001\001\001\001\001\001\000\001\003\001\002\003\002\003\003".charAt(nPlantType);
		
		int nDamageRangeFlags = getDamageRangeFlags(nPlantIndex, nHitRowRange);
		
		if(nRow == -1)
		{
			nRow = getRow(nPlantIndex);
		}
		
		getAttackRect(nPlantIndex);
		
		int nCount = 0;
		
		int nDist = 0;
		int nMinDist = -1;
		int nMinZombie = -1;
		
		// The right edge used for range is the board offset for layer property (2, 5) plus 270.
		int nRightScreenLimit = GModel.getBoardOffsetX(Layer.getLayerProperty(2, 5)) + 270;
		for(int z = 0; z < 100; z++)
		{
			if(!(nCount < Zombies.m_nZombies))
			{
				break;
			}
			
			if(Zombies.isZombieAtIndex(z))
			{
				int nZombieOffset = z * Zombies.ZOMBIE_MAX_VALS;
				
				int nZombieState = Zombies.ZOMBIES[nZombieOffset + Zombies.ZOMBIE_STATE];
				// Zombies in state 38 are never targeted.
				if(nZombieState == 38)
				{
					++nCount;
					continue;
				}
				
				int nZombieRow = Zombies.ZOMBIES[nZombieOffset + Zombies.ZOMBIE_ROW];
				int nZombieType = Zombies.ZOMBIES[nZombieOffset + Zombies.ZOMBIE_TYPE]; 
				
				boolean bTarget = true;
				
				// Zombie type 20 can be targeted only in states 91 to 95. Plant types 16, 17 and
				// 18 ignore zombie types 21 and 22, and plant type 11 ignores zombie type 16.
				if(nZombieType == 20)
				{
					bTarget = (nZombieState == 91) || (nZombieState == 92) || (nZombieState == 93) || (nZombieState == 94) || (nZombieState == 95);
				}
				else if((nZombieType == 21) || (nZombieType == 22))
				{
					if((nPlantType == 16) || (nPlantType == 17) || (nPlantType == 18))
					{
						bTarget = false;
					}
				}
				else if((nZombieType == 16) && (nPlantType == 11))
				{
					bTarget = false;
				}
				
				if((nZombieRow == nRow) && bTarget)
				{
					if(!Zombies.bEffectedByDamage(z, nDamageRangeFlags))
					{
						++nCount;
						continue;
					}
					
					Zombies.getHitRect(z);
					
					if(nPlantType == 9)
					{
						int nPlantRectW = PLANT_RECT[PLANT_RECT_W];
						if(Zombies.isFlagSet(2, z))
						{
							nPlantRectW += Cursor.getCursorGameW();
						}
						
						int nRectOverlap = CollisionHandler.getRectOverlap( Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X],
																			Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_Y],
																			Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_W],
																			Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_H],
																			PLANT_RECT[PLANT_RECT_X],
																			PLANT_RECT[PLANT_RECT_Y],
																			nPlantRectW,
																			PLANT_RECT[PLANT_RECT_H]);
						if(nRectOverlap < 0)
						{
							++nCount;
							continue;
						}
					}
					else if(nPlantType == 11)
					{
						int nPlantRectW = PLANT_RECT[PLANT_RECT_W];
						if((nZombieState == 41) || (nZombieState == 78))
						{
							continue;
						}
						
						if(Zombies.isFlagSet(2, z))
						{
							nPlantRectW += Cursor.getCursorGameW();
						}
						
						int nRectOverlap = CollisionHandler.getRectOverlap( Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X],
																			Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_Y],
																			Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_W],
																			Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_H],
																			PLANT_RECT[PLANT_RECT_X],
																			PLANT_RECT[PLANT_RECT_Y],
																			nPlantRectW,
																			PLANT_RECT[PLANT_RECT_H]);
						if((nRectOverlap < 0) || !Zombies.isFlagSet(4, z))
						{
							++nCount;
							continue;
						}
						
						// Type 11 sticks to the zombie it already chose: if that zombie still
						// qualifies, it is returned at once.
						if(z == PLANTS[nPlantOffset + PLANT_TARGET_ZOMBIE_ID])
						{
							return z;
						}
					}
					else if(nPlantType == 1)
					{
						// Type 1 needs a zombie with both flag 4 and flag 15.
						if(!Zombies.isFlagSet(4, z) || !Zombies.isFlagSet(15, z))
						{
							++nCount;
							continue;
						}
						
						int nRectOverlap = CollisionHandler.getRectOverlap( Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X],
																			Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_Y],
																			Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_W],
																			Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_H],
																			PLANT_RECT[PLANT_RECT_X],
																			PLANT_RECT[PLANT_RECT_Y],
																			PLANT_RECT[PLANT_RECT_W],
																			PLANT_RECT[PLANT_RECT_H]);
						if(nRectOverlap < 0)
						{
							++nCount;
							continue;
						}
					}
					else if(nPlantBehaviour == 2)
					{
						if((nPlantType == 8) && !Zombies.isFlagSet(4, z))
						{
							++nCount;
							continue;
						}

						int nRectOverlap = CollisionHandler.getRectOverlap( Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X],
																			Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_Y],
																			Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_W],
																			Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_H],
																			PLANT_RECT[PLANT_RECT_X],
																			PLANT_RECT[PLANT_RECT_Y],
																			PLANT_RECT[PLANT_RECT_W],
																			PLANT_RECT[PLANT_RECT_H]);
						if(nRectOverlap < 0)
						{
							++nCount;
							continue;
						}
					}
					else
					{
						// Shooters ignore zombies whose hit rectangle starts to the right of the
						// limit.
						if((nPlantBehaviour == 1) && (Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X] > nRightScreenLimit))
						{
							++nCount;
							continue;
						}
						
						int nRectOverlap = CollisionHandler.getRectOverlap( Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X],
																			Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_Y],
																			Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_W],
																			Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_H],
																			PLANT_RECT[PLANT_RECT_X],
																			PLANT_RECT[PLANT_RECT_Y],
																			PLANT_RECT[PLANT_RECT_W],
																			PLANT_RECT[PLANT_RECT_H]);
						if(nRectOverlap < 0)
						{
							++nCount;
							continue;
						}
					}
					
					// A larger distance from the right limit means further left. Because nMinDist
					// starts at -1, only zombies whose x is at or left of the limit can be chosen,
					// for every plant type. With a limit of 300, zombies at x 120 and 200 give
					// distances of 180 and 100, so the one at 120 is chosen.
					nDist = nRightScreenLimit - Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X];
					if(nDist > nMinDist)
					{
						nMinDist = nDist;
						nMinZombie = z;
					}
				}
				
				++nCount;
			}
		}
		
		return nMinZombie;
	}
	
	/**
	 * Returns the first zombie in slot order that one of the five star shots could reach, or -1. A
	 * zombie qualifies if it is in this row and wholly left of the plant, if its predicted
	 * horizontal span covers the plant's centre x, or if the angle to its predicted centre is near
	 * ±30 degrees. Within one row that angle must be 20 to 40 or −45 to −25, and further away 25
	 * to 35 or −38 to −28.
	 */
	static int findStarFruitTargetZombie(int nRow, int nPlantIndex)
	{
		if(Zombies.m_nZombies <= 0)
		{
			return -1;
		}
		
		if(nRow == -1)
		{
			nRow = getRow(nPlantIndex);
		}
		
		int nDamageRangeFlags = getDamageRangeFlags(nPlantIndex, 0);
		
		int nProcjectileFPSpeed = Projectiles.getSpeedFP(7, "\u1770\u1770\u1770\000\000\000\000\u1770\000\u1770\u1770\u1770");
		
		getHitRect(nPlantIndex);
		
		int nFPX = (PLANT_RECT[PLANT_RECT_X] + PLANT_RECT[PLANT_RECT_W] / 2) * 4096;
		int nFPY = (PLANT_RECT[PLANT_RECT_Y] + PLANT_RECT[PLANT_RECT_H] / 2) * 4096;
		
		int nCount = 0;
		int nRightScreenLimit = GModel.getBoardOffsetX(Layer.getLayerProperty(2, 5)) + 270;
		
		for(int z = 0; z < 100; z++)
		{
			if(!(nCount < Zombies.m_nZombies))
			{
				break;
			}
			
			if(Zombies.isZombieAtIndex(z))
			{
				int nZombieOffset = z * Zombies.ZOMBIE_MAX_VALS;
				if(Zombies.ZOMBIES[nZombieOffset + Zombies.ZOMBIE_STATE] == 38)
				{
					++nCount;
					continue;
				}
				
				if(!Zombies.bEffectedByDamage(z, nDamageRangeFlags))
				{
					++nCount;
					continue;
				}
				
				int nZombieRow = Zombies.ZOMBIES[nZombieOffset + Zombies.ZOMBIE_ROW];
				Zombies.getHitRect(z);
			
				if(Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X] > nRightScreenLimit)
				{
					++nCount;
					continue;
				}
				
				if(nZombieRow == nRow)
				{
					// A zombie in this row whose right edge is left of the plant's hit rectangle
					// is in line with the (−s, 0) shot.
					if(PLANT_RECT[PLANT_RECT_X] > (Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X] + Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_W]))
					{
						return z;
					}
				}
				
				int nFPZombieY = (Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_Y] + Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_H] / 2) * 4096;
				int nFPXDifference = (Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X] + Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_W] / 2) * 4096 - nFPX;
				int nFPYDifference = nFPZombieY - nFPY;
				
				// The travel time is distance divided by projectile speed, converted to an
				// integer; Zombies.getZombieLeadFPX uses it to give the zombie's x after that
				// time.
				int nTimeToReach = FP.toInt(FP.fpDiv(Vector.length(nFPXDifference, nFPYDifference), nProcjectileFPSpeed));
				
				int nFPLeadX = Zombies.getZombieLeadFPX(z, nTimeToReach);
				// If the plant's centre x lies within the zombie's predicted x span, the (0, ±s)
				// shots can reach it.
				if((nFPX < (nFPLeadX + Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_W] * 4096)) && (nFPX > nFPLeadX))
				{
					return z;
				}

				// The angle uses the predicted centre x and the current centre y, in whole
				// degrees.
				int nAngle = FP.toInt(FP.fpRadToDeg(FP.fpAtan2(nFPYDifference, nFPLeadX + Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_W] * 4096 / 2 - nFPX)));
				if(Math.abs(nZombieRow - nRow) < 2)
				{
					if((nAngle >= 20) && (nAngle <= 40))
					{
						return z;
					}
					else if((nAngle <= -25) && (nAngle >= -45))
					{
						return z;
					}
				}
				else
				{
					if((nAngle >= 25) && (nAngle <= 35))
					{
						return z;
					}
					else if((nAngle <= -28) && (nAngle >= -38))
					{
						return z;
					}
				}
				
				++nCount;
			}
		}
		
		return -1;
	}

	/**
	 * Lowers health by the damage and restarts the recently-eaten countdown at 9. At 0 or below,
	 * exploding types (behaviour 2) detonate first (type 8 only in state 9 or 10), and the plant
	 * is then removed. For types updateExploding removes itself, the second killPlant call finds
	 * the slot free and leaves m_nPlants alone. Surviving plants of types 4 and 15 may switch to a
	 * damaged animation.
	 */
	static void takeDamage(int nPlantIndex, int nDamage, boolean bCanDestroyAnywhere)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		
		PLANTS[nPlantOffset + PLANT_HEALTH] -= nDamage;
		PLANTS[nPlantOffset + PLANT_RECENT_EATEN_COUNTDOWN] = 9;
		
		int nPlantType = PLANTS[nPlantOffset + PLANT_TYPE];
		if(PLANTS[nPlantOffset + PLANT_HEALTH] <= 0)
		{
			if((short) "\001\003\000\001\004\001\001\002\002\003\001\003\002\003\003\004\001\001\001\001\001\001\000\001\003\001\002\003\002\003\003".charAt(nPlantType) == 2)
			{
				if((nPlantType == 8))
				{
					if(PLANTS[nPlantOffset + PLANT_STATE] == 9 || PLANTS[nPlantOffset + PLANT_STATE] == 10)
					{
						updateExploding(nPlantIndex, true);
					}
				}
				else
				{
					updateExploding(nPlantIndex, true);
				}
			}
			killPlant(nPlantIndex);
		}
		else
		{
			if((nPlantType == 4) || (nPlantType == 15))
			{
				damageMyNuts(nPlantIndex);
			}
		}
	}
	
	/**
	 * Steps types 4 and 15 through damage tracks as health falls below two thirds and then below
	 * one third of the starting health from the per-type table; each step is allowed only from the
	 * expected previous track. Type 4 goes 391 → 389 → 388 and type 15 goes 397 → 395 → 396, and a
	 * starting value of 600 gives thresholds of 400 and 200.
	 */
	static void damageMyNuts(int nPlantIndex)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		
		int nPlantType = PLANTS[nPlantOffset + PLANT_TYPE];
		int nHealth = PLANTS[nPlantOffset + PLANT_HEALTH];
		int nCurrentTrack = PLANTS[nPlantOffset + PLANT_REANIM_CURR_TRACK_ID];
		
		if(nPlantType == 4)
		{
			if((nHealth < ((short) "\u012c\u012c\u012c\u012c\u0fa0\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u1f40\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c".charAt(nPlantType) / 3)) && (nCurrentTrack == 389))
			{
				setReanimTrack(nPlantIndex, 388, 0);
			}
			else if((nHealth < ((short) "\u012c\u012c\u012c\u012c\u0fa0\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u1f40\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c".charAt(nPlantType) * 2 / 3)) && (nCurrentTrack == 391))
			{
				setReanimTrack(nPlantIndex, 389, 0);
			}
		}
		else if(nPlantType == 15)
		{
			if((nHealth < ((short) "\u012c\u012c\u012c\u012c\u0fa0\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u1f40\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c".charAt(nPlantType) / 3)) && (nCurrentTrack == 395))
			{
				setReanimTrack(nPlantIndex, 396, 0);
			}
			else if((nHealth < ((short) "\u012c\u012c\u012c\u012c\u0fa0\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u1f40\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c\u012c".charAt(nPlantType) * 2 / 3)) && (nCurrentTrack == 397))
			{
				setReanimTrack(nPlantIndex, 395, 0);
			}
		}
	}
	
	/**
	 * Returns the leftmost free cell: in row nRow when it is 0 or more, otherwise across all rows
	 * column by column. Occupied cells are bits of a long built from GModel.m_lBoardGridAsDirt
	 * plus each plant's position, so positions must stay below 64.
	 */
	static int getLeftMostFreeBoardPosition(int nRow, boolean bIgnoreUnderPlants, boolean bIsPool)
	{
		int nCount= 0;
		long dwBoardGridBitMap = GModel.m_lBoardGridAsDirt;
		
		for(int p = 0; p < MAX_NUM_PLANTS; p++)
		{
			if(!(nCount < m_nPlants))
			{
				break;
			}
			
			// Unless bIgnoreUnderPlants is set, an under-plant (type 29 or 30) with no normal
			// plant on top does not mark its cell, so that cell can still be returned.
			if(!bIgnoreUnderPlants)
			{
				int nPlantAttributeTypeAtIndex = getPlantAttribute(p, PLANT_TYPE);
				if((nPlantAttributeTypeAtIndex == 30) || (nPlantAttributeTypeAtIndex == 29))
				{
					getPlantsOnLawn(getPlantAttribute(p, PLANT_POS));
					if(PLANT_POS_TYPES[PLANT_POS_TYPE_NORMAL_PLANT] == -1)
					{
						continue;
					}
				}
			}
			
			if(isPlantAtIndex(p))
			{
				// 1L keeps the shift in 64 bits; an int shift would wrap for positions 32 and
				// above.
				dwBoardGridBitMap |= (1L << PLANTS[p * PLANT_MAX_VALS + PLANT_POS]);
				++nCount;
			}
		}
		
		for(int c = 0; c < 9; c++)
		{
			if(nRow >= 0)
			{
				int nPosition = c + (nRow * 9);
				if((dwBoardGridBitMap & (1L << nPosition)) == 0L)
				{
					return nPosition;
				}
			}
			else
			{
				for(int r = 0; r < GModel.m_nGameBoardRows; r++)
				{
					// With bIsPool set, rows whose PLANT_ROW entry is not 3 are skipped.
					if(!(bIsPool && (GModel.PLANT_ROW[r] != 3)))
					{
						int nPosition = c + (r * 9);
						if((dwBoardGridBitMap & (1L << nPosition)) == 0L)
						{
							return nPosition;
						}
					}
				}
			}
		}
		
		// A result of 0 is returned both for cell 0 and when no cell is free.
		return 0;
	}
	
	/**
	 * Counts live plants of one type, stopping after m_nPlants live records have been seen.
	 */
	static int getPlantsTypeCount(int nPlantType)
	{
		int nCount = 0;
		int nCheckedPlants = 0;
		
		for(int p = 0; p < MAX_NUM_PLANTS; p++)
		{
			if(!(nCheckedPlants < m_nPlants))
			{
				break;
			}
			
			if(isPlantAtIndex(p))
			{
				if(PLANTS[p * PLANT_MAX_VALS + PLANT_TYPE] == nPlantType)
				{
					++nCount;
				}
				
				++nCheckedPlants;
			}
		}
		
		return nCount;
	}
	
	/**
	 * Handles a plant being crushed: type 8 explodes only in state 9 or 10 and is otherwise
	 * removed, other exploding types detonate, type 11 is removed only in state 0, and every other
	 * type is removed.
	 */
	static void squish(int nPlantIndex)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		
		int nPlantType = PLANTS[nPlantOffset + PLANT_TYPE];
		int nPlantState = PLANTS[nPlantOffset + PLANT_STATE];
		
		short nPlantBehaviour = (short) "\001\003\000\001\004\001\001\002\002\003\001\003\002\003\003\004\001\001\001\001\001\001\000\001\003\001\002\003\002\003\003".charAt(nPlantType);
		
		if(nPlantType == 8)
		{
			if((nPlantState == 9) || (nPlantState == 10))
			{
				updateExploding(nPlantIndex, true);
			}
			else
			{
				killPlant(nPlantIndex);
			}
		}
		else if(nPlantBehaviour == 2)
		{
			updateExploding(nPlantIndex, true);
		}
		else if(nPlantType == 11)
		{
			if(nPlantState != 0)
			{
				return;
			}
			
			killPlant(nPlantIndex);
		}
		else
		{
			killPlant(nPlantIndex);
		}
	}
	
	/**
	 * Returns the damage range mask passed to Zombies.bEffectedByDamage and to projectiles. Type
	 * 20 gives 1 for hit range 1 and 2 otherwise; 7, 12 and 28 give 63 (bits 0 to 5); 16, 17, 18
	 * and 11 give 5 (bits 0 and 2); 8 gives 37 (bits 0, 2 and 5); 1 gives 4; every other type
	 * gives 1.
	 */
	static int getDamageRangeFlags(int nPlantIndex, int nHitRowRange)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		
		int nPlantType = PLANTS[nPlantOffset + PLANT_TYPE];
		
		if(nPlantType == 20)
		{
			if(nHitRowRange == 1)
			{
				return 1;
			}
			else
			{
				return 2;
			}
		}
		else if((nPlantType == 7) || (nPlantType == 12) || (nPlantType == 28))
		{
			return 63;
		}
		else if((nPlantType == 18) || (nPlantType == 16) || (nPlantType == 17))
		{
			return 5;
		}
		else if(nPlantType == 8)
		{
			return 37;
		}
		else if(nPlantType == 11)
		{
			return 5;
		}
		else if((nPlantType == 21) || (nPlantType == 23) || (nPlantType == 9))
		{
			return 1;
		}
		else if(nPlantType == 1)
		{
			return 4;
		}
	
		return 1;
	}
	
	/**
	 * State machine for type 20, run only while no shot is pending. From state 22 or any other
	 * state it moves to 19 when a zombie is in reach with hit range 0; 19 moves to 20 after one
	 * loop and primes a shot. State 20 drops to 21 once nothing is in reach, and 21 returns to 22
	 * after one loop.
	 */
	static void updateCactus(int nPlantIndex)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		int nState = PLANTS[nPlantOffset + PLANT_STATE];
		
		if(PLANTS[nPlantOffset + PLANT_PROJECTILE_DELAY] == -2)
		{
			if(nState == 19)
			{
				if(PLANTS[nPlantOffset + PLANT_REANIM_LOOP_COUNT] > 0)
				{
					PLANTS[nPlantOffset + PLANT_STATE] = 20;
					
					setReanimTrack(nPlantIndex, 449, 0);
					// A countdown of 1 lets updateShooter, which runs right after this handler in
					// update, reach 0 and look for a target.
					PLANTS[nPlantOffset + PLANT_FIRE_COUNTDOWN] = 1;
				}	
			}
			else if(nState == 20)
			{
				if(findTargetZombie(getRow(nPlantIndex), nPlantIndex, 0) == -1)
				{	
					PLANTS[nPlantOffset + PLANT_STATE] = 21;
					
					setReanimTrack(nPlantIndex, 451, 1);
				}
			}
			else if(nState == 21)
			{
				if(PLANTS[nPlantOffset + PLANT_REANIM_LOOP_COUNT] > 0)
				{
					PLANTS[nPlantOffset + PLANT_STATE] = 22;
					
					setReanimTrack(nPlantIndex, 446, 1);
				}
			}
			else
			{
				if(findTargetZombie(getRow(nPlantIndex), nPlantIndex, 0) != -1)
				{
					PLANTS[nPlantOffset + PLANT_STATE] = 19;
					
					setReanimTrack(nPlantIndex, 448, 1);
				}
			}
		}
	}
	
	/**
	 * State machine for type 22. In state 23 it produces coin type 2 until its state countdown
	 * reaches 0, then plays track 467 once in 24 and switches to 25 and track 466 after a loop. In
	 * 25, and any other state, it produces coin type 1; nothing is produced while in 24.
	 */
	static void updateSunShroom(int nPlantIndex)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		int nState = PLANTS[nPlantOffset + PLANT_STATE];
		
		if(nState == 23)
		{
			// The test is == 0 rather than <= 0; update stops lowering the countdown at 0, so it
			// settles there.
			if(PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] == 0)
			{
				setReanimTrack(nPlantIndex, 467, 1);
				PLANTS[nPlantOffset + PLANT_STATE] = 24;
			}
			updateProduction(nPlantIndex, 2);
		}
		else if(nState == 24)
		{
			if(PLANTS[nPlantOffset + PLANT_REANIM_LOOP_COUNT] > 0)
			{
				PLANTS[nPlantOffset + PLANT_STATE] = 25;
				setReanimTrack(nPlantIndex, 466, 0);
			}
		}
		else
		{
			updateProduction(nPlantIndex, 1);
		}
	}
	
	/**
	 * Follows the same scheme as updateSunFlowerGlow with tracks 471, 472 and 473. A drop restarts
	 * PARAM_1 at 27 and sets flag 2; with the flag set, track 472 shows at 17 and 471 at 8, where
	 * PARAM_1 is resynced with FIRE_COUNTDOWN. Without the flag, 472 shows 17 ticks and 473 shows
	 * 8 ticks before the next drop, and GModel.m_bDroppedLevelAward is not checked.
	 */
	static void updateSunShroomGlow(int nPlantIndex, boolean bProducedSun)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		
		--PLANTS[nPlantOffset + PLANT_PARAM_1];
		int nGlowCountdown = PLANTS[nPlantOffset + PLANT_PARAM_1];

		if(bProducedSun)
		{
			// Sun just produced: start the glow countdown
			setFlag(2, nPlantIndex);
			PLANTS[nPlantOffset + PLANT_PARAM_1] = 27;
			nGlowCountdown = PLANTS[nPlantOffset + PLANT_PARAM_1];
		}
		else
		{
			if(isFlagSet(2, nPlantIndex))
			{
				if(nGlowCountdown == 17)
				{
					hideReanimTrack(nPlantIndex, 471);
					hideReanimTrack(nPlantIndex, 473);
					
					showReanimTrack(nPlantIndex, 472);
				}
				else if(nGlowCountdown == 8)
				{
					hideReanimTrack(nPlantIndex, 472);
					hideReanimTrack(nPlantIndex, 473);
					
					showReanimTrack(nPlantIndex, 471);
					
					unSetFlag(2, nPlantIndex);
					PLANTS[nPlantOffset + PLANT_PARAM_1] = PLANTS[nPlantOffset + PLANT_FIRE_COUNTDOWN];
				}
			}
			else
			{
				if(nGlowCountdown == 17)
				{
					hideReanimTrack(nPlantIndex, 471);
					hideReanimTrack(nPlantIndex, 473);
					
					showReanimTrack(nPlantIndex, 472);
				}
				else if(nGlowCountdown == 8)
				{
					hideReanimTrack(nPlantIndex, 471);
					hideReanimTrack(nPlantIndex, 472);
					
					showReanimTrack(nPlantIndex, 473);
				}
			}
		}
	}
	
	/**
	 * State machine for type 24. In state 26 it waits for one loop of track 480, then enters 27
	 * with that state's countdown and loops track 480. In 27 it stores a curve value in PARAM_1
	 * and starts the eating effect when Util.GetRandom(3) returns 0; when the countdown ends, it
	 * removes the grid item on its cell and then itself.
	 */
	static void updateGraveBuster(int nPlantIndex)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		
		if(PLANTS[nPlantOffset + PLANT_STATE] == 26)
		{
			if(PLANTS[nPlantOffset + PLANT_REANIM_LOOP_COUNT] > 0)
			{
				setState(nPlantIndex, 27, true);
				
				setReanimTrack(nPlantIndex, 480, 0);
			}
		}
		else if(PLANTS[nPlantOffset + PLANT_STATE] == 27)
		{
			short nGraveBusterEatingAnimCounter = (short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000".charAt(27);

			// 98304 is 24 × 4096; FP.toInt turns the fixed-point result into a whole number for
			// PARAM_1.
			int nFPProportion = FP.fpAnimateCurve(nGraveBusterEatingAnimCounter, 0, PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN], 0, 98304, 1);
			nFPProportion = FP.toInt(nFPProportion);
			
			PLANTS[nPlantOffset + PLANT_PARAM_1] = nFPProportion;
			
			int nChance = Util.GetRandom(3);
			if(nChance == 0)
			{
				GCanvasController.doGraveDiggerEat(nPlantIndex);
			}
			
			if(PLANTS[nPlantOffset + PLANT_STATE_COUNTDOWN] <= 0)
			{
				GridItem.killGridItemAtPos(PLANTS[nPlantOffset + PLANT_POS]);
				
				killPlant(nPlantIndex);
			}
		}
	}
	
	/**
	 * State machine for type 25, run only while no shot is pending. It goes down (state 28, then
	 * 29) while a zombie within one row overlaps a circle of radius 36 around its hit-rectangle
	 * centre, comes back up (30) when none does, and returns to 1. Outside state 1, its fire
	 * countdown is held at the base value, so it cannot shoot.
	 */
	static void updateScaredyShroom(int nPlantIndex)
	{
		int nPlantOffset = nPlantIndex * PLANT_MAX_VALS;
		if(!(PLANTS[nPlantOffset + PLANT_PROJECTILE_DELAY] == -2))
		{
			return;
		}
		
		boolean bZombiesInRow = false;
		if(Zombies.m_nZombies > 0)
		{
			getHitRect(nPlantIndex);
			int nPlantCentreX = PLANT_RECT[PLANT_RECT_X] + PLANT_RECT[PLANT_RECT_W] / 2;
			int nPlantCentreY = PLANT_RECT[PLANT_RECT_Y] + PLANT_RECT[PLANT_RECT_H] / 2;
			
			int nRow = getRow(nPlantIndex);
			int nZombieRow = 0;
			int nCount = 0;
			int nZombieOffset = 0;
			
			for(int z = 0; z < 100; z++)
			{
				nZombieOffset = z * Zombies.ZOMBIE_MAX_VALS;
				if(!(nCount < Zombies.m_nZombies))
				{
					break;
				}
				
				if(Zombies.isZombieAtIndex(z))
				{
					nZombieRow = Zombies.ZOMBIES[nZombieOffset + Zombies.ZOMBIE_ROW];
					// Dead or dying zombies, and zombies with flag 12, never trigger the change.
					if(Zombies.bIsDeadOrDying(z) || Zombies.isFlagSet(12, z))
					{
						++nCount;
						continue;
					}
					else if((nZombieRow > (nRow + 1)) || (nZombieRow < (nRow - 1)))
					{
						++nCount;
						continue;
					}
					
					// getCircleRectOverlap tests the radius-36 circle against zombie z.
					if(CollisionHandler.getCircleRectOverlap(nPlantCentreX, nPlantCentreY, 36, z))
					{
						bZombiesInRow = true;
						break;
					}
					
					++nCount;
				}
			}	
		}
		
		int nState = PLANTS[nPlantOffset + PLANT_STATE];
		if(nState == 1)
		{
			if(bZombiesInRow)
			{
				PLANTS[nPlantOffset + PLANT_STATE] = 28;
				
				setReanimTrack(nPlantIndex, 492, 1);
			}
		}
		else if(nState == 28)
		{
			if(PLANTS[nPlantOffset + PLANT_REANIM_LOOP_COUNT] > 0)
			{
				PLANTS[nPlantOffset + PLANT_STATE] = 29;

				setReanimTrack(nPlantIndex, 491, 0);
			}	
		}
		else if(nState == 29)
		{
			if(!bZombiesInRow)
			{
				PLANTS[nPlantOffset + PLANT_STATE] = 30;
				
				setReanimTrack(nPlantIndex, 490, 1);
			}
		}
		else if(nState == 30)
		{
			if(PLANTS[nPlantOffset + PLANT_REANIM_LOOP_COUNT] > 0)
			{
				PLANTS[nPlantOffset + PLANT_STATE] = 1;
				
				setReanimTrack(nPlantIndex, 494, 0);
			}
		}
		
		// Because update runs this handler before updateShooter, the reset comes before the
		// shooter's decrement, so after returning to state 1 the plant waits about a full base
		// cycle before firing.
		if(PLANTS[nPlantOffset + PLANT_STATE] != 1)
		{
			PLANTS[nPlantOffset + PLANT_FIRE_COUNTDOWN] = (short) "\033\000\u01b0\033\000\033\033\026\000\000\033\000\026\022\000\000666\033\033\033\u01b0\033\000\033\026\000\026\000\000".charAt(25);
		}
	}
	
	/**
	 * On its first call, moves type 26 into state 2 with that state's countdown, and does nothing
	 * on later calls; updateExploding's type 26 branch is what calls freezeZombies.
	 */
	static void updateIceShroom(int nPlantIndex)
	{
		int nPlantOffset = nPlantIndex  * PLANT_MAX_VALS;
		if(PLANTS[nPlantOffset + PLANT_STATE] == 2)
		{
			return;
		}
		
		setState(nPlantIndex, 2, true);
	}
	
	/**
	 * Kills every zombie of type 21, freezes every other zombie except type 22, sets
	 * GModel.m_nIceTrapCounter to 54 and starts the ice effect.
	 */
	static void freezeZombies(int nPlantIndex)
	{
		int nZombieOffset = 0;
		int nZombieType = 0;
		
		int nCount = 0;
		
		for(int z = 0; z < 100; z++)
		{
			if(!(nCount < Zombies.m_nZombies))
			{
				break;
			}
			
			if(Zombies.isZombieAtIndex(z))
			{
				nZombieOffset = z * Zombies.ZOMBIE_MAX_VALS;
				nZombieType = Zombies.ZOMBIES[nZombieOffset + Zombies.ZOMBIE_TYPE];
				if(nZombieType == 21)
				{
					Zombies.killZombie(z, false);
				}
				else if(nZombieType != 22)
				{
					Zombies.setFreezeZombie(z);
				}
			}
		}
		
		GModel.m_nIceTrapCounter = 54;
		GCanvasController.doIceShroomExplosion(nPlantIndex);
	}
	
	/**
	 * Works like updateIceShroom, but also starts track 508 once when entering state 2.
	 */
	static void updateDoomShroom(int nPlantIndex)
	{
		int nPlantOffset = nPlantIndex  * PLANT_MAX_VALS;
		if(PLANTS[nPlantOffset + PLANT_STATE] == 2)
		{
			return;
		}
		
		setState(nPlantIndex, 2, true);
		
		setReanimTrack(nPlantIndex, 508, 1);
	}
	
	static void updateLilyPad(int nPlantIndex)
	{
		int nPlantOffset = nPlantIndex  * PLANT_MAX_VALS;
	}
	
	/**
	 * Kills every other live plant sharing the given plant's cell, leaving the given plant for the
	 * caller to remove.
	 */
	static void killAllPlantsAtDoomPos(int nPlantIndex)
	{
		int nDoomPos = PLANTS[nPlantIndex * PLANT_MAX_VALS + PLANT_POS];
		
		int nCheckedPlants = 0;
		
		for(int p = 0; p < MAX_NUM_PLANTS; p++)
		{
			if(!(nCheckedPlants < m_nPlants))
			{
				break;
			}
			
			if(p != nPlantIndex)
			{
				if(isPlantAtIndex(p))
				{
					if(PLANTS[p * PLANT_MAX_VALS + PLANT_POS] == nDoomPos)
					{
						killPlant(p);
					}
				}
			}
		}
	}
	
	/**
	 * Counts live plants standing on a cell whose under-plant slot holds the given type and whose
	 * normal slot is empty. Such a cell holds only under-plants, so it is counted once for each
	 * under-plant on it.
	 */
	static int countEmptyUnderplants(int nPlantType)
	{
		int nCheckedPlants = 0;
		int nEmptyCount = 0;
		
		for(int p = 0; p < MAX_NUM_PLANTS; p++)
		{
			if(!(nCheckedPlants < m_nPlants))
			{
				break;
			}
			
			if(isPlantAtIndex(p))
			{
				getPlantsOnLawn(PLANTS[p * PLANT_MAX_VALS + PLANT_POS]);
				if(PLANT_POS_TYPES[PLANT_POS_TYPE_UNDER_PLANT] == nPlantType)
				{
					if(PLANT_POS_TYPES[PLANT_POS_TYPE_NORMAL_PLANT] == -1)
					{
						++nEmptyCount;
					}
				}
				
				++nCheckedPlants;
			}
		}
		
		return nEmptyCount;
	}
}
