/*
 * Builds the top-level settings screen. It wires rows to sub-setting screens, sharing, feedback,
 * update checks and language selection, and keeps a few indicators current. initView binds the
 * views and registers this activity as click handler, app-wall listener and update-check callback.
 * onResume refreshes the battery-optimization row and the language summary each time the screen
 * comes back, while onDataChanged, onResult and onDataChanged2 push later changes into views that
 * initView stored in fields. The scroll position survives recreation as a fraction saved in
 * onSaveInstanceState and restored in initView, and several features appear only when
 * ActivityDialogs.enabled is set.
 */
package com.prisario.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.video.CustomVideoSettingsActivity;
import com.prisario.music.view.PreferenceItemView;
import com.prisario.music.view.SelectBox;
import com.lb.library.AndroidUtil;
import com.lb.library.translucent.TranslucentBarLinearLayout;

import app.config.ActivityDialogs;

import dialog.CommonBaseDialog;
import dialog.MessageDialog2;

import app.model.BooleanHolder;

import app.color.AdHelper;
import app.settings.AppHelper;
import app.color.DialogFactory;
import app.color.LocaleUtils;
import app.color.MusicPreferences;

import java.util.Locale;

import locale.LanguageHelper;

import res.DrawableLoader;

import app.update2.UpdateCheckCallback;
import app.update2.UpdateFlag;
import app.update2.UpdateManager;

import app.util4.AppUtils;
import app.util4.FeatureUtil;
import app.util4.StatusBarUtil;
import app.util4.ToastUtil;
import app.util4.ViewUtils;

import app.wall2.AppWallManager;

import app.wall.AppWallDataSource;

public class SettingActivity extends BaseActivity implements View.OnClickListener, UpdateCheckCallback, AppWallDataSource.DataChangeListener {
    /** The shared zero that the settings dialogs' listeners read. */
    public static final int defaultValue = 0;
    private PreferenceItemView languagePreference;
    private SelectBox hideUpdateCheckbox;
    private View checkUpdateNotifyView;
    private PreferenceItemView keepAlivePreference;
    private View keepAliveLayout;
    private View hiddenFolderView;
    private TextView hotAppCountView;
    /**
     * Read in onSaveInstanceState, so it must be bound in initView before any state is saved.
     */
    public ScrollView scrollView;
    /**
     * Set when the user accepts the battery-optimization dialog so the next onResume can report
     * success once; onResume clears it so later resumes stay silent.
     */
    private boolean waitingPermissionReturn;

    /**
     * Asks the user to exempt the app from battery optimization. The positive button closes all
     * open dialogs, marks waitingPermissionReturn and launches the system request. If the request
     * cannot be started a failure toast appears; success is reported only from onResume after the
     * user returns.
     */
    private void showAvoidStopDialog() {
        MessageDialog2.MessageBuilder message = DialogFactory.createMaterialDialog(this);
        message.title = getString(R.string.avoid_stop_title);
        message.message = getString(R.string.avoid_stop_content);
        message.positiveText = getString(R.string.grant_permission);
        message.negativeText = getString(R.string.cancel);
        message.positiveListener = (dialogInterface, which) -> {
            final Activity activity = this;
            CommonBaseDialog.dismissAll();
            waitingPermissionReturn = true;
            if (!AppHelper.requestIgnoreBatteryOptimization(activity)) {
                ToastUtil.show(activity, R.string.open_permission_failed);
            }
        };
        MessageDialog2.display(this, message);
    }

    @Override
    public boolean isImmersive() {
        // Immersive layout, the toolbar menu, the suppressed navigation-bar padding and the
        // hot-app row all follow this same flag.
        return ActivityDialogs.enabled;
    }


    @Override
    protected void initView(View contentView,Bundle savedInstanceState) {

        StatusBarUtil.setViewStatusBarPadding(contentView.findViewById(R.id.status_bar_space));
        ((TranslucentBarLinearLayout) findViewById(R.id.skin_layout)).setAllowNavigationBarPadding(!ActivityDialogs.enabled);

        Toolbar toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.settings);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (ActivityDialogs.enabled) {
            toolbar.inflateMenu(R.menu.menu_activity_setting);
        }

        scrollView = (ScrollView) findViewById(R.id.setting_scroll_view);
        // Restoring runs only on recreation and is posted because the view heights are still zero
        // until the first layout pass.
        if (savedInstanceState != null) {
            final float scrollPercent = savedInstanceState.getFloat("scrollPercent", 0);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    int viewHeight = scrollView.getHeight();
                    View view = scrollView.getChildAt(0);
                    int totalHeight = view.getHeight();
                    // Inverts the saved fraction. A saved 0.4 with 3500 px of content and a 700 px
                    // viewport scrolls to 3500*0.4-700 = 700, keeping the same bottom edge in
                    // view. If nothing was saved the fraction is 0, and ScrollView clamps the
                    // negative target to the top.
                    scrollView.scrollTo(0, (int) (totalHeight * scrollPercent - viewHeight));
                }
            });
        }

        hideUpdateCheckbox = (SelectBox) findViewById(R.id.hide_update_checkbox);
        // The checkbox starts from the persisted reminder setting; onClick flips it and writes it
        // back.
        hideUpdateCheckbox.setSelected(UpdateManager.getInstance().isUpdateReminderHidden());


        hotAppCountView = (TextView) findViewById(R.id.preference_hot_app_count);
        int color = 0xFFFE2626;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        // Circular badge behind the hot-app count; onDataChanged sets its text and visibility.
        ViewUtils.setBackground(hotAppCountView, drawable);


        findViewById(R.id.app_setting).setOnClickListener(this);
        findViewById(R.id.audio_setting).setOnClickListener(this);
        findViewById(R.id.video).setOnClickListener(this);
        findViewById(R.id.lyrics).setOnClickListener(this);
        findViewById(R.id.headset).setOnClickListener(this);

        keepAliveLayout = findViewById(R.id.keep_alive_layout);
        keepAlivePreference = (PreferenceItemView) findViewById(R.id.preference_keep_alive_background);
        keepAlivePreference.getTipsView().setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableLoader.getDrawable(this, R.drawable.vector_dot_tip), null);
        // The preference itself is disabled and not clickable so taps reach keepAliveLayout, which
        // onClick handles.
        keepAlivePreference.setClickable(false);
        keepAlivePreference.setEnabled(false);
        keepAliveLayout.setOnClickListener(this);
        // The tip dot shows until the row is first tapped, because onClick stores false under the
        // same key, which defaults to true.
        boolean show = MusicPreferences.getInstance().getBoolean("show_keep_alive_dot", true);
        ViewUtils.setInvisible(keepAlivePreference.getTipsView(), !show);

        languagePreference = (PreferenceItemView) findViewById(R.id.pref_select_language);
        // Disabled so that select_language_layout handles the tap; onResume fills in the summary
        // text.
        languagePreference.setClickable(false);
        languagePreference.setEnabled(false);

        hiddenFolderView = findViewById(R.id.hidden_folder);
        // Uses the same rule as onDataChanged2: the row is shown by default, and the click
        // listener is attached only while the row is visible.
        if (MusicPreferences.getInstance().getBoolean("show_hidden_folders", true)) {
            hiddenFolderView.setVisibility(View.VISIBLE);
            hiddenFolderView.setOnClickListener(this);
        } else {
            hiddenFolderView.setVisibility(View.GONE);
            hiddenFolderView.setOnClickListener(null);
        }

        findViewById(R.id.preference_hide_update_reminder).setOnClickListener(this);
        findViewById(R.id.preference_share).setOnClickListener(this);
        findViewById(R.id.preference_rate_for_us).setOnClickListener(this);
        findViewById(R.id.preference_check_update).setOnClickListener(this);
        findViewById(R.id.preference_feedback).setOnClickListener(this);
        findViewById(R.id.preference_faq).setOnClickListener(this);
        findViewById(R.id.preference_manage_subscription).setOnClickListener(this);

        findViewById(R.id.hide_update_checkbox).setOnClickListener(this);
        findViewById(R.id.select_language_layout).setOnClickListener(this);

        // The screen listens to the app wall only with the flag set. onDataChanged is called at
        // once so the badge shows the current count before any change arrives.
        if (ActivityDialogs.enabled) {
            findViewById(R.id.preference_hot_app).setOnClickListener(this);
            AppWallManager.getInstance().addListener(this);
            onDataChanged();
        } else {
            findViewById(R.id.preference_hot_app).setVisibility(View.GONE);

            View appDivider = findViewById(R.id.preference_hot_app_divider);
            if (appDivider != null) {
                appDivider.setVisibility(View.GONE);
            }
        }

        // Assigned before the check starts because the result arrives in onResult, which toggles
        // this view.
        checkUpdateNotifyView = findViewById(R.id.check_update_notify_view);
        UpdateManager.getInstance().checkUpdateInSettings(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 13 is the request code used when opening the language picker
        if (requestCode == 13 && resultCode == RESULT_OK) {
            LanguageHelper.resetActivityIfLanguageChanged(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id that matches no branch does nothing.
        int i = v.getId();
        if (i == R.id.app_setting) {
            AndroidUtil.start(SettingActivity.this, AppSettingActivity.class);

        } else if (i == R.id.audio_setting) {
            AndroidUtil.start(SettingActivity.this, AudioSettingActivity.class);

        } else if (i == R.id.lyrics) {
            AndroidUtil.start(SettingActivity.this, LyricSettingActivity.class);

        } else if (i == R.id.video) {
            AndroidUtil.start(SettingActivity.this, CustomVideoSettingsActivity.class);

        } else if (i == R.id.hidden_folder) {
            ActivityHiddenFolders.start(this);

        } else if (i == R.id.headset) {
            AndroidUtil.start(SettingActivity.this, HeadsetSettingActivity.class);

        } else if (i == R.id.preference_share) {
            AppUtils.shareApp(this);

        } else if (i == R.id.preference_rate_for_us) {
            AdHelper.showFullScreenAd(this);

        } else if (i == R.id.preference_check_update) {
            UpdateManager.getInstance().checkUpdateWithProgress(this);

        } else if (v.getId() == R.id.preference_hide_update_reminder || v.getId() == R.id.hide_update_checkbox) {
            // The row and the checkbox share one toggle. The new state is the opposite of the
            // checkbox's current selection; it is applied to the checkbox and persisted through
            // UpdateManager.
            boolean hidden = !hideUpdateCheckbox.isSelected();
            hideUpdateCheckbox.setSelected(hidden);
            UpdateManager.getInstance().setUpdateReminderHidden(hidden);
        } else if (v.getId() == R.id.preference_hot_app) {
            AppWallManager.getInstance().openWall(this);
        } else if (v.getId() == R.id.select_language_layout) {
            ActivitySelectLanguage.start(this, 13);
        } else if (v.getId() == R.id.preference_feedback) {
            ActivityFeedback.start(this);
        } else if (v.getId() == R.id.preference_faq) {
            ActivityFaq.start(this);
        } else if (v.getId() == R.id.keep_alive_layout) {
            // When FeatureUtil.isClickAllowed refuses, the tap has no effect at all, and the tip
            // dot is not cleared either.
            if (FeatureUtil.isClickAllowed()) {
                MusicPreferences.getInstance().putBoolean("show_keep_alive_dot", false);
                ViewUtils.setInvisible(keepAlivePreference.getTipsView(), true);

                // If the exemption is already granted only a success toast appears; otherwise the
                // dialog starts the request.
                boolean hasPermission = AppHelper.isBatteryOptimizationIgnored(this);
                if (hasPermission) {
                    ToastUtil.show(this, R.string.succeed);
                } else {
                    showAvoidStopDialog();
                }
            }

        } else if (v.getId() == R.id.preference_manage_subscription) {
            AndroidUtil.start(this, ActivitySubscriptionManager.class);
        }
    }

    @Override
    public void onDataChanged() {
        // A count of 0 hides the badge; any other count is shown as text, so 3 shows "3".
        int count = AppWallManager.getInstance().getGiftTotal();
        hotAppCountView.setText(String.valueOf(count));
        ViewUtils.setInvisible(hotAppCountView, count == 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume so that returning from the system battery screen updates the
        // row, which is gone once the exemption is granted.
        boolean hasPermission = AppHelper.isBatteryOptimizationIgnored(this);
        ViewUtils.setGone(keepAliveLayout, hasPermission);

        // The success toast appears only on the first resume after the dialog launched the
        // request, and only if the exemption was granted; a refusal ends silently.
        if (waitingPermissionReturn) {
            waitingPermissionReturn = false;
            if (hasPermission) {
                ToastUtil.show(this, R.string.succeed);
            }
        }

        String language = MusicPreferences.getInstance().getLocalLanguage();
        String country = MusicPreferences.getInstance().getLocalCountry();
        // An empty stored language means no explicit choice and is shown with the display name of
        // Locale.ROOT; otherwise the stored language and country build the locale.
        if (TextUtils.isEmpty(language)) {
            languagePreference.setSummeryOn(LocaleUtils.getDisplayName(Locale.ROOT));
        } else {
            languagePreference.setSummeryOn(LocaleUtils.getDisplayName(new Locale(language, country)));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in initView so the app wall no longer calls into this
        // activity.
        AppWallManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        int scroll = scrollView.getScrollY();
        int viewHeight = scrollView.getHeight();
        View view = scrollView.getChildAt(0);
        int totalHeight = view.getHeight();

        // Store the position of the visible bottom edge relative to the content height
        if (totalHeight > 0) {
            // Scrolled 600 px with a 1000 px viewport over 4000 px of content saves
            // (600+1000)/4000 = 0.4. Zero content height is skipped to avoid dividing by zero, so
            // initView then reads the default 0.
            outState.putFloat("scrollPercent", (float) (scroll + viewHeight) / totalHeight);
        }
    }

    @Override
    public void onResult(UpdateFlag updateFlag) {
        // The badge beside the check-update row is shown only while the flag reports a pending
        // update.
        ViewUtils.setGone(checkUpdateNotifyView, !updateFlag.getPending());
    }

    @Override
    public void onDataChanged2(Object tag) {
        super.onDataChanged2(tag);
        // Only a BooleanHolder tag makes the screen re-read the hidden-folder preference; the
        // superclass handles other tags.
        if (tag instanceof BooleanHolder) {
            if (MusicPreferences.getInstance().getBoolean("show_hidden_folders", true)) {
                hiddenFolderView.setVisibility(View.VISIBLE);
                hiddenFolderView.setOnClickListener(this);
            } else {
                hiddenFolderView.setVisibility(View.GONE);
                hiddenFolderView.setOnClickListener(null);
            }
        }
    }
}
