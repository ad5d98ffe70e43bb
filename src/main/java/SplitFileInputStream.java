import java.io.IOException;
import java.io.InputStream;

public class SplitFileInputStream implements Constants {

    static int dataPointer = 0;
    static int nCurrentFile = 0;
    static int startPointer = 0;
    static int endPointer = 0;
    public static byte[] DATA_WINDOW = new byte[32768];
    public static byte[] FIELD_WINDOW = new byte[8];               			// 8 bytes   

    static final String IMAGE_PREFIX = "/i";
    
    public static void init() {
        // inits the standard data file...
        nCurrentFile = 0;
        dataPointer = 0;
        
        try {
            loadNextImageFile();
        } catch (Exception e) {
        }
    }
    
    public static void loadNextImageFile() throws IOException {
        InputStream is = Graphic.STANDARD_GRAPHICS_FILE.getClass().getResourceAsStream(IMAGE_PREFIX + nCurrentFile);
        Util.safeRead(is, DATA_WINDOW, 0, 32768);
        is.close();
        is = null;
        
        // gonna need this next chunk...
        startPointer = (32768 * nCurrentFile);
        endPointer = (startPointer + 32768);
        
        nCurrentFile++;
        
        System.gc();
    }
    
    public static byte[] updateWindow(int bytesRequested, boolean jumping) throws IOException {
        boolean notDone = true;
        int startOutputPointer = 0;
    
        while (notDone) {
            // need to get the next chunk of the file...
            int tempPointer = dataPointer + bytesRequested;
        
            if (tempPointer >= endPointer) {
                // this means we've read past the limit of the current window
                // so we have to load the next one...
                // so first copy the part of the current window into the output so far
                
                // figure where to read from...startPointer
                int startInputPointer = (dataPointer % 32768);
                int bytesToCopy = bytesRequested - (tempPointer - endPointer);
                
                if (!jumping) {
                    System.arraycopy(DATA_WINDOW, startInputPointer, FIELD_WINDOW, startOutputPointer, bytesToCopy);
                }
                
                // now update our pointer 
                dataPointer += bytesToCopy;
                bytesRequested -= bytesToCopy;
                loadNextImageFile();
                
                // update our window pointer:
                startOutputPointer += bytesToCopy;
            } else {
                notDone = false;
            }
        }
        
        // figure where to read from...startPointer
        int startInputPointer = (dataPointer % 32768);
        
        if (!jumping) {
            // feeling good now...so do the copy:
            System.arraycopy(DATA_WINDOW, startInputPointer, FIELD_WINDOW, startOutputPointer, bytesRequested);
        }
        
        // all done...now update the pointer...
        dataPointer += bytesRequested;
        
        return FIELD_WINDOW;
    }

    public static byte readByte() throws IOException {
        return updateWindow(1, false)[0];
    }
    
    public static char readChar() throws IOException {
        return Util.readBytesAsChar(updateWindow(2, false), 0);
    }
    
    public static void readFully(byte[] dest, int offset, int bytesRequested) throws IOException {
        boolean notDone = true;
        int startOutputPointer = offset;
    
        while (notDone) {
            // need to get the next chunk of the file...
            int tempPointer = dataPointer + bytesRequested;
        
            if (tempPointer >= endPointer) {
                // this means we've read past the limit of the current window
                // so we have to load the next one...
                // so first copy the part of the current window into the output so far
                
                // figure where to read from...startPointer
                int startInputPointer = (dataPointer % 32768);
                int bytesToCopy = bytesRequested - (tempPointer - endPointer);
                
                System.arraycopy(DATA_WINDOW, startInputPointer, dest, startOutputPointer, bytesToCopy);
                
                // now update our pointer 
                dataPointer += bytesToCopy;
                bytesRequested -= bytesToCopy;
                loadNextImageFile();
                
                // update our window pointer:
                startOutputPointer += bytesToCopy;
            } else {
                notDone = false;
            }
        }
        
        // figure where to read from...startPointer
        int startInputPointer = (dataPointer % 32768);
        
        // feeling good now...so do the copy:
        System.arraycopy(DATA_WINDOW, startInputPointer, dest, startOutputPointer, bytesRequested);
        
        // all done...now update the pointer...
        dataPointer += bytesRequested;
    }
    
    public static int readInt() throws IOException {
        return Util.readBytesAsInt(updateWindow(4, false), 0, 4);
    }
    
    public static long readLong() throws IOException {
        return Util.readBytesAsLong(updateWindow(8, false), 0, 8);
    }
    
    public static short readShort() throws IOException {
        return Util.readShort(updateWindow(2, false), 0);
    }
    
    public static int readUnsignedByte() throws IOException {
        return Util.readBytesAsInt(updateWindow(1, false), 0, 1);
    }
    
    public static int readUnsignedShort() throws IOException {
        return Util.readBytesAsInt(updateWindow(2, false), 0, 2);
    }
    
    public static int skipBytes(int n) throws IOException {
        updateWindow(n, true);
        return n;
    }
}
