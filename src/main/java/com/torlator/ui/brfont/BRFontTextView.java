/*
 * TextView whose typeface and text case come from layout attributes via BRFont.
 */
package com.torlator.ui.brfont;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class BRFontTextView extends TextView implements BRFont.BRFontView {

    protected BRFont.BRFontInfo mFontInfo;

    public BRFontTextView(Context context) {
        super(context);
        // Loads the named font from assets under fonts/, trying .otf then .ttf, and caches it in a
        // static table that every BRFont view shares.
        BRFont.onConstructor(this, null, 0);
    }

    public BRFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BRFont.onConstructor(this, attrs, 0);
    }

    public BRFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        BRFont.onConstructor(this, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Outside the layout editor this rewrites the text to the configured case, the same work
        // that onDraw does again.
        BRFont.onBRFontMeasure(this);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        BRFont.onBRFontDraw(this);

        super.onDraw(canvas);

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
