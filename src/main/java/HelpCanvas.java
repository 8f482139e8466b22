/*
 * Shows a scrollable, read-only help page on a MIDP canvas: a gray title bar on top and
 * word-wrapped text rows below it. The first paint sizes the layout and computes the up-arrow
 * position to find the usable text width. It then fills the row list once through buildLines,
 * which uses wrapText, wrapWords and breakWord for paragraphs too wide for one row. Key presses
 * move scrollOffset, record pendingKey and request a repaint, and paint then redraws the visible
 * window of rows, with arrows when rows lie above or below. Every drawing helper runs only from
 * paint and draws through the Graphics that paint saved.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Acts as its own command listener, so its single Menu command is handled in commandAction.
 */
public final class HelpCanvas extends Canvas implements CommandListener
{
    /**
     * Screen size is read only in the constructor; maxTextWidth is the widest a row may be in
     * pixels, and visibleLines is how many text rows fit below the title bar.
     */
    private int width,height,maxTextWidth,lineHeight,visibleLines;
    private Command menuCommand;
    /**
     * Display rows in top-to-bottom order; filled only on the first paint and never cleared
     * afterward.
     */
    private Vector lines;
    /**
     * Set at the start of each paint and used by every drawing and measuring helper.
     */
    private Graphics graphics;
    private boolean firstPaint;
    /**
     * 9999 marks that no scroll key is pending; otherwise it holds Canvas.UP or Canvas.DOWN until
     * paint consumes it.
     */
    private int pendingKey;
    /**
     * Index in lines of the row drawn just under the title bar; never below 0, and DOWN never
     * raises it past lines.size() - visibleLines.
     */
    private int scrollOffset;
    /**
     * Triangle vertices of the last arrow computed; scrollLimitX lies four pixels left of the
     * arrow and bounds the text area on the right.
     */
    private int arrowApexX,arrowLeftX,arrowApexY,arrowBaseY,arrowRightX,scrollLimitX;


    /**
     * Caches the screen size, registers the Menu command, and starts with no pending key and the
     * top of the text showing.
     */
    public HelpCanvas()
    {
        height = getHeight();
        width = getWidth();

        menuCommand = new Command("Menu",Command.SCREEN,0);
        addCommand(menuCommand);
        setCommandListener(this);
        lines = new Vector(1,1);
        firstPaint = true;
        // Sentinel meaning no scroll key is waiting.
        pendingKey = 9999;
        scrollOffset = 0;
        scrollLimitX = 0;

    }
    /**
     * Each call clears the whole screen, draws the title bar and then the visible rows, laying
     * rows out in steps of the current font height.
     */
    public final void paint(Graphics graphics)
    {
        this.graphics = graphics;
        lineHeight = this.graphics.getFont().getHeight();
        // Row 0 belongs to the title bar, so one row is subtracted: height 320 with a 16-pixel
        // font gives 20 rows, 19 of them for text.
        visibleLines = height/lineHeight;
        visibleLines--;

        // Filling with white wipes the rows drawn at the previous scroll position before the new
        // ones are drawn.
        this.graphics.setGrayScale(255);
        this.graphics.fillRect(0,0,width,height);

        this.graphics.setGrayScale(0);
        drawTitleBar();

        if(firstPaint)
            {
                // The up arrow's left edge fixes scrollLimitX, and the text width is that limit
                // minus one "H" width, the same left margin drawLines uses. Example: width 240 and
                // a 16-pixel font give arrowLeftX 225 and scrollLimitX 221.
                computeArrow(0);
                maxTextWidth = scrollLimitX - this.graphics.getFont().stringWidth("H");
                // Measuring with the font that drawLines draws with keeps wrapped rows within the
                // width when drawn; later paints reuse the list.
                buildLines(this.graphics); // buildLines will insert into vector all the text
                drawLines();
            }
        else if(!firstPaint && pendingKey == 9999) // pendingKey stays 9999 while no scroll key is pending
            {
                drawLines();
            }

        // After a scroll key the rows are drawn at the new offset and the sentinel restored, so
        // the next plain repaint takes the branch above.
        if( pendingKey != 9999 )
            {
                if( pendingKey == Canvas.DOWN || pendingKey == Canvas.UP )
                    {
                        drawLines();
                        pendingKey = 9999;

                    }
            }
        firstPaint = false;
    }

    /**
     * Draws a gray band one font height tall at the top and centers the bold title in it, then
     * restores the caller's color, gray level and font so row text keeps the paint's font.
     */
    private void drawTitleBar()
    {
        int grayScale,color;
        Font boldFont,originalFont;
        int startX = 0, startY = 0;
        // draw rectangle
        grayScale = graphics.getGrayScale();
        graphics.setGrayScale( 180 );
        graphics.fillRect( startX, startY + 1, width,graphics.getFont().getHeight() + 1 );
        // draw text
        color = graphics.getColor();
        graphics.setColor(  0 );
        boldFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
        originalFont = graphics.getFont();
        graphics.setFont( boldFont );
        // The bold font is set before measuring, so centering uses the width the title is actually
        // drawn with.
        startX = (width - graphics.getFont().stringWidth("Help"))/2;
        graphics.drawString( "Help", startX, startY + 2, 0 );

        graphics.setColor( color );
        graphics.setGrayScale( grayScale );
        graphics.setFont( originalFont );
    }

    /**
     * Draws up to visibleLines rows starting at scrollOffset; the j-th row on screen, counting
     * from 1, goes to y = j*lineHeight + 2, below the title band. The loop also stops at the end
     * of lines, so a short list leaves the bottom blank. Example: 30 rows, 19 visible and offset
     * 11 draw rows 11 to 29 and no down arrow.
     */
    private void drawLines()
    {
        int startX=0,startY=0;

        // The up arrow appears only when rows are hidden above the window.
        if(scrollOffset > 0)
            drawArrow(0);

        if(scrollOffset == 0)
            {
                for(int i=scrollOffset,j=1;i<(visibleLines+scrollOffset) && (j+scrollOffset) <= lines.size() ;i++,j++)
                    {
                        startX = graphics.getFont().stringWidth("H");
                        startY = j*lineHeight + 2;
                        graphics.drawString( (String)lines.elementAt(i),startX,startY,0);
                    }
            }
        else if(scrollOffset < lines.size())
            {
                for(int i=scrollOffset,j=1;i< (visibleLines+scrollOffset) && (j+scrollOffset) <= lines.size() ;i++,j++)
                    {
                        startX = graphics.getFont().stringWidth("H");
                        startY = j*lineHeight + 2;
                        graphics.drawString( (String)lines.elementAt(i),startX,startY,0);
                    }
            }
        else
            {
                // An offset at or past the end of the list falls back to the top.
                scrollOffset = 0;
                for(int i=scrollOffset,j=1;i< (visibleLines+scrollOffset) && (j+scrollOffset) <= lines.size() ;i++,j++)
                    {
                        startX = graphics.getFont().stringWidth("H");
                        startY = j*lineHeight + 2;
                        graphics.drawString( (String)lines.elementAt(i),startX,startY,0);
                    }

            }

        // The down arrow appears only while rows remain below the window.
        if(  (scrollOffset + visibleLines) < lines.size() )
            drawArrow(1);

    }
    /**
     * Only the UP and DOWN game actions scroll; any other key returns without a repaint. UP stops
     * at 0, and DOWN stops once the last row is visible, so with 30 rows and 19 visible the offset
     * stops at 11.
     */
    public final void keyPressed(int keyCode)
    {
        int gameAction = getGameAction(keyCode);
        switch(gameAction)
            {
            case Canvas.UP:
                {
                    pendingKey = gameAction;
                    if(scrollOffset > 0)
                        scrollOffset--;
                    break;
                }
            case Canvas.DOWN:
                {
                    if(scrollOffset + visibleLines < lines.size())
                        scrollOffset++;
                    pendingKey = gameAction;
                    break;
                }
            default:
                return;
            }

        repaint();
    }
    /**
     * Appends each heading, paragraph and blank separator in display order. Text narrower than
     * maxTextWidth goes in as one row; wider text is split by wrapText and each returned piece
     * becomes its own row. The single-space entries give blank-looking rows between sections.
     */
    private void buildLines(Graphics g)
    {
        lines.addElement("Schedule");

        if(g.getFont().stringWidth("To schedule the upload of contacts, pictures and videos from the mobile phone to the web interface, click on the \u201cSchedule\u201d option.") < maxTextWidth)
            lines.addElement("To schedule the upload of contacts, pictures and videos from the mobile phone to the web interface, click on the \u201cSchedule\u201d option.");
        else
            {
                String sLines[] = null;
                sLines = wrapText("To schedule the upload of contacts, pictures and videos from the mobile phone to the web interface, click on the \u201cSchedule\u201d option.",g);
                for(int j =0;sLines.length > j;)
                    lines.addElement(sLines[j++]);
            }

        if(g.getFont().stringWidth("Select the desired timer value from the options shown on your screen. The contacts, pictures and videos saved on your mobile phone will be uploaded to www.snapsync.example.") < maxTextWidth)
            lines.addElement("Select the desired timer value from the options shown on your screen. The contacts, pictures and videos saved on your mobile phone will be uploaded to www.snapsync.example.");
        else
            {
                String sLines[] = null;
                sLines = wrapText("Select the desired timer value from the options shown on your screen. The contacts, pictures and videos saved on your mobile phone will be uploaded to www.snapsync.example.",g);
                for(int j =0;sLines.length > j;)
                    lines.addElement(sLines[j++]);
            }

        if(g.getFont().stringWidth("Check the \u201cLog\u201d section to learn how to view the log of the upload process.") < maxTextWidth)
            lines.addElement("Check the \u201cLog\u201d section to learn how to view the log of the upload process.");
        else
            {
                String sLines[] = null;
                sLines = wrapText("Check the \u201cLog\u201d section to learn how to view the log of the upload process.",g);
                for(int j =0;sLines.length > j;)
                    lines.addElement(sLines[j++]);
            }

        if(g.getFont().stringWidth(" ") < maxTextWidth)
            lines.addElement(" ");
        else
            {
                String sLines[] = null;
                sLines = wrapText(" ",g);
                for(int j =0;sLines.length > j;)
                    lines.addElement(sLines[j++]);
            }

        if(g.getFont().stringWidth("Invite") < maxTextWidth)
            lines.addElement("Invite");
        else
            {
                String sLines[] = null;
                sLines = wrapText("Invite",g);
                for(int j =0;sLines.length > j;)
                    lines.addElement(sLines[j++]);
            }

        if(g.getFont().stringWidth("To invite contacts/friends to SnapSync, click on the \u201cInvite\u201d menu option.") < maxTextWidth)
            lines.addElement("To invite contacts/friends to SnapSync, click on the \u201cInvite\u201d menu option.");
        else
            {
                String sLines[] = null;
                sLines = wrapText("To invite contacts/friends to SnapSync, click on the \u201cInvite\u201d menu option.",g);
                for(int j =0;sLines.length > j;)
                    lines.addElement(sLines[j++]);
            }

        if(g.getFont().stringWidth("Enter mobile number of the contact to invite and select \"send\". An SMS will be sent to the contact with the link to download SnapSync.") < maxTextWidth)
            lines.addElement("Enter mobile number of the contact to invite and select \"send\". An SMS will be sent to the contact with the link to download SnapSync.");
        else
            {
                String sLines[] = null;
                sLines = wrapText("Enter mobile number of the contact to invite and select \"send\". An SMS will be sent to the contact with the link to download SnapSync.",g);
                for(int j =0;sLines.length > j;)
                    lines.addElement(sLines[j++]);
            }

        if(g.getFont().stringWidth(" ") < maxTextWidth)
            lines.addElement(" ");
        else
            {
                String sLines[] = null;
                sLines = wrapText(" ",g);
                for(int j =0;sLines.length > j;)
                    lines.addElement(sLines[j++]);
            }

        if(g.getFont().stringWidth("Log") < maxTextWidth)
            lines.addElement("Log");
        else
            {
                String sLines[] = null;
                sLines = wrapText("Log",g);
                for(int j =0;sLines.length > j;)
                    lines.addElement(sLines[j++]);
            }
        if(g.getFont().stringWidth("To view the log of the upload schedule, click on the \u201cLog\u201d menu option. The log for the uploaded contacts, pictures and videos will be displayed.") < maxTextWidth)
            lines.addElement("To view the log of the upload schedule, click on the \u201cLog\u201d menu option. The log for the uploaded contacts, pictures and videos will be displayed.");
        else
            {
                String sLines[] = null;
                sLines = wrapText("To view the log of the upload schedule, click on the \u201cLog\u201d menu option. The log for the uploaded contacts, pictures and videos will be displayed.",g);
                for(int j =0;sLines.length > j;)
                    lines.addElement(sLines[j++]);
            }

        if(g.getFont().stringWidth(" ") < maxTextWidth)
            lines.addElement(" ");
        else
            {
                String sLines[] = null;
                sLines = wrapText(" ",g);
                for(int j =0;sLines.length > j;)
                    lines.addElement(sLines[j++]);
            }

        if(g.getFont().stringWidth("Settings") < maxTextWidth)
            lines.addElement("Settings");
        else
            {
                String sLines[] = null;
                sLines = wrapText("Settings",g);
                for(int j =0;sLines.length > j;)
                    lines.addElement(sLines[j++]);
            }
        if(g.getFont().stringWidth("You can alter the upload settings for the following items:") < maxTextWidth)
            lines.addElement("You can alter the upload settings for the following items:");
        else
            {
                String sLines[] = null;
                sLines = wrapText("You can alter the upload settings for the following items:",g);
                for(int j =0;sLines.length > j;)
                    lines.addElement(sLines[j++]);
            }
        if(g.getFont().stringWidth("1.Pictures") < maxTextWidth)
            lines.addElement("1.Pictures");
        else
            {
                String sLines[] = null;
                sLines = wrapText("1.Pictures",g);
                for(int j =0;sLines.length > j;)
                    lines.addElement(sLines[j++]);
            }
        if(g.getFont().stringWidth("2.Contacts") < maxTextWidth)
            lines.addElement("2.Contacts");
        else
            {
                String sLines[] = null;
                sLines = wrapText("2.Contacts",g);
                for(int j =0;sLines.length > j;)
                    lines.addElement(sLines[j++]);
            }
        if(g.getFont().stringWidth("3.Videos") < maxTextWidth)
            lines.addElement("3.Videos");
        else
            {
                String sLines[] = null;
                sLines = wrapText("3.Videos",g);
                for(int j =0;sLines.length > j;)
                    lines.addElement(sLines[j++]);
            }
        if(g.getFont().stringWidth("To modify the settings, click the \"Settings\" option on the main menu. By default, all three items are selected. Select the content type that you want to upload to www.snapsync.example and click \"Save\". The settings will be saved and only the selected items will be uploaded to the website.") < maxTextWidth)
            lines.addElement("To modify the settings, click the \"Settings\" option on the main menu. By default, all three items are selected. Select the content type that you want to upload to www.snapsync.example and click \"Save\". The settings will be saved and only the selected items will be uploaded to the website.");
        else
            {
                String sLines[] = null;
                sLines = wrapText("To modify the settings, click the \"Settings\" option on the main menu. By default, all three items are selected. Select the content type that you want to upload to www.snapsync.example and click \"Save\". The settings will be saved and only the selected items will be uploaded to the website.",g);
                for(int j =0;sLines.length > j;)
                    lines.addElement(sLines[j++]);
            }

        if(g.getFont().stringWidth(" ") < maxTextWidth)
            lines.addElement(" ");
        else
            {
                String sLines[] = null;
                sLines = wrapText(" ",g);
                for(int j =0;sLines.length > j;)
                    lines.addElement(sLines[j++]);
            }

        if(g.getFont().stringWidth("About") < maxTextWidth)
            lines.addElement("About");
        else
            {
                String sLines[] = null;
                sLines = wrapText("About",g);
                for(int j =0;sLines.length > j;)
                    lines.addElement(sLines[j++]);
            }
        if(g.getFont().stringWidth("To view details about the SnapSync application, click on the \u201cAbout\u201d option. ") < maxTextWidth)
            lines.addElement("To view details about the SnapSync application, click on the \u201cAbout\u201d option. ");
        else
            {
                String sLines[] = null;
                sLines = wrapText("To view details about the SnapSync application, click on the \u201cAbout\u201d option. ",g);
                for(int j =0;sLines.length > j;)
                    lines.addElement(sLines[j++]);
            }
    }
    /**
     * Word-wraps the text into lines that fit
     * the available text width.
     */
    private String[] wrapText(String plainText,Graphics g)
    {
        // Greedy word wrap: words from splitWords are joined with single spaces while the result
        // stays narrower than maxTextWidth, and when the next word does not fit the current row is
        // emitted and that word starts a new one. Example: "aa bb cc" where "aa bb" fits but
        // adding "cc" does not gives {"aa bb", "cc"}. Null or empty input produces no rows and the
        // method returns null.
        Vector textLines = new Vector(1,1);
        String[] tempLines = null;
        Vector strings = null;
        String tempString = null;
        int count = 0;

        if(plainText != null && plainText.length() > 0 ) {

            Vector tempTxtLines = null;

            strings = splitWords(plainText);

            /* Now build the lines */
            if( strings.size() > 0) {
                // count is the index of the next word not yet placed; word 0 seeds the first row.
                count = 1;
                tempString = (String)strings.elementAt(0);

                while(count < strings.size()) {
                    if(g.getFont().stringWidth(tempString + strings.elementAt(count)) < maxTextWidth)
                        tempString = tempString + " " + strings.elementAt(count++);
                    else {
                        // A row too wide even on its own is split by wrapWords; all pieces but the
                        // last become rows here.
                        if( g.getFont().stringWidth( tempString) < maxTextWidth) {
                            textLines.addElement(tempString);
                        }else {
                            tempTxtLines = wrapWords(tempString,g);
                            if( tempTxtLines.size() > 0 ) {
                                for(int m =0;m < tempTxtLines.size()-1;m++) {
                                    textLines.addElement(tempTxtLines.elementAt(m));
                                }
                                // The last line goes back in place of the last word taken, to
                                // start the next line.
                                strings.setElementAt(tempTxtLines.lastElement(), --count);
                            }
                        }
                        try {
                            // Takes the next word, or the piece just put back, to start the new
                            // row and moves count past it.
                            tempString = (String)strings.elementAt(count++);
                        } catch( ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }

                // The row being built is never emitted inside the loop, so it is flushed here, cut
                // into character runs by breakWord if it is too wide.
                if( tempString != null ) {
                    if( g.getFont().stringWidth( tempString) < maxTextWidth) {
                        textLines.addElement(tempString);
                    }else {
                        int k = 0;
                        tempTxtLines = breakWord(tempString,g);
                        while(k < tempTxtLines.size() && tempTxtLines.elementAt(k) != null){
                            textLines.addElement(tempTxtLines.elementAt(k++));
                        }
                    }
                }
            }else {
                textLines = breakWord(plainText,g);
            }
        }

        if(textLines.size() > 0)  {

            tempLines = new String[textLines.size()];

            for(int j = 0; j < tempLines.length; j++) {
                tempLines[j] = (String)textLines.elementAt(j);
            }
        }
        return tempLines;
    }
    /** Return Vector containing tokens **/
    private static Vector splitWords(String plainText) {
        // Splits at every single space, so doubled spaces give empty tokens and a trailing space
        // gives a trailing empty token: "a  b " becomes {"a", "", "b", ""}. The final remainder is
        // always added, so the result has at least one element.
        Vector v = new Vector(1,1);

        while(plainText.indexOf(' ') != -1) {
            v.addElement(plainText.substring(0,plainText.indexOf(' ')));
            plainText = plainText.substring(plainText.indexOf(' ') + 1,
                                            plainText.length());
        }

        v.addElement(plainText);

        return v;
    }

    /**
     * Cuts text that has no spaces into character runs, each the longest prefix narrower than
     * maxTextWidth. Example: with 10-pixel characters and maxTextWidth 35, "abcdefgh" becomes
     * {"abc", "def", "gh"}. Text that contains a space, or is null or empty, goes to wrapWords
     * instead.
     */
    private Vector breakWord(String plainText,Graphics g) {
        Vector textLines = new Vector(1,1);
        if(plainText != null && plainText.length() > 0 && plainText.indexOf(' ') == -1 ) {
            int beginIndex = 0;
            while( true)
                {
                    // The prefix grows while one more character still fits and the text has not
                    // ended. That prefix becomes one chunk, and the rest starts over from index 0.
                    if(  (plainText.length() > beginIndex)
                            && (g.getFont().substringWidth( plainText,0,beginIndex + 1) < maxTextWidth) )
                        {
                            beginIndex++;
                        }
                    else
                        {
                            textLines.addElement(plainText.substring( 0,
                                                 beginIndex ));
                            // Stop once the chunk just added reached the end of the remainder.
                            if(beginIndex >= plainText.length() )
                                return textLines;
                            plainText = plainText.substring(beginIndex,
                                                            plainText.length());
                            beginIndex = 0;
                        }
                }
        }
        else
            textLines = wrapWords(plainText,g);

        return textLines;
    }

    /**
     * plainText is the candidate row and tmpPlainText the text still to place. A candidate that is
     * too wide drops its last word; once it fits it becomes a row, and the text after it and its
     * following space becomes the new remainder. Example: "one two three" where only "one two"
     * fits yields {"one two", "three"}.
     */
    private Vector wrapWords(String plainText, Graphics g) {

        Vector textLines = new Vector(1,1);
        Vector tempTxtLines = null;

        String tmpPlainText = plainText;


        while(true) {
            if( g.getFont().stringWidth( plainText) < maxTextWidth) {
                // display...

                textLines.addElement( plainText );
                // update plainText to display starting from next string.
                try {
                    // Skips the candidate plus one separating space; a second leading space is
                    // trimmed just below.
                    plainText = tmpPlainText.substring(plainText.length() + 1,tmpPlainText.length());
                    tmpPlainText = plainText;
                    if(plainText.charAt(0) == ' ')
                        {
                            plainText = plainText.substring(1,plainText.length());
                            tmpPlainText = plainText;
                        }
                }catch( Exception e) {
                    // This catch is the loop's only exit: once the emitted row was the whole
                    // remainder, the substring start passes the end and throws, and the rows
                    // collected so far are returned.
                    e.printStackTrace();
                    return textLines;
                }
            } else {

                // A single word that is still too wide cannot lose a word, so it is cut into
                // character runs. breakWord only hands text containing a space back here, and this
                // call passes text without one, so the two methods do not pass the same string
                // back and forth.
                if(plainText.indexOf(' ') == -1 && g.getFont().stringWidth( plainText) >= maxTextWidth){
                    // The word is cut into pieces; the last piece starts the text left, which the
                    // next pass wraps on.
                    tempTxtLines = breakWord(plainText,g);
                    if( tempTxtLines.size() > 0 ) {
                        for(int i =0;i < tempTxtLines.size() - 1;) {
                            textLines.addElement( tempTxtLines.elementAt(i++) );
                        }
                        // plainText is a prefix of tmpPlainText, so this keeps the remainder from
                        // where the last piece starts.
                        tmpPlainText = tmpPlainText.substring(plainText.length() - ((String)tempTxtLines.lastElement()).length());
                        plainText = tmpPlainText;
                    }
                }else{
                    // Drops the last word, and the shorter candidate is tried on the next pass.
                    plainText = plainText.substring(0,plainText.lastIndexOf(' '));
                }
            }

        }
    }
    /**
     * The Menu command hands control to showMenuList on AppController.clickHandler and resets
     * scrollOffset, so the page opens at its top the next time it is painted.
     */
    public final void commandAction(Command command, Displayable displayable)
    {
        if(command == menuCommand){
            AppController.clickHandler.showMenuList();
            scrollOffset = 0;
        }
    }
    /**
     * Same scrolling as keyPressed, so holding UP or DOWN keeps scrolling on devices that send
     * repeat events.
     */
    public final void keyRepeated(int keyCode)
    {
        int gameAction = getGameAction(keyCode);
        switch(gameAction)
            {
            case Canvas.UP:
                {
                    pendingKey = gameAction;
                    if(scrollOffset > 0)
                        scrollOffset--;
                    break;
                }
            case Canvas.DOWN:
                {
                    if(scrollOffset + visibleLines < lines.size())
                        scrollOffset++;
                    pendingKey = gameAction;
                    break;
                }
            default:
                return;
            }
        repaint();
    }

    /**
     * Argument 0 places the up arrow just below the title bar and 1 places the down arrow in the
     * last text row. The apex is shifted left of the right corner by the arrow's height times tan
     * 30 degrees, and the left corner mirrors the right one about the apex. Example: width 240 and
     * a 16-pixel font give an up arrow with apex (231,18) and base from x 225 to 237 at y 28.
     */
    private void computeArrow(int upDownArrow)
    {
        if(upDownArrow == 0)
            {
                arrowApexY = graphics.getFont().getHeight() + 2;
                arrowBaseY = graphics.getFont().getHeight() * 2 - 4;
                arrowRightX = width - 3;
                arrowApexX = (int)(arrowRightX - (arrowBaseY - arrowApexY) * Math.tan(Math.toRadians(30)) );
                arrowLeftX = arrowApexX - (arrowRightX - arrowApexX);
            }
        else if(upDownArrow == 1)
            {
                // Here arrowApexY holds the larger y, so the apex sits below the base and the
                // triangle points down.
                arrowBaseY = visibleLines * graphics.getFont().getHeight() + 6;
                // Example: 19 visible rows and a 16-pixel font put the base at y 310 and the apex
                // at y 320.
                arrowApexY = (visibleLines + 1) * graphics.getFont().getHeight();
                arrowRightX = width - 3;
                arrowApexX = (int)(arrowRightX - (arrowApexY - arrowBaseY) * Math.tan(Math.toRadians(30)) );
                arrowLeftX = arrowApexX - (arrowRightX - arrowApexX);
            }
        // This runs for both arrows, but only the value from the first paint feeds maxTextWidth.
        scrollLimitX = arrowLeftX - 4;
    }

    /**
     * Recomputes the vertices for the requested arrow, fills the triangle in color 200 and
     * restores the previous color so row text is unaffected.
     */
    private void drawArrow(int upDownArrow)
    {

        computeArrow(upDownArrow);
        int color;
        color = graphics.getColor();
        graphics.setColor( 200 );
        graphics.fillTriangle( arrowApexX, arrowApexY, arrowLeftX, arrowBaseY, arrowRightX,arrowBaseY );
        graphics.setColor(color);

    }
}
