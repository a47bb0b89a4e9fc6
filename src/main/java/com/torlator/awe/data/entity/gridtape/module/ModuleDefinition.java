package com.torlator.awe.data.entity.gridtape.module;

import com.torlator.awe.data.entity.gridtape.module.config.UiModuleConfig;

/**
 * The name of the module to be displayed and the config to use when rendering the module.
 */
public class ModuleDefinition {

	private final ModuleName mName;
	private final UiModuleConfig mConfig; 

	public ModuleDefinition(ModuleName name, UiModuleConfig config) {
		// Rejecting null here means getName and getConfig never return null.
		if ((name == null) || (config == null)) {
			throw new IllegalArgumentException("Parameters cannot be null!");
		}
		this.mName = name;
		this.mConfig = config;
	}

	public ModuleName getName() {
		return mName;
	}

	public UiModuleConfig getConfig() {
		return mConfig;
	}

}
