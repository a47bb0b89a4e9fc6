/*
 * Declares the known call-to-action kinds as shared constants, each built from a string value
 * handed to the parent type.
 */
package com.torlator.awe.data.entity.gridtape.cta;

import com.torlator.awe.data.ExtendableEnum;

/**
 * Enumeration of the CallToAction's Action types.
 *
 */
public class ActionType extends ExtendableEnum<String> {
	public static final ActionType PLAY = new ActionType("play");
	public static final ActionType WEB = new ActionType("web");
	public static final ActionType SHOW_DETAIL = new ActionType("showDetail");
	public static final ActionType WATCH_LIST = new ActionType("watchList");
	public static final ActionType VIDEO_DETAIL = new ActionType("videoDetail");

	/**
	 * Protected, so further kinds can be created only from this package or by subclasses.
	 */
	protected ActionType(String value) {
		super(value);
	}
}
