/*
 * Builds ModuleDefinition objects from JSON; hasKnowledgeOf tells whether a source is handled.
 */
package com.torlator.awe.api.adapter;

import com.torlator.awe.data.entity.gridtape.module.ModuleDefinition;

import org.json.JSONObject;

public interface ModuleApiAdapter extends CheckedApiAdapter<JSONObject, ModuleDefinition> {}
