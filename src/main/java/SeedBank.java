/*
 * Keeps the player's seed bank as seven slots packed into one flat int array. Each slot holds a
 * seed type, a bank position and row, a recharge countdown, a fixed-point position, velocity and
 * destination, a touch zone id and bit flags. addSeed and addSeedConveyorLevel fill the first slot
 * whose type is -1, and plantSeed or killSeed empty slots again. update runs every tick: it counts
 * recharges down, steps each seed that moveSeed or updatePositions set moving, and refreshes its
 * touch zone. Most lookups count occupied slots against m_nSeeds to stop early, so that count must
 * match the slots whose type is not -1, and init or resetVarsNewLevel must clear the array before
 * seeds are added.
 */
import javax.microedition.lcdui.Image;

public class SeedBank implements GameConstants, Constants {
    /**
     * Number of occupied slots; most loops below stop once they have visited this many occupied
     * slots.
     */
    static int m_nSeeds;
    /**
     * Seed limit for the bank: init sets 6, and resetVarsNewLevel raises it to 7 from level 31 on;
     * createScaledSeedImages compares the unlocked seed count against it.
     */
    static int m_nCurrMaxSeeds;
    /**
     * Seed type chosen by selectSeed; -1 when none is chosen.
     */
    static int m_nSelectedSeedTypeToPlant;
    /**
     * Slot index of the chosen seed; plantSeed uses it on conveyor levels to find the slot to
     * remove.
     */
    static int m_nSelectedSeedIndexToPlant;

    /**
     * Field offsets within one slot's record, each one past the previous, so SEED_TYPE is 0,
     * SEED_FLAGS is 11 and SEED_MAX_VALS, the record length, is 12; these non-final statics run in
     * text order, so SEED_MAX_VALS is already 12 when SEEDS is sized.
     */
    static int SEED_TYPE = 0;
    static int SEED_BANK_POS = SEED_TYPE + 1;
    static int SEED_BANK_ROW = SEED_BANK_POS + 1;
    static int SEED_RECHARGE_COUNTDOWN = SEED_BANK_ROW + 1;
    static int SEED_FP_X = SEED_RECHARGE_COUNTDOWN + 1;
    static int SEED_FP_Y = SEED_FP_X + 1;
    static int SEED_FP_VX = SEED_FP_Y + 1;
    static int SEED_FP_VY = SEED_FP_VX + 1;
    static int SEED_FP_DEST_X = SEED_FP_VY + 1;
    static int SEED_FP_DEST_Y = SEED_FP_DEST_X + 1;
    static int SEED_ZONE_ID = SEED_FP_DEST_Y + 1;
    static int SEED_FLAGS = SEED_ZONE_ID + 1;
    static int SEED_MAX_VALS = SEED_FLAGS + 1;
    /**
     * Seven records of SEED_MAX_VALS ints, 84 in all; slot i starts at i * SEED_MAX_VALS, and a
     * SEED_TYPE of -1 marks the slot as empty.
     */
    static final int[] SEEDS = new int[7 * SEED_MAX_VALS];

    /**
     * Integer pixel position written by getSeedCoords, for the caller to read after it returns
     * true.
     */
    static int m_nSeedTempPosX;
    static int m_nSeedTempPosY;

    // bitmaps for seeds in the seed bank and the size reduced seeds used when
    // zooming out seeds from the seed picker and then zooming into the seed bank
    static Image SEED_IMGS_SML[] = new Image[31];
    /**
     * Per seed type, the filtered reanim index stored by createAlphaFilteredPlantableReanims (its
     * result minus one); init sets every entry to -1.
     */
    static int SEED_SCALED_REANIM_IMG_INDEXES[] = new int[31];
    static boolean SEED_SCALED_REQUIRED_REANIM_IDS[] = new boolean[31];

    /**
     * Sets every field of every slot to -1, so all slots read as empty, with no seeds and a limit
     * of 6.
     */
    static void init() {
        Util.resetArray(SEEDS, -1);

        m_nSeeds = 0;
        m_nCurrMaxSeeds = 6;

        Util.resetArray(SEED_SCALED_REANIM_IMG_INDEXES, -1);
    }

    /**
     * Builds scaled and sharpened small seed images for the types that need one and lack it.
     */
    static void createScaledSeedImages() {
        int scale = 0x00050000;
        int seedHeight = 100;

        // 0x00050000 is 80 * 4096, so the scale is the fixed-point ratio 80 / 100, with 4096 as
        // 1.0 as elsewhere in this class.
        scale = FP.fpDiv(scale, seedHeight * 4096);
        // When more seeds are unlocked than the bank holds and the player has chosen some, only
        // the chosen picker entries get images; otherwise the unlocked type list is used.
        if ((SeedPicker.getNumOfUnlockedSeeds() > m_nCurrMaxSeeds) && SeedPicker.m_nSeeds > 0) {
            // only create images for the visible seeds in the seed pickr that the player has selected
            int totalSelected = 0;
            int index = 0;

            // Walks the seven picker slots and takes the seed type stored in each occupied one.
            for (index = 0; index < 7 && totalSelected < SeedPicker.m_nSeeds; ++index) {
                if (SeedPicker.isSeedAtIndex(index)) {
                    int startVal = index * SeedPicker.SEED_PICKER_MAX_VALS;
                    int seedMove = SeedPicker.SEED_PICKER_SELECTION[startVal + SeedPicker.SEED_PICKER_SEED_TYPE];

                    // The string is a per-type lookup table read with charAt; the short cast turns
                    // entries of 0x8000 and above negative, and a negative entry means no image is
                    // built.
                    short reanimID = (short) "\u01c0\u0234\016\u019b\u019e\u0111\u01c1\212\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\003\u015e".charAt(seedMove);

                    // Images that already exist are kept, so repeated calls only fill in missing
                    // types.
                    if (reanimID >= 0 && SEED_IMGS_SML[seedMove] == null) {
                        SEED_IMGS_SML[seedMove] = Reanim.scaleImage(reanimID, scale, scale);
                        SEED_IMGS_SML[seedMove] = Reanim.sharpen(SEED_IMGS_SML[seedMove], false);
                    }
                }
            }
        } else {
            // The first -1 entry in the unlocked list ends the scan (break below), so entries
            // after it are not reached.
            for (int i = 0; i < SeedPicker.UNLOCKED_SEED_TYPES.length; ++i) {
                if (SeedPicker.UNLOCKED_SEED_TYPES[i] != -1) {
                    int seedMove = SeedPicker.UNLOCKED_SEED_TYPES[i];

                    short reanimID = (short) "\u01c0\u0234\016\u019b\u019e\u0111\u01c1\212\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\003\u015e".charAt(seedMove);

                    if (reanimID >= 0 && SEED_IMGS_SML[seedMove] == null) {
                        SEED_IMGS_SML[seedMove] = Reanim.scaleImage(reanimID, scale, scale);
                        SEED_IMGS_SML[seedMove] = Reanim.sharpen(SEED_IMGS_SML[seedMove], false);
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Empties all slots and clears the chosen type for a new level; the limit only ever rises to 7
     * here and is not lowered.
     */
    static void resetVarsNewLevel() {
        Util.resetArray(SEEDS, -1);

        if (GameController.m_nLevel >= 31) {
            m_nCurrMaxSeeds = 7;
        }

        m_nSeeds = 0;
        m_nSelectedSeedTypeToPlant = -1;
    }

    /**
     * Puts a seed of seedType into the first empty slot at bank position seedTypeBankPos and
     * returns that slot index, or -1 when seedType is negative or all seven slots are full.
     */
    static int addSeed(int seedType, int seedTypeBankPos) {
        int seedTypeIndex = -1;

        if (seedType >= 0) {
            int totalAdded = 0;
            for (int i = 0; i < 7; ++i) {
                if (isSeedAtIndex(i) == false) {
                    int startVal = SEED_MAX_VALS * i;
                    SEEDS[startVal + SEED_TYPE] = seedType;
                    SEEDS[startVal + SEED_BANK_POS] = seedTypeBankPos;
                    // The row must be stored before the two position calls, because they read
                    // SEED_BANK_ROW from this slot.
                    setSeedRow(i, seedTypeBankPos);

                    SEEDS[startVal + SEED_FP_X] = getStartSeedBankPosFPX(seedTypeBankPos, SEEDS[startVal + SEED_BANK_ROW]);
                    SEEDS[startVal + SEED_FP_Y] = getStartSeedBankPosFPY(seedTypeBankPos, SEEDS[startVal + SEED_BANK_ROW]);
                    SEEDS[startVal + SEED_FLAGS] = 0;
                    // The touch zone is created at the integer pixel position, so it matches where
                    // the seed starts.
                    SEEDS[startVal + SEED_ZONE_ID] = TouchGameController.createNewSeedZone(FP.toInt(SEEDS[startVal + SEED_FP_X]), FP.toInt(SEEDS[startVal + SEED_FP_Y]),
                            seedType);
                    // Per-type table: an entry of 1, or any conveyor level, makes the seed ready
                    // at once; otherwise the countdown starts at the type's full recharge time
                    // from the recharge table, the same one plantSeed and bSeedRecharged read.
                    if ((short) "\001\001\001\001\001\001\001\000\001\001\001\001\000\001\001\001\001\001\001\001\001\001\001\001\001\001\000\001\000\001\001".charAt(seedType) == 1 || GModel.m_bConveyorLevel)
                        SEEDS[startVal + SEED_RECHARGE_COUNTDOWN] = 0;
                    else
                        SEEDS[startVal + SEED_RECHARGE_COUNTDOWN] = (short) "\u021c\u021c\207\207\u021c\207\207\u0384\u021c\207\207\u021c\u0384\207\207\u021c\207\207\207\207\207\207\207\207\207\207\u0384\u021c\u0384\207\207".charAt(seedType);

                    seedTypeIndex = i;

                    // The count grows only when a slot was filled, and the break keeps it to one
                    // slot per call.
                    m_nSeeds++;
                    break;
                }
            }
        }

        return seedTypeIndex;
    }

    /**
     * Conveyor form of addSeed: returns -1 once maxSeeds are held, and numbers bank positions by
     * arrival, so with two seeds held the next one gets position 2.
     */
    static int addSeedConveyorLevel(int seedType, int xPos, int maxSeeds) {
        if (m_nSeeds >= maxSeeds) {
            return -1;
        }

        int seedTypeIndex = -1;

        if (seedType >= 0) {
            int totalAdded = 0;
            for (int i = 0; i < 7; ++i) {
                if (isSeedAtIndex(i) == false) {
                    int startVal = SEED_MAX_VALS * i;
                    SEEDS[startVal + SEED_TYPE] = seedType;
                    SEEDS[startVal + SEED_BANK_POS] = m_nSeeds;
                    SEEDS[startVal + SEED_FP_X] = getStartSeedBankConveyorPosFPX(xPos);
                    SEEDS[startVal + SEED_FP_Y] = getStartSeedBankConveyorPosFPY(xPos);
                    // Flags start as 8, setting bit 3 that isFlagSet(3, i) reads; the countdown is
                    // 0, so conveyor seeds are usable at once.
                    SEEDS[startVal + SEED_FLAGS] = 8;

                    SEEDS[startVal + SEED_RECHARGE_COUNTDOWN] = 0;
                    SEEDS[startVal + SEED_ZONE_ID] = TouchGameController.createNewSeedZone(FP.toInt(SEEDS[startVal + SEED_FP_X]), FP.toInt(SEEDS[startVal + SEED_FP_Y]),
                            seedType);

                    seedTypeIndex = i;

                    m_nSeeds++;
                    break;
                }
            }
        }

        return seedTypeIndex;
    }

    /**
     * A slot is occupied when its type is not -1; index must be 0 to 6 or the array access throws.
     */
    static boolean isSeedAtIndex(int index) {
        return (SEEDS[SEED_MAX_VALS * index + SEED_TYPE] == -1) ? false : true;
    }

    /**
     * Finds the occupied slot whose bank position equals selectIndex and records its type and slot
     * index; an index below 0 or not under m_nSeeds leaves the earlier choice in place.
     */
    static void selectSeed(int selectIndex) {
        if (selectIndex >= 0 && selectIndex < m_nSeeds) {
            int totalSelected = 0;
            int selectState = 0;

            for (int i = 0; i < 7 && totalSelected < m_nSeeds; ++i) {
                if (isSeedAtIndex(i) == true) {
                    if (SEEDS[i * SEED_MAX_VALS + SEED_BANK_POS] == selectIndex) {
                        selectState = SEEDS[i * SEED_MAX_VALS + SEED_TYPE];
                        m_nSelectedSeedTypeToPlant = selectState;
                        m_nSelectedSeedIndexToPlant = i;
                        break;
                    }

                    totalSelected++;
                }
            }
        }
    }

    /**
     * In portrait the row is the bank position divided by the picker's rows on screen, with 3 used
     * when that is 0, e.g. position 4 over 3 rows gives row 1; landscape keeps every seed in row
     * 0.
     */
    static void setSeedRow(int index, int selectIndex) {
        int startVal = SEED_MAX_VALS * index;

        int numOfRows = 0;

        if (Layer.isPortrait(2)) {
            numOfRows = SeedPicker.m_nSeedPickerOnScreenRows == 0 ? 3 : SeedPicker.m_nSeedPickerOnScreenRows;
            SEEDS[startVal + SEED_BANK_ROW] = selectIndex / numOfRows;
        } else {
            SEEDS[startVal + SEED_BANK_ROW] = 0;
        }
    }

    /**
     * Returns x as pixels * 4096. Landscape puts every seed at x 3; portrait centres three columns
     * of the small image width in the layer value getLayerProperty(2, 3), e.g. 320 and width 50
     * give a margin of 85, and position 4 is column 1 at 135 px, 552960. The width is that of the
     * small image of SeedPicker.m_nSeedSelected.
     */
    static int getStartSeedBankPosFPX(int currentIndex, int row) {
        int spaceDiff = 0;
        int seedIndex = SeedPicker.m_nSeedSelected;
        int xPos = 0;
        int width = GFCanvas.getImageWidth(SEED_IMGS_SML[seedIndex]);

        if (Layer.isLandscape(2)) {
            xPos = 3;
        } else {
            int cols = 3;
            int add = (Layer.getLayerProperty(2, 3) - width * cols) / 2;
            xPos = (add + (currentIndex % 3) * (width + spaceDiff));
        }

        return xPos * 4096;
    }

    /**
     * Landscape stacks seeds from y 34, one small image height per bank position; portrait starts
     * at y 244 and steps one height per row, e.g. height 40 and landscape position 2 give y 114.
     */
    static int getStartSeedBankPosFPY(int currentIndex, int row) {
        int seedIndex = SeedPicker.m_nSeedSelected;
        int yPos = 0;
        int spaceDiff = 0;
        int height = GFCanvas.getImageHeight(SEED_IMGS_SML[seedIndex]);

        if (Layer.isLandscape(2)) {
            yPos = 34 + currentIndex * (height + spaceDiff);
        } else {
            yPos = 244 + (row) * (height + spaceDiff);
        }

        return yPos * 4096;
    }

    /**
     * Landscape places conveyor seeds 1 px right of the left conveyor image; portrait centres the
     * top conveyor image in the layer and places them at its right end, less the left image's
     * width.
     */
    static int getStartSeedBankConveyorPosFPX(int xPos) {
        int posx = 0;

        if (Layer.isLandscape(2)) {
            posx = 1 + Conveyor.m_imgConveyorLeft.getWidth();
        } else {
            posx = (Layer.getLayerProperty(2, 3)
                    - Conveyor.m_imgConveyorTop.getWidth()) / 2 + Conveyor.m_imgConveyorTop.getWidth()
                    - Conveyor.m_imgConveyorLeft.getWidth();
        }

        return posx * 4096;
    }

    /**
     * Landscape puts conveyor seeds 2 px below the stacked top and left conveyor images; portrait
     * puts them the top image's height below y 244.
     */
    static int getStartSeedBankConveyorPosFPY(int xPos) {
        int posy = 0;

        if (Layer.isLandscape(2)) {
            posy = 2 + Conveyor.m_imgConveyorTop.getHeight() + Conveyor.m_imgConveyorLeft.getHeight();
        } else {
            posy = 244 + Conveyor.m_imgConveyorTop.getHeight();
        }

        return posy * 4096;
    }

    /**
     * Flag bits in SEED_FLAGS: bit 1 marks a seed moving toward its destination (set by moveSeed,
     * cleared by updateSeedZoomToDest), and bit 2 is set for the seed at a chosen bank position by
     * setSeedToHighlight and updatePositions.
     */
    static boolean isFlagSet(int flagPos, int index) {
        return ((SEEDS[index * SEED_MAX_VALS + SEED_FLAGS] & (1 << flagPos)) != 0) ? true : false;
    }

    static void setFlag(int flagPos, int index) {
        SEEDS[index * SEED_MAX_VALS + SEED_FLAGS] |= (1 << flagPos);
    }

    static void unSetFlag(int flagPos, int index) {
        SEEDS[index * SEED_MAX_VALS + SEED_FLAGS] &= ~(1 << flagPos);
    }

    /**
     * One tick for every occupied slot: the recharge countdown drops by one down to 0, a moving
     * seed takes one step, and its touch zone is refreshed with false.
     */
    static void update() {
        int max = 0;
        int hasMax = 7;

        for (int i = 0; i < hasMax && max < m_nSeeds; ++i) {
            if (isSeedAtIndex(i)) {
                int startVal = i * SEED_MAX_VALS;

                if (SEEDS[startVal + SEED_RECHARGE_COUNTDOWN] > 0) {
                    SEEDS[startVal + SEED_RECHARGE_COUNTDOWN]--;
                }

                if (isFlagSet(1, i)) {
                    updateSeedZoomToDest(i);
                }

                TouchGameController.updateSeedZone(i, false);

                max++;
            }
        }
    }

    /**
     * Adds the plant mapped from seedType at gridPos; normal levels then charge sun and restart
     * recharge, while conveyor levels remove the chosen seed and close the gap. The choice is
     * always cleared afterwards and the hint flag set.
     */
    static void plantSeed(int gridPos, int seedType) {
        // Per-type table mapping the seed type to the plant type passed to Plants.addPlant.
        Plants.addPlant((short) "\000\001\002\003\004\005\006\007\010\011\012\013\014\015\016\017\020\021\022\023\024\025\026\027\030\031\032\033\034\035\036".charAt(seedType), gridPos);

        if (!GModel.m_bConveyorLevel) {
            // Subtracts the type's sun cost, read from a per-type cost table.
            ScoreController.m_nSun -= (short) "\000\0312d2\u00af\u00c8\226\031\226\u01452}d\u00af}dd\u012c}}\000\031KK\031KK}\031\031".charAt(seedType);

            // restart the recharge of the planted seed type
            int totalChecked = 0;
            for (int i = 0; i < 7 && totalChecked < m_nSeeds; ++i) {
                if (isSeedAtIndex(i)) {
                    int startVal = i * SEED_MAX_VALS;
                    int type = SEEDS[startVal + SEED_TYPE];

                    if (type == seedType) {
                        // Only the first slot holding this type restarts, because of the break.
                        SEEDS[startVal + SEED_RECHARGE_COUNTDOWN] = (short) "\u021c\u021c\207\207\u021c\207\207\u0384\u021c\207\207\u021c\u0384\207\207\u021c\207\207\207\207\207\207\207\207\207\207\u0384\u021c\u0384\207\207".charAt(type);
                        break;
                    }

                    totalChecked++;
                }
            }
        } else {
            if (m_nSelectedSeedIndexToPlant != -1) {
                int seedBankPos = SEEDS[m_nSelectedSeedIndexToPlant * SEED_MAX_VALS + SEED_BANK_POS];

                // The zone is refreshed with true while the slot still holds its data, before
                // killSeed empties it and lowers the count.
                TouchGameController.updateSeedZone(m_nSelectedSeedIndexToPlant, true);

                killSeed(m_nSelectedSeedIndexToPlant);

                // shift the remaining conveyor seeds down into the freed slot
                for (int i = m_nSelectedSeedIndexToPlant, num = 0; i < 7
                        && num < m_nSeeds; ++i) {
                    // Each pass moves the next occupied slot's type, countdown, zone id, flags and
                    // y into this slot and empties the next slot, so later seeds shift down one by
                    // one; x, bank position, velocity and destination stay as this slot had them.
                    // E.g. removing slot 1 of slots 0 to 3 moves 2 into 1 and 3 into 2, and frees
                    // 3.
                    int startVal = i * SEED_MAX_VALS;
                    int nxtVal = (i + 1) * SEED_MAX_VALS;

                    if (i + 1 < 7) {
                        if (isSeedAtIndex(i + 1)) {
                            for (int s = SEED_TYPE; s < SEED_MAX_VALS; ++s) {
                                if (s == SEED_TYPE || s == SEED_RECHARGE_COUNTDOWN || s == SEED_ZONE_ID
                                        || s == SEED_FLAGS || s == SEED_FP_Y) {
                                    SEEDS[startVal + s] = SEEDS[nxtVal + s];
                                }
                            }

                            SEEDS[(i + 1) * SEED_MAX_VALS + SEED_TYPE] = -1;
                            ++num;
                        }
                    }
                }
            }
        }

        m_nSelectedSeedTypeToPlant = -1;
        m_nSelectedSeedIndexToPlant = -1;

        Hints.m_bSeedPlantedThisFrame = true;
    }

    /**
     * Returns true when the seed at bank position i has a countdown of 0 or less, since cost minus
     * countdown reaches the cost only then; a countdown of 10 gives false. Returns false when no
     * seed holds that position.
     */
    static boolean bSeedRecharged(int i) {
        int max = 0;
        int hasMax = 7;

        int seedTypeIndex = -1;
        int rechargeCost = -1;

        for (int j = 0; j < hasMax && max < m_nSeeds; ++j) {
            if (isSeedAtIndex(j)) {
                int startVal = j * SEED_MAX_VALS;

                if (SEEDS[startVal + SEED_BANK_POS] == i) {
                    seedTypeIndex = SEEDS[startVal + SEED_TYPE];
                    rechargeCost = (short) "\u021c\u021c\207\207\u021c\207\207\u0384\u021c\207\207\u021c\u0384\207\207\u021c\207\207\207\207\207\207\207\207\207\207\u0384\u021c\u0384\207\207".charAt(seedTypeIndex);

                    return rechargeCost - SEEDS[startVal + SEED_RECHARGE_COUNTDOWN] >= rechargeCost;
                }

                max++;
            }
        }

        return false;
    }

    /**
     * Returns the field at offset type, one of the SEED_ offsets, for the seed at bank position
     * selectIndex; a result of -1 means either no such seed or a stored -1.
     */
    static int getSeedAttributeAtPos(int selectIndex, int type) {
        int max = 0;
        int hasMax = 7;

        for (int i = 0; i < hasMax && max < m_nSeeds; ++i) {
            if (isSeedAtIndex(i)) {
                int startVal = i * SEED_MAX_VALS;

                if (SEEDS[startVal + SEED_BANK_POS] == selectIndex) {
                    return SEEDS[startVal + type];
                }

                max++;
            }
        }

        return -1;
    }

    /**
     * Returns the first slot holding selectType, or -1 when none does.
     */
    static int getSeedIndexFromType(int selectType) {
        int max = 0;
        int hasMax = 7;

        for (int i = 0; i < hasMax && max < m_nSeeds; ++i) {
            if (isSeedAtIndex(i)) {
                int startVal = i * SEED_MAX_VALS;

                if (SEEDS[startVal + SEED_TYPE] == selectType) {
                    return i;
                }

                max++;
            }
        }

        return -1;
    }

    /**
     * Lays out seeds around the one at bank position addHeight: it alone gets bit 2 when bZoomRow
     * is true, it moves to a target clamped inside top, bot, left and right, and every other seed
     * is sent to an offset from that target. Conveyor levels stop after the flag pass.
     */
    static void updatePositions(int addHeight, int top, int bot, int left, int right, boolean bZoomRow) {
        int totalFinished = 0;

        for (int i = 0; i < 7 && totalFinished < m_nSeeds; ++i) {
            if (isSeedAtIndex(i)) {
                int startVal = i * SEED_MAX_VALS;
                int seedPos = SEEDS[startVal + SEED_BANK_POS];

                if (bZoomRow && seedPos == addHeight) {
                    setFlag(2, i);
                } else {
                    unSetFlag(2, i);
                }
            }
        }

        // does the selected seed zoom out to be at the left hand side or above the
        // seed picker.

        if (GModel.m_bConveyorLevel)
            return;

        int currXPos = 0;
        int currYPos = 0;

        int topSnowpea = 0;
        int snowPeaX = 0;

        int fpWS = 0;
        int fpH = 0;
        int fpHS = 0;

        int selectedIndex = SeedPicker.m_nSeedSelected;

        // As named here, fpWidth and fpWidthSml hold image heights and fpHeight and fpHeightSml
        // image widths, of the full image (looked up by the per-type table) and of the small image
        // of the picker's selected seed.
        int fpWidth = GFCanvas.getImageHeight("\u01c0\u0234\016\u019b\u019e\u0111\u01c1\212\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\003\u015e".charAt(selectedIndex));
        int fpWidthSml = GFCanvas.getImageHeight(SEED_IMGS_SML[selectedIndex]);

        int fpHeight = GFCanvas.getImageWidth("\u01c0\u0234\016\u019b\u019e\u0111\u01c1\212\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\003\u015e".charAt(selectedIndex));
        int fpHeightSml = GFCanvas.getImageWidth(SEED_IMGS_SML[selectedIndex]);

        int arrowHeight = 0;

        int arrowWidth = 0;
        int arrowWidthS = 0;

        int currYPosS = 0;
        int currXPosS = 0;

        int valueX = 0;
        int valueY = 0;

        for (int i = 0; i < 7 && totalFinished < m_nSeeds; ++i) {
            if (isSeedAtIndex(i)) {
                int startVal = i * SEED_MAX_VALS;
                int seedPos = SEEDS[startVal + SEED_BANK_POS];

                // The anchor seed: its row and its column (position mod 3) set the base for the
                // offsets of all other seeds.
                if (seedPos == addHeight) {
                    currYPos = SEEDS[startVal + SEED_BANK_ROW];
                    snowPeaX = seedPos % 3;

                    // When bZoomRow is true the bottom and right bounds leave room for the full
                    // image; otherwise the bottom leaves room for the small height and the right
                    // bound is not reduced.
                    if (bZoomRow) {
                        arrowHeight = Util.clampInt(getStartSeedBankPosFPY(seedPos, currYPos),
                                top * 4096, (bot - fpWidth) * 4096);
                        arrowWidth = Util.clampInt(getStartSeedBankPosFPX(seedPos, currYPos),
                                left * 4096, (right - fpHeight) * 4096);
                    } else {
                        arrowHeight = Util.clampInt(getStartSeedBankPosFPY(seedPos, currYPos),
                                top * 4096, (bot - fpWidthSml) * 4096);
                        arrowWidth = Util.clampInt(getStartSeedBankPosFPX(seedPos, currYPos),
                                left * 4096, (right) * 4096);
                    }

                    // currXPos holds the anchor's current y and fpWS the y distance to its clamped
                    // target.
                    currXPos = SEEDS[startVal + SEED_FP_Y];
                    fpWS = arrowHeight - SEEDS[startVal + SEED_FP_Y];

                    if (Layer.isLandscape(2)) {
                        moveSeed(i, 0, fpWS);
                    } else {
                        currXPosS = SEEDS[startVal + SEED_FP_X];
                        currYPosS = arrowWidth - SEEDS[startVal + SEED_FP_X];

                        if (bZoomRow) {
                            // Shifts the anchor left by half the width gap between full and small
                            // images, e.g. 60 and 40 give 10 px.
                            currYPosS -= ((fpHeight - fpHeightSml) * 4096 / 2);
                        }

                        moveSeed(i, currYPosS, fpWS);
                    }
                    // Only the first seed at position addHeight is used as the anchor.
                    break;
                }

                totalFinished++;
            }
        }

        totalFinished = 0;

        for (int i = 0; i < 7 && totalFinished < m_nSeeds; ++i) {
            if (isSeedAtIndex(i)) {
                int startVal = i * SEED_MAX_VALS;
                int seedPos = SEEDS[startVal + SEED_BANK_POS];

                if (seedPos != addHeight) {
                    // Column of this seed within a screen row, using 3 when the picker reports 0
                    // rows; the gaps below count positions or rows and columns in small image
                    // sizes.
                    topSnowpea = (seedPos) % (SeedPicker.m_nSeedPickerOnScreenRows == 0 ? 3
                            : SeedPicker.m_nSeedPickerOnScreenRows);

                    arrowHeight = Math.abs(fpWidthSml * (seedPos - addHeight)) * 4096;
                    arrowWidth = Math.abs(fpHeightSml * (snowPeaX - topSnowpea)) * 4096;

                    // Landscape: seeds after the anchor go below it, with the extra full/small
                    // height gap when zooming; seeds before it go above.
                    if (Layer.isLandscape(2)) {
                        if (seedPos > addHeight) {
                            arrowHeight += bZoomRow ? (fpWidth - fpWidthSml) * 4096 : 0;
                        } else {
                            arrowHeight = -arrowHeight;
                        }
                    } else {
                        // Portrait measures the vertical gap by row instead; columns left of the
                        // anchor's go left, and a later column in the anchor's row gets the
                        // full/small width gap when zooming.
                        arrowHeight = Math.abs(fpWidthSml * (SEEDS[startVal + SEED_BANK_ROW] - currYPos)) * 4096;

                        if (topSnowpea < snowPeaX) {
                            arrowWidth = -arrowWidth;
                        } else if (bZoomRow) {
                            if (topSnowpea > snowPeaX && SEEDS[startVal + SEED_BANK_ROW] == currYPos) {
                                arrowWidth += ((fpHeight - fpHeightSml) * 4096);
                            }
                        }

                        if (SEEDS[startVal + SEED_BANK_ROW] > currYPos) {
                            if (bZoomRow) {
                                arrowHeight += ((fpWidth - fpWidthSml) * 4096);
                            }
                        } else {
                            arrowHeight = -arrowHeight;
                        }
                    }

                    // Target y is the anchor's y plus its move plus this seed's offset, taken
                    // relative to this seed's own y, so every seed ends placed against the
                    // anchor's destination.
                    fpH = (currXPos + fpWS + arrowHeight) - SEEDS[startVal + SEED_FP_Y];

                    fpHS = (currYPosS + currXPosS + arrowWidth + arrowWidthS) - SEEDS[startVal + SEED_FP_X];

                    // In landscape the x move is always 0, matching the anchor's vertical-only
                    // move.
                    if (Layer.isLandscape(2)) {
                        valueY = fpH;
                        valueX = 0;
                    } else {
                        valueY = fpH;
                        valueX = fpHS;
                    }

                    moveSeed(i, valueX, valueY);
                }

                totalFinished++;
            }
        }
    }

    /**
     * Starts a move of (x, y) pixels, turned into fixed point, for every seed whose bank position
     * is fromPos or later.
     */
    static void moveAllSeeds(int fromPos, int x, int y) {
        int totalMoved = 0;

        int valueX = 0;
        int valueY = 0;

        int fpx = x * 4096;
        int fpy = y * 4096;

        for (int i = 0; i < 7 && totalMoved < m_nSeeds; ++i) {
            if (isSeedAtIndex(i)) {
                int startVal = i * SEED_MAX_VALS;
                int seedPos = SEEDS[startVal + SEED_BANK_POS];

                if (seedPos >= fromPos) {
                    moveSeed(i, fpx, fpy);
                }

                totalMoved++;
            }
        }
    }

    /**
     * Sets the destination at current position plus the offsets, z across and x down, and starts
     * the move with bit 1; a zero offset returns at once. Speed is a fifth of the vertical offset
     * (20480 is 5 * 4096) but at least 4 px (16384), e.g. 100 px down gives 20 px; a purely
     * horizontal move uses 4 px.
     */
    static void moveSeed(int index, int z, int x) {
        if (z == 0 && x == 0) {
            return;
        }

        int vx = 0;
        int vy = 0;

        int valueY = 20480;
        int valueX = Math.max(Math.abs(FP.fpDiv(x, valueY)), 16384);

        int startVal = index * SEED_MAX_VALS;
        int currXPos = SEEDS[startVal + SEED_FP_X];
        int currYPos = SEEDS[startVal + SEED_FP_Y];

        int destXPos = currXPos + z;
        int destYPos = currYPos + x;

        vx = destXPos - currXPos;
        vy = destYPos - currYPos;

        SEEDS[startVal + SEED_FP_DEST_X] = destXPos;
        SEEDS[startVal + SEED_FP_DEST_Y] = destYPos;

        // Vector returns results through its static vrx and vry, so they are read right after
        // scale runs.
        Vector.normalise(vx, vy);
        Vector.scale(Vector.vrx, Vector.vry, valueX);

        SEEDS[startVal + SEED_FP_VX] = Vector.vrx;
        SEEDS[startVal + SEED_FP_VY] = Vector.vry;

        setFlag(1, index);
    }

    /**
     * Steps one axis at a time, clamping so a seed never passes its destination, then scales each
     * speed by GModel.FP_80_PERCENT while keeping at least 2 px (8192); e.g. 3 px left at 2 px per
     * tick takes a 2 px step, then a clamped 1 px. Bit 1 clears once both axes arrive.
     */
    static void updateSeedZoomToDest(int index) {
        int startVal = SEED_MAX_VALS * index;

        int currXPos = SEEDS[startVal + SEED_FP_X];
        int currYPos = SEEDS[startVal + SEED_FP_Y];

        int vx = SEEDS[startVal + SEED_FP_VX];
        int vy = SEEDS[startVal + SEED_FP_VY];

        int destXPos = SEEDS[startVal + SEED_FP_DEST_X];
        int destYPos = SEEDS[startVal + SEED_FP_DEST_Y];
        int speedModifier = GModel.FP_80_PERCENT;

        if (vx > 0) {
            currXPos = Math.min(currXPos + vx, destXPos);
            vx = Math.max(FP.fpMul(vx, speedModifier), 8192);
        } else {
            currXPos = Math.max(currXPos + vx, destXPos);
            vx = Math.min(FP.fpMul(vx, speedModifier), -8192);
        }

        if (vy > 0) {
            currYPos = Math.min(currYPos + vy, destYPos);
            vy = Math.max(FP.fpMul(vy, speedModifier), 8192);
        } else {
            currYPos = Math.max(currYPos + vy, destYPos);
            vy = Math.min(FP.fpMul(vy, speedModifier), -8192);
        }

        SEEDS[startVal + SEED_FP_X] = currXPos;
        SEEDS[startVal + SEED_FP_Y] = currYPos;

        SEEDS[startVal + SEED_FP_VX] = vx;
        SEEDS[startVal + SEED_FP_VY] = vy;

        if (currXPos == destXPos && currYPos == destYPos) {
            unSetFlag(1, index);
        }
    }

    /**
     * Copies the integer position of the seed at bank position selectIndex into m_nSeedTempPosX
     * and m_nSeedTempPosY and returns true; conveyor levels add 8 px per slot index to y, e.g.
     * slot 2 adds 16. Returns false and leaves both values alone when no seed is there.
     */
    static boolean getSeedCoords(int selectIndex) {
        int max = 0;
        int hasMax = 7;

        for (int i = 0; i < hasMax && max < m_nSeeds; ++i) {
            if (isSeedAtIndex(i)) {
                int startVal = i * SEED_MAX_VALS;

                if (SEEDS[startVal + SEED_BANK_POS] == selectIndex) {
                    m_nSeedTempPosX = FP.toInt(SEEDS[startVal + SEED_FP_X]);
                    m_nSeedTempPosY = FP.toInt(SEEDS[startVal + SEED_FP_Y]);

                    if (GModel.m_bConveyorLevel)
                        m_nSeedTempPosY += i * 8;

                    return true;
                }

                max++;
            }
        }

        return false;
    }

    /**
     * Counts the occupied slots holding selectType.
     */
    static int countSeedTypes(int selectType) {
        int max = 0;
        int hasMax = 7;

        int total = 0;

        for (int i = 0; i < hasMax && max < m_nSeeds; ++i) {
            if (isSeedAtIndex(i)) {
                if (SEEDS[i * SEED_MAX_VALS + SEED_TYPE] == selectType) {
                    total++;
                }

                max++;
            }
        }

        return total;
    }

    /**
     * The caller must pass an occupied slot, so that m_nSeeds keeps matching the occupied slots.
     */
    static void killSeed(int index) {
        SEEDS[index * SEED_MAX_VALS + SEED_TYPE] = -1;
        m_nSeeds--;
    }

    /**
     * Sets bit 2 on the seed at bank position selectIndex and clears it on every other occupied
     * slot.
     */
    static void setSeedToHighlight(int selectIndex) {
        int max = 0;
        int hasMax = 7;

        for (int i = 0; i < hasMax && max < m_nSeeds; ++i) {
            if (isSeedAtIndex(i)) {
                int startVal = i * SEED_MAX_VALS;

                if (selectIndex == SEEDS[startVal + SEED_BANK_POS]) {
                    setFlag(2, i);
                } else {
                    unSetFlag(2, i);
                }
            }
        }
    }

    /**
     * For seed type index, looks up the plant reanim and an image track id, hides type-specific
     * tracks, and stores the index of the filtered reanim minus one in
     * SEED_SCALED_REANIM_IMG_INDEXES. Nothing is stored when the reanim id is -1 or no image id is
     * found.
     */
    static void createAlphaFilteredPlantableReanims(int index) {
        short holeUpFlags = 0;
        holeUpFlags = 2703;

        short plantReanimID = -1;
        short plantImageID = -1;
        short seedTypeIndex = -1;

        int seedReanimIndex = -1;
        int newReanimIndex = -1;
        int filteredHollowedSetID = 0;

        // Per-type tables: the first maps the index to the seed type, the second maps that type to
        // its plant reanim id.
        seedTypeIndex = (short) "\000\001\002\003\004\005\006\007\010\011\012\013\014\015\016\017\020\021\022\023\024\025\026\027\030\031\032\033\034\035\036".charAt(index);
        plantReanimID = (short) "1\024\025\"\033\"\"\035\027\026!\030$\031\032\034\036 \037#%&'()*+,-.0".charAt(seedTypeIndex);

        if (plantReanimID != -1) {
            seedReanimIndex = Reanim.getReanimIndexFromID(plantReanimID);
            plantImageID = (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(seedTypeIndex);

            // When the per-type image table gives -1, a second table indexed by the reanim id is
            // tried; if it also gives -1 the method returns early.
            if (plantImageID == -1) {
                plantImageID = (short) "\001!-@LYhv\211\233\u00a3\u00b0\u00be\u00d4\u00e4\u00ee\u011d\uffff\uffff\u0141\u014e\u0157\u0162\u016c\u0176\u0179\u017c\u0187\u018d\u0192\u0196\u019c\u01a5\u01ac\u01b1\u01b8\u01bb\u01c4\u01cc\u01d1\u01da\u01e1\u01e9\u01f2\u01f6\u01fb\u0201\u0204\u0213\u0215\u0221".charAt(plantReanimID);

                if (plantReanimID == -1 || plantImageID == -1) {
                    return;
                }
            }

            // trackIndex becomes the start frame of the image's track; the variable is then reused
            // for the reanim's first global track index, which the hideTrack calls take.
            filteredHollowedSetID = Reanim.getTrackGlobalIndexFromTrackID(seedReanimIndex, plantImageID);
            int trackIndex = Reanim.getTrackStartFrame(seedReanimIndex, filteredHollowedSetID);
            filteredHollowedSetID = Reanim.getStartTrackGlobalIndex(seedReanimIndex);

            int hollowOutFlags = 0;

            // Types 2, 3, 5 and 6 hide fixed track ids through nested hideTrack calls, each taking
            // the flags the inner call returns; every other type keeps all tracks with flags 0.
            if (seedTypeIndex == 3) {
                hollowOutFlags = Reanim.hideTrack(seedReanimIndex, filteredHollowedSetID,
                        438,
                        Reanim.hideTrack(seedReanimIndex, filteredHollowedSetID, 439,
                                hollowOutFlags));
            } else if (seedTypeIndex == 5) {

                hollowOutFlags = Reanim.hideTrack(seedReanimIndex, filteredHollowedSetID,
                        438,
                        Reanim.hideTrack(seedReanimIndex, filteredHollowedSetID, 437,
                                hollowOutFlags));
            } else if (seedTypeIndex == 6) {
                hollowOutFlags = Reanim.hideTrack(seedReanimIndex, filteredHollowedSetID,
                        437,
                        Reanim.hideTrack(seedReanimIndex, filteredHollowedSetID, 439,
                                hollowOutFlags));
            } else if (seedTypeIndex == 2) {
                hollowOutFlags = Reanim.hideTrack(seedReanimIndex, filteredHollowedSetID,
                        350,
                        Reanim.hideTrack(seedReanimIndex, filteredHollowedSetID, 349,
                                Reanim.hideTrack(seedReanimIndex, filteredHollowedSetID, 348,
                                        hollowOutFlags)));
            }

            newReanimIndex = ReanimScaler.filterReanim(plantReanimID, plantImageID, hollowOutFlags, trackIndex,
                    holeUpFlags);

            SEED_SCALED_REANIM_IMG_INDEXES[index] = newReanimIndex - 1;
        }

    }
}
