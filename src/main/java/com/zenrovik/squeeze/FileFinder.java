/*
 * Browses the file system for .bmp images and turns the chosen ones into applet pages. A 'Look in'
 * combo holds the drive roots plus the chain of directories from a root down to the current one.
 * The list shows the current directory's subfolders first, then its .bmp files; setDir refills the
 * list, while setUpDir, removeLookin and valueChanged keep the combo chain in step with it.
 * Clicking a folder navigates into it, clicking an image previews it in the shared ImageLook, and
 * Create starts run on its own thread to build output for each selected image. The ignore and
 * ignoreselect flags mute the combo and list listeners while the code changes those components
 * itself.
 */
package com.zenrovik.squeeze;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
*The JPanel that searches for images.
*/
class FileFinder extends JPanel implements ActionListener, ListSelectionListener, Runnable {

	///The background colour of a selected cell in the 'lookin' combo
	static Color ALTCOL = new Color ( 153, 153, 255 ) ;

	///Dimensions of the 'go up' and 'go home' buttons
	Dimension SQ = new Dimension(26,26) ;

	///The dimensions of an image+text cell in the 'lookin' combo
	Dimension DIM = new Dimension(200,20) ;

	///The list that appears in the centre of the panel
	static JList list ;

	///Model or 'data source' for the list
	DefaultListModel vals ;

	///Scrollpane to place our list in
	JScrollPane sp ;

	///The 'lookin' combo
	JComboBox lookin ;

	///The path of our currently chosen dir
	static File currdir ;

	///Three custom icons
	static ImageIcon diricon, docicon, diskicon ;

	///Button to go up a directory
	LibButton goup ;

	///Button to go to home directory
	LibButton gohome ;

	///Button to create applets
	LibButton create ;

	///Button to select all images in current directory
	LibButton all ;

	///Button to invert selection
	LibButton invert ;

	///Home directory for the current user
	static File HOME_DIR ;

	///The 'image display'
	static ImageLook il ;

	///The runner thread
	Thread runner ;

	///When we're creating applets, this is set true to keep running
	volatile boolean canrun ;

	///Used to temporarily block action events
	boolean ignore ;
	///Temporarily block selection change events
	boolean ignoreselect ;

	/**
	 * Loaded during field initialisation, before the constructor body runs, so both diricon and
	 * the combo renderer's paint can use it.
	 */
	Image dirimg = ESUtils.getSystemImage("dir.gif") ,
		diskimg ;

	/**
	 * currdir must already be non-null when this runs, because the closing setDir and setUpDir
	 * calls walk its parents. The combo listener is attached only after addRoots has filled the
	 * combo.
	 */
	FileFinder ( ) {
		super ( false ) ;

		diricon = new ImageIcon ( dirimg ) ;
		docicon = new ImageIcon( ESUtils.getSystemImage("doc.gif") ) ;
		diskimg = ESUtils.getSystemImage("disk.gif") ;
		diskicon = new ImageIcon ( diskimg ) ;

		setLayout ( new BorderLayout() ) ;
		create = new LibButton ( "Create applet", "go.gif" ) ;

		JPanel pn = new JPanel(false) ;
		pn.setLayout( new FlowLayout ( FlowLayout.LEFT, 6,5 ) ) ;
		pn.add( new JLabel ( "Look in:" ) ) ;

		lookin = new JComboBox() ;
		pn.add( lookin ) ;
		lookin.setRenderer( new LCRenderer( this ) ) ;
		addRoots() ;

		goup = new LibButton ( null, "updir.gif" ) ;
		pn.add( goup ) ;
		goup.addActionListener(this) ;
		goup.setPreferredSize(SQ) ;
		goup.setToolTipText("Go up a directory level") ;

		gohome = new LibButton ( null, "home.gif" ) ;
		pn.add( gohome ) ;
		gohome.addActionListener(this) ;
		gohome.setPreferredSize(SQ) ;
		gohome.setToolTipText("Go to the home directory") ;

		add ( pn, BorderLayout.NORTH ) ;

		JPanel mp = new JPanel ( false ) ;
		mp.setLayout ( new BorderLayout() ) ;

		sp = new JScrollPane ( ) ;
		vals = new DefaultListModel() ;
		list = new JList() ;
		list.setCellRenderer( new FFRenderer () ) ;
		list.setModel( vals ) ;

		sp.getViewport().setView(list) ;
		mp.add( sp, BorderLayout.CENTER ) ;

		mp.add ( il = new ImageLook( 100, 200 ), BorderLayout.EAST ) ;

		add ( mp, BorderLayout.CENTER ) ;

		lookin.addActionListener ( this ) ;
		list.addListSelectionListener( this ) ;

		pn = new JPanel ( false ) ;
		pn.setLayout( new FlowLayout ( FlowLayout.LEFT, 3, 3 ) ) ;
		pn.add( all = new LibButton ( "Select all" ) ) ;
		all.addActionListener( this ) ;

		pn.add( invert = new LibButton ( "Invert" ) ) ;
		invert.addActionListener( this ) ;

		pn.add ( new Dummy ( 20 ) ) ;
		pn.add( create ) ;
		create.addActionListener( this ) ;
		create.setPreferredSize( new Dimension ( 130,35 ) ) ;

		add ( pn, BorderLayout.SOUTH ) ;

		setDir ( currdir ) ;
		setUpDir() ;
	}

	/**
	 * Handles the combo and all five buttons. The combo branch acts only while ignore is clear, so
	 * selections the code makes itself do not trigger navigation.
	 */
	public void actionPerformed( ActionEvent ev ) {
		Object obj = ev.getSource() ;
		if ( obj instanceof JComboBox ) {
			if ( ! ignore ) {
				File dest = (File) lookin.getSelectedItem() ;
				// A null listing marks a device that cannot be read. The combo is put back on
				// currdir under ignore, so the revert does not re-enter this branch.
				if ( dest.listFiles() == null ) {
					new ESZap( "The device '" + dest.getAbsolutePath() + "' is not accessible." ) ;
					ignore = true ;
					lookin.setSelectedItem( currdir ) ;
					ignore = false ;
					return ;
				}
				// Dropping entries deeper than dest leaves the combo showing only the chain from a
				// root down to the new directory.
				removeLookin( dest ) ;

				setDir( dest );
			}

		} else if ( obj instanceof LibButton ) {
			LibButton b = (LibButton) obj ;
			if ( b == goup ) {
				// Depth 0 is a root, which has no parent to move up to.
				if ( getDepth ( currdir ) == 0 )
					return ;

				File f = currdir.getParentFile() ;
				setDir( f ) ;
				removeLookin( f ) ;

			} else if ( b == gohome ) {
				// Every non-root entry is removed, and setUpDir then rebuilds the chain from
				// HOME_DIR's root down to HOME_DIR.
				setDir( HOME_DIR ) ;
				Vector list = new Vector();
				int z, len = lookin.getItemCount() ;
				for ( z= 0; z< len; z++ ) {
					File ff = (File) lookin.getItemAt( z ) ;
					if ( getDepth( ff ) > 0 )
						list.addElement( ff ) ;
				}
				int listlen = list.size() ;
				ignore = true ;
				for ( z= 0; z< listlen; z++ )
					lookin.removeItem( list.elementAt( z ) ) ;
				ignore = false ;

				setUpDir() ;
			} else if ( b == create ) {
				// A non-null runner means a batch is still running, so further clicks do nothing
				// until run clears it.
				if ( runner == null ) {
					canrun = true ;
					runner = new Thread ( this ) ;
					runner.start() ;
				}

			} else if ( b == all || b == invert ) {
				// Only files end up selected. Select all picks every image, and Invert picks the
				// images not selected now, so any selected folder is dropped. ignoreselect stops
				// valueChanged from treating the new selection as a click that would open a folder
				// or preview an image.
				int c, len = vals.getSize() ;
				Vector indices = new Vector( 50 ) ;
				for ( c=0; c< len; c++ ) {
					File ff = (File) vals.getElementAt( c ) ;
					if ( ! ff.isDirectory() ) {
						if ( b == all )
							indices.addElement ( new Integer(c) ) ;
						else if ( ! list.isSelectedIndex( c ) )
							indices.addElement ( new Integer(c) ) ;
					}
				}
				int slen = indices.size() ;
				int [] ints = new int[ slen ] ;
				for ( c=0; c< slen; c++ )
					ints[ c ] = ( (Integer) indices.elementAt( c ) ).intValue() ;

				ignoreselect = true ;
				list.setSelectedIndices( ints ) ;
				ignoreselect = false ;
				// The preview is cleared, and Create is enabled only if at least one image ended
				// up selected.
				il.view( null ) ;
				if ( ints.length > 0 )
					create.setEnabled( true ) ;
				else
					create.setEnabled( false ) ;
			}
		}
	}

	/**add all root storage devices to the 'lookin' JComboBox*/
	void addRoots() {
		// Runs under ignore, so adding roots never fires combo navigation.
		File [] files = File.listRoots() ;
		int c, len = files.length ;
		ignore = true ;
		for ( c =0; c< len; c++ )
			lookin.addItem( files[c] ) ;

		ignore = false ;
	}

	/**recalculate ratios against our max dims*/
	Dimension calcSize(Dimension dim) {
		// Scales dim to fit inside the width and height preferences while keeping its aspect
		// ratio, which can enlarge or shrink it. A wide image is fitted to the width first, and a
		// tall or square one to the height; the other side is then clamped if it still overflows.
		// With limits of 400 by 300, an 800 by 400 image has ratio 2 and becomes 400 by 200, while
		// a 300 by 600 image has ratio 0.5 and becomes 150 by 300.
		int xhmax = EditPrefs.wid.getValue(), xvmax = EditPrefs.hgt.getValue() ;
		float x= 0f, y = 0f, x2 = dim.width, y2 = dim.height, ratio = x2/y2 ;

		if ( x2 > y2 ) {
			x = xhmax ;
			y = (int) ( x/ratio ) ;

			if ( y > xvmax ) {
				y = xvmax ;
				x = (int) ( ratio * y ) ;
			}
		} else {
			y = xvmax ;
			x = (int) ( ratio * y ) ;

			if ( x > xhmax ) {
				x = xhmax ;
				y = (int) ( x/ratio ) ;
			}
		}

		return new Dimension( (int) x, (int) y ) ;
	}

	/**sort an array of File objects by name*/
	static void fileBubbleSort ( File [] files, int len ) {
		// Sorts only the first len entries, by name and ignoring case. Each pass with a swap
		// leaves the largest remaining name at the end, so the next pass scans one pair fewer; a
		// pass with no swap ends the sort. With len 0 or 1, the first pass scans nothing and the
		// method returns at once.
		len -- ;
		boolean didsort = false ;

		while ( true ) {

			int z, max = len ;
			for ( z=0; z< max; z++ ) {
				int z2 = z+1 ;

				File f1 = files[z], f2 = files[z2] ;

				if ( f1.getName().compareToIgnoreCase( f2.getName()) > 0 ) {
					files[z2] = f1 ;
					files[z] = f2 ;
					didsort = true ;
				}
			}

			if ( didsort ) {
				didsort = false ;
				len-- ;
			} else
				return ;
		}
	}

	/**Get current image, if any*/
	static Image getCurrent() {
		// il.img is reported only while the list has a selection.
		if ( list.isSelectionEmpty() )
			return null ;
		return il.img ;
	}

	/**get zero-indexed 'depth' of a file in the directory heirarchy*/
	int getDepth( File file ) {
		// Counts parent steps until getParentFile returns null. A root gives 0, and the Unix path
		// /a/b gives 2 through /a and then /.
		int depth = 0 ;

		while ( true ) {
			File f = file.getParentFile() ;
			if ( f == null )
				return depth ;
			file = f ;
			depth ++ ;
		}
	}

	/**Remove any child directories of the current directory from combobox*/
	void removeLookin(File dest) {
		// Uses a plain string prefix test on absolute paths. Matches are collected first and
		// removed afterwards, so removals do not shift the indices still being scanned; ignore
		// keeps removeItem from firing navigation.
		Vector list = new Vector();
		int z, len = lookin.getItemCount() ;
		String destabs = dest.getAbsolutePath() ;
		for ( z= 0; z< len; z++ ) {
			File ff = (File) lookin.getItemAt( z ) ;
			String ffabs = ff.getAbsolutePath() ;
			if ( ffabs.startsWith( destabs ) && ! ffabs.equals( destabs ) )
				list.addElement( ff ) ;
		}
		int listlen = list.size() ;
		ignore = true ;
		for ( z= 0; z< listlen; z++ )
			lookin.removeItem( list.elementAt( z ) ) ;
		ignore = false ;
	}

	/**create applets for all selected images*/
	public void run() {
		// The selection is copied up front because the list is cleared before the batch starts.
		// With nothing selected, runner is reset so that Create can start a new batch.
		Object [] selected = list.getSelectedValues() ;
		int c, len = selected.length ;
		if ( len == 0 ) {
			runner = null ;
			return ;
		}

		create.setEnabled( false ) ;
		il.view( null ) ;
		list.clearSelection() ;

		RunProgress rp = null ;
		// The progress dialog, and with it rp, exists only for more than one image; every later
		// use of rp sits behind the same len > 1 test.
		if ( len > 1 )
			rp = new RunProgress( this, len ) ;

		boolean askoverwrite = true ;

		// HTMLCreator.createHTML appends each applet tag to the clipboard's current text, so
		// emptying it here makes the clipboard collect only this batch's tags.
		if ( EditPrefs.clipboard.isYes() ) {
			Toolkit tk = Toolkit.getDefaultToolkit() ;
			Clipboard clip = tk.getSystemClipboard() ;
			clip.setContents(new StringSelection(""), Bar.handle ) ;
		}

		// canrun turns false when Cancel is pressed in RunProgress, which stops the loop before
		// the next image.
		for ( c=0; c< len && canrun; c++ ) {

			File ff = (File) selected[c] ;
			if ( len > 1 )
				rp.set( c+1, ff.getName() ) ;

			AppSpec as = new AppSpec(ff) ;
			if ( EditPrefs.enlarge.isSelected() )
				as.dim = calcSize( BMPUtils.getDim( ff ) ) ;
			else
				as.dim = BMPUtils.getDim( ff ) ;

			if ( as != null ) {
				File file =
					new File( DestDir.dir,
						as.name + ".html" ) ;

				// With several images, the three-way prompt returns 3 to cancel the whole batch
				// and 0 to overwrite this file and every later one without asking again. A single
				// image gets a plain overwrite-or-cancel question.
				if ( askoverwrite && file.exists() ) {
					if ( len > 1 ) {
						int z = ESTripleQ.ask(
							"Overwrite the existing '" + as.name + "' file ?",
								"Overwrite all", "Overwrite", "Cancel" ) ;

						if ( z == 3 ) {
							rp.closeDialog() ;
							runner = null ;
							return ;
						} else if ( z == 0 )
							askoverwrite = false ;
					} else {
						if ( ! ESQ.ask(
					"Overwrite the existing file " + as.name + "' ?",
								"Overwrite", "Cancel" ))
						{
							runner = null ;
							return ;
						}
					}
				}

				as.file = file ;
				LayoutFile.doSave( as ) ;
			}
		}

		// runner is cleared on every exit path, so a later Create click can start a new thread.
		runner = null ;

		if ( len > 1 )
			rp.closeDialog() ;
	}
	/**clear and fill the image list with directories & image files*/
	void setDir ( File dir ) {
		// Disables Up at a root, clears Create and the preview, and lists sorted subfolders
		// followed by sorted .bmp files. currdir is updated only at the end.
		if ( getDepth(dir) == 0 )
			goup.setEnabled ( false ) ;
		else
			goup.setEnabled( true ) ;

		create.setEnabled( false ) ;
		vals.removeAllElements() ;

		File [] files = dir.listFiles() ;
		if ( files == null )
			files = new File[0] ; /*shown empty, as the current dir*/

		int c, len = files.length ;
		// files2 is reused for both groups, and each sort covers only its first currindex entries.
		File [] files2 = new File[ len ] ;

		int currindex = 0 ;

		for ( c= 0; c< len; c++ ) {
			File file = files[c] ;
			if ( file.isDirectory() ) {
				files2[currindex] = file ;
				currindex ++ ;
			}
		}

		fileBubbleSort( files2, currindex ) ;
		for ( c= 0; c< currindex; c++ )
			vals.addElement( files2[c] ) ;


		currindex = 0 ;
		for ( c= 0; c< len; c++ ) {
			File file = files[c] ;
			if ( ! file.isDirectory() ) {
				String name = file.getName() ;
				// Tests the last four characters ignoring case, so photo.BMP matches. Names
				// shorter than four characters give a negative offset and never match.
				if ( name.regionMatches( true, name.length() -4, ".bmp", 0, 4 ) ) {
					files2[currindex] = file ;
					currindex ++ ;
				}
			}
		}

		fileBubbleSort( files2, currindex ) ;
		for ( c= 0; c< currindex; c++ )
			vals.addElement( files2[c] ) ;

		il.view( null ) ;

		currdir = dir ;
	}

	/**Creates combobox items for the current dir and its parent dirs */
	void setUpDir() {
		// Finds the first combo entry whose path is a prefix of currdir's path. It then inserts
		// currdir and each of its ancestors below the root at the same index, so each parent
		// pushes its child down. Example: with combo [/] and currdir /a/b, /a/b is appended, then
		// /a is inserted at index 1, giving [/, /a, /a/b]; the loop stops at /, whose parent is
		// null.
		int c, cbc ;
		ignore = true ;
		int len = lookin.getItemCount() ;
		String path = currdir.getAbsolutePath() ;

		for ( c=0; c< len; c++ )
			if ( path.startsWith( ( (File) lookin.getItemAt( c ) ).getAbsolutePath() ) )
				break ;


		if ( getDepth( currdir ) == 0 ) {/*is root dir ?*/
			lookin.setSelectedIndex( c ) ;
			ignore = false ;
			return ;
		}

		if ( c == len ) {/*couldn;t find any root dirs on open*/
			new ESZap( "A storage device is missing - unable to load the 'Lookin' directories.") ;
			ignore = false ;
			return ;
		}

		File f = currdir ;
		for ( cbc = c+1 ;; ) {/*add entries to the combo box*/

			if ( cbc == len )
				lookin.addItem ( f ) ;
			else
				lookin.insertItemAt ( f, cbc ) ;

			f = f.getParentFile() ;
			if ( f.getParentFile() == null) {
				lookin.setSelectedItem( currdir ) ;

				ignore = false ;
				return ;
			}

			len = -1 /*parents are inserted before their children from now on*/ ;
		}
	}

	/**
	 * Selecting a folder navigates into it and adds it to the combo just after the run of entries
	 * that are its ancestors. Selecting a single image previews it and enables Create.
	 */
	public void valueChanged(ListSelectionEvent ev ) {
		if ( ignoreselect )
			return ;

		int intselect = list.getSelectedIndex() ;
		if ( intselect < 0 )
			return ;

		File ff = (File) vals.getElementAt( intselect ) ;

		if ( ff.isDirectory() ) { //a folder was chosen
			int c ;

			setDir( ff ) ;

			int cbc ;
			int len = lookin.getItemCount() ;
			String ffp = ff.getAbsolutePath() ;

			for ( c=0; c< len; c++ )
				if ( ffp.startsWith( ( (File) lookin.getItemAt( c ) ).getAbsolutePath() ) )
					break ;

			// When the matching entry is the last one, ff is appended and selected by index.
			// ignore is not set here, so the combo's action event also runs actionPerformed for
			// ff.
			if ( c == len -1 ) {/*new subdir,add to bottom*/
				lookin.addItem ( ff ) ;
				lookin.setSelectedIndex( len ) ;
				return ;
			}

			// Steps past each consecutive entry whose path is a prefix of ffp, so ff lands just
			// below its parent in the chain.
			for ( cbc = c; cbc< len && ffp.startsWith( ( (File) lookin.getItemAt( cbc ) ).getAbsolutePath() ) ; cbc++ ) ;

			lookin.insertItemAt ( ff, cbc ) ;

			ignore = true ;
			lookin.setSelectedItem( ff ) ;
			ignore = false ;

		} else { //an image
			create.setEnabled( true ) ;

			il.view( ff ) ;
		}
	}

	/**
	 * Progress dialog for a multi-image run. Cancel clears the owner's canrun flag, so run stops
	 * before the next image, and closes the dialog.
	 */
	static class RunProgress extends ESDialog implements ActionListener {
		private final FileFinder owner ;
		ESLabel txt ;
		int len ;
		JProgressBar pb ;

		RunProgress ( FileFinder owner, int len ) {
			super ( "Progress of applet creation.", false ) ;
			this.owner = owner ;
			this.len = len ;
			jp.setLayout( new BorderLayout() ) ;

			JPanel bp = new JPanel() ;
			txt = new ESLabel("Creating applets...") ;
			bp.add( txt ) ;

			jp.add( bp, BorderLayout.NORTH ) ;

			bp = new JPanel() ;
			bp.setLayout( new FlowLayout(FlowLayout.CENTER, 10,5 ) ) ;

			pb = new JProgressBar( 0, len) ;
			bp.add( pb ) ;
			pb.setPreferredSize( new Dimension(300,25) ) ;
			pb.setStringPainted( true ) ;

			jp.add( bp, BorderLayout.CENTER ) ;

			bp = new JPanel() ;
			LibButton b = new LibButton ( "Cancel" ) ;
			bp.add(b) ;
			b.addActionListener( this ) ;
			jp.add( bp, BorderLayout.SOUTH ) ;

			finishOff() ;
		}

		public void actionPerformed ( ActionEvent ev ) {
			owner.canrun = false ;
			closeDialog() ;
		}

		/**
		 * done counts from 1, so the third of five images shows "3 of 5".
		 */
		void set ( int done, String name ) {
			txt.setText( "Creating applet for image '" + name + "'" ) ;
			pb.setValue( done ) ;
			pb.setString( done + " of " + len ) ;
		}

	}

	/**
	 * One instance is reused for every combo cell. getListCellRendererComponent stores the cell's
	 * text, indent and selection state, and paint draws from those fields.
	 */
	static class LCRenderer extends Component implements ListCellRenderer {
		private final FileFinder owner ;
		boolean isdisk ;
		Color back ;
		String txt ;
		int indent ;
		boolean selected ;

		public LCRenderer(FileFinder owner) { this.owner = owner; }

		public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
		{
			File ff = (File) value ;
			if ( owner.getDepth( ff ) > 0 ) {
				isdisk = false ;
				txt = ff.getName() ;
			} else {
				isdisk = true ;
				txt = ff.getAbsolutePath() ;
			}

			// index is -1 for the combo's closed display, which is drawn flush left. Popup rows
			// are indented 8 pixels per depth level, so a depth-2 folder's icon starts at 17 and
			// its text at 38.
			if ( index < 0 )
				indent = 0 ;
			else
				indent = 1 + (8* owner.getDepth( ff ) );

			selected = isSelected ;
			return this ;
		}

		public Dimension getPreferredSize() {
			return owner.DIM ;
		}

		public void paint ( Graphics g ) {
			// The background is read from the first parent seen and cached for later paints.
			if ( back == null )
				back = getParent().getBackground() ;

			g.setColor( selected ? ALTCOL : back ) ;
			g.fillRect( 0,0,owner.DIM.width + 30,owner.DIM.height) ;

			if ( isdisk )
				g.drawImage(owner.diskimg, indent,2, null ) ;
			else
				g.drawImage( owner.dirimg, indent,2, null ) ;

			g.setFont( ESUtils.MSG_FONT ) ;
			g.setColor(Color.black) ;
			g.drawString( txt, 21+indent, 15 ) ;
		}

		public void update(Graphics g ) {
			paint( g ) ;
		}
	}

	/**
	 * Shows only the file name, with the folder icon for directories and the document icon for
	 * everything else. setIcon is called after the super call so that the icon it sets is the one
	 * kept.
	 */
	static class FFRenderer extends DefaultListCellRenderer {

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
			File ff = (File) value ;

			super.getListCellRendererComponent( list, ff.getName(), index, isSelected, cellHasFocus ) ; /*resets the icon*/
			if ( ff.isDirectory() )
				setIcon( diricon ) ;
			else
				setIcon( docicon ) ;

			return this ;
		}
	}
}
