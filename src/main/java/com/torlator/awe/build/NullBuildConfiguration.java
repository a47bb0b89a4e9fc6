package com.torlator.awe.build;

import com.torlator.log.Logger;

/**
 * A null object pattern implementation of BuildConfiguration.
 *
 * The getBuildType function when called will return a BuildType of BuildType.DEBUG + 1.
 */
public class NullBuildConfiguration implements BuildConfiguration {
    private static final Logger LOGGER = new Logger(NullBuildConfiguration.class);

    public NullBuildConfiguration() {
        LOGGER.w("Null Object created!");
    }

    @Override
    public BuildType getBuildType() {
        // Yields the value "debug1", so a missing build configuration has a value different from
        // DEBUG's.
        return new BuildType(BuildType.DEBUG.getValue() + "1");
    }

    @Override
    public int getBuildNumber() {
        return 0;
    }

}
