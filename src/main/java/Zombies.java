/**
 * Keeps every zombie as a fixed-width record in one shared int array and moves each one, tick by
 * tick, through spawning, walking, eating, taking damage, status effects and death. The static
 * block gives the fields consecutive offsets, so a slot's field lives at slot * ZOMBIE_MAX_VALS +
 * offset. addZombie fills a free slot, then setReanim and setZombieUniqueAttribs prepare its
 * animation and per-type state. update walks the occupied slots and runs the per-type routine,
 * then updateWalking, checkIfEating and updateReanim. Damage enters through takeDamage, which
 * drains the flying, shield and helm pools before the body and can lead to setZombieToDying and
 * killZombie. ZOMBIE_OFFSETS and ZOMBIE_RECT are shared scratch arrays that getZombieOffsets,
 * getHitRect and getAttackRect overwrite, so read them straight after those calls.
 */
public class Zombies implements GameConstants, Constants, ReanimAttributes, ConstantsReanim {
    /**
     * Field offsets within one zombie record. The static block numbers them from zero in the order
     * listed, so this order fixes the record layout. A type of -1 marks a free slot.
     */
    static int ZOMBIE_TYPE;
    static int ZOMBIE_ROW;
    /**
     * Fields with FP in their name are fixed point, with FP1 as one unit. The centre x and top y
     * are pixel positions multiplied by FP1.
     */
    static int ZOMBIE_FP_CENTRE_X;
    static int ZOMBIE_FP_TOP_Y;
    /**
     * Per-tick horizontal speed. getZombieSpeedFP negates it, so it is normally negative.
     * updateWalking adds it to the centre x, or subtracts it when flag 9 is set.
     */
    static int ZOMBIE_FP_VX;
    /**
     * Vertical offset added to the top y when the hit and attack rectangles are built. Negative
     * values lift the zombie, as in pogo jumps and the ladder climb. Positive values sink it, as
     * when rising from a grave.
     */
    static int ZOMBIE_FP_ALTITUDE;
    /**
     * Current global frame of the attached reanim. updateReanim copies it into
     * Reanim.REANIM_UPDATE_VALS and back out again.
     */
    static int ZOMBIE_REANIM_FRAME;
    /**
     * Ticks per animation frame in fixed point, computed as 18 * FP1 divided by the fps field. It
     * is 0 when the fps is zero or less.
     */
    static int ZOMBIE_REANIM_FP_FRAMES_PER_TICK;
    static int ZOMBIE_REANIM_FP_TICKS_COUNTER;
    /**
     * Index of the loaded reanim, or -1 when setReanim found none. It is multiplied by 3 to reach
     * that reanim's entries in Reanim.REANIM_DATA.
     */
    static int ZOMBIE_REANIM_INDEX;
    static int ZOMBIE_REANIM_CURR_TRACK_GLOBAL_INDEX;
    static int ZOMBIE_REANIM_CURR_TRACK_ID;
    /**
     * Animation rate in fixed point. updateReanim does nothing while it is zero, which is how
     * frozen and buttered zombies hold their pose.
     */
    static int ZOMBIE_REANIM_FP_FPS;
    static int ZOMBIE_REANIM_START_TRACK_INDEX;
    /**
     * Mask of hidden tracks, kept by Reanim.hideTrack and Reanim.showTrack relative to the start
     * track index.
     */
    static int ZOMBIE_REANIM_HIDDEN_TRACKS;
    /**
     * Loop type passed to setReanimTrack. With 1, updateReanim sets flag 0 when the track ends and
     * then counts the hold countdown down.
     */
    static int ZOMBIE_REANIM_LOOP_TYPE;
    /**
     * Counter written back from Reanim.updateReanim. The state machines treat a value above zero
     * as the current track having played through.
     */
    static int ZOMBIE_REANIM_LOOP_COUNT;
    /**
     * Ticks to wait after a loop-type-1 track ends before updateReanim reports it finished. Set by
     * setReanimHoldCountdown.
     */
    static int ZOMBIE_REANIM_COUNTDOWN_FRAMES;
    /**
     * Track currently drawn for the helm or shield, or -1 for none. takeHelmDamage and
     * takeShieldDamage step it to the next damaged track.
     */
    static int ZOMBIE_REANIM_HELM_TRACK_ID;
    static int ZOMBIE_REANIM_SHIELD_TRACK_ID;
    /**
     * Wave the zombie joined in. bIsOnBoard and bDrawHealthBar treat -1 and -2 as not on the
     * board.
     */
    static int ZOMBIE_WAVE;
    static int ZOMBIE_HEALTH_BODY;
    static int ZOMBIE_HEALTH_SHIELD;
    static int ZOMBIE_HEALTH_HELM;
    /**
     * Shield and helm types are -1 when absent. takeDamage routes damage to those pools only while
     * the type is not -1.
     */
    static int ZOMBIE_SHIELD_TYPE;
    static int ZOMBIE_HELM_TYPE;
    /**
     * Main state number. addZombie and startWalking set 35, startEating sets 37, setZombieToDying
     * and killZombie set 38, and applyBurn sets 39. setState can also load the matching timer.
     */
    static int ZOMBIE_STATE;
    /**
     * State timer in fixed point. updateStateCountdown lowers it by FP1 per tick, or by half that
     * while chilled, and clamps it at zero.
     */
    static int ZOMBIE_FP_STATE_COUNTDOWN;
    /**
     * Movement sub-state. 105 is set on spawn and on landing, 106 and 107 by checkForPool on
     * entering and leaving the pool, 111 when a ladder is found, and 112 for falling.
     */
    static int ZOMBIE_SECONDARY_STATE;
    /**
     * Bit field read through isFlagSet, setFlag and unSetFlag, with flag n stored as bit 1 << n.
     */
    static int ZOMBIE_FLAGS;
    /**
     * One counter serves two uses: the bite delay in eatPlant and eatZombie, and the walking pause
     * in updateWalking.
     */
    static int ZOMBIE_COUNTDOWN_FRAME;
    /**
     * Status countdowns that updateChilled, updateButtered and updateFrozen lower once per tick.
     * When one reaches zero, updateAnimSpeed recomputes the animation rate.
     */
    static int ZOMBIE_CHILLED_COUNTDOWN;
    static int ZOMBIE_BUTTERED_COUNTDOWN;
    static int ZOMBIE_FROZEN_COUNTDOWN;
    /**
     * Per-type scratch slots. Type 7 stores its four linked zombie indexes here, type 10 its owner
     * and slot, type 13 its shots left, type 16 the pool drained by takeFlyingDamage, type 11 its
     * throw marker, and type 20 its script values.
     */
    static int ZOMBIE_PARAM_1;
    static int ZOMBIE_PARAM_2;
    static int ZOMBIE_PARAM_3;
    static int ZOMBIE_PARAM_4;
    /**
     * Type 7 uses this as a delay before summoning again. Type 20 uses it as the number of summons
     * left in the current round.
     */
    static int ZOMBIE_SUMMON_COUNTER;
    /**
     * Board position of the ladder being climbed, or -1. Type 20 reuses it in state 93 as a 0/1/2
     * spawn latch.
     */
    static int ZOMBIE_GRID_LADDER_BOARD_POS;
    static int ZOMBIE_MAX_VALS;
    /**
     * Flat store of 100 zombie records, each ZOMBIE_MAX_VALS ints long. With the 40 fields set up
     * below, slot 3's state is at 3 * 40 + 26 = 146.
     */
    static int[] ZOMBIES;
    /**
     * One record's worth of scratch space used by swapZombieIndexes.
     */
    static int[] ZOMBIE_SWAP_TEMP;
    /**
     * Number of occupied slots. Loops stop after they have seen this many, so addZombie and
     * killZombie must keep it in step with the type fields.
     */
    static int m_nZombies;
    /**
     * Indexes into ZOMBIE_OFFSETS, which getZombieOffsets fills for one zombie type at a time.
     */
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
    /**
     * Scratch output of getZombieOffsets, shared by all callers. Read it right after the call,
     * because the next call overwrites it.
     */
    static int[] ZOMBIE_OFFSETS;
    /**
     * Indexes into ZOMBIE_RECT, which getHitRect and getAttackRect overwrite in whole pixels.
     */
    static int ZOMBIE_RECT_X;
    static int ZOMBIE_RECT_Y;
    static int ZOMBIE_RECT_W;
    static int ZOMBIE_RECT_H;
    static int[] ZOMBIE_RECT;
    /**
     * One fixed-point unit: 4096, so values carry 12 fractional bits.
     */
    static int FP1;
    static int RENDER_MODE_HIDDEN;
    static int RENDER_MODE_NORMAL;
    /**
     * Bounds, in fixed point, on the distance a type 8 zombie walks before its countdown ends.
     * Filled by calcJackInTheBoxConstants.
     */
    static int ZOMBIE_JACK_IN_THE_BOX_MAX_PX_BEFORE_EXPLODE_FP;
    static int ZOMBIE_JACK_IN_THE_BOX_MIN_PX_BEFORE_EXPLODE_FP;
    static int ZOMBIE_JACK_IN_THE_BOX_RAND_PX_BEFORE_EXPLODE_FP;
    /**
     * Per-tick x and altitude steps for the ladder climb, set by init.
     */
    static int ZOMBIE_CLIMB_INC_X_FP;
    static int ZOMBIE_CLIMB_INC_Y_FP;
    /**
     * Sentinel returned by getGroundTrackVelFP when no ground-track speed applies. updateWalking
     * then falls back to the stored velocity.
     */
    static final int NO_GROUND_TRACK_VEL = 9999;
    /**
     * Lengths, in frames, of the parts of the shared dance cycle, set by calcDancerReanimConstants
     * from reanim 2. The DANCE_* values are cumulative end frames used by getDancerState.
     */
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
        // Each offset is chained from the one before it. Inserting a field anywhere shifts every
        // later field and ZOMBIE_MAX_VALS with it.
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
        // One past the last field gives the record width, 40 with the fields above.
        Zombies.ZOMBIE_MAX_VALS = Zombies.ZOMBIE_GRID_LADDER_BOARD_POS + 1;
        // Room for 100 slots. The loops below also hard-code 100 as the slot count.
        Zombies.ZOMBIES = new int[100 * Zombies.ZOMBIE_MAX_VALS];
        // Sized to exactly one record, because swapZombieIndexes copies a whole record through it.
        Zombies.ZOMBIE_SWAP_TEMP = new int[Zombies.ZOMBIE_MAX_VALS];
        // Offset indexes follow the same chaining pattern, ending in the array size
        // ZOMBIE_OFFSET_MAX_VALS.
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
        // 4096 gives 12 fractional bits for every FP value here.
        Zombies.FP1 = 4096;
        Zombies.RENDER_MODE_HIDDEN = 0;
        Zombies.RENDER_MODE_NORMAL = Zombies.RENDER_MODE_HIDDEN + 1;
    }
    
    /**
     * Computes the climb steps and the type 8 distances at run time, because they depend on FP and
     * GModel results. It must run before any zombie climbs or any type 8 zombie spawns.
     */
    static void init() {
        // 409600 equals 100 * FP1, so this is the fixed-point quotient of 100 by 100. The x step
        // below is the quotient of 70 by 100, so each climb tick moves less sideways than it
        // rises.
        Zombies.ZOMBIE_CLIMB_INC_Y_FP = FP.fpDiv(100 * Zombies.FP1, 409600);
        Zombies.ZOMBIE_CLIMB_INC_X_FP = FP.fpDiv(70 * Zombies.FP1, 409600);
        calcJackInTheBoxConstants();
    }
    
    /**
     * Clears the table for a new level.
     */
    static void resetVarsNewLevel() {
        // Resetting every field to -1 frees all slots at once, because isZombieAtIndex treats a
        // type of -1 as empty.
        Util.resetArray(Zombies.ZOMBIES, -1);
        Zombies.m_nZombies = 0;
    }
    
    /**
     * Sets the type 8 walking distance range from the per-type parameter table.
     */
    static void calcJackInTheBoxConstants() {
        // The maximum comes from entry 8 of the per-type parameter table, scaled to the screen
        // width by GModel.scaleValueX.
        Zombies.ZOMBIE_JACK_IN_THE_BOX_MAX_PX_BEFORE_EXPLODE_FP = GModel.scaleValueX((short) "\000\000\000\000\000\000\000Z\u00c8\u0384\000\000\000\024\000\000\000\000\000\000\000\000\000".charAt(8), false);
        // Both factors are over 409600, which is 100 * FP1. The minimum is therefore 60/100 of the
        // maximum and the random extra is 40/100, so a chosen distance falls between 60% and 100%
        // of the maximum.
        Zombies.ZOMBIE_JACK_IN_THE_BOX_MIN_PX_BEFORE_EXPLODE_FP = FP.fpDiv(FP.fpMul(Zombies.ZOMBIE_JACK_IN_THE_BOX_MAX_PX_BEFORE_EXPLODE_FP, Zombies.FP1 * 60), 409600);
        Zombies.ZOMBIE_JACK_IN_THE_BOX_RAND_PX_BEFORE_EXPLODE_FP = FP.fpDiv(FP.fpMul(Zombies.ZOMBIE_JACK_IN_THE_BOX_MAX_PX_BEFORE_EXPLODE_FP, Zombies.FP1 * 40), 409600);
    }
    
    /**
     * Derives the dance cycle boundaries from the frame counts of tracks 47 and 46 of reanim 2.
     */
    static void calcDancerReanimConstants() {
        // This runs only once reanim 2 is loaded. Otherwise the dance constants keep their
        // previous values.
        if (Reanim.LOADED_REANIMS[2]) {
            final int reanimIndexFromID = Reanim.getReanimIndexFromID(2);
            // Attribute 3 is the value setReanimRandFrame treats as a track's frame count. Call
            // this one D.
            final int trackAttributeFromTrackID = Reanim.getTrackAttributeFromTrackID(reanimIndexFromID, 47, 3);
            // The dance phase is three of D's tracks long, and walk-left is two of track 46's.
            Zombies.DANCER_DANCE_FRAMES = trackAttributeFromTrackID * 3;
            Zombies.DANCER_WALK_LEFT_FRAMES = Reanim.getTrackAttributeFromTrackID(reanimIndexFromID, 46, 3) * 2;
            Zombies.DANCER_RAISE_TO_WALK_FRAMES = trackAttributeFromTrackID - 1;
            Zombies.DANCE_LEFT_ANIM_FRAMES = Zombies.DANCER_WALK_LEFT_FRAMES;
            // These are cumulative boundaries. With D = 10 and a walk count of 12, walk-left ends
            // at 24, then come 34, 44 and 54, and the cycle closes at 63. That matches the 24 + 30
            // + 9 that getGlobalDancerFrame uses as its period.
            Zombies.DANCE_RIGHT_1 = Zombies.DANCE_LEFT_ANIM_FRAMES + trackAttributeFromTrackID;
            Zombies.DANCE_LEFT_1 = Zombies.DANCE_RIGHT_1 + trackAttributeFromTrackID;
            Zombies.DANCE_RIGHT_2 = Zombies.DANCE_LEFT_1 + trackAttributeFromTrackID;
            Zombies.RAISE_TO_WALK_FRAMES = Zombies.DANCE_RIGHT_2 + Zombies.DANCER_RAISE_TO_WALK_FRAMES;
        }
    }
    
    /**
     * Spawns with the type's default reanim and track.
     */
    static int addZombie(final int type, final int row, final int wave) {
        return addZombie(type, row, wave, -1, -1);
    }
    
    /**
     * Claims the lowest free slot and returns its index. Returns -1 for a negative type or when
     * all 100 slots are taken. The per-type tables are indexed by type without an upper bound
     * check, so type must be within their length.
     */
    static int addZombie(final int type, int row, final int wave, final int reanimArg1, final int reanimArg2) {
        if (type < 0) {
            return -1;
        }
        for (int i = 0; i < 100; ++i) {
            if (!isZombieAtIndex(i)) {
                // Base offset of the chosen slot's record.
                final int base = Zombies.ZOMBIE_MAX_VALS * i;
                // Type 20 is always put on row 3, whatever row was asked for.
                if (type == 20) {
                    row = 3;
                }
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_TYPE] = type;
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_ROW] = row;
                // Start position and speed are computed before the reanim is attached.
                // getZombieStartXFP adds random jitter for every type except 20.
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_FP_CENTRE_X] = getZombieStartXFP(type);
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_FP_TOP_Y] = getZombieStartYFP(type, row);
                // Passing -1 makes getZombieSpeedFP pick a random speed within the type's range.
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_FP_VX] = getZombieSpeedFP(type, -1);
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_FP_ALTITUDE] = 0;
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_WAVE] = wave;
                // Starting health pools come from per-type tables. Math.max clamps any entry that
                // reads as a negative short to zero.
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_HEALTH_BODY] = Math.max((short) "\u010e\u010e\u010e\u010e\u010e\u010e\u01f4\u01f4\u01f4\u010e\u010e\u0bb8\u01f4\u0352\u01f4\u012c\u010e\u010e\u010e\u010e\u3e80\u012c\u012c".charAt(type), 0);
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_HEALTH_SHIELD] = Math.max((short) "\000\000\000\u044c\000\000\000\000\000\226\000\000\u01f4\000\000\000\000\000\000\000\000\000\000".charAt(type), 0);
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_HEALTH_HELM] = Math.max((short) "\000\000\u0172\000\u0578\u044c\000\000\000\000\000\000\000\000\000d\000\000\000\000\000\000\000".charAt(type), 0);
                // Helm and shield types stay -1 for none, which takeDamage relies on to skip those
                // pools.
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_HELM_TYPE] = (short) "\uffff\uffff\000\uffff\002\001\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\003\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(type);
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_SHIELD_TYPE] = (short) "\uffff\uffff\uffff\001\uffff\uffff\uffff\uffff\uffff\000\uffff\uffff\002\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(type);
                // Every zombie starts in state 35 with sub-state 105 and no flags.
                // setZombieUniqueAttribs may change the state afterwards.
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_STATE] = 35;
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_FP_STATE_COUNTDOWN] = 0;
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_SECONDARY_STATE] = 105;
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_FLAGS] = 0;
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_COUNTDOWN_FRAME] = 0;
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_CHILLED_COUNTDOWN] = 0;
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_BUTTERED_COUNTDOWN] = 0;
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_FROZEN_COUNTDOWN] = 0;
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_SUMMON_COUNTER] = 0;
                // No ladder yet. bCheckForLadder compares against this before starting a climb.
                Zombies.ZOMBIES[base + Zombies.ZOMBIE_GRID_LADDER_BOARD_POS] = -1;
                // Flags 4 and 5 start set. dropHead and dropArm clear them, which stops any later
                // head or arm drop.
                setFlag(4, i);
                setFlag(5, i);
                // Types 21 and 22 start on a fixed frame with loop type 1. All others start on a
                // random frame of their track, so zombies spawned together do not move in step.
                if (type != 22 && type != 21) {
                    setReanim(type, i, reanimArg1, reanimArg2, true, 0);
                }
                else {
                    setReanim(type, i, reanimArg1, reanimArg2, false, 1);
                }
                // Per-type setup runs after setReanim, because it hides tracks and may change the
                // track and fps of the reanim just loaded.
                setZombieUniqueAttribs(type, i);
                // Counting only after the slot is filled keeps m_nZombies equal to the number of
                // slots whose type is not -1.
                ++Zombies.m_nZombies;
                // record the zombie type as seen in the almanac
                if (type <= 20) {
                    // Sets bit 'type' in the almanac's unlocked mask. Types above 20 are not
                    // recorded.
                    AlmanacScreenMenu.zombiesUnlocked |= 1L << type;
                }
                return i;
            }
        }
        return -1;
    }
    
    /**
     * No range check is made, so index must be between 0 and 99.
     */
    static boolean isZombieAtIndex(final int index) {
        return Zombies.ZOMBIES[Zombies.ZOMBIE_MAX_VALS * index + Zombies.ZOMBIE_TYPE] != -1;
    }
    
    /**
     * flag must be between 0 and 31, as it is a bit position in a single int.
     */
    static boolean isFlagSet(final int flag, final int index) {
        return (Zombies.ZOMBIES[index * Zombies.ZOMBIE_MAX_VALS + Zombies.ZOMBIE_FLAGS] & 1 << flag) != 0x0;
    }
    
    /**
     * Sets one bit in place.
     */
    static void setFlag(final int flag, final int index) {
        final int[] zombies = Zombies.ZOMBIES;
        final int flagsPos = index * Zombies.ZOMBIE_MAX_VALS + Zombies.ZOMBIE_FLAGS;
        zombies[flagsPos] |= 1 << flag;
    }
    
    /**
     * Clears one bit and leaves the others as they are.
     */
    static void unSetFlag(final int flag, final int index) {
        final int[] zombies = Zombies.ZOMBIES;
        final int flagsPos = index * Zombies.ZOMBIE_MAX_VALS + Zombies.ZOMBIE_FLAGS;
        zombies[flagsPos] &= ~(1 << flag);
    }
    
    /**
     * Converts a speed in table units into a signed per-tick fixed-point velocity. A speed of -1
     * draws a random value between the type's two range entries. Any other value is taken as a
     * whole number of units.
     */
    static int getZombieSpeedFP(final int type, final int speed) {
        int speedFP = speed * Zombies.FP1;
        // -1 picks a random speed from the type's range
        if (speed == -1) {
            speedFP = FP.getRandFPValueAsFP(Zombies.FP1 * (short) "\u0118\u0118\u0118\u0118\u0258\u0118\u0258\u0118\u0258\u0118\u0118\u0118\u0258\u0118\u0258\u0258\u0118\u0118\u0118\u0118\000\u0258\u0258".charAt(type), Zombies.FP1 * (short) "\u0172\u0172\u0172\u0172\u02bc\u0172\u02bc\u0172\u02bc\u0172\u0172\u0172\u02bc\u0172\u02bc\u02bc\u0172\u0172\u0172\u0172\000\u02bc\u02bc".charAt(type));
        }
        // The speed is scaled for screen width and frame rate, divided by 1000 and negated, so
        // zombies move toward smaller x. A fixed speed of 400, as updateSnorkel passes, becomes
        // -(400 * width scaler * fps scaler / 1000).
        return -FP.fpDiv(FP.fpMul(FP.fpMul(speedFP, GModel.FP_SPEED_SCALER_WIDTH), GModel.FP_ZOMBIE_FPS_SCALER), Zombies.FP1 * 1000);
    }
    
    /**
     * Derives a walking speed from how far the reanim's ground track moves between the previous
     * frame and the current one, so the body moves with the feet. Returns NO_GROUND_TRACK_VEL when
     * the reanim has no ground track or the frame is before the track's first frame.
     */
    static int getGroundTrackVelFP(final int index) {
        final int base = Zombies.ZOMBIE_MAX_VALS * index;
        final int reanimIndex = Zombies.ZOMBIES[base + Zombies.ZOMBIE_REANIM_INDEX];
        // Per-reanim ground track id, indexed by reanim id, with -1 where there is none.
        final short groundTrackId = (short) "\000\036,>KXfu\205\226\uffff\u00b0\u00bd\u00d3\uffff\u00ed\uffff\u0133\u013a\u0140\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(Reanim.getReanimID(reanimIndex));
        if (groundTrackId >= 0) {
            final int frame = Zombies.ZOMBIES[base + Zombies.ZOMBIE_REANIM_FRAME];
            final int type = Zombies.ZOMBIES[base + Zombies.ZOMBIE_TYPE];
            // Attribute 2 of the current track is what setReanimRandFrame uses as the first frame.
            // On that frame there is no previous frame to compare with, so the speed is 0.
            final int trackAttributeFromTrackID = Reanim.getTrackAttributeFromTrackID(reanimIndex, Zombies.ZOMBIES[base + Zombies.ZOMBIE_REANIM_CURR_TRACK_ID], 2);
            if (frame == trackAttributeFromTrackID) {
                return 0;
            }
            if (frame > trackAttributeFromTrackID) {
                final int trackGlobalIndexFromTrackID = Reanim.getTrackGlobalIndexFromTrackID(reanimIndex, groundTrackId);
                // The ground track's x change from frame - 1 to frame is divided by ticks per
                // frame, spreading one frame's step over the ticks that frame is shown. A 6-pixel
                // step at 3 ticks per frame gives 2 pixels per tick.
                int velocity = FP.fpDiv(Reanim.nReanims[reanimIndex].nTracks[trackGlobalIndexFromTrackID].nTrackFrames[frame - 1].TRACK_FP_X - Reanim.nReanims[reanimIndex].nTracks[trackGlobalIndexFromTrackID].nTrackFrames[frame].TRACK_FP_X, Zombies.ZOMBIES[base + Zombies.ZOMBIE_REANIM_FP_FRAMES_PER_TICK]);
                // Flag 15 halves the speed.
                if (isFlagSet(15, index)) {
                    velocity /= 2;
                }
                // For type 16, a speed whose negation is at least 100000 in fixed point (about 24
                // pixels per tick) is divided by 300.
                if (type == 16 && -velocity / 100000 > 0) {
                    velocity /= 300;
                }
                return velocity;
            }
        }
        return NO_GROUND_TRACK_VEL;
    }
    
    /**
     * Places a new zombie right of the board. The x is the board x offset plus 270, plus the
     * type's centre and board offsets, plus random jitter from Util.GetRandom(20). The result is
     * returned in fixed point.
     */
    static int getZombieStartXFP(final int type) {
        // Fills the shared ZOMBIE_OFFSETS for this type, unmirrored. The lines below read it
        // straight away.
        getZombieOffsets(type, false);
        int startX = GModel.getBoardOffsetX(Layer.getLayerProperty(2, 5)) + 270 + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_CENTRE_X] + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_BOARD_X] + Util.GetRandom(20);
        if (type == 20) {
            // Type 20 gets the same position without the random jitter, so it always appears at
            // one spot.
            startX = GModel.getBoardOffsetX(Layer.getLayerProperty(2, 5)) + 270 + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_CENTRE_X] + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_BOARD_X];
        }
        return startX * Zombies.FP1;
    }
    
    /**
     * Gives the fixed-point top y for a zombie of this type standing on the given row.
     */
    static int getZombieStartYFP(final int type, final int row) {
        getZombieOffsets(type, false);
        // Board positions are row * 9 + column, as findCatapultTarget decodes them, so row * 9 is
        // the row's first cell. Cursor.getGridPosRect writes that cell's rectangle into
        // Cursor.GRID_POS.
        Cursor.getGridPosRect(row * 9, 0);
        return (Cursor.GRID_POS[Cursor.GRID_POS_Y] + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_TOP_Y]) * Zombies.FP1;
    }

	//=========================================================================================================================
	//methods
	//=========================================================================================================================

	//set reanim to a zombie, using the zombie type's default reanim / track where none is given (-1)
	static void setReanim(int zombieType, int index, int reanimID, int reanimTrackID, boolean randomFrame, int loopType)
	{
		//get the default reanim for this zombie type, if none is given
		if(reanimID == -1)
			reanimID = (short) "\000\000\000\000\004\000\001\002\005\006\003\007\011\012\013\014\015\000\017\010\020\021\022".charAt(zombieType);

		//get the default track ID for this zombie type (or its reanim), if none is given
		if(reanimTrackID == -1)
		{
			// Track ids are global across reanims. A per-type override is tried first, and only if
			// it is -1 does the reanim's default track apply.
			reanimTrackID = (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff.\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\u0133\u013a".charAt(zombieType);
			if(reanimTrackID == -1)
				reanimTrackID = (short) "\001!-@LYhv\211\233\u00a3\u00b0\u00be\u00d4\u00e4\u00ee\u011d\uffff\uffff\u0141\u014e\u0157\u0162\u016c\u0176\u0179\u017c\u0187\u018d\u0192\u0196\u019c\u01a5\u01ac\u01b1\u01b8\u01bb\u01c4\u01cc\u01d1\u01da\u01e1\u01e9\u01f2\u01f6\u01fb\u0201\u0204\u0213\u0215\u0221".charAt(reanimID);
		}

		// setReanim attaches a reanim and track to the slot and resets all per-track animation
		// fields. It must run before setZombieUniqueAttribs hides any tracks.
		int zombieIndex = index * ZOMBIE_MAX_VALS;

		//check that reanim id and track id is not -1!
		if(reanimID == -1 || reanimTrackID == -1)
		{
			// With no reanim, the index is -1 and the other animation fields keep their previous
			// values.
			ZOMBIES[zombieIndex+ZOMBIE_REANIM_INDEX] = -1;
			return;
		}

		// Reanim.loadReanim returns its results in Reanim.REANIM_LOADED_TEMP_VALS. That array is
		// read immediately below, before any other Reanim call can reuse it.
		Reanim.loadReanim(reanimID, reanimTrackID);

		ZOMBIES[zombieIndex+ZOMBIE_REANIM_INDEX] = Reanim.REANIM_LOADED_TEMP_VALS[0];
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_FRAME] = Reanim.REANIM_LOADED_TEMP_VALS[1];
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_CURR_TRACK_GLOBAL_INDEX] = Reanim.REANIM_LOADED_TEMP_VALS[2];
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_CURR_TRACK_ID] = reanimTrackID;
		// The loaded fps is a whole number, stored here in fixed point.
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_FP_FPS] = Reanim.REANIM_LOADED_TEMP_VALS[3] * FP1;
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_START_TRACK_INDEX] = Reanim.REANIM_LOADED_TEMP_VALS[4];
		// Every track starts visible again. Callers then hide what they do not want, so hiding has
		// to come after this call.
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_HIDDEN_TRACKS] = 0;
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_LOOP_TYPE] = loopType;
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_LOOP_COUNT] = 0;

		// Only some types set a helm or shield track, in setZombieUniqueAttribs. For all others
		// these stay -1.
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_HELM_TRACK_ID] = -1;
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_SHIELD_TRACK_ID] = -1;

		if(randomFrame)
			setReanimRandFrame(index);

		// Ticks per frame is 18 divided by the fps, in fixed point. 18 fps gives one frame per
		// tick, and 12 fps gives 1.5 ticks per frame.
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_FP_FRAMES_PER_TICK] = FP.fpDiv(FP1 * 18, ZOMBIES[zombieIndex+ZOMBIE_REANIM_FP_FPS]);
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_FP_TICKS_COUNTER] = 0;
	}

	/**
	 * Picks a random frame of the current track: its first frame (attribute 2) plus Util.GetRandom
	 * of its frame count (attribute 3).
	 */
	static void setReanimRandFrame(int index)
	{
		int zombieIndex = index * ZOMBIE_MAX_VALS;
		int reanimIndex = ZOMBIES[zombieIndex+ZOMBIE_REANIM_INDEX];
		int trackID = ZOMBIES[zombieIndex+ZOMBIE_REANIM_CURR_TRACK_ID];
		int startFrame = Reanim.getTrackAttributeFromTrackID(reanimIndex, trackID, 2);
		int noFrames = Reanim.getTrackAttributeFromTrackID(reanimIndex, trackID, 3);
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_FRAME] = startFrame + Util.GetRandom(noFrames);
	}

	/**
	 * Sets the fps and recomputes ticks per frame. With useDefault, the given fps is ignored and
	 * the reanim's stored fps is used. An fps of zero or less sets ticks per frame to 0, which
	 * also avoids dividing by zero, and updateReanim then skips the zombie.
	 */
	static void setReanimFPS(int index, int fps, boolean useDefault)
	{
		int zombieIndex = ZOMBIE_MAX_VALS * index;

		if(useDefault)
		{
			// REANIM_DATA holds three ints per loaded reanim, and the second one is that reanim's
			// default fps.
			int reanimDataIndex = ZOMBIES[zombieIndex+ZOMBIE_REANIM_INDEX] * 3 + 1;
			fps = Reanim.REANIM_DATA[reanimDataIndex] * FP1;
		}

		ZOMBIES[zombieIndex+ZOMBIE_REANIM_FP_FPS] = fps;

		if(fps <= 0)
			ZOMBIES[zombieIndex+ZOMBIE_REANIM_FP_FRAMES_PER_TICK] = 0;
		else
			ZOMBIES[zombieIndex+ZOMBIE_REANIM_FP_FRAMES_PER_TICK] = FP.fpDiv(FP1 * 18, ZOMBIES[zombieIndex+ZOMBIE_REANIM_FP_FPS]);

		// The tick counter restarts at zero for the new rate.
		ZOMBIES[zombieIndex+ZOMBIE_REANIM_FP_TICKS_COUNTER] = 0;
	}

	/**
	 * Writes the drawing, effect and board offsets for one zombie type into ZOMBIE_OFFSETS.
	 * Several types share one attribute row. When mirror is set, every x offset except the centre
	 * and board ones is negated, so effects line up on a zombie facing the other way.
	 */
	static void getZombieOffsets(int zombieType, boolean mirror)
	{
		// Maps the zombie type to its attribute row. getHitRect uses the same mapping to choose
		// its rect row.
		char attribsIndex = "\000\000\000\000\000\000\000\000\000\000\000\001\000\000\000\000\005\000\000\002\003\004\004".charAt(zombieType);

		if(attribsIndex == -1)
			return;

		// The centre and top offsets are never mirrored, because they place the zombie itself
		// rather than its artwork.
		ZOMBIE_OFFSETS[ZOMBIE_OFFSET_CENTRE_X] = (short) "\017\031\012<\012\017\017\017\017\017\017\017\017\017\017\017\017\017\017\017\017".charAt(attribsIndex);
		ZOMBIE_OFFSETS[ZOMBIE_OFFSET_TOP_Y] = (short) "\ufff6\uffe7\000\uffc4\012\uffe2\ufff6\ufff6\ufff6\ufff6\ufff6\ufff6\ufff6\ufff6\ufff6\ufff6\ufff6\ufff6\ufff6\ufff6\ufff6".charAt(attribsIndex);

		if(mirror)
		{
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_DRAW_X] = -(short) "\ufff1\uffe7\ufff6\uffc4\ufff6\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_DRAW_Y] = (short) "\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_BUTTER_X] = -(short) "\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_BUTTER_Y] = (short) "\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_MIND_CONTROL_X] = -(short) "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_MIND_CONTROL_Y] = (short) "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_CHILLLED_X] = -(short) "\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_CHILLLED_Y] = (short) "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_SHADOW_X] = -(short) "\ufff4\uffec\ufff8\uffce\ufff8\ufff4\ufff4\ufff4\ufff4\ufff4\ufff4\ufff4\ufff4\ufff4\ufff4\ufff4\ufff4\ufff4\ufff4\ufff4\ufff4".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_SHADOW_Y] = (short) "(8\036d\024F(((((((((((((((".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_BURN_X] = -(short) "\ufff1\uffe7\ufff6\uffc4\ufff6\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_BURN_Y] = (short) "\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000".charAt(attribsIndex);
		}
		else
		{
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_DRAW_X] = (short) "\ufff1\uffe7\ufff6\uffc4\ufff6\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_DRAW_Y] = (short) "\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_BUTTER_X] = (short) "\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_BUTTER_Y] = (short) "\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc\ufffc".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_MIND_CONTROL_X] = (short) "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_MIND_CONTROL_Y] = (short) "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_CHILLLED_X] = (short) "\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_CHILLLED_Y] = (short) "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_SHADOW_X] = (short) "\ufff4\uffec\ufff8\uffce\ufff8\ufff4\ufff4\ufff4\ufff4\ufff4\ufff4\ufff4\ufff4\ufff4\ufff4\ufff4\ufff4\ufff4\ufff4\ufff4\ufff4".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_SHADOW_Y] = (short) "(8\036d\024F(((((((((((((((".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_BURN_X] = (short) "\ufff1\uffe7\ufff6\uffc4\ufff6\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1\ufff1".charAt(attribsIndex);
			ZOMBIE_OFFSETS[ZOMBIE_OFFSET_BURN_Y] = (short) "\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000".charAt(attribsIndex);
		}

		// The board offset is clamped at zero, and getZombieStartXFP adds it to the spawn x.
		ZOMBIE_OFFSETS[ZOMBIE_OFFSET_BOARD_X] = Math.max((short) "\012\012\012\000\000\012\012\012\012\012\012\012\012\012\012\012\012\012\012\012\012".charAt(attribsIndex), 0);
	}	

	// Per-type setup: hides unused reanim tracks and sets the initial state and parameters
	static void setZombieUniqueAttribs( int type, int index )
	{
	    // Base offset of the record being set up.
	    int st = index * ZOMBIE_MAX_VALS;
		// The zombie's row. GModel.PLANT_ROW at this row decides flag 14 below.
		int r = ZOMBIES[st + ZOMBIE_ROW];

		// Types 0, 1, 2, 3, 5 and 17 use the same track numbers. Each hides the accessory tracks
		// it does not wear. Helm and shield types also record the track that takeHelmDamage or
		// takeShieldDamage will later replace.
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
			// On rows where GModel.PLANT_ROW is 3, flag 14 is set and track 16 stays visible. On
			// other rows track 16 is hidden.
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
            // Track 24 is where takeHelmDamage begins for type 5; it moves on to 25 and then 26 as
            // the helm loses health.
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
            // Track 27 is where takeShieldDamage begins for type 3; it moves on to 28 and then 29.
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
            // Type 2's helm starts on track 21 and steps to 22 and then 23 as it weakens.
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
            // Type 4's helm starts on track 84, with 85 and 86 as its damaged looks.
            ZOMBIES[st + ZOMBIE_REANIM_HELM_TRACK_ID] = 84;
        }
		else if( type == 9 ) {
            hideReanimTrack(index, 111);
            hideReanimTrack(index, 113);
        }
		else if( type == 6 ) {
            // Flag 7 stays set until updatePoleVaulter starts the vault. State 36 gets no timer
            // here.
            setFlag(7, index);
            ZOMBIES[st + ZOMBIE_STATE] = 36;
        }
		else if( type == 7 ) {
            // Type 7 faces the other way (flag 9) and waits in state 42. Its link slots are -1, so
            // no linked zombies exist yet. The dance constants are computed here because reanim 2
            // may only just have loaded.
            setFlag(9, index);
            ZOMBIES[st + ZOMBIE_STATE] = 42;
            // Reads the state timer table at the state just set, which is the same lookup setState
            // does when setTimer is true.
            ZOMBIES[st + ZOMBIE_FP_STATE_COUNTDOWN] = (short)"\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000"
                    .charAt(ZOMBIES[st + ZOMBIE_STATE]) * FP1;
            ZOMBIES[st + ZOMBIE_PARAM_1] = - 1;
            ZOMBIES[st + ZOMBIE_PARAM_2] = - 1;
            ZOMBIES[st + ZOMBIE_PARAM_3] = - 1;
            ZOMBIES[st + ZOMBIE_PARAM_4] = - 1;
            calcDancerReanimConstants();
        }
		else if( type == 10 ) {
            // Type 10 starts in state 51, and updateBackupDancer lowers it from its starting
            // altitude over this timer.
            ZOMBIES[st + ZOMBIE_STATE] = 51;
            ZOMBIES[st + ZOMBIE_FP_STATE_COUNTDOWN] = (short)"\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000"
                    .charAt(ZOMBIES[st + ZOMBIE_STATE]) * FP1;
        }
		else if( type == 8 ) {
            // The walking distance is drawn between the minimum and the minimum plus the random
            // extra. One time in 20 (GetRandom(20) == 0) it is cut to a third.
            int jackPxBeforeExplodeBox = FP.getRandFPValueAsFP( ZOMBIE_JACK_IN_THE_BOX_MIN_PX_BEFORE_EXPLODE_FP, ZOMBIE_JACK_IN_THE_BOX_MIN_PX_BEFORE_EXPLODE_FP + ZOMBIE_JACK_IN_THE_BOX_RAND_PX_BEFORE_EXPLODE_FP );
            if( Util.GetRandom( 20 ) == 0 ) jackPxBeforeExplodeBox = FP.fpDiv( jackPxBeforeExplodeBox, FP1 * 3 );
            // Dividing the distance by the per-tick speed turns it into a tick count, and abs
            // removes the sign of the negative speed. For example, 120 pixels at -2 pixels per
            // tick gives 60 * FP1, which is 60 ticks of updateStateCountdown.
            ZOMBIES[st + ZOMBIE_FP_STATE_COUNTDOWN] = Math.abs( FP.fpDiv( jackPxBeforeExplodeBox, ZOMBIES[st + ZOMBIE_FP_VX] ) );
        }
		else if( type == 12 ) {
			// Type 12 hides track 161 and waits in state 60. dropArm and dropShield use track 161
			// for this type.
			hideReanimTrack( index, 161 );
            ZOMBIES[st + ZOMBIE_STATE] = 60;
        }
		else if( type == 13 ) {
            // Type 13's shot count comes from the per-type parameter table, and updateCatapult
            // uses one per firing cycle. Flag 8 allows the first shot.
            ZOMBIES[st + ZOMBIE_PARAM_1] = (short)"\000\000\000\000\000\000\000Z\u00c8\u0384\000\000\000\024\000\000\000\000\000\000\000\000\000"
                    .charAt(type);
            setFlag(8, index);
        }
		else if( type == 14 ) {
            // Type 14 starts mid-bounce in state 64 with its timer, on track 176 at 18 fps. Flag 8
            // marks it as still on the pogo for dropPogo.
            setFlag(8, index);
            setState(index, 64, true);
            setReanimTrack(index, 176, 0);
            setReanimFPS(index, 18 * FP1, false);
        }
		else if( type == 15 ) {
			setFlag(8, index);
			// Type 15's helm is track 210. On the board it begins in state 67, and off the board
			// in state 74.
			ZOMBIES[st + ZOMBIE_REANIM_HELM_TRACK_ID] = 210;
			if (bIsOnBoard(index))
              setState(index, 67, true);
			else
              setState(index, 74, true);
        }
		else if( type == 16 ) {
			// Type 16 starts with 20 points in PARAM_1, which takeFlyingDamage drains before any
			// other pool.
			setFlag(8, index);
            ZOMBIES[st + ZOMBIE_PARAM_1] = 20 ;
            // On the board it starts in state 75, which bIsFlying reports as flying, 14 pixels up,
            // with its animation at half speed.
            if( bIsOnBoard( index ) ) {
                setState( index, 75, true );
                int constID = ZOMBIES[st + ZOMBIE_REANIM_INDEX] * 3;
				// Half of the reanim's default fps, which is the second REANIM_DATA entry for that
				// reanim.
				setReanimFPS( index, (Reanim.REANIM_DATA[constID + 1] * FP1) / 2, false );
                ZOMBIES[st + ZOMBIE_FP_ALTITUDE] = -14 * FP1;
            }
        }
		else if( type == 17 ) {
			// Type 17 hides the same accessory tracks as type 0, but always sets flag 14 and keeps
			// track 16 visible whatever the row.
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
            // Type 20 clears its four script slots. 204800 over 409600 is 50/100, so its animation
            // runs at half the default rate.
            ZOMBIES[st + ZOMBIE_PARAM_1] = 0 ;
            ZOMBIES[st + ZOMBIE_PARAM_2] = 0 ;
            ZOMBIES[st + ZOMBIE_PARAM_3] = 0 ;
            ZOMBIES[st + ZOMBIE_PARAM_4] = 0 ;
            int constID = ZOMBIES[st + ZOMBIE_REANIM_INDEX] * 3;
            setReanimFPS(index, FP.fpMul(Reanim.REANIM_DATA[constID + 1] * FP1, FP.fpDiv( 204800, 409600 )), false);
            // State 83 is set without a timer; updateZomboss waits for track 285 to loop instead.
            setState(index, 83, false);
            setReanimTrack(index, 285, 0);
            hideReanimTrack(index, 258);
            hideReanimTrack(index, 262);
            // Five summons in the first round. PARAM_1 set to 83 makes updateZomboss triple the
            // first idle timer.
            ZOMBIES[st + ZOMBIE_SUMMON_COUNTER] = 5 ;
            ZOMBIES[st + ZOMBIE_PARAM_1] = 83;
            // Clears every flag addZombie set, including 4 and 5. With flag 4 clear, checkIfEating
            // returns at once for this zombie.
            ZOMBIES[st + ZOMBIE_FLAGS] = 0;
        }

        else if (type == 21)
        {
            // Types 21 and 22 also run at half the default fps, and start states 97 and 101 with
            // their table timers.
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

	/**
	 * Advances every occupied slot by one tick. Slots are scanned in index order, counting
	 * occupied ones so the scan can stop after m_nZombies. Zombies that are dying, burning or off
	 * the board only run their animation. All others get timers, status effects, their per-type
	 * routine, then walking, eating, pool checks and animation, in that order.
	 */
	static void update()
    {

        int zombie_punch = 0;

        int ladderzombie = 0;
        int zombie_droplitt = 0;

        // The count is read once, so zombies added or removed during this pass change how many
        // slots it visits before it stops.
        int numZombies = m_nZombies;

        for (int z = 0, n = 0; z < 100 && n < numZombies; z++) {

	    if (!isZombieAtIndex(z))
	    	continue;
	    // Counting the slot here, before any branch, keeps n equal to the number of occupied slots
	    // seen so far.
	    n++;

		int st = z * ZOMBIE_MAX_VALS;

		int type = ZOMBIES[st + ZOMBIE_TYPE];
		int state = ZOMBIES[st + ZOMBIE_STATE];
		// A dying zombie only ticks its timer and plays the death animation. updateDying frees the
		// slot once the hold countdown runs out.
		if (state == 38)
        {
            updateStateCountdown(z);

			if (updateDying(z) && z == 0 && GameController.m_nLevel == 49) {
				// Level 49: grant the award once the zombie in slot 0 has finished dying
				AwardScreen.setAward(4, -1, 1);
				// Returning ends the whole pass, so later slots are skipped this tick.
				return;
			}

			continue;
		}

		else if (state == 39)
        {
            // A burning zombie only plays its burn animation. updateBurned removes it, without
            // loot, when that animation ends.
            updateStateCountdown(z);
			updateBurned(z);
			continue;
		}
		else if (!bIsOnBoard(z)) {
			updateReanim(z);
			continue;
		}

	    // While buttered, the state timer is frozen.
	    if (ZOMBIES[st + ZOMBIE_FP_STATE_COUNTDOWN] >= 0 && !bIsImmobilized(z))
			updateStateCountdown(z);

	    // Flag 4 controls whether the board-edge check runs. When it is clear, updateBleeding can
	    // run.
	    boolean isOnBoard = isFlagSet(4, z);

	    if (ZOMBIES[st + ZOMBIE_CHILLED_COUNTDOWN] > 0) updateChilled(z);

	    if (ZOMBIES[st + ZOMBIE_BUTTERED_COUNTDOWN] > 0) updateButtered(z);
        if (ZOMBIES[st + ZOMBIE_FROZEN_COUNTDOWN] > 0) updateFrozen(z);

	    // While flag 4 is clear, one tick in six (GetRandom(6) == 0) costs health through
	    // updateBleeding. Types 21 and 22 are exempt.
	    if (type != 21 && type != 22 && !isOnBoard && Util.GetRandom(6) == 0) updateBleeding(z);

	    // A rising zombie does nothing but rise until updateRiseFromGrave changes its state.
	    if (state == 40) {
			updateRiseFromGrave(z);
        }
		else if (!bIsImmobilized(z) && state != 40) {
            if (isOnBoard && !isFlagSet(2, z))
            {
                // A zombie at the board edge ends the game
                int gEndGameTriggered = CollisionHandler.checkAtBoardEdge(z);
                // Any result other than -1 sets the game-over flag, and the zombie still finishes
                // its tick.
                if (gEndGameTriggered != -1) {
					GModel.m_bGameOver = true;
                }
                else if (!isZombieAtIndex(z))
                {
                    // If the edge check emptied this slot, the rest of this tick's pass is
                    // skipped.
                    n++;
                    return;
                }
			}

			// Ladder climbing, falling and pool movement change altitude before the per-type logic
			// runs.
			if (ZOMBIES[st + ZOMBIE_SECONDARY_STATE] == 111) {
				updateClimbingLadder(z);
			} else if (ZOMBIES[st + ZOMBIE_SECONDARY_STATE] == 112) {
				updateFalling(z);
			} else if (ZOMBIES[st + ZOMBIE_SECONDARY_STATE] == 107 || ZOMBIES[st + ZOMBIE_SECONDARY_STATE] == 106 || isFlagSet(15, z))
				 updatePool(z);

		    // Exactly one per-type routine runs. Types with no entry here, such as 0 to 5 and 17,
		    // go straight to walking.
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
                // Type 20 animates here and never reaches updateWalking below.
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
			if (type != 20 && isZombieAtIndex(z))	// the jack-in-the-box kills itself when it explodes
			{
				// Walking runs before the eating check. A zombie that reaches a plant still moves
				// this tick, then startEating's state 37 stops it from the next tick on.
				updateWalking(z);

				checkIfEating(z);
				// checkForPool runs after walking, so it uses this tick's new x to decide whether
				// the zombie enters or leaves the pool.
				checkForPool(z);

                // Type 13 crushes plants under its attack rectangle unless flag 13 is set.
                if (type == 13 && !isFlagSet(13, z))
                {
                    checkSquishPlants(z);
                }
				// Animation advances last, after anything above has changed tracks.
				updateReanim(z);
			}
		}
	}

}

/**
 * Lowers the state timer by one tick (FP1), or by 2048 (half a tick) while chilled. A chilled
 * zombie therefore takes twice as long: an 18-tick timer lasts 36 ticks.
 */
static void updateStateCountdown(int z)
{
    int st = ZOMBIE_MAX_VALS * z;

    if (ZOMBIES[st + ZOMBIE_FP_STATE_COUNTDOWN] >= 0)
    {
        int fpDecr = FP1;
        if (ZOMBIES[st + ZOMBIE_CHILLED_COUNTDOWN] > 0)	//Slowed down
            fpDecr = 2048;
        // The clamp at zero lets callers test <= 0 or == 0 to detect the end. Negative timers are
        // left alone by the check above.
        ZOMBIES[st + ZOMBIE_FP_STATE_COUNTDOWN] = Math.max( ZOMBIES[st + ZOMBIE_FP_STATE_COUNTDOWN] - fpDecr, 0);
    }
}

/**
 * Decides each tick whether the zombie bites another zombie, bites a plant, or stops eating.
 * Zombie targets take priority over plants. With flag 4 clear nothing happens.
 */
static void checkIfEating( int z )
{
	if (!isFlagSet(4, z)) return;

    int st = z * ZOMBIE_MAX_VALS;
    // State 61, climbing (111) and falling (112) all block eating.
    if (ZOMBIES[st + ZOMBIE_STATE] == 61 || ZOMBIES[st + ZOMBIE_SECONDARY_STATE] == 111 || ZOMBIES[st + ZOMBIE_SECONDARY_STATE] == 112 )
    {
        // Only flag 2 is cleared, without calling stopEating, so no walk track is restarted in the
        // middle of a climb or a ladder placement.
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
	// stopEating is called only when the zombie was eating, so its walk-track restart does not
	// fire every tick.
	if (isFlagSet( 2, z ))
		stopEating(z);
}

/**
 * Switches to the eating track and state 37 once. Repeated calls return at once while flag 2 is
 * set. Type 19 never starts eating in states 58 or 59.
 */
static void startEating( int z )
{
	if( isFlagSet( 2, z ) ) return;

    int st = ZOMBIE_MAX_VALS * z;

    int type = ZOMBIES[st + ZOMBIE_TYPE];
    if( type == 19 && ( ZOMBIES[st + ZOMBIE_STATE] == 58 || ZOMBIES[st + ZOMBIE_STATE] == 59 ) ) return;
    else
    {
		// Starting to eat also cancels any walking pause (flag 1).
		setFlag( 2, z );
		unSetFlag( 1, z );
        // Types 21 and 22 get flag 2 but keep their current state and track.
        if (type == 21 || type == 22)
		    return;
        else if( type == 12 && ZOMBIES[st + ZOMBIE_SHIELD_TYPE] == 2 )
			setReanimTrack( z, 154, 0 );
		else if( type == 15 && ZOMBIES[st + ZOMBIE_STATE] == 67 ) {
			return;
		}
		else {
            // Per-reanim eating track, indexed by the reanim id.
            int reanimID = Reanim.getReanimID( ZOMBIES[st + ZOMBIE_REANIM_INDEX] );
			setReanimTrack( z, "\003#/AN[ix\210\231\u00a6\u00b3\u00c0\u00d6\u00e7\u00f0\u0102\u0133\u013a\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000"
                    .charAt(reanimID), 0 );
			// For reanim 0 with flag 15 set, tracks 14 and 8 are hidden and track 16 shown, on top
			// of the eating track.
			if( isFlagSet( 15, z ) && reanimID == 0 ) {
				hideReanimTrack( z, 14 );
				hideReanimTrack( z, 8 );
				showReanimTrack( z, 16 );
			}
		}
		ZOMBIES[st + ZOMBIE_STATE] = 37;
	}
}

    /**
     * Undoes startEating: clears flag 2, restarts walking for every type except 18, and reapplies
     * the status-based animation speed. Does nothing unless flag 2 was set. Type 15 in state 67
     * only loses the flag.
     */
    static void stopEating(final int id) {
        if (!Zombies.isFlagSet(2, id)) {
            return;
        }
        final int zombieIndex = id * Zombies.ZOMBIE_MAX_VALS;
        final int type = Zombies.ZOMBIES[zombieIndex + ZOMBIE_TYPE];
        Zombies.unSetFlag(2, id);
        if (type == 15 && Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_STATE] == 67) {
            return;
        }
        if (type != 18) {
            startWalking(id);
        }
        updateAnimSpeed(id);
    }

    /**
     * Puts the zombie back on its walk track. With flag 4 set it also resets the state to 35 and
     * picks special tracks for types 21 and 22, type 12 with shield type 2, and reanim 0 in the
     * pool. Without flag 4 only the track changes.
     */
    static void startWalking(final int id) {
        final int zombieIndex = Zombies.ZOMBIE_MAX_VALS * id;
        final int type = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_TYPE];
        // Holds the reanim id from Reanim.getReanimID. That id indexes the walk-track table and is
        // compared with 0 below.
        final int reanimIndex = Reanim.getReanimID(Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_REANIM_INDEX]);
        final int secondaryState = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_SECONDARY_STATE];
        final boolean bIsFlying = Zombies.isFlagSet(15, id);

        if (Zombies.isFlagSet(4, id)) {
            if (type == 21) {
                Zombies.setReanimTrack(id, 308, 0);
            } else if (type == 22) {
                Zombies.setReanimTrack(id, 315, 0);
            } else if (type == 12 && Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_SHIELD_TYPE] == 2) {
                Zombies.setReanimTrack(id, 155, 0);
            } else if (bIsFlying && reanimIndex == 0 && secondaryState != 106 && secondaryState != 107) {
                Zombies.setReanimTrack(id, 1, 0);
            } else {
                Zombies.setReanimTrack(id,
                        "\004$0BO\\jy\211\232\u00a7\u00b4\u00c1\u00d7\u00e8\u00f1\u0103\u0133\u013a\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000"
                        .charAt(reanimIndex), 0);
            }

            // State 35 is set only when flag 4 is set, so a zombie without flag 4 keeps whatever
            // state it had.
            Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_STATE] = 35;
        } else if (bIsFlying && reanimIndex == 0 && secondaryState != 106 && secondaryState != 107) {
            Zombies.setReanimTrack(id, 1, 0);
        } else {
            Zombies.setReanimTrack(id,
                    "\004$0BO\\jy\211\232\u00a7\u00b4\u00c1\u00d7\u00e8\u00f1\u0103\u0133\u013a\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000"
                    .charAt(reanimIndex), 0);
        }
    }

    /**
     * Returns the plant this zombie should bite, or -1. Types 11 and 20, zombies with flag 4 clear
     * or flag 12 set, and zombies bCanEatPlant refuses never bite.
     */
    static int checkEatingPlant(final int zombieId) {
        final int zombieIndex = Zombies.ZOMBIE_MAX_VALS * zombieId;
        final int zombieType = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_TYPE];
        if (zombieType == 11 || zombieType == 20 || !Zombies.isFlagSet(4, zombieId) || Zombies.isFlagSet(12, zombieId) || !Zombies.bCanEatPlant(zombieId)) {
            return -1;
        }
        final int plantId = Zombies.findTargetPlant(zombieId, 0);
        // Touching a type 27 plant removes the plant and turns the zombie with setMindControlled.
        // It returns -1, so there is no bite this tick.
        if (plantId != -1 && Plants.PLANTS[Plants.PLANT_MAX_VALS * plantId + Plants.PLANT_TYPE] == 27) {
            Plants.killPlant(plantId);
            Zombies.setMindControlled(zombieId);
            // Being turned counts as this zombie leaving the fight, so the level award is checked
            // here.
            Zombies.bTrySpawnLevelAward(zombieId);
            return -1;
        }
        return plantId;
    }

    /**
     * Returns the zombie this one should bite, or -1. Flag 4 is required, as it is for plants.
     */
    static int checkEatingZombie(final int zombieId) {
        if (!Zombies.isFlagSet(4, zombieId)) {
            return -1;
        }
        return Zombies.findTargetZombie(zombieId);
    }

    /**
     * When the plant's cell holds a grid item of type 0, the zombie stops eating and goes back to
     * walking. If it is in sub-state 105 and not already using this ladder, it starts climbing it
     * (111). Returns true so that eatPlant skips the bite.
     */
    static boolean bCheckForLadder(final int zombieId, final int plantId) {
        final int plantIndex = plantId * Plants.PLANT_MAX_VALS;
        final int plantPos = Plants.PLANTS[plantIndex + Plants.PLANT_POS];
        if (GridItem.getGridItemTypeAtPos(plantPos) == 0) {
            final int zombieIndex = Zombies.ZOMBIE_MAX_VALS * zombieId;
            if (Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_STATE] != 35) {
                startWalking(zombieId);
            }

            Zombies.unSetFlag(2, zombieId);
            // Comparing with the stored ladder position stops the zombie from starting the same
            // climb again after it lands.
            if (Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_SECONDARY_STATE] == 105 && Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_GRID_LADDER_BOARD_POS] != plantPos) {
                Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_SECONDARY_STATE] = 111;
                Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_GRID_LADDER_BOARD_POS] = plantPos;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false for zombies with flag 12, flag 7 or butter; for the listed states; for type 18
     * in state 35; while climbing or falling; for types 13 and 11; and for flying zombies. Every
     * other combination can bite.
     */
    static boolean bCanEatPlant(final int zombieId) {
        final int zombieIndex = Zombies.ZOMBIE_MAX_VALS * zombieId;
        final int state = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_STATE];
        final int secondaryState = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_SECONDARY_STATE];
        final int zombieType = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_TYPE];
        if (!Zombies.isFlagSet(4, zombieId) || Zombies.isFlagSet(12, zombieId) || Zombies.isFlagSet(7, zombieId) || Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_BUTTERED_COUNTDOWN] > 0 || state == 40 || state == 41 || state == 64 || state == 66 || state == 65 || state == 74 || state == 70 || state == 68 || state == 71 || state == 67 || state == 69 || state == 51 || state == 43 || state == 44 || state == 78 || state == 35 && zombieType == 18 || secondaryState == 111 || secondaryState == 112 || zombieType == 13 || zombieType == 11 || Zombies.bIsFlying(zombieId)) {
            return false;
        }
        return true;
    }

    /**
     * One bite tick. A ladder takes priority over biting. Otherwise the bite countdown drops by
     * one, and at zero or below it reloads the per-type bite delay (doubled while chilled) and
     * deals 30 damage to the plant. A fresh zombie's countdown is 0, so its first bite lands on
     * its first eating tick.
     */
    static void eatPlant(final int plantId, final int zombieId) {
        final int zombieIndex = Zombies.ZOMBIE_MAX_VALS * zombieId;
        final int zombieType = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_TYPE];

        if (bCheckForLadder(zombieId, plantId)) {
            return;
        }
        startEating(zombieId);
        // With a delay of d ticks, the plant loses 30 health every d ticks, or every 2d while
        // chilled.
        --Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_COUNTDOWN_FRAME];
        // A zombie with flag 4 clear runs the countdown down but never bites.
        if (Zombies.isFlagSet(4, zombieId) && Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_COUNTDOWN_FRAME] <= 0) {
            final boolean bIsChilled = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_CHILLED_COUNTDOWN] > 0;
            if (bIsChilled) {
                Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_COUNTDOWN_FRAME] = (short) "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"
                        .charAt(zombieType) * 2;
            } else {
                Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_COUNTDOWN_FRAME] = (short) "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"
                        .charAt(zombieType);
            }
            Plants.takeDamage(plantId, 30, true);
        }
    }

    /**
     * Same bite timing as eatPlant, but the 30 damage goes to the target zombie through takeDamage
     * with damage kind 2. The countdown is the same field updateWalking uses for its pauses.
     */
    static void eatZombie(final int targetZombie, final int zombieId) {
        final int zombieIndex = Zombies.ZOMBIE_MAX_VALS * zombieId;
        final int zombieType = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_TYPE];

        startEating(zombieId);
        --Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_COUNTDOWN_FRAME];
        if (Zombies.isFlagSet(4, zombieId) && Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_COUNTDOWN_FRAME] <= 0) {
            final boolean bIsChilled = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_CHILLED_COUNTDOWN] > 0;
            if (bIsChilled) {
                Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_COUNTDOWN_FRAME] = (short) "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"
                        .charAt(zombieType) * 2;
            } else {
                Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_COUNTDOWN_FRAME] = (short) "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"
                        .charAt(zombieType);
            }
            Zombies.takeDamage(targetZombie, 30, -1, 2, false);
        }
    }

    /**
     * Counts the chill down. Exactly at zero, updateAnimSpeed restores the normal rate.
     */
    static void updateChilled(final int zombieId) {
        final int zombieIndex = Zombies.ZOMBIE_MAX_VALS * zombieId;
        --Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_CHILLED_COUNTDOWN];
        if (Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_CHILLED_COUNTDOWN] == 0) {
            updateAnimSpeed(zombieId);
        }
    }

    /**
     * Counts butter down. Butter ends at once when flag 4 is clear. At zero, updateAnimSpeed
     * restarts the animation.
     */
    static void updateButtered(final int zombieId) {
        final int zombieIndex = Zombies.ZOMBIE_MAX_VALS * zombieId;
        --Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_BUTTERED_COUNTDOWN];
        if (!Zombies.isFlagSet(4, zombieId)) {
            Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_BUTTERED_COUNTDOWN] = 0;
        }
        if (Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_BUTTERED_COUNTDOWN] == 0) {
            updateAnimSpeed(zombieId);
        }
    }

    /**
     * Counts the freeze down.
     */
    static void updateFrozen(final int zombieId) {
        final int zombieIndex = Zombies.ZOMBIE_MAX_VALS * zombieId;
        --Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_FROZEN_COUNTDOWN];
        if (Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_FROZEN_COUNTDOWN] == 0) {
            updateAnimSpeed(zombieId);
            // On thaw, the state timer restarts with the full table value for the current state,
            // so a timed action begins again rather than resuming.
            Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_FP_STATE_COUNTDOWN] = "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000"
                    .charAt(Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_STATE]) * Zombies.FP1;
        }
    }

    /**
     * Recomputes the fps from status, in priority order. Flag 12 gives 66/100 of the default with
     * a floor of one frame. Frozen or buttered stops the animation and sets flag 3. Chilled halves
     * the default with a floor of one. Otherwise the reanim's default is restored. Call this
     * whenever one of these conditions changes.
     */
    static void updateAnimSpeed(final int zombieId) {
        final int zombieIndex = Zombies.ZOMBIE_MAX_VALS * zombieId;
        if (Zombies.isFlagSet(12, zombieId)) {
            final int reanimIndex = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_REANIM_INDEX] * 3;
            // 270336 is 66 * FP1 and 409600 is 100 * FP1, so a default of 18 fps becomes about
            // 11.88 fps.
            Zombies.setReanimFPS(zombieId, Math.max(4096, FP.fpMul(Reanim.REANIM_DATA[reanimIndex + 1] * Zombies.FP1, FP.fpDiv(270336, 409600))), false);
        } else if (Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_FROZEN_COUNTDOWN] > 0 || Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_BUTTERED_COUNTDOWN] > 0) {
            Zombies.setReanimFPS(zombieId, 0, false);
            // Flag 3 is what makes updateWalking hold the zombie still.
            Zombies.setFlag(3, zombieId);
        } else if (Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_CHILLED_COUNTDOWN] > 0) {
            final int defaultFrames = Reanim.REANIM_DATA[Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_REANIM_INDEX] * 3 + 1];
            // A default of 18 fps becomes 9. A default of 1 would give 0.5, which the floor raises
            // back to 1.
            Zombies.setReanimFPS(zombieId, Math.max(Zombies.FP1, defaultFrames * Zombies.FP1 / 2), false);
            Zombies.unSetFlag(3, zombieId);
        } else {
            Zombies.setReanimFPS(zombieId, 0, true);
            Zombies.unSetFlag(3, zombieId);
        }
    }

    /**
     * Moves the zombie along x for one tick. Eating or flag 3 stops it unless it is climbing or
     * falling, and outside a list of moving states it does nothing. Flag 1 is a pause: while it is
     * set the countdown runs down instead of the zombie moving.
     */
    static void updateWalking(final int id) {
        final int zombieIndex = Zombies.ZOMBIE_MAX_VALS * id;
        final int state = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_STATE];
        final int type = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_TYPE];
        final int row = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_ROW];
        final int secondaryState = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_SECONDARY_STATE];

        if (secondaryState != 111 && secondaryState != 112 && (state == 37 || Zombies.isFlagSet(3, id))) {
            return;
        }
        // Pogo bouncing, and type 18 with flag 15 set, also count as moving.
        if (secondaryState != 111 && secondaryState != 112 && state != 35 && state != 36 && state != 54 && state != 42 && state != 45 && state != 60 && state != 67 && state != 69 && state != 72 && state != 73 && state != 75 && state != 77 && state != 40 && (type != 18 || !Zombies.isFlagSet(15, id)) && !Zombies.bIsBouncingPogo(id)) {
            return;
        }

        // While paused, the zombie holds its position until the shared countdown reaches zero.
        if (Zombies.isFlagSet(1, id)) {
            final int n = zombieIndex + Zombies.ZOMBIE_COUNTDOWN_FRAME;
            --Zombies.ZOMBIES[n];
            if (Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_COUNTDOWN_FRAME] <= 0) {
                Zombies.unSetFlag(1, id);
            }
        } else {
            // Butter blocks the movement itself, but not the pause logic below.
            if (Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_BUTTERED_COUNTDOWN] <= 0) {
                int fpVelX;
                // These types and states use the stored velocity directly, rather than a speed
                // derived from the walk track.
                if (type == 13 || state == 67 || state == 69 || state == 75 || state == 79 || Zombies.bIsBouncingPogo(id)) {
                    fpVelX = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_FP_VX];
                } else {
                    fpVelX = Zombies.getGroundTrackVelFP(id);
                }
                if (fpVelX == Zombies.NO_GROUND_TRACK_VEL) {
                    fpVelX = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_FP_VX];
                }
                // Chill halves the step, matching the halved animation rate, and flag 12 scales it
                // to 66/100 like the fps.
                if (Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_CHILLED_COUNTDOWN] > 0) {
                    fpVelX /= 2;
                }
                if (Zombies.isFlagSet(12, id)) {
                    fpVelX = FP.fpMul(fpVelX, FP.fpDiv(270336, 409600));
                }
                // Velocities are negative, so subtracting moves a flag 9 zombie toward larger x.
                if (Zombies.isFlagSet(9, id)) {
                    Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_FP_CENTRE_X] -= fpVelX;
                } else {
                    Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_FP_CENTRE_X] += fpVelX;
                }
            }
            // States 36, 42 and 45 move but never start a walking pause.
            if (state == 36) {
                return;
            }
            if (state == 42) {
                return;
            }
            if (state == 45) {
                return;
            }
            // At the first frame of each walk loop, types with a nonzero pause entry add that many
            // ticks (doubled while chilled) to the countdown and set flag 1, which pauses them.
            final int trackStartFrame = Reanim.getTrackStartFrame(Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_REANIM_INDEX], Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_REANIM_CURR_TRACK_GLOBAL_INDEX]);
            if (Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_REANIM_FRAME] == trackStartFrame && (short) "\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000"
                    .charAt(type) > 0) {
                if (Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_CHILLED_COUNTDOWN] > 0) {
                    Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_COUNTDOWN_FRAME] += (short) "\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000"
                            .charAt(type) * 2;
                } else {
                    Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_COUNTDOWN_FRAME] += (short) "\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000"
                            .charAt(type);
                }
                Zombies.setFlag(1, id);
            }
        }
    }

    /**
     * Plays the death animation and returns true once updateReanim reports that the hold has
     * ended, at which point the slot is freed. Types 11 and 20 shake the board once when their
     * timer reaches zero; flag 11 stops it repeating.
     */
    static boolean updateDying(final int id) {
        final boolean endReached = Zombies.updateReanim(id);
        // Clearing flag 1 lets the next updateReanim call run, since updateReanim returns early
        // while that flag is set.
        Zombies.unSetFlag(1, id);
        final int zombieIndex = Zombies.ZOMBIE_MAX_VALS * id;
        final int type = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_TYPE];
        if (type == 11 && Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_FP_STATE_COUNTDOWN] <= 0 && !Zombies.isFlagSet(11, id)) {
            GCanvasController.shakeBoard(2, 4, 4);
            Zombies.setFlag(11, id);
        }
        if (type == 20 && Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_FP_STATE_COUNTDOWN] <= 0 && !Zombies.isFlagSet(11, id)) {
            GCanvasController.shakeBoard(4, 4, 12);
            Zombies.setFlag(11, id);
        }
        if (endReached) {
            if (type == 13) {
                GCanvasController.doCatapultExposion(id);
            }
            // killZombie with explode set to true also tries dropLoot.
            Zombies.killZombie(id, true);
        }
        return endReached;
    }

    /**
     * Deals 3 damage, or 9 for types whose starting body health in the table is 500 or more.
     */
    static void updateBleeding(final int id) {
        final int type = Zombies.ZOMBIES[Zombies.ZOMBIE_MAX_VALS * id + Zombies.ZOMBIE_TYPE];
        int damage = 3;
        if ((short) "\u010e\u010e\u010e\u010e\u010e\u010e\u01f4\u01f4\u01f4\u010e\u010e\u0bb8\u01f4\u0352\u01f4\u012c\u010e\u010e\u010e\u010e\u3e80\u012c\u012c"
                .charAt(type) >= 500) {
            damage *= 3;
        }
        // Damage kind 0 and no hit type, so no status effect is added.
        Zombies.takeDamage(id, damage, -1, 0, false);
    }

	//Returns whether the animation has finished
	static boolean updateReanim(int i) {
		// A paused zombie (flag 1) keeps its frame, and the function reports not finished.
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
		// The loop type goes in slot 6 and the loop count in slot 5 of the shared update array.
		Reanim.REANIM_UPDATE_VALS[6] = ZOMBIES[tempI + ZOMBIE_REANIM_LOOP_TYPE];
		Reanim.REANIM_UPDATE_VALS[5] = ZOMBIES[tempI + ZOMBIE_REANIM_LOOP_COUNT];
		
		boolean finished = false;
		// Once flag 0 is set the frame stops advancing, holding the last pose.
		if(!isFlagSet(0, i)) {
			finished = Reanim.updateReanim(Reanim.REANIM_UPDATE_VALS);
		}
		
		ZOMBIES[tempI + ZOMBIE_REANIM_FRAME] = Reanim.REANIM_UPDATE_VALS[1];
		ZOMBIES[tempI + ZOMBIE_REANIM_FP_FRAMES_PER_TICK] = Reanim.REANIM_UPDATE_VALS[3];
		ZOMBIES[tempI + ZOMBIE_REANIM_FP_TICKS_COUNTER] = Reanim.REANIM_UPDATE_VALS[4];
		ZOMBIES[tempI + ZOMBIE_REANIM_LOOP_COUNT] = Reanim.REANIM_UPDATE_VALS[5];
		
		// Only a loop-type-1 track that has not already finished sets flag 0. After that, each
		// call lowers the hold countdown and returns true at zero. With a hold of 18, the zombie
		// rests on its end pose for 18 more calls before the caller removes it.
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
	
	/**
	 * Sets how many ticks updateReanim holds a finished loop-type-1 track before reporting it
	 * done.
	 */
	static void setReanimHoldCountdown(int i, int frames) {
		ZOMBIES[i * ZOMBIE_MAX_VALS + ZOMBIE_REANIM_COUNTDOWN_FRAMES] = frames;
	}
	
	//Sets the reanim to play a specific track
	static void setReanimTrack(int i, int trackID, int loopType) {
		// Switches the attached reanim to trackID. It resets the loop count, tick counter and flag
		// 0, so state machines that wait on the loop count start fresh. The fps and hidden tracks
		// stay. From here on, i is the record base, and it is divided back for unSetFlag.
		i *= ZOMBIE_MAX_VALS;
		// Clearing the shared output to -1 first keeps stale values from an earlier load out of
		// the fields copied below.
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
		// Moves to the next track in the list. Unlike setReanimTrack, it does not reset the tick
		// counter or flag 0.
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
		// Negative ids are ignored, and so is the track currently playing, so a zombie never hides
		// its own active animation.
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
		// Returns a hidden track to view by updating the hidden-track mask through
		// Reanim.showTrack.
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
		// Main entry for all damage. Burn damage is diverted to applyBurn. Other damage passes
		// through the flying, shield, helm and body pools in turn, and hit types 1 and 5 then
		// chill or butter a zombie that is not dying.
		i *= ZOMBIE_MAX_VALS;
		int zombieType = ZOMBIES[i + ZOMBIE_TYPE];
		int zombieState = ZOMBIES[i + ZOMBIE_STATE];
		//Type 20 can only be hit in states 92, 93 and 94
		if(zombieType == 20 &&
				zombieState != 92 &&
				zombieState != 93 &&
				zombieState != 94) return;
		
		// Burn damage on any type other than 11, 13 and 20 goes to applyBurn instead of the health
		// pools.
		if(burnType &&
				zombieType != 11 &&
				zombieType != 13 &&
				zombieType != 20) {
			applyBurn(i / ZOMBIE_MAX_VALS);
			return;
		}
		
		// remainingDamage carries on whatever a pool did not absorb. With a shield at 20 and no
		// helm, a 50-point hit leaves 30 for takeBodyDamage.
		int remainingDamage = damage;
		
		//Flying damage
		if(bIsFlying(i / ZOMBIE_MAX_VALS)) remainingDamage = takeFlyingDamage(i / ZOMBIE_MAX_VALS, remainingDamage, damageKind);
		//Shield damage
		if(remainingDamage > 0 && ZOMBIES[i + ZOMBIE_SHIELD_TYPE] != -1) remainingDamage = takeShieldDamage(i / ZOMBIE_MAX_VALS, damage, damageKind);
		//Helm damage
		if(remainingDamage > 0 && ZOMBIES[i + ZOMBIE_HELM_TYPE] != -1) remainingDamage = takeHelmDamage(i / ZOMBIE_MAX_VALS, damage, damageKind);
		//Body Damage
		if(remainingDamage > 0) takeBodyDamage(i / ZOMBIE_MAX_VALS, remainingDamage, damageKind);
		
		// Status effects from the hit type apply only if this hit did not put the zombie into
		// state 38.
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
		// Frees the slot. Before doing so it unlinks type 7 and type 10 zombies from each other,
		// sets state 38 so code still holding the index sees it as dying, and can try for loot.
		i = i * ZOMBIE_MAX_VALS;
		if(ZOMBIES[i + ZOMBIE_TYPE] == 7) {
			//Release the linked zombies
			int zombieIndex = -1;
			for(int j = 0; j < 4; ++j) {
				// PARAM_1 to PARAM_4 are consecutive fields, so PARAM_1 + j walks all four.
				zombieIndex = ZOMBIES[i + ZOMBIE_PARAM_1 + j];
				if(zombieIndex != -1) ZOMBIES[zombieIndex * ZOMBIE_MAX_VALS + ZOMBIE_PARAM_1] = -1;
			}
		} else if(ZOMBIES[i + ZOMBIE_TYPE] == 10) {
			//Clear this zombie's slot in its linked zombie
			int ownerIndex = ZOMBIES[i + ZOMBIE_PARAM_1];
			// PARAM_2 records which of the owner's four slots this zombie fills.
			int index = ZOMBIES[i + ZOMBIE_PARAM_2];
			// Checking that the owner is still type 7 avoids writing into a slot that now holds
			// some other zombie.
			if(ownerIndex != -1 && ZOMBIES[ownerIndex * ZOMBIE_MAX_VALS + ZOMBIE_TYPE] == 7) {
				ZOMBIES[ownerIndex * ZOMBIE_MAX_VALS + ZOMBIE_PARAM_1 + index] = -1;
			}
		}
		ZOMBIES[i + ZOMBIE_STATE] = 38;
		// dropLoot runs while the slot still has its type and wave, which bIsOnBoard and the award
		// check read.
		if(explode) dropLoot(i / ZOMBIE_MAX_VALS);
		// The guard stops m_nZombies being decremented twice when the slot was already free.
		if(ZOMBIES[i + ZOMBIE_TYPE] != -1) {
			ZOMBIES[i + ZOMBIE_TYPE] = -1; --m_nZombies;
		}
	}
	
	//Removes all zombies loaded into the game from the given index on
	static void killAllZombies(int remainingZombies) {
		// Slots below remainingZombies are kept. setZombieToDying passes 1, which spares slot 0.
		for(int i = remainingZombies; i < 100; ++i) {
			if(isZombieAtIndex(i)) killZombie(i, true);
		}
	}
	
	//Returns the current zombie hit rectangle based on the zombie's position and type
	static boolean getHitRect(int i) {
		// Fills ZOMBIE_RECT with the body box and returns false for a free slot. The rect row
		// comes from the same type mapping that getZombieOffsets uses.
		i *= ZOMBIE_MAX_VALS;
		int zombieType = ZOMBIES[i + ZOMBIE_TYPE];
		if(zombieType == -1) return false;
		char rectIndex = "\000\000\000\000\000\000\000\000\000\000\000\001\000\000\000\000\005\000\000\002\003\004\004".charAt(zombieType);
		if(rectIndex == -1) return false;
		
		// With flag 9 set, the box is mirrored about the centre. For example, an offset of -10 and
		// a width of 30 give cx-10..cx+20 normally and cx-20..cx+10 mirrored.
		ZOMBIE_RECT[ZOMBIE_RECT_W] = (short) "\020\034\014d\024\020".charAt(rectIndex);
		ZOMBIE_RECT[ZOMBIE_RECT_H] = (short) "\036\"\026x\024\036".charAt(rectIndex);
		if(isFlagSet(9, i / ZOMBIE_MAX_VALS)) ZOMBIE_RECT[ZOMBIE_RECT_X] = FP.toInt(ZOMBIES[i + ZOMBIE_FP_CENTRE_X]) - (short) "\ufff8\ufff2\ufffa\uffce\ufff6\ufff8".charAt(rectIndex) - ZOMBIE_RECT[ZOMBIE_RECT_W];
		else ZOMBIE_RECT[ZOMBIE_RECT_X] = FP.toInt(ZOMBIES[i + ZOMBIE_FP_CENTRE_X]) + (short) "\ufff8\ufff2\ufffa\uffce\ufff6\ufff8".charAt(rectIndex);
		// Altitude is added, so a lifted or sunken zombie's box moves with it.
		ZOMBIE_RECT[ZOMBIE_RECT_Y] = FP.toInt(ZOMBIES[i + ZOMBIE_FP_TOP_Y] + ZOMBIES[i + ZOMBIE_FP_ALTITUDE]) + (short) "\016\034\016<\000\024".charAt(rectIndex);
		
		return true;
	}
	
	//Returns the current zombie attack rectangle based on the zombie's position and type
	static boolean getAttackRect(int i) {
		// Builds the reach box the way getHitRect builds the body box, but from the attack tables.
		// Types whose row is -1 have no attack box and return false. No free-slot check is made,
		// so the slot must be occupied.
		i *= ZOMBIE_MAX_VALS;
		short rectIndex = (short) "\000\000\000\000\000\000\000\000\000\000\000\001\000\000\000\000\000\000\000\002\uffff\004\004".charAt(ZOMBIES[i + ZOMBIE_TYPE]);
		if(rectIndex == -1) return false;
		
		ZOMBIE_RECT[ZOMBIE_RECT_W] = (short) "\012\036\010\001\030".charAt(rectIndex);
		ZOMBIE_RECT[ZOMBIE_RECT_H] = (short) "\024\024\020\001\024".charAt(rectIndex);
		if(isFlagSet(9, i / ZOMBIE_MAX_VALS)) ZOMBIE_RECT[ZOMBIE_RECT_X] = FP.toInt(ZOMBIES[i + ZOMBIE_FP_CENTRE_X]) - (short) "\ufff2\uffe2\ufff6\000\ufff4".charAt(rectIndex) - ZOMBIE_RECT[ZOMBIE_RECT_W];
		else ZOMBIE_RECT[ZOMBIE_RECT_X] = FP.toInt(ZOMBIES[i + ZOMBIE_FP_CENTRE_X]) + (short) "\ufff2\uffe2\ufff6\000\ufff4".charAt(rectIndex);
		ZOMBIE_RECT[ZOMBIE_RECT_Y] = FP.toInt(ZOMBIES[i + ZOMBIE_FP_TOP_Y] + ZOMBIES[i + ZOMBIE_FP_ALTITUDE]) + (short) "\016\016\016\000\000".charAt(rectIndex);
		
		return true;
	}
	
	//Drops the zombie's head if it's found on the zombie
	static void dropHead(int i) {
		// Hides the head track and throws its image as a particle. Types 11 and 13 and flying
		// zombies keep their heads.
		if(!bCanLoseBodyParts(i)) return;
		
		i *= ZOMBIE_MAX_VALS;
		int zombieType = ZOMBIES[i + ZOMBIE_TYPE];
		
		// Flag 4 is cleared even when the reanim has no head track, so takeBodyDamage never calls
		// this twice.
		unSetFlag(4, i / ZOMBIE_MAX_VALS);
		
		//Get zombie head track to hide
		int reanimIndex = ZOMBIES[i + ZOMBIE_REANIM_INDEX];
		int reanimID = Reanim.getReanimID(reanimIndex);
		// Per-reanim head track, indexed by reanim id, with -1 where there is none.
		short trackID = (short) "\023&3DO_jz\215\235\u00a8\u00b6\u00c7\u00d8\u00e4\u00f5\uffff\uffff\uffff\u0145\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(reanimID);
		
		if(trackID >= 0) {
			// Type 6 also hides tracks 38 to 40. Type 14 is knocked off its pogo.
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
				// Offsets are mirrored with flag 9, so the head leaves from the side the zombie
				// faces.
				getZombieOffsets(zombieType, isFlagSet(9, i / ZOMBIE_MAX_VALS));
				int x = FP.toInt(ZOMBIES[i + ZOMBIE_FP_CENTRE_X]) + ZOMBIE_OFFSETS[ZOMBIE_OFFSET_DRAW_X] + Reanim.m_nTrackPosX;
				int y = FP.toInt(ZOMBIES[i + ZOMBIE_FP_TOP_Y]) + ZOMBIE_OFFSETS[ZOMBIE_OFFSET_DRAW_Y] + Reanim.m_nTrackPosY;
				boolean shouldSpawnColour = false;
				// With flag 15 set, the drop particle is spawned with its colour option on.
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

/**
 * Hides the arm track, throws its image as a particle, and clears flag 5 so takeBodyDamage stops
 * calling this. States 78 and 53, and types that cannot lose parts, keep the arm.
 */
static void dropArm(int zombie)
{
    if(Zombies.bCanLoseBodyParts(zombie) == false)return;
    int base = zombie*ZOMBIE_MAX_VALS;
    int type = ZOMBIES[base+ZOMBIE_TYPE];
    int state = ZOMBIES[base+ZOMBIE_STATE];
    if(state == 78 || state == 53)return;
    Zombies.unSetFlag(5, zombie);
    int reanimIndex = ZOMBIES[base+ZOMBIE_REANIM_INDEX];
    int reanimId = Reanim.getReanimID(reanimIndex);
    // Per-reanim arm track, with -1 where there is none.
    short trackId = (short)"\012$4EP`k{\216\237\uffff\u00b7\u00c8\u00d9\uffff\u00f6\uffff\uffff\uffff\u0146\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(reanimId);
    // Type 12 uses track 161 as its arm. Type 1 also swaps track 12 for track 13.
    if(type == 12)
        trackId = 161;
    else
    if(type == 1)
    {
        Zombies.hideReanimTrack(zombie, 12);
        Zombies.showReanimTrack(zombie, 13);
    }
    boolean flag = false;
    // Reanim 0 with flag 15 set throws track 18, with the colour option on.
    if(Zombies.isFlagSet(15, zombie) && reanimId == 0)
    {
        trackId = 18;
        flag = true;
    }
    if(trackId < 0)return;
    else
    {
        Zombies.hideReanimTrack(zombie, trackId);
        Reanim.getTrackDrawPos(reanimIndex, trackId, ZOMBIES[base+ZOMBIE_REANIM_FRAME], Zombies.isFlagSet(9, zombie));
        int imgId = Reanim.getTrackImgID(reanimIndex, trackId, ZOMBIES[base+ZOMBIE_REANIM_FRAME]);
        // With no image for this frame the track stays hidden, but nothing is thrown.
        if(imgId <= -1)return;
        getZombieOffsets(type, Zombies.isFlagSet(9, zombie));
        GFParticleEmitter.doParticleZombieDropItem(2, FP.toInt(ZOMBIES[base+ZOMBIE_FP_CENTRE_X]) + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_DRAW_X] + Reanim.m_nTrackPosX, FP.toInt(ZOMBIES[base+ZOMBIE_FP_TOP_Y]) + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_DRAW_Y] + Reanim.m_nTrackPosY, ZOMBIES[base+ZOMBIE_ROW], imgId, Zombies.isFlagSet(9, zombie), flag);
        return;
    }
}

/**
 * Adds an award coin at the rectangle of board position 20 (row 2, column 2 with nine cells per
 * row) and starts the star effect on it. For coin type 3, the seed type is stored on the coin.
 */
static void dropLootItem(int zombie, int coinType, int seedType, int extra)
{
    int base = zombie*ZOMBIE_MAX_VALS;
    int row = ZOMBIES[base+ZOMBIE_ROW];
    Cursor.getGridPosRect(20, 0);
    int gridX = Cursor.GRID_POS[Cursor.GRID_POS_X];
    int gridY = Cursor.GRID_POS[Cursor.GRID_POS_Y];
    int coin = Coins.addCoin(coinType, gridX, gridY, gridY + Cursor.GRID_POS[Cursor.GRID_POS_H], -1, extra);
    if(coinType == 3)
        Coins.COINS[coin*Coins.COIN_MAX_VALS+Coins.COIN_SEED_TYPE] = seedType;
    GCanvasController.doAwardStars(coin, true);
}

/**
 * Sets the helm type to -1 first, so takeDamage stops routing damage to it, then hides the current
 * helm track and throws its image. With a helm track of -1, only the type is cleared.
 */
static void dropHelm(int zombie)
{
    int base = zombie*ZOMBIE_MAX_VALS;
    int type = ZOMBIES[base+ZOMBIE_TYPE];
    ZOMBIES[base+ZOMBIE_HELM_TYPE] = -1;
    int reanimIndex = ZOMBIES[base+ZOMBIE_REANIM_INDEX];
    int helmTrack = ZOMBIES[base+ZOMBIE_REANIM_HELM_TRACK_ID];
    if(helmTrack < 0)return;
    Zombies.hideReanimTrack(zombie, helmTrack);
    Reanim.getTrackDrawPos(reanimIndex, helmTrack, ZOMBIES[base+ZOMBIE_REANIM_FRAME], Zombies.isFlagSet(9, zombie));
    getZombieOffsets(type, Zombies.isFlagSet(9, zombie));
    int drawX = FP.toInt(ZOMBIES[base+ZOMBIE_FP_CENTRE_X])+Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_DRAW_X]+Reanim.m_nTrackPosX;
    int drawY = FP.toInt(ZOMBIES[base+ZOMBIE_FP_TOP_Y])+Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_DRAW_Y]+Reanim.m_nTrackPosY;
    int imgId = Reanim.getTrackImgID(reanimIndex, helmTrack, ZOMBIES[base+ZOMBIE_REANIM_FRAME]);
    if(imgId != -1)
    {
        GFParticleEmitter.doParticleZombieDropItem(1, drawX, drawY, ZOMBIES[base+ZOMBIE_ROW], imgId, Zombies.isFlagSet(9, zombie), false);
    }
}

/**
 * Removes the shield and its health. Types 3, 9 and 12 then change their look: type 3 swaps
 * tracks, type 9 stops eating and enters state 53 on track 108, and type 12 goes back to state 35
 * on track 152.
 */
static void dropShield(int zombie)
{
    int base = zombie*ZOMBIE_MAX_VALS;
    int type = ZOMBIES[base+ZOMBIE_TYPE];
    ZOMBIES[base+ZOMBIE_SHIELD_TYPE] = -1;
    ZOMBIES[base+ZOMBIE_HEALTH_SHIELD] = 0;
    if(type == 3)
    {
        Zombies.hideReanimTrack(zombie, ZOMBIES[base+ZOMBIE_REANIM_SHIELD_TRACK_ID]);
        // Tracks 10, 20 and 18 are the ones setZombieUniqueAttribs hid for type 3.
        Zombies.showReanimTrack(zombie, 10);
        Zombies.showReanimTrack(zombie, 20);
        Zombies.showReanimTrack(zombie, 18);
    } else
    if(type == 9)
    {
        Zombies.unSetFlag(2, zombie);
        Zombies.unSetFlag(1, zombie);
        Zombies.setState(zombie, 53, true);
        Zombies.setReanimTrack(zombie, 108, 0);
        Zombies.hideReanimTrack(zombie, 115);
        Zombies.showReanimTrack(zombie, 111);
        Zombies.showReanimTrack(zombie, 113);
    } else
    if(type == 12)
    {
        Zombies.unSetFlag(2, zombie);
        Zombies.setState(zombie, 35, true);
        Zombies.setReanimTrack(zombie, 152, 0);
        Zombies.hideReanimTrack(zombie, 162);
        Zombies.showReanimTrack(zombie, 161);
    }
}

/**
 * Returns the reachable plant whose hit box lies furthest right, or -1. attackMode is passed to
 * bCanTargetPlant. On rows where GModel.PLANT_ROW is 3, or from level 40 on, the chosen cell is
 * resolved again through Plants.getPlantsOnLawn to pick which of the plants stacked there is
 * bitten.
 */
static int findTargetPlant(int zombie, int attackMode)
{
    int counted = 0;
    int plant = 0;
    int spare1 = 0;
    int spare2 = 0;
    int spare3 = 0;
    int bestX = -1;
    int target = -1;
    // The result is copied into locals because ZOMBIE_RECT is shared scratch.
    Zombies.getAttackRect(zombie);
    int attackX = Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X];
    int attackY = Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_Y];
    int attackW = Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_W];
    int attackH = Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_H];
    // The box's left edge is shifted by GCanvas.getAttackX.
    int attackLeft = attackX+GCanvas.getAttackX();
    int base = zombie*Zombies.ZOMBIE_MAX_VALS;
    int type = Zombies.ZOMBIES[base+Zombies.ZOMBIE_TYPE];
    int overlap = 0;
    // Every occupied plant is counted, skipped or not, so the loop can stop after m_nPlants.
    for(plant = 0; plant < Plants.MAX_NUM_PLANTS && counted < Plants.m_nPlants; plant++)
    {
        if(!Plants.isPlantAtIndex(plant))continue;
        if(!Zombies.bCanTargetPlant(plant, zombie, attackMode))
        {
            counted++;
            continue;
        }
        if(!Plants.getHitRect(plant))
        {
            counted++;
            continue;
        }
        int plantX = Plants.PLANT_RECT[Plants.PLANT_RECT_X];
        int plantY = Plants.PLANT_RECT[Plants.PLANT_RECT_Y];
        int plantW = Plants.PLANT_RECT[Plants.PLANT_RECT_W];
        int plantH = Plants.PLANT_RECT[Plants.PLANT_RECT_H];
        // Type 6 with flag 7 sees plants 1.5 times wider, so a width of 20 becomes 30.
        if(type == 6 && Zombies.isFlagSet(7, zombie))
            plantW += plantW >> 1;
        // plant lies beyond the middle of the attack rect
        boolean outOfReach = false;
        // A plant whose left edge is past the middle of the attack box is out of reach, even if
        // the boxes overlap.
        if(attackLeft+(attackW>>1) < plantX)
            outOfReach = true;
        if(!outOfReach)
            overlap = CollisionHandler.getRectOverlap(attackLeft, attackY, attackW, attackH, plantX, plantY, plantW, plantH);
        // A negative overlap means the boxes do not touch.
        if(overlap < 0 || outOfReach)
        {
            counted++;
            continue;
        }
        // Strictly greater, so a tie keeps the earlier plant.
        if(plantX > bestX)
        {
            bestX = plantX;
            target = plant;
        }
        counted++;
    }

    // Types 20, 21 and 22 skip the stacking rules.
    if(target == -1 || type == 20 || type == 21 || type == 22)
        return target;
    int row = Plants.getRow(target);
    if(GModel.PLANT_ROW[row] != 3 && GameController.m_nLevel < 40)
        return target;
    int plantBase = target*Plants.PLANT_MAX_VALS;
    int pos = Plants.PLANTS[plantBase+Plants.PLANT_POS];
    Plants.getPlantsOnLawn(pos);
    // Applies only when the under-plant is type 29 or 30. A normal plant of type 11 is chosen only
    // while its state is below 14. Otherwise a pumpkin is preferred, then the normal plant. If
    // neither exists, the first choice stands.
    if(Plants.PLANT_POS_TYPES[Plants.PLANT_POS_TYPE_UNDER_PLANT] == 29 || Plants.PLANT_POS_TYPES[Plants.PLANT_POS_TYPE_UNDER_PLANT] == 30)
        if(Plants.PLANT_POS_TYPES[Plants.PLANT_POS_TYPE_NORMAL_PLANT] == 11)
        {
            int normalPlant = Plants.PLANT_POS_INDEXES[Plants.PLANT_POS_TYPE_NORMAL_PLANT];
            int normalBase = normalPlant*Plants.PLANT_MAX_VALS;
            int normalState = Plants.PLANTS[normalBase+Plants.PLANT_STATE];
            if(normalState < 14)
                target = normalPlant;
        } else
        if(Plants.PLANT_POS_TYPES[Plants.PLANT_POS_TYPE_PUMPKIN_PLANT] != -1)
            target = Plants.PLANT_POS_INDEXES[Plants.PLANT_POS_TYPE_PUMPKIN_PLANT];
        else
        if(Plants.PLANT_POS_TYPES[Plants.PLANT_POS_TYPE_NORMAL_PLANT] != -1)
            target = Plants.PLANT_POS_INDEXES[Plants.PLANT_POS_TYPE_NORMAL_PLANT];
    return target;
}

/**
 * Returns the first zombie in the same row whose flag 12 differs from this one's and whose hit box
 * overlaps this zombie's attack box, or -1. Flying zombies, zombies with flag 4 clear, state 67,
 * and type 18 in state 35 cannot be bitten. A zombie in state 67 bites nothing.
 */
static int findTargetZombie(int zombie)
{
    int base = zombie*ZOMBIE_MAX_VALS;
    int state = ZOMBIES[base+ZOMBIE_STATE];
    int row = ZOMBIES[base+ZOMBIE_ROW];
    boolean flagged = Zombies.isFlagSet(12, zombie);
    if(state == 67)return -1;
    // The attack box is copied before the loop, because getHitRect below overwrites ZOMBIE_RECT.
    getAttackRect(zombie);
    int attackX = ZOMBIE_RECT[ZOMBIE_RECT_X];
    int attackY = ZOMBIE_RECT[ZOMBIE_RECT_Y];
    int attackW = ZOMBIE_RECT[ZOMBIE_RECT_W];
    int attackH = ZOMBIE_RECT[ZOMBIE_RECT_H];
    int other = 0;
    int counted = 0;
    int spare1 = 0;
    int spare2 = 0;
    int spare3 = 0;
    int spare4 = 0;
    // Like the plant scan, this stops once m_nZombies occupied slots have been counted.
    for(other = 0; other < 100 && counted < m_nZombies; other++)
    {
        if(!isZombieAtIndex(other))continue;
        if(other == zombie)
        {
            counted++;
            continue;
        }
        int otherBase = other*ZOMBIE_MAX_VALS;
        if(row != ZOMBIES[otherBase+ZOMBIE_ROW])
        {
            counted++;
            continue;
        }
        // only zombies whose flag 12 differs from this one are targets
        boolean otherFlagged = Zombies.isFlagSet(12, other);
        if(flagged && otherFlagged || !flagged && !otherFlagged)
        {
            counted++;
            continue;
        }
        int otherState = ZOMBIES[otherBase+ZOMBIE_STATE];
        int otherType = ZOMBIES[otherBase+ZOMBIE_TYPE];
        if(bIsFlying(other) || !Zombies.isFlagSet(4, other) || otherState == 67 || otherType == 18 && otherState == 35)
        {
            counted++;
            continue;
        }
        Zombies.getHitRect(other);
        int overlap = CollisionHandler.getRectOverlap(attackX, attackY, attackW, attackH, ZOMBIE_RECT[ZOMBIE_RECT_X], ZOMBIE_RECT[ZOMBIE_RECT_Y], ZOMBIE_RECT[ZOMBIE_RECT_W], ZOMBIE_RECT[ZOMBIE_RECT_H]);
        if(overlap >= 0)
        {
            return other;
        } else
        {
            counted++;
        }
    }

    return -1;
}

/**
 * Predicts the left x of the hit box, in fixed point, after the given number of ticks at the
 * stored speed. Zombies that are immobilized, eating or paused are assumed to stay put. At -2 px
 * per tick over 10 frames the lead is -20 px, so a box at 300 is predicted at 280.
 */
static int getZombieLeadFPX(int zombie, int frames)
{
    int base = zombie*ZOMBIE_MAX_VALS;
    int vx = ZOMBIES[base+ZOMBIE_FP_VX];
    if(Zombies.bIsImmobilized(zombie) || Zombies.isFlagSet(2, zombie) || Zombies.isFlagSet(1, zombie))
        vx = 0;
    else
    {
        if(ZOMBIES[base+ZOMBIE_CHILLED_COUNTDOWN] > 0)
            vx /= 2;
        if(Zombies.isFlagSet(12, zombie))
        {
            vx = FP.fpMul(vx, FP.fpDiv(270336, 409600));
        }
        // Flag 9 zombies move against their stored velocity, as in updateWalking.
        if(Zombies.isFlagSet(9, zombie))
            vx = -vx;
    }
    int lead = FP.fpMul(vx, FP1*frames);
    getHitRect(zombie);
    return ZOMBIE_RECT[ZOMBIE_RECT_X]*FP1 + lead;
}

/**
 * Rules for which plants a zombie may target. The rows must match (type 20 ignores rows). Plants
 * in states 15 to 18 are never targets, and mode 3 excludes plant types 7, 12, 11, 28 and 26.
 * State 67 targets only plant type 8 in state 8, and plant type 13 is a target only for type 11.
 * Mode 2 accepts only types 4 and 15 whose cell has no type 0 grid item. Every other case is
 * allowed.
 */
static boolean bCanTargetPlant(int plant, int zombie, int attackMode)
{
    int plantBase = plant*Plants.PLANT_MAX_VALS;
    int plantState = Plants.PLANTS[plantBase+Plants.PLANT_STATE];
    int plantRow = Plants.getRow(plant);
    int plantType = Plants.PLANTS[plantBase+Plants.PLANT_TYPE];
    int zombieBase = zombie*ZOMBIE_MAX_VALS;
    int zombieType = ZOMBIES[zombieBase+ZOMBIE_TYPE];
    int zombieRow = ZOMBIES[zombieBase+ZOMBIE_ROW];
    int zombieState = ZOMBIES[zombieBase+ZOMBIE_STATE];
    if(zombieRow != plantRow && zombieType != 20)
        return false;
    if(plantState == 15 || plantState == 17 || plantState == 18 || plantState == 16)
        return false;
    if(attackMode == 3)
        if(plantType == 7 || plantType == 12 || plantType == 11)
            return false;
        else
        if(plantType == 28 || plantType == 26)
            return false;
    if(zombieState == 67)
    {
        if(plantType == 8 && plantState == 8)
            return true;
        else
            return false;
    }
    if(plantType == 13)
    {
        if(zombieType == 11)
            return true;
        else
            return false;
    }
    if(attackMode == 2)
        if(plantType == 4 || plantType == 15)
        {
            if(GridItem.getGridItemTypeAtPos(Plants.PLANTS[plantBase+Plants.PLANT_POS]) == 0)
                return false;
            else
                return true;
        } else
        {
            return false;
        }
    return true;
}

/**
 * Chills for 180 ticks, or 360 with doubleTime, never shortening a longer chill already running.
 * The animation speed is recomputed only when the zombie was not already chilled, because the
 * chilled rate does not depend on the remaining time.
 */
static void setChillZombie(int zombie, boolean doubleTime)
{
    if(!Zombies.bCanBeChilled(zombie))return;
    int base = zombie*ZOMBIE_MAX_VALS;
    boolean wasChilled = ZOMBIES[base+ZOMBIE_CHILLED_COUNTDOWN] > 0;
    int countdown = 180;
    if(doubleTime)
        countdown *= 2;
    ZOMBIES[base+ZOMBIE_CHILLED_COUNTDOWN] = Math.max(ZOMBIES[base+ZOMBIE_CHILLED_COUNTDOWN], countdown);
    if(!wasChilled)
        updateAnimSpeed(zombie);
}

/**
 * Freezes a zombie whose hit box starts at or left of layer property (2, 3); zombies further right
 * are untouched. It always chills first (doubled). Then, if bCanBeFrozen allows, it freezes for 54
 * ticks with flag 15, for 54 to 72 if already slowed, or for 72 to 108 otherwise. It also deals 20
 * damage and starts the ice effect.
 */
static void setFreezeZombie(int zombie)
{
    int base = zombie*ZOMBIE_MAX_VALS;
    Zombies.getHitRect(zombie);
    if(ZOMBIE_RECT[ZOMBIE_RECT_X] > Layer.getLayerProperty(2, 3))
        return;
    // Captured before the chill below, which would otherwise always make this true.
    boolean alreadySlowed = false;
    if(ZOMBIES[base+ZOMBIE_CHILLED_COUNTDOWN] > 0 || Zombies.isFlagSet(3, zombie))
        alreadySlowed = true;
    setChillZombie(zombie, true);
    if(!Zombies.bCanBeFrozen(zombie))
        return;
    if(Zombies.isFlagSet(15, zombie))
        ZOMBIES[base+ZOMBIE_FROZEN_COUNTDOWN] = 54;
    else
    if(alreadySlowed)
        ZOMBIES[base+ZOMBIE_FROZEN_COUNTDOWN] = Util.getRandValue(54, 72);
    else
        ZOMBIES[base+ZOMBIE_FROZEN_COUNTDOWN] = Util.getRandValue(72, 108);
    Zombies.setFlag(3, zombie);
    takeDamage(zombie, 20, -1, 2, false);
    updateAnimSpeed(zombie);
    GCanvasController.doIceTrap(zombie, ZOMBIES[base+ZOMBIE_FROZEN_COUNTDOWN]);
}

/**
 * Butters for 72 ticks, stopping movement, the state timer and the animation. It needs flag 4 and
 * bCanBeFrozen, and types 20 to 22 are exempt.
 */
static void setButterZombie(int zombie)
{
    if(!Zombies.isFlagSet(4, zombie))return;
    int base = ZOMBIE_MAX_VALS*zombie;
    int type = ZOMBIES[base+ZOMBIE_TYPE];
    if(!Zombies.bCanBeFrozen(zombie))return;
    else
    if(type == 20 || type == 21 || type == 22)return;
    ZOMBIES[base+ZOMBIE_BUTTERED_COUNTDOWN] = 72;
    Zombies.setFlag(3, zombie);
    updateAnimSpeed(zombie);
}

    /**
     * Enters state 38 and chooses how the death plays out. Type 13 plays track 165 with an 18-tick
     * hold. Type 20 first removes every zombie from slot 1 up. Reanims without a death track are
     * removed at once. Reanim 0 with flag 15 plays track 0, and the rest play their death track
     * with an 18-tick hold. Frozen zombies, and buttered type 13, are removed straight after.
     */
    static void setZombieToDying(int index) {
        int zombieBaseIndex = ZOMBIE_MAX_VALS * index;

        int zombieType = ZOMBIES[zombieBaseIndex + ZOMBIE_TYPE];
        int zombieState = ZOMBIES[zombieBaseIndex + ZOMBIE_STATE];

        // state 38: dying
        ZOMBIES[zombieBaseIndex + ZOMBIE_STATE] = 38;

        int reanimID;

        // A zombie held by flag 3 gets its default fps back, because at fps 0 updateReanim would
        // never reach the end of the death track.
        if (isFlagSet(3, index)) {
            setReanimFPS(index, 18 * FP1, true);
            unSetFlag(3, index);
        }

        reanimID = Reanim.getReanimID(ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_INDEX]);

        if (zombieType == 13) {
            setReanimTrack(index, 165, 1);
            setReanimHoldCountdown(index, 18);

            if (ZOMBIES[zombieBaseIndex + ZOMBIE_BUTTERED_COUNTDOWN] > 0) {
                killZombie(index, true);
            }
        } else if (ZOMBIES[zombieBaseIndex + ZOMBIE_TYPE] == 20) {
            // Slot 0 is spared, since killAllZombies starts at the index given.
            killAllZombies(1);

            setReanimTrack(index, "\005%1CP]kz\211\233\u00a8\u00b5\u00c2\u00d8\u00e9\u00f2\u0104\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
                    .charAt(reanimID), 1);
            setReanimHoldCountdown(index, 18);
        } else if (reanimID < 0 || (short) "\005%1CP]kz\211\233\u00a8\u00b5\u00c2\u00d8\u00e9\u00f2\u0104\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
                .charAt(reanimID) < 0) {
            // no death track for this reanim
            killZombie(index, true);
        } else {
            int deadTrackIndex = "\005%1CP]kz\211\233\u00a8\u00b5\u00c2\u00d8\u00e9\u00f2\u0104\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
                    .charAt(reanimID);

            if (isFlagSet(15, index) && reanimID == 0) {
                // Track 0 is played without setting a hold countdown.
                setReanimTrack(index, 0, 1);
            } else {
                setReanimTrack(index, deadTrackIndex, 1);

                // A type 11 zombie that has already thrown (PARAM_1 == 1) keeps track 124 hidden
                // while dying.
                if (zombieType == 11 && ZOMBIES[zombieBaseIndex + ZOMBIE_PARAM_1] == 1) {
                    hideReanimTrack(index, 124);
                }

                setReanimHoldCountdown(index, 18);
            }

            if (ZOMBIES[zombieBaseIndex + ZOMBIE_FROZEN_COUNTDOWN] > 0) {
                killZombie(index, true);
            }
        }

        if (ZOMBIES[zombieBaseIndex + ZOMBIE_TYPE] == 11) {
            // Type 11's timer is loaded from entry 57 of the state timer table. updateDying shakes
            // the board once that timer reaches zero.
            ZOMBIES[zombieBaseIndex + ZOMBIE_FP_STATE_COUNTDOWN] = (short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000"
                    .charAt(57) * FP1;
        }
    }

    /**
     * Subtracts the damage from body health. Type 13 hit by damage with flag 1 dies at once on
     * track 166 with a 9-tick hold. Type 19 skips everything after the subtraction for that
     * damage. At zero or below the zombie starts dying. Otherwise it drops its head below a third
     * of its starting health and its arm below two thirds.
     */
    static void takeBodyDamage(int index, int damage, int damageType) {

        int zombieBaseIndex = ZOMBIE_MAX_VALS * index;
        int zombieType = ZOMBIES[zombieBaseIndex + ZOMBIE_TYPE];

        ZOMBIES[zombieBaseIndex + ZOMBIE_HEALTH_BODY] -= damage;

        // GModel.bCheckFlags tests the damage kind's flag 1.
        if (zombieType == 13 && GModel.bCheckFlags(damageType, 1)) {
            ZOMBIES[zombieBaseIndex + ZOMBIE_HEALTH_BODY] = 0;
            ZOMBIES[zombieBaseIndex + ZOMBIE_STATE] = 38;

            setReanimTrack(index, 166, 1);
            setReanimHoldCountdown(index, 9);

            dropLoot(index);
        } else if (zombieType == 19 && GModel.bCheckFlags(damageType, 1)) {
            return;
        } else if (ZOMBIES[zombieBaseIndex + ZOMBIE_HEALTH_BODY] <= 0) {
            // Loot is tried after the zombie is set dying, so bAreEnemyZombiesOnScreen no longer
            // counts it.
            setZombieToDying(index);
            dropLoot(index);
        } else {
            short zombieHealth = (short) "\u010e\u010e\u010e\u010e\u010e\u010e\u01f4\u01f4\u01f4\u010e\u010e\u0bb8\u01f4\u0352\u01f4\u012c\u010e\u010e\u010e\u010e\u3e80\u012c\u012c"
                    .charAt(ZOMBIES[zombieBaseIndex + ZOMBIE_TYPE]);
            boolean bShouldGetBodyInjury = isFlagSet(4, index);
            boolean bShouldGetArmInjury = isFlagSet(5, index);

            // With a starting health of 300, the arm drops below 200 and the head below 100. The
            // head check comes first, and dropHead clears flag 4, so it fires only once.
            if (bShouldGetBodyInjury
                    && ZOMBIES[zombieBaseIndex + ZOMBIE_HEALTH_BODY] < zombieHealth / 3) {
                if (zombieType != 21 && zombieType != 22) {
                    dropHead(index);
                    dropLoot(index);
                }

                // Once the level award has dropped, a headless zombie dies at once instead of
                // walking on.
                if (GModel.m_bDroppedLevelAward) {
                    setZombieToDying(index);
                }
            } else if (bShouldGetArmInjury
                    && ZOMBIES[zombieBaseIndex + ZOMBIE_HEALTH_BODY] < 2 * zombieHealth / 3) {
                dropArm(index);
            }
        }
    }

    /**
     * Absorbs up to the helm's remaining health and returns the rest. A helm at 30 hit for 50
     * absorbs 30, drops, and returns 20. If the helm survives but its damage band changes, types
     * 2, 5 and 4 switch to their next damaged helm track.
     */
    static int takeHelmDamage(int index, int damage, int damageType) {
        int newDamage;
        int zombieBaseIndex = ZOMBIE_MAX_VALS * index;
        int zombieType = ZOMBIES[zombieBaseIndex + ZOMBIE_TYPE];
        int oldHelmDamageIndex = GetHelmDamageIndex(index);
        int heathTakeAway = Math.min(ZOMBIES[zombieBaseIndex + ZOMBIE_HEALTH_HELM], damage);

        ZOMBIES[zombieBaseIndex + ZOMBIE_HEALTH_HELM] -= heathTakeAway;
        newDamage = damage - heathTakeAway;

        if (ZOMBIES[zombieBaseIndex + ZOMBIE_HEALTH_HELM] <= 0) {
            dropHelm(index);
        } else if (oldHelmDamageIndex != GetHelmDamageIndex(index)) {
            // swap the helm track for its next damaged look
            if (zombieType == 2) {
                hideReanimTrack(index, ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_HELM_TRACK_ID]);

                if (ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_HELM_TRACK_ID] == 21) {
                    showReanimTrack(index, 22);
                    ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_HELM_TRACK_ID] = 22;
                } else if (ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_HELM_TRACK_ID] == 22) {
                    showReanimTrack(index, 23);
                    ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_HELM_TRACK_ID] = 23;
                }
            } else if (zombieType == 5) {
                hideReanimTrack(index, ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_HELM_TRACK_ID]);

                if (ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_HELM_TRACK_ID] == 24) {
                    showReanimTrack(index, 25);
                    ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_HELM_TRACK_ID] = 25;
                } else if (ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_HELM_TRACK_ID] == 25) {
                    showReanimTrack(index, 26);
                    ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_HELM_TRACK_ID] = 26;
                }
            } else if (zombieType == 4) {
                hideReanimTrack(index, ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_HELM_TRACK_ID]);

                if (ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_HELM_TRACK_ID] == 84) {
                    showReanimTrack(index, 85);
                    ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_HELM_TRACK_ID] = 85;
                } else if (ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_HELM_TRACK_ID] == 85) {
                    showReanimTrack(index, 86);
                    ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_HELM_TRACK_ID] = 86;
                }
            }
        }

        return newDamage;
    }

    /**
     * Absorbs up to the shield's remaining health and returns the rest. At zero the shield drops;
     * otherwise a change of damage band moves type 3 from track 27 to 28 to 29.
     */
    static int takeShieldDamage(int index, int damage, int damageType) {
        int newDamage;
        int zombieBaseIndex = ZOMBIE_MAX_VALS * index;
        int zombieType = ZOMBIES[zombieBaseIndex + ZOMBIE_TYPE];
        int oldShieldDamageIndex = GetShieldDamageIndex(index);
        int shieldTakeAway = Math.min(ZOMBIES[zombieBaseIndex + ZOMBIE_HEALTH_SHIELD], damage);

        ZOMBIES[zombieBaseIndex + ZOMBIE_HEALTH_SHIELD] -= shieldTakeAway;
        newDamage = damage - shieldTakeAway;
        if (ZOMBIES[zombieBaseIndex + ZOMBIE_HEALTH_SHIELD] <= 0) {
            dropShield(index);
        } else if (oldShieldDamageIndex != GetShieldDamageIndex(index)) {
            if (zombieType == 3) {
                hideReanimTrack(index, ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_SHIELD_TRACK_ID]);
                if (ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_SHIELD_TRACK_ID] == 27) {
                    showReanimTrack(index, 28);
                    ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_SHIELD_TRACK_ID] = 28;
                } else if (ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_SHIELD_TRACK_ID] == 28) {
                    showReanimTrack(index, 29);
                    ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_SHIELD_TRACK_ID] = 29;
                }
            }
        }
        return newDamage;
    }

    /**
     * PARAM_1 serves as the flying pool and absorbs damage first. When it reaches exactly zero,
     * landFlyer runs with the third argument as the damage kind.
     */
    static int takeFlyingDamage(int index, int damage, int damageToTakeAway) {
        int zombieBaseIndex = ZOMBIE_MAX_VALS * index;

        int newDamage = damage;
        int damageTakeAway = Math.min(ZOMBIES[zombieBaseIndex + ZOMBIE_PARAM_1], damage);
        newDamage -= damageTakeAway;
        ZOMBIES[zombieBaseIndex + ZOMBIE_PARAM_1] -= damageTakeAway;
        if (ZOMBIES[zombieBaseIndex + ZOMBIE_PARAM_1] == 0) {
            landFlyer(index, damageToTakeAway);
        }
        return newDamage;
    }

    /**
     * Damage band of the helm: 0 above two thirds of its starting health, 1 down to a third, and 2
     * below that. For a starting 300, 250 gives 0, 150 gives 1 and 90 gives 2.
     */
    static int GetHelmDamageIndex(int index) {
        int zombieBaseIndex = ZOMBIE_MAX_VALS * index;

        int type = ZOMBIES[zombieBaseIndex + ZOMBIE_TYPE];
        int health = ZOMBIES[zombieBaseIndex + ZOMBIE_HEALTH_HELM];

        if (health < (short) "\000\000\u0172\000\u0578\u044c\000\000\000\000\000\000\000\000\000d\000\000\000\000\000\000\000"
                .charAt(type) / 3) {
            return 2;
        }

        if (health < (short) "\000\000\u0172\000\u0578\u044c\000\000\000\000\000\000\000\000\000d\000\000\000\000\000\000\000"
                .charAt(type) * 2 / 3) {
            return 1;
        }
        return 0;
    }

    /**
     * Same banding as GetHelmDamageIndex, measured against the starting shield health from the
     * shield table.
     */
    static int GetShieldDamageIndex(int index) {
        int zombieBaseIndex = ZOMBIE_MAX_VALS * index;
        int type = ZOMBIES[zombieBaseIndex + ZOMBIE_TYPE];
        int health = ZOMBIES[zombieBaseIndex + ZOMBIE_HEALTH_SHIELD];

        if (health < (short) "\000\000\000\u044c\000\000\000\000\000\226\000\000\u01f4\000\000\000\000\000\000\000\000\000\000"
                .charAt(type) / 3) {
            return 2;
        }
        if (health < (short) "\000\000\000\u044c\000\000\000\000\000\226\000\000\u01f4\000\000\000\000\000\000\000\000\000\000"
                .charAt(type) * 2 / 3) {
            return 1;
        }
        return 0;
    }

    /**
     * Only butter counts as immobilized. Frozen zombies are stopped through flag 3 and a zero fps
     * instead.
     */
    static boolean bIsImmobilized(int index) {
        int zombieBaseIndex = ZOMBIE_MAX_VALS * index;

        if (ZOMBIES[zombieBaseIndex + ZOMBIE_BUTTERED_COUNTDOWN] > 0) {
            return true;
        }
        return false;
    }

    /**
     * No shadow while dying, burning or in the listed transitional states, for types 13, 21 and
     * 22, or with flag 15 set.
     */
    static boolean bDrawShadow(int index) {
        int zombieBaseIndex = ZOMBIE_MAX_VALS * index;

        int state = ZOMBIES[zombieBaseIndex + ZOMBIE_STATE];
        int type = ZOMBIES[zombieBaseIndex + ZOMBIE_TYPE];

        if (state == 38 || state == 39 || state == 68
                || state == 69 || state == 70
                || state == 67 || state == 40
                || state == 51 || state == 41
                || state == 78
                || type == 13 || type == 22 || type == 21
                || isFlagSet(15, index)) {
            return false;
        } else return true;
    }

    /**
     * Health bars show only for zombies on the board that are neither dying nor in state 41.
     */
    static boolean bDrawHealthBar(int index) {
        int zombieBaseIndex = ZOMBIE_MAX_VALS * index;

        int state = ZOMBIES[zombieBaseIndex + ZOMBIE_STATE];
        int wave = ZOMBIES[zombieBaseIndex + ZOMBIE_WAVE];

        if (state != 41 && state != 38
                && wave != -1 && wave != -2)
            return true;
        else return false;
    }

    /**
     * Runs type 6's vault. In state 36 it first looks for a ladder cell ahead and starts climbing
     * it. While flag 7 is set it then vaults the first reachable plant: state 41, track 32, flag 7
     * cleared, and flag 10 set if the plant is type 15. In state 41 a flag 10 vault is cut short
     * five frames in, and a finished vault moves the zombie 55 px left and resumes walking.
     */
    static void updatePoleVaulter(int index) {
        int zombieBaseIndex = ZOMBIE_MAX_VALS * index;

        if (ZOMBIES[zombieBaseIndex + ZOMBIE_STATE] == 41) {
            if (isFlagSet(10, index)) {
                // attribute 2: track end frame
                if (ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_FRAME] - Reanim.getTrackAttributeFromTrackID(ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_INDEX], ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_CURR_TRACK_ID], 2) == 5) {
                    unSetFlag(10, index);
                    setReanimTrack(index, 33, 0);
                    ZOMBIES[zombieBaseIndex + ZOMBIE_STATE] = 35;
                    // The zombie drops back 18 px and starts 18 px up in a fall (112).
                    // updateFalling lowers it 1 px per tick, so it lands after 18 ticks.
                    ZOMBIES[zombieBaseIndex + ZOMBIE_FP_CENTRE_X] -= 18 * FP1;
                    ZOMBIES[zombieBaseIndex + ZOMBIE_FP_ALTITUDE] = -18 * FP1;
                    ZOMBIES[zombieBaseIndex + ZOMBIE_SECONDARY_STATE] = 112;
                }
            }
            // This can also run in the same tick as the branch above, if the loop count is already
            // positive.
            if (ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_LOOP_COUNT] > 0) {
                ZOMBIES[zombieBaseIndex + ZOMBIE_FP_CENTRE_X] -= 55 * FP1;
                setReanimTrack(index, 33, 0);
                ZOMBIES[zombieBaseIndex + ZOMBIE_STATE] = 35;
            }
        } else if (ZOMBIES[zombieBaseIndex + ZOMBIE_STATE] == 36) {
            if (ZOMBIES[zombieBaseIndex + ZOMBIE_SECONDARY_STATE] == 105) {
                // Mode 1 targets, such as the plant checked for a ladder here.
                int tallNutIndex = findTargetPlant(index, 1);

                if (tallNutIndex != -1) {
                    int gridItemPos = Plants.PLANTS[Plants.PLANT_MAX_VALS * tallNutIndex + Plants.PLANT_POS];

                    if (GridItem.getGridItemTypeAtPos(gridItemPos) == 0) {
                        if (ZOMBIES[zombieBaseIndex + ZOMBIE_GRID_LADDER_BOARD_POS] != gridItemPos) {
                            ZOMBIES[zombieBaseIndex + ZOMBIE_SECONDARY_STATE] = 111;
                            ZOMBIES[zombieBaseIndex + ZOMBIE_GRID_LADDER_BOARD_POS] = gridItemPos;
                        }
                        return;
                    }
                }
            }

            if (isFlagSet(7, index) && isFlagSet(4, index) && ZOMBIES[zombieBaseIndex + ZOMBIE_SECONDARY_STATE] == 105) {
                int currentZombiePole = findTargetPlant(index, 1);

                if (currentZombiePole != -1) {
                    ZOMBIES[zombieBaseIndex + ZOMBIE_STATE] = 41;
                    setReanimTrack(index, 32, 1);
                    unSetFlag(7, index);
                    if (Plants.PLANTS[Plants.PLANT_MAX_VALS * currentZombiePole + Plants.PLANT_TYPE] == 15) {
                        setFlag(10, index);
                    }
                }
            }
        }
    }

	/**
	 * Type 7 state machine, synced to the global dance cycle. It waits in 42 until its timer ends,
	 * dances in 43, then holds in 44 while summoning linked zombies, then follows getDancerState's
	 * phases, setting or clearing flag 9 to face each way. When any of its four link slots is
	 * empty, a resummon delay starts.
	 */
	static void updateDancer( int zombie ) {
		
		
		int base = zombie * ZOMBIE_MAX_VALS;
		int state = ZOMBIES[base + ZOMBIE_STATE];
		// Eating, dying or being held by flag 3 freezes the whole routine.
		if ( ( (state== 37 )||(state==38 ) || (isFlagSet(3,zombie) ) ) ) {
				return;
			}
			boolean active = isFlagSet(4,zombie);
			if ( ZOMBIES[base + ZOMBIE_SUMMON_COUNTER]>0) {
				ZOMBIES[base+ZOMBIE_SUMMON_COUNTER]--;
				// When the resummon delay hits zero, it acts only on the tick where the cycle
				// frame equals DANCE_LEFT_ANIM_FRAMES. Otherwise, or with flag 4 clear, it retries
				// next tick with a delay of 1.
				if ((ZOMBIES[base+ZOMBIE_SUMMON_COUNTER]==0 && state != 44 ) ) {
					int frame = getGlobalDancerFrame(zombie);
					if (active==false|| frame !=DANCE_LEFT_ANIM_FRAMES ) {
						ZOMBIES[base + ZOMBIE_SUMMON_COUNTER] = 1;
					} else {
						setState(zombie, 43,true);
						setReanimTrack(zombie,45, 1);
						// A flag 12 zombie keeps flag 9, so it keeps facing its new side.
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
				// It leaves the dance once the track has looped or the timer has run out.
				if (!(ZOMBIES[base+ZOMBIE_REANIM_LOOP_COUNT]>0||ZOMBIES[base+ZOMBIE_FP_STATE_COUNTDOWN]<=0)) {
					//do nothing
				} else {
					ZOMBIES[base+ZOMBIE_STATE]=44;
					ZOMBIES[base+ZOMBIE_FP_STATE_COUNTDOWN]=(short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000".charAt(ZOMBIES[base+ZOMBIE_STATE])*FP1;
					// Flag 0 freezes the pose, with a hold of the state 44 timer in whole ticks.
					setFlag(0 , zombie);
					setReanimHoldCountdown(zombie,FP.toInt(ZOMBIES[base+ZOMBIE_FP_STATE_COUNTDOWN]));
					// Only a zombie with flag 4 set summons.
					if (active) {
						summonBackupDancers(zombie);
					}
				}
			}else if ( state == 44) {
				if ( ZOMBIES[base+ZOMBIE_FP_STATE_COUNTDOWN]<=0) {
					ZOMBIES[base+ZOMBIE_STATE]=48;
					ZOMBIES[base+ZOMBIE_FP_STATE_COUNTDOWN]=(short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000".charAt(ZOMBIES[base+ZOMBIE_STATE])*FP1;
					unSetFlag(0 , zombie);
					if ( isFlagSet(12, zombie)==false) {
						unSetFlag(9, zombie);
					}
					setReanimTrack( zombie, 47, 0 );
				}
			} 
			else {
				// Outside 42 to 44, the state simply follows the phase of the global cycle, and
				// the track and facing change only when the phase does.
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
			// The resummon delay comes from entry 7 of the per-type parameter table. It starts
			// only while flag 4 is set, the counter is idle, and the state is not 42.
			if ( active==true && ZOMBIES[base + ZOMBIE_SUMMON_COUNTER]==0 && ZOMBIES[base + ZOMBIE_STATE]!=42 ) {
				// be sure that backup dancers are around..
				if ( (ZOMBIES[base+ZOMBIE_PARAM_1]==-1) || (ZOMBIES[base+ZOMBIE_PARAM_2]==-1) || (ZOMBIES[base+ZOMBIE_PARAM_3]==-1) || (ZOMBIES[base+ZOMBIE_PARAM_4]==-1)) {
					ZOMBIES[base+ZOMBIE_SUMMON_COUNTER]=(short) "\000\000\000\000\000\000\000Z\u00c8\u0384\000\000\000\024\000\000\000\000\000\000\000\000\000".charAt(7);
				}
			}
	}

	
	/**
	 * Type 10 descends over its state 51 timer, then follows the same global phases as its owner,
	 * using tracks 65 and 64.
	 */
	static void updateBackupDancer( int zombie ) {
		
		int base = ZOMBIE_MAX_VALS * zombie;
		int state = ZOMBIES[base + ZOMBIE_STATE]; 
		if ((state == 37 || state == 38) || isFlagSet( 3, zombie) ) {
				return;
			}
			
			if ( state == 51 ) {
				// lower the backup dancer from its starting altitude as the state countdown runs out
				int amount = (short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000".charAt(ZOMBIES[base+ZOMBIE_STATE])*FP1;
				// amount is the full timer and nyamount the part already elapsed. The altitude is
				// 60 px minus getFPPercentage of that elapsed share.
				int nyamount = amount - ZOMBIES[base+ZOMBIE_FP_STATE_COUNTDOWN];
				int val = 60*FP1;
				int fp2 = Util.getFPPercentage(nyamount,amount,val);
				ZOMBIES[base+ZOMBIE_FP_ALTITUDE] = val - fp2;
				
				// When the timer ends it enters phase state 48 facing with flag 9.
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
		// The cycle length in frames is the walk, dance and raise parts added together, for
		// example 24 + 30 + 9 = 63.
		int frameDuration = 0;
		int offset = Reanim.getReanimIndexFromID( 2 )*3;
		int frame = (DANCER_WALK_LEFT_FRAMES+DANCER_DANCE_FRAMES+DANCER_RAISE_TO_WALK_FRAMES)*FP1;
		int def = Reanim.REANIM_DATA[ offset+1];
		int drawFrames = FP1*def;
		// down is ticks per frame at the reanim's default fps, and up is ticks per whole cycle.
		// The global animation frame modulo up, divided by down, is the frame within the cycle. At
		// 18 fps down is one tick, so with a 63-frame cycle global frame 70 maps to 70 % 63 = 7.
		int down = FP.fpDiv(18*FP1, drawFrames);
		int up = FP.fpMul( down, frame );
		up = FP.toInt( up );
		frameDuration = GCanvasController.m_nGlobalAnimationFrame%up;
		frameDuration /= FP.toInt(down);
		return frameDuration;
	}
	
	/**
	 * Splits the cycle by the cumulative bounds: up to DANCE_LEFT_ANIM_FRAMES is 45, then come 48,
	 * 47 and 50, and the rest is 46. With bounds 24, 34, 44 and 54, frame 40 gives 47. Every
	 * dancer reads the same global frame, so they change phase together.
	 */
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
	
	/**
	 * Type 8 walks in state 35 or 36 until its distance timer ends, then starts state 52 on track
	 * 91. When that timer ends it explodes and removes itself. A flag 12 zombie hits only zombies,
	 * in a 92 px square centred on it. Otherwise plants in a 70 px square take 1800, and zombies
	 * in a 92 px square take the blast as well.
	 */
	static void updateJackInTheBox( int zombie ) {
		
		int base = ZOMBIE_MAX_VALS * zombie;
		boolean active = isFlagSet(4, zombie);
		
		if (( ZOMBIES[base + ZOMBIE_STATE]==36||ZOMBIES[base + ZOMBIE_STATE]==35) ) {
			// Flag 4 is required, so a zombie with flag 4 clear keeps walking past zero.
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
					// The plant square starts 35 px below the top y rather than above it.
					int cY = FP.toInt(ZOMBIES[base + ZOMBIE_FP_TOP_Y])+(h>>1);
					CollisionHandler.hitAllPlantsInRect(zombie, cX, cY, w, h, 1800, ZOMBIES[base + ZOMBIE_ROW], 1);
					w = 46*hypnoRadius;
					h = 46*hypnoRadius;
					int damage = 32;
					CollisionHandler.hitAllZombiesInRect(-1, FP.toInt(ZOMBIES[base + ZOMBIE_FP_CENTRE_X]) - (w>>1), FP.toInt(ZOMBIES[base + ZOMBIE_FP_TOP_Y]) - (h>>1), w, h, 1800, ZOMBIES[base + ZOMBIE_ROW], 1, damage,127,false);
				}
				GCanvasController.doSproingExplosion(zombie);
				// Removing the zombie here is why update checks isZombieAtIndex again before
				// walking.
				killZombie(zombie,true);
	
			}
	}
	
	/**
	 * Type 9 moves on from state 53 once its track has looped and its timer has ended. It enters
	 * state 54 at a fixed speed from entry 9 of the per-type parameter table, replacing its random
	 * walking speed.
	 */
	static void updateNewsPaper(int zombie) {
		int base = ZOMBIE_MAX_VALS * zombie;
		if ( ZOMBIES[base + ZOMBIE_STATE]==53 && ZOMBIES[base + ZOMBIE_REANIM_LOOP_COUNT]>0 && ZOMBIES[base + ZOMBIE_FP_STATE_COUNTDOWN]<=0) {
			ZOMBIES[base + ZOMBIE_STATE] = 54;
			
			short speed = (short) "\000\000\000\000\000\000\000Z\u00c8\u0384\000\000\000\024\000\000\000\000\000\000\000\000\000".charAt(9); 
			ZOMBIES[base + ZOMBIE_FP_VX] = getZombieSpeedFP(9, speed);
			// Clears flag 0 in case the previous track had set it, so track 103 can animate.
			unSetFlag(0, zombie);
			setReanimTrack(zombie,103,0);
			
		
		}
	}
		
	/**
	 * Fills each empty link slot: slot 1 40 px left, slot 2 40 px right, slot 3 one row up and
	 * slot 4 one row down, each relative to the owner's centre plus the type 10 centre offset.
	 */
	static void summonBackupDancers( int zombie ) {
		int base = ZOMBIE_MAX_VALS * zombie;
		int zombieRow = ZOMBIES[ base + ZOMBIE_ROW ];
		int x = ZOMBIES[ base + ZOMBIE_FP_CENTRE_X ];
		int pointer1 = ZOMBIES[ base + ZOMBIE_PARAM_1];
		int pointer2 = ZOMBIES[ base + ZOMBIE_PARAM_2];
		int pointer3 = ZOMBIES[ base + ZOMBIE_PARAM_3];
		int pointer4 = ZOMBIES[ base + ZOMBIE_PARAM_4];
		
		// addZombie for type 10 reloads this same type's offsets, so the values read for the later
		// slots stay the same.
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
	
	/**
	 * Returns -1 when the row cannot have zombies or no slot is free. Otherwise it links both ways
	 * (the owner's PARAM_1 + pointer and the new zombie's PARAM_1 and PARAM_2), places the new
	 * zombie at x with an altitude of 60 px, and copies flag 12.
	 */
	static int summonBackupDancer( int zombie, int row, int x, int pointer ) {
		if(ZombieController.bRowCanHaveZombies(row)) {
			int base = ZOMBIE_MAX_VALS * zombie;
			int backup = addZombie(10, row, ZombieController.m_nCurrentWave);
			if (backup == -1)
				return -1;
			ZOMBIES[base + ZOMBIE_PARAM_1 + pointer] = backup;
			ZOMBIES[backup* ZOMBIE_MAX_VALS + ZOMBIE_FP_CENTRE_X] = x;	
			// 60 px matches the altitude updateBackupDancer lowers from during state 51.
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
		// Only zombies with flag 4 set are compared. With lawnmower, only rows whose
		// GModel.PLANT_ROW is 3 are considered. The 5000 starting value is higher than any
		// on-screen x.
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

	
	
	/**
	 * A wave of -1 or -2 marks a zombie that is not on the board.
	 */
	static boolean bIsOnBoard( int zombie ) {
		int base = ZOMBIE_MAX_VALS * zombie;
		int wave = ZOMBIES[base + ZOMBIE_WAVE];
		if(wave==-1 || wave==-2 )  {
			return false;
		}
		return true;
	}
	
	/**
	 * Sets the state and, with setTimer, loads its timer from the state timer table multiplied by
	 * FP1, so an entry of 18 gives 18 ticks.
	 */
	static void setState( int zombie, int state, boolean setTimer ) {
		int base = ZOMBIE_MAX_VALS * zombie;
		ZOMBIES[base + ZOMBIE_STATE]=state;
		if (setTimer) {
			ZOMBIES[base + ZOMBIE_FP_STATE_COUNTDOWN]=(short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000".charAt(state)*FP1;
		}
	}



	/**
	 * Exchanges two whole records through ZOMBIE_SWAP_TEMP, and both slots must be occupied. Only
	 * the two records move: indexes that other zombies hold in their PARAM fields still point at
	 * the old slots.
	 */
	static void swapZombieIndexes( int zombie1, int zombie2 ) {
	
		if(!isZombieAtIndex(zombie1) || !isZombieAtIndex(zombie2))
			return;
		int base1 = ZOMBIE_MAX_VALS * zombie1;
		int base2 = ZOMBIE_MAX_VALS * zombie2;
		
		
		System.arraycopy(ZOMBIES, base1, ZOMBIE_SWAP_TEMP, 0, ZOMBIE_MAX_VALS);
		System.arraycopy(ZOMBIES, base2, ZOMBIES, base1, ZOMBIE_MAX_VALS);
		System.arraycopy(ZOMBIE_SWAP_TEMP, 0, ZOMBIES, base2, ZOMBIE_MAX_VALS);
		
	}

	/**
	 * Only zombies on the board try for the level award.
	 */
	static void dropLoot( int zombie ) {
		if( bIsOnBoard(zombie)==false) {
			return;
		}
		bTrySpawnLevelAward(zombie);
		if( isFlagSet(6,zombie)==true) {
			return;
		}
	}

    /**
     * Drops the level award once, from the last enemy zombie of the final wave. It refuses while
     * ZombieController.m_nRiseFromGraveCounter is positive, for off-board zombies, once the award
     * has dropped, for a zombie that already tried (flag 6), before the last wave, or while any
     * enemy zombie remains. On success it sets flag 6 and returns true.
     */
    static boolean bTrySpawnLevelAward(int zombieIndex) {
        if (ZombieController.m_nRiseFromGraveCounter > 0) {
            return false;
        }
        if (!bIsOnBoard(zombieIndex)) {
            return false;
        }
        if (GModel.m_bDroppedLevelAward) {
            return false;
        }
        if (isFlagSet(6, zombieIndex)) {
            return false;
        }
        if (ZombieController.m_nCurrentWave < ZombieController.m_nNumWaves) {
            return false;
        }
        // The calling zombie is not counted, because every caller has already set it dying,
        // cleared its flag 4, or given it flag 12.
        if (bAreEnemyZombiesOnScreen()) {
            return false;
        }
        GModel.m_bDroppedLevelAward = true;
        int nextLockedAwardType = AwardScreen.getNextLockedAwardType();
        int coinTypeForAward = AwardScreen.getCoinTypeForAward(nextLockedAwardType);
        if (coinTypeForAward != -1) {
            int nextLockedSeed = -1;
            if (coinTypeForAward == 3) {
                nextLockedSeed = SeedPicker.getNextLockedSeed();
            }
            if (GameController.m_nLevel == 49) {
                // On level 49, the award is granted directly.
                AwardScreen.setAward(4, -1, 1);
            } else if (nextLockedSeed == -1 && coinTypeForAward == 3) {
                GameController.m_nLevel++;
                RMS.softSave(false);
                RMS.hardSave(RMS.SAVE_GAME_NAME, RMS.SOFT_SAVE_DATA_BUFFER);
                PVZActions.handleAction(62);
            } else {
                dropLootItem(zombieIndex, coinTypeForAward, nextLockedSeed, nextLockedAwardType);
            }
        }
        setFlag(6, zombieIndex);
        return true;
    }

    /**
     * True when any zombie with flag 4 set is neither dying, burning, nor flag 12. The scan stops
     * after m_nZombies occupied slots.
     */
    static boolean bAreEnemyZombiesOnScreen() {
        int index;
        int found = 0;
        index = 0;
        while (true) {
            if (index >= 100) {
                break;
            } else if (found >= m_nZombies) {
                break;
            } else if (isZombieAtIndex(index)) {
                int base = ZOMBIE_MAX_VALS * index;
                found++;
                if (isFlagSet(4, index) && ZOMBIES[base + ZOMBIE_STATE] != 38 && ZOMBIES[base + ZOMBIE_STATE] != 39 && !isFlagSet(12, index)) {
                    return true;
                }
            }
            index++;
        }
        return false;
    }

    /**
     * Type 11. Track 132 is shown once body health is at or below half of the table value. State
     * 55 crushes the reachable plant cell when its timer ends and walks again after the track
     * loops. State 56 throws a type 19 zombie when its track loops. Otherwise, once per zombie, it
     * enters 56 when past board x + 148 and below half health, or enters 55 when its track has
     * looped and a plant is in reach.
     */
    static void updateGargantuar(int zombieIndex) {
        int base = ZOMBIE_MAX_VALS * zombieIndex;
        int state = ZOMBIES[base + ZOMBIE_STATE];
        int halfHealth = Math.max(((short) "\u010e\u010e\u010e\u010e\u010e\u010e\u01f4\u01f4\u01f4\u010e\u010e\u0bb8\u01f4\u0352\u01f4\u012c\u010e\u010e\u010e\u010e\u3e80\u012c\u012c"
                .charAt(11)), 0) >> 1;
        if (ZOMBIES[base + ZOMBIE_HEALTH_BODY] > halfHealth) {
            hideReanimTrack(zombieIndex, 132);
        } else {
            showReanimTrack(zombieIndex, 132);
        }
        if (state == 55) {
            // The crush waits out any freeze.
            if (ZOMBIES[base + ZOMBIE_FP_STATE_COUNTDOWN] <= 0 && ZOMBIES[base + ZOMBIE_FROZEN_COUNTDOWN] <= 0) {
                int targetPlant = findTargetPlant(zombieIndex, 0);
                if (targetPlant != -1) {
                    squishAllPlantsAtPos(Plants.PLANTS[(targetPlant * Plants.PLANT_MAX_VALS) + Plants.PLANT_POS], 0);
                }
                GCanvasController.shakeBoard(0, 3, 3);
            }
            if (ZOMBIES[base + ZOMBIE_REANIM_LOOP_COUNT] > 0) {
                int nextState = 35;
                ZOMBIES[base + ZOMBIE_STATE] = 35;
                setReanimTrack(zombieIndex, 118, 0);
                // PARAM_1 of 1 means the zombie has already thrown, and track 124 stays hidden
                // from then on.
                if (ZOMBIES[base + ZOMBIE_PARAM_1] == 1) {
                    hideReanimTrack(zombieIndex, 124);
                }
            }
        } else if (state == 56) {
            if (ZOMBIES[base + ZOMBIE_REANIM_LOOP_COUNT] > 0) {
                ZOMBIES[base + ZOMBIE_STATE] = 35;
                int nextState = 35;
                setReanimTrack(zombieIndex, 118, 0);
                hideReanimTrack(zombieIndex, 124);
                // The new zombie inherits the thrower's remaining chill.
                summonIMP(zombieIndex, ZOMBIES[base + ZOMBIE_ROW], ZOMBIES[base + ZOMBIE_FP_CENTRE_X], ZOMBIES[base + ZOMBIE_CHILLED_COUNTDOWN]);
            }
        } else if (!bIsImmobilized(zombieIndex) && isFlagSet(4, zombieIndex)) {
            // Throw the imp once, when far enough right on the board and below half health
            if (ZOMBIES[base + ZOMBIE_PARAM_1] != 1) {
                int posX = ZOMBIES[base + ZOMBIE_FP_CENTRE_X] / FP1;
                int boardOffsetX = 148 + GModel.getBoardOffsetX(Layer.getLayerProperty(2, 5));
                boolean canThrow = state != 38;
                int throwHealth = Math.max(((short) "\u010e\u010e\u010e\u010e\u010e\u010e\u01f4\u01f4\u01f4\u010e\u010e\u0bb8\u01f4\u0352\u01f4\u012c\u010e\u010e\u010e\u010e\u3e80\u012c\u012c"
                        .charAt(11)), 0) / 2;
                if (canThrow && posX > boardOffsetX && ZOMBIES[base + ZOMBIE_HEALTH_BODY] < throwHealth) {
                    String posText = new StringBuffer().append("").append(posX).toString();
                    StringBuffer line = new StringBuffer().append(posText).append("").append(boardOffsetX).append("");
                    StringBuffer healthLine = line.append(ZOMBIES[base + ZOMBIE_HEALTH_BODY]).append("");
                    System.out.println(healthLine.append(throwHealth).toString());
                    ZOMBIES[base + ZOMBIE_STATE] = 56;
                    // PARAM_1 = 1 prevents a second throw.
                    ZOMBIES[base + ZOMBIE_PARAM_1] = 1;
                    setReanimTrack(zombieIndex, 120, 1);
                    return;
                }
            }
            if (ZOMBIES[base + ZOMBIE_REANIM_LOOP_COUNT] > 0 && findTargetPlant(zombieIndex, 0) != -1) {
                ZOMBIES[base + ZOMBIE_STATE] = 55;
                ZOMBIES[base + ZOMBIE_FP_STATE_COUNTDOWN] = ((short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000"
                        .charAt(ZOMBIES[base + ZOMBIE_STATE])) * FP1;
                setReanimTrack(zombieIndex, 119, 0);
                if (ZOMBIES[base + ZOMBIE_PARAM_1] == 1) {
                    hideReanimTrack(zombieIndex, 124);
                }
            }
        }
    }

    /**
     * Adds a type 19 zombie 100 px left of the given x, with the given chill, 18 fps, state 58 and
     * track 134 played once. Returns its slot, or -1 when none is free.
     */
    static int summonIMP(int gargantuarIndex, int row, int fpCentreX, int chilledCountdown) {
        int addZombie = addZombie(19, row, ZombieController.m_nCurrentWave);
        if (addZombie == -1) {
            return -1;
        }
        int base = ZOMBIE_MAX_VALS * addZombie;
        ZOMBIES[base + ZOMBIE_FP_CENTRE_X] = fpCentreX - (100 * FP1);
        System.out.println(new StringBuffer().append("").append(ZOMBIES[base + ZOMBIE_FP_CENTRE_X] / FP1).toString());
        ZOMBIES[base + ZOMBIE_CHILLED_COUNTDOWN] = chilledCountdown;
        setReanimFPS(addZombie, 18 * FP1, false);
        ZOMBIES[base + ZOMBIE_STATE] = 58;
        setReanimTrack(addZombie, 134, 1);
        return addZombie;
    }

    /**
     * In state 58 the zombie moves 2 px left per tick (20 * FP1 / 10) until its track loops, then
     * plays track 133 in 59. After that track loops, it walks in state 35 on track 137.
     */
    static void updateIMP(int zombieIndex) {
        int base = zombieIndex * ZOMBIE_MAX_VALS;
        int state = ZOMBIES[base + ZOMBIE_STATE];
        if (state == 58) {
            if (ZOMBIES[base + ZOMBIE_REANIM_LOOP_COUNT] > 0) {
                int nextState = 59;
                ZOMBIES[base + ZOMBIE_STATE] = 59;
                setReanimTrack(zombieIndex, 133, 1);
                return;
            }
            ZOMBIES[base + ZOMBIE_FP_CENTRE_X] -= (20 * FP1) / 10;
        } else if (state == 59 && ZOMBIES[base + ZOMBIE_REANIM_LOOP_COUNT] > 0) {
            System.out.println(new StringBuffer().append("").append(ZOMBIES[base + ZOMBIE_FP_CENTRE_X] / FP1).toString());
            int nextState = 35;
            ZOMBIES[base + ZOMBIE_STATE] = 35;
            setReanimTrack(zombieIndex, 137, 0);
        }
    }

    /**
     * Type 20 script. State 83 waits for its track to loop. State 84 idles on its timer, then
     * stomps a reachable plant (85), starts a summon round (87 and 89), or, after a round, starts
     * the 90 to 95 ball sequence, during which takeDamage accepts hits in 92 to 94. State 95
     * returns to 83. PARAM_1 remembers the last phase, PARAM_2 the summon row, PARAM_3 the type to
     * summon and PARAM_4 the ball type.
     */
    static void updateZomboss(int zombieIndex) {
        int base = zombieIndex * ZOMBIE_MAX_VALS;
        int state = ZOMBIES[base + ZOMBIE_STATE];
        int previousState = state;
        boolean ladderPending = true;
        switch (state) {
            case 83:
                if (ZOMBIES[base + ZOMBIE_REANIM_LOOP_COUNT] > 0) {
                    state = 84;
                    setState(zombieIndex, state, true);
                    // The first idle after spawning, while PARAM_1 is still 83, lasts three times
                    // the table timer.
                    if (ZOMBIES[base + ZOMBIE_PARAM_1] == 83) {
                        ZOMBIES[base + ZOMBIE_FP_STATE_COUNTDOWN] *= 3;
                    }
                    setReanimTrack(zombieIndex, 286, 0);
                }
                break;
            case 84:
                if (ZOMBIES[base + ZOMBIE_FP_STATE_COUNTDOWN] <= 0) {
                    int findTargetPlant = findTargetPlant(zombieIndex, 0);
                    if (findTargetPlant != -1) {
                        state = 85;
                        setState(zombieIndex, state, true);
                        int row = Plants.getRow(findTargetPlant);
                        int stompTrack = 300;
                        // The stomp track follows the plant's row: rows 0 and 1 use 298, rows 2
                        // and 3 use 299, and any other row uses 300.
                        if (row == 0 || row == 1) {
                            stompTrack = 298;
                        } else if (row != 2 && row != 3) {
                            stompTrack = 300;
                        } else {
                            stompTrack = 299;
                        }
                        setReanimTrack(zombieIndex, stompTrack, 1);
                    } else if (ZOMBIES[base + ZOMBIE_PARAM_1] == 87) {
                        state = 90;
                        setState(zombieIndex, state, true);
                        ZOMBIES[base + ZOMBIE_PARAM_1] = 91;
                        setReanimTrack(zombieIndex, 297, 1);
                    } else {
                        ZOMBIES[base + ZOMBIE_PARAM_1] = 87;
                        state = 87;
                        setState(zombieIndex, state, true);
                        // The track is 295 - 2 * row, so row 0 uses 295 and row 2 uses 291.
                        setReanimTrack(zombieIndex, 295 - (ZOMBIES[base + ZOMBIE_PARAM_2] * 2), 1);
                    }
                }
                break;
            case 85:
                if (ZOMBIES[base + ZOMBIE_FP_STATE_COUNTDOWN] <= 0) {
                    int targetPlant = findTargetPlant(zombieIndex, 0);
                    if (targetPlant != -1) {
                        squishAllPlantsAtPos(Plants.PLANTS[(targetPlant * Plants.PLANT_MAX_VALS) + Plants.PLANT_POS], 0);
                    }
                    GCanvasController.shakeBoard(0, 3, 3);
                    state = 84;
                    setState(zombieIndex, state, true);
                    setReanimTrack(zombieIndex, 286, 0);
                }
                break;
            case 87:
                if (ZOMBIES[base + ZOMBIE_FP_STATE_COUNTDOWN] <= 0) {
                    state = 89;
                    setState(zombieIndex, state, true);
                    setReanimTrack(zombieIndex, 296 - (ZOMBIES[base + ZOMBIE_PARAM_2] * 2), 1);
                    if (true) {
                        // Summons type PARAM_3 on row PARAM_2, 110 px left of its normal start.
                        // PARAM_3 starts at 0, so the first summon is type 0.
                        int addZombie = addZombie(ZOMBIES[base + ZOMBIE_PARAM_3], ZOMBIES[base + ZOMBIE_PARAM_2], ZombieController.m_nCurrentWave);
                        if (addZombie != -1) {
                            int summonedBase = addZombie * ZOMBIE_MAX_VALS;
                            ZOMBIES[summonedBase + ZOMBIE_FP_CENTRE_X] = ZOMBIES[summonedBase + ZOMBIE_FP_CENTRE_X] - (110 * FP1);
                        }
                    }
                    ZOMBIES[base + ZOMBIE_SUMMON_COUNTER]--;
                }
                break;
            case 89:
                if (ZOMBIES[base + ZOMBIE_FP_STATE_COUNTDOWN] <= 0) {
                    if (ZOMBIES[base + ZOMBIE_SUMMON_COUNTER] > 0) {
                        // While summons remain, it picks the next type from spawnZombieEndLevel
                        // and a new row, and repeats state 87.
                        ZOMBIES[base + ZOMBIE_PARAM_3] = spawnZombieEndLevel(ZOMBIES[base + ZOMBIE_PARAM_3], ZOMBIES[base + ZOMBIE_HEALTH_BODY]);
                        ZOMBIES[base + ZOMBIE_PARAM_2] = ZombieController.pickRowForNewZombie(0);
                        state = 87;
                        setState(zombieIndex, state, true);
                        setReanimTrack(zombieIndex, 295 - (ZOMBIES[base + ZOMBIE_PARAM_2] * 2), 1);
                        break;
                    }
                    // At the end of a round it advances the wave, sets 5 + GetRandom(3) summons
                    // for the next round, resets the type to 0 and idles.
                    ZombieController.m_nCurrentWave++;
                    ZOMBIES[base + ZOMBIE_SUMMON_COUNTER] = 5 + Util.GetRandom(3);
                    ZOMBIES[base + ZOMBIE_PARAM_2] = ZombieController.pickRowForNewZombie(0);
                    ZOMBIES[base + ZOMBIE_PARAM_3] = 0;
                    state = 84;
                    setState(zombieIndex, state, true);
                    setReanimTrack(zombieIndex, 286, 0);
                }
                break;
            case 90:
                if (ZOMBIES[base + ZOMBIE_FP_STATE_COUNTDOWN] <= 0) {
                    state = 91;
                    setState(zombieIndex, state, false);
                    setReanimTrack(zombieIndex, 301, 0);
                }
                break;
            case 91:
                if (ZOMBIES[base + ZOMBIE_REANIM_LOOP_COUNT] > 0) {
                    state = 92;
                    setState(zombieIndex, state, false);
                    setReanimTrack(zombieIndex, 302, 0);
                }
                break;
            case 92:
                if (ZOMBIES[base + ZOMBIE_REANIM_LOOP_COUNT] > 0) {
                    state = 93;
                    setState(zombieIndex, state, true);
                    // GetRandom(10) > 5 picks type 21, and anything else picks 22. Tracks 274 and
                    // 275 are hidden for 21 and shown for 22.
                    ZOMBIES[base + ZOMBIE_PARAM_4] = Util.GetRandom(10) > 5 ? 21 : 22;
                    setReanimTrack(zombieIndex, 303, 1);
                    if (ZOMBIES[base + ZOMBIE_PARAM_4] == 21) {
                        hideReanimTrack(zombieIndex, 275);
                        hideReanimTrack(zombieIndex, 274);
                    } else {
                        showReanimTrack(zombieIndex, 275);
                        showReanimTrack(zombieIndex, 274);
                    }
                    // Resets the spawn latch that state 93 reads.
                    ZOMBIES[base + ZOMBIE_GRID_LADDER_BOARD_POS] = 0;
                }
                break;
            case 93:
                // ZOMBIE_GRID_LADDER_BOARD_POS: 0 = waiting, 1 = spawn now, 2 = spawned
                if (ZOMBIES[base + ZOMBIE_GRID_LADDER_BOARD_POS] != 0 || ZOMBIES[base + ZOMBIE_FP_STATE_COUNTDOWN] >= 60 * FP1) {
                    ladderPending = false;
                }
                if (ladderPending) {
                    ZOMBIES[base + ZOMBIE_GRID_LADDER_BOARD_POS] = 1;
                }
                if (ZOMBIES[base + ZOMBIE_FP_STATE_COUNTDOWN] <= 0) {
                    state = 94;
                    setState(zombieIndex, state, false);
                    setReanimTrack(zombieIndex, 304, 0);
                    if (ZOMBIES[base + ZOMBIE_GRID_LADDER_BOARD_POS] == 0) {
                        ZOMBIES[base + ZOMBIE_GRID_LADDER_BOARD_POS] = 1;
                    }
                }
                if (ZOMBIES[base + ZOMBIE_GRID_LADDER_BOARD_POS] == 1) {
                    int pickRowForNewZombie = ZombieController.pickRowForNewZombie(0);
                    if (true) {
                        int addZombie = addZombie(ZOMBIES[base + ZOMBIE_PARAM_4], pickRowForNewZombie, ZombieController.m_nCurrentWave);
                        if (addZombie != -1) {
                            int summonedBase = addZombie * ZOMBIE_MAX_VALS;
                            // The ball starts 50 px left of a normal spawn.
                            ZOMBIES[summonedBase + ZOMBIE_FP_CENTRE_X] = ZOMBIES[summonedBase + ZOMBIE_FP_CENTRE_X] - (50 * FP1);
                        }
                    }
                    ZOMBIES[base + ZOMBIE_GRID_LADDER_BOARD_POS] = 2;
                }
                break;
            case 94:
                if (ZOMBIES[base + ZOMBIE_REANIM_LOOP_COUNT] > 0) {
                    state = 95;
                    setState(zombieIndex, state, false);
                    setReanimTrack(zombieIndex, 305, 0);
                }
                break;
            case 95:
                if (ZOMBIES[base + ZOMBIE_REANIM_LOOP_COUNT] > 0) {
                    state = 83;
                    setState(zombieIndex, state, false);
                    setReanimTrack(zombieIndex, 285, 0);
                }
                break;
            default:
                break;
        }
        // Show the damaged tracks once health is at or below half
        if (state != previousState) {
            // This is checked only on ticks where the state changed, which keeps the track updates
            // out of idle ticks.
            int halfHealth = Math.max(((short) "\u010e\u010e\u010e\u010e\u010e\u010e\u01f4\u01f4\u01f4\u010e\u010e\u0bb8\u01f4\u0352\u01f4\u012c\u010e\u010e\u010e\u010e\u3e80\u012c\u012c"
                    .charAt(20)), 0) / 2;
            if (ZOMBIES[base + ZOMBIE_HEALTH_BODY] > halfHealth) {
                hideReanimTrack(zombieIndex, 258);
                hideReanimTrack(zombieIndex, 262);
                hideReanimTrack(zombieIndex, 282);
                hideReanimTrack(zombieIndex, 283);
                hideReanimTrack(zombieIndex, 284);
                return;
            }
            showReanimTrack(zombieIndex, 258);
            showReanimTrack(zombieIndex, 262);
            showReanimTrack(zombieIndex, 282);
            showReanimTrack(zombieIndex, 283);
            showReanimTrack(zombieIndex, 284);
        }
    }

    /**
     * Chooses the next summon type by weight. Each candidate is dropped when the boss's health
     * percentage is above its threshold, and the previous type's weight is halved. If
     * selectWeightedItem returns -1, it returns 2.
     */
    static int spawnZombieEndLevel(int previousType, int health) {
        int[] types = {0, 2, 5, 12, 14, 13, 11};
        int[] weights = {100, 100, 80, 60, 60, 40, 20};
        int[] healthThresholds = {100, 100, 90, 80, 70, 60, 40};
        int index = 0;
        int unusedSelection = -1;
        while (index < types.length) {
            int type = types[index];
            int threshold = healthThresholds[index];
            short maxHealth = (short) "\u010e\u010e\u010e\u010e\u010e\u010e\u01f4\u01f4\u01f4\u010e\u010e\u0bb8\u01f4\u0352\u01f4\u012c\u010e\u010e\u010e\u010e\u3e80\u012c\u012c"
                    .charAt(20);
            // At 75% health, the entries with thresholds 70, 60 and 40 drop to weight 0, leaving
            // the first four.
            if (threshold < (health * 100) / maxHealth) {
                weights[index] = 0;
            }
            // Halve the chance of repeating the previous type
            if (type == previousType && weights[index] != 0) {
                int weightIndex = index;
                weights[weightIndex] = weights[weightIndex] / 2;
            }
            index++;
        }
        int selectWeightedItem = ZombieController.selectWeightedItem(types, weights, types.length);
        if (selectWeightedItem == -1) {
            selectWeightedItem = 2;
        }
        return selectWeightedItem;
    }

    /**
     * Type 21 goes from 97 straight to 98 on track 307. When that timer ends it moves at its
     * default fps in state 35 on track 308, crushing any plant cell its attack box reaches.
     */
    static void updateZombossFireBall(int zombieIndex) {
        int base = ZOMBIE_MAX_VALS * zombieIndex;
        int state = ZOMBIES[base + ZOMBIE_STATE];
        if (state == 97) {
            setState(zombieIndex, 98, true);
            setReanimTrack(zombieIndex, 307, 1);
        } else if (state == 98) {
            if (ZOMBIES[base + ZOMBIE_FP_STATE_COUNTDOWN] <= 0) {
                setReanimFPS(zombieIndex, 0, true);
                int nextState = 35;
                setState(zombieIndex, nextState, false);
                setReanimTrack(zombieIndex, 308, 0);
            }
        } else if (state == 35) {
            int findTargetPlant = findTargetPlant(zombieIndex, 0);
            if (findTargetPlant != -1) {
                squishAllPlantsAtPos(Plants.PLANTS[(findTargetPlant * Plants.PLANT_MAX_VALS) + Plants.PLANT_POS], 0);
            }
        }
    }

    /**
     * Type 22 follows the same pattern as type 21, with states 101 and 102 and tracks 314 and 315.
     */
    static void updateZombossIceBall(int zombieIndex) {
        int base = ZOMBIE_MAX_VALS * zombieIndex;
        int state = ZOMBIES[base + ZOMBIE_STATE];
        if (state == 101) {
            setState(zombieIndex, 102, true);
            setReanimTrack(zombieIndex, 314, 1);
        } else if (state == 102) {
            if (ZOMBIES[base + ZOMBIE_FP_STATE_COUNTDOWN] <= 0) {
                setReanimFPS(zombieIndex, 0, true);
                int nextState = 35;
                setState(zombieIndex, nextState, false);
                setReanimTrack(zombieIndex, 315, 0);
            }
        } else if (state == 35) {
            int findTargetPlant = findTargetPlant(zombieIndex, 0);
            if (findTargetPlant != -1) {
                squishAllPlantsAtPos(Plants.PLANTS[(findTargetPlant * Plants.PLANT_MAX_VALS) + Plants.PLANT_POS], 0);
            }
        }
    }

	/**
	 * Type 12 with shield type 2 and shield health left starts placing (state 61, track 150) when
	 * a plant it may target in mode 2 is in reach. When that track loops, it adds a type 0 grid
	 * item at the plant's cell, records it on both the zombie and the plant, starts climbing (111)
	 * and drops the shield. If no target is left, it goes back to state 60 on track 155.
	 */
	static void updateLadder(final int z) {
		final int b = z * Zombies.ZOMBIE_MAX_VALS;
		final boolean affectedByLadder = Zombies.isFlagSet(4, z);
		final int state = Zombies.ZOMBIES[b + Zombies.ZOMBIE_STATE];
		if (affectedByLadder && state != 38 && !Zombies.isFlagSet(12, z)) {
			final int shieldHealth = Zombies.ZOMBIES[b + Zombies.ZOMBIE_HEALTH_SHIELD];
			if (state != 61 && shieldHealth > 0 && Zombies.ZOMBIES[b + Zombies.ZOMBIE_SHIELD_TYPE] == 2) {
				final int i = findTargetPlant(z, 2);
				if (i != -1) {
					// Clearing flag 2 stops it biting while it places the ladder.
					unSetFlag(2, z);
					Zombies.ZOMBIES[b + Zombies.ZOMBIE_STATE] = 61;
					setReanimTrack(z, 150, 0);
				}
			} else if (state == 61 && Zombies.ZOMBIES[b + Zombies.ZOMBIE_REANIM_LOOP_COUNT] > 0) {
				final int i = findTargetPlant(z, 2);
				if (i != -1) {
					final int pb = i * Plants.PLANT_MAX_VALS;
					final int p = Plants.PLANTS[pb + Plants.PLANT_POS];
					GridItem.addGridItem(0, p, 1, 0);
					Zombies.ZOMBIES[b + Zombies.ZOMBIE_GRID_LADDER_BOARD_POS] = p;
					Plants.PLANTS[pb + Plants.PLANT_LADDER_POS] = p;
					Zombies.ZOMBIES[b + Zombies.ZOMBIE_SECONDARY_STATE] = 111;
					dropShield(z);
				} else {
					Zombies.ZOMBIES[b + Zombies.ZOMBIE_STATE] = 60;
					setReanimTrack(z, 155, 0);
				}
			}
		}
	}
	
	/**
	 * Each tick the zombie rises by ZOMBIE_CLIMB_INC_Y_FP and moves left by the x step. At 30 px
	 * up it switches to falling (112). If the ladder cell no longer holds a type 0 grid item, it
	 * falls at once with altitude 30, which updateFalling clamps to 0 on its next tick.
	 */
	static void updateClimbingLadder(final int z) {
		final int b = z * Zombies.ZOMBIE_MAX_VALS;
		final boolean onLadder = GridItem.getGridItemTypeAtPos(Zombies.ZOMBIES[b + Zombies.ZOMBIE_GRID_LADDER_BOARD_POS]) != 0;
		if (onLadder) {
			Zombies.ZOMBIES[b + Zombies.ZOMBIE_SECONDARY_STATE] = 112;
			Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_ALTITUDE] = 30 * Zombies.FP1;
			return;
		}
		Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_ALTITUDE] -= Zombies.ZOMBIE_CLIMB_INC_Y_FP;
		Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_CENTRE_X] -= Zombies.ZOMBIE_CLIMB_INC_X_FP;
		// With a rise of one pixel per tick, this is reached after 30 ticks and about 21 px of
		// leftward movement.
		if (Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_ALTITUDE] <= -30 * Zombies.FP1) {
			Zombies.ZOMBIES[b + Zombies.ZOMBIE_SECONDARY_STATE] = 112;
		}
	}
	
	/**
	 * Descends 1 px per tick. A zombie 18 px up lands after 18 ticks and returns to sub-state 105.
	 */
	static void updateFalling(final int z) {
		final int b = z * Zombies.ZOMBIE_MAX_VALS;
		Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_ALTITUDE] += 1 * Zombies.FP1;
		if (Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_ALTITUDE] >= 0) {
			Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_ALTITUDE] = 0;
			Zombies.ZOMBIES[b + Zombies.ZOMBIE_SECONDARY_STATE] = 105;
		}
	}
	
	/**
	 * Types 11 and 13, and flying zombies, never drop a head or arm.
	 */
	static boolean bCanLoseBodyParts(final int z) {
		final int b = Zombies.ZOMBIE_MAX_VALS * z;
		final int type = Zombies.ZOMBIES[b + Zombies.ZOMBIE_TYPE];
		return (type != 11 && type != 13) && !bIsFlying(z);
	}
	
	/**
	 * States 38 (dying) and 39 (burning).
	 */
	static boolean bIsDeadOrDying(final int z) {
		final int state = Zombies.ZOMBIES[Zombies.ZOMBIE_MAX_VALS * z + Zombies.ZOMBIE_STATE];
		return state == 38 || state == 39;
	}
	
	/**
	 * Refuses chill in the listed states, with flag 12, or while dead. Type 20 can be chilled only
	 * in states 92 to 94 and only above 20 health.
	 */
	static boolean bCanBeChilled(final int z) {
		final int b = z * Zombies.ZOMBIE_MAX_VALS;
		final int state = Zombies.ZOMBIES[b + Zombies.ZOMBIE_STATE];
		final int type = Zombies.ZOMBIES[b + Zombies.ZOMBIE_TYPE];
		if (state == 67 || state == 68 || state == 69 || state == 70 || state == 51 || state == 40 || Zombies.isFlagSet(12, z) || bIsDeadOrDying(z)) {
			return false;
		}
		if (type == 20) {
			if (state != 92 && state != 93 && state != 94) {
				return false;
			}
			if (Zombies.ZOMBIES[b + Zombies.ZOMBIE_HEALTH_BODY] <= 20) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Freezing and butter need chillability plus not being in states 41, 78 or 52, flying, or
	 * bouncing on a pogo.
	 */
	static boolean bCanBeFrozen(final int z) {
		final int b = z * Zombies.ZOMBIE_MAX_VALS;
		final int state = Zombies.ZOMBIES[b + Zombies.ZOMBIE_STATE];
		return state != 41 && state != 78 && state != 52 && !bIsFlying(z) && !bIsBouncingPogo(z) && bCanBeChilled(z);
	}
	
	/**
	 * Type 13. While in state 35 with shots left, once its hit box x is at or below 270 and a
	 * target exists, it starts a firing cycle (62, track 164). It fires once per cycle when the
	 * timer ends and flag 8 is set. When the track loops one shot is used: at zero it returns to
	 * state 35 for good, otherwise it waits in 63 and then fires again or walks.
	 */
	static void updateCatapult(final int z) {
		final int b = z * Zombies.ZOMBIE_MAX_VALS;
		final int state = Zombies.ZOMBIES[b + Zombies.ZOMBIE_STATE];
		final int param1 = Zombies.ZOMBIES[b + Zombies.ZOMBIE_PARAM_1];
		if (state == 35) {
			getHitRect(z);
			if (param1 > 0 && Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X] <= 270 && findCatapultTarget(z) != -1) {
				setState(z, 62, true);
				setReanimTrack(z, 164, 1);
			}
		} else if (state == 62) {
			if (Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_STATE_COUNTDOWN] <= 0 && isFlagSet(8, z)) {
				catapultFire(z, findCatapultTarget(z));
				// Clearing flag 8 prevents a second shot in the same cycle. It is set again on
				// entering 63.
				unSetFlag(8, z);
			}
			if (Zombies.ZOMBIES[b + Zombies.ZOMBIE_REANIM_LOOP_COUNT] > 0) {
				--Zombies.ZOMBIES[b + Zombies.ZOMBIE_PARAM_1];
				if (Zombies.ZOMBIES[b + Zombies.ZOMBIE_PARAM_1] == 0) {
					setReanimTrack(z, 163, 0);
					Zombies.ZOMBIES[b + Zombies.ZOMBIE_STATE] = 35;
				} else {
					setReanimTrack(z, 165, 0);
					setState(z, 63, true);
					setFlag(8, z);
				}
			}
		} else if (state == 63 && Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_STATE_COUNTDOWN] <= 0) {
			if (findCatapultTarget(z) != -1) {
				setState(z, 62, true);
				setReanimTrack(z, 164, 1);
			} else {
				setReanimTrack(z, 163, 0);
				Zombies.ZOMBIES[b + Zombies.ZOMBIE_STATE] = 35;
			}
		}
	}
	
	/**
	 * Picks the plant in its row with the smallest column whose hit box starts at least 32 px left
	 * of the zombie's box. Type 13 plants are ignored. Returns -1 if there is none. Ties keep the
	 * earlier slot.
	 */
	static int findCatapultTarget(final int zombie) {
		int closestCol = -1;
		int priorityPlant = -1;
		final int b = zombie * Zombies.ZOMBIE_MAX_VALS;
		final int row = Zombies.ZOMBIES[b + Zombies.ZOMBIE_ROW];
		getHitRect(zombie);
		final int zombieX = Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X];
		int i = 0;
		int found = 0;
		while (i < Plants.MAX_NUM_PLANTS && found < Plants.m_nPlants) {
			if (Plants.isPlantAtIndex(i)) {
				final int pb = i * Plants.PLANT_MAX_VALS;
				final int type = Plants.PLANTS[pb + Plants.PLANT_TYPE];
				// Board positions are row * 9 + column.
				final int plantRow = Plants.PLANTS[pb + Plants.PLANT_POS] / 9;
				if (type == 13) {
					++found;
				} else if (plantRow != row) {
					++found;
				} else if (Plants.getHitRect(i)) {
					if (zombieX - Plants.PLANT_RECT[Plants.PLANT_RECT_X] < 32) {
						++found;
					} else {
						final int plantCol = Plants.PLANTS[pb + Plants.PLANT_POS] % 9;
						if (priorityPlant == -1 || plantCol < closestCol) {
							priorityPlant = i;
							closestCol = plantCol;
						}
						++found;
					}
				} else {
					++found;
				}
			}
			++i;
		}
		return priorityPlant;
	}
	
	/**
	 * Lobs projectile type 8 from the zombie's position plus the projectile offsets toward the
	 * target's hit-box corner, or, with no target, 120 px ahead at height 0.
	 */
	static void catapultFire(final int z, final int target) {
		final int b = z * Zombies.ZOMBIE_MAX_VALS;
		Projectiles.getProjectileOffsets(8);
		final int startX = Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_CENTRE_X] + Projectiles.PROJECTILE_OFFSETS[Projectiles.PROJECTILE_OFFSET_X] * Zombies.FP1;
		final int startY = Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_TOP_Y] + Projectiles.PROJECTILE_OFFSETS[Projectiles.PROJECTILE_OFFSET_Y] * Zombies.FP1;
		int endX;
		int endY;
		if (target >= 0) {
			Plants.getHitRect(target);
			endX = Plants.PLANT_RECT[Plants.PLANT_RECT_X] * Zombies.FP1;
			endY = Plants.PLANT_RECT[Plants.PLANT_RECT_Y] * Zombies.FP1;
		} else {
			endX = startX - 120 * Zombies.FP1;
			endY = 0;
		}
		final int flyLenX = Math.abs(startX - endX);
		final int flyLenY = Math.abs(startY - endY);
		// Dividing by the negative lob speed makes vx point left, toward the plants. vy adds a
		// fixed offset to the vertical distance divided by the speed.
		final int vx = FP.fpDiv(flyLenX, -Projectiles.PROJECTILE_LOB_SPEED);
		final int vy = FP.fpDiv(flyLenY, Projectiles.PROJECTILE_LOB_SPEED) + Projectiles.PROJECTILE_LOB_SPEED_OFFSET_Y;
		final int proj = Projectiles.addProjectile(8, FP.toInt(startX), FP.toInt(startY), Zombies.ZOMBIES[b + Zombies.ZOMBIE_ROW], z, 2, 0);
		final int pb = Projectiles.PROJECTILE_MAX_VALS * proj;
		Projectiles.PROJECTILES[pb + Projectiles.PROJECTILE_FP_VX] = vx;
		Projectiles.PROJECTILES[pb + Projectiles.PROJECTILE_FP_VY] = vy;
	}
	
	/**
	 * Crushes the first plant in the row, other than type 13, that bCanTargetPlant allows in mode
	 * 3 and whose hit box intersects the attack box, together with every plant at that cell. At
	 * most one cell is crushed per tick.
	 */
	static void checkSquishPlants(final int z) {
		getAttackRect(z);
		final int row = Zombies.ZOMBIES[z * Zombies.ZOMBIE_MAX_VALS + Zombies.ZOMBIE_ROW];
		int i = 0;
		int found = 0;
		while (i < Plants.MAX_NUM_PLANTS && found < Plants.m_nPlants) {
			if (Plants.isPlantAtIndex(i)) {
				final int pb = i * Plants.PLANT_MAX_VALS;
				final int plantRow = Plants.PLANTS[pb + Plants.PLANT_POS] / 9;
				final int type = Plants.PLANTS[pb + Plants.PLANT_TYPE];
				if (plantRow == row && type != 13 && bCanTargetPlant(i, z, 3) && Plants.getHitRect(i) && Geometry.rectIntersect(Plants.PLANT_RECT[Plants.PLANT_RECT_X], Plants.PLANT_RECT[Plants.PLANT_RECT_Y], Plants.PLANT_RECT[Plants.PLANT_RECT_W], Plants.PLANT_RECT[Plants.PLANT_RECT_H], Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X], Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_Y], Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_W], Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_H])) {
					squishAllPlantsAtPos(Plants.PLANTS[pb + Plants.PLANT_POS], 3);
					return;
				}
				++found;
			}
			++i;
		}
	}
	
	/**
	 * Squishes every plant sharing the board position, so stacked plants go together, each with a
	 * dirt effect.
	 */
	static void squishAllPlantsAtPos(final int plantPos, final int gridItemType) {
		int found = 0;
		for (int i = 0; i < Plants.MAX_NUM_PLANTS; ++i) {
			if (Plants.isPlantAtIndex(i)) {
				final int pb = i * Plants.PLANT_MAX_VALS;
				if (Plants.PLANTS[pb + Plants.PLANT_POS] == plantPos) {
					GCanvasController.doDirt(i, 19);
					Plants.squish(i);
				}
				++found;
			}
		}
	}
	
	/**
	 * States 64, 65 and 66 are the pogo bounce states.
	 */
	static boolean bIsBouncingPogo(final int zombie) {
		final int state = Zombies.ZOMBIES[zombie * Zombies.ZOMBIE_MAX_VALS + Zombies.ZOMBIE_STATE];
		return state == 64 || state == 66 || state == 65;
	}
	
	/**
	 * Type 14 bounce. Altitude follows a curve over the state timer, peaking at 20, 28 or 35 px in
	 * states 64, 65 and 66. When a bounce ends, it picks the next: with no target a normal bounce
	 * (64); with a target from 64, a bounce in place (65); from 65, a long jump (66) whose speed
	 * covers the distance past the plant. A type 15 plant met mid-jump knocks the zombie off the
	 * pogo.
	 */
	static void updatePogo(final int z) {
		if (bIsDeadOrDying(z) || bIsImmobilized(z) || !bIsBouncingPogo(z)) {
			return;
		}
		final int b = z * Zombies.ZOMBIE_MAX_VALS;
		final int state = Zombies.ZOMBIES[b + Zombies.ZOMBIE_STATE];
		int jumpHeight = 20 * Zombies.FP1;
		if (state == 65) {
			jumpHeight = 28 * Zombies.FP1;
		} else if (state == 66) {
			jumpHeight = 35 * Zombies.FP1;
		}
		final int delta = FP.toInt(Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_STATE_COUNTDOWN]);
		// fpAnimateCurve maps the remaining ticks to a height, and the minus sign lifts the
		// zombie.
		Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_ALTITUDE] = -FP.fpAnimateCurve(18, 0, delta, 0, jumpHeight, 4);
		// One tick before landing, the bounce track is restarted.
		if (delta == 1) {
			setReanimTrack(z, 176, 1);
		}
		// The type 15 check happens once, when 16 ticks of the long jump remain.
		if (state == 66 && delta == 16) {
			final int i = findTargetPlant(z, 1);
			if (i != -1) {
				final int pb = i * Plants.PLANT_MAX_VALS;
				if (Plants.PLANTS[pb + Plants.PLANT_TYPE] == 15) {
					dropPogo(z, 0);
					Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_VX] = getGroundTrackVelFP(z);
					return;
				}
			}
		}
		if (Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_STATE_COUNTDOWN] != 0) {
			return;
		}
		int target = -1;
		if (bIsOnBoard(z)) {
			target = findTargetPlant(z, 1);
		}
		if (target == -1) {
			setState(z, 64, true);
			// Still on the pogo (flag 8), it gets a fresh random speed; otherwise it gets the
			// ground-track speed.
			if (isFlagSet(8, z)) {
				Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_VX] = getZombieSpeedFP(14, -1);
			} else {
				Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_VX] = getGroundTrackVelFP(z);
			}
		} else if (state == 65) {
			setState(z, 66, true);
			getHitRect(z);
			Plants.getHitRect(target);
			// With the zombie's box at x 300 and the plant's at 200, flyLenX is -(300 - 200 + 12)
			// = -112 px. If the state 66 timer were 28 ticks, that would be -4 px per tick.
			final int flyLenX = -(Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X] - Plants.PLANT_RECT[Plants.PLANT_RECT_X] + 12) * Zombies.FP1;
			final int frames = (short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000"
					.charAt(state) * Zombies.FP1;
			Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_VX] = FP.fpDiv(flyLenX, frames);
		} else {
			setState(z, 65, true);
			Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_VX] = 0;
		}
	}
	
	/**
	 * Knocks a rider with flag 8 off: back to state 35, falling (112) on track 179, status speed
	 * reapplied, and flag 8 cleared. Does nothing while dying.
	 */
	static void dropPogo(final int z, final int animSpeed) {
		if (!isFlagSet(8, z)) {
			return;
		}
		if (bIsDeadOrDying(z)) {
			return;
		}
		final int b = Zombies.ZOMBIE_MAX_VALS * z;
		Zombies.ZOMBIES[b + Zombies.ZOMBIE_STATE] = 35;
		Zombies.ZOMBIES[b + Zombies.ZOMBIE_SECONDARY_STATE] = 112;
		setReanimTrack(z, 179, 0);
		updateAnimSpeed(z);
		unSetFlag(8, z);
	}
	
	/**
	 * Type 15 sequence. In 67 it moves until within 27 px of the board's left offset, then spends
	 * 27 ticks in 68 coming up from 50 px below to 8 px above and back to 0, turning round (flag
	 * 9) with 9 ticks left, then waits in 71 and moves on in 72. Losing its axe in 67 sends it
	 * through 69 and 70 to 73.
	 */
	static void updateDigger(final int z) {
		final int b = z * Zombies.ZOMBIE_MAX_VALS;
		final int state = Zombies.ZOMBIES[b + Zombies.ZOMBIE_STATE];
		if (state == 67) {
			if (Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_CENTRE_X] < (GModel.getBoardOffsetX(Layer.getLayerProperty(2, 5)) + 27) * Zombies.FP1) {
				setState(z, 68, false);
				Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_STATE_COUNTDOWN] = 27 * Zombies.FP1;
				Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_ALTITUDE] = 50 * Zombies.FP1;
				setReanimTrack(z, 194, 0);
				setReanimFPS(z, 6 * Zombies.FP1, false);
				GCanvasController.doDiggerRiseDirt(z);
			} else {
				// Tunnel dirt is thrown on ticks where GetRandom(2) is positive.
				final int i = Util.GetRandom(2);
				if (i > 0) {
					GCanvasController.doDiggerTunnelDirt(z, 15, i);
				}
			}
		} else if (state == 68) {
			final int delta = FP.toInt(Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_STATE_COUNTDOWN]);
			if (Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_STATE_COUNTDOWN] > 9 * Zombies.FP1) {
				// Two easing curves: 50 px to -8 px over ticks 27 to 9, then -8 px to 0 over the
				// last 9.
				Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_ALTITUDE] = FP.fpAnimateCurve(27, 9, delta, 50 * Zombies.FP1, -8 * Zombies.FP1, 3);
			} else {
				Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_ALTITUDE] = FP.fpAnimateCurve(9, 0, delta, -8 * Zombies.FP1, 0, 2);
			}
			// Exact equality works because the timer moves in whole FP1 steps from 27 * FP1 unless
			// the zombie is chilled.
			if (Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_STATE_COUNTDOWN] == 9 * Zombies.FP1) {
				setReanimTrack(z, 195, 0);
				setReanimFPS(z, 0, true);
				setFlag(9, z);
			}
			if (Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_STATE_COUNTDOWN] == 0) {
				setState(z, 71, true);
				Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_ALTITUDE] = 0;
				setReanimTrack(z, 196, 0);
			}
		} else if (state == 69) {
			if (Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_STATE_COUNTDOWN] == 0) {
				setState(z, 70, false);
				Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_STATE_COUNTDOWN] = 27 * Zombies.FP1;
				Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_ALTITUDE] = -50 * Zombies.FP1;
				setReanimTrack(z, 195, 1);
			}
		} else if (state == 70) {
			final int delta = FP.toInt(Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_STATE_COUNTDOWN]);
			if (Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_STATE_COUNTDOWN] > 40 * Zombies.FP1) {
				Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_ALTITUDE] = FP.fpAnimateCurve(130, 40, delta, -120, 20, 3);
			} else {
				Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_ALTITUDE] = FP.fpAnimateCurve(30, 0, delta, 20, 0, 2);
			}
			if (Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_STATE_COUNTDOWN] == 30 * Zombies.FP1) {
				setReanimTrack(z, 195, 0);
				setFlag(9, z);
			}
			if (Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_STATE_COUNTDOWN] == 0) {
				setState(z, 73, true);
				Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_ALTITUDE] = 0;
				setReanimTrack(z, 190, 0);
			}
		} else if (state == 71) {
			// It waits for track 196 to loop twice before moving on.
			if (Zombies.ZOMBIES[b + Zombies.ZOMBIE_REANIM_LOOP_COUNT] >= 2) {
				setState(z, 72, true);
				setReanimTrack(z, 190, 0);
			}
		}
	}

	/**
	 * Clears flag 8 and hides axe track 201. In state 67 it also starts state 69 with its timer.
	 */
	static void dropAxe(int index) {
		int base = index * ZOMBIE_MAX_VALS;

		if (ZOMBIES[base + ZOMBIE_STATE] == 67)
			Zombies.setState(index, 69, true);
		Zombies.unSetFlag(8, index);
		Zombies.hideReanimTrack(index, 201);
	}

	/**
	 * Clip height in pixels for drawing a raised or sunken zombie: fixed for types 10 and 15, by
	 * state for 40, by flag 15 otherwise, and 0 when none applies.
	 */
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

	/**
	 * Decides whether damage with the given effect flags applies. Dead or dying zombies are hit
	 * only with flag 16. Flag 64 hits only flag 12 zombies, and anything else only zombies without
	 * flag 12. In the listed states only flag 8 hits. After that, flag 4 hits anything, 32 hits
	 * state 67, 2 hits flying zombies, and 1 hits the rest.
	 */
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
		// Flag 1 damage skips type 18 while flag 15 is set and flag 2 clear.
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

	/**
	 * Type 16 in state 76 moves on to state 77 after its track loops once.
	 */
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

	/**
	 * Called when the flying pool empties. Unless the damage has flag 16, a zombie in state 75
	 * switches to 76 on track 213. It then falls (112), and on rows where PLANT_ROW is 3 it is
	 * removed outright.
	 */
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

	/**
	 * States 75 and 76 count as flying.
	 */
	static boolean bIsFlying(int index) {
		int state = ZOMBIES[index * ZOMBIE_MAX_VALS + ZOMBIE_STATE];

		if (state == 75 || state == 76)
			return true;

		return false;
	}

	/**
	 * Places the zombie at the grave's cell, 18 px right of its left edge plus the centre offset
	 * and 57 px below its top y, in state 40 with its timer. PARAM_1 keeps the grid position. On
	 * pool levels it gets flag 15 and a splash.
	 */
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
			// startWalking sets state 35, so state 40 and its timer are set again afterwards.
			Zombies.setState(index, 40, true);
			Zombies.hideReanimTrack(index, 16);
			Zombies.showReanimTrack(index, 17);

			GCanvasController.doPoolSplash(index, 0, 0);
		}

	}

	/**
	 * Eases the altitude from 57 px to 0 over the state 40 timer, or to 13 px with flag 15, then
	 * moves to state 35. Dirt is thrown while rising, except on pool levels.
	 */
	static void updateRiseFromGrave(int index) {
		int base = index * ZOMBIE_MAX_VALS;

		int time = FP.toInt(ZOMBIES[base + ZOMBIE_FP_STATE_COUNTDOWN]);
		short timeMax = (short) "\000\000\026\011\000\000\u02d0\011\u010e\011\000\022\000\011\011\011\011\011\022\000\000\000\000\u0870\000\000\000Q\000\000\000\022\000\022\000\000\000\000\000\000\022\000<\022\022\000\000\000$\000\000\022\022\022\000$\022$\022\022\000\000\022\022\011\022\022$\000\022\000\022\022\022$\022\000\000\022\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\022$\000\000\022$\000\000\000\000\000\000\000\000\000\000".charAt(40);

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

	/**
	 * Moves a zombie to the other side. Flags 12 and 9 are set (flag 9 reverses its walk), flag 3
	 * and all status timers are cleared, and links are broken: type 7's four slots become -1, and
	 * type 10 clears its owner's slot and its own owner link. The speed is then reapplied at the
	 * flag 12 rate.
	 */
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

	/**
	 * Burns a zombie. At 1800 health or more, except type 22, it just takes 1800 damage. Zombies
	 * in states 41, 40, 51 or 67 to 70, type 18, with flag 15, without flag 4, or flying are
	 * removed at once. All others lose their status timers and switch to reanim 14 track 228 in
	 * state 39 with a 9-tick hold, then try for loot.
	 */
	static void applyBurn(int index) {
		int base = index * ZOMBIE_MAX_VALS;
		int z = ZOMBIES[base + ZOMBIE_TYPE];
		int state = ZOMBIES[base + ZOMBIE_STATE];
		int burnFrame = 228;

		if (state == 38 || state == 39)
			return;

		if (z != 22 && ZOMBIES[base + ZOMBIE_HEALTH_BODY] >= 1800) {
			// burnType is false here, so takeDamage does not route this back into applyBurn.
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

	/**
	 * Removes the zombie without loot when the burn animation's hold ends, since applyBurn already
	 * tried for loot.
	 */
	static void updateBurned(int index) {
		if (Zombies.updateReanim(index))
			Zombies.killZombie(index, false);
	}

	
	/**
	 * Types that checkForPool will let enter the pool.
	 */
	static boolean bZombieTypeCanGoInPool(int z) {
		return (z == 0 ||  z ==  2 || z ==  5|| z ==  1|| z ==  16|| z ==  18);
	}

	static boolean bIsZombieTypePoolOnly(int z) {
		return (z ==  18);
	}

	/**
	 * For pool-capable walkers (not flying and not type 18), it compares the centre x with the
	 * pool span on rows where PLANT_ROW is 3. Entering sets sub-state 106 and flag 15; leaving
	 * sets 107 and restores the land tracks. During an ice trap, entering instead freezes the
	 * zombie for the trap counter and chills it.
	 */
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
				// With a board offset of 20, the span runs from 20 px to 280 px, and x at or past
				// the end counts as out of the pool.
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

	/**
	 * Sub-state 106 sinks the zombie 1 px per tick to 13 px, then switches to the pool tracks and
	 * walks. Sub-state 107 raises it 1 px per tick (4 for type 18) and clears flag 15 at 0. Any
	 * altitude at or below zero ends in sub-state 105.
	 */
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

	/**
	 * Type 18 cycle. In state 35 it dives (78) when its x is within one cursor width left of the
	 * pool edge + 8. It splashes near the end of that track, then stays in 79. In 79, losing flag
	 * 4 deals 1800 damage; reaching the pool's left side plus 30 px (or, with flag 9, passing the
	 * far end minus 30) leaves the water 20 px on; eating (flag 2) leads to 80. States 80 and 37
	 * return through 82 when eating stops.
	 */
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
			// lastFrame is the second-to-last frame of the dive track.
			int lastFrame = startFrame + frameCount - 2;

			if (ZOMBIES[base + ZOMBIE_REANIM_FRAME] == lastFrame && !isFlagSet(16, zombieIndex)) {
				// Splashes on the final tick of that frame, when one more tick reaches ticks per
				// frame. Flag 16 keeps the splash to once.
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
			// 4096 is FP1, so this is pixel position 30 past the board offset, in fixed point.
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
					// A starting altitude of 80 px, which updatePool's 4 px per tick for type 18
					// brings back to 0 in 20 ticks.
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
