/*
 * Each constant carries the exact string written into analytics payloads, and callers read value
 * rather than the constant name. In this code CONTENTGRID, HERO and HEROCAROUSEL fill the
 * location-container segment of impression events.
 */
package com.veltavo.tve.ui.components.utils

/**
 * Screen and section identifiers used in analytics payloads.
 */
enum class ScreenRoute(val value: String) {
    ABOUT("about"),
    ABOUTNIELSONMEASUREMENT("about-nielson-measurement"),
    ACCOUNT("account"),
    ACTIVATION("activation"),
    AFFILIATES("affiliates"),
    AUTHENTICATION("authentication"),
    COLLECTION("collection"),
    CONTACTUS("contact-us"),
    CONTENTGRID("content-grid"),
    CONTINUE("continue"),
    CONTINUEWATCHING("continue-watching"),
    EPISODELIST("episode-list"),
    HELPFAQ("help-faq"),
    HERO("hero"),
    HEROCAROUSEL("hero-carousel"),
    HOME("home"),
    INTERESTPICKER("interest-picker"),
    /**
     * The string differs from the constant name, so match analytics data by value rather than by
     * name.
     */
    LOGIN("gauth-login"),
    LINKPROVIDER("link-provider"),
    LINKMENU("link-menu"),
    MYLIST("my-list"),
    MYSHOWS("my-shows"),
    /**
     * Reports as "my-episodes", not as a form of the constant name.
     */
    MYVIDEOS("my-episodes"),
    NAVIGATION("navigation"),
    BACKBUTTON("back-button"),
    NETWORKS("networks"),
    ONLASTNIGHT("on-last-night"),
    OURFAVORITES("our-favorites"),
    PLAYER("player"),
    PRIVACYPOLICY("privacy-policy"),
    RECOMMENDEDFORYOU("recommended-for-you"),
    REGISTRATION("registration"),
    SCHEDULE("schedule"),
    SEARCH("search"),
    SETTINGS("settings"),
    SHOW("show"),
    VIDEO("video"),
    VIDEOPLAYER("videoplayer"),
    SHOWHERO("showhero"),
    SHOWS("shows"),
    SHOWSCONTENTGRID("showscontent-grid"),
    TABBEDCONTENT("tabbed-content"),
    TERMSCONDITIONS("terms-conditions"),
    VIDEOS("videos"),
    WATCHLIVE("watch-live"),
    NONE("none")
}
