/*
 * Draws the in-game HUD from shared static state. drawHUD saves the caller's clip, then draws one
 * bar: the wave progress bar, or on level 49 the boss bar while m_bProgressBarVisible is set. It
 * then draws the seed bank and the level label, and restores the clip. Positions add the caller's
 * offsets to pan positions held as fixed-point values in HUDModel.m_HudPanComponents and converted
 * with FP.toInt. Seed drawing defers the slot flagged 2 so it is painted last. Most drawing steps
 * reset the clip to full screen first, because earlier steps narrow it.
 */
import javax.microedition.lcdui.Graphics;

public class HUDView implements ConstantsTFC, Constants, GameConstants
{
    /**
     * Helpers below change the clip freely, so the caller's clip is captured first and restored at
     * the end.
     */
    static void drawHUD(Graphics g, int dx, int dy)
    {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        
        GFCanvas.setClipFullScreen(g, 2);
        
        // drawProgressBar checks m_bProgressBarVisible itself, so only the level-49 branch needs
        // the explicit check.
        if(GameController.m_nLevel != 49)
        {
            drawProgressBar(g, dx, dy);
        }
        else if(HUDModel.m_bProgressBarVisible)
        {
            drawZombossHealthBar(g, dx, dy);
        }
        
        drawSeedBank(g, dx, dy);
        
        drawLevelNum(g, dx, dy);
        
        GFCanvas.setClip(g, clipX, clipY, clipWidth, clipHeight, 2);
    }
    
    /**
     * Conveyor levels return at once; they use drawSeedBankConveyor instead.
     */
    static void drawSeedBank(Graphics g, int xOffset, int yOffset)
    {
        if(GModel.m_bConveyorLevel)
        {
            return;
        }
        
        int seedType;
        int seedOffset;
        int currentSlot;
        GFCanvas.setClipFullScreen(g, 2);
        
        int seenSeeds = 0;
        int drawnSeeds = 0;
        int selectedSeedSlot = -1;
        // Each HUD component owns HUD_PAN_MAX_VALS consecutive entries in m_HudPanComponents, so
        // component index times that stride finds its block.
        int hudComponentOffset = HUDModel.HUD_COMPONENT_SEEDS * HUDModel.HUD_PAN_MAX_VALS;
        // The pan position slides the bank horizontally in landscape and vertically in portrait.
        if(Layer.isLandscape(2))
        {
            xOffset += FP.toInt(HUDModel.m_HudPanComponents[hudComponentOffset + HUDModel.HUD_PAN_FP_CURR_POS]);
        }
        else
        {
            yOffset += FP.toInt(HUDModel.m_HudPanComponents[hudComponentOffset + HUDModel.HUD_PAN_FP_CURR_POS]);
        }
        // Rows start 30 pixels above the offset, and each slot adds its stored fixed-point Y plus
        // 7 pixels per index, so slot 3 sits 21 pixels below its stored Y.
        int baseY = yOffset - 30;
        // Stops after seven slots or once SeedBank.m_nSeeds occupied slots are counted; empty
        // slots are skipped without ending the loop.
        for(int i = 0; i < 7 && drawnSeeds < SeedBank.m_nSeeds; ++i)
        {
            if(!SeedBank.isSeedAtIndex(i))
            {
                continue;
            }
            seedOffset = i * SeedBank.SEED_MAX_VALS;
            GFCanvas.setClipFullScreen(g, 2);
            seedType = SeedBank.SEEDS[seedOffset + SeedBank.SEED_TYPE];
            // A slot with flag 2 is only remembered here; if several carry it, the last one found
            // wins.
            if(SeedBank.isFlagSet(2, i))
            {
                selectedSeedSlot = i;
            }
            else
            {
                // Passes the recharge ring and sun cost, with the small image and an opaque
                // backing.
                drawSeed(g, seedType, i, xOffset + FP.toInt(SeedBank.SEEDS[seedOffset + SeedBank.SEED_FP_X]), baseY + FP.toInt(SeedBank.SEEDS[seedOffset + SeedBank.SEED_FP_Y]) + i * 7, true, false, false, true, false);
            }
            ++drawnSeeds;
        }
        // The selected seed is drawn last so it appears on top
        if(selectedSeedSlot != -1)
        {
            GFCanvas.setClipFullScreen(g, 2);
            currentSlot = selectedSeedSlot;
            seedOffset = currentSlot * SeedBank.SEED_MAX_VALS;
            seedType = SeedBank.SEEDS[seedOffset + SeedBank.SEED_TYPE];
            // Unlike the other slots, drawBlankBG is true here, so the flagged seed uses the
            // per-type card image and the wider cost position.
            drawSeed(g, seedType, selectedSeedSlot, xOffset + FP.toInt(SeedBank.SEEDS[seedOffset + SeedBank.SEED_FP_X]), baseY + FP.toInt(SeedBank.SEEDS[seedOffset + SeedBank.SEED_FP_Y]) + selectedSeedSlot * 7, true, false, true, true, false);
        }
    }
    
    /**
     * Conveyor variant. Each slot gets a filled rectangle, then drawSeed with overlay shading
     * instead of the recharge ring. Rows are 8 pixels apart with no 30-pixel lift.
     */
    static void drawSeedBankConveyor(Graphics g, int xOffset, int yOffset)
    {
        int seedType;
        int seedOffset;
        int currentSlot;
        int hudComponentOffset = HUDModel.HUD_COMPONENT_SEEDS * HUDModel.HUD_PAN_MAX_VALS;
        if(Layer.isLandscape(2))
        {
            xOffset += FP.toInt(HUDModel.m_HudPanComponents[hudComponentOffset + HUDModel.HUD_PAN_FP_CURR_POS]);
        }
        else
        {
            yOffset += FP.toInt(HUDModel.m_HudPanComponents[hudComponentOffset + HUDModel.HUD_PAN_FP_CURR_POS]);
        }
        
        int seenSeeds = 0;
        int drawnSeeds = 0;
        int selectedSeedSlot = -1;
        // Backing size comes from the image of SeedPicker.m_nSeedSelected, not each slot's own
        // type, so every rectangle in this pass has the same size.
        char selectedSeedImg = "\u01c0\u0234\016\u019b\u019e\u0111\u01c1\212\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\003\u015e".charAt(SeedPicker.m_nSeedSelected);
        int bgWidth = GFCanvas.getImageWidth(selectedSeedImg);
        int bgHeight = GFCanvas.getImageHeight(selectedSeedImg) + 2;
        // Colour is set once before the loop and applies to every fillRect below.
        g.setColor(15);
        for(int i = 0; i < 7 && drawnSeeds < SeedBank.m_nSeeds; ++i)
        {
            if(!SeedBank.isSeedAtIndex(i))
            {
                continue;
            }
            seedOffset = i * SeedBank.SEED_MAX_VALS;
            if(SeedBank.isFlagSet(2, i))
            {
                selectedSeedSlot = i;
            }
            else
            {
                // The background is filled before drawSeed so the seed image lands on top of it.
                GFCanvas.fillRect(g, xOffset + FP.toInt(SeedBank.SEEDS[seedOffset + SeedBank.SEED_FP_X]), yOffset + FP.toInt(SeedBank.SEEDS[seedOffset + SeedBank.SEED_FP_Y]) + i * 8, bgWidth, bgHeight, 2);
                seedType = SeedBank.SEEDS[seedOffset + SeedBank.SEED_TYPE];
                // drawOnlyType adds a translucent overlay on unselected seeds, and drawTransparent
                // skips the backing image.
                drawSeed(g, seedType, i, xOffset + FP.toInt(SeedBank.SEEDS[seedOffset + SeedBank.SEED_FP_X]), yOffset + FP.toInt(SeedBank.SEEDS[seedOffset + SeedBank.SEED_FP_Y]) + i * 8, false, true, true, false, true);
            }
            ++drawnSeeds;
        }
        if(selectedSeedSlot != -1)
        {
            currentSlot = selectedSeedSlot;
            seedOffset = currentSlot * SeedBank.SEED_MAX_VALS;
            GFCanvas.fillRect(g, xOffset + FP.toInt(SeedBank.SEEDS[seedOffset + SeedBank.SEED_FP_X]), yOffset + FP.toInt(SeedBank.SEEDS[seedOffset + SeedBank.SEED_FP_Y]) + selectedSeedSlot * 8, bgWidth, bgHeight, 2);
            seedType = SeedBank.SEEDS[seedOffset + SeedBank.SEED_TYPE];
            // The flagged slot is drawn last with drawOnlyType off, so it has no overlay and
            // stands out.
            drawSeed(g, seedType, selectedSeedSlot, xOffset + FP.toInt(SeedBank.SEEDS[seedOffset + SeedBank.SEED_FP_X]), yOffset + FP.toInt(SeedBank.SEEDS[seedOffset + SeedBank.SEED_FP_Y]) + selectedSeedSlot * 8, false, false, true, false, true);
        }
    }
    
    /**
     * Draws one seed card at (x,y) and takes seedWidth/seedHeight from the image drawn; those
     * sizes bound the shading regions and the hint arrow. A negative seedType draws nothing.
     */
    static void drawSeed(Graphics g, int seedType, int currentSlot, int x, int y, boolean drawRechargeRing, boolean drawOnlyType, boolean drawBlankBG, boolean drawSunCost, boolean drawTransparent)
    {
        if(seedType >= 0)
        {
            // Sun cost, and below it recharge time, are read per type from packed string tables
            // indexed by seedType, so seedType must be inside their length.
            short seedCost = (short)"\000\0312d2\u00af\u00c8\226\031\226\u01452}d\u00af}dd\u012c}}\000\031KK\031KK}\031\031".charAt(seedType);
            // canAfford controls both the hint visuals and the grey-out; it is forced false below
            // while the seed is unusable.
            boolean canAfford = ScoreController.m_nSun >= seedCost;
            int seedWidth = 0;
            int seedHeight = 0;
            int rechargeRemainder = 0;
            // With drawBlankBG the card uses the per-type image (width -1, height -2) with the
            // cost at (+36,+23). Otherwise it uses SEED_IMGS_SML (both -1) with the cost at
            // (+29,+17).
            if(drawBlankBG)
            {
                seedWidth = GFCanvas.getImageWidth("\u01c0\u0234\016\u019b\u019e\u0111\u01c1\212\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\003\u015e".charAt(seedType)) - 1;
                seedHeight = GFCanvas.getImageHeight("\u01c0\u0234\016\u019b\u019e\u0111\u01c1\212\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\003\u015e".charAt(seedType)) - 2;
                // The backing image sits 2 pixels up and left of the card.
                if(!drawTransparent)
                {
                    GFCanvas.drawImage(g, 102, x - 2, y - 2, 20, 2);
                }
                GFCanvas.drawImage(g, "\u01c0\u0234\016\u019b\u019e\u0111\u01c1\212\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\003\u015e".charAt(seedType), x, y, 20, 2);
                
                if(drawSunCost)
                {
                    Text.DrawAlignedNumber(g, seedCost, x + 36, y + 23, 2, 2, false);
                }
                // Conveyor levels get an extra image one pixel above the card.
                if(GModel.m_bConveyorLevel)
                {
                    GFCanvas.drawImage(g, 494, x, y - 1, 20, 2);
                }
            }
            else
            {
                seedWidth = GFCanvas.getImageWidth(SeedBank.SEED_IMGS_SML[seedType]) - 1;
                seedHeight = GFCanvas.getImageHeight(SeedBank.SEED_IMGS_SML[seedType]) - 1;
                if(!drawTransparent)
                {
                    GFCanvas.drawImage(g, 356, x - 2, y - 2, 20, 2);
                }
                GFCanvas.drawImage(g, SeedBank.SEED_IMGS_SML[seedType], x, y, 20, 2);
                if(drawSunCost)
                {
                    Text.DrawAlignedNumber(g, seedCost, x + 29, y + 17, 2, 2, false);
                }
            }
            if(drawRechargeRing)
            {
                int seedOffset = currentSlot * SeedBank.SEED_MAX_VALS;
                // rechargeRemainder is the full time minus the stored SEED_RECHARGE_COUNTDOWN, so
                // it reaches rechargeTime once that value is 0.
                int rechargeTime = (short)"\u021c\u021c\207\207\u021c\207\207\u0384\u021c\207\207\u021c\u0384\207\207\u021c\207\207\207\207\207\207\207\207\207\207\u0384\u021c\u0384\207\207".charAt(seedType);
                rechargeRemainder = rechargeTime - SeedBank.SEEDS[seedOffset + SeedBank.SEED_RECHARGE_COUNTDOWN];
                int barHeight = seedHeight;
                // Util.getPercentage of rechargeRemainder against rechargeTime over the card
                // height gives barFill. It splits the card into a darker top of height minus
                // barFill and a lighter bottom of barFill rows.
                int barFill = Util.getPercentage(rechargeRemainder, rechargeTime, barHeight);
                // Recharged but unaffordable: the whole card gets a single alpha-50 shade.
                if(!canAfford && rechargeRemainder >= rechargeTime)
                {
                    GFCanvas.setClip(g, x, y, seedWidth, seedHeight, 2);
                    GFCanvas.drawAlphaRegion(g, (byte)50, x, y, seedWidth, seedHeight, 2);
                    canAfford = false;
                }
                else if(rechargeRemainder > 0 && rechargeRemainder < rechargeTime)
                {
                    // Still recharging: for example, a 40-pixel card with barFill 10 gets 30 rows
                    // at alpha 80, then 10 at alpha 20. y moves down to the split, so the hint
                    // arrow below uses the shifted y.
                    barHeight -= barFill;
                    GFCanvas.setClip(g, x, y, seedWidth, barHeight, 2);
                    GFCanvas.drawAlphaRegion(g, (byte)80, x, y, seedWidth, barHeight, 2);
                    y += barHeight;
                    GFCanvas.setClip(g, x, y, seedWidth, barFill, 2);
                    GFCanvas.drawAlphaRegion(g, (byte)20, x, y, seedWidth, barFill, 2);
                    canAfford = false;
                }
                // The hint fade shows only in the ring pass and only while the seed is usable.
                if(Hints.m_nHintArrowSeedType == seedType && canAfford)
                {
                    Hints.drawHintFade(g, x, y, seedWidth, seedHeight);
                }
            }
            else if(drawOnlyType)
            {
                // Overlay strength is 40 on conveyor levels and 70 otherwise.
                if(GModel.m_bConveyorLevel)
                {
                    GFCanvas.drawAlphaRegion(g, (byte)40, x, y, seedWidth, seedHeight, 2);
                }
                else
                {
                    GFCanvas.drawAlphaRegion(g, (byte)70, x, y, seedWidth, seedHeight, 2);
                }
            }
            // In landscape the arrow starts at the card's right edge, mid-height; in portrait it
            // starts at the top centre.
            if(Hints.m_nHintArrowSeedType == seedType && canAfford)
            {
                if(Layer.isLandscape(2))
                {
                    Hints.drawHintArrow(g, x + seedWidth, y + seedHeight / 2, 6, true);
                }
                else
                {
                    Hints.drawHintArrow(g, x + seedWidth / 2, y, 33, true);
                }
            }
        }
    }
    
    /**
     * Skipped on conveyor or shovel-tutorial levels, or while the counter is hidden.
     */
    static void drawSunCounter(Graphics g)
    {
        if(GModel.m_bConveyorLevel || GModel.m_bShovelTutorialLevel || !HUDModel.m_bSunCounterVisible)
        {
            return;
        }
        GFCanvas.setClipFullScreen(g, 2);
        int hudComponentOffset = HUDModel.HUD_COMPONENT_SUN * HUDModel.HUD_PAN_MAX_VALS;
        // Y comes from the sun component's pan slot; X is fixed at 52 in landscape and 2 in
        // portrait.
        int sunCounterY = FP.toInt(HUDModel.m_HudPanComponents[hudComponentOffset + HUDModel.HUD_PAN_FP_CURR_POS]);
        int sunCounterX;
        if(Layer.isLandscape(2))
        {
            sunCounterX = 52;
        }
        else
        {
            sunCounterX = 2;
        }
        GFCanvas.drawImage(g, 491, sunCounterX, sunCounterY, 20, 2);
        // The number is drawn 21 pixels right of the icon's left edge and one pixel lower.
        sunCounterX += 21;
        ++sunCounterY;
        GFText.drawNumber(g, ScoreController.m_nSun, sunCounterX, sunCounterY, 2, 2);
    }
    
    /**
     * Builds the label in the shared GCanvas.m_sDisplayStr buffer, overwriting its earlier
     * content, as string 22, a space, then page-segment.
     */
    static void drawLevelNum(Graphics g, int xOffset, int yOffset)
    {
        GFCanvas.setClipFullScreen(g, 2);
        int levelNum = GameController.m_nLevel;
        // While m_bLevelUp is set, the label shows the previous level.
        if(GModel.m_bLevelUp)
        {
            --levelNum;
        }
        // Ten levels per page, both counted from 1: level 23 shows as 3-4, and level 0 as 1-1.
        int pageNum = Math.max(levelNum / 10 + 1, 1);
        int segmentNum = levelNum % 10 + 1;
        GCanvas.m_sDisplayStr.setLength(0);
        GCanvas.m_sDisplayStr.append(Text.GAME_STRINGS[22]).append(' ').append(pageNum).append('-').append(segmentNum);
        int fontID = 2;
        // Font follows the raw level, not the decremented one: 10-19 and 30-39 use font 5, 20-29
        // and 40-49 use font 8, others font 2.
        if((GameController.m_nLevel >= 30 && GameController.m_nLevel < 40) || (GameController.m_nLevel >= 10 && GameController.m_nLevel < 20))
        {
            fontID = 5;
        }
        if((GameController.m_nLevel >= 20 && GameController.m_nLevel < 30) || (GameController.m_nLevel >= 40 && GameController.m_nLevel <= 49))
        {
            fontID = 8;
        }
        int fontIDWidth = GFText.getStringWidth(GCanvas.m_sDisplayStr, fontID);
        int xCoord;
        if(Layer.isLandscape(2))
        {
            xCoord = Layer.getLayerProperty(2, 3) - 40 - 118 + xOffset;
        }
        else
        {
            xCoord = Layer.getLayerProperty(2, 3) - 5 - 118 + yOffset;
        }
        // Right-aligns the text 10 pixels left of the bar's X, which uses the same landscape
        // formula as drawProgressBar.
        xCoord = xCoord - fontIDWidth - 10;
        // The bottom of the text stays at 241 whatever the font height.
        int yCoord = 241 - GFFont.getFontHeight(fontID);
        GFText.drawText(g, GCanvas.m_sDisplayStr, 0, GCanvas.m_sDisplayStr.length(), xCoord, yCoord, 1, fontID, 2);
    }
    
    /**
     * Draws the wave bar at its pan position. The fill grows leftward from the right end by
     * ZombieController.m_nProgressMeterCurrWidth, flags mark flag waves, and icon 270 sits at the
     * fill's leading edge.
     */
    static void drawProgressBar(Graphics g, int xOffset, int yOffset)
    {
        int segmentWidthRemainder;
        int xCoord;
        int yCoord;
        if(HUDModel.m_bProgressBarVisible)
        {
            GFCanvas.setClipFullScreen(g, 2);
            int progressBarFillTotalW = HUDModel.m_nProgressBarFillTotalW;
            if(Layer.isLandscape(2))
            {
                xCoord = Layer.getLayerProperty(2, 3) - 40 - 118 + xOffset;
            }
            else
            {
                xCoord = Layer.getLayerProperty(2, 3) - 5 - 118 + xOffset;
            }
            int hudComponentOffset = HUDModel.HUD_COMPONENT_PROGRESS_BAR * HUDModel.HUD_PAN_MAX_VALS;
            yCoord = FP.toInt(HUDModel.m_HudPanComponents[hudComponentOffset + HUDModel.HUD_PAN_FP_CURR_POS]);
            GFCanvas.drawImage(g, HUDModel.m_imgProgressBar, xCoord, yCoord, 20, 2);
            // emptyWidth is the unfilled left part: a total of 100 with current 30 leaves 70.
            int emptyWidth = progressBarFillTotalW - ZombieController.m_nProgressMeterCurrWidth;
            int fillX = xCoord + 2;
            int fillY = yCoord + 3;
            // Clip to the fill area so fill pieces starting left of fillX are cut off.
            GFCanvas.setClip(g, fillX, fillY, HUDModel.m_nProgressBarFillTotalW, HUDModel.m_imgProgressBarFill.getHeight(), 2);
            int segmentWidth = Graphic.GetImageWidth(543);
            int fillEndWidth = Graphic.GetImageWidth(542);
            int currentSegmentXOffset = -1;
            // Three pieces are laid right to left: the fill body, the 543 piece at the leading
            // edge and the 542 piece at the right end. Each appears only once the current width
            // reaches its size, and Math.max stops them passing the bar start.
            if(ZombieController.m_nProgressMeterCurrWidth >= segmentWidth)
            {
                xOffset = Math.max(fillX + emptyWidth + segmentWidth - fillEndWidth, fillX + segmentWidth);
                GFCanvas.drawImage(g, HUDModel.m_imgProgressBarFill, xOffset, fillY, 20, 2);
            }
            if(ZombieController.m_nProgressMeterCurrWidth >= fillEndWidth)
            {
                xOffset = Math.max(fillX + emptyWidth - fillEndWidth, fillX);
                GFCanvas.drawImage(g, 543, xOffset, fillY, 20, 2);
                // currentSegmentXOffset records the leading edge for the icon. It falls back to
                // the end piece when only that piece is drawn, and stays -1 at width 0.
                currentSegmentXOffset = xOffset;
            }
            if(ZombieController.m_nProgressMeterCurrWidth > 0)
            {
                xOffset = fillX + HUDModel.m_nProgressBarFillTotalW - fillEndWidth;
                GFCanvas.drawImage(g, 542, xOffset, fillY, 20, 2);
                if(currentSegmentXOffset == -1)
                {
                    currentSegmentXOffset = xOffset;
                }
            }
            GFCanvas.setClipFullScreen(g, 2);
            // The icon is centred horizontally on the leading edge and vertically within the bar
            // image.
            xOffset = currentSegmentXOffset - (Graphic.GetImageWidth(270) >> 1);
            int iconHeight = Graphic.GetImageHeight(270);
            yOffset = yCoord + (HUDModel.m_imgProgressBar.getHeight() - iconHeight) / 2;
            if(ZombieController.progressMeterHasFlags())
            {
                // Spacing is the total width divided by the wave count. Half the remainder is
                // added once two flags are placed: width 110 with 8 waves gives spacing 13 and
                // extra 3.
                int segmentSpacing = progressBarFillTotalW / ZombieController.m_nNumWaves;
                int segmentExtraSpacing = progressBarFillTotalW % ZombieController.m_nNumWaves >> 1;
                segmentWidthRemainder = 0;
                int flagImgWidth = Graphic.GetImageWidth(525);
                int currentFlagY = yCoord - 2;
                int flagsProcessed = 0;
                for(int i = 0; i < ZombieController.m_nNumWaves; ++i)
                {
                    // Position runs left to right while the wave index counts down, so the last
                    // wave is leftmost.
                    if(ZombieController.isFlagWave(ZombieController.m_nNumWaves - (i + 1)))
                    {
                        int flagXExtraSpacing = flagsProcessed > 1 ? segmentExtraSpacing : 0;
                        int flagX = xCoord + i * segmentSpacing + flagXExtraSpacing;
                        int flagY = currentFlagY;
                        // A flag whose wave has been reached and that the icon has passed (icon x
                        // left of the flag's right edge minus 4) is raised 5 pixels.
                        if(ZombieController.m_nCurrentWave >= ZombieController.m_nNumWaves - i && xOffset < flagX + flagImgWidth - 4)
                        {
                            flagY -= 5;
                        }
                        // Hidden flags still count toward flagsProcessed, so spacing stays the
                        // same.
                        if(!GameController.m_bStopProgressflag)
                        {
                            GFCanvas.drawImage(g, 525, flagX, flagY, 20, 2);
                        }
                        ++flagsProcessed;
                    }
                }
            }
            GFCanvas.drawImage(g, 270, xOffset, yOffset, 20, 2);
        }
    }
    
    /**
     * Same frame and right-to-left fill as drawProgressBar, driven by the same ZombieController
     * width, but with no flags or icon; the caller checks visibility.
     */
    static void drawZombossHealthBar(Graphics g, int xOffset, int yOffset)
    {
        int xCoord;
        int yCoord;
        GFCanvas.setClipFullScreen(g, 2);
        int progressBarFillTotalW = HUDModel.m_nProgressBarFillTotalW;
        if(Layer.isLandscape(2))
        {
            xCoord = Layer.getLayerProperty(2, 3) - 40 - 118 + xOffset;
        }
        else
        {
            xCoord = Layer.getLayerProperty(2, 3) - 5 - 118 + xOffset;
        }
        int hudComponentOffset = HUDModel.HUD_COMPONENT_PROGRESS_BAR * HUDModel.HUD_PAN_MAX_VALS;
        yCoord = FP.toInt(HUDModel.m_HudPanComponents[hudComponentOffset + HUDModel.HUD_PAN_FP_CURR_POS]);
        GFCanvas.drawImage(g, HUDModel.m_imgProgressBar, xCoord, yCoord, 20, 2);
        int emptyWidth = progressBarFillTotalW - ZombieController.m_nProgressMeterCurrWidth;
        int fillX = xCoord + 2;
        int fillY = yCoord + 3;
        GFCanvas.setClip(g, fillX, fillY, HUDModel.m_nProgressBarFillTotalW, HUDModel.m_imgProgressBarFill.getHeight(), 2);
        int segmentWidth = Graphic.GetImageWidth(543);
        int fillEndWidth = Graphic.GetImageWidth(542);
        int currentSegmentXOffset = -1;
        if(ZombieController.m_nProgressMeterCurrWidth >= segmentWidth)
        {
            xOffset = Math.max(fillX + emptyWidth + segmentWidth - fillEndWidth, fillX + segmentWidth);
            GFCanvas.drawImage(g, HUDModel.m_imgProgressBarFill, xOffset, fillY, 20, 2);
        }
        if(ZombieController.m_nProgressMeterCurrWidth >= fillEndWidth)
        {
            xOffset = Math.max(fillX + emptyWidth - fillEndWidth, fillX);
            GFCanvas.drawImage(g, 543, xOffset, fillY, 20, 2);
            currentSegmentXOffset = xOffset;
        }
        if(ZombieController.m_nProgressMeterCurrWidth > 0)
        {
            xOffset = fillX + HUDModel.m_nProgressBarFillTotalW - fillEndWidth;
            GFCanvas.drawImage(g, 542, xOffset, fillY, 20, 2);
            if(currentSegmentXOffset == -1)
            {
                currentSegmentXOffset = xOffset;
            }
        }
        // Restores the full-screen clip for the drawing that follows.
        GFCanvas.setClipFullScreen(g, 2);
    }
}
