/*
 * Builds the settings panel from Prefs when constructed, and writeValues stores the controls'
 * values again. The fields are static, so setKind and writeValues act on the controls of the panel
 * built last and need a constructor run first. Picking an applet kind calls setKind, which turns
 * off the controls that kind does not use.
 */
package com.zenrovik.squeeze;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

// The settings panel: each control shows its value from Prefs, and writeValues puts it back under the same key.

class EditPrefs extends JPanel implements PMBoxAdjuster, ActionListener {

    static JTextField version, overmsg;
    static YesNo html, center, clipboard, smooth, mag;
    static ColorPanel pagecol;
    static PMBox jump, wid, hgt;
    static JRadioButton plain, enlarge, origsize; // the applet kind, pref "enlarge" 0, 1, 2
    static URLBox url;

    EditPrefs() {
        super(false);
        setLayout(new BorderLayout());

        // A null component gives an empty titled panel, which the loop below fills with the radio
        // buttons.
        JPanel kind = titled("Kind of applet", null);
        ButtonGroup bg = new ButtonGroup();
        // The array order matches the stored "enlarge" value, so kinds[n] is the button for pref
        // n.
        JRadioButton[] kinds = {
            plain = new JRadioButton("Picture, optional link"),
            enlarge = new JRadioButton("Enlarger"),
            origsize = new JRadioButton("Enlarger at original size")};
        for (JRadioButton b : kinds) {
            bg.add(b);
            kind.add(b);
            b.addActionListener(this);
        }
        add(kind, BorderLayout.NORTH);

        Box page = Box.createVerticalBox();
        page.add(html = yesNo("Write the HTML page", "html"));
        page.add(center = yesNo("Centre the applet on the page", "center"));
        page.add(clipboard = yesNo("Copy the applet tags to the clipboard", "clipboard"));
        page.add(pagecol = new ColorPanel("Page", "page"));
        page.add(titled("Message shown on too old a Java", version = new JTextField(Prefs.get("version"), 25)));
        url = new URLBox();
        url.setPreferredSize(url.getLayout().preferredLayoutSize(url));
        page.add(titled("Link of the plain picture", url));

        Box zoom = Box.createVerticalBox();
        zoom.add(titled("Status text of the enlarger", overmsg = new JTextField(Prefs.get("overmsg"), 25)));
        zoom.add(jump = new PMBox("Zoom step, percent", this, Prefs.getInt("jump"), 1, 100));
        zoom.add(wid = new PMBox("Largest enlarger width", this, Prefs.getInt("wid"), 50, 1200));
        wid.setInc(10);
        zoom.add(hgt = new PMBox("Largest enlarger height", this, Prefs.getInt("hgt"), 50, 1000));
        hgt.setInc(10);
        zoom.add(smooth = yesNo("Smooth the enlarged image", "smooth"));
        zoom.add(mag = yesNo("Show the magnification", "mag"));

        // Two equal columns; top puts each box at the NORTH of a BorderLayout, so it keeps its
        // preferred height instead of stretching.
        JPanel columns = new JPanel(new GridLayout(1, 2));
        columns.add(top(page));
        columns.add(top(zoom));
        add(columns, BorderLayout.CENTER);

        // setSelected fires no ActionEvent, so setKind is called directly to match the controls to
        // the stored kind. A stored value outside 0 to 2 throws ArrayIndexOutOfBoundsException
        // here.
        kinds[Prefs.getInt("enlarge")].setSelected(true);
        setKind();
    }

    public void actionPerformed(ActionEvent e) {
        setKind();
    }

    /**
     * Accepts every change any PMBox proposes.
     */
    public boolean adjust(PMBox bx, int n) {
        return true;
    }

    /* switch off what the chosen kind does not read */
    static void setKind() {
        // Both enlarger kinds zoom. A zooming applet gets no link: URLBox.no is selected and the
        // link box is switched off.
        boolean zooming = !plain.isSelected();
        if (zooming) {
            URLBox.no.setSelected(true);
            url.off();
            jump.on(jump.getValue());
            smooth.on();
            mag.on();
        } else {
            jump.off();
            smooth.off();
            mag.off();
        }
        overmsg.setEnabled(zooming);
        // Width and height limits are used only by the Enlarger. With "Enlarger at original size",
        // zooming is true, so jump, smooth and mag are on, but wid and hgt are off.
        if (enlarge.isSelected()) {
            wid.on(wid.getValue());
            hgt.on(hgt.getValue());
        } else {
            wid.off();
            hgt.off();
        }
    }

    /**
     * Wraps c, when one is given, in a left-aligned panel with an etched titled border.
     */
    static JPanel titled(String title, Component c) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
        p.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title));
        if (c != null) p.add(c);
        return p;
    }

    static JPanel top(Component c) {
        JPanel p = new JPanel(new BorderLayout());
        p.add(c, BorderLayout.NORTH);
        return p;
    }

    /**
     * Makes a YesNo preset from the boolean pref under key.
     */
    static YesNo yesNo(String title, String key) {
        YesNo yn = new YesNo(title);
        yn.setYes(Prefs.getBoolean(key));
        return yn;
    }

    /**
     * Reads the static controls, so an EditPrefs must have been built. The kind is stored as 1 for
     * the Enlarger, 2 for original size and 0 otherwise, the same index the constructor uses into
     * kinds; the page colour is stored as its RGB int.
     */
    static void writeValues() {
        Prefs.set("version", version.getText());
        Prefs.setBoolean("html", html.isYes());
        Prefs.setBoolean("center", center.isYes());
        Prefs.setBoolean("clipboard", clipboard.isYes());
        Prefs.setBoolean("smooth", smooth.isYes());
        Prefs.setBoolean("mag", mag.isYes());
        Prefs.setInt("page", pagecol.getRGB());
        Prefs.set("overmsg", overmsg.getText());
        Prefs.setInt("jump", jump.getValue());
        Prefs.setInt("wid", wid.getValue());
        Prefs.setInt("hgt", hgt.getValue());
        Prefs.setInt("enlarge", enlarge.isSelected() ? 1 : origsize.isSelected() ? 2 : 0);
    }
}
