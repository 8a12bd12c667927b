/*
 * Shows one image in an applet and, when a target is configured, makes it a link. start reads a
 * descriptor resource named by the data parameter plus ".t", which holds an expiry time, a target,
 * a link and an image resource name. It then decodes that image as an uncompressed 24-bit or 8-bit
 * BMP into opaque pixels for paint. A mouse press opens the link through the applet context.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseEvent;
import java.awt.image.MemoryImageSource;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

public class Squeezer extends Applet {

	static final int bilen = 40;
	
	Image img;
	
	String msg;
	String how;
	String url;
	
	/**
	 * Reads four bytes at p as a little-endian int, as BMP headers store them; bytes 0x28,0,0,0
	 * give 40.
	 */
	int dwordToInt(byte[] b, int p) {
		
		return
			(b[p+3] & 0xFF) << 24 |
			(b[p+2] & 0xFF) << 16 |
			(b[p+1] & 0xFF) << 8 |
			(b[p] & 0xFF);
		
	}
	
	/**
	 * Little-endian 16-bit read; bytes 0x18,0 give 24.
	 */
	int wordToInt(byte[] b, int p) {
		
		return
			(b[p+1] & 0xFF) << 8 |
			(b[p] & 0xFF);
		
	}
	
	/**
	 * A set msg takes priority over the image; with neither set, nothing is drawn.
	 */
	public void paint( Graphics g ) {
		
		if( msg != null ) {
			
			g.setColor( Color.red );
			g.drawString( msg, 3, 14 );
			
		} else if( img != null ) {
			
			g.drawImage( img, 0, 0, null );
			
		}
		
	}
	
	public void start() {

		// Version strings compare character by character, so "1.0.2" sorts before "1.1" and only
		// the message is kept.
		if( System.getProperty("java.version").compareTo("1.1") < 0 ) {
			
			msg = getParameter( "version_message" );
			return;
			
		}

		ac = getAppletContext();

		String dn = getParameter( "data" )+".t";
		
		try {

			InputStream in = getClass().getResourceAsStream( dn );
			DataInputStream din = new DataInputStream( in );

			// Expired?
			
			long d = din.readLong();
			
			// The long is milliseconds since the epoch; zero means no expiry, and a past time
			// leaves img null so nothing is drawn.
			if( d != 0 && d < new Date().getTime() ) return;
			
			how = din.readUTF();
			url = din.readUTF();
			dn = din.readUTF();
			
			din.close();
			
			in = din = new DataInputStream( getClass().getResourceAsStream( dn ) );
			
			// Skips the signature, file size and reserved fields; the pixel data offset follows
			// little-endian, hence reverseBytes.
			din.skipBytes( 10 );
			
			int off = Integer.reverseBytes( din.readInt() );
			
			byte[] bi = new byte[bilen];
			
			din.readFully( bi, 0, bilen );
			
			// Info header offsets: width 4, height 8, bits per pixel 14, compression 16, palette
			// count 32.
			int x = dwordToInt( bi, 4 );
			int y = dwordToInt( bi, 8 );
			int bc = wordToInt( bi, 14 );
			
			int compression = dwordToInt( bi, 16 );
			int clrUsed = dwordToInt( bi, 32 );
			
			if( compression != 0 ) {
			
				return;					
				
			}
			
			if( bc == 24 ) {
				
				int[] rgb = new int[ x * y ];
				
				int rowsize = x * 3;
				
				// Rows are padded to a multiple of four bytes: width 5 gives 15 bytes plus 1 pad.
				int pad = 4 - rowsize % 4;
				
				if( pad == 4 ) pad = 0;
				
				rowsize += pad;
				
				int bisize = rowsize * y;
				
				byte[] pixels = new byte[ bisize ];
				
				// 14 + 40 header bytes are already read, so this reaches the pixel data offset.
				din.skipBytes( off - 14 - bilen );
				din.readFully( pixels, 0, bisize );
				
				bisize = 0;
				
				for( int j = 0; j < y; j++ ) {
				
					for( int i = 0; i < x; i++ ) {

						// Rows are stored bottom-up, so file row j fills image row y-j-1; bytes
						// arrive blue, green, red.
						rgb[ ((y-j-1) * x) + i ] = 0xFF000000 |
							(pixels[bisize+2] & 0xFF) << 16 |
							(pixels[bisize+1] & 0xFF) << 8 |
							(pixels[bisize] & 0xFF);
					
						bisize += 3;
						
					}
					
					bisize += pad;
					
				}
				
				MemoryImageSource mis = new MemoryImageSource( x, y, rgb, 0, x );
				
				img = createImage( mis );
				
			} else if( bc == 8 ) {
				
				// Palette length is the header's colour count, or 256 when that is zero.
				if( clrUsed > 0 )
					bc = clrUsed;
				else
					bc = 1 << bc;
					
				int rowsize = x;
				int pad = 4 - rowsize % 4;
				if( pad == 4 ) pad = 0;
				rowsize += pad;
				int bisize = rowsize * y;
				
				int[] clut = new int[ bc ];

				byte[] pixels = new byte[ bc * 4 ];
				
				// The header size at offset 0 may exceed 40; skipping the rest reaches the 4-byte
				// palette entries.
				din.skipBytes( dwordToInt( bi, 0 ) - bilen );
				din.readFully( pixels, 0, bc * 4 );
				
				int q = 0;

				for( int j = 0; j < bc; j++ ) {
				
					clut[j] = 0xFF000000 |
						(pixels[q+2] & 0xFF) << 16 |
						(pixels[q+1] & 0xFF) << 8 |
						(pixels[q] & 0xFF);
					
					q += 4;
					
				}

				int[] rgb = new int[ x * y ];
				
				pixels = new byte[ bisize ];
				
				// The stream sits at 14 + header size + palette bytes, so this skips to the pixel
				// offset.
				din.skipBytes( off - 14 - dwordToInt( bi, 0 ) - bc * 4 );
				din.readFully( pixels, 0, bisize );
				
				int p = 0;
				
				for( int j = 0; j < y; j++ ) {
				
					for( int i = 0; i < x; i++ ) {

						rgb[ ((y-j-1) * x) + i ] = clut[ pixels[p] & 0xFF ];					
						p++;
						
					}
					
					p += pad;
					
				}

				MemoryImageSource mis = new MemoryImageSource( x, y, rgb, 0, x );
				
				img = createImage( mis );
			
			}
			
			in.close();
			
		} catch( Exception e ) {
			
			// Any failure, such as a missing resource or short file, leaves img unset and mouse
			// events off.
			System.out.println( "Error loading BMP" );
			return;
			
		}
		
		// Enable mouse events
		
		if( !how.equals("") )
			enableEvents( AWTEvent.MOUSE_EVENT_MASK );
		
		// Preload the image
		
		MediaTracker tk = new MediaTracker( this );
		tk.addImage( img, 0 );
		
		try {
			tk.waitForAll();
		} catch( Exception e ) {
			System.out.println( "Wait error" );
		}		
		
		repaint();
		System.gc();
		
	}
	
	/**
	 * Drops the pixels; start rebuilds them from the resources.
	 */
	public void stop() {
		
		img = null;
		System.gc();
		
	}

	public void update( Graphics g ) {
		
		paint( g );
		
	}
	
	AppletContext ac;
	
	/**
	 * Delivered only when start read a non-empty target.
	 */
	public void processMouseEvent( MouseEvent e ) {
		
		switch( e.getID() ) {
		
			case MouseEvent.MOUSE_ENTERED:
				setCursor( new Cursor(Cursor.HAND_CURSOR) );
				ac.showStatus( url );
				break;
				
			case MouseEvent.MOUSE_EXITED:
				setCursor( Cursor.getDefaultCursor() );
				ac.showStatus( "" );
				break;

			case MouseEvent.MOUSE_PRESSED:
			
				boolean b = false;
				
				URL u = null;
				
				// The link is tried as absolute first, then relative to the page; if both fail
				// nothing opens.
				try {
					
					u = new URL( url );
					
				} catch( MalformedURLException m ) {
					
					b = true;
					
				}
				
				if( b ) {
					
					try {
					
						u = new URL( getDocumentBase(), url );
					
					} catch( MalformedURLException m2 ) {
						
						break;
						
					}
					
				}
				
				ac.showDocument( u, how );
				setCursor( Cursor.getDefaultCursor() );
				ac.showStatus( "" );
				break;

		}
		
	}
	
}
