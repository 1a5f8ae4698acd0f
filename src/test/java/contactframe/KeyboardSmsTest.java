package contactframe;

import static contactframe.Emulator.*;
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.microedition.io.PushRegistry;
import javax.microedition.lcdui.Display;
import org.junit.After;
import org.junit.Test;

/** Jobs 9-12: the control bar's keyboards, the Persian on-screen keyboard, SMS registration, SMS news. */
public class KeyboardSmsTest {
    private static final int DOWN = -2, FIRE = -5;
    private Emulator e;

    @After public void close() { if (e != null) e.close(); }

    /** Job 9: the keyboard button shows and hides the current keyboard, the up button picks another. */
    @Test public void controlBarKeyboards() throws Exception {
        searchPage();
        Object bar = get(e.midlet, "controlBar"), flow = get(e.midlet, "mobileFlow"), english = call(bar, "currentItem");
        assertEquals("EnglishItem", english.getClass().getSimpleName());
        int height = (int) get(flow, "height");
        tap(get(bar, "keyboardButton"));
        assertEquals(true, call(english, "isExpandable")); // shown
        assertEquals(bounds(bar)[1], bounds(english)[1] + bounds(english)[3]); // right above the bar
        assertTrue("content area shrinks", (int) get(flow, "height") < height);
        tap(get(bar, "keyboardButton"));
        assertEquals(false, call(english, "isExpandable"));
        assertEquals(height, get(flow, "height"));

        tap(get(bar, "upButton"));
        Object list = get(bar, "list");
        List<String> shown = new ArrayList<>();
        for (Object radio : (Vector<?>) get(list, "items")) shown.add(get(radio, "name") + "=" + get(radio, "selected"));
        assertEquals(Arrays.asList("English=true", "\u0641\u0627\u0631\u0633\u06cc=false"), shown);
        e.keys(DOWN, FIRE);
        assertEquals("VirtualKeyboard", call(bar, "currentItem").getClass().getSimpleName());
        assertEquals(false, call(list, "isExpanded"));

        tap(get(bar, "upButton")); // a pick by tap closes the list too, and the picked keyboard types
        tap(call(((Vector<?>) get(list, "items")).get(0), "getOwner"));
        assertSame(english, call(bar, "currentItem"));
        assertEquals(false, call(list, "isExpanded"));
        tap(get(bar, "keyboardButton"));
        tap(((Object[]) get(english, "keys"))[10]);
        assertEquals("q", call(call(get(e.midlet, "mobileFlow"), "getChild", 0), "getText"));
    }

    /** Job 10: the Persian keyboard's keys type into the query; Shift, Caps, Bksp and the arrows. */
    @Test public void persianKeyboardTypes() throws Exception {
        searchPage();
        Object bar = get(e.midlet, "controlBar"), query = call(get(e.midlet, "mobileFlow"), "getChild", 0);
        tap(get(bar, "upButton"));
        e.keys(DOWN, FIRE);
        tap(get(bar, "keyboardButton"));
        Object[] keys = (Object[]) get(call(bar, "currentItem"), "keys");
        final int BKSP = 13, ZAD = 15, SAD = 16, CAPS = 28, ALEF = 34, SHIFT = 41, LEFT = 59, RIGHT = 60;
        tap(keys[ZAD]);
        tap(keys[SAD]);
        assertEquals("\u0636\u0635", call(query, "getText"));
        tap(keys[SHIFT]);
        assertEquals("\u0652", get(keys[ZAD], "label")); // shifted labels
        tap(keys[ZAD]);
        assertEquals("\u0636", get(keys[ZAD], "label")); // one character only
        tap(keys[CAPS]);
        tap(keys[ZAD]);
        tap(keys[SAD]);
        assertEquals("\u0652", get(keys[ZAD], "label")); // Caps stays on
        tap(keys[CAPS]);
        assertEquals("\u0636\u0635\u0652\u0652\u064c", call(query, "getText"));
        tap(keys[BKSP]);
        tap(keys[LEFT]);
        tap(keys[LEFT]);
        tap(keys[RIGHT]);
        assertEquals(3, call(call(e.cls("unnamed.TextField"), "getCursor", query), "getCursor"));
        tap(keys[ALEF]);
        assertEquals("\u0636\u0635\u0652\u0627\u0652", call(query, "getText"));
        // a mark that joins nothing, then a joining letter: shaped with no joining letter before it
        assertTrue((int) call(call(query, "getFont"), "stringWidth", "\u0652\u0636") > 0);
    }

    /** Persian: typing into a full field shows the new end of the text beside the caret. */
    @Test public void aFullRightToLeftFieldFollowsTheTyping() throws Exception {
        searchPage("cf-language=fa");
        Object query = call(get(e.midlet, "mobileFlow"), "getChild", 0);
        for (int i = 0; i < 20; i++) e.keys('2', '3'); // \u062c\u0627 ...
        int[] b = bounds(query);
        assertTrue((int) call(call(query, "getFont"), "stringWidth", call(query, "getText")) > b[2]);
        int[] shown = field(b);
        e.keys('2');
        assertFalse("the text moved", Arrays.equals(shown, field(b)));
    }

    /** The field's pixels on screen, less the caret's columns at its left edge. */
    private int[] field(int[] b) throws Exception {
        BufferedImage s = e.screen();
        return s.getRGB(b[0] + 3, b[1], b[2] - 6, b[3], null, 0, b[2] - 6);
    }

    /** Job 11: No closes the dialog unsent; after cf_init and a restart, Yes sends the registration SMS. */
    @Test public void registrationBySms() throws Exception {
        home();
        e.keys(DOWN, DOWN, FIRE); // Initial values: stores publishdate
        e = Emulator.restart();
        assertEquals(Arrays.asList("Register this program by SMS?"), dialogs());
        tap(get(get(dialog(), "layout"), "negativeButton"));
        assertEquals(Arrays.asList(), dialogs());
        assertEquals(Arrays.asList(), sentSms());

        e = Emulator.restart();
        assertEquals(Arrays.asList("Register this program by SMS?"), dialogs());
        List<Object> during = new CopyOnWriteArrayList<>();
        e.press(FIRE); // Yes; queued behind it, a look at the dialogs before the sender's report (queued later) replaces them
        Display.getDisplay(e.midlet).callSerially(() -> { try { during.addAll(dialogs()); } catch (Exception x) { during.add(x); } });
        e.release(FIRE);
        e.settle();
        assertEquals(Arrays.asList("Please wait..."), during);
        waitFor(5000, () -> dialogs().equals(Arrays.asList("Registration sent")));
        assertEquals(Arrays.asList("Registration sent"), dialogs());
        List<String> sms = sentSms();
        assertEquals(1, sms.size());
        String[] head = sms.get(0).split("\n\n", 2);
        assertEquals("address: sms://5550100", head[0]);
        Set<String> lines = new TreeSet<>(Arrays.asList(head[1].split("\n")));
        String pl = lines.stream().filter(l -> l.startsWith("pl=")).findFirst().orElse("pl=");
        assertTrue(pl, pl.length() > 3);
        assertEquals(new TreeSet<>(Arrays.asList("nm=ContactFrame", "vr=1.0", "vn=ContactFrame", "pd=2026-08-01", pl)), lines);
    }

    /** Job 12: an SMS to SMS-Port puts its first line into the strip, which shows again after a restart. */
    @Test public void smsNewsStrip() throws Exception {
        home();
        e.keys(DOWN, DOWN, DOWN, FIRE); // SMS news
        sendSms(5000, "sms://+1", "Hello news\nmore");
        Object tizer = get(e.midlet, "tizerBox");
        waitFor(5000, () -> "Hello news".equals(get(tizer, "text")));
        assertEquals("Hello news", get(tizer, "text"));
        assertSame(get(e.midlet, "list"), call(e.midlet, "getVisibleWidget"));
        assertEquals(true, call(tizer, "isVisible"));

        e = Emulator.restart();
        assertEquals("Hello news", get(get(e.midlet, "tizerBox"), "text"));
    }

    /** The proposed SMS-Port is taken: the next port is registered, and the news arrive there. */
    @Test public void smsNewsOnTheNextFreePort() throws Exception {
        Field impl = PushRegistry.class.getDeclaredField("impl");
        impl.setAccessible(true);
        Object registry = impl.get(null);
        Class<?> type = impl.getType();
        impl.set(null, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
            if (m.getName().equals("registerConnection") && "sms://:5000".equals(args[0])) throw new IOException("port 5000 taken");
            return m.invoke(registry, args);
        }));
        try {
            home();
            e.keys(DOWN, DOWN, DOWN, FIRE); // SMS news
            assertEquals("5001", call(call(e.cls("contactframe.StringResources"), "getInstance"), "get", "proper_receive_port"));
            sendSms(5001, "sms://+1", "On the next port");
            assertTrue(waitFor(5000, () -> "On the next port".equals(get(get(e.midlet, "tizerBox"), "text"))));
        } finally {
            impl.set(null, registry);
        }
    }

    /** Fresh start; the register dialog answered No by a click, the loading screen gone: the home page. */
    private void home(String... props) throws Exception {
        e = Emulator.start(props);
        tap(get(get(dialog(), "layout"), "negativeButton"));
        assertTrue(waitFor(3000, () -> {
            for (Object w : (Vector<?>) get(root(), "children")) if (w.getClass().getSimpleName().equals("LoadingWidget")) return false;
            return true;
        }));
    }

    private void searchPage(String... props) throws Exception {
        home(props);
        e.keys(DOWN, DOWN, DOWN, DOWN, FIRE);
        assertSame(get(e.midlet, "mobileFlow"), call(e.midlet, "getVisibleWidget"));
    }

    private Object root() throws Exception { return get(get(e.midlet, "canvas"), "screens"); }

    private Object dialog() throws Exception {
        for (Object w : (Vector<?>) get(root(), "children")) if (w.getClass().getSimpleName().equals("DialogScreen")) return w;
        return null;
    }

    /** The texts of the dialogs shown. */
    private List<String> dialogs() throws Exception {
        List<String> r = new ArrayList<>();
        for (Object w : (Vector<?>) get(root(), "children"))
            if (w.getClass().getSimpleName().equals("DialogScreen") && Boolean.TRUE.equals(get(w, "visible")))
                r.add((String) get(get(get(w, "layout"), "body"), "text"));
        return r;
    }

    /** x, y on the canvas, width, height: the widget's bounds plus its parents' offsets. */
    private static int[] bounds(Object w) throws Exception {
        int[] r = {0, 0, (int) get(w, "width"), (int) get(w, "height")};
        for (Object p = w; p != null; p = get(p, "parent")) { r[0] += (int) get(p, "x"); r[1] += (int) get(p, "y"); }
        return r;
    }

    private void tap(Object widget) throws Exception {
        int[] b = bounds(widget);
        e.click(b[0] + b[2] / 2, b[1] + b[3] / 2);
    }
}
