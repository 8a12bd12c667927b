/*
 * Shows a borderless, centred splash window animated by its own thread. Two gradient discs slide
 * in from opposite edges, and then the product name appears one letter at a time. run changes
 * offset, shapes, text and txt and calls repaint, and paint reads those fields. Each frame is
 * drawn onto an offscreen image and then copied to the screen.
 */
package com.zenrovik.squeeze;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.image.BufferedImage;

public class Splash extends Window implements Runnable
		{
		
		boolean shapes;
		String txt;

		Color textColor;
		boolean text = false;
		
		
		Font titleFont;
		Font smallFont;
		Image offscreen;
		Thread runner;
		BufferedImage shapeImage;
		
		int offset;
		
		static final int DIM = 320;
		static final int WID = 160;
		
			public Splash(Dimension screensize)
			{
			// A Window needs an owner frame, so a new frame that is never shown is used.
			super(new Frame());
			shapes = false;
			titleFont = new Font ("sansserif.bold", Font.BOLD, 26);
			smallFont = new Font ("sansserif.bold", Font.BOLD, 10);
			setSize(DIM, DIM);
			textColor = new Color (25,25,150);
			// Centres the window; a 1920x1080 screen gives (800, 380).
			setLocation((screensize.width-DIM)/2,(screensize.height-DIM)/2);
			setVisible(true);
			
			// The disc is drawn once here and reused by every frame.
			shapeImage = new BufferedImage (WID,WID, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = shapeImage.createGraphics();
			setHints(g2);
			g2.setPaint(new GradientPaint(0, WID, Color.cyan,
										WID, 0, Color.blue));
			g2.fillOval(0,0,WID,WID);
			Thread th = new Thread (this);
			th.setPriority(Thread.MAX_PRIORITY);
			th.start();
			}

		public void paint(Graphics g)
			{
			// The buffer is made on the first paint and reused after that.
			if (offscreen == null)
				offscreen = createImage(DIM, DIM);
				
			Graphics og = offscreen.getGraphics();
			Graphics2D g2 = (Graphics2D) og;
			setHints (g2);
			
			// An alpha of 0.6 lets the background gradient and the discs blend.
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
			

			g2.setPaint(new GradientPaint(0,DIM, Color.blue,
										DIM, 0, Color.cyan));
			g2.fillRect(0,0,DIM,DIM);
			
			g2.setColor(Color.cyan);
			g2.drawRect(0, 0, DIM-1, DIM-1);
			g2.drawRect(1, 1, DIM-3, DIM-3);
			
			if (shapes)
				{
				// The left disc drops from the top as offset rises. The right one, at WID -
				// offset, rises from below, mirroring it.
				g2.drawImage(shapeImage, 17, offset, null);
				g2.drawImage(shapeImage, 135, WID - offset, null);
				}
			
			g2.setColor(textColor);
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.9f));
			if (text)
				{
				if (txt != null)
					{
					g2.setFont (titleFont);
					g2.drawString (txt, 8, 60);
					}
				}
			g2.setColor(Color.black);
			g2.setFont (smallFont);
			g2.drawString("Copyright Jordan Sample.",10,300);
			
			// Copying the finished buffer in one call keeps half-drawn frames off the screen.
			g.drawImage(offscreen,0,0,null);
			og.dispose();
			}
		
		/**
		 * Skips the default clear before painting, which would otherwise flicker.
		 */
		public void update(Graphics g)
			{
			paint(g);
			}
						
		public void run()
			{
			offset = - WID;
			shapes = true;
			String s = ESUtils.PRODUCT;
			int len = s.length();
			try
				{
				// offset goes from -160 to 25 in steps of 5: 37 steps of 25 ms, about one second.
				while (offset < 25)
					{
					Thread.sleep(25);
					offset += 5;
					repaint();
					}
				text = true;
				// i runs up to len inclusive, so the last step shows the whole name; letters come
				// 35 ms apart.
				for (int i=0;i<=len;i++)
					{
					Thread.sleep(35);
					txt = s.substring(0, i);
					repaint();
					}
				}
			catch (InterruptedException ie) {}
			}  		

		void setHints(Graphics2D g2)
			{
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					   RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_RENDERING,
					   RenderingHints.VALUE_RENDER_QUALITY);
			}
				
		}
