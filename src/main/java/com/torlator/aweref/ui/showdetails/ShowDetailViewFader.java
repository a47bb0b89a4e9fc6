/*
 * Callbacks through which a show detail screen lets an implementation fade its header views on
 * scroll and when the description is toggled.
 */
package com.torlator.aweref.ui.showdetails;

import android.view.View;

public interface ShowDetailViewFader {
    void onBindView(final View rootView);
    void onDescriptionToggled(final boolean isExpanded);
    void onContainerScroll(final View animatedView, final int diff);
}
