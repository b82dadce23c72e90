/*
 * Exercises ActivityArtworkSearch against a local com.sun HttpServer whose address is stored as
 * the artwork search URL. Each test drives a long press on a picture through the shadow WebView
 * and the page handler, which opens DialogArtworkDownload. The dialog either fails on a path the
 * server lacks or downloads /cover.png, and the crop result for that picture is fed back through
 * onActivityResult. Two flows reach the search screen: the newer artwork picker over MusicStore
 * and the older ArtworkManageDialog2 over MusicDatabase. Each flow waits for the song's stored
 * artwork path to equal the cropped file.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import app.config.ActivityDialogs;
import app.dialog2.ArtworkManageDialog2;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.executor.MusicDatabase;
import app.loader.AppUtils;
import app.music.data.MusicStore;
import app.settings.MusicPreferences;
import app.util2.ComponentHolder;
import artwork.ArtworkPickerDialog;
import audio.mp3.music.player.R;

import com.prisario.crop.UCropActivity;
import com.prisario.music.dialog.DialogArtworkDownload;
import com.prisario.music.model.image.artwork.ArtworkRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/**
 * The artwork web search opens at the set search address for the song; a long-pressed picture is
 * downloaded from it, cropped, and saved as the song's artwork.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityArtworkSearchTest {

    /**
     * Kept so that tearDown can stop whichever server the test started.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // Overwrites the search address that serveCover stored, so it does not carry into later
        // tests.
        MusicPreferences.getInstance2().putStringPref("artwork_search_url", "");
        if (server != null) {
            server.stop(0);
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each of up to 250 rounds advances the main looper 20 ms and also sleeps 20 ms of real
        // time, so work on other threads can progress; after about 5 s the final assert fails.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A long press on a picture of the page opens the download dialog for it. */
    static DialogArtworkDownload longPressPicture(ActivityArtworkSearch activity, String url) throws Exception {
        WebView page = activity.webView.webView;
        // Type 5 is WebView.HitTestResult.IMAGE_TYPE, so the press lands on a picture at url.
        WebView.HitTestResult hit = ShadowWebView.createHitTestResult(5, url);
        Shadows.shadowOf(page).setHitTestResult(hit);
        app.core2.ViewUtils.lastActionTime = 0; // the tap debounce's last tap may come from the other test's clock
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The long-click listener must report the press as handled.
        assertTrue(Shadows.shadowOf(page).getOnLongClickListener().onLongClick(page));
        // the web engine answers requestFocusNodeHref by sending the message to the page's handler
        ((Handler) ((ComponentHolder) activity.webView.callback).third).obtainMessage(5, hit).sendToTarget();
        // The download dialog is taken as the first fragment once one appears.
        waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        return (DialogArtworkDownload) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void pictureThatFailsToLoadIsReportedAndItsDialogCloses() throws Exception {
        // Port 0 lets the system pick a free port, and with no context registered the server
        // answers every path, /missing.png included, with 404.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityArtworkSearch.class)
                .putExtra("KEY_SEARCH_KEYWORD", "Song");
        ActivityArtworkSearch activity = Robolectric.buildActivity(ActivityArtworkSearch.class, intent).setup().get();
        DialogArtworkDownload download = longPressPicture(activity,
                "http://localhost:" + server.getAddress().getPort() + "/missing.png");
        // The failure is reported in the screen's own toast view, which becomes visible.
        waitFor(() -> activity.toastView.getVisibility() == View.VISIBLE);
        // The save button stays disabled because no picture arrived.
        assertFalse(download.saveButton.isEnabled());
        // The dialog then removes itself.
        waitFor(() -> !download.isAdded());
    }

    /** Serves a small picture at /cover.png and points the artwork search at the server; gives its address. */
    private String serveCover() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 30 PNG is encoded once and served as the cover on every request.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/cover.png", exchange -> {
            // The length sent matches the body, so the client reads a complete file.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort();
        // The search page address is this prefix with the encoded keyword appended, as the URL
        // check in the first flow shows.
        MusicPreferences.getInstance2().putStringPref("artwork_search_url", base + "/search?q=");
        return base;
    }

    /** Downloads the served picture on the search screen, crops it and hands the crop back; gives the cropped file's path. */
    private static String cropSearchedPicture(ActivityArtworkSearch activity, String base) throws Exception {
        DialogArtworkDownload download = longPressPicture(activity, base + "/cover.png");
        // Waiting for save to be enabled waits for the picture's download to finish.
        waitFor(() -> download.saveButton.isEnabled());
        download.saveButton.performClick();
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // The crop screen is started for result with request code 12, the same code passed to
        // onActivityResult below.
        assertEquals(12, crop.requestCode);

        // ActivityThemeTest.savedCrop makes the crop result for that intent, and its OutputUri
        // extra names the cropped file.
        Intent result = ActivityThemeTest.savedCrop(crop.intent);
        activity.onActivityResult(12, Activity.RESULT_OK, result);
        // Handling the crop result finishes the search screen.
        assertTrue(activity.isFinishing());
        return ((Uri) result.getParcelableExtra("com.prisario.crop.OutputUri")).getPath();
    }

    @Test
    public void searchedPictureIsDownloadedCroppedAndSaved() throws Exception {
        String base = serveCover();

        // Clearing the private static instance makes MusicStore.getInstance build a new store, so
        // songs from earlier tests are not seen.
        Field instance = MusicStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MusicStore store = MusicStore.getInstance();
        Music song = new Music(1);
        song.title = "Song";
        song.artist = "Band";
        song.filePath = "/music/a/song.mp3";
        ArrayList<Music> songs = new ArrayList<>();
        songs.add(song);
        store.insertSongs(songs);

        ActivityDeletedMusic host = Robolectric.buildActivity(ActivityDeletedMusic.class).setup().get();
        // The host shows the artwork picker for the song, and its from-net option starts the
        // search for result.
        AppUtils.showArtworkDialog(host, new ArtworkPickerDialog(song));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        host.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.album_from_net).performClick();
        ShadowActivity.IntentForResult search = Shadows.shadowOf(host).getNextStartedActivityForResult();
        assertEquals(12, search.requestCode);

        ActivityArtworkSearch activity = Robolectric.buildActivity(ActivityArtworkSearch.class, search.intent).setup().get();
        // The keyword is the title, the words Album cover and the artist, so Song and Band give
        // "Song Album cover Band", encoded and appended to the stored prefix.
        assertEquals(base + "/search?q=" + Uri.encode("Song Album cover Band"),
                Shadows.shadowOf(activity.webView.webView).getLastLoadedUrl());

        String saved = cropSearchedPicture(activity, base);
        // The cropped file's path must end up as the stored song's artwork path.
        waitFor(() -> saved.equals(((Music) store.querySongs(new MusicSet(), false).get(0)).albumArtPath));
        // The cropped file must hold data.
        assertTrue(new File(saved).length() > 0);
    }

    @Test
    public void pictureSearchedFromTheOlderArtworkDialogIsSavedForItsSong() throws Exception {
        String base = serveCover();
        MusicDatabase db = MusicDatabase.getInstance();
        // The older flow stores songs through MusicDatabase with its own Music entity.
        com.prisario.music.entity.Music music = new com.prisario.music.entity.Music(1);
        music.setTitle("Song");
        music.setGenres("/music/a/song.mp3");
        db.insertMusics(Collections.singletonList(music));
        MusicPlayActivity host = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        ActivityDialogs.showArtworkDialog(host, ArtworkRequest.forMusic(music));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The host may hold other fragments, so the artwork dialog is picked by its type.
        host.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ArtworkManageDialog2)
                .findFirst().get().getView().findViewById(R.id.album_from_net).performClick();
        ShadowActivity.IntentForResult search = Shadows.shadowOf(host).getNextStartedActivityForResult();
        assertEquals(12, search.requestCode);

        ActivityArtworkSearch activity = Robolectric.buildActivity(ActivityArtworkSearch.class, search.intent).setup().get();
        String saved = cropSearchedPicture(activity, base);
        // The older store must return the cropped path as the song's artwork.
        waitFor(() -> saved.equals(db.getMusics(new com.prisario.music.entity.MusicSet(-1)).get(0).getAlbumArt()));
    }
}
