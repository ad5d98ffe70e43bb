public class Zombies implements GameConstants, Constants, ReanimAttributes, ConstantsReanim {
	static int ZOMBIE_TYPE = 0;
	static int ZOMBIE_ROW = Zombies.ZOMBIE_TYPE + 1;
	static int ZOMBIE_FP_CENTRE_X = Zombies.ZOMBIE_ROW + 1;
	static int ZOMBIE_FP_TOP_Y = Zombies.ZOMBIE_FP_CENTRE_X + 1;
	static int ZOMBIE_FP_VX = Zombies.ZOMBIE_FP_TOP_Y + 1;
	static int ZOMBIE_FP_ALTITUDE = Zombies.ZOMBIE_FP_VX + 1;
	static int ZOMBIE_REANIM_LOOP_COUNT = Zombies.ZOMBIE_REANIM_LOOP_TYPE + 1;
	static int ZOMBIE_HEALTH_BODY = Zombies.ZOMBIE_WAVE + 1;
	static int ZOMBIE_HEALTH_SHIELD = Zombies.ZOMBIE_HEALTH_BODY + 1;
	static int ZOMBIE_SHIELD_TYPE = Zombies.ZOMBIE_HEALTH_HELM + 1;
	static int ZOMBIE_STATE = Zombies.ZOMBIE_HELM_TYPE + 1;
	static int ZOMBIE_FP_STATE_COUNTDOWN = Zombies.ZOMBIE_STATE + 1;
	static int ZOMBIE_SECONDARY_STATE = Zombies.ZOMBIE_FP_STATE_COUNTDOWN + 1;
	static int ZOMBIE_PARAM_1 = Zombies.ZOMBIE_FROZEN_COUNTDOWN + 1;
	static int ZOMBIE_GRID_LADDER_BOARD_POS = Zombies.ZOMBIE_SUMMON_COUNTER + 1;
	static int ZOMBIE_MAX_VALS = Zombies.ZOMBIE_GRID_LADDER_BOARD_POS + 1;
	static int[] ZOMBIES = new int[100 * Zombies.ZOMBIE_MAX_VALS];
	static int ZOMBIE_RECT_X = 0;
	static int ZOMBIE_RECT_Y = 1;
	static int ZOMBIE_RECT_W = 2;
	static int ZOMBIE_RECT_H = 3;
	static int[] ZOMBIE_RECT = new int[4];
	static int FP1 = 4096;
	static int ZOMBIE_CLIMB_INC_X_FP;
	static int ZOMBIE_CLIMB_INC_Y_FP;
	
	static void updateLadder(final int z) {
		final int b = z * Zombies.ZOMBIE_MAX_VALS;
		final boolean affectedByLadder = Zombies.isFlagSet(4, z);
		final int state = Zombies.ZOMBIES[b + Zombies.ZOMBIE_STATE];
		if (affectedByLadder && state != 38 && !Zombies.isFlagSet(12, z)) {
			final int shieldHealth = Zombies.ZOMBIES[b + Zombies.ZOMBIE_HEALTH_SHIELD];
			if (state != 61 && shieldHealth > 0 && Zombies.ZOMBIES[b + Zombies.ZOMBIE_SHIELD_TYPE] == 2) {
				final int i = findTargetPlant(z, 2);
				if (i != -1) {
					unSetFlag(2, z);
					final int[] zombies = Zombies.ZOMBIES;
					final int n = b + Zombies.ZOMBIE_STATE;
					final int n2 = 61;
					zombies[n] = n2;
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
					final int[] zombies2 = Zombies.ZOMBIES;
					final int n3 = b + Zombies.ZOMBIE_STATE;
					final int n4 = 60;
					zombies2[n3] = n4;
					setReanimTrack(z, 155, 0);
				}
			}
		}
	}
	
	static void updateClimbingLadder(final int z) {
		final int b = z * Zombies.ZOMBIE_MAX_VALS;
		final boolean onLadder = GridItem.getGridItemTypeAtPos(Zombies.ZOMBIES[b + Zombies.ZOMBIE_GRID_LADDER_BOARD_POS]) != 0;
		if (onLadder) {
			Zombies.ZOMBIES[b + Zombies.ZOMBIE_SECONDARY_STATE] = 112;
			Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_ALTITUDE] = 30 * Zombies.FP1;
			return;
		}
		final int[] zombies = Zombies.ZOMBIES;
		final int n = b + Zombies.ZOMBIE_FP_ALTITUDE;
		zombies[n] -= Zombies.ZOMBIE_CLIMB_INC_Y_FP;
		final int[] zombies2 = Zombies.ZOMBIES;
		final int n2 = b + Zombies.ZOMBIE_FP_CENTRE_X;
		zombies2[n2] -= Zombies.ZOMBIE_CLIMB_INC_X_FP;
		if (Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_ALTITUDE] <= -30 * Zombies.FP1) {
			Zombies.ZOMBIES[b + Zombies.ZOMBIE_SECONDARY_STATE] = 112;
		}
	}
	
	static void updateFalling(final int z) {
		final int b = z * Zombies.ZOMBIE_MAX_VALS;
		final int[] zombies = Zombies.ZOMBIES;
		final int n = b + Zombies.ZOMBIE_FP_ALTITUDE;
		zombies[n] += 1 * Zombies.FP1;
		if (Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_ALTITUDE] >= 0) {
			Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_ALTITUDE] = 0;
			Zombies.ZOMBIES[b + Zombies.ZOMBIE_SECONDARY_STATE] = 105;
		}
	}
	
	static boolean bCanLoseBodyParts(final int z) {
		final int b = Zombies.ZOMBIE_MAX_VALS * z;
		final int type = Zombies.ZOMBIES[b + Zombies.ZOMBIE_TYPE];
		return (type != 11 && type != 13) && !bIsFlying(z);
	}
	
	static boolean bIsDeadOrDying(final int z) {
		final int state = Zombies.ZOMBIES[Zombies.ZOMBIE_MAX_VALS * z + Zombies.ZOMBIE_STATE];
		return state == 38 || state == 39;
	}
	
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
	
	static boolean bCanBeFrozen(final int z) {
		final int b = z * Zombies.ZOMBIE_MAX_VALS;
		final int state = Zombies.ZOMBIES[b + Zombies.ZOMBIE_STATE];
		return state != 41 && state != 78 && state != 52 && !bIsFlying(z) && !bIsBouncingPogo(z) && bCanBeChilled(z);
	}
	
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
				unSetFlag(8, z);
			}
			if (Zombies.ZOMBIES[b + Zombies.ZOMBIE_REANIM_LOOP_COUNT] > 0) {
				final int[] zombies = Zombies.ZOMBIES;
				final int n = b + Zombies.ZOMBIE_PARAM_1;
				--zombies[n];
				if (Zombies.ZOMBIES[b + Zombies.ZOMBIE_PARAM_1] == 0) {
					setReanimTrack(z, 163, 0);
					final int[] zombies2 = Zombies.ZOMBIES;
					final int n2 = b + Zombies.ZOMBIE_STATE;
					final int n3 = 35;
					zombies2[n2] = n3;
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
				final int[] zombies3 = Zombies.ZOMBIES;
				final int n4 = b + Zombies.ZOMBIE_STATE;
				final int n5 = 35;
				zombies3[n4] = n5;
			}
		}
	}
	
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
		final int vx = FP.fpDiv(flyLenX, -Projectiles.PROJECTILE_LOB_SPEED);
		final int vy = FP.fpDiv(flyLenY, Projectiles.PROJECTILE_LOB_SPEED) + Projectiles.PROJECTILE_LOB_SPEED_OFFSET_Y;
		final int proj = Projectiles.addProjectile(8, FP.toInt(startX), FP.toInt(startY), Zombies.ZOMBIES[b + Zombies.ZOMBIE_ROW], z, 2, 0);
		final int pb = Projectiles.PROJECTILE_MAX_VALS * proj;
		Projectiles.PROJECTILES[pb + Projectiles.PROJECTILE_FP_VX] = vx;
		Projectiles.PROJECTILES[pb + Projectiles.PROJECTILE_FP_VY] = vy;
	}
	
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
	
	static boolean bIsBouncingPogo(final int zombie) {
		final int state = Zombies.ZOMBIES[zombie * Zombies.ZOMBIE_MAX_VALS + Zombies.ZOMBIE_STATE];
		return state == 64 || state == 66 || state == 65;
	}
	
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
		Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_ALTITUDE] = -FP.fpAnimateCurve(18, 0, delta, 0, jumpHeight, 4);
		if (delta == 1) {
			setReanimTrack(z, 176, 1);
		}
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
			if (isFlagSet(8, z)) {
				Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_VX] = getZombieSpeedFP(14, -1);
			} else {
				Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_VX] = getGroundTrackVelFP(z);
			}
		} else if (state == 65) {
			setState(z, 66, true);
			getHitRect(z);
			Plants.getHitRect(target);
			final int flyLenX = -(Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X] - Plants.PLANT_RECT[Plants.PLANT_RECT_X] + 12) * Zombies.FP1;
			final int frames = (short) ""
					.charAt(state) * Zombies.FP1;
			Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_VX] = FP.fpDiv(flyLenX, frames);
		} else {
			setState(z, 65, true);
			Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_VX] = 0;
		}
	}
	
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
				final int i = Util.GetRandom(2);
				if (i > 0) {
					GCanvasController.doDiggerTunnelDirt(z, 15, i);
				}
			}
		} else if (state == 68) {
			final int delta = FP.toInt(Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_STATE_COUNTDOWN]);
			if (Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_STATE_COUNTDOWN] > 9 * Zombies.FP1) {
				Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_ALTITUDE] = FP.fpAnimateCurve(27, 9, delta, 50 * Zombies.FP1, -8 * Zombies.FP1, 3);
			} else {
				Zombies.ZOMBIES[b + Zombies.ZOMBIE_FP_ALTITUDE] = FP.fpAnimateCurve(9, 0, delta, -8 * Zombies.FP1, 0, 2);
			}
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
			if (Zombies.ZOMBIES[b + Zombies.ZOMBIE_REANIM_LOOP_COUNT] >= 2) {
				setState(z, 72, true);
				setReanimTrack(z, 190, 0);
			}
		}
	}
}
