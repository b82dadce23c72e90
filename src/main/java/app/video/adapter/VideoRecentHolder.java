/*
 * Holds the last-played card at the top of the custom video list. The constructor finds the card's
 * image, name, play time, seek bar, percent and two last-play labels, and rounds the image corners
 * by 10 dp. Unlike FolderRecentHolder it leaves the card's margins alone and keeps no item field.
 * This class never sets any label text; it only caches the views. A tap submits a RunnableTask
 * tagged 15 with this holder to the IO executor, so the click handler does no work on the main
 * thread.
 */
package app.video.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.video.FragmentVideoCustom;
import com.prisario.music.view.SeekBar;

import common.AppUtils;
import app.core2.ViewUtils;
import app.support.AppHelper;
import app.task3.RunnableTask;

public final class VideoRecentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final FragmentVideoCustom fragment;
    public final FrameLayout root;
    public final AppCompatImageView image;
    public final TextView name;
    public final TextView playTime;
    public final SeekBar progressBar;
    public final TextView lastPlayFirst;
    public final TextView percent;
    public final TextView lastPlaySecond;

    public VideoRecentHolder(FragmentVideoCustom fragment, View view) {
        super(view);
        this.fragment = fragment;

        root = view.findViewById(R.id.last_played_item_root);
        image = view.findViewById(R.id.video_image);
        AppCompatImageView playedIcon = view.findViewById(R.id.video_played_icon);
        progressBar = view.findViewById(R.id.progressBar);
        name = view.findViewById(R.id.video_name);
        playTime = view.findViewById(R.id.video_play_time);
        lastPlayFirst = view.findViewById(R.id.last_play1);
        lastPlaySecond = view.findViewById(R.id.last_play2);
        percent = view.findViewById(R.id.txt_video_last_played_percent);

        // Ten dp converted with the activity's density, e.g. 30 px at density 3.0. No outline is
        // set if the result is 0.
        int radius = ViewUtils.dpToPx(fragment.baseActivity, 10.0f);
        if (radius > 0)
            AppUtils.setRoundedOutline(image, radius);
        // Only the whole card listens for taps. The child views have no handlers of their own
        // here.
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // Returns immediately; the task runs on the IO executor's thread.
        AppHelper.getIoExecutor().execute(new RunnableTask(15, this));
    }
}
