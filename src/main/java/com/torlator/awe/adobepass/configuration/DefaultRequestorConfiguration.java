package com.torlator.awe.adobepass.configuration;

import android.content.res.Resources;

import com.torlator.awe.aweadobepassagent.R;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.ArrayList;

/**
 * Reads the requestor id and the service provider URL from string resources.
 */
public class DefaultRequestorConfiguration implements RequestorConfiguration {

    private final Resources mResources;
    private final RequestorIdSigner mRequestorIdSigner;

    public DefaultRequestorConfiguration(Resources resources, RequestorIdSigner requestorIdSigner) {
        // Both dependencies are required, so a null fails here rather than on first use.
        mResources = Preconditions.checkNotNull(resources);
        mRequestorIdSigner = Preconditions.checkNotNull(requestorIdSigner);
    }

    /**
     * Associates the callers request with a Service Provider.
     * 
     * @return An unescaped string will be returned that identifies the requestor.
     */
    @Override
    public String getRequestorId() {
        return mResources.getString(R.string.tve_requestor_id);
    }

    /**
     * @return the requestor id signed by the requestor id signer.
     */
    @Override
    public String getSignedRequestorId() {
        // Signs again on every call with no caching. If no key can be loaded, the id comes back
        // unsigned.
        return mRequestorIdSigner.sign(getRequestorId());
    }

    /**
     * This will serve to store the static URL for each requestor
     * 
     * @return An ArrayList containing the url of a valid requestor
     */
    @Override
    public ArrayList<String> getUrls() {
        String defaultUrl = mResources.getString(R.string.tve_sp_url);
        // A new single-entry list is built on each call, so callers may modify it.
        return Lists.newArrayList(defaultUrl);
    }
}
