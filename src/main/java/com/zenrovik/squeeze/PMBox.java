/*
 * Titled panel showing an integer in a read-only field beside a PlusMinus control. Steps from the
 * control are range-checked against min and max, then offered to the PMBoxAdjuster. Only an
 * accepted value is stored and shown.
 */
package com.zenrovik.squeeze;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

class PMBox extends JPanel implements PMAdjuster {
    int min, max, curr;
    PMBoxAdjuster adj;
    JTextField tf;
    PlusMinus pm;

    /**
     * Arguments are title, adjuster, initial value, minimum and maximum; the initial value is not
     * range-checked.
     */
    PMBox(String t, PMBoxAdjuster a, int d, int l, int h) {
        adj = a;
        curr = d;
        min = l;
        max = h;

        setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), t));
        add(tf = new JTextField(4));
        tf.setEditable(false);
        tf.setBackground(Color.white);
        tf.setForeground(Color.black);
        tf.setFont(ESUtils.MSG_FONT);
        tf.setText(String.valueOf(curr));
        add(pm = new PlusMinus());
        pm.setAdjuster(this);
    }

    public void adjust(PlusMinus p, int ch) {
        int next = curr + ch;

        // Bounds are inclusive: with curr 5, min 0 and max 10, a step of 2 proposes 7, while a
        // step of 6 proposes 11, which is dropped without calling adj.
        if (next >= min && next <= max) {
            if (adj.adjust(this, next)) {
                curr = next;
                tf.setText(String.valueOf(curr));
            }
        }
    }

    int getValue() {
        return(curr);
    }

    /**
     * Blanks and disables the field but leaves curr as it was, so getValue still returns the last
     * value.
     */
    void off() {
        pm.off();
        tf.setText(ISLib.EMPTY);
        tf.setEnabled(false);
        tf.setBackground(Color.lightGray);
    }

    /**
     * on and set store s directly, bypassing both the range check and the adjuster.
     */
    void on(int s) {
        tf.setBackground(Color.white);
        curr = s;
        tf.setEnabled(true);
        pm.on();
        tf.setText(String.valueOf(curr));
    }

    void set(int s) {
        tf.setText(String.valueOf(s));
        curr = s;
    }

    void setInc(int amt) {
        pm.setInc(amt);
    }
}
