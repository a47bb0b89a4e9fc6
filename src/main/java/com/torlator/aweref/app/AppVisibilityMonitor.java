/*
 * Contract for tracking whether the app is visible to the user and telling registered listeners
 * when it becomes visible or hidden.
 */
package com.torlator.aweref.app;

public interface AppVisibilityMonitor {
    interface AppForgroundBackgroundListener {
        void onAppVisable();

        void onAppNotVisable();
    }

    void registerListener(AppForgroundBackgroundListener listener);

    void removeListener(AppForgroundBackgroundListener listener);

    boolean isAnyAppActivityVisable();
}
