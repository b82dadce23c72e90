/*
 * Bottom-sheet menu base that shows its items in a RecyclerView and styles tagged dialog views for
 * the current theme. Subclasses supply getMenuItems, which onCreateRecyclerView hands to a
 * MultiTypeAdapter with this menu as owner. getCornerRadii and applySheetState shape and size the
 * sheet. applyThemeToView handles the known tags and passes unknown ones to the superclass.
 */
package com.prisario.music.activity.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.MultiTypeAdapter;
import app.task.PlayerQueueManager;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import app.core2.ViewUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Arrays;
import java.util.List;

import tint.ImageTint;

public abstract class BaseBottomRecyclerListMenu extends BBottomRecyclerMenu {

    @Override
    public final void onBeforeShow() {
        ThemeManager.getInstance().getCurrentTheme();
    }

    @Override
    public final float[] getCornerRadii() {
        // Of the eight entries, only the first four get 16dp and the rest stay 0. In Android's
        // eight-value radii layout (an x,y pair per corner, clockwise from top-left), that rounds
        // the two top corners and leaves the bottom ones square.
        float[] radii=new float[8];
        Arrays.fill(radii, 0, 4, ViewUtils.dpToPx(baseActivity, 16));
        return radii;
    }

    @Override
    public void applySheetState(BottomSheetBehavior sheet, boolean isLandscape, boolean hasBlur) {
        sheet.q(4);
        // The value passed to p depends on orientation: in landscape it is 68% of the shorter
        // screen side (1080 px gives 734), otherwise 90% of the longer side (2400 px gives 2160).
        // The int cast drops any fraction.
        if(isLandscape)
            sheet.p((int)(ViewUtils.getSmallerSide(baseActivity)*0.68f));
        else
            sheet.p((int)(ViewUtils.getLargerSide(baseActivity, false)*0.9f));
    }

    @Override
    public void onCreateRecyclerView(LayoutInflater inflater, RecyclerView recyclerView) {
        List items=getMenuItems();
        recyclerView.setLayoutManager(new LinearLayoutManager(1, false));
        MultiTypeAdapter adapter=new MultiTypeAdapter(this, inflater, items, 5);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        // Each recognised tag returns true, so the caller treats the view as styled. The casts
        // assume the tagged view has the matching type and throw ClassCastException otherwise.
        // Colours are ARGB: 0x4D black (about 30% opaque) on light themes and 0x80 white (50%) on
        // dark, with red for the selected state.
        if("bottomTitleRightIcon".equals(tag)) {
            int normal=theme.isLight()?0x4D000000:0x80FFFFFF;
            ImageTint.tint((ImageView)view, ViewUtils.selectedColorStateList(normal, 0xFFFF5A5A));
            view.setBackground(ViewUtils.makeCircleRipple(Color.TRANSPARENT,theme.getPrimaryIconColor()));
            return true;
        }
        else if("dialogDivider".equals(tag)) {
            // Both divider tags draw a faint line with 0x0D alpha (about 5%): black on light
            // themes, white on dark.
            int color=theme.isLight()?0x0D000000:0x0DFFFFFF;
            view.setBackgroundColor(color);
            return true;
        }
        else if("dialogItemDivider".equals(tag)) {
            int color=theme.isLight()?0x0D000000:0x0DFFFFFF;
            view.setBackgroundColor(color);
            return true;
        }
        else if("dialogTitle".equals(tag)) {
            if(view instanceof TextView) {
                ((TextView)view).setTextColor(theme.getSecondaryIconColor());
                return true;
            }
            else if(view instanceof ImageView) {
              ImageTint.tint((ImageView)view, ColorStateList.valueOf(theme.getSecondaryIconColor()));
                return true;
            }
            // A title view that is neither a TextView nor an ImageView is left unchanged but still
            // reported as handled, so the superclass never sees it.
            return true;
        }
        else if( "dialogTitleExtra".equals(tag)){
            if(view instanceof TextView) {
                ((TextView)view).setTextColor(theme.getDisabledColor());
                return true;
            }
            else if(view instanceof ImageView) {
                ImageTint.tint((ImageView)view, ColorStateList.valueOf(theme.getDisabledColor()));

                return true;
            }
            return true;
        }
        else if("dialogItemImage".equals(tag)) {
            int normal=theme.isLight()?0x4D000000:0x99FFFFFF;
            ImageTint.tint((ImageView)view, ColorStateList.valueOf(normal));
            return true;
        }  else if("dialogItemText".equals(tag)){
            ((TextView)view).setTextColor(theme.getSecondaryIconColor());
            return true;
        }else if("dialogItemExtraText".equals(tag)){
            ((TextView)view).setTextColor(theme.getDisabledColor());
            return true;
        }  else if("dialogItemBackground".equals(tag)){
            view.setBackground(ViewUtils.makeRectRipple(Color.TRANSPARENT,theme.getPrimaryIconColor()));
            return true;
        }
        else if("dialogSelectBox".equals(tag)){
            ImageTint.tint((ImageView)view, ViewUtils.selectedColorStateList(theme.getDisabledColor(),theme.getAccentColor()));
            return true;
        }
        return super.applyThemeToView(theme, tag, view);
    }

    /**
     * Returns zero here; subclasses can override it to report a different offset.
     */
    public int getMenuBottomOffset(Context context) {
        return 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PlayerQueueManager.getInstance().getCurrentSong();
    }

}
