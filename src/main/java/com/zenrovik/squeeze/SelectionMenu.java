package com.zenrovik.squeeze;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;

// A menu with a choice of two radio items; makeCallBack is called when the choice changes.

abstract class SelectionMenu extends JMenu implements ItemListener {
    RBMI first, second;

    SelectionMenu(String name, String s1, String s2) {
        super(name);
        ButtonGroup bg = new ButtonGroup();
        add(first = new RBMI(0, s1));
        bg.add(first);
        add(second = new RBMI(1, s2));
        bg.add(second);
        first.setSelected(true);
        first.addItemListener(this);
        second.addItemListener(this);
    }

    abstract void makeCallBack();

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) makeCallBack();
    }
}
