import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A canvas that wraps text and allows to scroll through it.
 *
 * Scrolling is controlled entirely by the canvas itself, one screen at a time.
 */
public class WrappedTextCanvas extends Canvas implements CommandListener {
    public int width, height, bodyTop, footerHeight, lineHeight,
            topLine, lastVisibleLine, scrollStep;
    
    public Font font;
    public Vector headerLines, bodyLines;
    public Display display;
    public Displayable previousDisplayable;

    /**
     * Wraps text lines and initialises the canvas.
     * 
     * @param display the current display
     * @param previousDisplayable the former current screen
     * @param text the text to be wrapped and printed to the <em>header</em>
     *          and the <em>body</em>, in that order
     */
    public WrappedTextCanvas(final Display display,
            final Displayable previousDisplayable, final Triple text) {
        this.display = display;
        this.previousDisplayable = previousDisplayable;
        // Provisional; paintHeader recomputes bodyTop from the header height on every paint.
        bodyTop = Images.scrollUpArrow.getHeight();
        footerHeight = Images.scrollDownArrow.getHeight();

        width = this.getWidth();
        height = this.getHeight();

        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
                Font.SIZE_SMALL);
        lineHeight = font.getHeight();

        layoutLines(text);
        
        topLine = 0;

        this.addCommand(new Command("Back", Command.BACK, 0));
        this.setCommandListener(this);
    }
    
    public final void paint(final Graphics graphics) {
        // Clear the canvas
        graphics.setColor(0x00ffffff);
        graphics.fillRect(0, 0, width, height);
        
        graphics.setColor(0x00000000);
        graphics.setFont(font);

        // Paint the different parts of the canvas
        paintHeader(graphics);
        paintBody(graphics);
        paintFooter(graphics);
    }

    public final void commandAction(final Command command,
            final Displayable displayable) { goBack(); }
    private final void goBack() { display.setCurrent(previousDisplayable); }

    /**
     * Paints the header part of the screen.
     */
    private final void paintHeader(final Graphics graphics) {
        boolean more = true;
        // Only the first header line starts right of the icon; later lines start at x 0.
        int y = 0, x = Images.headerIcon.getWidth(), index = 0;

        graphics.drawImage(Images.headerIcon, 0, lineHeight / 2, Graphics.VCENTER
                | Graphics.LEFT);

        // Output all lines of the header
        while (more) {
            // Are we done yet? If so, break the loop
            if (index >= headerLines.size()) {
                more = false;
                continue;
            }

            graphics.drawString((String)headerLines.elementAt(index), x, y,
                    Graphics.TOP | Graphics.LEFT);

            index++;
            y += lineHeight;
            x = 0;
        }

        // Draw a separator line between the header and the body
        graphics.setStrokeStyle(Graphics.DOTTED);
        graphics.drawLine(0, y, width, y);
        graphics.setStrokeStyle(Graphics.SOLID);

        // Has anything been scrolled down already? If so, draw a scroll mark
        if (topLine != 0) {
            graphics.drawImage(Images.scrollUpArrow, width / 2, y + 1, Graphics.TOP |
                    Graphics.HCENTER);
        }
        
        // Room for the up arrow is reserved even when it is not drawn, so the body does not move
        // when scrolling starts.
        bodyTop = y + Images.scrollUpArrow.getHeight() + 1;
    }

    /**
     * Paints the body part of the screen.
     */
    private final void paintBody(final Graphics graphics) {
        int y = bodyTop, line = topLine;
        boolean more = true;

        // Output all lines to be displayed
        while (more) {
            // Are we done yet? If so, break the loop
            if (line >= bodyLines.size()) {
                more = false;
                continue;
            }
            // Stops before a line would reach into the footer area kept for the down arrow.
            if (y + lineHeight > height - footerHeight) {
                more = false;
                continue;
            }

            graphics.drawString((String)bodyLines.elementAt(line), 0, y,
                    Graphics.TOP | Graphics.LEFT);

            line++;
            y += lineHeight;
        }

        // If no line fits, or topLine is past the end, this is topLine - 1.
        lastVisibleLine = line - 1;
    }
    
    /**
     * Splits the text into lines of appropriate length for the current font
     * and display size.
     * 
     * @param paragraphs the text to split, containing strings for the
     *          header and the body
     */
    private final void layoutLines(final Triple paragraphs) {
        // The lists are only created when missing, so a second call appends to the existing lines.
        if (headerLines == null) {
            headerLines = new Vector();
        }
        if (bodyLines == null) {
            bodyLines = new Vector();
        }
        // The first string is the header, indented for the icon; the second is the body. A null
        // string adds no lines.
        splitText(paragraphs.getFirst(), headerLines, true);
        splitText(paragraphs.getSecond(), bodyLines, false);
    }
    
    /**
     * Breaks text at single spaces so each line fits the width; with room for "aa bb" only, "aa bb
     * cc" becomes "aa bb" and "cc".
     */
    private final void splitText(final String text, final Vector lines,
            final boolean indentFirstLine) {
        if (text == null) return;
        
        boolean more = true;
        int lastBreak = -1, startIndex = 0;
        
        // Go through the text word by word
        while (more) {
            int nextBreak = text.indexOf(' ', lastBreak + 1);
            int pixels;
            if (nextBreak == -1) nextBreak = text.length();
            pixels = font.substringWidth(text, startIndex,
                    nextBreak - startIndex);
            int indent = 0;
            // Only the very first line of the header is narrowed by the icon width.
            if (startIndex == 0 && indentFirstLine) {
                indent = Images.headerIcon.getWidth();
            }
            
            // Would the current word take the line beyond its max length?
            // If so, add a line with the words up to the last word break.
            if (pixels > width - indent) {
                String line;
                if (lastBreak <= startIndex) {
                    // The current word alone is wider than the display, so
                    // it gets a line of its own.
                    line = text.substring(startIndex, nextBreak);
                    startIndex = nextBreak + 1;
                } else if (lastBreak == -1) {
                    line = text.substring(startIndex);
                    more = false;
                } else {
                    line = text.substring(startIndex, lastBreak);
                    startIndex = lastBreak + 1;
                }
                lines.addElement(line);
            }
            
            lastBreak = nextBreak;
            
            // Have we reached the end of the text yet?
            if (nextBreak == text.length()) {
                // The test skips the remainder when a lone over-wide last word already took it,
                // leaving startIndex one past the length.
                if (startIndex <= nextBreak) lines.addElement(text.substring(startIndex));
                more = false;
            }
        }
    }

    /**
     * Paints the footer part of the screen.
     */
    private final void paintFooter(final Graphics graphics) {
        // The down arrow shows only while lines remain below the last one painted.
        if (lastVisibleLine >= bodyLines.size() - 1) return;
        graphics.drawImage(Images.scrollDownArrow, width / 2, height - footerHeight,
            Graphics.TOP | Graphics.HCENTER);
    }

    public final void keyPressed(final int keyCode) {
        switch (this.getGameAction(keyCode)) {
            case UP: /* Up arrow pressed? Scroll up one screen. */
                if (topLine > 0) {
                    // Moves back by scrollStep lines and clamps at the first line.
                    topLine -= scrollStep;
                    if (topLine < 0) {
                        topLine = 0;
                    }
                    this.repaint();
                }
                break;
            // The left key leaves like the Back command.
            case LEFT:
                goBack();
                break;
            case DOWN: /* Down arrow pressed? Scroll down one screen. */
                if (lastVisibleLine < bodyLines.size() - 1) {
                    // Paging down starts at the first unseen line; lastVisibleLine comes from the
                    // last paint.
                    topLine = lastVisibleLine + 1;
                    // Only the first page-down sets scrollStep, so later up presses move by the
                    // first screen's line count.
                    if (scrollStep == 0) {
                        scrollStep = lastVisibleLine + 1;
                    }
                    this.repaint();
                }
                break;
        }
    }
}
