/*
 * First page of the video player's gesture guide. Tapping it replaces it in the controller
 * container with the second page. initViews captures four views and calls updateLayout, which
 * onConfigurationChanged calls again on every rotation. Portrait hides the rewind and speed images
 * and uses 100dp offsets with 60dp side margins; landscape shows them and uses 120dp side margins.
 */
package app.video.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.video.activity.VideoPlayActivity;

import util.DensityUtils;
import app.util4.LayoutUtils;

import theme.ThemedFragment;
import theme.ColorTheme;

public class VideoPlayerHelp1Fragment extends ThemedFragment {

    /**
     * Assigned in initViews and read by updateLayout, which therefore must not run before
     * initViews.
     */
    private LinearLayout progressLayout;
	private FrameLayout helpVolumeLayout;
    private ImageView rewindHelpImage;
    private ImageView speedHelpImage;
	
	public static VideoPlayerHelp1Fragment newInstance() {
		return new VideoPlayerHelp1Fragment();
	}

	@Override
	public boolean applyTheme(ColorTheme theme, Object key, View view) {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.video_layout_video_player_help1;
	}

	@Override
	protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
		initViews(view);
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the orientation layout to views that already exist, using the resources'
        // current configuration.
        updateLayout(getResources().getConfiguration());
    }

    private void initViews(View view) {
		view.findViewById(R.id.fragment_video_player_guide1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((VideoPlayActivity) activity).getSupportFragmentManager().beginTransaction().replace(R.id.video_play_controller_container, VideoPlayerHelp2Fragment.newInstance()).commitAllowingStateLoss();
			}
		});
        // In right-to-left layouts the brightness and volume labels swap sides
        if (LayoutUtils.isRtlLayout(activity)) {
            TextView clBrightness = (TextView) view.findViewById(R.id.video_cl_brightness);
            TextView clVolume = (TextView) view.findViewById(R.id.video_cl_volume);
            // Holds the brightness text before it is overwritten, so the two labels swap rather
            // than duplicate.
            CharSequence t = clBrightness.getText();
            clBrightness.setText(clVolume.getText());
            clVolume.setText(t);
        }
        progressLayout = (LinearLayout) view.findViewById(R.id.help_progress_layout);
        helpVolumeLayout = (FrameLayout) view.findViewById(R.id.help_volume_layout_parent);
        rewindHelpImage = (ImageView) view.findViewById(R.id.player_help_rewind);
        speedHelpImage = (ImageView) view.findViewById(R.id.player_help_speed);
        // Applied once at setup so the first frame already matches the current orientation.
        updateLayout(getResources().getConfiguration());
    }

    private void updateLayout(Configuration configuration) {
        // Any orientation other than portrait, including undefined, takes the landscape branch.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rewindHelpImage.setVisibility(View.GONE);
            speedHelpImage.setVisibility(View.GONE);
        } else {
            rewindHelpImage.setVisibility(View.VISIBLE);
            speedHelpImage.setVisibility(View.VISIBLE);
        }
        // The casts require both views to sit directly in a FrameLayout.
        FrameLayout.LayoutParams progressLayoutLayoutParams = (FrameLayout.LayoutParams) progressLayout.getLayoutParams();
        FrameLayout.LayoutParams helpVolumeLayoutLayoutParams = (FrameLayout.LayoutParams) helpVolumeLayout.getLayoutParams();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait: the progress layout drops 100dp from the top, and the volume layout gets
            // 60dp sides and a 100dp bottom margin.
            progressLayoutLayoutParams.setMargins(0, DensityUtils.dpToPx(activity, 100F), 0, 0);
            helpVolumeLayoutLayoutParams.setMargins(DensityUtils.dpToPx(activity, 60F), 0, DensityUtils.dpToPx(activity, 60F), DensityUtils.dpToPx(activity, 100F));
        } else {
            progressLayoutLayoutParams.setMargins(0, 0, 0, 0);
            helpVolumeLayoutLayoutParams.setMargins(DensityUtils.dpToPx(activity, 120F), 0, DensityUtils.dpToPx(activity, 120F), DensityUtils.dpToPx(activity, 0F));
        }
        // Reassigning the params makes the new margins take effect in the next layout pass.
        progressLayout.setLayoutParams(progressLayoutLayoutParams);
        helpVolumeLayout.setLayoutParams(helpVolumeLayoutLayoutParams);
    }
}
