package com.torlator.aweref.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torlator.awe.AweApplication;
import com.torlator.awe.data.entity.config.FeedConfig;
import com.torlator.awe.data.entity.config.ad.AppLocation;
import com.torlator.awe.data.entity.config.ad.BannerAdProvider;
import com.torlator.awe.data.entity.config.ad.admob.AdCallback;
import com.torlator.awe.data.entity.config.ad.admob.AdMobAdProvider;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.http.BRHttpProgress;
import com.torlator.http.BRHttpRequest;
import com.torlator.http.BRHttpResponse;
import com.torlator.http.HttpClientService;
import com.torlator.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Pings the ad stats callback URL that the feed config's AdMob provider has for an app location.
 * The ping is sent only when the provider has its DoubleClick beacon enabled and a callback for
 * the location. The listener is told when the ping has finished, or at once when none is sent.
 */
public class AdCallbackHelper {
    private static final Logger LOGGER = new Logger(AdCallbackHelper.class);
    private static final Pattern UNFILLED_PLACEHOLDER = Pattern.compile("#\\{[^}]*\\}");

    /**
     * HttpClientService holds its listeners weakly, so helpers with a ping in flight are kept
     * here until the ping finishes.
     */
    private static final Set<AdCallbackHelper> IN_FLIGHT =
            Collections.synchronizedSet(new HashSet<AdCallbackHelper>());

    private AdCallbackListener mAdCallbackListener;

    private final HttpClientService.HttpClientListener mHttpClientListener =
            new HttpClientService.HttpClientListener() {
                @Override
                public void onHttpClientProgress(int requestId, BRHttpProgress progress) {
                    // progress is not reported
                }

                @Override
                public void onHttpClientResult(int requestId, boolean success, BRHttpResponse response) {
                    LOGGER.v("[onHttpClientResult] success=", success);
                    IN_FLIGHT.remove(AdCallbackHelper.this);
                    notifyFinished();
                }
            };

    public AdCallbackHelper() {
    }

    public void setAdCallbackListener(AdCallbackListener adCallbackListener) {
        mAdCallbackListener = adCallbackListener;
    }

    public void pingAdStats(AppLocation location) {
        pingAdStats(location, null);
    }

    /**
     * Each "#{key}" in the callback URL is replaced by the URL-encoded value of that key in
     * adParams; placeholders that adParams does not fill (such as the show name on launch) are
     * left empty.
     */
    public void pingAdStats(AppLocation location, Map<String, String> adParams) {
        String url = getCallbackUrl(location, adParams);
        if (TextUtils.isEmpty(url)) {
            LOGGER.v("[pingAdStats] no ad stats callback for ", location);
            notifyFinished();
            return;
        }

        Context context = AweApplication.getInstance();
        BRHttpRequest request = new BRHttpRequest(url);
        request.setDoNotCache(true);
        request.setForceDownload(true);

        LOGGER.v("[pingAdStats] location=", location, ", url=", url);
        IN_FLIGHT.add(this);
        HttpClientService.RequestResult result = HttpClientService.performHttpRequest(context,
                new Handler(Looper.getMainLooper()), mHttpClientListener, request);
        if (result == HttpClientService.RequestResult.INVALID_REQUEST) {
            IN_FLIGHT.remove(this);
            notifyFinished();
        }
    }

    private String getCallbackUrl(AppLocation location, Map<String, String> adParams) {
        FeedConfig feedConfig = IocContainerManager.getInstance().getIocContainer().get(FeedConfig.class);
        BannerAdProvider bannerAdProvider = feedConfig == null ? null : feedConfig.getBannerAdProvider();
        if (!(bannerAdProvider instanceof AdMobAdProvider)) {
            return null;
        }

        AdMobAdProvider adMobAdProvider = (AdMobAdProvider) bannerAdProvider;
        AdCallback callback = adMobAdProvider.getCallback(location);
        if (!adMobAdProvider.isDoubleClickBeaconEnabled() || callback == null) {
            return null;
        }

        String url = callback.getCallbackURL();
        if (adParams != null) {
            for (Map.Entry<String, String> param : adParams.entrySet()) {
                url = url.replace("#{" + param.getKey() + "}", encode(param.getValue()));
            }
        }
        return UNFILLED_PLACEHOLDER.matcher(url).replaceAll("");
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private void notifyFinished() {
        if (mAdCallbackListener != null) {
            mAdCallbackListener.onAdCallbackFinished();
        }
    }
}
