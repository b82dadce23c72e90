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
    public final void onDataChanged(Object obj, Object obj2) {
        int sizeOf = ViewUtils.sizeOf((List) obj2);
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
     * Shows the label for the stored video-size index. When z is false, it also posts
     * IntPair.of(1, -1) on MainThreadBus so subscribers can react to the new size limit.
     */
    public final void refreshVideoSize(boolean z) {
        videoSizeSelect.setText(this.getResources().getStringArray(R.array.video_size_limit)[AppSettings.getInstance().preferences.getInt("setting_video_size", 0)]);
        if (!z) {
            MainThreadBus.getInstance().post(IntPair.of(1, -1));
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only acts for request code 10119 and only if the overlay permission is now granted. It
        // then closes any open CommonDialog, stores background-play value 1 (the second item,
        // background_to_float, in the background dialog's order) and refreshes the label. If
        // permission is still denied, nothing is stored.
        if (i == 10119 && Settings.canDrawOverlays(this)) {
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
                DialogBuilder createListDialogConfig = AppHelper.createListDialogConfig(this);
                createListDialogConfig.title = getString(R.string.video_settings_screen_orientation);
                ArrayList arrayList = new ArrayList(3);
                arrayList.add(getString(R.string.video_settings_screen_orientation_case1));
                arrayList.add(getString(R.string.video_settings_screen_orientation_case2));
                arrayList.add(getString(R.string.video_settings_screen_orientation_case3));
                createListDialogConfig.iconRes = R.drawable.vector_single_check_selector;
                createListDialogConfig.selectedIndex = AppSettings.getInstance().getScreenOrientation();
                createListDialogConfig.items = arrayList;
                // The code passed to VideoSettingsItemListener tells the dialogs apart: 0 resume
                // play, 1 orientation, 2 background play, 3 video size.
                createListDialogConfig.onItemClickListener = new VideoSettingsItemListener(this, 1);
                StyledDialog.showList(this, createListDialogConfig);
            } else {
                return;
            }
        } else if (id == R.id.layout_background_options) {
            if (ViewUtils.checkDebounce()) {
                DialogBuilder createListDialogConfig2 = AppHelper.createListDialogConfig(this);
                createListDialogConfig2.title = getString(R.string.background_play_title);
                ArrayList arrayList2 = new ArrayList(3);
                arrayList2.add(getString(R.string.background_stop));
                arrayList2.add(getString(R.string.background_to_float));
                arrayList2.add(getString(R.string.background_to_audio));
                createListDialogConfig2.iconRes = R.drawable.vector_single_check_selector;
                // Preselects the stored index, default 0, which is the first item,
                // background_stop.
                createListDialogConfig2.selectedIndex = AppSettings.getInstance().preferences.getInt( "setting_background_play", 0);
                createListDialogConfig2.items = arrayList2;
                createListDialogConfig2.onItemClickListener = new VideoSettingsItemListener(this, 2);
                StyledDialog.showList(this, createListDialogConfig2);
            } else {
                return;
            }
        } else if (id == R.id.layout_settings_video_size) {
            if (ViewUtils.checkDebounce()) {
                DialogBuilder createListDialogConfig3 = AppHelper.createListDialogConfig(this);
                createListDialogConfig3.title = getString(R.string.video_settings_video_size);
                // Five size options, whose positions line up with the video_size_limit array that
                // refreshVideoSize reads by the same stored index.
                ArrayList arrayList3 = new ArrayList(5);
                arrayList3.add(getString(R.string.video_settings_video_size_case1));
                arrayList3.add(getString(R.string.video_settings_video_size_case2));
                arrayList3.add(getString(R.string.video_settings_video_size_case3));
                arrayList3.add(getString(R.string.video_settings_video_size_case4));
                arrayList3.add(getString(R.string.video_settings_video_size_case5));
                createListDialogConfig3.iconRes = R.drawable.vector_single_check_selector;
                createListDialogConfig3.selectedIndex = AppSettings.getInstance().preferences.getInt( "setting_video_size", 0);
                createListDialogConfig3.items = arrayList3;
                createListDialogConfig3.onItemClickListener = new VideoSettingsItemListener(this,  3);
                StyledDialog.showList(this, createListDialogConfig3);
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
            boolean isValue3 = (!AppSettings.getInstance().preferences.getBoolean( "video_setting_scroll_last_media", false));
            ViewUtils.setSelectedRecursive(scrollLastMediaSwitch, isValue3);
            AppSettings.getInstance().preferences.edit().putBoolean("video_setting_scroll_last_media", isValue3).apply();
            MainThreadBus.getInstance().post(IntPair.of(1, -1));
        } else if (id == R.id.show_suffix_switch) {
            // Like the entries above, a change to the suffix setting posts the refresh event so
            // listeners can react.
            boolean isValue4 = (!AppSettings.getInstance().preferences.getBoolean( "video_setting_show_suffix", false));
            ViewUtils.setSelectedRecursive(showSuffixSwitch, isValue4);
            AppSettings.getInstance().preferences.edit().putBoolean("video_setting_show_suffix", isValue4).apply();
            MainThreadBus.getInstance().post(IntPair.of(1, -1));
        } else if (id == R.id.double_tap_switch) {
            // The double-tap, subtitle and aspect-ratio toggles only store the value through
            // StringUtils.putBoolean and post no event.
            boolean isValue5 = (!AppSettings.getInstance().preferences.getBoolean( "video_setting_double_tap", true));
            ViewUtils.setSelectedRecursive(doubleTapSwitch, isValue5);
            StringUtils.putBoolean(AppSettings.getInstance().preferences, "video_setting_double_tap", isValue5);
        } else if (id == R.id.remember_subtitle_settings_switch) {
            // Reads through isRememberSubtitle and writes video_setting_remember_subtitle_setting.
            // Both views and storage get the negated value.
            boolean isRememberSubtitle = AppSettings.getInstance().isRememberSubtitle();
            ViewUtils.setSelectedRecursive(rememberSubtitleSwitch, !isRememberSubtitle);
            StringUtils.putBoolean(AppSettings.getInstance().preferences, "video_setting_remember_subtitle_setting", !isRememberSubtitle);
        } else if (id == R.id.remember_aspect_ratio_switch) {
            boolean isValue6 = (!AppSettings.getInstance().preferences.getBoolean( "video_setting_remember_aspect_ratio", false));
            ViewUtils.setSelectedRecursive(rememberAspectRatioSwitch, isValue6);
            StringUtils.putBoolean(AppSettings.getInstance().preferences, "video_setting_remember_aspect_ratio", isValue6);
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
            boolean isValue7 = (!AppSettings.getInstance().preferences.getBoolean( "video_setting_remember_brightness", true));
            StringUtils.putBoolean(AppSettings.getInstance().preferences, "video_setting_remember_brightness", isValue7);
            ViewUtils.setSelectedRecursive(saveBrightnessSwitch, isValue7);
        } else if (id == R.id.layout_resume_play_videos) {
            if (ViewUtils.checkDebounce()) {
                DialogBuilder createListDialogConfig4 = AppHelper.createListDialogConfig(this);
                createListDialogConfig4.title = getString(R.string.video_setting_resume_play);
                ArrayList arrayList4 = new ArrayList(3);
                arrayList4.add(getString(R.string.video_setting_resume_play_sub1));
                arrayList4.add(getString(R.string.video_setting_resume_play_sub2));
                arrayList4.add(getString(R.string.video_setting_resume_play_sub3));
                createListDialogConfig4.iconRes = R.drawable.vector_single_check_selector;
                // Preselects the stored resume-play index; its three items follow the order of
                // video_seting_resume_play, which bindViews uses for the label.
                createListDialogConfig4.selectedIndex = AppSettings.getInstance().getResumePlayVideo();
                createListDialogConfig4.items = arrayList4;
                createListDialogConfig4.onItemClickListener = new VideoSettingsItemListener(this,  0);
                StyledDialog.showList(this, createListDialogConfig4);
            } else {
                return;
            }
        } else if (id == R.id.resume_status_switch) {
            // After storing the flag, it posts a ResumeStatusEvent so subscribers can apply the
            // new resume-status setting.
            boolean isValue8 = (!AppSettings.getInstance().isResumeStatusOpen());
            StringUtils.putBoolean(AppSettings.getInstance().preferences, "setting_resume_status_open", isValue8);
            ViewUtils.setSelectedRecursive(resumeStatusSwitch, isValue8);
            MainThreadBus.getInstance().post(new ResumeStatusEvent());
        } else if (id == R.id.recent_play_on_page_switch) {
            // Default true, as in bindViews. After storing, it posts TabIndicatorHelper(9) on
            // MainThreadBus so the home page can react to the change.
            boolean isValue9 = (!AppSettings.getInstance().preferences.getBoolean( "show_recent_on_home", true));
            StringUtils.putBoolean(AppSettings.getInstance().preferences, "show_recent_on_home", isValue9);
            ViewUtils.setSelectedRecursive(recentPlayOnPageSwitch, isValue9);
            MainThreadBus.getInstance().post(new TabIndicatorHelper(9));
        } else if (id == R.id.auto_play_switch) {
            // Only the preference and the switch change; no event is posted for auto play.
            boolean isValue10 = (!AppSettings.getInstance().preferences.getBoolean( "setting_auto_play_next", true));
            StringUtils.putBoolean(AppSettings.getInstance().preferences, "setting_auto_play_next", isValue10);
            ViewUtils.setSelectedRecursive(autoPlaySwitch, isValue10);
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
        View findViewById = appWallLayout.getChildAt(0).findViewById(R.id.setting_appwall_ad);
        View findViewById2 = appWallLayout.getChildAt(1).findViewById(R.id.setting_appwall_ad);
        // Icons are swapped only when both children hold ImageViews. StringUtils.isDarkMode
        // picks the white drawable or the default one.
        if ((findViewById instanceof ImageView) && (findViewById2 instanceof ImageView)) {
            if (StringUtils.isDarkMode()) {
                ((ImageView) findViewById).setImageResource(R.drawable.video_item_ad_white);
                ((ImageView) findViewById2).setImageResource(R.drawable.video_item_ad_white);
            } else {
                ((ImageView) findViewById).setImageResource(R.drawable.item_ad);
                ((ImageView) findViewById2).setImageResource(R.drawable.item_ad);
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
