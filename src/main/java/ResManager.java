/** Class contains methods and variables for loading the game and sound resources.
*/


public class ResManager implements Constants, ConstantsTFC {


	static final int
		RES_MANAGER_TYPE_COMPACTING = 0,
		RES_MANAGER_TYPE_NON_COMPACTING = 1,

		RES_MANAGER_TYPE = RES_MANAGER_TYPE_NON_COMPACTING;
	
	static long m_nLBLastFrameTime = 0L;
	static long m_nLBStartTime;
	static boolean bImageSetsToLoad = false;
	static int m_nLoadingbarMinTime = 5000;

	
	public static void Init()	{

        // load the menu imageset
        ImageManager.LoadImageSets( ImageManager.m_ImageIndex, false, 0, 50 );
	}
	
	/**
	 * First startup stage: loading bar, text, audio, alpha overlay images at a tenth of the screen
	 * size, palettes, then image set preloading; GFLoader.setTaskFinished comes last to tell the
	 * loader this stage is done.
	 */
	public static void InitPre() {
		HandlerLoadingBar.initLoadingBar();
		Text.Init();
		Audio.InitAudio();
		Audio.LoadAudio( 1, true );

		GraphicsUtil.createAlphaImgs( Graphic.m_nDeviceWidth / 10, Graphic.m_nDeviceHeight / 10, "\120\062\036\024\012" );
		GFCanvas.createAlphaImage( Graphic.m_nDeviceWidth / 10, Graphic.m_nDeviceHeight / 10, "\120\062\036\024\012" );		
		
		ImageManager.LoadPalettes();
		
		ImageManager.preLoadImageSets();
		
		GFLoader.setTaskFinished();
	}

	/**
	 * Second stage, run after InitPre: finishes image sets before input setup, recomputes the
	 * display size and reloads canvas images, then reports completion.
	 */
	public static void InitPost() {
		ImageManager.postLoadImageSets();

		Input.InitInput();

		// finish the init.
		Graphic.CalculateDisplaySize();
		GCanvas.onImagesReload();

        GFLoader.setTaskFinished();
	}
		
		
    /**
     * Ignores its arguments and loads the menu image sets through Init.
     */
    public static void LoadImageSets(long nInitPostRes, int indexImageSetsOn, int indexImageSetsOff) {
        
        Init();
    }
	
	

    public static void unLoadImageSets( long nInitPostRes ) {
    }



	/**
	 * Reports the loader task finished at once without reading the flags.
	 */
	public static void LoadImages( boolean[] images ) {
		GFLoader.setTaskFinished();
	}

		

	public static void LoadAudio( int bytNumFiles ) {
	}


	public static void ReleaseAudio(int audioIndex) {
	}


    public static void ReleaseImage(int imageIndex) {
	}

	
		/**
		 * Reports the task finished without loading anything.
		 */
		public static void LoadImage( int nImage ) {
			 GFLoader.setTaskFinished();
	}
		
		
	/**
	 * Always reports loading as finished.
	 */
	public static boolean isImageLoadingFinished() {

		return true;
	}

	
	
		
	 // dummy methods
		
	 public static void postLoadImageSets( long nInitPostRes ) {
		// Runs the whole second init stage.
		InitPost();
	 }

	 public static void preLoadImageSets( long nInitPostRes, int indexImageSetsOn, int indexImageSetsOff ) {
	 }

	 public static void preLoadImageSets( int nInitPostRes ) {
	}
	 
	 
    public static void Destroy() {
    }
	
}
