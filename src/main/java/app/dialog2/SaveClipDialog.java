/*
 * Asks for a file name and ringtone type before an edited clip is saved. createContentView
 * proposes a name in the ringtone directory from the song title and extension, and starts at type
 * 0. RingTypeMenu reports later choices through onTypeSelected. On OK, a non-blank path that does
 * not yet exist is passed with the type to the SaveListener set through setSaveListener; without
 * one, OK only closes.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;

import app.color.AppDirectories;
import app.menu.RingTypeMenu;
import app.ui.base.BaseDialog;

import util.DensityUtils;
import util.DrawableUtils;
import util.EditTextUtil;
import app.util4.FileUtil;
import util.KeyboardUtil;
import util.MusicUtil;
import app.util4.ToastUtil;
import app.util4.ViewUtils;

import app.image.transform.ThemeManager;

public class SaveClipDialog extends BaseDialog
        implements View.OnClickListener, RingTypeMenu.RingTypeCallback {
    private SaveListener saveListener;
    private TextView okButton;
    private EditText nameEdit;
    private String suffix;
    /**
     * Ringtone type chosen in the menu, 0 until onTypeSelected reports another, passed unchanged
     * to onSave.
     */
    private int type = 0;
    private TextView typeText;
    private Music music;

    public static SaveClipDialog newInstance(Music music) {
        SaveClipDialog dialog = new SaveClipDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("music", music);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (getArguments() != null) {
            music = getArguments().getParcelable("music");
        }

        View view = inflater.inflate(R.layout.dialog_save_clip, container, false);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        okButton = view.findViewById(R.id.dialog_button_ok);
        okButton.setOnClickListener(this);

        typeText = view.findViewById(R.id.ringtone_type);
        ViewUtils.setBackground(view.findViewById(R.id.ringtone_type_layout), DrawableUtils
                .createRoundRectDrawable(
                        ThemeManager.getInstance().getCurrentTheme().isDark() ? 0x1A000000
                                : 0x1AFFFFFF, 0x0DFFFFFF,
                        DensityUtils.dpToPx(activity, 6)));
        typeText.setOnClickListener(this);

        nameEdit = view.findViewById(R.id.save_edit);
        // The suffix is kept apart and re-added on OK, so the user edits only the base name. The
        // proposed path goes through FileUtil.getUniquePath, and only its name without extension
        // fills the field.
        suffix = FileUtil.getExtension(music.getGenres(), true);
        String name = FileUtil.getUniquePath(
                AppDirectories.getRingtoneDirectory() + music.getTitle() + suffix,
                getString(R.string.audio_editor_extension));
        nameEdit.setText(FileUtil.getFileNameNoExt(name));
        // Typed names are capped at 120 characters.
        EditTextUtil.setMaxLength(nameEdit, 120);

        // Runs after okButton is assigned, so the button label matches the starting type.
        onTypeSelected(0, R.string.ring_type_0);
        return view;
    }

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_button_cancel) {
            dismiss();
        } else if (v.getId() == R.id.dialog_button_ok) {
            String name = EditTextUtil.getText(nameEdit, false);
            if (MusicUtil.isBlank(name)) {
                ToastUtil.show(activity, R.string.equalizer_edit_input_error);
            } else {
                // The path is rebuilt from the ringtone directory, the typed name and the kept
                // suffix; for example, name Intro with suffix .mp3 gives the directory followed by
                // Intro.mp3.
                String newPath = AppDirectories.getRingtoneDirectory() + name
                        + suffix;
                // Like a blank name, an existing file keeps the dialog open with a toast; only a
                // new path reaches the listener and closes it.
                if (FileUtil.exists2(newPath)) {
                    ToastUtil.show(activity, R.string.name_exist);
                } else {
                    if (saveListener != null) {
                        saveListener.onSave(newPath, type);
                    }
                    dismiss();
                }
            }

        } else if (v.getId() == R.id.ringtone_type) {
            // The soft keyboard is hidden before the type menu is shown.
            KeyboardUtil.hide(nameEdit, activity);
            RingTypeMenu ringTypeMenu = new RingTypeMenu(
                    (BaseActivity) activity, this);
            ringTypeMenu.show(v);
        }
    }

    @Override
    public void onTypeSelected(int type, int id) {
        this.type = type;
        typeText.setText(id);
        // Type 3 labels the button Save and every other type OK. The null check covers calls made
        // before okButton exists.
        if (okButton != null) {
            okButton.setText(type == 3 ? R.string.save : R.string.ok);
        }
    }

    public interface SaveListener {
        void onSave(String path, int type);
    }
}
