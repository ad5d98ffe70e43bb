/**
 * Holds a pending state change until its outgoing part is finished. startTransition stores the
 * source state, the target and the relocate flag and clears both completion flags, so
 * isUITransitioning reports true. setTransitionFromComplete then performs the stored switch
 * through GFUIState with transitions turned off, and setTransitionToComplete ends the transition;
 * setTransitionComplete calls the two in that order.
 */
public class GFUITransitionManager implements ConstantsTFC, Constants, GameConstants, InputConstants
{
	static int m_nFromState;
	static int m_nToStateOrAction;
	static boolean m_bGotoPrevious;
	
	static boolean m_bTransitionFromComplete = true;
	static boolean m_bTransitionToComplete = true;
	
	static void startTransition(int from, int toAction, boolean p_gotoPrevious)
	{
		m_nFromState = from;
		m_nToStateOrAction = toAction;
		m_bGotoPrevious = p_gotoPrevious;
		
		// transition is valid
		m_bTransitionFromComplete = false;
		m_bTransitionToComplete = false;
	}
	
	static boolean isUITransitioning()
	{
		return !m_bTransitionFromComplete || !m_bTransitionToComplete;
	}
	
	static void setTransitionFromComplete()
	{
		m_bTransitionFromComplete = true;
		
		// goto state
		GFUIState.switchStateOrPerformAction(m_nToStateOrAction, m_bGotoPrevious, false);
	}
	
	static void setTransitionToComplete()
	{
		m_bTransitionToComplete = true;
	}
	
	static void setTransitionComplete()
	{
		setTransitionFromComplete();
		setTransitionToComplete();
	}
}
