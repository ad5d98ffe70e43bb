/**
 * Keeps a window widget's size and screen position in the shared WidgetConstants.Window fields,
 * and turns them into placements for its eleven components. setWidth and setHeight apply each size
 * change as a delta to the components typed to stretch, so component sizes stay in step only while
 * every size change goes through them. initContentArea resets to the base size, grows the widget
 * to fit the content plus margins, centres it, and records the content rectangle on
 * GFUIContentWindow. The position getters read the same size and position fields.
 */
public class WidgetController implements Constants {
   public static void setWidth(int width) {
      // The delta is measured from the current width, so going from 207 to 250 adds 43 to each
      // type 1 or 3 component.
      int delta = width - WidgetConstants.Window.WIDGET_WIDTH;

      // Components of type 1 and 3 stretch horizontally with the widget
      for(int index = 10; index >= 0; --index) {
         if ((short)WidgetConstants.Window.COMPONENT_TYPE.charAt(index) == 1 || (short)WidgetConstants.Window.COMPONENT_TYPE.charAt(index) == 3) {
            WidgetConstants.Window.COMPONENT_WIDTH[index] += delta;
         }
      }

      WidgetConstants.Window.WIDGET_WIDTH = width;
   }

   public static void setHeight(int height) {
      int delta = height - WidgetConstants.Window.WIDGET_HEIGHT;

      // Components of type 2 and 3 stretch vertically with the widget
      for(int index = 10; index >= 0; --index) {
         if ((short)WidgetConstants.Window.COMPONENT_TYPE.charAt(index) == 2 || (short)WidgetConstants.Window.COMPONENT_TYPE.charAt(index) == 3) {
            WidgetConstants.Window.COMPONENT_HEIGHT[index] += delta;
         }
      }

      WidgetConstants.Window.WIDGET_HEIGHT = height;
   }

   public static void updatePos(int width, int height) {
      // Centres the window in the extent that Layer.getLayerProperty returns; a window larger than
      // that gets a negative position.
      WidgetConstants.Window.WIDGET_POS_X = (Layer.getLayerProperty(1, 3) - width) / 2;
      WidgetConstants.Window.WIDGET_POS_Y = (Layer.getLayerProperty(1, 4) - height) / 2;
   }

   public static void resetSize() {
      // These are applied as deltas, so stretching components also return to their base sizes.
      setWidth(207);
      setHeight(148);
   }

   public static int getComponentTopLeftPosX(int index) {
      int x = 0;
      short anchor = (short)WidgetConstants.Window.COMPONENT_ANCHOR.charAt(index);
      short offsetX = (short)WidgetConstants.Window.COMPONENT_OFFSET_X.charAt(index);
      int componentWidth = WidgetConstants.Window.COMPONENT_WIDTH[index];
      // Left-aligned anchors
      if ((anchor & 1) != 0 || (anchor & 8) != 0 || (anchor & 64) != 0) {
         x = offsetX;
      }

      // Horizontally centered anchors
      if ((anchor & 2) != 0 || (anchor & 16) != 0 || (anchor & 128) != 0) {
         // The offset is ignored when centred: width 207 and a component 51 wide give x = 78.
         x = (WidgetConstants.Window.WIDGET_WIDTH - componentWidth) / 2;
      }

      // Right-aligned anchors
      if ((anchor & 4) != 0 || (anchor & 32) != 0 || (anchor & 256) != 0) {
         x = WidgetConstants.Window.WIDGET_WIDTH - offsetX - componentWidth;
      }

      return x + WidgetConstants.Window.WIDGET_POS_X;
   }

   public static int getComponentTopLeftPosY(int index) {
      int y = 0;
      short anchor = (short)WidgetConstants.Window.COMPONENT_ANCHOR.charAt(index);
      short offsetY = (short)WidgetConstants.Window.COMPONENT_OFFSET_Y.charAt(index);
      int componentHeight = WidgetConstants.Window.COMPONENT_HEIGHT[index];
      // Top-aligned anchors
      if ((anchor & 1) != 0 || (anchor & 2) != 0 || (anchor & 4) != 0) {
         y = offsetY;
      }

      // Vertically centered anchors
      if ((anchor & 8) != 0 || (anchor & 16) != 0 || (anchor & 32) != 0) {
         y = (WidgetConstants.Window.WIDGET_HEIGHT - componentHeight) / 2;
      }

      // Bottom-aligned anchors
      if ((anchor & 64) != 0 || (anchor & 128) != 0 || (anchor & 256) != 0) {
         y = WidgetConstants.Window.WIDGET_HEIGHT - offsetY - componentHeight;
      }

      return y + WidgetConstants.Window.WIDGET_POS_Y;
   }

   public static void initContentArea(int contentWidth, int contentHeight) {
      // Resetting first makes 207 by 148 the minimum size and measures the stretch deltas below
      // from the base sizes.
      resetSize();
      int width = Math.min(Layer.getLayerProperty(1, 3), contentWidth);
      int height = Math.min(Layer.getLayerProperty(1, 4), contentHeight);
      GFUIContentWindow.m_nCurrWindowContentWidth = width;
      GFUIContentWindow.m_nCurrWindowContentHeight = height;
      int widgetWidth = width + WidgetConstants.Window.WIDGET_MARGIN_LEFT + WidgetConstants.Window.WIDGET_MARGIN_RIGHT;
      int widgetHeight = height + WidgetConstants.Window.WIDGET_MARGIN_TOP + WidgetConstants.Window.WIDGET_MARGIN_BOTTOM;
      widgetWidth = Math.max(WidgetConstants.Window.WIDGET_WIDTH, widgetWidth);
      widgetHeight = Math.max(WidgetConstants.Window.WIDGET_HEIGHT, widgetHeight);
      setWidth(widgetWidth);
      setHeight(widgetHeight);
      // The centring terms below are non-zero only when the minimum size beats content plus
      // margins. For example, content 100 wide with margins 10 and 10 needs 120, which is floored
      // to 207, so the content shifts right by (207 - 20 - 100) / 2 = 43.
      updatePos(widgetWidth, widgetHeight);
      // the content sits centred inside the window's margins
      GFUIContentWindow.m_nCurrWindowContentX = WidgetConstants.Window.WIDGET_POS_X + WidgetConstants.Window.WIDGET_MARGIN_LEFT
            + (widgetWidth - WidgetConstants.Window.WIDGET_MARGIN_LEFT - WidgetConstants.Window.WIDGET_MARGIN_RIGHT - width) / 2;
      GFUIContentWindow.m_nCurrWindowContentY = WidgetConstants.Window.WIDGET_POS_Y + WidgetConstants.Window.WIDGET_MARGIN_TOP
            + (widgetHeight - WidgetConstants.Window.WIDGET_MARGIN_TOP - WidgetConstants.Window.WIDGET_MARGIN_BOTTOM - height) / 2;
   }
}
