/*
 * A vertical list of ListItem contents, each wrapped in a SelectableItem child that draws it and
 * holds its selected state. The panel keeps contents in insertion order in items and the selected
 * wrapper in focused; SelectableItem updates that field through the static accessors when its
 * selection changes. Keys and the wrappers' pointer events move the selection over visible items
 * with wraparound. Choosing runs the content's onChosen, makes the root panel unfocusable, reports
 * the content to the root's listeners and removes it. Event 8 stacks the wrappers top to bottom at
 * the panel's width.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class ListPanel extends ActionItem {

    /**
     * Holds the ListItem contents, not their wrappers; each content reaches its wrapper through
     * getOwner.
     */
    private Vector items = new Vector();

    /**
     * The wrapper whose selection changed last. A newly selected wrapper first deselects the old
     * one and then writes itself here, so the field ends on the new selection.
     */
    private SelectableItem focused = null;

    private Image arrowImage;
    /**
     * Enclosing and nested panels: getRoot follows parent, LEFT moves focus to parent, and events
     * 10 to 12 use both links.
     */
    private ListPanel parent;
    private ListPanel subPanel = null;

    /**
     * The panel starts unfocusable until showAt. If the arrow image fails to load, the error is
     * printed and arrowImage stays null.
     */
    public ListPanel() {
        setBorder(Theme.getInstance().getBorder(4011));
        setColor(Theme.getInstance().getColor(1033));
        try {
            this.arrowImage = Image.createImage("/org/cmf2/res/right.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        setFocusable(false);
    }

    /**
     * Links content and new wrapper both ways, appends the content and adds the wrapper as a child
     * before relaying out. Adding selects nothing.
     */
    public final void addItem(ListItem widget) {
        SelectableItem item = new SelectableItem(this);
        item.setColor(getColor());
        SelectableItem.setContent(item, widget);
        widget.setOwner(item);
        widget.setPanel(this);
        items.addElement(widget);
        focusItem(item);
        updateLayout();
    }

    /**
     * Also clears focused, so the next DOWN or UP starts from an end of the list.
     */
    public final void clearItems() {
        items.removeAllElements();
        clearFocus();
        updateLayout();
    }

    public final ListItem getItem(int i) {
        return (ListItem) items.elementAt(i);
    }

    public final int indexOfItem(ListItem widget) {
        return items.indexOf(widget);
    }

    /**
     * The width is the widest wrapper's preferred width. The height is the sum of the contents'
     * measured heights, the same heights event 8 assigns, plus the panel's insets.
     */
    public final Size getPreferredSize() {
        Insets insets = getInsets();
        int width = 0;
        for (Enumeration enumeration = items.elements(); enumeration.hasMoreElements();) {
            ListItem widget = (ListItem) enumeration.nextElement();
            width = Math.max(width, widget.getOwner().getPreferredSize().getWidth());
        }
        int height = 0;
        for (Enumeration enumeration = items.elements(); enumeration.hasMoreElements();) {
            ListItem widget = (ListItem) enumeration.nextElement();
            height += widget.measureHeight();
        }
        return new Size(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    /**
     * Selects the next visible item, wrapping to the start, and stops at the focused index. With
     * nothing focused it picks item 0; setSelected ignores hidden content. If focused's content
     * has left items, indexOf gives -1 and the scan starts at item 0.
     */
    public final void focusNext() {
        if (focused == null) {
            ((ListItem) items.elementAt(0)).getOwner().setSelected(true);
            return;
        }
        int i = items.indexOf(SelectableItem.getContent(focused));
        int j = i + 1;
        int k = items.size();
        while (j < k) {
            ListItem widget = (ListItem) items.elementAt(j);
            if (widget.isVisible()) {
                widget.getOwner().setSelected(true);
                return;
            }
            j++;
        }
        for (j = 0; j < i; j++) {
            ListItem widget = (ListItem) items.elementAt(j);
            if (widget.isVisible()) {
                widget.getOwner().setSelected(true);
                return;
            }
        }

    }

    /**
     * Shows the panel at the anchor and gives it the focus, so the keys move through its items.
     */
    public final void showAt(Widget anchor, int x, int y) {
        setFocusable(true);
        positionItem(anchor, x, y);
    }

    public final boolean isExpanded() {
        // getParent() is the inherited widget parent, separate from the parent field.
        return isVisible() && getParent() != null;
    }

    /**
     * false closes the panel.
     */
    public final void setExpanded(boolean expanded) {
        // true has no effect.
        if (!expanded && isExpanded())
            getParent().removeChild(this);
    }

    private void focusItem(SelectableItem item) {
        add(item);
    }

    private void clearFocus() {
        removeAll();
        focused = null;
    }

    /**
     * Reports the chosen content to the listeners, as the event's second object, and takes it out
     * of the list.
     */
    final void removeItem(ListItem content) {
        // Listeners run before the content leaves items, so indexOfItem still finds it during
        // notification. focused is left unchanged.
        notifyListeners(new EventData(this, content));
        items.removeElement(content);
        removeChild(content.getOwner());
    }

    /**
     * Follows parent links to the outermost panel; with no parent it returns this.
     */
    private ListPanel getRoot() {
        ListPanel next = parent == null ? this : parent;
        ListPanel current;
        for (current = next; current.parent != null; current = next) {
            next = current.parent;
        }

        return current;
    }

    private void detachCard(SelectableItem item) {
        subPanel = null;
    }

    /**
     * Does nothing unless the panel is active. Types 1 and 3 are handled alike; type 2 is ignored.
     * Each direction also matches one negative gameAction value.
     */
    public final void handleKey(int type, int keyCode, int gameAction, boolean virtual) {
        if (!isActive()) {
            return;
        }
        switch (type) {
            case 1:
            case 3:
                switch (gameAction) {
                    default:
                        break;

                    case -2:
                    case Canvas.DOWN:
                        focusNext();
                        return;

                    case -1:
                    case Canvas.UP:
                        // UP with nothing focused selects the last item. Otherwise it scans back
                        // for a visible item, then wraps from the end down to the focused index
                        // itself; reselecting that lone item is a no-op in setSelected.
                        if (focused == null) {
                            ((ListItem) items.elementAt(items.size() - 1)).getOwner().setSelected(true);
                            return;
                        }
                        int l = items.indexOf(SelectableItem.getContent(focused));
                        for (int n = l - 1; n >= 0; n--) {
                            ListItem widget = (ListItem) items.elementAt(n);
                            if (widget.isVisible()) {
                                widget.getOwner().setSelected(true);
                                return;
                            }
                        }

                        for (int n = items.size() - 1; n >= l; n--) {
                            ListItem widget = (ListItem) items.elementAt(n);
                            if (widget.isVisible()) {
                                widget.getOwner().setSelected(true);
                                return;
                            }
                        }

                        break;
                    case -4:
                    case Canvas.RIGHT:
                        if (focused != null) {
                            // RIGHT on a focused item only clears subPanel.
                            detachCard(focused);
                            return;
                        }
                        break;

                    case -3:
                    case Canvas.LEFT:
                        if (parent != null) {
                            parent.requestFocus();
                            return;
                        }
                        break;
                    case Canvas.FIRE:
                        // The same steps run when a wrapper receives pointer event 6.
                        if (focused != null) {
                            SelectableItem.getContent(focused).onChosen();
                            getRoot().setFocusable(false);
                            getRoot().removeItem(SelectableItem.getContent(focused));
                        }
                        break;
                }
                break;

            case 2:
            default:
                break;
        }
    }

    public final void handleEvent(int type, Object data) {
        super.handleEvent(type, data);
        // Example: contents of height 20 and 30 with the panel at y 10 place the wrappers at y 10
        // and 30, both at the panel's full width.
        if (type == 8) {
            Rectangle bounds = getBounds();
            int x = bounds.getX();
            int y = bounds.getY();
            int width = bounds.getWidth();
            for (Enumeration enumeration = items.elements(); enumeration.hasMoreElements();) {
                ListItem widget = (ListItem) enumeration.nextElement();
                int height = widget.measureHeight();
                widget.getOwner().setBounds(x, y, width, height);
                y += height;
            }
            return;
        }
        // Event 9 moves the selection forward, as DOWN does.
        if (type == 9) {
            focusNext();
            return;
        }
        // Event 10 makes the nested panel unfocusable, and the parent too when it is inactive.
        // Event 11 makes the nested panel unfocusable and drops the link. Event 12 makes this
        // panel unfocusable only when it has no nested panel.
        if (type == 10) {
            if (subPanel != null) {
                subPanel.setFocusable(false);
            }
            if (parent != null && !parent.isActive()) {
                parent.setFocusable(false);
                return;
            }
        } else if (type == 11) {
            if (subPanel != null) {
                subPanel.setFocusable(false);
                subPanel = null;
                return;
            }
        } else if (type == 12 && subPanel == null) {
            setFocusable(false);
        }
    }

    /**
     * SelectableItem uses these accessors to keep focused in step with its selected flag and to
     * reach the root when choosing.
     */
    static SelectableItem getSelected(ListPanel panel) {
        return panel.focused;
    }

    static SelectableItem setSelected(ListPanel panel, SelectableItem item) {
        return panel.focused = item;
    }

    static ListPanel getRootOf(ListPanel panel) {
        return panel.getRoot();
    }
}
