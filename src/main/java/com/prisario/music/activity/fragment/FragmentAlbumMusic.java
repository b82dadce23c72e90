/*
 * Shows one MusicSet on a screen with a collapsing header image, a toolbar menu, play and shuffle
 * buttons and a child FragmentMusic that lists the set's songs. newInstance packs the set and the
 * showAdver flag into a Bundle, and initViews reads them back, builds the views and starts
 * executeInBackground. prepareData refreshes the set's statistics through MusicStore and returns
 * the same set, which onDataLoaded then applies to the titles, the header image and the
 * coordinator layout. Later changes come from onEventReceived, which follows playlist renames, and
 * applyThemeToView, which answers theme tags.
 */
package com.prisario.music.activity.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.base.BaseActivity;
import app.dialog.CommonDialog;
import app.dialog3.SongMenuPopup;
import app.image.transform.ViewThemeApplier;
import app.image2.ImageHelper;
import app.core2.ViewUtils;
import app.listeners.NavigationClickListener;
import app.loader.AppUtils;
import app.music.data.MusicStore;
import app.music.list.AppBarOffsetListener;
import app.music.list.FloatingButtonRunnable;
import app.music.list.PlayAllClickListener;
import app.equalizer2.MusicSet;
import app.settings.AppHelper;
import app.theme.ThemeHolder;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import app.ui.ViewUpdateTask;

import app.event.PlaylistEvent;

import audio.mp3.music.player.R;

import com.bumptech.glide.d_2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prisario.music.activity.ActivityMusicSelect;
import com.prisario.music.activity.ActivitySearch;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.MaskImageView;

import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;

public class FragmentAlbumMusic extends BaseFragment implements OnMenuItemClickListener {

    public boolean showAdver;
    public MusicSet musicSet;
    public CollapsingToolbarLayout collapsingToolbar;
    public MaskImageView maskImage;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;

    /**
     * The keys written here must match the ones initViews reads back; the finished Bundle is
     * handed to setArguments.
     */
    public static FragmentAlbumMusic newInstance(MusicSet musicSet, boolean showAdverFlag) {
        FragmentAlbumMusic fragment = new FragmentAlbumMusic();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_MUSIC_SET", musicSet);
        bundle.putBoolean("KEY_SHOW_ADVER", showAdverFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_album_music;
    }

    @Override
    public final void onDataRefresh() {
        executeInBackground(null);
    }

    @Override
    public final Object prepareData(Object param) {
        // Loads the counts for the shared musicSet field in place; onDataLoaded reads
        // musicSet.musicCount from that same object afterwards.
        MusicStore.getInstance().loadCategoryStats(musicSet);
        return musicSet;
    }

    @Override
    public final void onDataLoaded(Object param, Object result) {
        // The image load needs the collapsing toolbar's title to be enabled and the hosting
        // activity to still be alive, so a destroyed activity never gets a new load started into
        // its views.
        if (collapsingToolbar.isTitleEnabled() && !((BaseActivity) baseActivity).isDestroyed()) {
            ImageHelper.loadImage(maskImage, d_2.r(musicSet), R.drawable.default_album_blur);
        }
        toolbar.setTitle(AppHelper.getPlaylistDisplayName(musicSet));
        // The collapsing layout copies the toolbar's title, so both always show the same text.
        collapsingToolbar.setTitle(toolbar.getTitle());
        View view = coordinatorLayout;
        // hasMusic is computed before the null check, but it is only used when coordinatorLayout
        // exists; the update is posted to run later on the view's message queue rather than at
        // once.
        boolean hasMusic = musicSet.musicCount > 0;
        if (view == null) {
            return;
        }
        view.post(new ViewUpdateTask(view, hasMusic, 0));
    }

    @Override
    public final void initViews(View rootView, LayoutInflater layoutInflater, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // With arguments present, a missing showAdver flag reads as false.
        if (arguments != null) {
            musicSet = arguments.getParcelable("KEY_MUSIC_SET");
            showAdver = arguments.getBoolean("KEY_SHOW_ADVER", false);
        } else {
            // Without any argument Bundle the screen shows the all-songs playlist and keeps the
            // appwall item allowed.
            showAdver = true;
            musicSet = AppHelper.createAllSongsPlaylist(baseActivity);
        }
        ViewUtils.setLightStatusBar(baseActivity.getWindow(), false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        // getSetTitle gives ids -1 and 1 fixed uppercase titles. Later in this method the title is
        // set again with the display name.
        toolbar.setTitle(getSetTitle(musicSet));
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(24, this));
        AppHelper.applyToolbarInsets(toolbar);
        ThemeProvider themeProvider = ThemeManager.getInstance().getCurrentTheme();
        coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);
        collapsingToolbar = rootView.findViewById(R.id.collapsing_toolbar);
        // A scrim colour of 0 adds no tint while the toolbar collapses.
        collapsingToolbar.setContentScrimColor(Color.TRANSPARENT);
        collapsingToolbar.setStatusBarScrimColor(Color.TRANSPARENT);
        rootView.findViewById(R.id.play_layout).setOnClickListener(new PlayAllClickListener(this, 0));
        rootView.findViewById(R.id.shuffle_layout).setOnClickListener(new PlayAllClickListener(this, 1));
        maskImage = rootView.findViewById(R.id.musicset_album);
        final AppBarLayout appBarLayout = (AppBarLayout) contentView.findViewById(R.id.appbar_layout);
        View headView = contentView.findViewById(R.id.head_layout);
        // The offset listener receives the head layout and the theme that was current when the
        // view was built.
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this, headView, themeProvider));
        toolbar.inflateMenu(R.menu.menu_fragment_album_music);
        toolbar.setOnMenuItemClickListener(this);
        // The appwall item shows only when AppUtils.enabled and showAdver are both true.
        toolbar.getMenu().findItem(R.id.menu_appwall).setVisible(AppUtils.enabled && showAdver);
        // The add item appears only for ids of 1 or more, so zero and every negative id hide it.
        toolbar.getMenu().findItem(R.id.menu_add).setVisible(musicSet.id >= 1);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        // The header takes 80% of the screen's smaller side; for example, on a 1080 x 2340 screen
        // it is 864 px tall.
        layoutParams.height = (int) (0.8f * ViewUtils.getSmallerSide(baseActivity));
        collapsingToolbar.setLayoutParams(layoutParams);
        maskImage.setMaskColor(218103808);
        toolbar.setTitle(AppHelper.getPlaylistDisplayName(musicSet));
        executeInBackground(null);
        // The child list is added only while the fragment has a host activity, and it is tagged
        // "FragmentMusic" in container main_child_fragment_container.
        if (getActivity() != null) {
            androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.main_child_fragment_container, FragmentMusic.newInstance(musicSet), "FragmentMusic");
            transaction.commit();
        }
    }

    @Override
    public final void resetFloatingButton(CustomFloatingActionButton button) {
        // The floating button is set up by the parent class first; the extra step is posted so it
        // runs later, and it is skipped when no content view exists.
        super.resetFloatingButton(button);
        View contentView = this.contentView;
        if (contentView != null) {
            contentView.post(new FloatingButtonRunnable(this, 0, button));
        }
    }

    /**
     * For any id other than -1 or 1 this returns the display name of the musicSet field, not of
     * the argument; the two are the same object in every call shown here.
     */
    public final String getSetTitle(MusicSet musicSet) {
        if (musicSet.id == -1) {
            return getString(R.string.tracks).toUpperCase();
        }
        return musicSet.id == 1 ? getString(R.string.favorite).toUpperCase() : AppHelper.getPlaylistDisplayName(this.musicSet);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Only ids -5, -4 and -8 resize on rotation. orientation 2 is landscape, where the header
        // becomes 60% of the screen height; otherwise it is 60% of the width, for example 648 px
        // on a 1080 px wide portrait screen.
        if (musicSet.id == -5 || musicSet.id == -4 || musicSet.id == -8) {
            boolean isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) collapsingToolbar.getLayoutParams();
            if (isLandscape) {
                layoutParams.height = (int) (0.6f * ViewUtils.getScreenHeight(baseActivity));
            } else {
                layoutParams.height = (int) (0.6f * ViewUtils.getScreenWidth(baseActivity));
            }
            collapsingToolbar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public final void applyTheme(ThemeProvider themeProvider) {
        super.applyTheme(themeProvider);
        collapsingToolbar.setCollapsedTitleTextColor(themeProvider.getPrimaryTextColor());
        collapsingToolbar.setExpandedTitleColor(themeProvider.getPrimaryTextColor());
        toolbar.getNavigationIcon();
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.menu_search) {
            ActivitySearch.start(baseActivity);
            return false;
        } else if (itemId == R.id.menu_more) {
            SongMenuPopup menuPopup = new SongMenuPopup((BaseActivity) baseActivity, musicSet);
            menuPopup.show(toolbar);
            return false;
        } else if (itemId != R.id.menu_add) {
            return false;
        } else {
            ActivityMusicSelect.launch(baseActivity, musicSet);
            return false;
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object obj, View view) {
        if ("maskView".equals(obj)) {
            // Ids -5, -4 and -8 get a tinted mask, and every other set gets mask colour 0.
            if ((musicSet.id != -5) && musicSet.id != -4 && musicSet.id != -8) {
                ((MaskImageView) view).setMaskColor(Color.TRANSPARENT);
                return true;
            } else {
                ((MaskImageView) view).setMaskColor(855638016);
                return true;
            }
        } else if ("toolbarWhite".equals(obj)) {
            // Ids -5, -4 and -8 force title colour -1; other sets use the theme's getTextColorU.
            int titleColor = (musicSet.id == -5 || musicSet.id == -4 || musicSet.id == -8) ? Color.WHITE : themeProvider.getTextColorU();
            int dividerColor = themeProvider.getDividerColor();
            ViewThemeApplier generator = ThemeManager.getInstance().createSettings();
            generator.applyGroupColors(toolbar, titleColor, dividerColor);
            return true;
        } else if ("whiteRoundCorner".equals(obj)) {
            // The radius of 1000 is far larger than any control's height, so both ends come out
            // fully rounded.
            view.setBackground(ViewUtils.makeRoundRect(-1, 1000.0f));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onDestroyView() {
        // Open CommonDialogs are dismissed before the parent class tears the view down.
        CommonDialog.dismissAll();
        super.onDestroyView();
    }

    @Override
    public final void onEventReceived(Object obj) {
        if (obj instanceof PlaylistEvent) {
            MusicSet oldSet = ((PlaylistEvent) obj).oldSet;
            MusicSet newSet = ((PlaylistEvent) obj).newSet;
            // A rename is applied when either the old or the new set equals this screen's set.
            // Only the name is copied, and the title goes back through getSetTitle, so ids -1 and
            // 1 keep their fixed titles.
            if (oldSet.equals(musicSet) || newSet.equals(musicSet)) {
                musicSet.name = newSet.name;
                toolbar.setTitle(getSetTitle(musicSet));
                collapsingToolbar.setTitle(toolbar.getTitle());
            }
        }
    }
}
