/*
 * Subtitle settings panel for the current video item, with an on/off switch, color, size and time
 * offset, plus buttons to download a subtitle or pick a local file. Switch, color and size changes
 * are written to VideoSettings, and each write is followed by an EmptyHolderFactory event posted
 * on MainThreadBus. The offset is kept on the MediaItem through its getFrameRate/setFrameRate
 * value in milliseconds and shown in the edit text in seconds. A changed offset posts a
 * DefaultFactory event and is then written to MediaItemStore on the IO executor 3 s later. The
 * current item is taken from VideoController in register and replaced by bus events, and
 * createView reads it before anything else, so an item must be set before the view is built.
 */
package app.video.overlay;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.ImageViewCompat;

import audio.mp3.music.player.R;

import app.events.MainThreadBus;
import app.media.MediaItemStore;
import app.player.VideoController;
import app.task.KeyedMainHandler;
import app.task.ThreadPools;
import app.video.dialog.SubtitleDownloadDialog2;
import app.video.ui.VideoSettings;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.view.ColorSelectView;
import com.prisario.mediaplayer.view.StepSeekBar;
import com.prisario.music.view.SelectBox;
import com.prisario.video.activity.VideoActivityLyricBrowser;
import com.prisario.video.activity.VideoActivityLyricList;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.mode.video.view.BaseOverlay;

import app.color.ColorUtils;
import util.DrawableUtils;
import util.MusicUtil;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import playback.MediaItemHolder;

import subtitle.request.DefaultFactory;
import subtitle.request.EmptyHolderFactory;
import subtitle.request.MediaSubtitleBinding;

import bus.Subscribe;

import java.io.File;

public class SubtitleOverlay extends BaseOverlay
        implements View.OnClickListener,
        listener.ColorChangeListener,
        SelectBox.OnSelectChangedListener,
        listener.StepChangeListener, TextWatcher {
    private ColorSelectView colorSelect;
    private StepSeekBar sizeSeekBar;
    private EditText offsetEdit;
    private TextView titleText;
    private SelectBox subtitleSelectBox;
    /**
     * Read by createView, onClick, the text watcher and applyOffset, so it must be non-null before
     * any of them run.
     */
    private MediaItem mediaItem;
    /**
     * Shown only while a subtitle file is attached, together with the switch.
     */
    private View container;

    public SubtitleOverlay(VideoPlayActivity videoPlayActivity) {
        super(videoPlayActivity);
    }

    @Override
    public void onSelectChanged(SelectBox SelectBox, boolean userInPerform, boolean select) {
        VideoSettings.getInstance().setSubtitleEnabled(select);
        MainThreadBus.getInstance().post(EmptyHolderFactory.create());
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object tag, View parent) {
        // Both styled branches still return false, the same result as an untouched tag.
        if ("stepSeekBar".equals(tag)) {
            StepSeekBar stepSeekBar = (StepSeekBar) parent;
            stepSeekBar.setProgressDrawable(createProgressDrawable());
            stepSeekBar.setBackgroundThumbDrawable(createThumbDrawable(R.drawable.video_step_seek_bar_bg));
            stepSeekBar.setStepThumbDrawable(createThumbDrawable(R.drawable.video_play_seekbar_thumb));
            return false;
        }
        if ("subtitleSelectBox".equals(tag)) {
            ImageView imageView = (ImageView) parent;
            ImageViewCompat.setImageTintList(imageView, ColorUtils.createTriStateColorList(Color.WHITE, colorTheme.getThemeColor(), colorTheme.getSecondaryColor()));
            return false;
        }
        return false;
    }

    @Override
    public void onColorChanged(int color) {
        VideoSettings.getInstance().setSubtitleColor(color);
        MainThreadBus.getInstance().post(EmptyHolderFactory.create());
    }

    @Override
    public void afterTextChanged(Editable text) {

    }

    public void onTouchStateChanged(StepSeekBar seekBar, boolean touch) {

    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    /**
     * Steps map to sizes as 0→14, 1→16 and 2→18, and any other step gives 22.
     */
    @Override
    public void onStepChanged(int step) {
        int size;
        switch (step) {
            case 0:
                size = 14;
                break;
            case 1:
                size = 16;
                break;
            case 2:
                size = 18;
                break;
            default:
                size = 22;
        }
        VideoSettings.getInstance().setSubtitleSize(size);
        MainThreadBus.getInstance().post(EmptyHolderFactory.create());
    }

    private int sizeToStep() {
        // Without the remember setting the size defaults to 18, which is step 2. A stored size
        // that is not 14, 16 or 18, such as 20, falls into step 3.
        int size = VideoSettings.getInstance().isRememberSubtitle() ? VideoSettings.getInstance().getSubtitleSize() : 18;
        switch (size) {
            case 14:
                return 0;
            case 16:
                return 1;
            case 18:
                return 2;
            default:
                return 3;
        }
    }

    @Override
    protected View createView() {
        View videoSubtitleSettingView = activity.getLayoutInflater().inflate(R.layout.video_overlay_subtitle_setting, null);
        container = videoSubtitleSettingView.findViewById(R.id.subtitle_setting_container);
        colorSelect = videoSubtitleSettingView.findViewById(R.id.subtitle_color_select);
        sizeSeekBar = videoSubtitleSettingView.findViewById(R.id.subtitle_size_select);
        offsetEdit = videoSubtitleSettingView.findViewById(R.id.subtitle_offset_time);
        // An offset of 1500 ms is shown as "1.5". This line reads mediaItem before onMusicChanged
        // below runs.
        offsetEdit.setText(String.valueOf(mediaItem.getFrameRate() / 1000f));
        // The watcher is attached after the first setText, so filling in the initial text does not
        // run onTextChanged.
        offsetEdit.addTextChangedListener(this);

        titleText = videoSubtitleSettingView.findViewById(R.id.subtitle_title);
        subtitleSelectBox = videoSubtitleSettingView.findViewById(R.id.subtitle_select_box);

        // Refreshes the item, offset text and title now that the title and switch views exist.
        onMusicChanged(MediaItemHolder.of(VideoController.getInstance().getCurrentItem()));
        if (VideoSettings.getInstance().isRememberSubtitle()) {
            colorSelect.setColor(VideoSettings.getInstance().getSubtitleColor());
        } else {
            colorSelect.setColor(Color.WHITE);
        }
        colorSelect.setOnColorChangedListener(this);
        subtitleSelectBox.setSelected(VideoSettings.getInstance().isSubtitleEnabled());
        subtitleSelectBox.setOnSelectChangedListener(this);
        // The seek bar starts at the step that matches the stored or default size.
        sizeSeekBar.setProgress(sizeToStep());
        sizeSeekBar.setOnStepChangedListener(this);
        equalizeTextWidths(videoSubtitleSettingView);

        videoSubtitleSettingView.findViewById(R.id.subtitle_download).setOnClickListener(this);
        videoSubtitleSettingView.findViewById(R.id.subtitle_local).setOnClickListener(this);
        videoSubtitleSettingView.findViewById(R.id.subtitle_offset_minus).setOnClickListener(this);
        videoSubtitleSettingView.findViewById(R.id.subtitle_offset_plus).setOnClickListener(this);
        videoSubtitleSettingView.findViewById(R.id.subtitle_outside).setOnClickListener(this);
        // A tap on the container closes the panel, just as a tap on the outside area does.
        videoSubtitleSettingView.findViewById(R.id.subtitle_container).setOnClickListener(this);
        ThemeManager.getInstance().applyTheme(videoSubtitleSettingView, this);
        return videoSubtitleSettingView;
    }

    /**
     * After closing, an empty field or a lone "-" is replaced with "0", which runs the watcher
     * once more with a valid value.
     */
    @Override
    public void hide() {
        super.hide();
        String inputTime = offsetEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(inputTime)) {
            if (inputTime.startsWith("-") && inputTime.length() == 1) {
                offsetEdit.setText("0");
            }
        } else {
            offsetEdit.setText("0");
        }
    }

    @Override
    public void register() {
        onMusicChanged(MediaItemHolder.of(VideoController.getInstance().getCurrentItem()));
        MainThreadBus.getInstance().register(this);
    }

    @Override
    public void unregister() {
        MainThreadBus.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.subtitle_container || viewId == R.id.subtitle_outside)
            hide();
        else if (viewId == R.id.subtitle_download) {
            // The playing state is stored in activity.wasPaused before playback is paused and the
            // download dialog opens for the current item.
            activity.wasPaused = VideoController.getInstance().isPlaying();
            VideoController.getInstance().pause();
            hide();
            SubtitleDownloadDialog2.newInstance(mediaItem).show(activity.getSupportFragmentManager(), null);
        } else if (viewId == R.id.subtitle_local) {
            // Opens the local subtitle list for the current item with KEY_IS_MAIN set to false and
            // request code 13800.
            activity.startActivityForResult(new android.content.Intent(activity, VideoActivityLyricList.class).putExtra("KEY_MUSIC", mediaItem).putExtra("KEY_IS_MAIN", false), 13800);
        } else if (viewId == R.id.subtitle_offset_minus) {
            // The offset steps by 100 ms and does nothing once it would fall below -9999 s. For
            // example 1500 becomes 1400, which is shown as "1.4". applyOffset runs before setText,
            // and setText then re-enters onTextChanged with the new text.
            int newValue = mediaItem.getFrameRate() - 100;
            if (newValue < -9999000) return;
            applyOffset(newValue);
            offsetEdit.setText(String.valueOf(newValue / 1000f));
            // Keeps the cursor at the end of the rewritten text.
            offsetEdit.setSelection(offsetEdit.length());
        } else if (viewId == R.id.subtitle_offset_plus) {
            int newValue = mediaItem.getFrameRate() + 100;
            if (newValue > 9999000) return;
            applyOffset(newValue);
            offsetEdit.setText(String.valueOf(newValue / 1000f));
            offsetEdit.setSelection(offsetEdit.length());
        }
    }

    /**
     * The panel closes when a lyric-finished event arrives.
     */
    @Subscribe
    public void onLyricFinished(app.video.list.LyricFinishedEvent lyricFinishedEvent) {
        hide();
    }

    /**
     * Replaces the current item. The watcher is removed around setText so that showing the new
     * item's offset does not pass through onTextChanged.
     */
    @Subscribe
    public void onMusicChanged(MediaItemHolder mediaItemHolder) {
        mediaItem = mediaItemHolder.getItem();
        // offsetEdit is null until createView has run.
        if (offsetEdit != null) {
            offsetEdit.removeTextChangedListener(this);
            offsetEdit.setText(String.valueOf(mediaItem.getFrameRate() / 1000f));
            offsetEdit.addTextChangedListener(this);
        }
        refreshTitle();
    }

    /**
     * Does nothing until the views exist. The album value is treated as a file path, so
     * "/x/y/movie.srt" shows "movie.srt".
     */
    private void refreshTitle() {
        if (titleText == null) return;
        if (mediaItem.getAlbum() != null) {
            File selectFile = new File(mediaItem.getAlbum());
            titleText.setText(selectFile.getName());
            container.setVisibility(View.VISIBLE);
            subtitleSelectBox.setVisibility(View.VISIBLE);
        } else {
            titleText.setText(R.string.video_subtitle_none);
            container.setVisibility(View.GONE);
            subtitleSelectBox.setVisibility(View.GONE);
        }
    }

    /**
     * Only results for the item currently shown are used. A result with no subtitle is ignored;
     * otherwise its key is stored as the item's album and the title is refreshed.
     */
    @Subscribe
    public void onSubtitleLoadResult(MediaSubtitleBinding subtitleLoadResult) {
        if (MusicUtil.isEqual(mediaItem, subtitleLoadResult.getMediaItem())){
            if (subtitleLoadResult.getSubtitle() != null) {
                mediaItem.setAlbum(subtitleLoadResult.getSubtitle().getKey());
                refreshTitle();
            }
        }
    }

    /**
     * Normalizes typed seconds before applying them. A lone "-" or an empty field applies 0, and a
     * leading "." gets a "0" in front. Any correction rewrites the field, and that rewrite runs
     * this method again with the corrected text, which is then applied. For example "1.25" becomes
     * "1.2", which re-enters and applies 1200 ms.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String inputText = s.toString().trim();
        if (!TextUtils.isEmpty(inputText)) {
            if (inputText.startsWith("-") && inputText.length() == 1) {
                applyOffset(0);
                return;
            }
            boolean needsCorrection = false;
            String correctedText = inputText;
            if(correctedText.startsWith(".")) {
                correctedText = "0"+correctedText;
                needsCorrection = true;
            }
            // Keep only one decimal digit
            String[] parts = correctedText.split("\\.");
            if(parts.length > 1 && parts[1].length() > 1) {
                parts[1] = parts[1].substring(0, 1);
                correctedText = parts[0]+"."+parts[1];
                needsCorrection = true;
            }
            float floatValue = MusicUtil.parseFloat(correctedText, -1);
            // Seconds are turned into milliseconds by truncation, so 2.5 gives 2500.
            int adjustedValue = (int)(floatValue*1000);
            // These limits of ±9999000 ms are the same ones the minus and plus buttons use.
            if(adjustedValue > 9999000) {
                correctedText = "9999.0";
                needsCorrection = true;
            } else if(adjustedValue < -9999000) {
                correctedText = "-9999.0";
                needsCorrection = true;
            }
            if(needsCorrection) {
                offsetEdit.setText(correctedText);
                offsetEdit.setSelection(correctedText.length());
            } else {
                applyOffset(adjustedValue);
            }
        } else {
            applyOffset(0);
        }
    }

    /**
     * Nothing is posted or saved when the value is unchanged. A changed value is applied at once
     * through the bus event, and the database write is deferred.
     */
    private void applyOffset(int newValue) {
        if (mediaItem.getFrameRate() != newValue) {
            mediaItem.setFrameRate(newValue);
            MainThreadBus.getInstance().post(DefaultFactory.create());
            // Persist the offset only after edits have settled
            final MediaItem editedItem = mediaItem;
            KeyedMainHandler.postReplacing("updateSubtitleOffset",new Runnable() {
                @Override
                public void run() {
                    ThreadPools.getIoExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            MediaItemStore.updateItemFlag(editedItem.getStatus(), editedItem.getFrameRate(), editedItem.getBitrate());
                        }
                    });
                }
            }, 3000L);
        }
    }
    /**
     * Measures the text of all four labels and gives each the widest width as its minimum, so
     * widths of 80, 120, 95 and 110 all become 120.
     */
    private void equalizeTextWidths(View root) {
        int[] ids = {R.id.subtitle_text_1, R.id.subtitle_text_2, R.id.subtitle_text_3, R.id.subtitle_text_4};
        TextView[] views = new TextView[ids.length];
        int maxWidth = 0;

        for (int i = 0; i < ids.length; i++) {
            views[i] = root.findViewById(ids[i]);
            float textWidth = views[i].getPaint().measureText(views[i].getText().toString());
            maxWidth = (int) Math.max(maxWidth, textWidth);
        }
        for (TextView textView : views) {
            textView.setMinWidth(maxWidth);
        }
    }
    /**
     * Draws a white track and uses the current theme color for the filled progress.
     */
    private Drawable createProgressDrawable() {
        return DrawableUtils.createProgressDrawable(Color.WHITE, ThemeManager.getInstance().getCurrentTheme().getThemeColor(), 8);
    }
    /**
     * Wraps the resource and tints it with a color state list built from white and the theme
     * color.
     */
    private Drawable createThumbDrawable(@DrawableRes int drawableId) {
        int color = ThemeManager.getInstance().getCurrentTheme().getThemeColor();
        Drawable drawable = DrawableCompat.wrap(activity.getResources().getDrawable(drawableId));
        DrawableCompat.setTintList(drawable, ColorUtils.createColorStateList(Color.WHITE, color));
        return drawable;
    }
}
