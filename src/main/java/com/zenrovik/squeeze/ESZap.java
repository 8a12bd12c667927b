package com.zenrovik.squeeze;

// The modal error message.

class ESZap extends ESMsg {

  ESZap(String msg) {
    super(msg);
  }
}
