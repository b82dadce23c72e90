/*
 * Runs one of many small UI or background actions, picked by kind, with payload cast to whatever
 * type that kind expects. Most kinds do one step and return, but several chain or repeat: kind 11
 * hands a new kind-10 task wrapping itself to the IO executor, kind 19 posts a kind-18 task
 * wrapping itself through TaggedHolder, and kinds 0, 17 and 20 schedule themselves again after a
 * delay. Kinds 14 to 16, 19 and 27 post their follow-up work through TaggedHolder.post2 and pass
 * themselves along, so the receiver can reach the original payload.
 */
package app.task3;

import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import app.database.TaskHolder;
import app.menu.ListOptionsMenu;
import app.adapter.PlaylistEditAdapter;
import app.adapter.PlaylistEditItemHolder;
import app.image.transform.ColorTheme;
import app.anim.DelayedAnimatorListener;
import app.bounds.EffectGroupHolder;
import app.dragdismiss.SlideListener;
import app.listeners.EffectViewHolder;
import app.equalizer2.MusicSet;
import app.events.MainThreadBus;
import app.filetask.FileOpTask;
import app.hidevideo.DeleteVideoCallback;
import app.hidevideo.HideVideoHelper;
import app.music.data.MediaScanTask;
import app.music.data.MusicStore;
import app.music.list.DeferredTask2;
import app.music.list.TaskRunnable;
import app.playback.QueueTask;
import app.support.AppHelper;
import app.task.AdSignalManager;
import app.task.PlayerQueueManager;
import app.task.TaskRunnable3;
import app.image.transform.ThemeManager;
import app.ui.floatwindow.FloatPlayerView;
import app.video.adapter.FolderRecentHolder;
import app.video.adapter.VideoRecentHolder;
import media.MediaItem;
import media.VideoSet;
import app.rate.AppUtils;
import effect.BaseEffect;
import video.overlay.HintOverlay;
import video.overlay.CaptureOverlay;
import video.overlay.SubtitlePanel;
import video.overlay.ContinuePlayOverlay;
import video.overlay.SeekOverlay;
import video.overlay.SleepTimerPanel;
import video.ui.StringPair;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPagerSteps;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.file.dialog.ActivityAccredit;
import com.prisario.mediaplayer.view.OvalOverlayLeftView;
import com.prisario.mediaplayer.view.OvalOverlayRightView;
import com.prisario.music.activity.JYEffectActivity;
import com.prisario.music.bottomDialog.BottomDialogAccentColorPicker;
import com.prisario.music.bottomDialog.BottomDialogDirectoryRestore;
import com.prisario.music.bottomDialog.BottomDialogMusicDetail;
import com.prisario.music.model.lock.DragDismissLayout;
import com.prisario.music.model.scan.MusicScanProgressView;
import com.prisario.music.view.effect.EffectView;
import com.prisario.music.view.viewpager.LoopViewPager;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.view.NumberLockView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class RunnableTask implements Runnable {
    /**
     * Selects the branch in run; any value without its own case, including negatives and values
     * above 28, falls to the NumberLockView default.
     */
    public final int kind;
    /**
     * Has no single type: each kind casts it differently, so a payload of the wrong type for its
     * kind throws ClassCastException when run.
     */
    public final Object payload;

    public RunnableTask(int kind, Object obj) {
        this.kind = kind;
        this.payload = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Spinner step: the angle moves 2 degrees per tick and wraps at 360, and the view
                // is redrawn on every tick, even the last.
                MusicScanProgressView musicScanProgressView = (MusicScanProgressView) this.payload;
                musicScanProgressView.rotation = (musicScanProgressView.rotation + 2.0f) % 360.0f;
                musicScanProgressView.invalidate();
                // Clearing animating stops the loop at the next tick and leaves the angle where it
                // is; a requested stop waits until the angle lands exactly on 270, for example 268
                // + 2.
                if (musicScanProgressView.running) {
                    if (musicScanProgressView.stopping) {
                        float f = musicScanProgressView.rotation;
                        if (f == 270.0f) {
                            musicScanProgressView.running = false;
                            musicScanProgressView.stopping = false;
                            return;
                        }
                    }
                    // Posting this same task keeps the loop at one runnable, repeating every 15
                    // ms.
                    musicScanProgressView.postDelayed(this, 15);
                    return;
                }
                return;
            case 1:
                ViewPagerSteps.setScrollState((ViewPager) this.payload, 0);
                ViewPagerSteps.populate((ViewPager) this.payload);
                return;
            case 2:
                MainThreadBus.getInstance().post(this.payload);
                return;
            case 3:
                ((FloatPlayerView) this.payload).surfaceContainer.setVisibility(View.GONE);
                return;
            case 4:
                ((LoopViewPager) this.payload).setScrollState(0);
                ((LoopViewPager) this.payload).populate();
                return;
            case 5:
                ((com.prisario.music.view.viewpager.ViewPager) this.payload).setScrollState(0);
                ((com.prisario.music.view.viewpager.ViewPager) this.payload).populate();
                return;
            case 6:
                ((CaptureOverlay) ((TaskRunnable3) this.payload).first).hide();
                return;
            case 7:
                ((ContinuePlayOverlay) this.payload).hide();
                return;
            case 8:
                // Cases 8 and 9 reset the seek run for the right or left side and fade that oval
                // to 0.1 alpha, over 300 ms on the right and 250 ms on the left, with this task
                // passed to the end listener.
                SeekOverlay seekOverlay = (SeekOverlay) this.payload;
                seekOverlay.seekCount = 0;
                seekOverlay.startPosition = 0;
                seekOverlay.needReset = true;
                ((OvalOverlayRightView) seekOverlay.ovalView).animate().alpha(0.1f).setDuration(300).setListener(new DelayedAnimatorListener(5, this));
                return;
            case 9:
                SeekOverlay seekOverlay2 = (SeekOverlay) this.payload;
                seekOverlay2.seekCount = 0;
                seekOverlay2.startPosition = 0;
                seekOverlay2.needReset = true;
                ((OvalOverlayLeftView) seekOverlay2.ovalView).animate().alpha(0.1f).setDuration(250).setListener(new DelayedAnimatorListener(6, this));
                return;
            case 10:
                // The payload is the kind-11 task, so the SubtitlePanel is two payload levels
                // down; its media item's id, subtitle offset and subtitle position go to l1_2.N.
                MediaItem mediaItem = ((SubtitlePanel) ((RunnableTask) this.payload).payload).currentMusic;
                l1_2.N(mediaItem.id, mediaItem.lrcOffset, mediaItem.lrcPosition);
                return;
            case 11:
                // Wraps this task as the payload of a kind-10 task, so that work runs on the IO
                // executor instead of the calling thread.
                AppHelper.getIoExecutor().execute(new RunnableTask(10, this));
                return;
            case 12:
                ((SleepTimerPanel) this.payload).hide();
                return;
            case 13:
                ((HintOverlay) this.payload).hide();
                return;
            case 14:
                // Cases 14 to 16 differ only in where the toast context comes from; an empty result
                // ends with a toast, otherwise the first item and the list built from it are
                // posted with this task.
                List<MediaItem> recent = l1_2.B(1, new VideoSet(-2), false);
                if (recent.isEmpty()) {
                    ViewUtils.showToastFromResId(((FolderRecentHolder) this.payload).fragment.baseActivity, R.string.video_none_last_play_video);
                    return;
                }
                MediaItem mediaItem2 = recent.get(0);
                List<MediaItem> buildVideoList = AppUtils.buildVideoList(mediaItem2);
                TaggedHolder.getInstance().post2(new TaskRunnable3(14, this, buildVideoList, (Object) mediaItem2));
                return;
            case 15:
                List<MediaItem> recent2 = l1_2.B(1, new VideoSet(-2), false);
                if (recent2.isEmpty()) {
                    ViewUtils.showToastFromResId(((VideoRecentHolder) this.payload).fragment.baseActivity, R.string.video_none_last_play_video);
                    return;
                }
                MediaItem mediaItem3 = recent2.get(0);
                List<MediaItem> buildVideoList2 = AppUtils.buildVideoList(mediaItem3);
                TaggedHolder.getInstance().post2(new TaskRunnable3(15, this, buildVideoList2, (Object) mediaItem3));
                return;
            case 16:
                List<MediaItem> recent3 = l1_2.B(1, new VideoSet(-2), false);
                if (recent3.isEmpty()) {
                    ViewUtils.showToastFromResId(((ListOptionsMenu) this.payload).activity, R.string.video_none_last_play_video);
                    return;
                }
                MediaItem mediaItem4 = recent3.get(0);
                List<MediaItem> buildVideoList3 = AppUtils.buildVideoList(mediaItem4);
                TaggedHolder.getInstance().post2(new TaskRunnable3(16, this, buildVideoList3, (Object) mediaItem4));
                return;
            case 17:
                // Retries while the RecyclerView is computing its layout; removeCallbacks before
                // postDelayed keeps at most one retry pending, 100 ms out, and no RecyclerView
                // means nothing happens.
                PlaylistEditAdapter playlistEditAdapter = (PlaylistEditAdapter) ((PlaylistEditItemHolder) this.payload).listener;
                RecyclerView recyclerView = playlistEditAdapter.recyclerView4;
                if (recyclerView != null) {
                    if (!recyclerView.isComputingLayout()) {
                        playlistEditAdapter.notifyDataSetChanged();
                        return;
                    }
                    playlistEditAdapter.recyclerView4.removeCallbacks(this);
                    playlistEditAdapter.recyclerView4.postDelayed(this, 100);
                    return;
                }
                return;
            case 18:
                // The payload is the kind-19 task, so the theme is the one that task carried.
                ThemeManager.getInstance().applyTheme((ColorTheme) ((RunnableTask) this.payload).payload);
                return;
            case 19:
                // The theme is applied only when its pictures load (isVisible returns true), and kind 18 runs through
                // TaggedHolder instead of in this call.
                if (((ColorTheme) this.payload).isVisible()) {
                    TaggedHolder.getInstance().post2(new RunnableTask(18, this));
                    return;
                }
                return;
            case 20:
                // Fill the buffer with alternating random and silent runs, then feed it to the visible effect views.
                EffectGroupHolder effectGroupHolder = (EffectGroupHolder) this.payload;
                // The buffer is filled in runs whose length comes from nextInt(20), with the run
                // length counted down per byte; a draw of 0 still gives a one-byte run. For
                // example, a draw of 3 makes bytes 0 to 2 random, then the silent run begins.
                Random random = (Random) effectGroupHolder.random;
                int nextInt = random.nextInt(20);
                int i = 0;
                int segment = 0;
                while (true) {
                    byte[] data = (byte[]) effectGroupHolder.data;
                    // Once the buffer is full, only the holder at each activity's current pager
                    // position is set to play and fed data; every other holder is set to stop.
                    if (i >= data.length) {
                        Iterator it = ((ArrayList) effectGroupHolder.activities).iterator();
                        while (it.hasNext()) {
                            JYEffectActivity jYEffectActivity = (JYEffectActivity) it.next();
                            if (jYEffectActivity != null) {
                                for (Object item : jYEffectActivity.effectAdapter.inUse) {
                                    EffectViewHolder defaultHolder = (EffectViewHolder) item;
                                    int position = defaultHolder.position;
                                    EffectView effectView = defaultHolder.effectView;
                                    if (position == jYEffectActivity.viewPager.getCurrentItem()) {
                                        effectView.setPlayState(true);
                                        BaseEffect baseEffect = effectView.effect;
                                        // An empty buffer skips the spectrum update and the
                                        // redraw.
                                        if (!(baseEffect == null || data.length <= 0)) {
                                            byte[] spectrum = baseEffect.spectrum;
                                            EffectView effectView2 = baseEffect.effectView;
                                            // A missing or non-playing view gets an all-zero
                                            // spectrum rather than old levels.
                                            if (effectView2 == null || !effectView2.playing) {
                                                Arrays.fill(spectrum, (byte) 0);
                                            } else {
                                                // Copies at most baseEffect.count levels and never
                                                // beyond the buffer length.
                                                for (int i3 = 0; i3 < baseEffect.count && i3 < data.length; i3++) {
                                                    byte level = (byte) Math.abs(data[i3]);
                                                    // Math.abs(-128) is 128, which turns back into -128
                                                    // when narrowed to a byte, so a negative result is
                                                    // clamped to 127.
                                                    if (level < 0) {
                                                        level = 127;
                                                    }
                                                    spectrum[i3] = level;
                                                }
                                            }
                                            effectView.postInvalidate();
                                        }
                                    } else {
                                        effectView.setPlayState(false);
                                    }
                                }
                            }
                        }
                        ((Handler) effectGroupHolder.handler).postDelayed((RunnableTask) effectGroupHolder.updateTask, 100);
                        return;
                    }
                    // Odd segments are silent; even ones get (nextInt(255) - 128) / 2, which gives
                    // values from -64 to 63.
                    if (!(segment % 2 == 0)) {
                        data[i] = 0;
                    } else {
                        data[i] = (byte) ((random.nextInt(255) - 128) / 2);
                    }
                    nextInt--;
                    if (nextInt <= 0) {
                        nextInt = random.nextInt(20);
                        segment++;
                    }
                    i++;
                }
            case 21:
                Context context = (Context) ((TaskRunnable) this.payload).payload;
                // Any other kind of Context is left alone.
                if (context instanceof VideoPlayActivity) {
                    ((VideoPlayActivity) context).finish();
                    return;
                }
                return;
            case 22:
                ViewUtils.showToastFromResId((Context) this.payload, R.string.video_equize_edit_delete_success);
                // Posts an event carrying two null strings after showing the toast.
                MainThreadBus.getInstance().post(new StringPair((String) null, (String) null));
                return;
            case 23:
                List list = (List) ((DeleteVideoCallback) this.payload).payload;
                String hideDir = HideVideoHelper.HIDE_DIR;
                // The rows of the deleted files are dropped in a database transaction, and only
                // then is the queue task posted for them.
                TaskHolder.getSharedInstance().runInTransaction(new AdSignalManager(list, true));
                TaggedHolder.getInstance().post2(new QueueTask(1, list));
                return;
            case 24:
                FileOpTask fileOpTask = (FileOpTask) this.payload;
                // Progress is reported as -1, -1 before the activity is launched.
                fileOpTask.reportProgress(-1, -1);
                Context context2 = fileOpTask.context;
                int taskId = fileOpTask.taskId;
                Intent intent = new Intent(context2, ActivityAccredit.class);
                // The activity gets the task id under this key so it can match its result to this
                // FileOpTask; the flag set below applies to the start from a Context that may not
                // be an Activity.
                intent.putExtra("key_task_id", taskId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context2.startActivity(intent);
                return;
            case 25:
                BottomDialogAccentColorPicker bottomDialogAccentColorPicker = (BottomDialogAccentColorPicker) this.payload;
                ViewGroup.LayoutParams layoutParams = bottomDialogAccentColorPicker.colorPicker.getLayoutParams();
                if (layoutParams != null) {
                    // Gives the picker the flipper's current height, so this must run after the
                    // flipper is laid out; the picker is unchanged if it has no layout params yet.
                    layoutParams.height = bottomDialogAccentColorPicker.colorFlipper.getHeight();
                    bottomDialogAccentColorPicker.colorPicker.setLayoutParams(layoutParams);
                    return;
                }
                return;
            case 26:
                BottomDialogDirectoryRestore bottomDialogDirectoryRestore = (BottomDialogDirectoryRestore) this.payload;
                // Any media type other than 1 is set to 1, with the state time cleared, and stored
                // through updateSong. Otherwise the folder is un-hidden by a MusicSet of id -14
                // named after the song's folder path. Both paths then save the player queue.
                if (bottomDialogDirectoryRestore.directoryInfo.mediaType != 1) {
                    bottomDialogDirectoryRestore.directoryInfo.mediaType = 1;
                    bottomDialogDirectoryRestore.directoryInfo.stateModifyTime = 0;
                    MusicStore.getInstance().updateSong(0, bottomDialogDirectoryRestore.directoryInfo);
                } else {
                    MusicSet musicSet = new MusicSet(-14);
                    musicSet.name = ViewUtils.getParentFolderPath(bottomDialogDirectoryRestore.directoryInfo.filePath);
                    MusicStore.getInstance().setFolderHidden(musicSet, false);
                }
                PlayerQueueManager.getInstance().saveQueue();
                return;
            case 27:
                // Index by index, the array returned here must hold at least four values: bitrate,
                // sample rate, channel count and bits per sample. The same array is then posted on
                // with this task.
                int[] readAudioInfo = MediaScanTask.getInstance().readAudioInfo(((BottomDialogMusicDetail) this.payload).music);
                ((BottomDialogMusicDetail) this.payload).music.bitrate = readAudioInfo[0];
                ((BottomDialogMusicDetail) this.payload).music.sampleRate = readAudioInfo[1];
                ((BottomDialogMusicDetail) this.payload).music.channels = readAudioInfo[2];
                ((BottomDialogMusicDetail) this.payload).music.bitsPerSample = readAudioInfo[3];
                TaggedHolder.getInstance().post2(new DeferredTask2(this, 17, readAudioInfo));
                return;
            case 28:
                DragDismissLayout dragDismissLayout = (DragDismissLayout) this.payload;
                SlideListener slideListener = dragDismissLayout.slideCompleteListener;
                // Nothing happens when no slide listener is registered.
                if (slideListener != null) {
                    slideListener.onSlideCompleted(dragDismissLayout.child);
                    return;
                }
                return;
            default:
                NumberLockView numberLockView = (NumberLockView) this.payload;
                // The buffered digits are handed over as one string; completeListener must be set,
                // or this throws NullPointerException.
                numberLockView.completeListener.showMessage(numberLockView.inputBuffer.toString());
                return;
        }
    }
}
