/*
 * Shows a block of text on a MIDP canvas under a centred title band, broken into lines that fit
 * beside the scroll arrows, and lets the user scroll it one line at a time. The first paint splits
 * the text at newlines, word-wraps any line that is too wide, and stores the results in lines;
 * later paints only redraw the page that starts at firstLine. The key handlers move firstLine and
 * record the last game action, which paint reads to decide whether to redraw. The drawing helpers
 * are reached only from paint and use the Graphics it stored in g. The OK command ends the MIDlet
 * held in AppController.clickHandler.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDletStateChangeException;

final class TextCanvas extends Canvas implements CommandListener
{
    private           int     canvasWidth;
    private           int     canvasHeight;
    /**
     * Widest a text line may be, in pixels: maxTextX less the width of "H", which serves as the
     * left margin; set once, on the first paint.
     */
    private           int     maxLineWidth;
    private           int     lineHeight;
    /**
     * Text rows below the title band: the canvas height in whole font lines, minus one row for the
     * band.
     */
    private           int     linesPerPage;
    private           Command okCommand;
    /**
     * Display lines after newline splitting and wrapping; filled once, on the first paint.
     */
    private           Vector  lines;
    /**
     * Graphics handed to the latest paint, used by the drawing helpers.
     */
    private           Graphics   g;
    /**
     * True until the first paint has built lines from fullText.
     */
    private           boolean newText;
    /**
     * Game action of the last UP or DOWN key, or 9999 while no such key has been handled.
     */
    private           int     lastAction;
    /**
     * Index in lines of the line drawn in the top text row.
     */
    private           int     firstLine;
    /**
     * Corners of the triangle last computed by computeArrow; the apex and base Y values decide
     * which way it points.
     */
    private           int     arrowApexX;
    private           int     arrowLeftX;
    private           int     arrowApexY;
    private           int     arrowBaseY;
    private           int     arrowRightX;
    /**
     * Right limit for text, 4 pixels left of the arrow's left corner.
     */
    private           int     maxTextX;
    private           String  fullText;
    private           String  title = "";   // title string to be drawn in grey band
    /**
     * Checked by commandAction; OK ends the application only while this is 1.
     */
    private           int     exitCanvas;

    /**
     * Reads the canvas size only here, so later size changes are not picked up; registers itself
     * as the listener for its single OK command.
     */
    public TextCanvas(String fullText, int maxCharCount)
    {
        this.fullText = fullText;

        canvasHeight = this.getHeight();
        canvasWidth = this.getWidth();

        okCommand = new Command("Ok", Command.EXIT, 0);
        this.addCommand(okCommand);
        this.setCommandListener(this);

        exitCanvas = 1;

        lines = new Vector(1, 1);
        newText = true;
        // 9999 is not a game action value, so it marks that no key has been handled yet.
        lastAction = 9999;
        firstLine = 0;
    }

    public final void setTitle(String newTitle) {
    	title = newTitle;
    }

    protected final void paint(Graphics passedG)
    {
        g = passedG;

        // Example: a 208-pixel canvas with 16-pixel lines gives 13 rows, one of them taken by the
        // title band, so 12 text rows.
        lineHeight = g.getFont().getHeight();
        linesPerPage = canvasHeight / lineHeight;
        linesPerPage--;

        // The whole screen is cleared to white because each paint redraws everything.
        g.setGrayScale(255);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        g.setGrayScale(0);

        this.drawTitleGreyBand(g);

        if (newText)
        {
            // Up-arrow geometry is computed here only to set maxTextX, which bounds the wrap width
            // before any arrow is drawn.
            computeArrow(0);

            // Example: with maxTextX 157 and an "H" 8 pixels wide, lines must be narrower than 149
            // pixels.
            maxLineWidth = maxTextX - g.getFont().stringWidth("H");

            Vector splitFullText = splitLines(fullText);

            for (int i = 0; i < splitFullText.size(); ++i)
            {
                // Lines narrower than the limit are kept whole; wider ones are replaced by their
                // wrapped pieces.
                if (g.getFont().stringWidth((String)splitFullText.elementAt(i)) <
                    maxLineWidth)
                {
                    lines.addElement(splitFullText.elementAt(i));
                }
                else
                {
                    String[] s = wrapText((String)splitFullText.elementAt(i), g);

                    for (int j = 0; s.length > j; ++j)
                    {
                        lines.addElement(s[j]);
                    }
                }
            }

            this.drawVisibleLines();
        }
        else if (lastAction == 9999)
        {
            this.drawVisibleLines();
        }

        if (lastAction != 9999)
        {
            // Any other key leaves the page as it was drawn.
            if (lastAction == Canvas.DOWN || lastAction == Canvas.UP)
            {
                this.drawVisibleLines();
            }
        }

        // Clearing the flag keeps later paints from appending the text to lines a second time.
        newText = false;
    }

    /**
     * Fills a grey band from y 1 that is one line of the current font tall plus a pixel, and
     * centres the title in it in a bold medium system font. The grey level, colour and font are
     * restored afterwards, so the text drawn below is unaffected.
     */
    private void drawTitleGreyBand(Graphics g)
    {
        // draw grey title band
        int grey;

        grey = g.getGrayScale();

        g.setGrayScale(180);
        g.fillRect(0, 1, canvasWidth, g.getFont().getHeight() + 1);
    	int colour = g.getColor();
    	g.setColor(0);

        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    	Font ff = g.getFont();
    	g.setFont(f);
    	// Example: a 176-pixel canvas and a 60-pixel title put the title at x 58.
    	int xLocation = (canvasWidth - g.getFont().stringWidth(title))/2;
    	g.drawString(title, xLocation, 2, 0);
    	g.setColor(colour);

        g.setGrayScale(grey);
        g.setFont(ff);
    }

    private void drawVisibleLines()
    {
        if (0 < firstLine)
        {
            drawArrow(0);
        }

        if (0 == firstLine)
        {
            for (int i = firstLine, j = 1; i < firstLine + linesPerPage &&
                 j + firstLine <= lines.size(); ++i, ++j)
            {
                g.drawString((String)lines.elementAt(i),
                    g.getFont().stringWidth("H"),
                    j * lineHeight + 2,
                    0);
            }
        }
        else if (firstLine < lines.size())
        {
            for (int i = firstLine, j = 1; i < firstLine + linesPerPage &&
                j + firstLine <= lines.size(); ++i, ++j)
            {
                g.drawString((String)lines.elementAt(i),
                    g.getFont().stringWidth("H"),
                    j * lineHeight + 2,
                    0);
            }
        }
        else
        {
            // A firstLine past the end is reset, so the page restarts from the top.
            firstLine = 0;

            for (int i = firstLine, j = 1; i < firstLine + linesPerPage &&
                j + firstLine <= lines.size(); ++i, ++j)
            {
                g.drawString((String)lines.elementAt(i),
                    g.getFont().stringWidth("H"),
                    j * lineHeight + 2,
                    0);
            }
        }

        // The down arrow appears only while lines remain below the page.
        if (firstLine + linesPerPage < lines.size())
        {
            drawArrow(1);
        }
    }

    /**
     * UP moves the page one line back, never below 0; DOWN moves it forward only while lines
     * remain below the page. Both record the action and request a repaint, so paint redraws the
     * text.
     */
    protected final void keyPressed(int keyCode)
    {
        switch (getGameAction(keyCode))
        {
            case Canvas.UP:
                lastAction = Canvas.UP;

                if (firstLine > 0)
                {
                    --firstLine;
                }

                repaint();

                break;

            case Canvas.DOWN:
                if (firstLine + linesPerPage < lines.size())
                {
                    ++firstLine;
                }

                lastAction = Canvas.DOWN;
                repaint();
                break;

            default:break;
        }
    }

    /**
     * Split the line into words and wrap them to fit into maxLineWidth.
     * Text that still does not fit is split by width.
     */
    private String[] wrapText(String line, Graphics g)
    {
        // Returns null for null or empty input, and also when no pieces result.
        Vector newLines = new Vector(1, 1);
        String[] r = null;
        int count = 0;
        String lineLeft = "";
        Vector words = null;

        if (line == null || line.length() <= 0) return r;

        words = splitWords(line);

        if (words.size() > 0)
        {
            // Greedy fill: lineLeft starts with the first word and takes each next word while the
            // two, measured together, stay under maxLineWidth. Example with 10-pixel characters
            // and a limit of 100: "aaa" and "bbb" measure 60, giving "aaa bbb"; then "aaa bbbccc"
            // measures 100, so "aaa bbb" is flushed and "ccc" starts the next line.
            lineLeft = (String)words.elementAt(count++);

            while (count < words.size())
            {
                if (g.getFont().stringWidth(lineLeft +
                        words.elementAt(count)) < maxLineWidth)
                {
                    lineLeft += " " + words.elementAt(count);
                    ++count;
                }
                else
                {
                    // When the next word does not fit, the pending line is flushed whole if it
                    // fits, or is otherwise cut into width-sized pieces.
                    if (g.getFont().stringWidth(lineLeft) < maxLineWidth)
                    {
                        newLines.addElement(lineLeft);
                    }
                    else
                    {
                        Vector v = null;

                        if ((v = splitByWidth(lineLeft, g)).size() > 0)
                        {
                            int i;

                            for (i = 0; i < v.size(); ++i)
                            {
                                newLines.addElement(v.elementAt(i));
                            }

                            try
                            {
                                newLines.addElement(v.elementAt(i));
                            }
                            catch (ArrayIndexOutOfBoundsException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                    try
                    {
                        // The word that did not fit starts the next pending line.
                        lineLeft = (String)words.elementAt(count++);
                    }
                    catch (ArrayIndexOutOfBoundsException e)
                    {
                        e.printStackTrace();

                        break;
                    }

                }
            }

            // The last pending line is never added inside the loop, so it is flushed here in the
            // same way.
            if (lineLeft != null)
            {
                if (g.getFont().stringWidth(lineLeft) < maxLineWidth)
                {
                    newLines.addElement(lineLeft);
                }
                else
                {
                    // remaining text is wider than maxLineWidth
                    int a = 0;
                    Vector v = splitByWidth(lineLeft, g);

                    // splitByWidth never stores null, so this copies every piece but the last, which
                    // the line after adds.
                    while (a < v.size() - 1 && v.elementAt(a) != null)
                    {
                        newLines.addElement(v.elementAt(a++));
                    }

                    newLines.addElement(v.elementAt(a));
                }
            }
        }
        else
        {
            newLines = splitByWidth(line, g);
        }

        // Copies the pieces into an array; r stays null when there are none.
        if (newLines.size() > 0)
        {
            r = new String[newLines.size()];

            for (int i = 0; i < newLines.size(); ++i)
            {
                r[i] = (String)newLines.elementAt(i);
            }
        }

        return r;
    }

    /**
     * Splits at every single space, so runs of spaces give empty words, as in "a  b" giving "a",
     * "", "b". The text after the last space is always added, so the result has at least one
     * element, an empty string for empty input.
     */
    private static Vector splitWords(String l)
    {
        Vector r = new Vector(1, 1);

        while (l.indexOf(' ') != -1)
        {
            r.addElement(l.substring(0, l.indexOf(' ')));
            l = l.substring(l.indexOf(' ') + 1, l.length());
        }

        r.addElement(l);

        return r;
    }

    /**
     * Greedy cut: each piece grows by one character while it stays narrower than maxLineWidth.
     */
    private Vector splitByWidth(String l, Graphics g)
    {
        // Example with 10-pixel characters and maxLineWidth 35: a 4-character prefix measures 40,
        // so "abcdefg" is cut into "abc", "def" and "g". Returns an empty Vector for null or empty
        // input.
        Vector r = new Vector(1, 1);
        int start = 0;
        int i;

        if (l == null || l.length() <= 0)
        {
            return r;
        }

        i = start;

        while (true)
        {
            // i counts the characters already accepted; the check measures the piece with one more
            // character.
            while (i < l.length() && g.getFont().substringWidth(l, 0, i + 1) < maxLineWidth)
            {
                ++i;
            }

            r.addElement(l.substring(0, i));

            if (i >= l.length())
            {
                return r;
            }

            // The rest of the string becomes the new l, so each round measures from index 0.
            start = i;
            l = l.substring(start, l.length());
            i = 0;
        }
    }

    /**
     * destroyApp(true) runs first so the MIDlet releases its resources, then notifyDestroyed tells
     * the application manager it has ended; notifyDestroyed does not call destroyApp itself.
     */
    public final void commandAction(Command c, Displayable s)
    {
        if (c == okCommand && exitCanvas == 1)
        {
            try
            {
                AppController.clickHandler.destroyApp(true);
                AppController.clickHandler.notifyDestroyed();
            }
            catch (MIDletStateChangeException msce)
            {
                msce.printStackTrace();
            }
        }
    }

    /**
     * A held key scrolls the same way as in keyPressed, one line per repeat event.
     */
    protected final void keyRepeated(int keyCode)
    {
        switch (getGameAction(keyCode))
        {
            case Canvas.UP:
                lastAction = Canvas.UP;

                if (firstLine > 0)
                {
                    --firstLine;
                }

                repaint();

                break;

            case Canvas.DOWN:
                if (firstLine + linesPerPage < lines.size())
                {
                    ++firstLine;
                }

                lastAction = Canvas.DOWN;
                repaint();

                break;

            default:break;
        }
    }

    /**
     * Builds a triangle with a 60-degree apex, since the half base is the height times tan 30
     * degrees, with its right corner 3 pixels from the edge. Example: a 16-pixel font and a
     * 176-pixel canvas give the up arrow apex y 18, base y 28, right x 173, apex x 167 and left x
     * 161, so maxTextX is 157.
     */
    private void computeArrow(int pos)
    {
        if (pos == 0)   //up arrow
        {
            // The up arrow sits in the first text row, just below the title band, with its apex at
            // the top.
            arrowApexY = g.getFont().getHeight() + 2;
            arrowBaseY = 2 * g.getFont().getHeight() - 4;
            arrowRightX = canvasWidth - 3;
            arrowApexX = (int)(arrowRightX - (arrowBaseY - arrowApexY) * Math.tan(Math.toRadians(30)));
            arrowLeftX = arrowApexX - (arrowRightX - arrowApexX);
        }
        else if (pos == 1)  //down arrow
        {
            // The down arrow sits in the last text row with its apex at the bottom. Its height,
            // font height minus 6, equals the up arrow's, so both get the same x corners and the
            // same maxTextX.
            arrowBaseY = linesPerPage * g.getFont().getHeight() + 6;
            arrowApexY = (linesPerPage + 1) * g.getFont().getHeight();
            arrowRightX = canvasWidth - 3;
            arrowApexX = (int)(arrowRightX - (arrowApexY - arrowBaseY) * Math.tan(Math.toRadians(30)));
            arrowLeftX = arrowApexX - (arrowRightX - arrowApexX);
        }

        maxTextX = arrowLeftX - 4;
    }

    /**
     * Saves and restores the current colour around the fill, so the following text keeps its
     * colour; pos 0 draws the up arrow and 1 the down arrow.
     */
    private void drawArrow(int pos)
    {
        computeArrow(pos);
        int col = g.getColor();
        g.setColor(200);
        g.fillTriangle(arrowApexX, arrowApexY, arrowLeftX, arrowBaseY, arrowRightX, arrowBaseY);
        g.setColor(col);
    }

    /**
     * Cuts at each newline and drops the newline itself. Example: "one\ntwo" gives "one" and
     * "two", while "one\n" gives only "one", since an empty remainder is not added. Empty text
     * gives one empty line, and the loop stops once the remainder is a single character, so a
     * remainder of just "\n" is kept as a line.
     */
    private static Vector splitLines(String fullText)
    {
        Vector r = new Vector(1,1);

        if (fullText.length() > 0)
        {
            if (fullText.indexOf('\n') != -1)
            {
                String lastLine = fullText;

                while(lastLine.indexOf('\n') != -1 && lastLine.length() > 1)
                {
                    try
                    {
                        r.addElement(lastLine.substring(0, lastLine.indexOf('\n')));
                        lastLine = lastLine.substring(lastLine.indexOf('\n') + 1,
                                lastLine.length());
                    }
                    catch (Exception e)
                    {
                        // Any exception ends the splitting with an empty remainder.
                        e.printStackTrace();
                        lastLine = "";
                    }
                }

                if (lastLine != null && lastLine.length() > 0)
                {
                    r.addElement(lastLine);
                }
            }
            else
            {
                r.addElement(fullText);
            }
        }
        else
        {
            r.addElement(fullText);
        }

        return r;
    }
}
