package com.torlator.awe.ioc;

/**
 * Marks a Dagger module that can be added to the {@link IocContainer}. Each implementation is
 * annotated with {@code @dagger.Module} and has a generated {@code $$ModuleAdapter} beside it.
 */
public interface IocModule {
}
