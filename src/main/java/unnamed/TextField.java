/*
 * Single-line text input driven by key events. Number keys enter characters multi-tap style
 * through the current character layout, and other positive key codes insert directly. Left and
 * right move the cursor, while star, pound and codes 8 and -8 edit the text or switch layouts.
 * Text lives in a TextBuffer, the insertion point in a CursorController, and an added
 * TextFieldScroller child holds the visible offset. lastKey and multiTapIndex carry state between
 * presses, and changes fire "Text" or "Layout" property events.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TextField extends Widget {
    private TextBuffer textBuffer;
    private Vector layouts;
    private CharLookup defaultLayout;
    private char maskChar;
    private boolean enabled;
    /**
     * While set, the next typed character first clears all text, and star or code 8 clear
     * everything instead of deleting one character.
     */
    private boolean sticky;
    private boolean passwordMode;
    private boolean shiftActive;
    private PeriodicTask multiTapTimer;
    private CursorController cursor;
    private TextFieldScroller caret;
    private Drawable normalBorder, focusedBorder;
    /**
     * Key code of the previous handled press; a number key equal to it cycles the last character
     * instead of inserting a new one.
     */
    private int lastKey;
    private int layoutIndex;
    /**
     * -1 means no length limit; otherwise typing stops once the buffer holds this many characters.
     */
    private int maxLength;
    private int multiTapIndex;
    
    public TextField() {
        this.textBuffer = new TextBuffer(this, 50);
        this.cursor = new CursorController(this);
        this.caret = new TextFieldScroller(this);
        this.enabled = true;
        this.lastKey = 0;
        this.maxLength = -1;
        this.defaultLayout = new DefaultLayout();
        this.passwordMode = false;
        this.maskChar = '*';
        this.shiftActive = false;
        this.normalBorder = Theme.getInstance().getBorder(4013);
        this.focusedBorder = Theme.getInstance().getBorder(4014);
        this.multiTapTimer = new PeriodicTask(new StartTask(this), 1500, false);
        this.add(this.caret);
        this.setFocusable(true);
    }
    
    public void addLayout(CharLookup layout) {
        if (this.layouts == null) {
            this.layouts = new Vector();
        }
        this.layouts.addElement(layout);
        this.firePropertyChanged("Layout");
    }
    
    /**
     * With no added layouts the default one is used; the index is clamped to the last entry, so an
     * index past the end picks the final layout.
     */
    private CharLookup currentLayout() {
        if (this.layouts == null) {
            return this.defaultLayout;
        }
        return (CharLookup)this.layouts.elementAt(Math.min(this.layoutIndex, this.layouts.size() - 1));
    }
    
    public void repaintIfFocused() {
        if (this.hasFocus()) {
            this.caret.repaint();
        }
    }
    
    public String getText() {
        return TextBuffer.getText(this.textBuffer);
    }
    
    /**
     * Height is font height plus top and bottom padding and border, and width is three times that:
     * font 12, padding 2+2 and border 1+1 give 18 by 54.
     */
    public Size getPreferredSize() {
        Insets insets = this.getStyle().getPadding();
        Insets borderSize = this.normalBorder.getSize();
        int fontHeight = this.getFont().getHeight();
        int height = fontHeight + (insets.top + insets.bottom);
        height += borderSize.top + borderSize.bottom;
        return new Size(3 * height, height);
    }
    
    public void setSticky(boolean sticky) {
        if (this.sticky != sticky) {
            this.sticky = sticky;
            this.caret.repaint();
        }
    }
    
    private void moveCursor(int by) {
        // The scroller offset is refreshed after the cursor moves, so it follows the new position;
        // moveCursor(0) only refreshes.
        this.cursor.moveCursor(by);
        TextFieldScroller.refreshOffset(this.caret);
        TextBuffer.relayout(this.textBuffer);
    }
    
    public void handleKey(int type, int keyCode, int gameAction, boolean isChar) {
        if (this.enabled && this.hasFocus()) {
            switch (type) {
                case 1:
                case 3: {
                    // Positive codes except star, pound, 8 and 13 enter text; everything else
                    // falls to the cursor and editing branches below.
                    if (keyCode > 0 && keyCode != Canvas.KEY_STAR && keyCode != Canvas.KEY_POUND && -Math.abs(keyCode) != -8 && keyCode != 8 && keyCode != 13) {
                        if (this.maxLength != -1 && this.textBuffer.length() >= this.maxLength) {
                            return;
                        }
                        // A sticky field is emptied before the first new character, so typing
                        // replaces the whole text.
                        if (this.sticky) {
                            this.clearText();
                        }
                        if (!isChar && keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
                            // multi-tap input on the number keys
                            CharLookup ctl = this.currentLayout();
                            String s = ctl.getString(keyCode - Canvas.KEY_NUM0, null);
                            // Repeating the same number key cycles through its string: with four
                            // characters and index 3, the next press wraps to 0 and replaces the
                            // character before the cursor.
                            if (keyCode == this.lastKey && s.length() > 1) {
                                this.multiTapIndex = (this.multiTapIndex + 1) % s.length();
                                this.textBuffer.replaceChar(this.cursor.getCursor() - 1, s.charAt(this.multiTapIndex));
                                this.moveCursor(0);
                                this.firePropertyChanged("Text");
                            } else {
                                this.multiTapIndex = 0;
                                // A new key starts at the string's first character, or at getChar
                                // when the string is empty.
                                if (!this.insertChar((s.length() > 0) ? s.charAt(0) : ctl.getChar(keyCode))) {
                                    return;
                                }
                            }
                            this.multiTapTimer.signal(true);
                        } else {
                            CharLookup ctl = this.currentLayout();
                            if (!this.insertChar(isChar ? (char) keyCode : ctl.getChar(keyCode))) {
                                return;
                            }
                        }
                    } else if (gameAction == Canvas.LEFT) {
                        this.moveCursor(this.isMirrored() ? 1 : -1);
                    } else if (gameAction == Canvas.RIGHT) {
                        this.moveCursor(this.isMirrored() ? -1 : 1);
                    } else if (gameAction != Canvas.FIRE && keyCode != 13) {
                        if (-Math.abs(keyCode) != -8 && keyCode != Canvas.KEY_STAR) {
                            if (keyCode != Canvas.KEY_POUND) {
                                // Any other key ends the multi-tap sequence and returns before the
                                // tail, so stickiness is left as it was.
                                this.lastKey = 0;
                                return;
                            }
                            // '#' switches to the next layout
                            if (this.layouts != null) {
                                // Pound advances the layout index, wrapping to 0 after the last
                                // layout; without added layouts it does nothing here.
                                if (++this.layoutIndex >= this.layouts.size()) {
                                    this.layoutIndex = 0;
                                }
                                this.firePropertyChanged("Layout");
                            }
                        } else if (!this.sticky && type != 3) {
                            // The cursor moves back first, so deleting at its new index removes
                            // the character that was before it: cursor 3 becomes 2 and index 2 is
                            // removed.
                            if (this.cursor.getCursor() > 0) {
                                this.moveCursor(-1);
                                this.textBuffer.deleteChar(this.cursor.getCursor());
                                this.firePropertyChanged("Text");
                            }
                        } else if (this.textBuffer.length() > 0) {
                            this.clearText();
                            this.firePropertyChanged("Text");
                        }
                    }
                    // Every path that reaches here ends stickiness, records the key for multi-tap
                    // and repaints the caret.
                    this.setSticky(false);
                    this.lastKey = keyCode;
                    this.caret.repaint();
                    break;
                }
                default:
                    break;
            }
        }
    }
    
    private void clearText() {
        // Cursor and view offset are reset together with the buffer, so neither refers to a
        // position in the removed text.
        this.cursor.setCursor(0);
        this.caret.viewOffset = 0;
        this.textBuffer.clear();
        this.caret.repaint();
    }
    
    private boolean insertChar(char c) {
        // Inserts at the cursor, fires "Text", then steps the cursor past the new character.
        this.textBuffer.insertChar(this.cursor.getCursor(), c);
        this.firePropertyChanged("Text");
        this.moveCursor(1);
        return true;
    }
    
    public void handleEvent(int event, Object param) {
        switch (event) {
            case 8: {
                // The caret child gets the border's inner area one pixel narrower, and its scroll
                // is clamped to the new size.
                Rectangle rect = this.normalBorder.layout(this.getBounds());
                int x = rect.getX();
                int y = rect.getY();
                int width = rect.getWidth() - 1;
                int height = rect.getHeight();
                this.caret.setBounds(x, y, width, height);
                TextFieldScroller.clampScroll(this.caret);
                break;
            }
            case 9: {
                this.cursor.setShown(this.enabled && this.hasFocus());
                break;
            }
            case 10: {
                this.cursor.setShown(false);
                this.multiTapTimer.signal(false);
                break;
            }
            case 11: {
                this.cursor.setShown(true);
                this.repaint();
                break;
            }
            case 12: {
                System.out.println("WIDGET_FOCUS_LOST");
                // Signals the multi-tap task with false just as event 10 does, then hides the
                // cursor and repaints.
                this.multiTapTimer.signal(false);
                this.cursor.setShown(false);
                this.repaint();
            }
        }
    }
    
    public void setPasswordMode(boolean passwordMode) {
        this.passwordMode = passwordMode;
    }
    
    protected void paint(Graphics g) {
        Rectangle rect = this.getBounds();
        Drawable d = (this.hasFocus()) ? this.focusedBorder : this.normalBorder;
        d.paint(g, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    static int resetLastKey(TextField that, int newVal) {
        // Clearing lastKey makes the next number key start a new character rather than cycle;
        // always returns 0.
        that.lastKey = 0;
        return 0;
    }

    static int resetMultiTap(TextField that, int newVal) {
        // Restarts multi-tap cycling at the first character of a key's string; always returns 0.
        that.multiTapIndex = 0;
        return 0;
    }

    //getters
    static CursorController getCursor(TextField that) {
        return that.cursor;
    }

    static TextFieldScroller getCaret(TextField that) {
        return that.caret;
    }

    static boolean isPasswordMode(TextField that) {
        return that.passwordMode;
    }

    static boolean isSticky(TextField that) {
        return that.sticky;
    }

    static TextBuffer getTextBuffer(TextField that) {
        return that.textBuffer;
    }
    //end getters

    //util
    static void moveCursorOf(TextField that, int by) {
        that.moveCursor(by);
    }
}
