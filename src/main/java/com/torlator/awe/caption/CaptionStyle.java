/*
 * Holds six caption style values as a mutable object that can be carried in a Parcel: background
 * and foreground colour and opacity, edge colour, and edge type. writeToParcel and
 * CREATOR.createFromParcel use the same field order: int, float, int, float, int, int. A field
 * added or reordered in one method but not the other would make reads land in the wrong fields.
 */
package com.torlator.awe.caption;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CaptionStyle represents all parameters of the caption style for a video.
 */
public class CaptionStyle implements Parcelable {
    /**
     * Values meant for setEdgeType; the setter accepts any int.
     */
    public static final int EDGE_TYPE_NONE = 0;
    public static final int EDGE_TYPE_OUTLINE = 1;
    public static final int EDGE_TYPE_SHADOW = 2;
    /**
     * Opacities are fractions from 0 to 1, where 0.75F means 75%; the setters do not clamp them.
     */
    public static final float OPACITY_100 = 1.00F;
    public static final float OPACITY_75 = 0.75F;
    public static final float OPACITY_25 = 0.25F;

    /**
     * Every field starts at zero on a new instance until a setter or the parcel sets it.
     */
    private int backgroundColor;
    private float backgroundOpacity;
    private int foregroundColor;
    private float foregroundOpacity;
    private int edgeColor;
    private int edgeType;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public float getBackgroundOpacity() {
        return backgroundOpacity;
    }

    public void setBackgroundOpacity(float backgroundOpacity) {
        this.backgroundOpacity = backgroundOpacity;
    }

    public float getForegroundOpacity() {
        return foregroundOpacity;
    }

    public void setForegroundOpacity(float foregroundOpacity) {
        this.foregroundOpacity = foregroundOpacity;
    }

    public int getEdgeColor() {
        return edgeColor;
    }

    public void setEdgeColor(int edgeColor) {
        this.edgeColor = edgeColor;
    }

    public int getEdgeType() {
        return edgeType;
    }

    public void setEdgeType(int edgeType) {
        this.edgeType = edgeType;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android requires this static field, named CREATOR, to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<CaptionStyle> CREATOR = new Parcelable.Creator<CaptionStyle>() {

        @Override
        public CaptionStyle createFromParcel(Parcel source) {
            // Fields are assigned directly in the order writeToParcel wrote them.
            CaptionStyle cs = new CaptionStyle();
            cs.backgroundColor = source.readInt();
            cs.backgroundOpacity = source.readFloat();
            cs.foregroundColor = source.readInt();
            cs.foregroundOpacity = source.readFloat();
            cs.edgeColor = source.readInt();
            cs.edgeType = source.readInt();
            return cs;
        }

        @Override
        public CaptionStyle[] newArray(int size) {
            return new CaptionStyle[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in createFromParcel.
        dest.writeInt(backgroundColor);
        dest.writeFloat(backgroundOpacity);
        dest.writeInt(foregroundColor);
        dest.writeFloat(foregroundOpacity);
        dest.writeInt(edgeColor);
        dest.writeInt(edgeType);
    }

}
