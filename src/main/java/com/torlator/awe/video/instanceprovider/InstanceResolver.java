/*
 * Declares a listener-based lookup for obtaining an instance of a given class.
 */
package com.torlator.awe.video.instanceprovider;

public interface InstanceResolver {

    public <D> void retrieveInstance(Class<D> klass, InstanceProvider.InstanceProviderListener<D> listener);
}
