/*
 * Holds insets and a colour for a Drawable whose paint does nothing here, and computes the inner
 * area left by the insets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class MarginedItem implements Drawable{
    public MarginedItem(Insets insets){
        this.insets = insets;
    }

    public void paint(Graphics g, int x, int y, int wid, int hei){
    }

    public final void setColor(int value){
        this.color = value;
    }

    public final int getColor(){
        return color;
    }

    public final Insets getSize(){
        return insets;
    }

    /**
     * The result starts at the inset corner rather than at the bounds' own position: 100 by 50
     * with 5 px insets on every side gives (5, 5, 90, 40).
     */
    public final Rectangle layout(Rectangle bounds){
        bounds = new Rectangle(insets.left, insets.top,
                bounds.getWidth() - insets.right - insets.left,
                bounds.getHeight() - insets.top - insets.bottom);
        return bounds;
    }

    private Insets insets;
    private int color;
}
