package com.torlator.http;

import android.os.Build;
import android.text.TextUtils;

import com.torlator.tools.Base64;
import com.torlator.tools.MD5;
import com.torlator.tools.NetworkTools;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Everything HttpClientService needs to perform one request: url and query parameters, method,
 * headers, POST data, retry and timeout settings and how the response is cached. Requests travel
 * to the service inside an Intent, so this class and everything it holds is Serializable.
 *
 * The cache key (see {@link #getKey()}) also identifies the request in the service: requests with
 * the same key share one download.
 */
public class BRHttpRequest implements Serializable {

    private static final long serialVersionUID = -4830398128372146016L;

    /** 5 * 60 * 1000 = 300000 ms, the same five minutes HttpClientService uses by default. */
    public static final long DEFAULT_CACHE_LIFETIME = 5 * 60 * 1000;
    /** Milliseconds for connecting and for each read. */
    public static final int DEFAULT_TIMEOUT = 30 * 1000;
    public static final int DEFAULT_MAX_ATTEMPTS = 2;
    /** Milliseconds between attempts. */
    public static final int DEFAULT_RETRY_DELAY = 2000;

    private String mUrl;
    private String mKey;
    private int mRequestId;
    private BRHttpMethod mMethod = BRHttpMethod.AUTO;
    private LinkedHashMap<String, String> mQueryParameters;
    private HashMap<String, String> mHeaders;
    private HashMap<String, String> mPostParameters;
    private List<NetworkTools.BRMultipartPostDataParameter> mMultipartPostParameters;
    private String mMultipartUploadId;
    private String mStringEntity;
    private String mBasicAuthUsernamePassword;
    private String mUserAgent;
    private String mDownloadFilePath;

    private long mCacheLifetime = DEFAULT_CACHE_LIFETIME;
    private boolean mDoNotCache;
    private boolean mForceDownload;
    private int mTimeout = DEFAULT_TIMEOUT;
    private int mMaxAttempts = DEFAULT_MAX_ATTEMPTS;
    private int mRetryDelay = DEFAULT_RETRY_DELAY;
    private int mPriority;
    private boolean mResolveRedirectsAndEscapeUnderscore;
    private boolean mChunkedUploadDisabled;
    private int mCustomKeystoreRawResourceId;
    private int mCustomKeystorePasswordResourceId;

    public BRHttpRequest() {
    }

    public BRHttpRequest(String url) {
        mUrl = url;
    }

    /**
     * The url the request is sent to, without the query parameters.
     */
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * The key set with {@link #setKey(String)}, or else the MD5 hex of the url with its query
     * parameters (for methods other than GET, also of the method and the POST data, and for a
     * multipart upload also of an id drawn when its files were set). Disk cache
     * keys may only hold [a-z0-9_-] and at most 64 characters, which a set key must respect too.
     */
    public String getKey() {
        if (mKey != null) {
            return mKey;
        }
        StringBuilder source = new StringBuilder();
        if (mMethod != BRHttpMethod.AUTO && mMethod != BRHttpMethod.GET) {
            source.append(mMethod.name()).append(' ');
        }
        source.append(NetworkTools.buildURL(mUrl, mQueryParameters));
        if (mPostParameters != null) {
            source.append('\n').append(mPostParameters);
        }
        if (mStringEntity != null) {
            source.append('\n').append(mStringEntity);
        }
        if (mMultipartPostParameters != null && !mMultipartPostParameters.isEmpty()) {
            source.append('\n').append(mMultipartUploadId);
        }
        try {
            return MD5.hashString(source.toString());
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides MD5.
            throw new IllegalStateException(e);
        }
    }

    public void setKey(String key) {
        mKey = key;
    }

    /**
     * Handed back with the result, so one listener can tell its requests apart.
     */
    public int getRequestId() {
        return mRequestId;
    }

    public void setRequestId(int requestId) {
        mRequestId = requestId;
    }

    /**
     * AUTO (the default) is sent as GET.
     */
    public BRHttpMethod getMethod() {
        return mMethod;
    }

    public void setMethod(BRHttpMethod method) {
        mMethod = method;
    }

    public Map<String, String> getQueryParameters() {
        return mQueryParameters;
    }

    /**
     * Replaces the query parameters. They are appended to the url in iteration order.
     */
    public void setQueryParameters(Map<String, String> queryParameters) {
        mQueryParameters = queryParameters == null ? null : new LinkedHashMap<String, String>(queryParameters);
    }

    public void putQueryParameter(String name, String value) {
        if (mQueryParameters == null) {
            mQueryParameters = new LinkedHashMap<String, String>();
        }
        mQueryParameters.put(name, value);
    }

    /**
     * The request headers, including an Authorization header when basic auth credentials are set.
     */
    public Map<String, String> getHeaders() {
        if (mBasicAuthUsernamePassword == null) {
            return mHeaders;
        }
        Map<String, String> headers = new HashMap<String, String>();
        if (mHeaders != null) {
            headers.putAll(mHeaders);
        }
        headers.put("Authorization", "Basic " + Base64.encodeToString(
                mBasicAuthUsernamePassword.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers == null ? null : new HashMap<String, String>(headers);
    }

    /**
     * Credentials for HTTP basic auth in the form "username:password". They are kept apart from
     * the other headers, so a later setHeaders does not drop them.
     */
    public void setBasicAuthUsernamePassword(String usernamePassword) {
        mBasicAuthUsernamePassword = usernamePassword;
    }

    /**
     * Form fields sent url-encoded with POST/PUT, or as form-data parts of a multipart upload.
     */
    public Map<String, String> getPostParameters() {
        return mPostParameters;
    }

    public void setPostParameters(Map<String, String> postParameters) {
        mPostParameters = postParameters == null ? null : new HashMap<String, String>(postParameters);
    }

    /**
     * Files to upload. When there are any, the request is sent as multipart/form-data.
     */
    public List<NetworkTools.BRMultipartPostDataParameter> getMultipartPostParameters() {
        return mMultipartPostParameters;
    }

    public void setMultipartPostParameters(List<NetworkTools.BRMultipartPostDataParameter> parameters) {
        mMultipartPostParameters = parameters;
        mMultipartUploadId = parameters == null ? null : UUID.randomUUID().toString();
    }

    /**
     * The body sent with POST/PUT when there are no post parameters.
     */
    public String getStringEntity() {
        return mStringEntity;
    }

    public void setPostStringAsEntity(String entity) {
        mStringEntity = entity;
    }

    /**
     * The User-Agent header; by default the platform's http.agent.
     */
    public String getUserAgent() {
        if (mUserAgent != null) {
            return mUserAgent;
        }
        String agent = System.getProperty("http.agent");
        return TextUtils.isEmpty(agent) ? "Android " + Build.VERSION.RELEASE : agent;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    /**
     * When set, the body is written to this file instead of into the response data.
     */
    public String getDownloadFilePath() {
        return mDownloadFilePath;
    }

    public void setDownloadFilePath(String downloadFilePath) {
        mDownloadFilePath = downloadFilePath;
    }

    /**
     * Milliseconds a cached response counts as fresh. A fresh cached response is returned without
     * a network request; a stale one only stands in when the request fails.
     */
    public long getCacheLifetime() {
        return mCacheLifetime;
    }

    public void setCacheLifetime(long cacheLifetime) {
        mCacheLifetime = cacheLifetime;
    }

    /**
     * True to keep a successful response out of the cache.
     */
    public boolean isDoNotCache() {
        return mDoNotCache;
    }

    public void setDoNotCache(boolean doNotCache) {
        mDoNotCache = doNotCache;
    }

    /**
     * True to skip the cache entirely: no cached answer, and no stale fallback on failure.
     */
    public boolean isForceDownload() {
        return mForceDownload;
    }

    public void setForceDownload(boolean forceDownload) {
        mForceDownload = forceDownload;
    }

    /**
     * Connect and read timeout in milliseconds.
     */
    public int getTimeout() {
        return mTimeout;
    }

    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    /**
     * How many times the request is tried before it fails.
     */
    public int getMaxAttempts() {
        return mMaxAttempts;
    }

    public void setMaxAttempts(int maxAttempts) {
        mMaxAttempts = maxAttempts;
    }

    /**
     * Milliseconds to wait between attempts.
     */
    public int getRetryDelay() {
        return mRetryDelay;
    }

    public void setRetryDelay(int retryDelay) {
        mRetryDelay = retryDelay;
    }

    /**
     * Queued requests with a higher priority start first.
     */
    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public boolean shouldResolveRedirectsAndEscapeUnderscore() {
        return mResolveRedirectsAndEscapeUnderscore;
    }

    /**
     * True to follow 301/302 redirects with HEAD requests before the request itself is made.
     */
    public void setResolveRedirectsAndEscapeUnderscore(boolean resolve) {
        mResolveRedirectsAndEscapeUnderscore = resolve;
    }

    /**
     * True to buffer a multipart upload and send it with a Content-Length instead of in chunks.
     */
    public boolean isChunkedUploadDisabled() {
        return mChunkedUploadDisabled;
    }

    public void setChunkedUploadDisabled(boolean chunkedUploadDisabled) {
        mChunkedUploadDisabled = chunkedUploadDisabled;
    }

    /**
     * Raw resource of a keystore holding the certificates https connections trust; 0 for the
     * system's trust store.
     */
    public int getCustomKeystoreRawResourceId() {
        return mCustomKeystoreRawResourceId;
    }

    /**
     * String resource with the password of the custom keystore.
     */
    public int getCustomKeystorePasswordResourceId() {
        return mCustomKeystorePasswordResourceId;
    }

    public void setCustomKeystore(int rawResourceId, int passwordResourceId) {
        mCustomKeystoreRawResourceId = rawResourceId;
        mCustomKeystorePasswordResourceId = passwordResourceId;
    }

    @Override
    public String toString() {
        return "BRHttpRequest{id=" + mRequestId + ", method=" + mMethod + ", url="
                + NetworkTools.buildURL(mUrl, mQueryParameters) + "}";
    }
}
