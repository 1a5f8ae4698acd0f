package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * An item of text. This is generally not focusable, but it can be scrolled
 * horizontally.
 * 
 * It can display text centered, or scrolling when the text is wider than
 * the content area.
 */
public class TextItem extends Widget {

    public TextItem() {
        this("", 1);
    }

    public TextItem(String aText) {
        this(aText, 1);
    }

    private TextItem(String text, int alignment) {
        Theme theme = Theme.getInstance();
        setColor(theme.getColor(1005));
        setFocusable(false);

        this.text = text;
        this.alignment = 1;
    }

    private boolean scrollable = true; /* Whether to apply scrolling */
    private boolean scrolling; /* Active scrolling now */
    private int scrollOffset; /* Current scroll offset in pixels */
    private int textWidth; /* Text width for scrolling */
    private String text; /* Text that is shown */
    private int alignment; /* Text alignment in widget */

    public final void setText(String aText) {

        if (aText == null)
            throw new IllegalArgumentException("null");

        this.text = aText;
        // Scrolled text starts at half the widget width, e.g. width 176 gives offset 88.
        scrollOffset = getWidth() / 2;

        // Text width is measured only while scrolling is active or allowed.
        if (scrolling || scrollable)
        {
            textWidth = getFont().stringWidth(text);

            // A width of 0 means no layout yet, so no scrolling decision is made.
            if ((scrollable) && (getWidth() > 0))
            {
                /* Start scrolling when the text is wider than the content area. */
                if (textWidth > getBounds().getWidth())
                {
                    final int scrollRate = 5;
                    final int switchRate = 80;
                    // The scrolling flag ensures only one ScrollTask thread runs at a time;
                    // starting another would advance the offset twice as fast.
                    if (!scrolling) {
                        scrolling = true;
                        textWidth = getFont().stringWidth(text);
                        scrollOffset = getWidth() / 2;
                        new Thread(new ScrollTask(this, scrollRate, switchRate)).start();
                    }
                }
                /* Deactivate scroll. */
                else
                {
                    // ScrollTask can read this cleared flag through isScrolling.
                    scrolling = false;
                }
            }
        }

        repaint();
        firePropertyChanged("Text");
    }

    /**
     * 2 centres the text in the content area, 3 aligns it right, any other value left.
     */
    public final void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /**
     * Any call selects alignment 2, which paint centers in the content area.
     */
    public final void setCentered(int aCenter) {
        alignment = 2;
    }

    /**
     * Width is text width plus left and right insets; null text counts as 0.
     */
    public final Size getPreferredSize() {
        Insets insets = getInsets();
        return new Size(((text == null) ? 0 :
                            getFont().stringWidth(text))
                        + insets.right
                        + insets.left,
                        getFont().getHeight()
                        + insets.top
                        + insets.bottom);
    }

    /**
     * Single line, so the given width does not affect the height.
     */
    public final int getPreferredHeight(int aWidth) {
        return getFont().getHeight()
            + getBorder().getSize().top
            + getBorder().getSize().bottom;
    }

    protected final void paint(final Graphics aGraphics) {

        final Rectangle contRect = getBounds();
        aGraphics.setColor(getColor());
        int paintAtX = 0;

        if (text != null)
        {
            /* Position the text. */
            int xShift = 0;
            if (alignment == 2)
            {
                // Content 100 wide, text 60 wide gives xShift 20.
                xShift = (contRect.getWidth() - getFont().stringWidth(text)) / 2;
            }
            else if (alignment == 3)
            {
                xShift = getWidth() - getFont().stringWidth(text);
            }

            /* Never shift to the left of the content area. */
            xShift = Math.max(xShift, 0);

            // The scroll offset is added after the clamp, so it can push text past the content
            // start.
            if (scrolling)
                xShift += scrollOffset;

            aGraphics.setColor(getColor());
            /* Draw text for RTL right aligned. */
            if (isMirrored()) {
                // Right-to-left x is measured back from the content's right edge, and the font is
                // told to draw right to left.
                getFont().drawTextDirected(aGraphics,
                              text,
                              contRect.getX() + contRect.getWidth() - paintAtX - xShift,
                              contRect.getY(),
                              true);
            }
            else {
                getFont().drawTextDirected(aGraphics,
                              text,
                              contRect.getX() + paintAtX + xShift,
                              contRect.getY(),
                              false);
            }
        }
    }

    /**
     * The constructor makes this item unfocusable, so a click activates only after
     * setFocusable(true).
     */
    public void handlePointer(int type, int x, int y, int modifiers) {
        if (isFocusable())
            if (hasFocus())
                switch (type) {
                case 6:
                    requestFocus();
                    break;

                default:
                    break;
                }
    }

    public final void handleKey(int type,
                                     int keyCode,
                                     int gameAction,
                                     boolean virtual) {
        if (isFocusable())
            if (hasFocus())
                if (type == 2)
                    switch (gameAction) {

                    case Canvas.FIRE:
                        requestFocus();
                        break;

                    default:
                        break;
                    }
    }

    /**
     * Accessors used by ScrollTask.
     */
    static boolean isScrolling(TextItem item) {
        return item.scrolling;
    }

    static int getScrollOffset(TextItem item) {
        return item.scrollOffset;
    }

    static int getTextWidth(TextItem item) {
        return item.textWidth;
    }

    static int advanceScroll(TextItem item, int delta) {
        // Returns the offset after adding delta.
        return (item.scrollOffset += delta);
    }

    static int setScrollOffset(TextItem item, int value) {
        item.scrollOffset = value;
        return value;
    }
}
