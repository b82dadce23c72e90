/*
 * Holds the views of one row in a folder list that shows a media item with an image, a progress
 * bar and several texts. It finds those views and sets the row's vertical margins and the image's
 * rounded corners once, in the constructor. A tap hands this holder to a TaskRunner with code 10
 * on the IO executor. The views and the item field are public so that other code can fill and read
 * them; nothing here binds data or assigns item.
 */
package app.player.menu;

import common.AppUtils;
import app.core2.ViewUtils;
import app.support.AppHelper;
import media.MediaItem;
import app.task4.TaskRunner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.fragment.FragmentFolder;

public final class FolderLastPlayedHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final FrameLayout lastPlayedRoot;
    public final AppCompatImageView videoImage;
    public final SeekBar progressBar;
    public final TextView nameView;
    public final TextView playTimeView;
    public final TextView lastPlayFirstView;
    public final TextView lastPlaySecondView;
    public final TextView lastPlayPercentView;

    public MediaItem item;

    public final FragmentFolder folder;

    public FolderLastPlayedHolder(FragmentFolder folder, View itemView) {
        super(itemView);
        this.folder = folder;

        lastPlayedRoot = itemView.findViewById(R.id.last_played_item_root);
        videoImage = itemView.findViewById(R.id.video_image);
        AppCompatImageView videoPlayedIcon = itemView.findViewById(R.id.video_played_icon);
        progressBar = itemView.findViewById(R.id.progressBar);
        nameView = itemView.findViewById(R.id.video_name);
        playTimeView = itemView.findViewById(R.id.video_play_time);
        lastPlayFirstView = itemView.findViewById(R.id.last_play1);
        lastPlaySecondView = itemView.findViewById(R.id.last_play2);
        lastPlayPercentView = itemView.findViewById(R.id.txt_video_last_played_percent);


        // Margins can only be changed when the row's params support them. Null params, as on a
        // view not yet given any, fail the instanceof check and are skipped, so the row then keeps
        // its layout margins.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if(layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;

            marginLayoutParams.topMargin = ViewUtils.dpToPx(this.folder.baseActivity, 4.0F);
            marginLayoutParams.bottomMargin = ViewUtils.dpToPx(this.folder.baseActivity, 4.0F);

            // Setting the params back is what makes the changed top and bottom margins of 4 dp
            // each take effect.
            itemView.setLayoutParams(marginLayoutParams);
        }

        // The 10 dp radius comes from ViewUtils.dpToPx with the activity. A result of 0 or less
        // skips the outline, so the image keeps square corners.
        int radius = ViewUtils.dpToPx(this.folder.baseActivity, 10.0F);
        if(radius > 0) AppUtils.setRoundedOutline(videoImage, radius);

        itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // The work is queued rather than run on the click, so the tap does no heavy work itself.
        // The runner receives this holder, from which it can read item, folder and the views.
        AppHelper.getIoExecutor().execute(new TaskRunner(10,this));
    }

}
