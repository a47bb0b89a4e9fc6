// Stand-in for the ComboSeekBar widget (com.infteh.comboseekbar.ComboSeekBar): a seek bar with one stop per item of
// its adapter, each stop's label drawn under the bar. When the user moves it to a stop, the item click listener
// hears that stop's position; setSelection moves it without telling the listener.
package com.infteh.comboseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.AdapterView;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

public class ComboSeekBar extends SeekBar {

    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> mLabels = new ArrayList<String>();
    private AdapterView.OnItemClickListener mItemClickListener;

    public ComboSeekBar(Context context) {
        this(context, null);
    }

    public ComboSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public ComboSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLabelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary});
        mLabelPaint.setColor(a.getColor(0, 0xFF000000));
        a.recycle();
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mItemClickListener != null) {
                    mItemClickListener.onItemClick(null, ComboSeekBar.this, progress, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /** One stop per label, in order. */
    public void setAdapter(List<String> labels) {
        mLabels.clear();
        mLabels.addAll(labels);
        setMax(Math.max(0, labels.size() - 1));
        Paint.FontMetrics metrics = mLabelPaint.getFontMetrics();
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                (int) Math.ceil(metrics.descent - metrics.ascent));
        requestLayout();
        invalidate();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setSelection(int position) {
        setProgress(position);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLabels.isEmpty()) {
            return;
        }
        float left = getPaddingLeft();
        float trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float baseline = getHeight() - mLabelPaint.getFontMetrics().descent;
        for (int i = 0; i < mLabels.size(); i++) {
            float x = mLabels.size() == 1 ? left + trackWidth / 2 : left + trackWidth * i / (mLabels.size() - 1);
            canvas.drawText(mLabels.get(i), x, baseline, mLabelPaint);
        }
    }
}
