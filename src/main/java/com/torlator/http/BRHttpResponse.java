package com.torlator.http;

import org.apache.http.Header;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The outcome of one request: its status, the HTTP status code, the response headers and the body.
 * Responses are cached and sent between threads in serialized form.
 */
public class BRHttpResponse implements Serializable {

    private static final long serialVersionUID = 3306733167565225452L;

    private final String mKey;
    /** Until a transfer succeeds the response counts as failed. */
    private HttpResponseStatus mStatus = HttpResponseStatus.INTERNAL_ERROR;
    private int mHttpStatus;
    private String mResponseData;
    /** Header names are kept in lower case. */
    private final HashMap<String, String> mResponseHeaders = new HashMap<String, String>();

    public BRHttpResponse(String key) {
        mKey = key;
    }

    /**
     * The key of the request this answers.
     */
    public String getKey() {
        return mKey;
    }

    public HttpResponseStatus getStatus() {
        return mStatus;
    }

    public void setStatus(HttpResponseStatus status) {
        mStatus = status;
    }

    /**
     * The HTTP status code, 0 when no answer was received.
     */
    public int getHttpStatus() {
        return mHttpStatus;
    }

    public void setHttpStatus(int httpStatus) {
        mHttpStatus = httpStatus;
    }

    /**
     * True for a 2xx status code.
     */
    public boolean isHttpStatusOk() {
        return mHttpStatus >= 200 && mHttpStatus < 300;
    }

    /**
     * The body as text; null for a download to a file.
     */
    public String getResponseData() {
        return mResponseData;
    }

    public void setResponseData(String responseData) {
        mResponseData = responseData;
    }

    /**
     * The body the server sent with an error status, or null when the status was ok.
     */
    public String getErrorData() {
        return isHttpStatusOk() ? null : mResponseData;
    }

    public void storeResponseHeaders(Header[] headers) {
        mResponseHeaders.clear();
        if (headers != null) {
            for (Header header : headers) {
                mResponseHeaders.put(header.getName().toLowerCase(Locale.US), header.getValue());
            }
        }
    }

    /**
     * Stores headers in the form HttpURLConnection.getHeaderFields returns them. The status line
     * (null name) is skipped, and several values of one header are joined with ", ".
     */
    public void storeResponseHeaders(Map<String, List<String>> headers) {
        mResponseHeaders.clear();
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                StringBuilder value = new StringBuilder();
                for (String part : entry.getValue()) {
                    if (value.length() > 0) {
                        value.append(", ");
                    }
                    value.append(part);
                }
                mResponseHeaders.put(entry.getKey().toLowerCase(Locale.US), value.toString());
            }
        }
    }

    public String getResponseHeader(String name) {
        return mResponseHeaders.get(name.toLowerCase(Locale.US));
    }

    /**
     * The Content-Length header, or -1 when it is missing or not a number.
     */
    public long getContentLength() {
        String length = getResponseHeader("Content-Length");
        if (length != null) {
            try {
                return Long.parseLong(length.trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        return "BRHttpResponse{key=" + mKey + ", status=" + mStatus + ", httpStatus=" + mHttpStatus
                + ", length=" + (mResponseData == null ? -1 : mResponseData.length()) + "}";
    }
}
