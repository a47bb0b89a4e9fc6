/*
 * Set of predicates whose value is true only when every member's value is true.
 */
package com.torlator.awe.predicates;

import java.util.HashSet;

public class PredicateSet extends HashSet<Predicate> implements Predicate {

	private static final long serialVersionUID = 753338626915642488L;

	@Override
	public boolean value() {
		// Starts true, so an empty set yields true; every member is evaluated, with no
		// short-circuit.
		boolean value = true;
		for(Predicate p : this){
			value &= p.value();
		}
		return value;
	}

	@Override
	public boolean is(boolean expectation) {
		return (expectation == value());
	}
}
