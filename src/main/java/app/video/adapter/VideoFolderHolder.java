/*
 * Holds one row of a video folder list. The constructor finds the row's image, name, count, path,
 * recent flag and more button once, rounds the image corners, and sends clicks on both the row and
 * the more button to this holder. A tap on the more button opens the folder menu for the bound
 * VideoSet. A tap anywhere else goes through AppHelper.showFeatureAd with a DeferredTask built
 * from this holder. config must be assigned before any click, because both paths depend on it or
 * on this holder.
 */
package app.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.video.FragmentFolderCustom;

import media.VideoSet;
import common.AppUtils;
import app.base.BaseActivity;
import app.core2.ViewUtils;
import app.settings.AppHelper;
import app.theme.FragmentHost;
import app.theme.ThemeProvider;
import app.ui.tasks.DeferredTask;

public final class VideoFolderHolder extends RecyclerView.ViewHolder implements View.OnClickListener, FragmentHost {

    public final FragmentFolderCustom fragment;
    /**
     * This is the only non-final field, so binding code can point a reused holder at another
     * folder.
     */
    public VideoSet config;
    public final ImageView image;
    public final TextView name;
    public final TextView count;
    public final TextView path;
    public final ImageView moreButton;
    public final TextView recentFlag;

    public VideoFolderHolder(FragmentFolderCustom fragment, View view) {
        super(view);
        this.fragment = fragment;
        image = view.findViewById(R.id.video_folder_item_image);
        name = view.findViewById(R.id.video_folder_item_name);
        count = view.findViewById(R.id.video_folder_item_count);
        path = view.findViewById(R.id.video_folder_item_path);
        recentFlag = view.findViewById(R.id.tv_recent_add_flag);
        moreButton = view.findViewById(R.id.video_folder_item_more);
        moreButton.setOnClickListener(this);
        itemView.setOnClickListener(this);
        // Ten dp converted to pixels for the activity's density, e.g. 30 px at density 3.0. The
        // outline is only applied when the result is positive.
        int dp10 = ViewUtils.dpToPx(fragment.baseActivity, 10.0f);
        if (dp10 > 0)
            AppUtils.setRoundedOutline(image, dp10);
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object obj, View view) {
        // Always returns false, so this holder never claims a long press.
        return false;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity baseActivity = fragment.baseActivity;
        // Both listeners are this same object, so the identity of the clicked view decides which
        // action runs.
        if (view == moreButton) {
            app.common.AppUtils.showVideoFolderMenu(baseActivity, config);
        } else
            AppHelper.showFeatureAd(baseActivity, new DeferredTask(7, this));
    }
}
