import javax.microedition.lcdui.Graphics;

public class GFParticlePointToPoint implements Constants, ConstantsTFC, GameConstants
{
    static final int SPIN_PARTICLE_FINAL_X = 1;
	static final int SPIN_PARTICLE_FINAL_Y = 2;
	static final int SPIN_PARTICLE_SPEED = 3;
	static final int SPIN_PARTICLE_ANULAR_SPEED = 4;
	
	static final int SPIN_PARTICLE_ANGLE = 9;
	static final int SPIN_PARTICLE_RADIUS = 10;
	
	//////////////////////////////////////////////////////////////////////////////////////
	

	//////////////////////////////////////////////////////////////////////////////////////
	// STATIC METHODS
	//////////////////////////////////////////////////////////////////////////////////////
	
	/**
     * Creates a particle that spirals from a source point into a target point.
     *
     * @param  type                  particle type
     * @param  srcX                  start X
     * @param  srcY                  start Y
     * @param  dstX                  target X
     * @param  dstY                  target Y
     * @param  speed                 number of steps to reach the target
     * @param  angularSpeed          total angle turned on the way
     * @param  clockwise             if false the angular speed is negated
     * @param  renderOrder           render layer
     */
    static void createParticle(int type, int srcX, int srcY, int dstX, int dstY, int speed, int angularSpeed, boolean clockwise, int renderOrder)
    {
		GFParticleEngine.NEW_PARTICLE_DATA[GFParticleEngine.PARTICLE_PROPERTIES_TYPE] = type;

		int dX = FP.toFP(dstX - srcX);
		int dY = FP.toFP(dstY - srcY);

		int dSquare = FP.fpMul(dX, dX) + FP.fpMul(dY, dY);
		GFParticleEngine.NEW_PARTICLE_DATA[SPIN_PARTICLE_RADIUS] = FP.fpSqrt(dSquare);
		int nFrames = GFParticleEngine.NEW_PARTICLE_DATA[SPIN_PARTICLE_RADIUS] / speed;
		GFParticleEngine.NEW_PARTICLE_DATA[SPIN_PARTICLE_SPEED] = nFrames;
		GFParticleEngine.NEW_PARTICLE_DATA[SPIN_PARTICLE_ANGLE] = 6433; // PI / 2 in fixed point
		
		if (dX != 0)
			GFParticleEngine.NEW_PARTICLE_DATA[SPIN_PARTICLE_ANGLE] = FP.fpAtan(FP.fpDiv(dY,dX));
		
		GFParticleEngine.NEW_PARTICLE_DATA[SPIN_PARTICLE_ANULAR_SPEED] = angularSpeed / speed;
		if (!clockwise)
		    GFParticleEngine.NEW_PARTICLE_DATA[SPIN_PARTICLE_ANULAR_SPEED] = -GFParticleEngine.NEW_PARTICLE_DATA[SPIN_PARTICLE_ANULAR_SPEED];

		if ((dstY <= srcY && dstX <= srcX) || (dstY >= srcY && dstX < srcX))
		    GFParticleEngine.NEW_PARTICLE_DATA[SPIN_PARTICLE_ANGLE] += 12867; // rotate with 180 degrees (PI in fixed point)

		GFParticleEngine.NEW_PARTICLE_DATA[GFParticleEngine.PARTICLE_PROPERTIES_POS_X] = dstX;
		GFParticleEngine.NEW_PARTICLE_DATA[GFParticleEngine.PARTICLE_PROPERTIES_POS_Y] = dstY;
		GFParticleEngine.NEW_PARTICLE_DATA[GFParticleEngine.PARTICLE_PROPERTIES_LIFE] = 0;
		GFParticleEngine.NEW_PARTICLE_DATA[GFParticleEngine.PARTICLE_PROPERTIES_FLAGS] = 0;
		GFParticleEngine.NEW_PARTICLE_DATA[GFParticleEngine.PARTICLE_PROPERTIES_RENDER_ORDER] = Util.clampInt(renderOrder, -1, 6);

		GFParticleEngine.addParticle();
		
	}
	
	//////////////////////////////////////////////////////////////////////////////////////
    
	/**
	 * @param particleIndex offset of the particle in PARTICLE_DATA
	 * @return current X.
	 */
	static int getX(int particleIndex)
	{
	    int x = GFParticleEngine.PARTICLE_DATA[particleIndex + GFParticleEngine.PARTICLE_PROPERTIES_POS_X];
	    
	    if(GFParticleEngine.PARTICLE_DATA[particleIndex + SPIN_PARTICLE_RADIUS] <= 0)
	        return x;
	    return (x -  (FP.toInt(FP.fpMul(GFParticleEngine.PARTICLE_DATA[particleIndex + SPIN_PARTICLE_RADIUS], FP.fpCos(GFParticleEngine.PARTICLE_DATA[particleIndex + SPIN_PARTICLE_ANGLE])))));
	}
	
	/**
	 * @param particleIndex offset of the particle in PARTICLE_DATA
	 * @return current Y.
	 */
	
	static int getY(int particleIndex)
	{
	    int y = GFParticleEngine.PARTICLE_DATA[particleIndex + GFParticleEngine.PARTICLE_PROPERTIES_POS_Y];
	    
	    if(GFParticleEngine.PARTICLE_DATA[particleIndex + SPIN_PARTICLE_RADIUS] <= 0)
	        return y;
	    return (y -  (FP.toInt(FP.fpMul(GFParticleEngine.PARTICLE_DATA[particleIndex + SPIN_PARTICLE_RADIUS], FP.fpSin(GFParticleEngine.PARTICLE_DATA[particleIndex + SPIN_PARTICLE_ANGLE])))));
	}
	
	/**
	 *  @param particleIndex
	 *  @return -1 once the particle has reached its target, 1 otherwise
	 */
	static int updateParticlePosition(int particleIndex)
	{
	    int offset = particleIndex * GFParticleEngine.NUM_PARTICLE_PROPERTIES;
 	    
        int orgPosX = getX(offset), orgPosY = getY(offset);
        int targetPosX = GFParticleEngine.PARTICLE_DATA[offset + GFParticleEngine.PARTICLE_PROPERTIES_POS_X];
        int targetPosY = GFParticleEngine.PARTICLE_DATA[offset + GFParticleEngine.PARTICLE_PROPERTIES_POS_Y];
        
        if ( (orgPosX == targetPosX) && (orgPosY == targetPosY) )
            return -1;
        
        return 1;
	}
	
	/**
	 *  @param particleIndex
	 */
	static void updateParticleLife(int particleIndex)
	{
	    int offset = particleIndex * GFParticleEngine.NUM_PARTICLE_PROPERTIES;
 	    
 	    // shrink radius
 	    GFParticleEngine.PARTICLE_DATA[offset + SPIN_PARTICLE_RADIUS] -= GFParticleEngine.PARTICLE_DATA[offset + SPIN_PARTICLE_SPEED];
 	    // update angle
 	    GFParticleEngine.PARTICLE_DATA[offset + SPIN_PARTICLE_ANGLE] += GFParticleEngine.PARTICLE_DATA[offset + SPIN_PARTICLE_ANULAR_SPEED];
	}
	
	/**
	 * @param g
	 * @param particleIndex
	 */
	static void drawParticle(Graphics g, int particleIndex, int param2, int param3)
	{	    
	    int offset = particleIndex * GFParticleEngine.NUM_PARTICLE_PROPERTIES;
	    
	    // sprite is looked up by particle type
	    GFSprite.draw(g, "\000\001\002\003\004\005\006\007\010\011\012\013\014\015\016\017\020\021\022\023\024\025\026\027\030\031\032\033\034\035\036\037".charAt(GFParticleEngine.PARTICLE_DATA[offset + GFParticleEngine.PARTICLE_PROPERTIES_TYPE]), getX(offset), getY(offset));
	}

}
