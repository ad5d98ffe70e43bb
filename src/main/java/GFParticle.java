import javax.microedition.lcdui.Graphics;

/*****************************************************************

GFParticle: The Particle class.
 
*****************************************************************/
public class GFParticle implements Constants , ConstantsTFC, GameConstants
{
	/////////////////////////////////////////////
	// Particle data offsets
	
	// value set in a particle's life property, indicating the particle is dead
	static final int PARTICLE_DEAD  = -1;	

	
	/////////////////////////////////////////////////
	/////////////////////////////////////////////////
	
	
		
	
	//===============================================================
	
	
	/*********************************************************************
	 * 	createParticle: creates a particle with the passed in sprite ID, at 
	 * 	the passed in x,y coordinates. you can override the particle's 
	 *  default life with custom life if desired. you can also pass in 
	 *  custom delay.
	 *********************************************************************/
	static int createParticle(	int sprite, 
								int x, 
								int y, 
								int velX, 
								int velY, 
								int particleMovement, 
								int customLife, 
								int customDelay)
	{
		if ( customLife == -1 ) 
		{
			GFParticleEngine.NEW_PARTICLE_DATA[0] = getParticleLifeTotalFrames( sprite, -1);
		}
		else
		{
			GFParticleEngine.NEW_PARTICLE_DATA[0] = customLife;
		}
		
		// position in fixed point
		GFParticleEngine.NEW_PARTICLE_DATA[1] = x * 4096;
		GFParticleEngine.NEW_PARTICLE_DATA[2] = y * 4096;
		
		GFParticleEngine.NEW_PARTICLE_DATA[5] = sprite;
		
		GFParticleEngine.NEW_PARTICLE_DATA[3] = velX;
		GFParticleEngine.NEW_PARTICLE_DATA[4] = velY;
				
		GFParticleEngine.NEW_PARTICLE_DATA[9] =  (short)"\000\000\000\000\000\000\000\000\000\000\000\u0e66\000\000\000\000\000\000\000\000\000\000\000\000\000\u0e66\000\000\000\u0e66\000\000".charAt(sprite);
		GFParticleEngine.NEW_PARTICLE_DATA[10] =  (short)"\000\000\000\000\000\000\000\000\000\000\u04cd\000\u04cd\u04cd\u019a\u04cd\u04cd\u04cd\u04cd\u04cd\000\u04cd\000\u019a\u019a\000\000\000\000\000\000\000".charAt(sprite);
		GFParticleEngine.NEW_PARTICLE_DATA[11] = (short)"\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000".charAt(sprite);
		
		GFParticleEngine.NEW_PARTICLE_DATA[7] = Util.clampInt( particleMovement, -1, 6 );
		
		GFParticleEngine.NEW_PARTICLE_DATA[6] = customDelay;
			
		return GFParticleEngine.addParticle(  );
	}
	
	
	/*********************************************************************
	 * 	createParticle: creates a particle with the passed in sprite ID, at 
	 * 	the passed in x,y coordinates with default life and no delay (0).
	 *********************************************************************/
	static int createParticle(	int sprite, 
							int x, 
							int y, 
							int velX, 
							int velY, 
							int particleMovement )
	{
		return createParticle( sprite, x, y, velX, velY, particleMovement, -1, 0 );
	}
	
	
	/*****************************************************************
	
	drawParticle: called from the particle engine. 
	draws the particle at index pIx
	
	*****************************************************************/
	static void drawParticle( Graphics g, int pIx, int offSetX, int offSetY)
	{
		// if the particle is delayed start, do not draw it
		if ( particleDelayed( pIx ) ) return;
		
		int pOffset = pIx * 13;
	
		int id = GFParticleEngine.PARTICLE_DATA[ pOffset + 5];
		
		id = GFParticle.getSpriteID( id );
		
		// draw the particle
		int life = GFParticleEngine.PARTICLE_DATA[ pOffset + 0];
		
		// add fixed point offset
		int x = FP.toInt(GFParticleEngine.PARTICLE_DATA[ pOffset + 1]) + offSetX;
		int y = FP.toInt(GFParticleEngine.PARTICLE_DATA[ pOffset + 2]) + offSetY;
		
		//if explode particle flag is set, randomly positions the particle, rather than actually moving it.
		if ( GFParticleEngine.isFlagSet( 15, pIx ) )
		{
			x += Util.getRandValue( -2, 2);
			y += Util.getRandValue( -2, 2);
		}
		
		// draw
		GFSprite.draw( g, (char)id, x ,y ,life );
	}
	
	
	/*****************************************************************
	
	particleDelayed: returns a boolean indicating whether the particle is delayed or not.
	
	*****************************************************************/
	static boolean particleDelayed( int particleIndex )
	{
		//get the particles private offset for the delayed start property.
		int delayOffSet = particleIndex * 13;
		
		//get the particle's id
		int id = GFParticleEngine.PARTICLE_DATA[ delayOffSet + 5];
		
		//gets the position in the particle dataArray of the delay property for the particle ( if it has one. ) 
		int pDelayOffSet = getDelayPropertiesOffset( id );	
		
		//	if the particle has a delay property, check its delay property value
		if ( pDelayOffSet != -1 )
		{
			if ( GFParticleEngine.PARTICLE_DATA[ delayOffSet + pDelayOffSet ] > 0  ) { return true; }
		}
		
		return false;
	}

	/*****************************************************************
	
	getDelayPropertiesOffset: gets the delay property offset for the particle.
	
	*****************************************************************/	
	static int getDelayPropertiesOffset( int id )
	{
		if( "\000\000\000\000\000\000\000\000\000\000\000\004\000\000\000\000\000\000\000\000\000\000\000\000\000\004\000\000\000\004\000\000".charAt(id) == '\u0002' ) return 9;
		if( "\000\000\000\000\000\000\000\000\000\000\003\000\003\003\003\003\003\003\003\003\000\003\000\003\003\000\000\000\000\000\000\000".charAt(id) == '\u0002' ) return 10;
		if( "\000\000\000\000\000\002\002\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000".charAt(id) == '\u0002' ) return 11;
		// no delayed start property for this particle.
		return -1;
	}
	
	
	/*****************************************************************
	
	updateParticlePosition: updates the position of the particle at particleIndex
	by its velocity

	*****************************************************************/
	static void updateParticlePosition( int particleIndex )
	{
		int pOffset = particleIndex * 13;
		
		int posX = GFParticleEngine.PARTICLE_DATA[ pOffset + 1 ];
		int posY = GFParticleEngine.PARTICLE_DATA[ pOffset + 2 ];
	
		posX += GFParticleEngine.PARTICLE_DATA[ pOffset + 3 ];
		posY += GFParticleEngine.PARTICLE_DATA[ pOffset + 4 ];
		
		GFParticleEngine.PARTICLE_DATA[pOffset + 1] = posX;
		GFParticleEngine.PARTICLE_DATA[pOffset + 2] = posY;
		/////////////////////////////////////////////////////////
	}
	
	/*****************************************************************
	
	updateParticleLife: updates the particles life.
	if the particle is below 0 life, set the particles life to dead,
	indicating it should be removed from the list and no longer rendered.
	
	*****************************************************************/
	static void updateParticleLife( int ix )
	{
		ix*= 13;
		
		int pLife = 0;
		pLife = GFParticleEngine.PARTICLE_DATA[ ix + 0];
		pLife--;
		
		//if the particle has gone below 0 life, set the particles life to DEAD
		if ( pLife < 0 )
		{
			pLife = PARTICLE_DEAD;		
		}
		
		GFParticleEngine.PARTICLE_DATA[ ix + 0] = pLife;
		
	}

	/*****************************************************************
	
	killParticle: kills the particle at index ix
	
	*****************************************************************/
	static void killParticle( int index )
	{
		int particleLifeOffset = index * 13;
		
		GFParticleEngine.PARTICLE_DATA[ particleLifeOffset + 0] = PARTICLE_DEAD;
	}

	/*****************************************************************
	
	updateParticleAnimationDelay: subtracts one from the particles animation delay value
	
	*****************************************************************/
	static void updateParticleAnimationDelay( int ix )
	{
		int pOffset = ix * 13;

		int delayStart = GFParticleEngine.PARTICLE_DATA[ pOffset + 8];
		
		//	if the particle has a delay, count it down
		if ( delayStart > 0 )
		{
			delayStart--;
				
			//	when the particle's delay hits 0, clear the
			//	delay flag in the attribute byte.
			if ( delayStart <= 0 ) GFParticleEngine.unSetFlag( 14, ix );
						
			//	store the delay back in its property position.
			GFParticleEngine.PARTICLE_DATA[ pOffset + 8 ] = delayStart;
		}
	}
	
	/*****************************************************************
	
	getParticleLifeTotalFrames: returns the total number of frames the 
	particle can live for based on the total number of sprite frames.
	
	*****************************************************************/
	static int getParticleLifeTotalFrames( int id, int anim )
	{
		int nFramesToLive = (short) "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001".charAt(id);
		
		if ( anim == -1 )
		{
			anim = "\000\001\002\003\004\005\006\007\010\011\012\013\014\015\016\017\020\021\022\023\024\025\026\027\030\031\032\033\034\035\036\037".charAt(id);
		}
		
		// return num frames x num iterations. -1 frame because life is zero based
		return GFSprite.getNumFramesPerIteration( anim ) * nFramesToLive - 1;
	}
	
	 
	/*****************************************************************
	
	updateParticleStartDelay: subtracts one from the particles start delay value
	
	*****************************************************************/
	static boolean updateParticleStartDelay( int particleIndex )
	{
		//get the particles private offset for the delayed start property.
		int delayOffSet = particleIndex * 13;
		
		//get the particle's id
		int id = GFParticleEngine.PARTICLE_DATA[ delayOffSet + 5];
		
		//gets the position in the particle dataArray of the delay property for the particle ( if it has one. ) 
		int pDelayOffSet = getDelayPropertiesOffset( id );
		
		//	if the particle has no delay property, there is nothing to update
		if ( pDelayOffSet == -1 ) return false;
		
		
		//	subtract 1 from the particle's delayedStart if it is longer than 0.
		if ( GFParticleEngine.PARTICLE_DATA[ delayOffSet + pDelayOffSet ] > 0 )
		{
			//	update
			GFParticleEngine.PARTICLE_DATA[ delayOffSet + pDelayOffSet ]--;
			return true;
		}
		
		return false;
	}
	
	/*****************************************************************
	
	getMovementType: returns the particle's movement type from the data list. 
	
	*****************************************************************/
	static int getMovementType( int ix )
	{
		int id = GFParticleEngine.PARTICLE_DATA[ ( ix * 13 + 5) ];
		return (short) "\000\001\001\001\001\000\000\002\002\002\000\003\000\000\000\000\000\000\000\000\002\000\002\000\000\003\002\002\002\003\002\002".charAt(id);
	}
	
	static int getID( int ix )
	{
		return GFParticleEngine.PARTICLE_DATA[ ( ix * 13 + 5) ];
	}
	
	
	/*****************************************************************
	
	setCustomDelay: sets the delay for the particle at index particleIndex
	
	*****************************************************************/
	static void setCustomDelay( int particleIndex, int customDelay )
	{
		//get the particles private offset for the delayed start property.
		int delayOffSet = particleIndex * 13;
		
		//get the particle's id
		int id = GFParticleEngine.PARTICLE_DATA[ delayOffSet + 5];
		
		//gets the position in the particle dataArray of the delay property for the particle ( if it has one. ) 
		int pDelayOffSet = getDelayPropertiesOffset( id );
		
		//	if the particle has a delay property, set it
		if ( pDelayOffSet != -1 )
		{
			//set the delay value
			GFParticleEngine.PARTICLE_DATA[ delayOffSet + pDelayOffSet ] = customDelay;
		}
	}

	static void setLifeFrames( int particleIndex, int frames )
	{
		GFParticleEngine.PARTICLE_DATA[( particleIndex * 13 ) + 0] = frames;
	}
	
	// returns the sprite id for the given particle id
	static int getSpriteID( int id )
	{
		return (short) "\000\001\002\003\004\005\006\007\010\011\012\013\014\015\016\017\020\021\022\023\024\025\026\027\030\031\032\033\034\035\036\037".charAt(id);
	}

}
