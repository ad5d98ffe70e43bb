/**
 * Runs the game's top-level state machine, where numbered states 0, 1, 2, 3 and 5 are entered
 * through changeState, set up in initGameState, and ticked each frame by updateGame. Starting or
 * resuming a game resets every subsystem, then loadLevel resets level-scoped state, configures
 * GModel and starts the loader. The state to enter afterwards is parked by setStatePostLoading
 * while GFLoader reports loading, and finishedLoading applies it. The current level, mode, state
 * and state frame live in static fields that other classes read. Key input reaches handleInput
 * through a mapping array that getInputMappings picks from layer flags.
 */
public class GameController implements GameConstants, ConstantsTFC {

    /**
     * -1 means no state has been entered yet, so updateGame and handleInput match none of their
     * branches.
     */
    static int					m_nGameState					= -1;
    /**
     * -1 means nothing is pending; finishedLoading changes state only when this holds another
     * value.
     */
    static int					m_nPostLoadingGameState			= -1;
    /**
     * changeState sets this to -1, so the increment at the top of updateGame makes the first frame
     * of a new state 0.
     */
    static int					m_nGameStateFrame;
    /**
     * resetVars sets -1; newGame and resumeGame set the real mode after the reset and before
     * loadLevel passes it to GModel.setLevelVars.
     */
    static int					m_nGameMode;

    static boolean				isInGameLoading					= false;
    static boolean				isGamePaused					= false;
    
    public static boolean		m_bStopProgressflag 			= false;
    
    /**
     * Levels 40 and up use the mower type 1 and pre-placed pots, indexing the pot table with
     * m_nLevel-40, and updateGame runs the intro in state 2 only up to level 49.
     */
    static int					m_nLevel;
    
    /**
     * Seven key bit masks indexed by action slot; handleInput reads slots 4, 5 and 6, which hold
     * the same masks in both tables.
     */
    static int[]				INPUT_MAPPINGS_RIGHT			= new int[]{
        8192,
        4096,
        16384,
        32768,
        65536,
        4194304,
        8388608
    };

    /**
     * Same masks as INPUT_MAPPINGS_RIGHT with slots 0/1 and 2/3 swapped.
     */
    static int[]				INPUT_MAPPINGS_LEFT				= new int[]{
        4096,
        8192,
        32768,
        16384,
        65536,
        4194304,
        8388608
    };
    
    /**
     * Set by Graphic.hideNotify when the app is hidden during a restart load; finishedLoading then
     * forces the UI state to -1 so the pending game state is still applied.
     */
    public static boolean		m_bSetStateAfterInterrupt		= false;

    static void init() {
        GFHint.init();
        GCanvas.init();
        GCanvasController.init();
        GModel.init();
        GFBoardTexts.init();
        ZombieController.init();
        Reanim.init();
        SeedBank.init();
        LevelIntro.init();
        SeedPicker.init();
    }

    /**
     * resetVars runs first so m_nLevel is 0 before the level-scoped reset for level 0, and the
     * pools and pickers are then re-initialised for the new game.
     */
    static void resetAllVarsNewGame() {
        resetVars();

        GFHint.resetVars();
        ScoreController.resetVars();
        resetAllVarsNewLevel(0);

        SeedBank.init();
        Plants.init();
        Zombies.init();
        Projectiles.init();
        Coins.init();
        Mowers.init();

        Reanim.resetVars();
        ReanimScaler.resetVars();
        
        SeedPicker.init();
        SeedPicker.resetVars();
    }

    /**
     * The level argument reaches only Hints; GModel.setLevelVars is called by loadLevel after
     * this, so the values it sets are not wiped here.
     */
    static void resetAllVarsNewLevel(int level) {
        resetVarsNewLevel();

        GModel.resetVars();
        GCanvas.resetVars();
        
        GCanvasController.resetVarsNewLevel();
        ScoreController.resetVarsNewLevel();
        
        HUDModel.resetVarsNewLevel();
        
        GFBoardTexts.resetVars();
        GFParticleEngine.resetVars();
        SeedBank.resetVarsNewLevel();
        Plants.resetVarsNewLevel();
        Zombies.resetVarsNewLevel();
        Projectiles.resetVarsNewLevel();
        Coins.resetVarsNewLevel();
        Mowers.resetVarsNewLevel();
        
        GridItem.resetVarsNewLevel();
        ViewPort.resetViewPort();
        
        LevelIntro.resetVarsNewLevel();
        AwardScreen.resetVarsNewLevel();
        Hints.resetVarsNewLevel(level);

        SodRoll.resetVars();

        CrazyDave.resetVarsNewLevel();
        
        SeedPicker.resetVarsNewLevel();
    }

    static void resetVars() {
        m_nLevel = 0;
        m_nGameMode = -1;
        isGamePaused = false;
    }

    static void resetVarsNewLevel() {
        m_nGameStateFrame = 0;
    }

    static void destroyApp() {
    }

    /**
     * The frame counter and animations advance in every state, but models update only in states 0,
     * 2, 3 and 5; state 1 gets just the animation tick, and state 2 above level 49 updates nothing
     * but those.
     */
    static void updateGame() {
        m_nGameStateFrame++;

        GCanvasController.updateAnims();

        if (m_nGameState == 0) {
            
            GModel.update();
        }
        else if (m_nGameState == 2 && m_nLevel <= 49) {
            
            LevelIntro.update();
            GModel.update();
        }
        else if (m_nGameState == 3) {
            LevelIntro.update();
            GModel.update();
        }
        else if (m_nGameState == 5) {
            
            GModel.update();
        }
    }

    /**
     * With unlock false the same level is loaded again, and the intro state 2 is queued to run
     * once loading ends.
     */
    static void nextLevel(boolean unlock) {
    	
        if (unlock) {
            ++m_nLevel;
        }
        loadLevel(m_nLevel);

        
        m_bStopProgressflag = false;
        
        setStatePostLoading(2);
    }

    /**
     * Order matters: the level reset runs before GModel.setLevelVars so the new values survive,
     * and the loader starts last.
     */
    public static void loadLevel(int level) {
        m_nLevel = level;
        resetAllVarsNewLevel(level);
        
        GModel.setLevelVars(level, m_nGameMode);
        
        isInGameLoading = true;
        
		// Strict comparison: when unlocked seeds equal SeedBank.m_nCurrMaxSeeds the loaded reanims
		// are kept.
		if(SeedPicker.getNumOfUnlockedSeeds()>SeedBank.m_nCurrMaxSeeds) {
			Reanim.resetLoadedReanims();
		}
		
        Loader.startLoadingLoadLevel();
    }

    /**
     * initGameState may itself call changeState, for state 5 on levels above 1, so a request for
     * state 5 can end in state 0, with hints hidden after each step.
     */
    static void changeState(int gameState) {
        m_nGameState = gameState;
        m_nGameStateFrame = -1;

        initGameState(gameState);
        GFHint.showHints(false);

        // State 1, entered by doGameOver, drops the three touch zones and all four softkeys and
        // recreates only the left pair, 4 pixels in from the left and 4 above the layer height,
        // which Graphic also uses as back buffer height.
        if (gameState == 1) {
            TouchController.clearTouchZone(279);
            TouchController.clearTouchZone(280);
            TouchController.clearTouchZone(281);
            
            HandlerButton.clearButton(GFMain.m_LeftGameSoftkeyButton);
            HandlerButton.clearButton(GFMain.m_RightGameSoftkeyButton);
            HandlerButton.clearButton(GFMain.m_LeftHighlightedGameSoftkeyButton);
            HandlerButton.clearButton(GFMain.m_RightHighlightedGameSoftkeyButton);

            int x 		= 4;
            int y		= Layer.getLayerProperty(2, 4) - 4;
            int height	= 36;

            HandlerButton.create(GFMain.m_LeftGameSoftkeyButton, 0, -1, x, y, 93, -1, height, -1);
            HandlerButton.create(GFMain.m_LeftHighlightedGameSoftkeyButton, 0, -1, x, y, 508, -1, height, -1);
        }

    }

    /**
     * Defers the change while GFLoader.m_bLoading is set, otherwise applies it at once.
     */
    static void setStatePostLoading(int gameState) {
        if (GFLoader.m_bLoading) {
            m_nPostLoadingGameState = gameState;
        }
        else {
            changeState(gameState);
        }
    }

    static void initGameState(int state) {
        if (state == 0) {
            Hints.flagStartLevelHints();
            Zombies.killAllZombies(0);
            
            TouchGameController.setInGameZones(m_nLevel);
            
            // The shovel tutorial level skips mowers, roof pots and the HUD pan setup.
            if (GModel.m_bShovelTutorialLevel == false) {
            	
            	
                // Rows whose PLANT_ROW value is 1 get no mower; the third argument falls by 3 per
                // row, e.g. with 5 board rows row 0 gets 15 and row 4 gets 3.
                for (int i = 0; i < GModel.PLANT_ROW.length; ++i) {
                    if (GModel.PLANT_ROW[i] != 1) {
                    	if(m_nLevel>=40) {
                    		Mowers.addMower(1, i, 3*(GModel.m_nGameBoardRows-i));
                    	}
                    	else {
                    		Mowers.addMower(0, i, 3*(GModel.m_nGameBoardRows-i));
                    	}
                    	
                    }
                    // roof levels start with pots already placed in the first columns
                    if(m_nLevel>=40 && i<5) {
                    	// Pots go to cell i*9+j, nine cells per row, so row 2 with two columns
                    	// fills cells 18 and 19; level 40 reads table entry 0.
                    	int nColumnsToFill = GameConstants.ROOF_TOP_LEVELS_POT_PLACEMENT_PER_COLUMN[m_nLevel-40];
                    	for(int j=0;j<nColumnsToFill;j++) {
                    		Plants.addPlant(30, i*9+j);
                    	}
                    	
                    }
                }
                
                
                HUDModel.setHudComponentsPanPositions();
                GModel.m_bEnableGraveStones = true;

            }
        }
        else if (state == 2) {
            LevelIntro.startLevelIntro();
        }
        else if (state == 3) {
            SeedPicker.addSeedsToHUD();
            LevelIntro.startLevelOutro();
        }
        else if (state == 5) {

            // Only levels 0 and 1 add sod rolls; any other level skips straight to state 0.
            if (m_nLevel == 0) {
                SodRoll.addNewSodRoll(2);
            }

            else if (m_nLevel == 1) {
                SodRoll.addNewSodRoll(1);
                SodRoll.addNewSodRoll(3);
            }
            else {
                changeState(0);
            }
        }
    }

    static int getLevelTextID(int uiLevel) {
        // Returns 0 for every level.
        return 0;
    }

    static void newGame(int gameMode, int debugLevel) {
        resetAllVarsNewGame();

        m_nGameMode = gameMode;
        
        loadLevel(debugLevel);
        setStatePostLoading(2);
    }

    /**
     * m_nLevel is read after RMS.loadGameData, so the level loaded is whatever value it holds
     * after that call.
     */
    static void resumeGame(int gameMode) {
        resetAllVarsNewGame();

        m_nGameMode = gameMode;
        
        RMS.loadGameData(false);
        Hints.resetVarsNewLevel(m_nLevel);
        loadLevel(m_nLevel);

        setStatePostLoading(2);
    }

    static void handleInput(int[] mappings) {
        if (m_nGameState == 0) {
        	// Values above 5 fold back to 0 first, so the cursor runs only when the counter is 0:
        	// a value of 6 becomes 0 and handles input, while 1 to 5 skip it.
        	if(GFMain.m_nHeldFrameCounter > 5) {
        		GFMain.m_nHeldFrameCounter = 0;
        	}
        	
        	if(GFMain.m_nHeldFrameCounter ==0) {
        		Cursor.handleCursor(mappings, GFMain.m_nHeldKeys);	
        	}
            
        }
        else if (m_nGameState == 1) {
            // In state 1, slot 4 or slot 5 triggers UI action 24.
            if ((GFMain.m_nLastPressed & mappings[4]) != 0 || (GFMain.m_nLastPressed & mappings[5]) != 0) {
                GFUIState.gotoStateOrPerformAction(24);
            }
        }

        // Slot 6 wins over slot 5 when both bits are set, and in state 1 a slot-5 press both
        // triggers action 24 and presses the left softkey.
        if ((GFMain.m_nLastPressed & mappings[6]) != 0) {
            HandlerButton.handleButtonPress(GFMain.m_RightGameSoftkeyButton);
        }
        else if ((GFMain.m_nLastPressed & mappings[5]) != 0) {
            HandlerButton.handleButtonPress(GFMain.m_LeftGameSoftkeyButton);
        }
    }

    static void doGameOver() {
        changeState(1);
        // Set after changeState so the game-over fade starts from frame 0.
        GCanvasController.m_nGameOverFadeFrame = 0;
    }

    static void setGameSoftkeys() {
        HandlerButton.clearButton(GFMain.m_LeftGameSoftkeyButton);
        HandlerButton.clearButton(GFMain.m_RightGameSoftkeyButton);
        HandlerButton.clearButton(GFMain.m_LeftHighlightedGameSoftkeyButton);
        HandlerButton.clearButton(GFMain.m_RightHighlightedGameSoftkeyButton);

        int x1				= 4;
        int height			= 34 + 2;
        int spacing			= 4;

        int x2				= Layer.getLayerProperty(2, 3) - 4;
        int y2				= Layer.getLayerProperty(2, 4) - 4;
        int timeout			= 999;

        // leftOffset is 36-4-4-3 = 25, placing the left pair at x = m_nDeviceHeight-25 (295 with
        // the constructor's 320) and y = 25.
        int leftOffset 		= height-x1-spacing-3;
        
        // Levels below 4 get no left softkey at all, only the right pair at the layer's
        // bottom-right corner.
        if (m_nLevel >= 4) {
	        int leftButton = (short) "]\u015d\u01fb\u00fa\u013c".charAt(4);
	        int leftButtonPress = (short) "\u01fca\u019f\u00b6\u01c8".charAt(4);
	
	        HandlerButton.create(GFMain.m_LeftGameSoftkeyButton, 0, -1, Graphic.m_nDeviceHeight - leftOffset, leftOffset, leftButton, 1000, height, -1);
	        HandlerButton.create(GFMain.m_LeftHighlightedGameSoftkeyButton, 0, -1, Graphic.m_nDeviceHeight - leftOffset, leftOffset, leftButtonPress, 1000, height, -1);
        }
        
        HandlerButton.create(GFMain.m_RightGameSoftkeyButton, 0, -1, x2, y2, 349, timeout, 40, -1);
        HandlerButton.create(GFMain.m_RightHighlightedGameSoftkeyButton, 0, -1, x2, y2, 349, timeout, 40, -1);
    }

    static int[] getInputMappings() {
        // If both bits 2 and 4 are set, the left mapping wins.
        if ((Layer.getLayerProperty(2, 5) & 2) != 0) {
            return INPUT_MAPPINGS_LEFT;
        }
        else if ((Layer.getLayerProperty(2, 5) & 4) != 0) {
            return INPUT_MAPPINGS_RIGHT;
        }

        return InputConstants.INPUT_MAPPINGS_DEFAULT;
    }
    
    static void finishedLoading() {
    	// After an interrupted restart load, the UI state and both restart flags are cleared so
    	// the check below lets the pending state through.
    	if(m_bSetStateAfterInterrupt) {
    		GFUIState.m_nUIState = -1;
    		PVZActions.m_bRestartGameLoadingFlag = false;
    		PVZActions.m_bRestartLevelFlag = false;
    		m_bSetStateAfterInterrupt = false;
    	}
    	
        // Any open UI state blocks the transition; m_nPostLoadingGameState stays pending.
        if (GFUIState.m_nUIState != -1) {
            return;
        }

        if (m_nPostLoadingGameState != -1) {
            changeState(m_nPostLoadingGameState);
        }
    }
};
