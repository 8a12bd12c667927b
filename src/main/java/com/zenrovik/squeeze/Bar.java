/*
 * Main application window. The constructor publishes itself through the static handle, sets the
 * icon and menu bar, and lays out a preferences panel on the west and, on the east, a
 * destination-directory panel above the image file finder, then packs to preferred size. setHeader
 * switches the title between the plain product name and the evaluation suffix depending on
 * registration, and closing the window hands off to Squeeze.closeIt.
 */
package com.zenrovik.squeeze;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.MediaTracker;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

// Menubar and other top items.

class Bar extends JFrame implements WindowListener, ClipboardOwner
{
    /**
     * Other classes use this as a shared frame reference, e.g. as the owner of ChooseDir and to
     * create images in BMPUtils, so it only holds a frame once a Bar has been constructed.
     */
    static Bar handle;
    static String ES = "  (EvaluationSoftware)"; 
    static MediaTracker mt;
    static FileFinder ff;
        
    Bar()
        {
                super();
                // Assigned first, so handle is already set before any of the panels below are
                // created.
                handle = this;
              	ESUtils.cls = getClass();
              	setIconImage(ESUtils.getSystemImage(Squeeze.SYS_ICON));
                ff = new FileFinder();
                ff.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Choose the image to squeeze"));
                mt = new MediaTracker(this);
                setJMenuBar(new MBar());
                Container content = getContentPane(); 
                content.setLayout(new BorderLayout());
		
		content.add(new EditPrefs(), BorderLayout.WEST);
                
		JPanel east = new JPanel();
                east.setLayout(new BorderLayout());
                east.add(new DestDir(), BorderLayout.NORTH); 
                east.add(ff, BorderLayout.CENTER);
                content.add(east, BorderLayout.EAST);
                addWindowListener(this);
                pack();
        }
        
    public void lostOwnership(Clipboard c, Transferable t)
        {
        }
        
    static void setHeader()
        {
                // Also called after a code is accepted in RegistrationDialog.apply, so the
                // evaluation suffix disappears without a restart.
                if (FileManager.registered) handle.setTitle(ESUtils.PRODUCT);
                else handle.setTitle(ESUtils.PRODUCT + ES);
        }
    
    public void windowActivated(WindowEvent e)
        {
        }
        
    public void windowClosed(WindowEvent e)
        {
        }
        
    /**
     * The only window event with a handler; the others are empty.
     */
    public void windowClosing(WindowEvent e)
        {
                Squeeze.closeIt();
        }
        
    public void windowDeactivated(WindowEvent e)
        {
        }
        
    public void windowDeiconified(WindowEvent e)
        {
        }
        
    public void windowIconified(WindowEvent e)
        {
        }
        
    public void windowOpened(WindowEvent e)
        {
        }
}
