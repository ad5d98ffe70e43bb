/**
 * Turns numbered sound events into playback using three per-event tables for action, loop count
 * and priority. A non-negative action is a sound ID that gets queued when its priority is at least
 * the queued one, so a later event of equal priority replaces an earlier one. playSounds plays the
 * queued sound through Audio, ignores any exception, and then resets the queue, so it must run
 * once per cycle. Negative actions act at once: -2 does nothing, -3 stops all sounds and -4 calls
 * Audio.showNotifyAudio.
 */
public class GFSoundManager implements Constants, GameConstants
{
	static int m_nQueuedSoundID;
	static int m_nQueuedPriority;
	static int m_nLoopCount;

	// event parser
	static void handleSoundEvent(int eventIndex)
	{
		int eventAction = getEventAction(eventIndex);
		
		// play
		if (eventAction >= 0)
		{
			int loopCount = getLoopCount(eventIndex);
			int priority = getPriority(eventIndex);
			playDefaultSound(eventAction, loopCount, priority);			
		}
		else
		{
			switch( eventAction )
			{
				// do nothing
				case -2:				
					break;
		            
				// stop all sounds
				case -3:
					handleActionStopSounds();
					break;
		            
	         	// notify audio
				case -4:
					Audio.showNotifyAudio();
					break;
			}
		}
	}

	// Registers sound event
	private static void playDefaultSound(int soundID, int loopCount, int priority)
	{
		if (priority >= m_nQueuedPriority)
		{
			m_nQueuedSoundID = soundID;
			m_nQueuedPriority = priority;
			m_nLoopCount = loopCount;
		}
	}

	static void playSounds()
	{
		// Play registered sound
		if (m_nQueuedSoundID != -1)
		{
			try
			{
				Audio.HandleAudio(m_nQueuedSoundID, 0, m_nLoopCount);
			} 
			catch (Exception e){}
		}

		// Clean registered sound
		m_nQueuedPriority = 0;
		m_nQueuedSoundID = -1;
	}

	
    static int getLoopCount(int index)
    {
        return( (short) "\001\000\001\001\001\000\001".charAt(index) );
    }
    
    static int getPriority(int index)
    {
        return( (short) "\001\001\001\001\001\001\001".charAt(index) );
    }
    
    static int getEventAction(int index)
    {
        return( (short) "\000\ufffc\001\000\001\ufffd\001".charAt(index) );
    }
	
	static void handleActionStopSounds()
	{
		Audio.HandleAudio(-1, 1);
	}
}
