package com.torlator.tools;

/**
 * Base64 encoding with the flag values of android.util.Base64, so callers can pass those flags
 * (for example 11 = NO_PADDING | NO_WRAP | URL_SAFE).
 */
public final class Base64 {

    public static final int DEFAULT = android.util.Base64.DEFAULT;
    public static final int NO_PADDING = android.util.Base64.NO_PADDING;
    public static final int NO_WRAP = android.util.Base64.NO_WRAP;
    public static final int CRLF = android.util.Base64.CRLF;
    public static final int URL_SAFE = android.util.Base64.URL_SAFE;
    public static final int NO_CLOSE = android.util.Base64.NO_CLOSE;

    private Base64() {
    }

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
