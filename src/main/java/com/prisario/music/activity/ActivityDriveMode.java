/*
 * Drives a full-screen, screen-on playback panel from the PlayerQueueManager singleton:
 * play/pause, previous/next, optional forward/backward skip, a favourite toggle, a play-mode
 * switch and a seek bar. bindViews sizes the buttons by the show_forward_backward preference and
 * the orientation, then pulls the current song, playing flag, play mode and position once. After
 * that the same state arrives through onEvent, onToggle, onHidden and onIndexChanged, while
 * onClick and the seek callbacks send commands back to the manager. currentMusic remembers the
 * last song so onEvent can tell a new song from a repeat.
 */
package com.prisario.music.activity;

import app.task.MusicUtils;
import app.task.PlayerQueueManager;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.base.BaseActivity;

import app.listeners.DeferredAction;
import app.listeners.DismissTask;
import listeners.SongDisplayTask;

import event.SongUpdateEvent;

import app.core2.ViewUtils;

import app.equalizer2.Music;

import app.settings.AppHelper;
import app.settings.MusicPreferences;
import app.settings.MultiHandler;

import app.music.view.SeekListener;

import app.theme.ThemeProvider;

import com.prisario.music.view.SeekBar;
import com.prisario.music.view.viewpager.LoopViewPager;

import home.list.MusicPagerController;

import mode.PlayMode;

import util.StringUtils;

import tint.ImageTint;

public class ActivityDriveMode extends BaseActivity implements View.OnClickListener, SeekListener {
	public static final int DEFAULT_VALUE;
	public ImageView playPauseView;
	public SeekBar progressBar;
	public ImageView driveModeView;
	public TextView currTimeView;
	public TextView totalTimeView;
	public ImageView favoriteView;
	public MusicPagerController musicInfoPager;
	public Music currentMusic;

	static {
		DEFAULT_VALUE = 0;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.activity_drive_mode;
	}

	@Override
	public final boolean tryRestoreState(Bundle savedInstanceState) {
		// Fullscreen and keep-screen-on are applied before the super call; this override always
		// returns false.
		ViewUtils.setNotchFullscreen(this);
		AppHelper.setKeepScreenOn(this, true);
		super.tryRestoreState(savedInstanceState);
		return false;
	}

	@Override
	public final void bindViews(View root, Bundle savedInstanceState) {
		playPauseView = (ImageView) root.findViewById(R.id.drive_mode_play_pause);
		// SRC_ATOP tints the button's background with the primary colour while keeping the
		// background's own shape.
		playPauseView.getBackground().setColorFilter(StringUtils.getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
		driveModeView = (ImageView) root.findViewById(R.id.drive_mode);
		favoriteView = (ImageView) root.findViewById(R.id.drive_mode_favorite);
		root.findViewById(R.id.drive_mode_close).setOnClickListener(this);
		root.findViewById(R.id.drive_mode_queue).setOnClickListener(this);
		root.findViewById(R.id.drive_mode_previous).setOnClickListener(this);
		root.findViewById(R.id.drive_mode_next).setOnClickListener(this);
		playPauseView.setOnClickListener(this);
		driveModeView.setOnClickListener(this);
		favoriteView.setOnClickListener(this);
		progressBar = (SeekBar) root.findViewById(R.id.drive_mode_progress_sk);
		progressBar.setOnSeekBarChangeListener(this);
		currTimeView = (TextView) root.findViewById(R.id.drive_mode_curr_time);
		totalTimeView = (TextView) root.findViewById(R.id.drive_mode_total_time);
		musicInfoPager = new MusicPagerController((LoopViewPager) root.findViewById(R.id.music_info_pager));
		View prePlayView = (ImageView) root.findViewById(R.id.drive_mode_previous);
		View nextPlayView = (ImageView) root.findViewById(R.id.drive_mode_next);
		// forwardParams belongs to the previous button and backwardParams to the next button; all
		// three are edited in place.
		LinearLayout.LayoutParams playPauseParams = (LinearLayout.LayoutParams) playPauseView.getLayoutParams();
		LinearLayout.LayoutParams forwardParams = (LinearLayout.LayoutParams) prePlayView.getLayoutParams();
		LinearLayout.LayoutParams backwardParams = (LinearLayout.LayoutParams) nextPlayView.getLayoutParams();
		int orientation = getResources().getConfiguration().orientation;
		if (MusicPreferences.getInstance2().getBoolean("show_forward_backward", false)) {
			// Only portrait enlarges the buttons: play/pause to 88dp and previous/next to 64dp.
			// Padding is mirrored, with previous getting 10dp left and 14dp right and next getting
			// 14dp left and 10dp right. In landscape the layout's own sizes stay.
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				int playPauseSize = ViewUtils.dpToPx(this, 88.0F);
				int preNextSize = ViewUtils.dpToPx(this, 64.0F);
				playPauseParams.width = playPauseSize;
				playPauseParams.height = playPauseSize;
				forwardParams.width = preNextSize;
				forwardParams.height = preNextSize;
				backwardParams.width = preNextSize;
				backwardParams.height = preNextSize;
				int left = ViewUtils.dpToPx(this, 10.0F);
				int right = ViewUtils.dpToPx(this, 14.0F);
				int top = ViewUtils.dpToPx(this, 12.0F);
				int bottom = ViewUtils.dpToPx(this, 12.0F);
				prePlayView.setPadding(left, top, right, bottom);
				nextPlayView.setPadding(right, top, left, bottom);
			}
			// With the preference on, the forward/backward buttons get their icons and click
			// handling in either orientation.
			ImageView imageView = (ImageView) root.findViewById(R.id.drive_mode_forward);
			imageView.setImageResource(MusicUtils.getForwardIcon());
			imageView.setOnClickListener(this);
			imageView = (ImageView) root.findViewById(R.id.drive_mode_backward);
			imageView.setImageResource(MusicUtils.getBackwardIcon());
			imageView.setOnClickListener(this);
		} else {
			// With the preference off, all three main buttons share one dimension and uniform
			// padding regardless of orientation, and the forward/backward buttons are set to GONE.
			int size = getResources().getDimensionPixelSize(R.dimen.dirve_buttom_landspace_size);
			forwardParams.width = size;
			forwardParams.height = size;
			backwardParams.width = size;
			backwardParams.height = size;
			playPauseParams.width = size;
			playPauseParams.height = size;
			int padding = getResources().getDimensionPixelSize(R.dimen.drive_buttom_landspace_padding);
			prePlayView.setPadding(padding, padding, padding, padding);
			nextPlayView.setPadding(padding, padding, padding, padding);

			StringUtils.setVisibility(root, R.id.drive_mode_forward, View.GONE, R.id.drive_mode_backward, View.GONE);
		}
		if (isLandscape) {
			root.post(new DeferredAction(0, root));
		}
		// Initial sync order matters: onEvent sets the seek bar's max and may reset it to 0 before
		// onIndexChanged writes the real position. Calling them the other way round would let a
		// new song's reset wipe that position.
		onBackgroundTick();
		onEvent(PlayerQueueManager.getInstance().getCurrentSong());
		onToggle(PlayerQueueManager.getInstance().isPlaying());
		onHidden();
		onIndexChanged(PlayerQueueManager.getInstance().playbackController.getProgress());
	}

	@Override
	public final boolean applyThemeToView(ThemeProvider style, Object item, View view) {
		// "favorite" and "seekBar" return true after styling; "modeButton", "imageButton" and
		// "playButton" are styled but still return false, as do unknown items.
		if ("favorite".equals(item)) {
			view.setBackground(ViewUtils.makeCircleRipple(0, style.getDividerColor()));
			ColorStateList colorStateList = ViewUtils.selectedColorStateList(style.getPrimaryTextColor(), -42406);
			ImageTint.setTint(favoriteView, colorStateList);
			return true;
		}
		if ("seekBar".equals(item)) {
			// The progress drawable uses an 8dp radius, a background colour chosen by
			// isLightTheme, and the accent colour, which also colours the thumb.
			int radius = ViewUtils.dpToPx(this, 8.0F);
			SeekBar seekBar = (SeekBar) view;
			seekBar.setProgressDrawable(ViewUtils.makeProgressDrawable(style.isLightTheme() ? 637534208 : -2130706433,
					style.getAccentColor(), radius));
			seekBar.setThumbColor(style.getAccentColor());
			return true;
		}
		if ("modeButton".equals(item)) {
			ImageTint.setTint((ImageView) view, ColorStateList.valueOf(style.getPrimaryTextColor()));
			// The ripple fill depends on the same show_forward_backward preference that bindViews
			// reads.
			if(!MusicPreferences.getInstance2().getBoolean("show_forward_backward", false)){
				view.setBackground(ViewUtils.makeCircleRipple(285212671, style.getDividerColor()));
			} else{
				view.setBackground(ViewUtils.makeCircleRipple(0, style.getDividerColor()));
			}
			return false;
		}
		if ("imageButton".equals(item)) {
			view.setBackground(ViewUtils.makeCircleRipple(0, style.getDividerColor()));
			if (view instanceof ImageView) {
				ImageTint.setTint((ImageView) view, ColorStateList.valueOf(style.isDarkMode() ? Color.WHITE : Color.BLACK));
			}
			return false;
		}
		if ("playButton".equals(item)) {
			view.setBackground(ViewUtils.makeCircleRipple(style.getAccentColor(), style.getDividerColor()));
			ImageTint.setTint((ImageView) view, ColorStateList.valueOf(Color.WHITE));
		}
		return false;
	}

	@Override
	public final void onBackgroundTick() {
		// The DismissTask is handed to runWhenResumed; SongUpdateEvent messages are routed
		// here too.
		runWhenResumed(new DismissTask(this));
	}

	@Override
	public final void onData(Object msg) {
		if (msg instanceof SongUpdateEvent) {
			onBackgroundTick();
		}
	}

	@Override
	public final void onHidden() {
		// The icon comes from e.playModeIcon for the playlist's current PlayMode; the same mode's isLoop()
		// value is then compared with the pager's flag.
		driveModeView.setImageResource(com.bumptech.glide.e.playModeIcon((PlayMode) PlayerQueueManager.getInstance().playlist.state));
		MusicPagerController pagerController = this.musicInfoPager;
		PlayMode playMode = (PlayMode) PlayerQueueManager.getInstance().playlist.state;
		boolean loop = playMode.isLoop();
		// reload the pager only when the mode's flag changed
		if (pagerController.loopEnabled != loop) {
			pagerController.loopEnabled = loop;
			pagerController.reloadSongs();
		}
	}

	@Override
	public final void onToggle(boolean playing) {
		playPauseView.setSelected(playing);
	}

	@Override
	public final void onEvent(Music audio) {
		// Compared before currentMusic is overwritten: delivering the same song again keeps the
		// progress, while a different song resets the progress and the elapsed text to 0.
		boolean equals = audio.equals(this.currentMusic);
		this.currentMusic = audio;
		favoriteView.setSelected(audio.isPlaying());
		if (!equals) {
			progressBar.setProgress(0);
			currTimeView.setText(MusicUtils.formatDuration(0L));
		}
		// audio.duration supplies both the total-time text and the seek bar's max; a song with
		// id -1 leaves the bar disabled.
		totalTimeView.setText(MusicUtils.formatDuration(audio.duration));
		progressBar.setMax((int) audio.duration);
		progressBar.setEnabled(audio.id != -1);
		runWhenResumed(new SongDisplayTask(this, audio));
	}

	@Override
	public final void onIndexChanged(int timeMillis) {
		currTimeView.setText(MusicUtils.formatDuration(timeMillis));
		// While the user is dragging, isTouching stops playback ticks from moving the thumb; only
		// the time text updates.
		if (!progressBar.tracking) {
			progressBar.setProgress(timeMillis);
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.drive_mode_close) {
			onBackPressed();
		} else if (viewId == R.id.drive_mode_queue) {
			ActivityQueue.start(this);
		} else if (viewId == R.id.drive_mode_previous) {
			PlayerQueueManager.getInstance().shuffleAndPlay();
		} else if (viewId == R.id.drive_mode_play_pause) {
			PlayerQueueManager.getInstance().togglePlayPause();
		} else if (viewId == R.id.drive_mode_next) {
			PlayerQueueManager.getInstance().reloadQueue();
		} else if (viewId == R.id.drive_mode_favorite) {
			// Liking needs a current song with an id other than -1; otherwise only a toast is
			// shown.
			if (this.currentMusic != null && this.currentMusic.id != -1) {
				MultiHandler.getInstance().applyAnimation(view);
				PlayerQueueManager.getInstance().toggleLike(this.currentMusic);
			} else {
				ViewUtils.showToastFromResId(this, R.string.list_is_empty);
			}
		} else if (viewId == R.id.drive_mode) {
			PlayerQueueManager.getInstance().setPlayMode(com.bumptech.glide.e.nextPlayMode());
		} else if (viewId == R.id.drive_mode_backward) {
			// Backward and forward seek by the same MusicUtils.getSkipMillis() amount, negated for
			// backward.
			PlayerQueueManager.getInstance().seekBy(-MusicUtils.getSkipMillis());
		} else if (viewId == R.id.drive_mode_forward) {
			PlayerQueueManager.getInstance().seekBy(MusicUtils.getSkipMillis());
		}
	}

	@Override
	public final void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress changes reported with fromUser false never seek; the others call seekTo with false as
		// its second argument.
		if (fromUser) {
			PlayerQueueManager.getInstance().seekTo(progress, false);
		}
	}

	@Override
	public final void onSeekStart(SeekBar seekBar) {
	}

	@Override
	public final void onSeekStop(SeekBar seekBar) {
		// On release the bar is resynced from the player's real position, since onIndexChanged
		// skipped setProgress during the drag.
		onIndexChanged(PlayerQueueManager.getInstance().playbackController.getProgress());
	}
}
