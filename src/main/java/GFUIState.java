/*
 * Runs the menu state machine. A target id passed to gotoStateOrPerformAction either starts a
 * transition in GFUITransitionManager or is applied at once. Ids below 43 go through switchState
 * and changeState, which record the previous state, reset the selection and first-draw flags,
 * rebuild the softkey buttons and notify HandlerUIState and TouchController; ids of 43 and above
 * go to HandlerUIState.handleAction. Per-state data sits in 43-entry arrays indexed by state, and
 * fixed per-state tables are strings read with charAt. update and handleInput run each frame, do
 * nothing while the state is -1, and test keys through wasPressed.
 */
import javax.microedition.midlet.MIDlet;

public class GFUIState implements ConstantsTFC, Constants, GameConstants, InputConstants
{
	/**
	 * Current state, either -1 for no UI or 0..42. Every per-state array and table is indexed by
	 * it, so any other value would fail there.
	 */
	public static int m_nUIState = -1;
	/**
	 * Counts every call to update, including frames where no UI state is active.
	 */
	public static int m_nUIFrame;
	/**
	 * Filled from GFUIDrawType.getBackground on each state entry.
	 */
	public static int m_nMenuComponentsToBeDrawn;
	
	public static final int []UI_MENU_CURRENT_SELECTION			= new int [43];
	public static final int []UI_MENU_LAST_HIGHLIGHTED_ITEM		= new int [43];
	/**
	 * Written only on a non-relocating entry, so returning to a state through gotoPreviousState
	 * keeps the existing back chain instead of pointing it at the screen just left.
	 */
	public static final int []UI_PREVIOUS_STATES				= new int [43];
	public static final boolean []UI_STATE_FIRST_FRAME_DRAW		= new boolean [43];
	/**
	 * When set, entering state 3 restarts game audio unless a load is running or a level is
	 * loaded.
	 */
	static boolean m_bGMGEnabled = false;
	/** Flag to determine the Popcap logo sequence is drawing. */
	public static boolean m_bDrawingPopcapLogo = false;
	/** Flag to determine the EA logo sequence is drawing. */
	public static boolean m_bDrawingEALogo = false;

	static void init() 
	{
	}
	
	public static final boolean []UI_STATE_SELECTION_CHANGED_DRAW	= new boolean [43];
	
	private static void changeState(int p_State, int p_nCurrentSelection, boolean relocate)
	{
	    // Entering -1 records nothing, because -1 cannot index the arrays.
	    if(p_State != -1 && !relocate)
	    {
	        UI_PREVIOUS_STATES[p_State] = m_nUIState;
	    }
		m_nUIState = p_State;
	    if(p_State != -1)
	    {
			// Set the default menu item.	       
		    UI_MENU_CURRENT_SELECTION[m_nUIState] = p_nCurrentSelection;
			// Specifically set the default menu item for the Localisation.
	        if(m_nUIState == 0)
	        {
	            // State 0 ignores the selection passed in and starts on the default language,
	            // chosen with that state's item count.
	            UI_MENU_CURRENT_SELECTION[0] = Game.getDefaultLang(getStateItemCount(0));
	        }
			// Reset the first draw flag.
	        UI_STATE_FIRST_FRAME_DRAW[m_nUIState] = true;
			// Get the menu components to be drawn.
	        m_nMenuComponentsToBeDrawn = GFUIDrawType.getBackground(p_State);
		    // Runs after m_nUIState is assigned, because updateSoftkeys reads its tables by
		    // m_nUIState rather than by its own argument.
		    updateSoftkeys(p_State, relocate);
	        if(!relocate)
	        {
	            // A fresh entry resets the last highlighted item, while a relocation keeps the one
	            // the user left.
	            UI_MENU_LAST_HIGHLIGHTED_ITEM[m_nUIState] = 0;
	        }
	        HandlerUIState.initUIState(p_State, relocate);
	    }

		// Reset the events of the touch screen.
		if ( m_nUIState == -1 )
		{
			// With no UI state active the touch controller gets 43 instead of -1.
			TouchController.changeState( 43 );
		}
		else
		{
			TouchController.changeState( m_nUIState );
		}
	}
	
	/**
	 * The frame counter advances before the -1 check, so it keeps counting while only the game is
	 * drawn.
	 */
	static void update()
	{
		// Increment the frame count for the UI use.
		m_nUIFrame++;
		
		// Check we are not just drawing the game.
		if ( m_nUIState == -1 )
		{
			return;
		}
		
		// Show hints.
		GFHint.showHints( true );
		
		HandlerUIState.update(m_nUIState);
	}
	
	/**
	 * The table holds one run per state: a count character followed by that many item characters.
	 * The loop hops from run to run and returns the index of the first item of p_State's run. For
	 * example, if state 0's run were a count of 1 plus one item, state 1's count would sit at
	 * index 2 and the call for state 1 would return 3.
	 */
	public static int getStateStringsOffset(int p_State)
	{
		int offset = 0;
		String sStateItemCounts = "\001\000\002\021\022\000\005\014\015\016\017\020\001\014\000\000\000\000\000\000\000\000\0046\027\030\031\000\001\000\004\034\0356\036\002\021\022\000\000\000\000\002\021\022\000\002\037\036\000\000\000\000\000\000\000\000\000\000\003)*+\001)\001*\000\000\000\000\000";
		for(int i = 0; i < p_State; i++)
		{
			// Skips the count character plus the items it counts.
			offset += sStateItemCounts.charAt(offset) + 1;
		}
		
		// Adds 1 to step past the count character to the first item.
		return offset + 1;
	}
	
	/**
	 * Returns how many items a state's menu has. UICallback may supply the count, with -1 meaning
	 * use the table read the same way as in getStateStringsOffset; state 14 is then overridden
	 * from the Language-Set application property.
	 */
	public static int getStateItemCount(int p_State)
	{
		String sAppProperty = ((MIDlet)Game.me).getAppProperty("Language-Set");
		if(sAppProperty != null)
		{
			// Lowercasing and trimming let a value such as " EFIGS " match below.
			sAppProperty = sAppProperty.toLowerCase().trim();
		}
		
		// allow the customer to override this value.
		int uicount = UICallback.getCustomStateItemCount(p_State);
		if(uicount == -1)
		{
			// Default to the normal routines.
			int offset = 0;
			String sStateItemCounts = "\001\000\002\021\022\000\005\014\015\016\017\020\001\014\000\000\000\000\000\000\000\000\0046\027\030\031\000\001\000\004\034\0356\036\002\021\022\000\000\000\000\002\021\022\000\002\037\036\000\000\000\000\000\000\000\000\000\000\003)*+\001)\001*\000\000\000\000\000";
			for(int i = 0; i < p_State; i++)
			{
				offset += sStateItemCounts.charAt(offset) + 1;
			}
			uicount = sStateItemCounts.charAt(offset);
		}
		
		// This override also replaces a count returned by the callback. A null property or "efigs"
		// gives 5, "efigsp" gives 6 and "ef" gives 2, and any other value keeps the earlier count.
		switch(p_State)
		{
		case 14:
			if(sAppProperty == null)
			{
				uicount = 5;
			}
			else if(sAppProperty.equals("efigs"))
			{
				uicount = 5;
			}
			else if(sAppProperty.equals("efigsp"))
			{
				uicount = 6;
			}
			else if(sAppProperty.equals("ef"))
			{
				uicount = 2;
			}
			
			break;
		}
		
		return uicount;
	}
	
	
	
	/**
	 * Builds the left and right softkey buttons for the current state. Both lookups use
	 * m_nUIState, not ui, and relocate plays no part.
	 */
	static void updateSoftkeys(int ui, boolean relocate)
	{
		// get the softkey button areas.
		int x1 = 4;
		
		int wh = 36;
		int w1 = 40;
		int x2 = Layer.getLayerProperty( 2, 3 ) - 4;
		int yRight = Layer.getLayerProperty( 2, 4 ) - 4;
		
		short leftID = (short)"\000\000\uffff\000\uffff\uffff\uffff\uffff\uffff\uffff\uffff\003\003\000\uffff\000\000\000\uffff\uffff\uffff\uffff\000\uffff\000\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\000\000\000\uffff\uffff\uffff\uffff\uffff".charAt(m_nUIState);
		short rightID = (short)"\uffff\uffff\uffff\002\uffff\uffff\uffff\uffff\uffff\uffff\uffff\001\001\002\uffff\002\002\uffff\002\uffff\uffff\uffff\uffff\uffff\uffff\000\uffff\uffff\002\000\uffff\uffff\uffff\uffff\uffff\002\002\002\002\002\002\uffff\uffff".charAt(m_nUIState);
		
		// All four buttons are cleared first, so a state with no softkey on one side is left
		// without one there.
		HandlerButton.clearButton(GFMain.m_LeftMenuSoftkeyButton);
		HandlerButton.clearButton(GFMain.m_RightMenuSoftkeyButton);		
		HandlerButton.clearButton(GFMain.m_LeftHighlightedMenuSoftkeyButton);
		HandlerButton.clearButton(GFMain.m_RightHighlightedMenuSoftkeyButton);
		// With the values above, softkeyH = 36 - 4 - 4 - 3 = 25.
		int softkeyH = wh - x1 - 4 - 3;
		if(leftID != (short)-1)
		{
			// The softkey id picks the normal image here and the pressed image on the next line.
			// The plain and highlighted buttons share the same placement.
			short imageID = (short)"]\u015d\u01fb\u00fa\u013c".charAt(leftID);
			short pressedImageID = (short)"\u01fca\u019f\u00b6\u01c8".charAt(leftID);
			int softkeyX = Graphic.m_nDeviceHeight - softkeyH;
			HandlerButton.create(GFMain.m_LeftMenuSoftkeyButton, 0, -1, softkeyX, softkeyH, imageID, 
					(short)"\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff==\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(m_nUIState), 
					wh, -1);
			HandlerButton.create(GFMain.m_LeftHighlightedMenuSoftkeyButton, 0, -1, softkeyX, softkeyH, pressedImageID, 
					(short)"\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff==\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(m_nUIState), 
					wh, -1);
		}
		
		
		if(rightID != (short)-1)
		{
			short imageID = (short)"]\u015d\u01fb\u00fa\u013c".charAt(rightID);
			short pressedImageID = (short)"\u01fca\u019f\u00b6\u01c8".charAt(rightID);
			HandlerButton.create(GFMain.m_RightMenuSoftkeyButton, 0, -1, x2, yRight, imageID, 
					(short)"\uffff\uffff\uffff\026\uffff\uffff\uffff\uffff\uffff\uffff\uffff\u03e7\u03e7?\uffff36\uffff3\uffff\uffff\uffff\uffff\uffff\uffff@\uffff\uffff3A\uffff\uffff\uffff\uffff\uffff333333\uffff\uffff".charAt(m_nUIState),
					w1, -1);
			HandlerButton.create(GFMain.m_RightHighlightedMenuSoftkeyButton, 0, -1, x2, yRight, pressedImageID, 
					(short)"\uffff\uffff\uffff\026\uffff\uffff\uffff\uffff\uffff\uffff\uffff\u03e7\u03e7?\uffff36\uffff3\uffff\uffff\uffff\uffff\uffff\uffff@\uffff\uffff3A\uffff\uffff\uffff\uffff\uffff333333\uffff\uffff".charAt(m_nUIState),
					w1, -1);
		}
		
	}
	
	public static void gotoStateOrPerformAction(int toStateOrAction)
	{
		gotoStateOrPerformAction(toStateOrAction, false);
	}
	
	
	public static void gotoStateOrPerformAction(int toStateOrAction, boolean p_relocate)
	{
		// The callback decides whether this change is animated; if it is, the switch waits until
		// the transition calls back.
		switchStateOrPerformAction(toStateOrAction, p_relocate, UICallback.startTransitionCallback(m_nUIState, toStateOrAction, 0, false) );
	}
	
	
	
	/**
	 * Goes back to the recorded previous state, relocating so that its stored selection is
	 * restored and the back chain is not rewritten.
	 */
	public static void gotoPreviousState()
	{
		int state = UI_PREVIOUS_STATES[m_nUIState];
		if(state != -1)
		{
			// skip the states that can't be reached by going back, stopping at state 1
			while("\000\001\003\000\003\003\003\003\003\003\003\005\005\000\003\000\000\001\002\003\003\003\001\003\000\002\003\003\002\002\003\003\003\003\003\010\011\011\012\012\013\014\015".charAt(state) == 1 && state != 1)
			{
				state = UI_PREVIOUS_STATES[state];
			}
		}
		
		gotoStateOrPerformAction(state, true);
	}
	
	public static void switchStateOrPerformAction(int toStateOrAction, boolean p_relocate, boolean useStateTransitions)
	{
		if(!useStateTransitions)
		{
			if(toStateOrAction < 43)
			{
				// Entering state 16 pauses the game and raises sound event 5 before the state
				// changes.
				if(toStateOrAction == 16)
				{
					GameController.isGamePaused = true;
					GFSoundManager.handleSoundEvent(5);
				}
				switchState(toStateOrAction, p_relocate);
			}
			else
			{
				HandlerUIState.handleAction(toStateOrAction);
			}
		}
		else
		{
			// Nothing switches yet. GFUITransitionManager later calls this method again with
			// useStateTransitions false and the stored target.
			GFUITransitionManager.startTransition(m_nUIState, toStateOrAction, false);
		}
	}
	
	private static void switchState(int toState, boolean p_relocate)
	{	    
		// Switching to the state already shown does nothing at all, including the audio and timer
		// steps.
		if(toState != m_nUIState)
		{
		    if(m_bGMGEnabled && toState == 3)
		    {
		        if(!GFLoader.m_bLoading && !GCanvasController.levelLoaded)
				{
					Game.restartGameAudio();
					GFSoundManager.handleSoundEvent(0);
				}
		    }
		    else if(toState == 2 && GFMain.splashScreenStartTime == 123)
		    {
		        // mark the start time
		        GFMain.splashScreenStartTime = System.currentTimeMillis();
		    }
		    
		    // A relocation restores the state's saved selection, while a fresh entry starts at
		    // item 0.
		    if(p_relocate && toState != -1)
		    {
		        changeState(toState, UI_MENU_CURRENT_SELECTION[toState], p_relocate);
		    }
		    else
		    {
		        changeState(toState, 0, p_relocate);
		    }
		}
	}

	/**
	 * Menus whose table type is 0 move the selection with wrapping: inputActions[1] steps +1 and
	 * inputActions[0] steps -1. The type comes from the state argument, but the selection and
	 * softkey come from m_nUIState.
	 */
	public static void handleInputMenu(int state, int[] inputActions)
	{
		char scrolling = "\000\001\003\000\003\003\003\003\003\003\003\005\005\000\003\000\000\001\002\003\003\003\001\003\000\002\003\003\002\002\003\003\003\003\003\010\011\011\012\012\013\014\015".charAt(state);
		
		boolean warp = true;
		
		short leftSoftkeyButton = (short)"\000\000\uffff\000\uffff\uffff\uffff\uffff\uffff\uffff\uffff\003\003\000\uffff\000\000\000\uffff\uffff\uffff\uffff\000\uffff\000\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\000\000\000\uffff\uffff\uffff\uffff\uffff".charAt(m_nUIState);
		
		if(scrolling == 0)
		{
			if (wasPressed(inputActions[1]))
			{
				switchStateSelection(m_nUIState, UI_MENU_CURRENT_SELECTION[m_nUIState], 1, warp);
			}
			else if (wasPressed(inputActions[0]))
			{
				switchStateSelection(m_nUIState, UI_MENU_CURRENT_SELECTION[m_nUIState], -1, warp);
			}
		}
		
		// && binds tighter than ||, so inputActions[4] always runs the menu action, while
		// inputActions[5] runs it only where the state has a left softkey.
		if(leftSoftkeyButton != (short)-1 && wasPressed(inputActions[5])
				|| wasPressed(inputActions[4]))
		{
			handleMenuAction(m_nUIState);
		}
	}
	
	public static void handleInputTextBox(int state, int[] inputActions)
	{
		int scrollingDownInput = inputActions[1] | inputActions[3];
		int scrollingUpInput = inputActions[0] | inputActions[2];
		        
        // Testing held keys as well as fresh presses keeps the text scrolling while a key stays
        // down. Both direction actions are merged into one mask.
        if ((GFMain.m_nHeldKeys & scrollingDownInput) != 0 || wasPressed(scrollingDownInput))
        {
            Text.scrollTextWindow(1);
        }
        else if ((GFMain.m_nHeldKeys & scrollingUpInput) != 0 || wasPressed(scrollingUpInput))
        {
            Text.scrollTextWindow(-1);
        }
        // check if we are pressing the softkey
        else if(wasPressed(inputActions[4]))
        {
			HandlerButton.handleButtonPress(GFMain.m_RightMenuSoftkeyButton);                
        }
	}
	
	/**
	 * Text scrolls with inputActions[1] and [0], while the selection moves with [3] and [2] and
	 * stops at the ends rather than wrapping. Both [4] and [5] perform the selected item's entry
	 * from the action table.
	 */
	public static void handleInputConfirmScreen(int state, int[] inputActions)
	{
		
		if(wasPressed(inputActions[1]))
		{
			Text.scrollTextWindow(1);
		}
		else if(wasPressed(inputActions[0]))
		{
			Text.scrollTextWindow(-1);
		}
		else if(wasPressed(inputActions[3]))
		{
			switchStateSelection(m_nUIState, UI_MENU_CURRENT_SELECTION[m_nUIState], 1, false);
		}
		else if(wasPressed(inputActions[2]))
		{
			switchStateSelection(m_nUIState, UI_MENU_CURRENT_SELECTION[m_nUIState], -1, false);
		}
		else if(wasPressed(inputActions[4]))
		{
			gotoStateOrPerformAction("\001,\002-.\000\005\004#\015\022/\0011\000\000\000\000\000\000\000\000\0044\017\021\034\000\0015\0046748\002;3\000\000\000\000\00293\000\002:8\000\000\000\000\000\000\000\000\000\000\003$%(\001&\001'\000\000\000\000\000"
			                                      .charAt(getStateStringsOffset(m_nUIState) + UI_MENU_CURRENT_SELECTION[m_nUIState]));
		}
		else if(wasPressed(inputActions[5]))
		{
			gotoStateOrPerformAction("\001,\002-.\000\005\004#\015\022/\0011\000\000\000\000\000\000\000\000\0044\017\021\034\000\0015\0046748\002;3\000\000\000\000\00293\000\002:8\000\000\000\000\000\000\000\000\000\000\003$%(\001&\001'\000\000\000\000\000"
			                                      .charAt(getStateStringsOffset(m_nUIState) + UI_MENU_CURRENT_SELECTION[m_nUIState]));
		}
	}
	
	public static void handleInputTextMultiPage(int state, int[] inputActions)
	{
		if(wasPressed(inputActions[0]) || wasPressed(inputActions[2]))
		{
			Text.turnPage(-1);
		}
		else if(wasPressed(inputActions[1]) || wasPressed(inputActions[3]))
		{
			Text.turnPage(1);
		}
	}
	
	static void handleInput(int[] inputActions)
	{
		if(m_nUIState == -1)
		{
			return;
		}
		
	    char type = "\000\001\003\000\003\003\003\003\003\003\003\005\005\000\003\000\000\001\002\003\003\003\001\003\000\002\003\003\002\002\003\003\003\003\003\010\011\011\012\012\013\014\015".charAt(m_nUIState);
	    HandlerUIState.handleInput(m_nUIState, type, inputActions);
	    
		// Softkey presses are checked after the state handler, so both can react to the same
		// frame's input.
		if(wasPressed(inputActions[5]))
		{
			handleSoftkeyPress(m_nUIState, 0);
		}
		else if(wasPressed(inputActions[6]))
		{
			handleSoftkeyPress(m_nUIState, 1);
		}
		
		// Scrolling content
		if(m_nUIState != -1 && m_nUIState < 43 &&
		   GFUIDrawType.getDrawType(m_nUIState) != 11)
		{
			if(wasPressed(inputActions[0]) && !GFTextArea.isReachingTop())
			{
				int moveY;
				// States 40, 28 and 18 scroll by one line of font 1 minus 1 pixel, and the rest by
				// one line of font 6 plus 1 pixel.
				if(m_nUIState != 40 && m_nUIState != 28 && m_nUIState != 18)
				{
					moveY = (GFFont.getFontHeight(6) + 1);
				}
				else
				{
					moveY = GFFont.getFontHeight(1) - 1;
				}
				// Scrolling up raises the content Y, shifting the content down.
				GFTextArea.setContentY(GFTextArea.getContentY() + moveY);
			}
			else if(wasPressed(inputActions[1]) && !GFTextArea.isReachingBottom())
			{
				int moveY;
				if(m_nUIState != 40 && m_nUIState != 28 && m_nUIState != 18)
				{
					moveY = (GFFont.getFontHeight(6) + 1);
				}
				else
				{
					moveY = GFFont.getFontHeight(1) - 1;
				}
				GFTextArea.setContentY(GFTextArea.getContentY() - moveY);
			}
		}
	}

	/**
	 * The callback may give the target, with -1 meaning use the action table entry at this state's
	 * offset plus its current selection. A result below 43 is taken as a state and anything above
	 * as an action.
	 */
	private static void handleMenuAction(int p_state)
	{
	    // CALLBACK
	    int toID = UICallback.getCustomItemAction(p_state);
	    if(toID == -1)
	    {
	        toID = "\001,\002-.\000\005\004#\015\022/\0011\000\000\000\000\000\000\000\000\0044\017\021\034\000\0015\0046748\002;3\000\000\000\000\00293\000\002:8\000\000\000\000\000\000\000\000\000\000\003$%(\001&\001'\000\000\000\000\000"
	            .charAt(getStateStringsOffset(m_nUIState) + UI_MENU_CURRENT_SELECTION[m_nUIState]);
	    }
	    gotoStateOrPerformAction(toID);
	}

	private static void handleSoftkeyPress(int state, int key)
	{
	    if(key == 0)
	    {
	        HandlerButton.handleButtonPress(GFMain.m_LeftMenuSoftkeyButton);
	    }
	    else if(key == 1)
	    {
	        HandlerButton.handleButtonPress(GFMain.m_RightMenuSoftkeyButton);
	    }
	    
	}
	
	public static boolean wasPressed(int buttons)
	{
		// For example, a mask of 0x3 is true when either of its two bits was in the last press
		// set.
		return (GFMain.m_nLastPressed & buttons) != 0;
	}
	
	static int getPrevUIState()
	{
	    return UI_PREVIOUS_STATES[m_nUIState];
	}
	
	static int getPrevUIState(int state)
	{
	    return UI_PREVIOUS_STATES[state];
	}
	
	static boolean isUIActive()
	{
	    // Returns false only once initialisation has finished and no state is active, so during
	    // start-up it reports true.
	    if(GFMain.m_bInitFinished && (m_nUIState == -1 || m_nUIState == -1))
	    {
	        return false;
	    }
	    return true;
	}
	
	static int getCurrentSelectionIndex()
	{
		return UI_MENU_CURRENT_SELECTION[m_nUIState];
	}
	
	
	/**
	 * With count 4, current 0 and offset -1, wrapping gives (0 + 4 - 1) % 4 = 3, while clamping
	 * gives min(3, max(0, -1)) = 0. Adding count before the modulo keeps a step back from 0 from
	 * going negative.
	 */
	public static void switchStateSelection(int state, int currentSelection, int offset, boolean warp)
	{
		int count = getStateItemCount(state);
		int nextSelection;
		if (warp)
		{
			nextSelection = (currentSelection + count + offset) % count;
		}
		else
		{
			nextSelection = Math.min(count - 1, Math.max(0, currentSelection + offset));
		}
		UI_MENU_CURRENT_SELECTION[state] = nextSelection;
		
		// The menu scroll is updated before the callback, and the callback gets both the new and
		// the old selection.
		GFUIMenu.updateMenuScrolling(state, nextSelection);
		
		// perform the callback then.
		HandlerUIState.updateAfterSelectedItemChange(state, nextSelection, currentSelection, offset);
	}
}
