/*
 * A radio-button menu item that carries an int position next to its label.
 */
package com.zenrovik.squeeze;

import javax.swing.JRadioButtonMenuItem;

class RBMI extends JRadioButtonMenuItem
	{
	int pos;
	
	RBMI (int pos, String s)
		{
		super(s);
		this.pos = pos;
		}
	}
