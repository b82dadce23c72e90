/*
 * Dialog for choosing the app accent color. A ViewFlipper switches between a four-column grid of
 * ThemeHolder.PRESET_COLORS (child 0) and a free ColorPickerView (child 1). Both pages write into
 * selectedColor, which is committed through ThemeHolder.setThemeColor only when OK is pressed. The
 * default option's marks follow whether selectedColor equals the theme's getStrokeWidth value, and
 * choosing that option sets selectedColor to it and syncs the picker and grid.
 */
package com.prisario.music.dialog;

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

import app.adapter.ColorPickListener;
import app.adapter.MixedItemAdapter;
import app.background.task.ActionRunnable;
import app.core2.ViewUtils;
import app.theme.ThemeHolder;
import app.music.view.IndexListener;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import app.ui.tasks.InsetDecoration;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseDialog;
import com.prisario.music.view.ColorPickerView;

public class DialogAccentColorPicker extends BaseDialog implements ColorPickListener, View.OnClickListener, IndexListener {

    public View defaultTextView;
    public RecyclerView colorRecycler;
    public MixedItemAdapter colorAdapter;
    public ViewFlipper colorFlipper;
    public View previousButton;
    public View pickerTitle;
    public ColorPickerView colorPicker;
    public View defaultSelectView;
    /**
     * Pending choice; cancel or dismissal discards it, and only the OK button applies it.
     */
    public int selectedColor;
    /**
     * Theme captured when the view is created and used for every comparison with the default
     * value.
     */
    public ThemeProvider mTheme;

    @Override
    public final int getWindowHeight(Configuration newConfig) {
        // Landscape on a device whose smallest width is under 500dp gets a fixed height of 90% of
        // the smaller side (720px gives 648px); every other case wraps content.
        if (ViewUtils.isLandscapeConfig(newConfig)
                && baseActivity.getResources().getConfiguration().smallestScreenWidthDp < 500) {
            return (int) (ViewUtils.getSmallerSide(baseActivity) * 0.9F);
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public final void onPickColor() {
        // Opens the picker page and shows the back button in place of the title; the previous
        // button in onClick undoes all three steps.
        colorFlipper.setDisplayedChild(1);
        previousButton.setVisibility(View.VISIBLE);
        pickerTitle.setVisibility(View.GONE);
    }

    @Override
    public final void onIndexSelected(int index) {
        selectedColor = index;
        // The default marks are recomputed on every change, so picking a color equal to the
        // getStrokeWidth value also selects the default row.
        boolean select = selectedColor == mTheme.getStrokeWidth();
        defaultSelectView.setSelected(select);
        defaultTextView.setSelected(select);
    }

    @Override
    public final void onColorSelected(int color) {
        selectedColor = color;
        boolean select = selectedColor == mTheme.getStrokeWidth();
        defaultSelectView.setSelected(select);
        defaultTextView.setSelected(select);
        // The picker is updated too, so the picker page always shows the color chosen on the grid.
        colorPicker.setColor(color);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.dialog_accent_color_picker, null);
        mTheme = ThemeManager.getInstance().getTheme();
        colorFlipper = view.findViewById(R.id.accent_color_flipper);

        // A 150ms fade in and out for page switches.
        AlphaAnimation alphaIn = new AlphaAnimation(0, 1);
        alphaIn.setDuration(150);
        colorFlipper.setInAnimation(alphaIn);
        AlphaAnimation alphaOut = new AlphaAnimation(1, 0);
        alphaOut.setDuration(150);
        colorFlipper.setOutAnimation(alphaOut);

        colorPicker = view.findViewById(R.id.accent_color_picker);
        colorPicker.setOnColorChangedListener(this);

        colorRecycler = view.findViewById(R.id.accent_color_recycler);
        colorRecycler.addItemDecoration(new InsetDecoration(ViewUtils.dpToPx(baseActivity, 8), 1, (byte) 0));
        colorAdapter = new MixedItemAdapter(layoutInflater, ThemeManager.PRESET_COLORS);
        colorAdapter.owner = this;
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
        // The dialog starts on the grid page, so the back button is hidden and the title shown,
        // matching flipper child 0.
        previousButton.setVisibility(View.GONE);
        pickerTitle = view.findViewById(R.id.dialog_picker_title);
        pickerTitle.setVisibility(View.VISIBLE);
        // The selection starts from the current accent, and the default rows are marked when that
        // accent already equals the getStrokeWidth value.
        selectedColor = mTheme.getAccentColor();
        boolean isDefault = mTheme.getAccentColor() == mTheme.getStrokeWidth();
        defaultSelectView.setSelected(isDefault);
        defaultTextView.setSelected(isDefault);
        colorPicker.setColor(selectedColor);
        // The grid highlight is the position of the current accent in the preset array.
        colorAdapter.selectedPosition = ViewUtils.indexOfValue((int[]) colorAdapter.data, mTheme.getAccentColor());
        colorAdapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public final void onClick(View viewButton) {
        if (viewButton.getId() == R.id.dialog_button_ok) {
            // OK dismisses first and then applies the pending color; cancel only dismisses, so the
            // pending color is dropped.
            dismissSafely();
            ThemeManager.getInstance().setThemeColor(selectedColor);
        } else if (viewButton.getId() == R.id.dialog_button_cancel) {
            dismissSafely();
        } else if (viewButton.getId() == R.id.dialog_button_previous) {
            previousButton.setVisibility(View.GONE);
            pickerTitle.setVisibility(View.VISIBLE);
            colorFlipper.setDisplayedChild(0);
        } else if (!defaultSelectView.isSelected()) {
            selectedColor = mTheme.getStrokeWidth();
            colorPicker.setColor(selectedColor);
            colorAdapter.selectedPosition = ViewUtils.indexOfValue((int[]) colorAdapter.data, selectedColor);
            colorAdapter.notifyDataSetChanged();
            defaultSelectView.setSelected(true);
            defaultTextView.setSelected(true);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (colorPicker != null) {
            // A configuration change posts an ActionRunnable on the picker, so it runs after the
            // picker has been laid out again.
            colorPicker.post(new ActionRunnable(7, this));
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object themeTag, View view) {
        if ("dialogSelectBox".equals(themeTag)) {
            // Unlike the other tags, the select box and message use the getStrokeWidth value as
            // their selected color; any other tag goes to the superclass.
            androidx.core.widget.ImageViewCompat.setImageTintList((ImageView) view, ViewUtils.selectedColorStateList(theme.isAnimated() ? 0x66000000 : 0x80ffffff, theme.getStrokeWidth()));
            return true;
        } else if ("dialogSelectMessage".equals(themeTag)) {
            ((TextView) view).setTextColor(ViewUtils.selectedColorStateList(theme.getOverlayIconColor(), theme.getStrokeWidth()));
            return true;
        }
        return super.applyThemeToView(theme, themeTag, view);
    }

    @Override
    public final void onResume() {
        // Posts the same ActionRunnable on the picker as onConfigurationChanged after the
        // superclass call.
        super.onResume();
        if (colorPicker != null) {
            colorPicker.post(new ActionRunnable(7, this));
        }
    }
}
