/*
 * Shows the playing song's lyrics full-screen with its title and artist, and closes on the back
 * button or on a double tap on the lyrics. onViewReady builds a LyricScrollController over the
 * LyricView and applies the stored lyric preferences once. Playback callbacks then feed the play
 * state, song changes and position into the view, while onPause and onResume switch the
 * controller's active state. Setting events and MusicHolder updates arrive through onDataChanged2.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.lyric.LyricLoader;
import app.lyric.LyricScrollController;
import app.lyric.MusicHolder;
import app.lyric.render.DoubleClickListener;
import app.model.LyricSettingEvent;
import app.color.MusicPreferences;
import app.ui.base.MusicFragment;
import util.MusicUtil;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.view.LyricView;

import player.AudioController;

public class FullLyricFragment extends MusicFragment {

    private TextView titleText;
    private TextView artistText;
    private LyricView lyricView;
    private LyricScrollController lyricController;
    private Music currentMusic;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_full_lyric;
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        // Dereferences the controller without a check, so this relies on onViewReady having run;
        // onViewReady calls it last, after the controller exists.
        lyricController.setPlaying(isPlaying);
    }

    @Override
    protected void onViewReady(View view, LayoutInflater layoutInflater, Bundle bundle) {
        view.findViewById(R.id.full_lyric_back).setOnClickListener((v) -> navigateBack());
        titleText = view.findViewById(R.id.full_lyric_title);
        artistText = view.findViewById(R.id.full_lyric_artist);
        lyricView = view.findViewById(R.id.full_lyric_view);
        lyricView.setOnClickListener(new DoubleClickListener() {
            @Override
            protected void onDoubleClick(View view) {
                navigateBack();
            }
        });
        lyricController = new LyricScrollController((BaseActivity) activity, lyricView);
        lyricController.setFocused(true);
        // Applies the stored lyric preferences at startup by sending an event with change flags
        // set through the same path that later setting events use.
        applyLyricSetting(new LyricSettingEvent(true, true, false, true, true));
        onPlayStateChanged(AudioController.getInstance().isPlaying());
    }

    @Override
    public void onMusicChanged(Music music) {
        // Compared before currentMusic is replaced. Lyrics are reloaded every time, but the offset
        // and the reset of the time to 0 happen only for a different song, so a repeated
        // notification for the same song does not jump the lyrics back to the start.
        boolean sameMusic = MusicUtil.isEqual(currentMusic, music);
        currentMusic = music;
        titleText.setText(music.getTitle());
        artistText.setText(music.getArtist());
        LyricLoader.load(lyricView, music);
        if (lyricView != null && !sameMusic) {
            lyricView.setTimeOffset(music.getFolderIndex());
            lyricView.setCurrentTime(0L);
        }
    }

    public void applyLyricSetting(LyricSettingEvent lyricSettingEvent) {
        if (lyricView != null) {
            if (lyricSettingEvent.isTextSizeChanged()) {
                lyricView.setTextSize(MusicPreferences.getInstance().getLyricTextSize());
            }
            if (lyricSettingEvent.isColorChanged()) {
                lyricView.setCurrentTextColor(MusicPreferences.getInstance().getLyricColor());
            }
            if (lyricSettingEvent.isAlignChanged()) {
                // Alignment 1 and typeface 0 are the defaults used when nothing has been stored.
                int lyricAlign = MusicPreferences.getInstance().getInt("lyric_align", 1);
                lyricView.setTextAlign(lyricAlign);
            }
            if (lyricSettingEvent.isTypefaceChanged()) {
                int lyricTypeface = MusicPreferences.getInstance().getInt("lyric_style", 0);
                lyricView.setTextTypeface(lyricTypeface);
            }
        }
        // Forwarded even when the view is missing, so the controller still sees every setting
        // event.
        if (lyricController != null) {
            lyricController.onSettingsChanged(lyricSettingEvent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        lyricController.setActive(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        lyricController.setActive(true);
        // Moves the lyrics to the current position right away on return instead of waiting for the
        // next position callback.
        onIndexChanged(AudioController.getInstance().getPosition());
    }

    @Override
    public void onDataChanged2(Object obj) {
        super.onDataChanged2(obj);
        if (obj instanceof LyricSettingEvent) {
            applyLyricSetting((LyricSettingEvent) obj);
        } else if (obj instanceof MusicHolder) {
            Music music = ((MusicHolder) obj).getMusic();
            // Only an update for the song currently shown changes the time offset; updates for
            // other songs are ignored.
            if (MusicUtil.isEqual(currentMusic, music)) {
                lyricView.setTimeOffset(music.getFolderIndex());
            }
        }
    }

    @Override
    public void onIndexChanged(int i) {
        lyricView.setCurrentTime(i);
    }

}
