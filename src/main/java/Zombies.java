public class Zombies implements GameConstants, Constants, ReanimAttributes, ConstantsReanim {
    static int ZOMBIE_TYPE;
    static int ZOMBIE_ROW;
    static int ZOMBIE_FP_CENTRE_X;
    static int ZOMBIE_FP_TOP_Y;
    static int ZOMBIE_FP_VX;
    static int ZOMBIE_FP_ALTITUDE;
    static int ZOMBIE_REANIM_FRAME;
    static int ZOMBIE_REANIM_FP_FRAMES_PER_TICK;
    static int ZOMBIE_REANIM_FP_TICKS_COUNTER;
    static int ZOMBIE_REANIM_INDEX;
    static int ZOMBIE_REANIM_CURR_TRACK_GLOBAL_INDEX;
    static int ZOMBIE_REANIM_CURR_TRACK_ID;
    static int ZOMBIE_REANIM_FP_FPS;
    static int ZOMBIE_REANIM_START_TRACK_INDEX;
    static int ZOMBIE_REANIM_HIDDEN_TRACKS;
    static int ZOMBIE_REANIM_LOOP_TYPE;
    static int ZOMBIE_REANIM_LOOP_COUNT;
    static int ZOMBIE_REANIM_COUNTDOWN_FRAMES;
    static int ZOMBIE_REANIM_HELM_TRACK_ID;
    static int ZOMBIE_REANIM_SHIELD_TRACK_ID;
    static int ZOMBIE_WAVE;
    static int ZOMBIE_HEALTH_BODY;
    static int ZOMBIE_HEALTH_SHIELD;
    static int ZOMBIE_HEALTH_HELM;
    static int ZOMBIE_SHIELD_TYPE;
    static int ZOMBIE_HELM_TYPE;
    static int ZOMBIE_STATE;
    static int ZOMBIE_FP_STATE_COUNTDOWN;
    static int ZOMBIE_SECONDARY_STATE;
    static int ZOMBIE_FLAGS;
    static int ZOMBIE_COUNTDOWN_FRAME;
    static int ZOMBIE_CHILLED_COUNTDOWN;
    static int ZOMBIE_BUTTERED_COUNTDOWN;
    static int ZOMBIE_FROZEN_COUNTDOWN;
    static int ZOMBIE_PARAM_1;
    static int ZOMBIE_PARAM_2;
    static int ZOMBIE_PARAM_3;
    static int ZOMBIE_PARAM_4;
    static int ZOMBIE_SUMMON_COUNTER;
    static int ZOMBIE_GRID_LADDER_BOARD_POS;
    static int ZOMBIE_MAX_VALS;
    static int[] ZOMBIES;
    static int[] ZOMBIE_SWAP_TEMP;
    static int m_nZombies;
    static int ZOMBIE_OFFSET_CENTRE_X;
    static int ZOMBIE_OFFSET_TOP_Y;
    static int ZOMBIE_OFFSET_DRAW_X;
    static int ZOMBIE_OFFSET_DRAW_Y;
    static int ZOMBIE_OFFSET_BUTTER_X;
    static int ZOMBIE_OFFSET_BUTTER_Y;
    static int ZOMBIE_OFFSET_MIND_CONTROL_X;
    static int ZOMBIE_OFFSET_MIND_CONTROL_Y;
    static int ZOMBIE_OFFSET_CHILLLED_X;
    static int ZOMBIE_OFFSET_CHILLLED_Y;
    static int ZOMBIE_OFFSET_SHADOW_X;
    static int ZOMBIE_OFFSET_SHADOW_Y;
    static int ZOMBIE_OFFSET_BURN_X;
    static int ZOMBIE_OFFSET_BURN_Y;
    static int ZOMBIE_OFFSET_BOARD_X;
    static int ZOMBIE_OFFSET_MAX_VALS;
    static int[] ZOMBIE_OFFSETS;
    static int ZOMBIE_RECT_X;
    static int ZOMBIE_RECT_Y;
    static int ZOMBIE_RECT_W;
    static int ZOMBIE_RECT_H;
    static int[] ZOMBIE_RECT;
    static int FP1;
    static int RENDER_MODE_HIDDEN;
    static int RENDER_MODE_NORMAL;
    static int ZOMBIE_JACK_IN_THE_BOX_MAX_PX_BEFORE_EXPLODE_FP;
    static int ZOMBIE_JACK_IN_THE_BOX_MIN_PX_BEFORE_EXPLODE_FP;
    static int ZOMBIE_JACK_IN_THE_BOX_RAND_PX_BEFORE_EXPLODE_FP;
    static int ZOMBIE_CLIMB_INC_X_FP;
    static int ZOMBIE_CLIMB_INC_Y_FP;
    static final int NO_GROUND_TRACK_VEL = 9999;
    static int DANCER_WALK_LEFT_FRAMES;
    static int DANCER_RAISE_TO_WALK_FRAMES;
    static int DANCER_DANCE_FRAMES;
    static int DANCE_LEFT_ANIM_FRAMES;
    static int DANCE_RIGHT_1;
    static int DANCE_LEFT_1;
    static int DANCE_RIGHT_2;
    static int RAISE_TO_WALK_FRAMES;
    static final int IMP_THROWN = 1;
    
    static {
        Zombies.ZOMBIE_TYPE = 0;
        Zombies.ZOMBIE_ROW = Zombies.ZOMBIE_TYPE + 1;
        Zombies.ZOMBIE_FP_CENTRE_X = Zombies.ZOMBIE_ROW + 1;
        Zombies.ZOMBIE_FP_TOP_Y = Zombies.ZOMBIE_FP_CENTRE_X + 1;
        Zombies.ZOMBIE_FP_VX = Zombies.ZOMBIE_FP_TOP_Y + 1;
        Zombies.ZOMBIE_FP_ALTITUDE = Zombies.ZOMBIE_FP_VX + 1;
        Zombies.ZOMBIE_REANIM_FRAME = Zombies.ZOMBIE_FP_ALTITUDE + 1;
        Zombies.ZOMBIE_REANIM_FP_FRAMES_PER_TICK = Zombies.ZOMBIE_REANIM_FRAME + 1;
        Zombies.ZOMBIE_REANIM_FP_TICKS_COUNTER = Zombies.ZOMBIE_REANIM_FP_FRAMES_PER_TICK + 1;
        Zombies.ZOMBIE_REANIM_INDEX = Zombies.ZOMBIE_REANIM_FP_TICKS_COUNTER + 1;
        Zombies.ZOMBIE_REANIM_CURR_TRACK_GLOBAL_INDEX = Zombies.ZOMBIE_REANIM_INDEX + 1;
        Zombies.ZOMBIE_REANIM_CURR_TRACK_ID = Zombies.ZOMBIE_REANIM_CURR_TRACK_GLOBAL_INDEX + 1;
        Zombies.ZOMBIE_REANIM_FP_FPS = Zombies.ZOMBIE_REANIM_CURR_TRACK_ID + 1;
        Zombies.ZOMBIE_REANIM_START_TRACK_INDEX = Zombies.ZOMBIE_REANIM_FP_FPS + 1;
        Zombies.ZOMBIE_REANIM_HIDDEN_TRACKS = Zombies.ZOMBIE_REANIM_START_TRACK_INDEX + 1;
        Zombies.ZOMBIE_REANIM_LOOP_TYPE = Zombies.ZOMBIE_REANIM_HIDDEN_TRACKS + 1;
        Zombies.ZOMBIE_REANIM_LOOP_COUNT = Zombies.ZOMBIE_REANIM_LOOP_TYPE + 1;
        Zombies.ZOMBIE_REANIM_COUNTDOWN_FRAMES = Zombies.ZOMBIE_REANIM_LOOP_COUNT + 1;
        Zombies.ZOMBIE_REANIM_HELM_TRACK_ID = Zombies.ZOMBIE_REANIM_COUNTDOWN_FRAMES + 1;
        Zombies.ZOMBIE_REANIM_SHIELD_TRACK_ID = Zombies.ZOMBIE_REANIM_HELM_TRACK_ID + 1;
        Zombies.ZOMBIE_WAVE = Zombies.ZOMBIE_REANIM_SHIELD_TRACK_ID + 1;
        Zombies.ZOMBIE_HEALTH_BODY = Zombies.ZOMBIE_WAVE + 1;
        Zombies.ZOMBIE_HEALTH_SHIELD = Zombies.ZOMBIE_HEALTH_BODY + 1;
        Zombies.ZOMBIE_HEALTH_HELM = Zombies.ZOMBIE_HEALTH_SHIELD + 1;
        Zombies.ZOMBIE_SHIELD_TYPE = Zombies.ZOMBIE_HEALTH_HELM + 1;
        Zombies.ZOMBIE_HELM_TYPE = Zombies.ZOMBIE_SHIELD_TYPE + 1;
        Zombies.ZOMBIE_STATE = Zombies.ZOMBIE_HELM_TYPE + 1;
        Zombies.ZOMBIE_FP_STATE_COUNTDOWN = Zombies.ZOMBIE_STATE + 1;
        Zombies.ZOMBIE_SECONDARY_STATE = Zombies.ZOMBIE_FP_STATE_COUNTDOWN + 1;
        Zombies.ZOMBIE_FLAGS = Zombies.ZOMBIE_SECONDARY_STATE + 1;
        Zombies.ZOMBIE_COUNTDOWN_FRAME = Zombies.ZOMBIE_FLAGS + 1;
        Zombies.ZOMBIE_CHILLED_COUNTDOWN = Zombies.ZOMBIE_COUNTDOWN_FRAME + 1;
        Zombies.ZOMBIE_BUTTERED_COUNTDOWN = Zombies.ZOMBIE_CHILLED_COUNTDOWN + 1;
        Zombies.ZOMBIE_FROZEN_COUNTDOWN = Zombies.ZOMBIE_BUTTERED_COUNTDOWN + 1;
        Zombies.ZOMBIE_PARAM_1 = Zombies.ZOMBIE_FROZEN_COUNTDOWN + 1;
        Zombies.ZOMBIE_PARAM_2 = Zombies.ZOMBIE_PARAM_1 + 1;
        Zombies.ZOMBIE_PARAM_3 = Zombies.ZOMBIE_PARAM_2 + 1;
        Zombies.ZOMBIE_PARAM_4 = Zombies.ZOMBIE_PARAM_3 + 1;
        Zombies.ZOMBIE_SUMMON_COUNTER = Zombies.ZOMBIE_PARAM_4 + 1;
        Zombies.ZOMBIE_GRID_LADDER_BOARD_POS = Zombies.ZOMBIE_SUMMON_COUNTER + 1;
        Zombies.ZOMBIE_MAX_VALS = Zombies.ZOMBIE_GRID_LADDER_BOARD_POS + 1;
        Zombies.ZOMBIES = new int[100 * Zombies.ZOMBIE_MAX_VALS];
        Zombies.ZOMBIE_SWAP_TEMP = new int[Zombies.ZOMBIE_MAX_VALS];
        Zombies.ZOMBIE_OFFSET_CENTRE_X = 0;
        Zombies.ZOMBIE_OFFSET_TOP_Y = Zombies.ZOMBIE_OFFSET_CENTRE_X + 1;
        Zombies.ZOMBIE_OFFSET_DRAW_X = Zombies.ZOMBIE_OFFSET_TOP_Y + 1;
        Zombies.ZOMBIE_OFFSET_DRAW_Y = Zombies.ZOMBIE_OFFSET_DRAW_X + 1;
        Zombies.ZOMBIE_OFFSET_BUTTER_X = Zombies.ZOMBIE_OFFSET_DRAW_Y + 1;
        Zombies.ZOMBIE_OFFSET_BUTTER_Y = Zombies.ZOMBIE_OFFSET_BUTTER_X + 1;
        Zombies.ZOMBIE_OFFSET_MIND_CONTROL_X = Zombies.ZOMBIE_OFFSET_BUTTER_Y + 1;
        Zombies.ZOMBIE_OFFSET_MIND_CONTROL_Y = Zombies.ZOMBIE_OFFSET_MIND_CONTROL_X + 1;
        Zombies.ZOMBIE_OFFSET_CHILLLED_X = Zombies.ZOMBIE_OFFSET_MIND_CONTROL_Y + 1;
        Zombies.ZOMBIE_OFFSET_CHILLLED_Y = Zombies.ZOMBIE_OFFSET_CHILLLED_X + 1;
        Zombies.ZOMBIE_OFFSET_SHADOW_X = Zombies.ZOMBIE_OFFSET_CHILLLED_Y + 1;
        Zombies.ZOMBIE_OFFSET_SHADOW_Y = Zombies.ZOMBIE_OFFSET_SHADOW_X + 1;
        Zombies.ZOMBIE_OFFSET_BURN_X = Zombies.ZOMBIE_OFFSET_SHADOW_Y + 1;
        Zombies.ZOMBIE_OFFSET_BURN_Y = Zombies.ZOMBIE_OFFSET_BURN_X + 1;
        Zombies.ZOMBIE_OFFSET_BOARD_X = Zombies.ZOMBIE_OFFSET_BURN_Y + 1;
        Zombies.ZOMBIE_OFFSET_MAX_VALS = Zombies.ZOMBIE_OFFSET_BOARD_X + 1;
        Zombies.ZOMBIE_OFFSETS = new int[Zombies.ZOMBIE_OFFSET_MAX_VALS];
        Zombies.ZOMBIE_RECT_X = 0;
        Zombies.ZOMBIE_RECT_Y = 1;
        Zombies.ZOMBIE_RECT_W = 2;
        Zombies.ZOMBIE_RECT_H = 3;
        Zombies.ZOMBIE_RECT = new int[4];
        Zombies.FP1 = 4096;
        Zombies.RENDER_MODE_HIDDEN = 0;
        Zombies.RENDER_MODE_NORMAL = Zombies.RENDER_MODE_HIDDEN + 1;
    }
    
    static void init() {
        Zombies.ZOMBIE_CLIMB_INC_Y_FP = FP.fpDiv(100 * Zombies.FP1, 409600);
        Zombies.ZOMBIE_CLIMB_INC_X_FP = FP.fpDiv(70 * Zombies.FP1, 409600);
        calcJackInTheBoxConstants();
    }
    
    static void resetVarsNewLevel() {
        Util.resetArray(Zombies.ZOMBIES, -1);
        Zombies.m_nZombies = 0;
    }
    
    static void calcJackInTheBoxConstants() {
        Zombies.ZOMBIE_JACK_IN_THE_BOX_MAX_PX_BEFORE_EXPLODE_FP = GModel.scaleValueX((short) "".charAt(8), false);
        Zombies.ZOMBIE_JACK_IN_THE_BOX_MIN_PX_BEFORE_EXPLODE_FP = FP.fpDiv(FP.fpMul(Zombies.ZOMBIE_JACK_IN_THE_BOX_MAX_PX_BEFORE_EXPLODE_FP, Zombies.FP1 * 60), 409600);
        Zombies.ZOMBIE_JACK_IN_THE_BOX_RAND_PX_BEFORE_EXPLODE_FP = FP.fpDiv(FP.fpMul(Zombies.ZOMBIE_JACK_IN_THE_BOX_MAX_PX_BEFORE_EXPLODE_FP, Zombies.FP1 * 40), 409600);
    }
    
    static void calcDancerReanimConstants() {
        if (Reanim.LOADED_REANIMS[2]) {
            final int reanimIndexFromID = Reanim.getReanimIndexFromID(2);
            final int trackAttributeFromTrackID = Reanim.getTrackAttributeFromTrackID(reanimIndexFromID, 47, 3);
            Zombies.DANCER_DANCE_FRAMES = trackAttributeFromTrackID * 3;
            Zombies.DANCER_WALK_LEFT_FRAMES = Reanim.getTrackAttributeFromTrackID(reanimIndexFromID, 46, 3) * 2;
            Zombies.DANCER_RAISE_TO_WALK_FRAMES = trackAttributeFromTrackID - 1;
            Zombies.DANCE_LEFT_ANIM_FRAMES = Zombies.DANCER_WALK_LEFT_FRAMES;
            Zombies.DANCE_RIGHT_1 = Zombies.DANCE_LEFT_ANIM_FRAMES + trackAttributeFromTrackID;
            Zombies.DANCE_LEFT_1 = Zombies.DANCE_RIGHT_1 + trackAttributeFromTrackID;
            Zombies.DANCE_RIGHT_2 = Zombies.DANCE_LEFT_1 + trackAttributeFromTrackID;
            Zombies.RAISE_TO_WALK_FRAMES = Zombies.DANCE_RIGHT_2 + Zombies.DANCER_RAISE_TO_WALK_FRAMES;
        }
    }
    
    static int addZombie(final int type, final int row, final int wave) {
        return addZombie(type, row, wave, -1, -1);
    }
    
    static int addZombie(final int type, int row, final int wave, final int reanimArg1, final int reanimArg2) {
        if (type < 0) {
            return -1;
        }
        for (int i = 0; i < 100; ++i) {
            if (!isZombieAtIndex(i)) {
                final int base = Zombies.ZOMBIE_MAX_VALS * i;
                if (type == 20) {
                    row = 3;
                }
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_TYPE] = type;
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_ROW] = row;
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_FP_CENTRE_X] = getZombieStartXFP(type);
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_FP_TOP_Y] = getZombieStartYFP(type, row);
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_FP_VX] = getZombieSpeedFP(type, -1);
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_FP_ALTITUDE] = 0;
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_WAVE] = wave;
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_HEALTH_BODY] = Math.max((short) "".charAt(type), 0);
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_HEALTH_SHIELD] = Math.max((short) "".charAt(type), 0);
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_HEALTH_HELM] = Math.max((short) "".charAt(type), 0);
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_HELM_TYPE] = (short) "".charAt(type);
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_SHIELD_TYPE] = (short) "".charAt(type);
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_STATE] = 35;
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_FP_STATE_COUNTDOWN] = 0;
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_SECONDARY_STATE] = 105;
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_FLAGS] = 0;
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_COUNTDOWN_FRAME] = 0;
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_CHILLED_COUNTDOWN] = 0;
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_BUTTERED_COUNTDOWN] = 0;
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_FROZEN_COUNTDOWN] = 0;
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_SUMMON_COUNTER] = 0;
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_GRID_LADDER_BOARD_POS] = -1;
                setFlag(4, i);
                setFlag(5, i);
                if (type != 22 && type != 21) {
                    setReanim(type, i, reanimArg1, reanimArg2, true, 0);
                }
                else {
                    setReanim(type, i, reanimArg1, reanimArg2, false, 1);
                }
                setZombieUniqueAttribs(type, i);
                ++Zombies.m_nZombies;
                // record the zombie type as seen in the almanac
                if (type <= 20) {
                    AlmanacScreenMenu.zombiesUnlocked |= 1L << type;
                }
                return i;
            }
        }
        return -1;
    }
    
    static boolean isZombieAtIndex(final int index) {
        return Zombies.ZOMBIES[Zombies.ZOMBIE_MAX_VALS * index + Zombies.ZOMBIE_TYPE] != -1;
    }
    
    static boolean isFlagSet(final int flag, final int index) {
        return (Zombies.ZOMBIES[index * Zombies.ZOMBIE_MAX_VALS + Zombies.ZOMBIE_FLAGS] & 1 << flag) != 0x0;
    }
    
    static void setFlag(final int flag, final int index) {
        final int[] zombies = Zombies.ZOMBIES;
        final int flagsPos = index * Zombies.ZOMBIE_MAX_VALS + Zombies.ZOMBIE_FLAGS;
        zombies[flagsPos] |= 1 << flag;
    }
    
    static void unSetFlag(final int flag, final int index) {
        final int[] zombies = Zombies.ZOMBIES;
        final int flagsPos = index * Zombies.ZOMBIE_MAX_VALS + Zombies.ZOMBIE_FLAGS;
        zombies[flagsPos] &= ~(1 << flag);
    }
    
    static int getZombieSpeedFP(final int type, final int speed) {
        int speedFP = speed * Zombies.FP1;
        // -1 picks a random speed from the type's range
        if (speed == -1) {
            speedFP = FP.getRandFPValueAsFP(Zombies.FP1 * (short) "".charAt(type), Zombies.FP1 * (short) "".charAt(type));
        }
        return -FP.fpDiv(FP.fpMul(FP.fpMul(speedFP, GModel.FP_SPEED_SCALER_WIDTH), GModel.FP_ZOMBIE_FPS_SCALER), Zombies.FP1 * 1000);
    }
    
    static int getGroundTrackVelFP(final int index) {
        final int base = Zombies.ZOMBIE_MAX_VALS * index;
        final int reanimIndex = Zombies.ZOMBIES[base + Zombies.ZOMBIE_REANIM_INDEX];
        final short groundTrackId = (short) "".charAt(Reanim.getReanimID(reanimIndex));
        if (groundTrackId >= 0) {
            final int frame = Zombies.ZOMBIES[base + Zombies.ZOMBIE_REANIM_FRAME];
            final int type = Zombies.ZOMBIES[base + Zombies.ZOMBIE_TYPE];
            final int trackAttributeFromTrackID = Reanim.getTrackAttributeFromTrackID(reanimIndex, Zombies.ZOMBIES[base + Zombies.ZOMBIE_REANIM_CURR_TRACK_ID], 2);
            if (frame == trackAttributeFromTrackID) {
                return 0;
            }
            if (frame > trackAttributeFromTrackID) {
                final int trackGlobalIndexFromTrackID = Reanim.getTrackGlobalIndexFromTrackID(reanimIndex, groundTrackId);
                int velocity = FP.fpDiv(Reanim.nReanims[reanimIndex].nTracks[trackGlobalIndexFromTrackID].nTrackFrames[frame - 1].TRACK_FP_X - Reanim.nReanims[reanimIndex].nTracks[trackGlobalIndexFromTrackID].nTrackFrames[frame].TRACK_FP_X, Zombies.ZOMBIES[base + Zombies.ZOMBIE_REANIM_FP_FRAMES_PER_TICK]);
                if (isFlagSet(15, index)) {
                    velocity /= 2;
                }
                if (type == 16 && -velocity / 100000 > 0) {
                    velocity /= 300;
                }
                return velocity;
            }
        }
        // no ground track velocity available
        return 9999;
    }
    
    static int getZombieStartXFP(final int type) {
        getZombieOffsets(type, false);
        int startX = GModel.getBoardOffsetX(Layer.getLayerProperty(2, 5)) + 270 + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_CENTRE_X] + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_BOARD_X] + Util.GetRandom(20);
        if (type == 20) {
            startX = GModel.getBoardOffsetX(Layer.getLayerProperty(2, 5)) + 270 + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_CENTRE_X] + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_BOARD_X];
        }
        return startX * Zombies.FP1;
    }
    
    static int getZombieStartYFP(final int type, final int row) {
        getZombieOffsets(type, false);
        Cursor.getGridPosRect(row * 9, 0);
        return (Cursor.GRID_POS[Cursor.GRID_POS_Y] + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_TOP_Y]) * Zombies.FP1;
    }
}
