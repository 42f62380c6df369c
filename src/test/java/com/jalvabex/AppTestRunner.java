package com.jalvabex;

import com.jalvabex.stub.StubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Starts the stand-in server once per run, before any application is created, and points the app
 * at it. The server's classes are shared with the sandboxes so that tests reach the same server.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public static final StubServer server = startServer();

    private static StubServer startServer() {
        StubServer s = StubServer.start();
        System.setProperty("jalvabex.base_url", s.url());
        System.setProperty("jalvabex.social_api_url", s.url());
        return s;
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(AppTestRunner.class)
                .doNotAcquirePackage("com.jalvabex.stub")
                .doNotAcquirePackage("com.google.gson")
                .build();
    }
}
