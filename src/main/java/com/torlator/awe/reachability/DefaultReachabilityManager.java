/*
 * Tests whether a configured URI answers and broadcasts the outcome to weakly held listeners. poke
 * reuses a fresh cached result; otherwise state is cleared and a test begins. The test reports
 * NO_DATA_CONNECTION at once when there is no active connected network, or runs an HTTP HEAD
 * request in a ConnectivityAsyncTask. Completion flows through onNewConnectivityResult to
 * onNewReachabilityStatus, which caches a timestamped result and delivers it to every listener.
 * mStateLock guards the listeners, the cached result and the current task and client.
 */
package com.torlator.awe.reachability;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torlator.log.Logger;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * A basic implementation of a manager that listens for reachability test results.  This
 * implementation of a reachability manager can do the following:
 * <ul>
 *     <li>Register listeners for reachability results.</li>
 *     <li>Determine if the system has a data connection before running a reachability test to save
 *     CPU cycles.  This implementation does not use
 *     {@link android.net.ConnectivityManager#CONNECTIVITY_ACTION} to do this.</li>
 * </ul>
 */
@SuppressWarnings("UnusedDeclaration")
public class DefaultReachabilityManager implements ReachabilityManager {
    private static final Logger LOGGER = new Logger(DefaultReachabilityManager.class.getSimpleName());

    private final Context mContext;
    private final ReachabilityConfig mConfig;

    /**
     * These are the task and client of the test in flight; both are replaced for each test and
     * torn down by clearCurrentState.
     */
    private ConnectivityAsyncTask mCurrentTask;
    private DefaultHttpClient mCurrentClient;
    /**
     * Java monitors are reentrant, so nested paths such as poke into clearCurrentState do not
     * block on this lock.
     */
    private Object mStateLock = new Object();
    /**
     * Null until a result arrives, and reset to null whenever state is cleared.
     */
    private ReachabilityResult mCachedResult;
    /**
     * With WeakHashMap backing, a listener held nowhere else drops out without being unregistered;
     * 8 is only the initial capacity.
     */
    private final Set<ReachabilityListener> mListeners = Collections.newSetFromMap(
            new WeakHashMap<ReachabilityListener, Boolean>(8));

    /**
     * ConnectivityAsyncTask holds its listener through a WeakReference, so keeping this one in a
     * field keeps it reachable for as long as the manager lives.
     */
    private final ConnectivityAsyncTask.ConnectivityListener mConnectivityListener =
            new ConnectivityAsyncTask.ConnectivityListener() {
                @Override
                public void onTaskCompleted(boolean wasSuccessful) {
                    onNewConnectivityResult(wasSuccessful);
                }
            };


    /**
     * Creates a new DefaultReachabilityManager.
     *
     * @param context Application Context to use for getting data connectivity details.  Must not
     *                be null.
     * @param config Details for executing a reachability request such as the URL to HEAD request and
     *               HTTP timeout.
     */
    public DefaultReachabilityManager(Context context, ReachabilityConfig config) {
        if (context == null) {
            throw new IllegalArgumentException("Context should not be null");
        }

        if (config == null) {
            throw new IllegalArgumentException("Config should not be null");
        }

        // Keeping the application context stops the manager from pinning a shorter-lived context.
        mContext = context.getApplicationContext();
        mConfig = config;
    }


    @Override
    public void registerListener(ReachabilityListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }

        synchronized (mStateLock) {
            // Registering the same listener twice leaves a single entry, because it is a set.
            mListeners.add(listener);
        }
    }

    @Override
    public void unregisterListener(ReachabilityListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }

        synchronized (mStateLock) {
            mListeners.remove(listener);
        }
    }

    @Override
    public void poke() {
        synchronized (mStateLock) {
            // With a 3000 ms cache, a result created at t=10000 is reused by a poke at t=13000,
            // since 10000+3000 >= 13000, but not by one at t=13001.
            if (isResultStillValid(mCachedResult, mConfig.getResultCacheDuration())) {
                deliverResult(mCachedResult);
            } else {
                pokeIgnoreCache();
            }
        }
    }

    @Override
    public void pokeIgnoreCache() {
        // Cancelling first means an earlier task's result is never delivered after a new test
        // starts, because ConnectivityAsyncTask checks isCancelled before delivering.
        clearCurrentState();
        startReachabilityTest();
    }

    protected void startReachabilityTest() {
        // This check avoids a network request when offline; in that case NO_DATA_CONNECTION is
        // delivered synchronously on the calling thread.
        boolean isDeviceConnected = isDeviceConnected(mContext);

        if (!isDeviceConnected) {
            onNewReachabilityStatus(REACHABILITY_STATUS.NO_DATA_CONNECTION);
        } else {
            // Any task or client left over from an earlier test is released before a new one is
            // created.
            clearCurrentState();
            startConnectivityTest();
        }
    }

    protected void clearCurrentState() {
        synchronized (mStateLock) {
            mCachedResult = null;

            if (mCurrentTask != null) {
                // cancel(true) may interrupt the background thread; the task then returns null and
                // skips delivery.
                mCurrentTask.cancel(true);
                mCurrentTask = null;
            }

            if (mCurrentClient != null) {
                // Shutting down the connection manager closes the client's connections; the task
                // catches any exception this causes in a blocked execute.
                mCurrentClient.getConnectionManager().shutdown();
                mCurrentClient = null;
            }
        }
    }

    /**
     * A null result is never valid, and the time boundary is inclusive.
     */
    protected static boolean isResultStillValid(ReachabilityResult result, long cacheDuration) {
        return result != null && result.getCreatedAt() + cacheDuration >=
                System.currentTimeMillis();
    }

    protected void startConnectivityTest() {
        // A HEAD request fetches only headers; ConnectivityAsyncTask counts only status 200 as
        // success.
        HttpUriRequest request = new HttpHead(mConfig.getTestUri());

        HttpParams params = new BasicHttpParams();
        int timeout = mConfig.getHttpRequestTimeout();
        // The same value bounds both the connect phase and each socket read, so with
        // DefaultReachabilityConfig each may take up to 3000 ms.
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);

        DefaultHttpClient client = new DefaultHttpClient(params);
        mCurrentClient = client;

        mCurrentTask = new ConnectivityAsyncTask(mConnectivityListener, client, request);
        // onPostExecute, and therefore onNewConnectivityResult and the listener callbacks, run on
        // the main thread.
        mCurrentTask.execute();
    }

    protected void deliverResult(ReachabilityResult result) {
        REACHABILITY_STATUS status = result.getStatus();

        synchronized (mStateLock) {
            for (ReachabilityListener listener : mListeners) {
                // Callbacks run while mStateLock is held and mListeners is being iterated, so a
                // listener must not register or unregister from inside a callback.
                switch (status) {
                    case SUCCEEDED:
                        listener.onTestSucceeded();
                        break;
                    case FAILED:
                        listener.onTestFailed();
                        break;
                    case NO_DATA_CONNECTION:
                        listener.onNoDataConnection();
                        break;
                }
            }
        }
    }

    protected void onNewConnectivityResult(boolean result) {
        // true maps to SUCCEEDED and false maps to FAILED.
        onNewReachabilityStatus(result ? REACHABILITY_STATUS.SUCCEEDED :
                REACHABILITY_STATUS.FAILED);
    }

    protected void onNewReachabilityStatus(REACHABILITY_STATUS status) {
        synchronized (mStateLock) {
            LOGGER.v("onNewReachabilityStatus(): status=" + status);
            // The finished task and its client are released before the new result is cached, so
            // the cache holds only this fresh result.
            clearCurrentState();
            // The result is timestamped at construction, which starts the cache window that poke
            // checks.
            mCachedResult = new ReachabilityResult(status);
            deliverResult(mCachedResult);
        }
    }


    protected static boolean isDeviceConnected(Context context) {
        boolean isConnected = false;

        // If getSystemService or getActiveNetworkInfo returns null, the result is false.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null) {
                NetworkInfo.State state = networkInfo.getState();
                // Only CONNECTED counts; CONNECTING and every other state give false.
                isConnected = state == NetworkInfo.State.CONNECTED;
            }
        }

        // %B prints TRUE or FALSE.
        LOGGER.v(String.format("isDeviceConnected() %B", isConnected));
        return isConnected;
    }

    private enum REACHABILITY_STATUS {
        SUCCEEDED,
        FAILED,
        NO_DATA_CONNECTION
    }


    /**
     * Immutable; mCreatedAt is fixed at construction and compared against the cache duration in
     * isResultStillValid.
     */
    private static class ReachabilityResult {
        private final REACHABILITY_STATUS mStatus;
        private final long mCreatedAt = System.currentTimeMillis();

        public ReachabilityResult(REACHABILITY_STATUS status) {
            mStatus = status;
        }

        public REACHABILITY_STATUS getStatus() {
            return mStatus;
        }

        public long getCreatedAt() {
            return mCreatedAt;
        }
    }
}
