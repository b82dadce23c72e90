/*
 * Holds the last-played card shown in the folder list. The constructor caches the card's image,
 * title, play time, seek bar, percent text and two last-play labels, sets 4 dp top and bottom
 * margins, and rounds the image corners. A tap does no work on the main thread: it submits a
 * RunnableTask tagged 14 to the IO executor, passing this holder. The holder's fragment and
 * playbackItem fields travel with it. playbackItem is never set here, so other code must fill it
 * before a tap can act on a video.
 */
package app.video.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.video.FragmentFolderCustom;
import com.prisario.music.view.SeekBar;

import media.MediaItem;
import common.AppUtils;
import app.core2.ViewUtils;
import app.support.AppHelper;
import app.task3.RunnableTask;

public final class FolderRecentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final FragmentFolderCustom fragment;
    public final FrameLayout root;
    public final AppCompatImageView image;
    public final TextView title;
    public final TextView playTime;
    public final SeekBar seekBar;
    public final TextView lastPlayFirst;
    public final TextView percent;
    /**
     * Not final and not set in the constructor, so it stays null until something else assigns it.
     */
    public MediaItem playbackItem;
    public final TextView lastPlaySecond;

    public FolderRecentHolder(FragmentFolderCustom fragment, View view) {
        super(view);
        this.fragment = fragment;

        root = view.findViewById(R.id.last_played_item_root);
        image = view.findViewById(R.id.video_image);
        AppCompatImageView playedIcon = view.findViewById(R.id.video_played_icon);
        seekBar = view.findViewById(R.id.progressBar);
        title = view.findViewById(R.id.video_name);
        playTime = view.findViewById(R.id.video_play_time);
        lastPlayFirst = view.findViewById(R.id.last_play1);
        lastPlaySecond = view.findViewById(R.id.last_play2);
        percent = view.findViewById(R.id.txt_video_last_played_percent);

        // The margins only change when the parent supplied margin-capable params; otherwise the
        // card keeps its layout values. Example: at density 2.0 both the top and bottom margins
        // become 8 px.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            marginParams.bottomMargin = marginParams.topMargin = ViewUtils.dpToPx(fragment.baseActivity, 4.0f);
            // The params are set back on the view so it lays out again with the new margins.
            view.setLayoutParams(marginParams);
        }
        // The 10 dp radius is skipped if the conversion yields 0.
        int radius = ViewUtils.dpToPx(fragment.baseActivity, 10.0f);
        if (radius > 0)
            AppUtils.setRoundedOutline(image, radius);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // onClick returns at once because the work runs on the shared IO executor.
        AppHelper.getIoExecutor().execute(new RunnableTask(14, this));
    }
}
