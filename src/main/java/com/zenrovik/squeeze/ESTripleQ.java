/*
 * Poses a question with three button answers and hands back the choice through the static result.
 * ask builds the dialog, and the constructor ends with finishOff; ask then reads the field.
 */
package com.zenrovik.squeeze;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

// A question with three answers: ask() gives 0 for the first, 1 for the second and 3 for the third,
// which a closed window counts as.

class ESTripleQ extends ESDialog implements ActionListener {

  static int result;
  LibButton c1, c2, c3;

  ESTripleQ(String msg, String o1, String o2, String o3) {
    super(" A BMPsqueezer question.");
    // Reset for each question, so a window closed without a press never returns the answer given
    // to an earlier dialog.
    result = 3;
    jp.setBackground(Color.cyan.brighter());
    jp.setLayout(new FlowLayout());
    ESLabel lab = new ESLabel("  " + msg + "  ");
    lab.setForeground(Color.black);
    lab.setIcon(new ImageIcon(ESUtils.getESURL("qm.gif")));
    jp.add(lab);
    jp.add(c1 = new LibButton(o1));
    c1.addActionListener(this);
    jp.add(c2 = new LibButton(o2));
    c2.addActionListener(this);
    jp.add(c3 = new LibButton(o3));
    c3.addActionListener(this);
    finishOff();
  }

  public void actionPerformed(ActionEvent evt) {
    closeDialog();
    Object o = evt.getSource();
    // Compares identity with c1 and c2 only; any other source, c3 included, gives 3.
    result = (o == c1) ? 0 : (o == c2) ? 1 : 3;
  }

  static int ask(String msg, String o1, String o2, String o3) {
    new ESTripleQ(msg, o1, o2, o3);
    // Holds 3 unless actionPerformed ran before the constructor returned.
    return result;
  }
}
