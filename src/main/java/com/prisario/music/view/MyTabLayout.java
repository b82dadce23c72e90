/*
 * A TabLayout that keeps the last window visibility passed to onWindowVisibilityChanged, starting
 * from 8 (View.GONE), after the superclass has handled the change.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class MyTabLayout extends TabLayout {
    private int windowVisibility = 8;

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (windowVisibility != visibility) {
            windowVisibility = visibility;
        }
    }
}
