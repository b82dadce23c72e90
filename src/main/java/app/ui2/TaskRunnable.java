/*
 * Runs one of many unrelated small jobs, chosen by taskType, against the object held in target.
 * The jobs cover drawer peeking, the app-wall carousel and gift list, player buffering checks,
 * list refreshes, service and API connections, window and overlay sizing, and bitmap delivery.
 * Several branches post this same object again to a view or handler to retry or repeat. Others
 * compute data and pass it to the UI thread through runOnUiThread. No state lives here beyond the
 * two final fields; everything else is read from or written to the target objects.
 */
package app.ui2;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.IInterface;
import android.os.SystemClock;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.drawerlayout.widget.DrawerState;

import audio.mp3.music.player.R;

import com.bytedance.sdk.openadsdk.core.fhx.yz.lb_2;
import com.google.android.gms.internal.ads.dx0;
import com.google.android.gms.internal.ads.ie0;
import com.google.android.gms.internal.play_billing.l1_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetState;
import com.prisario.appwall.AppWallAnimLayout;
import com.prisario.appwall.display.FragmentGiftBase;
import com.prisario.appwall.display.FragmentPageGame;
import com.prisario.appwall.display.GiftActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.fragment.FragmentAlbum;
import com.prisario.music.activity.fragment.FragmentMusic;
import com.prisario.music.activity.fragment.FragmentPlayQueue;
import com.prisario.music.activity.fragment.FragmentQueue;
import com.prisario.music.activity.fragment.FragmentSearch;
import com.prisario.music.view.index.RecyclerLocationView;

import api.ApiConnection;
import api.ConnectionHandler;
import api.PendingRequest;
import api.RequestOwner;
import api.SettleRunnable;
import gifts.GiftState;
import util.DrawableUtils;
import app.base.BaseActivity;
import playback.select.CarouselSelector;
import playback.select.SelectionResult;
import client.ApiClient;
import app.util.OverlayHost;
import app.util.OverlayTarget;
import app.util.ServiceConnectionState;
import app.music.data.MusicStore;
import storage.DatabaseHandle;
import app.db.GiftEntity;
import app.db.TabManager;
import androidx.customview.widget.ViewDragHelper;
import drawable.StateDrawable;
import app.music.list.DeferredTask;
import app.music.list.PlayListRefresher;
import app.music.list.PlayQueueViewHolder;
import app.music.list.QueueViewHolder;
import app.db.GiftStatusTask;
import app.settings.MultiHandler;
import host.ContextHost;
import app.image3.BitmapLoadTask;
import app.image3.ImageViewTarget;
import indexbar.IndexBarController;
import elnobex.AudioFocusController;
import panel.PanelController;
import player.PlayerAccessor;
import result.BannerViewHolder;
import result.CompositionResult;
import result.ResultListener;
import service.ServiceHolder;
import connection.ConnectionStatus;
import app.store.AppStore;
import app.index.LetterTip;
import app.index.PositionHintScroller;
import app.core2.ViewUtils;
import storage.PathUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(); values below 0 or above 28 all reach the final bitmap-delivery
     * branch.
     */
    public final int taskType;
    /**
     * The object the chosen branch acts on; its required class depends on taskType.
     */
    public final Object target;

    /**
     * The owner is not stored; only the request is kept, and the type is fixed at 24.
     */
    public TaskRunnable(RequestOwner owner, PendingRequest request) {
        this.taskType = 24;
        this.target = request;
    }

    public TaskRunnable(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    /**
     * Does nothing until the holder has a result. A non-null value goes to every listener in a
     * snapshot copied and iterated while holding the holder's lock; otherwise the result's
     * exception goes to the failure path.
     */
    private final void dispatchResult() {
        if (((BannerViewHolder) this.target).result == null) {
            return;
        }
        CompositionResult compositionResult = ((BannerViewHolder) this.target).result;
        Object value = compositionResult.value;
        BannerViewHolder holder = (BannerViewHolder) this.target;
        if (value != null) {
            synchronized (holder) {
                ArrayList arrayList = new ArrayList(holder.listeners);
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    ((ResultListener) arrayList.get(i)).onResult(value);
                }
            }
            return;
        }
        BannerViewHolder.notifyFailure(holder, compositionResult.exception);
    }

    @Override
    public final void run() {
        // Each branch casts target to the one class it expects, so a runnable built with a
        // mismatched target fails with ClassCastException when run.
        int type = this.taskType;
        if (type == 0) {
            // Let the drawer peek in from its edge unless it is locked.
            DrawerDragCallback drawerDragCallback = (DrawerDragCallback) this.target;
            DrawerLayout drawerLayout = drawerDragCallback.drawerLayout;
            int edgeSize = drawerDragCallback.dragHelper.getEdgeSize();
            int gravity = drawerDragCallback.gravity;
            boolean leftEdge = gravity == 3;
            View drawer;
            int targetLeft;
            if (leftEdge) {
                drawer = DrawerState.findDrawer(drawerLayout, 3);
                // The peek position leaves edgeSize pixels showing. A 300-wide left drawer with
                // edgeSize 20 targets left -280; a right drawer in a 1080-wide parent targets
                // 1060. A missing left drawer yields edgeSize but is then skipped.
                targetLeft = (drawer != null ? -drawer.getWidth() : 0) + edgeSize;
            } else {
                drawer = DrawerState.findDrawer(drawerLayout, 5);
                targetLeft = drawerLayout.getWidth() - edgeSize;
            }
            // Slides only a drawer that is still farther out than the peek position. A left drawer
            // at -300 moves; one at -280 or further open does not.
            if (drawer != null
                    && (leftEdge && drawer.getLeft() < targetLeft || !leftEdge && drawer.getLeft() > targetLeft)
                    && drawerLayout.getDrawerLockMode(drawer) == 0) {
                DrawerLayoutParams drawerLayoutParams = (DrawerLayoutParams) drawer.getLayoutParams();
                drawerDragCallback.dragHelper.smoothSlideViewTo(drawer, targetLeft, drawer.getTop());
                drawerLayoutParams.isPeeking = true;
                drawerLayout.invalidate();
                // The opposite drawer is closed, as DrawerDragCallback.w also does on capture.
                View otherDrawer = DrawerState.findDrawer(drawerLayout, gravity == 3 ? 5 : 3);
                if (otherDrawer != null) {
                    drawerLayout.closeDrawer(otherDrawer);
                }
                // Cancels touches already delivered to the children, once until the next touch
                // down (the layout keeps that flag itself).
                DrawerState.cancelChildViewTouch(drawerLayout);
            }
            return;
        } else if (type == 1) {
            AppWallAnimLayout appWallAnimLayout = (AppWallAnimLayout) this.target;
            CarouselSelector carouselSelector = appWallAnimLayout.carouselSelector;
            // Nothing happens while the controller is inactive. Otherwise the selector is flagged
            // for refresh before GiftState chooses, and a failed choice falls back to showNext.
            if (appWallAnimLayout.controller.active) {
                carouselSelector.needsRefresh = true;
                SelectionResult selectionResult = (SelectionResult) ((GiftState) TabManager.getInstance().tabLayout).select(carouselSelector);
                if (selectionResult.changed) {
                    AppWallAnimLayout.showSelection(appWallAnimLayout, selectionResult.item);
                    return;
                } else {
                    appWallAnimLayout.showNext();
                    return;
                }
            }
            return;
        } else if (type == 2) {
            Activity host = ((BaseFragment) this.target).getActivity();
            if (host instanceof BaseActivity) ((BaseActivity) host).onPostPermission();
            return;
        } else if (type == 3) {
            LetterTip letterTip = (LetterTip) this.target;
            // visible is cleared only after removeView succeeds; an exception is printed and
            // leaves the flag as it was.
            try {
                letterTip.container.removeView(letterTip.anchorView);
                letterTip.visible = false;
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else if (type == 4) {
            PositionHintScroller positionHintScroller = (PositionHintScroller) this.target;
            View view = positionHintScroller.indicator;
            // 0 is View.VISIBLE, so a hidden indicator is not animated.
            if (view.getVisibility() == View.VISIBLE) {
                view.startAnimation(positionHintScroller.blinkAnimation);
                return;
            }
            return;
        } else if (type == 5) {
            RecyclerLocationView recyclerLocationView = (RecyclerLocationView) this.target;
            // Uses the same visibility check as type 4, but runs the view's own fade animation.
            if (recyclerLocationView.getVisibility() == View.VISIBLE) {
                recyclerLocationView.startAnimation(recyclerLocationView.fadeAnimation);
                return;
            }
            return;
        } else if (type == 6) {
            dispatchResult();
            return;
        } else if (type == 7) {
            ((PanelController) this.target).update(0);
            return;
        } else if (type == 8) {
            // Periodic playback check that reports buffering start (701) and end (702).
            lb_2 mediaView = (lb_2) this.target;
            // Stops without rescheduling when no media player is attached.
            if (PlayerAccessor.getMediaPlayer(mediaView) == null) {
                return;
            }
            long gof = mediaView.gof();
            // Stall tracking needs gof() above 0, ajl() true and a recorded last position;
            // Long.MIN_VALUE means none has been recorded yet.
            if (gof > 0 && mediaView.ajl()) {
                if (PlayerAccessor.getLastPosition(mediaView) != Long.MIN_VALUE) {
                    try {
                        // An unchanged value counts as a stall. With a 200 ms check interval the
                        // stall goes 0, 200, 400; on the third unchanged check 400 meets the
                        // threshold, so 701 is reported once and buffering is set. The stall keeps
                        // growing by the interval after that.
                        if (PlayerAccessor.getLastPosition(mediaView) == gof) {
                            if (!PlayerAccessor.isBuffering(mediaView) && PlayerAccessor.getStallDuration(mediaView) >= 400) {
                                PlayerAccessor.notifyInfo(mediaView, 701, 800);
                                PlayerAccessor.setBuffering(mediaView, true);
                            }
                            PlayerAccessor.setStallDuration(mediaView, PlayerAccessor.getStallDuration(mediaView) + PlayerAccessor.getCheckInterval(mediaView));
                        } else {
                            // Once the value moves, any buffering period ends: its stall time is
                            // added to the total, 702 is reported and onBufferingEnd runs. The
                            // stall count and flag are then reset whether or not buffering was on.
                            if (PlayerAccessor.isBuffering(mediaView)) {
                                long total = PlayerAccessor.getBufferingTime(mediaView) + PlayerAccessor.getStallDuration(mediaView);
                                PlayerAccessor.setBufferingTime(mediaView, total);
                                PlayerAccessor.notifyInfo(mediaView, 702, 800);
                                PlayerAccessor.getBufferingTime(mediaView);
                                PlayerAccessor.onBufferingEnd(mediaView);
                            }
                            PlayerAccessor.setStallDuration(mediaView, 0L);
                            PlayerAccessor.setBuffering(mediaView, false);
                        }
                    } catch (Throwable th) {
                        // A failure in the stall bookkeeping is swallowed, so the progress report
                        // and rescheduling below still run.
                        th.getMessage();
                    }
                }
            }
            // Progress is reported only when qhl() is positive and gof() differs from the last
            // recorded value; that value is then stored for the next tick.
            if (mediaView.qhl() > 0) {
                if (PlayerAccessor.getLastPosition(mediaView) != gof) {
                    PlayerAccessor.notifyProgress(mediaView, gof, mediaView.qhl());
                }
                PlayerAccessor.setLastPosition(mediaView, gof);
            }
            // While ro() is false, this same runnable reposts itself every check interval. Once it
            // is true, a final progress of qhl() over qhl() is sent and the loop stops.
            if (!mediaView.ro()) {
                if (PlayerAccessor.getHandler(mediaView) != null) {
                    PlayerAccessor.getHandler(mediaView).postDelayed(this, PlayerAccessor.getCheckInterval(mediaView));
                    return;
                }
                return;
            }
            PlayerAccessor.notifyProgress(mediaView, mediaView.qhl(), mediaView.qhl());
            return;
        } else if (type == 9) {
            MusicStore wallInstance = MusicStore.getGiftInstance();
            FragmentGiftBase fragmentGiftBase = (FragmentPageGame) this.target;
            ContextHost contextHost = fragmentGiftBase.hostActivity;
            DatabaseHandle databaseHandle = wallInstance.dbHelper;
            ArrayList arrayList = new ArrayList();
            Cursor cursor = null;
            try {
                try {
                    // Reads only rows of the highest version, ordered by _index. Each entity's
                    // index comes from its row order, starting at 0, not from the _index column.
                    cursor = databaseHandle.getDatabase().rawQuery("select * from gift where version = (select max(version) from gift) order by _index asc", null);
                    if (cursor != null && cursor.moveToFirst()) {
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
                        int index = 0;
                        try {
                            int columnIndex11 = cursor.getColumnIndex("d_count");
                            int columnIndex12 = cursor.getColumnIndex("l_count");
                            try {
                                int columnIndex13 = cursor.getColumnIndex("s_count");
                                try {
                                    int columnIndex14 = cursor.getColumnIndex("i_count");
                                    int columnIndex15 = cursor.getColumnIndex("b_count");
                                    int columnIndex16 = cursor.getColumnIndex("target");
                                    int columnIndex17 = cursor.getColumnIndex("type");
                                    while (true) {
                                        GiftEntity giftEntity = new GiftEntity();
                                        giftEntity.index = index;
                                        giftEntity.giftId = cursor.getString(columnIndex);
                                        giftEntity.title = cursor.getString(columnIndex2);
                                        giftEntity.coverUrl = cursor.getString(columnIndex3);
                                        giftEntity.iconUrl = cursor.getString(columnIndex4);
                                        giftEntity.description = cursor.getString(columnIndex5);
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
                                        // The type column may be absent; getColumnIndex then
                                        // returns -1 and category stays unset.
                                        if (columnIndex17 != -1) {
                                            giftEntity.category = cursor.getString(columnIndex17);
                                        }
                                        // Each icon URL goes to AppStore.moveCachedGift before the
                                        // installed and cached flags are computed from the host
                                        // and the cache path.
                                        AppStore.moveCachedGift(giftEntity.iconUrl);
                                        giftEntity.installed = PathUtils.checkInstalled(contextHost, giftEntity.giftId);
                                        giftEntity.iconCached = ViewUtils.fileExists(PathUtils.getCachePath(giftEntity.iconUrl));
                                        String str = giftEntity.description;
                                        // A null poster URL counts as not cached rather than being
                                        // looked up.
                                        giftEntity.posterCached = (str != null) && ViewUtils.fileExists(PathUtils.getCachePath(str));
                                        arrayList.add(giftEntity);
                                        if (!cursor.moveToNext()) {
                                            break;
                                        }
                                        index++;
                                    }
                                } catch (Exception ignored) {
                                }
                            } catch (Exception ignored) {
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception ignored) {
                }
            } finally {
                // Runs whether or not reading succeeded. Entities built before an exception stay
                // in the list, and cursor is still null here if rawQuery threw.
                ViewUtils.closeCursor(cursor);
                databaseHandle.release();
            }
            // The list, possibly empty, goes to the UI thread of the fragment's host through ie0.
            fragmentGiftBase.hostActivity.runOnUiThread(new ie0(this, arrayList, false, 29));
            return;
        } else if (type == 10) {
            MusicStore wallInstance2 = MusicStore.getGiftInstance();
            GiftEntity giftEntity2 = ((GiftStatusTask) this.target).gift;
            DatabaseHandle databaseHandle2 = wallInstance2.dbHelper;
            try {
                SQLiteDatabase database = databaseHandle2.getDatabase();
                ContentValues contentValues = new ContentValues();
                // Writes only the click count, matching rows by package name; errors are ignored
                // and the handle is closed in every case.
                contentValues.put("clicked", Integer.valueOf(giftEntity2.clicked));
                database.update("gift", contentValues, "package = ?", new String[]{giftEntity2.giftId});
            } catch (Exception ignored) {
            } finally {
                databaseHandle2.release();
            }
            return;
        } else if (type == 11) {
            GiftActivity giftDisplayActivity = (GiftActivity) this.target;
            WindowInsets rootWindowInsets = giftDisplayActivity.contentView.getRootWindowInsets();
            // Without root insets or a display cutout, nothing changes.
            if (rootWindowInsets != null) {
                DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                // A cutout near the right edge of the top bar.
                if (displayCutout != null
                        && displayCutout.getBoundingRectTop().left > giftDisplayActivity.contentView.getWidth() * 0.8f) {
                    // With a 1000-pixel-wide content view, the cutout's left edge must exceed 800
                    // before the window is changed.
                    Window window = giftDisplayActivity.getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    // The attributes are edited in place; the change takes effect only
                    // once they are written back with setAttributes.
                    window.setAttributes(attributes);
                    return;
                }
                return;
            }
            return;
        } else if (type == 12) {
            MusicStore musicStore = MusicStore.getInstance();
            // The target is the type-13 runnable, whose own target is the album fragment, so the
            // fragment is reached through two levels.
            FragmentAlbum fragmentAlbum = (FragmentAlbum) ((TaskRunnable) this.target).target;
            // setId selects which recent categories are loaded; colors are assigned before the
            // list is handed to the UI thread.
            ArrayList recentCategories = musicStore.getRecentCategories(fragmentAlbum.setId);
            FragmentAlbum.assignColors(recentCategories);
            ((BaseActivity) fragmentAlbum.baseActivity).runOnUiThread(new app.music.list.TaskRunnable(this, 0, recentCategories));
            return;
        } else if (type == 13) {
            // Wraps this runnable in a type-12 task and hands it to DrawableUtils.execute; type 12
            // unwraps it back to the fragment.
            DrawableUtils.execute(new TaskRunnable(12, this));
            return;
        } else if (type == 14) {
            ((FragmentMusic) this.target).refresh(null);
            return;
        } else if (type == 15) {
            // DeferredTask receives the count for -2 before the one for -11, the reverse of the
            // order they are computed in.
            int countSongs = MusicStore.getInstance().countSongs(-11);
            int countSongs2 = MusicStore.getInstance().countSongs(-2);
            ((BaseActivity) ((PlayListRefresher) this.target).playListFragment.baseActivity).runOnUiThread(new DeferredTask(this, countSongs2, countSongs, 0));
            return;
        } else if (type == 16) {
            FragmentPlayQueue fragmentPlayQueue = ((PlayQueueViewHolder) this.target).playQueueFragment;
            if (fragmentPlayQueue.recyclerView.isComputingLayout()) {
                // Retry later while the list is still laying out.
                fragmentPlayQueue.recyclerView.removeCallbacks(this);
                fragmentPlayQueue.recyclerView.postDelayed(this, 100L);
                return;
            }
            fragmentPlayQueue.queueAdapter.notifyDataSetChanged();
            return;
        } else if (type == 17) {
            FragmentQueue fragmentQueue = ((QueueViewHolder) this.target).queue;
            // Same deferral as type 16: removing pending copies first keeps at most one retry
            // queued, 100 ms apart.
            if (fragmentQueue.recyclerView.isComputingLayout()) {
                fragmentQueue.recyclerView.removeCallbacks(this);
                fragmentQueue.recyclerView.postDelayed(this, 100L);
                return;
            }
            fragmentQueue.adapter.notifyDataSetChanged();
            return;
        } else if (type == 18) {
            FragmentSearch fragmentSearch = (FragmentSearch) this.target;
            View editText = fragmentSearch.searchView.getEditText();
            // Focus is requested before the delayed keyboard call, so the keyboard opens on the
            // search field.
            editText.requestFocus();
            ViewUtils.showKeyboardDelayed(fragmentSearch.baseActivity, editText);
            return;
        } else if (type == 19) {
            ((IndexBarController) this.target).update();
            return;
        } else if (type == 20) {
            StateDrawable stateDrawable = (StateDrawable) this.target;
            // Marks the drawable as animating and invalidates it, so the next draw reflects the
            // change.
            stateDrawable.setAnimating(true);
            stateDrawable.invalidateSelf();
            return;
        } else if (type == 21) {
            ((ApiConnection) this.target).connect();
            return;
        } else if (type == 22) {
            // The MultiHandler's target is the ApiConnection whose client is disconnected.
            ApiClient apiClient = ((ApiConnection) ((MultiHandler) this.target).target).client;
            // The reason string begins with the client's runtime class name.
            apiClient.disconnect(apiClient.getClass().getName().concat(" disconnecting because it was signed out."));
            return;
        } else if (type == 23) {
            ((ConnectionHandler) this.target).callback.deliver(new ConnectionStatus(4, null, null));
            return;
        } else if (type == 24) {
            throw null;
        } else if (type == 25) {
            SettleRunnable settleRunnable = (SettleRunnable) this.target;
            // posted is cleared before anything else, marking this runnable as no longer queued.
            // While DragHelper keeps settling, settle is called again with the same target state;
            // once settling stops, the state is set without settling only while it is 2 (settling).
            settleRunnable.posted = false;
            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) settleRunnable.behavior;
            ViewDragHelper dragHelper = BottomSheetState.dragHelper(bottomSheetBehavior);
            if (dragHelper != null && dragHelper.continueSettling(true)) {
                settleRunnable.settle(settleRunnable.targetState);
                return;
            } else if (BottomSheetState.state(bottomSheetBehavior) == 2) {
                BottomSheetState.setStateInternal(bottomSheetBehavior, settleRunnable.targetState);
                return;
            } else {
                return;
            }
        } else if (type == 26) {
            AudioFocusController audioFocusController = (AudioFocusController) this.target;
            Activity activity = (Activity) audioFocusController.activity;
            View loadingView = (View) audioFocusController.loadingView;
            if (loadingView != null) {
                // On API 24 and above, when dx0.y(activity) holds, the panel is hidden instead of
                // resized.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && dx0.y(activity)) {
                    audioFocusController.hide();
                    return;
                }
                try {
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) loadingView.getLayoutParams();
                    if (layoutParams != null) {
                        // Height is the smaller of the dimension resource and 60% of
                        // l1_2.R(activity); if that returns 2000, the cap is 1200. Width is
                        // l1_2.Q(activity, 640) on screens wider than 640 dp, otherwise
                        // MATCH_PARENT.
                        layoutParams.height = Math.min(activity.getResources().getDimensionPixelSize(R.dimen.sdk_hsdp_loading_ui_height), (int) (l1_2.R(activity) * 0.6f));
                        if (activity.getResources().getConfiguration().screenWidthDp > 640) {
                            layoutParams.width = l1_2.Q(activity, 640);
                        } else {
                            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        }
                        ((WindowManager) audioFocusController.windowManager).updateViewLayout(loadingView, layoutParams);
                        Log.i("HsdpLoadingPanel", "updateLoadingView: updated window size.");
                        return;
                    }
                    return;
                } catch (RuntimeException e) {
                    // A RuntimeException from resizing is logged, not rethrown.
                    Log.e("HsdpLoadingPanel", "updateLoadingView: error updating window size.", e);
                    return;
                }
            }
            return;
        } else if (type == 27) {
            ServiceConnectionState serviceConnectionState = (ServiceConnectionState) ((ServiceHolder) this.target).connectionState;
            // Unlinking happens only while a service is held, and the service is cleared before
            // listeners hear of the disconnect; binding is cleared in every case.
            if (serviceConnectionState.service != null) {
                if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                    Log.i("ServiceConnMgrImpl", "unlinkToDeath");
                }
                IInterface service = serviceConnectionState.service;
                service.asBinder().unlinkToDeath(serviceConnectionState.deathRecipient, 0);
                serviceConnectionState.service = null;
                Log.i("ServiceConnMgrImpl", "notifyOnDisconnected in onServiceDisconnected()");
                serviceConnectionState.notifyDisconnected();
            }
            serviceConnectionState.binding = false;
            return;
        } else if (type == 28) {
            // Removing through the iterator empties the map while walking it without a
            // concurrent-modification error; each overlay is closed with 4 first.
            Iterator it = ((OverlayHost) this.target).overlays.values().iterator();
            while (it.hasNext()) {
                ((OverlayTarget) it.next()).close(4);
                it.remove();
            }
            // The map is always empty at this point, because every entry was removed above.
            Log.d("HsdpClientImpl", "HSDP overlays: empty");
            return;
        } else {
            BitmapLoadTask bitmapLoadTask = (BitmapLoadTask) this.target;
            ArrayList targets;
            // Pending targets are copied and cleared under their lock, then served outside it, so
            // targets added during delivery wait for a later run.
            synchronized (bitmapLoadTask.callbacks) {
                targets = new ArrayList(bitmapLoadTask.callbacks);
                bitmapLoadTask.callbacks.clear();
            }
            int size = targets.size();
            // The picture could not be decoded: every waiting target keeps its placeholder.
            for (int i = 0; i < size; i++) {
                ((ImageViewTarget) targets.get(i)).setDrawableIfTagMatches(bitmapLoadTask.name);
            }
        }
    }
}
