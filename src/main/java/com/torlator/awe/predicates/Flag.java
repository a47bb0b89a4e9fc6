/*
 * Predicate whose value can also be written through set.
 */
package com.torlator.awe.predicates;

public interface Flag extends Predicate {

	public void set(boolean state);
}
