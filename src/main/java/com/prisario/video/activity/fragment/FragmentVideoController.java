/*
 * Drives a compact floating controller for video playback. It shows the current item's title,
 * parent folder, artwork, a circular progress ring and a play/pause state, and forwards taps to
 * PlayerManager. Each of the three @h handlers updates one part of the display from a holder
 * object. onViewCreated calls all three once with values read from PlayerManager, so the
 * controller is filled in from the start. The progress view's enabled flag is shared state:
 * onVideoChanged sets it, and onVideoProgressChanged skips updates while it is off.
 */
package com.prisario.video.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.artwork.ArtworkDrawable;
import app.artwork.VideoArtwork;
import app.core2.ViewUtils;
import app.holder.BooleanHolder;
import app.holder.IntHolder;
import media.MediaItem;
import app.mediautil.MediaUtils;
import app.platform.Clock;
import app.playback.PlayerManager;
import app.rate.AppUtils;
import app.theme.ThemeProvider;

import audio.mp3.music.player.R;

import com.bumptech.glide.e;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.view.CircleProgressView;
import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.activity.base.BaseVideoFragment;
import com.prisario.video.dialog.VideoDialogVideoQueueList;

import data.model.ConfigHolder;

import java.io.File;
import java.util.ArrayList;

import bus.Subscribe;

public class FragmentVideoController extends BaseVideoFragment implements View.OnClickListener {
    public TextView folderNameView;
    public ImageView playPauseView;
    public View progressView;
    public ImageView frameView;
    public TextView titleView;

    @Override
    public final int getLayoutId() {
        return R.layout.video_fragment_video_to_audio_control_float;
    }

    @Override
    public final void initViews(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        folderNameView = contentView.findViewById(R.id.video_to_audio_folder_name);
        playPauseView = contentView.findViewById(R.id.video_to_audio_play_pause);
        progressView = contentView.findViewById(R.id.video_to_audio_progress);
        frameView = contentView.findViewById(R.id.video_to_audio_frame);
        titleView = contentView.findViewById(R.id.video_to_audio_title);
        contentView.findViewById(R.id.video_to_audio_info_layout).setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        contentView.findViewById(R.id.video_to_audio_next).setOnClickListener(this);
        contentView.findViewById(R.id.video_to_audio_list).setOnClickListener(this);
        // The sub_layout section is visible only when the host activity is a MainActivity;
        // otherwise it is gone.
        ViewUtils.setGoneOrVisible(contentView.findViewById(R.id.sub_layout), (Object) baseActivity instanceof MainActivity);
    }

    @Override
    public final void onClick(View view) {
        // While the current queue has no items, every button only shows a toast, so none of the
        // actions below ever run on an empty queue.
        if (((ArrayList) PlayerManager.getInstance().currentQueue.a).size() == 0) {
            ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty);
            return;
        }
        int id = view.getId();
        if (id == R.id.video_to_audio_next) {
            PlayerManager.getInstance().playNext();
        } else if (id == R.id.video_to_audio_play_pause) {
            PlayerManager.getInstance().togglePlay();
        } else if (id == R.id.video_to_audio_info_layout) {
            PlayerManager.getInstance().setAudioEffect(Clock.withSurface(null));
            VideoPlayActivity.launch(baseActivity, false);
        } else if (id == R.id.video_to_audio_list && ViewUtils.checkDebounce()) {
            new VideoDialogVideoQueueList().show(baseActivity.getSupportFragmentManager(), null);
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object themePath, View view) {
        // Returns true for a SeekBar tagged videoItemProgress without changing it, and false for
        // every other view or tag.
        if ("videoItemProgress".equals(themePath) && view instanceof SeekBar) {
            return true;
        }
        return false;
    }

    @Subscribe
    public void onVideoChanged(ConfigHolder musicHolder) {
        MediaItem item = musicHolder.config;
        titleView.setText(AppUtils.getTitleWithSuffix(item));
        // getParentFile() is null for a path with no directory part, such as a bare file name, and
        // the folder label then falls back to the video_unknown string.
        File folder = new File(item.path).getParentFile();
        folderNameView.setText(folder != null ? folder.getName() : baseActivity.getString(R.string.video_unknown));
        CircleProgressView circleProgressView = (CircleProgressView) progressView;
        // An id of -1 resets the ring to 0 and disables it. While it is disabled,
        // onVideoProgressChanged drops every position update, so the ring stays at 0 until an item
        // with another id arrives.
        if (item.id == -1) {
            circleProgressView.setProgress(0);
            circleProgressView.setEnabled(false);
        } else {
            circleProgressView.setEnabled(true);
        }
        // The ring's max is the item's duration, so positions passed later to setProgress are
        // measured against the same scale.
        circleProgressView.setMax(item.duration);

        ArtworkDrawable artworkDrawable = new VideoArtwork(item);
        // The default album icon is handed to the artwork before it is bound to the frame view, to
        // serve as its fallback drawable.
        artworkDrawable.loadDrawable(MediaUtils.getDefaultAlbumIcon(true));
        e.loadArtwork(frameView, artworkDrawable);
    }

    @Subscribe
    public void onVideoProgressChanged(IntHolder msg) {
        if (progressView.isEnabled()) {
            ((CircleProgressView) progressView).setProgress(msg.value);
        }
    }

    @Subscribe
    public void onVideoStateChanged(BooleanHolder msg) {
        playPauseView.setSelected(msg.enabled);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pulls the current track, playback position and playing flag from PlayerManager and
        // routes them through the same handlers as later updates, so all three parts are set
        // before any change arrives.
        MediaItem item = PlayerManager.getInstance().getCurrentTrack();
        onVideoChanged(new ConfigHolder(item));
        int progress = PlayerManager.getInstance().playerController.getPosition();
        onVideoProgressChanged(new IntHolder(progress));
        boolean playing = PlayerManager.getInstance().playerController.isPlaying();
        BooleanHolder booleanHolder = new BooleanHolder();
        booleanHolder.enabled = playing;
        onVideoStateChanged(booleanHolder);
    }
}
