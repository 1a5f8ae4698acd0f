/*
 * Builds a search screen holding a single text field in the midlet's shared flow. It sets the
 * control bar so the left arrow goes back and the right arrow calls handle, which starts a
 * SearchThread with the typed query. The static accessors expose the field, the ready flag and the
 * search label to other classes in the package.
 */
package unnamed;

import contactframe.ContactFrameMidlet;
import contactframe.StringResources;

import java.io.DataInputStream;

public final class SearchForm extends BaseLoader implements ActionListener {
    protected static String lastQuery = null;
    private TextField queryField;
    private volatile boolean ready = true;
    private String searchLabel;
    private String stopLabel;
    
    public final Widget readItem(DataInputStream stream, Object context) {
        ContactFrameMidlet midlet = getDispatcher().getMidlet();
        ScrollableList mobileFlow = midlet.getMobileFlow();
        queryField = new TextField();
        for (int i = 0; i < midlet.getLayouts().length; i++)
            queryField.addLayout(midlet.getLayouts()[i]);
        // The flow belongs to the midlet, so it is emptied before the field is added; that same
        // flow object is returned as the page widget.
        mobileFlow.removeAll();
        mobileFlow.add(queryField);
        StringResources resources = StringResources.getInstance();
        searchLabel = resources.getString("search");
        stopLabel = resources.getString("stop");
        midlet.getControlBar().setLeftGroup(null);
        midlet.getControlBar().setListener(midlet.getBackAction());
        midlet.getControlBar().getLeftArrow().setLabel(resources.getString("command.back"));
        midlet.getControlBar().setRightGroup(null);
        midlet.getControlBar().setRightListener(this);
        midlet.getControlBar().getRightArrow().setLabel(resources.getString("search"));
        return mobileFlow;
    }
    
    public final void handle(EventData event) {
        // Each press flips ready; a press that makes it false starts a search, and a press that
        // makes it true does nothing more.
        ready = !ready;
        if (!ready) {
            String currentTitle = getDispatcher().getMidlet().getControlBar().getRightArrow().getText();
            // If the right arrow already reads the stop label, ready is set back and no new search
            // starts.
            if (stopLabel.equals(currentTitle)) {
                ready = true;
                return;
            }
            getDispatcher().getMidlet().getControlBar().getRightArrow().setLabel(stopLabel);
            getDispatcher().getMidlet().getMobileFlow().removeAll();
            getDispatcher().getMidlet().getMobileFlow().add(queryField);
            TextItem textItem = new TextItem();
            getDispatcher().getMidlet().getMobileFlow().add(textItem);
            // lastQuery is static, so the latest query is kept across forms.
            lastQuery = queryField.getText();
            new SearchThread(this, textItem).start();
        }
    }

    static TextField queryFieldOf(SearchForm form) {
        return form.queryField;
    }

    static boolean isReady(SearchForm form) {
        return form.ready;
    }

    // Always marks the form ready, whatever value is passed.
    static boolean setReady(SearchForm form, boolean value) {
        form.ready = true;
        return true;
    }

    static String searchLabelOf(SearchForm form) {
        return form.searchLabel;
    }
}
