class Tracks 
{
TrackFrames[]  nTrackFrames;

	
	
	Tracks ( int SIZE ) 
	{
	/**SIZE = number of key frames for this Track
	 */
	
		nTrackFrames = new TrackFrames[SIZE];
		for ( int m = 0; m < SIZE; m++ )
		nTrackFrames[m] = new TrackFrames();
		
	}//Tracks - end

		
		
}
