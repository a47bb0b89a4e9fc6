/*
 * Holds one access token record as Gson reads it from JSON: snake_case keys carry the token and
 * session values, and underscore-prefixed keys carry the expiry dates, token type, affiliate name
 * and client id.
 */
package com.veltavo.tve.data.model.legacymigration.androidtv

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Gson reads _accessTokenType by enum name, so its JSON text must match a constant name of
 * AccessTokenType. The two Date fields are parsed with the date format of the Gson instance in
 * use.
 */
data class AccessToken(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("api_uuid")
    val apiUuid: String,
    @SerializedName("affiliate_id")
    val affiliateId: String,
    @SerializedName("auth_session")
    val authSession: Long,
    @SerializedName("expires_in")
    val expiresIn: Long,
    @SerializedName("hashed_uuid")
    val hashedUuid: String,
    @SerializedName("hba_status")
    val hbaStatus: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("state")
    val state: String,
    @SerializedName("token_type")
    val tokenType: String,
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("_activationExpirationTime")
    val activationExpirationTime: Date,
    @SerializedName("_tokenExpirationTime")
    val tokenExpirationTime: Date,
    @SerializedName("_accessTokenType")
    val accessTokenType: AccessTokenType,
    @SerializedName("_affiliateName")
    val affiliateName: String,
    @SerializedName("_authClientId")
    val authClientId: String
)
