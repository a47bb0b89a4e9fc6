/*
 * Keeps a weakly held set of listeners and passes each delivered instance or failure to every one
 * of them. Subclasses decide when to load and then call deliverInstance or failed.
 */
package com.torlator.awe.video.instanceprovider;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Base implementation for {@link InstanceProvider}
 */
public class BaseInstanceProvider<T> implements InstanceProvider<T> {

	/**
	 * Backed by a WeakHashMap, so a listener held nowhere else may be collected and dropped, and
	 * the same listener added twice keeps one entry. Listeners are not removed after they are
	 * notified.
	 */
	private Set<InstanceProviderListener<T>> mListeners = Collections
			.newSetFromMap(new WeakHashMap<InstanceProviderListener<T>, Boolean>());

	/**
	 * keeps a weak reference to the listener
	 */
	@Override
	public void requestInstance(InstanceProviderListener<T> l) {
		mListeners.add(l);
	}

	/** {@inheritDoc} */
	@Override
	public void deliverInstance(T instance) {
		for (InstanceProviderListener<T> l : mListeners) {
			l.onInstanceLoaded(instance);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void failed() {
		for (InstanceProviderListener<T> l : mListeners) {
			l.onFailed();
		}
	}
}
