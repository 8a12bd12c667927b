/*
 * Invisible spacer component: Dummy(int) asks for width by 2 pixels and is skipped by focus
 * traversal, while the no-argument form keeps the default preferred size and takes focus.
 */
package com.zenrovik.squeeze;

import java.awt.Component;
import java.awt.Dimension;

class Dummy extends Component {

  Dimension dim;
  boolean traversable;

  Dummy() {
    this(null, true);
  }

  Dummy(int width) {
    this(new Dimension(width, 2), false);
  }

  Dummy(Dimension dim, boolean traversable) {
    this.dim = dim;
    this.traversable = traversable;
  }

  public Dimension getPreferredSize() {
    return (dim == null ? super.getPreferredSize() : dim);
  }

  public boolean isFocusTraversable() {
    return traversable;
  }
}
