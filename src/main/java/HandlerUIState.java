/*
 * Connects each UI state to its screen's init, draw, input and update code. Every method except
 * drawing first converts the state to a draw type. The same draw-type number leads to different
 * screens in different methods: 8 goes to the seed picker in initUIState but to the almanac menu
 * in handleInput. drawUIState also runs a timed two-logo splash from the GFMain splash timestamps,
 * and the Util.m_stopSplash flag can reset it.
 */
import javax.microedition.lcdui.Graphics;

public class HandlerUIState implements ConstantsTFC, Constants, GameConstants {
	static int getFirstGameState() {
		// A language index of -1 means no language is chosen yet, so startup begins in state 0.
		if (Text.m_nCurrLang == -1) {
			return 0;
		}
		return 1;
	}

	static void drawPopCapLogo(Graphics g) {
		// Layer 2 properties 3 and 4 serve as the clip and fill size, so the black fill clears the
		// whole layer. The logo is anchored at 17 (HCENTER | TOP) at half the layer-1 centre
		// height.
		g.setClip(0, 0, Layer.getLayerProperty(2, 3), Layer.getLayerProperty(2, 4));
		g.setColor(0);
		g.fillRect(0, 0, Layer.getLayerProperty(2, 3), Layer.getLayerProperty(2, 4));
		GFCanvas.drawImage(g, 421, Layer.getXCenter(1), Layer.getYCenter(1) / 2, 17, 1);
	}

	static void drawEaLogo(Graphics g) {
		g.setClip(0, 0, Layer.getLayerProperty(2, 3), Layer.getLayerProperty(2, 4));
		g.setColor(0);
		g.fillRect(0, 0, Layer.getLayerProperty(2, 3), Layer.getLayerProperty(2, 4));
		GFCanvas.drawImage(g, 457, Layer.getXCenter(1), Layer.getYCenter(1) / 2, 17, 1);
	}

	static void drawUIState(Graphics g, int drawType, int uiState) {
		if (drawType == 2) {
			// The drawing flag that is checked first wins when both logo flags are set. Skipping
			// moves the start time so the elapsed time restarts at half the stop time for that
			// logo. With a stop time of 6000 ms, start becomes now − 3000. For the other logo the
			// elapsed time restarts at 0.
			if (Util.m_stopSplash) {
				if (GFUIState.m_bDrawingPopcapLogo) {
					GFMain.splashScreenStartTime = System.currentTimeMillis() - (GFMain.splashScreenStopTime / 2);
					GFUIState.m_bDrawingPopcapLogo = false;
					Util.m_stopSplash = false;
				} else if (GFUIState.m_bDrawingEALogo) {
					GFMain.splashScreenStartTime = System.currentTimeMillis();
					GFUIState.m_bDrawingEALogo = false;
					Util.m_stopSplash = false;
				}
			}

			// The first half of splashScreenStopTime shows one logo and the rest shows the other.
			// The else-if test is the exact complement, so exactly one logo is drawn per call.
			if ((GFMain.splashScreenCurrentTime - GFMain.splashScreenStartTime) < (GFMain.splashScreenStopTime / 2)) {
				// draw EA

				GFUIState.m_bDrawingEALogo = true;
				drawEaLogo(g);
			} else if ((GFMain.splashScreenCurrentTime - GFMain.splashScreenStartTime) >= (GFMain.splashScreenStopTime / 2)) {
				// draw pop cap logo
				GFUIState.m_bDrawingPopcapLogo = true;
				drawPopCapLogo(g);
			}
		} else if (uiState == 2) {

			WidgetViewController.draw(g);

			GFUIContentWindow.clearContentArea(g, drawType);

			// The menu's top is the layer-1 centre plus 10, minus half the menu height. With a
			// centre of 160 and a height of 100, the top is 120.
			GFUIMenu.drawMenuItems(g, drawType, Layer.getXCenter(1), Layer.getYCenter(1) + 10 - (GFUIMenu.getHeight(drawType, GFUIMenu.m_nNumDisplayItems) >> 1));
		} else if (uiState == 3) {
			UIDialog.drawDialog(g);
		} else if (uiState == 1) {
			UIDialog.drawDialog(g);
			UIButton.draw(g);
		} else if (uiState == 4) {
			GFUIContentWindow.clearContentArea(g, drawType);

			GFUITextScreen.draw(g, drawType);
		} else if (uiState == 5) {
			GFUITextScreen.draw(g, drawType);
		} else if (uiState == 9) {
			// nothing to draw
		} else if (uiState == 6) {
			MainMenu.drawMainMenu(g);
		} else if (uiState == 7) {
			MainMenu.drawMainMenu(g);
			MainMenu.drawHandAnimation(g);
		} else if (uiState == 8) {
			SeedPicker.drawSeedPickerScreen(g, drawType);

			// The flag is cleared after restarting the audio, so the music restarts only on the
			// first seed-picker draw after it is set.
			if (Graphic.m_bRestartMusicOnSeedPicker) {
				Game.restartGameAudio();
				GFSoundManager.handleSoundEvent(6);
				Graphic.m_bRestartMusicOnSeedPicker = false;
			}
		} else if (uiState == 0) {
			SubUrbanAlmanacScreen.drawSubUrbanMenuItems(g);
		} else if (uiState == 10) {
			AlmanacScreenMenu.drawAlmanacScreenMenuBG(g);
			AlmanacScreenMenu.drawAlmanacScreenMenu(g);
		} else if (uiState == 11) {
			AlmanacScreen.drawAlmanac(g, drawType);
		} else if (uiState == 12) {
			GFCanvas.setClipFullScreen(g, 2);
			GFTextArea.drawTextArea(g, 2);
		} else if (uiState == 13) {
			CrazyDave.draw(g, 0, 0);
		}

		// Draw type 41 adds the award screen and its white fade on top of whatever the uiState
		// branch drew.
		if (drawType == 41) {
			AwardScreen.drawAwardScreen(g);
			AwardScreen.drawAwardWhiteFade(g);
		}
	}

	static void drawUIBackground(Graphics g) {
		// States 0, 5 and 2 are tested before the exit-key redraw, so they take priority over it.
		// The exit-key redraw applies only in UI state 22 and overrides states 1, 3, 6 and 7.
		int state = GFUIState.m_nMenuComponentsToBeDrawn;
		if (state == 0) {
			GFUIGraphic.drawFullScreenBlack(g);
		} else if (state == 5) {
			GFUIGraphic.drawGameAsUIBackground(g, true);
		} else if (state == 2) {
			MainMenu.drawMainMenuBackground(g);
			MainMenu.drawMainMenu(g);
		} else if (MainMenu.m_bRedrawMainMenuOnExitKey && (GFUIState.m_nUIState == 22)) {
			MainMenu.drawMainMenuBackground(g);
			MainMenu.drawMainMenu(g);
		} else if (state == 1) {
			MainMenu.drawMainMenuBackground(g);
		} else if (state == 3) {
			GFUIGraphic.drawGameAsUIBackground(g, true);
		} else if (state == 6) {
			SubUrbanAlmanacScreen.drawSubUrbanBG(g);
		} else if (state == 7) {
			AlmanacScreen.drawAlmanacBG(g);
		}
	}

	public static void initUIState(int uiState, boolean bUseCache) {
		int drawType = GFUIDrawType.getDrawType(uiState);
		// Four draw types share a single popup builder and differ only in the uiState passed.
		if ((drawType == 3) || (drawType == 1) || (drawType == 4) || (drawType == 5)) {
			GFUITextScreen.createPopup(uiState, 200);
		} else if (drawType == 2) {
			// create the menu
			GFUIMenu.create(uiState);
		} else if (drawType == 9) {
			GFUITextScreen.createMultiPageTextScreen(uiState);
		} else if (drawType == 6) {
			MainMenu.createMainMenu(uiState);
		} else if (drawType == 8) {
			SeedPicker.initSeedPicker(uiState);
		} else if (drawType == 0) {
			SubUrbanAlmanacScreen.init();
		} else if (drawType == 10) {
			AlmanacScreenMenu.init();
		} else if ((drawType == 11) || (drawType == 12)) {
			AlmanacScreen.init();
		} else if (drawType == 13) {
			CrazyDave.initCrazyDave();
		} else if (drawType == 14) {
			AwardScreen.initScreen();
		}
	}

	public static void handleInput(int uiState, int drawType, int[] keyPressed) {
		// These draw-type numbers do not match the ones used in initUIState or update for the same
		// screens.
		if (drawType == 0) {
			GFUIState.handleInputMenu(uiState, keyPressed);
		} else if ((drawType == 2) || (drawType == 7)) {
			GFUIState.handleInputTextBox(uiState, keyPressed);
		} else if (drawType == 1) {
			GFUIState.handleInputConfirmScreen(uiState, keyPressed);
		} else if (drawType == 13) {
			CrazyDave.handleInput(uiState, keyPressed);
		} else if (drawType == 8) {
			SubUrbanAlmanacScreen.handleInput(keyPressed);
		} else if (drawType == 9) {
			AlmanacScreenMenu.handleInput(keyPressed);
		} else if ((drawType == 10) || (drawType == 11)) {
			AlmanacScreen.handleInput(keyPressed);
		} else if (drawType == 5) {
			SeedPicker.handleInput(uiState, keyPressed);
		} else if (drawType == 12) {
			AwardScreen.handleInput(keyPressed);
		}
	}

	static void handleAction(int actionState) {
		// Every action goes through both handlers, the general one first and then the in-game one.
		PVZActions.handleAction(actionState);
		PVZActions.handleActionInGame(actionState);
	}

	static void update(int uiState) {
		// The award screen updates on every call, whatever the current state.
		AwardScreen.update();

		int drawType = GFUIDrawType.getDrawType(uiState);
		if (drawType == 13) {
			CrazyDave.update();
		} else if (drawType == 8) {
			SeedPicker.update();
			GameController.updateGame();
		} else if (drawType == 7) {
			// The hand animation advances 6 frames per update. Once it passes maxHandFrames, the
			// next state or action is read from a per-state character table at the current state's
			// offset. m_nHandFrame is not reset here.
			MainMenu.m_nHandFrame += 6;
			if (MainMenu.m_nHandFrame > MainMenu.maxHandFrames)
				GFUIState.gotoStateOrPerformAction("\001,\002-.\000\005\004#\015\022/\0011\000\000\000\000\000\000\000\000\0044\017\021\034\000\0015\0046748\002;3\000\000\000\000\00293\000\002:8\000\000\000\000\000\000\000\000\000\000\003$%(\001&\001'\000\000\000\000\000".charAt(GFUIState.getStateStringsOffset(GFUIState.m_nUIState)));
		}
	}

	static void updateAfterSelectedItemChange(int uiState, int value, int prevUIState, int prevDrawType) {
		// Only confirm panels (draw type 1) react to a change of selected item.
		if (GFUIDrawType.getDrawType(uiState) == 1)
			GFUIConfirmPanel.updateItemSelection(value);
	}

}
