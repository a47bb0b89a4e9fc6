/*
 * Builds the on-demand episode description for a playback session from a loaded-metadata event and
 * the streaming config. Constructor arguments and program metadata are copied into fields at
 * construction, and most ComscoreEpisode members are getters over those fields. Media type comes
 * from the program duration. Season and episode numbers become zero-padded strings, and the air
 * date is split into a UTC date and time.
 */
package com.veltavo.adtech.comscore.module

import com.veltavo.adtech.common.AnalyticsSettings
import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.comscore.domain.ComscoreContent
import com.veltavo.adtech.comscore.domain.ComscoreEpisode
import com.veltavo.adtech.core.models.ProgramMetadata
import com.veltavo.adtech.core.modules.events.LoadedMetadataEvent

internal class ComscoreSessionMetadata(
  loadedMetadataEvent: LoadedMetadataEvent,
  analyticsConfig: StreamingConfig,
  dictionaryClassificationC3: String = "*null",
  dictionaryClassificationC4: String = "*null",
  dictionaryClassificationC6: String = "*null",
  mediaFormat: ComscoreContent.MediaFormat? = null,
  stationCode: String = "*null",
  jicCustomLabels: Map<String, String> = emptyMap()
) : ComscoreEpisode {
  override val classificationC3: String = dictionaryClassificationC3
  override val classificationC4: String = dictionaryClassificationC4
  override val classificationC6: String = dictionaryClassificationC6
  private val contentType: ComscoreContent.MediaFormat? = mediaFormat
  override val stationCode: String = stationCode
  /**
   * Must stay above lengthSeconds, formFactor and the other initializers that read it, because
   * property initializers run in declaration order.
   */
  private val metadata = loadedMetadataEvent.programMetadata
  override val deliveryMode: ComscoreContent.DeliveryMode = ComscoreContent.DeliveryMode.ON_DEMAND
  private val lengthSeconds: Long = metadata.duration.seconds
  private val formFactor: ComscoreContent.MediaType = getFormFactor(metadata.duration)
  override val digitalAiringDate: ComscoreEpisode.AiringDate?
    get() = tvAiringDate

  /**
   * The config's product name is added last, so it replaces any "name" entry that comes from
   * jicCustomLabels.
   */
  override val customLabels: Map<String, String> = jicCustomLabels + mapOf("name" to analyticsConfig.productName)
  private val sourceId: String = analyticsConfig.sourceId
  override val uniqueId: String = loadedMetadataEvent.videoId
  override val mediaType: ComscoreContent.MediaType
    get() = formFactor
  override val publisherName: String
    get() = sourceId

  override val length: Long
    get() = lengthSeconds

  override val stationTitle: String = metadata.showName.orEmpty()

  override val isCompleteEpisode: Boolean
    get() = episode

  override val mediaFormat: ComscoreContent.MediaFormat?
    get() = contentType

  override val videoDimensions: AnalyticsSettings
    get() = platform

  private val platform: AnalyticsSettings = analyticsConfig.settings
  override val tvAiringDate: ComscoreEpisode.AiringDate?
    get() = startDateValue

  override val tvAiringTime: ComscoreEpisode.AiringTime?
    get() = startTimeValue

  override val programId: String?
    get() = programName

  private val title: String? = metadata.episodeName
  /**
   * Padded to at least two digits, so season 3 becomes "03" while 12 or 123 stay unchanged; a null
   * season stays null.
   */
  private val seasonNumber: String? = metadata.seasonNumber?.toString()?.padStart(2, '0')
  override val episodeSeasonNumber: String?
    get() = seasonNumber

  /**
   * Padded to at least three digits, so episode 7 becomes "007" and 42 becomes "042".
   */
  override val episodeNumber: String? = metadata.episodeNumber?.toString()?.padStart(3, '0')
  /**
   * True only for EPISODE content; every other kind reports an incomplete episode.
   */
  private val episode: Boolean = metadata.videoContentType == ProgramMetadata.ContentKind.EPISODE
  private val seriesName: String? = metadata.showName
  private val programName: String? = metadata.analyticsId
  /**
   * Both values come from the same airDate, so a missing air date leaves the date and the time
   * null together.
   */
  private val startDateValue: ComscoreEpisode.AiringDate? = metadata.airDate?.let { date -> date.toDateValue() }
  private val startTimeValue: ComscoreEpisode.AiringTime? = metadata.airDate?.let { date -> date.toTimeValue() }

  override val digitalAiringTime: ComscoreEpisode.AiringTime?
    get() = tvAiringTime

  override val episodeTitle: String?
    get() = title

  override val programTitle: String?
    get() = seriesName

  /**
   * A duration equal to the threshold still counts as short form; anything longer is long form.
   */
  fun getFormFactor(duration: Duration): ComscoreContent.MediaType =
      if (duration <= ComscoreContent.shortFormThreshold) {
        ComscoreContent.MediaType.SHORT_FORM_ON_DEMAND
      } else {
        ComscoreContent.MediaType.LONG_FORM_ON_DEMAND
      }

}
