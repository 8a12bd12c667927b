package com.zenrovik.components;

import java.util.EventObject;

/**Sent when the cursor enters (state true) or leaves (state false) a button.*/
public class EnterExitEvent extends EventObject {
  private final boolean state;

  public EnterExitEvent(Object source, boolean state) {
    super(source);
    this.state=state;
  }

  public boolean getState() {
    return state;
  }
}
