/*
 * A bottom sheet that lists the available themes in one horizontal row, loaded asynchronously
 * through ThemeManager. The theme in effect when the dialog opens is remembered and kept across
 * state saves. Any dismissal other than through OK puts that theme back as the current theme.
 * Whenever the theme changes, onThemeChanged redraws the background, the list, the button colors
 * and the navigation bar style.
 */
package app.dialog2;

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

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.listeners.MultiTypeAdapter;

import app.callbacks4.ResultListener;

import skin.ThemeCollection;

import app.ui.base.BaseDialog;

import app.image.transform.ImageSource;

import util.DensityUtils;
import app.util4.StatusBarUtil;


import theme.ColorTheme;
import app.image.transform.ThemeManager;

public class ThemeSelectDialog extends BaseDialog implements View.OnClickListener {

    private MultiTypeAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TextView cancelButton;
    private TextView okButton;
    private app.image.transform.ColorTheme colorTheme;
    private boolean confirmed;

    @Override
    protected int getSheetWidth(Configuration configuration) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float radius = DensityUtils.dpToPx(activity, 20.0F);
        // Only the top two corners are rounded, by 20 dp; the bottom corners stay square.
        sheetView.setRadiusArray(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});

        // A saved theme takes precedence over the current one, so after recreation the dialog
        // still remembers the theme from when it first opened.
        if (savedInstanceState != null) {
            colorTheme = savedInstanceState.getParcelable("mColorTheme");
        }
        if (colorTheme == null) {
            colorTheme = (app.image.transform.ColorTheme) ThemeManager.getInstance().getCurrentTheme();
        }

        View view = inflater.inflate(R.layout.dialog_theme_select, null);
        //单行排列
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager =
                new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter = new MultiTypeAdapter(activity, getLayoutInflater()));

        cancelButton = view.findViewById(R.id.dialog_button_cancel);
        cancelButton.setOnClickListener(this);
        okButton = view.findViewById(R.id.dialog_button_ok);
        okButton.setOnClickListener(this);

        loadThemes();
        return view;
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        app.image.transform.ColorTheme theme = (app.image.transform.ColorTheme) ThemeManager.getInstance().getCurrentTheme();
        // Image-backed themes use their placeholder. Other themes get a top-to-bottom gradient
        // from the midpoint to the three-quarter point of the blend between their two corner
        // colors, with a 2 dp radius.
        if (theme instanceof ImageSource) {
            return theme.createPlaceholder();
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{ColorUtils.blendARGB(theme.leftTopColor,
                            theme.rightBottomColor, 0.5f),
                            ColorUtils.blendARGB(theme.leftTopColor,
                                    theme.rightBottomColor, 0.75f)});
            gradientDrawable.setCornerRadius(DensityUtils.dpToPx(activity, 2.0F));
            return gradientDrawable;
        }
    }

    @Override
    public void onThemeChanged(ColorTheme theme) {
        sheetView.setBackground(getBackgroundDrawable());

        // The adapter is still null until createContentView has run, so refreshing the list is
        // skipped then.
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        super.onThemeChanged(theme);
        cancelButton.setTextColor(theme.getTextColor());
        okButton.setTextColor(theme.getTextColor());

        Dialog dialog = getDialog();
        if (dialog != null) {
            // The navigation bar's light or dark style follows the new theme.
            StatusBarUtil.setWindowNavBar(dialog.getWindow(), 0, theme.isLightTheme());
        }
    }

    private void loadThemes() {
        ThemeManager.loadThemes(activity, 1, new ResultListener() {
            @Override public void onResult(app.platform.Clock result) {
                // Only a status of 1 replaces the adapter's items with the collection's full theme
                // list and refreshes the view. Any other result leaves the list unchanged.
                if (result.status == 1) {
                    adapter.items = ((ThemeCollection) result.data).all;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_button_cancel) {
            confirmed = false;
            dismiss();
        } else if (id == R.id.dialog_button_ok) {
            // The flag is set before dismissing because onDismiss reads it to decide whether to
            // restore the remembered theme.
            confirmed = true;
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // confirmed starts false, so cancel, back and any other dismissal without OK restore the
        // remembered theme.
        if (colorTheme != null && !confirmed) {
            ThemeManager.getInstance().setCurrentTheme(colorTheme);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mColorTheme", colorTheme);
    }

}
