/*
 * Shows a read-only sheet of a song's tags, file details and audio format, with buttons to close
 * it or open the tag editor. The song and an optional title arrive as arguments from newInstance,
 * and onCreateDialogView fills all fields in one pass. When the song lacks a positive bitrate or
 * sample rate, the file is read on a background thread, the values are stored on the song and the
 * display step is posted to the main thread. showAudioInfo is the single place that turns the four
 * format numbers into text.
 */
package app.dialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityEditTags;
import com.prisario.music.entity.Music;

import app.util4.DateUtil;
import app.util4.FileUtil;
import util.MainThreadExecutor;
import util.ScreenUtils;

import app.executor.BackgroundTask;
import app.music.data.MediaScanTask;
import app.lyric.LyricUtils;
import app.task.MusicUtils;
import app.ui.base.BaseDialog;
import theme.ColorTheme;

import player.TimeFormatter;

public class MusicDetailDialog extends BaseDialog implements View.OnClickListener {

    /**
     * A parcelled copy from the arguments; the background read writes the format it finds back
     * into this object.
     */
    private Music music;
    /**
     * Held as fields because the background read fills them after onCreateDialogView has returned.
     */
    private TextView channelsView, bitsPerSampleView, bitView, sampleView;

    public static MusicDetailDialog newInstance(Music music) {
        return newInstance(music, null);
    }

    public static MusicDetailDialog newInstance(Music music, String title) {
        MusicDetailDialog dialog = new MusicDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("music", music);
        bundle.putString("title", title);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Any value of zero or less prints "unknown". A bitrate under 1000 is shown in bps, otherwise
     * in whole kbps by integer division: 320000 gives "320 kbps" and 128999 gives "128 kbps".
     */
    private void showAudioInfo(final int bitrate, final int sampleRate, final int channels, final int bitsPerSample) {
        // Returns early if the views have not been bound yet.
        if (sampleView == null) {
            return;
        }

        if (sampleRate <= 0) {
            sampleView.setText("unknown");
        } else {
            sampleView.setText(sampleRate + " Hz");
        }

        if (bitrate <= 0) {
            bitView.setText("unknown");
        } else {
            if (bitrate < 1000) {
                bitView.setText(bitrate + " bps");
            } else {
                bitView.setText((bitrate / 1000) + " kbps");
            }
        }

        if (channels <= 0) {
            channelsView.setText("unknown");
        } else {
            channelsView.setText(channels + "");
        }

        if (bitsPerSample <= 0) {
            bitsPerSampleView.setText("unknown");
        } else {
            bitsPerSampleView.setText(bitsPerSample + "");
        }
    }

    @Override
    protected int getSheetWidth(Configuration configuration) {
        // The sheet takes 78% of the screen width, so a 1080 px screen gives 842 px (842.4
        // truncated by the cast).
        return (int) (ScreenUtils.getScreenWidth(activity) * 0.78F);
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String title = null;
        if (getArguments() != null) {
            music = getArguments().getParcelable("music");
            title = getArguments().getString("title", null);
        }
        View rootView = inflater.inflate(R.layout.dialog_music_detail, container, false);
        // When no title was passed, the layout's own title text stays.
        if (title != null) {
            ((TextView) rootView.findViewById(R.id.dialog_title)).setText(title);
        }
        rootView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.dialog_button_edit).setOnClickListener(this);

        ((TextView) rootView.findViewById(R.id.music_edit_name)).setText(music.getTitle());
        ((TextView) rootView.findViewById(R.id.music_edit_album)).setText(music.getAlbum());
        ((TextView) rootView.findViewById(R.id.music_edit_artist)).setText(music.getArtist());
        // The older song keeps its columns under other names (see MusicDatabase): genres holds the
        // file path, path the genre, sourceType the track, dateAdded the size, lastPlayed the add
        // date and artistId the modified date.
        ((TextView) rootView.findViewById(R.id.music_edit_genre)).setText(music.getPath());
        ((TextView) rootView.findViewById(R.id.tv_music_detail_path)).setText(music.getGenres());
        ((TextView) rootView.findViewById(R.id.tv_music_detail_number)).setText(music.getSourceType() + "");
        ((TextView) rootView.findViewById(R.id.tv_music_detail_duration)).setText(TimeFormatter.formatDuration(music.getDuration()));
        ((TextView) rootView.findViewById(R.id.tv_music_detail_size)).setText(MusicUtils.formatSize(getActivity(), music.getDateAdded()));
        ((TextView) rootView.findViewById(R.id.tv_music_detail_date)).setText(DateUtil.formatDate(music.getLastPlayed(), "yyyy-MM-dd HH:mm"));
        ((TextView) rootView.findViewById(R.id.tv_music_detail_year)).setText(music.getYear() == 0 ? "unknown" : music.getYear() + "");
        ((TextView) rootView.findViewById(R.id.tv_music_detail_modified_date)).setText(DateUtil.formatDate(music.getArtistId(), "yyyy-MM-dd HH:mm"));
        ((TextView) rootView.findViewById(R.id.tv_music_detail_file_name)).setText(FileUtil.getFileNamePart(music.getGenres(), true));
        channelsView = rootView.findViewById(R.id.tv_music_detail_channels);
        bitsPerSampleView = rootView.findViewById(R.id.tv_music_detail_bits_per_sample);
        bitView = rootView.findViewById(R.id.tv_music_detail_bit);
        sampleView = rootView.findViewById(R.id.tv_music_detail_sample);
        // Stored format values are used only when both bitrate and sample rate are positive;
        // otherwise the file is read.
        if (music.getBitrate() > 0 && music.getSampleRate() > 0) {
            // The older song has no bits per sample, so that row waits for the file to be read.
            showAudioInfo(music.getBitrate(), music.getSampleRate(), music.getChannels(), 0);
        } else {
            BackgroundTask.execute(new Runnable() {
                @Override
                public void run() {
                    // Returns bitrate, sample rate, channels and bits per sample at indexes 0 to
                    // 3, in the order the display call below reads them.
                    final int[] info = MediaScanTask.readAudioInfo(LyricUtils.toSong(music));
                    // Only the first three values are written back to the song; bits per sample is
                    // only displayed.
                    music.setBitrate(info[0]);
                    music.setSampleRate(info[1]);
                    music.setChannels(info[2]);
                    // Views may only be changed on the main thread, so the display step is posted
                    // there.
                    MainThreadExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            showAudioInfo(info[0], info[1], info[2], info[3]);
                        }
                    });
                }
            });
        }

        NestedScrollView scrollView = rootView.findViewById(R.id.scroll_view);
        // Posted so the scroll runs after layout, putting the content back at the top once it has
        // been measured.
        scrollView.post(() -> scrollView.scrollTo(0, 0));

        return rootView;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.dialog_button_edit) {
            // Dismisses first, then opens the tag editor for the same song.
            dismiss();
            ActivityEditTags.launch(activity, music);
        }  else if (viewId == R.id.dialog_button_cancel) {
            dismiss();
        }
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        // Uses fixed ARGB colours rather than theme values: dark grey or white for content text,
        // and the same colours at 0x99 or 0xCC alpha for labels.
        if ("dialogContentMessage".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.isLightTheme() ? 0xff303030 : 0xffffffff);
            }
            return true;
        } else if ("dialogMessage".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.isLightTheme() ? 0x99303030 : 0xccffffff);
            }
            return true;
        }
        return super.applyTheme(theme, tag, view);
    }
}
