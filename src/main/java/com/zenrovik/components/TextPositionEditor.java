package com.zenrovik.components;

import java.beans.PropertyEditorSupport;

/**Edits a button's text position as one of the tags TOOLTIP, LABEL_SOUTH, LABEL_EAST, LABEL_NORTH, LABEL_WEST.
*/
public class TextPositionEditor extends PropertyEditorSupport {
  private static final String[] TAGS={"TOOLTIP", "LABEL_SOUTH", "LABEL_EAST", "LABEL_NORTH", "LABEL_WEST"};

  public String[] getTags() {
    return TAGS.clone();
  }

  public String getAsText() {
    return TAGS[((Integer)getValue()).intValue()];
  }

  public void setAsText(String tag) {
    for(int i=0; i < IEButton.POSITIONS; i++) {
      if(TAGS[i].equals(tag)) {
        setValue(Integer.valueOf(i));
        return;
      }
    }
    throw new IllegalArgumentException("Not a text position: " + tag);
  }
}
