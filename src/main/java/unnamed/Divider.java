/*
 * Draws a thin separator line across the widget in its color with a solid stroke. The line is
 * vertical when orientation is 1 and horizontal for any other value. The divider never takes focus
 * and asks for a fixed 3-pixel size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Divider extends Widget {

    private int orientation;
    private int strokeStyle;

    public void setOrientation(int orientation) {
        // Repaints only on a real change, so setting the same orientation again costs nothing.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            this.repaint();
        }
    }

    public int getOrientation() {
        return this.orientation;
    }

    public Divider(int orientation) {
        this(orientation, 0);
    }

    private Divider(int orientation, int style) {
        this.setFocusable(false);
        this.orientation = orientation;
        this.strokeStyle = Graphics.SOLID;
    }

    protected void paint(Graphics graphics) {
        // The caller's color is saved here and restored at the end, so later painting with the
        // same Graphics keeps its color.
        int oldColor = graphics.getColor();

        Rectangle bounds = getBounds();
        graphics.setColor(getColor());
        graphics.setStrokeStyle(this.strokeStyle);
        if (this.orientation == 1) {
            // vertical: line from top to bottom at half the width
            graphics.drawLine(
                    bounds.getWidth() / 2,
                    bounds.getY(),
                    bounds.getWidth() / 2,
                    bounds.getY() + bounds.getHeight());
        } else {
            // horizontal: line from left to right at half the height
            graphics.drawLine(
                    bounds.getX(),
                    this.getHeight() / 2,
                    bounds.getX() + bounds.getWidth(),
                    this.getHeight() / 2);
        }
        graphics.setColor(oldColor);
    }

    public int getPreferredHeight(int width) {
        return 3;
    }

    public Size getPreferredSize() {
        return new Size(3, 3);
    }
}
