/*
 * Plays live TV once a provider is signed in. authorize asks the session's AuthManager. When
 * signed in, it goes straight to onAuthorized. Otherwise it registers itself as the AuthManager's
 * pending authorization and opens AuthenticationActivity for a result under EpisodeAuthenticator's
 * request code. onAuthorized sends the placeholder to a connected cast device from position 0, or
 * else starts VideoPlayerActivity with the placeholder and the provider extras.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.dallenor.connectedtv.clientsdk.model.placeholder.PlaceHolder;
import com.dallenor.watch.MainApplication;
import com.dallenor.watch.activity.AuthenticationActivity;
import com.dallenor.watch.activity.VideoPlayerActivity;
import com.google.gson.Gson;

/**
 * Lets live TV (a placeholder item) play, which always needs a signed-in TV provider: without one
 * the provider picker opens first, and the authorization is resumed when it returns.
 */
public class PlaceHolderAuthenticator implements AuthManager.PendingAuthorization {
    protected final FragmentActivity activity;
    protected final CastManager castManager;
    protected final PlaceHolder placeHolder;

    public PlaceHolderAuthenticator(FragmentActivity activity, CastManager castManager, PlaceHolder placeHolder) {
        this.activity = activity;
        this.castManager = castManager;
        this.placeHolder = placeHolder;
    }

    public void authenticate() {
        authorize();
    }

    @Override
    public void authorize() {
        AuthManager authManager = MainApplication.getSessionComponent().getAuthManager();
        if (authManager.isAuthenticated()) {
            onAuthorized();
        } else {
            // Registered before the sign-in activity starts, so the pending authorization is
            // already held when that activity returns.
            authManager.setPendingAuthorization(this);
            activity.startActivityForResult(new Intent(activity, AuthenticationActivity.class),
                    EpisodeAuthenticator.AUTHENTICATION_REQUEST_CODE);
        }
    }

    public void onAuthorized() {
        AuthManager authManager = MainApplication.getSessionComponent().getAuthManager();
        // A null castManager means no casting at all, so the local player is used.
        if (castManager != null && castManager.isConnected()) {
            castManager.loadMedia(placeHolder, 0);
        } else {
            // The placeholder crosses to the player as Gson JSON under "placeholder", so the
            // receiving activity has to parse it back into a PlaceHolder.
            activity.startActivity(new Intent(activity, VideoPlayerActivity.class)
                    .putExtra("placeholder", new Gson().toJson(placeHolder))
                    .putExtra(IntentKeys.MVPD_ID, authManager.getMvpdId())
                    .putExtra(IntentKeys.MVPD_NAME, authManager.getMvpdId()));
        }
    }

    public void onAuthorizationFailed() {
        // A long toast on the calling activity; nothing is retried.
        Toast.makeText(activity, "Live TV needs a TV provider sign-in", Toast.LENGTH_LONG).show();
    }
}
