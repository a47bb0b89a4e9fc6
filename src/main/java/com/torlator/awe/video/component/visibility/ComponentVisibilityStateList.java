package com.torlator.awe.video.component.visibility;

import com.torlator.awe.video.component.UiComponent;

import java.util.HashMap;

/**
 * The last known visibility of each component, keyed by component class. It is a serializable map
 * so the host can save it in its instance state and restore it on recreation.
 */
public class ComponentVisibilityStateList extends HashMap<Class<? extends UiComponent>, Boolean> {

    private static final long serialVersionUID = 4410358267153307734L;

    public ComponentVisibilityStateList() {
        super();
    }
}
