import javax.microedition.lcdui.Graphics;

public class SodRoll implements Constants, ConstantsTFC, GameConstants, ImageConstants, ReanimAttributes {
	static int SOD_STATE_NONE = -1;
	static int SOD_STATE_UNROLLING = SOD_STATE_NONE + 1;
	static int SOD_STATE_STATIONARY = SOD_STATE_UNROLLING + 1;
    
    // CREATE SOD STATE INDICES
    static int SOD_STATE = 0; // see SOD_STATE_*
    static int SOD_FP_X = SOD_STATE + 1; // current x position, in fixed-point
    static int SOD_FP_Y = SOD_FP_X + 1; // y position, in fixed-point
    static int SOD_FRAME = SOD_FP_Y + 1; // animation state
    static int SOD_IMG_FRAME = SOD_FRAME + 1; // index of the current sod tile image
    static int SOD_ROW = SOD_IMG_FRAME + 1; // row that the sod is on
    static int SOD_MAX_VALS = SOD_ROW + 1; // number of indices for sod struct
    
    // CREATE STATIC VARIABLES
    static int MAX_NUM_SODS = 2;
    static int[] SOD_ROLL = new int[(SOD_MAX_VALS * MAX_NUM_SODS)];
    static int m_nSodRolls;
    
    
    static void resetVars() {
        // RESET ROLL SOD ARRAY
        Util.resetArray(SOD_ROLL, -1);
        
        // RESET SOD ROLL NUMBER 
        m_nSodRolls = 0;
    }
    
    static void addNewSodRoll(int row) {
        for (int i = 0; i < MAX_NUM_SODS; i++) {
            if (!isSodAtIndex(i)) {
                int currentSodIndex = i * SOD_MAX_VALS;
                SOD_ROLL[currentSodIndex + SOD_STATE] = SodRoll.SOD_STATE_UNROLLING;
                SOD_ROLL[currentSodIndex + SOD_ROW] = row;
                // COMPUTES GRID POSITIONS    
                Cursor.getGridPosRect(row * 9, 0);
                // COMPUTES FIXED-POINT OFFSETS TO DRAW SOD
                SOD_ROLL[currentSodIndex + SOD_FP_X] = (Cursor.GRID_POS[Cursor.GRID_POS_X] * 4096);
                SOD_ROLL[currentSodIndex + SOD_FP_Y] = (Cursor.GRID_POS[Cursor.GRID_POS_Y] - 5) * 4096;
                SOD_ROLL[currentSodIndex + SOD_FRAME] = 0;
                SOD_ROLL[currentSodIndex + SOD_IMG_FRAME] = 0;
                m_nSodRolls++;
                break;
            }
        }
    }
    
    // CHECK IF A SOD IS AT SOD INDEX
    static boolean isSodAtIndex(int index) {
        return (SOD_ROLL[(index * SOD_MAX_VALS) + SOD_STATE] != SOD_STATE_NONE);
    }
    
    // KILL A SOD AT SOD INDEX
    static void killSodAtIndex(int index) {
        SOD_ROLL[(index * SOD_MAX_VALS) + SOD_STATE] = SOD_STATE_NONE;
        m_nSodRolls--;
    }
    
    static void update() {
        final int numSodRolls = m_nSodRolls;
        
        // COMPUTES GRID POSITIONS    
        Cursor.getGridRowPos(0, 0);

        // SET X BOUNDS FOR SOD TRAVEL
        final int xBoundsStart = Cursor.GRID_POS[Cursor.GRID_POS_X] * 4096;
        final int xBoundsEnd = xBoundsStart + (Cursor.GRID_POS[Cursor.GRID_POS_W] * 9 * 4096);
        
        // RECALC EACH SOD
        for (int i = 0; i < numSodRolls; i++) {
            if (isSodAtIndex(i)) {
                int currentSodIndex = i * SOD_MAX_VALS;
                
                // INCREMENT FRAME
                SOD_ROLL[currentSodIndex + SOD_FRAME]++;
                
                // CACHE FRAME FOR TIME
                final int frame = SOD_ROLL[currentSodIndex + SOD_FRAME];
                
                // INTERPOLATE SOD MOVEMENT
                SOD_ROLL[currentSodIndex + SOD_FP_X] = FP.fpAnimateCurve(0, 36, frame, xBoundsStart, xBoundsEnd, 1);
            
                // SOD TRAVELLED FULL LEN OF GRID
                if (frame >= 36) {
                    killSodAtIndex(i);
                } else {
                    int offsetX = GFCanvas.getImageWidth(294) / 2;
                    int offsetY = GFCanvas.getImageHeight(294) / 2;

                    GFParticleEmitter.doParticleDirtPieces(17, FP.toInt(SOD_ROLL[currentSodIndex + SOD_FP_X]), FP.toInt(SOD_ROLL[currentSodIndex + SOD_FP_Y]) + offsetY, offsetX, offsetY,
                                                           Util.GetRandom(2), SOD_ROLL[currentSodIndex + SOD_ROW]);
                }
                // ANIMATE SOD ROLLING 
                SOD_ROLL[currentSodIndex + SOD_IMG_FRAME] = (SOD_ROLL[currentSodIndex + SOD_IMG_FRAME] + 1) % (short) "()*+,-".length();
            }
        }
    }
    
    static void drawSodRolls(Graphics g) {
        int sodFPX = 0;
        int sodFPY = 0;
        int sodArrayIndex = 0;
        
        GFCanvas.setClipFullScreen(g, 2);
        
        for (int i = 0; i < m_nSodRolls; i++) {
            if (isSodAtIndex(i)) {
                // CACHE STATE FOR READABILITY
                sodArrayIndex = i * SOD_MAX_VALS;
                short animTile = (short) "()*+,-".charAt(SOD_ROLL[sodArrayIndex + SOD_IMG_FRAME]);
                sodFPX = FP.toInt(SOD_ROLL[sodArrayIndex + SOD_FP_X]);
                sodFPY = FP.toInt(SOD_ROLL[sodArrayIndex + SOD_FP_Y]);
                
                // DRAW UPPER IMAGE
                GFCanvas.drawImage(g, 294, sodFPX, sodFPY, Graphics.TOP | Graphics.HCENTER, 2);

                // DRAW ROLLING SOD TILE BELOW IT
                GFCanvas.drawImage(g, animTile, sodFPX, sodFPY + GFCanvas.getImageHeight(294), Graphics.HCENTER | Graphics.VCENTER, 2);
            }
        }
    }
    
    static int getSodFPX(int index) {
        if (isSodAtIndex(index)) {
            return SOD_ROLL[(index * SOD_MAX_VALS) + SOD_FP_X];
        } else {
            return 0;
        }
    }
    
    static int getSodFPY(int index) {
        if (isSodAtIndex(index)) {
            return SOD_ROLL[(index * SOD_MAX_VALS) + SOD_FP_Y];
        } else {
            return 0;
        }
    }
}
