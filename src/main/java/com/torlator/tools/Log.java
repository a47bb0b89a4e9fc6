/*
 * Each v, d, i, w, e and wtf overload forwards to println with a fixed Level, passing the
 * Throwable or null. println drops the message unless logging is globally enabled and the level
 * passes Logger's default level, then hands it to Logger's default delegator. No level or
 * delegator is stored here, so changes made through Logger take effect on the next call.
 */
package com.torlator.tools;

import com.torlator.log.Level;
import com.torlator.log.Logger;

/**
 * Static, tag-based logging in the form of android.util.Log. Messages go through the same level
 * filter and delegator as {@link Logger}, so the level set with Logger.setDefaultLogLevel applies
 * to both.
 */
public final class Log {

    private Log() {
    }

    public static void v(String tag, String msg) {
        println(Level.VERBOSE, tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable tr) {
        println(Level.VERBOSE, tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        println(Level.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        println(Level.DEBUG, tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        println(Level.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        println(Level.INFO, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        println(Level.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        println(Level.WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        println(Level.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        println(Level.ERROR, tag, msg, tr);
    }

    /**
     * wtf maps to Level.ASSERT and passes the same filter as every other level.
     */
    public static void wtf(String tag, String msg) {
        println(Level.ASSERT, tag, msg, null);
    }

    public static void wtf(String tag, String msg, Throwable tr) {
        println(Level.ASSERT, tag, msg, tr);
    }

    /**
     * String.valueOf turns a null message into the text "null", so the delegator never receives a
     * null message. The Throwable is passed as given and may be null.
     */
    private static void println(Level level, String tag, String msg, Throwable tr) {
        if (Logger.isGloballyEnabled() && level.isLoggableAt(Logger.getsDefaultLogLevel())) {
            Logger.getsDefaultLogDelegator().println(level, tag, String.valueOf(msg), tr);
        }
    }
}
