/*
 * Searches every file named in the dispatcher's resource pack for the form's query. It adds one
 * clickable icon-text item per found page to the midlet's mobile flow and updates a running count
 * in the result text. It stops after 20 results or once the form is flagged ready, then sets that
 * flag, shows the final count and restores the search label on the right arrow.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import contactframe.StringResources;

final class SearchThread extends Thread {
    private final SearchForm form;
    private final TextItem resultSink;

    SearchThread(SearchForm form, TextItem resultSink) {
        this.form = form;
        this.resultSink = resultSink;
    }

    public final void run() {
        String[] names = this.form.getDispatcher().getResourcePack().getNames();
        PageOpenListener listener = new PageOpenListener(this.form);
        int count = 0;
        for (String name : names) {
            try {
                // A fresh reader is made for each file, and the query field is read again each
                // time, so a change to it affects the files still to be searched.
                ContactDataReader reader = new ContactDataReader();
                reader.setDispatcher(this.form.getDispatcher());
                Vector foundPages = reader.search(name, SearchForm.queryFieldOf(this.form).getText());
                if ((foundPages == null) || foundPages.isEmpty()) {
                    continue;
                }
                Enumeration pageEnum = foundPages.elements();
                // Checking the ready flag before each item lets whoever sets it stop the search
                // between items.
                while (pageEnum.hasMoreElements() && !SearchForm.isReady(this.form)) {
                    // at most 20 results are listed
                    if (count >= 20) {
                        break;
                    }
                    PageRef pageRef = (PageRef) pageEnum.nextElement();
                    IconTextItem item = new IconTextItem(pageRef.title, 1, 16);
                    item.setPage(pageRef);
                    item.addActionListener(listener);
                    item.setMargins(Theme.getInstance().getBorder(4007));
                    item.setBorder(Theme.getInstance().getBorder(4008));
                    // The count is raised before the item is added, so the text already includes
                    // it.
                    resultSink.setText(Integer.toString(++count) +
                        StringResources.getInstance().getString("search.item"));
                    this.form.getDispatcher().getMidlet().getMobileFlow().add(item);
                }
                if (SearchForm.isReady(this.form) || (count >= 20)) {
                    break;
                }
            } catch (Exception ex) {
                // A failure on one file prints its trace, and the search goes on with the next
                // file.
                ex.printStackTrace();
            }
        }
        SearchForm.setReady(this.form, true);
        resultSink.setText(Integer.toString(count) +
            StringResources.getInstance().getString("search.item"));
        this.form.getDispatcher().getMidlet().getControlBar().getRightArrow().setLabel(
            SearchForm.searchLabelOf(form));
    }
}
