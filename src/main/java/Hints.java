/*
 * Drives the in-game tutorial hints: which hint is current, a bouncing arrow, a pulsing highlight
 * and the text window behind the hint. resetVarsNewLevel clears state when a level starts, and
 * flagStartLevelHints then picks the opening hint. update runs each frame: it counts down
 * m_nHintTimer, advances both animations and, on adventure levels 0 and 1, moves from hint to hint
 * as game progress conditions are met. handleInput counts movement keys and reacts to selection.
 * The draw methods only read these statics, so each drawing matches what update last set.
 */
import javax.microedition.lcdui.Graphics;

public class Hints implements Constants, GameConstants {
	static int m_nHintFont = 5;
	static int m_nHintCentreY;
	/**
	 * Counts down once per update and stops at 0. Several hints wait for it to reach exactly 0
	 * before advancing or clearing.
	 */
	static int m_nHintTimer;
	static int m_nHintNumKeysPressed;
	static boolean m_bSeedPlantedThisFrame;
	static int m_nHintArrowSeedType;
	static int m_nHintArrowFrame;
	/**
	 * -1 means no arrow. Values 0 to 3 pick the arrow image and the axis it bounces along in
	 * drawHintArrow.
	 */
	static int m_nHintArrowDir;
	/**
	 * -1 turns the highlight off. Values of 0 and above cycle as a ping-pong frame.
	 */
	static int m_nHintAlphaFrame;

	static void resetVarsNewLevel(int nLevel) {
		m_nHintNumKeysPressed = 0;
		m_bSeedPlantedThisFrame = false;

		m_nHintArrowSeedType = -1;
		m_nHintArrowDir = -1;
		m_nHintArrowFrame = -1;
		m_nHintAlphaFrame = -1;

		clearHintAll();

		// check for adventure only
		if (GameController.m_nGameMode == 0) {
			// Level 0 resets every hint record. Levels 1 and 4 clear only their own hints (7 to 9
			// and 10 to 12), so replaying those levels can show them again.
			if (nLevel == 0) {
				GFHint.resetVars();
			} else if (nLevel == 1) {
				GFHint.resetHintDisplayed(7);
				GFHint.resetHintDisplayed(8);
				GFHint.resetHintDisplayed(9);
			} else if (nLevel == 4) {
				GFHint.resetHintDisplayed(10);
				GFHint.resetHintDisplayed(11);
				GFHint.resetHintDisplayed(12);
			}
		}
	}

	static void flagStartLevelHints() {
		if (GameController.m_nGameMode == 0) {
			// The opening hint depends on the level, and m_nHintTimer starts the delay that update
			// checks before the next hint.
			if (GameController.m_nLevel == 0) {
				flagHint(1);
				m_nHintTimer = 36;
			} else if (GameController.m_nLevel == 1) {
				flagHint(7);
				m_nHintTimer = 90;
			} else if (GModel.m_bShovelTutorialLevel) {
				flagHint(10);
				m_nHintTimer = 90;
			}

		}
	}

	static void flagHint(int nHint) {
		switch (nHint) {
			case 1:
			case 4:
			case 5:
				// Landscape points the arrow with direction 2 and portrait with direction 1. The
				// second argument is stored as the arrow's seed type.
				if (Layer.isLandscape(2))
					setHintArrow(2, 3);
				else
					setHintArrow(1, 3);

				setHintAlphaFade();
				break;
			case 7:
			case 8:
				if (Layer.isLandscape(2))
					setHintArrow(2, 2);
				else
					setHintArrow(1, 2);

				setHintAlphaFade();

				break;
			case 2:
				// clearHintArrow also switches the fade off, so the fade is restarted afterwards,
				// leaving only the highlight.
				clearHintArrow();
				setHintAlphaFade();
				break;
			case 6:
				clearHintArrow();
				break;
			case 10:
				setHintArrow(1, -1);
				break;
		}

		// Every hint, including ones with no case above, is recorded in GFHint with false.
		// reFlagHint passes true instead.
		GFHint.flagHint(nHint, false);
	}

	static void reFlagHint(int nHint) {
		GFHint.flagHint(nHint, true);
	}

	// Default centre position
	static void createHintTextWindow(int nStr) {
		createHintTextWindow(nStr, -1);
	}

	static void clearHint(int nHint, boolean bClearArrow) {
		// Only clears when that hint is still current, so a newer hint that replaced it stays
		// visible.
		if (GFHint.m_nCurrentHint == nHint)
			GFHint.m_nCurrentHint = -1;

		if (bClearArrow)
			clearHintArrow();
	}

	static void clearHintAll() {
		GFHint.m_nCurrentHint = -1;
	}

	static void createHintTextWindow(int nStr, int nHintCentreY) {
		int nWidth = 0;
		if (Layer.isLandscape(2))
			nWidth = 270;
		else
			nWidth = 180;

		// The text area is 270 px wide in landscape and 180 px in portrait, then centred
		// horizontally in layer 2. For a 240-wide layer and a 180-wide area, x is 30.
		GFTextArea.createTextArea(nWidth, Layer.getLayerProperty(2, 4), nStr, m_nHintFont, 2, 2);

		GFTextArea.setTextAreaX((Layer.getLayerProperty(2, 3) - GFTextArea.getTextAreaWidth()) / 2);

		if (nHintCentreY == -1) {
			if (Layer.isLandscape(2))
				m_nHintCentreY = 185;
			else
				m_nHintCentreY = 195;
		} else {
			m_nHintCentreY = nHintCentreY;
		}

		// The window is centred vertically on m_nHintCentreY. A 40 px tall text centred at 195
		// gets y = 175.
		GFTextArea.setTextAreaY(m_nHintCentreY - GFTextArea.getTextAreaHeight() / 2);
	}

	static void drawHint(Graphics g, int nOffX, int nOffY) {
		if (GFUIState.m_nUIState != -1)
			return;

		// we can't display hints while being on the menu

		{
			// The dark band spans the full layer width and is 10 px taller than the text, leaving
			// 5 px above and below. It is shifted by the draw offsets.
			if (GFHint.m_nCurrentHint >= 0) {
				GFCanvas.setClipFullScreen(g, 2);

				int nWidth = Layer.getLayerProperty(2, 3);
				int nHeight = GFTextArea.getTextAreaHeight() + 10;
				GFCanvas.drawAlphaRegion(g, 50, nOffX, nOffY + m_nHintCentreY - nHeight / 2, nWidth, nHeight, 2);
				int nTextAreaX = (Layer.getLayerProperty(2, 3) - GFTextArea.getTextAreaWidth()) / 2;
				int nTextAreaY = m_nHintCentreY - GFTextArea.getTextAreaHeight() / 2;
				GFTextArea.drawTextArea(g, 2);
			}
		}
	}

	static void handleInput(int[] keyCodes, int nKeyCode) {
		// Only the first matching direction key counts, and only while hint 0 is current. update
		// moves on to hint 1 after more than five presses.
		if ((nKeyCode & keyCodes[3]) != 0) {
			if (GFHint.m_nCurrentHint == 0) {
				m_nHintNumKeysPressed++;
			}
		} else if ((nKeyCode & keyCodes[2]) != 0) {
			if (GFHint.m_nCurrentHint == 0) {
				m_nHintNumKeysPressed++;
			}
		} else if ((nKeyCode & keyCodes[0]) != 0) {
			if (GFHint.m_nCurrentHint == 0) {
				m_nHintNumKeysPressed++;
			}
		} else if ((nKeyCode & keyCodes[1]) != 0) {
			if (GFHint.m_nCurrentHint == 0) {
				m_nHintNumKeysPressed++;
			}
		}

		if ((nKeyCode & keyCodes[4]) != 0) {
			// Pressing key 4 with hint 1 showing and a seed chosen moves on to hint 2.
			if ((GFHint.m_nCurrentHint == 1) && (SeedBank.m_nSelectedSeedTypeToPlant >= 0)) {
				flagHint(2);
			}
		}

		if (GFHint.m_nCurrentHint == 0) {
			// A non-zero cursor type skips the key-count wait and jumps straight to hint 1.
			if (Cursor.m_nCursorType != 0) {
				// they are using the seedbank arrows so we don't need this hint
				flagHint(1);
			}
		}
	}

	static void update() {
		if (m_nHintTimer > 0)
			m_nHintTimer--;

		updateHintArrow();
		updateHintAlpha();

		// CHECK ONLY ADVENTURE LEVELS FOR CURRENT TUTORIALS.
		if ((GameController.m_nGameMode != 0) || GModel.m_bLevelUp)
			return;

		// Level 0 order: hint 0, then 1, then 2. Hint 2 clears when a seed is planted. Hint 3
		// follows the first fallen sun and hint 4 comes at 100 sun. Hint 5 needs hint 4, an
		// expired timer and exactly one plant. Hint 6 comes at two plants and also starts the
		// zombie countdown.
		if (GameController.m_nLevel == 0) {
			if (GFHint.m_nCurrentHint == 0) {
				if (m_nHintNumKeysPressed > 5) {
					flagHint(1);
				}
			}

			if (GFHint.m_nCurrentHint == 2) {
				if (m_bSeedPlantedThisFrame) {
					clearHintAll();
					GModel.m_nSunCountdown = 54;
				}
			}

			if (!GFHint.bHintDisplayed(3)) {
				if (GModel.m_nSunsFallen > 0) {
					flagHint(3);
				}
			}

			if (!GFHint.bHintDisplayed(4)) {
				if (GFHint.bHintDisplayed(3)) {
					if (ScoreController.m_nSun >= 100) {
						flagHint(4);
						m_nHintTimer = 360;
					}
				}
			}

			if (GFHint.bHintDisplayed(4) && !GFHint.bHintDisplayed(5) && (m_nHintTimer == 0) && (Plants.m_nPlants == 1)) {
				flagHint(5);
			}

			if (!GFHint.bHintDisplayed(6) && (Plants.m_nPlants >= 2)) {
				flagHint(6);
				ZombieController.m_nZombieCountDown = 36;
				m_nHintTimer = 90;
			}

			if (GFHint.m_nCurrentHint == 6) {
				if (m_nHintTimer == 0) {
					clearHint(6, false);
				}
			}
		} else if (GameController.m_nLevel == 1) {
			if ((Plants.m_nPlants == 1) && !GFHint.bHintDisplayed(8)
					&& (Plants.PLANTS[Plants.PLANT_TYPE] == 2)) {
				flagHint(8);
				m_nHintTimer = 90;
			}

			if (GFHint.m_nCurrentHint == 8) {
				if (m_nHintTimer == 0) {
					clearHint(8, false);
				}
			}

			// Hint 9 fires once a wave has spawned while fewer than three type-2 plants are
			// planted. The arrow is then removed when three are in place.
			if ((ZombieController.m_nSpawnedWaves > 0) && !GFHint.bHintDisplayed(9)
					// Check if the player has planted enough peashooters
					&& (Plants.getPlantsTypeCount(2) < 3)) {
				flagHint(9);
				m_nHintTimer = 90;
			}

			if (GFHint.m_nCurrentHint == 9) {
				if (m_nHintTimer == 0) {
					clearHint(9, false);
				}
			}

			if ((m_nHintArrowDir != -1) && (Plants.getPlantsTypeCount(2) >= 3)) {
				clearHintArrow();
			}

		} else if (GModel.m_bShovelTutorialLevel) {
			// The shovel level ends once no plants remain.
			if (Plants.m_nPlants <= 0) {
				GModel.endShovelLevel();
			}
		}
	}

	static void updateHintArrow() {
		if (m_nHintArrowDir != -1) {
			int maxFrame = GraphicsUtil.getPingPongMaxFrame(9);

			// The modulo wraps the frame into 0 to maxFrame − 1, and the ping-pong helper later
			// turns it into a back-and-forth offset.
			m_nHintArrowFrame = (m_nHintArrowFrame + 1) % maxFrame;
		}
	}

	static void updateHintAlpha() {
		if (m_nHintAlphaFrame >= 0) {
			int maxFrame = GraphicsUtil.getPingPongMaxFrame(9);

			m_nHintAlphaFrame = (m_nHintAlphaFrame + 1) % maxFrame;
		}
	}

	static void setHintArrow(int nDir, int nSeedType) {
		m_nHintArrowSeedType = nSeedType;
		m_nHintArrowDir = nDir;
		m_nHintArrowFrame = 0;
	}

	static void setHintAlphaFade() {
		m_nHintAlphaFrame = 0;
	}

	static void clearHintArrow() {
		m_nHintArrowSeedType = -1;
		m_nHintArrowDir = -1;
		m_nHintArrowFrame = 0;
		m_nHintAlphaFrame = -1;
	}

	static void drawHintArrow(Graphics g, int nX, int nY, int nAnchor, boolean bAllowJaggedEdges) {
		if (m_nHintArrowDir == -1)
			return;

		{
			GFCanvas.setClipFullScreen(g, 2);

			int nFrameOffset = GraphicsUtil.getPingPongDrawFrame(9, m_nHintArrowFrame);

			int nHintArrowImage = -1;
			// Direction 1 bounces upward, 0 downward, 2 rightward and 3 leftward, each by the
			// current ping-pong offset.
			if (m_nHintArrowDir == 1) {
				nHintArrowImage = 169;
				nY -= nFrameOffset;
			} else if (m_nHintArrowDir == 0) {
				nHintArrowImage = 170;
				nY += nFrameOffset;
			} else if (m_nHintArrowDir == 2) {
				nHintArrowImage = 171;
				nX += nFrameOffset;
			} else if (m_nHintArrowDir == 3) {
				nHintArrowImage = 172;
				nX -= nFrameOffset;
			}

			// The flag selects the layer-2 GFCanvas drawer; otherwise Graphic.DrawImage draws
			// without a layer argument.
			if (bAllowJaggedEdges)
				GFCanvas.drawImage(g, nHintArrowImage, nX, nY, nAnchor, 2);
			else
				Graphic.DrawImage(g, nHintArrowImage, nX, nY, nAnchor);
		}
	}

	static void drawHintFade(Graphics g, int nX, int nY, int nWidth, int nHeight) {
		if (m_nHintAlphaFrame >= 0) {
			int nFrameOffset = GraphicsUtil.getPingPongDrawFrame(9, m_nHintAlphaFrame);
			// The alpha level comes from Util.getPercentage of the ping-pong offset against 10, so
			// the highlight pulses in step with the frame.
			GFCanvas.drawAlphaRegion(g, Util.getPercentage(nFrameOffset, 10, -1), nX, nY, nWidth, nHeight, 2);
		}
	}

	// draw the alphas of the plants during the shovel hints
	static void drawShovelAlphaHintPlants(Graphics g, int nOffsetX, int nOffsetY) {
		// only draw while one of the shovel hints is shown
		if ((GFHint.m_nCurrentHint != 11) && (GFHint.m_nCurrentHint != 12)) {
			return;
		}

		int nIndent = 2, nGrassStartY = 7, nBottomGrassIndent = 0;
		int nPlantIndex, nPlantObjIndex;

		// The grid rectangles are shifted right by 2 and down by 7 from the given offset.
		nOffsetX += nIndent;
		nOffsetY += nGrassStartY;

		int nPlantsFound = 0;

		// The scan stops once m_nPlants occupied slots are found, so empty slots after the last
		// plant are not visited.
		for (nPlantIndex = 0; (nPlantIndex < Plants.MAX_NUM_PLANTS) && (nPlantsFound < Plants.m_nPlants); nPlantIndex++) {
			if (Plants.isPlantAtIndex(nPlantIndex)) {
				nPlantObjIndex = Plants.PLANT_MAX_VALS * nPlantIndex;

				// getGridPosRect fills the shared Cursor.GRID_POS array, which the next call reads
				// for position and size.
				Cursor.getGridPosRect(Plants.PLANTS[nPlantObjIndex + Plants.PLANT_POS], 0);

				GFCanvas.setClipFullScreen(g, 2);
				drawHintFade(g, Cursor.GRID_POS[Cursor.GRID_POS_X] + nOffsetX, Cursor.GRID_POS[Cursor.GRID_POS_Y] + nOffsetY,
						Cursor.GRID_POS[Cursor.GRID_POS_W], Cursor.GRID_POS[Cursor.GRID_POS_H]);

				nPlantsFound++;
			}
		}
	}
}
