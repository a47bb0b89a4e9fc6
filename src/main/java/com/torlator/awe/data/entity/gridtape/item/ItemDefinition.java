/*
 * Describes one node in a tree of grid items: an id, a layout, the module to render, and child
 * items appended after construction. The instance owns the child list, and getChildren hands back
 * that same live list, so callers can change it directly.
 */
package com.torlator.awe.data.entity.gridtape.item;

import com.torlator.awe.data.StringBasedId;
import com.torlator.awe.data.entity.gridtape.module.ModuleDefinition;

import java.util.ArrayList;
import java.util.List;

public class ItemDefinition {

	private final ItemId mId;
	private final Layout mLayout;
	private final ModuleDefinition mModule;
	private final List<ItemDefinition> mChildren = new ArrayList<ItemDefinition>();

	public ItemDefinition(ItemId id, Layout layout, ModuleDefinition module) {
		this.mId = id;
		this.mLayout = layout;
		this.mModule = module;
	}

	public ItemId getId() {
		return mId;
	}

	public Layout getLayout() {
		return mLayout;
	}

	public ModuleDefinition getModuleDefinition() {
		return mModule;
	}
	
	/**
	 * Null and duplicate children are accepted; children keep the order in which they were added.
	 */
	public void addChild(ItemDefinition itemDefinition) {
		mChildren.add(itemDefinition);
	}
	
	public void addChildren(List<ItemDefinition> itemDefinitions) {
		for (ItemDefinition itemSpec : itemDefinitions) {
			addChild(itemSpec);
		}
	}

	public List<ItemDefinition> getChildren() {
		return mChildren;
	}
	
	@Override
	public String toString() {
		// Calls getName on the module, so a null module makes this throw.
		return "{id=" + mId + ",module=" + mModule.getName() + ",layout=" + mLayout + ",children=" + mChildren.size() + "}";
	}
	
	public static class ItemId extends StringBasedId {
		public ItemId(String rawId) {
			super(rawId);
		}
	}

}
