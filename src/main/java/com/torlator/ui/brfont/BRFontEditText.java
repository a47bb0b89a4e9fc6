package com.torlator.ui.brfont;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText whose font and text case come from the BRFontView attributes.
 */
public class BRFontEditText extends EditText implements BRFont.BRFontView {

    /**
     * This is null during the superclass constructor and in edit mode. BRFont treats null as no
     * case change.
     */
    protected BRFont.BRFontInfo mFontInfo;

    public BRFontEditText(Context context) {
        super(context);

        BRFont.onConstructor(this, null, 0);
    }

    public BRFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        BRFont.onConstructor(this, attrs, 0);
    }

    public BRFontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        BRFont.onConstructor(this, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The case change runs ahead of super's measure, so the width reflects the transformed
        // text.
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        BRFont.onBRFontMeasure(this);
        keepSelection(selectionStart, selectionEnd);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This runs before super draws, so typed text is reset to the configured case on each
        // draw, the cursor staying where the user left it.
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        BRFont.onBRFontDraw(this);
        keepSelection(selectionStart, selectionEnd);

        super.onDraw(canvas);
    }

    /**
     * setText, which a case change calls, puts the cursor at the start; this puts back the one from
     * before, within the new text (a case change can change its length).
     */
    private void keepSelection(int selectionStart, int selectionEnd) {
        if (selectionStart >= 0 && (selectionStart != getSelectionStart() || selectionEnd != getSelectionEnd())) {
            setSelection(Math.min(selectionStart, length()), Math.min(selectionEnd, length()));
        }
    }

    @Override
    public BRFont.BRFontInfo getFontInfo() {
        return mFontInfo;
    }

    @Override
    public void setFontInfo(BRFont.BRFontInfo fontInfo) {
        mFontInfo = fontInfo;
    }
}
