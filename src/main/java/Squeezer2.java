/*
 * Shows an image in an applet that zooms on click and pans on drag. start reads a descriptor
 * resource with the expiry, status text, zoom step, smoothing and magnification flags, and image
 * name. It then decodes an uncompressed 24-bit or 8-bit BMP. The view is a virtual zoomed image of
 * nwid by nhgt, with the visible window's top-left at xdisp, ydisp. The mouse handlers move that
 * window and turn it through rescaleH and rescaleV into the source rectangle that paint stretches
 * over the whole applet via an offscreen buffer.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseEvent;
import java.awt.image.MemoryImageSource;
import java.io.DataInputStream;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.Date;

public class Squeezer2 extends Applet {

	static final int bilen = 40;
	
	Image img;
	
	String msg;
	String overmsg;
	String mag;
	
	/**
	 * Applet size captured on first paint; null makes paint reset the view.
	 */
	Dimension dim;
	
	/**
	 * Corners of the source rectangle drawn, in img pixels, or in scaleimg pixels once usescale is
	 * set.
	 */
	int xnorth;
	int ynorth;
	int xsouth;
	int ysouth;
	
	double iwid;
	double ihgt;
	double ratio;
	/**
	 * Current size of the zoomed image.
	 */
	double nwid;
	double nhgt;
	/**
	 * Offset of the visible window within the zoomed image.
	 */
	double ydisp;
	double xdisp;
	
	/**
	 * Drag anchor, set by a press and by drag steps that were not clamped.
	 */
	int origx;
	int origy;
	
	int dwordToInt( byte[] b, int p ) {
		
		return
			(b[p+3] & 0xFF) << 24 |
			(b[p+2] & 0xFF) << 16 |
			(b[p+1] & 0xFF) << 8 |
			(b[p] & 0xFF);
		
	}
	
	int wordToInt(byte[] b, int p) {
		
		return
			(b[p+1] & 0xFF) << 8 |
			(b[p] & 0xFF);
		
	}
	
	public void paint( Graphics g ) {
		
		if( msg != null ) {
			
			g.setColor( Color.red );
			g.drawString( msg, 3, 14 );
			
		} else if( img != null ) {

			// First paint after a load or reset: the whole image maps onto the applet, so the
			// zoomed size starts at the applet size.
			if( dim == null ) {

				dim = getSize();
				
				xnorth = 0;
				ynorth = 0;
				xsouth = img.getWidth( null );
				ysouth = img.getHeight( null );
				
				nwid = dim.width;
				nhgt = dim.height;
				
				if( showmag ) setMag();
				
				os = createImage( dim.width, dim.height );
				
			}
			
			Graphics og = os.getGraphics();
			
			// The ten-argument drawImage stretches the source rectangle to fill the buffer;
			// scaleimg passes this as observer because a scaled instance may be produced later.
			if( !usescale )
				og.drawImage( img, 0, 0, dim.width, dim.height,
					xnorth, ynorth, xsouth, ysouth,
					null );
			else
				og.drawImage( scaleimg, 0, 0, dim.width, dim.height,
					xnorth, ynorth, xsouth, ysouth,
					this );
			
			if( showmag ) {
				
				og.setColor( Color.red );
				og.drawString( mag, 3, 14 );
				
			}
			
			g.drawImage( os, 0, 0, null );
			
			og.dispose();
			
		}
		
	}
	
	AppletContext ac;
	
	double exfactor;
	boolean smooth;
	boolean showmag;
	boolean usescale;
	
	Image os;
	Image scaleimg;
	
	NumberFormat nf;
	
	/**
	 * Magnification is zoomed height over image height with up to three decimals: nhgt 300, ihgt
	 * 200 gives "1 : 1.5".
	 */
	void setMag() {
		
		mag = "1 : " + nf.format(nhgt/ihgt);
		
	}
	
	public void start() {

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
			
			// Zero means no expiry; a past time ends start with nothing to draw.
			if( d != 0 && d < new Date().getTime() ) return;

			overmsg = din.readUTF();
			// Zoom step per click: a stored 50 gives 1.5.
			exfactor = 1 + din.readInt()/100d;
			smooth = din.readBoolean();
			showmag = din.readBoolean();
			dn = din.readUTF();
			
			din.close();
			
			if( showmag ) {
				
				nf = NumberFormat.getNumberInstance();
				nf.setMaximumFractionDigits( 3 );
				
			}
			
			in = din = new DataInputStream( getClass().getResourceAsStream( dn ) );
			
			System.out.println( "Loading..." );
			
			// Skips the signature, size and reserved fields; the pixel offset follows
			// little-endian.
			din.skipBytes( 10 );
			
			int off = Integer.reverseBytes( din.readInt() );
			
			byte[] bi = new byte[bilen];
			
			din.readFully( bi, 0, bilen );
			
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
				
				int pad = 4 - rowsize % 4;
				
				if( pad == 4 ) pad = 0;
				
				rowsize += pad;
				
				int bisize = rowsize * y;
				
				byte[] pixels = new byte[ bisize ];
				
				din.skipBytes( off - 14 - bilen );
				din.readFully( pixels, 0, bisize );
				
				bisize = 0;
				
				for( int j = 0; j < y; j++ ) {
				
					for( int i = 0; i < x; i++ ) {

						// Bottom-up rows with blue, green, red bytes and opaque alpha.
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
				
				// Skips any header bytes beyond 40 to reach the palette.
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
				
				// Skips from the palette's end to the pixel data offset.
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
			
			} else {
				
				// Other bit depths leave img unset and mouse events off.
				return;
				
			}
			
			in.close();
			
		} catch( Exception e ) {
			
			System.out.println( "Error loading BMP" );
			return;
			
		}

		// Enable mouse events
		
		enableEvents( AWTEvent.MOUSE_EVENT_MASK |
			AWTEvent.MOUSE_MOTION_EVENT_MASK );
		
		// Preload the image
		
		MediaTracker tk = new MediaTracker( this );
		tk.addImage( img, 0 );
		
		try {
			tk.waitForAll();
		} catch( Exception e ) {
			System.out.println( "Wait error" );
		}

		// Read after the tracker finishes, when the sizes are known; ratio keeps the
		// width-to-height shape while zooming.
		iwid = img.getWidth( null );
		ihgt = img.getHeight( null );
		ratio = iwid / ihgt;
		
		repaint();
		System.gc();
		
	}
	
	public void stop() {
		
		img = null;
		System.gc();
		
	}

	public void update( Graphics g ) {
		
		paint( g );
		
	}
	
	public void processMouseEvent( MouseEvent e ) {
		
		switch( e.getID() ) {
		
			case MouseEvent.MOUSE_CLICKED:

				// A click without the first button resets: the view is cleared and start reloads
				// the image.
				if( (e.getModifiers() & MouseEvent.BUTTON1_MASK) == 0 ) {
					
					dim = null;
					usescale = false;
					xdisp = 0;
					ydisp = 0;
					start();
					return;
					
				}
				
				// Pointer position in zoomed coordinates after this step: with exfactor 1.5,
				// window 200x100, xdisp 0, a click at x=100 gives curx 150.
				double cury = (e.getY() + ydisp) * exfactor;
				double curx = (e.getX() + xdisp) * exfactor;
				
				// With ratio 2, nhgt 100 becomes 150 and nwid becomes 300.
				nhgt *= exfactor;
				nwid = ratio * nhgt;
				
				// Past native height, a smoothed copy at full zoomed size is drawn from instead,
				// and usescale stays set until a reset.
				if( smooth && nhgt > ihgt ) {
					
					usescale = true;
					
					scaleimg = img.getScaledInstance(
						(int)nwid, (int)nhgt, Image.SCALE_AREA_AVERAGING );
					
				}
				
				// Centres the window on the click: 150 - 100 gives xdisp 50, then it is kept
				// within 0..nwid-dim.width.
				xdisp = curx - dim.width / 2;
				
				if( xdisp < 0 ) {
					
					xdisp = 0;					
					
				}
				
				if( ( xdisp + dim.width ) > nwid )
					xdisp = nwid - dim.width;
				
				// With iwid 400 the left edge maps to source x 50*400/300 = 66.
				xnorth = rescaleH(xdisp);
					
				ydisp = cury - dim.height / 2;
				
				if( ydisp < 0 ) {
					
					ydisp = 0;					
					
				}
				
				if( ( ydisp + dim.height ) > nhgt )
					ydisp = nhgt - dim.height;
				
				ynorth = rescaleV(ydisp);
				
				xsouth = rescaleH(xdisp+dim.width);
				ysouth = rescaleV(ydisp+dim.height);
				
				if( showmag ) setMag();
				
				repaint();
				System.gc();
				break;
		
			// Records the anchor used by processMouseMotionEvent.
			case MouseEvent.MOUSE_PRESSED:
				origx = e.getX();
				origy = e.getY();
				break;
				
			case MouseEvent.MOUSE_ENTERED:
				setCursor( new Cursor(Cursor.CROSSHAIR_CURSOR) );
				ac.showStatus( overmsg );
				break;
				
			case MouseEvent.MOUSE_EXITED:
				setCursor( Cursor.getDefaultCursor() );
				ac.showStatus( "" );
				break;
				
		}
		
	}

	public void processMouseMotionEvent( MouseEvent e ) {

		if( e.getID() != MouseEvent.MOUSE_DRAGGED ) return;

		int curx = e.getX();

		int diffx = curx - origx;
		// Dragging right lowers xdisp, so the picture follows the pointer.
		xdisp = xdisp - diffx;
		
		// When clamped at an edge, origx stays put, so the pointer must come back past that anchor
		// before the view moves again.
		if( xdisp < 0 ) {
			
			xdisp = 0;					
			
		} else if( ( xdisp + dim.width ) > nwid ) {
			
			xdisp = nwid - dim.width;
			
		} else {
			
			origx = curx;
			
		}
		
		xnorth = rescaleH(xdisp);
		xsouth = rescaleH(xdisp+dim.width);
		
		int cury = e.getY();

		int diffy = cury - origy;
		ydisp = ydisp - diffy;
		
		if( ydisp < 0 ) {
			
			ydisp = 0;					
			
		} else if( ( ydisp + dim.height ) > nhgt ) {
			
			ydisp = nhgt - dim.height;
			
		} else {
			
			origy = cury;
			
		}
		
		ynorth = rescaleV(ydisp);
		ysouth = rescaleV(ydisp+dim.height);
		
		repaint();
						
	}
	
	/**
	 * Maps a zoomed x to a source pixel by iwid/nwid, or passes it through for scaleimg, which is
	 * already at zoomed size.
	 */
	int rescaleH( double in ) {

		if( usescale ) return (int) in;
		return (int) ((in * iwid) / nwid);
		
	}
	
	/**
	 * Vertical counterpart using ihgt/nhgt.
	 */
	int rescaleV( double in ) {

		if( usescale ) return (int) in;
		return (int) ((in * ihgt) / nhgt);
		
	}
	
}
