import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Conveyor implements GameConstants, Constants, ConstantsTFC, ImageConstants {
    static Image m_imgConveyorLeft;
    static Image m_imgConveyorTop;
    static Image m_imgConveyorTicker;
    static int m_nConveyorMoveCounter;
    static int m_nConveyorTickerOffset;
    static int m_nConveyorBeltCounter;
    static int m_nLastConveyorSeedType;
    static int[] m_SeedTypes;
    static int[] m_SeedWeights;
    static byte endLevelSeedSpawnCounter;
    static int currFrame;

    static {
        Conveyor.m_SeedTypes = new int[20];
        Conveyor.m_SeedWeights = new int[20];
        Conveyor.endLevelSeedSpawnCounter = 0;
        Conveyor.currFrame = 0;
    }

    static void resetVarsNewLevel(final int level) {
        Conveyor.m_nConveyorMoveCounter = 0;
        Conveyor.m_nConveyorBeltCounter = 0;
        Conveyor.m_nConveyorTickerOffset = 0;
        Conveyor.m_nLastConveyorSeedType = -1;
        Conveyor.endLevelSeedSpawnCounter = 0;
        addSeedsForLevel(level);
    }

    static void createConveyorImgs(final Graphics g) {
        Conveyor.m_imgConveyorTop = null;
        Conveyor.m_imgConveyorLeft = null;
        final int seedType = SeedPicker.m_nSeedSelected;
        int tileW;
        int tileH;
        if (Layer.isLandscape(2)) {
            tileW = GFCanvas.getImageWidth("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e".charAt(seedType)) + GFCanvas.getImageWidth(575) * 2;
            tileH = GFCanvas.getImageHeight(268);
        } else {
            tileW = 234;
            tileH = GFCanvas.getImageHeight(268);
        }
        Conveyor.m_imgConveyorTop = GraphicsUtil.createTiledImage(g, tileW, tileH, 268, 0, true, 575, 0, 575, 1);
        if (Layer.isLandscape(2)) {
            tileW = GFCanvas.getImageWidth(286);
            tileH = 201;
        } else {
            tileW = GFCanvas.getImageWidth(286);
            tileH = GFCanvas.getImageHeight("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e".charAt(seedType)) + GFCanvas.getImageHeight(268) * 2 - 5;
        }
        Conveyor.m_imgConveyorLeft = GraphicsUtil.createTiledImage(g, tileW, tileH, 286, 0, false, -1, -1, -1, -1);
        if (Layer.isLandscape(2)) {
            Conveyor.m_imgConveyorTicker = GraphicsUtil.createTiledImage(g, GFCanvas.getImageWidth(49), 201, 49, 0, false, -1, -1, -1, -1);
        } else {
            Conveyor.m_imgConveyorTicker = GraphicsUtil.createTiledImage(g, 234, GFCanvas.getImageHeight(50), 50, 0, true, -1, -1, -1, -1);
        }
    }

    static void draw(final Graphics g, int offsetX, int offsetY) {
        if (!GModel.m_bConveyorLevel) {
            return;
        }
        GFCanvas.setClipFullScreen(g, 2);
        int yOffset;
        int xOffset;
        if (Layer.isLandscape(2)) {
            xOffset = 1;
            yOffset = 2;
        } else {
            xOffset = (Layer.getLayerProperty(2, 3) - Conveyor.m_imgConveyorTop.getWidth()) / 2;
            yOffset = 244;
        }
        final int index = HUDModel.HUD_COMPONENT_CONVEYOR * HUDModel.HUD_PAN_MAX_VALS;
        if (Layer.isLandscape(2)) {
            xOffset += FP.toInt(HUDModel.m_HudPanComponents[index + HUDModel.HUD_PAN_FP_CURR_POS]);
        } else {
            yOffset += FP.toInt(HUDModel.m_HudPanComponents[index + HUDModel.HUD_PAN_FP_CURR_POS]);
        }
        if (Conveyor.m_imgConveyorTop == null || Conveyor.m_imgConveyorLeft == null) {
            return;
        }
        final int beltTop = yOffset + GFCanvas.getImageHeight(Conveyor.m_imgConveyorTop);
        final int beltLeft = xOffset + GFCanvas.getImageWidth(Conveyor.m_imgConveyorLeft);
        final int beltWidth = GFCanvas.getImageWidth(Conveyor.m_imgConveyorTop) - GFCanvas.getImageWidth(Conveyor.m_imgConveyorLeft) * 2;
        final int beltHeight = GFCanvas.getImageHeight(Conveyor.m_imgConveyorLeft);
        final int holeSize = 4;
        final int holes = beltHeight / holeSize + ((beltHeight % holeSize == 0) ? 0 : 1);
        g.setColor(15);
        GFCanvas.setClip(g, beltLeft, beltTop, beltWidth, beltHeight, 2);
        GFCanvas.fillRect(g, beltLeft, beltTop, beltWidth, beltHeight, 2);
        g.setColor(16777215);
        final int holeLeft = beltLeft + 2;
        final int holeRight = beltLeft + beltWidth - 7 - 2;
        // belt markings scroll upwards by currFrame
        for (int offset = beltTop - Conveyor.currFrame, i = 0; i < holes; ++i) {
            final int holeY = offset + i * holeSize;
            GFCanvas.fillRect(g, holeLeft, holeY, 7, 1, 2);
            GFCanvas.fillRect(g, holeRight, holeY, 7, 1, 2);
        }
        if (GFUIState.m_nUIState == -1 && ++Conveyor.currFrame > holeSize) {
            Conveyor.currFrame = 0;
        }
        if (Layer.isLandscape(2)) {
            final int tickerX = beltLeft;
            final int tickerY = beltTop;
            final int tickerAnchor = 20;
        } else {
            final int tickerX = beltLeft;
            final int tickerY = beltTop + beltHeight;
            final int tickerAnchor = 36;
        }
        HUDView.drawSeedBankConveyor(g, offsetX, offsetY);
        GFCanvas.setClipFullScreen(g, 2);
        GFCanvas.drawImage(g, Conveyor.m_imgConveyorTop, xOffset, yOffset, 20, 2);
        GFCanvas.drawImage(g, Conveyor.m_imgConveyorLeft, xOffset, yOffset + GFCanvas.getImageHeight(Conveyor.m_imgConveyorTop), 20, 2);
        GFCanvas.drawImage(g, Conveyor.m_imgConveyorLeft, 1, xOffset + GFCanvas.getImageWidth(Conveyor.m_imgConveyorTop), yOffset + GFCanvas.getImageHeight(Conveyor.m_imgConveyorTop), 24, 2);
        GFCanvas.drawImage(g, Conveyor.m_imgConveyorTop, 2, xOffset, yOffset + GFCanvas.getImageHeight(Conveyor.m_imgConveyorTop) + GFCanvas.getImageHeight(Conveyor.m_imgConveyorLeft), 20, 2);
    }

    private static void drawTicker(final Graphics g, int x, int y, final int anchor) {
        if (Layer.isLandscape(2)) {
            y -= Conveyor.m_nConveyorTickerOffset;
        } else {
            x -= Conveyor.m_nConveyorTickerOffset;
        }
        GFCanvas.drawImage(g, Conveyor.m_imgConveyorTicker, x, y, anchor, Layer.getLayerProperty(2, 5));
        if (Conveyor.m_nConveyorTickerOffset != 0) {
            if (Layer.isLandscape(2)) {
                y += GFCanvas.getImageHeight(Conveyor.m_imgConveyorTicker);
            } else {
                x += GFCanvas.getImageWidth(Conveyor.m_imgConveyorTicker);
            }
            GFCanvas.drawImage(g, Conveyor.m_imgConveyorTicker, x, y, anchor, Layer.getLayerProperty(2, 5));
        }
    }

    private static void updateConveyorBeltMovement() {
        final int MOVE_SPEED = 4096;
        int conveyorMoveSpeed = (GameController.m_nLevel != 49) ? 1 : 6;
        Conveyor.m_nConveyorMoveCounter += conveyorMoveSpeed;
        if (Conveyor.m_nConveyorMoveCounter % 1 != 0) {
            return;
        }
        conveyorMoveSpeed = 0;
        int stopPlantMoveX = 0;
        final int STOP_PLANT_MOVE_Y = 0;
        final int STOP_PLANT_MOVE_Y_OFFSET = 0;
        int seedsFound = 0;
        final int seedType = SeedPicker.m_nSeedSelected;
        if (Layer.isLandscape(2)) {
            stopPlantMoveX = (2 + Conveyor.m_imgConveyorTop.getHeight()) * 4096;
        } else {
            stopPlantMoveX = ((Layer.getLayerProperty(2, 3) - Conveyor.m_imgConveyorTop.getWidth()) / 2 + Conveyor.m_imgConveyorLeft.getWidth()) * 4096;
        }
        for (int i = 0; i < 7 && seedsFound < SeedBank.m_nSeeds; ++i) {
            if (SeedBank.isSeedAtIndex(i)) {
                final int index = i * SeedBank.SEED_MAX_VALS;
                final int seedPos = SeedBank.SEEDS[index + SeedBank.SEED_BANK_POS];
                int offset;
                if (seedPos == 0) {
                    offset = stopPlantMoveX;
                } else if (Layer.isLandscape(2)) {
                    final int len = GFCanvas.getImageHeight("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e".charAt(seedType)) - 7;
                    offset = stopPlantMoveX + FP.fpMul(seedPos * 4096, len * 4096);
                } else {
                    final int len = GFCanvas.getImageWidth("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e".charAt(seedType)) - 7;
                    offset = stopPlantMoveX + FP.fpMul(seedPos * 4096, len * 4096);
                }
                if (Layer.isLandscape(2)) {
                    SeedBank.SEEDS[index + SeedBank.SEED_FP_Y] = Math.max(SeedBank.SEEDS[index + SeedBank.SEED_FP_Y] - 1 * MOVE_SPEED, offset);
                } else {
                    SeedBank.SEEDS[index + SeedBank.SEED_FP_X] = Math.max(SeedBank.SEEDS[index + SeedBank.SEED_FP_X] - 1 * MOVE_SPEED, offset);
                }
                ++seedsFound;
            }
        }
        int conveyorTickerHeight;
        if (Layer.isLandscape(2)) {
            conveyorTickerHeight = Conveyor.m_imgConveyorTicker.getHeight();
        } else {
            conveyorTickerHeight = Conveyor.m_imgConveyorTicker.getWidth();
        }
        if (++Conveyor.m_nConveyorTickerOffset > conveyorTickerHeight) {
            Conveyor.m_nConveyorTickerOffset = 0;
        }
    }

    static void update() {
        if (GModel.m_bDroppedLevelAward) {
            return;
        }
        updateConveyorBeltMovement();
        if (--Conveyor.m_nConveyorBeltCounter > 0) {
            return;
        }
        int delay = 4096;
        if (SeedBank.m_nSeeds > 8) {
            delay = FP.fpMul(252, 4096);
        } else if (SeedBank.m_nSeeds > 6) {
            delay = FP.fpMul(144, 4096);
        } else if (SeedBank.m_nSeeds > 4) {
            delay = FP.fpMul(117, 4096);
        } else {
            delay = FP.fpMul(108, 4096);
        }
        Conveyor.m_nConveyorBeltCounter = delay - (delay >> 2);
        if (SeedBank.m_nSeeds >= 7) {
            return;
        }
        int seedCount = 0;
        if (GameController.m_nLevel == 49) {
            if (Conveyor.endLevelSeedSpawnCounter < GameConstants.END_LEVEL_TOP_SEEDS_TO_SPAWN.length) {
                Conveyor.m_SeedTypes[seedCount] = GameConstants.END_LEVEL_TOP_SEEDS_TO_SPAWN[Conveyor.endLevelSeedSpawnCounter++];
                Conveyor.m_SeedWeights[seedCount++] = 10;
            } else {
                Conveyor.m_SeedTypes[seedCount] = 30;
                Conveyor.m_SeedWeights[seedCount++] = 20;
                Conveyor.m_SeedTypes[seedCount] = 16;
                Conveyor.m_SeedWeights[seedCount++] = 10;
                Conveyor.m_SeedTypes[seedCount] = 17;
                Conveyor.m_SeedWeights[seedCount++] = 15;
                Conveyor.m_SeedTypes[seedCount] = 18;
                Conveyor.m_SeedWeights[seedCount++] = 15;
                Conveyor.m_SeedTypes[seedCount] = 12;
                Conveyor.m_SeedWeights[seedCount++] = 20;
                Conveyor.m_SeedTypes[seedCount] = 26;
                Conveyor.m_SeedWeights[seedCount++] = 20;
            }
        } else if (GameController.m_nLevel == 39) {
            Conveyor.m_SeedTypes[seedCount] = 29;
            Conveyor.m_SeedWeights[seedCount++] = 25;
            Conveyor.m_SeedTypes[seedCount] = 0;
            Conveyor.m_SeedWeights[seedCount++] = 15;
            Conveyor.m_SeedTypes[seedCount] = 20;
            Conveyor.m_SeedWeights[seedCount++] = 15;
            Conveyor.m_SeedTypes[seedCount] = 7;
            Conveyor.m_SeedWeights[seedCount++] = 10;
            Conveyor.m_SeedTypes[seedCount] = 6;
            Conveyor.m_SeedWeights[seedCount++] = 10;
            Conveyor.m_SeedTypes[seedCount] = 5;
            Conveyor.m_SeedWeights[seedCount++] = 15;
            Conveyor.m_SeedTypes[seedCount] = 4;
            Conveyor.m_SeedWeights[seedCount++] = 10;
        } else if (GameController.m_nLevel == 29) {
            Conveyor.m_SeedTypes[seedCount] = 29;
            Conveyor.m_SeedWeights[seedCount++] = 25;
            Conveyor.m_SeedTypes[seedCount] = 11;
            Conveyor.m_SeedWeights[seedCount++] = 20;
            Conveyor.m_SeedTypes[seedCount] = 10;
            Conveyor.m_SeedWeights[seedCount++] = 10;
            Conveyor.m_SeedTypes[seedCount] = 12;
            Conveyor.m_SeedWeights[seedCount++] = 15;
            Conveyor.m_SeedTypes[seedCount] = 13;
            Conveyor.m_SeedWeights[seedCount++] = 15;
            Conveyor.m_SeedTypes[seedCount] = 14;
            Conveyor.m_SeedWeights[seedCount++] = 10;
            Conveyor.m_SeedTypes[seedCount] = 15;
            Conveyor.m_SeedWeights[seedCount++] = 5;
        } else if (GameController.m_nLevel == 19) {
            Conveyor.m_SeedTypes[seedCount] = 24;
            Conveyor.m_SeedWeights[seedCount++] = 20;
            Conveyor.m_SeedTypes[seedCount] = 26;
            Conveyor.m_SeedWeights[seedCount++] = 15;
            Conveyor.m_SeedTypes[seedCount] = 28;
            Conveyor.m_SeedWeights[seedCount++] = 15;
            Conveyor.m_SeedTypes[seedCount] = 27;
            Conveyor.m_SeedWeights[seedCount++] = 10;
            Conveyor.m_SeedTypes[seedCount] = 25;
            Conveyor.m_SeedWeights[seedCount++] = 15;
            Conveyor.m_SeedTypes[seedCount] = 23;
            Conveyor.m_SeedWeights[seedCount++] = 15;
            Conveyor.m_SeedTypes[seedCount] = 21;
            Conveyor.m_SeedWeights[seedCount++] = 10;
        } else {
            Conveyor.m_SeedTypes[seedCount] = 3;
            Conveyor.m_SeedWeights[seedCount++] = 20;
            Conveyor.m_SeedTypes[seedCount] = 7;
            Conveyor.m_SeedWeights[seedCount++] = 20;
            Conveyor.m_SeedTypes[seedCount] = 4;
            Conveyor.m_SeedWeights[seedCount++] = 15;
            Conveyor.m_SeedTypes[seedCount] = 5;
            Conveyor.m_SeedWeights[seedCount++] = 20;
            Conveyor.m_SeedTypes[seedCount] = 6;
            Conveyor.m_SeedWeights[seedCount++] = 10;
            Conveyor.m_SeedTypes[seedCount] = 9;
            Conveyor.m_SeedWeights[seedCount++] = 5;
            Conveyor.m_SeedTypes[seedCount] = 8;
            Conveyor.m_SeedWeights[seedCount++] = 10;
        }
        int sameTypeModifier = 0;
        int type = -1;
        int emptyUnderplants = -1;
        boolean rowFree = false;
        if (GameController.m_nLevel == 49) {
            emptyUnderplants = Plants.countEmptyUnderplants(30);
            rowFree = checkEmptyRow();
        }
        for (int i = 0; i < seedCount; ++i) {
            final int st = Conveyor.m_SeedTypes[i];
            final int count = SeedBank.countSeedTypes(st);
            if (st == 24 && GridItem.getGridItemTypeCount(1) <= Plants.getPlantsTypeCount((short) "\000\001\002\003\004\005\006\007\010\011\012\013\014\015\016\017\020\021\022\023\024\025\026\027\030\031\032\033\034\035\036".charAt(st)) + count) {
                Conveyor.m_SeedWeights[i] = 0;
            } else if (GameController.m_nLevel == 49) {
                final int originalWeight = Conveyor.m_SeedWeights[i];
                if (st == 30) {
                    if (emptyUnderplants > 5) {
                        Conveyor.m_SeedWeights[i] = 0;
                    } else if (emptyUnderplants < 2) {
                        Conveyor.m_SeedWeights[i] *= 3;
                    }
                } else if ((st == 12 || st == 26) && count > 1) {
                    Conveyor.m_SeedWeights[i] /= 5;
                } else if (emptyUnderplants > 5) {
                    Conveyor.m_SeedWeights[i] *= 2;
                }
                if (st == Conveyor.m_nLastConveyorSeedType && Conveyor.m_SeedWeights[i] != 0) {
                    Conveyor.m_SeedWeights[i] /= 2;
                }
            } else if (seedCount > 2) {
                if (count >= 4) {
                    Conveyor.m_SeedWeights[i] = 1;
                } else if (count >= 3) {
                    Conveyor.m_SeedWeights[i] = 5;
                } else if (st == Conveyor.m_nLastConveyorSeedType && Conveyor.m_SeedWeights[i] != 0) {
                    Conveyor.m_SeedWeights[i] /= 2;
                }
            }
        }
        int seedType = -1;
        if (rowFree || emptyUnderplants == 0) {
            seedType = 30;
        } else {
            seedType = ZombieController.selectWeightedItem(Conveyor.m_SeedTypes, Conveyor.m_SeedWeights, seedCount);
        }
        SeedBank.addSeedConveyorLevel(seedType, 0, 6);
        Conveyor.m_nLastConveyorSeedType = seedType;
    }

    static boolean checkEmptyRow() {
        for (int i = 0; i < 5; ++i) {
            boolean rowEmpty = true;
            for (int j = 0; j < 9; ++j) {
                Plants.getPlantsOnLawn(i * 9 + j);
                if (Plants.PLANT_POS_TYPES[Plants.PLANT_POS_TYPE_UNDER_PLANT] != -1) {
                    rowEmpty = false;
                    break;
                }
            }
            if (rowEmpty) {
                return true;
            }
        }
        return false;
    }

    static int getW(final boolean fullWidth) {
        if (fullWidth) {
            return Conveyor.m_imgConveyorTop.getWidth();
        }
        return Conveyor.m_imgConveyorTop.getWidth() - Conveyor.m_imgConveyorLeft.getWidth() * 2;
    }

    static int getH(final boolean fullWidth) {
        if (fullWidth) {
            return Conveyor.m_imgConveyorLeft.getHeight() + Conveyor.m_imgConveyorTop.getHeight() * 2;
        }
        return Conveyor.m_imgConveyorLeft.getHeight();
    }

    static void addSeedsForLevel(final int level) {
        System.out.println("" + level);
        if (level == 9) {
            SeedPicker.resetVars();
            SeedPicker.addSeedConveyorLevel(3);
            SeedPicker.addSeedConveyorLevel(7);
            SeedPicker.addSeedConveyorLevel(4);
            SeedPicker.addSeedConveyorLevel(5);
            SeedPicker.addSeedConveyorLevel(6);
            SeedPicker.addSeedConveyorLevel(9);
            SeedPicker.addSeedConveyorLevel(8);
        }
        if (level == 19) {
            SeedPicker.resetVars();
            SeedPicker.addSeedConveyorLevel(24);
            SeedPicker.addSeedConveyorLevel(26);
            SeedPicker.addSeedConveyorLevel(28);
            SeedPicker.addSeedConveyorLevel(27);
            SeedPicker.addSeedConveyorLevel(25);
            SeedPicker.addSeedConveyorLevel(23);
            SeedPicker.addSeedConveyorLevel(21);
        } else if (level == 29) {
            SeedPicker.resetVars();
            SeedPicker.addSeedConveyorLevel(29);
            SeedPicker.addSeedConveyorLevel(11);
            SeedPicker.addSeedConveyorLevel(10);
            SeedPicker.addSeedConveyorLevel(12);
            SeedPicker.addSeedConveyorLevel(13);
            SeedPicker.addSeedConveyorLevel(14);
            SeedPicker.addSeedConveyorLevel(15);
        } else if (level == 39) {
            SeedPicker.resetVars();
            SeedPicker.addSeedConveyorLevel(29);
            SeedPicker.addSeedConveyorLevel(0);
            SeedPicker.addSeedConveyorLevel(20);
            SeedPicker.addSeedConveyorLevel(7);
            SeedPicker.addSeedConveyorLevel(6);
            SeedPicker.addSeedConveyorLevel(5);
            SeedPicker.addSeedConveyorLevel(4);
        } else if (level == 49) {
            SeedPicker.resetVars();
            SeedPicker.addSeedConveyorLevel(30);
            SeedPicker.addSeedConveyorLevel(16);
            SeedPicker.addSeedConveyorLevel(17);
            SeedPicker.addSeedConveyorLevel(18);
            SeedPicker.addSeedConveyorLevel(12);
            SeedPicker.addSeedConveyorLevel(26);
        }
        int seedsAddedToConveyor = 0;
        for (int i = 0; i < 7 && seedsAddedToConveyor < SeedPicker.m_nSeeds; ++i) {
            if (SeedPicker.isSeedAtIndex(i)) {
                SeedPicker.m_nSeedSelected = SeedPicker.SEED_PICKER_SELECTION[i * SeedPicker.SEED_PICKER_MAX_VALS + SeedPicker.SEED_PICKER_SEED_TYPE];
                if (SeedPicker.m_nSeedSelected != -1) {
                    break;
                }
                ++seedsAddedToConveyor;
            }
        }
    }
}
