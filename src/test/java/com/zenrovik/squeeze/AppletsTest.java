/*
 * Writes applets with the running program's own Create button, then loads each generated page in
 * an applet host and checks what the applet paints, which cursor it shows, and what the host
 * prints for status and opened links. The BMP files are written once and the program is started
 * once for all tests, so its preference buttons are shared state. Each test sets the kind of
 * applet it needs, and the method run after each test closes the host and clicks the plain kind
 * again. The helpers at the end run every paint and mouse event on the event thread.
 */
package com.zenrovik.squeeze;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.function.IntBinaryOperator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import applethost.AppletHost;

// The applets the program writes, run in the applet host stand-in.

public class AppletsTest {
  /**
   * Two colour columns by two rows for small images: x below 2 picks the red-ish or the blue-ish
   * base, and y of 2 or more adds green; FOUR(0, 0) is the colour that hasImage looks for.
   */
  static final IntBinaryOperator FOUR = (x, y) -> (x < 2 ? 0xcc2211 : 0x1122cc) | (y < 2 ? 0 : 0x00aa00);
  /**
   * Four blocks for the 40 x 20 zoom image, split at x 26 and y 9: dark blue or blue, with green
   * added from row 9 down.
   */
  static final IntBinaryOperator QUARTERS = (x, y) -> (x < 26 ? 0x000080 : 0x0000ff) | (y < 9 ? 0 : 0x00ff00);
  /**
   * Seeded, so the noise images are the same on every run.
   */
  static final int[] RANDOM = new Random(1).ints(160 * 160).toArray();
  /** Colours that deflate cannot shrink: the JAR entry is larger than one block of the archive's reader. */
  static final IntBinaryOperator NOISE = (x, y) -> RANDOM[y * 160 + x] & 0xffffff;
  static File dir;
  AppletHost host;
  /**
   * Holds what the host prints, one line per status change or opened link; open clears it after
   * the page is made.
   */
  ByteArrayOutputStream shown = new ByteArrayOutputStream();

  @BeforeClass
  public static void start() throws Exception {
    dir = Files.createTempDirectory("bmpsq").toFile();
    Kit.bmp(dir, "eight.bmp", 8, 5, 3, FOUR);
    Kit.bmp(dir, "twentyfour.bmp", 24, 5, 3, FOUR);
    Kit.bmp(dir, "absolute.bmp", 24, 2, 2, FOUR);
    Kit.bmp(dir, "relative.bmp", 24, 2, 2, FOUR);
    Kit.bmp(dir, "zoom.bmp", 24, 40, 20, QUARTERS);
    Kit.bmp(dir, "old.bmp", 24, 5, 3, FOUR);
    // Each noise and long image is written twice, once for each applet kind, so each kind gets its
    // own page and jar.
    for (String k : new String[] {"A", "B"}) {
      Kit.bmp(dir, "noise" + k + ".bmp", 24, 160, 160, NOISE);
      // 8 bits with a 124 byte info header, so the palette and pixels start later than after the
      // usual 40 bytes.
      Kit.bmp(dir, "long" + k + ".bmp", 8, 124, 5, 3, FOUR);
    }
    // 32 bits: Kit.bmp writes only the header for this depth.
    Kit.bmp(dir, "deep.bmp", 32, 4, 4, FOUR);
    Kit.start(dir);
  }

  @After
  public void close() {
    if (host != null) Kit.edt(host::close);
    // Puts the plain kind back for the next test.
    Kit.edt(EditPrefs.plain::doClick);
  }

  @Test
  public void thePlainPictureShows8And24BitBmpsAtTheirSizeAndIgnoresClicksWithoutALink() throws Exception {
    for (String name : new String[] {"eight", "twentyfour"}) {
      BufferedImage img = paint(open(name, null, null));
      assertEquals(5, img.getWidth());
      assertEquals(3, img.getHeight());
      for (int y = 0; y < 3; y++)
        for (int x = 0; x < 5; x++) assertEquals(name + " " + x + "," + y, FOUR.applyAsInt(x, y), img.getRGB(x, y) & 0xffffff);
      // With no link the cursor stays the default and pressing prints nothing.
      mouse(MouseEvent.MOUSE_ENTERED, 1, 1, 0);
      mouse(MouseEvent.MOUSE_PRESSED, 1, 1, InputEvent.BUTTON1_MASK);
      assertEquals(Cursor.DEFAULT_CURSOR, host.applet.getCursor().getType());
      assertEquals("", shown.toString());
      // Closes this host before the loop opens the next image.
      close();
    }
  }

  @Test
  public void bothKindsReadALargeBmpWholeAndFindThePaletteAndPixelsAfterALongerHeader() throws Exception {
    // Turns magnification off before either kind is made.
    Kit.edt(EditPrefs.mag.no::doClick);
    String[] kind = {"A", "B"};
    for (int k = 0; k < 2; k++) {
      // Kind A uses the plain button and kind B the original-size button, which gives the
      // Squeezer2 class, as the next assertion checks.
      Kit.edt((k == 0 ? EditPrefs.plain : EditPrefs.origsize)::doClick);
      for (String name : new String[] {"noise", "long"}) {
        IntBinaryOperator rgb = name.equals("noise") ? NOISE : FOUR;
        BufferedImage img = paint(open(name + kind[k], null, null));
        assertEquals(k == 0 ? "Squeezer" : "Squeezer2", host.applet.getClass().getName());
        assertEquals(rgb == NOISE ? 160 : 5, img.getWidth());
        // Every pixel is compared, so a short read of the large noise entry or a palette looked
        // for in the wrong place after the long header fails here.
        for (int y = 0; y < img.getHeight(); y++)
          for (int x = 0; x < img.getWidth(); x++) assertEquals(name + kind[k] + " " + x + "," + y, rgb.applyAsInt(x, y), img.getRGB(x, y) & 0xffffff);
        Kit.edt(host::close);
      }
    }
  }

  @Test
  public void theEnlargerOfABmpOfAnotherDepthStartsAndShowsNothing() throws Exception {
    Kit.edt(EditPrefs.enlarge::doClick);
    open("deep", null, null);
    // The applet's private img field stays null for this depth.
    assertNull(field("img"));
    assertFalse(hasImage(paint(host)));
  }

  @Test
  public void aLinkShowsInTheStatusAndOpensInTheChosenFrame() throws Exception {
    open("absolute", "http://example.com/a.html", URLBox.TOPMOST_FRAME);
    mouse(MouseEvent.MOUSE_ENTERED, 1, 1, 0);
    assertEquals(Cursor.HAND_CURSOR, host.applet.getCursor().getType());
    mouse(MouseEvent.MOUSE_PRESSED, 1, 1, InputEvent.BUTTON1_MASK);
    assertEquals(lines("status: http://example.com/a.html", "open http://example.com/a.html in _top", "status: "), shown.toString());
    close();

    open("relative", "b.html", URLBox.NAMED);
    mouse(MouseEvent.MOUSE_PRESSED, 1, 1, InputEvent.BUTTON1_MASK);
    assertTrue(shown.toString(), shown.toString().startsWith("open " + DestDir.dir.toURI() + "b.html in main"));
  }

  @Test
  public void theEnlargerFitsTheImageZoomsWhereClickedPansAndResets() throws Exception {
    // The enlarger with magnification on, and the plus button pressed 95 times.
    Kit.edt(() -> {
      EditPrefs.enlarge.doClick();
      EditPrefs.mag.yes.doClick();
      for (int i = 5; i < 100; i++) EditPrefs.jump.pm.plus.fireAction(); // zoom step 100 %
    });
    open("zoom", null, null);
    // The applet is already written, so going back to plain here affects only later runs.
    Kit.edt(EditPrefs.plain::doClick);
    BufferedImage whole = paint(host);
    // The 40 x 20 image is fitted to the width 450, a scale of 11.25, so the height is 20 x 11.25
    // = 225; screen (250, 80) divided by 11.25 is image (22.2, 7.1).
    assertEquals(450, whole.getWidth());
    assertEquals(225, whole.getHeight());
    assertEquals(0x000080, whole.getRGB(250, 80) & 0xffffff); // image (22, 7)
    assertEquals(0x00ffff, whole.getRGB(300, 110) & 0xffffff); // image (26, 9)
    // Some pure red pixel is painted; QUARTERS has none, so it comes from the applet's own
    // drawing.
    assertTrue(hasRed(whole));
    mouse(MouseEvent.MOUSE_ENTERED, 300, 100, 0);
    assertEquals(Cursor.CROSSHAIR_CURSOR, host.applet.getCursor().getType());
    assertEquals(lines("status: Click mouse to enlarge image, drag to pan"), shown.toString());

    mouse(MouseEvent.MOUSE_CLICKED, 300, 100, InputEvent.BUTTON1_MASK); // image (26.7, 8.9) to the centre
    BufferedImage zoomed = paint(host);
    // At scale 22.5 the centre (225, 112.5) shows image (26.7, 8.9); screen (200, 110) is 25
    // pixels left of it, image x 25.6, dark blue; (250, 110) is image x 27.8, blue; (200, 160) is
    // image y 11, with green added.
    assertEquals(0x000080, zoomed.getRGB(200, 110) & 0xffffff);
    assertEquals(0x0000ff, zoomed.getRGB(250, 110) & 0xffffff);
    assertEquals(0x00ff80, zoomed.getRGB(200, 160) & 0xffffff);
    // Twice the fitted scale of 11.25, as the zoom step is 100 %.
    assertEquals("1 : 22.5", field("mag"));

    mouse(MouseEvent.MOUSE_PRESSED, 200, 100, InputEvent.BUTTON1_MASK);
    mouse(MouseEvent.MOUSE_DRAGGED, 150, 100, InputEvent.BUTTON1_MASK); // 50 pixels to the left
    // Dragging 50 pixels to the left moves the view, so (200, 110) now shows what (250, 110)
    // showed.
    assertEquals(0x0000ff, paint(host).getRGB(200, 110) & 0xffffff);

    // A right click goes back to the fitted view; clicking the same point again then gives the
    // same zoomed picture.
    mouse(MouseEvent.MOUSE_CLICKED, 10, 10, InputEvent.BUTTON3_MASK);
    assertArrayEquals(pixels(whole), pixels(paint(host)));
    mouse(MouseEvent.MOUSE_CLICKED, 300, 100, InputEvent.BUTTON1_MASK);
    assertArrayEquals(pixels(zoomed), pixels(paint(host)));
  }

  @Test
  public void anExpiredJarShowsNothing() throws Exception {
    File jar = new File(DestDir.dir, "old.jar");
    // The first open writes old.jar and shows that the applet paints while its expiry is still
    // ahead.
    open("old", null, null);
    assertTrue(hasImage(paint(host)));
    close();

    File copy = new File(DestDir.dir, "copy.zip");
    // The jar is renamed and then written again under its old name, entry by entry.
    jar.renameTo(copy);
    try (ZipFile in = new ZipFile(copy); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar))) {
      for (ZipEntry e : java.util.Collections.list(in.entries())) {
        out.putNextEntry(new ZipEntry(e.getName()));
        DataInputStream data = new DataInputStream(in.getInputStream(e));
        // The .t entry starts with the expiry time, as MainWindowJobsTest reads it; that long is
        // replaced with one second in the past and the rest of the entry is copied unchanged.
        if (e.getName().endsWith(".t")) {
          data.readLong();
          new DataOutputStream(out).writeLong(System.currentTimeMillis() - 1000);
        }
        data.transferTo(out);
      }
    }
    // Opens the same page again with the rewritten jar, without creating the applet again.
    host = Kit.call(() -> new AppletHost(new File(DestDir.dir, "old.html"), new PrintStream(shown)));
    assertFalse(hasImage(paint(host)));
  }

  // ---- helpers

  /** Creates the applet for NAME.bmp with the Create button, with that link (or none), and opens its page. */
  AppletHost open(String name, String url, Integer frame) throws Exception {
    Kit.edt(() -> {
      // Clicks the link's yes or no button only when it is not already in the wanted state.
      if (url != null && !URLBox.yes.isSelected()) URLBox.yes.doClick();
      if (url == null && URLBox.yes.isSelected()) URLBox.no.doClick();
      if (url != null) {
        EditPrefs.url.urlField.setText(url);
        EditPrefs.url.options[frame].doClick();
        EditPrefs.url.nameField.setText("main"); // read for the named frame only
      }
    });
    Kit.select(name + ".bmp");
    Kit.create("Continue");
    shown.reset();
    // Opens the page written for the BMP; Kit.call builds the host on the event thread and waits
    // for it.
    host = Kit.call(() -> new AppletHost(new File(DestDir.dir, name + ".html"), new PrintStream(shown)));
    return host;
  }

  static BufferedImage paint(AppletHost host) {
    // The image has the applet's size, so pixel coordinates match the applet's own.
    BufferedImage img = new BufferedImage(host.applet.getWidth(), host.applet.getHeight(), BufferedImage.TYPE_INT_RGB);
    Kit.edt(() -> host.applet.paint(img.getGraphics()));
    return img;
  }

  void mouse(int id, int x, int y, int modifiers) {
    // Click count 1 and the given button mask; the event is sent on the event thread and handled
    // before this returns.
    Kit.edt(() -> host.applet.dispatchEvent(new MouseEvent(host.applet, id, 0, modifiers, x, y, 1, false)));
  }

  Object field(String name) throws Exception {
    // Reads a private field of the applet's class by name, through reflection.
    java.lang.reflect.Field f = host.applet.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(host.applet);
  }

  static int[] pixels(BufferedImage img) {
    return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
  }

  static boolean hasRed(BufferedImage img) {
    for (int p : pixels(img)) if ((p & 0xffffff) == 0xff0000) return true;
    return false;
  }

  static boolean hasImage(BufferedImage img) {
    // True when some pixel has FOUR's colour at (0, 0), the top left of every FOUR image.
    for (int p : pixels(img)) if ((p & 0xffffff) == FOUR.applyAsInt(0, 0)) return true;
    return false;
  }

  static String lines(String... l) {
    // Ends with a separator as well, to match output in which every line ends with one.
    return String.join(System.lineSeparator(), l) + System.lineSeparator();
  }
}
