/*
 * Program entry point. It sets the look and feel, shows the splash, prepares the directories and
 * checks the version. It then either restores the saved state or starts from defaults, and in both
 * cases creates the toolbar. closeIt saves all settings, clears temporary files and exits.
 */
package com.zenrovik.squeeze;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.UIManager;

public class Squeeze

	{
	static Bar bar;
	static String SYS_ICON = "sq_logo.gif";
	static Dimension screendim;
	
	public Squeeze()

		{
		try
			{
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			}
		catch (Exception e)
			{
			System.out.println("Illegal Access Exception");
			System.exit(1);
			}
			
		screendim = Toolkit.getDefaultToolkit().getScreenSize();
		Splash splash = new Splash (screendim);
		
		// Must come before SysProps.exists, which needs the PROPS_FILE set here.
		SysProps.setDirs();
		
		if (! ESUtils.checkVersion())
			System.exit(1);
		
		if (! SysProps.exists())
			initAll();
		else
			{
			// setProps and then getBarLoc read the rest of the stream that exists opened, in the
			// order writeProps wrote it.
			SysProps.setProps();
			bar = new Bar();
			bar.setLocation(SysProps.getBarLoc());
			bar.setVisible(true);
			}
		if (! FileManager.registered)
			SysProps.checkRegistered();
			
		Bar.setHeader();
		splash.setVisible(false);
		ISLib.clearTempFiles();
		}

	static void closeIt()
		{
		EditPrefs.writeValues();
		Prefs.writePrefs();
		SysProps.writeProps();
		ISLib.clearTempFiles();
		System.exit(0);
		}
			
	static void initAll()
		{
		// Defaults for a first run, or after a version mismatch deleted the saved state.
		DestDir.dir = SysProps.APPLET_DIR;
		FileFinder.currdir = SysProps.CURR_DIR;
		FileFinder.HOME_DIR = SysProps.CURR_DIR;
		bar = new Bar();
		bar.setLocation(10,1);
		bar.setVisible(true);
		}
		
	public static void main (String args[])
		{
		new Squeeze();
		}
		
	}
