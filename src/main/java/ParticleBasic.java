import javax.microedition.lcdui.Graphics;

/**
 * Defines a very basic particle, with no gravity and moves according only to its velocity in each axis
 */
public class ParticleBasic implements Constants, ConstantsTFC, GameConstants {

    static final int PARTICLE_DEAD =                            -1;


    /**
     * Create a new basic particle
     *
     * @param   index                 the particle type index
     * @param   x                     the initial x position
     * @param   y                     the initial y position
     * @param   velX                  velocity in the x-axis
     * @param   velY                  velocity in the y-axis
     * @return  the created particle ID
     */
    static int createParticle( int index, int x, int y, int velX, int velY )
    {
        GFParticleEngine.NEW_PARTICLE_DATA[ 0 ] = GFParticle.getParticleLifeTotalFrames( index, -1 );

	GFParticleEngine.NEW_PARTICLE_DATA[ 1 ] = x * 4096;
	GFParticleEngine.NEW_PARTICLE_DATA[ 2 ] = y * 4096;
        GFParticleEngine.NEW_PARTICLE_DATA[ 5 ]       = index;
        GFParticleEngine.NEW_PARTICLE_DATA[ 3 ]       = velX;
        GFParticleEngine.NEW_PARTICLE_DATA[ 4 ]       = velY;

        GFParticleEngine.NEW_PARTICLE_DATA[ 9 ]  = (short) "\000\000\000\000\000\000\000\000\000\000\000\u0e66\000\000\000\000\000\000\000\000\000\000\000\000\000\u0e66\000\000\000\u0e66\000\000".charAt( index );
        GFParticleEngine.NEW_PARTICLE_DATA[ 10 ] = (short) "\000\000\000\000\000\000\000\000\000\000\u04cd\000\u04cd\u04cd\u019a\u04cd\u04cd\u04cd\u04cd\u04cd\000\u04cd\000\u019a\u019a\000\000\000\000\000\000\000".charAt( index );

        return GFParticleEngine.addParticle();
    }

    /**
     * Draws a single particle
     *
     * @param g                         the graphics used to draw the particle
     * @param particle                  the particle instance
     * @param offsetX                   used to add some draw offset (optional), in pixels
     * @param offsetY                   used to add some draw offset (optional), in pixels
     * @param imageAnimatedTileIndex    unused; the particle life is used as the sprite frame
     */
    static void drawParticle( Graphics g, int particle, int offsetX, int offsetY, int imageAnimatedTileIndex ) {
        if ( particleDelayed( particle ) ) {
            return;
        }

        final int particleRealIndex = particle * 13;

        final int particleIndex = "\000\001\002\003\004\005\006\007\010\011\012\013\014\015\016\017\020\021\022\023\024\025\026\027\030\031\032\033\034\035\036\037".charAt( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 5 ] );
        final int particleLife = GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 0 ];
        final int posX = FP.toInt( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 1 ] ) + offsetX;
        final int posY = FP.toInt( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 2 ] ) + offsetY;

        GFSprite.draw( g, particleIndex, posX, posY, particleLife );
    }

    static boolean particleDelayed( int particle ) {
        final int particleRealIndex = particle * 13;
        int delayPropertiesOffset = getDelayPropertiesOffset( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 5 ] );

        return delayPropertiesOffset != -1 && GFParticleEngine.PARTICLE_DATA[ particleRealIndex + delayPropertiesOffset ] > 0;
    }

    static int getDelayPropertiesOffset( int index ) {
        if ( "\000\000\000\000\000\000\000\000\000\000\000\004\000\000\000\000\000\000\000\000\000\000\000\000\000\004\000\000\000\004\000\000".charAt( index ) == '\u0002' ) {
            return 9;
        } else if ( "\000\000\000\000\000\000\000\000\000\000\003\000\003\003\003\003\003\003\003\003\000\003\000\003\003\000\000\000\000\000\000\000".charAt( index ) == '\u0002' ) {
            return 10;
        }

        return -1;
    }

    static void updateParticlePosition( int particle ) {
        final int particleRealIndex = particle * 13;

        final int posX = GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 1 ];
        final int posY = GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 2 ];

        final int newPosX = posX + GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 3 ];
        final int newPosY = posY + GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 4 ];

	GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 1 ] = newPosX;
	GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 2 ] = newPosY;
    }

    static void updateParticleLife( int particle ) {
        final int particleRealIndex = particle * 13;

        int particleLife = GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 0 ];

        if ( --particleLife < 0 ) {
            particleLife = PARTICLE_DEAD;
        }

        GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 0 ]  = particleLife;
    }

    /**
     * Returns true if this particle still has start delay, and decrements the current delay timer
     * @param particle      the particle instance
     * @return  true while the start delay is still running
     */
    static boolean updateParticleStartDelay( int particle ) {
        final int particleRealIndex = particle * 13;

        int delayPropertiesOffset = getDelayPropertiesOffset( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 5 ] );

        if ( delayPropertiesOffset == -1 ) {
            return false;
        }

        if ( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + delayPropertiesOffset ] > 0 ) {
            GFParticleEngine.PARTICLE_DATA[ particleRealIndex + delayPropertiesOffset ] -= 1;
            return true;
        } else {
            return false;
        }
    }

    static int getMovementType( int particle ) {
        final int particleIndex = GFParticleEngine.PARTICLE_DATA[ ( particle * 13 ) + 5 ];
        return (short) "\000\001\001\001\001\000\000\002\002\002\000\003\000\000\000\000\000\000\000\000\002\000\002\000\000\003\002\002\002\003\002\002".charAt( particleIndex );
    }

    static void setCustomDelay( int particle, int delay ) {
        if ( particle > 0 ) {
            final int particleRealIndex = particle * 13;

            int delayPropertiesOffset = getDelayPropertiesOffset( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 5 ] );

            if ( delayPropertiesOffset == -1 ) {
                return;
            }

            GFParticleEngine.PARTICLE_DATA[ particleRealIndex + delayPropertiesOffset ] = delay;
        }
    }
}
