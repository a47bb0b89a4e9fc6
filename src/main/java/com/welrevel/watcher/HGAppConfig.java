/*
 * Brand configuration that supplies the brand key and the start screen. It builds the default
 * config URL in the same endpoint/version/brand/config form as its parent.
 */
package com.welrevel.watcher;

import android.content.Context;

import com.torlator.awe.start.AweStartActivity;
import com.google.common.base.Joiner;
import com.welrevel.watcher.start.HGStartActivity;
import com.alsania.watcher.SNIAppConfig;

public class HGAppConfig extends SNIAppConfig {

    public HGAppConfig(Context context) {
        super(context);
    }

    @Override
    public String getBrand() {
        // Brand key used in the config and feed picker URLs and in the watchlist authority and
        // MIME path.
        return "hgtv";
    }

    @Override
    public Class<? extends AweStartActivity> getStartActivity() {
        return HGStartActivity.class;
    }

    @Override
    public String getDefaultConfigUrl() {
        String endpoint = mContext.getResources().getString(R.string.default_config_url_endpoint);
        return Joiner.on("/").join(endpoint,
                getApiVersion(), getBrand(), "config");
    }
}
