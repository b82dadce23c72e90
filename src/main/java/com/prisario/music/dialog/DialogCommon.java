/*
 * Shows a two-button confirmation dialog whose behaviour comes from a DialogAction picked by the
 * "mode" argument. onCreateView inflates the layout, reads mode, fetches the shared DialogArgs
 * from ObjectRegistry, builds the matching action and lets it fill in the views through
 * bindDialog. When OK is pressed, control goes back to that same action through runDialogAction.
 * The DialogArgs object travels through ObjectRegistry under "BaseDialogBinding_DATA" and is
 * registered again on save, so a recreated dialog can find it. An optional extra row toggles a
 * selection box that can switch the title text.
 */
package com.prisario.music.dialog;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import audio.mp3.music.player.R;

import base.BaseActivity;

import com.prisario.music.activity.base.BaseDialog;

import app.dialog.action2.DeleteDialogAction;
import app.dialog.action2.DialogArgs;
import app.dialog.action2.MusicDialogAction;

import app.dialog.action.DialogAction;

import elnobex.MultiCallback;

import app.theme.ThemeProvider;

import tint.ImageTint;

import app.core2.ObjectRegistry;
import app.core2.ViewUtils;

public class DialogCommon extends BaseDialog implements View.OnClickListener {
    /**
     * Holds the value of the "mode" argument. Besides choosing the action, it sets the message
     * colour in applyThemeToView, where modes 1 and 3 use the overlay text colour.
     */
    public int mode;
    public TextView titleView;
    public TextView messageView;
    public TextView okButton;
    public View extraLayout;
    public AppCompatImageView selectBox;
    public DialogAction controller;
    public View rootView;
    /**
     * Shared arguments fetched in onCreateView. It is null when the dialog had no arguments, and
     * then onSaveInstanceState registers nothing.
     */
    public DialogArgs binding;
    /**
     * When set, its owner is cast to DialogCommon and that dialog's title is rewritten each time
     * the selection box toggles.
     */
    public MultiCallback callback;

    public final void setMessage(CharSequence message) {
        messageView.setText(message);
    }


    @Override
    public final boolean isDarkTheme() {
        // Reports a dark theme exactly when the hosting BaseActivity's isFirstLaunchGuide returns
        // true.
        return ((app.base.BaseActivity) baseActivity).isFirstLaunchGuide();
    }

    public final void setOkText(int resId) {
        okButton.setText(this.baseActivity.getString(resId));
    }

    public final void setTitleText(int resId) {
        titleView.setText(this.baseActivity.getString(resId));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_common, null);
        titleView = rootView.findViewById(audio.mp3.music.player.R.id.dialog_title);
        messageView = rootView.findViewById(R.id.dialog_message);
        extraLayout = rootView.findViewById(R.id.dialog_commen_extra_layout);
        selectBox = rootView.findViewById(R.id.dialog_commen_delete_select);
        // The extra row starts hidden here, but it is already wired to toggle selectBox in
        // onClick.
        extraLayout.setVisibility(View.GONE);
        extraLayout.setOnClickListener(this);
        okButton = rootView.findViewById(R.id.dialog_button_ok);
        okButton.setOnClickListener(this);
        rootView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        if (getArguments() != null) {
            mode = getArguments().getInt("mode");
            // Fetched with the flag set to true, then registered again in onSaveInstanceState so
            // the next creation can fetch it under the same key.
            binding = (DialogArgs) ObjectRegistry.fetch("BaseDialogBinding_DATA", true);
            // Modes 2, 4, 5 and 6 give MusicDialogAction with 2, 1, 0 and 3. Mode 1 gives
            // DeleteDialogAction, flagged only when the playlist id is -16. Mode 3 gives
            // MusicDialogAction with 4 for a positive playlist id, and otherwise an unflagged
            // DeleteDialogAction; a null playlist, for example, takes that second path.
            switch (mode) {
                case 1:
                    this.controller = binding == null ? null : new DeleteDialogAction(binding, binding.playlist != null && binding.playlist.id == -16);
                    break;
                case 2:
                    this.controller = new MusicDialogAction(binding, 2);
                    break;
                case 3:
                    this.controller = binding == null ? null : (binding.playlist != null && binding.playlist.id > 0 ? new MusicDialogAction(binding, 4) : new DeleteDialogAction(binding, false));
                    break;
                case 4:
                    this.controller = new MusicDialogAction(binding, 1);
                    break;
                case 5:
                    this.controller = new MusicDialogAction(binding, 0);
                    break;
                case 6:
                    this.controller = new MusicDialogAction(binding, 3);
                    break;
                default:
                    this.controller = null;
                    break;
            }
        }
        // An unknown mode or missing arguments leaves controller null, so the dialog dismisses
        // itself while still returning the inflated view.
        if (this.controller != null) {
            this.controller.bindDialog(this);
        } else {
            dismissSafely();
        }

        return rootView;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == audio.mp3.music.player.R.id.dialog_button_ok) {
            // The action that bound the views also carries out the confirmed work, and this method
            // does not dismiss the dialog on OK.
            this.controller.runDialogAction(this);
        } else if (view.getId() == audio.mp3.music.player.R.id.dialog_button_cancel) {
            dismissSafely();
        } else if (view.getId() == R.id.dialog_commen_extra_layout) {
            // Flips first, then reads the new state. Selected sets delete_permanently on the
            // callback owner's title, and unselected sets remove_from_library.
            selectBox.setSelected(!selectBox.isSelected());
            if (callback != null) {
                boolean selected = selectBox.isSelected();
                DialogCommon dialog = (DialogCommon) callback.owner;
                if (!selected) {
                    dialog.setTitleText(R.string.remove_from_library);
                } else {
                    dialog.setTitleText(R.string.delete_permanently);
                }
            }
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider skin, Object tag, View view) {
        // Returning true for either tag skips the base theming; any other tag goes to super.
        if ("dialogMessage".equals(tag)) {
            if (view instanceof TextView) {
                int color;
                if (view.getId() == R.id.dialog_message) {
                    // Only the dialog_message view in modes 1 and 3 gets the overlay text colour;
                    // every other tagged TextView uses the overlay icon colour.
                    if (mode == 1 || mode == 3)
                        color = skin.getOverlayTextColor();
                    else
                        color = skin.getOverlayIconColor();
                } else {
                    color = skin.getOverlayIconColor();
                }
                ((TextView) view).setTextColor(color);
            } else if (view instanceof ImageView) {
                ColorStateList color;
                color = ColorStateList.valueOf(skin.getOverlayIconColor());
                ImageTint.setTintList((ImageView) view, color);
            }
            return true;
        } else if ("dialogSelectBox".equals(tag)) {
            if (view instanceof ImageView) {
                // Unselected state uses the overlay icon colour and selected state uses the accent
                // colour.
                ImageTint.setTintList((ImageView) view, ViewUtils.selectedColorStateList(skin.getOverlayIconColor(), skin.getAccentColor()));
            }
            return true;
        } else {
            return super.applyThemeToView(skin, tag, view);
        }
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (binding != null) {
            ObjectRegistry.register(binding, "BaseDialogBinding_DATA");
        }
    }
}
