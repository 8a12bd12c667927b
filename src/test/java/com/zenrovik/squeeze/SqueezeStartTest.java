/*
 * Starts the program in the folder Kit.start returns, and checks that the main window shows with
 * its title and Help as its first menu, and that the bmpsq_info and applets folders now exist
 * there.
 */
package com.zenrovik.squeeze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class SqueezeStartTest {

  @Test
  public void startsIntoTheMainWindowAndMakesItsFolders() throws Exception {
    File dir = Kit.start();
    assertTrue(Bar.handle.isShowing());
    assertEquals("BMPsqueezer  (EvaluationSoftware)", Bar.handle.getTitle());
    assertEquals("Help", Bar.handle.getJMenuBar().getMenu(0).getText());
    assertTrue(new File(dir, "bmpsq_info").isDirectory());
    assertTrue(new File(dir, "applets").isDirectory());
  }
}
