/**
 * Fixed point with 12 fractional bits: FP_ONE is 4096 and FP_HALF is 2048. The integer range is
 * about plus or minus 524287.
 */
public class FP {
    public static final int FP_PRECISION = 12;
    public static final int FP_MAX = Integer.MAX_VALUE;
    public static final int FP_ONE = 1 << FP_PRECISION;
    public static final int FP_HALF = FP_ONE >> 1;
    public static final int FP_DECIMAL_MASK = FP_ONE - 1;
    public static final int FP_INTEGER_MASK = ~FP_DECIMAL_MASK;
    public static final int FP_ONEHUNDRED = 0x64 << FP_PRECISION;
	public static final int FP_PI = 0x3243;
	public static final int FP_PI_HALF = 0x1921;
	public static final int FP_TWO_PI = 0x6486;
	public static final int FP_PI_DEGREES = 0xB4 << FP_PRECISION;
	public static final int FP_SIN_COS_45 = 0xB50; // sin and cos for angle of 45 degrees in FP.
	public static final int FP_SIN_15 = 0x424; // sin for angle of 15 degrees in FP.
	public static final int FP_COS_15 = 0xF74; // cos for angle of 15 degrees in FP.
	public static final int FP_SQRT_2 = 0x16A0; // square root of 2 in FP.

	public static final int FP_DEGREES_TO_RADS = 0x47; // to convert degrees to radians in FP.
	public static final int FP_RADS_TO_DEGREES = fpDiv(FP_PI_DEGREES, FP_PI); // to convert radians to degrees in FP.

	// values used for calculating sine values.
	static final int FP_SINE_TBL_1 = 0x1F;
	static final int FP_SINE_TBL_2 = 0x2A8;

	// values used for calculating arcsine values.
	static final int FP_ARCSINE_TBL_1 = 0xFFFFFFB3;
	static final int FP_ARCSINE_TBL_2 = 0x130;
	static final int FP_ARCSINE_TBL_3 = 0x364;
	static final int FP_ARCSINE_TBL_4 = FP_PI_HALF;

	/**
	 * fpMul only ever sets this flag. fpDiv clears it on every call, so it reflects only what
	 * happened since the last division.
	 */
	static boolean OVERFLOW = false;

	static final int CURVE_CONSTANT = 0;
	static final int CURVE_LINEAR = 1;
	static final int CURVE_BOUNCE_EASE_IN = 2;
	static final int CURVE_BOUNCE_EASE_OUT = 3;
	static final int CURVE_BOUNCE_EASE_IN_AND_OUT = 4;
	static final int CURVE_BOUNCE_SLOW_MIDDLE = 4;
	static final int CURVE_BOUNCE_FAST_MIDDLE = 5;
	static final int CURVE_SLOW_START_AND_END = 6;	

    /**
     * The shift is unchecked, so integers beyond about plus or minus 524287 wrap.
     */
    static final int toFP(int s) {
        return (s << FP_PRECISION);
    }
    
    /**
     * Rounds half away from zero: 2.5 (10240) gives 3 and -2.5 gives -3.
     */
    static final int toIntRound(int fp) {
    	int fractionPart = fp & FP_DECIMAL_MASK;
        if (fp > 0) {
        	if (fractionPart >= FP.FP_HALF) {
        		return (fp >> FP_PRECISION) + 1;
        	} else {
        		return (fp >> FP_PRECISION);
        	}
        } else if (fractionPart > 0) {
        	fractionPart = FP.FP_ONE - fractionPart;
		}
   		if (fractionPart >= FP.FP_HALF) {
   			return -(-fp >> FP_PRECISION) - 1;
   		} else {
   			return -(-fp >> FP_PRECISION);   	
   		}    	
    }

    /**
     * Truncates toward zero, where a plain shift would floor: -1.5 (-6144) gives -1, not -2.
     */
    static final int toInt(int fp) {
        if (fp >= 0) {
            return fp >> FP_PRECISION;
        } else {
            return -(-fp >> FP_PRECISION);
        }
    }

    /**
     * The product is formed in a long before shifting back: 1.5 times 2.0 is 6144 * 8192 >> 12 =
     * 12288 (3.0).
     */
    static final int fpMul(int s, int s1) {
    	int ret = (int)(((long)s * (long)s1) >> FP_PRECISION);
    	if (Math.abs(ret) > FP_MAX) {
    		OVERFLOW = true;
    		if (ret >= 0) {
    			return FP_MAX;
    		} else {
    			return 0x80000000;
    		}  		
    	} else {
    		return ret;   		
    	}        
    }

    /**
     * The dividend is shifted by 24 and the quotient by 12, keeping 12 fractional bits: 3.0 / 2.0
     * gives 6144 (1.5). A zero divisor throws ArithmeticException. A result beyond int range
     * throws RuntimeException.
     */
    static final int fpDiv(int s, int s1) {
    	OVERFLOW = false;
    	long bigValue = ((long) s << (FP_PRECISION * 2));
    	bigValue /= s1;
    	bigValue >>= FP_PRECISION;
    	
    	if (Math.abs(bigValue) > FP_MAX) {
    		OVERFLOW = true;
    		throw new RuntimeException();
    	} else {
        	return (int)bigValue;
    	}    		
    }

    /**
     * Newton iteration for a fixed 8 rounds. Because + binds tighter than >>, the start value is
     * (value + FP_ONE) / 2.
     */
    static final int fpSqrt(int value) {
        if (value == 0) {
            return 0;
        }
        int result = value + FP.FP_ONE >> 1;
        for (int i = 0; i < 8; i++) {
            // Each round averages the guess with value divided by the guess.
            result = result + FP.fpDiv(value, result) >> 1;
        }
    	
        return result;
    }
    
    /**
     * Returns the square root of the sum of all three squares, radius included.
     */
    static final int fpDistance(int fpDisX, int fpDisY, int radius) {
    	int fpDis = fpMul(fpDisX, fpDisX) + fpMul(fpDisY, fpDisY) + fpMul(radius, radius);
    	fpDis = fpSqrt(fpDis);
    	
    	return fpDis;
    }

	/**
	 * Approximates sine with a polynomial close to the Taylor series x - (x3 / 3!) + (x5 / 5!).
	 * @param	x		Input angle in fixed point radians
	 * @return			Fixed point sine value
 	 */
	static final int fpSin(int x) {
		// Sine is odd, so the sign is removed here and restored in the return.
		int neg = 1;
		if (x < 0) {
			x = -x;
			neg = -1;
		}
		
		int quadrantSign = 1;
		
		if (x > FP_TWO_PI) {
			// make sure value wraps around in our desired range (0 - FP_TWO_PI).
			x = x % FP_TWO_PI;
		}

		// reduce the angle to the appropriate range using the following symmetries.
		// symmetry in X
		if (x > FP_PI_HALF && x <= FP_PI) {
			x = FP_PI - x;	
		}
		// symmetry in origin
		else if (x > FP_PI && x <= FP_TWO_PI * 3 / 4) {
			x -= FP_PI;
			quadrantSign = -1;
		}
		// symmetry in Y
		else if (x > FP_TWO_PI * 3 / 4) {
			x = FP_TWO_PI - x;
			quadrantSign = -1;
		}

		// Horner form: x * (1 + x² * (TBL_1 * x² - TBL_2)), computed with four multiplications.
		int x2 = fpMul(x, x);
		int val = fpMul(FP_SINE_TBL_1, x2);
		val -= FP_SINE_TBL_2;
		val = fpMul(val, x2);
		val += FP_ONE;

		return neg * quadrantSign * fpMul(val, x);
	}

	/**
	 * ArcSine approximation: pi/2 - sqrt(1 - x) * polynomial(x).
	 * @param	x		fixed point value
	 * @return			fixed point value in radians
	 */
	static int fpAsin(int x) {
		// Arcsine is odd, so negative inputs reuse the positive branch.
		if (x < 0) {
			return -fpAsin(-x);
		}
		int s = fpSqrt (FP_ONE - x);   // s = sqrt (1 - x)
		int y = fpMul(FP_ARCSINE_TBL_1, x);
		y += FP_ARCSINE_TBL_2;
		y = fpMul(y, x);
		y += -FP_ARCSINE_TBL_3;
		y = fpMul(y, x);
		y += FP_ARCSINE_TBL_4;		// 1.5707
		y = FP_ARCSINE_TBL_4 - fpMul(s, y);

		return	y;
	}

	/**
	 * Cosine values are found by shifting the sine values to a starting point of 90 degrees.
	 * @param	x		Input angle in fixed point radians
	 * @return			Fixed point cosine value for the given input
	 */
	static int fpCos(int x) {
		return fpSin(FP_PI_HALF - x);
	}

	/**
	 * Arccosine Calculation
	 * @param 	x	fixed point value
	 * @return		fixed point value in radians
	 */
	static int fpAcos(int x) {
		return (FP_PI_HALF - fpAsin(x));
	}

	/**
	 * Find tangent of a fixed point value by using sine and cosine values.
	 * @param 	x	fixed point angle in radians
	 * @return		fixed point value
	 */
	static int fpTan (int x)  {
		return fpDiv(fpSin(x), fpCos(x));
	}

	/**
	 * Find cotangent of a fixed point value by using sine and cosine values.
	 * @param 	x	fixed point angle in radians
	 * @return		fixed point value
	 */
	static int fpCotan (int x)  {
		return fpDiv(fpCos(x) , fpSin(x));
	}

	/**
	 * Arctangent calculation via the arcsine of x / sqrt(1 + x^2).
	 * @param 	x	fixed point value
	 * @return		fixed point value in radians
	 */
	static int fpAtan (int x) {
		int y = 0;
		// For magnitudes above one the reciprocal is used instead, keeping the arcsine argument
		// small. The result is then corrected by plus or minus half pi.
		if (x > FP_ONE) {
			x = fpDiv(FP_ONE, x);
			y = 1;
		} else if (x < -FP_ONE) {
			x = fpDiv(FP_ONE, x);
			y = 2;
		}
		
		x = fpDiv(x, fpSqrt(FP_ONE + fpMul(x, x)));
		x = fpAsin(x);
		if (y == 1) {
			x = FP_PI_HALF - x;
		} else if (y == 2) {
			x = -FP_PI_HALF - x;
		}
		
		return x;
	}

	/**
	 * The sign of x sets the result's sign. When y is 0 the result is plus or minus half pi. A
	 * negative y uses pi minus the base angle.
	 */
	static int fpAtan2 (int x, int y) {
	    if (y == 0) {
	        return x >= 0 ? FP_PI_HALF : -FP_PI_HALF;
	    }

	    int sign = 1;
	    if (x < 0) {
	    	sign = -1;
	    	x = -x;
	    }
	    
	    int t  = Math.abs(fpAtan(fpDiv(x, y)));
        return y > 0 ? sign * t : sign * (FP_PI - t);		
	}
	
	/**
	 * Inverse cotangent calculation
	 * @param 	x	fixed point value
	 * @return		fixed point value in radians
	 */
	static int fpAcotan (int x) {
		return fpAtan(fpDiv(FP_ONE, x));
	}

    /**
     * The fraction keeps the input's sign: -1.25 gives -1024 (-0.25).
     */
    static int getDecimal(int s) {
      if (s >= 0) {
          return s & FP_DECIMAL_MASK;
      } else {
      	return -(-s & FP_DECIMAL_MASK);  
      }
    }

    /**
     * Returns value1 + difference * (GetRandom(100) + 1) / 100. Over 0 to 4096, a roll of 49 gives
     * 2048. The max keeps the result from dropping below the lower bound.
     */
    static int getRandFPValueAsFP(int value1, int value2) {

    	if (value1 > value2) {
    		// swap them.
    		int n = value1;
    		value1 = value2;
    		value2 = n;
    	}
    	int difference = Math.abs(value2 - value1);
    	int fp = (Util.GetRandom(100) + 1) * FP.FP_ONE; // random percentage from 1 to 100.

    	int step = fpDiv(fpMul(difference, fp), FP.FP_ONEHUNDRED);

    	return Math.max(step + value1, value1);
    }

	static int fpDegToRad(int degree) {
		return fpMul(degree, FP_DEGREES_TO_RADS);
	}

	static int fpRadToDeg(int fpRad) {
		return fpMul(fpRad, FP_RADS_TO_DEGREES);
	}

	/**
	 * t is the elapsed fraction of start to end, so end must differ from start. The shaped t then
	 * blends curVal toward endVal.
	 */
	static int fpAnimateCurve(int start, int end, int curTime, int curVal, int endVal, int curveType) {
		int t = fpDiv(curTime - start, end - start);
		int curveValue = 0;
		
		if (curveType == CURVE_CONSTANT) {
			curveValue = 0; // Return 0
		} else if (curveType == CURVE_LINEAR) {
			curveValue = t; // Return input
		} else if (curveType == CURVE_BOUNCE_EASE_IN_AND_OUT) {
			curveValue = fpCurveInvQuad(fpCurveBounce(t));
		} else if (curveType == CURVE_BOUNCE_FAST_MIDDLE) {
			curveValue = fpCurveBounce(t);
		} else if (curveType == CURVE_SLOW_START_AND_END) {
			curveValue = fpCurveQuadS(t);
		} else if (curveType == CURVE_BOUNCE_EASE_IN) {
			curveValue = fpCurveQuad(t);
		} else if (curveType == CURVE_BOUNCE_EASE_OUT) {
			curveValue = fpCurveInvQuad(t);
		} else if (curveType == CURVE_BOUNCE_EASE_IN_AND_OUT) {
			curveValue = fpCurveS(t);
		}
		
		return fpLerp(curVal, endVal, curveValue);
	}

	static int fpCurveInvQuad(int t) {
		return 2 * t - fpMul(t, t);
	}

	static int fpCurveQuad(int t) {
		return fpMul(t, t);
	}

	/**
	 * A tent shape: 0 at t = 0, FP_ONE at t = 0.5, and 0 again at t = 1.
	 */
	static int fpCurveBounce(int t) {
		return FP_ONE - Math.abs(FP_ONE - t * 2);
	}

	static int fpCurveS(int t) {
		int t2 = fpMul(t, t);
		return 3 * t2 - 2 * fpMul(t, t2); // 3t2 - 2t3
	}
	
	/**
	 * The first half is an ease-in and the second half an ease-out, each scaled to half height: t
	 * = 0.25 gives 0.125.
	 */
	static int fpCurveQuadS(int t) {
		if (t <= FP_HALF) {
			return fpMul(fpCurveQuad(t * 2), FP_HALF);
		}
		return fpMul(fpCurveInvQuad((t - FP_HALF) * 2), FP_HALF) + FP_HALF;
	}
	
	/**
	 * An interpolation value of 0 gives val1, and FP_ONE gives val2.
	 */
	static int fpLerp(int val1, int val2, int fpInterpolationVal) {
		return val1 + fpMul(val2 - val1, fpInterpolationVal);
	}
}
