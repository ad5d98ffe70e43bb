import javax.microedition.lcdui.Graphics;

public class Layer implements ImageConstants {
    /**
     * layer orientations
     */
    public static final int ORIENTATION_NULL = 0x00;
    public static final int ORIENTATION_DEFAULT = 0x01;
    public static final int ORIENTATION_LEFT = 0x02;
    public static final int ORIENTATION_RIGHT = 0x04;

    /**
     * layer transformation types
     */
    public static final int TRANS_TYPE_NULL = 0x00;
    public static final int TRANS_TYPE_POS = 0x01;
    public static final int TRANS_TYPE_ORI = 0x02;

    /**
     * layer properties
     */
    public static final int LAYER_ID = 0;
    public static final int LAYER_X = 1;
    public static final int LAYER_Y = 2;
    public static final int LAYER_WIDTH = 3;
    public static final int LAYER_HEIGHT = 4;
    public static final int LAYER_ORIENTATION = 5;
    public static final int LAYER_TRANS_TYPE = 6;
    public static final int NUM_LAYER_PROPERTIES = 7;

    /* Layer IDs */
    public static final int LAYER_NULL = -1;

    public static final int LAYER_ID_DEFAULT = 0;
    public static final int LAYER_ID_UI = 1;
    public static final int LAYER_ID_GAME = 2;
    public static final int LAYER_ID_BOARDTEXT = 3;
    public static final int LAYER_ID_SOFTKEYS = 4;

    public static final int NUM_LAYER = 5;

    /**
     * Common Information
     */
    final static int COMMON_ORIENTATION = ORIENTATION_RIGHT;
    final static int COMMON_SCREEN_W = Graphic.m_nDeviceHeight;
    final static int COMMON_SCREEN_H = Graphic.m_nDeviceWidth;

    /**
     * Layer Data
     */
    public static int[][] LAYER_DATA = {
            // ID,          X,   Y,   W,                H,                  orientation,         trans type
            {LAYER_ID_DEFAULT, 0, 0, Graphic.m_nDeviceWidth, Graphic.m_nDeviceHeight, ORIENTATION_DEFAULT, TRANS_TYPE_NULL},
            // ID,          X,   Y,   W,                H,                  orientation,         trans type
            {LAYER_ID_UI, 0, 0, COMMON_SCREEN_W, COMMON_SCREEN_H, COMMON_ORIENTATION, TRANS_TYPE_POS | TRANS_TYPE_ORI},
            // ID,          X,   Y,   W,                H,                  orientation,         trans type
            {LAYER_ID_GAME, 0, 0, COMMON_SCREEN_W, COMMON_SCREEN_H, COMMON_ORIENTATION, TRANS_TYPE_POS | TRANS_TYPE_ORI},
            // ID,          X,   Y,   W,                H,                  orientation,         trans type
            {LAYER_ID_BOARDTEXT, 0, 0, COMMON_SCREEN_W, COMMON_SCREEN_H, COMMON_ORIENTATION, TRANS_TYPE_ORI},
            // ID,          X,   Y,   W,                H,                  orientation,         trans type
            {LAYER_ID_SOFTKEYS, 0, 0, COMMON_SCREEN_W, COMMON_SCREEN_H, COMMON_ORIENTATION, TRANS_TYPE_POS | TRANS_TYPE_ORI},
    };

    private static int m_nCurrLayer = LAYER_ID_DEFAULT;

    /**
     *
     * @param nLayerId
     *            : ID of layer
     */
    public static void setCurrLayer(int nLayerId) {
        m_nCurrLayer = nLayerId;
    }

    /**
     *
     * @param nLayerId
     *            : ID of layer
     * @return layer data
     */
    public static int[] getLayer(int nLayerId) {
        return LAYER_DATA[nLayerId];
    }

    /**
     *
     * @return current layer being modified
     */
    public static int[] getCurrLayer() {
        return LAYER_DATA[m_nCurrLayer];
    }

    /**
     *
     * @param nLayerId
     *            : ID of layer
     * @param nProperty
     *            : property of the layer to be returned
     * @return value of the property
     */
    public static int getLayerProperty(int nLayerId, int nProperty) {
        return LAYER_DATA[nLayerId][nProperty];
    }

    public static int getCurrLayerProperty(int nProperty) {
        return LAYER_DATA[m_nCurrLayer][nProperty];
    }

    /**
     *
     * @param nLayerId
     *            : ID of layer
     * @param nOrientation
     *            : orientation of the layer
     */
    public static void setOrientation(int nLayerId, int nOrientation) {
        LAYER_DATA[nLayerId][LAYER_ORIENTATION] = nOrientation;
    }

    /**
     *
     * @param nId
     *            : ID of layer
     * @return orientation of the layer
     */
    public static int getOrientation(int nId) {
        return LAYER_DATA[nId][LAYER_ORIENTATION];
    }

    /**
     *
     * @param nSrcId
     * @param nDstId
     * @return the orientation of the source layer relative to the destination
     *         layer
     */
    public static int getRelativeOrientation(int nSrcId, int nDstId) {
        int ret = ORIENTATION_NULL;
        int nSrcOrientation = getLayerProperty(nSrcId,
                LAYER_ORIENTATION);
        int nDstOrientation = getLayerProperty(nDstId,
                LAYER_ORIENTATION);

        if (nSrcOrientation == nDstOrientation) {
            ret = ORIENTATION_DEFAULT;
        } else if (nSrcOrientation == ORIENTATION_DEFAULT) {
            if (nDstOrientation == ORIENTATION_LEFT) {
                ret = ORIENTATION_RIGHT;
            } else if (nDstOrientation == ORIENTATION_RIGHT) {
                ret = ORIENTATION_LEFT;
            }
        } else if (nSrcOrientation == ORIENTATION_LEFT) {
            if (nDstOrientation == ORIENTATION_DEFAULT) {
                ret = ORIENTATION_LEFT;
            }
        } else if (nSrcOrientation == ORIENTATION_RIGHT) {
            if (nDstOrientation == ORIENTATION_DEFAULT) {
                ret = ORIENTATION_RIGHT;
            }
        }

        return ret;
    }

    /**
     * transforms x, y relative to the source layer to the relative position in
     * the destination layer; if there is no transformation required returns
     * point (nX, nY) directly
     */
    public static int getX(int nX, int nY, int nSrcId, int nDstId) {
        int nOut = 0;

        int nRelativeOrientation = getRelativeOrientation(nSrcId, nDstId);
        if (nRelativeOrientation == ORIENTATION_DEFAULT) {
            nOut = nX;
        } else if (nRelativeOrientation == ORIENTATION_LEFT) {
            nOut = nY;
        } else if (nRelativeOrientation == ORIENTATION_RIGHT) {
            nOut = getLayerProperty(nDstId, LAYER_WIDTH) - nY;
        }
        return nOut;
    }

    /**
     * transforms x, y relative to the source layer to the relative position in
     * the destination layer; if there is no transformation required returns
     * point (nX, nY) directly
     */
    public static int getY(int nX, int nY, int nSrcId, int nDstId) {

        int nOut = 0;

        int nRelativeOrientation = getRelativeOrientation(nSrcId, nDstId);
        if ((nRelativeOrientation & (ORIENTATION_DEFAULT)) != 0) {
            nOut = nY;
        }
        if (nRelativeOrientation == ORIENTATION_LEFT) {
            nOut = getLayerProperty(nDstId, LAYER_HEIGHT) - nX;
        } else if (nRelativeOrientation == ORIENTATION_RIGHT) {
            nOut = nX;
        }

        return nOut;
    }

    /**
     * forms adjustments to x in relation to the orientation being set returns
     * param 1 by default
     */
    public static int getDefaultX(int nX, int nDstX, int nSrcId) {
        int nOut = nX;
        int nOrientation = getLayerProperty(nSrcId,
                LAYER_ORIENTATION);

        if (nOrientation == ORIENTATION_LEFT) {
            nOut = nDstX;
        } else if (nOrientation == ORIENTATION_RIGHT) {
            nOut = getLayerProperty(LAYER_ID_DEFAULT, LAYER_WIDTH)
                    - nDstX;
        }
        return nOut;
    }

    /**
     * forms adjustments to y in relation to the orientation being set returns
     * param 2 by default
     */
    public static int getDefaultY(int nX, int nY, int nSrcId) {
        int nOut = nY;
        int nOrientation = getLayerProperty(nSrcId,
                LAYER_ORIENTATION);

        if (nOrientation == ORIENTATION_LEFT) {
            nOut = getLayerProperty(LAYER_ID_DEFAULT, LAYER_HEIGHT)
                    - nX;
        } else if (nOrientation == ORIENTATION_RIGHT) {
            nOut = nX;
        }
        return nOut;
    }

    /**
     *
     * @param nAnchor
     *            : the anchor used during init
     * @param nLayerId
     *            : ID of the layer
     * @return the anchor for the layer being modified
     */
    public static int getDefaultAnchor(int nAnchor, int nLayerId) {
        int nOut = nAnchor;
        if (getLayerProperty(nLayerId, LAYER_ORIENTATION) == ORIENTATION_LEFT) {
            if (nAnchor == (Graphics.TOP | Graphics.LEFT)) {
                nOut = Graphics.BOTTOM | Graphics.LEFT;
            } else if (nAnchor == (Graphics.TOP | Graphics.HCENTER)) {
                nOut = Graphics.VCENTER | Graphics.LEFT;
            } else if (nAnchor == (Graphics.TOP | Graphics.RIGHT)) {
                nOut = Graphics.TOP | Graphics.LEFT;
            } else if (nAnchor == (Graphics.VCENTER | Graphics.LEFT)) {
                nOut = Graphics.BOTTOM | Graphics.HCENTER;
            } else if (nAnchor == (Graphics.VCENTER | Graphics.HCENTER)) {
                nOut = Graphics.VCENTER | Graphics.HCENTER;
            } else if (nAnchor == (Graphics.VCENTER | Graphics.RIGHT)) {
                nOut = Graphics.TOP | Graphics.HCENTER;
            } else if (nAnchor == (Graphics.BOTTOM | Graphics.LEFT)) {
                nOut = Graphics.BOTTOM | Graphics.RIGHT;
            } else if (nAnchor == (Graphics.BOTTOM | Graphics.HCENTER)) {
                nOut = Graphics.VCENTER | Graphics.RIGHT;
            } else if (nAnchor == (Graphics.BOTTOM | Graphics.RIGHT)) {
                nOut = Graphics.TOP | Graphics.RIGHT;
            }
        } else if (getLayerProperty(nLayerId, LAYER_ORIENTATION) == ORIENTATION_RIGHT) {
            if (nAnchor == (Graphics.TOP | Graphics.LEFT)) {
                nOut = Graphics.TOP | Graphics.RIGHT;
            } else if (nAnchor == (Graphics.TOP | Graphics.HCENTER)) {
                nOut = Graphics.VCENTER | Graphics.RIGHT;
            } else if (nAnchor == (Graphics.TOP | Graphics.RIGHT)) {
                nOut = Graphics.BOTTOM | Graphics.RIGHT;
            } else if (nAnchor == (Graphics.VCENTER | Graphics.LEFT)) {
                nOut = Graphics.TOP | Graphics.HCENTER;
            } else if (nAnchor == (Graphics.VCENTER | Graphics.HCENTER)) {
                nOut = Graphics.VCENTER | Graphics.HCENTER;
            } else if (nAnchor == (Graphics.VCENTER | Graphics.RIGHT)) {
                nOut = Graphics.BOTTOM | Graphics.HCENTER;
            } else if (nAnchor == (Graphics.BOTTOM | Graphics.LEFT)) {
                nOut = Graphics.TOP | Graphics.LEFT;
            } else if (nAnchor == (Graphics.BOTTOM | Graphics.HCENTER)) {
                nOut = Graphics.VCENTER | Graphics.LEFT;
            } else if (nAnchor == (Graphics.BOTTOM | Graphics.RIGHT)) {
                nOut = Graphics.BOTTOM | Graphics.LEFT;
            }
        }
        return nOut;
    }

    public static int getXCenter(int nLayerId) {
        return getLayerProperty(nLayerId, LAYER_WIDTH) / 2;
    }

    public static int getYCenter(int nLayerId) {
        return getLayerProperty(nLayerId, LAYER_HEIGHT) / 2;
    }

    public static boolean isLandscape(int nLayerId) {
        return (getLayerProperty(nLayerId, LAYER_WIDTH) > getLayerProperty(
                nLayerId, LAYER_HEIGHT));
    }

    public static boolean isPortrait(int nLayerId) {
        return (getLayerProperty(nLayerId, LAYER_WIDTH) < getLayerProperty(
                nLayerId, LAYER_HEIGHT));
    }

}
