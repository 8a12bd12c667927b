/*
 * Modal file browser with three modes: choosing a directory, choosing a GIF or JPG image with a
 * preview, or naming a JAR file to save. The "Look in" combo holds the file system roots plus the
 * chain of folders from a root down to the current directory. setDir refills the list, and
 * setUpDir, removeLookin and valueChanged keep that chain in step. ask reads the static currdir,
 * currfile and fn once the dialog has closed.
 */
package com.zenrovik.squeeze;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DirFinder extends ESDialog implements ActionListener, ListSelectionListener {

  /**
   * Values for type: they pick the button label, whether files are listed, which extensions match
   * and what ask returns.
   */
  final static int CHOOSE_DIR = 0, CHOOSE_IMAGE = 1, SAVE_JAR = 2;

  static Color ALTCOL = new Color(153, 153, 255);

  Dimension SQ = new Dimension(26, 26), DIM = new Dimension(250, 20);

  JList list;
  DefaultListModel vals;
  JScrollPane sp;

  JComboBox lookin;
  /**
   * Static so that ask can read them after the dialog closes; cancel and window closing set both
   * to null.
   */
  static File currdir, currfile;
  File homedir;
  /**
   * Index of the list entry last handled by valueChanged; setDir sets -2, which no selection index
   * equals, so the next pick is always handled.
   */
  int curridx;
  LibButton goup, gohome, select, cancel;
  /**
   * Set while the code changes the combo itself, so that actionPerformed ignores the action events
   * those changes fire.
   */
  boolean ignore;
  int type;
  ImageLook il;
  static JTextField fn;

  static ImageIcon diricon, diskicon, docicon;
  static Image dirimg, diskimg;

  DirFinder(File dir, String s, int what) {
    super(s);
    type = what;
    currdir = dir;
    homedir = dir;
    if (docicon == null) {
      docicon = new ImageIcon(ESUtils.getSystemImage("doc.gif"));
      diricon = new ImageIcon(dirimg = ESUtils.getSystemImage("dir.gif"));
      diskicon = new ImageIcon(diskimg = ESUtils.getSystemImage("disk.gif"));
    }

    Container c;
    jp.setLayout(new BorderLayout());
    c = new JPanel();
    c.setLayout(new FlowLayout(FlowLayout.LEFT, 6, 5));
    c.add(new JLabel("Look in:"));
    c.add(lookin = new JComboBox());
    lookin.setRenderer(new LCRenderer(this));
    addRoots();
    c.add(goup = new LibButton(null, "updir.gif")); goup.addActionListener(this);
    goup.setPreferredSize(SQ); goup.setToolTipText("Go up a directory level");
    c.add(gohome = new LibButton(null, "home.gif")); gohome.addActionListener(this);
    gohome.setPreferredSize(SQ); gohome.setToolTipText("Go to the home directory");
    jp.add(c, BorderLayout.NORTH);
    JPanel jp2 = new JPanel();
    jp2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    jp2.setLayout(new BorderLayout());
    sp = new JScrollPane();
    vals = new DefaultListModel<>();
    list = new JList<>();
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setCellRenderer(new FFRenderer());
    list.setModel(vals);
    sp.getViewport().setView(list);
    jp2.add(sp, BorderLayout.CENTER);
    if (what == CHOOSE_IMAGE) jp2.add(il = new ImageLook(100, 200), BorderLayout.EAST);    
    jp.add(jp2, BorderLayout.CENTER);
    lookin.addActionListener(this);
    list.addListSelectionListener(this);
    jp2 = new JPanel();
    jp2.setLayout(new BorderLayout());
    if (what == SAVE_JAR) {
      JPanel jp3 = new JPanel();
      jp3.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "JAR file name"));
      jp3.add(fn = new JTextField(25));
      fn.setFont(ESUtils.MSG_FONT);
      jp2.add(jp3, BorderLayout.NORTH);
    }
    JPanel jp3 = new JPanel();
    jp3.setBorder(BorderFactory.createEtchedBorder());
    String msg; 
    if (what == CHOOSE_DIR) msg = "Select directory";
    else if (what == CHOOSE_IMAGE) msg = "Select image";
    else msg = "Save";
    jp3.add(select = new LibButton(msg)); select.addActionListener(this);
    if (what == CHOOSE_IMAGE) select.setEnabled(false);
    jp3.add(cancel = new LibButton("Cancel")); cancel.addActionListener(this);
    jp2.add(jp3, BorderLayout.SOUTH);
    jp.add(jp2, BorderLayout.SOUTH);

    // The list and the combo chain are filled before finishOff, which packs and shows the modal
    // dialog and returns only after it is disposed.
    setDir(currdir);
    setUpDir();
    finishOff();
    if (fn != null) fn.requestFocus();
  }

  public void actionPerformed(ActionEvent evt) {
    Object o = evt.getSource();
    if (o instanceof JComboBox) {
      if (!ignore) {
        File f = (File) lookin.getSelectedItem();
        // listFiles returns null for a root that cannot be read; the combo then goes back to
        // currdir with its events ignored.
        if (f.listFiles() == null) {
          new ESZap("The device '" + f.getAbsolutePath() + "' is not accessible.");
          ignore = true;
          lookin.setSelectedItem(currdir);
          ignore = false;
          return;
        }
        // Entries below the chosen folder are dropped before moving, e.g. picking / while the
        // chain is /, /home, /home/u leaves only the roots.
        removeLookin(f);
        setDir(f);
      }
    } else if (o instanceof LibButton) {
      LibButton b = (LibButton) o;
      if (b == goup) {
        if (getDepth(currdir) == 0) return;
        File f = currdir.getParentFile();
        setDir(f);
        removeLookin(f);
      } else if (b == gohome) {
        setDir(homedir);
        // Non-root entries are collected first and removed afterwards, because removing inside the
        // loop would shift the indices still to visit.
        Vector temp = new Vector<>();
        int j, top = lookin.getItemCount();
        File f;
        for (j = 0; j < top; j++) {
          f = (File) lookin.getItemAt(j);
          if (getDepth(f) > 0) temp.addElement(f);
        }
        top = temp.size();
        ignore = true;
        for (j = 0; j < top; j++) lookin.removeItem(temp.elementAt(j));
        ignore = false;
        setUpDir();
      } else if (b == cancel) {
        if (fn != null) fn.setText("");
        currfile = currdir = null;
        closeDialog();
      } else if (b == select) {
        closeDialog();
      }
    }
  }

  void addRoots() {
    File[] roots = File.listRoots();
    int top = roots.length;
    ignore = true;
    for (int j = 0; j < top; j++) lookin.addItem(roots[j]);
    ignore = false;
  }
  
  /**
   * Blocks in the constructor until the dialog closes. SAVE_JAR gives null for an empty name, else
   * that name inside the current directory; cancel gives null in every mode.
   */
  static File ask(File dir, String s, int what) {
    new DirFinder(dir, s, what);
    if (what == CHOOSE_DIR) return currdir;
    else if (what == SAVE_JAR) {
      if (fn.getText().equals("")) return null;
      return new File(currdir, fn.getText());
    } else return currfile;
  }

  /**
   * Sorts the first i entries by name, ignoring case. Each pass moves the largest remaining name
   * to the end, so the bound shrinks by one, and the loop stops after a pass with no swap. For b,
   * A, c the first pass gives A, b, c and the second pass swaps nothing.
   */
  static void fileBubbleSort(File[] f, int i) {
    boolean stop = false;
    File e;
    i--;
    while (!stop) {
      stop = true;
      for (int j = 0; j < i; j++) {
        if (f[j].getName().compareToIgnoreCase(f[j + 1].getName()) > 0) {
          e = f[j + 1];
          f[j + 1] = f[j];
          f[j] = e;
          stop = false;
        }
      }
      --i;
    }
  }

  void finalCall() {
    currfile = currdir = null;
  }

  /**
   * Counts parent steps up to a root: /usr/lib gives 2 (/usr, then /), and a root gives 0.
   */
  int getDepth(File f) {
    int i = 0;
    while (true) {
      f = f.getParentFile();
      if (f == null) return i;
      i += 1;
    }
  }

  /**
   * Drops every entry whose path starts with f's path but is not f itself, which are the folders
   * below f in the chain.
   */
  void removeLookin(File f) {
    Vector v = new Vector<>();
    File g;
    int k, i = lookin.getItemCount();
    String fs = f.getAbsolutePath(), fs2;
    for (k = 0; k < i; k++) {
      g = (File) lookin.getItemAt(k);
      fs2 = g.getAbsolutePath();
      if (fs2.startsWith(fs) && !fs2.equals(fs)) v.addElement(g);
    }
    k = v.size();
    ignore = true;
    for (i = 0; i < k; i++) lookin.removeItem(v.elementAt(i));
    ignore = false;
  }

  void setDir(File d) {
    if (getDepth(d) == 0) goup.setEnabled(false);
    else goup.setEnabled(true);
    int i = 0;
    vals.removeAllElements();
    File f, list[] = d.listFiles();
    if (list == null) list = new File[0]; // shown empty, as the current directory
    i = list.length;
    // Sized to the whole listing so that it can hold either the folders or, reused below, the
    // matching files.
    File[] ff = new File[i];
    int j = 0;
    for (int k = 0; k < i; k++) {
      f = list[k];
      if (f.isDirectory()) {
        ff[j] = f;
        j += 1;
      }
    }
    fileBubbleSort(ff, j);
    for (int k = 0; k < j; k++) vals.addElement(ff[k]);

    if (type != CHOOSE_DIR) {
      j = 0;
      String fs;
      int l;
      for (int k = 0; k < i; k++) {
        f = list[k];
        if (!f.isDirectory()) {
          fs = f.getName();
          // Names shorter than four characters make l negative, and regionMatches then returns
          // false; for a.gif, l is 1 and the region matches.
          l = fs.length() - 4;
          if (type == CHOOSE_IMAGE) {
            if (fs.regionMatches(true, l, ".gif", 0, 4) || fs.regionMatches(true, l, ".jpg", 0, 4)) {
              ff[j] = f;
              j += 1;
            }
          } else {
            if (fs.regionMatches(true, l, ".jar", 0, 4)) {
              ff[j] = f;
              j += 1;
            }
          }
        }
      }
      if (j > 0) {
        fileBubbleSort(ff, j);
        for (int k = 0; k < j; k++)
          vals.addElement(ff[k]);
      }
      currfile = null;
      if (type == CHOOSE_IMAGE) {
        il.view(null);
        select.setEnabled(false);
      } else fn.setText("");
    }
    currdir = d;
    curridx = -2;
  }

  /**
   * Finds the root entry that prefixes currdir, then inserts currdir and its ancestors, but not
   * the root, right after it. For example, with only / in the combo and currdir /home/u, /home/u
   * is appended at 1, then /home is inserted at 1, giving /, /home, /home/u.
   */
  void setUpDir() {
    ignore = true;
    File f;
    int i = lookin.getItemCount(), j;
    String fs = currdir.getAbsolutePath(), ts;

    for (j = 0; j < i; j++) {
      ts = ((File) lookin.getItemAt(j)).getAbsolutePath();
      if (fs.startsWith(ts)) break;
    }
    if (getDepth(currdir) == 0) {
      lookin.setSelectedIndex(j);
      ignore = false;
      return;
    }
    if (j == i) {
      new ESZap("An expected device is missing - the program may not function properly.");
      ignore = false;
      return;
    }
    f = currdir;
    j += 1;
    // only the first entry may be appended; the parents are inserted in front of it
    while (true) {
      if (j == i) lookin.addItem(f);
      else lookin.insertItemAt(f, j);
      f = f.getParentFile();
      if (f.getParentFile() == null) break;
      i = -1;
    }
    lookin.setSelectedItem(currdir);
    ignore = false;
  }

  /**
   * A click on a folder moves into it and adds it to the combo chain; a click on a file records it
   * as currfile and shows it in the preview or the name field, depending on the mode.
   */
  public void valueChanged(ListSelectionEvent evt) {
    int i = list.getSelectedIndex();
    if (i < 0) return;
    // A repeated event for the index already handled is skipped.
    if (curridx == i) return;
    curridx = i;
    File f = (File) vals.getElementAt(i);
    if (f.isDirectory()) {
      setDir(f);
      i = lookin.getItemCount();
      String ts, fs = f.getAbsolutePath();
      int j;
      for (j = 0; j < i; j++) {
        ts = ((File) lookin.getItemAt(j)).getAbsolutePath();
        if (fs.startsWith(ts)) break;
      }
      // If the root is the last entry, f is appended and selected with events on, so
      // actionPerformed also runs removeLookin and setDir for f.
      if (j == i - 1) {
        lookin.addItem(f);
        lookin.setSelectedIndex(i);
      } else {
        int k;
        // Otherwise f goes after the last entry that prefixes it: with /, /home and f /home/u the
        // scan stops at 2, and f is inserted there with events ignored.
        for (k = j; k < i; k++) {
          ts = ((File) lookin.getItemAt(k)).getAbsolutePath();
          if (!fs.startsWith(ts)) break;
        }
        lookin.insertItemAt(f, k);
        ignore = true;
        lookin.setSelectedItem(f);
        ignore = false;
      }
    } else {
      if (type == CHOOSE_IMAGE) {
        currfile = f;
        il.view(f);
        select.setEnabled(true);
      } else if (type == SAVE_JAR) {
        currfile = f;
        fn.setText(f.getName());
      }
    }
  }

  /**
   * Paints combo entries itself: roots show their full path with the disk icon, and other folders
   * show their name with the folder icon, indented by depth.
   */
  static class LCRenderer extends Component implements ListCellRenderer {

    private final DirFinder finder;

    public LCRenderer(DirFinder finder) {
      super();
      this.finder = finder;
    }

    boolean isdisk;
    int indent;
    String txt;
    boolean selected;
    Color back;

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      File f = (File) value;
      if (finder.getDepth(f) > 0) {
        isdisk = false;
        txt = f.getName();
      } else {
        isdisk = true;
        txt = f.getAbsolutePath();
      }
      // JComboBox passes index -1 for the closed box, which is drawn without indent; in the
      // drop-down, depth 2 gives 1 + 16 = 17 pixels.
      if (index < 0) indent = 0;
      else indent = 1 + finder.getDepth(f) * 8;
      selected = isSelected;
      return this;
    }

    public Dimension getPreferredSize() {
      return finder.DIM;
    }

    public void paint(Graphics g) {
      if (back == null) back = getParent().getBackground();
      g.setColor((selected ? DirFinder.ALTCOL : back));
      g.fillRect(0, 0, finder.DIM.width + 30, finder.DIM.height);
      Image img = (isdisk ? DirFinder.diskimg : DirFinder.dirimg);
      g.drawImage(img, indent, 2, null);
      g.setFont(ESUtils.MSG_FONT);
      g.setColor(Color.black);
      g.drawString(txt, indent + 21, 15);
    }

    public void update(Graphics g) { paint(g); }
  }

  static class FFRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      File f = (File) value;
      super.getListCellRendererComponent(list, f.getName(), index, isSelected, cellHasFocus); // resets the icon
      if (f.isDirectory()) setIcon(DirFinder.diricon);
      else setIcon(DirFinder.docicon);
      return this;
    }
  }

}
