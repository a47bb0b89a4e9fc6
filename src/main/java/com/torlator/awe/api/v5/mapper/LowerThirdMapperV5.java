/*
 * Builds the request for a video's lower-third data. The normal URL joins root, version, brand,
 * path, device and video ID. A non-empty test URL on the request replaces that URL entirely, and a
 * null request or endpoint gives a null result.
 */
package com.torlator.awe.api.v5.mapper;

import android.text.TextUtils;

import com.torlator.awe.api.endpoint.Endpoint;
import com.torlator.awe.api.mapper.BaseMapper;
import com.torlator.awe.api.mapper.LowerThirdMapper;
import com.torlator.awe.data.request.LowerThirdRequest;
import com.torlator.http.BRHttpRequest;
import com.google.common.base.Joiner;

public class LowerThirdMapperV5 extends BaseMapper implements LowerThirdMapper {

    public LowerThirdMapperV5(String version, String brand, String device) {
        super(version, brand, device);
    }

    @Override
    public BRHttpRequest mapLowerThirdRequest(Endpoint endpoint, LowerThirdRequest request) {
        BRHttpRequest httpRequest;

        if (request != null && endpoint != null) {
            httpRequest = new BRHttpRequest();

            // Built even when a test URL will be used, so Joiner still throws NullPointerException
            // if any part, such as the video ID, is null.
            String url = Joiner.on("/").join(endpoint.getRoot(),
                    getVersion(),
                    getBrand(),
                    endpoint.getPath(),
                    getDevice(),
                    request.getVideoId());

            String testUrl = request.getTestUrl();
            // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the
            // built URL.
            if (!TextUtils.isEmpty(testUrl)) {
                httpRequest.setUrl(testUrl);
            } else {
                httpRequest.setUrl(url);
            }

            // The endpoint's cache lifetime applies to test URLs as well.
            httpRequest.setCacheLifetime(endpoint.getCacheLifetime());
        } else {
            httpRequest = null;
        }

        return httpRequest;
    }
}
