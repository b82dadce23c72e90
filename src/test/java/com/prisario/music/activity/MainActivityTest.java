/*
 * Drives the main activity, and the screens it opens, against an in-memory media store.
 * FakeMediaProvider keeps an SQLite audio table that addSong fills, with an empty file on external
 * storage for each song. Each test runs the music sync before building the activity, so the app's
 * own database holds those songs when the lists load. setUp clears cached singletons and the click
 * guard, mounts storage, grants the media permissions and registers the provider under the media
 * authority. The two @After methods wait for the background pools and delete the song files. The
 * helpers walk the view tree for shown text or the songs list and poll the main looper until
 * loaders post their results.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.music.entity.Music;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import app.color.MusicPreferences;
import app.fragment.LocalMusicFragment;
import app.fragment.MineFragment;
import app.fragment.PlaylistFragment;
import app.video.list.LocalVideoFragment;
import com.prisario.music.view.select.SingleSelectGroup;
import music.sync.MusicSyncManager;

/** The main screen: its songs tab lists what the media store holds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MainActivityTest {

    /** The media store: an audio table that answers the sync's bundle queries. */
    public static class FakeMediaProvider extends ContentProvider {
        /**
         * Opened in onCreate; SQLiteDatabase.create(null) gives a database with no file, so every
         * provider instance starts with an empty table.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // addSong fills most of these columns; year and is_ringtone stay null for every row it
            // inserts.
            db.execSQL("create table audio(_id integer primary key, title text, _data text, _size integer,"
                    + " duration integer, album text, album_id integer, artist text, date_added integer,"
                    + " date_modified integer, year integer, is_ringtone integer, is_music integer, track integer, genre text)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            // Only audio media uris get a cursor; others get null. The selection and limit come
            // from the ContentResolver bundle keys for SQL selection and limit, and rows come back
            // newest id first.
            if (!uri.getPath().contains("audio/media")) return null;
            return db.query("audio", projection, args.getString("android:query-arg-sql-selection"), null,
                    null, null, "_id DESC", String.valueOf(args.getInt("android:query-arg-limit")));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One song by its content uri, as an app that opens it hands it over.
            return db.query("audio", projection, "_id=?", new String[]{uri.getLastPathSegment()}, null, null, null);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts straight into the table and returns the uri it was given, not a uri for the
            // new row.
            db.insert("audio", null, values);
            return uri;
        }

        /**
         * update changes nothing and reports 0 rows, while delete passes its selection and
         * arguments to the table.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return db.delete("audio", s, a); }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The media store's videos: one film, read only with full video access (partial access shows none of it). */
    public static class FakeVideoProvider extends FakeMediaProvider {
        /**
         * The film row points at this path; a test that uses this provider creates the file before
         * registering it.
         */
        static final File FILM = new File(Environment.getExternalStorageDirectory(), "Movies/beach.mp4");

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            // A row is added only for an external video uri whose selection begins with "_id<"
            // followed by Integer.MAX_VALUE, and only while READ_MEDIA_VIDEO is granted (0 is
            // PERMISSION_GRANTED). Otherwise the cursor is empty, never null. The six values are
            // placed by position in the caller's projection.
            if (uri.getPath().contains("external/video") && args.getString("android:query-arg-sql-selection").startsWith("_id<" + Integer.MAX_VALUE)
                    && getContext().checkSelfPermission(android.Manifest.permission.READ_MEDIA_VIDEO) == 0) {
                cursor.addRow(new Object[]{1, FILM.getPath(), 200000, 200000, 640, 360});
            }
            return cursor;
        }
    }

    /**
     * The provider registered in setUp; addSong inserts through this object directly rather than
     * through a ContentResolver.
     */
    private FakeMediaProvider media;

    // The music database stays open across tests (a singleton), so each test adds songs under ids of its own.

    @Before
    public void setUp() throws Exception {
        // The older preference store keeps the first test's SharedPreferences; each test starts on its own.
        java.lang.reflect.Field cached = MusicPreferences.class.getDeclaredField("instance");
        // Clearing the static instance makes the next getInstance build a new store over this
        // test's application.
        cached.setAccessible(true);
        cached.set(null, null);
        java.lang.reflect.Field lastClick = app.util4.FeatureUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L); // the click guard's last tap came from another test's clock
        // Marks external storage as mounted and adds an external directory, for code that checks
        // the storage state before reading the song and video files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("emulated");
        // Audio and storage permissions are granted for every test; onlySomeVideosAllowed revokes
        // some of them again for the video tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        media = Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        // The host's package manager knows the app's own uid (Environment.isExternalStorageManager asks it).
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setPackagesForUid(RuntimeEnvironment.getApplication().getApplicationInfo().uid, RuntimeEnvironment.getApplication().getPackageName());
        // Both stored tab indexes are reset to 0, so each test opens on the songs tab unless it
        // stores another index before building the activity.
        MusicPreferences.getInstance().setMainTabIndex(0);
        MusicPreferences.getInstance().setPagerIndex(0);
    }

    /** Lets the syncs and list loads that this test started finish, so that none posts back into the next test's set-up. */
    @After
    public void settle() throws Exception {
        // Waits on the app's and the task pools' I/O executors, the net executor, BackgroundTask's
        // static executor and the video source sync's executor, the last two read by reflection.
        com.prisario.video.activity.VideoFixture.waitForPools(app.support.AppHelper.getIoExecutor(), (java.util.concurrent.ThreadPoolExecutor) app.task.ThreadPools.getIoExecutor(),
                (java.util.concurrent.ThreadPoolExecutor) app.task.ThreadPools.getNetExecutor(), org.robolectric.util.ReflectionHelpers.getStaticField(app.executor.BackgroundTask.class, "executor"),
                org.robolectric.util.ReflectionHelpers.getField(app.media.VideoSourceSync.getInstance(), "executor"));
    }

    /** Removes this test's song files, so that the next test's sync drops them from the shared database. */
    @After
    public void removeSongFiles() {
        // listFiles returns null when the Music directory does not exist, as after a test that
        // added no song, so the loop is guarded.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Music").listFiles();
        if (files != null) for (File file : files) file.delete();
    }

    /**
     * Creates an empty mp3 named after the title under Music, then inserts a row pointing at it.
     * Two songs with the same title would share one file. The other values come from the id: id 11
     * gives album "Album 11", album_id 11 and track 11, and the genre is "Genre " plus the artist.
     */
    public void addSong(int id, String title, String artist) throws java.io.IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "Music/" + title + ".mp3");
        file.getParentFile().mkdirs();
        file.createNewFile();
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("title", title);
        v.put("_data", file.getAbsolutePath());
        v.put("_size", 3000000);
        v.put("duration", 200000);
        v.put("album", "Album " + id);
        v.put("album_id", id);
        v.put("artist", artist);
        // Both timestamps grow with the id, so of two songs the higher id is the newer and the
        // later modified; the sort tests depend on this.
        v.put("date_added", 1700000000L + id);
        v.put("date_modified", 1700000000L + id);
        v.put("is_music", 1);
        v.put("track", id);
        v.put("genre", "Genre " + artist);
        media.insert(Uri.parse("content://media/external/audio/media"), v);
    }

    /**
     * Depth-first search of the subtree; true as soon as any TextView shows exactly this text.
     * contentEquals compares the characters of the shown CharSequence without converting it.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Returns the first RecyclerView with the recyclerview id met depth-first in child order, or
     * null when the subtree has none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && view.getId() == audio.mp3.music.player.R.id.recyclerview) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the list loaders (I/O threads, then the main looper). */
    public static void settle(MainActivity activity, String title) throws InterruptedException {
        // Polls at most 50 times. Each pass sleeps 100 ms of real time for the I/O threads and
        // then moves the main looper on 100 ms, so it gives up after about 5 s without failing;
        // callers assert afterwards.
        for (int i = 0; i < 50 && !showsText(activity.getWindow().getDecorView(), title); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void songsTabShowsTheSongsOfTheMediaStore() throws Exception {
        addSong(1, "First Light", "Ann");
        addSong(2, "Second Wind", "Bob");
        // The sync runs before the activity is built, so the songs tab's first load already finds
        // both songs in the app's database.
        MusicSyncManager.getInstance().syncImmediately(true, true);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(activity, "Second Wind");
        View root = activity.getWindow().getDecorView();
        assertTrue(showsText(root, "First Light"));
        assertTrue(showsText(root, "Second Wind"));
        // its header in the theme's text colours
        app.theme.ThemeProvider theme = app.image.transform.ThemeManager.getInstance().getCurrentTheme();
        // The header's shuffle label takes the theme's primary text colour, while the song count
        // takes the primary colour.
        assertEquals(theme.getPrimaryTextColor(), ((TextView) activity.findViewById(audio.mp3.music.player.R.id.shuffle)).getCurrentTextColor());
        assertEquals(theme.getPrimaryColor(), ((TextView) activity.findViewById(audio.mp3.music.player.R.id.music_count_text)).getCurrentTextColor());
    }

    /** With no song stored, the songs tab's empty view shows its scan hint beside the scan button. */
    @Test
    public void anEmptyLibraryShowsTheScanHint() throws Exception {
        // The provider is new and empty in this test, so the sync leaves the library with no song
        // and the songs tab shows its empty view.
        MusicSyncManager.getInstance().syncImmediately(true, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String hint = activity.getString(audio.mp3.music.player.R.string.folder_footer_tip_label);
        settle(activity, hint);
        TextView extra = activity.findViewById(audio.mp3.music.player.R.id.empty_text_extra);
        assertTrue(extra.isShown());
        assertEquals(hint, extra.getText().toString());
    }

    /** A song restored in recently removed comes back to the songs tab left open. */
    @Test
    public void songRestoredFromRecentlyRemovedReturnsToTheSongsTab() throws Exception {
        addSong(71, "Kept", "Ann");
        addSong(72, "Restored", "Bob");
        MusicSyncManager.getInstance().syncImmediately(true, true);
        // A Music with only id 72 and media type 0 is passed to hideMusics, which moves the song
        // to recently removed; the main screen's first load then lacks it.
        Music removed = new Music(72);
        removed.setMediaType(0); // taken out of the library
        app.executor.MusicDatabase.getInstance().hideMusics(java.util.Collections.singletonList(removed));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(activity, "Kept");
        assertTrue(!showsText(activity.getWindow().getDecorView(), "Restored"));

        ActivityDeletedMusic deleted = Robolectric.buildActivity(ActivityDeletedMusic.class).setup().get();
        // Polls until the deleted-music adapter lists exactly the one hidden song, so select all
        // followed by restore acts on that song alone.
        ActivityPlaylistSelectTest.waitFor(() -> deleted.adapter.visibleItems.size() == 1);
        deleted.findViewById(audio.mp3.music.player.R.id.layout_select_all).performClick();
        deleted.findViewById(audio.mp3.music.player.R.id.restore_deleted_music).performClick();
        // settle polls the first activity, which stays open, so the restored song must reach that
        // screen without it being rebuilt.
        settle(activity, "Restored");
        assertTrue(showsText(activity.getWindow().getDecorView(), "Restored"));
    }

    @Test
    public void bottomTabsSwitchTheScreenAndAreRemembered() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SingleSelectGroup tabs = activity.findViewById(audio.mp3.music.player.R.id.bottom_navigation);
        Class<?>[] screens = {LocalMusicFragment.class, PlaylistFragment.class, LocalVideoFragment.class, MineFragment.class};
        // Visits the tabs in the order 1, 2, 3, 0, so every tap changes the tab. The fragment
        // class and the stored index are checked after each switch, and screens is indexed by the
        // tab.
        for (int i : new int[]{1, 2, 3, 0}) {
            tabs.selectableViews.get(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], activity.getCurrentFragment().getClass());
            assertEquals(i, MusicPreferences.getInstance().getMainTabIndex());
        }
        // the chosen tab is marked, in the theme's text colour
        com.prisario.music.view.select.VerticalItemView chosen = (com.prisario.music.view.select.VerticalItemView) tabs.selectableViews.get(0);
        assertTrue(chosen.isSelected());
        // The tint list is queried for the selected state alone, with 0 as the fallback, and must
        // give the theme's text colour.
        assertEquals(app.image.transform.ThemeManager.getInstance().getCurrentTheme().getTextColor(),
                chosen.tintList.getColorForState(new int[]{android.R.attr.state_selected}, 0));
        tabs.selectableViews.get(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second activity built after choosing tab 2 reads the stored index and opens on the
        // video fragment.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LocalVideoFragment.class, reopened.getCurrentFragment().getClass());
    }

    @Test
    public void folderAlbumArtistAndGenreTabsGroupTheSongs() throws Exception {
        addSong(11, "First Light", "Ann");
        addSong(12, "Second Wind", "Bob");
        MusicSyncManager.getInstance().syncImmediately(true, true);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(audio.mp3.music.player.R.id.tab_layout);
        // Expected names for each page, all taken from addSong's values. The folders page shows
        // the Music folder the files sit in, albums show "Album <id>", artists show the artist
        // names, and genres show "Genre <artist>". Page i is tab i + 1, because tab 0 is the songs
        // page.
        String[][] shown = {{"Music"}, {"Album 11", "Album 12"}, {"Ann", "Bob"}, {"Genre Ann", "Genre Bob"}};
        for (int i = 0; i < shown.length; i++) {
            tabs.getTabAt(i + 1).select();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle(activity, shown[i][0]);
            ViewPager2 pager = activity.findViewById(audio.mp3.music.player.R.id.pager);
            // ViewPager2 keeps its pages in an inner RecyclerView that is its first child, so the
            // holder at adapter position i + 1 is the page of the selected tab.
            View page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(i + 1).itemView;
            for (String name : shown[i]) {
                assertTrue(name, showsText(page, name));
            }
            if (i == 0) { // the folders' select-all opens their batch edit
                page.findViewById(audio.mp3.music.player.R.id.select_all_icon).performClick();
                android.content.Intent edit = shadowOf(activity).getNextStartedActivity();
                assertEquals(ActivityMusicSetEdit.class.getName(), edit.getComponent().getClassName());
                // The batch edit is opened with -6 in the ActivityMusicSetEdit_SetId extra; a
                // missing extra would read as 0 and fail the check.
                assertEquals(-6, edit.getIntExtra("ActivityMusicSetEdit_SetId", 0));
            }
            if (i == 1) { // the albums' rows and count in the theme's text colours
                app.theme.ThemeProvider theme = app.image.transform.ThemeManager.getInstance().getCurrentTheme();
                assertEquals(theme.getPrimaryTextColor(), ((TextView) page.findViewById(audio.mp3.music.player.R.id.music_item_title)).getCurrentTextColor());
                assertEquals(theme.getPrimaryColor(), ((TextView) page.findViewById(audio.mp3.music.player.R.id.count_tv)).getCurrentTextColor());
            }
        }
    }

    /** Tabs hidden in the settings' library order leave the tab strip of the main screen left open. */
    @Test
    public void libraryOrderSavedInTheSettingsReachesTheOpenMainScreen() throws Exception {
        // Resets the stored preferences, then builds both screens before the order is changed, so
        // the main screen must pick up the saved order while it is open.
        MusicPlayActivityTest.freshPreferences();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        // Clears the tap guard's last action time so the settings row's tap is not dropped as a
        // repeat.
        app.core2.ViewUtils.lastActionTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settings.findViewById(audio.mp3.music.player.R.id.preference_library_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((androidx.fragment.app.DialogFragment) settings.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.prisario.music.dialog.DialogTabManager).findFirst().get()).getView();
        RecyclerView rows = dialog.findViewById(audio.mp3.music.player.R.id.tab_manager_recycler);
        // The dialog's rows are measured and laid out by hand so they bind. Row 1's select box is
        // tapped and OK saves the order. With the five tabs used above (songs, folders, albums,
        // artists, genres), hiding row 1 leaves 4 tabs, with albums at position 1.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(audio.mp3.music.player.R.id.tab_manager_item_select).performClick();
        dialog.findViewById(audio.mp3.music.player.R.id.dialog_button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TabLayout tabs = activity.findViewById(audio.mp3.music.player.R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals(activity.getString(audio.mp3.music.player.R.string.albums),
                ((TextView) tabs.getTabAt(1).getCustomView().findViewById(audio.mp3.music.player.R.id.tv_title)).getText().toString());
    }

    /** The song titles in the order the songs tab shows them. */
    private static java.util.List<String> shownOrder(RecyclerView list, String... titles) {
        // Walks only the list's attached children, in order, adding each given title a row shows.
        // Titles in rows that are not attached are left out, and a row that shows two titles adds
        // both.
        java.util.List<String> order = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String title : titles) {
                if (showsText(list.getChildAt(i), title)) order.add(title);
            }
        }
        return order;
    }

    /** Opens the songs tab over Alpha and Beta, picks the sort dialog's row and waits for Beta first. */
    private MainActivity sortSongsTabBy(int rowId) throws Exception {
        // Alpha and Beta must first show in that order. Both calling tests add Alpha with the
        // lower id, and the check fails if the default order differs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(activity, "Beta");
        RecyclerView list = findList(activity.getWindow().getDecorView());
        assertEquals(java.util.Arrays.asList("Alpha", "Beta"), shownOrder(list, "Alpha", "Beta"));

        ShadowSystemClock.advanceBy(Duration.ofMinutes(10)); // past the click guard of FeatureUtil
        activity.findViewById(audio.mp3.music.player.R.id.music_item_sort).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sort dialog is found among the fragments by its type; its window's decor view holds
        // the sort rows and the OK button.
        View dialog = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof app.dialog2.SortMusicDialog).findFirst().get()).getDialog().getWindow().getDecorView();
        dialog.findViewById(rowId).performClick();
        dialog.findViewById(audio.mp3.music.player.R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Polls the same way as settle, for about 5 s, until the order has flipped; the assertion
        // after the loop fails if it never does.
        for (int i = 0; i < 50 && !shownOrder(list, "Alpha", "Beta").equals(java.util.Arrays.asList("Beta", "Alpha")); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(java.util.Arrays.asList("Beta", "Alpha"), shownOrder(list, "Alpha", "Beta"));
        return activity;
    }

    @Test
    public void sortDialogReordersTheSongsTab() throws Exception {
        addSong(21, "Alpha", "Zed");
        addSong(22, "Beta", "Amy");
        MusicSyncManager.getInstance().syncImmediately(true, true);
        // Sorting by artist puts Beta (artist Amy) before Alpha (artist Zed), and the stored sort
        // style for set -1 becomes "artist".
        sortSongsTabBy(audio.mp3.music.player.R.id.artist_name_layout);
        assertEquals("artist", MusicPreferences.getInstance().getSortStyle(-1));
    }

    /** The songs tab's sort: modified time, new to old, puts the song modified last first. */
    @Test
    public void sortByModifiedTimePutsTheLastModifiedSongFirst() throws Exception {
        // Both songs have artist Ann. Beta, with id 42, was modified at 1700000042 against Alpha's
        // 1700000041, so sorting new to old by modified time puts Beta first.
        addSong(41, "Alpha", "Ann");
        addSong(42, "Beta", "Ann");
        MusicSyncManager.getInstance().syncImmediately(true, true);
        sortSongsTabBy(audio.mp3.music.player.R.id.modified_time_layout);
    }

    /** The album tab's sort: time added, new to old, puts the album added last first. */
    @Test
    public void albumSortByTimeAddedPutsTheNewestAlbumFirst() throws Exception {
        // Older (id 31) and Newer (id 32) give albums Album 31 and Album 32, added at 1700000031
        // and 1700000032, so sorting by time added, new to old, puts Album 32 first.
        addSong(31, "Older", "Ann");
        addSong(32, "Newer", "Ann");
        MusicSyncManager.getInstance().syncImmediately(true, true);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(audio.mp3.music.player.R.id.tab_layout);
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(activity, "Album 32");
        ViewPager2 pager = activity.findViewById(audio.mp3.music.player.R.id.pager);
        // Tab 2 is the albums page, so the pager's holder at position 2 holds the album list
        // searched below.
        View page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(2).itemView;
        RecyclerView list = findList(page);
        // The album list opens with Album 31 first, so the later reversed order shows the dialog's
        // choice took effect.
        assertEquals(java.util.Arrays.asList("Album 31", "Album 32"), shownOrder(list, "Album 31", "Album 32"));

        ShadowSystemClock.advanceBy(Duration.ofMinutes(10)); // past the click guard of FeatureUtil
        page.findViewById(audio.mp3.music.player.R.id.sort_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof app.dialog2.AlbumSortDialog).findFirst().get()).getDialog().getWindow().getDecorView();
        dialog.findViewById(audio.mp3.music.player.R.id.time_added_layout).performClick();
        dialog.findViewById(audio.mp3.music.player.R.id.ok_btn).performClick();
        for (int i = 0; i < 50 && !shownOrder(list, "Album 31", "Album 32").equals(java.util.Arrays.asList("Album 32", "Album 31")); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(java.util.Arrays.asList("Album 32", "Album 31"), shownOrder(list, "Album 31", "Album 32"));
    }

    /** The drawer slides while it is drawn: draws the window frame by frame for a second. */
    static void drawFrames(MainActivity activity) {
        // Sixty draws onto a 320 by 480 bitmap canvas, each after 16 ms of looper time, about one
        // second in all, so animations that advance as the view draws can reach their end.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The suggested-stream adjustment (which the volume keys use) moves the shadow's stream as a plain adjustment does. */
    @Implements(AudioManager.class)
    public static class SuggestedVolumeAudioManager extends ShadowAudioManager {
        @Implementation
        protected void adjustSuggestedStreamVolume(int direction, int stream, int flags) {
            // Passes the suggested-stream call on to the shadow's adjustStreamVolume, reordering
            // direction and stream to match that method's signature, so the shadow's stream volume
            // moves.
            adjustStreamVolume(stream, direction, flags);
        }
    }

    @Test
    @Config(shadows = SuggestedVolumeAudioManager.class)
    public void aVolumeKeyHeldOnEitherScreenBaseStepsTheMusicVolumeUntilLetGo() throws Exception {
        // The two volume helpers outlive a test; built again, they hold this test's audio manager (and its shadow).
        app.task.AudioFocusManager.instance = null;
        java.lang.reflect.Field helper = player.AudioHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        for (android.app.Activity screen : new android.app.Activity[]{
                Robolectric.buildActivity(MainActivity.class).setup().get(), // BMusicActivity
                Robolectric.buildActivity(AudioSettingActivity.class).setup().get()}) { // app.base.BaseActivity
            // Each screen starts from volume 5. The key press steps it to 6 at once, and the
            // repeats at 600 and 1000 ms step it twice more to 8. The two seconds after the key
            // goes up leave it at 8, so the repeat stopped.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
            KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
            assertTrue(screen.onKeyDown(up.getKeyCode(), up));
            assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // repeats after 600 ms, then every 400 ms
            assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            screen.onKeyUp(up.getKeyCode(), KeyEvent.changeAction(up, KeyEvent.ACTION_UP));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    @Test
    public void sideMenuAndPlayerPanelOpenAndCloseOnBack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(audio.mp3.music.player.R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The navigation button is found among the toolbar's children by the drawable it
            // shows, then clicked to open the side menu.
            if (child instanceof android.widget.ImageButton && ((android.widget.ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.performClick();
            }
        }
        drawFrames(activity);
        androidx.drawerlayout.widget.DrawerLayout drawer = activity.findViewById(audio.mp3.music.player.R.id.main_drawer_layout);
        assertTrue(drawer.isDrawerOpen(android.view.Gravity.START));

        activity.onBackPressed();
        drawFrames(activity);
        assertTrue(!drawer.isDrawerOpen(android.view.Gravity.START));
        assertTrue(!activity.isFinishing());

        // The mini player dragged up opens the full player panel, which back closes too.
        com.prisario.music.view.panel.SlidingBannerLayout panel = activity.findViewById(audio.mp3.music.player.R.id.main_sliding_up_panel);
        // The touch starts 40 px below the drag view's top at the panel's middle. Sixty moves of 4
        // px, 16 ms apart, lift it 240 px, and the up event comes at the last position because
        // Math.min caps the step at 60.
        float x = panel.getWidth() / 2f, y = panel.dragView.getTop() + 40;
        for (int i = 0; i <= 61; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 61 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            panel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 16, action, x, y - Math.min(i, 60) * 4, 0));
        }
        drawFrames(activity);
        // The second banner is visible while the panel is open and invisible again after back; in
        // both back presses the activity stays open.
        assertEquals(View.VISIBLE, activity.findViewById(audio.mp3.music.player.R.id.main_fragment_banner_2).getVisibility());
        activity.onBackPressed();
        drawFrames(activity);
        assertEquals(View.INVISIBLE, activity.findViewById(audio.mp3.music.player.R.id.main_fragment_banner_2).getVisibility());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void playlistGuideClosesOnItsButton() {
        // The guide flag makes the playlists tab add its guide fragment, tagged
        // FragmentPlayListGuide, when the tab is opened.
        MusicPreferences.getInstance().setGuide(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((SingleSelectGroup) activity.findViewById(audio.mp3.music.player.R.id.bottom_navigation)).selectableViews.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.Fragment guide = activity.getSupportFragmentManager().findFragmentByTag("FragmentPlayListGuide");
        // Putting the tap guard's last action at -10000 places it far in the past, so the guide
        // button's tap is accepted.
        app.core2.ViewUtils.lastActionTime = -10000;
        guide.getView().findViewById(audio.mp3.music.player.R.id.gide_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(!activity.isFinishing());
        // the playlists' header in the theme's text colours
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView count = activity.findViewById(audio.mp3.music.player.R.id.playlist_favorite_count);
        // The favourites name is taken as the first child of the count's parent, so this depends
        // on that layout order.
        TextView name = (TextView) ((ViewGroup) count.getParent()).getChildAt(0);
        app.theme.ThemeProvider theme = app.image.transform.ThemeManager.getInstance().getCurrentTheme();
        assertEquals(activity.getString(audio.mp3.music.player.R.string.favorite), name.getText().toString());
        assertEquals(theme.getPrimaryTextColor(), name.getCurrentTextColor());
        assertEquals(theme.getPrimaryColor(), count.getCurrentTextColor());
    }

    @Test
    public void firstOpenOffersTheSkinDialogOnce() {
        // The skin dialog shows on the first open. After it is dismissed, a second main activity
        // in the same test shows none, so the shown mark outlives the first activity.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment skin = (androidx.fragment.app.DialogFragment) first.getSupportFragmentManager().findFragmentByTag("DialogSkin");
        assertTrue(skin != null && skin.getDialog().isShowing());
        skin.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.getSupportFragmentManager().findFragmentByTag("DialogSkin") == null);

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.getSupportFragmentManager().findFragmentByTag("DialogSkin") == null);
    }

    @Test
    public void anOpenedSongPlaysFromTheLibraryOrOnItsOwn() throws Exception {
        addSong(51, "Known Song", "Ann");
        MusicSyncManager.getInstance().syncImmediately(true, true);
        // The uri ends in 51, the id the song was added with, so the provider's single-row query
        // finds it and the song plays from the library.
        Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://media/external/audio/media/51"), "audio/mpeg");
        Robolectric.buildActivity(MainActivity.class, open).setup();
        // Polls up to about 5 s until the audio controller's current song has id 51.
        for (int i = 0; i < 50 && player.AudioController.getInstance().getCurrentMusic().getId() != 51; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("Known Song", player.AudioController.getInstance().getCurrentMusic().getTitle());

        // Id 99 is not in the store, so the same lookup finds no row. The app then starts the
        // now-playing screen and plays the song on its own under id -2.
        open = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://media/external/audio/media/99"), "audio/mpeg");
        Robolectric.buildActivity(MainActivity.class, open).setup();
        Intent playing = null;
        for (int i = 0; i < 50 && playing == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The started activity is read from the application's shadow, not the activity's, and
            // polled until one appears.
            playing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(MusicPlayActivity.class.getName(), playing.getComponent().getClassName());
        assertEquals(-2, player.AudioController.getInstance().getCurrentMusic().getId());
    }

    /**
     * A song tapped in the songs tab plays in the one engine (PlayerQueueManager, which the
     * notification reads); the mini player opens the now-playing screen, which shows that song and
     * its position, pauses, skips, marks it favourite and steps the play mode there, and its lyrics
     * tab opens the lyric page.
     */
    @Test
    public void aTappedSongShowsInTheNowPlayingScreenWhoseControlsDriveIt() throws Exception {
        addSong(121, "Tapped Song", "Ann");
        addSong(122, "Other Song", "Bob");
        MusicSyncManager.getInstance().syncImmediately(true, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(activity, "Tapped Song");
        RecyclerView list = findList(activity.getWindow().getDecorView());
        // Rows are picked by their shown text rather than by position, so the tap does not depend
        // on the list's sort order.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), "Tapped Song")) list.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        app.task.PlayerQueueManager engine = app.task.PlayerQueueManager.getInstance();
        assertEquals("Tapped Song", engine.getCurrentSong().title);

        MusicPlayActivityTest.allowTap();
        activity.findViewById(audio.mp3.music.player.R.id.click_layout).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The intent the mini player started is passed to the new MusicPlayActivity, so the screen
        // opens with the same extras the app sent.
        MusicPlayActivity screen = Robolectric.buildActivity(MusicPlayActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = screen.findViewById(audio.mp3.music.player.R.id.music_play_name);
        assertEquals("Tapped Song", name.getText().toString());
        boolean playing = engine.isPlaying();
        screen.findViewById(audio.mp3.music.player.R.id.control_play_pause).performClick();
        assertEquals(!playing, engine.isPlaying());
        MusicPlayActivityTest.tap(screen.findViewById(audio.mp3.music.player.R.id.control_next));
        assertTrue(!"Tapped Song".equals(engine.getCurrentSong().title));
        assertEquals(engine.getCurrentSong().title, name.getText().toString());
        // Reports 61 s played of 200 s; the current-time label must show TimeFormatter's format of
        // 61000 ms.
        engine.onProgressChanged(61000, 200000, -1);
        TextView time = screen.findViewById(audio.mp3.music.player.R.id.music_play_curr_time);
        assertEquals(player.TimeFormatter.formatDuration(61000), time.getText().toString());
        int repeat = ((mode.PlayMode) engine.playlist.state).repeat;
        screen.findViewById(audio.mp3.music.player.R.id.music_play_mode).performClick();
        // The repeat value steps through three values, so from r the tap gives (r + 1) % 3, and a
        // repeat of 2 goes back to 0.
        assertEquals((repeat + 1) % 3, ((mode.PlayMode) engine.playlist.state).repeat);
        boolean favourite = engine.getCurrentSong().isFavorite();
        screen.findViewById(audio.mp3.music.player.R.id.music_play_favorite).performClick();
        app.task.PlayerQueueManagerTest.settle();
        // The favourite change completes in the background, so settle runs before the song's flag
        // is compared with its earlier value.
        assertEquals(!favourite, engine.getCurrentSong().isFavorite());

        screen.findViewById(audio.mp3.music.player.R.id.tab_item_lyrics).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(audio.mp3.music.player.R.id.music_play_pager);
        // The lyrics tab moves the now-playing pager to page 1.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void miniPlayersPlayButtonShowsWhetherTheSongPlays() throws Exception {
        MusicPlayActivityTest.queueSongs();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ImageView button = activity.findViewById(audio.mp3.music.player.R.id.main_play_pause);
        // The controller's playing callback is called directly, and the paused picture captured
        // first must differ once playing is reported.
        player.AudioController.getInstance().onPlayingChanged(false);
        android.graphics.drawable.Drawable paused = button.getDrawable().getCurrent();
        player.AudioController.getInstance().onPlayingChanged(true);
        assertTrue(paused.getConstantState() != button.getDrawable().getCurrent().getConstantState());
        // both mini players' titles (and the second one's seek bar) take the theme
        int text = app.image.transform.ThemeManager.getInstance().getCurrentTheme().getPrimaryTextColor();
        TextView title = activity.findViewById(audio.mp3.music.player.R.id.item_main_control_title);
        assertTrue(title.getText().toString().startsWith("Song "));
        assertEquals(text, title.getCurrentTextColor());
        TextView second = activity.findViewById(audio.mp3.music.player.R.id.main_control_title);
        assertEquals("Song 1", second.getText().toString());
        assertEquals(text, second.getCurrentTextColor());
        // A non-null progress drawable shows the second mini player's seek bar was given one when
        // the theme was applied.
        assertTrue(((com.prisario.music.view.SeekBar) activity.findViewById(audio.mp3.music.player.R.id.main_control_progress)).getProgressDrawable() != null);
    }

    @Test
    public void locateButtonShowsWhileScrollingAndBringsThePlayingSongIntoView() throws Exception {
        // Thirty songs with ids 81 to 110, titled Song 01 to Song 30; id 110 is Song 30, the one
        // made current below.
        for (int i = 1; i <= 30; i++) addSong(80 + i, String.format("Song %02d", i), "Ann");
        MusicSyncManager.getInstance().syncImmediately(true, true);
        Music playing = null;
        for (Music music : app.executor.MusicDatabase.getInstance().getMusicList(-1)) {
            if (music.getId() == 110) playing = music;
        }
        // Song 30 becomes the current song of the all-songs set, so the locate button has a row
        // far down the list to bring into view.
        player.AudioController.getInstance().setMusicList(app.color.MusicSetUtil.createAllSongsSet(RuntimeEnvironment.getApplication()), null, playing, 5);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(activity, "Song 01");
        RecyclerView list = findList(activity.getWindow().getDecorView());
        View locate = activity.findViewById(audio.mp3.music.player.R.id.recyclerview_location);
        // The list opens at its top, with Song 30 not among the attached rows and the locate
        // button not yet shown.
        assertTrue(!showsText(list, "Song 30") && locate.getVisibility() != View.VISIBLE);

        // A small scroll is enough to show the locate button; tapping it scrolls until the playing
        // song's row is attached.
        list.smoothScrollBy(0, 50);
        assertEquals(View.VISIBLE, locate.getVisibility());
        MusicPlayActivityTest.tapOnScreen(locate);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(showsText(list, "Song 30"));
    }

    @Test
    public void sideMenuEntriesOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Entries and screens are paired by index, so each tap must start the screen at the same
        // position.
        int[] entries = {audio.mp3.music.player.R.id.sliding_menu_theme, audio.mp3.music.player.R.id.slidingmenu_equalizer,
                audio.mp3.music.player.R.id.slidingmenu_scan, audio.mp3.music.player.R.id.slidingmenu_widget,
                audio.mp3.music.player.R.id.slidingmenu_setting, audio.mp3.music.player.R.id.slidingmenu_feedback};
        Class<?>[] screens = {ActivityTheme.class, ActivityEqualizer.class, ScanMusicActivity.class, ActivityWidget.class,
                SettingActivity.class, ActivityFeedback.class};
        View menu = activity.findViewById(audio.mp3.music.player.R.id.main_menu);
        for (int i = 0; i < entries.length; i++) {
            menu.findViewById(entries[i]).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Each started intent is consumed as it is read, so the next pass reads the intent of
            // its own tap.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void sideMenuAndMineTabShowTheEqualizerPresetChosen() throws Exception {
        // Waits until the equalizer's effect list is loaded, because the preset name at index 3 is
        // read from it below.
        ActivityEqualizerTest.waitFor(() -> !equalizer.AppContext.getInstance().effectManager.effects.isEmpty());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((SingleSelectGroup) activity.findViewById(audio.mp3.music.player.R.id.bottom_navigation)).selectableViews.get(3).performClick();
        ActivityEqualizer screen = Robolectric.buildActivity(ActivityEqualizer.class).setup().get();
        app.core2.ViewUtils.lastActionTime = -10000;
        screen.findViewById(audio.mp3.music.player.R.id.equalizer_text_layout).performClick();
        android.widget.ListView list = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(audio.mp3.music.player.R.id.common_dialog_list_view);
        // Clicks the fourth preset in the dialog's list. Its name must then show in both the side
        // menu's tip and the mine tab's equalizer row of the main activity built earlier.
        list.performItemClick(list.getChildAt(3), 3, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String chosen = equalizer.AppContext.getInstance().effectManager.effects.get(3).getName();
        assertEquals(chosen, ((TextView) activity.findViewById(audio.mp3.music.player.R.id.sliding_menu_equalizer_tips)).getText().toString());
        assertEquals(chosen, ((TextView) activity.findViewById(audio.mp3.music.player.R.id.mine_item_equalizer_des)).getText().toString());
    }

    @Test
    public void mineTabShortcutsOpenTheLibraryPagesAndTheVideos() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SingleSelectGroup tabs = activity.findViewById(audio.mp3.music.player.R.id.bottom_navigation);
        tabs.selectableViews.get(3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // its counts and entries in the theme's text colour
        int text = app.image.transform.ThemeManager.getInstance().getCurrentTheme().getPrimaryTextColor();
        assertEquals(text, ((TextView) activity.findViewById(audio.mp3.music.player.R.id.mine_item_music_title)).getCurrentTextColor());
        TextView settings = (TextView) ((ViewGroup) activity.findViewById(audio.mp3.music.player.R.id.mine_item_setting)).getChildAt(0);
        assertEquals(activity.getString(audio.mp3.music.player.R.string.settings), settings.getText().toString());
        assertEquals(text, settings.getCurrentTextColor());
        // its "check update" row marks a new version only when the store offers one (the stand-in offers none)
        assertEquals(View.GONE, activity.findViewById(audio.mp3.music.player.R.id.mine_item_update_new_flag).getVisibility());
        // its update-reminder box shows whether it is ticked
        android.widget.ImageView box = activity.findViewById(audio.mp3.music.player.R.id.mine_item_hide_update_box);
        android.graphics.drawable.Drawable before = box.getDrawable().getCurrent();
        activity.findViewById(audio.mp3.music.player.R.id.mine_item_hide_update).performClick();
        // Ticking the row swaps the box's state picture, so the constant states before and after
        // differ.
        assertTrue(before.getConstantState() != box.getDrawable().getCurrent().getConstantState());
        // its drive-mode entry warns first; agreed to, it opens the drive mode and warns no more
        activity.findViewById(audio.mp3.music.player.R.id.mine_item_drive_mode).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The warning dialog's positive button starts drive mode and clears the stored drive
        // warning, so the warning is not shown again.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(audio.mp3.music.player.R.id.common_dialog_positive).performClick();
        assertEquals(ActivityDriveMode.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!app.color.MusicPreferences.getInstance().isDriveWarning());

        // The album shortcut returns to the songs tab (bottom index 0), with the pager on the
        // albums page, as the tab title read from the pager's position shows.
        activity.findViewById(audio.mp3.music.player.R.id.mine_item_album).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LocalMusicFragment.class, activity.getCurrentFragment().getClass());
        assertEquals(0, tabs.getSelectIndex());
        ViewPager2 pager = activity.findViewById(audio.mp3.music.player.R.id.pager);
        TabLayout pages = activity.findViewById(audio.mp3.music.player.R.id.tab_layout);
        assertEquals(activity.getString(audio.mp3.music.player.R.string.albums),
                ((TextView) pages.getTabAt(pager.getCurrentItem()).getCustomView().findViewById(audio.mp3.music.player.R.id.tv_title)).getText().toString());

        tabs.selectableViews.get(3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The video shortcut switches to bottom index 2, the video fragment.
        activity.findViewById(audio.mp3.music.player.R.id.mine_item_video).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LocalVideoFragment.class, activity.getCurrentFragment().getClass());
        assertEquals(2, tabs.getSelectIndex());
    }

    /** A fresh video player and video database: the database handle may come from another test's application. */
    private static void freshVideos() throws Exception {
        // Resets the video player, then clears the video database's static instance by reflection
        // so that it is reopened over this test's application.
        com.prisario.video.activity.VideoFixture.fresh();
        java.lang.reflect.Field videoDb = Class.forName("app.media.DBManager").getDeclaredField("instance");
        videoDb.setAccessible(true);
        videoDb.set(null, null);
    }

    /** The mine tab's video count follows the video settings' size limit, which hides the small videos. */
    @Test
    public void mineTabRecountsTheVideosWhenTheSizeLimitChanges() throws Exception {
        freshVideos();
        // One video is stored, and the mine tab's count polls until it shows "1" before the limit
        // is changed.
        com.prisario.video.activity.VideoFixture.store(new File(Environment.getExternalStorageDirectory(), "Movies/trip.mp4"));
        MusicPreferences.getInstance().setMainTabIndex(3);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView count = activity.findViewById(audio.mp3.music.player.R.id.mine_item_video_title);
        com.prisario.video.activity.VideoFixture.waitFor(() -> "1".contentEquals(count.getText()));

        com.prisario.video.activity.VideoSettingsActivity settings = Robolectric.buildActivity(com.prisario.video.activity.VideoSettingsActivity.class).setup().get();
        app.core2.ViewUtils.lastActionTime = -10000; // past the settings rows' tap debounce
        settings.findViewById(audio.mp3.music.player.R.id.layout_settings_video_size).performClick();
        android.widget.ListView sizes = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(audio.mp3.music.player.R.id.common_dialog_list_view);
        // The count is polled on the main screen, which stays open, so the limit set in the video
        // settings must reach it without the screen being rebuilt.
        sizes.performItemClick(sizes.getChildAt(1), 1, 1); // above 5 MB: the 100 kB video drops out
        com.prisario.video.activity.VideoFixture.waitFor(() -> "0".contentEquals(count.getText()));
    }

    /** Some videos chosen only: the video and audio permissions refused, the user-selected one given, no all-files access. */
    private static android.app.Application onlySomeVideosAllowed() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Denies READ_MEDIA_VIDEO and READ_MEDIA_AUDIO, grants READ_MEDIA_VISUAL_USER_SELECTED,
        // and sets the manage-external-storage app op to errored for this uid.
        shadowOf(app).denyPermissions(android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_MEDIA_AUDIO);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), app.getPackageName(), android.app.AppOpsManager.MODE_ERRORED); // no all-files access
        return app;
    }

    /** Full video access allowed from the video tab's banner (after choosing some videos only) brings the other videos into the tab. */
    @Test
    public void videosAllowedFromTheBannerJoinTheVideoTab() throws Exception {
        freshVideos();
        android.app.Application app = onlySomeVideosAllowed();
        // The film's file is created first. The provider registered after it takes the media
        // authority over from the audio provider registered in setUp.
        FakeVideoProvider.FILM.getParentFile().mkdirs();
        FakeVideoProvider.FILM.createNewFile();
        Robolectric.setupContentProvider(FakeVideoProvider.class, "media");
        MusicPreferences.getInstance().setMainTabIndex(2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // With the rationale flag set, the allow button requests the permission directly. Without
        // it, as in the next test, the button shows a dialog leading to the settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.READ_MEDIA_VIDEO, true);
        ((com.prisario.video.view.VideoVisualPermissionTipView) activity.findViewById(audio.mp3.music.player.R.id.video_visual_permission_tip_view)).allowButton.performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // Two granted results are passed with the asked permissions and request code; the tab then
        // reloads and counts the one film the provider returns with full access.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        TextView count = activity.findViewById(audio.mp3.music.player.R.id.tv_video_count);
        String one = activity.getString(audio.mp3.music.player.R.string.video_list_videos_count, "1");
        com.prisario.video.activity.VideoFixture.waitFor(() -> one.contentEquals(count.getText()));
    }

    /** With the video permission refused for good, the video tab's allow button guides the user to this app's system settings. */
    @Test
    public void videoBannerGuideOpensTheAppSettings() throws Exception {
        freshVideos();
        android.app.Application app = onlySomeVideosAllowed();
        MusicPreferences.getInstance().setMainTabIndex(2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((com.prisario.video.view.VideoVisualPermissionTipView) activity.findViewById(audio.mp3.music.player.R.id.video_visual_permission_tip_view)).allowButton.performClick();
        // The dialog's positive button starts the app details settings for this package, for a
        // result under request code 12301.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(audio.mp3.music.player.R.id.dialog_positive_button).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(app.getPackageName(), settings.intent.getData().getSchemeSpecificPart());
        assertEquals(12301, settings.requestCode);
    }

    /** The video tab's view-as menu: grid, once chosen there, is how the videos show when the tab opens again. */
    @Test
    public void videoTabViewAsGridHoldsWhenReopened() {
        // The view types are stored before the screen is built, and tab index 2 opens the video
        // tab directly.
        app.video.files.VideoPreferences.getInstance().setVideoViewType(4);
        app.video.files.VideoPreferences.getInstance().setSubVideoViewType(1);
        MusicPreferences.getInstance().setMainTabIndex(2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(audio.mp3.music.player.R.id.music_item_view_as).performClick();
        android.widget.ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(audio.mp3.music.player.R.id.popup_list_view);
        // Finds the popup item whose title resource is view_as_grid and clicks it through the
        // list's shadow.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((ui.popup.PopupItem) items.getAdapter().getItem(i)).getTitleRes() == audio.mp3.music.player.R.string.view_as_grid) {
                shadowOf(items).performItemClick(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView videos = reopened.findViewById(audio.mp3.music.player.R.id.video_recyclerview);
        // The reopened tab's layout manager must be a grid with more than one span, so the choice
        // was stored and read again.
        assertTrue(((androidx.recyclerview.widget.GridLayoutManager) videos.getLayoutManager()).getSpanCount() > 1);
    }

    /** With scroll-to-last-media on, the video tab's list opens with the playing video as its top row. */
    @Test
    public void videoTabOpensAtThePlayingVideo() throws Exception {
        freshVideos();
        File[] files = new File[30];
        // Files clip01 to clip30; index 19, passed to playListAt as the playing video, is clip20.
        for (int i = 0; i < files.length; i++) files[i] = new File(Environment.getExternalStorageDirectory(), String.format("Movies/clip%02d.mp4", i + 1));
        java.util.List<media.MediaItem> videos = com.prisario.video.activity.VideoFixture.store(files);
        app.playback.PlayerManager.getInstance().playListAt(new java.util.ArrayList<>(videos), videos.get(19), 2);
        app.video.ui.VideoSettings.getInstance().setScrollLastMedia(true);
        // The size limit is also reset, so none of the stored clips is hidden from the list.
        app.video.ui.VideoSettings.getInstance().setVideoSize(0); // no size limit left from another test hides the small videos
        app.video.files.VideoPreferences.getInstance().setVideoViewType(4);
        app.video.files.VideoPreferences.getInstance().setSubVideoViewType(2);
        MusicPreferences.getInstance().setMainTabIndex(2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(audio.mp3.music.player.R.id.video_recyclerview);
        com.prisario.video.activity.VideoFixture.waitFor(() -> list.getChildCount() > 0);
        // The list's first attached row must name clip20, the playing video.
        assertEquals("clip20", ((TextView) list.getChildAt(0).findViewById(audio.mp3.music.player.R.id.tv_video_name)).getText().toString());
    }

    /** A folder row of the video tab (folders view) opens that folder's screen, titled by the folder and listing its videos. */
    @Test
    public void videoTabFolderRowOpensItsVideos() throws Exception {
        freshVideos();
        File root = Environment.getExternalStorageDirectory();
        // Two files in Movies and one in Clips give two folders: Movies with 2 videos and Clips
        // with 1.
        com.prisario.video.activity.VideoFixture.store(new File(root, "Movies/one.mp4"), new File(root, "Movies/two.mp4"), new File(root, "Clips/three.mp4"));
        app.video.ui.VideoSettings.getInstance().setVideoSize(0); // no size limit left from another test hides the small videos
        app.video.files.VideoPreferences.getInstance().setVideoViewType(1);
        MusicPreferences.getInstance().setMainTabIndex(2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView folders = activity.findViewById(audio.mp3.music.player.R.id.recyclerview);
        com.prisario.video.activity.VideoFixture.waitFor(() -> folders.getAdapter().getItemCount() == 2);
        folders.measure(0, 0);
        // Laid out by hand at 480 by 1600 so that row 0 is bound before its name is read and it is
        // tapped.
        folders.layout(0, 0, 480, 1600);
        View row = folders.findViewHolderForAdapterPosition(0).itemView;
        String folderName = ((TextView) row.findViewById(audio.mp3.music.player.R.id.video_folder_item_name)).getText().toString();
        row.performClick();

        Intent open = shadowOf(activity).getNextStartedActivity();
        com.prisario.video.activity.FolderVideoActivity folder = Robolectric.buildActivity(com.prisario.video.activity.FolderVideoActivity.class, open).setup().get();
        assertEquals(folderName, ((androidx.appcompat.widget.Toolbar) folder.findViewById(audio.mp3.music.player.R.id.toolbar)).getTitle().toString());
        RecyclerView videos = folder.findViewById(audio.mp3.music.player.R.id.video_recyclerview);
        // Row 0 may hold either folder, so the expected count follows the shown name. The adapter
        // count is that plus one header row: 3 for Movies, 2 for Clips.
        int expected = folderName.equals("Movies") ? 2 : 1;
        com.prisario.video.activity.VideoFixture.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 1 + expected); // a header row above the videos
    }

    /** The video tab's sort button reorders its list: videos by name, A to Z; in the folders view, folders by name, Z to A. */
    @Test
    public void videoTabSortButtonReordersTheVideosAndTheFolders() throws Exception {
        freshVideos();
        File root = Environment.getExternalStorageDirectory();
        com.prisario.video.activity.VideoFixture.store(new File(root, "Clips/alpha.mp4"), new File(root, "Movies/beta.mp4"));
        app.video.ui.VideoSettings.getInstance().setVideoSize(0); // no size limit left from another test hides the small videos
        MusicPreferences.getInstance().setMainTabIndex(2);
        // Each row holds a view type, the list id for that view, the sort field row, and the sort
        // direction row.
        int[][] views = { // view type, list, field row, direction row
                {4, audio.mp3.music.player.R.id.video_recyclerview, audio.mp3.music.player.R.id.video_name_layout, audio.mp3.music.player.R.id.positive_layout},
                {1, audio.mp3.music.player.R.id.recyclerview, audio.mp3.music.player.R.id.video_folder_name_layout, audio.mp3.music.player.R.id.reverse_layout}};
        // The video view opens as beta, alpha and the folder view as Clips, Movies; after the sort
        // each pair must show in reverse.
        String[][] orders = {{"beta", "alpha"}, {"Clips", "Movies"}}; // the order each view opens in
        for (int v = 0; v < 2; v++) {
            app.video.files.VideoPreferences.getInstance().setVideoViewType(views[v][0]);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = activity.findViewById(views[v][1]);
            // Copied into locals because the polling lambdas can only capture effectively final
            // variables.
            String first = orders[v][0], last = orders[v][1];
            com.prisario.video.activity.VideoFixture.waitFor(() -> shownOrder(list, first, last).equals(java.util.Arrays.asList(first, last)));

            ShadowSystemClock.advanceBy(Duration.ofMinutes(10)); // past the click guard of FeatureUtil
            activity.findViewById(audio.mp3.music.player.R.id.music_item_sort).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The sort dialog is found by its base type, BaseSortDialog, so the same lookup serves
            // both views.
            View dialog = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof app.dialog2.BaseSortDialog).findFirst().get()).getDialog().getWindow().getDecorView();
            dialog.findViewById(views[v][2]).performClick();
            dialog.findViewById(views[v][3]).performClick();
            dialog.findViewById(audio.mp3.music.player.R.id.ok_btn).performClick();
            com.prisario.video.activity.VideoFixture.waitFor(() -> shownOrder(list, first, last).equals(java.util.Arrays.asList(last, first)));
        }
    }

    /** Music that another app took for good while the app was hidden: back on the main screen, the app offers to resume, and its choices apply. */
    @Test
    public void aLastingFocusLossWhileHiddenOffersToResumeOnReturn() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The screen is paused and stopped, so the app counts as hidden when the focus is lost.
        controller.pause().stop();
        app.core2.ActivityTracker.getInstance().startCount.set(0); // the screens of earlier tests were never stopped
        // The player is marked playing directly, so the lasting focus loss (AUDIOFOCUS_LOSS) finds
        // music playing.
        app.task.PlayerQueueManager.getInstance().playbackController.player.playing = true;
        app.task.AudioFocusManager.getInstance().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // Starting and resuming the screen brings the app back; the resume dialog is added as a
        // fragment, which the looper commits before the fragments are searched.
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.Fragment offered = null;
        for (androidx.fragment.app.Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof app.dialog2.ResumePlayDialog) offered = fragment;
        }
        // simultaneous play chosen there holds for the player's audio focus at once
        offered.getView().findViewById(audio.mp3.music.player.R.id.dialog_simultaneous_play_layout).performClick();
        offered.getView().findViewById(audio.mp3.music.player.R.id.dialog_button_ok).performClick();
        // The simultaneous-play choice is read from the focus manager right after OK, with no
        // looper run in between.
        assertTrue(app.task.AudioFocusManager.getInstance().simultaneousPlay);
    }

}
