/**
 * Defines a vector class that is mostly used for the physics
 */
public class Vector {
	static int vrx = 0;
	static int vry = 0;

/*
 * Scales a vector by the length len
 */	
	static final void scale(int x, int y, int len) {
		vrx = FP.fpMul(x, len);
		vry = FP.fpMul(y, len);
	}

/*
 * Add two vectors together
 */	
	static final void add(int x1, int y1, int x2, int y2) {
		vrx = x1 + x2;
		vry = y1 + y2;
	}

/*
 * Measures the length of a vector
 */	
	static final int length(int x, int y) {
		int size = FP.fpMul(x, x) + FP.fpMul(y, y);
		if (size < 0) {
			return -1;
		} 
		// if the length squared is too much for us then return -1... not very good but fixes potential overflow problem
		return FP.fpSqrt(size);
	}

/*
 * Measures the length squared of a vector
 */	
	static final int lengthSquared(int x, int y) {
		int size = FP.fpMul(x, x) + FP.fpMul(y, y);
		if (size < 0) {
			return -1;
		} 		
		// if the length squared is too much for us then return -1... not very good but fixes potential overflow problem
		return size;
	}

/*
 * Creates a unit vector of one
 */	
	static final void normalise(int x, int y) {
		int len = length(x, y);

		if (len == 0) {
			return;
		}

		scale(x, y, FP.fpDiv(4096, len));
	}

/*
 * Rotate vector by radians
 */	
	static final void rotate(int x, int y, int radians) {
		int cosval = FP.fpCos(radians);
		int sinval = FP.fpSin(radians);
		vrx = FP.fpMul(cosval, x) - FP.fpMul(sinval, y);
		vry = FP.fpMul(sinval, x) + FP.fpMul(cosval, y);
	}

/*
 * Rotate a vector to the right
 */	
	static final void rightNormal(int x, int y) {
		vrx = -y;
		vry = x;
	}

/*
 * Rotate a vector to the left
 */	
	static final void leftNormal(int x, int y) {
		vrx = y;
		vry = -x;
	}

/*
 * Project a vector
 */	
	static void project(int x1, int y1, int x2, int y2) {
		int fraction = FP.fpDiv(dotProd(x1, y1, x2, y2), FP.fpMul(x2, x2) + FP.fpMul(y2, y2));
		vrx = FP.fpMul(fraction, x2);
		vry = FP.fpMul(fraction, y2);
	}
    
	static void projectNormal(int x1, int y1, int x2, int y2) {
		int dotP = Vector.dotProd(x1, y1, x2, y2);
		vrx = FP.fpMul(dotP, x2);
		vry = FP.fpMul(dotP, y2);
	}
    
/*
 * Dot product of two vectors
 */
	static int dotProd(int x1, int y1, int x2, int y2) {
		return FP.fpMul(x1, x2) + FP.fpMul(y1, y2);
	}

/*
 * Reflect a vector
*/
	static final void reflect(int x1, int y1, int x2, int y2) {
		int dp = dotProd(x1, y1, x2, y2);
		vrx = x1 - FP.fpMul(dp, x2) * 2;
		vry =   y1 - FP.fpMul(dp, y2) * 2;
	}

/*
 * Returns the intersection parameter of two lines, or Integer.MAX_VALUE if they are parallel
*/
	static final int intersection(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
		int a1 = x2;
		int b1 = y2;
		int a2 = x4;
		int b2 = y4;
		int dx = x3 - x1;
		int dy = y3 - y1;

		// calculate the denominator
		int denominator = FP.fpMul(b1, a2) - FP.fpMul(a1, b2);
        
		if (denominator == 0) {
			return Integer.MAX_VALUE;
		}
        
		int u = FP.fpDiv(FP.fpMul(a2, dy) - FP.fpMul(b2, dx), denominator);
        
		return u;
	}
        
        static int fpVectorAngle(int vec1X, int vec1Y, int vec2X, int vec2Y){                
                int dotProduct = Vector.dotProd(vec1X, vec1Y, vec2X, vec2Y);
                int lengthProduct = FP.fpMul(Vector.length(vec1X, vec1Y), Vector.length(vec2X, vec2Y));

                // vector illegal
                if(lengthProduct == 0)
                        return 0;

                int angle = FP.fpAcos(FP.fpDiv(dotProduct, lengthProduct));
                return angle;
        }
}
