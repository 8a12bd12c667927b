package com.zenrovik.squeeze;

// The help pages, shown the way AboutBox shows its page.

class HelpBox extends AboutBox {

  HelpBox() {
    super(ESUtils.PRODUCT + " help", "help/help.html");
  }
}
