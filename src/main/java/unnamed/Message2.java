package unnamed;

/**
 * One item of an IconGrid: its kind (the icon), title and target page, shown by data.
 */
public final class Message2 {
	public final String title;
	public final String id;
	public final TextItem2 data;

	public Message2(int type, String title, Object unused, String id) {
		this.title = title;
		this.id = id;
		this.data = new TextItem2(title, type);
	}

	/** Selects this item in its grid and deselects the others. */
	public final void clear() {
		if (data.getParent() instanceof IconGrid) {
			java.util.Enumeration items = IconGrid.getItems((IconGrid) data.getParent()).elements();
			while (items.hasMoreElements()) {
				Message2 item = (Message2) items.nextElement();
				if (item != this)
					item.data.setSelected(false);
			}
		}
		data.setSelected(true);
	}

	/** Whether this is the grid's selected item. */
	public final boolean isActive() {
		return data.hasFocus();
	}
}
