package com.torlator.awe.data.entity.gridtape;

import com.torlator.awe.data.entity.gridtape.item.ItemDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for describing a layout, including the config it should be displayed on and the modules and their placement on the grid
 *
 */
public class GridDefinition {

	private final GridConfig mGridConfig;
	private final List<ItemDefinition> mItemDefinitions;

	/**
	 * Constructor
	 * @param gridConfig all the config needed to place the items on the grid
	 * @param itemDefinitions the modules to place on the grid
	 */
	public GridDefinition(GridConfig gridConfig, List<ItemDefinition>itemDefinitions) {
		this.mGridConfig = gridConfig;
		// Copies the list so later edits to the caller's list do not change this definition; a
		// null list throws NullPointerException.
		this.mItemDefinitions = new ArrayList<ItemDefinition>(itemDefinitions);
	}

	public GridConfig getGridConfig() {
		return mGridConfig;
	}

	/**
	 * Returns the internal copy itself, so callers can still modify it.
	 */
	public List<ItemDefinition> getItemDefinition() {
		return mItemDefinitions;
	}
}
