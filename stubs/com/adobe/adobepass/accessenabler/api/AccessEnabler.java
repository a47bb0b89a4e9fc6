// Stand-in for the Adobe Pass AccessEnabler SDK (com.adobe.adobepass.accessenabler.api.AccessEnabler): a plain TV
// provider sign-in service that answers through its IAccessEnablerDelegate.
//  - setRequestor loads the provider list from the first service provider URL, which is the MVPD list of the
//    stand-in content server (a JSON array of objects with "mvpd" and, optionally, "displayName").
//  - The user is not signed in until a sign-in has gone through the whole flow: getAuthentication (provider list),
//    setSelectedProvider (the provider's login page, whose link leads to adobepass://android.app), then
//    getAuthenticationToken. The sign-in is then kept on the device until logout.
//  - Authorization tokens are given only to a signed-in user.
// Requests run one after another on a worker thread; every delegate callback is posted to the main thread.
package com.adobe.adobepass.accessenabler.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.adobe.adobepass.accessenabler.models.Event;
import com.adobe.adobepass.accessenabler.models.Mvpd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AccessEnabler {

    public static final int ACCESS_ENABLER_STATUS_SUCCESS = 1;
    public static final int ACCESS_ENABLER_STATUS_ERROR = 0;

    public static final String USER_NOT_AUTHENTICATED_ERROR = "User Not Authenticated Error";
    public static final String PROVIDER_NOT_SELECTED_ERROR = "Provider not Selected Error";
    public static final String GENERIC_AUTHENTICATION_ERROR = "Generic Authentication Error";

    /** Where the provider's login and logout pages send the web view when they are done. */
    public static final String REDIRECT_URL = "adobepass://android.app";

    private static final String TAG = "AccessEnabler";
    private static final String PREFS = "com.adobe.adobepass.accessenabler";
    private static final String KEY_MVPD_ID = "mvpd.id";
    private static final String KEY_MVPD_NAME = "mvpd.name";
    private static final String KEY_GUID = "guid";
    private static final int TOKEN_TTL_MS = 10 * 60 * 1000;

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "AccessEnabler");
        thread.setDaemon(true);
        return thread;
    });

    private final SharedPreferences mPrefs;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile IAccessEnablerDelegate mDelegate;

    // Touched on the worker thread only.
    private String mRequestorId;
    private String mSpUrl;
    private ArrayList<Mvpd> mMvpds;
    private Mvpd mPendingMvpd;

    private AccessEnabler(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static AccessEnabler getInstance(Context context) throws AccessEnablerException {
        if (context == null) {
            throw new AccessEnablerException("AccessEnabler needs a context");
        }
        return new AccessEnabler(context);
    }

    public void setDelegate(IAccessEnablerDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRequestor(final String requestorId, final String signedRequestorId, final ArrayList<String> spUrls) {
        WORKER.execute(() -> {
            mRequestorId = requestorId;
            mSpUrl = (spUrls == null || spUrls.isEmpty()) ? null : spUrls.get(0);
            mMvpds = loadMvpds();
            final int status = mMvpds != null ? ACCESS_ENABLER_STATUS_SUCCESS : ACCESS_ENABLER_STATUS_ERROR;
            answer(delegate -> delegate.setRequestorComplete(status));
        });
    }

    public void checkAuthentication() {
        WORKER.execute(this::answerAuthenticationStatus);
    }

    /**
     * Signed in: the status. A provider already chosen: its login page. Otherwise: the provider list.
     */
    public void getAuthentication() {
        WORKER.execute(() -> {
            if (isAuthenticated()) {
                answerAuthenticationStatus();
            } else if (mPendingMvpd != null) {
                final String url = pageUrl("/adobepass/login", mPendingMvpd.getId());
                answer(delegate -> delegate.navigateToUrl(url));
            } else {
                if (mMvpds == null) {
                    mMvpds = loadMvpds();
                }
                final ArrayList<Mvpd> mvpds = mMvpds != null ? new ArrayList<>(mMvpds) : new ArrayList<Mvpd>();
                answer(delegate -> delegate.displayProviderDialog(mvpds));
            }
        });
    }

    /**
     * A provider id sends the user to that provider's login page; null cancels a sign-in in progress.
     */
    public void setSelectedProvider(final String mvpdId) {
        WORKER.execute(() -> {
            if (mvpdId == null) {
                mPendingMvpd = null;
                answerAuthenticationStatus(isAuthenticated() ? null : PROVIDER_NOT_SELECTED_ERROR);
                return;
            }
            final Mvpd mvpd = findMvpd(mvpdId);
            if (mvpd == null) {
                Log.w(TAG, "[setSelectedProvider] unknown provider " + mvpdId);
                answer(delegate -> delegate.setAuthenticationStatus(ACCESS_ENABLER_STATUS_ERROR,
                        GENERIC_AUTHENTICATION_ERROR));
            } else {
                mPendingMvpd = mvpd;
                final String url = pageUrl("/adobepass/login", mvpd.getId());
                answer(delegate -> delegate.navigateToUrl(url));
            }
        });
    }

    /**
     * Called once the provider's login page is done. The sign-in completes only for the provider whose login page
     * was handed out through setSelectedProvider.
     */
    public void getAuthenticationToken() {
        WORKER.execute(() -> {
            if (mPendingMvpd != null) {
                mPrefs.edit()
                        .putString(KEY_MVPD_ID, mPendingMvpd.getId())
                        .putString(KEY_MVPD_NAME, mPendingMvpd.getDisplayName())
                        .putString(KEY_GUID, UUID.randomUUID().toString())
                        .commit();
                mPendingMvpd = null;
            }
            answerAuthenticationStatus();
        });
    }

    public void getSelectedProvider() {
        WORKER.execute(() -> {
            final Mvpd mvpd = isAuthenticated() ? signedInMvpd() : mPendingMvpd;
            answer(delegate -> delegate.selectedProvider(mvpd));
        });
    }

    /**
     * Ends the sign-in on the device at once, then sends the user to the provider's logout page.
     */
    public void logout() {
        WORKER.execute(() -> {
            String mvpdId = mPrefs.getString(KEY_MVPD_ID, null);
            mPrefs.edit().clear().commit();
            mPendingMvpd = null;
            final String url = pageUrl("/adobepass/logout", mvpdId);
            answer(delegate -> delegate.navigateToUrl(url));
        });
    }

    /**
     * Answers setToken with a short-lived token for a signed-in user, and tokenRequestFailed otherwise. The
     * resource id is echoed back exactly as given.
     */
    public void getAuthorization(final String resourceId) {
        WORKER.execute(() -> {
            if (isAuthenticated()) {
                final String token = "<token><requestor>" + mRequestorId + "</requestor>"
                        + "<mvpd>" + mPrefs.getString(KEY_MVPD_ID, "") + "</mvpd>"
                        + "<guid>" + mPrefs.getString(KEY_GUID, "") + "</guid>"
                        + "<issued>" + System.currentTimeMillis() + "</issued>"
                        + "<ttl>" + TOKEN_TTL_MS + "</ttl></token>";
                answer(delegate -> delegate.setToken(token, resourceId));
            } else {
                answer(delegate -> delegate.tokenRequestFailed(resourceId, USER_NOT_AUTHENTICATED_ERROR,
                        "No TV provider is signed in."));
            }
        });
    }

    private boolean isAuthenticated() {
        return mPrefs.getString(KEY_MVPD_ID, null) != null;
    }

    private Mvpd signedInMvpd() {
        String id = mPrefs.getString(KEY_MVPD_ID, null);
        Mvpd mvpd = findMvpd(id);
        return mvpd != null ? mvpd : new Mvpd(id, mPrefs.getString(KEY_MVPD_NAME, id), mSpUrl);
    }

    private void answerAuthenticationStatus() {
        answerAuthenticationStatus(isAuthenticated() ? null : USER_NOT_AUTHENTICATED_ERROR);
    }

    /**
     * errorCode null: signed in. Either way the check is followed by tracking data, which carries the user's GUID
     * when signed in.
     */
    private void answerAuthenticationStatus(final String errorCode) {
        final ArrayList<String> data;
        if (errorCode == null) {
            answer(delegate -> delegate.setAuthenticationStatus(ACCESS_ENABLER_STATUS_SUCCESS, ""));
            data = new ArrayList<>(Arrays.asList("true", mPrefs.getString(KEY_MVPD_ID, null),
                    mPrefs.getString(KEY_GUID, null)));
        } else {
            answer(delegate -> delegate.setAuthenticationStatus(ACCESS_ENABLER_STATUS_ERROR, errorCode));
            data = new ArrayList<>(Arrays.asList("false"));
        }
        answer(delegate -> delegate.sendTrackingData(new Event(Event.AUTHENTICATION_CHECKED), data));
    }

    private Mvpd findMvpd(String id) {
        if (mMvpds != null && id != null) {
            for (Mvpd mvpd : mMvpds) {
                if (id.equals(mvpd.getId())) {
                    return mvpd;
                }
            }
        }
        return null;
    }

    private String pageUrl(String path, String mvpdId) {
        Uri.Builder builder = Uri.parse(mSpUrl).buildUpon()
                .path(path)
                .clearQuery()
                .appendQueryParameter("requestor", mRequestorId);
        if (mvpdId != null) {
            builder.appendQueryParameter("mvpd", mvpdId);
        }
        return builder.appendQueryParameter("redirect_url", REDIRECT_URL).build().toString();
    }

    /** The provider list, or null when it cannot be loaded. */
    private ArrayList<Mvpd> loadMvpds() {
        if (mSpUrl == null) {
            Log.w(TAG, "[loadMvpds] no service provider URL");
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mSpUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.w(TAG, "[loadMvpds] " + mSpUrl + " answered " + connection.getResponseCode());
                    return null;
                }
                JSONArray json = new JSONArray(read(connection.getInputStream()));
                ArrayList<Mvpd> mvpds = new ArrayList<>();
                for (int i = 0; i < json.length(); i++) {
                    JSONObject entry = json.getJSONObject(i);
                    String id = entry.getString("mvpd");
                    mvpds.add(new Mvpd(id, entry.optString("displayName", id), mSpUrl));
                }
                return mvpds;
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "[loadMvpds] cannot load the provider list from " + mSpUrl, e);
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private interface Callback {
        void call(IAccessEnablerDelegate delegate);
    }

    private void answer(final Callback callback) {
        mMainHandler.post(() -> {
            IAccessEnablerDelegate delegate = mDelegate;
            if (delegate != null) {
                callback.call(delegate);
            }
        });
    }
}
