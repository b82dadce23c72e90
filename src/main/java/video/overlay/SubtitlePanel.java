/*
 * Builds and drives the subtitle settings overlay: it inflates the panel, fills it from the
 * current media item and the saved preferences, and writes each user change back to the shared
 * preferences or to the item. Changes are announced on the event hub. Subtitle colour, enable
 * state and size go out as a SubtitleChangedEvent, and the timing offset goes out as an
 * OffsetChangedEvent. The offset lives on currentMusic in milliseconds and is shown in the text
 * field in seconds, so the +/- buttons, the text watcher and hide() all route through
 * setSubtitleOffset and keep the two in step. Event handlers swap the current item or its subtitle
 * path, and refreshSubtitleName hides the controls whenever no subtitle file is attached.
 */
package video.overlay;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import data.model.ConfigHolder;
import app.events.MainThreadBus;
import drawable.DrawableTint;
import listener.ColorChangeListener;
import listener.StepChangeListener;
import media.MediaItem;
import app.model.AdSlot;
import app.model.OffsetChangedEvent;
import app.model.SubtitleChangedEvent;
import app.music.view.SelectListener;
import app.playback.PlayerManager;
import app.player2.AppSettings;
import bus.Subscribe;
import app.support.DelayedTaskRunner;
import app.task3.RunnableTask;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import app.core2.ViewUtils;
import app.video.list.LyricFinishedEvent;
import tint.ImageTint;
import com.prisario.mediaplayer.view.ColorSelectView;
import com.prisario.mediaplayer.view.StepSeekBar;
import com.prisario.music.view.SelectBox;
import com.prisario.video.activity.VideoActivityLyricList;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.dialog.VideoDialogSubtitleSearch;

import java.io.File;

public final class SubtitlePanel extends VideoOverlay
        implements View.OnClickListener, ColorChangeListener, SelectListener, StepChangeListener, TextWatcher {
    public ColorSelectView colorSelectView;
    public EditText offsetEditText;
    /**
     * The item whose subtitle settings are edited. It is replaced on each ConfigHolder event, and
     * its subtitleOffset and subtitlePath fields are written directly.
     */
    public MediaItem currentMusic;
    public TextView titleView;
    public SelectBox selectBox;
    public StepSeekBar sizeSeekBar;
    public View panelContainer;

    public SubtitlePanel(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    public final View createView() {
        View contentView = activity.getLayoutInflater().inflate(R.layout.video_overlay_subtitle_setting, null);
        panelContainer = contentView.findViewById(R.id.subtitle_setting_container);
        colorSelectView = contentView.findViewById(R.id.subtitle_color_select);
        sizeSeekBar = contentView.findViewById(R.id.subtitle_size_select);
        offsetEditText = contentView.findViewById(R.id.subtitle_offset_time);
        // currentMusic is read here, before onMusicChanged below refreshes it, so it must already
        // hold an item when the view is built. The offset is shown in seconds, so 1500 ms appears
        // as "1.5".
        offsetEditText.setText(String.valueOf(currentMusic.lrcOffset / 1000f));
        // The watcher is attached only after the initial text is set, so filling the field does
        // not call setSubtitleOffset.
        offsetEditText.addTextChangedListener(this);
        titleView = contentView.findViewById(R.id.subtitle_title);
        selectBox = contentView.findViewById(R.id.subtitle_select_box);
        // Reloads the current track and updates the title, container and checkbox visibility, now
        // that the views exist.
        onMusicChanged(new ConfigHolder(PlayerManager.getInstance().getCurrentTrack()));
        // Without the remember option the colour always starts at opaque white, whatever is
        // stored under "subtitle_color".
        if (!AppSettings.getInstance().isRememberSubtitle())
            colorSelectView.setColor(Color.WHITE);
        else
            colorSelectView.setColor(AppSettings.getInstance().preferences.getInt("subtitle_color", -1));
        colorSelectView.setOnColorChangedListener(this);
        selectBox.setSelected(AppSettings.getInstance().isSubtitleEnabled());
        selectBox.setOnSelectChangedListener(this);
        int value = 18;
        if (AppSettings.getInstance().isRememberSubtitle())
            value = AppSettings.getInstance().preferences.getInt("subtitle_size", 18);
        // Maps the stored point size to a seek-bar step: 14, 16 and 18 give steps 0 to 2, and any
        // other value, such as 22 or a stray 20, gives step 3. onStepChanged does the reverse
        // mapping.
        int progress = 0;
        if (value == 14) {
            progress = 0;
        } else if (value == 16) {
            progress = 1;
        } else if (value == 18) {
            progress = 2;
        } else {
            progress = 3;
        }
        sizeSeekBar.setProgress(progress);
        sizeSeekBar.setOnStepChangedListener(this);
        // Give the four labels the width of the widest one
        int width = 0;
        int[] textIds = new int[]{R.id.subtitle_text_1, R.id.subtitle_text_2, R.id.subtitle_text_3, R.id.subtitle_text_4};
        TextView[] textViews = new TextView[textIds.length];
        for (int i = 0; i < textIds.length; i++) {
            TextView textView = contentView.findViewById(textIds[i]);
            textViews[i] = textView;
            // Measures each label's text with its own paint and keeps the largest width, truncated
            // to whole pixels.
            width = (int) Math.max(width, textView.getPaint().measureText(textView.getText().toString()));
        }
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setMinWidth(width);
        }
        contentView.findViewById(R.id.subtitle_download).setOnClickListener(this);
        contentView.findViewById(R.id.subtitle_local).setOnClickListener(this);
        contentView.findViewById(R.id.subtitle_offset_minus).setOnClickListener(this);
        contentView.findViewById(R.id.subtitle_offset_plus).setOnClickListener(this);
        contentView.findViewById(R.id.subtitle_outside).setOnClickListener(this);
        contentView.findViewById(R.id.subtitle_container).setOnClickListener(this);
        // Routes tagged views in the layout back to applyTheme below, with this panel as the
        // callback.
        ThemeManager.getInstance().applyTheme(contentView, this);
        return contentView;
    }

    @Override
    public final void hide() {
        // After the base hide, a blank field or a lone "-" is rewritten as "0". That setText
        // passes through onTextChanged, which sets the offset to 0, the same value those inputs
        // already produced.
        super.hide();
        String text = offsetEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            offsetEditText.setText("0");
        } else if (text.startsWith("-") && text.length() == 1) {
            offsetEditText.setText("0");
        }
    }

    public final void refreshSubtitleName() {
        // The view may not exist yet, because onMusicChanged can arrive before createView.
        if (titleView == null)
            return;
        // The file name becomes the title. The settings container and the enable checkbox show
        // only while a subtitle path is set, and are removed from the layout (GONE) otherwise.
        if (currentMusic.lrc != null) {
            File subtitleFile = new File(currentMusic.lrc);
            titleView.setText(subtitleFile.getName());
            panelContainer.setVisibility(View.VISIBLE);
            selectBox.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(R.string.video_subtitle_none);
            panelContainer.setVisibility(View.GONE);
            selectBox.setVisibility(View.GONE);
        }
    }

    public final void setSubtitleOffset(int offset) {
        // An unchanged value returns early. This is what ends the loop when the buttons write
        // their own text back into the field and the watcher parses the same number again.
        if (this.currentMusic.lrcOffset == offset)
            return;
        this.currentMusic.lrcOffset = offset;
        MainThreadBus.getInstance().post(new OffsetChangedEvent());
        // Schedules a RunnableTask under the key "updateSubtitleOffset" to run after 3000 ms.
        DelayedTaskRunner.schedule("updateSubtitleOffset", new RunnableTask(11, this), 3000L);
    }

    @Override
    public final void onClick(View clickView) {
        int id = clickView.getId();
        if (id == R.id.subtitle_download) {
            // The play state is stored on the activity before pausing, and the panel hides before
            // the search dialog opens on top of the video.
            activity.wasPaused = PlayerManager.getInstance().playerController.isPlaying();
            PlayerManager.getInstance().pause();
            hide();
            VideoDialogSubtitleSearch searchDialog = new VideoDialogSubtitleSearch();
            Bundle bundle = new Bundle();
            // The dialog receives the current item in its arguments under the key "video".
            bundle.putParcelable("video", currentMusic);
            searchDialog.setArguments(bundle);
            searchDialog.show(activity.getSupportFragmentManager(), null);
        } else if (id == R.id.subtitle_local) {
            // Opens the local subtitle list for the current item with KEY_IS_MAIN false, and waits
            // for a result on request code 13800.
            Intent intent = new Intent(activity, VideoActivityLyricList.class);
            intent.putExtra("KEY_MUSIC", currentMusic);
            intent.putExtra("KEY_IS_MAIN", false);
            activity.startActivityForResult(intent, 13800);
        } else if (id == R.id.subtitle_offset_minus) {
            // Steps down by 100 ms. Values below -9999000 ms (-9999 s) are refused, so the offset
            // never leaves the range the text watcher also enforces.
            int offsetMinus = this.currentMusic.lrcOffset - 100;
            if (offsetMinus < -9999000)
                return;
            setSubtitleOffset(offsetMinus);
            // For example, 0 becomes -100 and shows as "-0.1". The watcher parses "-0.1" back to
            // -100, which setSubtitleOffset ignores because the offset is already set.
            offsetEditText.setText(String.valueOf(offsetMinus / 1000f));
            // Puts the cursor after the new text.
            offsetEditText.setSelection(offsetEditText.length());
        } else if (id == R.id.subtitle_offset_plus) {
            // Mirrors the minus button: +100 ms per press, capped at 9999000 ms.
            int offsetPlus = this.currentMusic.lrcOffset + 100;
            if (offsetPlus > 9999000)
                return;
            setSubtitleOffset(offsetPlus);
            offsetEditText.setText(String.valueOf(offsetPlus / 1000f));
            offsetEditText.setSelection(offsetEditText.length());
        } else if (id == R.id.subtitle_outside || id == R.id.subtitle_container) {
            hide();
        }
    }

    @Subscribe
    public void onLyricFinished(LyricFinishedEvent event) {
        hide();
    }

    @Subscribe
    public void onMusicChanged(ConfigHolder event) {
        this.currentMusic = event.config;
        // The field shows the new item's offset; the watcher is off so that no offset is stored.
        if (offsetEditText != null) {
            offsetEditText.removeTextChangedListener(this);
            offsetEditText.setText(String.valueOf(currentMusic.lrcOffset / 1000f));
            offsetEditText.addTextChangedListener(this);
        }
        refreshSubtitleName();
    }

    @Subscribe
    public void onSubtitleLoadResult(AdSlot event) {
        // Load results for any other item are ignored. A result without formatInfo leaves the
        // current subtitle path as it is.
        if (!ViewUtils.objectsEqual(this.currentMusic, event.adUnit))
            return;
        if (event.formatInfo != null) {
            this.currentMusic.lrc = event.formatInfo.path;
            refreshSubtitleName();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit. Blank input and a lone "-" mean 0 ms, so the user can type a
        // negative number without the field being rewritten halfway through.
        String text = s.toString().trim();
        if (TextUtils.isEmpty(text)) {
            setSubtitleOffset(0);
            return;
        }
        if (text.startsWith("-") && text.length() == 1) {
            setSubtitleOffset(0);
            return;
        }
        // Normalise the input: leading zero, one decimal place, limit of +/-9999 seconds
        boolean textChanged = false;
        // For example, ".5" becomes "0.5".
        if (text.startsWith(".")) {
            text = "0" + text;
            textChanged = true;
        }
        String[] decimalParts = text.split("\\.");
        // Keeps only the first decimal digit, so "1.25" becomes "1.2", which matches the 100 ms
        // step.
        if (decimalParts.length > 1 && decimalParts[1].length() > 1) {
            decimalParts[1] = decimalParts[1].substring(0, 1);
            text = decimalParts[0] + "." + decimalParts[1];
            textChanged = true;
        }
        // Seconds are converted to whole milliseconds. Text that does not parse gives -1.0, which
        // becomes -1000.
        int offsetMs = (int) (ViewUtils.parseFloatOr(text, -1.0f) * 1000);
        // For example, "12345" parses to 12345000 ms, which is over the limit, so the field is
        // rewritten to "9999.0".
        if (offsetMs > 9999000) {
            text = "9999.0";
            textChanged = true;
        } else if (offsetMs < -9999000) {
            text = "-9999.0";
            textChanged = true;
        }
        // A rewritten field fires this watcher again with the normalised text, and that second
        // pass is the one that stores the offset. Unchanged text stores it directly.
        if (textChanged) {
            offsetEditText.setText(text);
            offsetEditText.setSelection(text.length());
        } else {
            setSubtitleOffset(offsetMs);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object tag, View view) {
        // Views tagged "stepSeekBar" get a progress drawable in white and the theme accent colour,
        // plus background and step thumbs tinted from a white/accent selected-state list. Both
        // branches return false.
        if ("stepSeekBar".equals(tag)) {
            StepSeekBar seekBar = (StepSeekBar) view;
            seekBar.setProgressDrawable(ViewUtils.makeProgressDrawable(-1, ThemeManager.getInstance().getTheme().getAccentColor(), 8));
            int themeColor = ThemeManager.getInstance().getTheme().getAccentColor();
            Drawable thumb = activity.getResources().getDrawable(R.drawable.video_step_seek_bar_bg);
            DrawableTint.setTintList(thumb, ViewUtils.selectedColorStateList(-1, themeColor));
            seekBar.setBackgroundThumbDrawable(thumb);
            int color = ThemeManager.getInstance().getTheme().getAccentColor();
            Drawable stepThumb = activity.getResources().getDrawable(R.drawable.video_play_seekbar_thumb);
            DrawableTint.setTintList(stepThumb, ViewUtils.selectedColorStateList(-1, color));
            seekBar.setStepThumbDrawable(stepThumb);
            return false;
        } else if ("subtitleSelectBox".equals(tag)) {
            ImageView imageView = (ImageView) view;
            // The "subtitleSelectBox" image is tinted from a three-state list built from white and
            // the provider's accent and shadow colours.
            ImageTint.setTint(imageView, ViewUtils.threeStateColorStateList(-1, themeProvider.getAccentColor(), themeProvider.getShadowColor()));
        }
        return false;
    }

    @Override
    public final void onColorChanged(int color) {
        // Saved under the same key that createView reads when the remember option is set.
        AppSettings.getInstance().preferences.edit().putInt("subtitle_color", color).apply();
        MainThreadBus.getInstance().post(new SubtitleChangedEvent());
    }

    @Override
    public final void onSelectChanged(SelectBox selectBox, boolean disable, boolean select) {
        // The enable flag is stored as "subtitle_enable" and listeners are told to refresh.
        AppSettings.getInstance().preferences.edit().putBoolean("subtitle_enable", select).apply();
        MainThreadBus.getInstance().post(new SubtitleChangedEvent());
    }

    @Override
    public final void onStepChanged(int index) {
        // Step indices 0 to 2 store 14, 16 and 18, and any other index stores 22. createView shows
        // 22 as step 3.
        int size = 22;
        if (index == 0) {
            size = 14;
        } else if (index == 1) {
            size = 16;
        } else if (index == 2) {
            size = 18;
        }
        AppSettings.getInstance().preferences.edit().putInt("subtitle_size", size).apply();
        MainThreadBus.getInstance().post(new SubtitleChangedEvent());
    }
}
