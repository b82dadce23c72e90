/*
 * Runs a local HTTP server that serves a changeable XML body and counts requests, then drives the
 * static version check against it. The calls are ordered: a null URL, a body with no version, a
 * body naming version 12 checked from 10, then a check from 12. The final request count shows
 * which of these calls reached the server.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The update check reads the latest app version from a server once and compares it with ours. */
@RunWith(RobolectricTestRunner.class)
public class AppVersionCheckerTest {

    @Test
    public void asksTheServerOnceAndTellsWhetherANewerVersionIsOut() throws Exception {
        // A one-element array lets the handler lambda see a body swapped in later, since a lambda
        // can capture only effectively final locals.
        final String[] answer = {"<config><item/></config>"};
        final AtomicInteger requests = new AtomicInteger();
        // Port 0 asks the system for a free port, read back through getAddress when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/version.xml";
            // With a null URL the result is 1, and the final count of 2 shows no request was sent.
            assertEquals(1, AppVersionChecker.checkUpdateState(10, null));
            // no version in the answer: nothing is known, and the next check asks again
            assertEquals(0, AppVersionChecker.checkUpdateState(10, url));
            assertFalse(AppVersionChecker.isUpdateStateSet());

            answer[0] = "<config><item app_version=\"12\"/></config>";
            // Server version 12 against our 10 gives 2 and marks the state as set.
            assertEquals(2, AppVersionChecker.checkUpdateState(10, url));
            assertTrue(AppVersionChecker.isUpdateStateSet());
            // From version 12 the result stays 2 while the count stays 2, so this call is answered
            // from the stored state without a request.
            assertEquals(2, AppVersionChecker.checkUpdateState(12, url));
            assertEquals(2, requests.get());
        } finally {
            // Stops with no delay, and in finally, so the port is freed even when an assertion
            // fails.
            server.stop(0);
        }
    }
}
