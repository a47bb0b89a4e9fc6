/*
 * Signs a URL's path with a token from URLTokenFactory and rebuilds the URL from its protocol,
 * authority and the signed string. A single shared instance is handed out by getInstance. If
 * parsing or signing fails, tokenizeUrl logs a warning and returns the input unchanged.
 */
package com.torlator.awe.auth.akamai;

import com.torlator.awe.auth.akamai.authentication.URLToken.URLTokenFactory;
import com.torlator.http.CacheableTokenizedBRHttpRequest;
import com.torlator.tools.Log;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

public class AkamaiTokenizer implements CacheableTokenizedBRHttpRequest.UrlTokenizer, Serializable {

    private static final long serialVersionUID = -1732994658074579933L;
    private static final int LIFETIME = 300;
    private static final String SALT = "AKAMAI_TOKEN_SALT_PLACEHOLDER";
    private static final String TAG = AkamaiTokenizer.class.getSimpleName();

    private static AkamaiTokenizer sTokenizer;

    /**
     * Transient, so it is null after deserialization; tokenizeUrl recreates it before use.
     */
    private transient URLTokenFactory mFactory = new URLTokenFactory();

    private AkamaiTokenizer() {
        mFactory = new URLTokenFactory();
    }

    public static AkamaiTokenizer getInstance() {
        if (sTokenizer == null) {
            sTokenizer = new AkamaiTokenizer();
        }
        return sTokenizer;
    }

    @Override
    public String tokenizeUrl(String url) {
        try {
            final URL urlObject = new URL(url);
            if (mFactory == null) {
                mFactory = new URLTokenFactory();
            }
            // Current time in whole seconds, passed to the factory together with LIFETIME and
            // SALT.
            final long time = System.currentTimeMillis() / 1000;
            final String signedString = mFactory.generateURL(urlObject.getPath(), null, LIFETIME,
                    SALT, time);

            final String cdnHost = urlObject.getAuthority();
            
            String finalUrl;
            finalUrl = urlObject.getProtocol() + "://" + cdnHost + signedString;
            Log.d(TAG, "original url: " + url);
            Log.d(TAG, "signedUrl: " + finalUrl);
            url = finalUrl;

        } catch (RuntimeException ex) {
            Log.w(TAG, "Akamai threw an execpetion", ex);
        } catch (MalformedURLException ex) {
            Log.w(TAG, "Akamai tokenizer was passed a malformed url");
        }

        return url;
    }
    
}
