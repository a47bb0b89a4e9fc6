package unnamed;

import android.content.Context;
import android.net.Uri;

import com.dallenor.watch.MainApplication;
import com.welrevel.watcher.R;

/**
 * The signed-in TV provider as the screens show it.
 */
public class MvpdManager {
    /** Where a provider's sign-in or sign-out page sends the browser back to when it is done. */
    public static final String REDIRECT_URL = "watcher://auth/complete";

    private final AuthManager authManager;

    public MvpdManager(AuthManager authManager) {
        this.authManager = authManager;
    }

    /**
     * The signed-in provider's logo; the default provider image while signed in without one; null
     * when nobody is signed in.
     */
    public String getLogoUrl() {
        if (!authManager.isAuthenticated()) {
            return null;
        }
        String url = authManager.getMvpdImageUrl();
        return url != null ? url : MainApplication.getDefaultMvpdLogoUrl();
    }

    public String getMvpdId() {
        return authManager.getMvpdId();
    }

    static String logoutUrl(Context context, String mvpdId) {
        return Uri.parse(context.getString(R.string.api_endpoint)).buildUpon().path("/adobepass/logout")
                .appendQueryParameter("mvpd", mvpdId)
                .appendQueryParameter("redirect_url", REDIRECT_URL)
                .build().toString();
    }
}
