/*
 * Static entry points that start video playback through PlayerManager from list clicks,
 * last-played entries or a single item. The two click handlers check the player's state code.
 * Unless it equals 2, the start is handed to AppHelper.showFeatureAd with a task that carries the
 * items and the target; otherwise the queue is replaced at once. The other entry points launch
 * VideoPlayActivity and set an audio effect around the playListAt call.
 */
package com.prisario.mediaplayer.reflect;

import media.MediaItem;

import app.task.TaskRunnable3;
import app.task.BackgroundTask;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import audio.mp3.music.player.R;

import app.platform.Clock;

import com.bumptech.glide.c_2;
import com.prisario.video.activity.VideoPlayActivity;

import java.util.List;

import app.playback.PlayerManager;
import app.playback.HideVideoTask;

import app.core2.AppLog;


import app.support.AppHelper;

@Keep
public class VideoPlayOpener implements app.evronex.VideoPlayOpener2 {

	public static void doVideoItemClicked(Context context, List<MediaItem> items, int position) {
		if (PlayerManager.getInstance().getPlayState().state != 2) {
			// The context is cast to Activity, so callers must pass an Activity or this branch
			// throws ClassCastException.
			app.settings.AppHelper.showFeatureAd((Activity) context, new BackgroundTask(context, items, position));
		} else {
			// In this branch the list starts playing directly at the clicked position.
			PlayerManager.getInstance().replaceQueue(position, 1, items);
		}
	}

	public static void doVideoItemClicked(Context context, List<MediaItem> items, MediaItem music) {
		int playState = PlayerManager.getInstance().getPlayState().state;
		boolean inCompany = AppLog.inCompany;
		if (playState != 2) {
			app.settings.AppHelper.showFeatureAd((Activity) context, new TaskRunnable3(items, music, context, 19, false));
		} else {
			PlayerManager.getInstance().playListAt(items, music, 1);
		}
	}

	public static void doVideoAsAudioClicked(Context context, List<MediaItem> items, MediaItem music) {
		PlayerManager.getInstance().playListAt(items, music, 1);
		// The effect is applied after the list starts, whereas doLastPlayClicked sets it before.
		PlayerManager.getInstance().setAudioEffect(new Clock(3, 8, null));
	}

	public static void doLastPlayClicked(Context context, List<MediaItem> items, MediaItem music) {
		// The activity is launched with autoPlay true before the queue is set up.
		VideoPlayActivity.launch(context, true);
		PlayerManager.getInstance().setAudioEffect(Clock.withSurface(null));
		PlayerManager.getInstance().playListAt(items, music, 1);
		// queryText is set to the last-play menu label after playback has been started.
		PlayerManager.getInstance().queryText = context.getResources().getString(R.string.video_menu_last_play);
	}

	public static void singleVideoPlayActivity(Context context, MediaItem music) {
		VideoPlayActivity.launch(context, true);
		PlayerManager.getInstance().setAudioEffect(Clock.withSurface(null));
		PlayerManager.getInstance().playListAt(c_2.listOf(music), music, 1);
		// HideVideoTask runs on the IO executor, keeping that work off the calling thread.
		AppHelper.getIoExecutor().execute(new HideVideoTask(music, 3));
	}

	public void openVideoPlayActivity(Context context, boolean activityAlive, boolean autoPlay) {
		// activityAlive is ignored; only autoPlay is forwarded.
		VideoPlayActivity.launch(context, autoPlay);
	}

}
