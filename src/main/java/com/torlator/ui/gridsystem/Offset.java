/*
 * Pairs an x and a y grid unit, both zero or more, giving a child's position from the layout's
 * top-left corner; the grid layout converts both to pixels.
 */
package com.torlator.ui.gridsystem;

/**
 * Encapsulates an x/y offset, both in absolute grid units.
 */
public class Offset {
    
    private final GridUnit mX;
    private final GridUnit mY;
    
    /**
     * Special values are rejected here; a null argument throws NullPointerException.
     */
    public Offset(final GridUnit x, final GridUnit y) {
        if (!x.isAbsolute()
                || !y.isAbsolute()) {
            throw new IllegalArgumentException("Offset must be absolute units!");
        }
        
        this.mX = x;
        this.mY = y;
    }

    public GridUnit getX() {
        return this.mX;
    }

    public GridUnit getY() {
        return this.mY;
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append(this.mX);
        sb.append(",");
        sb.append(this.mY);
        sb.append("}");
        return sb.toString();
    }
    
}
