public class ViewPort implements GameConstants, Constants, ConstantsTFC {

// viewport
	static int m_nViewX;
	static int m_nViewY;
	static int m_nViewW;
	static int m_nViewH;    
    
// viewport zooming
	static int m_nZoomDecelThresX;					// used to start decelerating before reaching zoom destination
	static int m_nZoomX;							// the target X screen position
	static int m_nZoomY;							// the target Y screen position
	static int m_nfpZoomVX;							// the scroll X speed (fixed)
	static int m_nZoomDecelPercentage;              // the rate of the zoom deceleration (fixed point fraction)
	static int m_nZoomAccelPercentage;              // the rate of the zoom acceleration (fixed point fraction)

/*
 * Resets the viewport
 */
	static void resetViewPort() {        
		m_nViewW = Layer.getLayerProperty(2, 3);
		m_nViewH = Layer.getLayerProperty(2, 4);	
        
		m_nViewX = 0;
		m_nViewY = 0;
		m_nZoomX = 0;
		m_nZoomY = 0;
		m_nZoomDecelThresX = 0;
		m_nfpZoomVX = 0;
	}

/*
 * Changes the viewport orientation
 */    
	static void changeOrientation() {        
		resetViewPort();        
		checkViewPort();
	}
    
/*
 * Starts zooming the viewport when the cursor is off screen.
 */
	static void checkViewPort() {
		// Check if we need to zoom
        boolean canZoom = ( (Cursor.m_nCursorType == 0) || (Cursor.m_nCursorType == 3) ) &&
                                                                        m_nfpZoomVX == 0 &&
                                                                        Layer.isPortrait(2);
		if (canZoom) {
			// Make sure the cursor is on screen, if not zoom accordingly
			Cursor.getGridPosRect(Cursor.m_nCursorPos, Cursor.m_nCursorType);
			int cursorXPos = Cursor.GRID_POS[Cursor.GRID_POS_X];
			int cursorWidth = Cursor.GRID_POS[Cursor.GRID_POS_W];

			//trapezoid case
			int viewPortRight = m_nViewW + 37;

			if (cursorXPos + 2 * cursorWidth > m_nViewW) {
				m_nZoomX = 320 - viewPortRight;
				m_nfpZoomVX = 4096;
			} else if (cursorXPos < m_nViewX) {
				// Reset back to viewpot origin
				m_nZoomX = 0;
				m_nfpZoomVX = -4096;
			}
            
			if(m_nfpZoomVX != 0) {
				m_nZoomDecelPercentage = GModel.FP_30_PERCENT;
				m_nZoomAccelPercentage = GModel.FP_30_PERCENT;
				m_nZoomDecelThresX = (m_nZoomX * 70) / 100;
			}
		}        
	}
    
/*
 * Resets the viewport to start a level
 */
	static void startLevel() {
		resetViewPort();
        
        if (!GModel.m_bShovelTutorialLevel)
            m_nViewX = GModel.getDrawAreaOffsetX();
	}

/*
 * Sets up the viewport for the moving background on the levelIntro.
 */
	static void startLevelIntroMoving() {
		resetViewPort();
        		
		m_nViewX = GModel.getDrawAreaOffsetX();
		
		m_nZoomX = GFCanvas.getImageWidth(GModel.m_nBackgroundImgID) - m_nViewW + GModel.getDrawAreaOffsetX();
		m_nZoomDecelThresX = m_nZoomX / 2;
		m_nfpZoomVX = 4096;
	
		// fixed point 25.0 / 100.0 and 20.0 / 100.0
		if (Layer.isPortrait(2)) {
			m_nZoomDecelPercentage = FP.fpDiv(102400, 409600);
			m_nZoomAccelPercentage = FP.fpDiv(81920, 409600);
		} else {
			m_nZoomDecelPercentage = FP.fpDiv(102400, 409600);
			m_nZoomAccelPercentage = FP.fpDiv(81920, 409600);
		}
	}
    
/*
 * Sets up the viewport for the moving background on the levelOutro.
 */
	static void startLevelOutroMoving() {
		m_nZoomX = 0;
		m_nZoomDecelThresX = m_nViewX / 2;
		m_nfpZoomVX = -4096;
	
		// fixed point 20.0 / 100.0
		if (Layer.isPortrait(2)) {
			m_nZoomDecelPercentage = FP.fpDiv(81920, 409600);
			m_nZoomAccelPercentage = FP.fpDiv(81920, 409600);
		} else {
			m_nZoomDecelPercentage = FP.fpDiv(81920, 409600);
			m_nZoomAccelPercentage = FP.fpDiv(81920, 409600);
		}
	}
    
    	
/*
 * Updates the viewport.
 */
	static void updateViewPort() {
                if (m_nfpZoomVX != 0) {
                    // Scroll in the horizontal direction
                    m_nViewX += FP.toInt(m_nfpZoomVX);

                    // Accelerate zoom speed
                    int fpVelocityDelta = FP.fpMul( m_nfpZoomVX, m_nZoomAccelPercentage );
                    int fpDecellerationDelta = FP.fpMul( m_nfpZoomVX, m_nZoomDecelPercentage );

                    // Determine minimum speed clamp and maximum speed clamp
                    if ( m_nZoomX > 0 ) {
                            // Scrolling in positive horizontal direction

                            // Stop scroller
                            if ( m_nViewX >= m_nZoomX ) {
                                    m_nViewX = m_nZoomX;
                                    m_nfpZoomVX = 0;
                            } else if ( m_nViewX > m_nZoomDecelThresX ) {
                                    // We are approaching the zoom value so need to decelerate
                                    m_nfpZoomVX = Util.clampInt( m_nfpZoomVX - fpDecellerationDelta, 8192, m_nfpZoomVX );
                            } else {
                                    // Keep accelerating
                                    m_nfpZoomVX += fpVelocityDelta;
                            }
                    } else {
                            // Scrolling in negative horizontal direction

                            // Stop scroller
                            if ( m_nViewX <= m_nZoomX ) {
                                    m_nViewX = m_nZoomX;
                                    m_nfpZoomVX = 0;
                            } else if ( m_nViewX < m_nZoomDecelThresX ) {
                                    // We are approaching the zoom value so need to decelerate
                                    m_nfpZoomVX = Util.clampInt( m_nfpZoomVX - fpDecellerationDelta, m_nfpZoomVX, -8192 );
                            } else {
                                    // Keep accelerating
                                    m_nfpZoomVX += fpVelocityDelta;
                            }
                    }
                }

	}
    
/*
 * Returns true when the zoom has finished scrolling
 */    
    static boolean bFinishedZoom() {
        return ( (m_nfpZoomVX == 0) );
    }     
}
