package com.torlator.awe.navigation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Delegates back press to any registered listener
 */
public class BackPressDelegator {

    /**
     * Weak references keep registration from holding listeners alive. Cleared entries are pruned
     * only while iterating in onBackPressed.
     */
    private List<WeakReference<OnBackPressedListener>> mListeners = new ArrayList<>();

    /**
     * When back is pressed, notify listeners until one returns true
     */
    public boolean onBackPressed() {
        boolean pressHandled = false;
        // Listeners are asked in registration order, and the loop stops at the first one that
        // returns true. Later listeners are not called, and their cleared references are not
        // pruned.
        for(Iterator<WeakReference<OnBackPressedListener>> iterator = mListeners.iterator();
            !pressHandled && iterator.hasNext();){

            WeakReference<OnBackPressedListener> ref = iterator.next();
            OnBackPressedListener listener = ref.get();
            if(listener == null){ // listener has been gc'ed, clean the reference as well
                iterator.remove();
            } else {
                pressHandled = listener.onBackPressed();
            }
        }

        return pressHandled;
    }

    /**
     * Add a listener to the set of listeners keeping a weak reference such that
     * if we forget to clean it up, it will be cleared for us
     */
    public void addListener(OnBackPressedListener listener){
        // There is no duplicate check, so adding the same listener twice registers it twice.
        mListeners.add(new WeakReference<>(listener));
    }

    /**
     * Remove a listener from the set of listeners
     */
    public void removeListener(OnBackPressedListener listener){
        // A null listener does nothing. Every entry equal to the listener is removed, not just the
        // first.
        if(listener != null) { // prevent NPEs
            for (Iterator<WeakReference<OnBackPressedListener>> iterator = mListeners.iterator();
                 iterator.hasNext(); ) {
                WeakReference<OnBackPressedListener> ref = iterator.next();
                OnBackPressedListener l = ref.get();
                if(l != null && l.equals(listener)) {
                    iterator.remove();
                }
            }
        }
    }
}
