/*
 * A LinearLayout that turns chosen descendants into a radio-style group. After inflation it
 * collects views according to the bits of selectMode, gives each this click listener, and treats
 * their order in selectableViews as the index. A click on an unselected member marks only it as
 * selected, stores its index and tells the listener; setSelectIndex does the same marking from
 * code without notifying.
 */
package com.prisario.music.view.select;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import listener.OnSingleSelectListener;

import app.core2.ViewUtils;

import styleable.CropStyleable;

import java.util.ArrayList;

public class SingleSelectGroup extends LinearLayout implements View.OnClickListener {
    /**
     * 1 ：选择图片
     * 2 ：选择文字
     * 4 ：选择所有直接子view
     **/
    public int selectMode = 3;
    public OnSingleSelectListener listener;
    /**
     * The position in this list is the index reported to the listener and accepted by
     * setSelectIndex.
     */
    public final ArrayList<View> selectableViews;
    /**
     * -1 means no member is selected.
     */
    public int selectIndex = -1;

    public SingleSelectGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = getResources().obtainAttributes(attrs, CropStyleable.SINGLE_SELECT_GROUP);
        // Default 3 is bits 1 and 2, so text and image leaves are collected; bit 4 takes every
        // direct child, of any type, without descending.
        selectMode = array.getInt(0, 3);
        array.recycle();
        selectableViews = new ArrayList<>();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Cleared first so a repeated inflate-finish does not add duplicates.
        selectableViews.clear();
        collectClickableViews(this);
    }

    public final void collectClickableViews(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if ((selectMode & 4) != 0) {
                selectableViews.add(child);
            } else {
                if (child instanceof ViewGroup) {
                    // Recursion shares selectableViews, so nested leaves are indexed in
                    // depth-first order.
                    collectClickableViews((ViewGroup) child);
                } else {
                    if ((selectMode & 2) != 0 && child instanceof TextView) {
                        child.setOnClickListener(this);
                        selectableViews.add(child);
                    } else if ((selectMode & 1) != 0 && child instanceof ImageView) {
                        child.setOnClickListener(this);
                        selectableViews.add(child);
                    }
                }
            }
        }
        // Runs at every recursion level, so views are re-assigned the same listener; in bit-4 mode
        // this loop is the only place direct children get it.
        for (View view : selectableViews) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < selectableViews.size(); i++) {
            // The enabled state is pushed down through each member's own subtree, not just the
            // member view.
            ViewUtils.setEnabledRecursive(selectableViews.get(i), enabled);
        }
    }

    public void setSelectIndex(int index) {
        // Setting the current index again does nothing; an index outside 0 to size-1 deselects
        // every member.
        if (selectIndex != index) {
            selectIndex = index;
            for (int i = 0; i < selectableViews.size(); i++) {
                ViewUtils.setSelectedRecursive(selectableViews.get(i), index == i);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // A view not in the list leaves index at -1, so clicking it deselects all members and
        // reports -1.
        int index = -1;
        for (int i = 0; i < selectableViews.size(); i++) {
            if (selectableViews.get(i) == v) {
                index = i;
                break;
            }
        }
        // Clicking the already selected member is ignored, so a selection cannot be cleared by
        // clicking and the listener fires only on a change.
        if (!v.isSelected()) {
            for (int i = 0; i < selectableViews.size(); i++) {
                ViewUtils.setSelectedRecursive(selectableViews.get(i), index == i);
            }
            selectIndex = index;
            if (listener != null) {
                listener.onSelected(this, v, index);
            }
        }
    }

    public void setOnSingleSelectListener(OnSingleSelectListener listener) {
        this.listener = listener;
    }

}
