/*
 * Typed string identifier for a build's type; DEBUG holds "debug".
 */
package com.torlator.awe.build;

import com.torlator.awe.data.Id;

public class BuildType extends Id<String> {

    public static final BuildType DEBUG = new BuildType("debug");

    public BuildType(String value) {
        super(value);
    }

}
