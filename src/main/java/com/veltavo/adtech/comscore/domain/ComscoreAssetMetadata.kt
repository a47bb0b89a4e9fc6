/*
 * Declares the metadata an asset exposes for Comscore: nullable identifiers and titles, tags, a
 * length, and enums for carriage type, air type and territory.
 */
package com.veltavo.adtech.comscore.domain

public interface ComscoreAssetMetadata {
    public val assetId: String?
    public val title: String?
    public val slug: String?
    public val assetTags: Map<String, String>
    public val length: Long
    public val content: CarriageType
    public val airType: AirType?
    public val territory: Territory
    public val seriesTitle: String?

    public enum class AirType(
        ) {

        LIVE,
        OTHER,
        ON_DEMAND_PRE_ROLL,
        ON_DEMAND_MID_ROLL,
        ON_DEMAND_POST_ROLL,
        ;
    }

    /**
     * CarriageType and Territory each declare a single constant.
     */
    public enum class CarriageType {
        /** With multiple transmissions from the same source in various locations. */
        MULTIPLE,
        ;
    }

    public enum class Territory {
        NATIONAL,
        ;
    }
}
