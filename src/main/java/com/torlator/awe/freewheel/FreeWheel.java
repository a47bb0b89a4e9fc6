/*
 * Sets up the ad library from a Settings object and creates ad contexts that are ready to request
 * ads. The constructor takes the AdManager singleton for the application context and gives it the
 * server, the network and, when a location provider exists, the last known location; then it
 * stores the settings and logs them. newContext then builds each IAdContext from the same
 * settings, fills in the profile and the site section, and returns it inside an
 * AdContextLifeCycleWrapper with the slot-assignment mode set. VideoConfiguration holds a video ID
 * and duration, and Settings.configure decides which values reach its configure hook.
 */
package com.torlator.awe.freewheel;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;

import com.torlator.tools.Log;

import tv.freewheel.ad.AdManager;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;

public class FreeWheel
{
    public static final String TAG = FreeWheel.class.getSimpleName();

    // region Inner Classes

    public static interface Settings
    {
        /**
         * Text forms of the enum constants, taken from name(), so they read "AUTO" and "MANUAL".
         */
        public static String ASSIGN_AUTO   = Assignment.AUTO.name();
        public static String ASSIGN_MANUAL = Assignment.MANUAL.name();

        public static enum Assignment
        {
            MANUAL,
            AUTO,
        }

        /**
         * Setting keys. The constructor uses PROFILE, SERVER_URL, SITE_ID, SLOT_ASSIGNMENT and
         * MAX_ADS_PER_SLOT as labels in its log lines.
         */
        public static final String MAX_ADS_PER_SLOT = "freewheel.slot.max.ads";
        public static final String PROFILE          = "freewheel.profile";
        public static final String NETWORK_ID       = "freewheel.network.id";
        public static final String SERVER_URL       = "freewheel.server.url";
        public static final String SLOT_ASSIGNMENT  = "freewheel.slot.assignment";

        public static final String ADMIN_URL        = "freewheel.admin.url";
        public static final String SITE_ID          = "freewheel.site.id";
        public static final String VIDEO_ID         = "freewheel.video.id";

        /**
         * Implementations decide which ID and duration reach the video's configure hook:
         * FreeWheelSettingsAdapter passes the video's own values, and FreeWheelTestSettings
         * substitutes fixed ones.
         */
        public void configure(VideoConfiguration videoConfiguration);

        public String getAdminURL();

        public int getMaxAdsPerSlot();

        public int getNetworkID();

        public String getProfileDescriptor();

        public String getServerURL();

        public String getSiteSectionID();

        public Assignment getSlotAssignment();

        boolean isSlotAssignment(final Assignment slotAssignment);

        int getSiteSectionNetworkID();

        int getVideoAssetNetworkID();

        int getSlotCount();

        boolean useManualSlotAssignment();

        boolean useAutoSlotAssignment();
    }

    /**
     * Carries a video's ID and duration. Subclasses implement configure, which Settings
     * implementations in this package call with either these stored values or replacements.
     */
    public static abstract class VideoConfiguration
    {
        private String ID;

        private double duration;

        public VideoConfiguration(final String ID, final double duration)
        {
            this.ID       = ID;
            this.duration = duration;
        }

        public String getID()
        {
            return this.ID;
        }

        public double getDuration()
        {
            return this.duration;
        }

        protected abstract void configure(final String ID, final double duration);
    }

    // endregion

    private Settings mSettings;

    /**
     * Stays null when either constructor argument is null or AdManager.getInstance returns null.
     */
    private IAdManager mAdManager;

    public Settings getSettings()
    {
        return this.mSettings;
    }

    public IAdManager getAdManager()
    {
        return this.mAdManager;
    }

    /**
     * Requires a constructor call with non-null arguments and an available ad manager. Otherwise
     * getAdManager() or getSettings() returns null here.
     */
    public AdContextLifeCycleWrapper newContext()
    {
        final IAdContext      adContext = getAdManager().newContext();
        final IConstants      constants = adContext.getConstants();

        // Math.random() lies in [0, 1), so the value ranges from 0 to Integer.MAX_VALUE - 1. For
        // example, 0.5 gives floor(1073741823.5) = 1073741823.
        final int             IDPage    = (int) Math.floor(Math.random() * Integer.MAX_VALUE);

        final AdContextLifeCycleWrapper wrappedContext;

        /**
         * You also need to set a few global parameters: player profile and site section, that will be used to
         * request ads from the server.
         */
        adContext.setProfile(getSettings().getProfileDescriptor(), null, null, null);

        // ID_TYPE_CUSTOM marks the settings' site section ID as a custom ID string. The site
        // section network is passed as a literal and is not taken from settings.
        adContext.setSiteSection( getSettings().getSiteSectionID()
                                , IDPage
                                , /*networkId*/ 0
                                , constants.ID_TYPE_CUSTOM()
                                , /*fallback*/ 0 );

        wrappedContext = new AdContextLifeCycleWrapper(adContext, getSettings());

        // Returns the result of setManualAssignments, so the caller gets the context with the flag
        // already applied. The flag is true only when the settings report MANUAL.
        return wrappedContext.setManualAssignments(getSettings().useManualSlotAssignment());
    }

    /**
     * With a null context or null settings nothing is assigned, and both getters return null.
     */
    public FreeWheel(final Context context, final Settings settings)
    {
        if (null != context && null != settings)
        {
            final IAdManager adManager       = AdManager.getInstance(context.getApplicationContext());
            final String     locationService = Context.LOCATION_SERVICE;

            /**
             * Start by configuring your AdManager. You will need to point it to your location provider and specify the
             * network ID in order to make ad requests.
             */
            if ( null != adManager )
            {
                adManager.setServer(settings.getServerURL());
                adManager.setNetwork(settings.getNetworkID());

                final LocationManager locationManager = (LocationManager) context.getSystemService(locationService);
                // With false, disabled providers are also considered. The last known location can
                // be null when the provider has no fix, and it is passed on as returned.
                final String          providerName    = locationManager.getBestProvider(new Criteria(), false);

                if (null != providerName)
                {
                    adManager.setLocation( locationManager.getLastKnownLocation(providerName) );
                }

                mAdManager = adManager;
            }

            // The settings are stored even when no ad manager was obtained.
            mSettings = settings;

            Log.d(TAG, String.format("\t%s = %s", Settings.PROFILE,         settings.getProfileDescriptor()));
            Log.d(TAG, String.format("\t%s = %s", Settings.SERVER_URL,       settings.getServerURL()));
            Log.d(TAG, String.format("\t%s = %s", Settings.SITE_ID,          settings.getSiteSectionID()));

            Log.d(TAG, String.format("\t%s = %s", Settings.SLOT_ASSIGNMENT,  settings.getSlotAssignment()));
            Log.d(TAG, String.format("\t%s = %d", Settings.MAX_ADS_PER_SLOT, settings.getMaxAdsPerSlot()));
        }
    }
}
