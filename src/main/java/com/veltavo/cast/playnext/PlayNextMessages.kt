package com.veltavo.cast.playnext

import org.json.JSONObject

/**
 * The receiver's play-next commands, as messages on the app's cast channel.
 */
internal object PlayNextMessages {
    fun playNext(): String = JSONObject().put("type", "PLAY_NEXT").toString()

    fun playPrevious(): String = JSONObject().put("type", "PLAY_PREVIOUS").toString()
}
