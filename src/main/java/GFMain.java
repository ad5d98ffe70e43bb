import javax.microedition.lcdui.Graphics;

public class GFMain implements ConstantsTFC,Constants, GameConstants, InputConstants
{
	// current pressed keys 
	public static int m_nHeldKeys;
	
	// last held frames keys held, and held counter over frames
	public static int m_nHeldLastFrame;
	public static int m_nHeldFrameCounter;
		
	// last pressed key this frame
	public static int m_nLastPressed;
	
	// the last button released this frame (i.e. negative representation)
	public static int m_nLastReleasedKey;

	// flag indicating if main input initialization is finished
	static boolean m_bInitFinished = false;
	
	//////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////
	//TFC Specific
	
	static int m_LeftGameSoftkeyButton[]				= new int[9];
	static int m_RightGameSoftkeyButton[]				= new int[9];
	
	static int m_LeftHighlightedGameSoftkeyButton[]		= new int[9];
	static int m_RightHighlightedGameSoftkeyButton[]	= new int[9];
	
	static int m_LeftMenuSoftkeyButton[]				= new int[9];
	static int m_RightMenuSoftkeyButton[]				= new int[9];
	
	static int m_LeftHighlightedMenuSoftkeyButton[]		= new int[9];
	static int m_RightHighlightedMenuSoftkeyButton[]	= new int[9];

	// splash screen timing (a start time of 123 means the timer is not running)
	public static long splashScreenCurrentTime = -123;
	public static long splashScreenStartTime = 123;
	public static long splashScreenStopTime = 6000;
	public static boolean m_bDontSkipSplash = false;
	
	//==========================================================================

	/****************************************************************************
	init: initializes main game systems
	****************************************************************************/
	static void init()
	{
		GFUIState.init();
		
		//entry point to start game data initialization. 
		UICallback.mainGameInit();

		// set flag indicating initialization is finished
		m_bInitFinished = true;

		// init touch controller
		TouchController.init();
	}

	//==========================================================================

	/****************************************************************************
	update: updates main game systems
	****************************************************************************/
	static void update( )
	{ 
		/////////////////////////////////////////////////////////////////////////
		//If we are on the splash screen, keep it up until the stop time has passed.
		if(	GFUIState.m_nUIState == 2 &&
			splashScreenStartTime != 123 && !Util.m_stopSplash )
		{
			splashScreenCurrentTime = System.currentTimeMillis();
			
			if ( splashScreenCurrentTime - splashScreenStartTime >= splashScreenStopTime )
			{
				splashScreenStartTime = 123;
				GFUIState.gotoStateOrPerformAction( 3 );	
			}
		}
		/////////////////////////////////////////////////////////////////////////
		
		//	update the key states: 
		//	check which keys are pressed and store the
		//	2 most recent key values (to detect new keys pressed
		//	in top level game code)
		updateKeysPressed();

		// get the first input mapping array as current
		int[] nInputMap = GameController.getInputMappings();
		
		// if not game loading, and UI is active.
		if( !GFLoader.m_bLoading && GFUIState.isUIActive() )
		{
			//////////////////////////////////////////////////////
			//update touch data
			TouchController.handleInput();
			TouchController.update();
			//////////////////////////////////////////////////////
			
			// handle user input
			GFUIState.handleInput( nInputMap );

			// update UI
			GFUIState.update();

		}
		// else if game is not loading
		else if( !GFLoader.m_bLoading )
		{
			//////////////////////////////////////////////////////
			//check for player movement touch
			TouchController.handleInput();
			TouchGameController.update();
			//////////////////////////////////////////////////////

			//	handle game input 
			GameController.handleInput( nInputMap );

			// update the simulation
			GameController.updateGame();
			
			//////////////////////
			//update the particles.
			GFParticleEngine.updateParticles();
			//
			//////////////////////
		}

		// if loading is currently occurring, update loading
		if( GFLoader.m_bLoading )
		{
			GFLoader.update();
		}

		// update any queued sound events
		GFSoundManager.playSounds( );
		
	}

	//==========================================================================

	/****************************************************************************
	draw: draws the game to the screen
	****************************************************************************/
	static void draw( Graphics g )
	{	
		if ( !Game.m_bRunning )  return;

		//	ignore any exceptions thrown while rendering
		try
		{
			//	if loading, draw the loading bar
			if( GFLoader.m_bLoading )
			{
				HandlerLoadingBar.drawLoadingBar( g );
			}
			else
			{
				// else if main intialization is finished
				if( m_bInitFinished && GCanvas.m_bGCanvasInit )
				{
					if((GFUIState.m_nUIState == -1) || (GFUIState.m_nUIState == -1))
					{
						//	draw the GCanvas in game mode.
						GCanvas.drawGame( g );
					}
					else 
					{
						GFUIGraphic.draw( g );
					}
								
				} 
				//	Initialization not finished. just draw the UI.
				else
				{
					GFUIGraphic.draw( g );
				}
			}
		}
		catch(Exception e){}
	}

	//==========================================================================

	/****************************************************************************
	updateKeysPressed: updates the key info
	****************************************************************************/
	public static void updateKeysPressed()
	{
		m_nLastPressed = Input.GetLastPressedKeys();
		m_nHeldKeys = Input.GetHeldKeys();
		m_nLastReleasedKey = Input.GetLastReleasedKey();
	
		//update state for the held keys last frame. 
		if ( ( m_nHeldKeys != 0)&& ( m_nHeldKeys == m_nHeldLastFrame ))
		{
			m_nHeldFrameCounter++;
		}
		//	held keys is zero or different from held keys last frame. reset held counter
		else
		{
			m_nHeldFrameCounter = 0;
		}
		
		//keep track of the keys held this frame.
		m_nHeldLastFrame = m_nHeldKeys;
	}

	//==========================================================================

	/****************************************************************************
	clearKeysPressed: clears all key data 
	****************************************************************************/
	public static void clearKeysPressed()
	{
		// store the current keys
		m_nLastPressed = Input.GetLastPressedKeys();
		m_nHeldKeys = Input.GetHeldKeys();
		m_nLastReleasedKey = Input.GetLastReleasedKey();

		///////////
		// clear saved and current key state
		m_nLastPressed = 0;
		m_nHeldKeys = 0;
		m_nLastReleasedKey = 0;

		// release all keys so Input can clear its cached data that will be returned for the key states
		Input.releaseAllKeys();

		// reset the held-frame counter
		m_nHeldFrameCounter = 0;
		///////////
	}

	//==========================================================================

	/****************************************************************************
	isHeldForFrame: checks if the given buttons are held and the held-frame
	counter has reached the end of the given frame interval
	****************************************************************************/
	static boolean isHeldForFrame( int button, int frame )
	{
		return (m_nHeldFrameCounter % frame == frame - 1) && (m_nHeldKeys & button ) != 0;
	}

	//==========================================================================

	static void drawDebug( Graphics g )
	{
	}

}
