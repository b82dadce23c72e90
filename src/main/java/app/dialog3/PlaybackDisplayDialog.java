/*
 * Edits whether remaining time, current time and battery are shown and whether they sit at the
 * top. The dialog copies the VideoSettings values into the selected state of three icons and a
 * spinner, clicks change only those views, and the OK button writes all four values back at once.
 * Cancel closes without touching the settings.
 */
package app.dialog3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import theme.ThemedDialogFragment;
import app.video.ui.VideoSettings;

import com.prisario.video.view.CustomInterfaceSpinner;

public class PlaybackDisplayDialog extends ThemedDialogFragment {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_layout_playback_display_dialog, null);
        ImageView remaining = view.findViewById(R.id.image_remaining);
        ImageView clock = view.findViewById(R.id.image_clock);
        ImageView battery = view.findViewById(R.id.image_battery);
        // Each icon's selected state is the working copy of its setting until OK is pressed.
        remaining.setSelected(VideoSettings.getInstance().isShowRemaining());
        clock.setSelected(VideoSettings.getInstance().isShowCurrentTime());
        battery.setSelected(VideoSettings.getInstance().isShowBattery());
        remaining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remaining.setSelected(!remaining.isSelected());
            }
        });
        clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clock.setSelected(!clock.isSelected());
            }
        });
        battery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                battery.setSelected(!battery.isSelected());
            }
        });
        CustomInterfaceSpinner spinner = view.findViewById(R.id.spinner_location);
        spinner.setEntriesResourceId(R.array.display_location);
        // Spinner index 0 stands for top, and any other index means not top, both here and when
        // saving.
        spinner.setSelection(VideoSettings.getInstance().isShowTop() ? 0 : 1);
        spinner.setOnPopupStateChangeListener(new CustomInterfaceSpinner.OnPopupStateChangeListener() {
            @Override
            public void onPopupStateChanged(boolean opened) {
                // While the popup is open, touches outside the dialog do not cancel it, so a touch
                // meant to close the popup cannot also close the dialog.
                if (opened) {
                    if (getDialog() != null) {
                        getDialog().setCanceledOnTouchOutside(false);
                    }
                } else {
                    // Outside-touch cancel comes back only after 360 ms, so the touch that just
                    // closed the popup is not taken as one; the null check covers a dialog that is
                    // already gone by then.
                    spinner.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getDialog() != null) {
                                getDialog().setCanceledOnTouchOutside(true);
                            }
                        }
                    }, 360);
                }
            }
        });
        view.findViewById(R.id.text_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four values are saved only here, right before the dialog closes.
                VideoSettings.getInstance().setShowBattery(battery.isSelected());
                VideoSettings.getInstance().setShowCurrentTime(clock.isSelected());
                VideoSettings.getInstance().setShowRemaining(remaining.isSelected());
                VideoSettings.getInstance().setShowTop(spinner.getSelection() == 0);
                dismiss();
            }
        });
        view.findViewById(R.id.text_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
