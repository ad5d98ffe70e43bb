/**
 * Keeps every projectile in one flat int array, PROJECTILE_MAX_VALS ints per slot, where type -1
 * marks a free slot and m_nProjectiles counts the live ones. addProjectile fills the first free
 * slot. Each frame, update moves every live slot by its motion type: straight, threepeater (bends
 * toward its row, then goes straight) or lobbed under gravity. It then removes non-lobbed shots
 * that leave the screen and resolves hits against zombies, or against plants for type 8.
 * getProjectileOffsets and getRect write into shared scratch arrays that callers read right away.
 */
public class Projectiles implements GameConstants, Constants
{
	static int MAX_NUM_PROJECTILES  		= 140;
	
	static int PROJECTILE_TYPE  			= 0;
	static int PROJECTILE_ROW  				= PROJECTILE_TYPE + 1;
	static int PROJECTILE_FP_X 				= PROJECTILE_ROW + 1;
	static int PROJECTILE_FP_Y 				= PROJECTILE_FP_X + 1;
	static int PROJECTILE_FP_VX 			= PROJECTILE_FP_Y + 1;
	static int PROJECTILE_FP_VY 			= PROJECTILE_FP_VX + 1;
	static int PROJECTILE_MOTION_TYPE 		= PROJECTILE_FP_VY + 1;
	static int PROJECTILE_FLAGS				= PROJECTILE_MOTION_TYPE + 1;
	static int PROJECTILE_DMG_RANGE_FLAGS	= PROJECTILE_FLAGS + 1;
	
	static int PROJECTILE_TORCHED_PLANT_INDEX = PROJECTILE_DMG_RANGE_FLAGS + 1;
	
	static int PROJECTILE_MAX_VALS			= PROJECTILE_TORCHED_PLANT_INDEX + 1; 
	
	/**
	 * Holds 140 slots of 10 ints. Java zero-fills the array, so every slot reads as type 0 and
	 * looks occupied until resetVarsNewLevel sets all of them to -1.
	 */
	static int[] PROJECTILES          		= new int [MAX_NUM_PROJECTILES*PROJECTILE_MAX_VALS]; 
	
	/**
	 * Kept in step by addProjectile and killProjectile; update uses it to stop scanning early.
	 */
	static int m_nProjectiles				= 0;
	
	static int PROJECTILE_OFFSET_X			= 0;
	static int PROJECTILE_OFFSET_Y			= PROJECTILE_OFFSET_X + 1;
	static int PROJECTILE_OFFSET_SHADOW_X	= PROJECTILE_OFFSET_Y + 1;	
	static int PROJECTILE_OFFSET_SHADOW_Y	= PROJECTILE_OFFSET_SHADOW_X + 1;	
	
	static int PROJECTILE_OFFSET_MAX_VALS	= PROJECTILE_OFFSET_SHADOW_Y + 1;

	/**
	 * Scratch output of getProjectileOffsets, overwritten on every call.
	 */
	static int[] PROJECTILE_OFFSETS 		= new int [PROJECTILE_OFFSET_MAX_VALS]; 
	
	/**
	 * One unit in the fixed-point scale used for positions and speeds.
	 */
	static int FP1							= 4096;
	
	static int PROJECTILE_LOB_SPEED;
	static int PROJECTILE_LOB_SPEED_OFFSET_Y;
	static int PROJECTILE_LOB_GRAVITY;
	
	/**
	 * Scratch output of getRect, in pixels, overwritten on every call.
	 */
	static int[] PROJECTILE_RECT     		= new int[4]; 
	static int PROJECTILE_RECT_X			= 0;
	static int PROJECTILE_RECT_Y			= 1;
	static int PROJECTILE_RECT_W			= 2;
	static int PROJECTILE_RECT_H			= 3;	
	
	static void init()
	{
		PROJECTILE_LOB_SPEED 				= FP.fpMul(  573440, GModel.FP_SPEED_SCALER_WIDTH );
		PROJECTILE_LOB_SPEED_OFFSET_Y 		= -28672; 
		// A table entry and 1000, both scaled by 4096 (4096000 = 1000 * 4096), are passed to
		// FP.fpDiv.
		PROJECTILE_LOB_GRAVITY 				= FP.fpDiv(  "\000\000\000dddd\000d\000\000\000".charAt(3)*4096, 4096000 );
	}
	
	static void resetVarsNewLevel()
	{
		// Clears every field of every slot, not just the type.
		Util.resetArray(PROJECTILES, -1);
		m_nProjectiles = 0;
	}
	
	static int addProjectile(int type, int fpX, int fpY, int row, int plantType, int motionType, int dmgRangeType)
	{
		// A negative type is rejected with -1, the same result as a full array.
		if(type >= 0)
		{
			for (int i = 0; i < MAX_NUM_PROJECTILES ; i++)
			{
				int plantIndex = i*PROJECTILE_MAX_VALS;
	
				if (PROJECTILES[plantIndex + PROJECTILE_TYPE] == -1) 
				{
					PROJECTILES[plantIndex + PROJECTILE_TYPE] 		 	= type;
					PROJECTILES[plantIndex + PROJECTILE_ROW] 			= row;  
					// The pixel start position is converted to fixed point, so 30 becomes 122880.
					PROJECTILES[plantIndex + PROJECTILE_FP_X]		 	= fpX * FP1;
					PROJECTILES[plantIndex + PROJECTILE_FP_Y]		 	= fpY * FP1;
	
					// Negative motion types fall back to 0, straight motion.
					PROJECTILES[plantIndex + PROJECTILE_MOTION_TYPE] 	= Math.max(motionType, 0); 
					PROJECTILES[plantIndex + PROJECTILE_FP_VX] 		 	= getSpeedFP(type, "\u1770\u1770\u1770\000\000\000\000\u1770\000\u1770\u1770\u1770"); 
					PROJECTILES[plantIndex + PROJECTILE_FLAGS] 		 	= 0; 
					// -1 means no plant index has been recorded for this shot.
					PROJECTILES[plantIndex + PROJECTILE_TORCHED_PLANT_INDEX] = -1; 
					
					// threepeater motion
					if(motionType == 1) 
					{
						PROJECTILES[plantIndex + PROJECTILE_FP_VY] 		= getSpeedFP(type, "\u0bb8\000\000\000\000\000\000\000\000\000\000\000"); 
						if(row < Plants.getRow(plantType))
						{
							// The vertical speed is negated when the shot's row index is lower
							// than the firing plant's row, so y decreases toward that row.
							// updateMotionThreepeater then stops it on that row.
							PROJECTILES[plantIndex + PROJECTILE_FP_VY] = -PROJECTILES[plantIndex + PROJECTILE_FP_VY];
						}
					}
					else
					{
						PROJECTILES[plantIndex + PROJECTILE_FP_VY] 		= getSpeedFP(type, "\000\000\000\000\000\000\000\000\000\000\000\000"); 
					}
					
					// lobbed motion
					if(motionType == 2) 
					{
						// Flag bit 2 marks the shot as lobbed.
						setFlag(2, i);
					}
					
					PROJECTILES[plantIndex + PROJECTILE_DMG_RANGE_FLAGS] = Plants.getDamageRangeFlags(plantType, dmgRangeType); 
					
					m_nProjectiles++;
					// The slot index is what the flag, kill and rect helpers take.
					return i;
				}
			}
		}
		return -1;
	}
	
	static boolean isProjectileAtIndex(int i)
	{
		return PROJECTILES[PROJECTILE_MAX_VALS*i + PROJECTILE_TYPE] != -1;
	}
	
	/**
	 * Maps the projectile type to one of four offset groups and writes that group's draw and
	 * shadow offsets into PROJECTILE_OFFSETS. The short casts let table chars hold negative
	 * values.
	 */
	static void getProjectileOffsets(int projType)
	{
		char type = "\000\000\000\001\001\001\001\000\002\000\000\003".charAt(projType);
		if(type == -1)
		{
			Util.resetArray(PROJECTILE_OFFSETS, 0);
			return;
		}
		
		PROJECTILE_OFFSETS[PROJECTILE_OFFSET_X]			= (short)"\000\ufffc\000\000".charAt(type);
		PROJECTILE_OFFSETS[PROJECTILE_OFFSET_Y]			= (short)"\000\ufff4\uffec\004".charAt(type);
		PROJECTILE_OFFSETS[PROJECTILE_OFFSET_SHADOW_X]	= (short)"\000\000\000\000".charAt(type);
		PROJECTILE_OFFSETS[PROJECTILE_OFFSET_SHADOW_Y]	= (short)"\030$(\026".charAt(type);
	}
	
	/**
	 * Reads the table char as a signed short and scales it by FP1. A zero entry returns at once;
	 * any other is multiplied by the width and frame-rate scalers and then divided by 1000 * FP1.
	 */
	static int getSpeedFP( int index, String SPEEDS) 
	{
		int fp = (short)SPEEDS.charAt(index)*FP1;
		if(fp == 0) return 0;
		
		return FP.fpDiv( FP.fpMul( FP.fpMul( fp, GModel.FP_SPEED_SCALER_WIDTH ), GModel.FP_FPS_SCALER ), FP1*1000 );
	}
	
	static void update()
	{
		int count     = 0;
		// Snapshot of the live count. The loop stops after visiting that many live slots instead
		// of scanning all 140, and kills during the loop do not change it.
		int numVampires      = m_nProjectiles;
		
		for (int p = 0; p < MAX_NUM_PROJECTILES && count < numVampires; p++) 
		{
			if ( isProjectileAtIndex(p) )
			{
				int index 		= p*PROJECTILE_MAX_VALS;
				int type 		= PROJECTILES[index + PROJECTILE_TYPE];
				int motionType 	= PROJECTILES[index + PROJECTILE_MOTION_TYPE];
				
				// bc becomes true only when a lobbed shot reaches its landing line this frame.
				boolean bc = false;
				
				if(motionType == 0)
					updateMotionStraight(p);
				else if(motionType == 2)
					bc = updateMotionLobbed(p);
				else if(motionType == 1)
					updateMotionThreepeater(p);
				
				
				// Lobbed shots skip the off-screen test. They are removed when they land, through
				// bc in the collision handlers.
				if(motionType != 2 && CollisionHandler.checkProjectileOffScreen(p))
				{
					killProjectile(p);
				}
				else
				{
					// basketball hits plants
					if(type == 8)
					{
						updateBasketBallCollisions(p, bc);
					}
					else
					{
						updatePlantProjectileCollisions(p, bc);
					}
				}
				
				// Counted even if killed above, to match the snapshot taken before the loop.
				count++;
			}
		}
	}

	static void killProjectile(int i)
	{
		// The guard stops a second kill of the same slot from lowering m_nProjectiles twice.
		if(PROJECTILES[i*PROJECTILE_MAX_VALS + PROJECTILE_TYPE] != -1)
		{
			PROJECTILES[i*PROJECTILE_MAX_VALS + PROJECTILE_TYPE] = -1;
			m_nProjectiles--;
		}
	}
	
	static void updateMotionStraight(int index)
	{
		int i = PROJECTILE_MAX_VALS*index;

		PROJECTILES[i + PROJECTILE_FP_X] += PROJECTILES[i + PROJECTILE_FP_VX];
		PROJECTILES[i + PROJECTILE_FP_Y] += PROJECTILES[i + PROJECTILE_FP_VY];
	}
	
	static void updateMotionThreepeater(int index)
	{
		int i = PROJECTILE_MAX_VALS*index; 
		
		PROJECTILES[i + PROJECTILE_FP_X] += PROJECTILES[i + PROJECTILE_FP_VX];
		// Horizontal speed stays constant while the vertical speed is scaled by FP_95_PERCENT each
		// frame, so the bend eases off.
		PROJECTILES[i + PROJECTILE_FP_VY] = FP.fpMul(PROJECTILES[i + PROJECTILE_FP_VY], GModel.FP_95_PERCENT);
		 
		// The target y is rebuilt from the grid position of the shot's row plus the offsets of
		// plant type 10 and projectile type 0.
		Cursor.getGridPosRect( PROJECTILES[i + PROJECTILE_ROW] * 9, 0);
		
		Plants.getPlantOffsets(10);
		getProjectileOffsets( 0 );
		
		int yTo = Cursor.GRID_POS[Cursor.GRID_POS_Y] + Plants.PLANT_OFFSETS[Plants.PLANT_OFFSET_Y] + PROJECTILE_OFFSETS[PROJECTILE_OFFSET_Y];
		
		int toFPY = yTo*FP1; 

		// Clamping with min when moving down and max when moving up stops the shot from
		// overshooting the target line.
		if(PROJECTILES[i + PROJECTILE_FP_VY] > 0)
		{
			PROJECTILES[i + PROJECTILE_FP_Y] = Math.min(PROJECTILES[i + PROJECTILE_FP_Y] + PROJECTILES[i + PROJECTILE_FP_VY], toFPY);
		}
		else
		{
			PROJECTILES[i + PROJECTILE_FP_Y] = Math.max(PROJECTILES[i + PROJECTILE_FP_Y] + PROJECTILES[i + PROJECTILE_FP_VY], toFPY);
		}
		
		// reached the target row: continue straight
		if(PROJECTILES[i + PROJECTILE_FP_Y] == toFPY)
		{
			PROJECTILES[i + PROJECTILE_MOTION_TYPE] = 0; 
			// Zero vertical speed keeps y fixed once straight motion takes over on the next frame.
			PROJECTILES[i + PROJECTILE_FP_VY] = 0;		
		}
	}
	
	static boolean updateMotionLobbed(int index)
	{
		int i = PROJECTILE_MAX_VALS*index; 
		
		PROJECTILES[i + PROJECTILE_FP_X] += PROJECTILES[i + PROJECTILE_FP_VX];
		PROJECTILES[i + PROJECTILE_FP_Y] += PROJECTILES[i + PROJECTILE_FP_VY];
		// Gravity is added after the move, so it changes the path from the next frame on.
		PROJECTILES[i + PROJECTILE_FP_VY] += PROJECTILE_LOB_GRAVITY;
		
		// Landing is tested only while falling, so a shot launched upward from below the line is
		// not caught at launch.
		if(PROJECTILES[i + PROJECTILE_FP_VY] > 0)
		{
			Cursor.getGridRowPos(PROJECTILES[i + PROJECTILE_ROW], 0);
			
			int h = GFCanvas.getImageHeight("\u0154IJKUVX\221opuu".charAt(PROJECTILES[i + PROJECTILE_TYPE]));
			// The landing line puts the sprite's bottom on the row's bottom. With row y 100, row
			// height 40 and image height 20, toFPY is (100 + 40 - 20) * 4096 = 491520.
			int toFPY = (Cursor.GRID_POS[Cursor.GRID_POS_Y] + Cursor.GRID_POS[Cursor.GRID_POS_H] - h)*4096;
	
			if(PROJECTILES[i + PROJECTILE_FP_Y] >= toFPY)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Fills PROJECTILE_RECT from the type's image size and the shot's pixel position.
	 */
	static void getRect(int index, boolean inclDoublePea)
	{
		index = index*PROJECTILE_MAX_VALS;
		int type 	= PROJECTILES[index + PROJECTILE_TYPE];
		char projFolder 	= "\u0154IJKUVX\221opuu".charAt(type);
		
		
		PROJECTILE_RECT[PROJECTILE_RECT_W] = GFCanvas.getImageWidth(projFolder); 
		PROJECTILE_RECT[PROJECTILE_RECT_H] = GFCanvas.getImageHeight(projFolder);
		
		PROJECTILE_RECT[PROJECTILE_RECT_X] = FP.toInt(PROJECTILES[index + PROJECTILE_FP_X]);
		PROJECTILE_RECT[PROJECTILE_RECT_Y] = FP.toInt(PROJECTILES[index + PROJECTILE_FP_Y]);
		
		if(inclDoublePea &&
		   (type == 0 || type == 1 || type == 9 || type == 10))
		{
			// For types 0, 1, 9 and 10 the box is widened to the left by one image width, so x 50
			// and width 10 become x 40 and width 20.
			PROJECTILE_RECT[PROJECTILE_RECT_X] -= PROJECTILE_RECT[PROJECTILE_RECT_W];
			PROJECTILE_RECT[PROJECTILE_RECT_W] *= 2; 
		}
	}
	
	/**
	 * Type 0 becomes 2 and gets flag bit 1, and type 1 becomes 0. The position then moves by the
	 * new type's draw offsets minus the old type's, so the sprite stays aligned.
	 */
	static void convertToFireball(int p)
	{
		int index = p*PROJECTILE_MAX_VALS;
		int type = PROJECTILES[index + PROJECTILE_TYPE];

		int oldX = 0;								
		int oldY = 0;
		
		if(type == 0)
		{
			PROJECTILES[index + PROJECTILE_TYPE] = 2;
			
			getProjectileOffsets(0);
			oldX = PROJECTILE_OFFSETS[PROJECTILE_OFFSET_X]; 
			oldY = PROJECTILE_OFFSETS[PROJECTILE_OFFSET_Y];
			
			setFlag(1, p);
		}
		else if(type == 1)
		{
			PROJECTILES[index + PROJECTILE_TYPE] = 0;
			
			getProjectileOffsets(1);
			oldX = PROJECTILE_OFFSETS[PROJECTILE_OFFSET_X];
			oldY = PROJECTILE_OFFSETS[PROJECTILE_OFFSET_Y];
		}
		
		getProjectileOffsets(PROJECTILES[index + PROJECTILE_TYPE]);
		
		PROJECTILES[index + PROJECTILE_FP_X] += (PROJECTILE_OFFSETS[PROJECTILE_OFFSET_X] - oldX)*FP1; 
		PROJECTILES[index + PROJECTILE_FP_Y] += (PROJECTILE_OFFSETS[PROJECTILE_OFFSET_Y] - oldY)*FP1;		
	}
	
	public static boolean isFlagSet( int flag, int plantIndex)
	{
		// flag is a bit index into the slot's flags int; Java masks the shift count to 0..31.
		return (PROJECTILES[plantIndex*PROJECTILE_MAX_VALS + PROJECTILE_FLAGS] & (1<<flag) ) != 0;
	}
	
	public static void setFlag(int flag, int plantIndex) 
	{
		PROJECTILES[plantIndex*PROJECTILE_MAX_VALS + PROJECTILE_FLAGS] |= (1<<flag);
	}

	public static void unSetFlag(int flag, int plantIndex)
	{
		PROJECTILES[plantIndex*PROJECTILE_MAX_VALS + PROJECTILE_FLAGS] &= ~(1<<flag);
	}	
	
	static boolean isZombieHitBySplashDamage(int pi, int zi)
	{
		int index = pi*PROJECTILE_MAX_VALS;
		int row 	= PROJECTILES[index + PROJECTILE_ROW]; 
		int type 	= PROJECTILES[index + PROJECTILE_TYPE];
		
		int zi2 = Zombies.ZOMBIE_MAX_VALS*zi;
		 
		// Only zombies in the same row or one row to either side can be splashed.
		if(Math.abs(row - Zombies.ZOMBIES[zi2 + Zombies.ZOMBIE_ROW]) > 1)
			return false;
		
		getRect(pi, false);
		int y = PROJECTILE_RECT[PROJECTILE_RECT_Y];
		
		// splash width depends on the projectile type
		int w = "\000\000\000\000\000\000P\000\000\000\000\000".charAt(type);
		int h = PROJECTILE_RECT[PROJECTILE_RECT_H];
		
		// The splash box keeps the projectile's y and height but uses the per-type width w,
		// centred on the projectile: x = rect x + (rect width - w) / 2.
		int x = PROJECTILE_RECT[PROJECTILE_RECT_X] + (PROJECTILE_RECT[PROJECTILE_RECT_W] - w)/2;
		
		Zombies.getHitRect(zi);
		
		if(Geometry.rectIntersect(x, y, w, h, Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X], Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_Y], Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_W], Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_H]))
		{
			return true;
		}
		return false;
	}

	static void updatePlantProjectileCollisions(int i, boolean bc)
	{	
		int index = i*PROJECTILE_MAX_VALS;
		int type 	= PROJECTILES[index + PROJECTILE_TYPE];
		
		
		int iZomb = CollisionHandler.checkProjectileZombieCollisions(i);

		if( iZomb != -1 )
		{
			// splash damage projectile
			if(type == 6)
			{
				// Type 6 deals its damage through doSplashDamage instead of a single takeDamage
				// call.
				CollisionHandler.doSplashDamage(i, iZomb, 0);
			
				GCanvasController.doProjectileSplat(iZomb, i);
			}
			else
			{
				// Other types deal per-type damage from the table to the one zombie hit; only the
				// types listed below also get a splat.
				Zombies.takeDamage(iZomb, "\024\024((\024(P\024K\024\024\024".charAt(type), type, 0, false); 
				
				if(type == 0 || type == 1 ||
				   type == 3 || type == 2 || 
				   type == 9 || type == 10 || type == 7)
				{
					GCanvasController.doProjectileSplat(iZomb, i);
				}
			}
			// Any zombie hit uses up the projectile.
			killProjectile(i);
		}
		else
		{	
			// With no hit, a lobbed shot that has landed is removed; otherwise types 1 and 10
			// leave a trail.
			if(bc)
			{
				killProjectile(i);
			}
			else
			{
				if(type == 1 || type == 10)
				{
					GCanvasController.doProjectileTrail(i); 
				}
			}
		}
	}
	
	static void updateBasketBallCollisions(int p, boolean bc)
	{
		int index = p*PROJECTILE_MAX_VALS;
		int type 	= PROJECTILES[index + PROJECTILE_TYPE];
		
		int iPlant = CollisionHandler.checkProjectilePlantCollisions(p);
		// A plant hit deals the per-type table damage and removes the shot; failing that, a landed
		// shot (bc) is removed.
		if(iPlant != -1)
		{
			Plants.takeDamage( iPlant, "\024\024((\024(P\024K\024\024\024".charAt(type), false);
			killProjectile(p);
		}
		else if(bc)
		{
			killProjectile(p);
		}
	}
}
