/*
 * A widget that is always active, uses system font metrics and forwards each region repaint to its
 * MainCanvas's repaint(x, y, width, height).
 */
package unnamed;

final class RepaintWidget extends Widget {
    private final MainCanvas owner;

    public RepaintWidget(MainCanvas maincanvas) {
        this.owner = maincanvas;
        setVisible(true);
        setFont(new SystemFontMetrics());
    }

    public final boolean isActive() {
        return true;
    }

    public final void repaintRegion(int x, int y, int width, int height) {
        owner.repaint(x, y, width, height);
    }
}
