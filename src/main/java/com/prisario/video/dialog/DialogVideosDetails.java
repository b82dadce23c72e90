/*
 * Shows a summary dialog for the ArrayList of videos passed under "videos": the item count, the
 * formatted total size and the raw byte total. The confirm button routes clicks to this dialog as
 * its listener.
 */
package com.prisario.video.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.task.MusicUtils;

import audio.mp3.music.player.R;

import app.rate.AppUtils;

import com.prisario.music.activity.base.BaseDialog;

import java.util.ArrayList;

public class DialogVideosDetails extends BaseDialog implements View.OnClickListener {
    public ArrayList videos;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.video_dialog_videos_details, viewGroup, false);
        root.findViewById(R.id.video_info_confirm).setOnClickListener(this);
        TextView countView = root.findViewById(R.id.tv_videos_count2);
        TextView sizeView = root.findViewById(R.id.tv_videos_size2);
        // Without arguments, both text views keep their layout defaults and videos stays null. A
        // bundle without the "videos" key makes size() throw.
        if (getArguments() != null) {
            this.videos = getArguments().getParcelableArrayList("videos");
            countView.setText(getString(R.string.video_list_videos_count, "" + this.videos.size()));
            // The total is computed twice: once formatted for display and once as the raw number
            // shown next to it.
            sizeView.setText(getString(R.string.videos_details_size, MusicUtils.formatSize(sizeView.getContext(), AppUtils.sumDownloadedSize(this.videos)), "" + AppUtils.sumDownloadedSize(this.videos)));
        }
        return root;
    }
}
