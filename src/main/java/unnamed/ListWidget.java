/*
 * Keeps the state of an icon grid page across navigation. snapshot records the grid's items (for
 * unnamed pages only), its selection, its layout flags and the midlet's list listener. restore
 * puts them back, or has the owner reload a named page. Only the selected index goes through save
 * and load.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ListWidget
    extends PageHandler {
    private GridItem[] items;
    private int selectedIndex;
    private int layoutFlags;
    private ActionListener listener;

    /**
     * Overrides without calling PageHandler.snapshot. Items are snapshotted only for an unnamed grid.
     * The selected index, layout flags and current list listener are always saved for restore.
     */
    public final void snapshot() {
        IconGrid grid = (IconGrid) this.getWidget();
        if (this.getName() == null) {
            this.items = new GridItem[grid.getItemCount()];
            for (int i = 0; i < this.items.length; ++i) {
                this.items[i] = grid.getItem(i);
            }
        }
        this.selectedIndex = grid.getSelectedIndex();
        this.layoutFlags = grid.getLayoutFlags();
        this.listener = this.getMidlet().getListActionListener();
    }

    public final void restore() {
        IconGrid grid = (IconGrid) this.getWidget();
        if (this.getName() == null) {
            // An unnamed page needs snapshot to have run first, or items is null and the loop
            // throws.
            grid.clearItems();
            for (int i = 0; i < this.items.length; i++) {
                grid.addItem(this.items[i]);
            }
        } else {
            try {
                // A named page is rebuilt by the owner; if that throws, the trace is printed and
                // the current grid is kept, so the selection and flags below still go to it.
                grid = (IconGrid) this.getOwner().loadPage(this.getName(), null,
                    false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The saved index is applied to the refilled or reloaded grid, so it must still be in
        // range there.
        if (this.selectedIndex > -1) {
            grid.getItem(this.selectedIndex).select();
        }
        grid.setLayoutFlags(this.layoutFlags);
        // Reinstates the listener captured by snapshot, with no list passed.
        this.getMidlet().useList(null, this.listener);
    }

    /**
     * Only IconGrid is accepted, which keeps the casts in snapshot and restore valid.
     */
    public final boolean isWidgetSupported(Widget widget) {
        return (widget instanceof IconGrid);
    }

    @Override
    public final void save(DataOutputStream dos) throws IOException {
        // Items, flags and listener are not written, so after load only the selected index is
        // known.
        dos.writeInt(this.selectedIndex);
    }

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.selectedIndex = dis.readInt();
    }
}
