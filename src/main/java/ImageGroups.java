interface ImageGroups extends Constants, ImageIdInterface, ConstantsReanim
{
// Game Image IDs
	static final String FONTS_IMAGEID												=	"";


	static final String SOFT_KEYS_IMAGEID											=	"";
	static final String UI_POP_UPS_IMAGEID											=	"";
	static final String MAIN_MENU_IMAGEID											=	"";
	static final String COMMON_BG_FOR_MENU_AND_INGAME								=	"";
	static final String ALMANAC_IMAGEID												=	"";
	static final String CURSOR														=	"";
	static final String HUD_PROGRESS_BAR											=	"";
	static final String SPEECH_BUBBLE												=	"";
	static final String SHADOWS														=	"";
	static final String SEED_PICKER_SCREEN											=	"";
	static final String INGAME_TOOL_ICONS										=	"";
	static final String COINS														=	"";

	static final String CREAZY_DAVE_IMAGEID 								=	"";

	static final String REANIM_ZOMBIE_NORMAL_IMAGEID 						=	"";
	static final String REANIM_ZOMBIE_DANCER_IMAGEID 						=	"";
	static final String REANIM_ZOMBIE_BACKUP_DANCER_IMAGEID					=   "";
	static final String REANIM_ZOMBIE_POLE_VAULTER_IMAGEID 					=	"";
	static final String REANIM_ZOMBIE_FOOTBALL_IMAGEID						=	"";
	static final String REANIM_ZOMBIE_JACK_IN_THE_BOX_IMAGEID				=	"";
	static final String REANIM_ZOMBIE_NEWSPAPER_IMAGEID 					=	"";
	static final String REANIM_ZOMBIE_GARGANTUAR_IMAGEID 					=	"";
	static final String REANIM_ZOMBIE_LADDER_IMAGEID 						=	"";
	static final String REANIM_ZOMBIE_CATAPULT_IMAGEID 						=	"";
	static final String REANIM_ZOMBIE_POGO_IMAGEID 							=	"";
	static final String REANIM_ZOMBIE_DIGGER_IMAGEID 						=	"";
	static final String REANIM_ZOMBIE_BALLOON_IMAGEID 						=	"";

	static final String REANIM_SUN_FLOWER_IMAGEID			 			 	=	"";
	static final String REANIM_PEA_SHOOTER_IMAGEID							=	"";
	static final String REANIM_CHOMPER_IMAGEID								=	"";
	static final String REANIM_POTATO_MINE_IMAGEID							=	"";
	static final String REANIM_SQUASH_IMAGEID 								=	"";
	static final String REANIM_MELON_PULT_IMAGEID 							=	"";
	static final String REANIM_CABBAGE_PULT_IMAGEID 						=	"";
	static final String REANIM_KERNEL_PULT_IMAGEID 							=	"";
	static final String REANIM_WALL_NUT_IMAGEID 							=	"";
	static final String REANIM_TALL_NUT_IMAGEID 							=	"";
	static final String REANIM_CHERRY_BOMB_IMAGEID							=	"";
	static final String CHERRY_BOMB_BLAST_ANIMATION_IMAGEIDS				=	"";
	static final String REANIM_THREEPEATER_IMAGEID 							=	"";
	static final String REANIM_TORCHWOOD_IMAGEID 							=	"";
	static final String REANIM_CACTUS_IMAGEID 								=	"";
	static final String REANIM_PUFF_SHROOM_IMAGEID 							=	"";
	static final String REANIM_SUN_SHROOM_IMAGEID 							=	"";
	static final String REANIM_FUME_SHROOM_IMAGEID 							=	"";
	static final String REANIM_GRAVE_BUSTER_IMAGEID 						=	"";
	static final String REANIM_SCAREDY_SHROOM_IMAGEID 						=	"";
	static final String REANIM_ICE_SHROOM_IMAGEID 							=	"";
	static final String REANIM_HYPNO_SHROOM_IMAGEID 						=	"";
	static final String REANIM_DOOM_SHROOM_IMAGEID 							=	"";
	static final String REANIM_ZOMBIE_SNORKEL_IMAGEID 						=	"";
	static final String REANIM_SEA_SHROOM_IMAGEID 							=	"";
	static final String REANIM_TANGLEKELP_IMAGEID 							=	"";
	static final String REANIM_ZOMBIE_IMP_IMAGEID 							=	"";
	static final String REANIM_ZOMBIE_ZOMBOSS_IMAGEID						=	"";
	static final String REANIM_ZOMBIE_ZOMBOSS_FIREBALL_IMAGE_ID				=	"";
	static final String REANIM_ZOMBIE_ZOMBOSS_ICEBALL_IMAGE_ID				=	"";

	static final String CHARRED_ANIMATION_FOR_ALL_ZOMBIES					=	"";
}
