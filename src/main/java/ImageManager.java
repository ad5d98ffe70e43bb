/*
 * Loads image sets from a split data stream and rewrites PNG bytes in memory before they are
 * handed to Graphic.CreateImage. LoadImageSets walks the stream set by set and keeps its place in
 * imageId between calls. For each wanted image it passes either the set's PNG bytes or a reshaped
 * copy from deriveImage, along with a transform byte, a palette index and an option.
 * transformPNGImage edits PLTE and tRNS chunks from the palette records read by LoadPalettes, and
 * swaps pixels in an IDAT holding one stored deflate block to mirror an image; it then recomputes
 * Adler-32 and CRC so the PNG stays valid. preLoadImageSets must run before loading, and
 * postLoadImageSets releases the work buffers afterwards.
 */
import java.io.IOException;
import java.io.InputStream;

/**
 * Every method and field is static, so transformPNGImage and deriveImage share
 * m_ImageOperationsBuffer, and each call's result there is overwritten by the next call that
 * writes it.
 */
public class ImageManager implements Constants, ImageConstants
{
    public ImageManager()
    {
    }
    
    /**
     * Adds an id to the forced list that LoadImageSets checks. Ids outside 0 to 586, ids already
     * listed and ids arriving after 384 entries are dropped without notice.
     */
    public static void addForcedImage(int index)
    {
        if(index >= 0 && index <= 586)
        {
            // A linear scan keeps the list free of duplicates; with n entries each add makes up to
            // n comparisons.
            for(int i = 0; i < m_nForcedImagesCount; i++)
                if(m_ForcedImages[i] == index)
                    return;

            if(m_nForcedImagesCount < 384)
                m_ForcedImages[m_nForcedImagesCount++] = index;
            return;
        } else
        {
            return;
        }
    }

    /**
     * Recolours a block of ARGB pixels using only the replace entries of one palette record. Every
     * pixel whose low 24 bits equal a "from" colour gets the "to" colour, and its alpha byte is
     * kept. For example, with from 0xFF0000 and to 0x00FF00, pixel 0x80FF0000 becomes 0x8000FF00.
     * The block is width*height entries read from offset, so it must be contiguous with no row
     * padding.
     */
    public static final void applyFromToPalette(int pixels[], int offset, int width, int height, int paletteIndex)
    {
        // Palette record layout, shared with LoadPalettes and transformPNGImage: one leading byte,
        // then four 2-byte counts for alpha, colour, colour-with-alpha and replace entries, nine
        // bytes in all. The leading byte is read here only to advance, and the first three counts
        // size the entries skipped below.
        int paletteOffset = m_PaletteOffsets[paletteIndex];
        int brightness = m_PaletteData[paletteOffset++] & 0xff;
        int alphaCount = Util.readBytesAsInt(m_PaletteData, paletteOffset, 2);
        paletteOffset += 2;
        int colorCount = Util.readBytesAsInt(m_PaletteData, paletteOffset, 2);
        paletteOffset += 2;
        int colorAlphaCount = Util.readBytesAsInt(m_PaletteData, paletteOffset, 2);
        paletteOffset += 2;
        int replaceCount = Util.readBytesAsInt(m_PaletteData, paletteOffset, 2);
        paletteOffset += 2;
        if(replaceCount > 0)
        {
            // skip the index based entries, the replace entries hold "from" and "to" RGB colors
            paletteOffset += 2 * alphaCount + 4 * colorCount + 5 * colorAlphaCount;
            // height now holds the pixel count (16 by 8 gives 128), so the inner loop covers the
            // block in one run.
            height *= width;
            for(int n = 0; n < replaceCount; n++)
            {
                // Each replace entry is six bytes, three for the "from" RGB and three for the "to"
                // RGB, packed here big-endian as 0xRRGGBB.
                int fromColor = ((int)m_PaletteData[paletteOffset++] & 0xff) << 16 | ((int)m_PaletteData[paletteOffset++] & 0xff) << 8 | (int)m_PaletteData[paletteOffset++] & 0xff;
                int toColor = ((int)m_PaletteData[paletteOffset++] & 0xff) << 16 | ((int)m_PaletteData[paletteOffset++] & 0xff) << 8 | (int)m_PaletteData[paletteOffset++] & 0xff;
                // Entries apply in order, so a later entry can recolour pixels that an earlier
                // entry produced.
                for(int p = offset; p < offset + height; p++)
                    if((pixels[p] & 0xffffff) == fromColor)
                        pixels[p] = pixels[p] & 0xff000000 | toColor;

            }

        }
    }

    /**
     * Returns a PNG changed according to flags and the palette record paletteIndex. Bit 0 mirrors
     * horizontally, bit 1 vertically, bit 2 inverts, bit 3 makes grayscale, and bits 4 to 6 choose
     * a channel order. The output is built chunk by chunk in m_ImageOperationsBuffer from index 0,
     * and that shared buffer is returned.
     */
    public static final byte[] transformPNGImage(byte data[], int offset, int length, int flags, int paletteIndex, int option)
    {
        // With nothing to do, the caller's own array comes back untouched and still at its own
        // offset, not as a copy starting at 0.
        if(flags == 0 && paletteIndex < 0 && option < 0)
            return data;
        int srcPos = offset;
        int dstPos = 0;
        // The work buffer is created lazily and kept between calls; postLoadImageSets drops it.
        if(m_ImageOperationsBuffer == null)
            m_ImageOperationsBuffer = new byte[Math.max(51355, 1670)];
        // PNG signature
        System.arraycopy(data, srcPos, m_ImageOperationsBuffer, dstPos, 8);
        boolean flipX = (flags & 1) != 0;
        boolean flipY = (flags & 2) != 0;
        boolean invert = (flags & 4) != 0;
        boolean grayscale = (flags & 8) != 0;
        // Any non-zero value in bits 4 to 6 turns on a channel reorder; the exact order is picked
        // from flags & 0x70 below.
        boolean swapChannels = (flags & 0x70) != 0;
        boolean applyPalette = paletteIndex >= 0;
        boolean extraOperation = false;
        boolean modifyPalette = invert || grayscale || swapChannels || applyPalette || extraOperation;
        boolean highFlag = (flags & 0x80) != 0;
        srcPos += 8;
        dstPos += 8;
        int unusedA = 0;
        int unusedB = 0;
        int width = 0;
        int height = 0;
        byte bitDepth = 0;
        int pixelsPerByte = 0;
        int pixelMask = 0;
        int rowBytes = 0;
        int bytesPerPixel = 1;
        byte colorType = 0;
        do
        {
            // The walk stops once srcPos is within eight bytes of offset + length, with no room
            // left for another chunk's length and type.
            if(srcPos >= (offset + length) - 8)
                break;
            // Once every requested edit is done, the rest of the file is copied in one block. The
            // branches below clear their flags after acting so that this path can be reached.
            if(!modifyPalette && !flipX && !flipY)
            {
                System.arraycopy(data, srcPos, m_ImageOperationsBuffer, dstPos, length - srcPos);
                break;
            }
            // A chunk is a 4-byte length, a 4-byte type, the data and a 4-byte CRC, hence the
            // moves by chunkLength + 12. Edits are made in the copy, so the source array keeps its
            // bytes.
            int chunkLength = Util.readBytesAsInt(data, srcPos, 4);
            int chunkType = Util.readBytesAsInt(data, srcPos + 4, 4);
            System.arraycopy(data, srcPos, m_ImageOperationsBuffer, dstPos, chunkLength + 12);
            // IHDR supplies the geometry that the flip branch needs later, which works because PNG
            // places IHDR before IDAT.
            if(chunkType == 0x49484452)
            {
                width = Util.readBytesAsInt(data, srcPos + 8, 4);
                height = Util.readBytesAsInt(data, srcPos + 12, 4);
                bitDepth = data[srcPos + 16];
                colorType = data[srcPos + 17];
                // bytesPerPixel starts as a channel count: 1 for grey or indexed, 3 for RGB, plus
                // one when the alpha bit of colorType is set. It is then turned into whole bytes:
                // 8-bit RGB gives (7*3)/8+1 = 3, 8-bit RGBA gives (7*4)/8+1 = 4, and indexed at
                // any depth up to 8 gives 1.
                if(colorType != 3 && (colorType & 2) != 0)
                    bytesPerPixel = 3;
                if((colorType & 4) != 0)
                    bytesPerPixel++;
                bytesPerPixel = ((bitDepth - 1) * bytesPerPixel) / 8 + 1;
                // Depths below 8 pack several pixels into a byte: depth 2 gives 4 per byte and
                // mask 3. Depth 16 gives 0 per byte, which is raised to 1.
                pixelsPerByte = 8 / bitDepth;
                if(pixelsPerByte == 0)
                    pixelsPerByte = 1;
                pixelMask = (1 << bitDepth) - 1;
                // A raw row includes its leading filter byte and rounds a partial byte up. Width 5
                // at depth 4 is 20 bits, so (20/8)*1+1 = 3, plus 1 for the leftover bits, gives 4
                // bytes.
                rowBytes = ((width * bitDepth) / 8) * bytesPerPixel + 1;
                if((width * bitDepth) % 8 != 0)
                    rowBytes++;
            } else
            if(colorType == 3 && modifyPalette && chunkType == 0x504c5445)
            {
                // PLTE branch. Entries start at dstPos + 8 in the output, three bytes per colour,
                // and changed records whether the chunk CRC must be recomputed.
                boolean changed = false;
                if(applyPalette)
                {
                    // Same record layout as in applyFromToPalette. Here the leading byte is kept
                    // only to decide at the end whether the tRNS pass is still needed.
                    int paletteOffset = m_PaletteOffsets[paletteIndex];
                    int brightness = m_PaletteData[paletteOffset++] & 0xff;
                    int alphaCount = Util.readBytesAsInt(m_PaletteData, paletteOffset, 2);
                    paletteOffset += 2;
                    int colorCount = Util.readBytesAsInt(m_PaletteData, paletteOffset, 2);
                    paletteOffset += 2;
                    int colorAlphaCount = Util.readBytesAsInt(m_PaletteData, paletteOffset, 2);
                    paletteOffset += 2;
                    int replaceCount = Util.readBytesAsInt(m_PaletteData, paletteOffset, 2);
                    paletteOffset += 2;
                    if(colorCount > 0)
                    {
                        // Colour entries follow the 2-byte alpha entries and are four bytes each:
                        // palette index, then R, G, B. Index 5 lands at dstPos + 8 + 15.
                        int entry = paletteOffset + 2 * alphaCount;
                        for(int n = 0; n < colorCount; n++)
                        {
                            int pos = dstPos + 8 + ((int)m_PaletteData[entry++] & 0xff) * 3;
                            m_ImageOperationsBuffer[pos++] = m_PaletteData[entry++];
                            m_ImageOperationsBuffer[pos++] = m_PaletteData[entry++];
                            m_ImageOperationsBuffer[pos] = m_PaletteData[entry++];
                        }

                        changed = true;
                    }
                    if(colorAlphaCount > 0)
                    {
                        // Colour-with-alpha entries are five bytes. The RGB part is written here,
                        // and the trailing alpha byte is skipped so the tRNS branch can apply it.
                        int entry = paletteOffset + 2 * alphaCount + 4 * colorCount;
                        for(int n = 0; n < colorAlphaCount; n++)
                        {
                            int pos = dstPos + 8 + ((int)m_PaletteData[entry++] & 0xff) * 3;
                            m_ImageOperationsBuffer[pos++] = m_PaletteData[entry++];
                            m_ImageOperationsBuffer[pos++] = m_PaletteData[entry++];
                            m_ImageOperationsBuffer[pos] = m_PaletteData[entry++];
                            entry++;
                        }

                        changed = true;
                    }
                    if(replaceCount > 0)
                    {
                        // Each replace entry compares its "from" RGB with every palette entry
                        // (chunkLength / 3 of them) and overwrites each match with the "to" RGB
                        // that follows. entry then steps past the "to" bytes.
                        int entry = paletteOffset + 2 * alphaCount + 4 * colorCount + 5 * colorAlphaCount;
                        for(int n = 0; n < replaceCount; n++)
                        {
                            byte red = m_PaletteData[entry++];
                            byte green = m_PaletteData[entry++];
                            byte blue = m_PaletteData[entry++];
                            int pos = dstPos + 8;
                            for(int e = 0; e < chunkLength / 3; e++)
                            {
                                if(red == m_ImageOperationsBuffer[pos] && green == m_ImageOperationsBuffer[pos + 1] && blue == m_ImageOperationsBuffer[pos + 2])
                                {
                                    m_ImageOperationsBuffer[pos] = m_PaletteData[entry];
                                    m_ImageOperationsBuffer[pos + 1] = m_PaletteData[entry + 1];
                                    m_ImageOperationsBuffer[pos + 2] = m_PaletteData[entry + 2];
                                    changed = true;
                                }
                                pos += 3;
                            }

                            entry += 3;
                        }

                    }
                    // With no alpha shift and no alpha entries, the record has nothing for tRNS.
                    // Clearing applyPalette skips that chunk and lets the walk end early.
                    if(brightness == 0 && alphaCount == 0 && colorAlphaCount == 0)
                        applyPalette = false;
                }
                // Colour operations run on each palette entry in a fixed order: channel reorder,
                // then grayscale, then inversion. Grayscale therefore sees the reordered values,
                // and an inverted grey stays grey.
                if(swapChannels || grayscale || invert || extraOperation)
                {
                    int pos = dstPos + 8;
                    // With (r,g,b) in, mode 80 gives (b,g,r), 64 gives (b,r,g), 48 gives (g,b,r),
                    // 32 gives (g,r,b) and 16 gives (r,b,g). Other values in these bits leave the
                    // entry's channels in place.
                    int swapMode = flags & 0x70;
                    for(int e = 0; e < chunkLength / 3; e++)
                    {
                        if(swapChannels)
                        {
                            if(swapMode == 80)
                            {
                                byte tmp = m_ImageOperationsBuffer[pos];
                                m_ImageOperationsBuffer[pos] = m_ImageOperationsBuffer[pos + 2];
                                m_ImageOperationsBuffer[pos + 2] = tmp;
                            } else
                            if(swapMode == 64)
                            {
                                byte tmp = m_ImageOperationsBuffer[pos];
                                m_ImageOperationsBuffer[pos] = m_ImageOperationsBuffer[pos + 2];
                                m_ImageOperationsBuffer[pos + 2] = m_ImageOperationsBuffer[pos + 1];
                                m_ImageOperationsBuffer[pos + 1] = tmp;
                            } else
                            if(swapMode == 48)
                            {
                                byte tmp = m_ImageOperationsBuffer[pos];
                                m_ImageOperationsBuffer[pos] = m_ImageOperationsBuffer[pos + 1];
                                m_ImageOperationsBuffer[pos + 1] = m_ImageOperationsBuffer[pos + 2];
                                m_ImageOperationsBuffer[pos + 2] = tmp;
                            } else
                            if(swapMode == 32)
                            {
                                byte tmp = m_ImageOperationsBuffer[pos];
                                m_ImageOperationsBuffer[pos] = m_ImageOperationsBuffer[pos + 1];
                                m_ImageOperationsBuffer[pos + 1] = tmp;
                            } else
                            if(swapMode == 16)
                            {
                                byte tmp = m_ImageOperationsBuffer[pos + 1];
                                m_ImageOperationsBuffer[pos + 1] = m_ImageOperationsBuffer[pos + 2];
                                m_ImageOperationsBuffer[pos + 2] = tmp;
                            }
                            changed = true;
                        }
                        if(grayscale)
                        {
                            // A plain average of the unsigned channels: (200, 100, 30) gives 110.
                            byte gray = (byte)((((int)m_ImageOperationsBuffer[pos] & 0xff) + ((int)m_ImageOperationsBuffer[pos + 1] & 0xff) + ((int)m_ImageOperationsBuffer[pos + 2] & 0xff)) / 3);
                            m_ImageOperationsBuffer[pos] = gray;
                            m_ImageOperationsBuffer[pos + 1] = gray;
                            m_ImageOperationsBuffer[pos + 2] = gray;
                            changed = true;
                        }
                        if(invert)
                        {
                            // Byte arithmetic wraps modulo 256, so 255 minus the signed byte still
                            // gives the inverted unsigned value. 200 is stored as -56, 255 + 56 =
                            // 311, and the cast gives 55.
                            m_ImageOperationsBuffer[pos] = (byte)(255 - m_ImageOperationsBuffer[pos]);
                            m_ImageOperationsBuffer[pos + 1] = (byte)(255 - m_ImageOperationsBuffer[pos + 1]);
                            m_ImageOperationsBuffer[pos + 2] = (byte)(255 - m_ImageOperationsBuffer[pos + 2]);
                            changed = true;
                        }
                        pos += 3;
                    }

                    // Cleared so the walk can take the bulk-copy path once no other edit remains.
                    modifyPalette = false;
                }
                if(changed)
                {
                    // The CRC covers the 4-byte type and the data, and is written into the chunk's
                    // last four bytes.
                    int crc = Util.crc32(m_ImageOperationsBuffer, dstPos + 4, chunkLength + 4);
                    Util.writeBytesFromInt(m_ImageOperationsBuffer, crc, dstPos + chunkLength + 8, 4);
                }
            } else
            if(colorType == 3 && applyPalette && chunkType == 0x74524e53)
            {
                // tRNS branch. Its data holds one alpha byte per palette index, starting at index
                // 0, so index n maps to dstPos + 8 + n. It runs only while applyPalette is still
                // set.
                int paletteOffset = m_PaletteOffsets[paletteIndex];
                int alphaShift = m_PaletteData[paletteOffset++] & 0xff;
                int alphaCount = Util.readBytesAsInt(m_PaletteData, paletteOffset, 2);
                paletteOffset += 2;
                int colorCount = Util.readBytesAsInt(m_PaletteData, paletteOffset, 2);
                paletteOffset += 2;
                int colorAlphaCount = Util.readBytesAsInt(m_PaletteData, paletteOffset, 2);
                paletteOffset += 2;
                Util.readBytesAsInt(m_PaletteData, paletteOffset, 2);
                paletteOffset += 2;
                if(alphaShift != 0)
                {
                    for(int n = 0; n < chunkLength; n++)
                    {
                        // The record's leading byte is added to every alpha value, and the sum is
                        // clamped to 0..255; 200 + 100 is held at 255.
                        int alpha = (m_ImageOperationsBuffer[dstPos + 8 + n] & 0xff) + alphaShift;
                        if(alpha < 0)
                            alpha = 0;
                        else
                        if(alpha > 255)
                            alpha = 255;
                        m_ImageOperationsBuffer[dstPos + 8 + n] = (byte)alpha;
                    }

                }
                // Alpha entries are two bytes, palette index then alpha, and they override the
                // shifted value for that index.
                for(int n = 0; n < alphaCount; n++)
                {
                    m_ImageOperationsBuffer[dstPos + 8 + ((int)m_PaletteData[paletteOffset] & 0xff)] = m_PaletteData[paletteOffset + 1];
                    paletteOffset += 2;
                }

                // Steps over the 4-byte colour entries to reach the colour-with-alpha entries,
                // whose alpha sits at byte 4.
                paletteOffset += 4 * colorCount;
                for(int n = 0; n < colorAlphaCount; n++)
                {
                    m_ImageOperationsBuffer[dstPos + 8 + ((int)m_PaletteData[paletteOffset] & 0xff)] = m_PaletteData[paletteOffset + 4];
                    paletteOffset += 5;
                }

                // The CRC is refreshed only when some alpha value could have changed.
                if(alphaCount > 0 || colorAlphaCount > 0 || alphaShift != 0)
                {
                    int crc = Util.crc32(m_ImageOperationsBuffer, dstPos + 4, chunkLength + 4);
                    Util.writeBytesFromInt(m_ImageOperationsBuffer, crc, dstPos + chunkLength + 8, 4);
                }
                // Cleared so a second tRNS chunk is not edited and the bulk copy can start.
                applyPalette = false;
            } else
            if((flipX || flipY) && chunkType == 0x49444154)
            {
                // pixel rows start after the chunk header, zlib header and stored block header
                int dataStart = dstPos + 15;
                // Only part of the image is visited, and each visited pixel is swapped with its
                // mirror. Whenever flipX is set, that part is half the columns rounded up; for a
                // vertical-only flip it is half the rows rounded up. Width 5 gives 3 columns, and
                // in a horizontal-only flip the middle column swaps with itself.
                int columns;
                int rows;
                if(flipX)
                {
                    columns = width / 2 + width % 2;
                    rows = height;
                } else
                {
                    columns = width;
                    rows = height / 2 + height % 2;
                }
                // When flipping both ways with an odd width, the middle column's pixels pair up
                // within that column, so only its upper half is swapped; otherwise each pair would
                // be swapped twice and restored. For width 5 and height 4, column 2 handles y 0
                // and 1 and swaps them with y 3 and 2.
                boolean oddCenter = false;
                if(flipX && flipY && width % 2 != 0)
                    oddCenter = true;
                int x = 0;
                while(x < columns) 
                {
                    if(oddCenter && x == columns - 1)
                        rows /= 2;
                    int y = 0;
                    do
                    {
                        if(y >= rows || oddCenter && x == columns - 1 && y > height / 2)
                            break;
                        // The +1 skips the row's filter byte. The pixel sits in byte x /
                        // pixelsPerByte, at slot x % pixelsPerByte.
                        int pos1 = y * rowBytes + 1 + (x / pixelsPerByte) * bytesPerPixel;
                        int bit1 = x % pixelsPerByte;
                        int pos2 = 0;
                        int bit2 = 0;
                        if(flipX && flipY)
                        {
                            // Mirror positions use width - x - 1 and height - y - 1, so pixel
                            // (0,0) pairs with (width-1, height-1).
                            pos2 = (((height - y) - 1) * rowBytes + 1) + (((width - x) - 1) / pixelsPerByte) * bytesPerPixel;
                            bit2 = ((width - x) - 1) % pixelsPerByte;
                        } else
                        if(flipX)
                        {
                            pos2 = y * rowBytes + 1 + (((width - x) - 1) / pixelsPerByte) * bytesPerPixel;
                            bit2 = ((width - x) - 1) % pixelsPerByte;
                        } else
                        {
                            pos2 = (((height - y) - 1) * rowBytes + 1) + (x / pixelsPerByte) * bytesPerPixel;
                            bit2 = x % pixelsPerByte;
                        }
                        // PNG packs the leftmost pixel into the high bits. At depth 2, slot 1 has
                        // shift (4-1-1)*2 = 4, meaning bits 5 and 4. At depth 8 and above the
                        // shift is 0 and the mask covers the whole byte.
                        int shift1 = (pixelsPerByte - bit1 - 1) * bitDepth;
                        int shift2 = (pixelsPerByte - bit2 - 1) * bitDepth;
                        pos1 += dataStart;
                        pos2 += dataStart;
                        // Both values are read before either byte is cleared, so a pixel paired
                        // with itself, or two pixels sharing one byte, come out right. The loop
                        // runs once for each byte of a multi-byte pixel.
                        for(int b = 0; b < bytesPerPixel; b++)
                        {
                            int value1 = (m_ImageOperationsBuffer[pos1 + b] >> shift1) & pixelMask;
                            int value2 = (m_ImageOperationsBuffer[pos2 + b] >> shift2) & pixelMask;
                            m_ImageOperationsBuffer[pos1 + b] &= ~(pixelMask << shift1);
                            m_ImageOperationsBuffer[pos2 + b] &= ~(pixelMask << shift2);
                            m_ImageOperationsBuffer[pos1 + b] |= value2 << shift1;
                            m_ImageOperationsBuffer[pos2 + b] |= value1 << shift2;
                        }

                        y++;
                    } while(true);
                    x++;
                }
                // The zlib Adler-32 covers only the raw rows: chunkLength minus 2 zlib header
                // bytes, 5 stored-block header bytes and 4 checksum bytes. It sits in the chunk's
                // last four data bytes. The chunk CRC is recomputed after it because the CRC
                // covers those bytes.
                int adler = Util.alder32(m_ImageOperationsBuffer, dataStart, chunkLength - 11);
                Util.writeBytesFromInt(m_ImageOperationsBuffer, adler, dstPos + chunkLength + 4, 4);
                int crc = Util.crc32(m_ImageOperationsBuffer, dstPos + 4, chunkLength + 4);
                Util.writeBytesFromInt(m_ImageOperationsBuffer, crc, dstPos + chunkLength + 8, 4);
                // Only the first IDAT chunk is mirrored. Clearing the flags also lets the walk
                // finish with the bulk copy.
                flipX = flipY = false;
            }
            srcPos += chunkLength + 12;
            dstPos += chunkLength + 12;
        } while(true);
        return m_ImageOperationsBuffer;
    }

    /**
     * Builds a reshaped copy of the PNG at data[offset..offset+size) in m_ImageDerivedBuffer and
     * sets m_nImageDerivedSize to the bytes written. The operation list is read straight from
     * SplitFileInputStream when the IDAT chunk is reached, so the stream must be positioned at the
     * derived record's operation count. Only 8-bit images are accepted, and the IDAT data must be
     * one stored deflate block, because pixel rows are addressed directly.
     */
    public static void deriveImage(byte data[], int offset, int size)
        throws IOException
    {
        if(m_ImageOperationsBuffer == null)
            m_ImageOperationsBuffer = new byte[Math.max(51355, 1670)];
        if(m_ImageDerivedBuffer == null)
            m_ImageDerivedBuffer = new byte[1670];
        // A provisional value, replaced by the final output length at the end.
        m_nImageDerivedSize = size;
        int srcPos = offset;
        int dstPos = 0;
        System.arraycopy(data, srcPos, m_ImageDerivedBuffer, dstPos, 8);
        srcPos += 8;
        dstPos += 8;
        // pending stays true until the first IDAT is rebuilt; after that, the remaining chunks are
        // copied in one block.
        boolean pending = true;
        int width = 0;
        int height = 0;
        int ihdrPos = 0;
        int ihdrLength = 0;
        int trnsPos = -1;
        int trnsLength = 0;
        // transparentIndex is the fill value for uncovered pixels of a rotated indexed image. -1
        // means not chosen yet; it is resolved from tRNS at the first rotation.
        byte transparentIndex = -1;
        int bytesPerPixel = 1;
        byte colorType = 0;
        do
        {
            if(srcPos >= (offset + size) - 8)
                break;
            if(!pending)
            {
                System.arraycopy(data, srcPos, m_ImageDerivedBuffer, dstPos, size - srcPos);
                dstPos += size - srcPos;
                break;
            }
            int chunkLength = Util.readBytesAsInt(data, srcPos, 4);
            int chunkType = Util.readBytesAsInt(data, srcPos + 4, 4);
            if(chunkType == 0x49484452)
            {
                width = Util.readBytesAsInt(data, srcPos + 8, 4);
                height = Util.readBytesAsInt(data, srcPos + 12, 4);
                byte bitDepth = data[srcPos + 16];
                if(bitDepth != 8)
                    throw new RuntimeException("DeriveImage error, Unsupported Color Depth!");
                colorType = data[srcPos + 17];
                // Non-indexed images get a value here; their uncovered pixels are filled from
                // COLOR_MAGENTA instead.
                if(colorType != 3)
                    transparentIndex = 0;
                if(colorType != 3 && (colorType & 2) != 0)
                    bytesPerPixel = 3;
                if((colorType & 4) != 0)
                    bytesPerPixel++;
                System.arraycopy(data, srcPos, m_ImageDerivedBuffer, dstPos, chunkLength + 12);
                // IHDR's position is kept so its width, height and CRC can be rewritten once the
                // operations have fixed the final size.
                ihdrPos = dstPos;
                ihdrLength = chunkLength;
                srcPos += chunkLength + 12;
                dstPos += chunkLength + 12;
                continue;
            }
            if(chunkType == 0x74524e53)
            {
                System.arraycopy(data, srcPos, m_ImageDerivedBuffer, dstPos, chunkLength + 12);
                // The tRNS position and length are kept for the rotate case, which picks the index
                // with the lowest alpha as its fill.
                trnsPos = dstPos;
                trnsLength = chunkLength;
                transparentIndex = -1;
                srcPos += chunkLength + 12;
                dstPos += chunkLength + 12;
                continue;
            }
            if(chunkType == 0x49444154)
            {
                // The whole source IDAT chunk goes to index 0 of m_ImageOperationsBuffer as the
                // first operation's input. Its 15 header bytes (length, type, zlib header,
                // stored-block header) seed the output, and the length and block header are
                // rewritten below.
                System.arraycopy(data, srcPos, m_ImageOperationsBuffer, 0, chunkLength + 12);
                System.arraycopy(data, srcPos, m_ImageDerivedBuffer, dstPos, 15);
                // pixel rows start after the chunk header, zlib header and stored block header
                int srcData = 15;
                int dstData = dstPos + 15;
                // dataLength tracks the IDAT data length as each operation changes the raw size.
                int dataLength = chunkLength;
                // The operation stream is a count byte, then for each operation a type byte and
                // its parameters: crop takes four unsigned shorts, rotate two ints and scale two
                // unsigned shorts.
                int operationCount = SplitFileInputStream.readUnsignedByte();
                for(int op = 0; op < operationCount; op++)
                {
                    int operation = SplitFileInputStream.readUnsignedByte();
                    switch(operation)
                    {
                    case 2:
                        // Scale uses a percentage per axis with nearest-neighbour sampling; width
                        // 10 at 50 gives 5.
                        int scaleX = SplitFileInputStream.readUnsignedShort();
                        int scaleY = SplitFileInputStream.readUnsignedShort();
                        int scaledWidth = (width * scaleX) / 100;
                        int scaledHeight = (height * scaleY) / 100;
                        int srcRowPos = srcData + 1;
                        int dstRowPos = dstData + 1;
                        int srcStride = width * bytesPerPixel + 1;
                        int dstStride = scaledWidth * bytesPerPixel + 1;
                        int scaledWidth2 = scaledWidth << 1;
                        int scaledHeight2 = scaledHeight << 1;
                        int width2 = width << 1;
                        int height2 = height << 1;
                        // Integer error terms, doubled to stay exact, decide how many source
                        // pixels or rows to step after each output one. Scaling width 10 to 5,
                        // errorX starts at 20 - 10 = 10 and falls to 0, then to -10, over two
                        // steps; adding 20 brings it back to 10, so every output pixel advances
                        // two source pixels.
                        int errorY = height2 - scaledHeight2;
                        for(int y = 0; y < scaledHeight; y++)
                        {
                            int srcPixel = srcRowPos;
                            int dstPixel = dstRowPos;
                            // Each output row starts with filter byte 0 (none), since rows are
                            // copied without refiltering.
                            m_ImageDerivedBuffer[dstData + y * dstStride] = 0;
                            int errorX = width2 - scaledWidth2;
                            for(int x = 0; x < scaledWidth; x++)
                            {
                                for(int c = 0; c < bytesPerPixel; c++)
                                    m_ImageDerivedBuffer[dstPixel + c] = m_ImageOperationsBuffer[srcPixel + c];

                                dstPixel += bytesPerPixel;
                                for(; errorX >= 0; errorX -= scaledWidth2)
                                    srcPixel += bytesPerPixel;

                                errorX += width2;
                            }

                            for(; errorY >= 0; errorY -= scaledHeight2)
                                srcRowPos += srcStride;

                            dstRowPos += dstStride;
                            errorY += height2;
                        }

                        // The size change is the difference in raw sizes. 10x10 RGB scaled to 5x5
                        // RGB gives 16*5 - 31*10 = -230 bytes.
                        dataLength += dstStride * scaledHeight - srcStride * height;
                        width = scaledWidth;
                        height = scaledHeight;
                        break;

                    case 1:
                        // sine and cosine of the angle in 16.16 fixed point
                        int sin = SplitFileInputStream.readInt();
                        int cos = SplitFileInputStream.readInt();
                        // An exact 0x10000 or 0xffff0000 (+1.0 or -1.0 in 16.16) in either value
                        // sends the image to rotate90. Every other angle uses the sampling path
                        // below.
                        if(cos != 0x10000 && cos != 0xffff0000 && sin != 0x10000 && sin != 0xffff0000)
                        {
                            // For indexed images, the fill index is the palette entry with the
                            // lowest tRNS alpha, taking the first one on ties; without a tRNS
                            // chunk, index 0 is used.
                            if(transparentIndex < 0)
                            {
                                transparentIndex = 0;
                                if(trnsPos >= 0)
                                {
                                    int minAlpha = 255;
                                    for(int n = 0; n < trnsLength; n++)
                                    {
                                        int alpha = m_ImageDerivedBuffer[trnsPos + 8 + n] & 0xff;
                                        if(alpha < minAlpha)
                                        {
                                            minAlpha = alpha;
                                            transparentIndex = (byte)n;
                                        }
                                    }

                                }
                            }
                            // The output box is the largest of the corner projections, in whole
                            // pixels. A 10x10 image at 45 degrees (sin and cos near 46341) gives
                            // (463410 + 463410) >> 16 = 14, so 14x14.
                            long cosW = (long)cos * width;
                            long cosH = (long)cos * height;
                            long sinW = (long)sin * width;
                            long sinH = (long)sin * height;
                            int rotatedWidth = (int)(Math.max(Math.max(Math.max(Math.abs(cosW + sinH), Math.abs(cosW - sinH)), Math.abs(-cosW + sinH)), Math.abs(-cosW - sinH)) >> 16);
                            int rotatedHeight = (int)(Math.max(Math.max(Math.max(Math.abs(sinW + cosH), Math.abs(sinW - cosH)), Math.abs(-sinW + cosH)), Math.abs(-sinW - cosH)) >> 16);
                            int srcRowBytes = width * bytesPerPixel + 1;
                            int dstRowBytes = rotatedWidth * bytesPerPixel + 1;
                            int halfHeight = rotatedHeight / 2;
                            // Offsets and start points are in 16.16 and centre the output box over
                            // the source; << 15 is half of the 16.16 shift.
                            int offsetX = (width - rotatedWidth) << 15;
                            int offsetY = (height - rotatedHeight) << 15;
                            int startX = (rotatedWidth << 15) - cos * (rotatedWidth - 1 >> 1);
                            int startY = (rotatedHeight << 15) - sin * (rotatedWidth - 1 >> 1);
                            int maxX = (width << 16) - 1;
                            int maxY = (height << 16) - 1;
                            // Each output pixel is filled by inverse mapping to the source pixel
                            // whose 16.16 coordinates it truncates to. Moving right in the output
                            // adds (cos, sin) to the source position, and each lower output row
                            // moves the row start by (-sin, +cos) through halfHeight - y.
                            for(int y = 0; y < rotatedHeight; y++)
                            {
                                int sx = startX + sin * (halfHeight - y) + offsetX;
                                int sy = startY - cos * (halfHeight - y) + offsetY;
                                m_ImageDerivedBuffer[dstData + y * dstRowBytes] = 0;
                                for(int x = 0; x < rotatedWidth; x++)
                                {
                                    // maxX and maxY are the last 16.16 positions inside the
                                    // source, so sx >> 16 never passes width - 1 and sy >> 16
                                    // never passes height - 1.
                                    if(sx >= 0 && sy >= 0 && sx <= maxX && sy <= maxY)
                                    {
                                        for(int c = 0; c < bytesPerPixel; c++)
                                            m_ImageDerivedBuffer[dstData + y * dstRowBytes + x * bytesPerPixel + 1 + c] = m_ImageOperationsBuffer[srcData + (sy >> 16) * srcRowBytes + (sx >> 16) * bytesPerPixel + 1 + c];

                                    } else
                                    if(colorType != 3)
                                    {
                                        // Outside the source, non-indexed pixels take the
                                        // COLOR_MAGENTA bytes, and a fourth byte, when present,
                                        // becomes 0.
                                        for(int c = 0; c < bytesPerPixel; c++)
                                            if(c == COLOR_MAGENTA.length)
                                                m_ImageDerivedBuffer[dstData + y * dstRowBytes + x * bytesPerPixel + 1 + c] = 0;
                                            else
                                                m_ImageDerivedBuffer[dstData + y * dstRowBytes + x * bytesPerPixel + 1 + c] = COLOR_MAGENTA[c];

                                    } else
                                    {
                                        // Indexed pixels outside the source take the fill index
                                        // chosen above.
                                        m_ImageDerivedBuffer[dstData + y * dstRowBytes + x * bytesPerPixel + 1] = transparentIndex;
                                    }
                                    sx += cos;
                                    sy += sin;
                                }

                            }

                            dataLength += dstRowBytes * rotatedHeight - srcRowBytes * height;
                            width = rotatedWidth;
                            height = rotatedHeight;
                        } else
                        {
                            // rotate90 writes straight into the output; only a non-zero sin swaps
                            // width and height.
                            rotate90(srcData, dstData, width, height, sin, cos, bytesPerPixel);
                            if(sin != 0)
                            {
                                int newWidth = height;
                                int newHeight = width;
                                dataLength += (newWidth * bytesPerPixel + 1) * newHeight - (width * bytesPerPixel + 1) * height;
                                width = newWidth;
                                height = newHeight;
                            }
                        }
                        break;

                    case 0:
                        // Crop reads x, y, width and height. A crop larger than the current image
                        // in either axis throws.
                        int cropX = SplitFileInputStream.readUnsignedShort();
                        int cropY = SplitFileInputStream.readUnsignedShort();
                        int cropWidth = SplitFileInputStream.readUnsignedShort();
                        int cropHeight = SplitFileInputStream.readUnsignedShort();
                        if(cropWidth > width || cropHeight > height)
                            throw new RuntimeException("Crop error, cropped image bigger than original!");
                        // A full-size crop changes nothing. If it is the last operation, the
                        // current pixels are copied into the output, since nothing else would put
                        // them there. continue skips the copy-back, so a following operation reads
                        // the unchanged input.
                        if(width == cropWidth && height == cropHeight)
                        {
                            if(op == operationCount - 1)
                                System.arraycopy(m_ImageOperationsBuffer, srcData, m_ImageDerivedBuffer, dstData, dataLength - 3);
                            continue;
                        }
                        // Each output row gets the source row's filter byte, then cropWidth pixels
                        // starting at column cropX.
                        for(int row = 0; row < cropHeight; row++)
                        {
                            m_ImageDerivedBuffer[dstData + row * (cropWidth * bytesPerPixel + 1)] = m_ImageOperationsBuffer[srcData + (cropY + row) * (width * bytesPerPixel + 1)];
                            System.arraycopy(m_ImageOperationsBuffer, (srcData + (cropY + row) * (width * bytesPerPixel + 1)) + 1 + cropX * bytesPerPixel, m_ImageDerivedBuffer, dstData + row * (cropWidth * bytesPerPixel + 1) + 1, cropWidth * bytesPerPixel);
                        }

                        dataLength += (cropWidth * bytesPerPixel + 1) * cropHeight - (width * bytesPerPixel + 1) * height;
                        width = cropWidth;
                        height = cropHeight;
                        break;

                    default:
                        throw new RuntimeException((new StringBuffer()).append("Unknown derived operation type: ").append(operation).toString());
                    }
                    // Between operations the output chunk is copied back to index 0 of the work
                    // buffer, so the next operation reads it at the same srcData offset of 15.
                    if(op < operationCount - 1)
                        System.arraycopy(m_ImageDerivedBuffer, dstPos, m_ImageOperationsBuffer, 0, dataLength + 12);
                }

                // Finishes the IDAT chunk: new length, stored-block LEN and NLEN, Adler-32 and
                // CRC, then IHDR's size and CRC.
                Util.writeBytesFromInt(m_ImageDerivedBuffer, dataLength, dstPos, 4);
                // rawSize is the filter bytes plus the pixel bytes. 5x4 RGB gives (5*3+1)*4 = 64,
                // written as 0x40 0x00 with complement 0xBF 0xFF.
                int rawSize = (width * bytesPerPixel + 1) * height;
                // stored deflate block length and its one's complement
                m_ImageDerivedBuffer[dstPos + 11] = (byte)(rawSize & 0xff);
                m_ImageDerivedBuffer[dstPos + 12] = (byte)((rawSize >> 8) & 0xff);
                m_ImageDerivedBuffer[dstPos + 13] = (byte)(~rawSize & 0xff);
                m_ImageDerivedBuffer[dstPos + 14] = (byte)((~rawSize >> 8) & 0xff);
                // Checksum offsets match those in transformPNGImage: Adler-32 over dataLength - 11
                // raw bytes, CRC over type and data.
                int adler = Util.alder32(m_ImageDerivedBuffer, dstData, dataLength - 11);
                Util.writeBytesFromInt(m_ImageDerivedBuffer, adler, dstPos + dataLength + 4, 4);
                int crc = Util.crc32(m_ImageDerivedBuffer, dstPos + 4, dataLength + 4);
                Util.writeBytesFromInt(m_ImageDerivedBuffer, crc, dstPos + dataLength + 8, 4);
                pending = false;
                Util.writeBytesFromInt(m_ImageDerivedBuffer, width, ihdrPos + 8, 4);
                Util.writeBytesFromInt(m_ImageDerivedBuffer, height, ihdrPos + 12, 4);
                crc = Util.crc32(m_ImageDerivedBuffer, ihdrPos + 4, ihdrLength + 4);
                Util.writeBytesFromInt(m_ImageDerivedBuffer, crc, ihdrPos + ihdrLength + 8, 4);
                srcPos += chunkLength + 12;
                // The output position moves by the new chunk size, while the input moves by the
                // old one.
                dstPos += dataLength + 12;
                continue;
            }
            // Other chunks, PLTE included, are copied unchanged.
            System.arraycopy(data, srcPos, m_ImageDerivedBuffer, dstPos, chunkLength + 12);
            srcPos += chunkLength + 12;
            dstPos += chunkLength + 12;
        } while(true);
        // Final output length; LoadImageSets passes it with the buffer to Graphic.CreateImage.
        m_nImageDerivedSize = dstPos;
    }

    /**
     * Exact right-angle transform from m_ImageOperationsBuffer to m_ImageDerivedBuffer by looking
     * up each output pixel's source. sin < 0 and sin > 0 give the two quarter turns, with width
     * and height swapped; sin == 0 mirrors both axes. Every output row gets filter byte 0.
     */
    static void rotate90(int srcOffset, int dstOffset, int width, int height, int sin, int cos, int bytesPerPixel)
    {
        int outWidth;
        int outHeight;
        if(sin != 0)
        {
            outWidth = height;
            outHeight = width;
        } else
        {
            outWidth = width;
            outHeight = height;
        }
        int outRowBytes = outWidth * bytesPerPixel + 1;
        int inRowBytes = width * bytesPerPixel + 1;
        for(int y = 0; y < outHeight; y++)
        {
            int rowPos = dstOffset + y * outRowBytes;
            m_ImageDerivedBuffer[rowPos] = 0;
            for(int x = 0; x < outWidth; x++)
            {
                int srcX;
                int srcY;
                if(sin < 0)
                {
                    // For a source 3 wide and 2 tall with sin < 0, the output is 2 by 3, and
                    // output (0, 0) reads source (0, 1).
                    srcX = y;
                    srcY = height - x - 1;
                } else
                if(sin > 0)
                {
                    // Same source with sin > 0: output (0, 0) reads source (2, 0).
                    srcX = width - y - 1;
                    srcY = x;
                } else
                {
                    srcX = width - x - 1;
                    srcY = height - y - 1;
                }
                for(int c = 0; c < bytesPerPixel; c++)
                    m_ImageDerivedBuffer[rowPos + x * bytesPerPixel + 1 + c] = m_ImageOperationsBuffer[srcOffset + srcY * inRowBytes + srcX * bytesPerPixel + 1 + c];

            }

        }

    }

    /**
     * Reads the palette resource once into m_PaletteData and indexes it. The first byte is the
     * record count. Each record starts at the previous start plus 9 header bytes and 2, 4, 5 and 6
     * bytes per alpha, colour, colour-with-alpha and replace entry. Later calls return early.
     */
    public static void LoadPalettes()
    {
        if(m_PaletteData != null)
            return;
        InputStream inputstream = Graphic.STANDARD_GRAPHICS_FILE.getClass().getResourceAsStream("/p");
        m_PaletteData = new byte[1755];
        Util.safeRead(inputstream, m_PaletteData, 0, 1755);
        int count = m_PaletteData[0] & 0xff;
        short paletteOffset = 1;
        m_PaletteOffsets = new short[count];
        for(int n = 0; n < count; n++)
        {
            m_PaletteOffsets[n] = paletteOffset;
            // A record at 1 with counts 2, 1, 0, 3 is 9 + 4 + 4 + 0 + 18 = 35 bytes, so the next
            // record starts at 36.
            paletteOffset += 9 + 2 * Util.readBytesAsInt(m_PaletteData, paletteOffset + 1, 2) + 4 * Util.readBytesAsInt(m_PaletteData, paletteOffset + 3, 2) + 5 * Util.readBytesAsInt(m_PaletteData, paletteOffset + 5, 2) + 6 * Util.readBytesAsInt(m_PaletteData, paletteOffset + 7, 2);
        }

    }

    /**
     * Leaves the palette arrays in place, so a later LoadPalettes call returns at once.
     */
    public static void UnloadPalettes() {  }

    /**
     * Resets the loading cursor to image 0 and allocates the set buffer that LoadImageSets reads
     * into; it must run before the first LoadImageSets call.
     */
    public static void preLoadImageSets()
    {
        imageId = 0;
        SplitFileInputStream.init();
        imageBuffer = new byte[51355];
        imgBufferUsedSize = 0;
        nBytesReadThisFile = 0;
        // Every slot of m_ImageIndex is set to loadImgFlag.
        for(int n = 0; n < 586; n++)
            m_ImageIndex[n] = loadImgFlag;

    }

    /**
     * Drops the work buffers. transformPNGImage and deriveImage recreate theirs on demand, but
     * only preLoadImageSets recreates imageBuffer.
     */
    public static void postLoadImageSets()
    {
        imageBuffer = null;
        m_ImageOperationsBuffer = null;
        m_ImageDerivedBuffer = null;
    }

    /**
     * Walks the image sets in the stream from imageId, which persists between calls, so repeated
     * calls load step by step. A call stops after five sets are loaded; skipped sets do not count.
     * Reaching id 586 reports the task finished. A set is loaded when any forced id exists,
     * loadAll is set or its first image is required. Within a set, an image is created only when
     * loadAll is set or the image is required or forced, and its pool slot is empty. Any exception
     * ends the call quietly.
     */
    public static void LoadImageSets(boolean required[], boolean loadAll, int extra1, int extra2)
    {
        int loadedSets = 1;
        try
        {
            do
            {
                if(imageId >= 586)
                {
                    GFLoader.setTaskFinished();
                    return;
                }
                GFLoader.tryLoadTaskStep(imageId);
                // The set header is an 8-byte value, skipped here, then the byte size of the set's
                // PNG data.
                SplitFileInputStream.readLong();
                boolean loadSet = m_nForcedImagesCount > 0 || loadAll || required[imageId];
                int dataSize = SplitFileInputStream.readInt();
                // For a set that is not loaded, only the image at its first id is dropped from the
                // pool.
                if(!loadSet && Graphic.m_ImgPool[imageId] != null)
                    Graphic.m_ImgPool[imageId] = null;
                if(loadSet)
                {
                    loadedSets++;
                    byte buffer[] = imageBuffer;
                    imgBufferUsedSize = dataSize;
                    // The set's PNG bytes stay in imageBuffer for the derived images that follow.
                    SplitFileInputStream.readFully(buffer, 0, dataSize);
                    int imageCount = SplitFileInputStream.readUnsignedShort();
                    int baseId = imageId;
                    for(int n = 0; n < imageCount; n++)
                    {
                        // Each image record is 12 bytes: an 8-byte info value, a transform byte, a
                        // 2-byte palette and an option byte. Unwanted images therefore skip 4
                        // bytes after the info, and skipped sets move 12 bytes per image.
                        long imageInfo = SplitFileInputStream.readLong();
                        boolean loadImage = loadAll || required[imageId];
                        if(!loadImage)
                            for(int f = 0; f < m_nForcedImagesCount; f++)
                            {
                                if(imageId != m_ForcedImages[f])
                                    continue;
                                loadImage = true;
                                break;
                            }

                        if(loadImage)
                        {
                            int transform = SplitFileInputStream.readUnsignedByte();
                            int palette = SplitFileInputStream.readUnsignedShort();
                            // Stored values 65535 and 255 become -1, the same negative "none"
                            // value that transformPNGImage tests for.
                            if(palette >= 65535)
                                palette = -1;
                            int option = SplitFileInputStream.readUnsignedByte();
                            if(option >= 255)
                                option = -1;
                            if(Graphic.m_ImgPool[imageId] == null)
                                Graphic.CreateImage(imageId, imageBuffer, 0, imgBufferUsedSize, baseId, transform, palette, option, imageInfo);
                        } else
                        {
                            SplitFileInputStream.skipBytes(4);
                        }
                        imageId++;
                    }

                    int derivedCount = SplitFileInputStream.readUnsignedShort();
                    for(int d = 0; d < derivedCount; d++)
                    {
                        SplitFileInputStream.readLong();
                        // A derived record is an 8-byte value followed by the operation list.
                        // deriveImage reads that list itself, leaving the stream at the derived
                        // image count.
                        boolean loadDerived = m_nForcedImagesCount > 0 || loadAll || required[imageId];
                        if(loadDerived)
                        {
                            deriveImage(imageBuffer, 0, imgBufferUsedSize);
                            int derivedImageCount = SplitFileInputStream.readUnsignedShort();
                            int derivedBaseId = imageId;
                            for(int n = 0; n < derivedImageCount; n++)
                            {
                                long imageInfo = SplitFileInputStream.readLong();
                                boolean loadImage = loadAll || required[imageId];
                                if(!loadImage)
                                    for(int f = 0; f < m_nForcedImagesCount; f++)
                                    {
                                        if(imageId != m_ForcedImages[f])
                                            continue;
                                        loadImage = true;
                                        break;
                                    }

                                if(loadImage)
                                {
                                    int transform = SplitFileInputStream.readUnsignedByte();
                                    int palette = SplitFileInputStream.readUnsignedShort();
                                    if(palette >= 65535)
                                        palette = -1;
                                    int option = SplitFileInputStream.readUnsignedByte();
                                    if(option >= 255)
                                        option = -1;
                                    if(Graphic.m_ImgPool[imageId] == null)
                                        Graphic.CreateImage(imageId, m_ImageDerivedBuffer, 0, m_nImageDerivedSize, derivedBaseId, transform, palette, option, imageInfo);
                                } else
                                {
                                    SplitFileInputStream.skipBytes(4);
                                }
                                imageId++;
                            }

                        } else
                        {
                            int operationCount = SplitFileInputStream.readUnsignedByte();
                            for(int n = 0; n < operationCount; n++)
                            {
                                int operation = SplitFileInputStream.readUnsignedByte();
                                // The operation type indexes OPERATION_DATA_SIZE for the number of
                                // parameter bytes to skip, matching what deriveImage reads for
                                // crop, rotate and scale.
                                SplitFileInputStream.skipBytes("\b\b\004".charAt(operation));
                            }

                            int skippedImages = SplitFileInputStream.readUnsignedShort();
                            SplitFileInputStream.skipBytes(skippedImages * 12);
                            imageId += skippedImages;
                        }
                    }

                } else
                {
                    // For an unwanted set, the loop skips its data, its 12-byte image records and
                    // every derived record, still advancing imageId over all the ids they cover.
                    SplitFileInputStream.skipBytes(dataSize);
                    int imageCount = SplitFileInputStream.readUnsignedShort();
                    SplitFileInputStream.skipBytes(imageCount * 12);
                    imageId += imageCount;
                    int derivedCount = SplitFileInputStream.readUnsignedShort();
                    for(int d = 0; d < derivedCount; d++)
                    {
                        SplitFileInputStream.skipBytes(8);
                        int operationCount = SplitFileInputStream.readUnsignedByte();
                        for(int n = 0; n < operationCount; n++)
                        {
                            int operation = SplitFileInputStream.readUnsignedByte();
                            SplitFileInputStream.skipBytes("\b\b\004".charAt(operation));
                        }

                        int skippedImages = SplitFileInputStream.readUnsignedShort();
                        SplitFileInputStream.skipBytes(skippedImages * 12);
                        imageId += skippedImages;
                    }

                }
            } while(loadedSets <= 5);
        }
        catch(Exception exception) { }
    }

    /**
     * Indexed by derived operation type; the skip loops in LoadImageSets use it.
     */
    static final String OPERATION_DATA_SIZE = "\b\b\004";
    /**
     * Fill bytes for uncovered pixels of a rotated non-indexed image. Its length also marks the
     * channel that gets a zero.
     */
    static byte COLOR_MAGENTA[] = {(byte)0xFF, 0, (byte)0xFF};
    /**
     * Operation type codes handled by deriveImage's switch.
     */
    static final int DERIVED_OPERATION_CROP = 0;
    static final int DERIVED_OPERATION_ROTATE = 1;
    static final int DERIVED_OPERATION_SCALE = 2;
    /**
     * Shared work buffer: the output of transformPNGImage and the input of each deriveImage
     * operation.
     */
    static byte m_ImageOperationsBuffer[];
    static byte m_ImageDerivedBuffer[];
    /**
     * Bytes written to m_ImageDerivedBuffer by the last deriveImage call.
     */
    static int m_nImageDerivedSize;
    static boolean m_ImageIndex[] = new boolean[586];
    /**
     * PNG files start with an 8-byte signature, which both rewriting methods copy first.
     */
    public static final int PNG_ID_LENGTH = 8;
    /**
     * Big-endian chunk type codes; the methods compare against the same values written in hex.
     */
    public static final int PNG_PLTE = 1347179589;
    public static final int PNG_TRNS = 1951551059;
    public static final int PNG_IHDR = 1229472850;
    public static final int PNG_IDAT = 1229209940;
    /**
     * Palette records loaded by LoadPalettes; m_PaletteOffsets gives the start of each record.
     */
    public static byte m_PaletteData[];
    public static short m_PaletteOffsets[];
    static final int MAX_FORCED_IMAGES = 384;
    /**
     * Ids forced to load by addForcedImage; only the first m_nForcedImagesCount entries are valid.
     */
    static final int m_ForcedImages[] = new int[384];
    static int m_nForcedImagesCount = 0;
    public static byte DATA_WINDOW[] = new byte[32768];
    /**
     * Next image id for LoadImageSets, carried across calls.
     */
    private static int imageId = 0;
    /**
     * Holds the current set's PNG data during loading; it is created by preLoadImageSets and set
     * to null by postLoadImageSets.
     */
    private static byte imageBuffer[] = null;
    private static int imgBufferUsedSize = 0;
    private static int nBytesReadThisFile = 0;
    /**
     * Value that preLoadImageSets writes into every m_ImageIndex slot.
     */
    public static boolean loadImgFlag = false;

}
