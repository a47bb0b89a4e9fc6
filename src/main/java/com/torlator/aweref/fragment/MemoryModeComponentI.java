package com.torlator.aweref.fragment;

/**
 * A component that can be told to lower its memory usage.
 */
public interface MemoryModeComponentI {
    /**
     * The two ends of the mode range.
     */
    public static final int NORMAL_MEMORY_USAGE_MODE = 0;
    public static final int OFFSCREEN_MEMORY_USAGE_MODE = 100;
    
    /**
     * Defines how much lower memory usage should be
     * 0 means normal memory usage, 100 means very low memory usage  
     */
    public void setMemoryUsageMode(int mode);
    public int getLowerMemoryUsageMode();
}
