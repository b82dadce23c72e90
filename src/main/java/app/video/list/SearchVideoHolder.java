/*
 * Adds a resume percentage to a search result row, then delegates the rest of the binding to
 * VideoListHolder.bind.
 */
package app.video.list;

import android.view.View;
import android.widget.TextView;

import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.SearchVideoActivity;

import media.MediaItem;
import app.player2.AppSettings;
import util.StringUtils;

public final class SearchVideoHolder extends VideoListHolder {
    public SearchVideoHolder(SearchVideoActivity activity, View view) {
        super(activity, view);
    }

    /**
     * The constructor does not assign these three fields, yet bind dereferences them, so they must
     * be set before bind runs.
     */
    public TextView titleView4;
    public View percentLayout;
    public SeekBar progressBar;

    @Override
    public void bind(MediaItem videoItem) {
        // The percentage block is INVISIBLE unless duration and played time are positive and the
        // resume-status setting is on.
        if (videoItem.duration <= 0
                || videoItem.startTime <= 0
                || !AppSettings.getInstance().isResumeStatusOpen()) {
            percentLayout.setVisibility(View.INVISIBLE);
        } else {
            int finishedTime = videoItem.startTime;
            percentLayout.setVisibility(View.VISIBLE);

            // Integer division truncates; 10000 played of 40000 gives 25.
            int percent = (int) (finishedTime * 100L / videoItem.duration);
            progressBar.setProgress(percent);
            StringUtils.setTextWithSuffix(percent, "%", titleView4);
        }

        // The base bind runs last, after the percentage views are updated.
        super.bind(videoItem);
    }
}
