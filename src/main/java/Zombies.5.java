public class Zombies implements GameConstants, Constants, ReanimAttributes, ConstantsReanim {
	static int ZOMBIE_TYPE 								= 0;
	static int ZOMBIE_ROW								= ZOMBIE_TYPE + 1;
	static int ZOMBIE_FP_CENTRE_X						= ZOMBIE_ROW + 1;
	static int ZOMBIE_FP_TOP_Y							= ZOMBIE_FP_CENTRE_X + 1;
	static int ZOMBIE_FP_ALTITUDE						= Zombies.ZOMBIE_FP_VX + 1;
	static int ZOMBIE_REANIM_FRAME						= ZOMBIE_FP_ALTITUDE + 1;
	static int ZOMBIE_REANIM_FP_FRAMES_PER_TICK			= ZOMBIE_REANIM_FRAME + 1;
	static int ZOMBIE_REANIM_FP_TICKS_COUNTER			= ZOMBIE_REANIM_FP_FRAMES_PER_TICK + 1;
	static int ZOMBIE_REANIM_INDEX						= ZOMBIE_REANIM_FP_TICKS_COUNTER + 1;
	static int ZOMBIE_REANIM_CURR_TRACK_GLOBAL_INDEX	= ZOMBIE_REANIM_INDEX + 1;
	static int ZOMBIE_REANIM_CURR_TRACK_ID				= ZOMBIE_REANIM_CURR_TRACK_GLOBAL_INDEX + 1;
	static int ZOMBIE_REANIM_FP_FPS						= ZOMBIE_REANIM_CURR_TRACK_ID + 1;
	static int ZOMBIE_REANIM_START_TRACK_INDEX			= ZOMBIE_REANIM_FP_FPS + 1;
	static int ZOMBIE_REANIM_HIDDEN_TRACKS				= ZOMBIE_REANIM_START_TRACK_INDEX + 1;
	static int ZOMBIE_REANIM_LOOP_TYPE					= ZOMBIE_REANIM_HIDDEN_TRACKS + 1;
	static int ZOMBIE_REANIM_LOOP_COUNT					= ZOMBIE_REANIM_LOOP_TYPE + 1;
	static int ZOMBIE_REANIM_COUNTDOWN_FRAMES			= ZOMBIE_REANIM_LOOP_COUNT + 1;
	static int ZOMBIE_SHIELD_TYPE						= Zombies.ZOMBIE_HEALTH_HELM + 1;
	static int ZOMBIE_HELM_TYPE							= ZOMBIE_SHIELD_TYPE + 1;
	static int ZOMBIE_STATE								= ZOMBIE_HELM_TYPE + 1;
	static int ZOMBIE_PARAM_1							= Zombies.ZOMBIE_FROZEN_COUNTDOWN + 1;
	static int ZOMBIE_PARAM_2							= ZOMBIE_PARAM_1 + 1;
	static int ZOMBIE_MAX_VALS							= Zombies.ZOMBIE_GRID_LADDER_BOARD_POS + 1;
	
	static int[] ZOMBIES = new int[100 * ZOMBIE_MAX_VALS];
	
	static int m_nZombies = 0;
	
	static int ZOMBIE_OFFSET_DRAW_X						= Zombies.ZOMBIE_OFFSET_TOP_Y + 1;
	static int ZOMBIE_OFFSET_DRAW_Y						= ZOMBIE_OFFSET_DRAW_X + 1;
	static int[] ZOMBIE_OFFSETS = new int[Zombies.ZOMBIE_OFFSET_MAX_VALS];
	
	static int ZOMBIE_RECT_X							= 0;
	static int ZOMBIE_RECT_Y							= ZOMBIE_RECT_X + 1;
	static int ZOMBIE_RECT_W							= ZOMBIE_RECT_Y + 1;
	static int ZOMBIE_RECT_H							= ZOMBIE_RECT_W + 1;
	static int[] ZOMBIE_RECT 							= new int[4];
	
	//Returns whether the animation has finished
	static boolean updateReanim(int i) {
		if(isFlagSet(1, i)) return false;
		int tempI = i * ZOMBIE_MAX_VALS;
		
		//If zombie has not yet loaded animation then no update needed
		if(ZOMBIES[tempI + ZOMBIE_REANIM_FP_FPS] == 0) {
			return false;
		}
		
		//Update reanim
		Reanim.REANIM_UPDATE_VALS[0] = ZOMBIES[tempI + ZOMBIE_REANIM_INDEX];
		Reanim.REANIM_UPDATE_VALS[1] = ZOMBIES[tempI + ZOMBIE_REANIM_FRAME];
		Reanim.REANIM_UPDATE_VALS[2] = ZOMBIES[tempI + ZOMBIE_REANIM_CURR_TRACK_GLOBAL_INDEX];
		Reanim.REANIM_UPDATE_VALS[3] = ZOMBIES[tempI + ZOMBIE_REANIM_FP_FRAMES_PER_TICK];
		Reanim.REANIM_UPDATE_VALS[4] = ZOMBIES[tempI + ZOMBIE_REANIM_FP_TICKS_COUNTER];
		Reanim.REANIM_UPDATE_VALS[6] = ZOMBIES[tempI + ZOMBIE_REANIM_LOOP_TYPE];
		Reanim.REANIM_UPDATE_VALS[5] = ZOMBIES[tempI + ZOMBIE_REANIM_LOOP_COUNT];
		
		boolean finished = false;
		if(!isFlagSet(0, i)) {
			finished = Reanim.updateReanim(Reanim.REANIM_UPDATE_VALS);
		}
		
		ZOMBIES[tempI + ZOMBIE_REANIM_FRAME] = Reanim.REANIM_UPDATE_VALS[1];
		ZOMBIES[tempI + ZOMBIE_REANIM_FP_FRAMES_PER_TICK] = Reanim.REANIM_UPDATE_VALS[3];
		ZOMBIES[tempI + ZOMBIE_REANIM_FP_TICKS_COUNTER] = Reanim.REANIM_UPDATE_VALS[4];
		ZOMBIES[tempI + ZOMBIE_REANIM_LOOP_COUNT] = Reanim.REANIM_UPDATE_VALS[5];
		
		finished = finished && ZOMBIES[tempI + ZOMBIE_REANIM_LOOP_TYPE] == 1 && !isFlagSet(0, i);
		if(finished) {
			setFlag(0, i);
		} else if(isFlagSet(0, i)) {
			ZOMBIES[tempI + ZOMBIE_REANIM_COUNTDOWN_FRAMES] = Math.max(0, ZOMBIES[tempI + ZOMBIE_REANIM_COUNTDOWN_FRAMES] - 1);
			if(ZOMBIES[tempI + ZOMBIE_REANIM_COUNTDOWN_FRAMES] <= 0) {
				return true;
			}
		}
		
		return false;
	}
	
	static void setReanimHoldCountdown(int i, int frames) {
		ZOMBIES[i * ZOMBIE_MAX_VALS + ZOMBIE_REANIM_COUNTDOWN_FRAMES] = frames;
	}
	
	//Sets the reanim to play a specific track
	static void setReanimTrack(int i, int trackID, int loopType) {
		i *= ZOMBIE_MAX_VALS;
		Util.resetArray(Reanim.REANIM_LOADED_TEMP_VALS, -1);
		Reanim.setAnimTrack(Reanim.REANIM_LOADED_TEMP_VALS, ZOMBIES[i + ZOMBIE_REANIM_INDEX], trackID);
		
		ZOMBIES[i + ZOMBIE_REANIM_FRAME] = Reanim.REANIM_LOADED_TEMP_VALS[1];
		ZOMBIES[i + ZOMBIE_REANIM_CURR_TRACK_GLOBAL_INDEX] = Reanim.REANIM_LOADED_TEMP_VALS[2];
		ZOMBIES[i + ZOMBIE_REANIM_CURR_TRACK_ID] = trackID;
		ZOMBIES[i + ZOMBIE_REANIM_LOOP_TYPE] = loopType;
		ZOMBIES[i + ZOMBIE_REANIM_LOOP_COUNT] = 0;
		ZOMBIES[i + ZOMBIE_REANIM_FP_TICKS_COUNTER] = 0;
		
		unSetFlag(0, i / ZOMBIE_MAX_VALS);
	}
	
	//Moves the attached reanim to the next track in the tracks list
	static void incrementReanimTrack(int i, int loopType) {
		i *= ZOMBIE_MAX_VALS;
		Util.resetArray(Reanim.REANIM_LOADED_TEMP_VALS, -1);
		int trackID = Reanim.incrementReanimAnimTrack(Reanim.REANIM_LOADED_TEMP_VALS, ZOMBIES[i + ZOMBIE_REANIM_INDEX], ZOMBIES[i + ZOMBIE_REANIM_CURR_TRACK_ID]);
		
		ZOMBIES[i + ZOMBIE_REANIM_FRAME] = Reanim.REANIM_LOADED_TEMP_VALS[1];
		ZOMBIES[i + ZOMBIE_REANIM_CURR_TRACK_GLOBAL_INDEX] = Reanim.REANIM_LOADED_TEMP_VALS[2];
		ZOMBIES[i + ZOMBIE_REANIM_CURR_TRACK_ID] = trackID;
		ZOMBIES[i + ZOMBIE_REANIM_LOOP_TYPE] = loopType;
		ZOMBIES[i + ZOMBIE_REANIM_LOOP_COUNT] = 0;
	}
	
	//Hides a specific track
	static void hideReanimTrack(int i, int trackID) {
		if(trackID < 0) return;
		i *= ZOMBIE_MAX_VALS;
		if(ZOMBIES[i + ZOMBIE_REANIM_CURR_TRACK_ID] == trackID) return;
		ZOMBIES[i + ZOMBIE_REANIM_HIDDEN_TRACKS] =
			Reanim.hideTrack(
				ZOMBIES[i + ZOMBIE_REANIM_INDEX],
				ZOMBIES[i + ZOMBIE_REANIM_START_TRACK_INDEX],
				trackID,
				ZOMBIES[i + ZOMBIE_REANIM_HIDDEN_TRACKS]);
	}
	
	//Shows a specific track
	static void showReanimTrack(int i, int trackID) {
		i *= ZOMBIE_MAX_VALS;
		ZOMBIES[i + ZOMBIE_REANIM_HIDDEN_TRACKS] =
			Reanim.showTrack(
				ZOMBIES[i + ZOMBIE_REANIM_INDEX],
				ZOMBIES[i + ZOMBIE_REANIM_START_TRACK_INDEX],
				trackID,
				ZOMBIES[i + ZOMBIE_REANIM_HIDDEN_TRACKS]);
	}
	
	//The main algorithm for dealing damage to zombies
	static void takeDamage(int i, int damage, int hitType, int damageKind, boolean burnType) {
		i *= ZOMBIE_MAX_VALS;
		int zombieType = ZOMBIES[i + ZOMBIE_TYPE];
		int zombieState = ZOMBIES[i + ZOMBIE_STATE];
		//Type 20 can only be hit in states 92, 93 and 94
		if(zombieType == 20 &&
				zombieState != 92 &&
				zombieState != 93 &&
				zombieState != 94) return;
		
		if(burnType &&
				zombieType != 11 &&
				zombieType != 13 &&
				zombieType != 20) {
			applyBurn(i / ZOMBIE_MAX_VALS);
			return;
		}
		
		int remainingDamage = damage;
		
		//Flying damage
		if(bIsFlying(i / ZOMBIE_MAX_VALS)) remainingDamage = takeFlyingDamage(i / ZOMBIE_MAX_VALS, remainingDamage, damageKind);
		//Shield damage
		if(remainingDamage > 0 && ZOMBIES[i + ZOMBIE_SHIELD_TYPE] != -1) remainingDamage = takeShieldDamage(i / ZOMBIE_MAX_VALS, damage, damageKind);
		//Helm damage
		if(remainingDamage > 0 && ZOMBIES[i + ZOMBIE_HELM_TYPE] != -1) remainingDamage = takeHelmDamage(i / ZOMBIE_MAX_VALS, damage, damageKind);
		//Body Damage
		if(remainingDamage > 0) takeBodyDamage(i / ZOMBIE_MAX_VALS, remainingDamage, damageKind);
		
		if(ZOMBIES[i + ZOMBIE_STATE] != 38) {
			if(hitType == 1) {
				setChillZombie(i / ZOMBIE_MAX_VALS, false);
			} else if(hitType == 5) {
				setButterZombie(i / ZOMBIE_MAX_VALS);
			}
		}
	}
	
	//Removes the zombie from the game
	static void killZombie(int i, boolean explode) {
		i = i * ZOMBIE_MAX_VALS;
		if(ZOMBIES[i + ZOMBIE_TYPE] == 7) {
			//Release the linked zombies
			int zombieIndex = -1;
			for(int j = 0; j < 4; ++j) {
				zombieIndex = ZOMBIES[i + ZOMBIE_PARAM_1 + j];
				if(zombieIndex != -1) ZOMBIES[zombieIndex * ZOMBIE_MAX_VALS + ZOMBIE_PARAM_1] = -1;
			}
		} else if(ZOMBIES[i + ZOMBIE_TYPE] == 10) {
			//Clear this zombie's slot in its linked zombie
			int ownerIndex = ZOMBIES[i + ZOMBIE_PARAM_1];
			int index = ZOMBIES[i + ZOMBIE_PARAM_2];
			if(ownerIndex != -1 && ZOMBIES[ownerIndex * ZOMBIE_MAX_VALS + ZOMBIE_TYPE] == 7) {
				ZOMBIES[ownerIndex * ZOMBIE_MAX_VALS + ZOMBIE_PARAM_1 + index] = -1;
			}
		}
		ZOMBIES[i + ZOMBIE_STATE] = 38;
		if(explode) dropLoot(i / ZOMBIE_MAX_VALS);
		if(ZOMBIES[i + ZOMBIE_TYPE] != -1) {
			ZOMBIES[i + ZOMBIE_TYPE] = -1; --m_nZombies;
		}
	}
	
	//Removes all zombies loaded into the game from the given index on
	static void killAllZombies(int remainingZombies) {
		for(int i = remainingZombies; i < 100; ++i) {
			if(isZombieAtIndex(i)) killZombie(i, true);
		}
	}
	
	//Returns the current zombie hit rectangle based on the zombie's position and type
	static boolean getHitRect(int i) {
		i *= ZOMBIE_MAX_VALS;
		int zombieType = ZOMBIES[i + ZOMBIE_TYPE];
		if(zombieType == -1) return false;
		char rectIndex = "".charAt(zombieType);
		if(rectIndex == -1) return false;
		
		ZOMBIE_RECT[ZOMBIE_RECT_W] = (short) "".charAt(rectIndex);
		ZOMBIE_RECT[ZOMBIE_RECT_H] = (short) "".charAt(rectIndex);
		if(isFlagSet(9, i / ZOMBIE_MAX_VALS)) ZOMBIE_RECT[ZOMBIE_RECT_X] = FP.toInt(ZOMBIES[i + ZOMBIE_FP_CENTRE_X]) - (short) "".charAt(rectIndex) - ZOMBIE_RECT[ZOMBIE_RECT_W];
		else ZOMBIE_RECT[ZOMBIE_RECT_X] = FP.toInt(ZOMBIES[i + ZOMBIE_FP_CENTRE_X]) + (short) "".charAt(rectIndex);
		ZOMBIE_RECT[ZOMBIE_RECT_Y] = FP.toInt(ZOMBIES[i + ZOMBIE_FP_TOP_Y] + ZOMBIES[i + ZOMBIE_FP_ALTITUDE]) + (short) "".charAt(rectIndex);
		
		return true;
	}
	
	//Returns the current zombie attack rectangle based on the zombie's position and type
	static boolean getAttackRect(int i) {
		i *= ZOMBIE_MAX_VALS;
		short rectIndex = (short) "".charAt(ZOMBIES[i + ZOMBIE_TYPE]);
		if(rectIndex == -1) return false;
		
		ZOMBIE_RECT[ZOMBIE_RECT_W] = (short) "".charAt(rectIndex);
		ZOMBIE_RECT[ZOMBIE_RECT_H] = (short) "".charAt(rectIndex);
		if(isFlagSet(9, i / ZOMBIE_MAX_VALS)) ZOMBIE_RECT[ZOMBIE_RECT_X] = FP.toInt(ZOMBIES[i + ZOMBIE_FP_CENTRE_X]) - (short) "".charAt(rectIndex) - ZOMBIE_RECT[ZOMBIE_RECT_W];
		else ZOMBIE_RECT[ZOMBIE_RECT_X] = FP.toInt(ZOMBIES[i + ZOMBIE_FP_CENTRE_X]) + (short) "".charAt(rectIndex);
		ZOMBIE_RECT[ZOMBIE_RECT_Y] = FP.toInt(ZOMBIES[i + ZOMBIE_FP_TOP_Y] + ZOMBIES[i + ZOMBIE_FP_ALTITUDE]) + (short) "".charAt(rectIndex);
		
		return true;
	}
	
	//Drops the zombie's head if it's found on the zombie
	static void dropHead(int i) {
		if(!bCanLoseBodyParts(i)) return;
		
		i *= ZOMBIE_MAX_VALS;
		int zombieType = ZOMBIES[i + ZOMBIE_TYPE];
		
		unSetFlag(4, i / ZOMBIE_MAX_VALS);
		
		//Get zombie head track to hide
		int reanimIndex = ZOMBIES[i + ZOMBIE_REANIM_INDEX];
		int reanimID = Reanim.getReanimID(reanimIndex);
		short trackID = (short) "".charAt(reanimID);
		
		if(trackID >= 0) {
			if(zombieType == 6) {
				hideReanimTrack(i / ZOMBIE_MAX_VALS, 38);
				hideReanimTrack(i / ZOMBIE_MAX_VALS, 39);
				hideReanimTrack(i / ZOMBIE_MAX_VALS, 40);
			} else if(zombieType == 14) {
				dropPogo(i / ZOMBIE_MAX_VALS, 0);
			}
			
			hideReanimTrack(i / ZOMBIE_MAX_VALS, trackID);
			//Drop zombie head
			Reanim.getTrackDrawPos(reanimIndex, trackID, ZOMBIES[i + ZOMBIE_REANIM_FRAME], isFlagSet(9, i / ZOMBIE_MAX_VALS));
			int trackImgID = Reanim.getTrackImgID(reanimIndex, trackID, ZOMBIES[i + ZOMBIE_REANIM_FRAME]);
			
			if(trackImgID > -1) {
				getZombieOffsets(zombieType, isFlagSet(9, i / ZOMBIE_MAX_VALS));
				int x = FP.toInt(ZOMBIES[i + ZOMBIE_FP_CENTRE_X]) + ZOMBIE_OFFSETS[ZOMBIE_OFFSET_DRAW_X] + Reanim.m_nTrackPosX;
				int y = FP.toInt(ZOMBIES[i + ZOMBIE_FP_TOP_Y]) + ZOMBIE_OFFSETS[ZOMBIE_OFFSET_DRAW_Y] + Reanim.m_nTrackPosY;
				boolean shouldSpawnColour = false;
				if(isFlagSet(15, i / ZOMBIE_MAX_VALS)) {
					shouldSpawnColour = true;
				}
				GFParticleEmitter.doParticleZombieDropItem(1, x, y, ZOMBIES[i + ZOMBIE_ROW], trackImgID, isFlagSet(9, i / ZOMBIE_MAX_VALS), shouldSpawnColour);
			}
			
			//Type 16 drops a second head track
			if(zombieType == 16) {
				hideReanimTrack(i / ZOMBIE_MAX_VALS, 225);
				Reanim.getTrackDrawPos(reanimIndex, 225, ZOMBIES[i + ZOMBIE_REANIM_FRAME], isFlagSet(9, i / ZOMBIE_MAX_VALS));
				int secondTrackImgID = Reanim.getTrackImgID(reanimIndex, 225, ZOMBIES[i + ZOMBIE_REANIM_FRAME]);
				
				if(secondTrackImgID > -1) {
					getZombieOffsets(zombieType, isFlagSet(9, i / ZOMBIE_MAX_VALS));
					GFParticleEmitter.doParticleZombieDropItem(
							4,
							FP.toInt(ZOMBIES[i + ZOMBIE_FP_CENTRE_X]) + ZOMBIE_OFFSETS[ZOMBIE_OFFSET_DRAW_X] + Reanim.m_nTrackPosX,
							FP.toInt(ZOMBIES[i + ZOMBIE_FP_TOP_Y]) + ZOMBIE_OFFSETS[ZOMBIE_OFFSET_DRAW_Y] + Reanim.m_nTrackPosY,
							ZOMBIES[i + ZOMBIE_ROW],
							secondTrackImgID,
							isFlagSet(9, i / ZOMBIE_MAX_VALS),
							false);
				}
			}
		}
	}

}
