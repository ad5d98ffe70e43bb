/**
 * Keeps up to six lawn mowers in one flat int array, eight ints per slot, and moves each through a
 * three-state cycle every frame. addMower places a mower left of the board in the first free slot;
 * update dispatches each occupied slot: rolling in waits out a frame delay and then slides to a
 * stop at the lane start, ready waits for a zombie to touch it, and mowing speeds rightward
 * killing zombies until it leaves the board, sinks or is destroyed. A slot counts as free when its
 * TYPE entry is -1, and m_nMowers must match the number of occupied slots because update stops
 * after visiting that many. Positions and velocities are fixed point with a scale of 4096.
 */
public class Mowers implements GameConstants, Constants
{

	// mower type enums
	static int MOWER_TYPE_NONE				= -1;
	static int MOWER_TYPE_NORMAL			= 0;
	static int MOWER_TYPE_POOL				= 1;
	
	// mower state enums
	static int MOWER_STATE_ROLLING_IN		= 0;
	static int MOWER_STATE_READY			= 1;
	static int MOWER_STATE_MOWING			= 2;
	
	/**
	 * Count of occupied slots; addMower increments it and killMower decrements it, and update
	 * relies on it to end its scan early.
	 */
	static int m_nMowers;
	
	static int MAX_NUM_MOWERS 	= 6;
	
	static int MOWER_TYPE 			= 0;
	/**
	 * Field offsets inside one slot; MOWER_MAX_VALS comes out as 8, so mower i starts at i*8, e.g.
	 * slot 2 has its X at index 17.
	 */
	static int MOWER_FP_X 			= MOWER_TYPE 	+ 1;
	static int MOWER_FP_Y 		 	= MOWER_FP_X 	+ 1;
	static int MOWER_FP_VX 			= MOWER_FP_Y 	+ 1;
	static int MOWER_FP_VY 			= MOWER_FP_VX 	+ 1;
	static int MOWER_STATE 			= MOWER_FP_VY 	+ 1;
	static int MOWER_FRAME 			= MOWER_STATE 	+ 1;
	static int MOWER_ROW	 	    = MOWER_FRAME	+ 1;
	static int MOWER_MAX_VALS 		= MOWER_ROW		+ 1;
	
	/**
	 * Sized once at class load from the two constants above, which must stay unchanged afterwards
	 * or slot offsets stop matching the array.
	 */
	static final int[] MOWERS = new int[MAX_NUM_MOWERS * MOWER_MAX_VALS];

	static void init()
	{
	}

	/**
	 * Resets all vars when leaving the game
	 */
	static void resetVarsNewLevel()
	{
		// Filling every int with -1 marks all slots free, since only the TYPE entry is checked.
		Util.resetArray( MOWERS, MOWER_TYPE_NONE );
		m_nMowers = 0;
	}// end resetVarsNewLevel()
	
	
	static void addMower( int mowerType, int nGameY, int nFrame )
	{
		// Negative types are ignored; if all six slots are taken the call returns without adding
		// anything.
		if( mowerType < 0 )
		{
			return;
		}
		
		int i=0, num=0;
		while( i<MAX_NUM_MOWERS )
		{
			if( !isMowerAtIndex(i) )
			{
				// add the mower
				int nMowerBase = i*MOWER_MAX_VALS;
				
				MOWERS[nMowerBase+MOWER_TYPE]		= mowerType;				
				MOWERS[nMowerBase+MOWER_FP_X]		= getStartFPX( mowerType, nGameY, 25 );
				MOWERS[nMowerBase+MOWER_FP_Y]		= getStartFPY( mowerType, nGameY );
				// Initial roll-in speed: 20480 / 4096 = 5 pixels per frame.
				MOWERS[nMowerBase+MOWER_FP_VX]		= 20480;								
				MOWERS[nMowerBase+MOWER_ROW]		= nGameY;										
				MOWERS[nMowerBase+MOWER_STATE]		= MOWER_STATE_ROLLING_IN;		
				// Used as a countdown in updateRollingIn; the mower stays still until it reaches
				// 0.
				MOWERS[nMowerBase+MOWER_FRAME]		= nFrame;
				
				m_nMowers++;
				return;
			}
			
			i++;
		}
	}// end addMower()
	
	static int getStartFPX( int mowerType, int nGameY, int nFPWidth )
	{
		// Starts nFPWidth pixels left of the stop point used in updateRollingIn; with 25 the mower
		// travels 25 pixels while rolling in.
		return (-35 - nFPWidth + GModel.getBoardOffsetX(Layer.getLayerProperty(2, 5))) * 4096;
	}
	
	static int getStartFPY( int mowerType, int nGameY )
	{
		// offsets drawing to start at right lane row, not at top
		final int nYOffset = 41; 
		
		// The image ID comes from a two-char table indexed by type, so only types 0 and 1 are
		// valid. Subtracting the image height makes the image's bottom land nYOffset pixels below
		// the row's top, whatever its height.
		return ((nYOffset - GFCanvas.getImageHeight("\u00ec\u018b".charAt(mowerType))) + nGameY*Cursor.getCursorGameH() + GModel.getBoardOffsetY(Layer.getLayerProperty(2, 5))) * 4096;
	}
	
	static boolean isMowerAtIndex( int nIndex )
	{
		return (MOWERS[nIndex*MOWER_MAX_VALS+MOWER_TYPE] != MOWER_TYPE_NONE);
	}
	
	static void update()
	{
		int nMowersUpdated = 0;
		int i=0;
		while( i<MAX_NUM_MOWERS && nMowersUpdated < m_nMowers )
		{
			if( isMowerAtIndex(i) )
			{
				int nMowerBase = i *MOWER_MAX_VALS;
				if( MOWERS[nMowerBase+MOWER_STATE] == MOWER_STATE_ROLLING_IN )
				{
					updateRollingIn(i);
				}
				else if( MOWERS[nMowerBase+MOWER_STATE] == MOWER_STATE_READY )
				{
					updateReady(i);
				}
				else if( MOWERS[nMowerBase+MOWER_STATE] == MOWER_STATE_MOWING )
				{
					updateMowing(i);
				}
				
				nMowersUpdated++;
			}
			
			i++;
		}
	}// end update()
	
	
	static void updateRollingIn( int nIndex )
	{
		int nMowerBase = nIndex *MOWER_MAX_VALS;
				
		if( MOWERS[nMowerBase+MOWER_FRAME] > 0 )
		{
			MOWERS[nMowerBase+MOWER_FRAME]--;
			return;
		}
		
		MOWERS[nMowerBase+MOWER_FP_X] += MOWERS[nMowerBase+MOWER_FP_VX];
		// Speed is scaled by GModel.FP_90_PERCENT after each step, so the mower slows as it nears
		// the stop point.
		MOWERS[nMowerBase+MOWER_FP_VX] = FP.fpMul( MOWERS[nMowerBase+MOWER_FP_VX], GModel.FP_90_PERCENT );
		
		int nStopFPX = (-35 + GModel.getBoardOffsetX(Layer.getLayerProperty(2, 5))) * 4096;
		// Clamping to the stop X keeps every mower at the same resting position regardless of
		// overshoot.
		if( MOWERS[nMowerBase+MOWER_FP_X] >= nStopFPX )
		{
			MOWERS[nMowerBase+MOWER_FP_X]		= nStopFPX;
			MOWERS[nMowerBase+MOWER_FP_VX]		= 0;
			MOWERS[nMowerBase+MOWER_STATE]		= MOWER_STATE_READY;
		}
		
	}// end updateRollingIn()
	
	
	static void updateReady( int nIndex )
	{
		int nMowerBase = nIndex *MOWER_MAX_VALS;
		
		// check for collision with zombie
		int nZombie = CollisionHandler.checkMowerCollisions( nIndex );
		if( nZombie != -1 )
		{
			int nZombieBase = nZombie * Zombies.ZOMBIE_MAX_VALS;
			
			int nZombieType = Zombies.ZOMBIES[nZombieBase+Zombies.ZOMBIE_TYPE];
			if( nZombieType == 21 || nZombieType == 22 )
			{
				// these zombie types destroy the waiting mower
				killMower( nIndex );
			}	
			else
			{
				MOWERS[nMowerBase+MOWER_STATE]		= MOWER_STATE_MOWING;

				Zombies.killZombie( nZombie, true );
				
				// Launch speed of 8192 / 4096 = 2 pixels per frame, raised each frame in
				// updateMowing.
				MOWERS[nMowerBase+MOWER_FP_VX] = 8192;
			}
		}
		
	}// end updateReady()
	
	
	static void updateMowing( int nIndex )
	{
		int nMowerBase = nIndex *MOWER_MAX_VALS;
		
		// check for collision with zombie
		int nZombie = CollisionHandler.checkMowerCollisions( nIndex );
		if( nZombie != -1 )
		{
			int nZombieBase = nZombie * Zombies.ZOMBIE_MAX_VALS;
			
			int nZombieType = Zombies.ZOMBIES[nZombieBase+Zombies.ZOMBIE_TYPE];
			if( nZombieType == 21 || nZombieType == 22 )
			{
				// these zombie types destroy the moving mower
				killMower( nIndex );
			}
			else if( nZombieType != 20 )// this zombie type is not killed by a mower
			{

				Zombies.killZombie( nZombie, true );
			}
		}
		
		// move
		MOWERS[nMowerBase + MOWER_FP_X ] += MOWERS[nMowerBase + MOWER_FP_VX];

		if( MOWERS[nMowerBase + MOWER_FP_VX] < 28672 )
		{
			// Speed is scaled by GModel.FP_110_PERCENT each frame and capped at 28672, i.e. 7
			// pixels per frame.
			MOWERS[nMowerBase + MOWER_FP_VX] = Math.min( FP.fpMul( MOWERS[nMowerBase + MOWER_FP_VX], GModel.FP_110_PERCENT ),  28672 );
		}
		
		final int nFPBoardWidth = Layer.getLayerProperty(2, 3) * 4096;
		
		// a normal mower sinks once it rolls onto a water row
		if( MOWERS[nMowerBase+MOWER_TYPE] == MOWER_TYPE_NORMAL && GModel.PLANT_ROW[MOWERS[nMowerBase + MOWER_ROW]] == 3 )
		{
			if( MOWERS[nMowerBase + MOWER_FP_X ] > (GModel.getBoardOffsetX(Layer.getLayerProperty(2, 5)) * 4096) )
			{
				GCanvasController.doMowerSplash( nIndex ); 
				killMower( nIndex );
			}				
		}
		// The occupancy check keeps a mower already removed earlier in this call from being killed
		// again, which would decrement m_nMowers twice.
		if( isMowerAtIndex( nIndex ) && MOWERS[nMowerBase + MOWER_FP_X ] >= nFPBoardWidth )
		{
			killMower( nIndex );
		}
		
	}// end updateMowing()
	
	static void killMower( int nIndex )
	{
		int nMowerBase = nIndex *MOWER_MAX_VALS;
		
		// Only the TYPE entry is cleared; the other slot values stay until addMower overwrites
		// them.
		MOWERS[nMowerBase+MOWER_TYPE] = MOWER_TYPE_NONE;
		m_nMowers--;
	}// end killMower()
	
}// end class Mowers
