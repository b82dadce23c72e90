/*
 * Builds and runs the video player's "more" menu. It offers night mode, sleep timer, mirror,
 * brightness and volume bars, a repeat-mode selector, an aspect-ratio selector and a four-column
 * grid of actions. rebuildMenu inflates the menu into the themed view and wires every control; it
 * runs from onViewReady and again from onConfigurationChanged, but only when the orientation
 * differs from the last one built. The volume bar spans twice the player's maximum volume, and the
 * upper half is stored as a boost ratio. updateVolume, adjustVolume and onProgressChanged all
 * convert between these two forms. applyTheme colours the views tagged "themeSelectItem" and
 * "seekBar".
 */
package app.video.fragment;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.VideoActivityEqualizer;
import com.prisario.video.activity.VideoPlayActivity;

import app.player.PlaybackConfig;
import app.player.SleepTimer;
import app.player.VideoController;
import app.audio.AudioTrackSelector;
import app.audio.DisplayTarget;
import app.playmode.PlayMode;
import app.playmode.PlayModes;
import app.video.ui.VideoDisplayHelper;
import app.video.ui.VideoSettings;
import app.video.overlay.BrightnessOverlay;
import app.video.files.MediaUtils;
import app.color.DialogFactory;
import app.config.DialogLauncher;
import theme.ThemedFragment;
import theme.ColorTheme;
import app.image.transform.ThemeManager;
import dialog.CommonBaseDialog;
import dialog.ListDialog;
import sound.PlayerPreferences;
import volume.VolumeState;
import selection.SelectItemHelper;
import language.LanguageNames;

import app.util4.ViewUtils;
import util.DensityUtils;
import util.DrawableUtils;
import util.ScreenUtils;
import app.util4.ToastUtil;
import app.util4.FeatureUtil;
import app.color.ColorUtils;

import java.util.ArrayList;
import java.util.List;

// 视频播放器的更多菜单，横竖屏使用不同的布局参数
public class VideoPlayerMoreFragment extends ThemedFragment implements SeekBar.OnSeekBarChangeListener {

    /**
     * Orientation the current views were built for. It starts at -1 so the first rebuildMenu call
     * always builds, since no Configuration orientation equals -1.
     */
    private int orientation = -1;
    private SeekBar brightnessSeekBar;
    private SeekBar voiceSeekBar;
    private View view;
    /**
     * The outer scroller for the menu. The seek-bar touch callbacks stop it from taking over
     * drags.
     */
    private ScrollView scrollView; // 滑动view
    private RecyclerView recyclerView;
    private MoreAdapter adapter;
    /**
     * Volume change per adjustVolume call. It reads the static maxVolume, which is set before any
     * instance exists. With a maximum below 15 this is 0, so rebuildMenu raises it to 1.
     */
    private int seekBarStep = maxVolume / 15;

    /**
     * Grid action titles, in display order. The view holder also uses each title id to decide what
     * a click does.
     */
    private final int[] itemTitles = new int[] {
            R.string.video_player_audio_text, R.string.equalizer, R.string.video_subtitle,
            R.string.player_ab_repeat, R.string.video_player_select_audio_text,
            R.string.video_cl_lock, R.string.video_delete,
            R.string.share };
    private final int itemCount = itemTitles.length;

    /**
     * Icons in parallel with itemTitles, matched by index. Both arrays must keep the same length
     * and order.
     */
    private final int[] itemIcons = new int[] {
            R.drawable.video_ic_player_audio, R.drawable.video_vector_left_eq,
            R.drawable.video_vector_subtitle, R.drawable.video_ic_player_ab_repeat,
            R.drawable.video_ic_player_select_audio, R.drawable.video_ic_player_lock_2,
            R.drawable.video_ic_player_delete,
            R.drawable.vector_editor_share };

    private static final int maxVolume = PlaybackConfig.getInstance().getMaxVolume();

    /**
     * Selector for the five repeat modes; getRepeatModeIndex and the select listener share its
     * index order.
     */
    private SelectItemHelper repeatModeGroup;

    /**
     * Selector for the aspect ratio. Index 8 only closes the menu.
     */
    private SelectItemHelper ratioGroup;

    /**
     * Replaces the whole menu content for the given orientation. Calling it again with the same
     * orientation, or before the themed view exists, does nothing.
     */
    private void rebuildMenu(int newOrientation) {
        ViewGroup layout = (ViewGroup) getThemeView();
        if (layout == null || this.orientation == newOrientation) {
            return;
        }

        if (seekBarStep < 1) {
            seekBarStep = 1;
        }

        this.view = layout.findViewById(R.id.video_player_more_fragment);
        this.view.setOnClickListener(v -> ((BaseActivity) activity).onBackPressed());

        orientation = newOrientation;
        // Old children are removed before inflating, so views from the previous orientation are
        // discarded. Listeners and seek bars are then re-bound to the new instances.
        layout.removeAllViews();
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

        // The same layout serves both orientations. Only the background and the layout params of
        // more_root_view differ below.
        View root = ((BaseActivity) activity).getLayoutInflater()
                .inflate(R.layout.video_layout_player_menu_protrait, layout);
        FrameLayout moreRootView = layout.findViewById(R.id.more_root_view);
        FrameLayout.LayoutParams mlp = (FrameLayout.LayoutParams) moreRootView.getLayoutParams();


        // Landscape shows a side panel: 60% of the longer screen side wide, the full shorter side
        // tall, right-aligned, 32dp from the edge. For example, a 2400x1080 screen gives a
        // 1440x1080 panel.
        if (isLandscape){
            layout.setBackground(((BaseActivity) activity).getResources().getDrawable(R.drawable.video_play_more_shape_lr));
            moreRootView.setBackground(new ColorDrawable(0));

            mlp.width = (int) (ScreenUtils.getLargerSide(activity) * 0.6);
            mlp.height = ScreenUtils.getSmallerSide(activity);
            mlp.rightMargin = DensityUtils.dp2px(activity, 32);
            mlp.gravity = Gravity.END;
        } else {
            layout.setBackground(new ColorDrawable(0));
            moreRootView.setBackground(getResources().getDrawable(R.drawable.video_play_more_bg));
            mlp.gravity = Gravity.BOTTOM;

            mlp.width = ScreenUtils.getSmallerSide(activity);
            mlp.height = (int) ((ScreenUtils.getLargerSide(activity) * 0.6f));
        }

        moreRootView.setLayoutParams(mlp);

        scrollView = root.findViewById(R.id.id_scroll_view);

        root.findViewById(R.id.more_root_view).setOnClickListener(v -> ((BaseActivity) activity).onBackPressed());

        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_player_more);
        adapter = new MoreAdapter();
        // Vertical scrolling is disabled so the grid lays out all rows and the surrounding
        // ScrollView scrolls the whole menu. The eight items fill two rows of four.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ViewUtils.setSelectedAll(root.findViewById(R.id.play_setting_night_mode), getVideoActivity().isNightMode());
        root.findViewById(R.id.play_setting_night_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVideoActivity().toggleNightMode();
                ViewUtils.setSelectedAll(v, getVideoActivity().isNightMode());
            }
        });
        // The sleep timer control is highlighted when any timer or stop-at-end is active, meaning
        // the index is above 0.
        ViewUtils.setSelectedAll(root.findViewById(R.id.play_setting_sleep_timer), getSleepTimerIndex() > 0);
        root.findViewById(R.id.play_setting_sleep_timer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) activity).onBackPressed();
                getVideoActivity().getPlayerController().showSleepTimerDialog();
            }
        });

        ViewUtils.setSelectedAll(root.findViewById(R.id.play_setting_mirror), getVideoActivity().isMirrored());
        // Flips the stored mirror flag, applies it to the video view, and then reads the flag back
        // to set the selected state.
        root.findViewById(R.id.play_setting_mirror).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean enable = !getVideoActivity().isMirrored();
                getVideoActivity().setMirrored(enable);
                VideoDisplayHelper.setMirror(getVideoActivity().getVideoView(), enable);
                ViewUtils.setSelectedAll(v, getVideoActivity().isMirrored());
            }
        });

        brightnessSeekBar = (SeekBar) root.findViewById(R.id.brightness_seekbar);
        brightnessSeekBar.setOnSeekBarChangeListener(this);
        voiceSeekBar = (SeekBar) root.findViewById(R.id.voice_seekbar);
        voiceSeekBar.setOnSeekBarChangeListener(this);

        repeatModeGroup = new SelectItemHelper();
        repeatModeGroup.bind(root.findViewById(R.id.player_repeat_mode_group), "themeSelectItem");
        repeatModeGroup.setSelection(getRepeatModeIndex());
        // Each index maps to a fixed PlayMode.create pair. getRepeatModeIndex performs the reverse
        // mapping, so both must change together. Any other index changes nothing but still shows a
        // toast with the current mode name.
        repeatModeGroup.setOnSelectListener((group, select) -> {
            if (select == 0) {
                VideoController.getInstance().setPlayMode(PlayMode.create(1, 1));
            } else if (select == 1) {
                VideoController.getInstance().setPlayMode(PlayMode.create(0, 1));
            } else if (select == 2) {
                VideoController.getInstance().setPlayMode(PlayMode.create(1, 0));
            } else if (select == 3) {
                VideoController.getInstance().setPlayMode(PlayMode.create(1, -1));
            } else if (select == 4) {
                VideoController.getInstance().setPlayMode(PlayMode.create(1, 3));
            }
            ToastUtil.show(activity, PlayModes.getNameRes(VideoController.getInstance().getCurrentPlayMode()));
            return true;
        });

        ratioGroup = new SelectItemHelper();
        ratioGroup.bind(root.findViewById(R.id.player_ratio_group), "themeSelectItem");
        ratioGroup.setSelection(getVideoActivity().getRatioIndex());
        ratioGroup.setOnSelectListener((group, select) -> {
            if (select == 8) {
                ((BaseActivity) activity).onBackPressed();
                return true;
            }
            // Applies the ratio to the player, then persists the index so later playback can reuse
            // it.
            getVideoActivity().setRatio(select, true, false);
            VideoSettings.getInstance().setRatioIndex(select);
            return true;
        });

        // The volume range is doubled. Progress above maxVolume is treated as boost in
        // onProgressChanged.
        voiceSeekBar.setMax(PlaybackConfig.getInstance().getMaxVolume() * 2);
        // The brightness bar is set from the overlay's brightness fraction. For example, 0.5 on a
        // bar with max 100 gives progress 50.
        brightnessSeekBar.setProgress((int) (brightnessSeekBar.getMax() * BrightnessOverlay.getBrightness(activity)));
    }

    private VideoPlayActivity getVideoActivity() {
        return (VideoPlayActivity) activity;
    }

    /**
     * Maps the controller's current play mode to a repeat selector index. A sequential mode gives
     * 1. Otherwise loop mode 0 gives 2, 1 gives 0, 3 gives 4, and any other value gives 3.
     */
    private int getRepeatModeIndex() {
        if (VideoController.getInstance().getPlayMode().isSequential()) {
            return 1;
        }
        int repeatMode = VideoController.getInstance().getPlayMode().getLoopMode();

        switch (repeatMode) {
            case 0:
                return 2;
            case 1:
                return 0;
            case 3:
                return 4;
            default:
                return 3;
        }
    }

    /**
     * Returns 4 for stop-at-end, and 1, 2 or 3 for 10, 30 or 60 minutes. It returns 0 when no
     * timer is set and 5 for any other minute count. Only the "greater than 0" test is used here.
     */
    private int getSleepTimerIndex() {
        if (VideoController.getInstance().isStopAtEnd()) {
            return 4;
        }
        int minute = SleepTimer.getInstance().getMinutes();

        if (minute == 10) {
            return 1;
        } else if (minute == 30) {
            return 2;
        } else if (minute == 60) {
            return 3;
        } else if (minute <= 0) {
            return 0;
        } else {
            return 5;
        }
    }

    /**
     * Theme hook for tagged views. It returns true when the key was handled here.
     */
    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object key, View view) {
        // Selector items get a colour list built from white, the theme colour and a grey, applied
        // as an image tint or as text colour.
        if ("themeSelectItem".equals(key)) {
            if (view instanceof ImageView) {
                ImageViewCompat
                        .setImageTintList((ImageView) view, ColorUtils.createSelectColorList(Color.WHITE, colorTheme.getThemeColor(), 0xFF808080));
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(ColorUtils.createSelectColorList(Color.WHITE, colorTheme.getThemeColor(), 0xFF808080));
            }
            return true;
        } else if ("seekBar".equals(key) && view instanceof SeekBar) {
            int radius = DensityUtils.dp2px(view.getContext(), 8);
            // The volume bar gets a dual-colour progress drawable and thumb list that add
            // 0xFFFF5B38 to the theme colour. The brightness bar uses the theme colour alone.
            if (view == voiceSeekBar) {
                ((SeekBar) view).setProgressDrawable(DrawableUtils.createDualProgressDrawable(0x80FFFFFF, 0xFFFF5B38, colorTheme.getThemeColor(), radius));
                ((SeekBar) view).setThumbOverlayColor(ColorUtils.createThumbColorList(colorTheme.getThemeColor(), 0xFFFF5B38));
            } else {
                ((SeekBar) view).setProgressDrawable(DrawableUtils.createProgressDrawable(0x80FFFFFF, colorTheme.getThemeColor(), radius));
                ((SeekBar) view).setThumbOverlayColor(ColorStateList.valueOf(colorTheme.getThemeColor()));
            }
            return true;
        }
        return false;
    }

    /**
     * Adapter with a fixed count of itemCount cells. Binding is delegated to the holder.
     */
    public class MoreAdapter extends RecyclerView.Adapter<MoreViewHolder> {

        public void bindItem(MoreViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public MoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MoreViewHolder(((BaseActivity)activity).getLayoutInflater().inflate(R.layout.video_layout_item_player_more, parent,  false));
        }

        @Override
        public void onBindViewHolder(MoreViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }
    }

    /**
     * One grid cell. The "outside" area closes the menu, and the "root" area runs the action for
     * the bound title.
     */
    public class MoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatImageView iconView;
        TextView titleView;
        /**
         * The title resource of the bound item; onClick branches on it, not on position.
         */
        private int titleRes;

        public MoreViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.image_player_more_item);
            titleView = itemView.findViewById(R.id.text_player_more_item);
            itemView.findViewById(R.id.outside).setOnClickListener(this);
            itemView.findViewById(R.id.root).setOnClickListener(this);
        }

        void bind(int position) {
            titleRes = itemTitles[position];
            iconView.setImageResource(itemIcons[position]);
            titleView.setText(titleRes);
            // 单独设置文字颜色   and 图标颜色
            if(titleRes == R.string.player_ab_repeat){
                titleView.setTextColor(VideoController.getInstance().isAbRepeatEnabled() ? ThemeManager.getInstance().getCurrentTheme().getThemeColor() : Color.WHITE);
                iconView.setColorFilter(new LightingColorFilter(VideoController.getInstance().isAbRepeatEnabled() ? ThemeManager.getInstance().getCurrentTheme().getThemeColor() : Color.WHITE, 1));
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.outside) {
                ((BaseActivity) activity).onBackPressed();
            } else {
                if (titleRes == R.string.video_player_audio_text) { // Audio
                    // When audio is not supported, a toast is shown and the display target is left
                    // unchanged.
                    if (VideoController.getInstance().isAudioUnsupported()) {
                        ToastUtil.show(activity, R.string.video_unsupport_media_file);
                        return;
                    }
                    // Switches output to the audio target and resumes playback if it was paused.
                    VideoController.getInstance().setDisplayTarget(DisplayTarget.getAudioTarget());
                    if (!VideoController.getInstance().isPlaying()) {
                        VideoController.getInstance().play();
                    }
                } else if (titleRes == R.string.equalizer) { // EQ
                    VideoActivityEqualizer.start(activity, true, VideoController.getInstance().isPlaying());
                } else if (titleRes == R.string.video_subtitle) { // 字幕
                    // Subtitle settings open only for a current video that reports subtitle
                    // support. Otherwise a toast is shown.
                    if (VideoController.getInstance().getCurrentVideo() != null && VideoController.getInstance().getCurrentVideo().supportsSubtitle()) {
                        ((BaseActivity) activity).onBackPressed();
                        getVideoActivity().showSubtitleSettings();
                    } else {
                        ToastUtil.show(activity, R.string.video_unsupport_media_file);
                    }
                } else if (titleRes == R.string.player_ab_repeat) { // ab repeat
                    // Turning A-B repeat off clears it in both the controller and the activity.
                    // Turning it on is passed to the activity only.
                    if (VideoController.getInstance().isAbRepeatEnabled()) {
                        VideoController.getInstance().setAbRepeatEnabled(false);
                        getVideoActivity().setAbRepeatMode(false);
                        ToastUtil.show(activity, R.string.player_ab_repeat_exit);
                    } else {
                        getVideoActivity().setAbRepeatMode(true);
                    }
                    // Rebinds this cell so its tint reflects the new A-B state before the menu
                    // closes.
                    adapter.notifyItemChanged(getAdapterPosition());
                    ((BaseActivity) activity).onBackPressed();
                } else if (titleRes == R.string.video_player_select_audio_text) { // Select Audio
                    ListDialog.ListBuilder builder = DialogFactory.createDefaultDialog(activity);
                    builder.title = ((BaseActivity) activity).getString(R.string.video_player_select_audio_text);

                    List<String> data = new ArrayList<>();
                    AudioTrackSelector trackSelector = VideoController.getInstance().getAudioTracks();
                    int count = trackSelector.getTrackCount();
                    // With no audio tracks, a message is shown and no dialog opens.
                    if (count <= 0) {
                        ToastUtil.showMessage(activity, getString(R.string.video_select_audio_none));
                        return;
                    }

                    // The click throttle is checked after the track count, so an empty-track
                    // message still shows on rapid taps.
                    if (!FeatureUtil.isClickAllowed()) {
                        return;
                    }
                    for (int i = 0; i < count; i++) {
                        // Each entry is the numbered "audio" label followed by the track
                        // language's display name, with "und" passed as the default. For example,
                        // the second track is labelled with number 2.
                        data.add(((BaseActivity) activity).getString(R.string.video_select_audio_audio,  String.valueOf(i + 1))
                                + LanguageNames.getInstance(activity).getDisplayName(
                                trackSelector.getTrack(i).getLanguage(), "und"));
                    }
                    builder.items = data;
                    builder.onItemClickListener = (dialog, root, which, id) -> {
                        CommonBaseDialog.dismissAll();
                        // The dialog index is converted to a track selection through the selector
                        // captured when the list was built.
                        VideoController.getInstance().selectAudioTrack(trackSelector.getTrackSelection(which));
                    };
                    // Pre-selects the currently active track in the list.
                    builder.selectedIndex = trackSelector.getSelectedIndex();
                    ListDialog.show(activity, builder);
                } else if (titleRes == R.string.video_cl_lock) { // 锁屏
                    ((VideoPlayActivity) activity).getPlayerController().getControlLayout().setLockMode(true);
                    ((BaseActivity) activity).onBackPressed();
                } else if (titleRes == R.string.video_delete) {
                    if (!FeatureUtil.isClickAllowed()) {
                        return;
                    }
                    // The playing state is recorded before pausing, so the activity can decide
                    // later whether to resume after the delete dialog.
                    getVideoActivity().setWasPlaying(VideoController.getInstance().isPlaying());
                    VideoController.getInstance().pause();
                    DialogLauncher.showDeleteDialog(activity, VideoController.getInstance().getCurrentVideo(), false);
                } else if (titleRes == R.string.share) { // 分享
                    if (!FeatureUtil.isClickAllowed()) {
                        return;
                    }
                    MediaUtils.share(activity, VideoController.getInstance().getCurrentVideo());
                }
            }
        }
    }

    /**
     * Lets the ScrollView handle touches again once the seek-bar drag ends.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        scrollView.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_layout_player_menu;
    }

    /**
     * Syncs the volume bar from a volume state. At full system volume, the stored boost ratio is
     * added on top. For example, with max 15 and ratio 0.6, progress becomes 15 + 9 = 24.
     */
    public void updateVolume(VolumeState volumeState) {
        if (volumeState.getVolume() == maxVolume) {
            voiceSeekBar.setProgress(maxVolume + (int) (PlayerPreferences.getInstance().getBoostRatio() * maxVolume));
        } else {
            voiceSeekBar.setProgress(volumeState.getVolume());
        }
    }

    /**
     * Steps the volume bar up or down by seekBarStep and clamps the result to 0..max. It then
     * calls onProgressChanged with fromUser set to true, so the volume and boost follow the same
     * path as a drag.
     */
    public void adjustVolume(boolean volumeUp) {
        int progress = voiceSeekBar.getProgress();
        if (volumeUp) {
            progress += seekBarStep;
        } else {
            progress -= seekBarStep;
        }
        progress = Math.max(0, Math.min(progress, voiceSeekBar.getMax()));
        voiceSeekBar.setProgress(progress);
        onProgressChanged(voiceSeekBar, progress, true);
    }

    @Override
    protected void onViewReady(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        rebuildMenu(((BaseActivity) activity).getResources().getConfiguration().orientation);
    }

    /**
     * Stops the ScrollView from intercepting the drag, so moving a seek bar does not scroll the
     * menu.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        scrollView.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls, such as those in updateVolume, are ignored so they don't
        // write the volume back.
        if (!fromUser) {
            return;
        }
        int id = seekBar.getId();
        if (id == R.id.brightness_seekbar) {
            // Brightness is set as a fraction of the bar: progress 30 of 100 gives 0.3.
            BrightnessOverlay.setBrightness(activity, (float) progress / seekBar.getMax());
        } else if (id == R.id.voice_seekbar) {
            // 超过系统最大音量的部分作为增益处理
            if (progress > maxVolume) {
                // Above maxVolume, the system volume stays at the maximum and the excess becomes
                // the boost ratio. For example, with max 15 and progress 24, the ratio is 9/15 =
                // 0.6 and boost is enabled.
                PlaybackConfig.getInstance().setVolume(maxVolume);
                PlayerPreferences.getInstance().setBoostRatio((float) (progress - maxVolume) / maxVolume, true);
                PlayerPreferences.getInstance().setBoostEnabled(true, true);
            } else {
                // At or below maxVolume, the progress is used directly as the volume and the boost
                // is reset to 0 and disabled.
                PlaybackConfig.getInstance().setVolume(progress);
                PlayerPreferences.getInstance().setBoostRatio(0f, true);
                PlayerPreferences.getInstance().setBoostEnabled(false, true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the menu for the new orientation before calling bindDialog with the current
        // theme, so the theme reaches the newly inflated views.
        rebuildMenu(newConfig.orientation);
        bindDialog(ThemeManager.getInstance().getCurrentTheme());
    }

    @Override
    public void onDestroyView() {
        if (view != null) {
            // Detaches the click listener from the menu view found in rebuildMenu when the
            // fragment's view is destroyed.
            view.setOnClickListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resynchronises the volume bar from the current volume each time the fragment resumes.
        updateVolume(VolumeState.create(PlaybackConfig.getInstance().getCurrentVolume()));
    }

}
