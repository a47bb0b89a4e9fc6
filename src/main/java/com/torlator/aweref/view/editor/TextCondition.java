/*
 * Tests a piece of text, with the view passed alongside; EMPTY ignores the view and is true for
 * null or zero-length text.
 */
package com.torlator.aweref.view.editor;

import android.text.TextUtils;
import android.view.View;

import com.google.common.base.Optional;

public interface TextCondition {

    boolean isTrue(Optional<? extends View> optionView, CharSequence text);

    public static final TextCondition EMPTY = new TextCondition() {
        @Override
        public boolean isTrue(Optional<? extends View> optionView, CharSequence text) {
            return TextUtils.isEmpty(text);
        }
    };
}
