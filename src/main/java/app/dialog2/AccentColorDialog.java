/*
 * An accent color chooser with two pages in a ViewFlipper: a four-column grid of preset colors and
 * a free color picker. The grid adapter, the picker, a "default" option and the dialog buttons all
 * report to this dialog, and each one updates the shared selectedColor. The default option is
 * marked selected whenever the current choice equals the theme's accent color. Only the OK button
 * passes selectedColor to ThemeManager.setThemeColor; cancel just dismisses. The picker's height
 * is matched to the flipper's height on start and after each configuration change.
 */
package app.dialog2;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import adapter.AccentColorAdapter;
import adapter.AccentColorAdapter.OnAccentSelectListener;

import app.image.ColorThemeFactory;

import app.ui.base.ThemedDialog;

import com.prisario.music.view.ColorPickerView;
import com.prisario.music.view.SpacingItemDecoration;

import util.DensityUtils;
import util.ScreenUtils;
import app.color.ColorUtils;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

public class AccentColorDialog extends ThemedDialog
        implements OnAccentSelectListener, View.OnClickListener, app.music.view.IndexListener {
    private AccentColorAdapter colorAdapter;
    private View previousButton;
    private View pickerTitle;

    private ColorTheme theme;
    private int selectedColor;

    private View defaultSelect;
    private View defaultText;

    private ColorPickerView colorPicker;
    private RecyclerView colorRecycler;
    private ViewFlipper flipper;

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object tag, View view) {
        // Selected-state color lists are built from a base color and the theme's accent, so the
        // select box and message turn accent-colored when their view is selected. The box's base
        // color depends on whether the theme is dark. Any other tag is handled by the superclass.
        if ("dialogSelectBox".equals(tag)) {
            int color = colorTheme.isDarkTheme() ? 0x66000000 : 0x80FFFFFF;
            ImageViewCompat.setImageTintList((ImageView) view,
                    ColorUtils.createSelectedColors(color, colorTheme.getAccentColor()));
        } else if ("dialogSelectMessage".equals(tag)) {
            ((TextView) view).setTextColor(ColorUtils.createSelectedColors(colorTheme.getMessageColor(),
                    colorTheme.getAccentColor()));
        } else {
            return super.applyTheme(colorTheme, tag, view);
        }
        return true;
    }

    @Override
    protected int getContentHeight(Configuration configuration) {
        // Only small-screen devices in landscape get a larger sheet. For example, a 1080 px screen
        // height gives 972 px; tablets and portrait screens keep the superclass height.
        if (ScreenUtils.isLandscape(configuration) && activity.getResources().getConfiguration().smallestScreenWidthDp < 500) {
            return (int) (ScreenUtils.getScreenHeight(activity) * 0.9F);
        }
        return super.getContentHeight(configuration);
    }

    @Override
    public void onIndexSelected(int color) {
        // Only records the choice and updates the default marker; unlike onColorSelected, it does
        // not push the color into the picker.
        selectedColor = color;
        boolean selected = color == theme.getAccentColor();
        defaultSelect.setSelected(selected);
        defaultText.setSelected(selected);
    }

    @Override
    public void onCustomClick() {
        // Child 1 is the free picker page. The previous button is the only way back to the grid,
        // so it is shown here and the grid title is hidden.
        flipper.setDisplayedChild(1);
        previousButton.setVisibility(View.VISIBLE);
        pickerTitle.setVisibility(View.GONE);
    }

    @Override
    public void onColorSelected(int color) {
        this.selectedColor = color;
        boolean selected = color == theme.getAccentColor();
        defaultSelect.setSelected(selected);
        defaultText.setSelected(selected);
        // Keeps the picker showing the same color as the rest of the dialog, so switching pages
        // shows the current choice.
        colorPicker.setColor(color);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_button_ok) {
            dismiss();
            ThemeManager.getInstance().setThemeColor(selectedColor);
        } else if (v.getId() == R.id.dialog_button_cancel) {
            dismiss();
        } else if (v.getId() == R.id.dialog_button_previous) {
            previousButton.setVisibility(View.GONE);
            pickerTitle.setVisibility(View.VISIBLE);
            flipper.setDisplayedChild(0);
        } else if (!defaultSelect.isSelected()) {
            selectedColor = theme.getAccentColor();
            colorPicker.setColor(selectedColor);
            colorAdapter.setSelectedColor(selectedColor);
            defaultSelect.setSelected(true);
            defaultText.setSelected(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePickerHeight();
    }

    // Matches the picker's height to the flipper's.
    private void updatePickerHeight() {
        if (colorPicker != null) {
            // Deferred with post so the flipper's height is read after the current call returns,
            // once layout has run again, rather than in the middle of the configuration change.
            colorPicker.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = colorPicker.getLayoutParams();
                    if (params != null) {
                        params.height = flipper.getHeight();
                        colorPicker.setLayoutParams(params);
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_accent_color_picker, null);
        theme = ThemeManager.getInstance().getCurrentTheme();
        flipper = rootView.findViewById(R.id.accent_color_flipper);
        // Pages cross-fade: the incoming page fades in and the outgoing page fades out over 150 ms
        // each.
        Animation animationIn = new AlphaAnimation(0.0F, 1.0F);
        animationIn.setDuration(150L);
        flipper.setInAnimation(animationIn);
        Animation animationOut = new AlphaAnimation(1.0F, 0.0F);
        animationOut.setDuration(150L);
        flipper.setOutAnimation(animationOut);

        colorPicker = rootView.findViewById(R.id.accent_color_picker);
        colorPicker.setOnColorChangedListener(this);
        colorRecycler = rootView.findViewById(R.id.accent_color_recycler);
        colorRecycler.addItemDecoration(new SpacingItemDecoration(DensityUtils.dpToPx(activity, 8.0F)));
        colorAdapter = new AccentColorAdapter(inflater, ColorThemeFactory.presetColors);
        colorAdapter.setListener(this);
        colorRecycler.setLayoutManager(new GridLayoutManager(activity, 4));
        colorRecycler.setAdapter(colorAdapter);

        defaultSelect = rootView.findViewById(R.id.accent_color_default_select);
        defaultText = rootView.findViewById(R.id.accent_color_default_text);

        defaultSelect.setOnClickListener(this);
        defaultText.setOnClickListener(this);
        rootView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        previousButton = rootView.findViewById(R.id.dialog_button_previous);
        previousButton.setOnClickListener(this);
        // The flipper starts on the grid page, so the back button is hidden and the grid title is
        // visible.
        previousButton.setVisibility(View.GONE);
        pickerTitle = rootView.findViewById(R.id.dialog_picker_title);
        pickerTitle.setVisibility(View.VISIBLE);

        // The initial choice is the theme's text color, not its accent. The default option starts
        // selected only when the two colors are equal, and the grid and picker are set to that
        // same color.
        selectedColor = theme.getTextColor();
        boolean selected = theme.getTextColor() == theme.getAccentColor();
        defaultSelect.setSelected(selected);
        defaultText.setSelected(selected);
        colorPicker.setColor(selectedColor);
        colorAdapter.setSelectedColor(theme.getTextColor());
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        updatePickerHeight();
    }
}
