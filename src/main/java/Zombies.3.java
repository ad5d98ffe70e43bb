public class Zombies implements GameConstants, Constants, ReanimAttributes, ConstantsReanim{

    static int	ZOMBIE_TYPE						= 0;
    static int	ZOMBIE_ROW						= ZOMBIE_TYPE + 1;
    static int  ZOMBIE_FP_VX 					= Zombies.ZOMBIE_FP_TOP_Y + 1;
    static int  ZOMBIE_FP_ALTITUDE 				= ZOMBIE_FP_VX + 1;
    static int  ZOMBIE_REANIM_INDEX 			= Zombies.ZOMBIE_REANIM_FP_TICKS_COUNTER + 1;
    static int  ZOMBIE_REANIM_HELM_TRACK_ID 	= Zombies.ZOMBIE_REANIM_COUNTDOWN_FRAMES + 1;
    static int  ZOMBIE_REANIM_SHIELD_TRACK_ID 	= ZOMBIE_REANIM_HELM_TRACK_ID + 1;
    static int	ZOMBIE_SHIELD_TYPE				= Zombies.ZOMBIE_HEALTH_HELM + 1;
    static int	ZOMBIE_STATE					= Zombies.ZOMBIE_HELM_TYPE + 1;
    static int	ZOMBIE_FP_STATE_COUNTDOWN		= ZOMBIE_STATE + 1;
    static int 	ZOMBIE_SECONDARY_STATE 			= ZOMBIE_FP_STATE_COUNTDOWN + 1;
    static int  ZOMBIE_FLAGS 					= ZOMBIE_SECONDARY_STATE + 1;
    static int  ZOMBIE_CHILLED_COUNTDOWN		= Zombies.ZOMBIE_COUNTDOWN_FRAME + 1;
    static int  ZOMBIE_BUTTERED_COUNTDOWN 		= ZOMBIE_CHILLED_COUNTDOWN + 1;
    static int  ZOMBIE_FROZEN_COUNTDOWN 		= ZOMBIE_BUTTERED_COUNTDOWN + 1;
    static int  ZOMBIE_PARAM_1                  = ZOMBIE_FROZEN_COUNTDOWN + 1;
    static int  ZOMBIE_PARAM_2                  = ZOMBIE_PARAM_1 + 1;
    static int  ZOMBIE_PARAM_3                  = ZOMBIE_PARAM_2 + 1;
    static int  ZOMBIE_PARAM_4                  = ZOMBIE_PARAM_3 + 1;
    static int  ZOMBIE_SUMMON_COUNTER           = ZOMBIE_PARAM_4 + 1;

    static int	ZOMBIE_MAX_VALS					= Zombies.ZOMBIE_GRID_LADDER_BOARD_POS + 1;

    // Flat storage: 100 zombie slots of ZOMBIE_MAX_VALS ints each
    static int[] ZOMBIES						= new int[100 * ZOMBIE_MAX_VALS];

    static int		m_nZombies;

    static int FP1 = 1 << 12;

    static int ZOMBIE_JACK_IN_THE_BOX_MIN_PX_BEFORE_EXPLODE_FP;
    static int ZOMBIE_JACK_IN_THE_BOX_RAND_PX_BEFORE_EXPLODE_FP;

	// Per-type setup: hides unused reanim tracks and sets the initial state and parameters
	static void setZombieUniqueAttribs( int type, int index )
	{
	    int st = index * ZOMBIE_MAX_VALS;
		int r = ZOMBIES[st + ZOMBIE_ROW];

		if( type == 0 ) {
			hideReanimTrack(index, 24);
			hideReanimTrack(index, 25);
			hideReanimTrack(index, 26);
			hideReanimTrack(index, 21);
            hideReanimTrack(index, 22);
            hideReanimTrack(index, 23);
			hideReanimTrack(index, 27);
			hideReanimTrack(index, 28);
			hideReanimTrack(index, 29);
			if (GModel.PLANT_ROW[r] == 3) setFlag(14, index);
			else hideReanimTrack(index, 16);
			hideReanimTrack(index, 17);
			hideReanimTrack(index, 12);
			hideReanimTrack(index, 13);
			hideReanimTrack(index, 11);
		}
		else if( type == 5 ) {
            hideReanimTrack(index, 21);
            hideReanimTrack(index, 22);
            hideReanimTrack(index, 23);
            hideReanimTrack(index, 27);
            hideReanimTrack(index, 28);
            hideReanimTrack(index, 29);
            if (GModel.PLANT_ROW[r] == 3) setFlag(14, index);
            else hideReanimTrack(index, 16);
            hideReanimTrack(index, 17);
            hideReanimTrack(index, 12);
            hideReanimTrack(index, 13);
            hideReanimTrack(index, 11);
            hideReanimTrack(index, 25);
            hideReanimTrack(index, 26);
            ZOMBIES[st + ZOMBIE_REANIM_HELM_TRACK_ID] = 24;
        }
		else if( type == 3 ) {
            hideReanimTrack(index, 21);
            hideReanimTrack(index, 22);
            hideReanimTrack(index, 23);
            hideReanimTrack(index, 24);
            hideReanimTrack(index, 25);
            hideReanimTrack(index, 26);
            hideReanimTrack(index, 10);
            hideReanimTrack(index, 20);
            hideReanimTrack(index, 18);
            if (GModel.PLANT_ROW[r] == 3) setFlag(14, index);
            else hideReanimTrack(index, 16);
            hideReanimTrack(index, 17);
            hideReanimTrack(index, 12);
            hideReanimTrack(index, 13);
            hideReanimTrack(index, 11);
            hideReanimTrack(index, 28);
            hideReanimTrack(index, 29);
            ZOMBIES[st + ZOMBIE_REANIM_SHIELD_TRACK_ID] = 27;
        }
		else if( type == 2 ) {
            hideReanimTrack(index, 24);
            hideReanimTrack(index, 25);
            hideReanimTrack(index, 26);
            hideReanimTrack(index, 27);
            hideReanimTrack(index, 28);
            hideReanimTrack(index, 29);
            if (GModel.PLANT_ROW[r] == 3) setFlag(14, index);
            else hideReanimTrack(index, 16);
            hideReanimTrack(index, 17);
            hideReanimTrack(index, 12);
            hideReanimTrack(index, 13);
            hideReanimTrack(index, 11);
            hideReanimTrack(index, 22);
            hideReanimTrack(index, 23);
            ZOMBIES[st + ZOMBIE_REANIM_HELM_TRACK_ID] = 21;
        }
		else if( type == 1 ) {
            hideReanimTrack(index, 24);
            hideReanimTrack(index, 25);
            hideReanimTrack(index, 26);
            hideReanimTrack(index, 27);
            hideReanimTrack(index, 28);
            hideReanimTrack(index, 29);
            if (GModel.PLANT_ROW[r] == 3) setFlag(14, index);
            else hideReanimTrack(index, 16);
            hideReanimTrack(index, 17);
            hideReanimTrack(index, 21);
            hideReanimTrack(index, 22);
            hideReanimTrack(index, 23);
            hideReanimTrack(index, 10);
            hideReanimTrack(index, 13);
        }
		else if( type == 4 ) {
            hideReanimTrack(index, 85);
            hideReanimTrack(index, 86);
            ZOMBIES[st + ZOMBIE_REANIM_HELM_TRACK_ID] = 84;
        }
		else if( type == 9 ) {
            hideReanimTrack(index, 111);
            hideReanimTrack(index, 113);
        }
		else if( type == 6 ) {
            setFlag(7, index);
            ZOMBIES[st + ZOMBIE_STATE] = 36;
        }
		else if( type == 7 ) {
            setFlag(9, index);
            ZOMBIES[st + ZOMBIE_STATE] = 42;
            ZOMBIES[st + ZOMBIE_FP_STATE_COUNTDOWN] = (short)""
                    .charAt(ZOMBIES[st + ZOMBIE_STATE]) * FP1;
            ZOMBIES[st + ZOMBIE_PARAM_1] = - 1;
            ZOMBIES[st + ZOMBIE_PARAM_2] = - 1;
            ZOMBIES[st + ZOMBIE_PARAM_3] = - 1;
            ZOMBIES[st + ZOMBIE_PARAM_4] = - 1;
            calcDancerReanimConstants();
        }
		else if( type == 10 ) {
            ZOMBIES[st + ZOMBIE_STATE] = 51;
            ZOMBIES[st + ZOMBIE_FP_STATE_COUNTDOWN] = (short)""
                    .charAt(ZOMBIES[st + ZOMBIE_STATE]) * FP1;
        }
		else if( type == 8 ) {
            int jackPxBeforeExplodeBox = FP.getRandFPValueAsFP( ZOMBIE_JACK_IN_THE_BOX_MIN_PX_BEFORE_EXPLODE_FP, ZOMBIE_JACK_IN_THE_BOX_MIN_PX_BEFORE_EXPLODE_FP + ZOMBIE_JACK_IN_THE_BOX_RAND_PX_BEFORE_EXPLODE_FP );
            if( Util.GetRandom( 20 ) == 0 ) jackPxBeforeExplodeBox = FP.fpDiv( jackPxBeforeExplodeBox, FP1 * 3 );
            ZOMBIES[st + ZOMBIE_FP_STATE_COUNTDOWN] = Math.abs( FP.fpDiv( jackPxBeforeExplodeBox, ZOMBIES[st + ZOMBIE_FP_VX] ) );
        }
		else if( type == 12 ) {
			hideReanimTrack( index, 161 );
            ZOMBIES[st + ZOMBIE_STATE] = 60;
        }
		else if( type == 13 ) {
            ZOMBIES[st + ZOMBIE_PARAM_1] = (short)""
                    .charAt(type);
            setFlag(8, index);
        }
		else if( type == 14 ) {
            setFlag(8, index);
            setState(index, 64, true);
            setReanimTrack(index, 176, 0);
            setReanimFPS(index, 18 * FP1, false);
        }
		else if( type == 15 ) {
			setFlag(8, index);
			ZOMBIES[st + ZOMBIE_REANIM_HELM_TRACK_ID] = 210;
			if (bIsOnBoard(index))
              setState(index, 67, true);
			else
              setState(index, 74, true);
        }
		else if( type == 16 ) {
			setFlag(8, index);
            ZOMBIES[st + ZOMBIE_PARAM_1] = 20 ;
            if( bIsOnBoard( index ) ) {
                setState( index, 75, true );
                int constID = ZOMBIES[st + ZOMBIE_REANIM_INDEX] * 3;
				setReanimFPS( index, (Reanim.REANIM_DATA[constID + 1] * FP1) / 2, false );
                ZOMBIES[st + ZOMBIE_FP_ALTITUDE] = -14 * FP1;
            }
        }
		else if( type == 17 ) {
			hideReanimTrack(index, 24);
            hideReanimTrack(index, 25);
            hideReanimTrack(index, 26);
            hideReanimTrack(index, 21);
            hideReanimTrack(index, 22);
            hideReanimTrack(index, 23);
            hideReanimTrack(index, 27);
            hideReanimTrack(index, 28);
            hideReanimTrack(index, 29);
            hideReanimTrack(index, 17);
            hideReanimTrack(index, 12);
            hideReanimTrack(index, 13);
            hideReanimTrack(index, 11);
			setFlag(14, index);
        }
		else if( type == 18 ) {
			// no type-specific setup
        }
        else if (type == 20)
        {
            ZOMBIES[st + ZOMBIE_PARAM_1] = 0 ;
            ZOMBIES[st + ZOMBIE_PARAM_2] = 0 ;
            ZOMBIES[st + ZOMBIE_PARAM_3] = 0 ;
            ZOMBIES[st + ZOMBIE_PARAM_4] = 0 ;
            int constID = ZOMBIES[st + ZOMBIE_REANIM_INDEX] * 3;
            setReanimFPS(index, FP.fpMul(Reanim.REANIM_DATA[constID + 1] * FP1, FP.fpDiv( 204800, 409600 )), false);
            setState(index, 83, false);
            setReanimTrack(index, 285, 0);
            hideReanimTrack(index, 258);
            hideReanimTrack(index, 262);
            ZOMBIES[st + ZOMBIE_SUMMON_COUNTER] = 5 ;
            ZOMBIES[st + ZOMBIE_PARAM_1] = 83;
            ZOMBIES[st + ZOMBIE_FLAGS] = 0;
        }

        else if (type == 21)
        {
            int constID = ZOMBIES[st + ZOMBIE_REANIM_INDEX] * 3;
            setReanimFPS(index, FP.fpMul(Reanim.REANIM_DATA[constID + 1] * FP1, FP.fpDiv( 204800, 409600 )), false);
            setState(index, 97, true);
        }
        else if (type == 22)
        {
        int constID = ZOMBIES[st + ZOMBIE_REANIM_INDEX] * 3;
        setReanimFPS(index, FP.fpMul(Reanim.REANIM_DATA[constID + 1] * FP1, FP.fpDiv( 204800, 409600 )), false);
        setState(index, 101, true);
        }

	}

	static void update()
    {

        int zombie_punch = 0;

        int ladderzombie = 0;
        int zombie_droplitt = 0;

        int numZombies = m_nZombies;

        for (int z = 0, n = 0; z < 100 && n < numZombies; z++) {

	    if (!isZombieAtIndex(z))
	    	continue;
	    n++;

		int st = z * ZOMBIE_MAX_VALS;

		int type = ZOMBIES[st + ZOMBIE_TYPE];
		int state = ZOMBIES[st + ZOMBIE_STATE];
		if (state == 38)
        {
            updateStateCountdown(z);

			if (updateDying(z) && z == 0 && GameController.m_nLevel == 49) {
				// Level 49: grant the award once the zombie in slot 0 has finished dying
				AwardScreen.setAward(4, -1, 1);
				return;
			}

			continue;
		}

		else if (state == 39)
        {
            updateStateCountdown(z);
			updateBurned(z);
			continue;
		}
		else if (!bIsOnBoard(z)) {
			updateReanim(z);
			continue;
		}

	    if (ZOMBIES[st + ZOMBIE_FP_STATE_COUNTDOWN] >= 0 && !bIsImmobilized(z))
			updateStateCountdown(z);

	    boolean isOnBoard = isFlagSet(4, z);

	    if (ZOMBIES[st + ZOMBIE_CHILLED_COUNTDOWN] > 0) updateChilled(z);

	    if (ZOMBIES[st + ZOMBIE_BUTTERED_COUNTDOWN] > 0) updateButtered(z);
        if (ZOMBIES[st + ZOMBIE_FROZEN_COUNTDOWN] > 0) updateFrozen(z);

	    if (type != 21 && type != 22 && !isOnBoard && Util.GetRandom(6) == 0) updateBleeding(z);

	    if (state == 40) {
			updateRiseFromGrave(z);
        }
		else if (!bIsImmobilized(z) && state != 40) {
            if (isOnBoard && !isFlagSet(2, z))
            {
                // A zombie at the board edge ends the game
                int gEndGameTriggered = CollisionHandler.checkAtBoardEdge(z);
                if (gEndGameTriggered != -1) {
					GModel.m_bGameOver = true;
                }
                else if (!isZombieAtIndex(z))
                {
                    n++;
                    return;
                }
			}

			if (ZOMBIES[st + ZOMBIE_SECONDARY_STATE] == 111) {
				updateClimbingLadder(z);
			} else if (ZOMBIES[st + ZOMBIE_SECONDARY_STATE] == 112) {
				updateFalling(z);
			} else if (ZOMBIES[st + ZOMBIE_SECONDARY_STATE] == 107 || ZOMBIES[st + ZOMBIE_SECONDARY_STATE] == 106 || isFlagSet(15, z))
				 updatePool(z);

		    if (type == 6)
				updatePoleVaulter(z);
			else if (type == 7)
				updateDancer(z);
			else if (type == 10)
				updateBackupDancer(z);
			else if (type == 8)
				updateJackInTheBox(z);
			else if (type == 9)
				updateNewsPaper(z);
			else if (type == 11)
				updateGargantuar(z);
            else if (type == 19)
				updateIMP(z);
			else if (type == 12)
				updateLadder(z);
			else if (type == 13)
				updateCatapult(z);
            else if (type == 14)
				updatePogo(z);
            else if (type == 15)
				updateDigger(z);
            else if (type == 16)
				updateBalloon(z);
            else if (type == 18)
				updateSnorkel(z);
            else if (type == 20)
            {
                updateReanim(z);
                updateZomboss(z);
            }
            else if (type == 21)
            {
                updateZombossFireBall(z);
            }
            else if (type == 22)
            {
                updateZombossIceBall(z);
            }
			if (type != 20)
			{
				updateWalking(z);

				checkIfEating(z);
				checkForPool(z);

                if (type == 13 && !isFlagSet(13, z))
                {
                    checkSquishPlants(z);
                }
				updateReanim(z);
			}
		}
	}

}

static void updateStateCountdown(int z)
{
    int st = ZOMBIE_MAX_VALS * z;

    if (ZOMBIES[st + ZOMBIE_FP_STATE_COUNTDOWN] >= 0)
    {
        int fpDecr = FP1;
        if (ZOMBIES[st + ZOMBIE_CHILLED_COUNTDOWN] > 0)	//Slowed down
            fpDecr = 2048;
        ZOMBIES[st + ZOMBIE_FP_STATE_COUNTDOWN] = Math.max( ZOMBIES[st + ZOMBIE_FP_STATE_COUNTDOWN] - fpDecr, 0);
    }
}

static void checkIfEating( int z )
{
	if (!isFlagSet(4, z)) return;

    int st = z * ZOMBIE_MAX_VALS;
    if (ZOMBIES[st + ZOMBIE_STATE] == 61 || ZOMBIES[st + ZOMBIE_SECONDARY_STATE] == 111 || ZOMBIES[st + ZOMBIE_SECONDARY_STATE] == 112 )
    {
        unSetFlag( 2, z );
        	return;
    }

	int targetZombie = checkEatingZombie(z);
	if (targetZombie != -1) {
		eatZombie(targetZombie, z);
		return;
	}
	int targetPlant = checkEatingPlant(z);
	if (targetPlant != -1) {
		eatPlant(targetPlant, z);
		return;
	}
	if (isFlagSet( 2, z ))
		stopEating(z);
}

static void startEating( int z )
{
	if( isFlagSet( 2, z ) ) return;

    int st = ZOMBIE_MAX_VALS * z;

    int type = ZOMBIES[st + ZOMBIE_TYPE];
    if( type == 19 && ( ZOMBIES[st + ZOMBIE_STATE] == 58 || ZOMBIES[st + ZOMBIE_STATE] == 59 ) ) return;
    else
    {
		setFlag( 2, z );
		unSetFlag( 1, z );
        if (type == 21 || type == 22)
		    return;
        else if( type == 12 && ZOMBIES[st + ZOMBIE_SHIELD_TYPE] == 2 )
			setReanimTrack( z, 154, 0 );
		else if( type == 15 && ZOMBIES[st + ZOMBIE_STATE] == 67 ) {
			return;
		}
		else {
            int reanimID = Reanim.getReanimID( ZOMBIES[st + ZOMBIE_REANIM_INDEX] );
			setReanimTrack( z, ""
                    .charAt(reanimID), 0 );
			if( isFlagSet( 15, z ) && reanimID == 0 ) {
				hideReanimTrack( z, 14 );
				hideReanimTrack( z, 8 );
				showReanimTrack( z, 16 );
			}
		}
		ZOMBIES[st + ZOMBIE_STATE] = 37;
	}
}

}
