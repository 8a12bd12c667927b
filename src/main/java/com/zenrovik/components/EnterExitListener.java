package com.zenrovik.components;

import java.util.EventListener;

/**Receives an EnterExitEvent when the cursor enters or leaves an IEButton.*/
public interface EnterExitListener extends EventListener {
  void buttonStateChanged(EnterExitEvent event);
}
