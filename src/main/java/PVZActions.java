public class PVZActions 
implements ConstantsTFC, Constants, GameConstants
{
	public static boolean m_bRestartLevelFlag = false;
	public static boolean m_bRestartGameLoadingFlag = false;
	
	/**************************************************************************************************************************************
	 * 
	 * INGAME ACTIONS 
	 * 
	 *************************************************************************************************************************************/
	
	static void handleActionInGame( int nAction )
	{
		// perform game specific actions if the action is out of bound
		if( nAction == 999 )
		{
			gotoPauseMenu( GameController.m_nGameMode );
		}
		else if (nAction == 1000) {
			// toggle the shovel cursor
			if (Cursor.m_nCursorType == 3) {
				Cursor.switchCursorType(0,
						Cursor.m_nCursorPos, false);
			} else {
				Cursor.switchCursorType(3,
						Cursor.m_nCursorPos, false);
				if(GModel.m_bShovelTutorialLevel)
				{
				    if(GFHint.m_nCurrentHint == 10)
				    {
				        Hints.clearHint(10, true);
				    }
				    if(!GFHint.bHintDisplayed(11))
		            {
		                Hints.flagHint(11);
		            }
				}
			}
		}
	}// end handleActionInGame()
	
	/**
	 * Performs the action of an activated menu item
	 * @param nAction
	 * @return true if the action was handled
	 */
	static boolean handleAction( int nAction )
	{
		boolean bHandled = true;
		
		if( nAction ==  51 )
		{
			GFUIState.gotoPreviousState();
		}
		else if( nAction == 45 )
		{
			enableSoundScreenYes();
		}
		else if( nAction == 46 )
		{
			enableSoundScreenNo();
		}
		else if( nAction == 44 )
		{
			setLangAppStart();
		}
		else if( nAction == 63 )
		{
			saveAndReturnToPrevious();
		}
		else if( nAction == 57 )
		{
			Game.me.destroyApp(true);
		}
		else if( nAction == 59 )
		{
			RMS.resetGame(  true );
			GFUIState.gotoPreviousState();
		}
		else if( nAction == 47 )
		{
			Game.getMoreGames();
		}
		else if( nAction == 53 )
		{
			Text.LoadTexts(GFUIState.UI_MENU_CURRENT_SELECTION[GFUIState.m_nUIState]);
			RMS.softSave(true);
			GFUIState.gotoPreviousState();
		}
		else if( nAction == 64 )
		{
			handleShowNotifyResume();
		}
		else if( nAction == 56 )
		{
			LoadingBar.bLoadingBarAdressReDraw = false;
			
			m_bRestartGameLoadingFlag = false;
			
			quitGameToMainMenu();
		}
        else if( nAction == 54 )
		{
			// return to game from pause menu
			if( GFUIState.UI_PREVIOUS_STATES[GFUIState.m_nUIState] == -1 )
			{
				returnToGameFromPauseMenu();
			}
			else
			{
				GFUIState.gotoPreviousState();
			}	
			if(!GameController.isInGameLoading) {
			    Game.restartGameAudio();
			    GFSoundManager.handleSoundEvent(6);
			}
		}
		else if( nAction == 65 )
		{
			// return to game from hints 
			returnToGameFromHint();
			GFSoundManager.handleSoundEvent(6);
		}
		else if( nAction == 58 )
		{
			GFUIState.gotoStateOrPerformAction( -1 );
			m_bRestartLevelFlag = true;
			GameController.loadLevel(GameController.m_nLevel);
			GameController.setGameSoftkeys();
			GameController.setStatePostLoading( 2 );
		}
		else if( nAction == 66 )
		{
			returnToGameFromPauseMenu();
		}
		else if( nAction == 52 )
		{
			Audio.EnableAudio(!Audio.IsAudioEnabled() );
				
			// sound is off
			if(!Audio.IsAudioEnabled())        
			{
				Audio.HandleAudio( -1, 1 /*stop all sound*/ );	    
			}
				
			RMS.softSave( true );
			if(GFUIState.m_nUIState == 13)
			{
			    Game.restartGameAudio();
			    GFSoundManager.handleSoundEvent(3);
			}
			else
			{
			    Game.restartGameAudio();
                GFSoundManager.handleSoundEvent(4);
			}

		}
		else if( nAction == 48 )
		{
			// start a new game
			m_bRestartGameLoadingFlag = true;
			startNewGameOrResume(0);
		}
		else if( nAction == 49 )
		{
		    startGame( 0, true, GameController.m_nLevel);
		}
		else if( nAction == 61 )
		{
			// return to game from seeds picker
			returnToGameFromSeedPicker();
		}
		else if( nAction == 50 ) 
		{
		    startGame( 0, false, GameController.m_nLevel);
		}
		else if( nAction == 55 )
		{
			GFUIState.gotoStateOrPerformAction( -1 );	
			
			m_bRestartLevelFlag = true;
			GameController.loadLevel(GameController.m_nLevel);
			GameController.setGameSoftkeys();
			GameController.setStatePostLoading( 2 );
		}	
		else if( nAction == 62 )
		{
			returnToGameFromAwardScreen();
		}
		else if( nAction == 60 )
		{
			if( (CrazyDave.CRAZY_DAVE[CrazyDave.DAVE_STATE] != -1 && CrazyDave.CRAZY_DAVE[CrazyDave.DAVE_STATE] != 0) ||
				(CrazyDave.CRAZY_DAVE[CrazyDave.DAVE_FRAME] <= 0 && CrazyDave.CRAZY_DAVE[CrazyDave.DAVE_REANIM_LOOP_COUNT] > 0) )
			{
				CrazyDave.bAdvanceCrazyDaveDialog( false );
			}			
		}
		else
		{
			bHandled = false;
		}
		
		return bHandled;
		
	} // end handleAction()
	
	/**
	 * Sets the volume after the user picks a sound option and moves on
	 */
	static void enableSoundScreenYes()
	{
		Audio.setVolumeLevel( 1 );
		// keep the answer: loading a saved game reads the sound flag back from the save buffer
		RMS.softSave( true );
		GFUIState.gotoStateOrPerformAction( 2 );
	}

	static void enableSoundScreenNo()
	{
		Audio.setVolumeLevel( 0 );
		// keep the answer: loading a saved game reads the sound flag back from the save buffer
		RMS.softSave( true );
		GFUIState.gotoStateOrPerformAction( 2 );
	}
	
	/**
	 * Enters the pause menu when the game can be paused
	 */
	public static void gotoPauseMenu( int gameMode )
	{
	    if( gameMode == 0 )
	    {
	    	if( !GModel.m_bGameOver && !GModel.m_bLevelUp && 
	    		  (GFUIState.m_nUIState == -1 || GFUIState.m_nUIState == 11) &&
	    		   GFLoader.m_bAllTasksFinished ) {
	    	    GFUIState.gotoStateOrPerformAction( 16 );
	    	}
	    }
	    GFSoundManager.handleSoundEvent(5);
	}
	/**
	 * Proceeds past the splash screen after language choice
	 */
	public static void setLangAppStart()
	{
		Text.LoadTexts(GFUIState.UI_MENU_CURRENT_SELECTION[0]);

		RMS.softSave( true );
		RMS.hardSave(RMS.SAVE_GAME_NAME, RMS.SOFT_SAVE_DATA_BUFFER);
	
		GFUIState.gotoStateOrPerformAction( 1 );
	    
	}// end setLangAppStart()

	/**
	 * Saves and returns to the last saved state
	 */
	public static void saveAndReturnToPrevious()
	{
		RMS.softSave( true );
		GFUIState.gotoPreviousState();
	}// end saveAndReturnToPrevious()

	/**
	 * Handles the event where the application is notified that it is resumed
	 */
	public static void handleShowNotifyResume()
	{
		GFUIState.gotoPreviousState();
		GCanvasController.redrawEverything();
		Game.me.showNotifyResume();
	}// end handleShowNotifyResume()

	/**
	 * Saves the game and starts loading the main menu
	 */
	static void quitGameToMainMenu()
	{
		RMS.softSave( false );
		RMS.hardSave(RMS.SAVE_GAME_NAME, RMS.SOFT_SAVE_DATA_BUFFER);
		GameController.isInGameLoading = false;
	   	  	
	   	GFSoundManager.handleSoundEvent(5);
	   	Loader.startLoadingStartApp();
	}// end quitGameToMainMenu()
	
	/**
	 * Final step of quiting the game
	 */
	static void quitGameToMainMenuPostLoad()
	{
	    GFUIState.gotoStateOrPerformAction( 3 );
	    GFSoundManager.handleSoundEvent(0);
	}// end quitGameToMainMenuPostLoad()

	/**
	 * Loads the menu image sets
	 */
	static void loadMenuSet( boolean bLoad )
	{
		if( bLoad == false )
		{
			GFLoader.setTaskFinished();
		}
		else
		{
			ResManager.LoadImageSets( 398L, bLoad ? 50 : 0, 100 );
		}
	}// end loadMenuSet()

	/**
	 * Return to game from pause menu
	 */
	static void returnToGameFromPauseMenu()
	{
		Loader.setFlagsForGame();
		GFUIState.gotoStateOrPerformAction( -1 );
		Game.restartGameAudio();
		GFSoundManager.handleSoundEvent(2);
		
		GCanvasController.redrawEverything();
		if ((GFHint.m_nCurrentHint > -1) && (GFHint.m_nCurrentHint < "`abcdefghijkl".length()))
		{
		    Hints.createHintTextWindow("`abcdefghijkl".charAt(GFHint.m_nCurrentHint));
        }
		
		// re-create the text area for hints
		GFTextArea.createTextArea( GFTextArea.m_nPrevTextAreaWidth, GFTextArea.m_nPrevTextAreaHeight, GFTextArea.m_nPrevContentTextID, GFTextArea.m_nPrevContentFontID, GFTextArea.m_nPrevContentAlignment, 1 );
		GFTextArea.setTextAreaX( GFTextArea.m_nPrevTextAreaX );
		GFTextArea.setTextAreaY( GFTextArea.m_nPrevTextAreaY );
		
		GameController.isGamePaused = false;
	}// end returnToGameFromPauseMenu()
			
	/**
	 * Returns ingame from hint screens
	 */
	static void returnToGameFromHint()
	{
		// return to game
		GFUIState.gotoPreviousState();
		
		// show any hint queued up next
		if( !GFHint.showHints( false ) )
		{
		    GCanvasController.redrawEverything();
		}
	}// end returnToGameFromHint()
    
	/**
	 * Toggles sound from pause menu
	 */
	static void toggleSound()
	{
	    Audio.EnableAudio(!Audio.IsAudioEnabled() );
		RMS.softSave( true );
	}// end toggleSound()
	
	/**
	 * Starts a new game or resume game 
	 */
	static void startNewGameOrResume( int nRestartType )
	{
	    startGame( nRestartType, false, GameController.m_nLevel);
	}// end startNewGameOrResume()

	/**
	 * Returning to game from seed picker with values to restart the game from current
	 * level start
	 */
	public static void returnToGameFromSeedPicker()
	{
		// return to game
		GFUIState.gotoStateOrPerformAction(-1);
		
		if( !SeedPicker.m_bPlantReanimsLoadedForLevel ) 
		{
			GFSoundManager.handleSoundEvent(5);
			Loader.startLoadingPlants();
		}

		GameController.setGameSoftkeys();

		// player has selected some seeds, return to game
		SeedPicker.m_nSeedSelected = 3; // reset seed selected to the default

		
		if( SeedPicker.getNumOfUnlockedSeeds() > SeedBank.m_nCurrMaxSeeds )
		{
			// find the first selected seed
			int iSeed = 0;
			int nNumObjectsChecked = 0;
			while( iSeed < 7 && nNumObjectsChecked < SeedPicker.m_nSeeds )
			{
				if( SeedPicker.isSeedAtIndex(iSeed) )
				{
					SeedPicker.m_nSeedSelected = SeedPicker.SEED_PICKER_SELECTION[iSeed*SeedPicker.SEED_PICKER_MAX_VALS+SeedPicker.SEED_PICKER_SEED_TYPE];
					if( SeedPicker.m_nSeedSelected != -1 )
					{
						break;
					}
					else
					{
						nNumObjectsChecked++;
					}
				}
				iSeed++;
			}
		}
	 
		GameController.setStatePostLoading( 3 );
		GameController.isInGameLoading = true;
		
	}// end returnToGameFromSeedPicker()

	/**
	 * Return to game from award screen and advance to the next level
	 */
	public static void returnToGameFromAwardScreen()
	{
		// return to game
		GFUIState.gotoStateOrPerformAction(-1);
		
		GameController.nextLevel(false);
		GameController.setGameSoftkeys();
		
	}// end returnToGameFromAwardScreen()

	/**
	 * Resumes the saved game or starts a new game at the given level
	 * @param nRestartType  Game Start type
	 * @param bResume       Resume the saved game instead of starting a new one
	 * @param level			The level to load
	 */
	public static void startGame(int nRestartType, boolean bResume, int level)
	{
		// return to game
		GFUIState.gotoStateOrPerformAction(-1);
		
		if (bResume)
			GameController.resumeGame( nRestartType );
		else
			GameController.newGame( nRestartType, Math.max(level, 0));
	                    
	    GameController.setGameSoftkeys();			                    
	}
	
} // end PVZActions
