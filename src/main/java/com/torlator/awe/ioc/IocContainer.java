package com.torlator.awe.ioc;

import com.torlator.log.Logger;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dependency container over a Dagger object graph. Modules are collected with addModules and the
 * graph is built from all of them on the first get, so a module added later can still supply
 * what an earlier one left open (complete = false) or override it (overrides = true).
 */
public class IocContainer {
    private static final Logger LOGGER = new Logger(IocContainer.class);

    /**
     * Graph this container extends; null for the application container.
     */
    private final ObjectGraph mParentGraph;
    private final List<IocModule> mModules = new ArrayList<IocModule>();
    private ObjectGraph mObjectGraph;

    public IocContainer() {
        this(null);
    }

    private IocContainer(ObjectGraph parentGraph) {
        mParentGraph = parentGraph;
    }

    /**
     * Adds modules to the container. If the graph was already built, it is built again on the
     * next get, so instances held by singleton bindings of the old graph are not reused.
     */
    public synchronized IocContainer addModules(IocModule... modules) {
        mModules.addAll(Arrays.asList(modules));
        if (mObjectGraph != null) {
            LOGGER.w("Modules added after the graph was built; the graph is rebuilt");
            mObjectGraph = null;
        }
        return this;
    }

    /**
     * Returns the instance bound to the given type. The type must be listed in the injects of one
     * of the modules.
     */
    public <T> T get(Class<T> type) {
        return getObjectGraph().get(type);
    }

    /**
     * Returns a new container whose graph extends this one with the given modules. This container
     * is left unchanged.
     */
    public IocContainer plus(IocModule... modules) {
        IocContainer container = new IocContainer(getObjectGraph());
        container.addModules(modules);
        return container;
    }

    private synchronized ObjectGraph getObjectGraph() {
        if (mObjectGraph == null) {
            Object[] modules = mModules.toArray();
            mObjectGraph = (mParentGraph == null)
                    ? ObjectGraph.create(modules)
                    : mParentGraph.plus(modules);
        }
        return mObjectGraph;
    }
}
