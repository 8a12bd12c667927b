package com.zenrovik.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**A button that can show an image, a label and a tooltip.
*/
public class IEButton extends Component implements Serializable, EnterExitListener {
  /**
   * Changing this makes previously serialized buttons unreadable.
   */
  final static long serialVersionUID = 5088819068576749880L;
  /**Position value meaning no label is drawn on the button; the text is shown
     as a tooltip when the mouse hovers over the button.
  */
  public static final int TOOLTIP=0;
  /**Position that the label text is drawn in. In this position, the label is drawn
     below the image.*/
  public static final int LABEL_SOUTH=1;
  /**Position that the label text is drawn in. In this position, the label is drawn
     to the right of the image.*/
  public static final int LABEL_EAST=2;
  /**Position that the label text is drawn in. In this position, the label is drawn
     above the image.*/
  public static final int LABEL_NORTH=3;
  /**Position that the label text is drawn in. In this position, the label is drawn
     to the left of the image.*/
  public static final int LABEL_WEST=4;
  /**Number of possible values for label/tip position.
  */
  protected static final int POSITIONS=5;

  /**Font for messages.*/
  protected static Font MSG_FONT = new Font("Helvetica", Font.BOLD, 12);
  private static final String EMPTY="";

  private static final int NORMAL =0;
  private static final int HLIGHT =1;
  private static final int DEPRESS=2;
  private static final int RELEASED=3;
  private static final int SIZE=36;
  private static final int DEFAULT_BORDER=8;
  private static final Font DEFAULT_FONT= new Font("Helvetica", Font.BOLD, 12);

  /**
   * Shared by all buttons. It is found by the first tooltip button painted and used as owner of
   * every tooltip window.
   */
  protected static Frame frame;
  /**
   * Shared by every IEButton: at most one grouped button across all groups is held down at a time.
   */
  protected static IEButton currbutton;

  private transient TooltipThread runner;
  private transient Color back;
  private transient Color fore;
  private transient Color darker;
  private transient int action;
  transient boolean loaded;
  private transient boolean exited;
  private transient boolean canrun;
  private transient boolean canrepeat;      // Control repeat thread.
  private transient int hgt;
  private transient int hless1;
  private transient int wid;
  private transient int wless1;
  private transient int imgxoff;
  private transient int imgyoff;
  private transient int fdesc;
  private transient int textxoff;
  private transient int textyoff;
  private transient ImageInfo info;
  transient Image altimg;
  transient Image darkimg;
  private transient TooltipBox txtbox;
  private transient RepeatThread rp;       // Thread controlling repeat button.
  private transient IEButton handle;
  transient MouseHandler ma;
  static transient ResourceBundle rb;

  /**
   * Written by default serialization, so registered listeners must themselves be Serializable.
   */
  private Vector listeners;
  private Vector eelisteners;
  private boolean sliding;
  private String text;
  private int border_width;
  private int position;
  private int border;
  private boolean prefdimset;
  private boolean highlight;
  private boolean sticky;
  private boolean grayed_out;
  private boolean darkened;
  private boolean opaque;
  private boolean istraversable;
  private boolean inverted;
  private boolean repeat;
  private boolean isdown;
  private boolean ingroup;
  private long boxwait;
  private long interval;
  private int ttpos;
  private boolean outline;
  private Dimension prefdim;
  private Font currft;
  private Color background;
  private String command;


  /**Constructs a button with no image and no label.*/
  public IEButton() {
    text=EMPTY;
    position=LABEL_SOUTH;
    classInit();
    prefdim= new Dimension(SIZE, SIZE);
  }

  /**Constructs a button with an image but no label text.
     @param image An image for the button.
  */
  public IEButton(Image image) {
    this(image, null, TOOLTIP);
  }

  /**Constructs a button with an image and label text.  Default
     positioning of the text will be LABEL_SOUTH.
     @param image An image for the button.
     @param text Text for the label.
  */
  public IEButton(Image image, String text) {
    this(image, text, LABEL_SOUTH);
  }

  /**Constructs a button with an image and label text.
     @param img An image for the button.
     @param text Text for the label.
     @param position Position that the label will be drawn at.
  */
  public IEButton(Image img, String text, int position) {
    classInit();
    info.img = img;
    this.position=position;
    if(text == null) this.text=EMPTY;
    else this.text=text;
    createAlt();
    calcDim();
  }

  /**Constructs a button with no image.  Text positioning
     will be to the right of where the image would be and no tooltip
     will be displayed.
     @param text Text for the label.
  */
  public IEButton(String text) {
    this(null, text, LABEL_EAST);
  }

  /**Adds an ActionListener.  The listener will receive an ActionEvent when a button
     is pressed.
     @param listener An ActionListener.
  */
  public synchronized void addActionListener(ActionListener listener) {
    if(listeners == null) {
      listeners = new Vector(1);
    }
    listeners.addElement(listener);
  }

  /**Adds an EnterExitListener.  The listener will receive an EnterExitEvent when a
     button is highlighted/unhighlighted.
     @param object An EnterExitListener.
  */
  public void addEnterExitListener(Object object) {
    if(eelisteners == null) {
      eelisteners = new Vector(1);
    }
    eelisteners.addElement(object);
  }

  private void addListeners() {
    addMouseListener(ma = new MouseHandler(this));
    addMouseMotionListener(new MouseMotionHandler(this));
    addFocusListener(new FocusHandler(this));
    addKeyListener(new KeyHandler(this));
    addComponentListener(new IEButtonResizeHandler(this));
  }

  /**
   * Lets this button mirror another button's highlight when registered as its EnterExitListener.
   */
  public void buttonStateChanged(EnterExitEvent event) {
    if(event.getState() == true) {
      setLitup(true);
    }
    else {
      setLitup(false);
    }
  }

  /**
   * Example with border 8, a 24x24 image, text width 50 and font height 15. SOUTH gives 66x63,
   * since the text width wins. EAST gives 114x40. With no image the text alone gives 82x31.
   * TOOLTIP without an image is fixed at 36x36.
   */
  private void calcDim() {
    loaded=false;
    if(prefdimset == false) {
      FontMetrics fm=getFontMetrics(currft);
      int w=0;
      int h=0;
      int tw=0;
      int border2=border + border;
      if(info.img != null) {
        w=info.img.getWidth(null) + border2;
        h=info.img.getHeight(null) + border2;
        if(position == LABEL_SOUTH || position == LABEL_NORTH) {
          h += fm.getHeight() + border;
          tw=fm.stringWidth(text) + border2;
          if(tw > w) w=tw;
        }
        else if(position == LABEL_EAST || position == LABEL_WEST) {
          w += fm.stringWidth(text) + border2 + border;
          tw=fm.getHeight() + border2;
          if(tw > h) h=tw;
        }
      }
      else {
        if(position != TOOLTIP) {
          w=fm.stringWidth(text) + border2 + border2;
          h=fm.getHeight() + border2;
        }
        else {
          w=SIZE;
          h=SIZE;
        }
      }

      prefdim=new Dimension(w, h);
    }
    // The size is applied even when the preferred size was set by hand. The parent is revalidated
    // so its layout picks it up.
    setSize(prefdim);
    Container parent=getParent();
    if(parent != null){
      parent.invalidate();
      parent.validate();
    }
  }

  private void classInit() {
    handle=this;
    // The component background is the tooltip colour; the button fill uses the background field.
    setBackground(Color.white);
    info=new ImageInfo();
    ttpos=LABEL_SOUTH;
    loaded=false;
    currft=DEFAULT_FONT;
    sticky=false;
    // Buttons start with the alternate image shown when not lit.
    grayed_out=true;
    prefdimset=false;
    boxwait=800;
    border=DEFAULT_BORDER;
    opaque=false;
    outline=false;
    background=Color.lightGray;
    border_width=1;
    addListeners();
  }

  /**
   * The alternate image depends on inverted, so this must be rerun when that flag or the image
   * changes.
   */
  private void createAlt() {
    if(info.img != null) {
      altimg=getAlternateImage(info.img);
    }
  }

  /**
   * A disabled label is drawn twice, white shifted one pixel right and the darker colour on top,
   * for an etched look.
   */
  private void drawLabel(Graphics g) {
    if(position != TOOLTIP) {
      g.setFont(currft);
      if(isEnabled() == true) {
        g.setColor(fore);
        g.drawString(text, textxoff, textyoff);
      }
      else {
        g.setColor(Color.white);
        g.drawString(text, textxoff+1, textyoff);
        g.setColor(darker);
        g.drawString(text, textxoff, textyoff);
      }
    }
  }

  /**
   * Listeners are copied under the lock and called outside it, so one may add or remove listeners
   * without changing this round. The command falls back to the text.
   */
  public void fireAction() {
    if(listeners == null) return;
    Vector list;
    synchronized(this) {
      list=(Vector)listeners.clone();
    }
    ActionEvent event=new ActionEvent(this, 0, command==null ? text : command);
    for(int i=0; i < list.size(); i++) {
      ((ActionListener)list.elementAt(i)).actionPerformed(event);
    }
  }

  /**
   * Elements are cast to EnterExitListener only here, when an event fires.
   */
  public void fireEnterExit(boolean state) {
    if(eelisteners == null) return;
    Vector list;
    synchronized(this) {
      list=(Vector)eelisteners.clone();
    }
    EnterExitEvent event=new EnterExitEvent(this, state);

    for(int i=0; i < list.size(); i++) {
      ((EnterExitListener)list.elementAt(i)).buttonStateChanged(event);
    }
  }

  public String getActionCommand() {
    return (command==null ? text : command);
  }

  /**Returns an image with a gray cast, or an inverted image, based on the source
     image passed as a parameter.  If gray-out inversion is enabled, the color
     values of the pixels are inverted.  If it is not, a gray-scale is applied.
  */
  public Image getAlternateImage(Image srcimg) {
    Image grayimg;
    RGBImageFilter filter;
    if(inverted == true) {
      filter=new InvertFilter();
    }
    else {
      filter=new GrayFilter();
    }
    grayimg=createImage(new FilteredImageSource(srcimg.getSource(), filter));
    // Starts loading the filtered pixels; this component is repainted as they arrive.
    prepareImage(grayimg, this);
    return grayimg;
  }

  /**Returns the current insets.
  */
  public int getBorderInset() {
    return border;
  }

  /**Returns the width of the border of the button.
  */
  public int getBorderWidth() {
    return border_width;
  }

  /**Returns the background color of the button.
  */
  public Color getButtonBackground() {
    if(opaque == true) return background;
    if(back != null) return back;
    return Color.lightGray;
  }

  /**Returns the currently depressed button.
     @return The currently down button or null if no button is pressed.
  */
  public static IEButton getDepressedButton() {
    return currbutton;
  }

  /**Returns the font used.
  */
  public Font getFont(Font ft) {
    return currft;
  }

  public ImageInfo getImageInfo() {
    return info;
  }

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public Dimension getPreferredSize() {
    if(prefdim == null) return new Dimension(SIZE, SIZE);
    return prefdim;
  }

  public long getRepeatInterval() {
    return interval;
  }


  /**
   * The bundle is cached once found. A missing bundle yields an empty string and is looked up
   * again on the next call.
   */
  protected static String getString(String name) {
    if(rb == null) {
      try {
        rb=ResourceBundle.getBundle("com.zenrovik.components.IEButtonResources");
      }
      catch (MissingResourceException e) {
        return EMPTY;
      }
    }
    return rb.getString(name);
  }

  /**Returns the text for the button.
  */
  public String getText() {
    return text;
  }

  /**Returns the color of text on the button.
  */
  public Color getTextColor() {
    return getForeground();
  }

  /**Returns the position of the text on the button.
  */

  public int getTextPosition() {
    return position;
  }

  /**Returns the background color of the button's tooltip.
  */
  public Color getTooltipBackground() {
    return getBackground();
  }

  /**Returns the tooltip's position when displayed.
  */
  public int getTooltipPosition() {
    return ttpos;
  }

  /**Returns the wait time in milliseconds before a tootip is shown.
  */
  public long getTooltipTimeDelay() {
    return boxwait;
  }

  /**Returns whether or not the button is depressed (only applicable for sticky buttons).
  */
  public boolean isDepressed() {
    return isdown;
  }

  public boolean isDownDarkened() {
    return darkened;
  }

  public boolean isEnabled() {
    return super.isEnabled();
  }

  /**Returns whether or not a button can receive keyboard and focus events.
  */
  public boolean isFocusTraversable() {
    return istraversable;
  }

  /**Returns whether or not the gray-out inversion filter is applied when creating an
     alternate image.
  */
  public boolean isGrayOutInverted() {
    return inverted;
  }

  /**Returns whether the alternate image is a grayed-image or just the regular image.
  */
  public boolean isImageGrayOutEnabled(){
    return grayed_out;
  }

  /**Returns true if this button is in a (button) group.
     @return boolean True if in a group.
  */
  public boolean isInGroup() {
    return ingroup;
  }

  public boolean isLitup() {
    return highlight;
  }

  public boolean isOpaque() {
    return opaque;
  }

  /**Returns whether or not the outline of the 3D effect is displayed.
  */
  public boolean isOutlineDrawn() {
    return outline;
  }

  /**Returns true if a tooltip will be displayed in with a sliding appearance.
  */
  public boolean isSlidingTooltip() {
    return sliding;
  }

  /**Returns whether button state on/off state is true.
  */
  public boolean isSticky() {
    return sticky;
  }

  public void paint(Graphics g) {
    // Offsets are computed once and reused until calcDim, a colour change or a border change
    // clears loaded. Without a parent nothing is drawn, since the background comes from the
    // parent.
    if(loaded == false) {
      if(getParent() == null) return;
      if(position == TOOLTIP && frame == null) setFrame();

      fore=getForeground();
      back=opaque ? background : getParent().getBackground();
      darker=back.darker();
      Dimension dn=getSize();
      wid=dn.width;
      hgt=dn.height;
      wless1=wid - 1;
      hless1=hgt - 1;
      if(info.img != null) {
        imgxoff=(wid - info.img.getWidth(null))/2;
        if(imgxoff < 0) imgxoff=0;
      }
      if(position != TOOLTIP) {
        FontMetrics fm=getFontMetrics(currft);
        int txtwidth=fm.stringWidth(text);

        // Center the label (and image) within the button.
        if(position == LABEL_NORTH || position == LABEL_SOUTH) {
          int imgyh=0;
          if(info.img != null) imgyh=border + info.img.getHeight(null);
          // garea is the free space split above and below. For example, height 63, border 8, image
          // 24 and font height 15 with descent 3 give imgyh 32, garea 8. SOUTH puts the image at y
          // 8 and the baseline at 63-8-3=52. NORTH puts the baseline at 20 and the image at 31.
          int garea=(hgt - imgyh - fm.getHeight())/2;
          textxoff=(wid - txtwidth)/2;
          if(position == LABEL_SOUTH) {
            imgyoff=garea;
            textyoff=hgt - garea - fm.getDescent();
          }
          else {
            textyoff=garea + fm.getHeight() - fm.getDescent();
            imgyoff=garea + fm.getHeight() + border;
          }
        }
        else {
          if(info.img != null) {
            int imgheight=info.img.getHeight(null);
            if(imgheight >= hgt) imgyoff=0;
            else imgyoff=(hgt - imgheight)/2;
            // For example, width 114, image 24, border 8 and text 50 give imgxoff 16. EAST puts
            // the text at 48; WEST puts the text at 16 and the image at 74.
            imgxoff=(wid - info.img.getWidth(null) - border - txtwidth)/2;
            if(position == LABEL_EAST) {
              textxoff=imgxoff + info.img.getWidth(null) + border;
            }
            else {    // LABEL_WEST
              textxoff=imgxoff;
              imgxoff=textxoff + txtwidth + border;
            }
          }
          else textxoff=(wid - txtwidth)/2;
          // The line box is centred and its baseline sits a descent above its bottom.
          textyoff=(hgt - fm.getHeight())/2 + fm.getHeight() - fm.getDescent();
        }
      }
      else if(info.img != null) {
        imgyoff=(hgt - info.img.getHeight(null))/2;
        if(imgyoff < 0) imgyoff=0;
      }
      loaded=true;
    }

    if(opaque == true) {
      g.setColor(back);
      g.fillRect(0, 0, wid, hgt);
    }

    // Highlight only upgrades a NORMAL state and never overrides a pressed one.
    if(highlight == true && action == NORMAL && isEnabled()) {
      action=HLIGHT;
      exited=false;
    }
    if(sticky == true && isdown == true) {
      action=DEPRESS;
    }
  // The default shows the image and label without a border.
    switch(action) {
      // With no break outside the if, a highlighted button whose pointer has left falls through to
      // NORMAL and is drawn unbordered, using the alternate image when gray-out is on.
      case HLIGHT:    // The basic 3D-er.
        if(exited == false) {
          if(info.img != null) g.drawImage(info.img, imgxoff, imgyoff, null);
          drawLabel(g);
          paintBorder(g, wid, hgt, true, back, border_width,
          outline, fore);
          break;
        }
      case NORMAL:
      default:
        if(info.img != null) {
          // With gray-out on, the alternate image is shown even while enabled, so the true image
          // appears only when lit, pressed or released.
          if(grayed_out == true) g.drawImage(altimg, imgxoff, imgyoff, null);
          else if(!isEnabled()) g.drawImage(altimg, imgxoff, imgyoff, null);
          else {
            g.drawImage(info.img, imgxoff, imgyoff, null);
          }
        }
        drawLabel(g);
        break;

      case DEPRESS:
        if(info.img != null) g.drawImage(darkened ? darkimg : info.img, imgxoff + 1, imgyoff + 1, null);
        if(position != TOOLTIP){
          g.setColor(fore);
          g.setFont(currft);
          g.drawString(text, textxoff + 1, textyoff + 1);
        }
        paintBorder(g, wid, hgt, false, back, border_width,
        outline, fore);
        break;

      case RELEASED:
        if(info.img != null) g.drawImage(info.img, imgxoff, imgyoff, null);
        drawLabel(g);
        paintBorder(g, wid, hgt, true, back, border_width,
        outline, fore);
        break;
    }
  }

  /* Paints the border on the button.
     @param g Graphics object to draw border onto.
     @param wdt Width of the bordered area.
     @param hst Height of the bordered area.
     @param raised Use a 'raised' border if true, 'lowered' otherwise.
     @param bg Color of the background.
     @param width Number of 3D rectangles drawn for the border.
     @param drawOutline Defines whether or not to draw a simple outline.
     @param outlineColor Color of the outer border.  Ignored if no outline.
  */
  public void paintBorder(Graphics g, int wdt, int hst, boolean raised, Color bg, int width, boolean drawOutline, Color outlineColor) {

    // This tests the field while the loop uses the width parameter. Each extra ring is inset one
    // pixel. With width 2 on 66x63, the rings are drawn at (0,0,65,62) and (1,1,63,60).
    if(border_width == 0) return;
    int x=0;
    int y=0;
    int wi=wdt - 1;
    int hi=hst - 1;
    g.setColor(bg);
    for(int i=0 ; i < width; i++) {
      g.draw3DRect(x++, y++, wi, hi, raised);
      wi -= 2;
      hi -= 2;
    }
    // The outline uses the size cached by paint, not wdt and hst, and covers the outermost 3D
    // ring.
    if(drawOutline == true) {
      g.setColor(outlineColor);
      g.drawRect(0, 0, wless1, hless1);
    }
  }

  /**
   * Transient helpers are rebuilt first, since default reading restores only the non-transient
   * fields. The image follows as an int length and that many bytes, 0 meaning none. It must stay
   * in step with writeObject.
   */
  private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
    handle=this;
    info=new ImageInfo();
    addListeners();
    s.defaultReadObject();
    int size=s.readInt();
    if(size == 0) return;
    byte[] b=new byte[size];
    s.readFully(b);
    info.img=Toolkit.getDefaultToolkit().createImage(b);
    prepareImage(info.img, this);
    createAlt();
  }

  private void releaseButton() {
    isdown=false;
    action=NORMAL;
    repaint();
  }

  /**Removes an ActionListener from the list.
     @param listener An ActionListener object.
  */
  public synchronized void removeActionListener(ActionListener listener) {
    listeners.removeElement(listener);
  }

  /**Removes an EnterExitListener from the list.
     @param object An EnterExitListener object.
  */
  public void removeEnterExitListener(Object object) {
    eelisteners.removeElement(object);
  }

  /**Sets the (Action) command for the button, none is created upon construction.
  */
  public void setActionCommand(String command) {
    this.command=command;
  }

  /**Sets the border inset area.  This does not alter the size of the image but the
     position of the label text.
     @param border The size of the border.
  */
  public void setBorderInset(int border) {
    // Negative insets become 0. With a fixed preferred size only the layout is redone.
    if(border < 0) this.border=0;
    else this.border=border;
    if(prefdimset == true) loaded=false;
    else calcDim();
  }

  /**Sets the width of the ring drawn around the button in addition to the 3D border.
     @param border_width Width  in pixels of the border.
  */
  public void setBorderWidth(int border_width) {
    if(border_width < 0) return;
    this.border_width=border_width;
  }

  /**Sets the color used to draw the remaining pixels inside the border area when the
     image does not fill the button.
  */
  public void setButtonBackground(Color color) {
    // Used only when opaque; otherwise paint takes the parent's background.
    loaded=false;
    background=color;
  }

 /**Changes the depression state of a sticky button.
     @param depressed Specifies if the button will be depressed.
  */
  public void setDepressed(boolean depressed) {
    // Only sticky buttons respond. Pressing in a group releases the previously held button;
    // releasing a held grouped button clears the shared holder. No action is fired.
    if(sticky == true) {
      if(depressed == true && isdown == false) {
        isdown=true;
        action=DEPRESS;
        repaint();
        if(ingroup == true && currbutton != this) {
          if(currbutton != null) currbutton.releaseButton();
          currbutton=this;
        }
      }
      else {
        if(isdown) {
          releaseButton();
          if(ingroup == true) currbutton=null;
        }
      }
    }
  }

  /**Sets the button image to be drawn in a darkened state when depressed.  This will
     override the gray-out effects while active.
  */
  public void setDownDarkened(boolean darkened) {
    this.darkened=darkened;
    // darkimg reflects the image present at this call; setImageInfo does not rebuild it.
    if(darkened == true && info.img != null) {
      darkimg=createImage(new FilteredImageSource(info.img.getSource(), new DarkenFilter()));
      prepareImage(darkimg, this);
    }
  }

  public void setEnabled(boolean state) {
    super.setEnabled(state);
    // Reset the click state.
    action=NORMAL;
    repaint();
  }

  /** Specifies whether or not a button can be focus traversed via a keyboard.
      @param canfocus Can traverse button.
  */
  public void setFocusTraversable(boolean canfocus) {
    istraversable=canfocus;
  }

  public void setFont(Font font) {
    super.setFont(font);
    this.currft=font;
    // A tooltip button's size does not depend on the font, so no resize is needed.
    if(position != TOOLTIP) calcDim();
  }

  private void setFrame() {
    Component comp;
    for(comp=getParent(); comp != null;comp=comp.getParent()) {
      if(comp instanceof Frame) break;
    }
    if(comp != null) frame=(Frame)comp;
  }

  public void setGrayOutInverted(boolean inv) {
    inverted=inv;
    createAlt();
  }

  /**Sets whether an alternate grayed-image, or just the standard image will be used
     when the button is inactive (grayed-out).
  */
  public void setImageGrayOutEnabled(boolean state) {
    grayed_out=state;
  }

  public void setImageInfo(ImageInfo info) {
    this.info=info;
    createAlt();
    calcDim();
  }

  /**Sets the (button) group membership status of the button.  In a group, only one
     button may be depressed.
     @param group Specifies if the button will be placed in a group of buttons.  Any
        buttons in a group are ipso facto sticky.  To remove a button from a group,
        set the ingroup state false and reset the sticky state as necessary.
  */
  public void setInGroup(boolean group) {
    // Joining a group makes the button sticky, but leaving does not clear stickiness.
    if(group == true) setSticky(true);
    ingroup=group;
  }

  public void setLitup(boolean lit) {
    highlight=lit;
    action=NORMAL;
    repaint();
  }

  /*** Specifies whether or not the button area should be filled in with the button
       color.
  */
  public void setOpaque(boolean opaque) {
    this.opaque=opaque;
  }

  /**Specifies whether or not to draw an outline around the 3D effect of the button.
  */
  public void setOutlineDrawn(boolean drawOutline) {
    outline=drawOutline;
    // Because the outline covers the outer ring, a width of 1 is raised to 2 so one 3D ring stays
    // visible.
    if(drawOutline == true && border_width == 1) border_width=2;
  }

  public void setPreferredSize(Dimension prefdim) {

   /*
    *  If a Dimension is given as null the size is computed automatically.
   */
    if(prefdim == this.prefdim) return;
    if(prefdim == null) prefdimset=false;
    else {
      this.prefdim=prefdim;
      prefdimset=true;
    }
    calcDim();
  }

  public void setRepeat(boolean repeat) {
    this.repeat=repeat;
    // Each call resets the interval to 60 ms, so setRepeatInterval must come after setRepeat.
    interval=60;
  }

  public void setRepeatInterval(long interval) {
    this.interval=interval;
  }

  /**Indicates whether oro not the tootip will appear with a sliding effect.
  */
  public void setSlidingTooltip(boolean sliding) {
    this.sliding=sliding;
  }

  /**Sets the button's behavior to keep state between clicks.  The default is false.
  */
  public void setSticky(boolean sticky) {
    this.sticky=sticky;
  }

  /**Sets the text for the button.
  */
  public void setText(String text) {
    if(text == null) this.text=EMPTY;
    else this.text=text;
    calcDim();
    repaint();
  }

  /**Sets the color of text on the button.
  */
  public void setTextColor(Color color) {
    setForeground(color);
    fore=color;
  }

  /**Sets the position of the text on the button.
  */
  public void setTextPosition(int position) {
    if(position < 0 || position >= POSITIONS) return;
    this.position=position;
    calcDim();
  }

  /**Sets the background color of the button's tooltip.
  */
  public void setTooltipBackground(Color color) {
    if(color == null) setBackground(Color.white);
    else setBackground(color);
  }

  /**Sets the tooltip's position when displayed (LABEL_NORTH or LABEL_SOUTH).
  */
  public void setTooltipPosition(int where) {
    if(where != LABEL_NORTH && where != LABEL_SOUTH) return;
    ttpos=where;
  }

  /**Sets the time, in milliseconds, to wait before a button's tip is shown.
  */
  public void setTooltipTimeDelay(long delay) {
    boxwait=delay;
  }

  public void update(Graphics g) {
    paint(g);
  }

  public boolean willRepeat() {
    return repeat;
  }

  /**
   * Writes the length and bytes that readObject expects after the default fields. An image with no
   * file is written as length 0 and is not restored.
   */
  private void writeObject(ObjectOutputStream s) throws IOException {
    s.defaultWriteObject();
    if(info.img != null && info.file != null) {   // an image given as an Image object has no file to store
      int size=(int)info.file.length();
      s.writeInt(size);
      FileInputStream p=new FileInputStream(info.file);
      int bytes;
      byte[] b=new byte[512];
      while((bytes=p.read(b)) > -1) s.write(b, 0, bytes);
      p.close();
      s.flush();
    }
    else s.writeInt(0);
  }

  /*  MouseMotionHandler class
  */
  static class MouseMotionHandler extends MouseMotionAdapter {
    private final IEButton owner;

    MouseMotionHandler(IEButton owner) {
      this.owner=owner;
    }
    public void mouseDragged(MouseEvent event) {
      if(owner.isEnabled() == false) return;

      // Dragging out stops repeating and un-highlights. Dragging back restores the pressed look
      // but does not restart repeating.
      if(!owner.contains(event.getX(), event.getY())) {
        owner.canrepeat=false;
        if(owner.exited == false) owner.ma.mouseExited(event);
      }
      else if(owner.exited == true) {
        owner.fireEnterExit(true);
        owner.exited=false;
        owner.action=DEPRESS;
        owner.repaint();
      }
    }
  }

  /*  FocusHandler class
  */
  private static class FocusHandler extends FocusAdapter {
    private final IEButton owner;

    FocusHandler(IEButton owner) {
      this.owner=owner;
    }
    public void focusGained(FocusEvent event) {
      if(owner.istraversable == false) return;
      owner.exited=false;
      owner.action=HLIGHT;
      owner.handle.repaint();
    }
    public void focusLost(FocusEvent event) {
      if(owner.istraversable == false) return;
      owner.exited=true;
      owner.action=NORMAL;
      owner.handle.repaint();
    }
  }

  /*  KeyHandler class
  */
  private static class KeyHandler extends KeyAdapter {
    private final IEButton owner;
    boolean down;

    KeyHandler(IEButton owner) {
      this.owner=owner;
    }
    public void keyPressed(KeyEvent event) {
      if(owner.istraversable == false) return;
      // down suppresses auto-repeated key presses, so one press depresses once.
      if(down == false && (event.getKeyCode() == KeyEvent.VK_ENTER || event.getKeyCode() == KeyEvent.VK_SPACE)) {
        down=true;
        owner.action=DEPRESS;
        owner.handle.repaint();
      }
    }
    public void keyReleased(KeyEvent event) {
      if(owner.istraversable == false) return;
      if(event.getKeyCode() == KeyEvent.VK_ENTER || event.getKeyCode() == KeyEvent.VK_SPACE) {
        down=false;
        owner.fireAction();
        owner.action=RELEASED;
        owner.handle.repaint();
      }
    }
    public void keyTyped(KeyEvent evt) {}
  }

  /* RepeatThread class
  */
  static class RepeatThread extends Thread {
    private final IEButton owner;

    RepeatThread(IEButton owner) {
      this.owner=owner;
    }
    /**
     * The first action comes 300 ms after the press, then one every interval, floored at 5 ms.
     * Here fireAction runs on this thread, not the AWT event thread. canrepeat is tested after
     * each sleep so a release during the wait fires nothing more.
     */
    public void run() {
      if(owner.interval < 5L) owner.interval=5L;
      try{
        Thread.sleep(300L);
      }
      catch(InterruptedException e) {};
      while(true) {
        if(owner.canrepeat == false) break;
        try{
          Thread.sleep(owner.interval);
        }
        catch(InterruptedException e) {
          break;
        }
        if(owner.canrepeat == false) break;
        owner.fireAction();
      }
      // Clearing rp lets the next press start a fresh thread.
      owner.rp=null;
    }
  }

  /* MouseHandler class
  */
  static class MouseHandler extends MouseAdapter{
    private final IEButton owner;

    MouseHandler(IEButton owner) {
      this.owner=owner;
    }
    public void mouseEntered(MouseEvent event) {
      if(owner.isEnabled() == false) return;
      owner.fireEnterExit(true);
      // The held grouped button still reports entry but keeps its pressed look and shows no
      // tooltip.
      if(IEButton.currbutton == owner.handle) return;
      owner.exited=false;
      if(owner.highlight == false) {
        owner.action=HLIGHT;
        owner.repaint();
      }

      // At most one tooltip thread runs, and only for tooltip-positioned buttons with text.
      if(owner.position == TOOLTIP && owner.text.equals(EMPTY) == false && owner.runner == null) {
        owner.runner=new TooltipThread(owner);
        owner.canrun=true;
        owner.runner.start();
      }
    }

    /* Stops the tooltip thread and closes its box, locking as the thread does.
    */
    private void closeTooltip() {
      // Locks the same monitor as TooltipThread, so a box is never created or resized after this
      // has run.
      synchronized(owner) {
        owner.canrun=false;
        if(owner.txtbox != null) {
          owner.txtbox.dispose();
          owner.txtbox=null;
        }
      }
    }

    public void mouseExited(MouseEvent event) {
      if(owner.isEnabled() == false) return;
      if(IEButton.currbutton == owner.handle) return;
      owner.exited=true;
      closeTooltip();
      owner.action=NORMAL;
      owner.repaint();
      owner.fireEnterExit(false);
    }

    public void mousePressed(MouseEvent event) {
      if(owner.isEnabled() == false) return;
      closeTooltip();

      // The thread is only started for a button that is not the group's held one. The later start
      // at the second repeat check is skipped by its rp == null test, so only one RepeatThread
      // runs per press.
      if(owner.repeat == true && IEButton.currbutton != owner.handle && owner.rp == null) {
        owner.canrepeat=true;
        owner.rp=new RepeatThread(owner);
        owner.rp.start();
      }
      // Toggling on fires the action on press. Toggling off returns early here, and the action
      // fires from mouseReleased instead, where isdown is already false or currbutton already
      // null.
      if(owner.sticky == true) {
      // If the button is already the depressed one, then it must be reset to normal.
        if(owner.isdown == true) {
          owner.isdown=false;
          owner.canrepeat=false;
          if(owner.ingroup == true) IEButton.currbutton=null;
          return;
        }
        owner.isdown=true;
        owner.fireAction();
        if(owner.ingroup == true && IEButton.currbutton != owner.handle) {
          if(IEButton.currbutton != null) IEButton.currbutton.releaseButton();
          IEButton.currbutton=owner.handle;
        }
      }
      owner.action=DEPRESS;
      owner.repaint();
      if(owner.repeat == true && owner.rp == null) {
        owner.canrepeat=true;
        owner.rp=new RepeatThread(owner);
        owner.rp.start();
      }
    }

    /**
     * A plain button fires only if released inside its bounds. A grouped button fires only when
     * the press just cleared currbutton. A lone sticky button fires only when the press just
     * toggled it up.
     */
    public void mouseReleased(MouseEvent event) {
      if(owner.isEnabled() == false) return;
      if(owner.sticky == false) {
        owner.canrepeat=false;
        if(owner.contains(event.getX(), event.getY())) {
          owner.action=HLIGHT;
          owner.repaint();
          owner.fireAction();
        }
      }
      else if(owner.ingroup) {
        if(IEButton.currbutton == null) {
          owner.action=HLIGHT;
          owner.repaint();
          owner.fireAction();
        }
      }
      else if(owner.isdown == false) {      // Sticky button.
        owner.action=HLIGHT;
        owner.repaint();
        owner.fireAction();
      }
    }
  }

  /* TooltipThread class
  */
  static class TooltipThread extends Thread {
    private final IEButton owner;

    TooltipThread(IEButton owner) {
      this.owner=owner;
    }
    public void run() {
      if(owner.canrun == false) {
        owner.runner=null;
        return;
      }
      try{
        Thread.sleep(owner.boxwait);
      }
      catch(InterruptedException e) {
        owner.runner=null;
        return;
      }
      int i=0;
      Dimension dim;
      int hgt;
      int wid;
      Point pt;
      int corr;
      // canrun is checked again after the sleep, because the pointer may have left or pressed
      // during the delay. Without a Frame there is no owner for the tooltip window.
      synchronized(owner) {
        if(owner.canrun == false || IEButton.frame == null) {
          owner.runner=null;
          return;
        }
        owner.txtbox=new TooltipBox(owner);
        dim=owner.txtbox.getSize();
        hgt=dim.height;
        wid=dim.width;
        pt=owner.handle.getLocationOnScreen();

        if(owner.sliding == false) {
          if(owner.ttpos == LABEL_SOUTH) {
            owner.txtbox.setLocation(pt.x, pt.y + owner.handle.getSize().height + 1);
          }
          else {
            owner.txtbox.setLocation(pt.x, pt.y - dim.height - 1);
          }
          owner.txtbox.setVisible(true);
          owner.runner=null;
          return;
        }
        // For a sliding tip, corr becomes the bottom edge of the final box. The box then grows one
        // pixel every 5 ms with that edge fixed, or with its bottom fixed at the button top when
        // shown above. A 20-pixel tip takes about 19 steps, near 95 ms.
        corr=pt.y + owner.handle.getSize().height + 1;
        if(owner.ttpos == LABEL_SOUTH) owner.txtbox.setLocation(pt.x, corr);
        else owner.txtbox.setLocation(pt.x, pt.y - 1);
        owner.txtbox.setSize(1, 1);
        owner.txtbox.setVisible(true);
        i=2;
        corr+=hgt;          // Bottom edge of a tooltip shown below the button.
      }

      // Grow the tooltip one pixel at a time for the sliding effect.
      for(; i <= hgt; i++) {
        try{
          Thread.sleep(5L);
        }
        catch(InterruptedException e) {
          break;
        }
        synchronized(owner) {
          if(owner.canrun == false || owner.txtbox == null) break;
          if(owner.ttpos == LABEL_SOUTH) owner.txtbox.setBounds(pt.x, corr - i, wid, i);
          else owner.txtbox.setBounds(pt.x, pt.y - i, wid, i);
        }
      }
      owner.runner=null;
    }
  }

  /* TooltipBox class
  */
  private static class TooltipBox extends Window {
    private final IEButton owner;

    TooltipBox(IEButton owner) {
      super(IEButton.frame);
      this.owner=owner;
      this.setBackground(owner.handle.getBackground());
      setLayout(new BorderLayout());
      Label txt=new Label(owner.text, Label.CENTER);
      txt.setFont(owner.currft);
      txt.setForeground(owner.fore);
      add(txt, BorderLayout.CENTER);
      // The label is sized by BorderLayout once. The layout is then dropped so the one-pixel
      // growth steps do not lay the label out again.
      this.pack();
      setLayout(null);
    }

    /**
     * The one-pixel inset leaves room for the rectangle drawn in paint.
     */
    public Insets getInsets() {
      return new Insets(1, 1, 1, 1);
    }

    public void paint(Graphics g) {
      Dimension dim=getSize();
      // Nothing is drawn once the tooltip has been cancelled.
      if(owner.canrun == false) return;
      g.drawRect(0, 0, dim.width - 1, dim.height - 1);
    }
  }

  /*  GrayFilter
  */
  private static class GrayFilter extends RGBImageFilter {
    public GrayFilter() {
      // Palette filtering is valid because each result depends only on the colour, not on x or y.
      canFilterIndexColorModel=true;
    }
    public int filterRGB(int x, int y, int rgb) {
      // This averages the three channels and keeps alpha. For example, 0xFF336699 gives
      // (51+102+153)/3 = 102, so 0xFF666666.
      int gray=(((rgb & 0x00ff0000) >> 16) + ((rgb & 0x0000ff00) >> 8) + (rgb & 0x0000ff))/3;
      return (rgb & 0xff000000) + (gray << 16) + (gray << 8) + gray;
    }
  }

/*  InvertFilter Class
*/
  static class InvertFilter extends RGBImageFilter {
    public InvertFilter() {
      canFilterIndexColorModel=true;
    }
    public int filterRGB(int x, int y, int rgb) {
      // Flips the colour bits and keeps alpha. For example, 0xFF336699 becomes 0xFFCC9966.
      return( rgb ^ 0x00ffffff);
    }
  }

  /*  DarkenFilter Class
  */
  static class DarkenFilter extends RGBImageFilter {
    public DarkenFilter() {
      canFilterIndexColorModel=true;
    }
    public int filterRGB(int x, int y, int rgb) {
      // Clears bits 0x50 in each channel, lowering it by at most 80 and keeping alpha. For
      // example, 0xFF336699 becomes 0xFF232689.
      return (rgb & ~0x505050);
    }
  }
}
