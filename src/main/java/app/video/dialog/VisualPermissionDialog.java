/*
 * Supplies the texts, colors and backgrounds for the hooks of BaseVisualDialog, all from the color
 * theme current when the instance is created. Each hook sets fixed string resources and the
 * theme's dialog text color. onSetupParams replaces the dialog background with a plain theme
 * color.
 */
package app.video.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import audio.mp3.music.player.R;

import dialog.MessageDialog;

import util.DrawableUtils;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import visual.BaseVisualDialog;

public class VisualPermissionDialog extends BaseVisualDialog {
    /**
     * Read once at construction, so a later theme change is not reflected by this instance.
     */
    private final ColorTheme theme = ThemeManager.getInstance().getCurrentTheme();

    @Override
    protected void onBindTips(TextView con, TextView open, TextView close, TextView title) {
        con.setText(R.string.video_visual_dialog_tip_1);
        open.setText(R.string.video_visual_dialog_tip_2);
        close.setText(R.string.video_visual_dialog_tip_3);
        title.setText(R.string.video_visual_dialog_tip_4);

        con.setTextColor(theme.getDialogTextColor());
        open.setTextColor(theme.getDialogTextColor());
        close.setTextColor(theme.getDialogTextColor());
        title.setTextColor(theme.getDialogTextColor());
    }

    @Override
    protected void onBindOpenButton(TextView ok) {
        ok.setText(R.string.video_visual_dialog_open);
        // The open button uses the theme color, and the cancel button below passes the same 1000f
        // value to this helper.
        ok.setBackground(DrawableUtils.createRoundedDrawable(theme.getThemeColor(), 0x33FFFFFF, 1000f));
    }

    @Override
    protected void onBindCancelButton(TextView cancel) {
        cancel.setText(R.string.cancel);
        // Cancel gets a faint black on light themes and a faint white on dark ones.
        int color = theme.isLightTheme() ? 0x0D000000 : 0x0DFFFFFF;
        cancel.setBackground(DrawableUtils.createRoundedDrawable(color, theme.getSecondaryColor(), 1000f));
        cancel.setTextColor(theme.getDialogTextColor());
    }

    @Override
    protected void onBindPermissionTip(TextView visual) {
        Context context = visual.getContext();
        // The key string is formatted into the tip string as its argument.
        visual.setText(context.getString(R.string.video_visual_permission_tip, context.getString(R.string.video_visual_permission_key)));
        visual.setTextColor(theme.getDialogTextColor());
    }

    @Override
    protected void onBindTitle(TextView title) {
        title.setText(R.string.video_visual_dialog_title);
        title.setTextColor(theme.getDialogTextColor());
    }

    @Override
    protected void onSetupParams(Activity activity, MessageDialog.MessageDialogParams params) {
        super.onSetupParams(activity, params);
        // Set after super, so this background replaces any background the base assigned.
        params.background = new ColorDrawable(theme.getDialogBackgroundColor());
    }
}
