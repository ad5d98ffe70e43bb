import javax.microedition.lcdui.Graphics;

/************************************************************************

TouchZones: places the touch zone of the text (kind 0) or image (kind 1)
that was just drawn. A zone of the current touch state whose TYPE is the
kind and whose TYPEID is the drawn text / image id takes the drawn
rectangle; zones flagged 8 are matched by position (TouchController).

*************************************************************************/
class TouchZones implements TouchConstants
{
	static void checkForZone(int touchState, int zoneKind, int resourceId, Graphics g, int x, int y, int fontId, int anchorOrAlign)
	{
		if (touchState == -1 || TouchController.m_nZoneArrayUpdateNeeded == TouchController.ACTIVE_ZONE_UPDATE_NONE)
			return;

		for (int zz = TouchController.m_nZoneArrayOffset; zz < TouchController.m_nZoneArrayOffsetedNumZones; zz++)
		{
			if (TOUCH_ZONE_TYPE[zz] == zoneKind && TOUCH_ZONE_TYPEID[zz] == resourceId)
			{
				if (zoneKind == 1)
				{
					TouchController.setImgZoneData(zz, x, y, GFCanvas.getImageWidth(resourceId), GFCanvas.getImageHeight(resourceId), anchorOrAlign);
				}
				else
				{
					TouchController.setTextZoneData((TOUCH_ZONE_FLAGS[zz] & 8) != 0 ? -1 : zz, x, y,
							GFText.getStringWidth(resourceId, fontId), GFFont.getFontHeight(fontId), anchorOrAlign);
				}
				return;
			}
		}
	}
}
