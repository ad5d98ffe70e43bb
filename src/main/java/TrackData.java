class TrackData 
{
public byte nReanimID;
public Tracks[] nTracks;

	
	
	TrackData () 
	{
	nReanimID = -1;//INVALID
	nTracks = null;
	}//TrackData - end

	
	
	
	TrackData ( byte ID, int SIZE ) 
	{
	/***
	* ID = Reanim resource ID
	* SIZE = num tracks
	***/
		
		try 
		{
		nReanimID = ID;
		nTracks = new Tracks[SIZE];
		
			for ( int r = 0; r < SIZE; r++ )
			nTracks[r] = new Tracks(0);
			
		}
		catch ( Exception x )
		{
		System.out.println("trackdata ");
		x.printStackTrace();
		}
		
	}//TrackData - end

	
	
		
}
