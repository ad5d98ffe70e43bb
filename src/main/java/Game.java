/*
 * Runs the MIDlet lifecycle and a frame loop driven by Display.callSerially. startApp does
 * one-time setup (canvas, record store, loading, app properties) and queues run. Each run pass
 * updates audio and game logic, throttles to about one frame per FRAME_TIME milliseconds and
 * queues the next pass while m_bRunning is true. destroyApp saves, tears down and clears
 * m_bRunning so the loop stops. The numeric App-Init-Params property is held in m_lappInitParams,
 * with -1 meaning absent; language detection and the more-games action each test their own bits of
 * it. ResetLanguage, called from startAppPostLoad, picks the text language from a Force-Locale
 * property or the device locale.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Game extends MIDlet
        implements Runnable, ConstantsTFC, GameConstants {

    /**
     * Set by the constructor so static methods can reach app properties, platformRequest and
     * notifyDestroyed.
     */
    static Game me;
    /**
     * Result of RMS.init in startApp; startAppPostLoad loads saved data only when it is true.
     */
    static boolean recordStoreExists;
    static Display m_Display;
    /**
     * Target frame length in milliseconds. run sleeps off the remainder, so a 20 ms frame sleeps
     * 35 ms, giving about 18 frames per second.
     */
    static final int FRAME_TIME = 55;
    /**
     * Milliseconds each run pass sleeps while the canvas reports paused, instead of updating.
     */
    static final long TIME_PAUSED_SLEEP = 500;
    static long m_nLastFrameTime = 0;
    /**
     * While true, each run pass queues the next one; destroyApp clears it to end the loop.
     */
    static boolean m_bRunning = false;
    /**
     * Holds the duration of the last frame in milliseconds, not a count of frames per second.
     */
    static long m_nFrameRate = 0;
    static long m_nDisplayedFPS = 0;
    static String m_sVersion = null;
    static long currentTime;

    public Game() {
        me = this;
    }

    public static void enterPauseMenu() {

        Audio.HandleAudio(-1, 2);
    }

    protected void pauseApp() {
        GFUIDrawType.redrawAllUI();
        Audio.hideNotifyAudio();
        Graphic.me.hideNotify();

    }

    protected void showNotifyResume() {

        Loader.setFlagsForGame();
        GFUIDrawType.redrawAllUI();
        Audio.showNotifyAudio();

        // On resume, game audio restarts in every UI state except 16.
        if (GFUIState.m_nUIState != 16) {
            restartGameAudio();
        }
        GFSoundManager.handleSoundEvent(1);
        m_bRestartSound = true;
    }
    public static boolean m_bRestartSound = false;

    static void showNotifyRestartScreen() {
        PVZActions.gotoPauseMenu(GameController.m_nGameMode);
    }

    protected void startApp() {
        // One-time setup runs only while Graphic.me is still null. Later calls from the platform,
        // such as after a pause, skip straight to the restart check below.
        if (Graphic.me == null) {
            /* Set the current displayable object. */
            m_Display = Display.getDisplay(this);
            m_Display.setCurrent(new Graphic());
            recordStoreExists = RMS.init();

            Loader.startLoadingStartApp();
            m_bRunning = true;
            // Queues the first run pass on the event thread; from then on each pass queues the
            // next.
            m_Display.callSerially(this);
            // The version string is stored with a leading space.
            m_sVersion = " " + me.getAppProperty("MIDlet-Version");
            String sInitParams = me.getAppProperty("App-Init-Params");


            if (sInitParams != null) {
                // An unparsable value leaves m_lappInitParams at -1, which every bit test in this
                // class treats as no parameters.
                try {
                    m_lappInitParams = Long.parseLong(sInitParams);
                } catch (Exception e) {
                }
            }
            initGetMoreGames();
        }

        // Restarts the serial loop only if m_bRunning was cleared, so two chains of run passes are
        // never queued at once from here.
        if (!m_bRunning) {
            m_bRunning = true;
            m_Display.callSerially(this);
        }
        Graphic.me.showNotify();

    }
    public static boolean firstlaunch = false;
    public static boolean m_audioTurnedon = false;

    static void startAppPostLoad() {
        ResetLanguage();
        GFMain.init();
        if (recordStoreExists) {
            RMS.loadGameData(false);
        }
    }
    static int errorAudioCount = 0, errorAudioTryCount = 0;
    static boolean m_bHandleAudioExceptions = false;
    public static boolean m_bRestartSoundAfterLockInterrupt = false;

    protected void destroyApp(boolean unconditional) {
        // Saves before tearing down, then clears m_bRunning so an already queued run pass does not
        // queue another.
        RMS.hardSave(RMS.SAVE_GAME_NAME, RMS.SOFT_SAVE_DATA_BUFFER);
        GameController.destroyApp();
        Audio.DestroyAudio();
        m_bRunning = false;
        notifyDestroyed();
    }
    long prevTime = System.currentTimeMillis();

    /**
     * An exception thrown by update, sleep or repaint ends only that frame's work; callSerially at
     * the end still runs, so the loop keeps going.
     */
    public final void run() {

        currentTime = System.currentTimeMillis();

        // Re-notify the canvas after a long stall between frames
        if (((currentTime - prevTime) > 2100) && (!GFLoader.m_bLoading)) {
            Graphic.me.hideNotify();
            Graphic.me.showNotify();
        }
        // prevTime is reset right after the check, so one long stall triggers the re-notify only
        // once.
        prevTime = System.currentTimeMillis();

        if (m_bRunning) {
            if (!Graphic.m_bPaused) {
                try {
                    Audio.UpdateAudio();
                    GFMain.update();
                    // Time since the previous frame ended, which includes this frame's audio and
                    // logic update.
                    long nCurFrameTime = System.currentTimeMillis() - m_nLastFrameTime;
                    // A zero reading skips both the timing and the dirty-marking for this pass.
                    if (nCurFrameTime != 0) {
                        m_nFrameRate = nCurFrameTime;

                        // While loading there is no sleep, and a countdown marks the screen dirty
                        // about every FRAME_TIME ms. With 20 ms passes the timer goes 55, 35, 15,
                        // -5, and the next pass redraws and resets it to 55.
                        if (GFLoader.m_bLoading) {
                            if (m_lLoadingBarRedrawTimer <= 0) {
                                Graphic.m_bDirty = true;
                                m_lLoadingBarRedrawTimer = FRAME_TIME;
                            } else {
                                m_lLoadingBarRedrawTimer -= nCurFrameTime;
                            }
                        } else {
                            Graphic.m_bDirty = true;
                            if (nCurFrameTime < FRAME_TIME) {
                                Thread.sleep(FRAME_TIME - (nCurFrameTime));
                            }
                        }
                    }
                    // Stamped after the sleep, so the next measurement starts from here.
                    m_nLastFrameTime = System.currentTimeMillis();
                    ((Canvas) Graphic.me).repaint();
                } catch (Exception e) {
                }
            } else {
                try {
                    Thread.sleep(TIME_PAUSED_SLEEP);

                } catch (Exception e) {
                }
            }

            m_Display.callSerially(this);

        }
    }
    static long m_lLoadingBarRedrawTimer = 0;

    /**
     * Returns the starting language index. It uses the detected locale if that is within [0,
     * nNumElements); otherwise the low three bits of App-Init-Params when bit 0x10 is set, clamped
     * to 0 when out of range; otherwise 0. For params 0x13 and five languages, parseLocale gives
     * -1 because bit 0x08 is clear, and the result is 3.
     */
    static int getDefaultLang(int nNumElements) {
        Game me = Game.me;

        int nDetectedLang = parseLocale();
        if (nDetectedLang >= 0 && nDetectedLang < nNumElements) {

            return nDetectedLang;
        }

        // Bit 0x10 enables a language from App-Init-Params; the low three bits select it
        if (m_lappInitParams >= 0 && ((m_lappInitParams & 0x10) != 0)) {
            int nLang = (int) (m_lappInitParams & 7);
            if (nLang < 0 || nLang >= nNumElements) {
                nLang = 0;
            }
            return nLang;
        }

        return 0;
    }

    /**
     * Maps the first two characters of microedition.locale to a language index, so "en-US" gives
     * 0. It returns -1 when bits 0x10 and 0x08 of App-Init-Params are not both set, when the
     * locale is missing or shorter than two characters, or when no case matches.
     */
    public static int parseLocale() {
        if (m_lappInitParams < 0 || ((m_lappInitParams & 0x10) == 0)
                || ((m_lappInitParams & 8) == 0)) {
            return -1;
        }
        String sLocale = System.getProperty("microedition.locale");
        if (sLocale == null || sLocale.length() < 2) {

            return -1;
        }
        String sLang = sLocale.substring(0, 2);

        if (sLang.equals("en") || sLang.equals("EN")) {
            return 0;
        }

        if (sLang.equals("") || sLang.equals("")) {
            return 1;
        }

        if (sLang.equals("") || sLang.equals("")) {
            return 2;
        }

        if (sLang.equals("") || sLang.equals("")) {
            return 3;
        }

        if (sLang.equals("") || sLang.equals("")) {
            return 4;
        }

        return -1;
    }
    static String m_sMoreGamesURL = null;
    static long m_lappInitParams = -1;

    /**
     * Builds the more-games URL from app properties: params go after "?", and the operator goes
     * after "&", or after "?" when there are no params. A base u, params a=1 and operator op give
     * u?a=1&op; with no params the result is u?op. The feature flag is set only when the base
     * property exists.
     */
    static void initGetMoreGames() {
        m_sMoreGamesURL = me.getAppProperty("More-Games-Url");
        if (m_sMoreGamesURL != null) {
            String sUrlParams = me.getAppProperty("More-Games-Url-Params");
            if (sUrlParams != null) {
                m_sMoreGamesURL += "?" + sUrlParams;
            }

            String sOperator = me.getAppProperty("More-Games-Url-Operator");
            if (sOperator != null) {
                if (sUrlParams == null) {
                    m_sMoreGamesURL += "?";
                } else {
                    m_sMoreGamesURL += "&";
                }
                m_sMoreGamesURL += sOperator;
            }
            GFUIState.m_bGMGEnabled = true;
        }
    }

    public static void restartGameAudio() {
        boolean restart = Audio.restartAudio();
        if (!restart) {
            if (!m_audioTurnedon) {

            } else {

            }
        }
    }

    /**
     * With no App-Init-Params, or with bit 0x20 set, this goes to UI action 3 instead of opening
     * the URL. If the platform request throws, it falls back to the same action.
     */
    static void getMoreGames() {
        Audio.hideNotifyAudio();
        Audio.HandleAudio(-1, 1);
        if (m_lappInitParams < 0 || ((m_lappInitParams & 0x20) != 0)) {
            GFUIState.gotoStateOrPerformAction(3);
            return;
        }

        try {
            Audio.hideNotifyAudio();
            me.platformRequest(m_sMoreGamesURL);

            // Bit 0x40 keeps the MIDlet running after the platform request; without it the app
            // exits.
            if ((m_lappInitParams & 0x40) == 0) {
                me.notifyDestroyed();
            }
        } catch (Exception e) {
            GFUIState.gotoStateOrPerformAction(3);
        }
    }

    /**
     * Acts only when no language is set yet (m_nCurrLang is -1). Without Force-Locale, the device
     * locale's first two characters choose the language, and an unmatched locale leaves -1 so the
     * language menu shows. Force-Locale is lowercased and trimmed first: "menu" forces the menu, a
     * recognised code sets the index, and anything else falls back to the device locale.
     */
    static void ResetLanguage() {
        String sLocale = System.getProperty("microedition.locale");
        String sLang;
        String forcedLang = me.getAppProperty("Force-Locale");
         if (Text.m_nCurrLang == -1) {
            if (forcedLang == null) {
                firstlaunch = true;
                if (sLocale == null || sLocale.length() < 2) {


                } else {
                    sLang = sLocale.substring(0, 2);
                    if (sLang.equals("en") || sLang.equals("EN")) {
                        Text.m_nCurrLang = 0;
                        Text.LoadTexts(Text.m_nCurrLang);
                    }else if (sLang.equals("") || sLang.equals("")) {
                        Text.m_nCurrLang = 1;
                        Text.LoadTexts(Text.m_nCurrLang);
                    }else if (sLang.equals("") || sLang.equals("")) {
                        Text.m_nCurrLang = 2;
                        Text.LoadTexts(Text.m_nCurrLang);
                    }else if (sLang.equals("") || sLang.equals("")) {
                        Text.m_nCurrLang = 3;
                        Text.LoadTexts(Text.m_nCurrLang);
                    }else if (sLang.equals("") || sLang.equals("")) {
                        Text.m_nCurrLang = 4;
                        Text.LoadTexts(Text.m_nCurrLang);
                    }else{
                        Text.m_nCurrLang = -1; //Language Menu is to be shown.
                    }
                }                
            } else {
                forcedLang = forcedLang.toLowerCase().trim();
                 if (forcedLang.equals("menu")) {
                    firstlaunch = true;
                    Text.m_nCurrLang = -1; //Language Menu is to be shown.
                } else if (forcedLang.equals("en")) {
                    Text.m_nCurrLang = 0;
                } else if (forcedLang.equals("")) {
                    Text.m_nCurrLang = 1;
                } else if (forcedLang.equals("")) {
                    Text.m_nCurrLang = 2;
                } else if (forcedLang.equals("")) {
                    Text.m_nCurrLang = 3;
                } else if (forcedLang.equals("")) {
                    Text.m_nCurrLang = 4;
                } else {
                    if (sLocale == null || sLocale.length() < 2) {

                    } else {
                        sLang = sLocale.substring(0, 2);
                        if (sLang.equals("en") || sLang.equals("EN")) {
                            Text.m_nCurrLang = 0;
                            Text.LoadTexts(Text.m_nCurrLang);
                        } else if (sLang.equals("") || sLang.equals("")) {
                            Text.m_nCurrLang = 1;
                            Text.LoadTexts(Text.m_nCurrLang);
                        } else if (sLang.equals("") || sLang.equals("")) {
                            Text.m_nCurrLang = 2;
                            Text.LoadTexts(Text.m_nCurrLang);
                        } else if (sLang.equals("") || sLang.equals("")) {
                            Text.m_nCurrLang = 3;
                            Text.LoadTexts(Text.m_nCurrLang);
                        } else if (sLang.equals("") || sLang.equals("")) {
                            Text.m_nCurrLang = 4;
                            Text.LoadTexts(Text.m_nCurrLang);
                        } else {
                            firstlaunch = true;
                            Text.m_nCurrLang = -1; //Language Menu is to be shown.
                        }
                    }
                }
            }
        }
        // Runs on every call, whether or not a language was chosen above, and is followed by a
        // soft save.
        Text.LoadTexts(Text.m_nCurrLang);
        RMS.softSave(false);
    }
}
