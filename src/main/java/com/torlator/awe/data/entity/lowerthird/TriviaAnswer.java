package com.torlator.awe.data.entity.lowerthird;

import java.io.Serializable;

/**
 * Represents an individual answer for trivia
 */
public class TriviaAnswer implements Serializable {

    private static final long serialVersionUID = 7884499942348086572L;

    private final boolean mCorrect;
    private final String mResponse;
    private final String mValue;

    /**
     * Parameter order is value, response, correct, which differs from the field order. Swapping
     * the two strings still compiles.
     */
    public TriviaAnswer(String value, String response, boolean correct) {
        mCorrect = correct;
        mResponse = response;
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * @return the phrase or sentence that should be associated with the answer
     */
    public String getResponse() {
        return mResponse;
    }

    public boolean isCorrect() {
        return mCorrect;
    }
}
