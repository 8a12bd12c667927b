/*
 * A menu item used as a form for deciding whether an image links to a URL and which frame opens
 * it. The No link and Link defined radios enable or disable the frame options and the URL field.
 * The chosen option maps to an HTML target: _self, _parent, _top, _blank or a typed frame name.
 * The getters return empty strings when no complete link is set, and off clears both fields.
 */
package com.zenrovik.squeeze;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class URLBox extends JMenuItem implements ItemListener, ActionListener
	{
	
	/**
	 * These values index options and are also the case labels in getTarget.
	 */
	public final static int CURRENT_FRAME = 0;
	public final static int PARENT_FRAME = 1;
	public final static int TOPMOST_FRAME = 2;
	public final static int UNNAMED = 3;
	public final static int NAMED = 4;
	
	JTextField urlField;
	JTextField nameField;
	JRadioButton[] options;
	/**
	 * Static, so these are shared by every instance; the last URLBox built owns them.
	 */
	static JRadioButton yes, no;
	
	URLBox()
	{
	
	JRadioButton jrb;
	
	setLayout (new BorderLayout());
	
	ButtonGroup bg = new ButtonGroup();
	
	Container c1 = new JPanel();
	c1.setLayout(new BorderLayout());
	
	JPanel p4 = new JPanel();
	p4.setLayout(new FlowLayout());
	p4.add(no = new JRadioButton("No link"));
	bg.add (no);
	no.addActionListener(this);
	p4.add(yes = new JRadioButton ("Link defined"));
	bg.add (yes);
	yes.addActionListener(this);
	
	c1.add(p4,"North");
	
	JPanel p5 = new JPanel();
	p5.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "URL"));
	urlField = new JTextField(25);
	
	urlField.setFont(ESUtils.MSG_FONT);
	
	p5.add(urlField);
	
	c1.add(p5,"South");
	add(c1,"North");
	
	// A second group, so the frame options are exclusive among themselves without affecting No
	// link and Link defined.
	bg = new ButtonGroup();
	
	options = new JRadioButton[5];
	
	JPanel p1 = new JPanel();
	p1.setLayout(new GridLayout(5, 1));
	p1.add (jrb = new JRadioButton("Show URL in current frame"));
	jrb.addItemListener(this);
	bg.add (jrb);
	options[CURRENT_FRAME] = jrb;
	p1.add (jrb = new JRadioButton("Show URL in parent frame"));
	jrb.addItemListener(this);
	bg.add (jrb);
	options[PARENT_FRAME] = jrb;
	p1.add (jrb = new JRadioButton("Show URL in topmost frame"));
	jrb.addItemListener(this);
	bg.add (jrb);
	options[TOPMOST_FRAME] = jrb;
	p1.add (jrb = new JRadioButton("Show URL in new top-level frame"));
	jrb.addItemListener(this);
	bg.add (jrb);
	options[UNNAMED] = jrb;
	p1.add (jrb = new JRadioButton("Show URL in named frame"));
	jrb.addItemListener(this);
	bg.add (jrb);
	options[NAMED] = jrb;
	
	add (p1, "Center");
	
	c1 = new JPanel();
	c1.setLayout(new BorderLayout());
	
	p5 = new JPanel();
	nameField = new JTextField(20);
	nameField.setFont(ESUtils.MSG_FONT);
	p5.add(nameField);
	c1.add(p5,"North");
	p5.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Name of frame"));
	
	add(p5, "South");
	
	// Starts with no link and every input disabled.
	no.setSelected(true);
	off();
	
	}

	public void actionPerformed(ActionEvent evt)
		{
		if (no.isSelected())
			off();
		else if (EditPrefs.enlarge.isSelected())	// enlarging & URL not allowed
			{
			no.setSelected(true);
			new ESZap("A URL cannot be set when using the enlarger option");
			}
		else 
			on();
		}

	String getTarget()
		{
		if (no.isSelected())
			return "";
		else
			{
			String action = "";
			
			// An empty URL counts as no link, and the form is reset.
			if (urlField.getText().equals(""))
				{
				no.setSelected(true);
				off();
				return "";
				}
			
			
			int i;
			// If no option is selected, i ends at 5, no case matches, and an empty string is
			// returned.
			for (i=0;i < 5;i++)
				if (options[i].isSelected())
					break;
			switch (i)
				{
				case PARENT_FRAME:
					action = "_parent";
					break;
				case TOPMOST_FRAME:
					action = "_top";
					break;
				case UNNAMED:
					action = "_blank";
					break;
				case NAMED:
					String s = nameField.getText();
					// A named frame with no name gives no target.
					if (s.equals(""))
						return "";
					else
						action = s;
					break;
				case CURRENT_FRAME:
					action = "_self";
					break;
				}
			return action;
			}
		}

	String getFrame()
		{
		if (options[NAMED].isSelected())
			return nameField.getText();
		else
			return "";
		}
	
	String getURL()
		{
		String s = urlField.getText();
		if (s.equals(""))
			{
			no.setSelected(true);
			off();
			return "";
			}
		return s;
		}

	public void itemStateChanged(ItemEvent e)
		{
		// The name field is usable only for the named-frame option; leaving that option clears the
		// field.
		if (options[NAMED].isSelected())
			turnOn(nameField);
		else
			turnOff(nameField);
		}
		
	void off()
		{
		for (int i=0;i<5;i++)
			options[i].setEnabled(false);
		turnOff(urlField);
		turnOff(nameField);
		}
		
	void on()
		{
		for (int i=0;i<5;i++)
			{
			options[i].setEnabled(true);
			// Each enable resets the choice to the current frame. That fires itemStateChanged,
			// which clears and disables the name field.
			options[0].setSelected(true);
			}
		turnOn(urlField);
		}

	void turnOff (JTextField tf)
        {
        // Clearing here means that re-enabling a field starts it blank.
        tf.setText("");
        tf.setBackground(Color.lightGray);
        tf.setEnabled(false);
        }

	void turnOn (JTextField tf)
        {
        tf.setBackground(Color.white);
        tf.setEnabled(true);
        // Moves focus to the field that was just enabled.
        tf.requestFocus();
        }
	}
