/*
 * Runs one of about thirty small jobs chosen by an integer code, reading that job's input from
 * payload and the object it acts on from target, each cast to whatever type that job expects. The
 * constructors fix the code and both objects, and run() switches on the code, so callers queue or
 * post an instance and it does its job wherever it is run. The jobs include UI refreshes, an MD5
 * scan that groups duplicate songs, finishing a service bind and draining its queued tasks,
 * handing a loaded bitmap to waiting views, preparing a video player, playlist and song edits, and
 * scheduling work. Some jobs post further tasks through TaggedHolder, passing this runnable along.
 * The casts are unchecked, so each code must be paired with matching payload and target types or
 * run() throws ClassCastException.
 */
package app.music.list;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

import audio.mp3.music.player.R;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.internal.client.zzeh;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.zzf;
import com.google.android.gms.internal.ads.nh0;
import com.google.android.gms.internal.ads.w20;
import com.google.android.gms.internal.measurement.f5_2;
import com.google.android.gms.internal.measurement.fc_2;
import com.google.android.gms.internal.measurement.ib_2;
import com.google.android.gms.internal.measurement.j5;
import com.google.android.gms.internal.measurement.jc_2;
import com.google.android.gms.internal.measurement.mc_2;
import com.google.android.gms.internal.measurement.nc_2;
import com.google.android.gms.internal.measurement.p5;
import com.google.android.gms.internal.measurement.q1_2;
import com.google.android.gms.internal.measurement.wc_2;
import com.google.android.gms.internal.measurement.x0_2;
import com.google.android.gms.internal.measurement.zc_2;
import com.google.android.material.tabs.TabLayout;
import com.prisario.music.activity.fragment.FragmentAlbum;
import com.prisario.music.activity.fragment.FragmentLocal;
import com.prisario.music.bottomDialog.BottomDialogNewPlayList;
import com.prisario.music.dialog.DialogLrcEdit;
import com.prisario.music.dialog.DialogMusicDetail;
import com.prisario.music.model.soundclip.SoundWaveView;
import com.prisario.music.view.recycle.SmoothLinearLayoutManager;

import app.background.task.ActionRunnable;
import app.dialog.action.DialogAction;
import app.dialog.action.TypedDialogAction;
import app.dialog.action2.DeleteDialogAction;
import app.dialog.action2.DialogArgs;
import app.dialog.action2.MusicDialogAction;
import base.BaseActivity;
import app.rate.AppUtils;
import component.EditViewModel;
import component.ListState;
import app.task.AdSignalManager;
import app.task.BackgroundTask;
import app.task.PlayerQueueManager;
import app.task.TaskRunnable3;
import app.task3.RunnableTask;
import core.StatusHolder;
import app.collect.KeyedWrapper;
import entity.CacheEntry;
import app.db.GiftEntity;
import events.QueueUpdateEvent;
import app.filetask.FileOpTask;
import app.callbacks2.PlaybackHelper;
import app.callbacks4.Dispatcher;
import gifts.GiftState;
import app.hpoa.HpoaService;
import app.hpoa.HpoaServiceProxy;
import app.util.ListenerRegistry;
import app.util.OverlayHost;
import app.util.ServiceConnectionState;
import app.util.SessionHolder;
import app.image3.BitmapCache;
import app.image3.BitmapLoadTask;
import app.image3.ImageViewTarget;
import androidx.work.Logger;
import media.MediaItem;
import app.mediautil.MediaUtils;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import elnobex.AudioFocusController;
import parcel.ParcelCompat;
import storage.PathUtils;
import app.playback.PlayerManager;
import app.playback.QueueTask;
import androidx.work.impl.background.greedy.GreedyScheduler;
import service.ServiceHolder;
import dedupe.FileComparator;
import app.music.data.MusicStore;
import app.database.TaskHolder;
import util.StringUtils;
import app.theme.ThemeProvider;
import androidx.core.content.res.ResourcesCompat;
import app.loader.AppUpdateInfo;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import media.player.task.VideoPlayerController;
import androidx.work.impl.model.WorkSpec;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The three fields are final and set only by a constructor, so one instance always does the same
 * job; running it twice repeats that job.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Picks the branch in run(): codes 0 to 28 each have a case, and any other value goes to the
     * default branch, which treats target as a w20.
     */
    public final int type;
    /**
     * The job's input data; its runtime type depends on type.
     */
    public final Object payload;
    /**
     * The object the job acts on or reports to; its runtime type depends on type.
     */
    public final Object target;

    /**
     * Builds code 26: payload is the list of songs to delete and target is the activity.
     */
    public TaskRunnable(Activity activity, List list, DeleteDialogAction action) {
        this.type = 26;
        this.payload = list;
        this.target = activity;
    }

    /**
     * Finishes a service bind. Payload is a ServiceHolder and target is the connected IBinder. The
     * binder is converted through binderAdapter and stored in state.service, a death recipient is
     * linked, the binding flag is cleared and the tasks queued during the bind are run.
     */
    private final void onServiceConnected() {
        ServiceHolder serviceHolder = (ServiceHolder) this.payload;
        ServiceConnectionState state = (ServiceConnectionState) serviceHolder.manager;
        // Must happen first, because the death link and the queued tasks below both read
        // state.service.
        state.service = state.binderAdapter.asInterface((IBinder) this.target);
        Log.i("ServiceConnMgrImpl", "notifyOnConnected");
        // The loop only logs, once per registered listener.
        for (OverlayHost client : state.listeners) {
            Log.i("HsdpClientImpl", "HSDP bound service connected");
        }
        if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
            Log.i("ServiceConnMgrImpl", "linkToDeath");
        }
        int index = 0;
        // A RemoteException from linkToDeath is logged and the queued tasks still run; a null
        // service throws NullPointerException, which is not caught and skips the draining.
        try {
            IInterface service = state.service;
            if (service == null) {
                throw new NullPointerException();
            }
            service.asBinder().linkToDeath(state.deathRecipient, 0);
        } catch (RemoteException remoteException) {
            Log.e("ServiceConnMgrImpl", "linkToDeath failed", remoteException);
        }
        ServiceConnectionState current = (ServiceConnectionState) serviceHolder.manager;
        // binding is already false while the queued tasks run.
        current.binding = false;
        // run the tasks queued while the service was not yet bound
        synchronized (current.pendingTasks) {
            // The lock on pendingTasks is held while every task runs, so other code that
            // synchronizes on that list waits until all of them finish.
            ArrayList tasks = current.pendingTasks;
            int size = tasks.size();
            while (index < size) {
                Object task = tasks.get(index);
                index++;
                ((Runnable) task).run();
            }
            // Reached only when every task returned normally; if one throws, the list keeps all
            // its tasks, including those that already ran.
            current.pendingTasks.clear();
        }
    }

    /**
     * Target is the BitmapLoadTask and payload the bitmap it produced. Waiting targets are copied
     * and removed under lock, then served outside it, and the bitmap is cached under the task's
     * url.
     */
    private final void deliverBitmap() {
        BitmapLoadTask loadTask = (BitmapLoadTask) this.target;
        Bitmap bitmap = (Bitmap) this.payload;
        ArrayList list;
        synchronized (loadTask.callbacks) {
            // Taking a copy and clearing under the lock means targets added later go into the
            // emptied list and are not served by this call.
            list = new ArrayList<>(loadTask.callbacks);
            loadTask.callbacks.clear();
        }
        int size = list.size();
        int index = 0;
        while (index < size) {
            Object item = list.get(index);
            index++;
            ImageViewTarget viewTarget = (ImageViewTarget) item;
            String url = loadTask.name;
            // A null view means the reference no longer holds it, and that target is skipped.
            ImageView view = (ImageView) viewTarget.viewRef.get();
            // only set the bitmap if the view still waits for this url
            if (view != null && ViewUtils.isEqual(url, view.getTag(R.id.appwall_load_tag_id))) {
                // Example: a recycled ImageView re-tagged for url B no longer matches a task for
                // url A, so A's bitmap is not shown in it.
                view.setImageBitmap(bitmap);
            }
        }
        // Stored under the url even when no view accepted the bitmap.
        BitmapCache.putBitmap(loadTask.name, bitmap);
    }

    /**
     * Each case returns, so no branch falls through into the next one.
     */
    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                // Target is FragmentAlbum's type-12 runnable, whose target is the type-13 runnable
                // holding the fragment; payload is the new list of recent items.
                AlbumListAdapter adapter = ((FragmentAlbum) ((app.ui2.TaskRunnable) ((app.ui2.TaskRunnable) this.target).target).target).albumAdapter;
                adapter.recentItems = (ArrayList) this.payload;
                // Only position 0 is rebound; other rows keep their current binding.
                adapter.notifyItemChanged(0);
                return;
            }
            case 1: {
                // Resets every tab to the unselected style, then restyles the tab matching the
                // pager's current page. The ThemeProvider in payload picks one of two text colors.
                FragmentLocal fragment = (FragmentLocal) this.target;
                int tabCount = fragment.tabLayout.getTabCount();
                int index = 0;
                TabLayout tabLayout;
                // tabCount is read once, and after the loop tabLayout holds the fragment's layout
                // for the lookup below.
                while (true) {
                    tabLayout = fragment.tabLayout;
                    if (index >= tabCount) {
                        break;
                    }
                    TabLayout.Tab tab = tabLayout.getTabAt(index);
                    if (tab != null) {
                        // Every tab is expected to have a custom view containing tv_title; a tab
                        // without one would throw NullPointerException here.
                        TextView view = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                        view.setTextColor(((ThemeProvider) this.payload).isLightTheme() ? -1728053248 : -1711276033);
                        view.setSelected(false);
                        view.setTextSize(16.0F);
                        view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    index++;
                }
                // The selected tab is styled after the reset loop, so the loop does not undo what
                // updateSelectedTab sets.
                TabLayout.Tab selected = tabLayout.getTabAt(fragment.pager.getCurrentItem());
                if (selected != null) {
                    fragment.onTabSelected(selected);
                }
                return;
            }
            case 2: {
                // Payload is the RecyclerView, which supplies the context; target is its layout
                // manager.
                Context context = ((RecyclerView) this.payload).getContext();
                LinearSmoothScroller scroller = new LinearSmoothScroller(context);
                // A RecyclerView smooth scroller needs a valid target position before it starts,
                // or starting it throws IllegalArgumentException.
                scroller.setTargetPosition(0);
                ((SmoothLinearLayoutManager) this.target).startSmoothScroll(scroller);
                return;
            }
            case 3: {
                // Scans every song returned for category -1, hashes each file's full content with
                // MD5 and groups songs whose hashes match. Progress and the final result are
                // published through viewModel.state; payload is the signal that cancels the scan.
                EditViewModel viewModel = (EditViewModel) this.target;
                ib_2 cancelSignal = (ib_2) this.payload;
                ArrayList list = MusicStore.getInstance().getCategorySongs(-1);
                ArrayList arrayList = new ArrayList<>();
                int size = list.size();
                ContentResolver contentResolver = ActivityTracker.getInstance().getApplication().getContentResolver();
                // With no songs the scan is skipped, but a final state with size 0 and an empty
                // group list is still published.
                if (size > 0) {
                    // songs whose content has the same MD5 are grouped as duplicates
                    HashMap hashMap = new HashMap<>();
                    int count = list.size();
                    int index = 0;
                    int progress = 0;
                    while (index < count) {
                        Object item = list.get(index);
                        index++;
                        Music music = (Music) item;
                        // Checked before each song, so at most one file is hashed after
                        // cancellation is requested.
                        if (cancelSignal.c()) {
                            break;
                        }
                        androidx.lifecycle.MutableLiveData state = viewModel.state;
                        int next = progress + 1;
                        // progress is the zero-based index of the song being hashed; with 10 songs
                        // the third one is published as progress 2 of size 10.
                        state.postValue(new ListState(true, music, progress, size, null));
                        String md5;
                        InputStream inputStream = null;
                        try {
                            // Below API 30 the file is opened by its path; from 30 on it is opened
                            // through the content resolver with the MediaStore audio uri for the
                            // song id, since scoped storage limits direct path access.
                            if (!ViewUtils.isSdkAtLeast(30)) {
                                inputStream = new FileInputStream(music.filePath);
                            } else {
                                inputStream = contentResolver.openInputStream(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                        music.id));
                            }
                            // Reading in 8 KB chunks keeps memory fixed regardless of file size.
                            byte[] buffer = new byte[8192];
                            MessageDigest digest = MessageDigest.getInstance("MD5");
                            while (true) {
                                int read = inputStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                digest.update(buffer, 0, read);
                            }
                            md5 = ViewUtils.bytesToHex(digest.digest());
                        } catch (Exception exception) {
                            boolean debug = AppLog.inCompany;
                            // Any failure to open or read gives a null hash, so the song is left
                            // out of grouping but still counted in progress.
                            md5 = null;
                        } finally {
                            // Runs on both paths; inputStream is still null here when opening
                            // failed.
                            ViewUtils.closeQuietly(inputStream);
                        }
                        boolean debug = AppLog.inCompany;
                        if (md5 != null) {
                            // The first song with a hash only creates a wrapper. Example: A, B and
                            // C share a hash; after A the map holds wrapper(A); B adds the wrapper
                            // to the result and builds musics as [A, B]; C appends to get [A, B,
                            // C] without adding the wrapper again.
                            KeyedWrapper group = (KeyedWrapper) hashMap.get(md5);
                            if (group != null) {
                                if (!arrayList.contains(group)) {
                                    arrayList.add(group);
                                }
                                if (group.items == null) {
                                    (group.items = new ArrayList<>()).add(group.key);
                                }
                                group.items.add(music);
                            } else {
                                hashMap.put(md5, new KeyedWrapper(music));
                            }
                        }
                        progress = next;
                    }
                }
                // Songs with a unique hash never reach arrayList, so only groups of two or more
                // songs are reported.
                int groupCount = arrayList.size();
                int index = 0;
                while (index < groupCount) {
                    Object item = arrayList.get(index);
                    index++;
                    ArrayList musics = ((KeyedWrapper) item).items;
                    if (musics != null) {
                        Collections.sort(musics, new FileComparator(7));
                    }
                }
                // A cancelled scan publishes no result, so the last progress state stays the
                // latest one.
                if (!cancelSignal.c()) {
                    viewModel.state.postValue(new ListState(false, null, 0, size, arrayList));
                }
                return;
            }
            case 4: {
                // Payload holds the handler and target holds the bytes to parse; with no handler
                // nothing happens.
                androidx.emoji2.text.f_2 holder = (androidx.emoji2.text.f_2) this.payload;
                p5 message = (p5) this.target;
                f5_2 handler = (f5_2) holder.b;
                if (handler != null) {
                    nc_2 parsed;
                    try {
                        if (false) {
                            throw (q1_2) null;
                        }
                        byte[] bytes = (byte[]) message.b;
                        x0_2 extensionRegistry = x0_2.a;
                        int unusedValue = com.google.android.gms.internal.measurement.n0_2.a;
                        parsed = nc_2.u(bytes, x0_2.b);
                    } catch (q1_2 parseError) {
                        // A parse failure ends this job quietly, without notifying anyone.
                        return;
                    }
                    // Keeps zza() to at most one call per run, however many listeners report a
                    // change.
                    boolean notified = false;
                    for (jc_2 listener : (CopyOnWriteArrayList<jc_2>) ((wc_2) handler.c).f) {
                        Collection keys = parsed.t();
                        p5 flagRegistry = mc_2.i;
                        boolean changed;
                        // A null or empty key collection counts as no change.
                        if (keys != null && !keys.isEmpty()) {
                            changed = false;
                            for (String key : (Collection<String>) keys) {
                                fc_2 entry = (fc_2) ((ConcurrentHashMap) flagRegistry.b).get(key);
                                // Keys that are not in the registry map are ignored.
                                if (entry != null) {
                                    mc_2 flag = entry.a;
                                    boolean unset;
                                    if (!flag.e) {
                                        unset = true;
                                    } else {
                                        CacheEntry cached = flag.a;
                                        // drop the cached value when it is stale
                                        if (cached != null && (cached.stale || ((StatusHolder) cached.state).status == 3 || flag.h.z())) {
                                            // The condition is checked again under the flag's lock
                                            // because another thread may have replaced or cleared
                                            // flag.a in the meantime; only the thread that
                                            // actually clears it increments the counter.
                                            synchronized (flag) {
                                                CacheEntry current = flag.a;
                                                if (current != null && (current.stale
                                                        || ((StatusHolder) current.state).status == 3 || flag.h.z())) {
                                                    flag.a = null;
                                                    ((AtomicInteger) flag.g.b).incrementAndGet();
                                                }
                                            }
                                        }
                                        // An entry with e set never marks a change, whether or not
                                        // its cached value was dropped.
                                        unset = false;
                                    }
                                    changed |= unset;
                                }
                            }
                        } else {
                            changed = false;
                        }
                        if (changed && !notified) {
                            ((zc_2) handler.b).zza();
                            notified = true;
                        }
                    }
                }
                return;
            }
            case 5: {
                ((OverlayHost) ((ListenerRegistry) this.payload).host).requests.remove((String) this.target);
                return;
            }
            case 6: {
                // Removes the loading view from the window and forgets it.
                AudioFocusController panel = (AudioFocusController) this.payload;
                View view = (View) this.target;
                Log.i("HsdpLoadingPanel", "hideLoading");
                try {
                    // Only a view that still has a parent is removed; WindowManager throws when
                    // asked to remove a view that is not attached.
                    if (view.getParent() != null) {
                        ((WindowManager) panel.windowManager).removeView(view);
                    }
                } catch (RuntimeException runtimeException) {
                    Log.e("HsdpLoadingPanel", "Error removing view from WindowManager", runtimeException);
                }
                // Cleared even when removal failed, so the panel never keeps holding this view.
                panel.loadingView = null;
                return;
            }
            case 7:
                this.onServiceConnected();
                return;
            case 8: {
                // Sends the Bundle in target to the bound service through its proxy; the log text
                // calls this endSession.
                SessionHolder sessionHolder = (SessionHolder) this.payload;
                Bundle bundle = (Bundle) this.target;
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    ServiceConnectionState state = sessionHolder.connection;
                    // A missing manager throws NullPointerException out of run(); only
                    // RemoteException is caught. A null service just means nothing is sent.
                    if (state == null) {
                        throw new NullPointerException();
                    }
                    HpoaService service = (HpoaService) state.service;
                    if (service != null) {
                        j5 proxy = (HpoaServiceProxy) service;
                        Parcel parcel = proxy.D();
                        int flags = ParcelCompat.marker;
                        // A leading 1 before the Bundle's contents marks a non-null parcelable in
                        // the usual AIDL parcel layout.
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                        proxy.q1(parcel, 3);
                    }
                } catch (RemoteException remoteException) {
                    Log.e("HpoaClientImpl", "Failed to call hpoaService.endSession", remoteException);
                }
                return;
            }
            case 9:
                this.deliverBitmap();
                return;
            case 10: {
                // Prepares the player for mediaItem synchronously on the calling thread.
                MediaItem mediaItem = (MediaItem) this.payload;
                VideoPlayerController controller = (VideoPlayerController) this.target;
                try {
                    int result = MediaUtils.setPlayerDataSource(controller.player, mediaItem);
                    // setDataSource reports success as 0; any other code is passed to notifyError
                    // unchanged.
                    if (result == 0) {
                        controller.player.prepare();
                        mediaItem.duration = controller.player.getDuration();
                        mediaItem.width = controller.player.getVideoWidth();
                        mediaItem.height = controller.player.getVideoHeight();
                        // Set before applyMediaInfo, so that call already sees the controller as
                        // prepared.
                        controller.prepared = true;
                        VideoPlayerController.applyMediaInfo(controller, mediaItem);
                    } else {
                        controller.notifyError(result);
                    }
                } catch (Exception exception) {
                    boolean debug = AppLog.inCompany;
                    // Any exception while setting the source or preparing is reported with code 5.
                    controller.notifyError(5);
                }
                return;
            }
            case 11: {
                // Rechecks each gift's expiry through PathUtils.checkInstalled and notifies the holder once
                // when at least one flag flipped. Example: three gifts with one flip give one
                // changed entry and a single notification.
                ArrayList gifts = (ArrayList) this.payload;
                ArrayList changed = new ArrayList<>();
                Application application = ActivityTracker.getInstance().getApplication();
                // Without an Application nothing is checked and no notification is sent.
                if (application != null) {
                    int size = gifts.size();
                    int index = 0;
                    while (index < size) {
                        Object item = gifts.get(index);
                        index++;
                        GiftEntity gift = (GiftEntity) item;
                        boolean result = PathUtils.checkInstalled(application, gift.giftId);
                        if (gift.isExpired != result) {
                            gift.isExpired = result;
                            changed.add(gift);
                        }
                    }
                }
                if (!changed.isEmpty()) {
                    ((TaskHolder) ((GiftState) this.target).taskHolder).dispatchRecycle();
                }
                return;
            }
            case 12: {
                // Sends the request in target through the loader; a RemoteException is logged and
                // no result is delivered.
                AdLoader adLoader = (AdLoader) this.payload;
                zzeh request = (zzeh) this.target;
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    adLoader.c.zze(adLoader.a.zza(adLoader.b, request));
                } catch (RemoteException remoteException) {
                    zzo.zzg("Failed to load ad.", remoteException);
                }
                return;
            }
            case 13:
                ((TaskHolder) this.target).dispatchEvent((GiftEntity) this.payload);
                return;
            case 14:
                ((PlayerManager) this.target).applyQueueFilter((ArrayList) this.payload);
                return;
            case 15:
                ((PlayerManager) this.target).removeTracks((List) this.payload);
                return;
            case 16: {
                // Follows a video deletion: runs a database transaction with AdSignalManager over
                // the list, posts two follow-up tasks and shows a success toast.
                Context context = (Context) this.payload;
                List list = (List) this.target;
                TaskHolder.getSharedInstance().runInTransaction(new AdSignalManager(list, false));
                // post only queues these tasks; the toast below is shown in this call, without
                // waiting for them.
                TaggedHolder.getInstance().post2(new QueueTask(1, list));
                TaggedHolder.getInstance().post2(new RunnableTask(21, this));
                ViewUtils.showToastFromResId(context, R.string.video_delete_succeed);
                return;
            }
            case 17: {
                // When the target holds no request, the items in payload are dropped.
                com.bumptech.glide.e glideRequest = ((FileOpTask) this.target).glideRequest;
                if (glideRequest != null) {
                    ArrayList items = (ArrayList) this.payload;
                    glideRequest.A(items.size(), items);
                }
                return;
            }
            case 18: {
                // The activity's optional panel may be absent, and then the playlist in payload is
                // not processed.
                AppUtils panel = ((app.base.BaseActivity) ((BottomDialogNewPlayList) this.target).baseActivity).getOptionalPanel();
                if (panel != null) {
                    panel.process((MusicSet) this.payload);
                }
                return;
            }
            case 19: {
                // Removes songs according to the kind of list in data.playlist, then always runs
                // the common tail: playNow, a toast and a queue change notice.
                DialogArgs data = ((TypedDialogAction) this.target).data;
                MusicSet playlist = data.playlist;
                ArrayList songs = data.songs;
                // Without a songs list the single data.song is used, so every branch gets a list.
                if (songs == null) {
                    songs = ViewUtils.singletonList(data.song);
                }
                int id = playlist.id;
                // Positive ids remove the songs from that playlist; id 1 also sets each song's
                // favorite to 0 and passes them to playAll. Ids -11 and -2 have their own calls,
                // and any other id only runs the tail.
                if (id > 0) {
                    MusicStore.getInstance().removeSongsFromPlaylist(playlist.id, songs);
                    if (playlist.id == 1) {
                        int size = songs.size();
                        int index = 0;
                        while (index < size) {
                            Object item = songs.get(index);
                            index++;
                            ((Music) item).playStatus = 0;
                        }
                        PlayerQueueManager.getInstance().playAll(songs);
                    }
                } else if (id == -11) {
                    MusicStore.getInstance().resetPlayCount(songs);
                } else if (id == -2) {
                    MusicStore.getInstance().resetPlayTime(songs);
                }
                DialogAction.playNow();
                ViewUtils.showToastFromResId((Activity) this.payload, R.string.succeed);
                PlayerQueueManager.getInstance().notifyListeners(new QueueUpdateEvent(0));
                return;
            }
            case 20:
                // The queued copies of the songs take their new lyric path, as a picked lyric does,
                // before the holder's primary runnable.
                PlayerQueueManager.getInstance().removeBy((ArrayList) this.payload, new PlaybackHelper(29), null);
                ((Runnable) ((TaskRunnable3) this.target).first).run();
                return;
            case 21: {
                Dispatcher dispatcher = (Dispatcher) this.payload;
                Typeface typeface = (Typeface) this.target;
                // A missing delegate means the loaded typeface is not delivered.
                ResourcesCompat.FontCallback listener = (ResourcesCompat.FontCallback) dispatcher.delegate;
                if (listener != null) {
                    listener.onFontRetrieved(typeface);
                }
                return;
            }
            case 22: {
                nh0 signal = (nh0) this.payload;
                // Target must be an elapsedRealtime reading; a null Long throws on unboxing.
                Long startTime = (Long) this.target;
                // Example: started at 1000 and now 1350 gives 350 milliseconds recorded under
                // cld_r.
                zzf.b(signal, "cld_r", SystemClock.elapsedRealtime() - startTime);
                return;
            }
            case 23:
                ((DialogLrcEdit) ((BackgroundTask) this.target).host).setLyricText((CharSequence) this.payload);
                return;
            case 24: {
                DialogMusicDetail dialog = (DialogMusicDetail) ((ActionRunnable) this.target).target;
                // Needs at least four values; a shorter array throws
                // ArrayIndexOutOfBoundsException.
                int[] values = (int[]) this.payload;
                dialog.setAudioInfo(values[0], values[1], values[2], values[3]);
                return;
            }
            case 25:
                ((SoundWaveView) this.target).smoothScrollTo(((SoundWaveView) this.payload).scroller.getCurrX(), false);
                return;
            case 26:
                MusicStore.getInstance().setHideTime((ArrayList) this.payload, true);
                // The follow-up ActionRunnable receives this runnable, so it can read the same
                // payload and target.
                TaggedHolder.getInstance().post2(new ActionRunnable(24, this));
                return;
            case 27: {
                // Deletes the playlist in the dialog's data, then refreshes and shows a toast.
                MusicStore store = MusicStore.getInstance();
                DialogArgs data = ((MusicDialogAction) this.target).data;
                store.deletePlaylist(data.playlist);
                DialogAction.playNow();
                ViewUtils.showToastFromResId((Activity) this.payload, R.string.delete_success);
                PlayerQueueManager.getInstance().notifyListeners(new QueueUpdateEvent(0));
                // The change event is posted only for playlists with a positive id.
                if (data.playlist.id > 0) {
                    PlayerQueueManager queueManager = PlayerQueueManager.getInstance();
                    MusicSet playlist = data.playlist;
                    queueManager.notifyListeners(new app.widget4.MultiRoleHandler(8));
                }
                return;
            }
            case 28: {
                Logger logger = Logger.get();
                String tag = "DelayedWorkTracker";
                WorkSpec request = (WorkSpec) this.payload;
                // Logs the request id before handing the request to the scheduler in target.
                logger.debug(tag, StringUtils.concat("Scheduling work ", request.id));
                ((GreedyScheduler) this.target).schedule(request);
                return;
            }
            default:
                ((w20) this.target).a((AppUpdateInfo) this.payload);
                return;
        }
    }

    /**
     * Payload comes first in this form; the boolean is not stored.
     */
    public TaskRunnable(Object payload, Object target, boolean unused, int type) {
        this.type = type;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Target comes first in this form; the two constructors differ only in argument order.
     */
    public TaskRunnable(Object target, int type, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }
}
