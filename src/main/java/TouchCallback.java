/**
 * Connects touch input to the menu, layer, text and game systems. The menu helpers use
 * TouchController.m_nTouchState to index the per-state arrays in GFUIState. Selection finds an
 * item id inside that state's slice of STATE_ITEMS and stores its position relative to the slice.
 * Menu movement passes the last highlighted item to GFUIState.switchStateSelection.
 * updateKeysPressed copies the simulated touch key values into GFMain's key fields.
 */
class TouchCallback implements TouchConstants 
{

    static void gotoStateOrPerformAction( int action )
    {
        GFUIState.gotoStateOrPerformAction( action );
    }

    static void setUIMenuCurrentSelection( int item )
    {
        // Item 53 is looked up as 54, so either id selects the same menu entry.
        if( item == 53 )
        {
            item = 54;
        }

        int iIndex = GFUIState.getStateStringsOffset( TouchController.m_nTouchState );
        int iMax = iIndex + GFUIState.getStateItemCount( TouchController.m_nTouchState );

        // Scans only this state's slice, where each char holds an item id. For example, with
        // offset 10 and a match at 12, the stored selection is 2. If no char matches, neither the
        // selection nor the highlight flag changes.
        for( int i = iIndex; i < iMax; i++ )
        {
            if( ConstantsTFC.STATE_ITEMS.charAt( i ) == (char) item )
            {
                GFUIState.UI_MENU_CURRENT_SELECTION[ TouchController.m_nTouchState ] = i - iIndex;
                TouchController.m_bHighlighted       = true;

                return;
            }
        }
    }

    static void setUIMenuLastHighlightedSelection( int selection )
    {
        GFUIState.UI_MENU_LAST_HIGHLIGHTED_ITEM[ TouchController.m_nTouchState ] = selection;
    }
    
    static void scrollTextWindow( int iY )
    {
        Text.scrollTextWindow( iY );
    }
    
    static void moveMenuUp()
    {
        GFUIState.switchStateSelection( TouchController.m_nTouchState, GFUIState.UI_MENU_LAST_HIGHLIGHTED_ITEM[ TouchController.m_nTouchState ], -1, false );
    }

    static void moveMenuDown()
    {
        GFUIState.switchStateSelection( TouchController.m_nTouchState, GFUIState.UI_MENU_LAST_HIGHLIGHTED_ITEM[ TouchController.m_nTouchState ], 1, false );
    }
    
    static boolean menuNeedsScrolling( int items )
    {
        // Once init has finished, a touch state of -1 or 43 never scrolls, and the draw type is
        // not consulted.
        if( GFMain.m_bInitFinished
        &&  ( TouchController.m_nTouchState == -1 || TouchController.m_nTouchState == -1
        ||    TouchController.m_nTouchState == 43 ) )
        {
            return false;
        }

        // Draw type 9 scrolls no matter how many items there are.
        if( GFUIDrawType.getDrawType( TouchController.m_nTouchState ) == 9 )
        {
            return true;
        }

        return GFUIMenu.menuNeedsScrolling( items );
    }
    static boolean isOrientedLeft()
    {
        return Layer.getLayerProperty( 1, 5 ) == 2;
    }
    static boolean isOrientedRight()
    {
        return Layer.getLayerProperty( 1, 5 ) == 4;
    }
    
    static int getOrigX( int x, int eA)
    {
        return Layer.getDefaultX( x, eA, 1 );
    }

    static int getOrigY( int y, int eA )
    {
        return Layer.getDefaultY( y, eA, 1 );
    }
    static int getDeviceWidth()
    {
        return Graphic.m_nDeviceWidth;
    }
    
    static int getDeviceHeight()
    {
        return Graphic.m_nDeviceHeight;
    }
    
    static void handleTouchInGamePauseAction()
    {
        PVZActions.gotoPauseMenu( GameController.m_nGameMode );
    }
    
    static void updateKeysPressed() 
	{
              int keysPressed = TouchController.GetSimulatedLastPressedKeys();
              int keysHeld = TouchController.GetSimulatedHeldKeys();
              int keyReleased = TouchController.GetSimulatedLastReleasedKey();

				// A zero from the simulated source means no new input here, so the previous value
				// is kept rather than cleared to zero.
				GFMain.m_nLastPressed = (keysPressed == 0) ? GFMain.m_nLastPressed : keysPressed;
				GFMain.m_nHeldKeys = (keysHeld == 0) ? GFMain.m_nHeldKeys : keysHeld;
				
				GFMain.m_nLastReleasedKey = (keyReleased == 0) ? GFMain.m_nLastReleasedKey : keyReleased;

				// Copies the held keys into the previous-frame field on every call, after the zero
				// check above.
				GFMain.m_nHeldLastFrame = GFMain.m_nHeldKeys;			
	}
}
