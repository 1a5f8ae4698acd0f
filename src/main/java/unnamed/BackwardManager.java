package unnamed;

import contactframe.ContactFrameMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Stack of page handlers for going back, saved as a single record in the record store
 * "cf_backwardmanager".
 */
public final class BackwardManager {
    private Vector pages = new Vector();
    private Dispatcher dispatcher;
    private ContactFrameMidlet midlet;
    
    public BackwardManager(ContactFrameMidlet midlet) {
        this.midlet = midlet;
    }
    
    public final void clear() {
        pages.removeAllElements();
    }
    
    public final void setDispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Record layout: an int count, then each page name as UTF, then each page's own saved state in
     * the same order.
     */
    public final void save() {
        RecordStore store = null;
        ByteArrayOutputStream buffer = null;
        DataOutputStream out = null;
        try {
            store = RecordStore.openRecordStore("cf_backwardmanager", true);
            int i;
            buffer = new ByteArrayOutputStream();
            out = new DataOutputStream(buffer);
            int size = pages.size();
            for (i = 0; i < pages.size(); i++) {
                // Only pages before the first unnamed one are written, because writeUTF needs a
                // name. For example, names a, b, null, c give a count of 2.
                if (((PageHandler)pages.elementAt(i)).getName() == null) {
                    size = i;
                    break;
                }
            }
            out.writeInt(size);
            for (i = 0; i < size; i++)
                out.writeUTF(((PageHandler)pages.elementAt(i)).getName());
            for (i = 0; i < size; i++)
                ((PageHandler)pages.elementAt(i)).save(out);
            byte[] bytes = buffer.toByteArray();
            // Record ids start at 1, so an existing record is overwritten in place and the store
            // keeps one record.
            if (store.getNumRecords() > 0)
                store.setRecord(1, bytes, 0, bytes.length);
            else
                store.addRecord(bytes, 0, bytes.length);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RecordStoreException recordStoreException) {
        } finally {
            // Streams and store are closed whether saving succeeded or not.
            if (out != null)
                try {
                    out.close();
                    buffer.close();
                } catch (Exception exception) {}
            if (store != null)
                try {
                    store.closeRecordStore();
                } catch (Exception exception) {}
        }
    }

    /**
     * Reads the record written by save. Each name is reopened through the dispatcher first. The
     * second loop reads saved state into pages by index from 0, so it relies on those opens having
     * added count pages in order. Other failures are printed and ignored.
     */
    public final void load() {
        RecordStore store = null;
        ByteArrayInputStream buffer = null;
        DataInputStream in = null;
        try {
            // Passing false means a missing store throws RecordStoreNotFoundException, which is
            // ignored and leaves the stack unchanged.
            store = RecordStore.openRecordStore("cf_backwardmanager", false);
            int i;
            if (store.getNumRecords() > 0) {
                buffer = new ByteArrayInputStream(store.getRecord(1));
                in = new DataInputStream(buffer);
                int count = in.readInt();
                for (i = 0; i < count; i++)
                    dispatcher.loadPage(in.readUTF(), null, true);
                for (i = 0; i < count; i++)
                    ((PageHandler)pages.elementAt(i)).load(in);
                in.close();
                buffer.close();
            }
        } catch (RecordStoreNotFoundException recordStoreNotFoundException) {
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams and store are closed whether reading succeeded or not.
            if (in != null)
                try {
                    in.close();
                    buffer.close();
                } catch (Exception exception) {}
            if (store != null)
                try {
                    store.closeRecordStore();
                } catch (Exception exception) {}
        }
    }
    
    /**
     * Wraps the widget in the first handler that supports it, trying ListWidget before the plain
     * PageHandler. If neither supports it, nothing is pushed.
     */
    public final void push(Widget widget, String name) {
        PageHandler[] handlers = new PageHandler[] { new ListWidget(), new PageHandler() };
        for (int i = 0; i < handlers.length; i++) {
            if (handlers[i].isWidgetSupported(widget)) {
                handlers[i].setName(name);
                handlers[i].setWidget(widget);
                handlers[i].setOwner(dispatcher);
                handlers[i].setMidlet(midlet);
                pages.addElement(handlers[i]);
                return;
            }
        }
    }
    
    /**
     * Removes the top page, calls restore on the page now on top and returns its widget. Returns
     * null if the stack was empty or held only one page.
     */
    public final Widget pop() {
        if (pages.size() > 0) {
            try {
                PageHandler top = (PageHandler)pages.lastElement();
                pages.removeElement(top);
                if (pages.size() <= 0) {
                    return null;
                }
                PageHandler next = (PageHandler)pages.lastElement();
                next.restore();
                return next.getWidget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    public final void hideTop() {
        if (pages.size() > 0)
            ((PageHandler)pages.lastElement()).snapshot();
    }
    
    /**
     * Returns the top page's widget without removing it, after calling its restore. Returns null
     * when empty or on error.
     */
    public final Widget peek() {
        if (pages.size() > 0) {
            try {
                PageHandler top = (PageHandler)pages.lastElement();
                top.restore();
                return top.getWidget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    public final int size() {
        return pages.size();
    }
}
