/*
 * Holds one row in ActivityRecoverVideo's list: it caches the row's child views and applies the
 * current theme and a rounded outline on the thumbnail frame. Tapping the row or its selector adds
 * or removes videoItem in the activity's selectedVideos and refreshes the title with the new
 * count. onClick uses whatever videoItem currently holds.
 */
package app.video.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.image.transform.ThemeManager;
import media.MediaItem;

import com.prisario.video.activity.ActivityRecoverVideo;

import java.util.ArrayList;

public final class RecentVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public MediaItem videoItem;
    public final ImageView moreView;
    public final TextView dateView;
    public final TextView timeView;
    public final TextView nameView;
    public final TextView sizeView;
    public final ImageView frameView;
    public final ImageView selectorView;
    public final ActivityRecoverVideo activity;

    public RecentVideoViewHolder(ActivityRecoverVideo activity, View view) {
        super(view);
        this.activity = activity;
        nameView = (TextView) view.findViewById(R.id.tv_video_name);
        dateView = (TextView) view.findViewById(R.id.tv_video_date);
        timeView = (TextView) view.findViewById(R.id.tv_video_time);
        sizeView = (TextView) view.findViewById(R.id.tv_video_size);
        frameView = (ImageView) view.findViewById(R.id.image_video_frame);
        moreView = (ImageView) view.findViewById(R.id.image_more);
        selectorView = (ImageView) view.findViewById(R.id.image_video_selector);
        selectorView.setOnClickListener(this);
        view.setOnClickListener(this);
        ThemeManager.getInstance().applyTheme(view, activity);

        // A 10 dp corner radius; the outline is applied only when the pixel conversion is
        // positive.
        final int radius = ViewUtils.dpToPx(activity, 10.0f);
        if (radius > 0) {
            common.AppUtils.setRoundedOutline(view.findViewById(R.id.image_video_frame_layout), radius);
        }
    }

    @Override
    public void onClick(View v) {
        // Membership is decided from the selector view's selected flag, not by searching the list,
        // and onClick does not change that flag itself.
        boolean isSelected = selectorView.isSelected();
        ArrayList<MediaItem> list = activity.selectedVideos;
        if (isSelected) {
            // ArrayList.remove drops the first equal element, while add appends even if the item
            // is already present.
            list.remove(videoItem);
        } else {
            list.add(videoItem);
        }
        // The title receives the list's size after the change.
        activity.updateTitle(ViewUtils.sizeOf(list));
    }
}
