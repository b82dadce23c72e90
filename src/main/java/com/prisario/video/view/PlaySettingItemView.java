/*
 * Builds a vertical, centred stack from two resource attributes: an optional icon above an
 * optional label. Each child is created only when its attribute is present, so setImage and
 * setText do nothing for a missing child.
 */
package com.prisario.video.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import styleable.CropStyleable;

import app.core2.ViewUtils;

public class PlaySettingItemView extends LinearLayout {
    public AppCompatImageView icon;
    public TextView text;

    public PlaySettingItemView(Context context) {
        this(context, null);
    }

    public PlaySettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaySettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // -1 marks an absent attribute, which skips creating that child.
        int iconResId = -1;
        int textResId = -1;
        if (attrs != null) {
            TypedArray typedArray = getResources().obtainAttributes(attrs, CropStyleable.PlaySettingItemView);
            iconResId = typedArray.getResourceId(0, -1);
            textResId = typedArray.getResourceId(1, -1);
            typedArray.recycle();
        }

        // 创建布局
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = ViewUtils.dpToPx(context, 8.0F);

        // 添加 icon
        if (iconResId != -1) {
            icon = new AppCompatImageView(context);
            // The icon is a fixed 40 dp square with 8 dp padding on every side, leaving 24 dp for
            // the image.
            int width = ViewUtils.dpToPx(context, 40.0F);
            LayoutParams iconParams = new LayoutParams(width, width);
            icon.setPadding(padding, padding, padding, padding);
            icon.setLayoutParams(iconParams);
            // Copies whatever tag this view holds during construction; a tag set later is not
            // passed on to the children.
            icon.setTag(getTag());
            icon.setImageResource(iconResId);
            addView(icon);
        }

        // 添加 text
        if (textResId != -1) {
            text = new TextView(context);
            LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            text.setLayoutParams(textParams);
            // The label is 12 sp white text with the same 8 dp side padding as the icon.
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            text.setTextColor(0xffffffff);
            text.setPadding(padding, 0, padding, 0);
            text.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            text.setTag(getTag());
            text.setText(textResId);
            addView(text);
        }
    }

    /**
     * Replaces the icon image; ignored if no icon attribute was given.
     */
    public void setImage(int resId) {
        if (icon != null) {
            icon.setImageResource(resId);
        }
    }

    public void setText(int resId) {
        if (text != null) {
            text.setText(resId);
        }
    }
}
