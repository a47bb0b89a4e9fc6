/*
 * Lists app store keys as ExtendableEnum string constants; PLAY is the only one declared.
 */
package com.torlator.awe.data.entity.config;

import com.torlator.awe.data.ExtendableEnum;

public class AppStore extends ExtendableEnum<String> {
    public static final AppStore PLAY = new AppStore("PLAY");

    protected AppStore(String value) {
        super(value);
    }
}
