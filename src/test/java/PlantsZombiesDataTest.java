import static org.junit.Assert.*;

import org.junit.Test;

/** The plant, zombie, projectile, seed and sun tables, through the game's own level code (MicroEmulator class loader). */
public class PlantsZombiesDataTest
{
	static int[] ints(Emu emu, String cls, String name)
	{
		return (int[]) emu.get(cls, name);
	}

	/** A day level (1-4) with every image loaded and the basic zombie and pea reanims preloaded by the step loader. */
	static Emu level() throws Throwable
	{
		// Reanims 0, 34 and 21, loaded through the same step loader the game uses.
		return level(new int[] { 0, 34, 21 });
	}

	static Emu level(int[] reanims) throws Throwable
	{
		Emu emu = Emu.load();
		ReanimTest.loadImages(emu);
		emu.call("Reanim", "init");
		emu.call("Reanim", "resetVars");
		emu.call("Reanim", "resetLoadingParams");
		for (int r : reanims)
			emu.call("Reanim", "flagReanimToBeLoaded", r, -1);
		emu.call("Reanim", "calcLoadingSteps", 9);
		emu.set("GFLoader", "m_nLastTaskStep", 1);
		boolean done = false;
		// Each step starts where the last one ended, as GFLoader does between frames. The loop
		// gives up after 200 steps.
		for (int step = 0; step < 200 && !done; step++)
		{
			emu.set("GFLoader", "m_nCurrentTaskStep", emu.getInt("GFLoader", "m_nLastTaskStep"));
			done = (Boolean) emu.call("Reanim", "loadNextStep");
		}
		assertTrue(done);
		emu.set("GameController", "m_nLevel", 3);
		emu.call("GameController", "resetAllVarsNewLevel", 3);
		emu.call("GModel", "setLevelVars", 3, 0);
		// the landscape game layer of the 240x320 phone (the canvas sets it when the MIDlet runs)
		for (int[] layer : (int[][]) emu.get("Layer", "LAYER_DATA"))
			if (layer[0] != 0)
			{
				// Only the non-zero layers get the 320x240 landscape size.
				layer[3] = 320;
				layer[4] = 240;
			}
		emu.call("Zombies", "init");
		emu.call("Projectiles", "init");
		return emu;
	}

	/** Fires peas (projectile 0) from the peashooter at plant index 0 into zombie z until it dies; returns the hits. */
	static int peasToKill(Emu emu, int z, int max)
	{
		int[] zombies = ints(emu, "Zombies", "ZOMBIES");
		int zmax = emu.getInt("Zombies", "ZOMBIE_MAX_VALS");
		int base = z * zmax;
		// The zombie is placed at x 200 (fixed point, 4096 = 1.0) before the first pea.
		zombies[base + emu.getInt("Zombies", "ZOMBIE_FP_CENTRE_X")] = 200 * 4096;
		for (int hit = 1; hit <= max; hit++)
		{
			emu.call("Zombies", "getHitRect", z);
			int[] rect = ints(emu, "Zombies", "ZOMBIE_RECT");
			// The pea starts at the middle of the hit rect, offset by 6 and 3, in the zombie's own
			// row.
			emu.call("Projectiles", "addProjectile", 0, rect[0] + rect[2] / 2 - 6, rect[1] + rect[3] / 2 - 3, zombies[base + emu.getInt("Zombies", "ZOMBIE_ROW")], 0, 0, 0);
			emu.call("Projectiles", "update");
			// Each pea must be spent within this one update, or the hit count is off.
			assertEquals("the pea hits", 0, emu.getInt("Projectiles", "m_nProjectiles"));
			if (zombies[base + emu.getInt("Zombies", "ZOMBIE_HEALTH_BODY")] <= 0)
				return hit;
		}
		// -1 when max peas were not enough.
		return -1;
	}

	@Test
	public void peasKillZombiesAfterTheirHealth() throws Throwable
	{
		Emu emu = level();
		try
		{
			// Cell 18 is row 2, column 0, the zombie's row.
			emu.call("Plants", "addPlant", 3, 18);
			// basic zombie: 270 health, 20 per pea
			int z = (Integer) emu.call("Zombies", "addZombie", 0, 2, 0);
			// 270 / 20 = 13.5, so the 14th pea kills.
			assertEquals(14, peasToKill(emu, z, 30));
			// conehead: the 370 cone goes first (19 peas), then the body
			z = (Integer) emu.call("Zombies", "addZombie", 2, 2, 0);
			int base = z * emu.getInt("Zombies", "ZOMBIE_MAX_VALS");
			int helm = emu.getInt("Zombies", "ZOMBIE_HELM_TYPE");
			assertEquals(0, ints(emu, "Zombies", "ZOMBIES")[base + helm]);
			// 19 peas deal 380 to the 370 cone. The 10 over reach the body, leaving 260, which
			// takes 13 more peas: 32 in all.
			assertEquals(32, peasToKill(emu, z, 60));
			// A helm type of -1 means the cone is gone.
			assertEquals(-1, ints(emu, "Zombies", "ZOMBIES")[base + helm]);
		}
		finally
		{
			emu.stop();
		}
	}

	@Test
	public void plantingPaysTheSeedCostAndRestartsTheRecharge() throws Throwable
	{
		Emu emu = level();
		try
		{
			emu.set("ScoreController", "m_nSun", 500);
			// the bank's packet size comes from the scaled seed image of the selected seed
			Object packet = ReanimTest.field(((Object[]) emu.get("Graphic", "m_ImgPool"))[411], "imageData");
			((Object[]) emu.get("SeedBank", "SEED_IMGS_SML"))[emu.getInt("SeedPicker", "m_nSeedSelected")] = packet;
			int seed = (Integer) emu.call("SeedBank", "addSeed", 3, 0);
			assertTrue((Boolean) emu.call("SeedBank", "bSeedRecharged", 0));
			emu.call("SeedBank", "plantSeed", 20, 3);
			// Type 3 costs 100: 500 drops to 400.
			assertEquals(400, emu.getInt("ScoreController", "m_nSun"));
			assertFalse((Boolean) emu.call("SeedBank", "bSeedRecharged", 0));
			assertEquals(3, emu.call("Plants", "getPlantAttributeAtPos", 20, emu.getInt("Plants", "PLANT_TYPE")));
			assertEquals(300, emu.call("Plants", "getPlantAttributeAtPos", 20, emu.getInt("Plants", "PLANT_HEALTH")));
			// the game's costs: sunflower 50, wall-nut 50 (with 4000 health), cherry bomb 150
			emu.call("SeedBank", "plantSeed", 21, 2);
			emu.call("SeedBank", "plantSeed", 22, 4);
			emu.call("SeedBank", "plantSeed", 23, 7);
			// 400 - 50 - 50 - 150 = 150.
			assertEquals(150, emu.getInt("ScoreController", "m_nSun"));
			assertEquals(4000, emu.call("Plants", "getPlantAttributeAtPos", 22, emu.getInt("Plants", "PLANT_HEALTH")));
			assertNotEquals(-1, seed);
		}
		finally
		{
			emu.stop();
		}
	}

	@Test
	public void sunflowerMakesTwentyFiveSun() throws Throwable
	{
		Emu emu = level();
		try
		{
			emu.set("ScoreController", "m_nSun", 0);
			emu.call("Plants", "addPlant", 2, 9);
			int frames = 0;
			while (emu.getInt("Coins", "m_nCoins") == 0 && frames < 400)
			{
				emu.call("Plants", "update");
				frames++;
			}
			assertEquals(1, emu.getInt("Coins", "m_nCoins"));
			// The first sun must come between 108 and 324 updates.
			assertTrue("first sun after " + frames + " frames", frames >= 108 && frames <= 324);
			emu.call("Coins", "scoreCoin", 0);
			assertEquals(25, emu.getInt("ScoreController", "m_nSun"));
		}
		finally
		{
			emu.stop();
		}
	}

	/** Each shooter fires at a zombie in its row (the fume-shroom hurts it directly); projectile types stay in the tables' range. */
	@Test
	public void everyShooterShootsAZombieInItsRow() throws Throwable
	{
		// the basic zombie and the shooters' reanims (P_REANIM of 3, 5, 6, 10, 16, 17, 18, 19, 20, 21, 23, 25, 0)
		Emu emu = level(new int[] { 0, 34, 33, 30, 32, 31, 35, 37, 38, 40, 42, 49 });
		try
		{
			int pmax = emu.getInt("Projectiles", "PROJECTILE_MAX_VALS");
			int zmax = emu.getInt("Zombies", "ZOMBIE_MAX_VALS");
			for (int type : new int[] { 3, 5, 6, 10, 16, 17, 18, 19, 20, 21, 23, 25, 0 })
			{
				emu.call("GameController", "resetAllVarsNewLevel", 3);
				emu.call("GModel", "setLevelVars", 3, 0);
				// the starfruit shoots backwards along its row (and diagonally)
				emu.call("Plants", "addPlant", type, type == 19 ? 24 : 18);
				int z = (Integer) emu.call("Zombies", "addZombie", 0, 2, 0);
				int[] zombies = ints(emu, "Zombies", "ZOMBIES");
				zombies[z * zmax + emu.getInt("Zombies", "ZOMBIE_FP_CENTRE_X")] = 110 * 4096;
				boolean fired = false;
				for (int f = 0; f < 80 && !fired; f++)
				{
					emu.call("Plants", "update");
					int[] projectiles = ints(emu, "Projectiles", "PROJECTILES");
					for (int p = 0; p < 140; p++)
					{
						int pt = projectiles[p * pmax];
						// Projectile types stay within -1..10, where -1 is a free slot. All 140
						// slots are scanned.
						assertTrue(pt >= -1 && pt <= 10);
						fired |= pt != -1;
					}
					// A direct hit that fires nothing still counts once body health falls below
					// the basic zombie's 270.
					fired |= zombies[z * zmax + emu.getInt("Zombies", "ZOMBIE_HEALTH_BODY")] < 270;
				}
				assertTrue("plant type " + type + " shoots", fired);
			}
		}
		finally
		{
			emu.stop();
		}
	}

	/** Every zombie type of the waves enters the lawn and moves towards the house on its own data (speed, states, reanim). */
	@Test
	public void everyZombieTypeWalksTowardsTheHouse() throws Throwable
	{
		int[][] groups = { { 0, 1, 2, 3, 5, 4, 9 }, { 6, 7, 8, 12 }, { 11, 13, 14, 15 }, { 16, 18, 19 } };
		// Indexed by zombie type, this gives each type's reanim. Each group gets a fresh emulator.
		int[] zombieReanim = { 0, 0, 0, 0, 4, 0, 1, 2, 5, 6, 3, 7, 9, 10, 11, 12, 13, 0, 15, 8 };
		for (int[] group : groups)
		{
			int[] reanims = new int[group.length + 2];
			for (int i = 0; i < group.length; i++)
				reanims[i] = zombieReanim[group[i]];
			reanims[group.length] = 3;
			reanims[group.length + 1] = 8;
			Emu emu = level(reanims);
			try
			{
				int zmax = emu.getInt("Zombies", "ZOMBIE_MAX_VALS");
				int x = emu.getInt("Zombies", "ZOMBIE_FP_CENTRE_X");
				for (int type : group)
				{
					emu.call("GameController", "resetAllVarsNewLevel", 3);
					emu.call("GModel", "setLevelVars", 3, 0);
					int z = (Integer) emu.call("Zombies", "addZombie", type, 1, 0);
					int[] zombies = ints(emu, "Zombies", "ZOMBIES");
					int start = zombies[z * zmax + x];
					// (the dancer first moonwalks and dances for a while)
					for (int f = 0; f < 200; f++)
						emu.call("Zombies", "update");
					// The centre x must fall: zombies move left, towards the house.
					assertTrue("zombie type " + type, zombies[z * zmax + x] < start);
				}
			}
			finally
			{
				emu.stop();
			}
		}
	}

	/** A jack-in-the-box whose box opens explodes and is gone; the frame's update goes on past it. */
	@Test
	public void jackInTheBoxExplodes() throws Throwable
	{
		Emu emu = level(new int[] { 0, 5 });
		try
		{
			int zmax = emu.getInt("Zombies", "ZOMBIE_MAX_VALS");
			int z = (Integer) emu.call("Zombies", "addZombie", 8, 1, 0);
			int[] zombies = ints(emu, "Zombies", "ZOMBIES");
			zombies[z * zmax + emu.getInt("Zombies", "ZOMBIE_FP_CENTRE_X")] = 200 * 4096;
			emu.call("Zombies", "update");
			// State 52 with its countdown at zero makes the next update act on it at once.
			emu.call("Zombies", "setState", z, 52, true);
			zombies[z * zmax + emu.getInt("Zombies", "ZOMBIE_FP_STATE_COUNTDOWN")] = 0;
			emu.call("Zombies", "update");
			assertEquals(-1, zombies[z * zmax + emu.getInt("Zombies", "ZOMBIE_TYPE")]);
		}
		finally
		{
			emu.stop();
		}
	}

	/** The cherry bomb and the jalapeno blow up after their fuse and burn the zombie in reach. */
	@Test
	public void bombsExplodeAfterTheirFuse() throws Throwable
	{
		Emu emu = level(new int[] { 0, 29, 36 });
		try
		{
			int zmax = emu.getInt("Zombies", "ZOMBIE_MAX_VALS");
			int x = emu.getInt("Zombies", "ZOMBIE_FP_CENTRE_X");
			for (int type : new int[] { 7, 12 })
			{
				emu.call("GameController", "resetAllVarsNewLevel", 3);
				emu.call("GModel", "setLevelVars", 3, 0);
				emu.call("Plants", "addPlant", type, 20);
				int z = (Integer) emu.call("Zombies", "addZombie", 0, 2, 0);
				int[] zombies = ints(emu, "Zombies", "ZOMBIES");
				// Both plants sit at cell 20, row 2, column 2. The zombie is at x 140 for plant 7
				// and x 250 for plant 12.
				zombies[z * zmax + x] = (type == 7 ? 140 : 250) * 4096;
				int frames = 0;
				while (emu.getInt("Plants", "m_nPlants") > 0 && frames < 100)
				{
					emu.call("Plants", "update");
					frames++;
				}
				// The plant must be gone after its fuse of 18..30 updates.
				assertTrue("fuse of plant " + type + ": " + frames, frames >= 18 && frames <= 30);
				// burnt to ash (state 39), dying (38) or gone
				int state = zombies[z * zmax + emu.getInt("Zombies", "ZOMBIE_STATE")];
				assertTrue("zombie after plant " + type + ": state " + state, state == 38 || state == 39 || zombies[z * zmax] == -1);
			}
		}
		finally
		{
			emu.stop();
		}
	}
}
