/*
 * Holds the application directories and a small binary props file containing the version int, the
 * current directory, the destination directory, and the toolbar x and y. exists opens the shared
 * stream dis and reads the version; setProps and then getBarLoc read the remaining fields in that
 * order, and getBarLoc closes the stream. Also reads a registration text from reg.dat and checks
 * it against buildKey.
 */
package com.zenrovik.squeeze;

import java.awt.Font;
import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class SysProps {
	static String EMPTY = "";
	static File CURR_DIR;
	static File PROPS_DIR;
	static File PROPS_FILE;
	static File DEFAULT_FILE;
	static File TMP_DIR;
	static File IMAGES;
	static File APPLET_DIR;
	static String ffdir;
	
	static String REG_FILE = "reg.dat";
	
	static int build = 639;
	static int VERSION = 1;
	
	/**
	 * Shared by exists, setProps and getBarLoc, and stays open between those calls.
	 */
	static DataInputStream dis;
	
	static Font TOOLTIP_FONT = new Font("SansSerif", Font.BOLD, 13);

	static boolean isRegistered()
		{
		File f = new File (PROPS_DIR, REG_FILE);
		if (! f.exists())
			return false;
		return isValidRegText (readRegFile(f));
		}
		
	static String readRegFile (File f)
		{
		DataInputStream dis = null;
		String s = null;
		try
			{
			dis = new DataInputStream (new FileInputStream (f));
			// readUTF expects the length-prefixed format that writeRegFile produces with writeUTF.
			s = dis.readUTF();
			dis.close();
			}
		catch (Exception e)
			{
			return null;
			}
		return s;
		}
	
	static int buildKey()
		{
		// With build 639 this gives 321639.
		return 321000+build;
		}
	
	static void checkRegistered()
		{
		if (isRegistered())
			FileManager.registered = true;
		else
			FileManager.registered = false;
		}
		
	/**
	 * The text needs a B, or failing that a b, that is neither first nor last. The digits after it
	 * give n1, and the text before it minus its last three characters gives n2. The text is valid
	 * when buildKey minus n1 equals n2, and any parse failure gives false.
	 */
	static boolean isValidRegText (String s)
		{
		if (s == null)
			return false;
		int bpos = s.indexOf('B');
		if (bpos < 0)
			{
			bpos = s.indexOf("b");
			if (bpos < 0)
				return false;
			}
		if (bpos == (s.length()-1))	// nothing past the 'b'
			return false;
		if (bpos == 0)				// nothing before
			return false;
		try 
			{
			String part1 = s.substring(bpos+1);
			// For "1B5", bpos is 1, so the end index is -2. substring then throws, and the catch
			// returns false; bpos must be at least 3.
			String part2 = s.substring(0, bpos-3);
			int n1 = Integer.parseInt(part1);
			int n2 = Integer.parseInt(part2);
			int diff = buildKey() - n1;
			if (diff != n2)
				return false;			
			}
		catch (Exception e)
			{
			return false;
			}
		return true;
		}
		
	static void writeRegFile (String text)
		{
		DataOutputStream dos;
		try
			{
			dos = new DataOutputStream (new FileOutputStream (new File(PROPS_DIR, REG_FILE)));
			dos.writeUTF(text);
			dos.close();
			}
		catch (Exception e)
			{
			return;
			}
		}
	
	static boolean exists()
		{
		if (! PROPS_FILE.exists())
			return false;
		try 
			{
			dis = new DataInputStream (new FileInputStream (PROPS_FILE));
			int val = dis.readInt();
			// On a version mismatch the stream is closed and the files are deleted, and false
			// makes the caller fall back to defaults.
			if (val != VERSION)
				{
				dis.close();
				HelpMenu.deleteFiles();
				return false;
				}
			}
		catch (IOException e)
			{ }
		return true;
		}

	static Point getBarLoc()
		{
		int px = 0, py = 0;
		try 
			{
			// If reading fails, the point stays at (0, 0).
			px = dis.readInt();
			py = dis.readInt();
			dis.close();
			}
		catch (IOException e) {}

		return new Point (px, py);
		}

	static void setDirs()
		{
		CURR_DIR = new File(System.getProperty("user.dir"));
		PROPS_DIR = new File (CURR_DIR, "bmpsq_info");
		APPLET_DIR = new File (CURR_DIR, "applets");
		// mkdir makes only one level, so PROPS_DIR must exist before TMP_DIR is created inside it
		// below.
		if (! PROPS_DIR.exists())
			PROPS_DIR.mkdir();
		PROPS_FILE = new File(PROPS_DIR,"props.isf");
		TMP_DIR = new File(PROPS_DIR, "temp");
		IMAGES = new File(PROPS_DIR, "images");
		if (! TMP_DIR.exists())
			TMP_DIR.mkdir();
		if (! APPLET_DIR.exists())
			APPLET_DIR.mkdir();
		}

	static void setProps()
		{
		try 
			{
			FileFinder.currdir = new File(dis.readUTF());
			FileFinder.HOME_DIR = FileFinder.currdir;
			DestDir.dir = new File(dis.readUTF());
			}
		catch (IOException e)
			{ }
		}
	
	static void writeProps()
		{
		DataOutputStream dos;
		
		try
			{
			dos = new DataOutputStream (new FileOutputStream (PROPS_FILE));
			// The field order must match the reads in exists, setProps and getBarLoc.
			dos.writeInt(VERSION);
			dos.writeUTF(FileFinder.currdir.getAbsolutePath());
			dos.writeUTF(DestDir.dir.getAbsolutePath());
			Point pb = Bar.handle.getLocation();
			dos.writeInt(pb.x);
			dos.writeInt(pb.y);
			dos.close();
			}
		catch (IOException e)

			{ }
		}
	}
