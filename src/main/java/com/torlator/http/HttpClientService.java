/*
 * Runs HTTP requests in the background through an Android started service and keeps their
 * responses in a shared disk cache. A caller goes through performHttpRequest, which first looks in
 * the cache and, on a fresh hit, hands the response straight to the listener. Otherwise it starts
 * the service with an intent carrying the request and a ResultReceiver. onStartCommand groups
 * receivers by request key so duplicate requests share one HttpClientTask, queues new tasks by
 * priority and starts one only while fewer than five are tracked. The task's progress and
 * completion callbacks fan out to every receiver for the key, and a heartbeat stops the service
 * once it has been idle for a minute.
 */
package com.torlator.http;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.torlator.log.Logger;
import com.torlator.tools.BRSerializer;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.PriorityBlockingQueue;

public class HttpClientService extends Service implements
        HttpClientTask.HttpClientTaskListener {

    private static final Logger LOGGER = new Logger(HttpClientService.class);
    /**
     * Cleared when the cache cannot be opened, and nothing here sets it back, so every later cache
     * call becomes a no-op.
     */
    private static boolean sCacheEnabled = true;

    private Handler mHandler;
    private ShutdownRunnable mShutdownRunnable;
    /**
     * Tasks waiting for a free slot, ordered by RequestWithTask.compareTo so that higher priority
     * comes out first.
     */
    private PriorityBlockingQueue<RequestWithTask> mPendingTasks;
    /**
     * Keys of tasks that have been started, mapped to their task; its size is the concurrency
     * count that processQueue checks.
     */
    private static Map<String,HttpClientTask> sInProgressTasks;
    /**
     * Keys mapped to every receiver waiting on them, queued or running; it is created in onCreate
     * and nulled in onDestroy, hence the null checks elsewhere.
     */
    private static Map<String,List<RequestWithReceiver>> sInProgressRequests;
    /**
     * Last activity time in milliseconds, compared by ShutdownRunnable against
     * INACTIVITY_SHUTDOWN_LIMIT.
     */
    private static long sInactivityTimestamp;

    private static final int INACTIVITY_SHUTDOWN_LIMIT = 60000; // Milliseconds
    /**
     * The check runs every 20 s and needs more than 60 s of idleness, so the service stops roughly
     * 60 to 80 s after the last touch.
     */
    private static final int INACTIVITY_SHUTDOWN_CHECK_INTERVAL = 20000; // Milliseconds

    // Cache parameters
    private static final String CACHE_DIRECTORY = "/httpClientService";
    private static final int CACHE_APP_VERSION = 1;
    /**
     * Each cache entry holds two values: index 0 is the serialized response bytes and index 1 is
     * the write time as a decimal string.
     */
    private static final int CACHE_VALUE_COUNT = 2;
    private static final int CACHE_INDEX_RESPONSE = 0;
    private static final int CACHE_INDEX_TIMESTAMP = 1;
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes; DiskLruCache evicts least recently used entries beyond
     * this.
     */
    private static final long CACHE_SIZE_LIMIT = 1024 * 1024 * 2; // 2 megabytes

    /**
     * Static so that the static helpers can read the cache on the caller's thread even before the
     * service exists; initCache opens it lazily.
     */
    private static DiskLruCache sDiskLruCache;

    private static final String EXTRA_REQUEST = "request";
    private static final String EXTRA_RECEIVER = "receiver";
    private static final String EXTRA_CANCEL_REQUEST = "cancelRequest";

    /**
     * Upper bound on tasks tracked in sInProgressTasks at once.
     */
    private static final int MAX_CONCURRENT_TASKS = 5;

    @Override
    public void onCreate() {
        super.onCreate();

        LOGGER.d("onCreate()");

        // Fresh maps on each creation, so no request state from a destroyed instance carries over.
        sInProgressRequests = new HashMap<String,List<RequestWithReceiver>>();
        sInProgressTasks = new HashMap<String,HttpClientTask>();
        mPendingTasks = new PriorityBlockingQueue<RequestWithTask>();

        // Touching first keeps the first heartbeat from treating a stale timestamp as idleness;
        // the first check is posted 20 s later.
        touchInactivityTimestamp();
        mShutdownRunnable = new ShutdownRunnable(this);
        mShutdownRunnable.scheduleCheck(this);

        // Init cache if not already done
        initCache(getApplicationContext());

    }

    @Override
    public void onDestroy() {
        LOGGER.v("onDestroy()");

        // Shut down cache if it exists
        if (sCacheEnabled && sDiskLruCache != null) {
            try {
                // After closing, the reference is nulled below so that the next initCache reopens
                // the cache.
                sDiskLruCache.close();
            } catch (IOException e) {
                LOGGER.e("Failed to close cache");
            }
        }

        sDiskLruCache = null;
        sInProgressRequests = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOGGER.v("onStartCommand()");
        touchInactivityTimestamp();
        // Both the cancel and the start intent carry the request, and its key is what identifies
        // the work.
        BRHttpRequest request = (BRHttpRequest)intent.getSerializableExtra(EXTRA_REQUEST);

        boolean cancel = intent.getBooleanExtra(EXTRA_CANCEL_REQUEST, false);

        if (cancel) {
            LOGGER.v("Attempting to cancel request for " + request.getKey());

            if (sInProgressRequests != null && sInProgressRequests.containsKey(request.getKey())) {
                // Cancel iff there's a single receiver
                List<RequestWithReceiver> requestList = sInProgressRequests.get(request.getKey());
                // Cancels only when exactly one receiver waits; if two callers share a key, a
                // cancel from one is ignored so the other still gets its result.
                if (requestList != null && requestList.size() == 1) {
                    // Queued copies are dropped before the running task is cancelled, so
                    // processQueue cannot start the key again.
                    cancelQueuedItems(request.getKey());

                    HttpClientTask clientTask = sInProgressTasks.get(request.getKey());
                    if (clientTask != null) {
                        LOGGER.v("Cancelling " + request.getKey());
                        // cancel(false) asks AsyncTask to stop without interrupting the worker
                        // thread.
                        clientTask.cancel(false);
                    } else {
                        LOGGER.v("Task was not available despite key match in current requests for " + request.getKey());
                    }

                    // Both maps forget the key, so a later request with it starts a new task, and
                    // a completion that still arrives finds no receivers and only logs.
                    sInProgressTasks.remove(request.getKey());
                    sInProgressRequests.remove(request.getKey());
                } else {
                    LOGGER.v("Cancel aborted, more than one receiver exists for " + request.getKey());
                }
            }
        } else {
            ResultReceiver receiver = (ResultReceiver)intent.getParcelableExtra(EXTRA_RECEIVER);

            final RequestWithReceiver requestWithReceiver = new RequestWithReceiver(request, receiver);

            // Check for and queue duplication of request
            if (sInProgressRequests != null && sInProgressRequests.containsKey(request.getKey())) {
                LOGGER.v("Redundant download request queued.");
                sInProgressRequests.get(request.getKey()).add(requestWithReceiver);
            } else {

                List<RequestWithReceiver> requestList = new ArrayList<RequestWithReceiver>();
                requestList.add(requestWithReceiver);

                if (sInProgressRequests != null) {
                    sInProgressRequests.put(request.getKey(), requestList);
                }

                // The service is the task's listener, so its callbacks come back into
                // onTransferProgress and onDownloadComplete.
                HttpClientTask task = new HttpClientTask(getApplicationContext(), this);
                mPendingTasks.put(new RequestWithTask(request, task));

                // Starts at most one task per call; it is called again after each completion.
                processQueue();
            }
        }

        // The service is not recreated with a null intent after being killed, which matters
        // because the intent is read without a null check.
        return Service.START_NOT_STICKY;
    }

    /**
     * Matches are collected first and then removed in one call, so the queue is not changed while
     * it is being iterated.
     */
    private void cancelQueuedItems(String key) {
        // Cancel any tasks in our queue waiting with the same key
        List<RequestWithTask> hitList = new ArrayList<RequestWithTask>();
        for (RequestWithTask rwt : mPendingTasks) {
            if (rwt.request.getKey().equals(key)) {
                hitList.add(rwt);
            }
        }

        if (hitList.size() > 0) {
            mPendingTasks.removeAll(hitList);
        }
    }

    private void processQueue() {
        // Example: with 5 tasks tracked and 3 queued, nothing starts until a completion removes a
        // key and calls this again.
        if (sInProgressTasks.size() < MAX_CONCURRENT_TASKS && mPendingTasks.size() > 0) {
            try {
                // remove() throws NoSuchElementException on an empty queue, which the catch below
                // logs.
                RequestWithTask rwt = mPendingTasks.remove();
                // Recorded before execution so that the concurrency count and cancel lookups see
                // the task at once.
                sInProgressTasks.put(rwt.request.getKey(), rwt.task);
                LOGGER.v("Dequeuing task " + rwt.request.getKey());
                // The thread pool executor lets up to five tasks run in parallel, where
                // AsyncTask's default serial executor would run them one at a time.
                rwt.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rwt.request);
            } catch (NoSuchElementException e) {
                LOGGER.e("Race condition: Tried to remove an item from the queue while simultaneously being canceled.", e);
            }
        }
    }

    /**
     * Sends a cancel intent; only the request's key is used to find the work, so it must match the
     * original request.
     */
    public static void cancelHttpRequest(Context context, BRHttpRequest request) {
        final Intent serviceIntent = new Intent(context, HttpClientService.class);
        serviceIntent.putExtra(EXTRA_REQUEST, request);
        serviceIntent.putExtra(EXTRA_CANCEL_REQUEST, true);
        context.startService(serviceIntent);
    }

    public static RequestResult performHttpRequest(Context context, HttpClientListener listener, String url, int requestId) {
        // Default maximum cache age: 5 * 60 * 1000 = 300,000 ms, or five minutes.
        return performHttpRequest(context, listener, url, requestId, (5 * 60 * 1000));
    }

    public static RequestResult performHttpRequest(Context context, HttpClientListener listener, String url, int requestId, long maxAge) {
        BRHttpRequest request = new BRHttpRequest();
        // Only lifetime, URL and id are set; the other request fields keep their defaults.
        request.setCacheLifetime(maxAge);
        request.setUrl(url);
        request.setRequestId(requestId);
        return performHttpRequest(context, listener, request);
    }

    /**
     * Perform the HTTP Request through the HttpClientService.
     * @param context - Activity context
     * @param handler - Handler which the listener will be called on.
     * @param listener - Listener which implements the HttpClientListener interface
     * @param request - Http Request containing url and other optional parameters
     * @return RequestResult - CACHE_HIT if cached data was found and handed off to the listener,
     *                         TRANSFER_REQUIRED if a download was submitted to the service,
     *                         INVALID_REQUEST if a parameter was null.
     */
    public static RequestResult performHttpRequest(Context context, Handler handler, HttpClientListener listener, BRHttpRequest request) {
        // Counts as activity even when the parameters turn out to be invalid.
        touchInactivityTimestamp();
        if ((context == null) || (request == null) || (listener == null)) {
            // The flags are printed in the order context, listener, request.
            LOGGER.e("Parameters cannot be null. (" + Boolean.toString(context == null) + ", " + Boolean.toString(listener == null) + ", " + Boolean.toString(request == null) + ")");
            return RequestResult.INVALID_REQUEST;
        } else {
            CacheCheckResponse ccr = cacheCheck(context, request);
            if (ccr.cacheOk) {
                // On a hit the listener is called synchronously on the caller's thread, with
                // success true, before this method returns.
                boolean cacheLoadSuccess = sendCachedResult(listener, ccr.snapshot, request);
                if (cacheLoadSuccess) {
                    LOGGER.v("Sent immediate cache hit result.");
                    return RequestResult.CACHE_HIT;
                } else {
                    LOGGER.v("Cache hit but load failed. Downloading...");
                }
            }

            // Nothing found in cache or manual override to go to network,
            // check and/or queue download through service
            final Intent serviceIntent = new Intent(context, HttpClientService.class);

            // The receiver holds the listener weakly and posts callbacks to the handler; with a
            // null handler, ResultReceiver runs them on the sending thread.
            ResultReceiver receiver = new HttpClientResultReceiver(handler, listener);

            serviceIntent.putExtra(EXTRA_RECEIVER, receiver);
            serviceIntent.putExtra(EXTRA_REQUEST, request);

            // startService creates the service if needed and delivers the intent to onStartCommand
            // on the main thread.
            context.startService(serviceIntent);

            return RequestResult.TRANSFER_REQUIRED;
        }
    }

    /**
     * Perform the HTTP Request through the HttpClientService.
     * @param context - Activity context
     * @param listener - Listener which implements the HttpClientListener interface
     * @param request - Http Request containing url and other optional parameters
     * @return RequestResult - CACHE_HIT if cached data was found and handed off to the listener,
     *                         TRANSFER_REQUIRED if a download was submitted to the service,
     *                         INVALID_REQUEST if a parameter was null.
     */
    @Deprecated
    public static RequestResult performHttpRequest(Context context, HttpClientListener listener, BRHttpRequest request) {
        // new Handler() binds to the current thread's Looper and throws if the thread has none.
        return performHttpRequest(context, new Handler(), listener, request);
    }

    @Override
    public void onTransferProgress(HttpClientTask task, BRHttpRequest request, BRHttpProgress progress) {

        // Each receiver gets its own bundle carrying its own request id, since callers sharing a
        // key may use different ids.
        if (sInProgressRequests != null) {

            List<RequestWithReceiver> requestList = sInProgressRequests.get(request.getKey());
            if (requestList != null) {
                for (RequestWithReceiver rwr : requestList) {
                    Bundle resultData = new Bundle();

                    resultData.putSerializable(HttpClientResultReceiver.BUNDLE_REQUEST_ID, rwr.request.getRequestId());
                    resultData.putSerializable(HttpClientResultReceiver.BUNDLE_PROGRESS, progress);

                    // Report progress
                    rwr.receiver.send(HttpClientResultReceiver.RESULT_CODE_PROGRESS, resultData);

                }
            }

        }

    }

    @Override
    public void onDownloadComplete(HttpClientTask task, BRHttpResponse response) {

        // Report completion and drop the request out of the list
        LOGGER.v("On Download Completed");

        // Removing the task first frees its slot before processQueue runs at the end.
        sInProgressTasks.remove(response.getKey());

        // Extra check to see if request with same key is coming in while we give results
        if (sInProgressRequests != null && sInProgressRequests.containsKey(response.getKey())) {
            List<RequestWithReceiver> requestList = sInProgressRequests.get(response.getKey());
            // Every receiver gets the same response object, each tagged with its own request id.
            for(RequestWithReceiver rwr : requestList) {
                LOGGER.v("Sending result to " + rwr.receiver);
                Bundle resultData = new Bundle();

                resultData.putSerializable(HttpClientResultReceiver.BUNDLE_REQUEST_ID, rwr.request.getRequestId());
                resultData.putSerializable(HttpClientResultReceiver.BUNDLE_RESPONSE, response);

                // Report completion
                rwr.receiver.send(HttpClientResultReceiver.RESULT_CODE_COMPLETE, resultData);
            }

            // Dropping the key lets a later request with the same key start a new task instead of
            // joining a finished one.
            sInProgressRequests.remove(response.getKey());
        } else {
            LOGGER.v("There were no matching in-progress requests for the key: " + response.getKey());
        }

        // Each completion frees one slot, so one queued task may start.
        processQueue();
    }

    /**
     * Begin library specific caching capabilities
     */

    private static void initCache(Context context) {
        // Opens only once; after a failed open the cache stays disabled and is not retried.
        if (sCacheEnabled && sDiskLruCache == null) {
            final File cacheDirectory = getCacheDirectory(context);
            try {
                sDiskLruCache = DiskLruCache.open(cacheDirectory, CACHE_APP_VERSION, CACHE_VALUE_COUNT, CACHE_SIZE_LIMIT);
            } catch (IOException e) {
                // Disable cache
                LOGGER.e("Could not open cache");
                sCacheEnabled = false;
            }
        }
    }

    public static File getCacheDirectory(Context context) {
        // The directory path is the app cache directory followed by CACHE_DIRECTORY.
        return  new File(context.getCacheDir() + CACHE_DIRECTORY);
    }

    /**
     * Perform a cache get on any cache for the built in disk cache.
     * This method will initialize the cache if needed.
     * @param context
     * @param key
     * @return Snapshot of the cache data if available, otherwise null
     */
    public static DiskLruCache.Snapshot getCachedSnapshot(Context context, String key) {
        // Stays null when the cache is disabled or fails to open, when the key has no entry, or
        // when reading throws.
        DiskLruCache.Snapshot snap = null;

        if (sCacheEnabled) {
            initCache(context);

            try {
                if (sDiskLruCache != null) {
                    snap = sDiskLruCache.get(key);
                }
            } catch (IOException e) {
                LOGGER.e("Exception when getting cached snapshot", e);
            }
        }

        return snap;
    }

    private static boolean sendCachedResult(HttpClientListener listener, DiskLruCache.Snapshot snapshot, BRHttpRequest request) {
        LOGGER.vFormat("[sendCachedResult] listener=%s, snapshot=%s, request=%s", listener, snapshot, request);
        // Returns false when the snapshot cannot be decoded, so the caller falls back to a
        // download.
        BRHttpResponse response = loadFromSnapshot(snapshot);
        if (response != null) {
            listener.onHttpClientResult(request.getRequestId(), true, response);
            return true;
        }
        return false;
    }

    /**
     * isSnapshotFresh compares the timestamp embedded in the snapshot with current time and max age.
     * @param snapshot
     * @param maxAge - time in milliseconds
     * @return boolean, true if snapshot is still considered fresh, false otherwise
     */
    public static boolean isSnapshotFresh(DiskLruCache.Snapshot snapshot, long maxAge) {
        long timestamp = getSnapshotTimestamp(snapshot);
        // Example: written at 1,000,000, now 1,200,000 and maxAge 300,000 gives 200,000 < 300,000,
        // so fresh; a maxAge of 0 or less is never fresh.
        return ((System.currentTimeMillis() - timestamp) < maxAge);
    }

    public static long getSnapshotTimestamp(DiskLruCache.Snapshot snapshot) {
        // A missing or unparseable timestamp yields 0, which makes the entry look as old as the
        // epoch and so stale for any normal maxAge.
        long timestamp = 0;
        try {
            final String timeString = snapshot.getString(CACHE_INDEX_TIMESTAMP);
            if (!TextUtils.isEmpty(timeString)) {
                timestamp = Long.parseLong(timeString);
            }
        } catch (IOException e) {
            LOGGER.e("IOException when reading cache timestamp", e);
        } catch (NumberFormatException e) {
            LOGGER.e("NumberFormatException on cache timestamp", e);
        }
        return timestamp;
    }

    /**
     * deleteCachedResponse
     * Remove cached response for the specific key if any exists.
     * @param context
     * @param key
     * @return true if an entry was removed, false otherwise.
     */
    public static boolean deleteCachedResponse(Context context, String key) {
        boolean deleted = false;

        if (sCacheEnabled) {
            initCache(context);

            try {
                if (sDiskLruCache != null) {
                    // remove returns true only when an entry for the key existed.
                    deleted = sDiskLruCache.remove(key);
                }
            } catch (IOException e) {
                LOGGER.e("Exception when deleting cached snapshot", e);
            }
        }

        return deleted;
    }

    /**
     * loadFromSnapshot
     * Reads the given snapshot into memory, closes the stream, and returns the data.
     * @param snapshot
     * @return BRHttpResponse
     */
    public static BRHttpResponse loadFromSnapshot(DiskLruCache.Snapshot snapshot) {
        // The whole response value is read into memory in 4 KB chunks until read returns -1.
        InputStream cacheStreamIn = snapshot.getInputStream(CACHE_INDEX_RESPONSE);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (cacheStreamIn != null) {
            byte[] buffer = new byte[4096];
            int len = 0;
            try {
                while ((len = cacheStreamIn.read(buffer)) >= 0) {
                    baos.write(buffer, 0, len);
                }

                cacheStreamIn.close();

                // The bytes are restored by BRSerializer, and the cast to BRHttpResponse is
                // checked by the ClassCastException handler below.
                final BRHttpResponse response = (BRHttpResponse) BRSerializer.deserializeFromByteArray(baos.toByteArray());

                LOGGER.v("Cache loaded for key " + response.getKey());

                return response;
            } catch (IOException e) {
                LOGGER.e("Exception when reading snapshot stream.", e);
                return null;
            } catch (ClassCastException cce) {
                // A wrong type falls through to the final return, so callers see null just as for
                // a read error.
                LOGGER.e("Exception casting cached data to BRHttpResponse", cce);
            }
        }

        return null;
    }

    /**
     * storeHttpResponse
     * Stores the response data in the built in cache with the key on the
     * BRHttpResponse being the cache key.  The stored data will be timestamped
     * upon success as embedded in the cache itself.
     * @param response Http response object.
     * @return true on success, false on failure.
     */
    public static boolean storeHttpResponse(BRHttpResponse response) {
        boolean cacheWritten = false;

        // Unlike the getters, this does not call initCache, so nothing is written unless the cache
        // was already opened.
        if (!sCacheEnabled) return cacheWritten;

        if (response != null && sDiskLruCache != null) {
            DiskLruCache.Editor editor = null;
            OutputStream cacheStreamOut = null;
            try {
                // edit returns null while another editor is open for the same key.
                editor = sDiskLruCache.edit(response.getKey());

                if (editor != null) {
                    // The write time is stored alongside the data and later read by
                    // getSnapshotTimestamp.
                    String timestamp = Long.toString(System.currentTimeMillis());
                    editor.set(CACHE_INDEX_TIMESTAMP, timestamp);

                    final byte[] data = BRSerializer.serializeToByteArray(response);
                    cacheStreamOut = editor.newOutputStream(CACHE_INDEX_RESPONSE);
                    cacheStreamOut.write(data);
                    cacheStreamOut.close();
                    // Both values are written before commit, so the entry becomes readable with
                    // data and timestamp together.
                    editor.commit();
                    cacheWritten = true;
                    LOGGER.v("Cache written for key " + response.getKey());
                } else {
                    LOGGER.v("Edit failed, concurrent edit is in progress");
                }

            } catch (IOException e) {
                e.printStackTrace();
                abortEdit(editor, cacheStreamOut);
            } catch (OutOfMemoryError err) {
                LOGGER.e("Out of memory error while trying to store response");
                err.printStackTrace();
                abortEdit(editor, cacheStreamOut);
            }
        } else {
            LOGGER.e("Unable to store cache, invalid state or data.");
        }

        return cacheWritten;
    }

    /**
     * Closes the stream and aborts the edit; errors are swallowed because this runs only on a path
     * that is already failing.
     */
    private static void abortEdit(DiskLruCache.Editor editor, OutputStream out) {
        try {
            if (out != null) out.close();
        } catch (IOException ignored) {
        }
        try {
            if (editor != null) editor.abort();
        } catch (IOException ignored) {
        } catch (IllegalStateException ignored) {
        }
    }

    public static CacheCheckResponse cacheCheck(Context context, BRHttpRequest request) {
        CacheCheckResponse ccr = new CacheCheckResponse();
        ccr.cacheOk = false;

        // forceDownload skips the cache entirely, leaving snapshot null and cacheOk false.
        if (!request.isForceDownload()) {
            // Manual override to go to network not set, check cache
            ccr.snapshot = HttpClientService.getCachedSnapshot(context, request.getKey());
            // cacheOk is set only when an entry exists and is younger than the request's cache
            // lifetime; a stale entry keeps its snapshot but cacheOk stays false.
            if (ccr.snapshot != null && isSnapshotFresh(ccr.snapshot, request.getCacheLifetime())) {
                ccr.cacheOk = true;
            } else if (ccr.snapshot != null) {
                LOGGER.v("Cache is too old.");
            }
        }

        return ccr;
    }

    /**
     * End cache capabilities
     */


    @Override
    public IBinder onBind(Intent intent) {
        // No bind support
        return null;
    }

    /**
     * Created lazily on the calling thread; the first call comes from onCreate on the main thread,
     * so checks run on the main Looper.
     */
    private Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    public static void touchInactivityTimestamp() {
        sInactivityTimestamp = System.currentTimeMillis();
    }

    private static class ShutdownRunnable implements Runnable {

        /**
         * Held weakly so that a pending heartbeat does not keep a destroyed service alive.
         */
        private WeakReference<HttpClientService>mServiceRef;

        public ShutdownRunnable(HttpClientService service) {
            mServiceRef = new WeakReference<HttpClientService>(service);
        }

        public void scheduleCheck(HttpClientService service) {
            if (service.getHandler() != null) {
                // Removing before posting keeps only one check pending at a time.
                service.getHandler().removeCallbacks(this);
                service.getHandler().postDelayed(this, INACTIVITY_SHUTDOWN_CHECK_INTERVAL);
            }
        }

        @Override
        public void run() {

            HttpClientService service = mServiceRef.get();

            if (service != null) {

                long now = System.currentTimeMillis();
                // Example: idle for 70 s with no requests waiting means stop; with one request
                // still waiting, the service stays up whatever the time.
                if (now - sInactivityTimestamp > INACTIVITY_SHUTDOWN_LIMIT &&
                        (sInProgressRequests == null || sInProgressRequests.size() == 0)) {
                    LOGGER.v("Inactivity timeout, shutting down...");
                    service.stopSelf();
                } else {
                    // If there are active transfers in progress, keep alive
                    if (sInProgressRequests != null && sInProgressRequests.size() > 0) {
                        // Refreshed while busy, so after the last request ends the service still
                        // waits a full minute before stopping.
                        touchInactivityTimestamp();
                    }
                    // Reschedule
                    LOGGER.v("Heartbeat");
                    scheduleCheck(service);
                }

            }

        }
    }

    /**
     * Result of cacheCheck; snapshot may be set even when cacheOk is false, as happens for a stale
     * entry.
     */
    public static class CacheCheckResponse {
        public boolean cacheOk;
        public DiskLruCache.Snapshot snapshot;
    }

    public static class HttpClientResultReceiver extends ResultReceiver {

        public static final String BUNDLE_REQUEST_ID = "requestId";
        public static final String BUNDLE_PROGRESS = "progress";
        public static final String BUNDLE_RESPONSE = "response";

        public static final int RESULT_CODE_PROGRESS = 1;
        public static final int RESULT_CODE_COMPLETE = 2;

        /**
         * Held weakly, so results for a listener that has been garbage-collected are dropped with
         * a log line.
         */
        WeakReference<HttpClientListener> mListenerRef;

        public HttpClientResultReceiver(HttpClientListener listener) {
            this(new Handler(), listener);
        }

        public HttpClientResultReceiver(Handler handler, HttpClientListener listener) {
            super(handler);
            mListenerRef = new WeakReference<HttpClientListener>(listener);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            LOGGER.v("onReceiveResult()");
            HttpClientListener listener = null;

            if (mListenerRef != null) {
                listener = mListenerRef.get();
            }

            if (mListenerRef != null && listener != null) {
                if (resultData != null) {

                    int requestId = resultData.getInt(BUNDLE_REQUEST_ID);

                    switch(resultCode) {
                        case RESULT_CODE_PROGRESS:
                            final BRHttpProgress progress = (BRHttpProgress)resultData.getSerializable(BUNDLE_PROGRESS);
                            listener.onHttpClientProgress(requestId, progress);
                            break;
                        case RESULT_CODE_COMPLETE:
                            final BRHttpResponse response = (BRHttpResponse)resultData.getSerializable(BUNDLE_RESPONSE);
                            boolean success = false;
                            // Both SUCCESS and FAILED_WITH_STALE_CACHE count as success; any other
                            // status is delivered with false.
                            if (response.getStatus() == HttpResponseStatus.SUCCESS || response.getStatus() == HttpResponseStatus.FAILED_WITH_STALE_CACHE) {
                                success = true;
                            }
                            listener.onHttpClientResult(requestId, success, response);
                            break;
                    }
                }
            } else {
                LOGGER.v("Listener was missing or null");
            }
        }
    }

    public static enum RequestResult {
        INVALID_REQUEST, // Critical app-level error
        CACHE_HIT,       // Cached data body obtained immediately, no network operation occurring.
        TRANSFER_REQUIRED // Network operation submitted and underway
    }

    public interface HttpClientListener {
        public void onHttpClientProgress(int requestId, BRHttpProgress progress);
        public void onHttpClientResult(int requestId, boolean success, BRHttpResponse response);
    }

    private class RequestWithTask implements Comparable<RequestWithTask> {

        public BRHttpRequest request;
        public HttpClientTask task;

        public RequestWithTask(BRHttpRequest request, HttpClientTask task) {
            this.request = request;
            this.task = task;
        }

        @Override
        public int compareTo(RequestWithTask another) {
            // Computes another minus this, so higher priority sorts first: priorities 3 and 10
            // give 10 - 3 = 7 > 0, placing the 3 after the 10.
            return another.request.getPriority() - request.getPriority();
        }
    }

    /**
     * Pairs one caller's request, with its own request id, with the receiver its results go to.
     */
    private class RequestWithReceiver {

        public BRHttpRequest request;
        public ResultReceiver receiver;

        public RequestWithReceiver(BRHttpRequest request, ResultReceiver receiver) {
            this.request = request;
            this.receiver = receiver;
        }

    }

}
