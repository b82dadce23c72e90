/*
 * Asks for a name for a new playlist, pre-filled with the first unused numbered default name, and
 * creates the playlist in MusicDatabase when OK is pressed. onCreateView builds the default name
 * from the existing playlist names and opens the keyboard. onClick checks the name before creating
 * it, then announces the new set through AudioController. The keyboard is hidden both after a
 * successful create and on any dismiss.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.MusicSet;

import app.util4.ToastUtil;
import util.EditTextUtil;
import util.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

import theme.ColorTheme;

import player.AudioController;

import app.executor.MusicDatabase;
import app.model.MusicSetHolder;
import app.ui.base.ThemedDialog;

public class NewPlaylistDialog extends ThemedDialog implements View.OnClickListener {
    private EditText nameEdit;

    public static NewPlaylistDialog newInstance() {
        return new NewPlaylistDialog();
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        if ("dialogEditText".equals(tag)) {
            EditTextUtil.applyTheme((EditText) view, theme.getTextColor(), theme.getHintColor());
            return true;
        }
        return super.applyTheme(theme, tag, view);
    }

    @Override
    protected int getSoftInputMode() {
        return 37;
    }

    @Override
    public void onClick(View v) {
        // An empty name is rejected before the duplicate-name lookup; either failure shows a toast
        // and returns with the dialog still open.
        int viewId = v.getId();
        if (viewId == R.id.dialog_button_cancel) {
            dismiss();
        } else if (viewId == R.id.dialog_button_ok) {
            String playlistName = EditTextUtil.getText(this.nameEdit, false);
            if (TextUtils.isEmpty(playlistName)) {
                ToastUtil.showToast(this.activity, R.string.equalizer_edit_input_error);
                return;
            }
            if (MusicDatabase.getInstance().hasPlaylistName(playlistName)) {
                ToastUtil.showToast(this.activity, R.string.name_exist);
                return;
            }
            // After the playlist is created, a MusicSetHolder event carrying the new set is
            // dispatched, then a queue-change notice is sent, and only then is the dialog
            // dismissed.
            MusicSet newSet = MusicDatabase.getInstance().createPlaylist(playlistName);
            KeyboardUtil.hide(this.nameEdit, this.activity);
            AudioController.getInstance().dispatchEvent(new MusicSetHolder(newSet));
            AudioController.getInstance().notifyQueueChanged();
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_new_playlist, null);
        contentView.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        this.nameEdit = (EditText) contentView.findViewById(R.id.new_playlist_edittext);
        // The name field is capped at 120 characters.
        EditTextUtil.setMaxLength(this.nameEdit, 120);
        KeyboardUtil.showKeyboard(this.nameEdit, this.activity);
        List<MusicSet> existingSets = MusicDatabase.getInstance().getPlaylists(true);
        List<String> existingNames = new ArrayList<>(existingSets.size());
        for (MusicSet musicSet : existingSets) {
            existingNames.add(musicSet.getName());
        }
        // Counts up from 1 until the base name plus the number is not an existing playlist name:
        // with "<base> 1" and "<base> 3" taken, the default becomes "<base> 2".
        int newNameIndex = 1;
        String baseName = ((BaseActivity) this.activity).getString(R.string.new_list) + " ";
        while (existingNames.contains(baseName + newNameIndex)) {
            newNameIndex++;
        }
        String defaultName = baseName + newNameIndex;
        this.nameEdit.setText(defaultName);
        ViewGroup contentViewGroup = (ViewGroup) ((BaseActivity) this.activity).findViewById(android.R.id.content);
        // Clearing focus is posted to the content view's queue, so it runs after onCreateView
        // returns and the dialog views are attached.
        contentViewGroup.post(new Runnable() {
            @Override
            public void run() {
                contentViewGroup.clearFocus();
            }
        });
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        KeyboardUtil.hide(this.nameEdit, this.activity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
