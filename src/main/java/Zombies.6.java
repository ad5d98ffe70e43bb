public class Zombies implements GameConstants, Constants, ReanimAttributes, ConstantsReanim
{
    static int ZOMBIE_TYPE =0;
    static int ZOMBIE_ROW =ZOMBIE_TYPE+1;
    static int ZOMBIE_FP_CENTRE_X =ZOMBIE_ROW+1;
    static int ZOMBIE_FP_TOP_Y =ZOMBIE_FP_CENTRE_X +1;
    static int ZOMBIE_FP_VX =ZOMBIE_FP_TOP_Y+1;
    static int ZOMBIE_REANIM_FRAME =Zombies.ZOMBIE_FP_ALTITUDE+1;
    static int ZOMBIE_REANIM_INDEX =Zombies.ZOMBIE_REANIM_FP_TICKS_COUNTER+1;
    static int ZOMBIE_REANIM_HELM_TRACK_ID =Zombies.ZOMBIE_REANIM_COUNTDOWN_FRAMES+1;
    static int ZOMBIE_REANIM_SHIELD_TRACK_ID =ZOMBIE_REANIM_HELM_TRACK_ID+1;
    static int ZOMBIE_HEALTH_SHIELD =Zombies.ZOMBIE_HEALTH_BODY+1;
    static int ZOMBIE_SHIELD_TYPE =Zombies.ZOMBIE_HEALTH_HELM+1;
    static int ZOMBIE_HELM_TYPE =ZOMBIE_SHIELD_TYPE+1;
    static int ZOMBIE_STATE =ZOMBIE_HELM_TYPE+1;
    static int ZOMBIE_CHILLED_COUNTDOWN =Zombies.ZOMBIE_COUNTDOWN_FRAME+1;
    static int ZOMBIE_BUTTERED_COUNTDOWN =ZOMBIE_CHILLED_COUNTDOWN+1;
    static int ZOMBIE_FROZEN_COUNTDOWN =ZOMBIE_BUTTERED_COUNTDOWN+1;
    static int ZOMBIE_MAX_VALS =Zombies.ZOMBIE_GRID_LADDER_BOARD_POS+1;
    // room for 100 zombie slots
    static int[] ZOMBIES=new int[100*ZOMBIE_MAX_VALS];
    static int m_nZombies=0;
    static int ZOMBIE_OFFSET_DRAW_X =Zombies.ZOMBIE_OFFSET_TOP_Y+1;
    static int ZOMBIE_OFFSET_DRAW_Y =ZOMBIE_OFFSET_DRAW_X+1;
    static int[] ZOMBIE_OFFSETS=new int[Zombies.ZOMBIE_OFFSET_MAX_VALS];
    static int ZOMBIE_RECT_X = 0;
    static int ZOMBIE_RECT_Y = ZOMBIE_RECT_X + 1;
    static int ZOMBIE_RECT_W = ZOMBIE_RECT_Y +1;
    static int ZOMBIE_RECT_H = ZOMBIE_RECT_W +1;
    static int[] ZOMBIE_RECT=new int[4];
    static int FP1 = 1<<12;//0x00001000
static void dropArm(int zombie)
{
    if(Zombies.bCanLoseBodyParts(zombie) == false)return;
    int base = zombie*ZOMBIE_MAX_VALS;
    int type = ZOMBIES[base+ZOMBIE_TYPE];
    int state = ZOMBIES[base+ZOMBIE_STATE];
    if(state == 78 || state == 53)return;
    Zombies.unSetFlag(5, zombie);
    int reanimIndex = ZOMBIES[base+ZOMBIE_REANIM_INDEX];
    int reanimId = Reanim.getReanimID(reanimIndex);
    short trackId = (short)"".charAt(reanimId);
    if(type == 12)
        trackId = 161;
    else
    if(type == 1)
    {
        Zombies.hideReanimTrack(zombie, 12);
        Zombies.showReanimTrack(zombie, 13);
    }
    boolean flag = false;
    if(Zombies.isFlagSet(15, zombie) && reanimId == 0)
    {
        trackId = 18;
        flag = true;
    }
    if(trackId < 0)return;
    else
    {
        Zombies.hideReanimTrack(zombie, trackId);
        Reanim.getTrackDrawPos(reanimIndex, trackId, ZOMBIES[base+ZOMBIE_REANIM_FRAME], Zombies.isFlagSet(9, zombie));
        int imgId = Reanim.getTrackImgID(reanimIndex, trackId, ZOMBIES[base+ZOMBIE_REANIM_FRAME]);
        if(imgId <= -1)return;
        getZombieOffsets(type, Zombies.isFlagSet(9, zombie));
        GFParticleEmitter.doParticleZombieDropItem(2, FP.toInt(ZOMBIES[base+ZOMBIE_FP_CENTRE_X]) + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_DRAW_X] + Reanim.m_nTrackPosX, FP.toInt(ZOMBIES[base+ZOMBIE_FP_TOP_Y]) + Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_DRAW_Y] + Reanim.m_nTrackPosY, ZOMBIES[base+ZOMBIE_ROW], imgId, Zombies.isFlagSet(9, zombie), flag);
        return;
    }
}

static void dropLootItem(int zombie, int coinType, int seedType, int extra)
{
    int base = zombie*ZOMBIE_MAX_VALS;
    int row = ZOMBIES[base+ZOMBIE_ROW];
    Cursor.getGridPosRect(20, 0);
    int gridX = Cursor.GRID_POS[Cursor.GRID_POS_X];
    int gridY = Cursor.GRID_POS[Cursor.GRID_POS_Y];
    int coin = Coins.addCoin(coinType, gridX, gridY, gridY + Cursor.GRID_POS[Cursor.GRID_POS_H], -1, extra);
    if(coinType == 3)
        Coins.COINS[coin*Coins.COIN_MAX_VALS+Coins.COIN_SEED_TYPE] = seedType;
    GCanvasController.doAwardStars(coin, true);
}

static void dropHelm(int zombie)
{
    int base = zombie*ZOMBIE_MAX_VALS;
    int type = ZOMBIES[base+ZOMBIE_TYPE];
    ZOMBIES[base+ZOMBIE_HELM_TYPE] = -1;
    int reanimIndex = ZOMBIES[base+ZOMBIE_REANIM_INDEX];
    int helmTrack = ZOMBIES[base+ZOMBIE_REANIM_HELM_TRACK_ID];
    if(helmTrack < 0)return;
    Zombies.hideReanimTrack(zombie, helmTrack);
    Reanim.getTrackDrawPos(reanimIndex, helmTrack, ZOMBIES[base+ZOMBIE_REANIM_FRAME], Zombies.isFlagSet(9, zombie));
    getZombieOffsets(type, Zombies.isFlagSet(9, zombie));
    int drawX = FP.toInt(ZOMBIES[base+ZOMBIE_FP_CENTRE_X])+Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_DRAW_X]+Reanim.m_nTrackPosX;
    int drawY = FP.toInt(ZOMBIES[base+ZOMBIE_FP_TOP_Y])+Zombies.ZOMBIE_OFFSETS[Zombies.ZOMBIE_OFFSET_DRAW_Y]+Reanim.m_nTrackPosY;
    int imgId = Reanim.getTrackImgID(reanimIndex, helmTrack, ZOMBIES[base+ZOMBIE_REANIM_FRAME]);
    if(imgId != -1)
    {
        GFParticleEmitter.doParticleZombieDropItem(1, drawX, drawY, ZOMBIES[base+ZOMBIE_ROW], imgId, Zombies.isFlagSet(9, zombie), false);
    }
}

static void dropShield(int zombie)
{
    int base = zombie*ZOMBIE_MAX_VALS;
    int type = ZOMBIES[base+ZOMBIE_TYPE];
    ZOMBIES[base+ZOMBIE_SHIELD_TYPE] = -1;
    ZOMBIES[base+ZOMBIE_HEALTH_SHIELD] = 0;
    if(type == 3)
    {
        Zombies.hideReanimTrack(zombie, ZOMBIES[base+ZOMBIE_REANIM_SHIELD_TRACK_ID]);
        Zombies.showReanimTrack(zombie, 10);
        Zombies.showReanimTrack(zombie, 20);
        Zombies.showReanimTrack(zombie, 18);
    } else
    if(type == 9)
    {
        Zombies.unSetFlag(2, zombie);
        Zombies.unSetFlag(1, zombie);
        Zombies.setState(zombie, 53, true);
        Zombies.setReanimTrack(zombie, 108, 0);
        Zombies.hideReanimTrack(zombie, 115);
        Zombies.showReanimTrack(zombie, 111);
        Zombies.showReanimTrack(zombie, 113);
    } else
    if(type == 12)
    {
        Zombies.unSetFlag(2, zombie);
        Zombies.setState(zombie, 35, true);
        Zombies.setReanimTrack(zombie, 152, 0);
        Zombies.hideReanimTrack(zombie, 162);
        Zombies.showReanimTrack(zombie, 161);
    }
}

static int findTargetPlant(int zombie, int attackMode)
{
    int counted = 0;
    int plant = 0;
    int spare1 = 0;
    int spare2 = 0;
    int spare3 = 0;
    int bestX = -1;
    int target = -1;
    Zombies.getAttackRect(zombie);
    int attackX = Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X];
    int attackY = Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_Y];
    int attackW = Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_W];
    int attackH = Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_H];
    int attackLeft = attackX+GCanvas.getAttackX();
    int base = zombie*Zombies.ZOMBIE_MAX_VALS;
    int type = Zombies.ZOMBIES[base+Zombies.ZOMBIE_TYPE];
    int overlap = 0;
    for(plant = 0; plant < Plants.MAX_NUM_PLANTS && counted < Plants.m_nPlants; plant++)
    {
        if(!Plants.isPlantAtIndex(plant))continue;
        if(!Zombies.bCanTargetPlant(plant, zombie, attackMode))
        {
            counted++;
            continue;
        }
        if(!Plants.getHitRect(plant))
        {
            counted++;
            continue;
        }
        int plantX = Plants.PLANT_RECT[Plants.PLANT_RECT_X];
        int plantY = Plants.PLANT_RECT[Plants.PLANT_RECT_Y];
        int plantW = Plants.PLANT_RECT[Plants.PLANT_RECT_W];
        int plantH = Plants.PLANT_RECT[Plants.PLANT_RECT_H];
        if(type == 6 && Zombies.isFlagSet(7, zombie))
            plantW += plantW >> 1;
        // plant lies beyond the middle of the attack rect
        boolean outOfReach = false;
        if(attackLeft+(attackW>>1) < plantX)
            outOfReach = true;
        if(!outOfReach)
            overlap = CollisionHandler.getRectOverlap(attackLeft, attackY, attackW, attackH, plantX, plantY, plantW, plantH);
        if(overlap < 0 || outOfReach)
        {
            counted++;
            continue;
        }
        if(plantX > bestX)
        {
            bestX = plantX;
            target = plant;
        }
        counted++;
    }

    if(target == -1 || type == 20 || type == 21 || type == 22)
        return target;
    int row = Plants.getRow(target);
    if(GModel.PLANT_ROW[row] != 3 && GameController.m_nLevel < 40)
        return target;
    int plantBase = target*Plants.PLANT_MAX_VALS;
    int pos = Plants.PLANTS[plantBase+Plants.PLANT_POS];
    Plants.getPlantsOnLawn(pos);
    if(Plants.PLANT_POS_TYPES[Plants.PLANT_POS_TYPE_UNDER_PLANT] == 29 || Plants.PLANT_POS_TYPES[Plants.PLANT_POS_TYPE_UNDER_PLANT] == 30)
        if(Plants.PLANT_POS_TYPES[Plants.PLANT_POS_TYPE_NORMAL_PLANT] == 11)
        {
            int normalPlant = Plants.PLANT_POS_INDEXES[Plants.PLANT_POS_TYPE_NORMAL_PLANT];
            int normalBase = normalPlant*Plants.PLANT_MAX_VALS;
            int normalState = Plants.PLANTS[normalBase+Plants.PLANT_STATE];
            if(normalState < 14)
                target = normalPlant;
        } else
        if(Plants.PLANT_POS_TYPES[Plants.PLANT_POS_TYPE_PUMPKIN_PLANT] != -1)
            target = Plants.PLANT_POS_INDEXES[Plants.PLANT_POS_TYPE_PUMPKIN_PLANT];
        else
        if(Plants.PLANT_POS_TYPES[Plants.PLANT_POS_TYPE_NORMAL_PLANT] != -1)
            target = Plants.PLANT_POS_INDEXES[Plants.PLANT_POS_TYPE_NORMAL_PLANT];
    return target;
}

static int findTargetZombie(int zombie)
{
    int base = zombie*ZOMBIE_MAX_VALS;
    int state = ZOMBIES[base+ZOMBIE_STATE];
    int row = ZOMBIES[base+ZOMBIE_ROW];
    boolean flagged = Zombies.isFlagSet(12, zombie);
    if(state == 67)return -1;
    getAttackRect(zombie);
    int attackX = ZOMBIE_RECT[ZOMBIE_RECT_X];
    int attackY = ZOMBIE_RECT[ZOMBIE_RECT_Y];
    int attackW = ZOMBIE_RECT[ZOMBIE_RECT_W];
    int attackH = ZOMBIE_RECT[ZOMBIE_RECT_H];
    int other = 0;
    int counted = 0;
    int spare1 = 0;
    int spare2 = 0;
    int spare3 = 0;
    int spare4 = 0;
    for(other = 0; other < 100 && counted < m_nZombies; other++)
    {
        if(!isZombieAtIndex(other))continue;
        if(other == zombie)
        {
            counted++;
            continue;
        }
        int otherBase = other*ZOMBIE_MAX_VALS;
        if(row != ZOMBIES[otherBase+ZOMBIE_ROW])
        {
            counted++;
            continue;
        }
        // only zombies whose flag 12 differs from this one are targets
        boolean otherFlagged = Zombies.isFlagSet(12, other);
        if(flagged && otherFlagged || !flagged && !otherFlagged)
        {
            counted++;
            continue;
        }
        int otherState = ZOMBIES[otherBase+ZOMBIE_STATE];
        int otherType = ZOMBIES[otherBase+ZOMBIE_TYPE];
        if(bIsFlying(other) || !Zombies.isFlagSet(4, other) || otherState == 67 || otherType == 18 && otherState == 35)
        {
            counted++;
            continue;
        }
        Zombies.getHitRect(other);
        int overlap = CollisionHandler.getRectOverlap(attackX, attackY, attackW, attackH, ZOMBIE_RECT[ZOMBIE_RECT_X], ZOMBIE_RECT[ZOMBIE_RECT_Y], ZOMBIE_RECT[ZOMBIE_RECT_W], ZOMBIE_RECT[ZOMBIE_RECT_H]);
        if(overlap >= 0)
        {
            return other;
        } else
        {
            counted++;
        }
    }

    return -1;
}

static int getZombieLeadFPX(int zombie, int frames)
{
    int base = zombie*ZOMBIE_MAX_VALS;
    int vx = ZOMBIES[base+ZOMBIE_FP_VX];
    if(Zombies.bIsImmobilized(zombie) || Zombies.isFlagSet(2, zombie) || Zombies.isFlagSet(1, zombie))
        vx = 0;
    else
    {
        if(ZOMBIES[base+ZOMBIE_CHILLED_COUNTDOWN] > 0)
            vx /= 2;
        if(Zombies.isFlagSet(12, zombie))
        {
            vx = FP.fpMul(vx, FP.fpDiv(270336, 409600));
        }
        if(Zombies.isFlagSet(9, zombie))
            vx = -vx;
    }
    int lead = FP.fpMul(vx, FP1*frames);
    getHitRect(zombie);
    return ZOMBIE_RECT[ZOMBIE_RECT_X]*FP1 + lead;
}

static boolean bCanTargetPlant(int plant, int zombie, int attackMode)
{
    int plantBase = plant*Plants.PLANT_MAX_VALS;
    int plantState = Plants.PLANTS[plantBase+Plants.PLANT_STATE];
    int plantRow = Plants.getRow(plant);
    int plantType = Plants.PLANTS[plantBase+Plants.PLANT_TYPE];
    int zombieBase = zombie*ZOMBIE_MAX_VALS;
    int zombieType = ZOMBIES[zombieBase+ZOMBIE_TYPE];
    int zombieRow = ZOMBIES[zombieBase+ZOMBIE_ROW];
    int zombieState = ZOMBIES[zombieBase+ZOMBIE_STATE];
    if(zombieRow != plantRow && zombieType != 20)
        return false;
    if(plantState == 15 || plantState == 17 || plantState == 18 || plantState == 16)
        return false;
    if(attackMode == 3)
        if(plantType == 7 || plantType == 12 || plantType == 11)
            return false;
        else
        if(plantType == 28 || plantType == 26)
            return false;
    if(zombieState == 67)
    {
        if(plantType == 8 && plantState == 8)
            return true;
        else
            return false;
    }
    if(plantType == 13)
    {
        if(zombieType == 11)
            return true;
        else
            return false;
    }
    if(attackMode == 2)
        if(plantType == 4 || plantType == 15)
        {
            if(GridItem.getGridItemTypeAtPos(Plants.PLANTS[plantBase+Plants.PLANT_POS]) == 0)
                return false;
            else
                return true;
        } else
        {
            return false;
        }
    return true;
}

static void setChillZombie(int zombie, boolean doubleTime)
{
    if(!Zombies.bCanBeChilled(zombie))return;
    int base = zombie*ZOMBIE_MAX_VALS;
    boolean wasChilled = ZOMBIES[base+ZOMBIE_CHILLED_COUNTDOWN] > 0;
    int countdown = 180;
    if(doubleTime)
        countdown *= 2;
    ZOMBIES[base+ZOMBIE_CHILLED_COUNTDOWN] = Math.max(ZOMBIES[base+ZOMBIE_CHILLED_COUNTDOWN], countdown);
    if(!wasChilled)
        updateAnimSpeed(zombie);
}

static void setFreezeZombie(int zombie)
{
    int base = zombie*ZOMBIE_MAX_VALS;
    Zombies.getHitRect(zombie);
    if(ZOMBIE_RECT[ZOMBIE_RECT_X] > Layer.getLayerProperty(2, 3))
        return;
    boolean alreadySlowed = false;
    if(ZOMBIES[base+ZOMBIE_CHILLED_COUNTDOWN] > 0 || Zombies.isFlagSet(3, zombie))
        alreadySlowed = true;
    setChillZombie(zombie, true);
    if(!Zombies.bCanBeFrozen(zombie))
        return;
    if(Zombies.isFlagSet(15, zombie))
        ZOMBIES[base+ZOMBIE_FROZEN_COUNTDOWN] = 54;
    else
    if(alreadySlowed)
        ZOMBIES[base+ZOMBIE_FROZEN_COUNTDOWN] = Util.getRandValue(54, 72);
    else
        ZOMBIES[base+ZOMBIE_FROZEN_COUNTDOWN] = Util.getRandValue(72, 108);
    Zombies.setFlag(3, zombie);
    takeDamage(zombie, 20, -1, 2, false);
    updateAnimSpeed(zombie);
    GCanvasController.doIceTrap(zombie, ZOMBIES[base+ZOMBIE_FROZEN_COUNTDOWN]);
}

static void setButterZombie(int zombie)
{
    if(!Zombies.isFlagSet(4, zombie))return;
    int base = ZOMBIE_MAX_VALS*zombie;
    int type = ZOMBIES[base+ZOMBIE_TYPE];
    if(!Zombies.bCanBeFrozen(zombie))return;
    else
    if(type == 20 || type == 21 || type == 22)return;
    ZOMBIES[base+ZOMBIE_BUTTERED_COUNTDOWN] = 72;
    Zombies.setFlag(3, zombie);
    updateAnimSpeed(zombie);
}

}
