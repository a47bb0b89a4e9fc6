package com.torlator.aweref.navdrawer;

/**
 * Plain holder with no checks. Unset ints stay 0 and the hide list stays null until the setters
 * run, so readers must handle both.
 */
public class NavDrawerActivityConfig {

    private int mMainLayoutId;
    private int mSelectedId;
    private int[] mActionMenuItemsToHideWhenDrawerOpen;

    /**
     * Returns the main layout id for the NavDrawerActivity
     *
     * @return the main layout id
     */
    public int getMainLayout() {
        return mMainLayoutId;
    }

    /**
     * This sets the main layout for the NavDrawer Activity.
     *
     * @param mainLayout the main layout xml id
     */
    public void setMainLayout(int mainLayout) {
        mMainLayoutId = mainLayout;
    }

    /**
     * Return the selected id in the NavDrawerList
     *
     * @return the selected id
     */
    public int getSelectedId() {
        return mSelectedId;
    }

    /**
     * Set the selected id in the NavDrawerList.
     *
     * @param selectedId the selected id
     */
    public void setSelectedId(int selectedId) {
        mSelectedId = selectedId;
    }

    /**
     * Return the menu ids of the actionbar actions to hide when the NavDrawerList is open.
     *
     * @return the action ids to hide when the drawer opens
     */
    public int[] getActionMenuItemsToHideWhenDrawerOpen() {
        return mActionMenuItemsToHideWhenDrawerOpen;
    }

    /**
     * Set the menu items of the actionbar actions to hide when the drawer opens.
     *
     * @param actionsToHide a list of action menu item ids to hide when the drawer opens.
     */
    public void setActionMenuItemsToHideWhenDrawerOpen(int[] actionsToHide) {
        // The array reference is stored as given, so later changes the caller makes to it show
        // through the getter.
        mActionMenuItemsToHideWhenDrawerOpen = actionsToHide;
    }
}
