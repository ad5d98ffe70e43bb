/*
 * Adapts several wider DrawAlignedText and DrawImage argument lists to the narrower Text and
 * Graphic routines, so callers written against these signatures still draw through the same text
 * and image code. Each overload keeps the leading arguments in order and forwards them in one
 * call. No overload holds state.
 */
import javax.microedition.lcdui.Graphics;

class Touch implements ConstantsTFC, Constants 
{

	static void DrawAlignedText(Graphics p0, int p1, int p2, int p3, int p4, int p5, int p6) {
		Text.DrawAlignedText(p0, p1, p2, p3, p4, p5);
	}

	static void DrawAlignedText(Graphics p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7,
			int p8) {
		Text.DrawAlignedText(p0, p1, p2, p3, p4, p5);
	}

	static void DrawAlignedText(Graphics p0, String p1, int p2, int p3, int p4, int p5, int p6, int p7) {
		Text.DrawAlignedText(p0, p1, p2, p3, p4, p5, p6, p7);
	}

	static void DrawAlignedText(Graphics p0, StringBuffer p1, int p2, int p3, int p4, int p5, int p6,
			int p7) {
		Text.DrawAlignedText(p0, p1, p2, p3, p4, p5, p6, p7);
	}

	/**
	 * Passes the graphics, buffer and p2 to p7 on in order, the same as the eight-argument buffer
	 * form above.
	 */
	static void DrawAlignedText(Graphics p0, StringBuffer p1, int p2, int p3, int p4, int p5, int p6,
			int p7, int p8) {
		Text.DrawAlignedText(p0, p1, p2, p3, p4, p5, p6, p7);
	}

	/**
	 * Forwards p1 to p3 unchanged, with p8 as the final argument of Graphic.DrawImage.
	 */
	static void DrawImage(Graphics p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7,
			int p8, int p9) {
		Graphic.DrawImage(p0, p1, p2, p3, p8);
	}

	static void DrawImage(Graphics p0, int p1, int p2, int p3, int p4, int p5) {
		Graphic.DrawImage(p0, p1, p2, p3, p4);
	}

	/**
	 * Same mapping as the ten-int overload: p8 becomes the last argument of Graphic.DrawImage.
	 */
	static void DrawImage(Graphics p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7,
			int p8, int p9, int p10, int p11, int p12, int p13) {
		Graphic.DrawImage(p0, p1, p2, p3, p8);
	}

	static void DrawAlignedText(Graphics p0, StringBuffer p1, int p2, int p3, int p4, int p5, int p6,
			int p7, int p8, int p9) {
		Text.DrawAlignedText(p0, p1, p2, p3, p4, p5, p6, p7);
	}
}
