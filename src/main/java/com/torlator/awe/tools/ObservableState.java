/*
 * Holds a Boolean that starts false and notifies every registered listener with the old and new
 * value whenever set changes it. Setting an equal value notifies nobody. Listeners live in a
 * HashSet, so adding one twice registers it once, and the order of notification is unspecified.
 */
package com.torlator.awe.tools;

import java.util.HashSet;

public class ObservableState {
  
  private HashSet<Listener> mListeners = new HashSet<Listener>();
  private Boolean mValue = Boolean.FALSE;
  
  public ObservableState() {
    // Empty Constructor
  }
  
  public ObservableState(Boolean intialValue) {
    set(intialValue);
  }
  
  public Boolean value() {
    return mValue;
  }
  
  public Boolean is(Boolean value) {
    return value().equals(value);
  }

  public ObservableState set(Boolean value) {
    // The comparison uses equals on the stored value, so passing a distinct but equal Boolean
    // object is not a change.
    if(!mValue.equals(value)) {
      stateChanged(mValue, value);
    }
    return this;
  }
  
  public ObservableState addListener(Listener l) {
    mListeners.add(l);
    
    // allow for invocation chaining
    return this;
  }
  
  public ObservableState removeListener(Listener l) {
    mListeners.remove(l);
    
    // allow for invocation chaining
    return this;
  }
  
  // Internal Utils
  protected void stateChanged(Boolean from, Boolean to) {
    // The value is stored before any listener runs, so a listener calling value() already sees the
    // new value.
    mValue = to;
    for (Listener l : mListeners) {
      l.onTransition(from, to);
    }
  }

  public static interface Listener {
    public void onTransition(Boolean from, Boolean to);
  }

}
