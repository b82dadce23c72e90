/*
 * Grid-style bottom menu: the list area shows getMenuItems() in a grid, and the title row's width
 * is capped at 68% of the screen side that matches the current orientation, set on creation and
 * again on each configuration change. Subclasses fill in the title text and icon through
 * onTitleViewCreated.
 */
package com.prisario.music.activity.base;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.listeners.MultiTypeAdapter;

import base.BaseActivity;

import java.util.List;

import app.core2.ViewUtils;

import tint.ImageTint;

import app.theme.ThemeProvider;

public abstract class BaseBottomMenu extends BBottomRecyclerMenu {
    public TextView titleView;

    @Override
    public final int getWindowAnimation() {
        return R.style.BottomDialogAnim;
    }

    @Override
    public final void onCreateRecyclerView(LayoutInflater layoutInflater, RecyclerView recyclerView) {
        List items = getMenuItems();
        int size = ViewUtils.sizeOf(items);
        int i;
        // Column choice: exactly 4 items or more than 6 use 4 columns, and anything else uses 3.
        // So 4 items fit one row, 5 items fill rows of 3 and 2, and 6 items fill two rows of 3.
        if (size == 4 || size > 6) {
            i = 4;
        } else {
            i = 3;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(baseActivity, i));
        recyclerView.setAdapter(new MultiTypeAdapter(this, layoutInflater, items, 4));
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // titleView is null until onCreateTitleView has run, and then there is nothing to resize.
        if (this.titleView != null) {
            // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, which uses the larger screen
            // side; otherwise the smaller side is used. A side of 1080 px gives a maximum width of
            // 734 px.
            int i = configuration.orientation;
            BaseActivity activity = this.baseActivity;
            this.titleView.setMaxWidth((int) ((i == 2 ? ViewUtils.getLargerSide(activity, false) : ViewUtils.getSmallerSide(activity)) * 0.68f));
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object obj, View view) {
        if ("dialogItem".equals(obj)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(themeProvider.getSecondaryIconColor());
                return true;
            } else if (view instanceof ImageView) {
                ImageTint.setTintList((ImageView) view, ColorStateList.valueOf(themeProvider.getSecondaryIconColor()));
                return true;
            } else {
                return true;
            }
        } else if (!"dialogItemBackground".equals(obj)) {
            return false;
        } else {
            view.setBackground(ViewUtils.makeRectRipple(0, themeProvider.getPrimaryIconColor()));
            return true;
        }
    }

    @Override
    public final void onCreateTitleView(LayoutInflater layoutInflater, LinearLayout viewGroup) {
        layoutInflater.inflate(R.layout.dialog_base_bottom_grid_title, viewGroup, true);
        // The width cap is applied here for the orientation at creation time, and
        // onConfigurationChanged updates it after rotation.
        this.titleView = (TextView) viewGroup.findViewById(R.id.bottom_menu_title);
        int i = this.baseActivity.getResources().getConfiguration().orientation;
        BaseActivity activity = this.baseActivity;
        this.titleView.setMaxWidth((int) ((i == 2 ? ViewUtils.getLargerSide(activity, false) : ViewUtils.getSmallerSide(activity)) * 0.68f));
        ImageView imageView = (ImageView) viewGroup.findViewById(R.id.bottom_menu_title_icon);
        onTitleViewCreated(viewGroup, this.titleView, imageView);
    }

    /**
     * Hook called after the title row is inflated and sized, with its container, text view and
     * icon view.
     */
    public void onTitleViewCreated(LinearLayout linearLayout, TextView textView, ImageView imageView) {
    }
}
