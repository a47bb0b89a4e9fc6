/*
 * Re-dispatches AccessEnabler callbacks through an Android Handler. Every override copies its
 * arguments into final locals, posts an anonymous Runnable and returns at once, and the wrapped
 * delegate makes the same call later from the handler's queue. No state is kept beyond the two
 * constructor arguments, and no callback is filtered, merged or reordered.
 */
package com.torlator.awe.adobepass;

import android.os.Handler;

import com.adobe.adobepass.accessenabler.api.IAccessEnablerDelegate;
import com.adobe.adobepass.accessenabler.models.Event;
import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.adobe.adobepass.accessenabler.models.Mvpd;

import java.util.ArrayList;

/**
 * The delegate handed to AccessEnabler. Each callback is posted to the given handler and passed
 * on there, so the agent's delegate runs on the handler's thread, in the order the callbacks came.
 */
public class AccessEnablerDelegate implements IAccessEnablerDelegate {

    /**
     * Its Looper decides which thread the wrapped delegate runs on; post is the only call made on
     * it.
     */
    private final Handler mHandler;
    /**
     * Receives every callback unchanged, with the same argument values AccessEnabler passed in.
     */
    private final IAccessEnablerDelegate mDelegate;

    /**
     * Neither argument is checked. A null handler fails at post on the caller's thread, and a null
     * delegate fails inside the posted Runnable, both only when the first callback arrives.
     */
    public AccessEnablerDelegate(Handler handler, IAccessEnablerDelegate delegate) {
        mHandler = handler;
        mDelegate = delegate;
    }

    @Override
    public void setRequestorComplete(final int status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDelegate.setRequestorComplete(status);
            }
        });
    }

    @Override
    public void setAuthenticationStatus(final int status, final String errorCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDelegate.setAuthenticationStatus(status, errorCode);
            }
        });
    }

    /**
     * The token and its resource id travel in one Runnable, so the pair always reaches the
     * delegate together.
     */
    @Override
    public void setToken(final String token, final String resourceId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDelegate.setToken(token, resourceId);
            }
        });
    }

    @Override
    public void tokenRequestFailed(final String resourceId, final String errorCode, final String errorDescription) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDelegate.tokenRequestFailed(resourceId, errorCode, errorDescription);
            }
        });
    }

    @Override
    public void selectedProvider(final Mvpd mvpd) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDelegate.selectedProvider(mvpd);
            }
        });
    }

    /**
     * The list reference is forwarded, not copied here, so the delegate sees what the list holds
     * when the Runnable runs rather than when the callback came.
     */
    @Override
    public void displayProviderDialog(final ArrayList<Mvpd> mvpds) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDelegate.displayProviderDialog(mvpds);
            }
        });
    }

    @Override
    public void navigateToUrl(final String url) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDelegate.navigateToUrl(url);
            }
        });
    }

    @Override
    public void sendTrackingData(final Event event, final ArrayList<String> data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDelegate.sendTrackingData(event, data);
            }
        });
    }

    @Override
    public void setMetadataStatus(final MetadataKey key, final MetadataStatus status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDelegate.setMetadataStatus(key, status);
            }
        });
    }

    @Override
    public void preauthorizedResources(final ArrayList<String> resources) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDelegate.preauthorizedResources(resources);
            }
        });
    }
}
