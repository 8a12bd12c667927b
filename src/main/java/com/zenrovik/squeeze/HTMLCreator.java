/*
 * Builds the HTML for an applet from an AppSpec, and saves it as a page, copies the applet tag to
 * the clipboard, or both, as the preferences choose. All builders write into one static
 * StringBuffer, which createHTML resets before each use.
 */
package com.zenrovik.squeeze;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HTMLCreator {
	static String APPLET_START = "<applet code=\"", SEARCH_BEGIN = APPLET_START + "APApplet" ;
	static String APPLET_END = "</applet>" ;
	static String NAME_BEGIN = "\" archive=\"", EDITED_BEGIN = "<!-- Created ", EDITED_END = " -->" ;
	static String BODY = "</body>" ;
	static StringBuffer sb = new StringBuffer ( 512 ) ;

	/**append the applet tag for the given settings*/
	static void appendAppletString(AppSpec as) {
		// Produces a tag of the form <applet code="mainclass" archive="pic.jar" width=400
		// height=200>, followed by the version_message and data params. It uses as.name for the
		// jar and as.dim for the size.
		sb.append(APPLET_START) ;
		sb.append(as.mainclass) ;
		sb.append(NAME_BEGIN).append(as.name).append(".jar").append("\" width=") ;
		sb.append(as.dim.width).append(" height=") ;
		sb.append(as.dim.height) ;
		sb.append(">\n<param name=\"version_message\" value=\"").append(EditPrefs.version.getText() ) ;
		sb.append("\">\n<param name=\"data\" value=\"").append( as.paramfile );

		sb.append("\">\n").append(APPLET_END);
	}

	static void appendEditedBy() {
		// Adds an HTML comment holding the current date as month abbreviation, two-digit day and
		// four-digit year.
		DateFormat df = new SimpleDateFormat( "MMM dd, yyyy" ) ;
		sb.append(EDITED_BEGIN).append( df.format( new Date() )).append(EDITED_END);
	}

	/**create the html code from the settings passed in through the AppSpec */
	static boolean createHTML(AppSpec as) {

		if ( EditPrefs.html.isYes() ) {
			sb.setLength(0) ;
			appendEditedBy() ;
			sb.append("\n<html>\n<head>\n<title>").append( as.origname ).append("</title>\n</head>\n<body") ;

			if ( EditPrefs.pagecol.isYes() ) {
				Color col = new Color( EditPrefs.pagecol.getRGB() ) ;
				sb.append(" bgcolor=\"#") ;
				sb.append( getHex ( col.getRed() ) ).append( getHex ( col.getGreen() ) ).append( getHex ( col.getBlue() ) ).append("\"") ;
			}
			sb.append(">\n") ;

			if ( EditPrefs.center.isYes() )
				sb.append("<center>\n") ;

			appendAppletString(as) ;
			if ( EditPrefs.center.isYes() )
				sb.append("\n</center>") ;
			sb.append("\n").append(BODY).append( "\n</html>" ) ;

			// A failed save returns false before the clipboard step runs.
			if ( ! ESUtils.saveStringAsFile( sb.toString(), as.file) )
				return false ;
		}

		if ( EditPrefs.clipboard.isYes() ) {
			sb.setLength(0) ;

			Toolkit tk = Toolkit.getDefaultToolkit() ;
			Clipboard clip = tk.getSystemClipboard() ;

			try {
			// Keeps any text already on the clipboard and appends the new tag after it. If the
			// contents are not text, the exception is swallowed and only the new tag is copied.
			Transferable trans = clip.getContents(Bar.handle )  ;
			String str = (String) trans.getTransferData(DataFlavor.stringFlavor) ;
			sb.append( str) ;
			} catch ( Exception ex ) { }

			appendAppletString( as) ;
			sb.append( "\n") ;
			StringSelection ss = new StringSelection(sb.toString()) ;
			clip.setContents(ss, Bar.handle ) ;

		}

		return true ;
	}

	/**get hex string for a decimal number*/
	static String getHex(int num) {
		// Pads the value to two hex digits so each colour channel fills its slot: 10 gives 0a and
		// 255 gives ff, so RGB 51, 102, 255 becomes #3366ff.
		String str = Integer.toHexString(num) ;
		if ( str.length() == 1 ) str = "0" + str ;
		return str ;
	}
}
