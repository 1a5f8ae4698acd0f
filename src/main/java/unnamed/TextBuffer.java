/*
 * Holds a TextField's text as a String and rebuilds it for each single-character insert, replace
 * or delete. Every change goes through setText, which wraps the text into lines at the owner's
 * width; relayout then updates lineWidth and the cached cursor, which can trigger
 * TextFieldScroller.clampScroll. The static accessors expose this private state to the other
 * classes in the package.
 */
package unnamed;

/**
 * Handles text buffer for instance of TextField widget. Provides simple API for
 * string insertion, replacement and removal.
 */
final class TextBuffer
{
  private final TextField owner;

  private String   text;
  private String[] lines;

  private int cachedCursor;
  private int lineWidth;

  TextBuffer(TextField that, int size)
  {
    this.owner = that;
    this.text  = "";
    
    lines = new String[0];
  }
  
  /**
   * lineWidth becomes the fitted width of the text up to the owner's cursor, measured in the
   * owner's direction. It is computed before the cached cursor is reset to 0.
   */
  private void relayout()
  {
    final int textLen = this.owner.getFont().getFittedWidth(getText(), 
                                                      TextField.getCursor(this.owner).getCursor(), 
                                                      this.owner.isMirrored());
        
    setCursor(0);
    lineWidth = textLen; 
  }

  private void setText(String text)
  {
    this.text = text;
    
    lines =
      TextUtils.wrapText(this.text,
                         this.owner.getFont(),
                         this.owner.getWidth(),
                         null);

    relayout();
  }
  
  public final String getText() 
  {
    if (TextField.isPasswordMode(this.owner))
    {
      // Password text is returned unmasked as well
    }

    return this.text;
  }
  
  public final int length() {
    return this.text.length();
  }

  /**
   * at must lie in 0..length, or substring throws; the method always returns true.
   */
  public final boolean insertChar(int at, char ch)
  {
    StringBuffer buf = new StringBuffer();

    buf.append(text.substring(0, at));
    buf.append(ch);
    buf.append(text.substring(at));

    setText(buf.toString());
    return true;
  }

  /**
   * at must be below length, because the text is kept from at + 1 onward.
   */
  public final void replaceChar(int at, char ch)
  {
    StringBuffer buf = new StringBuffer();

    buf.append(text.substring(0, at));
    buf.append(ch);

    buf.append(text.substring(at + 1));
    setText(buf.toString());
  }
  
  public final void deleteChar(int at)
  {
    StringBuffer buf = new StringBuffer();
    
    buf.append(text.substring(0, at));
    buf.append(text.substring(at + 1));
    
    setText(buf.toString());
  }

  /**
   * Resets the fields directly, without wrapping or relayout; setCursor still clamps the scroll if
   * the cached cursor was not 0.
   */
  public final void clear()
  {
    this.text = "";
    this.lineWidth = 0;
    this.setCursor(0);
    
    this.lines = new String[0];
  }
  
  // -----------------------------------------------------------
  // Implementation stuff
  // -----------------------------------------------------------

  private void setCursor(int position)
  {
    // Only a changed position triggers the scroll clamp.
    if (cachedCursor != position)
    {
      cachedCursor = position;
      TextFieldScroller.clampScroll(TextField.getCaret(owner));
    }
  }

  static String getText(TextBuffer that)
  {
    return that.text;
  }

  static void relayout(TextBuffer that)
  {
    that.relayout();
  }

  static String[] getLines(TextBuffer that) {
    return that.lines;
  }

  static int lineWidth(TextBuffer that) {
    return that.lineWidth;
  }

  static int cachedCursor(TextBuffer that) {
    return that.cachedCursor;
  }
}
