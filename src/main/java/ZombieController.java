/**
 * Plans and sends the zombie waves of an Adventure level. setLevelVars must run first: it fills
 * one row of type ids per wave, padded with -1, by spending wave points through weighted random
 * choice. update, called each play frame, counts down and then spawns the next wave into rows
 * picked by weight. It also advances the progress meter, and on the last wave it raises extra
 * zombies from graves or the pool. The two weight arrays are scratch space shared by wave building
 * and row picking.
 */
public class ZombieController implements GameConstants {
	static int m_nCurrentWave, m_nNumWaves, m_nProgressMeterCurrWidth, m_nRiseFromGraveCounter,
			   m_nSpawnedWaves, m_nZombieCountDown;
	/**
	 * One row per wave holding zombie type ids in spawn order; -1 marks the end of the wave.
	 */
	static int[][] mZombiesInWave = new int[MAX_ZOMBIE_WAVES][MAX_ZOMBIES_IN_WAVE];

	// zombie types each Adventure level sends (level 49: Dr. Zomboss first, then the types he summons)
	static final String[] LEVEL_ZOMBIE_TYPES = {
		"\000", "\000", "\000\002", "\000\002", "\000\002\006", "\000\002\006", "\000\002\006", "\000\002\005", "\000\002\006\005", "\000\002\006\005",
		"\000\002\011", "\000\002\011\005", "\000\002\003", "\000\002\006\003", "\000\002\011\003", "\000\002\004", "\000\002\004\011", "\000\002\007", "\000\002\007\003\004", "\000\002\007\004\011",
		"\000\002", "\000\002\022", "\000\002\005\022", "\000\002\006\022", "\000\002\004\022", "\000\002\003\022", "\000\002\011\022", "\000\002\007\022", "\000\002\005\006\022", "\000\002\004\022",
		"\000\002\010", "\000\002\010\020", "\000\002\020", "\000\002\017", "\000\002\017\005", "\000\002\016", "\000\002\016\020", "\000\002\020\017\010", "\000\002\016\022\017", "\000\002\010\016\020",
		"\000\002\005", "\000\002\014", "\000\002\015", "\000\002\014\005", "\000\002\015\014", "\000\002\013", "\000\002\013\015", "\000\002\014\013", "\000\002\013\015\014\005", "\024\000\002\005\006\014\015\013"
	};
	// per zombie type 0..20: wave points it costs, and its weight in the pick
	static final String ZOMBIE_WAVE_COST = "\001\001\002\004\007\004\002\005\003\002\001\012\004\005\004\004\002\001\003\012\001";
	/**
	 * A type whose weight is 0 is never chosen by selectWeightedItem, even when the level lists
	 * it.
	 */
	static final String ZOMBIE_WAVE_WEIGHT = "\u0fa0\000\u0fa0\u0dac\u07d0\u0bb8\u07d0\u03e8\u03e8\u03e8\000\u05dc\u03e8\u05dc\u03e8\u03e8\u07d0\000\u07d0\000\000";

	/**
	 * Both the wave builder and pickRowForNewZombie overwrite these arrays, so their contents only
	 * last for a single pick.
	 */
	static final int[] m_nWeightTypes = new int[MAX_ZOMBIES_IN_WAVE];
	static final int[] m_nWeights = new int[MAX_ZOMBIES_IN_WAVE];

	static void init() {
		m_nNumWaves = 0;
	}

/*
 * Builds the waves of a level: wave w gets w/3+1 points (2.5 times that on a flag wave, which a flag zombie leads),
 * spent on the level's zombie types by weighted choice.
 */
	static void setLevelVars(int level) {
		String types = LEVEL_ZOMBIE_TYPES[level];
		// Level 49 has 1 wave, levels 0, 1 and 2 have 4, 6 and 8, and every other level has 10
		// when level%10 < 5 and 20 otherwise; for example, level 15 gets 20 waves.
		m_nNumWaves = level == 49 ? 1 : level == 0 ? 4 : level == 1 ? 6 : level == 2 ? 8 : level % 10 < 5 ? 10 : 20;
		m_nCurrentWave = 0;
		m_nSpawnedWaves = 0;
		m_nProgressMeterCurrWidth = 0;
		m_nRiseFromGraveCounter = 0;
		// While the countdown is negative, update sends no waves.
		m_nZombieCountDown = level == 0 ? -1 : 270;		// 1-1 waits for the planting hints
		for (int w = 0; w < MAX_ZOMBIE_WAVES; w++)
			Util.resetArray(mZombiesInWave[w], -1);
		// Wave 0 becomes the level's type list exactly as written, with no point spending.
		if (level == 49) {
			for (int i = 0; i < types.length(); i++)
				mZombiesInWave[0][i] = types.charAt(i);
			return;
		}
		for (int w = 0; w < m_nNumWaves; w++) {
			// Example: wave 9 is a flag wave (9%10 == 9), so its 9/3+1 = 4 points become 4*5/2 =
			// 10, and its first slot is type 1.
			int points = w / 3 + 1;
			int n = 0;
			if (isFlagWave(w)) {
				points = points * 5 / 2;
				mZombiesInWave[w][n++] = 1;
			}
			// The loop ends when points run out or the row is full. Types that cost more than the
			// points left get weight 0, so once nothing is affordable the pick returns -1 and the
			// wave stops.
			while (points > 0 && n < MAX_ZOMBIES_IN_WAVE) {
				int count = 0;
				for (int i = 0; i < types.length(); i++) {
					int type = types.charAt(i);
					m_nWeightTypes[count] = type;
					m_nWeights[count++] = ZOMBIE_WAVE_COST.charAt(type) <= points ? ZOMBIE_WAVE_WEIGHT.charAt(type) : 0;
				}
				int type = selectWeightedItem(m_nWeightTypes, m_nWeights, count);
				if (type == -1)
					break;
				mZombiesInWave[w][n++] = type;
				points -= ZOMBIE_WAVE_COST.charAt(type);
			}
		}
	}

/*
 * Counts down to the next wave and sends it; the last wave also raises zombies from the graves (night) or the pool.
 */
	static void update() {
		if (m_nRiseFromGraveCounter > 0)
			m_nRiseFromGraveCounter--;
		// Nothing is sent after the last wave or while the countdown is negative.
		if (m_nCurrentWave >= m_nNumWaves || m_nZombieCountDown < 0)
			return;
		// the next wave comes early once the lawn is clear
		if (m_nCurrentWave > 0 && m_nZombieCountDown > 90 && !Zombies.bAreEnemyZombiesOnScreen())
			m_nZombieCountDown = 90;
		// The wave spawns on the frame the countdown reaches 0.
		if (--m_nZombieCountDown > 0)
			return;

		int[] wave = mZombiesInWave[m_nCurrentWave];
		// Level 49 sends only the first type of its single wave, always into row 3.
		if (GameController.m_nLevel == 49) {
			Zombies.addZombie(wave[0], 3, m_nCurrentWave);
		} else {
			for (int i = 0; i < wave.length && wave[i] != -1; i++)
				Zombies.addZombie(wave[i], pickRowForNewZombie(wave[i]), m_nCurrentWave);
			if (m_nCurrentWave == m_nNumWaves - 1)
				riseZombies();
		}
		if (m_nCurrentWave == 0 && GameController.m_nLevel != 49)
			HUDModel.setProgressBarVisible();
		m_nCurrentWave++;
		m_nSpawnedWaves++;
		m_nZombieCountDown = 450;
		// The meter fills in proportion to the waves sent; for example, with a total width of 100
		// and 3 of 10 waves sent, the width is 30.
		m_nProgressMeterCurrWidth = HUDModel.m_nProgressBarFillTotalW * m_nCurrentWave / m_nNumWaves;
	}

	static void riseZombies() {
		int area = GameController.m_nLevel / 10;
		for (int pos = 0; pos < 9 * GModel.m_nGameBoardRows; pos++) {
			// At night a zombie rises from each grave cell. On pool levels, pool-row cells in
			// columns 5 to 8 rise only when GetRandom(3) returns 0.
			boolean rise = area == 1 ? GridItem.getGridItemIndexAtPos(pos) >= 0
					: GModel.m_bPoolLevel && GModel.PLANT_ROW[pos / 9] == PLANT_ROW_POOL && pos % 9 >= 5 && Util.GetRandom(3) == 0;
			if (rise) {
				int z = Zombies.addZombie(Util.GetRandom(2) * 2, pos / 9, m_nCurrentWave);
				if (z != -1) {
					Zombies.riseFromGrave(z, pos);
					// Each successful rise restarts the 36-frame counter that update counts down.
					m_nRiseFromGraveCounter = 36;
				}
			}
		}
	}

	static boolean bRowCanHaveZombies(int row) {
		// Rows off the board and dirt rows never take zombies.
		return row >= 0 && row < GModel.m_nGameBoardRows && GModel.PLANT_ROW[row] != PLANT_ROW_DIRT;
	}

	static int pickRowForNewZombie(int zombieType) {
		int count = 0;
		for (int row = 0; row < GModel.m_nGameBoardRows; row++) {
			boolean pool = GModel.PLANT_ROW[row] == PLANT_ROW_POOL;
			m_nWeightTypes[count] = row;
			// A row gets weight 1 only if zombies can use it and it suits the type: pool rows need
			// a pool-capable type, and other rows exclude pool-only types.
			m_nWeights[count++] = bRowCanHaveZombies(row)
					&& (pool ? Zombies.bZombieTypeCanGoInPool(zombieType) : !Zombies.bIsZombieTypePoolOnly(zombieType)) ? 1 : 0;
		}
		int row = selectWeightedItem(m_nWeightTypes, m_nWeights, count);
		// If no row qualifies, the zombie goes to the first row from the top that is not dirt.
		return row == -1 ? GModel.getMinValidBoardRow() : row;
	}

	/**
	 * Example: weights {2,0,3} give a total of 5. With pick 3, the running values are 3-2=1, then
	 * 1-0=1, then 1-3=-2, so the third item is returned. Zero-weight items are never returned, and
	 * -1 means every weight was zero or less.
	 */
	static int selectWeightedItem(int[] items, int[] weights, int count) {
		int total = 0;
		for (int i = 0; i < count; i++)
			total += weights[i];
		if (total <= 0)
			return -1;
		int pick = Util.GetRandom(total);
		for (int i = 0; i < count; i++) {
			pick -= weights[i];
			if (pick < 0)
				return items[i];
		}
		return -1;
	}

	static boolean isFlagWave(int wave) {
		// The last wave is a flag wave, and so is every tenth wave (9, 19).
		return wave == m_nNumWaves - 1 || wave % 10 == 9;
	}

	static boolean progressMeterHasFlags() {
		// Level 49 shows no flags on the meter.
		return m_nNumWaves > 0 && GameController.m_nLevel != 49;
	}
}
