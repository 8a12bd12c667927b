/*
 * Turns a Dimension into the text "width, height" and back.
 */
package com.zenrovik.components;

import java.awt.Dimension;
import java.beans.PropertyEditorSupport;

/**Edits a button's preferred size as "width, height".
*/
public class PreferredSizeEditor extends PropertyEditorSupport {

  public String getAsText() {
    Dimension d=(Dimension)getValue();
    return d.width + ", " + d.height;
  }

  public void setAsText(String text) {
    String[] parts=text.split(",");
    if(parts.length != 2) throw new IllegalArgumentException("Not \"width, height\": " + text);
    // " 120, 40" splits into " 120" and " 40", which are trimmed and parsed into Dimension(120,
    // 40); a part that is not a number throws NumberFormatException.
    setValue(new Dimension(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())));
  }
}
