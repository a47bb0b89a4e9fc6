/*
 * Collects the storage location, domain id and language code through chained setters and turns
 * them into a OneTrustConfig only when all three are set.
 */
package com.veltavo.tve.onetrust

import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams

class OneTrustConfigBuilder {

    data class OneTrustConfig(
        val storageLocation: String,
        val domainId: String,
        val languageCode: String = "en",
        val params: OTSdkParams? = null
    )

    private var storageLocation: String? = null
    private var domainId: String? = null
    private var languageCode: String? = null

    /**
     * Fields are copied to locals so the null checks smart-cast. The result always has null params
     * and never uses the "en" default. Values persist between builds, so one null setter call
     * makes later builds return null until that value is set again.
     */
    fun build(): OneTrustConfig? {
        val storageLocation = this.storageLocation
        val domainId = this.domainId
        val languageCode = this.languageCode

        return if (storageLocation != null && domainId != null && languageCode != null) {
            OneTrustConfig(
                storageLocation = storageLocation,
                domainId = domainId,
                languageCode = languageCode
            )
        } else {
            null
        }
    }

    fun setDomainId(domainId: String?): OneTrustConfigBuilder {
        this.domainId = domainId
        return this
    }

    fun setLanguageCode(tag: String): OneTrustConfigBuilder {
        this.languageCode = tag
        return this
    }

    fun setStorageLocation(storageLocation: String?): OneTrustConfigBuilder {
        this.storageLocation = storageLocation
        return this
    }
}
