/*
 * Lays out and draws an almanac detail page: a framed icon area at the top and a scrollable text
 * box below it. init() must run first, because it sets the icon frame size, textBoxTop and
 * titleBarWidth, and creates the shared GFTextArea that the input and draw methods then scroll and
 * paint. The entry shown is picked from the menu's current selection, counted only over unlocked
 * seeds or zombies, or over all of them once the trophy flag is set. drawTextBoxBG fills a box
 * with repeated tiles and then adds corner and edge pieces, choosing its image set from the UI
 * state.
 */
import javax.microedition.lcdui.Graphics;

public class AlmanacScreen implements ConstantsTFC, GameConstants, Constants, InputConstants, ConstantsReanim {

    public static int iconFrameLeft = 24;
    public static int iconFrameTop = 18;
    /**
     * The 48 and 36 are twice iconFrameLeft and iconFrameTop, so the page keeps the same margin on
     * both sides.
     */
    public static int almanacScreenWidth = Layer.getLayerProperty(2, 3) - 48;
    public static int almanacScreenHeight = (Layer.getLayerProperty(2, 4) - 36);
    public static int titleBarWidth = 0;
    public static int textBoxTop = 0;
    public static int iconFrameWidth = 0;
    public static int iconFrameHeight = 0;

    public static void init() {
        int selected = AlmanacScreenMenu.selectedMenuItemCurr;
        char c = '\0';
        // Default frame size, used for UI state 40 and for seeds; only the zombie branch replaces
        // it with a per-entry image size.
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
                        // The selection counts visible rows, so j (the absolute seed bit) is found
                        // first, then mapped through two lookup tables; for example, with bits 0
                        // and 2 unlocked and selected == 1, this runs at j == 2.
                        c = "\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e0\u00e1\u00e2\u00e3".charAt("\000\001\002\003\004\005\006\007\010\011\012\013\014\015\016\017\020\021\022\023\024\025\026\027\030\031\032\033\034\035\036".charAt(j));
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
                        c = "\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8".charAt(j);
                        iconFrameWidth = GFCanvas.getImageWidth("\u0213\u0230\u0232\u0233\u0235\u0237\u0238\u0239\u023a\u023b\u023c\u023e\u0241\u0242\u0243\u0244\u0245\u0246\u0247\u0248\u0249".charAt(j));
                        iconFrameHeight = GFCanvas.getImageHeight("\u0213\u0230\u0232\u0233\u0235\u0237\u0238\u0239\u023a\u023b\u023c\u023e\u0241\u0242\u0243\u0244\u0245\u0246\u0247\u0248\u0249".charAt(j));
                        break;
                    }
                    ++count;
                }
            }
        }
        // The text box begins 5 px below the icon frame.
        textBoxTop = iconFrameTop + iconFrameHeight + 5;
        final int fontHeight = GFFont.getFontHeight(6);
        final int imageHeight = GFCanvas.getImageHeight(504);
        // Width keeps one font height of padding on each side. Height removes the icon frame, the
        // 5 px gap, one font height and two heights of image 504; for example, with a 200 px
        // screen height, a 60 px frame, a 12 px font and a 10 px image, this gives
        // 200-(60+5+12+20)=103.
        GFTextArea.createTextArea(almanacScreenWidth - (fontHeight << 1), almanacScreenHeight - (iconFrameHeight + 5 + fontHeight + (imageHeight << 1)), c, 6, 1, 1);
        final int x = iconFrameLeft + fontHeight;
        // Places the text one image height plus half a font height inside the box's top edge.
        final int y = textBoxTop + imageHeight + (fontHeight >> 1);
        GFTextArea.setTextAreaX(x);
        GFTextArea.setTextAreaY(y);
        // The title bar takes the width left beside the icon frame, less 2 px.
        titleBarWidth = almanacScreenWidth - (iconFrameWidth + 2);
    }

    public static void handleInput(final int[] keys) {
        // The top/bottom checks stop scrolling past either end; each press moves the content by 15
        // px.
        if (GFUIState.wasPressed(keys[0]) && !GFTextArea.isReachingTop()) {
            GFTextArea.setContentY(GFTextArea.getContentY() + 15);
        } else if (GFUIState.wasPressed(keys[1]) && !GFTextArea.isReachingBottom()) {
            GFTextArea.setContentY(GFTextArea.getContentY() - 15);
        }
    }

    public static void appendTextID(final StringBuffer sb, final String s, final int index, final boolean appendSpace, final int newLines) {
        // The char is read as a signed 16-bit ID, so values from 0x8000 upward become negative and
        // nothing is appended, not even the space or newlines.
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
        // Box height is almanacScreenHeight-(iconFrameHeight+5), so with textBoxTop =
        // 18+iconFrameHeight+5 its bottom lands at 18+almanacScreenHeight.
        drawTextBoxBG(graphics, iconFrameLeft, textBoxTop, almanacScreenWidth, almanacScreenHeight - (iconFrameHeight + 5));
    }

    static void drawAlmanac(final Graphics graphics, final int frame) {
        // Resets any clip left by earlier drawing so the text area draws with a full-screen clip.
        GFCanvas.setClipFullScreen(graphics, 2);
        GFTextArea.drawTextArea(graphics, 2);
    }

    public static void drawTextBoxBG(final Graphics g, final int x, final int y, final int width, final int height) {
        int tileImage;
        int cornerImage;
        int edgeImage;
        // States 38, 40 and 41 use the second image set; every other state uses the first.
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
        // Rows and columns are rounded up (for example, a height of 100 with 32 px tiles gives
        // 3+1=4 rows), and the clip set next trims the overhanging last tiles.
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
        // The transform runs 0,1,2,3 across k: it is 0 for the first corner, is then set from
        // 1<<k, and is forced to 3 for the last corner because 1<<2 would give 4.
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
        // The edge spans leave room for one edge piece at each end, and each span is filled with a
        // rounded-up count of pieces.
        final int edgeSpanX = width - (edgeWidth << 1);
        final int edgeSpanY = height - (edgeHeight << 1);
        final int edgeCountX = edgeSpanX / edgeWidth + (edgeSpanX % edgeWidth == 0 ? 0 : 1);
        final int edgeCountY = edgeSpanY / edgeHeight + (edgeSpanY % edgeHeight == 0 ? 0 : 1);
        final int edgeLeft = x + cornerWidth;
        final int rightX = x + (width - edgeWidth);
        final int edgeTop = y + cornerHeight;
        final int bottomY = y + (height - edgeHeight);
        for (int l = 0; l < edgeCountX; ++l) {
            // Each piece is clipped to its span so the last one cannot spill over the corners; the
            // full-screen clip is restored after every draw.
            GFCanvas.clipRect(g, edgeLeft, y, edgeSpanX, edgeHeight, 2);
            GFCanvas.drawImage(g, edgeImage, edgeLeft + l * edgeWidth, y, 20, 2);
            GFCanvas.setClipFullScreen(g, 2);
            GFCanvas.clipRect(g, edgeLeft, bottomY, edgeSpanX, edgeHeight, 2);
            // The bottom edge reuses the top edge image, drawn with transform 2.
            GFCanvas.drawImage(g, edgeImage, 2, edgeLeft + l * edgeWidth, bottomY, 20, 2);
            GFCanvas.setClipFullScreen(g, 2);
        }
        for (int m = 0; m < edgeCountY; ++m) {
            GFCanvas.clipRect(g, x, edgeTop, edgeWidth, edgeSpanY, 2);
            // The left and right sides reuse the same edge image, passing the extra arguments
            // (0,6) and (1,5) to GFCanvas.drawImage.
            GFCanvas.drawImage(g, edgeImage, 0, 6, x, edgeTop + m * edgeHeight, 20, 2);
            GFCanvas.setClipFullScreen(g, 2);
            GFCanvas.clipRect(g, rightX, edgeTop, edgeWidth, edgeSpanY, 2);
            GFCanvas.drawImage(g, edgeImage, 1, 5, rightX, edgeTop + m * edgeHeight, 20, 2);
            GFCanvas.setClipFullScreen(g, 2);
        }
    }
}
