package com.valdedex.cailiaoyuan;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.net.BindException;
import java.net.URI;

import stubserver.Server;

/**
 * Robolectric, with the replacement server started once in this JVM on the address of the
 * setting cailiao.server, and kept outside the sandboxes so that every test sees one server.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws Exception {
        super(testClass);
        try {
            Server.start(URI.create(System.getProperty("cailiao.server")).getPort());
        } catch (BindException alreadyRunning) {
            // a server started by hand on that address answers instead
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .build();
    }
}
