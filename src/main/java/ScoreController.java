/**
 * Static score, sun and money state. resetVars zeroes the run score and then starts a level, and
 * each level starts with 150 sun in mode 0 level 0, else 50.
 */
public class ScoreController implements GameConstants, Constants
{

	static int m_nScore, m_nLevelScore;

	static int m_nCurrentScoreTotal;

	static int m_nSun, m_nMoney;
	
	static void init()
	{
		
	}

	static void resetVars()
	{
		m_nScore = 0;
		m_nCurrentScoreTotal = 0;		
		
		resetVarsNewLevel();
	}

	static void resetVarsNewLevel()
	{
		m_nLevelScore = 0;
		m_nCurrentScoreTotal = m_nScore;

		if( GameController.m_nGameMode == 0 &&
				GameController.m_nLevel == 0 )
			m_nSun = 150;
		else
			m_nSun = 50;
	}
	
	static void update()
	{
		
	}


}
