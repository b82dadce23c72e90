/*
 * Dialog built from the notification permission layout. Its cancel button only dismisses it, while
 * allow dismisses it and opens a permission settings screen through a PermissionAdapter for the
 * current ROM. applyTheme styles two tags of its own and passes every other tag on to a
 * DialogThemeApplier.
 */
package ui.dialog2;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import com.prisario.base.activity.BActivity;

import app.config.ActivityDialogs;
import app.ui.base.BaseDialog;
import util.DensityUtils;
import theme.ColorTheme;
import permission.PermissionAdapter;

public class ThemedNotificationDialog extends BaseDialog {

    private final DialogThemeApplier themeApplier = new DialogThemeApplier();

    public static ThemedNotificationDialog create() {
        return new ThemedNotificationDialog();
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        if ("dialogPlay".equals(tag)) {
            // The play view gets an oval background in the accent colour.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setColor(theme.getAccentColor());
            view.setBackground(gradientDrawable);
            return true;
        } else if ("dialogNotification".equals(tag)) {
            // Panel background with 10 dp corners, its fill chosen by whether the theme is dark.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(DensityUtils.dpToPx(view.getContext(), 10));
            gradientDrawable.setColor(theme.isDark() ? 0x0D000000 : 0x0DFFFFFF);
            view.setBackground(gradientDrawable);
            return true;
        }
        // Delegating here gives this dialog all the shared dialog tags as well, and unknown tags
        // still return false.
        return themeApplier.applyTheme(theme, tag, view);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_notification_permission, null);
        ThemedNotificationDialog d = this;
        view.findViewById(R.id.permission_cancel).setOnClickListener(v -> d.dismiss());
        // Dismisses first, then uses the dialog's activity field to open the settings for the
        // permission that the adapter returns for code 32.
        view.findViewById(R.id.permission_allow).setOnClickListener(v -> {
            d.dismiss();
            PermissionAdapter adapter = PermissionAdapter.createForCurrentRom();
            BActivity activity = d.activity;
            adapter.openPermissionSettings(activity, adapter.getPermission(activity, 32));
        });
        ((ImageView)view.findViewById(R.id.dialog_icon)).setImageResource(ActivityDialogs.welcomeIconResId());
        return view;
    }
}
