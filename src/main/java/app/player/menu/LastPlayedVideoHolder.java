/*
 * Holds the views of a row in the video list that shows one media item with an image, a progress
 * bar and texts. It only looks up the views, rounds the image's corners and, on a tap, queues a
 * TaskRunner with code 11 and this holder on the IO executor. Unlike FolderLastPlayedHolder, it
 * has no item field and leaves the row's margins as laid out.
 */
package app.player.menu;

import common.AppUtils;
import app.core2.ViewUtils;
import app.support.AppHelper;
import app.task4.TaskRunner;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.fragment.FragmentVideo;

public final class LastPlayedVideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final FrameLayout lastPlayedRoot;
    public final AppCompatImageView videoImage;
    public final SeekBar progressBar;
    public final TextView nameView;
    public final TextView playTimeView;
    public final TextView lastPlayFirstView;
    public final TextView lastPlaySecondView;
    public final TextView lastPlayPercentView;

    public final FragmentVideo video;

    public LastPlayedVideoHolder(FragmentVideo video, View itemView) {
        super(itemView);
        this.video = video;

        lastPlayedRoot = itemView.findViewById(R.id.last_played_item_root);
        videoImage = itemView.findViewById(R.id.video_image);
        AppCompatImageView videoPlayedIcon = itemView.findViewById(R.id.video_played_icon);
        progressBar = itemView.findViewById(R.id.progressBar);
        nameView = itemView.findViewById(R.id.video_name);
        playTimeView = itemView.findViewById(R.id.video_play_time);
        lastPlayFirstView = itemView.findViewById(R.id.last_play1);
        lastPlaySecondView = itemView.findViewById(R.id.last_play2);
        lastPlayPercentView = itemView.findViewById(R.id.txt_video_last_played_percent);

        // The 10 dp radius comes from ViewUtils.dpToPx. A result of 0 or less skips the outline.
        int radius = ViewUtils.dpToPx(this.video.baseActivity, 10.0F);
        if(radius > 0) AppUtils.setRoundedOutline(videoImage, radius);

        itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // The click only queues work. The runner gets this holder, and through it the public views
        // and the video fragment.
        AppHelper.getIoExecutor().execute(new TaskRunner(11,this));
    }

}
