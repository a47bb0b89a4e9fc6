/*
 * Button that takes its typeface and text case from the font and font_case layout attributes
 * through BRFont. The constructors pass the attributes to BRFont.onConstructor, which stores a
 * BRFontInfo here and sets the typeface; onMeasure and onDraw ask BRFont to rewrite the text in
 * that case before the superclass measures or draws.
 */
package com.torlator.ui.brfont;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

public class BRFontButton extends Button implements BRFont.BRFontView {

    /**
     * Null until BRFont.onConstructor runs; BRFont skips case changes while it is null.
     */
    protected BRFont.BRFontInfo mFontInfo;

    public BRFontButton(Context context) {
        super(context);

        if (!isInEditMode()) {
            BRFont.onConstructor(this, null, 0);
        }
    }

    public BRFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            BRFont.onConstructor(this, attrs, 0);
        }
    }

    public BRFontButton(Context context, AttributeSet attrs, int defStyle) {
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
