package unnamed;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.dallenor.connectedtv.clientsdk.model.episode.Episode;
import com.dallenor.watch.MainApplication;
import com.dallenor.watch.activity.AuthenticationActivity;
import com.dallenor.watch.activity.VideoPlayerActivity;
import com.google.gson.Gson;

/**
 * Lets an episode play: a free episode right away, a locked one (subscription needed) once a TV
 * provider is signed in. Without a sign-in the provider picker (AuthenticationActivity) opens, and
 * the authorization is resumed when the picker returns. Authorized, the episode plays on the Cast
 * device when one is connected, else in VideoPlayerActivity.
 */
public class EpisodeAuthenticator implements AuthManager.PendingAuthorization {
    public static final int AUTHENTICATION_REQUEST_CODE = 1;

    protected final FragmentActivity activity;
    protected final CastManager castManager;
    protected final Episode episode;

    public EpisodeAuthenticator(FragmentActivity activity, CastManager castManager, Episode episode) {
        this.activity = activity;
        this.castManager = castManager;
        this.episode = episode;
    }

    @Override
    public void authorize() {
        AuthManager authManager = MainApplication.getSessionComponent().getAuthManager();
        if (!Boolean.TRUE.equals(episode.getIsSubscriptionNeeded()) || authManager.isAuthenticated()) {
            onAuthorized();
        } else {
            authManager.setPendingAuthorization(this);
            activity.startActivityForResult(new Intent(activity, AuthenticationActivity.class), AUTHENTICATION_REQUEST_CODE);
        }
    }

    public void onAuthorized() {
        if (castManager != null && castManager.isConnected()) {
            castManager.loadMedia(episode, 0);
        } else {
            activity.startActivity(new Intent(activity, VideoPlayerActivity.class)
                    .putExtra("episode", new Gson().toJson(episode)));
        }
    }

    public void onAuthorizationFailed() {
        Toast.makeText(activity, "This episode needs a TV provider sign-in", Toast.LENGTH_LONG).show();
    }
}
