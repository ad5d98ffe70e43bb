import javax.microedition.lcdui.Graphics;

public class AlmanacScreen implements ConstantsTFC, GameConstants, Constants, InputConstants, ConstantsReanim {

    public static int iconFrameLeft = 24;
    public static int iconFrameTop = 18;
    public static int almanacScreenWidth = Layer.getLayerProperty(2, 3) - 48;
    public static int almanacScreenHeight = (Layer.getLayerProperty(2, 4) - 36);
    public static int titleBarWidth = 0;
    public static int textBoxTop = 0;
    public static int iconFrameWidth = 0;
    public static int iconFrameHeight = 0;

    public static void init() {
        int selected = AlmanacScreenMenu.selectedMenuItemCurr;
        char c = '\0';
        iconFrameWidth = GFCanvas.getImageWidth(380);
        iconFrameHeight = GFCanvas.getImageHeight(380);
        if (GFUIState.m_nUIState == 40) {
            c = '\u0111';
        } else if (GFUIState.m_nUIState == 38) {
            int count = 0;
            // Walk the unlocked seeds until the selected visible entry is reached
            for (int j = 0; count < AlmanacScreenMenu.m_nMaxMenuItems && j <= 31; ++j) {
                if (AwardScreen.isTrophyEarned || (AlmanacScreenMenu.seedsUnlocked & 1L << j) != 0L) {
                    if (count == selected) {
                        c = "".charAt("".charAt(j));
                        break;
                    }
                    ++count;
                }
            }
        } else {
            int count = 0;
            // Walk the unlocked zombies until the selected visible entry is reached
            for (int j = 0; count < AlmanacScreenMenu.m_nMaxMenuItems && j <= 20; ++j) {
                if (AwardScreen.isTrophyEarned || (AlmanacScreenMenu.zombiesUnlocked & 1L << j) != 0L) {
                    if (count == selected) {
                        c = "".charAt(j);
                        iconFrameWidth = GFCanvas.getImageWidth("".charAt(j));
                        iconFrameHeight = GFCanvas.getImageHeight("".charAt(j));
                        break;
                    }
                    ++count;
                }
            }
        }
        textBoxTop = iconFrameTop + iconFrameHeight + 5;
        final int fontHeight = GFFont.getFontHeight(6);
        final int imageHeight = GFCanvas.getImageHeight(504);
        GFTextArea.createTextArea(almanacScreenWidth - (fontHeight << 1), almanacScreenHeight - (iconFrameHeight + 5 + fontHeight + (imageHeight << 1)), c, 6, 1, 1);
        final int x = iconFrameLeft + fontHeight;
        final int y = textBoxTop + imageHeight + (fontHeight >> 1);
        GFTextArea.setTextAreaX(x);
        GFTextArea.setTextAreaY(y);
        titleBarWidth = almanacScreenWidth - (iconFrameWidth + 2);
    }

    public static void handleInput(final int[] keys) {
        if (GFUIState.wasPressed(keys[0]) && !GFTextArea.isReachingTop()) {
            GFTextArea.setContentY(GFTextArea.getContentY() + 15);
        } else if (GFUIState.wasPressed(keys[1]) && !GFTextArea.isReachingBottom()) {
            GFTextArea.setContentY(GFTextArea.getContentY() - 15);
        }
    }

    public static void appendTextID(final StringBuffer sb, final String s, final int index, final boolean appendSpace, final int newLines) {
        if ((short) s.charAt(index) >= 0) {
            sb.append(Text.GAME_STRINGS[(short) s.charAt(index)]);
            if (appendSpace) {
                sb.append(' ');
            }
            if (newLines > 0) {
                for (int i = 0; i < newLines; ++i) {
                    sb.append('\n');
                }
            }
        }
    }

    public static void drawAlmanacBG(final Graphics graphics) {
        SubUrbanAlmanacScreen.drawSubUrbanBG(graphics);
        drawTextBoxBG(graphics, iconFrameLeft, textBoxTop, almanacScreenWidth, almanacScreenHeight - (iconFrameHeight + 5));
    }

    static void drawAlmanac(final Graphics graphics, final int frame) {
        GFCanvas.setClipFullScreen(graphics, 2);
        GFTextArea.drawTextArea(graphics, 2);
    }

    public static void drawTextBoxBG(final Graphics g, final int x, final int y, final int width, final int height) {
        int tileImage;
        int cornerImage;
        int edgeImage;
        if (GFUIState.m_nUIState != 38 && GFUIState.m_nUIState != 40 && GFUIState.m_nUIState != 41) {
            tileImage = 114;
            cornerImage = 299;
            edgeImage = 276;
        } else {
            tileImage = 496;
            cornerImage = 130;
            edgeImage = 31;
        }
        final int tileWidth = GFCanvas.getImageWidth(tileImage);
        final int tileHeight = GFCanvas.getImageHeight(tileImage);
        final int rows = height / tileHeight + (height % tileHeight == 0 ? 0 : 1);
        final int cols = width / tileWidth + (width % tileWidth == 0 ? 0 : 1);
        GFCanvas.clipRect(g, x, y, width, height, 2);
        for (int i = 0; i < rows; ++i) {
            for (int j = 0; j < cols; ++j) {
                GFCanvas.drawImage(g, tileImage, x + j * tileWidth, y + i * tileHeight, 20, 2);
            }
        }
        final int cornerWidth = GFCanvas.getImageWidth(cornerImage);
        final int cornerHeight = GFCanvas.getImageHeight(cornerImage);
        // Corners in order top-left, top-right, bottom-left, bottom-right, each with its own flip transform
        byte transform = 0;
        for (int k = 0; k < 4; ++k) {
            int cornerX = x;
            int cornerY = y;
            if (k % 2 != 0) {
                cornerX += width - cornerWidth;
            }
            if (k > 1) {
                cornerY += height - cornerHeight;
            }
            if (k == 3) {
                transform = 3;
            }
            GFCanvas.drawImage(g, cornerImage, transform, cornerX, cornerY, 20, 2);
            transform = (byte)(1 << k);
        }
        GFCanvas.setClipFullScreen(g, 2);
        final int edgeWidth = GFCanvas.getImageWidth(edgeImage);
        final int edgeHeight = GFCanvas.getImageHeight(edgeImage);
        final int edgeSpanX = width - (edgeWidth << 1);
        final int edgeSpanY = height - (edgeHeight << 1);
        final int edgeCountX = edgeSpanX / edgeWidth + (edgeSpanX % edgeWidth == 0 ? 0 : 1);
        final int edgeCountY = edgeSpanY / edgeHeight + (edgeSpanY % edgeHeight == 0 ? 0 : 1);
        final int edgeLeft = x + cornerWidth;
        final int rightX = x + (width - edgeWidth);
        final int edgeTop = y + cornerHeight;
        final int bottomY = y + (height - edgeHeight);
        for (int l = 0; l < edgeCountX; ++l) {
            GFCanvas.clipRect(g, edgeLeft, y, edgeSpanX, edgeHeight, 2);
            GFCanvas.drawImage(g, edgeImage, edgeLeft + l * edgeWidth, y, 20, 2);
            GFCanvas.setClipFullScreen(g, 2);
            GFCanvas.clipRect(g, edgeLeft, bottomY, edgeSpanX, edgeHeight, 2);
            GFCanvas.drawImage(g, edgeImage, 2, edgeLeft + l * edgeWidth, bottomY, 20, 2);
            GFCanvas.setClipFullScreen(g, 2);
        }
        for (int m = 0; m < edgeCountY; ++m) {
            GFCanvas.clipRect(g, x, edgeTop, edgeWidth, edgeSpanY, 2);
            GFCanvas.drawImage(g, edgeImage, 0, 6, x, edgeTop + m * edgeHeight, 20, 2);
            GFCanvas.setClipFullScreen(g, 2);
            GFCanvas.clipRect(g, rightX, edgeTop, edgeWidth, edgeSpanY, 2);
            GFCanvas.drawImage(g, edgeImage, 1, 5, rightX, edgeTop + m * edgeHeight, 20, 2);
            GFCanvas.setClipFullScreen(g, 2);
        }
    }
}
