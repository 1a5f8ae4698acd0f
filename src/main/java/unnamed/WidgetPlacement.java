/*
 * A mutable record of a widget and its x,y position; the layout passed to the constructor is
 * ignored.
 */
package unnamed;

public final class WidgetPlacement {
    public Widget widget;
    public int x;
    public int y;

    public WidgetPlacement(MainCanvas layout) {
    }

    public final void setPlacement(Widget widget, int x, int y) {
        this.widget = widget;
        this.x = x;
        this.y = y;
    }
}
