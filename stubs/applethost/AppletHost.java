/*
 * STAND-IN for a web browser's Java plug-in, which no browser here has (IcedTea-Web fails on Java 17).
 * It does the host's part for a page that BMPsqueezer writes, and no more: it finds the page's applet tag
 * (code, archive, width, height) and its params, loads the archive with a class loader of its own,
 * gives the applet its stub (parameters; document and code base the page's folder) and its context,
 * whose showStatus and showDocument print what a browser would show or open, shows the applet in a
 * window of the tag's size, calls init() and start(), and stop() when the window closes.
 *
 * Open a page: java stubs/applethost/AppletHost.java applets/NAME.html
 */
package applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext {
    static final Pattern TAG = Pattern.compile("<applet([^>]*)>(.*?)</applet>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    static final Pattern PARAM = Pattern.compile("<param([^>]*)>", Pattern.CASE_INSENSITIVE);
    static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|([^\\s\"]+))");

    public final Applet applet;
    public final Frame frame;
    final Map<String, String> params = new HashMap<>();
    final URL base;
    final URLClassLoader loader;
    final PrintStream out;

    public AppletHost(File page, PrintStream out) throws Exception {
        this.out = out;
        Matcher tag = TAG.matcher(Files.readString(page.toPath()));
        if (!tag.find()) throw new IllegalArgumentException("No applet tag in " + page);
        Map<String, String> attributes = attributes(tag.group(1));
        Matcher param = PARAM.matcher(tag.group(2));
        while (param.find()) {
            Map<String, String> p = attributes(param.group(1));
            params.put(p.get("name").toLowerCase(), p.get("value"));
        }
        base = page.getAbsoluteFile().getParentFile().toURI().toURL();
        // The applet's classes and resources come from its archive only, as in a browser.
        loader = new URLClassLoader(new URL[] {new URL(base, attributes.get("archive"))}, ClassLoader.getPlatformClassLoader());
        String code = attributes.get("code").replaceFirst("\\.class$", "");
        applet = (Applet) loader.loadClass(code).getDeclaredConstructor().newInstance();
        applet.setStub(this);
        applet.setPreferredSize(new Dimension(Integer.parseInt(attributes.get("width")), Integer.parseInt(attributes.get("height"))));
        frame = new Frame(page.getName());
        frame.add(applet);
        frame.pack();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        frame.setVisible(true);
        applet.init();
        applet.start();
    }

    static Map<String, String> attributes(String s) {
        Map<String, String> m = new HashMap<>();
        Matcher a = ATTRIBUTE.matcher(s);
        while (a.find()) m.put(a.group(1).toLowerCase(), a.group(2) != null ? a.group(2) : a.group(3));
        return m;
    }

    public void close() {
        applet.stop();
        frame.dispose();
        try {
            loader.close();
        } catch (IOException e) {
            out.println("Closing the archive: " + e);
        }
    }

    public boolean isActive() {
        return frame.isShowing();
    }

    public URL getDocumentBase() {
        return base;
    }

    public URL getCodeBase() {
        return base;
    }

    public String getParameter(String name) {
        return params.get(name.toLowerCase());
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
        applet.setSize(width, height);
    }

    public void showStatus(String status) {
        out.println("status: " + status);
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target) {
        out.println("open " + url + " in " + target);
    }

    // Nothing in the applets calls these.

    public AudioClip getAudioClip(URL url) {
        throw new UnsupportedOperationException();
    }

    public Image getImage(URL url) {
        throw new UnsupportedOperationException();
    }

    public Applet getApplet(String name) {
        throw new UnsupportedOperationException();
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    public void setStream(String key, InputStream stream) {
        throw new UnsupportedOperationException();
    }

    public InputStream getStream(String key) {
        throw new UnsupportedOperationException();
    }

    public Iterator<String> getStreamKeys() {
        throw new UnsupportedOperationException();
    }

    public static void main(String[] args) throws Exception {
        new AppletHost(new File(args[0]), System.out);
    }
}
