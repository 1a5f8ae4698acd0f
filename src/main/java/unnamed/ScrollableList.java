/*
 * Lays its children out in one column beside a scrollbar and scrolls by moving every child's
 * location. Up and down move focus among focusable, enabled children, scroll one line when there
 * is none to move to, and wrap round at either end. A press on a child records it and redirects
 * the placement to this list, so later drags scroll the list while the other pointer events are
 * still passed to that child. Focus events add or remove a FocusScroller on the widget they name.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Canvas;

public final class ScrollableList extends Widget {

    public ScrollableList() {
        scrollBar = new ProgressBar(1);
        // The scrollbar's visibility decides whether scrollBy moves anything at all.
        addDecoration(scrollBar);
    }

    /**
     * Up is the up game action, unless a TextField is active, or key code -1. If no focusable,
     * enabled child lies before the focused one, the list scrolls one line. At the top, with a
     * scrollbar, it jumps to the end and focuses the last focusable child. The search stops at the
     * first disabled child.
     */
    public final void dispatchKey(int type, int keyCode, int gameAction, boolean virtual) {
        Widget current;
        int endPos, iterator;
        boolean upScroll, downScroll, processed = false;
        switch(type) {
            case 1:
            case 3:
                // A focused TextField keeps the up action for itself, though key code -1 still
                // moves.
                upScroll = (getFocused() instanceof TextField) == false &&
                        (gameAction == Canvas.UP);
                if(upScroll || keyCode == -1) {
                    current = getFocused();
                    // With nothing focused the search starts after the last child.
                    if(current == null)
                        iterator = getChildCount();
                    else
                        iterator = indexOfChild(current);
                    --iterator;

                    current = null;
                    while(iterator >= 0) {
                        current = getChild(iterator);
                        if(current.isFocusable() && current.isEnabled())
                            break;
                        current = null;
                        --iterator;
                    }
                    if(current != null) {
                        focusPrevious();
                    }else if(scrollBy(getFont().getHeight()) == 0) {
                        if(scrollBar.isVisible()) {
                            // Scrolling by minus the last child's bottom is clamped in scrollBy so
                            // the end of the list is shown.
                            scrollBy(-getChild(getChildCount() - 1).getY() - getChild(getChildCount() - 1).getHeight());
                            iterator = getChildCount() - 1;
                            // Looks back from the last child for a focusable one, giving up at the
                            // first disabled child.
                            while(iterator >= 0 && getChild(iterator).isEnabled()) {
                                if(getChild(iterator).isFocusable()) {
                                    getChild(iterator).requestFocus();
                                    break;
                                }
                                --iterator;
                            }
                        }else {
                            focusPrevious();
                        }
                    }
                    processed = true;
                    break;
                }

                downScroll = (getFocused() instanceof TextField) == false &&
                        (gameAction == Canvas.DOWN);
                if(downScroll || keyCode == -2) {
                    current = getFocused();
                    if(current == null)
                        iterator = -1;
                    else
                        iterator = indexOfChild(current);
                    endPos = getChildCount();

                    ++iterator;
                    current = null;
                    while(iterator < endPos) {
                        current = getChild(iterator);
                        if(current.isFocusable() && current.isEnabled())
                            break;
                        current = null;
                        ++iterator;
                    }
                    if(current != null) {
                        focusNext();
                    }else if(scrollBy(-getFont().getHeight()) == 0) {
                        if(scrollBar.isVisible()) {
                            // Scrolling by minus the first child's y is clamped so the start of
                            // the list is shown.
                            scrollBy(-getChild(0).getY());
                            endPos = getChildCount();
                            iterator = 0;
                            while(iterator < endPos && getChild(iterator).isEnabled()) {
                                if(getChild(iterator).isFocusable()) {
                                    getChild(iterator).requestFocus();
                                    break;
                                }
                                ++iterator;
                            }
                        }else {
                            focusNext();
                        }
                    }
                    processed = true;
                }
                break;
        }
        // Other keys go to the widget's default handling.
        if(!processed)
            super.dispatchKey(type, keyCode, gameAction, virtual);
    }

    /**
     * A positive value moves the content down toward its start. It is clamped so the first child's
     * top stays at or above 0 and the last child's bottom at or below getHeight(): first child at
     * -10 with value 16 gives a shift of 10.
     */
    private int scrollBy(int value) {
        Rectangle rect;
        Widget current;
        Enumeration em;
        if(!scrollBar.isVisible()) {
            return 0;
        }
        if(getChild(0).getRect().getY() + value > 0) {
            value = -getChild(0).getRect().getY() ;
        }
        rect = getChild(getChildCount() - 1).getRect();
        if(rect.getY() + rect.getHeight() + value < getHeight()) {
            value = -rect.getY() - rect.getHeight() + getHeight();
        }

        if(value != 0) {
            em = getChildren();
            while(em.hasMoreElements()) {
                current = (Widget) em.nextElement();
                current.setLocation(current.getX(),
                        current.getY() + value);
            }
            // The scrollbar offset is how far the first child sits above the top.
            scrollBar.setOffset(-getChild(0).getRect().getY());
        }

        repaint();
        return value;
    }

    /**
     * The object that handles this list's items.
     */
    public final void setItemHandler(ActionableItem handler) {
        itemHandler = handler;
    }

    /**
     * Gives other package code access to the private scrollBy.
     */
    static int scrollBy(ScrollableList list, int value) {
        return list.scrollBy(value);
    }

    public final void handlePointer(int type, int x, int y, int modifiers) {
        switch(type) {
            case 4:
                requestFocus();
                break;

            case 5:
                break;

            case 7:
                // A drag scrolls only past DRAG_LIMIT pixels, and the baseline is updated only
                // after a scroll, so small moves add up.
                if(Math.abs(lastPointerY - y) > DRAG_LIMIT && scrollBar.isVisible()){
                    scrollBy(y - lastPointerY);
                    lastPointerY = y;
                }
                break;
        }
    }

    public final void onPointerEvent(int type, int x, int y,
                                  long time, WidgetPlacement placement) {
        super.onPointerEvent(type, x, y, time, placement);
        // On a press on the list itself nothing is selected; otherwise the pressed child and its y
        // are kept and the placement is pointed at this list.
        if(type == 4) {
            if(this.equals(placement.widget)) {
                selected = null;
                return;
            }
            selected = placement.widget;
            lastPointerY = placement.y;

            placement.setPlacement(this, placement.x, placement.y);
        }else if(selected != null) {
            selected.onPointerEvent(type, x, y,
                    time, placement);
        }
    }

    public final void handleEvent(int type, Object message) {
        Rectangle rect;
        Enumeration em;
        int pos, wid, hei;
        Widget child, tmp;
        // The widget's own handling runs first.
        super.handleEvent(type, message);
        switch(type) {
            case 8:
                rect = getBounds();
                pos = rect.getY();
                wid = Theme.getInstance().getSize(2000);

                // The scrollbar takes a strip at the right of the theme's width; children get the
                // rest.
                scrollBar.setBounds(rect.getWidth() - wid, rect.getY(),
                        wid, rect.getHeight());

                em = getChildren();
                while(em != null && em.hasMoreElements()) {
                    child = (Widget) em.nextElement();
                    // Each child gets its preferred height at the available width and sits 2 px
                    // below the previous one; starting from the top again resets any scroll.
                    hei = child.getPreferredHeight(rect.getWidth() - wid);

                    child.setBounds(rect.getX(), pos, rect.getWidth() - wid, hei);
                    pos += hei + 2; //Boundary
                }

                if(getChildCount() != 0) {
                    child = getChild(0);
                    tmp = getChild(getChildCount() - 1);
                    // Content height runs from the first child's top to the last child's bottom: a
                    // first child at 0 and a last at 180 that is 40 high give 220.
                    hei = -child.getY();
                    hei = hei + tmp.getY() + tmp.getHeight();
                    if(hei > getHeight()) {
                        scrollBar.setVisible(true);
                        scrollBar.setWindow(-getChild(0).getRect().getY(),
                                getHeight(), hei);
                        break;
                    }
                }
                scrollBar.setVisible(false);
                break;
            case 13://Focus scrolling
                ((Widget) message).addResultListener(scroller);
                updateLayout();
                break;
            case 14:
                ((Widget) message).removeResultListener(scroller);
                updateLayout();
                break;
        }
    }

    private ProgressBar scrollBar = new ProgressBar(1);
    private FocusScroller scroller = new FocusScroller(this);
    private int lastPointerY;
    private Widget selected = null;
    private ActionableItem itemHandler;

    /**
     * Minimum vertical drag in pixels before the list scrolls.
     */
    private static final int DRAG_LIMIT = 3;
}
