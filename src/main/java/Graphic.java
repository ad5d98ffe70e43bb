/*
 * Serves as the MIDP canvas that shows the game and receives its input. paint draws each frame
 * into an off-screen back buffer and blits it turned 90 degrees, so the logical width and height
 * are the device's swapped. Key and pointer callbacks forward to Input and TouchController, and
 * hideNotify and showNotify pause and resume the app and flag a restart load cut short for
 * GameController. Images live in the indexed pool m_ImgPool: CreateImage fills slots, sharing
 * decoded images where palette, filter and stored transform match, and DrawImage draws a slot with
 * its flip bits and registers touch zones.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * All state is static and the constructor stores each new instance in me.
 */
public class Graphic extends GameCanvas implements Constants, ImageConstants {

    /**
     * Holds the paint Graphics only while paint runs and is null otherwise.
     */
    static Graphics         gMe;
    static Graphic          me;
    /**
     * Logical size after CalculateDisplaySize swaps the device axes.
     */
    static int              m_nWidth;
    static int              m_nHeight;
    static int				m_nXCenter;
    static int				m_nYCenter;
    
    static final int		GRAPHIC_ID = 2;

    /**
     * Fixed by the constructor at 240 by 320.
     */
    static int				m_nDeviceWidth;
    static int				m_nDeviceHeight;

    static boolean			m_bLandscape = false;

    static Image			m_BackBuffer;
    static Graphics			m_BackBufferGraphics;

    static int				m_nSoftkeysMode = 1;
    
    static int				m_nSoftkeysBgColor = 0;
   
    static boolean 			m_bPaused = false;
    static boolean 			m_bWasPaused = false;

    /**
     * Set by each paint that passes the dirty check.
     */
    static boolean			m_bPainted = true;

    static boolean			m_bHideNotifyPause = false;
    
    static String			STANDARD_GRAPHICS_FILE = "/i";
    
    /**
     * Indexed by image id; an empty slot draws nothing and reports size 0.
     */
    static ImageTransform[] m_ImgPool = new ImageTransform[586];
    
    public static Hashtable All_Text	= new Hashtable();
    
    /**
     * While false, paint returns at once and draws nothing.
     */
    public static boolean 	m_bDirty 		= false;
    /**
     * Set whenever the app is hidden.
     */
    public static boolean	m_bRestartMusicOnSeedPicker = false;
    
    
    public static void textClear() {
    	All_Text.clear();
    }
    
    public void paint(Graphics g) {
    	
    	//If not dirty don't repaint
    	if (!m_bDirty)
    		return;
    	
        gMe = g;

        m_bPainted = true;

        //Main game rendering code
        if (Game.m_bRunning)
        {
            GFMain.draw(m_BackBufferGraphics); // Draws To BackBufferGraphics;
            gMe.drawRegion(m_BackBuffer, 0, 0, m_BackBuffer.getWidth(), m_BackBuffer.getHeight(), Sprite.TRANS_ROT90, 0, 0, Graphics.LEFT | Graphics.TOP);
            // The debug overlay goes straight to the screen, unrotated, after the blit.
            GFMain.drawDebug(gMe);
        }
        
        // The first paint after unpausing fills the whole screen black once, after the game frame,
        // so that frame is hidden.
        if (m_bWasPaused && !m_bPaused) {
        	g.setColor(0x000000);
        	g.setClip(0, 0, Graphic.m_nWidth, Graphic.m_nHeight);
        	g.fillRect(0, 0, Graphic.m_nWidth, Graphic.m_nHeight);
        	
        	m_bWasPaused = false;
        }

        gMe = null;
    }

    protected void keyPressed(int keyCode) {
        Input.HandleKeyPress(keyCode);
    }

    protected void keyReleased(int keyCode) {
        Input.HandleKeyRelease(keyCode);
    }
    
    protected void pointerPressed(int x, int y) {
        // Pointer events before touch setup are ignored, and while touch is disallowed the queued
        // touch events are dropped too.
        if (TouchController.m_bTouchInitalised) {
            if (!TouchController.isTouchAllowed()) {
                TouchController.clearTouchEventArrays();
                return;
            }

            TouchController.updatePressInfo(x, y);
        }
    }

    protected void pointerReleased(int x, int y) {
        if (TouchController.m_bTouchInitalised) {
            if (!TouchController.isTouchAllowed()) {
                TouchController.clearTouchEventArrays();
                return;
            }

            TouchController.updateReleaseInfo(x, y);
        }
    }

    protected void pointerDragged(int x, int y) {
        if (TouchController.m_bTouchInitalised) {
            if (!TouchController.isTouchAllowed()) {
                TouchController.clearTouchEventArrays();
                return;
            }

            TouchController.updateDragInfo(x, y);
        }
    }
    
    public Graphic() {
        super(false);

        me = this;

        setFullScreenMode(true);
        m_nDeviceWidth = 240;
        m_nDeviceHeight = 320;    

        
        // The back buffer uses layer properties 3 and 4 as width and height, the same values
        // GameController uses for softkey placement.
        m_BackBuffer = Image.createImage(Layer.getLayerProperty(2, 3), Layer.getLayerProperty(2, 4));
        m_BackBufferGraphics = m_BackBuffer.getGraphics();
        
        
        // Flips m_bLandscape from false to true; the size computation does not read that flag, so
        // calling it twice gives the same result.
        ToggleOrientation();

        CalculateDisplaySize();
    }

    public static void ToggleOrientation() {
        m_bLandscape = !m_bLandscape;
        CalculateDisplaySize();
    }

    /**
     * Always swaps the axes: 240 by 320 becomes width 320 and height 240, with centres 160 and
     * 120. An odd size rounds up, so width 239 gives centre 120.
     */
    static void CalculateDisplaySize() {
            m_nWidth  = m_nDeviceWidth;
            m_nHeight = m_nDeviceHeight;

    	// the back buffer is drawn rotated, so width and height swap
    	int ico_nWidth = Graphic.m_nWidth;
    	Graphic.m_nWidth = Graphic.m_nHeight;
    	Graphic.m_nHeight = ico_nWidth;
    	
    	
    	Graphic.m_nXCenter = (Graphic.m_nWidth >> 1) + (Graphic.m_nWidth & 1);
    	Graphic.m_nYCenter = (Graphic.m_nHeight >> 1) + (Graphic.m_nHeight & 1);
    }

    protected void hideNotify() {
        GFMain.clearKeysPressed();
    	Util.pauseApp();
    	
    	m_bRestartMusicOnSeedPicker = true;
    	
    	// Only a hide during a restart load sets the flag that makes
    	// GameController.finishedLoading reset the UI state.
    	if(GFLoader.m_bLoading == true) {
	    	if(PVZActions.m_bRestartGameLoadingFlag || PVZActions.m_bRestartLevelFlag) {
	    		GameController.m_bSetStateAfterInterrupt = true;
	    	}
    	}
    	
    }

    protected void showNotify() {
    	setFullScreenMode(true);
    	
        m_bHideNotifyPause = false;
        
        Util.showNotifyResume();
    }
    
    static void Init() {
    }

    static void Destroy() {
    }
    
    static void DrawImage(Graphics g, int index, int x, int y, int anchor, int hints) {
    	int resultingflip = 0;
    	int rotation = hints;
    	
    	if(m_ImgPool[index]!=null) {
	    	// XOR lets a requested flip cancel a stored one. Bit 1 maps to TRANS_MIRROR and bit 2
	    	// to TRANS_MIRROR_ROT180, and with both set the OR gives TRANS_ROT180.
	    	rotation = hints ^ m_ImgPool[index].transforms; 
		
			
			if ((rotation & 1) != 0) {
			    resultingflip |= Sprite.TRANS_MIRROR;
			}
			
			if ((rotation & 2) != 0) {
			    resultingflip |= Sprite.TRANS_MIRROR_ROT180;
			}
    	
        	int drawX 		= x;
        	int drawY 		= y;
        	int paintWidth 	= ((Image) m_ImgPool[index].imageData).getWidth();
        	int paintHeight = ((Image) m_ImgPool[index].imageData).getHeight();
        	
			g.drawRegion((Image) m_ImgPool[index].imageData, 0, 0, paintWidth, paintHeight, resultingflip, drawX, drawY, anchor);
			// The touch-zone check runs with the same position and anchor used for drawing.
			TouchZones.checkForZone(TouchController.m_nTouchState, 1, index, g, drawX, drawY, -1, anchor);
    	}
    }

    static void DrawImage(Graphics g, int index, int x, int y, int anchor) {
        DrawImage(g, index, x, y, anchor, 0);
    }

    /**
     * Draws an image object directly, skipping null and any touch-zone registration.
     */
    static void DrawImage(Graphics g, Image img, int x, int y, int anchor) {
        if (img != null) {
            g.drawImage(img, x, y, anchor);
        }
    }
    
    /**
     * Searches slots searchFrom to index-1 for an entry with the same palette, filter and
     * transform bits above the low two. On a match it shares that decoded image; otherwise it
     * builds a transformed PNG from the source bytes.
     */
    static void CreateImage(int index, byte[] srcData,
                            int srcOffset, int srcLength,
                            int searchFrom, int destTransforms,
                            int newPaletteID, int filterID, long priority) {
   
    	int 			i = -1;
    	ImageTransform 	item;

        // the low two bits are flip flags applied at draw time, not baked into the image
        int srcTransforms = destTransforms & ~(destTransforms & 3);
        
        for(int k=searchFrom;k<index;k++) {
            if ((m_ImgPool[k]!=null) && m_ImgPool[k].paletteId == newPaletteID && m_ImgPool[k].filterId == filterID && (((m_ImgPool[k].transforms ^ destTransforms) & ~3) == 0))
            {
                i = k;
                break;
            }
        }
        
        item 				= new ImageTransform();
        item.filterId 		= filterID;
        item.paletteId 		= newPaletteID;
        // The full transform, flip bits included, is stored so DrawImage can apply the flips when
        // drawing.
        item.transforms 	= (byte)destTransforms;
        item.sets 			= priority;
        
        item.imageData = Image.createImage(srcData,srcOffset,srcLength);

        if (i == -1)
        {
        	byte[] PNGData = ImageManager.transformPNGImage(srcData, srcOffset, srcLength, srcTransforms, newPaletteID, filterID);
            item.imageData = Image.createImage(PNGData, 0, srcLength);
        }
        else
        {
            item.imageData = m_ImgPool[i].imageData;
        }
        
        m_ImgPool[index] = item;
    }
    
    /**
     * Returns 0 for an empty slot, as GetImageHeight does.
     */
    static int GetImageWidth(int index) {
        if (m_ImgPool[index]!=null) {
            return ((Image) m_ImgPool[index].imageData).getWidth();
        }
        return 0;
    }

    static int GetImageHeight(int index) {
        if (m_ImgPool[index]!=null) {
            return ((Image) m_ImgPool[index].imageData).getHeight();
        }
        return 0;
    }
    
}
