/*
 * Wraps an optional MIDP Image so callers can draw and measure it without null checks: with no
 * image, drawing does nothing and every size query returns zero.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageHolder
{
  private Image image;

  public ImageHolder() {
  }

  public ImageHolder(Image data) {
    this.image = data;
  }

  public final void drawImage(Graphics g, int x, int y, int anchor) {
    if (this.image != null)
      g.drawImage(this.image, x, y, 0);
  }
  
  public final Size getSize() 
  {
    if (image == null) return new Size(0, 0);
    
    return new Size(image.getWidth(), image.getHeight());
  }

  public final int getWidth() {
    return image == null ? 0 : image.getWidth();
  }

  public final int getHeight() {
    return image == null ? 0 : image.getHeight();
  }
}
