/*
 * Robolectric runner that leaves the stubs.server package to the normal class loader rather than
 * each sandbox's instrumenting one. As a result, every sandbox and the test share one copy of
 * those classes and their static fields.
 */
package villa.livevideochat.randomcall.videocall;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with the servers of stubs/server loaded outside the sandboxes: one set of servers on
 * this machine serves every sandbox (SDK 35, and SDK 30 for the chat jobs) and the test's own peers.
 */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from the default configuration for the method and only adds this exclusion.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubs.server").build();
    }
}
