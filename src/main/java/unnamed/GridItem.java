package unnamed;

/**
 * One item of an IconGrid: its kind (the icon), title and target page, shown by data.
 */
public final class GridItem {
	public final String title;
	public final String id;
	public final IconTextItem data;

	public GridItem(int type, String title, Object unused, String id) {
		this.title = title;
		this.id = id;
		this.data = new IconTextItem(title, type);
	}

	/** Selects this item in its grid and deselects the others. */
	public final void select() {
		if (data.getParent() instanceof IconGrid) {
			java.util.Enumeration items = IconGrid.getItems((IconGrid) data.getParent()).elements();
			while (items.hasMoreElements()) {
				GridItem item = (GridItem) items.nextElement();
				if (item != this)
					item.data.setSelected(false);
			}
		}
		data.setSelected(true);
	}

	/** Whether this is the grid's selected item. */
	public final boolean isSelected() {
		return data.hasFocus();
	}
}
