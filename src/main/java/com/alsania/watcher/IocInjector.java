/*
 * Contract for any object that registers its bindings into a shared IocContainer.
 */
package com.alsania.watcher;

import com.torlator.awe.ioc.IocContainer;

public interface IocInjector {

    public void injectInto(IocContainer container);
}
