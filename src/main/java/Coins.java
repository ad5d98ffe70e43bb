/**
 * Keeps up to a hundred coins as fixed-size records in one flat int array, where record i starts
 * at i * COIN_MAX_VALS and a slot is free while its type field is -1. addCoin fills the first free
 * slot, and update walks the live records each frame, dispatching on state: states 0 and 2 drift
 * or fall to a destination y and, if they carry no award, expire there; state 1, entered through
 * startZoomToDest, flies the coin to a screen corner; state 3 keeps setting an award. A finished
 * zoom either scores the coin into the sun total and frees it, or moves it to state 3. Positions
 * and velocities are fixed point with 4096 as one pixel, and each record's touch zone in
 * TouchGameController is created, moved and removed alongside it. m_nCoins lets scans stop early,
 * so every add and kill must keep it equal to the number of live slots.
 */
public class Coins   implements GameConstants, Constants {
    // <editor-fold defaultstate="collapsed" desc="VAR">
    // Coin vars
    static int MAX_NUM_COINS = 100;

    // offsets into each coin record.
    static int COIN_TYPE = 0;
    /**
     * Each offset is the previous one plus one, so inserting a field shifts every later offset and
     * grows the record size.
     */
    static int COIN_FRAME = COIN_TYPE + 1;
    static int COIN_FP_X = COIN_FRAME + 1;
    static int COIN_FP_Y = COIN_FP_X + 1;
    static int COIN_FP_VX = COIN_FP_Y + 1;
    static int COIN_FP_VY = COIN_FP_VX + 1;
    static int COIN_FP_ZOOM_LEN = COIN_FP_VY + 1;
    static int COIN_FP_ZOOM_LEN_TOT = COIN_FP_ZOOM_LEN + 1;          // total length of the zoom.
    static int COIN_FP_ZOOM_SPEED = COIN_FP_ZOOM_LEN_TOT + 1;          
    static int COIN_FP_DEST_Y = COIN_FP_ZOOM_SPEED + 1;
    static int COIN_STATE = COIN_FP_DEST_Y + 1;
    static int COIN_COUNTDOWN_FRAME = COIN_STATE + 1;
    static int COIN_AWARD_TYPE = COIN_COUNTDOWN_FRAME + 1; 
    static int COIN_ZONE_ID = COIN_AWARD_TYPE + 1;
    static int COIN_SEED_TYPE = COIN_ZONE_ID + 1;
    /**
     * Record size, 15 ints with the offsets above, so coin 3's record starts at index 45.
     */
    static int COIN_MAX_VALS = COIN_SEED_TYPE + 1;
    
    /**
     * 1500 ints; resetVarsNewLevel must run before any addCoin, since Java zero-fills the array
     * and every slot would otherwise read as a live type-0 coin.
     */
    static int[] COINS = new int[MAX_NUM_COINS * COIN_MAX_VALS];          // flat array of coin records.
    /**
     * Scans stop once they have seen this many live slots, so it must match the count of slots
     * whose type is not -1.
     */
    static int m_nCoins;
    /**
     * 1000 in fixed point (1000 * 4096), used to divide the table speeds down.
     */
    static int FP1000 = 4096000;
    // </editor-fold>
    
    static void init(){
    }
    
    static void resetVarsNewLevel(){
        Util.resetArray(COINS, -1);
        m_nCoins = 0; 
    }
     
    /**
     * Returns the slot used, or -1 if nCoinType is negative or all slots are taken; nCoinType must
     * also be within the five-entry tables. Pixel arguments become fixed point, and a state of -1
     * means the per-type default state from a table.
     */
    static int addCoin(int nCoinType, int nX, int nY, int nDestY, int nCoinState, int nAwardType) {
        int nCoinIndex = -1;
        if (nCoinType >= 0) {
            int nCoinsFound = 0;
            for (int ii = 0; ii < MAX_NUM_COINS; ii++) {
                if (isCoinAtIndex(ii) == false) {
                    nCoinIndex = ii;
                    int ofs = nCoinIndex * COIN_MAX_VALS;
                    COINS[ofs + COIN_TYPE] = nCoinType;
                    COINS[ofs + COIN_FP_X] = nX * 4096;
                    COINS[ofs + COIN_FP_Y] = nY * 4096;
                    COINS[ofs + COIN_FP_VX] =getCoinFpVx(nCoinType); 
                    COINS[ofs + COIN_FP_VY] = getCoinFpVy(nCoinType);
                    COINS[ofs + COIN_FP_DEST_Y] = 4096 * nDestY;
                    COINS[ofs + COIN_COUNTDOWN_FRAME] = -1;
                    COINS[ofs + COIN_AWARD_TYPE] = nAwardType;
                    COINS[ofs + COIN_SEED_TYPE] = -1;
                    if (nCoinState == -1){
                        // The short cast reads one table entry per type as a plain number.
                        COINS[ofs + COIN_STATE] = (short)"\000\002\002\002\002".charAt(nCoinType);
                    }else{
                        COINS[ofs + COIN_STATE] = nCoinState;
                    }
                    // The zone is tied to this slot index; updateSun moves it and killCoin removes
                    // it.
                    COINS[ofs + COIN_ZONE_ID] = TouchGameController.createNewCoinZone(nX, nY, nCoinType); 
                    m_nCoins++;
                    // Stops at the first free slot so only one record is written.
                    break;
                }
            }
        }
        return nCoinIndex;
    }
    
        
    static boolean isCoinAtIndex(int nCoinIndex){
        return (COINS[nCoinIndex * COIN_MAX_VALS + COIN_TYPE] != -1);
    }
    
    /**
     * Table speed per type, scaled to fixed point and divided by FP1000; for types 1 and 2 the x
     * velocity is then randomised between -v and +v.
     */
    static int getCoinFpVx(int nCoinType){
        int nSpeed = 4096 * (short)"\000\u05dc\u05dc\000\000".charAt(nCoinType);
        int nVx = FP.fpDiv(nSpeed, FP1000);
        if (nCoinType == 1 || nCoinType == 2){
            nVx = FP.getRandFPValueAsFP(-nVx, nVx);
        }  
        return nVx;
    }
    
    static int getCoinFpVy(int nCoinType){
        int nSpeed = 4096 * (short)"\u0514\ue890\ue890\ue890\ue890".charAt(nCoinType);
        return  FP.fpDiv(nSpeed, FP1000);
    }
    
    /**
     * Updates live coins in slot order until m_nCoins have been seen, then checks cursor
     * collisions once, after every coin has moved.
     */
    static void update(){
        int nCoinsFound = 0;

        for (int ii = 0; ii < MAX_NUM_COINS; ii++) {
            if (nCoinsFound < m_nCoins) {
                if (isCoinAtIndex(ii)){
                    updateCoin(ii);
                    nCoinsFound++;
                }
            } else {
                break;
            }
        }
        CollisionHandler.checkCursorCoinCollision();
    }
     
    /**
     * States other than 0 to 3 leave the coin untouched.
     */
    static void updateCoin(int nCoinIndex){
        int nOfs = nCoinIndex * COIN_MAX_VALS;
        int nCoinType = COINS[nOfs + COIN_TYPE];
        int nState = COINS[nOfs + COIN_STATE];
        if (nState == 3){
            AwardScreen.setAward(COINS[nOfs + COIN_AWARD_TYPE], COINS[nOfs + COIN_SEED_TYPE],1);
            // The award is set every frame while in state 3; stars are spawned only on even
            // game-state frames.
            if (GameController.m_nGameStateFrame % 2 == 0){
                GCanvasController.doAwardStars(nCoinIndex, false);
            }
        }else if (COINS[nOfs + COIN_STATE] == 0 || COINS[nOfs + COIN_STATE] == 2){
            updateSun(nCoinIndex);
        }else if (COINS[nOfs + COIN_STATE] == 1){
            updateStateZoomToDest(nCoinIndex);
        }
    }
    
    /**
     * Types 0 to 2 add a per-type amount from a table to the sun total; every type is freed.
     */
    static void scoreCoin(int nCoinIndex){
        int nOfs = nCoinIndex * COIN_MAX_VALS;
        int nType = COINS[nOfs + COIN_TYPE];
        if (nType == 0 || nType == 1 || nType == 2){
            ScoreController.m_nSun += "\031\031\017\000\000".charAt(nType);
        }
        killCoin(nCoinIndex);
    }
    
    /**
     * Linear search for the first live coin whose field at offset nValOfs equals nVal, for example
     * COIN_ZONE_ID with a zone id; returns -1 if none matches.
     */
    static int getCoinIndexFromAttribute(int nValOfs, int nVal){
        int nCoinsFound = 0;
        int nIndex = 0;
        for (int ii = 0; ii < MAX_NUM_COINS; ii++) {
            if (nCoinsFound < m_nCoins) {
                if (isCoinAtIndex(ii)){
                    int nOfs = ii * COIN_MAX_VALS;
                    if (COINS[nOfs+nValOfs] == nVal){
                        return ii;
                    }
                    nCoinsFound++;
                }
            } else {
                break;
            }
        }
        return -1;
    }
    
    /**
     * The zone is removed before the type is cleared; only the type field is reset, and the other
     * fields stay until addCoin overwrites them. The slot must be live, or m_nCoins drops below
     * the true count.
     */
    static void killCoin(int nIndex){
        TouchGameController.updateCoinZone(nIndex, true);
        COINS[nIndex * COIN_MAX_VALS + COIN_TYPE] = -1;
        m_nCoins--;
    }
    
    /**
     * In state 2 each frame adds 8192 (two pixels) of gravity to y on top of vy, then damps both
     * velocities to 90%.
     */
    static void updateSun(int nCoinIndex){
        int nOfs = nCoinIndex * COIN_MAX_VALS;
        int nType = COINS[nOfs + COIN_TYPE];
        int nState  = COINS[nOfs + COIN_STATE];
        int nAwardType = COINS[nOfs + COIN_AWARD_TYPE];
        // state 2 falls with gravity and damped velocity; other states move straight
        if (nState == 2){
            COINS[nOfs + COIN_FP_X] += COINS[nOfs + COIN_FP_VX];
            COINS[nOfs + COIN_FP_Y] += COINS[nOfs + COIN_FP_VY] + 8192;
            COINS[nOfs + COIN_FP_Y] = Math.min(COINS[nOfs + COIN_FP_Y],  COINS[nOfs + COIN_FP_DEST_Y]);
            COINS[nOfs + COIN_FP_VX] = FP.fpMul(GModel.FP_90_PERCENT, COINS[nOfs + COIN_FP_VX]);
            COINS[nOfs + COIN_FP_VY] = FP.fpMul(GModel.FP_90_PERCENT, COINS[nOfs + COIN_FP_VY]);
        }else{
            COINS[nOfs + COIN_FP_X] += COINS[nOfs + COIN_FP_VX];
            COINS[nOfs + COIN_FP_Y] += COINS[nOfs + COIN_FP_VY];
        }
        
        // Clamping makes y land exactly on the destination, so the equality test below holds: y
        // 100 px, dest 101 px and a step of 3 px gives 103, clamped to 101.
        COINS[nOfs + COIN_FP_Y] = Math.min(COINS[nOfs + COIN_FP_Y],  COINS[nOfs + COIN_FP_DEST_Y]);
                
        // check to see when it hits dest y
        if (COINS[nOfs + COIN_FP_Y] == COINS[nOfs + COIN_FP_DEST_Y] && nAwardType == -1){
            if (COINS[nOfs + COIN_COUNTDOWN_FRAME] == -1){
                // The first frame at rest starts a 126-frame countdown, and the coin is killed on
                // the 126th frame after that.
                COINS[nOfs + COIN_COUNTDOWN_FRAME] = 42 * 3;
            }else if (COINS[nOfs + COIN_COUNTDOWN_FRAME] >= 0){
                COINS[nOfs + COIN_COUNTDOWN_FRAME]--;
                if (COINS[nOfs + COIN_COUNTDOWN_FRAME] == 0){
                     killCoin(nCoinIndex);
                }
            }
        }
        // Moves the touch zone to the coin's new position.
        TouchGameController.updateCoinZone(nCoinIndex, false);
    }
    
    /**
     * Enters state 1, cancels any expiry countdown, and aims the velocity at a corner chosen by
     * orientation and type, shifted by half the seed or coin image so the image centre lands
     * there. Speed is 40 * 1024 (10 px per frame) for award coins and 80 * 1024 (20 px) otherwise.
     */
    static void startZoomToDest(int nCoinIndex){
        int nOfs = nCoinIndex * COIN_MAX_VALS;
        int nCoinType = COINS[nOfs + COIN_TYPE];
        int nSeedType = COINS[nOfs + COIN_SEED_TYPE];
        int nAwardType = COINS[nOfs + COIN_AWARD_TYPE];
        if (nAwardType != -1){
            // Award coins spawn stars once as they start to zoom.
            GCanvasController.doAwardStars(nCoinIndex, true);
        }
        COINS[nOfs + COIN_STATE] = 1;
        COINS[nOfs + COIN_COUNTDOWN_FRAME] = -1;
        int nX;
        int nY;
        if (Layer.isLandscape(2))    {
            nX = (short)">>>\u00a0\u00a0".charAt(nCoinType); 
            nY =  (short)"\011\011\011xx".charAt(nCoinType); 
        }else{
            nX = (short)"\014\014\014xx".charAt(nCoinType); 
            nY =  (short)"\011\011\011\u00a0\u00a0".charAt(nCoinType); 
        }
        if (nSeedType >= 0){
            nX = nX - (GFCanvas.getImageWidth((short)"\u01c0\u0234\016\u019b\u019e\u0111\u01c1\212\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\003\u015e".charAt(nSeedType))/2);
            nY = nY - (GFCanvas.getImageHeight((short)"\u01c0\u0234\016\u019b\u019e\u0111\u01c1\212\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\003\u015e".charAt(nSeedType))/2);
        }else if (nCoinType >= 0){
            nX = nX - (GFCanvas.getImageWidth((short)"BBFGH".charAt(nCoinType))/2);
            nY = nY - (GFCanvas.getImageHeight((short)"BBFGH".charAt(nCoinType))/2);
        } 
        
        // Adding the viewport turns the screen target into world coordinates before subtracting
        // the fixed-point position.
        int nVx = (nX + ViewPort.m_nViewX) * 4096 - COINS[nOfs + COIN_FP_X];
        int nVy = (nY + ViewPort.m_nViewY) * 4096 - COINS[nOfs +  COIN_FP_Y]; 
        COINS[nOfs + COIN_FP_ZOOM_LEN_TOT] = Vector.length(nVx, nVy); 
        COINS[nOfs + COIN_FP_ZOOM_LEN] = 0;
        // The normalised and scaled vector is read back from Vector.vrx and Vector.vry, so no
        // other Vector call may come between here and the assignments below.
        Vector.normalise(nVx, nVy);
        if (nAwardType != -1){
            COINS[nOfs + COIN_FP_ZOOM_SPEED] = 40 * 1024;
        }else{
            COINS[nOfs + COIN_FP_ZOOM_SPEED] = 80 * 1024;
        }
        Vector.scale(Vector.vrx, Vector.vry, COINS[nOfs + COIN_FP_ZOOM_SPEED]);  
        COINS[nOfs + COIN_FP_VX]  = Vector.vrx;
        COINS[nOfs + COIN_FP_VY]  = Vector.vry;
    }
    
    /**
     * Each frame damps the velocity, adds the step to the travelled length and moves the coin,
     * until the length reaches the total or the coin passes its corner.
     */
    static void updateStateZoomToDest(int nCoinIndex){
        int nOfs = nCoinIndex * COIN_MAX_VALS;
        
        int nType = COINS[nOfs + COIN_TYPE];
        int nX = COINS[nOfs + COIN_FP_X];
        int nY =  COINS[nOfs + COIN_FP_Y]; 
        int nVx =  COINS[nOfs + COIN_FP_VX];
        int nVy =  COINS[nOfs + COIN_FP_VY];
        int nZoomLen =  COINS[nOfs + COIN_FP_ZOOM_LEN]; 
        int nZoomLenTot =  COINS[nOfs + COIN_FP_ZOOM_LEN_TOT]; 
        int nZoomSpeed = COINS[nOfs +  COIN_FP_ZOOM_SPEED];
        int nAwardType = COINS[nOfs + COIN_AWARD_TYPE];
        int nSpeedPercent = 4096; 
        // Award coins slow by 5% a frame only while both axes exceed one pixel per frame; others
        // slow by 5% while abs(vx)+abs(vy) exceeds half the start speed (10 px for a 20 px zoom),
        // and by 20% after a third of the path.
        if (nAwardType != -1){ 
            if (Math.abs(nVx)  > 4096 && Math.abs(nVy) > 4096 ){
                nSpeedPercent = GModel.FP_95_PERCENT; 
            }
        }else{  
            if (Math.abs(nVx) + Math.abs(nVy) > nZoomSpeed/2){
                nSpeedPercent = GModel.FP_95_PERCENT; 
                if (nZoomLen > nZoomLenTot / 3 && Math.abs(nVx)  > 4096 && Math.abs(nVy) > 4096 ){
                    nSpeedPercent = GModel.FP_80_PERCENT;
                }
            }
        }
        
        if (nSpeedPercent != 4096){
            Vector.scale(nVx, nVy,  nSpeedPercent);
            nVy = Vector.vry;
            nVx = Vector.vrx;
        }
        // The capped length equal to the total ends the zoom without taking that last step.
        int nNewZoomLen = Math.min(nZoomLen + Vector.length(nVx, nVy), nZoomLenTot);
        
        /* stop once the coin has moved up and left past its target corner */
        boolean bSeedPickupSpecialHitLimits = false;
        if (nType == 1 || nType == 0 || nType == 2){
            // The corner is rebuilt from the landscape tables and image centring used in
            // startZoomToDest, without the viewport offset.
            int nTopLimitX = ((short)">>>\u00a0\u00a0".charAt(nType) - GFCanvas.getImageWidth((short)"BBFGH".charAt(nType))/2) * 4096;
            int nTopLimitY = ((short)"\011\011\011xx".charAt(nType) - GFCanvas.getImageHeight((short)"BBFGH".charAt(nType))/2) * 4096;
            if (nVx < 0 && nX <= nTopLimitX){
                if (nVy < 0 && nY <= nTopLimitY){
                    bSeedPickupSpecialHitLimits = true;
                }
            }
        }
        
        // Either finish condition moves an award coin to state 3; any other coin is scored and
        // freed.
        if (nNewZoomLen < nZoomLenTot && !bSeedPickupSpecialHitLimits ){
            nX += nVx;
            nY += nVy;
            
            COINS[nOfs + COIN_FP_X] = nX;
            COINS[nOfs + COIN_FP_Y] = nY;
            
            COINS[nOfs + COIN_FP_VX] = nVx;
            COINS[nOfs + COIN_FP_VY] = nVy;
            COINS[nOfs + COIN_FP_ZOOM_LEN] = nNewZoomLen;
            COINS[nOfs + COIN_FP_ZOOM_LEN_TOT] = nZoomLenTot;
        } else {
            if (nAwardType != -1){
                COINS[nOfs + COIN_STATE] = 3;
            }else{
                  scoreCoin(nCoinIndex);
             }
            
        }
    }
}
