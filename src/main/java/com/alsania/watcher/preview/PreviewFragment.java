/*
 * Show detail fragment locked to the free preview container. It extends the inherited dependency
 * container with the preview module and inflates the preview layout. Analytics are posted only
 * when the last page view actually changes or a referral arrived with the arguments. A referral is
 * attached to that post and then cleared from the arguments.
 */
package com.alsania.watcher.preview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torlator.awe.AweApplication;
import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.deeplink.ReferralUtil;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.aweref.ui.showdetails.ShowDetailFragment;
import com.alsania.watcher.R;
import com.alsania.watcher.analytics.SNIAnalytics;
import com.alsania.watcher.preview.ioc.PreviewIocModulePlus;

/**
 * Show detail fragment for the free preview container.
 */

public class PreviewFragment extends ShowDetailFragment {

    /**
     * Passed to the superclass constructor as the container to show, together with the caller's
     * analytics section.
     */
    private static final String PREVIEW_CONTAINER_ID = "BRAWE3FREEPREVIEW";
    private static final String PREVIEW_TITLE = "Free Preview";

    /**
     * Use {@link #PreviewFragment(String)} instead.
     */
    @SuppressWarnings("unused")
    @Deprecated
    public PreviewFragment() {
    }

    /**
     * Android lint flags fragments that rely on a non-default constructor, because the system
     * recreates them through the empty one; this suppresses that check.
     */
    @SuppressLint("ValidFragment")
    public PreviewFragment(String analyticsSection) {
        super(PREVIEW_CONTAINER_ID, analyticsSection);
    }

    @Override
    protected IocContainer getContainerPlus(IocContainer container) {
        PreviewIocModulePlus previewIocModulePlus = container.get(PreviewIocModulePlus.class);
        // Extends the fragment's container with the preview module, so its bindings are added to
        // the ones the container already has.
        return container.plus(previewIocModulePlus);
    }

    @Override
    protected ViewGroup inflateRootView(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching the view to the parent container.
        return (ViewGroup) inflater.inflate(R.layout.awe_frag_preview, container, false);
    }

    @Override
    protected void postAnalytics() {
        AweApplication app = getAweActivity().getAweApplication();
        // The returned flag is true only when this page differs from the last recorded page view,
        // so returning to the same page without a referral posts nothing.
        boolean pageChanged = app.getAnalyticsManager().setLastPageViewEvent(SNIAnalytics.SAMPLE_VIDEOS_PAGE);
        Maybe<String, Void> maybeReferral = ReferralUtil.getReferral(getArguments());
        if (pageChanged || maybeReferral.isPresent()) {
            Bundle newVars = new Bundle();
            Analytics.setPageLevelVars(newVars);
            newVars.putString("AWEAnalyticsProgram", PREVIEW_TITLE);
            newVars.putString("AWEAnalyticsContentHub", getAnalyticsSection());
            if (maybeReferral.isPresent()) {
                newVars.putString("AWEAnalyticsReferral", maybeReferral.getObject());
                // The referral is removed after it is added to the variables, so it is reported
                // with this post and not carried into later ones.
                ReferralUtil.clearReferral(getArguments());
            }
            Analytics.post(SNIAnalytics.SAMPLE_VIDEOS_PAGE, newVars);
        }
    }
}
