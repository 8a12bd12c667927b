/*
 * A JLabel given the shared ESUtils.MSG_FONT when made.
 */
package com.zenrovik.squeeze;

import javax.swing.JLabel;

class ESLabel extends JLabel {

  ESLabel(String s) {
    super(s);
    setFont(ESUtils.MSG_FONT);
  }
}
