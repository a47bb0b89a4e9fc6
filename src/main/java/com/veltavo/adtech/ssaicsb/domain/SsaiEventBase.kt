/*
 * Sealed common parent of SsaiBeacon and TrackingEvent, making each a TrackingModel.
 */
package com.veltavo.adtech.ssaicsb.domain

import com.veltavo.adtech.core.models.TrackingModel

public sealed class SsaiEventBase : TrackingModel
