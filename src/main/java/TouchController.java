/*
 * Turns touch-screen presses, drags and releases into UI and game actions by hit-testing them
 * against per-state rectangular zones held in the TOUCH_ZONE_* tables. updatePressInfo,
 * updateDragInfo and updateReleaseInfo only record coordinates and set dirty flags. handleInput
 * later consumes one kind of pending event per call, runs checkZones to find the zones under the
 * point and passes each zone's action to handleAction. Drawing code supplies many zone positions
 * by reporting where it drew through setImgZoneData, setTextZoneData or setClippedImgZoneData into
 * the ACTIVE_ZONES buffer, and update copies that buffer into the tables via fillZoneArrays. All
 * state is static and shared: init must run first, and changeState must select a state's slice of
 * the tables before any hit test can find a zone.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Every member is static, so the class works as one shared controller; the zone tables it indexes
 * (TOUCH_ZONE_LEFT, TOUCH_ZONE_FLAGS and the rest) are inherited from TouchConstants and edited in
 * place.
 */
class TouchController implements TouchConstants {
   /**
    * Guards the one-time padding in initZoneTypeRect, which edits the tables in place; running it
    * a second time would widen the fixed zones again.
    */
   static boolean m_bTouchInitalised = false;

   /// Information about the last press event registered (useful for handling latent press events so they are never missed)
   static final int INFO_NONE = -1;
   /**
    * INFO_X and INFO_Y index the x and y entries of each info pair; INFO_NONE marks an entry with
    * no recorded touch.
    */
   static final int INFO_X = 0;
   static final int INFO_Y = 1;
   static final int INFO_SIZE = 2;//X&Y
   /**
    * Press position written by updatePressInfo and read by handlePressEvent while
    * m_bPressDirtyDataFlag is set.
    */
   static int[] m_nPressInfo;
   /**
    * Release position; updateReleaseInfo only writes it while m_bTouchLock is set.
    */
   static int[] m_nReleaseInfo;
   /**
    * Ring buffer of MAX_DRAG_EVENTS x,y pairs; slot n starts at n * INFO_SIZE, so slot 3 holds x
    * at index 6 and y at index 7.
    */
   static int[] m_nDragInfo;
   static int[] m_nLastTouchedInfo;   // This is the touched coordinate from the last cycle (used for Press-Drag actions)

   static final int MAX_DRAG_EVENTS = 10;
   /**
    * Next slot updateDragInfo writes, wrapping modulo MAX_DRAG_EVENTS.
    */
   static int m_nDragInsertPointer;
   /**
    * First slot handleDragEvent has not processed yet. Equal pointers mean an empty queue when
    * m_bDragDirtyDataFlag is false and a full one when it is true.
    */
   static int m_nDragUnhandledPointer;
   static long m_lDragHoldStartTime;   // If a press and hold input is detected when dragging something we need to start a timer so we know how long the user has held the drag
   /**
    * Milliseconds since the press, refreshed by each drag event and by held frames while
    * m_lDragHoldStartTime is not -1.
    */
   static long m_lDragHeldTime;

   /**
    * Each dirty flag marks an event recorded by an update*Info call that handleInput has not
    * consumed yet.
    */
   static boolean m_bPressDirtyDataFlag;
   static boolean m_bDragDirtyDataFlag;
   static boolean m_bReleaseDirtyDataFlag;
   /**
    * Set by a press or drag and cleared when a release is handled; it gates release recording and
    * keeps handleLastTouchedEvent running each frame while the finger stays down.
    */
   static boolean m_bTouchLock;

   /// Used for keeping track of the number of frames a key has been held on for
   static int m_nTouchHeldFrameCounter;

   ///When certain zones can be activated one at a time this array is filled with the allowed
   ///Zone IDs
   ////
   static short[] ATOMIC_ZONES;
   /**
    * Number of entries in ATOMIC_ZONES; only the press hit test adds to it, and it is reset on
    * release and on state change.
    */
   static int m_nAtomicZonesInsertPointer;
   ///The state the touch controller is currently active in
   ///Used to load in the correct arrays
   ///
   static int m_nTouchState = -1;

   /**
    * Zone ID currently holding a simulated key, or -1; while it is set, simulateKeyPress ignores
    * further calls.
    */
   static int m_nVirtualKeyZone;
   /**
    * Bit masks of simulated keys. The unhandled and released masks are cleared when read through
    * their getters, so each press or release is reported once.
    */
   static int m_nSimulatedUnhandledKeyFlags;
   static int m_nSimulatedPressedKeyFlags;
   static int m_nSimulatedHeldKeyFlags;
   static int m_nSimulatedReleasedKeyFlags;

   /**
    * True once any zone was reported with ID -1, which makes fillZoneArrays sort those entries and
    * give them IDs before use.
    */
   static boolean m_bActiveDuplicateZones;

   /**
    * Rectangles reported by drawing code since the last fillZoneArrays, each packed as four 16-bit
    * fields; ACTIVE_ZONE_ID holds the zone ID for the same slot.
    */
   static long[] ACTIVE_ZONES;
   static short[] ACTIVE_ZONE_ID;

   //Bit shift offsets for zone data....
   //64 bits total.....
   static final int ACTIVE_ZONES_LEFT_SHIFT  = 48;//48-63 (16 bits = 0-65535)
   /**
    * Example: left 10, top 20, right 110, bottom 60 pack as (10 << 48) | (20 << 32) | (110 << 16)
    * | 60; unpacking with >>> and ACTIVE_ZONE_MASK gives each value back in 0..65535.
    */
   static final int ACTIVE_ZONES_TOP_SHIFT   = 32;//32-47 (16 bits = 0-65535)
   static final int ACTIVE_ZONES_RIGHT_SHIFT = 16;//16-31 (16 bits = 0-65535)
   static final int ACTIVE_ZONES_BTM_SHIFT   = 0;//0-15  (16 bits = 0-65535)
   static final long ACTIVE_ZONE_MASK = 0xFFFF;

   /**
    * Count of entries in ACTIVE_ZONES; updateActiveZoneData stops adding once it reaches 85.
    */
   static int m_nActiveZoneInsertPointer;

   /**
    * Re-layout modes chosen by zoneUpdateNeeded: NONE copies nothing, GROUP copies every reported
    * zone into the tables, MOVING copies only zones with flag 1 and makes the set*ZoneData calls
    * skip the rest.
    */
   static final int ACTIVE_ZONE_UPDATE_NONE = 0;
   static final int ACTIVE_ZONE_UPDATE_GROUP = 1;
   static final int ACTIVE_ZONE_UPDATE_MOVING = 2;

   /**
    * First table index of the current state's zones, set by changeState; -1 before any state,
    * which makes each loop over the state run zero times.
    */
   static int m_nZoneArrayOffset;
   static int m_nZoneArrayNumZones;
   static int m_nZoneArrayUpdateNeeded;

   /**
    * One past the last table index of the current state, that is offset plus zone count.
    */
   static int m_nZoneArrayOffsetedNumZones;

   /**
    * Count of valid HIT_ZONES entries from the latest checkZones call; the action loops re-read it
    * on each pass.
    */
   static int m_nHitZonesInsertPointer;
   /// The bit shift and mask for getting zone array element data
   /// idz in the lower 2 bytes, z in the upper 2 bytes
   static int[] HIT_ZONES;
   /**
    * Each hit entry keeps the zone ID in the low 16 bits and the inverted Z in bits 16..30.
    * Inverting makes a higher Z sort first: Z 5 becomes 32762 and Z 3 becomes 32764, so ascending
    * order puts Z 5 ahead. Clearing the sign bit keeps the packed int non-negative so the Z field
    * decides the order.
    */
   static final int HIT_ZONE_ID_MASK = 0x0000FFFF;
   static final short HIT_ZONE_INVERT_Z_MASK = (short) 0x00007FFF; //Everything except the sign bit
   static final int HIT_ZONE_Z_SHIFT = 16;

   /////Data used to sort the active zones based on coordinates
   /////for duplicate (text objects)
   static int[] SORTING_ZONES;
   /**
    * Sort keys for duplicate zones: top from bit 20 up, left in bits 10..19, original slot in bits
    * 0..9, so ascending order is by top, then left. Example: top 40, left 15, slot 3 give 41943040
    * + 15360 + 3 = 41958403.
    */
   static final int SORTING_TOP_SHIFT = 20;
   static final int SORTING_LEFT_SHIFT = 10;
   static final int SORTING_INDEX_SHIFT = 0;
   static final int SORTING_INDEX_MASK = 0x3FF;
   /// Swap buffer used when sorting duplicate zones.
   static long[] SWAPPING_ZONES;


   ///Scrollbar info. Left, top, right, bottom packed from the high bits down.
   static long m_lScrollbarCoords;

   /**
    * Set by setScrollbarZone and cleared by changeState; handleDragEvent only tests the scrollbar
    * while it is true.
    */
   static boolean m_bScrollbarOnscreen;

   ///soft keys
   static boolean m_bHighlighted;
   /**
    * Soft-key highlights raised by handleAction cases 69 and 70 and lowered by resetHighlights at
    * the end of each update.
    */
   static boolean m_bHighlightedSoftkeyRight;
   static boolean m_bHighlightedSoftkeyLeft;

   /**
    * Allocates all buffers, marks each slot empty with -1 and leaves no state selected;
    * changeState has to follow before hit-testing can find a zone.
    */
   static void init(){
      ///set up the small cute arrays
      m_nPressInfo    = new int[INFO_SIZE];
      m_nReleaseInfo  = new int[INFO_SIZE];
      m_nDragInfo     = new int[INFO_SIZE*MAX_DRAG_EVENTS];
      m_nLastTouchedInfo = new int[INFO_SIZE];

      // Must come after the four info arrays above exist, since it writes into them.
      clearTouchEventArrays();

      // All zone buffers share the capacity of 85 that the insert pointers are checked against.
      ACTIVE_ZONES    = new long[85];
      ACTIVE_ZONE_ID  = new short[85];
      HIT_ZONES       = new int[85];
      m_nHitZonesInsertPointer = 0;
      ATOMIC_ZONES = new short[85];
      m_nAtomicZonesInsertPointer = 0;

      for(int ii=0; ii<85; ii++){
         ACTIVE_ZONES[ii] = -1;
         ACTIVE_ZONE_ID[ii] = -1;
         HIT_ZONES[ii] = -1;
         ATOMIC_ZONES[ii] = -1;
      }

      // Calclate the padding of the rectangular zones
      if( !m_bTouchInitalised )
         initZoneTypeRect();

      //Empty.
      m_nActiveZoneInsertPointer = 0;

      // No current state yet: an offset and end of -1 make the state loops empty.
      m_nZoneArrayOffset = -1;
      m_nZoneArrayNumZones = -1;
      m_nZoneArrayOffsetedNumZones = -1;
      m_nZoneArrayUpdateNeeded = ACTIVE_ZONE_UPDATE_NONE;

      //Sorting arrays....
      SORTING_ZONES = new int[85];
      // Sized like ACTIVE_ZONES so sortActiveDuplicateZoneData can copy the whole used part into
      // it.
      SWAPPING_ZONES = new long[85];

      m_nVirtualKeyZone = -1;

      m_bTouchInitalised = true;
   }

   /**
    * Returns false while GFLoader is loading, or when GFUIState has no UI state (-1) and the game
    * state is 2, 3 or 5; true in every other case.
    */
   static boolean isTouchAllowed() {
      if (GFLoader.m_bLoading) {
         return false;
      } else if (GFUIState.m_nUIState == -1) {
         if ( GameController.m_nGameState == 2 ||
            GameController.m_nGameState == 3 ||
            GameController.m_nGameState == 5 ) {
           return false;
         }
      }

      return true;
   }

   /**
    * Drops each pending touch event: press, release and last-touched become INFO_NONE, the drag
    * queue is emptied by resetting both pointers and its dirty flag, and the lock, held-frame
    * count and highlights are cleared.
    */
   static void clearTouchEventArrays(){
      for(int ii=0; ii<INFO_SIZE; ++ii){
         m_nPressInfo[ii]  = INFO_NONE;
         m_nReleaseInfo[ii]  = INFO_NONE;
         for(int xx=0; xx<MAX_DRAG_EVENTS; xx++){
            m_nDragInfo[ii] = INFO_NONE;
         }
         m_nLastTouchedInfo[ii] = INFO_NONE;
      }

      m_nDragInsertPointer = 0;
      m_nDragUnhandledPointer = 0;
      m_bPressDirtyDataFlag = false;
      m_bDragDirtyDataFlag = false;
      m_bReleaseDirtyDataFlag = false;

      resetHighlights();

      m_bTouchLock = false;
      m_nTouchHeldFrameCounter = 0;
   }

   /**
    * For each state index 0..43, grows each type-2 zone by its padding for the current
    * orientation, then maps it to layer coordinates with setTouchZones. Type-2 zones keep these
    * positions, while other types get theirs from drawing code through fillZoneArrays.
    */
   static void initZoneTypeRect(){
      int st, nz;

      for(int ii=0; ii<44; ++ii){
         st = getStateArrayOffset(ii);
         nz = st + getStateZoneCount(ii);

         for(int zz=st; zz<nz; zz++){
            if(TOUCH_ZONE_TYPE[zz] == 2) {
               // Apply the padding of the zone.
               TOUCH_ZONE_LEFT[zz] -= getOrientedZonePadLeft(zz);
               TOUCH_ZONE_TOP[zz] -= getOrientedZonePadTop(zz);
               TOUCH_ZONE_RIGHT[zz] += getOrientedZonePadRight(zz);
               TOUCH_ZONE_BTM[zz] += getOrientedZonePadBtm(zz);

               // Update Bounding Box.
               setTouchZones(zz, TOUCH_ZONE_LEFT[zz], TOUCH_ZONE_TOP[zz], TOUCH_ZONE_RIGHT[zz], TOUCH_ZONE_BTM[zz]);
            }
         }
      }
   }

   /**
    * Empties the draw buffer and detaches from the current state, so no zone is hit-tested or laid
    * out until changeState runs, and stops the drag-hold timer.
    */
   static void resetVars() {
      clearActiveZoneData();

      m_nZoneArrayOffset = -1;
      m_nZoneArrayNumZones = -1;
      m_nZoneArrayOffsetedNumZones = -1;
      m_nZoneArrayUpdateNeeded = ACTIVE_ZONE_UPDATE_NONE;

      m_lDragHoldStartTime = -1;
      m_lDragHeldTime = 0;
   }

   /**
    * The -1 fill only runs when something was recorded; the duplicate flag is cleared in every
    * case.
    */
   static void clearActiveZoneData() {
      //Clear the zones....
      if(m_nActiveZoneInsertPointer > 0)
      {
         for(int ii=0; ii<85; ++ii){
            ACTIVE_ZONES[ii] = -1;
            ACTIVE_ZONE_ID[ii] = -1;
         }

         m_nActiveZoneInsertPointer = 0;
      }

      m_bActiveDuplicateZones = false;
   }

   /**
    * Marks zones as unpositioned by setting all four edges to -1 across every state. Non-type-2
    * zones are always cleared, fixed type-2 zones only when the argument is true. A cleared zone
    * has LEFT -1, which zoneUpdateNeeded reads as needing layout.
    */
   static void resetAllTouchZonesPositions( boolean m_bTouchZoneResetNeeded ) {
      int st, nz;

      for(int ii=0; ii<44; ++ii){
         st = getStateArrayOffset(ii);
         nz = st + getStateZoneCount(ii);

         for(int zz=st; zz<nz; zz++){
            // Reset any zone that isn't of type 2...
            if(TOUCH_ZONE_TYPE[zz] != 2) {
               TOUCH_ZONE_TOP[zz] = -1;
               TOUCH_ZONE_LEFT[zz] = -1;
               TOUCH_ZONE_BTM[zz] = -1;
               TOUCH_ZONE_RIGHT[zz] = -1;
            } else if(m_bTouchZoneResetNeeded){
               // ...and those too when a full reset is requested.
               TOUCH_ZONE_TOP[zz] = -1;
               TOUCH_ZONE_LEFT[zz] = -1;
               TOUCH_ZONE_BTM[zz] = -1;
               TOUCH_ZONE_RIGHT[zz] = -1;
            }
         }
      }
   }

   /**
    * Same invalidation limited to the current state's range; with onlyFlagged true it touches only
    * zones with flag 4.
    */
   static void clearCurrentStateTouchZonePositions(boolean onlyFlagged) {
      //invalidate the data.
      for(int ii=m_nZoneArrayOffset; ii<m_nZoneArrayOffsetedNumZones; ++ii){
         if(onlyFlagged){
            if((TOUCH_ZONE_FLAGS[ii] & 4) != 0){
               TOUCH_ZONE_LEFT[ii] = -1;
               TOUCH_ZONE_TOP[ii] = -1;
               TOUCH_ZONE_RIGHT[ii] = -1;
               TOUCH_ZONE_BTM[ii] = -1;
            }
         }else{
            TOUCH_ZONE_LEFT[ii] = -1;
            TOUCH_ZONE_TOP[ii] = -1;
            TOUCH_ZONE_RIGHT[ii] = -1;
            TOUCH_ZONE_BTM[ii] = -1;
         }
      }
   }

   static void clearTouchZone(int zz) {
      TOUCH_ZONE_LEFT[zz] = -1;
      TOUCH_ZONE_TOP[zz] = -1;
      TOUCH_ZONE_RIGHT[zz] = -1;
      TOUCH_ZONE_BTM[zz] = -1;
   }

   /**
    * Chooses the re-layout mode for the current state. GROUP wins as soon as a zone without flag 4
    * has LEFT -1; failing that, MOVING if a zone has flag 1; failing that, GROUP only when the
    * state has zones, all carry flag 4 and all are still unpositioned; else NONE. Example: two
    * flag-4 zones with LEFT -1 and no flag 1 give GROUP; once either is positioned the result is
    * NONE.
    */
   static int zoneUpdateNeeded(){
      int nom = ACTIVE_ZONE_UPDATE_NONE;
      // A state with no zones never needs a group layout.
      boolean testGroup = (m_nZoneArrayNumZones == 0 ? false : true);

      for(int ii=m_nZoneArrayOffset; ii<m_nZoneArrayOffsetedNumZones; ++ii)
      {
         if( (TOUCH_ZONE_FLAGS[ii] & 4) == 0 )
         {
            testGroup = false;

            if(TOUCH_ZONE_LEFT[ii] == -1)
            {
               nom = ACTIVE_ZONE_UPDATE_GROUP;
               break;
            }
         }
         else if(TOUCH_ZONE_LEFT[ii] != -1)
            testGroup = false;

         if( (TOUCH_ZONE_FLAGS[ii] & 1) != 0 )
            nom = ACTIVE_ZONE_UPDATE_MOVING;
      }

      if(testGroup && nom == ACTIVE_ZONE_UPDATE_NONE)
         nom = ACTIVE_ZONE_UPDATE_GROUP;

      return nom;
   }

   /**
    * Records the current clip rectangle of g as the zone's area. In MOVING mode zones without flag
    * 1 are skipped, since they keep their positions; ID -1 is not skipped.
    */
   static void setClippedImgZoneData(int zone, Graphics g) {
      if(m_nZoneArrayUpdateNeeded == ACTIVE_ZONE_UPDATE_MOVING && zone != -1 && (TOUCH_ZONE_FLAGS[zone] & 1) == 0)
         return;

      int left = g.getClipX();
      int top = g.getClipY();
      int right = left + g.getClipWidth();
      int btm = top + g.getClipHeight();

      updateActiveZoneData(zone, left, top, right, btm);
   }

   /**
    * Turns the anchored point into a top-left corner, writes the zone's table entry at once
    * through setTouchZoneDataInstantly (padded and mapped), then records that entry in the draw
    * buffer.
    */
   static void setImgZoneData(int zone, int x, int y, int width, int height, int anchor) {
      if(m_nZoneArrayUpdateNeeded == ACTIVE_ZONE_UPDATE_MOVING && zone != -1 && (TOUCH_ZONE_FLAGS[zone] & 1) == 0)
         return;

      // Example: HCENTER | VCENTER at (120, 160) with size 40 x 20 moves the corner to (100, 150).
      // Anchors not listed here, TOP | LEFT among them, leave x and y as given.
      switch(anchor){
         case Graphics.TOP | Graphics.RIGHT:
            x = x - width;
            break;
         case Graphics.RIGHT | Graphics.BOTTOM:
            x = x - width;
            y = y - height;
            break;
         case Graphics.LEFT | Graphics.BOTTOM:
            y = y - height;
            break;
         case Graphics.RIGHT | Graphics.VCENTER:
            x = x - width;
            y = y - (height>>1);
            break;
         case Graphics.HCENTER | Graphics.BOTTOM:
            y = y - height;
            x = x - (width>>1);
            break;
         case Graphics.HCENTER | Graphics.VCENTER:
            x = x - (width >> 1);
            y = y - (height>>1);
            break;
         case Graphics.HCENTER | Graphics.TOP:
            x = x - (width >> 1);
            break;
         case Graphics.LEFT | Graphics.VCENTER:
            y = y - (height>>1);
            break;
      }

      setTouchZoneDataInstantly(zone, x, y, x + width, y + height, true);

      updateActiveZoneData(zone, TOUCH_ZONE_LEFT[zone], TOUCH_ZONE_TOP[zone], TOUCH_ZONE_RIGHT[zone], TOUCH_ZONE_BTM[zone]);
   }

   static void setTextZoneData(int zone, int x, int y, int width, int height, int align) {
      if(m_nZoneArrayUpdateNeeded == ACTIVE_ZONE_UPDATE_MOVING && zone != -1 && (TOUCH_ZONE_FLAGS[zone] & 1) == 0)
         return;

      // Example: x 100 and width 60 give left 70 with align 2 and left 40 with align 3; any other
      // align keeps left at 100.
      int left = x;

      // Align 2 is centred, align 3 is right aligned.
      if(align == 2)
         left = x - width / 2;
      else if(align == 3)
         left = x - width;

      updateActiveZoneData(zone, left, y, left + width, y + height);
   }

   /**
    * Appends one packed rectangle with its zone ID; once 85 entries exist, further reports are
    * dropped until the buffer is cleared. An ID of -1 marks a duplicate whose real ID is assigned
    * when the buffer is sorted.
    */
   static void updateActiveZoneData(int zone, int left, int top, int right, int btm) {
      if(m_nActiveZoneInsertPointer < 85)
      {
         ACTIVE_ZONES[m_nActiveZoneInsertPointer] = ((long)left << ACTIVE_ZONES_LEFT_SHIFT) | ((long)top << ACTIVE_ZONES_TOP_SHIFT) | ((long)right << ACTIVE_ZONES_RIGHT_SHIFT) | (long)btm;
         ACTIVE_ZONE_ID[m_nActiveZoneInsertPointer] = (short)zone;
         if(zone == -1)
            m_bActiveDuplicateZones = true;
         ++m_nActiveZoneInsertPointer;
      }
   }

   /**
    * Writes the padded rectangle straight into the tables, bypassing the draw buffer; the casts
    * keep only the low 16 bits of each edge. When setPosition is true the result is also mapped to
    * layer coordinates.
    */
   static void setTouchZoneDataInstantly(int zone, int left, int top, int right, int btm, boolean setPosition) {
      TOUCH_ZONE_LEFT[zone] = (short)(left - getOrientedZonePadLeft(zone));
      TOUCH_ZONE_TOP[zone] = (short)(top - getOrientedZonePadTop(zone));
      TOUCH_ZONE_RIGHT[zone] = (short)(right + getOrientedZonePadRight(zone));
      TOUCH_ZONE_BTM[zone] = (short)(btm + getOrientedZonePadBtm(zone));

      if(setPosition)
         setTouchZones(zone, TOUCH_ZONE_LEFT[zone], TOUCH_ZONE_TOP[zone], TOUCH_ZONE_RIGHT[zone], TOUCH_ZONE_BTM[zone]);
   }

   /**
    * Maps a rectangle into layer 2's coordinates: the top-left corner goes through
    * Layer.getDefaultX and getDefaultY, and when the layer's property 5 has bit 2 or bit 4 set,
    * width and height are swapped and the corner is moved back by the old width or height.
    */
   static void setTouchZones(int zone, int left, int top, int right, int btm) {
      int layerID = 2;

      int DEFAULT_LEFT = Layer.getDefaultX(left, top, layerID);
      int DEFAULT_TOP = Layer.getDefaultY(left, top, layerID);
      int width = right - left;
      int height = btm - top;
      int DEFAULT_WIDTH = width, DEFAULT_HEIGHT = height;

      // Property 5 holds the layer orientation flags.
      if( (Layer.getLayerProperty(layerID, 5) & 2) != 0) {
         // Example: a 50 x 20 zone with bit 2 set gets its top moved up by 50 and becomes 20 wide
         // and 50 high.
         DEFAULT_TOP -= width;
         DEFAULT_WIDTH = height;
         DEFAULT_HEIGHT = width;
      }
      else if( (Layer.getLayerProperty(layerID, 5) & 4) != 0) {
         DEFAULT_LEFT -= height;
         DEFAULT_WIDTH = height;
         DEFAULT_HEIGHT = width;
      }

      TOUCH_ZONE_LEFT[zone] = (short)DEFAULT_LEFT;
      TOUCH_ZONE_TOP[zone] = (short)DEFAULT_TOP;
      TOUCH_ZONE_RIGHT[zone] = (short)(DEFAULT_LEFT + DEFAULT_WIDTH);
      TOUCH_ZONE_BTM[zone] = (short)(DEFAULT_TOP + DEFAULT_HEIGHT);
   }

   // The padding is packed as left, top, right, bottom from the high 16 bits down.
   static short getOrientedZonePadLeft(int zone){
      // When oriented left the stored top padding serves as the left padding, when oriented right
      // the stored bottom padding does, and otherwise the stored left field is used.
      if(TouchCallback.isOrientedLeft())
         return (short) ((TOUCH_ZONE_PAD[zone] >> 32) & 0xFFFF);
      else if(TouchCallback.isOrientedRight())
         return (short) (TOUCH_ZONE_PAD[zone] & 0xFFFF);
      else
         return (short) ((TOUCH_ZONE_PAD[zone] >> 48) & 0xFFFF);
   }

   /**
    * Oriented left uses the stored bottom padding, oriented right the stored top, and the default
    * orientation the stored right.
    */
   static short getOrientedZonePadRight(int zone){
      if(TouchCallback.isOrientedLeft())
         return (short) (TOUCH_ZONE_PAD[zone] & 0xFFFF);
      else if(TouchCallback.isOrientedRight())
         return (short) ((TOUCH_ZONE_PAD[zone] >> 32) & 0xFFFF);
      else
         return (short) ((TOUCH_ZONE_PAD[zone] >> 16) & 0xFFFF);
   }

   /**
    * Oriented left uses the stored right padding, oriented right the stored left, and the default
    * orientation the stored top.
    */
   static short getOrientedZonePadTop(int zone){
      if(TouchCallback.isOrientedLeft())
         return (short) ((TOUCH_ZONE_PAD[zone] >> 16) & 0xFFFF);
      else if(TouchCallback.isOrientedRight())
         return (short) ((TOUCH_ZONE_PAD[zone] >> 48) & 0xFFFF);
      else
         return (short) ((TOUCH_ZONE_PAD[zone] >> 32) & 0xFFFF);
   }

   /**
    * Oriented left uses the stored left padding, oriented right the stored right, and the default
    * orientation the stored bottom.
    */
   static short getOrientedZonePadBtm(int zone){
      if(TouchCallback.isOrientedLeft())
         return (short) ((TOUCH_ZONE_PAD[zone] >> 48) & 0xFFFF);
      else if(TouchCallback.isOrientedRight())
         return (short) ((TOUCH_ZONE_PAD[zone] >> 16) & 0xFFFF);
      else
         return (short) (TOUCH_ZONE_PAD[zone] & 0xFFFF);
   }

   /**
    * Sorts the duplicate zones by position (top, then left) and assigns them
    * the IDs of the state's zones flagged with 8, in order.
    */
   static void sortActiveDuplicateZoneData() {
      // Only slots holding ID -1 are rewritten; entries with real IDs stay where they are.
      int zz, idx, posX, posY, zone;
      int sz = 0;

      //Create index list of duplicates positions that need sorting.
      for (int ii=0; ii<m_nActiveZoneInsertPointer; ++ii)
      {
         if(ACTIVE_ZONE_ID[ii] == -1)
         {
            // Left and top come back as unsigned 16-bit values; packing them with the slot index
            // gives a key whose plain int order is top, then left.
            posX = (int) ((ACTIVE_ZONES[ii] >>> ACTIVE_ZONES_LEFT_SHIFT) & ACTIVE_ZONE_MASK);
            posY = (int) ((ACTIVE_ZONES[ii] >>> ACTIVE_ZONES_TOP_SHIFT) & ACTIVE_ZONE_MASK);

            zone = (posY << SORTING_TOP_SHIFT) | (posX << SORTING_LEFT_SHIFT) | ii;

            SORTING_ZONES[sz++] = zone;
         }
      }

      //Sort it out yo
      QSort.sort(SORTING_ZONES, 0, sz);

      //Backup the array...
      System.arraycopy(ACTIVE_ZONES, 0, SWAPPING_ZONES, 0, m_nActiveZoneInsertPointer);

      // zz persists across duplicates, so each one takes the next flag-8 zone after the one used
      // before it.
      zz = m_nZoneArrayOffset;
      for (int ii = 0, qq = 0; ii<m_nActiveZoneInsertPointer; ++ii)
      {
         if(ACTIVE_ZONE_ID[ii] == -1)
         {
            // The qq-th smallest key names the slot whose rectangle belongs here. The read comes
            // from SWAPPING_ZONES because earlier writes may already have replaced that slot in
            // ACTIVE_ZONES. Example: slots 0 (top 50) and 2 (top 10) are duplicates and slot 1 has
            // ID 7; slot 0 receives slot 2's rectangle, slot 2 receives slot 0's, and slot 1 is
            // untouched.
            idx = SORTING_ZONES[qq] & SORTING_INDEX_MASK;
            ++qq;

            if(ii != idx)
               ACTIVE_ZONES[ii] = SWAPPING_ZONES[idx];

            //And the ZONE index ID - need to update that so things line up.
            for (; zz<m_nZoneArrayOffsetedNumZones; ++zz)
            {
               if((TOUCH_ZONE_FLAGS[zz] & 8) != 0)
               {
                  ACTIVE_ZONE_ID[ii] = TOUCH_ZONE_ID[zz];
                  ++zz;
                  break;
               }
            }
         }
      }
   }

   /**
    * Copies the draw buffer into the zone tables, but only when something was recorded and a mode
    * other than NONE is pending; in NONE mode the entries stay in the buffer. Afterwards the
    * buffer is emptied and the mode recomputed, so once every zone is positioned and none has flag
    * 1, later frames do no copying.
    */
   static void fillZoneArrays(){
      int zz;

      //Measure and fill in the zones with test data.
      if(m_nActiveZoneInsertPointer > 0 && m_nZoneArrayUpdateNeeded != ACTIVE_ZONE_UPDATE_NONE){
         // Duplicates need real IDs first, since the copy loops use each entry's ID as a table
         // index.
         if(m_bActiveDuplicateZones)
            sortActiveDuplicateZoneData();

         if(m_nZoneArrayUpdateNeeded == ACTIVE_ZONE_UPDATE_GROUP){
            // GROUP copies every entry, subtracting padding from left and top and adding it to
            // right and bottom; only type-0 zones are then mapped to layer coordinates.
            for(int tt=0; tt<m_nActiveZoneInsertPointer; ++tt){
               zz = ACTIVE_ZONE_ID[tt];
               short PAD_LEFT = getOrientedZonePadLeft(zz);
               short PAD_TOP = getOrientedZonePadTop(zz);
               short PAD_RIGHT = getOrientedZonePadRight(zz);
               short PAD_BTM = getOrientedZonePadBtm(zz);

               // Set the hitzone position, taking into account the extra padding.
               TOUCH_ZONE_LEFT[zz] = (short) (((ACTIVE_ZONES[tt] >>> ACTIVE_ZONES_LEFT_SHIFT) & ACTIVE_ZONE_MASK) - PAD_LEFT);
               TOUCH_ZONE_TOP[zz] = (short) (((ACTIVE_ZONES[tt] >>> ACTIVE_ZONES_TOP_SHIFT) & ACTIVE_ZONE_MASK) - PAD_TOP);
               TOUCH_ZONE_RIGHT[zz] = (short) (((ACTIVE_ZONES[tt] >>> ACTIVE_ZONES_RIGHT_SHIFT) & ACTIVE_ZONE_MASK) + PAD_RIGHT);
               TOUCH_ZONE_BTM[zz] = (short) (((ACTIVE_ZONES[tt] >>> ACTIVE_ZONES_BTM_SHIFT) & ACTIVE_ZONE_MASK) + PAD_BTM);

               if(TOUCH_ZONE_TYPE[zz] == 0) {
                  setTouchZones(zz, TOUCH_ZONE_LEFT[zz], TOUCH_ZONE_TOP[zz], TOUCH_ZONE_RIGHT[zz], TOUCH_ZONE_BTM[zz]);
               }
            }
         }else if(m_nZoneArrayUpdateNeeded == ACTIVE_ZONE_UPDATE_MOVING){
            // MOVING copies only zones with flag 1, without the layer mapping that GROUP gives
            // type-0 zones.
            for(int tt=0; tt<m_nActiveZoneInsertPointer; ++tt){
               zz = ACTIVE_ZONE_ID[tt];

               if((TOUCH_ZONE_FLAGS[zz] & 1) != 0) {
                  short PAD_LEFT = getOrientedZonePadLeft(zz);
                  short PAD_TOP = getOrientedZonePadTop(zz);
                  short PAD_RIGHT = getOrientedZonePadRight(zz);
                  short PAD_BTM = getOrientedZonePadBtm(zz);

                  // Set the hitzone position, taking into account the extra padding.
                  TOUCH_ZONE_LEFT[zz] = (short) (((ACTIVE_ZONES[tt] >>> ACTIVE_ZONES_LEFT_SHIFT) & ACTIVE_ZONE_MASK) - PAD_LEFT);
                  TOUCH_ZONE_TOP[zz] = (short) (((ACTIVE_ZONES[tt] >>> ACTIVE_ZONES_TOP_SHIFT) & ACTIVE_ZONE_MASK) - PAD_TOP);
                  TOUCH_ZONE_RIGHT[zz] = (short) (((ACTIVE_ZONES[tt] >>> ACTIVE_ZONES_RIGHT_SHIFT) & ACTIVE_ZONE_MASK) + PAD_RIGHT);
                  TOUCH_ZONE_BTM[zz] = (short) (((ACTIVE_ZONES[tt] >>> ACTIVE_ZONES_BTM_SHIFT) & ACTIVE_ZONE_MASK) + PAD_BTM);
               }
            }
         }

         clearActiveZoneData();
         m_nZoneArrayUpdateNeeded = zoneUpdateNeeded();
      }
   }

   /**
    * Stores the scrollbar in the ACTIVE_ZONES layout: left 220, top 40, width 10, height 200 give
    * right 230 and bottom 240.
    */
   static void setScrollbarZone(int left, int top, int width, int height) {
      m_lScrollbarCoords = ((long) left << ACTIVE_ZONES_LEFT_SHIFT) | ((long) top << ACTIVE_ZONES_TOP_SHIFT) |
                            ((long) (left + width) << ACTIVE_ZONES_RIGHT_SHIFT) | (long) (top + height);
      m_bScrollbarOnscreen = true;
   }

   /**
    * Records a press for the next handleInput, seeds the last-touched point, takes the touch lock
    * and starts the drag-hold timer.
    */
   static void updatePressInfo(int x, int y){
      m_nPressInfo[INFO_X] = x;
      m_nPressInfo[INFO_Y] = y;
      m_nLastTouchedInfo[INFO_X] = x;
      m_nLastTouchedInfo[INFO_Y] = y;
      m_bPressDirtyDataFlag = true;

      m_bTouchLock = true;
      m_lDragHoldStartTime = System.currentTimeMillis();
      m_lDragHeldTime = 0;
   }

   /**
    * A release is queued only while the lock is held, so one arriving with no press or drag since
    * the last handled release or state change is ignored. The hold timer stops either way.
    */
   static void updateReleaseInfo(int x, int y){
      if(m_bTouchLock)
      {
         m_nReleaseInfo[INFO_X] = x;
         m_nReleaseInfo[INFO_Y] = y;
         m_bReleaseDirtyDataFlag = true;
      }

      m_lDragHoldStartTime = -1;
   }

   /**
    * Queues a drag point. The condition is false only when the pointers meet and the flag is set,
    * meaning the queue is full; the new point is then dropped and the older ones kept, so with 10
    * slots the 11th unhandled drag is discarded.
    */
   static void updateDragInfo(int x, int y){
      //Only queue the event while the ring buffer still has room.
      if((m_nDragInsertPointer != m_nDragUnhandledPointer) || !m_bDragDirtyDataFlag)
      {
         m_nDragInfo[(m_nDragInsertPointer * INFO_SIZE) + INFO_X] = x;
         m_nDragInfo[(m_nDragInsertPointer * INFO_SIZE) + INFO_Y] = y;
         m_nDragInsertPointer = (m_nDragInsertPointer + 1) % MAX_DRAG_EVENTS;
         m_bDragDirtyDataFlag = true;
      }

      // Measured from the press time, so this is the length of the whole touch so far.
      m_lDragHeldTime = System.currentTimeMillis() - m_lDragHoldStartTime;

      // Taking the lock here lets a drag that began without a recorded press still produce a
      // release.
      m_bTouchLock = true;
   }

   /**
    * Zeroing the count ends any hit-zone loop in progress after its current pass, because those
    * loops re-read the count; an action can call it to keep lower zones from acting.
    */
   static void skipRemainingTransparentActions(){
      m_nHitZonesInsertPointer = 0;
   }

   /**
    * When the UIState is changed this function obtains the correct array offset and
    * number of zones for that state.
    */
   static void changeState(int nextState) {
      // Remembers the state, then points the hit-test range at that state's block of the tables.
      m_nTouchState = nextState;

      clearActiveZoneData();

      m_nZoneArrayOffset = getStateArrayOffset(nextState);
      m_nZoneArrayNumZones = getStateZoneCount(nextState);
      m_nZoneArrayOffsetedNumZones = m_nZoneArrayOffset + m_nZoneArrayNumZones;
      // The scrollbar has to be registered again through setScrollbarZone for the new state.
      m_lScrollbarCoords = -1;
      m_bScrollbarOnscreen = false;

      // Discards input recorded under the old state so it is not applied to the new state's zones.
      clearTouchEventArrays();
      skipRemainingTransparentActions();

      // Reset atomic zones
      m_nAtomicZonesInsertPointer = 0;

      // This is a scrollable menu so invalidate the flagged zones
      if(TouchCallback.menuNeedsScrolling(nextState)) {
         // Only flag-4 zones lose their positions here; GROUP is forced even where
         // zoneUpdateNeeded would return another mode.
         clearCurrentStateTouchZonePositions(true);   // Invalidate.
         m_nZoneArrayUpdateNeeded = ACTIVE_ZONE_UPDATE_GROUP;   // Trigger a re-layout.
      } else
         m_nZoneArrayUpdateNeeded = zoneUpdateNeeded();
   }

   /**
    * Invalidates each zone of every state, fixed type-2 zones included, and forces GROUP so the
    * next reports are copied in with padding for the new orientation.
    */
   static void changeOrientation(){
      //Trigger re-layout!
      clearActiveZoneData();

      resetAllTouchZonesPositions(true);
      m_nZoneArrayUpdateNeeded = ACTIVE_ZONE_UPDATE_GROUP;
   }

   /**
    * Per-frame step: applies the zones drawn since the last call, counts frames held and lowers
    * the highlight flags, so a highlight set by an action lasts until the next update.
    */
   static void update() {
      fillZoneArrays();

      //count how long the key has been held for
      if (m_bTouchLock) {
         m_nTouchHeldFrameCounter++;
      }

      resetHighlights();
   }

   static void resetHighlights() {
      m_bHighlighted = false;
      m_bHighlightedSoftkeyLeft = false;
      m_bHighlightedSoftkeyRight = false;

   }

   /**
    * Consumes at most one kind of event per call, in the order press, drag, release, held.
    * Example: a press and a release queued in the same frame give the press now and the release on
    * the next call, since the release flag and lock are still set.
    */
   static void handleInput(){
      if(m_bPressDirtyDataFlag) {
         handlePressEvent();
      }else if(m_bDragDirtyDataFlag) {
         handleDragEvent();
      }else if(m_bReleaseDirtyDataFlag && m_bTouchLock) {
         handleReleaseEvent();
      }else if(m_bTouchLock) {
         handleLastTouchedEvent();
      }

      TouchCallback.updateKeysPressed();
   }

   /**
    * Press actions run for each hit zone without the atomic filter; this is the only hit test that
    * registers flag-0x10 zones as atomic.
    */
   static void handlePressEvent(){
      int zone;
      int actionID;

      checkZones(m_nPressInfo[INFO_X], m_nPressInfo[INFO_Y], true);

      for(int ii=0; ii<m_nHitZonesInsertPointer; ++ii)
      {
         zone = (short)(HIT_ZONES[ii] & HIT_ZONE_ID_MASK);

         actionID = TOUCH_ZONE_ACTION_PRESS[zone];
         handleAction(actionID, zone, m_nPressInfo[INFO_X], m_nPressInfo[INFO_Y]);
      }

      m_bPressDirtyDataFlag = false;
   }

   /**
    * Runs while the finger is down with no new event: drag actions fire again at the last known
    * point, so a held touch repeats them each frame, and the hold time keeps growing.
    */
   static void handleLastTouchedEvent() {
      int zone;
      int actionID;

      checkZones(m_nLastTouchedInfo[INFO_X], m_nLastTouchedInfo[INFO_Y], false);

      if(m_nAtomicZonesInsertPointer > 0)
         updateAtomicValidity();

      if(m_nHitZonesInsertPointer > 0)
      {
         for(int ii=0; ii<m_nHitZonesInsertPointer; ++ii)
         {
            zone = (short)(HIT_ZONES[ii] & HIT_ZONE_ID_MASK);

            if(allowAction(zone)) {
               actionID = TOUCH_ZONE_ACTION_DRAG[zone];
               handleAction(actionID, zone, m_nLastTouchedInfo[INFO_X], m_nLastTouchedInfo[INFO_Y]);
            }
         }
      }

      if(m_lDragHoldStartTime != -1)
      {
         //The user is still pressing but hasn't moved - the drag timer must reflect this
         m_lDragHeldTime = System.currentTimeMillis() - m_lDragHoldStartTime;
      }
   }

   /**
    * Release actions run before the atomic list is reset, so allowAction can still see which
    * atomic zones the touch stayed on. Afterwards the touch is fully ended: no last point, no
    * lock, held count zero, and any simulated key released.
    */
   static void handleReleaseEvent() {
      int zone;
      int actionID;

      checkZones(m_nReleaseInfo[INFO_X], m_nReleaseInfo[INFO_Y], false);

      if(m_nAtomicZonesInsertPointer > 0)
         updateAtomicValidity();

      for(int ii=0; ii<m_nHitZonesInsertPointer; ++ii)
      {
         zone = (short)(HIT_ZONES[ii] & HIT_ZONE_ID_MASK);

         if(allowAction(zone)) {
            actionID = TOUCH_ZONE_ACTION_RELEASE[zone];
            handleAction(actionID, zone, m_nReleaseInfo[INFO_X], m_nReleaseInfo[INFO_Y]);
         }
      }

      // Reset the last touched coord.
      m_nLastTouchedInfo[INFO_X] = INFO_NONE;
      m_nLastTouchedInfo[INFO_Y] = INFO_NONE;
      m_bReleaseDirtyDataFlag = false;
      m_bTouchLock = false;
      m_nTouchHeldFrameCounter = 0;

      if(m_nVirtualKeyZone != -1)
         simulateKeyRelease();

      m_nAtomicZonesInsertPointer = 0;
   }

   /**
    * Drains the drag queue from the unhandled pointer up to the insert pointer, running drag
    * actions and scrollbar scrolling for each point and updating the last-touched point as it
    * goes.
    */
   static void handleDragEvent() {
      int xx, yy;
      int zone;
      int itt = m_nDragUnhandledPointer;
      int actionID;
      int pointerOffset;
      // When the queue is full both pointers are equal at the start, so first keeps the loop from
      // stopping before the first point.
      boolean first = true;

      while(m_bDragDirtyDataFlag)
      {
         // Reaching the insert pointer after at least one point means the queue is drained; the
         // pointer is saved so the next call resumes here.
         if(!first && itt == m_nDragInsertPointer) {
            //Reset iterator
            m_nDragUnhandledPointer = itt;
            m_bDragDirtyDataFlag = false;
            break;
         }

         xx = m_nDragInfo[(itt * INFO_SIZE) + INFO_X];
         yy = m_nDragInfo[(itt * INFO_SIZE) + INFO_Y];

         checkZones(xx, yy, false);

         if(m_nAtomicZonesInsertPointer > 0)
            updateAtomicValidity();

         if(m_nHitZonesInsertPointer > 0) {
            for(int ii = 0; ii < m_nHitZonesInsertPointer; ++ii) {
               zone = (short)(HIT_ZONES[ii] & HIT_ZONE_ID_MASK);

               if(allowAction(zone)) {
                  actionID = TOUCH_ZONE_ACTION_DRAG[zone];
                  handleAction(actionID, zone, xx, yy);
               }
            }
         }

         if(m_bScrollbarOnscreen) {
            // Wait, did this touch take place on the scrollbar?
            int sbLeft = (int) ((m_lScrollbarCoords >>> ACTIVE_ZONES_LEFT_SHIFT) & ACTIVE_ZONE_MASK);
            int sbTop = (int) ((m_lScrollbarCoords >>> ACTIVE_ZONES_TOP_SHIFT) & ACTIVE_ZONE_MASK);
            int sbRight = (int) ((m_lScrollbarCoords >>> ACTIVE_ZONES_RIGHT_SHIFT) & ACTIVE_ZONE_MASK);
            int sbBtm = (int) (m_lScrollbarCoords & ACTIVE_ZONE_MASK);
            int prevX = m_nLastTouchedInfo[INFO_X];
            int prevY = m_nLastTouchedInfo[INFO_Y];

            // Strict comparisons: points on the scrollbar's edges do not scroll.
            if(xx > sbLeft && xx < sbRight && yy < sbBtm && yy > sbTop) {
               int diffX = 0, diffY = 0;

               // Calculate the difference FROM the previous event.
               if(first == false) {
                  // Later points measure from the previous queued point; the wrap covers slot 0,
                  // whose previous slot is (0 - 1 + 10) % 10 = 9.
                  pointerOffset = ((itt - 1 + MAX_DRAG_EVENTS) % MAX_DRAG_EVENTS) * INFO_SIZE + INFO_X;
                  diffX = xx - m_nDragInfo[pointerOffset];
                  pointerOffset = ((itt - 1 + MAX_DRAG_EVENTS) % MAX_DRAG_EVENTS) * INFO_SIZE + INFO_Y;
                  diffY = yy - m_nDragInfo[pointerOffset];
               } else if(prevX != INFO_NONE && prevX > sbLeft && prevX < sbRight && prevY < sbBtm && prevY > sbTop) {
                  // Or the last cycle if it is on the scrollbar.
                  diffX = xx - prevX;
                  diffY = yy - prevY;
               }

               // Sideways orientations scroll with horizontal movement, the default one with
               // vertical movement.
               if(TouchCallback.isOrientedLeft() || TouchCallback.isOrientedRight())
                  handleScrollBar(diffX, diffY, true);
               else
                  handleScrollBar(diffX, diffY, false);
            }
         }

         // Clear the first marker, we have now handled the event, no need to force it.
         first = false;

         m_nLastTouchedInfo[INFO_X] = xx;
         m_nLastTouchedInfo[INFO_Y] = yy;

         itt = (itt + 1) % MAX_DRAG_EVENTS;
      }
   }

   /// Quick check if an ID is in the hit zones or not.
   static boolean checkCurrentHitZone(int zz){
      // Linear scan of the low 16-bit IDs of the current hits.
      for(int ii=0; ii<m_nHitZonesInsertPointer; ++ii){
         if(zz == (HIT_ZONES[ii] & HIT_ZONE_ID_MASK))
               return true;
      }

      return false;
   }

   /**
    * Converts finger movement into a text-window scroll. In the default orientation a finger
    * moving down 12 pixels scrolls by -12; oriented right passes diffX as is, oriented left
    * negates it.
    */
   static void handleScrollBar(int diffX, int diffY, boolean isOriented) {
      int scrollAmount;
      if(isOriented) {
         if(TouchCallback.isOrientedRight()) {
            scrollAmount = diffX;
            TouchCallback.scrollTextWindow(scrollAmount);
         } else {
            scrollAmount = diffX;
            TouchCallback.scrollTextWindow(scrollAmount * -1);
         }
      } else {
         scrollAmount = diffY;   // If we're going down then it is in the same direction as the finger.
                                 // But going down the menu actually moves the text up in the clip, so we need -'ve
         TouchCallback.scrollTextWindow(scrollAmount * -1);
      }
   }

   /**
    * Iterates through the array to find the matching IDs for the input.
    */
   static void checkZones(int x, int y, boolean registerAtomic) {
      // Collects each zone of the current state whose rectangle contains the point, edges
      // included, and notes the one with the highest Z; on equal Z the earlier zone stays on top.
      int zone;
      int topZone = -1;

      m_nHitZonesInsertPointer = 0;

      for(int ii=m_nZoneArrayOffset; ii<m_nZoneArrayOffsetedNumZones; ++ii)
      {
         if(x >= TOUCH_ZONE_LEFT[ii] && x <= TOUCH_ZONE_RIGHT[ii] && (y <= TOUCH_ZONE_BTM[ii] && y >= TOUCH_ZONE_TOP[ii]))
         {
            short z = (short) (~TOUCH_ZONE_Z[ii] & HIT_ZONE_INVERT_Z_MASK);
            HIT_ZONES[m_nHitZonesInsertPointer] = ((int) z << HIT_ZONE_Z_SHIFT	) | TOUCH_ZONE_ID[ii];
            // The count is capped at 85, so further hits overwrite the last slot instead of
            // running past the array.
            m_nHitZonesInsertPointer = Math.min(m_nHitZonesInsertPointer+1, 85);

            if(topZone == -1 || TOUCH_ZONE_Z[topZone] < TOUCH_ZONE_Z[ii])
               topZone = ii;

            // Only the press hit test adds flag-0x10 zones to the atomic list.
            if(registerAtomic && (TOUCH_ZONE_FLAGS[ii] & 0x10) != 0) {
               ATOMIC_ZONES[m_nAtomicZonesInsertPointer] = (short) ii;
               m_nAtomicZonesInsertPointer++;
            }
         }
      }

      // With several hits: if the top zone has flag 2, hits are sorted highest Z first and cut
      // after the first zone lacking flag 2, letting touches fall through to lower zones. Example:
      // Z 5 and Z 3 with flag 2, then Z 1 and Z 0 without, keeps the first three. If every hit has
      // flag 2, all are kept. Otherwise only the top zone remains.
      if(m_nHitZonesInsertPointer > 1)
      {
         //A top zone flagged with 2 lets the zones below it act too.
         if((TOUCH_ZONE_FLAGS[topZone] & 2) != 0)
         {
            QSort.sort(HIT_ZONES, 0, m_nHitZonesInsertPointer);


            //Keep the zones up to and including the first one without flag 2.
            for(int ii=1; ii<m_nHitZonesInsertPointer; ++ii)
            {
               zone = (short)(HIT_ZONES[ii] & HIT_ZONE_ID_MASK);

               if((TOUCH_ZONE_FLAGS[zone] & 2) == 0)
               {
                  ii++;
                  m_nHitZonesInsertPointer = ii;
                  break;
               }
            }
         }
         else
         {
            HIT_ZONES[0] = topZone;
            m_nHitZonesInsertPointer = 1;
         }
      }

      //Key presses can sometimes slip out of a held point.
      if(m_nVirtualKeyZone != -1 && !checkCurrentHitZone(m_nVirtualKeyZone))
         simulateKeyRelease();

   }

   /**
    * Starts a simulated key for zone ID only when no zone holds one; the key is added to the
    * unhandled, pressed and held masks.
    */
   static void simulateKeyPress(int ID, int keyFlag){
      if(m_nVirtualKeyZone == -1) {
         m_nVirtualKeyZone = ID;
         m_nSimulatedUnhandledKeyFlags |= keyFlag;
         m_nSimulatedPressedKeyFlags |= keyFlag;
         m_nSimulatedHeldKeyFlags |= keyFlag;
      }
   }

   /**
    * Ends the simulated key: the pressed mask replaces the released mask, and pressed and held are
    * cleared. The unhandled mask is left alone, so a press not yet read is still reported.
    */
   static void simulateKeyRelease(){
      m_nVirtualKeyZone = -1;
      m_nSimulatedReleasedKeyFlags = m_nSimulatedPressedKeyFlags;
      m_nSimulatedPressedKeyFlags = 0;
      m_nSimulatedHeldKeyFlags = 0;
   }

   /**
    * Returns the keys pressed since the last call and clears them, so each press is seen once.
    */
   static int GetSimulatedLastPressedKeys(){
      int keys = m_nSimulatedUnhandledKeyFlags;
      m_nSimulatedUnhandledKeyFlags = 0;

      return keys;
   }

   /**
    * Held keys stay set until simulateKeyRelease, so this read does not clear them.
    */
   static int GetSimulatedHeldKeys(){
      return m_nSimulatedHeldKeyFlags;
   }

   /**
    * Read-and-clear, like GetSimulatedLastPressedKeys.
    */
   static int GetSimulatedLastReleasedKey(){
      int keys = m_nSimulatedReleasedKeyFlags;
      m_nSimulatedReleasedKeyFlags = 0;

      return keys;
   }

   /**
    * Marks with -1 each atomic entry whose zone is no longer under the touch. A removed entry
    * stays removed for the rest of the touch, so moving off an atomic zone and back does not
    * re-enable its actions before the next press.
    */
   static void updateAtomicValidity() {
      int oy;
      boolean inList;

      for(int ii=0; ii<m_nAtomicZonesInsertPointer; ++ii) {
         inList = false;

         for(int xx=0; xx<m_nHitZonesInsertPointer; ++xx) {
            oy = (short) (HIT_ZONES[xx] & HIT_ZONE_ID_MASK);

            if(ATOMIC_ZONES[ii] == oy) {
               inList = true;
               break;
            }
         }

         if(!inList)
            ATOMIC_ZONES[ii] = -1;
      }
   }

   /**
    * Zones without flag 0x10 always pass; atomic zones pass only while still listed from the
    * press, which confines their actions to the zone where the touch began.
    */
   static boolean allowAction(int zz){
      boolean allowed = true;

      // Atomic filter...
      if((TOUCH_ZONE_FLAGS[zz] & 0x10) != 0)
      {
         allowed = false;

         for(int i=0; i<m_nAtomicZonesInsertPointer; ++i)
         {
            if(ATOMIC_ZONES[i] == zz)
            {
               allowed = true;
               break;
            }
         }
      }

      return allowed;
   }

   /**
    * Actions -1 and 68..71 are handled here: 68 makes the zone's type ID the menu selection, 69
    * and 70 raise a soft-key highlight, and 71 switches GFUIState to state 35 and clears pressed
    * keys. Any other ID goes to TouchGameController first and, if that returns false, to
    * TouchCallback as a state change or UI action.
    */
   static void handleAction(int actionID, int zone, int x, int y) {
      switch(actionID) {
         case -1:
            // Ignore
            break;
         case 68:
            TouchCallback.setUIMenuCurrentSelection(TOUCH_ZONE_TYPEID[zone]);
            break;
         case 69:
            m_bHighlightedSoftkeyRight = true;
            break;
         case 70:
            m_bHighlightedSoftkeyLeft = true;
            break;
         case 71:
            GFUIState.switchStateOrPerformAction(35, false, false);
            GFMain.clearKeysPressed();
            break;
         default:
            // Does your thing need to be handled by the custom TouchGameController?
            if(!TouchGameController.handleAction(actionID, zone, x, y)) {
               // Otherwise fire an UI action.
               TouchCallback.gotoStateOrPerformAction(actionID);
            }
            break;
      }
   }

   /**
    * Skips count + 1 entries per earlier state and returns the index just past the target state's
    * count, so the cost grows with the state number. Example: if state 0 has 3 zones, state 1's
    * count sits at index 4 and its zones start at 5.
    */
   static int getStateArrayOffset(int state) {
      int offset = 0;

      for(int ii=0; ii<state; ++ii)
         offset += TOUCH_ZONE_ID[offset] + 1;   // Each state block is its zone count followed by its zones

      return (offset + 1);
   }

   /**
    * Same walk, returning the count at the head of the state's block; in the example above, state
    * 1's count is read from index 4.
    */
   static int getStateZoneCount(int state){
      int offset = 0;

      for(int ii=0; ii<state; ++ii)
         offset += TOUCH_ZONE_ID[offset] + 1;

      return TOUCH_ZONE_ID[offset];
   }
}
