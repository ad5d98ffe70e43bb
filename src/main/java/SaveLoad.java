/*
 * Wraps the MIDP record store so each named store holds one byte array as its only record. Saving
 * deletes and recreates the store, loading reads record 1, and every method turns failures into
 * false or null rather than throwing.
 */
import javax.microedition.rms.RecordStore;

/** Class contains methods for loading the game records from the save
 */

public class SaveLoad
{
	public static boolean SaveRecordStore( String sRecordStoreName, byte[] bdata )
	{
		return SaveRecordStore( sRecordStoreName, bdata, 0, bdata.length );
	}


	//----------------------------------------------------------------------------------------------------
	// writes segment as record 1 of a fresh record store - deletes the previous store

	public static boolean SaveRecordStore( String sRecordStoreName, byte[] bdata, int nAtIndex, int nMaxIndx )
	{
		boolean ok = false;
		RecordStore rsRecordStore = null;		
		
		try
		{
			// Fails when the store does not exist yet; the failure is ignored so the first save
			// still works.
			RecordStore.deleteRecordStore( sRecordStoreName );		
		} 
		catch( Exception e ) 
		{
		}

		try
		{
			rsRecordStore = RecordStore.openRecordStore( sRecordStoreName, true );
			// nAtIndex is the start offset and nMaxIndx the byte count, as addRecord takes them;
			// the overload above passes 0 and the array length.
			rsRecordStore.addRecord( bdata, nAtIndex, nMaxIndx );
			rsRecordStore.closeRecordStore();
			ok = true;
		} 
		catch( Exception e ) 
		{
		}
		
		return ok;
	}


	//----------------------------------------------------------------------------------------------------
	// delete the given RecordStore

	public static boolean DeleteRecordStore( String sRecordStoreName )
	{
		boolean ok = false;
		RecordStore rsRecordStore = null;		
		
		try
		{
			RecordStore.deleteRecordStore( sRecordStoreName );	
			ok = true;
		} 
		catch( Exception e ) 
		{
		}
			
		return ok;
	}


	//----------------------------------------------------------------------------------------------------
	// get stored record in byte array

	public static byte[] LoadRecordStore( String sRecordStoreName )
	{
		RecordStore rsRecordStore = null;		
		byte[] bdata = null;
		
		try
		{
			rsRecordStore = RecordStore.openRecordStore( sRecordStoreName, false );
			// Record 1 is the first record added to a fresh store, which is what SaveRecordStore
			// writes; on any failure null is returned.
			bdata = rsRecordStore.getRecord( 1 );	
			rsRecordStore.closeRecordStore();
		} 
		catch( Exception e ) 
		{
		}
			
		return bdata;
	}
	
	//----------------------------------------------------------------------------------------------------
	// check whether the given RecordStore exists
	
	public static boolean DoesRecordStoreExist( String sRecordStoreName )
	{
		RecordStore rsRecordStore = null;		
		int nRecordSize = 0;
		boolean bFound = false;
		
		try
		{
			// Opening without create throws when the store is absent, so reaching the next line
			// means it exists.
			rsRecordStore = RecordStore.openRecordStore( sRecordStoreName, false );
			rsRecordStore.closeRecordStore();
			bFound = true;
		} 
		catch( Exception e ) 
		{
		}
		
		if ( !bFound )
			return false;	
			
		return true;
	}

	public static void cleanup()
	{
	}
}
