package com.veltavo.luna.data.models

/**
 * A live channel to play: the channel (network) model, [Brand].
 */
typealias Channel = Brand
