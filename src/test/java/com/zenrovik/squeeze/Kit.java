package com.zenrovik.squeeze;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;
import java.util.function.IntBinaryOperator;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

// Test helpers: start the program in a folder, write BMP files, answer its modal dialogs.

class Kit {

  /** Starts the program as main() does, in a new empty working folder. */
  static File start() throws IOException {
    File dir = Files.createTempDirectory("bmpsq").toFile();
    start(dir);
    return dir;
  }

  static void start(File dir) {
    // Set before the program starts, because the tests expect its home folder to be dir.
    System.setProperty("user.dir", dir.getAbsolutePath());
    new Squeeze();
  }

  /** An uncompressed, bottom-up BMP of 8 bits (palette of the colours used) or 24 bits;
      other bit counts get the header only. rgb gives the colour at (x, y), y from the top. */
  static File bmp(File dir, String name, int bits, int w, int h, IntBinaryOperator rgb) throws IOException {
    return bmp(dir, name, bits, 40, w, h, rgb);
  }

  /** The same with an info header of that size (124: a version 5 header), zero past its first 40 bytes. */
  static File bmp(File dir, String name, int bits, int info, int w, int h, IntBinaryOperator rgb) throws IOException {
    List<Integer> palette = new ArrayList<>();
    if (bits == 8)
      for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++)
          if (!palette.contains(rgb.applyAsInt(x, y))) palette.add(rgb.applyAsInt(x, y));
    // Rows pad to four bytes: 5 pixels at 24 bits take 15 bytes, padded to 16. For FOUR at 8 bits,
    // off is 14 + 40 + 4 * 4 = 70.
    int bpp = bits / 8, row = (w * bpp + 3) / 4 * 4, off = 14 + info + 4 * palette.size();
    // Other depths get size 0: a header and no pixel data.
    int size = (bits == 8 || bits == 24) ? row * h : 0;
    File f = new File(dir, name);
    DataOutputStream out = new DataOutputStream(new FileOutputStream(f));
    out.writeBytes("BM");
    // File size, reserved, pixel offset, header size, width and a positive height. The positive
    // height means bottom-up rows.
    int[] header = {off + size, 0, off, info, w, h};
    // BMP fields are little-endian and DataOutputStream writes big-endian, hence reverseBytes.
    for (int v : header) out.writeInt(Integer.reverseBytes(v));
    out.writeShort(Short.reverseBytes((short) 1));
    out.writeShort(Short.reverseBytes((short) bits));
    // No compression, image size, two resolution fields, colours used, and no important colours.
    int[] rest = {0, size, 2835, 2835, palette.size(), 0};
    for (int v : rest) out.writeInt(Integer.reverseBytes(v));
    // Fails with a negative array size when info is below 40.
    out.write(new byte[info - 40]);
    // Reversing 0x00RRGGBB gives the blue, green, red, zero order of a palette entry.
    for (int c : palette) out.writeInt(Integer.reverseBytes(c & 0xffffff));
    for (int y = h - 1; y >= 0 && size > 0; y--) {
      for (int x = 0; x < w; x++) {
        int c = rgb.applyAsInt(x, y);
        // One byte per pixel, so at most 256 distinct colours fit.
        if (bits == 8) out.write(palette.indexOf(c));
        else {
          // write keeps the low 8 bits, giving blue, green, then red.
          out.write(c);
          out.write(c >> 8);
          out.write(c >> 16);
        }
      }
      for (int p = w * bpp; p < row; p++) out.write(0);
    }
    out.close();
    return f;
  }

  /** Waits for the next modal dialog and clicks its button with that text. */
  static CompletableFuture<JDialog> answer(String button) {
    return answer(button, d -> {});
  }

  /** The same, running before (on the event thread) first, as a user fills in a dialog. */
  static CompletableFuture<JDialog> answer(String button, Consumer<JDialog> before) {
    // Polls off the event thread. After 20 seconds the future fails with IllegalStateException.
    return CompletableFuture.supplyAsync(() -> {
      long end = System.currentTimeMillis() + 20000;
      while (System.currentTimeMillis() < end) {
        for (Window w : Window.getWindows()) {
          if (!(w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal())) continue;
          AbstractButton b = find(w, AbstractButton.class, button);
          if (b != null) {
            // before finishes on the event thread before the click is queued.
            edt(() -> before.accept((JDialog) w));
            // invokeLater, because a click whose action opens another modal dialog would not
            // return while that dialog is open. Waiting until this one hides keeps the next answer
            // from finding it again.
            SwingUtilities.invokeLater(b::doClick);
            while (w.isShowing()) sleep(20);
            return (JDialog) w;
          }
        }
        sleep(50);
      }
      throw new IllegalStateException("no dialog with a button '" + button + "'");
    });
  }

  /** The message of a dialog: its first label's text. */
  static String text(JDialog d) {
    // Takes the first label found depth-first. A dialog with no label throws NullPointerException.
    return find(d, JLabel.class, null).getText().trim();
  }

  /** What c gives, computed on the event thread. */
  static <T> T call(Callable<T> c) throws Exception {
    // Exceptions from c come out of get wrapped in ExecutionException.
    FutureTask<T> task = new FutureTask<>(c);
    SwingUtilities.invokeLater(task);
    return task.get();
  }

  /**
   * Must not be called on the event thread, where invokeAndWait throws. Checked exceptions come
   * back wrapped.
   */
  static void edt(Runnable r) {
    try {
      SwingUtilities.invokeAndWait(r);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** The first component of that kind under c, with that text when text is not null. */
  static <T extends Component> T find(Component c, Class<T> kind, String text) {
    // Depth-first, the component itself before its children. Text is compared exactly, and only
    // buttons and labels have one.
    if (kind.isInstance(c)) {
      String t = c instanceof AbstractButton ? ((AbstractButton) c).getText()
        : c instanceof JLabel ? ((JLabel) c).getText() : null;
      if (text == null || text.equals(t)) return kind.cast(c);
    }
    if (c instanceof Container)
      for (Component k : ((Container) c).getComponents()) {
        T found = find(k, kind, text);
        if (found != null) return found;
      }
    return null;
  }

  static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }

  static void select(String... names) {
    int[] idx = new int[names.length];
    // Names are resolved in the current folder and must appear in the list.
    for (int i = 0; i < names.length; i++) idx[i] = Bar.ff.vals.indexOf(new File(FileFinder.currdir, names[i]));
    edt(() -> FileFinder.list.setSelectedIndices(idx));
  }

  /** Presses Create applet, answers the dialogs that come in turn, and waits until the run ends. */
  static List<JDialog> create(String... answers) throws Exception {
    edt(Bar.ff.create::doClick);
    List<JDialog> answered = new ArrayList<>();
    // Each answer is set up only after the previous one is done, so the dialogs must come in this
    // order.
    for (String a : answers) answered.add(answer(a).get());
    idle();
    return answered;
  }

  /**
   * The run is over once runner is null.
   */
  static void idle() {
    while (Bar.ff.runner != null) sleep(20);
  }

  static JMenuItem menu(String text) {
    // Searches only the first menu's popup.
    return find(Bar.handle.getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class, text);
  }
}
