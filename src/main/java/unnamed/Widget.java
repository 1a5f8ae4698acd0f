package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the widget tree. A widget has bounds relative to its parent, paints in its own
 * coordinates and passes paint, key, pointer and other events down to its children.
 *
 * Events given to handleEvent: 8 bounds changed, 9 activated (focus entered the widget or its
 * children, or the canvas was shown), 10 deactivated, 11 focus gained, 12 focus lost, 13 and 14 a
 * child added or removed (the child is the data). Key events are 1 press, 2 release, 3 repeat;
 * pointer events are 4 press, 5 release, 6 click, 7 drag.
 */
public class Widget {

	/** The one widget holding the focus, or null. */
	private static Widget focusOwner;

	/** The focus owner when the last key was pressed. */
	private static Widget keyFocus;

	/** Font of a tree root, used by widgets not attached to a tree. */
	private static TextFont defaultFont;

	private Widget parent;
	private Vector children = new Vector();
	private Vector decorations = new Vector();
	private Vector actionListeners = new Vector();
	private Vector resultListeners = new Vector();
	private Actionable actionTarget;
	private Widget anchor;
	private Widget focusReturn;

	private int x, y, width, height;
	private boolean visible = true;
	private boolean focusable;
	private boolean enabled = true;
	private int direction;

	private Drawable border = Padding.EMPTY;
	private int background;
	private int color = 0xFF000000;
	private int focusForeground = 0xFF000000;
	private TextFont font;
	private String styleName;

	// -----------------------------------------------------------
	// Tree
	// -----------------------------------------------------------

	public final Widget getParent() {
		return parent;
	}

	public final int getChildCount() {
		return children.size();
	}

	public final Widget getChild(int index) {
		return (Widget) children.elementAt(index);
	}

	public final Enumeration getChildren() {
		return children.elements();
	}

	public final int indexOfChild(Widget child) {
		return children.indexOf(child);
	}

	public final void add(Widget child) {
		insert(child, children.size());
	}

	public final void insert(Widget child, int index) {
		if (child.parent != null)
			child.parent.removeChild(child);
		child.parent = this;
		children.insertElementAt(child, Math.max(0, Math.min(index, children.size())));
		handleEvent(13, child);
		child.repaint();
	}

	/**
	 * Adds a child that is painted above the others but is not one of getChildren, such as a
	 * scrollbar.
	 */
	public final void addDecoration(Widget child) {
		child.parent = this;
		decorations.addElement(child);
	}

	public boolean removeChild(Widget child) {
		if (!children.removeElement(child))
			return false;
		child.parent = null;
		handleEvent(14, child);
		repaint();
		return true;
	}

	public final void removeAll() {
		while (!children.isEmpty())
			removeChild(getChild(children.size() - 1));
	}

	/** The child that holds or contains the focus, or null. */
	public final Widget getFocused() {
		for (int i = 0; i < children.size(); i++) {
			if (getChild(i).isActive())
				return getChild(i);
		}
		return null;
	}

	public final Widget getAnchor() {
		return anchor;
	}

	public final void setAnchor(Widget anchor) {
		this.anchor = anchor;
	}

	// -----------------------------------------------------------
	// Painting
	// -----------------------------------------------------------

	/**
	 * Paints the background, the border, this widget and then its visible children, each
	 * translated to its own origin and clipped to its bounds.
	 */
	public final void draw(Graphics g) {
		if (!visible)
			return;
		if ((background & 0xFF000000) != 0) {
			g.setColor(background);
			g.fillRect(0, 0, width, height);
		}
		border.paint(g, 0, 0, width, height);
		paint(g);
		drawAll(g, children);
		drawAll(g, decorations);
	}

	private static void drawAll(Graphics g, Vector list) {
		Widget[] all = new Widget[list.size()];
		list.copyInto(all);
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		for (int i = 0; i < all.length; i++) {
			Widget w = all[i];
			g.translate(w.x, w.y);
			g.clipRect(0, 0, w.width, w.height);
			if (g.getClipWidth() > 0 && g.getClipHeight() > 0)
				w.draw(g);
			g.translate(-w.x, -w.y);
			g.setClip(cx, cy, cw, ch);
		}
	}

	protected void paint(Graphics g) {
	}

	public final void repaint() {
		if (visible)
			repaintRegion(0, 0, width, height);
	}

	/** Asks the tree root to repaint a region given in this widget's coordinates. */
	public void repaintRegion(int x, int y, int width, int height) {
		if (parent != null && visible)
			parent.repaintRegion(this.x + x, this.y + y, width, height);
	}

	// -----------------------------------------------------------
	// Events
	// -----------------------------------------------------------

	/** Gives the event to this widget and then to all its children. */
	public final void dispatchEvent(int type, Object data) {
		handleEvent(type, data);
		Widget[] all = new Widget[children.size()];
		children.copyInto(all);
		for (int i = 0; i < all.length; i++)
			all[i].dispatchEvent(type, data);
	}

	public void handleEvent(int type, Object data) {
	}

	/**
	 * Passes a key to the children on the focus path (to every visible child once this widget
	 * holds the focus) and then to handleKey. The children are chosen before any of them acts. At
	 * the tree root a release goes nowhere once the focus has moved since its press, so that one
	 * key does not act in two places.
	 */
	public void dispatchKey(int type, int keyCode, int gameAction, boolean virtual) {
		if (parent == null && type == 1)
			keyFocus = focusOwner;
		if (parent == null && type == 2 && keyFocus != focusOwner)
			return;
		Vector targets = new Vector();
		for (int i = 0; i < children.size(); i++) {
			Widget child = getChild(i);
			if (child.visible && (hasFocus() || child.isActive()))
				targets.addElement(child);
		}
		for (int i = 0; i < targets.size(); i++)
			((Widget) targets.elementAt(i)).dispatchKey(type, keyCode, gameAction, virtual);
		handleKey(type, keyCode, gameAction, virtual);
	}

	public void handleKey(int type, int keyCode, int gameAction, boolean virtual) {
	}

	/**
	 * With a placement (a press) the topmost visible child under the point gets the event and the
	 * placement records the widget hit and the point in its coordinates. Without one the event is
	 * this widget's; a release inside it is followed by a click.
	 */
	public void onPointerEvent(int type, int x, int y, long time, WidgetPlacement placement) {
		if (placement != null) {
			for (int i = children.size() - 1; i >= 0; i--) {
				Widget child = getChild(i);
				if (child.visible && x >= child.x && y >= child.y && x < child.x + child.width
						&& y < child.y + child.height) {
					child.onPointerEvent(type, x - child.x, y - child.y, time, placement);
					return;
				}
			}
			placement.setPlacement(this, x, y);
		}
		handlePointer(type, x, y, 0);
		if (type == 5 && x >= 0 && y >= 0 && x < width && y < height)
			handlePointer(6, x, y, 0);
	}

	public void handlePointer(int type, int x, int y, int modifiers) {
	}

	// -----------------------------------------------------------
	// Size and geometry
	// -----------------------------------------------------------

	/** The border's insets around one line of the font. */
	public Size getPreferredSize() {
		Insets insets = getInsets();
		return new Size(insets.left + insets.right, insets.top + insets.bottom + getFont().getHeight());
	}

	public int getPreferredHeight(int width) {
		return getPreferredSize().getHeight();
	}

	/** Sets the bounds relative to the parent and lays the widget out again. */
	public final void setBounds(int x, int y, int width, int height) {
		repaint();
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		updateLayout();
	}

	public final void setLocation(int x, int y) {
		setBounds(x, y, width, height);
	}

	public final void setSize(Size size) {
		setBounds(x, y, size.getWidth(), size.getHeight());
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	/** The bounds relative to the parent. */
	public final Rectangle getRect() {
		return new Rectangle(x, y, width, height);
	}

	/** The area inside the border, in this widget's own coordinates. */
	public Rectangle getBounds() {
		return border.layout(getRect());
	}

	public final Insets getInsets() {
		return border.getSize();
	}

	/**
	 * Sets the text direction of this tree: 1 right to left, any other value left to right.
	 */
	public final void setDirection(int direction) {
		this.direction = direction;
		repaint();
	}

	/** Right to left when the tree root's direction is 1. */
	public boolean isMirrored() {
		return parent == null ? direction == 1 : parent.isMirrored();
	}

	/** Lays the widget out for its current bounds and repaints it. */
	public final void updateLayout() {
		handleEvent(8, null);
		repaint();
	}

	// -----------------------------------------------------------
	// Style
	// -----------------------------------------------------------

	public final void setBorder(Drawable border) {
		this.border = border == null ? Padding.EMPTY : border;
		repaint();
	}

	public final Drawable getBorder() {
		return border;
	}

	/** ARGB; only a colour with a non-zero alpha byte is painted. */
	public final void setBackground(int background) {
		this.background = background;
		repaint();
	}

	public final int getBackground() {
		return background;
	}

	public final void setColor(int color) {
		this.color = color;
		repaint();
	}

	/** The text colour, the focused one while this widget has the focus. */
	public final int getColor() {
		return hasFocus() ? focusForeground : color;
	}

	public final void setFocusForeground(int color) {
		this.focusForeground = color;
	}

	public final TextFont getFont() {
		if (font != null)
			return font;
		if (parent != null)
			return parent.getFont();
		if (defaultFont == null)
			defaultFont = new SystemFontMetrics();
		return defaultFont;
	}

	/** Sets the font of this widget and its children; a root's font also serves detached widgets. */
	public final void setFont(TextFont font) {
		this.font = font;
		if (parent == null)
			defaultFont = font;
		repaint();
	}

	public final Style getStyle() {
		return new Style(getFont(), getInsets());
	}

	public final void setStyle(Style style) {
		this.font = style.getTextFont();
	}

	public final void setStyleName(String name) {
		this.styleName = name;
	}

	// -----------------------------------------------------------
	// State and focus
	// -----------------------------------------------------------

	/** Showing or hiding a widget that holds the focus gives the focus back first. */
	public final void setVisible(boolean visible) {
		if (this.visible == visible)
			return;
		repaint();
		this.visible = visible;
		repaint();
		if (!visible && isActive())
			focusOwner.dropFocus();
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void setFocusable(boolean focusable) {
		this.focusable = focusable;
		if (!focusable && hasFocus())
			dropFocus();
	}

	public final boolean isFocusable() {
		return focusable;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * A focusable visible widget takes the focus; any other passes the request to its children in
	 * turn until one takes it.
	 */
	public final void requestFocus() {
		if (!visible)
			return;
		if (focusable) {
			setFocusOwner(this);
			return;
		}
		for (int i = 0; i < children.size() && !isActive(); i++)
			getChild(i).requestFocus();
	}

	public boolean hasFocus() {
		return focusOwner == this;
	}

	/** Whether this widget holds the focus or contains the widget that does. */
	public boolean isActive() {
		if (hasFocus())
			return true;
		for (Widget w = focusOwner; w != null; w = w.parent) {
			if (w == this)
				return true;
		}
		return false;
	}

	public void focusNext() {
		moveFocus(1);
	}

	public final void focusPrevious() {
		moveFocus(-1);
	}

	private void moveFocus(int step) {
		int i = children.indexOf(getFocused());
		if (i < 0 && step < 0)
			i = children.size();
		for (i += step; i >= 0 && i < children.size(); i += step) {
			Widget child = getChild(i);
			if (child.visible && child.focusable && child.enabled) {
				child.requestFocus();
				return;
			}
		}
	}

	/**
	 * Gives the focus back to the last widget that held it before this one and can still take it.
	 */
	private void dropFocus() {
		Widget back = focusReturn;
		for (int i = 0; i < 8 && back != null && !back.canTakeFocus(); i++)
			back = back.focusReturn;
		setFocusOwner(back != null && back.canTakeFocus() ? back : null);
	}

	/** Focusable and shown on the canvas: it and its parents are visible up to the tree root. */
	private boolean canTakeFocus() {
		for (Widget w = this; w != null; w = w.parent) {
			if (!w.visible)
				return false;
			if (w.parent == null)
				return focusable && w instanceof RepaintWidget;
		}
		return false;
	}

	/**
	 * Moves the focus, telling the old owner 12 and the widgets it leaves 10, then the widgets it
	 * enters 9 and the new owner 11; the new owner also fires "Focused".
	 */
	private static void setFocusOwner(Widget next) {
		Widget old = focusOwner;
		if (old == next)
			return;
		Vector left = new Vector();
		for (Widget w = old; w != null; w = w.parent) {
			if (next == null || !next.isInside(w))
				left.addElement(w);
		}
		focusOwner = next;
		if (next != null && old != null)
			next.focusReturn = old;
		if (old != null)
			old.handleEvent(12, null);
		for (int i = 0; i < left.size(); i++)
			((Widget) left.elementAt(i)).handleEvent(10, null);
		if (next == null || focusOwner != next)
			return;
		Vector entered = new Vector();
		for (Widget w = next; w != null; w = w.parent) {
			if (old == null || !old.isInside(w))
				entered.insertElementAt(w, 0);
		}
		for (int i = 0; i < entered.size(); i++)
			((Widget) entered.elementAt(i)).handleEvent(9, null);
		next.handleEvent(11, null);
		next.firePropertyChanged("Focused");
		next.repaint();
		if (old != null)
			old.repaint();
	}

	private boolean isInside(Widget ancestor) {
		for (Widget w = this; w != null; w = w.parent) {
			if (w == ancestor)
				return true;
		}
		return false;
	}

	// -----------------------------------------------------------
	// Listeners
	// -----------------------------------------------------------

	public final void addActionListener(ActionListener listener) {
		if (listener != null && !actionListeners.contains(listener))
			actionListeners.addElement(listener);
	}

	public final void removeActionListener(ActionListener listener) {
		actionListeners.removeElement(listener);
	}

	/** Hands the event to every action listener. */
	public final void notifyListeners(EventData event) {
		Vector all = new Vector();
		for (int i = 0; i < actionListeners.size(); i++)
			all.addElement(actionListeners.elementAt(i));
		for (int i = 0; i < all.size(); i++)
			((ActionListener) all.elementAt(i)).handle(event);
	}

	/** Adds a listener told of property changes by name. */
	public final void addResultListener(ResultListener listener) {
		if (listener != null && !resultListeners.contains(listener))
			resultListeners.addElement(listener);
	}

	public final void removeResultListener(ResultListener listener) {
		resultListeners.removeElement(listener);
	}

	public final void firePropertyChanged(String property) {
		for (int i = 0; i < resultListeners.size(); i++)
			((ResultListener) resultListeners.elementAt(i)).onResult(this, property);
	}

	/**
	 * Sets the target of this widget's key events (fireEvent); a target that is an action listener
	 * also gets its actions.
	 */
	public final void setActionTarget(Actionable target) {
		actionTarget = target;
		if (target instanceof ActionListener)
			addActionListener((ActionListener) target);
	}

	/** Sends a key event type (1 press, 2 release, 3 repeat) to the action target. */
	public final void fireEvent(int type) {
		if (actionTarget instanceof ItemCallback)
			((ItemCallback) actionTarget).onAction(this, type);
	}
}
