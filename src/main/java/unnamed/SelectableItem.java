/*
 * Wraps one ListItem in a padded row that draws the content and holds its selected state inside a
 * ListPanel. Selecting a row deselects the panel's previous one through the panel's accessors and
 * switches to the theme's selected colors. Pointer event 4 selects the row; event 6 chooses the
 * panel's selected content.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SelectableItem extends Widget {


	private int padding;
	private ListItem content;
	private boolean selected;
	private final ListPanel parent;
	
	public SelectableItem(ListPanel panel) {
		parent = panel;
		padding = 3;
		setBorder(new Padding(padding, padding, padding, padding));
		setColor(Theme.getInstance().getColor(1005));
	}
	
	/**
	 * Hidden content can't change state, and setting the current state again is a no-op. While
	 * deselecting, the previous wrapper briefly sets focused to itself before this wrapper
	 * overwrites it.
	 */
	public final void setSelected(boolean flag) {
		if(!content.isVisible()) return;
		if(selected == flag) {
			return;
		}
		
		selected = flag;
		
		if(flag) {
			if(ListPanel.getSelected(parent) != null) {
				ListPanel.getSelected(parent).setSelected(false);
			}
		}
		ListPanel.setSelected(parent, this);
		if(selected) {
			setColor(Theme.getInstance().getColor(1018));
			setBackground(Theme.getInstance().getColor(1020));
		} else {
			setColor(Theme.getInstance().getColor(1005));
			setBackground(Theme.getInstance().getColor(1019));
		}
		repaint();
	}
	
	public final Size getPreferredSize() {
		int width = content.measureWidth(getStyle().getFontHeight());
		int height = content.measureHeight();
		// The cast matches the Padding border the constructor sets.
		Padding pad = (Padding)getBorder();
		return new Size(width + pad.getSize().left + pad.getSize().right, height + pad.getSize().top + pad.getSize().bottom);
	}
	
	protected final void paint(Graphics g) {
		Insets insets = getBorder().getSize();
		content.paint(g, getStyle().getFontHeight(), insets.left, insets.top);
	}
	
	
	public final void handlePointer(int type, int x, int y, int modifiers) {
		switch(type) {
		case 4:
			// A press gives the panel focus and selects this row.
			parent.requestFocus();
			setSelected(true);
			return;
		case 6:
			// Event 6 chooses whichever wrapper the panel has selected, which need not be this
			// one.
			if(ListPanel.getSelected(parent) != null) {
				ListPanel.getSelected(parent).content.onChosen();
				ListPanel.getRootOf(parent).setFocusable(false);
				ListPanel.getRootOf(parent).removeItem(ListPanel.getSelected(parent).content);
			}
			break;

		default:
			return;
		}
		
	}

	static ListItem setContent(SelectableItem item, ListItem content) {
		return item.content = content;
	}

	static ListItem getContent(SelectableItem item) {
		return item.content;
	}

}
