/*
 * Handles messages on its Looper, with all behaviour chosen by the type given at construction and
 * target read as the object for that type. Several types are polling loops that resend message 0
 * to this handler after a fixed delay: sleep timer and countdown ticks, video and audio position
 * tracking, web navigation state and ad cache feeding. Others run one-shot UI actions, feed a
 * codec input queue or drive a media scan state machine. Type 14 wraps another Handler, forwarding
 * each message and absorbing anything thrown during dispatch. For every type, what, arg1, arg2 and
 * obj carry their own meaning.
 */
package app.task;

import android.content.DialogInterface;
import android.media.MediaCodec;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.support.AppHelper;
import app.listeners.ArtworkSearchMenuListener;
import app.ui2.TaskRunnable;
import app.task2.ScopedRunnable;
import media.player.task.PlayerSeekTask;
import media.player.task.VideoPlayerController;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import app.task3.ScanResult;
import app.hidevideo.VideoPreferences;
import app.audio.AudioPlayerController;
import pb.RepeatingTicker;
import util.StringUtils;
import app.util2.ComponentHolder;
import ads.BaseAd;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ViewUtils;
import player.ToastHelper;
import app.nordazo.AdCache;
import app.nordazo.ReleaseTask;
import app.settings.MusicPreferences;
import metadata.VideoMetadataReader;

import com.google.android.gms.internal.ads.h02;
import com.google.android.gms.internal.ads.i02;
import com.google.android.gms.internal.ads.pl0;
import com.google.android.gms.internal.measurement.ib_2;
import com.prisario.music.activity.ActivityArtworkSearch;
import com.prisario.music.activity.ActivityAudioEditor;
import com.prisario.music.activity.WelcomeActivity;
import com.prisario.music.dialog.DialogArtworkDownload;
import com.prisario.video.activity.VideoCutActivity;
import com.prisario.video.bottomDialog.BottomDialogCutShare;
import com.prisario.video.dialog.DialogCutProgress;
import com.lb.library.AndroidUtil;
import com.lb.library.web.SimpleWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Handler whose message handling is selected by the type given at construction.
 */
public final class WorkHandler extends Handler {
    /**
     * Selects the branch in handleMessage and dispatchMessage; it never changes after
     * construction.
     */
    public final int type;
    /**
     * The class of this object must match the cast in the branch for type, or handling throws
     * ClassCastException.
     */
    public Object target;

    @Override
    public void dispatchMessage(Message msg) {
        switch (this.type) {
            // Any Exception thrown while the wrapped handler processes the message is dropped, so
            // one failing message does not reach the Looper and stop later ones.
            case 14:
                try {
                    super.dispatchMessage(msg);
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                super.dispatchMessage(msg);
                return;
        }
    }

    /**
     * Binds to the given looper, so messages are handled on that looper's thread.
     */
    public WorkHandler(Object obj, Looper looper, int i) {
        super(looper);
        this.type = i;
        this.target = obj;
    }

    /**
     * Uses the current thread's Looper, which that thread must already have; target stays null
     * until it is assigned, so branches that read it fail before then.
     */
    public WorkHandler(int i) {
        this.type = i;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Reused by several branches, as the volume direction flag, the buffer size, or the
        // playback position.
        int i = 0;
        h02 params = null;
        switch (this.type) {
            case 0:
                AudioFocusManager audioFocusManager = (AudioFocusManager) this.target;
                if (msg.what == 2) {
                    i = 1;
                }
                // Stream 3 is AudioManager.STREAM_MUSIC and flag 1 is FLAG_SHOW_UI; what 2 gives
                // direction +1 (raise) and any other what gives -1 (lower).
                audioFocusManager.focusController.audioManager.adjustSuggestedStreamVolume(i != 0 ? 1 : -1, 3, 1);
                // The same what is resent every 400 ms, so the volume keeps stepping for as long
                // as the message stays queued.
                audioFocusManager.handler.sendEmptyMessageDelayed(msg.what, 400L);
                return;
            case 1:
                ToastHelper applic = (ToastHelper) this.target;
                TextView textView = applic.toastView;
                if (textView != null) {
                    applic.windowManager.removeView(textView);
                    // Clearing the field makes a repeated message a no-op instead of removing a
                    // view that is already detached.
                    applic.toastView = null;
                    return;
                }
                return;
            case 2:
                SleepTimer sleepTimer = (SleepTimer) this.target;
                // Uses elapsedRealtime, so wall-clock changes do not shift the end. For example,
                // an end of 600000 at a time of 540000 gives 60000 ms remaining.
                long remaining = sleepTimer.endTimeMillis - SystemClock.elapsedRealtime();
                if (remaining > 0) {
                    sleepTimer.notifyListeners(0, remaining);
                    // Keeps ticking once a second; SleepTimer.cancel stops the loop by removing
                    // message 0.
                    sendEmptyMessageDelayed(0, 1000L);
                    return;
                }
                // With the after-play preference set and playback running, the timer does not
                // expire yet: listeners get state 1 and the queue manager's flag is raised
                // instead.
                if (MusicPreferences.getInstance2().getBoolean("preference_timer_after_play", false)
                        && PlayerQueueManager.getInstance().isPlaying()) {
                    sleepTimer.notifyListeners(1, 0L);
                    PlayerQueueManager.getInstance().sleepTimerEnabled = true;
                    return;
                } else {
                    sleepTimer.onTimerExpired();
                    return;
                }
            case 3:
                // Only what 1 is handled, and its obj must be the type the target's a() accepts.
                if (msg.what == 1) {
                    ((android.support.v4.media.session.SessionCallback) this.target).setCurrentController((androidx.media.MediaSessionManager.RemoteUserInfo) msg.obj);
                    return;
                }
                return;
            case 4:
                ((WelcomeActivity) this.target).findViewById(R.id.welcome_skip).setVisibility(View.VISIBLE);
                return;
            case 5:
                i02 codecQueue = (i02) this.target;
                int what = msg.what;
                // what 1 queues a normal input buffer from the pooled parameter object, with
                // offset 0, size b, timestamp d and flags e.
                if (what == 1) {
                    params = (h02) msg.obj;
                    int index = params.a;
                    i = params.b;
                    long presentationTimeUs = params.d;
                    int flags = params.e;
                    try {
                        codecQueue.a.queueInputBuffer(index, 0, i, presentationTimeUs, flags);
                    } catch (RuntimeException e) {
                        AtomicReference pendingError = codecQueue.d;
                        // Stores only the first error. The loop ends once the compare-and-set
                        // succeeds or another error is already held, and it retries only if the
                        // swap failed while the slot still reads null.
                        while (!pendingError.compareAndSet(null, e) && pendingError.get() == null) {
                        }
                    }
                } else if (what == 2) {
                    params = (h02) msg.obj;
                    int index = params.a;
                    MediaCodec.CryptoInfo cryptoInfo = params.c;
                    long presentationTimeUs = params.d;
                    int flags = params.e;
                    try {
                        // From API 31 the secure call goes straight through; below that it is
                        // serialized on i02.y.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            codecQueue.a.queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags);
                        } else {
                            synchronized (i02.y) {
                                codecQueue.a.queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags);
                            }
                        }
                    } catch (RuntimeException e) {
                        AtomicReference pendingError = codecQueue.d;
                        while (!pendingError.compareAndSet(null, e) && pendingError.get() == null) {
                        }
                    }
                } else if (what != 3) {
                    if (what != 4) {
                        AtomicReference pendingError = codecQueue.d;
                        IllegalStateException illegalStateException = new IllegalStateException(String.valueOf(what));
                        while (!pendingError.compareAndSet(null, illegalStateException) && pendingError.get() == null) {
                        }
                    } else {
                        Bundle bundle = (Bundle) msg.obj;
                        try {
                            codecQueue.a.setParameters(bundle);
                        } catch (RuntimeException e) {
                            AtomicReference pendingError = codecQueue.d;
                            while (!pendingError.compareAndSet(null, e) && pendingError.get() == null) {
                            }
                        }
                    }
                } else {
                    codecQueue.v.a();
                }
                // Only what 1 and 2 set params; the object then goes back into the shared pool
                // deque under its lock for reuse.
                if (params != null) {
                    ArrayDeque arrayDeque = i02.x;
                    synchronized (arrayDeque) {
                        arrayDeque.add(params);
                    }
                    return;
                }
                return;
            case 6:
                what = msg.what;
                // -3, -2 and -1 are DialogInterface button ids, passed to the click listener in
                // obj with the dialog from the weak reference, which may be null once it has been
                // collected. what 1 dismisses the dialog in obj, and other values are ignored.
                if (what != -3 && what != -2 && what != -1) {
                    if (what == 1) {
                        ((DialogInterface) msg.obj).dismiss();
                        return;
                    }
                    return;
                }
                ((DialogInterface.OnClickListener) msg.obj).onClick((DialogInterface) ((WeakReference) this.target).get(), msg.what);
                return;
            case 7:
                WebView.HitTestResult hitTestResult = (WebView.HitTestResult) msg.obj;
                int hitType = msg.what;
                // 5, 7 and 8 are the HitTestResult image, anchor and image-anchor types, whose
                // extra holds the target URL.
                if (hitType == 5 || hitType == 7 || hitType == 8) {
                    String extra = hitTestResult.getExtra();
                    if (extra != null) {
                        ComponentHolder componentHolder = (ComponentHolder) this.target;
                        ArtworkSearchMenuListener artworkMenuListener = (ArtworkSearchMenuListener) componentHolder.second;
                        ActivityArtworkSearch activityArtworkSearch = artworkMenuListener.activity;
                        int searchFlag = ActivityArtworkSearch.defaultFlag;
                        // Shows the download dialog only when the debounce check passes, so rapid
                        // repeated long-presses open a single dialog.
                        if (ViewUtils.checkDebounce()) {
                            if (activityArtworkSearch.tipLayout.getVisibility() == View.VISIBLE) {
                                // 8 is View.GONE; the tip is hidden before the dialog opens.
                                activityArtworkSearch.tipLayout.setVisibility(View.GONE);
                            }
                            DialogArtworkDownload dialogArtworkDownload = new DialogArtworkDownload();
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("imageUrl", extra);
                            dialogArtworkDownload.setArguments(bundle2);
                            dialogArtworkDownload.show(activityArtworkSearch.getSupportFragmentManager(), null);
                        }
                        return;
                    }
                    return;
                }
                return;
            case 8:
                VideoPlayerController videoPlayerController = (VideoPlayerController) this.target;
                if (videoPlayerController.isPlaying()) {
                    try {
                        // Before preparation the position stays 0. If reading it throws, the
                        // player is reset with error 5 and the step continues with 0.
                        if (videoPlayerController.prepared) {
                            i = videoPlayerController.player.getCurrentPosition();
                        }
                    } catch (Exception e) {
                        boolean logEnabled = AppLog.inCompany;
                        videoPlayerController.resetWithError(5);
                    }
                    int endPosition = videoPlayerController.rate;
                    // Reaching the end position stops the polling, queues a seek task back to
                    // position on the executor and clamps the seek to the end. For example, with
                    // rate 5000 and position 5200, seekTo gets 5000 and no further tick follows.
                    if (i >= endPosition) {
                        videoPlayerController.executor.execute(new ScopedRunnable(3, new PlayerSeekTask(videoPlayerController, videoPlayerController.position, 1)));
                        i = endPosition;
                    } else {
                        // Below the end, polling continues every 500 ms.
                        sendEmptyMessageDelayed(0, 500L);
                    }
                    videoPlayerController.seekTo(i);
                    return;
                }
                return;
            case 9:
                ScanResult scanResult = (ScanResult) this.target;
                int scanWhat = msg.what;
                // what 0 and what 1 with arg1 0 report state 1, what 1 with another arg1 starts
                // scanning the list in obj, 2 reports progress, 3 starts fetching, 4 finishes, and
                // other values are ignored.
                if (scanWhat != 0) {
                    if (scanWhat != 1) {
                        if (scanWhat != 2) {
                            if (scanWhat != 3) {
                                if (scanWhat != 4) {
                                    return;
                                }
                                scanResult.dispatchState(4, msg.obj);
                                // complete() runs after state 4 has been dispatched with the
                                // result object.
                                scanResult.complete();
                                return;
                            }
                            scanResult.dispatchState(3, null);
                            // The fetch task holds this handler and the collected items and runs
                            // on the IO executor, with a reference kept in fetchTask.
                            TaskRunnable3 fetchTask = new TaskRunnable3(this, (ArrayList) scanResult.items);
                            scanResult.fetchTask = fetchTask;
                            AppHelper.getIoExecutor().execute(fetchTask);
                            return;
                        }
                        // Progress is an integer percentage, so arg2 must be non-zero; for example
                        // 3 of 12 gives 25.
                        scanResult.dispatchState(2, (msg.arg1 * 100) / msg.arg2);
                        return;
                    } else if (msg.arg1 == 0) {
                        scanResult.dispatchState(1, msg.obj);
                        return;
                    } else {
                        List list = (List) msg.obj;
                        boolean logEnabled = AppLog.inCompany;
                        // An empty list skips scanning and goes straight to the fetch step through
                        // message 3.
                        if (list.isEmpty()) {
                            ((WorkHandler) scanResult.handler).sendEmptyMessage(3);
                            return;
                        }
                        scanResult.dispatchState(2, 0);
                        pl0 mediaScanner = new pl0(list, this);
                        scanResult.scanner = mediaScanner;
                        // Connects only if no connection exists yet and ib_2.c() is false; a
                        // failure to connect is dropped, leaving the scan without a connection.
                        if (((MediaScannerConnection) mediaScanner.d) == null && !((ib_2) mediaScanner.v).c()) {
                            try {
                                MediaScannerConnection mediaScannerConnection = new MediaScannerConnection(ActivityTracker.getInstance().getApplication(), (MediaScannerConnectionClient) mediaScanner.x);
                                mediaScanner.d = mediaScannerConnection;
                                mediaScannerConnection.connect();
                                return;
                            } catch (Exception e) {
                                boolean logEnabledOnError = AppLog.inCompany;
                                return;
                            }
                        }
                        return;
                    }
                }
                // Reached only for what 0, which reports state 1 with no object.
                scanResult.dispatchState(1, null);
                return;
            case 10:
                app.playback.SleepTimer countdown = (app.playback.SleepTimer) this.target;
                long countdownRemaining = countdown.endTime - SystemClock.elapsedRealtime();
                // Same once-a-second loop as the sleep timer, but with no after-play deferral: at
                // zero it finishes straight away.
                if (countdownRemaining > 0) {
                    countdown.applyState(0, countdownRemaining);
                    sendEmptyMessageDelayed(0, 1000L);
                    return;
                }
                countdown.onSleepFinished();
                return;
            case 11:
                AudioPlayerController audioPlayerController = (AudioPlayerController) this.target;
                if (audioPlayerController.isPlaying()) {
                    int currentPosition = audioPlayerController.player.getCurrentPosition();
                    int endPosition = audioPlayerController.duration;
                    // At or past the end, playback pauses and seeks back to position, and the wave
                    // view shows the end. Otherwise polling continues every 100 ms and the wave
                    // shows the current position. For example, with duration 8000 and position
                    // 3500, the progress is 3500.
                    if (currentPosition >= endPosition) {
                        audioPlayerController.pause();
                        audioPlayerController.seekTo(audioPlayerController.position);
                    } else {
                        sendEmptyMessageDelayed(0, 100L);
                        endPosition = currentPosition;
                    }
                    ActivityAudioEditor activityAudioEditor = audioPlayerController.editor;
                    if (activityAudioEditor != null) {
                        activityAudioEditor.waveView.setProgress(endPosition);
                        return;
                    }
                    return;
                }
                return;
            case 12:
                RepeatingTicker ticker = (RepeatingTicker) this.target;
                Handler tickHandler = ticker.handler;
                // Pending ticks are cleared first, so an early trigger never leaves two ticks
                // queued.
                tickHandler.removeMessages(1);
                // While running, the period restarts from now with zero elapsed time, and the next
                // tick is scheduled after interval.
                if (ticker.running) {
                    ticker.startTime = SystemClock.elapsedRealtime();
                    ticker.elapsedTime = 0L;
                    tickHandler.sendEmptyMessageDelayed(1, ticker.interval);
                }
                TaskRunnable taskRunnable = ticker.task;
                if (taskRunnable != null) {
                    // The task runs after rescheduling, so a slow or throwing task does not stop
                    // the next tick from being queued.
                    taskRunnable.run();
                    return;
                }
                return;
            case 13:
                SimpleWebView simpleWebView = (SimpleWebView) this.target;
                WebView webView = simpleWebView.webView;
                // Polling runs only while a navigation listener is set; without one the loop
                // stops.
                if (simpleWebView.navigationListener != null) {
                    int canGoBack = webView.canGoBack() ? 1 : 0;
                    int canGoForward = webView.canGoForward() ? 1 : 0;
                    // The flags are 1 when navigation in that direction is unavailable; for
                    // example, canGoBack true gives backDisabled 0.
                    int backDisabled = canGoBack ^ 1;
                    int forwardDisabled = canGoForward ^ 1;
                    // The listener is called only when either flag changes, and it receives
                    // whether back navigation is possible.
                    if (simpleWebView.backDisabled != backDisabled || simpleWebView.forwardDisabled != forwardDisabled) {
                        simpleWebView.backDisabled = backDisabled;
                        simpleWebView.forwardDisabled = forwardDisabled;
                        simpleWebView.navigationListener.onStateChanged(canGoBack != 0);
                    }
                    // Re-polls every 300 ms through the web view's own state handler.
                    simpleWebView.stateHandler.sendEmptyMessageDelayed(0, 300L);
                    return;
                }
                return;
            case 14:
                ((Handler) this.target).handleMessage(msg);
                return;
            case 15:
                AdCache adCache = (AdCache) this.target;
                LinkedList linkedList = adCache.pending;
                // Starts at most one pending entry per message, and an entry starts only if its
                // state is still 0; the ReleaseTask callback is attached in either case.
                if (!linkedList.isEmpty()) {
                    BaseAd entry = (BaseAd) linkedList.removeFirst();
                    entry.addListener(new ReleaseTask(adCache, entry));
                    boolean logEnabled = AppLog.inCompany;
                    entry.load();
                }
                if (!linkedList.isEmpty()) {
                    // The delay is worked out once from total memory and cached, with 0 meaning
                    // not yet set. Above 4 GiB it is 500 ms, above 2 GiB it is 750 ms, and
                    // otherwise 1000 ms.
                    if (adCache.timestamp == 0) {
                        if (ViewUtils.getMemoryInfo().totalMem > 2147483648L) {
                            if (ViewUtils.getMemoryInfo().totalMem > 4294967296L) {
                                adCache.timestamp = 500L;
                            } else {
                                adCache.timestamp = 750L;
                            }
                        } else {
                            adCache.timestamp = 1000L;
                        }
                    }
                    sendEmptyMessageDelayed(0, adCache.timestamp);
                    return;
                }
                // With nothing left pending the flag is cleared, so the next enqueue can schedule
                // the loop again.
                adCache.scheduled = false;
                return;
            default:
                VideoMetadataReader videoMetadataReader = (VideoMetadataReader) this.target;
                ib_2 lock = videoMetadataReader.lock;
                int cutWhat = msg.what;
                // what 0 carries a progress fraction in obj as a Float, and what 1 carries a
                // success Boolean. Both are ignored while lock.c() is true or no activity is
                // attached.
                if (cutWhat == 0) {
                    if (!lock.c()) {
                        VideoCutActivity videoCutActivity = videoMetadataReader.activity;
                        if (videoCutActivity != null) {
                            float floatValue = ((Float) msg.obj).floatValue();
                            androidx.fragment.app.Fragment progressDialog = videoCutActivity.cutProgressDialog;
                            // Updates only a dialog that exists and is added,
                            // and only for a positive fraction.
                            if (progressDialog != null && progressDialog.isAdded() && floatValue > 0.0f) {
                                DialogCutProgress dialogCutProgress = videoCutActivity.cutProgressDialog;
                                // Truncates to whole percent, so 0.456 becomes 45; the dialog is
                                // dismissed at exactly 100.
                                int percent = (int) (floatValue * 100.0f);
                                StringUtils.setTextWithSuffix(percent, "%", dialogCutProgress.progressText);
                                dialogCutProgress.progressBar.setProgress(percent);
                                if (percent == 100) {
                                    dialogCutProgress.dismissAllowingStateLoss();
                                }
                            }
                        }
                    }
                } else if (cutWhat == 1) {
                    if (!lock.c()) {
                        VideoCutActivity videoCutActivity = videoMetadataReader.activity;
                        if (videoCutActivity != null) {
                            String cutPath;
                            // On success the reader's own path is offered through the share sheet.
                            // On failure an error toast is shown and the activity is ended.
                            if (((Boolean) msg.obj).booleanValue()) {
                                cutPath = videoMetadataReader.outputPath;
                            } else {
                                cutPath = null;
                            }
                            if (cutPath != null) {
                                androidx.fragment.app.Fragment progressDialog = videoCutActivity.cutProgressDialog;
                                if (progressDialog != null && progressDialog.isAdded()) {
                                    videoCutActivity.cutProgressDialog.dismissAllowingStateLoss();
                                }
                                BottomDialogCutShare bottomDialogCutShare = new BottomDialogCutShare();
                                Bundle bundle3 = new Bundle();
                                bundle3.putString("path", cutPath);
                                bottomDialogCutShare.setArguments(bundle3);
                                androidx.fragment.app.FragmentManager fragmentManager = videoCutActivity.getSupportFragmentManager();
                                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                                // The share sheet is added with container 0 and no tag, and the
                                // transaction is committed with e(true).
                                transaction.add(bottomDialogCutShare, null);
                                transaction.commitAllowingStateLoss();
                                bottomDialogCutShare.cutHolder = new VideoPreferences(videoCutActivity);
                            } else {
                                ViewUtils.showToastFromResId(videoCutActivity, R.string.video_cut_error);
                                AndroidUtil.end(videoCutActivity);
                            }
                        }
                    }
                    // After what 1 these are always cleared, even when the activity was skipped,
                    // so the result is delivered at most once.
                    videoMetadataReader.activity = null;
                    VideoMetadataReader.running = false;
                }
        }
    }
}
