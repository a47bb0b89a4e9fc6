/*
 * Wraps a possibly null View for chained edits: edit is the only public way in, action applies an
 * Action unconditionally, and ifIsTrue applies it only when the Condition holds, with each
 * returning the same editor.
 */
package com.torlator.aweref.view.editor;

import android.view.View;

import com.google.common.base.Optional;

public final class ViewEditor {

    private View mView;

    public static ViewEditor edit(View view) {
        return new ViewEditor(view);
    }

    protected ViewEditor(View view) {
        mView = view;
    }

    public Optional<View> getView() {
        return Optional.fromNullable(mView);
    }

    public ViewEditor ifIsTrue(Condition condition, Action action) {
        if (condition.isTrue(getView())) {
            action.action(getView());
        }
        return this;
    }

    public ViewEditor action(Action action) {
        action.action(getView());
        return this;
    }
}
