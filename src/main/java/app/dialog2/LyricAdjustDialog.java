/*
 * Lets the user shift the timing of the current song's lyrics in steps and reset it, keeping the
 * value in the Music's folderIndex field. The back and forward buttons repeat through
 * FastForwardTouchListener. Each step goes through adjustLyricOffset, which changes the current
 * Music, updates the title, copies the value into AudioController's record, broadcasts a
 * MusicHolder event and schedules the database write. onMusicChanged keeps the title in step when
 * the playing song changes.
 */
package app.dialog2;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BMusicActivity;
import com.prisario.music.entity.Music;

import app.executor.MusicDatabase;
import app.lyric.MusicHolder;
import app.player2.FastForwardTouchListener;
import app.task.KeyedMainHandler;
import app.ui.base.BaseDialog;

import util.DrawableUtils;
import app.util4.ToastUtil;
import app.util4.ViewUtils;
import app.util4.EffectLoadCallback;

import theme.ColorTheme;

import player.AudioController;

public class LyricAdjustDialog extends BaseDialog
        implements View.OnClickListener, FastForwardTouchListener.OnFastForwardListener {
    private TextView lyricTitle;
    private String progressText;
    private String normalText;

    public static LyricAdjustDialog newInstance() {
        return new LyricAdjustDialog();
    }

    /**
     * callback both changes the Music and returns whether anything changed. When it returns false
     * nothing is updated, stored or broadcast, which is how undo on an offset already at zero does
     * nothing.
     */
    private void adjustLyricOffset(EffectLoadCallback<Music> callback) {
        Music music = AudioController.getInstance().getCurrentMusic();
        // With no valid song playing there is nothing to adjust, so the user gets a toast and the
        // callback never runs.
        if (!music.isValid()) {
            ToastUtil.show(activity, R.string.no_music_playing);
            return;
        }
        if (!callback.matches(music)) {
            return;
        }
        updateTitle(music.getFolderIndex());
        // The copier moves only folderIndex from src to dest, so AudioController's record of the
        // song takes the new offset and keeps its other fields.
        AudioController.getInstance().updateMusicWith(music,
                (dest, src) -> ((Music) dest).setFolderIndex(((Music) src).getFolderIndex()), null);
        AudioController.getInstance().dispatchEvent(new MusicHolder(music));
        // id and folderIndex are captured now, so the delayed write stores the value from this
        // step even if later steps change the Music.
        final int id = music.getId();
        final int folderIndex = music.getFolderIndex();
        // The write is posted under a key built from the song id, with a 1500 ms delay; for
        // example, song id 42 gives lyric_offset_42.
        KeyedMainHandler.postReplacing(
                "lyric_offset_" + id,
                () -> MusicDatabase.getInstance().updateLyricOffset(id, folderIndex),
                1500L
        );
    }

    /**
     * At zero the title reads progress text, " : ", then the normal text; otherwise it shows the
     * value divided by 1000 as seconds. Positive values get an explicit plus sign and negative
     * ones carry their own minus, so -300 shows as -0.3s and 1500 as +1.5s.
     */
    private void updateTitle(int offset) {
        if (lyricTitle != null) {
            if (offset == 0) {
                lyricTitle.setText(progressText + " : " + normalText);
            } else if (offset < 0) {
                lyricTitle.setText(progressText + " : " + offset / 1000f + "s");
            } else {
                lyricTitle.setText(progressText + " : +" + offset / 1000f + "s");
            }
        }
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        switch (String.valueOf(tag)) {
            case "dialogLyricButton": {
                AppCompatTextView textView = (AppCompatTextView) view;
                DrawableCompat.setTint(textView.getCompoundDrawables()[1], theme.getTextColor());
                textView.setTextColor(theme.getTextColor());
                ViewUtils.setBackground(textView, DrawableUtils
                        .createRippleDrawable(Color.TRANSPARENT, theme.getRippleColor()));
                return true;
            }
            case "dialogButton": {
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(theme.getTextColor());
                    ViewUtils.setBackground(view, DrawableUtils
                            .createRippleDrawable(Color.TRANSPARENT, theme.getRippleColor()));
                }
                return true;
            }
            default:
                return super.applyTheme(theme, tag, view);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lyric_adjust, null);
        // Both label strings are read before onMusicChanged below calls updateTitle, which joins
        // them into the title.
        progressText = ((BMusicActivity) activity).getString(R.string.lrc_progress);
        normalText = ((BMusicActivity) activity).getString(R.string.lrc_time_normal);
        lyricTitle = view.findViewById(R.id.lyric_adjust_title);
        view.findViewById(R.id.lrc_time_undo).setOnClickListener(this);
        view.findViewById(R.id.lyric_adjust_close).setOnClickListener(this);

        // Both buttons share this dialog as listener, and onFastForward tells them apart by view
        // id.
        view.findViewById(R.id.lrc_time_back)
                .setOnTouchListener(new FastForwardTouchListener(100L, this));
        view.findViewById(R.id.lrc_time_forward)
                .setOnTouchListener(new FastForwardTouchListener(100L, this));
        onMusicChanged(AudioController.getInstance().getCurrentMusic());
        return view;
    }

    @Override
    public void onMusicChanged(Music music) {
        super.onMusicChanged(music);
        updateTitle(music.getFolderIndex());
    }

    @Override
    public void onClick(View v) {
        // Undo sets the offset back to 0 and reports a change only if it was not already 0.
        if (v.getId() == R.id.lrc_time_undo) {
            adjustLyricOffset(music -> {
                if (music.getFolderIndex() != 0) {
                    music.setFolderIndex(0);
                    return true;
                }
                return false;
            });

        } else if (v.getId() == R.id.lyric_adjust_close) {
            dismiss();
        }
    }

    @Override
    public void onFastForward(View v) {
        if (v.getId() == R.id.lrc_time_back) {
            // Each step moves the value by 100, so three presses back from 0 give -300, shown as
            // -0.3s.
            adjustLyricOffset(music -> {
                music.setFolderIndex(music.getFolderIndex() - 100);
                return true;
            });
        } else if (v.getId() == R.id.lrc_time_forward) {
            adjustLyricOffset(music -> {
                music.setFolderIndex(music.getFolderIndex() + 100);
                return true;
            });
        }
    }
}
