/*
 * Runs image downloads as a started Android service: each start intent carries an
 * ImageDownloadRequest and a ResultReceiver, and the request is answered from the disk cache,
 * queued per screen, or fetched over HTTP on an AsyncTask. Receivers are collected per cache key,
 * so duplicate requests share one download and are all told when it ends, after an optional
 * post-download filter. A Configuration rebuilt from network speed caps how many downloads run at
 * once. Further requests wait in per-screen priority queues, and one screen can be served first. A
 * watchdog on the main-thread Handler stops the service once nothing is running or queued.
 */
package com.torlator.images;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.torlator.tools.NetworkTools;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Service to download and cache images.
 * 
 */
public class ImageDownloadService extends Service {

    public static final String TAG = ImageDownloadService.class.getSimpleName();
    public static final String CANONICAL_NAME = ImageDownloadService.class.getCanonicalName();

    /**
     * Characters Uri.encode leaves unescaped, so the URL's own separators and query syntax survive
     * and an existing %XX escape is not encoded a second time.
     */
    private static final String URI_VALID_CHARS = "@#&=*+-_.,:!?()/~'%";

    /**
     * Priorities within one screen's queue: a larger value is taken first (see
     * DownloadSettings.compareTo).
     */
    public static final int IMAGE_PRIORITY_LOW = 0;
    public static final int IMAGE_PRIORITY_MED = 10;
    public static final int IMAGE_PRIORITY_HIGH = 50;
    /**
     * Requests with this priority skip the concurrency limit in startOrQueueDownload and are never
     * queued; downloadImageNow uses it.
     */
    private static final int IMMEDIATE_PRIORITY = 100000;

    // These are the returned status codes
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUE_FILTER_FAILURE = 100;
    public static final int STATUS_SERVER_ERROR = 11;
    public static final int STATUS_TIMEOUT = 12;
    public static final int STATUS_INTERNAL_ERROR = 13; /* failure */
    public static final int STATUS_NETWORK_OFFLINE = 14; /* failure */

    // Intent identifier keys
    public static final String EXTRA_REQUEST = CANONICAL_NAME + ".request";
    public static final String EXTRA_TIMEOUT = CANONICAL_NAME + ".timeout";
    public static final String EXTRA_FORCE_DOWNLOAD = CANONICAL_NAME + ".forceDownload";
    public static final String EXTRA_MAX_ATTEMPTS = CANONICAL_NAME + ".maxAttempts";
    public static final String EXTRA_RETRY_DELAY = CANONICAL_NAME + ".retryDelay";
    public static final String EXTRA_IMAGE_PRIORITY = CANONICAL_NAME + ".priority";
    public static final String EXTRA_RECEIVER = CANONICAL_NAME + ".receiver";
    public static final String EXTRA_SCREEN_ID = CANONICAL_NAME + ".screenId";
    public static final String EXTRA_CMD_PRIORITIZE_SCREEN = CANONICAL_NAME + ".cmdPriortizeScreen";

    /**
     * Screen whose queue popNextPendingDownload drains first. -1 matches no queue because
     * addToPendingDownload refuses that id, so until a prioritize command arrives all screens are
     * served oldest first.
     */
    private int mHighestPriorityScreen = -1;
    /**
     * Screens in the order their first download was queued. Every key in mPendingDownloads is also
     * in this list, because both are added together in addToPendingDownload and pruned together in
     * the oldest-first walk.
     */
    private LinkedList<Integer> mScreenListOldestFirst = new LinkedList<Integer>();

    private Handler mHandler;
    private Configuration mConfiguration;
    private final IBinder mCachingDownloadServiceBinder = new CachingDownloadServiceBinder();

    /**
     * Running downloads keyed by cache key. An entry is put before its task starts and removed in
     * downloadCompleted, so the map's size is the count checked against the concurrency limit.
     */
    private Map<CacheKey, DownloadImageTask> mDownloadingTasks;
    /**
     * Per-screen queues of waiting downloads; its size counts screens that still have a queue
     * entry, not queued downloads.
     */
    private SparseArray<PriorityBlockingQueue<DownloadSettings>> mPendingDownloads;
    private HashMap<CacheKey, ImageDownloadRequest> mFilterTasks;

    /**
     * Every receiver waiting on a cache key; sendBroadcastResult notifies all of them and then
     * removes the key, so each receiver gets one result.
     */
    private Map<CacheKey, Set<ResultReceiver>> mResultReceivers;

    /**
     * A compile-time true constant, so resetStopServiceTimeout always arms the watchdog.
     */
    public static final boolean sStopSelf = true;
    private static final long STOP_SELF_WATCHDOG_TIMEOUT_MS = 5000;
    /**
     * Runs on mHandler five seconds after the last reset; it either stops the service or re-arms
     * itself.
     */
    private Runnable mStopSelfRunnable = new Runnable() {
        @Override
        public void run() {
            Log.v(TAG, "tick");
            stopSelfIfNoPendingWork();
        }
    };

    /**
     * Local binder whose getService hands back the service instance itself.
     */
    public class CachingDownloadServiceBinder extends Binder {
        ImageDownloadService getService() {
            return ImageDownloadService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // All four collections are read and changed from onStartCommand and
        // AsyncTask.onPostExecute, both of which run on the main thread.
        mDownloadingTasks = new HashMap<CacheKey, DownloadImageTask>();
        mFilterTasks = new HashMap<CacheKey, ImageDownloadRequest>();
        mPendingDownloads = new SparseArray<PriorityBlockingQueue<DownloadSettings>>();
        mResultReceivers = new HashMap<CacheKey, Set<ResultReceiver>>();

        // Created in onCreate on the main thread, so the watchdog runnable also runs there.
        mHandler = new Handler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int returnVal = Service.START_NOT_STICKY;
        // Configuration is rebuilt once it is older than 20 seconds, so timeout and concurrency
        // follow the current connection speed. DownloadSettings already made keep the values they
        // copied.
        if (mConfiguration == null || mConfiguration.isOld()) {
            mConfiguration = new Configuration(this);
        }

        // Every start command, even one without extras, pushes the self-stop back by five seconds.
        resetStopServiceTimeout();

        if (intent == null || intent.getExtras() == null) {
            Log.e(TAG, "Service started without intent or extras.");
            return returnVal;
        }

        Bundle extras = intent.getExtras();
        // A prioritize command carries only a screen id and returns START_STICKY; every image
        // request path returns START_NOT_STICKY.
        if (extras.containsKey(EXTRA_CMD_PRIORITIZE_SCREEN)) {
            mHighestPriorityScreen = extras.getInt(EXTRA_CMD_PRIORITIZE_SCREEN);
            returnVal = Service.START_STICKY;
        } else {
            returnVal = onStartImageRequest(extras, flags, startId);
        }

        return returnVal;
    }

    private int onStartImageRequest(Bundle extras, int flags, int startId) {
        int returnVal = Service.START_NOT_STICKY;

        // Requests without a screen id go to screen 0 if they have to queue.
        int screenId = 0;
        if (extras.containsKey(EXTRA_SCREEN_ID)) {
            screenId = extras.getInt(EXTRA_SCREEN_ID);
        }

        DownloadSettings downloadSettings = new DownloadSettings(getApplicationContext(), extras,
                mConfiguration);

        // The receiver is registered before the in-progress check, so a second request for a key
        // that is already downloading is still notified when that download ends. A request without
        // a receiver is dropped and nothing is downloaded.
        if (!addResultReceiver(downloadSettings, extras)) {
            Log.e(TAG, "Result receiver is missing");
            return returnVal;
        }

        // Only running downloads are checked here. A duplicate that is only queued is removed
        // later by remoteMatchingPendingTasks, when one copy starts.
        if (mDownloadingTasks.containsKey(downloadSettings.getCacheKey())) { // download in progress
            if (downloadSettings.imagePriority == IMMEDIATE_PRIORITY) {
                Log.i(TAG, "Download already in progress, skipping PRIORTY download.");
            } else {
                Log.i(TAG, "Download already in progress, skipping download.");
            }
            return returnVal;
        }

        // forceDownload skips this check and fetches again even when ImageDiskCache reports the
        // cached file as usable.
        if (!downloadSettings.forceDownload
                && ImageDiskCache.isCacheOk(downloadSettings.request)) {
            sendBroadcastResult(downloadSettings.request, STATUS_SUCCESS);
            return returnVal;
        }

        if (!NetworkTools.isNetworkConnected(this)) {
            // Offline requests go through downloadCompleted like a finished download, so receivers
            // hear STATUS_NETWORK_OFFLINE, or the request's filter runs if it has one.
            DownloadResult result = new DownloadResult(downloadSettings,
                    STATUS_NETWORK_OFFLINE);
            downloadCompleted(result);
            return returnVal;
        }

        // start download in background
        startOrQueueDownload(downloadSettings, screenId);

        return returnVal;
    }

    /**
     * Adds the intent's receiver to the set for its cache key, creating a synchronized set on
     * first use. It returns false only when the extras hold no receiver; adding the same receiver
     * twice leaves one entry.
     */
    private boolean addResultReceiver(DownloadSettings downloadSettings, Bundle extras) {
        if (extras.containsKey(EXTRA_RECEIVER)) {
            ResultReceiver receiver = (ResultReceiver) extras.get(EXTRA_RECEIVER);
            Set<ResultReceiver> receiverSet = mResultReceivers.get(downloadSettings.getCacheKey());
            if (receiverSet == null) {
                receiverSet = Collections.synchronizedSet(new HashSet<ResultReceiver>());
            }
            receiverSet.add(receiver);
            mResultReceivers.put(downloadSettings.getCacheKey(), receiverSet);
        } else {
            return false;
        }

        return true;
    }

    /** Quick method for starting image download with default settings. */
    public static void downloadImage(Context context, ImageDownloadRequest req,
            ImageDownloadListener listener) {
        // Uses the Configuration defaults and IMAGE_PRIORITY_LOW, and queues under the listener's
        // screen.
        Intent cacheImage = new Intent(context, ImageDownloadService.class);
        cacheImage.putExtra(EXTRA_REQUEST, req);
        cacheImage.putExtra(EXTRA_RECEIVER, new ImageDownloadResultReceiver(listener));
        cacheImage.putExtra(EXTRA_SCREEN_ID, listener.getScreenId());
        context.startService(cacheImage);
    }
    
    /** Quick method for starting priority image download with default settings. */
    public static void downloadImageNow(Context context, ImageDownloadRequest req,
            ImageDownloadListener listener) {
        // No screen id is sent, and none is needed because IMMEDIATE_PRIORITY requests never
        // queue.
        Intent cacheImage = new Intent(context, ImageDownloadService.class);
        cacheImage.putExtra(EXTRA_REQUEST, req);
        cacheImage.putExtra(EXTRA_IMAGE_PRIORITY, IMMEDIATE_PRIORITY);
        cacheImage.putExtra(EXTRA_RECEIVER, new ImageDownloadResultReceiver(listener));
        context.startService(cacheImage);
    }

    /** Method for starting image download with specified settings. */
    public static void downloadImage(Context context, ImageDownloadRequest req, int timeout,
            int maxAttempts, int retryDelay, boolean forceDownload, int imagePriority,
            ImageDownloadListener listener) {
        // No screen id is sent here, so if the limit is reached this request queues under screen
        // 0.
        Intent cacheImage = new Intent(context, ImageDownloadService.class);
        cacheImage.putExtra(EXTRA_REQUEST, req);
        cacheImage.putExtra(EXTRA_TIMEOUT, timeout);
        cacheImage.putExtra(EXTRA_MAX_ATTEMPTS, maxAttempts);
        cacheImage.putExtra(EXTRA_RETRY_DELAY, retryDelay);
        cacheImage.putExtra(EXTRA_FORCE_DOWNLOAD, forceDownload);
        cacheImage.putExtra(EXTRA_IMAGE_PRIORITY, imagePriority);
        cacheImage.putExtra(EXTRA_RECEIVER, new ImageDownloadResultReceiver(listener));
        context.startService(cacheImage);
    }

    /**
     * Sends the status and the request to every receiver for the key, then forgets them; a later
     * result for the same key needs newly registered receivers.
     */
    private void sendBroadcastResult(ImageDownloadRequest request, int status) {
        CacheKey cacheKey = request.getCacheKey();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_REQUEST, request);

        Set<ResultReceiver> receiverSet = mResultReceivers.get(cacheKey);
        if (receiverSet == null) {
            Log.i(TAG, "There are no ResultReceivers for this URL: " + request.getUrl());
            return;
        }

        for (ResultReceiver receiver : receiverSet) {
            receiver.send(status, bundle);
        }
        mResultReceivers.remove(cacheKey);
    }

    /**
     * Called after each completion. The size check means startOrQueueDownload always runs the
     * popped download instead of queueing it, which is why passing -1 as the screen id never
     * reaches addToPendingDownload's check.
     */
    private void startNextQueuedDownload() {
        if (mDownloadingTasks.size() < mConfiguration.getMaxSimultDownloads()) {
            DownloadSettings settings = popNextPendingDownload();
            if (settings != null) {
                Log.d(TAG, "Running queued download.");
                startOrQueueDownload(settings, -1);
            }
        }
    }
    
    /**
     * The prioritized screen's queue wins; if it is empty or missing, the oldest screen with
     * waiting work is used.
     */
    private DownloadSettings popNextPendingDownload() {
        DownloadSettings downloadSetting = popNextPendingDownloadFromPrioritzedScreen();
        if(downloadSetting==null) {
            Log.d(TAG, "downloading for non-prioritized screen");
            downloadSetting = popNextPendingDownloadFromNonPrioritzedScreens();
        } else {
            Log.d(TAG, "downloading for Prioritized screen");
        }
        return downloadSetting;
    }

    private DownloadSettings popNextPendingDownloadFromPrioritzedScreen() {
        DownloadSettings downloadSettings = null;
        
        PriorityBlockingQueue<DownloadSettings> queue = mPendingDownloads.get(mHighestPriorityScreen);
        if (queue == null || queue.size() == 0) {
            return downloadSettings;
        }
        // The prioritized screen's queue stays in the map when it empties here, unlike in the
        // oldest-first walk.
        downloadSettings = queue.remove();

        return downloadSettings;
    }

    protected DownloadSettings popNextPendingDownloadFromNonPrioritzedScreens() {
        DownloadSettings downloadSetting = null;
        ArrayList<Integer> toRemove = null;
        // Walks screens oldest first and takes the head of the first non-empty queue; each empty
        // or missing queue passed on the way is pruned from both the list and the map. Example:
        // list [3, 7], with 3 empty and 7 holding two downloads; 3 is dropped and 7's
        // highest-priority download is returned.
        for(Integer screen : mScreenListOldestFirst) {
            PriorityBlockingQueue<DownloadSettings> queue = mPendingDownloads.get(screen);
            if (queue!=null && queue.size()!=0) {
                downloadSetting = queue.remove();
                break;
            }
            
            if(toRemove==null) {
                toRemove = new ArrayList<Integer>();
            }
            toRemove.add(screen);
            
            if(queue!=null) {
                mPendingDownloads.remove(screen);
            }
        }
        if(toRemove!=null) {
            // Removal waits until after the loop because the list must not change while it is
            // iterated.
            mScreenListOldestFirst.removeAll(toRemove);
        }
        return downloadSetting;
    }

    /**
     * NewApi is suppressed because executeOnExecutor is only called behind the SDK check below.
     */
    @SuppressLint("NewApi")
    private void startOrQueueDownload(DownloadSettings settings, int screenId) {

        // Queue IMAGE if max simult downloads is reached
        if (mDownloadingTasks.size() >= mConfiguration.getMaxSimultDownloads()
                && settings.imagePriority != IMMEDIATE_PRIORITY) {

            addToPendingDownload(settings, screenId);

            Log.d(TAG, "Adding queued download. Queue length: " + mPendingDownloads.size()
                    + " file " + truncateForLog(settings));

            return;
        }

        // Run it!
        DownloadImageTask task = new DownloadImageTask();
        // Registered before execute, so a request for the same key that arrives before this task
        // ends is skipped in onStartImageRequest.
        mDownloadingTasks.put(settings.getCacheKey(), task);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The thread pool lets downloads run in parallel up to the limit; plain execute is
            // used on older releases.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, settings);
        } else {
            task.execute(settings);
        }

        // Queued copies of the key just started are dropped from every screen. Their receivers are
        // already registered under the key and get this download's result.
        remoteMatchingPendingTasks(settings);
    }

    /**
     * The screen joins the end of the oldest-first list on its first queued download. -1 is
     * refused; it is the id startNextQueuedDownload passes.
     */
    private void addToPendingDownload(DownloadSettings settings, int screenId) {
        if(screenId==-1) {
            throw new RuntimeException("Unexpected screen id");
        }
        
        if(!mScreenListOldestFirst.contains(screenId)) {
            mScreenListOldestFirst.add(screenId);
        }
        
        PriorityBlockingQueue<DownloadSettings> queue = mPendingDownloads.get(screenId);
        if(queue==null) {
            queue = new PriorityBlockingQueue<ImageDownloadService.DownloadSettings>();
            mPendingDownloads.put(screenId, queue);
        }
        queue.add(settings);
    }

    private void remoteMatchingPendingTasks(DownloadSettings settings) {
        CacheKey cacheKey = settings.getCacheKey();
        for(Integer screen : mScreenListOldestFirst) {
            PriorityBlockingQueue<DownloadSettings> queue = mPendingDownloads.get(screen);
            if(queue==null || queue.size()<=0) {
                continue;
            }
            
            // Matches are collected first and removed afterwards, so the queue is not changed
            // while it is being iterated.
            ArrayList<DownloadSettings> toRemove = new ArrayList<ImageDownloadService.DownloadSettings>();
            for(DownloadSettings s : queue) {
                CacheKey thisCacheKey = s.getCacheKey();
                if(thisCacheKey.equals(cacheKey)) {
                    Log.w(TAG, "removing pending duplicate download");
                    toRemove.add(s);
                }
            }
            queue.removeAll(toRemove);
        }
    }

    /**
     * The key leaves mDownloadingTasks first, so startNextQueuedDownload sees the free slot. With
     * a filter, receivers are told only after RunFilterTask finishes, and they get the filter's
     * status in place of the download's.
     */
    private void downloadCompleted(DownloadResult result) {
        mDownloadingTasks.remove(result.getCacheKey());

        PostDownloadFilterI filter = result.request.getPostDownloadFilter();
        if (filter == null) {
            sendBroadcastResult(result.request, result.statusCode);
        } else {
            startOrQueueFilter(result.request);
        }
        startNextQueuedDownload();
    }

    /**
     * Overwrites the cached file for the request with the bitmap as PNG. It returns false when an
     * IOException is caught and true otherwise.
     */
    public static boolean replaceCachedImageFile(
            Context context,
            Bitmap bitmap,
            ImageDownloadRequest imageDownloadRequest) {
        boolean result = true;
        Log.v(TAG, "replaceCachedFile enter");

        OutputStream outputStream = ImageDiskCache.getImageFileOutputStream(imageDownloadRequest);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (FileNotFoundException e) {
            result = false;
            Log.w(TAG, "could not replace file", e);
        } catch (IOException e) {
            result = false;
            Log.w(TAG, "could not replace file", e);
        }
        Log.v(TAG, "replaceCachedFile exit " + result);
        return result;
    }

    /**
     * Runs the filter at once rather than queueing it. A second filter for the same key replaces
     * the map entry, and both tasks still run.
     */
    private void startOrQueueFilter(ImageDownloadRequest request) {
        if (mFilterTasks.containsKey(request.getCacheKey())) {
            Log.w(TAG, "this isn't handled yet");
        }

        mFilterTasks.put(request.getCacheKey(), request);
        RunFilterTask task = new RunFilterTask(request);
        task.execute((Void) null);
    }

    private class RunFilterTask extends
            AsyncTask<Void, Integer, Integer> {
        private ImageDownloadRequest mRequest;

        public RunFilterTask(
                ImageDownloadRequest request) {
            mRequest = request;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            PostDownloadFilterI filter = mRequest.getPostDownloadFilter();
            // Runs off the main thread; the int it returns becomes the status sent to receivers.
            return filter.applyFilter(ImageDownloadService.this, mRequest);
        }

        @Override
        protected void onPostExecute(Integer statusResult) {
            super.onPostExecute(statusResult);
            // onPostExecute runs on the main thread, where the service's other maps are also
            // changed.
            ImageDownloadService.this.mFilterTasks.remove(mRequest.getCacheKey());
            sendBroadcastResult(mRequest, statusResult);
        }

    }

    /**
     * Carries a request and its status from a download task back to downloadCompleted.
     */
    private class DownloadResult {
        public int statusCode;
        public ImageDownloadRequest request;

        public DownloadResult(DownloadSettings downloadSettings, int statusCode) {
            this.request = downloadSettings.request;
            this.statusCode = statusCode;
        }

        public CacheKey getCacheKey() {
            return request.getCacheKey();
        }
    }

    private class DownloadImageTask extends
            AsyncTask<DownloadSettings, Integer, DownloadResult> {
        @Override
        protected DownloadResult doInBackground(DownloadSettings... params) {
            // The status starts as STATUS_INTERNAL_ERROR and is returned unchanged for a missing
            // or unparsable URL, or when maxAttempts is 0 or less.
            DownloadSettings settings = params[0];
            DownloadResult result = new DownloadResult(settings,
                    STATUS_INTERNAL_ERROR);

            Log.d(TAG, "Downloading: " + truncateForLog(settings));

            String url = settings.request.getUrl();
            if (TextUtils.isEmpty(url)) {
                Log.i(TAG, "No URL");
                return result;
            }

            String encodedUrl = Uri.encode(url, URI_VALID_CHARS);
            URI uri;

            try {
                uri = URI.create(encodedUrl);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "URI failed to be created from encoded url " + encodedUrl
                        + " originally " + url);
                result.statusCode = STATUS_INTERNAL_ERROR;
                return result;
            }

            // Both the encoded URI and the raw URL go to NetworkTools, and the URI it returns is
            // what gets fetched.
            uri = NetworkTools.updateHostNameForURI(uri, settings.request.getUrl());
            HttpGet httpGet = new HttpGet(uri);

            HttpParams httpParams = new BasicHttpParams();
            // The same timeout in milliseconds applies to connecting and to each socket read.
            HttpConnectionParams.setConnectionTimeout(httpParams, settings.timeout);
            HttpConnectionParams.setSoTimeout(httpParams, settings.timeout);

            // Each attempt uses a fresh client, whose connection manager is shut down at the end
            // of that attempt. A failed attempt keeps any status an earlier attempt set unless it
            // sets its own; a timeout followed by an IOException reports STATUS_TIMEOUT.
            for (int i = 0; i < settings.maxAttempts; i++) {
                InputStream stream = null;
                BufferedInputStream inputStream = null;

                DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

                try {
                    HttpResponse response = httpClient.execute(httpGet);
                    // A non-200 reply leaves inputStream null, so nothing is written and the
                    // attempt fails.
                    if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                        result.statusCode = STATUS_SERVER_ERROR;
                    } else {
                        stream = response.getEntity().getContent();
                        inputStream = new BufferedInputStream(stream, 8192);
                    }
                } catch (ClientProtocolException cpe) {
                    Log.w(TAG, "download error", cpe);
                } catch (IllegalStateException e) {
                    Log.w(TAG, "download error", e);
                } catch (SocketTimeoutException e) {
                    Log.w(TAG, "Download timed out", e);
                    result.statusCode = STATUS_TIMEOUT;
                } catch (IOException e) {
                    Log.w(TAG, "download error", e);
                }

                int len = 0;
                if (inputStream != null) {

                    ImageDiskCache.LruDiskCacheOutputStream outputStream = null;
                    try {
                        // Copies in 2000-byte chunks. len counts the bytes, so a 200 reply with an
                        // empty body still counts as a failed attempt.
                        byte[] writeBuffer = new byte[2000];
                        outputStream = ImageDiskCache
                                .getImageFileOutputStream(settings.request.getCacheKey());

                        int count;
                        while ((count = inputStream.read(writeBuffer)) != -1) {
                            len += count;
                            outputStream.write(writeBuffer, 0, count);
                        }
                        // Closing commits the entry, so the finally must not close it again.
                        OutputStream finished = outputStream;
                        outputStream = null;
                        finished.close();
                        Log.d(TAG, "finished downloading: " + url);
                    } catch (FileNotFoundException e) {
                        // len is reset so bytes already written do not count as success; the
                        // finally block then discards the entry.
                        len = 0;
                        Log.w(TAG, "download build error fnf", e);
                    } catch (IOException e) {
                        len = 0;
                        Log.w(TAG, "download build error io", e);
                    } catch (NullPointerException e) {
                        len = 0;
                        Log.w(TAG, "NPE during download", e);
                    } finally {
                        if (outputStream != null) {
                            // The copy failed part way: close without committing and drop the
                            // partial entry.
                            outputStream.setCommitEditorWhenClosed(false);
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                Log.w(TAG, "could not close output stream", e);
                            }
                            outputStream.abortEditor();
                        }
                    }

                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.w(TAG, "could not close input stream", e);
                    }
                }
                // Runs after every attempt, whether or not a stream was opened.
                httpClient.getConnectionManager().shutdown();

                // Success needs at least one byte copied and a commit that did not throw. The
                // expiration is refreshed only here, after a real download.
                if (len > 0) {
                    // file is downloaded, so we want to ensure it expires after max age
                    ImageDiskCache.updateExpiration(settings.request,
                            settings.request.getCacheLifetime());
                    result.statusCode = STATUS_SUCCESS;
                    break;
                }
                
                // Retry
                if (i < settings.maxAttempts - 1) {
                    try {
                        Log.d(TAG, "Retrying " + settings.request.getUrl() + " in "
                                + settings.retryDelay + "ms");
                        syncWait(settings.retryDelay);
                    } catch (InterruptedException e) {
                        // An interrupt sets STATUS_INTERNAL_ERROR, but the loop goes on to the
                        // next attempt without waiting.
                        result.statusCode = STATUS_INTERNAL_ERROR;
                        Log.d(TAG, "image re-download error", e);
                    }
                }

            }
            return result;
        }

        /**
         * Object.wait() requires holding the monitor, hence synchronized; a delay of 0 or less
         * does not wait at all.
         */
        private synchronized void syncWait(int delay) throws InterruptedException {
            if (delay > 0) {
                wait(delay);
            }
        }

        @Override
        protected void onPostExecute(DownloadResult result) {
            // Runs on the main thread, where downloadCompleted changes the shared maps.
            downloadCompleted(result);
        }

    }

    /**
     * Values are copied from the intent extras when the request arrives. Any missing extra takes
     * the value of the Configuration current at that time, and a missing priority becomes
     * IMAGE_PRIORITY_LOW.
     */
    private class DownloadSettings implements Comparable<DownloadSettings> {
        public ImageDownloadRequest request;
        public int timeout;
        public int maxAttempts;
        public int retryDelay;
        public boolean forceDownload;
        public int imagePriority;

        public DownloadSettings(Context context, Bundle extras, Configuration config) {
            request = extras.getParcelable(EXTRA_REQUEST);
            timeout = extras.getInt(EXTRA_TIMEOUT, config.getDefaultTimeout());
            maxAttempts = extras.getInt(EXTRA_MAX_ATTEMPTS, config.getDefaultMaxAttemps());
            retryDelay = extras.getInt(EXTRA_RETRY_DELAY, config.getDefaultRetryDelay());
            forceDownload = extras.getBoolean(EXTRA_FORCE_DOWNLOAD,
                    config.getDefaultForceDownload());
            imagePriority = extras.getInt(EXTRA_IMAGE_PRIORITY, IMAGE_PRIORITY_LOW);
        }

        public CacheKey getCacheKey() {
            return request.getCacheKey();
        }

        /**
         * PriorityBlockingQueue removes the smallest element first, so the request with the highest
         * imagePriority in a screen's queue comes out first.
         */
        public int compareTo(DownloadSettings another) {
            // Compare priorities of tasks.
            return another.imagePriority - this.imagePriority;
        }
    }

    /**
     * Keeps the last 30 characters of the URL; a 45-character URL logs characters 15 to 44. An
     * empty or null URL gives an empty string.
     */
    public static String truncateForLog(DownloadSettings settings) {
        String url = settings.request.getUrl();
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (url.length() > 30) {
            url = url.substring(url.length() - 30);
        }

        return url;
    }

    /**
     * Network-dependent defaults, built by onStartCommand and replaced once they are older than 20
     * seconds. A connection slower than 3G changes only the timeout, from 10 to 30 seconds; every
     * other value is the same in both sets.
     */
    private static class Configuration {
        private static final long TIME_UNTIL_NEED_NEW_CONFIG = 20 * 1000;
        private static final int DEFAULT_MAX_SIMULTANEOUS_DOWNLOADS = 2;
        private static final int DEFAULT_TIMEOUT = 10 * 1000;
        private static final int DEFAULT_MAX_ATTEMPTS = 2;
        private static final int DEFAULT_RETRY_DELAY = 2000;
        private static final boolean DEFAULT_FORCE_DOWNLOAD = false;

        private static final int SLOW_MAX_SIMULTANEOUS_DOWNLOADS = 2;
        private static final int SLOW_CONNECT_TIMEOUT = 30 * 1000;
        private static final int SLOW_CONNECT_MAX_ATTEMPTS = 2;
        private static final int SLOW_CONNECT_RETRY_DELAY = 2000;
        private static final boolean SLOW_CONNECT_FORCE_DOWNLOAD = false;

        private long mCreationTime;
        private int maxSimultDownloads;
        private int timeout;
        private int maxAttemps;
        private int retryDelay;
        private boolean forceDownload;

        public Configuration(Context context) {
            mCreationTime = System.currentTimeMillis();
            timeout = DEFAULT_TIMEOUT;
            maxAttemps = DEFAULT_MAX_ATTEMPTS;
            retryDelay = DEFAULT_RETRY_DELAY;
            forceDownload = DEFAULT_FORCE_DOWNLOAD;
            maxSimultDownloads = DEFAULT_MAX_SIMULTANEOUS_DOWNLOADS;

            if (!NetworkTools.is3GOrBetterConnected(context)) {
                Log.v(TAG, "using slow params");
                timeout = SLOW_CONNECT_TIMEOUT;
                maxAttemps = SLOW_CONNECT_MAX_ATTEMPTS;
                retryDelay = SLOW_CONNECT_RETRY_DELAY;
                forceDownload = SLOW_CONNECT_FORCE_DOWNLOAD;
                maxSimultDownloads = SLOW_MAX_SIMULTANEOUS_DOWNLOADS;
            }
        }

        public int getMaxSimultDownloads() {
            return maxSimultDownloads;
        }

        public boolean getDefaultForceDownload() {
            return forceDownload;
        }

        public int getDefaultRetryDelay() {
            return retryDelay;
        }

        public int getDefaultMaxAttemps() {
            return maxAttemps;
        }

        public int getDefaultTimeout() {
            return timeout;
        }

        /**
         * True once more than TIME_UNTIL_NEED_NEW_CONFIG milliseconds have passed since
         * construction; onStartCommand then builds a new Configuration.
         */
        public boolean isOld() {
            return System.currentTimeMillis() - mCreationTime > TIME_UNTIL_NEED_NEW_CONFIG;
        }
    }

    /**
     * Parcelled into the start intent, with results posted to the Handler given at construction.
     * The one-argument constructor creates that Handler on the calling thread, so that thread
     * needs a Looper.
     */
    public static class ImageDownloadResultReceiver extends ResultReceiver {

        /**
         * Weak, so a queued download does not keep the listener alive; if the listener is
         * collected, the result is dropped with a warning.
         */
        WeakReference<ImageDownloadListener> mParent;

        public ImageDownloadResultReceiver(ImageDownloadListener parent) {
            this(new Handler(), parent);
        }

        public ImageDownloadResultReceiver(Handler handler, ImageDownloadListener parent) {
            super(handler);
            mParent = new WeakReference<ImageDownloadListener>(parent);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (mParent == null || mParent.get() == null) {
                Log.w(TAG, "ImageDownloadResultReceiver.onReceiveResult() - null parent error.");
                return;
            }

            // STATUS_SUCCESS is the only code reported as success; all others, including whatever
            // a filter returns, pass false.
            switch (resultCode) {
            case STATUS_SUCCESS:
                mParent.get().onImageDownloadResult(true, resultCode, resultData);
                break;
            default:
                mParent.get().onImageDownloadResult(false, resultCode, resultData);
                break;
            }
        }
    }

    public interface ImageDownloadListener {
        public void onImageDownloadResult(boolean success, int resultCode, Bundle resultData);

        public int getScreenId();
    }

    @Override
    public android.os.IBinder onBind(Intent intent) {
        return mCachingDownloadServiceBinder;
    }

    /**
     * Replaces any pending watchdog post, so only one is ever waiting, due five seconds after the
     * latest call.
     */
    private void resetStopServiceTimeout() {
        if (!sStopSelf) {
            return;
        }

        mHandler.removeCallbacks(mStopSelfRunnable);
        mHandler.postDelayed(mStopSelfRunnable, STOP_SELF_WATCHDOG_TIMEOUT_MS);
    }

    private void stopSelfIfNoPendingWork() {
        // Both collections empty means nothing is running or queued; otherwise the watchdog
        // re-arms and checks again in five seconds.
        if (mDownloadingTasks.isEmpty() && mPendingDownloads.size() == 0) {
            Log.d(TAG, "there were no more tasks. stopping Image service");
            stopSelf();
        } else {
            resetStopServiceTimeout();
        }
    }

}
