/*
 * Builds the Help menu with help, about and reset items, plus a registration item behind a
 * separator when SysProps reports the program unregistered. One listener method dispatches every
 * item by its action command. The reset item wipes stored settings and images, then exits so that
 * defaults load on the next start. The static handle lets rm strip the registration item later
 * without a reference to the menu.
 */
package com.zenrovik.squeeze;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

class HelpMenu extends JMenu implements ActionListener {
    String HELP = "Help documentation";
    String ABOUT = "About";
    String R = "Enter registration code";
    String LOAD = "Reload all defaults";
    /**
     * Set by the constructor to the latest instance; rm reads it, so a HelpMenu must have been
     * built before rm is called.
     */
    static HelpMenu handle;

    HelpMenu() {
        super("Help");
        handle = this;
        addSeparator();

        JMenuItem helpItem, aboutItem, loadItem;
        JMenuItem registerItem;
        
        add(helpItem = new JMenuItem(HELP));
        helpItem.addActionListener(this);
        add(aboutItem = new JMenuItem(ABOUT));
        aboutItem.addActionListener(this);
        add(loadItem = new JMenuItem(LOAD));
        loadItem.addActionListener(this);
        if (!SysProps.isRegistered()) {
            addSeparator();
            add(registerItem = new JMenuItem(R));
            registerItem.addActionListener(this);
        }
    }

    public void actionPerformed(ActionEvent e) {
        String what = e.getActionCommand();

        if (what == HELP) { 
            new HelpBox();
        } else if (what == ABOUT) {
            new AboutBox("help/about.html");
        } else if (what == LOAD) {
            /* delete old props file, so that new defaults are loaded at next startup */
            deleteFiles();
            System.exit(0);
        } else {
            new RegistrationDialog();
        }
    }

    static void deleteFiles() {
        if (SysProps.PROPS_FILE.exists()) {
            SysProps.PROPS_FILE.delete();
        }
        if (Prefs.PREFS.exists()) {
            Prefs.PREFS.delete();
        }
        ESUtils.deleteAll(SysProps.IMAGES); // delete stored images
    }

    /**
     * Removes the final two components by index, which are the separator and the registration item
     * only when the constructor added them.
     */
    static void rm() {
        int n = handle.getMenuComponentCount();
        handle.remove(n - 1); // remove the last item
        handle.remove(n - 2); // remove the separator as well
    }
}
