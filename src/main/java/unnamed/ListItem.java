/*
 * Abstract content of one row that subclasses measure, paint and act on when chosen. The owner and
 * panel start null and are set from outside.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Content of a ListPanel row, painted by its SelectableItem owner.
 */
public abstract class ListItem {
	private String name;
	private SelectableItem owner;
	private ListPanel panel;

	public abstract int measureWidth(int size);

	protected abstract int measureHeight();

	protected abstract void paint(Graphics g, int size, int x, int y);

	/** Called when the row is chosen. */
	protected abstract void onChosen();

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final SelectableItem getOwner() {
		return owner;
	}

	public final void setOwner(SelectableItem owner) {
		this.owner = owner;
	}

	public final ListPanel getPanel() {
		return panel;
	}

	public final void setPanel(ListPanel panel) {
		this.panel = panel;
	}

	/**
	 * Stays false until an owner is set, and then follows that owner's visibility.
	 */
	public final boolean isVisible() {
		return owner != null && owner.isVisible();
	}
}
