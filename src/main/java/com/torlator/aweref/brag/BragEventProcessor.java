/*
 * Contract for turning one brag event into another when shouldProcess accepts it.
 */
package com.torlator.aweref.brag;

import com.torlator.aweref.brag.event.BragEvent;

public interface BragEventProcessor {
  public boolean shouldProcess(BragEvent event);
  public BragEvent process(BragEvent event);
}
