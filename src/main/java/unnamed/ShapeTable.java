/*
 * Draws and measures text from a bitmap font. A resource stream supplies a table of characters,
 * each with up to four glyph forms, plus an image atlas, and every glyph is a lineHeight-tall
 * region cut from that atlas. Drawing and measuring first pass the string through ArabicShaper,
 * which returns the GlyphInfo sequence, then add up glyph advances. glyphs maps Character to
 * ShapeEntry and is filled only by loadFont, so the no-argument constructor leaves an empty table
 * and no atlas.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShapeTable extends TextFont
{
  private Image atlas;
  private int lineHeight;

  protected Hashtable glyphs = new Hashtable();

  public ShapeTable(String resName)
  {
    // A missing resource gives a null stream, so the first read in loadFont fails and that
    // exception reaches the caller.
    InputStream in = getClass().getResourceAsStream(resName);
    loadFont(in);
  }
  public ShapeTable()
  {
  }

  public final void drawText(Graphics g, String text, int x, int y)
  {
    // The region height is always lineHeight.
    GlyphInfo[] glyphs = ArabicShaper.shapeText(this, text, false, true);

    int offset = 0;

    for (int i = 0; i < glyphs.length; i++) 
    {
      if (glyphs[i] == null)
        throw new IllegalArgumentException("null item: " + i);

      // Glyphs are placed left to right from x, each moving on by its advance rather than its
      // drawn width.
      g.drawRegion(this.atlas, 
                   glyphs[i].atlasX, glyphs[i].atlasY, glyphs[i].width, this.lineHeight,
                   0, 
                   x + offset, y, 
                   0);

      offset += glyphs[i].advance;
    }      
  }
  
  public final void drawTextDirected(Graphics g, String text, int x, int y, boolean RTL)
  {
    if (text == null) throw new IllegalArgumentException("null");
    
    if (!RTL)
    {
      drawText(g, text, x, y);
      return;
    }

    GlyphInfo[] glyphs;
    glyphs = ArabicShaper.shapeText(this, text, RTL, true);

    int offset = 0;

    for (int i = 0; i < glyphs.length; i++) 
    {
      if (glyphs[i] == null)
        throw new IllegalArgumentException("Null item at: " + i);

      // The offset moves before drawing, so x is the right edge: with advances 5 and 6, the glyphs
      // start at x - 5 and x - 11.
      offset -= glyphs[i].advance; // Right to left

      g.drawRegion(this.atlas,
                   glyphs[i].atlasX, glyphs[i].atlasY, glyphs[i].width, this.lineHeight,
                   0, 
                   x + offset, y, 
                   0);
    }      
  }

  public final int getHeight() {
    return lineHeight;
  }

  public final int charWidth(char c)
  {
    ShapeEntry shape = (ShapeEntry) this.glyphs.get(new Character(c));
    // A character missing from the table uses the entry for '\1', as in shaping.
    if (shape == null)
      shape = (ShapeEntry) this.glyphs.get(new Character('\1'));
    return shape.isolatedForm.advance;
  }
  
  public final int stringWidth(String str) 
  {
    GlyphInfo[] glyphs = ArabicShaper.shapeText(this, str, false, false);

    int width = 0;

    for (int i = 0; i < glyphs.length; i++) {
      width += glyphs[i].advance;
    }   
   return width;
  }
  
  /**
   * Sums the first endAt advances, then adjusts when the glyph before the cut joins in the reading
   * direction (join bit 1 for RTL, 2 for LTR). The joined run and spaces before the cut are
   * removed, then the joined run after it is added. Example with advances 5, 6, 7, 8, endAt = 2
   * and glyphs 0..2 joining: 11 - 6 - 5 + 7 = 7. An endAt past the text length throws.
   */
  public final int getFittedWidth(String text, int endAt, boolean RTL)
  {
    if (endAt > text.length()) 
      throw new IllegalArgumentException("Out of bounds: " + text.length() + "<" + endAt);
    
    GlyphInfo[] glyphs;
    glyphs = ArabicShaper.shapeText(this, text, RTL, false);
    
    int width = 0;
    for (int i = 0; i < endAt; i++) {
      width += glyphs[i].advance;
    }

    final int direction = RTL ? 1 : 2;
    if (endAt > 0)
      if ((glyphs[endAt - 1].style.joinType & direction) > 0)
      {
        for (int i = endAt - 1; 
             i >= 0 && ((glyphs[i].style.joinType & direction) > 0 || glyphs[i].ch == ' '); 
             i--)
        {
          width -= glyphs[i].advance;
        }

        // Unadvance weak items
        for (int i = endAt; 
             i < glyphs.length && (glyphs[i].style.joinType & direction) > 0;
             i++)
        {
          width += glyphs[i].advance;
        }
      }
    
    return width;
  }
  
  private void loadFont(InputStream in) 
  {
    try 
    {     
      DataInputStream dis = new DataInputStream(in);

      // Stream layout: an int version that must be 1, one byte of line height, one skipped byte,
      // glyph records until a zero character, then an int atlas length and the image bytes.
      if (dis.readInt() != 1)
        throw new IllegalArgumentException("vesion of font are not supported");

      this.lineHeight = dis.read();
      // Header byte that is not used
      dis.read();
      
      ShapeEntry entry;
      
      while (true) 
      {
        entry = new ShapeEntry();
        entry.ch = dis.readChar();

        // A zero character ends the glyph table
        if (entry.ch == '\0')
          break;

        // A record holds the character, a join-type byte, the isolated form, and three more forms
        // each preceded by a presence flag. Each form stores a char code, char atlas x and y, byte
        // advance and byte width, and points back to its entry through style.
        entry.joinType = dis.read();
        
        entry.isolatedForm = new GlyphInfo();
        entry.isolatedForm.ch = dis.readChar();
        entry.isolatedForm.atlasX = dis.readChar();
        entry.isolatedForm.atlasY = dis.readChar();
        entry.isolatedForm.advance = dis.read();
        entry.isolatedForm.width = dis.read();
        entry.isolatedForm.style = entry;

        if (dis.readBoolean()) 
        {
          entry.initialForm = new GlyphInfo();
          entry.initialForm.ch = dis.readChar();
          entry.initialForm.atlasX = dis.readChar();
          entry.initialForm.atlasY = dis.readChar();
          entry.initialForm.advance = dis.read();
          entry.initialForm.width = dis.read();
          entry.initialForm.style = entry;
        }

        if (dis.readBoolean()) 
        {
          entry.medialForm = new GlyphInfo();
          entry.medialForm.ch = dis.readChar();
          entry.medialForm.atlasX = dis.readChar();
          entry.medialForm.atlasY = dis.readChar();
          entry.medialForm.advance = dis.read();
          entry.medialForm.width = dis.read();
          entry.medialForm.style = entry;
        }

        if (dis.readBoolean()) 
        {
          entry.finalForm = new GlyphInfo();
          entry.finalForm.ch = dis.readChar();
          entry.finalForm.atlasX = dis.readChar();
          entry.finalForm.atlasY = dis.readChar();
          entry.finalForm.advance = dis.read();
          entry.finalForm.width = dis.read();
          entry.finalForm.style = entry;
        }

        // A later record for the same character replaces the earlier one.
        this.glyphs.put(new Character(entry.ch), entry);
      }

      int atlasSize = dis.readInt();
      byte[] atlas = new byte[atlasSize];
      
      dis.readFully(atlas);
      this.atlas = Image.createImage(atlas, 0, atlasSize);

      // The atlas height must be a whole multiple of the line height; a zero line height makes
      // this modulo throw instead.
      if (this.atlas.getHeight() % this.lineHeight != 0)
        throw new IllegalArgumentException("Image size is illegal");
      
      dis.close();
    } 
    catch (Throwable t) 
    {
      // The constructor can thus surface IOExceptions and parse failures without declaring them.
      throw sneakyThrow(t);
    }
  }

  // Rethrows any throwable unchanged without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
  {
    throw (T) t;
  }
}
