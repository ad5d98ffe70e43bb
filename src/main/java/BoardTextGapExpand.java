import javax.microedition.lcdui.Graphics;

public class BoardTextGapExpand implements Constants, GameConstants
{
    static String[] BOARDTEXT_FONTS =
    {
        "\000\001\002\003\004\005\006\007",
        "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff",
        "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff",
        "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff",
        "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff",
        "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
    };
    
    static int getFontDrawFrames(String[] fonts, int fontType)
    {
        int result = 0;
        for (int i = 0; i < fonts.length; ++i)
        {
            if (fonts[i].charAt(fontType) != 0xFFFF)
                ++result;
            else
                break;
        }
        return result;
    }
    static void addText(int boardTextID, int refX, int refY, int iValueToDraw, String sStringToDraw, StringBuffer delayedAppend, int playerID, int parameterA, int font)
    {
        if (sStringToDraw != null)
        {
            GFBoardTexts.m_sTextToDraw[boardTextID].setLength(0);
            GFBoardTexts.m_sTextToDraw[boardTextID].append(sStringToDraw);
        }
        else if (delayedAppend != null)
        {
            GFBoardTexts.m_sTextToDraw[boardTextID].setLength(0);
            GFBoardTexts.m_sTextToDraw[boardTextID].append(delayedAppend);
        }
        else
        {
            if (iValueToDraw == -1)
                return;
            GFBoardTexts.m_sTextToDraw[boardTextID].setLength(0);
            GFBoardTexts.m_sTextToDraw[boardTextID].append(iValueToDraw);
        }
        
        GFBoardTexts.m_nType[boardTextID] = BoardTextHandler.BOARDTEXT_TYPE_EXPAND;
        GFBoardTexts.m_nFontType[boardTextID] = font;
        GFBoardTexts.m_nTextX[boardTextID] = refX;
        GFBoardTexts.m_nTextY[boardTextID] = refY;
        GFBoardTexts.m_nTextDrawFrame[boardTextID] = 0;
        GFBoardTexts.m_nTextDisplayFrames[boardTextID] = 36;
        GFBoardTexts.m_nTextParam1[boardTextID] = 0;
        
        for (int iFontDigitsLength = 0; iFontDigitsLength < "\012d\u03e8".length(); ++iFontDigitsLength)
        {
            //Make sure we allow enough iterations of the animation to reach the end
            if ((iValueToDraw >= 
                    "\012d\u03e8".charAt(iFontDigitsLength)) &&
                    (iFontDigitsLength != "\012d\u03e8".length() - 1))
                continue;
                
            GFBoardTexts.m_nTextAnimIterations[boardTextID] = 1;
            if (iFontDigitsLength > 0)
            {
                GFBoardTexts.m_nTextAnimIterations[boardTextID] += (iFontDigitsLength / 2);
            }   
            break;
        }
        
        GFBoardTexts.m_lTextFlags[boardTextID] = 0;
                  
        char cFont = BOARDTEXT_FONTS[GFBoardTexts.m_nTextDrawFrame[boardTextID]].charAt(GFBoardTexts.m_nFontType[boardTextID]);
        int textHeight = GFFont.getFontHeight(cFont);
        int textWidth = GFText.getStringWidth(
            GFBoardTexts.m_sTextToDraw[boardTextID], 
            cFont);
            
        //Check if this textbox also confines the full text to within certain boundaries
        if ((Layer.getLayerProperty(3, 5) & 1) != 0)
        {
            GFBoardTexts.m_nTextX[boardTextID] = Math.max(
                GFBoardTexts.m_nBoundaryLeft + (textWidth / 2), 
                GFBoardTexts.m_nTextX[boardTextID]);
                
            GFBoardTexts.m_nTextX[boardTextID] = Math.min(
                GFBoardTexts.m_nBoundaryRight - (textWidth / 2), 
                GFBoardTexts.m_nTextX[boardTextID]);
                
            GFBoardTexts.m_nTextY[boardTextID] = Math.max(
                GFBoardTexts.m_nBoundaryTop, 
                GFBoardTexts.m_nTextY[boardTextID]);
                
            GFBoardTexts.m_nTextY[boardTextID] = Math.min(
                GFBoardTexts.m_nBoundaryBtm - textHeight, 
                GFBoardTexts.m_nTextY[boardTextID]);
        }
        else if (((Layer.getLayerProperty(3, 5) & 2) != 0)||((Layer.getLayerProperty(3, 5) & 4) != 0))
        {
            GFBoardTexts.m_nTextY[boardTextID] = Math.max(
                GFBoardTexts.m_nBoundaryTop + (textWidth / 2),
                GFBoardTexts.m_nTextY[boardTextID]);

            GFBoardTexts.m_nTextY[boardTextID] = Math.min(
                GFBoardTexts.m_nBoundaryBtm - (textWidth / 2),
                GFBoardTexts.m_nTextY[boardTextID]);

            GFBoardTexts.m_nTextX[boardTextID] = Math.max(
                GFBoardTexts.m_nBoundaryLeft,
                GFBoardTexts.m_nTextX[boardTextID]);

            GFBoardTexts.m_nTextX[boardTextID] = Math.min(
                GFBoardTexts.m_nBoundaryRight - textHeight,
                GFBoardTexts.m_nTextX[boardTextID]);
        }
    }
    
    static void update(int boardTextID)
    {
        GFBoardTexts.m_nTextDisplayFrames[boardTextID]--;
        
        int fontType = GFBoardTexts.m_nFontType[boardTextID];
        
        char fontAnimRate = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001".charAt(fontType);
        char fontAnimDadRate = "\002\002\002\002\002\002\002\002".charAt(fontType);
        
        //Advance the draw frame every fontAnimDadRate display frames
        if (GFBoardTexts.isFlagSet(boardTextID, 6))
        {
            if (GFBoardTexts.m_nTextDisplayFrames[boardTextID] % fontAnimDadRate == 0)
            {                
                GFBoardTexts.m_nTextDrawFrame[boardTextID] = Math.min(GFBoardTexts.m_nTextDrawFrame[boardTextID] + 1,
                    getFontDrawFrames(BoardTextGapExpand.BOARDTEXT_FONTS, fontType) - 1);
            }        
        }
        //Otherwise, if using 1:1 backward animation
        else if(GFBoardTexts.isFlagSet(boardTextID, 7))
        {
            GFBoardTexts.m_nTextDrawFrame[boardTextID] = Math.min(GFBoardTexts.m_nTextDisplayFrames[boardTextID] / fontAnimDadRate,
                getFontDrawFrames(BoardTextGapExpand.BOARDTEXT_FONTS, fontType) - 1);
        }
        else
        {
            //Check if we need to increment fontframe
            if (GFBoardTexts.m_nTextDrawFrame[boardTextID] % fontAnimRate == 0)
            {                
                GFBoardTexts.m_nTextDrawFrame[boardTextID] += 1;
            }
    
            //Check if we should kill fontframe
            if (GFBoardTexts.m_nTextDrawFrame[boardTextID] >= 
                getFontDrawFrames(BoardTextGapExpand.BOARDTEXT_FONTS, fontType))
            {
                GFBoardTexts.m_nTextDrawFrame[boardTextID] = 0;
            }
        }
        
        if (GFBoardTexts.isFlagSet(boardTextID, 8) ||
            GFBoardTexts.isFlagSet(boardTextID, 9))
        {
            ++GFBoardTexts.m_nTextParam1[boardTextID];
                
            if (GFBoardTexts.isFlagSet(boardTextID, 8))
            {
                //End of this animation pass
                if (GFBoardTexts.m_nTextParam1[boardTextID] >= 
                    "\000\001\002\003\003\002\001\000".length())
                {
                    GFBoardTexts.m_nTextParam1[boardTextID] = 0;
                    --GFBoardTexts.m_nTextAnimIterations[boardTextID];
                    GFBoardTexts.clearFlag(boardTextID, 8);
                    GFBoardTexts.setFlag(boardTextID, 9);
                }
            }
            else
            {
                //End of this animation pass
                if (GFBoardTexts.m_nTextParam1[boardTextID] >= 
                    "\000\001\001\000".length())
                {
                    GFBoardTexts.m_nTextParam1[boardTextID] = 0;
                    --GFBoardTexts.m_nTextAnimIterations[boardTextID];
                }   
            }
            
            //Done with entire animation
            if (GFBoardTexts.m_nTextAnimIterations[boardTextID] <= 0)
            {
                GFBoardTexts.clearFlag(boardTextID, 8);
                GFBoardTexts.clearFlag(boardTextID, 9);
            }
        }
    }
    static void drawText(Graphics graphics, int boardTextID)
    {
        int boardX = GFBoardTexts.m_nTextX[boardTextID];
        int boardY = GFBoardTexts.m_nTextY[boardTextID];
        int frameID = GFBoardTexts.m_nTextDrawFrame[boardTextID];
        int startIndex = GFBoardTexts.m_nTextParam1[boardTextID];

        int scale = 4096 * "\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003".charAt(
            GFBoardTexts.m_nFontType[boardTextID]);
        //Reset the clip to the full screen
        graphics.setClip(0, 0, Graphic.m_nWidth, Graphic.m_nHeight);
        
        if (frameID < 0)
            return;
        
        int gapDist = 0;
        
        char font = BOARDTEXT_FONTS[frameID].charAt(GFBoardTexts.m_nFontType[boardTextID]);
        if (GFBoardTexts.isFlagSet(boardTextID, 8) ||
            GFBoardTexts.isFlagSet(boardTextID, 9))
        {
            
            int leftIndex, rightIndex;
        
            
            leftIndex = 0;
        
            rightIndex = 0;
        
            int centerIndex = (GFBoardTexts.m_sTextToDraw[boardTextID].length() / 2);
            
            int leftTextWidth = 0;
            int rightTextWidth = 0;
            int textWidth = 0;
            
            boolean odd = (GFBoardTexts.m_sTextToDraw[boardTextID].length() & 1) != 0;
            
            int halfCharWidth = 0;
            //With an odd number of chars the center char is drawn on its own
           
            if (odd)
            {
                int len = GFBoardTexts.m_sTextToDraw[boardTextID].length();
                if (len > 1)
                {                
                    leftTextWidth = GFText.getSubStringWidth(
                                    GFBoardTexts.m_sTextToDraw[boardTextID],
                                    0,  
                                    len / 2,
                                    font);

                    rightTextWidth = GFText.getSubStringWidth(
                                    GFBoardTexts.m_sTextToDraw[boardTextID],
                                    len / 2 + 1,
                                    len - (len / 2 + 1),
                                    font);
                }
            
                textWidth = leftTextWidth - rightTextWidth;
                halfCharWidth = 
                GFFont.getCharWidth(GFBoardTexts.
                    m_sTextToDraw[boardTextID].
                    charAt(centerIndex),
                    font) / 2;
                GFFont.drawChar(graphics, GFBoardTexts.m_sTextToDraw[boardTextID].charAt(centerIndex),
                    boardX, boardY, font, 2);
            }
        

            int leftSideDelta = 0;
            for (int c = (GFBoardTexts.m_sTextToDraw[boardTextID].length() / 2) - 1, end = (0); c >= end; --c)
            {
                int scaleAmount = 0;
                int charDist = Math.abs(c - centerIndex);
                if (GFBoardTexts.isFlagSet(boardTextID, 8))
                {
                    scaleAmount = FP.toInt(FP.fpMul(
                        4096 * charDist , 
                        FP.fpMul(
                            4096 * (short) "\000\001\002\003\003\002\001\000".charAt(startIndex), 
                        scale)));
                }
                else
                {
                    scaleAmount = FP.toInt(FP.fpMul(
                        4096 * charDist , 
                        FP.fpMul(
                            4096 * (short) "\000\001\001\000".charAt(startIndex), 
                        scale)));
                }
                leftSideDelta += GFFont.getCharWidth(
                    GFBoardTexts.m_sTextToDraw[boardTextID].charAt(c),
                    font);
                
                int spaceDist = Math.min(-leftSideDelta + scaleAmount, 
                    -(GFFont.getCharWidth(GFBoardTexts.m_sTextToDraw[boardTextID].
                    charAt(centerIndex), 
                    font) / 2));
                GFFont.drawChar(graphics, GFBoardTexts.m_sTextToDraw[boardTextID].charAt(c),
                    boardX + spaceDist, boardY, font, 2);
            }
            
            int rightSideDelta = 0;
            
            int startC = 0;
            
            if (odd)
            {
                startC = (GFBoardTexts.m_sTextToDraw[boardTextID].length() / 2) + 1;
            }
            else
            {
                startC = (GFBoardTexts.m_sTextToDraw[boardTextID].length() / 2);
            }
            for (int c = startC, end = (GFBoardTexts.m_sTextToDraw[boardTextID].length()); c < end; ++c)
            {
                int scaleAmount = 0;
                int charDist = Math.abs(c - centerIndex);
                
                if (!odd)
                {
                    ++charDist;
                }
                if (GFBoardTexts.isFlagSet(boardTextID, 8))
                {
                    scaleAmount = -FP.toInt(FP.fpMul(
                        4096 * charDist , 
                        FP.fpMul(
                            4096 * (short) "\000\001\002\003\003\002\001\000".charAt(startIndex), 
                        scale)));
                }
                else
                {
                    scaleAmount = -FP.toInt(FP.fpMul(
                        4096 * charDist , 
                        FP.fpMul(
                            4096 * (short) "\000\001\001\000".charAt(startIndex), 
                        scale)));
                }
                rightSideDelta += GFFont.getCharWidth(
                    GFBoardTexts.m_sTextToDraw[boardTextID].charAt(c),
                    font);
                
                int spaceDist = Math.max(rightSideDelta + scaleAmount, 
                    (GFFont.getCharWidth(GFBoardTexts.m_sTextToDraw[boardTextID].
                    charAt(centerIndex), font)) / 2);
                if (!odd)
                {
                    spaceDist -= GFFont.getCharWidth(GFBoardTexts.m_sTextToDraw[boardTextID].charAt(c), font);    
                }
                GFFont.drawChar(graphics, GFBoardTexts.m_sTextToDraw[boardTextID].charAt(c),
                    boardX + spaceDist, boardY, font, 2);
            }
        }
        else
        {
            GFCanvas.drawAlphaRegion(graphics, 50, 
            0, GFTextArea.getContentY(), 
            Layer.getLayerProperty(2, 3), 
            GFTextArea.getTextAreaHeight(),  2);
            GFTextArea.drawTextArea(graphics, 2);
        }
        graphics.setClip(0, 0, Graphic.m_nWidth, Graphic.m_nHeight);
    }
}
