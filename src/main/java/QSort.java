/**
 * Sorts a range of a long[] or int[] array in ascending order, in place, using quicksort with
 * three-way partitioning. Each public sort checks its bounds and hands qsort an offset and a
 * length. qsort insertion-sorts ranges of at most 7 elements and otherwise picks a median pivot
 * with med3. It splits the range into less, equal and greater blocks, swaps the equal block into
 * the middle and recurses on the outer two.
 */
class QSort {
    public static void sort(long[] a, int fromIndex, int toIndex) {
        if (fromIndex > toIndex)
            throw new IllegalArgumentException();
        if (fromIndex < 0)
            throw new ArrayIndexOutOfBoundsException();

        // toIndex is exclusive, so the length is toIndex - fromIndex; an empty range gives length
        // 0 and returns at once.
        qsort(a, fromIndex, toIndex - fromIndex);
    }

    /**
     * Returns the index of the median of three values; for x[i]=5, x[j]=2, x[k]=9 both tests in
     * the second branch fail, so it returns i.
     */
    private static int med3(int i, int j, int k, long[] x) {
        return (x[i] < x[j] ?
               (x[j] < x[k] ? j : x[i] < x[k] ? k : i) :
               (x[j] > x[k] ? j : x[i] > x[k] ? k : i));
    }


    private static void swap(int i, int j, long[] x) {
        long t = x[i];
        x[i] = x[j];
        x[j] = t;
    }


    private static void vecswap(int i, int j, int n, long[] x) {
        for (; n > 0; i++, j++, n--)
            swap(i, j, x);
    }


    private static int compare(long x, long y) {
        return x < y ? -1 : (x == y ? 0 : 1);
    }


    private static void qsort(long[] x, int off, int len) {

        if (len <= 7) {
            for (int i=off+1; i<off+len; i++)
            for (int j=i; j>off && x[j-1]>x[j]; j--)
                swap(j, j-1, x);
            return;
        }


        int m = off + len/2;
        int l = off;
        int n = off + len - 1;
        // For ranges over 40 elements, each candidate is itself a median of three samples spaced
        // len/8 apart (for len 48, s is 6), giving a sturdier pivot.
        if (len > 40) {
            int s = len/8;
            l = med3(l, l+s, l+2*s,x);
            m = med3(m-s,   m, m+s,x);
            n = med3(n-2*s, n-s,  n,x);
        }
        // move the pivot to the front of the range
        swap(off, med3(l, m, n,x), x);


        long v = x[off];


        // During the scan [off,a) holds values equal to v, [a,b) smaller, (c,d] larger and (d,end]
        // equal; the scans stop when b passes c.
        int a = off, b = a, c = off + len - 1, d = c;
        while(true) {
            while (b <= c && compare(x[b], v) <= 0) {
                if (x[b] == v)
                swap(a++, b, x);
                b++;
            }
            while (c >= b && compare(x[c], v) >= 0) {
                if (x[c] == v)
                swap(c, d--, x);
                c--;
            }
            if (b > c)
            break;
            swap(b++, c--, x);
        }


        // Moves the equal blocks from both ends into the middle, swapping only the shorter of each
        // pair of adjacent blocks, so the smaller values end at off and the larger ones at the
        // end.
        int s, t = off + len;
        s = Math.min(a-off, b-a  );  vecswap(off, b-s, s, x);
        s = Math.min(d-c,   t-d-1);  vecswap(b,   t-s, s, x);

        // Recursion covers only the strictly smaller and strictly larger blocks; runs equal to the
        // pivot are already placed.
        if ((s = b-a) > 1)
        qsort(x, off, s);
        if ((s = d-c) > 1)
        qsort(x, t-s, s);
    }

    /**
     * Same checks and algorithm as the long[] overload, applied to int values.
     */
    public static void sort(int[] a, int fromIndex, int toIndex) {
        if (fromIndex > toIndex)
            throw new IllegalArgumentException();
        if (fromIndex < 0)
            throw new ArrayIndexOutOfBoundsException();

        qsort(a, fromIndex, toIndex - fromIndex);
    }

    private static int med3(int i, int j, int k, int[] x) {
        return (x[i] < x[j] ?
               (x[j] < x[k] ? j : x[i] < x[k] ? k : i) :
               (x[j] > x[k] ? j : x[i] > x[k] ? k : i));
    }


    private static void swap(int i, int j, int[] x) {
        int t = x[i];
        x[i] = x[j];
        x[j] = t;
    }


    private static void vecswap(int i, int j, int n, int[] x) {
        for (; n > 0; i++, j++, n--)
            swap(i, j, x);
    }


    private static int compare(int x, int y) {
        return x < y ? -1 : (x == y ? 0 : 1);
    }


    private static void qsort(int[] x, int off, int len) {

        if (len <= 7) {
            for (int i=off+1; i<off+len; i++)
            for (int j=i; j>off && x[j-1]>x[j]; j--)
                swap(j, j-1, x);
            return;
        }


        int m = off + len/2;
        int l = off;
        int n = off + len - 1;
        if (len > 40) {
            int s = len/8;
            l = med3(l, l+s, l+2*s,x);
            m = med3(m-s,   m, m+s,x);
            n = med3(n-2*s, n-s,  n,x);
        }
        // move the pivot to the front of the range
        swap(off, med3(l, m, n,x), x);


        int v = x[off];


        int a = off, b = a, c = off + len - 1, d = c;
        while(true) {
            while (b <= c && compare(x[b], v) <= 0) {
                if (x[b] == v)
                swap(a++, b, x);
                b++;
            }
            while (c >= b && compare(x[c], v) >= 0) {
                if (x[c] == v)
                swap(c, d--, x);
                c--;
            }
            if (b > c)
            break;
            swap(b++, c--, x);
        }


        int s, t = off + len;
        s = Math.min(a-off, b-a  );  vecswap(off, b-s, s, x);
        s = Math.min(d-c,   t-d-1);  vecswap(b,   t-s, s, x);

        if ((s = b-a) > 1)
        qsort(x, off, s);
        if ((s = d-c) > 1)
        qsort(x, t-s, s);
    }
}
