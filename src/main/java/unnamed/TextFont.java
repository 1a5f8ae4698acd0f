/*
 * Abstract font whose subclasses measure and draw text; drawAligned turns a Graphics anchor into
 * an offset and then draws in the given direction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class TextFont {

    public abstract void drawText(Graphics g, String s, int x, int y);

    public abstract void drawTextDirected(Graphics g, String s, int x, int y, boolean rtl);

    public final void drawAligned(Graphics g, String s, int x, int y, boolean rtl, int anchor) {
        int w = stringWidth(s);
        int h = getHeight();
        int dx = 0;
        int dy = 0;
        // Example: width 40, RIGHT anchor and x 100 draw at 60 left-to-right and at 140
        // right-to-left. BOTTOM and VCENTER lift y by the full or half height.
        if ((anchor & Graphics.RIGHT) > 0) {
            dx = rtl ? w : -w;
        } else if ((anchor & Graphics.HCENTER) > 0) {
            dx = rtl ? (w / 2) : (-w / 2);
        }
        if ((anchor & Graphics.BOTTOM) > 0) {
            dy = -h;
        } else if ((anchor & Graphics.VCENTER) > 0) {
            dy = -h / 2;
        }
        drawTextDirected(g, s, x + dx, y + dy, rtl);
    }

    public abstract int getHeight();

    public abstract int charWidth(char ch);

    public abstract int stringWidth(String s);

    public abstract int getFittedWidth(String text, int width, boolean addsuffix);

}
