/*
 * Paints the widget's eleven components at the positions WidgetController computes, after setting
 * the clip to the full screen.
 */
import javax.microedition.lcdui.Graphics;

public class WidgetViewController implements ConstantsTFC {
   public static void draw(Graphics graphics) {
      GFCanvas.setClipFullScreen(graphics, 1);

      // Going from index 10 down to 0 paints lower indices last, so they end up on top of higher
      // ones.
      for(int index = 10; index >= 0; --index) {
         int posX = WidgetController.getComponentTopLeftPosX(index);
         int posY = WidgetController.getComponentTopLeftPosY(index);
         short resource = (short)WidgetConstants.Window.COMPONENT_RES.charAt(index);
         if ((short)WidgetConstants.Window.COMPONENT_TYPE.charAt(index) == 0) {
            GFCanvas.drawImage(graphics, resource, posX, posY, 20, 1);
         } else if ((short)WidgetConstants.Window.COMPONENT_TYPE.charAt(index) == 1 || (short)WidgetConstants.Window.COMPONENT_TYPE.charAt(index) == 2 || (short)WidgetConstants.Window.COMPONENT_TYPE.charAt(index) == 3) {
            // Stretching types are tiled to fill their current size; any type other than 0 to 3 is
            // not drawn.
            GFCanvas.drawTiledArea(graphics, resource, posX, posY, WidgetConstants.Window.COMPONENT_WIDTH[index], WidgetConstants.Window.COMPONENT_HEIGHT[index], 20, 1);
         }
      }

   }
}
