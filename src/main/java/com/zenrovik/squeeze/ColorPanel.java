/*
 * Titled panel for one optional background color, with a default button, a color button and a
 * read-only swatch field. The constructor seeds it from a stored preference, the buttons lead to
 * chooseColor or off, and getRGB reports 0 for the default.
 */
package com.zenrovik.squeeze;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class ColorPanel extends JPanel implements ActionListener {

  JRadioButton no;
  JRadioButton yes;
  JTextField col;
  String msg;

  ColorPanel(String msg, String pref) {
    super(false);
    this.msg = msg;
    setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), msg));
    ButtonGroup bg = new ButtonGroup();
    setLayout(new FlowLayout(FlowLayout.CENTER, 5, 3));
    add(no = new JRadioButton("Use default"));
    no.addActionListener(this);
    bg.add(no);
    no.setSelected(true);
    add(yes = new JRadioButton("Color set"));
    yes.addActionListener(this);
    bg.add(yes);
    add(col = new JTextField(8));
    col.setEditable(false);
    col.setFont(new Font("Dialog", Font.BOLD, 10));
    add(col);
    // The preference must parse as a decimal int, or parseInt throws; 0 means the default, and any
    // other value is shown as that color.
    int rgb = Integer.parseInt(Prefs.get(pref));
    if (rgb == 0) off();
    else {
      yes.setSelected(true);
      on(new Color(rgb));
    }
  }

  public void actionPerformed(ActionEvent e) {
    if (yes.isSelected()) chooseColor();
    else off();
  }

  void chooseColor() {
    // Cancelling the chooser returns null, which falls back to the default button.
    Color c = JColorChooser.showDialog(Bar.handle, "Choose color for " + msg + " background", col.isEnabled() ? col.getBackground() : Color.lightGray);
    if (c != null) on(c);
    else {
      no.setSelected(true);
      off();
    }
  }

  int getRGB() {
    // For an opaque color getRGB includes a full alpha byte, so even black gives 0xFF000000, not
    // the 0 used for the default.
    if (no.isSelected()) return 0;
    return col.getBackground().getRGB();
  }

  boolean isYes() {
    return yes.isSelected();
  }

  void off() {
    col.setBackground(Color.lightGray);
    col.setEnabled(false);
  }

  void on(Color c) {
    col.setEnabled(true);
    col.setBackground(c);
  }
}
