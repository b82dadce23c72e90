/*
 * Offers further lyric actions for one song: online search, choosing a local lyric, typing lyrics
 * in an editor, and clearing the lyric path. The Music travels through the arguments set by
 * newInstance and is read back by readArguments before the layout is built. Every click dismisses
 * the dialog first and then starts the chosen action.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityLyricEdit;
import com.prisario.music.activity.ActivityLyricList;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;

import app.config.LyricHelper;
import app.lyric.LyricLoader;
import app.lyric.LyricUtils;
import app.ui.base.BaseDialog;

public class LyricMoreDialog extends BaseDialog implements View.OnClickListener {
    private Music music;

    public static LyricMoreDialog newInstance(Music music) {
        LyricMoreDialog dialog = new LyricMoreDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("music", music);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            readArguments(bundle);
        }

        View view = inflater.inflate(R.layout.dialog_lryic_more, null);
        view.findViewById(R.id.search_online).setOnClickListener(this);
        view.findViewById(R.id.add_local_lyric).setOnClickListener(this);
        view.findViewById(R.id.enter_lyric).setOnClickListener(this);
        View reset = view.findViewById(R.id.lrc_search_reset);
        // The reset entry is hidden when the song's folder value is null or starts with NONE, and
        // only otherwise gets a click listener. So onClick's reset branch runs only for songs with
        // such a value.
        if (music.getFolder() == null || music.getFolder().startsWith("NONE")) {
            reset.setVisibility(View.GONE);
        } else {
            reset.setOnClickListener(this);
        }
        return view;
    }

    public void readArguments(Bundle bundle) {
        music = bundle.getParcelable("music");
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.search_online) {
            LyricHelper.openLrcNetSearch((BaseActivity) activity, music,
                    music.getTitle());
        } else if (v.getId() == R.id.add_local_lyric) {
            // Both the list and editor screens take the song in the form produced by
            // LyricUtils.toSong.
            ActivityLyricList.start(activity, LyricUtils.toSong(music));

        } else if (v.getId() == R.id.enter_lyric) {
            ActivityLyricEdit.start(activity, LyricUtils.toSong(music));

        } else if (v.getId() == R.id.lrc_search_reset) {
            // Passing null as the path clears the lyric path stored for this song.
            LyricLoader.updateLyricPath(music, null);
        }
    }
}
