/*
 * ContentResult is another name for PlaybackResult; both name one type.
 */
package com.veltavo.videoplayer.common.providers

typealias ContentResult = PlaybackResult
