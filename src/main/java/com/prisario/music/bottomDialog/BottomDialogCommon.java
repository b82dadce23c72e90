/*
 * Generic confirm bottom sheet whose behaviour comes from a DialogAction chosen by the integer
 * "mode" argument. Its data travels through ObjectRegistry under the key BaseDialogBinding_DATA. A
 * caller registers a DialogArgs before showing the sheet, createContentView fetches it, and
 * onSaveInstanceState registers it again so a recreated sheet can fetch it. The chosen action is
 * bound to the sheet at creation and runs when OK is pressed. If the arguments produce no action,
 * the sheet dismisses itself at once.
 */
package com.prisario.music.bottomDialog;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseBottomDialog;

import app.dialog.action.DeleteDialogAction;
import app.dialog.action.DialogAction;
import app.dialog.action.TypedDialogAction;
import app.dialog.action2.DialogArgs;
import app.ads.CallbackDispatcher;
import app.theme.ThemeProvider;
import tint.ImageTint;
import app.core2.ObjectRegistry;
import app.core2.ViewUtils;

public class BottomDialogCommon extends BaseBottomDialog implements View.OnClickListener {
    public DialogArgs dialogData;
    public View contentView;
    public TextView titleView;
    public TextView messageView;
    public TextView okButton;
    public DialogAction dialogHandler;
    /**
     * The raw mode argument is kept after creation because applyThemeToView colors the message
     * differently for modes 1 and 3.
     */
    public int mode;
    /**
     * Optional extra row, hidden by default; tapping it toggles deleteSelectBox.
     */
    public View extraLayout;
    public AppCompatImageView deleteSelectBox;
    /**
     * When set, its target is cast to BottomDialogCommon and retitled each time the select box
     * toggles.
     */
    public CallbackDispatcher callback;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.dialog_common_bottom, null);
        titleView = contentView.findViewById(R.id.dialog_title);
        messageView = contentView.findViewById(R.id.dialog_message);
        extraLayout = contentView.findViewById(R.id.dialog_commen_extra_layout);
        deleteSelectBox = contentView.findViewById(R.id.dialog_commen_delete_select);
        extraLayout.setVisibility(View.GONE);
        extraLayout.setOnClickListener(this);

        okButton = contentView.findViewById(R.id.dialog_button_ok);
        okButton.setOnClickListener(this);
        contentView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mode = arguments.getInt("mode");
            // Fetched once here; onSaveInstanceState puts it back under the same key so a
            // recreated sheet can find it again.
            dialogData = (DialogArgs) ObjectRegistry.fetch("BaseDialogBinding_DATA", true);
            switch (mode) {
                case 1:
                    // Mode 1 builds a delete action whose flag is true only for playlist id -16,
                    // the MusicSet id that BottomDialogDirectoryRestore builds for deleting a
                    // directory.
                    if (dialogData == null) break;
                    dialogHandler = new DeleteDialogAction(dialogData, dialogData.playlist != null && dialogData.playlist.id == -16);
                    break;
                case 5:
                    // Modes 5, 2, 4 and 6 map to TypedDialogAction types 0, 2, 1 and 3
                    // respectively.
                    dialogHandler = new TypedDialogAction(dialogData, 0);
                    break;
                case 2:
                    dialogHandler = new TypedDialogAction(dialogData, 2);
                    break;
                case 4:
                    dialogHandler = new TypedDialogAction(dialogData, 1);
                    break;
                case 6:
                    dialogHandler = new TypedDialogAction(dialogData, 3);
                    break;
                case 3:
                    // Mode 3 chooses by playlist: a positive id gives TypedDialogAction type 4,
                    // while no playlist or an id of 0 or less gives a delete action with the flag
                    // false.
                    if (dialogData == null) break;
                    dialogHandler = dialogData.playlist != null && dialogData.playlist.id > 0 ? new TypedDialogAction(dialogData, 4) : new DeleteDialogAction(dialogData, false);
                    break;
            }
        }
        // Any other mode, or missing arguments, leaves dialogHandler null and the sheet closes
        // itself; the view is still returned so creation completes.
        if (dialogHandler != null) {
            dialogHandler.bindBottomDialog(this);
        } else {
            dismissSafely();
        }
        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (dialogData != null) {
            // Registered again so a recreated dialog's createContentView can fetch it under the
            // same key.
            ObjectRegistry.register(dialogData, "BaseDialogBinding_DATA");
        }
    }

    public void setTitle(int title) {
        titleView.setText(baseActivity.getString(title));
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setOkText(int text) {
        okButton.setText(baseActivity.getString(text));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_button_ok) {
            // OK does not dismiss here; whatever follows is left to the bound action.
            dialogHandler.runBottomDialogAction(this);
        } else if (id == R.id.dialog_button_cancel) {
            dismissSafely();
        } else if (id == R.id.dialog_commen_extra_layout) {
            // Flips the select box, then retitles the callback's target if there is one: selected
            // gives "delete permanently" and cleared gives "remove from library".
            deleteSelectBox.setSelected(!deleteSelectBox.isSelected());
            if (callback != null) {
                boolean selected = deleteSelectBox.isSelected();
                BottomDialogCommon target = (BottomDialogCommon) callback.owner;
                if (selected) {
                    target.setTitle(R.string.delete_permanently);
                } else {
                    target.setTitle(R.string.remove_from_library);
                }
            }
        }
    }

    @Override
    public boolean applyThemeToView(ThemeProvider themeProvider, Object owner, View oldView) {
        if ("dialogMessage".equals(owner)) {
            if (oldView instanceof TextView) {
                ((TextView) oldView).setTextColor(oldView.getId() == R.id.dialog_message && (mode == 1 || mode == 3) ? themeProvider.getOverlayTextColor() : themeProvider.getOverlayIconColor());
                return true;
            } else if (oldView instanceof ImageView) {
                ImageTint.applyTint((ImageView) oldView, ColorStateList.valueOf(themeProvider.getOverlayIconColor()));
                return true;
            }
        } else if ("dialogSelectBox".equals(owner)) {
            if (oldView instanceof ImageView) {
                // Normal state uses the overlay icon color, selected state the accent color.
                ImageTint.applyTint((ImageView) oldView, ViewUtils.selectedColorStateList(themeProvider.getOverlayIconColor(), themeProvider.getAccentColor()));
                return true;
            }
        } else if ("dialogButtonCancel".equals(owner)) {
            Drawable ripple = ViewUtils.makeRoundRectRipple(
                    ViewUtils.dpToPx(oldView.getContext(), 48.0f),
                    themeProvider.isNightMode() ? 218103808 : 0x33FFFFFF,
                    themeProvider.isNightMode() ? 436207616 : 0x1affffff
            );
            oldView.setBackground(ripple);
            if (oldView instanceof TextView) {
                ((TextView) oldView).setTextColor(themeProvider.isNightMode() ? 0x8A000000 : 0xFFFFFFFF);
            }
            return true;
        } else if ("dialogButtonOK".equals(owner)) {
            // The OK background is a ripple rounded by 48 dp and filled with the accent color.
            oldView.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(oldView.getContext(), 48.0f), themeProvider.getAccentColor(), 0x1affffff));
            return true;
        } else {
            return super.applyThemeToView(themeProvider, owner, oldView);
        }
        // Reached when a dialogMessage or dialogSelectBox view is neither a TextView nor an
        // ImageView; the tag is still reported as handled.
        return true;
    }
}
