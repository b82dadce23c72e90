/*
 * Runs on a background thread to gather the sets shown by the playlist editor. It creates four
 * built-in sets with MusicSetUtil, stores song counts from MusicDatabase on them and adds the
 * stored playlists. Opening the activity is posted to the main thread once the list is complete.
 */
package app.menu;

import com.prisario.music.activity.ActivityPlaylistEdit;
import com.prisario.music.entity.MusicSet;

import com.prisario.base.activity.BActivity;

import util.MainThreadExecutor;

import app.color.MusicSetUtil;
import app.executor.MusicDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the built-in sets with their song counts plus the playlists and opens ActivityPlaylistEdit
 */
class PlaylistEditOpener implements Runnable {

	final PlaylistListMenu menu;
	final BActivity activity;

	PlaylistEditOpener(PlaylistListMenu menu, BActivity activity) {
		this.menu = menu;
		this.activity = activity;
	}

	@Override
	public void run() {
	    List<MusicSet> musicSets = new ArrayList<>();
	    // Each count is a separate database query keyed by a set id, and each result is stored on
	    // the matching freshly created set below.
	    int favoriteCount = MusicDatabase.getInstance().countMusics(1);
	    int recentAdd = MusicDatabase.getInstance().countMusics(-3);
	    int recentPlay = MusicDatabase.getInstance().countMusics(-2);
	    int mostPlay = MusicDatabase.getInstance().countMusics(-11);
	    MusicSet favorite = MusicSetUtil.createFavoriteSet(activity);
	    favorite.setMusicCount(favoriteCount);
	    MusicSet recent = MusicSetUtil.createRecentAddSet(activity);
	    recent.setMusicCount(recentAdd);
	    MusicSet recentPlayed = MusicSetUtil.createRecentPlaySet(activity);
	    recentPlayed.setMusicCount(recentPlay);
	    MusicSet mostPlayed = MusicSetUtil.createMostPlaySet(activity);
	    mostPlayed.setMusicCount(mostPlay);
	    // The built-in sets come first, in this fixed order, ahead of the playlists.
	    musicSets.add(favorite);
	    musicSets.add(recent);
	    musicSets.add(recentPlayed);
	    musicSets.add(mostPlayed);
	    musicSets.addAll(MusicDatabase.getInstance().getPlaylists(false));
	    // The list is fully built before the post and is not changed afterwards.
	    MainThreadExecutor.getInstance().post(() -> ActivityPlaylistEdit.open(activity, musicSets));
	}
}
