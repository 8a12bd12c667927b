/*
 * Shows a modal directory picker built from a JTree of the file system roots, read lazily. A node
 * that has subdirectories gets a single dummy child so it shows an expand handle, and the dummy is
 * swapped for the real subdirectories only when the node is first expanded. The constructor opens
 * the tree down to the starting directory and blocks in setVisible until a button or the window
 * close hides the dialog. The selection lives in the static currentNode, which ask reads after the
 * dialog returns, getting null on cancel, close or a vanished directory.
 */
package com.zenrovik.squeeze;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

// Select directory dialog. The components are a JDialog containing a JTree, and all event handlng is contained within this class.

class ChooseDir extends JDialog implements TreeWillExpandListener, ActionListener, TreeSelectionListener
{
        String SELECT = "Select", CANCEL = "Cancel";
        static final int WID = 300, HGT = 400;
        JScrollPane scrollPane;
        DefaultTreeModel model;
        JTree tree;
        Color fore, back, highlight;
        ImageIcon diskIcon, dirIcon, openDirIcon, systemIcon;
        /**
         * Static so ask can read the result after the constructor returns; holds the last valid
         * selection, and is set to null by Cancel, by closing the window, or when the chosen
         * directory no longer exists.
         */
        static DMTN currentNode; 
        /**
         * Created with a null file; that null marks it as the top node, which the renderer draws
         * with only the system icon and which valueChanged refuses to select.
         */
        DMTN root;
        JTextField pathField;
        static ChooseDir handle; 
        
    ChooseDir(File f)
        {
                // Modal with the main frame as owner, so the setVisible(true) at the end of this
                // constructor does not return until the dialog is hidden.
                super(Bar.handle, "Select directory", true);
                setSize(WID, HGT);
                handle = this;
                diskIcon = new ImageIcon(ESUtils.getSystemImage("disk.gif"));
              	dirIcon = new ImageIcon(ESUtils.getSystemImage("dir.gif"));
                systemIcon = new ImageIcon(ESUtils.getSystemImage("system.gif"));
                openDirIcon = new ImageIcon(ESUtils.getSystemImage("opendir.gif"));
                Container c = getContentPane();
                c.setLayout(new BorderLayout()); 
                JPanel p = new JPanel(false);
                p.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 2));
                p.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Destination directory"));
                pathField = new JTextField()
                {
                        public boolean isFocusTraversable() { return false; }
                }; 
                
                pathField.setColumns(25);
                pathField.setEditable(false);
                pathField.setFont(new Font("dialog.bold", Font.BOLD, 12));
                p.add(pathField);
                c.add(p, BorderLayout.NORTH);
                JScrollPane s = new JScrollPane();
                c.add(s, BorderLayout.CENTER);
                root = new DMTN(null);
                model = new DefaultTreeModel(root);
                tree = new JTree(model);
                s.getViewport().add(tree);
                tree.setBackground(Color.white);
                tree.setCellRenderer(new ChooseDir.Renderer(this));
                // A non-positive row height makes JTree take each row's height from the renderer.
                tree.setRowHeight(-1);
                back = tree.getBackground();
                fore = tree.getForeground();
                highlight = new Color(159,152,207);
                
                // Add disks.
          
                DefaultMutableTreeNode node;
                File[] f2 = File.listRoots();
                ChooseDir.sort(f2);
  
                for(int i = 0, j = f2.length; i < j; i++)
                {
                        // Each disk gets a dummy child without its contents being read, so drives
                        // are only touched when the user expands them.
                        root.add(node = new DMTN(f2[i], true));
                        node.add(new DMTN(true));
                }
                // Row 0 is the top node; expanding it lists the disks.
                tree.expandPath(tree.getPathForRow(0));

                // Expand to the directory passed to the constructor.

                Vector v = separatePath(f.getAbsoluteFile());
                DMTN m;
                currentNode = root;
    
                // separatePath gives the ancestors from the top down, e.g. C:\work\img gives C:\,
                // C:\work, C:\work\img; each is matched among the current node's children, and
                // every element but the last is expanded, so the target ends up selected but
                // closed.
                for (int i = 0, j = v.size(); i < j; i++)
                {
                        m = getMatchingNode(currentNode, (File) v.elementAt(i));
                        if (m == null) break; // no such directory now: stay at the nearest one
                        currentNode = m;
                        if (i < j-1) { expandNode(currentNode); }
                }
                
                // Shows the requested path even when the loop stopped early, in which case the
                // selected node is the nearest existing ancestor.
                setLine(f.getAbsolutePath());
          
		// Display path to directory.

                TreePath path = new TreePath(currentNode.getPath());
                tree.scrollPathToVisible(path);
                tree.setSelectionPath(path);
                    
                // Add listeners.

                tree.addTreeWillExpandListener(this);
                // Both listeners are attached only after the initial expansions and selection
                // above, so those do not pass through treeWillExpand or valueChanged.
                tree.addTreeSelectionListener(this);
                
                // Add buttons.
               	
                JPanel pb = new JPanel();
                pb.setBorder(BorderFactory.createEtchedBorder());
	
		LibButton b;
                pb.add(b = new LibButton(SELECT));
                b.addActionListener(this);
                pb.add(b = new LibButton(CANCEL));
                b.addActionListener(this);
                c.add(pb, BorderLayout.SOUTH);

                // Centre on screen.
		
		Dimension screendim = Toolkit.getDefaultToolkit().getScreenSize();
                setLocation((screendim.width - WID)/2, (screendim.height - HGT)/2);
                addWindowListener(new WindowAdapter() 
                {
                        public void windowClosing(WindowEvent e)
                        {
                                // Closing the window counts as cancelling; hiding the dialog ends
                                // the modal wait in the constructor.
                                currentNode = null;
                                handle.setVisible(false);
                        } 	
                });

                setVisible(true);
        }
    
    public void actionPerformed(ActionEvent e)
        {                
                String ac = e.getActionCommand();
                // Hiding releases the modal wait in the constructor, so ask can continue.
                setVisible(false);
                // Select keeps currentNode, the last valid selection set by the constructor or
                // valueChanged, unless its directory has since disappeared.
                if (ac == CANCEL) currentNode = null;
                else if (!currentNode.f.exists()) currentNode = null; // user wishes to apply chosen directory
        }

    /**
     * Looks only for the first subdirectory, then stops, adding one dummy child so the node shows
     * an expand handle without building the whole listing. A node with no subdirectories, or whose
     * listing fails, stays a leaf.
     */
    void addMarkerNode(DMTN node)
        {
                File[] f = node.f.listFiles();
                if (f == null) return;
          
                int n = f.length;
                if (n == 0) return; // end of terminal - put no dummy node
          
                for (int i = 0; i < n; i++)
                {
                        if (f[i].isDirectory())
                        {
                                node.add(new DMTN(true));
                                break;
			}
                }
        }

    /**
     * Adds one level of real children, sorted by path and keeping only directories, and gives each
     * its own marker so it can be expanded later.
     */
    void addToNode(DMTN node)
        {
                File[] f = node.f.listFiles();
                if (f == null) return; // e.g. an inaccessible drive
                sort(f);
                for (File ff : f)
                {
                        if (ff.isDirectory())
                        {
                                DMTN newNode = new DMTN(ff);
                                node.add(newNode);
                                addMarkerNode(newNode);
                        }
                }
        }
    
    static File ask(File f)
        { 
                // Returns only after the dialog is hidden, since it is modal; handle then refers
                // to this new dialog.
                new ChooseDir(f);
                handle.dispose();
                if (currentNode == null) return null; // user cancelled ...
                else return currentNode.f;            // ... or selected directory
        }

    /**
     * Used only while building the dialog; it does the same dummy swap as treeWillExpand and then
     * opens the node in the view.
     */
    void expandNode(DMTN node)
        {
                removeDummy(node);
                addToNode(node);
                TreePath path = new TreePath(node.getPath());
                tree.expandPath(path);
        }
    
    /**
     * Linear scan of the direct children using File.equals; null if none matches, which makes the
     * constructor stop at the nearest ancestor.
     */
    DMTN getMatchingNode(DMTN parent, File child)
        {
                DMTN d = null;
                int n = parent.getChildCount();
      
                for (int i = 0; i < n; i++)
                {
                        d = (DMTN) parent.getChildAt(i);
                        if (child.equals(d.f)) return d;
                }
                return null;
        } 

    /**
     * A disk counts as inaccessible when listFiles returns null, which happens when its contents
     * cannot be read; non-disk nodes are never reported.
     */
    boolean isInaccessibleDisk(DMTN node)
        {
                if (!node.isdisk) return false;
      
                File[] t = node.f.listFiles();
                if (t == null) return true;
                else return false;
        }
    
    /**
     * Returns true only when the sole child is the dummy, so a node is populated once; a node
     * already filled, or with no children, is left alone.
     */
    boolean removeDummy(DMTN node)
        {
                if (node.getChildCount() == 1 && ((DMTN) node.getChildAt(0)).dummy)
                {
                        node.removeAllChildren();
                        return true;
                }
                return false;
        }

    /**
     * Walks getParentFile up to the top, inserting each parent at the front so the vector runs
     * from the file system root down to f.
     */
    Vector separatePath(File f)
        {
                Vector v = new Vector(3);
                v.addElement(f); 
                File parent;
                while (true)
                {
                        parent = f.getParentFile();
                        if (parent == null) break;
                        else v.insertElementAt(parent, 0);
                        f = parent;
                }
                return v;
        }
    
    void setLine(String s)
        {
                pathField.setText(" " + s);
        } 
    
    // Bubble sort a File array.
    
    static void sort(File[] f)
        {
                // Each pass moves the largest remaining File to position lim, so the range shrinks
                // by one; the loop ends after a pass with no swap. E.g. [c, a, b] becomes [a, b,
                // c] in the first pass, and the second pass finds nothing to swap. An empty or
                // one-element array makes no comparisons and exits at once.
                int lim = f.length - 1;
                boolean swapped = false; 
                File t;
                while (true)
                {      
                        for (int i = 0; i < lim; i++)
                        {
                                int j = i+1;
                                // File.compareTo orders abstract pathnames lexicographically,
                                // using the platform's rules.
                                if ((f[i].compareTo(f[j])) > 0) // out of order
                                {
                                        t = f[j];
                                        f[j] = f[i];
                                        f[i] = t;
                                        swapped = true;
                                }
                        }
                        if (!swapped) break;
                        swapped = false;
                        lim--;
                }
        }
    
    public void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException
        {       
                TreePath p = e.getPath();
                // Row 0 is the top node; refusing its collapse keeps the disks always listed.
                if (tree.getRowForPath(p) == 0) throw new ExpandVetoException(e);
        }
    
    // Populate a node just before it is expanded, rather than have it appear as empty;
    // disks are only read at this point, and expansion is refused if a disk cannot be read.
    
    public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException
        {
                DMTN node = (DMTN) e.getPath().getLastPathComponent();
                if (node.isdisk == true)
                {
                        // Unreadable disks stay closed, so their dummy child is never replaced.
                        if (isInaccessibleDisk(node)) throw new ExpandVetoException(e);
                }
                // After the first expansion the dummy is gone, so later expansions reuse the
                // children already built.
                if (removeDummy(node)) addToNode(node);
        }
        
    public void valueChanged(TreeSelectionEvent e)
        {
                TreePath p = tree.getSelectionPath();
                if (p == null) return;

                DMTN node = (DMTN) p.getLastPathComponent(); 
                if ((node.f == null) || // user selected the root node
                    (isInaccessibleDisk(node)))
                {
                        // Reverting to the previous selection fires valueChanged again, but with a
                        // valid node, so it settles there and currentNode and the path field stay
                        // unchanged.
                        tree.setSelectionPath(new TreePath(currentNode.getPath()));
                        return;
                }

                currentNode = node;
                setLine(node.f.getAbsolutePath());
        }

    /**
     * One JLabel is reused to paint every row. Each call configures it for one node, and selected
     * carries that call's selection state to paintComponent.
     */
    static class Renderer extends JLabel implements TreeCellRenderer

    {
        private final ChooseDir owner;

        boolean selected;
        
        Renderer(ChooseDir c) { owner = c; }
                
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                                                      boolean leaf, int row, boolean hasFocus)
            {
                selected = sel;
                setForeground(Color.black);
                DMTN node = (DMTN)value;
                if (node.f == null) 
                {
                        setIcon(owner.systemIcon);
                        setText("");
                        selected = false; // overrides what last call may have set
                }
                else
                {
                        if (node.isdisk)
                            {
                            setIcon(owner.diskIcon);
                            // A disk shows its absolute path because a root has no name part;
                            // other nodes show only their last name element.
                            setText(node.f.getAbsolutePath() + " ");
                            }           
                        else if (expanded)
                            {
                            setIcon(owner.openDirIcon);
                            setText(node.f.getName() + " ");
                            }
                        else 
                            {
                            setIcon(owner.dirIcon);
                            setText(node.f.getName() + " ");
                            }
                }
                return this;  
            }
        
        // Paint the selection highlight here, before JLabel paints the icon and text.
        
        public void paintComponent(Graphics g)
            {
                // JLabel is not opaque by default, so without this fill no selection colour would
                // show. Filling before super keeps the icon and text drawn on top.
                if (selected)
                    {
                        Dimension d = getSize();
                        g.setColor(owner.highlight);
                        g.fillRect(0, 0, d.width, d.height);
                    }
                super.paintComponent(g);
            }
        }
}
