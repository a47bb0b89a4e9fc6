/*
 * Adds no logic of its own: it binds ListApiAdapter to Mvpd and passes it the given per-item JSON
 * adapter, so it can serve where an MvpdListApiAdapter is expected.
 */
package com.torlator.awe.api.v5.adapter.mvpd.adobepass;

import com.torlator.awe.api.adapter.ApiAdapter;
import com.torlator.awe.api.adapter.ListApiAdapter;
import com.torlator.awe.api.adapter.MvpdListApiAdapter;
import com.torlator.awe.data.entity.mvpd.Mvpd;

import org.json.JSONObject;

public class AdobePassMvpdListApiAdapterV5 extends ListApiAdapter<Mvpd> implements MvpdListApiAdapter {

    public AdobePassMvpdListApiAdapterV5(ApiAdapter<JSONObject, ? extends Mvpd> apiAdapter) {
        super(apiAdapter);
    }

}
