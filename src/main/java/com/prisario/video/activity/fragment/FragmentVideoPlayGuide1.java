/*
 * Shows the first player help overlay and positions its hint views for the current orientation.
 * initViews wires the tap handler on the guide root and exchanges the brightness and volume label
 * texts for right-to-left layouts. It then stores the four views it repositions and calls
 * updateLayoutForOrientation. onConfigurationChanged calls that method again on every
 * configuration change.
 */
package com.prisario.video.activity.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core2.ViewUtils;
import app.music.list.ActionClickListener;

import audio.mp3.music.player.R;

import com.prisario.video.activity.base.BaseVideoFragment;

public class FragmentVideoPlayGuide1 extends BaseVideoFragment {
    public LinearLayout progressLayout;
    public FrameLayout volumeLayout;
    public ImageView rewindView;
    public ImageView speedView;

    @Override
    public final int getLayoutId() {
        return R.layout.video_layout_video_player_help1;
    }

    @Override
    public final void initViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        rootView.findViewById(R.id.fragment_video_player_guide1).setOnClickListener(new ActionClickListener(23, this));
        // In a right-to-left layout the two labels exchange their texts, with the brightness text
        // held in se while it is overwritten.
        if (ViewUtils.isRtl(baseActivity)) {
            TextView brightnessText = rootView.findViewById(R.id.video_cl_brightness);
            TextView volumeText = rootView.findViewById(R.id.video_cl_volume);
            CharSequence se = brightnessText.getText();
            brightnessText.setText(volumeText.getText());
            volumeText.setText(se);
        }
        progressLayout = rootView.findViewById(R.id.help_progress_layout);
        volumeLayout = rootView.findViewById(R.id.help_volume_layout_parent);
        rewindView = rootView.findViewById(R.id.player_help_rewind);
        speedView = rootView.findViewById(R.id.player_help_speed);
        // Must run after the four fields above are assigned, because updateLayoutForOrientation
        // dereferences all of them.
        updateLayoutForOrientation(getResources().getConfiguration());
    }

    public final void updateLayoutForOrientation(Configuration configuration) {
        int orientation = configuration.orientation;
        // Portrait hides the rewind and speed hints; any other orientation value, including
        // undefined, shows them.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            rewindView.setVisibility(View.GONE);
            speedView.setVisibility(View.GONE);
        } else {
            rewindView.setVisibility(View.VISIBLE);
            speedView.setVisibility(View.VISIBLE);
        }
        FrameLayout.LayoutParams progressParams = (FrameLayout.LayoutParams) progressLayout.getLayoutParams();
        FrameLayout.LayoutParams volumeParams = (FrameLayout.LayoutParams) volumeLayout.getLayoutParams();
        // 1 is Configuration.ORIENTATION_PORTRAIT, so this branch matches the portrait case above.
        // In portrait the progress block moves 100dp down and the volume block gets 60dp side and
        // 100dp bottom margins. Otherwise progress has no margins and volume gets 120dp sides.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            progressParams.setMargins(0, ViewUtils.dpToPx(baseActivity, 100), 0, 0);
            volumeParams.setMargins(ViewUtils.dpToPx(baseActivity, 60), 0, ViewUtils.dpToPx(baseActivity, 60),
                    ViewUtils.dpToPx(baseActivity, 100));
        } else {
            progressParams.setMargins(0, 0, 0, 0);
            volumeParams.setMargins(ViewUtils.dpToPx(baseActivity, 120), 0, ViewUtils.dpToPx(baseActivity, 120),
                    ViewUtils.dpToPx(baseActivity, 0));
        }
        // The params objects were changed in place, so they are set back on the views for the new
        // margins to take effect.
        progressLayout.setLayoutParams(progressParams);
        volumeLayout.setLayoutParams(volumeParams);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies visibility and margins after each configuration change, such as a rotation.
        updateLayoutForOrientation(getResources().getConfiguration());
    }
}
