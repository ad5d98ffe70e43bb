import javax.microedition.lcdui.Graphics;
class TouchZones {
	static void checkForZone(int touchState, int zoneKind, int resourceId, Graphics g, int x, int y, int fontId, int anchorOrAlign) {}
}
