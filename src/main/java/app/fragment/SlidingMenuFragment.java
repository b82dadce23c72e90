/*
 * Drives the navigation drawer menu: each row click opens a screen, a dialog or an ad flow, and a
 * few labels show live state. It listens to three sources: SleepTimerManager for the sleep
 * countdown label, MainThreadBus for equalizer events through @Subscribe, and the host
 * DrawerLayout for opening. All three are registered in onViewReady and removed in onDestroyView.
 * onDataChanged2 refreshes the equalizer label for EffectHolder and the gift views' visibility for
 * BillingChangedEvent, and theme changes retint the app-wall flag and swap the album placeholder.
 */
package app.fragment;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import equalizer.AppContext;
import equalizer.EffectChangedEvent;
import equalizer.EffectManager;
import audio.mp3.music.player.R;

import app.color.AdHelper;
import app.color.DialogFactory;
import app.color.MusicPreferences;
import app.config.ActivityDialogs;
import app.config.AppInitializer;
import app.dialog2.SleepTimerDialog;
import app.dialog2.SleepTimerDialog2;
import app.equalizer2.EffectHolder;
import app.events.MainThreadBus;
import app.model.BillingChangedEvent;
import app.model.BooleanHolder;
import app.ui.base.MusicFragment;

import com.prisario.appwall.AppWallAnimLayout;
import com.prisario.music.activity.ActivityDriveMode;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivityFeedback;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.ActivityWidget;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.lb.library.AndroidUtil;

import dialog.CommonBaseDialog;
import dialog.MessageDialog2;

import bus.Subscribe;

import player.SleepTimerManager;
import player.TimeFormatter;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import app.util4.FeatureUtil;

import app.wall2.AppWallManager;

public class SlidingMenuFragment extends MusicFragment implements View.OnClickListener, SleepTimerManager.SleepTimerListener, DrawerLayout.DrawerListener {

    private AppWallAnimLayout appWallLayout;
    private ImageView appWallFlagView;

    private TextView sleepTimeText;
    private TextView equalizerTipsText;

    private ImageView albumImage;
    private DrawerLayout drawerLayout;
    private View giftView;

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        // Views tagged "dividerLine" get alpha 0x0D (13 of 255, about 5 percent) black or white
        // depending on isDark(); any other tag is passed to the superclass.
        if ("dividerLine".equals(tag)) {
            view.setBackgroundColor(theme.isDark() ? 0x0D000000 : 0x0DFFFFFF);
            return true;
        }
        return super.applyTheme(theme, tag, view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more;
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        appWallLayout = view.findViewById(R.id.sliding_gift_wall);
        // The app wall and the gift row both follow ActivityDialogs.enabled, here and again when a
        // BillingChangedEvent arrives.
        appWallLayout.setVisibility(ActivityDialogs.enabled ? View.VISIBLE : View.GONE);
        // The drawer listener is added only under MainActivity; elsewhere drawerLayout stays null,
        // and onDestroyView skips removing it.
        if (activity instanceof MainActivity) {
            drawerLayout = ((MainActivity) activity).getDrawerLayout();
            drawerLayout.addDrawerListener(this);
        }
        albumImage = view.findViewById(R.id.sliding_album);

        // Initialize all views
        view.findViewById(R.id.sliding_menu_theme).setOnClickListener(this);
        view.findViewById(R.id.slidingmenu_equalizer).setOnClickListener(this);
        view.findViewById(R.id.slidingmenu_drive_mode).setOnClickListener(this);
        view.findViewById(R.id.slidingmenu_sleep).setOnClickListener(this);
        view.findViewById(R.id.slidingmenu_scan).setOnClickListener(this);
        view.findViewById(R.id.slidingmenu_widget).setOnClickListener(this);
        view.findViewById(R.id.slidingmenu_setting).setOnClickListener(this);
        view.findViewById(R.id.slidingmenu_feedback).setOnClickListener(this);
        view.findViewById(R.id.slidingmenu_quit).setOnClickListener(this);
        giftView = view.findViewById(R.id.slidingmenu_gift);
        giftView.setVisibility(ActivityDialogs.enabled ? View.VISIBLE : View.GONE);
        giftView.setOnClickListener(this);
        appWallFlagView = view.findViewById(R.id.appwall_item_flag);

        sleepTimeText = view.findViewById(R.id.slidingmenu_sleep_surplus_time);
        equalizerTipsText = view.findViewById(R.id.sliding_menu_equalizer_tips);

        // Initialize data
        refreshData();
        SleepTimerManager.getInstance().addListener(this);
        // After registering, the current timer state is pushed in by hand so the label is right
        // before the manager sends its first callback.
        onStateChanged(SleepTimerManager.getInstance().getState(), SleepTimerManager.getInstance().getRemainingMillis());

        boolean showHiddenFolders = MusicPreferences.getInstance().getBoolean("show_hidden_folders", true);
        // BooleanHolder matches neither branch of this class's onDataChanged2, so only the
        // superclass handles it.
        onDataChanged2(new BooleanHolder(showHiddenFolders));
        // A made-up event fills the equalizer label once at start; onEqualizerChanged updates the
        // label only when the event's nameChanged or enableChanged is set.
        onEqualizerChanged(new EffectChangedEvent(true, false, false, false));
        // Bus registration comes last, after equalizerTipsText and the other views are bound,
        // because the handlers write to them.
        MainThreadBus.getInstance().register(this);
    }

    @Override
    public void onStateChanged(int mode, long surplus) {
        // Mode 0 shows the formatted remaining time and 2 clears the label. Mode 1 shows the stop
        // text when the after-timer operation is 0 and the exit text otherwise. Any other mode
        // leaves the label unchanged.
        switch (mode) {
            case 0:
                sleepTimeText.setText(TimeFormatter.formatDuration(surplus));
                break;
            case 2:
                sleepTimeText.setText("");
                break;
            case 1:
                if (MusicPreferences.getInstance().getAfterTimerOperation() == 0) {
                    sleepTimeText.setText(R.string.sleep_end_stop);
                } else {
                    sleepTimeText.setText(R.string.sleep_end_exit);
                }
                break;
        }
    }

    @Override
    public void onThemeChanged(ColorTheme theme) {
        super.onThemeChanged(theme);
        if (appWallFlagView != null) {
            // Alpha 0x8D is 141 of 255, about 55 percent, applied to solid black or white chosen
            // by isDark().
            ImageViewCompat.setImageTintList(appWallFlagView, ColorStateList.valueOf(ColorUtils.setAlphaComponent(theme.isDark() ? 0xFF000000 : 0xFFFFFFFF, 0x8D)));
        }
        if (albumImage != null) {
            albumImage.setImageResource(theme.isDark() ? R.drawable.default_album_sliding_white : R.drawable.default_album_sliding);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sliding_menu_theme) {
            AndroidUtil.start(getContext(), ActivityTheme.class);
            return;
        }

        if (id == R.id.slidingmenu_sleep) {
            if (!FeatureUtil.isClickAllowed()) {
                return;
            }
            // State 0, the state in which onStateChanged shows a countdown, opens
            // SleepTimerDialog2; any other state opens SleepTimerDialog.
            if (SleepTimerManager.getInstance().getState() == 0) {
                SleepTimerDialog2.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), null);
            } else {
                SleepTimerDialog.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), null);
            }
            return;
        }

        if (id == R.id.slidingmenu_equalizer) {
            AndroidUtil.start(getContext(), ActivityEqualizer.class);
            return;
        }

        if (id == R.id.slidingmenu_drive_mode) {
            // While the drive warning is set, a confirmation dialog opens, but only if clicks are
            // allowed. Its OK button clears the flag, so later clicks go straight to drive mode.
            if (MusicPreferences.getInstance().isDriveWarning()) {
                if (FeatureUtil.isClickAllowed()) {
                    showDriveModeDialog();
                }
            } else {
                AndroidUtil.start(activity, ActivityDriveMode.class);
            }
            return;
        }

        if (id == R.id.slidingmenu_scan) {
            ScanMusicActivity.open(activity, true);
            return;
        }

        if (id == R.id.slidingmenu_widget) {
            // The widget screen is started only from the callback passed to
            // showFeatureAdWithCallback, so it opens only if that helper runs the callback.
            AdHelper.showFeatureAdWithCallback(activity, true, () -> {
                AndroidUtil.start(activity, ActivityWidget.class);
            });
            return;
        }

        if (id == R.id.slidingmenu_setting) {
            AndroidUtil.start(activity, SettingActivity.class);
            return;
        }

        if (id == R.id.slidingmenu_feedback) {
            AndroidUtil.start(activity, ActivityFeedback.class);
            return;
        }

        if (id == R.id.slidingmenu_gift) {
            AppWallManager.getInstance().openWall(activity);
            return;
        }

        if (id == R.id.slidingmenu_quit) {
            // The quit row runs new AppInitializer().startServices() inside the callback given to
            // showRewardAd.
            AdHelper.showRewardAd(activity, new Runnable() {
                @Override
                public void run() {
                    new AppInitializer().startServices();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes each registration made in onViewReady, so no listener keeps the destroyed views
        // alive.
        MainThreadBus.getInstance().unregister(this);
        SleepTimerManager.getInstance().removeListener(this);
        if (drawerLayout != null) {
            drawerLayout.removeDrawerListener(this);
        }

        super.onDestroyView();
    }

    @Override
    public void onDrawerClosed(View arg0) {
    }

    @Override
    public void onDrawerOpened(View arg0) {
        // Every time the drawer opens, the app wall advances with showNext.
        appWallLayout.showNext();
    }

    @Override
    public void onDrawerSlide(View arg0, float arg1) {
    }

    @Override
    public void onDrawerStateChanged(int arg0) {
    }

    @Subscribe
    public void onEqualizerChanged(EffectChangedEvent event) {
        EffectManager effectManager = AppContext.getInstance().effectManager;
        // Events that change neither the name nor the enabled state leave the label as it is.
        if (event.nameChanged || event.enableChanged) {
            if (AppContext.getInstance().isEffectEnabled()) {
                // When effects are enabled, effectManager.currentEffect is expected to be non-null
                // here.
                equalizerTipsText.setText(effectManager.currentEffect.getDisplayName(activity));
            } else {
                equalizerTipsText.setText("");
            }
        }
    }

    @Override
    public void onDataChanged2(Object holder) {
        super.onDataChanged2(holder);
        if (holder instanceof EffectHolder) {
            if (AppContext.getInstance().isEffectEnabled()) {
                EffectManager effectManager = AppContext.getInstance().effectManager;
                equalizerTipsText.setText(effectManager.currentEffect.getDisplayName(activity));
            } else {
                equalizerTipsText.setText("");
            }
        } else if (holder instanceof BillingChangedEvent) {
            appWallLayout.setVisibility(ActivityDialogs.enabled ? View.VISIBLE : View.GONE);
            giftView.setVisibility(ActivityDialogs.enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The content is inflated with no parent and themed before it is passed to the dialog builder.
     */
    private void showDriveModeDialog() {
        View contentView = ((BaseActivity) activity).getLayoutInflater().inflate(R.layout.layout_drive_remind, null);
        ThemeManager.getInstance().applyTheme(contentView);
        MessageDialog2.MessageBuilder builder = DialogFactory.createMaterialDialog(activity);
        builder.contentView = contentView;
        builder.positiveText = getString(R.string.ok).toUpperCase();
        builder.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons close the dialog through dismissForActivityParams with the same
                // builder; only the positive button also clears the warning and starts drive mode.
                CommonBaseDialog.dismissForActivityParams(activity, builder);
                MusicPreferences.getInstance().setDriveWarning(false);
                AndroidUtil.start(activity, ActivityDriveMode.class);
            }
        };
        builder.negativeText = getString(R.string.cancel).toUpperCase();
        builder.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommonBaseDialog.dismissForActivityParams(activity, builder);
            }
        };
        MessageDialog2.display(activity, builder);
    }

}
