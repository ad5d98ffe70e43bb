/*
 * Keeps a pool of particles in one flat int array, with NUM_PARTICLE_PROPERTIES ints per particle,
 * and a count of the rows in use. To create a particle, a caller fills NEW_PARTICLE_DATA and then
 * calls addParticle, which copies that row onto the end of the pool. Each frame, updateParticles
 * passes every live particle to HandlerParticle.updateParticle and then compacts the pool, and
 * drawParticles draws the live particles of one render layer. A life value of -1 marks a dead
 * particle; the row stays in the pool until recycleParticles removes it. The flags field holds a
 * bitmask that the flag helpers set and test.
 */
import javax.microedition.lcdui.Graphics;

public class GFParticleEngine implements Constants, GameConstants
{
	static final int PARTICLE_PROPERTIES_LIFE            	 	= 0;
	static final int PARTICLE_PROPERTIES_POS_X               	= 1;
	static final int PARTICLE_PROPERTIES_POS_Y               	= 2;
	static final int PARTICLE_PROPERTIES_VEL_X               	= 3;
	static final int PARTICLE_PROPERTIES_VEL_Y               	= 4;
	static final int PARTICLE_PROPERTIES_TYPE                	= 5;
	static final int PARTICLE_PROPERTIES_FLAGS              	= 6;
	static final int PARTICLE_PROPERTIES_RENDER_ORDER       	= 7;
	static final int PARTICLE_PROPERTIES_ANIMATION_DELAY        = 8;
	static final int PARTICLE_PROPERTIES_PARAM_1             	= 9;
	static final int PARTICLE_PROPERTIES_PARAM_2            	= 10;
	static final int PARTICLE_PROPERTIES_PARAM_3				= 11;
	static final int PARTICLE_PROPERTIES_PARAM_4				= 12;
	
	static final int NUM_PARTICLE_PROPERTIES              		= 13;

	// GENERIC FLAGS
	static final int PARTICLE_FLAG_COLOR_BLUE             = 0;
	static final int PARTICLE_FLAG_COLOR_GREEN            = 1;
	static final int PARTICLE_FLAG_COLOR_RED            = 2;
	static final int PARTICLE_FLAG_COLOR_YELLOW            = 3;
	static final int PARTICLE_FLAG_COLOR_WHITE            = 4;
	static final int PARTICLE_FLAG_COLOR_PURPLE         = 5;
	static final int PARTICLE_FLAG_HIDE                 = 6;

	static final int PARTICLE_FLAG_FADE_IN             = 7;
	static final int PARTICLE_FLAG_FADE_OUT                = 8;
	static final int PARTICLE_FLAG_STAND_BY                = 9;
	static final int PARTICLE_FLAG_TRAIL_ANIM_STARTER    = 10;

	static final int PARTICLE_FLAG_DELAYED_ANIMATION    = 14;
	static final int PARTICLE_FLAG_SHAKE                = 15;
	
	/**
	 * Equals the highest generic bit index, 15, so generic flags use bits 0 to 15 of the flags
	 * int, and bits 11 to 13 are left unassigned here.
	 */
	static final int PARTICLE_MAX_GENERIC_FLAGS         = PARTICLE_FLAG_SHAKE;

	/////////////////////////////////////////////////////////////////////////////////
	
	/////////////////////////////////////////////////////////////////////////////////
	// CONSTS
	static final int                MAX_PARTICLES                = 256;
	
	/////////////////////////////////////////////////////////////////////////////////
	// member vars
	static int m_nParticles = 0;
	/**
	 * Particle i occupies indexes i*13 to i*13+12, one field per PARTICLE_PROPERTIES_ constant;
	 * for example, particle 2 keeps its life at 26 and its X position at 27.
	 */
	static int[] PARTICLE_DATA = new int[MAX_PARTICLES * NUM_PARTICLE_PROPERTIES];
	/**
	 * Staging row for the next particle; addParticle zeroes it after copying, so each new particle
	 * starts from zeros apart from the fields its creator sets.
	 */
	static int[] NEW_PARTICLE_DATA = new int[NUM_PARTICLE_PROPERTIES];
	/////////////////////////////////////////////////////////////////////////////////
	
	static void resetVars()
	{
		// Dropping the count to zero is what empties the pool, because addParticle overwrites all
		// 13 fields of whichever row it reuses.
		Util.resetArray(PARTICLE_DATA, 0);
		m_nParticles = 0;
	}
	
	/**
	 * Marks all particles of given type as dead
	 * 
	 * @param particleType       type to destroy
	 * @param onlyHidden        only kill particles that have the hide flag set
	 */
	static final void killParticleType(int particleType, boolean onlyHidden)
	{
		int nKilled = 0, offset;
		if (m_nParticles > 0)
		{
			for (int i = 0; i < m_nParticles; i++)
			{
				offset = i * NUM_PARTICLE_PROPERTIES;
				if (i >= m_nParticles)
					return;

				// Rows already marked dead are skipped; killing only writes -1 to life, and the
				// row itself is removed later by recycleParticles.
				if (PARTICLE_DATA[offset + PARTICLE_PROPERTIES_LIFE] == -1)
					continue;

				if (PARTICLE_DATA[offset + PARTICLE_PROPERTIES_TYPE] == particleType)
				{
					// When onlyHidden is false, every particle of the type dies; when it is true,
					// only those with the PARTICLE_FLAG_HIDE bit set die.
					if ((onlyHidden && isFlagSet(PARTICLE_FLAG_HIDE, i)) || !onlyHidden)
					{
						PARTICLE_DATA[offset + PARTICLE_PROPERTIES_LIFE] = -1;
					}
				} 
			}
		}
	}
	
	
	
	
	/**
	 * Compacts the pool by deleting dead rows and moving the later rows down. With bForce true,
	 * the first pass empties the whole pool at once.
	 */
	public static void recycleParticles(boolean bForce)
	{
        int i = 0, nKilled = 0, offset;
		
		if (m_nParticles > 0)
		{
		    for (int n = 0; n < m_nParticles; n++)
			{
        		offset = i * NUM_PARTICLE_PROPERTIES;
                i++;
                
				if (i > m_nParticles)
					return;
				if (bForce || PARTICLE_DATA[offset + PARTICLE_PROPERTIES_LIFE] == -1)
				{
					if (bForce || PARTICLE_DATA[offset] == -1)
					{
					    if (m_nParticles == 1 || bForce)
					    {
					        // Either a forced clear or a last particle that is dead: row 0's life
					        // is marked dead and the count drops to zero, so no rows remain in
					        // use.
					        PARTICLE_DATA[0] = -1;
	        				m_nParticles = 0;
	        				return;
	        			}
	        			else
	        			{
	        				// remove the dead particle by shifting the following ones down
    	        			for (int k = (offset + NUM_PARTICLE_PROPERTIES); k < PARTICLE_DATA.length && k < m_nParticles*NUM_PARTICLE_PROPERTIES; k++)
    	        			{
    	        				PARTICLE_DATA[k - NUM_PARTICLE_PROPERTIES] = PARTICLE_DATA[k];
    	        				PARTICLE_DATA[k] = -1;
    	        			}
    	        			m_nParticles--;
                        }
                    }
                }
            }
        }
	}
	
	public static boolean isFlagSet(int flagNr, int particleIndex)
	{
		// Tests the bit numbered flagNr; PARTICLE_FLAG_HIDE, which is 6, tests the mask 64.
		return (PARTICLE_DATA[ particleIndex*NUM_PARTICLE_PROPERTIES + PARTICLE_PROPERTIES_FLAGS] & (1 << flagNr)) != 0;
	}

	public static void setFlag(int flagNr, int particleIndex)
	{
		// ORs the bit in, so the other flags stay as they were.
		PARTICLE_DATA[ particleIndex*NUM_PARTICLE_PROPERTIES + PARTICLE_PROPERTIES_FLAGS] |= (1 << flagNr);
	}

	public static void unSetFlag(int flagNr, int particleIndex)
	{
		// Clears only the bit flagNr by ANDing with the inverted mask.
		PARTICLE_DATA[ particleIndex*NUM_PARTICLE_PROPERTIES + PARTICLE_PROPERTIES_FLAGS] &= (~(1 << flagNr));
	}
	
	public static void resetFlags(int particleIndex)
	{
		PARTICLE_DATA[ particleIndex*NUM_PARTICLE_PROPERTIES + PARTICLE_PROPERTIES_FLAGS] = 0;
	}
	
	/**
	 * Returns the new particle's index, or -1 when the pool is full; the check m_nParticles + 1 <
	 * MAX_PARTICLES caps the pool at 255 rows, and on failure the staging row is left uncleared.
	 */
	static int addParticle()
	{		
		if (m_nParticles + 1 < MAX_PARTICLES)
		{			
			int offset = m_nParticles * NUM_PARTICLE_PROPERTIES;
			
			m_nParticles++;
			
			for (int i = 0; i < NUM_PARTICLE_PROPERTIES; i++)
			{
				PARTICLE_DATA[offset + i] = NEW_PARTICLE_DATA[i];
				NEW_PARTICLE_DATA[i] = 0;
			}
			
			return m_nParticles - 1;
		}
		return -1;
	}
	
	/**
	 * Handlers may mark particles dead during the loop; the recycle call afterwards removes those
	 * rows, so row indexes can change between frames.
	 */
	public static void updateParticles()
	{
		int offset;
        if(m_nParticles > 0)
        {
    		for (int i = 0; i < m_nParticles; i++)
    		{
    		    offset = i * NUM_PARTICLE_PROPERTIES;
				if (PARTICLE_DATA[offset + PARTICLE_PROPERTIES_LIFE] == -1)
					continue;
    			
    			int nType = PARTICLE_DATA[offset + PARTICLE_PROPERTIES_TYPE];
    				
    			HandlerParticle.updateParticle(i);
    			
    		}
    		recycleParticles(false);
        }
	}
	
	/**
	 * param2 and param3 are passed straight to the handler; only live particles whose render order
	 * equals renderOrder are drawn.
	 */
	static void drawParticles(Graphics g, int renderOrder, int param2, int param3)
	{
		if (m_nParticles > 0)
		{
            // Saves the caller's clip, because the loop replaces it with a full-screen clip for
            // every particle.
            int cX = g.getClipX();
			int cY = g.getClipY();
			
			int cWidth = g.getClipWidth();
			int cHeight = g.getClipHeight();
             		   
            int offset;
			for (int i = 0; i < m_nParticles; i++)
			{
			    offset = i * NUM_PARTICLE_PROPERTIES;
				if (PARTICLE_DATA[offset + PARTICLE_PROPERTIES_LIFE] == -1)
					continue;
				
				if (PARTICLE_DATA[offset + PARTICLE_PROPERTIES_RENDER_ORDER] == renderOrder )
	        	{
		            // The clip is reset before each particle, so every draw starts from the full
		            // screen whatever the previous draw left set.
		            GFCanvas.setClipFullScreen(g, 2);
					HandlerParticle.drawParticle(g, i, param2, param3);
                }
			}
			// Restores the caller's clip; this runs only when the pool holds at least one
			// particle.
			g.setClip(cX, cY, cWidth, cHeight);
		}
	}
}
