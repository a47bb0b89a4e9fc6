/*
 * Builds the comma-separated x-disco-params value from the non-blank client params and the AR
 * feature flag.
 */
package com.veltavo.sonicclient.headers

import com.veltavo.sonicclient.SonicClient

class DiscoParamsHeader(private val params: SonicClient.Params,
                        private val featureConfig: FeatureConfig) {
    companion object

    fun build(): String {
        val params = StringBuilder("")
        if (!this.params.sonicRealm.isBlank()) {
            params.append("realm=${this.params.sonicRealm}")
        }
        if (!this.params.product.isBlank()) {
            params.append(",siteLookupKey=${this.params.product}")
        }
        if (featureConfig.isArFeatureEnabled()) {
            params.append(",features=ar")
        }
        if (!this.params.homeTerritoryHint.isBlank()) {
            params.append(",hth=${this.params.homeTerritoryHint}")
        }
        if (!this.params.brandId.isBlank()) {
            params.append(",bid=${this.params.brandId}")
        }
        // Each field after realm is appended with a leading comma. When realm is blank, the first
        // field would start with a comma, so it is stripped. For example, a blank realm and
        // product "abc" give "siteLookupKey=abc".
        return params.toString().removePrefix(",")
    }
}
