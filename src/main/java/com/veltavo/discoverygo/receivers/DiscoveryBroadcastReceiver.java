/*
 * Handles a session-expiry broadcast by logging out the affiliate sign-in. On a matching intent it
 * records an analytics event, starts a sign-out, blanks the stored token and, when the app is on
 * screen, relaunches the launcher activity with a logout flag. Intents that do not match are
 * ignored.
 */
package com.veltavo.discoverygo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltavo.discoverygo.c.a.AffiliateSignIn;
import com.veltavo.discoverygo.e.a.AffiliateAnalytics;
import com.veltavo.discoverygo.e.StoredAffiliateSignIn;
import com.veltavo.discoverygo.f.LogTags;
import com.welrevel.watcher.R;

public class DiscoveryBroadcastReceiver extends BroadcastReceiver {
    private String TAG = LogTags.forClass(getClass());

    public static final String AUTH_SESSION_TTL = "auth_session_ttl";

    public static final String AFFILIATE_LOGOUT = "affiliate_logout";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The extra's value must equal the key string itself. A missing extra yields null, so such
        // intents do nothing.
        if (AUTH_SESSION_TTL.equals(intent.getStringExtra(AUTH_SESSION_TTL))) {
            AffiliateAnalytics.track(AffiliateAnalytics.Events.create(context, context.getString(R.string.analytics_t_mso_410)));
            // The callback is empty, so the outcome of the sign-out is ignored, and the token
            // below is blanked right away without waiting for it.
            com.veltavo.discoverygo.e.AffiliateSignOut.getInstance().signOut(context, new AffiliateSignIn.SignOutCallback() {
                @Override
                public void onSignOut(boolean signedOut) {
                }
            });
            StoredAffiliateSignIn.storeToken(context, "");
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's context.
            // FLAG_ACTIVITY_SINGLE_TOP reuses an existing top instance, which then gets the
            // AFFILIATE_LOGOUT extra as a new intent.
            if (com.veltavo.discoverygo.f.AppVisibility.isOnScreen()) {
                final Intent intentLauncher = com.veltavo.discoverygo.controls.b.AppIntents.launcherIntent(context, 0);
                intentLauncher.putExtra(AFFILIATE_LOGOUT, true);
                intentLauncher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentLauncher.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intentLauncher);
            }
        }
    }
}
