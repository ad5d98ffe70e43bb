/*
 * Turns raw MIDP key codes into bit flags and keeps them in static fields that game code polls.
 * Key events call HandleKeyPress and HandleKeyRelease, which both run ParseKey to build a mask
 * from the digit keys, a soft-key and keypad table and the canvas game action. The result is ORed
 * into, or cleared from, the pressed, held and unhandled masks. GetLastPressedKeys,
 * GetLastPressedKeyASCII and GetLastReleasedKey return a value and reset it, so each event is read
 * once, while GetHeldKeys leaves its mask alone.
 */
import javax.microedition.lcdui.Canvas;

class Input implements InputConstants, Constants {
    /**
     * Keys currently down; HandleKeyRelease copies this to the released mask before clearing the
     * released key.
     */
    private static int m_nPressedKeyFlags = 0;
    private static int m_nReleasedKeyFlags = 0;
    /**
     * Collects presses since the last GetLastPressedKeys call, so a press released before the next
     * poll is still reported.
     */
    private static int m_nUnhandledKeyFlags = 0;
    private static int m_nHeldKeyFlags = 0;
    /**
     * When true, digit keys yield only their numeric flag and getActionDigit always returns -1.
     */
    private static boolean m_bSuppressNumberKeyMapping = false;
    /**
     * Raw code of the latest press, not a parsed flag; it reads as zero after
     * GetLastPressedKeyASCII.
     */
    private static int m_nPressedKeyASCII = 0;

    static void InitInput() {

    }

    static void SuppressNumberKeyMapping(boolean bSuppress) {
        m_bSuppressNumberKeyMapping = bSuppress;
    }

    /**
     * Returns the mask of every KEY_FLAG bit a key code maps to; a code that matches nothing gives
     * 0.
     */
    private static int ParseKey(int nKeyCode) {
        int nKeyFlags = 0;
        for (int i = 0; i < "".length(); ++i) {
            if ((char) nKeyCode == "".charAt(i)) {
                return nKeyFlags;
            }
        }
        switch (nKeyCode) {
            case Canvas.KEY_POUND:
                nKeyFlags = KEY_FLAG_POUND;
                break;
            case Canvas.KEY_STAR:
                nKeyFlags = KEY_FLAG_STAR;
                break;
            case Canvas.KEY_NUM0:
            case Canvas.KEY_NUM1:
            case Canvas.KEY_NUM2:
            case Canvas.KEY_NUM3:
            case Canvas.KEY_NUM4:
            case Canvas.KEY_NUM5:
            case Canvas.KEY_NUM6:
            case Canvas.KEY_NUM7:
            case Canvas.KEY_NUM8:
            case Canvas.KEY_NUM9:
                // Digit codes run consecutively from KEY_NUM0, so KEY_NUM5 (53) gives 1 << (53 -
                // 48) = 1 << 5, which is KEY_FLAG_5.
                nKeyFlags = 1 << (nKeyCode - Canvas.KEY_NUM0);
                break;
        }
        // With suppression on, a digit key skips the mapping below and returns only its digit
        // flag; non-digit keys are always mapped.
        if (!m_bSuppressNumberKeyMapping || nKeyCode < Canvas.KEY_NUM0 || nKeyCode > Canvas.KEY_NUM9) {
            boolean bDone = false;
            // the short cast turns the mapped chars into negative soft key codes
            for (int i = 0; i < "\ufffa\ufff9123456789".length(); ++i) {
                if (nKeyCode == (short) "\ufffa\ufff9123456789".charAt(i)) {
                    // The index string runs parallel to the key string: a match at position i sets
                    // the bit named by its i-th character, ORed onto any digit flag already set.
                    nKeyFlags |= 1 << "\026\027\022\016\023\014\020\015\024\017\025".charAt(i);
                    bDone = true;
                }
            }
            boolean bMaybeActionKey = false;
            for (int i = 0; i < "24568".length(); ++i) {
                if (nKeyCode == "24568".charAt(i)) {
                    bMaybeActionKey = true;
                    break;
                }
            }
            int nGameAction = 0;
            if (Graphic.me != null) {
                try {
                    // getGameAction throws IllegalArgumentException for a code the device rejects;
                    // the catch leaves the action at 0, which matches no case below.
                    nGameAction = ((Canvas) Graphic.me).getGameAction(nKeyCode);
                } catch (IllegalArgumentException e) {
                }
            }
            // A table match returns before the game action is applied, so a mapped key never picks
            // up a second direction from the device.
            if (bDone) {
                return nKeyFlags;
            }
            switch (nGameAction) {
                case Canvas.UP:
                    return nKeyFlags | KEY_FLAG_UP;
                case Canvas.DOWN:
                    return nKeyFlags | KEY_FLAG_DOWN;
                case Canvas.LEFT:
                    return nKeyFlags | KEY_FLAG_LEFT;
                case Canvas.RIGHT:
                    return nKeyFlags | KEY_FLAG_RIGHT;
                case Canvas.FIRE:
                    return nKeyFlags | KEY_FLAG_FIRE;
            }
            return nKeyFlags;
        }
        return nKeyFlags;
    }

    static void HandleKeyPress(int nKeyASCII) {
        int nKeyFlags = ParseKey(nKeyASCII);
        m_nUnhandledKeyFlags |= nKeyFlags;
        m_nPressedKeyFlags |= nKeyFlags;
        m_nPressedKeyASCII = nKeyASCII;
        m_nHeldKeyFlags |= nKeyFlags;
    }

    static void HandleKeyRepeat(int nKeyCode) {
    }

    static int GetLastPressedKeys() {
        int nRet = m_nUnhandledKeyFlags;
        m_nUnhandledKeyFlags = 0;
        return nRet;
    }

    static int GetLastPressedKeyASCII() {
        int nRet = m_nPressedKeyASCII;
        m_nPressedKeyASCII = 0;
        return nRet;
    }

    static int GetHeldKeys() {
        return m_nHeldKeyFlags;
    }

    static int GetLastReleasedKey() {
        int nRet = m_nReleasedKeyFlags;
        m_nReleasedKeyFlags = 0;
        return nRet;
    }

    static void HandleKeyRelease(int nKeyCode) {
        // The released mask gets every key pressed before this release, not only the released one;
        // with 2 and 5 down, releasing 5 reports both digit flags.
        m_nReleasedKeyFlags = m_nPressedKeyFlags;
        // Only the bits this key maps to are cleared, so other keys still held keep their flags.
        m_nPressedKeyFlags &= ~ParseKey(nKeyCode);
        m_nHeldKeyFlags &= ~ParseKey(nKeyCode);
    }

    /**
     * Returns the lowest digit whose flag is set, since KEY_FLAG_0 to KEY_FLAG_9 sit at bits 0 to
     * 9; KEY_FLAG_3 | KEY_FLAG_7 gives 3, and a mask with no digit bits gives -1.
     */
    static int getNumericDigit(int nKeyFlags) {
        for (int i = 0; i <= 9; ++i) {
            if ((nKeyFlags & (1 << (0 + i))) != 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Looks the raw code up in ParseKey's key string and returns its digit, or -1 when suppression
     * is on, nothing matches, the code matches twice, or the match is not '0' to '9'; '7' (55)
     * gives 55 - 48 = 7.
     */
    static int getActionDigit(int nKeyCode) {
        if (m_bSuppressNumberKeyMapping) {
            return -1;
        }
        int nDigit = -1;
        for (int i = 0; i < "\ufffa\ufff9123456789".length(); ++i) {
            if (("\ufffa\ufff9123456789".charAt(i)) == nKeyCode) {
                if (nDigit != -1) {
                    return -1;
                }
                nDigit = (int) ("\ufffa\ufff9123456789".charAt(i)) - (int) '0';
                if (nDigit < 0 || nDigit > 9) {
                    nDigit = -1;
                }
            }
        }
        return nDigit;
    }

    /**
     * Leaves the released mask and last raw code untouched, so a pending release can still be read
     * afterwards.
     */
    static void releaseAllKeys() {
        m_nHeldKeyFlags = 0;
        m_nPressedKeyFlags = 0;
        m_nUnhandledKeyFlags = 0;
    }

    /**
     * Direction and diagonal bits are cleared first, then each flag at an index in
     * KEY_ROTATION_FROM is set at the index in the same position of KEY_ROTATION_TO; all other
     * flags pass through unchanged.
     */
    static int RotateKeys(int nKeyFlags) {
        int i;
        int nNewKeyFlags = nKeyFlags & ~(KEY_FLAG_UP | KEY_FLAG_DOWN | KEY_FLAG_LEFT | KEY_FLAG_RIGHT
                | KEY_FLAG_UP_LEFT | KEY_FLAG_UP_RIGHT | KEY_FLAG_DOWN_LEFT | KEY_FLAG_DOWN_RIGHT);
        for (i = 0; i < KEY_ROTATION_FROM.length(); ++i) {
            if ((nKeyFlags & (1 << KEY_ROTATION_FROM.charAt(i))) != 0) {
                nNewKeyFlags |= 1 << KEY_ROTATION_TO.charAt(i);
            }
        }
        return nNewKeyFlags;
    }
}
