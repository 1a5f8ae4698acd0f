package unnamed;

/**
 * An item of the control bar's keyboard list.
 */
public interface PanelItem {
	String getTitle();

	/** Whether the item is shown now. */
	boolean isExpandable();
}
