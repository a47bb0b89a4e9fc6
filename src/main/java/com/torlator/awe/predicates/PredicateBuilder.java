/*
 * Accumulates an OR over booleans chained through or; starts false, so no calls yields false.
 */
package com.torlator.awe.predicates;

public class PredicateBuilder {

	private boolean result;

	public PredicateBuilder() {
		this.result = false;
	}
	
	public boolean isTrue(){
		return result;
	}

	public PredicateBuilder or(boolean b) {
		result |= b;
		return this;
	}

}
