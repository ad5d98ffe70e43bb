/************************************************************************

GFParticleEmitter: the particle bursts of the game. Each call creates its
particles through the particle classes; speeds are fixed point (4096 = 1 px
per frame), the row is the render order.

*************************************************************************/
class GFParticleEmitter
{
	static final int PARTICLE_POWIE_CLOUD = 11;
	static final int PARTICLE_POTATO_PIECE = 21;

	static final int FP_TWO_PI = 25736;

	/** pieces flying out of (x, y) in random directions at 1..maxSpeed px per frame */
	static void burst(int emitter, int x, int y, int radius, int count, int maxSpeed, int row)
	{
		for (int i = 0; i < count; i++)
		{
			int angle = FP.getRandFPValueAsFP(0, FP_TWO_PI);
			int speed = FP.getRandFPValueAsFP(4096, maxSpeed * 4096);
			int dist = Util.getRandValue(0, radius + 1);
			ParticleRadial.createParticle(emitter, x + FP.toInt(FP.fpCos(angle) * dist), y + FP.toInt(FP.fpSin(angle) * dist),
					FP.fpMul(FP.fpCos(angle), speed), FP.fpMul(FP.fpSin(angle), speed), GFParticle.getSpriteID(emitter), 0, row);
		}
	}

	/** pieces thrown up from the w x h area around (x, y) (either may be 0), falling with the particle's gravity */
	static void fountain(int emitter, int x, int y, int w, int h, int count, int row)
	{
		for (int i = 0; i < count; i++)
		{
			ParticleRadial.createParticle(emitter, x + Util.getRandValue(-w / 2, w / 2 + 1), y + Util.getRandValue(-h / 2, h / 2 + 1),
					FP.getRandFPValueAsFP(-6144, 6144), -FP.getRandFPValueAsFP(4096, 12288), GFParticle.getSpriteID(emitter), 0, row);
		}
	}

	/** smoke puffs that slow down after a few frames */
	static void clouds(int emitter, int x, int y, int w, int h, int count, int velX, int velY, int row)
	{
		for (int i = 0; i < count; i++)
		{
			ParticleCloud.createParticle(emitter, x + Util.getRandValue(-w / 2, w / 2 + 1), y + Util.getRandValue(-h / 2, h / 2 + 1),
					velX + FP.getRandFPValueAsFP(-4096, 4096), velY + FP.getRandFPValueAsFP(-4096, 4096), GFParticle.getSpriteID(emitter),
					0, Util.getRandValue(2, 5), row, (1 << ParticleCloud.PARTICLE_FLAG_CLOUD_BIG_REDUCE_VX) | (1 << ParticleCloud.PARTICLE_FLAG_CLOUD_BIG_REDUCE_VY));
		}
	}

	static void doParticleAwardStars(int emitter, int x, int y, int radius, int count, int layer)
	{
		burst(emitter, x, y, radius, count, 4, layer);
	}

	static void doParticleCatapultExplode(int emitter, int x, int y, int row, int imgId, boolean faceRight)
	{
		for (int i = 0; i < 3; i++)
		{
			ParticleDropToGround.createParticle(emitter, x, y, FP.getRandFPValueAsFP(-8192, 8192), -FP.getRandFPValueAsFP(8192, 16384),
					y + 30, imgId, faceRight, true, row);
		}
	}

	static void doParticleDirtPieces(int emitter, int x, int y, int w, int h, int count, int row)
	{
		fountain(emitter, x, y, w, h, count, row);
	}

	static void doParticleDoomClouds(int emitter, int x, int y, int w, int h, int count, int row)
	{
		clouds(emitter, x, y, w, h, count, 0, -8192, row);
	}

	static void doParticleFumeShroomPuffs(int emitter, int x, int y, int row)
	{
		clouds(emitter, x, y, 2, 8, 4, 12288, 0, row);
	}

	static void doParticleIceShroomFlakes(int emitter, int x, int y, int radius, int count)
	{
		burst(emitter, x, y, radius, count, 3, 6);
	}

	static void doParticlePotatoPieces(int x, int y, int size, int count, int row)
	{
		fountain(PARTICLE_POTATO_PIECE, x, y, size, size, count, row);
	}

	static void doParticlePowieClouds(int x, int y, int radius, int count, int row)
	{
		clouds(PARTICLE_POWIE_CLOUD, x, y, radius, radius, count, 0, 0, row);
	}

	static void doParticleSplatPieces(int emitter, int x, int y, int size, int count, int type, int row)
	{
		burst(emitter, x, y, size, count, 2, row);
	}

	/** a zombie's head, arm or helm falling off: kind is the particle, flag = sinks (killed on the ground) */
	static void doParticleZombieDropItem(int kind, int x, int y, int row, int imgId, boolean faceRight, boolean flag)
	{
		ParticleDropToGround.createParticle(kind, x, y, (faceRight ? -1 : 1) * FP.getRandFPValueAsFP(2048, 6144),
				-FP.getRandFPValueAsFP(8192, 16384), y + 40, imgId, faceRight, flag, row);
	}
}
