import javax.microedition.lcdui.Graphics;

public class AwardScreen implements Constants, GameConstants, ConstantsTFC {
	public static int textBoxLeft = 0;
	public static int textBoxTop = 0;
	public static int textBoxWidth = 0;
	public static int textBoxHeight = 0;

	static int m_nAwardType;
	static int m_nAwardSeedType;
	static int m_nAwardImageID;
	static int m_nAwardTitleTextID;
	static int m_nAwardFrame;
	static int m_nAwardDrawFadeFrame;
	static int m_nAwardFadingState = -1;
	static boolean isTrophyEarned = false;

	static void resetVarsNewLevel() {
		m_nAwardFadingState = -1;
		m_nAwardFrame = 0;
		m_nAwardDrawFadeFrame = 0;
		m_nAwardType = -1;
		m_nAwardSeedType = -1;
		m_nAwardTitleTextID = -1;
		m_nAwardImageID = -1;
	}

	static void initScreen() {
		short textId = -1;
		short fontId = (short) ("\005\005\005\005\005".charAt(m_nAwardType));
		if (AwardScreen.m_nAwardSeedType >= 0) {
			short seedIndex = (short) ("\000\001\002\003\004\005\006\007\010\011\012\013\014\015\016\017\020\021\022\023\024\025\026\027\030\031\032\033\034\035\036".charAt(AwardScreen.m_nAwardSeedType));
			textId = (short) ("\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e0\u00e1\u00e2\u00e3".charAt(seedIndex));
			AwardScreen.m_nAwardTitleTextID = (short) ("\u00c1\u00c2\u00a5\u00a6\u00a7\u00aa\u00ab\u00a8\u00a9\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf\u00c0\u00c4".charAt(seedIndex));
			AwardScreen.m_nAwardImageID = (short) ("\u01c0\u0234\u000e\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\u0003\u015e".charAt(AwardScreen.m_nAwardSeedType));
		} else if (m_nAwardType != -1) {
			AwardScreen.m_nAwardTitleTextID = (short) ("?\u009b@\u010a\u010c".charAt(m_nAwardType));
			AwardScreen.m_nAwardImageID = (short) ("\uffff\u013c\uffff`\u01bc".charAt(m_nAwardType));
			textId = (short) ("?>\134\u010e\u010b".charAt(m_nAwardType));
		}
		if (textId != -1) {
			GFTextArea.createTextArea(Layer.getLayerProperty(2, 3) * 3 / 4, Layer.getLayerProperty(2, 4), textId, fontId, 1, 0);
			int textX = (Layer.getLayerProperty(2, 3) - GFTextArea.getContentWidth()) / 2;
			int textY = (Layer.getLayerProperty(2, 4) - GFTextArea.getContentHeight()) / 2;
			GFTextArea.setTextAreaX(textX);
			GFTextArea.setTextAreaY(textY);
		}
	}

	// fading states: 1 = fade in, 2 = display, 0 = fade out, -1 = idle
	static void update() {
		if (GFUIState.m_nUIState == 16)
			return;
		if (AwardScreen.m_nAwardFadingState == 1) {
			AwardScreen.m_nAwardFrame++;
			AwardScreen.m_nAwardDrawFadeFrame++;
			if (AwardScreen.m_nAwardFrame >= 36) {
				AwardScreen.m_nAwardFadingState = 2;
				AwardScreen.m_nAwardFrame = 0;
				AwardScreen.m_nAwardDrawFadeFrame = 35;
			}
		} else if (AwardScreen.m_nAwardFadingState == 2) { //display
			AwardScreen.m_nAwardFrame++;
			if (AwardScreen.m_nAwardFrame >= 18) {
				AwardScreen.m_nAwardFadingState = 0;
				AwardScreen.m_nAwardFrame = 0;
				AwardScreen.m_nAwardDrawFadeFrame = 35;
				GFUIState.gotoStateOrPerformAction(41);
			}
		} else if (AwardScreen.m_nAwardFadingState == 0) {
			AwardScreen.m_nAwardFrame++;
			AwardScreen.m_nAwardDrawFadeFrame--;
			if (AwardScreen.m_nAwardFrame >= 36) {
				AwardScreen.m_nAwardFadingState = -1;
				AwardScreen.m_nAwardFrame = 0;
				AwardScreen.m_nAwardDrawFadeFrame = 0;
				if (AwardScreen.m_nAwardType == 4) {
					AwardScreen.isTrophyEarned = true;
					RMS.resetGame(false);
				} else {
					RMS.softSave(false);
					RMS.hardSave(RMS.SAVE_GAME_NAME, RMS.SOFT_SAVE_DATA_BUFFER);
				}
			}
		}
	}

	static void setAward(int awardType, int awardSeedType, int fadeState) {
		if (AwardScreen.m_nAwardType == -1) {
			WidgetController.initContentArea(GFUIContentWindow.m_nCurrWindowContentWidth, GFUIContentWindow.m_nCurrWindowContentHeight);
			GModel.m_bLevelUp = true;
			AwardScreen.m_nAwardType = awardType;
			AwardScreen.m_nAwardSeedType = awardSeedType;
			System.out.println("AwardScreen.setAward(). awardType: " + AwardScreen.m_nAwardType + ", awardSeedType: " + awardSeedType);
			SeedPicker.unlockSeed(awardSeedType);
			if (GameController.m_nGameMode == 0) {
				if (GameController.m_nLevel == 0 || GameController.m_nLevel == 49)
					GameController.m_bStopProgressflag = true;
				GameController.m_nLevel++;
			}
			if (AwardScreen.m_nAwardFadingState == -1) {
				setAwardFadeState(fadeState);
			}
		}
	}

	static void setAwardFadeState(int fadeState) {
		AwardScreen.m_nAwardFadingState = fadeState;
		AwardScreen.m_nAwardFrame = 0;
	}

	static void drawAwardWhiteFade(Graphics g) {
		if (AwardScreen.m_nAwardFadingState == -1) {
		} else {
			GFCanvas.setClipFullScreen(g, 2);
			int framesPerImage = FP.toIntRound(FP.fpDiv(147456, GCanvas.m_imgWhiteAlpha.length * 4096));
			int imageIndex = Util.clampInt(FP.toIntRound(FP.fpDiv(AwardScreen.m_nAwardDrawFadeFrame * 4096, framesPerImage * 4096)), 0, GCanvas.m_imgWhiteAlpha.length - 1);
			GFCanvas.drawTiledArea(g, GCanvas.m_imgWhiteAlpha[imageIndex], 0, 0, Layer.getLayerProperty(2, 3), Layer.getLayerProperty(2, 4),
					20, 2);
		}
	}

	static void drawAwardScreen(Graphics g) {
		if (AwardScreen.m_nAwardType == 2) {
			AwardScreen.m_nAwardTitleTextID = 64;
			drawAwardScreenLayout(g, true);
			AwardScreen.drawAwardScreenZombieNote(g);
		} else if (AwardScreen.m_nAwardType == 3) {
			AwardScreen.m_nAwardTitleTextID = 266;
			drawAwardScreenLayout(g, false);
			int imageHeight = Graphic.GetImageHeight(AwardScreen.m_nAwardImageID);
			int imageY = AwardScreen.textBoxTop + (AwardScreen.textBoxHeight - imageHeight >> 1);
			GFCanvas.drawImage(g, 96, Layer.getXCenter(2), imageY, 17, 1);
			int fontHeight = GFFont.getFontHeight(5);
			GFTextArea.createTextArea(AwardScreen.textBoxWidth - (fontHeight << 1), AwardScreen.textBoxHeight - (fontHeight << 1), 270, 5, 2,
					1);
			int textX = AwardScreen.textBoxLeft + fontHeight;
			int textY = imageY + imageHeight + (imageHeight >> 1);
			GFTextArea.setTextAreaX(textX);
			GFTextArea.setTextAreaY(textY);
			GFTextArea.drawTextArea(g, 2);
		} else if (AwardScreen.m_nAwardType == 4) {
			AwardScreen.m_nAwardTitleTextID = 268;
			drawAwardScreenLayout(g, false);
			int imageY = AwardScreen.textBoxTop + 5;
			int imageHeight = GFCanvas.getImageHeight(444);
			GFCanvas.drawImage(g, 444, Layer.getXCenter(2), imageY, 17, 1);
			GFText.drawString(g, 267, Layer.getXCenter(2), imageY + imageHeight + 5, 5, 2, 2);
		} else {
			drawAwardScreenLayout(g, false);
			int hintTextId = -1;
			int awardTextId = 62;
			if (AwardScreen.m_nAwardType == 0)
				awardTextId = 63;
			if (GameController.m_nLevel == 1) {
				hintTextId = 252;
			} else if (GameController.m_nLevel == 32) {
				hintTextId = 253;
			} else if (GameController.m_nLevel == 20) {
				hintTextId = 254;
			} else if (GameController.m_nLevel == 41) {
				hintTextId = 255;
			}
			int imageY = AwardScreen.textBoxTop + (AwardScreen.textBoxHeight >> 1);
			int imageHeight = 0;
			int fontHeight = GFFont.getFontHeight(5);
			if (AwardScreen.m_nAwardImageID != -1) {
				imageHeight = GFCanvas.getImageHeight(AwardScreen.m_nAwardImageID);
				imageY -= imageHeight + (hintTextId == -1 ? 0 : fontHeight);
				GFCanvas.drawImage(g, AwardScreen.m_nAwardImageID, Layer.getXCenter(2), imageY, 17, 1);
			}
			GFTextArea.createTextArea(AwardScreen.textBoxWidth - (fontHeight << 1), AwardScreen.textBoxHeight - (fontHeight << 1), awardTextId, 5, 2,
					1);
			int textX = AwardScreen.textBoxLeft + fontHeight;
			int textY = imageY + imageHeight + fontHeight;
			GFTextArea.setTextAreaX(textX);
			GFTextArea.setTextAreaY(textY);
			GFTextArea.drawTextArea(g, 2);
			if (hintTextId != -1) {
				GFTextArea.createTextArea(AwardScreen.textBoxWidth - (fontHeight << 1), AwardScreen.textBoxHeight - (fontHeight << 1), hintTextId,
						5, 2, 1);
				textY = textY + (fontHeight << 1);
				GFTextArea.setTextAreaX(textX);
				GFTextArea.setTextAreaY(textY);
				GFTextArea.drawTextArea(g, 2);
			}
		}
	}

	static void drawAwardScreenZombieNote(Graphics g) {
		int noteTextId = -1;
		int alignment = 2;
		if (GameController.m_nLevel == 9 || GameController.m_nLevel == 19 || GameController.m_nLevel == 29 || GameController.m_nLevel == 39
				|| GameController.m_nLevel == 49) {
			noteTextId = 92;
			alignment = 1;
		} else if (GameController.m_nLevel == 14 || GameController.m_nLevel == 37 || GameController.m_nLevel == 46) {
			noteTextId = 258;
		} else if (GameController.m_nLevel == 24 || GameController.m_nLevel == 38 || GameController.m_nLevel == 47) {
			noteTextId = 259;
		} else if (GameController.m_nLevel == 33 || GameController.m_nLevel == 43) {
			noteTextId = 260;
		} else if (GameController.m_nLevel == 34 || GameController.m_nLevel == 44) {
			noteTextId = 261;
		} else if (GameController.m_nLevel == 35 || GameController.m_nLevel == 45) {
			noteTextId = 262;
		}
		int fontHeight = GFFont.getFontHeight(6);
		GFTextArea.createTextArea(AwardScreen.textBoxWidth - (fontHeight << 1), AwardScreen.textBoxHeight, noteTextId, 6, alignment,
				1);
		int textX = AwardScreen.textBoxLeft + fontHeight;
		int textY = AwardScreen.textBoxTop + (AwardScreen.textBoxHeight - GFTextArea.getContentHeight() >> 1) - (fontHeight >> 1);
		GFTextArea.setTextAreaX(textX);
		GFTextArea.setTextAreaY(textY);
		if (noteTextId != -1) {
			GFTextArea.drawTextArea(g, 2);
		}
	}

	static void drawAwardScreenLayout(Graphics g, boolean withZombieNote) {
		SubUrbanAlmanacScreen.drawSubUrbanBG(g);
		AlmanacScreen.drawTextBoxBG(g, AwardScreen.textBoxLeft, AwardScreen.textBoxTop, AwardScreen.textBoxWidth, AwardScreen.textBoxHeight);
	}

	static int getNextLockedAwardType() {
		short awardType = 0;
		for (int index = 0; index < "\003\010\015\022\027\034\036 !\042$%&*+,-.01".length(); index++) {
			if (GameController.m_nLevel == (short) "\003\010\015\022\027\034\036 !\042$%&*+,-.01".charAt(index)) {
				awardType = (short) "\001\002\002\002\002\002\003\002\002\002\002\002\002\002\002\002\002\002\002\004".charAt(index);
			}
			System.out.println("getNextLockedAwardType for level: " + GameController.m_nLevel + ", special award Level: " + (short) "\003\010\015\022\027\034\036 !\042$%&*+,-.01".charAt(index)
					+ ", awardType: " + awardType);
		}
		System.out.println("AwardScreen.getNextLockedAwardType: " + awardType + ", GameController.m_nLevel: " + GameController.m_nLevel);
		return awardType;
	}

	static int getCoinTypeForAward(int awardType) {
		short coinType = (short) ("\003\004\004\004\004".charAt(awardType));
		System.out.println("Coins.getCoinTypeForAward(): " + coinType);
		return coinType;
	}

	static void handleInput(int[] keys) {
		if (!GFUIState.wasPressed(keys[4]) && !GFUIState.wasPressed(keys[5]) || AwardScreen.m_nAwardType != 4) {
			if (GFUIState.wasPressed(keys[4])) {
				GFUIState.gotoStateOrPerformAction(62);
			}
		} else {
			GFUIState.gotoStateOrPerformAction(56);
			GFMain.clearKeysPressed();
		}
	}
}
