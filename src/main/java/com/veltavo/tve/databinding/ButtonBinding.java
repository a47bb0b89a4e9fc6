/*
 * Wraps a root view that is itself a Button; bind rejects null with a NullPointerException, then
 * casts, so any other view type throws ClassCastException.
 */
package com.veltavo.tve.databinding;

import android.view.View;
import android.widget.Button;

import java.util.Objects;

public final class ButtonBinding {
    public final Button button;

    public ButtonBinding(Button rootView, Button button) {
        this.button = button;
    }

    public static ButtonBinding bind(View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        Button button = (Button) rootView;
        return new ButtonBinding(button, button);
    }
}
