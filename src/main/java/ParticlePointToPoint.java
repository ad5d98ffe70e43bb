import javax.microedition.lcdui.Graphics;

/**
 * Defines a class to make a particle move from and to a given point with a gradual scale speed
 */
public class ParticlePointToPoint implements Constants, ConstantsTFC, GameConstants {


    static final int SPIN_PARTICLE_FINAL_X =                    1;
    static final int SPIN_PARTICLE_FINAL_Y =                    2;
    static final int SPIN_PARTICLE_SPEED =                      3;
    static final int SPIN_PARTICLE_ANULAR_SPEED =               4;
    static final int SPIN_PARTICLE_ANGLE =                      9;
    static final int SPIN_PARTICLE_RADIUS =                     10;


    /**
     * Create a single particle from the given params
     *
     * @param   index                   the particle type index
     * @param   posX                    the initial x position
     * @param   posY                    the initial y position
     * @param   endPosX                 the pos x at which the particle will stop
     * @param   endPosY                 the pos y at which the particle will stop
     * @param   totalFrames             total frames to travel from start to end pos
     * @param   totalFrameRot           total angle to rotate around the ending pos, in fixed point
     * @param   clockwiseFrames         if this particle rotates to the left or to the right
     */
    static void createParticle( int index, int posX, int posY, int endPosX, int endPosY, int totalFrames, int totalFrameRot, boolean clockwiseFrames ) {

        GFParticleEngine.NEW_PARTICLE_DATA[ 5 ]     = index;

	int distX = FP.toFP( endPosX - posX );
	int distY = FP.toFP( endPosY - posY );

        int dist = FP.fpMul( distX , distX ) + FP.fpMul( distY , distY ) ;
        GFParticleEngine.NEW_PARTICLE_DATA[ SPIN_PARTICLE_RADIUS ] = FP.fpSqrt( dist );
        GFParticleEngine.NEW_PARTICLE_DATA[ SPIN_PARTICLE_SPEED ] = GFParticleEngine.NEW_PARTICLE_DATA[ SPIN_PARTICLE_RADIUS ] / totalFrames;

        // Roughly PI / 2 in fixed point
        GFParticleEngine.NEW_PARTICLE_DATA[ SPIN_PARTICLE_ANGLE ] = 6433;

        if ( distX != 0 )
            GFParticleEngine.NEW_PARTICLE_DATA[ SPIN_PARTICLE_ANGLE ] = FP.fpAtan( FP.fpDiv( distY , distX ) );
        GFParticleEngine.NEW_PARTICLE_DATA[ SPIN_PARTICLE_ANULAR_SPEED ] = totalFrameRot / totalFrames;
        if ( !clockwiseFrames )
            GFParticleEngine.NEW_PARTICLE_DATA[ SPIN_PARTICLE_ANULAR_SPEED ] = -GFParticleEngine.NEW_PARTICLE_DATA[ SPIN_PARTICLE_ANULAR_SPEED ];

        // Roughly PI in fixed point
        if ( endPosY <= posY && endPosX <= posX ||  endPosY >= posY &&  endPosX < posX )
            GFParticleEngine.NEW_PARTICLE_DATA[ SPIN_PARTICLE_ANGLE ] += 12867 ;

        GFParticleEngine.NEW_PARTICLE_DATA[ SPIN_PARTICLE_FINAL_X ] =  endPosX;
        GFParticleEngine.NEW_PARTICLE_DATA[ SPIN_PARTICLE_FINAL_Y ] =  endPosY;

        GFParticleEngine.NEW_PARTICLE_DATA[ 0 ] = 0;

        GFParticleEngine.addParticle();
    }

    static int getX( int particle ) {
        int x = GFParticleEngine.PARTICLE_DATA[ particle + SPIN_PARTICLE_FINAL_X ];
        if ( GFParticleEngine.PARTICLE_DATA[ particle + SPIN_PARTICLE_RADIUS ] <= 0 )
            return x;
        return x - FP.toInt( FP.fpMul( GFParticleEngine.PARTICLE_DATA[ particle + SPIN_PARTICLE_RADIUS ], FP.fpCos( GFParticleEngine.PARTICLE_DATA[ particle + SPIN_PARTICLE_ANGLE ] ) ) );
    }

    static int getY( int particle ) {
        int y = GFParticleEngine.PARTICLE_DATA[ particle + SPIN_PARTICLE_FINAL_Y ];
        if ( GFParticleEngine.PARTICLE_DATA[ particle + SPIN_PARTICLE_RADIUS ] <= 0 )
            return y;
        return y - FP.toInt( FP.fpMul( GFParticleEngine.PARTICLE_DATA[ particle + SPIN_PARTICLE_RADIUS ], FP.fpSin( GFParticleEngine.PARTICLE_DATA[ particle + SPIN_PARTICLE_ANGLE ] ) ) );
    }

    /**
     * Updates the position of a single particle
     *
     * @param curParticle               the particle instance
     */
    static int updateParticlePosition( int curParticle ) {
        final int particleRealIndex = curParticle * 13;

        int x = getX( particleRealIndex );
        int y = getY( particleRealIndex );

        // The particle dies once it has reached its final position
        if ( x == GFParticleEngine.PARTICLE_DATA[ particleRealIndex + SPIN_PARTICLE_FINAL_X ] && y == GFParticleEngine.PARTICLE_DATA[ particleRealIndex + SPIN_PARTICLE_FINAL_Y ] ) {
            return ParticleBasic.PARTICLE_DEAD;
        }

        return 1;
    } // end method updateParticlePosition

    static void updateParticleLife( int curParticle ) {
        final int particleRealIndex = curParticle * 13;

        GFParticleEngine.PARTICLE_DATA[ particleRealIndex + SPIN_PARTICLE_RADIUS ] -= GFParticleEngine.PARTICLE_DATA[ particleRealIndex + SPIN_PARTICLE_SPEED ];
        GFParticleEngine.PARTICLE_DATA[ particleRealIndex + SPIN_PARTICLE_ANGLE ] += GFParticleEngine.PARTICLE_DATA[ particleRealIndex + SPIN_PARTICLE_ANULAR_SPEED ];
    }

    /**
     * Draws a single particle
     *
     * @param g                         the graphics used to draw the particle
     * @param particle                  the particle instance
     * @param offsetX                   used to add some draw offset (optional), in pixels
     * @param offsetY                   used to add some draw offset (optional), in pixels
     * @param imageAnimatedTileIndex    the number of the image, in case it's a tileset with animation frames
     */
    static void drawParticle( Graphics g, int particle, int offsetX, int offsetY, int imageAnimatedTileIndex ) {
        final int particleRealIndex = particle * 13;

        GFSprite.draw( g, "\000\001\002\003\004\005\006\007\010\011\012\013\014\015\016\017\020\021\022\023\024\025\026\027\030\031\032\033\034\035\036\037".charAt( GFParticleEngine.PARTICLE_DATA[ particleRealIndex + 5 ] ), getX( particleRealIndex ), getY( particleRealIndex ), imageAnimatedTileIndex );
    } // end method draw
}
