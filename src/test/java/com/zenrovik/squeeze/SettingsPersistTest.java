/*
 * Checks that settings survive a restart and that "Reload all defaults" clears them, using two
 * child programs of this same class run one after the other on one folder. The "change" run alters
 * several preferences, the folder list selection and the window place, then closes the window. The
 * "reload" run then prints what the next start shows and clicks "Reload all defaults". Last, a
 * start inside the test itself must show every default again, so each step depends on what the one
 * before left in the folder.
 */
package com.zenrovik.squeeze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

// Settings kept from one start to the next; each run that ends the program (closing the window,
// "Reload all defaults") runs in a program of its own.

public class SettingsPersistTest {

  /** args: "change" or "reload", then the working folder. */
  public static void main(String[] args) {
    File dir = new File(args[1]);
    Kit.start(dir);
    if (args[0].equals("change")) {
      Kit.edt(() -> {
        EditPrefs.enlarge.doClick();
        EditPrefs.mag.yes.doClick();
        EditPrefs.overmsg.setText("Zoom me");
        // One step up from the default 5, which is checked at the end, gives the 6 the reload run
        // must print.
        EditPrefs.jump.pm.plus.fireAction();
        EditPrefs.version.setText("Get a newer Java");
        FileFinder.list.setSelectedValue(new File(dir, "sub"), false);
        Bar.handle.setLocation(120, 80);
      });
      // This is set after the selection above, so the printed list must end "sub, sub".
      DestDir.dir = FileFinder.currdir;
      Kit.edt(() -> Bar.handle.dispatchEvent(new WindowEvent(Bar.handle, WindowEvent.WINDOW_CLOSING)));
    } else {
      // Printed as one line in a fixed order, because the test looks for this exact line with
      // out.contains.
      System.out.println(Arrays.asList(EditPrefs.enlarge.isSelected(), EditPrefs.mag.isYes(), EditPrefs.overmsg.getText(),
        EditPrefs.jump.getValue(), EditPrefs.version.getText(), Bar.handle.getLocation().x, Bar.handle.getLocation().y,
        FileFinder.currdir.getName(), DestDir.dir.getName()));
      Kit.edt(() -> Kit.menu("Reload all defaults").doClick());
    }
  }

  static List<String> run(String what, File dir) throws Exception {
    // Starts the same Java with the same class path, and sends error output into the same stream,
    // so a failure shows up in the assert message.
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
      "-cp", System.getProperty("java.class.path"), SettingsPersistTest.class.getName(), what, dir.getPath())
      .redirectErrorStream(true).start();
    // All output is read before waitFor, so a child that prints a lot cannot block on a full pipe.
    List<String> out = Arrays.asList(new String(p.getInputStream().readAllBytes()).split("\n"));
    assertEquals(out.toString(), 0, p.waitFor());
    return out;
  }

  @Test
  public void settingsAndFoldersAreKeptAtCloseAndReloadAllDefaultsForgetsThem() throws Exception {
    File dir = Files.createTempDirectory("bmpsq").toFile();
    new File(dir, "sub").mkdir();
    // With no window manager, X now and then leaves a new frame at (0, 0), whatever place it was given: then try again.
    List<String> out;
    int tries = 0;
    do {
      run("change", dir);
      out = run("reload", dir);
    } while (out.toString().contains("Java, 0, 0, ") && ++tries < 3);
    assertTrue(out.toString(), out.contains("[true, true, Zoom me, 6, Get a newer Java, 120, 80, sub, sub]"));
    assertFalse(new File(dir, "bmpsq_info/props.isf").exists());

    Point placed;
    tries = 0;
    do {
      Kit.start(dir);
      placed = Bar.handle.getLocation();
    } while (placed.equals(new Point(0, 0)) && ++tries < 3);
    assertTrue(EditPrefs.plain.isSelected());
    assertFalse(EditPrefs.mag.isYes());
    assertEquals("Click mouse to enlarge image, drag to pan", EditPrefs.overmsg.getText());
    assertEquals(5, EditPrefs.jump.getValue());
    assertEquals(Prefs.NEEDED, EditPrefs.version.getText());
    assertEquals(new Point(10, 1), placed);
    assertEquals(dir, FileFinder.currdir);
    assertEquals(new File(dir, "applets"), DestDir.dir);
  }
}
