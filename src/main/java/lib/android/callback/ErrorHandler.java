/*
 * Callback contract receiving a thrown error along with a CrashReporter.
 */
package lib.android.callback;

public interface ErrorHandler {
	public void onError(CrashReporter errorReporter, Throwable ex);
}
