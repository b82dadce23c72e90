/*
 * A settings row that shows a title, an optional summary and tips line, and an optional icon box
 * that acts as a boolean toggle stored under key in an AppStore opened with the prefName
 * attribute. The constructor reads the styled attributes, loads the stored value and picks the
 * first summary text. After that, every change goes through updateState, which can save the value,
 * updates the box and summary, and can notify the PreferenceToggleListener. All touches on the row
 * are intercepted, so onClick either toggles and saves or hands the click to an outside listener.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import audio.mp3.music.player.R;

import styleable.CropStyleable;
import util.DrawableUtils;
import app.music.view.PreferenceToggleListener;
import app.store.AppStore;
import app.core2.ViewUtils;

public class PreferenceItemView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Preference key for the toggle; when null nothing is read or saved and the row works only as
     * a clickable label.
     */
    public final String key;
    public String summaryOn;
    public final String summaryOff;
    public final SelectBox selectBox;
    /**
     * Value used when the store has nothing under key; changing it through setDefaultValue
     * re-reads the store.
     */
    public boolean defaultValue;
    public final TextView summaryView;
    public final TextView tipsView;
    public PreferenceToggleListener toggleListener;
    /**
     * Outside click handler; when set, it replaces the built-in toggle, so a click then neither
     * flips nor saves the value.
     */
    public View.OnClickListener customClickListener;
    public final AppStore valueStore;

    public PreferenceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.preference_list_item, this);
        TypedArray array = getResources().obtainAttributes(attrs, CropStyleable.preferenceItem);
        String title = array.getString(6);
        String prefName = array.getString(2);
        summaryOn = array.getString(5);
        summaryOff = array.getString(4);
        key = array.getString(3);
        defaultValue = array.getBoolean(1, false);
        Drawable drawable = null;
        int resourceId = array.getResourceId(0, -1);
        if (resourceId != -1) {
            drawable = DrawableUtils.getDrawable(context, resourceId);
        }

        array.recycle();
        valueStore = new AppStore(prefName);
        TextView titleView = (TextView) findViewById(R.id.title);
        selectBox = (SelectBox) findViewById(R.id.checkbox);
        selectBox.setOnClickListener(this);
        summaryView = (TextView) findViewById(R.id.summary);
        tipsView = (TextView) findViewById(R.id.tips);
        // The toggle state is tracked only when an icon drawable was given; without one the box is
        // hidden and the row counts as unselected.
        boolean selected;
        if (drawable != null) {
            selectBox.setVisibility(View.VISIBLE);
            selectBox.setImageDrawable(drawable);
            if (key != null) {
                updateState(valueStore.getBooleanPref(key, defaultValue), false, false);
                selected = selectBox.isSelected();
            } else {
                updateState(false, false, false);
                selected = false;
            }
        } else {
            selectBox.setVisibility(View.GONE);
            selected = false;
        }

        if (title != null) {
            titleView.setText(title);
        }

        // With neither summary string the summary line is hidden, which also selects the smaller
        // vertical padding below.
        if (summaryOff == null && summaryOn == null) {
            summaryView.setVisibility(View.GONE);
        }

        // The "off" summary belongs to an unchecked toggle, as in updateState
        if (!selected && summaryOff != null) {
            summaryView.setText(summaryOff);
        } else if (summaryOn != null) {
            summaryView.setText(summaryOn);
        }

        // Rows with a summary get 16dp of padding above and below, and rows without one get 8dp.
        int padding = ViewUtils.dpToPx(getContext(), summaryView.getVisibility() == View.VISIBLE ? 16.0F : 8.0F);
        setPadding(0, padding, 0, padding);
        setOnClickListener(this);
        // The toggle and arrow icons get fixed widths of 52dp and 42dp with different scale types;
        // any other icon keeps the width from the layout.
        if (resourceId == R.drawable.vector_toggle_selector) {
            selectBox.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 52.0F), LinearLayout.LayoutParams.WRAP_CONTENT));
            selectBox.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (resourceId == R.drawable.vector_arrow_right) {
            selectBox.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 42.0F), LinearLayout.LayoutParams.WRAP_CONTENT));
            selectBox.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

    }

    public SelectBox getSelectBox() {
        return selectBox;
    }

    public TextView getTipsView() {
        return tipsView;
    }

    /**
     * Reports the box's state, not the View's own selected flag, which setSelected below never
     * sets.
     */
    @Override
    public final boolean isSelected() {
        return selectBox.isSelected();
    }

    /**
     * Reloads the toggle from the store; with save true the value just read is written straight
     * back under key.
     */
    public final void refreshValue(boolean save) {
        if (key != null) {
            updateState(valueStore.getBooleanPref(key, defaultValue), false, save);
        }

    }

    /**
     * Reached for clicks on the row and on the box. Without an outside listener it flips the box,
     * saves the new value and notifies the toggle listener.
     */
    @Override
    public final void onClick(View view) {
        if (customClickListener != null) {
            customClickListener.onClick(view);
        } else {
            this.updateState(!selectBox.isSelected(), true, true);
        }

    }

    /**
     * Always taking the touch stream means the title, summary and box never get touches
     * themselves, so every tap lands in this row's onClick.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * The single path for changing state: save first if asked, then the box, then the summary
     * text, and the listener last so it sees the updated row. A false value uses summaryOff when
     * present and otherwise falls back to summaryOn.
     */
    public final void updateState(boolean selected, boolean notify, boolean save) {
        if (save && key != null) {
            valueStore.putBooleanPref(key, selected);
        }

        selectBox.setSelected(selected);
        if (!selected && summaryOff != null) {
            summaryView.setText(summaryOff);
        } else if (summaryOn != null) {
            summaryView.setText(summaryOn);
        }

        if (notify && toggleListener != null) {
            toggleListener.onItemToggled(this, selected);
        }

    }

    /**
     * Re-reads without saving, so a fallback value is shown but not persisted.
     */
    public void setDefaultValue(boolean value) {
        defaultValue = value;
        refreshValue(false);
    }

    /**
     * Only this row itself is registered with the framework; any other listener is kept in
     * customClickListener and called from onClick, so the toggle handler is never replaced.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        if (listener != this) {
            customClickListener = listener;
        } else {
            super.setOnClickListener(listener);
        }

    }

    public void setOnPreferenceChangedListener(PreferenceToggleListener listener) {
        toggleListener = listener;
    }

    /**
     * The older settings screens listen through OnPreferenceChangedListener; it is told of the
     * same toggles.
     */
    public void setOnPreferenceChangedListener(OnPreferenceChangedListener listener) {
        toggleListener = listener == null ? null : listener::onPreferenceChanged;
    }

    /**
     * Told of a toggle of the row, with its new checked state.
     */
    public interface OnPreferenceChangedListener {
        void onPreferenceChanged(PreferenceItemView view, boolean checked);
    }

    /**
     * Changing selection from outside also persists the value but does not notify the toggle
     * listener.
     */
    @Override
    public void setSelected(boolean selected) {
        updateState(selected, false, true);
    }

    /**
     * Shows the text at once whatever the toggle state, and forces the summary visible, so the
     * padding here is always 16dp.
     */
    public void setSummeryOn(String summary) {
        summaryOn = summary;
        summaryView.setVisibility(View.VISIBLE);
        summaryView.setText(summary);
        int padding = ViewUtils.dpToPx(getContext(), summaryView.getVisibility() == View.VISIBLE ? 16.0F : 8.0F);
        setPadding(0, padding, 0, padding);
    }

    public void setTips(int resId) {
        setTips(getResources().getString(resId));
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
        tipsView.setVisibility(View.VISIBLE);
    }

    public void setSummeryOn(int resId) {
        setSummeryOn(getResources().getString(resId));
    }
}
