/**
* Audio data format identifiers
*/
interface AudioConstants {

	// Audio data formats
    final public static int AUDIO_FORMAT_MIDI				= 0,
    						AUDIO_FORMAT_MMF				= 1,
    						AUDIO_FORMAT_NOKIA_RINGTONE		= 2,
    						AUDIO_FORMAT_AMR				= 3,
    						AUDIO_FORMAT_WAV				= 4,
    						AUDIO_FORMAT_AMR_WB				= 5,
    						AUDIO_FORMAT_MP3				= 6,
    						AUDIO_FORMAT_AMR_WB_UNMERGED 	= 7;

}
