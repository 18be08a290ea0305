// Stand-in for IronSource's logger (com.ironsource.mediationsdk.logger.IronSourceLogger and the
// logger object the SDK keeps), under the names the app calls: it writes to the Android log.
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public class IronSourceLogger {
    public enum IronSourceTag {
        API
    }

    // Logs a message; level 3 and up is an error.
    public void b(IronSourceTag tag, String message, int level) {
        Log.println(level >= 3 ? Log.ERROR : Log.INFO, "IronSource " + tag, message);
    }

    // Logs a failure.
    public void c(IronSourceTag tag, String message, Throwable throwable) {
        Log.e("IronSource " + tag, message, throwable);
    }
}
