/*
 * Names five app locations as ExtendableEnum constants, each valued with its field name. The
 * protected constructor lets subclasses add more locations.
 */
package com.torlator.awe.data.entity.config.ad;

import com.torlator.awe.data.ExtendableEnum;

public class AppLocation extends ExtendableEnum<String> {
    public static final AppLocation LAUNCH = new AppLocation("LAUNCH");
    public static final AppLocation HOME = new AppLocation("HOME");
    public static final AppLocation SHOW_LIST = new AppLocation("SHOW_LIST");
    public static final AppLocation SHOW = new AppLocation("SHOW");
    public static final AppLocation EPISODE = new AppLocation("EPISODE");

    protected AppLocation(String value) {
        super(value);
    }
}
