/*
 * Shows a bottom sheet with a title, a message, an optional checkbox row and OK and cancel
 * buttons. Its text and confirm action come from a DialogAction built from the "mode" argument and
 * a MusicSelection taken from the shared BundleUtils cache. onCreateDialogView wires the views,
 * then passes the dialog to the action's setupDialog, which fills it through the public setters.
 * OK goes to the action's onConfirm, and the extra row toggles the delete icon and reports the new
 * state to the listener. The selection is put back in the cache on state save so a recreated
 * dialog can read it again.
 */
package app.dialog;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BMusicActivity;

import app.util4.BundleUtils;
import app.color.ColorUtils;
import util.DensityUtils;
import util.DrawableUtils;
import app.util4.ViewUtils;

import app.dialog.action.DialogAction;
import app.selection.MusicSelection;
import app.ui.base.BaseDialog;
import theme.ColorTheme;

public class CommonBottomDialog extends BaseDialog implements View.OnClickListener {

    public interface SelectListener {
        void onSelectChanged(boolean isSelected);
    }

    /**
     * Read from the arguments; it picks the DialogAction and, in applyTheme, whether the message
     * uses primary text colour (modes 1 and 3) or secondary.
     */
    private int mode;
    private DialogAction controller;
    private MusicSelection dialogData;
    private View rootView, extraLayout;
    private TextView okButton, titleView, messageView;
    /**
     * Its selected state is the checkbox value; onClick flips it, and the getter lets an action
     * read or preset it.
     */
    private AppCompatImageView deleteSelectIcon;
    private SelectListener selectListener;

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_common_bottom, null);
        titleView = rootView.findViewById(R.id.dialog_title);
        messageView = rootView.findViewById(R.id.dialog_message);
        extraLayout = rootView.findViewById(R.id.dialog_commen_extra_layout);
        deleteSelectIcon = rootView.findViewById(R.id.dialog_commen_delete_select);
        // The extra row starts hidden and appears only when setExtraVisible(true) is called.
        extraLayout.setVisibility(View.GONE);
        extraLayout.setOnClickListener(this);

        okButton = rootView.findViewById(R.id.dialog_button_ok);
        okButton.setOnClickListener(this);
        rootView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mode = arguments.getInt("mode");
            // Reads the selection under the same key that onSaveInstanceState writes, so the data
            // survives a recreate.
            dialogData = (MusicSelection) BundleUtils.getCache("BaseDialogBinding_DATA", true);
            controller = DialogAction.create(mode, dialogData);
        }
        // With no arguments, or when create returns null, nothing can fill or confirm the dialog,
        // so it is dismissed at once.
        if (controller != null) controller.setupDialog(this);
        else dismiss();
        return rootView;
    }

    public Activity getBaseActivity() {
        return activity;
    }

    public AppCompatImageView getDeleteSelectIcon() {
        return deleteSelectIcon;
    }

    public void setMessage(int resId) {
        // The host activity must be a BMusicActivity, or this cast throws ClassCastException; the
        // same holds for the other resource-id setters.
        setMessageText(((BMusicActivity) activity).getString(resId));
    }

    public void setMessageText(CharSequence message) {
        messageView.setText(message);
    }

    public void setExtraCheckListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setButtonOkText(int resId) {
        setButtonOkText(((BMusicActivity) activity).getString(resId));
    }

    public void setButtonOkText(String buttonOKText) {
        okButton.setText(buttonOKText);
    }

    public void setExtraVisible(boolean visible) {
        extraLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(int resId) {
        setTitleString(((BMusicActivity) activity).getString(resId));
    }

    public void setTitleString(String title) {
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.dialog_button_ok) {
            // This branch does not dismiss, so closing after confirm is up to the action.
            controller.onConfirm(this);
        }  else if (viewId == R.id.dialog_button_cancel) {
            dismiss();
        } else if (viewId == R.id.dialog_commen_extra_layout) {
            // Flips the state before notifying, so the listener receives the new value: an
            // unselected icon becomes selected and true is passed.
            deleteSelectIcon.setSelected(!deleteSelectIcon.isSelected());
            if (null != selectListener) {
                selectListener.onSelectChanged(deleteSelectIcon.isSelected());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes only when there is data, so a dialog opened without arguments puts nothing in the
        // cache.
        if (dialogData != null) {
            BundleUtils.putCache("BaseDialogBinding_DATA", dialogData);
        }
    }


    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        // Views are themed by tag; returning true marks the view as handled, and any unmatched tag
        // falls through to the base class.
        if ("dialogMessage".equals(tag)) {
            // Only the message view itself can get primary colour, and only in modes 1 and 3;
            // every other view with this tag gets secondary colour.
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(view.getId() == R.id.dialog_message ?
                        ((mode == 1 || mode == 3) ? theme.getTextColorPrimary() : theme.getTextColorSecondary())
                        : theme.getTextColorSecondary());
            } else if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.getTextColorSecondary()));
            }
            return true;
        } else if ("dialogSelectBox".equals(tag)) {
            if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view, ColorUtils.createSelectorColors(theme.getTextColorSecondary(), theme.getAccentColor()));
            }
            return true;
        } else if ("dialogButtonCancel".equals(tag)) {
            // Normal and pressed fills are translucent black on light backgrounds and translucent
            // white on dark ones; the text is 0x8A000000 on light backgrounds and -1 (opaque
            // white) on dark ones.
            int buttonColor = theme.isLightBackground() ? 0x1A000000 : 0x1AFFFFFF;
            int pressBg = theme.isLightBackground() ? 0x0D000000 : 0x33FFFFFF;
            // The 48dp radius is converted to pixels for the current screen density.
            int cornerSize = DensityUtils.dp2px(view.getContext(), 48.0F);
            int textColor = theme.isLightBackground() ? 0x8A000000 : -1;
            ViewUtils.setBackground(view, DrawableUtils.createButtonBackground(pressBg, buttonColor, cornerSize));
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(textColor);
            }
            return true;
        } else if ("dialogButtonOK".equals(tag)) {
            int cornerSize = DensityUtils.dp2px(view.getContext(), 48.0F);
            ViewUtils.setBackground(view, DrawableUtils.createButtonBackground(theme.getAccentColor(), 0x1AFFFFFF, cornerSize));
            return true;
        }
        return super.applyTheme(theme, tag, view);
    }

    @Override
    public void onDestroyView() {
        if (controller != null) {
            // Called on every view teardown, including a configuration recreate, not only when the
            // user closes the sheet.
            controller.onDismiss(this);
        }
        super.onDestroyView();
    }
}
