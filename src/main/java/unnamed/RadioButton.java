/*
 * List entry that shows a label with a round mark, drawn from theme images 3000 and 3001 or as
 * circles when those are null. Buttons sharing a Selection are held in its buttons vector;
 * selecting one deselects the others, and choosing the entry selects it.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RadioButton extends ListItem {
    private boolean selected = false;
    private Selection group;
    private Image onImage;
    private Image offImage;

    public RadioButton(String name, boolean selected, Selection group) {
        setName(name);
        this.selected = selected;
        this.group = group;
        // Registering here lets setSelected find and clear the other buttons of the group.
        if (group != null)
            group.buttons.addElement(this);
        onImage = Theme.getInstance().getImage(3000);
        offImage = Theme.getInstance().getImage(3001);
    }

    public final int measureWidth(int size) {
        if (getPanel() != null && getName() != null) {
            int textWidth = getPanel().getFont().stringWidth(getName());
            // Width is the label plus the on image's width, or plus size when there is no image;
            // with no panel or name the entry takes no space.
            return textWidth + (onImage == null ? size : onImage.getWidth());
        }
        return 0;
    }

    protected final int measureHeight() {
        if (getPanel() != null && getName() != null)
            return getPanel().getFont().getHeight();
        
        return 0;
    }

    protected final void paint(Graphics graphics, int size, int x, int y) {
        if (getPanel() != null && getName() != null && getOwner() != null) {
            int imageWidth = onImage == null ? size : onImage.getWidth();
            int width = getOwner().getBounds().getWidth();
            boolean focusable = getOwner().isFocusable();
            // When the owner is focusable the mark starts at owner width minus image width plus x,
            // otherwise at x; for width 100 and a 12-wide image it starts at x + 88.
            int textX = (focusable ? width - imageWidth : 0) + x;
            graphics.setColor(getOwner().getColor());
            getPanel().getFont().drawTextDirected(graphics, getName(), textX, y, focusable);
            if (selected) {
                if (onImage == null) {
                    // Without images the selected mark is a ring with a filled dot inset by 2; for
                    // size 14 the ring is 12 across and the dot 9.
                    graphics.drawArc(textX + 2, y + 1, size - 2, size - 2, 0, 360);
                    graphics.fillArc(textX + 4, y + 3, size - 5, size - 5, 0, 360);
                } else
                    graphics.drawImage(onImage, textX, y + (size - onImage.getHeight()) / 2, 0);
            } else if (offImage == null)
                graphics.drawArc(textX + 2, y + 1, size - 2, size - 2, 0, 360);
            else
                graphics.drawImage(offImage, textX, y + (size - offImage.getHeight()) / 2, 0);
        }
    }

    public final void setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            // Only a change to true clears the others, and their setSelected(false) calls do not
            // cascade further.
            if (group != null && selected) {
                for (Enumeration enumeration = group.buttons.elements(); enumeration.hasMoreElements();) {
                    ListItem widget = (ListItem)enumeration.nextElement();
                    if (widget instanceof RadioButton && !widget.equals(this))
                        ((RadioButton)widget).setSelected(false);
                }
            }
            getOwner().repaint();
        }
    }

    /**
     * Choosing selects this button, which deselects the rest of its group.
     */
    protected final void onChosen() {
        setSelected(true);
    }
}
