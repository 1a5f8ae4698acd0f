/*
 * Paints a bevelled frame two pixels deep in four colours, raised or sunken by style, with an
 * optional fill inside it. The fixed 2-pixel insets handed to MarginedItem match the two lines
 * drawn on each side.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BevelBorder extends MarginedItem {
    /**
     * Shared by every instance; the 2 on each side matches the fill starting at x + 2 and
     * shrinking by 4.
     */
    private static final Insets shadow = new Insets(2, 2, 2, 2);
    private int style;
    private int light;
    private int mid;
    private int dark;
    private int edge;

    public BevelBorder(int style, int light, int mid, int edge, int dark) {
        super(shadow);
        this.style = style;
        this.light = light;
        this.mid = mid;
        this.edge = edge;
        this.dark = dark;
    }

    public BevelBorder(int style, int light, int mid, int edge, int dark, int color) {
        this(style, light, mid, edge, dark);
        setColor(color);
    }

    public final void paint(Graphics graphics, int x, int y, int width, int height) {
        // The fill is drawn only when the colour's top alpha byte is non-zero. For width 20 it
        // covers x + 2 through x + 17, just inside the two frame lines.
        if ((getColor() & 0xff000000) != 0) {
            graphics.setColor(getColor());
            graphics.fillRect(x + 2, y + 2, width - 4, height - 4);
        }
        graphics.setStrokeStyle(0);
        // Style 0 draws light and mid on the top and left and edge and dark on the bottom and
        // right; any other style uses edge and dark at the top and left and light and mid at the
        // bottom and right. Points are relative after translate, which is undone so the caller's
        // origin is restored.
        if (style == 0) {
            graphics.translate(x, y);
            graphics.setColor(light);
            graphics.drawLine(0, 0, 0, height - 2);
            graphics.drawLine(1, 0, width - 2, 0);
            graphics.setColor(mid);
            graphics.drawLine(1, 1, 1, height - 3);
            graphics.drawLine(2, 1, width - 3, 1);
            graphics.setColor(edge);
            graphics.drawLine(0, height - 1, width - 1, height - 1);
            graphics.drawLine(width - 1, 0, width - 1, height - 2);
            graphics.setColor(dark);
            graphics.drawLine(1, height - 2, width - 2, height - 2);
            graphics.drawLine(width - 2, 1, width - 2, height - 3);
            graphics.translate(-x, -y);
        } else {
            graphics.translate(x, y);
            graphics.setColor(edge);
            graphics.drawLine(0, 0, 0, height - 1);
            graphics.drawLine(1, 0, width - 1, 0);
            graphics.setColor(dark);
            graphics.drawLine(1, 1, 1, height - 2);
            graphics.drawLine(2, 1, width - 2, 1);
            graphics.setColor(light);
            graphics.drawLine(1, height - 1, width - 1, height - 1);
            graphics.drawLine(width - 1, 1, width - 1, height - 2);
            graphics.setColor(mid);
            graphics.drawLine(2, height - 2, width - 2, height - 2);
            graphics.drawLine(width - 2, 2, width - 2, height - 3);
            graphics.translate(-x, -y);
        }
    }
}
