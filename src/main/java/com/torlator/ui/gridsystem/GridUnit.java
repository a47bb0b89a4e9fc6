/*
 * Holds one grid-unit count: zero or more means an absolute number of columns, while -1 and -2
 * mean MATCH_PARENT and WRAP_CONTENT, the same values as Android's ViewGroup.LayoutParams
 * constants.
 */
package com.torlator.ui.gridsystem;

/**
 * Encapsulates a grid unit.
 *
 * There are two "special" values:
 *
 * 1. MATCH_PARENT
 * 2. WRAP_CONTENT
 */
public class GridUnit {
    
    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;
    
    public static final int MIN_VALUE = WRAP_CONTENT;
    
    private final int mUnits;
    
    /**
     * Values below -2 are rejected, so every instance is either absolute or one of the two special
     * values.
     */
    public GridUnit(final int units) {
        if (units < MIN_VALUE) {
            throw new IllegalArgumentException("Value must be greater that " + MIN_VALUE);
        }
        this.mUnits = units;
    }

    public int getValue() {
        return this.mUnits;
    }

    public boolean isAbsolute() {
        return this.mUnits >= 0;
    }

    public boolean isMatchParent() {
        return this.mUnits == MATCH_PARENT;
    }

    public boolean isWrapContent() {
        return this.mUnits == WRAP_CONTENT;
    }
    
    @Override
    public String toString() {
        return "" + this.mUnits;
    }
    
}
