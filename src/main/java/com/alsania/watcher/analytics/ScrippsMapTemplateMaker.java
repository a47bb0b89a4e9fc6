/*
 * Builds a new map of base context values on each call: brand domain, app name and brand name from
 * the configuration in lower case, the fixed platform "mobile", and four renderings of the current
 * moment. A single SimpleDateFormat is reused for all four time fields, so each pattern change has
 * to come before its matching format call.
 */
package com.alsania.watcher.analytics;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class ScrippsMapTemplateMaker implements OmnitureMapTemplateMaker {
    protected static final String CONTEXT_DOMAIN = "tve.domain";
    protected static final String CONTEXT_APP = "tve.app";
    protected static final String CONTEXT_PLATFORM = "tve.platform";
    protected static final String CONTEXT_NETWORK = "tve.network";
    protected static final String CONTEXT_DATE = "tve.date";
    protected static final String CONTEXT_DAY = "tve.day";
    protected static final String CONTEXT_HOUR = "tve.hour";
    protected static final String CONTEXT_MINUTE = "tve.minute";

    protected final OmnitureConfiguration mConfiguration;

    public ScrippsMapTemplateMaker(OmnitureConfiguration configuration) {
        // Fails at construction with a NullPointerException on a null configuration, instead of
        // failing later inside make().
        mConfiguration = Preconditions.checkNotNull(configuration);
    }

    @Override
    public Map<String,String> make() {
        Map<String,String> context = Maps.newHashMap();
        context.put(CONTEXT_DOMAIN, mConfiguration.getBrandDomain().toLowerCase());
        context.put(CONTEXT_APP, mConfiguration.getAppName().toLowerCase());
        context.put(CONTEXT_PLATFORM, "mobile");
        context.put(CONTEXT_NETWORK, mConfiguration.getBrandName().toLowerCase());
        // One Date is shared, so all four fields describe the same instant. The formatter uses the
        // default time zone, and with Locale.US the day reads like "Monday", the hour like "14"
        // and the minute like "14:05".
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        context.put(CONTEXT_DATE, formatter.format(date));
        formatter.applyLocalizedPattern("EEEE");
        context.put(CONTEXT_DAY, formatter.format(date));
        formatter.applyLocalizedPattern("HH");
        context.put(CONTEXT_HOUR, formatter.format(date));
        formatter.applyLocalizedPattern("HH:mm");
        context.put(CONTEXT_MINUTE, formatter.format(date));
        return context;
    }
}
