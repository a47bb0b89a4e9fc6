package com.torlator.awe.video.component.visibility;

import android.support.v4.app.FragmentManager;

import com.torlator.awe.navigation.BackPressDelegator;
import com.torlator.awe.video.component.ComponentProvider;
import com.torlator.awe.video.component.UiComponent;
import com.torlator.awe.video.events.EventBus;

/**
 * Shows and hides the player's UI components, and remembers which of them are visible. The
 * fragment manager, component provider and event bus are set before any show or hide.
 */
public interface ComponentVisibilityController {

    /**
     * The fragment manager that holds the component fragments.
     */
    void setFragmentManager(FragmentManager fragmentManager);

    /**
     * The registry in which components are looked up by class.
     */
    void setComponentProvider(ComponentProvider componentProvider);

    /**
     * The bus on which visibility changes are published.
     */
    void setEventBus(EventBus eventBus);

    /**
     * Lets back presses hide the components shown with addToBackStack.
     */
    void attachToBackPressDelegator(BackPressDelegator backPressDelegator);

    void showComponent(Class<? extends UiComponent> componentClazz);

    void showComponent(Class<? extends UiComponent> componentClazz, boolean addToBackStack);

    void showComponent(UiComponent component);

    void showComponent(UiComponent component, boolean addToBackStack);

    void hideComponent(UiComponent component);

    void hideComponent(Class<? extends UiComponent> componentClazz);

    /**
     * @return the recorded visibility of the component class, or defaultValue if none was recorded
     */
    boolean shouldShowComponent(Class<? extends UiComponent> componentClazz, boolean defaultValue);

    /**
     * Replaces the recorded visibilities with the given ones.
     */
    void setVisibilityStateList(ComponentVisibilityStateList visibilityStateList);

    ComponentVisibilityStateList getVisibilityStateList();
}
