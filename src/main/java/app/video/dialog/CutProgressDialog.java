/*
 * Shows progress as a percent label plus a seek bar, and closes itself when the progress reaches
 * 100.
 */
package app.video.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.view.SeekBar;

import app.image.transform.ThemeManager;

import app.ui.base.BaseDialog;

public class CutProgressDialog extends BaseDialog {
    private SeekBar seekBar;
    private TextView percentText;

    public static CutProgressDialog newInstance() {
        return new CutProgressDialog();
    }

    /**
     * Must be called only after onCreateView has bound the two views. For 42 the label reads 42%
     * and the bar moves to 42.
     */
    public void setPercent(int percent) {
        percentText.setText(percent + "%");
        seekBar.setProgress(percent);
        // Only exactly 100 dismisses; larger values just update the views.
        if (percent == 100) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_dialog_cut_progress, container, false);
        seekBar = view.findViewById(R.id.progressBar);
        percentText = view.findViewById(R.id.text);
        ThemeManager.getInstance().applyTheme(view);
        return view;
    }
}
