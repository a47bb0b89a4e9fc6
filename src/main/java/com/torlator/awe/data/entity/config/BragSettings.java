/*
 * Stores four int thresholds, two counted in days and two in app launches, for a first prompt and
 * a later reminder.
 */
package com.torlator.awe.data.entity.config;

public class BragSettings
{
    private int mDaysUntilPrompt;
    private int mDaysUntilReminder;
    private int mLaunchesUntilPrompt;
    private int mLaunchesUntilReminder;

    /**
     * The values are kept as given, with no range checks. The order is days then launches, with
     * prompt before reminder in each pair. A swapped argument still compiles, because all four are
     * int.
     */
    public BragSettings(int daysUntilPrompt, int daysUntilReminder, int launchesUntilPrompt, int launchesUntilReminder)
    {
        mDaysUntilPrompt = daysUntilPrompt;
        mDaysUntilReminder = daysUntilReminder;
        mLaunchesUntilPrompt = launchesUntilPrompt;
        mLaunchesUntilReminder = launchesUntilReminder;
    }

    public int getDaysUntilReminder()
    {
        return mDaysUntilReminder;
    }

    public int getDaysUntilPrompt()
    {
        return mDaysUntilPrompt;
    }

    public int getLaunchesUntilReminder()
    {
        return mLaunchesUntilReminder;
    }

    public int getLaunchesUntilPrompt()
    {
        return mLaunchesUntilPrompt;
    }
}
