/*
 * Menu bar holding only the Help menu; building it also sets HelpMenu.handle.
 */
package com.zenrovik.squeeze;

import javax.swing.JMenuBar;

public class MBar extends JMenuBar {
    MBar() {
        super();
        add(new HelpMenu());
    }
}
