/*
 * When a widget reports "Focused" and now holds focus, scrolls the grid just far enough to bring
 * an edge that sticks out back inside.
 */
package unnamed;

/**
 * Scrolls the grid so that a newly focused widget is visible.
 */
final class GridFocusScroller implements ResultListener {
    private final IconGrid owner;
    GridFocusScroller(IconGrid owner) {
        this.owner = owner;
    }

    public void onResult(Object target, String property) {
        if ("Focused".equals(property)) {
            Widget widget = (Widget)target;
            if (widget.hasFocus()) {
                // Example: y = -12 scrolls by +12; a widget ending 8 pixels below the grid scrolls
                // by -8.
                if (widget.getY() < 0) {
                    IconGrid.scrollBy(this.owner, -widget.getY());
                } else if (widget.getY() + widget.getHeight() > this.owner.getHeight()) {
                    // scroll bottom
                    IconGrid.scrollBy(this.owner, this.owner.getHeight() - (widget.getY() + widget.getHeight()));
                }
            }
        }
    }
}
