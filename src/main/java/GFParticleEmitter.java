class GFParticleEmitter {
	static void doParticleAwardStars(int emitter, int x, int y, int radius, int count, int layer) {}
	static void doParticleCatapultExplode(int emitter, int x, int y, int row, int imgId, boolean faceRight) {}
	static void doParticleDirtPieces(int emitter, int x, int y, int w, int h, int count, int row) {}
	static void doParticleDoomClouds(int emitter, int x, int y, int w, int h, int count, int row) {}
	static void doParticleFumeShroomPuffs(int emitter, int x, int y, int row) {}
	static void doParticleIceShroomFlakes(int emitter, int x, int y, int radius, int count) {}
	static void doParticlePotatoPieces(int x, int y, int size, int count, int row) {}
	static void doParticlePowieClouds(int x, int y, int radius, int count, int row) {}
	static void doParticleSplatPieces(int emitter, int x, int y, int size, int count, int type, int row) {}
	static void doParticleZombieDropItem(int kind, int x, int y, int row, int imgId, boolean faceRight, boolean flag) {}
}
