/*
 * A JButton with message-font text and an optional icon. It darkens its background while the
 * pointer is over it, and restores the colour captured at construction on exit or when disabled.
 */
package com.zenrovik.squeeze;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class LibButton extends JButton {
    Color orig;

    LibButton(String s) {
        this(s, "cy_dot.gif");
    }

    /**
     * A null s skips the text and font, a null i skips the icon; the one-argument form uses
     * cy_dot.gif.
     */
    LibButton(String s, String i) {
        if (s != null) {
            setText(s);
            setFont(ESUtils.MSG_FONT);
        }
        setOpaque(true);
        orig = getBackground();

        if (i != null) {
            setIcon(new ImageIcon(ESUtils.getESURL(i)));
        }
        addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (isEnabled()) {
                    setBackground(orig.darker());
                    repaint();
                }
            }

            public void mouseExited(MouseEvent e) {
                if (isEnabled()) {
                    setBackground(orig);
                    repaint();
                }
            }
        });
    }

    /**
     * Restoring orig first stops a button that is disabled while hovered from staying dark, since
     * the listener ignores the exit event once the button is disabled.
     */
    public void setEnabled(boolean e) {
        if (!e) setBackground(orig);
            super.setEnabled(e);
    }
}
