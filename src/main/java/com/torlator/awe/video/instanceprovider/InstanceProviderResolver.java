/*
 * Keeps one provider per requested class and routes instance requests to it. Requests that arrive
 * before a provider exists are queued per class and replayed in arrival order when
 * registerProvider is later called for that class. Replay and retrieveInstance call into each
 * other: each queued listener is taken off the queue and passed back to retrieveInstance, which
 * now finds the provider. getProvider hands out the registered provider directly and reports
 * absence as an error value instead of null.
 */
package com.torlator.awe.video.instanceprovider;

import com.torlator.awe.data.Maybe;
import com.torlator.tools.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class InstanceProviderResolver {

    private static final String TAG = InstanceProviderResolver.class.getSimpleName();

    private HashMap<Class<?>, InstanceProvider<?>> mProviders = new HashMap<Class<?>, InstanceProvider<?>>();
    /**
     * Listeners waiting on a class with no provider yet; replay empties a class's list but leaves
     * the empty list in the map.
     */
    private HashMap<Class<?>, List<InstanceProvider.InstanceProviderListener<?>>> mPendingListeners = new HashMap<Class<?>,
            List<InstanceProvider.InstanceProviderListener<?>>>();

    public <D, P extends InstanceProvider<D>> void registerProvider(Class<D> klass, P provider) {
        Log.v(TAG, "[registerProvider] " + klass.getCanonicalName() + " - " + provider.getClass().getCanonicalName());
        // A second registration for the same class replaces the earlier provider, and the replay
        // must come after the put so queued requests can see it.
        mProviders.put(klass, provider);
        reExecutePendingListeners(klass);
    }

    public <D> void retrieveInstance(Class<D> klass, InstanceProvider.InstanceProviderListener<D> listener) {
        Log.v(TAG, "[retrieveInstance] " + klass.getCanonicalName() + " - " + listener);
        InstanceProvider<D> provider = (InstanceProvider<D>) mProviders.get(klass);
        if (provider != null) {
            Log.v(TAG, "[retrieveInstance] provider available, requesting instance");
            provider.requestInstance(listener);
        } else {
            Log.v(TAG, "[retrieveInstance] provider NOT available, adding to pending listener");
            List<InstanceProvider.InstanceProviderListener<?>> listeners = mPendingListeners.get(klass);
            if (listeners == null) {
                listeners = new ArrayList<InstanceProvider.InstanceProviderListener<?>>();
                listeners.add(listener);
                mPendingListeners.put(klass, listeners);
            } else {
                listeners.add(listener);
            }
        }
    }

    private <D> void reExecutePendingListeners(Class<D> klass) {
        Log.v(TAG, "[reExecutePendingListeners] " + klass.getCanonicalName());
        List<InstanceProvider.InstanceProviderListener<?>> listeners = mPendingListeners.get(klass);
        if (listeners != null && listeners.size() > 0) {
            InstanceProvider.InstanceProviderListener<D> listener;
            Iterator<InstanceProvider.InstanceProviderListener<?>> it = listeners.iterator();
            while (it.hasNext()) {
                listener = (InstanceProvider.InstanceProviderListener<D>) it.next();
                // The listener is dropped from the queue before re-dispatch; since the provider
                // was just stored, retrieveInstance takes the provider branch rather than
                // appending to this list while it is being iterated.
                it.remove();
                retrieveInstance(klass, listener);
            }
        }
    }

    public <D, P extends InstanceProvider<D>> Maybe<P, String> getProvider(Class<D> klass) {
        Log.v(TAG, "[getProvider] " + klass.getCanonicalName());
        InstanceProvider<?> provider = mProviders.get(klass);
        if (provider == null) {
            return Maybe.error("Provider for " + klass.getCanonicalName() + " not registered!");
        }
        // The cast to P is unchecked, so a mismatch between the requested provider type and the
        // registered one only surfaces when the caller uses the result.
        return Maybe.object((P) provider);
    }
}
