/*
 * Dialog for entering a registration code. If the product is already registered, the constructor
 * returns before building anything; otherwise it shows a text field with Apply and Cancel buttons.
 * Pressing Enter in the field or Apply closes the dialog and validates the code. A valid code is
 * written out through SysProps, registration is rechecked, the title and help menu are refreshed
 * and a confirmation appears, while an invalid one gives an error.
 */
package com.zenrovik.squeeze;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

// Dialog for entering a registration code.

class RegistrationDialog extends ESDialog implements KeyListener, ActionListener
{
        String CANCEL = "Cancel", APPLY = " Apply ";
        JTextField codeField;
        
    RegistrationDialog()
        {
                super("Registration");
                
                if (SysProps.isRegistered()) return;
                
                jp.setLayout(new FlowLayout());
                jp.add(new JLabel(" Enter code ")); 
                jp.add(codeField = new JTextField(20));
                codeField.addActionListener(this);
                LibButton b;
                jp.add(b = new LibButton(APPLY));
                b.addActionListener(this);
                jp.add(b = new LibButton(CANCEL));
                b.addActionListener(this); 
                finishOff();
                
                // b was last assigned the Cancel button, so only that button gets the Escape key
                // handler.
                b.addKeyListener(this);                         
                codeField.requestFocus();
        }
        
    /**
     * Enter in codeField and the Apply button both arrive here; only the Cancel command skips
     * apply, and the dialog closes before the code is checked.
     */
    public void actionPerformed(ActionEvent e)
        {
                closeDialog(); 
                if (e.getActionCommand() != CANCEL) apply();
        }
        
    void apply()
        {
                String s = codeField.getText();
                // An empty field is ignored silently, with no error shown.
                if (!s.equals("")) 
                {
                        if (SysProps.isValidRegText(s))
                        {
                                SysProps.writeRegFile(s);
                                SysProps.checkRegistered(); 
                                
                                // Refresh the title and remove the help menu if present.
                
                                SysProps.isRegistered();
                                Bar.setHeader();
                                HelpMenu.rm();                  
                                
                                new ESMsg(" Code accepted - retain a written note of the code in case of a hardware failure.");
                        }
                        else new ESZap("   Invalid code !   ");
                }
        }

    public void keyPressed(KeyEvent e)
        {
        }
    
    public void keyReleased(KeyEvent e)
        {
        }
        
    public void keyTyped(KeyEvent e)
        {
                // VK_ESCAPE has the same value as the Escape character, so typing Escape on the
                // Cancel button closes the dialog without applying.
                if (e.getKeyChar() == KeyEvent.VK_ESCAPE) closeDialog();
        }
}
