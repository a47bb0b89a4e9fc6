/*
 * Unordered HashSet of ModuleApiAdapter instances, where duplicates collapse through equals and
 * hashCode.
 */
package com.torlator.awe.api.adapter.grid;

import com.torlator.awe.api.adapter.ModuleApiAdapter;

import java.util.HashSet;

public class SetOfModuleApiAdapters extends HashSet<ModuleApiAdapter> {

	private static final long serialVersionUID = -6908431137205573626L;
	
}
