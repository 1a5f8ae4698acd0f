package unnamed;

import contactframe.ContactFrameMidlet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PageHandler {
    private String name;
    private Widget widget;
    private Dispatcher owner;
    private ContactFrameMidlet midlet;
    private Widget[] children;
    private int selectedIndex;

    /**
     * Takes a snapshot for restore. An unnamed widget keeps its current children; a named one is
     * rebuilt by the owner later. The selection is stored as a child index, or -1 when nothing is
     * selected.
     */
    public void snapshot() {
        if (this.name == null) {
            this.children = new Widget[this.widget.getChildCount()];
            for (int i = 0; i < this.children.length; ++i) {
                this.children[i] = this.widget.getChild(i);
            }
        } else {
            this.children = null;
        }
        Widget sel = this.widget.getFocused();
        if (sel != null) {
            this.selectedIndex = this.widget.indexOfChild(sel);
        } else {
            this.selectedIndex = -1;
        }
    }

    /**
     * For an unnamed widget, snapshot must have run first so the saved children exist.
     */
    public void restore() {
        // restore the saved children or reload the named widget
        if (this.name == null) {
            widget.removeAll();
            for (int i = 0; i < this.children.length; i++) {
                widget.add(this.children[i]);
            }
        } else {
            try {
                Widget orgWidget = this.owner.loadPage(this.name, null, false);
                // A null result keeps the current widget.
                if (orgWidget != null) {
                    this.setWidget(orgWidget);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Reselects by position, so the index must still exist in the restored widget.
        if (this.selectedIndex > -1) {
            this.widget.getChild(this.selectedIndex).requestFocus();
        }
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final Dispatcher getOwner() {
        return owner;
    }

    public final void setOwner(Dispatcher owner) {
        this.owner = owner;
    }

    public final ContactFrameMidlet getMidlet() {
        return midlet;
    }

    public final void setMidlet(ContactFrameMidlet midlet) {
        this.midlet = midlet;
    }

    public final Widget getWidget() {
        return widget;
    }

    /**
     * Subclasses limit accepted types through isWidgetSupported. A rejected widget throws and
     * leaves the current one in place.
     */
    public final void setWidget(Widget w3) {
        if (!this.isWidgetSupported(w3)) {
            throw new IllegalArgumentException("Type of widget not supported: " + w3);
        }
        this.widget = w3;
    }

    public boolean isWidgetSupported(Widget widget) {
        return true;
    }

    /**
     * Does nothing by default; subclasses write their own state here and read it back in load.
     */
    public void save(DataOutputStream dos) throws IOException {
    }

    public void load(DataInputStream dis) throws IOException {
    }
}
