/**
 * Collects groups of image IDs as String constants, one per screen, UI element or animated
 * character, so any class implementing this interface can use them unqualified. It extends three
 * other constant interfaces, so an implementor gets their constants through this one type too.
 * Every field here is implicitly public, static and final, so each value is a compile-time
 * constant. The menu, HUD, almanac and coin groups hold many characters, while the character and
 * reanimation groups further down are empty strings of length zero.
 */
interface ImageGroups extends Constants, ImageIdInterface, ConstantsReanim
{
// Game Image IDs
	static final String FONTS_IMAGEID												=	"\024\025\026\027\030\031\032\033\034";


	static final String SOFT_KEYS_IMAGEID											=	"]\u015d\u01fb\u00fa\u013c\u01fca\u019f\u00b6\u01c8";
	static final String UI_POP_UPS_IMAGEID											=	"\u0203\u0204\u0205\u0206\u02078\u014a";
	static final String MAIN_MENU_IMAGEID											=	"\u0116\021\u00b4\u00ed\u022c\u0083\u01fe\u01ff\u0200\u0201\u0202\u01a9c";
	/**
	 * Holds exactly one character, unlike the multi-character groups around it.
	 */
	static final String COMMON_BG_FOR_MENU_AND_INGAME								=	"\u00e8";
	static final String ALMANAC_IMAGEID												=	"\u00ebw\u0085\u0195\"\u0240\u0098Z\007\u01b4\u01e8\u017c\u01f8\u0163\u016ar\u012b\u0114\u01f0\u0082\037\u0213\u0230\u0232\u0233\u0235\u0237\u0238\u0239\u023a\u023b\u023c\u023e\u0241\u0242\u0243\u0244\u0245\u0246\u0247\u0248\u0249`\u0218";
	/**
	 * Its last character also ends ALMANAC_IMAGEID, so the same entry belongs to both groups.
	 */
	static final String CURSOR														=	"\u0216\u0217\u0218\u0219\u021a";
	static final String HUD_PROGRESS_BAR											=	"\u01eb\u009e\u01a0\u01f6\u021f\u021e\u0236\u020d\u010e\u00e6\u0231";
	static final String SPEECH_BUBBLE												=	"\u00cd\u011c\u008f\u00fd";
	static final String SHADOWS														=	"z";
	static final String SEED_PICKER_SCREEN											=	"\u0176\u00bf\u016d\u0128\u00fe\u00ca\u019c\u01cf\u011a\u008b\u0117\u0097\u016b";
	/**
	 * Its single character also appears inside HUD_PROGRESS_BAR, so the same entry is listed in
	 * two groups.
	 */
	static final String INGAME_TOOL_ICONS										=	"\u00e6";
	/**
	 * Plain letters such as B and F are ordinary characters of the same string and count the same
	 * as the escaped ones.
	 */
	static final String COINS														=	"BFGH\u0154IJKUVX\221opu\200\234\u00a1\u00a2\u00a4\u00c3\u00c6\u00d5\u00d6\u00d7\u00db\u00dc\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f7\u015f\u0160\u0161\u0162\u016b\u016f\u0170\u0171\u0172\u0173\u0174\u0182\u0187\u0144\225";

	/**
	 * This entry and every group after it, down to the end of the interface, is an empty string.
	 */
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
