/*
 * Gives typed access to the watch-now button of the button_watch_now layout. inflate() builds the
 * layout, optionally attaches it, and passes the new root to bind(), which finds the button by id
 * and throws if it is absent.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

public final class ButtonWatchNowBinding {

    public final Button watchNowButton;

    /**
     * The root layout argument is not stored; only the button is kept.
     */
    public ButtonWatchNowBinding(ConstraintLayout constraintLayout, Button button) {
        this.watchNowButton = button;
    }

    public static ButtonWatchNowBinding bind(View view) {
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.watchNowButton);
        if (button != null) {
            return new ButtonWatchNowBinding((ConstraintLayout) view, button);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.watchNowButton)));
    }

    public static ButtonWatchNowBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates with attachToRoot false so the call returns the layout's own root rather than
        // the parent; attaching is then done by hand.
        View inflate = layoutInflater.inflate(R.layout.button_watch_now, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
