/*
 * A canvas whose constructor and paint method both do nothing.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class BlankCanvas extends Canvas {
    BlankCanvas(PlatformHelper helper) {}

    protected void paint(Graphics graphics) {}
}
