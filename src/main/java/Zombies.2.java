public class Zombies implements GameConstants,Constants,ReanimAttributes,ConstantsReanim
{
	//REANIM vals
	static int ZOMBIE_REANIM_FRAME = Zombies.ZOMBIE_FP_ALTITUDE + 1;					//current reanim frame
	static int ZOMBIE_REANIM_FP_FRAMES_PER_TICK = ZOMBIE_REANIM_FRAME + 1;				//how many reanim frames to catch up, per game tick
	static int ZOMBIE_REANIM_FP_TICKS_COUNTER = ZOMBIE_REANIM_FP_FRAMES_PER_TICK + 1;	//how many ticks has it been since last frame change
	static int ZOMBIE_REANIM_INDEX = ZOMBIE_REANIM_FP_TICKS_COUNTER + 1;				//index identifying reanim playing (-1=none)
	static int ZOMBIE_REANIM_CURR_TRACK_GLOBAL_INDEX = ZOMBIE_REANIM_INDEX + 1;
	static int ZOMBIE_REANIM_CURR_TRACK_ID = ZOMBIE_REANIM_CURR_TRACK_GLOBAL_INDEX + 1;
	static int ZOMBIE_REANIM_FP_FPS = ZOMBIE_REANIM_CURR_TRACK_ID + 1;
	static int ZOMBIE_REANIM_START_TRACK_INDEX = ZOMBIE_REANIM_FP_FPS + 1;
	static int ZOMBIE_REANIM_HIDDEN_TRACKS = ZOMBIE_REANIM_START_TRACK_INDEX + 1;
	static int ZOMBIE_REANIM_LOOP_TYPE = ZOMBIE_REANIM_HIDDEN_TRACKS + 1;
	static int ZOMBIE_REANIM_LOOP_COUNT = ZOMBIE_REANIM_LOOP_TYPE + 1;

	static int ZOMBIE_REANIM_HELM_TRACK_ID = Zombies.ZOMBIE_REANIM_COUNTDOWN_FRAMES+1;	//ID number (local)
	static int ZOMBIE_REANIM_SHIELD_TRACK_ID = ZOMBIE_REANIM_HELM_TRACK_ID + 1;

	static int ZOMBIE_MAX_VALS = Zombies.ZOMBIE_GRID_LADDER_BOARD_POS + 1;

	static int[] ZOMBIES = new int[100 * ZOMBIE_MAX_VALS];

	//offset vals
	static int ZOMBIE_OFFSET_CENTRE_X = 0;
	static int ZOMBIE_OFFSET_TOP_Y = ZOMBIE_OFFSET_CENTRE_X + 1;
	static int ZOMBIE_OFFSET_DRAW_X = ZOMBIE_OFFSET_TOP_Y + 1;
	static int ZOMBIE_OFFSET_DRAW_Y = ZOMBIE_OFFSET_DRAW_X + 1;

	static int ZOMBIE_OFFSET_BUTTER_X = ZOMBIE_OFFSET_DRAW_Y + 1;
	static int ZOMBIE_OFFSET_BUTTER_Y = ZOMBIE_OFFSET_BUTTER_X + 1;
	static int ZOMBIE_OFFSET_MIND_CONTROL_X = ZOMBIE_OFFSET_BUTTER_Y + 1;
	static int ZOMBIE_OFFSET_MIND_CONTROL_Y = ZOMBIE_OFFSET_MIND_CONTROL_X + 1;
	static int ZOMBIE_OFFSET_CHILLLED_X = ZOMBIE_OFFSET_MIND_CONTROL_Y + 1;
	static int ZOMBIE_OFFSET_CHILLLED_Y = ZOMBIE_OFFSET_CHILLLED_X + 1;
	static int ZOMBIE_OFFSET_SHADOW_X = ZOMBIE_OFFSET_CHILLLED_Y + 1;
	static int ZOMBIE_OFFSET_SHADOW_Y = ZOMBIE_OFFSET_SHADOW_X + 1;
	static int ZOMBIE_OFFSET_BURN_X = ZOMBIE_OFFSET_SHADOW_Y + 1;
	static int ZOMBIE_OFFSET_BURN_Y = ZOMBIE_OFFSET_BURN_X + 1;

	static int ZOMBIE_OFFSET_BOARD_X = ZOMBIE_OFFSET_BURN_Y + 1;

	static int[] ZOMBIE_OFFSETS = new int[Zombies.ZOMBIE_OFFSET_MAX_VALS];


	static int FP1 = 4096;
	

	//=========================================================================================================================
	//methods
	//=========================================================================================================================

	//set reanim to a zombie, using the zombie type's default reanim / track where none is given (-1)
	static void setReanim(int zombieType, int index, int reanimID, int reanimTrackID, boolean randomFrame, int loopType)
	{
		//get the default reanim for this zombie type, if none is given
		if(reanimID == -1)
			reanimID = (short) "".charAt(zombieType);

		//get the default track ID for this zombie type (or its reanim), if none is given
		if(reanimTrackID == -1)
		{
			reanimTrackID = (short) "".charAt(zombieType);
			if(reanimTrackID == -1)
				reanimTrackID = (short) "".charAt(reanimID);
		}

		int zombieIndex = index * ZOMBIE_MAX_VALS;

		//check that reanim id and track id is not -1!
		if(reanimID == -1 || reanimTrackID == -1)
		{
			ZOMBIES[zombieIndex+ZOMBIE_REANIM_INDEX] = -1;
			return;
		}

		Reanim.loadReanim(reanimID, reanimTrackID);

		ZOMBIES[zombieIndex+ZOMBIE_REANIM_INDEX] = Reanim.REANIM_LOADED_TEMP_VALS[0];
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_FRAME] = Reanim.REANIM_LOADED_TEMP_VALS[1];
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_CURR_TRACK_GLOBAL_INDEX] = Reanim.REANIM_LOADED_TEMP_VALS[2];
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_CURR_TRACK_ID] = reanimTrackID;
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_FP_FPS] = Reanim.REANIM_LOADED_TEMP_VALS[3] * FP1;
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_START_TRACK_INDEX] = Reanim.REANIM_LOADED_TEMP_VALS[4];
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_HIDDEN_TRACKS] = 0;
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_LOOP_TYPE] = loopType;
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_LOOP_COUNT] = 0;

		ZOMBIES[zombieIndex+ZOMBIE_REANIM_HELM_TRACK_ID] = -1;
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_SHIELD_TRACK_ID] = -1;

		if(randomFrame)
			setReanimRandFrame(index);

		ZOMBIES[zombieIndex+ZOMBIE_REANIM_FP_FRAMES_PER_TICK] = FP.fpDiv(FP1 * 18, ZOMBIES[zombieIndex+ZOMBIE_REANIM_FP_FPS]);
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_FP_TICKS_COUNTER] = 0;
	}

	static void setReanimRandFrame(int index)
	{
		int zombieIndex = index * ZOMBIE_MAX_VALS;
		int reanimIndex = ZOMBIES[zombieIndex+ZOMBIE_REANIM_INDEX];
		int trackID = ZOMBIES[zombieIndex+ZOMBIE_REANIM_CURR_TRACK_ID];
		int startFrame = Reanim.getTrackAttributeFromTrackID(reanimIndex, trackID, 2);
		int noFrames = Reanim.getTrackAttributeFromTrackID(reanimIndex, trackID, 3);
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_FRAME] = startFrame + Util.GetRandom(noFrames);
	}

	static void setReanimFPS(int index, int fps, boolean useDefault)
	{
		int zombieIndex = ZOMBIE_MAX_VALS * index;

		if(useDefault)
		{
			int reanimDataIndex = ZOMBIES[zombieIndex+ZOMBIE_REANIM_INDEX] * 3 + 1;
			fps = Reanim.REANIM_DATA[reanimDataIndex] * FP1;
		}

		ZOMBIES[zombieIndex+ZOMBIE_REANIM_FP_FPS] = fps;

		if(fps <= 0)
			ZOMBIES[zombieIndex+ZOMBIE_REANIM_FP_FRAMES_PER_TICK] = 0;
		else
			ZOMBIES[zombieIndex+ZOMBIE_REANIM_FP_FRAMES_PER_TICK] = FP.fpDiv(FP1 * 18, ZOMBIES[zombieIndex+ZOMBIE_REANIM_FP_FPS]);

		ZOMBIES[zombieIndex+ZOMBIE_REANIM_FP_TICKS_COUNTER] = 0;
	}

	static void getZombieOffsets(int zombieType, boolean mirror)
	{
		char attribsIndex = "".charAt(zombieType);

		if(attribsIndex == -1)
			return;

		ZOMBIE_OFFSETS[ZOMBIE_OFFSET_CENTRE_X] = (short) "".charAt(attribsIndex);
		ZOMBIE_OFFSETS[ZOMBIE_OFFSET_TOP_Y] = (short) "".charAt(attribsIndex);

		if(mirror)
		{
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_DRAW_X] = -(short) "".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_DRAW_Y] = (short) "".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_BUTTER_X] = -(short) "".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_BUTTER_Y] = (short) "".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_MIND_CONTROL_X] = -(short) "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_MIND_CONTROL_Y] = (short) "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_CHILLLED_X] = -(short) "".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_CHILLLED_Y] = (short) "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_SHADOW_X] = -(short) "".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_SHADOW_Y] = (short) "".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_BURN_X] = -(short) "".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_BURN_Y] = (short) "".charAt(attribsIndex);
		}
		else
		{
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_DRAW_X] = (short) "".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_DRAW_Y] = (short) "".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_BUTTER_X] = (short) "".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_BUTTER_Y] = (short) "".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_MIND_CONTROL_X] = (short) "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_MIND_CONTROL_Y] = (short) "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_CHILLLED_X] = (short) "".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_CHILLLED_Y] = (short) "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_SHADOW_X] = (short) "".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_SHADOW_Y] = (short) "".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_BURN_X] = (short) "".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_BURN_Y] = (short) "".charAt(attribsIndex);
		}

		ZOMBIE_OFFSETS[ZOMBIE_OFFSET_BOARD_X] = Math.max((short) "".charAt(attribsIndex), 0);
	}	
	
}
