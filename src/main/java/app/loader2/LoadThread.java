/*
 * Background worker that loads gift data for a GiftLoader and always ends a normal run by calling
 * GiftLoader.notifyDone. Kind 0 copies legacy SharedPreferences into the app-wall preferences
 * once, then reads stored gifts for the current version and overlays stored per-key display
 * settings. Kind 1, when online, fetches a version descriptor with retries, writes its interval
 * settings, reloads the primary gift list when the version changed or nothing is stored, and
 * refills the secondary wall store. Any other kind only refills the wall store.
 */
package app.loader2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import app.db.DatabaseBuilder;
import app.db.GiftEntity;
import app.db.TabManager;
import app.gift.GiftConfig;
import app.gift.GiftResult;
import app.gift.GiftVersion;
import app.music.data.MusicStore;
import app.rate.AppUtils;
import app.stage.ClassifyInterval;
import app.store.AppStore;
import app.support.AppHelper;
import app.core2.ViewUtils;

import request.AppSetIdException;
import request.GiftRequest;

import util.StringUtils;


import v2.IndexBarController;

import storage.DatabaseHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public final class LoadThread extends Thread {
   public final GiftLoader owner;
   public final int kind;
   public LoadThread(GiftLoader owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }
   @Override
   public final void run() {
      switch(this.kind) {
      case 0: {
         GiftResult result = new GiftResult();
         IndexBarController controller = app.common.AppUtils.getSharedInstance();
         Application context = (Application)controller.context;
         if(context != null) {
            DatabaseBuilder primaryDb = (DatabaseBuilder)controller.primaryDb;
            // The migration flag defaults to true and is cleared only by the map written below, so
            // when the legacy appwall data is absent or any step throws, migration is tried again
            // on the next run.
            if(AppUtils.getAppWallPrefs().getBooleanPref("migration", true)) {
               try {
                  SharedPreferences sharedPreferences = context.getSharedPreferences("music_preference", Context.MODE_PRIVATE);
                  String appWallData = sharedPreferences.getString("preference_appwall_data", null);
                  if(appWallData != null) {
                     TabManager.getInstance();
                     String versionString = sharedPreferences.getString("preference_gift_version", "");
                     long interval = sharedPreferences.getLong("preference_update_interval", 518400000L);
                     long subInterval = sharedPreferences.getLong("preference_update_subinterval", 36000000L);
                     String lastUrl = sharedPreferences.getString("preference_last_succeed_url", null);
                     long lastTime = sharedPreferences.getLong("preference_last_appwall_update", 0L);
                     // The legacy values are read into locals before clearOldPreferences runs, so
                     // the map below still carries them if those keys are removed.
                     AppHelper.loadGiftData(primaryDb, sharedPreferences, appWallData, versionString);
                     AppHelper.clearOldPreferences(sharedPreferences);
                     HashMap map = new HashMap();
                     map.put("interval", interval);
                     map.put("subInterval", subInterval);
                     map.put("lastUrl", lastUrl);
                     map.put("lastTime", lastTime);
                     map.put("version", versionString);
                     // Writing migration=false in the same putPreferences call as the copied
                     // values marks the migration done together with storing them.
                     map.put("migration", Boolean.valueOf(false));
                     AppUtils.getAppWallPrefs().putPreferences(map);
                  }
               } catch(Exception ex) {
                  ;
               } catch(Error error) {
                  ;
               }
            }
            String version = AppUtils.getVersion();
            if(!TextUtils.isEmpty(version)) {
               ArrayList list = AppStore.getInstance().loadGiftsByVersion((Application)controller.context, version);
               ArrayList entities = result.giftEntities;
               entities.addAll(list);
               // Stored settings are applied only when gifts were found; each lookup falls back to
               // the config's current value, so a key with no stored start_index_, show_count_ or
               // show_limit_ entry keeps its value. These are the keys the kind 1 branch writes.
               if(!entities.isEmpty()) {
                Iterator iterator;
                for (iterator = result.giftConfigs.entrySet().iterator(); iterator.hasNext();) {
                    Entry entry = (Entry)iterator.next();
                    GiftConfig config = (GiftConfig)entry.getValue();
                    config.startIndex = AppUtils.getAppWallPrefs().getIntPref("start_index_" + (String)entry.getKey(), config.startIndex);
                    config.showCount = AppUtils.getAppWallPrefs().getIntPref("show_count_" + (String)entry.getKey(), config.showCount);
                    config.limit = AppUtils.getAppWallPrefs().getIntPref("show_limit_" + (String)entry.getKey(), config.limit);
                 }
               }
            }
         }
         GiftLoader.notifyDone(this.owner, 0, result);
         return;
      }
      case 1: {
         GiftResult result = new GiftResult();
         IndexBarController controller = app.common.AppUtils.getSharedInstance();
         Application context = (Application)controller.context;
         // Without a context, a network connection or a complete primary database, the branch does
         // no work and reports an empty GiftResult.
         if(context != null && ViewUtils.isNetworkConnected(context)) {
            DatabaseBuilder primaryDb = (DatabaseBuilder)controller.primaryDb;
            if(primaryDb.isComplete()) {
               GiftVersion giftVersion = (GiftVersion)app.util3.AppUtils.executeWithRetry(new AppSetIdException(primaryDb, (String)controller.key));
               // A null descriptor or one with an empty version ends the branch with an empty
               // result and no preference writes.
               if(giftVersion != null && !TextUtils.isEmpty(giftVersion.version)) {
                  ArrayList intervals = giftVersion.mClassifyIntervalList;
                  HashMap map = new HashMap();
                Iterator key;
                for (key = intervals.iterator(); key.hasNext();) {
                    ClassifyInterval interval = (ClassifyInterval)key.next();
                    // Each ClassifyInterval adds seven advertisement keys tied to its classify
                    // value; for classify x these include banner_x and enter_stage_count_x, plus
                    // three keys built by StringUtils.concat from a prefix, the value and a
                    // suffix.
                    map.put(StringUtils.concat(new StringBuilder("interval_"), interval.classify, "main"), interval.mainCount);
                    map.put(StringUtils.concat(new StringBuilder("interval_"), interval.classify, "extra"), interval.extraCount);
                    map.put(StringUtils.concat(new StringBuilder("interstitial_"), interval.classify, "flags"), interval.flags);
                    map.put("banner_" + interval.classify, interval.banner);
                    map.put("enter_stage_count_" + interval.classify, interval.enterStageCount);
                    map.put("banner_stage_count_" + interval.classify, interval.bannerStageCount);
                    map.put("feature_stage_count_" + interval.classify, interval.featureStageCount);
                 }
                  int classifyIndex = giftVersion.mClassifyIndex;
                  // A negative classifyIndex leaves any previously stored
                  // gift_dialog_interval_count untouched.
                  if(classifyIndex >= 0) {
                     map.put("gift_dialog_interval_count", classifyIndex);
                  }
                  map.put("max_click_count", giftVersion.mClassifyCount);
                  AppUtils.getAdvertisementPrefs().putPreferences(map);
                  AppUtils.cachedIndex = -1;
                  HashMap map1 = new HashMap();
                  map1.put("interval", giftVersion.interval);
                  map1.put("subInterval", giftVersion.mSubInterval);
                  map1.put("lastTime", Long.valueOf(System.currentTimeMillis()));
                  AppUtils.getAppWallPrefs().putPreferences(map1);
                  // A new version always forces a reload; an unchanged one reloads only when the
                  // gift table has no rows for it.
                  boolean sameVersion = ViewUtils.objectsEqual(AppUtils.getVersion(), giftVersion.version);
                  boolean reload = !sameVersion;
                  if(sameVersion) {
                     // same version: reload only if no gifts of it are stored
                     AppStore store = AppStore.getInstance();
                     String version = giftVersion.version;
                     DatabaseHandle handle = (DatabaseHandle)store.target;
                     Cursor cursor = null;
                     int count;
                     try {
                        cursor = handle.getDatabase().rawQuery("select count(_id) from gift where version = ?", new String[]{version});
                        if(cursor != null && cursor.moveToNext()) {
                           count = cursor.getInt(0);
                        } else {
                           count = 0;
                        }
                     } catch(Exception ex) {
                        count = 0;
                     } finally {
                        // Closing the cursor and releasing the handle in finally covers a
                        // successful, empty or throwing query alike.
                        ViewUtils.closeCursor(cursor);
                        handle.release();
                     }
                     reload = count == 0;
                  }

                  if(reload){
                     // A null response or an empty list leaves result as the empty GiftResult and
                     // writes no gift preferences.
                     GiftResult r = (GiftResult)app.util3.AppUtils.executeWithRetry(new GiftRequest(primaryDb, (String)controller.key, giftVersion.version));
                     if(r != null) {
                        ArrayList entities = r.giftEntities;
                        if(!entities.isEmpty()) {
                           int pref = AppUtils.getAppWallPrefs().getIntPref("gift_list_sign", 0);
                           // signature of the gift list, compared with the stored one
                           int hashCode = 1;

                            for (Object item : entities) {
                                GiftEntity giftEntity = (GiftEntity) item;
                                // Order-sensitive signature of the list: starting at 1, each
                                // entity multiplies the running value by 31 and adds the hash code
                                // of index + giftId. For two entities with hashes a and b the
                                // result is (31 + a) * 31 + b, with int overflow wrapping.
                                hashCode = hashCode * 31 + (giftEntity.index + giftEntity.giftId).hashCode();
                            }

                           // The flag passed to saveGifts is true only when this signature differs
                           // from the stored gift_list_sign, which reads as 0 when none was saved.
                           AppStore.getInstance().saveGifts(entities, pref != hashCode);
                           String version = giftVersion.version;
                           HashMap configs = r.giftConfigs;
                           HashMap configMap = new HashMap();

                           for (Map.Entry<String, GiftConfig> entry : (Set<Map.Entry<String, GiftConfig>>)configs.entrySet()) {
                              GiftConfig config = entry.getValue();
                              configMap.put("start_index_" + entry.getKey(), config.startIndex);
                              configMap.put("show_count_" + entry.getKey(), config.showCount);
                              configMap.put("show_limit_" + entry.getKey(), config.limit);
                           }
                           configMap.put("version", version);
                           // Storing the signature with the version lets the next reload compare
                           // its list against this one.
                           configMap.put("gift_list_sign", hashCode);
                           AppUtils.getAppWallPrefs().putPreferences(configMap);
                           // The fetched list is replaced by what the store returns for this
                           // version, so the reported result holds the stored rows rather than the
                           // raw response.
                           entities.clear();
                           entities.addAll(AppStore.getInstance().loadGiftsByVersion((Application)controller.context, giftVersion.version));
                           result = r;
                        }
                     }
                  }
                  DatabaseBuilder secondaryDb = (DatabaseBuilder)controller.secondaryDb;
                  // The secondary fetch needs a complete secondary database and runs when the
                  // primary list was reloaded, or otherwise only when the wall store has no gifts
                  // for the current version.
                  if(secondaryDb.isComplete() && (!reload ? MusicStore.getGiftInstance().countGiftsByVersion(AppUtils.getVersion()) == 0 : reload)) {
                     GiftResult r2 =(GiftResult) app.util3.AppUtils.executeWithRetry(new GiftRequest(secondaryDb, (String)controller.key, giftVersion.version));
                     if(r2 != null) {
                        ArrayList entities = r2.giftEntities;
                        if(!entities.isEmpty()) {
                           MusicStore.getGiftInstance().saveGifts(entities);
                        }
                     }
                  }
               }
            }
         }
         GiftLoader.notifyDone(this.owner, 1, result);
         return;
      }
      default: {
         IndexBarController controller = app.common.AppUtils.getSharedInstance();
         Application context = (Application)controller.context;
         if(context != null && ViewUtils.isNetworkConnected(context)) {
            DatabaseBuilder db = (DatabaseBuilder)controller.secondaryDb;
            if(db.isComplete()) {
               // A fetch is made only when the wall store holds no gifts for the current version.
               boolean hasVersion = MusicStore.getGiftInstance().countGiftsByVersion(AppUtils.getVersion()) == 0;
               if(hasVersion) {
                  GiftResult result =(GiftResult) app.util3.AppUtils.executeWithRetry(new GiftRequest(db, (String)controller.key, AppUtils.getVersion()));
                  if(result != null) {
                     ArrayList entities = result.giftEntities;
                     if(!entities.isEmpty()) {
                        MusicStore.getGiftInstance().saveGifts(entities);
                     }
                  }
               }
            }
         }
         // This branch reports an empty GiftResult under kind 1 whatever was fetched; fetched
         // gifts reach callers only through the wall store.
         GiftResult result = new GiftResult();
         GiftLoader.notifyDone(this.owner, 1, result);
      }
      }
   }
}
