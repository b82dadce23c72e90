/*
 * Starts cover-art loads for a media item of the video service into NotificationCoverTarget
 * objects. One target is sized for the remote media controls and one for the notification. Both
 * methods build a VideoArtwork with caching and animation turned off and hand it, with the target,
 * to e.loadNotificationArtwork.
 */
package com.prisario.mediaplayer.reflect;

import media.MediaItem;

import android.app.Application;

import androidx.annotation.Keep;

import com.bumptech.glide.e;
import com.prisario.mediaplayer.service.VideoPlayService;

import app.artwork.VideoArtwork;

import java.lang.ref.WeakReference;

import app.core2.ViewUtils;

import app.video.notify.NotificationCoverTarget;

import media.button.MediaButtonHandler;

@Keep
public class VideoServiceTargetLoader {

	public void loadRemoteImage(VideoPlayService videoPlayService, MediaItem mediaItem) {
		Application application = videoPlayService.getApplication();
		// The remote target uses the fixed sizes held by MediaButtonHandler and keeps the service
		// only through a WeakReference.
		NotificationCoverTarget target = new NotificationCoverTarget(MediaButtonHandler.artworkWidth, MediaButtonHandler.artworkHeight, 1);
		target.service = new WeakReference<>(videoPlayService);
		target.item = mediaItem;
		VideoArtwork artwork = new VideoArtwork(mediaItem);
		artwork.enabled = false;
		artwork.dirty = false;
		e.loadNotificationArtwork(application, target, artwork);
	}

	public void loadNotificationImage(VideoPlayService videoPlayService, MediaItem mediaItem) {
		// Each side is two fifths of the screen's smaller side. Multiplying before dividing keeps
		// integer precision: 1080 gives 2160/5 = 432.
		NotificationCoverTarget target = new NotificationCoverTarget(ViewUtils.getSmallerSide(videoPlayService) * 2 / 5, ViewUtils.getSmallerSide(videoPlayService) * 2 / 5, 0);
		// Unlike the remote target, this one holds the service as a direct reference.
		target.service = videoPlayService;
		target.item = mediaItem;
		VideoArtwork artwork = new VideoArtwork(mediaItem);
		artwork.enabled = false;
		artwork.dirty = false;
		e.loadNotificationArtwork(videoPlayService, target, artwork);
	}

}
