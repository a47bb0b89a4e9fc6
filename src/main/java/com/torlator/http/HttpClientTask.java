/*
 * Runs one HTTP request on an AsyncTask background thread, retrying it, and reports the outcome to
 * an optional listener on the UI thread. doInBackground sends multipart uploads through
 * performFileUpload over HttpURLConnection and all other requests through performHttpRequest over
 * Apache DefaultHttpClient, which may first call resolveRedirectsAndEscapeUnderscore. Both helpers
 * return a buffered response stream, which doInBackground copies into a file or into memory. The
 * helpers and doInBackground share mResponse: the helpers record HTTP status and headers there,
 * and doInBackground marks success, caches the response, or swaps in a stale cached copy. Progress
 * travels as Long triples that onProgressUpdate turns into BRHttpProgress with a smoothed rate.
 */
package com.torlator.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.torlator.http.ssl.CustomKeyStoreSSLSocketFactory;
import com.torlator.http.ssl.JavaxCustomKeyStoreSSLSocketFactory;
import com.torlator.log.Logger;
import com.torlator.tools.NetworkTools;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * Each instance performs a single request, since an AsyncTask executes once. mRequest, mResponse
 * and the rate fields are per-task state. The Long progress values are always published in threes:
 * a direction flag, bytes done and bytes total.
 */
public class HttpClientTask extends AsyncTask<BRHttpRequest, Long, BRHttpResponse> {
    private static final Logger LOGGER = new Logger(HttpClientTask.class);

    /** Object used to signal new content from this class */
    public interface HttpClientTaskListener {
        /**
         * Called from onPostExecute on the UI thread with the final response, whether it
         * succeeded, failed or came from the stale cache.
         */
        void onDownloadComplete(HttpClientTask task, BRHttpResponse response);
        /**
         * Receives progress at most about once per UPDATE_INTERVAL for each copy loop, together
         * with the smoothed transfer rate.
         */
        void onTransferProgress(HttpClientTask task, BRHttpRequest request, BRHttpProgress progress);
    }

    /**
     * 8192 bytes; used both for reading the response stream and for reading upload files.
     */
    private static final int BUFFER_SIZE = 8*1024;
    /**
     * Minimum milliseconds between progress publications. The checks use a strict greater-than, so
     * updates arrive just over one second apart.
     */
    private static final int UPDATE_INTERVAL = 1000;
    /**
     * Written as "--" plus this token before each multipart part and with a trailing "--" after
     * the last part, and announced in the Content-Type header. Multipart framing requires that it
     * never appears inside any part's content.
     */
    private static final String MULTIPART_BOUNDARY = "0xKhTmLbOuNdArY";

    // Chunk size for streamed multipart uploads.
    private static final int UPLOAD_CHUNK_SIZE = 16*1024;
    /**
     * Upper bound on HEAD requests made while following a redirect chain.
     */
    private static final int RESOLVE_REDIRECTS_REDIRECT_LIMIT = 5;

    /**
     * Application context, so the task does not keep the caller's context alive. It is used for
     * keystore loading and cache lookups.
     */
    private final Context mContext;
    /**
     * May be null; each callback checks for null first.
     */
    private HttpClientTaskListener mListener;
    /**
     * Both mRequest and mResponse are assigned at the start of doInBackground. mResponse may later
     * be replaced by a response loaded from the cache.
     */
    private BRHttpRequest mRequest;
    private BRHttpResponse mResponse;

    /**
     * mAverageRate, mLastUpdateTime and mLastUpdateBytes are read and written only in
     * onProgressUpdate. Because mLastUpdateTime starts at 0, the first rate is measured against
     * the epoch and comes out as about zero.
     */
    private long mAverageRate = 0;
    private long mLastUpdateTime = 0;
    private long mLastUpdateBytes = 0;

    /**
     * Public constructor
     * @param context
     * @param listener Use to listen for events. May be null.
     */
    public HttpClientTask(Context context, HttpClientTaskListener listener) {
        mContext = context.getApplicationContext();
        mListener	 = listener;
    }

    /**
     * Puts the calling thread into a wait state, retains locks.
     * @param waitTime Milliseconds to wait for.
     * @throws InterruptedException
     */
    private synchronized void syncWait(int waitTime) throws InterruptedException {
        // Object.wait releases this object's monitor while waiting and returns after waitTime ms,
        // on notify, or on interrupt. A waitTime of 0 or less does not wait at all.
        if (waitTime > 0) {
            this.wait(waitTime);
        }
    }

    /**
     * The actual transfer code. The first parameter is the request to perform.
     */
    @Override
    protected BRHttpResponse doInBackground(BRHttpRequest... params) {
        // Only the first request is used; any further arguments are ignored.
        mRequest = params[0];
        // Created with the request key, which is also the key used for the cache fallback, so even
        // early returns carry the key.
        mResponse = new BRHttpResponse(mRequest.getKey());

        // An empty URL returns the fresh response with its default status, without any attempt or
        // cache fallback.
        if (TextUtils.isEmpty(mRequest.getUrl())) {
            LOGGER.e("Url is empty");
            return mResponse;
        }

        // generate and log url
        String fullUrl = NetworkTools.buildURL(mRequest.getUrl(), mRequest.getQueryParameters());
        LOGGER.v("Starting URL: " + fullUrl);

        // default to GET method
        if (mRequest.getMethod() == BRHttpMethod.AUTO) {
            // This changes the caller's request object, so performHttpRequest and
            // performFileUpload never see AUTO.
            mRequest.setMethod(BRHttpMethod.GET);
        }

        // This label lets the in-memory size check abandon every remaining attempt at once and
        // jump straight to the cache fallback.
        fetch_content: {
            // Attempt the transfer up to the request's maximum number of attempts
            for (int attempt = 0; attempt < mRequest.getMaxAttempts(); attempt++) {
                // The streams and the byte count are reset for each attempt; the finally block
                // closes the streams of the current attempt.
                BufferedOutputStream bos = null;
                BufferedInputStream bis = null;
                long totalBytesDownloaded = 0;

                // Breaking out of this label skips the copy but still runs the finally block and
                // the retry handling below.
                download: try {
                    // A non-empty multipart list selects the upload path whatever the method.
                    // performFileUpload then accepts only PUT and POST.
                    if (mRequest.getMultipartPostParameters() != null && mRequest.getMultipartPostParameters().size() > 0) {
                        bis = performFileUpload(fullUrl);
                    }
                    else {
                        URI uri = URI.create(fullUrl);

                        /**
                         * if the host name is null, then we attempt to tell java that it may be a non
                         * RFC2396  compliant host name (it may have an underscore) and re-create
                         * the URI
                         */
                        if(uri != null && uri.getHost() == null) {
                            uri = NetworkTools.updateHostNameForURI(uri, fullUrl);
                        }

                        bis = performHttpRequest(uri);
                    }

                    // Nothing to read, go on with the retry handling
                    if(isCancelled() || bis == null) {
                        // A null stream means the helper failed. It may already have set TIMEOUT
                        // or SERVER_ERROR, which the retry logic below sees.
                        break download;
                    }

                    byte[] buffer = new byte[BUFFER_SIZE];
                    int bufferBytesRead = 0;
                    // Read after the helper stored the response headers. A value of zero or less
                    // leads to a growable in-memory buffer.
                    long totalLength = mResponse.getContentLength();
                    long lastUpdate = System.currentTimeMillis();
                    ByteArrayOutputStream byteOut = null;
                    boolean isFileDownload = false;

                    // Download to a file if a path was given, otherwise make sure
                    // the data is able to fit in memory.
                    if(!TextUtils.isEmpty(mRequest.getDownloadFilePath())) {
                        // An existing file is deleted and replaced. A missing parent directory
                        // makes FileOutputStream throw FileNotFoundException, which is caught
                        // below.
                        File downloadFile = new File( mRequest.getDownloadFilePath());

                        // Delete file if it already exists
                        if(downloadFile.exists()) {
                            downloadFile.delete();
                        }

                        bos = new BufferedOutputStream(new FileOutputStream(downloadFile));
                        isFileDownload = true;
                    }
                    else {
                        // A response too large for a byte array ends all attempts without changing
                        // the status, so the cache fallback decides the result.
                        if(totalLength > Integer.MAX_VALUE) {
                            LOGGER.e("You can't download this many bytes into memory: " + totalLength);
                            break fetch_content;
                        }
                        else if(totalLength > 0) {
                            // The modulo leaves any length below Integer.MAX_VALUE unchanged; for
                            // example, 5000 presizes the buffer to 5000 bytes.
                            byteOut = new ByteArrayOutputStream((int)(totalLength%Integer.MAX_VALUE));
                        }
                        else {
                            byteOut = new ByteArrayOutputStream();
                        }
                        bos = new BufferedOutputStream(byteOut);
                    }

                    // copies the response into the output stream
                    while ((bufferBytesRead = bis.read(buffer)) >= 0) {
                        // Cancelling stops the copy. The partial data is still kept below, but it
                        // is never cached because the success branch checks isCancelled.
                        if(isCancelled()) {
                            break;
                        }

                        if(bufferBytesRead > 0) {
                            totalBytesDownloaded += writeToBuffer(bos, buffer, 0, bufferBytesRead);
                        }

                        if(System.currentTimeMillis() - lastUpdate > UPDATE_INTERVAL) {
                            // The leading 0 marks a download. totalLength is passed as is, so it
                            // can be zero or negative when the size is unknown.
                            this.publishProgress(0l, totalBytesDownloaded, totalLength);
                            lastUpdate = System.currentTimeMillis();
                        }
                    }

                    // All the bytes were downloaded to ByteArrayOutputStream
                    if(!isFileDownload) {
                        // All bytes were received
                        bos.flush();
                        // The bytes are decoded with the platform default charset; file downloads
                        // leave responseData unset.
                        mResponse.setResponseData(new String(byteOut.toByteArray()));
                    }
                    // Success depends only on the HTTP status, so a completed file download and an
                    // in-memory read are judged the same way.
                    if (mResponse.isHttpStatusOk()) {
                        mResponse.setStatus( HttpResponseStatus.SUCCESS);
                    }
                }
                catch (ClientProtocolException e) {
                    e.printStackTrace();
                }
                catch (FileNotFoundException fNEx) {
                    LOGGER.e("Error downloading file: " + fullUrl, fNEx);
                }
                catch (SocketTimeoutException toEx) {
                    // SocketTimeoutException is a subclass of IOException, so this clause must
                    // stay before the IOException one to record TIMEOUT.
                    LOGGER.d("Download timed out");
                    mResponse.setStatus( HttpResponseStatus.TIMEOUT);
                }
                catch (IOException ioEx) {
                    LOGGER.e("IOException when downloading data: " + fullUrl, ioEx);
                }
                catch (OutOfMemoryError memErr) {
                    // Catching OutOfMemoryError keeps a very large in-memory body from ending the
                    // task; it is marked INTERNAL_ERROR and retried.
                    LOGGER.e("OutOfMemoryError when downloading data: " + fullUrl, memErr);
                    mResponse.setStatus( HttpResponseStatus.INTERNAL_ERROR);
                }
                finally {
                    // Closing bos flushes the last buffered bytes into the file; closing bis
                    // releases the connection's stream.
                    try {
                        if (bos != null) {
                            bos.close();
                        }

                        if (bis != null) {
                            bis.close();
                        }
                    }
                    catch (IOException ioex) {
                        LOGGER.e("This just isn't our day at " + fullUrl, ioex);
                    }
                }

                // download successfully
                if(!isCancelled()) {
                    // On success the response is returned immediately, so later attempts and the
                    // cache fallback are skipped.
                    if(mResponse.getStatus() == HttpResponseStatus.SUCCESS) {
                        // Store results in DiskLruCache, unless the caller has
                        // requested that we do not store this response.
                        if(!mRequest.isDoNotCache()) {
                            // The fresh response is written to the disk cache so that later
                            // failures can fall back to it.
                            HttpClientService.storeHttpResponse( mResponse);
                        }
                        return mResponse;
                    }
                    else if(attempt < mRequest.getMaxAttempts() - 1) {
                        try {
                            LOGGER.d("Retrying in " + mRequest.getRetryDelay() + "ms");
                            // Blocks this background thread for the retry delay. An interrupt sets
                            // INTERNAL_ERROR, but the loop still makes the next attempt, which may
                            // overwrite that status.
                            syncWait(mRequest.getRetryDelay());
                        }
                        catch (InterruptedException e) {
                            mResponse.setStatus( HttpResponseStatus.INTERNAL_ERROR);
                            LOGGER.e("Interrupted while waiting to retry.");
                        }
                    }
                }

                // break out of our loop if cancelled
                if(isCancelled()) {
                    LOGGER.v("Transfer cancelled, breaking out of retry loop.");
                    // After a cancel, no more attempts are made and the cache fallback below is
                    // skipped.
                    break;
                }
            }
        }

        // Fall back to the cached version if the request failed
        if ( !isCancelled() && mResponse.getStatus() != HttpResponseStatus.SUCCESS && !mRequest.isForceDownload()) {
            // The fallback runs only when not cancelled, not successful and not forced to
            // download. The whole response is replaced, so the failed attempt's HTTP status and
            // headers are dropped.
            DiskLruCache.Snapshot cachedSnapshot = HttpClientService.getCachedSnapshot(mContext, mRequest.getKey());
            if(cachedSnapshot != null) {
                mResponse = HttpClientService.loadFromSnapshot(cachedSnapshot);
                // Tells the listener that the data is a stale cached copy, not a fresh result.
                mResponse.setStatus( HttpResponseStatus.FAILED_WITH_STALE_CACHE);
            }
        }

        if (isCancelled()) {
            LOGGER.w( "Transfer was cancelled");
        }

        // Returns the response in every case; AsyncTask passes it to onPostExecute unless the task
        // was cancelled.
        return mResponse;
    }

    /**
     * One shot GET/POST transfer. No file transfer here!
     */
    private BufferedInputStream performHttpRequest(URI uri) {
        // Lookup and resolve all redirection before the request is made.
        if(mRequest.shouldResolveRedirectsAndEscapeUnderscore()) {
            // Replaces the URI with the final target from HEAD probing before the real request is
            // built.
            uri = resolveRedirectsAndEscapeUnderscore(uri, mRequest.getUrl());
        }

        HttpUriRequest httpRequest;

        // AUTO has already become GET in doInBackground, so any other unlisted method falls to the
        // default branch.
        switch (mRequest.getMethod()) {
            case GET:
                httpRequest = new HttpGet(uri);
                break;

            case DELETE:
                httpRequest = new HttpDelete(uri);
                break;

            case PUT:
            case POST:
                // PUT and POST share the entity logic; the only difference is the request class.
                httpRequest = mRequest.getMethod() == BRHttpMethod.PUT ? new HttpPut(uri) : new HttpPost(uri);

                try {
                    // Form parameters take precedence over the string entity; the parameters are
                    // UTF-8 URL-encoded into an application/x-www-form-urlencoded body.
                    if (mRequest.getPostParameters() != null && mRequest.getPostParameters().size() > 0) {
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        for (String key : mRequest.getPostParameters().keySet()) {
                            params.add( new BasicNameValuePair(key, mRequest.getPostParameters().get(key)));
                        }
                        ((HttpEntityEnclosingRequestBase) httpRequest).setEntity(new UrlEncodedFormEntity( params, HTTP.UTF_8));
                    } else if(mRequest.getStringEntity() != null) {
                        ((HttpEntityEnclosingRequestBase) httpRequest).setEntity(new StringEntity(mRequest.getStringEntity(), HTTP.UTF_8));
                    } else {
                        LOGGER.e("The request is missing post or multipartpost parameters and it has no string entity.");
                        // A PUT or POST without a body returns null without contacting the server,
                        // so doInBackground still goes through its retries.
                        return null;
                    }
                }
                catch (UnsupportedEncodingException e) {
                    LOGGER.e("Unsupported Encoding ", e);
                    return null;
                }
                break;

            default:
                LOGGER.e("Unexpected method");
                return null;
        }

        // Set before the custom headers, so a User-Agent entry in those headers replaces it,
        // because setHeader overwrites an existing header.
        httpRequest.setHeader("User-Agent", mRequest.getUserAgent());

        if (mRequest.getHeaders() != null && mRequest.getHeaders().size() > 0) {
            for (String key : mRequest.getHeaders().keySet()) {
                httpRequest.setHeader( key, mRequest.getHeaders().get(key));
            }
        }

        HttpParams params = new BasicHttpParams();
        // The same millisecond value limits both connecting and each socket read.
        HttpConnectionParams.setConnectionTimeout(params, mRequest.getTimeout());
        HttpConnectionParams.setSoTimeout(params, mRequest.getTimeout());
        DefaultHttpClient httpClient = null;

        // create custom SSL Scheme if necessary
        if (mRequest.getCustomKeystoreRawResourceId() != 0) {
            SchemeRegistry registry = new SchemeRegistry();
            // The custom registry replaces the defaults, so plain http must be registered again
            // next to the custom https factory.
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", CustomKeyStoreSSLSocketFactory.createInstance(mContext,
                    mRequest.getCustomKeystoreRawResourceId(), mRequest.getCustomKeystorePasswordResourceId()), 443));
            ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);

            // used to override SSL Scheme
            httpClient = new DefaultHttpClient(manager, params);
        } else {
            httpClient = new DefaultHttpClient(params);
        }

        BufferedInputStream result = null;
        HttpResponse response;
        InputStream bis = null;

        try {
            // DefaultHttpClient follows redirects by default, so the status and headers stored
            // below belong to the final response.
            response = httpClient.execute(httpRequest);

            mResponse.setHttpStatus(response.getStatusLine().getStatusCode());
            mResponse.storeResponseHeaders( response.getAllHeaders());

            // A non-OK status marks SERVER_ERROR, but the body is still returned and read by
            // doInBackground. The status stops it from being treated as success.
            if(!mResponse.isHttpStatusOk()) {
                mResponse.setStatus( HttpResponseStatus.SERVER_ERROR);
            }

            if (response != null && response.getEntity() != null) {
                InputStream is = response.getEntity().getContent();
                if (is != null) {
                    bis = is;

                    Header contentEncoding = response.getFirstHeader("Content-Encoding");
                    // A gzip Content-Encoding makes the body be decompressed here, so callers
                    // always read plain bytes.
                    if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                        bis = new GZIPInputStream(bis);
                    }
                }
            }
            // A response without an entity yields an empty stream rather than null, so
            // doInBackground still runs its success check.
            if (bis == null) {
                // No entity: the body is empty.
                bis = new ByteArrayInputStream(new byte[0]);
            }
        }
        catch (ClientProtocolException e) {
            // Each failure is logged and leaves bis null, so null is returned; only a timeout also
            // changes the status.
            LOGGER.w("network error", e);
        }
        catch (IllegalStateException e) {
            LOGGER.w("network error", e);
        }
        catch (IllegalArgumentException e) {
            LOGGER.w("network error", e);
        }
        catch (SocketTimeoutException e) {
            // This clause must stay before the IOException one, which would otherwise catch
            // timeouts first.
            LOGGER.w("Network Request timed out", e);
            mResponse.setStatus( HttpResponseStatus.TIMEOUT);
        }
        catch (IOException e) {
            LOGGER.w("network error", e);
        }

        if (bis != null) {
            // The raw or gzip stream is wrapped so doInBackground can read it in buffer-sized
            // blocks.
            result = new BufferedInputStream(bis);
        }
        return result;
    }

    /**
     * This method will follow redirects to their final resting place, escaping underscore
     * characters along the way. NOT SAFE TO CALL IN A UI THREAD!!!!
     * @param uri The original URI with the host name set.
     * @param requestUrl The original URL string.
     * @return The final redirect target, or the original URI if there was none.
     */
    private URI resolveRedirectsAndEscapeUnderscore(URI uri, String requestUrl) {
        // newUri tracks the current hop; uri keeps the caller's value until a redirect target is
        // accepted.
        URI newUri = uri;
        int redirectCount = 0;
        boolean performAnotherRedirect = true;
        String result = null;

        try {
            newUri = NetworkTools.updateHostNameForURI(newUri, requestUrl);

            // At most five HEAD requests. For example, A redirecting to B, then to C, which
            // answers 200, makes three requests, and result holds C.
            while(redirectCount < RESOLVE_REDIRECTS_REDIRECT_LIMIT && performAnotherRedirect) {
                // HEAD is used so redirect responses are probed without downloading any bodies;
                // the caller's headers go with each probe.
                HttpHead httpRequest = new HttpHead(newUri);
                httpRequest.setHeader("User-Agent", mRequest.getUserAgent());

                if (mRequest.getHeaders() != null && mRequest.getHeaders().size() > 0) {
                    for (String key : mRequest.getHeaders().keySet()) {
                        httpRequest.setHeader( key, mRequest.getHeaders().get(key));
                    }
                }

                HttpParams params = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(params, mRequest.getTimeout());
                HttpConnectionParams.setSoTimeout(params, mRequest.getTimeout());

                // Automatic redirects are turned off so that 301 and 302 responses reach the
                // switch below.
                params.setParameter(ClientPNames.HANDLE_REDIRECTS, false);
                DefaultHttpClient httpClient = new DefaultHttpClient(params);
                HttpResponse response;
                try {
                    response = httpClient.execute(httpRequest);
                } finally {
                    // Each probe uses a new client, and shutting its manager down in finally
                    // releases the connection even when execute throws.
                    httpClient.getConnectionManager().shutdown();
                }

                // Only 301 and 302 count as redirects; any other status, including 303 and 307,
                // ends the loop.
                switch(response.getStatusLine().getStatusCode()) {
                    case HttpStatus.SC_MOVED_PERMANENTLY:
                    case HttpStatus.SC_MOVED_TEMPORARILY:
                        performAnotherRedirect = true;
                        // If the Location header is absent, getFirstHeader returns null. The
                        // resulting exception is caught by the last catch clause, and the original
                        // uri is returned.
                        result = response.getFirstHeader("Location").getValue();
                        newUri = new URI(result);
                        NetworkTools.updateHostNameForURI(newUri, result);
                        LOGGER.d("Redirected to " + result);
                        break;
                    default:
                        performAnotherRedirect = false;
                        break;
                }

                redirectCount++;
            }

            // result stays null unless a redirect was seen. When the limit is reached, the last
            // Location received is used.
            if(!TextUtils.isEmpty(result)) {
                // One final redirect
                LOGGER.d("Final redirect: " + result);
                uri = new URI(result);
                NetworkTools.updateHostNameForURI(uri, result);
            }
        }
        catch (MalformedURLException e) {
            // Every failure is logged, and the method then returns the caller's uri unless a final
            // target was already assigned.
            LOGGER.e("Redirect malformed url", e);
        }
        catch (IOException e) {
            LOGGER.e("Redirect network exception", e);
        }
        catch (URISyntaxException e) {
            LOGGER.e("Redirect Uri syntax exception", e);
        }
        catch (Exception e) {
            LOGGER.e("Unexpected exception", e);
        }

        return uri;
    }

    /**
     * Writes the whole array and returns its length as a long, so callers can add it to running
     * totals.
     */
    private long writeToBuffer(BufferedOutputStream bos, byte[] buffer) throws IOException {
        return writeToBuffer(bos, buffer, 0, buffer.length);
    }

    /**
     * Returns the requested length, not a count from the stream, because write either writes it
     * all or throws.
     */
    private long writeToBuffer(BufferedOutputStream bos, byte[] buffer, int offset, int length) throws IOException {
        bos.write(buffer, offset, length);
        return length;
    }

    /**
     * Does the work of uploading all the files and updating the post request
     * @param fullUrl The URL to upload to.
     * @return The response stream, or null if the upload failed.
     */
    private BufferedInputStream performFileUpload(String fullUrl) {
        // Kept outside the try block so that the IOException handler can still reach the
        // connection.
        HttpURLConnection connection = null;
        BufferedInputStream result = null;
        long totalBytesSent = 0;

        try {
            URL url = new URL(fullUrl);

            // use the custom keystore SSL factory when one is configured
            connection = (HttpURLConnection) url.openConnection();
            // The custom SSL factory applies only to https connections with a keystore configured;
            // the request timeout is passed to the factory as well.
            if (connection instanceof HttpsURLConnection && mRequest.getCustomKeystoreRawResourceId() != 0) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(
                        JavaxCustomKeyStoreSSLSocketFactory.createInstance( mContext,
                                mRequest.getTimeout(), mRequest.getCustomKeystoreRawResourceId(),
                                mRequest.getCustomKeystorePasswordResourceId()) );
            }

            // GET and DELETE, including AUTO turned into GET, return null, which doInBackground
            // handles like any other failure.
            switch(mRequest.getMethod()) {
                case PUT:
                    connection.setRequestMethod("PUT");
                    break;

                case POST:
                    connection.setRequestMethod("POST");
                    break;

                default:
                    LOGGER.e("Multipart post method must be PUT or POST");
                    return null;
            }

            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(mRequest.getTimeout());
            connection.setReadTimeout(mRequest.getTimeout());

            // Set chunk streaming mode unless it's been disabled.
            if (!mRequest.isChunkedUploadDisabled()) {
                // Chunked streaming sends the body in 16 KB chunks as it is written, so large
                // files are never held in memory.
                connection.setChunkedStreamingMode(UPLOAD_CHUNK_SIZE);
            } else {
                LOGGER.d("Performing non-chunked upload. For large files, this will cause an out of memory error."
                        + " Progress updates will not be sent.");
            }

            connection.setRequestProperty("User-Agent", mRequest.getUserAgent());

            // Custom headers can replace the User-Agent set above. The Content-Type set after them
            // always wins, so the boundary stays consistent.
            if (mRequest.getHeaders() != null) {
                for (String key : mRequest.getHeaders().keySet()) {
                    connection.setRequestProperty(key, mRequest.getHeaders().get(key));
                }
            }

            connection.setRequestProperty("Content-Type", String.format("multipart/form-data; boundary=%s", MULTIPART_BOUNDARY));

            ByteArrayOutputStream byteOutStream = null;
            BufferedOutputStream outStream;

            // If we're doing a non-chunked upload, where the whole request
            // is buffered before being sent, default to a ByteArrayOutputStream
            // to catch the output.  This stream will be used to set the Content-Length.
            if (!mRequest.isChunkedUploadDisabled()) {
                // In chunked mode the connection is opened before writing, and parts go straight
                // to the network.
                connection.connect();
                outStream = new BufferedOutputStream(connection.getOutputStream());
            } else {
                // In non-chunked mode the whole body is collected in memory so its length is known
                // before connecting.
                byteOutStream = new ByteArrayOutputStream();
                outStream = new BufferedOutputStream(byteOutStream);
            }

            // Plain fields come before the files. With boundary B, key "a" and value "1" become
            // "--B\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\n1\r\n". Strings are
            // encoded with the platform default charset.
            if (mRequest.getPostParameters() != null) {
                for (String key : mRequest.getPostParameters().keySet()) {
                    // totalBytesSent counts every body byte written and becomes the Content-Length
                    // in non-chunked mode.
                    totalBytesSent += writeToBuffer( outStream, String.format("--%s\r\n", MULTIPART_BOUNDARY).getBytes());
                    totalBytesSent += writeToBuffer( outStream, String.format("Content-Disposition: form-data; name=\"%s\"\r\n\r\n",
                                    key).getBytes());
                    totalBytesSent += writeToBuffer( outStream, mRequest.getPostParameters().get(key).getBytes());
                    totalBytesSent += writeToBuffer( outStream, "\r\n".getBytes());
                }
            }

            // iterate through and upload each file
            byte[] buffer = new byte[BUFFER_SIZE];
            if (mRequest.getMultipartPostParameters() != null) {
                for (NetworkTools.BRMultipartPostDataParameter parameter : mRequest.getMultipartPostParameters()) {
                    // fileName serves both as the local path to read and as the filename sent in
                    // the part header.
                    File file = new File(parameter.fileName);

                    // A missing file is skipped with a warning and does not fail the upload.
                    if (file.exists()) {
                        // initialize progress updater
                        long startTime = System.currentTimeMillis();
                        long lastUpdate = System.currentTimeMillis();
                        long totalFileSize = file.length();
                        long fileBytesSent = 0;

                        // A field boundary must be included for each parameter
                        totalBytesSent += writeToBuffer( outStream, String.format("--%s\r\n", MULTIPART_BOUNDARY).getBytes());
                        totalBytesSent += writeToBuffer( outStream, String.format("Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"\r\n",
                                parameter.fieldName, parameter.fileName).getBytes());
                        totalBytesSent += writeToBuffer( outStream, String.format("Content-Type: %s\r\n\r\n", parameter.contentType).getBytes());

                        // Write the file data to the output stream
                        int numBytesRead = 0;
                        InputStream inStream = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);
                        try {
                            // A cancel stops reading mid-file, but the part's closing CRLF is
                            // still written below.
                            while ((numBytesRead = inStream.read(buffer)) >= 0) {
                                if(isCancelled()) {
                                    break;
                                }

                                if (numBytesRead > 0) {
                                    totalBytesSent += writeToBuffer( outStream, buffer, 0, numBytesRead);
                                    fileBytesSent += numBytesRead;
                                }

                                if (System.currentTimeMillis() - lastUpdate > UPDATE_INTERVAL) {
                                    // The leading 1 marks an upload. The counts are for the
                                    // current file only, not for the whole body.
                                    publishProgress(1l, fileBytesSent, totalFileSize);
                                    lastUpdate = System.currentTimeMillis();
                                }
                            }
                        } finally {
                            // The file stream is closed in finally so that a write failure does
                            // not leave it open.
                            inStream.close();
                        }

                        totalBytesSent += writeToBuffer( outStream, "\r\n".getBytes());

                        // Send the last output and prepare a rate
                        float totalKBSent = fileBytesSent / 1024f;
                        float totalTimeToTransfer = (float) (System.currentTimeMillis() - startTime) / 1000;
                        LOGGER.v( "Uploaded " + fileBytesSent + "B @ " + totalKBSent / totalTimeToTransfer + "KB/s");
                    }
                    else {
                        LOGGER.w("File did not exist: " + parameter.fileName);
                    }
                }
            }
            else {
                // With no files, only the plain fields and the closing boundary are sent.
                LOGGER.w("No files were specified for upload.");
            }

            // Should be the last piece of data to transfer
            if(!isCancelled()) {
                // The final boundary with its trailing "--" ends the body; it is left out after a
                // cancel.
                totalBytesSent += writeToBuffer( outStream, String.format("--%s--\r\n", MULTIPART_BOUNDARY).getBytes());
            }

            // If chunking was disabled, we used a buffered output stream to hold all the data.  In order to
            // set the Content-Length, we need to write that stream to the server.
            if (mRequest.isChunkedUploadDisabled()) {
                // The header must be set before connect, and totalBytesSent equals the number of
                // bytes collected in byteOutStream.
                connection.setRequestProperty("Content-Length", Long.toString(totalBytesSent));
                connection.connect();
                // The flush moves the last buffered bytes into byteOutStream before toByteArray
                // copies them.
                outStream.flush();

                // Write the buffer to the connection
                BufferedOutputStream connectionStream = new BufferedOutputStream(connection.getOutputStream());
                connectionStream.write(byteOutStream.toByteArray());

                outStream.close();
                // Closing connectionStream flushes the copied body into the connection.
                connectionStream.close();
            } else {
                outStream.close();
            }

            // Get the response stream and read the result
            mResponse.setHttpStatus(connection.getResponseCode());
            mResponse.storeResponseHeaders(connection.getHeaderFields());

            // For a non-OK status no stream is returned, so the error body is not read and
            // doInBackground treats the attempt as failed.
            if(!mResponse.isHttpStatusOk()) {
                mResponse.setStatus( HttpResponseStatus.SERVER_ERROR);
            }
            else {
                InputStream inStream = connection.getInputStream();
                result = new BufferedInputStream(inStream);
            }
        } catch (ClientProtocolException e) {
            LOGGER.e("ClientProtocolException during upload", e);
        } catch (MalformedURLException e) {
            LOGGER.e("MalformedURLException during upload", e);
        } catch (IllegalStateException e) {
            LOGGER.e("IllegalStateException during upload", e);
        } catch (SocketTimeoutException e) {
            // This clause must stay before the IOException one, so that upload timeouts are
            // recorded as TIMEOUT.
            mResponse.setStatus( HttpResponseStatus.TIMEOUT);
            LOGGER.e("Upload timeout", e);
        } catch (IOException e) {
            if(connection != null) {
                logErrorStream(connection);
            }

            LOGGER.e("IOException on upload", e);
        }

        // null on every failure path; otherwise the buffered response body.
        return result;
    }

    private void logErrorStream(HttpURLConnection connection) {
    }

    @Override
    protected void onPostExecute(BRHttpResponse result) {
        if(mListener != null) {
            // AsyncTask skips onPostExecute for a cancelled task, so the listener is not told
            // about cancelled transfers.
            mListener.onDownloadComplete(this, result);
        }
    }

    @Override
    /**
     * Essentially a progress update. Execution occurs on the UI thread.
     */
    protected void onProgressUpdate(Long... params) {
        BRHttpProgress progress = new BRHttpProgress();
        // 1 marks an upload and 0 a download, matching the first value published by the copy
        // loops.
        progress.upload = (params[0] == 1);
        progress.bytesComplete = params[1];
        progress.bytesTotal = params[2];

        long currentTime = System.currentTimeMillis();
        // The rate is the bytes since the last update divided by the seconds since then. For
        // example, 16384 more bytes after 1.024 s gives 16000 B/s.
        long transferRate = (long)((progress.bytesComplete - mLastUpdateBytes) / (((float)(currentTime - mLastUpdateTime)) / 1000));
        mLastUpdateBytes = progress.bytesComplete;
        mLastUpdateTime = currentTime;

        // Smooth the rate with a weighted running average
        if(mAverageRate > 0) {
            // Blends nine parts old average with one part new rate. For example, an average of
            // 10000 and a new rate of 20000 give (90000 + 20000) / 10 = 11000.
            transferRate = (mAverageRate * (10 - 1) + transferRate) / 10;
        }
        // While the average is zero, the raw rate is stored unsmoothed, so smoothing starts from
        // the first non-zero value.
        mAverageRate = transferRate;
        progress.rateBps = mAverageRate;

        if(mListener != null) {
            mListener.onTransferProgress(this, mRequest, progress);
        }
    }
}
