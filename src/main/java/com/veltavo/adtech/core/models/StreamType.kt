/*
 * Enumerates the stream types a playback can have, without any data.
 */
package com.veltavo.adtech.core.models

enum class StreamType {
    VOD,
    SIMULCAST,
    STARTOVER,
}
