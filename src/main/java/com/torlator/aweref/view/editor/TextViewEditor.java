/*
 * Offers a fluent chain of edits on a TextView that may be null. edit wraps the view, ifTrue and
 * ifTrueElse run Actions chosen by Conditions, and setText writes the text and switches to a
 * TextViewEditorWithText that remembers it, so later steps can test the text with a TextCondition.
 * For example, edit(label).setText("").ifTrue(TextCondition.EMPTY, Action.GONE) hides the label. A
 * null view becomes Optional.absent(), which the built-in conditions treat as false and the
 * built-in actions ignore.
 */
package com.torlator.aweref.view.editor;

import android.widget.TextView;

import com.google.common.base.Optional;

public class TextViewEditor {

    private TextView mTextView;

    protected TextViewEditor(TextView textView) {
        mTextView = textView;
    }

    public static TextViewEditor edit(TextView textView) {
        return new TextViewEditor(textView);
    }

    public Optional<TextView> getTextView() {
        return Optional.fromNullable(mTextView);
    }

    public TextViewEditorWithText setText(CharSequence newText) {
        if (getTextView().isPresent()) {
            getTextView().get().setText(newText);
        }

        // The text is kept even when there is no view, so text conditions still see it.
        return new TextViewEditorWithText(mTextView, newText);
    }

    public TextViewEditor ifTrue(Condition condition, Action action) {
        if (condition.isTrue(getTextView())) {
            action.action(getTextView());
        }
        return this;
    }

    public TextViewEditor ifTrueElse(Condition condition, Action onTrue, Action onFalse) {
        if (condition.isTrue(getTextView())) {
            onTrue.action(getTextView());
        } else {
            onFalse.action(getTextView());
        }
        return this;
    }

    public static class TextViewEditorWithText extends TextViewEditor {

        private CharSequence mText;

        protected TextViewEditorWithText(TextView textView, CharSequence currentText) {
            super(textView);
            mText = currentText;
        }

        public Optional<CharSequence> getText() {
            return Optional.fromNullable(mText);
        }

        public TextViewEditorWithText ifTrue(TextCondition condition, Action action) {
            if (condition.isTrue(getTextView(), mText)) {
                action.action(getTextView());
            }
            return this;
        }

        public TextViewEditor ifTrueElse(TextCondition condition, Action onTrue, Action onFalse) {
            if (condition.isTrue(getTextView(), mText)) {
                onTrue.action(getTextView());
            } else {
                onFalse.action(getTextView());
            }
            return this;
        }
    }


}
