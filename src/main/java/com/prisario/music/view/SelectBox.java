/*
 * Image view that flips its selected state on each click and reports state changes to a
 * SelectListener, with a flag that tells a click apart from other calls to setSelected.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.music.view.SelectListener;

public class SelectBox extends AppCompatImageView implements View.OnClickListener {
    public SelectListener onSelectChangedListener;

    /**
     * The name the older screens give the box's listener.
     */
    public interface OnSelectChangedListener extends SelectListener {
    }

    public SelectBox(Context context) {
        this(context, null);
    }

    public SelectBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public SelectListener getOnSelectChangedListener() {
        return onSelectChangedListener;
    }

    @Override
    public final void onClick(View v) {
        // A click notifies twice: setSelected first reports the new state with false, then the
        // call below reports it again with true.
        setSelected(!isSelected());
        if (onSelectChangedListener != null) {
            onSelectChangedListener.onSelectChanged(this, true, isSelected());
        }
    }

    public void setOnSelectChangedListener(SelectListener onSelectChangedListener) {
        this.onSelectChangedListener = onSelectChangedListener;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (onSelectChangedListener != null) {
            onSelectChangedListener.onSelectChanged(this, false, isSelected());
        }
    }
}
