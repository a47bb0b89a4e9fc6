/*
 * Pairs a top-level asset type with an optional subtype and turns API type strings into such
 * pairs. Parser joins type and subtype with a dot and matches the result against eight fixed
 * combinations, throwing IllegalTypeException for anything else. Descriptors compare by value, so
 * one returned by parse equals one an asset class builds directly from the same constants.
 * toString renders the same dotted form inside braces.
 */
package com.torlator.awe.data.entity.asset;

import android.text.TextUtils;

import com.torlator.awe.data.ExtendableEnum;
import com.torlator.awe.data.Maybe;

public class AssetTypeDescriptor {
    private AssetType mAssetType;
    /**
     * Stays null when the one-argument constructor is used; equals and hashCode treat null as its
     * own value.
     */
    private SubType mSubtype;

    public static class IllegalTypeException extends Exception {
        private static final long serialVersionUID = 1263883772735011734L;

        public IllegalTypeException(final String message) {
            super(message);
        }
    }

    /**
     * Values are shared constants; the subtypes live in ContainerType and VideoType, which extend
     * SubType.
     */
    public static class AssetType extends ExtendableEnum<String> {
        public static final AssetType CONTAINER = new AssetType("container");
        public static final AssetType VIDEO = new AssetType("video");
        public static final AssetType IMAGE = new AssetType("image");
        public static final AssetType LINEAR = new AssetType("linear");
        public static final AssetType AD = new AssetType("ad");

        protected AssetType(final String apiValue) {
            super(apiValue);
        }
    }

    public static class SubType extends ExtendableEnum<String> {
        protected SubType(final String apiValue) {
            super(apiValue);
        }
    }

    public static class Parser {
        /**
         * A null or empty type throws, but a null or empty subtype is dropped, so ("image", null)
         * becomes "image" and ("video", "clip") becomes "video.clip".
         */
        public AssetTypeDescriptor parse(final String type, final String subtype) throws IllegalTypeException {
            if (TextUtils.isEmpty(type)) {
                throw new IllegalTypeException("Type cannot be empty!");
            }
            String typeSubtype = type;
            if (!TextUtils.isEmpty(subtype)) {
                typeSubtype += "." + subtype;
            }
            return parse(typeSubtype);
        }

        /**
         * Matching is exact and case-sensitive; a bare "video" or "container" with no subtype
         * falls through and throws, as does a null argument (NullPointerException from equals).
         */
        public AssetTypeDescriptor parse(final String typeSubtype) throws IllegalTypeException {
            if (typeSubtype.equals("ad")) {
                return new AssetTypeDescriptor(AssetType.AD);
            } else if (typeSubtype.equals("container.movie")) {
                return new AssetTypeDescriptor(AssetType.CONTAINER, ContainerType.MOVIE);
            } else if (typeSubtype.equals("container.show")) {
                return new AssetTypeDescriptor(AssetType.CONTAINER, ContainerType.SHOW);
            } else if (typeSubtype.equals("image")) {
                return new AssetTypeDescriptor(AssetType.IMAGE);
            } else if (typeSubtype.equals("linear")) {
                return new AssetTypeDescriptor(AssetType.LINEAR);
            } else if (typeSubtype.equals("video.clip")) {
                return new AssetTypeDescriptor(AssetType.VIDEO, VideoType.CLIP);
            } else if (typeSubtype.equals("video.episode")) {
                return new AssetTypeDescriptor(AssetType.VIDEO, VideoType.EPISODE);
            } else if (typeSubtype.equals("video.movie")) {
                return new AssetTypeDescriptor(AssetType.VIDEO, VideoType.MOVIE);
            } else {
                throw new IllegalTypeException("Type " + typeSubtype + " is unknown!");
            }
        }

    }

    public AssetTypeDescriptor(final AssetType type, final SubType subtype) {
        mAssetType = type;
        mSubtype = subtype;
    }

    public AssetTypeDescriptor(final AssetType type) {
        mAssetType = type;
    }

    public AssetType getAssetType() {
        return mAssetType;
    }

    /**
     * Wraps the subtype, which is null for descriptors built with only a type.
     */
    public Maybe<SubType, Void> getSubtype() {
        return Maybe.object(mSubtype);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append(mAssetType);
        // Gives "{type.subtype}", or "{type}" when there is no subtype.
        if (mSubtype != null) {
            sb.append(".");
            sb.append(mSubtype);
        }
        sb.append("}");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Standard 31-based combination with null fields counting as 0, consistent with equals.
        result = prime * result + ((mAssetType == null) ? 0 : mAssetType.hashCode());
        result = prime * result + ((mSubtype == null) ? 0 : mSubtype.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so an instance of a subclass never equals a plain descriptor.
        if (getClass() != obj.getClass()) {
            return false;
        }
        AssetTypeDescriptor other = (AssetTypeDescriptor) obj;
        if (mAssetType == null) {
            if (other.mAssetType != null) {
                return false;
            }
        } else if (!mAssetType.equals(other.mAssetType)) {
            return false;
        }
        if (mSubtype == null) {
            if (other.mSubtype != null) {
                return false;
            }
        } else if (!mSubtype.equals(other.mSubtype)) {
            return false;
        }
        return true;
    }
}
