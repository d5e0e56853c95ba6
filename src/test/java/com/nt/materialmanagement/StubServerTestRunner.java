package com.nt.materialmanagement;

import com.nt.stubserver.StubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

/**
 * Robolectric's runner with the stub server: the first runner in the JVM starts one StubServer and
 * points the app at it (system property base.url). The server's classes stay outside the sandbox,
 * so tests see the very State the server works on.
 */
public class StubServerTestRunner extends RobolectricTestRunner {

    private static String baseUrl;

    public StubServerTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        synchronized (StubServerTestRunner.class) {
            if (baseUrl == null) {
                try {
                    baseUrl = new StubServer().start();
                } catch (IOException e) {
                    throw new InitializationError(e);
                }
                System.setProperty("base.url", baseUrl);
            }
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.nt.stubserver.").build();
    }
}
