/*
 * Tree node that carries a File together with flags marking it as a disk or a dummy node; the
 * dummy constructor leaves the file null.
 */
package com.zenrovik.squeeze;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

class DMTN extends DefaultMutableTreeNode {

  File f;
  boolean isdisk, dummy;

  DMTN(File f) {
    super();
    this.f = f;
    isdisk = dummy = false;
  }

  DMTN(File f, boolean isdisk) {
    super();
    this.f = f;
    this.isdisk = isdisk;
    dummy = false;
  }

  DMTN(boolean dummy) {
    super();
    this.dummy = dummy;
  }
}
