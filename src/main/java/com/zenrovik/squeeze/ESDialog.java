/*
 * Base for the program's dialogs, owned by Bar.handle and modal unless told otherwise; subclasses
 * fill jp. Closing the window runs the finalCall hook and then disposes.
 */
package com.zenrovik.squeeze;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Call finishOff after adding extra elements
 */
class ESDialog extends JDialog {

  boolean shown;
  JPanel jp;

  ESDialog(String title) {
    this(title, true);
  }

  ESDialog(String title, boolean modal) {
    super(Bar.handle, title, modal);
    Bar.handle.repaint();
    jp = new JPanel();
    jp.setOpaque(true);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(jp, BorderLayout.CENTER);
    addWindowListener(new WindowAdapter() {

      public void windowClosing(WindowEvent evt) {
        finalCall();
        closeDialog();
      }
    });
  }

  void closeDialog() {
    dispose();
  }

  void finalCall() {
    // override when you need me
  }

  /**
   * For a modal dialog, setVisible blocks until dispose. A dialog narrower than the owner that
   * fits on screen from the owner's top is centered over the owner: an owner 800 wide at x 100 and
   * a dialog 400 wide give x 300. Otherwise the dialog is centered on screen and shrunk to the
   * screen size.
   */
  void finishOff() {
    pack();
    Dimension sd = getSize(), d = Bar.handle.getSize(), s = Squeeze.screendim;
    Point p = Bar.handle.getLocation();
    if ((sd.width < d.width) && (sd.height + p.y < Squeeze.screendim.height)) setLocation(p.x + (d.width - sd.width) / 2, p.y);
    else {
      if (sd.width > s.width) {
        p.x = 0;
        sd.width = s.width;
      } else p.x = (s.width - sd.width) / 2;
      if (sd.height > s.height) {
        p.y = 0;
        sd.height = s.height;
      } else p.y = (s.height - sd.height) / 2;
      setLocation(p);
      setSize(sd);
    }
    setVisible(true);
  }
}
