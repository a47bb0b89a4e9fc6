package com.torlator.awe.api.adapter;

/**
 * An apiAdapter whose type configuration may vary based on json content
 */
public interface CheckedApiAdapter<S, T> extends ApiAdapter<S, T> {
    /**
     * Whether or not this module knows how to handle the module type
     *
     * @return true if knows about module type, false otherwise
     */
    public boolean hasKnowledgeOf(S source);
}
