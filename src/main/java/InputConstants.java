/**
 * Defines the key vocabulary for the input code: a bit index per key, a single-bit flag derived
 * from each index, soft-key command slots, tables for rotating direction keys, and a default
 * action-to-flag mapping. Input builds and tests its masks with these flags, so each key's index
 * and flag must stay in step. Indices run from 0 to 27, so every flag fits in a positive int and
 * any set of keys can be ORed into one mask.
 */
interface InputConstants {
    // KEY INDEX
    public static final int KEY_INDEX_0 = 0;
    /**
     * Digit indices equal their digit, which lets Input build a digit flag as 1 << (code -
     * KEY_NUM0) and lets getNumericDigit recover the digit from the bit position.
     */
    public static final int KEY_INDEX_1 = 1;
    public static final int KEY_INDEX_2 = 2;
    public static final int KEY_INDEX_3 = 3;
    public static final int KEY_INDEX_4 = 4;
    public static final int KEY_INDEX_5 = 5;
    public static final int KEY_INDEX_6 = 6;
    public static final int KEY_INDEX_7 = 7;
    public static final int KEY_INDEX_8 = 8;
    public static final int KEY_INDEX_9 = 9;
    /**
     * Non-digit keys start at 10, so the ten digit bits stay together at 0 to 9.
     */
    public static final int KEY_INDEX_STAR = 10;
    public static final int KEY_INDEX_POUND = 11;
    public static final int KEY_INDEX_LEFT = 12;
    public static final int KEY_INDEX_RIGHT = 13;
    public static final int KEY_INDEX_UP = 14;
    public static final int KEY_INDEX_DOWN = 15;
    public static final int KEY_INDEX_FIRE = 16;
    public static final int KEY_INDEX_BACK = 17;
    public static final int KEY_INDEX_UP_LEFT = 18;
    public static final int KEY_INDEX_UP_RIGHT = 19;
    public static final int KEY_INDEX_DOWN_LEFT = 20;
    public static final int KEY_INDEX_DOWN_RIGHT = 21;
    public static final int KEY_INDEX_SOFTKEY_LEFT = 22;
    public static final int KEY_INDEX_SOFTKEY_RIGHT = 23;
    public static final int KEY_INDEX_PORTRAIT = 24;
    public static final int KEY_INDEX_LANDSCAPE = 25;
    public static final int KEY_INDEX_GAME_A = 26;
    public static final int KEY_INDEX_GAME_B = 27;

    /**
     * KEY FLAG
     */
    public static final int KEY_FLAG_0 = 1 << KEY_INDEX_0;
    public static final int KEY_FLAG_1 = 1 << KEY_INDEX_1;
    public static final int KEY_FLAG_2 = 1 << KEY_INDEX_2;
    public static final int KEY_FLAG_3 = 1 << KEY_INDEX_3;
    public static final int KEY_FLAG_4 = 1 << KEY_INDEX_4;
    public static final int KEY_FLAG_5 = 1 << KEY_INDEX_5;
    public static final int KEY_FLAG_6 = 1 << KEY_INDEX_6;
    public static final int KEY_FLAG_7 = 1 << KEY_INDEX_7;
    public static final int KEY_FLAG_8 = 1 << KEY_INDEX_8;
    public static final int KEY_FLAG_9 = 1 << KEY_INDEX_9;
    /**
     * Each flag is 1 shifted by its index, e.g. KEY_FLAG_STAR = 1 << 10 = 1024; a new key needs
     * both an index and a flag.
     */
    public static final int KEY_FLAG_STAR = 1 << KEY_INDEX_STAR;
    public static final int KEY_FLAG_POUND = 1 << KEY_INDEX_POUND;
    public static final int KEY_FLAG_LEFT = 1 << KEY_INDEX_LEFT;
    public static final int KEY_FLAG_RIGHT = 1 << KEY_INDEX_RIGHT;
    public static final int KEY_FLAG_UP = 1 << KEY_INDEX_UP;
    public static final int KEY_FLAG_DOWN = 1 << KEY_INDEX_DOWN;
    public static final int KEY_FLAG_FIRE = 1 << KEY_INDEX_FIRE;
    public static final int KEY_FLAG_BACK = 1 << KEY_INDEX_BACK;
    public static final int KEY_FLAG_UP_LEFT = 1 << KEY_INDEX_UP_LEFT;
    public static final int KEY_FLAG_UP_RIGHT = 1 << KEY_INDEX_UP_RIGHT;
    public static final int KEY_FLAG_DOWN_LEFT = 1 << KEY_INDEX_DOWN_LEFT;
    public static final int KEY_FLAG_DOWN_RIGHT = 1 << KEY_INDEX_DOWN_RIGHT;
    public static final int KEY_FLAG_SOFTKEY_LEFT = 1 << KEY_INDEX_SOFTKEY_LEFT;
    public static final int KEY_FLAG_SOFTKEY_RIGHT = 1 << KEY_INDEX_SOFTKEY_RIGHT;
    public static final int KEY_FLAG_PORTRAIT = 1 << KEY_INDEX_PORTRAIT;
    public static final int KEY_FLAG_LANDSCAPE = 1 << KEY_INDEX_LANDSCAPE;
    public static final int KEY_FLAG_GAME_A = 1 << KEY_INDEX_GAME_A;
    /**
     * The highest flag, 1 << 27, stays below the sign bit, so masks built from these flags are
     * never negative.
     */
    public static final int KEY_FLAG_GAME_B = 1 << KEY_INDEX_GAME_B;

    /**
     * COMMANDS
     */
    public static final int COMMAND_LEFT = 0;
    public static final int COMMAND_RIGHT = 1;

    /**
     * Counts the command slots above, so it has to grow with any new COMMAND_ value.
     */
    public static final int MAX_COMMAND = 2;
    /* KEY ROTATION */
    static final String KEY_ROTATION_FROM = "\016\015\017\014";

    /**
     * Paired by position with KEY_ROTATION_FROM; each character is a key index, and RotateKeys
     * reads this string at every position it reads in FROM, so both strings must keep the same
     * length.
     */
    static final String KEY_ROTATION_TO = "\015\017\014\016";
    /* KEY MAPPING */
    static final int INPUT_MAPPING_INDEX_UP = 0;
    /**
     * Each mapping index is the previous one plus one, giving 0 through 6 with no gaps.
     */
    static final int INPUT_MAPPING_INDEX_DOWN =         INPUT_MAPPING_INDEX_UP          + 1;
    static final int INPUT_MAPPING_INDEX_LEFT =         INPUT_MAPPING_INDEX_DOWN        + 1;
    static final int INPUT_MAPPING_INDEX_RIGHT =        INPUT_MAPPING_INDEX_LEFT        + 1;
    static final int INPUT_MAPPING_INDEX_FIRE =         INPUT_MAPPING_INDEX_RIGHT       + 1;
    static final int INPUT_MAPPING_INDEX_SOFTKEY_LEFT = INPUT_MAPPING_INDEX_FIRE        + 1;
    static final int INPUT_MAPPING_INDEX_SOFTKEY_RIGHT = INPUT_MAPPING_INDEX_SOFTKEY_LEFT + 1;
                
    /**
     * Ordered to match the mapping indices, with one entry for each of the seven, so
     * INPUT_MAPPINGS_DEFAULT[INPUT_MAPPING_INDEX_FIRE] is KEY_FLAG_FIRE.
     */
    static final int[] INPUT_MAPPINGS_DEFAULT= {
        KEY_FLAG_UP, KEY_FLAG_DOWN, KEY_FLAG_LEFT, KEY_FLAG_RIGHT, KEY_FLAG_FIRE, KEY_FLAG_SOFTKEY_LEFT, KEY_FLAG_SOFTKEY_RIGHT
    };



}
