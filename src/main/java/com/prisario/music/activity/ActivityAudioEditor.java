/*
 * Runs an audio trimming screen for one track: it checks the format, opens this activity with the
 * track, prepares a MediaPlayer for preview, and keeps the wave view, the start/end time fields
 * and the length label in step. Taps, fast-forward touches and wave-view callbacks all change the
 * clip bounds through the wave view, then copy them into the player (seek position and duration)
 * and the text fields. Saving goes through showSaveDialog and startSaveTask, which runs an
 * AudioEditorTask on the shared executor. When the write check has to wait, the save request is
 * parked in static fields until onActivityResult or onRestart resumes it.
 */
package com.prisario.music.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Selection;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.audio.AudioFormats;
import app.audio.AudioPlayerController;
import app.audio.FastForwardTouchListener;
import app.audio.OnClipChangedListener;
import app.audio.OnInputTimeChangedListener;
import app.audio.OnSoundTimeChangeListener;
import app.base.BaseActivity;
import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;
import app.dialog.listeners.MultiActionClickListener;
import app.equalizer2.Music;
import app.image.transform.ViewThemeApplier;
import app.listeners.AsyncWorker;
import app.listeners.AudioEditorRenameListener;
import app.listeners.AudioEditorTask;
import app.listeners.LrcDismissListener;
import app.listeners.MultiActionListener;
import app.listeners.NavigationClickListener;
import app.media3.TaskDispatcher;
import app.settings.AppHelper;
import app.audio.KeyboardVisibilityListener;
import app.settings.StoragePaths;
import app.task.PlayerQueueManager;
import app.task.WorkHandler;
import util.StringUtils;
import app.image.transform.ThemeManager;
import tint.ImageTint;

import audio.mp3.music.player.R;

import com.prisario.music.dialog.DialogSaveClip;
import com.prisario.music.model.soundclip.SoundWaveView;
import com.prisario.music.model.soundclip.TimeEditText;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core2.ViewUtils;

public class ActivityAudioEditor extends BaseActivity
        implements OnSoundTimeChangeListener, View.OnClickListener, OnInputTimeChangedListener,
        OnClipChangedListener {
    // Save request held back until the write permission check passes
    public static String pendingSavePath;
    /**
     * Code copied into restoredCode when the parked save finally runs; like the other pending
     * fields it is static, so it outlives this activity instance.
     */
    public static int pendingRestoredCode;
    /**
     * Clip start frame for the parked save, handed to AudioEditorTask.startTime.
     */
    public static int pendingStartTime;
    public static int pendingEndTime;
    public static int pendingBatchFormat;
    /**
     * Track being edited; initData fills it from the intent or falls back to
     * Music.createDefault().
     */
    public Music music;
    /**
     * Preview player; its duration field is used as the clip end and is rewritten whenever the
     * right bound moves.
     */
    public AudioPlayerController clipPlayer;
    public SoundWaveView waveView;
    public TextView lengthText;
    public TimeEditText startTimeEdit;
    public TimeEditText endTimeEdit;
    /**
     * Cached thread pool created in initData; both the initial AsyncWorker and every
     * AudioEditorTask run on it, and startSaveTask does nothing while it is still null.
     */
    public ExecutorService executor;
    public int restoredCode = 0;
    /**
     * Caller code read from the intent; a value of 1024 makes showSaveDialog use DialogSaveClip
     * instead of the rename dialog.
     */
    public int fromCode;
    public ImageView playButton;
    public ImageView startPlusButton;
    public ImageView startMinusButton;
    public ImageView endPlusButton;
    public ImageView endMinusButton;
    public ImageView zoomInButton;
    public ImageView zoomOutButton;
    public TextView startText;
    public TextView endText;
    public Toolbar toolbar;
    public ImageView previousButton;
    public ImageView nextButton;
    public TextView infoText;

    /**
     * Opens the editor only when AudioFormats.supported has the file extension; otherwise it shows
     * a toast naming the extension. The track and caller code travel inside a nested
     * "music_bundle" Bundle, and initData reads them back under these same keys.
     */
    public static void start(Context context, Music music, int fromCode) {
        String extension = ViewUtils.getFileExtension(music.filePath, false);
        if (AudioFormats.supported.containsKey(extension)) {
            Intent intent = new Intent(context, ActivityAudioEditor.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("music", music);
            bundle.putInt("fromCode", fromCode);
            intent.putExtra("music_bundle", bundle);
            context.startActivity(intent);
        } else {
            ViewUtils.showToast(context, context.getString(R.string.format_not_support, extension));
        }
    }

    /**
     * Zoom-out follows the wave data's canAddLine(); zoom-in is enabled only while its zoom level
     * is above zero.
     */
    public final void updateButtons() {
        zoomOutButton.setEnabled(waveView.soundData.canAddLine());
        zoomInButton.setEnabled(waveView.soundData.zoomLevel > 0);
    }

    /**
     * Negative input is clamped to 0. The new end becomes the player's stop point. The length
     * label shows end minus clip start, but never less than the wave view's minimum range: end
     * 8000 with start 3000 shows 5000, and if the minimum range were 6000 it would show 6000.
     */
    public final void updateEnd(int end) {
        if (end < 0) {
            end = 0;
        }
        endTimeEdit.setText(TimeEditText.formatTime(end));
        clipPlayer.duration = end;
        int left = end - waveView.getClipLeftMilliseconds();
        lengthText.setText(TimeEditText.formatTime((int) Math.max(waveView.getMinRangeTime(), left)));
    }

    /**
     * Mirror of updateEnd for the left bound: clamps to 0, seeks the player to the new start, and
     * shows clip right minus start, raised to the minimum range if needed.
     */
    public final void updateStart(int start) {
        if (start < 0) {
            start = 0;
        }
        startTimeEdit.setText(TimeEditText.formatTime(start));
        clipPlayer.seekTo(start);
        int left = waveView.getClipRightMilliseconds() - start;
        lengthText.setText(TimeEditText.formatTime((int) Math.max(waveView.getMinRangeTime(), left)));
    }

    /**
     * On stop, the player is moved back to the clip start and its stop point is reset to the clip
     * end, so the next play begins at the clip start. On start, PlayerQueueManager gets
     * restartPlayback if it reports playing. The wave view's seek flag is set either way.
     */
    public final void setPlaying(boolean isPlaying) {
        if (!isPlaying) {
            int startTime = waveView.getClipLeftMilliseconds();
            int endTime = waveView.getClipRightMilliseconds();
            clipPlayer.seekTo(startTime);
            clipPlayer.duration = endTime;
        } else {
            if (PlayerQueueManager.getInstance().isPlaying()) {
                PlayerQueueManager.getInstance().restartPlayback();
            }
        }
        playButton.setSelected(isPlaying);
        waveView.setSeek(true);
    }

    @Override
    public final boolean allowsMiniPlayer() {
        return false;
    }

    @Override
    public final int getLayoutId() {
        return isLandscape
                ? R.layout.activity_audio_editor_land
                : R.layout.activity_audio_editor;
    }

    /**
     * Gets the track from the nested bundle, then from a plain "music" extra, then from
     * Music.createDefault(). It then builds and prepares the preview MediaPlayer synchronously.
     * Any failure leaves success false and ends in an error toast.
     */
    @Override
    public final void initData() {
        super.initData();
        Bundle bundle = getIntent().getBundleExtra("music_bundle");
        if (bundle != null) {
            music = bundle.getParcelable("music");
            fromCode = bundle.getInt("fromCode");
        }
        if (music == null) {
            music = getIntent().getParcelableExtra("music");
        }
        if (music == null) {
            music = Music.createDefault();
        }
        executor = Executors.newCachedThreadPool();
        boolean success = false;
        if (music != null) {
            toolbar.setTitle(music.title);
            success = true;

            Music music2 = this.music;
            AudioPlayerController player = new AudioPlayerController();
            // The progress handler runs on the main looper, so the progress messages sent from
            // onClick and onFastForward update views on the UI thread.
            player.progressHandler = new WorkHandler(player, Looper.getMainLooper(), 11);
            try {
                player.player = new MediaPlayer();
                player.player.setOnCompletionListener(player);
                player.player.setOnErrorListener(player);
                AppHelper.setPlayerSource(player.player, music2);
                // prepare() blocks until the source is ready. An IOException releases the
                // controller, so hasPlayer() turns false and the check below fails.
                player.player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                player.release();
            }
            clipPlayer = player;
            // Gives the controller a path back to this screen; the play toggle in onClick calls
            // setPlaying through this reference.
            player.editor = this;
            success = success && player.hasPlayer();

            if (success) {
                // A duration of 0 is replaced with the prepared player's duration. If it is
                // still 0 afterwards, the track counts as unusable and AsyncWorker is never
                // started.
                if (this.music.duration == 0) {
                    this.music.duration = clipPlayer.hasPlayer() ? clipPlayer.player.getDuration() : 0;
                }
                if (this.music.duration != 0) {
                    new AsyncWorker(0, this).executeOnExecutor(executor, music);
                } else {
                    success = false;
                }
            }
        }
        if (!success) {
            ViewUtils.showToastFromResId(getApplicationContext(), R.string.audio_editor_error);
        }
    }

    /**
     * Looks up every control, wires listeners and styles the start/end buttons. All controls start
     * disabled, because setControlsEnabled is the single switch for them. onNightModeChanged calls
     * this again on a freshly inflated layout.
     */
    @Override
    public final void bindViews(View view, Bundle savedInstanceState) {
        // The same restartPlayback call setPlaying makes when preview starts, done here as soon as
        // the screen binds if PlayerQueueManager reports playing.
        if (PlayerQueueManager.getInstance().isPlaying()) {
            PlayerQueueManager.getInstance().restartPlayback();
        }
        ViewUtils.matchStatusBarHeight(findViewById(R.id.status_bar_space));
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.batch_edit);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back_white);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(0, this));
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_activity_audio_editor);
        // Menu clicks go through TaskDispatcher with code 2.
        toolbar.setOnMenuItemClickListener(new TaskDispatcher(2, this));
        waveView = findViewById(R.id.audio_editor_wave);
        lengthText = findViewById(R.id.audio_editor_length);
        startTimeEdit = findViewById(R.id.audio_editor_start_time);
        endTimeEdit = findViewById(R.id.audio_editor_end_time);
        playButton = findViewById(R.id.audio_editor_play);
        startPlusButton = findViewById(R.id.audio_editor_start_plus);
        startMinusButton = findViewById(R.id.audio_editor_start_minus);
        endPlusButton = findViewById(R.id.audio_editor_end_plus);
        endMinusButton = findViewById(R.id.audio_editor_end_minus);
        zoomInButton = findViewById(R.id.audio_editor_zoom_in);
        zoomOutButton = findViewById(R.id.audio_editor_zoom_out);
        startText = findViewById(R.id.audio_editor_start);
        endText = findViewById(R.id.audio_editor_end);
        previousButton = findViewById(R.id.audio_editor_previous);
        nextButton = findViewById(R.id.audio_editor_next);
        infoText = findViewById(R.id.audio_editor_info);
        startPlusButton.setOnClickListener(this);
        startMinusButton.setOnClickListener(this);
        endPlusButton.setOnClickListener(this);
        endMinusButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        startText.setOnClickListener(this);
        endText.setOnClickListener(this);
        // Both skip buttons share one FastForwardTouchListener type; it calls back into
        // onFastForward with the touched view, and that method checks which button it is.
        previousButton.setOnTouchListener(new FastForwardTouchListener(this));
        nextButton.setOnTouchListener(new FastForwardTouchListener(this));
        int cornerRadius = ViewUtils.dpToPx(this, 4.0f);
        int strokeWidth = ViewUtils.dpToPx(this, 1.0f);
        startText.setBackground(ViewUtils.makeStrokeRipple(cornerRadius, strokeWidth, Color.WHITE, 0, 0x33FFFFFF));
        endText.setBackground(ViewUtils.makeStrokeRipple(cornerRadius, strokeWidth, Color.WHITE, 0, 0x33FFFFFF));
        ImageTint.applyTintList(zoomInButton, getResources().getColorStateList(R.drawable.selector_image_disable));
        ImageTint.applyTintList(zoomOutButton, getResources().getColorStateList(R.drawable.selector_image_disable));
        startTimeEdit.setOnInputTimeChangedListener(this);
        endTimeEdit.setOnInputTimeChangedListener(this);
        waveView.setOnClipChangedListener(this);
        // Two drawables, play and pause, chosen by the play button's selected state, which
        // setPlaying toggles.
        playButton.setImageDrawable(ViewUtils.makeIconStateDrawable(this, new int[]{
                R.drawable.vector_trim_play,
                R.drawable.vector_trim_pause}));
        setControlsEnabled(false);
        // The feature ad is shown only on a fresh creation. onNightModeChanged passes a non-null
        // empty Bundle, so rebinding never shows it again.
        if (savedInstanceState == null) {
            AppHelper.showFeatureAd(this, null);
        }
        // The keyboard listener registers itself on the root view; when the keyboard hides, the
        // time fields still being edited take their typed values.
        KeyboardVisibilityListener keyboardListener = new KeyboardVisibilityListener(view);
        keyboardListener.editTexts.add(startTimeEdit);
        keyboardListener.editTexts.add(endTimeEdit);
    }

    /**
     * One switch for every editing control, including the wave view and both time fields; the zoom
     * buttons are left out and stay under updateButtons.
     */
    public final void setControlsEnabled(boolean enabled) {
        previousButton.setEnabled(enabled);
        nextButton.setEnabled(enabled);
        startText.setEnabled(enabled);
        endText.setEnabled(enabled);
        waveView.setEnabled(enabled);
        playButton.setEnabled(enabled);
        startPlusButton.setEnabled(enabled);
        startMinusButton.setEnabled(enabled);
        endPlusButton.setEnabled(enabled);
        endMinusButton.setEnabled(enabled);
        startTimeEdit.setEnabled(enabled);
        endTimeEdit.setEnabled(enabled);
    }

    @Override
    public final void onNightModeChanged(boolean isDarkMode) {
        SoundWaveView soundWave2View = this.waveView;
        ImageView imageView = this.playButton;
        TimeEditText timeEditText = this.startTimeEdit;
        TimeEditText timeEditText2 = this.endTimeEdit;
        TextView textView = this.infoText;

        setContentView(getLayoutId() != 0 ? getLayoutInflater().inflate(getLayoutId(), null) : null);
        bindViews(contentView, new Bundle());
        // Calls only the base initData, so the player and executor are not recreated; the title is
        // set again here because bindViews set it to the batch-edit string.
        super.initData();
        if (music != null) {
            toolbar.setTitle(music.title);
        }
        if (soundWave2View != null) {
            startTimeEdit.setMinTime(timeEditText.getMinTime());
            startTimeEdit.setMaxTime(timeEditText.getMaxTime());
            endTimeEdit.setMinTime(timeEditText2.getMinTime());
            endTimeEdit.setMaxTime(timeEditText2.getMaxTime());
            setControlsEnabled(imageView.isEnabled());
            playButton.setSelected(imageView.isSelected());
            waveView.setEditorState(soundWave2View);
            updateButtons();
        }
        if (textView != null) {
            CharSequence charSequence = textView.getText();
            if (charSequence != null) {
                infoText.setText(charSequence);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 19263 && pendingSavePath != null) {
            if (!AppHelper.canWriteSettings(this)) {
                pendingSavePath = null;
            } else {
                startSaveTask();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        AudioPlayerController editorPlayer = this.clipPlayer;
        if (editorPlayer != null) {
            try {
                editorPlayer.pause();
                if (editorPlayer.hasPlayer()) {
                    editorPlayer.player.release();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        super.onBackPressed();
    }

    /**
     * Plus/minus buttons move a bound by 10 ms. The start stays within 0 and the clip right; the
     * end stays within the clip left and the total duration. With left 5000 and right 5005,
     * start-plus gives min(5005, 5010) = 5005. The new value is read back from the wave view, not
     * from the local sum, in case the view adjusts it.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.audio_editor_start_plus) {
            final int startTime = Math.min(waveView.getClipRightMilliseconds(), waveView.getClipLeftMilliseconds() + 10);
            waveView.scrollToTime(startTime);
            updateStart(waveView.getClipLeftMilliseconds());
        } else if (viewId == R.id.audio_editor_start_minus) {
            final int startTime = Math.max(0, waveView.getClipLeftMilliseconds() - 10);
            waveView.scrollToTime(startTime);
            updateStart(waveView.getClipLeftMilliseconds());
        } else if (viewId == R.id.audio_editor_end_plus) {
            final int endTime = Math.min(waveView.getDuration(), waveView.getClipRightMilliseconds() + 10);
            waveView.setClipRight(endTime);
            updateEnd(waveView.getClipRightMilliseconds());
        } else if (viewId == R.id.audio_editor_end_minus) {
            final int endTime = Math.max(waveView.getClipLeftMilliseconds(), waveView.getClipRightMilliseconds() - 10);
            waveView.setClipRight(endTime);
            updateEnd(waveView.getClipRightMilliseconds());
        } else if (viewId == R.id.audio_editor_play) {
            // Play toggle. Any pending progress message 0 is removed first, so only one progress
            // loop runs; a new one starts only when playback starts. If the player throws, the
            // controller is released.
            AudioPlayerController player = clipPlayer;
            Handler handler = player.progressHandler;
            try {
                handler.removeMessages(0);
                if (!player.hasPlayer()) {
                    return;
                }
                boolean playing = player.isPlaying();
                MediaPlayer mediaPlayer = player.player;
                if (playing) {
                    mediaPlayer.pause();
                    ActivityAudioEditor editor = player.editor;
                    if (editor != null) {
                        editor.setPlaying(false);
                    }
                } else {
                    mediaPlayer.start();
                    ActivityAudioEditor editor = player.editor;
                    if (editor != null) {
                        editor.setPlaying(true);
                    }
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                player.release();
            }
        } else if (viewId == R.id.audio_editor_start) {
            // Sets the clip start to the current playback position, accepted only while it is
            // before the clip right. A position of -1 means there is no player or reading it
            // failed, and then nothing changes and no toast is shown.
            if (clipPlayer.isPlaying()) {
                int currentPosition = -1;
                AudioPlayerController player = clipPlayer;
                try {
                    if (player.hasPlayer()) {
                        currentPosition = player.player.getCurrentPosition();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    player.release();
                }
                if (currentPosition >= 0) {
                    if (currentPosition < waveView.getClipRightMilliseconds()) {
                        waveView.scrollToTime(currentPosition);
                        clipPlayer.seekTo(currentPosition);
                        // Seeking moves the player but not its stop point, so the stop point is
                        // set again from the wave view's right bound.
                        clipPlayer.duration = waveView.getClipRightMilliseconds();
                        startTimeEdit.setText(TimeEditText.formatTime(currentPosition));
                        lengthText.setText(TimeEditText.formatTime(waveView.getClipDuration()));
                    } else {
                        ViewUtils.showToastFromResId(this, R.string.audio_editor_start_error);
                    }
                }
            } else {
                ViewUtils.showToastFromResId(this, R.string.audio_editor_no_playing);
            }
        } else if (viewId == R.id.audio_editor_end) {
            // Same as the start button, but the position must be after the clip left, and it
            // becomes both the wave view's right bound and the player's stop point.
            if (clipPlayer.isPlaying()) {
                int currentPosition = -1;
                AudioPlayerController player = clipPlayer;
                try {
                    if (player.hasPlayer()) {
                        currentPosition = player.player.getCurrentPosition();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    player.release();
                }
                if (currentPosition >= 0) {
                    if (currentPosition > waveView.getClipLeftMilliseconds()) {
                        waveView.setClipRight(currentPosition);
                        clipPlayer.duration = currentPosition;
                        endTimeEdit.setText(TimeEditText.formatTime(currentPosition));
                        lengthText.setText(TimeEditText.formatTime(waveView.getClipDuration()));
                    } else {
                        ViewUtils.showToastFromResId(this, R.string.audio_editor_end_error);
                    }
                }
            } else {
                ViewUtils.showToastFromResId(this, R.string.audio_editor_no_playing);
            }
        } else if (viewId == R.id.audio_editor_zoom_in) {
            waveView.zoom(true);
            updateButtons();
        } else if (viewId == R.id.audio_editor_zoom_out) {
            waveView.zoom(false);
            updateButtons();
        }
    }

    @Override
    public final void onDestroy() {
        AudioPlayerController audioPlayerController = clipPlayer;
        if (audioPlayerController != null) {
            try {
                audioPlayerController.pause();
                if (audioPlayerController.hasPlayer()) {
                    audioPlayerController.player.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onFastForward(View view) {
        // A time field that finished editing moves its bound to the typed time.
        if (view == startTimeEdit) {
            waveView.scrollToTime(Math.min(waveView.getClipRightMilliseconds(), startTimeEdit.getTime()));
            updateStart(waveView.getClipLeftMilliseconds());
        } else if (view == endTimeEdit) {
            waveView.setClipRight(Math.max(waveView.getClipLeftMilliseconds(), endTimeEdit.getTime()));
            updateEnd(waveView.getClipRightMilliseconds());
        } else if (view == previousButton) {
            if (clipPlayer.isPlaying()) {
                AudioPlayerController player = clipPlayer;
                Handler handler = player.progressHandler;
                try {
                    if (player.hasPlayer()) {
                        handler.removeMessages(0);
                        player.player.pause();
                        MediaPlayer mediaPlayer = player.player;
                        // Jump back two seconds, not before the clip start
                        mediaPlayer.seekTo(Math.max(player.position, mediaPlayer.getCurrentPosition() - 2000));
                        player.player.start();
                        handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    player.release();
                }
            } else {
                ViewUtils.showToastFromResId(this, R.string.audio_editor_no_playing);
            }
        } else if (view == nextButton) {
            if (clipPlayer.isPlaying()) {
                AudioPlayerController player = clipPlayer;
                Handler handler = player.progressHandler;
                try {
                    if (player.hasPlayer()) {
                        handler.removeMessages(0);
                        player.player.pause();
                        MediaPlayer mediaPlayer = player.player;
                        // Jump ahead two seconds, not past the clip end
                        mediaPlayer.seekTo(Math.min(player.duration, mediaPlayer.getCurrentPosition() + 2000));
                        player.player.start();
                        handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    player.release();
                }
            } else {
                ViewUtils.showToastFromResId(this, R.string.audio_editor_no_playing);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        AudioPlayerController editorPlayer = this.clipPlayer;
        if (editorPlayer != null && editorPlayer.isPlaying()) {
            this.clipPlayer.pause();
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        if (pendingSavePath == null) {
            return;
        }
        if (AppHelper.canWriteSettings(this)) {
            startSaveTask();
        } else {
            pendingSavePath = null;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        AudioPlayerController editorPlayer = this.clipPlayer;
        if (editorPlayer != null) {
            editorPlayer.pause();
        }
    }

    /**
     * Runs the parked save once. It needs a pending path, write permission, a loaded sound file
     * and the executor, and otherwise returns with the request still parked. pendingSavePath is
     * cleared before the task starts, so a later onRestart or onActivityResult cannot start it a
     * second time.
     */
    public final void startSaveTask() {
        if (pendingSavePath == null || !AppHelper.canWriteSettings(this)) {
            return;
        }
        if (waveView == null || waveView.getSoundFile() == null) {
            return;
        }
        if (executor == null) {
            return;
        }

        String[] paths = new String[1];
        paths[0] = pendingSavePath;
        int startTime = pendingStartTime;
        int endTime = pendingEndTime;
        int batchFormat = pendingBatchFormat;
        // The parked code becomes this instance's restoredCode before the static request is
        // cleared.
        restoredCode = pendingRestoredCode;
        pendingSavePath = null;
        final AudioEditorTask audioEditorTask = new AudioEditorTask(this, waveView.getSoundFile());
        audioEditorTask.startTime = startTime;
        audioEditorTask.endTime = endTime;
        audioEditorTask.format = batchFormat;
        audioEditorTask.executeOnExecutor(executor, paths);
    }

    /**
     * Asks where to save the clip. With fromCode 1024 it shows DialogSaveClip and passes the task
     * through MultiActionListener. Otherwise it shows a rename dialog whose positive button hands
     * the name, extension and task to AudioEditorRenameListener.
     */
    public final void showSaveDialog(AudioEditorTask audioEditorTask) {
        if (fromCode == 1024) {
            Music music = this.music;
            DialogSaveClip dialog = new DialogSaveClip();
            Bundle bundle = new Bundle();
            bundle.putParcelable("music", music);
            dialog.setArguments(bundle);
            dialog.saveCallback = new MultiActionListener(this, 0, audioEditorTask);
            dialog.show(getSupportFragmentManager(), null);
            return;
        }

        final EditText editText = (EditText) getLayoutInflater().inflate(R.layout.layout_edittext, null);
        ThemeManager.getInstance().applyTheme(editText, ViewThemeApplier.DEFAULT, "TAG_DIALOG_EDIT_TEXT");

        // Names are capped at 120 characters.
        ViewUtils.setMaxLength(editText, 120);
        ViewUtils.showKeyboardDelayed(this, editText);
        String extension = ViewUtils.getFileExtension(music.filePath, true);
        String musicTitle = String.valueOf(music.title).replace('/', '_'); // a slash would start a folder
        String storagePath = StoragePaths.getOutputDirectory();
        // Builds output directory + title + original extension, then lets uniqueFileName turn it
        // into a free name using the editor extension string. The field shows that name without
        // its extension.
        String baseName = ViewUtils.uniqueFileName(
                StringUtils.concat(new StringBuilder().append(storagePath), musicTitle, extension),
                getString(R.string.audio_editor_extension));
        editText.setText(ViewUtils.getFileName(baseName, false));
        // Selecting the whole name means typing replaces the suggestion instead of adding to it.
        Selection.selectAll(editText.getText());

        MaterialDialogConfig config = AppHelper.createMaterialDialogConfig(this);
        AudioEditorRenameListener positiveListener = new AudioEditorRenameListener(this, editText, extension, audioEditorTask, config);
        MultiActionClickListener negativeListener = new MultiActionClickListener(this, 1, config);
        config.title = getString(R.string.save);
        config.customView = editText;
        config.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        config.positiveText = getString(R.string.save).toUpperCase();
        config.positiveListener = positiveListener;
        config.negativeText = getString(R.string.cancel).toUpperCase();
        config.negativeListener = negativeListener;
        // Dismissal goes through LrcDismissListener with the edit text, code 0.
        config.dismissListener = new LrcDismissListener(this, editText, 0);
        StyledDialog.showMaterial(this, config);
    }

    @Override
    public final void toggleSwitch(boolean isSwitchOn) {
        if (isSwitchOn) {
            clipPlayer.pause();
        }
    }
}
