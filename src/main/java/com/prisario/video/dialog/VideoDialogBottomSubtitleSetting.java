/*
 * Shows a bottom sheet for the subtitle of one video: the attached subtitle file, an on/off box,
 * color, size and a timing offset, plus rows that open an online search or a local file list.
 * Color, size and on/off are written to AppSettings and each posts a
 * SubtitleChangedEvent, while the offset is written onto the MediaItem and posts an
 * OffsetChangedEvent. The dialog stays registered on the event bus from
 * createContentView until onDestroyView, so a new selected video or a finished subtitle load refreshes the
 * title.
 */
package com.prisario.video.dialog;

import app.image.transform.ThemeManager;

import app.support.AppHelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.events.MainThreadBus;

import listener.ColorChangeListener;
import listener.StepChangeListener;

import com.prisario.mediaplayer.view.ColorSelectView;
import com.prisario.mediaplayer.view.StepSeekBar;
import com.prisario.music.view.SelectBox;
import com.prisario.video.activity.VideoActivityLyricList;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.activity.base.VideoBaseBottomDialog;

import subtitle.SubtitleTrack;

import app.support.DelayedTaskRunner;
import subtitle.SubtitleLoadTask;

import app.color.ColorUtils;
import drawable.DrawableTint;

import media.MediaItem;

import java.io.File;

import app.video.list.LyricFinishedEvent;

import data.model.ConfigHolder;

import app.playback.PlayerManager;

import app.player2.AppSettings;

import app.task4.TaskRunner;

import app.theme.ThemeProvider;

import app.model.AdSlot;
import app.model.OffsetChangedEvent;
import app.model.SubtitleChangedEvent;

import bus.Subscribe;

import app.core2.ViewUtils;
import util.MusicUtil;

import app.music.view.SelectListener;

public class VideoDialogBottomSubtitleSetting extends VideoBaseBottomDialog implements View.OnClickListener, TextWatcher, ColorChangeListener, SelectListener, StepChangeListener {
    /**
     * The edited video, taken from the "video" argument and replaced on SelectMediaChangedEvent;
     * its subtitleOffset (milliseconds) and subtitlePath are changed in place.
     */
    public MediaItem mediaItem;
    public ColorSelectView colorSelectView;
    public StepSeekBar sizeSeekBar;
    public EditText offsetEditText;
    public TextView titleTextView;
    public SelectBox selectBox;
    public View settingContainer;

    @Override
    public final View createContentView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (null != arguments) {
            mediaItem = arguments.getParcelable("video");
        }
        View root = baseActivity.getLayoutInflater().inflate(R.layout.video_dialog_layout_video_subtitle_setting, null);
        settingContainer = root.findViewById(R.id.subtitle_setting_container);
        colorSelectView = root.findViewById(R.id.subtitle_color_select);
        sizeSeekBar = root.findViewById(R.id.subtitle_size_select);
        offsetEditText = root.findViewById(R.id.subtitle_offset_time);
        // Stored in milliseconds, shown in seconds: 1500 becomes "1.5". The text is set before the
        // watcher is added, so this first value never runs through onTextChanged.
        offsetEditText.setText(String.valueOf(mediaItem.lrcOffset / 1000f));
        offsetEditText.addTextChangedListener(this);
        titleTextView = root.findViewById(R.id.subtitle_title);
        selectBox = root.findViewById(R.id.subtitle_select_box);
        // settingContainer, titleTextView and selectBox must already be found here, because
        // updateSubtitleTitle touches all three.
        onSelectMediaChanged(new ConfigHolder(mediaItem));
        MainThreadBus.getInstance().register(this);
        // Without a customized style the controls show the defaults, color -1 and size 18.
        if (AppSettings.getInstance().isRememberSubtitle()) {
            colorSelectView.setColor(AppSettings.getInstance().preferences.getInt("subtitle_color", -1));
        } else {
            colorSelectView.setColor(Color.WHITE);
        }
        // Each listener is attached only after its control got its stored value, so filling in the
        // controls never reaches the callbacks or posts a style event.
        colorSelectView.setOnColorChangedListener(this);
        selectBox.setSelected(AppSettings.getInstance().isSubtitleEnabled());
        selectBox.setOnSelectChangedListener(this);
        int progress = AppSettings.getInstance().isRememberSubtitle() ? AppSettings.getInstance().preferences.getInt("subtitle_size", 18) : 18;
        StepSeekBar stepSeekBar = sizeSeekBar;
        // The inverse of onStepChanged: 14→0, 16→1, 18→2, and any other size, such as 22 or a
        // stray 20, →3.
        stepSeekBar.setProgress(progress == 14 ? 0 : progress == 16 ? 1 : progress == 18 ? 2 : 3);
        sizeSeekBar.setOnStepChangedListener(this);
        TextView[] textViews = new TextView[4];
        int[] textViewIds = {R.id.subtitle_text_1, R.id.subtitle_text_2, R.id.subtitle_text_3, R.id.subtitle_text_4};
        // Give all labels the width of the widest one so the rows line up
        int textMaxWidth = 0;
        for (int i = 0; i < textViewIds.length; i++) {
            textViews[i] = root.findViewById(textViewIds[i]);
            textMaxWidth = (int) Math.max(textMaxWidth, textViews[i].getPaint().measureText(textViews[i].getText().toString()));
        }
        for (TextView textView : textViews) {
            textView.setMinWidth(textMaxWidth);
        }
        root.findViewById(R.id.subtitle_download).setOnClickListener(this);
        root.findViewById(R.id.subtitle_local).setOnClickListener(this);
        root.findViewById(R.id.subtitle_offset_minus).setOnClickListener(this);
        root.findViewById(R.id.subtitle_offset_plus).setOnClickListener(this);
        root.findViewById(R.id.subtitle_container).setOnClickListener(this);
        AppHelper.getIoExecutor().execute(new SubtitleLoadTask(mediaItem));
        return root;
    }

    /**
     * Pairs the drawable for resId with a color state list of a light- or dark-theme normal color
     * and the current accent as selected color; onApplySkin uses it for both seek bar thumbs.
     */
    public final Drawable getTintedDrawable(int resId) {
        int normalColor = isDarkTheme() ? -3355444 : -6710887;
        int selectedColor = ThemeManager.getInstance().getTheme().getAccentColor();
        Drawable drawable = baseActivity.getDrawable(resId);
        DrawableTint.setTintList(drawable, ViewUtils.selectedColorStateList(normalColor, selectedColor));
        return drawable;
    }

    /**
     * A null subtitlePath shows the "none" text and hides the setting rows and on/off box, as
     * there is nothing to adjust.
     */
    public final void updateSubtitleTitle() {
        if (titleTextView == null) {
            return;
        }
        if (mediaItem.lrc != null) {
            File file = new File(mediaItem.lrc);
            titleTextView.setText(file.getName());
            settingContainer.setVisibility(View.VISIBLE);
            selectBox.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setText(R.string.video_subtitle_none);
            settingContainer.setVisibility(View.GONE);
            selectBox.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onColorChanged(int color) {
        // apply() updates the in-memory preferences at once, so code reading them on the posted
        // event sees the new color.
        AppSettings.getInstance().preferences.edit().putInt("subtitle_color", color).apply();
        MainThreadBus.getInstance().post(new SubtitleChangedEvent());
    }

    @Override
    public final void onStepChanged(int step) {
        // Steps 0 to 2 give 14, 16 and 18; any other step gives 22. Step 1, for example, saves 16
        // under "subtitle_size".
        int size;
        if (step == 0) {
            size = 14;
        } else if (step == 1) {
            size = 16;
        } else if (step == 2) {
            size = 18;
        } else {
            size = 22;
        }
        AppSettings.getInstance().preferences.edit().putInt("subtitle_size", size).apply();
        MainThreadBus.getInstance().post(new SubtitleChangedEvent());
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.subtitle_download) {
            dismissSafely();
            // VideoDialogCommen.onDismiss reads this flag to decide whether to resume playback.
            if (baseActivity instanceof VideoPlayActivity) {
                ((VideoPlayActivity) baseActivity).wasPaused = PlayerManager.getInstance().playerController.isPlaying();
            }
            PlayerManager.getInstance().pause();
            VideoDialogSubtitleSearch search = new VideoDialogSubtitleSearch();
            Bundle bundle = new Bundle();
            bundle.putParcelable("video", mediaItem);
            search.setArguments(bundle);
            search.show(baseActivity.getSupportFragmentManager(), null);
        } else if (id == R.id.subtitle_local) {
            dismissSafely();
            Activity activity = baseActivity;
            Intent intent = new Intent(activity, VideoActivityLyricList.class);
            intent.putExtra("KEY_MUSIC", mediaItem);
            intent.putExtra("KEY_IS_MAIN", true);
            // The result goes to the activity under request code 13800, since this sheet is
            // already dismissed.
            activity.startActivityForResult(intent, 13800);
        } else if (id == R.id.subtitle_offset_minus) {
            // Each press moves the offset by 100 ms (0.1 s); from 0, minus gives -100 and "-0.1".
            // The value is stored before setText, so the echo through onTextChanged parses to the
            // same value and does nothing.
            int offset = mediaItem.lrcOffset - 100;
            setSubtitleOffset(offset);
            offsetEditText.setText(String.valueOf(offset / 1000f));
        } else if (id == R.id.subtitle_offset_plus) {
            int offset = mediaItem.lrcOffset + 100;
            setSubtitleOffset(offset);
            offsetEditText.setText(String.valueOf(offset / 1000f));
        } else if (id == R.id.subtitle_container) {
            dismissSafely();
        }
    }

    @Subscribe
    public void onLyricFinished(LyricFinishedEvent event) {
        dismissSafely();
    }

    @Subscribe
    public void onSelectMediaChanged(ConfigHolder event) {
        mediaItem = event.config;
        offsetEditText.removeTextChangedListener(this);
        offsetEditText.setText(String.valueOf(mediaItem.lrcOffset / 1000f));
        offsetEditText.addTextChangedListener(this);
        updateSubtitleTitle();
    }

    @Subscribe
    public void onSubtitleLoadResult(AdSlot event) {
        if (ViewUtils.objectsEqual(mediaItem, event.adUnit)) {
            SubtitleTrack result = event.formatInfo;
            if (result != null) {
                mediaItem.lrc = result.path;
                updateSubtitleTitle();
            }
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        boolean changed = false;
        String trim = charSequence.toString().trim();
        if (TextUtils.isEmpty(trim)) {
            setSubtitleOffset(0);
            return;
        }
        if (trim.startsWith(".")) {
            trim = "0" + trim;
            changed = true;
        }
        // Keep at most one digit after the decimal point
        String[] split = trim.split("\\.");
        if (split.length > 1 && split[1].length() > 1) {
            split[1] = split[1].substring(0, 1);
            trim = split[0] + "." + split[1];
            changed = true;
        }
        if (changed) {
            offsetEditText.setText(trim);
            offsetEditText.setSelection(trim.length());
            return;
        }
        float seconds = MusicUtil.parseFloat(trim, Float.NaN);
        if (!Float.isNaN(seconds)) {
            setSubtitleOffset((int) (seconds * 1000.0f));
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        if ("stepSeekBar".equals(tag)) {
            int progressColor = isDarkTheme() ? 637534208 : 872415231;
            StepSeekBar stepSeekBar = (StepSeekBar) view;
            stepSeekBar.setProgressDrawable(ViewUtils.makeProgressDrawable(progressColor, theme.getAccentColor(), 8));
            stepSeekBar.setBackgroundThumbDrawable(getTintedDrawable(R.drawable.video_step_seek_bar_bg));
            stepSeekBar.setStepThumbDrawable(getTintedDrawable(R.drawable.video_play_seekbar_thumb));
            return true;
        }
        if ("dialogButton".equals(tag)) {
            int normalColor = isDarkTheme() ? 218103808 : 452984831;
            int pressedColor = ColorUtils.getPressedColor(isDarkTheme());
            view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(view.getContext(), 4.0f), normalColor, pressedColor));
            return true;
        } else if ("dialogDivider".equals(tag)) {
            view.setBackgroundColor(isDarkTheme() ? 218103808 : 452984831);
            return true;
        } else {
            return super.applyThemeToView(theme, tag, view);
        }
    }

    public final void setSubtitleOffset(int offset) {
        // Only a real change is stored, so the setText echoes from onClick and onTextChanged post
        // nothing twice. The event goes out at once; the "updateSubtitleOffset" task runs 3000 ms
        // later.
        MediaItem media = mediaItem;
        if (media.lrcOffset != offset) {
            media.lrcOffset = offset;
            MainThreadBus.getInstance().post(new OffsetChangedEvent());
            DelayedTaskRunner.schedule("updateSubtitleOffset", new TaskRunner(26, this), 3000L);
        }
    }

    @Override
    public final void onSelectChanged(SelectBox selectBox, boolean fromUser, boolean selected) {
        // Saved whether or not the change came from the user.
        AppSettings.getInstance().preferences.edit().putBoolean("subtitle_enable", selected).apply();
        MainThreadBus.getInstance().post(new SubtitleChangedEvent());
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onDestroyView() {
        // Pairs with the register call in createContentView and runs before super.onDestroyView().
        MainThreadBus.getInstance().unregister(this);
        super.onDestroyView();
    }
}
