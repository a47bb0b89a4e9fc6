package com.torlator.awe.caption;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Locale;

/**
 * CaptionTextSpan represents a piece of text contained in a caption event.
 * 
 * Each text span is associated with a starting and ending position. The style defines how the
 * text is displayed (eg. italic, oblique, normal).
 */
public class CaptionTextSpan implements Serializable {
    /**
     * Changing this makes spans serialized earlier impossible to deserialize.
     */
    private static final long serialVersionUID = 8334918267637433515L;

    private String text;
    private int startPosition;
    private int endPosition;
    private Style style;

    /**
     * Set the text, start position, and style for this span.
     */
    public CaptionTextSpan(String text, int startPosition, Style style) {
        this.text = text;
        this.startPosition = startPosition;
        this.endPosition = startPosition + text.length();
        this.style = style;
    }

    public String getText() {
        return text;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        // TODO: do we need to do something like set the start and end position here?
    }

    /**
     * @return true if the {@link #style} is not null.
     */
    public boolean isStyled() {
        // A null style means the span has no styling.
        return style != null;
    }

    @Override
    public String toString() {
        return text == null ? "<empty>" : text;
    }

    public enum Style {
        OBLIQUE,
        ITALIC,
        NORMAL;

        @Override
        public String toString() {

            // NORMAL, like any constant not listed below, maps to "normal".
            String style = "normal";
            switch (this) {
                case OBLIQUE:
                    style = "oblique";
                    break;
                case ITALIC:
                    style = "italic";
                    break;
            }
            return style;
        }

        /**
         * Matching ignores case under Locale.US, so "Italic" gives ITALIC. Null, empty or unknown
         * strings such as "bold" return null. For all three constants,
         * fromString(style.toString()) returns the same constant.
         */
        public static Style fromString(String styleString) {

            Style style = null;

            if (!TextUtils.isEmpty(styleString)) {
                if ("oblique".equals(styleString.toLowerCase(Locale.US))) {
                    style = OBLIQUE;
                } else if ("italic".equals(styleString.toLowerCase(Locale.US))) {
                    style = ITALIC;
                } else if ("normal".equals(styleString.toLowerCase(Locale.US))) {
                    style = NORMAL;
                }
            }
            return style;
        }
    }
}
