package contactframe;

import static contactframe.Emulator.*;
import static org.junit.Assert.*;

import java.io.*;
import java.lang.reflect.Constructor;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import javax.microedition.lcdui.Display;
import org.junit.*;
import org.microemu.MIDletBridge;

/**
 * Jobs 6 (search, typing), 7 (themes), 8 (about) and the dialogs, driven by keys. The emulator
 * delivers a key's release late (on a timer), and list entries, toggles and soft keys act on the
 * release: after those keys the tests wait for the outcome.
 */
public class SearchThemeTest {
    static final int UP = -1, DOWN = -2, LEFT = -3, FIRE = -5, LSOFT = -6, RSOFT = -7, STAR = 42, HASH = 35;
    Emulator e;

    @After public void stop() { if (e != null) e.close(); }

    /** Starts with the registration dialog answered, so the home list has the focus. */
    Emulator start() throws Exception { e = Emulator.start(); dismissDialogs(); return e; }

    /** Fire on each dialog that takes the focus (a wait dialog, flag 1, goes on its own). */
    void dismissDialogs() throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            Object d = dialog();
            if (d == null) return;
            if (((Integer) get(d, "flags") & 1) == 0) e.keys(FIRE);
        }
        fail("a dialog stays: " + get(get(dialog(), "layout"), "body"));
    }

    /** The DialogScreen holding the focus, or null. */
    Object dialog() throws Exception {
        for (Object w = get(e.cls("unnamed.Widget"), "focusOwner"); w != null; w = get(w, "parent"))
            if (w.getClass().getSimpleName().equals("DialogScreen")) return w;
        return null;
    }

    Object f(String field) throws Exception { return get(e.midlet, field); }
    Vector<?> flow() throws Exception { return (Vector<?>) get(f("mobileFlow"), "children"); }
    Object flowItem(int i) throws Exception { return flow().get(i); }
    String rightLabel() throws Exception { return (String) get(get(f("controlBar"), "rightArrow"), "label"); }
    String typed() throws Exception { return (String) get(get(flowItem(0), "textBuffer"), "text"); }
    boolean visible(Object w) throws Exception { return (Boolean) get(w, "visible"); }

    /** Fire on the home list's entry at index (the list starts on entry 0). */
    void open(int index) throws Exception {
        for (int i = 0; i < index; i++) e.keys(DOWN);
        e.keys(FIRE);
    }

    /** Right soft key "Search", then the final count once the search has ended. */
    String search() throws Exception {
        e.keys(RSOFT);
        assertTrue(waitFor(5000, () -> flow().size() > 1 && "Search".equals(rightLabel())));
        return (String) get(flowItem(1), "text");
    }

    @Test public void searchListsMatchesAndOpensTheTextAtTheMatch() throws Exception {
        start();
        open(4);
        e.keys('5', '5', '5', '2', '6', '6'); // l a n
        assertEquals("lan", typed());
        assertEquals("6 results", search());
        List<String> rows = new ArrayList<>();
        for (Object row : flow().subList(2, flow().size())) rows.add((String) get(row, "text"));
        // each match with up to 10 characters before and after it
        assertEquals(Arrays.asList("The old lantern (long text)", "...t the old lantern by th...",
                "... made the lantern from ...", "... took the lantern down ...", "... keep the lantern lit e...",
                "...e\n\nKeep a lantern by th..."), rows);
        e.keys(DOWN, DOWN, DOWN, DOWN, FIRE); // the 3rd match in page 2
        Object view = f("textView");
        assertTrue(waitFor(3000, () -> visible(view)));
        assertEquals("lan", get(view, "highlightText"));
        assertTrue((Integer) get(view, "scrollOffset") > 0);
        // the match is on a line in view: the lines from scrollOffset down, one view height (less the pager row)
        int fh = (Integer) call(call(view, "getFont"), "getHeight"), top = (Integer) get(view, "scrollOffset") / fh;
        List<String> page = Arrays.asList((String[]) get(view, "pageLines"));
        assertTrue(String.join("", page.subList(top, Math.min(page.size(), top + (Integer) get(view, "height") / fh - 1))).contains("took the lantern"));
    }

    @Test public void anEmptyQueryFindsNothing() throws Exception {
        start();
        open(4);
        assertEquals("0 results", search());
    }

    @Test public void multiTapLayoutSwitchAndDeleteInTheSearchField() throws Exception {
        start();
        open(4);
        e.keys('2', '2');
        assertEquals("b", typed()); // the same digit within 1.5 s cycles a b c
        Thread.sleep(2000);
        e.keys('2');
        assertEquals("ba", typed()); // after the timeout it starts a new letter
        assertEquals(2, ((Object[]) call(e.midlet, "getLayouts")).length);
        e.keys(HASH, '2', HASH, '2'); // English -> Persian -> English
        assertEquals("ba\u062ca", typed());
        e.keys(LEFT, STAR); // '*' deletes the letter before the caret
        assertEquals("baa", typed());
        assertEquals("0 results", search()); // found nowhere
    }

    @Test public void aListResultOpensItsPageWithTheItemSelected() throws Exception {
        start();
        open(4);
        e.keys('6', '6', '6', '8', '3', '3'); // o t e
        assertEquals("2 results", search());
        Object ref = get(flowItem(2), "page"); // page 1's item 1 "A short note"; then page 3's text
        assertEquals("1", get(ref, "url"));
        assertEquals(1, get(ref, "scrollPos"));
        assertEquals("...A short note\n\nKeep a l...", get(flowItem(3), "text"));
        assertEquals(9, get(get(flowItem(3), "page"), "scrollPos"));
        e.keys(DOWN, FIRE);
        Object list = f("list");
        assertTrue(waitFor(3000, () -> visible(list)));
        Vector<?> items = (Vector<?>) get(list, "items");
        assertEquals("A short note", get(items.get(1), "title"));
        assertEquals(Arrays.asList(false, true, false), Arrays.asList(get(get(items.get(0), "data"), "selected"),
                get(get(items.get(1), "data"), "selected"), get(get(items.get(2), "data"), "selected")));
        // a page whose name is not a number is not searched
        Object reader = e.cls("unnamed.ContactDataReader").getConstructor().newInstance();
        call(reader, "setDispatcher", f("contentManager"));
        assertNull(call(reader, "search", "cf_init", "about"));
    }

    List<String> themes() throws Exception {
        List<String> r = new ArrayList<>();
        for (Object w : flow()) if (w.getClass().getSimpleName().equals("ToggleButton")) r.add(get(w, "caption") + " " + get(w, "checked"));
        return r;
    }

    int pixels(int rgb) throws Exception {
        java.awt.image.BufferedImage img = e.screen();
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) if ((img.getRGB(x, y) & 0xffffff) == rgb) n++;
        return n;
    }

    /** A dialog's positive and negative buttons: shown or not. */
    List<Object> buttons(Object dialog) throws Exception {
        Object layout = get(dialog, "layout");
        return Arrays.asList(get(get(layout, "positiveButton"), "visible"), get(get(layout, "negativeButton"), "visible"));
    }

    @Test public void aChosenThemeIsStoredAndItsColoursUsedAfterARestart() throws Exception {
        start();
        int theme1Background = 0xdce8f8; // colour 1002 of theme1.thm, the lists' background
        assertEquals(0, pixels(theme1Background));
        open(5);
        assertEquals(Arrays.asList("Theme 1 true", "Theme 2 false"), themes());
        e.keys(DOWN, FIRE);
        assertTrue(waitFor(3000, () -> dialog() != null));
        assertEquals(Arrays.asList("Theme 1 false", "Theme 2 true"), themes());
        Object d = dialog();
        assertEquals("Restart the program to use the new theme.", get(get(get(d, "layout"), "body"), "text"));
        assertEquals(34, get(d, "flags"));
        assertEquals(Arrays.asList(true, false), buttons(d)); // OK only
        e.keys(FIRE);
        assertFalse(visible(d)); // 0x20: hidden after the answer
        assertNull(dialog());
        // Back home, then Exit. (Restarted on the Settings page, the release of the fire that answers
        // the registration dialog reaches the focused "Theme 1" and checks it: a bug, ToggleButton.)
        e.keys(LSOFT);
        assertTrue(waitFor(3000, () -> visible(f("list"))));
        e.keys(RSOFT);
        assertTrue(waitFor(3000, e::ended));
        e = Emulator.restart();
        dismissDialogs();
        assertEquals(0xff000000 | theme1Background, call(call(e.cls("unnamed.Theme"), "getInstance"), "getColor", 1002));
        assertTrue(pixels(theme1Background) > 10000);
        open(5);
        assertEquals(Arrays.asList("Theme 1 false", "Theme 2 true"), themes());
    }

    @Test public void theThemeFileSetsEachKindOfRecord() throws Exception {
        start(); // theme0.thm
        Object t = call(e.cls("unnamed.Theme"), "getInstance");
        assertEquals(0xff1a3c8c, call(t, "getColor", 1006)); // colour; built in: black
        assertNotNull(call(t, "getImage", 3000)); // image; built in: none
        Object bevel = call(t, "getBorder", 4000), margin = get(call(t, "getBorder", 4007), "insets");
        assertEquals(Arrays.asList(0xffe4e4e4, 0xffededed), Arrays.asList(get(bevel, "mid"), get(bevel, "color"))); // border type 1
        assertEquals(Arrays.asList(2, 1, 2, 1), Arrays.asList(get(margin, "left"), get(margin, "top"), get(margin, "right"),
                get(margin, "bottom"))); // border type 3, stored left right top bottom
        assertEquals(0xfff0f0f0, get(call(t, "getBorder", 4015), "color")); // border type 2, a NinePatchFrame
        // a stream that hands out at most 100 bytes a read: the images and the font atlas are read whole
        Constructor<?> theme = e.cls("unnamed.Theme").getDeclaredConstructor();
        theme.setAccessible(true);
        Object t2 = theme.newInstance();
        call(t2, "load", inPieces("theme/theme0.thm"));
        assertEquals(call(call(t, "getImage", 3000), "getWidth"), call(call(t2, "getImage", 3000), "getWidth"));
        assertEquals(0xfff0f0f0, get(call(t2, "getBorder", 4015), "color")); // the records after the images
        Object font = e.cls("unnamed.ShapeTable").getConstructor().newInstance();
        call(font, "loadFont", inPieces("theme/font0.font"));
        assertEquals(call(f("font"), "stringWidth", "lantern"), call(font, "stringWidth", "lantern"));
    }

    static InputStream inPieces(String resource) throws IOException {
        return new ByteArrayInputStream(Files.readAllBytes(Paths.get("src/main/resources", resource))) {
            @Override public synchronized int read(byte[] b, int off, int len) { return super.read(b, off, Math.min(len, 100)); }
        };
    }

    @Test public void dialogFlagsChooseTheButtonsAndTheHiding() throws Exception {
        e = Emulator.start();
        Object d = dialog(); // registration, 0x24: Yes and No
        assertEquals(0x24, get(d, "flags"));
        assertEquals(Arrays.asList(true, true), buttons(d));
        e.keys(FIRE); // Yes fails before "Initial values" (no publishdate); 0x20 hides the dialog
        assertFalse(visible(d));
        open(2); // Initial values
        e = Emulator.restart();
        // Yes now sends the SMS and shows a wait dialog (1: no button) until the outcome (0x20: OK)
        Display display = MIDletBridge.getMIDletAccess(e.midlet).getDisplayAccess().getDisplay();
        CountDownLatch hold = new CountDownLatch(1);
        Object[] wait = new Object[1];
        display.callSerially(() -> { try { hold.await(); } catch (InterruptedException x) { } });
        e.press(FIRE); // queued after the hold, and before the sender's outcome
        display.callSerially(() -> { try { wait[0] = dialog(); } catch (Exception x) { } });
        hold.countDown();
        e.release(FIRE);
        e.settle();
        assertEquals(1, get(wait[0], "flags"));
        assertEquals(Arrays.asList(false, false), buttons(wait[0]));
        assertTrue(waitFor(5000, () -> dialog() != null && dialog() != wait[0]));
        d = dialog();
        assertEquals("Registration sent", get(get(get(d, "layout"), "body"), "text"));
        assertEquals(Arrays.asList(true, false), buttons(d));
        e.keys(FIRE);
        assertFalse(visible(d));
        assertNull(dialog());
    }

    @Test public void aboutShowsTheLanguagesTextWithLineBreaks() throws Exception {
        start();
        open(2); // Initial values: stores about_title_en and about_en
        e.keys(UP, UP, FIRE); // Book chapters, then Back rebuilds the home list
        Object list = f("list");
        assertTrue(waitFor(3000, () -> ((Vector<?>) get(list, "items")).size() == 3));
        e.keys(LSOFT);
        assertTrue(waitFor(3000, () -> ((Vector<?>) get(list, "items")).size() == 7));
        assertEquals("About", get(((Vector<?>) get(list, "items")).get(6), "title"));
        open(6);
        Object view = f("textView");
        assertTrue(waitFor(3000, () -> visible(view)));
        assertEquals("ContactFrame reader\nVersion 1.0\nA book of pages for your phone", get(view, "text"));
        assertTrue(Arrays.asList((String[]) get(view, "lines")).contains("Version 1.0"));
    }
}
