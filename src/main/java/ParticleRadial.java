/*
 * Spawns, moves and draws particles stored in GFParticleEngine. createParticle writes one
 * particle's fields into the shared NEW_PARTICLE_DATA array and then calls addParticle. Each
 * frame, updateParticlePosition moves the particle's 13-int slot in PARTICLE_DATA, using a
 * per-type gravity offset and drag factor. drawParticle turns the fixed-point position into pixels
 * with FP.toInt, adds jitter and GCanvas offsets, and draws the sprite. Positions are stored
 * scaled by 4096.
 */
import javax.microedition.lcdui.Graphics;

public class ParticleRadial implements Constants, ConstantsTFC, GameConstants
{
	static void createParticle(int type, int x, int y, int velX, int velY, int life, int extraData, int layerPos)
	{
		// Passes -1 as the sound, which the sound > 0 test treats as no sound.
		createParticle(type, x, y, velX, velY, life, extraData, -1, layerPos);
	}

	static void createParticle(int type, int x, int y, int velX, int velY, int life, int extraData, int sound, int layerPos)
	{
		GFParticleEngine.NEW_PARTICLE_DATA[0] 		= GFParticle.getParticleLifeTotalFrames(type, life); 
		// Pixel coordinates become fixed point at 4096 per pixel, so x = 10 is stored as 40960.
		// The velocities below are stored unscaled, so callers must pass them already in that
		// scale.
		GFParticleEngine.NEW_PARTICLE_DATA[1] 		= x * 4096;
		GFParticleEngine.NEW_PARTICLE_DATA[2] 		= y * 4096;
		GFParticleEngine.NEW_PARTICLE_DATA[5] 		= type;
		GFParticleEngine.NEW_PARTICLE_DATA[3]		= velX;
		GFParticleEngine.NEW_PARTICLE_DATA[4]		= velY;
		// Slot 9 holds life here, and drawParticle later reads the same slot as the sprite folder.
		GFParticleEngine.NEW_PARTICLE_DATA[9]		= life;
		// type indexes this per-type table, so a type past the table's end makes charAt throw.
		GFParticleEngine.NEW_PARTICLE_DATA[10]		= (short)"\000\000\000\000\000\000\000\000\000\000\u04cd\000\u04cd\u04cd\u019a\u04cd\u04cd\u04cd\u04cd\u04cd\000\u04cd\000\u019a\u019a\000\000\000\000\000\000\000".charAt(type);
		GFParticleEngine.NEW_PARTICLE_DATA[11]      = extraData;
		GFParticleEngine.NEW_PARTICLE_DATA[6]		= 0;
		GFParticleEngine.NEW_PARTICLE_DATA[7]   	= Util.clampInt(layerPos, -1, 6);
		// Bit 14 of the flags (0x4000) marks that slot 8 carries a sound. A sound of 0 or below
		// sets neither.
		if(sound > 0)
		{
			GFParticleEngine.NEW_PARTICLE_DATA[8] = sound;
			GFParticleEngine.NEW_PARTICLE_DATA[6] |= 0x4000;
		}
		
		// addParticle reads the staged array, so every field above must be written first.
		GFParticleEngine.addParticle();			
	}

	static void updateParticlePosition(int particle)
	{
		int p = particle * 13;
		
		int id = GFParticle.getID(particle);
		
		short gravity 	= 0;
		short drag 		= 4096;
		if((short)"\000\000\000\000\000\000\000\000\000\000\003\000\003\003\003\003\003\003\003\003\000\003\000\003\003\000\000\000\000\000\000\000".charAt(id) == 3)
			gravity = (short)"\000\000\000\000\000\000\000\000\000\000\u04cd\000\u04cd\u04cd\u019a\u04cd\u04cd\u04cd\u04cd\u04cd\000\u04cd\000\u019a\u019a\000\000\000\000\000\000\000".charAt(id);
		if((short)"\000\000\000\000\000\000\000\000\000\000\000\004\000\000\000\000\000\000\000\000\000\000\000\000\000\004\000\000\000\004\000\000".charAt(id) == 4)
			drag = (short)"\000\000\000\000\000\000\000\000\000\000\000\u0e66\000\000\000\000\000\000\000\000\000\000\000\000\000\u0e66\000\000\000\u0e66\000\000".charAt(id);
		
		int fpX 	= GFParticleEngine.PARTICLE_DATA[p + 1];
		int fpY 	= GFParticleEngine.PARTICLE_DATA[p + 2];
		int fpVX 	= GFParticleEngine.PARTICLE_DATA[p + 3];
		int fpVY 	= GFParticleEngine.PARTICLE_DATA[p + 4];
		
		fpX += fpVX;
		// Gravity is added to the position only, never to the velocity, so it works as a fixed
		// per-frame drift rather than an acceleration.
		fpY += fpVY + gravity;
		
		// Drag is applied after the move, so the damped velocity takes effect on the next frame.
		fpVX = FP.fpMul(fpVX, drag);
		fpVY = FP.fpMul(fpVY, drag); 
 
		GFParticleEngine.PARTICLE_DATA[p + 1] 	= fpX;
		GFParticleEngine.PARTICLE_DATA[p + 2] 	= fpY;
		GFParticleEngine.PARTICLE_DATA[p + 3]	= fpVX;
		GFParticleEngine.PARTICLE_DATA[p + 4]	= fpVY;
	}	
	
	static void drawParticle(Graphics g, int particle, int offsetX, int offsetY)
	{
		if( !GFParticle.particleDelayed(particle))
		{
			int p = particle * 13;
			
			int folder	= GFParticleEngine.PARTICLE_DATA[p + 9];
			int frame	= GFParticleEngine.PARTICLE_DATA[p + 0];
			
			int x 		= FP.toInt(GFParticleEngine.PARTICLE_DATA[p + 1]) + offsetX;
			int y		= FP.toInt(GFParticleEngine.PARTICLE_DATA[p + 2]) + offsetY;
			
			// shake flag
			if(GFParticleEngine.isFlagSet(15, particle))
			{
				x += Util.getRandValue(-2, +2);
				y += Util.getRandValue(-2, +2);
			}
			
			y += GCanvas.getPlantY(x, particle);
			
			GFSprite.draw(g, folder, x + GCanvas.getEveryPlantX(x) + GCanvas.getPlantX(), y, frame);
		}
	}
}
