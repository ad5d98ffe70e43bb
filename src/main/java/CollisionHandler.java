public class CollisionHandler implements GameConstants, Constants{
    
    //temp values for the collision engine
    static int[] COLLISION_TEMP = new int[100];
    
    //check collisions between projectile and all zombies
    //projectile_id: the id of the projectile to perform the check
    //return: id of the zombie that the x,y coordinates of the projectile collides with
    static int checkProjectileZombieCollisions(int projectile_id){
        if(Zombies.m_nZombies <= 0){
            return -1;
        }
        int zombie_val_id = 0;
        int proj_x = 0, proj_y = 0, proj_w = 0, proj_h = 0;
        int projectile_offset = projectile_id * Projectiles.PROJECTILE_MAX_VALS;
        int proj_type = Projectiles.PROJECTILES[projectile_offset + Projectiles.PROJECTILE_TYPE];
        int proj_row = Projectiles.PROJECTILES[projectile_offset + Projectiles.PROJECTILE_ROW];
        int proj_damage_range_flag = Projectiles.PROJECTILES[projectile_offset + Projectiles.PROJECTILE_DMG_RANGE_FLAGS];
        int zombie_offset = 0;
        int zombiesChecked = 0;
		int zombie_type = 0;
        
        //get the projectiles rect
        Projectiles.getRect(projectile_id, true);
		proj_x = Projectiles.PROJECTILE_RECT[Projectiles.PROJECTILE_RECT_X];
		proj_y = Projectiles.PROJECTILE_RECT[Projectiles.PROJECTILE_RECT_Y];
		proj_w = Projectiles.PROJECTILE_RECT[Projectiles.PROJECTILE_RECT_W];
		proj_h = Projectiles.PROJECTILE_RECT[Projectiles.PROJECTILE_RECT_H];
        
        //iterate through all the zombies
        for(int i = 0; i < 100 && zombiesChecked < Zombies.m_nZombies; i++){
            zombie_offset = i * Zombies.ZOMBIE_MAX_VALS;
            //check to see if there is a zombie at this index
            if(Zombies.isZombieAtIndex(i)){
                //skip zombies in state 38
                if(Zombies.ZOMBIES[zombie_offset + Zombies.ZOMBIE_STATE] == 38){
                    zombiesChecked++;
                    continue;
                }
                //check to see if the zombie is affected by the type of damage the projectile is doing
                if(!Zombies.bEffectedByDamage(i, proj_damage_range_flag)){
                    zombiesChecked++;
                    continue;
                }
                zombie_type = Zombies.ZOMBIES[zombie_offset + Zombies.ZOMBIE_TYPE];
                //check row of zombie (projectile type 7 hits any row)
                if(proj_row == Zombies.ZOMBIES[zombie_offset + Zombies.ZOMBIE_ROW] || proj_type == 7){
                    //get the zombies hit rect
                    Zombies.getHitRect(i);
                    //check to see if a collision occured
                    if(Geometry.rectIntersect(proj_x, proj_y, proj_w, proj_h, Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X], Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_Y], Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_W], Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_H])){
                        //return the zombie id of the zombie that collided with the projectile
                        return i;
                    }
                }
                zombiesChecked++;
            }
        }
        return -1;
    }
    
    //check collisions between projectile and all plants
    //projectile_id: the id of the projectile to perform the check
    //return: id of the plant that the x,y coordinates of the projectile collides with
    static int checkProjectilePlantCollisions(int projectile_id){
        if(Plants.m_nPlants <= 0){
            return -1;
        }
        int plant_val_id = 0;
        int proj_x = 0, proj_y = 0, proj_w = 0, proj_h = 0;
        int projectile_offset = projectile_id * Projectiles.PROJECTILE_MAX_VALS;
        int proj_row = Projectiles.PROJECTILES[projectile_offset + Projectiles.PROJECTILE_ROW];
        int plant_offset = 0;
        int plantsChecked = 0;
        
        //get the projectiles rect
        Projectiles.getRect(projectile_id, false);
        
        //make the projectile rect wider and move it up
		proj_x = Projectiles.PROJECTILE_RECT[Projectiles.PROJECTILE_RECT_X] - ((Projectiles.PROJECTILE_RECT[Projectiles.PROJECTILE_RECT_W] << 1) >> 1);
		proj_y = Projectiles.PROJECTILE_RECT[Projectiles.PROJECTILE_RECT_Y] - (Projectiles.PROJECTILE_RECT[Projectiles.PROJECTILE_RECT_H] << 1);
		proj_w = Projectiles.PROJECTILE_RECT[Projectiles.PROJECTILE_RECT_W] << 1;
		proj_h = Projectiles.PROJECTILE_RECT[Projectiles.PROJECTILE_RECT_H];

        //iterate through the plants
        for(int i = 0; i < Plants.MAX_NUM_PLANTS && plantsChecked < Plants.m_nPlants; i++){
            plant_offset = i * Plants.PLANT_MAX_VALS;
            //check to see if there is a plant at this index
            if(Plants.isPlantAtIndex(i)){
                //check row of plant
                if(proj_row == Plants.PLANTS[plant_offset + Plants.PLANT_POS] / 9){
                    //get the plants hit rect
                    Plants.getHitRect(i);
                    //check to see if a collision has occured
                    if(Geometry.rectIntersect(proj_x, proj_y, proj_w, proj_h, Plants.PLANT_RECT[Plants.PLANT_RECT_X], Plants.PLANT_RECT[Plants.PLANT_RECT_Y], Plants.PLANT_RECT[Plants.PLANT_RECT_W], Plants.PLANT_RECT[Plants.PLANT_RECT_H])){
                        //for plant type 30 return the plant that should take the hit at this position
                        if(Plants.PLANTS[Plants.PLANT_MAX_VALS*i + Plants.PLANT_TYPE] == 30){
                            Plants.getPlantsOnLawn(Plants.PLANTS[Plants.PLANT_MAX_VALS*i + Plants.PLANT_POS]);

                            if(Plants.PLANT_POS_TYPES[Plants.PLANT_POS_TYPE_PUMPKIN_PLANT] != -1){
                                return Plants.PLANT_POS_INDEXES[Plants.PLANT_POS_TYPE_PUMPKIN_PLANT];
                            }
                            if(Plants.PLANT_POS_TYPES[Plants.PLANT_POS_TYPE_NORMAL_PLANT] != -1){
                                return Plants.PLANT_POS_INDEXES[Plants.PLANT_POS_TYPE_NORMAL_PLANT];
                            }
                        }
                        return i;
                    }
                }
                plantsChecked++;
            }
        }
        return -1;
    }
    
    //check collisions between lawn mower and zombies
    //mower_id: id of the mower to check
    //return: id of the zombie that collided with the mower
    static int checkMowerCollisions(int mower_id){
        if(Zombies.m_nZombies <= 0){
            return -1;
        }
        int zombie_val_id = 0;
        int mower_x = 0, mower_y = 0, mower_w = 28, mower_h = 27;
        int mower_offset = mower_id * Mowers.MOWER_MAX_VALS;
        int mower_row = Mowers.MOWERS[mower_offset + Mowers.MOWER_ROW];
        int zombie_offset = 0;
        int zombie_type = 0;
        int zombiesChecked = 0;
        
        //get the mowers x,y position
        mower_x = FP.toInt(Mowers.MOWERS[mower_offset + Mowers.MOWER_FP_X]);
        mower_y = FP.toInt(Mowers.MOWERS[mower_offset + Mowers.MOWER_FP_Y]) + 6;
        
        //iterate through all zombies
        for(int i = 0; i < 100 && zombiesChecked < Zombies.m_nZombies; i++){
            zombie_offset = i * Zombies.ZOMBIE_MAX_VALS;
            //ensure there is a zombie at this index, zombies with flag 12 set are ignored and not counted
            if(Zombies.isZombieAtIndex(i) && !Zombies.isFlagSet(12, i)){
                zombie_type = Zombies.ZOMBIES[zombie_offset + Zombies.ZOMBIE_TYPE];
                //check to see if the zombie is in the same row
                if(mower_row == Zombies.ZOMBIES[zombie_offset + Zombies.ZOMBIE_ROW]){
                    //get the zombies hit rect
                    Zombies.getHitRect(i);
					int r_x = Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X];
					int r_y = Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_Y];
					int r_w = Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_W];
					int r_h = Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_H];
                    if(zombie_type == 21 || zombie_type == 22){
                        //only the x position matters for these zombie types
                        if(r_x <= mower_x + mower_w){
                            return i;
                        }
                    }
                    //for zombie type 16 use the mower's y value
                    if(zombie_type == 16){
                         r_y = mower_y;                      
                    }
                    //check for collision with the mower
                    if(Geometry.rectIntersect(mower_x, mower_y, mower_w, mower_h, r_x, r_y, r_w, r_h)){
                        return i;
                    }
                }
                zombiesChecked++;
            }
        }
        return -1;
    }
    
    //return true if the projectile is off the screen
    static boolean checkProjectileOffScreen(int projectile_id){
        
        //get projectile rect
        Projectiles.getRect(projectile_id, false);
		int proj_x = Projectiles.PROJECTILE_RECT[Projectiles.PROJECTILE_RECT_X];
		int proj_y = Projectiles.PROJECTILE_RECT[Projectiles.PROJECTILE_RECT_Y];
		int proj_w = Projectiles.PROJECTILE_RECT[Projectiles.PROJECTILE_RECT_W];
		int proj_h = Projectiles.PROJECTILE_RECT[Projectiles.PROJECTILE_RECT_H];
        
        //check to see if the rect is off the screen
        if(proj_x + proj_w < 0 || proj_x > 270 + GModel.getBoardOffsetX(Layer.getLayerProperty(2, 5)) || proj_y + proj_h < 0 || proj_y > Layer.getLayerProperty(2, 4)){
            return true;
        }
        return false;
    }
    
    //check coin and cursor collisions
    static void checkCursorCoinCollision(){
        if ((Cursor.m_nCursorType != 0 && Cursor.m_nCursorType != 3) || Cursor.m_nCursorPos < 0)
            return;
        Cursor.getGridPosRect(Cursor.m_nCursorPos, 0);
        for (int ii = 0; ii < Coins.MAX_NUM_COINS; ii++){
            int nOfs = ii * Coins.COIN_MAX_VALS;
            int nType = Coins.COINS[nOfs + Coins.COIN_TYPE];
            int nState = Coins.COINS[nOfs + Coins.COIN_STATE];
            if (nType == -1 || (nState != 0 && nState != 2))
                continue;
            char cImg = "BBFGH".charAt(nType);
            if (getRectOverlap(Cursor.GRID_POS[Cursor.GRID_POS_X], 0, Cursor.GRID_POS[Cursor.GRID_POS_W], 0, FP.toInt(Coins.COINS[nOfs + Coins.COIN_FP_X]), 0, GFCanvas.getImageWidth(cImg), 0) > 0
                    && getRectOverlap(Cursor.GRID_POS[Cursor.GRID_POS_Y], 0, Cursor.GRID_POS[Cursor.GRID_POS_H], 0, FP.toInt(Coins.COINS[nOfs + Coins.COIN_FP_Y]), 0, GFCanvas.getImageHeight(cImg), 0) > 0){
                Coins.startZoomToDest(ii);
                TouchGameController.updateCoinZone(ii, true);
            }
        }
    }
    
	static int getRectOverlap(int x0, int y0, int w0, int h0, int x1, int y1, int w1, int h1) {
		
		//get the right edge of the most left rect and the edges of the other rect
		int right, other_x, other_right;
		if(x0 < x1){
			right = x0 + w0;
			other_x = x1;
			other_right = x1 + w1;
		}else{
			right = x1 + w1;
			other_x = x0;
			other_right = x0 + w0;
		}
		
		//no overlap
		if(right <= other_x){
			return right - other_x;
		}else{
			if(right <= other_right){
				return right - other_x;
			}else{
				return other_right - other_x;
			}
		}
		
	}
	
	static int checkAtBoardEdge(int zombie_id) {

		Zombies.getHitRect(zombie_id);
		int zombie_x = Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X];
        int zombie_state = Zombies.ZOMBIES[Zombies.ZOMBIE_MAX_VALS*zombie_id+Zombies.ZOMBIE_STATE];
        int zombie_type = Zombies.ZOMBIES[Zombies.ZOMBIE_MAX_VALS*zombie_id+Zombies.ZOMBIE_TYPE];
        
		if(zombie_type == 21 || zombie_type == 22){
			return -1;
		}

		if(Zombies.isFlagSet(9, zombie_id)){
            //kill zombies when they go off the right hand side of the screen
            if(zombie_state != 42 && zombie_x > (GModel.getBoardOffsetX(Layer.getLayerProperty(2, 5)) + 270 + 20)){
            	Zombies.killZombie(zombie_id, true);
            	return -1;
            }
		}
        
        //check the x value
        if(GameController.m_nLevel >= 40){
            if(zombie_x <= -10){
                return zombie_id;
            }
        }else{
            if(zombie_x <= -10){
                return zombie_id;
            }
        }
        
        return -1;
	}
    
    //damage all zombies inside a rect within the given row range
    //return: the number of zombies that have been hit
    static int hitAllZombiesInRect(int plant_id, int x, int y, int w, int h, int damage_power, int row, int row_range, int special_flags, int zombie_flags, boolean do_pop){
        
        Util.resetArray(COLLISION_TEMP, -1);
        
        int zombie_val_id = 0;
        int plant_type = -1;
        int zombie_offset = 0;
        int zombie_type = 0;
        int zombie_row = 0;
        int zombies_checked = 0;
        int zombies_hit = 0;
        
        //add on the plant flags to the damage flags
        if(plant_id != -1){
            zombie_flags |= Plants.getDamageRangeFlags(plant_id, 0);
            plant_type = Plants.PLANTS[plant_id*Plants.PLANT_MAX_VALS+Plants.PLANT_TYPE];
        }
        
        //iterate through all the zombies
        for(int i = 0; i < 100 && zombies_checked < Zombies.m_nZombies; i++){
            zombie_offset = i * Zombies.ZOMBIE_MAX_VALS;
            //check to see if there is a zombie at this index
            if(Zombies.isZombieAtIndex(i)){
                zombie_type = Zombies.ZOMBIES[zombie_offset + Zombies.ZOMBIE_TYPE];
                zombie_row = Zombies.ZOMBIES[zombie_offset + Zombies.ZOMBIE_ROW];
                //zombie type 21 is skipped and not counted
                if(zombie_type == 21){
                    continue;
                }
                if(zombie_type == 20){
                    COLLISION_TEMP[zombies_hit] = i;
                    zombies_hit++;
                    zombies_checked++;
                    continue;
                }
                if(zombie_type == 22 && row == zombie_row){
                    COLLISION_TEMP[zombies_hit] = i;
                    zombies_hit++;
                    zombies_checked++;
                    continue;
                }
                //plant type 12 damages the whole row
                if(plant_type == 12){
                    if(!Zombies.bEffectedByDamage(i, zombie_flags)){
                        zombies_checked++;
                        continue;
                    }
                    if(zombie_row == row){
                        COLLISION_TEMP[zombies_hit] = i;
                        zombies_hit++;
                    }
                    zombies_checked++;
                    continue;
                }
                if(Math.abs(zombie_row - row) > row_range){
                    zombies_checked++;
                    continue;
                }
                //check to see if the zombie is affected by the type of damage
                if(!Zombies.bEffectedByDamage(i, zombie_flags)){
                    zombies_checked++;
                    continue;
                }
                
                Zombies.getHitRect(i);
                //check collisions
                if(Geometry.rectIntersect(x, y, w, h, Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X], Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_Y], Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_W], Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_H])){
                    COLLISION_TEMP[zombies_hit] = i;
                    zombies_hit++;
                }
                zombies_checked++;
            }
        }
        //do damage to the collided zombies
        for(int i = 0; i < zombies_hit; i++){
            Zombies.takeDamage(COLLISION_TEMP[i], damage_power, -1, special_flags, do_pop);
        }
        return zombies_hit;
    }
	
    //hit all ladders in a defined area
    static void hitAllLaddersInRect(int plant_id, int x, int y, int w, int h, int damage_power, int row, int row_range, int special_flags, int zombie_flags, boolean do_pop){
        if(Graphic.m_ImgPool["\u0223\u0144\225".charAt(0)] == null){
            return;
        }
        
        Util.resetArray(COLLISION_TEMP, -1);
        int plant_type = Plants.PLANTS[plant_id*Plants.PLANT_MAX_VALS+Plants.PLANT_TYPE];
        int item_type = 0;
        int item_offset = 0;
        int grid_items_checked = 0;
        int g_x = 0, g_y = 0, g_w = 0, g_h = 0;
        //get ladder rect
        g_w = GFCanvas.getImageWidth("\u0223\u0144\225".charAt(0));
        g_h = GFCanvas.getImageHeight("\u0223\u0144\225".charAt(0));

        //iterate through all the grid items
        for(int i = 0; i < GridItem.MAX_NUM_GRID_ITEMS && grid_items_checked < GridItem.m_nGridItems; i++){
            item_offset = i * GridItem.GRID_ITEM_MAX_VALS;
            //check there is an item at the index
            if(GridItem.isGridItemAtIndex(i)){
                item_type = GridItem.GRID_ITEMS[item_offset + GridItem.GRID_ITEM_TYPE];
                int item_row = GridItem.GRID_ITEMS[item_offset + GridItem.GRID_ITEM_POS] / 9;
                //plant type 12 does row damage
                if(plant_type == 12){
                    if(item_row == row){
                        GridItem.killGridItem(i);
                    }
                    grid_items_checked++;
                    continue;
                }
                if(item_type != 0){
                    grid_items_checked++;
                    continue;
                }

                if(Math.abs(item_row - row) > row_range){
                    grid_items_checked++;
                    continue;
                }

                //check the collision
                if(Geometry.rectIntersect(x, y, w, h, GridItem.GRID_ITEMS[item_offset + GridItem.GRID_ITEM_FP_X], GridItem.GRID_ITEMS[item_offset + GridItem.GRID_ITEM_FP_Y], g_w, g_h)){
                    GridItem.killGridItem(i);
                }
                grid_items_checked++;
            }
        }	
		
    }
    
    //damage all plants inside a rect within the given row range
    static void hitAllPlantsInRect(int ignore, int x, int y, int w, int h, int damage_power, int row, int row_range){
		Util.resetArray(COLLISION_TEMP, -1);
        int plant_row = 0;
        int plant_offset = 0;
        int plantsChecked = 0;
        int plant_id_val = 0;
        int plants_hit = 0;
        
        //iterate through the plant positions
        for(int i = 0; i < Plants.MAX_NUM_PLANTS && plantsChecked < Plants.m_nPlants; i++){
            //check to see if there is a plant at this index
            if(Plants.isPlantAtIndex(i)){
                
				//check to see that this plant is within the allowed row range
                if(Math.abs(Plants.getRow(i)-row) > row_range){
                    plantsChecked++;
                    continue;
                }
                
                //get the plants hit rect
				boolean valid = Plants.getHitRect(i);
                //check to see if a collision has occurred between the plant and the rect
                if(valid && Geometry.rectIntersect(x, y, w, h, Plants.PLANT_RECT[Plants.PLANT_RECT_X],
                                                   Plants.PLANT_RECT[Plants.PLANT_RECT_Y], Plants.PLANT_RECT[Plants.PLANT_RECT_W], 
                                                   Plants.PLANT_RECT[Plants.PLANT_RECT_H])){
                    //add this plant to the list of hit plants
					COLLISION_TEMP[plants_hit] = i;
					plants_hit++;
                }
                plantsChecked++;
            }
        }
		
		//do damage to the collided plants
		for(int i = 0; i < plants_hit; i++) {
			Plants.takeDamage(COLLISION_TEMP[i], damage_power, false);
		}
		
    }
	
	static void doSplashDamage(int proj_id, int zombie_id, int special_flags) {
		
		int items_checked = 0;
		
        int proj_offset = proj_id * Projectiles.PROJECTILE_MAX_VALS;
        int proj_row = Projectiles.PROJECTILES[proj_offset + Projectiles.PROJECTILE_ROW];
        int proj_type = Projectiles.PROJECTILES[proj_offset + Projectiles.PROJECTILE_TYPE];
        int proj_damage_range_flag = Projectiles.PROJECTILES[proj_offset + Projectiles.PROJECTILE_DMG_RANGE_FLAGS];
		
		Projectiles.getRect(proj_id, false);
        char proj_damage_w = "\000\000\000\000\000\000P\000\000\000\000\000".charAt(proj_type);
        char proj_damage_h = "\000\000\000\000\000\000<\000\000\000\000\000".charAt(proj_type);
		int proj_damage_x = Projectiles.PROJECTILE_RECT[Projectiles.PROJECTILE_RECT_X] + ((Projectiles.PROJECTILE_RECT[Projectiles.PROJECTILE_RECT_W] - proj_damage_w) / 2);
		int proj_damage_y = Projectiles.PROJECTILE_RECT[Projectiles.PROJECTILE_RECT_Y] + ((Projectiles.PROJECTILE_RECT[Projectiles.PROJECTILE_RECT_H] - proj_damage_h) / 2);
		int other_hits = 0;
		
		for(int i = 0; i < 100 && items_checked < Zombies.m_nZombies; i++) {
			if(!Zombies.isZombieAtIndex(i)) {
				continue;
			}
			if(i != zombie_id) {
                //check to make sure the zombie can be affected by the damage
                if(!Zombies.bEffectedByDamage(i, proj_damage_range_flag)){
                    items_checked++;
                    continue;
                }
                int item_offset_z = Zombies.ZOMBIE_MAX_VALS*i;
				//make sure the projectile is not too far away from the zombie
				if(Math.abs(proj_row - (Zombies.ZOMBIES[item_offset_z+Zombies.ZOMBIE_ROW])) > 1) {
					items_checked++;
					continue;
				}
				Zombies.getHitRect(i);
				if(Geometry.rectIntersect(proj_damage_x, proj_damage_y, proj_damage_w, proj_damage_h,
										  Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X], Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_Y], Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_W], Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_H])) {
					COLLISION_TEMP[other_hits] = i;
					other_hits++;
				}
			}
			items_checked++;
		}
        
        //do full damage to the zombie just hit
        int full_damage = "\024\024((\024(P\024K\024\024\024".charAt(proj_type);
        Zombies.takeDamage(zombie_id, full_damage, proj_type, special_flags, false);
        
        if(other_hits > 0) {
            //the other zombies take a third of the full damage
            int num_zombs = other_hits;
            int new_damage = full_damage / 3;
            //cap the total splash damage at 7 times the full damage
            int max_new_damage = full_damage * 7;
            if(new_damage * num_zombs > max_new_damage){
                new_damage = Math.max(1, (full_damage*max_new_damage)/(new_damage*num_zombs*3));
            }
            
            int cur_zombie_id = 0;
			//do reduced damage to all zombies hit around the center zombie
            for(int i = 0; i < num_zombs; i++) {
                cur_zombie_id = COLLISION_TEMP[i];
				if(Zombies.isZombieAtIndex(cur_zombie_id)) {
                    Zombies.takeDamage(cur_zombie_id, new_damage, proj_type, special_flags, false);
				}
				
			}
            
		}
		
	}
    
    //does a circle/rectangle collision detection, returns true if the cirle collided with the rectangle
    static boolean getCircleRectOverlap(int center_x, int center_y, int radius, int zombie_id) {
        
        int distX = 0, distY = 0;
        boolean outsideX = false, outsideY = false;
        
        Zombies.getHitRect(zombie_id);
        if(center_x < Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X]) {
            outsideX = true;
            distX = Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X] - center_x;
        } else if(center_x > Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X] + Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_W]) {
            outsideX = true;
            distX = center_x - Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_X] - Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_W];
        }
        
        if(center_y < Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_Y]) {
            outsideY = true;
            distY = Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_Y] - center_y;
        } else if(center_y > Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_Y] + Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_H]) {
            outsideY = true;
            distY = center_y - Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_Y] - Zombies.ZOMBIE_RECT[Zombies.ZOMBIE_RECT_H];
        }
        
        if(!(outsideY || outsideX)) {
            return true;
        } else if((outsideX && outsideY)){
            return (distX*distX+distY*distY <= radius*radius);
        } else if(outsideX) {
            return (distX <= radius);
        } else {
            return (distY <= radius);
        }
        
    }

}
