/**
 * Shared constants that implementing classes such as Game inherit: codes for game, intro, cursor,
 * seed picker and award states, game modes, per-object flags, spawn limits, render orders and UI
 * layout sizes. Many groups, such as the zombie flags 1 to 16, are plain sequential codes. The
 * damage and damage-range groups are powers of two that combine into one mask. Layout arrays are
 * indexed by the POS_X, POS_Y, WIDTH and HEIGHT constants.
 */
interface GameConstants extends Constants {

    static final int ONE_KILOBYTE = 1024,
            NUM_IMGLOAD_PER_FRAME = 5,
            NO_OF_SUB_DIVISIONS_PER_LEVEL = 10;

    //*********************************************************************************************************************************************
    //*      GLOBAL CONSTANTS
    //*********************************************************************************************************************************************

    // Image set bit masks
    static final long
            IMAGE_SETS_MENU = 398L,
            IMAGE_SETS_GAME = 470L;

    // Game States
    static final int GAME_STATE_NONE = -1,
            GAME_STATE_NORMAL = 0,
            GAME_STATE_GAME_OVER = 1,
            GAME_STATE_LEVEL_START_INTRO = 2,
            GAME_STATE_LEVEL_START_OUTRO = 3,
            GAME_STATE_ZOMBIES_WON = 4,
            GAME_STATE_UNROLL_SOD = 5;
    static final int LEVEL_INTRO_STATE_NONE = -1,
            LEVEL_INTRO_STATE_VIEW_HOUSE_PAUSE = 0,
            LEVEL_INTRO_STATE_VIEW_ZOMBIES_PAUSE = 1,
            LEVEL_INTRO_STATE_ZOOMING = 2;

    // Game Modes
    static final int GAME_MODE_NONE = -1,
            GAME_MODE_ADVENTURE = 0,
            GAME_MODE_SURVIVAL = 1,
            NUM_GAME_MODES = 2;

    // Cursor Types
    static final int CURSOR_TYPE_GAMEBOARD = 0,
            CURSOR_TYPE_SEEDBANK = 1,
            CURSOR_TYPE_SEEDBANK_SHOVEL = 2,
            CURSOR_TYPE_GAMEBOARD_SHOVEL = 3;

    //Object flags
    static final int OBJECT_FL_REANIM_HOLDING_FRAME = 0,
            MAX_OBJECT_FLAGS = 1;

    // Zombie Flags    
    static final int ZOMBIE_FL_WALKING_PAUSE = 1,
            ZOMBIE_FL_EATING = 2,
            ZOMBIE_FL_IMMOBILIZED = 3,
            ZOMBIE_FL_HAS_HEAD = 4,
            ZOMBIE_FL_HAS_ARM = 5,
            ZOMBIE_FL_DROPPED_LOOT = 6,
            ZOMBIE_FL_HAS_POLE = 7,
            ZOMBIE_FL_HAS_OBJECT = 8,
            ZOMBIE_FL_WALKING_BACKWARDS = 9,
            ZOMBIE_FL_VALUTING_TALL_NUT = 10,
            ZOMBIE_FL_GARGANTUAR_CRASHED = 11,
            ZOMBIE_FL_MIND_CONTROLLED = 12,
            ZOMBIE_FL_FLAT_TIRES = 13,
            ZOMBIE_FL_DUCKY_TUBE = 14,
            ZOMBIE_FL_IN_POOL = 15,
            ZOMBIE_FL_SPLASHED = 16;

    // Projectile Flags
    static final int PROJECTILE_FL_TORCHED = 1,
            PROJECTILE_FL_TRAVELLING_UPWARDS = 2;

    // Seed Flags
    static final int SEED_FL_MOVING = 1,
            SEED_FL_SELECTED = 2,
            SEED_FL_CONVEYOR = 3;

    // Plant Flags
    static final int PLANT_FL_SQUISHED = 1,
            PLANT_FL_SUNFLOWER_DECREASE_GLOW = 2;

    // Roof
    static final int[] ROOF_TOP_LEVELS_POT_PLACEMENT_PER_COLUMN = {3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
    /**
     * This offset is negative; added to a screen y coordinate it moves a position up, because
     * screen y grows downward.
     */
    static final int ROOF_TOP_LEVEL_INCLINATOR_OFFSET = -10;

    // Zombie Spawning
    static final int MAX_NUM_ZOMBIES = 100,
            MAX_ZOMBIE_WAVES = 50,
            MAX_ZOMBIES_IN_WAVE = 50,
            ZOMBIE_WAVE_LEVEL_INTRO = -1,
            ZOMBIE_WAVE_WINNER = -2;

    //*********************************************************************************************************************************************
    //*      ONSCREEN OBJECT TYPES
    //*********************************************************************************************************************************************
    static final int SEED_PICKER_GRID_SEEDBANK = 0,
            SEED_PICKER_GRID_LIBRARY = 1;
    // Grid Item States
    static final int GRID_ITEM_STATE_NORMAL = 0,
            GRID_ITEM_STATE_GRAVE_RISING = 1,
            GRID_ITEM_STATE_HIDDEN = 2,
            GRID_ITEM_STATE_CRATER_FADED = 3;

    // Seed Picker States
    static final int SEED_PICKER_STATE_STATIONARY = 0,
            SEED_PICKER_STATE_MOVING_TO_HUD = 1,
            SEED_PICKER_STATE_MOVING_TO_LIBRARY = 2,
            SEED_PICKER_STATE_MOVING_WITHIN_HUD = 3;

    // Cursor States
    static final int CURSOR_STATE_STATIONARY = 0,
            CURSOR_STATE_MOVING_TO_GAMEBOARD = 1;

    /**
     * Sequential codes from 0, so each attack is a single value rather than a combinable flag.
     */
    static final int ATTACK_TYPE_CHEW = 0,
            ATTACK_TYPE_VAULT = 1,
            ATTACK_TYPE_LADDER = 2,
            ATTACK_TYPE_DRIVE_OVER = 3;

    /**
     * Powers of two, so several damage properties combine with | into one int and are tested with
     * &. For example, DAMAGE_FL_SPIKE | DAMAGE_FL_FREEZE is 9.
     */
    static final int DAMAGE_FL_SPIKE = 1,
            DAMAGE_FL_BYPASS_SHIELD = 2,
            DAMAGE_FL_HIT_SHIELD_AND_BODY = 4,
            DAMAGE_FL_FREEZE = 8,
            DAMAGE_FL_DOESNT_LEAVE_BODY = 16,
            DAMAGE_FL_DAMAGES_MIND_CONTROLLED = 32;

    /**
     * DMG_RANGE_FL_ALL is 1+2+4+8+16+32+64 = 127, every range bit at once. A further range bit at
     * 128 would fall outside ALL unless ALL is raised to match.
     */
    static final int DMG_RANGE_FL_GROUND = 1,
            DMG_RANGE_FL_FLYING = 2,
            DMG_RANGE_FL_SUBMERGED = 4,
            DMG_RANGE_FL_OFF_GROUND = 8,
            DMG_RANGE_FL_DYING = 16,
            DMG_RANGE_FL_UNDERGROUND = 32,
            DMG_RANGE_FL_MIND_CONTROLLED = 64,
            DMG_RANGE_FL_ALL = 127;
            
    static final int ZOMBIE_BACKUP_DANCER_LEFT = 0,
            ZOMBIE_BACKUP_DANCER_RIGHT = 1,
            ZOMBIE_BACKUP_DANCER_TOP = 2,
            ZOMBIE_BACKUP_DANCER_BTM = 3;

    // Awards
    static final int AWARD_FADING_NONE = -1,
            AWARD_FADING_IN = 0,
            AWARD_FADING_OUT = 1,
            AWARD_MAX_FADE = 2;

    //Load Reanim Flags
    static final int LOADER_REANIM_CALCULATE_NUM_STEPS = 1,
            LOADER_REANIM_FIRST_LOAD_STEP = 2;

    // Weapon Definition Index
    static final int WEAPON_PRIMARY = 0,
            WEAPON_SECONDARY = 1;

    static final int GRID_ITEM_RENDER_ORDER_BACKGROUND = 0,
            GRID_ITEM_RENDER_ORDER_FOREGROUND = 1;

    /**
     * Values 1 to 4 pair name for name with PLANT_ROW values 1 to 4 below, and 0 means no square.
     */
    static final int GRID_SQUARE_NONE = 0,
            GRID_SQUARE_DIRT = 1,
            GRID_SQUARE_GRASS = 2,
            GRID_SQUARE_POOL = 3,
            GRID_SQUARE_HIGH_GROUND = 4;

    static final int PLANT_ROW_DIRT = 1,
            PLANT_ROW_GRASS = 2,
            PLANT_ROW_POOL = 3,
            PLANT_ROW_HIGH_GROUND = 4;

    /**
     * Row orders 0 to 5 sit between BACKGROUND at -1 and FOREGROUND at 6; MAX_VALS equals
     * FOREGROUND + 1.
     */
    static final int PARTICLE_RENDER_ORDER_BACKGROUND = -1,
            PARTICLE_RENDER_ORDER_ROW_0 = 0,
            PARTICLE_RENDER_ORDER_ROW_1 = 1,
            PARTICLE_RENDER_ORDER_ROW_2 = 2,
            PARTICLE_RENDER_ORDER_ROW_3 = 3,
            PARTICLE_RENDER_ORDER_ROW_4 = 4,
            PARTICLE_RENDER_ORDER_ROW_5 = 5,
            PARTICLE_RENDER_ORDER_FOREGROUND = 6,
            PARTICLE_RENDER_ORDER_MAX_VALS = 7;

    /**
     * Value 1 has no name in this group, and -1 means off.
     */
    static final int CRAZY_DAVE_STATE_OFF = -1,
            CRAZY_DAVE_STATE_ENTERING = 0,
            CRAZY_DAVE_STATE_LEAVING = 2,
            CRAZY_DAVE_STATE_IDLE = 3,
            CRAZY_DAVE_STATE_TALKING = 4;

    static final int CRAZY_DAVE_FL_HAS_SPEECH_BUBBLE = 0;

    /**
     * Characters past the printable ASCII range are written as Unicode escapes, so the source file
     * stays plain ASCII.
     */
    static final String CRAZY_DAVE_SEQ_1_SHOVEL = "nopqrs",
            CRAZY_DAVE_SEQ_2_NIGHT = "tuvwxy",
            CRAZY_DAVE_SEQ_3_POOL = "z{|}~",
            CRAZY_DAVE_SEQ_4_ROOF = "\u007f\u0080\u0081\u0082",
            CRAZY_DAVE_SEQ_5_ZOMBOSS = "\u0083\u0084\u0085";

    // Hint Arrow Types
    static final int HINT_ARROW_DIR_NONE = -1,
            HINT_ARROW_DIR_UP = 0,
            HINT_ARROW_DIR_DOWN = 1,
            HINT_ARROW_DIR_LEFT = 2,
            HINT_ARROW_DIR_RIGHT = 3;

    static final int HINT_ARROW_TYPE_NONE = -1,
            HINT_ARROW_TYPE_SEED = 0;

    // Top Plant Indics   
    static final int TOP_PLANT_EATING_ORDER = 0,
            TOP_PLANT_DIGGING_ORDER = 1,
            TOP_PLANT_BUNGEE_ORDER = 2,
            TOP_PLANT_CATAPULT_ORDER = 3,
            TOP_PLANT_ANY = 5,
            TOP_PLANT_ONLY_NORMAL_POSITION = 6,
            TOP_PLANT_ONLY_FLYING = 7,
            TOP_PLANT_ONLY_PUMPKIN = 8,
            TOP_PLANT_ONLY_UNDER_PLANT = 9;

    static final int[] END_LEVEL_TOP_SEEDS_TO_SPAWN = {26, 12, 26, 12};
    // ************************************************************************
    //          UI AND LAYER CONSTANTS
    // *************************************************************************

    static final int
            POS_X = 0,
            POS_Y = 1,
            WIDTH = 2,
            HEIGHT = 3,
            POP_UP_BOX_TEXT_MAX_WIDTH = 200,
            POP_UP_BOX_TEXT_MAX_HEIGHT = 130;
    
    /**
     * Declared as byte, so each of these offsets must stay within -128 to 127.
     */
    static final byte CONFIRMATION_OPTIONS_Y_OFFSET = 10;
    static final byte SIMPLE_MENU_Y_OFFSET = 10;
    
    static final byte CURSOR_LEFT_N_TOP_OFFSET = 2;

     static final int 
            CONVEYER_BELT_STITCH_WIDTH = 7,
            CONVEYER_BELT_STITCH_HEIGHT = 1,
            CONVEYER_BELT_STITCHING_GAP = 3;
    /**
     * Also a byte, which limits this height to 127.
     */
    static final byte SEED_PICKER_TITLE_BAR_HEIGHT = 16;

    /**
     * Indexed by POS_X through HEIGHT (0 to 3). The y entry is computed by Layer.getYCenter(2)
     * once, when the interface is initialised, so it does not follow later changes to what that
     * call returns.
     */
    static final int[] IN_GAME_WARNING_POP_UP = {
        72, //POS_X
        Layer.getYCenter(2), //POS_Y
        218, //WIDTH
        200, //HEIGHT
    };

    //Ladder
    static final int LADDER_GAP_WITH_PLANT = 8;
    
    static final int NO_OF_CORNERS = 4;
    static final int NO_OF_SEED_PICKER_ELEMENTS_PER_COL = 3;

    static final int 
            WARNING_MESSAGE_VER_SPACING = 16,
            SUBMENU_ITEMS_SPACE_OFFSET = 3;
}
