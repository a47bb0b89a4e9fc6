/*
 * Defines a step applied to a view that may be absent, with three shared instances that set the
 * view visible, gone or invisible.
 */
package com.torlator.aweref.view.editor;

import android.view.View;

import com.google.common.base.Optional;

public interface Action {

    /**
     * Implementations receive Optional.absent() when there is no view, and the built-in instances
     * then change nothing.
     */
    void action(Optional<? extends View> view);

    public static final Action VISIBLE = new Action() {
        @Override
        public void action(Optional<? extends View> view) {
            if (view.isPresent()) {
                view.get().setVisibility(View.VISIBLE);
            }
        }
    };

    public static final Action GONE = new Action() {
        @Override
        public void action(Optional<? extends View> view) {
            if (view.isPresent()) {
                view.get().setVisibility(View.GONE);
            }
        }
    };

    public static final Action INVISIBLE = new Action() {
        @Override
        public void action(Optional<? extends View> view) {
            if (view.isPresent()) {
                view.get().setVisibility(View.INVISIBLE);
            }
        }
    };
}
