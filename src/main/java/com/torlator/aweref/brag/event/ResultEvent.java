/*
 * Carries the prompt answer. VideosWatchedBragEventHandler treats NOT_NOW as a delay that resets
 * the video count and any other selection as final, and BragManager allows a new prompt after it.
 */
package com.torlator.aweref.brag.event;

/**
 * The user's answer to the rate prompt.
 */
public class ResultEvent extends BragEvent {

    public enum SELECTION {
        RATE_APP,
        NOT_NOW,
        FEEDBACK
    }

    private final SELECTION mSelection;

    public ResultEvent(SELECTION selection) {
        mSelection = selection;
    }

    public SELECTION getSelection() {
        return mSelection;
    }

    @Override
    public String toString() {
        return "ResultEvent{selection=" + mSelection + "}";
    }
}
