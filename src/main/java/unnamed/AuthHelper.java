package unnamed;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

/**
 * Background checks of the provider sign-in, and signing out through the provider's page.
 */
public class AuthHelper {
    private final AuthManager authManager;

    public AuthHelper(AuthManager authManager) {
        this.authManager = authManager;
    }

    public void checkAuthenticationState(Activity activity, WebView webView) {
        Log.i("AuthHelper", "authenticated: " + authManager.isAuthenticated());
    }

    /**
     * Opens the provider's sign-out page in the web view and forgets the sign-in.
     */
    public void logout(Activity activity, WebView webView) {
        String uri = authManager.isAuthenticated() ? authManager.getMvpdId() : null;
        authManager.signOut();
        if (uri != null && webView != null) {
            webView.loadUrl(MvpdManager.logoutUrl(activity, uri));
        }
    }
}
