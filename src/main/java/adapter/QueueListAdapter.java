/*
 * Rows of the queue list in the widget configuration preview: the first songs of the play queue,
 * drawn with the item colours of the widget style being edited (remoteViews), which the screen
 * replaces when the background changes.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.equalizer2.Music;
import app.task.PlayerQueueManager;
import app.widget2.WidgetRemoteViews;

import audio.mp3.music.player.R;

/**
 * Copies at most MAX_ROWS songs from the play queue once, in the constructor, so later queue
 * changes do not show until a new adapter is made. getView colours each row from remoteViews on
 * every call, choosing the dark or light item colour from its background each time. Replacing
 * remoteViews and redrawing the list therefore recolours the rows without reloading songs. The
 * position label and divider may be absent from the row layout and are then skipped.
 */
public final class QueueListAdapter extends BaseAdapter {
    /** The preview shows at most this many queue rows. */
    public static final int MAX_ROWS = 10;

    public final LayoutInflater inflater;
    public final ArrayList songs = new ArrayList();
    /**
     * Not final: the screen swaps in the style being edited, and the next getView reads it.
     */
    public WidgetRemoteViews remoteViews;

    public QueueListAdapter(LayoutInflater inflater, WidgetRemoteViews remoteViews) {
        this.inflater = inflater;
        this.remoteViews = remoteViews;
        ArrayList queue = PlayerQueueManager.getInstance().getQueue(true);
        // A null queue leaves the preview empty; with 25 queued songs only the first 10 are
        // copied.
        if (queue != null) {
            for (int i = 0; i < queue.size() && i < MAX_ROWS; i++) {
                songs.add(queue.get(i));
            }
        }
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.widget_queue_item, parent, false);
        Music music = (Music) songs.get(position);
        boolean dark = remoteViews.background.isDarkBackground();
        TextView index = view.findViewById(R.id.widget_queue_item_position);
        TextView title = view.findViewById(R.id.widget_queue_item_title);
        TextView artist = view.findViewById(R.id.widget_queue_item_artist);
        ImageView divider = view.findViewById(R.id.widget_queue_item_divider);
        if (index != null) {
            // Labels are 1-based: position 0 shows "1".
            index.setText(String.valueOf(position + 1));
            // The position label takes the title's colour, as no colour of its own is asked for.
            index.setTextColor(remoteViews.getItemColor(R.id.widget_queue_item_title, dark));
        }
        title.setText(music.title);
        title.setTextColor(remoteViews.getItemColor(R.id.widget_queue_item_title, dark));
        artist.setText(music.artist);
        artist.setTextColor(remoteViews.getItemColor(R.id.widget_queue_item_artist, dark));
        if (divider != null) {
            divider.setBackgroundColor(remoteViews.getItemColor(R.id.widget_queue_item_divider, dark));
        }
        return view;
    }
}
