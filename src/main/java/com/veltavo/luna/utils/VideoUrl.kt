package com.veltavo.luna.utils

import com.veltavo.luna.data.models.Video

/** The URL to stream this video from; live videos stream their channel. */
fun Video.getVideoUrl(): String = (if (isLive) channel?.stream else null) ?: streamUrl.orEmpty()
