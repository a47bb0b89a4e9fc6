package com.torlator.awe.data.entity.facet;

/**
 * A single value of a facet together with the number of matched results
 * that have that value.
 * 
 */
public class FacetValue {

	private final String mValue;
	/**
	 * Number of matched results that have this value, stored exactly as supplied.
	 */
	private final long mGroupTotal;

	public FacetValue(final String value, final long groupTotal) {
		this.mValue = value;
		this.mGroupTotal = groupTotal;
	}

	public String getValue() {
		return mValue;
	}

	public long getGroupTotal() {
		return mGroupTotal;
	}

}
