/*
 * Backs the main screen's top bar. setupMenu titles the provider item from the current sign-in
 * state, and handleMenuItem acts on taps: search stacks the search screen over the main container,
 * and the provider item either signs out or starts the sign-in activity. After a sign-out, refresh
 * has the activity rebuild its menu so the title can be read again.
 */
package unnamed;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;

import com.dallenor.watch.MainApplication;
import com.dallenor.watch.activity.AuthenticationActivity;
import com.dallenor.watch.activity.MainActivity;
import com.welrevel.watcher.R;

import mvvm.viewModel.ViewModel;

/**
 * MainActivity's view model: the top bar's actions. Search opens the search screen over the current
 * tab; the provider item signs in with a TV provider, or, signed in, signs out.
 */
public class MainViewModel extends ViewModel {
    private final MainActivity activity;
    private Menu menu;

    public MainViewModel(@Nullable State savedInstanceState, MainActivity activity) {
        super(savedInstanceState);
        this.activity = activity;
    }

    public void init() {
        // Records the main feature screen as the current screen with the app's navigation manager.
        MainApplication.getNavigationManager().setCurrentScreen(MainFeatureFragment.SCREEN_NAME);
    }

    public void refresh() {
        activity.invalidateOptionsMenu();
    }

    public void setupMenu(Menu menu) {
        this.menu = menu;
        MenuItem provider = menu.findItem(R.id.action_mvpd_logo);
        // findItem returns null when the menu has no provider item, so the title is set only if
        // the item exists.
        if (provider != null) {
            provider.setTitle(MainApplication.getSessionComponent().getAuthManager().isAuthenticated() ? R.string.sign_out : R.string.sign_in);
        }
    }

    public boolean handleMenuItem(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // Using add rather than replace keeps the current tab underneath, and the back-stack
            // entry lets Back remove the search screen.
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, new SearchFragment(), "SearchScreenTag")
                    .addToBackStack(null)
                    .commit();
            return true;
        }
        if (item.getItemId() == R.id.action_mvpd_logo) {
            AuthManager authManager = MainApplication.getSessionComponent().getAuthManager();
            if (authManager.isAuthenticated()) {
                MainApplication.getSessionComponent().getAuthHelper().logout(activity, new android.webkit.WebView(activity));
                // Rebuilding the menu lets setupMenu recompute the provider title from the auth
                // state.
                refresh();
            } else {
                activity.startActivityForResult(new Intent(activity, AuthenticationActivity.class), EpisodeAuthenticator.AUTHENTICATION_REQUEST_CODE);
            }
            return true;
        }
        // Any other item is left to the caller's default handling.
        return false;
    }
}
