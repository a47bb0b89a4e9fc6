/*
 * Sends URLs to ThePlatformTokenizationService and passes the service's local broadcasts back to
 * one listener. The constructor registers a receiver under the service's filter. tokenizeUrl
 * forwards the URL and an optional authorization token to the service. For each broadcast, the
 * receiver reads the original URL and calls onUrlTokenized or onTokenizationError. The listener is
 * held only weakly, so a result that arrives before setListener, or after the listener is
 * collected, is logged and dropped.
 */
package com.torlator.awe.auth.theplatform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.torlator.awe.auth.UrlTokenizer;
import com.torlator.awe.auth.UrlTokenizerListener;
import com.torlator.tools.Log;

import java.lang.ref.WeakReference;

public class ThePlatformUrlTokenizer implements UrlTokenizer {

    private static final String TAG = ThePlatformUrlTokenizer.class.getSimpleName();

    private WeakReference<UrlTokenizerListener> mListenerRef;

    private Context mAppContext;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // mListenerRef is never null, because the constructor starts it as an empty reference,
            // but get() can return null.
            UrlTokenizerListener listener = mListenerRef.get();
            if (null == listener) {
                Log.w(TAG, "UrlTokenizerListener is null.");
            } else {
                // The original URL is read before the action is checked, so the success and
                // failure callbacks can both name the request they answer.
                String originalUrl = intent.getStringExtra(ThePlatformTokenizationService.EXTRA_URL);
                String action = intent.getAction();
                if (ThePlatformTokenizationService.ACTION_URL_TOKENIZED.equals(action)) {
                    String tokenizedUrl = intent
                            .getStringExtra(ThePlatformTokenizationService.EXTRA_TOKENIZED_URL);
                    listener.onUrlTokenized(originalUrl, tokenizedUrl);
                } else if (ThePlatformTokenizationService.ACTION_TOKENIZATION_FAILED
                        .equals(action)) {
                    // A broadcast without EXTRA_ERROR reads as 0 and takes the last branch; a
                    // broadcast with any other action calls neither callback.
                    int error = intent.getIntExtra(ThePlatformTokenizationService.EXTRA_ERROR, 0);
                    if (error == 1) {
                        listener.onTokenizationError(originalUrl, 0); // TODO: provide a
                                                                      // UrlTokenizerError code
                                                                      // here
                    } else if (error == 2) {
                        listener.onTokenizationError(originalUrl, 0);
                        //TODO: add a new UrlTokenizerError
                    } else {
                        listener.onTokenizationError(originalUrl, 0);
                        //TODO: translate HTTP_* error code into a UrlTokenizerError
                    }
                }
            }
        }
    };

    public ThePlatformUrlTokenizer(Context context) {
        mAppContext = context.getApplicationContext();
        // An empty reference, not null, lets onReceive call get() safely before any listener is
        // set.
        mListenerRef = new WeakReference<UrlTokenizerListener>(null);
        // Registration happens once, at construction, so broadcasts start arriving as soon as the
        // object exists.
        LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver,
                ThePlatformTokenizationService.getFilter());
    }

    @Override
    public void setListener(UrlTokenizerListener listener) {
        // Each call replaces the previous listener, so only the latest one gets callbacks.
        mListenerRef = new WeakReference<UrlTokenizerListener>(listener);
    }

    @Override
    public void tokenizeUrl(String url) {
        // Passes a null authorization token.
        tokenizeUrl(url, null);
    }

    @Override
    public void tokenizeUrl(String url, String authZToken) {
        // TextUtils.isEmpty is true for both null and "", so either one is logged and no request
        // is sent.
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "URL is null. Ignoring.");
        } else {
            // Uses the application context saved in the constructor, not the caller's context.
            ThePlatformTokenizationService.tokenizeUrl(mAppContext, url, authZToken);
        }
    }

}
