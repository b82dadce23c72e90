/*
 * Bottom sheet for choosing the accent color, with two pages in a ViewFlipper: a grid of preset
 * swatches and a free color picker. createContentView seeds selectedColor from the provider's
 * current accent color and brings the picker, the preset highlight and the default toggle into
 * line with it. Adapter and picker callbacks then overwrite selectedColor and refresh the default
 * toggle as the user chooses. Only OK writes selectedColor to the shared ColorTheme holder, and
 * cancel discards it. The default toggle counts as selected whenever the working color equals
 * themeProvider.getStrokeWidth().
 */
package com.prisario.music.bottomDialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseBottomDialog;
import com.prisario.music.view.ColorPickerView;

import app.adapter.ColorPickListener;
import app.adapter.MixedItemAdapter;
import app.ui.tasks.InsetDecoration;
import app.music.view.IndexListener;
import theme.ColorTheme;
import app.task3.RunnableTask;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import tint.ImageTint;
import app.core2.ViewUtils;

/**
 * Implements three listener interfaces so the preset adapter, the color picker and view clicks all
 * report to this one instance, which holds the single working color.
 */
public class BottomDialogAccentColorPicker extends BaseBottomDialog implements ColorPickListener, View.OnClickListener, IndexListener {
    public ViewFlipper colorFlipper;
    public ColorPickerView colorPicker;
    public RecyclerView colorRecycler;
    public MixedItemAdapter colorAdapter;
    public View defaultSelectView;
    public View defaultTextView;
    public View previousButton;
    public ThemeProvider themeProvider;
    /**
     * Working color that OK commits; it starts at the current accent color and every pick
     * overwrites it, so the last choice wins.
     */
    public int selectedColor;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_accent_color_picker, null);

        themeProvider = ThemeManager.getInstance().getCurrentTheme();

        this.colorFlipper = view.findViewById(R.id.accent_color_flipper);
        // Both directions fade over 150 ms, so switching between the preset grid and the picker
        // cross-fades instead of cutting.
        AlphaAnimation inAlpha = new AlphaAnimation(0.0f, 1.0f);
        inAlpha.setDuration(150);
        this.colorFlipper.setInAnimation(inAlpha);
        AlphaAnimation outAlpha = new AlphaAnimation(1.0f, 0.0f);
        outAlpha.setDuration(150);
        this.colorFlipper.setOutAnimation(outAlpha);

        colorPicker = view.findViewById(R.id.accent_color_picker);
        colorPicker.setOnColorChangedListener(this);

        colorRecycler = view.findViewById(R.id.accent_color_recycler);
        // Spaces the swatches by 8 dp, converted to pixels for this activity's density.
        colorRecycler.addItemDecoration(new InsetDecoration(ViewUtils.dpToPx(baseActivity, 8.0f), 1, (byte) 0));
        colorAdapter = new MixedItemAdapter(inflater, ThemeManager.PRESET_COLORS);
        // Gives the adapter this dialog as its owner, the receiving side of its swatch callbacks.
        colorAdapter.owner = this;
        // Four swatches per row.
        colorRecycler.setLayoutManager(new GridLayoutManager(baseActivity, 4));
        colorRecycler.setAdapter(colorAdapter);

        defaultSelectView = view.findViewById(R.id.accent_color_default_select);
        defaultTextView = view.findViewById(R.id.accent_color_default_text);
        defaultSelectView.setOnClickListener(this);
        defaultTextView.setOnClickListener(this);

        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        previousButton = view.findViewById(R.id.dialog_button_previous);
        previousButton.setOnClickListener(this);
        // Hidden until the picker page is shown, because its only job is returning to page 0.
        previousButton.setVisibility(View.GONE);

        selectedColor = themeProvider.getAccentColor();
        // The default toggle starts selected when the current accent equals the getStrokeWidth
        // value; every later pick repeats this same comparison.
        boolean selected = themeProvider.getAccentColor() == themeProvider.getStrokeWidth();
        defaultSelectView.setSelected(selected);
        defaultTextView.setSelected(selected);
        colorPicker.setColor(selectedColor);
        // Highlight the preset matching the current color
        colorAdapter.selectedPosition = ViewUtils.indexOfValue((int[]) colorAdapter.data, selectedColor);
        // A full rebind, so the previously highlighted swatch also redraws in its new state.
        colorAdapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_button_ok) {
            // Dismisses first, then commits selectedColor through the shared ColorTheme holder;
            // cancel skips this step, so nothing chosen in the sheet is applied.
            dismissSafely();
            ThemeManager.getInstance().setThemeColor(selectedColor);
        } else if (view.getId() == R.id.dialog_button_cancel) {
            dismissSafely();
        } else if (view.getId() == R.id.dialog_button_previous) {
            // Returns to the preset page and hides the button again, restoring the initial state.
            previousButton.setVisibility(View.GONE);
            colorFlipper.setDisplayedChild(0);
        } else {
            // Any remaining click comes from the default swatch or its label. If it is already
            // selected nothing changes; otherwise the working color becomes the default value, and
            // the picker, the preset highlight and both default views all move to it.
            if (!defaultSelectView.isSelected()) {
                selectedColor = themeProvider.getStrokeWidth();
                colorPicker.setColor(selectedColor);
                colorAdapter.selectedPosition = ViewUtils.indexOfValue((int[]) colorAdapter.data, selectedColor);
                colorAdapter.notifyDataSetChanged();
                defaultSelectView.setSelected(true);
                defaultTextView.setSelected(true);
            }
        }
    }

    @Override
    public void onIndexSelected(int index) {
        // Treats the reported index as the color value itself: it replaces selectedColor and
        // toggles the default views by comparing it with the default value, but it leaves the
        // picker and the grid as they are.
        boolean selected = index == themeProvider.getStrokeWidth();
        selectedColor = index;
        defaultSelectView.setSelected(selected);
        defaultTextView.setSelected(selected);
    }

    @Override
    public void onColorSelected(int color) {
        // Same as onIndexSelected, but it also pushes the color into the picker so both pages show
        // the same choice.
        boolean selected = color == themeProvider.getStrokeWidth();
        selectedColor = color;
        defaultSelectView.setSelected(selected);
        defaultTextView.setSelected(selected);
        colorPicker.setColor(color);
    }

    @Override
    public void onPickColor() {
        // Switches to the free picker page (child 1) and reveals the previous button so the user
        // can get back to the grid.
        colorFlipper.setDisplayedChild(1);
        previousButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (colorPicker != null) {
            // The task is queued on the picker view, so it runs later on the UI thread instead of
            // inside this callback; the null check skips it before the content view exists.
            colorPicker.post(new RunnableTask(25, this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (colorPicker != null) {
            // Queues the same deferred task on every resume.
            colorPicker.post(new RunnableTask(25, this));
        }
    }

    @Override
    public boolean applyThemeToView(ThemeProvider themeProvider, Object owner, View oldView) {
        if ("dialogSelectBox".equals(owner)) {
            // The unselected tint depends on isAnimated, while the selected state uses the default
            // value from getStrokeWidth.
            int normalColor = themeProvider.isAnimated() ? 0x66000000 : 0x80ffffff;
            ImageTint.applyTint((ImageView) oldView, ViewUtils.selectedColorStateList(normalColor, themeProvider.getStrokeWidth()));
            return true;
        }
        if ("dialogSelectMessage".equals(owner)) {
            ((TextView) oldView).setTextColor(ViewUtils.selectedColorStateList(themeProvider.getOverlayIconColor(), themeProvider.getStrokeWidth()));
            return true;
        }
        // Any other owner tag falls back to the base dialog's theming.
        return super.applyThemeToView(themeProvider, owner, oldView);
    }
}
