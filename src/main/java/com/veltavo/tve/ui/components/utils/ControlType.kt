/*
 * Names each UI element an interaction can come from and pairs it with the lowercase, hyphenated
 * string that is reported for it. Constant names drop the hyphens, while the values keep them.
 */
package com.veltavo.tve.ui.components.utils

/**
 * The UI element an interaction came from. The value is sent as-is in analytics payloads as the
 * interaction's element.
 */
enum class ControlType(val value: String) {
    ACCOUNT("account"),
    BACKBUTTON("back-button"),
    CANCEL("cancel"),
    CAST("cast"),
    CHANNELPICKER("channel-picker"),
    CLOSE("close"),
    CLOSEDCAPTION("closed-caption"),
    CONTINUE("continue"),
    ENDCARD("end-card"),
    EPISODEDETAILS("episode-details"),
    FORWARD("forward"),
    FULLSCREEN("fullscreen"),
    HEROBUTTON("hero-button"),
    INFOBUTTON("info-button"),
    LEARNMORE("learn-more"),
    LESS("less"),
    LINK("link"),
    LINKPROVIDER("link-provider"),
    LOADMORE("load-more"),
    MORE("more"),
    MYLISTADD("my-list-add"),
    MYLISTREMOVE("my-list-remove"),
    NAVIGATION("navigation"),
    /**
     * Reported as the literal string "none", not as an absent element.
     */
    NONE("none"),
    PAUSE("pause"),
    /**
     * PLAY and PLAYBUTTON are reported as different values, so choose the one that matches the
     * element that was tapped.
     */
    PLAY("play"),
    PLAYBUTTON("play-button"),
    RESTART("restart"),
    REWIND("rewind"),
    SCRUB("scrub"),
    SEARCHCLOSE("search-close"),
    SEASONPICKER("season-picker"),
    SELECTAUDIO("select-audio"),
    SELECTSHOW("select-show"),
    SHOWS("shows"),
    SKIPBACK("skip-back"),
    /**
     * This is the only constant whose value is not its name lower-cased and hyphenated. Enum
     * valueOf works on names, so "skip-forward" must be matched against value.
     */
    SKIPFWD("skip-forward"),
    UPNEXTCLOSE("up-next-close"),
    WATCHBUTTON("watch-button")
}
