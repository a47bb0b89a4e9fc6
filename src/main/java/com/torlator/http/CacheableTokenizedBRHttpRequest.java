package com.torlator.http;

/**
 * A request whose url is signed by a {@link UrlTokenizer} each time it is sent, while the cache
 * key stays that of the unsigned url, so the changing token does not defeat the cache. The
 * tokenizer travels with the request and has to be Serializable.
 */
public class CacheableTokenizedBRHttpRequest extends BRHttpRequest {

    private static final long serialVersionUID = 6210570134357219816L;

    /**
     * Rewrites a url into its signed form; returns the url unchanged when it cannot sign it.
     */
    public interface UrlTokenizer {
        String tokenizeUrl(String url);
    }

    private final UrlTokenizer mTokenizer;

    public CacheableTokenizedBRHttpRequest(String url, UrlTokenizer tokenizer) {
        super(url);
        mTokenizer = tokenizer;
    }

    /**
     * The signed url.
     */
    @Override
    public String getUrl() {
        String url = super.getUrl();
        return (url == null || mTokenizer == null) ? url : mTokenizer.tokenizeUrl(url);
    }
}
