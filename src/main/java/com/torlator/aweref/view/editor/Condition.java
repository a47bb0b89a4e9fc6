/*
 * Tests a view that may be absent; VISIBLE is true only for a present view whose visibility is
 * VISIBLE.
 */
package com.torlator.aweref.view.editor;

import android.view.View;

import com.google.common.base.Optional;

public interface Condition {

    boolean isTrue(Optional<? extends View> view);

    public static final Condition VISIBLE = new Condition() {
        @Override
        public boolean isTrue(Optional<? extends View> view) {
            return view.isPresent() && view.get().getVisibility() == View.VISIBLE;
        }
    };
}
