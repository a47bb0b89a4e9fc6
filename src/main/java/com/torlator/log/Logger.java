/*
 * Routes log calls through a level filter to a shared LogDelegator. Each call first checks
 * isLoggable, which combines this logger's own switch with the static global switch and default
 * level. Only then is the message joined or formatted and handed, with the tag and any throwable,
 * to the static delegator. The static settings are volatile and shared by every Logger, while
 * mEnabled belongs to one instance.
 */
package com.torlator.log;

import android.util.Log;

/**
 * Tagged logger. The plain methods (v, d, i, w, e, wtf) join their arguments into one message, so
 * nothing is built when the level is filtered out. The Format methods run String.format over
 * their arguments. A message passes when the logger is enabled, logging is globally enabled and
 * its level is at or above the default level.
 */
public class Logger {

    /**
     * Writes one log line. The default delegator writes to android.util.Log.
     */
    public interface LogDelegator {
        void println(Level level, String tag, String message, Throwable throwable);
    }

    private static class AndroidLogDelegator implements LogDelegator {
        @Override
        public void println(Level level, String tag, String message, Throwable throwable) {
            // ASSERT goes to Log.wtf, which takes the throwable itself; every other level is
            // written with Log.println, which has no throwable parameter, hence the stack trace
            // appended below.
            if (level == Level.ASSERT) {
                if (throwable != null) {
                    Log.wtf(tag, message, throwable);
                } else {
                    Log.wtf(tag, message);
                }
                return;
            }
            if (throwable != null) {
                message = message + '\n' + Log.getStackTraceString(throwable);
            }
            Log.println(level.getPriority(), tag, message);
        }

        @Override
        public String toString() {
            return "android.util.Log";
        }
    }

    /**
     * WARN by default, so with no change VERBOSE, DEBUG and INFO calls are dropped: DEBUG has
     * priority 3, below WARN's 5, while ERROR at 6 passes.
     */
    private static volatile Level sDefaultLogLevel = Level.WARN;
    private static volatile boolean sGloballyEnabled = true;
    private static volatile LogDelegator sDefaultLogDelegator = new AndroidLogDelegator();

    private final String mTag;
    private boolean mEnabled = true;

    public Logger(Class<?> clazz) {
        this(clazz.getSimpleName());
    }

    public Logger(String tag) {
        mTag = tag;
    }

    public static void setDefaultLogLevel(Level level) {
        sDefaultLogLevel = level;
    }

    public static Level getsDefaultLogLevel() {
        return sDefaultLogLevel;
    }

    public static void setGloballyEnabled(boolean enabled) {
        sGloballyEnabled = enabled;
    }

    public static boolean isGloballyEnabled() {
        return sGloballyEnabled;
    }

    public static LogDelegator getsDefaultLogDelegator() {
        return sDefaultLogDelegator;
    }

    /**
     * Turns this logger on or off; returns this logger so it can be chained on construction.
     */
    public Logger setEnabled(boolean enabled) {
        mEnabled = enabled;
        return this;
    }

    private boolean isLoggable(Level level) {
        // Example: with the default level set to ERROR, an enabled logger still drops w calls, and
        // setGloballyEnabled(false) silences every logger whatever its own flag.
        return mEnabled && sGloballyEnabled && level.isLoggableAt(sDefaultLogLevel);
    }

    // ---------------------------------------------------------------------------------------------
    // Joined messages
    // ---------------------------------------------------------------------------------------------

    public void v(Object... parts) {
        log(Level.VERBOSE, null, parts);
    }

    /**
     * A call like v("text", e) binds to this overload rather than the varargs one, since Java
     * prefers a non-varargs match, so the throwable reaches the delegator instead of being
     * appended as text.
     */
    public void v(String message, Throwable throwable) {
        log(Level.VERBOSE, throwable, message);
    }

    public void d(Object... parts) {
        log(Level.DEBUG, null, parts);
    }

    public void d(String message, Throwable throwable) {
        log(Level.DEBUG, throwable, message);
    }

    public void i(Object... parts) {
        log(Level.INFO, null, parts);
    }

    public void i(String message, Throwable throwable) {
        log(Level.INFO, throwable, message);
    }

    public void w(Object... parts) {
        log(Level.WARN, null, parts);
    }

    public void w(String message, Throwable throwable) {
        log(Level.WARN, throwable, message);
    }

    public void e(Object... parts) {
        log(Level.ERROR, null, parts);
    }

    public void e(String message, Throwable throwable) {
        log(Level.ERROR, throwable, message);
    }

    public void wtf(Object... parts) {
        log(Level.ASSERT, null, parts);
    }

    public void wtf(String message, Throwable throwable) {
        log(Level.ASSERT, throwable, message);
    }

    /**
     * The throwable comes first so any number of message parts can follow it.
     */
    public void wThrowable(Throwable throwable, Object... parts) {
        log(Level.WARN, throwable, parts);
    }

    public void eThrowable(Throwable throwable, Object... parts) {
        log(Level.ERROR, throwable, parts);
    }

    // ---------------------------------------------------------------------------------------------
    // Formatted messages
    // ---------------------------------------------------------------------------------------------

    public void vFormat(String format, Object... args) {
        logFormat(Level.VERBOSE, format, args);
    }

    public void dFormat(String format, Object... args) {
        logFormat(Level.DEBUG, format, args);
    }

    public void iFormat(String format, Object... args) {
        logFormat(Level.INFO, format, args);
    }

    public void wFormat(String format, Object... args) {
        logFormat(Level.WARN, format, args);
    }

    public void eFormat(String format, Object... args) {
        logFormat(Level.ERROR, format, args);
    }

    /**
     * Each part is appended with StringBuilder.append(Object), so a null part shows as "null" and
     * a null parts array gives an empty message; for example, parts "id=", 7 give "id=7".
     */
    private void log(Level level, Throwable throwable, Object... parts) {
        if (!isLoggable(level)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        sDefaultLogDelegator.println(level, mTag, sb.toString(), throwable);
    }

    private void logFormat(Level level, String format, Object... args) {
        if (!isLoggable(level)) {
            return;
        }
        // String.format uses the default locale and throws IllegalFormatException when the format
        // does not match its arguments, but only once the level has passed; throwables are never
        // passed on here.
        sDefaultLogDelegator.println(level, mTag, String.format(format, args), null);
    }
}
