/*
 * Looks up the about text for the current language, falls back to the plain "about" key, turns
 * each literal backslash-n pair into a newline, and returns the midlet's text view filled with it,
 * or null when neither key exists.
 */
package unnamed;

import java.io.DataInputStream;

import contactframe.StringResources;

public final class AboutTextLoader extends BaseLoader {
    public final Widget readItem(DataInputStream dis, Object hints) {
        StringResources rb = StringResources.getInstance();
        String key = "about_" + StringResources.getInstance().getLanguage();
        String text = rb.get(key);
        if (text == null) {
            text = rb.get("about");
        }
        if (text != null) {
            text = TextUtils.replace(text, "\\n", "\n");
            this.getDispatcher().getMidlet().getTextView().setText(text);
            return this.getDispatcher().getMidlet().getTextView();
        }
        return null;
    }
}
