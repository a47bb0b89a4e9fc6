/*
 * Gson writes the private fields as they are. The constructor fixes the device, OS, client type
 * and device id. The chained setters each return this, so one instance can be changed in a row of
 * calls while the app runs.
 */
package com.veltavo.android.events.payloads

import com.google.gson.annotations.SerializedName

/**
 * The device and app install an event comes from. The advertising and client ids and the
 * connection type change while the app runs; the rest is fixed at start.
 */
class ClientAttributes(
    private val device: ClientDevice,
    private val os: OperatingSystem,
    private val type: ClientType,
    private val deviceId: String,
    private val realDeviceId: Boolean,
    private var connectionType: ConnectionType
) {
    /**
     * This field and the two below stay null until their setters run, and Gson leaves null fields
     * out by default, so unset values are missing from the JSON.
     */
    private var id: String? = null
    private var advertisingId: String? = null
    /**
     * A nullable Boolean, so an unset value is left out instead of going out as false.
     */
    private var limitAdTracking: Boolean? = null

    class ClientDevice(
        private val brand: String,
        private val manufacturer: String,
        private val model: String,
        private val version: String
    )

    /**
     * It has no constructor arguments, and both fields are set after construction, so either can
     * be missing from the JSON.
     */
    class OperatingSystem {
        var name: String? = null
        var version: String? = null
    }

    enum class ClientType {
        @SerializedName("mobile") MOBILE,
        @SerializedName("tablet") TABLET,
        @SerializedName("settop") SETTOP
    }

    /**
     * UNKNOWN and NONE are different values: the type could not be found, versus no connection.
     */
    enum class ConnectionType {
        @SerializedName("unknown") UNKNOWN,
        @SerializedName("none") NONE,
        @SerializedName("wifi") WIFI,
        @SerializedName("cellular") CELLULAR,
        @SerializedName("ethernet") ETHERNET,
        @SerializedName("bluetooth") BLUETOOTH
    }

    fun setAdvertisingId(advertisingId: String): ClientAttributes {
        this.advertisingId = advertisingId
        return this
    }

    /**
     * connectionType is the only constructor value that can be replaced later, so the JSON written
     * next shows the new connection.
     */
    fun setConnectionType(connectionType: ConnectionType): ClientAttributes {
        this.connectionType = connectionType
        return this
    }

    /**
     * The app install's client id.
     */
    fun setId(id: String): ClientAttributes {
        this.id = id
        return this
    }

    fun setLimitAdTracking(limitAdTracking: Boolean): ClientAttributes {
        this.limitAdTracking = limitAdTracking
        return this
    }
}
