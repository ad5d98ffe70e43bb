public class Zombies implements GameConstants, Constants, ReanimAttributes, ConstantsReanim {
    static int ZOMBIE_TYPE = 0;
    static int ZOMBIE_FP_CENTRE_X = Zombies.ZOMBIE_ROW + 1;        //fixed-point centre X
    static int ZOMBIE_FP_ALTITUDE = Zombies.ZOMBIE_FP_VX + 1;    //fixed-point altitude
    static int ZOMBIE_REANIM_FRAME = Zombies.ZOMBIE_FP_ALTITUDE + 1;
    static int ZOMBIE_REANIM_INDEX = Zombies.ZOMBIE_REANIM_FP_TICKS_COUNTER + 1;
    static int ZOMBIE_REANIM_CURR_TRACK_ID = Zombies.ZOMBIE_REANIM_CURR_TRACK_GLOBAL_INDEX + 1;
    static int ZOMBIE_REANIM_LOOP_COUNT = Zombies.ZOMBIE_REANIM_LOOP_TYPE + 1;
    static int ZOMBIE_REANIM_HELM_TRACK_ID = Zombies.ZOMBIE_REANIM_COUNTDOWN_FRAMES + 1;
    static int ZOMBIE_REANIM_SHIELD_TRACK_ID = Zombies.ZOMBIE_REANIM_HELM_TRACK_ID + 1;
    static int ZOMBIE_WAVE = Zombies.ZOMBIE_REANIM_SHIELD_TRACK_ID + 1;
    static int ZOMBIE_HEALTH_BODY = Zombies.ZOMBIE_WAVE + 1;
    static int ZOMBIE_HEALTH_SHIELD = Zombies.ZOMBIE_HEALTH_BODY + 1;
    static int ZOMBIE_HEALTH_HELM = Zombies.ZOMBIE_HEALTH_SHIELD + 1;
    static int ZOMBIE_STATE = Zombies.ZOMBIE_HELM_TYPE + 1;
    static int ZOMBIE_FP_STATE_COUNTDOWN = Zombies.ZOMBIE_STATE + 1;
    static int ZOMBIE_SECONDARY_STATE = Zombies.ZOMBIE_FP_STATE_COUNTDOWN + 1;
    static int ZOMBIE_BUTTERED_COUNTDOWN = Zombies.ZOMBIE_CHILLED_COUNTDOWN + 1;
    static int ZOMBIE_FROZEN_COUNTDOWN = Zombies.ZOMBIE_BUTTERED_COUNTDOWN + 1;
    static int ZOMBIE_PARAM_1 = Zombies.ZOMBIE_FROZEN_COUNTDOWN + 1;
    static int ZOMBIE_GRID_LADDER_BOARD_POS = Zombies.ZOMBIE_SUMMON_COUNTER + 1;
    static int ZOMBIE_MAX_VALS = Zombies.ZOMBIE_GRID_LADDER_BOARD_POS + 1;

    static int[] ZOMBIES = new int[100 * Zombies.ZOMBIE_MAX_VALS];

    static int FP1 = 4096;

    static void setZombieToDying(int index) {
        int zombieBaseIndex = ZOMBIE_MAX_VALS * index;

        int zombieType = ZOMBIES[zombieBaseIndex + ZOMBIE_TYPE];
        int zombieState = ZOMBIES[zombieBaseIndex + ZOMBIE_STATE];

        // state 38: dying
        ZOMBIES[zombieBaseIndex + ZOMBIE_STATE] = 38;

        int reanimID;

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
            killAllZombies(1);

            setReanimTrack(index, ""
                    .charAt(reanimID), 1);
            setReanimHoldCountdown(index, 18);
        } else if (reanimID < 0 || (short) ""
                .charAt(reanimID) < 0) {
            // no death track for this reanim
            killZombie(index, true);
        } else {
            int deadTrackIndex = ""
                    .charAt(reanimID);

            if (isFlagSet(15, index) && reanimID == 0) {
                setReanimTrack(index, 0, 1);
            } else {
                setReanimTrack(index, deadTrackIndex, 1);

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
            ZOMBIES[zombieBaseIndex + ZOMBIE_FP_STATE_COUNTDOWN] = (short) ""
                    .charAt(57) * FP1;
        }
    }

    static void takeBodyDamage(int index, int damage, int damageType) {

        int zombieBaseIndex = ZOMBIE_MAX_VALS * index;
        int zombieType = ZOMBIES[zombieBaseIndex + ZOMBIE_TYPE];

        ZOMBIES[zombieBaseIndex + ZOMBIE_HEALTH_BODY] -= damage;

        if (zombieType == 13 && GModel.bCheckFlags(damageType, 1)) {
            ZOMBIES[zombieBaseIndex + ZOMBIE_HEALTH_BODY] = 0;
            ZOMBIES[zombieBaseIndex + ZOMBIE_STATE] = 38;

            setReanimTrack(index, 166, 1);
            setReanimHoldCountdown(index, 9);

            dropLoot(index);
        } else if (zombieType == 19 && GModel.bCheckFlags(damageType, 1)) {
            return;
        } else if (ZOMBIES[zombieBaseIndex + ZOMBIE_HEALTH_BODY] <= 0) {
            setZombieToDying(index);
            dropLoot(index);
        } else {
            short zombieHealth = (short) ""
                    .charAt(ZOMBIES[zombieBaseIndex + ZOMBIE_TYPE]);
            boolean bShouldGetBodyInjury = isFlagSet(4, index);
            boolean bShouldGetArmInjury = isFlagSet(5, index);

            if (bShouldGetBodyInjury
                    && ZOMBIES[zombieBaseIndex + ZOMBIE_HEALTH_BODY] < zombieHealth / 3) {
                if (zombieType != 21 && zombieType != 22) {
                    dropHead(index);
                    dropLoot(index);
                }

                if (GModel.m_bDroppedLevelAward) {
                    setZombieToDying(index);
                }
            } else if (bShouldGetArmInjury
                    && ZOMBIES[zombieBaseIndex + ZOMBIE_HEALTH_BODY] < 2 * zombieHealth / 3) {
                dropArm(index);
            }
        }
    }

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

    static int GetHelmDamageIndex(int index) {
        int zombieBaseIndex = ZOMBIE_MAX_VALS * index;

        int type = ZOMBIES[zombieBaseIndex + ZOMBIE_TYPE];
        int health = ZOMBIES[zombieBaseIndex + ZOMBIE_HEALTH_HELM];

        if (health < (short) ""
                .charAt(type) / 3) {
            return 2;
        }

        if (health < (short) ""
                .charAt(type) * 2 / 3) {
            return 1;
        }
        return 0;
    }

    static int GetShieldDamageIndex(int index) {
        int zombieBaseIndex = ZOMBIE_MAX_VALS * index;
        int type = ZOMBIES[zombieBaseIndex + ZOMBIE_TYPE];
        int health = ZOMBIES[zombieBaseIndex + ZOMBIE_HEALTH_SHIELD];

        if (health < (short) ""
                .charAt(type) / 3) {
            return 2;
        }
        if (health < (short) ""
                .charAt(type) * 2 / 3) {
            return 1;
        }
        return 0;
    }

    static boolean bIsImmobilized(int index) {
        int zombieBaseIndex = ZOMBIE_MAX_VALS * index;

        if (ZOMBIES[zombieBaseIndex + ZOMBIE_BUTTERED_COUNTDOWN] > 0) {
            return true;
        }
        return false;
    }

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

    static boolean bDrawHealthBar(int index) {
        int zombieBaseIndex = ZOMBIE_MAX_VALS * index;

        int state = ZOMBIES[zombieBaseIndex + ZOMBIE_STATE];
        int wave = ZOMBIES[zombieBaseIndex + ZOMBIE_WAVE];

        if (state != 41 && state != 38
                && wave != -1 && wave != -2)
            return true;
        else return false;
    }

    static void updatePoleVaulter(int index) {
        int zombieBaseIndex = ZOMBIE_MAX_VALS * index;

        if (ZOMBIES[zombieBaseIndex + ZOMBIE_STATE] == 41) {
            if (isFlagSet(10, index)) {
                // attribute 2: track end frame
                if (ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_FRAME] - Reanim.getTrackAttributeFromTrackID(ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_INDEX], ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_CURR_TRACK_ID], 2) == 5) {
                    unSetFlag(10, index);
                    setReanimTrack(index, 33, 0);
                    ZOMBIES[zombieBaseIndex + ZOMBIE_STATE] = 35;
                    ZOMBIES[zombieBaseIndex + ZOMBIE_FP_CENTRE_X] -= 18 * FP1;
                    ZOMBIES[zombieBaseIndex + ZOMBIE_FP_ALTITUDE] = -18 * FP1;
                    ZOMBIES[zombieBaseIndex + ZOMBIE_SECONDARY_STATE] = 112;
                }
            }
            if (ZOMBIES[zombieBaseIndex + ZOMBIE_REANIM_LOOP_COUNT] > 0) {
                ZOMBIES[zombieBaseIndex + ZOMBIE_FP_CENTRE_X] -= 55 * FP1;
                setReanimTrack(index, 33, 0);
                ZOMBIES[zombieBaseIndex + ZOMBIE_STATE] = 35;
            }
        } else if (ZOMBIES[zombieBaseIndex + ZOMBIE_STATE] == 36) {
            if (ZOMBIES[zombieBaseIndex + ZOMBIE_SECONDARY_STATE] == 105) {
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
}
