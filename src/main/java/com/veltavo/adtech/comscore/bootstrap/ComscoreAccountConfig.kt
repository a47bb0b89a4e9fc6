package com.veltavo.adtech.comscore.bootstrap

/**
 * This data structure represents the data that's required for the Comscore module to work.
 */
public interface ComscoreAccountConfig {
    /**
     * Defines the application where the content is being played.
     */
    public val appName: String

    /**
     * Defines the application version where the content is being played.
     */
    public val appVersion: String

    /**
     * Defines the unique ID of this device.
     */
    public val deviceId: String

    /**
     * Defines the device model where the content is being played.
     */
    public val deviceModel: String

    /**
     * Defines the page name that the player is around.
     */
    public val pageName: String

    /**
     * Optional channel identifier. createPlugin passes null on unchanged to
     * StreamingConfig.channelId. playerId below is copied to StreamingConfig.playerId in the same
     * way.
     */
    public val channelId: Int?

    public val playerId: String

    /**
     * Defines the unique identifier assigned to the customers account in Comscore.
     */
    public val publisherId: String

    /**
     * Defines if should activate the integration validation mode.
     */
    public val isValidationMode: Boolean

    /**
     * Defines which environment this application is running in.
     */
    public val environment: String

    /**
     * Additional values to be received as metadata.
     */
    public val extraParameters: Map<String, String>
}
