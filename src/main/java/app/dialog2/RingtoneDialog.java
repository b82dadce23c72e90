/*
 * Offers two actions for one song passed in the arguments: set it as the ringtone directly, or
 * open it in the audio editor. Each click closes the dialog first and then starts the chosen
 * action for the stored Music.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.base.BaseDialog;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityAudioEditor;
import com.prisario.music.entity.Music;
import app.lyric.LyricUtils;

import app.color.RingtoneHelper;

/**
 * 设置铃声
 */
public class RingtoneDialog extends BaseDialog implements View.OnClickListener {

    private Music music;

    public static RingtoneDialog newInstance(Music music) {
        RingtoneDialog dialog = new RingtoneDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("music", music);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Stays null if the dialog was not built through newInstance, and both actions then
            // receive null.
            music = getArguments().getParcelable("music");
        }
        View view = inflater.inflate(R.layout.dialog_set_ringtone,null);
        view.findViewById(R.id.set_ringtone).setOnClickListener(this);
        view.findViewById(R.id.edit_ringtone).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.set_ringtone) {
            RingtoneHelper.setRingtoneForMusic(activity, music, 0);
        } else if (v.getId() == R.id.edit_ringtone) {
            ActivityAudioEditor.start(activity, LyricUtils.toSong(music), 0x400);
        }
    }

}
