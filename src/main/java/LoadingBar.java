import javax.microedition.lcdui.Graphics;
class LoadingBar {
	static boolean bLoadingBarAdressReDraw;
	static void initLoadingBar() {}
	static void destroyLoadingBar() {}
	static void resetLoadingBar() {}
	static void drawLoadingBar(Graphics g, int percentDone) {}
}
