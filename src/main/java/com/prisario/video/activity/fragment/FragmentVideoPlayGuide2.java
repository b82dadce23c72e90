/*
 * Shows the second player help overlay. In right-to-left layouts it exchanges the drawables of the
 * rewind and fast-forward images, then registers the tap handler on the guide root.
 */
package com.prisario.video.activity.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.core2.ViewUtils;
import app.music.list.ActionClickListener;

import audio.mp3.music.player.R;

import com.prisario.video.activity.base.BaseVideoFragment;

public class FragmentVideoPlayGuide2 extends BaseVideoFragment {
    @Override
    public final int getLayoutId() {
        return R.layout.video_layout_video_player_help2;
    }

    @Override
    public final void initViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        if (ViewUtils.isRtl(baseActivity)) {
            ImageView rewind = rootView.findViewById(R.id.video_player_guide_rewind);
            ImageView fastForward = rootView.findViewById(R.id.video_player_guide_fast_forward);
            // The rewind drawable is held in temp before it is overwritten, so each image ends up
            // with the other's original drawable.
            Drawable temp = rewind.getDrawable();
            rewind.setImageDrawable(fastForward.getDrawable());
            fastForward.setImageDrawable(temp);
        }
        rootView.findViewById(R.id.fragment_video_player_guide2).setOnClickListener(new ActionClickListener(24, this));
    }
}
