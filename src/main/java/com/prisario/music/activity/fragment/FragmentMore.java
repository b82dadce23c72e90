/*
 * Drives the side menu. initViews finds the menu rows and routes every click to onClick, then
 * reads the current state from SleepTimer, preferences and the effect manager so the labels are
 * right before any event arrives. After that, three channels keep the labels current: SleepTimer
 * ticks go to onTick, EventBus posts go to onEqualizerChanged, and onEventReceived handles
 * effect-selection and sidebar-refresh events. initViews registers with SleepTimer, EventBus and a
 * list on the drawer layout, and tearDownView undoes all three, so the two methods must stay paired.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.base.BaseActivity;
import app.core2.ViewUtils;
import app.db.TabManager;
import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;
import app.loader.AppUtils;
import app.music.list.MoreDriveWarningClickListener;
import app.settings.AppHelper;
import app.settings.MusicPreferences;
import app.task.ActionTask;
import app.task.MusicUtils;
import app.task.SleepTimer;
import app.task.StartupTask;
import app.task.TickListener;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import audio.mp3.music.player.R;

import com.prisario.appwall.AppWallAnimLayout;
import com.prisario.appwall.display.GiftActivity;
import com.prisario.music.activity.ActivityDriveMode;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivityFeedback;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.dialog.DialogSleep;
import com.prisario.music.dialog.DialogSleepAfter;
import com.lb.library.AndroidUtil;

import app.events.MainThreadBus;
import app.equalizer2.EffectHolder;
import equalizer.AppContext;
import equalizer.EffectChangedEvent;
import equalizer.EffectManager;
import app.model.BooleanHolder;
import app.model.BillingChangedEvent;
import bus.Subscribe;
import graphics.ColorHelper;
import tint.ImageTint;

import java.util.ArrayList;

/**
 * 左侧列表的fragment
 */
public class FragmentMore extends BaseFragment implements View.OnClickListener, TickListener, DrawerLayout.DrawerListener {
    /**
     * equalizerTips shows the selected effect's display name, or empty text when effects are off.
     * sleepSurplusTime shows the timer text written by onTick.
     */
    public TextView equalizerTips, sleepSurplusTime;
    public ImageView appwallFlag;
    public ImageView albumImage;
    public AppWallAnimLayout prinoLia;
    public View giftItem;
    /**
     * Set only when the host activity is a MainActivity and null otherwise, which is why tearDownView checks
     * it before use.
     */
    public DrawerLayout drawerLayout;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_more;
    }

    @Override
    public final void initViews(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        prinoLia = contentView.findViewById(R.id.sliding_gift_wall);
        // Visibility follows AppUtils.enabled here and is read again on every BillingChangedEvent,
        // so the wall and the gift row stay in step.
        prinoLia.setVisibility(AppUtils.enabled ? View.VISIBLE : View.GONE);
        Object host = baseActivity;
        if (host instanceof MainActivity) {
            drawerLayout = ((MainActivity) host).getDrawerLayout();
            // The fragment listens to the drawer; tearDownView removes it again.
            drawerLayout.addDrawerListener(this);
        }
        albumImage = contentView.findViewById(R.id.sliding_album);
        contentView.findViewById(R.id.sliding_menu_theme).setOnClickListener(this);
        contentView.findViewById(R.id.slidingmenu_equalizer).setOnClickListener(this);
        contentView.findViewById(R.id.slidingmenu_drive_mode).setOnClickListener(this);
        contentView.findViewById(R.id.slidingmenu_sleep).setOnClickListener(this);
        contentView.findViewById(R.id.slidingmenu_scan).setOnClickListener(this);
        contentView.findViewById(R.id.slidingmenu_widget).setOnClickListener(this);
        contentView.findViewById(R.id.slidingmenu_setting).setOnClickListener(this);
        contentView.findViewById(R.id.slidingmenu_feedback).setOnClickListener(this);
        contentView.findViewById(R.id.slidingmenu_quit).setOnClickListener(this);
        giftItem = contentView.findViewById(R.id.slidingmenu_gift);
        giftItem.setVisibility(AppUtils.enabled ? View.VISIBLE : View.GONE);
        giftItem.setOnClickListener(this);
        appwallFlag = contentView.findViewById(R.id.appwall_item_flag);
        sleepSurplusTime = contentView.findViewById(R.id.slidingmenu_sleep_surplus_time);
        equalizerTips = contentView.findViewById(R.id.sliding_menu_equalizer_tips);
        // The listener is registered first, and then onTick runs once with the current state and
        // remaining time, so the label is filled before the first real tick.
        SleepTimer.getInstance().addListener(this);
        onTick(SleepTimer.getInstance().state, SleepTimer.getInstance().getRemainingMillis());
        boolean enabled = MusicPreferences.getInstance2().getBooleanPref("show_hidden_folders", true);
        onEventReceived(new BooleanHolder(enabled));
        // Runs onEqualizerChanged once with a constructed event. That method writes text only when
        // the event's enableChanged or nameChanged flag is set.
        onEqualizerChanged(new EffectChangedEvent(true, false, false, false));
        // Registration comes last, after equalizerTips has been found, because the subscriber
        // methods write to it.
        MainThreadBus.getInstance().register(this);
    }

    @Override
    public final void onThemeChanged(ThemeProvider theme) {
        super.onThemeChanged(theme);
        if (appwallFlag != null) {
            ImageTint.applyTint(appwallFlag, ColorStateList.valueOf(ColorHelper.withAlpha(theme.isLightTheme() ? Color.BLACK : Color.WHITE, 141)));
        }
        if (albumImage != null) {
            albumImage.setImageResource(theme.isLightTheme() ? R.drawable.default_album_sliding_white : R.drawable.default_album_sliding);
        }
    }

    @Override
    public final void onTick(int state, long remainingMillis) {
        // State 0 shows the remaining time, state 1 shows an end message, and state 2 clears the
        // label. Any other state leaves the text unchanged.
        switch (state) {
            case 2:
                sleepSurplusTime.setText("");
                break;
            case 0:
                sleepSurplusTime.setText(MusicUtils.formatDuration(remainingMillis));
                break;
            case 1:
                // An after-timer operation of 0 selects the stop message, and any other value
                // selects the exit message.
                int type = MusicPreferences.getInstance2().getAfterTimerOperation();
                if (type == 0) {
                    sleepSurplusTime.setText(R.string.sleep_end_stop);
                } else {
                    sleepSurplusTime.setText(R.string.sleep_end_exit);
                }
                break;
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sliding_menu_theme) {
            AndroidUtil.start(baseActivity, ActivityTheme.class);
        } else if (id == R.id.slidingmenu_equalizer) {
            AndroidUtil.start(baseActivity, ActivityEqualizer.class);
        } else if (id == R.id.slidingmenu_drive_mode) {
            // While preference_drive_warning is true (the default), a reminder dialog is shown
            // instead of opening ActivityDriveMode directly. Each button listener gets the same
            // config, with index 0 for OK and 1 for cancel.
            boolean isShow = MusicPreferences.getInstance2().getBooleanPref("preference_drive_warning", true);
            if (isShow) {
                // The dialog is built only when ViewUtils.checkDebounce() returns true, so a
                // rejected tap does nothing.
                if (ViewUtils.checkDebounce()) {
                    // The view is inflated without a parent because it becomes the dialog's custom
                    // view. It is themed before the dialog is shown.
                    View customView = ((BaseActivity) baseActivity).getLayoutInflater().inflate(R.layout.layout_drive_remind, null);
                    ThemeManager.getInstance().applyTheme(customView);
                    MaterialDialogConfig config = AppHelper.createMaterialDialogConfig(baseActivity);
                    config.customView = customView;
                    config.positiveText = getString(R.string.ok).toUpperCase();
                    config.positiveListener = new MoreDriveWarningClickListener(this, config, 0);
                    config.negativeText = getString(R.string.cancel).toUpperCase();
                    config.negativeListener = new MoreDriveWarningClickListener(this, config, 1);
                    StyledDialog.showMaterial(baseActivity, config);
                }
            } else {
                AndroidUtil.start(baseActivity, ActivityDriveMode.class);
            }
        } else if (id == R.id.slidingmenu_sleep) {
            if (ViewUtils.checkDebounce()) {
                // Timer state 0 opens DialogSleepAfter, and any other state opens DialogSleep.
                if (SleepTimer.getInstance().state == 0) {
                    new DialogSleepAfter().show(((BaseActivity) baseActivity).getSupportFragmentManager(), null);
                } else {
                    new DialogSleep().show(((BaseActivity) baseActivity).getSupportFragmentManager(), null);
                }
            }
        } else if (id == R.id.slidingmenu_scan) {
            ScanMusicActivity.open(baseActivity, true);
        } else if (id == R.id.slidingmenu_widget) {
            // The widget action does not run directly. It is handed to showFeatureAd as an
            // ActionTask that holds this fragment.
            AppHelper.showFeatureAd(baseActivity, new ActionTask(28, this));
        } else if (id == R.id.slidingmenu_gift) {
            TabManager.getInstance();
            GiftActivity.open(baseActivity);
        } else if (id == R.id.slidingmenu_setting) {
            AndroidUtil.start(baseActivity, SettingActivity.class);
        } else if (id == R.id.slidingmenu_feedback) {
            ViewUtils.startActivitySafely(baseActivity, new Intent(baseActivity, ActivityFeedback.class));
        } else if (id == R.id.slidingmenu_quit) {
            // Quitting goes through showAdConsent with a StartupTask rather than finishing the
            // activity here.
            AppHelper.showAdConsent(baseActivity, new StartupTask(5));
        }
    }

    @Subscribe
    public void onEqualizerChanged(EffectChangedEvent event) {
        EffectManager effectManager = AppContext.getInstance().effectManager;
        if (event.enableChanged || event.nameChanged) {
            if (AppContext.getInstance().isEffectEnabled()) {
                equalizerTips.setText(effectManager.currentEffect.getDisplayName(baseActivity));
            } else {
                equalizerTips.setText("");
            }
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object obj, View view) {
        // Only views tagged "dividerLine" are handled here, and they get a light or dark
        // background depending on the theme. For every other tag the method returns false.
        if ("dividerLine".equals(obj)) {
            view.setBackgroundColor(theme.isLightTheme() ? 0x0D000000 : 0x0DFFFFFF);
            return true;
        }
        return false;
    }

    @Override
    public final void tearDownView() {
        // Undoes each registration made in initViews before the superclass tearDownView runs.
        MainThreadBus.getInstance().unregister(this);
        SleepTimer.getInstance().removeListener(this);
        if (drawerLayout != null) {
            drawerLayout.removeDrawerListener(this);
        }
        super.tearDownView();
    }

    @Override
    public final void onEventReceived(Object event) {
        if (event instanceof EffectHolder) {
            if (AppContext.getInstance().isEffectEnabled()) {
                EffectManager effectManager = AppContext.getInstance().effectManager;
                equalizerTips.setText(effectManager.currentEffect.getDisplayName(baseActivity));
            } else {
                equalizerTips.setText("");
            }
        } else if (event instanceof BillingChangedEvent) {
            prinoLia.setVisibility(AppUtils.enabled ? View.VISIBLE : View.GONE);
            giftItem.setVisibility(AppUtils.enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        // Each opening of the side menu turns the app wall to its next page.
        prinoLia.showNext();
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }
}
