/*
 * Lays out and draws a vertical list of menu buttons for a UI state, reusing one nine-slot button
 * data array for every item. create measures the widest item text and finds the largest item count
 * whose height fits the layer, then stores that count for drawMenuItems. Drawing starts at a
 * per-state first-visible index, which updateMenuScrolling and resetMenuScrolling move as the
 * selection changes. Item text IDs and actions are read from packed character tables at a
 * per-state offset plus the item index.
 */
import javax.microedition.lcdui.Graphics;

public class GFUIMenu implements ConstantsTFC,Constants,GameConstants,InputConstants{
static int[] m_ButtonData;
public static int m_nNumDisplayItems;
/**
 * The table character is the default ID; a callback result other than -1 replaces it.
 */
public static int getMenuItemTextID(int nWhichUI, int nItem) {
char c="\001\000\002\021\022\000\005\014\015\016\017\020\001\014\000\000\000\000\000\000\000\000\0046\027\030\031\000\001\000\004\034\0356\036\002\021\022\000\000\000\000\002\021\022\000\002\037\036\000\000\000\000\000\000\000\000\000\000\003)*+\001)\001*\000\000\000\000\000".charAt(GFUIState.getStateStringsOffset(nWhichUI) + nItem);
int id=UICallback.getCustomItemTextID(nWhichUI, nItem, c);
if (id!=-1)
return id;
return c;
}
public static void updateMenuScrolling(int nUIState,int oldHighlighted)
{
if (!menuNeedsScrolling(nUIState))
return;
int buttonHeight=HandlerButton.getHeight(m_ButtonData);
// Pixel offset of the old selection from the first visible item; e.g. selection 5, first visible
// 2, 20-pixel buttons gives 60.
int selectionPos=(oldHighlighted-GFUIState.UI_MENU_LAST_HIGHLIGHTED_ITEM[nUIState])*buttonHeight;
// Scroll down once the selection passes the bottom edge (minus separator padding), up when above the top
if (selectionPos>(GFUIContentWindow.m_nCurrWindowContentHeight-buttonHeight-12))
GFUIState.UI_MENU_LAST_HIGHLIGHTED_ITEM[nUIState]++;
else
{
if (selectionPos<0)
GFUIState.UI_MENU_LAST_HIGHLIGHTED_ITEM[nUIState]--;}
// Each call shifts the first visible item by at most one, and this clamp stops it going below
// zero.
GFUIState.UI_MENU_LAST_HIGHLIGHTED_ITEM[nUIState]=Math.max(0,GFUIState.UI_MENU_LAST_HIGHLIGHTED_ITEM[nUIState]);
}
public static int getMenuItemAction(int nWhichUI, int nItem) {
// Uses the same indexing as getMenuItemTextID, but nothing can override the result.
return "\001,\002-.\000\005\004#\015\022/\0011\000\000\000\000\000\000\000\000\0044\017\021\034\000\0015\0046748\002;3\000\000\000\000\00293\000\002:8\000\000\000\000\000\000\000\000\000\000\003$%(\001&\001'\000\000\000\000\000".charAt(GFUIState.getStateStringsOffset(nWhichUI) + nItem);
}
public static void create(int nUIState) {
// Must run first, since getWidth and getHeight measure through m_ButtonData.
initMenuButton(nUIState);
GFUIState.m_nUIState = nUIState;
int numItems=GFUIState.getStateItemCount(nUIState);
int windowHeight=0;
// Get default menu content width
int maxWidth=getWidth(nUIState) ;
// Use the largest number of buttons whose height fits the visible layer height
for(int i=numItems;i>0;i--)
{
// If no count fits, m_nNumDisplayItems keeps its previous value and windowHeight ends as the
// one-item height.
windowHeight = getHeight(nUIState,i);
if (windowHeight<Layer.getLayerProperty(1,4))
{m_nNumDisplayItems=i;break;}
}
WidgetController.initContentArea(maxWidth, windowHeight);
}
static void initMenuButton(int nUIState) {
HandlerButton.create(m_ButtonData, 
1, 
 -1,
 0, 0,
 -1, -1,
-1, GFUIDrawType.getFont1ID(nUIState));
 
}
static int getWidth(int nUIState) {
// Widest item text of the menu
int numItems=GFUIState.getStateItemCount(nUIState);
int maxWidth=0;
for (int i = 0; i < numItems; i++) {
int id=getMenuItemTextID(nUIState, i);
int w=HandlerButton.getWidthFromTextID(m_ButtonData,id);
if (w>maxWidth)
maxWidth=w;
}
return maxWidth;
}
public static int getHeight(int nUIState,int nDisplayItems) {
int maxHeight=0;
// Extra padding when not all items are shown
if(nDisplayItems<GFUIState.getStateItemCount(nUIState))maxHeight=12;
int item_height = HandlerButton.getHeight(m_ButtonData);
// E.g. 3 of 5 items at 20 pixels: 12 + 60 = 72.
for (int i = 0; i < nDisplayItems; i++) 
{maxHeight+= item_height;}
return maxHeight;
}
public static void resetMenuScrolling(int nUIState) {
GFUIState.UI_MENU_LAST_HIGHLIGHTED_ITEM[nUIState]=0;
int current=GFUIState.UI_MENU_CURRENT_SELECTION[nUIState];
GFUIState.UI_MENU_CURRENT_SELECTION[nUIState]=0;
// Rebuilds the selection by stepping from zero once per former position, so each switch's side
// effects are repeated.
for(int i=0;i<current;i++)
GFUIState.switchStateSelection(nUIState,GFUIState.UI_MENU_CURRENT_SELECTION[nUIState],1,false);
}
public static boolean menuNeedsScrolling(int nUIState) {
int numItems=GFUIState.getStateItemCount(nUIState);
int entireMenuHeight=getHeight(nUIState, numItems);
if (entireMenuHeight>GFUIContentWindow.m_nCurrWindowContentHeight)
return true;
return false;
}
public static int drawMenuItems(Graphics g,int nWhichUI, int x, int y) {
GFUIContentWindow.setClipContentArea(g);
int height = HandlerButton.getHeight(m_ButtonData);
int startIndex=GFUIState.UI_MENU_LAST_HIGHLIGHTED_ITEM[nWhichUI];
int endIndex=startIndex+m_nNumDisplayItems;
for (int i = startIndex; i < endIndex; i++) 
{
boolean selected = GFUIState.UI_MENU_CURRENT_SELECTION[nWhichUI] == i;
int id = getMenuItemTextID(nWhichUI, i);
// slot 7: text id, slot 8: status (0 normal, 1 highlighted)
m_ButtonData[7] = id;
m_ButtonData[8] = 0;
if (selected)
{
	m_ButtonData[8] = 1;
}
HandlerButton.draw(g, m_ButtonData, x, y);
y += height;
}
// The y just below the last drawn item.
return y;
}
static 
{
	// Slots 7 and 8 are rewritten for each item in drawMenuItems.
	m_ButtonData = new int[9];
	
}
}
