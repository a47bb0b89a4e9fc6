/*
 * Declares the settings that the SDK bootstrap factories read, as an interface with nested value
 * types for application, player, beaconing, ad debug and per-module settings. Callers rely on the
 * declared types rather than the names. For example, freewheel is a DevicePlatform, nielsen a
 * Market, comscore an Application and openMeasurement2 a Freewheel. The factories read modules to
 * decide which optional modules to build.
 */
package com.veltavo.adtech.core.sdkutil.config

import android.content.Context
import com.veltavo.adtech.common.models.DevicePlatform
import com.veltavo.adtech.comscore.bootstrap.ComscoreAccountConfig
import com.veltavo.adtech.core.models.Device
import com.veltavo.adtech.core.models.Market
import com.veltavo.adtech.kantar.config.KantarConfig
import com.veltavo.android.events.callbacks.ErrorCallback
import com.veltavo.android.events.callbacks.PlayerCallback
import io.reactivex.Observer

interface SdkConfig {
  data class Application(
    val appBundle: String,
    val coppaCompliant: Boolean,
    val debug: Boolean,
    val appContext: Context
  )

  data class Freewheel(
    val isEnabled: Boolean,
    val gdpr: Boolean,
    val nielsenDarId: String?,
    val freewheelOverrides: FreewheelOverrides?
  ) {
    class FreewheelOverrides {
      fun getFirstOverride(): String {
        return throw NullPointerException()
      }

      fun getSecondOverride(): String {
        return throw NullPointerException()
      }

      override fun hashCode(): Int {
        return super.hashCode()
      }
    }
  }

  /**
   * All entries are nullable. The event stream and Kantar factories return null when their entry
   * is null, so that module is not built.
   */
  interface ModuleConfig {

    val videoPlayer: ConfigSource?
    val eventStream: EventStream?
    val freewheel: DefaultHolder?
    val nielsen: NielsenDCR?
    val comscore: ComscoreAccountConfig?
    val kantar: KantarConfig?
    val drmConfig: EmptyConfig?
    val openMeasurement: OpenMeasurement?
    val brightLineModule: BrightLine?

    data class EventStream(
        val playerCallback: PlayerCallback?,
        val errorCallback: ErrorCallback?
    )

    /**
     * Only emmPingEndpoint is optional, and every other field must be supplied.
     */
    data class NielsenDCR(
        val dcrId: String,
        val logDebug: Boolean,
        val useSandboxEndpoint: Boolean,
        val sandboxEndpoint: String,
        val productionEndpoint: String,
        val emmPingEndpoint: String?
    )

    /**
     * Holds no data, so a drmConfig entry tells only whether it is present or null.
     */
    class EmptyConfig

    /**
     * useSandboxEndpoint defaults to false, so an instance built with no argument leaves the
     * sandbox off.
     */
    data class OpenMeasurement(
      val useSandboxEndpoint: Boolean = false
    )

    data class BrightLine(
      val useSandboxEndpoint: Boolean = false
    )

    class ConfigSource {
      fun getFirstValue(): String {
        return throw NullPointerException()
      }

      fun getSecondValue(): String {
        return throw NullPointerException()
      }

      fun getThirdValue(): String {
        return throw NullPointerException()
      }

      fun getFourthValue(): String {
        return throw NullPointerException()
      }

      fun getFifthValue(): String {
        return throw NullPointerException()
      }

      fun getSixthValue(): String {
        return throw NullPointerException()
      }

      fun getSeventhValue(): String {
        return throw NullPointerException()
      }
    }

    /**
     * A stateless singleton, so the freewheel entry is either this one instance or null.
     */
    object DefaultHolder
  }

  /**
   * The Ping factory passes the inverse of the VOD flag to the ping module.
   */
  data class ServerSideBeaconing(
    val suspendServerSideBeaconingForVod: Boolean,
    val suspendServerSideBeaconingForLive: Boolean
  )

  data class VideoPlayer(
    val hlsVersion: Int?,
    val playerName: String,
    val playerVersion: String
  )

  data class AdDebug(
    val enabled: Boolean?,
    val adIdsSequence: String?,
    val adLivePlaybackLimit: Int?
  )

  /**
   * Used as the device platform by both the event stream module and the Kantar module.
   */
  val freewheel: DevicePlatform
  val freewheelSettings: VideoPlayer
  val openMeasurement: String
  val openMeasurement2: Freewheel
  /**
   * Decides whether the Kantar module is built, which happens only for DK, FI, NO and UK.
   */
  val nielsen: Market
  val adTrackingId: String
  /**
   * Its appContext is the Android context handed to the Kantar adapter.
   */
  val comscore: Application
  val kantar: Device
  val drmConfig: Observer<String>?
  val eventStream: String
  val videoPlayer: AdDebug?
  val brightLineModule: String
  /**
   * When null, neither the event stream module nor the Kantar module is built.
   */
  val modules: ModuleConfig?
  val serverSideBeaconing: ServerSideBeaconing

  /**
   * The brand the playback service serves the streams of.
   */
  val product: String

}
