package com.belririx.gfc;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the app's Apache HttpClient 4.5 taken whole from the class path: android-all
 * carries a few legacy org.apache.http classes of its own (its https socket factory among them),
 * which don't fit the 4.5 client that RemoteCommand uses for https.
 */
public class HttpClientRunner extends RobolectricTestRunner {

    public HttpClientRunner(Class<?> theTestClass) throws InitializationError {
        super(theTestClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod theMethod) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(theMethod))
                .doNotAcquirePackage("org.apache.http")
                .build();
    }
}
