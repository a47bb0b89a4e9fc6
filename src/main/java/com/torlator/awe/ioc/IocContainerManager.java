package com.torlator.awe.ioc;

/**
 * Holds the application's {@link IocContainer}.
 */
public class IocContainerManager {

    private static final IocContainerManager INSTANCE = new IocContainerManager();

    private IocContainer mIocContainer;

    private IocContainerManager() {
    }

    public static IocContainerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the container with a new, empty one. Called once when the application is created.
     */
    public synchronized IocContainerManager init() {
        mIocContainer = new IocContainer();
        return this;
    }

    /**
     * Returns the current container, creating an empty one if init was never called.
     */
    public synchronized IocContainer getIocContainer() {
        if (mIocContainer == null) {
            mIocContainer = new IocContainer();
        }
        return mIocContainer;
    }
}
