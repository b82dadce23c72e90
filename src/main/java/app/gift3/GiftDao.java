/*
 * Reads and writes the gift table through a reference-counted database, pairing each acquire with
 * a release in finally. loadLatestGifts turns the rows of the highest version into GiftEntity
 * objects and adds installed and file-exists flags taken from the device; saveAll writes a list in
 * one transaction, updating rows by package and inserting new ones; updateGift lets a GiftUpdater
 * choose the table, values and where clause; countByVersion counts the rows of one version. Every
 * method catches and logs exceptions, so a failure yields an empty list, zero or a logged message
 * instead of an error.
 */
package app.gift3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.appwall.GiftRepository;
import app.database.RefCountedDatabase;

import com.prisario.appwall.GiftEntity;

import app.util4.FileUtil;
import app.util4.GiftUpdater;
import app.util4.IoUtils;

import app.util4.AppUtils;
import app.core2.AppLog;
import app.gift.GiftFilters;

import com.lb.library.AppActivityTracker;

import java.util.ArrayList;
import java.util.List;

public class GiftDao {
    private static volatile GiftDao mInstance;
    /**
     * Shared by all methods; each one acquires it at the start and releases it in finally.
     */
    private final RefCountedDatabase database;

    private GiftDao() {
        // Uses the application context from AppActivityTracker at the first getInstance call.
        database = new RefCountedDatabase(new GiftDbHelper(AppActivityTracker.getInstance().getApplication()));
    }

    public static GiftDao getInstance() {
        if (mInstance == null) {
            // The lock is GiftRepository.class, not this class, so it is shared with any code that
            // synchronizes on GiftRepository.
            synchronized (GiftRepository.class) {
                if (mInstance == null) {
                    mInstance = new GiftDao();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns a raw list of GiftEntity, which is empty when the table has no rows or the query
     * fails.
     */
    public List loadLatestGifts(Context context) {
        List games = new ArrayList();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = database.acquire();
            // The subquery picks the largest version, which SQLite compares as text because the
            // column is TEXT; only rows equal to it are returned, ordered by the stored index.
            cursor = db.rawQuery("select * from gift where version = (select max(version) from gift) order by " + GiftDbHelper._INDEX + " asc", null);
            if (cursor != null && cursor.moveToFirst()) {
                // Entities get fresh indexes in query order instead of the stored _index values,
                // so stored values 0, 5, 9 become 0, 1, 2.
                int index = 0;
                // Column positions are looked up once; getColumnIndex yields -1 for a column the
                // table lacks.
                int columnPackage = cursor.getColumnIndex(GiftDbHelper.PACKAGE);
                int columnTitle = cursor.getColumnIndex(GiftDbHelper.TITLE);
                int columnDetails = cursor.getColumnIndex(GiftDbHelper.DETAILS);
                int columnIcon = cursor.getColumnIndex(GiftDbHelper.ICON);
                int columnPoster = cursor.getColumnIndex(GiftDbHelper.POSTER);
                int columnUrl = cursor.getColumnIndex(GiftDbHelper.URL);
                int columnVersion = cursor.getColumnIndex(GiftDbHelper.VERSION);
                int columnClicked = cursor.getColumnIndex(GiftDbHelper.CLICKED);
                int columnSubmitted = cursor.getColumnIndex(GiftDbHelper.SUBMITTED);
                int columnRCount = cursor.getColumnIndex(GiftDbHelper.RCOUNT);
                int columnDCount = cursor.getColumnIndex(GiftDbHelper.DCOUNT);
                int columnLCount = cursor.getColumnIndex(GiftDbHelper.LCOUNT);
                int columnSCount = cursor.getColumnIndex(GiftDbHelper.SCOUNT);
                int columnICount = cursor.getColumnIndex(GiftDbHelper.ICOUNT);
                int columnBCount = cursor.getColumnIndex(GiftDbHelper.BCOUNT);
                int columnTarget = cursor.getColumnIndex(GiftDbHelper.TARGET);
                int columnType = cursor.getColumnIndex(GiftDbHelper.TYPE);
                do {
                    final GiftEntity game = new GiftEntity();
                    game.setIndex(index++);
                    game.setPackage(cursor.getString(columnPackage));
                    game.setTitle(cursor.getString(columnTitle));
                    game.setDetails(cursor.getString(columnDetails));
                    game.setIcon(cursor.getString(columnIcon));
                    game.setPoster(cursor.getString(columnPoster));
                    game.setUrl(cursor.getString(columnUrl));
                    game.setVersion(cursor.getString(columnVersion));
                    game.setClicked(cursor.getInt(columnClicked));
                    // Submitted is stored as an integer flag; any nonzero value reads as true,
                    // which matches the 1 or 0 that saveAll writes.
                    game.setSubmitted(cursor.getInt(columnSubmitted) != 0);
                    game.setRCount(cursor.getInt(columnRCount));
                    game.setDCount(cursor.getInt(columnDCount));
                    game.setLCount(cursor.getInt(columnLCount));
                    game.setSCount(cursor.getInt(columnSCount));
                    game.setICount(cursor.getInt(columnICount));
                    game.setBCount(cursor.getInt(columnBCount));
                    game.setTarget(cursor.getString(columnTarget));
                    // older databases may not have the type column
                    if (columnType != -1) {
                        game.setType(cursor.getString(columnType));
                    }
                    GiftRepository.migrateLegacyFile(game.getIcon());
                    game.setInstalled(AppUtils.isPackageInstalled(context, game.getPackage()));
                    game.setIconExists(FileUtil.exists2(GiftFilters.normalizeUrl(game.getIcon())));
                    // Only the poster is null-checked before its existence check; the icon is
                    // passed on as read.
                    game.setPosterExists(game.getPoster() != null && FileUtil.exists2(GiftFilters.normalizeUrl(game.getPoster())));
                    games.add(game);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            AppLog.e("GameDBManager", e);
        } finally {
            // The cursor is still null if acquire or rawQuery threw, and that null goes to
            // closeCursor.
            final Cursor finalCursor = cursor;
            IoUtils.closeCursor(finalCursor);
            database.release();
        }
        return games;
    }

    public void updateGift(GiftEntity t, GiftUpdater updater) {
        SQLiteDatabase db = null;
        try {
            db = database.acquire();
            ContentValues cv = new ContentValues();
            updater.fillValues(cv, t);
            // The updater supplies the table, the values, the where clause and its arguments; a
            // failure here is only logged.
            db.update(updater.getTableName(), cv, updater.getIdValue(t), updater.getColumnValues(t));
        } catch (Exception e) {
            AppLog.e("GameDBManager", e);
        } finally {
            database.release();
        }
    }

    /**
     * Elements must be GiftEntity; any other type throws a ClassCastException, which is caught and
     * logged.
     */
    public void saveAll(List games) {
        SQLiteDatabase db = null;
        try {
            db = database.acquire();
            db.beginTransaction();
            // One ContentValues is reused and cleared for each element so no column carries over
            // from the previous game.
            ContentValues cv = new ContentValues();
            for (Object element : games) {
                final GiftEntity game = (GiftEntity) element;
                cv.clear();
                cv.put(GiftDbHelper._INDEX, game.getIndex());
                cv.put(GiftDbHelper.TITLE, game.getTitle());
                cv.put(GiftDbHelper.DETAILS, game.getDetails());
                cv.put(GiftDbHelper.ICON, game.getIcon());
                cv.put(GiftDbHelper.POSTER, game.getPoster());
                cv.put(GiftDbHelper.URL, game.getUrl());
                cv.put(GiftDbHelper.VERSION, game.getVersion());
                cv.put(GiftDbHelper.TYPE, game.getType());
                cv.put(GiftDbHelper.TARGET, game.getTarget());
                cv.put(GiftDbHelper.SUBMITTED, game.isSubmitted() ? 1 : 0);
                cv.put(GiftDbHelper.CLICKED, game.getClicked());
                cv.put(GiftDbHelper.RCOUNT, game.getRCount());
                cv.put(GiftDbHelper.DCOUNT, game.getDCount());
                cv.put(GiftDbHelper.LCOUNT, game.getLCount());
                cv.put(GiftDbHelper.SCOUNT, game.getSCount());
                cv.put(GiftDbHelper.ICOUNT, game.getICount());
                cv.put(GiftDbHelper.BCOUNT, game.getBCount());
                // update the existing row first, insert only when the package is new
                int effectRows = db.update(GiftDbHelper.GAME_TABLE, cv, GiftDbHelper.PACKAGE + "=?", new String[]{game.getPackage()});
                if (effectRows <= 0) {
                    // The package is added only for the insert, since the update already matches
                    // on it; the column is UNIQUE, so each package has one row.
                    cv.put(GiftDbHelper.PACKAGE, game.getPackage());
                    db.insert(GiftDbHelper.GAME_TABLE, null, cv);
                }
            }
            // Reached only after every element is written, so an exception on any element leaves
            // the transaction without its success mark, and the Android API rolls such a
            // transaction back when it ends.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppLog.e("GameDBManager", e);
        } finally {
            final SQLiteDatabase finalDb = db;
            IoUtils.endTransactionSafely(finalDb);
            database.release();
        }
    }

    public int countByVersion(String version) {
        SQLiteDatabase db = null;
        int count = 0;
        Cursor cursor = null;
        try {
            db = database.acquire();
            cursor = db.rawQuery("select count(" + GiftDbHelper._ID + ") from " + GiftDbHelper.GAME_TABLE + " where " + GiftDbHelper.VERSION + " = ?", new String[]{version});
            if (cursor != null) {
                // A new cursor sits before the first row, so moveToNext reads the single count
                // row; the count stays 0 when no row comes back or on error.
                if (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            AppLog.e("GameDBManager", e);
        } finally {
            final Cursor finalCursor = cursor;
            IoUtils.closeCursor(finalCursor);
            database.release();
        }
        return count;
    }
}
