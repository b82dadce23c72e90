/*
 * Binds one row of the shuffle-button settings dialog: the screen's name and a check box. A click
 * flips whether that screen shows the shuffle button; the dialog saves the choices.
 */
package app.dialog3;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.dialog.DialogShuffleSetting;

public final class ShuffleSettingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final DialogShuffleSetting dialog;
    /** Set by the binding code; null until then. */
    public ShuffleSetting setting;
    public final TextView textView;
    public final CheckBox checkBox;

    public ShuffleSettingHolder(DialogShuffleSetting dialog, View itemView) {
        super(itemView);
        this.dialog = dialog;
        this.textView = itemView.findViewById(R.id.shuffle_setting_item_text);
        this.checkBox = itemView.findViewById(R.id.shuffle_setting_item_checkbox);
        itemView.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (setting == null) {
            return;
        }
        setting.showShuffleButton = !setting.showShuffleButton;
        checkBox.setChecked(setting.showShuffleButton);
    }
}
