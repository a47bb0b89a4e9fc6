/*
 * Scales an image by one uniform factor so it fills the content width (cropping top or bottom) or
 * the content height (cropping left or right), then places it so the edge named by the crop
 * direction stays flush with the content box. The direction is read once from an XML attribute in
 * init, and the image matrix is recomputed each time setFrame assigns a new frame.
 */
package com.torlator.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torlator.shared.R;

/**
 * ImageView that scales its drawable to the content width (cropping top or bottom) or to the
 * content height (cropping left or right) and anchors it at the edge given by the crop direction.
 */
public class BRDirectionalCropImageView extends BRImageView {
    /**
     * Null when the attribute holds an index with no matching constant; setFrame then leaves the
     * scale at 1 with no offset.
     */
    private CropDirection mCropDirection;

    public BRDirectionalCropImageView(Context context) {
        super(context);
        init(null);
        // The matrix scale type makes the view draw with the matrix built in setFrame.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public BRDirectionalCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public BRDirectionalCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable
                .BRDirectionalCropImageView);
        int directionIndex = typedArray.getInt(R.styleable
                .BRDirectionalCropImageView_cropDirection, CropDirection.FROM_TOP.getIndex());
        mCropDirection = CropDirection.getDirectionFromIndex(directionIndex);
        typedArray.recycle();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Without a drawable there are no intrinsic sizes to scale by, so the frame is set
        // unchanged.
        if (getDrawable() == null) {
            return super.setFrame(l, t, r, b);
        }

        Matrix matrix = getImageMatrix();
        float scale;

        // Padding is subtracted so the image is fitted to the area inside it.
        int contentWidth = (r - l) - getPaddingLeft() - getPaddingRight();
        int contentHeight = (b - t) - getPaddingTop() - getPaddingBottom();
        int dWidth = getDrawable().getIntrinsicWidth();
        int dHeight = getDrawable().getIntrinsicHeight();

        scale = 1;
        int pivotX = 0;
        int pivotY = 0;

        if (mCropDirection == CropDirection.FROM_TOP || mCropDirection == CropDirection.FROM_BOTTOM) {
            // For example, a 300 px wide content area and a 600 px wide drawable give a scale of
            // 0.5.
            scale = (float) contentWidth / dWidth;
        } else if (mCropDirection == CropDirection.FROM_LEFT || mCropDirection == CropDirection.FROM_RIGHT) {
            scale = (float) contentHeight / dHeight;
        }

        if (mCropDirection == CropDirection.FROM_TOP || mCropDirection == CropDirection.FROM_LEFT) {
            pivotX = pivotY = 0;
        } else if (mCropDirection == CropDirection.FROM_BOTTOM || mCropDirection == CropDirection.FROM_RIGHT) {
            // Scaling about the bottom-right corner, combined with the translation below, maps x
            // to scale * x + contentWidth - dWidth * scale, so the drawable's far edge lands on
            // the content's right and bottom.
            pivotX = contentWidth;
            pivotY = contentHeight;
        }

        matrix.setScale(scale, scale, pivotX, pivotY);

        if (mCropDirection == CropDirection.FROM_BOTTOM || mCropDirection == CropDirection.FROM_RIGHT) {
            // Example: content 300 by 200, drawable 600 by 800 and FROM_BOTTOM give scale 0.5 and
            // y' = 0.5y - 200, so the top 200 px of the scaled image are cut and its bottom meets
            // the content bottom.
            matrix.postTranslate((contentWidth - dWidth) * scale, (contentHeight - dHeight) * scale);
        }

        setImageMatrix(matrix);

        // The matrix is updated before the superclass stores the new frame.
        return super.setFrame(l, t, r, b);
    }

    public enum CropDirection {
        FROM_TOP(0),
        FROM_BOTTOM(1),
        FROM_LEFT(2),
        FROM_RIGHT(3);

        private int mIndex;

        CropDirection(int index) {
            mIndex = index;
        }

        int getIndex() {
            return mIndex;
        }

        /**
         * Linear search over the constants; returns null when no constant has the given index.
         */
        public static CropDirection getDirectionFromIndex(int index) {
            for (CropDirection direction : CropDirection.values()) {
                if (direction.getIndex() == index) {
                    return direction;
                }
            }

            return null;
        }
    }
}
