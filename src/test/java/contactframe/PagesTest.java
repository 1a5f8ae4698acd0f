/*
 * Drives the reader program in an emulator with key presses and checks what it shows and stores,
 * reading widget fields and calling methods by name through Emulator.get and Emulator.call. Each
 * test starts its own emulator into the field e, and the @After method closes it. Most tests begin
 * at home(), which answers the start-up registration dialog so that later keys reach the home
 * list. Tests that exit with exit() can then call Emulator.restart to check what the program kept,
 * such as its history, its initial values and its record stores.
 */
package contactframe;

import static contactframe.Emulator.call;
import static contactframe.Emulator.get;
import static contactframe.Emulator.waitFor;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.nio.file.*;
import java.util.*;
import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Pages: start and home, error screen, open, read, Back, exit and resume, initial values, history. */
public class PagesTest {
    /**
     * Key codes as passed to e.keys: the arrow, fire and soft keys use negative codes.
     */
    static final int DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    /**
     * The first four home entries come from the content; job1 shows that the program appends
     * Search and Settings after them.
     */
    static final List<String> HOME = Arrays.asList("Book chapters", "The Lighthouse Road", "Initial values", "SMS news");
    /**
     * The titles of page 1, which fire on the first home entry opens.
     */
    static final List<String> PAGE1 = Arrays.asList("The old lantern (long text)", "A short note", "\u0645\u062a\u0646 \u0641\u0627\u0631\u0633\u06cc");

    private Emulator e;

    /**
     * Runs after every test, even a failed one, so that no emulator outlives its test; e stays
     * null if the test failed before starting one.
     */
    @After public void close() { if (e != null) e.close(); }

    /** Fresh start, the registration dialog answered with fire (Yes, which fails quietly before cf_init and closes it). */
    private Object home() throws Exception {
        // The registration dialog takes the focus at start, and this fire answers it.
        e = Emulator.start();
        e.keys(FIRE);
        Object list = get(e.midlet, "list");
        assertTrue("registration dialog closed, focus back on the home list", (Boolean) call(list, "hasFocus"));
        return list;
    }

    /** Right soft key "Exit": the program ends (the emulator drops its context a moment later). */
    private void exit() throws Exception {
        // Checks the label first, so the soft key is known to mean Exit at this point.
        assertEquals("Exit", label("getRightArrow"));
        e.keys(SOFT_RIGHT);
        // Ending is not immediate, so it polls for up to 5 s.
        assertTrue("Exit ends the program", waitFor(5000, () -> e.ended()));
    }

    /**
     * The widget the midlet currently shows, compared by identity against its fields.
     */
    private Object visible() throws Exception { return call(e.midlet, "getVisibleWidget"); }

    /** Every record store the program opened is closed again (the emulator's open stores, by file name). */
    private static void assertStoresClosed() throws Exception {
        // The emulator's record store manager keeps its open stores in a map keyed by file name;
        // every value must report that it is closed.
        for (Map.Entry<?, ?> s : ((Map<?, ?>) get(MIDletBridge.getRecordStoreManager(), "testOpenRecordStores")).entrySet())
            assertFalse(s.getKey() + " left open", (Boolean) call(s.getValue(), "isOpen"));
    }

    private static List<String> titles(Object grid) throws Exception {
        List<String> r = new ArrayList<>();
        // The item count is read again on each pass, and each title comes from the item's title
        // field.
        for (int i = 0; i < (Integer) call(grid, "getItemCount"); i++) r.add((String) get(call(grid, "getItem", i), "title"));
        return r;
    }

    /**
     * arrow names the getter, getLeftArrow or getRightArrow; a null text means that soft key has
     * no label.
     */
    private String label(String arrow) throws Exception { return (String) call(call(get(e.midlet, "controlBar"), arrow), "getText"); }

    private List<Object> screens() throws Exception {
        // The canvas stacks its screens as children, bottom first, so the last child is the one on
        // top.
        Object root = get(get(e.midlet, "canvas"), "screens");
        List<Object> r = new ArrayList<>();
        for (int i = 0; i < (Integer) call(root, "getChildCount"); i++) r.add(call(root, "getChild", i));
        return r;
    }

    /**
     * Compared by simple class name, since the widget classes are loaded by the emulator.
     */
    private List<String> screenClasses() throws Exception {
        List<String> r = new ArrayList<>();
        for (Object s : screens()) r.add(s.getClass().getSimpleName());
        return r;
    }

    @Test public void job1StartShowsHomeListInEnglish() throws Exception {
        e = Emulator.start();
        Object list = get(e.midlet, "list");
        assertSame(list, visible());
        List<String> expected = new ArrayList<>(HOME);
        expected.addAll(Arrays.asList("Search", "Settings"));
        assertEquals(expected, titles(list));
        assertEquals("Exit", label("getRightArrow"));
        assertFalse((Boolean) call(list, "isMirrored"));
        // The loading screen stays on the stack while it slides, so the test waits up to 5 s for
        // it to leave.
        assertTrue("loading screen slides away", waitFor(5000, () -> !screenClasses().contains("LoadingWidget")));
    }

    @Test public void job1PersianHomeIsMirrored() throws Exception {
        e = Emulator.start("cf-language=fa");
        Object list = get(e.midlet, "list");
        // Entries 4 and 5 are the two appended entries, here in the fa language.
        assertEquals(Arrays.asList("\u062c\u0633\u062a\u062c\u0648", "\u062a\u0646\u0638\u06cc\u0645\u0627\u062a"), titles(list).subList(4, 6));
        assertEquals("\u062e\u0631\u0648\u062c", label("getRightArrow"));
        assertTrue((Boolean) call(list, "isMirrored"));
    }

    @Test public void job14MissingPackShowsErrorScreen() throws Exception {
        // A copy of the compiled classes without the xfbook resources, so the pack cannot be
        // found.
        Path app = Paths.get("target/app-without-pack");
        copyWithoutPack(Paths.get("target/classes"), app);
        String old = System.getProperty("contactframe.app");
        // The property only needs to be set while the emulator starts; the finally restores the
        // previous value, or clears it if there was none, so later tests load the full app.
        System.setProperty("contactframe.app", app.toString());
        try {
            e = Emulator.start();
        } finally {
            if (old == null) System.clearProperty("contactframe.app"); else System.setProperty("contactframe.app", old);
        }
        List<Object> screens = screens();
        Object top = screens.get(screens.size() - 1);
        assertEquals("PagedTextView", top.getClass().getSimpleName());
        // The top error screen must cover the whole area: x 0, y 0, width 176, height 220.
        assertEquals(Arrays.asList(0, 0, 176, 220), Arrays.asList(call(top, "getX"), call(top, "getY"), call(top, "getWidth"), call(top, "getHeight")));
        // The text doubles as the failure message, so a mismatch shows what was displayed.
        assertTrue((String) get(top, "text"), ((String) get(top, "text")).startsWith("Description: "));
        // every failing step stacks its own screen; the first one names the cause
        StringBuilder texts = new StringBuilder();
        // The cause may sit on any stacked error screen, so the texts of all of them are joined
        // before searching.
        for (Object s : screens) if (s.getClass().getSimpleName().equals("PagedTextView")) texts.append(get(s, "text"));
        assertTrue(texts.toString(), texts.indexOf("Description: Error in praper content resources") >= 0);
        assertTrue(texts.toString(), texts.indexOf("/xfbook/RES not found!") >= 0);
        // A default ErrorInfo passed to ErrorHappen must appear as its toString in the text view.
        Object info = e.cls("unnamed.ErrorInfo").getConstructor().newInstance();
        call(e.midlet, "ErrorHappen", info); // the text view shows the error
        assertEquals(info.toString(), get(get(e.midlet, "textView"), "text"));
    }

    private static void copyWithoutPack(Path from, Path to) throws Exception {
        // Files.walk visits a directory before its contents, so each directory is created before
        // files are copied into it.
        Files.walk(from).forEach(p -> {
            Path rel = from.relativize(p);
            // Path.startsWith compares whole name elements, so this skips the xfbook directory and
            // everything below it, but not a file whose name merely starts with those letters.
            if (rel.startsWith("xfbook")) return;
            try {
                // The empty relative path of the root creates the target directory itself;
                // REPLACE_EXISTING lets a repeated run overwrite an earlier copy, and the
                // RuntimeException carries checked I/O errors out of the lambda.
                if (Files.isDirectory(p)) Files.createDirectories(to.resolve(rel.toString()));
                else Files.copy(p, to.resolve(rel.toString()), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception x) { throw new RuntimeException(x); }
        });
    }

    @Test public void job2FireOpensItemPage() throws Exception {
        Object list = home();
        e.keys(FIRE);
        // The page opens in the same list widget, which is refilled with page 1's items.
        assertSame(list, visible());
        assertEquals(PAGE1, titles(list));
    }

    /** Home, then down and fire: "The Lighthouse Road", page 2 (94 wrapped lines). */
    private Object openLighthouse() throws Exception {
        home();
        e.keys(DOWN, FIRE);
        // The text view is one shared widget, reused for every text page.
        Object view = get(e.midlet, "textView");
        assertSame(view, visible());
        return view;
    }

    private static void settled(Object view) throws Exception {
        // pageShift is nonzero while a page slides in; waiting for zero makes the next key act on
        // the settled page.
        assertTrue("page slide ends", waitFor(5000, () -> (Integer) get(view, "pageShift") == 0));
    }

    private static String pageLabel(Object view) throws Exception { return (String) get(get(view, "pageLabel"), "text"); }

    @Test public void job3TextPageScrollsAndTurnsPages() throws Exception {
        Object view = openLighthouse();
        // The font height is read at run time, so the scroll step does not depend on the
        // emulator's font.
        int lineHeight = (Integer) call(call(view, "getFont"), "getHeight");
        e.keys(DOWN);
        // One DOWN scrolls one and a half lines in integer pixels, for example 13 * 3 / 2 = 19.
        assertEquals(lineHeight * 3 / 2, get(view, "scrollOffset"));
        e.keys(RIGHT);
        assertEquals(1, get(view, "pageIndex"));
        // Page count first, then the 1-based current page: 4 pages, page index 1.
        assertEquals("4/2", pageLabel(view)); // pageCount/current when not mirrored
        settled(view);
        call(view, "updateLayout"); // a layout pass (the keyboard shown or hidden) keeps the page
        assertEquals(((String[]) get(view, "lines"))[30], ((String[]) get(view, "pageLines"))[0]);
        e.keys(LEFT);
        assertEquals(0, get(view, "pageIndex"));
        assertEquals("4/1", pageLabel(view));
    }

    @Test public void pagingRoundsUpAndWrapsAround() throws Exception {
        Object view = openLighthouse();
        int lines = ((String[]) get(view, "lines")).length;
        assertTrue("a short last page", lines % 30 > 0);
        int pages = (Integer) get(view, "pageCount");
        // The page count rounds up: 94 lines give 94 / 30 + 1 = 4 pages.
        assertEquals(lines / 30 + 1, pages);
        assertFalse((Boolean) call(view, "isLastPage"));
        e.keys(LEFT); // from the first page to the last
        assertEquals(pages - 1, get(view, "pageIndex"));
        assertTrue((Boolean) call(view, "isLastPage"));
        // The last page holds only the remainder, 94 % 30 = 4 lines.
        assertEquals(lines % 30, ((String[]) get(view, "pageLines")).length);
        settled(view);
        e.keys(RIGHT); // from the last page to the first
        assertEquals(0, get(view, "pageIndex"));
        assertFalse((Boolean) call(view, "isLastPage"));
    }

    @Test public void job4BackReturnsWithSelection() throws Exception {
        Object list = home();
        // The home page has no Back, so the left soft key has no label.
        assertNull(label("getLeftArrow"));
        e.keys(DOWN, FIRE); // item 1, a text page
        assertEquals("Back", label("getLeftArrow"));
        e.keys(SOFT_LEFT);
        assertSame(list, visible());
        assertEquals(HOME, titles(list).subList(0, 4));
        // Back restores the selection to the entry that was opened, index 1.
        assertEquals(1, call(list, "getSelectedIndex"));
        assertNull(label("getLeftArrow"));
        // With no label, the left soft key widget is hidden as well as empty.
        assertFalse((Boolean) call(call(get(e.midlet, "controlBar"), "getLeftArrow"), "isVisible"));
    }

    @Test public void job5ExitAndResume() throws Exception {
        home();
        e.keys(FIRE);
        exit();
        // The restart resumes on the page open at exit, page 1, with Back leading home.
        e = Emulator.restart("cf-mode=xfbook");
        Object list = get(e.midlet, "list");
        assertSame(list, visible());
        assertEquals(PAGE1, titles(list));
        e.keys(SOFT_LEFT);
        assertEquals(HOME, titles(list).subList(0, 4));
        exit();
        // Exit saves the history to record storage, and every store opened for it must be closed
        // again.
        assertStoresClosed(); // the history was saved
    }

    /** A pack cut into 1000-byte chunks: file 0 is read from RES0, file 3 from RES2, which is not there. */
    @Test public void aPackReadsEachFileFromItsOwnChunk() throws Exception {
        e = Emulator.start();
        Class<?> pack = e.cls("unnamed.ResourcePack");
        // The same pack read with a large chunk size and with a 1000-byte one; file 0 must read
        // the same either way.
        Object whole = pack.getConstructor(String.class, int.class).newInstance("/xfbook/RES", 10240);
        Object small = pack.getConstructor(String.class, int.class).newInstance("/xfbook/RES", 1000);
        assertArrayEquals((byte[]) call(whole, "getFile", "0"), (byte[]) call(small, "getFile", "0"));
        assertNull(call(small, "getFile", "3"));
    }

    @Test public void job13InitialValuesAreStored() throws Exception {
        Object list = home();
        // The third home entry, Initial values, stores its values and leaves the home list
        // showing.
        e.keys(DOWN, DOWN, FIRE);
        assertSame(list, visible());
        assertEquals("2026-08-01", call(call(e.cls("contactframe.StringResources"), "getInstance"), "get", "publishdate"));
        assertStoresClosed();
        // a line without '=' (here an empty one) does not overwrite the value before it
        Object values = e.cls("unnamed.PropertyStore").getConstructor().newInstance();
        // The blank line between a=1 and b=2 has no '=', so a keeps 1.
        call(values, "load", new ByteArrayInputStream("a=1\n\nb=2\n".getBytes("UTF-8")));
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(call(values, "get", "a"), call(values, "get", "b")));
        e = Emulator.restart();
        // After a restart the stored publishdate is read back from storage.
        assertEquals("2026-08-01", call(call(e.cls("contactframe.StringResources"), "getInstance"), "get", "publishdate"));
    }

    @Test public void historyIsSavedUpToTheFirstUnnamedPage() throws Exception {
        home();
        // The first fire opens page 1, the second opens its first item, The Lighthouse Road.
        e.keys(FIRE, FIRE); // page 1, then its first item: page 2
        exit();
        e = Emulator.restart();
        assertSame(get(e.midlet, "textView"), visible());
        assertTrue(((String) get(visible(), "text")).startsWith("The Lighthouse Road"));
        Object list = get(e.midlet, "list");
        // The saved history keeps the whole chain, so two Backs lead to page 1 and then home.
        e.keys(SOFT_LEFT);
        assertEquals(PAGE1, titles(list));
        e.keys(SOFT_LEFT);
        assertEquals(HOME, titles(list).subList(0, 4));
        // Entry 4 is Search, opened in the mobileFlow widget.
        e.keys(DOWN, DOWN, DOWN, DOWN, FIRE); // Search: a page pushed without a name
        assertSame(get(e.midlet, "mobileFlow"), visible());
        call(e.midlet, "destroyApp", true); // the phone ends the program (End key): destroyApp, then gone
        e.close();
        e = Emulator.restart();
        // After a restart from Search the home list is shown, not the Search page.
        assertSame(list = get(e.midlet, "list"), visible());
        assertEquals(HOME, titles(list).subList(0, 4));
    }
}
