/*
 * Runs one of many small deferred actions, chosen by the kind code, from whatever handler or
 * executor the task is posted to. Each action reads its inputs from the two Object fields and
 * casts them to the types that kind expects, so a task built with the wrong kind or argument order
 * fails with a ClassCastException when it runs. The constructors differ in which slot receives
 * which argument, and run() reads secondArg as obj and firstArg as obj2. Some kinds post this same
 * task again or pass it to a follow-up runnable, and kind 6 goes through bindServiceAndRun, which
 * holds work back until a bound service is present.
 */
package app.music.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import audio.mp3.music.player.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.internal.client.zzek;
import com.google.android.gms.ads.internal.overlay.zzm;
import com.google.android.gms.internal.ads.jw1;
import com.google.android.gms.internal.ads.rw;
import com.google.android.gms.internal.ads.xz;
import com.google.android.gms.internal.measurement.ge_2;
import com.google.android.gms.internal.measurement.j5;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.prisario.mediaplayer.reflect.VideoPlayOpener;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.fragment.FragmentAlbumMusic;
import com.prisario.music.bottomDialog.BottomDialogMusicDetail;
import com.prisario.music.dialog.DialogCustomVideoFolderMenu;
import com.prisario.music.dialog.DialogLrcEdit;
import com.prisario.music.dialog.DialogPlaylistSelect;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.privacy.PrivacyPolicyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import app.base.BaseActivity;
import app.background.task.ActionRunnable;
import app.events.MainThreadBus;
import app.callback.ResultCallback;
import app.dialog.CommonDialog;
import app.dialog.action.DeleteDialogAction;
import app.dialog.action.DialogAction;
import app.dialog.action.TypedDialogAction;
import app.dialog.action2.DialogArgs;
import app.dialog.action2.MusicDialogAction;
import app.download.DownloadTagState;
import app.download.DownloadTask;
import app.common.ProgressCallback;
import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import media.MusicItem;
import app.rate.AppUtils;
import media.MediaItem;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import app.playback.PlayerManager;
import app.media.MediaStoreUriProvider;
import app.task.ActionTask2;
import app.task.PlayerQueueManager;
import app.task3.RunnableTask;
import app.task4.StoreResult;
import app.task4.TaskHost;
import app.task4.TaskKeys;
import app.util.ListenerRegistry;
import app.util.OverlayHost;
import app.util.ServiceConnectionState;
import app.util.SessionHolder;
import app.widget4.MultiRoleHandler;

import account.AccountAccessor;
import account.AccountAccessorProxy;
import account.AccountAccessorStub;
import account.AccountResponse;
import account.Checks;
import api.ApiClient;
import apimanager.ApiConnection;
import apimanager.ApiKey;
import apimanager.ApiManager;
import apimanager.SignInCoordinator;
import binding.ServiceHolder;
import connection.ConnectionStatus;
import androidx.customview.widget.ViewDragHelper;
import app.queue.DownloadQueue;
import media.player.task.VideoPlayerController;
import parcel.ParcelCompat;
import remote.SessionService;
import remote.SessionServiceProxy;
import remote.ShowService;
import remote.ShowServiceProxy;
import signin.SignInResponse;
import androidx.savedstate.SavedStateRegistryController;
import video.overlay.CaptureOverlay;
import video.ui.StringPair;
import androidx.core.view.ViewCompat;
import wrapper.ObjectWrapper;
import wrapper.WrappedObject;

public final class DeferredTask2 implements Runnable {
    /**
     * Selects the branch in run(): values 0 to 28 have their own cases, and any other value falls
     * to the default branch.
     */
    public final int kind;
    /**
     * firstArg is read as obj2 in run() and secondArg as obj, so each constructor must put the
     * arguments where the chosen kind casts them.
     */
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Takes the secondArg value first and the firstArg value last, the reverse of the
     * four-argument constructor.
     */
    public DeferredTask2(Object obj, int kind, Object obj3) {
        this.kind = kind;
        this.secondArg = obj;
        this.firstArg = obj3;
    }

    /**
     * Stores obj as firstArg and obj2 as secondArg; the boolean is not stored.
     */
    public DeferredTask2(Object obj, Object obj2, boolean flag, int i) {
        this.kind = i;
        this.firstArg = obj;
        this.secondArg = obj2;
    }

    /**
     * Builds the kind 1 settle task, with the swipe behavior's drag helper in secondArg and the
     * view whose animation frames it posts to in firstArg.
     */
    public DeferredTask2(ViewDragHelper dragHelper, View view, boolean flag) {
        this.kind = 1;
        this.secondArg = dragHelper;
        this.firstArg = view;
    }

    /**
     * Builds the kind 18 hide task, keeping the song list and the activity.
     */
    public DeferredTask2(DeleteDialogAction deleteDialogAction, List list, Activity activity) {
        this.kind = 18;
        this.firstArg = list;
        this.secondArg = activity;
    }

    /**
     * Runs the runnable against a bound service, binding first when needed. With no service and no
     * bind under way, the runnable is queued, a new ServiceHolder is made, binding is set and
     * bindService is called. If that bind is refused, binding is reset and the whole pending list
     * is cleared, which also drops runnables queued earlier. While a bind is in progress the
     * runnable is only queued. Once a service is set and no bind is under way, it runs at once on
     * the caller's thread.
     */
    private final void bindServiceAndRun() {
        ServiceConnectionState serviceConnectionState = (ServiceConnectionState) this.firstArg;
        Runnable runnable = (Runnable) this.secondArg;
        if (serviceConnectionState.service == null && !serviceConnectionState.binding) {
            if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                Log.i("ServiceConnMgrImpl", "Initiate binding to the service.");
            }
            ArrayList arrayList = serviceConnectionState.pendingTasks;
            // Every add to or clear of the pending list holds the list's own lock.
            synchronized (arrayList) {
                arrayList.add(runnable);
            }
            serviceConnectionState.holder = new ServiceHolder(1, serviceConnectionState);
            serviceConnectionState.binding = true;
            if (!serviceConnectionState.context.bindService(serviceConnectionState.intent, serviceConnectionState.holder, 65)) {
                if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                    Log.i("ServiceConnMgrImpl", "Failed to bind to the service.");
                }
                serviceConnectionState.binding = false;
                ArrayList arrayList2 = serviceConnectionState.pendingTasks;
                synchronized (arrayList2) {
                    arrayList2.clear();
                    return;
                }
            }
            return;
        }
        if (serviceConnectionState.binding) {
            if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                Log.i("ServiceConnMgrImpl", "Waiting to bind to the service.");
            }
            ArrayList arrayList3 = serviceConnectionState.pendingTasks;
            synchronized (arrayList3) {
                arrayList3.add(runnable);
            }
            return;
        }
        runnable.run();
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int i = 0;
        Object obj = this.secondArg;
        Object obj2 = this.firstArg;
        switch (kind) {
            case 0: {
                // The button is hidden only when the fragment has a view and a button was
                // supplied; in every other case nothing happens.
                FragmentAlbumMusic fragmentAlbumMusic = (FragmentAlbumMusic) obj;
                if (fragmentAlbumMusic.getView() != null) {
                    BaseFragment baseFragment = (BaseFragment) fragmentAlbumMusic.getChildFragmentManager().findFragmentById(R.id.main_child_fragment_container);
                    CustomFloatingActionButton customFloatingActionButton = (CustomFloatingActionButton) obj2;
                    if (customFloatingActionButton != null) {
                        customFloatingActionButton.attach(null, null);
                        break;
                    }
                }
                break;
            }
            case 1: {
                // Keeps the swipe settle animation going: while the drag helper reports it is
                // still settling, this same task is posted for the next animation frame. It stops
                // once continueSettling returns false or there is no helper.
                ViewDragHelper dragHelper = (ViewDragHelper) obj;
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    View view = (View) obj2;
                    ViewCompat.postOnAnimation(view, this);
                    break;
                }
                break;
            }
            case 2: {
                DownloadQueue controller = ((DownloadTask) obj).manager;
                // Holding the controller lock, every entry whose url equals the string is set to
                // state 2. Its tag is then sent as an error to the entry's own listener and to
                // each callback in the shared set. Several tags with the same url are all handled.
                synchronized (controller.lock) {
                    Iterator it = controller.tasks.entrySet().iterator();
                    while (it.hasNext()) {
                        DownloadTagState downloadTagState = (DownloadTagState) ((Map.Entry) it.next()).getValue();
                        String str = downloadTagState.tag;
                        if (downloadTagState.url.equals((String) obj2)) {
                            downloadTagState.state = 2;
                            ProgressCallback progressCallback = downloadTagState.downloadListener;
                            if (progressCallback != null) {
                                progressCallback.onError(str);
                            }
                            Iterator it2 = downloadTagState.manager.listeners.iterator();
                            while (it2.hasNext()) {
                                ProgressCallback progressCallback2 = (ProgressCallback) it2.next();
                                progressCallback2.onError(str);
                            }
                        }
                    }
                }
                break;
            }
            case 3: {
                // Handles a connection result: nothing happens when the ApiManager has no
                // connection for the key, and a non-zero error code goes to handleFailure.
                ConnectionStatus connectionStatus = (ConnectionStatus) obj2;
                com.google.android.gms.internal.ads.u0_2 callbacks = (com.google.android.gms.internal.ads.u0_2) obj;
                ApiClient apiClient = (ApiClient) callbacks.b;
                ApiConnection apiConnection = (ApiConnection) ((ApiManager) callbacks.w).connections.get((ApiKey) callbacks.c);
                if (apiConnection == null) {
                    break;
                } else if (connectionStatus.errorCode != 0) {
                    apiConnection.handleFailure(connectionStatus, null);
                    break;
                } else {
                    // Sets flag a, which case 4 also reads. Whichever of connect and sign-in
                    // finishes second is the one that requests the remote service.
                    callbacks.a = true;
                    // A client that needs sign-in requests the service only when case 4 has
                    // already stored an AccountAccessor in d. A client that does not need sign-in
                    // requests it at once with its default scopes.
                    if (apiClient.requiresSignIn()) {
                        if (callbacks.a) {
                            AccountAccessor accountAccessor = (AccountAccessor) callbacks.d;
                            if (accountAccessor != null) {
                                apiClient.getRemoteService(accountAccessor, (Set) callbacks.v);
                            }
                        }
                        break;
                    } else {
                        try {
                            apiClient.getRemoteService(null, apiClient.getDefaultScopes());
                            break;
                        } catch (SecurityException e) {
                            Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                            apiClient.disconnect("Failed to get service from broker.");
                            apiConnection.handleFailure(new ConnectionStatus(10, null, null), null);
                            break;
                        }
                    }
                }
            }
            case 4: {
                SignInCoordinator coordinator = (SignInCoordinator) obj;
                SignInResponse signInResponse = (SignInResponse) obj2;
                ConnectionStatus status = signInResponse.status;
                // Handles a sign-in response. A failed sign-in status goes to callbacks.b, and the
                // sign-in client is disconnected at the end in every path.
                if (status.errorCode == 0) {
                    AccountResponse accountResponse = signInResponse.accountResponse;
                    Checks.checkNotNull(accountResponse);
                    ConnectionStatus accountStatus = accountResponse.status;
                    // Sign-in can succeed while resolving the account fails. That status is
                    // reported and the client is disconnected here; the break skips the shared
                    // disconnect below, so disconnect runs only once.
                    if (accountStatus.errorCode != 0) {
                        String valueOf = String.valueOf(accountStatus);
                        Exception exception = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(valueOf), exception);
                        coordinator.callbacks.b(accountStatus);
                        coordinator.client.disconnect();
                        break;
                    }
                    com.google.android.gms.internal.ads.u0_2 callbacks = coordinator.callbacks;
                    IBinder iBinder = accountResponse.binder;
                    AccountAccessor accountAccessor;
                    // Turns the binder into an AccountAccessor: the local interface is used when
                    // this process provides it, otherwise a proxy wraps the binder. A null binder
                    // gives null.
                    if (iBinder == null) {
                        accountAccessor = null;
                    } else {
                        int marker = AccountAccessorStub.marker;
                        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (queryLocalInterface instanceof AccountAccessor) {
                            accountAccessor = (AccountAccessor) queryLocalInterface;
                        } else {
                            accountAccessor = new AccountAccessorProxy(iBinder, "com.google.android.gms.common.internal.IAccountAccessor", 3);
                        }
                    }
                    Set set = coordinator.scopes;
                    // With no accessor or no scopes, the callbacks get a status with code 4.
                    // Otherwise both are stored, and the service is requested now only if case 3
                    // has already set flag a.
                    if (accountAccessor == null || set == null) {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        callbacks.b(new ConnectionStatus(4, null, null));
                    } else {
                        callbacks.d = accountAccessor;
                        callbacks.v = set;
                        if (callbacks.a) {
                            ((ApiClient) callbacks.b).getRemoteService(accountAccessor, set);
                        }
                    }
                } else {
                    coordinator.callbacks.b(status);
                }
                coordinator.client.disconnect();
                break;
            }
            case 5: {
                ((OverlayHost) ((ListenerRegistry) obj2).host).sessions.remove((String) obj);
                break;
            }
            case 6: {
                bindServiceAndRun();
                break;
            }
            case 7: {
                SessionHolder sessionHolder = (SessionHolder) obj2;
                Bundle bundle = (Bundle) obj;
                try {
                    // The show call is sent only when the connection already holds a service;
                    // otherwise the bundle is dropped with no error. Writing 1 before the bundle
                    // follows the AIDL marker for a non-null Parcelable.
                    ShowService showService = (ShowService) sessionHolder.connection.service;
                    if (showService != null) {
                        j5 proxy = (ShowServiceProxy) showService;
                        Parcel parcel = proxy.D();
                        int marker = ParcelCompat.marker;
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                        proxy.q1(parcel, 2);
                    }
                    break;
                } catch (RemoteException e2) {
                    Log.e("HpoaClientImpl", "Failed to call hpoaService.show", e2);
                    break;
                }
            }
            case 8: {
                OverlayHost overlayHost = (OverlayHost) obj2;
                Bundle bundle = (Bundle) obj;
                try {
                    // Same pattern as case 7, with the registry binder added; a null binder is
                    // written when no registry is set.
                    SessionService sessionService = (SessionService) overlayHost.connection.service;
                    if (sessionService != null) {
                        ListenerRegistry registry = overlayHost.registry;
                        j5 proxy = (SessionServiceProxy) sessionService;
                        Parcel parcel = proxy.D();
                        int marker = ParcelCompat.marker;
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                        if (registry == null) {
                            parcel.writeStrongBinder(null);
                        } else {
                            parcel.writeStrongBinder(registry);
                        }
                        proxy.q1(parcel, 4);
                    }
                    break;
                } catch (DeadObjectException e3) {
                    Log.e("HsdpClientImpl", "hsdpService is dead", e3);
                    break;
                } catch (RemoteException e4) {
                    Log.e("HsdpClientImpl", "Failed to call hsdpService.endSession", e4);
                    break;
                }
            }
            case 9: {
                VideoPlayerController.applyMediaInfo((VideoPlayerController) obj, (MediaItem) obj2);
                break;
            }
            case 10: {
                VideoPlayerController videoPlayerController = (VideoPlayerController) obj;
                try {
                    // Any exception from setDisplay, not only a state error, resets the controller
                    // with error code 5.
                    videoPlayerController.player.setDisplay((SurfaceHolder) obj2);
                    break;
                } catch (Exception e5) {
                    videoPlayerController.resetWithError(5);
                    break;
                }
            }
            case 11: {
                Context context = ((CaptureOverlay) obj).activity;
                try {
                    // Saves the bitmap into MediaStore images and offers it through a share
                    // chooser. Any exception ends the action with a failure toast instead.
                    Uri parse = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), (Bitmap) obj2, (String) null, (String) null));
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.setType("image/*");
                    intent.putExtra("android.intent.extra.STREAM", parse);
                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
                    break;
                } catch (Exception e6) {
                    boolean debug = AppLog.inCompany;
                    ViewUtils.showToastFromResId(context, R.string.video_screenshot_failed);
                    break;
                }
            }
            case 12: {
                AdRequest adRequest = (AdRequest) obj;
                BaseAdView baseAdView = (BaseAdView) obj2;
                try {
                    // Passes the request to the ad view's loader. An IllegalStateException is
                    // handed to rw.a(...).c with the call name instead of leaving run().
                    baseAdView.a.zzg(adRequest.a);
                    break;
                } catch (IllegalStateException e7) {
                    rw.a(baseAdView.getContext()).c("BaseAdView.loadAd", e7);
                    break;
                }
            }
            // Kinds 13 and 14 pass the list straight to PlayerManager: 13 removes those items, and
            // 14 replaces the queue with the list.
            case 13: {
                ((PlayerManager) obj).removeItems((List) obj2);
                break;
            }
            case 14: {
                ((PlayerManager) obj).applyQueueFilter((ArrayList) obj2);
                break;
            }
            case 15: {
                AdManagerAdRequest adManagerAdRequest = (AdManagerAdRequest) obj;
                AdManagerAdView adManagerAdView = (AdManagerAdView) obj2;
                try {
                    // Same as case 12 for an Ad Manager request, whose payload comes from zza().
                    adManagerAdView.a.zzg(adManagerAdRequest.zza());
                    break;
                } catch (IllegalStateException e8) {
                    rw.a(adManagerAdView.getContext()).c("AdManagerAdView.loadAd", e8);
                    break;
                }
            }
            case 16: {
                MediaStoreUriProvider subtitleTrack = (MediaStoreUriProvider) obj;
                // Finishes a rename. The old path is read before item.path is overwritten, so the
                // StringPair posted on the MainThreadBus carries old then new, for example /a/x.mp3
                // then /a/y.mp3. The name is taken from the new path by getFileName.
                String str2 = subtitleTrack.musicItem.path;
                Context context = (Context) obj2;
                ViewUtils.showToastFromResId(context, R.string.video_equize_edit_rename_success);
                String str3 = subtitleTrack.customPath;
                subtitleTrack.musicItem.title = ViewUtils.getFileName(str3, false);
                subtitleTrack.musicItem.path = str3;
                MainThreadBus eventBus = MainThreadBus.getInstance();
                String str4 = subtitleTrack.musicItem.path;
                eventBus.post(new StringPair(str2, str4));
                break;
            }
            case 17: {
                BottomDialogMusicDetail bottomDialogMusicDetail = (BottomDialogMusicDetail) ((RunnableTask) obj).payload;
                int[] iArr = (int[]) obj2;
                // The array must hold at least four values, which are passed to setAudioInfo in
                // order.
                bottomDialogMusicDetail.setAudioInfo(iArr[0], iArr[1], iArr[2], iArr[3]);
                break;
            }
            case 18: {
                // Hides the songs, then posts an ActionRunnable built with 4 and this task, so the
                // follow-up can reach the same list and activity.
                MusicStore.getInstance().hideSongs((List) obj2);
                TaggedHolder.getInstance().post2(new ActionRunnable(4, this));
                break;
            }
            case 19: {
                // Deletes the dialog's playlist, shows a toast and saves the queue. Listeners get
                // MultiRoleHandler(8) only when the playlist id is above 0.
                MusicStore.getInstance().deletePlaylist(((TypedDialogAction) obj).data.playlist);
                DialogAction.playNow();
                ViewUtils.showToastFromResId((Activity) obj2, R.string.delete_success);
                PlayerQueueManager.getInstance().saveQueue();
                if (((TypedDialogAction) obj).data.playlist.id > 0) {
                    PlayerQueueManager.getInstance().notifyListeners(new MultiRoleHandler(8));
                    break;
                }
                break;
            }
            case 20: {
                jw1 loader = (jw1) obj;
                PrivacyPolicyActivity privacyPolicyActivity = (PrivacyPolicyActivity) loader.v;
                // The loaded text is applied only while the loader still holds the activity. Null
                // or empty text shows the failure string. The reference is then cleared, so a
                // later run with this loader does nothing.
                if (privacyPolicyActivity != null) {
                    String str5 = (String) obj2;
                    CommonDialog.dismissAll();
                    if (TextUtils.isEmpty(str5)) {
                        privacyPolicyActivity.textView.setText(R.string.privacy_policy_load_failed);
                    } else {
                        privacyPolicyActivity.textView.setText(str5);
                    }
                    loader.v = null;
                    break;
                }
                break;
            }
            case 21: {
                ((ResultCallback) obj2).onResult((List) obj);
                break;
            }
            case 22: {
                DialogCustomVideoFolderMenu dialogCustomVideoFolderMenu = (DialogCustomVideoFolderMenu) ((ActionRunnable) obj).target;
                List list = (List) obj2;
                // An empty list only shows a toast. Otherwise queryText is set from the media set
                // and the first item, and playback opens at index 0.
                if (list.isEmpty()) {
                    ViewUtils.showToastFromResId(dialogCustomVideoFolderMenu.baseActivity, R.string.list_is_empty);
                    break;
                } else {
                    PlayerManager.getInstance().queryText = AppUtils.getPlaylistTitle(dialogCustomVideoFolderMenu.mediaSet, (MediaItem) list.get(0));
                    VideoPlayOpener.doVideoItemClicked(dialogCustomVideoFolderMenu.baseActivity, list, 0);
                    break;
                }
            }
            case 23: {
                DialogLrcEdit dialogLrcEdit = (DialogLrcEdit) obj;
                String str = (String) obj2;
                // Writes the text to the lyrics path built from the music title, then posts the
                // success flag and that path in a q0_2 built with this task.
                String lyricsDownloadPath = AppUtils.getLyricsDownloadPath(dialogLrcEdit.music.title);
                boolean writeTextFile = AppUtils.writeTextFile(str, lyricsDownloadPath);
                TaggedHolder.getInstance().post2(new androidx.lifecycle.q0_2(this, writeTextFile, lyricsDownloadPath, 1));
                break;
            }
            case 24: {
                MusicStore musicStore = MusicStore.getInstance();
                DialogPlaylistSelect dialogPlaylistSelect = (DialogPlaylistSelect) obj;
                ArrayList arrayList = dialogPlaylistSelect.selectedMusic;
                ArrayList arrayList2 = (ArrayList) obj2;
                boolean addSongsToPlaylists = musicStore.addSongsToPlaylists(arrayList, arrayList2);
                // When the target list includes a set equal to new MusicSet(1), every song also
                // gets play status 1 and the songs go to playAll. The success flag is then passed
                // to the UI thread in an ActionTask2. The counter i starts at 0, and only one case
                // uses it per run.
                if (arrayList2.contains(new MusicSet(1))) {
                    int size = arrayList.size();
                    while (i < size) {
                        ((Music) arrayList.get(i)).setPlayStatus(1);
                        i++;
                    }
                    PlayerQueueManager.getInstance().playAll(arrayList);
                }
                ((BaseActivity) dialogPlaylistSelect.baseActivity).runOnUiThread(new ActionTask2(this, addSongsToPlaylists, 7));
                break;
            }
            case 25: {
                zzek zzekVar = (zzek) obj2;
                WrappedObject wrappedObject = (WrappedObject) obj;
                View view = (View) ObjectWrapper.unwrap(wrappedObject);
                zzekVar.m.addView(view);
                break;
            }
            case 26: {
                DialogArgs dialogArgs = ((MusicDialogAction) obj).data;
                MusicSet musicSet = dialogArgs.playlist;
                ArrayList arrayList3 = dialogArgs.songs;
                Activity activity2 = (Activity) obj2;
                // A null songs list means the dialog acted on one song, which singletonList wraps
                // into a list.
                if (arrayList3 == null) {
                    arrayList3 = ViewUtils.singletonList(dialogArgs.song);
                }
                // The id picks the action. Above 0, the songs are removed from that playlist, and
                // id 1 also sets play status 0 and calls playAll. An id of -11 resets play counts
                // and -2 resets play time; for example, -2 skips the first two branches and calls
                // resetPlayTime. Any other id changes no data, but the success toast is still
                // shown and the queue saved.
                int id = musicSet.id;
                if (id > 0) {
                    MusicStore.getInstance().removeSongsFromPlaylist(musicSet.id, arrayList3);
                    if (musicSet.id == 1) {
                        int size2 = arrayList3.size();
                        while (i < size2) {
                            ((Music) arrayList3.get(i)).setPlayStatus(0);
                            i++;
                        }
                        PlayerQueueManager.getInstance().playAll(arrayList3);
                    }
                } else if (id == -11) {
                    MusicStore.getInstance().resetPlayCount(arrayList3);
                } else if (id == -2) {
                    MusicStore.getInstance().resetPlayTime(arrayList3);
                }
                DialogAction.playNext();
                ViewUtils.showToastFromResId(activity2, R.string.succeed);
                PlayerQueueManager.getInstance().saveQueue();
                break;
            }
            case 27: {
                ((SavedStateRegistryController) obj).performRestore((Bundle) obj2);
                break;
            }
            case 28: {
                ((zzm) ((xz) obj2).c).a.getWindow().setBackgroundDrawable((BitmapDrawable) obj);
                break;
            }
            default: {
                // Any kind not listed above, including values above 28, calls dispatch on the host
                // with 24, 3 and TaskKeys.key (the timeout result), then passes the same key to
                // measurementTask.e.
                TaskHost taskHost = (TaskHost) obj2;
                ge_2 measurementTask = (ge_2) obj;
                StoreResult taskKey = TaskKeys.key;
                taskHost.dispatch(24, 3, taskKey);
                measurementTask.e(taskKey);
                break;
            }
        }
    }
}
