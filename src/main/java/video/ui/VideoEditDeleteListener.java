/*
 * Confirm-button handler on the video edit screen. Mode 0 passes the held items to
 * HideVideoHelper.unhideVideos, and any other mode passes them to hideVideosSecure; both then
 * close the dialog. The list is held by reference, so it is processed as it stands at click time.
 */
package video.ui;

import android.content.DialogInterface;

import app.hidevideo.HideVideoHelper;
import com.prisario.video.activity.VideoEditActivity;

import java.util.ArrayList;

public final class VideoEditDeleteListener implements DialogInterface.OnClickListener {
    public final ArrayList items;
    public final VideoEditActivity activity;
    public final int mode;

    public VideoEditDeleteListener(VideoEditActivity videoEditActivity, ArrayList arrayList, int mode) {
        this.mode = mode;
        this.activity = videoEditActivity;
        this.items = arrayList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                HideVideoHelper.unhideVideos(activity, items);
                dialog.dismiss();
                break;
            default:
                HideVideoHelper.hideVideosSecure(activity, items);
                dialog.dismiss();
                break;
        }
    }
}
