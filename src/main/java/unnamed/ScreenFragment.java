/*
 * onCreateView inflates the layout, installs a WebView client that watches for the redirect URL,
 * and starts loading providers. Loading runs off the main thread and delivers the list to
 * showProviders, which adds one clickable row per provider. A row click goes to openSignIn, which
 * records the chosen provider and points the WebView at its sign-in page. When the WebView client
 * sees the redirect, it calls signedIn, which tells the AuthManager and finishes the activity with
 * a result. The subscription is kept in a field so that onDestroyView can cancel a load that is
 * still running.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dallenor.connectedtv.clientsdk.model.mvpd.Mvpd;
import com.dallenor.watch.MainApplication;
import com.welrevel.watcher.R;

import java.util.List;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The sign-in screen: the TV providers the brand API lists. Picking one opens that provider's
 * sign-in page; when the page sends the browser back to the app's redirect URL, the provider is
 * signed in and the screen returns with "resume_authorization", so the authorization that waited
 * goes on.
 */
public class ScreenFragment extends Fragment {
    /**
     * Key and value of the result extra that signedIn puts on the intent it returns to the caller.
     */
    public static final String RETURN_MESSAGE_EXTRA = "return_message_extra";
    public static final String RESUME_AUTHORIZATION = "resume_authorization";

    private FragmentAuthenticationFeaturedMvpdsBinding binding;
    private Subscription subscription;
    /**
     * Set by openSignIn and read by the WebView client. While it is null, even a redirect-URL load
     * is left to the WebView.
     */
    private Mvpd chosen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAuthenticationFeaturedMvpdsBinding.inflate(inflater, container, false);
        binding.setHelpText(getString(R.string.sign_in_help));
        binding.executePendingBindings();
        binding.authenticationWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A prefix match catches the redirect with any query attached, for example
                // REDIRECT_URL followed by "?code=1". Returning true keeps the WebView from
                // loading that URL.
                if (url.startsWith(MvpdManager.REDIRECT_URL) && chosen != null) {
                    signedIn(chosen);
                    return true;
                }
                return false;
            }
        });
        loadProviders();
        return binding.getRoot();
    }

    private void loadProviders() {
        // getMvpds(null) runs on the io scheduler. Results are observed on the main thread because
        // showProviders and the error dialog touch views.
        subscription = MainApplication.getApiComponent().getBrandApiClient().getMvpds(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<List<Mvpd>>() {
                    @Override
                    public void onSuccess(List<Mvpd> mvpds) {
                        showProviders(mvpds);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("ScreenFragment", "providers not loaded", e);
                        // Retry calls loadProviders again, which replaces the subscription field.
                        // Cancel only dismisses the dialog and leaves the provider list empty.
                        new AlertDialog.Builder(getContext())
                                .setMessage("The TV providers could not be loaded.")
                                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        loadProviders();
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null)
                                .show();
                    }
                });
    }

    void showProviders(List<Mvpd> mvpds) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final Mvpd mvpd : mvpds) {
            // Each row is inflated unattached and then added to the list container; its click
            // listener captures that row's own final mvpd.
            MvpdModelBinding row = MvpdModelBinding.inflate(inflater, binding.authenticationMvpds, false);
            row.setProvider(mvpd);
            row.setMvpdOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSignIn(mvpd);
                }
            });
            row.executePendingBindings();
            binding.authenticationMvpds.addView(row.getRoot());
        }
    }

    void openSignIn(Mvpd mvpd) {
        chosen = mvpd;
        // The list and the WebView share the screen: the list is hidden so that only the
        // provider's page shows.
        binding.authenticationMvpds.setVisibility(View.GONE);
        binding.authenticationWebview.setVisibility(View.VISIBLE);
        // The redirect_url query parameter is added through Uri.Builder, which encodes it. It
        // tells the provider page where to send the browser, which is the URL the client above
        // intercepts.
        binding.authenticationWebview.loadUrl(Uri.parse(mvpd.getUri()).buildUpon()
                .appendQueryParameter("redirect_url", MvpdManager.REDIRECT_URL).build().toString());
    }

    private void signedIn(Mvpd mvpd) {
        MainApplication.getSessionComponent().getAuthManager().signedIn(mvpd);
        // The caller gets RESULT_OK with RETURN_MESSAGE_EXTRA set to RESUME_AUTHORIZATION;
        // finish() then closes the activity hosting this fragment.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(RETURN_MESSAGE_EXTRA, RESUME_AUTHORIZATION));
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops onSuccess or onError from reaching views that no longer exist.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
