interface ReanimAttributes {
    final static int INFINITE = -1;

    final static int TRACK_TYPE_IMAGE                   = 0x00; // not an animation, just one image
    final static int TRACK_TYPE_ANIM                    = 0x01; // an animation build of standard frames
    final static int TRACK_TYPE_TILE_IMAGE_START        = 0x02; // part of a TileImage set

    //Multiple images of the type TRACK_TYPE_TILE_IMAGE_START can be grouped to be within 
    //the same track by placing one TRACK_TYPE_TILE_IMAGE_END for the last image at the end. 
    final static int TRACK_TYPE_TILE_IMAGE_END          = 0x03;

    //transformation matrix
    final static int STR_OFFSET_X   = 0x00;
    final static int STR_OFFSET_Y   = 0x02;
    final static int STR_OFFSET_KX  = 0x04;
    final static int STR_OFFSET_KY  = 0x06;
    final static int STR_OFFSET_SX  = 0x08; // enlargement/shrink factor of the images
    final static int STR_OFFSET_SY  = 0x0A; // enlargement/shrink factor of the images
    final static int STR_OFFSET_F   = 0x0C;
    final static int STR_OFFSET_IMG = 0x0D; // image type
    //matrix frame size is finally 14 bytes
    final static int STR_FRAME_SIZE = 0x0E;

    final static int TRACK_FP_X     = 0;
    final static int TRACK_FP_Y     = 1;
    final static int TRACK_FP_KX    = 2;
    final static int TRACK_FP_KY    = 3;
    final static int TRACK_FP_SX    = 4;
    final static int TRACK_FP_SY    = 5;
    final static int TRACK_F        = 6;
    final static int TRACK_IMG      = 7;
    final static int TRACK_BASE_IMG = 8;

    final static int MAX_TRACK_VALS = 9;

    //REANIM
    //Animation attributes
    final static int REANIM_ID          = 0;
    final static int REANIM_FPS         = 1;
    final static int REANIM_NUM_TRACKS  = 2;

    final static int MAX_REANIM_VALS    = 3;

    //REANIM_TEMP
    //Animation attributes
    final static int REANIM_TEMP_INDEX                  = 0;
    final static int REANIM_TEMP_START_FRAME            = 1;
    final static int REANIM_TEMP_TRACK_GLOBAL_INDEX     = 2;
    final static int REANIM_TEMP_FPS                    = 3;
    final static int REANIM_TEMP_START_TRACK_INDEX      = 4;
    final static int REANIM_TEMP_HIDDEN_TRACKS          = 5;

    final static int MAX_REANIM_TEMP_VALS = 6;

    //TrackAttrib
    final static int TRACK_ATTRIB_GLOBAL_INDEX  = 0;
    final static int TRACK_ATTRIB_ID            = 1;
    final static int TRACK_ATTRIB_FRAME_START   = 2;
    final static int TRACK_ATTRIB_FRAME_COUNT   = 3;
    final static int TRACK_ATTRIB_TYPE          = 4;

    final static int MAX_TRACK_ATTRIB_VALS = 5;

    //ReanimUpdate
    //Animation attributes
    final static int REANIM_UPDATE_REANIM_INDEX            = 0;
    final static int REANIM_UPDATE_FRAME                   = 1;
    final static int REANIM_UPDATE_TRACK_GLOBAL_INDEX      = 2;
    final static int REANIM_UPDATE_TICKS_PER_FRAME         = 3;
    final static int REANIM_UPDATE_TICKS_COUNTER           = 4;
    final static int REANIM_UPDATE_LOOP_COUNT              = 5;
    final static int REANIM_UPDATE_LOOP_TYPE               = 6;

    final static int MAX_REANIM_UPDATE_VALS = 7;

    //Loop types
    final static int REANIM_LOOP_NORMAL             = 0;        //rolls over
    final static int REANIM_LOOP_HOLD_LAST_FRAME    = 1;        //holds on last frame

    final static int ASPECT_RATIO_NONE  = -1;
    final static int ASPECT_RATIO_W     = 0;
    final static int ASPECT_RATIO_H     = 1;

}
