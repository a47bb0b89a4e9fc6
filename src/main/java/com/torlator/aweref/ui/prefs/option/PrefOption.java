/*
 * Contract for one preference row: build its view and reset its stored value to the default.
 */
package com.torlator.aweref.ui.prefs.option;

import android.view.View;
import android.view.ViewGroup;

public interface PrefOption<T> {
    View getView(ViewGroup parent);
    void restoreDefault();
}
