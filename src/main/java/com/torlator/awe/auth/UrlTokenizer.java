package com.torlator.awe.auth;

/**
 * Interface for getting authorized urls
 * 
 */
public interface UrlTokenizer
{

    /**
     * Get authorized url
     * 
     * @param url to authorize
     */
    public void tokenizeUrl(String url);

    /**
     * Get authorized url with a payload passed
     * 
     * @param url to authorize
     * @param payload for processing in callbacks
     */
    public void tokenizeUrl(String url, String payload);

    /**
     * Set the listener to get authorization responses
     * 
     * @param listener for authorization
     */
    public void setListener(UrlTokenizerListener listener);

}
