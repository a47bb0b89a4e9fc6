package com.torlator.awe.auth;

/**
 * Notifies listener of url tokenization events
 * 
 */
public interface UrlTokenizerListener
{

    /**
     * Called when an error occurs with requesting the url to be tokenized
     * 
     * @param url the url that was requested to be tokenized
     * @param code the status code that was returned
     */
    public void onTokenizationError(String url, int code);

    /**
     * Called when an url is tokenized
     * 
     * @param url the tokenized url
     * @param payload the payload passed with the tokenization request
     */
    public void onUrlTokenized(String url, String payload);

}
