/*
 * Checkable widget painted in one of three styles: style 1 draws a border that changes with the
 * checked state and centres the caption, while styles 2 and 3 draw a square or round mark, or
 * theme images, beside the caption. Buttons sharing a ListenerList act as a radio group: checking
 * one unchecks the others, and inside a group FIRE or pointer type 6 only checks. Every change of
 * state notifies listeners with an EventData holding this button and repaints.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ToggleButton extends Widget {

    private Drawable checkedBorder;
    private Drawable uncheckedBorder;
    private Image checkedImage;
    private Image uncheckedImage;

    private boolean checked;
    private String caption;
    private String hint;
    private int style;

    /**
     * Shared list of grouped buttons; setChecked casts every element to ToggleButton.
     */
    private ListenerList group;

    public void setCheckedBorder(Drawable drawable) {
        // Rejects null, so once construction succeeds both border fields hold a value.
        if (drawable == null) {
            throw new IllegalArgumentException("null border");
        } else {
            this.checkedBorder = drawable;
        }
    }

    public void setUncheckedBorder(Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("null border");
        } else {
            this.uncheckedBorder = drawable;
        }
    }

    public String getHint() {
        return hint;
    }
    public void setHint(String hint) {
        this.hint = hint;
    }
    
    public void setStyle(int style) {
        // Layout is redone only when the style actually changes.
        if (this.style != style) {
            this.style = style;
            updateLayout();
        }
    }

    public ToggleButton() {
        this(null, false, null, 1);
    }

    public ToggleButton(String caption, boolean checked) {
        this(caption, checked, null, 1);
    }

    public ToggleButton(String caption, boolean checked, ListenerList group) {
        this(caption, checked, group, 1);
    }

    private ToggleButton(String caption, boolean checked, ListenerList group, int style) {
        // Borders, images and colours come from the theme by fixed ids before the caption and
        // state are set.
        this.setCheckedBorder(Theme.getInstance().getBorder(4000));
        this.setUncheckedBorder(Theme.getInstance().getBorder(4001));
        this.checkedImage = Theme.getInstance().getImage(3000);
        this.uncheckedImage = Theme.getInstance().getImage(3001);
        this.setBackground(Theme.getInstance().getColor(1005));
        this.setColor(Theme.getInstance().getColor(1006));
        this.setFocusable(true);

        this.caption = caption;
        this.checked = checked;
        this.group = group;
        this.style = 1;
        if (this.group != null) {
            this.group.removeListener(this);
        }
        this.group = group;
        // Joining the group lets setChecked reach the other members.
        if (this.group != null) {
            this.group.addListener(this);
        }
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        // Does nothing on an unchanged value; this also ends the recursion below, since members
        // that are already unchecked return at once.
        if (this.checked != checked) {
            this.checked = checked;
            // Only checking spreads: each other group member is set to false, which notifies its
            // own listeners; unchecking leaves the others alone.
            if (this.group != null && checked) {
                Enumeration listeners = this.group.getListeners();
                while (listeners.hasMoreElements()) {
                    ToggleButton button = (ToggleButton) listeners.nextElement();
                    if (!button.equals(this)) {
                        button.setChecked(false);
                    }
                }
            }
            // Listeners run after the other members have been unchecked.
            notifyListeners(new EventData(this, null));
            repaint();
        }
    }

    public Size getPreferredSize() {
        // Width is caption width plus the checked border's left and right and the insets, and
        // height is font height plus the matching top and bottom values: caption 40, border 2+2
        // and insets 1+1 give 46 wide.
        int width = this.caption == null ? 0 : this.getFont().stringWidth(this.caption);
        int height = this.getFont().getHeight();
        if (this.checkedBorder != null) {
            width += this.checkedBorder.getSize().left + this.checkedBorder.getSize().right;
            height += this.checkedBorder.getSize().top + this.checkedBorder.getSize().bottom;
        }
        width += this.getInsets().left + this.getInsets().right;
        height += this.getInsets().top + this.getInsets().bottom;
        return new Size(width, height);
    }

    protected void paint(Graphics graphics) {
        // Without a caption nothing at all is painted, not even the focus rectangle.
        if (this.caption == null) {
            return;
        }
        Rectangle boundsRect = this.getBounds();
        int boxSize = this.getFont().getHeight();
        int yOffset = boundsRect.getY();
        graphics.setColor(this.getColor());
        if (this.style == 1) {
            // Checked and unchecked states use separate borders; later drawing and the focus
            // rectangle use the border's inner area.
            Drawable border = this.checked ? this.checkedBorder : this.uncheckedBorder;
            // paint border
            border.paint(graphics, boundsRect.getX(), boundsRect.getY(), boundsRect.getWidth(), boundsRect.getHeight());
            // layout region
            boundsRect = border.layout(boundsRect);

            // the caption shifts by one pixel while checked
            int pressOffset = this.checked ? 1 : 0;

            if (this.caption != null) {
                graphics.setColor(this.getColor());
                // The centre point comes from the widget's own size: 100x20 gives 50,10, or 51,11
                // while checked.
                this.getFont().drawAligned(
                        graphics, 
                        this.caption, 
                        (this.getWidth() >> 1) + pressOffset, 
                        (this.getHeight() >> 1) + pressOffset, 
                        this.isMirrored(), 
                        Graphics.HCENTER | Graphics.VCENTER);
            }
        } else if (this.style == 3) {
            // radio style: round mark beside the caption
            int boxX = (this.isMirrored() ? boundsRect.getWidth() - boxSize : 0) + boundsRect.getX();
            // boxX puts the mark at the left edge, or at the right edge when mirrored: width 100
            // and font height 16 give 0 or 84, plus the bounds x.
            graphics.setStrokeStyle(Graphics.SOLID);

            if (this.checked) {
                if (this.checkedImage == null) {
                    // With no image, the checked mark is an outline inset 2 pixels plus a filled
                    // disc inset 4: height 16 gives a 12-pixel ring and a 9-pixel dot.
                    graphics.drawArc(
                            boxX + 2, 
                            2, 
                            boundsRect.getHeight() - 4, 
                            boundsRect.getHeight() - 4, 
                            0, 
                            360);
                    graphics.fillArc(
                            boxX + 4, 
                            4, 
                            boundsRect.getHeight() - 7, 
                            boundsRect.getHeight() - 7, 
                            0, 
                            360);
                } else {
                    // Images are drawn at the mark position with anchor 0, top edge at the bounds
                    // y.
                    graphics.drawImage(this.checkedImage, boxX, yOffset, 0);
                }
            } else if (this.uncheckedImage == null) {
                graphics.drawArc(
                        boxX + 2, 
                        2, 
                        boundsRect.getHeight() - 4, 
                        boundsRect.getHeight() - 4, 
                        0, 
                        360);
            } else {
                graphics.drawImage(this.uncheckedImage, boxX, yOffset, 0);
            }


            // The caption x is boxX plus the mark width, or boxX itself when mirrored.
            this.getFont().drawTextDirected(graphics, this.caption, boxX + (this.isMirrored() ? 0 : boxSize), yOffset, this.isMirrored());
        } else if (this.style == 2) {
            // The mark is placed by the same rule as in style 3.
            int boxX = (this.isMirrored() ? boundsRect.getWidth() - boxSize : 0) + boundsRect.getX();
            graphics.setStrokeStyle(Graphics.SOLID);

            // same as the radio style, with a square mark
            if (this.checked) {
                if (this.checkedImage == null) {
                    // Square version of the same insets: an outline at +2 and a filled square at
                    // +4, sized height minus 7.
                    graphics.drawRect(
                            boxX + 2, 
                            2, 
                            boundsRect.getHeight() - 4, 
                            boundsRect.getHeight() - 4);
                    graphics.fillRect(
                            boxX + 4, 
                            4, 
                            boundsRect.getHeight() - 7, 
                            boundsRect.getHeight() - 7);
                } else {
                    graphics.drawImage(
                            this.checkedImage, 
                            boxX, 
                            yOffset, 
                            0);
                }
            } else if (this.uncheckedImage == null) {
                graphics.drawRect(
                        boxX + 2, 
                        2, 
                        boundsRect.getHeight() - 4, 
                        boundsRect.getHeight() - 4);
            } else {
                graphics.drawImage(
                        this.uncheckedImage, 
                        boxX, 
                        yOffset, 
                        0);
            }

            this.getFont().drawTextDirected(graphics, this.caption, boxX + (this.isMirrored() ? 0 : boxSize), yOffset, this.isMirrored());
        }
        // Focus is a dotted rectangle one pixel inside the bounds, or inside the border's area for
        // style 1.
        if (this.hasFocus()) {
            graphics.setColor(this.getColor());
            graphics.setStrokeStyle(Graphics.DOTTED);
            graphics.drawRect(boundsRect.getX() + 1, boundsRect.getY() + 1, boundsRect.getWidth() - 2, boundsRect.getHeight() - 2);
        }
    }

    public void handleKey(int type, int keyCode, int gameAction, boolean virtual) {
        // Only type 2 key events with FIRE act, and only while focused.
        if (this.hasFocus()) {
            switch (type) {
                case 2:
                    switch (gameAction) {
                        case Canvas.FIRE:
                            // Outside a group FIRE toggles; inside a group it only checks, since
                            // unchecking happens when another member is checked.
                            if (this.group == null) {
                                this.setChecked(!this.checked);
                            } else {
                                this.setChecked(true);
                            }
                            break;
                        default: break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void handlePointer(int type, int x, int y, int modifiers) {
        switch (type) {
            case 4:
                // Type 4 pointer events only take focus, when the button can hold it.
                if (this.isFocusable()) {
                    this.requestFocus();
                }
                break;
            case 6:
                // Type 6 follows the same toggle-or-check rule as FIRE, with no focus check.
                if (this.group == null) {
                    this.setChecked(!this.checked);
                } else {
                    this.setChecked(true);
                }

                break;
            default:
                break;
        }    
    }
}
