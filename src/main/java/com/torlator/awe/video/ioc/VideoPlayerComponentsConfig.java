/*
 * Holds a mutable registry from component class to a container view id and an initial visibility
 * flag; subclasses fill it in their constructors and consumers read it through a read-only view.
 */
package com.torlator.awe.video.ioc;

import com.torlator.awe.video.component.UiComponent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps video player UI component classes to their container configuration.
 */
public class VideoPlayerComponentsConfig {

    private HashMap<Class<? extends UiComponent>, ComponentConfig> mComponents;

    public VideoPlayerComponentsConfig() {
        mComponents = new HashMap<Class<? extends UiComponent>, ComponentConfig>();
    }

    public void removeComponent(Class<? extends UiComponent> klass) {
        // Removing a class that was never added leaves the map unchanged.
        if (mComponents.containsKey(klass)) {
            mComponents.remove(klass);
        }
    }

    public void addComponent(Class<? extends UiComponent> klass, ComponentConfig config) {
        // Adding a class that is already present overwrites its previous config.
        mComponents.put(klass, config);
    }

    public Map<Class<? extends UiComponent>, ComponentConfig> getComponents() {
        // The returned view reflects later additions and removals but rejects any write made
        // through it.
        return Collections.unmodifiableMap(mComponents);
    }

    public static class ComponentConfig {
        private int mContainerViewId;
        private boolean mInitializeVisible;

        public ComponentConfig(int containerId, boolean initializeVisible) {
            mContainerViewId = containerId;
            mInitializeVisible = initializeVisible;
        }

        public int getContainerViewId() {
            return mContainerViewId;
        }

        public boolean initializeVisible() {
            return mInitializeVisible;
        }
    }
}
