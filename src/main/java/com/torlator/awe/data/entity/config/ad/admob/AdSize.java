package com.torlator.awe.data.entity.config.ad.admob;

/**
 * Width and height of an AdMob ad, in dp. Sizes with the same width and height are equal.
 */
public class AdSize {

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdSize)) {
            return false;
        }
        AdSize other = (AdSize) o;
        return mWidth == other.mWidth && mHeight == other.mHeight;
    }

    @Override
    public int hashCode() {
        return 31 * mWidth + mHeight;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }
}
