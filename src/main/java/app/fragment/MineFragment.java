/*
 * Drives the "mine" page: four count labels for music, albums, artists and videos, plus rows that
 * open feature screens, the sleep timer status, the active equalizer name and an update marker.
 * Counts are loaded off the main thread through loadDataAsync with an action string.
 * loadInBackground fills only the result slots that action asks for, and onDataLoaded copies each
 * filled slot into its label and into the activity-scoped counter, so a recreated view can show
 * the last counts at once. onViewReady registers with MainThreadBus and SleepTimerManager, and
 * onDestroyView removes both, so those two methods must stay paired. The scroll position survives
 * state saving as a fraction of the content height.
 */
package app.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityBillingPurchase;
import com.prisario.music.activity.ActivityDriveMode;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivityFeedback;
import com.prisario.music.activity.ActivityHiddenFolders;
import com.prisario.music.activity.ActivitySearch;
import com.prisario.music.activity.ActivitySelectLanguage;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.ActivityWidget;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.SelectBox;
import com.lb.library.AndroidUtil;

import bus.Subscribe;
import app.events.MainThreadBus;
import app.color.AdHelper;
import app.color.DialogFactory;
import app.color.MusicPreferences;
import app.config.ActivityDialogs;
import app.config.AppInitializer;
import app.executor.MusicDatabase;
import dialog.CommonBaseDialog;
import dialog.MessageDialog2;
import app.dialog2.SleepTimerDialog;
import app.dialog2.SleepTimerDialog2;
import equalizer.AppContext;
import equalizer.EffectChangedEvent;
import equalizer.EffectManager;
import app.equalizer2.EffectHolder;
import app.model.BillingChangedEvent;
import app.model.BooleanHolder;
import app.media.MediaItemStore;
import data.model.IntPair;
import player.SleepTimerManager;
import player.TimeFormatter;
import result.ResultPair;
import theme.ColorTheme;
import app.image.transform.ThemeManager;
import app.ui.base.MusicFragment;
import app.update2.UpdateManager;
import util.DrawableUtils;
import app.util4.FeatureUtil;
import app.util4.LayoutUtils;
import app.util4.ViewUtils;
import app.viewmodel.SparseArrayViewModel;
import app.viewmodel.ViewModelHelper;
import app.wall2.AppWallManager;

/**
 * Serves as the click listener for every row on the page and as the sleep timer listener, so both
 * callbacks dispatch on view id or timer state.
 */
public class MineFragment extends MusicFragment
        implements View.OnClickListener, SleepTimerManager.SleepTimerListener {

    /**
     * The four count labels map to result slots: music is 0, album 1, artist 2 and video 3, in
     * both loadInBackground and onDataLoaded.
     */
    private TextView musicTitle;
    private TextView albumTitle;
    private TextView artistTitle;

    private TextView videoTitle;

    private TextView sleepDes;
    private TextView equalizerDes;

    /**
     * Created against the hosting activity rather than this fragment, so cached slot values
     * outlive a destroyed view and seed the labels when it is rebuilt.
     */
    private SparseArrayViewModel counter;
    private ScrollView scrollView;

    /**
     * Kept as a field because its visibility follows ActivityDialogs.enabled and is evaluated
     * again when a BillingChangedEvent arrives.
     */
    private View hotAppItem;

    private View updateNewFlag;
    private SelectBox hideUpdateBox;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void refreshData() {
        // Reloads only the three library counts (slots 0 to 2); the video count is left as it is.
        loadDataAsync("RefreshRecentPlayTask");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_mine;
    }

    @Override
    protected Object loadInBackground(Object action) {
        // Four slots, indexed 0 to 3. An action string matching none of the branches returns a
        // result with no slot set, so onDataLoaded then changes no label.
        ResultPair result = new ResultPair(4);
        // "RefreshAllCountTask" passes both checks and fills all four slots,
        // "RefreshRecentPlayTask" fills only 0 to 2, and "RefreshVideoCountTask" fills only 3.
        if ("RefreshAllCountTask".equals(action) || "RefreshRecentPlayTask".equals(action)) {
            result.set(0, MusicDatabase.getInstance().countMusics(-1));
            result.set(1, MusicDatabase.getInstance().countMusics(-5));
            result.set(2, MusicDatabase.getInstance().countMusics(-4));
        }
        if ("RefreshAllCountTask".equals(action) || "RefreshVideoCountTask".equals(action)) {
            result.set(3, MediaItemStore.countItems());
        }
        return result;
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu);
        // The host is assumed to be a MainActivity; any other host would throw a
        // ClassCastException here and in the other casts in this class.
        toolbar.setNavigationOnClickListener(v -> ((MainActivity) activity).toggleDrawer());
        toolbar.inflateMenu(R.menu.menu_fragment_local);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.menu_search) {
                    if (FeatureUtil.isClickAllowed()) {
                        ActivitySearch.start(activity);
                    }
                } else if (id == R.id.menu_setting) {
                    AndroidUtil.start(activity, SettingActivity.class);
                } else if (id == R.id.menu_theme) {
                    ActivityBillingPurchase.start(activity);
                }
                // Returns true for every item, including ids not matched above, so every menu
                // click counts as handled.
                return true;
            }
        });
        // The settings menu entry is hidden; settings stay reachable through the mine_item_setting
        // row.
        toolbar.getMenu().findItem(R.id.menu_setting).setVisible(false);
        // The theme item uses a custom action view, and its icon gets its own listener so that
        // tapping it opens the same purchase screen as the menu entry.
        toolbar.getMenu().findItem(R.id.menu_theme).getActionView().findViewById(R.id.vip_menu_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityBillingPurchase.start(activity);
            }
        });

        view.findViewById(R.id.mine_item_theme).setOnClickListener(this);
        view.findViewById(R.id.mine_item_scan).setOnClickListener(this);
        view.findViewById(R.id.mine_item_widget).setOnClickListener(this);
        view.findViewById(R.id.mine_item_library).setOnClickListener(this);
        view.findViewById(R.id.mine_item_equalizer).setOnClickListener(this);
        view.findViewById(R.id.mine_item_sleep).setOnClickListener(this);
        view.findViewById(R.id.mine_item_hidden_folder).setOnClickListener(this);
        view.findViewById(R.id.mine_item_drive_mode).setOnClickListener(this);
        view.findViewById(R.id.mine_item_setting).setOnClickListener(this);
        view.findViewById(R.id.mine_item_hide_update).setOnClickListener(this);
        view.findViewById(R.id.mine_item_check_update).setOnClickListener(this);
        view.findViewById(R.id.mine_item_use_english).setOnClickListener(this);
        view.findViewById(R.id.mine_item_rate).setOnClickListener(this);
        view.findViewById(R.id.mine_item_feedback).setOnClickListener(this);
        view.findViewById(R.id.mine_item_quit).setOnClickListener(this);
        hotAppItem = view.findViewById(R.id.mine_item_hot_app);
        // Visibility is read once here and refreshed later only through onDataChanged2.
        hotAppItem.setVisibility(ActivityDialogs.enabled ? View.VISIBLE : View.GONE);
        hotAppItem.setOnClickListener(this);
        counter = ViewModelHelper.createViewModel((BaseActivity) activity, SparseArrayViewModel.class);
        scrollView = view.findViewById(R.id.mine_scroll_view);
        if (savedInstanceState != null) {
            // restore the scroll position saved as a fraction of the content height
            float percent = savedInstanceState.getFloat("scrollPercent", 0f);
            // Posted because the heights are zero until layout has run. Example: childH 2000,
            // viewH 800, saved fraction 0.6 gives 2000 * 0.6 - 800 = 400. With no saved key the
            // fraction is 0 and the negative result is clamped by ScrollView to the top.
            scrollView.post(() -> {
                int viewH = scrollView.getHeight();
                int childH = scrollView.getChildAt(0).getHeight();
                int scrollY = (int) (childH * percent - viewH);
                scrollView.scrollTo(0, scrollY);
            });
        }

        view.findViewById(R.id.mine_item_music).setOnClickListener(this);
        view.findViewById(R.id.mine_item_album).setOnClickListener(this);
        view.findViewById(R.id.mine_item_artist).setOnClickListener(this);
        view.findViewById(R.id.mine_item_video).setOnClickListener(this);
        musicTitle = view.findViewById(R.id.mine_item_music_title);
        albumTitle = view.findViewById(R.id.mine_item_album_title);
        artistTitle = view.findViewById(R.id.mine_item_artist_title);
        videoTitle = view.findViewById(R.id.mine_item_video_title);

        hideUpdateBox = view.findViewById(R.id.mine_item_hide_update_box);
        hideUpdateBox.setOnClickListener(this);

        updateNewFlag = view.findViewById(R.id.mine_item_update_new_flag);
        // Starts hidden and is shown only if the update check reports a pending update.
        updateNewFlag.setVisibility(View.GONE);
        // 判断是否有新版本
        UpdateManager.getInstance().checkUpdateInSettings(activity, result -> {
            // Hides the marker whenever the result is not pending, so a repeated check can also
            // clear it.
            ViewUtils.setGone(updateNewFlag, !result.getPending());
        });

        sleepDes = view.findViewById(R.id.mine_item_sleep_des);
        equalizerDes = view.findViewById(R.id.mine_item_equalizer_des);
        // After registering, the current state is pushed through onStateChanged once, so the label
        // is correct before the first timer callback arrives.
        SleepTimerManager.getInstance().addListener(this);
        onStateChanged(SleepTimerManager.getInstance().getState(), SleepTimerManager.getInstance().getRemainingMillis());
        // Defaults to true, so the hidden-folder row stays visible when the preference was never
        // written.
        boolean visible = MusicPreferences.getInstance().getBoolean("show_hidden_folders", true);
        onDataChanged2(new BooleanHolder(visible));
        // Fills the equalizer label now with a synthetic event, the same one built for
        // EffectHolder changes, instead of waiting for a bus event.
        onEqualizerChanged(new EffectChangedEvent(true, false, false, false));
        // Registration comes after every label field is assigned, because subscriber methods write
        // to equalizerDes and trigger loads that touch the count labels.
        MainThreadBus.getInstance().register(this);
        // Shows the counts cached before the view was recreated; the full load on the next line
        // then replaces them.
        onDataLoaded("RefreshAllCountTask", counter.toSparseArray(4));
        loadDataAsync("RefreshAllCountTask");
    }

    @Override
    protected void onDataLoaded(Object action, Object result) {
        ResultPair resultPair = (ResultPair) result;
        // Each slot is applied only if present, so a partial result such as a video-only refresh
        // leaves the other labels and cached values untouched.
        if (resultPair.contains(0)) {
            counter.put(0, resultPair.get(0));
            // getOrDefault shows "0" when the stored value is missing.
            musicTitle.setText(String.valueOf(resultPair.getOrDefault(0, 0)));
        }
        if (resultPair.contains(1)) {
            counter.put(1, resultPair.get(1));
            albumTitle.setText(String.valueOf(resultPair.getOrDefault(1, 0)));
        }
        if (resultPair.contains(2)) {
            counter.put(2, resultPair.get(2));
            artistTitle.setText(String.valueOf(resultPair.getOrDefault(2, 0)));
        }
        if (resultPair.contains(3)) {
            counter.put(3, resultPair.get(3));
            videoTitle.setText(String.valueOf(resultPair.getOrDefault(3, 0)));
        }
    }

    @Override
    public void onStateChanged(int state, long remainMillis) {
        // State 0 shows the remaining time, state 1 shows which end action is set, and state 2
        // clears and hides the label. Any other value leaves it as it was.
        switch (state) {
            case 0:
                sleepDes.setVisibility(View.VISIBLE);
                sleepDes.setText(TimeFormatter.formatDuration(remainMillis));
                break;
            case 1:
                sleepDes.setVisibility(View.VISIBLE);
                int state1 = MusicPreferences.getInstance().getAfterTimerOperation();
                // An end action of 0 shows the stop text; every other value shows the exit text.
                if (state1 == 0) {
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

    /**
     * Left empty; all view setup happens in onViewReady.
     */
    @Override
    public void initView(View view) {

    }

    /**
     * Both buttons dismiss through dismissForActivityParams with the same builder. Only the
     * positive button also clears the warning preference and opens drive mode.
     */
    private void showDriveRemindDialog() {
        View contentView = ((BaseActivity) activity).getLayoutInflater().inflate(R.layout.layout_drive_remind, null);
        ThemeManager.getInstance().applyTheme(contentView);
        MessageDialog2.MessageBuilder builder = DialogFactory.createMaterialDialog(activity);
        builder.contentView = contentView;
        builder.positiveText = getString(R.string.ok).toUpperCase();
        builder.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommonBaseDialog.dismissForActivityParams(activity, builder);
                // Clearing the flag makes the drive mode branch in onClick skip this dialog from
                // then on and start the activity directly.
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

    @Override
    public void onClick(View v) {
        // Most rows run their action inside the callback of showFeatureAdWithCallback, so the
        // screen opens only once that callback fires. Equalizer, scan, language, hot app, rate,
        // quit, update and feedback rows act without it.
        if (v.getId() == R.id.mine_item_theme) {
            AdHelper.showFeatureAdWithCallback(activity, true, () -> AndroidUtil.start(activity, ActivityTheme.class));
        } else if (v.getId() == R.id.mine_item_scan) {
            ScanMusicActivity.open(activity, true);
        } else if (v.getId() == R.id.mine_item_widget) {
            AdHelper.showFeatureAdWithCallback(activity, true, () -> AndroidUtil.start(activity, ActivityWidget.class));
        } else if (v.getId() == R.id.mine_item_library) {
            AdHelper.showFeatureAdWithCallback(activity, true, () -> {
                ((MainActivity) activity).resetToHome();
            });
        } else if (v.getId() == R.id.mine_item_equalizer) {
            AndroidUtil.start(activity, ActivityEqualizer.class);
        } else if (v.getId() == R.id.mine_item_sleep) {
            if (FeatureUtil.isClickAllowed()) {
                AdHelper.showFeatureAdWithCallback(activity, true, () -> {
                    // A timer in state 0 opens SleepTimerDialog2; any other state opens
                    // SleepTimerDialog.
                    if (SleepTimerManager.getInstance().getState() == 0) {
                        SleepTimerDialog2.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), null);
                    } else {
                        SleepTimerDialog.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), null);
                    }
                });
            }
        } else if (v.getId() == R.id.mine_item_hidden_folder) {
            AdHelper.showFeatureAdWithCallback(activity, true, () -> ActivityHiddenFolders.start(activity));
        } else if (v.getId() == R.id.mine_item_drive_mode) {
            AdHelper.showFeatureAdWithCallback(activity, true, () -> {
                if (MusicPreferences.getInstance().isDriveWarning()) {
                    // isClickAllowed also gates the reminder dialog, as it does the search and
                    // sleep entries.
                    if (FeatureUtil.isClickAllowed()) {
                        showDriveRemindDialog();
                    }
                } else {
                    AndroidUtil.start(activity, ActivityDriveMode.class);
                }
            });
        } else if (v.getId() == R.id.mine_item_setting) {
            AdHelper.showFeatureAdWithCallback(activity, true, () -> AndroidUtil.start(activity, SettingActivity.class));
        } else if (v.getId() == R.id.mine_item_use_english) {
            // Started from the activity, so the result with request code 13 goes to the activity's
            // onActivityResult, not this fragment's.
            activity.startActivityForResult(new Intent(activity, ActivitySelectLanguage.class), 13);
        } else if (v.getId() == R.id.mine_item_hot_app) {
            AppWallManager.getInstance().openWall(activity);
        } else if (v.getId() == R.id.mine_item_rate) {
            AdHelper.showFullScreenAd(activity);
        } else if (v.getId() == R.id.mine_item_quit) {
            AdHelper.showRewardAd(activity, () -> {
                new AppInitializer().startServices();
            });
        } else if (v.getId() == R.id.mine_item_hide_update || v.getId() == R.id.mine_item_hide_update_box) {
            // The row and its checkbox both toggle the same state, which is stored at once;
            // onResume reads it back so the box matches the stored value.
            boolean flag = !hideUpdateBox.isSelected();
            hideUpdateBox.setSelected(flag);
            UpdateManager.getInstance().setUpdateReminderHidden(flag);
        } else if (v.getId() == R.id.mine_item_check_update) {
            UpdateManager.getInstance().checkUpdateWithProgress(activity);
        } else if (v.getId() == R.id.mine_item_feedback) {
            AndroidUtil.start(activity, ActivityFeedback.class);
        } else if (v.getId() == R.id.mine_item_music) {
            AdHelper.showFeatureAdWithCallback(activity, true, () -> ((MainActivity) activity).selectMenuItem(0, 0));
        } else if (v.getId() == R.id.mine_item_album) {
            AdHelper.showFeatureAdWithCallback(activity, true, () -> ((MainActivity) activity).selectMenuItem(0, 3));
        } else if (v.getId() == R.id.mine_item_artist) {
            AdHelper.showFeatureAdWithCallback(activity, true, () -> ((MainActivity) activity).selectMenuItem(0, 4));
        } else if (v.getId() == R.id.mine_item_video) {
            AdHelper.showFeatureAdWithCallback(activity, true, () -> ((MainActivity) activity).selectMenuItem(2, 0));
        }
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        // Tags handled here return true to claim the view; all others fall through to the base
        // class. The colors are ARGB values with alpha about 40% or 50% for extra text and icons,
        // and about 5% or 2% for dividers and group backgrounds.
        if ("itemTextExtraColor".equals(tag)) {
            if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.isDark() ? 0x66000000 : 0x80FFFFFF));
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.isDark() ? 0x66000000 : 0x80FFFFFF);
            }
            return true;
        } else if ("itemDividerColor".equals(tag)) {
            view.setBackgroundColor(!theme.isDark() ? 0x0DFFFFFF : 0x0D000000);
            return true;
        } else if ("groupBackground".equals(tag)) {
            // The group background is a rounded rectangle whose corner radius comes from the
            // mine_group_corner dimension.
            view.setBackground(DrawableUtils.createRoundRect(LayoutUtils.getDimensionOffset(activity, R.dimen.mine_group_corner), theme.isLight() ? 0x06FFFFFF : 0x0D000000));
            return true;
        }
        return super.applyTheme(theme, tag, view);
    }

    @Override
    public void onDestroyView() {
        // Mirrors the two registrations in onViewReady; without it the bus and the timer would
        // keep calling into a destroyed view.
        MainThreadBus.getInstance().unregister(this);
        SleepTimerManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onEqualizerChanged(EffectChangedEvent event) {
        EffectManager effectManager = AppContext.getInstance().effectManager;
        // Only name or enable changes touch the label; events carrying other changes are ignored.
        // When effects are disabled the label is emptied.
        if (event.nameChanged || event.enableChanged) {
            if (AppContext.getInstance().isEffectEnabled()) {
                equalizerDes.setText(effectManager.currentEffect.getDisplayName(activity));
            } else {
                equalizerDes.setText("");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is null until onViewReady has run, so the guard skips syncing in that case.
        if (hideUpdateBox != null) {
            boolean flag = UpdateManager.getInstance().isUpdateReminderHidden();
            hideUpdateBox.setSelected(flag);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stores the position of the visible bottom edge as a fraction of the content. Example:
        // scrollY 400 plus viewH 800 over childH 2000 gives 0.6. A zero child height would divide
        // by zero, so nothing is saved then and the restore falls back to 0.
        if (scrollView != null) {
            int viewH = scrollView.getHeight();
            int scrollY = scrollView.getScrollY() + viewH;
            int childH = scrollView.getChildAt(0).getHeight();
            if (childH > 0) {
                bundle.putFloat("scrollPercent", (float) scrollY / childH);
            }
        }
    }

    @Subscribe
    public void onVideoListChanged(IntPair videoListChanged) {
        // A change to the video list refreshes only slot 3.
        loadDataAsync("RefreshVideoCountTask");
    }

    @Override
    public void onDataChanged2(Object data) {
        super.onDataChanged2(data);
        if (data instanceof BooleanHolder) {
            // rootView may not exist yet when data arrives, so the row update is skipped rather
            // than failing.
            if (rootView != null) {
                BooleanHolder holder = (BooleanHolder) data;
                ViewUtils.setGone(rootView.findViewById(R.id.mine_item_hidden_folder), !holder.getFlag());
            }
        } else if (data instanceof EffectHolder) {
            onEqualizerChanged(new EffectChangedEvent(true, false, false, false));
        } else if (data instanceof BillingChangedEvent) {
            hotAppItem.setVisibility(ActivityDialogs.enabled ? View.VISIBLE : View.GONE);
        }
    }
}
