/*
 * Global mutable switches for debug and verbose output, both off initially.
 */
package lib.android.config;

public class DebugFlags {
	public static boolean debugEnabled = false;
	public static boolean verboseEnabled = false;
}
