public class Zombies implements GameConstants, Constants, ReanimAttributes, ConstantsReanim {
	static int ZOMBIE_ROW = 1 + Zombies.ZOMBIE_TYPE;
	static int ZOMBIE_FP_CENTRE_X = 1 + ZOMBIE_ROW;
	static int ZOMBIE_FP_TOP_Y = 1 + ZOMBIE_FP_CENTRE_X;
	static int ZOMBIE_FP_VX = 1 + ZOMBIE_FP_TOP_Y;
	static int ZOMBIE_FP_ALTITUDE = 1 + ZOMBIE_FP_VX;
	static int ZOMBIE_REANIM_LOOP_COUNT = 1 + Zombies.ZOMBIE_REANIM_LOOP_TYPE;
	static int ZOMBIE_WAVE = 1 + Zombies.ZOMBIE_REANIM_SHIELD_TRACK_ID;
	static int ZOMBIE_STATE = 1 + Zombies.ZOMBIE_HELM_TYPE;
	static int ZOMBIE_FP_STATE_COUNTDOWN = 1 + ZOMBIE_STATE;
	static int ZOMBIE_PARAM_1 = 1 + Zombies.ZOMBIE_FROZEN_COUNTDOWN;
	static int ZOMBIE_PARAM_2 = 1 + ZOMBIE_PARAM_1;
	static int ZOMBIE_PARAM_3 = 1 + ZOMBIE_PARAM_2;
	static int ZOMBIE_PARAM_4 = 1 + ZOMBIE_PARAM_3;
	static int ZOMBIE_SUMMON_COUNTER = 1 + ZOMBIE_PARAM_4;
	static int ZOMBIE_MAX_VALS = 1 + Zombies.ZOMBIE_GRID_LADDER_BOARD_POS;
	
	static int[] ZOMBIES = new int[100*ZOMBIE_MAX_VALS];
	static int[] ZOMBIE_SWAP_TEMP = new int[ZOMBIE_MAX_VALS];
	
	static int m_nZombies;
		
	static int ZOMBIE_OFFSET_CENTRE_X = 0;
	static int[] ZOMBIE_OFFSETS = new int[Zombies.ZOMBIE_OFFSET_MAX_VALS];
	
	static int ZOMBIE_RECT_X = 0;
	static int[] ZOMBIE_RECT = new int[4];

	static int FP1 = 4096;
	
	static int DANCER_WALK_LEFT_FRAMES;
	static int DANCER_RAISE_TO_WALK_FRAMES;
	static int DANCER_DANCE_FRAMES;
	
	static int DANCE_LEFT_ANIM_FRAMES;
	static int DANCE_RIGHT_1;
	static int DANCE_LEFT_1;
	static int DANCE_RIGHT_2;

	
	static void updateDancer( int zombie ) {
		
		
		int base = zombie * ZOMBIE_MAX_VALS;
		int state = ZOMBIES[base + ZOMBIE_STATE];
		if ( ( (state== 37 )||(state==38 ) || (isFlagSet(3,zombie) ) ) ) {
				return;
			}
			boolean active = isFlagSet(4,zombie);
			if ( ZOMBIES[base + ZOMBIE_SUMMON_COUNTER]>0) {
				ZOMBIES[base+ZOMBIE_SUMMON_COUNTER]--;
				if ((ZOMBIES[base+ZOMBIE_SUMMON_COUNTER]==0 && state != 44 ) ) {
					int frame = getGlobalDancerFrame(zombie);
					if (active==false|| frame !=DANCE_LEFT_ANIM_FRAMES ) {
						ZOMBIES[base + ZOMBIE_SUMMON_COUNTER] = 1;
					} else {
						setState(zombie, 43,true);
						setReanimTrack(zombie,45, 1);
						if ( !isFlagSet(12, zombie) ) {
							unSetFlag(9, zombie);
						}
					}
				}
			}
			if ( state == 42 ) {
				if ( active==false ) {
					return;
				} else if(ZOMBIES[base+ZOMBIE_FP_STATE_COUNTDOWN]==0 ) {
					setState( zombie, 43, true);
					setReanimTrack(zombie,45, 1);

					if ( isFlagSet(12 , zombie)==false ) {
						unSetFlag(9 , zombie);
					}

				}
			}
			else if ( state == 43 ) { //dancing
				if (!(ZOMBIES[base+ZOMBIE_REANIM_LOOP_COUNT]>0||ZOMBIES[base+ZOMBIE_FP_STATE_COUNTDOWN]<=0)) {
					//do nothing
				} else {
					ZOMBIES[base+ZOMBIE_STATE]=44;
					ZOMBIES[base+ZOMBIE_FP_STATE_COUNTDOWN]=(short) "".charAt(ZOMBIES[base+ZOMBIE_STATE])*FP1;
					setFlag(0 , zombie);
					setReanimHoldCountdown(zombie,FP.toInt(ZOMBIES[base+ZOMBIE_FP_STATE_COUNTDOWN]));
					if (active) {
						summonBackupDancers(zombie);
					}
				}
			}else if ( state == 44) {
				if ( ZOMBIES[base+ZOMBIE_FP_STATE_COUNTDOWN]<=0) {
					ZOMBIES[base+ZOMBIE_STATE]=48;
					ZOMBIES[base+ZOMBIE_FP_STATE_COUNTDOWN]=(short) "".charAt(ZOMBIES[base+ZOMBIE_STATE])*FP1;
					unSetFlag(0 , zombie);
					if ( isFlagSet(12, zombie)==false) {
						unSetFlag(9, zombie);
					}
					setReanimTrack( zombie, 47, 0 );
				}
			} 
			else {
				int frame = getDancerState( zombie);
				if ( state != frame) {
					ZOMBIES[ base + ZOMBIE_STATE ] = frame;
					if ( frame == 45) {
						setReanimTrack (zombie, 46, 0);
						if (isFlagSet(12 , zombie)==false) {
							unSetFlag(9, zombie);
						}
					} else if ( frame == 48 || frame == 50) {
						setReanimTrack( zombie, 47, 0 );
						setFlag(9 , zombie);
						
					} else if (frame== 47|| frame== 46) {
						setReanimTrack( zombie, 47, 0 );
						if ( isFlagSet(12, zombie)==false) {
							unSetFlag(9, zombie);
						}
					}
				}
			}
			if ( active==true && ZOMBIES[base + ZOMBIE_SUMMON_COUNTER]==0 && ZOMBIES[base + ZOMBIE_STATE]!=42 ) {
				// be sure that backup dancers are around..
				if ( (ZOMBIES[base+ZOMBIE_PARAM_1]==-1) || (ZOMBIES[base+ZOMBIE_PARAM_2]==-1) || (ZOMBIES[base+ZOMBIE_PARAM_3]==-1) || (ZOMBIES[base+ZOMBIE_PARAM_4]==-1)) {
					ZOMBIES[base+ZOMBIE_SUMMON_COUNTER]=(short) "".charAt(7);
				}
			}
	}

	
	static void updateBackupDancer( int zombie ) {
		
		int base = ZOMBIE_MAX_VALS * zombie;
		int state = ZOMBIES[base + ZOMBIE_STATE]; 
		if ((state == 37 || state == 38) || isFlagSet( 3, zombie) ) {
				return;
			}
			
			if ( state == 51 ) {
				// lower the backup dancer from its starting altitude as the state countdown runs out
				int amount = (short) "".charAt(ZOMBIES[base+ZOMBIE_STATE])*FP1;
				int nyamount = amount - ZOMBIES[base+ZOMBIE_FP_STATE_COUNTDOWN];
				int val = 60*FP1;
				int fp2 = Util.getFPPercentage(nyamount,amount,val);
				ZOMBIES[base+ZOMBIE_FP_ALTITUDE] = val - fp2;
				
				if (ZOMBIES[base+ZOMBIE_FP_STATE_COUNTDOWN]==0) {
					ZOMBIES[base+ZOMBIE_STATE]= 48;
					setReanimTrack( zombie, 64, 0 );
					setFlag(9 , zombie);
				}
			} 
			else {
				int frame = getDancerState( zombie);
				if (state != frame)  {
					ZOMBIES[ base + ZOMBIE_STATE ] = frame;
					if ( frame == 45) {
						setReanimTrack (zombie, 65, 0);
						if (isFlagSet(12 , zombie)==false) {
							unSetFlag(9, zombie);
						}
					} else if ( frame == 48|| frame == 50) {
						setReanimTrack( zombie, 64, 0 );
						setFlag(9 , zombie);
					} else if (frame== 47|| frame==  46) {
						setReanimTrack( zombie, 64, 0 );
						if ( isFlagSet(12, zombie)==false) {
							unSetFlag(9, zombie);
						}
					}
				}
			}
	}


	

	// frame within the shared dance cycle, driven by the global animation frame
	static int getGlobalDancerFrame( int zombie) {
		int frameDuration = 0;
		int offset = Reanim.getReanimIndexFromID( 2 )*3;
		int frame = (DANCER_WALK_LEFT_FRAMES+DANCER_DANCE_FRAMES+DANCER_RAISE_TO_WALK_FRAMES)*FP1;
		int def = Reanim.REANIM_DATA[ offset+1];
		int drawFrames = FP1*def;
		int down = FP.fpDiv(18*FP1, drawFrames);
		int up = FP.fpMul( down, frame );
		up = FP.toInt( up );
		frameDuration = GCanvasController.m_nGlobalAnimationFrame%up;
		frameDuration /= FP.toInt(down);
		return frameDuration;
	}
	
	static int getDancerState(  int zombie ) {
		int frame = getGlobalDancerFrame( zombie );
		if ( frame <= DANCE_LEFT_ANIM_FRAMES) {
			return 45;
		}
		if ( frame <= DANCE_RIGHT_1) {
			return 48;
		}
		if ( frame <= DANCE_LEFT_1) {
			return 47;
		}
		if ( frame <= DANCE_RIGHT_2) {
			return 50;
		}
		return 46;
	}
	
	static void updateJackInTheBox( int zombie ) {
		
		int base = ZOMBIE_MAX_VALS * zombie;
		boolean active = isFlagSet(4, zombie);
		
		if (( ZOMBIES[base + ZOMBIE_STATE]==36||ZOMBIES[base + ZOMBIE_STATE]==35) ) {
			if ( ZOMBIES[base+ZOMBIE_FP_STATE_COUNTDOWN]<=0&& active ) {
				
				setState(zombie,52,true);
				setReanimTrack(zombie,91,1);
			}
		}
		else if ( ZOMBIES[base + ZOMBIE_STATE]==52&&ZOMBIES[base + ZOMBIE_FP_STATE_COUNTDOWN]<=0) {
				
				int hypnoRadius=2;
				if (isFlagSet(12, zombie)) {
					int w = 46*hypnoRadius;
					int h = 46*hypnoRadius;
					int cX = FP.toInt(ZOMBIES[base + ZOMBIE_FP_CENTRE_X]) - (w>>1);
					int cY = FP.toInt(ZOMBIES[base + ZOMBIE_FP_TOP_Y])-(h>>1);
					int damage = 20;
					CollisionHandler.hitAllZombiesInRect(-1, cX, cY, w, h, 1800, ZOMBIES[base + ZOMBIE_ROW], 1, damage,127,false);
				}
				else {
					int w = 35*hypnoRadius;
					int h = 35*hypnoRadius;
					int cX = FP.toInt(ZOMBIES[base + ZOMBIE_FP_CENTRE_X]) - (w>>1);
					int cY = FP.toInt(ZOMBIES[base + ZOMBIE_FP_TOP_Y])+(h>>1);
					CollisionHandler.hitAllPlantsInRect(zombie, cX, cY, w, h, 1800, ZOMBIES[base + ZOMBIE_ROW], 1);
					w = 46*hypnoRadius;
					h = 46*hypnoRadius;
					int damage = 32;
					CollisionHandler.hitAllZombiesInRect(-1, FP.toInt(ZOMBIES[base + ZOMBIE_FP_CENTRE_X]) - (w>>1), FP.toInt(ZOMBIES[base + ZOMBIE_FP_TOP_Y]) - (h>>1), w, h, 1800, ZOMBIES[base + ZOMBIE_ROW], 1, damage,127,false);
				}
				GCanvasController.doSproingExplosion(zombie);
				killZombie(zombie,true);
	
			}
	}
	
	static void updateNewsPaper(int zombie) {
		int base = ZOMBIE_MAX_VALS * zombie;
		if ( ZOMBIES[base + ZOMBIE_STATE]==53 && ZOMBIES[base + ZOMBIE_REANIM_LOOP_COUNT]>0 && ZOMBIES[base + ZOMBIE_FP_STATE_COUNTDOWN]<=0) {
			ZOMBIES[base + ZOMBIE_STATE] = 54;
			
			short speed = (short) "".charAt(9); 
			ZOMBIES[base + ZOMBIE_FP_VX] = getZombieSpeedFP(9, speed);
			unSetFlag(0, zombie);
			setReanimTrack(zombie,103,0);
			
		
		}
	}
		
	static void summonBackupDancers( int zombie ) {
		int base = ZOMBIE_MAX_VALS * zombie;
		int zombieRow = ZOMBIES[ base + ZOMBIE_ROW ];
		int x = ZOMBIES[ base + ZOMBIE_FP_CENTRE_X ];
		int pointer1 = ZOMBIES[ base + ZOMBIE_PARAM_1];
		int pointer2 = ZOMBIES[ base + ZOMBIE_PARAM_2];
		int pointer3 = ZOMBIES[ base + ZOMBIE_PARAM_3];
		int pointer4 = ZOMBIES[ base + ZOMBIE_PARAM_4];
		
		getZombieOffsets(10,false);
		if(pointer1 == -1)
			ZOMBIES[base + ZOMBIE_PARAM_1] = summonBackupDancer(zombie, zombieRow, x + (ZOMBIE_OFFSETS[ZOMBIE_OFFSET_CENTRE_X]-40) * FP1,0);
		if(pointer2 == -1)
			ZOMBIES[base + ZOMBIE_PARAM_2] = summonBackupDancer(zombie, zombieRow, x + (ZOMBIE_OFFSETS[ZOMBIE_OFFSET_CENTRE_X]+40) * FP1,1);
		if(pointer3 == -1)
			ZOMBIES[base + ZOMBIE_PARAM_3] = summonBackupDancer(zombie, zombieRow - 1, x + ZOMBIE_OFFSETS[ZOMBIE_OFFSET_CENTRE_X] * FP1,2);
		if(pointer4 == -1)
			ZOMBIES[base + ZOMBIE_PARAM_4] = summonBackupDancer(zombie, zombieRow + 1, x + ZOMBIE_OFFSETS[ZOMBIE_OFFSET_CENTRE_X] * FP1,3);
	}
	
	static int summonBackupDancer( int zombie, int row, int x, int pointer ) {
		if(ZombieController.bRowCanHaveZombies(row)) {
			int base = ZOMBIE_MAX_VALS * zombie;
			int backup = addZombie(10, row, ZombieController.m_nCurrentWave);
			ZOMBIES[base + ZOMBIE_PARAM_1] = backup;
			ZOMBIES[backup* ZOMBIE_MAX_VALS + ZOMBIE_FP_CENTRE_X] = x;	
			ZOMBIES[backup* ZOMBIE_MAX_VALS + ZOMBIE_FP_ALTITUDE] = 60*FP1;
			ZOMBIES[backup* ZOMBIE_MAX_VALS + ZOMBIE_PARAM_1] = zombie;
			ZOMBIES[backup* ZOMBIE_MAX_VALS + ZOMBIE_PARAM_2] = pointer;
			if( isFlagSet(12,zombie)) {
				setFlag(12, backup);
				updateAnimSpeed(backup);
			}
			
			
			return backup;
		}
		return -1;
	}

	
	// returns the zombie whose hit rectangle is furthest left, or 0 if there is none
	static int getLeftMostZombie(boolean lawnmower) {
		int count = 0;
		int leftMostZombie = -1;
		int leftMostRect = 5000;
		for(int i = 0; i < 100 && count < m_nZombies; ++i)
			if(isZombieAtIndex(i)) {
				if(lawnmower) {
					int row = ZOMBIES[ i * ZOMBIE_MAX_VALS + ZOMBIE_ROW];
					if(GModel.PLANT_ROW[row]!=3) {
						continue;
					}
				}
				if(isFlagSet(4, i)==true) {
					getHitRect(i);
					if(ZOMBIE_RECT[ZOMBIE_RECT_X]<leftMostRect) {
						leftMostRect = ZOMBIE_RECT[ZOMBIE_RECT_X];
						leftMostZombie = i;
					}
				}
				++count;
			}
		if(leftMostZombie > -1)
			return leftMostZombie;
		return 0;
	}

	
	
	static boolean bIsOnBoard( int zombie ) {
		int base = ZOMBIE_MAX_VALS * zombie;
		int wave = ZOMBIES[base + ZOMBIE_WAVE];
		if(wave==-1 || wave==-2 )  {
			return false;
		}
		return true;
	}
	
	static void setState( int zombie, int state, boolean setTimer ) {
		int base = ZOMBIE_MAX_VALS * zombie;
		ZOMBIES[base + ZOMBIE_STATE]=state;
		if (setTimer) {
			ZOMBIES[base + ZOMBIE_FP_STATE_COUNTDOWN]=(short) "".charAt(state)*FP1;
		}
	}



	static void swapZombieIndexes( int zombie1, int zombie2 ) {
	
		if(!isZombieAtIndex(zombie1) || !isZombieAtIndex(zombie2))
			return;
		int base1 = ZOMBIE_MAX_VALS * zombie1;
		int base2 = ZOMBIE_MAX_VALS * zombie2;
		
		
		System.arraycopy(ZOMBIES, base1, ZOMBIE_SWAP_TEMP, 0, ZOMBIE_MAX_VALS);
		System.arraycopy(ZOMBIES, base2, ZOMBIES, base1, ZOMBIE_MAX_VALS);
		System.arraycopy(ZOMBIE_SWAP_TEMP, 0, ZOMBIES, base2, ZOMBIE_MAX_VALS);
		
	}

	static void dropLoot( int zombie ) {
		if( bIsOnBoard(zombie)==false) {
			return;
		}
		bTrySpawnLevelAward(zombie);
		if( isFlagSet(6,zombie)==true) {
			return;
		}
	}
}
