/*
 * Splits an image into a grid of equally sized tiles and draws one tile at a time by its index,
 * counted row by row from the top left. The drawing position is shifted by the requested
 * horizontal and vertical alignment.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image divided into tiles of equal size, each of which can be drawn
 * on its own by its index.
 */
public final class TileSheet {
    private Image image;
    private int columns;
    private int rows;
    private int tileWidth;
    private int tileHeight;

    public TileSheet(String imagePath, int tileWidth, int tileHeight) {
        if ((tileWidth < 1) || (tileHeight < 1)) {
            throw new IllegalArgumentException("illegal icon size: " + tileWidth + "," + tileHeight);
        }
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        try {
            this.setImage(Image.createImage(imagePath));
        } catch (IOException ex) {
            // On a load failure the error is only printed; image stays null and columns and rows
            // stay 0, so every later draw call returns without drawing.
            System.out.println("Image not found: " + imagePath);
            ex.printStackTrace();
        }
    }

    /**
     * Uses the whole image as one tile, so index 0 is the only index that draws.
     */
    public TileSheet(String imagePath) {
        try {
            this.image = Image.createImage(imagePath);
            this.tileWidth = image.getWidth();
            this.tileHeight = image.getHeight();
            this.setImage(image);
        } catch (IOException ex) {
            System.out.println("Image not found: " + imagePath);
            ex.printStackTrace();
        }
    }

    private void setImage(Image image) {
        this.image = image;
        // The image must divide evenly into tiles: a 64x32 image with 16x16 tiles gives 4 columns
        // and 2 rows, or 8 tiles, while a 20-pixel-wide image would throw.
        if ((image.getWidth() % this.tileWidth) != 0) {
            throw new IllegalArgumentException("Illegal size of image with this tile size");
        }
        if ((image.getHeight() % this.tileHeight) != 0) {
            throw new IllegalArgumentException("Illegal size of image with this tile size");
        }
        this.columns = image.getWidth() / this.tileWidth;
        this.rows = image.getHeight() / this.tileHeight;
    }

    public final void drawTile(Graphics g, int tileIndex, int x, int y) {
        this.drawTileAligned(g, tileIndex, x, y, 0);
    }

    public final void drawTileAligned(Graphics g, int tileIndex, int x, int y, int align) {
        int maxtiles = this.columns * this.rows;
        // Indexes out of range are ignored without an error.
        if (tileIndex < 0 || tileIndex >= maxtiles) {
            return;
        }
        // With 4 columns, index 5 gives column 1 and row 1, so with 16-pixel tiles the source
        // region starts at 16,16.
        int column = tileIndex % this.columns;
        int row = tileIndex / this.columns;

        // HCENTER takes precedence over RIGHT when both bits are set, and VCENTER likewise over
        // BOTTOM; with neither bit set, x and y are used as given.
        if ((align & Graphics.HCENTER) > 0) {
            x -= this.tileWidth >> 1;
        } else if ((align & Graphics.RIGHT) > 0) {
            x -= this.tileWidth;
        }
        if ((align & Graphics.VCENTER) > 0) {
            y -= this.tileHeight >> 1;
        } else if ((align & Graphics.BOTTOM) > 0) {
            y -= this.tileHeight;
        }
        // Anchor 0 means top-left in MIDP, so the x and y computed above are the tile's top-left
        // corner, and transform 0 draws the tile unrotated.
        g.drawRegion(this.image, column * this.tileWidth, row * this.tileHeight,
            this.tileWidth, this.tileHeight, 0, x, y, 0);
    }

    public final int getTileWidth() {
        return this.tileWidth;
    }

    public final int getTileHeight() {
        return this.tileHeight;
    }
}
