package com.torlator.awe.auth.akamai.authentication;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A signed token for one CDN path: the path, the time (epoch seconds) after which the token is no
 * longer accepted, and the signature over both, keyed with the shared salt. The token travels in
 * one query parameter of the URL, as "expiry_signature".
 */
public class URLToken {

    private static final String HMAC_ALGORITHM = "HmacSHA256";
    private static final String CHARSET = "UTF-8";

    private final String mPath;
    private final String mParameterName;
    private final long mExpiry;
    private final String mSignature;

    private URLToken(String path, String parameterName, long expiry, String signature) {
        mPath = path;
        mParameterName = parameterName;
        mExpiry = expiry;
        mSignature = signature;
    }

    /**
     * The path with the token added as its last query parameter.
     */
    public String getURL() {
        String separator = mPath.indexOf('?') < 0 ? "?" : "&";
        return mPath + separator + mParameterName + "=" + mExpiry + "_" + mSignature;
    }

    @Override
    public String toString() {
        return getURL();
    }

    /**
     * Makes tokens. A factory holds no state, so one instance can sign any number of paths.
     */
    public static class URLTokenFactory {

        /**
         * The query parameter that carries the token when the caller names none.
         */
        public static final String DEFAULT_PARAMETER = "token";

        public URLTokenFactory() {
        }

        /**
         * Signs a path.
         *
         * @param path      the path to sign, e.g. "/videos/clip.mp4"; it may carry a query string
         * @param parameter the query parameter that carries the token, or null for
         *                  {@link #DEFAULT_PARAMETER}
         * @param window    how long the token stays valid, in seconds
         * @param salt      the secret shared with the CDN
         * @param time      the signing time, in epoch seconds
         * @return the path with the token added
         * @throws IllegalArgumentException if the path or salt is empty or the window not positive
         */
        public String generateURL(String path, String parameter, long window, String salt, long time) {
            if (path == null || path.length() == 0) {
                throw new IllegalArgumentException("path is required");
            }
            if (salt == null || salt.length() == 0) {
                throw new IllegalArgumentException("salt is required");
            }
            if (window <= 0) {
                throw new IllegalArgumentException("window must be positive: " + window);
            }

            String parameterName = (parameter == null || parameter.length() == 0) ? DEFAULT_PARAMETER : parameter;
            long expiry = time + window;
            String signature = sign(salt, path + "|" + parameterName + "|" + expiry);

            return new URLToken(path, parameterName, expiry, signature).getURL();
        }

        private static String sign(String salt, String data) {
            try {
                Mac mac = Mac.getInstance(HMAC_ALGORITHM);
                mac.init(new SecretKeySpec(salt.getBytes(CHARSET), HMAC_ALGORITHM));
                byte[] digest = mac.doFinal(data.getBytes(CHARSET));

                StringBuilder hex = new StringBuilder(digest.length * 2);
                for (byte b : digest) {
                    hex.append(String.format(Locale.US, "%02x", b & 0xff));
                }
                return hex.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(HMAC_ALGORITHM + " is not available", e);
            } catch (InvalidKeyException e) {
                throw new IllegalArgumentException("salt cannot be used as a key", e);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(CHARSET + " is not available", e);
            }
        }
    }
}
