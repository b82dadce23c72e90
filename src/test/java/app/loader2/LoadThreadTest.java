/*
 * Runs the gift loader against a local HTTP server and checks both the requests it sends and the
 * rows it stores. The server logs each request URI, answers the version file with JSON naming
 * version "v7", and answers any other path with a one-gift XML list. The two list configs read
 * from the assets are pointed at that server before LoadThread runs on the test thread. The
 * expected order is the version request with an empty version, then the app list and then the game
 * list, both asked with "v7".
 */
package app.loader2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.DatabaseBuilder;
import app.db.GiftEntity;
import app.db.TabManager;
import app.store.AppStore;
import gifts.GiftState;
import v2.IndexBarController;

/** The gift loader reads the gift-list setup of the assets, asks its server for the version, then for the list, and stores the gifts. */
@RunWith(RobolectricTestRunner.class)
public class LoadThreadTest {

    @Test
    public void fetchesTheVersionThenTheGiftListAndStoresIt() throws Exception {
        // The handler runs on the server's threads while the assertions read the list on the test
        // thread.
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port, which the test then reads from
        // server.getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(exchange.getRequestURI().toString());
            // The package name is built from the path without its leading slash, so a gift's id
            // shows which list it came from, for example "/giftAdList.xml" gives
            // "giftAdList.xml.one".
            String answer = path.equals("/giftAdVersion.xml") ? "{\"version\":\"v7\",\"classifyIntervals\":[]}"
                    : "<gifts><gift><title>One</title><packageName>" + path.substring(1) + ".one</packageName>"
                    + "<icon_imagePath>one.png</icon_imagePath><marketUrl>market://one</marketUrl></gift></gifts>";
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The finally block stops the server even when an assertion fails.
        try {
            IndexBarController controller = app.common.AppUtils.getSharedInstance();
            DatabaseBuilder apps = (DatabaseBuilder) controller.primaryDb;
            DatabaseBuilder games = (DatabaseBuilder) controller.secondaryDb;
            // Both configs must already be loaded from the assets before their addresses are
            // changed.
            assertTrue(apps.isComplete() && games.isComplete());
            assertEquals("giftListGame.xml", games.utmContent);
            // the shipped setup names this machine; the test's server has its own port
            String base = "http://localhost:" + server.getAddress().getPort() + "/";
            apps.name = base;
            apps.utmMedium = base;
            games.name = base;
            games.utmMedium = base;

            GiftState state = (GiftState) TabManager.getInstance().tabLayout;
            // run() is called directly rather than on a new thread, so every request and store has
            // ended when it returns.
            new LoadThread(state.loader, 1).run();

            String key = RuntimeEnvironment.getApplication().getPackageName();
            assertEquals("/giftAdVersion.xml?key=" + key + "&version=", asked.get(0));
            assertEquals("/giftAdList.xml?key=" + key + "&version=v7", asked.get(1));
            assertEquals("/giftListGame.xml?key=" + key + "&version=v7", asked.get(2));
            List<GiftEntity> stored = AppStore.getInstance().loadGiftsByVersion(RuntimeEnvironment.getApplication(), "v7");
            assertEquals(1, stored.size());
            // Only the app list's gift is stored under "v7", as its id shows.
            assertEquals("giftAdList.xml.one", stored.get(0).giftId);
            // The icon's relative path is joined to the server's base address.
            assertEquals(base + "one.png", stored.get(0).iconUrl);
        } finally {
            server.stop(0);
        }
    }
}
