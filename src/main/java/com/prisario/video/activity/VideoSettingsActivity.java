/*
 * Shows the video settings screen: each ImageView switch reflects one stored preference, and each
 * row either toggles a preference, opens a single-choice dialog, or starts another activity.
 * bindViews looks up the views, wires every clickable one to onClick and loads the current values
 * from AppSettings. onClick reads a value, writes the new one and updates the switch, and for some
 * settings posts a MainThreadBus event so other screens can react. onResume refreshes the
 * screen-orientation label and reloads the hidden-video list; prepareData fetches that list and
 * onDataChanged turns it into the count label.
 */
package com.prisario.video.activity;

import app.dialog.CommonDialog;
import app.dialog.DialogBuilder;
import app.dialog.StyledDialog;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.database.TaskHolder;
import app.media.query.HiddenMediaQuery;
import app.music.list.ActionClickListener;
import app.player2.AppSettings;
import app.settings.AppHelper;
import app.tabs.TabIndicatorHelper;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import data.model.IntPair;

import com.prisario.appwall.AppWallAnimLayout;
import com.prisario.mediaplayer.view.SettingScrollView;
import com.prisario.video.bottomDialog.BottomDialogPlaybackDisplay;
import com.lb.library.AndroidUtil;

import app.events.MainThreadBus;

import util.StringUtils;

import app.value.ResumeStatusEvent;

import java.util.ArrayList;
import java.util.List;

import theme.color.ThemedActivity;

import tint.ImageTint;

import video.ui.VideoSettingsItemListener;

public class VideoSettingsActivity extends ThemedActivity implements View.OnClickListener {
    /**
     * Switch views whose selected state mirrors a boolean preference; bindViews sets it from the
     * stored value and onClick keeps it in step after each change.
     */
    public ImageView showLastSwitch,saveBrightnessSwitch,markLastMediaSwitch,scrollLastMediaSwitch,rememberSubtitleSwitch,rememberAspectRatioSwitch,showSuffixSwitch,doubleTapSwitch,  autoPlaySwitch,  resumeStatusSwitch,recentPlayOnPageSwitch;
    /**
     * Labels showing the current choice of a list setting, or the hidden-video count in the case
     * of deletedVideos; each label is filled by looking up the stored integer in a string array.
     */
    public TextView screenSelect;
    public TextView videoSizeSelect;
    public TextView resumePlaySelect;
    public TextView deletedVideos;
    public TextView backgroundSelect;

    @Override
    public int getLayoutId() {
        return R.layout.video_activity_video_settings;
    }

    @Override
    public final Object prepareData(Object obj) {
        HiddenMediaQuery hiddenMediaQuery = new HiddenMediaQuery();
        Object object = TaskHolder.getInstance().runInTransaction(hiddenMediaQuery).a;
        if (object == null) {
            return new ArrayList<>();
        }
        return (List) object;
    }

    @Override
    public final void onDataChanged(Object obj, Object hiddenVideos) {
        int sizeOf = ViewUtils.sizeOf((List) hiddenVideos);
        View view = deletedVideos;
        if (view != null) {
            view.setVisibility(sizeOf == 0 ? View.GONE : View.VISIBLE);
            if (sizeOf == 1) {
                StringUtils.setTextWithSuffix(sizeOf,  " video",  deletedVideos);
            } else {
                StringUtils.setTextWithSuffix(sizeOf,  " videos",  deletedVideos);
            }
        }
    }

    @Override
    public void bindViews(View view, Bundle bundle) {
        ViewUtils.matchStatusBarHeight(findViewById(R.id.status_bar_space));
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new ActionClickListener(21, this));
        SettingScrollView scrollView1 = (SettingScrollView) findViewById(R.id.scroll_view);
        // Starts the settings list at the top each time the views are bound.
        scrollView1.scrollTo(0, 0);
        screenSelect =  findViewById(R.id.tv_settings_screen_select);
        videoSizeSelect =  findViewById(R.id.tv_settings_video_size_select);
        resumePlaySelect =  findViewById(R.id.tv_settings_resume_play_select);
        deletedVideos =  findViewById(R.id.tv_deleted_videos);
        backgroundSelect =  findViewById(R.id.tv_background_select);

        // Rows that open dialogs or other screens share this activity as listener; onClick tells
        // them apart by view id.
        findViewById(R.id.layout_settings_screen).setOnClickListener(this);
        findViewById(R.id.layout_background_options).setOnClickListener(this);
        findViewById(R.id.layout_settings_video_size).setOnClickListener(this);
        findViewById(R.id.layout_settings_display_in_playback).setOnClickListener(this);
        findViewById(R.id.layout_settings_filter_duplicate).setOnClickListener(this);
        findViewById(R.id.layout_resume_play_videos).setOnClickListener(this);
        findViewById(R.id.layout_settings_find_delete_videos).setOnClickListener(this);

        showLastSwitch =  findViewById(R.id.show_last_switch);
        saveBrightnessSwitch =  findViewById(R.id.save_brightness_switch);
        markLastMediaSwitch =  findViewById(R.id.mark_last_media_switch);
        scrollLastMediaSwitch =  findViewById(R.id.scroll_last_media_switch);
        rememberSubtitleSwitch =  findViewById(R.id.remember_subtitle_settings_switch);
        rememberAspectRatioSwitch =  findViewById(R.id.remember_aspect_ratio_switch);
        showSuffixSwitch =  findViewById(R.id.show_suffix_switch);
        doubleTapSwitch =  findViewById(R.id.double_tap_switch);

        showLastSwitch.setOnClickListener(this);
        saveBrightnessSwitch.setOnClickListener(this);
        markLastMediaSwitch.setOnClickListener(this);
        scrollLastMediaSwitch.setOnClickListener(this);
        rememberSubtitleSwitch.setOnClickListener(this);
        rememberAspectRatioSwitch.setOnClickListener(this);
        showSuffixSwitch.setOnClickListener(this);
        doubleTapSwitch.setOnClickListener(this);

        autoPlaySwitch =  findViewById(R.id.auto_play_switch);
        autoPlaySwitch.setOnClickListener(this);
        resumeStatusSwitch =  findViewById(R.id.resume_status_switch);
        resumeStatusSwitch.setOnClickListener(this);
        recentPlayOnPageSwitch =  findViewById(R.id.recent_play_on_page_switch);
        recentPlayOnPageSwitch.setOnClickListener(this);

        // Passing true only updates the label; the change event is posted only when callers pass
        // false.
        refreshVideoSize(true);
        // The stored resume-play value is used directly as an index into video_seting_resume_play,
        // so it must stay within that array's bounds.
        resumePlaySelect.setText(getResources().getStringArray(R.array.video_seting_resume_play)[AppSettings.getInstance().getResumePlayVideo()]);
        refreshBackgroundPlay();

        // 初始化选中状态
        AppSettings.getInstance().getClass();
        ViewUtils.setSelectedRecursive(showLastSwitch, false);
        // The defaults given here must be the same ones onClick uses when it reads each key.
        // Otherwise, on a fresh install, the first click would store a value that does not match
        // what the switch showed. For example, double tap defaults to true in both places.
        ViewUtils.setSelectedRecursive(saveBrightnessSwitch, AppSettings.getInstance().preferences.getBoolean( "video_setting_remember_brightness", true));
        ViewUtils.setSelectedRecursive(markLastMediaSwitch, AppSettings.getInstance().isMarkLastMedia());
        ViewUtils.setSelectedRecursive(scrollLastMediaSwitch, AppSettings.getInstance().preferences.getBoolean( "video_setting_scroll_last_media", false));
        ViewUtils.setSelectedRecursive(rememberSubtitleSwitch, AppSettings.getInstance().isRememberSubtitle());
        ViewUtils.setSelectedRecursive(rememberAspectRatioSwitch, AppSettings.getInstance().preferences.getBoolean( "video_setting_remember_aspect_ratio", false));
        ViewUtils.setSelectedRecursive(showSuffixSwitch, AppSettings.getInstance().preferences.getBoolean( "video_setting_show_suffix", false));
        ViewUtils.setSelectedRecursive(doubleTapSwitch, AppSettings.getInstance().preferences.getBoolean( "video_setting_double_tap", true));
        ViewUtils.setSelectedRecursive(autoPlaySwitch, AppSettings.getInstance().preferences.getBoolean( "setting_auto_play_next", true));
        ViewUtils.setSelectedRecursive(resumeStatusSwitch, AppSettings.getInstance().isResumeStatusOpen());
        ViewUtils.setSelectedRecursive(recentPlayOnPageSwitch, AppSettings.getInstance().preferences.getBoolean( "show_recent_on_home", true));

        // Applied after every view has been looked up, so themed views pass through onItemEvent.
        ThemeManager.getInstance().applyTheme(contentView);
        ViewUtils.setGoneOrVisible(findViewById(R.id.layout_settings_show_last), true);
    }

    public final void refreshBackgroundPlay() {
        // The stored int indexes video_setting_background_play_simple. That array must list its
        // entries in the same order as the three-item background dialog in onClick (stop, float,
        // audio), or the label will name the wrong mode.
        String[] stringArray = getResources().getStringArray(R.array.video_setting_background_play_simple);
        int backgroundPlay = AppSettings.getInstance().preferences.getInt( "setting_background_play", 0);
        backgroundSelect.setText(stringArray[backgroundPlay]);
    }

    /**
     * Shows the label for the stored video-size index. When initial is false, it also posts
     * IntPair.of(1, -1) on MainThreadBus so subscribers can react to the new size limit.
     */
    public final void refreshVideoSize(boolean initial) {
        videoSizeSelect.setText(this.getResources().getStringArray(R.array.video_size_limit)[AppSettings.getInstance().preferences.getInt("setting_video_size", 0)]);
        if (!initial) {
            MainThreadBus.getInstance().post(IntPair.of(1, -1));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only acts for request code 10119 and only if the overlay permission is now granted. It
        // then closes any open CommonDialog, stores background-play value 1 (the second item,
        // background_to_float, in the background dialog's order) and refreshes the label. If
        // permission is still denied, nothing is stored.
        if (requestCode == 10119 && Settings.canDrawOverlays(this)) {
            CommonDialog.dismissAll();
            AppSettings.getInstance().setBackgroundPlay(1);
            refreshBackgroundPlay();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_settings_screen) {
            if (ViewUtils.checkDebounce()) {
                // The three items are added in the order their index is stored; selectedIndex
                // marks the current orientation, and VideoSettingsItemListener with code 1 handles
                // the pick.
                DialogBuilder config = AppHelper.createListDialogConfig(this);
                config.title = getString(R.string.video_settings_screen_orientation);
                ArrayList items = new ArrayList(3);
                items.add(getString(R.string.video_settings_screen_orientation_case1));
                items.add(getString(R.string.video_settings_screen_orientation_case2));
                items.add(getString(R.string.video_settings_screen_orientation_case3));
                config.iconRes = R.drawable.vector_single_check_selector;
                config.selectedIndex = AppSettings.getInstance().getScreenOrientation();
                config.items = items;
                // The code passed to VideoSettingsItemListener tells the dialogs apart: 0 resume
                // play, 1 orientation, 2 background play, 3 video size.
                config.onItemClickListener = new VideoSettingsItemListener(this, 1);
                StyledDialog.showList(this, config);
            } else {
                return;
            }
        } else if (id == R.id.layout_background_options) {
            if (ViewUtils.checkDebounce()) {
                DialogBuilder config = AppHelper.createListDialogConfig(this);
                config.title = getString(R.string.background_play_title);
                ArrayList items = new ArrayList(3);
                items.add(getString(R.string.background_stop));
                items.add(getString(R.string.background_to_float));
                items.add(getString(R.string.background_to_audio));
                config.iconRes = R.drawable.vector_single_check_selector;
                // Preselects the stored index, default 0, which is the first item,
                // background_stop.
                config.selectedIndex = AppSettings.getInstance().preferences.getInt( "setting_background_play", 0);
                config.items = items;
                config.onItemClickListener = new VideoSettingsItemListener(this, 2);
                StyledDialog.showList(this, config);
            } else {
                return;
            }
        } else if (id == R.id.layout_settings_video_size) {
            if (ViewUtils.checkDebounce()) {
                DialogBuilder config = AppHelper.createListDialogConfig(this);
                config.title = getString(R.string.video_settings_video_size);
                // Five size options, whose positions line up with the video_size_limit array that
                // refreshVideoSize reads by the same stored index.
                ArrayList items = new ArrayList(5);
                items.add(getString(R.string.video_settings_video_size_case1));
                items.add(getString(R.string.video_settings_video_size_case2));
                items.add(getString(R.string.video_settings_video_size_case3));
                items.add(getString(R.string.video_settings_video_size_case4));
                items.add(getString(R.string.video_settings_video_size_case5));
                config.iconRes = R.drawable.vector_single_check_selector;
                config.selectedIndex = AppSettings.getInstance().preferences.getInt( "setting_video_size", 0);
                config.items = items;
                config.onItemClickListener = new VideoSettingsItemListener(this,  3);
                StyledDialog.showList(this, config);
            } else {
                return;
            }
        } else if (id == R.id.show_last_switch) {
            AppSettings instances = AppSettings.getInstance();
            instances.getClass();
            // This branch does not toggle: it always selects the switch and stores true for
            // setting_show_last_play, then posts the refresh event.
            ViewUtils.setSelectedRecursive(showLastSwitch, true);
            instances.preferences.edit().putBoolean("setting_show_last_play", true).apply();
            MainThreadBus.getInstance().post(IntPair.of(1, -1));
        } else if (id == R.id.mark_last_media_switch) {
            // Negates the value from isMarkLastMedia but writes the new one straight to the
            // video_setting_mark_last_media key. It then posts IntPair.of(1, -1) so list screens
            // can redraw.
            boolean isMarkLastMedia = (!AppSettings.getInstance().isMarkLastMedia());
            ViewUtils.setSelectedRecursive(markLastMediaSwitch, isMarkLastMedia);
            AppSettings.getInstance().preferences.edit().putBoolean("video_setting_mark_last_media", isMarkLastMedia).apply();
            MainThreadBus.getInstance().post(IntPair.of(1, -1));
        } else if (id == R.id.scroll_last_media_switch) {
            // Default false matches bindViews. The new value is stored and the shared
            // IntPair.of(1, -1) event is posted.
            boolean scrollLastMedia = (!AppSettings.getInstance().preferences.getBoolean( "video_setting_scroll_last_media", false));
            ViewUtils.setSelectedRecursive(scrollLastMediaSwitch, scrollLastMedia);
            AppSettings.getInstance().preferences.edit().putBoolean("video_setting_scroll_last_media", scrollLastMedia).apply();
            MainThreadBus.getInstance().post(IntPair.of(1, -1));
        } else if (id == R.id.show_suffix_switch) {
            // Like the entries above, a change to the suffix setting posts the refresh event so
            // listeners can react.
            boolean showSuffix = (!AppSettings.getInstance().preferences.getBoolean( "video_setting_show_suffix", false));
            ViewUtils.setSelectedRecursive(showSuffixSwitch, showSuffix);
            AppSettings.getInstance().preferences.edit().putBoolean("video_setting_show_suffix", showSuffix).apply();
            MainThreadBus.getInstance().post(IntPair.of(1, -1));
        } else if (id == R.id.double_tap_switch) {
            // The double-tap, subtitle and aspect-ratio toggles only store the value through
            // StringUtils.putBoolean and post no event.
            boolean doubleTap = (!AppSettings.getInstance().preferences.getBoolean( "video_setting_double_tap", true));
            ViewUtils.setSelectedRecursive(doubleTapSwitch, doubleTap);
            StringUtils.putBoolean(AppSettings.getInstance().preferences, "video_setting_double_tap", doubleTap);
        } else if (id == R.id.remember_subtitle_settings_switch) {
            // Reads through isRememberSubtitle and writes video_setting_remember_subtitle_setting.
            // Both views and storage get the negated value.
            boolean isRememberSubtitle = AppSettings.getInstance().isRememberSubtitle();
            ViewUtils.setSelectedRecursive(rememberSubtitleSwitch, !isRememberSubtitle);
            StringUtils.putBoolean(AppSettings.getInstance().preferences, "video_setting_remember_subtitle_setting", !isRememberSubtitle);
        } else if (id == R.id.remember_aspect_ratio_switch) {
            boolean rememberAspectRatio = (!AppSettings.getInstance().preferences.getBoolean( "video_setting_remember_aspect_ratio", false));
            ViewUtils.setSelectedRecursive(rememberAspectRatioSwitch, rememberAspectRatio);
            StringUtils.putBoolean(AppSettings.getInstance().preferences, "video_setting_remember_aspect_ratio", rememberAspectRatio);
        } else if (id == R.id.layout_settings_display_in_playback) {
            if (ViewUtils.checkDebounce()) {
                // Opens the playback display options as a bottom-sheet fragment without a tag,
                // behind the same debounce as the dialogs.
                new BottomDialogPlaybackDisplay().show(this.getSupportFragmentManager(), null);
            } else {
                return;
            }
        } else if (id == R.id.layout_settings_find_delete_videos) {
            // These two rows open their screens at once, with no debounce check. When the user
            // comes back, onResume reloads the hidden-video count.
            AndroidUtil.start(this, ActivityRecoverVideo.class);
        } else if (id == R.id.layout_settings_filter_duplicate) {
            startActivity(new Intent(this, VideoActivityFilterDuplicate.class));
        } else if (id == R.id.save_brightness_switch) {
            // Here the new value is stored before the switch is updated. The default true must
            // match bindViews.
            boolean rememberBrightness = (!AppSettings.getInstance().preferences.getBoolean( "video_setting_remember_brightness", true));
            StringUtils.putBoolean(AppSettings.getInstance().preferences, "video_setting_remember_brightness", rememberBrightness);
            ViewUtils.setSelectedRecursive(saveBrightnessSwitch, rememberBrightness);
        } else if (id == R.id.layout_resume_play_videos) {
            if (ViewUtils.checkDebounce()) {
                DialogBuilder config = AppHelper.createListDialogConfig(this);
                config.title = getString(R.string.video_setting_resume_play);
                ArrayList items = new ArrayList(3);
                items.add(getString(R.string.video_setting_resume_play_sub1));
                items.add(getString(R.string.video_setting_resume_play_sub2));
                items.add(getString(R.string.video_setting_resume_play_sub3));
                config.iconRes = R.drawable.vector_single_check_selector;
                // Preselects the stored resume-play index; its three items follow the order of
                // video_seting_resume_play, which bindViews uses for the label.
                config.selectedIndex = AppSettings.getInstance().getResumePlayVideo();
                config.items = items;
                config.onItemClickListener = new VideoSettingsItemListener(this,  0);
                StyledDialog.showList(this, config);
            } else {
                return;
            }
        } else if (id == R.id.resume_status_switch) {
            // After storing the flag, it posts a ResumeStatusEvent so subscribers can apply the
            // new resume-status setting.
            boolean resumeStatus = (!AppSettings.getInstance().isResumeStatusOpen());
            StringUtils.putBoolean(AppSettings.getInstance().preferences, "setting_resume_status_open", resumeStatus);
            ViewUtils.setSelectedRecursive(resumeStatusSwitch, resumeStatus);
            MainThreadBus.getInstance().post(new ResumeStatusEvent());
        } else if (id == R.id.recent_play_on_page_switch) {
            // Default true, as in bindViews. After storing, it posts TabIndicatorHelper(9) on
            // MainThreadBus so the home page can react to the change.
            boolean showRecent = (!AppSettings.getInstance().preferences.getBoolean( "show_recent_on_home", true));
            StringUtils.putBoolean(AppSettings.getInstance().preferences, "show_recent_on_home", showRecent);
            ViewUtils.setSelectedRecursive(recentPlayOnPageSwitch, showRecent);
            MainThreadBus.getInstance().post(new TabIndicatorHelper(9));
        } else if (id == R.id.auto_play_switch) {
            // Only the preference and the switch change; no event is posted for auto play.
            boolean autoPlayNext = (!AppSettings.getInstance().preferences.getBoolean( "setting_auto_play_next", true));
            StringUtils.putBoolean(AppSettings.getInstance().preferences, "setting_auto_play_next", autoPlayNext);
            ViewUtils.setSelectedRecursive(autoPlaySwitch, autoPlayNext);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated calls from adding the inflated items twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.video_menu_video_settings, menu);
        // The app-wall action view must contain an AppWallAnimLayout with at least two children.
        // Each child must hold a setting_appwall_ad view, or the lookups fail with an exception.
        ViewGroup appWallLayout = (AppWallAnimLayout) ((FrameLayout) menu.findItem(R.id.menu_appwall).getActionView()).findViewById(R.id.appwall_anim_layout);
        View firstAd = appWallLayout.getChildAt(0).findViewById(R.id.setting_appwall_ad);
        View secondAd = appWallLayout.getChildAt(1).findViewById(R.id.setting_appwall_ad);
        // Icons are swapped only when both children hold ImageViews. StringUtils.isDarkMode
        // picks the white drawable or the default one.
        if ((firstAd instanceof ImageView) && (secondAd instanceof ImageView)) {
            if (StringUtils.isDarkMode()) {
                ((ImageView) firstAd).setImageResource(R.drawable.video_item_ad_white);
                ((ImageView) secondAd).setImageResource(R.drawable.video_item_ad_white);
            } else {
                ((ImageView) firstAd).setImageResource(R.drawable.item_ad);
                ((ImageView) secondAd).setImageResource(R.drawable.item_ad);
            }
        }
        // Returning true tells Android to show the menu.
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The orientation label is only set here, not in bindViews, so it is correct on first show
        // and after any return to this screen. The stored orientation must be a valid index into
        // video_setting_screen_orientation.
        screenSelect.setText(getResources().getStringArray(R.array.video_setting_screen_orientation)[AppSettings.getInstance().getScreenOrientation()]);
        // Reloads the hidden-video list each time the screen resumes, so the count also reflects
        // changes made in ActivityRecoverVideo.
        runInBackground(null);
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object obj, View view) {
        if ("dividerLine".equals(obj)) {
            view.setVisibility(View.GONE);
            return true;
        } else if ("settingArrow".equals(obj)) {
            ImageTint.setTint((ImageView) view, ColorStateList.valueOf(theme.getPrimaryColor()));
            return true;
        } else {
            return super.applyThemeToView(theme, obj, view);
        }
    }
}
