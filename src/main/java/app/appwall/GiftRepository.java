/*
 * Stores app-wall gifts in the SQLite gift table, one row per package name. A single shared
 * instance owns a reference-counted database wrapper; every method pairs acquire with release in
 * finally, and multi-row writes run in one transaction. Saves update first and insert when no row
 * matched. Loading reads one version's rows in _index order, moves cached images from a legacy
 * location, and adds install and file-presence state. Errors are logged and swallowed.
 */
package app.appwall;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.appwall.GiftEntity;

import com.lb.library.AppActivityTracker;
import com.lb.library.CollectionUtils;

import app.database.RefCountedDatabase;
import app.util4.FileUtil;
import app.util4.GiftUpdater;
import app.util4.IoUtils;
import app.util4.IoUtils2;

import app.util4.AppUtils;
import app.core2.AppLog;
import app.gift.GiftFilters;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GiftRepository {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile GiftRepository instance;
    /**
     * Shared by all methods; each acquire must be matched by exactly one release.
     */
    private final RefCountedDatabase dbHelper;

    private GiftRepository() {
        final Context app = AppActivityTracker.getInstance().getApplication();
        dbHelper = new RefCountedDatabase(new GiftDbOpenHelper(app));
    }

    public static GiftRepository getInstance() {
        // The outer check avoids locking once the instance exists; the inner one, under the lock,
        // stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (GiftRepository.class) {
                if (instance == null) {
                    instance = new GiftRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Moves a cached file from its legacy path to its current path. Does nothing when the name is
     * null, the current file already exists, or there is no legacy file.
     */
    public static void migrateLegacyFile(String fileName) {
        if (fileName != null) {
            File file = new File(GiftFilters.getFilePath(fileName));
            if (!file.exists()) {
                File oldFile = new File(GiftFilters.getLegacyFilePath(fileName));
                if (oldFile.exists()) {
                    FileUtil.ensureFile(GiftFilters.getFilePath("test"), false);
                    // Rename is tried first. If it fails, the file is copied, and the legacy file
                    // is deleted only if the copy succeeded, so a failed copy never loses the
                    // original.
                    if (!oldFile.renameTo(file)) {
                        if (IoUtils2.copyFile(oldFile, file)) {
                            oldFile.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * 标记为已处理
     *
     * @param clickedPkgs   点击过的应用的包名
     * @param submittedPkgs 提交过的应用的包名
     */
    public void markClickedAndSubmitted(List clickedPkgs, List submittedPkgs) {
        // Marks packages as clicked or submitted in one transaction; a package with no row gets a
        // new row holding that flag, its name and the column defaults.
        SQLiteDatabase db = null;
        try {
            db = dbHelper.acquire();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (Object o : clickedPkgs) {
                String name = (String) o;
                // The one ContentValues is reused, so clearing drops the package key left by a
                // previous insert.
                values.clear();
                values.put("clicked", 1);
                // Upsert: update returns the matched row count, and 0 means no row exists, so one
                // is inserted. A name in both lists ends with both flags set, because the second
                // loop updates the row the first one inserted.
                if (db.update("gift", values, "package=?", new String[]{name}) <= 0) {
                    values.put("package", name);
                    db.insert("gift", null, values);
                }
            }
            for (Object o : submittedPkgs) {
                String name = (String) o;
                values.clear();
                values.put("submitted", 1);
                if (db.update("gift", values, "package=?", new String[]{name}) <= 0) {
                    values.put("package", name);
                    db.insert("gift", null, values);
                }
            }
            // Reached only if every update and insert ran without throwing; otherwise the
            // transaction ends without being marked successful and the exception is only logged.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppLog.error("GiftDBManager", e);
        } finally {
            IoUtils.endTransactionSafely(db);
            dbHelper.release();
        }
    }

    /**
     * Upserts full gift rows by package in one transaction. The flags choose which user state is
     * overwritten: with updateSubmit false, an existing row keeps its submitted value and a new
     * row gets the default 0. The same holds for clicked and all six counters when
     * updateClickAndCount is false.
     */
    public void saveGifts(List gifts, boolean updateSubmit, boolean updateClickAndCount) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.acquire();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (Object o : gifts) {
                GiftEntity content = (GiftEntity) o;
                values.clear();
                values.put("_index", content.getIndex());
                values.put("title", content.getTitle());
                values.put("details", content.getDetails());
                values.put("icon", content.getIcon());
                values.put("poster", content.getPoster());
                values.put("url", content.getUrl());
                values.put("version", content.getVersion());
                values.put("type", content.getType());
                values.put("target", content.getTarget());
                if (updateSubmit) {
                    values.put("submitted", content.isSubmitted() ? 1 : 0);
                }
                if (updateClickAndCount) {
                    values.put("clicked", content.getClicked());
                    values.put("r_count", content.getRCount());
                    values.put("d_count", content.getDCount());
                    values.put("l_count", content.getLCount());
                    values.put("s_count", content.getSCount());
                    values.put("i_count", content.getICount());
                    values.put("b_count", content.getBCount());
                }
                if (db.update("gift", values, "package=?", new String[]{content.getPackageName()}) <= 0) {
                    // The package is added only for the insert, since the update already matches
                    // on it.
                    values.put("package", content.getPackageName());
                    db.insert("gift", null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppLog.error("GiftDBManager", e);
        } finally {
            IoUtils.endTransactionSafely(db);
            dbHelper.release();
        }
    }

    // 获取某个version的数目
    public int countByVersion(String version) {
        // Returns 0 when no row comes back or the query fails.
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = dbHelper.acquire();
            final String sql = "select count(_id) from gift where version = ?";

            cursor = db.rawQuery(sql, new String[]{version});
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            AppLog.error("GameDBManager", e);
        } finally {
            IoUtils.closeCursor(cursor);
            dbHelper.release();
        }
        return 0;
    }

    /**
     * Returns an empty list on error, or the rows read before the error occurred.
     */
    public List loadGiftsByVersion(Context context, String version) {
        Cursor cursor = null;
        final List data = new ArrayList();
        try {
            final SQLiteDatabase db = dbHelper.acquire();
            final String sql = "select * from gift where version = ? order by _index asc";

            cursor = db.rawQuery(sql, new String[]{version});
            // moveToFirst is false for an empty result, which leaves the list empty and skips
            // notifications.
            if (cursor != null && cursor.moveToFirst()) {
                final int colPkg = cursor.getColumnIndex("package");
                final int colTitle = cursor.getColumnIndex("title");
                final int colDetails = cursor.getColumnIndex("details");
                final int colIcon = cursor.getColumnIndex("icon");
                final int colPoster = cursor.getColumnIndex("poster");
                final int colUrl = cursor.getColumnIndex("url");
                final int colVersion = cursor.getColumnIndex("version");
                final int colClick = cursor.getColumnIndex("clicked");
                final int colSubmit = cursor.getColumnIndex("submitted");
                final int colRating = cursor.getColumnIndex("r_count");
                final int colDownload = cursor.getColumnIndex("d_count");
                final int colLike = cursor.getColumnIndex("l_count");
                final int colShare = cursor.getColumnIndex("s_count");
                final int colInstall = cursor.getColumnIndex("i_count");
                final int colBack = cursor.getColumnIndex("b_count");
                final int colTarget = cursor.getColumnIndex("target");
                final int colType = cursor.getColumnIndex("type");

                int index = 0;
                do {
                    final GiftEntity content = new GiftEntity();
                    // The index is renumbered from 0 in read order, not copied from _index: stored
                    // values 3, 7 and 9 become 0, 1 and 2.
                    content.setIndex(index++);
                    content.setPackageName(cursor.getString(colPkg));
                    content.setTitle(cursor.getString(colTitle));
                    content.setDetails(cursor.getString(colDetails));
                    content.setIcon(cursor.getString(colIcon));
                    content.setPoster(cursor.getString(colPoster));
                    content.setUrl(cursor.getString(colUrl));
                    content.setVersion(cursor.getString(colVersion));
                    content.setClicked(cursor.getInt(colClick));
                    content.setSubmitted(cursor.getInt(colSubmit) != 0);
                    content.setRCount(cursor.getInt(colRating));
                    content.setDCount(cursor.getInt(colDownload));
                    content.setLCount(cursor.getInt(colLike));
                    content.setSCount(cursor.getInt(colShare));
                    content.setICount(cursor.getInt(colInstall));
                    content.setBCount(cursor.getInt(colBack));
                    content.setTarget(cursor.getString(colTarget));
                    // getColumnIndex gives -1 for an absent column, so type is read only when the
                    // table has it; the other columns get no such check.
                    if (colType != -1) {
                        content.setType(cursor.getString(colType));
                    }

                    // 将以前位置的文件移动到新位置
                    migrateLegacyFile(content.getIcon());
                    // Icons are migrated for every gift, but only the first gift's poster.
                    if (content.getIndex() == 0) {
                        migrateLegacyFile(content.getPoster());
                    }

                    // Migration runs before these checks, so a file just moved counts as present.
                    // Install state and file presence are computed at load time and are never
                    // written to the table.
                    content.setInstalled(AppUtils.isPackageInstalled(context, content.getPackageName()));
                    content.setIconExists(FileUtil.exists2(GiftFilters.getFilePath(content.getIcon())));
                    final String poster = content.getPoster();
                    // A null poster counts as absent without touching the file system.
                    content.setPosterExists(poster != null && FileUtil.exists2(GiftFilters.getFilePath(content.getPoster())));
                    data.add(content);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            AppLog.error("GiftDBManager", e);
        } finally {
            IoUtils.closeCursor(cursor);
            dbHelper.release();
        }
        // Notifications run after the cursor is closed and the database released, outside the try,
        // so an exception from them reaches the caller.
        if (!data.isEmpty()) {
            GiftNotifier.showNotifications(context, data);
        }
        return data;
    }

    /**
     * Single-row update without a transaction. No row is inserted when none matches, and errors
     * are only logged.
     */
    public void updateEntity(GiftEntity content, GiftUpdater updater) {
        try {
            final SQLiteDatabase db = dbHelper.acquire();
            final ContentValues values = new ContentValues();
            updater.fillValues(values, content);
            db.update(updater.getTableName(), values, updater.getIdValue(content), updater.getColumnValues(content));
        } catch (Exception e) {
            AppLog.error("GiftDBManager", e);
        } finally {
            dbHelper.release();
        }
    }

    public void updateEntities(List data, GiftUpdater updater) {
        // An empty list returns before the database is acquired.
        if (CollectionUtils.sizeOf(data) == 0) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.acquire();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            // All updates share one transaction, which is marked successful only if none of them
            // throws.
            for (Object o : data) {
                GiftEntity content = (GiftEntity) o;
                values.clear();
                updater.fillValues(values, content);
                db.update(updater.getTableName(), values, updater.getIdValue(content), updater.getColumnValues(content));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppLog.error("GiftDBManager", e);
        } finally {
            IoUtils.endTransactionSafely(db);
            dbHelper.release();
        }
    }
}
