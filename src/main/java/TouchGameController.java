import javax.microedition.lcdui.Graphics;

public class TouchGameController
        implements ConstantsTFC, Constants, GameConstants, TouchConstants
{

    static void init()
    {
    }


    static void setVarsNewLevel(int nLevel)
    {
        m_nPlantableSeedType = -1;
        m_nPlantableSeedAlphaFrame = 0;
        m_nCurrentSeedPresses = 0;
        m_nCurrentHighlightedSeedIndex = -1;
        for(int i = 348; i < 363; i++)
            TouchController.clearTouchZone(i);

        for(int i = 282; i < 335; i++)
            TouchController.clearTouchZone(i);

        TouchController.clearTouchZone(347);
        TouchController.clearTouchZone(346);
    }


    static void setInGameZones(int nLevel)
    {
        setBoardZones(nLevel);
    }

    static boolean bIsZoneActive(int nZone)
    {
        return TOUCH_ZONE_LEFT[nZone] != -1 && TOUCH_ZONE_RIGHT[nZone] != -1 && TOUCH_ZONE_TOP[nZone] != -1 && TOUCH_ZONE_BTM[nZone] != -1;
    }


    static void setBoardZones(int nLevel)
    {
        for(int row = 0; row < 9 * GModel.m_nGameBoardRows; row++)
            if((GModel.m_lBoardGridAsDirt & 1L << row) == 0L)
            {
                Cursor.getGridPosRect(row, 0);
                int nCol = row / 9;
                int nCurrX = Cursor.GRID_POS[Cursor.GRID_POS_X];
                int nCurrY = Cursor.GRID_POS[Cursor.GRID_POS_Y] + GCanvas.getPlantY(nCurrX, nCol);
                if(GameController.m_nLevel >= 40)
                    nCurrY += 10;
                TouchController.setTouchZoneDataInstantly(282 + row, nCurrX, nCurrY, nCurrX + Cursor.GRID_POS[Cursor.GRID_POS_W], nCurrY + Cursor.GRID_POS[Cursor.GRID_POS_H], true);
            }

    }

    static void update()
    {
        TouchController.update();
        boolean bCursorHoveringOverTile = Cursor.m_nCursorType == 3 && Plants.getPlantIndexAtPos(Cursor.m_nCursorPos) != -1;
        if(m_nPlantableSeedAlphaFrame < 0 || Cursor.m_nCursorPos < 0 || !bCursorHoveringOverTile && Cursor.m_nCursorType != 0)
            m_nPlantableSeedAlphaFrame = 0;
        else
        {
            int nMaxAlphaFrame = GraphicsUtil.getPingPongMaxFrame(9);
            m_nPlantableSeedAlphaFrame = (m_nPlantableSeedAlphaFrame + 1) % nMaxAlphaFrame;
        }
        if(Cursor.m_nCursorType != 3 && GameController.m_nGameState != 1)
            setShovelSoftKeyImage((short)"]\u015d\u01fb\u00fa\u013c".charAt(4));
    }

    static void handleInput()
    {
    }

    static boolean handleAction(int change, int nZoneID, int touchX, int touchY)
    {
        switch(change)
        {
        default:
            return false;

        case -1:
            return true;
        case 90:
            handleSeedPacketZone(nZoneID, change, touchX, touchY);
            TouchController.skipRemainingTransparentActions();
            return true;
        case 84:
            handleSeedPacketZone(nZoneID, change, touchX, touchY);
            TouchController.skipRemainingTransparentActions();
            return true;
        case 92:
            handleSeedPacketZone(nZoneID, change, touchX, touchY);
            TouchController.skipRemainingTransparentActions();
            return true;
        case 94:
            if(m_nCurrentHighlightedSeedIndex != -1)
                setPlantableSeed(m_nCurrentHighlightedSeedIndex, touchX, touchY, true);
            TouchController.skipRemainingTransparentActions();
            return true;
        case 93:
            updatePlantableSeedZone(touchX, touchY);
            TouchController.skipRemainingTransparentActions();
            return true;
        case 89:
            if(Cursor.m_nCursorType == 3)
            {
                Cursor.m_nCursorPos = nZoneID - 282;
                removePlant(Cursor.m_nCursorPos);
            } else
            {
                Cursor.m_nCursorPos = nZoneID - 282;
                Cursor.m_nCursorType = 0;
                plantSeed();
            }
            return true;
        case 91:
            plantSeed();
            return true;
        case 83:
            if(Cursor.m_nCursorType == 3)
                Cursor.m_nCursorPos = nZoneID - 282;
            else
            {
                Cursor.m_nCursorPos = nZoneID - 282;
                Cursor.m_nCursorType = 0;
            }
            return true;
        case 85:
            handleCoinPress(nZoneID);
            TouchController.skipRemainingTransparentActions();
            return true;
        case 72:
            if(!m_bSeedsSelected)
                handleSeedPickerRemoveSeed(nZoneID);
            return true;
        case 73:
            if(!m_bSeedsSelected)
                handlePressSeedPickerLibrary(nZoneID);
            return true;
        case 61:
            if(SeedPicker.getRemainingSeeds() < SeedBank.m_nCurrMaxSeeds)
            {
                return true;
            } else
            {
                m_bSeedsSelected = true;
                return false;
            }
        case 54:
            if(GFUIState.UI_PREVIOUS_STATES[GFUIState.m_nUIState] == -1)
                PVZActions.returnToGameFromPauseMenu();
            else
                GFUIState.gotoPreviousState();
            if(!GameController.isInGameLoading)
            {
                Game.restartGameAudio();
                GFSoundManager.handleSoundEvent(6);
            }
            return true;
        case 86:
        case 59:
            RMS.resetGame(true);
            GFUIState.gotoPreviousState();
            return true;
        case 62:
            if(AwardScreen.m_nAwardType == 4)
            {
                GFUIState.gotoStateOrPerformAction(56);
                GFMain.clearKeysPressed();
            } else
            {
                GFUIState.gotoStateOrPerformAction(62);
            }
            return true;
        case 16:
            PVZActions.gotoPauseMenu(GameController.m_nGameMode);
            return true;
        case 87:
            if(GameController.m_nGameState == 1)
            {
                GFUIState.gotoStateOrPerformAction(24);
                return true;
            }
            // fall through
        case 88:
            if(GameController.m_nLevel >= 4)
            {
                handlePressShovel();
                TouchController.skipRemainingTransparentActions();
                return true;
            } else
            {
                return false;
            }
        case 79:
            int totalRows = AlmanacScreenMenu.totalRows - AlmanacScreenMenu.maxRows;
            int number = GFUIState.getCurrentSelectionIndex()/AlmanacScreenMenu.maxCols;
            if(nZoneID == 189 || nZoneID == 226)
            {
                number--;
                if(number < 0)
                    number = 0;
            } else
            {
                number++;
                if(number > totalRows)
                    number = totalRows;
            }
            AlmanacScreenMenu.selectedMenuItemCurr = GFUIState.UI_MENU_CURRENT_SELECTION[GFUIState.m_nUIState] = number*AlmanacScreenMenu.maxCols;
            AlmanacScreenMenu.prevRow = number;
            AlmanacScreenMenu.barIndex = number;
            AlmanacScreenMenu.firstElementTop = AlmanacScreenMenu.gridTop - number*AlmanacScreenMenu.almanacMenuItemHeight;
            return true;
        case 80:
            if(GFUIState.m_nUIState == 36)
                GFUIState.UI_MENU_CURRENT_SELECTION[GFUIState.m_nUIState] = AlmanacScreenMenu.selectedMenuItemCurr = nZoneID - 192 - 1;
            else
                GFUIState.UI_MENU_CURRENT_SELECTION[GFUIState.m_nUIState] = AlmanacScreenMenu.selectedMenuItemCurr = nZoneID - 229 - 1;
            GFUIState.gotoStateOrPerformAction("\001,\002-.\000\005\004#\015\022/\0011\000\000\000\000\000\000\000\000\0044\017\021\034\000\0015\0046748\002;3\000\000\000\000\00293\000\002:8\000\000\000\000\000\000\000\000\000\000\003$%(\001&\001'\000\000\000\000\000"
                .charAt(GFUIState.getStateStringsOffset(GFUIState.m_nUIState)));
            return true;
        case 75:
        case 77:
        case 81:
            if(!GFTextArea.isReachingTop())
            {
                int nRow;
                if(GFUIState.m_nUIState == 40 || GFUIState.m_nUIState == 28 || GFUIState.m_nUIState == 18)
                    nRow = GFFont.getFontHeight(1) - 1;
                else
                    nRow = GFFont.getFontHeight(6) + 1;
                GFTextArea.setContentY(GFTextArea.getContentY() + nRow);
            }
            return true;
        case 76:
        case 78:
        case 82:
            if(!GFTextArea.isReachingBottom())
            {
                int nRow;
                if(GFUIState.m_nUIState == 40 || GFUIState.m_nUIState == 28 || GFUIState.m_nUIState == 18)
                    nRow = GFFont.getFontHeight(1) - 1;
                else
                    nRow = GFFont.getFontHeight(6) + 1;
                GFTextArea.setContentY(GFTextArea.getContentY() - nRow);
            }
            return true;
        case 74:
            int nFontHeight = GFCanvas.getImageHeight(374);
            int nPageArrowH = GFCanvas.getImageHeight(191);
            int nLibraryCapsuleH = SeedPicker.m_nSeedPickerLibraryH;
            int nSpaceLeftOver = nLibraryCapsuleH - (nFontHeight + nPageArrowH);
            int nCardHeight = GFCanvas.getImageHeight("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                .charAt(3)) + 7;
            int nItemsPerPage = nSpaceLeftOver / nCardHeight;
            int nRowsPerPage = SeedPicker.m_nSeedPickerOnScreenRows;
            int nOldRow = SeedPicker.prevRow;
            int nCurrRow = nOldRow;
            if(nZoneID == 94)
            {
                nCurrRow--;
                if(nCurrRow < 0)
                    nCurrRow = 0;
            } else
            if(nZoneID == 95)
            {
                nCurrRow++;
                if(nCurrRow >= (SeedPicker.m_nSeedPickerRows - nRowsPerPage) - 1)
                    nCurrRow = (SeedPicker.m_nSeedPickerRows - nRowsPerPage) - 1;
            }
            if(nOldRow != nCurrRow)
                if(nCurrRow - SeedPicker.prevRow > 0)
                {
                    SeedPicker.rowMovement -= nCardHeight;
                    SeedPicker.prevRow++;
                    SeedPicker.renderTopScrollArrow = true;
                } else
                if(nCurrRow - SeedPicker.prevRow < 0)
                {
                    SeedPicker.rowMovement += nCardHeight;
                    SeedPicker.prevRow--;
                    SeedPicker.renderBottomScrollArrow = true;
                }
            if(nCurrRow == 0)
                SeedPicker.renderTopScrollArrow = false;
            else
            if(nCurrRow == (SeedPicker.m_nSeedPickerRows - nRowsPerPage) - 1)
                SeedPicker.renderBottomScrollArrow = false;
            return true;
        }
    }

    static void setPlantableSeed(int nSeedIndex, int nTouchedPositionX, int nTouchedPositionY, boolean bBoard)
    {
        SeedBank.m_nSelectedSeedIndexToPlant = nSeedIndex;
        int nBaseSeedOffset = nSeedIndex * SeedBank.SEED_MAX_VALS;
        int nPlantableSeedType = SeedBank.SEEDS[nBaseSeedOffset + SeedBank.SEED_TYPE];
        int nStartingPlantableSeedPos = SeedBank.SEEDS[nBaseSeedOffset + SeedBank.SEED_BANK_POS];
        if(Cursor.bSeedAtCursorPlantable(nStartingPlantableSeedPos, nPlantableSeedType, 1))
        {
            m_nPlantableSeedType = nPlantableSeedType;
            if(bBoard)
            {
                int nTouchW;
                int nTouchH;
                if(Layer.isLandscape(2))
                {
                    nTouchW = Cursor.getCursorGameW() * 2;
                    nTouchH = Cursor.getCursorGameH() * 2;
                } else
                {
                    nTouchW = Cursor.getCursorGameW() * 2;
                    nTouchH = Cursor.getCursorGameH() * 2;
                }
                int nNewX = nTouchedPositionX - nTouchW / 2;
                int nNewY = nTouchedPositionY - nTouchH / 2;
                TouchController.setTouchZoneDataInstantly(346, nNewX, nNewY, nNewX + nTouchW, nNewY + nTouchH, false);
            }
        }
    }

    static int addZone(int nZoneType, int nScreenPosX, int nScreenPosY, int nWidth, int nHeight)
    {
        return 0;
    }

    static void updatePlantableSeedZone(int nNewX, int nNewY)
    {
        int nZoneW = TOUCH_ZONE_RIGHT[346] - TOUCH_ZONE_LEFT[346];
        int nZoneH = TOUCH_ZONE_BTM[346] - TOUCH_ZONE_TOP[346];
        TOUCH_ZONE_LEFT[346] = (short)(nNewX - nZoneW / 2);
        TOUCH_ZONE_TOP[346] = (short)(nNewY - nZoneH / 2);
        TOUCH_ZONE_RIGHT[346] = (short)(TOUCH_ZONE_LEFT[346] + nZoneW);
        TOUCH_ZONE_BTM[346] = (short)(TOUCH_ZONE_TOP[346] + nZoneH);
        Cursor.m_nCursorPos = getClosestBoardCellPos();
        Cursor.m_nCursorType = 0;
    }

    static int getClosestBoardCellPos()
    {
        short nZoneLeft = TOUCH_ZONE_LEFT[346];
        short nZoneTop = TOUCH_ZONE_TOP[346];
        int nZoneW = Math.abs(TOUCH_ZONE_RIGHT[346] - TOUCH_ZONE_LEFT[346]);
        int nZoneH = Math.abs(TOUCH_ZONE_BTM[346] - TOUCH_ZONE_TOP[346]);
        int nCentreX = nZoneLeft + nZoneW / 2;
        int nCentreY = nZoneTop + nZoneH / 2;

        int nClosestPosX = 0;
        int nClosestPosY = 0;
        int nBoardCellZoneID = 300;
        int nBoardCellW = Math.abs(TOUCH_ZONE_RIGHT[nBoardCellZoneID] - TOUCH_ZONE_LEFT[nBoardCellZoneID]) / 2;
        int nBoardCellH = Math.abs(TOUCH_ZONE_BTM[nBoardCellZoneID] - TOUCH_ZONE_TOP[nBoardCellZoneID]) / 2;
        int nDeltaX = 0;
        int nDeltaY = 0;
        int nShortestDelta = -1;
        int nClosestCellPosition = -1;
        // pick the non-dirt cell whose centre has the smallest squared distance to the zone centre
        for(int row = 0; row < 9 * GModel.m_nGameBoardRows; row++)
            if((GModel.m_lBoardGridAsDirt & 1L << row) == 0L)
            {
                int nCurrCellCentreX = TOUCH_ZONE_LEFT[282 + row] + nBoardCellW;
                int nCurrCellCentreY = TOUCH_ZONE_TOP[282 + row] + nBoardCellH;
                nDeltaX = Math.abs(nCentreX - nCurrCellCentreX) * Math.abs(nCentreX - nCurrCellCentreX);
                nDeltaY = Math.abs(nCentreY - nCurrCellCentreY) * Math.abs(nCentreY - nCurrCellCentreY);
                if(nShortestDelta == -1 || nDeltaX + nDeltaY < nShortestDelta)
                {
                    nShortestDelta = nDeltaX + nDeltaY;
                    nClosestCellPosition = row;
                }
            }

        boolean bOverlap = Geometry.rectIntersect(nZoneLeft, nZoneTop, nZoneW, nZoneH, TOUCH_ZONE_LEFT[282 + nClosestCellPosition], TOUCH_ZONE_TOP[282 + nClosestCellPosition], nBoardCellW * 2, nBoardCellH * 2);
        if(bOverlap)
            return nClosestCellPosition;
        else
            return -1;
    }

    static void drawPlantableSeed(Graphics g, int nCameraX, int nCameraY)
    {
        if(m_nPlantableSeedType >= 0 && Cursor.m_nCursorType != 1 && Cursor.m_nCursorPos != -1)
            if(Plants.getPlantIndexAtPos(Cursor.m_nCursorPos) == -1)
                drawPlantableSeedAlpha(g, nCameraX, nCameraY);
    }

    static void drawPlantableSeedAlpha(Graphics g, int nCameraX, int nCameraY)
    {
        if(m_nPlantableSeedType < 0 || Cursor.m_nCursorType != 0)
            return;
        // the dragged seed in the cell under the finger, placed as GCanvas.drawCursor places the lawn cursor's
        Cursor.getGridPosRect(Cursor.m_nCursorPos, 0);
        int nX = Cursor.GRID_POS[Cursor.GRID_POS_X] + nCameraX;
        int nY = Cursor.GRID_POS[Cursor.GRID_POS_Y] + nCameraY + 6 - GraphicsUtil.getPingPongDrawFrame(9, m_nPlantableSeedAlphaFrame) / 2;
        if(nX > GCanvas.PLANT_FRAME_X)
            nY += GCanvas.getPlantY(nX, Cursor.m_nCursorPos / 9);
        nX += GCanvas.getEveryPlantX(nX) + GCanvas.getPlantX() + 1;
        GCanvas.drawPlantableSeed(g, m_nPlantableSeedType, nX, nY, Cursor.GRID_POS[Cursor.GRID_POS_W], Cursor.GRID_POS[Cursor.GRID_POS_H]);
    }

    static void handleSeedPacketZone(int nZoneID, int change, int touchX, int touchY)
    {
        if(change == 90)
        {
            m_nCurrentSeedPresses++;
            int nSeedIndex = getSeedIndexFromZoneID(nZoneID);
            if(m_nCurrentHighlightedSeedIndex == nSeedIndex && nSeedIndex != -1)
            {
                if(m_nCurrentSeedPresses == 2)
                {
                    resetSelectedSeed();
                    return;
                }
            } else
            {
                m_nCurrentSeedPresses = 1;
            }
        }
        if(change == 84 || change == 92 || change == 90)
        {
            int nPrevHighlightedSeedIndex = m_nCurrentHighlightedSeedIndex;
            int nSeedIndex = getSeedIndexFromZoneID(nZoneID);
            int nSelectedSeedPosInBank = SeedBank.SEEDS[nSeedIndex * SeedBank.SEED_MAX_VALS + SeedBank.SEED_BANK_POS];
            int nSelectedSeedType = SeedBank.SEEDS[nSeedIndex * SeedBank.SEED_MAX_VALS + SeedBank.SEED_TYPE];
            if(!Cursor.bSeedAtCursorPlantable(nSelectedSeedPosInBank, nSelectedSeedType, 1))
            {
                resetSelectedSeed();
                return;
            }
            m_nCurrentHighlightedSeedIndex = nSeedIndex;
            SeedBank.setSeedToHighlight(nSelectedSeedPosInBank);
            Cursor.m_nCursorType = 1;
            if(m_nCurrentHighlightedSeedIndex != nPrevHighlightedSeedIndex)
            {
                SeedBank.updatePositions(nSelectedSeedPosInBank, 0, Layer.getLayerProperty(2, 4), 0, Layer.getLayerProperty(2, 3), true);
                Cursor.m_nCursorPos = nSelectedSeedPosInBank;
                if(change != 90)
                    m_nCurrentSeedPresses = 0;
            }
            m_nPlantableSeedType = -1;
            TouchController.setTouchZoneDataInstantly(346, -1, -1, -1, -1, true);
            if(GFHint.m_nCurrentHint == 1)
                Hints.flagHint(2);
        }
        if(change == 90 && m_nCurrentHighlightedSeedIndex != -1)
            setPlantableSeed(m_nCurrentHighlightedSeedIndex, touchX, touchY, false);
    }

    static void resetSelectedSeed()
    {
        m_nCurrentHighlightedSeedIndex = -1;
        m_nPlantableSeedType = -1;
        Cursor.m_nCursorPos = -1;
        m_nCurrentSeedPresses = 0;
        SeedBank.updatePositions(0, 0, Layer.getLayerProperty(2, 4), 0, Layer.getLayerProperty(2, 3), false);
    }

    static int getSeedIndexFromZoneID(int nZoneID)
    {
        int nSeedsLoaded = 0;
        for(int slot = 0; slot < 7 && nSeedsLoaded < SeedBank.m_nSeeds; slot++)
        {
            if(!SeedBank.isSeedAtIndex(slot))
                continue;
            int nBaseSeedOffset = slot * SeedBank.SEED_MAX_VALS;
            int nSeedZoneID = SeedBank.SEEDS[nBaseSeedOffset + SeedBank.SEED_ZONE_ID];
            if(nSeedZoneID == nZoneID)
                return slot;
            nSeedsLoaded++;
        }

        return -1;
    }

    static void plantSeed()
    {
        if(m_nPlantableSeedType >= 0 && Cursor.m_nCursorType == 0 && Cursor.m_nCursorPos != -1 && Cursor.bSeedAtCursorPlantable(Cursor.m_nCursorPos, m_nPlantableSeedType, 0))
            SeedBank.plantSeed(Cursor.m_nCursorPos, m_nPlantableSeedType);
        resetSelectedSeed();
        TOUCH_ZONE_LEFT[346] = -1;
        TOUCH_ZONE_RIGHT[346] = -1;
        TOUCH_ZONE_TOP[346] = -1;
        TOUCH_ZONE_BTM[346] = -1;
        SeedBank.updatePositions(0, 0, Layer.getLayerProperty(2, 4), 0, Layer.getLayerProperty(2, 3), false);
    }

    static int createNewCoinZone(int nX, int nY, int nSlot)
    {
        for(int i = 348; i < 363; i++)
            if(!bIsZoneActive(i))
            {
                char cSlot = "BBFGH".charAt(nSlot);
                TouchController.setTouchZoneDataInstantly(i, nX, nY, nX + GFCanvas.getImageWidth(cSlot), nY + GFCanvas.getImageHeight(cSlot), true);
                return i;
            }

        return -1;
    }

    static void clearSeedBankZones()
    {
        for(int i = 336; i < 345; i++)
            TouchController.clearTouchZone(i);

    }

    static int createNewSeedZone(int nX, int nY, int nSlot)
    {
        for(int i = 336; i < 345; i++)
            if(!bIsZoneActive(i))
            {
                TouchController.setTouchZoneDataInstantly(i, nX, nY, nX + GFCanvas.getImageWidth("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                        .charAt(nSlot)), nY + GFCanvas.getImageHeight("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                        .charAt(nSlot)), true);
                return i;
            }

        return -1;
    }

    static void updateSeedZone(int nSeedIndex, boolean bDisable)
    {
        int nBaseSeedOffset = SeedBank.SEED_MAX_VALS * nSeedIndex;
        int nSeedZone = SeedBank.SEEDS[nBaseSeedOffset + SeedBank.SEED_ZONE_ID];
        int nSeedType = SeedBank.SEEDS[nBaseSeedOffset + SeedBank.SEED_TYPE];
        if(nSeedZone == -1 || nSeedType == -1)
            return;
        int nSeedH = GFCanvas.getImageHeight("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                .charAt(nSeedType)) + 2;
        int nSeedW = GFCanvas.getImageWidth("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                .charAt(nSeedType));
        if(bDisable)
            TouchController.clearTouchZone(nSeedZone);
        else
        if(GModel.m_bConveyorLevel)
        {
            int nCurrX = FP.toInt(SeedBank.SEEDS[nBaseSeedOffset + SeedBank.SEED_FP_X]);
            int nCurrY = FP.toInt(SeedBank.SEEDS[nBaseSeedOffset + SeedBank.SEED_FP_Y]);
            if(GModel.m_bConveyorLevel)
                nCurrY += nSeedIndex * 8;
            else
                nCurrY -= 30 + nSeedIndex * 7;
            TouchController.setTouchZoneDataInstantly(nSeedZone, nCurrX, nCurrY, nCurrX + nSeedW, nCurrY + nSeedH, true);
        } else
        {
            int nSeedsLoaded = 0;
            int x = 0;
            int y = 0;
            int nBaseHUDCompOffset = HUDModel.HUD_COMPONENT_SEEDS * HUDModel.HUD_PAN_MAX_VALS;
            if(Layer.isLandscape(2))
                x += FP.toInt(HUDModel.m_HudPanComponents[nBaseHUDCompOffset + HUDModel.HUD_PAN_FP_CURR_POS]);
            else
                y += FP.toInt(HUDModel.m_HudPanComponents[nBaseHUDCompOffset + HUDModel.HUD_PAN_FP_CURR_POS]);
            y -= 30;
            for(int slot = 0; slot < 7 && nSeedsLoaded < SeedBank.m_nSeeds; slot++)
            {
                if(!SeedBank.isSeedAtIndex(slot))
                    continue;
                int nBaseSeedOffSet = SeedBank.SEED_MAX_VALS * slot;
                int nSeedZoneID = SeedBank.SEEDS[nBaseSeedOffSet + SeedBank.SEED_ZONE_ID];
                if(bIsZoneActive(nSeedZoneID))
                {
                    int nSeedX = x + FP.toInt(SeedBank.SEEDS[nBaseSeedOffSet + SeedBank.SEED_FP_X]);
                    int nSeedY = y + FP.toInt(SeedBank.SEEDS[nBaseSeedOffSet + SeedBank.SEED_FP_Y]) + slot * 7;
                    TouchController.setTouchZoneDataInstantly(nSeedZoneID, nSeedX, nSeedY, nSeedX + nSeedW, nSeedY + nSeedH, true);
                }
                nSeedsLoaded++;
            }

        }
    }

    static void handleCoinPress(int nID)
    {
        int nCoin = Coins.getCoinIndexFromAttribute(Coins.COIN_ZONE_ID, nID);
        int nBaseCoinOffset = nCoin * Coins.COIN_MAX_VALS;
        int nCoinState = Coins.COINS[nBaseCoinOffset + Coins.COIN_STATE];
        if(nCoinState == 0 || nCoinState == 2)
        {
            Coins.startZoomToDest(nCoin);
            TouchController.clearTouchZone(nID);
        }
    }

    static void updateCoinZone(int nCoin, boolean bDisable)
    {
        int nBaseCoinOffset = Coins.COIN_MAX_VALS * nCoin;
        int nCoinZone = Coins.COINS[nBaseCoinOffset + Coins.COIN_ZONE_ID];
        int nCoinType = Coins.COINS[nBaseCoinOffset + Coins.COIN_TYPE];
        if(nCoinZone == -1 || nCoinType == -1)
            return;
        if(bDisable)
        {
            TouchController.clearTouchZone(nCoinZone);
        } else
        {
            char cCoinType = "BBFGH".charAt(nCoinType);
            int x = FP.toInt(Coins.COINS[nBaseCoinOffset + Coins.COIN_FP_X]);
            int y = FP.toInt(Coins.COINS[nBaseCoinOffset + Coins.COIN_FP_Y]);
            TouchController.setTouchZoneDataInstantly(nCoinZone, x, y, x + GFCanvas.getImageWidth(cCoinType), y + GFCanvas.getImageHeight(cCoinType), true);
        }
    }

    static void handlePressShovel()
    {
        if(GameController.m_nLevel < 4)
            return;
        Cursor.m_nCursorPos = -1;
        m_nPlantableSeedType = -1;
        if(Cursor.m_nCursorType == 3)
        {
            Cursor.m_nCursorType = -1;
            setShovelSoftKeyImage((short)"]\u015d\u01fb\u00fa\u013c".charAt(4));
        } else
        {
            Cursor.m_nCursorType = 3;
            if(GModel.m_bShovelTutorialLevel && GFHint.m_nCurrentHint == 10)
            {
                Hints.clearHint(10, true);
                if(!GFHint.bHintDisplayed(11))
                    Hints.flagHint(11);
            }
            setShovelSoftKeyImage(89);
            SeedBank.updatePositions(0, 0, Layer.getLayerProperty(2, 4), 0, Layer.getLayerProperty(2, 3), false);
        }
    }

    static void setShovelSoftKeyImage(int nImageIndex)
    {
        if(GameController.m_nLevel < 4)
            return;
        if((short) "\000\001\001\000\000".charAt(4) == 0)
            GFMain.m_LeftGameSoftkeyButton[2] = nImageIndex;
        else
            GFMain.m_RightGameSoftkeyButton[2] = nImageIndex;
    }

    static void removePlant(int nPlantPosToKill)
    {
        int nPlantToKill = Plants.getTopPlant(nPlantPosToKill, 5);
        if(nPlantToKill != -1)
        {
            Plants.killPlant(nPlantToKill);
            if(GFHint.m_nCurrentHint == 11)
            {
                Hints.clearHint(11, true);
                if(!GFHint.bHintDisplayed(12))
                    Hints.flagHint(12);
            }
        }
        Cursor.m_nCursorType = 1;
        Cursor.m_nCursorPos = -1;
    }

    static void setSeedPickerZones(int nMode)
    {
        for(int i = 53; i < 93; i++)
            TouchController.clearTouchZone(i);

        TouchController.clearTouchZone(94);
        TouchController.clearTouchZone(95);
        updateSeedPickerBankZones();
        updateSeedPickerLibraryZones(0, 0);
    }

    static void updateSeedPickerBankZones()
    {
        int nW = GFCanvas.getImageWidth("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                .charAt(SeedPicker.m_nSeedSelected));
        int nH = GFCanvas.getImageHeight("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                .charAt(SeedPicker.m_nSeedSelected));
        int nSeedsLoaded = 0;
        int nCurrX = 0;
        int nCurrY = 0;
        for(int slot = 0; slot < 7 && nSeedsLoaded < SeedPicker.m_nSeeds; slot++)
        {
            if(!SeedPicker.isSeedAtIndex(slot))
                continue;
            int nBaseSeedOffset = slot * SeedPicker.SEED_PICKER_MAX_VALS;
            int nSeedBankPos = SeedPicker.SEED_PICKER_SELECTION[nBaseSeedOffset + SeedPicker.SEED_PICKER_BANK_POS];
            nSeedsLoaded++;
            SeedPicker.getSeedPos(nSeedBankPos, 0, false, true);
            nCurrX = SeedPicker.m_nSeedTempX;
            nCurrY = SeedPicker.m_nSeedTempY;
            TouchController.setTouchZoneDataInstantly(43 + nSeedBankPos, nCurrX, nCurrY, nCurrX + nW, nCurrY + nH, true);
        }

    }

    static void updateSeedPickerLibraryZones(int nBasePosX, int nBasePosY)
    {
        for(int i = 53; i < 93; i++)
            TouchController.clearTouchZone(i);

        int nW = GFCanvas.getImageWidth("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                .charAt(3));
        int nH = GFCanvas.getImageHeight("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e"
                .charAt(3));
        for(int i = 0; i < SeedPicker.m_nMaxItems; i++)
        {
            SeedPicker.getSeedPos(i, 1, false, true);
            if (SeedPicker.m_nSeedTempY + nH > SeedPicker.SEED_LIBRARY_DIMS[SeedPicker.SEED_LIBRARY_Y] + SeedPicker.SEED_LIBRARY_DIMS[SeedPicker.SEED_LIBRARY_H])
                continue;

            if (SeedPicker.m_nSeedTempY < SeedPicker.SEED_LIBRARY_DIMS[SeedPicker.SEED_LIBRARY_Y] - 16)
                continue;

            int nCurrX = SeedPicker.m_nSeedTempX + nBasePosX;
            int nCurrY = SeedPicker.m_nSeedTempY + nBasePosY;
            TouchController.setTouchZoneDataInstantly(53 + i, nCurrX, nCurrY, nCurrX + nW, nCurrY + nH, true);
        }

    }

    static void handlePressSeedPickerLibrary(int nZoneID)
    {
        int nSeedIndex = nZoneID - 53;
        if(SeedPicker.isRooftopSeedOff(SeedPicker.UNLOCKED_SEED_TYPES[nSeedIndex]) || SeedPicker.isDaySeedOff(SeedPicker.UNLOCKED_SEED_TYPES[nSeedIndex]))
            return;
        if(SeedPicker.m_nSeeds < SeedBank.m_nCurrMaxSeeds)
        {
            if(!SeedPicker.addSeed(SeedPicker.UNLOCKED_SEED_TYPES[nSeedIndex], nSeedIndex, GFUIState.m_nUIState))
                SeedPicker.deSelectSeed(SeedPicker.getSeedBankPosFromLibPos(nSeedIndex));
        } else
        if((SeedPicker.m_lSeedsSelected & 1L << nSeedIndex) != 0L)
            SeedPicker.deSelectSeed(SeedPicker.getSeedBankPosFromLibPos(nSeedIndex));
    }

    static void handleSeedPickerRemoveSeed(int nZoneID)
    {
        int nSeedBankPos = nZoneID - 43;
        SeedPicker.deSelectSeed(nSeedBankPos);
    }

    static final int ZONE_TYPE_GAME_BOARD = 0;
    static final int ZONE_TYPE_SEED_PACKET = 1;
    static final int ZONE_TYPE_SUN = 2;
    static final int ZONE_TYPE_MONEY = 3;
    static final int ZONE_TYPE_LEVEL_AWARD = 4;
    static final int FRAME_FLAT_PLANT = 4;
    static int m_nPlantableSeedType;
    static int m_nPlantableSeedAlphaFrame;
    static int m_nCurrentHighlightedSeedIndex;
    static int m_nCurrentSeedPresses;
    static boolean m_bSeedsSelected = false;

}
