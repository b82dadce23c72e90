/*
 * A compact controller for the video that PlayerManager is playing: title, folder name, circular
 * progress, thumbnail and play/pause. Button taps go to PlayerManager, and all of them are refused
 * while the queue is empty. Bus events keep the views current: ConfigHolder carries the track,
 * IntHolder the position and BooleanHolder the playing state. onViewCreated seeds the views by
 * calling the same handlers with the player's current values.
 */
package app.video.fragment;

import app.platform.Clock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.CircleProgressView;
import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.VideoPlayActivity;

import app.playback.PlayerManager;

import app.util4.ViewUtils;
import app.util4.ToastUtil;

import app.video.dialog.VideoQueueDialog;

import java.io.File;

import app.image2.MediaItemImageSource;
import app.image2.ImageLoader;
import app.video.files.ClickFilter;
import app.video.files.VideoIconUtils;
import app.video.ui.VideoUtils;
import data.model.ConfigHolder;
import app.holder.IntHolder;
import app.holder.BooleanHolder;
import theme.ThemedFragment;
import theme.ColorTheme;
import bus.Subscribe;

public class VideoToAudioFragment extends ThemedFragment implements View.OnClickListener {

    private TextView titleText;
    private TextView folderNameText;
    /**
     * Cast to CircleProgressView whenever it is used. Its enabled flag decides whether progress
     * events are applied.
     */
    private View progressView;
    private ImageView frameImage;
    private ImageView playPauseButton;

    /**
     * Uses the name of the parent directory, for example "/sdcard/Movies/a.mp4" gives "Movies". A
     * path with no parent shows the unknown-video string.
     */
    private String getFolderName(MediaItem item) {
        File parent = new File(item.getPath()).getParentFile();
        return parent != null ? parent.getName() : ((BaseActivity) activity).getString(R.string.video_unknown);
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object key, View view) {
        // The progress SeekBar under this key reports itself as handled, so default theming skips
        // it. Every other key goes to the superclass.
        if ("videoItemProgress".equals(key) && view instanceof SeekBar) {
            return true;
        }
        return super.applyTheme(theme, key, view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_fragment_video_to_audio_control_float;
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        folderNameText = (TextView) view.findViewById(R.id.video_to_audio_folder_name);
        playPauseButton = (ImageView) view.findViewById(R.id.video_to_audio_play_pause);
        progressView = view.findViewById(R.id.video_to_audio_progress);
        frameImage = (ImageView) view.findViewById(R.id.video_to_audio_frame);
        titleText = (TextView) view.findViewById(R.id.video_to_audio_title);
        view.findViewById(R.id.video_to_audio_info_layout).setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        view.findViewById(R.id.video_to_audio_next).setOnClickListener(this);
        view.findViewById(R.id.video_to_audio_list).setOnClickListener(this);
        // The sub layout is hidden when hosted in MainActivity.
        ViewUtils.setGone(view.findViewById(R.id.sub_layout), activity instanceof MainActivity);
    }

    @Override
    public void onClick(View view) {
        // Checked before any button, so with an empty queue every tap only shows a toast.
        if (PlayerManager.getInstance().getQueueCopy().isEmpty()) {
            ToastUtil.show(activity, R.string.list_is_empty);
            return;
        }
        int id = view.getId();
        if (id == R.id.video_to_audio_next) {
            PlayerManager.getInstance().playNext();
        } else if (id == R.id.video_to_audio_play_pause) {
            PlayerManager.getInstance().togglePlay();
        } else if (id == R.id.video_to_audio_info_layout) {
            // The audio effect is set before the full player is launched.
            PlayerManager.getInstance().setAudioEffect(Clock.withSurface(null));
            VideoPlayActivity.launch(activity, false);
        } else if (id == R.id.video_to_audio_list && ClickFilter.isNotRepeated()) {
            VideoQueueDialog videoQueueDialog = VideoQueueDialog.newInstance();
            videoQueueDialog.show(getActivityFragmentManager(), null);
        }
    }

    @Subscribe
    public void onVideoChanged(ConfigHolder holder) {
        // The event may carry a MediaItem directly; anything else is wrapped through the MediaItem
        // constructor.
        MediaItem item = holder.config instanceof MediaItem ? (MediaItem) holder.config : new MediaItem(holder.config);
        titleText.setText(VideoUtils.getDisplayName(item));
        folderNameText.setText(getFolderName(item));
        CircleProgressView circleProgressView = (CircleProgressView) progressView;
        // Status -1 resets progress to 0 and disables the view. onVideoProgressChanged then
        // ignores position updates until an item with another status arrives.
        if (item.getStatus() == -1) {
            circleProgressView.setProgress(0);
            circleProgressView.setEnabled(false);
        } else {
            circleProgressView.setEnabled(true);
        }
        // The maximum is the item's size, so later positions are drawn relative to it.
        circleProgressView.setMax(item.getSize());
        ImageLoader.display(frameImage, new MediaItemImageSource(item).loadPlaceholder(VideoIconUtils.getDefaultFrameIcon(false, true)));
    }

    @Subscribe
    public void onVideoProgressChanged(IntHolder progressEvent) {
        // Disabled progress views, set for status -1 items, drop position updates.
        if (progressView.isEnabled()) {
            ((CircleProgressView) progressView).setProgress(progressEvent.value);
        }
    }

    @Subscribe
    public void onVideoStateChanged(BooleanHolder stateEvent) {
        playPauseButton.setSelected(stateEvent.enabled);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The track is applied first because it sets the maximum and enabled state that the
        // following progress update depends on.
        onVideoChanged(new ConfigHolder(PlayerManager.getInstance().getCurrentTrack()));
        onVideoProgressChanged(new IntHolder(PlayerManager.getInstance().playerController.getPosition()));
        playPauseButton.setSelected(PlayerManager.getInstance().playerController.isPlaying());
    }
}
