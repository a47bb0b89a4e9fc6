/*
 * Sets a view's visibility, and does nothing when the view is null.
 */
package com.torlator.aweref.view;

import android.view.View;

public class ViewUtils {

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
