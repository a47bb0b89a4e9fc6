/*
 * Registry mapping a component class to a weakly held component instance, so registering does not
 * keep a component alive. get looks up by class and returns a Maybe holding either the cast
 * instance or an error message. getComponentClass does the reverse, scanning entries for an equal
 * instance.
 */
package com.torlator.awe.video.component;

import com.torlator.awe.data.Maybe;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A registry for UI Components
 *
 */
public class ComponentProvider {

    /**
     * One entry per class key: registering again under the same class replaces the earlier
     * reference.
     */
    private HashMap<Class<? extends UiComponent>, WeakReference<UiComponent>> mComponents = new HashMap<>();

    /**
     * Register a UI Component
     */
    public <T extends UiComponent> void register(Class<T> componentClazz, T component) {
        mComponents.put(componentClazz, new WeakReference<UiComponent>(component));
    }

    /**
     * Retrieve a UI Component
     */
    public <T> Maybe<T, String> get(Class<T> componentClazz) {
        Maybe<T, String> result;
        final WeakReference<UiComponent> weakReference = mComponents.get(componentClazz);
        if (weakReference == null) {
            result = Maybe.error("No component was registered as " + componentClazz.getSimpleName());
        } else {
            final UiComponent component = weakReference.get();
            if (component == null) {
                // The referent was garbage collected after registration; callers get an error here
                // rather than null.
                result = Maybe.error("Component has gone away!");
            } else {
                // The cast matches because register stores each component under its own class type
                // T.
                result = Maybe.object(componentClazz.cast(component));
            }
        }
        return result;
    }

    /**
     * Get the component class for a UI Component
     */
    public Maybe<Class<? extends UiComponent>, String> getComponentClass(UiComponent component) {
        Maybe<Class<? extends UiComponent>, String> result = null;

        if (component != null) {
            final Set<Map.Entry<Class<? extends UiComponent>, WeakReference<UiComponent>>>
                registeredComponents = mComponents.entrySet();
            boolean found = false;
            Iterator<Map.Entry<Class<? extends UiComponent>, WeakReference<UiComponent>>>
                iterator = registeredComponents.iterator();

            // Linear scan that stops at the first equal instance; if one component is registered
            // under several classes, the class returned follows HashMap iteration order.
            while (!found && iterator.hasNext()) {
                Map.Entry<Class<? extends UiComponent>, WeakReference<UiComponent>>
                    entry = iterator.next();
                WeakReference<UiComponent> value = entry.getValue();

                // A cleared reference yields null, which never equals a live component, so
                // collected entries are skipped.
                if (component.equals(value.get())) {
                    result = Maybe.object(entry.getKey());
                    found = true;
                }
            }

            if (!found) {
                result = Maybe.error("Component never registered!");
            }
        } else {
            result = Maybe.error("Parameter was null!");
        }

        return result;
    }
}
