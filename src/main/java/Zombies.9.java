public class Zombies implements GameConstants, Constants, ReanimAttributes, ConstantsReanim {
    static int ZOMBIE_ROW = ZOMBIE_TYPE + 1;
    static int ZOMBIE_FP_CENTRE_X = ZOMBIE_ROW + 1;
    static int ZOMBIE_REANIM_LOOP_COUNT = ZOMBIE_REANIM_LOOP_TYPE + 1;
    static int ZOMBIE_HEALTH_BODY = ZOMBIE_WAVE + 1;
    static int ZOMBIE_STATE = ZOMBIE_HELM_TYPE + 1;
    static int ZOMBIE_FP_STATE_COUNTDOWN = ZOMBIE_STATE + 1;
    static int ZOMBIE_CHILLED_COUNTDOWN = ZOMBIE_COUNTDOWN_FRAME + 1;
    static int ZOMBIE_FROZEN_COUNTDOWN = ZOMBIE_BUTTERED_COUNTDOWN + 1;
    static int ZOMBIE_PARAM_1 = ZOMBIE_FROZEN_COUNTDOWN + 1;
    static int ZOMBIE_PARAM_2 = ZOMBIE_PARAM_1 + 1;
    static int ZOMBIE_PARAM_3 = ZOMBIE_PARAM_2 + 1;
    static int ZOMBIE_PARAM_4 = ZOMBIE_PARAM_3 + 1;
    static int ZOMBIE_SUMMON_COUNTER = ZOMBIE_PARAM_4 + 1;
    static int ZOMBIE_GRID_LADDER_BOARD_POS = ZOMBIE_SUMMON_COUNTER + 1;
    static int ZOMBIE_MAX_VALS = ZOMBIE_GRID_LADDER_BOARD_POS + 1;
    static int[] ZOMBIES = new int[100 * ZOMBIE_MAX_VALS];
    static int m_nZombies;
    static int FP1 = 4096;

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
                AwardScreen.setAward(4, -1, 1);
            } else if (nextLockedSeed == -1 && coinTypeForAward == -1) {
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

    static void updateGargantuar(int zombieIndex) {
        int base = ZOMBIE_MAX_VALS * zombieIndex;
        int state = ZOMBIES[base + ZOMBIE_STATE];
        int halfHealth = Math.max(((short) ""
                .charAt(11)), 0) >> 1;
        if (ZOMBIES[base + ZOMBIE_HEALTH_BODY] > halfHealth) {
            hideReanimTrack(zombieIndex, 132);
        } else {
            showReanimTrack(zombieIndex, 132);
        }
        if (state == 55) {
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
                summonIMP(zombieIndex, ZOMBIES[base + ZOMBIE_ROW], ZOMBIES[base + ZOMBIE_FP_CENTRE_X], ZOMBIES[base + ZOMBIE_CHILLED_COUNTDOWN]);
            }
        } else if (!bIsImmobilized(zombieIndex) && isFlagSet(4, zombieIndex)) {
            // Throw the imp once, when far enough right on the board and below half health
            if (ZOMBIES[base + ZOMBIE_PARAM_1] != 1) {
                int posX = ZOMBIES[base + ZOMBIE_FP_CENTRE_X] / FP1;
                int boardOffsetX = 148 + GModel.getBoardOffsetX(Layer.getLayerProperty(2, 5));
                boolean canThrow = state != 38;
                int throwHealth = Math.max(((short) ""
                        .charAt(11)), 0) / 2;
                if (canThrow && posX > boardOffsetX && ZOMBIES[base + ZOMBIE_HEALTH_BODY] < throwHealth) {
                    String posText = new StringBuffer().append("").append(posX).toString();
                    StringBuffer line = new StringBuffer().append(posText).append("").append(boardOffsetX).append("");
                    StringBuffer healthLine = line.append(ZOMBIES[base + ZOMBIE_HEALTH_BODY]).append("");
                    System.out.println(healthLine.append(throwHealth).toString());
                    ZOMBIES[base + ZOMBIE_STATE] = 56;
                    ZOMBIES[base + ZOMBIE_PARAM_1] = 1;
                    setReanimTrack(zombieIndex, 120, 1);
                    return;
                }
            }
            if (ZOMBIES[base + ZOMBIE_REANIM_LOOP_COUNT] > 0 && findTargetPlant(zombieIndex, 0) != -1) {
                ZOMBIES[base + ZOMBIE_STATE] = 55;
                ZOMBIES[base + ZOMBIE_FP_STATE_COUNTDOWN] = ((short) ""
                        .charAt(ZOMBIES[base + ZOMBIE_STATE])) * FP1;
                setReanimTrack(zombieIndex, 119, 0);
                if (ZOMBIES[base + ZOMBIE_PARAM_1] == 1) {
                    hideReanimTrack(zombieIndex, 124);
                }
            }
        }
    }

    static int summonIMP(int gargantuarIndex, int row, int fpCentreX, int chilledCountdown) {
        int addZombie = addZombie(19, row, ZombieController.m_nCurrentWave);
        int base = ZOMBIE_MAX_VALS * addZombie;
        ZOMBIES[base + ZOMBIE_FP_CENTRE_X] = fpCentreX - (100 * FP1);
        System.out.println(new StringBuffer().append("").append(ZOMBIES[base + ZOMBIE_FP_CENTRE_X] / FP1).toString());
        ZOMBIES[base + ZOMBIE_CHILLED_COUNTDOWN] = chilledCountdown;
        setReanimFPS(addZombie, 18 * FP1, false);
        ZOMBIES[base + ZOMBIE_STATE] = 58;
        setReanimTrack(addZombie, 134, 1);
        return addZombie;
    }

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
                        ZOMBIES[base + ZOMBIE_PARAM_3] = spawnZombieEndLevel(ZOMBIES[base + ZOMBIE_PARAM_3], ZOMBIES[base + ZOMBIE_HEALTH_BODY]);
                        ZOMBIES[base + ZOMBIE_PARAM_2] = ZombieController.pickRowForNewZombie(0);
                        state = 87;
                        setState(zombieIndex, state, true);
                        setReanimTrack(zombieIndex, 295 - (ZOMBIES[base + ZOMBIE_PARAM_2] * 2), 1);
                        break;
                    }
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
                    ZOMBIES[base + ZOMBIE_PARAM_4] = Util.GetRandom(10) > 5 ? 21 : 22;
                    setReanimTrack(zombieIndex, 303, 1);
                    if (ZOMBIES[base + ZOMBIE_PARAM_4] == 21) {
                        hideReanimTrack(zombieIndex, 275);
                        hideReanimTrack(zombieIndex, 274);
                    } else {
                        showReanimTrack(zombieIndex, 275);
                        showReanimTrack(zombieIndex, 274);
                    }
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
            int halfHealth = Math.max(((short) ""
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

    static int spawnZombieEndLevel(int previousType, int health) {
        int[] types = {};
        int[] weights = {};
        int[] healthThresholds = {};
        int index = 0;
        int unusedSelection = -1;
        while (index < types.length) {
            int type = types[index];
            int threshold = healthThresholds[index];
            short maxHealth = (short) ""
                    .charAt(20);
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
}
