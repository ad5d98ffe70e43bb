import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
* This class handles loading, playing, and application audio management.
*
* Can only play looped & unlooped music. One stream (Player) is created at a time.
* Calling HandleAudio(), either to play new or looped sound, will stop the previous Player.
*/

public class Audio implements AudioConstants {

	public static final int	PLAY					= 0,
							STOP					= 1,
							PAUSE					= 2,
							RESUME					= 3;
    // Flags
	public static final int FLAG_LOOP	= 1 << 0,
							FLAG_WAIT	= 1 << 1;


    private static boolean m_bSoundOn = false;                	// Global sound on/off flag

    private static Player m_Player = null;                    	// The one and only Player, for all streams

	/**
	 * Array size 2 limits valid sound ids to 0 and 1; PLAY rejects any other id.
	 */
	private static String[]	m_ClipName 		= new String[ 2 ];	// Names of clips played by name
	private static Object[]	m_AudioData 	= new Object[ 2 ];	// Sound bytes


	// Resource path of the packed sound data
	private static String STANDARD_AUDIO_FILE = "/a";

	// Audio format types
	private static final String[] AUDIO_MIME_FORMATS = {
		"audio/midi",    		//  AUDIO_FORMAT_MIDI
		"",     				//  AUDIO_FORMAT_MMF (no format string)
		"",   					//  AUDIO_FORMAT_NOKIA_RINGTONE (no format string)
		"audio/amr",   			//  AUDIO_FORMAT_AMR
		"audio/x-wav",   		//  AUDIO_FORMAT_WAV
		"audio/amr-wb",   		//  AUDIO_FORMAT_AMR_WB
		"audio/mp3",   			//  AUDIO_FORMAT_MP3
	};


	// Looping/stopped sounds
	private static boolean      m_bLoopSound;

	/**
	 * -1 means no sound.
	 */
	private static int 			m_nSoundPlaying = -1, 	// Sound currently playing, paused & to resume
								m_nSoundPaused 	= -1;

	private static VolumeControl m_vc;
	/**
	 * Index into m_nVolumeLevels, 0 to 3; EnableAudio() sets 2 or 0.
	 */
	private static int	m_nVolumeLevelIndex				= 3;
	private static int[]	m_nVolumeLevels				= {0, 10, 50, 100};
	private static int	m_nBBVolumeLevelIndex			= 3;
	private static int[]	m_nBBVolumeLevels				= {0, 10, 50, 100};

	/**
	 * Holds restartSoundID across hideNotifyAudio(), whose STOP resets it.
	 */
	static int				restartSoundIDbackup		= -1;  // in case user accesses menu screen and comes back to game
	static int				restartSoundID				= -1;
	static boolean			m_bAudioPaused				= false;
	static boolean			m_bAudioOnHold				= false;


    //==========================================================================
    /**
    * Nothing needs to be done initially.
    */
    public static void InitAudio() { }


    //--------------------------------------------------------------------------
    /**
    * Allow for music switch
    * assume audio loaded regardless of toggle
    *
    *	@param bEnable true: enable music, false: disable
    */
    public static void EnableAudio( boolean bEnable ) {

        m_bSoundOn = bEnable;
        if( m_bSoundOn ){
            m_nVolumeLevelIndex = 2;
        }else{
            m_nVolumeLevelIndex = 0;
        }

    }

	//--------------------------------------------------------------------------
    /**
	*	Determines whether music switch is on
	*
    *   @return  true if sound is on, false if off
    */
    public static boolean IsAudioEnabled() {
        return m_bSoundOn;
    }


    //==========================================================================
    /**
    * Stops and closes the current player.
    *
    */
    public static void DestroyAudio() {

    	// STOP normally closes and nulls the Player; this check catches one left open when
    	// teardown threw.
    	HandleAudio( -1, STOP );

        if( m_Player != null )
        {
            m_Player.close();
            m_Player = null;
        }

    }


	//==========================================================================
    /**
    * Does nothing.
    */
    public static void LoadAudio( int audio_id ) { }

    /**
    * Loads raw audio data from the game's package, and stores it in the arrays.
    *
    *	@param audio_id sound type bit to load data for
    *	@param bIgnoreTypeOfData true to load the data of every entry
    */
    public static void LoadAudio( int audio_id, boolean bIgnoreTypeOfData ) {

    	try {
	    	// getClass() here is String.class; the leading slash makes the path absolute from the
	    	// classpath root.
	    	DataInputStream input = new DataInputStream( STANDARD_AUDIO_FILE.getClass().getResourceAsStream( STANDARD_AUDIO_FILE ) );
	    	byte[] music = null;

			int nSoundEntries = 0;

           	// File layout: entry count byte, unsigned short, then per entry an int type mask,
           	// related count byte, format byte, extra-byte count, the related indexes, and either a
           	// UTF name (format 2) or an int length with that many bytes.
           	nSoundEntries = input.readUnsignedByte();		// Total sound entries
        	input.readUnsignedShort();						// Unused header field

			for( int entry = 0; entry < nSoundEntries; entry++ ) {

	        	music = null;

				int nSoundClipType = input.readInt(); 		// Bit mask of the sound types using this entry

           		int nRelatedSounds		= input.readUnsignedByte();

           		int[] affectedSoundClips = new int[ nRelatedSounds ];

           		int sound_format = input.readUnsignedByte();// Format and data-type flags
           		int length = 0;

           		int nTotalRelatedSoundBytes = input.readUnsignedByte();

				for( int i = 0; i < nRelatedSounds; i++ ) {
					affectedSoundClips[i] = input.readUnsignedByte();
		           	input.skip( nTotalRelatedSoundBytes );	// Skip the extra bytes stored after each index
			    }

				// Named entries carry no data bytes.
				if( sound_format == 2 ) {	// Clip is stored by name

					String strClipName = input.readUTF();
					for ( int i=0; i < affectedSoundClips.length; i++ )
					{
						// An index of 2 or more throws; the catch below ends loading and keeps the
						// entries read so far.
						m_ClipName[affectedSoundClips[i]] = strClipName;
					}

				} else {

					length = input.readInt();						// Sound data length in bytes

					// Keep the data only if forced, or if the entry includes the requested sound type
					if(	!bIgnoreTypeOfData && (nSoundClipType & 1 << audio_id) == 0 ) {
						input.skip( length );
					}
                    else {
                        music = new byte[length];
                        Util.safeRead( input, music, 0, length);
                    }
				}

				// A skipped or named entry stores null, so PLAY later looks it up by m_ClipName.
				for ( int i=0; i < affectedSoundClips.length; i++ )
						m_AudioData[affectedSoundClips[i]]  = music;
			} // for()

            input.close();

       	} catch( Exception e ) {
    	}

    }


    //==========================================================================
    /**
    * Does nothing.
    */
    public static void UpdateAudio() {
    	return;
    }


	//==========================================================================
    /**
	*	Purpose is to restart audio after a notification, or animation etc.
	*
	*	@return true if audio started/resumed
	*/
	public static boolean restartAudio()
	{
		// drop any pending backup
		if(restartSoundIDbackup >= 0) restartSoundIDbackup = -1;

		// While on hold nothing plays; true tells the caller audio is handled.
		if(m_bAudioOnHold) return true;  // user is away from app, so just return true;

		if( m_bAudioPaused ) {
			m_bAudioPaused = false;	// Reset before restart, as HandleAudio would quit if paused...

			if(restartSoundID != -1) {
				// Default loopCount of -1 makes PLAY store this id again as restartSoundID.
				HandleAudio( restartSoundID, Audio.PLAY, Audio.FLAG_LOOP );

				// An index of 0 turns sound off, so a disabled switch stays disabled after the
				// restart.
				setVolumeLevel(m_nVolumeLevelIndex);
				return true;

			} else {
				return false;
			}

		} else {

			return false; // so that main loop unpause will be called in showNotify()

		}
	}


	//--------------------------------------------------------------------------
	/**
	* A wrapper function used by the main canvas, if the music is on.
	*/
	public static void hideNotifyAudio()
	{
		if (!GFLoader.m_bLoading && restartSoundIDbackup < 0)
		{
			// Taken only once, before the STOP below clears restartSoundID; showNotifyAudio()
			// copies it back.
			restartSoundIDbackup = restartSoundID;
		}

		m_bAudioPaused = true;

		HandleAudio( -1, Audio.STOP );
	}


	//--------------------------------------------------------------------------
	/**
	* A wrapper function used by the main canvas, if the music is on.
	*/
	public static void showNotifyAudio()
	{
		if (restartSoundIDbackup >= 0)
		{
			restartSoundID = restartSoundIDbackup;
		}
	}


	//--------------------------------------------------------------------------
	/**
	* Called by the main canvas, does not override other flags.  Starts/restarts audio
	* @return boolean success for audio stopped / restarted
	*/
	public static boolean holdAudioPlay( boolean bHold )
	{
		if (bHold)
		{
			m_bAudioOnHold=true;
			return true;
		}

		m_bAudioOnHold=false;
		// Forced true so restartAudio() takes its restart branch instead of returning false.
		m_bAudioPaused = true;  // so that restartAudio() resumes playback

		return restartAudio();
	}


	//--------------------------------------------------------------------------
	/**
    * Convenience wrapper for below function
    */
	public static void HandleAudio( int nSoundID, int nHandleType ) {
        HandleAudio( nSoundID, nHandleType, 0 );
	}


	//--------------------------------------------------------------------------
	/**
    * Convenience wrapper for below function
    */
	public static void HandleAudio( int nSoundID, int nHandleType, int nFlags ) {
        HandleAudio( nSoundID, nHandleType, nFlags, -1 );
	}


	//--------------------------------------------------------------------------
	/**
    * Plays/pauses/stops music or sfx.
	*
	*	@param nSoundID Chosen sound, -1 when stopping
    *	@param nHandleType Handle type (PLAY/STOP/PAUSE/RESUME)
    *	@param nFlags FLAG_LOOP to loop the sound
	*	@param loopCount number of times to loop	[-1]=infinite
    */

	public static void HandleAudio( int nSoundID, int nHandleType, int nFlags, int loopCount)
	{

		// Avoid launching a sound that's already playing.

		if ( nSoundID == m_nSoundPlaying && m_bLoopSound == true && nFlags == FLAG_LOOP)
		{
			// Only an exact FLAG_LOOP matches; a loop already playing keeps running instead of
			// restarting.
			return;
		}

		switch( nHandleType )
		{

            ////-- PLAY --////
            case Audio.PLAY:

            	// check if sound valid and on, and that the sounds are loaded
            	if( m_bSoundOn == false || nSoundID < 0 || nSoundID >= m_AudioData.length )
            	{
					return;	 // audio is off or music has not been loaded yet
				}

        		try
        		{
					char playType = '\0';	// Stream priority of the sound, also used as its format index
	 				// Both characters of the table are '\0', so ids 0 and 1 give playType 0, which
	 				// also selects AUDIO_MIME_FORMATS[0], "audio/midi", at createPlayer below.
	 				playType= "\0\0".charAt(nSoundID);
					int dif = 0; // difference in priority of sound to be played and currently playing
					ByteArrayInputStream input = null;


					if ( m_nSoundPlaying >= 0 )
					{
						// With every table entry equal, dif is always 0 here, so a started sound
						// never blocks a new one.
						dif = "\0\0".charAt(m_nSoundPlaying) -
			        		"\0\0".charAt(nSoundID);
			        }
					else if ( m_bAudioOnHold && Audio.restartSoundID >= 0)
					{
						dif = "\0\0".charAt(Audio.restartSoundID) -
			        		"\0\0".charAt(nSoundID);
			        }

	        		if( playType != -1 )
        			{
        				// If the current running sound has more priority than this one
        				if( dif > 0 && m_Player.getState() == Player.STARTED )
    					{
							return;	// audio already running with higher priority
    					}

						// STOP also resets restartSoundID to -1, so the restart id is set only
						// after this call, never before it.
						HandleAudio( -1, Audio.STOP );
						m_bLoopSound = (nFlags & FLAG_LOOP) != 0;	// Always overrides the OLD STREAM behavior

						if(m_bLoopSound)
						{
							if(loopCount == -1)  // if loopCount == -1, most likely background sound, store it!
							{
								restartSoundID = nSoundID;
							}
							else // do not store sound fx (like user clicking button) as resume sound, leave that for background music
							{
								restartSoundID = -1;
							}
						}

						if( m_bAudioPaused )
						{
							// Returning here leaves restartSoundID set and no Player open, so
							// restartAudio() can later start this id.
							return;  // game side is telling music to be paused, so just update IDs and return;
						}
						else if(m_bAudioOnHold)
						{
							return; // music player minimized, so just update IDs and return;
						}

						if( m_AudioData[ nSoundID ] == null )	// No data loaded, play by clip name
	                	{
	                		m_Player = Manager.createPlayer( m_ClipName[nSoundID] );

	                	}
	            		else // If data exists and loaded
	            		{
	            			input = new ByteArrayInputStream( (byte[])m_AudioData[ nSoundID ] );
	                		// Raw bytes need the MIME type; a clip name is a locator instead.
	                		m_Player = Manager.createPlayer( input, AUDIO_MIME_FORMATS[playType] );
						}
	                	if( m_Player != null )
	                	{
	                		byte[] music = (byte[])m_AudioData[ nSoundID ];
          					// After the STOP above m_nSoundPlaying is -1, so this holds for every
          					// valid id and a new Player is always realized.
          					if( nSoundID != m_nSoundPlaying )
                			{
	                			m_Player.realize();
							}

			        		m_Player.prefetch();			// prefetch to improve response time
			        		// only set looping for non-sfx sound
							if( m_bLoopSound ) {
								// A loopCount of -1 loops without end; a count of 0 makes
								// setLoopCount throw, and the catch below drops the play.
								m_Player.setLoopCount( loopCount );
							} else {
								m_Player.setLoopCount( 1 );
							}
			        		m_Player.start();
						}
	                	if( input != null )
	                	{
                			input.close();
                		}
               		}
			        if(m_bAudioPaused || m_bAudioOnHold)
			        {
			        	m_nSoundPlaying = -1;
			        }
			        else
			        {
						m_nSoundPlaying = nSoundID;
					}
				}
				catch( Exception e )
				{
				}

				break;


            ////-- STOP --////
            case Audio.STOP:

				// STOP forgets the restart id, then shares the Player teardown with PAUSE.
				m_nSoundPlaying = -1;
				restartSoundID = -1;
				// falls through

            ////-- PAUSE --////
			case Audio.PAUSE:

				try
				{
					if ( m_Player != null )
					{
						//--- Deallocate current resources and destroy Player
						m_Player.stop();
						m_Player.deallocate();
						m_Player.close();
						m_Player = null;
					}

					if( m_bLoopSound )
					{
						// Only a looping sound is remembered for RESUME; after STOP
						// m_nSoundPlaying is already -1, so m_nSoundPaused becomes -1.
						m_nSoundPaused = m_nSoundPlaying;
					}

					m_nSoundPlaying = -1;

				}
				catch( Exception e )
				{
				}

				break;


            ////-- RESUME --////
            case Audio.RESUME:

				if( m_bSoundOn )
				{
					if( m_nSoundPaused != -1 )
					{
						if( m_bLoopSound )
						{
							// The Player was closed on PAUSE, so resuming starts the sound again
							// from the beginning.
							HandleAudio( m_nSoundPaused, Audio.PLAY, Audio.FLAG_LOOP );
						}
						m_nSoundPaused = -1;
					}
				}
				else {
					//--- Hard-core sound check
					HandleAudio( -1, Audio.STOP );
				}

				break;

		}

	}


	//--------------------------------------------------------------------------
	/**
	@param level volume level index, 0 turns sound off, 1 - 3 turn it on
	*/
	public static void setVolumeLevel( int level )
	{
		m_nVolumeLevelIndex = level;

		if( level == 0 )
		{
			m_bSoundOn = false;
		}
		else if( level <= 3 )
		{
			m_bSoundOn = true;

			if ( m_Player != null )
			{
				m_vc = (VolumeControl)m_Player.getControl("VolumeControl");
			}
		}
	}


	//--------------------------------------------------------------------------
    public static void setVolumeLevel( boolean increase )
	{
		try
		{
			if ( increase )
			{
				// The index is clamped to 0..10.
				m_nBBVolumeLevelIndex = Math.min(10, m_nBBVolumeLevelIndex + 1);
			}
			else
			{
				m_nBBVolumeLevelIndex = Math.max(0, m_nBBVolumeLevelIndex - 1);
			}

			if ( m_Player != null )
			{
				m_vc = (VolumeControl)m_Player.getControl("VolumeControl");
				if ( m_vc != null )
				{
				}
			}
		}
		catch( Exception e)		{ }
	}


	//--------------------------------------------------------------------------
    public static void setVolumeLevelDirectly( int level )
	{
		try
		{
			// Sound counts as on only while a Player exists.
			m_bSoundOn = m_Player != null;

			if ( m_bSoundOn )
			{
				m_vc = (VolumeControl)m_Player.getControl("VolumeControl");
				if ( m_vc != null )
				{
				}
			}
		}catch( Exception e){ }
	}



	//--------------------------------------------------------------------------
    public static int getVolumeLevel(){ return m_nVolumeLevelIndex; }
}
