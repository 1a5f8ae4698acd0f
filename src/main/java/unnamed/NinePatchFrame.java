package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A class for handling "nine-patch" frames.
 */
public final class NinePatchFrame implements Drawable {

	/** The insets for this nine-patch. */
	private Insets insets;
	
	/** The images which make up this nine-patch. */
	private Image[] borderImages;
	
	/**
	 * ARGB fill colour for the area inside the insets. It is skipped when its alpha byte is zero.
	 */
	private int color;
	
	/**
	 * Constructs a nine patch from the given images. The array must hold
	 * 13 images; each index value indicates which image maps to which
	 * location in the border.
	 * 
	 * @param borderImages The set of images for the border.
	 * @param color The fill colour, used when its alpha part is not zero.
	 */
	public NinePatchFrame(Image[] borderImages, int color) {
		// Exactly 13 slots are required, but any slot may be null. A null slot counts as zero size
		// wherever it is measured.
		if (borderImages.length != 13)
			throw new IllegalArgumentException();
		if (borderImages == null)
			throw new IllegalArgumentException("null");
		// The array is kept as given. Later changes to it show up in paint but not in the insets,
		// which are fixed here.
		this.borderImages = borderImages;
		// top, left, bottom and right edges
		insets = new Insets((borderImages[0] == null ? 0 : borderImages[0].getHeight()),
								  (borderImages[3] == null ? 0 : borderImages[3].getWidth()),
								  (borderImages[2] == null ? 0 : borderImages[2].getHeight()),
								  (borderImages[1] == null ? 0 : borderImages[1].getWidth()));
		this.color = color;
			
	}
	
	/**
	 * Draws the border in this nine-patch on the given graphics object
	 * at the given location and size.
	 */
	public final void paint(javax.microedition.lcdui.Graphics g, int x, int y, int width, int height) {

		// Edges are tiled first and the corners are drawn over them, so an edge tile that runs
		// past its limit ends up under a corner. Keep this order.
		int _insetLeft   = insets.left;
		int _insetTop    = insets.top;
		int _insetRight  = insets.right;
		int _insetBottom = insets.bottom;
		
		// Only the alpha byte is tested: 0x00FF0000 draws nothing, while 0x80FF0000 fills.
		if ((color & 0xFF000000) != 0) {
			g.setColor(color);
			g.fillRect(x + _insetLeft, y + _insetTop, width - _insetLeft - _insetRight, height - _insetTop - _insetBottom);
		}
		// top edge, between the top corners
		if (borderImages[0] != null) {
			// Tiles start after the left corner and continue while their start is at or before the
			// right corner. Example: width 100, corners 10 wide, tile 30 wide gives tiles at 10,
			// 40 and 70, and the last one reaches 100 under the right corner.
			int i = x + (borderImages[4] == null ? 0 : borderImages[4].getWidth());
			int limit = x + (width - (borderImages[5] == null ? 0 : borderImages[5].getWidth()));
			int interval = (borderImages[0].getWidth());
			while (i <= limit) {
				g.drawImage(borderImages[0], i, y, javax.microedition.lcdui.Graphics.LEFT | javax.microedition.lcdui.Graphics.TOP);
				i += interval;
			}
		}
		// bottom edge, between the bottom corners
		if (borderImages[2] != null) {
			int i = x + (borderImages[7] == null ? 0 : borderImages[7].getWidth());
			int limit = x + (width - (borderImages[6] == null ? 0 : borderImages[6].getWidth()));
			int interval = (borderImages[2].getWidth());
			while (i <= limit) {
				// Anchored by its bottom at y + height, so the tile sits inside the frame's bottom
				// edge.
				g.drawImage(borderImages[2], i, y + height, javax.microedition.lcdui.Graphics.LEFT | javax.microedition.lcdui.Graphics.BOTTOM);
				i += interval;
			}
		}
		// left edge, between the left corners
		if (borderImages[3] != null) {
			int i = y + (borderImages[4] == null ?  0 : borderImages[4].getHeight());
			int limit = y + (height - (borderImages[7] == null ? 0 : borderImages[7].getHeight()));
			int interval = (borderImages[3].getHeight());
			while (i <= limit) {
				g.drawImage(borderImages[3], x, i, javax.microedition.lcdui.Graphics.LEFT | javax.microedition.lcdui.Graphics.TOP);
				i += interval;
			}
		}
		// right edge, between the right corners
		if (borderImages[1] != null) {
			int i = y + (borderImages[5] == null ?  0 : borderImages[5].getHeight());
			int limit = y + (height - (borderImages[6] == null ? 0 : borderImages[6].getHeight()));
			int interval = (borderImages[1].getHeight());
			while (i <= limit) {
				// Anchored by its right side at x + width, so the tile ends on the frame's right
				// edge.
				g.drawImage(borderImages[1], x + width, i, javax.microedition.lcdui.Graphics.RIGHT | javax.microedition.lcdui.Graphics.TOP);
				i += interval;
			}
		}
		// corners: top left, top right, bottom right, bottom left
		if (borderImages[4] != null) {
			// The corners come after the edges so that they cover any overhanging tile.
			g.drawImage(borderImages[4], x, y, javax.microedition.lcdui.Graphics.LEFT | javax.microedition.lcdui.Graphics.TOP);
		}
		if (borderImages[5] != null) {
			g.drawImage(borderImages[5], x + width, y, javax.microedition.lcdui.Graphics.RIGHT | javax.microedition.lcdui.Graphics.TOP);
		}
		if (borderImages[6] != null) {
			g.drawImage(borderImages[6], x + width, y + height, javax.microedition.lcdui.Graphics.RIGHT | javax.microedition.lcdui.Graphics.BOTTOM);
		}
		if (borderImages[7] != null) {
			g.drawImage(borderImages[7], x, y + height, javax.microedition.lcdui.Graphics.LEFT | javax.microedition.lcdui.Graphics.BOTTOM);
		}

		// icons centred on the top, right, bottom and left edges, drawn only when they fit between the corners
	    if (borderImages[8] != null && width > (borderImages[8].getWidth() + (borderImages[4] == null ? 0 : borderImages[4].getWidth()) + (borderImages[5] == null ? 0 : borderImages[5].getWidth()))) {
	    	// MIDP treats anchor 0 as TOP | LEFT, so centring is done by hand. The icon is drawn
	    	// only when the width is strictly greater than the icon plus both top corners.
	    	g.drawImage(borderImages[8], x + (width - borderImages[8].getWidth()) / 2, y, 0);
	    }

	    if (borderImages[9] != null && height > (borderImages[9].getHeight() + (borderImages[5] == null ? 0 : borderImages[5].getHeight()) + (borderImages[6] == null ? 0 : borderImages[6].getHeight()))) {
	    	// The icon is placed so that it ends on the frame's right edge.
	    	int iconX = x + width - borderImages[9].getWidth();
	    	int iconY = y + (height - borderImages[9].getHeight()) / 2;
	    	
	    	g.drawImage(borderImages[9], iconX, iconY, 0);
	    }

	    if (borderImages[10] != null && width > (borderImages[10].getWidth() + (borderImages[6] == null ? 0 : borderImages[6].getWidth()) + (borderImages[7] == null ? 0 : borderImages[7].getWidth()))) {
	    	int iconX = x + (width - borderImages[10].getWidth()) / 2;
	    	
	    	g.drawImage(borderImages[10], iconX, y + height - borderImages[10].getHeight(), 0);
	    }

	    if (borderImages[11] != null && height > (borderImages[11].getHeight() + (borderImages[7] == null ? 0 : borderImages[7].getHeight()) + (borderImages[4] == null ? 0 : borderImages[4].getHeight()))) {
	    	int iconY = y + (height - borderImages[11].getHeight()) / 2;
	    	
	    	g.drawImage(borderImages[11], x, iconY, 0);
	    }
	}
	
	/**
	 * Returns the shared Insets object; changing it changes this frame's fill and layout.
	 */
	public final Insets getSize() {
		return insets;
	}
	
	public final Rectangle layout(Rectangle base) {
		// The result is relative to the frame, and base x and y are ignored. Example: base 100 by
		// 50 with insets top 5, left 4, bottom 5, right 4 gives (4, 5, 92, 40).
		return new Rectangle(insets.left, insets.top, base.getWidth() - insets.right - insets.left, base.getHeight() - insets.top - insets.bottom);
	}
}
