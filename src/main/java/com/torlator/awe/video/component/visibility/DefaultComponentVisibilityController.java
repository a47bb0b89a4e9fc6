/*
 * Shows and hides fragment-based UI components through a FragmentManager, records each one's
 * latest visibility by component class, keeps a back stack of classes shown with the back-stack
 * flag, and publishes a ComponentVisibilityChangeEvent for each recorded change. The three setters
 * must run before showing or hiding a resumed fragment, since that path dereferences the manager,
 * provider and bus. Calls by class resolve the instance through ComponentProvider, and calls by
 * instance reverse-resolve its registered class. The state list, back stack and event all use that
 * class. Once attached to a BackPressDelegator, each back press hides the newest back-stack entry.
 */
package com.torlator.awe.video.component.visibility;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.navigation.BackPressDelegator;
import com.torlator.awe.navigation.OnBackPressedListener;
import com.torlator.awe.video.component.ComponentProvider;
import com.torlator.awe.video.component.UiComponent;
import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.events.visibility.ComponentVisibilityChangeEvent;
import com.torlator.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultComponentVisibilityController implements ComponentVisibilityController {

    private static final Logger LOGGER = new Logger(DefaultComponentVisibilityController.class);

    private FragmentManager mFragmentManager;
    private ComponentProvider mComponentProvider;
    private EventBus mEventBus;

    /**
     * Classes in the order they were shown with the back-stack flag, newest last; duplicates are
     * possible because addToBackStack does not check for them.
     */
    private List<Class<? extends UiComponent>> mBackStack = new ArrayList<>();
    /**
     * Latest known visibility per registered class; changed only for resumed, registered
     * fragments, or replaced wholesale by setVisibilityStateList.
     */
    private ComponentVisibilityStateList mVisibilityStateList = new ComponentVisibilityStateList();

    @Override
    public void setFragmentManager(final FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    @Override
    public void setComponentProvider(ComponentProvider componentProvider) {
        mComponentProvider = componentProvider;
    }

    @Override
    public void setEventBus(final EventBus EventBus) {
        mEventBus = EventBus;
    }

    private OnBackPressedListener mOnBackPressedListener = new OnBackPressedListener() {
        @Override
        public boolean onBackPressed() {
            boolean handled = false;
            // Example: with [A, B], B is hidden. A successful hide removes it through
            // removeFromBackStack and the size drops to 1. If B is not resumed, unregistered or
            // collected, the size stays 2, so the entry is dropped below and the next press
            // reaches A. The press counts as handled whenever the stack was non-empty, even if
            // nothing was hidden.
            if (mBackStack.size() > 0) {
                int sizeBefore = mBackStack.size();
                Class<? extends UiComponent> clazz = mBackStack.get(sizeBefore - 1);
                hideComponent(clazz);
                if (mBackStack.size() == sizeBefore) {
                    // The component could not be hidden, so drop its stale entry.
                    mBackStack.remove(sizeBefore - 1);
                }
                handled = true;
            }

            return handled;
        }
    };

    @Override
    public void attachToBackPressDelegator(BackPressDelegator backPressDelegator) {
        backPressDelegator.addListener(mOnBackPressedListener);
    }

    @Override
    public void showComponent(final Class<? extends UiComponent> componentClazz) {
        showComponent(componentClazz, false);
    }

    @Override
    public void showComponent(final Class<? extends UiComponent> componentClazz, final boolean addToBackStack) {
        LOGGER.v("[showComponent] clazz=", componentClazz);
        Maybe<? extends UiComponent, String> component = mComponentProvider.get(componentClazz);
        if (component.isPresent()) {
            showComponent(component.getObject(), addToBackStack);
        } else {
            // An unregistered or collected component is only logged; nothing is shown or recorded.
            LOGGER.w("Error: ", component.getError());
        }
    }

    @Override
    public void showComponent(final UiComponent component) {
        showComponent(component, false);
    }

    @Override
    public void showComponent(final UiComponent component, boolean addToBackStack) {
        LOGGER.d("[showComponent] component=", component);

        // A fragment that is not resumed falls through silently: no transaction, state, back-stack
        // entry, event or warning.
        if (component != null && component instanceof Fragment) {
            Fragment fragment = (Fragment) component;

            // Only fragments in the resumed state are shown and tracked
            if (fragment.isResumed()) {
                // commit() only schedules the transaction, so the state, back stack and event
                // below are recorded before the fragment is actually shown.
                mFragmentManager.beginTransaction()
                        .show((Fragment) component)
                        .commit();

                // If the fragment is not registered, it is still shown, but no state, back-stack
                // entry or event is recorded.
                Maybe<Class<? extends UiComponent>, String> componentClass = mComponentProvider.getComponentClass(component);

                if (componentClass.isPresent()) {
                    setVisibility(componentClass.getObject(), true);
                    if (addToBackStack) {
                        addToBackStack(componentClass.getObject());
                    }
                    // State and back stack are updated first, so subscribers reacting to this
                    // event already see them.
                    publishComponentVisibilityEvent(componentClass.getObject(), true);
                }
            }
        } else {
            LOGGER.w("[showComponent] Error: component is null or " +
                    "not a fragment");
        }
    }

    @Override
    public void hideComponent(UiComponent component) {
        LOGGER.d("[hideComponent] component=" + component);

        if (component != null && component instanceof Fragment) {
            Fragment fragment = (Fragment) component;

            // Only fragments in the resumed state are hidden and tracked
            if (fragment.isResumed()) {
                mFragmentManager.beginTransaction()
                        .hide((Fragment) component)
                        .commit();

                Maybe<Class<? extends UiComponent>, String> componentClass = mComponentProvider.getComponentClass(component);

                if (componentClass.isPresent()) {
                    setVisibility(componentClass.getObject(), false);
                    // Hiding removes the class from the back stack however it was shown, so a
                    // later back press skips it.
                    removeFromBackStack(componentClass.getObject());
                    publishComponentVisibilityEvent(componentClass.getObject(), false);
                }
            }
        } else {
            LOGGER.w("[hideComponent] Error: component is null or " +
                    "not a fragment");
        }
    }

    @Override
    public void hideComponent(final Class<? extends UiComponent> componentClazz) {
        LOGGER.d("[hideComponent] clazz=", componentClazz.getCanonicalName());
        Maybe<? extends UiComponent, String> component = mComponentProvider.get(componentClazz);
        if (component.isPresent()) {
            hideComponent(component.getObject());
        } else {
            LOGGER.w("[hideComponent] Error: ", component.getError());
        }
    }

    /**
     * Returns the recorded visibility, or defaultValue for a class never recorded. For example, an
     * unrecorded class with default true gives true, and after a hide of that class it gives
     * false.
     */
    @Override
    public boolean shouldShowComponent(final Class<? extends UiComponent> componentClazz,
                                       final boolean defaultValue) {
        boolean shouldShow = defaultValue;

        if (mVisibilityStateList.containsKey(componentClazz)) {
            shouldShow = mVisibilityStateList.get(componentClazz);
        }

        return shouldShow;
    }

    @Override
    public void setVisibilityStateList(ComponentVisibilityStateList visibilityStateList) {
        LOGGER.v("[setVisibilityStateList]");

        // A null list is ignored and the current state kept; otherwise the controller's own list
        // is cleared and refilled rather than replaced by the argument object.
        if (visibilityStateList != null) {
            for (Map.Entry<Class<? extends UiComponent>, Boolean> entry : visibilityStateList.entrySet()) {
                LOGGER.v("[setVisibilityStateList] clazz=", entry.getKey(), " visible=", entry.getValue());
            }

            mVisibilityStateList.clear();
            mVisibilityStateList.putAll(visibilityStateList);
        }
    }

    @Override
    public ComponentVisibilityStateList getVisibilityStateList() {
        LOGGER.v("[getVisibilityStateList]");
        for (Map.Entry<Class<? extends UiComponent>, Boolean> entry : mVisibilityStateList.entrySet()) {
            LOGGER.v("[getVisibilityStateList] clazz=", entry.getKey(), " visible=", entry.getValue());
        }
        // Returns the live internal list, not a copy, so changes made by the caller alter this
        // controller's state.
        return mVisibilityStateList;
    }

    private void setVisibility(final Class<? extends UiComponent> clazz, final boolean visible) {
        LOGGER.v("[setVisibility] ", clazz.getCanonicalName(), ", visible=", visible);
        mVisibilityStateList.put(clazz, visible);
    }

    private void publishComponentVisibilityEvent(Class<? extends UiComponent> componentClass, boolean visible) {
        ComponentVisibilityChangeEvent.ComponentVisibilityState state =
                visible ? ComponentVisibilityChangeEvent.ComponentVisibilityState.SHOWN
                        : ComponentVisibilityChangeEvent.ComponentVisibilityState.HIDDEN;
        // Requires setEventBus to have been called. The event carries the registered class, for
        // example CaptionSettingsComponent.class, not the fragment's runtime class.
        mEventBus.publish(new ComponentVisibilityChangeEvent(componentClass, state));
    }

    private void removeFromBackStack(final Class<? extends UiComponent> componentClass) {
        LOGGER.v("[removeFromBackStack] " + componentClass);
        // List.remove(Object) drops only the first, oldest occurrence, so a class shown twice with
        // the flag keeps its newer entry.
        if (mBackStack.contains(componentClass)) {
            mBackStack.remove(componentClass);
        } else {
            LOGGER.v("[removeFromBackStack] Component not in backstack...");
        }
    }

    private void addToBackStack(final Class<? extends UiComponent> componentClass) {
        LOGGER.v("[addToBackStack] " + componentClass);
        // Appends without a duplicate check.
        mBackStack.add(componentClass);
    }
}
