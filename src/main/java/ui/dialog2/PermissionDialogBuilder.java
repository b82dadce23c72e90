/*
 * Builds the permission dialogs for one of three types chosen at construction. createDialog picks
 * the first-time guide layout or, when isAgain is set, the repeat layout. Both start from the same
 * themed MessageDialog2 builder, inflate their layout, theme it with DialogThemeApplier and create
 * the dialog. The allow and cancel views are then wired to the caller's listeners with positive
 * and negative button codes. Texts and icons follow the type: judging by the resources used, 2 is
 * recording, 1 is video storage and 0 is audio storage.
 */
package ui.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import dialog.CommonBaseDialog;
import dialog.MessageDialog2;

import util.DensityUtils;

import app.image.transform.ThemeManager;

import permissiondialog.PermissionCallback;

public class PermissionDialogBuilder implements PermissionCallback {

    /**
     * Only 0, 1 and 2 set texts; any other value leaves the layout's own texts and icon in place.
     */
    private final int type;

    public PermissionDialogBuilder(int type) {
        this.type = type;
    }

    @Override
    public Dialog createDialog(Activity activity, boolean isAgain, DialogInterface.OnClickListener onAllowListener,
                               DialogInterface.OnClickListener onCancelListener) {
        if (isAgain) {
            return buildAgainDialog(activity, onAllowListener, onCancelListener);
        } else {
            return buildGuideDialog(activity, onAllowListener, onCancelListener);
        }
    }

    /**
     * Shared setup for both dialogs: dimmed window, no margins or border, the theme's background,
     * and cancelable and canceledOnTouchOutside set to false after the factory call.
     */
    private MessageDialog2.MessageBuilder createThemedBuilder(Activity activity) {
        // Runs before the theme's background and isDark value are read further down.
        ThemeManager.getInstance().getCurrentTheme().init(activity.getApplicationContext());
        MessageDialog2.MessageBuilder builder = MessageDialog2.MessageBuilder.createWithCancelable(activity, true);
        int dp16 = DensityUtils.dpToPx(activity, 16);
        builder.dimAmount = 0.5f;
        builder.cancelable = false;
        builder.canceledOnTouchOutside = false;
        builder.borderWidth = 0;
        builder.background = ThemeManager.getInstance().getCurrentTheme().getBackground();
        builder.cornerRadii = new float[]{dp16, dp16, 0, 0};
        builder.topMargin = 0;
        builder.bottomMargin = 0;
        builder.leftMargin = 0;
        builder.rightMargin = 0;
        builder.paddingTop = 0;
        // The title is bold only in dark themes.
        builder.titleBold = ThemeManager.getInstance().getCurrentTheme().isDark();
        return builder;
    }

    /**
     * Formats the string resource with the app name as its argument. Wherever the name appears in
     * the result, that range is made black and bold. For example, a 12-character name found at
     * index 6 styles characters 6 to 17. If the name is not found, the plain formatted string is
     * returned.
     */
    private CharSequence highlightAppName(Activity activity, int stringResId) {
        String appName = activity.getString(R.string.music_player);
        String rawText = activity.getString(stringResId, appName);
        int index = rawText.indexOf(appName);
        if (index >= 0) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(rawText);
            int end = index + appName.length();
            ssb.setSpan(new ForegroundColorSpan(Color.BLACK), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ssb;
        }
        return rawText;
    }

    private Dialog buildGuideDialog(Activity activity, DialogInterface.OnClickListener onAllow, DialogInterface.OnClickListener onCancel) {
        MessageDialog2.MessageBuilder builder = createThemedBuilder(activity);
        builder.contentView = activity.getLayoutInflater().inflate(R.layout.dialog_permission_guide, null);
        // Theming is applied to the inflated view before the dialog is created from the builder.
        ThemeManager.getInstance().applyTheme(builder.contentView, new DialogThemeApplier());
        CommonBaseDialog dialog = MessageDialog2.getOrCreate(activity, builder);
        // The click lambdas capture the created dialog and hand it to the caller's listeners.
        builder.contentView.findViewById(R.id.permission_allow).setOnClickListener(v -> onAllow.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
        builder.contentView.findViewById(R.id.permission_cancel).setOnClickListener(v -> onCancel.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
        TextView title = builder.contentView.findViewById(R.id.allow_title);
        TextView msg = builder.contentView.findViewById(R.id.dialog_msg);
        ImageView icon = builder.contentView.findViewById(R.id.allow_icon);
        // Titles here go through highlightAppName, while the repeat dialog sets its title as a
        // plain resource.
        if (type == 2) {
            title.setText(highlightAppName(activity, R.string.permission_record_system_tip));
            msg.setText(R.string.permission_record_ask);
            icon.setImageResource(R.drawable.vector_permission_record_audio);
        } else if (type == 1) {
            title.setText(highlightAppName(activity, R.string.permission_video_system_tip));
            msg.setText(R.string.permission_storage_video_ask);
            icon.setImageResource(R.drawable.vector_permission_video);
        } else if (type == 0) {
            title.setText(highlightAppName(activity, R.string.permission_audio_system_tip));
            msg.setText(R.string.permission_storage_audio_ask);
            icon.setImageResource(R.drawable.vector_permission_audio);
        }
        return dialog;
    }

    private Dialog buildAgainDialog(Activity activity, DialogInterface.OnClickListener onAllow, DialogInterface.OnClickListener onCancel) {
        MessageDialog2.MessageBuilder builder = createThemedBuilder(activity);
        builder.contentView = activity.getLayoutInflater().inflate(R.layout.dialog_permission_guide_again, null);
        ThemeManager.getInstance().applyTheme(builder.contentView, new DialogThemeApplier());
        CommonBaseDialog dialog = MessageDialog2.getOrCreate(activity, builder);
        View allow = builder.contentView.findViewById(R.id.permission_allow);
        builder.contentView.findViewById(R.id.permission_cancel).setOnClickListener(v -> onCancel.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
        allow.setOnClickListener(v -> onAllow.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
        TextView allowTitle = builder.contentView.findViewById(R.id.allow_title);
        TextView dialogMsg = builder.contentView.findViewById(R.id.dialog_msg);
        // The repeat layout adds three tip lines below the title and message.
        TextView tip1 = builder.contentView.findViewById(R.id.dialog_tip_01);
        TextView tip2 = builder.contentView.findViewById(R.id.dialog_tip_02);
        TextView tip3 = builder.contentView.findViewById(R.id.dialog_tip_03);
        if (type == 2) {
            allowTitle.setText(R.string.permission_record_system_tip_again);
            dialogMsg.setText(R.string.permission_record_ask_again);
            tip1.setText(R.string.permission_record_again_tip_01);
            tip2.setText(R.string.permission_record_again_tip_02);
            tip3.setText(R.string.permission_record_again_tip_03);
        } else if (type == 1) {
            allowTitle.setText(R.string.permission_video_system_tip_again);
            dialogMsg.setText(R.string.permission_storage_video_ask_again);
            // Type 1 reuses the audio tip strings, so only its title and message are specific to
            // video.
            tip1.setText(R.string.permission_audio_again_tip_01);
            tip2.setText(R.string.permission_audio_again_tip_02);
            tip3.setText(R.string.permission_audio_again_tip_03);
        } else if (type == 0) {
            allowTitle.setText(R.string.permission_audio_system_tip_again);
            dialogMsg.setText(R.string.permission_storage_audio_ask_again);
            tip1.setText(R.string.permission_audio_again_tip_01);
            tip2.setText(R.string.permission_audio_again_tip_02);
            tip3.setText(R.string.permission_audio_again_tip_03);
        }
        return dialog;
    }
}
