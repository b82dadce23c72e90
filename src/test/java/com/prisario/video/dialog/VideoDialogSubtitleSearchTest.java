/*
 * Tests the player's online subtitle search against a local HttpServer that is started once for
 * the class on a loopback port. Its /xmlrpc context records each request body in calls and answers
 * by method name: LogIn gets loginAnswer, SearchSubtitles gets a four-entry list or an empty one,
 * and anything else gets a bare 200 status. /files/1.gz serves SRT gzip-compressed, or a 404.
 * setUp resets the switches and points subtitle_search_url at the server. openSearch() and
 * search() walk the UI from the more panel to a search, and the tests read the recorded calls, the
 * dialogs and the current track.
 */
package com.prisario.video.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.loading.LoadingDialog;
import app.player.menu.PlayerMoreViewHolder;
import app.player2.AppSettings;
import app.playback.PlayerManager;
import app.router.StringPair;
import app.support.AppHelper;
import app.thread.TaskExecutor;
import audio.mp3.music.player.R;
import com.prisario.video.activity.VideoFixture;
import com.prisario.video.activity.VideoMainActivity;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.activity.fragment.FragmentVideoPlayMore;
import subtitle.search.SubtitleInfo;

/** The player's online subtitle search: asks the XML-RPC service of the subtitle_search_url setting, lists what it finds, downloads the pick and hands it to the player. */
@RunWith(RobolectricTestRunner.class)
public class VideoDialogSubtitleSearchTest {
    /**
     * Two cues in SRT form with LF line ends. A test expects the saved file to hold the same text
     * with CRLF line ends.
     */
    private static final String SRT = "1\n00:00:01,000 --> 00:00:02,500\nHello there\n\n2\n00:00:03,000 --> 00:00:04,000\nBye\n";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** One server for the class: the program builds its XML-RPC client once, on the first address it reads. */
    private static HttpServer server;
    private static String base;
    /**
     * The list is synchronized because the server's handler threads add to it while the test
     * thread reads it.
     */
    private static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * These are per-test switches read by the handlers, and setUp resets all of them.
     */
    private static String loginAnswer;
    private static boolean nameFindsNothing;
    private static boolean downloadFails;
    /** While set, a failing download waits for it to count down. */
    private static CountDownLatch failLater;
    /**
     * The successful LogIn reply has status 200 OK and token tok1, which the search request must
     * then carry.
     */
    private static final String LOGIN_OK = struct("<member><name>status</name><value><string>200 OK</string></value></member>"
            + "<member><name>token</name><value><string>tok1</string></value></member>");

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/xmlrpc", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            calls.add(body);
            String answer;
            // Requests are told apart by substring checks on the raw XML body. The empty answer
            // goes only to a name search, one with a query member, while nameFindsNothing is set,
            // so a later hash search still gets the list.
            if (body.contains("<methodName>LogIn</methodName>")) {
                answer = loginAnswer;
            } else if (body.contains("<methodName>SearchSubtitles</methodName>") && nameFindsNothing && body.contains("<name>query</name>")) {
                answer = struct("<member><name>status</name><value><string>200 OK</string></value></member>"
                        + "<member><name>data</name><value><array><data></data></array></value></member>");
            } else if (body.contains("<methodName>SearchSubtitles</methodName>")) {
                // The tests expect only entries 1 and 4 of these four in the results. Only entry
                // 1's link is served by a context below.
                answer = struct("<member><name>status</name><value><string>200 OK</string></value></member>"
                        + "<member><name>data</name><value><array><data>"
                        + entry("1", "trip.en.srt", "srt", "40", base + "/files/1.gz")
                        + entry("2", "trip.en.xml", "xml", "50", base + "/files/2.gz") // no parser for xml: left out
                        + entry("3", "trip.fr.srt", "srt", "many", base + "/files/3.gz") // size not a number: left out
                        + entry("4", "trip.tr.smi", "SMI", "60", base + "/files/4.gz") // a format in capitals
                        + "</data></array></value></member>");
            } else {
                answer = struct("<member><name>status</name><value><string>200 OK</string></value></member>");
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/xml");
            // The headers give the exact byte length of the body, and closing the exchange
            // finishes the response.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        // Serves only the first entry's file. With downloadFails set it answers 404, and the -1
        // length means no body.
        server.createContext("/files/1.gz", exchange -> {
            if (downloadFails) {
                try {
                    // With failLater set, the failure waits up to 10 s, so a test can act while
                    // the download is still running.
                    if (failLater != null) failLater.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag set, and the 404 is still sent afterwards.
                    Thread.currentThread().interrupt();
                }
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // The SRT text is compressed in memory so that the response length is known before the
            // headers go out.
            ByteArrayOutputStream gz = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
                out.write(SRT.getBytes(StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(200, gz.size());
            exchange.getResponseBody().write(gz.toByteArray());
            exchange.close();
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
        // The server and these static fields outlive each test, so every switch is reset here.
        calls.clear();
        loginAnswer = LOGIN_OK;
        nameFindsNothing = false;
        downloadFails = false;
        failLater = null;
        // the settings singleton keeps its preferences from the test before: start them afresh
        AppSettings.getInstance().preferences.edit().clear().putString("subtitle_search_url", base + "/xmlrpc").commit();
    }

    /** Lets the player's worker and the IO pool finish the loads that this test started, and runs what they post, so that none of it is left for the next test. */
    @After
    public void settle() throws InterruptedException {
        ThreadPoolExecutor worker = (ThreadPoolExecutor) ((TaskExecutor) PlayerManager.getInstance().playerController.executor).target;
        VideoFixture.waitForPools(worker, AppHelper.getIoExecutor());
    }

    /**
     * Wraps struct members in a complete XML-RPC methodResponse with one parameter.
     */
    private static String struct(String members) {
        return "<?xml version=\"1.0\"?><methodResponse><params><param><value><struct>" + members
                + "</struct></value></param></params></methodResponse>";
    }

    /**
     * Builds one search result as an XML-RPC struct of string members. The encoding, language code
     * and language name are the same for every entry.
     */
    private static String entry(String id, String name, String format, String size, String link) {
        String[][] fields = {{"IDSubtitleFile", id}, {"SubFileName", name}, {"SubEncoding", "UTF-8"}, {"SubFormat", format},
                {"ISO639", "en"}, {"LanguageName", "English"}, {"SubSize", size}, {"SubDownloadLink", link}};
        StringBuilder sb = new StringBuilder("<value><struct>");
        for (String[] f : fields) {
            sb.append("<member><name>").append(f[0]).append("</name><value><string>").append(f[1]).append("</string></value></member>");
        }
        return sb.append("</struct></value>").toString();
    }

    /**
     * Returns the first fragment of the given type, or null when there is none. Tests assert on
     * both outcomes.
     */
    private static <T extends Fragment> T find(VideoPlayActivity player, Class<T> type) {
        for (Fragment f : player.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Runs the main looper until the condition holds; the network threads get up to 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of 10 ms sleep give the background threads about 10 s, and each round runs
        // what they posted to the main looper. The final check fails the test if the time ran out.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition reached", done.getAsBoolean());
    }

    /** Opens the player on a stored video, then its more menu's subtitle row and the panel's download button. */
    private VideoPlayActivity openSearch() throws Exception {
        // Stores the video and opens it through the main activity, as the other player tests do.
        File video = new File(dir.getRoot(), "Movies/trip.mp4");
        VideoFixture.store(video);
        Intent byPath = new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class).putExtra("videoPath", video.getPath());
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class, byPath).setup().get();
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        player.findViewById(R.id.video_overlay_setting).performClick(); // the first tap brings up the hidden controls
        player.findViewById(R.id.video_overlay_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView items = find(player, FragmentVideoPlayMore.class).recyclerView;
        items.measure(0, 0);
        items.layout(0, 0, 480, 2000);
        // Taps every laid-out row whose title is the subtitle entry and skips positions that have
        // no holder.
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            PlayerMoreViewHolder row = (PlayerMoreViewHolder) items.findViewHolderForAdapterPosition(i);
            if (row != null && row.itemType == R.string.video_subtitle) row.itemView.findViewById(R.id.root).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The download button is looked up from the window's decor view rather than from a
        // fragment.
        player.getWindow().getDecorView().findViewById(R.id.subtitle_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    /** Opens the search and searches. */
    private VideoPlayActivity search() throws Exception {
        VideoPlayActivity player = openSearch();
        VideoDialogSubtitleSearch searchDialog = find(player, VideoDialogSubtitleSearch.class);
        // The search field starts with the video's name without its extension.
        assertEquals("trip", searchDialog.searchEdit.getText().toString());
        // the language link opens the language choice; French is added to the chosen languages
        Spanned languageText = (Spanned) searchDialog.languageView.getText();
        // The language text carries a ClickableSpan, and calling the first span's onClick acts as
        // a tap on the link.
        languageText.getSpans(0, languageText.length(), ClickableSpan.class)[0].onClick(searchDialog.languageView);
        shadowOf(Looper.getMainLooper()).idle();
        DialogSubtitleLanguage languages = find(player, DialogSubtitleLanguage.class);
        RecyclerView all = languages.getView().findViewById(R.id.subtitle_language_recycler2);
        // Scans allLanguages for the pair whose second value is fr, and that index is the French
        // row's adapter position.
        int french = 0;
        while (!"fr".equals(((StringPair) languages.allLanguages.get(french)).second)) french++;
        // Scrolling, then measuring and laying out, gives the French row a view holder before it
        // is tapped.
        all.scrollToPosition(french);
        all.measure(0, 0);
        all.layout(0, 0, 480, 800);
        all.findViewHolderForAdapterPosition(french).itemView.performClick();
        languages.getView().findViewById(R.id.subtitle_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the search dialog starts the search with the field's query and the chosen
        // languages.
        searchDialog.getView().findViewById(R.id.subtitle_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    @Test
    public void aFoundSubtitleIsListedDownloadedAndHandedToThePlayer() throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR")); // the format in capitals is listed under Turkish too
        VideoPlayActivity player;
        VideoDialogSubtitleSearchResult results;
        try {
            player = search();
            await(() -> find(player, VideoDialogSubtitleSearchResult.class) != null);
            results = find(player, VideoDialogSubtitleSearchResult.class);
        } finally {
            Locale.setDefault(before);
        }
        // Two results remain: the srt entry 1 first, then the SMI entry 4.
        assertEquals(2, results.results.size());
        assertEquals("trip.tr.smi", ((SubtitleInfo) results.results.get(1)).title);
        // calls is in request order: the login, then the search carrying the query, the session
        // token tok1 and fr as sublanguageid, then the logout.
        assertTrue(calls.get(0).contains("<methodName>LogIn</methodName>"));
        assertTrue(calls.get(1), calls.get(1).contains("<name>query</name><value>trip</value>") && calls.get(1).contains("tok1")
                && calls.get(1).contains("<name>sublanguageid</name><value>fr</value>"));
        assertTrue("the session ends with the search", calls.get(2).contains("<methodName>LogOut</methodName>"));

        RecyclerView list = results.getView().findViewById(R.id.subtitle_search_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Picks the first result, entry 1, whose link is the only file the server serves, and
        // confirms it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        results.getView().findViewById(R.id.subtitle_confirm).performClick();
        // The download has finished once the current track's lrc path is set.
        await(() -> PlayerManager.getInstance().getCurrentTrack().lrc != null);

        File saved = new File(PlayerManager.getInstance().getCurrentTrack().lrc);
        assertEquals("trip.en.srt", saved.getName());
        // The saved file holds the served SRT with each LF turned into CRLF.
        assertEquals(SRT.replace("\n", "\r\n"), new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertEquals(player.getString(R.string.video_subtitle_download_succeed, "trip.en.srt"), ShadowToast.getTextOfLatestToast());
        assertNull("the waiting dialog is closed", find(player, VideoDialogSubtitleProgress.class));
        // Exactly one LoadingDialog was shown during the flow, and it is no longer showing.
        List<Dialog> loading = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingDialog).collect(Collectors.toList());
        assertEquals(1, loading.size());
        assertFalse("and the loading dialog", loading.get(0).isShowing());
        await(() -> player.subtitleView.listener != null); // the player loads the new file into its subtitle view
        // At 1500 ms the first cue, which runs from 1000 to 2500 ms, is the one shown.
        player.subtitleView.setCurrentTime(1500);
        assertEquals("Hello there", player.subtitleView.getText().toString());
    }

    /** A download that fails leaves the video with the subtitle it had. */
    @Test
    public void aFailedDownloadKeepsTheSubtitleTheVideoHad() throws Exception {
        downloadFails = true;
        File old = dir.newFile("old.srt");
        VideoPlayActivity player = pickAndDownload(old);
        String failed = player.getString(R.string.video_subtitle_download_failed, "trip.en.srt");
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast, the current track's lrc must still be the old file's path.
        assertEquals(old.getPath(), PlayerManager.getInstance().getCurrentTrack().lrc);
    }

    /** So does one that fails after the video went on in the floating window. */
    @Test
    public void aDownloadFailingInTheFloatingWindowKeepsTheSubtitle() throws Exception {
        downloadFails = true;
        failLater = new CountDownLatch(1);
        // Grants overlay permission and clears the stored floating window before the float button
        // is tapped.
        ShadowSettings.setCanDrawOverlays(true);
        PlayerManager.getInstance().floatWindow = null;
        // This video gets media info so that it can play on in the floating window after the
        // player closes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(dir.getRoot(), "Movies/trip.mp4").getPath()), new ShadowMediaPlayer.MediaInfo(61000, 0));
        File old = dir.newFile("old.srt");
        VideoPlayActivity player = pickAndDownload(old);
        player.findViewById(R.id.video_overlay_float).performClick(); // the first tap brings up the hidden controls
        shadowOf(Looper.getMainLooper()).idle();
        player.findViewById(R.id.video_overlay_float).performClick(); // the video goes on in the window while the download runs
        shadowOf(Looper.getMainLooper()).idle();
        // The player is already finishing when the latch releases the 404, so the failure is
        // handled after the activity has gone.
        assertTrue(player.isFinishing());
        failLater.countDown();
        String failed = player.getString(R.string.video_subtitle_download_failed, "trip.en.srt");
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(old.getPath(), PlayerManager.getInstance().getCurrentTrack().lrc);
    }

    /** Searches for a video that has the subtitle file old set, picks the first subtitle found and downloads it. */
    private VideoPlayActivity pickAndDownload(File old) throws Exception {
        VideoPlayActivity player = search();
        // The old subtitle file gets real SRT content before it is set on the current track.
        Files.write(old.toPath(), SRT.getBytes(StandardCharsets.UTF_8));
        com.bumptech.glide.d_2.setSubtitle(PlayerManager.getInstance().getCurrentTrack(), old.getPath()); // as a chosen subtitle file is set
        // Results arrive from the network threads, so the result dialog is awaited before its list
        // is laid out.
        await(() -> find(player, VideoDialogSubtitleSearchResult.class) != null);
        VideoDialogSubtitleSearchResult results = find(player, VideoDialogSubtitleSearchResult.class);
        RecyclerView list = results.getView().findViewById(R.id.subtitle_search_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        results.getView().findViewById(R.id.subtitle_confirm).performClick();
        return player;
    }

    /** The search field starts with the video's name, and its clear button empties it for another. */
    @Test
    public void theClearButtonEmptiesTheSearchField() throws Exception {
        EditText edit = find(openSearch(), VideoDialogSubtitleSearch.class).searchEdit;
        assertEquals("trip", edit.getText().toString());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The touch goes down and then up at half the right padding's width in from the right
            // edge and at mid-height.
            MotionEvent event = MotionEvent.obtain(0, 0, action, edit.getWidth() - edit.getPaddingRight() / 2f, edit.getHeight() / 2f, 0);
            edit.dispatchTouchEvent(event);
            event.recycle();
        }
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void aRefusedLoginEndsTheSearchWithNothingFound() throws Exception {
        // A 401 status in the login reply refuses the session.
        loginAnswer = struct("<member><name>status</name><value><string>401 Unauthorized</string></value></member>");
        VideoPlayActivity player = search();
        await(() -> find(player, VideoDialogSubtitleProgress.class) == null);
        assertEquals(player.getString(R.string.video_subtitle_none), ShadowToast.getTextOfLatestToast());
        assertNull(find(player, VideoDialogSubtitleSearchResult.class));
        // Only the login request reaches the server: no search and no logout follow the refusal.
        assertEquals(1, calls.size());
    }

    @Test
    public void aVideoWhoseNameFindsNothingIsSearchedByItsHash() throws Exception {
        nameFindsNothing = true;
        File video = new File(dir.getRoot(), "Movies/trip.mp4");
        video.getParentFile().mkdirs();
        // The video is written as 200000 bytes so that the hash search can send that size, while
        // nameFindsNothing makes the name search come back empty.
        Files.write(video.toPath(), new byte[200000]);
        VideoPlayActivity player = search();
        await(() -> find(player, VideoDialogSubtitleSearchResult.class) != null);
        assertEquals(2, find(player, VideoDialogSubtitleSearchResult.class).results.size());
        // The third request is the second search, sent with a moviehash member and a moviebytesize
        // of 200000, the file's length.
        assertTrue(calls.get(2), calls.get(2).contains("<name>moviehash</name>") && calls.get(2).contains("<name>moviebytesize</name><value>200000</value>"));
    }

    /** The waiting dialog keeps its search when the player comes back from its saved state, as after the system ended the app in the background. */
    @Test
    public void theWaitingDialogKeepsItsSearchAcrossASavedState() throws Exception {
        // This test needs no server, so the address is removed before the search starts.
        AppSettings.getInstance().preferences.edit().remove("subtitle_search_url").commit();
        VideoPlayActivity player = openSearch();
        find(player, VideoDialogSubtitleSearch.class).getView().findViewById(R.id.subtitle_confirm).performClick();
        Bundle saved = new Bundle();
        player.onSaveInstanceState(saved);
        // Writing the bundle to a Parcel and reading it back checks that the saved state survives
        // marshalling, as it must when the system restores the process.
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restoredState = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        await(() -> find(player, VideoDialogSubtitleProgress.class) == null); // the search without an address finds nothing
        // A new player is built with the old intent and the restored bundle, and the waiting
        // dialog found in it comes from that saved state.
        VideoPlayActivity restored = Robolectric.buildActivity(VideoPlayActivity.class, player.getIntent()).setup(restoredState).get();
        VideoDialogSubtitleProgress waiting = find(restored, VideoDialogSubtitleProgress.class);
        // The restored request still holds the values the search started with: languageCode reads
        // trip, and the first results pair's second value is en.
        assertEquals("trip", waiting.request.languageCode);
        assertEquals("en", ((StringPair) waiting.request.results.get(0)).second);
    }
}
