/*
 * Holds what a video playback notification shows: the current media item, a playing flag and a
 * cover bitmap. It turns that state into title, subtitle and image values, plus PendingIntents
 * that open the player screen or send transport actions to VideoPlayService. VideoPlayService
 * creates it by class name through ReflectUtils, which the @Keep annotation preserves, and fills
 * it through the setters before building a notification. The text getters read mMediaItem
 * directly, so setMediaItem must receive a non-null item first.
 */
package com.prisario.mediaplayer.reflect;

import media.MediaItem;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.Keep;

import audio.mp3.music.player.R;

import app.support.AppHelper;

import com.prisario.mediaplayer.service.VideoPlayService;
import com.prisario.video.activity.VideoPlayActivity;

import app.core2.ObjectRegistry;
import app.playback.PlayerManager;

@Keep
public class VideoNotifyMusicBinder {

	private MediaItem mMediaItem;
	private boolean mPlaying;
	private Bitmap mBitmap;

	public MediaItem getMediaItem() {
		return mMediaItem;
	}

	public void setMediaItem(MediaItem Music) {
		mMediaItem = Music;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public void setPlaying(boolean playing) {
		mPlaying = playing;
	}


	public String getTitle() {
		//视频标题
		return mMediaItem.title;
	}

	/**
	 * The artist slot shows the item's duration as formatted by AppHelper, not an artist name.
	 */
	public String getArtist() {
		return AppHelper.formatDuration(mMediaItem.duration);
	}

	public String getAlbum() {
		return "";
	}

	/**
	 * The size argument is ignored; this returns whatever bitmap setBitmap last stored, which may
	 * be null.
	 */
	public Bitmap getImageBitmap(int size) {
		//视频的封面图
		return mBitmap;
	}

	public int getImageDefaultResource(int size) {
		mMediaItem.getMediaType();
		return R.drawable.video_ic_notify_default;
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public PendingIntent getVideoPlayIntent(Context context) {
		Intent intent = new Intent(context, VideoPlayActivity.class);
		// KEY_AUTO_PLAY records whether the player was playing when the intent was built, not when
		// it is tapped.
		intent.putExtra("KEY_AUTO_PLAY", PlayerManager.getInstance().playerController.isPlaying());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The current time, truncated to int, serves as the request code, so each call yields a
		// distinct PendingIntent rather than matching an earlier one for the same intent.
		return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, ObjectRegistry.getPendingFlags());
	}

	public PendingIntent getPlayPauseIntent(Context context) {
		Intent intent = new Intent(context, VideoPlayService.class);
		intent.setAction("music_action_play_pause");
		// Pinning the package keeps the action inside this app. The transport intents below differ
		// only in their action strings, which onStartCommand in VideoPlayService matches.
		intent.setPackage(context.getPackageName());
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		return app.settings.AppHelper.createServicePendingIntent(context, (int) System.currentTimeMillis(), intent, ObjectRegistry.getPendingFlags());
	}

	public PendingIntent getStopIntent(Context context) {
		Intent intent = new Intent(context, VideoPlayService.class);
		intent.setAction("music_action_stop");
		intent.setPackage(context.getPackageName());
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		return app.settings.AppHelper.createServicePendingIntent(context, (int) System.currentTimeMillis(), intent, ObjectRegistry.getPendingFlags());
	}

	public PendingIntent getPreviousIntent(Context context) {
		Intent intent = new Intent(context, VideoPlayService.class);
		intent.setAction("music_action_previous");
		intent.setPackage(context.getPackageName());
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		return app.settings.AppHelper.createServicePendingIntent(context, (int) System.currentTimeMillis(), intent, ObjectRegistry.getPendingFlags());
	}

	public PendingIntent getNextIntent(Context context) {
		Intent intent = new Intent(context, VideoPlayService.class);
		intent.setAction("music_action_next");
		intent.setPackage(context.getPackageName());
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		return app.settings.AppHelper.createServicePendingIntent(context, (int) System.currentTimeMillis(), intent, ObjectRegistry.getPendingFlags());
	}

	public int getSmallIconRes() {
		return 2131231259;
	}

}
