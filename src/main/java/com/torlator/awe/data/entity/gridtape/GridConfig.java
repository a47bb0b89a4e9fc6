/*
 * Immutable holder for the grid's column count, orientation and vertical item margin; each is set
 * once in the constructor and only read afterwards.
 */
package com.torlator.awe.data.entity.gridtape;

public class GridConfig {

	private final int mNumberOfColumns;
	private final Orientation mOrientation;
	private final int mVerticalItemMargin;

	public GridConfig(int numberOfColumns, Orientation orientation, int verticalItemMargin) {
		this.mNumberOfColumns = numberOfColumns;
		this.mOrientation = orientation;
		this.mVerticalItemMargin = verticalItemMargin;
	}

	public int getNumberOfColumns() {
		return mNumberOfColumns;
	}

	public Orientation getOrientation() {
		return mOrientation;
	}

	public int getVerticalItemMargin() {
		return mVerticalItemMargin;
	}

	/**
	 * The two orientations a config can hold; the constructor stores whatever value it receives,
	 * null included.
	 */
	public static enum Orientation {
		LANDSCAPE,
		PORTRAIT
	};
}
