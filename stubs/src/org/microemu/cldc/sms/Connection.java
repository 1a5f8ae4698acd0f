/*
 * STAND-IN for the emulator's SMS network (not part of the MIDlet). MicroEmulator opens sms:// URLs
 * through the class org.microemu.cldc.sms.Connection; the one in microemu-jsr-120 delivers nothing.
 * This one must come before microemu-jsr-120 on the emulator's class path. Its network is a spool
 * folder: system property contactframe.sms.spool (default target/sms-spool); files are UTF-8.
 * - Sending on sms://NUMBER[:PORT] (or on sms://:PORT, to the message's address) writes
 *   <spool>/out/<millis>-<n>.txt: "address: sms://NUMBER[:PORT]", an empty line, then the text.
 * - A server connection sms://:PORT: receive() blocks until <spool>/in/<PORT>/ holds a *.txt file,
 *   takes the first by name, deletes it and returns it as a TextMessage. The file is the text, or
 *   an "address: sms://SENDER" line, an empty line, then the text (no header: sms://unknown).
 * - setMessageListener: a daemon thread polls that folder every 100 ms and calls
 *   notifyIncomingMessage once for each new file; the MIDlet then calls receive().
 * - A connection stops (receive() throws InterruptedIOException) once closed or once the MIDlet
 *   that opened it has ended, so a restarted MIDlet gets the next message.
 */
package org.microemu.cldc.sms;

import java.io.*;
import java.util.*;
import javax.wireless.messaging.*;

public class Connection implements MessageConnection, org.microemu.cldc.ClosedConnection {
    private static int sent;
    private String host; // number, or null for a server connection
    private String port;
    private volatile boolean closed;
    private volatile MessageListener listener;
    private final javax.microedition.midlet.MIDlet owner = org.microemu.MIDletBridge.getCurrentMIDlet();

    /** Open, and its MIDlet not ended (its threads may run on for a while; they must not take messages). */
    private boolean alive() {
        return !closed && (owner == null || org.microemu.MIDletBridge.getMIDletContext(owner) != null);
    }

    public static File spool() {
        return new File(System.getProperty("contactframe.sms.spool", "target/sms-spool"));
    }

    public javax.microedition.io.Connection open(String name) throws IOException {
        String s = name.startsWith("sms:") ? name.substring(4) : name;
        if (s.startsWith("//")) s = s.substring(2);
        int c = s.indexOf(':');
        host = c < 0 ? s : s.substring(0, c);
        port = c < 0 ? null : s.substring(c + 1);
        if (host.length() == 0) {
            host = null;
            if (port == null || port.length() == 0) throw new IllegalArgumentException("no port: " + name);
        }
        return this;
    }

    public Message newMessage(String type) {
        return newMessage(type, host == null ? null : "sms://" + host + (port == null ? "" : ":" + port));
    }

    public Message newMessage(String type, String address) {
        if (!TEXT_MESSAGE.equals(type)) throw new IllegalArgumentException("stand-in sends text only: " + type);
        return new Text(address, null, null);
    }

    public int numberOfSegments(Message m) {
        String t = m instanceof TextMessage ? ((TextMessage) m).getPayloadText() : null;
        return t == null ? 1 : Math.max(1, (t.length() + 159) / 160);
    }

    public synchronized void send(Message m) throws IOException {
        if (closed) throw new IOException("closed");
        if (m == null || m.getAddress() == null) throw new IllegalArgumentException("no address");
        File dir = new File(spool(), "out");
        dir.mkdirs();
        String name = System.currentTimeMillis() + "-" + (++sent);
        File tmp = new File(dir, name + ".tmp");
        Writer w = new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8");
        String text = m instanceof TextMessage ? ((TextMessage) m).getPayloadText() : null;
        w.write("address: " + m.getAddress() + "\n\n" + (text == null ? "" : text));
        w.close();
        if (!tmp.renameTo(new File(dir, name + ".txt"))) throw new IOException("cannot write " + tmp);
    }

    private File[] waiting() {
        File[] f = new File(new File(spool(), "in"), port).listFiles((d, n) -> n.endsWith(".txt"));
        if (f == null) return new File[0];
        Arrays.sort(f);
        return f;
    }

    public Message receive() throws IOException {
        if (host != null) throw new IOException("receive needs a server connection sms://:PORT");
        while (alive()) {
            synchronized (Connection.class) {
                File[] f = waiting();
                if (f.length > 0) {
                    byte[] b = java.nio.file.Files.readAllBytes(f[0].toPath());
                    Date time = new Date(f[0].lastModified());
                    f[0].delete();
                    String t = new String(b, "UTF-8"), from = "sms://unknown";
                    int e = t.indexOf("\n\n");
                    if (t.startsWith("address:") && e > 0) {
                        from = t.substring(8, e).trim();
                        t = t.substring(e + 2);
                    }
                    return new Text(from, t, time);
                }
            }
            try { Thread.sleep(100); } catch (InterruptedException x) { break; }
        }
        throw new InterruptedIOException("connection closed or its MIDlet ended");
    }

    public void setMessageListener(MessageListener l) throws IOException {
        if (host != null) throw new IOException("listener needs a server connection sms://:PORT");
        listener = l;
        if (l == null) return;
        Thread t = new Thread(() -> {
            Set<String> told = new HashSet<String>(), now = new HashSet<String>();
            while (alive() && listener == l) {
                now.clear();
                for (File f : waiting())
                    if (now.add(f.getName()) && told.add(f.getName())) l.notifyIncomingMessage(this);
                told.retainAll(now);
                try { Thread.sleep(100); } catch (InterruptedException x) { return; }
            }
        }, "sms-spool-" + port);
        t.setDaemon(true);
        t.start();
    }

    public void close() { closed = true; listener = null; }

    static class Text implements TextMessage {
        private String address, text;
        private final Date time;
        Text(String address, String text, Date time) { this.address = address; this.text = text; this.time = time; }
        public String getAddress() { return address; }
        public void setAddress(String a) { address = a; }
        public Date getTimestamp() { return time; }
        public String getPayloadText() { return text; }
        public void setPayloadText(String t) { text = t; }
    }
}
