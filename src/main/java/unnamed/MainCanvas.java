package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Extends the MIDP {@link Canvas} class and forwards painting and key events to
 * the contained Widget.
 */
public class MainCanvas extends Canvas {
	// gui tree
	private RepaintWidget screens;

	// currently pressed pointer
	private WidgetPlacement pointer;

	// key forwarders
	private Hashtable keyListeners;

	/**
	 * Forwarding to registered key listeners stays on until disableKeyForwarding is called.
	 */
	private boolean forwardKeys = true;

	public MainCanvas() {
		this(true);
	}

	/**
	 * Sets up the screen tree in full screen mode.
	 * 
	 * @param retrieveFonts
	 *            Not used.
	 */
	private MainCanvas(boolean retrieveFonts) {
		super();
		screens = new RepaintWidget(this);
		pointer = new WidgetPlacement(this);
		keyListeners = new Hashtable();
		// Full screen mode is set before the root is sized. If the canvas size changes afterwards,
		// sizeChanged resizes the root.
		setFullScreenMode(true);
		screens.setBounds(0, 0, getWidth(), getHeight());
	}

	/**
	 * Set the single Root Widget for this canvas to a single screen
	 * 
	 * @param screen
	 *            Whatever will be the focus for the input. The root of that
	 *            specific Widget tree.
	 */
	public final void setScreen(Widget screen) {
		// Adds to the root; screens already there stay.
		screens.add(screen);
	}

	/**
	 * Adds a new Screen to the stack and draws the focus elsewhere.
	 */
	public final void pushScreen(Widget screen, int indexToActivate) {
		screens.insert(screen, indexToActivate);
	}

	/**
	 * Remove a screen.
	 * 
	 * @param screen
	 *            The tree to remove
	 */
	public final void removeScreen(Widget screen) {
		screens.removeChild(screen);
	}

	/**
	 * Gets the screen count.
	 */
	public final int getScreenCount() {
		return screens.getChildCount();
	}

	// MIDP code follows

	/**
	 * Paints its contents into the graphics object provided.
	 * 
	 * @param g
	 *            The graphics object to paint into.
	 */
	public void paint(Graphics g) {
		screens.draw(g);
	}

	/**
	 * Standard MIDP key functions. They just call dispatchKey with the right
	 * parameters.
	 * 
	 * @param keyCode
	 *            The KeyCode that was pressed.
	 */
	public void keyPressed(int keyCode) {
		// Event types are 1 for a press, 2 for a release and 3 for a repeat, as handleKey expects.
		dispatchKey(1, keyCode, false);
	}

	public void keyReleased(int keyCode) {
		dispatchKey(2, keyCode, false);
	}

	public void keyRepeated(int keyCode) {
		dispatchKey(3, keyCode, false);
	}

	public final void dispatchKey(int eventType, int keyCode, boolean virtual) {
		Widget win;
		// virtual keys map to game actions directly
		int gameAction = virtual ? ((keyCode == -2) ? Canvas.DOWN : ((keyCode == -3) ? Canvas.LEFT : ((keyCode == -4) ? Canvas.RIGHT : ((keyCode == -1) ? Canvas.UP : ((keyCode == -10) ? Canvas.FIRE : 0)))))
				: getGameAction(keyCode);
		// The tree always gets the key first. A registered listener then gets it too, looked up by
		// key code before game action, so a key-code registration wins.
		screens.dispatchKey(eventType, keyCode, gameAction, virtual);
		if (forwardKeys) {
			if ((win = (Widget) keyListeners.get(new Integer(keyCode))) == null)
				win = (Widget) keyListeners.get(new Integer(gameAction));
			if (win != null)
				win.handleKey(eventType, keyCode, gameAction, virtual);
		}
	}

	public void pointerPressed(int x, int y) {
		// A press while a widget still holds the pointer first ends that drag with a release.
		if (pointer.widget != null)
			pointerReleased(x, y); // simulate the end of the last drag
		screens.onPointerEvent(4, x, y, 0, pointer);
		// From here on, pointer.x and y hold what is subtracted from later screen coordinates.
		// Example: a press at x 50 that leaves pointer.x at 10 stores 40, and a drag to 60 reaches
		// the widget as 20.
		pointer.x = x - pointer.x;
		pointer.y = y - pointer.y;
	}

	public void pointerReleased(int x, int y) {
		if (pointer.widget != null) {
			// A release passes the current time where a drag passes 0. Clearing the widget drops
			// later drags until the next press.
			pointer.widget.onPointerEvent(5, x - pointer.x, y - pointer.y, System.currentTimeMillis(), null);
			pointer.widget = null;
		}
	}

	public void pointerDragged(int x, int y) {
		if (pointer.widget != null)
			pointer.widget.onPointerEvent(7, x - pointer.x, y - pointer.y, 0, null);
	}

	/**
	 * An indication from the application manager that this Canvas is now
	 * shown.
	 */
	public void showNotify() {
		// Event 9 tells the tree the canvas is shown; event 10 in hideNotify tells it the canvas
		// is hidden.
		screens.dispatchEvent(9, null);
	}

	/**
	 * An indication from the application manager that this Canvas is now
	 * hidden.
	 */
	public void hideNotify() {
		screens.dispatchEvent(10, null);
	}

	/**
	 * An indication from the application manager that due to a change in the
	 * environment, such as a user choosing to rotate the phone etc, that the
	 * size of this canvas has been adjusted.
	 * 
	 * @param w
	 *            The new width of this widget.
	 * @param h
	 *            The new height of this widget.
	 */
	public void sizeChanged(int w, int h) {
		screens.setBounds(0, 0, w, h);
	}

	/**
	 * Gets the font of the screen tree.
	 * 
	 * @return The font.
	 */
	public final TextFont getFont() {
		return screens.getFont();
	}

	/**
	 * Sets the font of the screen tree.
	 * 
	 * @param font
	 *            The font.
	 */
	public final void setFont(TextFont font) {
		screens.setFont(font);
	}

	/**
	 * Sets the text direction of the screen tree.
	 * 
	 * @param direction
	 *            1 for right to left, any other value for left to right.
	 */
	public final void setDirection(int direction) {
		screens.setDirection(direction);
	}

	/**
	 * Disables pass-through of low level key events to the appropriate
	 * <code>Widget's.</code>
	 */
	public final void disableKeyForwarding() {
		forwardKeys = false;
	}

	/**
	 * Enables pass-through of low level key events to the appropriate
	 * <code>Widget's.</code>
	 */
	public final void enableKeyForwarding() {
		forwardKeys = true;
	}

	/**
	 * Assigns a given <code>Widget</code> to a given keycode or game action
	 * for forwarding of key events.
	 * 
	 * @param keycode
	 *            The keycode or game action.
	 * @param widget
	 *            The <code>Widget</code> to forward to.
	 */
	public final void registerKeyListener(int keycode, Widget widget) {
		// Each number holds one widget, and registering again replaces it. Key codes and game
		// actions share this table, so equal numbers collide.
		keyListeners.put(new Integer(keycode), widget);
	}
}
