package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import contactframe.StringResources;

/**
 * The control bar at the bottom of the screen: the left and right soft-key buttons, the button
 * that shows or hides the current on-screen keyboard, and the "up" button that lists the keyboards
 * to choose the current one. It fires "KeyBoardVisible" when a keyboard is shown or hidden.
 */
public final class KeyboardPanel extends Widget {
	private final ButtonItem leftArrow = new ButtonItem();
	private final ButtonItem rightArrow = new ButtonItem();
	private final ButtonItem keyboardButton;
	private final ButtonItem upButton = new ButtonItem("^");
	private final ListPanel list = new ListPanel();
	private final Selection selection = new Selection();
	private final Vector items = new Vector();
	private ListPanel leftGroup;
	private ListPanel rightGroup;
	private ActionListener listener;
	private ActionListener rightListener;
	private int selectedIndex;

	public KeyboardPanel() {
		keyboardButton = new ButtonItem(StringResources.getInstance().getString("keyboard"));
		setBackground(Theme.getInstance().getColor(1031));
		ButtonListener buttons = new ButtonListener(this);
		NonEmptyListener nonEmpty = new NonEmptyListener(this);
		ButtonItem[] all = { leftArrow, keyboardButton, upButton, rightArrow };
		for (int i = 0; i < all.length; i++) {
			all[i].addActionListener(buttons);
			add(all[i]);
		}
		list.addActionListener(buttons);
		leftArrow.addResultListener(nonEmpty);
		rightArrow.addResultListener(nonEmpty);
		leftArrow.setLabel(null);
		rightArrow.setLabel(null);
	}

	/** One row of buttons, with 5 pixels above and below. */
	public final Size getPreferredSize() {
		return new Size(getWidth(), leftArrow.getPreferredSize().getHeight() + 10);
	}

	/** The soft-key buttons take the sides, the keyboard and up buttons the middle. */
	public final void handleEvent(int event, Object data) {
		if (event == 8) {
			int w = getWidth(), h = getHeight(), side = w * 3 / 8;
			leftArrow.setBounds(0, 0, side, h);
			keyboardButton.setBounds(side, 0, w - 2 * side - h, h);
			upButton.setBounds(w - side - h, 0, h, h);
			rightArrow.setBounds(w - side, 0, side, h);
		}
	}

	/** Adds an on-screen keyboard to the list; the first one added is the current one. */
	public final void addItem(BaseContentItem item) {
		items.addElement(item);
	}

	public final PanelItem itemAt(int index) {
		return (PanelItem) items.elementAt(index);
	}

	public final Enumeration items() {
		return items.elements();
	}

	public final BaseContentItem currentItem() {
		return items.isEmpty() ? null : (BaseContentItem) items.elementAt(selectedIndex);
	}

	/** Makes the keyboard at the index current, showing it in place of a shown one. */
	public final void select(int index) {
		boolean shown = currentItem() != null && currentItem().isExpandable();
		if (shown)
			hideCurrent();
		selectedIndex = index;
		if (shown)
			showCurrent();
	}

	private void showCurrent() {
		BaseContentItem item = currentItem();
		item.positionItem(this, 0, -item.getPreferredSize().getHeight());
		firePropertyChanged("KeyBoardVisible");
	}

	private void hideCurrent() {
		BaseContentItem item = currentItem();
		item.setVisible(false);
		if (item.getParent() != null)
			item.getParent().removeChild(item);
		firePropertyChanged("KeyBoardVisible");
	}

	public final ButtonItem getLeftArrow() {
		return leftArrow;
	}

	public final ButtonItem getRightArrow() {
		return rightArrow;
	}

	/** The listener of the left soft key, used when there is no left group. */
	public final void setListener(ActionListener listener) {
		this.listener = listener;
	}

	public final ActionListener getListener() {
		return listener;
	}

	public final void setRightListener(ActionListener listener) {
		this.rightListener = listener;
	}

	/** A menu the left soft key opens instead of calling its listener. */
	public final void setLeftGroup(ListPanel group) {
		this.leftGroup = group;
	}

	public final void setRightGroup(ListPanel group) {
		this.rightGroup = group;
	}

	static ButtonItem keyboardButtonOf(KeyboardPanel panel) {
		return panel.keyboardButton;
	}

	static int selectedIndexOf(KeyboardPanel panel) {
		return panel.selectedIndex;
	}

	static void hideCurrentOf(KeyboardPanel panel) {
		panel.hideCurrent();
	}

	static void showCurrentOf(KeyboardPanel panel) {
		panel.showCurrent();
	}

	static ButtonItem upButtonOf(KeyboardPanel panel) {
		return panel.upButton;
	}

	static ListPanel listOf(KeyboardPanel panel) {
		return panel.list;
	}

	static Selection selectionOf(KeyboardPanel panel) {
		return panel.selection;
	}

	static ButtonItem leftArrowOf(KeyboardPanel panel) {
		return panel.leftArrow;
	}

	static ListPanel leftGroupOf(KeyboardPanel panel) {
		return panel.leftGroup;
	}

	static ActionListener listenerOf(KeyboardPanel panel) {
		return panel.listener;
	}

	static ButtonItem rightArrowOf(KeyboardPanel panel) {
		return panel.rightArrow;
	}

	static ListPanel rightGroupOf(KeyboardPanel panel) {
		return panel.rightGroup;
	}

	static ActionListener rightListenerOf(KeyboardPanel panel) {
		return panel.rightListener;
	}
}
