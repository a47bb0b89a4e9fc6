package com.torlator.awe.auth.theplatform;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.torlator.tools.Log;

/**
 * Tokenizes video URLs off the main thread: the authorization token, when there is one, is added to
 * the URL as its "auth" query parameter, and a URL needing no token is passed on as it is. The
 * stream itself is not contacted here, so a stream that fails is reported by the player. The
 * outcome is sent as a local broadcast that {@link #getFilter()} matches:
 * {@link #ACTION_URL_TOKENIZED} with {@link #EXTRA_TOKENIZED_URL}, or
 * {@link #ACTION_TOKENIZATION_FAILED} with {@link #EXTRA_ERROR}. Both carry the URL as the caller
 * passed it in {@link #EXTRA_URL}.
 */
public class ThePlatformTokenizationService extends IntentService {

    private static final String TAG = ThePlatformTokenizationService.class.getSimpleName();

    private static final String SERVICE_NAME = "ThePlatformTokenization";

    public static final String ACTION_TOKENIZE_URL = "com.torlator.awe.auth.theplatform.action.TOKENIZE_URL";
    public static final String ACTION_URL_TOKENIZED = "com.torlator.awe.auth.theplatform.action.URL_TOKENIZED";
    public static final String ACTION_TOKENIZATION_FAILED = "com.torlator.awe.auth.theplatform.action.TOKENIZATION_FAILED";

    public static final String EXTRA_URL = "com.torlator.awe.auth.theplatform.extra.URL";
    public static final String EXTRA_AUTH_TOKEN = "com.torlator.awe.auth.theplatform.extra.AUTH_TOKEN";
    public static final String EXTRA_TOKENIZED_URL = "com.torlator.awe.auth.theplatform.extra.TOKENIZED_URL";
    public static final String EXTRA_ERROR = "com.torlator.awe.auth.theplatform.extra.ERROR";

    /**
     * The URL is not an absolute http or https URL, so no token can be added to it.
     */
    public static final int ERROR_INVALID_URL = 1;

    private static final String PARAM_AUTH = "auth";

    public ThePlatformTokenizationService() {
        super(SERVICE_NAME);
    }

    /**
     * Matches both result broadcasts.
     */
    public static IntentFilter getFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_URL_TOKENIZED);
        filter.addAction(ACTION_TOKENIZATION_FAILED);
        return filter;
    }

    /**
     * Starts tokenizing the URL; the result comes as a local broadcast.
     *
     * @param authZToken the authorization token, or null when the video needs none
     */
    public static void tokenizeUrl(Context context, String url, String authZToken) {
        Intent intent = new Intent(context, ThePlatformTokenizationService.class);
        intent.setAction(ACTION_TOKENIZE_URL);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_AUTH_TOKEN, authZToken);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !ACTION_TOKENIZE_URL.equals(intent.getAction())) {
            return;
        }

        String url = intent.getStringExtra(EXTRA_URL);
        String authZToken = intent.getStringExtra(EXTRA_AUTH_TOKEN);

        Intent result;
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri == null || TextUtils.isEmpty(uri.getHost())
                || !("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))) {
            Log.w(TAG, "Cannot tokenize URL: " + url);
            result = new Intent(ACTION_TOKENIZATION_FAILED);
            result.putExtra(EXTRA_ERROR, ERROR_INVALID_URL);
        } else {
            String tokenizedUrl = TextUtils.isEmpty(authZToken) ? url
                    : uri.buildUpon().appendQueryParameter(PARAM_AUTH, authZToken).build().toString();
            result = new Intent(ACTION_URL_TOKENIZED);
            result.putExtra(EXTRA_TOKENIZED_URL, tokenizedUrl);
        }
        result.putExtra(EXTRA_URL, url);

        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
    }
}
