import javax.microedition.lcdui.Graphics;

public class SeedPicker implements ConstantsTFC, GameConstants, Constants, InputConstants, ConstantsReanim {

    static final int[] ROOFTOP_SEED_OFF = {0, 1, 13, 29};
    static final int NIGHT_SEED_S = 21;
    static final int NIGHT_SEED_E = 28;
    public static int SUN_FLOWER_L = 10;
    public static int CACTUS_LEVEL_S = 32;
    public static int CACTUS_LEVEL_E = 38;
    public static int FLOWER_POT_S = 41;
    public static int[][] seedSBydefaultToBeAdded = {{2}, {22}, {2, 29}, {22, 29, 20}, {2, 30}};
    static int SEED_PICKER_BANK_POS = 0;
    static int SEED_PICKER_LIBRARY_POS = (SEED_PICKER_BANK_POS + 1);
    static int SEED_PICKER_SEED_TYPE = (SEED_PICKER_LIBRARY_POS + 1);
    static int SEED_PICKER_FP_X = (SEED_PICKER_SEED_TYPE + 1);
    static int SEED_PICKER_FP_Y = (SEED_PICKER_FP_X + 1);
    static int SEED_PICKER_FP_VX = (SEED_PICKER_FP_Y + 1);
    static int SEED_PICKER_FP_VY = (SEED_PICKER_FP_VX + 1);
    static int SEED_PICKER_FP_DEST_X = (SEED_PICKER_FP_VY + 1);
    static int SEED_PICKER_FP_DEST_Y = (SEED_PICKER_FP_DEST_X + 1);
    static int SEED_PICKER_STATE = (SEED_PICKER_FP_DEST_Y + 1);
    static int SEED_PICKER_MAX_VALS = (SEED_PICKER_STATE + 1);
    static final int[] SEED_PICKER_SELECTION = new int[(SEED_PICKER_MAX_VALS * 7)];
    static int m_nSeeds;
    static int m_nSeedSelected = 3;
    static boolean m_bStartZoomToDest = false;
    static boolean mRemoving = false;
    static int m_nSeedPickerGridType;
    static int m_nSeedPickerOnScreenRows;
    static int m_nSeedPickerRows;
    static int m_nSeedPickerCols;
    static int m_nSeedTempX;
    static int m_nSeedTempY;
    static long m_lSeedsSelected;
    static int m_nTooltipX;
    static int m_nTooltipY;
    static int m_nTooltipExpandPercent;
    static boolean m_bToolTipAboveSeed;
    static boolean m_bPlantReanimsLoadedForLevel;
    static int MAX_SEEDBANK_COLS;
    static int m_nfpLibraryOffsetY;
    static int m_nfpLibraryTotalOffsetY;
    static int m_nfpLibraryVY;
    static boolean scrollEnabled = false;
    static int prevRow = 0;
    static int rowMovement = 0;
    static boolean renderTopScrollArrow = false;
    static boolean renderBottomScrollArrow = false;
    static int scrollArrowUPTop = 0;
    static int scrollArrowBottomTop = 0;
    static boolean m_bIsSeedPickerInitialized = false;
    static int m_nSeedPickerLibraryX;
    static int m_nSeedPickerLibraryY;
    static int m_nSeedPickerLibraryW;
    static int m_nSeedPickerLibraryH;
    static int m_nfpSeedPickerLibraryVX;
    static int m_nfpSeedPickerLibraryDecel;
    static int m_nSeedPickerLibraryTotalX;
    static boolean m_bSeedPickerLibraryMovingOffScreen;
    static int[] SEED_LIBRARY_DIMS = new int[4];
    static int SEED_LIBRARY_X = 0;
    static int SEED_LIBRARY_Y = 1;
    static int SEED_LIBRARY_W = 2;
    static int SEED_LIBRARY_H = 3;
    static int m_nSeedPickerBankX;
    static int m_nSeedPickerBankY;
    static int m_nSeedPickerBankW;
    static int m_nSeedPickerBankH;
    static int m_nfpSeedPickerBankVX;
    static int m_nfpSeedPickerBankDecel;
    static int m_nSeedPickerBankTotalX;
    static boolean m_bSeedPickerBankMovingOffScreen;
    static int m_nSeedLibraryDrawOffsetY;
    static int m_nSeedLibraryTotalDrawOffsetY;
    static int m_nfpSeedLibraryDrawVY;
    static int[] UNLOCKED_SEED_TYPES = new int[31];
    static int m_nUnlockedSeedsCount;
    static int m_nSeedPickerBankXOffset;
    static int m_nSeedPickerBankYOffset;
    static int m_nMaxItems;
    static int m_nArrowFrame;

    public static boolean isDaySeedOff(int seedType) {
        if (GameController.m_nLevel < 40 && (GameController.m_nLevel < 20 || GameController.m_nLevel >= 30)) {
            return false;
        }
        if (seedType < 21 || seedType > 28) {
            return false;
        }
        return true;
    }

    public static boolean isRooftopSeedOff(int seedType) {
        if (GameController.m_nLevel < 40) {
            return false;
        }
        if (isDaySeedOff(seedType)) {
            return true;
        }
        for (int i = 0; i < ROOFTOP_SEED_OFF.length; i++) {
            if (ROOFTOP_SEED_OFF[i] == seedType) {
                return true;
            }
        }
        return false;
    }

    static void init() {
        if (!m_bIsSeedPickerInitialized) {
            Util.resetArray(UNLOCKED_SEED_TYPES, -1);
            unlockSeed(3);
            m_nUnlockedSeedsCount = 1;
            m_bIsSeedPickerInitialized = true;
        }
    }

    static void resetVarsNewLevel() {
        m_bPlantReanimsLoadedForLevel = false;
    }

    static void resetVars() {
        m_nSeeds = 0;
        Util.resetArray(SEED_PICKER_SELECTION, -1);
        m_nSeedPickerGridType = 1;
        m_lSeedsSelected = 0;
        m_nTooltipX = 0;
        m_nTooltipY = 0;
        m_nfpLibraryOffsetY = 0;
        m_nfpLibraryTotalOffsetY = 0;
        m_nfpLibraryVY = 0;
        scrollEnabled = false;
        prevRow = 0;
        rowMovement = 0;
        renderTopScrollArrow = false;
        renderBottomScrollArrow = false;
        scrollArrowUPTop = 0;
        scrollArrowBottomTop = 0;
        TouchGameController.m_bSeedsSelected = false;
        resetVarsNewLevel();
    }

    static void initSeedPicker(int menuIndex) {
        resetVars();
        GFUIState.UI_MENU_CURRENT_SELECTION[menuIndex] = 0;
        m_nMaxItems = getNumOfUnlockedSeeds();
        m_nSeedPickerLibraryW = 3 * GFCanvas.getImageWidth("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                .charAt(3)) + 22 + 14;
        int seedPickerLibraryDrawStartY = GFCanvas.getImageHeight(374) + 16;
        int seedPickerLibraryDrawEndY = GFCanvas.getImageHeight(191) + 16;
        int seedPacketHeight = GFCanvas.getImageHeight("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                .charAt(3)) + 7;
        int screenHeight = Layer.getLayerProperty(2, 4);
        m_nSeedPickerOnScreenRows = ((screenHeight - (seedPickerLibraryDrawStartY + seedPickerLibraryDrawEndY)) / seedPacketHeight) + 0;
        m_nSeedPickerLibraryH = (m_nSeedPickerOnScreenRows * seedPacketHeight) + (seedPickerLibraryDrawStartY + seedPickerLibraryDrawEndY);
        m_nSeedPickerLibraryX = 60;
        m_nSeedPickerLibraryY = (screenHeight - m_nSeedPickerLibraryH) >> 1;
        m_nSeedPickerBankW = GFCanvas.getImageWidth("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                .charAt(3)) + 7;
        m_nSeedPickerBankH = Layer.getLayerProperty(2, 4);
        m_nSeedPickerBankX = 0;
        m_nSeedPickerBankY = 0;
        m_nSeedPickerBankXOffset = 0;
        m_nSeedPickerBankYOffset = 0;
        setSeedPickerRowsAndCols(m_nSeedPickerLibraryW, m_nSeedPickerLibraryH, -1, -1, m_nMaxItems);
        createTooltipTextWindow(GFUIState.UI_MENU_CURRENT_SELECTION[menuIndex], UNLOCKED_SEED_TYPES[GFUIState.UI_MENU_CURRENT_SELECTION[menuIndex]], m_nSeedPickerGridType);
        GFCanvas.getImageWidth("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                .charAt(3));
        MAX_SEEDBANK_COLS = 3;

        if (menuIndex == 12) {
            setWindowPanPos(false);
        } else {
            setWindowPanPos(true);
        }
        m_nSeedLibraryDrawOffsetY = 0;
        m_nfpSeedLibraryDrawVY = 0;
        int scrollArrowHeight = GFCanvas.getImageHeight(365);
        getSeedPos(0, 1, false, true);
        scrollArrowUPTop = ((m_nSeedPickerLibraryY + seedPickerLibraryDrawStartY) - 16) - scrollArrowHeight - 2;
        scrollArrowBottomTop = ((m_nSeedPickerLibraryY + m_nSeedPickerLibraryH) - scrollArrowHeight) - 6;
        TouchGameController.setSeedPickerZones(m_nMaxItems);
        m_bStartZoomToDest = false;
        int seedIndex = GameController.m_nLevel / 10;
        int nextFreeIndex = 0;
        // pre-select the default seeds for the current level range
        for (int i = 0; i < m_nMaxItems && nextFreeIndex < seedSBydefaultToBeAdded[seedIndex].length; i++) {
            if (GameController.m_nLevel < 11) {
                if (UNLOCKED_SEED_TYPES[i] == 2) {
                    addSeed(2, i, 0);
                    nextFreeIndex++;
                }
            } else if (GameController.m_nLevel < 20) {
                if (UNLOCKED_SEED_TYPES[i] == 22) {
                    addSeed(22, i, 0);
                    nextFreeIndex++;
                }
            } else if (GameController.m_nLevel < 30) {
                if (UNLOCKED_SEED_TYPES[i] == 2) {
                    addSeed(2, i, 0);
                    nextFreeIndex++;
                } else if (UNLOCKED_SEED_TYPES[i] == 29) {
                    addSeed(29, i, 0);
                    nextFreeIndex++;
                }
            } else if (GameController.m_nLevel < 40) {
                if (UNLOCKED_SEED_TYPES[i] == 22) {
                    addSeed(22, i, 0);
                    nextFreeIndex++;
                } else if (UNLOCKED_SEED_TYPES[i] == 29) {
                    addSeed(29, i, 0);
                    nextFreeIndex++;
                }
                if (GameController.m_nLevel >= CACTUS_LEVEL_S && GameController.m_nLevel <= CACTUS_LEVEL_E) {
                    if (UNLOCKED_SEED_TYPES[i] == 20) {
                        addSeed(20, i, 0);
                        nextFreeIndex++;
                    }
                } else if (nextFreeIndex == seedSBydefaultToBeAdded[seedIndex].length - 1) {
                    break;
                }
            } else {
                if (UNLOCKED_SEED_TYPES[i] == 2) {
                    addSeed(2, i, 0);
                    nextFreeIndex++;
                }
                if (GameController.m_nLevel >= FLOWER_POT_S) {
                    if (UNLOCKED_SEED_TYPES[i] == 30) {
                        addSeed(30, i, 0);
                        nextFreeIndex++;
                    }
                } else if (nextFreeIndex == seedSBydefaultToBeAdded[seedIndex].length - 1) {
                    break;
                }
            }
        }
        m_bStartZoomToDest = true;
    }

    public static void handleInput(int menuIndex, int key) {
        if (m_nSeedPickerGridType != 1) {
            if (m_nSeedPickerGridType != 0) {
                return;
            }
        }
        if (m_nfpSeedPickerLibraryVX != 0) {
            return;
        }
        int moveOffset = 1;
        int currentGridIndex = GFUIState.UI_MENU_CURRENT_SELECTION[menuIndex];
        if (key == 65536 && m_nSeedPickerGridType != 0 && menuIndex == 11 && (isRooftopSeedOff(UNLOCKED_SEED_TYPES[currentGridIndex]) || isDaySeedOff(UNLOCKED_SEED_TYPES[currentGridIndex]))) {
            return;
        }
        if (m_nSeedPickerGridType == 1) {
            int gridCol = currentGridIndex % m_nSeedPickerCols;
            int gridRow = currentGridIndex / m_nSeedPickerCols;
            int columnStartIndex = gridRow;
            if (key == 8192) {
                gridCol++;
                if (gridCol > m_nSeedPickerCols - 1) {
                    gridCol = 0;
                }
            } else if (key == 4096) {
                gridCol--;
                if (gridCol < 0) {
                    if (m_nSeeds > 0) {
                        switchGridType(0, 0, menuIndex);
                        moveOffset = 0;
                    } else {
                        gridCol = m_nSeedPickerCols - 1;
                    }
                }
            } else if (key == 16384) {
                gridRow--;
                if (gridRow < 0) {
                    gridRow = m_nSeedPickerRows - 1;
                }
            } else if (key == 32768) {
                gridRow++;
                if (gridRow > m_nSeedPickerRows - 1) {
                    gridCol = 0;
                    gridRow = 0;
                }
            } else if (key == 65536) {
                if (m_nSeeds < SeedBank.m_nCurrMaxSeeds) {
                    if (addSeed(UNLOCKED_SEED_TYPES[currentGridIndex], currentGridIndex, menuIndex)) {
                        gridCol++;
                        if (gridCol > m_nSeedPickerCols - 1) {
                            gridCol = 0;
                            gridRow = Math.min(gridRow + 1, m_nSeedPickerRows - 1);
                            if (columnStartIndex == gridRow) {
                                gridCol = m_nSeedPickerCols - 1;
                            }
                        }
                    } else {
                        deSelectSeed(getSeedBankPosFromLibPos(currentGridIndex));
                    }
                } else if ((m_lSeedsSelected & (1L << currentGridIndex)) != 0) {
                    deSelectSeed(getSeedBankPosFromLibPos(currentGridIndex));
                }
            }
            if (moveOffset != 0) {
                GFUIState.UI_MENU_CURRENT_SELECTION[menuIndex] = Math.min((gridRow * m_nSeedPickerCols) + gridCol, m_nMaxItems - 1);
                setSeedLibraryDrawPos(GFUIState.UI_MENU_CURRENT_SELECTION[menuIndex], key);
            }
            if (scrollEnabled && columnStartIndex != gridRow) {
                int seedPacketHeight = GFCanvas.getImageHeight("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                        .charAt(3)) + 7;
                int rowDiff = gridRow - prevRow;
                if (rowDiff >= m_nSeedPickerOnScreenRows) {
                    rowMovement = -((gridRow - m_nSeedPickerOnScreenRows) + 1) * seedPacketHeight;
                    prevRow++;
                    renderTopScrollArrow = true;
                } else if (rowDiff < 0) {
                    rowMovement = -(gridRow * seedPacketHeight);
                    prevRow--;
                    renderBottomScrollArrow = true;
                }
            }
            if (gridRow == 0) {
                prevRow = gridRow;
                renderTopScrollArrow = false;
            } else if (gridRow == m_nSeedPickerRows - 1) {
                prevRow = (gridRow - m_nSeedPickerOnScreenRows) + 1;
                renderBottomScrollArrow = false;
            }
        } else {
            if (key == 8192) {
                switchGridType(1, GFUIState.UI_MENU_LAST_HIGHLIGHTED_ITEM[menuIndex], menuIndex);
                moveOffset = 0;
            } else if (key != 4096) {
                if (key == 16384) {
                    currentGridIndex--;
                    if (currentGridIndex < 0) {
                        currentGridIndex = m_nSeeds - 1;
                    }
                } else if (key == 32768) {
                    currentGridIndex++;
                    if (currentGridIndex > m_nSeeds - 1) {
                        currentGridIndex = 0;
                    }
                } else if (key == 65536) {
                    deSelectSeed(currentGridIndex);
                    int remainingSeeds = getRemainingSeeds();
                    if (remainingSeeds <= 0) {
                        switchGridType(1, GFUIState.UI_MENU_LAST_HIGHLIGHTED_ITEM[menuIndex], menuIndex);
                        moveOffset = 0;
                    } else if (remainingSeeds <= currentGridIndex) {
                        GFUIState.UI_MENU_CURRENT_SELECTION[menuIndex] = GFUIState.UI_MENU_CURRENT_SELECTION[menuIndex] - 1;
                        moveOffset = 0;
                    }
                }
            }
            if (moveOffset != 0) {
                GFUIState.UI_MENU_CURRENT_SELECTION[menuIndex] = currentGridIndex;
            }
        }
        if (m_nSeedPickerGridType != 1) {
            int remainingCheck = 0;
            int seedType = 0;
            for (int i = 0; i < 7 && remainingCheck < m_nSeeds; i++) {
                if (isSeedAtIndex(i)) {
                    int selectionBase = i * SEED_PICKER_MAX_VALS;
                    if (SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_BANK_POS] == GFUIState.UI_MENU_CURRENT_SELECTION[menuIndex]) {
                        seedType = SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_SEED_TYPE];
                        break;
                    }
                    remainingCheck++;
                }
            }
            createTooltipTextWindow(GFUIState.UI_MENU_CURRENT_SELECTION[menuIndex], seedType, m_nSeedPickerGridType);
            return;
        }
        createTooltipTextWindow(GFUIState.UI_MENU_CURRENT_SELECTION[menuIndex], UNLOCKED_SEED_TYPES[GFUIState.UI_MENU_CURRENT_SELECTION[menuIndex]], m_nSeedPickerGridType);
    }

    static void switchGridType(int gridType, int newSelection, int menuIndex) {
        m_nSeedPickerGridType = gridType;
        GFUIState.UI_MENU_LAST_HIGHLIGHTED_ITEM[menuIndex] = GFUIState.UI_MENU_CURRENT_SELECTION[menuIndex];
        GFUIState.UI_MENU_CURRENT_SELECTION[menuIndex] = newSelection;
    }

    static void setSeedPickerRowsAndCols(int w, int h, int rows, int cols, int max) {
        m_nSeedPickerCols = 3;
        m_nSeedPickerRows = m_nMaxItems / m_nSeedPickerCols;
        m_nSeedPickerRows += m_nMaxItems % m_nSeedPickerCols == 0 ? 0 : 1;
        scrollEnabled =
                m_nSeedPickerRows > m_nSeedPickerOnScreenRows + 1;
        renderBottomScrollArrow = scrollEnabled;
    }

    static int getRemainingSeeds() {
        int numSeeds = 0;
        int numSeedsRead = 0;
        for (int i = 0; i < 7 && numSeedsRead < m_nSeeds; i++) {
            if (isSeedAtIndex(i)) {
                numSeedsRead++;
                int selectionBase = i * SEED_PICKER_MAX_VALS;
                int state = SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_STATE];
                if (SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_SEED_TYPE] != -1 && (state == 0 || state == 1)) {
                    numSeeds++;
                }
            }
        }
        return numSeeds;
    }

    static boolean addSeed(int type, int libraryPos, int menuIndex) {
        if ((m_lSeedsSelected & (1L << libraryPos)) != 0) {
            return false;
        }
        int remainingSeeds = 0;
        int i = 0;
        while (i < 7) {
            if (isSeedAtIndex(i)) {
                i++;
            } else {
                int selectionBase = i * SEED_PICKER_MAX_VALS;
                SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_LIBRARY_POS] = libraryPos;
                remainingSeeds = getRemainingSeeds();
                SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_BANK_POS] = remainingSeeds;
                SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_SEED_TYPE] = type;
                startZoomToDest(i, libraryPos, SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_BANK_POS], 1, 0, 22);
                m_lSeedsSelected |= 1L << libraryPos;
                m_nSeeds++;
                break;
            }
        }
        if (remainingSeeds >= MAX_SEEDBANK_COLS && remainingSeeds % MAX_SEEDBANK_COLS == 0) {
            m_nfpLibraryOffsetY = 0;
            m_nfpLibraryVY = 45056;
            m_nfpLibraryTotalOffsetY = GFCanvas.getImageHeight("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                    .charAt(3)) * 4096;
        }
        return true;
    }

    static void addSeedConveyorLevel(int type) {
        for (int i = 0; i < 7; i++) {
            if (!isSeedAtIndex(i)) {
                SEED_PICKER_SELECTION[(i * SEED_PICKER_MAX_VALS) + SEED_PICKER_SEED_TYPE] = type;
                m_nSeeds++;
                return;
            }
        }
    }

    static void deSelectSeed(int bankPos) {
        if (bankPos < 0) {
            return;
        }
        int seedType = 0;
        int numSeedsReadFromBank = 0;
        for (int i = 0; i < 7 && numSeedsReadFromBank < m_nSeeds; i++) {
            if (isSeedAtIndex(i)) {
                int selectionBase = i * SEED_PICKER_MAX_VALS;
                int currentBankPos = SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_BANK_POS];
                if (currentBankPos == bankPos) {
                    removeSeed(i, currentBankPos);
                    return;
                }
                numSeedsReadFromBank++;
            }
        }
    }

    static void removeSeed(int bankPos, int currentBankPos) {
        mRemoving = true;
        if (m_nSeeds - 1 == MAX_SEEDBANK_COLS && (m_nSeeds - 1) % MAX_SEEDBANK_COLS == 0) {
            m_nfpLibraryOffsetY = GFCanvas.getImageHeight("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                    .charAt(3)) * 4096;
            m_nfpLibraryVY = -45056;
            m_nfpLibraryTotalOffsetY = 0;
        }
        startZoomToDest(bankPos, SEED_PICKER_SELECTION[(bankPos * SEED_PICKER_MAX_VALS) + SEED_PICKER_BANK_POS], SEED_PICKER_SELECTION[(bankPos * SEED_PICKER_MAX_VALS) + SEED_PICKER_LIBRARY_POS], 0, 1, 22);
        SEED_PICKER_SELECTION[(bankPos * SEED_PICKER_MAX_VALS) + SEED_PICKER_BANK_POS] = -1;
        int numSeedsRead = 0;
        for (int i = 0; i < 7 && numSeedsRead < m_nSeeds; i++) {
            if (isSeedAtIndex(i)) {
                int selectionBase = i * SEED_PICKER_MAX_VALS;
                int bankPos2 = SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_BANK_POS];
                if (bankPos2 > currentBankPos) {
                    startZoomToDest(i, bankPos2, bankPos2 - 1, 0, 0, 22);
                    SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_BANK_POS] = bankPos2 - 1;
                }
                numSeedsRead++;
            }
        }
    }

    static boolean isSeedAtIndex(int i) {
        return SEED_PICKER_SELECTION[(SEED_PICKER_MAX_VALS * i) + SEED_PICKER_SEED_TYPE] != -1;
    }

    static void startZoomToDest(int activeSpot, int libraryPos, int bankPos, int fromLibrary, int isClosing, int speed) {
        int selectionBase = SEED_PICKER_MAX_VALS * activeSpot;
        if (isClosing == 0) {
            SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_STATE] = 1;
        } else {
            SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_STATE] = 2;
        }
        getSeedPos(libraryPos, fromLibrary, false, true);
        // positions are kept in fixed point (1.0 == 4096)
        int currentX = m_nSeedTempX * 4096;
        int currentY = m_nSeedTempY * 4096;
        SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_FP_X] = currentX;
        SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_FP_Y] = currentY;
        getSeedPos(bankPos, isClosing, false, true);
        int destX = m_nSeedTempX * 4096;
        int destY = m_nSeedTempY * 4096;
        int dx = destX - currentX;
        int dy = destY - currentY;
        SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_FP_DEST_X] = destX;
        SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_FP_DEST_Y] = destY;
        Vector.normalise(dx, dy);
        Vector.scale(Vector.vrx, Vector.vry, 4096 * speed);
        SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_FP_VX] = Vector.vrx;
        SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_FP_VY] = Vector.vry;
        if (!m_bStartZoomToDest) {
            SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_FP_X] = destX;
            SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_FP_Y] = destY;
        }
    }

    static void updateSeedsZoomToDest() {
        int numSeedsRead = 0;
        int fpScaleClean = GModel.FP_95_PERCENT;
        for (int i = 0; i < 7 && numSeedsRead < m_nSeeds; i++) {
            if (isSeedAtIndex(i)) {
                int selectionBase = i * SEED_PICKER_MAX_VALS;
                int state = SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_STATE];
                if (state == 1 || state == 2) {
                    int currentX = SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_FP_X];
                    int currentY = SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_FP_Y];
                    int fpVX = SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_FP_VX];
                    int fpVY = SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_FP_VY];
                    int destX = SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_FP_DEST_X];
                    int destY = SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_FP_DEST_Y];
                    if (fpVX > 0) {
                        currentX = Math.min(currentX + fpVX, destX);
                        if (fpVX > fpScaleClean) {
                            fpVX = Math.max(FP.fpMul(fpVX, fpScaleClean), 8192);
                        }
                    } else {
                        currentX = Math.max(currentX + fpVX, destX);
                        if (fpVX < fpScaleClean) {
                            fpVX = Math.min(FP.fpMul(fpVX, fpScaleClean), -8192);
                        }
                    }
                    if (fpVY > 0) {
                        currentY = Math.min(currentY + fpVY, destY);
                        if (fpVY > fpScaleClean) {
                            fpVY = Math.max(FP.fpMul(fpVY, fpScaleClean), 8192);
                        }
                    } else {
                        currentY = Math.max(currentY + fpVY, destY);
                        if (fpVY < fpScaleClean) {
                            fpVY = Math.min(FP.fpMul(fpVY, fpScaleClean), -8192);
                        }
                    }
                    SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_FP_X] = currentX;
                    SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_FP_Y] = currentY;
                    SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_FP_VX] = fpVX;
                    SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_FP_VY] = fpVY;
                    SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_FP_DEST_X] = destX;
                    SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_FP_DEST_Y] = destY;
                    if (currentX == destX && currentY == destY) {
                        if (state == 2) {
                            m_nSeeds--;
                            m_lSeedsSelected &= ~(1L << SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_LIBRARY_POS]);
                            SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_SEED_TYPE] = -1;
                        }
                        SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_STATE] = 0;
                        mRemoving = false;
                    }
                }
            }
        }
    }

    static void updateLibraryNewRowPos() {
        if (m_nfpLibraryVY != 0) {
            int fpScaleClean = GModel.FP_95_PERCENT;
            int pos = m_nfpLibraryOffsetY;
            int vel = m_nfpLibraryVY;
            int destination = m_nfpLibraryTotalOffsetY;
            if (vel > 0) {
                pos = Math.min(pos + vel, destination);
                if (vel > fpScaleClean) {
                    Math.max(FP.fpMul(vel, fpScaleClean), 8192);
                }
            } else {
                pos = Math.max(pos + vel, destination);
                if (vel < fpScaleClean) {
                    Math.min(FP.fpMul(vel, fpScaleClean), -8192);
                }
            }
            m_nfpLibraryOffsetY = pos;
            if (pos == destination) {
                m_nfpLibraryVY = 0;
            }
        }
    }

    static void getSeedPos(int i, int fromLibrary, boolean h, boolean debug) {
        MAX_SEEDBANK_COLS = 3;
        int m_nSeedAreaW = GFCanvas.getImageWidth("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                .charAt(3)) + 7;
        int m_nSeedAreaH = GFCanvas.getImageHeight("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                .charAt(3));
        int x = 0;
        int y = 0;
        if (fromLibrary == 1) {
            int rows = i / MAX_SEEDBANK_COLS;
            int col = i % MAX_SEEDBANK_COLS;
            x = ((SEED_LIBRARY_DIMS[SEED_LIBRARY_X] + (col * m_nSeedAreaW)) + 11);
            y = (SEED_LIBRARY_DIMS[SEED_LIBRARY_Y] + rowMovement) + ((m_nSeedAreaH + 7) * rows);
        } else {
            // the bank is a single vertical column of packets
            int cols = MAX_SEEDBANK_COLS;
            int col = i % cols;
            int rows = i / cols;
            x = m_nSeedPickerBankX;
            y = 5 + (rows * cols + col) * m_nSeedAreaH;
        }
        m_nSeedTempX = x;
        m_nSeedTempY = y;
    }

    static void getSeedLibraryDrawDims(int[] bounds) {
        bounds[SEED_LIBRARY_X] = m_nSeedPickerLibraryX;
        bounds[SEED_LIBRARY_W] = m_nSeedPickerLibraryW;
        int headerHeight = GFCanvas.getImageHeight(374);
        bounds[SEED_LIBRARY_Y] = m_nSeedPickerLibraryY + headerHeight;
        bounds[SEED_LIBRARY_Y] = m_nSeedPickerLibraryY + headerHeight;
        bounds[SEED_LIBRARY_H] = m_nSeedPickerLibraryH - headerHeight;
    }

    static void createTooltipTextWindow(int i, int type, int gridtype) {
        if (type < 0) {
            return;
        }
        short m_sTextID = (short) "\000\001\002\003\004\005\006\007\010\011\012\013\014\015\016\017\020\021\022\023\024\025\026\027\030\031\032\033\034\035\036"
                .charAt(type);
        getSeedPos(i, gridtype, false, false);
        int top = m_nSeedTempY;
        if (gridtype == 1) {
            top += m_nSeedLibraryTotalDrawOffsetY;
        }
        int m_nSeedAreaH = GFCanvas.getImageHeight("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                .charAt(3)) + 7;
        int m_nSeedAreaW = GFCanvas.getImageHeight("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                .charAt(3)) + 7;
        int topHeight = top;
        int bottomHeight = Layer.getLayerProperty(2, 4) - (top + m_nSeedAreaH);
        Text.m_sTextBuffer.setLength(0);
        AlmanacScreen.appendTextID(Text.m_sTextBuffer, "\u00c1\u00c2\u00a5\u00a6\u00a7\u00aa\u00ab\u00a8\u00a9\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf\u00c0\u00c4", m_sTextID, false, 1);
        int m_nWindowFontID = GFUIDrawType.getFont1ID(GFUIState.m_nUIState);
        int textWindowHeight = Math.max(topHeight, bottomHeight);
        int tooltipH = Math.min(Layer.getLayerProperty(2, 3), 250);
        int pageCount = 0;
        Text.m_nTextWindowVisibleLines = -1;
        Text.m_nTextWindowNumSeperateLines = 0;
        // widen the window until the whole text fits
        while (Text.m_nTextWindowVisibleLines < Text.m_nTextWindowNumSeperateLines) {
            Text.CreateTextWindow(Text.m_sTextBuffer, 0, Text.m_sTextBuffer.length(), tooltipH, textWindowHeight, m_nWindowFontID, false, 1, true, 0, 0);
            tooltipH += 83;
            pageCount++;
        }
        m_nTooltipX = (m_nSeedTempX + (m_nSeedAreaW / 2)) - (Text.m_nTextWindowWidth / 2);
        m_nTooltipX = Math.min(Math.max(m_nTooltipX, 0), Layer.getLayerProperty(2, 3) - Text.m_nTextWindowWidth);
        if (topHeight > bottomHeight) {
            m_nTooltipY = top - Text.m_nTextWindowHeight;
            m_bToolTipAboveSeed = true;
        } else {
            m_nTooltipY = top + m_nSeedAreaH;
            m_bToolTipAboveSeed = false;
        }
        m_nTooltipExpandPercent = 0;
        createTooltipMarqueeText(m_sTextID);
    }

    static void createTooltipMarqueeText(int i) {
        int m_nFontID = GFUIDrawType.getFont1ID(GFUIState.m_nUIState);
        short m_sTextID = (short) "\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e0\u00e1\u00e2\u00e3"
                .charAt(i);
        int screenWidth = Layer.getLayerProperty(2, 3);
        int y = (Layer.getLayerProperty(2, 4) - 5) - GFFont.getFontHeight(m_nFontID);
        Text.CreateMarqeeTextID(m_sTextID, screenWidth, y, 0, screenWidth, 3, m_nFontID, Layer.getLayerProperty(2, 3) / 10, 0, -1, 0);
    }

    static void updateTooltip() {
        if (m_nfpSeedPickerLibraryVX != 0) {
            return;
        }
        int expandSpeedPercent = Util.clampInt(m_nTooltipExpandPercent, 1, 50);
        m_nTooltipExpandPercent = Math.min(m_nTooltipExpandPercent + expandSpeedPercent, 100);
        Text.updateMarqeeText();
    }

    static void addSeedsToHUD() {
        TouchGameController.clearSeedBankZones();
        if (GModel.m_bConveyorLevel) {
            return;
        }
        if (m_nSeeds > 0) {
            int numSeedsAddedToHUD = 0;
            for (int i = 0; i < 7 && numSeedsAddedToHUD < m_nSeeds; i++) {
                if (isSeedAtIndex(i)) {
                    int selectionBase = i * SEED_PICKER_MAX_VALS;
                    if (SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_BANK_POS] == numSeedsAddedToHUD) {
                        SeedBank.addSeed(SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_SEED_TYPE], SEED_PICKER_SELECTION[selectionBase + SEED_PICKER_BANK_POS]);
                        numSeedsAddedToHUD++;
                    }
                }
                // rescan from the start until every bank position is filled in order
                if (i + 1 >= 7 && numSeedsAddedToHUD < m_nSeeds) {
                    i = -1;
                }
            }
        } else {
            int peashooterAdded = 0;
            int numSeedsAdded = 0;
            int seedTypes_len = UNLOCKED_SEED_TYPES.length;
            for (int i2 = 0; i2 < seedTypes_len; i2++) {
                if (UNLOCKED_SEED_TYPES[i2] == 2) {
                    peashooterAdded = 1;
                    SeedBank.addSeed(UNLOCKED_SEED_TYPES[i2], numSeedsAdded);
                    numSeedsAdded++;
                }
            }
            for (int i3 = 0; i3 < UNLOCKED_SEED_TYPES.length && UNLOCKED_SEED_TYPES[i3] != -1; i3++) {
                if (UNLOCKED_SEED_TYPES[i3] != 2 || peashooterAdded == 0) {
                    SeedBank.addSeed(UNLOCKED_SEED_TYPES[i3], numSeedsAdded);
                    numSeedsAdded++;
                }
            }
        }
        SeedBank.updatePositions(0, 0, Layer.getLayerProperty(2, 4), 0, Layer.getLayerProperty(2, 3), false);
    }

    static void updateCursor() {
        Cursor.m_nCursorFrame++;
        if (Cursor.m_nCursorFrame > GraphicsUtil.getPingPongMaxFrame(5)) {
            Cursor.m_nCursorFrame = 0;
        }
    }

    static void update() {
        updateSeedsZoomToDest();
        updateLibraryNewRowPos();
        updateTooltip();
        updateSeedLibraryDrawPos();
        updateWindowPan();
        if (GFUIState.m_nUIState == 11 && m_bSeedPickerLibraryMovingOffScreen && m_nfpSeedPickerLibraryVX == 0) {
            GFUITransitionManager.setTransitionComplete();
        }
        TouchGameController.updateSeedPickerBankZones();
        TouchGameController.updateSeedPickerLibraryZones(0, 0);
    }

    static void setSeedLibraryDrawPos(int index, int key) {
        getSeedPos(index, 1, false, true);
        getSeedLibraryDrawDims(SEED_LIBRARY_DIMS);
        int startOffset = m_nSeedTempY;
        int endOffset = (SEED_LIBRARY_DIMS[SEED_LIBRARY_Y] + SEED_LIBRARY_DIMS[SEED_LIBRARY_H]) - GFCanvas.getImageHeight("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                .charAt(3));
        int newOffset = Util.clampInt(startOffset, SEED_LIBRARY_DIMS[SEED_LIBRARY_Y], endOffset);
        m_nSeedLibraryTotalDrawOffsetY += newOffset - startOffset;
        if (m_nSeedLibraryTotalDrawOffsetY > m_nSeedLibraryDrawOffsetY) {
            m_nfpSeedLibraryDrawVY = Math.max(((m_nSeedLibraryTotalDrawOffsetY - m_nSeedLibraryDrawOffsetY) * 4096) / 4, 28672);
        } else if (m_nSeedLibraryTotalDrawOffsetY < m_nSeedLibraryDrawOffsetY) {
            m_nfpSeedLibraryDrawVY = Math.min(((m_nSeedLibraryTotalDrawOffsetY - m_nSeedLibraryDrawOffsetY) * 4096) / 4, -28672);
        } else {
            m_nfpSeedLibraryDrawVY = 0;
        }
    }

    static void updateSeedLibraryDrawPos() {
        if (m_nfpSeedLibraryDrawVY != 0) {
            GraphicsUtil.updateWidgetMovement(m_nfpSeedLibraryDrawVY, 4096, GModel.FP_90_PERCENT, m_nSeedLibraryDrawOffsetY * 4096, m_nSeedLibraryTotalDrawOffsetY * 4096);
            m_nSeedLibraryDrawOffsetY = FP.toInt(GraphicsUtil.m_nfpWidgetTempPos);
            m_nfpSeedLibraryDrawVY = GraphicsUtil.m_nfpWidgetTempVel;
        }
    }

    static void setWindowPanPos(boolean open) {
        if (open) {
            m_bSeedPickerLibraryMovingOffScreen = false;
            m_nSeedPickerLibraryX = -m_nSeedPickerLibraryW;
            m_nfpSeedPickerLibraryVX = 143360;
            m_nSeedPickerLibraryTotalX = GFCanvas.getImageWidth("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                    .charAt(3)) + 7;
            m_nfpSeedPickerLibraryDecel = GModel.FP_110_PERCENT;
            m_nSeedPickerBankX = -m_nSeedPickerBankW;
            m_nfpSeedPickerBankVX = 143360;
            m_nSeedPickerBankTotalX = 0;
            m_nfpSeedPickerBankDecel = GModel.FP_110_PERCENT;
            return;
        }
        m_bSeedPickerLibraryMovingOffScreen = true;
        m_nSeedPickerLibraryX = 0;
        m_nfpSeedPickerLibraryVX = -81920;
        m_nSeedPickerLibraryTotalX = -m_nSeedPickerLibraryW;
        m_nfpSeedPickerLibraryDecel = GModel.FP_120_PERCENT;
    }

    static void updateWindowPan() {
        if (m_nfpSeedPickerLibraryVX != 0) {
            GraphicsUtil.updateWidgetMovement(m_nfpSeedPickerLibraryVX, 4096, m_nfpSeedPickerLibraryDecel, m_nSeedPickerLibraryX * 4096, m_nSeedPickerLibraryTotalX * 4096);
            m_nSeedPickerLibraryX = FP.toInt(GraphicsUtil.m_nfpWidgetTempPos);
            m_nfpSeedPickerLibraryVX = GraphicsUtil.m_nfpWidgetTempVel;
        }
        if (m_nfpSeedPickerBankVX != 0) {
            GraphicsUtil.updateWidgetMovement(m_nfpSeedPickerBankVX, 4096, m_nfpSeedPickerBankDecel, m_nSeedPickerBankX * 4096, m_nSeedPickerBankTotalX * 4096);
            m_nSeedPickerBankX = FP.toInt(GraphicsUtil.m_nfpWidgetTempPos);
            m_nfpSeedPickerBankVX = GraphicsUtil.m_nfpWidgetTempVel;
        }
    }

    static int getNumOfUnlockedSeeds() {
        return m_nUnlockedSeedsCount;
    }

    static void unlockSeed(int type) {
        if (type >= 0 && type < UNLOCKED_SEED_TYPES.length) {
            for (int i = 0; i < UNLOCKED_SEED_TYPES.length; i++) {
                if (UNLOCKED_SEED_TYPES[i] == -1) {
                    UNLOCKED_SEED_TYPES[i] = type;
                    AlmanacScreenMenu.seedsUnlocked |= 1L << type;
                    m_nUnlockedSeedsCount++;
                    return;
                }
            }
        }
    }

    static void startTransition() {
        if (m_nSeeds == SeedBank.m_nCurrMaxSeeds) {
            setWindowPanPos(false);
        }
    }

    static void drawSeedPickerScreen(Graphics g, int colr) {
        GFCanvas.setClipFullScreen(g, 2);
        int x = m_nSeedPickerLibraryX;
        int y = m_nSeedPickerLibraryY;
        int screenWidth = Layer.getLayerProperty(2, 3);
        int screenHeight = Layer.getLayerProperty(2, 4);
        int fontID = GFUIDrawType.getTitleFontID(colr);
        int m_nTitleTextX = SeedPicker.m_nSeedPickerLibraryX + (m_nSeedPickerLibraryW / 2);
        int m_nTitleTextY = (SeedPicker.m_nSeedPickerLibraryY + 10) - (GFFont.getFontHeight(fontID) / 2);
        drawSeedPickerLibrary(g, colr, 0, 0);
        drawSeedPickerBank(g, colr, m_nSeedPickerBankXOffset, m_nSeedPickerBankYOffset);
        drawSeedPickerToolTip(g, 0, 0);
        GFCanvas.setClipFullScreen(g, 2);
        Text.DrawMarqeeText(g, -1);
    }

    static void drawSeedPickerBackground(Graphics g, int x, int y) {
        if (Layer.isLandscape(2)) {
            int bgImage1 = 374;
            int bgImage2 = 363;
            int bgImage3 = 191;
            int imgBG1W = GFCanvas.getImageWidth(bgImage1);
            int imgBG1H = GFCanvas.getImageHeight(bgImage1);
            int imgBG3W = GFCanvas.getImageWidth(bgImage3);
            int imgBG3H = GFCanvas.getImageHeight(bgImage3);
            int imgBG2W = GFCanvas.getImageWidth(bgImage2);
            int imgBG2H = GFCanvas.getImageHeight(bgImage2);
            int bgBarW = m_nSeedPickerLibraryW - (imgBG1W << 1);
            int bgBarH = m_nSeedPickerLibraryH - (imgBG1H + imgBG3H);
            int barsPercomponentW = bgBarW / imgBG2W;
            int barsPercomponentH = (bgBarH / imgBG2H) + (bgBarH % imgBG2H == 0 ? 0 : 1);
            int startX = x + imgBG1W;
            int startY = y + imgBG1H;
            int i = 0;
            // fill the body, clamping the last tile of each row and column to the edge
            while (i <= barsPercomponentH) {
                int j = 0;
                while (j <= barsPercomponentW) {
                    int spawnX = startX + (j * imgBG2W);
                    int spawnY = startY + (i * imgBG2H);
                    if (spawnX + imgBG2W > x + m_nSeedPickerLibraryW) {
                        spawnX = (x + m_nSeedPickerLibraryW) - imgBG2W;
                    }
                    if (spawnY + imgBG2H > y + m_nSeedPickerLibraryH) {
                        spawnY = (y + m_nSeedPickerLibraryH) - imgBG2H;
                    }
                    GFCanvas.drawImage(g, bgImage2, spawnX, spawnY, 20, 2);
                    j++;
                }
                i++;
            }
            GFCanvas.drawImage(g, bgImage1, 0, x, y, 20, 2);
            GFCanvas.drawImage(g, bgImage1, 1, x + (m_nSeedPickerLibraryW - imgBG1W), y, 20, 2);
            int drawW = m_nSeedPickerLibraryW - (imgBG1W << 1);
            int componentW = GFCanvas.getImageWidth(202);
            int currentX = x + imgBG1W;
            int drawX;
            int componentsPerY = drawW / componentW;
            GFCanvas.clipRect(g, currentX, y, drawW, imgBG1H, 2);
            componentsPerY += drawW % componentW == 0 ? 0 : 1;
            for (int i2 = 0; i2 < componentsPerY; i2++) {
                drawX = currentX + (componentW * i2);
                GFCanvas.drawImage(g, 202, drawX, y, 20, 2);
            }
            GFCanvas.setClipFullScreen(g, 2);
            int difference = 16 - GFFont.getFontHeight(6);
            GFText.drawString(g, 87, x + (m_nSeedPickerLibraryW >> 1), y + (Math.abs(difference) >> 1), 6, 2, 2);
            int sideImage = 151;
            componentW = GFCanvas.getImageWidth(sideImage);
            int compH = GFCanvas.getImageHeight(sideImage);
            int sideH = m_nSeedPickerLibraryH - (imgBG1H + imgBG3H);
            int branchCounter = (sideH / compH) + (sideH % compH == 0 ? 0 : 1);
            int k = y + imgBG1H;
            int drawXa = x;
            int drawXb = x + (m_nSeedPickerLibraryW - componentW);
            for (int j2 = 0; j2 < branchCounter; j2++) {
                GFCanvas.clipRect(g, drawXa, k, componentW, sideH, 2);
                GFCanvas.drawImage(g, sideImage, drawXa, k + (j2 * compH), 20, 2);
                GFCanvas.setClipFullScreen(g, 2);
                GFCanvas.clipRect(g, drawXb, k, componentW, sideH, 2);
                GFCanvas.drawImage(g, sideImage, 1, drawXb, k + (j2 * compH), 20, 2);
                GFCanvas.setClipFullScreen(g, 2);
            }
            int lateralStartY = y + (m_nSeedPickerLibraryH - imgBG3H);
            GFCanvas.drawImage(g, bgImage3, x, lateralStartY, 20, 2);
            GFCanvas.drawImage(g, bgImage3, 1, x + (m_nSeedPickerLibraryW - imgBG3W), lateralStartY, 20, 2);
            // the side bar drawn rotated forms the bottom edge, so width and height swap
            componentW = GFCanvas.getImageHeight(sideImage);
            int barH = GFCanvas.getImageWidth(sideImage);
            int bottomW = m_nSeedPickerLibraryW - (imgBG3W << 1);
            componentsPerY = (bottomW / componentW) + (bottomW % componentW == 0 ? 0 : 1);
            int branchX = x + imgBG3W;
            int branchY = y + (m_nSeedPickerLibraryH - barH);
            GFCanvas.clipRect(g, branchX, branchY, bottomW, barH, 2);
            for (int k2 = 0; k2 < componentsPerY; k2++) {
                drawX = branchX + (componentW * k2);
                GFCanvas.drawImage(g, sideImage, 0, 6, drawX, branchY, 20, 2);
            }
            GFCanvas.setClipFullScreen(g, 2);
            componentW = GFCanvas.getImageWidth(365);
            int arrowX = x + ((m_nSeedPickerLibraryW - componentW) >> 1);
            if (renderTopScrollArrow) {
                GFCanvas.drawImage(g, 365, arrowX, scrollArrowUPTop, 20, 2);
            }
            if (renderBottomScrollArrow) {
                GFCanvas.drawImage(g, 296, arrowX, scrollArrowBottomTop, 20, 2);
            }
            int sideImageW = GFCanvas.getImageWidth(254);
            int sideImageH = GFCanvas.getImageHeight(254);
            GFCanvas.drawImage(g, 254, Layer.getLayerProperty(2, 3) - sideImageW, (Layer.getLayerProperty(2, 4) - sideImageH) >> 1, 20, 2);
        }
    }

    static void drawSeedPickerToolTip(Graphics g, int x, int y) {
        if (m_nfpSeedPickerLibraryVX != 0) {
            return;
        }
        int h = Util.getPercentage(m_nTooltipExpandPercent, 100, Text.m_nTextWindowHeight);
        int w = Util.getPercentage(m_nTooltipExpandPercent, 100, Text.m_nTextWindowWidth);
        int clipX = (m_nTooltipX + ((Text.m_nTextWindowWidth - w) / 2)) + x;
        if (m_bToolTipAboveSeed) {
            GFCanvas.setClip(g, clipX, ((m_nTooltipY + Text.m_nTextWindowHeight) - h) + y, w, h, 2);
        } else {
            GFCanvas.setClip(g, clipX, m_nTooltipY + y, w, h, 2);
        }
        GFCanvas.drawAlphaRegion(g, 60, m_nTooltipX + x, m_nTooltipY + y, Text.m_nTextWindowWidth, Text.m_nTextWindowHeight, 2);
        Text.DrawTextWindow(g, m_nTooltipX + x, m_nTooltipY + y, 1);
    }

    static void drawSeedPickerLibrary(Graphics g, int colr, int tx, int ty) {
        int m_nSelectionRectY = -1;
        int m_nSeedWidth = GFCanvas.getImageWidth("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                .charAt(3));
        int m_nSeedHeight = GFCanvas.getImageHeight("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                .charAt(3));
        int m_nSeedNameX2 = 0;
        int m_nSeedNameY2 = 0;
        int m_nSeedNameY3 = 1;
        getSeedLibraryDrawDims(SEED_LIBRARY_DIMS);

        drawSeedPickerBackground(g, m_nSeedPickerLibraryX + tx, m_nSeedPickerLibraryY + ty);
        GFCanvas.setClip(g, SEED_LIBRARY_DIMS[SEED_LIBRARY_X], SEED_LIBRARY_DIMS[SEED_LIBRARY_Y], SEED_LIBRARY_DIMS[SEED_LIBRARY_W], SEED_LIBRARY_DIMS[SEED_LIBRARY_H], 2);
        for (int i = 0; i < m_nMaxItems; i++) {
            getSeedPos(i, 1, false, true);
            if (SeedPicker.m_nSeedTempY + m_nSeedHeight <= SEED_LIBRARY_DIMS[SEED_LIBRARY_Y] + SEED_LIBRARY_DIMS[SEED_LIBRARY_H]) {
                int seedType = UNLOCKED_SEED_TYPES[i];
                boolean greyedOut = (m_lSeedsSelected & (1L << i)) != 0;
                if (isRooftopSeedOff(seedType) || isDaySeedOff(seedType)) {
                    greyedOut = true;
                }
                HUDView.drawSeed(g, seedType, -1, SeedPicker.m_nSeedTempX, SeedPicker.m_nSeedTempY, false, greyedOut, true, true, true);
                if (m_nSeedPickerGridType == 1 && i == GFUIState.UI_MENU_CURRENT_SELECTION[colr]) {
                    int m_nSeedNameX3 = SeedPicker.m_nSeedTempX + tx;
                    int m_nSeedNameY4 = SeedPicker.m_nSeedTempY + ty;
                    drawSeedPickerCursor(g, m_nSeedNameX3, m_nSeedNameY4, m_nSeedWidth, m_nSeedHeight, false);
                }
            }
        }
        GFCanvas.setClipFullScreen(g, 2);
        // locked slots beyond the unlocked seeds
        for (int m_nSeedNameX4 = m_nMaxItems; m_nSeedNameX4 < "\003\002\007\004\010\005\011\006\025\026\027\030\033\031\032\034\035\013\012\001\014\015\016\017\000\024\023\020\036\021\022"
                .length(); m_nSeedNameX4++) {
            getSeedPos(m_nSeedNameX4, 1, false, true);
            int m_nSeedNameX5 = SeedPicker.m_nSeedTempX;
            int m_nSeedNameY5 = SeedPicker.m_nSeedTempY;
            if (m_nSeedNameY5 + m_nSeedHeight <= SEED_LIBRARY_DIMS[SEED_LIBRARY_Y] + SEED_LIBRARY_DIMS[SEED_LIBRARY_H]) {
                GFCanvas.drawImage(g, 279, m_nSeedNameX5, m_nSeedNameY5, 20, 2);
            }
        }
        GFCanvas.setClipFullScreen(g, 2);
    }

    static void drawSeedPickerBank(Graphics g, int colr, int tx, int ty) {
        int m_nSeedWidth = GFCanvas.getImageWidth("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                .charAt(3));
        int m_nSeedHeight = GFCanvas.getImageHeight("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                .charAt(3));
        int currentSeedType = -1;
        int bankPosition = -1;
        int tx2 = tx - 1;
        getSeedPos(0, 0, false, true);
        drawSeedPacketsFrame(g, SeedPicker.m_nSeedTempX + tx2);
        int m_nSeedBankNameY = 0;
        // bits of bank slots that are still empty
        long j = Util.setAllBits(SeedBank.m_nCurrMaxSeeds);
        int i = 0;
        while (i < 7 && m_nSeedBankNameY < m_nSeeds) {
            if (isSeedAtIndex(i)) {
                bankPosition = SEED_PICKER_SELECTION[(i * SEED_PICKER_MAX_VALS) + SEED_PICKER_BANK_POS];
                currentSeedType = SEED_PICKER_SELECTION[(i * SEED_PICKER_MAX_VALS) + SEED_PICKER_SEED_TYPE];
                m_nSeedBankNameY++;
                if (SEED_PICKER_SELECTION[(i * SEED_PICKER_MAX_VALS) + SEED_PICKER_STATE] == 0) {
                    getSeedPos(bankPosition, 0, false, true);
                    j &= ~(1L << bankPosition);
                    GFCanvas.drawImage(g, "\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                            .charAt(currentSeedType), SeedPicker.m_nSeedTempX + tx2, SeedPicker.m_nSeedTempY + ty, 20, 2);
                    Text.DrawAlignedNumber(g, (short) "\000\0312d2\u00af\u00c8\u0096\031\u0096\u01452}d\u00af}dd\u012c}}\000\031KK\031KK}\031\031"
                            .charAt(currentSeedType), SeedPicker.m_nSeedTempX + 36 + tx2, SeedPicker.m_nSeedTempY + 23 + ty, 2, 2, false);
                    if (m_nSeedPickerGridType == 0 && bankPosition == GFUIState.UI_MENU_CURRENT_SELECTION[colr]) {
                        int m_nSeedNameX2 = SeedPicker.m_nSeedTempX;
                        int m_nSeedNameY3 = SeedPicker.m_nSeedTempY;
                        drawSeedPickerCursor(g, m_nSeedNameX2 + tx2, m_nSeedNameY3 + ty, m_nSeedWidth, m_nSeedHeight, false);
                    }
                }
            }
            i++;
        }
        int currentMask = Util.findNextSetBit(j, 0);
        while (currentMask != -1) {
            getSeedPos(currentMask, 0, false, true);
            g.setColor(5975318);
            GFCanvas.fillRect(g, SeedPicker.m_nSeedTempX + tx2 + 4, SeedPicker.m_nSeedTempY + ty + 4, m_nSeedWidth - 8, m_nSeedHeight - 8, 2);
            currentMask = Util.findNextSetBit(j, currentMask + 1);
        }
        m_nSeedBankNameY = 0;
        int i2 = 0;
        while (i2 < 7 && m_nSeedBankNameY < m_nSeeds) {
            if (isSeedAtIndex(i2)) {
                int currentSeedType2 = SEED_PICKER_SELECTION[(i2 * SEED_PICKER_MAX_VALS) + SEED_PICKER_SEED_TYPE];
                m_nSeedBankNameY++;
                if (SEED_PICKER_SELECTION[(i2 * SEED_PICKER_MAX_VALS) + SEED_PICKER_STATE] != 0) {
                    SeedPicker.m_nSeedTempX = FP.toInt(SEED_PICKER_SELECTION[(i2 * SEED_PICKER_MAX_VALS) + SEED_PICKER_FP_X]);
                    SeedPicker.m_nSeedTempY = FP.toInt(SEED_PICKER_SELECTION[(i2 * SEED_PICKER_MAX_VALS) + SEED_PICKER_FP_Y]);
                    GFCanvas.drawImage(g, "\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                            .charAt(currentSeedType2), SeedPicker.m_nSeedTempX + tx2, SeedPicker.m_nSeedTempY + ty, 20, 2);
                    Text.DrawAlignedNumber(g, (short) "\000\0312d2\u00af\u00c8\u0096\031\u0096\u01452}d\u00af}dd\u012c}}\000\031KK\031KK}\031\031"
                            .charAt(currentSeedType2), SeedPicker.m_nSeedTempX + 36 + tx2, SeedPicker.m_nSeedTempY + 23 + ty, 2, 2, false);
                }
            }
            i2++;
        }
    }

    public static void drawSeedPacketsFrame(Graphics g, int centerX) {
        int m_nSeedWidth = GFCanvas.getImageWidth("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                .charAt(3));
        int imageWidth = GFCanvas.getImageWidth(412);
        int imageHeight = GFCanvas.getImageHeight(412);
        int dst_x = centerX - ((imageWidth - m_nSeedWidth) >> 1);
        int topDst_y = 0;
        GFCanvas.drawImage(g, 412, dst_x, topDst_y, 20, 2);
        int bottomDst_y = Layer.getLayerProperty(2, 4) - imageHeight;
        GFCanvas.drawImage(g, 412, 2, dst_x, bottomDst_y, 20, 2);
        topDst_y += imageHeight;
        int halfHeight = GFCanvas.getImageHeight(463);
        int middleHeight = bottomDst_y - topDst_y;
        int componentsPerY = (middleHeight / halfHeight) + (middleHeight % halfHeight == 0 ? 0 : 1);
        GFCanvas.setClip(g, dst_x, topDst_y, imageWidth, middleHeight, 2);
        for (int i = 0; i < componentsPerY; i++) {
            GFCanvas.drawImage(g, 463, dst_x, topDst_y + (i * halfHeight), 20, 2);
        }
        GFCanvas.setClipFullScreen(g, 2);
    }

    static void drawSeedPickerCursor(Graphics g, int x, int y, int w, int h, boolean firstVisibleItem) {
        GCanvas.drawCursorComplete(g, x, y, w, h, "\u0218", GraphicsUtil.getPingPongDrawFrame(5, Cursor.m_nCursorFrame));
    }

    static void handleInput(int menuIndex, int[] actions) {
        if (GFUIState.wasPressed(1024)) {
            GFUIState.switchStateOrPerformAction(35, false, false);
            GFMain.clearKeysPressed();
        } else if (GFUIState.wasPressed(actions[5])) {
            if (getRemainingSeeds() < SeedBank.m_nCurrMaxSeeds) {
                GFMain.clearKeysPressed();
            } else {
                m_nSeedPickerGridType = -1;
            }
        } else if (GFUIState.wasPressed(actions[1])) {
            handleInput(menuIndex, 32768);
        } else if (GFUIState.wasPressed(actions[0])) {
            handleInput(menuIndex, 16384);
        } else if (GFUIState.wasPressed(actions[3])) {
            handleInput(menuIndex, 8192);
        } else if (GFUIState.wasPressed(actions[2])) {
            handleInput(menuIndex, 4096);
        } else if (GFUIState.wasPressed(actions[4])) {
            handleInput(menuIndex, 65536);
        }
    }

    static int getNextLockedSeed() {
        int nextSeed = -1;
        for (int j = 0; j < "\003\002\007\004\010\005\011\006\025\026\027\030\033\031\032\034\035\013\012\001\014\015\016\017\000\024\023\020\036\021\022"
                .length(); j++) {
            short m_sTextID = (short) "\003\002\007\004\010\005\011\006\025\026\027\030\033\031\032\034\035\013\012\001\014\015\016\017\000\024\023\020\036\021\022"
                    .charAt(j);
            if (m_sTextID < UNLOCKED_SEED_TYPES.length && !bIsSeedUnlocked(m_sTextID)) {
                return m_sTextID;
            }
        }
        return -1;
    }

    static boolean bIsSeedUnlocked(int seedtype) {
        if (seedtype < 0 || seedtype >= UNLOCKED_SEED_TYPES.length) {
            return false;
        }
        for (int i = 0; i < UNLOCKED_SEED_TYPES.length; i++) {
            if (UNLOCKED_SEED_TYPES[i] == seedtype) {
                return true;
            }
            if (UNLOCKED_SEED_TYPES[i] == -1) {
                return false;
            }
        }
        return false;
    }

    static int getSeedBankPosFromLibPos(int i) {
        int numSeedsRead = 0;
        int pos = 0;
        for (int j = 0; j < 7 && numSeedsRead < m_nSeeds; j++) {
            if (isSeedAtIndex(j)) {
                int selectionBase = SEED_PICKER_MAX_VALS * j;
                if (i == SEED_PICKER_SELECTION[SEED_PICKER_LIBRARY_POS + selectionBase]) {
                    return SEED_PICKER_SELECTION[SEED_PICKER_BANK_POS + selectionBase];
                }
                numSeedsRead++;
            }
        }
        return -1;
    }

    static void drawSeedPickerBankArrows(Graphics g) {
        GFCanvas.setClipFullScreen(g, 1);
        int pos = GFUIState.getCurrentSelectionIndex();
        m_nArrowFrame++;
        if (m_nArrowFrame >= GraphicsUtil.getPingPongMaxFrame(6)) {
            m_nArrowFrame = 0;
        }
        int frame = GraphicsUtil.getPingPongDrawFrame(6, m_nArrowFrame);
        int offsetL = frame;
        int offsetR = frame;
        GFCanvas.drawImage(g, 282, m_nSeedPickerBankX + (GFCanvas.getImageWidth("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                .charAt(3)) / 2), offsetL, 17, 2);
        GFCanvas.drawImage(g, 139, m_nSeedPickerBankX + (GFCanvas.getImageWidth("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                .charAt(3)) / 2), Layer.getLayerProperty(2, 4) - offsetR, 33, 2);
    }
}
