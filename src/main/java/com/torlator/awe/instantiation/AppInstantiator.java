package com.torlator.awe.instantiation;

/**
 * Work the application runs from its constructor, before onCreate.
 */
public interface AppInstantiator {
    void instantiate();
}
