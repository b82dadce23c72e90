/*
 * Shows one music set on a screen with a tall collapsing header, a cover image, play and shuffle
 * buttons, and a child MusicSetFragment2 that holds the song list. onViewReady reads the set from
 * the arguments first, because every later step uses it, then wires the toolbar and header and
 * calls setupViews. setupViews starts loadData, whose background step fills the set in place
 * before onDataLoaded draws the cover and title. The play and shuffle buttons take their songs
 * from the child fragment, not from the set. Rename events that arrive as a MusicSetPair update
 * the set's name and both titles.
 */
package app.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import audio.mp3.music.player.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prisario.music.activity.ActivityMusicSelect;
import com.prisario.music.activity.ActivitySearch;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.MaskImageView;

import app.appbar.AppBarHelper;
import app.color.MusicSetUtil;
import app.color.ToolbarUtils;
import app.config.ActivityDialogs;
import app.executor.MusicDatabase;
import app.image.ThemeViewApplier;
import app.image3.CoverUtil;
import app.image3.ImageLoader;
import app.menu.MusicSetMenu;
import app.model.MusicSetPair;
import app.ui.base.MusicFragment;

import com.lb.library.CollectionUtils;

import dialog.CommonBaseDialog;

import util.DrawableUtils;
import util.ScreenUtils;
import app.util4.StatusBarUtil;
import app.util4.ToastUtil;
import app.util4.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import player.AudioController;

import ui.dialog.BaseFragment;

public class AlbumMusicFragment extends MusicFragment implements Toolbar.OnMenuItemClickListener {
    /**
     * The set being shown; null until readArguments runs, then changed in place by
     * loadInBackground and by onDataChanged2.
     */
    private MusicSet musicSet;
    private CollapsingToolbarLayout collapsingLayout;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private MaskImageView maskImage;
    private MenuItem addMenuItem;
    /**
     * Shows the menu_appwall item only together with ActivityDialogs.enabled; it is true when the
     * fragment has no arguments at all.
     */
    private boolean showAdver;

    public AlbumMusicFragment() {

    }

    /**
     * The two keys must match the ones readArguments reads back.
     */
    public static AlbumMusicFragment newInstance(MusicSet set, boolean showAdver) {
        AlbumMusicFragment f = new AlbumMusicFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_MUSIC_SET", set);
        bundle.putBoolean("KEY_SHOW_ADVER", showAdver);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        if ("maskView".equals(tag)) {
            // 0x33000000 is black at alpha 0x33 (about 20%) and darkens the cover only for the ids
            // isSpecialSet checks; other sets get no tint.
            if (isSpecialSet()) {
                ((MaskImageView) view).setMaskColor(0x33000000);
            } else {
                ((MaskImageView) view).setMaskColor(Color.TRANSPARENT);
            }
            return true;
        } else if ("toolbarWhite".equals(tag)) {

            int iconColor;
            // These are the same three ids that isSpecialSet tests.
            if (musicSet.getId() == -5 || musicSet.getId() == -4 || musicSet.getId() == -8) {
                iconColor = Color.WHITE;
            } else {
                iconColor = theme.getToolbarIconColor();
            }
            int titleColor = theme.getToolbarTextColor();
            new ThemeViewApplier().applyToolbarTheme(toolbar, iconColor, titleColor);
            return true;
        } else if ("whiteRoundCorner".equals(tag)) {
            // The colour -1, read as an ARGB int, is opaque white.
            ViewUtils.setBackground(view, DrawableUtils.createRoundedDrawable(1000f, -1));
            return true;
        }
        return super.applyTheme(theme, tag, view);
    }

    @Override
    public void refreshData() {
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album_music;
    }

    @Override
    protected Object loadInBackground(Object currentResult) {
        MusicDatabase.getInstance().fillMusicSetInfo(musicSet);
        return musicSet;
    }

    @Override
    protected void onViewReady(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // Must come first, because every later line dereferences musicSet.
        readArguments();
        StatusBarUtil.setActivityLightStatus(activity, false);
        toolbar = rootView.findViewById(R.id.toolbar);
        // This title is temporary: setupViews and onDataLoaded both replace it with the set's
        // display path.
        toolbar.setTitle(getTitleForSet(musicSet));
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });
        ToolbarUtils.applyAutoSize(toolbar);
        ColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
        coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);
        collapsingLayout = rootView.findViewById(R.id.collapsing_toolbar);
        // Transparent scrims stop the collapsing layout from painting a colour over the header or
        // the status bar as it collapses.
        collapsingLayout.setContentScrimColor(Color.TRANSPARENT);
        collapsingLayout.setStatusBarScrimColor(Color.TRANSPARENT);
        // An empty set only shows a toast; otherwise the set and the child's list go to the
        // player, and that list is null if the child fragment is not attached yet.
        rootView.findViewById(R.id.play_layout).setOnClickListener(v -> {
            if (musicSet.getMusicCount() == 0) {
                ToastUtil.showToast(activity, R.string.list_is_empty);
            } else {
                AudioController.getInstance().setMusicListOrSet(musicSet, getChildSongs());
            }
        });
        // The child's list is copied into a new ArrayList before it is handed over, and nothing
        // plays when that list is empty.
        rootView.findViewById(R.id.shuffle_layout).setOnClickListener(v -> {
            if (musicSet.getMusicCount() == 0) {
                ToastUtil.showToast(activity, R.string.list_is_empty);
            } else {
                List musics = getChildSongs();
                if (CollectionUtils.sizeOf(musics) > 0) {
                    AudioController.getInstance().playSet(musicSet, new ArrayList<>(musics));
                }
            }
        });
        maskImage = rootView.findViewById(R.id.musicset_album);
        AppBarLayout appbarLayout = (AppBarLayout) this.rootView.findViewById(R.id.appbar_layout);
        View headLayout = this.rootView.findViewById(R.id.head_layout);
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fades the header with a sine curve. With a range of 400 and an offset of 200,
                // per = 0.5, angle = 45°, sin ≈ 0.707 and alpha ≈ 0.29; alpha is 1 when fully
                // expanded and 0 when fully collapsed. The range > 0 guard avoids a 0/0 division
                // when nothing can scroll.
                int offset = Math.abs(verticalOffset);
                float range = appBarLayout.getTotalScrollRange();
                double per = range > 0 ? offset / range : 0f;
                double angle = 90 * per;
                float alpha = 1 - (float) Math.sin(Math.toRadians(angle));
                headLayout.setAlpha(alpha);
                // In a dark theme the light status-bar flag switches on once the bar is at least
                // half collapsed.
                if (theme.isDark()) {
                    StatusBarUtil.setActivityLightStatus(activity, per >= 0.5);
                }
            }
        });
        setupViews();
    }

    /**
     * Ids -1 and 1 use upper-cased string resources. The other branch reads the field, not the
     * parameter; every caller passes the field.
     */
    private String getTitleForSet(MusicSet musicSet) {
        if (musicSet.getId() == -1) {
            return getString(R.string.tracks).toUpperCase();
        }
        if (musicSet.getId() == 1) {
            return getString(R.string.favorite).toUpperCase();
        }
        return MusicSetUtil.getSetDisplayPath(this.musicSet);
    }

    /**
     * Inflates the menu and sizes the header to 80% of the screen height (a 2000 px screen gives
     * 1600 px). It then starts the data load and puts in the child list.
     */
    private void setupViews() {
        toolbar.inflateMenu(R.menu.menu_fragment_album_music);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.getMenu().findItem(R.id.menu_appwall).setVisible(ActivityDialogs.enabled && showAdver);
        addMenuItem = toolbar.getMenu().findItem(R.id.menu_add);
        // Adding songs is offered only for ids of 1 or more.
        addMenuItem.setVisible(musicSet.getId() >= 1);
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) collapsingLayout.getLayoutParams();
        layoutParams.height = (int) (ScreenUtils.getScreenHeight(activity) * 0.8f);
        collapsingLayout.setLayoutParams(layoutParams);
        // A baseline mask of black at alpha 0x0D (about 5%); applyTheme sets its own mask colour
        // for the "maskView" tag.
        maskImage.setMaskColor(0x0D000000);
        toolbar.setTitle(MusicSetUtil.getSetDisplayPath(musicSet));
        refreshData();
        // The child fragment is added only while the fragment has a host. replace() with a fixed
        // tag swaps out any earlier child instead of stacking a second one.
        if (getHost() != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.main_child_fragment_container, MusicSetFragment2.newInstance(musicSet), MusicSetFragment2.class.getSimpleName()).commit();
        }
    }

    /**
     * With no arguments bundle, it falls back to the all-songs set with the ad item shown. With a
     * bundle, a missing ad flag reads as false.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            musicSet = arguments.getParcelable("KEY_MUSIC_SET");
            showAdver = arguments.getBoolean("KEY_SHOW_ADVER", false);
        } else {
            showAdver = true;
            musicSet = MusicSetUtil.createAllSongsSet(activity);
        }
    }

    @Override
    protected void onDataLoaded(Object currentResult, Object object) {
        // The cover loads only while the collapsing title is enabled and the activity is not
        // destroyed. The cast assumes the host activity is a BaseActivity.
        if (collapsingLayout.isTitleEnabled() && !((BaseActivity) activity).isDestroyed()) {
            ImageLoader.load(maskImage, app.file.ImageLoader.getMusicSetImageUrl(musicSet), CoverUtil.getDefaultCover(musicSet.getId()));
        }
        toolbar.setTitle(MusicSetUtil.getSetDisplayPath(musicSet));
        collapsingLayout.setTitle(toolbar.getTitle());
        // A set with no songs gets a header that cannot be dragged.
        AppBarHelper.setDragEnabled(coordinatorLayout, musicSet.getMusicCount() > 0);
    }

    @Override
    public void onThemeChanged(ColorTheme theme) {
        super.onThemeChanged(theme);
        // The collapsed and expanded titles both use the theme's title colour.
        collapsingLayout.setCollapsedTitleTextColor(theme.getTitleColor());
        collapsingLayout.setExpandedTitleColor(theme.getTitleColor());
        toolbar.getNavigationIcon();
    }

    private boolean isSpecialSet() {
        return musicSet.getId() == -5 || musicSet.getId() == -4 || musicSet.getId() == -8;
    }

    /**
     * Sets the header to 60% of the second value from getScreenSize; the third flag picks
     * landscape. For example, 1080 gives 648. It is called only for special sets on a
     * configuration change, and it replaces the 80% height set in setupViews.
     */
    private void updateHeaderHeight(boolean isLandscape) {
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) collapsingLayout.getLayoutParams();
        if (isLandscape) {
            layoutParams.height = (int) (ScreenUtils.getScreenSize(activity, false, true)[1] * 0.6f);
        } else {
            layoutParams.height = (int) (ScreenUtils.getScreenSize(activity, false, false)[1] * 0.6f);
        }
        collapsingLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void resetFabStyle(CustomFloatingActionButton fab) {
        super.resetFabStyle(fab);
        if (rootView != null) {
            // Posting defers the detach until after the current message, and it is skipped once
            // the fragment has lost its host.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    if (getHost() != null) {
                        MusicFragment fragment = (MusicFragment) getChildFragmentManager().findFragmentById(R.id.main_child_fragment_container);
                        if (fab != null) {
                            fab.attach(null, null);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only special sets are resized on rotation; other sets keep the height from setupViews.
        if (isSpecialSet()) {
            updateHeaderHeight(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Returns null when the container holds no MusicSetFragment2, for example before the child
     * transaction has run.
     */
    private List getChildSongs() {
        BaseFragment fragment = findChildFragment(R.id.main_child_fragment_container);
        if (fragment instanceof MusicSetFragment2) {
            return ((MusicSetFragment2) fragment).getListItems();
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        // Dismisses open dialogs before the view hierarchy they may refer to is torn down.
        CommonBaseDialog.dismissAll();
        super.onDestroyView();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_search:
                ActivitySearch.start(activity);
                break;
            case R.id.menu_add:
                ActivityMusicSelect.launch(activity, musicSet);
                break;
            case R.id.menu_more:
                new MusicSetMenu((BaseActivity) activity, musicSet).show(toolbar);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onDataChanged2(Object data) {
        super.onDataChanged2(data);
        if (data instanceof MusicSetPair) {

            MusicSetPair pair = ((MusicSetPair) data);

            MusicSet old = pair.getFirst();

            MusicSet newSet = pair.getSecond();

            if (old.equals(musicSet) || newSet.equals(musicSet)) {
                musicSet.setName(newSet.getName());
                toolbar.setTitle(getTitleForSet(musicSet));
                collapsingLayout.setTitle(toolbar.getTitle());
            }
        }
    }
}
