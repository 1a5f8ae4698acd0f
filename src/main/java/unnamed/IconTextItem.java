package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * An entry of an IconGrid or of the search results: an icon from the grid's tile sheet and a
 * title, as a list row (layout flag 16) or as a grid cell (32). Fire on the selected or focused
 * entry, or a click, tells its action listeners.
 */
public final class IconTextItem extends Widget {
	private final String text;
	private int alignment;
	private int layoutFlags;
	private int icon = -1;
	private TileSheet iconRenderer;
	private Drawable margins = Padding.EMPTY;
	private PageRef page;
	private boolean selected;

	public IconTextItem(String text, int alignment, int layoutFlags) {
		this.text = text;
		this.alignment = alignment;
		this.layoutFlags = layoutFlags;
		setFocusable(true);
	}

	IconTextItem(String text, int icon) {
		this(text, 1, 16);
		this.icon = icon;
	}

	public final void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public final void setLayoutFlags(int layoutFlags) {
		this.layoutFlags = layoutFlags;
	}

	public final void setIconRenderer(TileSheet renderer) {
		this.iconRenderer = renderer;
	}

	/** The space kept around the entry. */
	public final void setMargins(Drawable margins) {
		this.margins = margins == null ? Padding.EMPTY : margins;
	}

	public final void setPage(PageRef page) {
		this.page = page;
	}

	public final PageRef getPageRef() {
		return page;
	}

	/** Selects or deselects the entry; a selected one reports "Focused". */
	final void setSelected(boolean selected) {
		if (this.selected != selected) {
			this.selected = selected;
			repaint();
			if (selected)
				firePropertyChanged("Focused");
		}
	}

	/** An entry holds the focus while it is its grid's selected one. */
	public final boolean hasFocus() {
		return selected || super.hasFocus();
	}

	private boolean hasIcon() {
		return iconRenderer != null && icon > -1;
	}

	public final int getPreferredHeight(int width) {
		Insets m = margins.getSize(), p = getInsets();
		int iconHeight = hasIcon() ? iconRenderer.getTileHeight() : 0;
		int content = (layoutFlags & 0x20) > 0 ? iconHeight + getFont().getHeight()
				: Math.max(iconHeight, getFont().getHeight());
		return content + m.top + m.bottom + p.top + p.bottom;
	}

	protected final void paint(Graphics g) {
		Insets m = margins.getSize();
		int x = m.left, y = m.top, w = getWidth() - m.left - m.right, h = getHeight() - m.top - m.bottom;
		Theme theme = Theme.getInstance();
		if (hasFocus()) {
			g.setColor(theme.getColor(1020));
			g.fillRect(x, y, w, h);
		}
		getBorder().paint(g, x, y, w, h);
		Insets p = getInsets();
		x += p.left;
		y += p.top;
		w -= p.left + p.right;
		h -= p.top + p.bottom;
		g.setColor(hasFocus() ? theme.getColor(1018) : getColor());
		boolean rtl = isMirrored();
		if ((layoutFlags & 0x20) > 0) {
			if (hasIcon())
				iconRenderer.drawTileAligned(g, icon, x + w / 2, y, Graphics.HCENTER);
			int top = y + (hasIcon() ? iconRenderer.getTileHeight() : 0);
			getFont().drawAligned(g, text, x + w / 2, top, rtl, Graphics.HCENTER);
			return;
		}
		int iconWidth = 0;
		if (hasIcon()) {
			iconWidth = iconRenderer.getTileWidth() + 2;
			iconRenderer.drawTileAligned(g, icon, rtl ? x + w - iconRenderer.getTileWidth() : x,
					y + h / 2, Graphics.VCENTER);
		}
		int textY = y + (h - getFont().getHeight()) / 2;
		int free = w - iconWidth - getFont().stringWidth(text);
		int shift = alignment == 2 ? Math.max(free / 2, 0) : 0;
		getFont().drawTextDirected(g, text, rtl ? x + w - iconWidth - shift : x + iconWidth + shift, textY, rtl);
	}

	public final void handleKey(int type, int keyCode, int gameAction, boolean virtual) {
		if (hasFocus() && type == 2 && gameAction == Canvas.FIRE)
			notifyListeners(new EventData(this, null));
	}

	public final void handlePointer(int type, int x, int y, int modifiers) {
		if (type == 6)
			notifyListeners(new EventData(this, null));
	}
}
