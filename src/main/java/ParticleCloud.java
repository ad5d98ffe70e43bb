import javax.microedition.lcdui.Graphics;

/**
 * Defines a smoke particle
 */
public class ParticleCloud implements Constants, ConstantsTFC, GameConstants  {


    static final int CLOUD_INITIAL_VEL_DECREASE_FACTOR_BIG =    20480;
    static final int CLOUD_INITIAL_VEL_DECREASE_FACTOR_MED =    8192;

    static final int PARTICLE_FLAG_CLOUD_BIG_REDUCE_VX =        16;
    static final int PARTICLE_FLAG_CLOUD_BIG_REDUCE_VY =        17;
    static final int PARTICLE_FLAG_CLOUD_MED_REDUCE_VX =        18;
    static final int PARTICLE_FLAG_CLOUD_MED_REDUCE_VY =        19;


    /**
     * Create a cloud particle
     *
     * @param   index                   the particle type index
     * @param   x                       the initial x position, in pixels
     * @param   y                       the initial y position, in pixels
     * @param   velX                    velocity in the x-axis
     * @param   velY                    velocity in the y-axis
     * @param   lifeFrames              the number of frames this particle will be alive
     * @param   initialDeleteDelay      initial delay, in frames
     * @param   animationDelay          the number of frames before the initial velocity gets reduced
     * @param   cullSpeed               logic particle culling speed (clamped between -1 and 6)
     * @param   flags                   the initial particle flags
     * @return  the created particle ID
     */
    static int createParticle( int index, int x, int y, int velX, int velY, int lifeFrames, int initialDeleteDelay, int animationDelay, int cullSpeed, int flags ) {
        GFParticleEngine.NEW_PARTICLE_DATA[ 0 ]     = GFParticle.getParticleLifeTotalFrames( index, lifeFrames );
        GFParticleEngine.NEW_PARTICLE_DATA[ 1 ]    = x * 4096;
        GFParticleEngine.NEW_PARTICLE_DATA[ 2 ]    = y * 4096;
        GFParticleEngine.NEW_PARTICLE_DATA[ 5 ]    = index;
        GFParticleEngine.NEW_PARTICLE_DATA[ 3 ]    = velX;
        GFParticleEngine.NEW_PARTICLE_DATA[ 4 ]    = velY;
        GFParticleEngine.NEW_PARTICLE_DATA[ 9 ]   = lifeFrames;
        GFParticleEngine.NEW_PARTICLE_DATA[ 10 ]  = (short) "\000\000\000\000\000\000\000\000\000\000\u04cd\000\u04cd\u04cd\u019a\u04cd\u04cd\u04cd\u04cd\u04cd\000\u04cd\000\u019a\u019a\000\000\000\000\000\000\000".charAt( index );
        GFParticleEngine.NEW_PARTICLE_DATA[ 11 ]  = initialDeleteDelay;
        GFParticleEngine.NEW_PARTICLE_DATA[ 12 ]  = animationDelay;
        GFParticleEngine.NEW_PARTICLE_DATA[ 6 ]    = flags;
        GFParticleEngine.NEW_PARTICLE_DATA[ 7 ]   = Util.clampInt( cullSpeed, -1, 6 );

        if ( initialDeleteDelay > 0 || animationDelay > 0 ) {
            GFParticleEngine.NEW_PARTICLE_DATA[ 6 ] |= 0x4000;
            GFParticleEngine.NEW_PARTICLE_DATA[ 8 ] = initialDeleteDelay + animationDelay;
        }

        return GFParticleEngine.addParticle();
    } // end method createParticle

    /**
     * Updates the position of a single particle
     *
     * @param curParticle               the particle instance
     */
    static void updateParticlePosition( int curParticle ) {
        final int particleIndex = GFParticle.getID( curParticle );
        int gravity = 0x1000, gravity2 = 0x0000;

        final int particleRealIndex = curParticle * 13;

        if ( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 12 ] > 0 ) {
            --GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 12 ];
            if ( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 12 ] == 0 ) {
                if ( GFParticleEngine.isFlagSet( PARTICLE_FLAG_CLOUD_BIG_REDUCE_VX, curParticle ) ) {
                    GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 3 ] = FP.fpDiv( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 3 ], CLOUD_INITIAL_VEL_DECREASE_FACTOR_BIG );

                } else if ( GFParticleEngine.isFlagSet( PARTICLE_FLAG_CLOUD_MED_REDUCE_VX, curParticle ) ) {
                    GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 3 ] = FP.fpDiv( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 3 ], CLOUD_INITIAL_VEL_DECREASE_FACTOR_MED );
                }

                if ( GFParticleEngine.isFlagSet( PARTICLE_FLAG_CLOUD_BIG_REDUCE_VY, curParticle ) ) {
                    GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 4 ] = FP.fpDiv( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 4 ], CLOUD_INITIAL_VEL_DECREASE_FACTOR_BIG );

                } else if ( GFParticleEngine.isFlagSet( PARTICLE_FLAG_CLOUD_MED_REDUCE_VY, curParticle ) ) {
                    GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 4 ] = FP.fpDiv( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 4 ], CLOUD_INITIAL_VEL_DECREASE_FACTOR_MED );
                }
            }
        } else {
            if ( (short) "\000\000\000\000\000\000\000\000\000\000\000\004\000\000\000\000\000\000\000\000\000\000\000\000\000\004\000\000\000\004\000\000".charAt( particleIndex ) == 4 ) {
                gravity = (short) "\000\000\000\000\000\000\000\000\000\000\000\u0e66\000\000\000\000\000\000\000\000\000\000\000\000\000\u0e66\000\000\000\u0e66\000\000".charAt( particleIndex );
            }

            if ( (short) "\000\000\000\000\000\000\000\000\000\000\003\000\003\003\003\003\003\003\003\003\000\003\000\003\003\000\000\000\000\000\000\000".charAt( particleIndex ) == 3 ) {
                gravity2 = (short) "\000\000\000\000\000\000\000\000\000\000\u04cd\000\u04cd\u04cd\u019a\u04cd\u04cd\u04cd\u04cd\u04cd\000\u04cd\000\u019a\u019a\000\000\000\000\000\000\000".charAt( particleIndex );
            }
        }

	final int particlePosX = GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 1 ];
        final int particlePosY = GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 2 ];

	int newPosX = particlePosX + GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 3 ];
        int newPosY = particlePosY + ( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 4 ] + gravity2 );

	GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 3 ] = FP.fpMul( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 3 ], gravity  );
	GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 4 ] = FP.fpMul( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 4 ], gravity  );

	GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 1 ] = newPosX;
	GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 2 ] = newPosY;
    }

    /**
     * Draws a single cloud particle
     *
     * @param g                         the graphics used to draw the particle
     * @param particle                  the particle instance
     * @param offsetX                   used to add some draw offset (optional), in pixels
     * @param offsetY                   used to add some draw offset (optional), in pixels
     */
    static void drawParticle( Graphics g, int particle, int offsetX, int offsetY ) {
        if ( GFParticle.particleDelayed( particle ) ) {
            return;
        }

        final int particleRealIndex = particle * 13;
        final int animationFrame = GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 9 ];
        final int particleLife = GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 0 ];

        int imgPosX = FP.toInt( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 1 ] ) + offsetX;
        int imgPosY = FP.toInt( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 2 ] ) + offsetY;

	// Shaking particles get a small random offset
	if ( GFParticleEngine.isFlagSet( 15, particle ) ) {
	    imgPosX += Util.getRandValue( -2, 2 );
	    imgPosY += Util.getRandValue( -2, 2 );
	}

	final int plantY = imgPosY + GCanvas.getPlantY( imgPosX, particle );

        GFSprite.draw( g, animationFrame, imgPosX + GCanvas.getEveryPlantX( imgPosX ) + GCanvas.getPlantX(), plantY, particleLife );
    }

} // end class ParticleCloud
