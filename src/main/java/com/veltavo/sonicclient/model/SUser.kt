/*
 * The content API's JSON:API user resource: the account, its selected profile and products, where
 * the user is located and which languages they use.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

@Type("user")
class SUser {
    @Id
    var id: String? = null
    var username: String? = null
    /**
     * Starts true, so a user read without this attribute counts as anonymous.
     */
    var anonymous: Boolean = true
    var selectedProfileId: String? = null
    var products: List<String>? = null
    var currentLocationTerritory: String? = null
    var currentLocationSovereignTerritory: String? = null
    var verifiedHomeTerritory: String? = null
    var currentlyLocatedInEU: Boolean = false
    var languages: List<String>? = null
    var clientTranslationLanguageTags: List<String>? = null
}
