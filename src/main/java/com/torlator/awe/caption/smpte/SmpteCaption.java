/*
 * Holds one caption: its start and end times, its text, and the styled spans it is built from. The
 * parser adds text and spans in document order, one piece at a time. Any piece that is empty or
 * only whitespace is dropped, so it changes neither the text nor the span list.
 */
package com.torlator.awe.caption.smpte;

import android.text.TextUtils;

import com.torlator.awe.caption.CaptionTextSpan;
import com.torlator.awe.caption.ICaptionableText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulates a single SMPTE closed caption
 */
public class SmpteCaption implements ICaptionableText, Serializable {
    private static final long serialVersionUID = 7441193828170339519L;
    private long begin, end;
    /**
     * Starts as "" rather than null, so addText can concatenate without a null check and getText
     * returns a non-null string.
     */
    private String text = "";
    private List<CaptionTextSpan> mSpans = new ArrayList<CaptionTextSpan>();

    @Override
    public long getStartTime() {
        return begin;
    }

    public void setStartTime(long begin) {
        this.begin = begin;
    }

    @Override
    public long getEndTime() {
        return end;
    }

    public void setEndTime(long end) {
        this.end = end;
    }

    @Override
    public String getText() {
        return text;
    }

    public void addText(String text) {
        // Removing every whitespace character is only the emptiness test. For example, " \t "
        // becomes "" and is ignored, while " a " passes and is appended with its spaces intact.
        if (!TextUtils.isEmpty(text.replaceAll("\\s", ""))) {
            this.text = this.text + text;
        }
    }

    /**
     * The span's text must not be null, because getText() is called on it before any check. The
     * text and the span are added together, so the spans stay in the same order as the text they
     * came from.
     */
    public void addText(CaptionTextSpan span) {
        if (!TextUtils.isEmpty(span.getText().replaceAll("\\s", ""))) {
            this.text = this.text + span.getText();
            this.mSpans.add(span);
        }
    }

    @Override
    public List<CaptionTextSpan> getTextSpans() {
        return mSpans;
    }

    /**
     * Appends the spans without touching the text, unlike addText(CaptionTextSpan).
     */
    public void addTextSpans(List<CaptionTextSpan> spans) {
        this.mSpans.addAll(spans);
    }

    @Override
    public String toString() {
        // Builds the result from each span's own string form in order, so text added through
        // addText(String) does not appear in it.
        StringBuilder b = new StringBuilder();
        if (text == null && mSpans == null) {
            b.append("<empty>");
        } else if (mSpans == null) {
            b.append(getText());
        } else {
            for (int i = 0; i < mSpans.size(); i++) {
                b.append(mSpans.get(i));
            }
        }
        return b.toString();
    }
}
