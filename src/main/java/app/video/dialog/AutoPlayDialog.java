/*
 * Asks about background play: OK stores 1 through VideoSettings.setBackgroundPlay and closes,
 * while cancel, relabelled with its own string, only closes.
 */
package app.video.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.RoundOutlineUtils;
import app.ui.base.ThemedDialog;
import app.video.ui.VideoSettings;

import audio.mp3.music.player.R;

import util.DensityUtils;

public class AutoPlayDialog extends ThemedDialog {
    public static AutoPlayDialog newInstance() {
        return new AutoPlayDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout params on the layout's root are not applied.
        View view = inflater.inflate(R.layout.dialog_auto_play_layout, null);
        // Gives the view a rounded outline whose 12 dp radius is converted to pixels for the
        // activity.
        RoundOutlineUtils.setRoundedOutline(view, DensityUtils.dp2px(activity, 12f));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(v -> {
            VideoSettings.getInstance().setBackgroundPlay(1);
            dismiss();
        });
        ((TextView) view.findViewById(R.id.dialog_button_cancel)).setText(R.string.dialog_auto_play_cancel);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(v -> dismiss());
    }
}
