/*
 * Modal question with two buttons; ask shows it and returns true only when the first button was
 * chosen. The chosen button is stored in the static result, which ask compares with the static c1
 * set by the newest dialog.
 */
package com.zenrovik.squeeze;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

class ESQ extends ESDialog implements KeyListener, ActionListener {

  static LibButton result, c1, c2;

  ESQ(String msg, String o1, String o2) {
    super(" A BMPsqueezer question.");
    jp.setBackground(Color.cyan.brighter());
    jp.setLayout(new FlowLayout());
    ESLabel lab = new ESLabel("  " + msg + "  ");
    lab.setForeground(Color.black);
    lab.setIcon(new ImageIcon(ESUtils.getESURL("qm.gif")));
    jp.add(lab);
    c1 = new LibButton(o1);
    jp.add(c1);
    c1.addActionListener(this);
    c2 = new LibButton(o2);
    jp.add(c2);
    c2.addActionListener(this);
    // Enter is handled only on c1, which gets focus, so pressing Enter picks the first option.
    c1.addKeyListener(this);
    finishOff();
    c1.requestFocus();
  }

  public void actionPerformed(ActionEvent evt) {
    closeDialog();
    result = (LibButton) evt.getSource();
  }

  static boolean ask(String msg, String o1, String o2) {
    new ESQ(msg, o1, o2);
    if (result == c1) return true;
    else return false;
  }

  public void keyPressed(KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
      closeDialog();
      result = (LibButton) evt.getSource();
    }
  }

  public void keyReleased(KeyEvent evt) {}

  public void keyTyped(KeyEvent evt) {}
}
