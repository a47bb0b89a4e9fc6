/*
 * Boolean condition read through value, or compared with an expected value through is.
 */
package com.torlator.awe.predicates;

public interface Predicate {

	public boolean value();
	public boolean is(boolean value);
}
