/*
 * view loads a file into img and repaints, and paintComponent draws it centred.
 */
package com.zenrovik.squeeze;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

// Preview of a BMP, scaled to fit and keeping its ratio.

class ImageLook extends JPanel {

  Image img;

  ImageLook(int wid, int hgt) {
    setPreferredSize(new Dimension(wid, hgt));
    setBorder(BorderFactory.createLoweredBevelBorder());
  }

  void view(File f) {
    img = (f == null) ? null : BMPUtils.load(f);
    repaint();
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (img == null) return;
    int iw = img.getWidth(this), ih = img.getHeight(this);
    // A size below zero is unknown until loading ends; this panel is the observer and is repainted
    // then.
    if (iw <= 0 || ih <= 0) return;
    Dimension d = getSize();
    // A 400x200 image in a 200x200 panel gives min(0.5, 1), so it is drawn at 200x100 at y 50.
    double scale = Math.min((double) d.width / iw, (double) d.height / ih);
    int w = (int) (iw * scale), h = (int) (ih * scale);
    g.drawImage(img, (d.width - w) / 2, (d.height - h) / 2, w, h, this);
  }
}
