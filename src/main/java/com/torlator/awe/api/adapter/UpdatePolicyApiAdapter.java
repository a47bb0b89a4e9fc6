/*
 * Builds an UpdatePolicy from JSON; hasKnowledgeOf tells whether a source is handled.
 */
package com.torlator.awe.api.adapter;

import com.torlator.awe.data.entity.config.UpdatePolicy;

import org.json.JSONObject;

public interface UpdatePolicyApiAdapter extends CheckedApiAdapter<JSONObject, UpdatePolicy> {}
