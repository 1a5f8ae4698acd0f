/*
 * Holds a page's url, title and scroll position; the text argument is not kept.
 */
package unnamed;

public final class PageRef {
    String url;
    String title;
    int scrollPos;

    public PageRef(String text, String url, String title, int scrollPos) {
        this.url = url;
        this.title = title;
        this.scrollPos = scrollPos;
    }
}
