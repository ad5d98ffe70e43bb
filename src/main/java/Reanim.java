/*
 * Loads animation data from the packed resource "/r" into static tables, builds the images each
 * frame needs, and plays the animations back. REANIM_BYTE_OFFSETS locates each reanim's bytes.
 * They are parsed track by track through the shared cursor m_nReanimDataPos: per-frame position,
 * scale and skew go into nReanims, five-int track records go into TRACK_ATTRIBS, and rotated,
 * scaled and sharpened images go into TRACK_IMGS. Loading runs either in one call (loadReanim) or
 * spread over loader steps. The step order is resetLoadingParams, flagReanimToBeLoaded,
 * preLoadReanimImageSets, calcLoadingSteps, then repeated loadNextStep calls, with
 * REANIM_STEP_LOADER carrying progress between steps. After loading, the lookup methods map reanim
 * IDs and track IDs to slots and record positions, and updateReanim advances an animation's frame
 * timer within a track's visible range.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The constant interfaces are implemented so their tables, such as REANIM_BYTE_OFFSETS and
 * REANIM_STRINGS, can be used without qualification.
 */
public class Reanim implements GameConstants, Constants, ReanimAttributes, ReanimInterface,ConstantsReanim {
    

    /**
     * Three ints per loaded reanim slot, at slot*3: the reanim ID, the frame rate value from its
     * header (4 when the header holds zero or less), and its track count. 75 entries give room for
     * 25 slots, which matches nReanims and TRACK_ATTRIBS; m_nReanims is the next free slot.
     */
    public static final int REANIM_DATA[]                                                               = new int[75];
    /**
     * Results handed back by loadReanim, the step loaders and bIsReanimLoaded: [0] slot index, [1]
     * frame start of the requested track, [2] that track's stored index, [3] the frame rate value
     * and [4] the stored index of the slot's first track. Index 5 is not written in this class.
     */
    public static final int REANIM_LOADED_TEMP_VALS[]                                                   = new int[6];

    /**
     * Per-slot frame data: each TrackData holds one Tracks per track, and each Tracks holds one
     * record per frame with position, scale, skew, visibility value and image indices.
     */
    public static TrackData nReanims[]                                                                  = new TrackData[25];      
    
   
    /**
     * Five ints per track, at 5*position: [0] the track's position within the reanim, [1] track
     * ID, [2] first visible frame, [3] visible frame count, [4] 1 when no frame of the track has
     * an image. With 275 ints a row holds up to 55 tracks.
     */
    static int TRACK_ATTRIBS[][]                                                                        = new int[25][275];
    
   

    /**
     * Derived images built by createTrackImage; a frame's TRACK_IMG indexes this array, and
     * m_nImgsCount is the next free slot.
     */
    static Image TRACK_IMGS[]                                                                           = new Image[2000];
    /**
     * Two ints per TRACK_IMGS entry: the x and y crop offsets that DeriveImage reported after
     * rotating that image, in whole pixels; computeDerivedImageDiffs multiplies them by 4096 to
     * get fixed point.
     */
    static int TRACK_IMG_CROPPED_VALS[]                                                                 = new int[4000];

    /**
     * Indexed by reanim ID, not by slot; an entry becomes true once every track of that reanim has
     * been parsed.
     */
    static boolean LOADED_REANIMS[]                                                                     = new boolean[51];


    static int REANIM_UPDATE_VALS[]                                                                     = new int[7];

    /**
     * Number of occupied slots, and also the slot the next load writes into; the step loaders
     * increment it only when a reanim is complete.
     */
    static int m_nReanims;
    /**
     * Running total of tracks parsed across all reanims since the last reset; loadTrack returns
     * its value before incrementing it.
     */
    static int m_nTracks;
    
    /**
     * Tracks finished so far for the reanim being loaded. The step loaders save it in
     * REANIM_STEP_LOADER and compare it with the header's track count to detect completion.
     */
    private static int m_nTracksCountTemp;
    
    static int m_nImgsCount;
    /**
     * Fixed point x and y of frame 0 of the track being parsed; computeDerivedImageDiffs places
     * the image box at this point before rotating it.
     */
    static int m_nTrackBaseImgX;
    static int m_nTrackBaseImgY;
    /**
     * Read cursor into the buffer being parsed. readByte and readInt advance it, so every read
     * must follow the record's field order exactly, and a skipped field shifts every later value.
     */
    static int m_nReanimDataPos;
    /**
     * Global frame counter advanced by updateReanimGlobalFrame.
     */
    static int m_nFPReanimFrame;
    
    /**
     * Starting previous x and y for a track; a frame whose x or y flag is zero before any value
     * has been read gets this value.
     */
    static int DEFAULT_REANIM_VAL                                                                       = -4091904;
    
    /**
     * Indexed by reanim ID: whether the level needs the reanim, and a one-bit mask of the image
     * set it needs, or -1 when none was given.
     */
    static boolean REANIMS_REQUIRED_FOR_LEVEL[]                                                         = new boolean[51];
    static long REANIMS_IMG_SETS_REQUIRED_FOR_LEVEL[]                                                   = new long[51];
    
    /**
     * Step-loading progress: reanims finished, reanims that calcLoadingSteps found still to load,
     * and the step number passed to GFLoader and to loadReanimTrackStep.
     */
    static int m_nReanimsLoaded;
    static int m_nReanimsRequired;
    static int m_nReanimStep;
    /**
     * True when the next step call must start a new reanim: read its bytes and header into
     * REANIM_BYTE_DATA, then read the first track's frame count.
     */
    static boolean  m_bLoadNewReanim;
    static long m_lLevelImagesSet;

    
    /**
     * Indices into REANIM_STEP_LOADER. Each is one above the last, so STEP_LOAD_MAX_VALS (23) is
     * the array length, and an index inserted before it grows the array automatically.
     */
    static int  STEP_LOAD_TRACKS_COUNT                                                                  = 0;
    static int  STEP_LOAD_REANIM_OFFSET                                                                 = STEP_LOAD_TRACKS_COUNT+1;
    static int  STEP_LOAD_TRACK_ATTRIB_INDEX                                                            = STEP_LOAD_REANIM_OFFSET+1;
    static int  STEP_LOAD_TRACK_GLOBAL_INDEX                                                            = STEP_LOAD_TRACK_ATTRIB_INDEX+1;
    static int  STEP_LOAD_DATA_POS                                                                      =STEP_LOAD_TRACK_GLOBAL_INDEX+1;
    static int  STEP_LOAD_DATA_NUM_BYTES                                                                =STEP_LOAD_DATA_POS+1;
    static int  STEP_LOAD_NUM_TRACKS                                                                    =STEP_LOAD_DATA_NUM_BYTES+1;
    static int  STEP_LOAD_CURR_TRACK_INDEX                                                              =STEP_LOAD_NUM_TRACKS+1;
    static int  STEP_LOAD_FPS                                                                           =STEP_LOAD_CURR_TRACK_INDEX+1;
    static int  STEP_LOAD_NUM_FRAMES                                                                    =STEP_LOAD_FPS+1;
    static int  STEP_LOAD_CURRENT_FRAME                                                                 =STEP_LOAD_NUM_FRAMES+1;
    static int  STEP_LOAD_FRAME_START                                                                   =STEP_LOAD_CURRENT_FRAME+1;
    static int  STEP_LOAD_FRAME_COUNT                                                                   =STEP_LOAD_FRAME_START+1;
    static int  STEP_LOAD_TRACK_TYPE                                                                    =STEP_LOAD_FRAME_COUNT+1;
    static int  STEP_LOAD_PREV_X                                                                        =STEP_LOAD_TRACK_TYPE+1;
    static int  STEP_LOAD_PREV_Y                                                                        =STEP_LOAD_PREV_X+1;
    static int  STEP_LOAD_PREV_SX                                                                       =STEP_LOAD_PREV_Y+1;
    static int  STEP_LOAD_PREV_SY                                                                       =STEP_LOAD_PREV_SX+1;
    static int  STEP_LOAD_PREV_KX                                                                       =STEP_LOAD_PREV_SY+1;
    static int  STEP_LOAD_PREV_KY                                                                       =STEP_LOAD_PREV_KX+1;
    static int  STEP_LOAD_PREV_IMG                                                                      =STEP_LOAD_PREV_KY+1;
    static int  STEP_LOAD_IMG_ID                                                                        = STEP_LOAD_PREV_IMG+1;
    static int  STEP_LOAD_BASE_IMG_ID                                                                   = STEP_LOAD_IMG_ID+1;
    static int  STEP_LOAD_MAX_VALS                                                                      = STEP_LOAD_BASE_IMG_ID+1;
    
    /**
     * State kept between step calls: the slot and track progress, the read position, the frame
     * count and, for frame stepping, the previous frame's values that later frames inherit.
     */
    static int REANIM_STEP_LOADER[]                                                                     = new int[STEP_LOAD_MAX_VALS];
    /**
     * Shared buffer for the step loaders, sized by calcReanimMaxByteSize so any single reanim
     * fits; init must run before the first step load.
     */
    static byte REANIM_BYTE_DATA[];
    
    // results of fpCoordinatesRotate (x, y)
    static final int CALCULATIONS[]                                                                     = new int[2];
    
    
    /**
     * Must run before calcLoadingSteps or loadNextStep, because both read into REANIM_BYTE_DATA.
     */
    static void init()
    {
        calcReanimMaxByteSize();
    }
    
    /**
     * Prepares a new level load: clears the required flags and image masks and resets the step
     * counters. It leaves already loaded reanims in place, so they are skipped later.
     */
    static void resetLoadingParams()
    {
        Util.resetArray(REANIMS_REQUIRED_FOR_LEVEL,false);
        // -1 marks a reanim with no image set; preLoadReanimImageSets skips such entries.
        Util.resetArray(REANIMS_IMG_SETS_REQUIRED_FOR_LEVEL,-1L);
        m_nReanimsLoaded=0;
        m_nReanimsRequired=0;
        // loadNextStep passes this value both to GFLoader and as currFrame. Because it starts at 2
        // rather than 1, whether a call opens a new reanim depends on m_bLoadNewReanim alone.
        m_nReanimStep=2;
        m_lLevelImagesSet=0;
    }
    
    /**
     * Marks a reanim as needed and records its image set as a single bit. The mask replaces any
     * mask set by an earlier call for the same reanim, and a negative imgsetID leaves the mask
     * unchanged. Set IDs 0 to 63 each get their own bit of the long, because Java uses only the
     * low six bits of a long shift count.
     */
    static void flagReanimToBeLoaded(int reanimID,int imgsetID)
    {
        REANIMS_REQUIRED_FOR_LEVEL[reanimID]=true;
        if(imgsetID>=0)
            REANIMS_IMG_SETS_REQUIRED_FOR_LEVEL[reanimID]=1L<<imgsetID;
    }
    
    static void preLoadReanimImageSets()
    {
        // The mask starts from a fixed base value, and every recorded set is ORed in, so a set
        // shared by several reanims is requested once; the combined mask goes to
        // ResManager.preLoadImageSets.
        m_lLevelImagesSet=470L;
        for(int i=0;i<REANIMS_IMG_SETS_REQUIRED_FOR_LEVEL.length;i++)
        {
            if(REANIMS_IMG_SETS_REQUIRED_FOR_LEVEL[i]!=-1)
            {
                m_lLevelImagesSet|=REANIMS_IMG_SETS_REQUIRED_FOR_LEVEL[i];
            }
        }
        ResManager.preLoadImageSets(m_lLevelImagesSet,50,100);
    }
    
    /**
     * Counts the loader work for the level. For each required reanim it reads only the header
     * through loadReanimTrackStep with isFinal true, then adds the returned track count to
     * GFLoader's custom steps, one step per track. Reanims already loaded return 0 and are not
     * counted. Returns true when nothing needs loading, so the caller can skip loadNextStep.
     */
    static boolean calcLoadingSteps(int levelID)
    {
        // One step is registered up front, and track counts are added on top of it.
        GFLoader.setCustomTaskSteps(1);
        short reanimIID = 0;
        for(int i=0;i<REANIMS_REQUIRED_FOR_LEVEL.length;i++)
        {
            if(REANIMS_REQUIRED_FOR_LEVEL[i])
            {
                // Takes the ID of the track to report from a char table indexed by reanim ID. A
                // char that becomes -1 after the cast to short is replaced by a fixed ID for
                // reanims 17 and 18.
                reanimIID = (short)"\001!-@LYhv\211\233\u00a3\u00b0\u00be\u00d4\u00e4\u00ee\u011d\uffff\uffff\u0141\u014e\u0157\u0162\u016c\u0176\u0179\u017c\u0187\u018d\u0192\u0196\u019c\u01a5\u01ac\u01b1\u01b8\u01bb\u01c4\u01cc\u01d1\u01da\u01e1\u01e9\u01f2\u01f6\u01fb\u0201\u0204\u0213\u0215\u0221".charAt(i);
                if(reanimIID==-1)
                    reanimIID = (short)"\001!-@LYhv\211\233\u00a3\u00b0\u00be\u00d4\u00e4\u00ee\u011d\uffff\uffff\u0141\u014e\u0157\u0162\u016c\u0176\u0179\u017c\u0187\u018d\u0192\u0196\u019c\u01a5\u01ac\u01b1\u01b8\u01bb\u01c4\u01cc\u01d1\u01da\u01e1\u01e9\u01f2\u01f6\u01fb\u0201\u0204\u0213\u0215\u0221".charAt(i);
                if(reanimIID==-1)
                {
                    if(i==17)
                        reanimIID=307;
                    else if(i==18)
                        reanimIID=314;
                }
                
                // currFrame 1 forces the header to be reread whatever m_bLoadNewReanim holds. The
                // isFinal pass does not advance m_nReanims, so the real load later reuses the same
                // slot.
                int currentStep=Reanim.loadReanimTrackStep(i, reanimIID, 1, true);
                if(currentStep>0)
                {
                    GFLoader.setCustomTaskSteps(GFLoader.m_nCustomTaskSteps+currentStep);
                    m_nReanimsRequired++;
                }
            }
          // Left true after the counting pass, so the first loadNextStep call rereads the reanim
          // from its first byte instead of resuming at the saved header position.
          m_bLoadNewReanim=true;
        }
        
        if(m_nReanimsRequired==0)
            return true;   
        else
            return false;
    }

    
    /**
     * Performs one loader step when GFLoader.tryLoadTaskStep accepts the current step number: it
     * picks the first required reanim not yet loaded and parses one track of it. A reanim counts
     * as loaded only on the step that parses its last track. Returns true once the loaded count
     * reaches the required count; a step that GFLoader rejects returns false and does nothing.
     */
    static boolean loadNextStep()
    {
        short reanimIID=0;
        boolean done=false;
        if(GFLoader.tryLoadTaskStep(m_nReanimStep))
        {
            for(int i=0;i<REANIMS_REQUIRED_FOR_LEVEL.length;i++)
            {
                if(REANIMS_REQUIRED_FOR_LEVEL[i] && !LOADED_REANIMS[i])
                {
                    reanimIID = (short)"\001!-@LYhv\211\233\u00a3\u00b0\u00be\u00d4\u00e4\u00ee\u011d\uffff\uffff\u0141\u014e\u0157\u0162\u016c\u0176\u0179\u017c\u0187\u018d\u0192\u0196\u019c\u01a5\u01ac\u01b1\u01b8\u01bb\u01c4\u01cc\u01d1\u01da\u01e1\u01e9\u01f2\u01f6\u01fb\u0201\u0204\u0213\u0215\u0221".charAt(i);
                    if(reanimIID==-1)
                        reanimIID = (short)"\001!-@LYhv\211\233\u00a3\u00b0\u00be\u00d4\u00e4\u00ee\u011d\uffff\uffff\u0141\u014e\u0157\u0162\u016c\u0176\u0179\u017c\u0187\u018d\u0192\u0196\u019c\u01a5\u01ac\u01b1\u01b8\u01bb\u01c4\u01cc\u01d1\u01da\u01e1\u01e9\u01f2\u01f6\u01fb\u0201\u0204\u0213\u0215\u0221".charAt(i);

                    if(reanimIID==-1)
                    {
                        if(i==17)
                            reanimIID=307;
                        else if(i==18)
                            reanimIID=314;
                    }
                    // The step number is post-incremented, so each call passes a new value; any
                    // value other than 1 lets the saved state in REANIM_STEP_LOADER be resumed.
                    loadReanimTrackStep(i, reanimIID, m_nReanimStep++, false);
                    if(LOADED_REANIMS[i])
                    {
                        m_nReanimsLoaded++;
                    }

                    // One track of one reanim per call keeps each step short.
                    break;
                }
            }
            if(m_nReanimsLoaded==m_nReanimsRequired)
                done=true;
        }
        return done;
    }
    
    /**
     * Sizes REANIM_BYTE_DATA to the largest gap between consecutive REANIM_BYTE_OFFSETS entries
     * over 51 reanims, so the offsets table needs 52 entries. Example: offsets 0, 300, 1000 give
     * sizes 300 and 700, and the buffer gets 700 bytes.
     */
    static void calcReanimMaxByteSize()
    {
        int  nReanimSize = 0;  
        for(int i=0; i<51; i++)
        {  
            if( ReanimInterface.REANIM_BYTE_OFFSETS[i+1] - ReanimInterface.REANIM_BYTE_OFFSETS[i] > nReanimSize )
            {
                nReanimSize = ReanimInterface.REANIM_BYTE_OFFSETS[i+1] - ReanimInterface.REANIM_BYTE_OFFSETS[i];
            }
        }
        REANIM_BYTE_DATA = new byte[nReanimSize];  
    }

    
    /**
     * Drops every loaded reanim, track count and derived image, so slots and image indices restart
     * at 0. TRACK_ATTRIBS and nReanims are not cleared; they are overwritten as slots are reused
     * from 0.
     */
    static void resetVars()
    {  
        m_nFPReanimFrame        = 0;  
        m_nReanims              = 0;
        m_nTracks               = 0;
        m_nImgsCount            = 0;
        Util.resetArray(REANIM_DATA,-1);
        Util.resetArray(LOADED_REANIMS, false);
        for(int i=0; i<TRACK_IMGS.length; i++)
        {
            TRACK_IMGS[i] = null;
        }
        Util.resetArray(TRACK_IMG_CROPPED_VALS,0);
    }
    
    /**
     * Loads every track of one reanim in a single call into slot m_nReanims, without the step
     * machinery. The record read is a track count byte, a frame rate int, then, for each track, a
     * frame count int followed by that many frames. When the reanim is already loaded,
     * bIsReanimLoaded has filled REANIM_LOADED_TEMP_VALS and nothing is read. nTrackID must name
     * one of the reanim's tracks, because its frame start is read from TRACK_ATTRIBS at the
     * matched position.
     */
    static void loadReanim(int nReanimID, int nTrackID)
    {
        if( bIsReanimLoaded( nReanimID, nTrackID ) )
        {
            return;
        }
        m_nTracksCountTemp=0;
        // REANIM_DATA entries: [0] reanim id, [1] frames per second, [2] track count
        int REANIM_DATA_OFS             = (m_nReanims*3);
        int     nReanimTrackAttribsID   = -1;
        int     nReanimGlobalTrackIdx   = -1;
        REANIM_DATA[REANIM_DATA_OFS+0] = nReanimID;
        try
        {
            // grab reference of STANDARD_GRAPHICS_FILE, then open stream
            // copy all bytes into a byte array
            // discard the InputStream
            System.gc();
            
            // The resource is reopened on each call and skipped forward to the reanim's offset.
            // Exactly the bytes up to the next reanim's offset are read, into a buffer sized for
            // this reanim alone.
            DataInputStream f = new DataInputStream(Graphic.STANDARD_GRAPHICS_FILE.getClass().getResourceAsStream("/r"));
            
            byte data[] = new byte[REANIM_BYTE_OFFSETS[nReanimID+1]-REANIM_BYTE_OFFSETS[nReanimID]];
            
            // The cursor starts at 0 because this buffer begins at the reanim's first byte.
            m_nReanimDataPos = 0;
            
            f.skipBytes(REANIM_BYTE_OFFSETS[nReanimID]);
            f.readFully(data);
            f.close();
            f=null;
            
            int nTracks;
             
            nTracks = readByte(data);
            
            int iFrames = readInt(data);
            // A frame rate of zero or less is replaced by 4.
            if(iFrames>0)
                REANIM_DATA[REANIM_DATA_OFS+1] = iFrames;
            else
            REANIM_DATA[REANIM_DATA_OFS+1] = 4;
            

            nReanims[m_nReanims]=null;
            nReanims[m_nReanims] = new TrackData((byte) nReanimID,nTracks);
           for( int i=0; i<nTracks; i++ )
            {
                
                // Java evaluates arguments left to right, so this readInt consumes the track's
                // frame count before loadTrack starts reading frames. REANIM_STRINGS gives one
                // track ID per track position.
                loadTrack( data, m_nReanims, i, ReanimInterface.REANIM_STRINGS[nReanimID].charAt(i) , readInt(data));
                // check for target track
                if( ReanimInterface.REANIM_STRINGS[nReanimID].charAt(i) == nTrackID )
                {
                    nReanimTrackAttribsID = i;  
                    nReanimGlobalTrackIdx = getTrackGlobalIndex(m_nReanims, i);
                }
            }
        }
        catch (IOException e)
        {
            // After a read failure the trace is printed, and the code below still records the
            // reanim as loaded with whatever tracks were parsed.
            e.printStackTrace();
        }
        // m_nTracksCountTemp was reset at the start and incremented once per loadTrack, so it
        // equals the number of tracks parsed.
        REANIM_DATA[REANIM_DATA_OFS+2]             = m_nTracksCountTemp;
        int m_iANIM_TRACK_FRAME_START_SAVED= TRACK_ATTRIBS[m_nReanims][( nReanimTrackAttribsID * 5) + 2];
        REANIM_LOADED_TEMP_VALS[0]=m_nReanims;
        REANIM_LOADED_TEMP_VALS[1]=m_iANIM_TRACK_FRAME_START_SAVED;
        REANIM_LOADED_TEMP_VALS[2]=nReanimGlobalTrackIdx;
        REANIM_LOADED_TEMP_VALS[3]=REANIM_DATA[REANIM_DATA_OFS+1];
        REANIM_LOADED_TEMP_VALS[4]=getStartTrackGlobalIndex(m_nReanims);
        // The slot count advances only after the results are recorded, so
        // REANIM_LOADED_TEMP_VALS[0] names the slot just filled.
        m_nReanims++;
        LOADED_REANIMS[nReanimID] = true;
    }
    
    /**
     * Step loader that parses one frame of one track per call through loadTrackFrameStep. With
     * isFinal true it reads only the header and the first track's frame count, and returns frames
     * times tracks as the number of steps needed. Otherwise it returns 0, or -1 when the resource
     * cannot be read; completion shows as LOADED_REANIMS for the ID becoming true.
     */
    static int loadReanimFrameStep(int nReanimID, int nTrackID,int currFrame,boolean isFinal)
    {
        if( bIsReanimLoaded( nReanimID, nTrackID ) )
        {
            return 0;
        }
       
        
        int REANIM_DATA_OFS             = (m_nReanims*3);
        m_nTracksCountTemp=0;
        int     nReanimTrackAttribsID   = -1;
        int     nReanimGlobalTrackIdx   = -1;
       
        int nTracks = 0;
        int nTrackFrames=0;
        int iCurrTrack=0;
        m_nReanimDataPos=0;
        // Resume path: when currFrame is not 1 and a reanim is in progress, the counters and read
        // position saved by the previous step are restored.
        if((currFrame!=1) && !m_bLoadNewReanim)
        {
             m_nTracksCountTemp=REANIM_STEP_LOADER[STEP_LOAD_TRACKS_COUNT];
             m_nReanimDataPos = REANIM_STEP_LOADER[STEP_LOAD_DATA_POS];
             REANIM_DATA_OFS = REANIM_STEP_LOADER[STEP_LOAD_REANIM_OFFSET];
             nReanimTrackAttribsID=REANIM_STEP_LOADER[STEP_LOAD_TRACK_ATTRIB_INDEX];
             nReanimGlobalTrackIdx =REANIM_STEP_LOADER[STEP_LOAD_TRACK_GLOBAL_INDEX];
             nTracks=REANIM_STEP_LOADER[STEP_LOAD_NUM_TRACKS];
             nTrackFrames=REANIM_STEP_LOADER[STEP_LOAD_NUM_FRAMES];
             iCurrTrack=REANIM_STEP_LOADER[STEP_LOAD_CURR_TRACK_INDEX];
             
        }
        else
        {
            // Fresh start: the saved state is reset for slot m_nReanims, and the whole reanim is
            // reread into REANIM_BYTE_DATA before its header is parsed.
            REANIM_STEP_LOADER[STEP_LOAD_TRACKS_COUNT]=0;
            REANIM_STEP_LOADER[STEP_LOAD_REANIM_OFFSET] = (m_nReanims*3);
            REANIM_STEP_LOADER[STEP_LOAD_TRACK_ATTRIB_INDEX] = -1;
            REANIM_STEP_LOADER[STEP_LOAD_TRACK_GLOBAL_INDEX] = -1;
            REANIM_STEP_LOADER[STEP_LOAD_DATA_POS] = 0;
            REANIM_STEP_LOADER[STEP_LOAD_CURR_TRACK_INDEX] = 0;
            REANIM_DATA[REANIM_DATA_OFS+0] = nReanimID;
               try
                {
                  
                    // grab reference of STANDARD_GRAPHICS_FILE, then open stream
                    // copy all bytes into a byte array
                    // discard the InputStream
                    System.gc();

                    DataInputStream f = new DataInputStream(Graphic.STANDARD_GRAPHICS_FILE.getClass().getResourceAsStream("/r"));
   
                    // The buffer is filled with -1 first, so bytes past this reanim's length hold
                    // -1 rather than data from a larger reanim read earlier.
                    for( int i=0; i<REANIM_BYTE_DATA.length; i++ )
                    {
                        REANIM_BYTE_DATA[i]=-1;
                    }
                    int curLength = REANIM_BYTE_OFFSETS[nReanimID+1]-REANIM_BYTE_OFFSETS[nReanimID];

                    f.skipBytes(REANIM_BYTE_OFFSETS[nReanimID]);
                    f.readFully(REANIM_BYTE_DATA, 0, curLength);
                    f.close();
                    f=null;
                    nTracks=0;
           

                    nTracks = readByte(REANIM_BYTE_DATA);
                    REANIM_STEP_LOADER[STEP_LOAD_NUM_TRACKS]=nTracks;
                    
                    nReanims[m_nReanims]=null;
                     nReanims[m_nReanims] = new TrackData((byte) nReanimID,nTracks);
                     int iFrames = readInt(REANIM_BYTE_DATA);
                     if(iFrames>0)
                        REANIM_DATA[REANIM_DATA_OFS+1] = iFrames;
                     else
                         REANIM_DATA[REANIM_DATA_OFS+1] = 4;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    return -1;
                }
                
        }   
        
        // Counting pass: reads the first track's frame count, saves it with the read position, and
        // clears m_bLoadNewReanim so the next call resumes unless the caller sets the flag again.
        // Example: 3 tracks of 20 frames return 60 steps.
        if(isFinal)
        {
            m_bLoadNewReanim=false;
            int frameCount = readInt(REANIM_BYTE_DATA);
            REANIM_STEP_LOADER[STEP_LOAD_NUM_FRAMES]=frameCount;
            REANIM_STEP_LOADER[STEP_LOAD_DATA_POS]=m_nReanimDataPos;
            return frameCount*nTracks;
        }
        // On the first real step after opening, track 0's frame count is read here.
        if(m_bLoadNewReanim)
        {
            nTrackFrames = readInt(REANIM_BYTE_DATA);
            REANIM_STEP_LOADER[STEP_LOAD_NUM_FRAMES]=nTrackFrames;
        }
        else
        {
        // When a later track is started, its own frame count int is read only to move the cursor
        // past it; the count saved in STEP_LOAD_NUM_FRAMES from the first track is used for every
        // track.
        if( REANIM_STEP_LOADER[STEP_LOAD_TRACKS_COUNT]>0 && REANIM_STEP_LOADER[STEP_LOAD_CURRENT_FRAME]==0)
        {
            readInt(REANIM_BYTE_DATA);
        }
        }
        
        m_bLoadNewReanim=false;
        // Returns the track's running number once its last frame is parsed, and -1 while frames
        // remain.
        int nTrackIndex = loadTrackFrameStep( REANIM_BYTE_DATA, m_nReanims, iCurrTrack, ReanimInterface.REANIM_STRINGS[nReanimID].charAt(iCurrTrack) ,nTrackFrames,currFrame,REANIM_STEP_LOADER);
        // Track complete: move to the next track and reset the per-frame values that the next
        // track starts from.
        if(nTrackIndex!=-1)
        {
            REANIM_STEP_LOADER[STEP_LOAD_CURR_TRACK_INDEX]++;
            
            REANIM_STEP_LOADER[STEP_LOAD_TRACKS_COUNT]=m_nTracksCountTemp;
            REANIM_STEP_LOADER[STEP_LOAD_CURRENT_FRAME]=0;
            REANIM_STEP_LOADER[STEP_LOAD_FRAME_START]=-1;
            REANIM_STEP_LOADER[STEP_LOAD_FRAME_COUNT]=-1;
            REANIM_STEP_LOADER[STEP_LOAD_TRACK_TYPE]=1;
            REANIM_STEP_LOADER[STEP_LOAD_PREV_X]=DEFAULT_REANIM_VAL;
            REANIM_STEP_LOADER[STEP_LOAD_PREV_Y]=DEFAULT_REANIM_VAL;
            REANIM_STEP_LOADER[STEP_LOAD_PREV_SX]=0;
            REANIM_STEP_LOADER[STEP_LOAD_PREV_SY]=0;
            REANIM_STEP_LOADER[STEP_LOAD_PREV_KX]=0;
            REANIM_STEP_LOADER[STEP_LOAD_PREV_KY]=0;
            REANIM_STEP_LOADER[STEP_LOAD_PREV_IMG]=-1;
            REANIM_STEP_LOADER[STEP_LOAD_IMG_ID]=-1;
            REANIM_STEP_LOADER[STEP_LOAD_BASE_IMG_ID]=-1;
            
            
            // Records where the requested track sits, so the completion block can report its frame
            // start and index.
            if( ReanimInterface.REANIM_STRINGS[nReanimID].charAt(iCurrTrack) == nTrackID )
            {
                REANIM_STEP_LOADER[STEP_LOAD_TRACK_ATTRIB_INDEX] = iCurrTrack;  
                REANIM_STEP_LOADER[STEP_LOAD_TRACK_GLOBAL_INDEX] = getTrackGlobalIndex(m_nReanims, iCurrTrack);
            }
        }
        // All header tracks are done: publish the slot's track count, fill
        // REANIM_LOADED_TEMP_VALS, advance m_nReanims, mark the ID loaded, then reset the loader
        // for the next reanim.
        if( nTracks== REANIM_STEP_LOADER[STEP_LOAD_TRACKS_COUNT])//DONE
        {
            REANIM_DATA[REANIM_DATA_OFS+0] = nReanimID;
            REANIM_DATA[REANIM_DATA_OFS+2]             = REANIM_STEP_LOADER[STEP_LOAD_TRACKS_COUNT];
            
            nReanimTrackAttribsID=REANIM_STEP_LOADER[STEP_LOAD_TRACK_ATTRIB_INDEX];
            nReanimGlobalTrackIdx=REANIM_STEP_LOADER[STEP_LOAD_TRACK_GLOBAL_INDEX];
            int m_iANIM_TRACK_FRAME_START_SAVED= TRACK_ATTRIBS[m_nReanims][( nReanimTrackAttribsID * 5) + 2];
            REANIM_LOADED_TEMP_VALS[0]=m_nReanims;
            REANIM_LOADED_TEMP_VALS[1]=m_iANIM_TRACK_FRAME_START_SAVED;
            REANIM_LOADED_TEMP_VALS[2]=nReanimGlobalTrackIdx;
            REANIM_LOADED_TEMP_VALS[3]=REANIM_DATA[REANIM_DATA_OFS+1];
            REANIM_LOADED_TEMP_VALS[4]=getStartTrackGlobalIndex(m_nReanims);
            m_nReanims++;
            LOADED_REANIMS[nReanimID] = true;
            REANIM_STEP_LOADER[STEP_LOAD_TRACKS_COUNT]=0;
            REANIM_STEP_LOADER[STEP_LOAD_REANIM_OFFSET] = (m_nReanims*3);
            REANIM_STEP_LOADER[STEP_LOAD_TRACK_ATTRIB_INDEX] = -1;
            REANIM_STEP_LOADER[STEP_LOAD_TRACK_GLOBAL_INDEX] = -1;
            REANIM_STEP_LOADER[STEP_LOAD_DATA_POS] = 0;
            REANIM_STEP_LOADER[STEP_LOAD_CURR_TRACK_INDEX] = 0;
            m_bLoadNewReanim=true;
            
        }
        return 0;
    }
    
    /**
     * Step loader used by calcLoadingSteps and loadNextStep; each call after the header parses one
     * whole track with loadTrack. With isFinal true it reads only the header and the first track's
     * frame count, and returns the track count as the number of steps needed. Otherwise it returns
     * 0, or -1 when the resource cannot be read, and LOADED_REANIMS for the ID turns true on the
     * call that parses the last track.
     */
    static int loadReanimTrackStep(int nReanimID, int nTrackID,int currFrame,boolean isFinal)
    {
        if( bIsReanimLoaded( nReanimID, nTrackID ) )
        {
            return 0;
        }
       
        
        int REANIM_DATA_OFS             = (m_nReanims*3);
        m_nTracksCountTemp=0;
        int     nReanimTrackAttribsID   = -1;
        int     nReanimGlobalTrackIdx   = -1;
       
        int nTracks = 0;
        int nTrackFrames=0;
        int iCurrTrack=0;
        m_nReanimDataPos=0;
        // A call that is not the first of a reanim restores the slot offset, parsed-track count,
        // read position, current track and frame count saved by the previous call.
        if((currFrame!=1) && !m_bLoadNewReanim)
        {
             m_nTracksCountTemp=REANIM_STEP_LOADER[STEP_LOAD_TRACKS_COUNT];
             m_nReanimDataPos = REANIM_STEP_LOADER[STEP_LOAD_DATA_POS];
             REANIM_DATA_OFS = REANIM_STEP_LOADER[STEP_LOAD_REANIM_OFFSET];
             nReanimTrackAttribsID=REANIM_STEP_LOADER[STEP_LOAD_TRACK_ATTRIB_INDEX];
             nReanimGlobalTrackIdx =REANIM_STEP_LOADER[STEP_LOAD_TRACK_GLOBAL_INDEX];
             nTracks=REANIM_STEP_LOADER[STEP_LOAD_NUM_TRACKS];
             nTrackFrames=REANIM_STEP_LOADER[STEP_LOAD_NUM_FRAMES];
             iCurrTrack=REANIM_STEP_LOADER[STEP_LOAD_CURR_TRACK_INDEX];
             
        }
        else
        {
            // Opening a reanim: reset the saved progress for slot m_nReanims, record the ID, then
            // read the whole reanim and its header into the shared buffer.
            REANIM_STEP_LOADER[STEP_LOAD_TRACKS_COUNT]=0;
            REANIM_STEP_LOADER[STEP_LOAD_REANIM_OFFSET] = (m_nReanims*3);
            REANIM_STEP_LOADER[STEP_LOAD_TRACK_ATTRIB_INDEX] = -1;
            REANIM_STEP_LOADER[STEP_LOAD_TRACK_GLOBAL_INDEX] = -1;
            REANIM_STEP_LOADER[STEP_LOAD_DATA_POS] = 0;
            REANIM_STEP_LOADER[STEP_LOAD_CURR_TRACK_INDEX] = 0;
            REANIM_DATA[REANIM_DATA_OFS+0] = nReanimID;
               try
                {
                  
                    // grab reference of STANDARD_GRAPHICS_FILE, then open stream
                    // copy all bytes into a byte array
                    // discard the InputStream
                    System.gc();

                    DataInputStream f = new DataInputStream(Graphic.STANDARD_GRAPHICS_FILE.getClass().getResourceAsStream("/r"));
   
                    // Clearing to -1 before each read keeps the tail of the shared buffer from
                    // holding bytes of a longer reanim.
                    for( int i=0; i<REANIM_BYTE_DATA.length; i++ )
                    {
                        REANIM_BYTE_DATA[i]=-1;
                    }
                    int curLength = REANIM_BYTE_OFFSETS[nReanimID+1]-REANIM_BYTE_OFFSETS[nReanimID];

                    f.skipBytes(REANIM_BYTE_OFFSETS[nReanimID]);
                    f.readFully(REANIM_BYTE_DATA, 0, curLength);
                    f.close();
                    f=null;
                    nTracks=0;
           

                    nTracks = readByte(REANIM_BYTE_DATA);
                    REANIM_STEP_LOADER[STEP_LOAD_NUM_TRACKS]=nTracks;
                    
                    nReanims[m_nReanims]=null;
                     nReanims[m_nReanims] = new TrackData((byte) nReanimID,nTracks);
                     int iFrames = readInt(REANIM_BYTE_DATA);
                     if(iFrames>0)
                        REANIM_DATA[REANIM_DATA_OFS+1] = iFrames;
                     else
                         REANIM_DATA[REANIM_DATA_OFS+1] = 4;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    return -1;
                }
                
        }   
        
        if(isFinal)
        {
            m_bLoadNewReanim=false;
            int frameCount = readInt(REANIM_BYTE_DATA);
            REANIM_STEP_LOADER[STEP_LOAD_NUM_FRAMES]=frameCount;
            REANIM_STEP_LOADER[STEP_LOAD_DATA_POS]=m_nReanimDataPos;
            // Returns the header's track count, which is one loader step per track.
            return nTracks;
        }
        if(m_bLoadNewReanim)
        {
            nTrackFrames = readInt(REANIM_BYTE_DATA);
            REANIM_STEP_LOADER[STEP_LOAD_NUM_FRAMES]=nTrackFrames;
        }
        else
        {
        // Each later track starts with its own frame count int. It is consumed here only to keep
        // the cursor aligned, and nTrackFrames keeps the count saved from the first track.
        if( REANIM_STEP_LOADER[STEP_LOAD_TRACKS_COUNT]>0 && REANIM_STEP_LOADER[STEP_LOAD_CURRENT_FRAME]==0)
        {
            readInt(REANIM_BYTE_DATA);
        }
        }
        
        m_bLoadNewReanim=false;

        // Example: a 3-track reanim takes three calls. The first opens the data, reads the header
        // and parses track 0; the second and third resume and parse tracks 1 and 2, and the third
        // then finds 3 tracks parsed and completes.
        int nTrackIndex = loadTrack( REANIM_BYTE_DATA, m_nReanims, iCurrTrack, ReanimInterface.REANIM_STRINGS[nReanimID].charAt(iCurrTrack) ,nTrackFrames);
        if(nTrackIndex!=-1)
        {
            REANIM_STEP_LOADER[STEP_LOAD_CURR_TRACK_INDEX]++;
            
            REANIM_STEP_LOADER[STEP_LOAD_TRACKS_COUNT]=m_nTracksCountTemp;
            // loadTrack does not write REANIM_STEP_LOADER, so the read position after the track is
            // saved here for the next call.
            REANIM_STEP_LOADER[STEP_LOAD_DATA_POS]=m_nReanimDataPos;
            REANIM_STEP_LOADER[STEP_LOAD_CURRENT_FRAME]=0;
            REANIM_STEP_LOADER[STEP_LOAD_FRAME_START]=-1;
            REANIM_STEP_LOADER[STEP_LOAD_FRAME_COUNT]=-1;
            REANIM_STEP_LOADER[STEP_LOAD_TRACK_TYPE]=1;
            REANIM_STEP_LOADER[STEP_LOAD_PREV_X]=DEFAULT_REANIM_VAL;
            REANIM_STEP_LOADER[STEP_LOAD_PREV_Y]=DEFAULT_REANIM_VAL;
            REANIM_STEP_LOADER[STEP_LOAD_PREV_SX]=0;
            REANIM_STEP_LOADER[STEP_LOAD_PREV_SY]=0;
            REANIM_STEP_LOADER[STEP_LOAD_PREV_KX]=0;
            REANIM_STEP_LOADER[STEP_LOAD_PREV_KY]=0;
            REANIM_STEP_LOADER[STEP_LOAD_PREV_IMG]=-1;
            REANIM_STEP_LOADER[STEP_LOAD_IMG_ID]=-1;
            REANIM_STEP_LOADER[STEP_LOAD_BASE_IMG_ID]=-1;
            
            
            if( ReanimInterface.REANIM_STRINGS[nReanimID].charAt(iCurrTrack) == nTrackID )
            {
                REANIM_STEP_LOADER[STEP_LOAD_TRACK_ATTRIB_INDEX] = iCurrTrack;  
                REANIM_STEP_LOADER[STEP_LOAD_TRACK_GLOBAL_INDEX] = getTrackGlobalIndex(m_nReanims, iCurrTrack);
            }
        }
        // Completion check: the saved count of parsed tracks equals the header's track count.
        if( nTracks== REANIM_STEP_LOADER[STEP_LOAD_TRACKS_COUNT])//DONE
        {
            REANIM_DATA[REANIM_DATA_OFS+0] = nReanimID;
            REANIM_DATA[REANIM_DATA_OFS+2]             = REANIM_STEP_LOADER[STEP_LOAD_TRACKS_COUNT];
            nReanimTrackAttribsID=REANIM_STEP_LOADER[STEP_LOAD_TRACK_ATTRIB_INDEX];
            nReanimGlobalTrackIdx=REANIM_STEP_LOADER[STEP_LOAD_TRACK_GLOBAL_INDEX];
            int m_iANIM_TRACK_FRAME_START_SAVED= TRACK_ATTRIBS[m_nReanims][( nReanimTrackAttribsID * 5) + 2];
            REANIM_LOADED_TEMP_VALS[0]=m_nReanims;
            REANIM_LOADED_TEMP_VALS[1]=m_iANIM_TRACK_FRAME_START_SAVED;
            REANIM_LOADED_TEMP_VALS[2]=nReanimGlobalTrackIdx;
            REANIM_LOADED_TEMP_VALS[3]=REANIM_DATA[REANIM_DATA_OFS+1];
            REANIM_LOADED_TEMP_VALS[4]=getStartTrackGlobalIndex(m_nReanims);
            m_nReanims++;
            LOADED_REANIMS[nReanimID] = true;
            REANIM_STEP_LOADER[STEP_LOAD_TRACKS_COUNT]=0;
            REANIM_STEP_LOADER[STEP_LOAD_REANIM_OFFSET] = (m_nReanims*3);
            REANIM_STEP_LOADER[STEP_LOAD_TRACK_ATTRIB_INDEX] = -1;
            REANIM_STEP_LOADER[STEP_LOAD_TRACK_GLOBAL_INDEX] = -1;
            REANIM_STEP_LOADER[STEP_LOAD_DATA_POS] = 0;
            REANIM_STEP_LOADER[STEP_LOAD_CURR_TRACK_INDEX] = 0;
            m_bLoadNewReanim=true;
            
        }
        return 0;
    }
    
    
    
    /**
     * Parses every frame of one track at the current cursor. Each frame is a visibility byte; then
     * x, y, x scale, y scale, x skew and y skew, each a flag byte optionally followed by an int;
     * then an image field. A zero flag reuses the previous frame's value. While parsing it finds
     * the visible frame range and builds derived images, and at the end it writes the track record
     * with createTrackAttribs. Returns m_nTracks as it was before being incremented.
     */
    private static int loadTrack( byte[] data, int nReanimIndex, int nCurrentTrack, int nTrackID, int nTrackFrames )
    {
        
        // TRACK VALUES
        int         TRACK_IMG           =  -1;
        int         TRACK_FP_X;
        int         TRACK_FP_Y;
        int         TRACK_FP_SX;
        int         TRACK_FP_SY;
        int         TRACK_FP_KX;
        int         TRACK_FP_KY;
        
       
        int nTrackAlphaCount        = 0;
        int nAnimTrackFrameStart    = -1;
        int nAnimTrackFrameCount    = -1;
        int nAnimTrackIsSequenceOnly= 1;

        // PREVIOUS FRAME VALUES
        int         PREV_TRACK_FP_X     =  DEFAULT_REANIM_VAL;
        int         PREV_TRACK_FP_Y     =  DEFAULT_REANIM_VAL;
        int         PREV_TRACK_FP_SX    =  0;
        int         PREV_TRACK_FP_SY    =  0;
        int         PREV_TRACK_FP_KX    =  0;
        int         PREV_TRACK_FP_KY    =  0;
        int         PREV_TRACK_IMG      =  -1;
        int         PREV_TRACK_BASE_IMG =  -1;

        int         nTrackIndex         =   m_nTracks;
        int trackBase;
        // Callers pass m_nReanims as nReanimIndex, so the frame array is created in the slot being
        // loaded.
        nReanims[m_nReanims].nTracks[nCurrentTrack] = new Tracks(nTrackFrames);
        
        for( int i=0; i<nTrackFrames; i++ )
        {
            trackBase = i * 9;
            // read frame value
            
           try{
            nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_F = readByte(data);
           } catch(Exception e)
           {
               e.printStackTrace();
           }
            // write frame values to tables
            if( nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_F == -1 )
            {
                if( PREV_TRACK_IMG != -1 )
                {
                    PREV_TRACK_BASE_IMG = PREV_TRACK_IMG;
                }
                PREV_TRACK_IMG = -1;
            }
            else if( nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_F == 0 )
            {
                if( PREV_TRACK_BASE_IMG != -1 )
                {
                    PREV_TRACK_IMG = PREV_TRACK_BASE_IMG;
                    PREV_TRACK_BASE_IMG = -1;
                }
            }
            
            // a non-zero flag means a new value follows, otherwise the previous value is reused
            if(readByte(data)!=0)
            {

               TRACK_FP_X = readInt(data);
               nReanims[m_nReanims].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_X = TRACK_FP_X;
               PREV_TRACK_FP_X= TRACK_FP_X;
            }
            else
            {
                nReanims[m_nReanims].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_X = PREV_TRACK_FP_X;
            }
           
            if(readByte(data)!=0)
            {
                TRACK_FP_Y = readInt(data);
                nReanims[m_nReanims].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_Y = TRACK_FP_Y;
                PREV_TRACK_FP_Y= TRACK_FP_Y;
            }
            else
            {
                nReanims[m_nReanims].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_Y = PREV_TRACK_FP_Y;
            }
            
            if(readByte(data)!=0)
            {
                TRACK_FP_SX = readInt(data);
                nReanims[m_nReanims].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_SX = TRACK_FP_SX;
                PREV_TRACK_FP_SX= TRACK_FP_SX;
            }
            else
            {
                nReanims[m_nReanims].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_SX = PREV_TRACK_FP_SX;
            }
           
            if(readByte(data)!=0)
            {
                TRACK_FP_SY = readInt(data);
                nReanims[m_nReanims].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_SY = TRACK_FP_SY;
                PREV_TRACK_FP_SY= TRACK_FP_SY;
            }
            else
            {
                nReanims[m_nReanims].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_SY = PREV_TRACK_FP_SY;
            }
           
            if(readByte(data)!=0)
            {
                TRACK_FP_KX = readInt(data);
                nReanims[m_nReanims].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_KX = TRACK_FP_KX;
                PREV_TRACK_FP_KX= TRACK_FP_KX;
            }
            else
            {
                nReanims[m_nReanims].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_KX = PREV_TRACK_FP_KX;
            }
           
            if(readByte(data)!=0)
            {
                TRACK_FP_KY = readInt(data);
                nReanims[m_nReanims].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_KY = TRACK_FP_KY;
                PREV_TRACK_FP_KY= TRACK_FP_KY;
            }
            else
            {
                nReanims[m_nReanims].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_KY = PREV_TRACK_FP_KY;
            }
           
            {
                // loadTrackImageID returns a new ID when one is written and PREV_TRACK_IMG
                // otherwise, so an image persists across frames until it is replaced or hidden.
                TRACK_IMG = loadTrackImageID(data,PREV_TRACK_IMG);
                PREV_TRACK_IMG=TRACK_IMG;
            }
            
            // get track offsets
            if( i == 0 )
            {
                // Frame 0's position becomes the base point at which computeDerivedImageDiffs
                // places the image box for every later frame of this track.
                m_nTrackBaseImgX = nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_X;
                m_nTrackBaseImgY = nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_Y;
            }      
            
            // The visible range starts at the first frame whose visibility is not -1 and ends at
            // the next -1. Example: visibilities -1, -1, 0, 0, 0, -1 give start 2 and count 3.
            if( nAnimTrackFrameStart == -1 && nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_F != -1 )
            {
                nAnimTrackFrameStart = i;
            }
            else if( nAnimTrackFrameCount == -1 && nAnimTrackFrameStart != -1 && nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_F == -1 )
            {
                nAnimTrackFrameCount = i - nAnimTrackFrameStart;
            }                
            
            // build (or reuse) the derived image for this frame's transform
           if( TRACK_IMG != -1 )
           {
               // The new image would take slot m_nImgsCount, but createTrackImage may return an
               // earlier frame's index instead. It can also rewrite this frame's position;
               // PREV_TRACK_FP_X/Y keep the values as read, so a later frame that reuses x or y
               // gets the unadjusted value.
               nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_IMG = createTrackImage( nReanimIndex, nCurrentTrack, TRACK_IMG, m_nImgsCount, m_nTracks, i);
               
               // keep the scale as adjusted by createTrackImage for following frames that reuse it
               PREV_TRACK_FP_SX = nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_SX;
               PREV_TRACK_FP_SY = nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_SY;
               
               // store base image
               nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_BASE_IMG = PREV_TRACK_IMG;
           }
           else
           {
               nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_IMG = -1;
           }
           
           // Any frame with an image clears the sequence-only flag, so it stays 1 only for tracks
           // whose frames never hold an image.
           if( nAnimTrackIsSequenceOnly == 1 && PREV_TRACK_IMG != -1 )
           {
               nAnimTrackIsSequenceOnly = 0;
           }
        }
        
        // A range that never ends with a -1 runs to the last frame, and a range starting at frame
        // 0 is one shorter. Example: 10 frames starting at 0 give count 9; starting at 3 they give
        // count 7.
        if( nAnimTrackFrameCount == -1 )
        {
            if( nAnimTrackFrameStart == 0 )
            {
                nAnimTrackFrameCount = nTrackFrames - 1 - nAnimTrackFrameStart;
            }
            else
            {
                nAnimTrackFrameCount = nTrackFrames - nAnimTrackFrameStart;
            }
        }
        
        // store individual track attribs
        createTrackAttribs( nReanimIndex, m_nTracks, nCurrentTrack, nTrackID, nAnimTrackIsSequenceOnly, nAnimTrackFrameStart, nAnimTrackFrameCount );
        // store track index
        nTrackIndex = m_nTracks++;
        
        //update track count for amount being loaded in now
        m_nTracksCountTemp++;
        
       
        return (nTrackIndex);
        
    }
    
    /**
     * Parses a single frame of one track per call, with the same field layout and rules as
     * loadTrack. Every running value is kept in stepLoaderVals between calls. Returns the track's
     * running number when the frame just parsed was the track's last, and -1 otherwise.
     */
    private static int loadTrackFrameStep( byte[] data, int nReanimIndex, int nCurrentTrack, int nTrackID, int nTrackFrames,int currentTrackFrame,int[] stepLoaderVals )
    {
        // TRACK VALUES
        int         TRACK_IMG;
        int         TRACK_FP_X;
        int         TRACK_FP_Y;
        int         TRACK_FP_SX;
        int         TRACK_FP_SY;
        int         TRACK_FP_KX;
        int         TRACK_FP_KY;
        
       
        int nTrackAlphaCount        = 0;
        int nAnimTrackFrameStart    = -1;
        int nAnimTrackFrameCount    = -1;
        int nAnimTrackIsSequenceOnly= 1;

        // PREVIOUS FRAME VALUES
        int         PREV_TRACK_FP_X     =  DEFAULT_REANIM_VAL;
        int         PREV_TRACK_FP_Y     =  DEFAULT_REANIM_VAL;
        int         PREV_TRACK_FP_SX    =  0;
        int         PREV_TRACK_FP_SY    =  0;
        int         PREV_TRACK_FP_KX    =  0;
        int         PREV_TRACK_FP_KY    =  0;
        int         PREV_TRACK_IMG      = -1;
        int         PREV_TRACK_BASE_IMG = -1;

        int         nTrackIndex         = m_nTracks;
        int trackBase =0;
        int i;
        // step 2 starts a fresh track: reset the saved per-frame state
        if(currentTrackFrame==2)
        {
            stepLoaderVals[STEP_LOAD_CURRENT_FRAME]=0;
            stepLoaderVals[STEP_LOAD_FRAME_START]=-1;
            stepLoaderVals[STEP_LOAD_FRAME_COUNT]=-1;
            stepLoaderVals[STEP_LOAD_TRACK_TYPE]=1;
            stepLoaderVals[STEP_LOAD_PREV_X]=DEFAULT_REANIM_VAL;
            stepLoaderVals[STEP_LOAD_PREV_Y]=DEFAULT_REANIM_VAL;
            stepLoaderVals[STEP_LOAD_PREV_SX]=0;
            stepLoaderVals[STEP_LOAD_PREV_SY]=0;
            stepLoaderVals[STEP_LOAD_PREV_KX]=0;
            stepLoaderVals[STEP_LOAD_PREV_KY]=0;
            stepLoaderVals[STEP_LOAD_PREV_IMG]=-1;
            stepLoaderVals[STEP_LOAD_IMG_ID]=-1;
            stepLoaderVals[STEP_LOAD_BASE_IMG_ID]=-1;
        }
        // The frame to parse is the saved frame counter. The Tracks object is allocated only on
        // frame 0, so later calls fill the same object.
        i=stepLoaderVals[STEP_LOAD_CURRENT_FRAME];
        if( i == 0 )
            nReanims[nReanimIndex].nTracks[nCurrentTrack] = new Tracks(nTrackFrames);
        // Restores the range search, the sequence flag and the previous values saved by the last
        // call, so frames parsed across several calls behave like one loop.
        nAnimTrackFrameStart=stepLoaderVals[STEP_LOAD_FRAME_START];
        nAnimTrackFrameCount=stepLoaderVals[STEP_LOAD_FRAME_COUNT];
        nAnimTrackIsSequenceOnly=stepLoaderVals[STEP_LOAD_TRACK_TYPE];
        PREV_TRACK_FP_X=stepLoaderVals[STEP_LOAD_PREV_X];
        PREV_TRACK_FP_Y=stepLoaderVals[STEP_LOAD_PREV_Y];
        PREV_TRACK_FP_SX=stepLoaderVals[STEP_LOAD_PREV_SX];
        PREV_TRACK_FP_SY=stepLoaderVals[STEP_LOAD_PREV_SY];
        PREV_TRACK_FP_KX=stepLoaderVals[STEP_LOAD_PREV_KX];
        PREV_TRACK_FP_KY=stepLoaderVals[STEP_LOAD_PREV_KY];
        PREV_TRACK_IMG=stepLoaderVals[STEP_LOAD_PREV_IMG];
        TRACK_IMG=stepLoaderVals[STEP_LOAD_IMG_ID];
        PREV_TRACK_BASE_IMG=stepLoaderVals[STEP_LOAD_BASE_IMG_ID];
        
        
            trackBase = i * 9;
            // read frame value
            
           try{
            nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_F = readByte(data);
           } catch(Exception e)
           {
               e.printStackTrace();
           }
            // write frame values to tables
            if( nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_F == -1 )
            {
                if( PREV_TRACK_IMG != -1 )
                {
                    PREV_TRACK_BASE_IMG = PREV_TRACK_IMG;
                }
                PREV_TRACK_IMG = -1;
            }
            else if( nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_F == 0 )
            {
                if( PREV_TRACK_BASE_IMG != -1 )
                {
                    PREV_TRACK_IMG = PREV_TRACK_BASE_IMG;
                    PREV_TRACK_BASE_IMG = -1;
                }
            }
            
            // a non-zero flag means a new value follows, otherwise the previous value is reused
            if(readByte(data)!=0)
            {

               TRACK_FP_X = readInt(data);
               nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_X = TRACK_FP_X;
               PREV_TRACK_FP_X= TRACK_FP_X;
            }
            else
            {
                nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_X = PREV_TRACK_FP_X;
            }
           
            if(readByte(data)!=0)
            {
                TRACK_FP_Y = readInt(data);
                nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_Y = TRACK_FP_Y;
                PREV_TRACK_FP_Y= TRACK_FP_Y;
            }
            else
            {
                nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_Y = PREV_TRACK_FP_Y;
            }
            
            if(readByte(data)!=0)
            {
                TRACK_FP_SX = readInt(data);
                nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_SX = TRACK_FP_SX;
                PREV_TRACK_FP_SX= TRACK_FP_SX;
            }
            else
            {
                nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_SX = PREV_TRACK_FP_SX;
            }
           
            if(readByte(data)!=0)
            {
                TRACK_FP_SY = readInt(data);
                nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_SY = TRACK_FP_SY;
                PREV_TRACK_FP_SY= TRACK_FP_SY;
            }
            else
            {
                nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_SY = PREV_TRACK_FP_SY;
            }
           
            if(readByte(data)!=0)
            {
                TRACK_FP_KX = readInt(data);
                nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_KX = TRACK_FP_KX;
                PREV_TRACK_FP_KX= TRACK_FP_KX;
            }
            else
            {
                nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_KX = PREV_TRACK_FP_KX;
            }
           
            if(readByte(data)!=0)
            {
                TRACK_FP_KY = readInt(data);
                nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_KY = TRACK_FP_KY;
                PREV_TRACK_FP_KY= TRACK_FP_KY;
            }
            else
            {
                nReanims[nReanimIndex].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_KY = PREV_TRACK_FP_KY;
            }
           
            {
                TRACK_IMG = loadTrackImageID(data,PREV_TRACK_IMG);
                PREV_TRACK_IMG=TRACK_IMG;
            }
            
            // get track offsets
            if( i == 0 )
            {
                // The base point is captured on frame 0 in static fields, so later frames of this
                // track use it across calls as long as no other track is parsed in between.
                m_nTrackBaseImgX = nReanims[m_nReanims].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_X;
                m_nTrackBaseImgY = nReanims[m_nReanims].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_Y;
            }      
            
            if( nAnimTrackFrameStart == -1 && nReanims[m_nReanims].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_F != -1 )
            {
                nAnimTrackFrameStart = i;
            }
            else if( nAnimTrackFrameCount == -1 && nAnimTrackFrameStart != -1 && nReanims[m_nReanims].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_F == -1 )
            {
                nAnimTrackFrameCount = i - nAnimTrackFrameStart;
            }                
            
            // build (or reuse) the derived image for this frame's transform
           if( TRACK_IMG != -1 )
           {
               nReanims[m_nReanims].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_IMG = createTrackImage( m_nReanims, nCurrentTrack, TRACK_IMG, m_nImgsCount, m_nTracks, i);
               
               // keep the scale as adjusted by createTrackImage for following frames that reuse it
               PREV_TRACK_FP_SX = nReanims[m_nReanims].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_SX;
               PREV_TRACK_FP_SY = nReanims[m_nReanims].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_FP_SY;
               
               // store base image
               nReanims[m_nReanims].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_BASE_IMG = PREV_TRACK_IMG;
           }
           else
           {
               nReanims[m_nReanims].nTracks[nCurrentTrack].nTrackFrames[i].TRACK_IMG = -1;
           }
           
           if( nAnimTrackIsSequenceOnly == 1 && PREV_TRACK_IMG != -1 )
           {
               nAnimTrackIsSequenceOnly = 0;
           }
        
        
        // An open-ended range is closed only when the last frame is reached, using the same rule
        // as loadTrack.
        if( nAnimTrackFrameCount == -1 )
        {
            if( i == nTrackFrames -1 )
            {
                if( nAnimTrackFrameStart == 0 )
                {
                    nAnimTrackFrameCount = nTrackFrames - 1 - nAnimTrackFrameStart;
                }
                else
                {
                    nAnimTrackFrameCount = nTrackFrames - nAnimTrackFrameStart;
                }
            }
        }
         // Advances the frame counter and saves every running value, plus the read position, for
         // the next call.
         i++;
         stepLoaderVals[STEP_LOAD_CURRENT_FRAME]=i;
         stepLoaderVals[STEP_LOAD_FRAME_START]=nAnimTrackFrameStart;
         stepLoaderVals[STEP_LOAD_FRAME_COUNT]=nAnimTrackFrameCount;
         stepLoaderVals[STEP_LOAD_TRACK_TYPE]=nAnimTrackIsSequenceOnly;
         stepLoaderVals[STEP_LOAD_PREV_X]=PREV_TRACK_FP_X;
         stepLoaderVals[STEP_LOAD_PREV_Y]=PREV_TRACK_FP_Y;
         stepLoaderVals[STEP_LOAD_PREV_SX]=PREV_TRACK_FP_SX;
         stepLoaderVals[STEP_LOAD_PREV_SY]=PREV_TRACK_FP_SY;
         stepLoaderVals[STEP_LOAD_PREV_KX]=PREV_TRACK_FP_KX;
         stepLoaderVals[STEP_LOAD_PREV_KY]=PREV_TRACK_FP_KY;
         stepLoaderVals[STEP_LOAD_PREV_IMG]=PREV_TRACK_IMG;
         stepLoaderVals[STEP_LOAD_IMG_ID]=TRACK_IMG;
         stepLoaderVals[STEP_LOAD_BASE_IMG_ID]=PREV_TRACK_BASE_IMG;
         stepLoaderVals[STEP_LOAD_DATA_POS]=m_nReanimDataPos; 
         // After the last frame the counter returns to 0, the track record is written and the
         // track counters advance.
         if( i == nTrackFrames )//DONE
         {
         stepLoaderVals[STEP_LOAD_CURRENT_FRAME]=0;
        // store individual track attribs
        createTrackAttribs( nReanimIndex, m_nTracks, nCurrentTrack, nTrackID, nAnimTrackIsSequenceOnly, nAnimTrackFrameStart, nAnimTrackFrameCount );
        
        
        // store track index
        nTrackIndex = m_nTracks++;
        
        //update track count for amount being loaded in now
        m_nTracksCountTemp++;
        
        return (nTrackIndex);
         }
        
        return -1;
        
    }
    
    /**
     * Reads a frame's image field. A flag byte of -1 means no new image, and curIMG is kept; any
     * other flag is followed by an int image ID. If a read throws, the trace is printed and -1 is
     * returned.
     */
    private static int loadTrackImageID(byte[] data,int curIMG)
    {
        try
          {
              
         boolean bTrackImageWritten = (readByte(data)!=-1);
         if( bTrackImageWritten == true  )
         {
             int trackImage = readInt(data);
             return trackImage;
         } 
         else
         {
             return curIMG;
         }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return -1;
    }
    
    /**
     * Checks LOADED_REANIMS by ID. When the reanim is loaded, it refreshes REANIM_LOADED_TEMP_VALS
     * for the requested track, so callers read the same results whether the reanim was loaded just
     * now or earlier. Every loader calls it first and stops early when it returns true.
     */
    static boolean bIsReanimLoaded( int nReanimID, int nTrackID )
    {
        boolean bLoaded = LOADED_REANIMS[nReanimID];

        if( bLoaded )
        {
            int nReanimIndex                = getReanimIndexFromID( nReanimID);
            int nTrackIndex                 = getTrackAttribsIndexFromTrackID( nReanimIndex, nTrackID );
            int nReanimGlobalTrackIdx       = getTrackGlobalIndex( nReanimIndex, nTrackIndex );
         // Evaluate track values
            int REANIM_DATA_OFS     = (nReanimIndex*3);
            // The frame start is field 2 of the track's five-int record.
            int m_iANIM_TRACK_FRAME_START_SAVED= TRACK_ATTRIBS[nReanimIndex][( nTrackIndex * 5) + 2];
            REANIM_LOADED_TEMP_VALS[0]=nReanimIndex;
            REANIM_LOADED_TEMP_VALS[1]=m_iANIM_TRACK_FRAME_START_SAVED;
            REANIM_LOADED_TEMP_VALS[2]=nReanimGlobalTrackIdx;
            REANIM_LOADED_TEMP_VALS[3]=REANIM_DATA[REANIM_DATA_OFS+1];
            REANIM_LOADED_TEMP_VALS[4]=getStartTrackGlobalIndex(nReanimIndex);
        
        }

        return bLoaded;
    }
    
    /**
     * Same reset as resetVars; images are released only by dropping their references in
     * TRACK_IMGS.
     */
    static void resetLoadedReanims()
    {
        Util.resetArray(REANIM_DATA,-1);
        Util.resetArray(LOADED_REANIMS,false);

        for(int i=0; i<TRACK_IMGS.length; i++)
        {
            TRACK_IMGS[i] = null;
        }
        Util.resetArray(TRACK_IMG_CROPPED_VALS,0);

        m_nFPReanimFrame    = 0;
        m_nReanims          = 0;
        m_nTracks           = 0;
        m_nImgsCount        = 0;  
    }
    
    /**
     * Produces the image that frame currentFrame of a track should draw, from pool image
     * nTrackImage, and returns its TRACK_IMGS index. Scales near 1.0 are first snapped to 4096 and
     * written back to the frame. If an earlier frame of the same track was built from the same
     * base image, with scales within 2% and equal skews, its image is reused. A new image fills
     * slot nTrackImgIndx and advances m_nImgsCount; a reused index leaves the counter unchanged.
     */
    private static int createTrackImage( int nReanimIndex, int nReanimTrack, int nTrackImage, int nTrackImgIndx, int nStaticImg,int currentFrame )
    {
        try
        {
            int i =currentFrame;
            
            int trackBase = i * 9;
            
            int kx = nReanims[nReanimIndex].nTracks[nReanimTrack].nTrackFrames[i].TRACK_FP_KX;
            int ky = nReanims[nReanimIndex].nTracks[nReanimTrack].nTrackFrames[i].TRACK_FP_KY;
            int sx = nReanims[nReanimIndex].nTracks[nReanimTrack].nTrackFrames[i].TRACK_FP_SX;
            int sy = nReanims[nReanimIndex].nTracks[nReanimTrack].nTrackFrames[i].TRACK_FP_SY;

            if( sx == 0 )
            {
                // if no scale exists use unit scale (1.0)
                sx = 4096;
            }
            if( sy == 0 )
            {
                // if no scale exists use unit scale (1.0)
                sy = 4096;
            }

            // Example: sx 4000 gives an epsilon of 96, and if that is below GModel.FP_2_PERCENT
            // the scale becomes exactly 4096.
            int scaleXEpsilon = Math.abs(4096 - sx);
            int scaleYEpsilon = Math.abs(4096 - sy);
            
            // scales within 2% of 1.0 are treated as unscaled
            if( scaleXEpsilon < GModel.FP_2_PERCENT)
            {
                sx = 4096;
            }

            if( scaleYEpsilon < GModel.FP_2_PERCENT)
            {
                sy = 4096;
            }
            
            // Writing the snapped scale back lets later frames compare against it, and lets the
            // caller carry it forward as the previous scale.
            nReanims[nReanimIndex].nTracks[nReanimTrack].nTrackFrames[i].TRACK_FP_SX = sx;
            nReanims[nReanimIndex].nTracks[nReanimTrack].nTrackFrames[i].TRACK_FP_SY = sy;
            
            // check if image would need to be used in a standard image state
            boolean bIsStandardImage = bIsStandardImage(sx, sy, kx, ky);  
            
            int m_iANIM_TRACK_DERIVED_IMGS_INDX = -1;
            int m_iANIM_TRACK_F;
            int INC;
            // Only frames before this one are searched, and the first match wins.
            for( INC=0; INC<i; INC++ )
            {
                m_iANIM_TRACK_F = INC*9;
                int tmp_KX = nReanims[nReanimIndex].nTracks[nReanimTrack].nTrackFrames[INC].TRACK_FP_KX;
                int tmp_KY = nReanims[nReanimIndex].nTracks[nReanimTrack].nTrackFrames[INC].TRACK_FP_KY;
                int tmp_SX = nReanims[nReanimIndex].nTracks[nReanimTrack].nTrackFrames[INC].TRACK_FP_SX;
                int tmp_SY = nReanims[nReanimIndex].nTracks[nReanimTrack].nTrackFrames[INC].TRACK_FP_SY;

                // reuse an earlier frame's image built from the same base image with a matching transform
                if( ( nTrackImage == nReanims[nReanimIndex].nTracks[nReanimTrack].nTrackFrames[INC].TRACK_BASE_IMG ) &&
                    ( Math.abs(sx - tmp_SX ) <= GModel.FP_2_PERCENT) && 
                    ( Math.abs(sy - tmp_SY ) <= GModel.FP_2_PERCENT) &&
                    ( kx == tmp_KX  ) && 
                    ( ky == tmp_KY ))
                {
                    m_iANIM_TRACK_DERIVED_IMGS_INDX = nReanims[nReanimIndex].nTracks[nReanimTrack].nTrackFrames[INC].TRACK_IMG;

                    break;
                }
            }
           
            // A standard image is the pool image passed through the strong sharpen setting, with
            // no rotation or scaling.
            if( bIsStandardImage == true )
            {  
                if( m_iANIM_TRACK_DERIVED_IMGS_INDX != -1 )
                {
                    return m_iANIM_TRACK_DERIVED_IMGS_INDX;
                }                

                TRACK_IMGS[nTrackImgIndx] = sharpen((Image)Graphic.m_ImgPool[nTrackImage].imageData,true);

            }
            else
            {
                // bScaled uses a strict comparison while the standard test allows equality, so an
                // epsilon exactly at the limit does not count as scaled.
                boolean bScaled = (( scaleXEpsilon > GModel.FP_2_PERCENT ) || ( scaleYEpsilon > GModel.FP_2_PERCENT ));
                boolean bRotated= (( kx != 0 ) || ( ky != 0));

                // Only the x skew sets the rotation angle; the y skew only decides that the frame
                // counts as rotated.
                if( bRotated == true )
                {
                    if( m_iANIM_TRACK_DERIVED_IMGS_INDX != -1 )
                    {
                        // image already exists, only the frame offsets have to be computed
                        computeDerivedImageDiffs( nReanimIndex, nReanimTrack, (Image)Graphic.m_ImgPool[nTrackImage].imageData, nStaticImg, i, kx, m_iANIM_TRACK_DERIVED_IMGS_INDX, sx, sy,bScaled );
                        return m_iANIM_TRACK_DERIVED_IMGS_INDX;
                    }

                    if( bScaled == true )
                    {
                        // rotate first, then scale the rotated image
                      TRACK_IMGS[nTrackImgIndx] = rotateImage( ((Image)Graphic.m_ImgPool[nTrackImage].imageData), kx );
                      // The crop offsets are read straight after rotateImage and before scaleImage
                      // runs, so they describe this rotation.
                      TRACK_IMG_CROPPED_VALS[nTrackImgIndx*2] = DeriveImage.m_nCropResultOffsetX;
                      TRACK_IMG_CROPPED_VALS[nTrackImgIndx*2+1] = DeriveImage.m_nCropResultOffsetY;
                      TRACK_IMGS[nTrackImgIndx] = scaleImage( TRACK_IMGS[nTrackImgIndx], sx,sy,-1 );
                      
                        // Offsets use the scaled size of the original pool image, not the size of
                        // the rotated result.
                        computeDerivedImageDiffs( nReanimIndex, nReanimTrack, ((Image)Graphic.m_ImgPool[nTrackImage].imageData), nStaticImg, i, kx, nTrackImgIndx, sx, sy,true );
                      
                      TRACK_IMGS[nTrackImgIndx]=sharpen(TRACK_IMGS[nTrackImgIndx],false);
                    }   
                    else
                    {
                        // rotated only
                       TRACK_IMGS[nTrackImgIndx] = rotateImage( ((Image)Graphic.m_ImgPool[nTrackImage].imageData), kx );
                       TRACK_IMG_CROPPED_VALS[nTrackImgIndx*2] = DeriveImage.m_nCropResultOffsetX;
                       TRACK_IMG_CROPPED_VALS[nTrackImgIndx*2+1] = DeriveImage.m_nCropResultOffsetY;
                      
                      computeDerivedImageDiffs( nReanimIndex, nReanimTrack, ((Image)Graphic.m_ImgPool[nTrackImage].imageData), nStaticImg, i, kx, nTrackImgIndx, sx, sy,false );
                      
                      TRACK_IMGS[nTrackImgIndx]=sharpen(TRACK_IMGS[nTrackImgIndx],false);
                    }
                }
                else if( bScaled == true )
                {
                    // scaled only
                    TRACK_IMGS[nTrackImgIndx] = scaleImage(nTrackImage, sx, sy );
                    TRACK_IMGS[nTrackImgIndx]=sharpen(TRACK_IMGS[nTrackImgIndx],false);
                                                       
                }
                else if( m_iANIM_TRACK_DERIVED_IMGS_INDX != -1 )
                {  
                    // no scale or rotation needed, reuse the existing image
                    return m_iANIM_TRACK_DERIVED_IMGS_INDX;
                }                
            }     
            // Post-increment: the slot just filled is returned, and the next image goes one slot
            // further.
            m_nImgsCount++;
            return (m_nImgsCount-1);

        }
        catch( Exception e )
        {
            // On any exception the pool image ID is printed, and the current m_nImgsCount is
            // returned without being advanced.
            System.out.println(""+nTrackImage);
        }
        return m_nImgsCount;
    }
    
    /**
     * Rebuilds an image through DeriveImage. The ARGB pixels are blurred with BLUR_KERNEL, then
     * DeriveImage.sharpen receives the original and blurred arrays plus an amount, and the new
     * image is created with alpha from the array that blur returned. The strong setting passes
     * 1.0/100.0 and the weak one 50.0/100.0 in fixed point, which is 0.01 and 0.5 if fpDiv divides
     * fixed point values.
     */
    static Image sharpen(Image src,boolean strong)
    {
        int w = src.getWidth();
        int h = src.getHeight();
        int ADDR[] = new int[w*h];
        src.getRGB(ADDR, 0, w, 0, 0, w, h);
        
         int[] ADDRC = new int[w*h];
         ADDRC = DeriveImage.blur(ADDR,w,h,DeriveImage.BLUR_KERNEL);
        if(strong)
            DeriveImage.sharpen(ADDR, ADDRC, w, h, FP.fpDiv(4096, 409600), 0);
        else
            DeriveImage.sharpen(ADDR, ADDRC, w, h, FP.fpDiv(204800, 409600), 0);
        src = Image.createRGBImage(ADDRC, w, h, true);
         return src;
    }
    
    /**
     * Adjusts a frame's stored position to suit a rotated image. The image box sits at the track's
     * frame 0 position and takes the pool image's size, scaled when scale is true. Its four
     * corners are rotated around the box centre, the smallest x and y among them are taken, and
     * the frame position is shifted by the gap between that minimum and the rotated top-left
     * corner. The crop offsets of image nTrackOffsetImg are then added.
     */
    private static void computeDerivedImageDiffs( int nReanimIndex, int nReanimTrack, Image img, int nImgID, int m_anim_track_f, int nKX, int nTrackOffsetImg, int fpSx, int fpSy, boolean scale )
    {
        int     fpScaleX = fpSx;
        int     fpScaleY = fpSy;
        int         tmpImgWidth  = 0;
        int         tmpImgHeight = 0;
        int tmpTransformX=0;
        int tmpTransformY=0;
        
        int i=m_anim_track_f;
        
        // The angle comes from the x skew exactly as in rotateImage, so the pixels and the offsets
        // use the same rotation.
        int     fpRot= FP.fpMul( nKX, 71 );
        
        int croppedOffsetX = TRACK_IMG_CROPPED_VALS[nTrackOffsetImg*2]*4096;
        int croppedOffsetY =TRACK_IMG_CROPPED_VALS[nTrackOffsetImg*2+1]*4096;
       
        int baseImgOffsetX = (m_nTrackBaseImgX);
        int baseImgOffsetY = (m_nTrackBaseImgY);
 
        if( scale == true )
        {
            tmpImgWidth  = (img.getWidth()*4096);
            tmpImgWidth = FP.fpMul(tmpImgWidth, fpScaleX);           
            tmpImgHeight = (img.getHeight()*4096);
            tmpImgHeight = FP.fpMul(tmpImgHeight, fpScaleY);
           
        }
        else
        {
            tmpImgWidth  = (img.getWidth()*4096);
            tmpImgHeight = (img.getHeight()*4096);
        }
  
        
        // The pivot is the box centre. Example: base (0,0) and a 20 by 10 pixel image give far
        // corner (81920,40960) and pivot (40960,20480) in fixed point.
        tmpTransformX=  baseImgOffsetX+(tmpImgWidth/2);
        tmpTransformY=  baseImgOffsetY+(tmpImgHeight/2);
      
        fpCoordinatesRotate( baseImgOffsetX, baseImgOffsetY, tmpTransformX, tmpTransformY, FP.fpSin(fpRot), FP.fpCos(fpRot) );//top left
        
        int min1 = CALCULATIONS[0];
        int min2 = CALCULATIONS[1];
        
        // transformX/Y hold the frame position relative to the rotated top-left corner.
        int transformX = (nReanims[nReanimIndex].nTracks[nReanimTrack].nTrackFrames[i].TRACK_FP_X) -min1 ;
        int transformY = (nReanims[nReanimIndex].nTracks[nReanimTrack].nTrackFrames[i].TRACK_FP_Y) -min2;
        
        
        fpCoordinatesRotate( baseImgOffsetX, baseImgOffsetY+tmpImgHeight, tmpTransformX, tmpTransformY, FP.fpSin(fpRot), FP.fpCos(fpRot) );//bottom left
        
        min1 = Math.min(min1, CALCULATIONS[0]);
        min2 = Math.min(min2, CALCULATIONS[1]);
       
        fpCoordinatesRotate( baseImgOffsetX+tmpImgWidth, baseImgOffsetY+tmpImgHeight, tmpTransformX, tmpTransformY, FP.fpSin(fpRot), FP.fpCos(fpRot) );//bottom right
        
        min1 = Math.min(min1, CALCULATIONS[0]);
        min2 = Math.min(min2, CALCULATIONS[1]);
       
        fpCoordinatesRotate( baseImgOffsetX+tmpImgWidth, baseImgOffsetY, tmpTransformX, tmpTransformY, FP.fpSin(fpRot), FP.fpCos(fpRot) );//top right
        
        min1 = Math.min(min1, CALCULATIONS[0]);
        min2 = Math.min(min2, CALCULATIONS[1]);
        
        // Example with no rotation: every corner stays where it is, the minimum equals the
        // top-left corner, and the result is the frame position plus the crop offsets.
        nReanims[nReanimIndex].nTracks[nReanimTrack].nTrackFrames[i].TRACK_FP_X = (min1+transformX+croppedOffsetX);
        nReanims[nReanimIndex].nTracks[nReanimTrack].nTrackFrames[i].TRACK_FP_Y = (min2+transformY+croppedOffsetY);


    }
    
    /**
     * Rotates point (x,y) around (transformX,transformY) using the given fixed point sine and
     * cosine. The result goes into CALCULATIONS rather than a return value, so callers must read
     * it before the next call. Example, with fpMul as a 4096-based multiply: point (8192,0) around
     * (0,0) with sin 4096 and cos 0 gives (0,8192).
     */
    static void fpCoordinatesRotate( int x,  int y,  int transformX,  int transformY,  int sin,  int cos )
    {
        //translate point to origin
        int tempx = x - transformX;
        int tempy = y - transformY;

        //now apply rotation
        int rotatedX = FP.fpMul(tempx,cos) - FP.fpMul(tempy,sin);
        int rotatedY = FP.fpMul(tempx,sin) + FP.fpMul(tempy,cos);

        //translate back
        x = rotatedX + transformX;
        y = rotatedY + transformY;
        
        CALCULATIONS[0]=(x);
        CALCULATIONS[1]=(y);
       
    }
    
    /**
     * True when each scale is zero or within GModel.FP_2_PERCENT of 4096, and each skew is zero or
     * at most GModel.FP2 in size. Such frames use a sharpened copy of the pool image with no
     * rotation or scaling.
     */
    private static boolean bIsStandardImage( int SX, int SY, int KX, int KY )
    {
        int scaleXEpsilon = Math.abs(4096 - SX);
        int scaleYEpsilon = Math.abs(4096 - SY);

        return  ( ( SX == 0 ) || ( scaleXEpsilon <= GModel.FP_2_PERCENT) ) &&
        ( ( SY == 0 ) || ( scaleYEpsilon <= GModel.FP_2_PERCENT) ) &&
        ( ( KX == 0 ) || ( Math.abs(KX) <= GModel.FP2) ) &&
        ( ( KY == 0 ) || ( Math.abs(KY) <= GModel.FP2) );
    }
    
    /**
     * Scales pool image nImg with independent x and y factors.
     */
    static Image scaleImage( int nImg,   int fx,   int fy )
    {
        return Reanim.scaleImage( (Image)Graphic.m_ImgPool[nImg].imageData,  fx,  fy ,-1);
    }

    /**
     * Converts fixed point factors to whole percentages and scales through DeriveImage.
     * uniformScale -1 keeps both factors, 0 uses the x percentage for both, 1 uses the y
     * percentage for both, and any other value leaves both at 100. The destination buffer gets one
     * percent of headroom.
     */
    static Image scaleImage( Image ADDR, int fx, int fy,int uniformScale  )
    {
        
        int REANIM_PERCENT_TO_INTERNAL_SCALE;
        int fpSX;
        int fpSY;
        int sx=100;
        int sy=100;
        // 100 in fixed point: turns a fixed point scale into a percentage
        REANIM_PERCENT_TO_INTERNAL_SCALE    = 409600;
        
        
        // Example: fx 6144 (1.5) times 409600 gives 614400, which FP.toInt turns into 150.
        fpSX=FP.fpMul(fx,REANIM_PERCENT_TO_INTERNAL_SCALE);
        fpSY=FP.fpMul(fy,REANIM_PERCENT_TO_INTERNAL_SCALE);
        
        if(uniformScale==-1)
        {
            sx= FP.toInt(fpSX);
            sy= FP.toInt(fpSY);
        }
        else if( uniformScale  == 0 )
        {
            sx=    FP.toInt(fpSX);
            sy=sx;
        } 
        else if( uniformScale  == 1 )
        {
            sx=    FP.toInt(fpSY);
            sy=sx;
        }
        

            int w;
            int h;        
            int tmpW, tmpH;
            int ADDR48[];
            int ADDR2[];

            w = ADDR.getWidth();
            h = ADDR.getHeight();
            
            // Example: w 40 and sx 150 give 40*151/100 = 60 pixels.
            tmpW = (w * (sx + 1))/100;
            tmpH = (h * (sy + 1))/100;
            
            ADDR48 = new int[w*h];
            ADDR2 = new int[tmpW*tmpH];
            
            ADDR.getRGB(ADDR48, 0, w, 0, 0, w, h);
            
            return DeriveImage.scaleImage(ADDR48, ADDR2, w, h, sx,sy);
    }

    /**
     * Unlike the Image variant, fx and fy are already percentages in fixed point and are only
     * converted to int, so 150*4096 means 150%. The uniformScale rules and buffer sizing are the
     * same.
     */
    static Image scaleImage( int[] ADDR,int w,int h,int fx,int fy,int uniformScale )
    {
        int sx=100;
        int sy=100;
               
        int tmpW,tmpH;
        
        if(uniformScale==-1)
        {
            sx= FP.toInt(fx);
            sy= FP.toInt(fy);
        }
        else if( uniformScale  == 0 )
        {
            sx=    FP.toInt(fx);
            sy=sx;
        } 
        else if( uniformScale  == 1 )
        {
            sx=    FP.toInt(fy);
            sy=sx;
        }
        
        tmpW = (w * (sx + 1))/100;
        tmpH = (h * (sy + 1))/100;
        
        int ADDR2[]= new int[tmpW*tmpH];
            
        return DeriveImage.scaleImage(ADDR, ADDR2, w, h, sx,sy);
    }

    /**
     * Rotates the image by the angle derived from nKX, using the same conversion as
     * computeDerivedImageDiffs. The destination is a square large enough for the longer side at
     * any angle, and pixels are read from an Image.createImage copy of img.
     */
    private static Image rotateImage( Image img,int nKX )
    {
        int fpRot= FP.fpMul( nKX , 71 );
        int w = img.getWidth();
        int h = img.getHeight();
        int nMaxSide = Math.max(w, h);
        // room for any rotation: about sqrt(2) times the longer side (2896 ~ sqrt(2)/2 in fixed point)
        int tmpImgSize = FP.toInt( 2896*nMaxSide + 2896*nMaxSide );
        // Example: a longest side of 50 gives 2896*100 = 289600, about 70.7 pixels in fixed point,
        // so after FP.toInt and this increment the side is about 71.
        tmpImgSize++;
        
            int ADDR[] = new int[w*h];
            int ADDR2[]= new int[tmpImgSize*tmpImgSize];
            
            Image.createImage(img).getRGB( ADDR, 0, w, 0, 0, w, h);

           return DeriveImage.rotateImage(ADDR, ADDR2, w, h, fpRot);
    }
    
    /**
     * Writes the five-int record at 5*nCurrentTrack; nCurrentTrack must stay below 55 to fit the
     * 275-int row. Field 0 receives the track's own position, so the global-index lookups return
     * that position.
     */
    private static void createTrackAttribs( int nReanimIndex, int m_nTracks, int nCurrentTrack, int nTrackID, int nAnimTrackIsSequenceOnly, int nAnimTrackFrameStart, int nAnimTrackFrameCount )
    {
        // store individual track attribs:
        // [0] track index, [1] track id, [2] frame start, [3] frame count, [4] sequence-only flag
        int base = (5 * nCurrentTrack) ;
        TRACK_ATTRIBS[nReanimIndex][base + 0 ] = nCurrentTrack;
        TRACK_ATTRIBS[nReanimIndex][base + 1 ] = nTrackID;
        TRACK_ATTRIBS[nReanimIndex][base + 2 ] = nAnimTrackFrameStart;
        TRACK_ATTRIBS[nReanimIndex][base + 3 ] = nAnimTrackFrameCount;
        TRACK_ATTRIBS[nReanimIndex][base + 4 ] = nAnimTrackIsSequenceOnly;
    }
    
    /**
     * Reads field 0 of the record at position nTrackIndex.
     */
    static int getTrackGlobalIndex( int nReanimIndex, int nTrackIndex )
    {
        return ( TRACK_ATTRIBS[nReanimIndex][( nTrackIndex * 5 ) + 0 ] );
    }
    
    /**
     * Finds the record by track ID and returns its field 0. The ID must exist in the slot, because
     * a miss yields position -1.
     */
    static int getTrackGlobalIndexFromTrackID(int nReanimIndex, int nTrackID )
    {
        int trackAttribID = (getTrackAttribsIndexFromTrackID(nReanimIndex, nTrackID)) * 5;
        return ( TRACK_ATTRIBS[nReanimIndex][trackAttribID + 0 ] );
    }
    
    /**
     * Linear search, up to the slot's track count in REANIM_DATA, for the first record whose field
     * 1 equals nTrackID; returns its position or -1. The count is written only when a load
     * completes, so until then the search finds nothing in that slot.
     */
    static int getTrackAttribsIndexFromTrackID( int nReanimIndex, int nTrackID )
    {
        int REANIM_DATA_OFS = (nReanimIndex*3);

        int nTrackCount     = REANIM_DATA[REANIM_DATA_OFS+2];
        
        int nTrackIndex     = -1;  
        
        for( int i=0; i<nTrackCount; i++ )
        {
            if( TRACK_ATTRIBS[nReanimIndex][( i * 5 ) + 1] == nTrackID )
            {
                return i;
            }
        }

        return nTrackIndex;
    }
    
    /**
     * Returns the position of the first record whose field 0 equals the given value, or -1.
     */
    static int getTrackAttribsIndex( int nReanimIndex, int nReanimGlobalTrackIndex )
    {
        int REANIM_DATA_OFS = (nReanimIndex*3);

        int nTrackCount     = REANIM_DATA[REANIM_DATA_OFS+2];
        
        int nTrackID        = -1;  
        int nTrackIndex     = -1;  
        int nGlobalTrackIndx= 0;

        for( int i=0; i<nTrackCount; i++ )
        {
            nGlobalTrackIndx = TRACK_ATTRIBS[nReanimIndex][( i * 5 ) + 0 ];
            if( nGlobalTrackIndx == nReanimGlobalTrackIndex )
            {
                return i;
            }
        }

        return nTrackIndex;
    }
    
    /**
     * Returns field nTrackAttributeID (0 to 4) of the first record with the given track ID. -1
     * comes back both for a missing track and for an attribute ID of 5 or more, and a stored frame
     * start or count of -1 looks the same.
     */
    static int getTrackAttributeFromTrackID( int nReanimIndex,int nTrackID, int nTrackAttributeID )
    {
        if( nTrackAttributeID >= 5 )
        {
            return -1;
        }

        int REANIM_DATA_OFS = (nReanimIndex*3);

        int nTrackCount     = REANIM_DATA[REANIM_DATA_OFS+2];
        
        int nTrackID_2      = -1;
        int nTrackIndex     = -1;  
        int nTrackAttribute = -1;
        
        int nTrackAttribOffset; 
        
        for( int i=0; i<nTrackCount; i++ )
        {
            nTrackAttribOffset = i*5;

            // check for track id match
            nTrackID_2 = TRACK_ATTRIBS[nReanimIndex][( nTrackAttribOffset ) + 1];
            if( nTrackID_2 == nTrackID )
            {
                return TRACK_ATTRIBS[nReanimIndex][( nTrackAttribOffset ) + nTrackAttributeID ];
            }
        }

        return nTrackAttribute;
    }
    
    /**
     * Field 0 of the slot's first record.
     */
    static int getStartTrackGlobalIndex(int nReanimIndex)
    {
        return Reanim.TRACK_ATTRIBS[nReanimIndex][0];
    }

    /**
     * Maps a reanim ID to its slot by scanning the occupied slots; returns -1 when the ID is not
     * loaded.
     */
    static int getReanimIndexFromID(int REANIM_ID)
    {
        for(int REANIM_INDEX=0; REANIM_INDEX<m_nReanims; REANIM_INDEX++)
        {
            if(REANIM_DATA[(REANIM_INDEX* 3)+0]==REANIM_ID)
            {
                return REANIM_INDEX;
            }
        }
        return -1;
    }
    
    /**
     * Reads the ID stored at the slot's first REANIM_DATA entry.
     */
    static int getReanimID(int REANIM_INDEX)
    {
       return REANIM_DATA[REANIM_INDEX*3+0];
    }
    
    /**
     * The second argument is matched against field 0 to find the record, and that record's track
     * ID is returned.
     */
    static int getTrackIDFromTrackGlobalIndex(int REANIM_INDEX, int TRACK_INDEX)
    {
        int trackAttribID = Reanim.getTrackAttribsIndex(REANIM_INDEX, TRACK_INDEX) * 5;
        return Reanim.TRACK_ATTRIBS[REANIM_INDEX][trackAttribID + 1];
    }
    
    /**
     * Moves an animation to the next sequence-only track (field 4 equal to 1) after the track with
     * nTrackID, wrapping around the slot's tracks. It writes that track's frame start and index
     * into ents[1] and ents[2] and returns the track's ID, or -1 when no track qualifies.
     */
    static int incrementReanimAnimTrack( int ents[], int nReanimIndex, int nTrackID )
    {
        // global track index
        int REANIM_DATA_OFS             = (nReanimIndex*3);
        int nTrackCount                 = REANIM_DATA[REANIM_DATA_OFS+2];
        int nReanimTrackAttribsID       = -1;
        int nReanimGlobalTrackIdx       = -1;
        int nTempTrackID                = -1;

        nReanimTrackAttribsID   = Reanim.getTrackAttribsIndexFromTrackID( nReanimIndex, nTrackID );

        int i=0;
        // The loop checks nTrackCount+1 positions, so the search wraps back past the current
        // track. Example: 4 tracks, starting at position 2, check 3, 0, 1, 2, 3. An unknown
        // nTrackID gives position -1, so the search starts at 0.
        while( i <= nTrackCount )
        {
            i++;
            nReanimTrackAttribsID = (nReanimTrackAttribsID + 1) % (nTrackCount);  

            nTempTrackID = Reanim.TRACK_ATTRIBS[nReanimIndex][( nReanimTrackAttribsID * 5 ) + 1];

            if( Reanim.TRACK_ATTRIBS[nReanimIndex][( nReanimTrackAttribsID * 5 ) + 4] == 1 )
            {  
                nReanimGlobalTrackIdx   = Reanim.getTrackGlobalIndex( nReanimIndex, nReanimTrackAttribsID );
                // write track values into animation: [1] frame, [2] track index
                ents[1] = Reanim.TRACK_ATTRIBS[nReanimIndex][( nReanimTrackAttribsID * 5 ) + 2];
                ents[2] = nReanimGlobalTrackIdx;

                return nTempTrackID;
            }
        }

        return -1;
    }
    
    
/**
 * Returns the signed byte at the cursor and advances by one, so a 0xFF byte in the data arrives as
 * -1.
 */
private static byte readByte(byte[] array){
    byte valueA = (array[m_nReanimDataPos]);
        m_nReanimDataPos ++;
      return valueA;
    }

/**
 * Reads four bytes at the cursor through Util.readInt and advances by four.
 */
private static int readInt(byte[] array){
        int valueA = Util.readInt(array, m_nReanimDataPos);
        m_nReanimDataPos += 4;
        return valueA;
    }

    /**
     * Wraps to 0 before reaching Integer.MAX_VALUE, so the counter never turns negative.
     */
    static void updateReanimGlobalFrame()
    {
        if( m_nFPReanimFrame >= (Integer.MAX_VALUE - 1) ) 
        {
            m_nFPReanimFrame = 0;
        }
        else
        {
            m_nFPReanimFrame++;
        }
    }
    
    /**
     * Advances an animation by one tick. Returns true only when the frame passes the end of the
     * track's range, which also increments the loop count in [5]; ordinary frame steps return
     * false. [0] is a slot index, and [2] is matched against field 0 of the track records.
     */
    static boolean updateReanim( int[] track_values)
    {  
        // track_values: [0] reanim, [1] frame, [2] track index, [3] frame duration,
        // [4] frame timer, [5] loop count, [6] loop mode
        int ANIM_TRACK_REANIM           = track_values[0];
        int ANIM_TRACK_FRAME_COUNTER_FD = track_values[3];
        // advance the timer by one tick (1.0 in fixed point)
        int POS_F                       = track_values[4] + 4096;

        // A frame advances once the timer reaches the duration, and the overshoot carries into the
        // next tick. Example: duration 8192 gives one frame every two calls; duration 2048 still
        // advances only one frame per call, with the carried remainder growing by 2048 each time.
        if( POS_F >= ANIM_TRACK_FRAME_COUNTER_FD )
        {
            track_values[4] = POS_F - ANIM_TRACK_FRAME_COUNTER_FD;

            int ANIM_TRACK_FRAME            = track_values[1];
            int ANIM_TRACK_INDX             = track_values[2];
            int ANIM_TRACK_LOOP_MODE        = track_values[6];
            int TRACK_ATTRIBS_OFS           =getTrackAttribsIndex( ANIM_TRACK_REANIM, ANIM_TRACK_INDX)*5;
            int   m_iANIM_TRACK_FRAME_START = TRACK_ATTRIBS[ANIM_TRACK_REANIM][TRACK_ATTRIBS_OFS + 2 ];
            int   m_iANIM_TRACK_FRAME_COUNT = TRACK_ATTRIBS[ANIM_TRACK_REANIM][TRACK_ATTRIBS_OFS + 3 ];
            boolean REANIM_FRAME_CHANGED    = false;

            // The visible range runs from start to start+count-1. Example: start 3 and count 5
            // cover frames 3 to 7; stepping from 7 gives 8, which wraps to 3 in mode 0 or stays at
            // 7 in mode 1. Any other mode leaves the frame at 8.
            if( ++ANIM_TRACK_FRAME >= (m_iANIM_TRACK_FRAME_START + m_iANIM_TRACK_FRAME_COUNT))
            {
                switch( ANIM_TRACK_LOOP_MODE )
                {
                    case 0:
                    {
                        // loop back to the first frame
                        ANIM_TRACK_FRAME = m_iANIM_TRACK_FRAME_START;
                    }break;
                    case 1:
                    {
                        // hold on the last frame
                        ANIM_TRACK_FRAME = m_iANIM_TRACK_FRAME_START + Math.max(( m_iANIM_TRACK_FRAME_COUNT - 1  ), 0);
                    }break;
                } 

                track_values[5]++;

                REANIM_FRAME_CHANGED = true;
            }

            track_values[1] = ANIM_TRACK_FRAME;
            return REANIM_FRAME_CHANGED;
        }

        track_values[4] = POS_F;
        return false;
    }
    
    /**
     * Points an animation at the track with nTrackID: the frame becomes the track's first visible
     * frame, and the track index becomes the record's field 0. The timer and loop count are left
     * unchanged.
     */
    static void setAnimTrack(int[] track_values,int ANIM_TRACK_REANIM,int nTrackID)
    {
       int nReanimTrackAttribsIdx = Reanim.getTrackAttribsIndexFromTrackID( ANIM_TRACK_REANIM, nTrackID );
       int nReanimGlobalTrackIdx  = Reanim.getTrackGlobalIndex( ANIM_TRACK_REANIM, nReanimTrackAttribsIdx );

       track_values[1]    = Reanim.TRACK_ATTRIBS[ANIM_TRACK_REANIM][( nReanimTrackAttribsIdx * 5 ) + 2];
       track_values[2]    = nReanimGlobalTrackIdx;
    }
    
    
    /**
     * Sets the hidden bit at the distance between the animation's first track index and this
     * track's index. Example: first index 2 and track index 5 set bit 3, adding 8 to the mask.
     * Java uses only the low five bits of an int shift count, so distances must stay below 32 to
     * get their own bit.
     */
    static int hideTrack(int REANIM_INDEX,int ANIM_TRACK_INDX,int nTrackID,int ANIMS_TRACKS_HIDDEN)
    {
        int INDEX = Reanim.getTrackAttribsIndexFromTrackID( REANIM_INDEX, nTrackID);
       return (ANIMS_TRACKS_HIDDEN|(1<<Math.abs(ANIM_TRACK_INDX-Reanim.getTrackGlobalIndex(REANIM_INDEX,INDEX))));
    }
    
    /**
     * Clears the same bit that hideTrack sets.
     */
    static int showTrack(int REANIM_INDEX,int ANIM_TRACK_INDX,int nTrackID,int ANIMS_TRACKS_HIDDEN)
    {
        int INDEX = Reanim.getTrackAttribsIndexFromTrackID( REANIM_INDEX, nTrackID);
       return (ANIMS_TRACKS_HIDDEN&(~(1<<Math.abs(ANIM_TRACK_INDX-Reanim.getTrackGlobalIndex(REANIM_INDEX,INDEX)))));
    }
    
    /**
     * A track is hidden when the first index plus some set bit's position equals it. Example: mask
     * 8 with first index 2 hides only track 5. An empty mask returns false at once.
     */
    static boolean isTrackHidden(int track,int ANIM_TRACKS_INDX ,int ANIM_TRACKS_HID)
    {
        if(ANIM_TRACKS_HID==0)
            return false;
        int bit=Util.findNextSetBit(ANIM_TRACKS_HID,0);
        while(bit!=-1)
        {
            if(ANIM_TRACKS_INDX+bit ==track)
            {
                return true;
            }
            bit=Util.findNextSetBit(ANIM_TRACKS_HID,bit+1);
        }
        return false;
    }
    
    /**
     * Outputs of getTrackDrawPos and getReanimFrameDims, in whole pixels.
     */
    static int m_nTrackPosX,m_nTrackPosY;
    static int m_nReanimFrameW,m_nReanimFrameH;
    static int m_nReanimFrameX,m_nReanimFrameY;
    
    /**
     * nReanimId is used as a slot index into nReanims and TRACK_ATTRIBS. When the frame has an
     * image, the position goes into m_nTrackPosX/Y, with x negated when mirrored, and the method
     * returns true; otherwise both stay 0 and it returns false.
     */
    static boolean getTrackDrawPos( int nReanimId, int nTrackId, int currentFrame,boolean mirror )
    {  
        m_nTrackPosX = m_nTrackPosY = 0;
        int nTrackIndex = Reanim.getTrackGlobalIndexFromTrackID( nReanimId, nTrackId );
        int i=currentFrame;
        int trackBase = i * 9;
        if( Reanim.nReanims[nReanimId].nTracks[nTrackIndex].nTrackFrames[i].TRACK_IMG >= 0 )
        {  
              m_nTrackPosX   = FP.toInt( Reanim.nReanims[nReanimId].nTracks[nTrackIndex].nTrackFrames[i].TRACK_FP_X );
              m_nTrackPosY   = FP.toInt( Reanim.nReanims[nReanimId].nTracks[nTrackIndex].nTrackFrames[i].TRACK_FP_Y );
    
          if( mirror )
          {
              m_nTrackPosX   = -m_nTrackPosX;
          }
          return true;
        }
    
        return false;
    }
    
    /**
     * Returns the frame's TRACK_IMGS index, or -1 when the frame has no image.
     */
    static int getTrackImgID( int nReanimId, int nTrackId,int i  )
    {  
        int nTrackIndex = Reanim.getTrackGlobalIndexFromTrackID( nReanimId, nTrackId );

        return Reanim.nReanims[nReanimId].nTracks[nTrackIndex].nTrackFrames[i].TRACK_IMG;
    }
    
    /**
     * nTrackId is matched against field 0 of the records, not against the track ID field.
     */
    static int getTrackStartFrame( int nReanimId, int nTrackId )
    {  
        int nTrackIndex = Reanim.getTrackAttribsIndex( nReanimId, nTrackId );
        return Reanim.TRACK_ATTRIBS[nReanimId][( nTrackIndex * 5 ) + 2];
    }
    
    /**
     * Same lookup as getTrackStartFrame, returning field 3, the visible frame count.
     */
    static int getTrackFrameCount( int nReanimId, int nTrackId )
    {  
        int nTrackIndex = Reanim.getTrackAttribsIndex( nReanimId, nTrackId );
        return Reanim.TRACK_ATTRIBS[nReanimId][( nTrackIndex * 5 ) + 3];
    }
    
    static int getReanimImgCount (int nReanimId)
    {
        return getReanimImgCount(nReanimId,true,-1,-1);
    }
    
    /**
     * Counts a slot's image-bearing tracks (field 4 equal to 0). When all is false, tracks hidden
     * by the mask relative to firstTrack are left out. A slot of -1 gives 0.
     */
    static int getReanimImgCount(int nReanimId,boolean all,int firstTrack,int hiddenTracks)
    {
        int nCount = 0;
        if(nReanimId!=-1)
        { 
            int REANIM_DATA_OFS = (nReanimId*3);

            int nTrackCount     = REANIM_DATA[REANIM_DATA_OFS+2];
            int base=0;
            for( int i=0; i<nTrackCount; i++ )
            {
                base = (i * 5) ;
                if(TRACK_ATTRIBS[nReanimId][base+4]==0)
                {
                    if(!all)
                    {
                        if(!isTrackHidden(getTrackGlobalIndex(nReanimId,i),firstTrack,hiddenTracks))
                        {
                            nCount++;
                        }
                    }
                    else
                        nCount++;
                }

            }
        }
        return nCount;
    }
    
    
    /**
     * Computes the bounding box, in whole pixels, of every image-bearing track drawn at frame
     * nCurrentFrame, and stores it in m_nReanimFrameX/Y/W/H. Hidden tracks are skipped only when
     * neither firstTrack nor hiddenTracks is -1.
     */
    static void getReanimFrameDims( int nReanimId, int nCurrentFrame,int firstTrack,int hiddenTracks  )
    {
        int REANIM_DATA_OFS = (nReanimId*3);
        int nTrackCount     = REANIM_DATA[REANIM_DATA_OFS+2];  

        // The bounds start at +1000 and -1000, so when no track is drawn the box reports x and y
        // of 1000 and a width and height of 2000.
        int nXMin           = +1000;
        int nXMax           = -1000;
        int nYMin           = +1000;
        int nYMax           = -1000;
        int imgID           = -1;  
        int X,Y;
        m_nReanimFrameH=m_nReanimFrameW=0;
        int base=0;
        for( int i=0; i<nTrackCount; i++ )
        {
            base = (i * 5) ;
            if(TRACK_ATTRIBS[nReanimId][base+4]==0)
            {
                // Field 0 gives the track's position within this slot's nReanims entry.
                int indexCount = TRACK_ATTRIBS[nReanimId][base+0];
                if(hiddenTracks!=-1 && firstTrack!=-1 && isTrackHidden(indexCount,firstTrack,hiddenTracks))
                        continue;
                int frameCount = nCurrentFrame;
                int trackBase = (frameCount * 9);
                imgID = Reanim.nReanims[nReanimId].nTracks[indexCount].nTrackFrames[frameCount].TRACK_IMG;


                if( imgID >= 0 )
                {

                    X        = FP.toInt(Reanim.nReanims[nReanimId].nTracks[indexCount].nTrackFrames[frameCount].TRACK_FP_X);
                    Y        = FP.toInt(Reanim.nReanims[nReanimId].nTracks[indexCount].nTrackFrames[frameCount].TRACK_FP_Y);

                    // determine frame x/y coordinate
                    nXMin = Math.min(X          , nXMin);
                    // Example: a track at x 10 with a 30-pixel image and one at x -5 with a
                    // 10-pixel image give min -5, max 40 and width 45.
                    nXMax = Math.max(X + GFCanvas.getImageWidth(TRACK_IMGS[imgID])  , nXMax);
                    nYMin = Math.min(Y          , nYMin);
                    nYMax = Math.max(Y + GFCanvas.getImageHeight(TRACK_IMGS[imgID]) , nYMax);
                }
            }
        }

        m_nReanimFrameX=nXMin;
        m_nReanimFrameY=nYMin;
        m_nReanimFrameW= Math.abs(nXMax-nXMin);// width
        m_nReanimFrameH= Math.abs(nYMax-nYMin) ;//height
    }
    
    
}
