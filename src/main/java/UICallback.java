import javax.microedition.lcdui.Graphics;

public class UICallback implements ConstantsTFC, Constants, GameConstants, InputConstants{
	
	
	public static int getCustomStateItemCount(int state) {
		switch (GFUIDrawType.getDrawType(state)) {
		default:	
			return -1;
		}
		
	}

	static final int UI_STATE_GMG_FAILED_SCREEN = 6;


	public static boolean startTransitionCallback(int direction, int state, int camera, boolean wasForward) {
		boolean customDraw = false;
		
		switch ( state )
		{
	
			case 61:
			
			// block the ok/normal seedbank transition for 1st touch press
			if (GFUIState.wasPressed( GameController.getInputMappings()[ 4 ] ))
			{
				customDraw = false;
				break;	
			}
		
				SeedPicker.startTransition();			
			customDraw = true;
			break;
			
		}
		
		return customDraw;
	}
	
	public static int getCustomItemAction(int state) {
		int defaultAction = -1;
		switch (GFUIDrawType.getDrawType(state)) {
		default:
	
			break;
		}
		return defaultAction;
	}
	


	public static int getCustomItemTextID(int state, int drawType, int itemText) {
		int filteredText = itemText;
		if (itemText == 54 && Audio.IsAudioEnabled()) {
			filteredText = 53;
		}

		return filteredText;
	}

    public static StringBuffer m_abtWithVesrion = new StringBuffer(2800);
	public static void getCustomStateBodyText(int state, StringBuffer body) 
	{
	
	
		if (state == 28) 									
		{									
			// replace the bracketed placeholder with the game version
			String s = new String(body);
			if (s.indexOf("[") >= 0)
			{
				String s1 =  s.substring(0, s.indexOf("["));
				
				String s2 = s.substring(s.indexOf("]")+1,body.length());
				
				String st2 = "";
				
				st2 = s1+Game.m_sVersion + s2;
			
			m_abtWithVesrion.setLength(0);
			m_abtWithVesrion.append(st2);
				// the about dialog shows its text by id (27): keep the text with the version there
				Text.GAME_STRINGS[27] = st2;
			}
			}	
			else if( state ==  29 )
			{
			GFHint.createHintPopup( state, body );
			}
				
		
	  }
	
	    static void mainGameInit()
	    {
	        GameController.init();
	    }

	    static void loaderUpdateCurrentTask()
	    {
	        Loader.updateCurrentTask();
	    }
	// custom draw to modify the background before a UI transition
		static void drawUITransitionOverlay( Graphics g )
		{
			// no-op
		}

		static boolean drawCustomScrollBar( Graphics g, int barX, int barY, int barWidth, int barHeight )
		{
			return false;
		}

		static void drawGameAsUIBackground( Graphics g )
		{
			// render the game behind the UI
	        GCanvasController.redrawEverything();
	        GCanvas.drawGame( g );
		}
		
		static void finishedLoading()
		{
			GameController.finishedLoading();
		}

}
