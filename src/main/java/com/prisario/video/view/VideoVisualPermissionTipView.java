/*
 * Shows a banner, on Android 14 and later, when media access has been granted only for
 * user-selected photos and videos, and offers a way to widen it. The layout is inflated once in
 * the constructor and its child views and strings are kept in final fields; updateVisibility
 * decides whether the banner shows, applyTheme colours it and builds the highlighted message, and
 * the allow button routes to onClick. onClick either asks again through the runtime permission
 * request or, when no permission reports a rationale, opens a themed dialog describing the
 * settings steps.
 */
package com.prisario.video.view;

import app.dialog.StyledDialog;
import app.dialog.ViewDialogConfig;
import app.core2.ViewUtils;
import app.helper.AppUtils;
import app.listeners.ActivityTask;
import app.dialog.CommonDialog;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.listeners.NavigationClickListener;

import util.DrawableUtils;

public class VideoVisualPermissionTipView extends FrameLayout implements View.OnClickListener {

    public final View content;
    public final TextView messageView;
    public final TextView allowButton;
    public final String tipText;
    public final String keyText;

    public VideoVisualPermissionTipView(Context context) {
        this(context, null);
    }

    public VideoVisualPermissionTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoVisualPermissionTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's views as children of this frame,
        // so the findViewById calls below search them.
        inflate(context, R.layout.video_include_visual_permission_layout, this);
        content = findViewById(R.id.video_visual_permission_content);
        messageView = findViewById(R.id.video_visual_permission_msg);
        allowButton = findViewById(R.id.video_visual_permission_allow);
        allowButton.setOnClickListener(this);
        // tipText is a format string whose placeholder receives keyText, both in applyTheme and in
        // the dialog message.
        tipText = getResources().getString(R.string.video_visual_permission_tip);
        keyText = getResources().getString(R.string.video_visual_permission_key);
    }

    // Shown only on Android 14+ when media access was granted for selected items only
    public final void updateVisibility() {
        Context context = getContext();
        boolean visible = false;
        // An app holding all-files access never shows the banner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !Environment.isExternalStorageManager()) {
            String[] mediaPermissions = DrawableUtils.getMediaPermissions();
            if (mediaPermissions != null) {
                // Partial access: hasPermissions is false for the full media set while
                // READ_MEDIA_VISUAL_USER_SELECTED is held; a null permission list or any other
                // combination leaves the banner hidden.
                if (!DrawableUtils.hasPermissions(context, mediaPermissions) && DrawableUtils.hasPermissions(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                    visible = true;
                }
            }
        }
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void applyTheme(ThemeProvider theme) {
        if (theme.isLightTheme()) {
            // Light themes get a faint dark tint and dark themes a faint light tint, so the box
            // stands out on either.
            content.setBackgroundColor(0x0D000000);
        } else {
            content.setBackgroundColor(0x1AFFFFFF);
        }
        messageView.setTextColor(theme.getPrimaryTextColor());
        allowButton.setBackground(ViewUtils.makeRoundRectRipple(1000F, theme.getAccentColor(), 0x33FFFFFF));

        // The span is placed at the first occurrence of keyText in the formatted text; if a
        // translation drops the placeholder so keyText is absent, indexOf returns -1 and the
        // message is shown uncoloured instead of failing on an invalid span range.
        String message = String.format(tipText, keyText);
        SpannableString string = new SpannableString(message);
        int start = message.indexOf(keyText), end;
        if (start >= 0) {
            end = start + keyText.length();
            string.setSpan(new ForegroundColorSpan(theme.getAccentColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageView.setText(string);
        } else {
            messageView.setText(message);
        }
    }

    @Override
    public final void onClick(View v) {
        // Only an Activity is used to request permissions or host the dialog, so any other
        // context, and devices below Android 14, make the click do nothing.
        Context context = v.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ThemeProvider theme = ThemeManager.getInstance().getCurrentTheme();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                String[] mediaPermissions = DrawableUtils.getMediaPermissions();
                if (mediaPermissions != null) {
                    for (String mediaPermission : mediaPermissions) {
                        // A single permission reporting a rationale is enough to re-request the
                        // whole set under request code 12301, whose result is delivered to the
                        // activity.
                        if (AppUtils.shouldShowPermissionRationale(activity, mediaPermission)) {
                            AppUtils.requestPermissions(activity, mediaPermissions, 12301);
                            return;
                        }
                    }

                    // Otherwise guide the user through the system settings
                    ActivityTask task = new ActivityTask(activity, 2);
                    ViewDialogConfig config = new ViewDialogConfig();
                    config.view = activity.getLayoutInflater().inflate(R.layout.common_layout_visual_guide_dialog, null);
                    TextView title = config.view.findViewById(R.id.dialog_title);
                    TextView message = config.view.findViewById(R.id.dialog_message);
                    TextView tip1 = config.view.findViewById(R.id.dialog_tip_1);
                    TextView tip2 = config.view.findViewById(R.id.dialog_tip_2);
                    TextView tip3 = config.view.findViewById(R.id.dialog_tip_3);
                    TextView tip4 = config.view.findViewById(R.id.dialog_tip_4);
                    TextView ok = config.view.findViewById(R.id.dialog_positive_button);
                    // Only the positive button carries the ActivityTask built above, which it runs after
                    // closing the dialog.
                    ok.setOnClickListener(new NavigationClickListener(35, task));
                    TextView cancel = config.view.findViewById(R.id.dialog_negative_button);
                    cancel.setOnClickListener(view -> CommonDialog.dismissAll());
                    config.width = -10;
                    config.height = -2;
                    config.cancelable = true;
                    config.canceledOnOutside = true;
                    config.dimAmount = 0.5F;
                    config.background = ViewUtils.makeRoundRect(Color.WHITE, ViewUtils.dpToPx(activity, 4));
                    config.background = theme.createDefaultDrawable();
                    title.setText(R.string.video_visual_dialog_title);
                    title.setTextColor(theme.getOverlayTextColor());
                    Context context1 = message.getContext();
                    // Builds the same tip text as the banner, but plain, without the accent span.
                    message.setText(context1.getString(R.string.video_visual_permission_tip, context1.getString(R.string.video_visual_permission_key)));
                    message.setTextColor(theme.getOverlayTextColor());
                    tip1.setText(R.string.video_visual_dialog_tip_1);
                    tip2.setText(R.string.video_visual_dialog_tip_2);
                    tip3.setText(R.string.video_visual_dialog_tip_3);
                    tip4.setText(R.string.video_visual_dialog_tip_4);
                    tip1.setTextColor(theme.getOverlayTextColor());
                    tip2.setTextColor(theme.getOverlayTextColor());
                    tip3.setTextColor(theme.getOverlayTextColor());
                    tip4.setTextColor(theme.getOverlayTextColor());
                    ok.setText(R.string.video_visual_dialog_open);
                    ok.setBackground(ViewUtils.makeRoundRectRipple(1000F, theme.getAccentColor(), 0x33FFFFFF));
                    cancel.setText(R.string.cancel);
                    // The cancel fill is a faint dark tint when isLightTheme() is true and a faint
                    // light one otherwise.
                    cancel.setBackground(ViewUtils.makeRoundRectRipple(1000F, theme.isLightTheme() ? 0x0D000000 : 0x0DFFFFFF, theme.getOverlayColor()));
                    cancel.setTextColor(theme.getOverlayTextColor());
                    // The dialog is reached only when no permission reported a rationale; that
                    // path returns before any of it is built.
                    StyledDialog.showView(activity, config);
                }
            }
        }
    }
}
