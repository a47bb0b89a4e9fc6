/*
 * Reads the build type and build number from the given Properties each time a getter is called, so
 * later changes to that object show in later calls.
 */
package com.torlator.awe.build;

import android.text.TextUtils;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Properties;

/**
 * This implementation of BuildConfiguration builds a BuildConfiguration from the given build
 * properties.
 */
public class PropertiesBuildConfiguration implements BuildConfiguration {

    private static final int DEFAULT_BUILD_NUMBER = 0;

    private Properties mProperties;

    public PropertiesBuildConfiguration(Properties properties) throws IOException {
        mProperties = properties;
    }

    @Override
    public BuildType getBuildType() {
        // If build.type is absent, the BuildType wraps null.
        String type = mProperties.getProperty("build.type");
        return new BuildType(type);
    }

    @Override
    public int getBuildNumber() {
        String number = mProperties.getProperty("build.number", String.valueOf(DEFAULT_BUILD_NUMBER));
        // If build.number is absent, the default "0" is used; a value such as "12a" fails this
        // check with IllegalArgumentException.
        Preconditions.checkArgument(TextUtils.isDigitsOnly(number),
                "Build number must be a number, not " + number);
        return Integer.parseInt(number);
    }

}
