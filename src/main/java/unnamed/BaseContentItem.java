package unnamed;

/**
 * Base class for list items. It provides access to the canvas and
 * calculates the preferred size according to the canvas width.
 */
public abstract class BaseContentItem extends ActionItem implements PanelItem
{
    public BaseContentItem(final MainCanvas pageComponent)
    {
        if (pageComponent == null)
            throw new IllegalArgumentException("null");
        canvas = pageComponent;
        setFocusable(false);
    }

    private MainCanvas canvas;

    public final MainCanvas getCanvas()
    {
        return canvas;
    }

    public abstract String getTitle();

    public final boolean isExpandable()
    {
        return isVisible() && getParent() != null;
    }

    /**
     * Width always follows the canvas; height is computed for that width.
     */
    public final Size getPreferredSize()
    {
        return new Size(canvas.getWidth(),
                            getPreferredHeight(canvas.getWidth()));
    }
}
