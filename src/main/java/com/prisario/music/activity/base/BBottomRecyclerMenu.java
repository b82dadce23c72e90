/*
 * Bottom-sheet menu whose content is a fixed layout with a title container, a RecyclerView and a
 * bottom container. Subclasses supply the items and the selection handling, and fill each area
 * through hooks called in the order title, list, bottom. Any arguments go to readArguments first,
 * so the hooks can use them.
 */
package com.prisario.music.activity.base;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import java.util.List;

import app.core2.ViewUtils;

import tint.ImageTint;

import app.theme.ThemeProvider;

import app.base.IntPair;

public abstract class BBottomRecyclerMenu extends BMusicBottomDialog {
    public abstract List getMenuItems();

    public abstract void onMenuItemSelected(IntPair intPair);

    public void readArguments(Bundle bundle) {
    }

    public void onCreateTitleView(LayoutInflater layoutInflater, LinearLayout viewGroup) {
    }

    public void onCreateRecyclerView(LayoutInflater layoutInflater, RecyclerView recyclerView) {
    }

    public void onCreateBottomView(LayoutInflater layoutInflater, LinearLayout viewGroup) {
    }

    public RecyclerView recyclerView;

    @Override
    public int getWindowAnimation() {
        return R.style.DialogFadeAnim;
    }

    @Override
    public final View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // readArguments is skipped entirely when the dialog has no arguments.
        if (getArguments() != null) {
            readArguments(getArguments());
        }
        // The inflated view is kept in contentView, which BMusicBottomDialog.applyTheme walks to
        // apply theme colours.
        View inflate = layoutInflater.inflate(R.layout.dialog_base_bottom_recycler_menu, null);
        this.contentView = inflate;
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.bottom_recycler_title_container);
        this.recyclerView = (RecyclerView) this.contentView.findViewById(R.id.bottom_recycler_view);
        LinearLayout bottomContainer = (LinearLayout) this.contentView.findViewById(R.id.bottom_recycler_bottom_container);
        onCreateTitleView(layoutInflater, linearLayout);
        onCreateRecyclerView(layoutInflater, this.recyclerView);
        onCreateBottomView(layoutInflater, bottomContainer);
        return this.contentView;
    }

    @Override
    public final void setInterceptTouch(boolean intercept) {
        super.setInterceptTouch(intercept);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.requestDisallowInterceptTouchEvent(intercept);
        }
    }

    @Override
    public boolean applyThemeToView(ThemeProvider themeProvider, Object obj, View view) {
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
}
