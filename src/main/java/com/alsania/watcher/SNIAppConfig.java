/*
 * Base app configuration that derives brand-specific settings from the subclass's getBrand and
 * from Android resources read through the stored Context. The config and feed picker URLs join a
 * resource endpoint with the brand, and the config URL also adds the fixed API version. The
 * watchlist content provider's authority and MIME path use the same brand string, so changing the
 * brand changes all of these values together.
 */
package com.alsania.watcher;

import android.app.Activity;
import android.content.Context;

import com.torlator.awe.db.watchlist.provider.WatchlistContentProviderConfig;
import com.torlator.awe.device.DeviceClass;
import com.torlator.aweref.config.AppConfigAweRef;
import com.torlator.log.Logger;
import com.google.common.base.Joiner;
import com.alsania.watcher.featured.SNIFeaturedGridTapeActivity;

public abstract class SNIAppConfig extends AppConfigAweRef {

    private static final Logger LOGGER = new Logger(SNIAppConfig.class);

    protected final Context mContext;

    /**
     * Every getter below reads resources through this context; HGWatcherApplication passes the
     * Application itself.
     */
    public SNIAppConfig(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public Class<? extends Activity> getHomeActivity() {
        return SNIFeaturedGridTapeActivity.class;
    }

    @Override
    public boolean isFeedPickerEnabled() {
        return mContext.getResources().getBoolean(R.bool.feed_picker_enabled);
    }

    @Override
    public String getDefaultConfigUrl() {
        String endpoint = mContext.getResources().getString(R.string.default_config_url_endpoint);
        // Joiner puts a slash between each part. For example, endpoint E, version 5 and brand demo
        // give E/5/demo/config. Joiner throws if any part is null.
        return Joiner.on("/").join(endpoint, getApiVersion(), getBrand(), "config");
    }

    @Override
    public String getFeedPickerUrl() {
        String endpoint = mContext.getResources().getString(R.string.feed_picker_endpoint);
        // Gives endpoint/brand with no further path; for example, E and demo give E/demo.
        StringBuilder configUrl = new  StringBuilder().append(endpoint).append("/").append(getBrand());

        return configUrl.toString();
    }

    @Override
    public int getApiVersion() {
        // SNIWatcherApplication also passes this value to the mappers module as text.
        return 5;
    }

    @Override
    public DeviceClass getDeviceClass() {
        return DeviceClass.getCalculatedDeviceClass(mContext);
    }

    @Override
    public WatchlistContentProviderConfig getWatchlistContentProviderConfig() {
        return new WatchlistContentProviderConfig() {
            @Override
            public String getAuthority() {
                // Gives com.<brand>.watcher.watchlist, e.g. com.welrevel.watcher.watchlist.
                return new StringBuilder("com.")
                        .append(getBrand())
                        .append(".watcher.watchlist")
                        .toString();
            }

            @Override
            public String getVndPath() {
                return new StringBuilder("vnd.")
                    .append(getBrand())
                    .append(".watcher.watchlist")
                    .toString();
            }
        };
    }
}
