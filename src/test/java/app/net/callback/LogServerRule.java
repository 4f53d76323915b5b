package app.net.callback;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.rules.ExternalResource;

/**
 * A local MockWebServer for the log uploader. The uploader keeps the address its code names (logapi.example); the
 * JVM's standard proxy setting sends that host's requests here.
 */
public class LogServerRule extends ExternalResource {

    public final MockWebServer server = new MockWebServer();

    @Override
    protected void before() throws Throwable {
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @Override
    protected void after() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        try {
            server.shutdown();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
