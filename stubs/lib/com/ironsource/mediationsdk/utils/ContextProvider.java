// Stand-in for IronSource's com.ironsource.mediationsdk.utils.ContextProvider, under the names the
// app calls: the current activity and the SDK parts that follow its lifecycle (none registers here).
package com.ironsource.mediationsdk.utils;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ContextProvider {
    public interface ContextLifeCycleListener {
        void onPause(Activity activity);

        void onResume(Activity activity);
    }

    private static final ContextProvider instance = new ContextProvider();

    public static ContextProvider b() {
        return instance;
    }

    // The activity last resumed.
    public Activity a;
    public final Map<String, ContextLifeCycleListener> c = new ConcurrentHashMap<>();
}
