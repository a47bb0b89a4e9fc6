package com.torlator.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Connectivity checks and URL helpers shared by the http and image libraries.
 */
public final class NetworkTools {

    private static final String TAG = NetworkTools.class.getSimpleName();

    private NetworkTools() {
    }

    /**
     * One file part of a multipart/form-data upload: the form field name, the path of the file to
     * send and its content type.
     */
    public static class BRMultipartPostDataParameter implements Serializable {
        private static final long serialVersionUID = 2961254104811939547L;

        public String fieldName;
        public String fileName;
        public String contentType;

        public BRMultipartPostDataParameter(String fieldName, String fileName, String contentType) {
            this.fieldName = fieldName;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True on a connected wifi, ethernet or WiMAX network, or on a mobile network of 3G speed or
     * better (UMTS, EVDO, HSPA, eHRPD, LTE, NR). False when offline or on 2G.
     */
    public static boolean is3GOrBetterConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return false;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
            case ConnectivityManager.TYPE_WIMAX:
                return true;
            case ConnectivityManager.TYPE_MOBILE:
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return true;
                    default:
                        return false;
                }
            default:
                return false;
        }
    }

    /**
     * Appends the query parameters to the url, URL-encoded as UTF-8, after '?' or after '&' when
     * the url already has a query. A null or empty map returns the url unchanged.
     */
    public static String buildURL(String url, Map<String, String> queryParameters) {
        if (url == null || queryParameters == null || queryParameters.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char separator = url.indexOf('?') >= 0 ? '&' : '?';
        try {
            for (Map.Entry<String, String> entry : queryParameters.entrySet()) {
                sb.append(separator);
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sb.append('=');
                if (entry.getValue() != null) {
                    sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * java.net.URI leaves the host null when the host name is not RFC 2396 compliant (an
     * underscore, for example). In that case the host and port are read from the url string and
     * written into the given URI, which is returned. A URI that already has a host is returned
     * unchanged.
     */
    public static URI updateHostNameForURI(URI uri, String url) {
        if (uri == null || uri.getHost() != null || url == null) {
            return uri;
        }
        int start = url.indexOf("://");
        if (start < 0) {
            return uri;
        }
        start += 3;
        int end = start;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String authority = url.substring(start, end);
        int at = authority.lastIndexOf('@');
        if (at >= 0) {
            authority = authority.substring(at + 1);
        }
        String host = authority;
        int port = -1;
        int colon = authority.lastIndexOf(':');
        if (colon >= 0) {
            host = authority.substring(0, colon);
            try {
                port = Integer.parseInt(authority.substring(colon + 1));
            } catch (NumberFormatException e) {
                port = -1;
            }
        }
        try {
            Field hostField = URI.class.getDeclaredField("host");
            hostField.setAccessible(true);
            hostField.set(uri, host);
            if (port != -1) {
                Field portField = URI.class.getDeclaredField("port");
                portField.setAccessible(true);
                portField.setInt(uri, port);
            }
        } catch (Exception e) {
            Log.w(TAG, "Could not set host name " + host + " on " + url, e);
        }
        return uri;
    }
}
