/*
 * Drives IEButton through its bean description the way a visual builder does: it reads the
 * property, event and method descriptors, sets properties from text through their editors, shows
 * the button in a frame, and saves the button and reads it back. A noisy PNG, written once before
 * all tests, serves as the image file. Each test sends the builder's report into its own byte
 * stream, which the event test compares line by line. Every paint and mouse event goes through
 * SwingUtilities.invokeAndWait, so it finishes on the event thread before the next step or
 * assertion.
 */
package com.zenrovik.components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import beanbuilder.BeanBuilder;

// IEButton's bean description, used as a visual builder uses it (the builder stand-in).

public class IEButtonBeanInfoTest {
  static File picture;
  /**
   * Collects what the builder prints; a new stream comes with each test object, so each test
   * starts with it empty.
   */
  ByteArrayOutputStream reported = new ByteArrayOutputStream();

  /** A noisy 64x64 PNG: some kilobytes, more than one block of a serialized stream. */
  @BeforeClass
  public static void picture() throws Exception {
    BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
    // The fixed seed gives the same noise, and so the same file size, on every run; random pixels
    // leave PNG's compression little to remove, which keeps the file above 4096 bytes.
    Random r = new Random(1);
    for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, r.nextInt());
    picture = File.createTempFile("picture", ".png");
    ImageIO.write(img, "png", picture);
    assertTrue(picture.length() > 4096);
  }

  @Test
  public void theBeanInfoGivesPropertiesWithNamesAndEditorsTheEventsAndTheMethod() throws Exception {
    BeanInfo info = new BeanBuilder(new PrintStream(reported)).info;
    Map<String, PropertyDescriptor> props = new HashMap<>();
    // Keyed by programmatic name, such as ImageInfo; display names are checked separately.
    for (PropertyDescriptor p : info.getPropertyDescriptors()) props.put(p.getName(), p);
    assertEquals(26, props.size());
    ResourceBundle names = ResourceBundle.getBundle("com.zenrovik.components.IEButtonResources");
    Set<String> shown = new HashSet<>();
    for (PropertyDescriptor p : props.values()) shown.add(p.getDisplayName());
    // The display names must equal exactly the set of the bundle's values, so a property without a
    // bundle entry, or an entry that no property uses, fails here.
    assertEquals(new HashSet<>(Collections.list(names.getKeys()).stream().map(names::getString).collect(Collectors.toList())), shown);
    assertEquals("Image", props.get("ImageInfo").getDisplayName());
    assertEquals(ImageInfoEditor.class, props.get("ImageInfo").getPropertyEditorClass());
    assertEquals(TextPositionEditor.class, props.get("TextPosition").getPropertyEditorClass());
    assertEquals(PreferredSizeEditor.class, props.get("PreferredSize").getPropertyEditorClass());
    assertEquals("Darkened when down", props.get("DownDarkened").getDisplayName());

    Map<String, EventSetDescriptor> events = new HashMap<>();
    for (EventSetDescriptor e : info.getEventSetDescriptors()) events.put(e.getName(), e);
    assertEquals("Pushing the button", events.get("action").getDisplayName());
    assertEquals(ActionListener.class, events.get("action").getListenerType());
    assertEquals("Cursor enter or exit", events.get("enterExit").getDisplayName());
    assertEquals(EnterExitListener.class, events.get("enterExit").getListenerType());
    // Only the first method descriptor is checked.
    assertEquals("buttonStateChanged", info.getMethodDescriptors()[0].getName());
    assertNotNull(info.getIcon(BeanInfo.ICON_COLOR_32x32));
  }

  @Test
  public void theEditorsSetImageTextPositionAndPreferredSizeFromText() throws Exception {
    BeanBuilder builder = new BeanBuilder(new PrintStream(reported));
    IEButton button = new IEButton();
    builder.set(button, "ImageInfo", picture.getPath());
    builder.set(button, "TextPosition", "LABEL_EAST");
    // Width before the text is set, so the growth the label adds can be measured.
    int unlabelled = button.getPreferredSize().width;
    builder.set(button, "Text", "Home");
    assertTrue(button.getPreferredSize().width > unlabelled + 20); // measured with its label
    // The size editor takes two numbers separated by a comma; the lone "120" below is refused.
    builder.set(button, "PreferredSize", "120, 80");
    assertEquals(64, button.getImageInfo().img.getWidth(null));
    assertEquals(picture, button.getImageInfo().file);
    assertEquals(IEButton.LABEL_EAST, button.getTextPosition());
    assertEquals(new Dimension(120, 80), button.getPreferredSize());

    // Each refused text must throw and leave the property as it was, as the last assertion shows
    // for the text position.
    assertThrows(IllegalArgumentException.class, () -> builder.set(button, "ImageInfo", "no-such.gif"));
    assertThrows(IllegalArgumentException.class, () -> builder.set(button, "TextPosition", "LABEL_CENTRE"));
    assertThrows(IllegalArgumentException.class, () -> builder.set(button, "PreferredSize", "120"));
    assertEquals(IEButton.LABEL_EAST, button.getTextPosition());
  }

  @Test
  public void aShownButtonReportsItsActionAndEnterExitEvents() throws Exception {
    BeanBuilder builder = new BeanBuilder(new PrintStream(reported));
    IEButton button = new IEButton(null, "Go", IEButton.LABEL_EAST);
    Frame frame = builder.show(button);
    // Enter, press, release and exit, in that order; the press and release together give the one
    // action line in the report, between the entered and exited lines.
    for (int id : new int[] {MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_EXITED})
      SwingUtilities.invokeAndWait(() -> button.dispatchEvent(new MouseEvent(button, id, 0, MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false)));
    frame.dispose();
    String n = System.lineSeparator();
    assertEquals("enterExit: buttonStateChanged entered" + n + "action: actionPerformed" + n + "enterExit: buttonStateChanged exited" + n,
      reported.toString());
  }

  @Test
  public void aButtonResizedByItsLayoutCentresItsImageAgain() throws Exception {
    BeanBuilder builder = new BeanBuilder(new PrintStream(reported));
    IEButton button = new IEButton(ImageIO.read(picture));
    Frame frame = builder.show(button);
    // The frame's layout gives the button 80 x 80, so the 64 x 64 picture is first laid out at (80
    // - 64) / 2 = 8.
    assertEquals(new Dimension(80, 80), button.getSize());
    // This first paint computes and caches the layout for the 80 x 80 size.
    SwingUtilities.invokeAndWait(() -> button.paint(new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB).getGraphics()));
    SwingUtilities.invokeAndWait(() -> button.setSize(200, 200)); // as a layout stretches it
    BufferedImage shown = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    // After the resize the next paint must lay the image out again at (200 - 64) / 2 = 68, so (68,
    // 68) is inside the image, while (20, 20) and (67, 100), left of it, keep the black of the new
    // BufferedImage.
    SwingUtilities.invokeAndWait(() -> button.paint(shown.getGraphics()));
    frame.dispose();
    assertEquals(0, shown.getRGB(20, 20) & 0xffffff); // the image is no longer at 8, 8
    assertEquals(0, shown.getRGB(67, 100) & 0xffffff);
    assertTrue((shown.getRGB(68, 68) & 0xffffff) != 0);
  }

  @Test
  public void aSavedButtonReadsBackWithItsImageAndText() throws Exception {
    BeanBuilder builder = new BeanBuilder(new PrintStream(reported));
    IEButton button = new IEButton();
    builder.set(button, "ImageInfo", picture.getPath());
    builder.set(button, "Text", "Home");
    File saved = File.createTempFile("button", ".ser");
    // Writes the button to the file and returns a new button read from it; the noisy picture makes
    // the stream span more than one block.
    IEButton read = builder.saveAndLoad(button, saved);
    assertEquals("Home", read.getText());
    // pixels draws both images into 64 x 64 RGB buffers; the ImageIcon waits until the image that
    // was read back has loaded, so it is drawn whole.
    assertArrayEquals(pixels(button.getImageInfo().img), pixels(new ImageIcon(read.getImageInfo().img).getImage()));

    read = builder.saveAndLoad(new IEButton(ImageIO.read(picture), "Go"), saved); // an image with no file
    assertEquals("Go", read.getText());
  }

  @Test
  public void aDisabledButtonShowsItsImageGrayedWithItsTransparentPixelsStillClear() throws Exception {
    BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
    img.setRGB(2, 2, 0xffff0000); // the rest is transparent
    IEButton button = new IEButton(img);
    // Disabled before it is shown, so the button paints its grayed image, altimg, instead of the
    // original.
    button.setEnabled(false);
    Frame frame = new BeanBuilder(new PrintStream(reported)).show(button);
    new ImageIcon(button.altimg); // waits until it is made
    BufferedImage shown = new BufferedImage(button.getWidth(), button.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics g = shown.getGraphics();
    g.setColor(Color.white);
    // A white background, so a pixel that the grayed image leaves transparent must show white
    // unchanged.
    g.fillRect(0, 0, shown.getWidth(), shown.getHeight());
    SwingUtilities.invokeAndWait(() -> button.paint(g));
    frame.dispose();
    // The 20 x 20 image is expected centred in the button, so its pixel (2, 2) lands at (x + 2, y
    // + 2).
    int x = (shown.getWidth() - 20) / 2, y = (shown.getHeight() - 20) / 2;
    assertEquals(0x555555, shown.getRGB(x + 2, y + 2) & 0xffffff);
    assertEquals(0xffffff, shown.getRGB(x + 10, y + 10) & 0xffffff);
  }

  /**
   * Fixed at 64 x 64, the picture's size; any part a smaller image does not cover stays black in
   * both arrays.
   */
  static int[] pixels(Image img) {
    BufferedImage b = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
    b.getGraphics().drawImage(img, 0, 0, null);
    return b.getRGB(0, 0, 64, 64, null, 0, 64);
  }
}
