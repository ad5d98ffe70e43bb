/**
 * Runs two independent fixed-point animations held in static fields, so one bounce and one shake
 * can run at a time: each init method scales its whole-number inputs by FP.FP_ONE and resets
 * state, and each matching update call advances one step and returns an integer.
 */
public class Effect {
	public static final int EFFECT_NULL = 0;
	public static final int EFFECT_BOUNCE = 1;

	private static int m_nBouncePercent;
	private static int m_fpBouncePercentInc;
	private static int m_fpBouncePercentAccel;
	private static int m_fpBouncePercentLoss;
	private static int m_nMaxBouncePercent;

	private static int m_fpAmplitudePos;
	private static int m_fpAmplitudeNeg;
	private static int m_fpInitVel;
	private static int m_fpAccel;
	private static int m_fpDis;
	private static int m_fpCurrSpeed;
	private static int m_fpPercentLoss;

	public static void initBounceEffect(int bouncePercentInc, int bouncePercentAccel, int bouncePercentLoss, int nMaxBouncePercent) {
		m_nBouncePercent = 0;
		m_fpBouncePercentInc = bouncePercentInc * FP.FP_ONE;
		m_fpBouncePercentAccel = bouncePercentAccel * FP.FP_ONE;
		m_fpBouncePercentLoss = bouncePercentLoss * FP.FP_ONE;

		m_nMaxBouncePercent = nMaxBouncePercent;
	}

	public static int updateBounceEffect() {
		int fpPercent = FP.toFP(m_nBouncePercent);

		m_fpBouncePercentInc += m_fpBouncePercentAccel;
		// The step accelerates before it is used, and the result is truncated to a whole percent.
		// Example with initBounceEffect(5, 1, 2, 20): calls return 6, 13, then 21 capped to 20; at
		// the cap the step 8 is divided by 2 and negated to -4, so the next call gives 20 + (-4 +
		// 1) = 17.
		m_nBouncePercent = Math.min(FP.toInt(fpPercent + m_fpBouncePercentInc), m_nMaxBouncePercent);

		if (m_nBouncePercent == m_nMaxBouncePercent) {
			if (m_fpBouncePercentLoss != 0)
				m_fpBouncePercentInc = FP.fpDiv(m_fpBouncePercentInc, m_fpBouncePercentLoss);
			m_fpBouncePercentInc = FP.fpMul(m_fpBouncePercentInc, FP.toFP(-1));
		}
		return m_nBouncePercent;
	}

	public static void initShakeEffect(int amplitude, int initVel, int accel, int percentLoss) {
		m_fpAmplitudePos = amplitude * FP.FP_ONE;
		m_fpAmplitudeNeg = FP.fpMul(m_fpAmplitudePos, FP.toFP(-1)); 
		m_fpInitVel = initVel * FP.FP_ONE;
		m_fpAccel = accel * FP.FP_ONE;
		m_fpPercentLoss = percentLoss * FP.FP_ONE;

		m_fpDis = 0;
		m_fpCurrSpeed = m_fpInitVel;
	}

	public static int updateShakeEffect() {
		if (m_fpAmplitudePos != 0 && m_fpAmplitudeNeg != 0) {
			if (m_fpDis <= m_fpAmplitudePos && m_fpDis >= m_fpAmplitudeNeg) {
				m_fpDis += m_fpCurrSpeed;	
			} else {
				// Past a bound, a positive overshoot divides the negative amplitude by the loss,
				// and a negative one divides the positive amplitude. With initShakeEffect(4, 2, 0,
				// 2) the displacement goes 2, 4, 6; the negative bound then becomes -2 and the
				// reversed speed gives 4.
				if (FP.toInt(m_fpDis) > 0) {
					m_fpAmplitudeNeg = FP.fpDiv(m_fpAmplitudeNeg, m_fpPercentLoss);
				} else {
					m_fpAmplitudePos = FP.fpDiv(m_fpAmplitudePos, m_fpPercentLoss);
				}
				if (FP.toInt(m_fpAmplitudePos) == 0 || FP.toInt(m_fpAmplitudeNeg) == 0) {
					m_fpCurrSpeed = 0;
					m_fpDis = 0;
				} else {
					m_fpCurrSpeed += m_fpAccel;
					m_fpCurrSpeed = FP.fpMul(m_fpCurrSpeed, FP.toFP(-1)); 
					m_fpAccel = FP.fpMul(m_fpAccel, FP.toFP(-1));
					m_fpDis += m_fpCurrSpeed;	
				}
			}
		}
		return FP.toInt(m_fpDis);
	}
}
