/*
 * Binds one row of a video-folder list. The constructor looks up the row's views, rounds the
 * thumbnail corners and makes this holder the click listener for both the row and its more button.
 * onClick tells the two apart by view identity. The more button opens a folder menu for videoSet,
 * and any other click starts FolderVideoActivity with videoSet as the "videoSet" extra. videoSet
 * must be assigned from outside before a click, because nothing in this code sets it.
 */
package app.player.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.ViewUtils;
import audio.mp3.music.player.R;
import base.BaseActivity;
import media.VideoSet;
import app.theme.FragmentHost;
import app.theme.ThemeProvider;
import common.AppUtils;

import com.prisario.video.activity.FolderVideoActivity;
import com.prisario.video.activity.fragment.FragmentFolder;

public final class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, FragmentHost {
    public final TextView count;
    public final TextView name;
    public final TextView path;
    public final ImageView image;
    public final ImageView moreButton;
    public final TextView recentFlag;
    public final FragmentFolder fragment;
    /**
     * Never set here, so it holds null until a caller assigns the row's folder.
     */
    public VideoSet videoSet;

    public FolderViewHolder(FragmentFolder fragment, View itemView) {
        super(itemView);
        this.fragment  = fragment;
        image          = (ImageView) itemView.findViewById(R.id.video_folder_item_image);
        name           = (TextView) itemView.findViewById(R.id.video_folder_item_name);
        count          = (TextView) itemView.findViewById(R.id.video_folder_item_count);
        path           = (TextView) itemView.findViewById(R.id.video_folder_item_path);
        recentFlag     = (TextView) itemView.findViewById(R.id.tv_recent_add_flag);
        moreButton     = (ImageView) itemView.findViewById(R.id.video_folder_item_more);
        // The button and the whole row share this listener, so onClick compares the clicked view
        // with moreButton.
        moreButton.setOnClickListener(this);
        this.itemView.setOnClickListener(this);
        // Converts 10 dp to pixels. The rounded outline is applied only when the result is
        // positive.
        int radius = ViewUtils.dpToPx(fragment.baseActivity, 10.0f);
        if (radius > 0) {
            AppUtils.setRoundedOutline(image, radius);
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object obj, View view) {
        // Long clicks are not consumed.
        return false;
    }

    @Override
    public final void onClick(View view) {
        Activity baseActivity = fragment.baseActivity;
        if (view == moreButton) {
            // The cast requires the fragment's host activity to be a BaseActivity.
            app.common.AppUtils.showVideoFolderMenu((BaseActivity) baseActivity, videoSet);
        } else {
            // Open the list of videos in this folder.
            Intent intent = new Intent(baseActivity, FolderVideoActivity.class);
            intent.putExtra("videoSet", videoSet);
            baseActivity.startActivity(intent);
        }
    }
}
