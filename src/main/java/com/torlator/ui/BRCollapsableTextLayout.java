/*
 * Shows a child text view either in full or cut to a set number of lines, switching between the
 * two with a height animation when the user taps the toggler view or, if there is none, the text
 * itself. Setup runs in three steps: the constructors read the line limits and child ids,
 * onFinishInflate looks up the children, and the first measure pass with non-empty text decides
 * whether the text is long enough to collapse and, if so, collapses it at once. Later text edits
 * are watched so that heights and the collapsed state are recomputed. The mIsCollapsed flag, the
 * two prebuilt animations and mCurrentAnimation are shared by the click, animation-end and
 * text-change paths.
 */
package com.torlator.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlator.aweref.R;

/** Layout for collapsing and expanding textView.  Maximum expands to content length
 * but when collapsed is truncated to given line number. */
public class BRCollapsableTextLayout extends RelativeLayout {

    /**
     * Resource ids of the text and toggler children, read from XML attributes; 0 means the
     * attribute was not given.
     */
    private int mTextViewId;
    private int mTogglerViewId;

    private TextView mTextView;
    private TextView mTogglerView;

    /**
     * Built by initAnimations from the current line count, so they must be rebuilt whenever the
     * line count changes.
     */
    private ExpandAnimation mExpandAnimation;
    private ExpandAnimation mCollapseAnimation;
    /**
     * Non-null only while an animation runs; toggleCollapse ignores taps until onAnimationEnd
     * clears it.
     */
    private ExpandAnimation mCurrentAnimation;

    /**
     * Pixel heights for all lines and for mCollapseToLine lines, derived in initAnimations.
     */
    private int mCollapsedHeight;
    private int mExpandedHeight;
    private int mMaxLinesBeforeCollapse;
    private int mCollapseToLine;
    /**
     * True once the text is cut short; flipped at the end of each toggle, which for animated
     * toggles means after the animation.
     */
    private boolean mIsCollapsed = false;
    /**
     * Once true, onMeasure skips its setup; it is also set early when there is no text view to
     * manage.
     */
    private boolean mTestedForCollapsibility = false;

    public BRCollapsableTextLayout(Context context) {
        super(context);
        init(context, null);
    }

    public BRCollapsableTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BRCollapsableTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are looked up here, after inflation, because the ids name views inside this
        // layout.
        mTextView = (TextView) findViewById(mTextViewId);

        if (mTogglerViewId > 0) {
            mTogglerView = (TextView) findViewById(mTogglerViewId);
        }

        // Without a text view there is nothing to collapse, so the measure-time setup is skipped
        // for good.
        if (mTextView == null) {
            mTestedForCollapsibility = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The check runs after the parent measure so the text view has been measured and its line
        // count reflects the real width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Setup happens once, on the first measure where the text is non-empty; empty text is
        // checked again on later passes.
        if (!mTestedForCollapsibility && mTextView != null && !TextUtils.isEmpty(mTextView.getText())) {
            mTestedForCollapsibility = true;
            mTextView.addTextChangedListener(mTextChangeListener);

            if (isCollapsible()) {
                initAnimations();
                // Collapses without animation so the first drawn frame already shows the short
                // version; this sets mIsCollapsed to true.
                toggleCollapse(false);

                if (mTogglerView != null) {
                    mTogglerView.setVisibility(View.VISIBLE);
                    mTogglerView.setOnClickListener(mToggleClickListener);
                } else {
                    mTextView.setOnClickListener(mToggleClickListener);
                }
            } else if (mTogglerView != null) {
                mTogglerView.setVisibility(View.GONE);
            }
        }
    }

    private boolean isCollapsible() {
        // For example, with a limit of 5, text of 6 lines can collapse while text of 5 lines
        // cannot.
        return mTextView.getLineCount() > mMaxLinesBeforeCollapse;
    }

    private void initAnimations() {
        // Heights are line height times line count; with 20 px lines, 10 lines of text and
        // mCollapseToLine 3, the text spans 200 px expanded and 60 px collapsed.
        mExpandedHeight = mTextView.getLineHeight() * mTextView.getLineCount();
        mCollapsedHeight = mTextView.getLineHeight() * mCollapseToLine;
        // Constructor arguments are start and end heights, so the collapse animation runs from the
        // expanded height down to the collapsed one.
        mCollapseAnimation = new ExpandAnimation(mTextView, mExpandedHeight, mCollapsedHeight);
        mExpandAnimation = new ExpandAnimation(mTextView, mCollapsedHeight, mExpandedHeight);
        mCollapseAnimation.setAnimationListener(mAnimationListener);
        mExpandAnimation.setAnimationListener(mAnimationListener);
    }

    private void init(Context context, AttributeSet attrs) {
        // Defaults come from integer resources and stay in force when no text view id is given.
        mCollapseToLine = getResources().getInteger(R.integer.default_collapsable_collapse_to_line);
        mMaxLinesBeforeCollapse = getResources().getInteger(R.integer
                .default_collapsable_max_lines_before_collapse);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                    .BRCollapsableTextLayout);
            int collapseToLine = typedArray.getInt(R.styleable
                    .BRCollapsableTextLayout_collapseToLine, mCollapseToLine);
            int maxLinesBeforeCollapse = typedArray.getInt(R.styleable
                    .BRCollapsableTextLayout_maxLinesBeforeCollapse, mMaxLinesBeforeCollapse);
            mTextViewId = typedArray.getResourceId(R.styleable
                    .BRCollapsableTextLayout_textViewId, 0);
            mTogglerViewId = typedArray.getResourceId(R.styleable
                    .BRCollapsableTextLayout_togglerViewId, 0);
            typedArray.recycle();

            // The XML line limits are applied only when a text view id is set; otherwise the
            // layout behaves as a plain RelativeLayout.
            if (mTextViewId != 0) {
                mCollapseToLine = collapseToLine;
                mMaxLinesBeforeCollapse = maxLinesBeforeCollapse;
            } else {
                mTestedForCollapsibility = true;
            }
        } else {
            mTestedForCollapsibility = true;
        }
    }

    private OnClickListener mToggleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleCollapse();
        }
    };

    private void toggleCollapse() {
        toggleCollapse(true);
    }

    private void toggleCollapse(boolean isAnimate) {
        // Ignores toggles while an animation runs so the two never overlap and the state flag
        // stays in step.
        if (mIsAnimated()) {
            return;
        }

        if (isAnimate) {
            if (mIsCollapsed) {
                mCurrentAnimation = mExpandAnimation;
                mTextView.startAnimation(mCurrentAnimation);
                // When expanding, the line limit is lifted before the height grows so the extra
                // lines are drawn as the view opens; mIsCollapsed flips later in onAnimationEnd.
                mTextView.setEllipsize(null);

                // expand to length of text
                mTextView.setMaxLines(Integer.MAX_VALUE);
            } else {
                // When collapsing, the ellipsis and line limit are applied only after the
                // animation ends, so the text stays whole while it shrinks.
                mCurrentAnimation = mCollapseAnimation;
                mTextView.startAnimation(mCurrentAnimation);
            }
        } else {
            if (mIsCollapsed) {
                mTextView.setEllipsize(null);
                // An unanimated expand returns to wrap-content height so the text view sizes
                // itself to the full text.
                mTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mTextView.requestLayout();

                // A collapse target of 0 lines hides the text view entirely instead of setting a
                // zero-line limit, so expanding must make it visible again.
                if (mCollapseToLine == 0) {
                    mTextView.setVisibility(View.VISIBLE);
                } else {
                    mTextView.setMaxLines(Integer.MAX_VALUE);
                }

                if (mTogglerView != null) {
                    mTogglerView.setText(getResources().getText(R.string.br_read_less));
                }
            } else {
                mTextView.setEllipsize(TextUtils.TruncateAt.END);

                if (mCollapseToLine == 0) {
                    mTextView.setVisibility(View.GONE);
                } else {
                    mTextView.setMaxLines(mCollapseToLine);
                }

                // The collapsed height from initAnimations keeps the view at the same size an
                // animated collapse would end at.
                mTextView.getLayoutParams().height = mCollapsedHeight;

                if (mTogglerView != null) {
                    mTogglerView.setText(getResources().getText(R.string.br_read_more));
                }
            }

            // Only the unanimated path flips the flag here; the animated path flips it in
            // onAnimationEnd.
            mIsCollapsed = !mIsCollapsed;
        }
    }

    private boolean mIsAnimated() {
        return mCurrentAnimation != null;
    }

    Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) { }

        @Override
        public void onAnimationRepeat(Animation animation) { }

        @Override
        public void onAnimationEnd(Animation animation) {
            // mIsCollapsed still holds the state from before the animation, so true here means an
            // expand just finished.
            if (mIsCollapsed) {
                if (mTogglerView != null) {
                    mTogglerView.setText(getResources().getText(R.string.br_read_less));
                }
            } else {
                // A collapse just finished, so the text is now truncated to the target line count
                // with an ellipsis.
                mTextView.setEllipsize(TextUtils.TruncateAt.END);
                mTextView.setMaxLines(mCollapseToLine);

                if (mTogglerView != null) {
                    mTogglerView.setText(getResources().getText(R.string.br_read_more));
                }
            }

            mIsCollapsed = !mIsCollapsed;
            // Clearing the current animation lets toggleCollapse accept taps again.
            mCurrentAnimation = null;
        }
    };

    private TextWatcher mTextChangeListener = new TextWatcher() {
        int mNumLines;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Line count before the edit, compared after it to tell whether the text reflowed to a
            // different number of lines.
            mNumLines = mTextView.getLineCount();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A count of 0 before the edit means the text had no lines yet, so nothing is rebuilt;
            // an edit that keeps the same line count also changes nothing.
            if (mNumLines > 0 && mTextView.getLineCount() != mNumLines) {
                initAnimations();

                if (isCollapsible()) {
                    if (mTogglerView != null) {
                        mTogglerView.setVisibility(View.VISIBLE);
                        mTogglerView.setOnClickListener(mToggleClickListener);
                    } else {
                        mTextView.setOnClickListener(mToggleClickListener);
                    }

                    // Collapsible text that is currently expanded is collapsed at once; text that
                    // no longer needs collapsing is expanded so no lines stay hidden.
                    if (!mIsCollapsed) {
                        toggleCollapse(false);
                    }
                } else {
                    if (mTogglerView != null) {
                        mTogglerView.setVisibility(View.GONE);
                    }

                    if (mIsCollapsed) {
                        toggleCollapse(false);
                    }
                }
            }
        }
    };

    /** Animation to collapse or expand text smoothly. */
    private class ExpandAnimation extends Animation {
        /**
         * Duration in milliseconds, shared by both directions.
         */
        private static final int ANIMATION_DURATION = 200;
        private final int mCollapsedHeight;
        private final int mExpandedHeight;
        private final View mView;

        public ExpandAnimation(View view, int collapsedHeight, int expandedHeight) {
            mView = view;
            mCollapsedHeight = collapsedHeight;
            mExpandedHeight = expandedHeight;
            setDuration(ANIMATION_DURATION);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear blend from start to end height; going from 400 to 100 px at interpolatedTime
            // 0.5 gives (100 - 400) * 0.5 + 400 = 250 px.
            int newHeight = (int) ((mExpandedHeight - mCollapsedHeight) * interpolatedTime +
                    mCollapsedHeight);
            mView.getLayoutParams().height = newHeight;
            mView.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
