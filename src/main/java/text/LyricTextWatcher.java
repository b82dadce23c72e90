/*
 * Follows the text of the lyric editor (ActivityLyricEdit): the paste button shows while the
 * editor is empty and the clipboard offered a text, the delete item while the song has a lyric,
 * and the save item once the text was changed after the editor was filled.
 */
package text;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.prisario.music.activity.ActivityLyricEdit;

public final class LyricTextWatcher implements TextWatcher {
    public final Object host;
    public final int type;

    public LyricTextWatcher(Object host, int type) {
        this.host = host;
        this.type = type;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        ActivityLyricEdit activity = (ActivityLyricEdit) host;
        if (activity.pasteButton != null) {
            boolean canPaste = TextUtils.isEmpty(s) && !TextUtils.isEmpty(activity.lyricText);
            activity.pasteButton.setVisibility(canPaste ? View.VISIBLE : View.GONE);
        }
        // hintState is still 0 while fillLyricText puts the loaded lyric in.
        if (activity.hintState != 0) {
            if (activity.saveMenuItem != null) {
                activity.saveMenuItem.setVisible(true);
            }
            if (activity.deleteMenuItem != null) {
                activity.deleteMenuItem.setVisible(activity.hintState == 2);
            }
        }
    }
}
