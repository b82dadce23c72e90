/*
 * Packs many small follow-up jobs into one Runnable. taskId picks a branch in run, and target is
 * cast to the type that branch expects, so a mismatched pair fails with ClassCastException. The
 * branches refresh lists, lay out views, write tag and playlist edits through MusicStore, rewrite
 * sort columns in the database, start billing, ad and artwork work, and restart a volume fade.
 * Several branches create further DeferredTask or MainTaskRunnable objects and hand them to
 * DrawableUtils.execute, runOnUiThread or TaggedHolder, so one task can lead to another, as task
 * 11 leads to task 12. Any id without a case falls to the VolumeFader branch.
 */
package app.ui.tasks;

import android.view.Gravity;
import app.adapter.BaseListAdapter;
import adapter.MusicEditAdapter;
import app.adapter.PlaylistEditAdapter;
import app.adapter.PlaylistItemHolder;
import app.adapter.SongItemHolder;
import ads.BaseAd;
import app.ads2.AdManager;
import backup.SingletonLock;
import billing.BillingConnector;
import app.dialog3.MultiTypeCallback;
import app.compat.CompatCallbacks;
import component.EmptyStateView;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.customview.widget.ViewDragHelper;
import app.callbacks2.PlaybackHelper;
import events.PlaylistUpdateEvent;
import backupio.ExecutorFactory;
import app.playback3.FadeTask;
import app.playback3.VolumeFader;
import app.ads.TypedHolder;
import artwork.ArtResult;
import media.VideoSet;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.ads.receiver.PackageChangeMonitor;
import app.notification.AlbumArtTarget;
import app.task.MusicUtils;
import app.task.PlayerQueueManager;
import app.nordazo.NordaZoListener;
import app.nordazo.NordaZoManager;
import app.nordazo.PreloadCallback;
import purchase.ExtendedPurchaseClient;
import purchase.PurchaseClient;
import ads.exit.AdvRateDialog;
import sheet.SettleTracker;
import storage.DatabaseHandle;
import app.music.data.MusicStore;
import ui.tagedit.AlbumTagEdit;
import ui.tagedit.MainTaskRunnable;
import ui.tagedit.SingleFieldTagEdit;
import util.DrawableUtils;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import app.support.AppHelper;
import app.video.adapter.VideoFolderHolder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.prisario.adv.BannerAdsContainer;
import com.prisario.adv.NativeAdsContainer;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.music.activity.musicplay.FragmentPlayControl03;
import com.prisario.music.dialog.BaseMenuSort;
import com.prisario.music.dialog.DialogArtworkDownload;
import com.prisario.music.dialog.DialogMusicMenu;
import com.prisario.music.service.MusicPlayService;
import com.prisario.video.activity.FolderVideoActivity;
import com.prisario.video.activity.VideoPlayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public final class DeferredTask implements Runnable {

    /**
     * Selects the branch in run. Values 0 to 27 have cases; every other value uses the default
     * branch.
     */
    public final int taskId;

    public final Object target;

    /**
     * Always builds task 22, the listener-removal branch, which posts new tasks through this same
     * constructor.
     */
    public DeferredTask(ActivityTracker target) {
        taskId = 22;
        PackageChangeMonitor packageChangeMonitor = PackageChangeMonitor.INSTANCE;
        this.target = target;
    }

    public DeferredTask(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Always builds task 23; flag has no effect on the task.
     */
    public DeferredTask(AdvRateDialog target, boolean flag) {
        taskId = 23;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                RecyclerView rv = (RecyclerView) target;
                RecyclerView.Adapter adapter = rv.getAdapter();
                // A RecyclerView with no adapter is left alone.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                EmptyStateView emptyState = (EmptyStateView) target;
                if (emptyState.emptyLayout != null
                        && emptyState.emptyLayout.getParent() != null) {
                    View parent = (View) emptyState.emptyLayout.getParent();
                    int parentHeight = parent.getHeight();
                    int contentHeight = emptyState.emptyLayout.getHeight();
                    // The space kept below the content is 80 dp from ViewUtils.dpToPx plus
                    // pendingShowDelay. For example, a 1000 px parent, 160 px reserved and 200 px
                    // of content give a top margin of (1000 - 160 - 200) / 2 = 320; a negative
                    // result is clamped to 0.
                    int bottomReserved = ViewUtils.dpToPx(emptyState.emptyLayout.getContext(), 80.0F) + emptyState.pendingShowDelay;
                    int topMargin = Math.max(0, (parentHeight - bottomReserved - contentHeight) / 2);
                    // Until the parent has been measured, nothing changes and the empty layout
                    // keeps its current visibility. The cast below requires margin layout params.
                    if (parentHeight > 0 && bottomReserved > 0) {
                        ViewGroup.LayoutParams lp = emptyState.emptyLayout.getLayoutParams();
                        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                        mlp.topMargin = topMargin;
                        if (mlp instanceof FrameLayout.LayoutParams) {
                            ((FrameLayout.LayoutParams) mlp).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        }
                        emptyState.emptyLayout.setLayoutParams(mlp);
                        emptyState.emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2:
                AlbumTagEdit ate = (AlbumTagEdit) target;
                // Tag edits update the original set from the draft, read the draft's tracks back,
                // and pass them to MainTaskRunnable on the UI thread with code 0. Cases 3 and 4 do
                // the same for SingleFieldTagEdit with codes 1 and 2.
                MusicStore.getInstance().updateCategory(ate.original, ate.draft);
                ArrayList<Music> tracks = MusicStore.getInstance()
                        .querySongs(ate.draft, false);
                ate.activity.runOnUiThread(new MainTaskRunnable(ate, 0, tracks));
                break;
            case 3:
                SingleFieldTagEdit sfte = (SingleFieldTagEdit) target;
                MusicStore.getInstance().updateCategory(sfte.original, sfte.draft);
                ArrayList<Music> tracks3 = MusicStore.getInstance()
                        .querySongs(sfte.draft, false);
                sfte.activity.runOnUiThread(new MainTaskRunnable(sfte, 1, tracks3));
                break;
            case 4:
                SingleFieldTagEdit sfteW = (SingleFieldTagEdit) target;
                MusicStore.getInstance().updateCategory(sfteW.original, sfteW.draft);
                ArrayList<Music> tracks5 = MusicStore.getInstance()
                        .querySongs(sfteW.draft, false);
                sfteW.activity.runOnUiThread(new MainTaskRunnable(sfteW, 2, tracks5));
                break;
            case 5:
                FragmentPlayControl03 fpc = (FragmentPlayControl03) target;
                int headerHeight = fpc.albumLayout.getHeight();
                int headerWidth = fpc.albumLayout.getWidth();
                ConstraintSet constraints = new ConstraintSet();
                // Constraints are copied from the current layout, so only the entries changed
                // below differ when applyTo runs.
                constraints.clone(fpc.albumLayout);
                if (headerHeight > 0 && headerWidth > 0) {
                    // Tall means height * 1.15 exceeds width; for example, 500 x 560 gives 575 >
                    // 560. A wide header sets the info view's percent to 0.8 and the image bias to
                    // 0.25. A tall header uses biases 0.8 and 0.35. An unmeasured header only sets
                    // the info bias.
                    boolean tall = headerHeight * 1.15F > headerWidth;
                    if (!tall) {
                        constraints.getConstraint(R.id.musicplay_info_album).layout.heightPercent = 0.8F;
                        constraints.setVerticalBias(R.id.rotate_image, 0.25F);
                    } else {
                        constraints.setVerticalBias(R.id.musicplay_info_album, 0.8F);
                        constraints.setVerticalBias(R.id.rotate_image, 0.35F);
                    }
                } else {
                    constraints.setVerticalBias(R.id.musicplay_info_album, 0.8F);
                }
                constraints.applyTo(fpc.albumLayout);
                break;
            case 6:
                ((RecyclerView.LayoutManager) target).requestLayout();
                break;
            case 7:
                VideoFolderHolder vih = (VideoFolderHolder) target;
                Activity act = vih.fragment.baseActivity;
                // The folder comes from the holder's config and the launching activity from its
                // fragment.
                VideoSet videoSet = vih.config;
                int vfa_DEFAULT_MODE;
                vfa_DEFAULT_MODE = FolderVideoActivity.DEFAULT_MODE;
                Intent intent = new Intent(act, FolderVideoActivity.class);
                intent.putExtra("videoSet", videoSet);
                act.startActivity(intent);
                break;
            case 8:
                SongItemHolder songItemHolder = (SongItemHolder) target;
                // Single-song and playlist edits are written to MusicStore first; the player queue
                // is then saved so it reflects them.
                MusicStore.getInstance()
                        .setHideTime(ViewUtils.singletonList(songItemHolder.song), false);
                PlayerQueueManager.getInstance().saveQueue();
                break;
            case 9:
                PlaylistItemHolder playlistItemHolder = (PlaylistItemHolder) target;
                MusicStore.getInstance().setFolderHidden(playlistItemHolder.playlist, false);
                PlayerQueueManager.getInstance().saveQueue();
                break;
            case 10:
                MusicEditAdapter mea = (MusicEditAdapter) target;
                // The items are copied so that later adapter changes do not alter the list
                // MainTaskRunnable saves with code 3.
                ArrayList songs = new ArrayList(mea.items);
                DrawableUtils.execute(new MainTaskRunnable(mea, 3, songs));
                break;
            case 11:
                PlaylistEditAdapter playlistEditAdapter = (PlaylistEditAdapter) target;
                if (((BaseListAdapter) playlistEditAdapter).items != null) {
                    ArrayList<MusicSet> userPlaylists = new ArrayList<>();
                    for (MusicSet playlist : (List<MusicSet>) ((BaseListAdapter) playlistEditAdapter).items) {
                        // Only playlists with id above 1 are kept, and they are numbered from 1 in
                        // list order. For example, ids 1, 5, 3 give playlist 5 sort 1 and playlist
                        // 3 sort 2.
                        if (playlist != null && playlist.id > 1) {
                            userPlaylists.add(playlist);
                            playlist.sort = userPlaylists.size();
                        }
                    }
                    // Task 12 saves this order and posts a PlaylistUpdateEvent; a null item list
                    // skips both.
                    DrawableUtils.execute(new DeferredTask(12, userPlaylists));
                    break;
                }
                break;
            case 12:
                ArrayList<MusicSet> userPlaylists0 = (ArrayList<MusicSet>) target;
                MusicStore.getInstance().savePlaylistOrder(userPlaylists0);
                PlayerQueueManager.getInstance().notifyListeners(new PlaylistUpdateEvent());
                break;
            case 13:
                ((BaseMenuSort) target).lateInit();
                break;
            case 14:
                ((DialogArtworkDownload) target).refreshArtwork();
                break;
            case 15:
                DialogMusicMenu dmm = (DialogMusicMenu) target;
                // Id -6 with the song's folder path builds the same-folder set. The set is loaded,
                // then given to MainTaskRunnable with code 5 through post2.
                MusicSet sameFolderSet = new MusicSet(-6, ViewUtils.getParentFolderPath(
                        dmm.music.filePath), null);
                MusicStore.getInstance().loadCategoryStats(sameFolderSet);
                TaggedHolder.getInstance()
                        .post2(new MainTaskRunnable(dmm, 5, sameFolderSet));
                break;
            case 16:
                MusicSet musicSet = (MusicSet) target;
                MusicStore musicStore = MusicStore.getInstance();
                int id = musicSet.id;
                Cursor cursor = null;
                DatabaseHandle db = musicStore.dbHelper;
                boolean success = false;
                SparseIntArray map = new SparseIntArray();
                SQLiteDatabase sqLiteDatabase = null;
                try {
                    try {
                        // Reads every row's _id and sort, from one playlist when id > 0 or from
                        // the whole song table otherwise. It then rewrites the sort column of
                        // those rows inside the same transaction.
                        sqLiteDatabase = db.getDatabase();
                        sqLiteDatabase.beginTransaction();
                        if (id > 0) {
                            String sql = "select _id, sort from music_playlist where music_playlist.[p_id] = " + id;
                            cursor = sqLiteDatabase.rawQuery(sql, null);
                        } else {
                            String sql = "select _id, sort from musictbl";
                            cursor = sqLiteDatabase.rawQuery(sql, null);
                        }
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                int id1 = cursor.getInt(0);
                                int sort = cursor.getInt(1);
                                map.put(id1, sort);
                            }
                        }
                        int mapSize = map.size();
                        // two entries swap their sort values, more entries get a new order
                        if (mapSize == 2) {
                            String[] param = new String[2];
                            for (int i = 0; i < mapSize; i++) {
                                // SparseIntArray keeps keys ascending, so row i receives the sort
                                // of row 1 - i. With {10: 4, 20: 7}, row 10 gets 7 and row 20 gets
                                // 4.
                                param[1] = String.valueOf(map.keyAt(i));
                                int valueAt = map.valueAt(mapSize - 1 - i);
                                param[0] = String.valueOf(valueAt);
                                if (id > 0) {
                                    String sql = "UPDATE music_playlist SET sort = ? where _id = ?";
                                    sqLiteDatabase.execSQL(sql, param);
                                } else {
                                    String sql = "UPDATE musictbl SET sort = ? where _id = ?";
                                    sqLiteDatabase.execSQL(sql, param);
                                }
                            }
                        } else if (mapSize > 2) {
                            // Each row i gets newOrder[i] from MusicUtils.shuffledOrder(mapSize);
                            // a single row matches neither branch and keeps its sort.
                            int[] newOrder = MusicUtils.shuffledOrder(mapSize);
                            String[] param = new String[2];
                            for (int i = 0; i < mapSize; i++) {
                                param[1] = String.valueOf(map.keyAt(i));
                                param[0] = String.valueOf(newOrder[i]);
                                if (id > 0) {
                                    String sql = "UPDATE music_playlist SET sort = ? where _id = ?";
                                    sqLiteDatabase.execSQL(sql, param);
                                } else {
                                    String sql = "UPDATE musictbl SET sort = ? where _id = ?";
                                    sqLiteDatabase.execSQL(sql, param);
                                }
                            }
                        }
                        // Reached only when every update ran. success also needs at least one row,
                        // so an empty list or a failure shows the list_is_empty toast instead of
                        // saving the queue.
                        sqLiteDatabase.setTransactionSuccessful();
                        if (mapSize > 0) {
                            success = true;
                        }
                    } catch (Exception e) {
                        boolean debug = AppLog.inCompany;
                    }

                } finally {
                    // The cursor, transaction and database handle are released in the finally
                    // block whether or not the updates succeeded.
                    ViewUtils.closeCursor(cursor);
                    ViewUtils.endTransactionSafely(sqLiteDatabase);
                    db.release();
                }

                if (!success) {
                    Application app = ActivityTracker.getInstance().getApplication();
                    ViewUtils.showToastFromResId(app, R.string.list_is_empty);
                } else {
                    PlayerQueueManager.getInstance().saveQueue();
                }
                break;
            case 17:
                SingletonLock backupExecutor = (SingletonLock) target;
                // The backup runs while holding backupExecutor.lock, and the toast reports success
                // or failure from the result of ExecutorFactory.backupPlaylists.
                synchronized (backupExecutor.lock) {
                    Application application = ActivityTracker.getInstance().getApplication();
                    ViewUtils.showToastFromResId(application, ExecutorFactory.backupPlaylists(application)
                            ? R.string.list_backup_succeed
                            : R.string.list_backup_failed);
                    break;
                }
            case 18:
                final AdManager adManager = (AdManager) target;
                // The callback hands the initialization status to MainTaskRunnable 13 on the main thread.
                MobileAds.initialize(TypedHolder.getApplication(), initializationStatus -> TaggedHolder.getInstance().post2(
                        new MainTaskRunnable(adManager, 13, initializationStatus)));
                break;
            case 19:
                BannerAdsContainer bannerAdsContainer = (BannerAdsContainer) target;
                int bannerCount = BannerAdsContainer.loadCount;
                boolean bannerDebug = AppLog.inCompany;
                // Banner and native containers each start a single ad load.
                bannerAdsContainer.loadAd();
                break;
            case 20:
                NativeAdsContainer nativeAdsContainer = (NativeAdsContainer) target;
                int nativeCount = NativeAdsContainer.loadCount;
                boolean nativeDebug = AppLog.inCompany;
                nativeAdsContainer.loadAd();
                break;
            case 21:
                VideoPlayActivity videoPlayActivity = (VideoPlayActivity) target;
                int requestNone = VideoPlayActivity.REQUEST_NONE;
                com.bumptech.glide.d_2.N(videoPlayActivity);
                break;
            case 22:
                ActivityTracker tracker = (ActivityTracker) target;
                PackageChangeMonitor monitor = PackageChangeMonitor.INSTANCE;
                // The monitor is removed only on the main thread; from any other thread a fresh
                // task 22 is posted through post2 instead.
                if (!AppHelper.isMainThread()) {
                    TaggedHolder.getInstance()
                            .post2(new DeferredTask(tracker));
                } else {
                    tracker.listeners.remove(monitor);
                }
                break;
            case 23:
                ((AdvRateDialog) target).callback.onAction();
                break;
            case 24:
                final BillingConnector bc = (BillingConnector) target;
                Application application = ActivityTracker.getInstance().getApplication();
                androidx.emoji2.text.f_2 builder = new androidx.emoji2.text.f_2(application);
                PurchaseClient client = null;
                builder.c = bc.refreshTask;
                builder.b = new MultiTypeCallback(8);
                androidx.emoji2.text.f_2 settings = builder;
                // The builder is checked in order: context, then purchase listener, then
                // pending-purchase params. A missing value goes to throwIllegalArgumentMessage,
                // and no client is built in that branch.
                Context context = (Context) settings.a;
                if (context == null) {
                    PlaybackHelper.throwIllegalArgumentMessage(
                            "Please provide a valid Context.");
                } else {
                    CompatCallbacks purchasesUpdatedListener = (CompatCallbacks) settings.c;
                    if (purchasesUpdatedListener == null) {
                        PlaybackHelper.throwIllegalArgumentMessage(
                                "Please provide a valid listener for purchases updates.");
                    } else {
                        MultiTypeCallback pendingPurchasesParams = (MultiTypeCallback) settings.b;
                        if (pendingPurchasesParams == null) {
                            PlaybackHelper.throwIllegalArgumentMessage(
                                    "Pending purchases for one-time products must be supported.");
                        } else {
                            MultiTypeCallback params = (MultiTypeCallback) settings.b;
                            CompatCallbacks listener = (CompatCallbacks) settings.c;
                            if (listener != null) {
                                CompatCallbacks compatCallbacks = (CompatCallbacks) settings.c;
                                // settings.a() chooses between ExtendedPurchaseClient and
                                // PurchaseClient; both receive the params, context and listener.
                                if (settings.a()) {
                                    client = new ExtendedPurchaseClient(params, context, compatCallbacks, settings);
                                } else {
                                    client = new PurchaseClient(params, context, compatCallbacks, settings);
                                }
                            } else {
                                if (settings.a()) {
                                    client = new ExtendedPurchaseClient(params, context, builder);
                                } else {
                                    client = new PurchaseClient(params, context, builder);
                                }
                            }
                        }
                    }
                }
                // The new client is stored, and bc.reconnectTask is posted after bc.retryDelayMs.
                bc.billingClient = client;
                TaggedHolder.getInstance().postDelayed2(bc.reconnectTask, bc.retryDelayMs);
                break;
            case 25:
                MusicPlayService mps = (MusicPlayService) target;
                boolean serviceStarted = MusicPlayService.running;
                Music music = PlayerQueueManager.getInstance().getCurrentSong();
                // The current song's artwork is requested into an AlbumArtTarget for the service,
                // unless d_2.isActivityDestroyed(mps) returns true.
                AlbumArtTarget artTarget = new AlbumArtTarget(music, mps);
                if (!com.bumptech.glide.d_2.isActivityDestroyed(mps)) {
                    // A service gets the application's request manager, which holds Glide and the
                    // application context; into(target) delivers on the main thread.
                    com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(mps);
                    com.bumptech.glide.RequestBuilder request = requestManager.as(ArtResult.class)
                            .load(com.bumptech.glide.d_2.coverKey(music));
                    request.into(artTarget);
                }
                break;
            case 26:
                SettleTracker sideSheetCallback = (SettleTracker) target;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) sideSheetCallback.behavior;
                // scheduled is cleared first so the callback can be scheduled again. Settling
                // continues while continueSettling reports more work; otherwise the target state
                // goes to f when h_2 equals 2.
                sideSheetCallback.scheduled = false;
                ViewDragHelper dragHelper = sideSheetBehavior.i;
                boolean dragHelperHandlesState = dragHelper != null && dragHelper.continueSettling(true);
                if (dragHelperHandlesState) {
                    sideSheetCallback.settleTo(sideSheetCallback.targetState);
                } else if (sideSheetBehavior.h_2 == 2) {
                    sideSheetBehavior.f(sideSheetCallback.targetState);
                }
                break;
            case 27:
                NordaZoListener nordaZoListener = (NordaZoListener) target;
                NordaZoManager nordaZoManager = nordaZoListener.manager;
                AdmobIdGroup idGroup = nordaZoListener.group;
                String idStr = idGroup.getName();
                // A call off the main thread throws only when AppLog.inCompany is true.
                if (AppLog.inCompany && !AppHelper.isMainThread()) {
                    throw new IllegalThreadStateException("This method must be called in main thread!");
                }
                // An ad is polled only when the cache holds entries for the group name. The ad is
                // wrapped in a BaseAd and given to the last callback in the list, which is
                // removed from the list.
                LinkedList cacheEntries = (LinkedList) ((HashMap) nordaZoManager.target).get(idStr);
                if (cacheEntries != null && !cacheEntries.isEmpty()) {
                    Object nativeAd = nordaZoManager.pollAd(idGroup);
                    if (nativeAd != null) {
                        BaseAd cacheEntry = BaseAd.createFromGroup(TypedHolder.getApplication(),
                                idGroup, nativeAd);
                        LinkedList<PreloadCallback> preloadCallbacks = nordaZoManager.getListFor(idGroup.getName());
                        PreloadCallback callback = null;
                        if (!preloadCallbacks.isEmpty()) {
                            callback = preloadCallbacks.removeLast();
                        }
                        if (callback != null) {
                            callback.accept(cacheEntry);
                        }
                    }
                }
                break;
            default:
                VolumeFader volumeFader = (VolumeFader) target;
                Handler handler = volumeFader.handler;
                FadeTask fadeTask = volumeFader.crossFadeTask;
                // Removing the pending fade first means only one copy of it is queued when it is
                // posted again.
                handler.removeCallbacks(fadeTask);
                handler.post(fadeTask);
                break;
        }
    }

}
