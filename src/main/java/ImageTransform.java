/**
 * Plain data holder for an image object with its filter id, palette id, transform byte and 64-bit
 * sets value.
 */
class ImageTransform {
	Object imageData;
	int filterId;
	int paletteId;
	byte transforms;
	long sets;
}
