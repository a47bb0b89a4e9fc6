package com.torlator.awe.data.entity.gridtape.cta;

/**
 * Container for the CallToAction's Action.  Repsonsible for holding any additional data required by a type of Action.
 *
 */
public interface Action {
	/**
	 * Each action class shown here returns one fixed ActionType constant.
	 */
	public ActionType getActionType();
}
