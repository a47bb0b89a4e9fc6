package com.torlator.aweref.brag.zend;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.torlator.aweref.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * ZendDeskConfig read from the app's resources. Tickets carry the brag app id as app name and are
 * tagged with the app's brag tag and the app id.
 */
public class DefaultZendDeskConfig implements ZendDeskConfig {

    private final Context mContext;
    private final String mAppId;

    public DefaultZendDeskConfig(Context context, String appId) {
        mContext = context.getApplicationContext();
        mAppId = appId;
    }

    private Resources getResources() {
        return mContext.getResources();
    }

    @Override
    public Uri getTicketApiUri() {
        return Uri.parse(getResources().getString(R.string.zendesk_url));
    }

    @Override
    public String getApiUsername() {
        return getResources().getString(R.string.zendesk_username);
    }

    @Override
    public String getApiKey() {
        return getResources().getString(R.string.zendesk_api_key);
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public Set<String> getTags() {
        Set<String> tags = new HashSet<String>();
        tags.add(getResources().getString(R.string.brag_app_tag));
        tags.add(mAppId);
        return Collections.unmodifiableSet(tags);
    }
}
