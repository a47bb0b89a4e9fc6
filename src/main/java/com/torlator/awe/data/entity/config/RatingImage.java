/*
 * Names two rating image sizes as ExtendableEnum constants. The value of MEDIUM ends in mid, not
 * medium.
 */
package com.torlator.awe.data.entity.config;

import com.torlator.awe.data.ExtendableEnum;

public class RatingImage extends ExtendableEnum<String> {
    public static final RatingImage LARGE = new RatingImage("tv_rating_large");
    public static final RatingImage MEDIUM = new RatingImage("tv_rating_mid");

    protected RatingImage(String value) {
        super(value);
    }
}
