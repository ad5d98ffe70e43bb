import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Controls the current functionality for the display of the information in the HUD:
 * progress bar, sun counter, seed packets etc.
 *
 */
public class HUDModel implements Constants{
    static Image m_imgProgressBar;
    static Image m_imgProgressBarFill; //fill image of the progress bar
    static int   m_nProgressBarFillTotalW; //full width of the progress bar fill image when complete w/ the heads
    
    static boolean m_bProgressBarVisible;
    static boolean m_bSunCounterVisible;
    
    //PAN ANIMS///////////////////
    static int HUD_COMPONENT_SHOVEL         = 0;
    static int HUD_COMPONENT_SUN            = 1;
    static int HUD_COMPONENT_PROGRESS_BAR   = 2;
    static int HUD_COMPONENT_SEEDS          = 3;
    static int HUD_COMPONENT_CONVEYOR       = 4;
    static int HUD_MAX_COMPONENTS           = 5; 
    
    
    static int HUD_PAN_FP_VEL       = 0;
    static int HUD_PAN_FP_ACCEL     = 1;
    static int HUD_PAN_FP_CURR_POS  = 2;
    static int HUD_PAN_FP_DEST_POS  = 3;
    static int HUD_PAN_FP_MIN_VEL   = 4;
    static int HUD_PAN_MAX_VALS     = 5;    
    static int[] m_HudPanComponents = new int[HUD_MAX_COMPONENTS * HUD_PAN_MAX_VALS];   
    //PAN ANIMS///////////////////
    
    static void init(Graphics g){
        
        createProgressBar(g);
    }
    
    static void resetVarsNewLevel(){
        Util.resetArray(m_HudPanComponents, 0);
        //init progress bar
        m_bProgressBarVisible = false;
        
        //init sun counter
        m_bSunCounterVisible = false;
    }
    
    static void createProgressBar(Graphics g){
        if(m_imgProgressBar== null){
                m_imgProgressBar = GraphicsUtil.createTiledImage(
                    g, 
                    118, 
                    Graphic.GetImageHeight(158), 
                    502, 
                    true, 
                    416,
                    158, 
                    false, 
                    false);
        }
        if(m_imgProgressBarFill == null){
            m_nProgressBarFillTotalW = 114; //base on layout
            m_imgProgressBarFill  = GraphicsUtil.createTiledImage(
                    g, 
                    m_nProgressBarFillTotalW - Graphic.GetImageWidth(543) - Graphic.GetImageWidth(542),
                    Graphic.GetImageHeight(542), 
                    566, 
                    true);
        }
    }
    
    static int getHUDWidth(){
        return Layer.getLayerProperty(2, 3);
    }
    
    static int getHUDHeight(){
        return 0;
    }
    
    static void getProgressBarWidth(){
        
    }
    
    //section: pan related anims 
    static void setHudComponentsPanPositions(){
        //sun IMG
        int accel;
        int curPosNew;
        int destPosNew;
        int minVel;
        int vel;
        
        
        //do sun counter
        minVel = 4096;
        accel = GModel.FP_90_PERCENT;
        curPosNew = - GFCanvas.getImageHeight(491) * 4096;
        if(Layer.isLandscape(2)){
            destPosNew = 4096;
        }else{
            //portrait
            destPosNew = 4096;
        }
        setHudComponentPan(HUD_COMPONENT_SUN, 12288, accel, curPosNew, destPosNew, minVel);
        
        //set the flag
        m_bSunCounterVisible = true;
        
        //do seed counter
        int m_nSeedSelected = SeedPicker.m_nSeedSelected;
        if(Layer.isLandscape(2)){
            int width =  GFCanvas.getImageWidth("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e".charAt(m_nSeedSelected));
            curPosNew = - width * 4096;
            destPosNew = 0;
            vel = 28672;
        }else{
            //portrait
            curPosNew = (Layer.getLayerProperty(2, 4) - 244) * 4096;
            destPosNew = 0;
            vel = -40960;//in portrait is going left
            minVel = -4096;
        }
        setHudComponentPan(HUD_COMPONENT_SEEDS, vel, accel, curPosNew, destPosNew, minVel);
        
        if(GModel.m_bConveyorLevel){
            //if its a conveyor level we init the vars here
            
            if(Layer.isLandscape(2)){
                curPosNew = - Conveyor.getW(true) * 4096;
                destPosNew = 0;
                vel = 28672;
            }else{
                //portrait
                curPosNew = Conveyor.getH(true) * 4096;
                destPosNew = 0;
                vel = -40960;//in portrait is going left
                minVel = -4096;
            }
            setHudComponentPan(HUD_COMPONENT_CONVEYOR, vel, accel, curPosNew, destPosNew, minVel);
        }
    }
    
    static void setProgressBarVisible(){
        m_bProgressBarVisible = true;
        
        int accel;
        int curPosNew;
        int destPosNew;
        int minVel;
        int vel;
        accel = GModel.FP_90_PERCENT;                    
        
        if(Layer.isLandscape(2)){
            curPosNew = (Layer.getLayerProperty(2, 4) + GFCanvas.getImageHeight(m_imgProgressBar)) * 4096;
            destPosNew = 224 * 4096;
            vel = -20480;
            minVel  = -4096;            
        }else{
            //portrait
            curPosNew = - GFCanvas.getImageHeight(m_imgProgressBar) * 4096;
            destPosNew = 8 * 4096;
            vel = 20480;//in portrait is going down
            minVel = 4096;
        }

        setHudComponentPan(HUD_COMPONENT_PROGRESS_BAR, vel, accel, curPosNew, destPosNew, minVel);        
    }
    
    private static void setHudComponentPan(int nComp, int nfpVel, int accel, int curPos, int destPos, int nfpCurrVel){
        m_HudPanComponents[(nComp * HUD_PAN_MAX_VALS ) + HUD_PAN_FP_VEL]        = nfpVel;
        m_HudPanComponents[(nComp * HUD_PAN_MAX_VALS ) + HUD_PAN_FP_ACCEL]      = accel;
        m_HudPanComponents[(nComp * HUD_PAN_MAX_VALS ) + HUD_PAN_FP_CURR_POS]   = curPos;
        m_HudPanComponents[(nComp * HUD_PAN_MAX_VALS ) + HUD_PAN_FP_DEST_POS]   = destPos;
        m_HudPanComponents[(nComp * HUD_PAN_MAX_VALS ) + HUD_PAN_FP_MIN_VEL]    = nfpCurrVel;        
    }
 
    
    static void updateAnims(){
        updateHudComponentsPan();
    }
    
    //section: UPDATE METHODS

    private static void updateHudComponentsPan(){
        
        for(int n = 0; n < HUD_MAX_COMPONENTS; n++){
            if(m_HudPanComponents[(n * HUD_PAN_MAX_VALS) + HUD_PAN_FP_VEL] != 0){
                
                GraphicsUtil.updateWidgetMovement(
                        m_HudPanComponents[(n * HUD_PAN_MAX_VALS) + HUD_PAN_FP_VEL], 
                        m_HudPanComponents[(n * HUD_PAN_MAX_VALS) + HUD_PAN_FP_MIN_VEL], 
                        m_HudPanComponents[(n * HUD_PAN_MAX_VALS) + HUD_PAN_FP_ACCEL], 
                        m_HudPanComponents[(n * HUD_PAN_MAX_VALS) + HUD_PAN_FP_CURR_POS], 
                        m_HudPanComponents[(n * HUD_PAN_MAX_VALS) + HUD_PAN_FP_DEST_POS]);
                m_HudPanComponents[(n * HUD_PAN_MAX_VALS) + HUD_PAN_FP_CURR_POS] = GraphicsUtil.m_nfpWidgetTempPos;
                m_HudPanComponents[(n * HUD_PAN_MAX_VALS) + HUD_PAN_FP_VEL] = GraphicsUtil.m_nfpWidgetTempVel;
            }
        }
        
    }
}
