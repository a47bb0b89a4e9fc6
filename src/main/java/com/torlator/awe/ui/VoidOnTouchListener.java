package com.torlator.awe.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Returning true consumes the event, so the view's own touch and click handling never runs.
 */
public class VoidOnTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //this view should NOT listen for any touch events... so pass True.
        return true;
    }
}
