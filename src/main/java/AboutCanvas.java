/*
 * Shows a scrollable About screen. Each paint clears the canvas to white, draws a gray title
 * banner and then a window of text lines from vecAbtItems. The lines are built once, on the first
 * paint: each message is measured against wrapWidth and wrapped first by words and then by
 * characters. UP and DOWN game actions move startRecord by one line and request a repaint, and
 * small triangles at the right edge mark lines hidden above or below. The Menu command resets the
 * scroll position and hands control to AppController.clickHandler.showMenuList().
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class AboutCanvas extends Canvas implements CommandListener
{
    private int canvasWidth;
    /**
     * Canvas height is read once at field initialization and width once in the constructor; all
     * later layout uses these stored values.
     */
    private int canvasHeight = getHeight();
    private int wrapWidth;
    private int itemHeight;
    private int maxTextItems;
    private Command cmdMenu;
    private Vector vecAbtItems;
    /**
     * Graphics from the latest paint call; drawBanner, drawItems, arrowSize and drawArrow draw and
     * measure through it and are only called from paint.
     */
    private Graphics g;
    private boolean firstTime;
    /**
     * Last scroll key seen, or the sentinel 9999 when no key is pending for the next paint.
     */
    private int currentKey;
    private int startRecord;
    private int arrowBaseY;
    private int arrowApexX;
    private int arrowApexY;
    private int arrowRightX;
    private int arrowLeftX;
    /**
     * Right limit for text, set by arrowSize to four pixels left of the arrow's left corner.
     */
    private int textOffset;

    public AboutCanvas()
    {
        canvasWidth = getWidth();
        cmdMenu = new Command("Menu" , Command.SCREEN , 0);
        addCommand(cmdMenu);
        setCommandListener(this);
        vecAbtItems = new Vector(1 , 1);
        firstTime = true;
        currentKey = 9999;
        startRecord = 0;
    }

    public final void paint(Graphics g)
    {
        this.g = g;
        itemHeight = this.g.getFont().getHeight();
        // Rows that fit the canvas, minus one for the banner row: a 200-pixel canvas with a
        // 16-pixel font gives 12 - 1 = 11 text rows, drawn at y = 18, 34, ..., 178.
        maxTextItems = canvasHeight / itemHeight;
        maxTextItems--;

        this.g.setGrayScale(255);
        this.g.fillRect(0 , 0 , canvasWidth , canvasHeight);
        this.g.setGrayScale(0);

        drawBanner();

        // arrowSize must run before wrapWidth is set, because it computes textOffset. The
        // items are built only on the first paint; firstTime is cleared at the end.
        if (firstTime)
        {
            arrowSize(0);
            // Text starts at x equal to the width of "H", so subtracting that width again keeps a
            // line's right edge left of textOffset: with textOffset 157 and an 8-pixel "H",
            // wrapWidth is 149.
            wrapWidth = textOffset - this.g.getFont().stringWidth("H");
            // addItemsToCanvas measures against wrapWidth, so it must run after the line above.
            addItemsToCanvas(this.g);
            drawItems();
        }
        else if (!firstTime && currentKey == 9999)
        {
            drawItems();
        }

        // A pending UP or DOWN is drawn with startRecord already adjusted by the key handler, then
        // cleared back to the sentinel.
        if (currentKey != 9999)
        {
            if (currentKey == Canvas.DOWN)
            {
                drawItems();
                currentKey = 9999;
            }
            else if (currentKey == Canvas.UP)
            {
                drawItems();
                currentKey = 9999;
            }
        }
        firstTime = false;
    }

    /**
     * Draws a gray bar one font height plus one pixel tall and centers the title in a bold medium
     * system font, then restores the saved gray level, color and font so paint keeps measuring
     * rows with the canvas font.
     */
    private void drawBanner()
    {
        int color = 0;
        int grayColor = g.getGrayScale();
        g.setGrayScale(180);
        g.fillRect(0 , 1 , canvasWidth ,   g.getFont().getHeight() + 1);
        color = g.getColor();
        g.setColor(0);
        Font font = Font.getFont(Font.FACE_SYSTEM , Font.STYLE_BOLD , Font.SIZE_MEDIUM);
        Font currFont = g.getFont();
        g.setFont(font);
        // Centers the title: on a 176-pixel canvas with a 40-pixel-wide title, x = (176 - 40) / 2
        // = 68.
        int x = (canvasWidth - g.getFont().stringWidth("About"))/2;
        g.drawString("About" , x , 2 , 0);
        g.setColor(color);
        g.setGrayScale(grayColor);
        g.setFont(currFont);
    }

    /**
     * Draws up to maxTextItems lines from startRecord onward, with row n at y = n * itemHeight +
     * 2. The loop also stops at the last item: with startRecord 3, 11 rows and 9 items it draws
     * items 3 to 8 on rows 1 to 6.
     */
    private void drawItems()
    {
        int len = 0;
        int indArrow = 0;
        if (startRecord > 0)
            drawArrow(0);
         if (startRecord == 0)
        {
            len = startRecord;
            indArrow = 1;
            for( ; len < startRecord+maxTextItems && indArrow + startRecord <= vecAbtItems.size(); len++ , indArrow++)
            {
                g.drawString((String)vecAbtItems.elementAt(len) , g.getFont().stringWidth("H") ,   indArrow * itemHeight+2 , 0);
            }

        }
         else if (startRecord < vecAbtItems.size())
        {
            len = startRecord;
            indArrow = 1;
               for( ; len < startRecord + maxTextItems && indArrow + startRecord <= vecAbtItems.size(); len++ , indArrow++)
            {
                g.drawString((String)vecAbtItems.elementAt(len) , g.getFont().stringWidth("H") ,   indArrow * itemHeight+2 , 0);
            }
        }
         else
        {
             // A startRecord at or past the end of the list is reset, so the list is shown from
             // its top.
             startRecord = 0;
             len = startRecord;
             indArrow = 1;
            for( ; len < startRecord + maxTextItems && indArrow + startRecord <= vecAbtItems.size(); len++, indArrow++)
            {
                g.drawString((String)vecAbtItems.elementAt(len) , g.getFont().stringWidth("H") ,   indArrow * itemHeight+2 , 0);
            }
        }

        // The down arrow appears only while the window ends before the last item: with 15 items
        // and 11 rows, it shows for startRecord 0 to 3.
        if (startRecord + maxTextItems < vecAbtItems.size())
            drawArrow(1);
    }

    /**
     * Maps the key to a game action. UP and DOWN move the window within bounds and repaint; any
     * other key returns without a repaint.
     */
    public final void keyPressed (int keyCode)
    {
        int key = getGameAction (keyCode);
        switch (key)
        {
            case Canvas.UP:
            {
                currentKey = key;
                if(startRecord > 0)
                    startRecord--;
            }
            break;
            case Canvas.DOWN:
            {
                 // DOWN advances only while lines remain below, so the last item stays on the
                 // bottom row: with 15 items and 11 rows, startRecord stops at 4.
                 if(startRecord + maxTextItems < vecAbtItems.size())
                    startRecord++;
                currentKey = key;
            }
            break;
          default :
                    return;
        }
        repaint();
    }

    /**
     * Appends each message to vecAbtItems as one line if it is narrower than wrapWidth, otherwise
     * as the lines wrapText returns. It is reached only from the first paint, so the list is built
     * once.
     */
    private void addItemsToCanvas(Graphics g)
    {
        vecAbtItems.addElement("Pixelwave");
        // The welcome line includes the device identifier held by AppController.clickHandler, so
        // whether it wraps is known only at run time.
        if (g.getFont().stringWidth("Welcome User # " + AppController.clickHandler.deviceId) < wrapWidth)
            vecAbtItems.addElement("Welcome User # " + AppController.clickHandler.deviceId);
        else
        {
            int count = 0;
            String wrapText[] = null;
            wrapText = wrapText("Welcome User # " + AppController.clickHandler.deviceId ,   g);
            while(wrapText.length > count)
                vecAbtItems.addElement(wrapText[count++]);
        }
        if (g.getFont().stringWidth("Vendor : Pixelwave Corp") < wrapWidth)
            vecAbtItems.addElement("Vendor : Pixelwave Corp");
        else
        {
            int count = 0;
            String wrapText[] = null;
            wrapText = wrapText("Vendor : Pixelwave Corp" , g);
            while(wrapText.length > count)
                vecAbtItems.addElement(wrapText[count++]);
        }
        if (g.getFont().stringWidth("Version :" + AppController.clickHandler.getAppProperty("MIDlet-Version")) < wrapWidth)
            vecAbtItems.addElement("Version :" + AppController.clickHandler.getAppProperty("MIDlet-Version"));
        else
        {
            int count = 0;
            String wrapText[] = null;
            wrapText = wrapText("Version :" + AppController.clickHandler.getAppProperty("MIDlet-Version") , g);
            while(wrapText.length > count)
                vecAbtItems.addElement(wrapText[count++]);
        }
         if (g.getFont().stringWidth("Pixelwave is the Ultimate Mobile application for your Mobile Phone.") < wrapWidth)
             vecAbtItems.addElement("Pixelwave is the Ultimate Mobile application for your Mobile Phone.");
         else
        {
            int count = 0;
            String wrapText[] = null;
            wrapText = wrapText("Pixelwave is the Ultimate Mobile application for your Mobile Phone." , g);
            while(wrapText.length > count)
                vecAbtItems.addElement(wrapText[count++]);
        }

          if (g.getFont().stringWidth("Your content including Contacts, Pictures and Videos are online in seconds. ") < wrapWidth)
             vecAbtItems.addElement("Your content including Contacts, Pictures and Videos are online in seconds. ");
         else
        {
            int count = 0;
            String wrapText[] = null;
            wrapText = wrapText("Your content including Contacts, Pictures and Videos are online in seconds. " , g);
            while(wrapText.length > count)
                vecAbtItems.addElement(wrapText[count++]);
        }
          if (g.getFont().stringWidth("Copyright Pixelwave 2006-2008") < wrapWidth)
              vecAbtItems.addElement("Copyright Pixelwave 2006-2008");
        else
        {
            int count = 0;
            String wrapText[] = null;
            wrapText = wrapText("Copyright Pixelwave 2006-2008" , g);
            while(wrapText.length > count)
                vecAbtItems.addElement(wrapText[count++]);
        }

    }

    // Splits the text into lines narrower than wrapWidth, breaking at spaces where possible
     private String[] wrapText(String checkStr , Graphics g)
    {
         String retStr[] = null;
        String  currStr = null;
        Vector vecOutput = new Vector(1 , 1);
        if (checkStr != null && checkStr.length() > 0)
        {
            // splitWords breaks at every single space and always returns at least one entry.
            Vector vecWords = splitWords(checkStr);
            int nextIndex = 0;
            if (vecWords.size() > 0)
            {
                currStr= (String)vecWords.elementAt(nextIndex++);
                while (nextIndex < vecWords.size())
                {
                    // Greedy fill: while the current line measured together with the next word
                    // stays under wrapWidth, the word is appended with a joining space.
                    if (g.getFont().stringWidth(currStr+vecWords.elementAt(nextIndex)) < wrapWidth)
                    {
                        currStr = currStr + " " +vecWords.elementAt(nextIndex++);
                    }
                    else
                    {
                        // The line cannot take the next word. It is emitted whole if it fits;
                        // otherwise it is one word too wide for a line and is cut by characters.
                        if (g.getFont().stringWidth(currStr) < wrapWidth)
                        {
                            vecOutput.addElement(currStr);
                        }
                        else
                        {
                            Vector vecBreak = null;
                            if ((vecBreak=breakText(currStr , g)).size() > 0)
                            {
                                int indx = 0;
                                while(indx < vecBreak.size())
                                    vecOutput.addElement(vecBreak.elementAt(indx++));
                                 try
                                {   vecOutput.addElement(vecBreak.elementAt(indx));   }
                                catch(ArrayIndexOutOfBoundsException e)
                                { e.printStackTrace();}
                             }

                         }
                        try{ currStr = (String)vecWords.elementAt(nextIndex++);}
                        catch(ArrayIndexOutOfBoundsException e)
                        { e.printStackTrace();break;}
                    }
                }
                // Emits the last line, cutting it by characters when a single word is too wide.
                if (currStr != null)
                {
                    if (g.getFont().stringWidth(currStr) < wrapWidth)
                    {   vecOutput.addElement(currStr); }
                    else
                    {
                        int indx = 0;
                        Vector tmpVec = breakText(currStr , g);
                        while(indx < tmpVec.size() - 1 && tmpVec.elementAt(indx) != null)
                            vecOutput.addElement(tmpVec.elementAt(indx++));
                        vecOutput.addElement(tmpVec.elementAt(indx));
                    }

                }
            }
            else
            {
                vecOutput = breakText(checkStr  , g);
            }
         }
        // retStr stays null when no line was produced.
        if (vecOutput.size() > 0)
        {
            retStr = new String[vecOutput.size()];
            for (int index = 0; index < vecOutput.size(); index++)
            {
                retStr[ index ] =(String)vecOutput.elementAt(index);
            }
        }
        return retStr;
    }


    /**
     * Splits at each space without trimming, so "a b " gives "a", "b" and an empty last word, and
     * a string without spaces gives a single entry.
     */
    private static Vector splitWords(String str)
    {
        Vector vecWords = new Vector(1 , 1);
        while (str.indexOf(' ') != -1)
        {
            vecWords.addElement(str.substring(0 , str.indexOf(' ')));
            str = str.substring(str.indexOf(' ') + 1 , str.length());
        }
        vecWords.addElement(str);
        return vecWords;
    }

    /**
     * Greedy character break: indx grows while the first indx + 1 characters measure under
     * wrapWidth, then that prefix is emitted and the rest is scanned again. If three characters
     * fit, "abcdefg" becomes "abc", "def" and "g"; the final piece is emitted once indx reaches
     * the remaining length.
     */
    private Vector breakText(String checkStr , Graphics g)
    {
        Vector vecOutput = new Vector(1 , 1);
        int indx = 0;
        if (checkStr != null && checkStr.length() > 0)
        {
            while (true)
            {
                if (checkStr.length() > indx &&
                     g.getFont().substringWidth(checkStr , 0 , indx + 1) < wrapWidth)
                {
                    indx++;
                }
                else
                {
                    vecOutput.addElement(checkStr.substring(0 , indx));
                    if (indx >= checkStr.length())
                    {
                        break;
                    }
                    checkStr = checkStr.substring(indx , checkStr.length());
                    indx = 0;
                }
            }
        }
        return vecOutput;
    }

    /**
     * Resets the scroll and clears any pending key before switching screens, so the About screen
     * reopens on its first line.
     */
    public final void commandAction(Command command , Displayable displayable)
    {
        if(command == cmdMenu)
        {
            startRecord = 0;
            currentKey = 9999;
            AppController.clickHandler.showMenuList();
        }
    }

    public final void keyRepeated (int keyCode)
    {
        int key = getGameAction (keyCode);
        switch (key)
        {
            case Canvas.UP:
            {
                currentKey = key;
                if(startRecord > 0)
                    startRecord--;
            }
            break;
            case Canvas.DOWN:
            {
                 if(startRecord + maxTextItems < vecAbtItems.size())
                    startRecord++;
                currentKey = key;
            }
            break;
          default :
                    return;
        }
        repaint();
    }

    /**
     * Computes a triangle at the right edge, pointing up for direction 0 and down for direction 1,
     * with half-width = height * tan 30°, giving a 60° apex. With a 16-pixel font on a 176-pixel
     * canvas, the top arrow has apex (167, 18), base y 28 and corners at x 161 and 173, so
     * textOffset is 157. Any other direction value keeps the previous corners.
     */
    private void arrowSize(int direction)
    {
         if (direction == 0) // Draw for top //
        {
             arrowApexY = (g.getFont().getHeight() + 2);
             arrowBaseY = (g.getFont().getHeight() * 2 - 4);
             arrowRightX = canvasWidth - 3; // Right Most
             arrowApexX = (int)(arrowRightX - (arrowBaseY - arrowApexY)*Math.tan(Math.toRadians(30)));
             arrowLeftX = arrowApexX - (arrowRightX - arrowApexX);
        }
         else if (direction == 1) // Draw for bottom //
        {
             // With 11 rows and a 16-pixel font, the down arrow's base is at y 182 and its apex at
             // y 192.
             arrowBaseY = (maxTextItems * g.getFont().getHeight()) + 6;
             arrowApexY = ((maxTextItems + 1) *g.getFont().getHeight());
             arrowRightX = canvasWidth - 3;
             arrowApexX = (int)(arrowRightX -(arrowApexY - arrowBaseY)*Math.tan(Math.toRadians(30)));
             arrowLeftX = arrowApexX - (arrowRightX - arrowApexX);
        }
         textOffset = arrowLeftX - 4;

    }

    /**
     * Fills the triangle with packed RGB 200, which is blue 200 with no red or green, then
     * restores the previous color.
     */
    private void drawArrow(int direction)
    {
        arrowSize(direction);
        int color = g.getColor();
        g.setColor(200);
        g.fillTriangle(arrowApexX , arrowApexY , arrowLeftX , arrowBaseY , arrowRightX , arrowBaseY);
        g.setColor(color);
    }
}
