/*
 * Confirms setting the selected song as a ringtone. The message embeds the quoted song title,
 * highlighted in the current theme color. Confirming passes the song to RingtoneHelper with a
 * third argument of 0.
 */
package app.dialog.action;

import android.content.Context;

import audio.mp3.music.player.R;

import app.dialog.CommonBottomDialog;
import app.color.RingtoneHelper;
import player.TimeFormatter;
import app.selection.MusicSelection;
import app.image.transform.ThemeManager;

public class SetRingtoneAction extends DialogAction {

    public SetRingtoneAction(MusicSelection source) {
        super(source);
    }

    @Override
    public void setupDialog(CommonBottomDialog dialog) {
        Context context = dialog.getBaseActivity();
        dialog.setButtonOkText(R.string.confirm);
        dialog.setTitleText(R.string.dlg_ringtone);
        // The title is wrapped in quotes and spaces. The same string is passed as the text to
        // highlight, so exactly that part of the formatted message is colored.
        String name = " \"" + source.getMusic().getTitle() + "\" ";
        dialog.setMessageText(TimeFormatter.highlightText(context.getString(R.string.ringtone_tip, name), name, ThemeManager.getInstance().getCurrentTheme().getThemeColor()));
    }

    @Override
    public void onDismiss(CommonBottomDialog dialog) {

    }

    @Override
    public void onConfirm(CommonBottomDialog dialog) {
        dialog.dismiss();
        // A missing song only closes the dialog.
        if (source.getMusic() == null) {
            return;
        }
        RingtoneHelper.setRingtoneForMusic(dialog.getBaseActivity(), source.getMusic(), 0);
    }
}
