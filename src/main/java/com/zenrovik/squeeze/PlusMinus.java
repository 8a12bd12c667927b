/*
 * A panel with a minus and a plus button that keep firing while held down. Each press reports a
 * signed step to a PMAdjuster and passes this panel, so one adjuster can serve several such
 * controls.
 */
package com.zenrovik.squeeze;

import com.zenrovik.components.IEButton;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class PlusMinus extends JPanel implements ActionListener
	{
	IEButton plus;
	IEButton minus;
	PMAdjuster adj;
	/**
	 * Step size sent on each press; it is 1 unless setInc changes it.
	 */
	int inc;
	
	static Dimension DIM = new Dimension (32, 32);
	
	PlusMinus(PMAdjuster adj)
		{
		this();
		this.adj = adj;
		}
	
	PlusMinus()
		{
		setLayout(new FlowLayout(FlowLayout.CENTER, 5, 2));
		IEButton b;
		Image img = ESUtils.getSystemImage("cy_minus.gif");
		b = new IEButton(img);
		b.setPreferredSize(DIM);
		b.addActionListener(this);
		add (b);
		minus = b;
		b.setRepeat(true);
		b.setLitup(true);
		img = ESUtils.getSystemImage("cy_plus.gif");
		b = new IEButton(img);
		b.setPreferredSize(DIM);
		b.setRepeat(true);
		b.addActionListener(this);
		b.setLitup(true);
		add (b);
		plus = b;
		inc = 1;
		}
		
	void setRepeat (boolean repeat)
		{
		plus.setRepeat(repeat);
		minus.setRepeat(repeat);
		}
		
	/**
	 * Any source other than plus counts as minus. With inc set to 5, plus sends +5 and minus sends
	 * -5. adj must be set, by the constructor or by setAdjuster, before the first press.
	 */
	public void actionPerformed (ActionEvent e)
		{
		if (e.getSource() == plus)
			adj.adjust(this, inc);
		else
			adj.adjust(this, -inc);
		}
	
	void off()
		{
		// Only plus is tested because off and on always switch both buttons together.
		if (plus.isEnabled())
			{
			plus.setEnabled(false);
			minus.setEnabled(false);
			}
		}
		
	void on()
		{
		if (! plus.isEnabled())
			{
			plus.setEnabled(true);
			minus.setEnabled(true);
			}
		}
	
	void setAdjuster (PMAdjuster pma)
		{
		adj = pma;
		}

	void setInc(int n)
		{
		inc = n;
		}
		
	}
