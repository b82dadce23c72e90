/*
 * Runs ThemeManager.loadThemes against a local JDK HttpServer whose address is stored as the theme
 * server URL, serving a version file and a theme configuration. The loader answers through a
 * callback, first with the bundled themes and then with the result of the download; each test
 * polls the main looper until two answers arrive or about five seconds pass. One test serves a
 * real XML configuration and looks for its colour in the second answer; the other serves an HTML
 * page instead and expects the second answer to carry status 0.
 */
package skin;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.image.transform.ColorTheme;
import app.image.transform.ThemeManager;
import app.platform.Clock;
import app.settings.MusicPreferences;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A newer theme configuration on the theme server is downloaded and listed. */
@RunWith(RobolectricTestRunner.class)
public class ThemeConfigLoaderTest {

    private HttpServer server;

    /**
     * The stored URL is reset and the server stopped with no delay, so its port is released.
     */
    @After
    public void tearDown() {
        MusicPreferences.getInstance2().putStringPref("theme_server_url", "");
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(String path, String body) {
        serve(path, body, null);
    }

    /**
     * Serves a fixed body with status 200 at the given path, setting the Content-Type header only
     * when a type is given. The body is sent with its exact byte length and the stream is closed,
     * which ends the exchange.
     */
    private void serve(String path, String body, String type) {
        server.createContext(path, exchange -> {
            if (type != null) {
                exchange.getResponseHeaders().set("Content-Type", type);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    @Test
    public void newerServerConfigurationIsDownloaded() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        serve("/themes/theme_config_version.json", "{\"code\": \"200\", \"interval\": \"48\"}");
        serve("/themes/theme_config.xml", "<themes><group name=\"Colors\">"
                + "<gradient topColor=\"#FF102030\" bottomColor=\"#FF405060\" themeColor=\"#FF405060\" />"
                + "</group></themes>");
        server.start();
        MusicPreferences.getInstance2().putStringPref("theme_server_url",
                "http://localhost:" + server.getAddress().getPort() + "/themes/");

        List<ThemeCollection> results = new ArrayList<>();
        // Only callbacks with status 1 are kept, their data being a ThemeCollection.
        ThemeManager.loadThemes(RuntimeEnvironment.getApplication(), 0, (Clock clock) -> {
            if (clock.status == 1) {
                results.add((ThemeCollection) clock.data);
            }
        });
        // A ColorTheme holding the served gradient's top and bottom colours, compared through
        // contains against each answer's colours.
        ColorTheme served = new ColorTheme();
        served.leftTopColor = 0xFF102030;
        served.rightBottomColor = 0xFF405060;
        // the bundled themes come first, then the downloaded ones
        for (int i = 0; i < 100 && results.size() < 2; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("bundled themes listed", !results.isEmpty() && !results.get(0).colors.contains(served));
        assertTrue("downloaded themes listed", results.size() == 2 && results.get(1).colors.contains(served));
    }

    @Test
    public void pageServedInPlaceOfTheConfigurationIsNotTaken() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        serve("/themes/theme_config_version.json", "{\"code\": \"200\", \"interval\": \"48\"}");
        // a sign-in page answers in place of the file
        serve("/themes/theme_config.xml", "<html><body>Sign in</body></html>", "text/html; charset=utf-8");
        server.start();
        MusicPreferences.getInstance2().putStringPref("theme_server_url",
                "http://localhost:" + server.getAddress().getPort() + "/themes/");

        List<Clock> results = new ArrayList<>();
        ThemeManager.loadThemes(RuntimeEnvironment.getApplication(), 0, results::add);
        for (int i = 0; i < 100 && results.size() < 2; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("bundled themes listed", !results.isEmpty() && results.get(0).status == 1);
        assertTrue("the page is not listed as the downloaded themes", results.size() == 2 && results.get(1).status == 0);
    }
}
