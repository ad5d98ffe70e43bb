/**
 * Saves and restores player settings and progress through a shared 4096-byte buffer. softSave
 * writes fields one after another through Util's shared cursor m_nRMSPos, and hardSave stores the
 * whole buffer under a record name. hardLoad copies a stored record back into the buffer, and
 * loadGameData reads the fields in the same order they were written. Both passes reset the cursor
 * to 0 so the next pass starts at the front. init loads and decodes in one step, returning false
 * if no record exists.
 */
public class RMS implements GameConstants {
    public static final boolean CHEAT_MODE = true;

    static String SAVE_GAME_NAME = "pvz";

    static final int SAVE_DATA_BUFFER_SIZE = 4096;
    static byte[] SOFT_SAVE_DATA_BUFFER = new byte[SAVE_DATA_BUFFER_SIZE];

    static boolean init () {
        // Fields are decoded only when a stored record was found; otherwise the in-memory defaults
        // stay in place.
        boolean ok = hardLoad( SAVE_GAME_NAME, SOFT_SAVE_DATA_BUFFER );
        
        if ( ok )
            loadGameData( false );
                
        return ok;
    }

    static void softSave ( boolean saveOptionsOnly ) {
        System.out.println( "RMS.softSave.  saveoptionsOnly: " + saveOptionsOnly );

            Util.writeRMSBytesFromInt(SOFT_SAVE_DATA_BUFFER, Text.m_nCurrLang); //Languages support

            Util.writeRMSBytesFromBoolean( SOFT_SAVE_DATA_BUFFER, Audio.IsAudioEnabled() );
            
            Util.writeRMSBytesFromLong(SOFT_SAVE_DATA_BUFFER, AlmanacScreenMenu.seedsUnlocked );
            Util.writeRMSBytesFromLong(SOFT_SAVE_DATA_BUFFER, AlmanacScreenMenu.zombiesUnlocked );

            // A level above 49 is stored as 0, so a load never restores a level past that range.
            if( GameController.m_nLevel > 49 )
                GameController.m_nLevel = 0;
                
            Util.writeRMSBytesFromInt(SOFT_SAVE_DATA_BUFFER, GameController.m_nLevel );
            
            Util.writeRMSBytesFromInt(SOFT_SAVE_DATA_BUFFER, ScoreController.m_nScore );

            Util.writeRMSBytesFromLong(SOFT_SAVE_DATA_BUFFER, GFHint.m_lHintsDisplayed );

            Util.writeRMSBytesFromBoolean( SOFT_SAVE_DATA_BUFFER, AwardScreen.isTrophyEarned );

            System.out.println("Save size: " + Util.m_nRMSPos );
            Util.m_nRMSPos = 0;
    }

    static void hardSave ( String gameName, final byte [] softSaveBuffer ) {
        System.out.println("RMS.hard save");
        // The full buffer length is stored, not just the bytes softSave wrote.
        SaveLoad.SaveRecordStore( gameName, softSaveBuffer, 0, softSaveBuffer.length );       
    }

    static boolean hardLoad( String gameName, byte [] softSaveBuffer ) {
        byte [] load = SaveLoad.LoadRecordStore( gameName );
        if ( load == null )
            return false;

        // Copies every stored byte from index 0; buffer bytes beyond the record's length keep
        // their earlier contents.
        for ( int i = 0; i < load.length; i++ )
            softSaveBuffer[ i ] = load[ i ];

        return true;
    }
    
    static void loadGameData( boolean calledFromSettings ) {
        System.out.println("RMS.loadGameData");

        Text.m_nCurrLang = Util.readRMSBytesAsInt(SOFT_SAVE_DATA_BUFFER); //Languages support

        Audio.EnableAudio( Util.readRMSBytesAsBoolean( SOFT_SAVE_DATA_BUFFER ) );
        
        AlmanacScreenMenu.seedsUnlocked = Util.readRMSBytesAsLong( SOFT_SAVE_DATA_BUFFER );
        // A stored value of zero or less falls back to 8, which is bit 3 alone, the same seed
        // resetGame unlocks.
        if( AlmanacScreenMenu.seedsUnlocked <= 0 ) 
            AlmanacScreenMenu.seedsUnlocked = 8L;

        int index = 0;
        // Each set bit i from 0 to 30 adds seed type i to the list in ascending order; for
        // example, 10 (binary 1010) yields types 1 and 3.
        for( int i=0; i<31; i++)
        {
            long longValue = (1L<<i);
            if( (AlmanacScreenMenu.seedsUnlocked&longValue) != 0 )
                SeedPicker.UNLOCKED_SEED_TYPES[ index++ ] = i;
        }   
        // The count includes every slot that is not -1, so slots left over from an earlier longer
        // list are counted too.
        SeedPicker.m_nUnlockedSeedsCount = 0;
        for(int i=0;i<31;i++)
        {
            if(SeedPicker.UNLOCKED_SEED_TYPES[i]!=-1)
                SeedPicker.m_nUnlockedSeedsCount ++;
        }
        
        AlmanacScreenMenu.zombiesUnlocked = Util.readRMSBytesAsLong( SOFT_SAVE_DATA_BUFFER );
        if( AlmanacScreenMenu.zombiesUnlocked <= 0 ) 
            AlmanacScreenMenu.zombiesUnlocked = 1L;
        
        GameController.m_nLevel = Util.readRMSBytesAsInt( SOFT_SAVE_DATA_BUFFER );
        
        ScoreController.m_nScore = Util.readRMSBytesAsInt( SOFT_SAVE_DATA_BUFFER );
        
        GFHint.m_lHintsDisplayed = Util.readRMSBytesAsLong( SOFT_SAVE_DATA_BUFFER );

        // Load trophy
        AwardScreen.isTrophyEarned  = Util.readRMSBytesAsBoolean( SOFT_SAVE_DATA_BUFFER );
        
        // Resets the shared cursor so the next softSave writes from the start.
        Util.m_nRMSPos = 0;
    }

    // This func suppose to reset game data only.
    static void resetGame( boolean reset ) {
        System.out.println("RMS.resetGame");
        ScoreController.init();
        GameController.m_nLevel = 0;
        ScoreController.m_nScore = 0;
        ScoreController.m_nCurrentScoreTotal = 0;

        // clear all unlocked seeds
        Util.resetArray( SeedPicker.UNLOCKED_SEED_TYPES, -1 );
        AlmanacScreenMenu.seedsUnlocked = 8L;
        
        // Passing true also clears unlocked zombies and the trophy; false keeps them across the
        // reset.
        if ( reset ) {
            AlmanacScreenMenu.zombiesUnlocked = 1L;
            AwardScreen.isTrophyEarned = false;
        }
        
        SeedPicker.unlockSeed( 3 );
        SeedPicker.m_nUnlockedSeedsCount = 1;
        
        // The buffer must be refilled by softSave before hardSave, or the old bytes would be
        // stored.
        softSave( false );	// save the reset values
        hardSave( SAVE_GAME_NAME, SOFT_SAVE_DATA_BUFFER );
    }

}
