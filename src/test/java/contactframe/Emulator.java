package contactframe;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.invoke.*;
import java.lang.reflect.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import javax.microedition.midlet.MIDlet;
import org.microemu.*;
import org.microemu.app.*;
import org.microemu.app.ui.Message;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.*;

/**
 * Test harness: runs the MIDlet in MicroEmulator in this JVM, headless, loaded from target/classes
 * (or -Dcontactframe.app=JAR) by the emulator's MIDlet class loader, with contactframe.jad's
 * properties plus overrides ("cf-language=fa"). Record stores live in target/emu-home, the SMS
 * spool (stubs/) in target/sms-spool: start() wipes both, restart() keeps them.
 */
public final class Emulator implements AutoCloseable {
    static final File HOME = new File("target/emu-home").getAbsoluteFile(), SPOOL = new File("target/sms-spool");
    private static final List<Exception> errors = new CopyOnWriteArrayList<>(); // the emulator's error messages
    static {
        System.setProperty("java.awt.headless", "true");
        System.setProperty("user.home", HOME.getPath()); // MicroEmulator keeps RMS in ~/.microemulator
        System.setProperty("contactframe.sms.spool", SPOOL.getPath());
        Message.addListener((level, title, text, t) -> { if (level == Message.ERROR) errors.add(new Exception(title + ": " + text, t)); });
    }
    private static Emulator current;
    private final Headless headless = new Headless();
    public final MIDlet midlet;

    private Emulator(String[] props) throws Exception {
        if (!Config.getConfigPath().getPath().startsWith(HOME.getPath())) throw new IllegalStateException("RMS not under " + HOME);
        Map<String, String> jad = new LinkedHashMap<>();
        for (String l : Files.readAllLines(Paths.get("contactframe.jad")))
            if (l.indexOf(':') > 0) jad.put(l.substring(0, l.indexOf(':')).trim(), l.substring(l.indexOf(':') + 1).trim());
        for (String p : props) // "key=value" sets, "key" alone removes
            if (p.indexOf('=') < 0) jad.remove(p); else jad.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
        StringBuilder s = new StringBuilder();
        jad.forEach((k, v) -> s.append(k).append(": ").append(v).append('\n'));
        Path jadFile = Paths.get("target/emu-test.jad");
        Files.write(jadFile, s.toString().getBytes("UTF-8"));
        Common common = (Common) get(headless, "emulator");
        // --device: a new device each start (else the last one stays, painting into the last run's display)
        common.initParams(new ArrayList<>(Arrays.asList("--device", "org/microemu/device/default/device.xml", "--rms", "file", "--appclasspath",
                System.getProperty("contactframe.app", "target/classes"), "--propertiesjad", jadFile.toString(),
                "contactframe.ContactFrameMidlet")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        errors.clear();
        common.initMIDlet(true);
        if (!errors.isEmpty()) throw new IllegalStateException("MIDlet failed to start", errors.get(0));
        MIDlet m = MIDletBridge.getCurrentMIDlet();
        if (m == null || !m.getClass().getName().equals("contactframe.ContactFrameMidlet")) throw new IllegalStateException("MIDlet did not start: " + m);
        midlet = m;
        current = this;
        settle();
    }

    /** Fresh start: record stores and SMS spool wiped; props override the jad: "key=value", or "key" to drop it. */
    public static Emulator start(String... props) throws Exception {
        stopCurrent();
        delete(HOME);
        delete(SPOOL);
        return new Emulator(props);
    }

    /** Starts again (after exit or not), keeping record stores and spool. */
    public static Emulator restart(String... props) throws Exception {
        stopCurrent();
        return new Emulator(props);
    }

    private static void stopCurrent() { if (current != null) current.close(); }

    /** Ends the MIDlet (destroyApp + notifyDestroyed as the emulator does) unless it has ended. */
    public void close() {
        MIDletContext c = MIDletBridge.getMIDletContext(midlet);
        if (c != null) {
            MIDletBridge.getMicroEmulator().notifyDestroyed(c);
            MIDletBridge.destroyMIDletContext(c);
        }
        if (current == this) current = null;
    }

    /** True once the MIDlet has called notifyDestroyed (or was closed). */
    public boolean ended() { return MIDletBridge.getMIDletContext(midlet) == null; }

    public void press(int keyCode) { input().buttonPressed(button(keyCode), '\0'); }
    public void release(int keyCode) { input().buttonReleased(button(keyCode), '\0'); }

    /** Press and release each key in turn through the device's input method, then settle. */
    public void keys(int... keyCodes) throws Exception {
        for (int k : keyCodes) { press(k); settle(); release(k); Thread.sleep(60); settle(); }
    }

    /** A tap at canvas pixel (x, y): pointer press and release through the device's input method (the display's pointer path), then settle. */
    public void click(int x, int y) throws Exception {
        input().pointerPressed(x, y); settle(); input().pointerReleased(x, y); Thread.sleep(60); settle();
    }

    private static J2SEInputMethod input() { return (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod(); }

    private static J2SEButton button(int keyCode) {
        for (Object b : DeviceFactory.getDevice().getButtons())
            if (((J2SEButton) b).getKeyCode() == keyCode) return (J2SEButton) b;
        throw new IllegalArgumentException("no button with key code " + keyCode);
    }

    /**
     * Waits until the MIDlet's event queue has run what is queued now, then what that queued (the
     * repaints of key handlers). Display.serviceRepaints is not used: it can hang in this emulator.
     */
    public void settle() throws Exception {
        for (int i = 0; i < 2 && !ended(); i++) {
            DisplayAccess d = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
            if (d == null) return;
            CountDownLatch done = new CountDownLatch(1);
            d.getDisplay().callSerially(done::countDown);
            for (long end = System.currentTimeMillis() + 10000; !done.await(20, TimeUnit.MILLISECONDS); )
                if (ended()) return; // its event queue stops with it
                else if (System.currentTimeMillis() > end) throw new IllegalStateException("event queue stuck");
        }
    }

    public interface Cond { boolean test() throws Exception; }

    /** Polls cond every 50 ms (an exception counts as false) until it holds; false after ms. */
    public static boolean waitFor(long ms, Cond cond) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; ; Thread.sleep(50)) {
            try { if (cond.test()) return true; } catch (Exception e) { }
            if (System.currentTimeMillis() > end) return false;
        }
    }

    /** A copy of the phone's display as last painted (full display, including the emulator's bars). */
    public BufferedImage screen() throws Exception {
        settle();
        Object img = ((EmulatorContext) get(headless, "context")).getDisplayComponent().getDisplayImage();
        if (img == null) throw new IllegalStateException("nothing painted yet");
        BufferedImage src = (BufferedImage) ((J2SEMutableImage) img).getImage();
        BufferedImage copy = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        copy.getGraphics().drawImage(src, 0, 0, null);
        return copy;
    }

    /** A class of the MIDlet (its own class loader), e.g. for static fields: get(cls("unnamed.X"), "f"). */
    public Class<?> cls(String name) throws ClassNotFoundException { return midlet.getClass().getClassLoader().loadClass(name); }

    /** Field value of obj (any visibility, inherited too); obj may be a Class for a static field. */
    public static Object get(Object obj, String field) throws Exception {
        for (Class<?> c = obj instanceof Class ? (Class<?>) obj : obj.getClass(); c != null; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.getName().equals(field)) { f.setAccessible(true); return f.get(obj instanceof Class ? null : obj); }
        throw new NoSuchFieldException(field);
    }

    /** Calls a method by name and argument count (any visibility, inherited too); obj may be a Class for a static one. */
    public static Object call(Object obj, String name, Object... args) throws Exception {
        for (Class<?> c = obj instanceof Class ? (Class<?>) obj : obj.getClass(); c != null; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals(name) && m.getParameterCount() == args.length && fits(m.getParameterTypes(), args)) {
                    // A method handle, not Method.invoke: after 15 calls of one method, JDK 17's
                    // reflection defines an accessor class through the method's class loader,
                    // which the MIDlet class loader cannot (IllegalAccessError, MagicAccessorImpl).
                    m.setAccessible(true);
                    MethodHandle h = MethodHandles.lookup().unreflect(m);
                    if (!Modifier.isStatic(m.getModifiers())) h = h.bindTo(obj);
                    try { return h.invokeWithArguments(args); }
                    catch (Exception | Error e) { throw e; }
                    catch (Throwable t) { throw new InvocationTargetException(t); }
                }
        throw new NoSuchMethodException(name + "/" + args.length);
    }

    private static boolean fits(Class<?>[] types, Object[] args) { // primitives: any boxed value
        for (int i = 0; i < types.length; i++)
            if (args[i] != null && !types[i].isPrimitive() && !types[i].isInstance(args[i])) return false;
        return true;
    }

    /** SMS the program sent (stubs/ spool out/), oldest first: each "address: ...\n\ntext". */
    public static List<String> sentSms() throws Exception {
        List<String> r = new ArrayList<>();
        File[] f = new File(SPOOL, "out").listFiles((d, n) -> n.endsWith(".txt"));
        if (f != null) { Arrays.sort(f); for (File x : f) r.add(new String(Files.readAllBytes(x.toPath()), "UTF-8")); }
        return r;
    }

    /** Delivers a text SMS to the program's port (stubs/ spool in/PORT/). */
    public static void sendSms(int port, String from, String text) throws Exception {
        Path dir = Files.createDirectories(SPOOL.toPath().resolve("in/" + port));
        Path tmp = dir.resolve(System.nanoTime() + ".tmp");
        Files.write(tmp, ("address: " + from + "\n\n" + text).getBytes("UTF-8"));
        Files.move(tmp, dir.resolve(tmp.getFileName().toString().replace(".tmp", ".txt")));
    }

    private static void delete(File f) {
        File[] k = f.listFiles();
        if (k != null) for (File x : k) delete(x);
        f.delete();
    }
}
