/*
 * Manages up to 16 floating board texts as parallel arrays indexed by slot, where a slot is free
 * while its m_nType entry is UNINITIALIZED. Callers run init once and resetVars before adding
 * texts, then call updateTexts and drawTexts each frame. Per-slot behaviour is delegated to
 * HandlerBoardText, while this class finds free slots, visits active ones and frees finished ones.
 */
import javax.microedition.lcdui.Graphics;

public class GFBoardTexts implements Constants, GameConstants {
	public static final int BOARD_SCORE_FLAG_BLUE = 0;
	public static final int BOARD_SCORE_FLAG_GREEN = 1;
	public static final int BOARD_SCORE_FLAG_RED = 2;
	public static final int BOARD_SCORE_FLAG_YELLOW = 3;
	public static final int BOARD_SCORE_FLAG_WHITE = 4;
	public static final int BOARD_SCORE_FLAG_PURPLE = 5;
	public static final int BOARD_SCORE_FLAG_FADING_IN = 6;
	public static final int BOARD_SCORE_FLAG_FADING_OUT = 7;
	public static final int BOARD_SCORE_FLAG_EXPANDING_BIG = 8;
	public static final int BOARD_SCORE_FLAG_EXPANDING_SML = 9;

    /**
     * A zero-filled array marks every slot as in use with type 0, so until resetVars fills it with
     * UNINITIALIZED, addText finds no free slot.
     */
    static int[] m_nType = new int[16];
    static int[] m_nFontType = new int[16];
    static int[] m_nTextX = new int[16];
    static int[] m_nTextY = new int[16];
    static int[] m_nTextDrawFrame = new int[16];
    static int[] m_nTextDisplayFrames = new int[16];
    static StringBuffer[] m_sTextToDraw = new StringBuffer[16];
    static int[] m_nTextPingPongMaxFrame = new int[16];
    static int[] m_nTextAnimIterations = new int[16];
    static int[] m_nTextParam1 = new int[16];
    static int[] m_nTextParam2 = new int[16];
    static long[] m_lTextFlags = new long[16];
    
	static final int UNINITIALIZED = -1;
    
	static int m_nBoundaryLeft;
	static int m_nBoundaryRight;
	static int m_nBoundaryTop;
	static int m_nBoundaryBtm;

    static void init() {
    	for (int i = 0; i < m_sTextToDraw.length; i++) {
    		// Buffers are allocated once here with capacity 64, and resetVars leaves them in
    		// place.
    		m_sTextToDraw[i] = new StringBuffer(64);
    	}
    	HandlerBoardText.init();

    	m_nBoundaryLeft = 0;
		m_nBoundaryRight = Layer.getLayerProperty(3, 3);
		
    	m_nBoundaryTop = 0;
    	m_nBoundaryBtm = Layer.getLayerProperty(3, 4);
    }

    static void resetVars() {
    	Util.resetArray(m_nType, UNINITIALIZED);
    	Util.resetArray(m_nFontType, UNINITIALIZED);

    	Util.resetArray(m_nTextX, UNINITIALIZED);
    	Util.resetArray(m_nTextY, UNINITIALIZED);
    	Util.resetArray(m_nTextDrawFrame, UNINITIALIZED);
    	Util.resetArray(m_nTextDisplayFrames, 0);
    	Util.resetArray(m_nTextPingPongMaxFrame, 0);
    	Util.resetArray(m_lTextFlags, 0);
    	Util.resetArray(m_nTextAnimIterations, 0);
    	Util.resetArray(m_nTextParam1, 0);
    }

    static void clearAllBoardTexts() {
        resetVars();
    }

    static void recycleScoreTexts() {
        for (int i = 0; i < m_nType.length; i++) {
            if (m_nType[i] != UNINITIALIZED) {
                // A slot is freed once its display-frame count has gone negative or its y position
                // is above 0, and its flags are cleared so a reused slot starts with none set.
                if (m_nTextDisplayFrames[i] < 0 || m_nTextY[i] < 0) {
                    m_nType[i] = UNINITIALIZED;
                    m_lTextFlags[i] = 0;
                }
            }
        }
    }

    static void setFlag(int index, int nFlag) {
    	// Flags are bit positions 0 to 63 in a long, such as the BOARD_SCORE_FLAG constants;
    	// setting flag 8 ORs in 1L << 8 = 0x100.
    	m_lTextFlags[index] = m_lTextFlags[index] | (1l << nFlag);
    }
    
    static void clearFlag(int index, int nFlag) {
    	m_lTextFlags[index] = m_lTextFlags[index] & ~(1l << nFlag);
    }
    
    static boolean isFlagSet(int index, int nFlag) {
    	return ((m_lTextFlags[index] & (1l << nFlag)) != 0);
    }
    
    static void addText(int nType, int nFontType, int nTextIndex, int nX, int nY, int nFrames) {
    	int first = 0;
    	int last = m_nType.length - 1;

    	// The first free slot in index order is taken, and when all 16 are busy the text is
    	// dropped without notice. This overload passes a text index; the two below pass -1 plus a
    	// string or a buffer.
    	for (int i = first; i <= last; i++) {
            if (m_nType[i] == UNINITIALIZED) {
                HandlerBoardText.addText(i, nType, nFontType, nTextIndex, null, null, nX, nY, nFrames);
                break;
            }
        }
    }

    static void addText(int nType, int nFontType, String sText, int nX, int nY, int nFrames) {
    	int first = 0;
    	int last = m_nType.length - 1;

    	for (int i = first; i <= last; i++) {
            if (m_nType[i] == UNINITIALIZED) {
                HandlerBoardText.addText(i, nType, nFontType, -1, sText, null, nX, nY, nFrames);
                break;
            }
        }
    }

    static void addText(int nType, int nFontType, StringBuffer sBuffer, int nX, int nY, int nFrames) {
    	int first = 0;
    	int last = m_nType.length - 1;

    	for (int i = first; i <= last; i++) {
            if (m_nType[i] == UNINITIALIZED) {
                HandlerBoardText.addText(i, nType, nFontType, -1, null, sBuffer, nX, nY, nFrames);
                break;
            }
        }
    }
    
    static void updateTexts() {
    	for (int i = 0; i < m_nType.length; i++) {
    		if (m_nType[i] != UNINITIALIZED) {
    			HandlerBoardText.updateTexts(i);	
    		}
    	}
        // Recycling after the update loop frees slots that finished this frame before drawTexts
        // runs.
        recycleScoreTexts();
    }
    
	static void drawTexts(Graphics g) {
		for (int i = 0; i < m_nType.length; i++) {
			// A slot whose frame count went negative is skipped even before recycling frees it,
			// and each text starts from a full-screen clip whatever the previous one left set.
			if (m_nType[i] != UNINITIALIZED && m_nTextDisplayFrames[i] >= 0) {
	            g.setClip(0, 0, Graphic.m_nWidth, Graphic.m_nHeight);				
				HandlerBoardText.drawTexts(g, i);
			}		
		}

        g.setClip(0, 0, Graphic.m_nWidth, Graphic.m_nHeight);
	}
}
