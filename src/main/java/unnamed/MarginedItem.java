package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class MarginedItem implements Drawable{
    public MarginedItem(Insets insets){
        this.model = insets;
    }

    public void paint(Graphics g, int x, int y, int wid, int hei){
    }

    public final void setIndex(int value){
        this.index = value;
    }

    public final int getIndex(){
        return index;
    }

    public final Insets getSize(){
        return model;
    }

    /**
     * Returns the inset area relative to the origin of bounds, ignoring its x and y. 100x50 with
     * insets of 2 gives (2, 2, 96, 46).
     */
    public final Rectangle layout(Rectangle bounds){
        bounds = new Rectangle(model.left, model.top,
                bounds.getWidth() - model.right - model.left,
                bounds.getHeight() - model.top - model.bottom);
        return bounds;
    }

    private Insets model;
    private int index;
}
