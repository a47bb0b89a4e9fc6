/*
 * Shows a trivia question and its answers, then reveals which are right once one is tapped.
 * onCreateView stores the answers, and populateAnswers binds each one to a child text view through
 * the view's tag and one shared click listener. A tap fades the chosen answer from neutral to the
 * correct or wrong color; when that ends, a delayed set does the same for every other shown
 * answer. Wrong answers are struck through and disabled as their fade starts.
 */
package com.torlator.awe.lowerthird.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.torlator.awe.R;
import com.torlator.awe.data.entity.lowerthird.TriviaAnswer;
import com.torlator.awe.data.entity.lowerthird.TriviaLowerThird;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog used for the "Trivia" lower third type.
 * <p/>
 * Unlike its parent {@link BaseLowerThirdDialogFragment}, it shows multiple answer options.
 */
public class TriviaLowerThirdDialogFragment extends BaseLowerThirdDialogFragment<TriviaLowerThird> {

    /**
     * Its children are cast to TextView, so every child must be one; their count caps how many
     * answers can show.
     */
    private ViewGroup mAnswersContainer;
    /**
     * Child i of the container shows answer i, for i below this list's size.
     */
    private List<TriviaAnswer> mAnswers;
    private View.OnClickListener mAnswerOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the answer populateAnswers bound to this view.
            TriviaAnswer selectedAnswer = (TriviaAnswer) v.getTag();
            onAnswerSelected((TextView) v, selectedAnswer);
        }
    };

    public static TriviaLowerThirdDialogFragment newInstance(TriviaLowerThird lowerThird) {
        return newInstance(TriviaLowerThirdDialogFragment.class, lowerThird);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TriviaLowerThird lowerThird = getLowerThird();
        // Set before populateAnswers and before any tap, since both index into it.
        mAnswers = lowerThird.getAnswers();
        View view = inflater.inflate(R.layout.awe_dlg_lowerthird_trivia, container, false);
        TextView title = (TextView) view.findViewById(R.id.lowerthird_dialog_trivia_title);
        // The null checks let a layout without these title views still inflate.
        if (title != null) {
            title.setText(R.string.lowerthird_trivia_title);
        }

        TextView contentTitle = (TextView) view.findViewById(R.id.lowerthird_dialog_title);
        if (contentTitle != null) {
            contentTitle.setText(lowerThird.getQuestion());
        }

        mAnswersContainer = (ViewGroup) view.findViewById(R.id.lowerthird_dialog_trivia_answers);
        populateAnswers();

        return view;
    }

    /**
     * Example: four child views and three answers show the first three and hide the fourth; five
     * answers with four views leave the fifth unshown.
     */
    private void populateAnswers() {
        // fill the answer views with the answers and hide the views left over
        int childCount = mAnswersContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView answerTextView = (TextView) mAnswersContainer.getChildAt(i);

            if (i < mAnswers.size()) {
                answerTextView.setText(mAnswers.get(i).getValue());
                answerTextView.setTag(mAnswers.get(i));
                answerTextView.setOnClickListener(mAnswerOnClick);
                answerTextView.setVisibility(View.VISIBLE);
            } else {
                answerTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The tapped answer animates first; a LinkedOnEndAnimatorListener starts the set for all other
     * shown answers when it ends, and the set's start delay then applies on top.
     */
    private void onAnswerSelected(final TextView selectedTextView, TriviaAnswer selectedAnswer) {
        List<Animator> animators = new ArrayList<>();
        int childCount = mAnswersContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView answerTextView = (TextView) mAnswersContainer.getChildAt(i);
            // The size check skips leftover hidden views, which never got a tag, so a tagless view
            // is never read here.
            if (!answerTextView.equals(selectedTextView) && i < mAnswers.size()) {
                TriviaAnswer answer = (TriviaAnswer) answerTextView.getTag();
                ValueAnimator colorAnimation = createColorAnimator(answer, answerTextView);
                colorAnimation.addListener(new TextStyleListener(answerTextView, answer.isCorrect()));
                animators.add(colorAnimation);
            }
        }
        // Not started here; with animation time D and delay d, the others begin about D + d after
        // the tap.
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setStartDelay(getResources().getInteger(R.integer.lower_third_trivia_animation_delay_time));

        ValueAnimator animator = createColorAnimator(selectedAnswer, selectedTextView);
        animator.addListener(new TextStyleListener(selectedTextView, selectedAnswer.isCorrect()));
        // onAnimationEnd also runs after a cancel, so the set starts then as well.
        animator.addListener(new LinkedOnEndAnimatorListener(animatorSet));
        animator.start();
    }

    /**
     * Every fade starts from the neutral color; the end color depends only on whether the answer
     * is correct, not on which one was tapped.
     */
    private ValueAnimator createColorAnimator(TriviaAnswer answer, TextView textView) {
        int correctColor = getResources().getColor(R.color.lowerthird_trivia_text_color_correct);
        int neutralColor = getResources().getColor(R.color.lowerthird_text_white);
        int wrongColor = getResources().getColor(R.color.lowerthird_trivia_text_color_wrong);
        ValueAnimator colorAnimation;
        if (answer.isCorrect()) {
            colorAnimation = new TextColorAnimator(textView, neutralColor, correctColor);
        } else {
            colorAnimation = new TextColorAnimator(textView, neutralColor, wrongColor);
        }
        colorAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        colorAnimation.setDuration(getResources().getInteger(R.integer.lower_third_trivia_animation_time));
        return colorAnimation;
    }

    /**
     * A ValueAnimator that is its own update listener, writing each frame's blended color to one
     * text view.
     */
    private static class TextColorAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
        private TextView mTextView;

        private TextColorAnimator(TextView textView, int startColor, int endColor) {
            mTextView = textView;
            setObjectValues(startColor, endColor);
            // Object values need an evaluator; ArgbEvaluator blends each color channel separately
            // instead of the packed int.
            setEvaluator(new ArgbEvaluator());
            addUpdateListener(this);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            mTextView.setTextColor((Integer) animator.getAnimatedValue());
        }
    }

    /**
     * Sets the answer's look when its animation starts, so strike-through and enabled state change
     * at the beginning of the color fade rather than its end.
     */
    private static class TextStyleListener implements Animator.AnimatorListener {

        private TextView mTextView;
        private boolean mCorrect;

        public TextStyleListener(TextView textView, boolean correct) {
            mTextView = textView;
            mCorrect = correct;
        }


        @Override
        public void onAnimationStart(Animator animator) {
            if (!mCorrect) {
                // OR and AND-NOT touch only the strike-through bit and keep the other paint flags.
                // A disabled view no longer fires its click listener, so a wrong answer cannot be
                // tapped again.
                mTextView.setPaintFlags(mTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mTextView.setActivated(false);
                mTextView.setEnabled(false);
            } else {
                mTextView.setPaintFlags(mTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                mTextView.setActivated(true);
                mTextView.setEnabled(true);
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    /**
     * Listener which plays the linked animator when the current animator ends.
     */
    private static class LinkedOnEndAnimatorListener implements Animator.AnimatorListener {
        /**
         * Here the delayed set for the untapped answers.
         */
        private Animator mAnimator;

        public LinkedOnEndAnimatorListener(Animator animator) {
            mAnimator = animator;
        }

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            mAnimator.start();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }
}
