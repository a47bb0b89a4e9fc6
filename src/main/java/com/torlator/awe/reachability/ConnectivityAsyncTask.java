package com.torlator.awe.reachability;

import android.os.AsyncTask;

import com.torlator.log.Logger;

import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Executes the provided {@link org.apache.http.client.methods.HttpUriRequest}.  If the request
 * returns a 200 status code, then the connection is considered good; any other status code or an
 * error is considered a failure.  This task is somewhat lax in that it only concerns itself with
 * links that point to valid endpoints.  This does not test the URL for content, such as content
 * keywords.
 */
public class ConnectivityAsyncTask extends AsyncTask<Void, Void, Boolean> {
    private static final Logger LOGGER = new Logger(ConnectivityAsyncTask.class.getSimpleName());

    /**
     * Held weakly so a pending request does not keep the listener alive.
     */
    private final WeakReference<ConnectivityListener> mListener;
    private final HttpClient mHttpClient;
    private final HttpUriRequest mHttpUriRequest;


    /**
     * Creates an {@link com.torlator.awe.reachability.ConnectivityAsyncTask} with the given
     * parameters.
     *
     * @param listener ConnectivityListener to deliver result to.  Must not be null.
     * @param httpClient HttpClient that will be used to execute the HttpUriRequest.  Must not be
     *                   null.
     * @param httpUriRequest HttpUriRequest to execute in the background thread.  Must not be null.
     */
    public ConnectivityAsyncTask(ConnectivityListener listener, HttpClient httpClient,
                                 HttpUriRequest httpUriRequest) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }

        if (httpClient == null) {
            throw new IllegalArgumentException("Http Client should not be null");
        }

        if (httpUriRequest == null) {
            throw new IllegalArgumentException("Http Request should not be null");
        }

        mListener = new WeakReference<ConnectivityListener>(listener);
        mHttpClient = httpClient;
        mHttpUriRequest = httpUriRequest;
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        LOGGER.v("doInBackground()");
        // Stays false on any exception, so a timeout or an unknown host counts as a failure.
        Boolean result = false;
        try {
            HttpResponse response = mHttpClient.execute(mHttpUriRequest);
            // Only exactly 200 passes. For example, 204 or 301 counts as a failure.
            result = response.getStatusLine().getStatusCode() == 200;
        } catch (Exception e) {
            LOGGER.w("Failed to finish ConnectivityAsyncTask", e);
        }

        // null marks a cancelled run so onPostExecute can tell it apart from a real failure.
        if (isCancelled()) {
            result = null;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The listener may already have been collected, since only a weak reference is kept.
        ConnectivityListener listener = mListener.get();

        if (listener == null) {
            LOGGER.d("onPostExecute(): Listener is null, skip delivering result");
        } else if (result != null && !isCancelled()) {
            listener.onTaskCompleted(result);
        }
    }

    /**
     * Classes that call {@link com.torlator.awe.reachability.ConnectivityAsyncTask} to
     * initiate the task should implement this class to get the resulting data.
     */
    public static interface ConnectivityListener {
        public void onTaskCompleted(boolean wasSuccessful);
    }
}
