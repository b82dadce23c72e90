/*
 * Bottom menu for a video folder, read from the "videoSet" argument in readArguments. getMenuItems
 * pairs each label string with an icon. onMenuItemSelected dismisses the menu, then uses the label
 * string id in pair.x as the key to choose play, rename or delete. The title shows the folder's
 * path, or only its last segment for sets of type -6.
 */
package com.prisario.video.dialog;

import media.VideoSet;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.task4.TaskRunner;
import app.base.IntPair;
import app.common.AppUtils;
import app.support.AppHelper;
import audio.mp3.music.player.R;

import com.bumptech.glide.d_2;
import com.prisario.music.activity.base.BaseBottomMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DialogVideoFolderMenu extends BaseBottomMenu{
    public VideoSet videoSet;

    @Override
    public final List getMenuItems() {
        ArrayList<IntPair> arrayList = new ArrayList<>();
        arrayList.add(IntPair.of(R.string.video_play_2, R.drawable.video_vector_menu_play));
        arrayList.add(IntPair.of(R.string.video_rename, R.drawable.video_vector_menu_rename));
        arrayList.add(IntPair.of(R.string.delete, R.drawable.video_vector_menu_delete));
        return arrayList;
    }

    @Override
    public final void onMenuItemSelected(IntPair pair) {
        dismissSafely();
        int key = pair.x;
        if (key == R.string.video_play_2) {
            // The play work goes to the I/O executor as a TaskRunner built with code 23 and this
            // menu, rather than running on the calling thread.
            AppHelper.getIoExecutor().execute(new TaskRunner(23, this));
        }
        else if (key == R.string.video_rename) {
            d_2.O(baseActivity, videoSet);
        } else if (key == R.string.delete) {
            AppUtils.showVideoSetDialog(baseActivity, videoSet);
        }
    }

    @Override
    public final void readArguments(Bundle arguments){
        // videoSet is set here, and both onMenuItemSelected and onTitleViewCreated read it.
        videoSet = arguments.getParcelable("videoSet");
    }

    @Override
    public final void onTitleViewCreated(LinearLayout linearLayout, TextView textView, ImageView imageView) {
        if(videoSet.id == -6){
            // For type -6 a path of "/sdcard/Movies" is shown as "Movies". Any other type shows
            // the full path.
            textView.setText(new File(videoSet.path).getName());
        }else {
            textView.setText(videoSet.path);
        }
    }
}
