public class Zombies implements GameConstants, Constants, ReanimAttributes, ConstantsReanim {
	// ZOMBIES[] offsets
	static int  
		ZOMBIE_TYPE						= 0,
		ZOMBIE_ROW						= ZOMBIE_TYPE + 1,
		ZOMBIE_FP_CENTRE_X				= ZOMBIE_ROW + 1,// bottom middle so that X coord is in middle
		ZOMBIE_FP_TOP_Y					= ZOMBIE_FP_CENTRE_X + 1,
		ZOMBIE_FP_VX					= ZOMBIE_FP_TOP_Y + 1,
		ZOMBIE_FP_ALTITUDE				= ZOMBIE_FP_VX + 1,	// 0 = ground
		ZOMBIE_REANIM_FRAME				= ZOMBIE_FP_ALTITUDE + 1,
		ZOMBIE_REANIM_FP_FRAMES_PER_TICK= ZOMBIE_REANIM_FRAME + 1, 		
		ZOMBIE_REANIM_FP_TICKS_COUNTER	= ZOMBIE_REANIM_FP_FRAMES_PER_TICK + 1, 		
		ZOMBIE_REANIM_INDEX				= ZOMBIE_REANIM_FP_TICKS_COUNTER + 1,
		ZOMBIE_REANIM_CURR_TRACK_GLOBAL_INDEX	= ZOMBIE_REANIM_INDEX + 1,
		ZOMBIE_REANIM_LOOP_COUNT		= Zombies.ZOMBIE_REANIM_LOOP_TYPE + 1,
		ZOMBIE_HEALTH_BODY				= Zombies.ZOMBIE_WAVE + 1,
		ZOMBIE_STATE					= Zombies.ZOMBIE_HELM_TYPE + 1,
		ZOMBIE_FP_STATE_COUNTDOWN		= ZOMBIE_STATE + 1,
		ZOMBIE_SECONDARY_STATE			= ZOMBIE_FP_STATE_COUNTDOWN + 1,
		ZOMBIE_CHILLED_COUNTDOWN		= Zombies.ZOMBIE_COUNTDOWN_FRAME + 1,
		ZOMBIE_BUTTERED_COUNTDOWN		= ZOMBIE_CHILLED_COUNTDOWN + 1,
		ZOMBIE_FROZEN_COUNTDOWN			= ZOMBIE_BUTTERED_COUNTDOWN + 1,
		ZOMBIE_PARAM_1					= ZOMBIE_FROZEN_COUNTDOWN + 1,
		ZOMBIE_PARAM_2					= ZOMBIE_PARAM_1 + 1,
		ZOMBIE_PARAM_3					= ZOMBIE_PARAM_2 + 1,
		ZOMBIE_PARAM_4					= ZOMBIE_PARAM_3 + 1,
		ZOMBIE_MAX_VALS					= Zombies.ZOMBIE_GRID_LADDER_BOARD_POS + 1;

	static int[] ZOMBIES = new int[100 * ZOMBIE_MAX_VALS];

	// ZOMBIE_OFFSETS[] offsets
	static int
		ZOMBIE_OFFSET_CENTRE_X			= 0,
		ZOMBIE_OFFSET_TOP_Y				= ZOMBIE_OFFSET_CENTRE_X + 1;

	static int[] ZOMBIE_OFFSETS = new int[Zombies.ZOMBIE_OFFSET_MAX_VALS];

	// fixed point one
	static int FP1 = 4096;

	static void dropAxe(int index) {
		int base = index * ZOMBIE_MAX_VALS;

		if (ZOMBIES[base + ZOMBIE_STATE] == 67)
			Zombies.setState(index, 69, true);
		Zombies.unSetFlag(8, index);
		Zombies.hideReanimTrack(index, 201);
	}

	static int getZombieAltitudeClipH(int index) {
		int base = index * ZOMBIE_MAX_VALS;
		int type = ZOMBIES[base + ZOMBIE_TYPE];

		if (type == 10)
			return 60;
		if (type == 15)
			return 50;
		if (ZOMBIES[base + ZOMBIE_STATE] == 40)
			return 72;
		if (ZOMBIES[base + ZOMBIE_STATE] == 78) {
			if (isFlagSet(15, index))
				return 95;
		}
		else if (isFlagSet(15, index))
			return 84;

		return 0;
	}

	static boolean bEffectedByDamage(int index, int damageEffect) {
		int base = index * ZOMBIE_MAX_VALS;
		int type = ZOMBIES[base + ZOMBIE_TYPE];
		int state = ZOMBIES[base + ZOMBIE_STATE];
		boolean bDead = false;

		if (!GModel.bCheckFlags(damageEffect, 16) && bIsDeadOrDying(index))
			return false;

		if (GModel.bCheckFlags(damageEffect, 64)) {
			if (!isFlagSet(12, index))
				return false;
		}
		else if (isFlagSet(12, index))
			return false;


		bDead = state == 41 || state == 68 || state == 69 ||
					state == 70 || state == 76;

		bDead = bDead || state == 40 || state == 78;	

		bDead = bDead || state == 51;

		// in these states only damage with flag 8 counts
		if (bDead) {
			if (GModel.bCheckFlags(damageEffect, 8))
				return true;
			return false;
		}

		int zType = type;
		boolean bIgnorePoolPlants = ((zType == 18) && isFlagSet(15, index) && !isFlagSet(2, index));

		if (GModel.bCheckFlags(damageEffect, 4)) 
			return true;

		boolean bJumpMode = state == 67;

		if (GModel.bCheckFlags(damageEffect, 32) && bJumpMode)
			return true;

		if (GModel.bCheckFlags(damageEffect, 2) && bIsFlying(index))
			return true;

		if ((GModel.bCheckFlags(damageEffect, 1) && !bJumpMode) && !bIsFlying(index) && !bIgnorePoolPlants)
			return true;

		return false;
	}

	static void updateBalloon(int index) {
		int base = index * ZOMBIE_MAX_VALS;

		if (ZOMBIES[base + ZOMBIE_STATE] == 76) {
			if (ZOMBIES[base + ZOMBIE_REANIM_LOOP_COUNT] >= 1) {
				Zombies.startWalking(index);
				Zombies.setState(index, 77, false);
				return;
			}
		}
	}

	static void landFlyer(int index, int damageEffect) {
		int base = index * ZOMBIE_MAX_VALS;
		if (!GModel.bCheckFlags(damageEffect, 16)) {
			if (ZOMBIES[base + ZOMBIE_STATE] == 75) {
				Zombies.setState(index, 76, false);
				Zombies.setReanimTrack(index, 213, 1);
			}
		}
		ZOMBIES[base + ZOMBIE_SECONDARY_STATE] = 112;

		if (GModel.PLANT_ROW[ZOMBIES[base + ZOMBIE_ROW]] == 3) {
			Zombies.killZombie(index, true);
		}
	}

	static boolean bIsFlying(int index) {
		int state = ZOMBIES[index * ZOMBIE_MAX_VALS + ZOMBIE_STATE];

		if (state == 75 || state == 76)
			return true;

		return false;
	}

	static void riseFromGrave(int index, int gridPos) { 
		int base			= index * ZOMBIE_MAX_VALS;
		int z				= ZOMBIES[base + ZOMBIE_TYPE];

		Zombies.getZombieOffsets(z, false);
		Cursor.getGridPosRect(gridPos, 0);

		ZOMBIES[base + ZOMBIE_FP_CENTRE_X]	= (Cursor.GRID_POS[Cursor.GRID_POS_X] + ZOMBIE_OFFSETS[ZOMBIE_OFFSET_CENTRE_X] + 18) * FP1;
		ZOMBIES[base + ZOMBIE_FP_TOP_Y]	= (Cursor.GRID_POS[Cursor.GRID_POS_Y] + ZOMBIE_OFFSETS[ZOMBIE_OFFSET_TOP_Y]) * FP1;

		Zombies.setState(index, 40, true);
		ZOMBIES[base + ZOMBIE_FP_ALTITUDE] = 57 * FP1;			

		ZOMBIES[base + ZOMBIE_PARAM_1] = gridPos;

		if (GModel.m_bPoolLevel)	 {
			Zombies.setFlag(15, index);
			Zombies.startWalking(index);
			Zombies.setState(index, 40, true);
			Zombies.hideReanimTrack(index, 16);
			Zombies.showReanimTrack(index, 17);

			GCanvasController.doPoolSplash(index, 0, 0);
		}

	}

	static void updateRiseFromGrave(int index) {
		int base = index * ZOMBIE_MAX_VALS;

		int time = FP.toInt(ZOMBIES[base + ZOMBIE_FP_STATE_COUNTDOWN]);
		short timeMax = (short) "".charAt(40);

		if (Zombies.isFlagSet(15, index)) {
			ZOMBIES[base + ZOMBIE_FP_ALTITUDE] = FP.fpAnimateCurve(timeMax, 0, time, 57 * FP1, 13 * FP1, 1);			
		}
		else {
			ZOMBIES[base + ZOMBIE_FP_ALTITUDE] = FP.fpAnimateCurve(timeMax, 0, time, 57 * FP1, 0, 1);			
		}

		if (ZOMBIES[base + ZOMBIE_FP_STATE_COUNTDOWN] <=0 ) {
			ZOMBIES[base + ZOMBIE_STATE] = 35;
		}
		else if (!GModel.m_bPoolLevel){
			GCanvasController.doZombieGraveRiseDirt(index, 15, 1);
		}
	}

	static void setMindControlled(int index) { 
			int base = index * ZOMBIE_MAX_VALS;
			int type = ZOMBIES[base + ZOMBIE_TYPE];

			Zombies.setFlag(12, index);
			Zombies.setFlag(9, index);
			Zombies.unSetFlag(3, index);

			// ensure all frozen,butter & chill stats reset
			ZOMBIES[base + ZOMBIE_CHILLED_COUNTDOWN] = 0;
			ZOMBIES[base + ZOMBIE_BUTTERED_COUNTDOWN] = 0;
			ZOMBIES[base + ZOMBIE_FROZEN_COUNTDOWN] = 0;

			if (type == 7) {
				ZOMBIES[base + ZOMBIE_PARAM_1] = -1;	
				ZOMBIES[base + ZOMBIE_PARAM_2] = -1;	
				ZOMBIES[base + ZOMBIE_PARAM_3] = -1;	
				ZOMBIES[base + ZOMBIE_PARAM_4] = -1;	

				int child = 0;

				for (int i = 0; i < 4; i++) {
					child = ZOMBIES[base + (ZOMBIE_PARAM_1 + i)];
					if (child != -1)
						ZOMBIES[child * ZOMBIE_MAX_VALS + ZOMBIE_PARAM_1] = -1;
				}
			}
			else if (type == 10) {
				// unlink from the linked zombie
				int bro = ZOMBIES[base + ZOMBIE_PARAM_1];
				int pos = ZOMBIES[base + ZOMBIE_PARAM_2];

				if (bro != -1 && ZOMBIES[bro * ZOMBIE_MAX_VALS + ZOMBIE_TYPE] == 7)
					ZOMBIES[bro * ZOMBIE_MAX_VALS + (ZOMBIE_PARAM_1 + pos)] = -1;

				ZOMBIES[base + ZOMBIE_PARAM_1] = -1;
			}

			Zombies.updateAnimSpeed(index);
	};

	static void applyBurn(int index) {
		int base = index * ZOMBIE_MAX_VALS;
		int z = ZOMBIES[base + ZOMBIE_TYPE];
		int state = ZOMBIES[base + ZOMBIE_STATE];
		int burnFrame = 228;

		if (state == 38 || state == 39)
			return;

		if (z != 22 && ZOMBIES[base + ZOMBIE_HEALTH_BODY] >= 1800) {
			Zombies.takeDamage(index, 1800, -1, 20, false);
			return;
		}

		if (! (state == 41 || state == 40 ||  state == 51
																			|| state == 67
																			|| state == 69
																			|| state == 68
																			|| state == 70
																			|| z == 18
																			|| Zombies.isFlagSet(15, index)
																			|| !Zombies.isFlagSet(4, index)
																			|| Zombies.bIsFlying(index))) {
			ZOMBIES[base + ZOMBIE_FROZEN_COUNTDOWN]	= 0;
			ZOMBIES[base + ZOMBIE_CHILLED_COUNTDOWN]	= 0;
			ZOMBIES[base + ZOMBIE_BUTTERED_COUNTDOWN] = 0;

			Zombies.setState(index, 39, false);
			Zombies.setReanim(z, index, 14, burnFrame, false, 1);
			Zombies.setReanimHoldCountdown(index, 9);

			Zombies.dropLoot(index);
		}
		else {	
			Zombies.killZombie(index, true);
		}
	}

	static void updateBurned(int index) {
		Zombies.updateReanim(index);
		Zombies.killZombie(index, false);
	}

	
	static boolean bZombieTypeCanGoInPool(int z) {
		return (z == 0 ||  z ==  2 || z ==  5|| z ==  1|| z ==  16|| z ==  18);
	}

	static boolean bIsZombieTypePoolOnly(int z) {
		return (z ==  18);
	}

	static  void checkForPool(int index) {
		int base = index * ZOMBIE_MAX_VALS;
		int z = ZOMBIES[base + ZOMBIE_TYPE];
		if (!bZombieTypeCanGoInPool(z))
			return;
		else if (bIsFlying(index))
			return;
		else if (z == 18)
			return;
		else {
			int secondary = ZOMBIES[base + ZOMBIE_SECONDARY_STATE];
			int row, poolFpStart, poolFpEnd;
			boolean bInPool;

			if (secondary != 106 && secondary != 107) {	
				row = ZOMBIES[base + ZOMBIE_ROW];
				bInPool = false;

				// pool spans 260 px from the board's left offset
				poolFpStart = (GModel.getBoardOffsetX(Layer.getLayerProperty(2, 5)) + 0) * FP1; 
				poolFpEnd = (poolFpStart + 260 * FP1);

				if (GModel.PLANT_ROW[row] == 3) {
					if (ZOMBIES[base + ZOMBIE_FP_CENTRE_X] < poolFpStart)
						bInPool = false;
					else if (ZOMBIES[base + ZOMBIE_FP_CENTRE_X] < poolFpEnd)
						bInPool = true;
				}

				if (!isFlagSet(15, index) && bInPool) {
					// going into the pool
					if (GModel.m_nIceTrapCounter > 0) {
						ZOMBIES[base + ZOMBIE_FROZEN_COUNTDOWN] = GModel.m_nIceTrapCounter;
						Zombies.setChillZombie(index, true);
						return;
					}
					ZOMBIES[base + ZOMBIE_SECONDARY_STATE] = 106;					
					Zombies.setFlag(15, index);

					GCanvasController.doPoolSplash(index, 0, 0);
				}
				else if (isFlagSet(15, index) && !bInPool) {
					// going out of the pool
					ZOMBIES[base + ZOMBIE_SECONDARY_STATE] = 107;
					Zombies.setReanimTrack(index, 4, 0);
					Zombies.hideReanimTrack(index, 17);
					Zombies.showReanimTrack(index, 16);
					Zombies.showReanimTrack(index, 14);
					Zombies.showReanimTrack(index, 8);

					Zombies.updateAnimSpeed(index);

					GCanvasController.doPoolSplash(index, 0, 0);
				}
			}
		}

	}

	static void updatePool(int index) {
		int base = index * ZOMBIE_MAX_VALS;
		int secondary = ZOMBIES[base + ZOMBIE_SECONDARY_STATE];

		if (secondary == 107) {
			if (ZOMBIES[base + ZOMBIE_TYPE] == 18)
				ZOMBIES[base + ZOMBIE_FP_ALTITUDE] -= 4 * FP1;
			else
				ZOMBIES[base + ZOMBIE_FP_ALTITUDE] -= 1 * FP1;
			if (ZOMBIES[base + ZOMBIE_FP_ALTITUDE] <= 0) {
				ZOMBIES[base + ZOMBIE_FP_ALTITUDE] = 0;
				ZOMBIES[base + ZOMBIE_SECONDARY_STATE] = 105;

				Zombies.unSetFlag(15, index);
			}
		}
		else if (secondary == 106) {
			ZOMBIES[base + ZOMBIE_FP_ALTITUDE] += 1 * FP1;

			if (ZOMBIES[base + ZOMBIE_FP_ALTITUDE] >= 13 * FP1) {
				ZOMBIES[base + ZOMBIE_FP_ALTITUDE] = 13 * FP1;
				ZOMBIES[base + ZOMBIE_SECONDARY_STATE] = 105;

				Zombies.startWalking(index);
				Zombies.hideReanimTrack(index, 16);
				Zombies.showReanimTrack(index, 17);
				Zombies.updateAnimSpeed(index);
			}
		}
		if (ZOMBIES[base + ZOMBIE_FP_ALTITUDE] <= 0) {
				ZOMBIES[base + ZOMBIE_FP_ALTITUDE] = 0;
				ZOMBIES[base + ZOMBIE_SECONDARY_STATE] = 105;
		}
	}

	static void updateSnorkel (int zombieIndex) {
		int base			= zombieIndex*ZOMBIE_MAX_VALS;
		int state = ZOMBIES[base + ZOMBIE_STATE];
		boolean bMindControlled = isFlagSet(9, zombieIndex);
		boolean bHit = isFlagSet(2, zombieIndex);

		if (state == 35) {
			if (!bMindControlled) {
				int triggerfpCoord = (GModel.getBoardOffsetX(Layer.getLayerProperty(2, 5)) + 260 + 8 + 0) * FP1;

				if ((ZOMBIES[base + ZOMBIE_FP_CENTRE_X] <= triggerfpCoord) && (ZOMBIES[base + ZOMBIE_FP_CENTRE_X] > triggerfpCoord - Cursor.getCursorGameW() * FP1)) {
					Zombies.setState(zombieIndex, 78, true);
					ZOMBIES[base + ZOMBIE_FP_VX]						= Zombies.getZombieSpeedFP(18, 400);
					Zombies.setReanimTrack(zombieIndex, 241, 1);
				}
			}
		}
		else if (state == 78) {
			int startFrame = Reanim.getTrackStartFrame(ZOMBIES[base + ZOMBIE_REANIM_INDEX], ZOMBIES[base + ZOMBIE_REANIM_CURR_TRACK_GLOBAL_INDEX]);
			int frameCount = Reanim.getTrackFrameCount(ZOMBIES[base + ZOMBIE_REANIM_INDEX], ZOMBIES[base + ZOMBIE_REANIM_CURR_TRACK_GLOBAL_INDEX]);
			int lastFrame = startFrame + frameCount - 2;

			if (ZOMBIES[base + ZOMBIE_REANIM_FRAME] == lastFrame && !isFlagSet(16, zombieIndex)) {
				if (ZOMBIES[base + ZOMBIE_REANIM_FP_TICKS_COUNTER] + FP1 >= ZOMBIES[base + ZOMBIE_REANIM_FP_FRAMES_PER_TICK]) {
					ZOMBIES[base + ZOMBIE_FP_ALTITUDE] = 1 * FP1;
					Zombies.setFlag(15, zombieIndex);
					GCanvasController.doPoolSplash(zombieIndex, -10, 0);

					Zombies.setFlag(16, zombieIndex);
				}
			}
			if (ZOMBIES[base + ZOMBIE_REANIM_LOOP_COUNT] > 0) {
				Zombies.setState(zombieIndex, 79, false);
			
				Zombies.setReanimTrack(zombieIndex, 240, 0);			
				ZOMBIES[base + ZOMBIE_FP_ALTITUDE] = 0;
			}
		}
		else if (state == 79) {
			int backPos = (GModel.getBoardOffsetX(Layer.getLayerProperty(2, 5)) + 30 + 0) * 4096;

			if (!isFlagSet(4, zombieIndex)) {
				Zombies.takeDamage(zombieIndex, 1800, -1, 2, false);
			}
			else {
				if ((ZOMBIES[base + ZOMBIE_FP_CENTRE_X] <= backPos) && !bMindControlled) {
					ZOMBIES[base + ZOMBIE_SECONDARY_STATE] = 107;
					Zombies.setReanimTrack(zombieIndex, 242, 0);
					Zombies.updateAnimSpeed(zombieIndex);
					ZOMBIES[base + ZOMBIE_FP_CENTRE_X] -= 20 * FP1;
					
					GCanvasController.doPoolSplash(zombieIndex, 10, 0);
					ZOMBIES[base + ZOMBIE_FP_ALTITUDE] = 80 * FP1;
					Zombies.startWalking(zombieIndex);
				}
				else if (bMindControlled) {
					int bFwdPos = (GModel.getBoardOffsetX(Layer.getLayerProperty(2, 5)) + 260 + 0 - 30) * FP1;

					if (ZOMBIES[base + ZOMBIE_FP_CENTRE_X] > bFwdPos) {
						ZOMBIES[base + ZOMBIE_SECONDARY_STATE] = 107;
						Zombies.setReanimTrack(zombieIndex, 242, 0);
						Zombies.updateAnimSpeed(zombieIndex);
						ZOMBIES[base + ZOMBIE_FP_CENTRE_X] += 20 * FP1;

						GCanvasController.doPoolSplash(zombieIndex, -10, 0);
						ZOMBIES[base + ZOMBIE_FP_ALTITUDE] = 80 * FP1;
						Zombies.startWalking(zombieIndex);
					}
				}
				else if (bHit) {
					Zombies.setState(zombieIndex, 80, false);
					Zombies.setReanimTrack(zombieIndex, 239, 1);
				}
			}
		}
		else if (state == 80) {
			if (!bHit) {
				Zombies.setState(zombieIndex, 82, false);
				Zombies.setReanimTrack(zombieIndex, 239, 1);
			}
			else if (ZOMBIES[base + ZOMBIE_REANIM_LOOP_COUNT] > 0) {
				Zombies.setState(zombieIndex, 37, false);
				Zombies.setReanimTrack(zombieIndex, 238, 0);
			}
		}
		else if (state == 37) {
			if (!bHit) {
				Zombies.setState(zombieIndex, 82, false);
				Zombies.setReanimTrack(zombieIndex, 239, 1);
			}
		}
		else if (state == 82) {
			if (ZOMBIES[base + ZOMBIE_REANIM_LOOP_COUNT] > 0) {
				Zombies.setState(zombieIndex, 79, false);
				Zombies.setReanimTrack(zombieIndex, 240, 0);
			}
		}
	}


}
