/*
 * Builds a dialog titled "About" plus the product name by default, loads an HTML resource into a
 * read-only editor pane inside a bordered scroll pane, and adds a Continue button whose click
 * closes the dialog. The window is sized to two thirds of the screen, centred, then shown.
 */
package com.zenrovik.squeeze;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

// Minor wrapper around a dialog that displays an HTML file.

class AboutBox extends ESDialog implements ActionListener
{
	static final String CONTINUE = "Continue";
	
    AboutBox(String s)
       	{
        	this("About " + ESUtils.PRODUCT, s);
        }

    AboutBox(String title, String s)
       	{
        	super(title);
        	jp.setLayout(new BorderLayout());
  
        	// getResource resolves the name against this class's package unless it starts with a
        	// slash; it returns null when nothing is found, and setPage then fails into the catch.
        	URL u = getClass().getResource(s);
        	JEditorPane jep; // can handle reasonably formatted HTML

        	try
           	{
                	jep = new JEditorPane();
                	jep.setEditable(false);
                	jep.setPage(u);
                }
            catch (Exception e)
                {
                        // Returning here skips the layout, sizing and setVisible steps, so the
                        // dialog is never shown.
                        new ESZap("About not found");
                        return;
                }
        
    
        	JScrollPane jsp = new JScrollPane();
        	jsp.setBorder(BorderFactory.createCompoundBorder(
           		BorderFactory.createEmptyBorder(5, 5, 5, 5),
           		BorderFactory.createLoweredBevelBorder()));
        	jsp.getViewport().add(jep);
 
        	jp.add(jsp, "Center");
    
        	JPanel p = new JPanel();
	
		LibButton continueButton;
        	p.add(continueButton = new LibButton(CONTINUE));
		continueButton.addActionListener(this);
      
        	p.setBorder(BorderFactory.createEtchedBorder());
        	jp.add(p, "South"); 
        
        	setSize(2 * Squeeze.screendim.width / 3, 2 * Squeeze.screendim.height / 3);
        	Dimension d = getSize();
	
        	setLocation((Squeeze.screendim.width - d.width)/2, (Squeeze.screendim.height - d.height)/2);
        	setVisible(true);
        }
   	
	public void actionPerformed(ActionEvent e)
		{
			closeDialog();
			return;
		}	
}
