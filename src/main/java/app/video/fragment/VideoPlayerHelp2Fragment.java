/*
 * Last page of the player gesture guide; a tap on its root removes this fragment and ends the
 * guide. In right-to-left layouts the rewind and fast-forward images are swapped at setup.
 */
package app.video.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import com.prisario.video.activity.VideoPlayActivity;

import app.util4.LayoutUtils;

import theme.ThemedFragment;
import theme.ColorTheme;

public class VideoPlayerHelp2Fragment extends ThemedFragment {

	public static VideoPlayerHelp2Fragment newInstance() {
		return new VideoPlayerHelp2Fragment();
	}

	@Override
	public boolean applyTheme(ColorTheme theme, Object key, View view) {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.video_layout_video_player_help2;
	}

	@Override
	protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
		initViews(view);
	}

	private void initViews(View view) {
		// In right-to-left layouts the rewind and fast-forward images swap sides
		if (LayoutUtils.isRtlLayout(activity)) {
			ImageView playerGuideRewind = (ImageView) view.findViewById(R.id.video_player_guide_rewind);
			ImageView playerGuideFastForward = (ImageView) view.findViewById(R.id.video_player_guide_fast_forward);
			// Keeps the rewind drawable before it is replaced, so the two images trade places.
			Drawable currDrawable = playerGuideRewind.getDrawable();
			playerGuideRewind.setImageDrawable(playerGuideFastForward.getDrawable());
			playerGuideFastForward.setImageDrawable(currDrawable);
		}
		view.findViewById(R.id.fragment_video_player_guide2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((VideoPlayActivity) activity).getSupportFragmentManager().beginTransaction().remove(VideoPlayerHelp2Fragment.this).commitAllowingStateLoss();
			}
		});
	}
}
