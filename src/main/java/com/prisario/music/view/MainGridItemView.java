/*
 * Grid tile that inflates an image, name and description layout into itself and fills the three
 * views from XML attributes; setCount later swaps the description for a number.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import styleable.CropStyleable;

import audio.mp3.music.player.R;

public class MainGridItemView extends LinearLayout {

    private ImageView imageView;
    private TextView nameView;
    private TextView desView;

    public MainGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_main_grid_item, this);

        imageView = findViewById(R.id.main_grid_item_image);
        nameView = findViewById(R.id.main_grid_item_name);
        desView = findViewById(R.id.main_grid_item_des);

        // Attribute indices are 1 for the image resource, 2 for the name (shown upper-cased) and 0
        // for the description. Any attribute that is absent leaves the inflated layout's own
        // content in place.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, CropStyleable.MainGridItemView);
        int imageResourceId = typedArray.getResourceId(1, 0);
        if (imageResourceId != 0) {
            imageView.setImageResource(imageResourceId);
        }
        String nameText = typedArray.getString(2);
        if (nameText != null) {
            nameView.setText(nameText.toUpperCase());
        }
        String desText = typedArray.getString(0);
        if (desText != null) {
            desView.setText(desText);
        }
        typedArray.recycle();
    }

    public void setCount(int textCount) {
        // Overwrites any description set from XML; for example, 12 is shown as "12".
        desView.setText(String.valueOf(textCount));
    }
}
