// Stand-in for the IAB Open Measurement SDK (OMID partner library; not served): one measured ad: its view, the views over it, and whether it runs.
package com.iab.omid.library.discovery2.adsession;

import android.view.View;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class AdSession {
    private final AdSessionConfiguration configuration;
    private final AdSessionContext context;
    private final List<View> friendlyObstructions = new ArrayList<>();
    private WeakReference<View> adView = new WeakReference<>(null);
    private boolean started;
    private boolean finished;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        return new AdSession(configuration, context);
    }

    public void registerAdView(View view) {
        if (!finished) adView = new WeakReference<>(view);
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
        if (!finished && view != null && !friendlyObstructions.contains(view)) friendlyObstructions.add(view);
    }

    /** Starts the session. */
    public void f() {
        if (!finished) started = true;
    }

    /** Finishes the session; it measures nothing after. */
    public void c() {
        finished = true;
        adView = new WeakReference<>(null);
    }

    /** Removes every friendly obstruction. */
    public void e() {
        friendlyObstructions.clear();
    }

    public boolean isStarted() {
        return started && !finished;
    }

    public View getAdView() {
        return adView.get();
    }

    public List<View> getFriendlyObstructions() {
        return friendlyObstructions;
    }

    public AdSessionContext getContext() {
        return context;
    }
}
