/*
 * Holds an item's width, height and offset in grid units; a null height or offset falls back to
 * zero, while width has no default and stays null.
 */
package com.torlator.awe.data.entity.gridtape.item;

import com.torlator.ui.gridsystem.GridUnit;
import com.torlator.ui.gridsystem.Offset;

/**
 * The layout which this module should appear including it's width, height, and offset.
 *
 */
public class Layout {
	private GridUnit mWidth;
	private GridUnit mHeight = new GridUnit(0);
	private Offset mOffset = new Offset(new GridUnit(0), new GridUnit(0));
	
	/**
	 * Passes a null offset, so the offset defaults to zero on both axes.
	 */
	public Layout(GridUnit width, GridUnit height) {
		this(width, height, null);
	}

	public Layout(GridUnit width, GridUnit height, Offset offset) {
		if (width != null) {
			this.mWidth = width;
		}
		if (height != null) {
			this.mHeight = height;
		}
		if (offset != null) {
			this.mOffset = offset;
		}
	}

	
	public GridUnit getWidth() {
		return mWidth;
	}

	
	public GridUnit getHeight() {
		return mHeight;
	}



	public Offset getOffset() {
		return mOffset;
	}
	
	@Override
	public String toString() {
		return "{" + mWidth + "x" + mHeight + ", offset=" + mOffset + "}";
	}
}
