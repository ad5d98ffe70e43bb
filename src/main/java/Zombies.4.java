// This file holds one section of the Zombies class: the zombie behaviour for
// eating, walking, chilling, freezing, buttering and dying. The class is split
// across several files, so the members below are declared elsewhere and only
// used by the code in this section:
//   static int ZOMBIE_FP_TOP_Y
//   static int ZOMBIE_FP_ALTITUDE
//   static int ZOMBIE_REANIM_FP_TICKS_COUNTER
//   static int ZOMBIE_HEALTH_HELM
//   static int ZOMBIE_HELM_TYPE
//   static int ZOMBIE_FLAGS
//   static int ZOMBIE_SUMMON_COUNTER
//   static boolean isFlagSet(int i, int i1)
//   static void setFlag(int i, int i1)
//   static void unSetFlag(int i, int i1)
//   static int getGroundTrackVelFP(int i)
//   static void setReanimFPS(int i, int i1, boolean z)
//   static void startEating(int i)
//   static boolean updateReanim(int i)
//   static void setReanimTrack(int i, int i1, int i2)
//   static void takeDamage(int i, int i1, int i2, int i3, boolean z)
//   static void killZombie(int i, boolean z)
//   static int findTargetPlant(int i, int i1)
//   static int findTargetZombie(int i)
//   static boolean bTrySpawnLevelAward(int i)
//   static boolean bIsBouncingPogo(int i)
//   static boolean bIsFlying(int i)
//   static void setMindControlled(int i)
public class Zombies implements GameConstants, Constants, ReanimAttributes, ConstantsReanim {

    static int ZOMBIE_TYPE = 0;
    static int ZOMBIE_ROW = Zombies.ZOMBIE_TYPE + 1;
    static int ZOMBIE_FP_CENTRE_X = Zombies.ZOMBIE_ROW + 1;
    static int ZOMBIE_FP_VX = Zombies.ZOMBIE_FP_TOP_Y + 1;
    static int ZOMBIE_REANIM_FRAME = Zombies.ZOMBIE_FP_ALTITUDE + 1;
    static int ZOMBIE_REANIM_INDEX = Zombies.ZOMBIE_REANIM_FP_TICKS_COUNTER + 1;
    static int ZOMBIE_REANIM_CURR_TRACK_GLOBAL_INDEX = Zombies.ZOMBIE_REANIM_INDEX + 1;
    static int ZOMBIE_SHIELD_TYPE = Zombies.ZOMBIE_HEALTH_HELM + 1;
    static int ZOMBIE_STATE = Zombies.ZOMBIE_HELM_TYPE + 1;
    static int ZOMBIE_FP_STATE_COUNTDOWN = Zombies.ZOMBIE_STATE + 1;
    static int ZOMBIE_SECONDARY_STATE = Zombies.ZOMBIE_FP_STATE_COUNTDOWN + 1;
    static int ZOMBIE_COUNTDOWN_FRAME = Zombies.ZOMBIE_FLAGS + 1;
    static int ZOMBIE_CHILLED_COUNTDOWN = Zombies.ZOMBIE_COUNTDOWN_FRAME + 1;
    static int ZOMBIE_BUTTERED_COUNTDOWN = Zombies.ZOMBIE_CHILLED_COUNTDOWN + 1;
    static int ZOMBIE_FROZEN_COUNTDOWN = Zombies.ZOMBIE_BUTTERED_COUNTDOWN + 1;
    static int ZOMBIE_GRID_LADDER_BOARD_POS = Zombies.ZOMBIE_SUMMON_COUNTER + 1;
    static int ZOMBIE_MAX_VALS = Zombies.ZOMBIE_GRID_LADDER_BOARD_POS + 1;
    static int[] ZOMBIES = new int[100 * Zombies.ZOMBIE_MAX_VALS];
    static int FP1 = 0x1000;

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

    static void startWalking(final int id) {
        final int zombieIndex = Zombies.ZOMBIE_MAX_VALS * id;
        final int type = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_TYPE];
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
                        ""
                        .charAt(reanimIndex), 0);
            }

            Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_STATE] = 35;
        } else if (bIsFlying && reanimIndex == 0 && secondaryState != 106 && secondaryState != 107) {
            Zombies.setReanimTrack(id, 1, 0);
        } else {
            Zombies.setReanimTrack(id,
                    ""
                    .charAt(reanimIndex), 0);
        }
    }

    static int checkEatingPlant(final int zombieId) {
        final int zombieIndex = Zombies.ZOMBIE_MAX_VALS * zombieId;
        final int zombieType = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_TYPE];
        if (zombieType == 11 || zombieType == 20 || !Zombies.isFlagSet(4, zombieId) || Zombies.isFlagSet(12, zombieId) || !Zombies.bCanEatPlant(zombieId)) {
            return -1;
        }
        final int plantId = Zombies.findTargetPlant(zombieId, 0);
        if (plantId != -1 && Plants.PLANTS[Plants.PLANT_MAX_VALS * plantId + Plants.PLANT_TYPE] == 27) {
            Plants.killPlant(plantId);
            Zombies.setMindControlled(zombieId);
            Zombies.bTrySpawnLevelAward(zombieId);
            return -1;
        }
        return plantId;
    }

    static int checkEatingZombie(final int zombieId) {
        if (!Zombies.isFlagSet(4, zombieId)) {
            return -1;
        }
        return Zombies.findTargetZombie(zombieId);
    }

    static boolean bCheckForLadder(final int zombieId, final int plantId) {
        final int plantIndex = plantId * Plants.PLANT_MAX_VALS;
        final int plantPos = Plants.PLANTS[plantIndex + Plants.PLANT_POS];
        if (GridItem.getGridItemTypeAtPos(plantPos) == 0) {
            final int zombieIndex = Zombies.ZOMBIE_MAX_VALS * zombieId;
            if (Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_STATE] != 35) {
                startWalking(zombieId);
            }

            Zombies.unSetFlag(2, zombieId);
            if (Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_SECONDARY_STATE] == 105 && Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_GRID_LADDER_BOARD_POS] != plantPos) {
                Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_SECONDARY_STATE] = 111;
                Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_GRID_LADDER_BOARD_POS] = plantPos;
            }
            return true;
        }
        return false;
    }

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

    static void eatPlant(final int plantId, final int zombieId) {
        final int zombieIndex = Zombies.ZOMBIE_MAX_VALS * zombieId;
        final int zombieType = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_TYPE];

        if (bCheckForLadder(zombieId, plantId)) {
            return;
        }
        startEating(zombieId);
        final int[] array = Zombies.ZOMBIES;
        final int n = zombieIndex + Zombies.ZOMBIE_COUNTDOWN_FRAME;
        --array[n];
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

    static void eatZombie(final int targetZombie, final int zombieId) {
        final int zombieIndex = Zombies.ZOMBIE_MAX_VALS * zombieId;
        final int zombieType = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_TYPE];

        startEating(zombieId);
        final int[] array = Zombies.ZOMBIES;
        final int n = zombieIndex + Zombies.ZOMBIE_COUNTDOWN_FRAME;
        --array[n];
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

    static void updateChilled(final int zombieId) {
        final int zombieIndex = Zombies.ZOMBIE_MAX_VALS * zombieId;
        final int[] array = Zombies.ZOMBIES;
        final int n = zombieIndex + Zombies.ZOMBIE_CHILLED_COUNTDOWN;
        --array[n];
        if (Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_CHILLED_COUNTDOWN] == 0) {
            updateAnimSpeed(zombieId);
        }
    }

    static void updateButtered(final int zombieId) {
        final int zombieIndex = Zombies.ZOMBIE_MAX_VALS * zombieId;
        final int[] array = Zombies.ZOMBIES;
        final int n = zombieIndex + Zombies.ZOMBIE_BUTTERED_COUNTDOWN;
        --array[n];
        if (!Zombies.isFlagSet(4, zombieId)) {
            Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_BUTTERED_COUNTDOWN] = 0;
        }
        if (Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_BUTTERED_COUNTDOWN] == 0) {
            updateAnimSpeed(zombieId);
        }
    }

    static void updateFrozen(final int zombieId) {
        final int zombieIndex = Zombies.ZOMBIE_MAX_VALS * zombieId;
        final int[] array = Zombies.ZOMBIES;
        final int n = zombieIndex + Zombies.ZOMBIE_FROZEN_COUNTDOWN;
        --array[n];
        if (Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_FROZEN_COUNTDOWN] == 0) {
            updateAnimSpeed(zombieId);
            Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_FP_STATE_COUNTDOWN] = ""
                    .charAt(Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_STATE]) * Zombies.FP1;
        }
    }

    static void updateAnimSpeed(final int zombieId) {
        final int zombieIndex = Zombies.ZOMBIE_MAX_VALS * zombieId;
        if (Zombies.isFlagSet(12, zombieId)) {
            final int reanimIndex = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_REANIM_INDEX] * 3;
            Zombies.setReanimFPS(zombieId, Math.max(4096, FP.fpMul(Reanim.REANIM_DATA[reanimIndex + 1] * Zombies.FP1, FP.fpDiv(270336, 409600))), false);
        } else if (Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_FROZEN_COUNTDOWN] > 0 || Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_BUTTERED_COUNTDOWN] > 0) {
            Zombies.setReanimFPS(zombieId, 0, false);
            Zombies.setFlag(3, zombieId);
        } else if (Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_CHILLED_COUNTDOWN] > 0) {
            final int defaultFrames = Reanim.REANIM_DATA[Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_REANIM_INDEX] * 3 + 1];
            Zombies.setReanimFPS(zombieId, Math.max(Zombies.FP1, defaultFrames * Zombies.FP1 / 2), false);
            Zombies.unSetFlag(3, zombieId);
        } else {
            Zombies.setReanimFPS(zombieId, 0, true);
            Zombies.unSetFlag(3, zombieId);
        }
    }

    static void updateWalking(final int id) {
        final int zombieIndex = Zombies.ZOMBIE_MAX_VALS * id;
        final int state = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_STATE];
        final int type = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_TYPE];
        final int row = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_ROW];
        final int secondaryState = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_SECONDARY_STATE];

        if (secondaryState != 111 && secondaryState != 112 && (state == 37 || Zombies.isFlagSet(3, id))) {
            return;
        }
        if (secondaryState != 111 && secondaryState != 112 && state != 35 && state != 36 && state != 54 && state != 42 && state != 45 && state != 60 && state != 67 && state != 69 && state != 72 && state != 73 && state != 75 && state != 77 && state != 40 && (type != 18 || !Zombies.isFlagSet(15, id)) && !Zombies.bIsBouncingPogo(id)) {
            return;
        }

        if (Zombies.isFlagSet(1, id)) {
            final int n = zombieIndex + Zombies.ZOMBIE_COUNTDOWN_FRAME;
            --Zombies.ZOMBIES[n];
            if (Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_COUNTDOWN_FRAME] <= 0) {
                Zombies.unSetFlag(1, id);
            }
        } else {
            if (Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_BUTTERED_COUNTDOWN] <= 0) {
                int n4;
                if (type == 13 || state == 67 || state == 69 || state == 75 || state == 79 || Zombies.bIsBouncingPogo(id)) {
                    n4 = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_FP_VX];
                } else {
                    n4 = Zombies.getGroundTrackVelFP(id);
                }
                // 9999 means no ground track velocity is available
                if (n4 == 9999) {
                    n4 = Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_FP_VX];
                }
                if (Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_CHILLED_COUNTDOWN] > 0) {
                    n4 /= 2;
                }
                if (Zombies.isFlagSet(12, id)) {
                    n4 = FP.fpMul(n4, FP.fpDiv(270336, 409600));
                }
                if (Zombies.isFlagSet(9, id)) {
                    final int[] array = Zombies.ZOMBIES;
                    final int n6 = zombieIndex + Zombies.ZOMBIE_FP_CENTRE_X;
                    array[n6] -= n4;
                } else {
                    final int[] zombies2 = Zombies.ZOMBIES;
                    final int n7 = zombieIndex + Zombies.ZOMBIE_FP_CENTRE_X;
                    zombies2[n7] += n4;
                }
            }
            if (state == 36) {
                return;
            }
            if (state == 42) {
                return;
            }
            if (state == 45) {
                return;
            }
            final int trackStartFrame = Reanim.getTrackStartFrame(Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_REANIM_INDEX], Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_REANIM_CURR_TRACK_GLOBAL_INDEX]);
            if (Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_REANIM_FRAME] == trackStartFrame && (short) ""
                    .charAt(type) > 0) {
                if (Zombies.ZOMBIES[zombieIndex + Zombies.ZOMBIE_CHILLED_COUNTDOWN] > 0) {
                    final int[] array2 = Zombies.ZOMBIES;
                    final int n8 = zombieIndex + Zombies.ZOMBIE_COUNTDOWN_FRAME;
                    array2[n8] += (short) ""
                            .charAt(type) * 2;
                } else {
                    final int[] array3 = Zombies.ZOMBIES;
                    final int n9 = zombieIndex + Zombies.ZOMBIE_COUNTDOWN_FRAME;
                    array3[n9] += (short) ""
                            .charAt(type);
                }
                Zombies.setFlag(1, id);
            }
        }
    }

    static boolean updateDying(final int id) {
        final boolean endReached = Zombies.updateReanim(id);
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
            Zombies.killZombie(id, true);
        }
        return endReached;
    }

    static void updateBleeding(final int id) {
        final int type = Zombies.ZOMBIES[Zombies.ZOMBIE_MAX_VALS * id + Zombies.ZOMBIE_TYPE];
        int damage = 3;
        if ((short) ""
                .charAt(type) >= 500) {
            damage *= 3;
        }
        Zombies.takeDamage(id, damage, -1, 0, false);
    }

}
