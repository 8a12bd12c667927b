/*
 * Modal message box with an icon and a Continue button. The constructor returns only once the box
 * closes, through a click, Enter on the button or the window's close control.
 */
package com.zenrovik.squeeze;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

class ESMsg extends ESDialog implements KeyListener {

  ESMsg(String msg) {
    super(" A BMPsqueezer message");
    jp.setBackground(Color.magenta.brighter());
    jp.setLayout(new FlowLayout());
    ESLabel lab = new ESLabel("  " + msg + "  ");
    lab.setForeground(Color.black);
    lab.setIcon(new ImageIcon(ESUtils.getESURL("exclaim.gif")));
    jp.add(lab);
    LibButton b = new LibButton("Continue");
    jp.add(b);
    b.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        closeDialog();
      }
    });
    // Enter is caught only while the Continue button, which gets focus, holds it.
    b.addKeyListener(this);
    finishOff();
    b.requestFocus();
  }

  public void keyPressed(KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_ENTER) closeDialog();
  }

  public void keyReleased(KeyEvent evt) {}

  public void keyTyped(KeyEvent evt) {}
}
