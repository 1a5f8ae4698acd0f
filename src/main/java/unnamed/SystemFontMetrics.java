/*
 * Implements TextFont on the device's default MIDP font, drawing and measuring through Font and
 * Graphics.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Adapter class for fonts from MIDP UI API.
 * 
 * @see TextFont
 */
public final class SystemFontMetrics extends TextFont 
{
  private Font font;
  
  public SystemFontMetrics() {
    this.font = Font.getDefaultFont();
  }

  public final void drawText(Graphics g, String text, int x, int y)
  {
    g.setFont(font);
    g.drawString(text, x, y, 0);
  }

  public final void drawTextDirected(Graphics g, 
                               String text, int x, int y, 
                               boolean RTL)
  {
    // For right-to-left text, x is the right edge, so drawing starts stringWidth pixels to its
    // left.
    drawText(g, text, x + (RTL ? -stringWidth(text) : 0), y);
  }

  public final int getHeight() {
    return font.getHeight();
  }

  public final int charWidth(char c) {
    return font.charWidth(c);
  }
  
  public final int stringWidth(String s) {
    return font.stringWidth(s);
  }

  /**
   * Measures the first range characters. Direction does not change the result, and a range past
   * the text length throws from substring.
   */
  public final int getFittedWidth(String text, int range, boolean RTL) {
    return stringWidth(text.substring(0, range));
  }
}
