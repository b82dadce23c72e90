/*
 * Feeds a home-screen widget's collection view with one row per track in the playback queue.
 * onDataSetChanged snapshots the queue, the current position and the colors from PlayerQueueManager and
 * the "List" skin cache. getCount and getViewAt then read only those snapshot fields, so rows show
 * state as of the last refresh. Each row carries a fill-in intent holding its index, which is
 * merged with the widget's pending intent template when the row is tapped.
 */
package app.widget;

import app.task.PlayerQueueManager;

import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.core2.AppLog;
import app.core2.ViewUtils;
import app.equalizer2.Music;

import audio.mp3.music.player.R;

import java.util.ArrayList;

import util.StringUtils;

public final class QueueRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    public ArrayList queue;
    /**
     * Compared with each row index to choose which row is highlighted.
     */
    public int currentPosition;
    public int highlightColor;
    public final String packageName;
    public int normalColor;
    public int artistColor;
    public int dividerColor;

    public QueueRemoteViewsFactory(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public final void onCreate() {
        boolean inCompany = AppLog.inCompany;
        // Loads data right away, so the first getCount already sees the queue.
        this.onDataSetChanged();
    }

    @Override
    public final void onDataSetChanged() {
        boolean inCompany = AppLog.inCompany;
        this.queue = PlayerQueueManager.getInstance().getQueue(true);
        this.currentPosition = PlayerQueueManager.getInstance().getPosition();
        this.highlightColor = StringUtils.getAccentColor();
        WidgetState widgetState = PlayerQueueManager.getInstance().widgetUpdater.findWidgetState("List");
        // The background's dark flag decides which variant of each item color is read.
        boolean integrateNightMode = widgetState.style.background.isDarkBackground();
        this.normalColor = widgetState.style.getItemColor(R.id.widget_queue_item_title, integrateNightMode);
        this.artistColor = widgetState.style.getItemColor(R.id.widget_queue_item_artist, integrateNightMode);
        this.dividerColor = widgetState.style.getItemColor(R.id.widget_queue_item_divider, integrateNightMode);
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final int getCount() {
        return ViewUtils.sizeOf(this.queue);
    }

    @Override
    public final RemoteViews getViewAt(int index) {
        RemoteViews remoteViews = new RemoteViews(this.packageName, R.layout.widget_queue_item);
        // Only the row matching currentPosition uses the accent color, on both its number and its
        // title; the artist text always uses artistColor.
        boolean status = (index == this.currentPosition);
        remoteViews.setInt(R.id.widget_queue_item_divider, "setBackgroundColor", this.dividerColor);
        remoteViews.setInt(R.id.widget_queue_item_position, "setTextColor", status ? this.highlightColor : this.normalColor);
        remoteViews.setInt(R.id.widget_queue_item_title, "setTextColor", status ? this.highlightColor : this.normalColor);
        remoteViews.setInt(R.id.widget_queue_item_artist, "setTextColor", this.artistColor);
        // The displayed number is one-based: index 0 shows "1".
        remoteViews.setTextViewText(R.id.widget_queue_item_position, Integer.toString(index + 1));
        // Any failure while reading the entry, such as an index past a queue that has shrunk or an
        // element that is not a Music, falls back to "unknown" so the row still renders.
        try {
            Music music = (Music) this.queue.get(index);
            remoteViews.setTextViewText(R.id.widget_queue_item_title, music.title);
            remoteViews.setTextViewText(R.id.widget_queue_item_artist, music.artist);
        } catch (Exception e) {
            remoteViews.setTextViewText(R.id.widget_queue_item_title, "unknown");
            remoteViews.setTextViewText(R.id.widget_queue_item_artist, "unknown");
        }
        Intent intent = new Intent("music_action_change_music2");
        intent.putExtra("music_action_data", index);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // The fill-in intent carries the row index under "music_action_data".
        remoteViews.setOnClickFillInIntent(R.id.widget_queue_item, intent);
        return remoteViews;
    }

    @Override
    public final RemoteViews getLoadingView() {
        return new RemoteViews(this.packageName, R.layout.widget_queue_item);
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final long getItemId(int index) {
        // Ids equal positions and are declared stable, so row identity follows position, not
        // track.
        return (long) index;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }
}
