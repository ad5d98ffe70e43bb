class ZombieController {
	static int m_nCurrentWave, m_nNumWaves, m_nProgressMeterCurrWidth, m_nRiseFromGraveCounter,
			   m_nSpawnedWaves, m_nZombieCountDown;
	static int[][] mZombiesInWave;
	static void init() {}
	static boolean bRowCanHaveZombies(int row) { return false; }
	static int pickRowForNewZombie(int zombieType) { return 0; }
	static int selectWeightedItem(int[] items, int[] weights, int count) { return -1; }
	static boolean isFlagWave(int wave) { return false; }
	static boolean progressMeterHasFlags() { return false; }
}
