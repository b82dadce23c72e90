/*
 * Moves gift-wall data kept under legacy keys in the "music_preference" SharedPreferences file
 * into the gift store and GiftPreferences. migrate reads the stored XML and settings and hands the
 * XML to migrateGiftList. That method parses it with parseGiftXml, attaches per-package counters
 * and clicked or updated flags from the same file, and saves the gifts through GiftRepository.
 * Only after that does removeLegacyKeys delete the old keys, so every read from the legacy file
 * has to happen before that call. Failures are caught and printed only when AppLog.isDebug() is
 * true, so callers never see an error.
 */
package app.appwall;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.prisario.appwall.GiftEntity;

import app.util4.IoUtils2;

import app.core2.AppLog;

import app.gift.GiftPreferences;

import app.wall2.AppWallManager;
import app.wall2.GiftConfig;

import com.lb.library.CollectionUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

public abstract class GiftMigration {
    public static void migrate(Context context, GiftConfig config) {
        // Work goes ahead only with a non-null context and when GiftPreferences.isMigrated()
        // returns true; otherwise nothing is read or written.
        if (context == null || !GiftPreferences.isMigrated()) {
            return;
        }
        try {
            SharedPreferences prefs = context.getSharedPreferences("music_preference",
                    Context.MODE_PRIVATE);
            // Stored gift XML is the trigger: without it none of the other legacy keys are read or
            // removed, and GiftPreferences is left untouched.
            String giftXml = prefs.getString("preference_appwall_data", null);
            if (giftXml != null) {
                // The gift store is emptied before the legacy list is saved into it.
                AppWallManager.getInstance().getGiftStore().reset();
                String version = prefs.getString("preference_gift_version", "");
                // Each default applies only when its key is absent. These values are read here
                // because removeLegacyKeys deletes the keys before they are written to
                // GiftPreferences.
                long updateInterval = prefs.getLong("preference_update_interval",
                        518400000L);
                long subInterval = prefs.getLong("preference_update_subinterval",
                        36000000L);
                String lastSuccessUrl = prefs.getString("preference_last_succeed_url",
                        null);
                long lastUpdate = prefs.getLong("preference_last_appwall_update", 0);
                // migrateGiftList catches its own exceptions, so a parse or save failure still
                // lets the legacy keys be removed and the settings below be written.
                migrateGiftList(config, prefs, giftXml, version);
                removeLegacyKeys(prefs);
                Map<String, Object> configMap = new HashMap<>();
                configMap.put("interval", updateInterval);
                configMap.put("subInterval", subInterval);
                configMap.put("lastUrl", lastSuccessUrl);
                configMap.put("lastTime", lastUpdate);
                configMap.put("version", version);
                configMap.put("migration", false);
                // All collected settings go to GiftPreferences in one putAll, with migration set
                // to false; lastUrl is null when no successful URL was stored.
                GiftPreferences.getPrefs().putAll(configMap);
            }
        } catch (Exception e) {
            if (AppLog.isDebug()) {
                e.printStackTrace();
            }
        } catch (Error e) {
            if (AppLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prefix matching is what catches per-package keys such as preference_rate_show_ followed by a
     * package name, which migrateGiftList reads by exact name.
     */
    private static void removeLegacyKeys(SharedPreferences prefs) {
        Map<String, ?> map = prefs.getAll();
        if (map == null || map.isEmpty()) {
            return;
        }
        List<String> keys = new ArrayList<>();
        Set<String> set = map.keySet();
        collectKeysWithPrefix(keys, set, "preference_gift_version");
        collectKeysWithPrefix(keys, set, "preference_update_interval");
        collectKeysWithPrefix(keys, set, "preference_update_subinterval");
        collectKeysWithPrefix(keys, set, "preference_appwall_data");
        collectKeysWithPrefix(keys, set, "preference_last_appwall_update");
        collectKeysWithPrefix(keys, set, "preference_clicked_packagenames");
        collectKeysWithPrefix(keys, set, "preference_update_packagenames");
        collectKeysWithPrefix(keys, set, "preference_image_base_url");
        collectKeysWithPrefix(keys, set, "preference_last_succeed_url");
        collectKeysWithPrefix(keys, set, "preference_rate_show_");
        collectKeysWithPrefix(keys, set, "preference_display_count_");
        collectKeysWithPrefix(keys, set, "preference_list_show_");
        // An editor is opened only when at least one key matched; commit writes synchronously, so
        // the keys are gone before migrate stores the new settings.
        if (!keys.isEmpty()) {
            SharedPreferences.Editor editor = prefs.edit();
            for (String key : keys) {
                editor.remove(key);
            }
            editor.commit();
        }
    }

    /**
     * Splits the stored clicked-package string on '&' and drops empty pieces: for "a&&b" the list
     * is [a, b], and a missing key gives an empty list.
     */
    private static List readClickedPackages(SharedPreferences prefs) {
        List<String> list = new ArrayList<>();
        String string = prefs.getString("preference_clicked_packagenames", null);
        if (string != null) {
            String[] array = string.split("&");
            for (String item : array) {
                if (!TextUtils.isEmpty(item)) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Appends each key of set that starts with prefix. A null key is skipped rather than throwing,
     * and keys already present in keys are not checked for.
     */
    private static void collectKeysWithPrefix(List keys, Set<String> set, String prefix) {
        for (String s : set) {
            if (s != null && s.startsWith(prefix)) {
                keys.add(s);
            }
        }
    }

    /**
     * Same parsing as readClickedPackages, applied to the update-package key.
     */
    private static List readUpdatePackages(SharedPreferences prefs) {
        List<String> list = new ArrayList<>();
        String string = prefs.getString("preference_update_packagenames", null);
        if (string != null) {
            String[] array = string.split("&");
            for (String item : array) {
                if (!TextUtils.isEmpty(item)) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Builds one GiftEntity per gift element. Child tags set fields on the entity opened by the
     * most recent gift tag, and tags before the first gift fill a throwaway entity that is never
     * returned.
     */
    public static List<GiftEntity> parseGiftXml(String xml, String imageBaseUrl, String googleUrlSuffix, String version) {
        List<GiftEntity> entityList = new ArrayList<GiftEntity>();
        ByteArrayInputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(xml.getBytes());
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            GiftEntity entity = new GiftEntity();
            String name;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        if ("gift".equals(name)) {
                            entity = new GiftEntity();
                            entityList.add(entity);
                        } else if ("title".equals(name)) {
                            entity.setTitle(parser.nextText());
                        } else if ("detailed".equals(name)) {
                            entity.setDetail(parser.nextText());
                        } else if ("icon_imagePath".equals(name)) {
                            // Image paths get imageBaseUrl in front and the market URL gets
                            // googleUrlSuffix appended; base "img/" and text "a.png" give
                            // "img/a.png". nextText moves the parser to the element's end tag, so
                            // the following next() continues after that end tag.
                            entity.setIconPath(imageBaseUrl + parser.nextText());
                        } else if ("posterPath".equals(name)) {
                            entity.setPosterPath(imageBaseUrl + parser.nextText());
                        } else if ("marketUrl".equals(name)) {
                            entity.setMarketUrl(parser.nextText() + googleUrlSuffix);
                        } else if ("packageName".equals(name)) {
                            entity.setPackageName(parser.nextText());
                        } else if ("apptype".equals(name)) {
                            entity.setAppType(parser.nextText());
                        } else if ("showTarget".equals(name)) {
                            entity.setShowTarget(parser.nextText());
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // A parse error, or a null xml, ends parsing here. Gifts collected before the failure
            // are still numbered and returned, so the result is never null.
            AppLog.error("GiftMigration", e);
        } finally {
            IoUtils2.closeQuietly(inputStream);
        }
        int size = entityList.size();
        for (int i = 0; i < size; i++) {
            GiftEntity entity = entityList.get(i);
            // The index is the gift's position in XML order, from 0 to size-1, and every gift
            // carries the version passed in.
            entity.setIndex(i);
            entity.setVersion(version);
        }
        return entityList;
    }

    private static void migrateGiftList(GiftConfig config, SharedPreferences prefs, String giftXml,
                                        String version) {
        try {
            // The legacy image base URL takes priority; config.getIconUrl() is used only when that
            // key is absent.
            String imageBaseUrl = prefs.getString("preference_image_base_url", config.getIconUrl());
            List<GiftEntity> giftEntities = parseGiftXml(giftXml, imageBaseUrl, config.getReferrer(), version);
            if (giftEntities != null) {
                List<String> clickedList = readClickedPackages(prefs);
                List<String> updateList = readUpdatePackages(prefs);
                for (GiftEntity entity : giftEntities) {
                    // Counters come from per-package keys such as preference_rate_show_ followed
                    // by the package name, and default to 0 when the key is absent.
                    entity.setRateCount(prefs.getInt("preference_rate_show_" + entity.getPackageName(), 0));
                    entity.setDisplayCount(prefs.getInt("preference_display_count_" + entity.getPackageName(), 0));
                    entity.setListCount(prefs.getInt("preference_list_show_" + entity.getPackageName(), 0));
                    // A matched package is removed from its list, so after the loop the lists hold
                    // only packages with no gift in the XML. With clicked "a&b" and gifts [a], a
                    // is flagged and [b] is left. indexOf finds only the first copy, so a package
                    // listed twice can flag a second gift with the same name.
                    int i = clickedList.indexOf(entity.getPackageName());
                    if (i >= 0) {
                        entity.setClicked(1);
                        clickedList.remove(i);
                    }
                    i = updateList.indexOf(entity.getPackageName());
                    if (i >= 0) {
                        entity.setUpdated(true);
                        updateList.remove(i);
                    }
                }
                GiftRepository.getInstance().saveGifts(giftEntities, true, true);
                // Leftover clicked and updated packages that matched no gift are passed on
                // separately, after the gifts are saved.
                GiftRepository.getInstance().markClickedAndSubmitted(clickedList, updateList);
            }
            if (AppLog.isDebug()) {
                Log.e("GiftMigration", "migrateGiftList giftEntities:" + CollectionUtils.listToString(giftEntities));
            }
        } catch (Exception e) {
            if (AppLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }
}
