/*
 * Sends a deep-linked video to a screen chosen by authentication state. onCreate reads the
 * required video id, then asks the AuthenticationAgent from the IoC container for the current
 * state. The listener callback starts the next activity with the same id and any referral. It then
 * finishes this activity, which shows nothing of its own.
 */
package com.torlator.aweref.deeplink;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torlator.awe.AweActivity;
import com.torlator.awe.auth.authentication.AuthenticationAgent;
import com.torlator.awe.auth.authentication.AuthenticationState;
import com.torlator.awe.auth.authentication.AuthenticationStateRequestListener;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.deeplink.ReferralUtil;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.aweref.VideoDetailsActivity;
import com.torlator.aweref.auth.VideoRequestHandlerActivity;
import com.torlator.tools.Log;

/**
 * Looks at the authentication state during deeplink and takes them directly to
 * the {@link VideoDetailsActivity} if the state from the {@link AuthenticationAgent}
 * is not authenticated, if it is authenticated
 * it will attempt to take them directly to the {@link VideoRequestHandlerActivity}.
 */
public class DeepLinkVideoProxyActivity extends AweActivity {
    private static final String TAG = DeepLinkVideoProxyActivity.class.getSimpleName();
    private static final String EXTRA_VIDEO_ID = "EXTRA_VIDEO_ID";

    private String mVideoId;

    AuthenticationAgent mAuthenticationAgent;

    /**
     * DefaultVideoPlayerIntentBuilder uses this intent; the id must be non-empty, or readExtras
     * finishes the activity at once.
     */
    public static Intent newIntent(Context context, String videoId) {
        Intent intent = new Intent(context, DeepLinkVideoProxyActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readExtras();

        // readExtras may already have called finish(), and this check keeps a missing id from
        // starting an authentication request.
        if (!isFinishing()) {
            requestAuthenticationState();
        }
    }

    protected void readExtras() {
        Intent intent = this.getIntent();
        if (intent != null) {
            mVideoId = intent.getStringExtra(EXTRA_VIDEO_ID);
        }

        if (TextUtils.isEmpty(mVideoId)) {
            Log.e(TAG, "VideoId is required!");
            this.finish();
        }
    }

    /**
     * Authenticated users go to VideoRequestHandlerActivity and others to VideoDetailsActivity,
     * both tagged with the "DEEP_LINK" source; a referral carried on this activity's own intent is
     * copied onto the new one.
     */
    protected void onAuthenticationStateRecieved(AuthenticationState authenticationState) {
        Maybe<String, Void> maybeReferral = ReferralUtil.getReferral(getIntent());
        Intent intent;

        if (authenticationState.isAuthenticated()) {
            intent = VideoRequestHandlerActivity.newIntent(this, mVideoId, "DEEP_LINK");
        } else {
            intent = VideoDetailsActivity.newIntent(this, mVideoId, "DEEP_LINK");
        }
        if (maybeReferral.isPresent()) {
            ReferralUtil.putReferral(intent, maybeReferral.getObject());
        }
        startActivity(intent);
        // Finishing after starting the target means Back from the video screen skips this proxy.
        finish();
    }
    /**
     * Forwards the agent's answer to onAuthenticationStateRecieved, which picks the destination.
     */
    AuthenticationStateRequestListener mAuthenticationStateRequestListener =
            new AuthenticationStateRequestListener() {
                @Override
                public void onAuthenticationState(AuthenticationState state) {
                    onAuthenticationStateRecieved(state);
                }
            };

    private void requestAuthenticationState() {
        mAuthenticationAgent = IocContainerManager.getInstance().getIocContainer()
                .get(AuthenticationAgent.class);
        // If no AuthenticationAgent is registered, no request is made and no callback arrives.
        if (mAuthenticationAgent != null) {
            mAuthenticationAgent.requestAuthenticationState(mAuthenticationStateRequestListener);
        }
    }
}
