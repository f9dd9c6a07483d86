/*
 * Chains crash handling. The single instance installs itself as the default uncaught-exception
 * handler when it is first created. It passes each crash to the optional ErrorHandler and then to
 * whichever handler was the default before.
 */
package lib.android.callback;

import android.content.Context;

/**
 * The default uncaught-exception handler: each crash goes to the ErrorHandler, then to the
 * handler that was installed before.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static CrashReporter instance;
    private final Thread.UncaughtExceptionHandler previous;
    private ErrorHandler errorHandler;

    private CrashReporter() {
        // Read before this object is installed, so previous never points back at it; creating the
        // instance only once keeps the chain from growing.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static synchronized CrashReporter getInstance(Context context) {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (errorHandler != null) {
            errorHandler.onError(this, ex);
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
