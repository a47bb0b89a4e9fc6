/*
 * RadioButton that applies a font and text case from its layout attributes via BRFont's static
 * helpers, keeping the resulting BRFontInfo in mFontInfo.
 */
package com.torlator.ui.brfont;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class BRFontRadioButton extends RadioButton implements BRFont.BRFontView {

    /**
     * Null until BRFont.onConstructor sets it after the superclass constructor.
     */
    protected BRFont.BRFontInfo mFontInfo;

    public BRFontRadioButton(Context context) {
        super(context);

        BRFont.onConstructor(this, null, 0);
    }

    public BRFontRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        BRFont.onConstructor(this, attrs, 0);
    }

    public BRFontRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        BRFont.onConstructor(this, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        BRFont.onBRFontMeasure(this);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The case is fixed before super.onDraw paints; if the text differs, BRFont calls setText
        // with the upper- or lower-cased string, using the default locale.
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
