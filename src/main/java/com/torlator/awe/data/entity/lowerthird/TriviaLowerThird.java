/*
 * Trivia item with a title, a question and a list of TriviaAnswer choices, where each answer
 * carries its own correctness flag.
 */
package com.torlator.awe.data.entity.lowerthird;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents a trivia lower third
 */
public class TriviaLowerThird extends BaseLowerThird {

    public static final int TYPE = 1401379787;

    private static final long serialVersionUID = -2497901739356053296L;

    private String mTitle;
    private String mQuestion;
    private List<TriviaAnswer> mAnswers;

    public TriviaLowerThird(String title, String question, List<TriviaAnswer> answers, long inTime, long outTime) {
        super(inTime, outTime);
        mTitle = title;
        mQuestion = question;
        // The defensive copy keeps the answer order but detaches the list from the caller's; a
        // null list throws NullPointerException.
        mAnswers = new ArrayList<>(answers);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public List<TriviaAnswer> getAnswers() {
        // Unmodifiable view of the list; the answer objects themselves are shared with callers.
        return Collections.unmodifiableList(mAnswers);
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
