package com.torlator.awe.api.mapper;

import com.torlator.awe.data.entity.SnipeId;

/**
 * Factory used to build the correct snipe ID type.
 *
 */
public interface SnipeIdFactory {
	/**
	 * Builds a SnipeId from a raw id string; the concrete type is chosen by the implementation.
	 */
	SnipeId buildSnipeId(String id);
}
