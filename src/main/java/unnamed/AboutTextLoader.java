package unnamed;

import java.io.DataInputStream;

import contactframe.StringResources;

public final class AboutTextLoader extends BaseLoader {
    /**
     * Prefers the text for the current language and falls back to the plain "about" key. Returns
     * null when neither key exists.
     */
    public final Widget readItem(DataInputStream dis, Object hints) {
        StringResources rb = StringResources.getInstance();
        String key = "about_" + StringResources.getInstance().getLanguage();
        String text = rb.find(key);
        if (text == null) {
            text = rb.find("about");
        }
        if (text != null) {
            TextUtils.replace(text, "\\n", "\n");
            this.getController().getView().getTextView().setText(text);
            return this.getController().getView().getTextView();
        }
        return null;
    }
}
