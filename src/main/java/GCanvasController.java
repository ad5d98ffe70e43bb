/**
 * Drives the board's timed visual effects (a global animation counter, cursor blink, game-over
 * fade, screen shake and a white screen flash) and fires one-shot particle bursts for explosions,
 * dirt, splats, trails, splashes and award stars. Each burst method reads one entity's packed
 * record from the static arrays of Plants, Zombies, Projectiles, Coins, Mowers or GridItem. It
 * often first calls a getter that fills a shared scratch buffer (PLANT_RECT, ZOMBIE_RECT,
 * PLANT_OFFSETS, ZOMBIE_OFFSETS or Reanim's frame dims), then derives a screen point and passes
 * it, with the entity's row, to the particle classes. All state is static: resetVarsNewLevel sets
 * the -1 idle markers before a level, and updateAnims is the per-tick entry that advances every
 * countdown. Explosions only arm countdowns through shakeBoard or m_nScreenFadeFrame, leaving
 * updateAnims to play them out.
 */
public class GCanvasController implements Constants, GameConstants {

    /**
     * Game-over fade progress: -1 means idle; once non-negative it climbs to 20, and reaching 20
     * starts the text fade below.
     */
    static int m_nGameOverFadeFrame;
    /**
     * Text fade progress, -1 until the main fade reaches 20, then counts 0 to 20.
     */
    static int m_nGameOverFadeTextFrame;
    /**
     * Shake amplitudes set by shakeBoard; each shaking frame picks a random offset around zero
     * within this range.
     */
    static int m_nShakeX;
    static int m_nShakeY;
    /**
     * Offsets for the current frame, zeroed by updateShakeBoard once the shake countdown reaches
     * 0.
     */
    static int m_nShakeCurrX;
    static int m_nShakeCurrY;
    /**
     * Frames of shaking left; 0 means no shake.
     */
    static int m_nShakeFrame;
    /**
     * Incremented once per updateAnims call and zeroed by resetVarsNewLevel.
     */
    static int m_nGlobalAnimationFrame;
    static final int TOTAL_ZOMBIE_MARKERS = 6;
    /**
     * Parallel per-marker arrays, all cleared to -1 (or false) at each level reset.
     */
    static int[] ZOMBIE_MARKER_FRAMES = new int[TOTAL_ZOMBIE_MARKERS];
    static int[] ZOMBIE_MARKER_NUMBERS = new int[TOTAL_ZOMBIE_MARKERS];
    static boolean[] ZOMBIE_MARKER_FLIPPED = new boolean[TOTAL_ZOMBIE_MARKERS];
    static boolean levelLoaded = false;
    /**
     * White-flash countdown; any value above 0 means a flash is playing.
     */
    static int m_nScreenFadeFrame;
    /**
     * Index into GCanvas.m_imgWhiteAlpha for the flash, or -1 when no flash is showing.
     */
    static int m_nScreenFadeImgIndex;
    static int BACKGROUND_ROW_IMG_IDS[] = new int[6];

    static void init() {
    }

    /**
     * Both image builders receive the canvas's shared Graphics object.
     */
    static void createGameImages() {
        HUDModel.init(GCanvas.m_Graphics);
        CrazyDave.createImgs(GCanvas.m_Graphics);
    }

    static void releaseGameImages() {
    }

    static void redrawEverything() {
    }

    /**
     * Puts every fade, marker and shake value back to its idle state, so a flash or shake left
     * over from the last level cannot carry into the next one.
     */
    static void resetVarsNewLevel() {
        m_nGlobalAnimationFrame = 0;
        m_nGameOverFadeFrame = -1;
        m_nGameOverFadeTextFrame = -1;
        m_nShakeFrame = 0;
        // -1 and false mark empty marker slots.
        Util.resetArray(ZOMBIE_MARKER_FRAMES, -1);
        Util.resetArray(ZOMBIE_MARKER_NUMBERS, -1);
        Util.resetArray(ZOMBIE_MARKER_FLIPPED, false);
        Util.resetArray(BACKGROUND_ROW_IMG_IDS, -1);

        m_nScreenFadeFrame = -1;
        m_nScreenFadeImgIndex = -1;

    }

    public static void trashImages() {
    }

    /**
     * Per-tick entry point; each sub-update advances one effect by one frame, and
     * updateScreenFade(false) is what consumes a frame of the flash countdown.
     */
    public static void updateAnims() {
        m_nGlobalAnimationFrame++;
        HUDModel.updateAnims();
        GFBoardTexts.updateTexts();
        updateCursor();
        updateGameOverFade();
        Reanim.updateReanimGlobalFrame();
        updateShakeBoard();
        Cursor.updateCursorZoomToDest();
        updateScreenFade(false);

    }

    /**
     * Advances the cursor frame only on even state frames, so it animates at half the tick rate,
     * wrapping to 0 after the ping-pong limit for 5.
     */
    static void updateCursor() {
        if ((GameController.m_nGameStateFrame % 2) == 0) {
            Cursor.m_nCursorFrame++;
            if (Cursor.m_nCursorFrame > GraphicsUtil.getPingPongMaxFrame(5)) {
                Cursor.m_nCursorFrame = 0;
            }
        }
    }

    /**
     * Runs only while GameController.m_nGameState is 1. Nothing here moves the fade off -1; once
     * it is started elsewhere it rises one step a tick to 20, then the text fade runs 0 to 20
     * (about 20 plus 20 ticks in all).
     */
    static void updateGameOverFade() {
        if (GameController.m_nGameState == 1) {
            if (m_nGameOverFadeFrame >= 0 && m_nGameOverFadeFrame < 20) {
                m_nGameOverFadeFrame++;
                if (m_nGameOverFadeFrame == 20) {
                    m_nGameOverFadeTextFrame = 0;
                }
            }
            if (m_nGameOverFadeTextFrame >= 0) {
                // The outer check already guarantees the lower bound; the upper bound holds the
                // text frame at 20.
                if (m_nGameOverFadeTextFrame >= 0 && m_nGameOverFadeTextFrame < 20) {
                    m_nGameOverFadeTextFrame++;
                }
            }
        }
    }

    /**
     * Centres the burst on the plant's hit rectangle, which Plants.getHitRect fills into the
     * shared PLANT_RECT buffer, so the rect must be read right after that call.
     */
    public static void doPowieExposion(int p) {
        if (Plants.isPlantAtIndex(p)) {
            int pIndex = p * Plants.PLANT_MAX_VALS;
            int type = Plants.PLANTS[pIndex + Plants.PLANT_TYPE];
            Plants.getHitRect(p);
            int x = Plants.PLANT_RECT[Plants.PLANT_RECT_X] + (Plants.PLANT_RECT[Plants.PLANT_RECT_W] / 2);
            int y = Plants.PLANT_RECT[Plants.PLANT_RECT_Y] + (Plants.PLANT_RECT[Plants.PLANT_RECT_H] / 2);
            GFParticleEmitter.doParticlePowieClouds(x, y, Plants.PLANT_RECT[Plants.PLANT_RECT_W] / 2, Util.getRandValue(10, 15), Plants.getRow(p));
            // Speed is entry 0 of a per-emitter table (the same table gives the upper speed bound
            // in doProjectileTrail), multiplied by 4096 to turn it into a fixed-point value.
            int pcSpeed = ((short) "\003\002\002\002\002\003\002\002\002\002\002\002\001\001\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002".charAt(0) * 4096);
            y = y += GCanvas.getPlantY(x, p / 9);
            // x is shifted by the canvas's plant X offset because the radial particle is placed in
            // canvas space.
            ParticleRadial.createParticle(0, x + GCanvas.getPlantX(), y, 0, pcSpeed, 0, 0, 0 + Plants.getRow(p));
            // Shake of up to 5 pixels each way for 4 frames.
            shakeBoard(5, 5, 4);
        }
    }

    /**
     * Centres on the zombie horizontally and halfway down its hit rectangle, using a halved cloud
     * count; then every one of three reanim tracks that shows an image on the current frame flies
     * off as a separate piece.
     */
    public static void doCatapultExposion(int z) {
        if (Zombies.isZombieAtIndex(z)) {
            int zIndex = z * Zombies.ZOMBIE_MAX_VALS;
            int type = Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_TYPE];
            int row = Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_ROW];

            Zombies.getHitRect(z);
            int x = FP.toInt(Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_FP_CENTRE_X]);
            int y = FP.toInt(Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_FP_TOP_Y]);
            y += (Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_H] / 2);
            // The random cloud count of 10 to 15 is halved here, giving roughly 5 to 7.
            GFParticleEmitter.doParticlePowieClouds(x, y, Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_H] / 2, Util.getRandValue(10, 15) / 2, row);
            boolean bFaceRight = Zombies.isFlagSet(9, z);
            int reanInstance = Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_REANIM_INDEX];
            int reanType = Reanim.getReanimID(reanInstance);
            int frame = Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_REANIM_FRAME];
            int imgID = Reanim.getTrackImgID(reanInstance, 167, frame);
            // A negative id means that track has no image on this frame, so no piece is made for
            // it.
            if (imgID >= 0) {
                GFParticleEmitter.doParticleCatapultExplode(3, x, y, row, imgID, bFaceRight);
            }
            imgID = Reanim.getTrackImgID(reanInstance, 175, frame);
            if (imgID >= 0) {
                GFParticleEmitter.doParticleCatapultExplode(3, x, y, row, imgID, bFaceRight);
            }
            imgID = Reanim.getTrackImgID(reanInstance, 174, frame);
            if (imgID >= 0) {
                GFParticleEmitter.doParticleCatapultExplode(3, x, y, row, imgID, bFaceRight);
            }
            shakeBoard(3, 3, 3);
        }

    }

    /**
     * Uses the drawn frame size rather than the hit rect: getZombieOffsets fills ZOMBIE_OFFSETS
     * and getReanimFrameDims fills Reanim.m_nReanimFrameW/H, both of which must run before the
     * position is read.
     */
    public static void doSproingExplosion(int z) {
        if (Zombies.isZombieAtIndex(z)) {
            int zIndex = z * Zombies.ZOMBIE_MAX_VALS;
            int type = Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_TYPE];
            int row = Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_ROW];
            boolean bFaceRight = Zombies.isFlagSet(9, z);
            Zombies.getZombieOffsets(type, bFaceRight);
            Reanim.getReanimFrameDims(Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_REANIM_INDEX],
                    Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_REANIM_FRAME],
                    Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_REANIM_START_TRACK_INDEX],
                    Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_REANIM_HIDDEN_TRACKS]);
            int x = FP.toInt(Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_FP_CENTRE_X]);
            int y = FP.toInt(Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_FP_TOP_Y]);
            y += Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_DRAW_Y];
            // Moves from the top of the drawn frame to its vertical middle.
            y += Reanim.m_nReanimFrameH / 2;
            GFParticleEmitter.doParticlePowieClouds(x, y, Reanim.m_nReanimFrameW / 2, Util.getRandValue(10, 15), row);
            int pcSpeed = ((short) "\003\002\002\002\002\003\002\002\002\002\002\002\001\001\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002".charAt(0) * 4096);
            ParticleRadial.createParticle(0, x, y, 0, pcSpeed, 0, 0, row);
            shakeBoard(5, 5, 4);
        }

    }

    /**
     * Aims at the centre of the plant's drawn reanim frame, spraying potato pieces a quarter of
     * the frame width in size, starting one piece-height above the centre.
     */
    public static void doSpudowExplosion(int plantObjID) {

        if (Plants.isPlantAtIndex(plantObjID)) {
            int pIndex = plantObjID * Plants.PLANT_MAX_VALS;
            Plants.getPlantOffsets(Plants.PLANTS[pIndex + Plants.PLANT_TYPE]);
            Reanim.getReanimFrameDims(Plants.PLANTS[pIndex + Plants.PLANT_REANIM_INDEX],
                    Plants.PLANTS[pIndex + Plants.PLANT_REANIM_FRAME],
                    Plants.PLANTS[pIndex + Plants.PLANT_REANIM_START_TRACK_INDEX],
                    Plants.PLANTS[pIndex + Plants.PLANT_REANIM_HIDDEN_TRACKS]);
            int x = Plants.PLANTS[pIndex + Plants.PLANT_X] + Plants.PLANT_OFFSETS[Plants.PLANT_OFFSET_DRAW_X];
            int y = Plants.PLANTS[pIndex + Plants.PLANT_Y] + Plants.PLANT_OFFSETS[Plants.PLANT_OFFSET_DRAW_Y];
            x += Reanim.m_nReanimFrameW / 2;
            y += Reanim.m_nReanimFrameH / 2;
            // For example, a 60-pixel-wide frame gives 15-pixel pieces, so they start at y minus
            // 15.
            int gibW = Reanim.m_nReanimFrameW / 4;
            int gibH = gibW;
            GFParticleEmitter.doParticlePotatoPieces(x, y - gibH, gibW, Util.getRandValue(10, 15), Plants.getRow(plantObjID));
            int pcSpeed = ((short) "\003\002\002\002\002\003\002\002\002\002\002\002\001\001\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002".charAt(0) * 4096);
            ParticleRadial.createParticle(0, x, y, 0, pcSpeed, 3, 0, 0 + Plants.getRow(plantObjID));
            shakeBoard(3, 3, 4);
        }
    }

    /**
     * Throws dirt from the bottom-centre of the plant's current frame; a plant with no reanim
     * instance (negative index) gets no dirt.
     */
    public static void doDirt(int p, int type) {
        if (Plants.isPlantAtIndex(p)) {
            int pIndex = p * Plants.PLANT_MAX_VALS;
            Plants.getPlantOffsets(Plants.PLANTS[pIndex + Plants.PLANT_TYPE]);
            int reanInst = Plants.PLANTS[pIndex + Plants.PLANT_REANIM_INDEX];
            if (reanInst >= 0) {
                Reanim.getReanimFrameDims(reanInst, Plants.PLANTS[pIndex + Plants.PLANT_REANIM_FRAME], Plants.PLANTS[pIndex + Plants.PLANT_REANIM_START_TRACK_INDEX], Plants.PLANTS[pIndex + Plants.PLANT_REANIM_HIDDEN_TRACKS]);

                int x = Plants.PLANTS[pIndex + Plants.PLANT_X] + Plants.PLANT_OFFSETS[Plants.PLANT_OFFSET_DRAW_X] + Reanim.m_nReanimFrameX;
                x += Reanim.m_nReanimFrameW / 2;
                int y = Plants.PLANTS[pIndex + Plants.PLANT_Y] + Plants.PLANT_OFFSETS[Plants.PLANT_OFFSET_DRAW_Y] + Reanim.m_nReanimFrameY;
                y += Reanim.m_nReanimFrameH;
                int wh = Reanim.m_nReanimFrameW / 4;
                int count = 0;
                // Types 15 and 16 get a sparser burst of 5 to 8 pieces; all other types get 10 to
                // 16.
                if (type != 15 && type != 16) {
                    count = Util.getRandValue(10, 16);
                } else {
                    count = Util.getRandValue(5, 8);
                }
                GFParticleEmitter.doParticleDirtPieces(type, x, y, wh, wh, count, Plants.getRow(p));
            }
        }
    }

    /**
     * Drops a single dirt piece of type 18 with zero height at the plant's horizontal centre; the
     * plant's PARAM_1 value and a fixed 23 pixels shift it down from the frame top.
     */
    public static void doGraveDiggerEat(int p) {
        if (Plants.isPlantAtIndex(p)) {
            int pIndex = p * Plants.PLANT_MAX_VALS;
            Plants.getPlantOffsets(Plants.PLANTS[pIndex + Plants.PLANT_TYPE]);
            int reanInst = Plants.PLANTS[pIndex + Plants.PLANT_REANIM_INDEX];
            if (reanInst >= 0) {
                Reanim.getReanimFrameDims(reanInst, Plants.PLANTS[pIndex + Plants.PLANT_REANIM_FRAME], Plants.PLANTS[pIndex + Plants.PLANT_REANIM_START_TRACK_INDEX], Plants.PLANTS[pIndex + Plants.PLANT_REANIM_HIDDEN_TRACKS]);
                int x = Plants.PLANTS[pIndex + Plants.PLANT_X] + Plants.PLANT_OFFSETS[Plants.PLANT_OFFSET_DRAW_X] + Reanim.m_nReanimFrameX;
                x += Reanim.m_nReanimFrameW / 2;
                int y = Plants.PLANTS[pIndex + Plants.PLANT_Y] + Plants.PLANT_OFFSETS[Plants.PLANT_OFFSET_DRAW_Y] + Plants.PLANTS[pIndex + Plants.PLANT_PARAM_1];
                y += Reanim.m_nReanimFrameY;
                y += 23;
                GFParticleEmitter.doParticleDirtPieces(18, x, y, Reanim.m_nReanimFrameW / 4, 0, 1, Plants.getRow(p));
            }
        }
    }

    /**
     * Sprays dirt at ground level under a tunnelling zombie: top of the zombie, plus its draw
     * offset, plus the altitude clip height, then raised by half the width held in ZOMBIE_RECT so
     * the square area sits above that line.
     */
    public static void doDiggerTunnelDirt(int z, int type, int count) {
        if (Zombies.isZombieAtIndex(z)) {
            int zIndex = z * Zombies.ZOMBIE_MAX_VALS;
            int tType = Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_TYPE];
            int row = Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_ROW];
            boolean bFaceRight = Zombies.isFlagSet(9, z);
            Zombies.getZombieOffsets(tType, bFaceRight);
            int wh = Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_W] / 2;
            int x = FP.toInt(Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_FP_CENTRE_X]);
            int y = FP.toInt(Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_FP_TOP_Y]);
            y += Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_DRAW_Y];
            y += Zombies.getZombieAltitudeClipH(z);
            y -= wh;
            GFParticleEmitter.doParticleDirtPieces(type, x, y, wh, wh, count, row);

        }
    }

    /**
     * Sizes the burst from a fixed image and the grid cell stored in the zombie's PARAM_1, which
     * Cursor.getGridPosRect writes into Cursor.GRID_POS; the start point is the bottom-centre of
     * that image within the cell.
     */
    public static void doZombieGraveRiseDirt(int z, int type, int count) {
        if (Zombies.isZombieAtIndex(z)) {
            int zIndex = z * Zombies.ZOMBIE_MAX_VALS;
            int tType = Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_TYPE];
            int row = Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_ROW];
            short imgID = (short) ("\u0223\u0144\225".charAt(1));
            Cursor.getGridPosRect(Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_PARAM_1], 0);
            int w = GFCanvas.getImageWidth(imgID);
            int h = GFCanvas.getImageHeight(imgID);
            int x = Cursor.GRID_POS[Cursor.GRID_POS_X];
            x += (short) ("\000\000\000".charAt(1));
            x += w / 2;
            int y = Cursor.GRID_POS[Cursor.GRID_POS_Y];
            y += (short) ("\000\000\000".charAt(1));
            y += h;

            int wh = 0;
            // Type 15 uses a square a third of the image wide, raised by its own size; type 20 is
            // raised by half its sprite frame height; any other type gets a zero-size area at the
            // bottom edge.
            if (type == 15) {
                wh = w / 3;
                y -= wh;
            } else if (type == 20) {
                y -= GFSprite.getFrameHeight(GFParticle.getSpriteID(type)) / 2;
            }
            GFParticleEmitter.doParticleDirtPieces(type, x, y, wh, wh, count, row);
        }
    }

    /**
     * Dirt rises from the bottom-centre of a grid item's image, using a square a third of the
     * image's width.
     */
    public static void doGraveRiseDirt(int gi, int type, int count) {
        if (GridItem.isGridItemAtIndex(gi)) {
            int gIndex = gi * GridItem.GRID_ITEM_MAX_VALS;
            // Grid positions run nine to a row, so position 20 lands in row 2.
            int row = GridItem.GRID_ITEMS[gIndex + GridItem.GRID_ITEM_POS] / 9;
            // The item's PARAM_1 holds the image id used for sizing.
            int imgId = GridItem.GRID_ITEMS[gIndex + GridItem.GRID_ITEM_PARAM_1];
            int w = GFCanvas.getImageWidth(imgId);
            int h = GFCanvas.getImageHeight(imgId);
            int x = FP.toInt(GridItem.GRID_ITEMS[gIndex + GridItem.GRID_ITEM_FP_X]) + (w / 2);
            int y = FP.toInt(GridItem.GRID_ITEMS[gIndex + GridItem.GRID_ITEM_FP_Y]) + h;
            int wh = w / 3;
            GFParticleEmitter.doParticleDirtPieces(type, x, y, wh, wh, count, row);

        }
    }

    /**
     * Places one type-20 particle where the zombie meets the ground, plus a ring of ten type-15
     * dirt pieces sized by the frame height of sprite 17.
     */
    public static void doDiggerRiseDirt(int z) {
        if (Zombies.isZombieAtIndex(z)) {
            int zIndex = z * Zombies.ZOMBIE_MAX_VALS;
            int type = Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_TYPE];
            int row = Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_ROW];
            boolean bFaceRight = Zombies.isFlagSet(9, z);
            Zombies.getZombieOffsets(type, bFaceRight);
            int x = FP.toInt(Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_FP_CENTRE_X]);
            int y = FP.toInt(Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_FP_TOP_Y]);
            y += Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_DRAW_Y];
            y += Zombies.getZombieAltitudeClipH(z);
            GFParticle.createParticle(20, x, y, 0, 0, row);
            int wh = GFSprite.getFrameHeight(17);
            GFParticleEmitter.doParticleDirtPieces(15, x, y, wh, wh, 10, row);
        }
    }

    /**
     * Lays a line of fire along the plant's row, from the board's X offset for 270 pixels, one
     * column per sprite-4 frame width; each column gets two particles.
     */
    public static void doJalapenoExplosion(int plantObjID) {

        if (Plants.isPlantAtIndex(plantObjID)) {
            int pIndex = plantObjID * Plants.PLANT_MAX_VALS;
            int row = Plants.getRow(plantObjID);
            Cursor.getGridPosRect(Plants.PLANTS[pIndex + Plants.PLANT_POS], 0);
            int w = GFSprite.getFrameWidth(4);
            int x = Cursor.GRID_POS[Cursor.GRID_POS_X] + (Cursor.GRID_POS[Cursor.GRID_POS_W] / 2);
            // With a 30-pixel frame this loop makes columns at pcStart + 0, 30, …, 240, which is
            // nine columns.
            int pcStart = GModel.getBoardOffsetX(Layer.getLayerProperty(2, 5));
            int pcEnd = pcStart + 270;
            int y = GFSprite.getFrameHeight(4) >> 1;
            // From level 40 the flame base sits a quarter frame above the cell bottom instead of a
            // half.
            if (GameController.m_nLevel >= 40) {
                y = GFSprite.getFrameHeight(4) >> 2;
            }
            y = Cursor.GRID_POS[Cursor.GRID_POS_Y] + Cursor.GRID_POS[Cursor.GRID_POS_H] - y;
            int pc = 0;
            int pcY = y;
            // Column index pc is added to this lifetime in the second createParticle call, so
            // later columns get larger values.
            int pcLifeFrames = GFParticle.getParticleLifeTotalFrames(6, -1) + 1;
            int i;
            for (i = pcStart; i < pcEnd; i += w) {
                ParticleRadial.createParticle(6, i, pcY, 0, 0, 4, pc, row);
                // Upward speed is a random fixed-point value between entry 5 of the lower and
                // upper per-emitter speed tables, negated.
                ParticleRadial.createParticle(5, i, pcY, 0, -FP.getRandFPValueAsFP(4096 * (short) "\002\001\001\001\001\001\001\001\001\001\001\001\000\000\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001".charAt(5), 4096 * (short) "\003\002\002\002\002\003\002\002\002\002\002\002\001\001\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002".charAt(5)), 5, pcLifeFrames + pc, row);
                // From level 40, columns left of x 165 climb 10 pixels per step, tilting the flame
                // line.
                if (GameController.m_nLevel >= 40 && i < 165) {
                    pcY -= 10;
                }
                pc++;
            }

            shakeBoard(5, 5, 3);
        }
    }

    /**
     * Assumes z and p are live records, since neither index is checked. The splat lands at a
     * random point within half the projectile's image height around the zombie's centre X and the
     * projectile's Y.
     */
    public static void doProjectileSplat(int z, int p) {
        int zIndex = z * Zombies.ZOMBIE_MAX_VALS;
        int pIndex = p * Projectiles.PROJECTILE_MAX_VALS;
        int proType = Projectiles.PROJECTILES[pIndex + Projectiles.PROJECTILE_TYPE];

        int row = Projectiles.PROJECTILES[pIndex + Projectiles.PROJECTILE_ROW];
        // The projectile type selects its image, and half that image's height becomes the scatter
        // radius.
        int wh = GFCanvas.getImageHeight((short) "\u0154IJKUVX\221opuu".charAt(proType)) / 2;

        int type = 7;
        int type2 = 9;

        int group = -1;
        int group2 = -1;
        //get position
        int x = FP.toInt(Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_FP_CENTRE_X]);
        x += Util.getRandValue(-wh, wh);
        //get position
        int y = FP.toInt(Projectiles.PROJECTILES[pIndex + Projectiles.PROJECTILE_FP_Y]);
        y += wh;
        y += Util.getRandValue(-wh, wh);

        // Defaults are 7 for the splat and 9 for the pieces; types 1, then 5, 7 and 2, then 10
        // switch to their own particle pair.
        if (proType == 1) {
            type = 8;
            type2 = 10;
        } else if (proType == 5 || proType == 7 || proType == 2) {
            type = 9;
            type2 = 11;
        } else if (proType == 10) {
            type = 26;
            type2 = 26;
        }

        GFParticle.createParticle(type, x, y, 0, 0, row);
        // The second type is handed on to the splat pieces.
        type = type2;
        int onVar = Util.getRandValue(3, 5);
        GFParticleEmitter.doParticleSplatPieces(10, x, y, wh, onVar, type, row);
    }

    /**
     * Emits a trail particle on only some calls, when Util.GetRandom(2) returns 0. Only projectile
     * types 10 and 1 are mapped to a trail emitter.
     */
    public static void doProjectileTrail(int p) {
        if (Util.GetRandom(2) == 0) {
            int pIndex = p * Projectiles.PROJECTILE_MAX_VALS;
            int type = Projectiles.PROJECTILES[pIndex + Projectiles.PROJECTILE_TYPE];
            int row = Projectiles.PROJECTILES[pIndex + Projectiles.PROJECTILE_ROW];
            int wh = GFCanvas.getImageHeight((short) "\u0154IJKUVX\221opuu".charAt(type));
            wh = wh / 2;
            //get position
            int x = FP.toInt(Projectiles.PROJECTILES[pIndex + Projectiles.PROJECTILE_FP_X]);
            int y = FP.toInt(Projectiles.PROJECTILES[pIndex + Projectiles.PROJECTILE_FP_Y]);
            y += wh;
            int emitter = -1;
            if (type == 10) {
                emitter = 13;
            } else if (type == 1) {
                emitter = 12;
            }
            // Random fixed-point angle between -6433 and 6433.
            int randAngle = FP.getRandFPValueAsFP(-6433, 6433);
            int hSinX = "\002\001\001\001\001\001\001\001\001\001\001\001\000\000\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001\001".charAt(emitter);
            int hSinY = "\003\002\002\002\002\003\002\002\002\002\002\002\001\001\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002\002".charAt(emitter);
            // Random speed between the emitter's entries in the two speed tables (scaled by 4096),
            // then split into x and y parts by the cosine and sine of the angle.
            hSinX = FP.getRandFPValueAsFP(4096 * hSinX, 4096 * hSinY);
            hSinY = hSinX;
            hSinX = FP.fpMul(FP.fpCos(randAngle), hSinX);
            hSinY = FP.fpMul(FP.fpSin(randAngle), hSinY);
            ParticleRadial.createParticle(emitter, x, y, hSinX, hSinY, GFParticle.getSpriteID(emitter), 0, row);
        }

    }

    /**
     * Sends puffs from the right edge and vertical middle of the image on reanim track 479; if
     * that track shows no image on the current frame, no puffs are made.
     */
    public static void doFumeShroomPuffs(int p) {
        int pIndex = p * Plants.PLANT_MAX_VALS;
        Plants.getPlantOffsets(Plants.PLANTS[pIndex + Plants.PLANT_TYPE]);
        int reanInst = Plants.PLANTS[pIndex + Plants.PLANT_REANIM_INDEX];

        int frame = Plants.PLANTS[pIndex + Plants.PLANT_REANIM_FRAME];
        int track = 479;
        int imgId = Reanim.getTrackImgID(reanInst, track, frame);
        if (imgId >= 0) {
            // Fills Reanim.m_nTrackPosX/Y, which the lines below read.
            Reanim.getTrackDrawPos(reanInst, track, frame, false);
            int x = Plants.PLANTS[pIndex + Plants.PLANT_X] + Plants.PLANT_OFFSETS[Plants.PLANT_OFFSET_DRAW_X];
            x += Reanim.m_nTrackPosX;
            x += GFCanvas.getImageWidth( Reanim.TRACK_IMGS[imgId] );
            int y = Plants.PLANTS[pIndex + Plants.PLANT_Y] + Plants.PLANT_OFFSETS[Plants.PLANT_OFFSET_DRAW_Y];
            y += Reanim.m_nTrackPosY;
            y += GFCanvas.getImageHeight( Reanim.TRACK_IMGS[imgId] ) / 2;
            GFParticleEmitter.doParticleFumeShroomPuffs(25, x, y, Plants.getRow(p));
        }
    }

    /**
     * Splats each of the first nExcess zombie indices in zombieID; the array must hold at least
     * that many entries, and 0 makes no splats.
     */
    public static void doFumeShroomZombieSplats(int nExcess, final int[] zombieID) {
        int emitter = 26;
        int wh = GFSprite.getFrameHeight(GFParticle.getSpriteID(emitter)) / 2;
        for (int z = 0; z < nExcess; z++) {
            int i = zombieID[z];
            int zIndex = i * Zombies.ZOMBIE_MAX_VALS;
            int row = Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_ROW];
            // Refreshes ZOMBIE_RECT for this zombie before its centre is read.
            Zombies.getHitRect(i);
            int x = Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X] + (Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_W] / 2);
            x += Util.getRandValue(-wh, wh);
            int y = Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_Y] + (Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_H] / 2);
            y += Util.getRandValue(-wh, wh);
            GFParticle.createParticle(emitter, x, y, 0, 0, row);
            GFParticleEmitter.doParticleSplatPieces(10, x, y, wh, Util.getRandValue(3, 5), emitter, row);
        }
    }

    /**
     * Sizes the star burst from the seed-packet image when the coin carries a seed type (not -1),
     * otherwise from the coin-type image, and centres it on that image.
     */
    public static void doAwardStars(int c, boolean bLargeBurst) {
        int cIndex = c * Coins.COIN_MAX_VALS;
        int cType = Coins.COINS[cIndex + Coins.COIN_TYPE];
        int seedType = Coins.COINS[cIndex + Coins.COIN_SEED_TYPE];
        int w;
        int h;
        if (seedType != -1) {
            w = GFCanvas.getImageWidth( (short) "\u01c0\u0234\016\u019b\u019e\u0111\u01c1\212\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\003\u015e".charAt(seedType) );
            h = GFCanvas.getImageHeight( (short) "\u01c0\u0234\016\u019b\u019e\u0111\u01c1\212\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\003\u015e".charAt(seedType) );
        } else {
            w = GFCanvas.getImageWidth( (short) "BBFGH".charAt(cType) );
            h = GFCanvas.getImageHeight( (short) "BBFGH".charAt(cType) );
        }
        int x = FP.toInt( Coins.COINS[cIndex + Coins.COIN_FP_X] ) + w / 2;
        int y = FP.toInt( Coins.COINS[cIndex + Coins.COIN_FP_Y] ) + h / 2;
        // Small burst: emitter 24 with one star per layer; large burst: emitter 23 with 15 to 20
        // stars per layer.
        int nStarBurst = 24;
        int nCount = 1;
        int nLayer = 22;
        if (bLargeBurst) {
            nStarBurst = 23;
            nCount = Util.getRandValue(15, 20);
        }
        GFParticleEmitter.doParticleAwardStars(nStarBurst, x, y, w / 2, nCount, nLayer);

        // The large count is rolled again, so the two layers usually differ.
        if (bLargeBurst) {
            nCount = Util.getRandValue(15, 20);
        }
        // The same burst is repeated on layer 23 after layer 22.
        nLayer = 23;
        GFParticleEmitter.doParticleAwardStars(nStarBurst, x, y, w / 2, nCount, nLayer);


    }

    /**
     * Overwrites any running shake rather than adding to it, so a later, weaker shake cuts a
     * stronger one short.
     */
    static void shakeBoard(int shakeX, int shakeY, int frame) {
        m_nShakeX = shakeX;
        m_nShakeY = shakeY;
        m_nShakeFrame = frame;

    }

    /**
     * shakeBoard(5, 5, 4) gives four ticks of random offsets; on the fifth tick the countdown is 0
     * and both offsets return to 0.
     */
    static void updateShakeBoard() {
        if (m_nShakeFrame > 0) {
            m_nShakeFrame--;
            // An axis with zero amplitude keeps its previous offset until the countdown ends.
            if (m_nShakeX != 0) {
                m_nShakeCurrX = Util.GetRandom(2 * m_nShakeX) - m_nShakeX;
            }
            if (m_nShakeY != 0) {
                m_nShakeCurrY = Util.GetRandom(2 * m_nShakeY) - m_nShakeY;
            }
        } else {
            m_nShakeCurrY = 0;
            m_nShakeCurrX = 0;
        }

    }

    /**
     * Starts a 9-frame white flash and sets its first image at once, then sprinkles 20 to 30 ice
     * flakes from the plant's frame centre over an area half the frame wide.
     */
    public static void doIceShroomExplosion(int p) {

        if (Plants.isPlantAtIndex(p)) {
            m_nScreenFadeFrame = 9;
            // With true the countdown is not decremented, so the flash's first frame shows
            // immediately at its starting value.
            updateScreenFade(true);
            int pIndex = p * Plants.PLANT_MAX_VALS;
            Plants.getPlantOffsets(Plants.PLANTS[pIndex + Plants.PLANT_TYPE]);
            Reanim.getReanimFrameDims(Plants.PLANTS[pIndex + Plants.PLANT_REANIM_INDEX],
                    Plants.PLANTS[pIndex + Plants.PLANT_REANIM_FRAME],
                    Plants.PLANTS[pIndex + Plants.PLANT_REANIM_START_TRACK_INDEX],
                    Plants.PLANTS[pIndex + Plants.PLANT_REANIM_HIDDEN_TRACKS]);
            int x = Plants.PLANTS[pIndex + Plants.PLANT_X] + Plants.PLANT_OFFSETS[Plants.PLANT_OFFSET_DRAW_X];
            x += Reanim.m_nReanimFrameW / 2;
            int y = Plants.PLANTS[pIndex + Plants.PLANT_Y] + Plants.PLANT_OFFSETS[Plants.PLANT_OFFSET_DRAW_Y];
            y += Reanim.m_nReanimFrameH / 2;
            int wh = Reanim.m_nReanimFrameW / 2;
            int count = Util.getRandValue(20, 30);

            GFParticleEmitter.doParticleIceShroomFlakes(14, x, y, wh, count);

        }
    }

    /**
     * Acts only when the zombie's flag 4 is set. It places one ice particle a quarter frame width
     * right of the zombie's centre, at the bottom of its drawn frame adjusted by the row's zombie
     * Y; bType is passed through to the particle.
     */
    public static void doIceTrap(int z, int bType) {

        if (Zombies.isZombieAtIndex(z)) {
            if (Zombies.isFlagSet(4, z)) {

                int zIndex = z * Zombies.ZOMBIE_MAX_VALS;
                int type = Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_TYPE];
                int row = Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_ROW];
                int emitter = 27;
                int imgId = GFParticle.getSpriteID(emitter);
                int wh = GFSprite.getFrameHeight(imgId);
                boolean bFaceRight = Zombies.isFlagSet(9, z);
                Zombies.getZombieOffsets(type, bFaceRight);
                Reanim.getReanimFrameDims(Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_REANIM_INDEX],
                        Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_REANIM_FRAME],
                        Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_REANIM_START_TRACK_INDEX],
                        Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_REANIM_HIDDEN_TRACKS]);
                //get position
                int x = FP.toInt(Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_FP_CENTRE_X]);
                x += Reanim.m_nReanimFrameW >> 2;

                int y = FP.toInt(Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_FP_TOP_Y]);
                y += Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_DRAW_Y];
                y += GCanvas.getZombiesY(x, row);
                y += Reanim.m_nReanimFrameY;
                y += Reanim.m_nReanimFrameH;
                GFParticle.createParticle(emitter, x, y, 0, 0, row, bType, 0);
            }
        }
    }

    /**
     * Starts an 18-frame flash, then layers a blast particle, a ring of clouds and a second
     * particle at the plant's hit-rect centre, and shakes the board for 12 frames.
     */
    public static void doDoomExplosion(int p) {

        if (Plants.isPlantAtIndex(p)) {
            m_nScreenFadeFrame = 18;
            updateScreenFade(true);
            int row = Plants.getRow(p);
            Plants.getHitRect(p);
            int x = Plants.PLANT_RECT[Plants.PLANT_RECT_X] + (Plants.PLANT_RECT[Plants.PLANT_RECT_W] / 2);
            int y = Plants.PLANT_RECT[Plants.PLANT_RECT_Y] + (Plants.PLANT_RECT[Plants.PLANT_RECT_H] / 2);
            GFParticle.createParticle(28, x, y - 5, 0, 0, row, -1, 0);
            int imgId = 29;
            // Cloud spread is half the sprite-29 frame height, with half of that for the second
            // size argument.
            int wh = GFSprite.getFrameHeight(GFParticle.getSpriteID(imgId)) / 2;
            GFParticleEmitter.doParticleDoomClouds(imgId, x, y - 15, wh, wh / 2, 10, row);
            GFParticle.createParticle(30, x, y - 5, 0, 0, row, -1, 32768);
            shakeBoard(3, 3, 12);
        }

    }

    /**
     * Maps the countdown to a flash image through FP.fpAnimateCurve over the frame span 18 to 0,
     * with values from the last m_imgWhiteAlpha index (shifted into fixed point by 12 bits) down
     * to 0, then converts back to an int index. At 0 or below the index becomes -1, which marks no
     * flash.
     */
    static void updateScreenFade(boolean bActivated) {
        if (m_nScreenFadeFrame > 0) {
            if (!bActivated) {
                m_nScreenFadeFrame--;
            }
            m_nScreenFadeImgIndex = FP.toInt(FP.fpAnimateCurve(18, 0, m_nScreenFadeFrame, (GCanvas.m_imgWhiteAlpha.length - 1) << 12, 0, 6));
        } else {
            m_nScreenFadeImgIndex = -1;
        }

    }

    /**
     * Places a splash sprite so its bottom sits at the zombie's altitude clip line, with
     * caller-supplied adjustments on each axis.
     */
    public static void doPoolSplash(int z, int xAdjust, int yAdjust) {

        if (Zombies.isZombieAtIndex(z)) {
            int zIndex = z * Zombies.ZOMBIE_MAX_VALS;
            int type = Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_TYPE];
            int row = Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_ROW];
            boolean bFaceRight = Zombies.isFlagSet(9, z);
            Zombies.getZombieOffsets(type, bFaceRight);
            int emitter = 31;
            int imgId = GFParticle.getSpriteID(emitter);
            // The splash emitter's sprite id picks the image whose height lifts the splash.
            short img = (short) "\200\234\u00a1\u00a2\u00a4\u00c3\u00c6\u00d5\u00d6\u00d7\u00db\u00dc\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f7\u015f\u0160\u0161\u0162\u016b\u016f\u0170\u0171\u0172\u0173\u0174\u0182\u0187".charAt(imgId);
            int h = GFCanvas.getImageHeight(img);
            //get position
            int x = FP.toInt(Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_FP_CENTRE_X]);
            x += xAdjust;
            int y = FP.toInt(Zombies.ZOMBIES[zIndex + Zombies.ZOMBIE_FP_TOP_Y]);
            y += Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_DRAW_Y];
            y += Zombies.getZombieAltitudeClipH(z);
            y -= h;
            y += yAdjust;
            GFParticle.createParticle(emitter, x, y, 0, 0, row);
        }
    }

    /**
     * Splashes at fixed offsets from the mower origin (14 pixels right, 33 down), raised by the
     * splash image height so its bottom rests at that point.
     */
    public static void doMowerSplash(int mIndex) {
        if (Mowers.isMowerAtIndex(mIndex)) {
            int mowIndex = mIndex * Mowers.MOWER_MAX_VALS;
            int row = Mowers.MOWERS[mowIndex + Mowers.MOWER_ROW];
            int emitter = 31;
            int splashImgID = GFParticle.getSpriteID(emitter);
            short imgId = (short) "\200\234\u00a1\u00a2\u00a4\u00c3\u00c6\u00d5\u00d6\u00d7\u00db\u00dc\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f7\u015f\u0160\u0161\u0162\u016b\u016f\u0170\u0171\u0172\u0173\u0174\u0182\u0187".charAt(splashImgID);
            int h = GFCanvas.getImageHeight(imgId);

            int x = FP.toInt(Mowers.MOWERS[mowIndex + Mowers.MOWER_FP_X]) + 0 + (28 / 2);
            int y = FP.toInt(Mowers.MOWERS[mowIndex + Mowers.MOWER_FP_Y]) + 6 + (27);
            y -= h;

            GFParticle.createParticle(emitter, x, y, 0, 0, row);

        }

    }

}
