/*
 * A titled pair of radio buttons in one group, with No placed first and selected by default and
 * both labels replaceable; isYes reads the choice, and on and off enable or disable both buttons.
 */
package com.zenrovik.squeeze;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class YesNo extends JPanel
	{
	JRadioButton yes, no;
	
	YesNo (String msg)
		{
		// Default labels; the second and third arguments label the no and yes buttons.
		this (msg, "No", "Yes");
		}
		
	YesNo (String msg, String s0, String s1)
		{
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), msg));
		ButtonGroup rg = new ButtonGroup();
		no = new JRadioButton(s0);
		rg.add(no);
		add(no);
		no.setSelected(true);
		yes = new JRadioButton(s1);
		rg.add(yes);
		add(yes);
		}
	
	boolean isYes()
		{
		return yes.isSelected();
		}
	
	void off()
		{
		yes.setEnabled(false);
		no.setEnabled(false);
		}
	
	void on()
		{
		yes.setEnabled(true);
		no.setEnabled(true);
		}
	
	/**
	 * Selecting one button deselects the other through their shared group.
	 */
	public void setYes(boolean b)
		{
		if (b)
			yes.setSelected(true);
		else
			no.setSelected(true);
		}
	}
