/*
 * Bundles several unrelated callbacks into one class whose two Object fields are cast differently
 * by each interface method. It loads an event batch and attaches its metadata, completes a pending
 * load, deletes or counts dropped events, builds name-value source info from the app context,
 * handles toolbar menu clicks, reports ad revenue and forwards scan results. The interface method
 * a caller invokes decides the role. If the objects passed in have the wrong types, the casts
 * throw ClassCastException when the method runs, because the constructor checks nothing.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import audio.mp3.music.player.R;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.FirebaseCommonRegistrar;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.video.activity.FolderVideoActivity;
import com.prisario.video.activity.SearchVideoActivity;
import com.lb.library.AndroidUtil;

import ads.BannerAdAgent;
import ads.NativeAdAgent;
import app.util2.ComponentHolder;
import components.Callback;
import app.ui3.PendingLoad;
import components.IndexBarController;
import eventstore.EventDatabase;
import eventstore.EventMetadata;
import eventstore.EventQueryParams;
import eventstore.EventRecord;
import eventstore.EventSource;
import logging.Logger2;
import app.task.ThrowHelper;
import app.menu.ListOptionsMenu;
import app.curve.MetadataBuilder;
import priorities.EventPriority;
import reporting.DropReason;
import app.ads3.AdRevenueTracker;
import actions.ActionRunnable;
import app.task3.ScanResult;
import app.media3.SourceInfo;
import synchronization.ResultListener;
import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;
import transport.EventFilter;
import app.core2.ActionCallback;
import app.core2.AppLog;
import media.VideoSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public final class MultiActionListener
        implements ResultListener,
        EventSource,
        ActionCallback,
        Callback,
        OnMenuItemClickListener,
        OnPaidEventListener {
    /**
     * Only runBatch and onPaidEvent read this, to pick a branch; every other method ignores it.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiActionListener(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    // Tops up the batch with events of the other priorities, then attaches their metadata.
    @Override
    public Object apply(Object sqlDb) {
        // first must be the EventDatabase and second the filter whose priority is loaded first.
        // The argument is the open SQLiteDatabase that every query here uses.
        EventDatabase eventDatabase = (EventDatabase) first;
        EventFilter filter = (EventFilter) second;
        SQLiteDatabase db = (SQLiteDatabase) sqlDb;
        EventQueryParams eventQueryParams = eventDatabase.queryParams;
        // Events of the filter's own priority fill the batch before any other priority is
        // considered.
        ArrayList eventsWithHighestPriority =
                eventDatabase.loadEvents(db, filter, eventQueryParams.loadBatchSize);
        // The other priorities take the remaining slots in declaration order. For example, a batch
        // size of 100 with 40 events already loaded lets the next priority load up to 60, and once
        // the total reaches 100 the loop stops.
        for (EventPriority eventPriority : EventPriority.values()) {
            if (eventPriority != filter.priority) {
                int limit = eventQueryParams.loadBatchSize - eventsWithHighestPriority.size();
                if (limit <= 0) {
                    break;
                }
                // The extra filter copies the backend name and extras and differs only in
                // priority.
                ComponentHolder componentHolder = EventFilter.builder();
                componentHolder.setBackendName(filter.backendName);
                if (eventPriority == null) {
                    Logger2.error("Null priority");
                    return null;
                }
                componentHolder.third = eventPriority;
                componentHolder.second = filter.extras;
                EventFilter filterBuild = componentHolder.buildEvent();
                eventsWithHighestPriority.addAll(
                        eventDatabase.loadEvents(db, filterBuild, limit));
            }
        }
        // Maps each event id to its set of metadata pairs. Ids are autoboxed to Long on both put
        // and lookup, so equal numbers match.
        HashMap map = new HashMap();
        // Builds an IN clause from the loaded ids, with commas only between items; for example,
        // ids 5 and 9 give event_id IN (5,9).
        StringBuilder selection =
                new StringBuilder("event_id IN (");
        for (int i = 0;
             i < eventsWithHighestPriority.size();
             i++) {
            selection.append(((EventRecord)
                    eventsWithHighestPriority.get(i)).id);
            if (i < eventsWithHighestPriority.size() - 1) {
                selection.append(',');
            }
        }
        selection.append(')');
        Cursor cursor =
                db.query(
                        "event_metadata",
                        new String[]{"event_id", "name", "value"},
                        selection.toString(),
                        null,
                        null,
                        null,
                        null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                Set set = (Set) map.get(eventId);
                if (set == null) {
                    set = new HashSet();
                    map.put(eventId, set);
                }
                set.add(new EventMetadata(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        // A ListIterator lets each enriched record replace the original in place, so the batch
        // keeps its load order.
        ListIterator listIterator =
                eventsWithHighestPriority.listIterator();
        while (listIterator.hasNext()) {
            EventRecord eventRecord = (EventRecord) listIterator.next();
            long id = eventRecord.id;
            // Events with no metadata rows stay as loaded. Each of the others gets a new
            // EventRecord with the same id and context and an event rebuilt with every name-value
            // pair added.
            if (map.containsKey(id)) {
                MetadataBuilder metadataBuilder = eventRecord.event.toBuilder();
                for (EventMetadata eventMetadata :
                        (Set<EventMetadata>) map.get(id)) {
                    metadataBuilder.put(
                            eventMetadata.name,
                            eventMetadata.value);
                }
                listIterator.set(
                        new EventRecord(
                                id,
                                eventRecord.context,
                                metadataBuilder.build()));
            }
        }
        return eventsWithHighestPriority;
    }

    /**
     * first is the PendingLoad and second the Activity. The result is acted on only when d_2.c
     * still refers to this pendingLoad and its state is 3. On success, 2 is passed to d_2.l. On
     * failure, d_2.d is set and 0 is passed when ActionRunnable.shouldSkipConsent(activity) is true; otherwise
     * 2 is passed.
     */
    public void onResult(boolean success, int code, String message) {
        PendingLoad pendingLoad = (PendingLoad) first;
        Activity activity = (Activity) second;
        pendingLoad.getActivityName();
        com.bumptech.glide.d_2.K();
        ActionRunnable.shouldSkipConsent(activity);
        boolean inCompany = AppLog.inCompany;
        if (com.bumptech.glide.d_2.c == pendingLoad
                && pendingLoad.state == 3) {
            if (success) {
                com.bumptech.glide.d_2.l(pendingLoad, 2);
                return;
            }
            com.bumptech.glide.d_2.K();
            if (ActionRunnable.shouldSkipConsent(activity)) {
                com.bumptech.glide.d_2.d = true;
                com.bumptech.glide.d_2.l(pendingLoad, 0);
            } else {
                com.bumptech.glide.d_2.l(pendingLoad, 2);
            }
        }
    }


    /**
     * For kind 1, the holder's c field gives the EventDatabase and second is an Iterable of event
     * ids. Any other kind reads the database from the holder's i field, and second is a HashMap
     * from key to Integer drop count. Both branches return null.
     */
    @Override
    public Object runBatch()  {
        switch (kind) {
            case 1 -> {
                com.google.android.gms.internal.consent_sdk.c_2 holder =
                        (com.google.android.gms.internal.consent_sdk.c_2) first;
                EventDatabase eventDatabase = (EventDatabase) holder.c;
                Iterable iterable = (Iterable) second;
                // An empty id collection skips the DELETE entirely, so no statement with an empty
                // id list is compiled.
                if (iterable.iterator().hasNext()) {
                    String statement =
                            "DELETE FROM events WHERE _id in ".concat(
                                    EventDatabase.toIdList(iterable));
                    eventDatabase.getDb().compileStatement(statement).execute();
                }
            }
            default -> {
                HashMap map = (HashMap) second;
                // Records one drop per map entry; for example, key k mapped to 3 records a count
                // of 3 under k with reason INVALID_PAYLOD.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    EventDatabase eventDatabase =
                            (EventDatabase) ((com.google.android.gms.internal.consent_sdk.c_2) first).i;
                    long count = ((Integer) entry.getValue()).intValue();
                    String key = (String) entry.getKey();
                    eventDatabase.recordDrop(count, DropReason.INVALID_PAYLOD, key);
                }
            }
        }
        return null;
    }

    /**
     * first is the library name that labels every result, and second's kind chooses the value
     * paired with it. Any kind not listed falls through to the installer branch.
     */
    @Override
    public Object create(IndexBarController indexBarController) {
        String libraryName = (String) first;
        ThrowHelper eventTarget =
                (ThrowHelper) second;
        Context context = (Context) indexBarController.get(Context.class);
        switch (eventTarget.type) {
            case 19:
                // Kind 19 reports the target SDK version as a string, or an empty value when no
                // ApplicationInfo is available.
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                if (applicationInfo != null) {
                    return new SourceInfo(libraryName, String.valueOf(applicationInfo.targetSdkVersion));
                }
                return new SourceInfo(libraryName, "");
            case 20:
                ApplicationInfo applicationInfo2 = context.getApplicationInfo();
                // Kind 20 needs API 24 or newer and a non-null ApplicationInfo; otherwise the
                // value is empty.
                return (applicationInfo2 == null
                        || Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                        ? new SourceInfo(libraryName, "")
                        : new SourceInfo(libraryName, String.valueOf(applicationInfo2.minSdkVersion));
            case 21:
                // Kind 21 checks features in a fixed order and keeps the first match, so a device
                // reporting both television and watch is labelled tv. With no match, the value is
                // an empty string.
                StringBuilder deviceType = new StringBuilder();
                PackageManager packageManager = context.getPackageManager();
                if (packageManager.hasSystemFeature("android.hardware.type.television")) {
                    deviceType.append("tv");
                } else if (packageManager.hasSystemFeature("android.hardware.type.watch")) {
                    deviceType.append("watch");
                } else if (packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                    deviceType.append("auto");
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageManager.hasSystemFeature("android.hardware.type.embedded")) {
                    deviceType.append("embedded");
                }
                return new SourceInfo(libraryName, deviceType.toString());
            default:
                // A null installer package gives an empty value, and FirebaseCommonRegistrar.a is
                // not called.
                String installerPackageName = context.getPackageManager()
                        .getInstallerPackageName(context.getPackageName());
                if (installerPackageName != null) {
                    return new SourceInfo(libraryName, FirebaseCommonRegistrar.a(installerPackageName));
                }
                return new SourceInfo(libraryName, "");
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        FolderVideoActivity folderVideoActivity = (FolderVideoActivity) first;
        Toolbar toolbar = (Toolbar) second;
        if (menuItem.getItemId() == R.id.menu_search) {
            AndroidUtil.start(folderVideoActivity, SearchVideoActivity.class);
        } else if (menuItem.getItemId() == R.id.menu_more) {
            // The popup is anchored to the toolbar view that carries the menu item's id. If no
            // such view is found, no popup is shown.
            View anchor = toolbar.findViewById(menuItem.getItemId());
            if (anchor != null) {
                VideoSet videoSet = folderVideoActivity.videoSet;
                ListOptionsMenu listOptionsMenu = new ListOptionsMenu(folderVideoActivity, false, 0);
                listOptionsMenu.selection = videoSet;
                // Mode is 4 when the video set id is -1 and 5 for any other id.
                listOptionsMenu.mode = videoSet.id == -1 ? 4 : 5;
                listOptionsMenu.refreshItems();
                listOptionsMenu.show(anchor);
            }
        }
        // Returns true for every item, so the click counts as handled even when its id matches
        // neither branch.
        return true;
    }

    /**
     * Kind 8 reads the ResponseInfo of a banner AdView; any other kind reads that of a NativeAd.
     * Revenue is reported with the holder's placement only when ResponseInfo is non-null.
     */
    @Override
    public void onPaidEvent(AdValue adValue) {
        switch (kind) {
            case 8 -> {
                BannerAdAgent adHolder = (BannerAdAgent) first;
                AdView adView =
                        (AdView) second;
                ResponseInfo responseInfo = adView.getResponseInfo();
                if (responseInfo != null) {
                    AdRevenueTracker.getInstance().onAdPaid(adHolder.getType(), adValue, responseInfo);
                }
            }
            default -> {
                NativeAdAgent nativeAdHolder = (NativeAdAgent) first;
                NativeAd nativeAd =
                        (NativeAd) second;
                ResponseInfo responseInfo2 = nativeAd.getResponseInfo();
                if (responseInfo2 != null) {
                    AdRevenueTracker.getInstance().onAdPaid(nativeAdHolder.getType(), adValue, responseInfo2);
                }
            }
        }
    }

    @Override
    public void accept(Object activity) {
        // first is the folder scan's ScanResult. The argument passed in is the ScanMusicActivity,
        // which is told the scan's state together with second (its data), unchanged.
        ScanResult scanResult = (ScanResult) first;
        ScanMusicActivity scanMusicActivity =
                (ScanMusicActivity) activity;
        scanMusicActivity.onScanStateChanged(scanResult.state, second);
    }
}
