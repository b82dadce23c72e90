/*
 * Bundles several unrelated jobs in one class. The kind value fixed at construction picks the job,
 * and target holds the object that backs it. With the default kind, the class reads and writes the
 * gift table in appwall.db, moves cached icon and poster files into place and fills in localized
 * texts. Kind 13 wraps a named SharedPreferences file, kind 1 is a bounded PoolItem pool and kind
 * 10 a transcoder list. The remaining methods are callbacks that forward to the object in target:
 * a permission result, toolbar menu events, a music selection count, rewarded-ad events and event
 * logging. Each of them casts target, so calling one on an instance of another kind fails with
 * ClassCastException.
 */
package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.LaunchedResults;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import audio.mp3.music.player.R;

import effects.MultiRoleHandler;

import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.google.ads.mediation.pangle.PangleConstants;
import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.ads.mediation.pangle.renderer.PangleRewardedAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.overlay.zzm;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.internal.ads.r30;
import com.google.android.gms.internal.ads.v20;
import com.prisario.music.activity.ActivityMusicSelect;

import app.db.GiftEntity;
import app.db.TabManager;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import factory.CompositionFactory;

import app.adapter.CountListener;
import app.adapter.MusicSelectAdapter;

import androidx.appcompat.view.menu.MenuBuilder;
import menu.MenuModelCallback;

import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;
import androidx.appcompat.widget.ToolbarParts;
import widget.ProviderBundle;

import app.util2.ComponentHolder;

import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.TableCallback;
import app.core2.ViewUtils;

import runtime.DefaultProvider;
import runtime.RuntimeComponent;

import storage.DatabaseHandle;
import app.appwall.GiftDbOpenHelper;

import measurement.AppLogger;
import measurement.EventLogger;
import measurement.MeasurementCore;
import measurement.MeasurementHost;

import storage.PathUtils;

import util.StringUtils;

import app.settings.AppHelper;
import app.settings.MultiHandler;

import app.inject.ScopedProvider;
import app.inject.SingletonHolder;

import app.callbacks.SettingsDelegate;

import app.media3.TaskDispatcher;

import app.tabs.TabIndicatorHelper;

import app.bounds.EffectGroupHolder;

import product.ProductCache;

import v2.IndexBarController;

import app.compat.CompatCallbacks;

import app.dispatch.ObjectHolder;

import pool.PoolItem;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import transcode.TranscoderEntry;

import logging.LogEventTask;

import text.TextViewHelper;

import app.notification.NotificationTheme;

import options.LoadOptions;

import app.equalizer2.Music;

/**
 * Implements many callback interfaces at once, but for a given instance only the ones matching the
 * object in target do anything useful.
 */
public class AppStore implements androidx.activity.result.ActivityResultCallback, CountListener, CompositionFactory, MenuModelCallback, r30, PAGRewardedAdInteractionListener, EventLogger {

    // What target holds depends on kind: a gift database, a pool, a registry or a callback owner.
    public Object target;
    /**
     * Set once per instance. It selects what the int constructor creates and is read again only by
     * toString, where kind 11 adds the fragment to the text.
     */
    public final int kind;
    /**
     * Shared default-kind instance created lazily by getInstance. It is volatile, so a thread that
     * sees it non-null also sees its fully built database handle.
     */
    public static volatile AppStore instance;

    public AppStore(int kind) {
        this.kind = kind;
        // Only kinds 10, 1 and 3 get a plain collection; every other kind, including 0, falls to
        // the default branch and opens the gift database.
        switch (kind) {
            case 10:
                // Kind 10 starts the empty list that findTranscoder and findTranscoders scan for
                // TranscoderEntry objects.
                this.target = new ArrayList();
                return;
            case 1:
                // Kind 1 starts the empty pool shared by obtainPoolItem and recyclePoolItem.
                this.target = new ArrayDeque();
                return;
            case 3:
                this.target = new HashMap();
                return;
            default:
                // Built from the application held by ActivityTracker, so this branch depends on
                // that application already being set.
                this.target = new DatabaseHandle(new GiftDbOpenHelper(ActivityTracker.getInstance().getApplication()));
                return;
        }
    }

    /**
     * Leaves target null, so it must be assigned before any method that casts it is called.
     */
    public AppStore(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Double-checked locking. The unsynchronized check keeps the common path lock-free, and the
     * second check inside the lock stops two threads that both saw null from creating two
     * database-backed instances.
     */
    public static AppStore getInstance() {
        if (instance == null) {
            synchronized (AppStore.class) {
                if (instance == null) {
                    // Kind 0 reaches the default branch, so the singleton always owns the gift
                    // database.
                    instance = new AppStore(0);
                }
            }
        }
        return instance;
    }

    public AppStore(com.bumptech.glide.ExperimentSwitches switches) {
        this.kind = 5;
        // Copies the switches into a new HashMap and wraps it read-only. Later changes to the source
        // map are not seen, and writes through target throw UnsupportedOperationException.
        this.target = Collections.unmodifiableMap(new HashMap(switches.byClass));
    }

    public AppStore(TextView textView) {
        this.kind = 6;
        this.target = new TextViewHelper(textView);
    }

    /**
     * Kind 13 backs the preference methods, which read their file name from the target of the
     * MultiHandler built here.
     */
    public AppStore(String name) {
        this.kind = 13;
        this.target = new MultiHandler(11, name);
    }

    /**
     * options is ignored; only tabManager is kept.
     */
    public AppStore(TabManager tabManager, LoadOptions options) {
        this.kind = 9;
        this.target = tabManager;
    }

    public AppStore(MultiHandler multiHandler) {
        this.kind = 14;
        // Keeps the NotificationTheme found in the handler's target; the cast fails if that
        // handler holds anything else.
        this.target = (NotificationTheme) multiHandler.target;
    }

    /**
     * General constructor for kinds whose target is built elsewhere, such as the callback owners
     * below.
     */
    public AppStore(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void recyclePoolItem(PoolItem item) {
        // Locks on the deque itself, the same lock obtainPoolItem takes, so a poll and an offer
        // never interleave.
        synchronized (((ArrayDeque) this.target)) {
            // Caps the pool at 10 items. With 10 already queued, the returned item is not kept and
            // is left to garbage collection.
            if (((ArrayDeque) this.target).size() < 10) {
                ((ArrayDeque) this.target).offer(item);
            }
        }
    }

    // Moves a file downloaded into the shared gift cache to its final cache path, if not already there.
    public static void moveCachedGift(String url) {
        // A null url means there is nothing to move.
        if (url == null) {
            return;
        }
        // Destination path; when a file already exists there, the cached copy is left untouched.
        String cachePath = PathUtils.getCachePath(url);
        File file = new File(cachePath);
        if (file.exists()) {
            return;
        }
        // Resolves the shared cache root only once, under PathUtils.lock. The second check inside
        // the lock stops concurrent callers from computing it twice.
        if (PathUtils.cacheDir == null) {
            byte[] lock = PathUtils.lock;
            synchronized (lock) {
                if (PathUtils.cacheDir == null) {
                    Context application = ActivityTracker.getInstance().getApplication();
                    // Prefers the app folder under external storage. Only when that folder is
                    // missing and cannot be created does it fall back to getExternalCacheDir, and
                    // a null fallback keeps the first path anyway.
                    File cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + application.getPackageName() + "/cache/");
                    try {
                        if (!cacheDir.exists()) {
                            if (!cacheDir.mkdirs()) {
                                File externalCacheDir = application.getExternalCacheDir();
                                if (externalCacheDir != null) {
                                    cacheDir = externalCacheDir;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // keep the default cache directory
                    }
                    // Stored even when mkdirs failed and no fallback existed, so later calls never
                    // retry the lookup.
                    PathUtils.cacheDir = cacheDir.getAbsolutePath();
                }
            }
        }
        // Source file in the gift subfolder of the cache root, named from a hash of the url, so
        // the same url always maps to the same cached file.
        File cachedFile = new File(PathUtils.cacheDir + "/gift/" + ViewUtils.md5Hex(url));
        // Only acts when the cached file exists; otherwise the destination stays missing and later
        // shows up as not cached.
        if (cachedFile.exists()) {
            ViewUtils.deleteRecursively(new File(PathUtils.getCachePath("test")));
            // Tries a rename first. When the rename fails, for example across storage volumes, the
            // file is copied, and the source is deleted only after a successful copy, so a failed
            // copy keeps the original.
            if (!cachedFile.renameTo(file)) {
                if (ViewUtils.copyFile(cachedFile, file)) {
                    cachedFile.delete();
                }
            }
        }
    }

    /**
     * Applies removals and writes through one editor, so they are committed together; list names
     * the keys to remove and map holds the values to store.
     */
    public void applyPreferences(List<String> list, Map<String, Object> map) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            boolean changed = false;
            if (list != null && !list.isEmpty()) {
                for (String key : list) {
                    // Only keys actually present count as a change, so removing absent keys alone
                    // never triggers a write.
                    if (preferences.contains(key)) {
                        edit.remove(key);
                        changed = true;
                    }
                }
            }
            if (!(map == null || map.isEmpty())) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    // Chooses the putter by runtime type, and a Set is stored as a string set. A
                    // value of any other type, or a null value, stores nothing but still marks the
                    // batch as changed.
                    if (entry.getValue() instanceof Integer) {
                        edit.putInt(entry.getKey(), ((Integer) entry.getValue()).intValue());
                    } else {
                        if (entry.getValue() instanceof Boolean) {
                            edit.putBoolean(entry.getKey(), ((Boolean) entry.getValue()).booleanValue());
                        } else {
                            if (entry.getValue() instanceof String) {
                                edit.putString(entry.getKey(), (String) entry.getValue());
                            } else {
                                if (entry.getValue() instanceof Float) {
                                    edit.putFloat(entry.getKey(), ((Float) entry.getValue()).floatValue());
                                } else {
                                    if (entry.getValue() instanceof Long) {
                                        edit.putLong(entry.getKey(), ((Long) entry.getValue()).longValue());
                                    } else {
                                        if (entry.getValue() instanceof Set) {
                                            edit.putStringSet(entry.getKey(), (Set) entry.getValue());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    changed = true;
                }
            }
            // apply is asynchronous: in-memory values change at once, while the disk write happens
            // later. Nothing is written when no key changed.
            if (changed) {
                edit.apply();
            }
        }
    }

    /**
     * Builds the preferences object fresh on each call from the application in ActivityTracker.
     */
    public SharedPreferences getPreferences() {
        Context application = ActivityTracker.getInstance().getApplication();
        if (application != null) {
            // The file name is the target of the MultiHandler held in target; mode 0 keeps the
            // file private to the app.
            return application.getSharedPreferences((String) ((MultiHandler) this.target).target, Context.MODE_PRIVATE);
        }
        // Returned before the application is available; every getter below turns this into its
        // default value.
        return null;
    }

    public void updateGift(GiftEntity giftEntity, TableCallback callback) {
        DatabaseHandle handle = (DatabaseHandle) this.target;
        try {
            // Gets the database from the handle; the finally block always closes it again, even
            // when the update throws.
            SQLiteDatabase database = handle.getDatabase();
            ContentValues contentValues = new ContentValues();
            // Steps run in a fixed order: the callback fills the values, then may create the
            // table, then supplies the where arguments for package = ?.
            callback.writeValues(contentValues, giftEntity);
            callback.createTable(giftEntity);
            database.update("gift", contentValues, "package = ?", callback.getColumnNames(giftEntity));
        } catch (Exception e) {
            // Any exception abandons this single update without reporting it.
            return;
        } finally {
            handle.release();
        }
    }

    public void updateGifts(ArrayList<GiftEntity> arrayList, PreferenceKey valuesWriter) {
        DatabaseHandle handle = (DatabaseHandle) this.target;
        // An empty list returns before the database is opened.
        if (arrayList.size() != 0) {
            SQLiteDatabase database = null;
            try {
                database = handle.getDatabase();
                // All updates share one transaction, and setTransactionSuccessful is reached only
                // if every row was written without an exception.
                database.beginTransaction();
                ContentValues contentValues = new ContentValues();
                for (GiftEntity next : arrayList) {
                    // Cleared for each gift so no column from the previous gift leaks into this
                    // update.
                    contentValues.clear();
                    valuesWriter.fillValues(contentValues, next);
                    // Update only: a gift whose package has no row is not inserted here, unlike in
                    // markGifts and saveGifts.
                    database.update("gift", contentValues, "package = ?", new String[]{next.giftId});
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                // failed updates are skipped
            } finally {
                ViewUtils.endTransactionSafely(database);
                handle.release();
            }
        }
    }

    /**
     * Sets clicked or submitted to 1 for each package in one transaction. When no row exists yet,
     * it creates one holding only that flag and the package.
     */
    public void markGifts(ArrayList<String> clickedPackages, ArrayList<String> submittedPackages) {
        DatabaseHandle handle = (DatabaseHandle) this.target;
        SQLiteDatabase database = null;
        try {
            database = handle.getDatabase();
            database.beginTransaction();
            ContentValues contentValues = new ContentValues();
            Iterator<String> it = clickedPackages.iterator();
            while (it.hasNext()) {
                String next = it.next();
                contentValues.clear();
                contentValues.put("clicked", 1);
                // Upsert: update first and insert only when no row matched. Example: for a package
                // without a row, the update returns 0, so a row with clicked=1 and that package is
                // inserted.
                if (database.update("gift", contentValues, "package=?", new String[]{next}) <= 0) {
                    contentValues.put("package", next);
                    database.insert("gift", null, contentValues);
                }
            }
            Iterator<String> it2 = submittedPackages.iterator();
            while (it2.hasNext()) {
                String next2 = it2.next();
                contentValues.clear();
                contentValues.put("submitted", 1);
                // Same upsert for the submitted flag. A package in both lists ends up with both
                // flags on one row, because the second update hits the row the first loop created.
                if (database.update("gift", contentValues, "package=?", new String[]{next2}) <= 0) {
                    contentValues.put("package", next2);
                    database.insert("gift", null, contentValues);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // failed writes are skipped
        } finally {
            ViewUtils.endTransactionSafely(database);
            handle.release();
        }
    }

    /**
     * Writes each gift keyed by package, using the same update-then-insert pattern. With
     * withCounters false, the clicked and count columns of existing rows are not written, so their
     * stored values stay.
     */
    public void saveGifts(List<GiftEntity> list, boolean withCounters) {
        DatabaseHandle handle = (DatabaseHandle) this.target;
        SQLiteDatabase database = null;
        try {
            database = handle.getDatabase();
            database.beginTransaction();
            ContentValues contentValues = new ContentValues();
            for (GiftEntity next : list) {
                contentValues.clear();
                contentValues.put("_index", Integer.valueOf(next.index));
                contentValues.put("title", next.title);
                contentValues.put("details", next.description);
                contentValues.put("icon", next.iconUrl);
                contentValues.put("poster", next.coverUrl);
                contentValues.put("url", next.linkUrl);
                contentValues.put("version", next.subtitle);
                contentValues.put("type", next.category);
                contentValues.put("target", next.target);
                // The boolean is stored as 1 or 0, which loadGiftsByVersion reads back with != 0.
                contentValues.put("submitted", Integer.valueOf(next.submitted ? 1 : 0));
                if (withCounters) {
                    contentValues.put("clicked", Integer.valueOf(next.clicked));
                    contentValues.put("r_count", Integer.valueOf(next.rCount));
                    contentValues.put("d_count", Integer.valueOf(next.dCount));
                    contentValues.put("l_count", Integer.valueOf(next.lCount));
                    contentValues.put("s_count", Integer.valueOf(next.sCount));
                    contentValues.put("i_count", Integer.valueOf(next.iCount));
                    contentValues.put("b_count", Integer.valueOf(next.bCount));
                }
                // package is added only for the insert, so the update never rewrites the key
                // column. If the list holds the same package twice, the later entry overwrites the
                // row written by the earlier one.
                if (database.update("gift", contentValues, "package=?", new String[]{next.giftId}) <= 0) {
                    contentValues.put("package", next.giftId);
                    database.insert("gift", null, contentValues);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // failed writes are skipped
        } finally {
            ViewUtils.endTransactionSafely(database);
            handle.release();
        }
    }

    /**
     * Reads one version's gifts in _index order, refreshes cached files and install state, and
     * then replaces the title and details for known types with localized strings.
     */
    public ArrayList<GiftEntity> loadGiftsByVersion(Context context, String version) {
        DatabaseHandle handle = (DatabaseHandle) this.target;
        ArrayList<GiftEntity> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = handle.getDatabase();
            cursor = database.rawQuery("select * from gift where version = ? order by _index asc", new String[]{version});
            if (cursor != null && cursor.moveToFirst()) {
                // Column positions are looked up once before the loop rather than once per row.
                int columnIndex = cursor.getColumnIndex("package");
                int columnIndex2 = cursor.getColumnIndex("title");
                int columnIndex3 = cursor.getColumnIndex("details");
                int columnIndex4 = cursor.getColumnIndex("icon");
                int columnIndex5 = cursor.getColumnIndex("poster");
                int columnIndex6 = cursor.getColumnIndex("url");
                int columnIndex7 = cursor.getColumnIndex("version");
                int columnIndex8 = cursor.getColumnIndex("clicked");
                int columnIndex9 = cursor.getColumnIndex("submitted");
                int columnIndex10 = cursor.getColumnIndex("r_count");
                int columnIndex11 = cursor.getColumnIndex("d_count");
                int columnIndex12 = cursor.getColumnIndex("l_count");
                int columnIndex13 = cursor.getColumnIndex("s_count");
                int columnIndex14 = cursor.getColumnIndex("i_count");
                int columnIndex15 = cursor.getColumnIndex("b_count");
                int columnIndex16 = cursor.getColumnIndex("target");
                int columnIndex17 = cursor.getColumnIndex("type");
                // index is renumbered from row order as 0, 1, 2 and so on rather than copied from
                // _index, so gaps in the stored indexes disappear.
                int rowIndex = 0;
                do {
                    GiftEntity giftEntity = new GiftEntity();
                    giftEntity.index = rowIndex++;
                    giftEntity.giftId = cursor.getString(columnIndex);
                    giftEntity.title = cursor.getString(columnIndex2);
                    giftEntity.description = cursor.getString(columnIndex3);
                    giftEntity.iconUrl = cursor.getString(columnIndex4);
                    giftEntity.coverUrl = cursor.getString(columnIndex5);
                    giftEntity.linkUrl = cursor.getString(columnIndex6);
                    giftEntity.subtitle = cursor.getString(columnIndex7);
                    giftEntity.clicked = cursor.getInt(columnIndex8);
                    giftEntity.submitted = cursor.getInt(columnIndex9) != 0;
                    giftEntity.rCount = cursor.getInt(columnIndex10);
                    giftEntity.dCount = cursor.getInt(columnIndex11);
                    giftEntity.lCount = cursor.getInt(columnIndex12);
                    giftEntity.sCount = cursor.getInt(columnIndex13);
                    giftEntity.iCount = cursor.getInt(columnIndex14);
                    giftEntity.bCount = cursor.getInt(columnIndex15);
                    giftEntity.target = cursor.getString(columnIndex16);
                    // type is read only when the column exists; without it, type stays unset and
                    // the gift later skips localization.
                    if (columnIndex17 != -1) {
                        giftEntity.category = cursor.getString(columnIndex17);
                    }
                    // Files are moved into place before they are checked below. Only the first
                    // gift, with index 0, also has its poster moved.
                    moveCachedGift(giftEntity.iconUrl);
                    if (giftEntity.index == 0) {
                        moveCachedGift(giftEntity.coverUrl);
                    }
                    giftEntity.installed = PathUtils.checkInstalled(context, giftEntity.giftId);
                    giftEntity.iconCached = ViewUtils.fileExists(PathUtils.getCachePath(giftEntity.iconUrl));
                    // A null poster counts as not cached without touching the file system.
                    giftEntity.posterCached = giftEntity.coverUrl != null && ViewUtils.fileExists(PathUtils.getCachePath(giftEntity.coverUrl));
                    arrayList.add(giftEntity);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // entries read before the failure are kept
        } finally {
            // The cursor and database are closed even when a row fails; gifts read before the
            // failure are still returned.
            ViewUtils.closeQuietly(cursor);
            handle.release();
        }
        // Localization runs only when at least one gift was loaded.
        if (!arrayList.isEmpty()) {
            // Localized titles and descriptions per gift type
            HashMap hashMap = new HashMap();
            // Each entry pairs a type with its candidate description strings and one title string.
            // The lists differ in length, from 2 to 8 strings.
            hashMap.put("music", new AnimationCache(new int[]{R.string.g_music_0, R.string.g_music_1, R.string.g_music_2, R.string.g_music_3, R.string.g_music_4, R.string.g_music_5, R.string.g_music_6, R.string.g_music_7}, R.string.g_music_title));
            hashMap.put("video", new AnimationCache(new int[]{R.string.g_video_0, R.string.g_video_1, R.string.g_video_2, R.string.g_video_3}, R.string.g_video_title));
            hashMap.put("videoHd", new AnimationCache(new int[]{R.string.g_video_hd_0, R.string.g_video_hd_1, R.string.g_video_hd_2, R.string.g_video_hd_3}, R.string.g_video_hd_title));
            hashMap.put("cameraHd", new AnimationCache(new int[]{R.string.g_camera_hd_0, R.string.g_camera_hd_1, R.string.g_camera_hd_2, R.string.g_camera_hd_3}, R.string.g_camera_hd_title));
            hashMap.put("cameraSelfie", new AnimationCache(new int[]{R.string.g_camera_selfie_0, R.string.g_camera_selfie_1, R.string.g_camera_selfie_2, R.string.g_camera_selfie_3}, R.string.g_camera_selfie_title));
            hashMap.put("cameraAr", new AnimationCache(new int[]{R.string.g_camera_ar_0, R.string.g_camera_ar_1, R.string.g_camera_ar_2, R.string.g_camera_ar_3}, R.string.g_camera_ar_title));
            hashMap.put("cameraBeauty", new AnimationCache(new int[]{R.string.g_camera_beauty_0, R.string.g_camera_beauty_1, R.string.g_camera_beauty_2, R.string.g_camera_beauty_3}, R.string.g_camera_beauty_title));
            hashMap.put("browserWeb", new AnimationCache(new int[]{R.string.g_browser_web_0, R.string.g_browser_web_1, R.string.g_browser_web_2, R.string.g_browser_web_3}, R.string.g_browser_web_title));
            hashMap.put("browser", new AnimationCache(new int[]{R.string.g_browser_0, R.string.g_browser_1, R.string.g_browser_2, R.string.g_browser_3}, R.string.g_browser_title));
            hashMap.put("galleryPhoto", new AnimationCache(new int[]{R.string.g_gallery_photo_0, R.string.g_gallery_photo_1, R.string.g_gallery_photo_2, R.string.g_gallery_photo_3}, R.string.g_gallery_photo_title));
            hashMap.put("gallery", new AnimationCache(new int[]{R.string.g_gallery_0, R.string.g_gallery_1, R.string.g_gallery_2, R.string.g_gallery_3}, R.string.g_gallery_title));
            hashMap.put("galleryPrivate", new AnimationCache(new int[]{R.string.g_gallery_private_0, R.string.g_gallery_private_1, R.string.g_gallery_private_2, R.string.g_gallery_private_3}, R.string.g_gallery_private_title));
            hashMap.put("galleryHd", new AnimationCache(new int[]{R.string.g_gallery_hd_0, R.string.g_gallery_hd_1, R.string.g_gallery_hd_2, R.string.g_gallery_hd_3}, R.string.g_gallery_hd_title));
            hashMap.put("gallery3d", new AnimationCache(new int[]{R.string.g_gallery_3d_0, R.string.g_gallery_3d_1, R.string.g_gallery_3d_2, R.string.g_gallery_3d_3}, R.string.g_gallery_3d_title));
            hashMap.put("weatherForecast", new AnimationCache(new int[]{R.string.g_weather_forecast_0, R.string.g_weather_forecast_1, R.string.g_weather_forecast_2, R.string.g_weather_forecast_3}, R.string.g_weather_forecast_title));
            hashMap.put("weatherRadar", new AnimationCache(new int[]{R.string.g_weather_radar_0, R.string.g_weather_radar_1, R.string.g_weather_radar_2, R.string.g_weather_radar_3}, R.string.g_weather_radar_title));
            hashMap.put("weather", new AnimationCache(new int[]{R.string.g_weather_0, R.string.g_weather_1, R.string.g_weather_2, R.string.g_weather_3}, R.string.g_weather_title));
            hashMap.put("equalizer", new AnimationCache(new int[]{R.string.g_equalizer_0, R.string.g_equalizer_1, R.string.g_equalizer_2, R.string.g_equalizer_3}, R.string.g_equalizer_title));
            hashMap.put("equalizerVolumeBooster", new AnimationCache(new int[]{R.string.g_equalizer_volume_0, R.string.g_equalizer_volume_1, R.string.g_equalizer_volume_2, R.string.g_equalizer_volume_3}, R.string.g_equalizer_volume_title));
            hashMap.put("equalizerBassBooster", new AnimationCache(new int[]{R.string.g_equalizer_bass_0, R.string.g_equalizer_bass_1, R.string.g_equalizer_bass_2, R.string.g_equalizer_bass_3}, R.string.g_equalizer_bass_title));
            hashMap.put("equalizerMusic", new AnimationCache(new int[]{R.string.g_equalizer_music_0, R.string.g_equalizer_music_1, R.string.g_equalizer_music_2, R.string.g_equalizer_music_3}, R.string.g_equalizer_music_title));
            hashMap.put("photoeditor", new AnimationCache(new int[]{R.string.g_peditor_0, R.string.g_peditor_1, R.string.g_peditor_2, R.string.g_peditor_3}, R.string.g_peditor_title));
            hashMap.put("collageMaker", new AnimationCache(new int[]{R.string.g_collage_maker_0, R.string.g_collage_maker_1, R.string.g_collage_maker_2, R.string.g_collage_maker_3}, R.string.g_collage_maker_title));
            hashMap.put("collagePhoto", new AnimationCache(new int[]{R.string.g_collage_photo_0, R.string.g_collage_photo_1, R.string.g_collage_photo_2, R.string.g_collage_photo_3}, R.string.g_collage_photo_title));
            hashMap.put("collagePhotoGrid", new AnimationCache(new int[]{R.string.g_collage_photo_grid_0, R.string.g_collage_photo_grid_1, R.string.g_collage_photo_grid_2, R.string.g_collage_photo_grid_3}, R.string.g_collage_photo_grid_title));
            hashMap.put("veditor", new AnimationCache(new int[]{R.string.g_veditor_0, R.string.g_veditor_1, R.string.g_veditor_2, R.string.g_veditor_3}, R.string.g_veditor_title));
            hashMap.put("veditorMaker", new AnimationCache(new int[]{R.string.g_veditor_maker_0, R.string.g_veditor_maker_1, R.string.g_veditor_maker_2, R.string.g_veditor_maker_3}, R.string.g_veditor_maker_title));
            hashMap.put("veditorSlideshowMaker", new AnimationCache(new int[]{R.string.g_veditor_slideshow_maker_0, R.string.g_veditor_slideshow_maker_1, R.string.g_veditor_slideshow_maker_2, R.string.g_veditor_slideshow_maker_3}, R.string.g_veditor_slideshow_maker_title));
            hashMap.put("veditorSlideshow", new AnimationCache(new int[]{R.string.g_veditor_slideshow_0, R.string.g_veditor_slideshow_1, R.string.g_veditor_slideshow_2, R.string.g_veditor_slideshow_3}, R.string.g_veditor_slideshow_title));
            hashMap.put("veditorSlideshowPhoto", new AnimationCache(new int[]{R.string.g_veditor_slideshow_photo_0, R.string.g_veditor_slideshow_photo_1, R.string.g_veditor_slideshow_photo_2, R.string.g_veditor_slideshow_photo_3}, R.string.g_veditor_slideshow_photo_title));
            hashMap.put("lock", new AnimationCache(new int[]{R.string.g_lock_0, R.string.g_lock_1, R.string.g_lock_2, R.string.g_lock_3}, R.string.g_lock_title));
            hashMap.put("cleanerPhone", new AnimationCache(new int[]{R.string.g_cleaner_phone_0, R.string.g_cleaner_phone_1, R.string.g_cleaner_phone_2, R.string.g_cleaner_phone_3}, R.string.g_cleaner_phone_title));
            hashMap.put("cleanerMaster", new AnimationCache(new int[]{R.string.g_cleaner_master_0, R.string.g_cleaner_master_1, R.string.g_cleaner_master_2, R.string.g_cleaner_master_3}, R.string.g_cleaner_master_title));
            hashMap.put("note", new AnimationCache(new int[]{R.string.g_note_0, R.string.g_note_1, R.string.g_note_2, R.string.g_note_3}, R.string.g_note_title));
            hashMap.put("noteBook", new AnimationCache(new int[]{R.string.g_note_book_0, R.string.g_note_book_1, R.string.g_note_book_2, R.string.g_note_book_3}, R.string.g_note_book_title));
            hashMap.put("ringtoneMaker", new AnimationCache(new int[]{R.string.g_ringtone_maker_0, R.string.g_ringtone_maker_1, R.string.g_ringtone_maker_2}, R.string.g_ringtone_maker_title));
            hashMap.put("ringtoneCutter", new AnimationCache(new int[]{R.string.g_ringtone_cutter_0, R.string.g_ringtone_cutter_1, R.string.g_ringtone_cutter_2}, R.string.g_ringtone_cutter_title));
            hashMap.put("barcodeScanner", new AnimationCache(new int[]{R.string.g_barcode_scanner_0, R.string.g_barcode_scanner_1, R.string.g_barcode_scanner_2, R.string.g_barcode_scanner_3}, R.string.g_barcode_scanner_title));
            hashMap.put("barcodeQRScanner", new AnimationCache(new int[]{R.string.g_barcode_qr_0, R.string.g_barcode_qr_1, R.string.g_barcode_qr_2, R.string.g_barcode_qr_3}, R.string.g_barcode_qr_title));
            hashMap.put("ebookReader", new AnimationCache(new int[]{R.string.g_ebook_reader_0, R.string.g_ebook_reader_1}, R.string.g_ebook_reader_title));
            hashMap.put("recorderVoice", new AnimationCache(new int[]{R.string.g_recorder_voice_0, R.string.g_recorder_voice_1, R.string.g_recorder_voice_2}, R.string.g_recorder_voice_title));
            hashMap.put("launcher", new AnimationCache(new int[]{R.string.g_launcher_0, R.string.g_launcher_1, R.string.g_launcher_2}, R.string.g_launcher_title));
            // One time-based number picks the description for every gift in this load. Example:
            // 12345 ms with the four video strings gives 12345 % 4 = 1, the second string, and the
            // eight music strings give 12345 % 8 = 1 as well.
            int abs = (int) (SystemClock.elapsedRealtime() & Integer.MAX_VALUE);
            for (GiftEntity next : arrayList) {
                if (next.category != null) {
                    // Types without an entry keep the title and details read from the database.
                    AnimationCache texts = (AnimationCache) hashMap.get(next.category);
                    if (texts != null) {
                        try {
                            String string = context.getString(texts.titleRes);
                            // Empty resource strings never overwrite the stored text.
                            if (!TextUtils.isEmpty(string)) {
                                next.title = string;
                            }
                            String string2 = context.getString(texts.detailRes[abs % texts.detailRes.length]);
                            if (!TextUtils.isEmpty(string2)) {
                                next.description = string2;
                            }
                        } catch (Exception e) {
                            boolean logEnabled = AppLog.inCompany;
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    public PoolItem obtainPoolItem() {
        PoolItem item;
        // Polls under the same lock as recyclePoolItem.
        synchronized (((ArrayDeque) this.target)) {
            item = (PoolItem) ((ArrayDeque) this.target).poll();
        }
        // An empty pool yields a fresh PoolItem, so callers never receive null.
        return item == null ? new PoolItem() : item;
    }

    public void putStringPref(String key, String value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    /**
     * Writes the map without removing any key.
     */
    public void putPreferences(HashMap<String, Object> hashMap) {
        applyPreferences(new ArrayList(0), hashMap);
    }

    /**
     * With no keys, the varargs array is empty and an empty list is passed, so only the map is
     * applied.
     */
    public void putPreferencesRemoving(HashMap<String, Object> hashMap, String... keys) {
        if (keys.length > 0) {
            applyPreferences(Arrays.asList(keys), hashMap);
        } else {
            applyPreferences(new ArrayList(0), hashMap);
        }
    }

    public String getStringPref(String key, String defValue) {
        SharedPreferences preferences = getPreferences();
        // Falls back to defValue when the preferences are unavailable, and SharedPreferences does
        // the same for an absent key. The same pattern holds for the other getters.
        if (preferences == null) {
            return defValue;
        }
        return preferences.getString(key, defValue);
    }

    public float getFloatPref(String key, float defValue) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return defValue;
        }
        return preferences.getFloat(key, defValue);
    }

    public long getLongPref(String key, long defValue) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return defValue;
        }
        return preferences.getLong(key, defValue);
    }

    public boolean getBooleanPref(String key, boolean defValue) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return defValue;
        }
        return preferences.getBoolean(key, defValue);
    }

    public boolean hasPreference(String key) {
        SharedPreferences preferences = getPreferences();
        // Returns false before the application is available, just as for a missing key.
        if (preferences == null) {
            return false;
        }
        return preferences.contains(key);
    }

    public void putFloatPref(String key, float value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putFloat(key, value).apply();
        }
    }

    /**
     * The value comes before the key here, unlike in the other setters. The write itself goes
     * through StringUtils.
     */
    public void putIntPref(int value, String key) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            StringUtils.putInt(preferences, key, value);
        }
    }

    public int getIntPref(String key, int defValue) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return defValue;
        }
        return preferences.getInt(key, defValue);
    }

    public void putBooleanPref(String key, boolean value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            StringUtils.putBoolean(preferences, key, value);
        }
    }

    /*
     * The same preference accessors under the shorter names that other callers use.
     */
    public String getString(String key, String defValue) {
        return getStringPref(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getBooleanPref(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return getIntPref(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return getFloatPref(key, defValue);
    }

    public void putString(String key, String value) {
        putStringPref(key, value);
    }

    public void putBoolean(String key, boolean value) {
        putBooleanPref(key, value);
    }

    public void putInt(int value, String key) {
        putIntPref(value, key);
    }

    public void putFloat(String key, float value) {
        putFloatPref(key, value);
    }

    @Override
    public void logEvent(String appId, Bundle bundle, String name) {
        // target must be a MeasurementHost for this callback.
        MeasurementHost host = (MeasurementHost) this.target;
        // An empty or null appId drops the event. A warning naming the event is logged only when
        // the host's core exists.
        if (TextUtils.isEmpty(appId)) {
            MeasurementCore core = host.core;
            if (core != null) {
                AppLogger logger = core.logger;
                MeasurementCore.checkInitialized(logger);
                logger.warnings.log(name, "AppId not known when logging event");
            }
            return;
        }
        // Events with a non-empty id are handed to the host's scheduler as a task, so this returns
        // before the event is recorded.
        host.getScheduler().post(new LogEventTask(this, appId, name, bundle));
    }

    public RuntimeComponent buildGraph() {
        // target must be a Context; a null target throws IllegalStateException before any object
        // is created.
        Context context = (Context) this.target;
        if (context != null) {
            RuntimeComponent component = new RuntimeComponent();
            // Objects are built in dependency order: each holder or provider exists before
            // anything that takes it.
            component.rootProvider = ScopedProvider.create(DefaultProvider.instance);
            SingletonHolder contextHolder = new SingletonHolder(context);
            component.contextHolder = contextHolder;
            // contextBoundProvider depends only on contextHolder, so it can be built right after
            // it.
            component.contextBoundProvider = ScopedProvider.create(new ProductCache(contextHolder, new CompatCallbacks(20, contextHolder)));
            SingletonHolder contextHolder2 = component.contextHolder;
            component.settingsDelegate = new SettingsDelegate(contextHolder2);
            SettingsDelegate settingsDelegate = component.settingsDelegate;
            // storeProvider is then passed into several slots below, so all those consumers
            // receive the same provider object.
            component.storeProvider = ScopedProvider.create(new MultiRoleHandler(settingsDelegate, ScopedProvider.create(new TaskDispatcher(5, contextHolder2)), false, 23));
            // storeHolder is a plain holder rather than a ScopedProvider; the effect group, the
            // provider bundle and the index bar controller all share it.
            ComponentHolder storeHolder = new ComponentHolder(5, contextHolder2, component.storeProvider, new TabIndicatorHelper(11));
            EffectGroupHolder effectGroup = new EffectGroupHolder(component.rootProvider, component.contextBoundProvider, storeHolder, component.storeProvider, component.storeProvider, 4);
            // runtimeProvider comes last because it needs every provider and holder built above.
            component.runtimeProvider = ScopedProvider.create(new ComponentHolder(18, effectGroup, new ProviderBundle(contextHolder2, component.contextBoundProvider, component.storeProvider, storeHolder, component.rootProvider, component.storeProvider, component.storeProvider), new IndexBarController(component.rootProvider, component.storeProvider, storeHolder, component.storeProvider, 15)));
            return component;
        }
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
    }

    @Override
    public void onActivityResult(Object result) {
        // result maps each permission name to whether it was granted.
        Map map = (Map) result;
        FragmentManager fragmentManager = (FragmentManager) this.target;
        // Keys and values come from the same unchanged map, so position i of permissions matches
        // position i of grantResults.
        String[] permissions = (String[]) map.keySet().toArray(new String[0]);
        ArrayList arrayList = new ArrayList(map.values());
        int[] grantResults = new int[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            // true becomes 0 and false becomes -1, Android's codes for granted and denied.
            grantResults[i] = ((Boolean) arrayList.get(i)).booleanValue() ? 0 : -1;
        }
        // pollFirst removes the entry, so each result is paired with at most one pending entry.
        // When none is pending, the result is logged and dropped.
        Object launched = LaunchedResults.pollFirst(fragmentManager);
        if (launched == null) {
            Log.w("FragmentManager", "No permissions were requested for " + this);
            return;
        }
        String who = LaunchedResults.who(launched);
        int requestCode = LaunchedResults.requestCode(launched);
        // Looks up the fragment by the who string; if it is gone, the result is dropped with a
        // warning.
        Fragment fragment = LaunchedResults.findByWho(fragmentManager, who);
        if (fragment == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who);
            return;
        }
        // Delivers the stored request code together with both arrays.
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        // With no item listener on the menu view, the selection is not handled and false is returned.
        Object listener = ToolbarParts.menuItemListener((ActionMenuView) this.target);
        if (listener != null) {
            Toolbar toolbar = (Toolbar) ((CompatCallbacks) listener).target;
            // The click reaches the toolbar's listener only when it has no menu providers; otherwise the error
            // built from the iterator is thrown.
            Iterator it = ToolbarParts.menuProviders(toolbar).iterator();
            if (!it.hasNext()) {
                OnMenuItemClickListener consumer = ToolbarParts.itemClickListener(toolbar);
                // A null listener counts as not handled.
                boolean onMenuItemClick = consumer != null ? consumer.onMenuItemClick(menuItem) : false;
                if (onMenuItemClick) {
                    return true;
                }
                return false;
            }
            throw StringUtils.toException(it);
        }
        return false;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // Menu changes are forwarded to the menu view's builder callback when it is set and ignored otherwise.
        MenuBuilder.Callback holder = ToolbarParts.menuBuilderCallback((ActionMenuView) this.target);
        if (holder != null) {
            holder.onMenuModeChange(menu);
        }
    }

    /**
     * Synchronized on this instance, as findTranscoders is. A resource already of the wanted type
     * gets the identity transcoder; for example, ArrayList to List returns
     * UnitTranscoder.get() without scanning.
     */
    public synchronized ResourceTranscoder findTranscoder(Class resourceClass, Class transcodeClass) {
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            return UnitTranscoder.get();
        }
        // Otherwise the first entry in list order whose source accepts the resource and whose
        // output fits the wanted type wins, so earlier entries take precedence.
        Iterator it = ((ArrayList) this.target).iterator();
        while (it.hasNext()) {
            TranscoderEntry entry = (TranscoderEntry) it.next();
            if (entry.fromClass.isAssignableFrom(resourceClass) && transcodeClass.isAssignableFrom(entry.toClass)) {
                return entry.transcoder;
            }
        }
        // No match is reported by throwing, never by returning null.
        throw new IllegalArgumentException("No transcoder registered to transcode from " + resourceClass + " to " + transcodeClass);
    }

    /**
     * Uses the same matching as findTranscoder but collects results. The list holds transcodeClass
     * once for the identity case, or once per matching entry, and is empty when nothing matches.
     */
    public synchronized ArrayList findTranscoders(Class resourceClass, Class transcodeClass) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            arrayList.add(transcodeClass);
        } else {
            Iterator it = ((ArrayList) this.target).iterator();
            while (it.hasNext()) {
                TranscoderEntry entry = (TranscoderEntry) it.next();
                if (entry.fromClass.isAssignableFrom(resourceClass) && transcodeClass.isAssignableFrom(entry.toClass)) {
                    arrayList.add(transcodeClass);
                }
            }
        }
        return arrayList;
    }

    @Override
    public void onUserEarnedRewardFail(int code, String message) {
        // Only logs the failure under the adapter's tag; no mediation callback is told about it.
        AdError createSdkError = PangleConstants.createSdkError(code, "Failed to reward user: " + message);
        String TAG = PangleMediationAdapter.TAG;
        Log.d(TAG, createSdkError.toString());
    }

    @Override
    public void onCountChanged(int state) {
        // target must be the ActivityMusicSelect screen.
        ActivityMusicSelect activityMusicSelect = (ActivityMusicSelect) this.target;
        ImageView imageView = activityMusicSelect.selectAllImage;
        MusicSelectAdapter adapter = activityMusicSelect.musicAdapter;
        boolean allSelected = false;
        // Everything is selected when each item is either disabled or selected.
        if (!adapter.selectedItems.isEmpty()) {
            List<Music> list = adapter.items;
            if (list != null && !list.isEmpty()) {
                Iterator<Music> it = adapter.items.iterator();
                while (true) {
                    if (it.hasNext()) {
                        Music next = it.next();
                        // The first item that is neither disabled nor selected ends the scan,
                        // leaving allSelected false.
                        if (!adapter.disabledItems.contains(next) && !adapter.selectedItems.contains(next)) {
                            break;
                        }
                    } else {
                        allSelected = true;
                        break;
                    }
                }
            }
        }
        imageView.setSelected(allSelected);
        int size = activityMusicSelect.musicAdapter.selectedItems.size();
        // The singular string is used only for exactly one item; 0 and 2 or more both use
        // select_musics. Example: 3 selected items show select_musics filled with 3.
        if (size == 1) {
            activityMusicSelect.toolbar.setTitle(activityMusicSelect.getString(R.string.select_music, new Object[]{Integer.valueOf(size)}));
        } else {
            activityMusicSelect.toolbar.setTitle(activityMusicSelect.getString(R.string.select_musics, new Object[]{Integer.valueOf(size)}));
        }
        AppHelper.applyToolbarInsets(activityMusicSelect.toolbar);
        // The confirm button is enabled only while some song is ticked.
        ViewUtils.setEnabledRecursive(activityMusicSelect.confirmButton, state != 0);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 11:
                return super.toString() + "{fragment=" + ((SupportRequestManagerFragment) this.target) + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public void onAdClicked() {
        // Each ad event is forwarded only when the MediationAdCallback in v is set; events that
        // arrive while it is null are dropped.
        MediationAdCallback mediationAdCallback = ((PangleRewardedAd) this.target).v;
        if (mediationAdCallback != null) {
            mediationAdCallback.reportAdClicked();
        }
    }

    @Override
    public void onAdDismissed() {
        MediationAdCallback mediationAdCallback = ((PangleRewardedAd) this.target).v;
        if (mediationAdCallback != null) {
            mediationAdCallback.onAdClosed();
        }
    }

    @Override
    public void onAdShowed() {
        PangleRewardedAd pangleRewardedAd = (PangleRewardedAd) this.target;
        MediationAdCallback mediationAdCallback = pangleRewardedAd.v;
        if (mediationAdCallback != null) {
            // Opening is reported before the impression, and both are reported only when a
            // callback is present.
            mediationAdCallback.onAdOpened();
            pangleRewardedAd.v.reportAdImpression();
        }
    }

    @Override
    public void onUserEarnedReward(PAGRewardItem rewardItem) {
        // The reward item is not inspected; only the fact that a reward was earned is forwarded.
        MediationRewardedAdCallback mediationRewardedAdCallback = ((PangleRewardedAd) this.target).v;
        if (mediationRewardedAdCallback != null) {
            mediationRewardedAdCallback.onUserEarnedReward();
        }
    }

    @Override
    public void u(String message, int code, String detail, boolean flag) {
        // All four arguments are ignored; the only effect is calling r on c when c is non-null.
        v20 webView = ((zzm) this.target).c;
        if (webView != null) {
            webView.r();
        }
    }
}
