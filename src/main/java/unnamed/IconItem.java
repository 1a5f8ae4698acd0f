/*
 * Draws a single ImageHolder inside a non-focusable widget, centred horizontally at the top of its
 * bounds, and ignores pointer input. Its preferred size is the image size plus the insets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IconItem extends Widget {

    public IconItem(){
        this(null);
    }

    /**
     * Both constructors end in the two-argument one with a null image and alignment 2.
     */
    private IconItem(ImageHolder image){
        this(null, 2);
    }

    private IconItem(ImageHolder image, int alignment){
        this.image = image;
        // Alignment 2 is the value paint checks to centre the image.
        align = 2;
        setFocusable(false);
    }

    public final ImageHolder getImage(){
        return image;
    }

    public final void setImage(ImageHolder image){
        this.image = image;
        // Setting an image also switches the style to "Icon" and repaints.
        setStyleName("Icon");
        repaint();
    }

    public final void paint(Graphics g){
        Rectangle bnd;
        int offset = 0;
        if(image == null)
            return;
        if(align == 2)
            offset = (getWidth() - image.getWidth())/2;
        bnd = getBounds();

        image.drawImage(g, bnd.getX() + offset, bnd.getY(), 0);
    }

    public final Size getPreferredSize() {
        // Without an image the preferred size is the insets alone.
        int height = getInsets().top + getInsets().bottom;
        int width = getInsets().left + getInsets().right;
        Size size;
        if(image == null)
            return new Size(width, height);
        size = image.getSize();
        width += size.getWidth();
        height += size.getHeight();
        return new Size(width, height);
    }

    public final int getPreferredHeight(int horBound) {
        return getPreferredSize().getHeight();
    }

    public final void handlePointer(int eventType, int x, int y, int keys) { }

    private int align;
    private ImageHolder image;
}
