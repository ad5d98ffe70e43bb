/**
 * Tracks hints as bits of two long masks, one bit per hint index: flagHint queues a hint in
 * m_lHintsToDisplay, and each showHints call moves at most one queued hint into m_lHintsDisplayed,
 * stores it in m_nCurrentHint, soft-saves and opens its text window. createHintPopup reads the
 * text for m_nCurrentHint, so showHints must have shown a hint first.
 */
public class GFHint implements GameConstants, Constants
{
	static long m_lHintsToDisplay;
	static long m_lHintsDisplayed;
	static int m_nCurrentHint;
	
	static void init()
	{
		m_lHintsDisplayed = 0;
	}
	
	static void resetVars()
	{
		m_lHintsToDisplay= 0;
		m_lHintsDisplayed= 0;
		m_nCurrentHint = -1;
	}
	
	static void resetHintDisplayed(int nHint)
	{
		m_lHintsDisplayed &= ~(1L<<nHint);
	}
	
	/**
	 * Queues a hint only if it is not queued yet and, unless bOverwriteDisplayed is set, has never
	 * been displayed; returns whether it was queued.
	 */
	static boolean flagHint(int nThisHint, boolean bOverwriteDisplayed)
	{
		if( ( (m_lHintsToDisplay & (1L<<nThisHint)) == 0 ) && ( ( (m_lHintsDisplayed & (1L<<nThisHint)) == 0 ) // Not displayed already
				|| (bOverwriteDisplayed) ) )
		{
			m_lHintsToDisplay |= (1L<<nThisHint);
			
			return true;
		}
		
		return false;
	}
	
	static boolean showHints(boolean bIgnoreDisplayLimit)
	{
		boolean bHintShown = false;
		
		// While GFUIState.m_nUIState is 29 or 25 nothing is shown and queued hints stay queued.
		// With bIgnoreDisplayLimit set, only hints whose entry in the importance string is 1 are
		// shown, and the rest are skipped but stay queued.
		if( ( m_lHintsToDisplay > 0 ) && ( ! ( (GFUIState.m_nUIState == 29) || (GFUIState.m_nUIState == 25) ) ) )
		{
			int nHintNumber = Util.findNextSetBit(m_lHintsToDisplay, 0);
			
			while ( nHintNumber != -1 &&!bHintShown  )
			{
				boolean bImportant = false;
				
				if(bIgnoreDisplayLimit)
				{
					bImportant = "\0\0\0\0\0\0\0\0\0\0\0\0\0".charAt(nHintNumber) == 1;
				}
				
				if (!bIgnoreDisplayLimit || bImportant)
				{
					m_lHintsToDisplay &= ~(1L<<nHintNumber);
					m_lHintsDisplayed |= (1L<<nHintNumber);
					m_nCurrentHint = nHintNumber;
					
					RMS.softSave(false);
					
					Hints.createHintTextWindow("`abcdefghijkl".charAt(m_nCurrentHint));
					
					bHintShown = true;
				}
				else
				{
					nHintNumber = Util.findNextSetBit(m_lHintsToDisplay, nHintNumber+1);
				}
			}
		}
		
		return bHintShown;
	}
	
	public static void createHintPopup(int nTextBoxID, StringBuffer str)
	{
		str.setLength(0);

		str.append(Text.GAME_STRINGS["`abcdefghijkl".charAt(m_nCurrentHint)]);
	}	
	
	static boolean bHintDisplayed(int nHintIndex)
	{
		return ( (m_lHintsDisplayed & 1L<<nHintIndex) != 0);
	}
}
