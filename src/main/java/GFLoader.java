/************************************************************************

GFLoader: performs loading of game resources

*************************************************************************/
public class GFLoader implements ImageConstants , Constants , ConstantsTFC
{
	static final int LOADING_STATE_NONE					= -1;
	
	static final int LOADING_STATE_STARTAPP			    = 1;

    // flag indicating the loading state
	static boolean	m_bLoading 							= true;

    // flag indicating if all resources have been loaded
	static boolean	m_bAllTasksFinished;

	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////

	public static boolean m_bStopMusicAfterInterruptOnLoading = false;

	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////

	// The index of the current loading task being performed
	static int		m_nCurrentTaskIndex;
	// value indicating sub-progress of the current task 
	// (each loading task can involve several loading iterations;
	//  -1 indicates the task is complete)
	static int		m_nCurrentTaskStep;
	//the last task step (used when a task has to involve more than one update() step)
	static int    m_nLastTaskStep;
	// string indicating the sequence of loading tasks to complete in loading
	static String	m_strCurrentsTasks;
	// string indicating the final % done at the end of each task
	// (cumulative over all tasks)
	static String	m_strCurrentsTasksPercents;

	// flag indicating if loading should be done in one frame
	static boolean  m_bSkipThroughLoadingInOneFrame;

	// the minimum time the loading bar should be shown for
	static long     m_lLoadingMinTime;
	// the time the loading process started
	static long		m_lLoadingStartTime;

	// the number of steps the current loading task has
	static int		m_nCustomTaskSteps;

	// the current frame in loading
	public static long	m_nLoadingFrame;

	///////////////////////////////////////////////////////////
	// flag indicating the first load
	public static boolean m_bFirstLoad = true;


	/***********************************************************************
	initTask: initializes any per-loading-task data 
	***********************************************************************/
	static void	initTask()
	{
		m_nCurrentTaskStep		= 0;
		m_nLastTaskStep			= 0;

		m_nCustomTaskSteps		= -1;
	}
	//--------------------------------------------------------------------	

	/***********************************************************************
	endTask: finalizes any per-loading-task data - checks if all tasks are done
	and completes the loading process if so
	***********************************************************************/
	static void endTask()
	{
		// move to the next task index and re-init any per-task data
		m_nCurrentTaskIndex++;

		// check if all tasks are done
		if( m_nCurrentTaskIndex>=m_strCurrentsTasks.length() )
		{
			// indicate all loading tasks are complete
			m_bAllTasksFinished = true;
		}
		else
		{
			// re-init any per-load-task data
			initTask();

			// set the step to 0 for the next task
			m_nCurrentTaskStep		= 0;
			m_nLastTaskStep			= 0;
			
		}
	}
	//--------------------------------------------------------------------

	/***********************************************************************
	update: updates loading to next sub-progress step - the actual loading
	for the current task is performed by UICallback.loaderUpdateCurrentTask()
	***********************************************************************/
	static void	update()
	{
		// before updating to next loading task verify that we're not loading all tasks in one frame
		if( !m_bAllTasksFinished )
		{
			if( m_bSkipThroughLoadingInOneFrame )
			{
				// if we are in one-frame mode, then we perform the loading tasks as quickly as possible

				// while all tasks are not complete
				while( !m_bAllTasksFinished )
				{
					// update current task, then check if it's complete
					updateCurrentTask();
					if( m_nCurrentTaskStep==-1 )
					{
						// set the task as completed 
						endTask();
					}
				}
			}
			else
			{
				// else we are in regular slow-mode loading, so
				/////////////////////////
				// update this task, and then end it if it's complete
				updateCurrentTask();
				if( m_nCurrentTaskStep==-1 )
					endTask();
			}
		}

		// Check if loading is completed

		// if all tasks are complete, we check if a minimum amount of time has passed to display the loading-bar
		// for, or that we're in a skip-loading mode, and then perform the finalizing load-complete code
		if( m_bAllTasksFinished 
		  &&	(m_bSkipThroughLoadingInOneFrame 
				||	getCurrentLoadPercentDone()>=100
			  )
		  )
		{
			// end loading and display the next state
			endLoading();

			///////////////////////////////////////////////////////////////
			// restart music in case it was paused because of loading
			if( GFUIState.m_nUIState>=3 || GFUIState.m_nUIState==-1 )
			{				
				// if we were not interrupted by the shutdown of live game just before loading started, restart music
				if( !m_bStopMusicAfterInterruptOnLoading )  
				{
					// stop sound playing currently
					GFSoundManager.handleSoundEvent(0);

					// normal audio behavior (i.e. run context playing)
					Game.restartGameAudio();
				}

				// reset flag
				m_bStopMusicAfterInterruptOnLoading = false;
			}
			///////////////////////////////////////////////////////////////
		}
	}
	//--------------------------------------------------------------------

	/***********************************************************************
	beginLoading: initializes any data necesary for loading 
	***********************************************************************/
	static void  beginLoading( String tasksList, String tasksPercentageList, boolean skipThroughLoadingInOneFrame, long minLoadingTime )
	{
		// init loading frame counter
		m_nLoadingFrame = 0;
		m_strCurrentsTasks			= tasksList;
		m_strCurrentsTasksPercents	= tasksPercentageList;
	
		// set flag indicating we are loading
		m_bLoading			= true;
		m_bAllTasksFinished	= false;

		// set the index to the index of the first task, and init the sub-step to 0
		m_nCurrentTaskIndex		= 0;
		m_nCurrentTaskStep		= 0;
		m_lLoadingMinTime		= minLoadingTime;

		// flag indicating if we should quickly skip through loading or use the loading bar
		m_bSkipThroughLoadingInOneFrame = skipThroughLoadingInOneFrame;

		// init the time the loader started
		m_lLoadingStartTime = System.currentTimeMillis();

		// init current task step
		initTask();
	}
	//--------------------------------------------------------------------	

	/***********************************************************************
	endLoading: finished any data necesary for loading 
	***********************************************************************/
	static void  endLoading()
	{
		// when loading ends, clear any currently pressed keys,
		// so the user does not implicitly perform any menu navigation 
		// from the loading screen
		GFMain.clearKeysPressed();

		// we are done loading
		m_bLoading = false;
		
		// if it's the first time loading
		if( m_bFirstLoad )
		{
			// show the first game state when loading has completed
			GFUIState.gotoStateOrPerformAction( HandlerUIState.getFirstGameState() );
		}
		else
		{
			// call finishedLoading so that something happens when you finish loading.
			UICallback.finishedLoading();
		}
		
		// can't be the first load
		m_bFirstLoad = false;
	}
	//--------------------------------------------------------------------	

	/***********************************************************************
	setTaskFinished: indicates the current load task was completed
	***********************************************************************/
	static void	setTaskFinished()
	{
		m_nCurrentTaskStep		=
		m_nLastTaskStep			= -1;
	}
	//--------------------------------------------------------------------	

	/***********************************************************************
	tryLoadTaskStep: returns true and records the next step if the current
	step has been reached and the next step lies beyond it
	***********************************************************************/
	static boolean tryLoadTaskStep( int nextStep ) 
	{
		if( m_nLastTaskStep == m_nCurrentTaskStep )
            if( nextStep > m_nCurrentTaskStep )
			{
				// remember the next step to load
				m_nLastTaskStep = nextStep;
				return true;
			}
		return false;
	}
	//--------------------------------------------------------------------	

	/***********************************************************************
	getCurrentLoadPercentDone: Returns an int percentage of how much of the
	loading has finished
	***********************************************************************/
	static int getCurrentLoadPercentDone()
	{
		// if all tasks are completed, we're at 100%
		int ret = m_bAllTasksFinished ?100 :0;

		//if we're still loading
		if( ret==0 )
		{
			int nTotalLoadSteps = "\001\001\001\001\u024a\001\001\001\u024a\001\001\u024a\001\001\u024a\001\001\001\u024a\001\001\001".charAt(m_strCurrentsTasks.charAt(m_nCurrentTaskIndex));

			// use the value set using a call to setCustomTaskSteps() if there is one
			if ( m_nCustomTaskSteps != -1 )
			{
				nTotalLoadSteps = m_nCustomTaskSteps;
			}

			// some loading consists of sub-tasks, so we take the
			// step the loading input func/thread is at (m_nCurrentTaskStep) and
			// divide it by the total number of steps for this task
			int taskPC = Math.max(0, Math.min( m_nCurrentTaskStep * 100 / nTotalLoadSteps, 100 ) );
			//////////	
			// get the percent at the COMPLETION of this loading task	
			taskPC =	( m_strCurrentsTasksPercents.charAt( m_nCurrentTaskIndex )
							 - (char)(  m_nCurrentTaskIndex != 0  //if we are not the first load task and we don't start at 0%
											?m_strCurrentsTasksPercents.charAt( m_nCurrentTaskIndex -1 )  //use the end percent of the last task
											:0
										 )
						   ) 
						* taskPC / 100
					  + (char)(  m_nCurrentTaskIndex != 0 //if we are not the first load task and we don't start at 0%
								 ?m_strCurrentsTasksPercents.charAt( m_nCurrentTaskIndex -1 )   // use the end percent of the last task as our starting percent
								 :0
							  );
			///////////
			
			ret = taskPC;
		}

		return Math.min( ret, getCurrentMinLoadTimePercentDone() );
	}
	//--------------------------------------------------------------------	

	/***********************************************************************
	getCurrentMinLoadTimePercentDone: Returns the percent of the minimum loading time that has passed
	***********************************************************************/
	static int getCurrentMinLoadTimePercentDone()
	{
		int ret = 100;

		if( m_lLoadingMinTime > 0 )  
		{
			ret = (int) ( ( (System.currentTimeMillis() - m_lLoadingStartTime) *100) / m_lLoadingMinTime );
		}

		return Math.min( ret, 100 );
	}
	//--------------------------------------------------------------------	

	/***********************************************************************
	updateCurrentTask: updates the current loading task
	***********************************************************************/
	static void updateCurrentTask()
	{
		// call the loading code for the current loading task sub-step
		UICallback.loaderUpdateCurrentTask();

		// move onto the next loading step for this task
		m_nCurrentTaskStep = m_nLastTaskStep;
	}
	//--------------------------------------------------------------------	

	/***********************************************************************
	getCurrentTask: returns the current loading task
	***********************************************************************/
	static int getCurrentTask( )
	{
		return m_strCurrentsTasks.charAt(m_nCurrentTaskIndex);
	}
	//--------------------------------------------------------------------	


	/***********************************************************************
	setCustomTaskSteps: Sets the number of custom task steps to perform
	***********************************************************************/
	static void setCustomTaskSteps( int customTaskSteps )
	{
		m_nCustomTaskSteps = customTaskSteps;
	}
	//--------------------------------------------------------------------

}
