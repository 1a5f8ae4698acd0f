/*
 * Paints a TextField's text, a highlight pane when the field is sticky, and a caret, shifted
 * sideways by viewOffset so the end of overflowing text stays in view. Pointer actions 4 and 7 map
 * an x position to a character index and move the editor's cursor there, while actions 6 and 8 set
 * the sticky state. clampScroll and scrollBy keep a separate vertical scrollOffset within the
 * height of the wrapped lines, and clampScroll keeps the ProgressBar child hidden.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Internal widget that draws the text of a TextField with its selection and caret.
 */
final class TextFieldScroller extends Widget
{
  private final TextField editor;

  /**
   * Vertical scroll, always 0 or negative, clamped by scrollBy.
   */
  private int    scrollOffset;
  private int    dragOrigin;

  /**
   * Horizontal shift in pixels, 0 when the text fits; updateViewOffset sets it.
   */
  public int viewOffset;

  public TextFieldScroller(TextField editor)
  {
    this.editor = editor;

    this.scrollbar = new ProgressBar(1);

    setFocusable(false);
    this.scrollbar.setVisible(false);

    add(scrollbar);
  }

  public final void paint(Graphics g)
  {
    TextFont font = getFont();

    // Draw bright text selection background
    int textCol = this.editor.getColor();

    int paintPane = this.editor.getColor();
    if (TextField.isSticky(this.editor))
    {
      // Invert the RGB part of the color, keeping the upper bits
      paintPane = 0xFFFFFF - (paintPane & 0xFFFFFF) | (paintPane & ~0xFFFFFF);
      // Example: 0xFF202020 becomes 0xFFDFDFDF.
      g.setColor(paintPane);
    }
    
    TextBuffer buf = TextField.getTextBuffer(this.editor);
    String text = buf.getText();

    if (TextField.isSticky(this.editor))
    {
      g.setColor(textCol);

      int paneWidth = font.stringWidth(text);
      // The view offset scrolls toward the text's end: right when mirrored, left otherwise.
      int startX    = isMirrored() ? getWidth() - paneWidth + viewOffset : -viewOffset;

      // The pane is filled in the normal text color, and the text drawn next uses the inverted
      // color on top of it.
      g.fillRect(startX, 0, paneWidth + 1, getHeight());
    }
    
    g.setColor(TextField.isSticky(this.editor) ? paintPane : textCol);
    // Mirrored text is drawn right to left from its right edge at width + viewOffset; otherwise it
    // starts at -viewOffset.
    font.drawTextDirected(g, text, isMirrored() ? this.getWidth() + viewOffset : 0 - viewOffset, 0, isMirrored());

    // Draw the cursor
    if (TextField.getCursor(this.editor).isShown() && this.editor.hasFocus())
    {
      // The caret sits at the text width up to the cursor, shifted by the view and capped inside
      // the widget. Example: width 100, lineWidth 130 and viewOffset 40 give 90, or 9 when
      // mirrored.
      int caretX = 
        Math.min(TextBuffer.lineWidth(TextField.getTextBuffer(this.editor)) 
                 - this.viewOffset, 
                 getWidth() - 1);
      
      if (isMirrored()) 
        caretX = getWidth() - caretX - 1;

      g.drawLine(caretX, 0, caretX, getHeight());
    }
  }

  public final void handleEvent(int event, Object data)
  {
    switch(event)
    {
    case 8:
      // Event 8 places the scrollbar along the right edge, with the width from theme value
      // 2000, and recomputes the view offset.
      int scrollbarWidth = Theme.getInstance().getSize(2000);

      this.scrollbar.setBounds(getWidth() - scrollbarWidth, 0, scrollbarWidth, getHeight());
      updateViewOffset();
      break;
    }
  }

  public final void handlePointer(int action, int x, int y, int mask)
  {
    switch (action)
    {
    // Only actions 4 and 7 fall through to the selection code below; the other handled actions
    // return early.
    case 4:  
      dragOrigin = y; 
      break;

    case 7:  
      break; 

    case 6:
      if (mask == 2)
      {
        this.editor.setSticky(true);
        return;
      }
      return;

    case 8:
      this.editor.setSticky(true);
      return;

    default:
      return;
    }
    
    // Handle pointer selection

    if (!this.editor.hasFocus()) 
      this.editor.requestFocus();

    char[] chars = TextField.getTextBuffer(this.editor).getText().toCharArray();
    int len = TextField.getTextBuffer(this.editor).length();
    TextFont font = this.editor.getFont();

    // In a mirrored widget, x is measured from the right edge, so the walk below always runs from
    // the start of the text.
    int X = isMirrored() ? this.getWidth() - x : x;

    // Calculate selected character
    int currX = 0;
    int i = 0;
    currX -= viewOffset;

    // Walks character widths from -viewOffset to the character containing X, then rounds to its
    // nearer edge. Example with 10-pixel characters, viewOffset 0 and X = 14: the first character
    // ends at 10, the second spans 10..20, and 14 is below its midpoint 15, so i = 1.
    while (i < len)
    {
      int newX = currX + font.charWidth(chars[i]);
      if (X > newX)
      {
        currX = newX;
        i++;
      }
      else
      {
        if (X >= (currX + newX) >> 1) i++;
        break;
      }
    }

    // The cursor moves by a relative step from its current position, and equal positions skip the
    // call.
    int dst = i - TextField.getCursor(this.editor).getCursor();
    if (dst != 0)
      TextField.moveCursorOf(this.editor, dst);

    this.editor.setSticky(false);
    repaint();
  }

  static void refreshOffset(TextFieldScroller that)
  {
    that.updateViewOffset();
  }
  
  /**
   * Keeps the cursor's row in view, using the font height as the row size. A row within the first
   * view height resets scrollOffset to 0; otherwise scrollBy moves by the distance the row lies
   * above the top or below the bottom.
   */
  static void clampScroll(TextFieldScroller that)
  {
    TextFont font     = that.editor.getFont();
    
    final int charWidth = font.getHeight();
    final int curPos    = TextBuffer.cachedCursor(TextField.getTextBuffer(that.editor)) * charWidth + that.scrollOffset;

    // Scroll text under cursor if it becomes invisible    
    if (TextBuffer.cachedCursor(TextField.getTextBuffer(that.editor)) * charWidth <= that.getHeight())
      that.scrollOffset = 0;
    else if (curPos < 0) 
      that.scrollBy(-curPos);
    else if (curPos + charWidth > that.getHeight()) 
      that.scrollBy(that.getHeight() - (curPos + charWidth));

    final int charHeight = that.editor.getFont().getHeight();
    if (charHeight * TextBuffer.getLines(TextField.getTextBuffer(that.editor)).length > that.getHeight())
    {
      // The scroll indicator stays hidden even for overflowing text
    }
    that.scrollbar.setVisible(false);
  }
  
  // -----------------------------------------------------------
  // Implementation stuff
  // -----------------------------------------------------------

  private ProgressBar scrollbar;

  /**
   * Clamps the offset between height - textHeight and 0, and the scrollbar shows its negation.
   * Example with a 100-pixel view and 160 pixels of lines: at offset -50, dY = -20 becomes -10, so
   * the offset reaches -60.
   */
  private void scrollBy(int dY)
  {
    final int charHeight = this.editor.getFont().getHeight();
    final int textHeight = TextBuffer.getLines(TextField.getTextBuffer(this.editor)).length * charHeight;

    if (scrollOffset + dY > 0) 
      dY = -scrollOffset;
    if (textHeight + scrollOffset + dY < this.getHeight()) 
      dY = -(textHeight + scrollOffset) + this.getHeight();
    if (dY == 0) return;

    scrollOffset += dY;

    this.scrollbar.setOffset(-scrollOffset);
  }

  /**
   * viewOffset is how far the whole text overflows the width: 150 pixels of text in a 100-pixel
   * widget gives 50, and text that fits gives 0.
   */
  private void updateViewOffset()
  {
    int selPosX = getWidth(); 

    TextFont font = getFont();
    int textWidth = font.stringWidth(TextField.getTextBuffer(this.editor).getText());

    if (textWidth > selPosX)
      viewOffset = textWidth - selPosX;
    else
      viewOffset = 0;
  }
}
