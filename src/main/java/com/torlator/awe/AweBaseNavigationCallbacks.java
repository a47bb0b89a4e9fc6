package com.torlator.awe;

import android.content.Context;
import android.os.Bundle;

import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.configuration.AweConfiguration;
import com.torlator.awe.data.entity.ScheduleItem;
import com.torlator.dialogs.SimpleDialogFragment;
import com.torlator.social.SocialFragmentTools;
import com.torlator.tools.CalendarEventIntentGenerator;
import com.torlator.tools.Log;
import com.torlator.tools.NetworkTools;

/**
 * Base navigation callbacks bound to one context, normally the current AweActivity. It implements
 * reminders, social actions and the wifi-only playback check, and leaves the other navigation to
 * subclasses.
 */
public abstract class AweBaseNavigationCallbacks implements AweNavigationCallbacksI {
    private static final String TAG = "AweBaseNavigationCallbacks";
    Context mContext;

    public AweBaseNavigationCallbacks(Context context) {
        mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * Returns null, with a warning, when the context is not an AweActivity.
     */
    protected AweActivity getAweActivity() {
        if (mContext instanceof AweActivity) {
            return (AweActivity) mContext;
        }
        Log.w(TAG, "context was not an AweActivity!");
        return null;
    }

    /**
     * Implementor needs to implement onClickAddReminder if a reminder is to be automatically added
     * and/or return true otherwise.
     *
     * @param item
     * @return true on success, false on failure
     */
    @Override
    public boolean onClickAddReminder(ScheduleItem item) {
        // Returns false without starting anything when no app can handle the calendar intent, so
        // the caller can fall back.
        if (CalendarEventIntentGenerator.isIntentSupported(mContext)) {
            String title = String.format(mContext.getString(R.string.awe_reminder_text), item.getShowTitle());
            // End time is air time plus duration in the same units. For example, air time 1000
            // with duration 1800 gives 2800.
            CalendarEventIntentGenerator.CalendarEvent event = new CalendarEventIntentGenerator.CalendarEvent(item.getAirTimeGmt(), item.getAirTimeGmt() + item.getDuration(), false, true, title);
            mContext.startActivity(CalendarEventIntentGenerator.generateIntent(mContext, event));
            // The analytics event is posted only after the calendar intent has been launched.
            Analytics.post(Analytics.UI_REMINDER_SET, null);
            return true;
        }
        return false;
    }

    /**
     * Implementor must override to display UI to check in via ExplicitCheckInDialogFragment.
     * Once the user uses this dialog, the implementor of {@link SocialFragmentTools.OnSocialRequestListener#handleSocialAction(Bundle)}
     * <em>MUST</em> be called with the given Bundle.
     *
     * @param socialBundle Bundle includes an ID of:
     *                     SocialFragmentTools.BUNDLE_KEY_CHECKIN which points to a
     *                     Bundle containing the data for the action, such as a title and
     *                     entity id.
     */
    @Override
    public void onClickFacebookLike(Bundle socialBundle) {
        final AweActivity activity = getAweActivity();
        // Does nothing when the activity is finishing, does not implement the social listener, or
        // the bundle is null.
        if (activity != null && !activity.isFinishing() && activity instanceof SocialFragmentTools.OnSocialRequestListener && socialBundle != null) {
            final SocialFragmentTools.OnSocialRequestListener socialListener = (SocialFragmentTools.OnSocialRequestListener) activity;
            // Pass the bundle on and leave it up to the implementor to handle the rest.
            socialListener.handleSocialAction(socialBundle);
        }
    }

    /**
     * Implementor must override to display UI to check in via ExplicitCheckInDialogFragment.
     * Once the user uses this dialog, the implementor of {@link SocialFragmentTools.OnSocialRequestListener#handleSocialAction(Bundle)}
     * <em>MUST</em> be called with the given Bundle.
     *
     * @param socialBundle Bundle includes an ID of:
     *                     SocialFragmentTools.BUNDLE_KEY_CHECKIN which points to a
     *                     Bundle containing the data for the action, such as a title and
     *                     entity id.
     */
    @Override
    public void onClickTwitterFollow(Bundle socialBundle) {
        final AweActivity activity = getAweActivity();
        if (activity != null && !activity.isFinishing() && activity instanceof SocialFragmentTools.OnSocialRequestListener && socialBundle != null) {
            final SocialFragmentTools.OnSocialRequestListener socialListener = (SocialFragmentTools.OnSocialRequestListener) activity;
            // Pass the bundle on and leave it up to the implementor to handle the rest.
            socialListener.handleSocialAction(socialBundle);
        }
    }

    protected boolean canPlayOnThisNetworkConnection() {
        AweActivity activity = getAweActivity();
        // Without an AweActivity there is no setting to read, so it counts as wifi-only.
        if (activity == null) {
            return NetworkTools.isWifiConnected(mContext);
        }
        AweConfiguration config = (AweConfiguration) activity.getAweApplication()
                .getConfiguration(AweConfiguration.CONFIG_KEY);

        Boolean wifiOnlyValue = (Boolean) config.getValue(AweConfiguration.VIDEO_OVER_WIFI_ONLY);
        // A missing setting counts as wifi-only, so playback off wifi is allowed only when the
        // value is explicitly false.
        boolean videoOverWifiOnly = (wifiOnlyValue == null) || wifiOnlyValue.booleanValue();

        if (!videoOverWifiOnly) {
            return true;
        }

        return NetworkTools.isWifiConnected(mContext);
    }

    protected void showVideoOverWiFiOnlyDialog() {
        SimpleDialogFragment fragment = SimpleDialogFragment
                .newInstance(R.string.awe_video_over_wifi_only_title, R.string.awe_video_over_wifi_only_message,
                        R.string.ok);
        // Shown on the activity's support fragment manager under the tag "wifiOnly".
        fragment.show(getAweActivity().getSupportFragmentManager(), "wifiOnly");
    }
}
