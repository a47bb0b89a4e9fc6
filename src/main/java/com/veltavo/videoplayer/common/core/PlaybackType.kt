package com.veltavo.videoplayer.common.core

typealias PlaybackType = PlaybackType2
