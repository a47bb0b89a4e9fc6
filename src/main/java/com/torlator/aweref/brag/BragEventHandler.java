/*
 * Contract for handlers that accept brag events and report whether all of their criteria are met.
 */
package com.torlator.aweref.brag;

import com.torlator.aweref.brag.event.BragEvent;

public interface BragEventHandler {
  public boolean canHandle(BragEvent event);

  public boolean isAllCriteriaMet();

  public void onEvent(BragEvent event);
}
