/*
 * Static log front for the whole app: setTag and setEnabled change a shared tag and switch that
 * every later call reads.
 */
package lib.android.config;

import android.util.Log;

/**
 * Logs under one tag while enabled; log() is the verbose level and also needs
 * DebugFlags.verboseEnabled. The message is formatted only when args are given.
 */
public class Logger {
    private static String tag = "Logger";
    private static boolean enabled = true;

    public static void setTag(String tag) {
        Logger.tag = tag;
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    private static String format(String fmt, Object... args) {
        // Skipping String.format when there are no args lets a literal percent sign through:
        // debug("50%") logs 50%, where format would throw; a null fmt logs the text null.
        return String.valueOf(args.length == 0 ? fmt : String.format(fmt, args));
    }

    public static void debug(String fmt, Object... args) {
        if (enabled) Log.d(tag, format(fmt, args));
    }

    public static void error(String fmt, Object... args) {
        if (enabled) Log.e(tag, format(fmt, args));
    }

    public static void info(String fmt, Object... args) {
        if (enabled) Log.i(tag, format(fmt, args));
    }

    public static void log(String fmt, Object... args) {
        // Both switches must be on for verbose output.
        if (enabled && DebugFlags.verboseEnabled) Log.v(tag, format(fmt, args));
    }
}
