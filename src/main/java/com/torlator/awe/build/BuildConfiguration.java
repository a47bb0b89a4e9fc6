package com.torlator.awe.build;

/**
 * BuildConfiguration contains information about the current build
 */
public interface BuildConfiguration {

    public BuildType getBuildType();

    /**
     * The shown implementations return 0 when no number is known.
     */
    public int getBuildNumber();
}
