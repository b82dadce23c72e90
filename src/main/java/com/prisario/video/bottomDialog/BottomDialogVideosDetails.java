/*
 * Builds a bottom dialog that summarises a list of videos passed as the "videos" argument: their
 * count, and their total size both formatted and as a raw number from AppUtils.sumDownloadedSize.
 * The confirm view is wired to this class as its click listener.
 */
package com.prisario.video.bottomDialog;

import app.task.MusicUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.rate.AppUtils;

import com.prisario.video.activity.base.VideoBaseBottomDialog;

import java.util.ArrayList;

public class BottomDialogVideosDetails extends VideoBaseBottomDialog implements View.OnClickListener {

    /**
     * Filled from the arguments each time the content view is created.
     */
    public ArrayList videos;

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_dialog_videos_details, container, false);
        View confirm = view.findViewById(R.id.video_info_confirm);
        confirm.setOnClickListener(this);
        TextView tv_videos_count2 = view.findViewById(R.id.tv_videos_count2);
        TextView tv_videos_size2 = view.findViewById(R.id.tv_videos_size2);
        // Without arguments both text views keep their layout text. With arguments, "videos" must
        // be present, because size() is called on it.
        if (getArguments() != null) {
            videos = getArguments().getParcelableArrayList("videos");
            tv_videos_count2.setText(getString(R.string.video_list_videos_count, "" + videos.size()));
            // The total is computed twice, once for the formatted size and once as the plain
            // number string.
            tv_videos_size2.setText(getString(R.string.videos_details_size,
                    MusicUtils.formatSize(tv_videos_size2.getContext(), AppUtils.sumDownloadedSize(videos)),
                    AppUtils.sumDownloadedSize(videos) + ""));
        }
        return view;
    }
}
