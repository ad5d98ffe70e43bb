import java.io.InputStream;
import java.util.Random;

/**
 * Defines common helper methods
 */
public class Util implements Constants, ImageConstants {   
// random generator
	static final Random RANDOM = new Random();
	static int m_nNumShowNotifyCalls = 0;
	static int m_nRMSPos = 0;

/*
 * Read a number of bytes from an InputStream, safely handling EOF
 */
	public static int safeRead(InputStream is, byte[] buffer, int offset, int length) {
		int bytes = 0;
		int bytesRead = 0;
	
		try {
			if (is != null && buffer != null && length + offset <= buffer.length) {
				while (bytes < length) {
					// Read length bytes
					bytesRead = is.read(buffer, bytes + offset, length - bytes);
				
					// Reached End Of File (EOF)
					if (bytesRead <= 0) {
						break;
					}
                    
					bytes += bytesRead;
				}
			}
		} catch (Exception e) {
		}
    
		if (bytes <= 0) {
			bytes = -1;
		}
    
		return bytes;
	}

/*
 * Read a 4 byte integer from the data stream.
 */
	public static final int readInt(byte[] data, int offs) {
		int anInt = 0;

		int b0 = data[offs];
		int b1 = data[offs + 1];
		int b2 = data[offs + 2];
		int b3 = data[offs + 3];

		b0 &= 0x000000FF;
		b1 &= 0x000000FF;
		b2 &= 0x000000FF;
		b3 &= 0x000000FF;

		anInt |= b0 << 24;
		anInt |= b1 << 16;
		anInt |= b2 << 8;
		anInt |= b3;

		return anInt;
	}

/*
 * Read a 2 byte short from the data stream.
 */
	public static final short readShort(byte[] data, int offset) {
		int b0 = data[offset];
		int b1 = data[offset + 1];

		b0 &= 0x000000FF;
		b1 &= 0x000000FF;

		b0 <<= 8;
            
		return (short)(b0 | b1);
	}

/*
 * Generates a random integer between 0 and upper - 1.
 */
	static int GetRandom(int upper, Random r) {
		return (r.nextInt() & Integer.MAX_VALUE) % upper;
	}

	static int GetRandom(int upper) {
		return GetRandom(upper, RANDOM);
	}

/*
 * Retrieves the string at index from a list of strings separated by |
 */
	static String GetSeparatedString(int index, int string) {
		// search for the entry in the string branch list
		String strings = Text.GAME_STRINGS[index];

		int offset = 0;

		do {
			if (string-- <= 0) {
				// get the end position
				int end = strings.indexOf('|', offset);

				// is this the last string in the list?
				if (end == -1) {
					// return the substring from the offset to the end of the string
					return strings.substring(offset, strings.length());
				}

				// return the substring between the offset and end
				return strings.substring(offset, end);
			}

			// find the next string offset
			offset = strings.indexOf('|', offset) + 1;
		} while (offset != 0);

		return null;
	}
    
/*
 * Retrieves how many strings are separated within the string at index
 */
	static int GetSeparatedStringCount(int index) {
		int offset = 0;
		int count = 0;

		// search for the entry in the string branch list
		String strings = Text.GAME_STRINGS[index];

		do {
			// increment by one as we have found a string
			count++;

			offset = strings.indexOf('|', offset + 1);
		} while (offset != -1);

		return count;
	}
    
/*
 * Reads a 4 byte integer from the RMS data stream
 */
	public static final int readRMSBytesAsInt(byte[] data) {
		int anInt = 0;

		for (int i = 0; i < 4; i++) {
			int b = data[m_nRMSPos + i] & 0x000000FF;

			anInt |=  b << (24 - 8 * i);
		}

		m_nRMSPos += 4;
            
		return anInt;
	}
            
/*
 * Writes a 4 byte integer to the RMS data stream
 */
	public static void writeRMSBytesFromInt(byte[] data, int value) {
		for (int i = 0; i < 4; i++) {
			data[m_nRMSPos + i] = (byte)( (value >> (24 - 8 * i)) & 0xFF );
		}

		m_nRMSPos += 4;
	}

/*
 * Writes a boolean value to the RMS data stream
 */	
	public static void writeRMSBytesFromBoolean(byte[] data, boolean value) {
		data[m_nRMSPos] = (byte)(( value ) ? 1 : 0);
		m_nRMSPos++;
	}
	
/*
 * Reads a boolean value from the RMS data stream
 */
	public static final boolean readRMSBytesAsBoolean(byte[] data) {
		boolean value = ( data[m_nRMSPos] == 1 ) ? true : false;
		m_nRMSPos++;
		return value;
	}

/*
 * Reads a 8 byte long from the RMS data stream
 */
	public static final long readRMSBytesAsLong(byte[] data) {
		long aLong = 0;

		for (int i = 0; i < 8; i++) {
			aLong |=  ((long)data[m_nRMSPos + i] & 0x00000000000000FFL) << (56 - 8 * i);
		}

		m_nRMSPos += 8;
            
		return aLong;
	}
            
/*
 * Writes a 8 byte long to the RMS data stream
 */
	public static void writeRMSBytesFromLong(byte[] data, long value) {
		for (int i = 0; i < 8; i++) {
			data[m_nRMSPos + i] = (byte)( (value >> (56 - 8 * i)) & 0x00000000000000FFL );
		}

		m_nRMSPos += 8;
	}

	public static char readRMSBytesAsChar(byte[] data) {
		char aChar = (char)((int)(data[m_nRMSPos] & 0xFF) | (data[m_nRMSPos + 1] << 8));
		m_nRMSPos += 2;
		return aChar;
	}

	public static void writeRMSBytesFromChar(byte[] data, char value) {
		data[m_nRMSPos] = (byte)(value & 0xFF);
		data[m_nRMSPos + 1] = (byte)(value >> 8 & 0xFF);
		m_nRMSPos += 2;
	}
    
    
    
/*
 * Reads a number of bytes from the Rms byte array as a 4 byte integer
 */
	public static final int readBytesAsInt(byte[] data, int offset, int numBytes) {
		int anInt = 0;
		int b = 0;

		int shiftVal = (numBytes - 1) * 8;

		for (int i = 0; i < numBytes; i++) {
			b = data[offset + i] & 0x000000FF;

			// Get the value
			anInt |=  b << (shiftVal - 8 * i);
		}
            
		return anInt;
	}
	
/*
 * Writes a n byte integer to the data stream
 */
	public static void writeBytesFromInt(byte[] data, int value, int offset, int numBytes) {
		int shiftVal = (numBytes - 1) * 8;

		for (int i = 0; i < numBytes; i++) {
			data[offset + i] = (byte)( (value >> (shiftVal - 8 * i)) & 0xFF );
		}
	}
	
/*
 * Reads a number of bytes from the Rms byte array as a 8 byte long
 */
	public static final long readBytesAsLong(byte[] data, int offset, int numBytes) {
		long aLong = 0;

		int shiftVal = (numBytes - 1) * 8;

		for (int i = 0; i < numBytes; i++) {
			aLong |=  ((long)data[offset + i] & 0x00000000000000FFL) << (shiftVal - 8 * i);
		}
            
		return aLong;
	}

/*
 * Writes a n byte long to the data stream
 */
	public static void writeBytesFromLong(byte[] data, long value, int offset, int numBytes) {
		int shiftVal = (numBytes - 1) * 8;

		for (int i = 0; i < numBytes; i++) {
			data[offset + i] = (byte)( (value >> (shiftVal - 8 * i)) & 0x00000000000000FFL );
		}
	}

/*
 * Reads a 2 byte char from the data stream
 */
	public static char readBytesAsChar(byte[] data, int offset) {
		char aChar = (char)((int)(data[offset] & 0xFF) | (data[offset + 1] << 8));
		return aChar;
	}

/*
 * Writes a 2 byte char to the data stream
 */
	public static void writeBytesFromChar(byte[] data, char value, int offset) {
		// Store the chars as bytes
		data[offset] = (byte)(value & 0xFF);
		data[offset + 1] = (byte)(value >> 8 & 0xFF);
	}

/*
 * Returns the CRC code of the given byte array.
 */
	private static int CRC_Table[];    
	public static final int crc32(byte[ ] data, int start, int len) {
		// Create the table if it hasnt been yet
		if (CRC_Table == null) {
			CRC_Table = new int[256];
            
			for (int i = 0; i <= 255; i++) {
				int j = i;

				for (int k = 8; k > 0; k--) {
					if ( (j & 1) == 1) {
						j = j >>> 1 ^ 0xEDB88320;
					} else {
						j >>>= 1;
					}
				}

				CRC_Table[i] =  j;
			}
		}
		int i = 0xffffffff;
		int pos = start;
        
		while (len-- != 0 ) {
			i = i >>> 8 ^ CRC_Table[(i ^ data[pos++]) & 0xff];
		}
		return ~i;
	}

	static int alder32(byte[] buf, int off, int len) {
		int ADLER = 65521;

		int s1 = 1;
		int s2 = 0;
        
		int n = off + len;
		for (int i = off; i < n;) {
			s1 = (s1 + (buf[i++] & 0xff)) % ADLER;
			s2 = (s1 + s2) % ADLER;
		}

		return (s2 << 16) + s1;
	}
    
/*
 * Returns the number of bits set to one in integer i.
 * For example, if i = 15 (0000 0000 0000 0000 0000 0000 0000 1111 in binary),
 * this function shall return 4, because there are 4 bits set to one
 * in the binary representation of i.
 */
	static int countSetBits (int i) {
		int c = 0;

		// Check for negative number
		if (i < 0) {
			// The sign bit is set
			c++;
                    
			// Clear the sign bit
			i &= Integer.MAX_VALUE;
		}
            
		while (i != 0) {
			i = i & (i - 1);
			c++;
		}

		return c;
	}
           
/*
 * Returns the number of bits set to one in long i.
 * For example, if i = 15 (0000 0000 0000 0000 0000 0000 0000 1111 in binary),
 * this function shall return 4, because there are 4 bits set to one
 * in the binary representation of i.
 */
	static int countSetBits(long i) {
		int c = 0;

		// Check for negative number
		if (i < 0) {
			// The sign bit is set
			c++;
            
			// Clear the sign bit
			i &= Long.MAX_VALUE;	
		}
        
		while (i != 0) {
			i = i & (i - 1);
			c++;
		}

		return c;
	}

/*
 * Returns the index of the next set bit at or after position offset, if there is
 * a location at or after offset with a bit set to one.  If there is no such location,
 * -1 shall be returned.
*/
	static int findNextSetBit(long flags, int offset) {
		int i;
        
		if (offset >= 64) {
			return -1;
		}
		
		flags = (flags >> offset);
        
		for (i = 0; flags != 0; i++) {
			if ( (flags & 0x01) == 1) {
				return i + offset;
			}
			flags = flags >> 0x01;
		}
            
		return -1;
	}
    	
/*
 * Returns the index of the next set bit at or after position offset, if there is
 * a location at or after offset with a bit set to one.  If there is no such location,
 * -1 shall be returned.
*/
	static int findNextSetBit(int flags, int offset) {
		int i;
        
		if (offset >= 32) {
			return -1;
		}
		
		flags = (flags >> offset);
        
		for (i = 0; flags != 0; i++) {
			if ( (flags & 0x01) == 1) {
				return i + offset;
			}
			flags = flags >> 0x01;
		}
            
		return -1;
	}
       
        static int findLastSetBit(long i) {
            if (i == 0)
                return -1;           
                
            i |= i >> 1L;
            i |= i >> 2L;
            i |= i >> 4L;
            i |= i >> 8L;
            i |= i >> 16L;
            i |= i >> 32L;
            if ((i & (1L << 63L)) != 0)
                return 63;
            
            return Util.bitsSetLong(i >> 1);
        }

        
	static int bitsSetLong(long i)
	{
		long x = i - ((i >>> 1) & 0x5555555555555555L);
 		x = ((x >>> 2) & 0x3333333333333333L) + (x&0x3333333333333333L);  
 		x = (((x >>> 4) + x)) & 0x0f0f0f0f0f0f0f0fL;  
 		x = x*(0x0101010101010101L)>>>56; 
 		return (int)x;  
	}  
	
	static int findRandSetBit(long i)
    {
        int bitsSet = Util.bitsSetLong(i);
        int bit = Util.GetRandom(bitsSet);
        int index = -1;
        for (int j = 0; j <= bit; j++)
        {
            index = Util.findNextSetBit(i, index + 1);
        }
        return index;
    }
	/*
 * Creates a long which has all bit fields sets from 0 - numBits
 */    
	static long setAllBits(long numBits) {
		return (1L << (int)numBits) - 1L;    
	}

/*
 * Resumes the game when showNotify() is called
 */
	static void showNotifyResume() {

		// Restart the game if showNotify() has been called twice(!!!)
		if (m_nNumShowNotifyCalls >= 2) {
			Game.showNotifyRestartScreen();
		}

		m_nNumShowNotifyCalls++;
            
		// We might not want to do anything on showNotify()
		if (Graphic.m_bHideNotifyPause) {
			return;
		}

		Game.me.showNotifyResume();

		Input.releaseAllKeys();

		Graphic.m_bPaused = false;
		Graphic.m_bWasPaused = true;
	}

/*
 * Reads bitCount bits from a byte array starting at bitOffset
 */
	public static int readBits(int bitOffset, int bitCount, byte[] data) {
		int bytesOffset = bitOffset >> 3;
		int remBits = bitOffset - (bytesOffset << 3);
		long card64 = 0;
		int i = 0;

		// If data length less than 5, iterate through remaining length bytes
		if ( (data.length - bytesOffset) < 5 ) {
			int s = 0;			// shift value
			
			for (i = 0; i < data.length - bytesOffset; i++) {
				card64 += (((long)data[bytesOffset + i] << s) & (0x000000FFL << s));
				s += 8;
			}
		} else {
			// Read 5 bytes as a long from block
			card64 = ( (long)data[(bytesOffset)] & 0xFFL ) + 
			( ((long)data[(bytesOffset + 1)] << 8) & 0xFF00L ) + 
			( ((long)data[(bytesOffset + 2)] << 16) & 0xFF0000L ) + 
			( ((long)data[(bytesOffset + 3)] << 24) & 0xFF000000L )  + 
			( ((long)data[(bytesOffset + 4)] << 32) & 0xFF00000000L );
		}
        
		// Shift across remaining bits
		return (int) (card64 >>> remBits) & ( (1 << bitCount) - 1);
	}

/*
 * Manages pausing the game when the app loses focus
 */
	static void pauseApp() {
		Graphic.m_bHideNotifyPause = true;
		Audio.hideNotifyAudio();
		
		Graphic.m_bPaused = true;
		// Stop the splash screen if it is showing
		if (GFUIState.m_nUIState == 2)
		{
		    GFMain.splashScreenStartTime = 123;
		    m_stopSplash = true;
		}
    }

	public static boolean m_stopSplash = false;

/*
 * Reset an array of values
 */    
static void  resetArray(int[] anArray, int val) {
		for (int i = 0; i < anArray.length; i++) {
			anArray[i] = val;
		}
	}
	
/*
 * Reset an array of values
 */    
static void  resetArray(long[] anArray, long val) {
		for (int i = 0; i < anArray.length; i++) {
			anArray[i] = val;
		}
	}

/*
 * Reset an array of set values to null
 */    
    static void  resetArray(Object[] anArray) {
		if (anArray != null) {
			for (int i = 0; i < anArray.length; i++) {
				anArray[i] = null;
			}
		}
	}

/*
 * Reset an array of boolean values
 */    
	static void  resetArray(boolean[] anArray, boolean val) {
		for (int i = 0; i < anArray.length; i++) {
			anArray[i] = val;
		}
	}

/*
 * Reset an array of char values
 */    
	static void  resetArray(char[] anArray, char val) {
		for (int i = 0; i < anArray.length; i++) {
			anArray[i] = val;
		}
	}
	
/*
 * Reset an array of byte values
 */    
	static void  resetArray(byte[] anArray, byte val) {
		for (int i = 0; i < anArray.length; i++) {
			anArray[i] = val;
		}
	}
	
/*
 * Reset an array of short values
 */    
	static void  resetArray(short[] anArray, short val) {
		for (int i = 0; i < anArray.length; i++) {
			anArray[i] = val;
		}
	}
	
/*
 * Returns the value after it has been checked for "max" and "min"
 */
	static int clampInt(int value, int min, int max) {
	
		if (value <= min) {
			value = min;
		} else	
		if (value >= max) {
			value = max;
		}

		return value;
	}

/*
 * Get the percentage of "value" towards "total". If "multiplier" > 0, multiply the percentage
 * result by "multiplier".
 */	
	static int getPercentage(int value, int total, int multiplier) {
		int perc = (((value * 100) / total));
		
		if (multiplier > 0) {
			perc *= multiplier;
			perc /= 100;
		}
		
		return perc;
	}
	
/*
 * Get the percentage of "value" towards "total". If "multiplier" > 0, multiply the percentage
 * result by "multiplier". The parameters are all Fixed Point
 */	
	static int getFPPercentage(int value, int total, int multiplier) {
		// 409600 is 100.0 in fixed point
		int perc = FP.fpDiv(FP.fpMul(value, 409600), total);

		if (multiplier > 0) {
			perc = FP.fpMul(perc, multiplier);
			perc = FP.fpDiv(perc, 409600);
		}

		return perc;
	}
	
    static int getPercentageOf(int percentage, int value) {
        return value * percentage / 100;
    }    
        
/*
 * Returns a random value between the two numbers, whichever order they are given in
 */    
    static int getRandValue(int a, int b) {
        if (a > b) {
            // swap them around
            int c = a;
            a = b;
            b = c;
        }
        int rnd = a + GetRandom(Math.abs(b - a));
        return rnd;
    }
}
