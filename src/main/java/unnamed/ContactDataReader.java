/*
 * Turns one stored page record into either a list of grid items or a scrolled text view, and
 * searches the same record format. A leading count byte picks the form: a positive count means
 * that many entries of type byte, id and name, which fill the midlet's shared IconGrid; otherwise
 * one UTF string goes into the midlet's shared PagedTextView. The optional PageRef restores where
 * the user was, as the selected item or as a character offset. search reads a record from the
 * dispatcher's resource pack and returns PageRefs for every match of the query.
 */
package unnamed;

import contactframe.ContactFrameMidlet;
import contactframe.StringResources;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class ContactDataReader extends BaseLoader {

    public final Widget readItem(DataInputStream in, Object pageRef) throws IOException {
        ContactFrameMidlet midlet;
        StringResources resources;
        PageRef position;
        IconGrid xfbook;
        String search;
        int size, type;
        String wapid, name;
        Vector items;
        PagedTextView textView;
        Widget result;

        // The dispatcher supplies the midlet and the resource pack, so nothing can be built
        // without it.
        if(getDispatcher() == null)
            throw new IllegalStateException("Null manager!");

        midlet = getDispatcher().getMidlet();
        resources = StringResources.getInstance();
        setName("xfbook");

        // read returns -1 at end of stream, which, like 0, takes the text branch below.
        size = in.read();
        if(size > 0) {
            xfbook = getDispatcher().getMidlet().useList(this, new OpenItemListener(this));
            // The grid is shared; it is cleared before filling except on the "about" page, where
            // the new items are added after those already there.
            if(!"about".equals(PageLoader.currentPage))
                xfbook.clearItems();

            items = new Vector();
            for(int i = 0; i < size; ++i) {
                type = in.read();
                wapid = in.readUTF();
                name = in.readUTF();
                items.addElement(new GridItem(type, name, null, wapid));
            }
            xfbook.addItems(items);
            xfbook.setLayoutFlags(16);

            position = (PageRef) pageRef;
            // scrollPos serves here as the index of the item to select; with no PageRef the first
            // item is selected.
            size = position == null ? 0 : position.scrollPos;
            xfbook.getItem(size).select();

            // Only the start page gets the fixed search and settings entries, plus an about entry
            // when a title is found for the current language or under the plain key.
            if(getDispatcher().getStartAction().equals(PageLoader.currentPage)) {
                search = resources.getString("search");
                xfbook.addItem(new GridItem(2, search, null, "search"));
                search = resources.getString("setting");
                xfbook.addItem(new GridItem(3, search, null, "setting"));
                // With language "en" the key is "about_title_en".
                name = "about_title_" + resources.getLanguage();
                search = StringResources.getInstance().get(name);
                if(search == null)
                    search = StringResources.getInstance().get("about_title");
                if(search != null) {
                    xfbook.addItem(new GridItem(5, search, null, "about"));
                }
            }
            result = xfbook;
        }else {
            textView = getDispatcher().getMidlet().getTextView();
            textView.setText(in.readUTF());
            position = (PageRef) pageRef;
            // In the text form scrollPos is a character offset, which scrollToChar turns into a
            // page and a line.
            size = position == null ? 0 : position.scrollPos;
            textView.scrollToChar(size);
            // The last search query is highlighted wherever it appears in the shown lines.
            textView.setHighlight(SearchForm.lastQuery);

            result = textView;
        }
        // Both forms finish with the same control bar: no left group and an exit command on the
        // right.
        midlet.getControlBar().setLeftGroup(null);
        midlet.getControlBar().setRightListener(midlet.getExitAction());
        midlet.getControlBar().getRightArrow().setLabel(resources.getString("command.exit"));
        return result;
    }

    /**
     * Returns null when id is not an integer, nothing is stored under it or the query is empty. It
     * reads the same format as readItem.
     */
    public final Vector search(String id, String query) throws IOException {
        byte[] data;
        ByteArrayInputStream bais;
        DataInputStream dis;
        String text;
        if(query.length() == 0) {
            return null;
        }
        try {
            Integer.parseInt(id);
        }catch(Exception e) {
            return null;
        }
        data = getDispatcher().getResourcePack().getFile(id);
        if(data == null) {
            return null;
        }
        bais = new ByteArrayInputStream(data);
        dis = new DataInputStream(bais);

        // Same leading count as readItem: positive means list entries, otherwise one text block.
        int count = dis.read();
        Vector links = new Vector();
        if(count > 0) {
            for(int i = 0; i < count; ++i) {
                // Type and id are skipped; only the entry name is matched, and the entry's
                // position i goes into the PageRef.
                dis.read();
                dis.readUTF();
                text = dis.readUTF();
                if(text.indexOf(query) > -1) {
                    links.addElement(new PageRef(query, id, text, i));
                }
            }
        }else {
            // loc starts at -1 so the first search begins at 0, and each later one starts one past
            // the last match, so overlapping matches are all found: "aa" in "aaa" gives 0 and 1.
            int loc = -1;
            text = dis.readUTF();
            do {
                loc = text.indexOf(query, loc + 1);
                if(loc > -1) {
                    // The snippet keeps up to 10 characters on each side of the match. A 3-character
                    // match at 3 gives substring(0, 16). The PageRef carries the character offset.
                    String link = text.substring(Math.max(loc - 10, 0),
                            Math.min(loc + query.length() + 10, text.length()));
                    // The ellipses are added even when the snippet reaches the start or end of the
                    // text.
                    link = "..." + link + "...";
                    links.addElement(new PageRef(query, id, link, loc));
                }
            }while(loc > -1);
        }
        return links;
    }
}
