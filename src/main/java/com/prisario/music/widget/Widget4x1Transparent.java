/*
 * Builds and pushes the home-screen 4x1 transparent player widget. The static updateWidgets method
 * takes the current track and play state from its callers. It wires the play/pause, previous and
 * next buttons to service intents and the widget body to WelcomeActivity. When a track is given it
 * also fills in title, artist, cover and the play icon, then applies one RemoteViews to every
 * placed instance. onEnabled and onDisabled store an enabled flag in AppSettings. onUpdate hands
 * the refresh to MusicPlayService while MyApplication.isActive is set, and otherwise draws a
 * widget with no track.
 */
package com.prisario.music.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import audio.mp3.music.player.R;

import com.prisario.music.activity.WelcomeActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.d.AppSettings;
import com.prisario.music.d.ServiceIntents;
import com.prisario.music.model.b.AlbumArtHelper;
import com.prisario.music.service.MusicPlayService;
import app.color.AppUtil;
import app.core2.ObjectRegistry;
import util.Logger;

public class Widget4x1Transparent extends AppWidgetProvider {
    public static void updateWidgets(Context mContext, Music musicInfo, boolean isPlaying) {
        // Returns without touching any widget unless AppSettings reports the transparent widget as
        // shown.
        if (AppSettings.getInstance().isTransparentWidgetShown()) {
            AppWidgetManager manager = AppWidgetManager.getInstance(mContext);
            int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(mContext, Widget4x1Transparent.class));
            // With no placed instances, no RemoteViews is built at all; the null check guards the
            // array returned by getAppWidgetIds.
            if (appWidgetIds != null && appWidgetIds.length != 0) {
                RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.widget_four_transparent);
                // Each request code is the current time cast to int, which keeps only the low 32
                // bits of the millisecond count; every intent takes its flags from ObjectRegistry.
                remoteViews.setOnClickPendingIntent(R.id.btnPlay, AppUtil.getServiceIntent(mContext, (int) System.currentTimeMillis(), ServiceIntents.create(mContext, "music_action_play_pause"), ObjectRegistry.getPendingFlags()));
                remoteViews.setOnClickPendingIntent(R.id.btnPrevious, AppUtil.getServiceIntent(mContext, (int) System.currentTimeMillis(), ServiceIntents.create(mContext, "music_action_previous"), ObjectRegistry.getPendingFlags()));
                remoteViews.setOnClickPendingIntent(R.id.btnNext, AppUtil.getServiceIntent(mContext, (int) System.currentTimeMillis(), ServiceIntents.create(mContext, "music_action_next"), ObjectRegistry.getPendingFlags()));
                // Tapping the layout root opens WelcomeActivity instead of sending a service
                // action.
                remoteViews.setOnClickPendingIntent(R.id.widget_four_white_layout, PendingIntent.getActivity(mContext, (int) System.currentTimeMillis(), new Intent(mContext, WelcomeActivity.class), ObjectRegistry.getPendingFlags()));
                // With a null track only the click targets are set, so text, cover and button icon
                // keep whatever the layout defines.
                if (musicInfo != null) {
                    remoteViews.setTextViewText(R.id.widget_tv_small_music_title, musicInfo.getTitle());
                    remoteViews.setTextViewText(R.id.widget_tv_small_music_artist, musicInfo.getArtist());
                    // The cover is requested square at 1.8 times AlbumArtHelper.coverSize,
                    // truncated to int; for example, a coverSize of 100 gives 180 by 180.
                    final int size = (int) (AlbumArtHelper.coverSize * 1.8f);
                    remoteViews.setImageViewBitmap(R.id.widget_iv_album_pic, AlbumArtHelper.getAlbumBitmap(musicInfo, size, size));
                    // The icon only changes when this method is called again with a new isPlaying
                    // value.
                    remoteViews.setImageViewResource(R.id.btnPlay, isPlaying ? R.drawable.widget_pause_w_selector : R.drawable.widget_play_w_selector);
                }
                // One RemoteViews replaces the views of every instance, so all placed copies show
                // the same track.
                manager.updateAppWidget(appWidgetIds, remoteViews);
            }
        }
    }

    public void onDisabled(Context context) {
        // Android calls this when the last instance of this provider is removed, so the stored
        // flag tracks whether any remain.
        AppSettings.getInstance().setTransparentWidgetEnabled(false);
        super.onDisabled(context);
    }

    public void onEnabled(Context context) {
        // Android calls this when the first instance of this provider is placed.
        AppSettings.getInstance().setTransparentWidgetEnabled(true);
        super.onEnabled(context);
    }

    public void onReceive(Context context, Intent intent) {
        // Only defers to AppWidgetProvider, which dispatches broadcasts to onUpdate, onEnabled and
        // onDisabled by action.
        super.onReceive(context, intent);
    }

    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] values) {
        Logger.d("Widget4x1Transparent", "onUpdate");
        // While the application is active, the refresh goes to the service as an action string
        // with 0. Otherwise this method draws the widget itself with no track, so only its click
        // targets are wired.
        if (MyApplication.isActive) {
            MusicPlayService.sendAction(context, "opraton_action_update_widget", 0);
        } else {
            updateWidgets(context, null, false);
        }
    }
}
