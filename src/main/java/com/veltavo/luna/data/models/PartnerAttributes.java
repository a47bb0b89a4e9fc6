package com.veltavo.luna.data.models;

import java.io.Serializable;

/**
 * An attribute of the TV provider (partner) the user signed in with: the partner's name as shown,
 * its affiliate id and the title of its sign-in page.
 */
public class PartnerAttributes implements Serializable {
    private final String id;
    private final String name;
    private final String displayName;
    private final String displayTitle;
    private final String affiliateId;

    public PartnerAttributes(String id, String name, String displayName, String displayTitle, String affiliateId) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.displayTitle = displayTitle;
        this.affiliateId = affiliateId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public String getAffiliateId() {
        return affiliateId;
    }
}
