/*
 * Previews themes in a bottom sheet and keeps the chosen one only if the user confirms. colorTheme
 * holds the theme that was active when the sheet opened, or the one saved in the instance state.
 * Themes are loaded into a horizontal list through ThemeManager.loadThemes, with a Dispatcher tied
 * to this dialog. applyTheme restyles the sheet whenever a theme is applied. onDismiss puts
 * colorTheme back as the current theme unless OK has set applied.
 */
package com.prisario.music.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.listeners.MultiTypeAdapter;

import com.prisario.music.activity.base.BaseBottomDialog;

import app.color.ColorUtils;

import app.dispatch.Dispatcher;

import app.image.transform.ColorTheme;
import app.image.transform.ImageSource;

import app.core2.ViewUtils;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

public class DialogThemeSelect extends BaseBottomDialog implements View.OnClickListener {

    public ColorTheme colorTheme;
    public MultiTypeAdapter adapter;
    public TextView cancelButton;
    public TextView okButton;
    /**
     * This is false by default, so any dismissal other than OK, including back or outside taps,
     * reverts the theme.
     */
    public boolean applied;

    @Override
    public final int getSheetHeight(Configuration config) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float radius = ViewUtils.dpToPx(baseActivity, 20F);
        // The first four radius entries are 20dp and the last four are zero, which rounds the
        // corners on one side only.
        sheetLayout.setRadiusArray(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});

        // The saved theme wins over the current one, because after recreation the current theme
        // may already be a preview.
        if (savedInstanceState != null) {
            colorTheme = savedInstanceState.getParcelable("mColorTheme");
        }
        if (colorTheme == null) {
            colorTheme = (ColorTheme) ThemeManager.getInstance().getCurrentTheme();
        }
        View contentView = inflater.inflate(R.layout.dialog_theme_select, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter = new MultiTypeAdapter(baseActivity, getLayoutInflater()));

        cancelButton = contentView.findViewById(R.id.dialog_button_cancel);
        cancelButton.setOnClickListener(this);
        okButton = contentView.findViewById(R.id.dialog_button_ok);
        okButton.setOnClickListener(this);

        ThemeManager.loadThemes(baseActivity, 1, new Dispatcher(10, this));
        return contentView;
    }

    @Override
    public final Drawable createBackgroundDrawable() {
        ColorTheme theme = (ColorTheme) ThemeManager.getInstance().getCurrentTheme();
        // Image themes supply their own placeholder. Other themes get a vertical gradient of two
        // mixes of the corner colors, at ratios 0.5 and 0.75, with 2dp corners.
        if (theme instanceof ImageSource) return theme.createPlaceholder();
        int[] colors = new int[]{
                ColorUtils.blend(0.5F, theme.leftTopColor, theme.rightBottomColor),
                ColorUtils.blend(0.75F, theme.leftTopColor, theme.rightBottomColor)
        };
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bg.setCornerRadius(ViewUtils.dpToPx(baseActivity, 2F));
        return bg;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.dialog_button_cancel) {
            applied = false;
            dismissSafely();
        } else if (v.getId() == R.id.dialog_button_ok) {
            applied = true;
            dismissSafely();
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Restore the previous theme when the selection was not confirmed
        if (colorTheme != null && !applied) {
            ThemeManager.getInstance().setCurrentTheme(colorTheme);
        }
    }

    @Override
    public final void applyTheme(ThemeProvider provider) {
        // The background and list are refreshed before the base styling, then the button colors
        // and the navigation bar follow the new provider.
        sheetLayout.setBackground(createBackgroundDrawable());
        if (adapter != null) adapter.notifyDataSetChanged();
        super.applyTheme(provider);
        cancelButton.setTextColor(provider.getAccentColor());
        okButton.setTextColor(provider.getAccentColor());
        Dialog dialog = getDialog();
        if (dialog != null)
            ViewUtils.setNavigationBarHidden(dialog.getWindow(), provider.isLightTheme());
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the original theme lets a recreated sheet still revert to it.
        outState.putParcelable("mColorTheme", colorTheme);
    }
}
