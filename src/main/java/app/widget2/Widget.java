/*
 * Contract for a music home-screen widget type: identity and layout data, text colours, style
 * objects and RemoteViews builders.
 */
package app.widget2;

import android.graphics.Bitmap;
import android.widget.RemoteViews;

import app.playmode2.PlayMode;

import com.prisario.music.entity.Music;

public interface Widget
{
    int getVariant();

    String getKey();

    String getName();

    int getSize();

    int getShape();

    int getLayoutId();

    int getTextColor(int viewId, boolean darkStyle);

    boolean isQueueEnabled();

    WidgetStyle getDefaultAlbumArt();

    WidgetStyle getAlbumArt();

    boolean isAlbumEnabled();

    /**
     * In BaseWidget, buildRemoteViews gives the full styled view with click intents; each bind
     * method gives a partial view, or null where the widget lacks that view.
     */
    RemoteViews buildRemoteViews(WidgetClassify widgetData);

    RemoteViews bindMusic(WidgetClassify widgetData, Music music);

    RemoteViews bindProgress(WidgetClassify widgetData, int progress, int total);

    RemoteViews bindPlayMode(WidgetClassify widgetData, PlayMode playMode);

    RemoteViews bindQueueInfo(WidgetClassify widgetData, int position, int musicCount);

    RemoteViews bindPlayPause(WidgetClassify widgetData, boolean playing);

    RemoteViews bindAlbumBitmap(WidgetClassify widgetData, Bitmap bitmap);
}
