/*
 * Starts the program once in a temporary folder holding sample BMPs, a subfolder and a text file,
 * then drives the main window's jobs through its components: browsing folders, selecting and
 * previewing BMPs, creating applets with their pages and jars, choosing the destination, the help
 * pages and the registration dialog. All tests share the one program and its static state, so each
 * begins with home(), and those that change a preference or DestDir.dir put it back at the end.
 * Modal dialogs are answered by Kit.answer, which is started before the action that opens them,
 * because that action does not return on the event thread until the dialog closes.
 */
package com.zenrovik.squeeze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

// The jobs of the main window, run as a user runs them, on one started program.

public class MainWindowJobsTest {
  static final int RED = 0xff0000, BLUE = 0x0000ff, GREEN = 0x00ff00;
  /**
   * Groups: 1 the class, 2 the jar, 3 the width, 4 the height, 5 the version message, 6 the data
   * name, which with ".t" names the jar entry that holds the applet's settings.
   */
  static final Pattern TAG = Pattern.compile(
    "<applet code=\"(\\w+\\.class)\" archive=\"(\\w+\\.jar)\" width=(\\d+) height=(\\d+)>\n"
    + "<param name=\"version_message\" value=\"([^\"]*)\">\n<param name=\"data\" value=\"(\\w+)\">\n</applet>");
  static File dir;
  static FileFinder ff;

  @BeforeClass
  public static void start() throws Exception {
    dir = Files.createTempDirectory("bmpsq").toFile();
    new File(dir, "sub").mkdir();
    new File(dir, "notes.txt").createNewFile();
    // 5 x 3, red in columns 0 and 1 and blue in the rest.
    Kit.bmp(dir, "pic8.bmp", 8, 5, 3, (x, y) -> x < 2 ? RED : BLUE);
    // Upper-case name and extension: the file is still listed among the BMPs, sorted ignoring
    // case, and previewed.
    Kit.bmp(dir, "Pic24.BMP", 24, 6, 4, (x, y) -> x < 3 ? RED : GREEN);
    Kit.bmp(dir, "wide.bmp", 24, 40, 10, (x, y) -> BLUE);
    // 16 bits: Kit.bmp writes only the header, and the preview shows nothing for it.
    Kit.bmp(dir, "deep16.bmp", 16, 4, 4, (x, y) -> 0);
    // A 124 byte info header, so the pixels start further into the file.
    Kit.bmp(dir, "long24.bmp", 24, 124, 6, 4, (x, y) -> x < 3 ? RED : GREEN);
    // Small identical files for the runs over several files and for the clipboard run.
    for (String n : new String[] {"m1", "m2", "m3", "c1", "c2"}) Kit.bmp(dir, n + ".bmp", 24, 2, 2, (x, y) -> RED);
    Kit.start(dir);
    ff = Bar.ff;
  }

  @Test
  public void browseListsFoldersThenBmpsSortedAndMovesThroughFolders() throws Exception {
    home();
    // Folders come first, then BMPs sorted ignoring case; notes.txt is left out, and applets and
    // bmpsq_info are listed among the folders although this setup does not make them.
    assertEquals(Arrays.asList("applets", "bmpsq_info", "sub", "c1.bmp", "c2.bmp", "deep16.bmp", "long24.bmp", "m1.bmp", "m2.bmp",
      "m3.bmp", "Pic24.BMP", "pic8.bmp", "wide.bmp"), names());
    assertSame(FileFinder.diricon, icon(0));
    assertSame(FileFinder.docicon, icon(3));
    File sub = new File(dir, "sub");
    // Selecting a folder in the list enters it.
    Kit.select("sub");
    assertEquals(sub, FileFinder.currdir);
    assertEquals(sub, ff.lookin.getSelectedItem());
    Kit.edt(ff.goup::doClick);
    assertEquals(dir, FileFinder.currdir);
    Kit.select("sub");
    home();
    assertEquals(dir, FileFinder.currdir);
    // Choosing a folder in the look-in box also moves there.
    Kit.edt(() -> ff.lookin.setSelectedItem(dir.getParentFile()));
    assertEquals(dir.getParentFile(), FileFinder.currdir);
    home();

    File missing = new File("/no-such-device");
    CompletableFuture<JDialog> zap = Kit.answer("Continue");
    Kit.edt(() -> {
      ff.lookin.addItem(missing);
      ff.lookin.setSelectedItem(missing);
    });
    // After the error the folder and the look-in box go back to the last good folder.
    assertEquals("The device '/no-such-device' is not accessible.", Kit.text(zap.get()));
    assertEquals(dir, FileFinder.currdir);
    assertEquals(dir, ff.lookin.getSelectedItem());
  }

  @Test
  public void choosingABmpPreviewsItAndEnablesCreateButNotAn16BitOne() throws Exception {
    home();
    assertFalse(ff.create.isEnabled());
    for (String name : new String[] {"Pic24.BMP", "long24.bmp"}) { // the second with a version 5 info header
      Kit.select(name);
      assertTrue(ff.create.isEnabled());
      // The preview is painted into an image of its own size; in either 6 x 4 image the left
      // quarter falls in the red columns and the right quarter in the green ones.
      BufferedImage shown = new BufferedImage(FileFinder.il.getWidth(), FileFinder.il.getHeight(), BufferedImage.TYPE_INT_RGB);
      Kit.edt(() -> FileFinder.il.paint(shown.getGraphics()));
      int mid = shown.getHeight() / 2;
      assertEquals(name, RED, shown.getRGB(shown.getWidth() / 4, mid) & 0xffffff);
      assertEquals(name, GREEN, shown.getRGB(3 * shown.getWidth() / 4, mid) & 0xffffff);
    }
    Kit.select("deep16.bmp");
    // No preview image for the 16 bit file.
    assertNull(FileFinder.il.img);
  }

  @Test
  public void selectAllAndInvertTakeTheBmpsNotTheFolders() throws Exception {
    home();
    Kit.select("pic8.bmp");
    // Inverting a selection of one BMP gives the other nine BMPs and none of the folders.
    Kit.edt(ff.invert::doClick);
    assertEquals(Arrays.asList("c1.bmp", "c2.bmp", "deep16.bmp", "long24.bmp", "m1.bmp", "m2.bmp", "m3.bmp", "Pic24.BMP", "wide.bmp"),
      selectedNames());
    Kit.edt(ff.all::doClick);
    // Select all takes the ten BMPs only; with several files chosen there is no preview, but
    // Create is enabled.
    assertEquals(10, selectedNames().size());
    assertFalse(selectedNames().contains("sub"));
    assertTrue(ff.create.isEnabled());
    assertNull(FileFinder.il.img);
  }

  @Test
  public void createWritesThePlainPictureJarAndPageWithItsLinkAndPageColour() throws Exception {
    home();
    Kit.edt(() -> {
      EditPrefs.plain.doClick();
      URLBox.yes.doClick();
      EditPrefs.url.urlField.setText("http://example.com/next.html");
      EditPrefs.url.options[URLBox.PARENT_FRAME].doClick();
    });
    // Pressing the page colour's yes button opens a colour chooser; the answer sets red in it
    // before pressing OK.
    CompletableFuture<JDialog> chooser = Kit.answer("OK", d -> Kit.find(d, JColorChooser.class, null).setColor(Color.red));
    Kit.edt(EditPrefs.pagecol.yes::doClick);
    chooser.get();
    Kit.select("pic8.bmp");
    // The run's only dialog shows the unregistered message.
    assertEquals(LayoutFile.unregMsg, Kit.text(Kit.create("Continue").get(0)));

    String page = read("pic8.html");
    assertTrue(page, page.contains("<title>pic8.bmp</title>"));
    assertTrue(page, page.contains("<body bgcolor=\"#ff0000\">\n<center>\n<applet"));
    Matcher tag = tag(page);
    assertEquals("Squeezer.class", tag.group(1));
    assertEquals("pic8.jar", tag.group(2));
    assertEquals("5", tag.group(3));
    assertEquals("3", tag.group(4));
    assertEquals("Java 1.1 required for applet", tag.group(5));
    try (ZipFile jar = new ZipFile(new File(DestDir.dir, "pic8.jar"))) {
      // Entries in stored order: the manifest, the settings entry, the applet class, then the BMP
      // itself.
      assertEquals(Arrays.asList("META-INF/MANIFEST.MF", tag.group(6) + ".t", "Squeezer.class", "pic8.bmp"), entries(jar));
      DataInputStream in = new DataInputStream(jar.getInputStream(jar.getEntry(tag.group(6) + ".t")));
      // The settings entry holds the expiry, the frame target, the link and the BMP name, and then
      // the stream ends.
      assertThreeDaysAhead(in.readLong());
      assertEquals("_parent", in.readUTF());
      assertEquals("http://example.com/next.html", in.readUTF());
      assertEquals("pic8.bmp", in.readUTF());
      assertEquals(-1, in.read());
    }
    // Page colour off again for the later tests.
    Kit.edt(EditPrefs.pagecol.no::doClick);
  }

  @Test
  public void createWritesTheEnlargerFittedToTheLargestSizeOrAtItsOwnSize() throws Exception {
    home();
    Kit.edt(EditPrefs.enlarge::doClick);
    Kit.select("wide.bmp");
    Kit.create("Continue");
    Matcher tag = tag(read("wide.html"));
    assertEquals("Squeezer2.class", tag.group(1));
    // Fitted: 40 x 10 at a width of 450 is a scale of 11.25, so the height is 10 x 11.25 = 112.5,
    // written as 112.
    assertEquals("450", tag.group(3));
    assertEquals("112", tag.group(4));
    try (ZipFile jar = new ZipFile(new File(DestDir.dir, "wide.jar"))) {
      assertTrue(entries(jar).contains("Squeezer2.class"));
      DataInputStream in = new DataInputStream(jar.getInputStream(jar.getEntry(tag.group(6) + ".t")));
      assertThreeDaysAhead(in.readLong());
      // For the enlarger, the expiry is followed by the status message, an int 5, two false flags
      // and the BMP name.
      assertEquals("Click mouse to enlarge image, drag to pan", in.readUTF());
      assertEquals(5, in.readInt());
      assertFalse(in.readBoolean());
      assertFalse(in.readBoolean());
      assertEquals("wide.bmp", in.readUTF());
    }

    Kit.edt(EditPrefs.origsize::doClick);
    Kit.select("wide.bmp");
    // wide.html now exists, so the overwrite question comes first.
    Kit.create("Overwrite", "Continue");
    tag = tag(read("wide.html"));
    assertEquals("Squeezer2.class", tag.group(1));
    // The original-size option writes the BMP's own 40 x 10.
    assertEquals("40", tag.group(3));
    assertEquals("10", tag.group(4));
    Kit.edt(EditPrefs.plain::doClick);
  }

  @Test
  public void createWritesTheJarIntoADestinationOnAnotherFileSystem() throws Exception {
    home();
    File before = DestDir.dir;
    DestDir.dir = Files.createTempDirectory(Paths.get("/dev/shm"), "bmpsq").toFile(); // tmpfs: not the working folder's
    try {
      Kit.select("m1.bmp");
      Kit.create("Continue");
      assertTrue(read("m1.html").contains("archive=\"m1.jar\""));
      try (ZipFile jar = new ZipFile(new File(DestDir.dir, "m1.jar"))) {
        assertTrue(entries(jar).contains("m1.bmp"));
      }
    } finally {
      // Restored in finally, because the later tests write to the destination.
      DestDir.dir = before;
    }
  }

  @Test
  public void anExistingPageIsOnlyOverwrittenWhenTheUserSaysSo() throws Exception {
    home();
    File page = new File(DestDir.dir, "Pic24.html");
    Files.writeString(page.toPath(), "old");
    Kit.select("Pic24.BMP");
    // Cancel leaves the old page and writes no jar.
    assertEquals("Overwrite the existing file Pic24' ?", Kit.text(Kit.create("Cancel").get(0)));
    assertEquals("old", read("Pic24.html"));
    assertFalse(new File(DestDir.dir, "Pic24.jar").exists());
    Kit.select("Pic24.BMP");
    Kit.create("Overwrite", "Continue");
    assertTrue(read("Pic24.html").contains("archive=\"Pic24.jar\""));
    assertTrue(new File(DestDir.dir, "Pic24.jar").exists());
  }

  @Test
  public void createSeveralCountsThemAndAsksOverwriteAllOverwriteOrCancel() throws Exception {
    home();
    for (String n : new String[] {"m1", "m2", "m3"}) Files.writeString(new File(DestDir.dir, n + ".html").toPath(), "old");
    Kit.select("m1.bmp", "m2.bmp", "m3.bmp");
    // The answers in turn: overwrite m1's page, continue after m1, then cancel at m2's question,
    // which ends the run with m2 and m3 untouched.
    List<JDialog> answered = Kit.create("Overwrite", "Continue", "Cancel");
    assertEquals("Overwrite the existing 'm2' file ?", Kit.text(answered.get(2)));
    assertTrue(read("m1.html").contains("m1.jar"));
    assertEquals("old", read("m2.html"));
    assertEquals("old", read("m3.html"));
    // No progress dialog stays open after the run.
    assertNull(progress());

    Kit.select("m1.bmp", "m2.bmp", "m3.bmp");
    // All three pages exist, and the one Overwrite all answer covers every file.
    CompletableFuture<JDialog> all = Kit.answer("Overwrite all");
    Kit.edt(ff.create::doClick);
    all.get();
    List<String> counted = new ArrayList<>();
    // Each Continue dialog records the progress bar's text while it shows, so file i of the run
    // gives "i of 3".
    for (int i = 1; i <= 3; i++) Kit.answer("Continue", d -> counted.add(progress().pb.getString())).get();
    Kit.idle();
    assertEquals(Arrays.asList("1 of 3", "2 of 3", "3 of 3"), counted);
    assertNull(progress());
    for (String n : new String[] {"m1", "m2", "m3"}) assertTrue(read(n + ".html").contains(n + ".jar"));
  }

  @Test
  public void theClipboardGetsTheAppletTagsOfTheRun() throws Exception {
    home();
    Kit.edt(() -> {
      // Tags go to the clipboard, and no pages are written.
      EditPrefs.clipboard.yes.doClick();
      EditPrefs.html.no.doClick();
    });
    Kit.select("c1.bmp", "c2.bmp");
    Kit.create("Continue", "Continue");
    // Both applet tags are on the clipboard, c1's before c2's.
    String clip = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    Matcher tags = TAG.matcher(clip);
    assertTrue(clip, tags.find());
    assertEquals("c1.jar", tags.group(2));
    assertTrue(clip, tags.find());
    assertEquals("c2.jar", tags.group(2));
    assertFalse(new File(DestDir.dir, "c1.html").exists());
    Kit.edt(() -> {
      EditPrefs.clipboard.no.doClick();
      // Restored for the later tests.
      EditPrefs.html.yes.doClick();
    });
  }

  @Test
  public void setChoosesTheDestinationFromTheCurrentOneAndCancelLeavesIt() throws Exception {
    File before = DestDir.dir;
    LibButton set = Kit.find(Bar.handle, LibButton.class, "Set");
    List<String> opened = new ArrayList<>();
    // The chooser must open at the current destination; its path field is recorded, and the parent
    // folder is selected before Cancel.
    CompletableFuture<JDialog> cancel = Kit.answer("Cancel", d -> {
      opened.add(((ChooseDir) d).pathField.getText().trim());
      pickParent((ChooseDir) d);
    });
    Kit.edt(set::doClick);
    cancel.get();
    assertEquals(Arrays.asList(before.getAbsolutePath()), opened);
    assertEquals(before, DestDir.dir);
    // The main window is still showing after the chooser closes.
    assertTrue(Bar.handle.isShowing());

    CompletableFuture<JDialog> choose = Kit.answer("Select", d -> pickParent((ChooseDir) d));
    Kit.edt(set::doClick);
    choose.get();
    assertEquals(before.getParentFile(), DestDir.dir);
    // The DestDir panel's path label shows the new folder.
    assertEquals(before.getParent(), Kit.find(Bar.handle, DestDir.class, null).path.getText());

    DestDir.dir = new File(dir, "gone"); // a destination deleted since: its nearest folder is chosen
    choose = Kit.answer("Select");
    Kit.edt(set::doClick);
    choose.get();
    // Select with no change keeps the folder the chooser opened at, the nearest existing one,
    // which is dir.
    assertEquals(dir, DestDir.dir);
  }

  @Test
  public void helpMenuShowsTheHelpAndAboutPages() throws Exception {
    CompletableFuture<JDialog> help = Kit.answer("Continue");
    Kit.edt(() -> Kit.menu("Help documentation").doClick());
    assertEquals("BMPsqueezer help", help.get().getTitle());
    // The help box is an AboutBox given help/help.html.
    assertTrue(Kit.find(help.get(), JEditorPane.class, null).getPage().toString().endsWith("help/help.html"));
    CompletableFuture<JDialog> about = Kit.answer("Continue");
    Kit.edt(() -> Kit.menu("About").doClick());
    assertEquals("About BMPsqueezer", about.get().getTitle());
    assertTrue(Kit.find(about.get(), JEditorPane.class, null).getPage().toString().endsWith("help/about.html"));
  }

  @Test
  public void aWrongRegistrationCodeIsRefusedAndAllStaysUnregistered() throws Exception {
    // Types the code into the dialog's first text field and presses Apply; thenCompose waits for
    // the error dialog only after the code dialog has closed.
    CompletableFuture<JDialog> code = Kit.answer(" Apply ", d -> Kit.find(d, JTextField.class, null).setText("1234B5678"));
    CompletableFuture<JDialog> zap = code.thenCompose(d -> Kit.answer("Continue"));
    Kit.edt(() -> Kit.menu("Enter registration code").doClick());
    assertEquals("Invalid code !", Kit.text(zap.get()));
    assertFalse(FileManager.registered);
    // No registration file is written, and the menu item stays.
    assertFalse(new File(SysProps.PROPS_DIR, SysProps.REG_FILE).exists());
    assertEquals("BMPsqueezer  (EvaluationSoftware)", Bar.handle.getTitle());
    assertNotNull(Kit.menu("Enter registration code"));
    // The trial's day check is three days ahead.
    assertThreeDaysAhead(ISLib.getDayCheck());
  }

  // ---- helpers

  static void assertThreeDaysAhead(long expiry) {
    long ahead = expiry - System.currentTimeMillis();
    // 3 x 86400000 = 259200000 ms; up to a minute less is allowed for the time between writing the
    // expiry and this check.
    assertTrue("expiry " + ahead, ahead > 3 * 86400000L - 60000 && ahead <= 3 * 86400000L);
  }

  static void home() {
    Kit.edt(ff.gohome::doClick);
  }

  static List<String> names() {
    List<String> l = new ArrayList<>();
    // The names of the list model's entries, in the order shown.
    for (int i = 0; i < ff.vals.getSize(); i++) l.add(((File) ff.vals.get(i)).getName());
    return l;
  }

  /** The icon the list shows for its entry at i. */
  static Icon icon(int i) throws Exception {
    // The renderer is asked on the event thread for the entry's component, a JLabel whose icon is
    // returned.
    return Kit.call(() -> ((JLabel) FileFinder.list.getCellRenderer()
      .getListCellRendererComponent(FileFinder.list, ff.vals.get(i), i, false, false)).getIcon());
  }

  static List<String> selectedNames() {
    List<String> l = new ArrayList<>();
    for (Object o : FileFinder.list.getSelectedValuesList()) l.add(((File) o).getName());
    return l;
  }

  static String read(String name) throws Exception {
    return Files.readString(new File(DestDir.dir, name).toPath());
  }

  static Matcher tag(String page) {
    Matcher m = TAG.matcher(page);
    assertTrue(page, m.find());
    return m;
  }

  static List<String> entries(ZipFile jar) {
    List<String> l = new ArrayList<>();
    // Entry names in the archive's order.
    jar.stream().forEach(e -> l.add(e.getName()));
    return l;
  }

  /** The progress dialog showing, if any. */
  static FileFinder.RunProgress progress() {
    // Null when no RunProgress window is showing.
    for (Window w : Window.getWindows())
      if (w instanceof FileFinder.RunProgress && w.isShowing()) return (FileFinder.RunProgress) w;
    return null;
  }

  static void pickParent(ChooseDir d) {
    TreePath p = d.tree.getSelectionPath();
    // Selects the parent of the chosen tree node, so Select picks the folder above.
    d.tree.setSelectionPath(p.getParentPath());
  }
}
