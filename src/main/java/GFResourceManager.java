class GFResourceManager {
	static final String STRING_ALMANAC_ICON_GAP = "";
	static final String STRING_SEED_PACKET_ARRAY = "";
	static final String STRING_ZOMBIES_ARRAY = "";
	static final String STRING_BACK_STATES = "";
}
