/*
 * Lays out child views on a grid whose unit is this layout's width divided by a column count, so
 * every size and offset, horizontal or vertical, is a multiple of that one width-derived unit.
 * Attributes and setters store the column count and an optional height in grid units. Each child
 * carries LayoutParams holding a width, a height and an offset in grid units. onMeasure turns
 * those into pixel MeasureSpecs through GridSpec, measures each visible child and settles its own
 * height, then onLayout places each child at its converted offset with its measured size. The
 * column count should be in place before the first measure pass, since every conversion divides
 * the width by it.
 */
package com.torlator.ui.gridsystem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torlator.log.Logger;
import com.torlator.shared.R;

/**
 * Layout that sizes and positions child views in grid units.
 * <p/>
 * One grid unit is the width of the layout divided by the number of columns, so the layout
 * scales evenly to any width by changing the number of columns.
 */
public class GridSystemLayout extends ViewGroup {
    
    /**
     * Shared by all instances and by the nested LayoutParams for tracing measuring, layout and
     * parameter conversion.
     */
    final static private Logger LOGGER = (new Logger(GridSystemLayout.class.getSimpleName()))
            .setEnabled(false);

    /**
     * Column count used by every pixel/grid-unit conversion in this class; stays 0 until the
     * columns attribute or setNumberOfColumns sets it.
     */
    private int mColumns = 0;
    /**
     * Height of this layout in grid units, or MATCH_PARENT/WRAP_CONTENT as GridUnit values; null
     * means none was given, so onMeasure falls back to the height in this view's own ViewGroup
     * layout params.
     */
    private GridUnit mGridUnitHeight = null;

    /**
     * Every constructor ends here, so attributes are read once at creation.
     */
    public GridSystemLayout(final Context context, final AttributeSet attrs,
                            final int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs, defStyle);
    }

    public GridSystemLayout(Context context) {
        this(context, null);
    }

    public GridSystemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LOGGER.v(this, "[init] {", this.hashCode(), "}");
        processAttributes(attrs);
    }

    /**
     * Reads the grid height and column count from the GridSystemLayout styleable; attributes
     * absent from the XML are not in the index list and leave the defaults (null height, 0
     * columns) in place.
     */
    private void processAttributes(final AttributeSet attrs) {
        final TypedArray a = this.getContext().obtainStyledAttributes(
                attrs,
                R.styleable.GridSystemLayout);

        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            final int attr = a.getIndex(i);
            if (attr == R.styleable.GridSystemLayout_layout_height) {
                // The value is stored as given; anything below GridUnit.MIN_VALUE makes the
                // GridUnit constructor throw.
                this.setHeight(new GridUnit(a.getInteger(attr, GridUnit.MIN_VALUE)));
            } else if (attr == R.styleable.GridSystemLayout_columns) {
                this.setNumberOfColumns(a.getInteger(attr, 0));
            }
        }
        // The TypedArray has to be recycled after the last read from it.
        a.recycle();

        // Padding is cleared because neither onMeasure nor onLayout accounts for it; children are
        // placed from this view's top-left corner.
        this.setPadding(0, 0, 0, 0);
    }

    /**
     * Takes effect on the next measure pass; this setter does not request one, so a caller
     * changing it after layout has to call requestLayout itself.
     */
    public void setHeight(GridUnit gridUnit) {
        this.mGridUnitHeight = gridUnit;
    }

    public int getNumberOfColumns() {
        return this.mColumns;
    }

    /**
     * Like setHeight, this only stores the value and does not request a new layout.
     */
    public void setNumberOfColumns(int columns) {
        this.mColumns = columns;
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();

    }

    /**
     * Places each child at its grid offset converted to pixels, relative to this view's own
     * origin, so l/t/r/b only feed the log. Both offsets use the width, because a grid unit is
     * square: with width 480 and 12 columns one unit is 40 px, so offset (2, 3) puts the child's
     * top-left at (80, 120). The child keeps the size it got in onMeasure.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        LOGGER.v("[onLayout]{" + this.hashCode() + "} " +
                "changed=" + changed + ", " +
                "l=" + l + ", " +
                "t=" + t + ", " +
                "r=" + r + ", " +
                "b=" + b);

        final int childCount = getChildCount();

        // The measured width is the grid base, the same value onMeasure used for child sizes.
        final int width = this.getMeasuredWidth();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            // The cast holds because checkLayoutParams accepts only this class, so ViewGroup
            // converts any other params through generateLayoutParams when a child is added.
            final LayoutParams lp = ((LayoutParams) child.getLayoutParams());

            // Never null, because setOffset replaces null with (0, 0).
            final Offset offset = lp.getOffset();
            final int offsetX =
                    GridSpec.calculatePixels(width, this.mColumns, offset.getX().getValue());
            final int offsetY =
                    GridSpec.calculatePixels(width, this.mColumns, offset.getY().getValue());
            LOGGER.v("[onLayout]{" + this.hashCode() + "} (child: " + i + ") " +
                    "Offset (pixel): x=" + offsetX + ", y=" + offsetY);

            child.layout(offsetX,
                    offsetY,
                    offsetX + child.getMeasuredWidth(),
                    offsetY + child.getMeasuredHeight());
        }
    }

    /**
     * Width is always the parent's spec size as is; only height is negotiated. The height comes
     * first from this layout's grid height, else from its own ViewGroup params, then children are
     * measured against it, and finally the parent's height mode decides the result.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        LOGGER.v("[onMeasure]{", this.hashCode(), "} widthMode=", widthMode, ", widthSize=",
                widthSize);
        LOGGER.v("[onMeasure]{", this.hashCode(), "} heightMode=", heightMode, ", heightSize=",
                heightSize, ", mGridUnitHeight=", this.mGridUnitHeight);

        // Measuring carries on anyway, using whatever size the spec holds as the grid width.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            LOGGER.w("Can't calculate grid without a defined width!");
        }

        /*
         * Calculate the desired dimensions of this ViewGroup.
         */

        int desiredWidth = widthSize;
        // desiredHeight and desiredHeightMode describe the height offered to MATCH_PARENT
        // children; 0 with UNSPECIFIED means no bound is known.
        int desiredHeight = 0;
        int desiredHeightMode = MeasureSpec.UNSPECIFIED;

        // When true, the desired height becomes the lowest child bottom edge found in the loop
        // below.
        boolean useMaxContentHeight = false;

        final ViewGroup.LayoutParams rootLp = this.getLayoutParams();
        if (rootLp != null) {
            // A WRAP_CONTENT width is only logged; desiredWidth stays the spec size.
            if (rootLp.width == LayoutParams.WRAP_CONTENT) {
                LOGGER.w("Ignoring WRAP_CONTENT value for width. " +
                        "GridSystem depends on a defined width.");
            }

            /*
             * Without an explicit grid unit height, a WRAP_CONTENT height depends on the
             * children, and a MATCH_PARENT height takes the height given by the parent.
             */
            if (this.mGridUnitHeight == null) {
                // A fixed pixel height in the root params matches neither branch and leaves
                // 0/UNSPECIFIED, so the final height then comes only from the parent's mode below.
                if (rootLp.height == LayoutParams.WRAP_CONTENT) {
                    useMaxContentHeight = true;
                } else if (rootLp.height == LayoutParams.MATCH_PARENT) {
                    desiredHeight = heightSize;
                    desiredHeightMode = MeasureSpec.EXACTLY;
                }
            }
        }

        /*
         * If we have explicit height, then we have to convert that to pixels.
         */
        if (this.mGridUnitHeight != null) {
            // An explicit grid height overrides the root params checked above. Example: spec width
            // 480, 12 columns, grid height 3 gives 40 px per column times 3 = 120 px, offered to
            // children as EXACTLY.
            if (this.mGridUnitHeight.isAbsolute()) {
                desiredHeight = GridSpec.calculatePixels(widthSize,
                                                            this.mColumns,
                                                            this.mGridUnitHeight.getValue());
                desiredHeightMode = MeasureSpec.EXACTLY;
            } else if (this.mGridUnitHeight.isWrapContent()) {
                // The mode stays UNSPECIFIED here, so MATCH_PARENT children get an unbounded spec.
                useMaxContentHeight = true;
            } else if (this.mGridUnitHeight.isMatchParent()) {
                // The parent's spec size is taken as the exact height offered to children,
                // whatever the parent's mode is.
                desiredHeight = heightSize;
                desiredHeightMode = MeasureSpec.EXACTLY;
            }
        }

        LOGGER.v("[onMeasure]{" + hashCode() + "} width=" + desiredWidth
                + ",columns=" + mColumns);

        /*
         * Measure the children, and grow the desired height to fit them when wrapping content.
         */
        final int childCount = this.getChildCount();

        // GONE children are neither measured nor counted toward the content height.
        for (int i = 0; i < childCount; i++) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() != GONE) {
                final LayoutParams childLayoutParams =
                        (LayoutParams) child.getLayoutParams();

                LOGGER.v("[onMeasure]{" + hashCode() + "} child (" + i
                        + ") childLayoutParams=" + childLayoutParams);

                // Children are measured against the spec width, which is also this view's final
                // measured width since width is never adjusted.
                final int childWidthMs = this.makeChildWidthMeasureSpecs(desiredWidth,
                        childLayoutParams.getWidth());
                final int childHeightMs = this.makeChildHeightMeasureSpecs(
                        desiredWidth,
                        desiredHeight,
                        desiredHeightMode,
                        childLayoutParams.getHeight());

                this.logMeasureSpecs("Child MS width: ", childWidthMs);
                this.logMeasureSpecs("Child MS height: ", childHeightMs);

                child.measure(childWidthMs, childHeightMs);

                // getWidth/getHeight here are the sizes from the last layout pass, not the values
                // just measured.
                LOGGER.v("[onMeasure]{", this.hashCode(), "} child (", i, ") ",
                        "childWidth=", child.getWidth(),
                        ", childHeight=", child.getHeight());

                // The vertical offset uses the same width-based unit as sizes: offset 2 with 40 px
                // units puts the child's top at 80 px.
                final int childOffsetY = GridSpec.calculatePixels(desiredWidth,
                        this.mColumns,
                        childLayoutParams.getOffset().getY().getValue());
                // The bottom edge of the child, using its freshly measured height.
                final int maxY = childOffsetY + child.getMeasuredHeight();

                // If we need to update desiredHeight
                if (useMaxContentHeight && desiredHeight < maxY) {
                    // Example: a top of 80 px plus a measured height of 50 gives 130, which raises
                    // a desiredHeight of 100 to 130 when wrapping content; otherwise children
                    // never change the desired height.
                    desiredHeight = maxY;
                }
            }
        }

        /*
         * Let's take a look at what height we would ideally allocate,
         * compared to what we would get if we finally used it.
         */

        int height = desiredHeight;

        // The parent's mode has the last word: EXACTLY replaces the desired height, AT_MOST caps
        // it (desired 130 with at most 100 gives 100), and UNSPECIFIED keeps the desired value.
        if (heightMode == MeasureSpec.EXACTLY) {

            // Constrained to exact values, ignore desired and use parent-provided value.
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {

            /*
             * We cannot possibly be any bigger than the maximum.
             */
            height = Math.min(desiredHeight, heightSize);
        }

        LOGGER.v("[onMeasure]{", this.hashCode(), "} width=", desiredWidth,
                ",widthMode=", widthMode);
        LOGGER.v("[onMeasure]{", this.hashCode(), "} mGridUnitHeight=", this.mGridUnitHeight,
                ",desiredHeight=", desiredHeight,
                ",height=", height,
                ",heightMode=", heightMode);

        /*
         * By now we should have valid desiredWidth/desiredHeight
         */
        this.setMeasuredDimension(desiredWidth, height);
    }

    /**
     * Verbose trace of a MeasureSpec split into its mode and size.
     */
    private void logMeasureSpecs(final String label, final int measureSpec) {

        final int mode = MeasureSpec.getMode(measureSpec);
        final int size = MeasureSpec.getSize(measureSpec);

        LOGGER.v("[logMeasureSpecs]{", this.hashCode(), "}", label,
                " mode=", mode,
                ", size=", size);
    }

    /**
     * Absolute widths become exact pixel sizes: 4 units at 480 px and 12 columns is 160 px.
     * MATCH_PARENT, the only other value a LayoutParams width can hold, gets at most the parent
     * width, so the child may choose any size up to it rather than being forced to fill it.
     */
    public int makeChildWidthMeasureSpecs(final int parentWidth,
                                           final GridUnit childWidth) {

        if (childWidth.isAbsolute()) {

            /*
             * We have an absolute value for the child width, so we use that value.
             */
            final int childWidthPx =
                    GridSpec.calculatePixels(parentWidth, this.mColumns, childWidth.getValue());
            return MeasureSpec.makeMeasureSpec(childWidthPx, MeasureSpec.EXACTLY);
        } else {

            /*
             * We don't have an absolute value for the child width, so we allow the child
             * whatever size it wants, as long as it's less than the width of the parent.
             */
            return MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.AT_MOST);
        }
    }

    /**
     * Absolute heights use the same width-based unit, so 3 units at 480 px and 12 columns is 120
     * px exact. MATCH_PARENT passes on the offered height and mode when a bound exists; from
     * onMeasure that mode is only ever EXACTLY or UNSPECIFIED. WRAP_CONTENT, and MATCH_PARENT
     * without a bound, get UNSPECIFIED, so the child picks its own height.
     */
    public int makeChildHeightMeasureSpecs(final int actualPxWidth,
                                            final int actualPxHeight,
                                            final int heightMode,
                                            final GridUnit childHeight) {

        if (childHeight.isAbsolute()) {

            /*
            * We have an absolute value for the child height, so we use that value.
            */
            final int childHeightPx =
                    GridSpec.calculatePixels(actualPxWidth, this.mColumns, childHeight.getValue());
            return MeasureSpec.makeMeasureSpec(childHeightPx, MeasureSpec.EXACTLY);

        } else if (childHeight.isMatchParent()) {

            if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {

                /*
                 * We should be as big as possible.
                 */
                return MeasureSpec.makeMeasureSpec(actualPxHeight, heightMode);

            } else {

                /*
                 * Child wants to be as big as us but we don't know how big we can be!
                 */
                LOGGER.w("[makeChildHeightMeasureSpecs] Child wants to be as big as us but we" +
                        " don't know how big we can be!");
                return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
        } else {

            /*
             * We don't have an absolute value for the child height, so we allow the child
             * to be whatever it wants.
             */
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
    }
    
    /**
     * Returning false for any other params type makes ViewGroup pass those params to
     * generateLayoutParams(ViewGroup.LayoutParams) when a child is added.
     */
    @Override
    protected boolean checkLayoutParams(final ViewGroup.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }
    
    /**
     * Used when children are inflated from XML inside this layout; the params read the grid
     * attributes from the same styleable.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(final AttributeSet attrs) {
        LOGGER.v("[generateLayoutParams:attrs] attrs=", attrs);
        return new LayoutParams(this.getContext(), attrs);
    }

    /**
     * MATCH_PARENT and WRAP_CONTENT map straight across because GridUnit uses the same -1 and -2
     * constants; pixel sizes become grid units rounded to nearest. Example: width 300 with 12
     * columns is 25 px per column, so 60 px is 2.4 and becomes 2 units. A WRAP_CONTENT width makes
     * the LayoutParams constructor throw.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams p) {
        
        LOGGER.v("[generateLayoutParams:p] p=", p);
        
        final ViewGroup.LayoutParams params;
        
        if (p == null) {
            
            /*
             * No layout params given, so fall back to the defaults.
             */
            params = this.generateDefaultLayoutParams();
            
        } else {
            
            /*
             * Take care of width/height layout params.
             * If it is "special" (MATCH_PARENT or WRAP_CONTENT),
             * then use the special value.
             *
             * If it is a number, then we interpret the number as pixels
             * and convert that to grid units, which may lose precision
             * through rounding.
             */
            final GridUnit width;
            if (p.width == LayoutParams.MATCH_PARENT || p.width == LayoutParams.WRAP_CONTENT) {
                width = new GridUnit(p.width);
            } else {
                // The base is getWidth, the size from the last layout rather than a measured
                // width, so the result depends on when the child is added.
                width = new GridUnit(
                        GridSpec.calculateGridUnits(
                                this.getWidth(),
                                this.mColumns,
                                p.width));
            }
            
            final GridUnit height;
            if (p.height == LayoutParams.MATCH_PARENT || p.height == LayoutParams.WRAP_CONTENT) {
                height = new GridUnit(p.height);
            } else {
                height = new GridUnit(
                        GridSpec.calculateGridUnits(
                                this.getWidth(),
                                this.mColumns,
                                p.height));
            }
                        
            LOGGER.v("[generateLayoutParams:p] " +
                            "p.width=", p.width, " -> ", width);
            LOGGER.v("[generateLayoutParams:p] " +
                            "p.height=", p.height, " -> ", height);
            
            // A null offset makes setOffset fall back to (0, 0); the original pixel width and
            // height are kept in the inherited fields.
            params = new LayoutParams(width,
                                    height,
                                    null,
                                    p.width,
                                    p.height);
        }

        return params;
    }
    
    /**
     * MATCH_PARENT both ways, with the (0, 0) offset that the two-argument constructor gets
     * through setOffset(null).
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        LOGGER.v("[generateDefaultLayoutParams]");
        return new LayoutParams(
                new GridUnit(LayoutParams.DEFAULT_WIDTH),
                new GridUnit(LayoutParams.DEFAULT_HEIGHT));
    }

    /**
     * Per-child layout information for {@link GridSystemLayout}.
     *
     * Width supports either an integer value to indicate the number of units or
     * MATCH_PARENT; WRAP_CONTENT is rejected.
     *
     * Height supports either an integer value to indicate the number of units,
     * MATCH_PARENT, or WRAP_CONTENT.
     *
     * The offset is given in grid units.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * These defaults also stand in for null arguments in the setters below.
         */
        public static final int DEFAULT_WIDTH = MATCH_PARENT;
        public static final int DEFAULT_HEIGHT = MATCH_PARENT;
        public static final int DEFAULT_OFFSET_X = 0;
        public static final int DEFAULT_OFFSET_Y = 0;

        /**
         * Grid-unit width; after construction it is never null and never WRAP_CONTENT.
         */
        private GridUnit mWidth;

        private GridUnit mHeight;

        /**
         * Offset in grid units from the layout's top-left corner; never null after construction.
         */
        private Offset mOffset;

        /**
         * The superclass reads the android width and height first: MATCH_PARENT or WRAP_CONTENT is
         * kept, but a pixel size is replaced by MATCH_PARENT since pixels are not grid units. The
         * grid layout_width, layout_height and offset attributes then override these, read as
         * integers. Unless a grid layout_width replaces it, an android WRAP_CONTENT width makes
         * setWidth throw.
         */
        public LayoutParams(final Context context, final AttributeSet attrs) {
            super(context, attrs);

            int width = (this.width < 0) ? this.width : DEFAULT_WIDTH;
            int height = (this.height < 0) ? this.height : DEFAULT_HEIGHT;

            int offsetX = DEFAULT_OFFSET_X;
            int offsetY = DEFAULT_OFFSET_Y;

            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridSystemLayout);
            final int N = a.getIndexCount();
            for (int i = 0; i < N; ++i)
            {
                final int attr = a.getIndex(i);
                if (attr == R.styleable.GridSystemLayout_layout_width) {
                    width = a.getInteger(attr, width);

                } else if (attr == R.styleable.GridSystemLayout_layout_height) {
                    height = a.getInteger(attr, height);

                } else if (attr == R.styleable.GridSystemLayout_layout_offset_x) {
                    offsetX = a.getInteger(attr, offsetX);

                } else if (attr == R.styleable.GridSystemLayout_layout_offset_y) {
                    offsetY = a.getInteger(attr, offsetY);
                }
            }

            LOGGER.v("[LayoutParams:attrs] super.width=", this.width,
                     " -> width=", width);
            LOGGER.v("[LayoutParams:attrs] super.height=", this.height,
                     " -> height=", height);

            // Offsets have to be zero or more: -1 or -2 are refused by Offset, and lower values
            // already by GridUnit.
            this.setWidth(new GridUnit(width));
            this.setHeight(new GridUnit(height));
            this.setOffset(new Offset(new GridUnit(offsetX), new GridUnit(offsetY)));

            a.recycle();
        }

        public LayoutParams(final GridUnit width,
                            final GridUnit height) {
            this(width, height, null);
        }

        public LayoutParams(final GridUnit width,
                            final GridUnit height,
                            final Offset offset) {
            this(width, height, offset, LayoutParams.DEFAULT_WIDTH, LayoutParams.DEFAULT_HEIGHT);
        }

        /**
         * superWidth and superHeight fill the inherited ViewGroup fields, which this layout's
         * measuring and placing never read; the grid values live in the private fields.
         */
        public LayoutParams(final GridUnit width,
                            final GridUnit height,
                            final Offset offset,
                            final int superWidth,
                            final int superHeight) {
            super(superWidth, superHeight);
            this.setWidth(width);
            this.setHeight(height);
            this.setOffset(offset);
        }

        public GridUnit getWidth() {
            return this.mWidth;
        }

        /**
         * null falls back to MATCH_PARENT; WRAP_CONTENT is refused with IllegalArgumentException.
         */
        public void setWidth(final GridUnit width) {
            if (width != null) {
                if (width.isWrapContent()) {
                    throw new IllegalArgumentException("WRAP_CONTENT is an invalid value for width");
                }
                this.mWidth = width;
            } else {
                this.mWidth = new GridUnit(LayoutParams.DEFAULT_WIDTH);
            }
        }

        public GridUnit getHeight() {
            return this.mHeight;
        }

        /**
         * Any height, WRAP_CONTENT included, is accepted; null falls back to MATCH_PARENT.
         */
        public void setHeight(final GridUnit height) {
            if (height != null) {
                this.mHeight = height;
            } else {
                this.mHeight = new GridUnit(LayoutParams.DEFAULT_HEIGHT);
            }
        }

        public Offset getOffset() {
            return this.mOffset;
        }

        /**
         * null falls back to the (0, 0) offset.
         */
        public void setOffset(final Offset offset) {
            if (offset != null) {
                this.mOffset = offset;
            } else {
                this.mOffset 
                    = new Offset(new GridUnit(LayoutParams.DEFAULT_OFFSET_X), 
                                 new GridUnit(LayoutParams.DEFAULT_OFFSET_Y));
            }
        }
        
        /**
         * Prints the grid values, not the inherited pixel fields.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("width=");
            sb.append(this.mWidth);
            sb.append(",height=");
            sb.append(this.mHeight);
            sb.append(",offset=");
            sb.append(this.mOffset);
            sb.append("}");
            return sb.toString();
        }

    }
}
