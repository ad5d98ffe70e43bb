/**
 * Integer helpers for rectangles, segment crossings and fixed-point vectors, where fixed-point
 * values carry a 4096 scale, as the conversions in fpLinePointDistanceVector show. Functions that
 * produce a point or vector write it into the shared CALCULATIONS array instead of returning it,
 * so a caller must read slots 0 and 1 before the next such call. rectLineIntersect builds on
 * lineIntersect and also uses slots 2 and 3 for the first edge hit.
 */
public class Geometry {

    /**
     * Slots 0 and 1 hold the latest point or vector, and slots 2 and 3 the first edge hit recorded
     * by rectLineIntersect.
     */
    final static int[] CALCULATIONS = new int[4];

    /**
     * Half-open: for a rectangle at 0,0 sized 10 by 10, x 9 is inside and x 10 is not.
     */
    static boolean rectPointInside(int rx, int ry, int rw, int rh, int px, int py) {
        return ((px >= rx) && (px < (rx + rw)) && (py >= ry) && (py < (ry + rh)));
    }

    /**
     * Edges are inclusive, so rectangles that only touch count: (0,0,10,10) and (10,0,5,5)
     * intersect because 10 <= 10.
     */
    static boolean rectIntersect(int r1X, int r1Y, int r1width, int r1height,
            int r2X, int r2Y, int r2width, int r2height) {
        if (((r2X >= r1X && r2X <= r1X + r1width) || (r1X >= r2X && r1X <= r2X + r2width))
                && ((r2Y >= r1Y && r2Y <= r1Y + r1height) || (r1Y >= r2Y && r1Y <= r2Y + r2height))) {
            return true;
        }

        return false;
    }

    /**
     * Shared edges are allowed, so a rectangle contains itself.
     */
    static boolean rectContains(int r1X, int r1Y, int r1width, int r1height,
            int r2X, int r2Y, int r2width, int r2height) {
        return (r2X >= r1X && r2X + r2width <= r1X + r1width)
                && (r2Y >= r1Y && r2Y + r2height <= r1Y + r1height);
    }

    public static boolean lineIntersect(int l1SX, int l1SY, int l1EX, int l1EY,
            int l2SX, int l2SY, int l2EX, int l2EY, boolean calc) {

        int Denom, tNum, uNum;

        Denom = (l2EY - l2SY) * (l1EX - l1SX) - (l2EX - l2SX) * (l1EY - l1SY);
        // Parallel or collinear segments give a zero denominator and count as no crossing.
        if (Denom == 0) {
            return false;
        }

        // intersection parameters along each segment, scaled to 0..100
        tNum = ((l2EX - l2SX) * (l1SY - l2SY) - (l2EY - l2SY) * (l1SX - l2SX)) * 100;
        uNum = ((l1EX - l1SX) * (l1SY - l2SY) - (l1EY - l1SY) * (l1SX - l2SX)) * 100;

        // Integer division truncates, giving percent along each segment: (0,0)-(10,0) against
        // (5,-5)-(5,5) gives Denom 100, tNum 5000 and t = 50, so the point is (5,0).
        tNum /= Denom;
        uNum /= Denom;

        // Both endpoints, 0 and 100, count as crossings.
        if (tNum < 0 || uNum < 0 || tNum > 100 || uNum > 100) {
            return false;
        }

        // The point is taken along the first segment and written only when calc is set.
        if (calc) {
            CALCULATIONS[0] = l1SX + ((tNum * (l1EX - l1SX)) / 100);
            CALCULATIONS[1] = l1SY + ((tNum * (l1EY - l1SY)) / 100);
        }

        return true;
    }

    /**
     * Tests the top, left, bottom and right edges in turn. Without calc it returns on the first
     * hit; with calc the first hit is copied to slots 2 and 3, and a second hit returns at once,
     * leaving that second point in slots 0 and 1.
     */
    static boolean rectLineIntersect(int rx, int ry, int rw, int rh, int lSX, int lSY, int lEX, int lEY, boolean insideCheck, boolean calc) {

        boolean intersect = false;
        int     cntr      = 0;

        if (lineIntersect(lSX, lSY, lEX, lEY, rx, ry, rx + rw, ry, calc))
        {
            if (!calc) {
                return true;
            }
            else
            {
                CALCULATIONS[2] = CALCULATIONS[0];
                CALCULATIONS[3] = CALCULATIONS[1];
                intersect = true;
                ++cntr;
            }
        }
        if (lineIntersect(lSX, lSY, lEX, lEY, rx, ry, rx, ry + rh, calc))
        {
            if (!calc) {
                return true;
            }
            else
            {
                if (cntr == 0)
                {
                    CALCULATIONS[2] = CALCULATIONS[0];
                    CALCULATIONS[3] = CALCULATIONS[1];
                    ++cntr;
                    if (!intersect) {
                        intersect = true;
                    } else {
                        return true;
                    }
                }
                else {
                    return true;
                }
            }
        }
        if (lineIntersect(lSX, lSY, lEX, lEY, rx, ry + rh, rx + rw, ry + rh, calc))
        {
            if (!calc) {
                return true;
            }
            else
            {
                if (cntr == 0)
                {
                    CALCULATIONS[2] = CALCULATIONS[0];
                    CALCULATIONS[3] = CALCULATIONS[1];
                    ++cntr;
                    if (!intersect) {
                        intersect = true;
                    } else {
                        return true;
                    }
                }
                else {
                    return true;
                }
            }
        }
        if (lineIntersect(lSX, lSY, lEX, lEY, rx + rw, ry, rx + rw, ry + rh, calc))
        {
            if (!calc) {
                return true;
            }
            else
            {
                if (cntr == 0)
                {
                    CALCULATIONS[2] = CALCULATIONS[0];
                    CALCULATIONS[3] = CALCULATIONS[1];
                    ++cntr;
                    if (!intersect) {
                        intersect = true;
                    } else {
                        return true;
                    }
                }
                else {
                    return true;
                }
            }
        }

        // A segment touching no edge still counts when insideCheck is set and both endpoints lie
        // inside the half-open rectangle.
        if (!intersect && insideCheck)
        {

            intersect = rectPointInside(rx, ry, rw, rh, lSX, lSY) && rectPointInside(rx, ry, rw, rh, lEX, lEY);
        }

        return intersect;
    }

    /**
     * Writes a fixed-point vector from the segment start into slots 0 and 1. The general case uses
     * px/py and its inverse as weights; when px is 0, including both 0, it returns the whole x
     * span, and when only py is 0 the whole y span.
     */
    static void fpLinePointDistanceVector(int lSX, int lSY, int lEX, int lEY, int px, int py) {
        int nnX,nnY,fpI;

        if ((px != 0) && (py != 0))
        {
            fpI = FP.fpDiv(px, py);
            nnX = FP.fpDiv(py, px);
            fpI = FP.fpDiv(lSX * fpI + (lSY - lEY) * 4096 + lEX * nnX, fpI + nnX);
            nnY = lEY * 4096 + FP.fpMul((fpI - (lEX * 4096)), nnX);
            CALCULATIONS[0] = fpI - (lSX * 4096);
            CALCULATIONS[1] = nnY - (lSY * 4096);
        }
        else if (px == 0)
        {
            CALCULATIONS[0] = (lEX - lSX) * 4096;
            CALCULATIONS[1] = 0;
        }
        else if (py == 0)
        {
            CALCULATIONS[0] = 0;
            CALCULATIONS[1] = (lEY - lSY) * 4096;
        }
    }

    static void fpVectorNormalize(int px, int py) {
        // The magnitude must be nonzero here; fpVectorResize is the variant that writes a zero
        // vector for a zero input.
        int mag = FP.fpDistance(px, py, 0);

        CALCULATIONS[0] = FP.fpDiv(px, mag);
        CALCULATIONS[1] = FP.fpDiv(py, mag);
    }

    /**
     * Scales the vector to fixed-point length nS, e.g. nS 4096 gives a unit vector.
     */
    static void fpVectorResize(int px, int py, int nS) {

        int mag = FP.fpDistance(px, py, 0);

        if (mag != 0)
        {
            CALCULATIONS[0] = FP.fpMul(FP.fpDiv(px, mag), nS);
            CALCULATIONS[1] = FP.fpMul(FP.fpDiv(py, mag), nS);
        }
        else
        {
            CALCULATIONS[0] = 0;
            CALCULATIONS[1] = 0;
        }
    }

    static int fpVectDot(int x1, int y1, int x2, int y2) {
        return FP.fpMul(x1, x2) + FP.fpMul(y1, y2);
    }

    /**
     * Shifts the point by the origin, then rotates it by the given fixed-point sin and cos.
     */
    static void fpCoordinatesTransform(int x, int y, int oX, int oY, int sin, int cos) {
        CALCULATIONS[0] = FP.fpMul(x - oX, cos) + FP.fpMul(y - oY, sin);
        CALCULATIONS[1] = -FP.fpMul(x - oX, sin) + FP.fpMul(y - oY, cos);
    }

    /**
     * Moves the point dis units along angle, in whatever angle units FP.fpCos and FP.fpSin take.
     */
    static void fpTranslatePoint(int x, int y, int angle, int dis) {
        
        CALCULATIONS[0] = x + FP.fpMul(dis, FP.fpCos(angle));
        CALCULATIONS[1] = y + FP.fpMul(dis, FP.fpSin(angle));
    }
}
