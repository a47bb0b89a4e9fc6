/*
 * Holds event settings: a URL plus batch and playback-progress frequencies in milliseconds, each
 * set and read through plain accessors. The int frequencies stay 0 until set. toString reports
 * only the two frequencies and leaves out the URL.
 */
package com.veltavo.models;

public class EventConfiguration {


private String         _url;
    private int batchFrequencyInMs;
    private int playbackProgressFrequencyInMs;

    public void setBatchFrequencyInMs(int batchFrequencyInMs) {
        this.batchFrequencyInMs = batchFrequencyInMs;
    }

    public int getBatchFrequencyInMs() {
        return batchFrequencyInMs;
    }

    public void setPlaybackProgressFrequencyInMs(int playbackProgressFrequencyInMs) {
        this.playbackProgressFrequencyInMs = playbackProgressFrequencyInMs;
    }

    public int getPlaybackProgressFrequencyInMs() {
        return playbackProgressFrequencyInMs;
    }




    public String getUrl() {
        return _url;
    }

    public void setUrl(String url) {
        this._url = url;
    }

    @Override
    public String toString() {
        return "batchFrequencyInM = " + batchFrequencyInMs + ", playbackProgressFrequencyInMs = " + playbackProgressFrequencyInMs;
    }


}
