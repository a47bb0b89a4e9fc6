/*
 * Names each screen of the app as an enum constant that carries its route string; routes are
 * lowercase, mostly hyphenated, and every route here is distinct.
 */
package com.veltavo.tve.ui.components.utils

/**
 * Constant names drop the hyphens, so a route cannot be rebuilt from the name, as WATCHLIVE with
 * "watch-live" next to VIDEOPLAYER with "videoplayer" shows.
 */
enum class NavPage(val route: String) {
    ABOUT("about"),
    ABOUTNIELSONMEASUREMENT("about-nielson-measurement"),
    ACCOUNT("account"),
    ACTIVATION("activation"),
    ACCOUNTMANAGEMENT("account-management"),
    ACCOUNTREGISTRATION("account-registration"),
    CHANNEL("channel"),
    CONTACTUS("contact-us"),
    HELPFAQ("help-faq"),
    HOME("home"),
    INTERESTPICKER("interest-picker"),
    LIVE("live"),
    MYLIST("my-list"),
    NAVIGATION("navigation"),
    ONNOW("on-now"),
    VIDEO("video"),
    VIDEOPLAYER("videoplayer"),
    PLAYLIST("playlist"),
    PREREGISTRATION("pre-registration"),
    PRIVACYPOLICY("privacy-policy"),
    REGISTRATION("registration"),
    SCHEDULE("schedule"),
    SEARCH("search"),
    SETTINGS("settings"),
    SHOW("show"),
    SHOWS("shows"),
    SPLASH("splash"),
    TERMSCONDITIONS("terms-conditions"),
    WATCHLIVE("watch-live"),
    WELCOME("welcome"),
    EXITMODAL("exit-modal"),
    SIGNINSUCCESS("sign-in-success"),
    APPINFO("app-info"),
    LINKTVPROVIDER("linktvprovider"),
    NETWORK("network"),
    NONE("none")

}
