/*
 * Dispatches small deferred jobs. Each instance holds a kind number and a target object, and run()
 * picks a branch by kind and casts target to the type that branch expects. The branches cover
 * bumping a song's play count, loading an emoji font, dispatching lifecycle pause and stop,
 * running debounced runnables, and saving album art to shared storage. The rest are one-line UI
 * pokes such as layout requests, scrolls and activity launches. No state is shared between
 * instances: each branch touches only its target and app singletons.
 */
package app.task;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import audio.mp3.music.player.R;

import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.timepicker.TimePickerParts;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.prisario.music.activity.ActivityAlbumSave;
import com.prisario.music.activity.ActivityArtworkSearch;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivityFeedback;
import com.prisario.music.activity.ActivityLyricEdit;
import com.prisario.music.activity.ActivityPlaylistMusic;
import com.prisario.music.activity.ActivityQueue;
import com.prisario.music.activity.ActivityThemeEdit;
import com.prisario.music.activity.ActivityWidget;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.RequestPermissionActivity;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.base.CustomBottomRecyclerListMenu;
import com.prisario.music.activity.fragment.FragmentMainControl;
import com.prisario.music.activity.fragment.FragmentMore;
import com.prisario.music.view.index.RecyclerIndexBar;
import com.prisario.music.view.panel.SlidingUpPanelLayout;
import com.lb.library.AndroidUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.MappedByteBuffer;

import common.AppUtils;
import app.ads.CallbackDispatcher;
import app.ads.TaskDispatcher;
import app.adapter.EqualizerAdapter;
import app.base.BaseActivity;
import app.cleanup.PeriodicCleaner;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import storage.DatabaseHandle;
import app.delegate.DelegateTask;
import app.equalizer2.Music;
import storage.EventDatabase;
import androidx.core.provider.FontsContractCompat.FontInfo;
import androidx.core.graphics.TypefaceCompat;
import themes.ThemeEvent;
import app.music.data.MusicStore;
import app.music.list.PlaylistItemHolder;
import app.panel.PanelState;
import app.platform.Clock;
import app.platform.EffectSettings;
import app.support.DebouncedRunner;
import com.google.android.material.tabs.TabLayout;
import app.textfield.DropdownEndIconDelegate;
import app.textfield.EndIconDelegate;
import app.image.transform.ThemeManager;
import app.timepicker.SelectionListener;
import toast.ToastParams;
import androidx.core.os.TraceCompat;
import app.ui.label.LabelStyler;
import equalizer.EffectChangedEvent;
import components.IndexBarController;

/**
 * The kind number and the target object form an immutable pair. Matching the kind to the right
 * target type is the caller's job, and a mismatch fails with ClassCastException inside run().
 */
public final class ActionTask implements Runnable {

    public final int kind;
    public final Object target;

    public ActionTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                MusicStore instance = MusicStore.getInstance();
                int id = ((Music) obj).id;
                DatabaseHandle database = instance.dbHelper;
                // Negative ids skip the update entirely. When the update runs, the handle is
                // released in finally whether or not execSQL throws.
                if (id >= 0) {
                    try {
                        database.getDatabase().execSQL("update musictbl set count = count + 1 where _id = " + id);
                    } catch (Exception e) {
                        if (AppLog.inCompany) {
                        }
                    } finally {
                        database.release();
                    }
                }
                // This post happens for every song, including negative ids, and makes the queue
                // manager handle the current song through onSongChanged.
                TaggedHolder.getInstance().post2(new ServiceTask(0));
                return;
            case 1:
                ((androidx.activity.ComponentActivity) obj).invalidateOptionsMenu();
                return;
            case 2:
                // pending is set to null only after it runs, so running this task again does nothing
                // until pending is assigned anew. A null pending makes the branch a no-op.
                androidx.activity.PendingRunnableHolder pendingHolder = (androidx.activity.PendingRunnableHolder) obj;
                Runnable runnable = pendingHolder.pending;
                if (runnable != null) {
                    runnable.run();
                    pendingHolder.pending = null;
                    return;
                }
                return;
            case 3:
                DelegateTask.execute((DelegateTask) obj);
                return;
            case 4: {
                androidx.emoji2.text.FontMetadataLoader loader = (androidx.emoji2.text.FontMetadataLoader) obj;
                // The task returns early, under the lock, when callback is null, so no font is
                // fetched in that case.
                synchronized (loader.lock) {
                    if (loader.callback == null) {
                        return;
                    }
                }
                try {
                    // Any throwable from here on reaches the outer catch, including the exception
                    // for a non-zero result code. That catch passes the error to callback's F instead of
                    // G, and loader.releaseCallback() is called on both paths.
                    FontInfo fontInfo = loader.fetchFont();
                    int resultCode = fontInfo.getResultCode();
                    if (resultCode == 2) {
                        synchronized (loader.lock) {
                        }
                    }
                    // Only result code 0 goes on. For example, a code of 2 produces the message
                    // "fetchFonts result is not OK. (2)".
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    androidx.emoji2.text.MetadataRepo metadataRepo;
                    // Two trace sections are nested, and each catch ends one section before
                    // rethrowing. A failure while creating the metadata repo therefore ends both
                    // sections. On success, the inner section ends right after the repo is built
                    // and the outer one after this try.
                    try {
                        TraceCompat.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = loader.context;
                        FontInfo[] fonts = {fontInfo};
                        Typeface typeface = TypefaceCompat.createFromFontInfo(context, null, fonts, 0);
                        MappedByteBuffer buffer = com.bumptech.glide.d_2.D(loader.context, fontInfo.getUri());
                        // A null buffer or typeface is turned into an exception, so it takes the
                        // same failure path as any other error.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            TraceCompat.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = androidx.emoji2.text.MetadataRepo.create(typeface, buffer);
                        } catch (Throwable e) {
                            TraceCompat.endSection();
                            throw e;
                        }
                        TraceCompat.endSection();
                    } catch (Throwable e) {
                        TraceCompat.endSection();
                        throw e;
                    }
                    TraceCompat.endSection();
                    // callback is read again under the lock and checked for null before the result is
                    // delivered. loader.releaseCallback() runs even when nothing is delivered.
                    synchronized (loader.lock) {
                        com.bumptech.glide.d_2 callback = loader.callback;
                        if (callback != null) {
                            callback.G(metadataRepo);
                        }
                    }
                    loader.releaseCallback();
                } catch (Throwable error) {
                    synchronized (loader.lock) {
                        com.bumptech.glide.d_2 callback = loader.callback;
                        if (callback != null) {
                            callback.F(error);
                        }
                    }
                    loader.releaseCallback();
                }
                return;
            }
            case 5:
                androidx.lifecycle.ProcessLifecycleCounter processOwner = (androidx.lifecycle.ProcessLifecycleCounter) obj;
                androidx.lifecycle.LifecycleRegistry registry = processOwner.registry;
                int i2 = processOwner.resumedCount;
                // ON_PAUSE is dispatched only when no activity is resumed, and pauseSent records that
                // it happened. ON_STOP then needs no started activity and pauseSent, after which
                // stopSent is set.
                if (i2 == 0) {
                    processOwner.pauseSent = true;
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                }
                if (processOwner.startedCount == 0) {
                    if (processOwner.pauseSent) {
                        registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                        processOwner.stopSent = true;
                        return;
                    }
                    return;
                }
                return;
            case 6:
                EndIconDelegate endIconDelegate = (EndIconDelegate) obj;
                endIconDelegate.animateIcon(true);
                return;
            case 7:
                DropdownEndIconDelegate dropdownDelegate = (DropdownEndIconDelegate) obj;
                // The popup's current showing state is copied into both the checked end icon and
                // popupShowing, so the two always agree after this runs.
                boolean isPopupShowing = dropdownDelegate.autoCompleteTextView.isPopupShowing();
                dropdownDelegate.setEndIconChecked(isPopupShowing);
                dropdownDelegate.popupShowing = isPopupShowing;
                return;
            case 8:
                ((TextInputLayout) obj).getEditText().requestLayout();
                return;
            case 9:
                DebouncedRunner debouncedRunner = (DebouncedRunner) obj;
                // pending is cleared before it runs, so a runnable stored again during the run is
                // kept for the next pass. lastRunTime is stamped with uptimeMillis even when
                // nothing was pending.
                Runnable runnable2 = debouncedRunner.pending;
                debouncedRunner.pending = null;
                debouncedRunner.lastRunTime = SystemClock.uptimeMillis();
                if (runnable2 != null) {
                    runnable2.run();
                    return;
                }
                return;
            case 10:
                ActivityAlbumSave activityAlbumSave = (ActivityAlbumSave) obj;
                // Once the activity is destroyed, nothing is saved or shown and saveState is left
                // unchanged.
                if (!activityAlbumSave.isDestroyed()) {
                    String savedPath = null;
                    File file;
                    try {
                        // Downloads imageUrl through Glide into a file. future.get() blocks until
                        // the request finishes, and any failure leaves file null, which leads to
                        // the failure toast.
                        // submit() hands back a future that is both the request's target and its
                        // listener, completed on the loading thread.
                        file = com.bumptech.glide.Glide.with(activityAlbumSave).downloadOnly()
                                .load(activityAlbumSave.imageUrl).submit().get();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        file = null;
                    }
                    Context application = ActivityTracker.getInstance().getApplication();
                    if (file != null) {
                        boolean isGif = activityAlbumSave.gifImage;
                        Boolean bool = MusicUtils.enabled;
                        // The name is made unique with the current time, for example
                        // "MusicPlayer/Album_<current millis>.png", or .gif when gifImage is set.
                        // It goes under the public Pictures directory.
                        String fileName = "MusicPlayer/Album_" + System.currentTimeMillis() + (isGif ? ".gif" : ".png");
                        File imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName);
                        String absolutePath = imageFile.getAbsolutePath();
                        // Below API 30, the file is written directly by path and the media scanner
                        // is told about it. savedPath is set only if the copy succeeds.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            ViewUtils.createFile(absolutePath, true);
                            if (ViewUtils.copyFile(file, imageFile)) {
                                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                intent.setData(Uri.fromFile(imageFile));
                                application.sendBroadcast(intent);
                                savedPath = absolutePath;
                            }
                        } else {
                            // From API 30, the image goes through MediaStore. Bounds-only decoding
                            // reads width and height without loading pixels, and falls back to 360
                            // by 360 when either comes back 0.
                            int width = 0;
                            int height = 0;
                            try {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                                width = options.outWidth;
                                height = options.outHeight;
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                            if (width == 0 || height == 0) {
                                width = 360;
                                height = 360;
                            }
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("title", ViewUtils.getFileName(absolutePath, false));
                            contentValues.put("_display_name", imageFile.getName());
                            String stripExternalStorageRoot = ViewUtils.stripExternalStorageRoot(absolutePath);
                            // If stripping the storage root leaves the path unchanged, no row is
                            // inserted and savedPath stays null, so the failure toast is shown.
                            if (!absolutePath.equals(stripExternalStorageRoot)) {
                                contentValues.put("relative_path", stripExternalStorageRoot);
                                contentValues.put("mime_type", isGif ? "image/gif" : "image/png");
                                contentValues.put("_size", Long.valueOf(file.length()));
                                contentValues.put("date_added", Long.valueOf(file.lastModified() / 1000));
                                contentValues.put("date_modified", Long.valueOf(file.lastModified() / 1000));
                                if (width > 0) {
                                    contentValues.put("width", Integer.valueOf(width));
                                }
                                if (height > 0) {
                                    contentValues.put("height", Integer.valueOf(height));
                                }
                                // The row is inserted as pending, with an expiry 86400000 ms (24
                                // hours) ahead, so other apps don't see it until it is published.
                                contentValues.put("date_expires", Long.valueOf((System.currentTimeMillis() + 86400000) / 1000));
                                contentValues.put("is_pending", (Integer) 1);
                                ContentResolver contentResolver = application.getContentResolver();
                                Uri insert = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                                // A null insert result also ends in the failure toast.
                                if (insert != null) {
                                    FileInputStream fileInputStream = null;
                                    OutputStream openOutputStream = null;
                                    try {
                                        fileInputStream = new FileInputStream(file);
                                        openOutputStream = contentResolver.openOutputStream(insert);
                                        ViewUtils.copyStreamCancellable(fileInputStream, openOutputStream, null);
                                    } catch (IOException e4) {
                                        e4.printStackTrace();
                                        // Setting absolutePath to null on a copy error does two
                                        // things: it skips publishing and it leaves savedPath null
                                        // for the failure toast.
                                        absolutePath = null;
                                    } finally {
                                        ViewUtils.closeQuietly(fileInputStream);
                                        ViewUtils.closeQuietly(openOutputStream);
                                    }
                                    // Publish the entry once the copy has finished
                                    if (absolutePath != null) {
                                        contentValues.clear();
                                        contentValues.put("is_pending", (Integer) 0);
                                        contentValues.putNull("date_expires");
                                        contentResolver.update(insert, contentValues, null, null);
                                    }
                                    savedPath = absolutePath;
                                } else {
                                    savedPath = null;
                                }
                            }
                        }
                    }
                    // On success the toast shows the saved_to text followed by the path; otherwise
                    // it shows album_load_failed. The toast is styled with dp-based padding and
                    // placed 92 dp from its anchor.
                    String string = savedPath != null ? activityAlbumSave.getString(R.string.saved_to) + " " + savedPath : activityAlbumSave.getString(R.string.album_load_failed);
                    ToastParams toastBuilder = new ToastParams(activityAlbumSave);
                    toastBuilder.text = string;
                    LabelStyler labelStyler = new LabelStyler();
                    labelStyler.backgroundColor = -14277082;
                    labelStyler.paddingHorizontal = ViewUtils.dpToPx(activityAlbumSave, 24.0f);
                    labelStyler.paddingVertical = ViewUtils.dpToPx(activityAlbumSave, 6.0f);
                    toastBuilder.style = labelStyler;
                    BottomAnchorParams bottomAnchorParams = new BottomAnchorParams(6, (byte) 0);
                    bottomAnchorParams.gravity = 81;
                    bottomAnchorParams.offset = ViewUtils.dpToPx(activityAlbumSave, 92.0f);
                    toastBuilder.layoutProvider = bottomAnchorParams;
                    AppUtils.showToastWithParams(toastBuilder);
                    // saveState becomes 2 after the toast, whether the save succeeded or failed.
                    activityAlbumSave.saveState = 2;
                    return;
                }
                return;
            case 11:
                ((ActivityArtworkSearch) obj).toastView.setVisibility(View.GONE);
                return;
            case 12:
                ActivityEqualizer activityEqualizer = (ActivityEqualizer) obj;
                EqualizerAdapter equalizerAdapter = activityEqualizer.effectAdapter;
                // The adapter's itemCount is set from the current effect's band count before the
                // adapter is notified. Then onEqualizerChanged gets an event with only its fourth
                // flag set.
                equalizerAdapter.itemCount = ((EffectSettings) Clock.getInstance().settings).getBandCount();
                equalizerAdapter.notifyDataSetChanged();
                activityEqualizer.onEqualizerChanged(new EffectChangedEvent(false, false, false, true));
                return;
            case 13:
                ScrollView scrollView = (ScrollView) obj;
                int i4 = ActivityFeedback.defaultValue;
                scrollView.fullScroll(130);
                return;
            case 14:
                ((ActivityLyricEdit) obj).lyricEdit.setSelection(0);
                return;
            case 15:
                TaskDispatcher dispatcherOfTarget = (TaskDispatcher) obj;
                // Here the target is a TaskDispatcher whose own target must be an
                // ActivityThemeEdit. That activity's edited theme is applied, and a
                // ThemeEvent goes out through the queue manager's listeners.
                ThemeManager.getInstance().applyTheme(((ActivityThemeEdit) dispatcherOfTarget.target).editTheme);
                PlayerQueueManager.getInstance().notifyListeners(new ThemeEvent());
                return;
            case 16:
                RequestPermissionActivity requestPermissionActivity = (RequestPermissionActivity) obj;
                int i4i = RequestPermissionActivity.DEFAULT_FLAG;
                // Launches MainActivity, then finishes this activity so it doesn't remain behind
                // it.
                AndroidUtil.start(requestPermissionActivity, MainActivity.class);
                requestPermissionActivity.finish();
                return;
            case 17:
                ScanMusicActivity scanMusicActivity = (ScanMusicActivity) obj;
                // Pins the scan layout's height to its current pixel height. With no layout
                // params, nothing changes.
                View scanLayout = scanMusicActivity.findViewById(R.id.scan_music_layout);
                ViewGroup.LayoutParams layoutParams = scanLayout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = scanLayout.getHeight();
                    scanLayout.setLayoutParams(layoutParams);
                    return;
                }
                return;
            case 18:
                View view = ((BaseActivity) obj).contentView;
                if (view != null) {
                    // Insets are requested again only when contentView exists.
                    view.requestApplyInsets();
                    return;
                }
                return;
            case 19:
                ((CustomBottomRecyclerListMenu) obj).wrapWithBlurFrame();
                return;
            case 20:
                RecyclerIndexBar.hideLayer((RecyclerIndexBar) obj);
                return;
            case 21:
                IndexBarController holder = (IndexBarController) obj;
                ((EventDatabase) holder.database).submit(new CallbackDispatcher(14, holder));
                return;
            case 22:
                Object obj2 = TimePickerParts.activePresenter((MaterialTimePicker) obj);
                // Only notifies when the active presenter is a SelectionListener; any other value,
                // including null, is ignored.
                if (obj2 instanceof SelectionListener) {
                    ((SelectionListener) obj2).notifyChanged();
                    return;
                }
                return;
            case 23:
                TimePickerParts.updateLayout(obj);
                return;
            case 24:
                SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) obj;
                int[] stateOrdinals = SlidingUpPanelLayout.stateOrdinals;
                // Forces the panel to COLLAPSED whatever its current state.
                slidingUpPanelLayout.setPanelState(PanelState.COLLAPSED);
                return;
            case 25:
                PeriodicCleaner cleaner = (PeriodicCleaner) obj;
                // Keep cleaning up, sleeping for the returned delay in nanoseconds until -1 ends the loop
                while (true) {
                    // cleanup receives the current nanoTime. A result of 0 loops again
                    // immediately, and any positive value waits before the next pass.
                    long a2 = cleaner.cleanup(System.nanoTime());
                    if (a2 == -1) {
                        return;
                    } else if (a2 > 0) {
                        // Splits the nanosecond delay into the two arguments of
                        // Object.wait(millis, nanos). For example, 2,500,000 ns gives j = 2 ms and
                        // i6 = 500,000 ns. wait needs the cleaner's monitor, hence the
                        // synchronized block, and an interrupt just starts the next cleanup pass.
                        long j = a2 / 1000000;
                        int i6 = (int) (a2 - (1000000 * j));
                        synchronized (cleaner) {
                            try {
                                cleaner.wait(j, i6);
                            } catch (InterruptedException e5) {
                            }
                        }
                    }
                }
            case 26:
                ((TabLayout.Tab) obj).select();
                return;
            case 27:
                // Opens the queue screen from the control fragment's activity.
                ActivityQueue.start(((FragmentMainControl) obj).baseActivity);
                return;
            case 28:
                AndroidUtil.start(((FragmentMore) obj).baseActivity, ActivityWidget.class);
                return;
            default:
                // Every kind not matched above lands here, so target must be a PlaylistItemHolder.
                // Its fragment's activity opens the playlist music screen for currentSong.
                PlaylistItemHolder pitemh = (PlaylistItemHolder) obj;
                ActivityPlaylistMusic.start(pitemh.fragment.baseActivity, pitemh.currentSong);
                return;
        }
    }
}
