package com.torlator.awe.navigation;

import android.view.KeyEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Delegates key press to any registered listener
 */
public class KeyPressDelegator {

    /**
     * Weak references keep registration from holding listeners alive. Cleared entries are pruned
     * during key dispatch.
     */
    private List<WeakReference<OnKeyPressedListener>> mListeners = new ArrayList<>();

    /**
     * When key is pressed, notify listeners
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean pressHandled = false;
        // Unlike back presses, every live listener sees the key even after one has handled it. The
        // result is true if any listener returned true.
        for(Iterator<WeakReference<OnKeyPressedListener>> iterator = mListeners.iterator();
            iterator.hasNext();){

            WeakReference<OnKeyPressedListener> ref = iterator.next();
            OnKeyPressedListener listener = ref.get();
            if(listener == null){ // listener has been gc'ed, clean the reference as well
                iterator.remove();
            } else {
                if(listener.onKeyDown(keyCode, event)) {
                    pressHandled = true;
                }
            }
        }

        return pressHandled;
    }

    /**
     * When key is released, notify listeners
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every live listener sees the release. The result is true if any of them returned true.
        boolean pressHandled = false;
        for(Iterator<WeakReference<OnKeyPressedListener>> iterator = mListeners.iterator();
            iterator.hasNext();){

            WeakReference<OnKeyPressedListener> ref = iterator.next();
            OnKeyPressedListener listener = ref.get();
            if(listener == null){ // listener has been gc'ed, clean the reference as well
                iterator.remove();
            } else {
                if(listener.onKeyUp(keyCode, event)) {
                    pressHandled = true;
                }
            }
        }

        return pressHandled;
    }

    /**
     * Add a listener to the set of listeners keeping a weak reference such that
     * if we forget to clean it up, it will be cleared for us
     */
    public void addListener(OnKeyPressedListener listener){
        // There is no duplicate check, so a listener added twice is notified twice per key.
        mListeners.add(new WeakReference<>(listener));
    }

    /**
     * Remove a listener from the set of listeners
     */
    public void removeListener(OnKeyPressedListener listener){
        // A null listener does nothing. All entries equal to the listener are removed.
        if(listener != null) { // prevent NPEs
            for (Iterator<WeakReference<OnKeyPressedListener>> iterator = mListeners.iterator();
                 iterator.hasNext(); ) {
                WeakReference<OnKeyPressedListener> ref = iterator.next();
                OnKeyPressedListener l = ref.get();
                if(l != null && l.equals(listener)) {
                    iterator.remove();
                }
            }
        }
    }
}
