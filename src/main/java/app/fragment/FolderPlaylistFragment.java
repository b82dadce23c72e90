/*
 * Shows a folder or playlist set with a header whose layout depends on the set id, plus a toolbar
 * title that appears only after the header has scrolled away. onViewReady resolves the set,
 * inflates one of two header layouts into the collapsing area and wires the buttons. initContent
 * then builds the menu, starts loadData and attaches a MusicSetFragment2 child whose list feeds
 * play and shuffle. onDataLoaded picks a cover loader by set id. The fragment listens to its own
 * app bar offset and compares it with headerHeight.
 */
package app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import audio.mp3.music.player.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.ActivityMusicSelect;
import com.prisario.music.activity.ActivitySearch;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.artwork.ArtworkRequest;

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

import util.DensityUtils;
import util.DrawableUtils;
import app.util4.FeatureUtil;
import app.util4.StatusBarUtil;
import app.util4.ToastUtil;
import app.util4.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import player.AudioController;

import ui.dialog.BaseFragment;

/**
 * Registers itself as the app bar offset listener in onViewReady.
 */
public class FolderPlaylistFragment extends MusicFragment implements Toolbar.OnMenuItemClickListener, AppBarLayout.OnOffsetChangedListener {

    private MusicSet musicSet;
    private Toolbar toolbar;
    private MenuItem addMenuItem;
    private TextView headerTitle;
    private ImageView headerAlbum;
    private ImageView cameraView;
    private AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorLayout;
    private CollapsingToolbarLayout collapsingLayout;
    /**
     * Pixel scroll distance past which onOffsetChanged shows the toolbar title: 120 dp for ids -6
     * and -4, 172 dp otherwise.
     */
    private int headerHeight;

    public FolderPlaylistFragment() {

    }

    /**
     * The "set" key must match the one getMusicSetArgument reads.
     */
    public static FolderPlaylistFragment newInstance(MusicSet musicSet) {
        FolderPlaylistFragment fragment = new FolderPlaylistFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("set", musicSet);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        if ("toolbarWhite".equals(tag)) {
            int iconColor;
            // Icons are white when the host is ActivityAlbumMusic or the set id is -5, -4 or -8;
            // otherwise the theme icon colour is used.
            if (activity instanceof ActivityAlbumMusic || musicSet.getId() == -5
                    || musicSet.getId() == -4
                    || musicSet.getId() == -8) {
                iconColor = Color.WHITE;
            } else {
                iconColor = theme.getToolbarIconColor();
            }
            int titleColor = theme.getToolbarTextColor();
            new ThemeViewApplier().applyToolbarTheme(toolbar, iconColor, titleColor);
            return true;
        } else if ("whiteRoundCorner".equals(tag)) {
            // A dark theme gets black at alpha 0x0D (about 5%); a light theme gets -1, which is
            // opaque white.
            ViewUtils.setBackground(view, DrawableUtils.createRoundedDrawable(1000f, theme.isDark() ? 0x0D000000 : -1));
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
        return R.layout.fragment_folder_music;
    }

    @Override
    protected Object loadInBackground(Object currentResult) {
        MusicDatabase.getInstance().fillMusicSetInfo(musicSet);
        return musicSet;
    }

    @Override
    protected void onViewReady(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {

        // Pads the spacer view by the status bar height so the header starts below the status bar.
        StatusBarUtil.setViewStatusBarPadding(rootView.findViewById(R.id.status_bar_space));

        // Must be resolved before any later line reads musicSet; it is never null afterwards.
        musicSet = getMusicSetArgument();

        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });
        ToolbarUtils.applyAutoSize(toolbar);
        coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);
        collapsingLayout = rootView.findViewById(R.id.collapsing_content);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(this);


        View headerView;
        // Clearing first leaves exactly one header in the collapsing area. Because it is inflated
        // with a null parent, addView gives it default layout params.
        collapsingLayout.removeAllViews();
        if (musicSet.getId() == -6) {
            headerView = LayoutInflater.from(activity).inflate(R.layout.layout_folder_header, null, false);
            headerHeight = DensityUtils.dpToPx(activity, 120);
        } else {
            headerView = LayoutInflater.from(activity).inflate(R.layout.layout_playlist_header, null, false);
            headerHeight = DensityUtils.dpToPx(activity, musicSet.getId() != -4 ? 172 : 120);
        }
        collapsingLayout.addView(headerView);
        // Both header layouts must contain header_title, header_album and header_camera, because
        // the results are used without null checks.
        headerTitle = (TextView) collapsingLayout.findViewById(R.id.header_title);
        headerTitle.setText(MusicSetUtil.getSetDisplayPath(musicSet));
        headerAlbum = (ImageView) collapsingLayout.findViewById(R.id.header_album);
        cameraView = (ImageView) collapsingLayout.findViewById(R.id.header_camera);
        // An empty set only shows a toast; otherwise the child's list, which is null if no child
        // is attached yet, goes to the player.
        rootView.findViewById(R.id.play_layout).setOnClickListener(v -> {
            if (musicSet.getMusicCount() == 0) {
                ToastUtil.showToast(activity, R.string.list_is_empty);
            } else {
                AudioController.getInstance().setMusicListOrSet(musicSet, getChildSongs());
            }
        });
        rootView.findViewById(R.id.shuffle_layout).setOnClickListener(v -> {
            if (musicSet.getMusicCount() == 0) {
                ToastUtil.showToast(activity, R.string.list_is_empty);
            } else {
                // The player gets a copy of the child list, and nothing plays when it is empty.
                List musics = getChildSongs();
                if (CollectionUtils.sizeOf(musics) > 0) {
                    AudioController.getInstance().playSet(musicSet, new ArrayList<>(musics));
                }
            }
        });
        cameraView.setOnClickListener(v -> {
            // The artwork dialog opens only when FeatureUtil.isClickAllowed() agrees.
            if (FeatureUtil.isClickAllowed()) {
                ActivityDialogs.showArtworkDialog(activity, ArtworkRequest.forMusicSet(musicSet));
            }
        });

        initContent();
    }

    private void initContent() {
        toolbar.inflateMenu(R.menu.menu_fragment_album_music);
        addMenuItem = toolbar.getMenu().findItem(R.id.menu_add);
        // Adding songs is offered only for ids of 1 or more.
        addMenuItem.setVisible(musicSet.getId() >= 1);
        // The ad item is hidden for ids -1, 1 and -13, and for -5 when it has a description; for
        // example, -5 with a null description keeps it.
        boolean enableAds = !(musicSet.getId() == -1
                || musicSet.getId() == 1
                || musicSet.getId() == -13
                || (musicSet.getId() == -5 && musicSet.getDescription() != null));
        toolbar.getMenu().findItem(R.id.menu_appwall).setVisible(ActivityDialogs.enabled && enableAds);
        refreshData();
        if (getHost() != null) {
            // Tagged with the full class name. commitAllowingStateLoss lets the transaction go
            // through even after the state has been saved.
            getChildFragmentManager().beginTransaction().replace(R.id.main_child_fragment_container, MusicSetFragment2.newInstance(musicSet), MusicSetFragment2.class.getName()).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDataLoaded(Object currentResult, Object object) {
        // The title is set only when the set has songs; onOffsetChanged overwrites it on the next
        // scroll anyway.
        if (musicSet.getMusicCount() > 0) {
            toolbar.setTitle(MusicSetUtil.getSetDisplayPath(musicSet));
        }
        // Ids 1, -3, -2 and -11 always show the default cover, -6 loads a folder cover, and any
        // other id loads a playlist cover.
        if (musicSet.getId() == 1 || musicSet.getId() == -3
                || musicSet.getId() == -2 || musicSet.getId() == -11) {
            ImageLoader.showDefaultCover(headerAlbum, CoverUtil.getDefaultCover(musicSet.getId()));
        } else if (musicSet.getId() == -6) {
            ImageLoader.loadFolderCover(headerAlbum, musicSet, CoverUtil.getDefaultCover(musicSet.getId()));
        } else {
            ImageLoader.loadPlaylistCover(headerAlbum, musicSet, CoverUtil.getDefaultCover(musicSet.getId()));
        }
        headerTitle.setText(MusicSetUtil.getSetDisplayPath(musicSet));
        // A set with no songs gets an app bar that cannot be dragged.
        AppBarHelper.setDragEnabled(coordinatorLayout, musicSet.getMusicCount() > 0);
    }

    /**
     * Returns null when the container holds no MusicSetFragment2.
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
                // The popup is anchored to the item's own view. If that view cannot be found, the
                // click is consumed without showing anything.
                View view = toolbar.findViewById(item.getItemId());
                if (view == null) {
                    return true;
                }
                new MusicSetMenu((BaseActivity) activity, musicSet).show(view);
                break;
            default:
                break;
        }
        // Every path reports the click as consumed.
        return true;
    }

    private MusicSet getMusicSetArgument() {
        Bundle args = getArguments();
        // A missing bundle or a missing "set" entry falls back to the all-songs set.
        MusicSet set = args != null ? ((MusicSet) args.getParcelable("set")) : null;
        if (set == null) {
            set = MusicSetUtil.createAllSongsSet(activity);
        }
        return set;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is zero or negative. With headerHeight 344, an offset of -350 gives 350 ≥
        // 344 and the title is shown, while -300 clears it.
        if (Math.abs(verticalOffset) >= headerHeight) {
            toolbar.setTitle(MusicSetUtil.getSetDisplayPath(musicSet));
        } else {
            toolbar.setTitle("");
        }
    }

    @Override
    public void onDataChanged2(Object data) {
        super.onDataChanged2(data);

        if (data instanceof MusicSetPair) {

            MusicSetPair pair = ((MusicSetPair) data);

            MusicSet old = pair.getFirst();

            MusicSet newSet = pair.getSecond();

            // Matches against either side of the rename, copies only the name and refreshes the
            // toolbar title; the next offset change applies the scroll rule again.
            if (old.equals(musicSet) || newSet.equals(musicSet)) {
                musicSet.setName(newSet.getName());
                toolbar.setTitle(MusicSetUtil.getSetDisplayPath(musicSet));
            }
        }
    }
}
