/*
 * Offers to resume playback, with one checkbox to stop showing this dialog and one to allow
 * simultaneous playback. A static showing flag, set when the view is built and cleared when it is
 * destroyed, makes show do nothing while an instance has a view. Checkbox state lives only in the
 * selected flags of two image views until OK. OK writes changes to MusicPreferences, applies
 * simultaneous play and starts playback. If playback starts by another route while the dialog is
 * up, it closes itself.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentManager;

import audio.mp3.music.player.R;

import app.color.MusicPreferences;
import app.model.ToggleHolder;
import app.ui.base.BaseDialog;

import app.color.ColorUtils;
import util.DensityUtils;
import util.DrawableUtils;
import app.util4.ViewUtils;

import theme.ColorTheme;

import player.AudioController;
import app.task.AudioFocusManager;

public class ResumePlayDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Shared by every instance, so a second dialog is refused while the first still has a view.
     */
    public static boolean showing;

    private ImageView simultaneousSelect;
    private ImageView extraSelect;

    public static ResumePlayDialog newInstance() {
        return new ResumePlayDialog();
    }

    /**
     * Colors depend only on whether the theme is dark. ImageViews are tinted from a state list
     * built from the muted color and the primary color.
     */
    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        switch (String.valueOf(tag)) {
            case "dialogResumePlayIcon":
                if (theme.isDark()) {
                    ((ImageView) view).setImageResource(R.drawable.ic_dialog_resume_play_w);
                } else {
                    ((ImageView) view).setImageResource(R.drawable.ic_dialog_resume_play);
                }
                return true;
            case "dialogSelectBox": {
                int color = theme.isDark() ? 0x4D000000 : 0x66FFFFFF;
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(color);
                } else if (view instanceof ImageView) {
                    ImageViewCompat.setImageTintList((ImageView) view, ColorUtils
                            .createColorStateList(color, theme.getPrimaryColor()));
                }
                return true;
            }
            case "dialogMessage": {
                int color = theme.isDark() ? 0x80000000 : 0x99FFFFFF;
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(color);
                } else if (view instanceof ImageView) {
                    ImageViewCompat.setImageTintList((ImageView) view, ColorUtils
                            .createColorStateList(color, theme.getPrimaryColor()));
                }
                return true;
            }
            case "dialogButtonCancel": {
                int backgroundColor = theme.isDark() ? 0x1A000000 : 0x1AFFFFFF;
                int strokeColor = theme.isDark() ? 0x0D000000 : 0x33FFFFFF;
                int radius = DensityUtils.dpToPx(view.getContext(), 48);
                int textColor = theme.isDark() ? 0x8A000000 : 0xFFFFFFFF;
                ViewUtils.setBackground(view, DrawableUtils.createRoundRectDrawable(
                        strokeColor, backgroundColor, radius));
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(textColor);
                }
                return true;
            }
            case "dialogButtonResume": {
                int radius = DensityUtils.dpToPx(view.getContext(), 48);
                ViewUtils.setBackground(view, DrawableUtils.createRoundRectDrawable(
                        theme.getPrimaryColor(), 0x1affffff, radius));
                return true;
            }
            default:
                return super.applyTheme(theme, tag, view);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_resume_play_2, null);

        extraSelect = view.findViewById(R.id.dialog_extra_select);

        simultaneousSelect = view
                .findViewById(R.id.dialog_simultaneous_play_select);

        // The simultaneous checkbox starts from the stored preference, default false, so leaving
        // it untouched changes nothing on OK.
        boolean simultaneousPlay = MusicPreferences.getInstance()
                .getBoolean("simultaneous_play", false);
        simultaneousSelect.setSelected(simultaneousPlay);
        view.findViewById(R.id.dialog_simultaneous_play_layout)
                .setOnClickListener(this);

        view.findViewById(R.id.dialog_extra_layout).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);

        // Set only once the view is built; show checks it to refuse a second copy.
        showing = true;
        return view;
    }

    @Override
    protected float getDimAmount() {
        return 0.6f;
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        super.onPlayStateChanged(isPlaying);
        // Only a switch to playing closes the dialog. The state-loss variant lets the dismiss go
        // through even after the host's state has been saved.
        if (isPlaying) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_extra_layout) {
            extraSelect.setSelected(!extraSelect.isSelected());

        } else if (v.getId() == R.id.dialog_simultaneous_play_layout) {
            if (simultaneousSelect != null) {
                simultaneousSelect.setSelected(!simultaneousSelect.isSelected());
            }

        } else if (v.getId() == R.id.dialog_button_ok) {
            dismiss();
            // A checked extra box means the dialog should stop appearing, so the stored
            // resume_play_dialog value is its inverse. That value defaults to true and is written
            // only when it differs.
            boolean extra = !extraSelect.isSelected();

            // 若 extra 与存储值不同则更新
            if (extra != MusicPreferences.getInstance()
                    .getBoolean("resume_play_dialog", true)) {
                MusicPreferences.getInstance().putBoolean("resume_play_dialog", extra);
            }

            // 处理同时播放开关
            if (simultaneousSelect != null) {
                boolean simultaneousChoice = simultaneousSelect.isSelected();
                // A real change is stored, handed to AudioFocusManager and broadcast as a
                // ToggleHolder event, keeping all three in agreement.
                if (simultaneousChoice != MusicPreferences.getInstance()
                        .getBoolean("simultaneous_play", false)) {
                    // 真正切换到新值（选中 == 开启）
                    MusicPreferences.getInstance().putBoolean("simultaneous_play",
                            simultaneousChoice);
                    AudioFocusManager.getInstance().setSimultaneousPlay(simultaneousChoice);

                    AudioController.getInstance()
                            .dispatchEvent(new ToggleHolder(simultaneousChoice));

                }
            }

            // Playback starts on OK whatever the checkboxes say; cancel only closes.
            AudioController.getInstance().play();

        } else if (v.getId() == R.id.dialog_button_cancel) {
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        showing = false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A request made while showing is true is dropped silently, with no dialog and no error.
        if (showing) {
            return;
        }
        super.show(manager, tag);
    }
}
