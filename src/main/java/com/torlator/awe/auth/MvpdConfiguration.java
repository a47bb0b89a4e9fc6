/*
 * Holds configuration for the signed-in MVPD as key/value pairs. The logged-in logo URL goes
 * through the shared preferences helper and is read back from there. Every other key lives in an
 * in-memory map owned by this instance. setLoggedInMvpd fills the advertising key, the error
 * mappings and a logo URL chosen by device class in one call.
 */
package com.torlator.awe.auth;

import android.content.Context;

import com.torlator.awe.configuration.IConfiguration;
import com.torlator.awe.data.entity.mvpd.MvpdImageType;
import com.torlator.awe.data.entity.mvpd.adobepass.AdobePassMvpd;
import com.torlator.awe.device.DeviceClass;
import com.torlator.awe.util.SharedPreferencesHelper;

import java.util.HashMap;

/**
 * Class to represent MVPD Configuration.
 * 
 */
public class MvpdConfiguration implements IConfiguration
{
    /**
     * Each key is the fully qualified class name plus a suffix, for example the class name
     * followed by "_config_mvpd_url". This keeps them apart from other keys in shared preferences.
     */
    public static final String CONFIG_KEY = MvpdConfiguration.class.getName();
    public static final String MVPD_URL = MvpdConfiguration.class.getName() + "_config_mvpd_url";
    public static final String MVPD_LOGGED_IN_LOGO_URL = MvpdConfiguration.class.getName()
            + "_config_mvpd_logged_in_logo_url";
    public static final String MVPD_AD_KEY = MvpdConfiguration.class.getName() + "_config_mvpd_ad_key";
    public static final String MVPD_ERROR_MAPPINGS = MvpdConfiguration.class.getName() + "_config_mvpd_error_mappings";

    private HashMap<String, Object> mValues;
    private Context mContext;

    /**
     * Construct a MVPD Configuration
     * 
     * @param context the context
     */
    public MvpdConfiguration(Context context)
    {
        // The application context is kept, so this object does not hold onto a shorter-lived
        // context such as an activity.
        this.mContext = context.getApplicationContext();
        mValues = new HashMap<String, Object>();
    }

    @Override
    public Object getValue(String key)
    {
        // Routing by key must match setValue: a value stored under the logo key is found only in
        // preferences, never in the map.
        if(MVPD_LOGGED_IN_LOGO_URL.equals(key))
            return SharedPreferencesHelper.getString(mContext, key);
        else
            return mValues.get(key);
    }

    @Override
    public void setValue(String key, Object value)
    {
        // Values for the logo key must be Strings, because they are cast before they are stored.
        if(MVPD_LOGGED_IN_LOGO_URL.equals(key))
            SharedPreferencesHelper.setString(mContext, key, (String)value);
        else
            mValues.put(key, value);
    }

    /**
     * Sets multiple values in the MVPD Configuration for the specified MVPD
     * 
     * @param mvpd the logged in MVPD
     * @param deviceClass the device class used to pick the logo
     */
    public void setLoggedInMvpd(AdobePassMvpd mvpd, DeviceClass deviceClass)
    {
        this.setValue(MVPD_AD_KEY, mvpd.getAdvertisingKey());
        this.setValue(MVPD_ERROR_MAPPINGS, mvpd.getErrorMappings());

        // Tablet classes get the tablet 2x logged-in image; every other device class gets the
        // phone 2x image.
        switch(deviceClass)
        {
            case TABLET_LOW:
            case TABLET_HIGH:
                // The images map must hold an entry for the chosen image type, because getObject
                // is called on that entry directly.
                this.setValue(MVPD_LOGGED_IN_LOGO_URL, mvpd.getImages().get(MvpdImageType.LOGGED_IN_TABLET_2X)
                        .getObject());
                break;
            default:
                this.setValue(MVPD_LOGGED_IN_LOGO_URL, mvpd.getImages().get(MvpdImageType.LOGGED_IN_PHONE_2X)
                        .getObject());
                break;
        }
    }
}
