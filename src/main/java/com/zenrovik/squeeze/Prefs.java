/*
 * Keeps string preferences in a Properties table that the first get loads, either from the prefs
 * file or, when that file is absent, from built-in defaults that are written out at once. Typed
 * getters and setters convert values to and from the stored text, with booleans kept as T or F.
 * The setters and writePrefs use the table directly, so a get has to happen first.
 */
package com.zenrovik.squeeze;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

class Prefs {

	static final String CROSS = "C";
	
	/**
	 * Built from SysProps.PROPS_DIR once, when this class initializes, so SysProps.setDirs has to
	 * run before Prefs is first used.
	 */
	static File PREFS = new File(SysProps.PROPS_DIR,"prefs.isf");
	
	static String TRUE_TXT = "T";
	static String FALSE_TXT = "F";
	static String NEEDED = "Java 1.1 required for applet"; 
	
	static String ZERO = "0";
	
	static Properties mainlist;
	
	static String get (String s)
		{
		
		// mainlist is assigned before loading, so if writing or reading fails the call returns
		// null, and later calls do not retry but find every key missing.
		if (mainlist == null)
			{
			mainlist = new Properties();
			if (! PREFS.exists())
				{
				mainlist.put("mag",FALSE_TXT);
				mainlist.put("smooth",FALSE_TXT);
				mainlist.put("jump","5");
				mainlist.put("html",TRUE_TXT);
				mainlist.put("clipboard", FALSE_TXT);
				mainlist.put("overmsg","Click mouse to enlarge image, drag to pan");
				mainlist.put("enlarge",ZERO);
				mainlist.put("wid","450");
				mainlist.put("hgt","350");
				mainlist.put("center",TRUE_TXT);
				mainlist.put("distort","FALSE_TXT");
				mainlist.put("View-by",ZERO);
				mainlist.put("Valid-until",ZERO);
				mainlist.put("page",ZERO);
				mainlist.put("version",NEEDED);
				if (! writePrefs())
					return null;
				}
			else
				{
				try (FileInputStream fis = new FileInputStream(PREFS))
					{
					mainlist.load(fis);
					}
				catch (Exception e)
					{
					new ESZap("System preferences file not found");
					return null;
					}
				}
			}
		Object obj = mainlist.get(s);
		// A missing key is only reported on the console, and null is returned.
		if (obj == null)
			{
			System.out.println("Corrupt file error - Can't find property " + s + " - reload defaults & restart");
			}
			
		return (String) obj;
		}

	static boolean getBoolean (String key)
		{
		String s = get(key);
		// Only the exact text T gives true; null or any other text gives false.
		if (TRUE_TXT.equals(s))
			return true;
		return false;
		}

	static float getFloat (String key)
		{
		// A missing key gives null here, and the parse then throws.
		return Float.parseFloat(get(key));
		}

	static int getInt (String key)
		{
		return Integer.parseInt(get(key));
		}
		
	static void set (String key, String val)
		{
		mainlist.put(key, val);
		}
		
	static void setBoolean (String key, boolean val)
		{
		if (val)
			mainlist.put(key, TRUE_TXT);
		else
			mainlist.put(key, FALSE_TXT);
		}
	
	static void setFloat (String key, float val)
		{
		mainlist.put(key, String.valueOf(val));
		}

	static void setInt (String key, int val)
		{
		mainlist.put(key, String.valueOf(val));
		}

	static boolean writePrefs()
		{
		// store writes every entry under the given header comment and replaces the previous file.
		try (FileOutputStream fos = new FileOutputStream(PREFS))
			{
			mainlist.store(fos,"BMPsqueezer preferences");
			}
		catch (Exception e)
			{
			new ESZap ("Error writing preferences file");
			return false;
			}
		return true;
		}
		
	}
