/*
 * Runs the main screen of the player. It holds a start-side drawer menu, a bottom tab bar that
 * swaps the central content fragment, a sliding banner panel with playback controls, and a
 * container for video controls. initView builds all of this; on a fresh start it also commits the
 * first set of fragments and runs a queue of startup steps. A tab change flows through onSelected,
 * createFragmentForIndex, showFragment and updateBannerVisibility, and the chosen index is saved
 * in MusicPreferences. onLayoutReady runs again on every back stack change, so the current
 * fragment can restyle the shared floating button.
 */
package com.prisario.music.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.model.theme.DefaultColorTheme;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.SeekBar;
import app.panel.BannerViews;
import com.prisario.music.view.panel.SlidingBannerLayout;
import com.prisario.music.view.select.SingleSelectGroup;
import listener.OnSingleSelectListener;
import com.prisario.music.view.select.VerticalItemView;
import com.lb.library.AppActivityTracker;
import com.lb.library.translucent.TranslucentBarConstraintLayout;

import ec.ClassUtils;
import util.DensityUtils;
import util.ScreenUtils;
import app.util4.StatusBarUtil;
import util.Logger;
import app.util4.ViewUtils;
import app.color.ColorUtils;
import util.DrawableUtils;

import java.util.List;

import ads.exit.AdvRateDialog;

import app.color.AdHelper;
import app.color.AppUtil;
import app.color.MusicPreferences;
import app.color.ShortcutUtil;
import app.color.TaskQueue;
import app.color.ViewBinder;
import app.config.ActivityDialogs;
import app.update2.UpdateManager;
import app.intent.IntentHelper;
import app.model.BillingChangedEvent;
import app.playback.PlayerManager;
import app.ui.base.MusicFragment;
import app.video.list.LocalVideoFragment;
import app.video.fragment.VideoToAudioFragment;
import app.fragment.MainControlFragment;
import app.fragment.MineFragment;
import app.fragment.LocalMusicFragment;
import app.fragment.PlaylistFragment;
import com.prisario.music.activity.fragment.FragmentMainControl2;
import com.prisario.music.activity.fragment.FragmentPlayListGuide;
import app.fragment.SlidingMenuFragment;
import app.music.select.MusicSetSelectContract;
import dialog3.ActivityInitStep;
import dialog3.NotificationPermissionStep;
import dialog3.SkinDialogStep;
import ui.dialog.BaseFragment;
import dialog.CommonBaseDialog;
import theme.ColorTheme;
import app.image.transform.ThemeManager;
import locale.LanguageHelper;

import audio.mp3.music.player.R;

/**
 * The bottom navigation reports taps through onBeforeSelect and onSelected, because the activity
 * registers itself as the listener in initView.
 */
public class MainActivity extends BaseActivity implements OnSingleSelectListener {
    private DrawerLayout drawerLayout;
    private FrameLayout videoControlContainer;
    private TranslucentBarConstraintLayout translucentLayout;
    private SingleSelectGroup bottomNavigation;

    /**
     * One button is shared by every tab. Whichever fragment is current restyles it in
     * onLayoutReady.
     */
    public CustomFloatingActionButton floatingActionButton;
    private SlidingBannerLayout slidingBannerLayout;
    /**
     * Registered in initView. getResultLauncher hands it out for request code 100.
     */
    private ActivityResultLauncher playlistLauncher;

    @Override
    public ActivityResultLauncher getResultLauncher(int requestCode) {
        // Only request code 100 is served here. Every other code falls back to the base class.
        if (requestCode == 100) {
            return playlistLauncher;
        }
        return super.getResultLauncher(requestCode);
    }
    @Override
    protected int getBarStyle(ColorTheme colorTheme) {
        return colorTheme.getBackgroundColor();
    }

    @Override
    protected View getInsetTargetView() {
        return findViewById(R.id.main_drawer_content);
    }

    @Override
    public boolean isImmersive() {
        // The same flag also controls navigation bar padding, both in initView and in
        // onDataChanged2.
        return ActivityDialogs.enabled;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        StatusBarUtil.setViewStatusBarPadding(view.findViewById(R.id.status_bar_space));

        ViewBinder.bindViewsByIds(findViewById(R.id.main_drawer_content), R.id.main_menu);
        // When the selection contract returns a set, the playlist music screen opens for it. A
        // null result, such as a cancelled pick, does nothing.
        playlistLauncher = registerForActivityResult(new MusicSetSelectContract(), set -> {
            if (set != null) {
                ActivityPlaylistMusic.start(this, set);
            }
        });

        translucentLayout = (TranslucentBarConstraintLayout) findViewById(R.id.main_drawer_content);
        // Bottom padding for the navigation bar is allowed only when ActivityDialogs.enabled is
        // false, which is the flag that also makes isImmersive return true.
        translucentLayout.setAllowNavigationBarPaddingBottom(!ActivityDialogs.enabled);

        // The drawer width is 40% of the screen on tablets and 80% otherwise. For example, a 1080
        // px wide phone gives (int)(1080 * 0.8) = 864 px. A height of -1 means MATCH_PARENT.
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(
                (int) ((ScreenUtils.isTablet(this) ? ScreenUtils.getScreenWidth(this) * 0.4f : ScreenUtils.getScreenWidth(this) * 0.8f)), -1);
        params.gravity = Gravity.START;
        findViewById(R.id.main_menu).setLayoutParams(params);

        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        drawerLayout.setDrawerElevation(DensityUtils.dpToPx(this, 4.0f));
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // Restores the drawer state saved by onSaveInstanceState under "show_menu". It opens
        // without animation so the drawer is already there when the screen appears.
        if (savedInstanceState != null && savedInstanceState.getBoolean("show_menu", false)) {
            drawerLayout.openDrawer(Gravity.START, false);
        }
        // Swallow touches so they don't reach the content behind the menu
        findViewById(R.id.main_menu).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });


        floatingActionButton = (CustomFloatingActionButton) findViewById(R.id.main_float_button);
        // The button starts hidden. onLayoutReady, called at the end of initView, lets the current
        // fragment decide how it looks.
        floatingActionButton.setShown(false);

        slidingBannerLayout = (SlidingBannerLayout) findViewById(R.id.main_sliding_up_panel);
        slidingBannerLayout.setOnBannerSlideListener(new BannerViews(slidingBannerLayout));
        slidingBannerLayout.setNavigationEdgeTouchable(true);

        // A back stack change, such as the guide overlay being popped, can change which fragment
        // is visible. Re-running onLayoutReady keeps the floating button matched to it.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                onLayoutReady();
            }
        });

        bottomNavigation = findViewById(R.id.bottom_navigation);
        // Restores the last tab the user chose, saved by onSelected and resetToHome.
        bottomNavigation.setSelectIndex(MusicPreferences.getInstance().getMainTabIndex());
        bottomNavigation.setOnSingleSelectListener(this);

        // This runs only on a fresh start. After recreation, the fragment manager brings back
        // these fragments itself, and the shortcut intent and startup steps have already been
        // handled.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_fragment_container, createFragmentForIndex(bottomNavigation.getSelectIndex()))
                    .replace(R.id.main_menu, new SlidingMenuFragment(), SlidingMenuFragment.class.getSimpleName())
                    .replace(R.id.main_fragment_banner, MainControlFragment.newInstance(), MainControlFragment.class.getSimpleName())
                    .replace(R.id.main_fragment_banner_2, FragmentMainControl2.newInstance(), FragmentMainControl2.class.getSimpleName())
                    .replace(R.id.main_video_control_container, new VideoToAudioFragment(), VideoToAudioFragment.class.getName())
                    .commit();
            ShortcutUtil.handleInputIntent(this, getIntent());
            // Three steps are queued in order: the skin dialog, the notification permission, then
            // the init step. runNext starts the first one.
            TaskQueue queue = new TaskQueue(this);
            queue.add(new SkinDialogStep());
            queue.add(new NotificationPermissionStep());
            queue.add(new ActivityInitStep());
            queue.runNext();
        }

        videoControlContainer = (FrameLayout) findViewById(R.id.main_video_control_container);
        // videoControlContainer must be assigned before this call, because updateBannerVisibility
        // may hide it.
        updateBannerVisibility(bottomNavigation.getSelectIndex());
        onLayoutReady();

        UpdateManager.getInstance().checkUpdateOnMain(this, savedInstanceState);
    }

    /**
     * Index 2 is the tab that createFragmentForIndex maps to the video list. On any other tab the
     * video controls are hidden and the banner is shown. On tab 2 the banner is shown unless the
     * play state equals 3, and the container's visibility is left as it is.
     */
    private void updateBannerVisibility(int index) {
        if (index != 2) videoControlContainer.setVisibility(View.GONE);
        if (index == 2) {
            slidingBannerLayout.setShowBanner(PlayerManager.getInstance().getPlayState().state != 3);
        } else {
            slidingBannerLayout.setShowBanner(true);
        }
    }

    /**
     * Maps 0 to local music, 1 to playlists and 3 to the mine page. Any other value, 2 included,
     * gives the video list. Each call builds a new fragment.
     */
    private MusicFragment createFragmentForIndex(int index) {
        if (Logger.DEBUG) Log.e("tester", "getFragmentByCheckItem_index : " + index);
        if (index == 0) {
            return LocalMusicFragment.newInstance();
        } else if (index == 3) {
            return MineFragment.newInstance();
        } else if (index == 1) {
            return PlaylistFragment.newInstance();
        }
        return LocalVideoFragment.newInstance();
    }

    /**
     * Does the same work as onSelected for tab 0, without the guide. It does nothing if called
     * before initView has bound the bar.
     */
    public void resetToHome() {
        if (bottomNavigation != null) {
            bottomNavigation.setSelectIndex(0);
            MusicFragment fragment = createFragmentForIndex(0);
            MusicPreferences.getInstance().setMainTabIndex(0);
            showFragment(fragment, false);
            updateBannerVisibility(0);
        }
    }

    /**
     * The guide appears only once, because the flag is cleared before it is added. It goes over
     * android.R.id.content and onto the back stack, so Back removes it. commitAllowingStateLoss
     * lets this run even after state has been saved.
     */
    public void showPlayingFragment() {
        if (MusicPreferences.getInstance().isGuide()) {
            MusicPreferences.getInstance().setGuide(false);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, new FragmentPlayListGuide(), FragmentPlayListGuide.class.getSimpleName());
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Calls onSelected directly, so the fragment swap happens here. For tab 0, the pager index is
     * stored first, before the local music fragment is created. selectIndex must be a valid index
     * into selectableViews.
     */
    public void selectMenuItem(int selectIndex, int pagerIndex) {
        bottomNavigation.setSelectIndex(selectIndex);
        if (selectIndex == 0) {
            MusicPreferences.getInstance().setPagerIndex(pagerIndex);
        }
        onSelected(bottomNavigation, bottomNavigation.selectableViews.get(selectIndex), selectIndex);
    }

    @Override
    public boolean onBeforeSelect(ViewGroup viewGroup, View view, int i) {
        return false;
    }

    public MusicFragment getCurrentFragment() {
        // The cast assumes the container only ever holds MusicFragment instances. The result is
        // null before the first transaction is applied.
        return (MusicFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }


    @Override
    public void onLayoutReady() {
        // drawerLayout is null until initView runs, so calls before then do nothing. The work is
        // posted so that a pending fragment transaction has been applied before the current
        // fragment is looked up. With no fragment, the button is detached through attach(null,
        // null).
        View view = drawerLayout;
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    MusicFragment fragment = getCurrentFragment();
                    if (fragment != null) {
                        fragment.resetFabStyle(floatingActionButton);
                    } else {
                        floatingActionButton.attach(null, null);
                    }
                }
            });
        }
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override
    public void onSelected(ViewGroup group, View view, int position) {
        // The index is saved first so the same tab comes back on the next launch. Tab 1 also gets
        // the one-time guide.
        MusicFragment fragment = createFragmentForIndex(position);
        MusicPreferences.getInstance().setMainTabIndex(position);
        showFragment(fragment, false);
        updateBannerVisibility(position);
        if (position == 1) showPlayingFragment();
    }

    /**
     * Replaces the central fragment and tags it with its simple class name. It is added to the
     * back stack only when asked. Loss of state is tolerated, so this can be called after
     * onSaveInstanceState.
     */
    public void showFragment(BaseFragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_fragment_container, fragment, fragment.getClass().getSimpleName());
        if (addToBackStack) transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object o, View view) {
        super.applyTheme(colorTheme, o, view);
        if ("verticalItemView".equals(o)) {
            ((VerticalItemView) view).setTintList(ColorUtils.createTintList(colorTheme.isDark() ? 0x88000000 : 0xbfffffff, colorTheme.getTextColor()));
            return true;
        } else if ("mainBottomLayout".equals(o)) {
            view.setBackgroundColor(((DefaultColorTheme) colorTheme).getBackgroundColor());
            return true;
        } else if ("videoItemProgress".equals(o) && view instanceof SeekBar) {
            ((SeekBar) view).setProgressDrawable(DrawableUtils.createProgressDrawable(colorTheme.isDark() ? 0x33000000 : 0x33ffffff, colorTheme.getTextColor(), 10));
            return true;
        } else if ("videoCheckBox".equals(o)) {
            // The same theme-derived color is used for both outer states of the check tint list,
            // with the text color in the middle.
            int tc = ActivityDialogs.themeIdFor(colorTheme.isDark());
            ImageViewCompat.setImageTintList((ImageView) view, ColorUtils.createCheckTintList(tc, colorTheme.getTextColor(), tc));
            return true;
        } else if ("listImageIcon".equals(o)) {
            int color = colorTheme.isDark() ? colorTheme.getIconColorDark() : colorTheme.getIconColor();
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(color));
            ViewUtils.setBackground(view, DrawableUtils.createRoundDrawable(0, colorTheme.getSurfaceColor()));
            return true;
        } else if ("videoTitleShadowMark".equals(o)) {
            // The shadow mark stays visible only when the theme is dark and has a shadow.
            // Otherwise it is gone.
            ViewUtils.setGone(view, !colorTheme.isDark() || !colorTheme.hasShadow());
            return true;
        }
        return false;
    }

    /**
     * The video controls and the playback banner are shown one at a time: showing one hides the
     * other.
     */
    public void setVideoControlVisible(boolean visible) {
        if (visible) {
            videoControlContainer.setVisibility(View.VISIBLE);
            slidingBannerLayout.setShowBanner(false);
        } else {
            videoControlContainer.setVisibility(View.GONE);
            slidingBannerLayout.setShowBanner(true);
        }
    }

    @Override
    public boolean isBottomBarHidden() {
        return true;
    }

    @Override
    public void onPermissionsResult(int count, List items) {
        super.onPermissionsResult(count, items);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        if (fragment instanceof LocalVideoFragment) {
            ((LocalVideoFragment) fragment).onPermissionResult(count, items);
        }
    }

    @Override
    public void onPermissionsDenied(int count, List items) {
        super.onPermissionsDenied(count, items);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        if (fragment instanceof LocalVideoFragment) {
            ((LocalVideoFragment) fragment).onPermissionDenied(count, items);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 13 with RESULT_OK, the activity is reset if the app language was
        // changed.
        if (requestCode == 13 && resultCode == RESULT_OK) {
            LanguageHelper.resetActivityIfLanguageChanged(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in this order: close the drawer, then collapse the sliding panel
        // (collapsePanel returning true means it used the press), then pop the fragment back
        // stack, and finally show an exit interstitial. After the interstitial, every tracked
        // activity is finished.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (slidingBannerLayout.collapsePanel()) {
            // the sliding panel consumed the back press
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            AdHelper.showExitInterstitial(this, new Runnable() {
                @Override
                public void run() {
                    AppActivityTracker.getInstance().finishActivities();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any rate dialog and common dialogs when the activity is destroyed.
        AdvRateDialog.dismissCurrent();
        CommonBaseDialog.dismissAll();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key toggles the drawer only when the fragment back stack is empty, for example
        // when no guide overlay is showing. Otherwise it gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When this activity is reused, shortcut intents are handled the same way as on a fresh
        // start in initView. The KEY_CLOSE_MENU extra closes an open drawer.
        super.onNewIntent(intent);
        ShortcutUtil.handleInputIntent(this, intent);
        AdHelper.applyIntentAdFlag(intent);
        if (IntentHelper.getExtrasOrEmpty(intent).getBoolean("KEY_CLOSE_MENU", false)) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        if (fragment instanceof LocalVideoFragment) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The drawer state is written before calling super, so it becomes part of the saved state
        // that initView reads back.
        if (outState == null) outState = new Bundle();
        outState.putBoolean("show_menu", drawerLayout.isDrawerOpen(Gravity.START));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // Implicit intents have no component and are skipped. Launching any BaseActivity subclass
        // turns ads back on through AdHelper.
        ComponentName name = intent.getComponent();
        if (name != null) {
            if (ClassUtils.isSubclassOf(name.getClassName(), BaseActivity.class)) {
                AdHelper.setEnabled(true);
            }
        }
    }

    @Override
    public void onDataChanged2(Object event) {
        super.onDataChanged2(event);
        // A billing change can flip ActivityDialogs.enabled, so the system bar style is reapplied
        // in a task keyed "refreshNavigationBar" that runs once the activity is ready.
        if (event instanceof BillingChangedEvent) {
            runTaskWhenReady(new app.taskqueue.TaskQueue.KeyedTask("refreshNavigationBar") {
                @Override
                public void run() {
                    if (ActivityDialogs.enabled && isImmersive()) {
                        StatusBarUtil.setActivityImmersive(MainActivity.this);
                    } else {
                        AppUtil.hideSystemUi(getWindow().getDecorView());
                        ColorTheme colorTheme = ThemeManager.getInstance().getCurrentTheme();
                        if (isTranslucentBarEnabled()) {
                            int barStyle = getBarStyle(colorTheme);
                            StatusBarUtil.setActivityStatusBarColors(MainActivity.this, isStatusBarLight(colorTheme),
                                    Color.TRANSPARENT, isNavBarLight(colorTheme), barStyle);
                        }
                    }
                    // Updates the navigation bar padding rule and asks for insets again, so the
                    // new padding rule is applied to the layout.
                    if (translucentLayout != null) {
                        translucentLayout.setAllowNavigationBarPaddingBottom(!ActivityDialogs.enabled);
                        translucentLayout.requestApplyInsets();
                    }
                }
            }, true);
        }
    }
}
