/*
 * Shows the number of videos in a list passed as a fragment argument, plus a size line computed
 * from the same list through VideoUtils and TimeFormatter. The confirm view dismisses it.
 */
package app.dialog3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.mp3.music.player.R;

import player.TimeFormatter;
import app.video.ui.VideoUtils;
import theme.ThemedDialogFragment;

import java.util.ArrayList;

public class VideosDetailsDialog extends ThemedDialogFragment implements View.OnClickListener {
    /**
     * Filled from the "videos" argument when the content view is built, and used only there.
     */
    private ArrayList videos;

    /**
     * Stores the list under the "videos" key that onCreateContentView reads back. The list must be
     * non-null, because its size is read there.
     */
    public static VideosDetailsDialog newInstance(ArrayList videos) {
        Bundle args = new Bundle();
        VideosDetailsDialog fragment = new VideosDetailsDialog();
        args.putParcelableArrayList("videos", videos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_dialog_videos_details, container, false);
        View tvConfirm = view.findViewById(R.id.video_info_confirm);
        tvConfirm.setOnClickListener(this);
        TextView tvVideoCount = view.findViewById(R.id.tv_videos_count2);
        TextView tvVideoSize = view.findViewById(R.id.tv_videos_size2);
        // Without arguments, the count and size views keep whatever text the layout gives them.
        if (getArguments() != null) {
            videos = getArguments().getParcelableArrayList("videos");
            tvVideoCount.setText(getString(R.string.video_list_videos_count, "" + videos.size()));
            tvVideoSize.setText(getString(R.string.videos_details_size, TimeFormatter.formatFileSize(tvVideoSize.getContext(), VideoUtils.sumDuration(videos)), "" + VideoUtils.sumDuration(videos)));
        }
        return view;
    }

    /**
     * Only the confirm view uses this listener, so any click dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

}
