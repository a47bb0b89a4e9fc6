/*
 * Declares the JSON:API resource "profile". The companion builds profile objects and the Gson body
 * that patchProfile sends. The converter reads profiles, while changes are written by hand as a
 * JsonObject.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * One of the user's viewer profiles.
 */
@Type("profile")
class SProfile {
    @Id
    var id: String? = null
    var profileName: String? = null
    var avatarName: String? = null
    var gender: String? = null
    var birthYear: Int? = null
    var ageRestricted: Boolean? = null
    var languages: List<String>? = null

    companion object {
        /**
         * newInstance returns a profile with only its languages set and every other field null.
         */
        fun newInstance(languages: List<String>? = null): SProfile =
            SProfile().also { it.languages = languages }

        /**
         * The JSON:API document of a profile change; attributes left null are not sent.
         */
        fun toJsonObject(
            id: String?,
            gender: String?,
            birthday: Int?,
            languages: List<String>?,
            name: String?,
            avatar: String?,
            ageRestricted: Boolean?
        ): JsonObject {
            // Each attribute is added only when non-null, and parameter names map to API names:
            // birthday goes to "birthYear", name to "profileName" and avatar to "avatarName".
            val attributes = JsonObject().apply {
                gender?.let { addProperty("gender", it) }
                birthday?.let { addProperty("birthYear", it) }
                // An empty list is not null, so it is sent as an empty array.
                languages?.let { add("languages", JsonArray().apply { it.forEach(::add) }) }
                name?.let { addProperty("profileName", it) }
                avatar?.let { addProperty("avatarName", it) }
                ageRestricted?.let { addProperty("ageRestricted", it) }
            }
            // A null id is omitted, leaving only type and attributes in data.
            val data = JsonObject().apply {
                addProperty("type", "profile")
                id?.let { addProperty("id", it) }
                add("attributes", attributes)
            }
            // For example, toJsonObject("p1", null, 1990, null, "Main", null, true) gives
            // {"data":{"type":"profile","id":"p1","attributes":{"birthYear":1990,"profileName":"Main","ageRestricted":true}}}.
            return JsonObject().apply { add("data", data) }
        }
    }
}
