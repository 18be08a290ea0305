/*
 * A base activity that, after the normal AppCompat handling of onPause and onResume, notifies
 * every listener registered in the IronSource ContextProvider and sets a Boolean on the SDK
 * object's f field when f is present. Any Throwable raised during this is caught and handed to g.c
 * with the method name, so an SDK failure never breaks the activity lifecycle.
 */
package app.handlers;

import com.ironsource.mediationsdk.IronSourceObject;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.utils.ContextProvider;

// Forwards the activity lifecycle to the IronSource SDK.
public class AdLifecycleActivity extends androidx.appcompat.app.AppCompatActivity {
    @Override
    public void onPause() {
        // super runs first, as Android requires for lifecycle callbacks; without it the framework
        // throws SuperNotCalledException.
        super.onPause();
        IronSourceObject ironSourceObject = IronSourceObject.IronSourceObjectLoader.a;
        IronSourceLogger.IronSourceTag tag = IronSourceLogger.IronSourceTag.API;
        try {
            ironSourceObject.g.b(tag, "onPause()", 1);
            ContextProvider contextProvider = ContextProvider.b();
            for (ContextProvider.ContextLifeCycleListener listener : contextProvider.c.values()) {
                listener.onPause(this);
            }
            // f may be null, so the flag is written only when f exists; pausing stores FALSE.
            if (ironSourceObject.f != null) {
                ironSourceObject.f.k = Boolean.FALSE;
            }
        } catch (Throwable e) {
            ironSourceObject.g.c(tag, "onPause()", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSourceObject ironSourceObject = IronSourceObject.IronSourceObjectLoader.a;
        IronSourceLogger.IronSourceTag tag = IronSourceLogger.IronSourceTag.API;
        try {
            ironSourceObject.g.b(tag, "onResume()", 1);
            ContextProvider contextProvider = ContextProvider.b();
            // The provider's a field is set to this activity before the loop, and each listener
            // receives that stored value.
            contextProvider.a = this;
            for (ContextProvider.ContextLifeCycleListener listener : contextProvider.c.values()) {
                listener.onResume(contextProvider.a);
            }
            if (ironSourceObject.f != null) {
                // Resuming stores TRUE in the same field that onPause sets to FALSE.
                ironSourceObject.f.k = Boolean.TRUE;
            }
        } catch (Throwable e) {
            ironSourceObject.g.c(tag, "onResume()", e);
        }
    }
}
