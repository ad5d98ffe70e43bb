/*
 * Wraps LoadingBar and keeps two static flags, one for init having finished and one for destroy
 * having been requested; drawing passes the loader's current percent done.
 */
import javax.microedition.lcdui.Graphics;

public class HandlerLoadingBar
{
    static boolean m_bDestroyLoadingBarCalled = false;
    static boolean m_bInitFinished = false;
    
    static void initLoadingBar()
    {
        LoadingBar.initLoadingBar();
        // Set only after init returns, so it stays false if init throws.
        m_bInitFinished = true;
    }
    
    static void destroyLoadingBar()
    {
        // Set before destroying, so it reads true even if destroy fails.
        m_bDestroyLoadingBarCalled = true;
        LoadingBar.destroyLoadingBar();
    }
    
    static void drawLoadingBar(Graphics g)
    {
        LoadingBar.drawLoadingBar(g, GFLoader.getCurrentLoadPercentDone());
    }
}
