/*
 * Shows a dialog with one shared text field plus Apply and Cancel buttons, and hands back what was
 * typed. The field is static, so each new dialog clears and reuses it. Cancel, Escape and
 * finalCall empty the field, so those paths read back as empty text. ask builds the dialog,
 * detaches its listeners from the shared field so they do not pile up over later calls, and
 * returns the field's text.
 */
package com.zenrovik.squeeze;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

/**Dialog that gets text input from user.*/
class GetText extends ESDialog implements ActionListener, KeyListener {
	static String APPLY = "Apply", CANCEL = "Cancel", EMPTY = "" ;
	static JTextField tf ;

	/**Constructor : pass in description of query*/
	GetText(String msg ) {
		super(msg) ;
		jp.setLayout(new FlowLayout()) ;

		if ( tf == null )
			tf = new JTextField(EMPTY,25) ;
		else
			tf.setText("") ;

		tf.setFont( ESUtils.MSG_FONT ) ;
		jp.add(tf) ;
		tf.addKeyListener(this) ;
		tf.addActionListener(this) ;

		AbstractButton button = new LibButton(APPLY) ;
		button.addActionListener(this) ;
		jp.add(button) ;

		button = new LibButton(CANCEL) ;
		button.addActionListener(this) ;
		jp.add(button) ;

		finishOff() ;
		tf.requestFocus() ;
	}

	public void actionPerformed ( ActionEvent ev ) {
		closeDialog() ;
		if ( ev.getActionCommand() == CANCEL )
			tf.setText("") ;
	}

	/**Public static method to get some text*/
	static String ask(String msg ) {
		GetText gt = new GetText(msg) ;
		tf.removeKeyListener(gt) ;
		tf.removeActionListener(gt) ;
		return tf.getText() ;
	}

	public void keyPressed( KeyEvent ev ) { }

	public void keyReleased ( KeyEvent ev ) { }

	public void keyTyped ( KeyEvent ev ) {
		if ( ev.getKeyChar() == KeyEvent.VK_ESCAPE ) {
			tf.setText("") ;
			closeDialog() ;
		}
	}

	void finalCall() {
		tf.setText("") ;
	}
}
