/*
 * Checks the pure helpers without the emulator: 12-bit fixed-point arithmetic and trigonometry,
 * clamping, percentages, bit search, big-endian int reading, random ranges, a range-limited
 * quicksort and rectangle tests.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Fixed-point maths, Util helpers, QSort and Geometry that the level code rests on (no resources needed). */
public class CoreMathTest
{
	@Test
	public void fixedPointArithmetic()
	{
		assertEquals(FP.toFP(6), FP.fpMul(FP.toFP(3), FP.toFP(2)));
		assertEquals(FP.toFP(-6), FP.fpMul(FP.toFP(-3), FP.toFP(2)));
		// 7 / 2 = 3.5, and 3.5 × 4096 = 14336, so values carry 12 fractional bits.
		assertEquals(14336, FP.fpDiv(FP.toFP(7), FP.toFP(2)));
		// toInt truncates towards zero, toIntRound rounds halves away from zero
		assertEquals(1, FP.toInt(6144));
		assertEquals(-1, FP.toInt(-6144));
		assertEquals(2, FP.toIntRound(6144));
		assertEquals(-2, FP.toIntRound(-6144));
		assertEquals(FP.toFP(4), FP.fpSqrt(FP.toFP(16)), 64);
		// Degrees are fixed-point too; the last argument allows an error of 64, a sixty-fourth of
		// one.
		assertEquals(4096, FP.fpSin(FP.fpDegToRad(90 * 4096)), 64);
		assertEquals(0, FP.fpCos(FP.fpDegToRad(90 * 4096)), 64);
		// arctangent of a negative slope, as the star fruit aims at a zombie behind it
		assertEquals(-FP.FP_PI_HALF / 2, FP.fpAtan(FP.toFP(-1)), 64);
		for (int i = 0; i < 50; i++)
		{
			// The range is passed maximum first, then minimum, and both ends are accepted.
			int v = FP.getRandFPValueAsFP(FP.toFP(5), FP.toFP(2));
			assertTrue(v >= FP.toFP(2) && v <= FP.toFP(5));
		}
	}

	@Test
	public void utilHelpers()
	{
		assertEquals(3, Util.clampInt(9, -2, 3));
		assertEquals(-2, Util.clampInt(-7, -2, 3));
		// 25 of 200 is 12.5 percent, truncated to 12.
		assertEquals(12, Util.getPercentage(25, 200, 0));
		// 20% of a 27-frame fire rate: the shooters' random jitter
		assertEquals(5, Util.getPercentageOf(20, 27));
		// 10 is binary 1010, so from index 2 the next set bit is 3, and from 4 there is none.
		assertEquals(3, Util.findNextSetBit(10L, 2));
		assertEquals(-1, Util.findNextSetBit(10L, 4));
		// Bit 40 checks that the search covers the long's upper half.
		assertEquals(40, Util.findNextSetBit(1L << 40, 0));
		// Bytes are read big-endian.
		assertEquals(0x01020304, Util.readInt(new byte[] { 1, 2, 3, 4 }, 0));
		for (int i = 0; i < 100; i++)
		{
			int r = Util.GetRandom(7);
			assertTrue(r >= 0 && r < 7);
		}
		int[] a = { 1, 2, 3 };
		Util.resetArray(a, -1);
		assertArrayEquals(new int[] { -1, -1, -1 }, a);
	}

	@Test
	public void quickSortSortsTheGivenRangeOnly()
	{
		int[] a = { 9, 5, 7, 1, 8, 2, 6, 0 };
		// The end index is exclusive: only indices 1 to 6 are sorted, and the 9 and 0 at the ends
		// stay put.
		QSort.sort(a, 1, 7);
		assertArrayEquals(new int[] { 9, 1, 2, 5, 6, 7, 8, 0 }, a);
		long[] b = new long[40];
		for (int i = 0; i < b.length; i++)
			b[i] = (i * 7919L) % 41 - 20;
		QSort.sort(b, 0, b.length);
		for (int i = 1; i < b.length; i++)
			assertTrue(b[i - 1] <= b[i]);
	}

	@Test
	public void geometryRects()
	{
		// Arguments are read as x, y, width, height, then the point; 14 is inside and the far edge
		// at 15 is outside.
		assertTrue(Geometry.rectPointInside(10, 10, 5, 5, 10, 14));
		assertFalse(Geometry.rectPointInside(10, 10, 5, 5, 15, 12));
		assertTrue(Geometry.rectIntersect(0, 0, 10, 10, 5, 5, 10, 10));
		assertTrue(Geometry.rectIntersect(5, 5, 10, 10, 0, 0, 10, 10));
		assertFalse(Geometry.rectIntersect(0, 0, 10, 10, 11, 0, 5, 5));
		assertFalse(Geometry.rectIntersect(0, 0, 10, 10, 0, 20, 5, 5));
		assertTrue(Geometry.rectContains(0, 0, 10, 10, 2, 2, 8, 8));
		// 2 + 9 = 11 runs past the outer edge at 10.
		assertFalse(Geometry.rectContains(0, 0, 10, 10, 2, 2, 9, 8));
	}
}
