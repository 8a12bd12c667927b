/*
 * Shows mutually exclusive radio items in a menu and reports user choices to a MultiSelector. An
 * ignore flag marks selections made by code, so only a user pick of a different item reaches
 * multiCallBack.
 */
package com.zenrovik.squeeze;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;

class MultiSelectionMenu extends JMenu implements ItemListener {
    RBMI items[];
    ButtonGroup bg = new ButtonGroup();
    /**
     * True when the next selection event comes from code rather than the user; the listener clears
     * it on that event.
     */
    boolean ignore;
    MultiSelector selector;
    RBMI selected;

    MultiSelectionMenu(String name, String[] options, MultiSelector ms) {
        super(name);
        selector = ms;
        final int NUMITEMS = options.length;
        items = new RBMI[NUMITEMS];

        for (int i = 0; i < NUMITEMS; i++) {
            final RBMI item = new RBMI(i, options[i]);
            add(item);
            item.addItemListener(this);
            bg.add(item);
            items[i] = item;
        }
        // options must hold at least one entry, since the first item is selected by default.
        selected = items[0];
        ignore = true;
        selected.setSelected(true);
    }

    int getState() {
        return(selected.pos);
    }

    public void itemStateChanged(ItemEvent e) {
        final RBMI temp = (RBMI) e.getSource();
        // Deselection events are dropped here, so only the newly selected item is handled.
        if (!temp.isSelected()) {
            return;
        }
        if (ignore == true) {
            ignore = false;
            return;
        }
        if (temp == selected) return;
            selected = temp;
        if (selector != null) {
            selector.multiCallBack(this, temp.pos);
        }
    }

    void setMultiSelector(MultiSelector s) {
        selector = s;
    }

    /**
     * s must be a valid index into items.
     */
    void setState(int s) {
        if (selected != null) {
            ignore = true;
            selected.setSelected(false);
        }
        selected = items[s];
        // Setting ignore only when a selection event will follow keeps the flag from lingering and
        // swallowing the user's next choice.
        ignore = !selected.isSelected(); // an item already selected fires no event
        selected.setSelected(true);
    }
}
