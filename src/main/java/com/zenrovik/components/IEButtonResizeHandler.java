package com.zenrovik.components;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/*  A resized button's cached layout is stale: paint computes it again while loaded is false.
*/
class IEButtonResizeHandler extends ComponentAdapter {
  private final IEButton owner;

  IEButtonResizeHandler(IEButton owner) {
    this.owner=owner;
  }

  public void componentResized(ComponentEvent event) {
    // Clearing loaded makes the next paint lay out again for the new size; repaint asks for that
    // paint.
    owner.loaded=false;
    owner.repaint();
  }
}
