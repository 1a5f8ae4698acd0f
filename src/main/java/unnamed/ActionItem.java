package unnamed;

/**
 * Pop-up item: it stays hidden until positionItem places it, and it removes itself from its parent
 * once focus leaves it.
 */
public abstract class ActionItem extends Widget
{
    public ActionItem() {
        Theme theme = Theme.getInstance();
        setBorder(theme.getBorder(4011));
        setVisible(false);
        setFocusable(true);
    }

    /**
     * Sets this item's position and resizes it to fit, relative to some other
     * {@code Widget}, and puts it on top of the outermost container.
     * 
     * @param aWidget
     *            {@code Widget} to lay this on top of.
     * @param xAlign
     *            Horizontal offset, relative to {@code aWidget}.
     * @param yAlign
     *            Vertical offset, relative to {@code aWidget}.
     */
    public void positionItem(Widget aWidget, int xAlign, int yAlign) {

        /* Determine the owner of the widget. */
        Widget parent = aWidget.getParent();

        /* Anchor us to the owner, or to the widget itself if it has none. */
        if (isFocusable())
            setAnchor(parent == null ? aWidget : parent);

        /* Add up the absolute position, mirrored for right-to-left parents. */
        Widget posItemAt = aWidget;
        int absX = xAlign;
        int absY = yAlign;
        // Sums offsets up to the outermost container; under a right-to-left parent x is measured
        // from that parent's right edge.
        while (posItemAt.getParent() != null) {
            if (posItemAt.getParent().isMirrored())
                absX +=
                    posItemAt.getParent().getWidth() - posItemAt.getX() - posItemAt.getWidth();
            else
                absX += posItemAt.getX();
            absY += posItemAt.getY();
            posItemAt = posItemAt.getParent();
        }

        // Removing before adding re-inserts the item even when it is already a child of the
        // outermost container.
        posItemAt.removeChild(this);
        posItemAt.add(this);
        int contFreeWidth = posItemAt.getWidth();
        int contFreeHeight = posItemAt.getHeight();
        Size repSize = getPreferredSize();
        int repWidth = repSize.getWidth();
        int repHeight = repSize.getHeight();
        // Horizontal overflow shifts the item left, e.g. container 240, width 100, absX 200 gives
        // absX 140; wider than the container clamps width and starts at 0.
        if (absX + repWidth > contFreeWidth) {
            if (repWidth > contFreeWidth) {
                repWidth = contFreeWidth;
                absX = 0;
            } else
                absX = Math.max(
                    0,
                    absX - (absX + repWidth - contFreeWidth));
        }
        // Mirrored after clamping: container 240, width 100, absX 140 gives 0.
        if (posItemAt.isMirrored())
            absX = contFreeWidth - repWidth - absX;
        // Vertical overflow moves the item up by its full height, e.g. absY 300, height 50,
        // container 320 gives 250.
        if (absY + repHeight > contFreeHeight) {
            if (repHeight > contFreeHeight) {
                repHeight = contFreeHeight;
                absY = 0;
            } else
                absY = Math.max(
                    0,
                    absY - repHeight);
        }

        setStyle(aWidget.getStyle());
        setBounds(absX, absY, repWidth, repHeight);
        setVisible(true);

        if (isFocusable())
            requestFocus();
    }

    public void handleEvent(int event, Object param) {
        // On event 10, with focus no longer inside this item, it is taken off its parent and focus
        // returns to the anchor.
        if (event == 10
            && (!isActive())
            && (getParent() != null)) {

            repaint();
            getParent().removeChild(this);

            if (isFocusable()) {
                Widget anchor = getAnchor();
                if (anchor != null)
                    anchor.requestFocus();
            }
        }
    }
}
