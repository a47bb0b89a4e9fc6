package com.torlator.ui.gridsystem;

/**
 * Encapsulates the specifications of the grid system in order to calculate a given number of
 * pixels for a given number of units, or vice versa.
 */
public class GridSpec {
    
    private int mWidth;
    private int mColumns;
    
    /**
     * Zero passes these checks; only negative values are rejected. With zero columns the
     * per-column width becomes Infinity or NaN from float division instead of throwing.
     */
    public GridSpec(final int width, final int columns) {
        if (width < 0) {
            throw new IllegalArgumentException("Width must be a positive number!");
        }
        if (columns < 0) {
            throw new IllegalArgumentException("Columns must be a positive number!");
        }
        
        this.mWidth = width;
        this.mColumns = columns;
    }
    
    /**
     * Returns the width of the grid system in pixels.
     */
    public int getWidth() {
        return this.mWidth;
    }
    
    /**
     * Returns the number of columns in the grid system.
     */
    public int getColumns() {
        return this.mColumns;
    }
    
    /**
     * Calculates the number of pixels for the provided grid units.
     *
     * Assumes a fixed number of grid columns, and calculates the number of pixels of the provided
     * number of grid units based on the width of that many grid columns.  Will always yield whole
     * pixel values.
     */
    public int calculatePixels(final int gridUnits) {
        return calculatePixels(this.mWidth, this.mColumns, gridUnits);
    }
    
    /**
     * Calculates the number of grid units for the provided number of pixels.
     *
     * Assumes a fixed number of grid columns, and calculates the number of grid units of the
     * provided number of pixels based on the width of the grid units. The result is rounded to
     * the nearest whole unit.
     */
    public int calculateGridUnits(final int pixels) {
        return calculateGridUnits(this.mWidth, this.mColumns, pixels);
    }
    
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("width=");
        sb.append(this.getWidth());
        sb.append(",columns=");
        sb.append(this.getColumns());
        sb.append(",pixelsPerColumn=");
        // Float division, so zero columns prints Infinity or NaN instead of throwing.
        sb.append(((float)this.getWidth() / this.getColumns()));
        return sb.toString();
    }
    
    /**
     * Calculates the number of pixels per grid column for the provided layout width and number of
     * columns.
     */
    public static float calculatePixelsPerColumn(final int width, final int columns) {
        if (width < 0) {
            throw new IllegalArgumentException("Width must be a positive number!");
        }
        if (columns < 0) {
            throw new IllegalArgumentException("Columns must be a positive number!");
        }
        
        // Example: a width of 1000 and 12 columns give 83.333… pixels per column.
        return (float)width / columns;
    }
    
    /**
     * Calculates the number of pixels for the provided number of grid units, layout width, and
     * number of columns.
     */
    public static int calculatePixels(final int width, final int columns, final int gridUnits) {
        if (width < 0) {
            throw new IllegalArgumentException("Width must be a positive number!");
        }
        if (columns < 0) {
            throw new IllegalArgumentException("Columns must be a positive number!");
        }
        if (gridUnits < 0) {
            throw new IllegalArgumentException("GridUnits must be a positive number!");
        }
        
        // Rounds once per call, so results do not add up: with 1000 px and 12 columns, 1 unit is
        // 83 px but 2 units are 167 px, not 166.
        return Math.round(calculatePixelsPerColumn(width, columns) * gridUnits);
    }
    
    /**
     * Calculates the number of grid units for the provided number of pixels, layout width, and
     * number of columns.
     */
    public static int calculateGridUnits(
            final int width,
            final int columns,
            final int pixels) {
        if (width < 0) {
            throw new IllegalArgumentException("Width must be a positive number!");
        }
        if (columns < 0) {
            throw new IllegalArgumentException("Columns must be a positive number!");
        }
        if (pixels < 0) {
            throw new IllegalArgumentException("Pixels must be a positive number!");
        }
        
        // Rounded to the nearest unit, so pixels may not survive a round trip: 100 px at 83.333 px
        // per column is 1.2, giving 1 unit, which converts back to 83 px.
        return Math.round(pixels / calculatePixelsPerColumn(width, columns));
    }
    
}
