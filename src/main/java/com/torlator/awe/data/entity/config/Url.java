package com.torlator.awe.data.entity.config;

import com.torlator.awe.data.ExtendableEnum;

/**
 * Keys for the web page URL map in BaseFeedConfig. Each value is the constant's own name.
 */
public class Url extends ExtendableEnum<String> {
    public static final Url ABOUT = new Url("ABOUT");
    public static final Url BOTTLE_ROCKET_ABOUT = new Url("BOTTLE_ROCKET_ABOUT");
    public static final Url FAQ = new Url("FAQ");
    public static final Url PRIVACY = new Url("PRIVACY");
    public static final Url TERMS = new Url("TERMS");

    protected Url(String value) {
        super(value);
    }
}
