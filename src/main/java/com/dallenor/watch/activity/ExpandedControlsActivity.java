/*
 * Extends the Cast framework's expanded controller screen with a closed-captions toggle in the
 * first button slot, driven by the app's shared CastManager. Each start or resume rebuilds the
 * wiring: the captions button, a subscription to caption status that swaps the icon, and a
 * UIMediaController. That controller's listener re-runs the button setup on status and metadata
 * changes. Pause drops the status subscription. Stop disposes the controller and clears the
 * references, so the next start fetches the context again.
 */
package com.dallenor.watch.activity;

import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;
import com.welrevel.watcher.R;
import com.dallenor.watch.MainApplication;

import rx.Subscriber;
import rx.Subscription;

import unnamed.CastManager;

public class ExpandedControlsActivity extends ExpandedControllerActivity {

    private Subscription castStatusSubscription;

    private CastManager remotePlayerContext;
    private UIMediaController mediaController;
    private ImageView captionsButton;

    /**
     * One instance is reused across setups; it is attached to each new UIMediaController and
     * detached before that controller is disposed.
     */
    private RemoteMediaClient.Listener remoteStatusListener = new RemoteStatusListener();

    @Override
    protected void onStart() {
        // Fetched before setupMediaController, which skips setup while it is null.
        remotePlayerContext = MainApplication.getRemotePlayerContext();
        setupMediaController();
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.expanded_controller, menu);
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item);
        return true;
    }

    private void subscribeCastStatus() {
        // onNext switches to the UI thread with runOnUiThread before touching the button, and
        // onCompleted ends the subscription.
        castStatusSubscription = remotePlayerContext.observeCastStatus().subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(final Boolean enabled) {
                ExpandedControlsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("ChromecastPlayerCtx", "CC Status updated to be: " + String.valueOf(enabled));
                        updateCaptionsIcon(enabled);
                    }
                });
            }
        });
    }

    /**
     * Returns early when no cast context exists. Otherwise it first releases any earlier
     * subscription and controller, so running from both onStart and onResume does not leave
     * duplicate listeners or subscriptions.
     */
    private void setupMediaController() {
        if (remotePlayerContext == null) {
            return;
        }
        if (castStatusSubscription != null) {
            castStatusSubscription.unsubscribe();
        }
        if (mediaController != null) {
            mediaController.setPostRemoteMediaClientListener(null);
            mediaController.dispose();
        }
        // The captions button must be assigned before subscribeCastStatus, because status updates
        // call updateCaptionsIcon on it.
        setupCaptionsButton();
        subscribeCastStatus();
        mediaController = new UIMediaController(this);
        mediaController.setPostRemoteMediaClientListener(remoteStatusListener);
        remotePlayerContext.parseIsPlayingAdFromMediaStatus(null);
        remotePlayerContext.parseAdBreaksFromMediaStatus(null);
        remotePlayerContext.updateMediaStatus();
    }

    private void setupCaptionsButton() {
        // Slot 0 of the expanded controller's button row holds captions; each click toggles
        // captions through the manager and then redraws the icon.
        captionsButton = getButtonImageViewAt(0);
        captionsButton.setEnabled(true);
        captionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remotePlayerContext.toggleCaptions();
                updateCaptionsIcon(!remotePlayerContext.isCaptionsEnabled());
            }
        });
    }

    /**
     * true shows the selected captions drawable, false the plain one.
     */
    private void updateCaptionsIcon(boolean enable) {
        if (enable) {
            captionsButton.setImageResource(R.drawable.captions_selected);
        } else {
            captionsButton.setImageResource(R.drawable.captions);
        }
    }

    @Override
    public void onResume() {
        setupMediaController();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Only the subscription is dropped here; the media controller stays until onStop, and
        // onResume rebuilds both.
        if (castStatusSubscription != null) {
            castStatusSubscription.unsubscribe();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mediaController != null) {
            mediaController.setPostRemoteMediaClientListener(null);
            mediaController.dispose();
            mediaController = null;
        }
        if (castStatusSubscription != null) {
            castStatusSubscription.unsubscribe();
        }
        // Cleared so the next onStart fetches the context from MainApplication again and
        // setupMediaController starts from nothing.
        castStatusSubscription = null;
        remotePlayerContext = null;

        super.onStop();
    }

    /**
     * Status and metadata updates rebuild the captions button; the other callbacks do nothing.
     */
    public class RemoteStatusListener implements RemoteMediaClient.Listener {
        @Override
        public void onStatusUpdated() {
            Log.w("ChromecastPlayerCtx", "onStatuaUpdated");
            setupCaptionsButton();
        }

        @Override
        public void onMetadataUpdated() {
            Log.w("ChromecastPlayerCtx", "onMetadataUpdated");
            setupCaptionsButton();
        }

        @Override
        public void onQueueStatusUpdated() {}

        @Override
        public void onPreloadStatusUpdated() {}

        @Override
        public void onSendingRemoteMediaRequest() {}

        @Override
        public void onAdBreakStatusUpdated() {}
    }
}
