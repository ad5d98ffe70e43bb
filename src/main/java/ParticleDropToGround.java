import javax.microedition.lcdui.Graphics;

/**
 * Defines a class to manage damaged zombie arm, torso, etc.
 */
public class ParticleDropToGround implements Constants, ConstantsTFC, GameConstants {

    static final int IMAGE_ID       =       9;
    static final int GROUND_POS_Y   =       10;

    /**
     * Create a particle from the given params
     *
     * @param   index               the particle type index
     * @param   x                   the initial x position
     * @param   y                   the initial y position
     * @param   velX                velocity in the x-axis
     * @param   velY                velocity in the y-axis
     * @param   groundLevelY        the pos y at which the particle will stop
     * @param   imageId             the index of the image in Reanim.TRACK_IMGS
     * @param   alternateFrame      if this particle is drawn with the second image frame, anchored at its right side
     * @param   soundIndex          the sound index stored with the particle
     * @return  the created particle ID
     */
    static int createParticle( int index, int x, int y, int velX, int velY, int groundLevelY, int imageId, boolean alternateFrame, int soundIndex ) {
        return createParticle( index, x, y, velX, velY, groundLevelY, imageId, alternateFrame, false, soundIndex );
    }


    /**
     * Create a particle from the given params
     *
     * @param   index               the particle type index
     * @param   x                   the initial x position
     * @param   y                   the initial y position
     * @param   velX                velocity in the x-axis
     * @param   velY                velocity in the y-axis
     * @param   groundLevelY        the pos y at which the particle will stop
     * @param   imageId             the index of the image in Reanim.TRACK_IMGS
     * @param   alternateFrame      if this particle is drawn with the second image frame, anchored at its right side
     * @param   killOnGround        if this particle dies when hitting the ground instead of rebounding
     * @param   soundIndex          the sound index stored with the particle
     * @return  the created particle ID
     */
    static int createParticle( int index, int x, int y, int velX, int velY, int groundLevelY, int imageId, boolean alternateFrame, boolean killOnGround, int soundIndex ) {
        GFParticleEngine.NEW_PARTICLE_DATA[ 0 ]     = (short) "\000((((\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000".charAt( index );
        GFParticleEngine.NEW_PARTICLE_DATA[ 1 ]    = x * 4096;
        GFParticleEngine.NEW_PARTICLE_DATA[ 2 ]    = y * 4096;
        GFParticleEngine.NEW_PARTICLE_DATA[ 5 ]    = index;
        GFParticleEngine.NEW_PARTICLE_DATA[ 3 ]    = velX;
        GFParticleEngine.NEW_PARTICLE_DATA[ 4 ]    = velY;
        GFParticleEngine.NEW_PARTICLE_DATA[ 7 ]   = soundIndex;
        GFParticleEngine.NEW_PARTICLE_DATA[ IMAGE_ID ]   = imageId;
        GFParticleEngine.NEW_PARTICLE_DATA[ GROUND_POS_Y ]  = groundLevelY * 4096;

        if ( alternateFrame ) {
            GFParticleEngine.NEW_PARTICLE_DATA[ 6 ] |= 1;
        }

        if ( killOnGround ) {
            GFParticleEngine.NEW_PARTICLE_DATA[ 6 ] |= 2;
        }

        return GFParticleEngine.addParticle();
    }

    /**
     * Updates the position of a single particle
     *
     * @param particle                  the particle instance
     */
    static void updateParticlePosition( int particle ) {
        final int particleRealIndex = particle * 13;

        GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 4 ] += GModel.FP_GRAVITY_ZOMBIE_LIMB;

        final int posX = GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 1 ];
        final int posY = GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 2 ];

        final int newPosX = posX + GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 3 ];
        final int newPosY = posY + GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 4 ];

	// Hitting the ground fast enough either kills the particle or makes it rebound

        if ( newPosY >= GFParticleEngine.PARTICLE_DATA[ particleRealIndex + GROUND_POS_Y ] && Math.abs( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 4 ] ) > 4096 ) {
	    if ( GFParticleEngine.isFlagSet( 1, particle ) ) {
                GFParticle.killParticle( particle );
		return;

	    } else {
		if ( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 3 ] != 0 ) {
		    GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 3 ] /= 3;
		}

		if ( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 4 ] != 0 ) {
		    GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 4 ] = -( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 4 ] / 3 );
		}
	    }
        }

        final int groundPosY = Math.min( newPosY, GFParticleEngine.PARTICLE_DATA[ particleRealIndex + GROUND_POS_Y ] );

        GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 1 ] = newPosX;
        GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 2 ] = groundPosY;
    }

    /**
     * Draws a single particle
     *
     * @param   g                    the corresponding graphics instance
     * @param   particle             the particle instance
     * @param   offsetX              the X offset to apply to the drawn element
     * @param   offsetY              the Y offset to apply to the drawn element
     */
    static void drawParticle( Graphics g, int particle, int offsetX, int offsetY ) {
        if ( GFParticle.particleDelayed( particle ) ) {
            return;
        }

        final int particleRealIndex = particle * 13;
        final int imageId = GFParticleEngine.PARTICLE_DATA[ particleRealIndex + IMAGE_ID ];
        final int posX = FP.toInt( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 1 ] ) + offsetX;
        final int posY = FP.toInt( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 2 ] ) + offsetY;

        GFCanvas.setClipFullScreen( g, 2 );

	int frameLimbId = 0;
        int imgDrawAnchor = Graphics.TOP | Graphics.LEFT;
        // The alternate frame is anchored at its right side
	if(GFParticleEngine.isFlagSet(0,particle))
	{
	    imgDrawAnchor=Graphics.TOP|Graphics.RIGHT;
	    frameLimbId=1;
	}

	int drawImgPosX=posX;
	int drawImgPosY=posY;

        if(GFParticleEngine.isFlagSet(15,particle))
	{
	    drawImgPosX+=Util.getRandValue(-2,2);
	    drawImgPosY+=Util.getRandValue(-2,2);
	}

	drawImgPosY += GCanvas.getPlantY( drawImgPosX , particle );

	drawImgPosX += GCanvas.getEveryPlantX( drawImgPosX );
	drawImgPosX += GCanvas.getPlantX();

	GFCanvas.drawImage( g, Reanim.TRACK_IMGS[ imageId ], frameLimbId, drawImgPosX, drawImgPosY, imgDrawAnchor, 2 );
    }
}
