/*
 * Implementations create a given VideoAdProvider subtype when build() is called.
 */
package com.torlator.awe.data.entity.config.ad;

public interface VideoAdProviderBuilder<T extends VideoAdProvider>
{
    T build();
}
