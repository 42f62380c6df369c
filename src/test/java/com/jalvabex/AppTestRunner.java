package com.jalvabex;

import android.os.Environment;

import com.jalvabex.device.MediaStoreProvider;
import com.jalvabex.stub.StubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Method;

/**
 * Starts the stand-in server once per run, before any application is created, and points the app
 * at it. The server's classes are shared with the sandboxes so that tests reach the same server.
 * Before each test the device's parts are set up: its MediaStore, and the public folders in external storage.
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

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Device.class;
    }

    public static class Device extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            super.beforeTest(method);
            Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
            ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        }
    }
}
