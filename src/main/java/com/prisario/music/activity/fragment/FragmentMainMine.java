/*
 * Builds the "mine" page of the player: a scrollable list of rows that open screens, toggle
 * preferences or show a feature ad before acting, plus live labels for library counts, the sleep
 * timer and the current equalizer effect. Counts flow in two passes: initViews first shows the
 * values kept in a shared ObjectSlots model, then starts a background task; prepareData computes
 * fresh numbers into a four-slot ValueHolder and onDataLoaded writes each set slot to both its
 * title view and the model. The fragment subscribes to the sleep timer and the event bus in
 * initViews and must drop both subscriptions in onDestroy. Scroll position survives recreation as
 * a ratio of the content height.
 */
package com.prisario.music.activity.fragment;

import app.ads.CallbackDispatcher;

import app.callbacks.SettingsDelegate;

import app.task.ServiceTask;
import app.task.MusicUtils;
import app.task.TickListener;
import app.task.SleepTimer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import audio.mp3.music.player.R;

import app.listeners.NavigationClickListener;

import com.prisario.appwall.display.GiftActivity;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivityFeedback;
import com.prisario.music.activity.ActivitySelectLanguage;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.SelectBox;
import com.lb.library.AndroidUtil;

import app.music.list.MineMenuAction;
import app.music.list.ScrollToRatioRunnable;

import app.update.AppUpdateHelper;

import bus.Subscribe;

import livedata.ObjectSlots;

import app.core2.ViewUtils;

import app.media.MediaItemStore;

import equalizer.AppContext;
import equalizer.EffectChangedEvent;
import equalizer.EffectManager;

import app.settings.MusicPreferences;

import data.model.IntPair;

import app.equalizer2.EffectHolder;

import app.model.BooleanHolder;
import app.model.BillingChangedEvent;

import model.ValueHolder;

import app.db.TabManager;

import base.BaseActivity;

import app.music.data.MusicStore;

import app.settings.AppHelper;

import app.theme.ThemeProvider;

import app.loader.AppUtils;

import app.events.MainThreadBus;

import tint.ImageTint;

/**
 * Acts as its own click listener for every row and as the sleep timer's tick listener, so onClick
 * and onTick are the entry points for user and timer updates.
 */
public class FragmentMainMine extends BaseFragment implements View.OnClickListener, TickListener {

    public TextView sleepDes, equalizerDes;

    public View updateNewFlag;
    public ScrollView scrollView;
    public TextView musicTitle, albumTitle, artistTitle, videoTitle;
    public SelectBox hideUpdateBox;
    /**
     * Holds the last known counts by slot (0 music, 1 album, 2 artist, 3 video), so a rebuilt view
     * can show them before the background refresh ends.
     */
    public ObjectSlots countModel;
    public View hotAppItem;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_main_mine;
    }

    /**
     * Compares arg against the task names this fragment passes to executeInBackground: the
     * all-counts task fills every slot, the recent-play task only slots 0 to 2 and the video task
     * only slot 3, so a partial refresh leaves the other slots unwritten.
     */
    @Override
    public final Object prepareData(Object arg) {
        ValueHolder holder = new ValueHolder(4);
        Object[] values = holder.values;
        if ("RefreshAllCountTask".equals(arg) || "RefreshRecentPlayTask".equals(arg)) {
            values[0] = MusicStore.getInstance().countSongs(-1);
            values[1] = MusicStore.getInstance().countSongs(-5);
            values[2] = MusicStore.getInstance().countSongs(-4);
        }
        if ("RefreshAllCountTask".equals(arg) || "RefreshVideoCountTask".equals(arg)) {
            // countItems gives 0 when the count query returns nothing.
            values[3] = MediaItemStore.countItems();
        }
        return holder;
    }

    @Override
    public final void onViewReady(View view) {
    }

    @Override
    public final void initViews(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        Toolbar toolbar = contentView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu);
        // The numeric arguments to these listener constructors are passed through unchanged; the
        // listeners receive this fragment so they can call back into it.
        toolbar.setNavigationOnClickListener(new NavigationClickListener(31, this));
        toolbar.inflateMenu(R.menu.menu_fragment_local);
        toolbar.setOnMenuItemClickListener(new SettingsDelegate(this)::onMenuItemClick);
        MenuItem search = toolbar.getMenu().findItem(R.id.menu_setting);
        // The settings entry in this shared toolbar menu is hidden here because the page has its
        // own settings row.
        search.setVisible(false);
        View vipItem = toolbar.getMenu().findItem(R.id.menu_theme).getActionView();
        vipItem.findViewById(R.id.vip_menu_icon).setOnClickListener(new NavigationClickListener(27, this));
        contentView.findViewById(R.id.mine_item_theme).setOnClickListener(this);
        contentView.findViewById(R.id.mine_item_scan).setOnClickListener(this);
        contentView.findViewById(R.id.mine_item_widget).setOnClickListener(this);
        contentView.findViewById(R.id.mine_item_library).setOnClickListener(this);
        contentView.findViewById(R.id.mine_item_equalizer).setOnClickListener(this);
        contentView.findViewById(R.id.mine_item_sleep).setOnClickListener(this);
        contentView.findViewById(R.id.mine_item_hidden_folder).setOnClickListener(this);
        contentView.findViewById(R.id.mine_item_drive_mode).setOnClickListener(this);
        contentView.findViewById(R.id.mine_item_setting).setOnClickListener(this);
        contentView.findViewById(R.id.mine_item_hide_update).setOnClickListener(this);
        contentView.findViewById(R.id.mine_item_check_update).setOnClickListener(this);
        contentView.findViewById(R.id.mine_item_use_english).setOnClickListener(this);
        contentView.findViewById(R.id.mine_item_rate).setOnClickListener(this);
        contentView.findViewById(R.id.mine_item_feedback).setOnClickListener(this);
        contentView.findViewById(R.id.mine_item_quit).setOnClickListener(this);
        hotAppItem = contentView.findViewById(R.id.mine_item_hot_app);
        // Visibility follows AppUtils.enabled; onEventReceived reapplies the same rule when
        // a BillingChangedEvent arrives.
        hotAppItem.setVisibility(AppUtils.enabled ? View.VISIBLE : View.GONE);
        hotAppItem.setOnClickListener(this);
        BaseActivity activity = baseActivity;
        Application application = activity.getApplication();
        // Scoped to the activity's ViewModelStore rather than the fragment's, so the counts
        // outlive this fragment's view and are read back below.
        countModel = new ViewModelProvider(activity.getViewModelStore(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(ObjectSlots.class);

        scrollView = contentView.findViewById(R.id.mine_scroll_view);
        // The ratio is applied in a posted runnable so it runs after layout, when the ScrollView's
        // child has its real height; onSaveInstanceState stores it.
        if (savedInstanceState != null) {
            float ratio = savedInstanceState.getFloat("scrollPercent", 0f);
            scrollView.post(new ScrollToRatioRunnable(this, ratio));
        }

        contentView.findViewById(R.id.mine_item_music).setOnClickListener(this);
        contentView.findViewById(R.id.mine_item_album).setOnClickListener(this);
        contentView.findViewById(R.id.mine_item_artist).setOnClickListener(this);
        contentView.findViewById(R.id.mine_item_video).setOnClickListener(this);
        musicTitle = contentView.findViewById(R.id.mine_item_music_title);
        albumTitle = contentView.findViewById(R.id.mine_item_album_title);
        artistTitle = contentView.findViewById(R.id.mine_item_artist_title);
        videoTitle = contentView.findViewById(R.id.mine_item_video_title);
        hideUpdateBox = contentView.findViewById(R.id.mine_item_hide_update_box);
        hideUpdateBox.setOnClickListener(this);
        updateNewFlag = contentView.findViewById(R.id.mine_item_update_new_flag);
        // The new-update flag starts hidden; checkForNews reports back through the dispatcher,
        // which may reveal it later.
        updateNewFlag.setVisibility(View.GONE);
        AppUpdateHelper.getInstance().checkForNews(baseActivity, new CallbackDispatcher(17, this));
        sleepDes = contentView.findViewById(R.id.mine_item_sleep_des);
        equalizerDes = contentView.findViewById(R.id.mine_item_equalizer_des);
        SleepTimer.getInstance().addListener(this);
        // Renders the timer's current state at once instead of waiting for the first tick, which
        // may not come if the timer is idle.
        onTick(SleepTimer.getInstance().state, SleepTimer.getInstance().getRemainingMillis());
        boolean hiddenFolderShow = MusicPreferences.getInstance2().getBooleanPref("show_hidden_folders", true);
        // Reuses the event handlers with locally built events so the hidden-folder row and
        // equalizer label match the stored settings before any real event arrives.
        onEventReceived(new BooleanHolder(hiddenFolderShow));
        onEqualizerChanged(new EffectChangedEvent(true, false, false, false));
        // Registered last, after every view these handlers touch has been bound.
        MainThreadBus.getInstance().register(this);
        // Show the last known counts right away, then refresh them in the background
        ValueHolder cached = new ValueHolder(4);
        Object[] slots = countModel.slots;
        // Copies at most four slots and none when the model has no array yet; a shorter array
        // leaves the rest of the cached holder unset.
        int count = Math.min(4, slots == null ? 0 : slots.length);
        for (int i = 0; i < count; i++) {
            cached.values[i] = countModel.slots[i];
        }
        onDataLoaded("RefreshAllCountTask", cached);
        executeInBackground("RefreshAllCountTask");
    }

    /**
     * Only slots for which isSet is true are applied, so a recent-play result never overwrites the
     * video title; a null count in a set slot is shown as 0.
     */
    @Override
    public final void onDataLoaded(Object taskKey, Object result) {
        ValueHolder holder = (ValueHolder) result;
        Object[] values = holder.values;
        if (holder.isSet(0)) {
            // The model is updated alongside the view so the next rebuild starts from these
            // numbers.
            countModel.putAt(0, values[0]);
            musicTitle.setText(String.valueOf(values[0] == null ? 0 : values[0]));
        }
        if (holder.isSet(1)) {
            countModel.putAt(1, values[1]);
            albumTitle.setText(String.valueOf(values[1] == null ? 0 : values[1]));
        }
        if (holder.isSet(2)) {
            countModel.putAt(2, values[2]);
            artistTitle.setText(String.valueOf(values[2] == null ? 0 : values[2]));
        }
        if (holder.isSet(3)) {
            countModel.putAt(3, values[3]);
            videoTitle.setText(String.valueOf(values[3] == null ? 0 : values[3]));
        }
    }

    @Override
    public final void onTick(int state, long totalMillis) {
        switch (state) {
            case 0:
                sleepDes.setVisibility(View.VISIBLE);
                sleepDes.setText(MusicUtils.formatDuration(totalMillis));
                break;
            case 1:
                sleepDes.setVisibility(View.VISIBLE);
                int operation = MusicPreferences.getInstance2().getAfterTimerOperation();
                if (operation == 0) {
                    sleepDes.setText(R.string.sleep_end_stop);
                } else {
                    sleepDes.setText(R.string.sleep_end_exit);
                }
                break;
            case 2:
                sleepDes.setText("");
                sleepDes.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final void onClick(View v) {
        // Most rows go through AppHelper.showFeatureAd with a MineMenuAction holding a distinct
        // request code, and that action decides what opens afterwards; the codes here are 0 and 5
        // to 10, and the count rows use 1 to 4.
        if (v.getId() == R.id.mine_item_theme) {
            int requestCode = 0;
            AppHelper.showFeatureAd(baseActivity, new MineMenuAction(this, requestCode));
        } else if (v.getId() == R.id.mine_item_scan) {
            ScanMusicActivity.open(baseActivity, true);
        } else if (v.getId() == R.id.mine_item_widget) {
            int requestCode = 5;
            AppHelper.showFeatureAd(baseActivity, new MineMenuAction(this, requestCode));
        } else if (v.getId() == R.id.mine_item_library) {
            int requestCode = 6;
            AppHelper.showFeatureAd(baseActivity, new MineMenuAction(this, requestCode));
        } else if (v.getId() == R.id.mine_item_equalizer) {
            AndroidUtil.start(baseActivity, ActivityEqualizer.class);
        } else if (v.getId() == R.id.mine_item_sleep) {
            // Debounced so a quick double tap on the sleep row does not start two flows.
            if (ViewUtils.checkDebounce()) {
                int requestCode = 7;
                AppHelper.showFeatureAd(baseActivity, new MineMenuAction(this, requestCode));
            }
        } else if (v.getId() == R.id.mine_item_hidden_folder) {
            int requestCode = 8;
            AppHelper.showFeatureAd(baseActivity, new MineMenuAction(this, requestCode));
        } else if (v.getId() == R.id.mine_item_drive_mode) {
            int requestCode = 9;
            AppHelper.showFeatureAd(baseActivity, new MineMenuAction(this, requestCode));
        } else if (v.getId() == R.id.mine_item_setting) {
            int requestCode = 10;
            AppHelper.showFeatureAd(baseActivity, new MineMenuAction(this, requestCode));
        } else if (v.getId() == R.id.mine_item_use_english) {
            Activity activity = baseActivity;
            // Started from the hosting activity with request code 13, so the result goes to the
            // activity rather than to this fragment.
            activity.startActivityForResult(new Intent(activity, ActivitySelectLanguage.class), 13);
        } else if (v.getId() == R.id.mine_item_hot_app) {
            TabManager.getInstance();
            GiftActivity.start(baseActivity);
        } else if (v.getId() == R.id.mine_item_rate) {
            AppHelper.showConsentDialog(baseActivity);
        } else if (v.getId() == R.id.mine_item_quit) {
            AppHelper.showAdConsent(baseActivity, new ServiceTask(3));
        } else if (v.getId() == R.id.mine_item_hide_update || v.getId() == R.id.mine_item_hide_update_box) {
            // The row and its check box toggle the same state; the new selection is stored at once
            // under the key that onResume reads back.
            boolean hide = !hideUpdateBox.isSelected();
            hideUpdateBox.setSelected(hide);
            AppUpdateHelper.getInstance().preferences.putBooleanPref("KEY_HIDE_UPDATE_REMINDER", hide);
        } else if (v.getId() == R.id.mine_item_check_update) {
            AppUpdateHelper.getInstance().checkForUpdate(baseActivity);
        } else if (v.getId() == R.id.mine_item_feedback) {
            ViewUtils.startActivitySafely(baseActivity, new Intent(baseActivity, ActivityFeedback.class));
        } else if (v.getId() == R.id.mine_item_music) {
            AppHelper.showFeatureAd(baseActivity, new MineMenuAction(this, 1));
        } else if (v.getId() == R.id.mine_item_album) {
            AppHelper.showFeatureAd(baseActivity, new MineMenuAction(this, 2));
        } else if (v.getId() == R.id.mine_item_artist) {
            AppHelper.showFeatureAd(baseActivity, new MineMenuAction(this, 3));
        } else if (v.getId() == R.id.mine_item_video) {
            AppHelper.showFeatureAd(baseActivity, new MineMenuAction(this, 4));
        }
    }

    @Subscribe
    public void onEqualizerChanged(EffectChangedEvent event) {
        EffectManager effectManager = AppContext.getInstance().effectManager;
        if (event.nameChanged || event.enableChanged) {
            if (AppContext.getInstance().isEffectEnabled()) {
                equalizerDes.setText(effectManager.currentEffect.getDisplayName(baseActivity));
            } else {
                equalizerDes.setText("");
            }
        }
    }

    @Subscribe
    public void onVideoListChanged(IntPair unused) {
        executeInBackground("RefreshVideoCountTask");
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object obj, View view) {
        if ("itemTextExtraColor".equals(obj)) {
            // Secondary text and icons get a half-transparent tint, alpha 0x80 (128 of 255) white
            // on dark themes and 0x66 (102 of 255, about 40 percent) black on light ones.
            int colorTextExtra = Color.argb(0x80, 0xFF, 0xFF, 0xFF);
            if (theme.isLightTheme()) {
                colorTextExtra = Color.argb(0x66, 0x0, 0x0, 0x0);
            }
            if (view instanceof ImageView) {
                ImageTint.setTintColor(((ImageView) view), ColorStateList.valueOf(colorTextExtra));
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(colorTextExtra);
            }
            return true;
        } else if ("itemDividerColor".equals(obj)) {
            // Dividers use alpha 0x0D, about 5 percent, in black on light themes and white
            // otherwise.
            int color = Color.argb(0x0D, 0x0, 0x0, 0x0);
            if (!theme.isLightTheme()) {
                color = Color.argb(0x0D, 0xFF, 0xFF, 0xFF);
            }
            view.setBackgroundColor(color);
            return true;
        } else if ("groupBackground".equals(obj)) {
            int color = Color.argb(0x0D, 0x0, 0x0, 0x0);
            // Group cards are faint rounded rectangles: about 5 percent black, or about 2 percent
            // white (alpha 0x06) in dark mode, with the corner size read from the
            // mine_group_corner dimension.
            if (theme.isDarkMode()) {
                color = Color.argb(0x06, 0xFF, 0xFF, 0xFF);
            }
            int dimenOffset = ViewUtils.getDimenOffset(baseActivity, R.dimen.mine_group_corner);
            view.setBackground(ViewUtils.makeRoundRect(color, dimenOffset));
            return true;
        }
        return false;
    }

    @Override
    public final void onDestroy() {
        // Undoes both subscriptions made in initViews; without this the bus and the timer would
        // keep calling into views of a destroyed fragment.
        MainThreadBus.getInstance().unregister(this);
        SleepTimer.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public final void onEventReceived(Object event) {
        // The contentView check lets a folder event arriving without a view be ignored; the
        // hidden-folder row is shown only when the event's flag (show hidden folders) is set.
        if (event instanceof BooleanHolder && contentView != null) {
            BooleanHolder folderEvent = (BooleanHolder) event;
            View view = contentView.findViewById(R.id.mine_item_hidden_folder);
            ViewUtils.setGoneOrVisible(view, !folderEvent.getFlag());
        } else if (event instanceof EffectHolder) {
            onEqualizerChanged(new EffectChangedEvent(true, false, false, false));
        } else if (event instanceof BillingChangedEvent) {
            hotAppItem.setVisibility(!AppUtils.enabled ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Skipped while the box is not yet bound; otherwise it resyncs the box with the stored
        // preference, which may have changed on another screen.
        if (hideUpdateBox != null) {
            hideUpdateBox.setSelected(AppUpdateHelper.getInstance().preferences
                    .getBooleanPref("KEY_HIDE_UPDATE_REMINDER", false));
        }
    }

    @Override
    public final void onDataRefresh() {
        // Refreshes only the music, album and artist counts, leaving the video count as it is.
        executeInBackground("RefreshRecentPlayTask");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Stores the bottom edge of the visible area as a fraction of the content height: with
        // scrollY 300, a 700 pixel viewport and 2000 pixels of content, the ratio is (300 + 700) /
        // 2000 = 0.5.
        if (scrollView != null) {
            int currentY = scrollView.getScrollY();
            int height = scrollView.getHeight();
            int range = scrollView.getChildAt(0).getHeight();
            // Skipped for empty content so the division never uses a zero height; nothing is saved
            // in that case and initViews then has no ratio to restore.
            if (range > 0) {
                float percent = (float) (currentY + height) / range;
                outState.putFloat("scrollPercent", percent);
            }
        }
    }

}
