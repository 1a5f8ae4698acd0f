package unnamed;

final class PageOpenListener implements ActionListener {
    private final SearchForm owner;

    PageOpenListener(SearchForm searchForm) {
        owner = searchForm;
    }

    /**
     * Expects the first object to be a IconTextItem holding a PageRef. Opens its url and makes any
     * resulting widget visible; exceptions are printed.
     */
    public final void handle(EventData ed) {
        try {
            IconTextItem item = (IconTextItem) ed.getFirst();
            PageRef pageRef = item.getPageRef();
            Widget widget =  owner.getDispatcher().loadPage(pageRef.url, pageRef, true);
            if (widget != null) {
                owner.getDispatcher().getMidlet().justVisible(widget);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
