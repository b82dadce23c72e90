/*
 * Landscape now-playing screen that shows an album pager, a "title-artist" line, an elapsed/total
 * time label, a seek bar, scrolling lyrics and the favorite, play/pause, previous/next and
 * optional forward/backward controls. onViewReady looks up the views, wires the listeners and then
 * pulls the current track, play state and queue from AudioController. After that, playback events
 * drive the screen: onMusicChanged and onDataChanged2 update the track details, onIndexChanged
 * moves the seek bar, time label and lyrics, and onPlayStateChanged flips the play/pause icon. The
 * music field holds the shown track, and each handler compares against it before it resets
 * anything.
 */
package app.music.playcontrol;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import audio.mp3.music.player.R;

import app.ui.base.MusicFragment;

import com.prisario.music.activity.ActivityQueue;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.view.LyricView;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.viewpager.ViewPager;

import app.color.BounceAnimation;
import app.color.MusicPreferences;

import app.model.LyricSettingEvent;
import app.model.MusicHolder;

import app.lyric.LyricLoader;
import app.lyric.TextWrapper;

import player.AudioController;
import player.TimeFormatter;

import theme.ColorTheme;

import app.player2.FastForwardTouchListener;

import app.color.ColorUtils;
import util.DrawableUtils;
import util.MusicUtil;
import app.util4.ToastUtil;

public class PlayContentLandFragment extends MusicFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private AlbumPagerHelper albumPagerHelper;
    private ImageView favoriteView;
    private TextView timeView;
    private LyricView lyricView;
    private TextView nameView;
    private ImageView playPauseView;
    private SeekBar progressBar;
    /**
     * Track currently on screen. onMusicChanged and onDataChanged2 compare incoming tracks against
     * it, so progress and lyric time reset only when the track really changes.
     */
    private Music music;

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object resource, View view) {
        // Only the view tagged "seekBar" is restyled here. Returning true reports the tag as
        // handled, and every other tag falls through to the base theme.
        if ("seekBar".equals(resource)) {
            SeekBar seekBar = (SeekBar) view;
            seekBar.setThumbColor(-1);
            seekBar.setProgressDrawable(DrawableUtils.createProgressDrawable(-2130706433, -1, 20));
            return true;
        }
        return super.applyTheme(colorTheme, resource, view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_content_land_space;
    }

    @Override
    protected void onViewReady(View view, LayoutInflater layoutInflater, Bundle bundle) {
        ((MusicPlayActivity) activity).dismissLyricDialogs(((BaseActivity) activity).getSupportFragmentManager());
        view.findViewById(R.id.music_play_back).setOnClickListener(v -> navigateBack());
        view.findViewById(R.id.music_play_queue).setOnClickListener(this);
        // The forward/backward buttons appear only when "show_forward_backward" is set (default
        // false). Otherwise the buttons and their spacers go GONE, so the control row closes up
        // rather than leaving blank slots.
        if (MusicPreferences.getInstance().getBoolean("show_forward_backward", false)) {
            ImageView forward = view.findViewById(R.id.control_forward);
            forward.setImageResource(TimeFormatter.getForwardIconRes());
            forward.setOnTouchListener(new FastForwardTouchListener(500L, v -> AudioController.getInstance().seekBy(TimeFormatter.getSeekMillis(), false)));
            ImageView backward = view.findViewById(R.id.control_backward);
            backward.setImageResource(TimeFormatter.getBackwardIconRes());
            backward.setOnTouchListener(new FastForwardTouchListener(500L, v -> AudioController.getInstance().seekBy(TimeFormatter.getRewindMillis(), false)));
        } else {
            view.findViewById(R.id.control_forward).setVisibility(View.GONE);
            view.findViewById(R.id.control_backward).setVisibility(View.GONE);
            view.findViewById(R.id.backward_space).setVisibility(View.GONE);
            view.findViewById(R.id.forward_space).setVisibility(View.GONE);
        }
        ViewPager viewPager = view.findViewById(R.id.fragment_content_pager);
        this.albumPagerHelper = new AlbumPagerHelper((BaseActivity) this.activity, viewPager);
        nameView = view.findViewById(R.id.music_play_name);
        favoriteView = view.findViewById(R.id.control_favorite);
        // The favorite icon uses a two-state tint list, so onMusicChanged only has to call
        // setSelected to switch its color.
        ImageViewCompat.setImageTintList(favoriteView, ColorUtils.createSelectedColors(-1, -42406));
        playPauseView = view.findViewById(R.id.control_play_pause);
        favoriteView.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        // Previous and next each get two callbacks: a seek by the rewind or forward step, and a
        // skip to the adjacent track. FastForwardTouchListener decides which one a given touch
        // triggers.
        view.findViewById(R.id.control_previous).setOnTouchListener(new FastForwardTouchListener(500L, v -> AudioController.getInstance().seekBy(TimeFormatter.getRewindMillis(), false),v->AudioController.getInstance().previous()));
        view.findViewById(R.id.control_next).setOnTouchListener(new FastForwardTouchListener(500L, v -> AudioController.getInstance().seekBy(TimeFormatter.getSeekMillis(), false), v -> AudioController.getInstance().next()));
        timeView = view.findViewById(R.id.music_play_curr_time);

        progressBar = view.findViewById(R.id.music_play_progress);
        progressBar.setOnSeekBarChangeListener(this);
        lyricView = view.findViewById(R.id.music_play_lyric_view);
        // Applies the stored lyric preferences once at creation, using the flags set in this
        // event; applyLyricStyle later reapplies only the flags that change.
        applyLyricStyle(new LyricSettingEvent(true, true, false, true, true));
        // These calls must stay after every view field is assigned, because each handler writes
        // into those views. They paint the current track, play state and queue without waiting for
        // the first playback event.
        onMusicChanged(AudioController.getInstance().getCurrentMusic());
        onPlayStateChanged(AudioController.getInstance().isPlaying());
        refreshData();

    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        playPauseView.setSelected(isPlaying);
    }

    @Override
    public void onMusicChanged(Music music) {
        super.onMusicChanged(music);
        if (music != null) {
            // sameKey is true when the same track is delivered again. In that case the seek
            // position and lyric time are kept, and only a different track resets them to zero.
            boolean sameKey = MusicUtil.isEqual(music, this.music);
            this.music = music;
            albumPagerHelper.setMusic(music);
            nameView.setText(music.getTitle() + "-" + music.getArtist());
            // The label always restarts at zero here, for example "0:00/3:25"; the next
            // onIndexChanged corrects it when the same track was redelivered.
            timeView.setText(TimeFormatter.formatDuration(0L) + "/" + TimeFormatter.formatDuration(music.getDuration()));
            // An id of -1 disables seeking, and onIndexChanged also pins such a track's position
            // to 0.
            progressBar.setEnabled(music.getId() != -1);
            progressBar.setMax(music.getDuration());
            favoriteView.setSelected(music.isStatusActive());
            if (!sameKey) {
                progressBar.setProgress(0);
            }
            LyricLoader.load(lyricView, music);
            if (lyricView != null && !sameKey) {
                // The lyric offset comes from getFolderIndex() and is set only for a new track;
                // for the same track, onDataChanged2 refreshes it instead.
                lyricView.setTimeOffset(music.getFolderIndex());
                lyricView.setCurrentTime(0L);
            }
        }
    }

    @Override
    public void onDataChanged2(Object arg) {
        super.onDataChanged2(arg);
        if (arg instanceof MusicHolder) {
            Music music = ((MusicHolder) arg).getMusic();
            // A data update for the track on screen can change its duration, so the bar maximum
            // and the total in the label are rebuilt using the controller's live position.
            if (MusicUtil.isEqual(music, this.music)) {
                progressBar.setMax(music.getDuration());
                timeView.setText(TimeFormatter.formatDuration(AudioController.getInstance().getPosition()) + "/" + TimeFormatter.formatDuration(music.getDuration()));
            }
        } else if (arg instanceof app.lyric.MusicHolder) {
            Music music2 = ((app.lyric.MusicHolder) arg).getMusic();
            // Lyric updates that belong to a different track are ignored, so they cannot shift
            // this track's lyric timing.
            if (MusicUtil.isEqual(this.music, music2)) {
                lyricView.setTimeOffset(music2.getFolderIndex());
            }
        }
    }

    @Override
    public void onIndexChanged(int index) {
        if (music == null) {
            return;
        }
        // A track with id -1 always shows position 0, whatever index arrives.
        if (music.getId() == -1) {
            index = 0;
        }
        // While the user holds the seek bar, playback updates do not move the thumb, so they do
        // not fight the drag; the time label and lyrics still follow playback.
        if (!progressBar.isPressed()) {
            progressBar.setProgress(index);
        }
        timeView.setText(TimeFormatter.formatDuration(index) + "/" + TimeFormatter.formatDuration(music.getDuration()));
        lyricView.setCurrentTime(index);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. The fragment's own setProgress calls report fromUser as false and
        // therefore cannot seek back into the player.
        if(fromUser)AudioController.getInstance().seekTo(progress,false);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_play_queue:
                ActivityQueue.start(activity);
                break;
            case R.id.control_favorite:
                // The inner break skips the toast. With no track, or a track whose id is -1,
                // control falls through to the "list is empty" toast instead of toggling the
                // favorite.
                if (music != null) {
                    if (music.getId() != -1) {
                        BounceAnimation.getInstance().startBounce(favoriteView);
                        AudioController.getInstance().toggleFavorite(music);
                        break;
                    }
                }
                ToastUtil.show(activity, R.string.list_is_empty);
                break;
            case R.id.control_play_pause:
                AudioController.getInstance().playOrPause();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Position events may have been missed while paused, so on resume the bar, label and
        // lyrics resync to the controller's current position.
        onIndexChanged(AudioController.getInstance().getPosition());
    }

    public void applyLyricStyle(LyricSettingEvent event) {
        // The flags are checked one by one, so an event reloads only the preferences it marks as
        // changed. When there is no lyric view, nothing is applied, the title alignment included.
        if (lyricView != null) {

            if (event.isTextSizeChanged()) {
                lyricView.setTextSize(MusicPreferences.getInstance().getLyricTextSize());
            }
            if (event.isColorChanged()) {
                lyricView.setCurrentTextColor(MusicPreferences.getInstance().getLyricColor());
            }
            if (event.isAlignChanged()) {
                // The alignment defaults to 1 and the typeface style to 0 when unset. The title
                // line follows the same alignment as the lyrics.
                int align = MusicPreferences.getInstance().getInt("lyric_align", 1);
                lyricView.setTextAlign(align);
                TextWrapper.setTextAlign(align, nameView);
            }

            if (event.isTypefaceChanged()) {
                int style = MusicPreferences.getInstance().getInt("lyric_style", 0);
                lyricView.setTextTypeface(style);
            }
        }
    }

    @Override
    public void refreshData() {
        // Rebuilds the album pager from the play queue; onViewReady calls this once, after the
        // pager helper exists.
        albumPagerHelper.refreshQueue();
    }
}
