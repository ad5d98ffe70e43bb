interface TouchConstants {
	// flat tables: 44 state blocks [count, zones...]; hard-coded zone indices go up to 362
	short[] TOUCH_ZONE_ID = {};
	short[] TOUCH_ZONE_LEFT = {}, TOUCH_ZONE_TOP = {}, TOUCH_ZONE_RIGHT = {}, TOUCH_ZONE_BTM = {};
	long[]  TOUCH_ZONE_PAD = {};
	short[] TOUCH_ZONE_FLAGS = {}, TOUCH_ZONE_Z = {}, TOUCH_ZONE_TYPE = {}, TOUCH_ZONE_TYPEID = {};
	short[] TOUCH_ZONE_ACTION_PRESS = {}, TOUCH_ZONE_ACTION_DRAG = {}, TOUCH_ZONE_ACTION_RELEASE = {};
}
