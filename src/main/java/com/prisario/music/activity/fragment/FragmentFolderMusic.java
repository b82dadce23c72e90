/*
 * Shows one MusicSet under a header that collapses, with the header layout and its height picked
 * by the set's id. The fragment is itself the app bar's offset listener: onOffsetChanged shows the
 * toolbar title only once the header has scrolled out of view. initViews resolves the set, inflates
 * the header and starts executeInBackground. prepareData reloads the set's counts, and onDataLoaded
 * then fills in the header title and image. onEventReceived follows playlist renames, and
 * applyThemeToView styles views tagged by the theme.
 */
package com.prisario.music.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.base.BaseActivity;
import app.dialog.CommonDialog;
import app.dialog3.SongMenuPopup;
import app.equalizer2.MusicSet;
import app.image.transform.ViewThemeApplier;
import app.image2.ImageHelper;
import app.core2.ViewUtils;
import app.listeners.NavigationClickListener;
import app.loader.AppUtils;
import app.music.data.MusicStore;
import app.music.list.FolderMusicClickListener;
import app.settings.AppHelper;
import app.theme.ThemeHolder;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import app.ui.ViewUpdateTask;

import app.event.PlaylistEvent;

import audio.mp3.music.player.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.ActivityMusicSelect;
import com.prisario.music.activity.ActivitySearch;
import com.prisario.music.activity.base.BaseFragment;

import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;

import com.bumptech.glide.request.Request;

public class FragmentFolderMusic extends BaseFragment implements OnMenuItemClickListener, AppBarLayout.OnOffsetChangedListener {

	public CollapsingToolbarLayout collapsingLayout;
	public Toolbar toolbar;
	public MusicSet musicSet;
	public int headerHeight;
	public TextView titleView;
	public ImageView albumImage;
	public ImageView cameraImage;
	public CoordinatorLayout coordinatorLayout;

	@Override
	public final int getLayoutId() {
		return R.layout.fragment_folder_music;
	}

	@Override
	public final void onDataRefresh() {
		executeInBackground(null);
	}

	@Override
	public final Object prepareData(Object param) {
		MusicStore.getInstance().loadCategoryStats(musicSet);
		return musicSet;
	}

	@Override
	public final void onDataLoaded(Object param, Object result) {
		// The toolbar title is set here only when the set has songs; onOffsetChanged still replaces it on
		// every scroll.
		if (musicSet.musicCount > 0) {
			toolbar.setTitle(AppHelper.getPlaylistDisplayName(musicSet));
		}
		int i = musicSet.id;
		// Ids 1, -3, -2 and -11 show a fixed drawable from e.iconForType instead of loading art. Id -6 loads
		// its art without rounding, and every other id loads it rounded, with the same e.iconForType
		// drawable passed along.
		if (i == 1 || i == -3 || i == -2 || i == -11) {
			int iconRes = com.bumptech.glide.e.iconForType(i, false);
			// drop any pending image request before showing the static icon
			if (albumImage.getTag() != null && albumImage.getTag() instanceof Request) {
				((Request) albumImage.getTag()).clear();
			}
			albumImage.setImageResource(iconRes);
		} else if (i == -6) {
			ImageHelper.loadImage(albumImage, ImageHelper.getArtUrl(musicSet),
					com.bumptech.glide.e.iconForType(i, false));
		} else {
			ImageHelper.loadRounded(albumImage, ImageHelper.getArtUrl(musicSet),
					com.bumptech.glide.e.iconForType(i, false));
		}
		titleView.setText(AppHelper.getPlaylistDisplayName(musicSet));
		View view = coordinatorLayout;
		boolean hasMusic = musicSet.musicCount > 0;
		if (view == null) {
			return;
		}
		view.post(new ViewUpdateTask(view, hasMusic, 0));
	}

	@Override
	public final void initViews(View view, LayoutInflater layoutInflater, Bundle bundle) {
		ViewUtils.matchStatusBarHeight(view.findViewById(R.id.status_bar_space));
		Bundle arguments = getArguments();
		// This screen reads its set from the "set" key; a missing Bundle or a null value falls
		// back to the all-songs playlist.
		MusicSet musicSet = arguments != null ? arguments.getParcelable("set") : null;
		if (musicSet == null) {
			musicSet = AppHelper.createAllSongsPlaylist(this.baseActivity);
		}
		this.musicSet = musicSet;
		Toolbar toolbarView = (Toolbar) view.findViewById(R.id.toolbar);
		this.toolbar = toolbarView;
		toolbarView.setOnMenuItemClickListener(this);
		this.toolbar.setNavigationIcon(R.drawable.vector_menu_back);
		this.toolbar.setNavigationOnClickListener(new NavigationClickListener(25, this));
		AppHelper.applyToolbarInsets(this.toolbar);
		this.coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinator_layout);
		this.collapsingLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_content);
		((AppBarLayout) view.findViewById(R.id.appbar_layout)).addOnOffsetChangedListener(this);
		// Clearing the collapsing layout first leaves only the header inflated below, so the
		// header_* lookups find that header's views.
		this.collapsingLayout.removeAllViews();
		View innerView;
		if (this.musicSet.id != -6) {
			innerView = LayoutInflater.from(baseActivity)
					.inflate(R.layout.layout_playlist_header, null, false);
			// headerHeight is the scroll distance onOffsetChanged waits for before showing the title: 172 dp for
			// most playlists and 120 dp for id -4 or for folders. At a density of 3, 172 dp is 516
			// px.
			int dpToDimenInt = ViewUtils.dpToPx(this.baseActivity, this.musicSet.id != -4 ? 172.0f: 120.0f);
			this.headerHeight = dpToDimenInt;
		} else {
			innerView = LayoutInflater.from(baseActivity)
					.inflate(R.layout.layout_folder_header, null, false);
			this.headerHeight = ViewUtils.dpToPx(this.baseActivity, 120.0f);
		}
		this.collapsingLayout.addView(innerView);
		this.titleView = (TextView) this.collapsingLayout.findViewById(R.id.header_title);
		this.titleView.setText(AppHelper.getPlaylistDisplayName(this.musicSet));
		this.albumImage = (ImageView) this.collapsingLayout.findViewById(R.id.header_album);
		this.cameraImage = (ImageView) this.collapsingLayout.findViewById(R.id.header_camera);
		// Play, shuffle and the camera image share one listener class, told apart by codes 0, 1
		// and 2.
		view.findViewById(R.id.play_layout).setOnClickListener(new FolderMusicClickListener(this, 0));
		view.findViewById(R.id.shuffle_layout).setOnClickListener(new FolderMusicClickListener(this, 1));
		this.cameraImage.setOnClickListener(new FolderMusicClickListener(this, 2));
		this.toolbar.inflateMenu(R.menu.menu_fragment_album_music);
		this.toolbar.getMenu().findItem(R.id.menu_add).setVisible(this.musicSet.id >= 1);
		int id = musicSet.id;
		// The appwall item is hidden for id -5 when des is set, and for ids -1, 1 and -13.
		this.toolbar.getMenu().findItem(R.id.menu_appwall).setVisible(
				AppUtils.enabled && !(id == -5 && musicSet.des != null || id == -1 || id == 1 || id == -13)
		);
		executeInBackground(null);
		if (getActivity() != null) {
			androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.replace(R.id.main_child_fragment_container, FragmentMusic.newInstance(this.musicSet), FragmentMusic.class.getName());
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {
		int itemId = menuItem.getItemId();
		if (itemId == R.id.menu_search) {
			ActivitySearch.start(baseActivity);
		} else if (itemId == R.id.menu_more) {
			View anchor = toolbar.findViewById(menuItem.getItemId());
			if (anchor != null) {
				SongMenuPopup menuPopup = new SongMenuPopup((BaseActivity) baseActivity, musicSet);
				menuPopup.show(anchor);
				return true;
			}
		} else if (itemId == R.id.menu_add) {
			ActivityMusicSelect.launch(baseActivity, musicSet);
		}
		return true;
	}

	@Override
	public final boolean applyThemeToView(ThemeProvider themeProvider, Object obj, View view) {
		if ("toolbarWhite".equals(obj)) {
			// Inside ActivityAlbumMusic the title colour is always -1; elsewhere ids -5, -4 and -8
			// get -1 and the others use getTextColorU.
			int titleColor = baseActivity instanceof ActivityAlbumMusic ? Color.WHITE :
							(musicSet.id != -5 && musicSet.id != -4 && musicSet.id != -8) ?
									 themeProvider.getTextColorU() : Color.WHITE;
			int dividerColor = themeProvider.getDividerColor();
			ViewThemeApplier generator = ThemeManager.getInstance().createSettings();

			generator.applyGroupColors(toolbar, titleColor, dividerColor);

			return true;
		} else if ("whiteRoundCorner".equals(obj)) {
			// The rounded background's colour depends on whether the theme is light.
			view.setBackground(ViewUtils.makeRoundRect(themeProvider.isLightTheme() ? 218103808 : -1,
					1000.0f));
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final void onDestroyView() {
		CommonDialog.dismissAll();
		super.onDestroyView();
	}

	@Override
	public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		// Scroll offsets grow more negative as the header collapses, so the absolute value is
		// compared. With headerHeight 516, an offset of -300 clears the title and -516 shows it.
		if (Math.abs(verticalOffset) >= this.headerHeight) {
			this.toolbar.setTitle(AppHelper.getPlaylistDisplayName(musicSet));
		} else {
			this.toolbar.setTitle("");
		}
	}

	@Override
	public final void onEventReceived(Object obj) {
		if (obj instanceof PlaylistEvent) {
			MusicSet oldSet = ((PlaylistEvent) obj).oldSet;
			MusicSet newSet = ((PlaylistEvent) obj).newSet;
			// A match on either the old or the new set copies only the name. Unlike the album
			// screen, the title always uses the display name here.
			if (oldSet.equals(musicSet) || newSet.equals(musicSet)) {
				musicSet.name = newSet.name;
				titleView.setText(AppHelper.getPlaylistDisplayName(musicSet));
				if (toolbar.getTitle() != null && toolbar.getTitle().length() > 0) {
					toolbar.setTitle(AppHelper.getPlaylistDisplayName(musicSet));
				}
			}
		}
	}
}
