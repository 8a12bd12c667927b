/*
 * Panel that shows the output directory in a read-only field with a Set button. The directory is
 * static, so every instance shares it, and it must be non-null before one is built because the
 * constructor reads its path.
 */
package com.zenrovik.squeeze;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

class DestDir extends JPanel implements ActionListener {

  static File dir;
  JTextField path;

  DestDir() {
    super();
    setLayout(new FlowLayout());
    setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Directory for created files"));
    add(path = new JTextField(25));
    path.setEditable(false);
    path.setText(dir.getAbsolutePath());
    path.setBackground(Color.white);
    path.setFont(ESUtils.MSG_FONT);
    AbstractButton set = new LibButton("Set");
    add(set);
    set.addActionListener(this);
  }

  public void actionPerformed(ActionEvent e) {
    File f = null;
    // A null from ChooseDir.ask leaves both the field and dir unchanged.
    if ((f = ChooseDir.ask(dir)) == null) return;
    path.setText(f.getAbsolutePath());
    dir = f;
  }
}
